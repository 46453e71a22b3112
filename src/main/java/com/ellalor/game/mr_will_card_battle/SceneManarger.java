/*
 * Runs one frame of the scene state machine per update_scene call. When the current scene has set
 * its end flag, it is finalized and replaced by a successor chosen by its scene type. The newest
 * buffered touch and key events are then taken under their locks and handed to the scene's step
 * handler (init, loading, main, end). pushTouchEvent and setKeyEvent keep only the latest event of
 * each kind, so events arriving between frames overwrite each other. Debug text is drawn whenever
 * the system font exists; FPS and the debug buttons only work when debug is enabled.
 */
package com.ellalor.game.mr_will_card_battle;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ellalor.game.mr_will_card_battle.myScenes.CloseScene;
import com.ellalor.game.mr_will_card_battle.myScenes.FishInGameScene;
import com.ellalor.game.mr_will_card_battle.myScenes.FishTitleScene;
import com.ellalor.game.mr_will_card_battle.myScenes.OpenScene;
import com.ellalor.lib.scene.Scene;
import com.ellalor.lib.util.sysGLDebugButton;
import com.ellalor.lib.util.sysGLFont;

import javax.microedition.khronos.opengles.GL10;

public class SceneManarger{
	// シーン種別
    public static final int E_SCENE_NONE	= 0;//実質開始
	public static final int E_SCENE_OPEN	= 1;
	public static final int E_SCENE_TERMINAL= 2;
	public static final int E_SCENE_FISH_TITLE= 9;
	public static final int E_SCENE_FISH_INGAME= 10;

	/**
	 * When a scene of this type ends, update_scene finishes the activity instead of building a new
	 * scene.
	 */
	public static final int E_SCENE_CLOSE	= 255;//終了
	
	//排他制御用のsyncオブジェクト
	public final static Object mTouchSync	= new Object();
	public final static Object mKeySync	= new Object();
	
	/**
	 * -1 marks an FPS window that has not started; the first debug-enabled frame sets it.
	 */
	private long mFPS_CALC_Time		= -1;
	private long mFPS_CALC_FrameNum;
	private float mLastFPS			= 0.0F;

	private long mPreTime;
	/**
	 * Set at construction, so the first frame's delta measures the time since this object was
	 * built.
	 */
	private long mNowTime			= System.currentTimeMillis();

	public Scene mNowScene			= new OpenScene();
	private MotionEvent mEvent;
	private KeyEvent mKeyEvent;
	
    public void update_scene(GL10 _gl) {
    	// The delta is in milliseconds: frames at 1000 and 1016 give 16.
    	mPreTime= mNowTime;
        mNowTime		= System.currentTimeMillis();
        
        long deltaTime	= mNowTime - mPreTime;
    	sysGLFont sf		= GLRenderer.instance().getSysFont();
    	sysGLDebugButton db	= GLRenderer.instance().getSysDebugButton();
    
		//終了したシーンから次のシーンへ切り替える
        if (mNowScene.isEndFlag()) {
        	// Order of successors: open, then title; title, then close or in-game; in-game, then
        	// title again. For CLOSE and unlisted types mNowScene is not replaced.
        	mNowScene.finalize(_gl);
        	switch (mNowScene.getSceneType()) {
        		case E_SCENE_OPEN:
        			mNowScene	= new FishTitleScene();
        			break;
        		case E_SCENE_FISH_TITLE:
        			if(((FishTitleScene)mNowScene).isReturnTerminal() == true) {
        				mNowScene	= new CloseScene();
        			} else {
        				mNowScene	= new FishInGameScene();
        			}
        			break;
        		case E_SCENE_FISH_INGAME:
        			mNowScene	= new FishTitleScene();
        			break;
        		case E_SCENE_CLOSE:
    				MainActivity.instance().finish();
        			break;
      			default:
      				break;
        	}
        }
     	
		//nextStepだけを取り出しておく
    	int now_step_system		= mNowScene.getStepSystem();
    	int next_step_system	= now_step_system;
    	//タッチイベントと十字キーイベントを掴んでおく
    	MotionEvent touchEvent;
    	KeyEvent keyEvent;
    	
    	synchronized (mTouchSync) {
    		// Taking the event clears it, so each touch reaches at most one frame.
    		touchEvent	= popTouchEvent();
    	}
    	
    	synchronized (mKeySync) {
    		keyEvent	= mKeyEvent;
    		mKeyEvent	= null;
    	}
    	
    	//デバッグログ………消すなよ、絶対だぞ☆
    	if(sf != null) {
    		if(touchEvent != null) {
    			// StringBuffer.delete clamps an end past the length, so this empties the buffer.
    			// Without a new touch, the previous touch text stays shown.
    			touchLogBuffer.delete(0, touchLogBuffer.capacity());
    			MyGLView.stringTouchEvent(touchLogBuffer, touchEvent);
    		}
    		
    		sf.drawString(0, 
    			String.format("%03.2ffps timeRatio=%03.2f", mLastFPS, Scene.mgTimeRatio)+ " "
    			+ touchLogBuffer.toString(),
    			0,
    			MyGLView.COLOR_WHITE);
    		sf.drawString(1, 
    			"scene "+ mNowScene.getSceneType()
    			+ " sys "+ Integer.toHexString(now_step_system) 
    			+ " main "+ Integer.toHexString(mNowScene.getStepMain()) 
    			+ " sub "+ Integer.toHexString(mNowScene.getStepSub()) 
    			+ " obj "+ Scene.getObjNum()
    			+ " playcount "+ globalGameData.instance().getPlayData().mPlayCount,
    			1,
    			MyGLView.COLOR_WHITE);
    	}
	   	
        // INIT moves to LOADING in one frame. LOADING and MAIN stay put until their call returns
        // 0. END only raises the end flag, so the swap happens at the top of the next frame.
        switch (now_step_system) {
            case Scene.E_SCENESTATE_INIT: {
            	mNowScene.init();
            	next_step_system= Scene.E_SCENESTATE_LOADING;
            } break;
            case Scene.E_SCENESTATE_LOADING:{
            	if (mNowScene.loading(_gl) == 0) {
            		next_step_system= Scene.E_SCENESTATE_MAIN;
            	}
           } break;
           case Scene.E_SCENESTATE_MAIN: {
            	if (mNowScene.update_mainloop(_gl, deltaTime, touchEvent, keyEvent) == 0) {
            		next_step_system= Scene.E_SCENESTATE_END;
            	}
            } break;
            case Scene.E_SCENESTATE_END:{
            	mNowScene.setEndFlag(true);
             } break;
        }
        
        // Objects update and the scene draws every frame, whatever the step.
        Scene.update_obj(deltaTime);
        mNowScene.draw(_gl);

        //ステップを次のへ格納
        if(now_step_system != next_step_system){
        	mNowScene.setStepSystem(next_step_system);
        }
        
        if(MainActivity.instance().isDebugEnable() == true) {
			 mFPS_CALC_FrameNum++;
			
			 if(mFPS_CALC_Time < 0) {
				 mFPS_CALC_Time= System.currentTimeMillis();
			 }
			
			 //60frame分だけ算出
			 if(mFPS_CALC_FrameNum >= 60) {
				 long now_CallTime= System.currentTimeMillis();
				
				 mLastFPS= (float)60000 / (now_CallTime - mFPS_CALC_Time);
				
				 mFPS_CALC_Time    = now_CallTime;
				 mFPS_CALC_FrameNum= 0;
			 }
			 
        	// The button is placed the first time it is found not enabled.
        	if(db.isEnable(sysGLDebugButton.E_DVK_KEY.E_DEBUGVIEW) == false) {
        		db.setValue(
        			sysGLDebugButton.E_DVK_KEY.E_DEBUGVIEW,
        			0.95f,	0.5f,
        			0.1f);
        	}
        	
        	if(db.isCtrlTouch(sysGLDebugButton.E_DVK_KEY.E_DEBUGVIEW) == true) {
        		sf.setViewEnable(!sf.isViewEnable());
        	}
        	
        	if(db.isEnable(sysGLDebugButton.E_DVK_KEY.E_KEY_T) == false) {
        		db.setValue(
        			sysGLDebugButton.E_DVK_KEY.E_KEY_T,
        			0.95f,	0.4f,
        			0.1f);
        	}
        	if(db.isCtrlTouch(sysGLDebugButton.E_DVK_KEY.E_KEY_T) == true) {
        		// Cycles the time ratio 1, 2, 3, 4, then back to 1 once it reaches 5.
        		Scene.mgTimeRatio	+= 1.0f;
        		if(Scene.mgTimeRatio >= 5.0f) {
        			Scene.mgTimeRatio	= 1.0f;
        		}
        	}
        }
    }
    
    static private StringBuffer touchLogBuffer	= new StringBuffer(128); 

	// タッチイベントを一時保存
    public void pushTouchEvent(MotionEvent event) {
    	synchronized (mTouchSync) {
    		// An event not yet taken is recycled before being replaced. A copy is stored because
    		// the caller's event may be reused after this returns.
    		if (mEvent != null) {
    			mEvent.recycle();
    		}
    		mEvent		= MotionEvent.obtain(event);
    	}
    }
	
	// タッチイベントを取り出す
    public MotionEvent popTouchEvent() {
    	// The caller receives the stored copy, or null when nothing was pushed since the last pop.
    	MotionEvent ret	= null;
    	
        synchronized (mTouchSync) {
        	ret	= mEvent;
        	mEvent	= null;
        }
        
        return ret;
    }

    public void setKeyEvent(KeyEvent event) {
    	synchronized (mKeySync) {
    		// Stores the reference without copying; a later key replaces an unread one.
    		mKeyEvent	= event;
    	}
    }
}
