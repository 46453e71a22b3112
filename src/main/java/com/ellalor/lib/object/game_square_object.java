/*
 * Draws a colored, textured rectangle for the 2D object layer and hit-tests touches against it,
 * through one quad mesh at z = -1 built on first construction and shared by all instances. setSize
 * stores a size that updateModelMatrix applies as a scale over the inherited model matrix; that
 * must happen before rendering or touch testing uses mModelMat. Scratch values live per instance
 * here, so separate squares do not share them.
 */
package com.ellalor.lib.object;

import com.ellalor.lib.myGL.mesh;
import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.util.TempValue;

import javax.microedition.khronos.opengles.GL10;

public class game_square_object extends game_object_2d {

	/**
	 * Separate from the plane object's mesh: same corners and UVs but placed at z = -1.
	 */
	private static mesh mMesh = null;
	private static final GLVEC3 zvec = new GLVEC3(0f,0f,1f);
	// edge table: pairs of (end vertex, start vertex)
	private static final int[] ivTbl = new int[]{1,0,3,1,2,3,0,2};

	private GLVEC2 mPlane = new GLVEC2(1f,1f);
	private GLVEC2 mUVPos = new GLVEC2(0f,0f);
	private GLVEC2 mUVSize = new GLVEC2(1f,1f);
	
	private final TempValue tempVal = new TempValue();
	
	///tempolary
	private final float[] temp_vData = new float[12];
	private final GLVEC3[] temp_poss = new GLVEC3[]{new GLVEC3(),new GLVEC3(),new GLVEC3(),new GLVEC3()};
	
	public game_square_object(GLVEC4 _color, float _w, float _h){
		this.setColor(_color);
		this.setSize(_w, _h);
		if(mMesh == null) mMesh = game_square_object.createPlaneMesh();
	}
	public game_square_object(float _w, float _h){
		// Defaults to opaque white.
		this(new GLVEC4(1f, 1f, 1f, 1f), _w, _h);
	}
	/**
	 * Package-private; takes effect only at the next updateModelMatrix.
	 */
	void setSize(float _w, float _h){
		mPlane.x = _w;
		mPlane.y = _h;
	}
	public float getDefualtWidth(){
		return mPlane.x;
	}
	public float getDefaultHeight(){
		return mPlane.y;
	}
	public void setUV(GLVEC2 _uvPos, GLVEC2 _uvSize){
		this.setUVPos(_uvPos);
		this.setUVSize(_uvSize);
	}
	public void setUVPos(GLVEC2 _uvpos){
		this.setUVPosX(_uvpos.x);
		this.setUVPosY(_uvpos.y);
	}
	public void setUVSize(GLVEC2 _uvsize){
		this.setUVSizeW(_uvsize.x);
		this.setUVSizeH(_uvsize.y);

	}
	public void setUVPosX(float _uvx){
		mUVPos.x = _uvx;
	}
	public void setUVPosY(float _uvy){
		mUVPos.y = _uvy;
	}
	public void setUVSizeW(float _uvw){
		mUVSize.x = _uvw;
	}
	public void setUVSizeH(float _uvh){
		mUVSize.y = _uvh;
	}
	/**
	 * Returns the live vector, so changing it changes the drawn UV offset directly.
	 */
	public GLVEC2 getUVPos() {
		return this.mUVPos;
	}
	public GLVEC2 getUVSize() {
		return this.mUVSize;
	}
	
	// ---- static function ----
	public static mesh createPlaneMesh() {
		final mesh t_mesh = new mesh();
		final float w = 0.5f;
		final float h = 0.5f;
		float[] vertices = new float[]{
				-w,-h,-1f,
				w,-h,-1f,
				-w,h,-1f,
				w,h,-1f,
		};
		t_mesh.setVB(vertices);
	
		// Bottom corners sample v = 1 and top corners v = 0.
		float[] uvb = new float[]{
				0.0f,1.0f,
				1.0f,1.0f,
				0.0f,0.0f,
				1.0f,0.0f
		};
	
		t_mesh.setUVB(uvb);
		short[] indices = new short[]{
				0,1,2,
				1,3,2
		};
		t_mesh.setIndices(indices);
		return t_mesh;
	}

	@Override
	public void updateModelMatrix() {
		if(!this.isEnable()) return;
		super.updateModelMatrix();
		myMath.scaleMat4(tempVal.tMat4a, mPlane.x, mPlane.y, 1f);
		// Copying the base matrix keeps the product's inputs apart from its output mModelMat.
		tempVal.tMat4b.assign(this.mModelMat);
		myMath.multiMat4(this.mModelMat, tempVal.tMat4a, tempVal.tMat4b);		
	}
	
	public void rendering(GL10 _gl){
		this.rendering(_gl, this.mModelMat, this.getColor());
	}
	
	public void rendering(GL10 _gl, GLMATRIX4 _modelMat, GLVEC4 _color){
		if(!this.isEnable()) return;
		
		// Both the model matrix and texture matrix are loaded from scratch each draw; the model
		// matrix goes to GL before tMat4a is overwritten for the UV transform.
		_gl.glColor4f(_color.x, _color.y, _color.z, _color.w);
		_gl.glMatrixMode(GL10.GL_MODELVIEW);
		_gl.glLoadMatrixf(_modelMat.fbuffer());
		_gl.glMatrixMode(GL10.GL_TEXTURE);
		myMath.scaleMat4(tempVal.tMat4a, mUVSize.x, mUVSize.y, 1f);
		// Translation row holds the UV offset, so u' = u·size + pos; size (0.25,1) and pos
		// (0.75,0) show the right quarter.
		tempVal.tMat4a.m[3][0] = mUVPos.x;
		tempVal.tMat4a.m[3][1] = mUVPos.y;
		_gl.glLoadMatrixf(tempVal.tMat4a.fbuffer());
		mMesh.rendering(_gl);
	}
	
	@Override
	protected boolean checkTouchEventPos(GLVEC2 _touchPos, float _touchSize){
		if(!this.isEnable() || this.mSaveProjMat == null) return false;
	
		// Corners are projected with the projection saved in mSaveProjMat; without one the test
		// reports a miss.
		myMath.multiMat4(tempVal.tMat4a, this.mModelMat, this.mSaveProjMat);
		
		GLVEC3 pos,dVec;
		float len;
		// 変換
		mMesh.getVBuffer().get(this.temp_vData);
		// Rewinds so later reads and drawing see the buffer from its start.
		mMesh.getVBuffer().position(0);
		for ( int i=0; i<temp_poss.length; i++ ) {
			temp_poss[i].x = temp_vData[i*3+0];
			temp_poss[i].y = temp_vData[i*3+1];
			temp_poss[i].z = temp_vData[i*3+2];
			myMath.transformCoordVec3( temp_poss[i], temp_poss[i], tempVal.tMat4a ); //射影変換
		}
		// 点判定
		for ( int i=0; i<4; i++ ) {
			// Edges go 0→1→3→2→0 counter-clockwise; each normal (dy, -dx) points outward, and the
			// dot gives how far the touch lies beyond that edge, failing once it exceeds
			// _touchSize.
			pos = temp_poss[ivTbl[i*2 + 1]];
			dVec = myMath.vec3Subtract(tempVal.tVec3a, temp_poss[ivTbl[i*2 + 0]], pos);
			dVec.z = 0f;
			myMath.vec3cross(tempVal.tVec3b, dVec, zvec);
			tempVal.tVec3b.Normalize(tempVal.tVec3b);
			tempVal.tVec3b.z = 0f;
			tempVal.tVec2a.x = pos.x;
			tempVal.tVec2a.y = pos.y;
			myMath.vec2Subtract(tempVal.tVec2a, _touchPos, tempVal.tVec2a);
			tempVal.tVec3c.x = tempVal.tVec2a.x;
			tempVal.tVec3c.y = tempVal.tVec2a.y;
			tempVal.tVec3c.z = 0f;
			len = myMath.vec3Dot(tempVal.tVec3c, tempVal.tVec3b); //射影判定
			if(len > _touchSize) return false;
		}
		return true;
	}
}
