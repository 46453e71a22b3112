/*
 * Shows the end-of-match result: a translucent black overlay plus one logo per player, chosen by
 * comparing the two scores, or a single centred logo on a tie. The constructor fixes which texture
 * region and which keyframe animation each logo slot gets. Each frame, update advances every
 * animation, copies the sampled vec4 into each logo's scale and position, and mirrors slot 1 to
 * the opposite side. updateModelMatrix and rendering then use those values, and update returns 0
 * once 4 seconds have passed.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myAnim;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.object.game_object;
import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.util.TempValue;

import javax.microedition.khronos.opengles.GL10;

public class game_result extends game_object{
	private game_square_object mColFilter;		// 画面を暗くするためのフィルタ
	private myAnim mAnimColFilter;
	private myAnim mAnimLogoWin;
	private myAnim mAnimLogoLose;
	private myAnim mAnimLogoDraw;
	
	private game_square_object[] mLogoFinalResults;
	private myAnim[] mAnimLogos;
	
	private int[] mPoints=new int[2];
	private TempValue mTVal=new TempValue();
	/**
	 * Milliseconds accumulated by update; reaching 4000 ends the result display.
	 */
	private int mTime;
	
	public game_result(int _point1,int _point2)
	{
		mPoints[0]=_point1;
		mPoints[1]=_point2;
		
		////////////////////////////////////////////////////////////////////////////////////////////////
		// 画面を暗くするためのフィルタ
		mColFilter=new game_square_object(2.0f,3.0f);
		mColFilter.setColor(0,0,0,0.4f);
		mAnimColFilter=new myAnim(0,500,1);
		
		////////////////////////////////////////////////////////////////////////////////////////////////
		// WIN! LOSE...
		mAnimLogoWin=new myAnim(new GLVEC4(1.1f,1.1f,0,-0.7f),200,new GLVEC4(1.2f,1.2f,0,-0.7f));
		mAnimLogoWin.addKeys(400,new GLVEC4(1.1f,1.1f,0,-0.7f));
		mAnimLogoWin.addKeys(600,new GLVEC4(1.2f,1.2f,0,-0.7f));
		mAnimLogoWin.addKeys(800,new GLVEC4(1.1f,1.1f,0,-0.7f));
		mAnimLogoWin.addKeys(1600,new GLVEC4(1.1f,1.1f,0,-0.7f));
		
		// Keeps scale 1.0 and bobs y between -0.65 and -0.75 around -0.7.
		mAnimLogoLose=new myAnim(new GLVEC4(1.0f,1.0f,0,-0.7f),800,new GLVEC4(1.0f,1.0f,0,-0.65f));
		mAnimLogoLose.addKeys(2400,new GLVEC4(1.0f,1.0f,0,-0.75f));
		mAnimLogoLose.addKeys(3200,new GLVEC4(1.0f,1.0f,0,-0.7f));		//loop
		
		mAnimLogoDraw=new myAnim(new GLVEC4(1.0f,1.0f,0,0),800,new GLVEC4(1.0f,1.0f,0,-0.1f));
		mAnimLogoDraw.addKeys(2400,new GLVEC4(1.0f,1.0f,0,0.1f));
		mAnimLogoDraw.addKeys(3200,new GLVEC4(1.0f,1.0f,0,0.0f));		//loop
		
		mLogoFinalResults=new game_square_object[2];
		mAnimLogos=new myAnim[2];
		
		// Slot 0 gets the texture band at v=0.125 with the win animation, and slot 1 the band at
		// v=0.3125 with the lose animation; the next branch swaps them.
		if(_point1>_point2)
		{
			mLogoFinalResults[0]=new game_square_object(1.6f,0.6f);
			mLogoFinalResults[0].setUV(new GLVEC2(0.5f,0.125f),new GLVEC2(0.5f,0.1875f));
			mLogoFinalResults[1]=new game_square_object(1.6f,0.6f);
			mLogoFinalResults[1].setUV(new GLVEC2(0.5f,0.3125f),new GLVEC2(0.5f,0.1875f));
			
			mAnimLogos[0]=mAnimLogoWin;
			mAnimLogos[1]=mAnimLogoLose;
		}
		else if(_point1<_point2)
		{
			mLogoFinalResults[1]=new game_square_object(1.6f,0.6f);
			mLogoFinalResults[1].setUV(new GLVEC2(0.5f,0.125f),new GLVEC2(0.5f,0.1875f));
			mLogoFinalResults[0]=new game_square_object(1.6f,0.6f);
			mLogoFinalResults[0].setUV(new GLVEC2(0.5f,0.3125f),new GLVEC2(0.5f,0.1875f));
			
			mAnimLogos[1]=mAnimLogoWin;
			mAnimLogos[0]=mAnimLogoLose;
		}
		else
		{
			// On equal scores only slot 0 is filled, with a smaller 1.2x0.3 quad; slot 1 and its
			// animation stay null, which is why every later method checks slot 1 for null.
			mLogoFinalResults[0]=new game_square_object(1.2f,0.3f);
			mLogoFinalResults[0].setUV(new GLVEC2(0.5f,0),new GLVEC2(0.5f,0.125f));
			
			mAnimLogos[0]=mAnimLogoDraw;
		}
	}
	
	@Override
	protected boolean checkTouchEventPos(GLVEC2 _touchPos, float _touchSize) 
	{
		return false;
	}
	
	@Override
	public int update(long _deltaTime) 
	{
		int ret=1;
		
		// Sampled before addTime, so each frame shows the state at the start of its interval; the
		// value becomes the overlay's vertical scale.
		float fTemp=mAnimColFilter.getValue();
		mAnimColFilter.addTime(_deltaTime);
		mColFilter.mScale.y=fTemp;
		
		for(int iCnt=0;iCnt<mLogoFinalResults.length;iCnt++)
		{
			if(mAnimLogos[iCnt]!=null)
			{
				mAnimLogos[iCnt].getValueVec4(mTVal.tVec4a);
				mAnimLogos[iCnt].addTime(_deltaTime);
				mAnimLogos[iCnt].setLoopNum(1);
				
				mLogoFinalResults[iCnt].mScale.x=mTVal.tVec4a.x;
				mLogoFinalResults[iCnt].mScale.y=mTVal.tVec4a.y;
				mLogoFinalResults[iCnt].mPosition.x=mTVal.tVec4a.z;
				mLogoFinalResults[iCnt].mPosition.y=mTVal.tVec4a.w;
			}
		}
		
		// 相手側のロゴは反転して上側に表示
		if(mLogoFinalResults[1]!=null)
		{
			// Turns slot 1 by about pi and mirrors its position through the origin, so y=-0.7
			// becomes 0.7 and the opponent's logo appears upside down at the top. The position is
			// rewritten from the animation just before, so the negation never accumulates.
			mLogoFinalResults[1].mRotate=myMath.PI;
			mLogoFinalResults[1].mPosition.x=-mLogoFinalResults[1].mPosition.x;
			mLogoFinalResults[1].mPosition.y=-mLogoFinalResults[1].mPosition.y;
		}
		
		mTime+=_deltaTime;
		ret+=mTime;
		
		// After 1000 ms the result is 1001; from 4000 ms on it is 0.
		if(mTime>=4*1000)
		{
			ret=0;
		}
		
		return ret;
	}

	@Override
	public void updateModelMatrix() 
	{
		mColFilter.updateModelMatrix();
		
		for(int iCnt=0;iCnt<mLogoFinalResults.length;iCnt++)
		{
			if(mLogoFinalResults[iCnt]!=null)
			{
				mLogoFinalResults[iCnt].updateModelMatrix();
			}
		}
	}

	public void rendering(GL10 _gl,int _texWord,int _texObj) 
	{
		// Texture 0 is bound so the overlay draws untextured, then the word texture is bound for
		// the logos.
		_gl.glBindTexture(GL10.GL_TEXTURE_2D,0);
		mColFilter.rendering(_gl);
		_gl.glBindTexture(GL10.GL_TEXTURE_2D,_texWord);
		mLogoFinalResults[0].rendering(_gl);
		if(mLogoFinalResults[1]!=null){mLogoFinalResults[1].rendering(_gl);}
	}
	
	
}
