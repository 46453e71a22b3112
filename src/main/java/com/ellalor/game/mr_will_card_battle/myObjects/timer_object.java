/*
 * Draws a countdown gauge as three textured quads: a frame, a bar whose width shrinks with the
 * time left, and an icon beside it. updateTime takes elapsed time off the remaining count and
 * stops at zero, isEnd reports that zero has been reached, and resetTime refills the count.
 * updateModelMatrix copies this object's position, rotation and scale into the three parts and
 * must run after any time change so the bar matches it, and rendering then draws the parts.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.object.game_object_2d;
import com.ellalor.lib.object.game_square_object;

import javax.microedition.khronos.opengles.GL10;

public class timer_object extends game_object_2d
{
	private int mTimeMax = 30000;
	private int mTimeRem = mTimeMax;
	game_square_object mBarObj;
	game_square_object mFrameObj;
	game_square_object mIconObj;

	public timer_object(int _max, float _scale)
	{
		mTimeMax = _max;
		mTimeRem = mTimeMax;
		float w = 1.f * _scale;
		float h = w * 0.25f;
		mBarObj = new game_square_object(w, h);
		mBarObj.mOffsetModelMat.identity();
		// Shifts the bar's quad right by half its width, so that at full scale its left edge sits
		// at the object's origin.
		mBarObj.mOffsetModelMat.m[3][0] = w / 2;
		mBarObj.setUV(new GLVEC2(0.5625f, 0.4375f), new GLVEC2(0.25f, 0.0625f));

		float fw = w * 1.5f;
		float fh = fw / 6;
		mFrameObj = new game_square_object(fw, fh);
		mFrameObj.mOffsetModelMat.m[3][0] = mBarObj.mOffsetModelMat.m[3][0];
		mFrameObj.setUV(new GLVEC2(0.5f, 0.5f), new GLVEC2(0.375f, 0.0625f));

		float iw = w / 3.f;
		float ih = iw;
		mIconObj = new game_square_object(iw, ih);
		// Centres the icon half its width left of the origin, so its right edge meets the point
		// where the bar starts.
		mIconObj.mOffsetModelMat.m[3][0] = -iw / 2;
		mIconObj.setUV(new GLVEC2(0.6875f, 0.3125f), new GLVEC2(0.125f, 0.125f));
	}

	public void updateTime(long _deltaTime)
	{
		// The long delta is narrowed into the int field by the compound assignment; 30000 left
		// minus a 16 ms frame gives 29984.
		mTimeRem -= _deltaTime;
		if (mTimeRem < 0)
			mTimeRem = 0;
	}

	public boolean isEnd()
	{
		return (mTimeRem == 0);
	}

	@Override
	protected boolean checkTouchEventPos(GLVEC2 _touchPos, float _touchSize)
	{
		// The timer never reacts to touches.
		return false;
	}

	public void updateModelMatrix()
	{
		if (isEnable())
		{
			mBarObj.mPosition.x = mPosition.x;
			mBarObj.mPosition.y = mPosition.y;
			mBarObj.mRotate = mRotate;
			// The bar's width is the fraction of time left: with 15000 of 30000 left and a scale
			// of 1, the bar is drawn at 0.5.
			mBarObj.mScale.x = mScale.x * mTimeRem / mTimeMax;
			mBarObj.mScale.y = mScale.y;

			mFrameObj.mPosition.x = mPosition.x;
			mFrameObj.mPosition.y = mPosition.y;
			mFrameObj.mRotate = mRotate;
			mFrameObj.mScale.x = mScale.x;
			mFrameObj.mScale.y = mScale.y;

			mIconObj.mPosition.x = mPosition.x;
			mIconObj.mPosition.y = mPosition.y;
			mIconObj.mRotate = mRotate;
			mIconObj.mScale.x = mScale.x;
			mIconObj.mScale.y = mScale.y;

			mBarObj.updateModelMatrix();
			mFrameObj.updateModelMatrix();
			mIconObj.updateModelMatrix();
		}
	}

	public void rendering(GL10 _gl)
	{
		if (isEnable())
		{
			// The frame is drawn first and the bar and icon over it.
			if (mFrameObj != null)
				mFrameObj.rendering(_gl);
			if (mBarObj != null)
				mBarObj.rendering(_gl);
			if (mIconObj != null)
				mIconObj.rendering(_gl);
		}
	}

	public int getTimeRem()
	{
		return mTimeRem;
	}

	public void resetTime()
	{
		mTimeRem = mTimeMax;
	}
};
