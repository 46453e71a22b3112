/*
 * Plays a round-intro overlay. A translucent band first opens to a thin full-width strip and then
 * to full height. A word logo slides left and fades in after 100 ms, and the round-number digit
 * does the same after 500 ms. update samples each animation before advancing it. It returns 0 when
 * all three animations report their final value, and otherwise 1 plus the elapsed milliseconds.
 * updateModelMatrix pushes the new positions and scales into the three quads.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.myAnim;
import com.ellalor.lib.object.game_object;
import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.util.TempValue;

import javax.microedition.khronos.opengles.GL10;

public class round_start extends game_object {
	
	private TempValue mTVal = new TempValue();
	private int mTime;
	
	private game_square_object mColFilter;
	private myAnim mAnimColFilter;
	
	private game_square_object mLogoRound = new game_square_object( 1.0f, 0.25f );
	private game_square_object mLogoRoundNo;
	private myAnim mAnimLogo1;
	private myAnim mAnimLogo2;
	
	public round_start( int _roundNo ){
		super();
		
		mLogoRound.setUV( new GLVEC2( 0.25f, 0.6875f ), new GLVEC2( 0.25f, 0.0625f ) );
		mLogoRound.setEnable(false);
		
		mLogoRoundNo = new game_square_object( 0.24f, 0.3f );
		// Digit column u = 0.1·roundNo, so round 2 reads u 0.2–0.3.
		mLogoRoundNo.setUV( new GLVEC2( 0.1f * _roundNo, 0.875f ), new GLVEC2( 0.1f, 0.125f ) );
		mLogoRoundNo.setEnable(false);
		
		mColFilter = new game_square_object( 2.0f, 0.6f );
		mColFilter.setColor( 0.0f, 0.0f, 0.0f, 0.4f );
		
		// Both variants open to full width at 5% height and then grow to full height. The first
		// round adds a hold at the thin stage and holds longer at the end.
		if( _roundNo == 1 ){
			mAnimColFilter = new myAnim( new GLVEC2(0.0f, 0.0f), 300,
					new GLVEC2( 1.0f, 0.05f ) );
			mAnimColFilter.addKeys( 400, new GLVEC2( 1.0f, 0.05f ) );
			mAnimColFilter.addKeys( 600, new GLVEC2( 1.0f, 1.0f ) );
			mAnimColFilter.addKeys( 1800, new GLVEC2( 1.0f, 1.0f ) );
		}
		else{
			mAnimColFilter = new myAnim( new GLVEC2(0.0f, 0.0f), 200,
					new GLVEC2( 1.0f, 0.05f ) );
			mAnimColFilter.addKeys( 400, new GLVEC2( 1.0f, 1.0f ) );
			mAnimColFilter.addKeys( 1400, new GLVEC2( 1.0f, 1.0f ) );
		}
		
		// The word slides from x 0.2 to −0.2 and the digit from 0.6 to 0.5. Their z goes 0 → 1 and
		// serves as alpha, and is also copied into position z.
		mAnimLogo1 = new myAnim(new GLVEC3( 0.2f, 0.0f, 0.0f ), 300, new GLVEC3( -0.2f, 0.0f, 1.0f ) );
		mAnimLogo2 = new myAnim(new GLVEC3( 0.6f, 0.0f, 0.0f ), 300, new GLVEC3( 0.5f, 0.0f, 1.0f ) );
		this.mTime = 0;
	}
	
	@Override
 	public int update( long _deltaTime ){
 		int ret = 1;
 		
 		// カラーフィルター
 		mAnimColFilter.getValueVec2( this.mColFilter.mScale );
 		mAnimColFilter.addTime( _deltaTime );
 		
 		// mAnimLogo1's time only moves inside this block, so the first frame past 100 ms shows its
 		// starting key.
 		if( this.mTime > 100 ){
 			this.mAnimLogo1.getValueVec3( this.mTVal.tVec3a );
 			this.mLogoRound.mPosition.assign(this.mTVal.tVec3a);
 			this.mLogoRound.setColor( 1.0f, 1.0f, 1.0f, this.mTVal.tVec3a.z );
 			this.mLogoRound.setEnable( true );
 			
 			mAnimLogo1.addTime( _deltaTime );
 		}
 		
 		if( this.mTime > 500 ){
 			this.mAnimLogo2.getValueVec3( this.mTVal.tVec3a );
 			this.mLogoRoundNo.mPosition.assign(this.mTVal.tVec3a);
 			this.mLogoRoundNo.setColor( 1.0f, 1.0f, 1.0f, this.mTVal.tVec3a.z );
 			this.mLogoRoundNo.setEnable( true );
 			
 			mAnimLogo2.addTime( _deltaTime );
 		}
 		
 		this.mTime += _deltaTime;
 		ret += this.mTime;
 		// mAnimLogo2 only advances after 500 ms, so finishing also waits for it.
 		if( mAnimColFilter.isGetFinalValue() &&
 			mAnimLogo1.isGetFinalValue() &&
 			mAnimLogo2.isGetFinalValue() ){
 			ret = 0;
 		}
 		
 		return ret;
 	}
 	
 	public void rendering( GL10 _gl, int _texRoundLogo, int _texRoundNo ){
 		_gl.glBindTexture( GL10.GL_TEXTURE_2D, 0 );
 		mColFilter.rendering( _gl );
 		
 		_gl.glBindTexture( GL10.GL_TEXTURE_2D, _texRoundLogo );
 		mLogoRound.rendering( _gl );
 		
 		_gl.glBindTexture( GL10.GL_TEXTURE_2D, _texRoundNo );
 		mLogoRoundNo.rendering( _gl );
 	}
 	
 	/*
     オーバーライド
 	 */
 	@Override
 	protected boolean checkTouchEventPos( GLVEC2 _touchPos, float _touchSize ){
 		// エリア判定 -> 必要無し
 		return false;
 	}
 	
 	/*
     オーバーライド
 	 */
 	@Override
 	public void updateModelMatrix(){
 		mColFilter.updateModelMatrix();
 		
 		mLogoRound.updateModelMatrix();
 		mLogoRoundNo.updateModelMatrix();
 	}
}
