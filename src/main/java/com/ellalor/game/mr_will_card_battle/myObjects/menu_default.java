/*
 * Pause menu with three text buttons (return to game, return to title, restart) drawn over a
 * half-transparent black overlay inside a frame. update feeds the touch event to each button,
 * checks the menu and back keys, and records the choice in one of three flags. The choice is then
 * read through the is* getters. The flags are never cleared, so once one is set, every later
 * update call returns 0.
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

public class menu_default extends game_object{
	private game_square_object mWordReturnToGame;
	private game_square_object mWordReturnToTitle;
	private game_square_object mWordRestartGame;
	
	private rect_frame mFrame;
	
	private game_square_object mMenuColorFilter;
	
	private boolean mbReturnToGame;
	private boolean mbRestartGame;
	private boolean mbReturnToTitle;
	private int mTime;
	
	public menu_default(GLMATRIX4 _saveProj)
	{
		// The three labels sit in consecutive texture rows 0.0625 high, at v=0.8125, 0.875 and
		// 0.9375, each step adding uvsize.y.
		GLVEC2 uvpos=new GLVEC2(0.5f,0.8125f);
		GLVEC2 uvsize=new GLVEC2(0.5f,0.0625f);
		
		// Return to Game
		mWordReturnToGame=new game_square_object(1.0f,0.125f);
		mWordReturnToGame.setUV(uvpos,uvsize);
		mWordReturnToGame.saveProjMat(_saveProj);
		mWordReturnToGame.mPosition.y=0.25f;
		
		// Return to Title
		uvpos.y+=uvsize.y;
		mWordReturnToTitle=new game_square_object(1.0f,0.125f);
		mWordReturnToTitle.setUV(uvpos,uvsize);
		mWordReturnToTitle.saveProjMat(_saveProj);
		mWordReturnToTitle.mPosition.y=0;
		
		// Restart Game
		uvpos.y+=uvsize.y;
		mWordRestartGame=new game_square_object(1.0f,0.125f);
		mWordRestartGame.setUV(uvpos,uvsize);
		mWordRestartGame.saveProjMat(_saveProj);
		mWordRestartGame.mPosition.y=-0.25f;
		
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
		// Returns 0 once any choice is recorded, otherwise 1 plus the elapsed milliseconds, so a
		// running result is never 0; for example, after 250 ms it returns 251.
		int ret=1;
		
		mWordReturnToGame.updateTouchState(_touchEvent,0.02f);
		mWordReturnToTitle.updateTouchState(_touchEvent,0.02f);
		mWordRestartGame.updateTouchState(_touchEvent,0.02f);
		
		// メニューボタン・戻るボタンで戻る
		boolean bRetButton=false;
		// Only a key release counts, and both the menu and back keys act as return to game.
		if(_keyEvent!=null)
		{
			if(_keyEvent.getAction()==KeyEvent.ACTION_UP)
			{
				if((_keyEvent.getKeyCode()==KeyEvent.KEYCODE_MENU)||(_keyEvent.getKeyCode()==KeyEvent.KEYCODE_BACK))
				{
					bRetButton=true;
				}
			}
		}
		
		// Priority is return to game, then title, then restart, so at most one flag is set per
		// call even if several buttons report a touch-up.
		if(bRetButton||mWordReturnToGame.isTouchUp())
		{
			mbReturnToGame=true;
		}
		else
		{
			if(mWordReturnToTitle.isTouchUp())
			{
				mbReturnToTitle=true;
			}
			else if(mWordRestartGame.isTouchUp())
			{
				mbRestartGame=true;
			}
		}
		
		mTime+=_deltaTime;
		ret+=mTime;
		
		if(mbReturnToGame||mbReturnToTitle||mbRestartGame)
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
		mWordReturnToGame.updateModelMatrix();
		
		mMenuColorFilter.updateModelMatrix();
		mFrame.updateModelMatrix();
	}

	public void rendering(GL10 _gl,int _texWord,int _texObj) 
	{
		// Overlay and frame are drawn with texture 0, then the word texture is bound for the
		// labels.
		_gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		mMenuColorFilter.rendering(_gl);
		mFrame.rendering(_gl);
		_gl.glBindTexture(GL10.GL_TEXTURE_2D, _texWord);
		mWordReturnToGame.rendering(_gl);
		mWordReturnToTitle.rendering(_gl);
		mWordRestartGame.rendering(_gl);
	}
	
	public boolean isReturnToGame(){return mbReturnToGame;}
	public boolean isRestartGame(){return mbRestartGame;}
	public boolean isReturnToTitle(){return mbReturnToTitle;}
}
