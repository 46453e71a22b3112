/*
 * Animates a flat fish sprite: it waits a random delay, moves in a straight line across the scene,
 * and restarts from a new random spot once it passes x 250 on the far side. reset picks the
 * position, velocity, facing and delay, and update counts elapsed time and moves the fish only
 * after that delay.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.object.game_plane_object;
import com.ellalor.lib.util.RandomUtil;

public class fish_obj extends game_plane_object {
    /**
     * Width and height pairs indexed by _type*2, covering eight types, 0..7.
     */
    private static final float[] FISH_SIZE = { 
	40, 40, 40, 40, 40, 40, 40, 40, 20, 20, 40, 40, 70, 70, 60, 60 
    };
    private int mType;
    private int mWaitStart;
    private int mWaitStartCount;
    private GLVEC3 mAccelVec;
    public fish_obj(int _type) {
	super(FISH_SIZE[_type * 2], FISH_SIZE[_type * 2 + 1]);
	mType = _type;
	// Each type uses its own 0.125-wide cell in one texture row.
	setUVPosX(_type * 0.125f);
	setUVPosY(0.5625f);
	setUVSizeW(0.125f);
	setUVSizeH(0.125f);
	reset();
    }

    public void reset() {
	mPosition.y = RandomUtil.nextInt(300) - 150;
	mPosition.x = 200 + RandomUtil.nextInt(100);
	float ap = 0.02f + RandomUtil.nextInt(60) / 1000.0f;
	// A negative nextInt() reverses the sign, so the fish moves left from the right side;
	// otherwise x is mirrored below.
	if (RandomUtil.nextInt() < 0) { ap = -ap; }
	mAccelVec = new GLVEC3(ap, 0, 0);
	// Types 6 and above start at z -90, drift toward +z, move at 60% speed and get a small
	// vertical drift.
	if (mType >= 6) {
	    mPosition.z = -90;
	    mAccelVec.z = 0.015f;
	    mAccelVec.x *= 0.6f;
	    mAccelVec.y = ((RandomUtil.nextInt() % 1000) * 0.00001f);
	} else if (mType == 5) {
	    mPosition.y = -180;
	    mAccelVec.x *= 0.6f;
	}
	mRotate.y = 0;
	// Fish moving right are turned PI about Y and start at negative x.
	if (mAccelVec.x > 0) {
	    mRotate.y = myMath.PI;
	    mPosition.x = -mPosition.x;
	}
	mWaitStart = RandomUtil.nextInt(5000) + 500;
	if (mType >= 6) { mWaitStart += RandomUtil.nextInt(6000); }
	mWaitStartCount = 0;
	setColor(1,1,1,1);
    }
    @Override
    public int update(long _deltaTime) {
	mWaitStartCount += _deltaTime;
	if (mWaitStart <= mWaitStartCount) {
	    mPosition.x += _deltaTime * mAccelVec.x;
	    mPosition.y += _deltaTime * mAccelVec.y;
	    mPosition.z += _deltaTime * mAccelVec.z;
	    float flimit = 250.0f;
	    float fx = mPosition.x;
	    // fx measures the position along the direction of travel, so one test covers both sides: a
	    // fish moving left resets at x <= -250.
	    if (mAccelVec.x < 0) { fx = -fx; }
	    if (fx >= flimit) {
		// 画面外へ移動、などのリセット処理
		reset();
	    }
	}
	return 1;
    }
}
