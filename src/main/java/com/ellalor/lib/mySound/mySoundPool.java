/*
 * Wraps one SoundPool on the music stream with twenty numbered slots, each holding a loaded sound
 * ID or -1 when empty. Slot numbers pass through checkSlotNo, and play scales both channel volumes
 * by a shared master volume.
 */
package com.ellalor.lib.mySound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ellalor.lib.util.AssertUtil;

public class mySoundPool {
	
	private SoundPool mSoundPool;

	private float mSoundVol = 1.0f;
	
	private final int MAX_SOUNDPOOL_NUM = 20;
	
	public int[] mSoundData = new int[MAX_SOUNDPOOL_NUM];
	
	
	public mySoundPool(){
		init();
	}
	
	/**
	 * Creates a fresh pool and marks every slot empty. After release, this must run again before
	 * load or play.
	 */
	public void init(){
		mSoundPool = new SoundPool(MAX_SOUNDPOOL_NUM,AudioManager.STREAM_MUSIC,0);
		for(int i=0;i<mSoundData.length;i++){
			mSoundData[i] = -1;
		}

	}
	
	public void release(){
		if(mSoundPool != null){
			mSoundPool.release();
			mSoundPool = null;
		}
	}
	
	public int load(int _slotNo,Context _context, int _resId, int _priority) {
		_slotNo = checkSlotNo(_slotNo);
		
		// Loading over an occupied slot unloads the old sound first, so the pool does not keep an
		// orphaned ID.
		if(mSoundData[_slotNo] != -1){
			unload(_slotNo);
		}
		mSoundData[_slotNo] = mSoundPool.load(_context, _resId, _priority);
		return mSoundData[_slotNo];
	}
	
	public final void unload(){
		for(int i=0;i<mSoundData.length;i++){
			unload(i);
		}
	}
	
	public final boolean unload(int _slotNo){
		_slotNo = checkSlotNo(_slotNo);
		
		boolean bRet = false;
		if(mSoundData[_slotNo] != -1){
			bRet = mSoundPool.unload(mSoundData[_slotNo]);
		}
		mSoundData[_slotNo] = -1;
		return bRet;
	}
	
	/**
	 * With master volume 0.5 and a left volume of 0.8, the pool receives 0.4. The result is
	 * SoundPool's stream ID.
	 */
	public final int play(int _slotNo,float _leftVolume, float _rightVolume,int _priority,int _loop,float _rate){
		_slotNo = checkSlotNo(_slotNo);
		
		int ret = mSoundPool.play(mSoundData[_slotNo], getSoundVol()*_leftVolume, getSoundVol()* _rightVolume, _priority, _loop, _rate);
		return ret;
	}
	
	/**
	 * Anything outside 0..19 is reported through AssertUtil and replaced by 0.
	 */
	private int checkSlotNo(int _slotNo){
		if(_slotNo >= 0 && _slotNo < mSoundData.length){
			
		}
		else{
			AssertUtil.Assert(false, null);
			_slotNo = 0;
		}
		return _slotNo;
	}
	
	public float getSoundVol() {
		return mSoundVol;
	}

	public void setSoundVol(float _soundVol) {
		this.mSoundVol = _soundVol;
	}
	
	
}
