/*
 * Holds camera and screen settings in public fields. update rebuilds four matrices from them: a
 * view matrix from position, target and up vector; a projection from field of view, aspect ratio
 * and clip distances; their product; and a 2D matrix from the screen size. Set the fields before
 * calling update. The getters return the same objects every time, so callers see the results of
 * later updates.
 */
package com.ellalor.lib.myGL;

import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.myMath;

public class camera {
	public void update(){
		myMath.MatrixLookAt( getViewMat(), mCamPos, mCamAt, mCamUp );
		myMath.MatrixPerspectiveFov( getProjMat(), mProjGakaku, mProjAspect, mProjNearClip, mProjFarClip );
		// Must come after the two lines above, because it reads the view and projection matrices
		// they have just written.
		myMath.multiMat4( getViewProjmat(), getViewMat(), getProjMat() );
		myMath.MatrixMyScreenToGLScreen( get2DProjMat(), mScreenW, mScreenH ); 
	}
	
	public GLMATRIX4 getViewMat(){ return mViewMat; }
	public GLMATRIX4 getProjMat(){ return mProjMat; }
	public GLMATRIX4 getViewProjmat(){ return mViewProjmat; }
	public GLMATRIX4 get2DProjMat(){ return m2DProjMat; }
	
	public int mScreenW, mScreenH; 	// スクリーンの大きさ
	public GLVEC3 mCamPos = new GLVEC3();			// カメラ位置
	public GLVEC3 mCamAt = new GLVEC3();			// 向き
	public GLVEC3 mCamUp = new GLVEC3();			// 上方向
	public float mProjAspect;		// アスペクト比
	public float mProjGakaku;		// 画角(今のところFOV使う時だけ)
	public float mProjNearClip;		// 一番近いクリップ距離
	public float mProjFarClip;		// 一番遠いクリップ距離

	// 中身
	private final GLMATRIX4 mViewMat = new GLMATRIX4(); 	// ビュー行列
	private final GLMATRIX4 mProjMat = new GLMATRIX4(); 	// プロジェクション行列
	private final GLMATRIX4 mViewProjmat = new GLMATRIX4(); // ビュープロジェクション合成
	private final GLMATRIX4 m2DProjMat = new GLMATRIX4();			// 2D用
}
