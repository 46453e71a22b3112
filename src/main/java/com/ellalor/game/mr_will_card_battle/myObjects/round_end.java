/*
 * Shows a round-result overlay: a translucent band that grows in width, a two-part headline that
 * slides and fades in, and after 300 ms a second line made of an icon, a score digit and a label.
 * update samples each animation before advancing it, so a frame shows the value at the start of
 * its delta. It returns 0 once all three animations report their final value, and otherwise 1 plus
 * the elapsed milliseconds. Positions and scales set in update reach the drawn quads only through
 * updateModelMatrix.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.myAnim;
import com.ellalor.lib.object.game_object;
import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.util.TempValue;

import javax.microedition.khronos.opengles.GL10;

public class round_end extends game_object {
	private TempValue mTVal = new TempValue();
	private int mTime = 0;
	
	private game_square_object mColFilter;
	private myAnim mAnimColFilter;
	
	private game_square_object[] mLogoResults = new game_square_object[5];
	private myAnim mAnimLogo1;
	private myAnim mAnimLogo2;
	
	public round_end(
			final globalGameData.E_PLAYER _eWinPlayer,
			int _score ){
		super();
		
		this.mLogoResults[0] = new game_square_object( 0.8f, 0.2f );
		// Both headline parts read 0.25×0.0625 cells of an atlas. For the second player the first
		// part reads the next cell along (u 0.75 instead of 0.5).
		this.mLogoResults[0].setUV( new GLVEC2( 0.5f, 0.6875f ), new GLVEC2( 0.25f, 0.0625f ) );
		if( _eWinPlayer == globalGameData.E_PLAYER.E_PLAYER_2P ){
			this.mLogoResults[0].setUVPosX( 0.75f );
		}
		
		this.mLogoResults[1] = new game_square_object( 0.8f, 0.2f );
		this.mLogoResults[1].setUV( new GLVEC2( 0.25f, 0.75f ), new GLVEC2( 0.25f, 0.0625f ) );
		
		this.mLogoResults[2] = new game_square_object( 0.2f, 0.2f );
		this.mLogoResults[2].setUV( new GLVEC2( 0.9375f, 0.5f ), new GLVEC2( 0.0625f, 0.0625f ) );
		// Items 2–4 stay hidden until update passes the 300 ms mark.
		this.mLogoResults[2].setEnable(false);
		
		this.mLogoResults[3] = new game_square_object( 0.16f, 0.2f );
		// Selects the digit column: u = score·0.1 with cells 0.1 wide, so a score of 3 reads u
		// 0.3–0.4. Scores above 9 start at u 1.0 or beyond.
		this.mLogoResults[3].setUV( new GLVEC2( _score * 0.1f , 0.875f ), new GLVEC2( 0.1f, 0.125f ) );
		this.mLogoResults[3].setEnable(false);
		
		this.mLogoResults[4] = new game_square_object( 0.25f, 0.125f );
		this.mLogoResults[4].setUV( new GLVEC2( 0.8125f, 0.375f ), new GLVEC2( 0.125f, 0.0625f ) );
		this.mLogoResults[4].setEnable(false);
		
		this.mColFilter = new game_square_object( 2.0f, 0.5f );
		this.mColFilter.setColor( 0.0f, 0.0f, 0.0f, 0.4f );
		// Drives the band's x scale, so its 2.0 width grows from zero.
		this.mAnimColFilter = new myAnim( 0.0f, 300, 1.0f );
		
		// Three keys with 400 and 200 between them: x goes −0.5 → −0.4 → −0.45. z goes 0 → 1 → 0.5
		// and is used as the logos' alpha, while also being written into their position z.
		this.mAnimLogo1 = new myAnim(
				new GLVEC3( -0.5f, 0.1f, 0.0f ), 400,
				new GLVEC3( -0.4f, 0.1f, 1.0f ), 200,
				new GLVEC3( -0.45f, 0.1f, 0.5f ) );
		this.mAnimLogo2 = new myAnim(
				new GLVEC3( -0.3f, -0.12f, 0.0f ), 400,
				new GLVEC3( -0.2f, -0.12f, 1.0f ), 200,
				new GLVEC3( -0.25f, -0.12f, 0.5f ));
	}
	
 	@Override
 	public int update( long _deltaTime ){
 		int ret = 1;
 		
 		// カラーフィルター
 		float val = this.mAnimColFilter.getValue();
		this.mColFilter.mScale.x = val;
		this.mColFilter.mScale.x = val;
 		this.mAnimColFilter.addTime( _deltaTime );
 		
 		// LOGO
 		this.mAnimLogo1.getValueVec3( this.mTVal.tVec3a );
 		this.mAnimLogo1.addTime( _deltaTime );
 		this.mLogoResults[0].mPosition.assign(this.mTVal.tVec3a);
 		this.mLogoResults[1].mPosition.assign(this.mTVal.tVec3a);
 		// The second headline part sits 0.85 to the right of the first.
 		this.mLogoResults[1].mPosition.x += 0.85f;
 		this.mLogoResults[0].setColor(1.0f, 1.0f, 1.0f, this.mTVal.tVec3a.z);
 		this.mLogoResults[1].setColor(1.0f, 1.0f, 1.0f, this.mTVal.tVec3a.z);
 		
 		// mAnimLogo2's time only advances inside this block, so the second line runs about 300 ms
 		// behind the headline and starts at its first key.
 		if( this.mTime > 300 ){
 			this.mAnimLogo2.getValueVec3( this.mTVal.tVec3a );
 			this.mAnimLogo2.addTime(_deltaTime);
 			this.mLogoResults[2].mPosition.assign(this.mTVal.tVec3a);
 			this.mLogoResults[3].mPosition.assign(this.mTVal.tVec3a);
 			this.mLogoResults[4].mPosition.assign(this.mTVal.tVec3a);
 			// The digit sits 0.2 right of the icon; the label sits 0.4 right of it and 0.05 lower.
 			this.mLogoResults[3].mPosition.x += 0.2f;
 			this.mLogoResults[4].mPosition.x += 0.4f;
 			this.mLogoResults[4].mPosition.y -= 0.05f;
 			this.mLogoResults[2].setColor(1.0f, 1.0f, 1.0f, this.mTVal.tVec3a.z);
 			this.mLogoResults[3].setColor(1.0f, 1.0f, 1.0f, this.mTVal.tVec3a.z);
 			this.mLogoResults[4].setColor(1.0f, 1.0f, 1.0f, this.mTVal.tVec3a.z);
 			
 			this.mLogoResults[2].setEnable(true);
 			this.mLogoResults[3].setEnable(true);
 			this.mLogoResults[4].setEnable(true);
 		}
 		
 		// ret is 1 plus the elapsed time, so it stays non-zero until the finish test passes. After
 		// 250 ms it returns 251.
 		this.mTime += _deltaTime;
 		ret += this.mTime;
 		if( this.mAnimColFilter.isGetFinalValue() &&
 			this.mAnimLogo1.isGetFinalValue() &&
 			this.mAnimLogo2.isGetFinalValue() ){
 			ret = 0;
 		}
 		
 		return ret;
 	}
 	
 	public void rendering( GL10 _gl, int _texWord, int _texObj ){
 		// Binding texture 0 draws the band in its plain colour with no texture.
 		_gl.glBindTexture( GL10.GL_TEXTURE_2D, 0 );
 		this.mColFilter.rendering( _gl );

 		if( this.mLogoResults != null ){
 			_gl.glBindTexture( GL10.GL_TEXTURE_2D, _texWord );
 			// The first two items use the word texture, and the rest use the object texture.
 			for( int i = 0; i < 2; i++ ){
 				this.mLogoResults[i].rendering( _gl );
 			}
 			_gl.glBindTexture( GL10.GL_TEXTURE_2D, _texObj );
 			for( int i = 2; i < this.mLogoResults.length; i++ ){
 				this.mLogoResults[i].rendering( _gl );
 			}
 		}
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
 		this.mColFilter.updateModelMatrix();

 		for( int i = 0; i < this.mLogoResults.length; i++ ){
 			this.mLogoResults[i].updateModelMatrix();
 		}
 	}
}
