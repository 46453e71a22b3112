/*
 * Draws an underwater backdrop: one large plane at z −100, 30 bubbles and 13 fish. update advances
 * every object and then reorders the fish array by depth. rendering draws the background with
 * blending off, then the fish with face culling off, then the bubbles. It leaves blending and
 * culling enabled.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.object.game_object_3d;
import com.ellalor.lib.object.game_plane_object;

import java.util.Arrays;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

public class sea_objects extends game_object_3d {
	
	DepthComparator comp = new DepthComparator();
	game_plane_object mBGPlane = new game_plane_object( 340.0f, 510.0f );
	bubble_obj[] mBubbleObjs;
	fish_obj[] mFishObjs;
	
	public sea_objects(){
		mBGPlane.mPosition.z = -100.0f;
		mBGPlane.setUV( new GLVEC2( 0.0f, 0.0f ), new GLVEC2( 1.0f, 1.0f ) );

		this.mBubbleObjs = new bubble_obj[30];
		for( int i = 0; i < this.mBubbleObjs.length; i++ ){
			mBubbleObjs[i] = new bubble_obj();
		}
		
		// Fish type per slot. Only types up to 5 get a starting depth here: slot 0 gets −90 and
		// slot 10 gets +10. Types 6 and 7 keep whatever z fish_obj gives them.
		int fish[] = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 6, 7};
		this.mFishObjs = new fish_obj[fish.length];
		for( int i = 0; i < this.mFishObjs.length; i++ ){
			this.mFishObjs[i] = new fish_obj( fish[i] );
			if( fish[i] <= 5 ){
				this.mFishObjs[i].mPosition.z = -90.0f + (10.0f * i);
			}
		}
	}
	
	@Override
 	public int update( long _deltaTime ){
 		mBGPlane.update( _deltaTime );

 		for( int i = 0; i < this.mBubbleObjs.length; i++ ){
 			bubble_obj bobj = this.mBubbleObjs[i];
 			if( bobj != null )
 				bobj.update( _deltaTime );
 		}
 		
 		for( int i = 0; i < this.mFishObjs.length; i++ ){
 			fish_obj fobj = this.mFishObjs[i];
 			if( fobj != null ){
 				fobj.update( _deltaTime );
 			}
 		}

 		// 深度值ソート
 		Arrays.sort(mFishObjs, comp);

 		return 1;
 	}
 	
	@Override
 	public void updateModelMatrix(){
 		mBGPlane.updateModelMatrix();
 		
 		for( int i = 0; i < this.mBubbleObjs.length; i++ ){
 			bubble_obj bobj = this.mBubbleObjs[i];
 			if( bobj != null )
 				bobj.updateModelMatrix();
 		}
 		
 		for( int i = 0; i < this.mFishObjs.length; i++ ){
 			fish_obj fobj = this.mFishObjs[i];
 			if( fobj != null )
 		 		fobj.updateModelMatrix();
 		}
 	}
 	
 	public void rendering( GL10 _gl, int _texBG, int _texObjs ){
 		// The background is drawn with blending off; blending is re-enabled for everything drawn
 		// after it.
 		_gl.glDisable( GL10.GL_BLEND );
 		_gl.glBindTexture( GL10.GL_TEXTURE_2D, _texBG );
 		mBGPlane.rendering( _gl );
 		
 		_gl.glEnable( GL10.GL_BLEND );
 		_gl.glBindTexture( GL10.GL_TEXTURE_2D, _texObjs );
 		// Culling is off so the fish quads show whichever way they face, and it is turned back on
 		// for the bubbles.
 		_gl.glDisable( GL10.GL_CULL_FACE );
 		for( int i = 0; i < this.mFishObjs.length; i++ ){
 			final fish_obj fobj = this.mFishObjs[i];
 			if( fobj != null ){
 		 		fobj.rendering( _gl );
 			}
 		}
 		_gl.glEnable( GL10.GL_CULL_FACE );
 		
 		for( int i = 0; i < this.mBubbleObjs.length; i++ ){
 			final bubble_obj bobj = this.mBubbleObjs[i];
 			if( bobj != null )
 				bobj.rendering( _gl );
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
     Comparators
 	 */
 	class DepthComparator implements Comparator{
 		@Override
		public int compare( Object lhs, Object rhs) {
 			fish_obj clhs = (fish_obj)lhs;
 			fish_obj crhs = (fish_obj)rhs;
 			// Sorts by ascending z, starting from the side the background plane sits on. The gap
 			// is scaled by 1000 and truncated, so z values within 0.001 compare equal. For
 			// example, −90 against −80 gives −10000.
 			return (int)((clhs.mPosition.z - crhs.mPosition.z) * 1000.0f);
 		}
 	}
}
