/*
 * Builds a 2D object's model matrix from scale, Z rotation and position, then applies an optional
 * offset matrix. The scratch matrices come from one static TempValue shared by all instances.
 */
package com.ellalor.lib.object;

import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.util.TempValue;

public abstract class game_object_2d extends game_object {

	private static final TempValue tempVal = new TempValue();
	
	public GLVEC2 mPosition = new GLVEC2();
	public float  mRotate   = 0.0f;
	public GLVEC2 mScale    = new GLVEC2(1.0f,1.f);
	private GLVEC4 mColor  = new GLVEC4(1.0f,1.0f,1.0f,1.0f);
	
	public GLMATRIX4 mModelMat = new GLMATRIX4();
	
	//オフセットモデルマ
	public GLMATRIX4 mOffsetModelMat = new GLMATRIX4();
	
	@Override
	public void updateModelMatrix(){
		if(isEnable() == false){
			return;
		}
		// Scale is multiplied by the Z rotation, and a zero angle uses identity instead of
		// building a rotation. The position is then written into row 3 as translation, with z
		// forced to 0.
		myMath.scaleMat4(tempVal.tMat4a, mScale.x, mScale.y, 1.0f);
		if(mRotate != 0.0f){
			myMath.rotateZMat4(tempVal.tMat4b, mRotate);
		}
		else{
			tempVal.tMat4b.identity();
		}
		myMath.multiMat4(mModelMat, tempVal.tMat4a, tempVal.tMat4b);
		mModelMat.m[3][0] = mPosition.x;
		mModelMat.m[3][1] = mPosition.y;
		mModelMat.m[3][2] = 0.0f;
		
		// The offset goes on the left of the computed matrix; setting mOffsetModelMat to null
		// skips this step.
		if(mOffsetModelMat != null){
			tempVal.tMat4a.assign(mModelMat);
			myMath.multiMat4(mModelMat, mOffsetModelMat, tempVal.tMat4a);
		}
		
	}
	
	public GLVEC4 getColor(){
		return mColor;
	}
	
	/**
	 * Stores the given vector itself, while the float overload writes into the current one.
	 */
	public void setColor(GLVEC4 _color){
		this.mColor = _color;
	}
	
	public void setColor(float _r,float _g,float _b,float _a){
		mColor.x = _r;
		mColor.y = _g;
		mColor.z = _b;
		mColor.w = _a;
	}

}
