/*
 * A 4D float vector with public x, y, z and w, built on myMath helpers for scaling, dot-based
 * length and division. Building or assigning from a smaller vector copies the components it has
 * and sets the rest to 0. For example, a GLVEC3 gives w = 0.
 */
package com.ellalor.lib.myMath;

public class GLVEC4 {
	public GLVEC4(){ x = y = z = w = 0.0f; }
	public GLVEC4(float _x, float _y, float _z, float _w){ x=_x; y=_y; z=_z; w=_w;}
	public GLVEC4(final GLVEC4 _vec){ x=_vec.x; y=_vec.y; z=_vec.z; w=_vec.w; }
	public GLVEC4(final GLVEC3 _vec){ x=_vec.x; y=_vec.y; z=_vec.z; w=0.0f; } 
	public GLVEC4(final GLVEC2 _vec){ x=_vec.x; y=_vec.y; z=0.0f;   w=0.0f; }
	
	// 拡大
	public GLVEC4 Scale(float _scale){
		return myMath.vec4Scale(this, _scale);
	}
	public GLVEC4 Scale(GLVEC4 _dst, float _scale){
		return myMath.vec4Scale(_dst, this, _scale);
	}
	// 長さ
	public float Length(){
		// Length includes w, so (1,1,1,1) has length 2 instead of the 3D length of about 1.732.
		double temp = myMath.vec4Dot(this, this);
		return (float)java.lang.Math.sqrt(temp);
	}
	// 正規化
	public GLVEC4 Normalize(){
		final float length = Length();
		return myMath.vec4Div(this, length);
	}
	
	public void assign(float _x, float _y, float _z, float _w){ x=_x; y=_y; z=_z; w=_w; } // データをコピー
	public void assign(final GLVEC4 _srcm){  x=_srcm.x; y=_srcm.y; z=_srcm.z; w=_srcm.w; } // データをコピー
	public void assign(final GLVEC3 _srcm){  x=_srcm.x; y=_srcm.y; z=_srcm.z; w=0.0f;     } // データをコピー
	public void assign(final GLVEC2 _srcm){  x=_srcm.x; y=_srcm.y; z=0.0f;   w=0.0f;     } // データをコピー
	
	// 中身
	public float x, y, z, w;	
}
