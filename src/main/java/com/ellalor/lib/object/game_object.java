/*
 * Base for game objects. It holds an enable flag, a stored projection matrix and touch counters
 * fed by updateTouchState. The first pointer of each MotionEvent is converted to GL screen space
 * and hit-tested by the subclass's checkTouchEventPos. The hit result drives the down and up
 * counters that isTouchDown, isJustTouchDown and isTouchUp read.
 */
package com.ellalor.lib.object;

import android.view.MotionEvent;

import com.ellalor.game.mr_will_card_battle.MyGLView;
import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC2;

public abstract class game_object {

	public enum E_TOUCH_STATE{
		E_TOUCH_DOWN,
		E_TOUCH_UP,
	}

	public GLMATRIX4 mSaveProjMat;
	
	protected abstract boolean checkTouchEventPos(GLVEC2 _touchPos,float _touchSize);
	public abstract void updateModelMatrix();
	
	private boolean mbEnable = true;
	private GLVEC2  mEventPos;
	
	/**
	 * Counts consecutive down or move events that hit the object; a value of 1 means the press has
	 * just begun.
	 */
	private int mTouchDownCount;
	/**
	 * Grows on up events that hit the object, or that follow an up that was already counted.
	 */
	private int mTouchUpCount;
	
	//臨時宣言用
	private final GLVEC2 tpos = new GLVEC2();
	
	public void setNoTouch(){
		mTouchDownCount = 0;
		mTouchUpCount   = 0;
	}
	
	public boolean isTouchDown(){
		return (mTouchDownCount > 0);
	}
	
	//今クリックされたか
	public boolean isJustTouchDown(){
		return (mTouchDownCount == 1);
	}
	
	public boolean isTouchUp(){
		return (mTouchUpCount > 0);
	}
	
	public int update(long _deltaTime){
		return 1;
	};
	
	public void updateTouchState(MotionEvent _touchEvent,float _touchSize){
		if(_touchEvent == null){
			return;
		}
		//タッチイベントの座標を失換
		MyGLView.transGLScreenPos(tpos,_touchEvent.getX(0),_touchEvent.getY(0));
		boolean bEvent = checkTouchEventPos(tpos,_touchSize);
		
		// Example: a down inside gives a down count of 1, a move inside makes it 2, and a move
		// outside resets it to 0. An up outside then leaves the up count at 0.
		switch (_touchEvent.getAction()){

		//押した
		case MotionEvent.ACTION_DOWN:{
			mTouchUpCount = 0;
			if(bEvent == true)
			{
				mTouchDownCount += 1;
				
			}
		}break;

		//動く
		case MotionEvent.ACTION_MOVE:{
			mTouchUpCount = 0;
			if(bEvent == true){
				mTouchDownCount += 1;
			}else{
				//離した...
				mTouchDownCount = 0;
			}
		}break;
		
		case MotionEvent.ACTION_UP:{
			//離した
			mTouchDownCount = 0;
			if(bEvent == true || mTouchUpCount > 0)
			{
				mTouchUpCount += 1;
			}
		}break;
		// Any other action, such as cancel, clears both counters.
		default:{
			mTouchUpCount   = 0;
			mTouchDownCount = 0;
			}break;
		}
	}
	
	public boolean isEnable(){
		return mbEnable;
	}
	
	public void setEnable(boolean _bEnable){
		mbEnable = _bEnable;
	}
	
	public void saveProjMat(GLMATRIX4 _projMat){
		mSaveProjMat = _projMat;
	}
	
}
