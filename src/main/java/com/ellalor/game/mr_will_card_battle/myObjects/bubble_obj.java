/*
 * A textured plane that rises at a random speed and fades as it climbs. Once above y 200 it is
 * reseated below the screen with fresh random size, spin, speed and full opacity.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.object.game_plane_object;
import com.ellalor.lib.util.RandomUtil;

public class bubble_obj extends game_plane_object{
	public GLVEC3	mAccel;
	
	public bubble_obj() {
		this(10);
	}
	
	public bubble_obj(final float _size) {
		super(_size, _size);
		
		// Picks a 1/16-sized texture cell in the rightmost column (0.9375 + 0.0625 = 1.0),
		// starting halfway down.
		setUVPosX(0.9375f);
		setUVPosY(0.5f);
		setUVSizeW(0.0625f);
		setUVSizeH(0.0625f);
		
		mAccel			= new GLVEC3(0, 0.1f, 0);
		reset();
	}

	public void reset() {
		// Starts below -250: a random 100 gives y = -350.
		mPosition.y		= -250 - RandomUtil.nextInt(300);
		mPosition.x		= RandomUtil.nextInt(400)-200.0f;
		
		// A random 200 gives scale 0.8 + 0.2 = 1.0.
		float scl	= 0.8f + (RandomUtil.nextInt(400) / 1000.0f);
		mScale.x	= scl;
		mScale.y	= scl;
		
		mRotate.z		= RandomUtil.nextInt(600)/100.0f;
		// A random 40 gives 0.14 units per ms, so 2.24 units in a 16 ms frame.
		mAccel.y		= 0.1f + (RandomUtil.nextInt(80) / 1000.0f);
		setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	@Override
	public int update(final long _deltaTime) {
		mPosition.x		+= mAccel.x*_deltaTime;
		mPosition.y		+= mAccel.y*_deltaTime;
		mPosition.z		+= mAccel.z*_deltaTime;
		
		// Alpha drops 0.0002 per ms, so full opacity fades out in 5000 ms, clamped at 0.
		getColor().w	-= (_deltaTime*0.0002f);
		if(getColor().w < 0) {
			getColor().w	= 0;
		}
		
		// reset also restores alpha to 1.
		if(mPosition.y > 200) {
			mPosition.y	= -200;
			reset();
		}
		
		return 1;
	}
	
	/**
	 * Returns the live vector, so changes to it alter the motion.
	 */
	public GLVEC3 getAccel() {
		return mAccel;
	}
	
	public void setAccel(GLVEC3 _accel) {
		mAccel.assign(_accel);
	}
}
