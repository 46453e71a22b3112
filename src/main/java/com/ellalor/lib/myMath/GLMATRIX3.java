/*
 * A public 3x3 float matrix. New instances are all zeros, and it can be zeroed, set to identity,
 * or copied element by element from another matrix.
 */
package com.ellalor.lib.myMath;

// 3次元正方行列クラス
public class GLMATRIX3{
	public GLMATRIX3(){ 
		m = new float[3][3];
	}
	// データを初期化
	public void clear(){ m[0][0]=m[0][1]=m[0][2]=m[1][0]=m[1][1]=m[1][2]=m[2][0]=m[2][1]=m[2][2]=0.0f;}
	// 単位行列
	public void identity(){ clear(); m[0][0]=m[1][1]=m[2][2]=1.0f; }
	
	/**
	 * Copies the values rather than sharing the array, so the two matrices stay independent.
	 */
	public void assign(final GLMATRIX3 _srcm){ // データをコピー
		m[0][0]=_srcm.m[0][0];	m[0][1]=_srcm.m[0][1];	m[0][2]=_srcm.m[0][2];
		m[1][0]=_srcm.m[1][0];	m[1][1]=_srcm.m[1][1];	m[1][2]=_srcm.m[1][2];
		m[2][0]=_srcm.m[2][0];	m[2][1]=_srcm.m[2][1];	m[2][2]=_srcm.m[2][2];	
	}
	
	// 中身
	public float[][] m;
}
