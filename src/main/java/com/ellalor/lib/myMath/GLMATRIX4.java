/*
 * A 4x4 float matrix held in a public m array. It can be created as identity, as a copy of another
 * matrix, or from a flat array, and fbuffer returns it as a FloatBuffer for GL calls.
 */
package com.ellalor.lib.myMath;

import java.nio.FloatBuffer;

// ４次元正方行列クラス
public class GLMATRIX4{
	public GLMATRIX4() {
		m = new float[4][4];
		identity();
	}
	
	public GLMATRIX4(final GLMATRIX4 _mat) {
		m = new float[4][4];
		assign(_mat);
	}
	
	public GLMATRIX4(final float _m[]) {		
		m = new float[4][4];
		int len = _m.length;
		int mem_len = m[0].length * m.length;
		// Fills row by row: element i goes to m[i/4][i&3], so element 5 lands in m[1][1]. Elements
		// past the sixteenth are ignored, and a shorter array leaves the remaining entries at
		// zero.
		for(int i=0; i<len && i<mem_len; i++){
			m[i/4][i&3] = _m[i];
		}	
	}
		
	// データを初期化
	public void clear(){ m[0][0]=m[0][1]=m[0][2]=m[0][3]=m[1][0]=m[1][1]=m[1][2]=m[1][3]=m[2][0]=m[2][1]=m[2][2]=m[2][3]=m[3][0]=m[3][1]=m[3][2]=m[3][3]=0.0f;}
	
	// 単位行列
	public void identity(){ clear(); m[0][0]=m[1][1]=m[2][2]=m[3][3]=1.0f; }
	// データをコピー
	public void assign(final GLMATRIX4 _srcm){
		m[0][0]=_srcm.m[0][0];	m[0][1]=_srcm.m[0][1];	m[0][2]=_srcm.m[0][2];  m[0][3]=_srcm.m[0][3];
		m[1][0]=_srcm.m[1][0];	m[1][1]=_srcm.m[1][1];	m[1][2]=_srcm.m[1][2];  m[1][3]=_srcm.m[1][3];
		m[2][0]=_srcm.m[2][0];	m[2][1]=_srcm.m[2][1];	m[2][2]=_srcm.m[2][2];  m[2][3]=_srcm.m[2][3];
		m[3][0]=_srcm.m[3][0];	m[3][1]=_srcm.m[3][1];	m[3][2]=_srcm.m[3][2];	m[3][3]=_srcm.m[3][3];
	}
	// バッファに変換
	public FloatBuffer fbuffer(){
		// mFB is static and shared by every matrix, so each fbuffer call overwrites what an
		// earlier call returned. Only its first 16 floats are written.
		mFB.put(m[0]);
		mFB.put(m[1]);
		mFB.put(m[2]);
		mFB.put(m[3]);
		mFB.position(0);
		return mFB;
	}
	
	// 中身
	public float[][] m;
	private static FloatBuffer mFB = FloatBuffer.allocate(16*4);
}
