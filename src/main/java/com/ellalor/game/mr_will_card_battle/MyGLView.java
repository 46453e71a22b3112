/*
 * A GLSurfaceView that owns the renderer and the sound objects and receives input. Back and Menu
 * keys and all touches go to the renderer's scene manager, and touches also feed the debug button
 * in debug builds. Static fields hold the letterboxed game area that GLRenderer computes. Static
 * helpers turn that area into aspect ratios and normalized touch coordinates. Pause and resume
 * keep the background music in step with the view.
 */
package com.ellalor.game.mr_will_card_battle;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.mySound.myMediaPlayer;
import com.ellalor.lib.mySound.mySoundPool;
import com.ellalor.lib.util.AssertUtil;
import com.ellalor.lib.util.LogUtil;
import com.ellalor.lib.util.sysGLDebugButton;

public class MyGLView extends GLSurfaceView {
	private static MyGLView ME;
	//////////////////////////////////
	//画面解像度
	public static float mAppDefaultWidth=320;
	/**
	 * Together with the width above, this is the 320x480 design resolution that GLRenderer scales
	 * to fit the surface.
	 */
	public static float mAppDefaultHeight=480;
	
	/**
	 * Game area in surface pixels, written by GLRenderer.onSurfaceChanged; all four fields are 0
	 * until then.
	 */
	public static float mGLScreenWidth=0;
	public static float mGLScreenHeight=0;
	public static float mGLScreenX=0;
	public static float mGLScreenY=0;

	
    public static final GLVEC4 COLOR_WHITE=new GLVEC4(1,1,1,1);
    public static final GLVEC4 COLOR_BLACK=new GLVEC4(0,0,0,1);
    public static final GLVEC4 COLOR_RED=new GLVEC4(1,0,0,1);
    
    /////////////////////////////////
	//logバッファ
	private static StringBuffer logBuffer=new StringBuffer(128);
	///////////////////////// ////////////////////////////////
	//SE
	///////////////////////// ////////////////////////////////
	private mySoundPool mSoundPool;
	private myMediaPlayer mMediaPlayer;
	///////////////////////// ////////////////////////////////
	
	public static MyGLView instance() { return ME;}

	public MyGLView(Context context) 
	{
		super(context);
		init();
	}
	
	public MyGLView(Context ctx,AttributeSet attrs) 
	{
		super(ctx, attrs);
		init();
	}

	public void init() 
	{
		// Both constructors run this; setRenderer starts rendering, so the sound objects already
		// exist by then.
		ME=this;
		// サウンド システム 初期化
		mSoundPool=new mySoundPool();
		mMediaPlayer=new myMediaPlayer();
		myRenderer=new GLRenderer(this);
		setRenderer(myRenderer);

	}

	
	GLRenderer myRenderer;

	@Override 
	public boolean dispatchKeyEvent(KeyEvent e)
	{   
		boolean ret = false;
 		if(e.getAction()==KeyEvent.ACTION_DOWN)
        {
			LogUtil.d("KeyCode" , "KeyCode:" + e.getKeyCode());
        }
			
		switch(e.getKeyCode())
		{
		// Back and Menu are consumed even when no scene is current, so the system default action
		// never runs; the event is queued while holding SceneManarger.mKeySync.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			if(myRenderer.mSceneManager.mNowScene!=null)
			{
				// ******************** ****************************************
				// キーイベントを受け付ける
				// ******************** ****************************************
				synchronized(SceneManarger.mKeySync)
				{
					myRenderer.mSceneManager.setKeyEvent(e);
				}
				
			}
			ret = true;
			break;

		default:
			ret = super.dispatchKeyEvent(e);
			break;
		}
        return ret;
    }
	
	
	
	
	
	
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{

		// debug機能:ボタンの状態更新
		if(MainActivity.instance().isDebugEnable())
		{
			
			// In debug builds the touch is logged and updates the debug button before the scene
			// sees it.
			MyGLView.LogTouchEvent(event,"MyGLView::onTouchEvent");
			GLRenderer renderer=GLRenderer.instance();
			if(renderer!=null)
			{
				sysGLDebugButton button=renderer.getSysDebugButton();
				button.updateTouchState(event);
			}
			else{
				AssertUtil.Assert(false, null);
			}
		}
		// タッチ情報を通知する
		if(myRenderer.mSceneManager!=null)
			myRenderer.mSceneManager.pushTouchEvent(event);
		
		// Returning true keeps the view receiving the rest of each gesture.
		return true;
	}
	
	public static void LogTouchEvent(MotionEvent _event,String _tag)
	{
		// The shared static logBuffer is reused, so each touch does not allocate a new buffer.
		stringTouchEvent(logBuffer,_event);
		LogUtil.d(_tag,logBuffer.toString());
	}
	
	public static void stringTouchEvent(StringBuffer _strBuffer , MotionEvent _event)
	{
		// Deleting up to capacity clears the buffer completely, because its length never exceeds
		// its capacity.
		_strBuffer.delete(0, _strBuffer.capacity());
		
		float touchX=_event.getX();
		float touchY=_event.getY();

		// The raw action is compared unmasked, so pointer-index bits affect the match. A second
		// finger going down matches POINTER_2_DOWN, not POINTER_DOWN, and codes with no case leave
		// the label empty.
		int touchState=_event.getAction();
		
		
		String str_event="";
		switch(touchState)
		{
		
		case MotionEvent.ACTION_DOWN:
		{
			str_event="DOWN";
			break;
		}
		
		case MotionEvent.ACTION_UP:
		{
			str_event="UP";
			break;
		}
		
		case MotionEvent.ACTION_MOVE:
		{
			str_event="MOVE";
			break;
		}
		
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			str_event="POINTER_DOWN";
			break;
		}
		
		case MotionEvent.ACTION_POINTER_UP:
		{
			str_event="POINTER_UP";
			break;
		}
		
		case MotionEvent.ACTION_POINTER_INDEX_MASK:
		{
			str_event="POINTER_INDEX_MASK";
			break;
		}
		
		case MotionEvent.ACTION_POINTER_2_DOWN:
		{
			str_event="POINTER_2_DOWN";
			break;
		}
		
		case MotionEvent.ACTION_POINTER_2_UP:
		{
			str_event="POINTER_2_UP";
			break;
		}
		case MotionEvent.ACTION_POINTER_3_DOWN:
		{
			str_event="POINTER_3_DOWN";
			break;
		}
		case MotionEvent.ACTION_POINTER_3_UP:
		{
			str_event="POINTER_3_UP";
			break;
		}
		
		case MotionEvent.ACTION_POINTER_INDEX_SHIFT:
		{
			str_event="POINTER_INDEX_SHIFT";
			break;
		}
		case MotionEvent.ACTION_MASK:
		{
			str_event="MASK";
			break;
		}
		case MotionEvent.ACTION_OUTSIDE:
		{
			str_event="OUTSIDE";
			break;
		}
		default :
			break;
		}
		
		_strBuffer.append("touch "+touchX+" "+touchY+" "+str_event);
		
	}
	////////////////////////////////////
	public static GLVEC2 getScreen()
	{
		return new GLVEC2(mGLScreenWidth , mGLScreenHeight);
	}
	
	public static float getScreenWHAspect()
	{
		return mGLScreenWidth / mGLScreenHeight;
	}
	
	public static float getScreenHWAspect()
	{
		return mGLScreenHeight / mGLScreenWidth;
	}
	
	public static float getScreenRatio()
	{
		// Scale from design pixels to device pixels; a 720 px wide area gives 2.25.
		return mGLScreenWidth / mAppDefaultWidth;
	}
	
	//スクリーン座標を正規化して渡す
	public static void transGLScreenPos(GLVEC2 _dst ,final  float _x ,final  float _y)
	{
		// Maps a pixel in the game area to the -1..1 range with Y pointing up. With X 0, Y 50 and
		// a 720x1080 area, (360, 590) gives (0, 0) and (0, 50) gives (-1, 1).
		float tempx=_x - mGLScreenX;
		float tempy=_y - mGLScreenY;
		
		tempx=-1 + (tempx/(mGLScreenWidth/2));
		tempy=1 + (tempy/(-mGLScreenHeight/2));
		
		_dst.x=tempx;
		_dst.y=tempy;
	}
	
	boolean bPaused=false;
	public  void onResume()
	{
		super.onResume();
		// Music restarts only if onPause ran first, so the first resume after creation does not
		// start playback.
		if(bPaused)if(mMediaPlayer!=null)mMediaPlayer.start(); 
		bPaused=false;
	}
	
	public void onPause()
	{
		super.onPause();
		if(mMediaPlayer!=null)mMediaPlayer.pause();
		bPaused=true;
	}
	
	public mySoundPool getSoundPool(){ return mSoundPool; }
	public myMediaPlayer getMediaPlayer(){return mMediaPlayer;}
}
