/*
 * Builds a 3D object's model matrix from scale, per-axis rotation in an adjustable order and
 * position, then applies an optional offset matrix. When a billboard matrix is set, it replaces
 * the Euler rotation, so the object takes on the stored inverse view rotation. The class also
 * keeps a planar shadow projection built from a light position and a receiving plane. The scratch
 * matrices and ordering arrays are static, so every instance shares them.
 */
package com.ellalor.lib.object;

import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.util.TempValue;

import javax.microedition.khronos.opengles.GL10;

public abstract class game_object_3d extends game_object{

	private static final TempValue tempVal = new TempValue();
	
	public GLVEC3 mPosition 	= new GLVEC3();
	public GLVEC3 mRotate   	= new GLVEC3();
	public GLVEC3 mRotatePrio 	= new GLVEC3(0.0f,0.0f,0.0f);
	public GLVEC3 mScale    	= new GLVEC3(1.0f,1.f,1.f);
	
	public GLMATRIX4 mModelMat = new GLMATRIX4();
	
	//オフセットモデルマ
	public GLMATRIX4 mOffsetModelMat = new GLMATRIX4();

	private GLVEC4 mColor  = new GLVEC4(1.0f,1.0f,1.0f,1.0f);
	
	private GLMATRIX4 mInvViewMat;
	
	private GLMATRIX4 mPlaneShadowProjMat= new GLMATRIX4();
	private boolean   mbEnablePlaneShadow = false;
	
	/**
	 * Shared scratch for sorting the three rotation priorities. It is reset at the start of every
	 * sort, so values left over from a previous call do not matter.
	 */
	static final float temp_prio[] = new float[3];
	static final int   temp_order[] = {0,1,2};
	/**
	 * Holds the index pairs (1,0), (2,1) and (1,0), which are compared in turn to sort three
	 * entries.
	 */
	static final int   temp_hikaku[] = {1,0,2,1,1,0};
	
	/**
	 * Starts from identity and applies scale. It then applies either the inverse view matrix or
	 * the ordered X/Y/Z rotations, and finally writes the position into row 3. A null argument
	 * skips its step.
	 */
	public static GLMATRIX4 updateModelMatrix(GLMATRIX4 _dstMat,GLVEC3 _scale,GLVEC3 _rotate,GLVEC3 _rotatePrio,GLVEC3 _pos,GLMATRIX4 _invMat){
		_dstMat.identity();
		if(_scale != null){
			myMath.scaleMat4(_dstMat, _scale.x, _scale.y, _scale.z);
		}
		if(_invMat != null){
			tempVal.tMat4a.assign(_dstMat);
			myMath.multiMat4(_dstMat, tempVal.tMat4a, _invMat);
		}
		else if(_rotate != null){
			GLVEC3 rotatePrio;
			if(_rotatePrio == null){
				rotatePrio = new GLVEC3(1.0f, 1.0f, 1.0f);
			}
			else{
				rotatePrio = _rotatePrio;
			}
			temp_prio[0] = rotatePrio.x;
			temp_prio[1] = rotatePrio.y;
			temp_prio[2] = rotatePrio.z;
			
			temp_order[0] = 0;
			temp_order[1] = 1;
			temp_order[2] = 2;
			
			temp_hikaku[0] = 1;
			temp_hikaku[1] = 0;
			temp_hikaku[2] = 2;
			temp_hikaku[3] = 1;
			temp_hikaku[4] = 1;
			temp_hikaku[5] = 0;
			
			// Each pass swaps when the first index of the pair has a higher priority, so
			// temp_order ends in descending priority and ties keep X, Y, Z. Example: priorities
			// x=3, y=1, z=2 swap only at the second pair, giving the order X, Z, Y.
			for (int i=0; i<3; i++){
				int n = temp_hikaku[i<<1];
				int m = temp_hikaku[(i<<1)+1];
				if(temp_prio[n] > temp_prio[m]){
					int to = temp_order[m];
					temp_order[m] = temp_order[n];
					temp_order[n] = to;
					float tp = temp_prio[m];
					temp_prio[m] = temp_prio[n];
					temp_prio[n] = tp;
				}
				
			}
			// Each rotation is multiplied onto the right of the matrix built so far, and a zero
			// angle skips its axis.
			for(int i=0;i<3;i++){
				tempVal.tMat4a.assign(_dstMat);
				switch (temp_order[i]) {

				case 0:{
						if (_rotate.x != 0.0f){
							myMath.multiMat4(_dstMat, tempVal.tMat4a, myMath.rotateXMat4(tempVal.tMat4b, _rotate.x));
						}
					}
					break;
					
				case 1:{
						if (_rotate.y != 0.0f){
							myMath.multiMat4(_dstMat, tempVal.tMat4a, myMath.rotateYMat4(tempVal.tMat4b, _rotate.y));
						}
					}
					break;
				
				case 2:{
						if (_rotate.z != 0.0f){
							myMath.multiMat4(_dstMat, tempVal.tMat4a, myMath.rotateZMat4(tempVal.tMat4b, _rotate.z));
						}
					}
					break;
				}
			}
		}
		
		if(_pos != null){
			_dstMat.m[3][0] = _pos.x;
			_dstMat.m[3][1] = _pos.y;
			_dstMat.m[3][2] = _pos.z;
		}
		
		return _dstMat;
		
	}
	
	@Override
	public void updateModelMatrix(){
		if(isEnable() == false){
			return;
		}
		// mRotatePrio starts as all zeros, so rotations run in X, Y, Z order unless priorities are
		// set.
		mModelMat = updateModelMatrix(mModelMat,mScale,mRotate,mRotatePrio,mPosition,mInvViewMat);
		if(mOffsetModelMat != null){
			tempVal.tMat4a.assign(mModelMat);
			myMath.multiMat4(mModelMat, mOffsetModelMat, tempVal.tMat4a);
		}
	}
	
	public void rendering(GL10 _gl){};
	
	public void rendering(GL10 _gl,GLMATRIX4 _modelMat,GLVEC4 _color){};
	
	/**
	 * Translation is cleared so that only the view's rotation is carried into the model matrix.
	 */
	public void enableBillBoard(GLMATRIX4 _viewMat){
		mInvViewMat = myMath.inverseMat4(_viewMat);
		mInvViewMat.m[3][0] = 0.0f;
		mInvViewMat.m[3][1] = 0.0f;
		mInvViewMat.m[3][2] = 0.0f;
	}
	
	/**
	 * Unlike enableBillBoard, this takes a matrix that is already inverted and does not clear its
	 * translation row. updateModelMatrix overwrites that row with mPosition.
	 */
	public void enableBillBoardWithInvViewMat(GLMATRIX4 _invViewMat){
		mInvViewMat = new GLMATRIX4(_invViewMat);
	}
	
	public void disableBillBoard(){
		mInvViewMat = null;
	}
	
	public GLMATRIX4 getInvViewMat(){
		return mInvViewMat;
	}

	/**
	 * The shadow matrix is computed only here, so moving the light or the plane later needs
	 * another call.
	 */
	public void enablePlaneShadow(GLVEC4 _lightPos,GLVEC4 _recievedPlane)
	{
		mbEnablePlaneShadow = true;
		myMath.perspectiveShadowMatrix(mPlaneShadowProjMat, _lightPos, _recievedPlane);
	}

	public void disablePlaneShadow()
	{
		mbEnablePlaneShadow = false;
	}
	
	/**
	 * Returns null while planar shadows are disabled, even though the last matrix is kept.
	 */
	public GLMATRIX4 getPlaneShadowMat()
	{
		return isEnablePlaneShadow() == true ? mPlaneShadowProjMat : null;
	}
	
	/**
	 * @return color
	 */
	public GLVEC4 getColor() {
		return mColor;
	}

	/**
	 * @param _Color セットする color
	 */
	public void setColor(GLVEC4 _Color) {
		// A non-null color is copied into the current vector; null replaces it with opaque white.
		if(_Color != null){
			this.mColor.assign(_Color);
		}
		else{
			mColor = new GLVEC4(1.0f,1.0f,1.0f,1.0f);
		}

	}
	
	public void setColor(float _r,float _g,float _b,float _a){
		mColor.x = _r;
		mColor.y = _g;
		mColor.z = _b;
		mColor.w = _a;
	}

	public void setOffsetModelMat(GLMATRIX4 _offsetModelMat)
	{
		this.mOffsetModelMat = _offsetModelMat;
	}

	public boolean isEnablePlaneShadow() {
		return mbEnablePlaneShadow;
	}
	
}
