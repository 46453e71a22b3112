/*
 * Menu shown after a match with two text buttons, return to title and restart, over a
 * half-transparent black overlay and frame. update passes the touch event to both buttons, records
 * the choice in a flag, and returns 0 once either flag is set; the choice is read through
 * isReturnToTitle or isRestartGame. No key events are examined, so the back and menu keys do
 * nothing here.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.object.game_object;
import com.ellalor.lib.object.game_square_object;

import javax.microedition.khronos.opengles.GL10;

public class menu_gameafter extends game_object{
	private game_square_object mWordReturnToTitle;
	private game_square_object mWordRestartGame;
	
	private rect_frame mFrame;
	
	private game_square_object mMenuColorFilter;
	
	private boolean mbRestartGame;
	private boolean mbReturnToTitle;
	private int mTime;
	
	public menu_gameafter(GLMATRIX4 _saveProj)
	{
		// The labels use texture rows v=0.875 and 0.9375, each 0.0625 high.
		GLVEC2 uvpos=new GLVEC2(0.5f,0.875f);
		GLVEC2 uvsize=new GLVEC2(0.5f,0.0625f);
		
		// Return to Title
		mWordReturnToTitle=new game_square_object(1.0f,0.125f);
		mWordReturnToTitle.setUV(uvpos,uvsize);
		mWordReturnToTitle.saveProjMat(_saveProj);
		mWordReturnToTitle.mPosition.y=0.18f;
		
		// Restart Game
		uvpos.y+=uvsize.y;
		mWordRestartGame=new game_square_object(1.0f,0.125f);
		mWordRestartGame.setUV(uvpos,uvsize);
		mWordRestartGame.saveProjMat(_saveProj);
		mWordRestartGame.mPosition.y=-0.18f;
		
		// フレーム
		uvpos.y=0.5f;
		uvpos.x=0;
		mFrame=new rect_frame(new GLVEC4(1,1,1,1),null,1.4f,1.0f,0.05f);
		
		mMenuColorFilter=new game_square_object(new GLVEC4(0,0,0,0.5f),2.0f,3.0f);
	}
	
	@Override
	protected boolean checkTouchEventPos(GLVEC2 _touchPos, float _touchSize) 
	{
		return false;
	}
	
	// 戻り値：　ゲームモード変更有:０   無:1+経過時間
	public int update(long _deltaTime,MotionEvent _touchEvent,KeyEvent _keyEvent)
	{
		// Returns 0 after a choice, otherwise 1 plus the elapsed milliseconds; the flags are never
		// cleared, so the 0 persists on later calls.
		int ret=1;
		
		mWordReturnToTitle.updateTouchState(_touchEvent,0.02f);
		mWordRestartGame.updateTouchState(_touchEvent,0.02f);
		
		// Return to title wins if both buttons report a touch-up in the same call.
		if(mWordReturnToTitle.isTouchUp())
		{
			mbReturnToTitle=true;
		}
		else if(mWordRestartGame.isTouchUp())
		{
			mbRestartGame=true;
		}
		
		mTime+=_deltaTime;
		ret+=mTime;
		
		if(mbReturnToTitle||mbRestartGame)
		{
			ret=0;
		}
		
		return ret;
	}

	@Override
	public void updateModelMatrix() 
	{
		mWordRestartGame.updateModelMatrix();
		mWordReturnToTitle.updateModelMatrix();
		
		mMenuColorFilter.updateModelMatrix();
		mFrame.updateModelMatrix();
	}

	public void rendering(GL10 _gl,int _texWord,int _texObj) 
	{
		_gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		mMenuColorFilter.rendering(_gl);
		mFrame.rendering(_gl);
		_gl.glBindTexture(GL10.GL_TEXTURE_2D, _texWord);
		mWordReturnToTitle.rendering(_gl);
		mWordRestartGame.rendering(_gl);
	}
	
	public boolean isRestartGame(){return mbRestartGame;}
	public boolean isReturnToTitle(){return mbReturnToTitle;}
}
