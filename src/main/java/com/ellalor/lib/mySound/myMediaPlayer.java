/*
 * Keeps up to five MediaPlayer slots, each loaded from a raw resource and driven one at a time or
 * all at once. Every call first checks that the slot holds a player, so calls on an empty or
 * released slot do nothing. A slot's heard volume is the shared main volume times that slot's own
 * volume, and it is pushed to the player whenever either value changes.
 */
package com.ellalor.lib.mySound;

import android.content.Context;
import android.media.MediaPlayer;

import com.ellalor.lib.util.AssertUtil;

public class myMediaPlayer {
	
	private float mMainVol = 1.0f;
	/**
	 * Per-slot volume, indexed like mPlayer; every entry starts at 1.0.
	 */
	private float[] mSourceVol = null;
	
	private final int MAX_PLAYER_NUM = 5;
	
	MediaPlayer[] mPlayer = new MediaPlayer[MAX_PLAYER_NUM];
	
	public myMediaPlayer(){
		
		mSourceVol = new float[MAX_PLAYER_NUM];
		
		for(int i=0;i<mSourceVol.length;i++){
			mSourceVol[i] = 1.0f;
		}
	}
	
	/**
	 * Reapplies the product to every loaded slot. For example, main 0.5 with a slot at 0.6 gives
	 * setVolume(0.3, 0.3).
	 */
	public void setMainVol(float _vol){
		mMainVol = _vol;
		
		updateVolume();
	}
	
	public float getMainVol(){
		return mMainVol;
	}
	
	/**
	 * The value is stored only when the slot already holds a player, so setting it before load
	 * leaves the old value in place.
	 */
	public void setSourceVol(int _slot,float _vol){
		if(mPlayer == null || mPlayer[_slot] == null){
			return;
		}
		mSourceVol[_slot] = _vol;
		
		updateVolume(_slot);
	}
	
	public float getSourceVol(int _slot){
		float retVol = 0.0f;
		if(mSourceVol != null){
			retVol = mSourceVol[_slot];
		}
		
		return retVol;
	}
	
	private void updateVolume(){
		if(mPlayer == null){
			return;
		}
		
		for(int i=0;i<mPlayer.length;i++){
			updateVolume(i);
		}
	}
	
	/**
	 * Both channels get the same level.
	 */
	private void updateVolume(int _slot){
		if(mPlayer == null || mPlayer[_slot] == null){
			return;
		}
		
		float vol = getMainVol() * getSourceVol(_slot);

		mPlayer[_slot].setVolume(vol, vol);
	}
	
	public void start(){
		if(mPlayer == null){
			return;
		}
		
		for(int i=0;i<mPlayer.length;i++){
			if(mPlayer[i]==null){
				continue;
			}
			start(i);
		}
		
	}
	
	public void start(int _slot){
		if(mPlayer == null || mPlayer[_slot] == null){
			return;
		}
		mPlayer[_slot].start();
	}
	
	public void pause(){
		if(mPlayer == null){
			return;
		}
		
		for(int i=0;i<mPlayer.length;i++){
			if(mPlayer[i]==null){
				continue;
			}
			pause(i);
		}
	}
	
	public void pause(int _slot){
		if(mPlayer == null || mPlayer[_slot] == null){
			return;
		}
		mPlayer[_slot].pause();
	}
	
	public void stop(){
		if(mPlayer == null){
			return;
		}
		
		for(int i=0;i<mPlayer.length;i++){
			if(mPlayer[i]==null){
				continue;
			}
			stop(i);
		}
	}
	
	public void stop(int _slot){
		if(mPlayer == null || mPlayer[_slot] == null){
			return;
		}
		mPlayer[_slot].stop();
	}
	
	public boolean isPlaying(int _slot){
		boolean ret = false;
		if(mPlayer == null || mPlayer[_slot] == null){
			return ret;
		}
		ret = mPlayer[_slot].isPlaying();
		return ret;
	}
	
	public boolean isLooping(int _slot){
		boolean ret = false;
		if(mPlayer == null || mPlayer[_slot] == null){
			return ret;
		}
		ret = mPlayer[_slot].isLooping();
		return ret;
	}
	
	public void setLooping(int _slot,boolean _bFlag){
		if(mPlayer == null || mPlayer[_slot] == null){
			return;
		}
		mPlayer[_slot].setLooping(_bFlag);
	}
	
	public void seekTo(int _slot,int _msec){
		if(mPlayer == null || mPlayer[_slot] == null){
			return;
		}
		mPlayer[_slot].seekTo(_msec);
	}
	
	/**
	 * Nulling the slot after release makes every later call on that slot return early instead of
	 * reaching a released player.
	 */
	public void release(int _slot){
		if(mPlayer == null || mPlayer[_slot] == null){
			return;
		}
		mPlayer[_slot].release();
		mPlayer[_slot] = null;
	}
	
	/**
	 * An out-of-range slot is reported through AssertUtil and then loaded into slot 0. Any
	 * previous player in the slot is released first. No setVolume happens here, so the stored
	 * levels reach the new player only after the next setMainVol or setSourceVol.
	 */
	public void load(int _slot,Context _context,int _resID){
		if(mPlayer == null){
			return;
		}
		if(_slot >= 0 && _slot < mPlayer.length){
		}
		else{
			AssertUtil.Assert(false, null);
			_slot = 0;
		}
		if(mPlayer[_slot] != null){
			release(_slot);
		}
		// MediaPlayer.create returns null on failure, which leaves the slot empty.
		mPlayer[_slot] = MediaPlayer.create(_context, _resID);
	}
	
}
