/*
 * A 2D float vector with public x and y. Scaling, length and normalizing go through myMath
 * helpers. The assign overloads copy only x and y from a vector of any size.
 */
package com.ellalor.lib.myMath;

public class GLVEC2 {
	public GLVEC2(){ x = y = 0.0f; }
	public GLVEC2(float _x, float _y){ x=_x; y=_y; }
	public GLVEC2(final GLVEC2 _vec){ x=_vec.x; y=_vec.y; }
	
	// 拡大
	public GLVEC2 Scale(float _scale){
		return myMath.vec2Scale(this, _scale);
	}
	public GLVEC2 Scale( GLVEC2 _dst, float _scale){
		return myMath.vec2Scale(_dst, this, _scale);
	}

	// 長さ
	public float Length(){
		// Length is the square root of the vector's dot product with itself, so (3,4) gives 5.
		double temp = myMath.vec2Dot(this, this);
		return (float)java.lang.Math.sqrt(temp);
	}
	
	// 正規化
	public GLVEC2 Normalize(){
		// The length is computed first and then passed to vec2Div as the divisor.
		final float length = Length();
		return myMath.vec2Div(this, length);
	}
	public void assign(float _x, float _y){ x=_x; y=_y;} // データをコピー
	public void assign(final GLVEC4 _srcm){x=_srcm.x; y=_srcm.y;} // データをコピー
	public void assign(final GLVEC3 _srcm){x=_srcm.x; y=_srcm.y;} // データをコピー
	public void assign(final GLVEC2 _srcm){x=_srcm.x; y=_srcm.y;} // データをコピー
	// 中身
	public float x,y;	
}
