/*
 * Stores vertex positions, optional texture coordinates and 16-bit triangle indices in direct,
 * native-order buffers and draws them with GL10 client-side arrays. Each setter allocates a new
 * buffer, copies the array into it and rewinds it to position 0. rendering expects setVB and
 * setIndices to have been called. It reads three floats per vertex and two per UV, and draws every
 * stored index as triangles.
 */
package com.ellalor.lib.myGL;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class mesh {
	// 代入系
	public void setVB( final float[] _vertices ) {
		final int vert_num = _vertices.length;
		// Four bytes per float, so nine floats (three x,y,z vertices) need 36 bytes.
		ByteBuffer vb = ByteBuffer.allocateDirect( vert_num * 4 );
		vb.order(ByteOrder.nativeOrder());
		mVBuffer = vb.asFloatBuffer();
		mVBuffer.put(_vertices);
		// Rewinding is needed because GL reads from the buffer's current position, which put
		// leaves at the end.
		mVBuffer.position(0);
	}	
	public void setUVB( final float[] _uvs ){
		final int vert_num = _uvs.length;
		ByteBuffer vb = ByteBuffer.allocateDirect( vert_num * 8 );
		vb.order(ByteOrder.nativeOrder());
		mUVBuffer = vb.asFloatBuffer();
		mUVBuffer.put(_uvs);
		mUVBuffer.position(0);
	}		
	public void setIndices( final short[] _indices ){
		final int idx_num = _indices.length;
		ByteBuffer vb = ByteBuffer.allocateDirect( idx_num * 2 );
		vb.order(ByteOrder.nativeOrder());
		mIndexBuffer = vb.asShortBuffer();
		mIndexBuffer.order();
        mIndexBuffer.put(_indices);
        mIndexBuffer.position(0);
	}
	// レンダリング	
	public void rendering( GL10 _gl ){
        _gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        _gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVBuffer);
        if(mUVBuffer != null){	// UVは無くてもいい。
        	_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 
        	_gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, mUVBuffer );
        }
		// The short view's limit equals the index count (idx_num*2 bytes / 2), so every index is
		// drawn. For example, 6 indices draw two triangles.
		final int idx_num = mIndexBuffer.limit();
        _gl.glDrawElements( GL10.GL_TRIANGLES, idx_num, GL10.GL_UNSIGNED_SHORT, mIndexBuffer );		
	}
	
	// getter
	public FloatBuffer getVBuffer(){ return mVBuffer; }
	public ShortBuffer getIndexBuffer(){ return mIndexBuffer; }
	public FloatBuffer getUVBuffer(){ return mUVBuffer; }

	// 中身
	private FloatBuffer   mVBuffer;			// 頂点
	private FloatBuffer   mUVBuffer;		// UV
	private ShortBuffer   mIndexBuffer;		// 頂点のINDEX
}
