/*
 * A 3D float vector with public x, y and z, built on myMath helpers for scaling, dot-based length
 * and division. Normalize can write into a new vector, a given one, or the vector itself. Building
 * or assigning from a GLVEC2 sets z to 0.
 */
package com.ellalor.lib.myMath;

public class GLVEC3 {
	public GLVEC3(){ x = y = z = 0.0f; }
	public GLVEC3(float _x, float _y, float _z){ x=_x; y=_y; z=_z; }
	public GLVEC3(final GLVEC3 _vec){ x=_vec.x; y=_vec.y; z=_vec.z; }
	public GLVEC3(final GLVEC2 _vec){ x=_vec.x; y=_vec.y; z=0.0f; }
	
	// 拡大
	public GLVEC3 Scale(float _scale){
		return myMath.vec3Scale(this, _scale);
	}
	// 拡大（自分自身も変化する）
	public GLVEC3 ScaleOwn(float _scale){
		return myMath.vec3Scale(this, this, _scale);
	}
	// 拡大
	public GLVEC3 Scale(GLVEC3 _dst, float _scale){
		return myMath.vec3Scale(_dst, this, _scale);
	}
	// 長さ
	public float Length(){
		double temp = myMath.vec3Dot(this, this);
		return (float)java.lang.Math.sqrt(temp);
	}
	// 正規化(自分は変化しない)
	public GLVEC3 Normalize(){
		// Passes a new vector as the target, so this vector keeps its values. NormalizeOwn passes
		// this instead.
		return Normalize(new GLVEC3()); 
	}
	// 正規化（自分自身も変化する）
	public GLVEC3 NormalizeOwn(){
		return Normalize(this);
	}
	// 正規化
	public GLVEC3 Normalize(GLVEC3 _dst){
		// The length is taken before vec3Div runs, so writing the result into this cannot change
		// the divisor.
		final float length = Length();
		return myMath.vec3Div(_dst, this, length);
	}
	
	public void assign(float _x, float _y, float _z){ x=_x; y=_y; z=_z;} // データをコピー
	public void assign(final GLVEC4 _srcm){ x=_srcm.x; y=_srcm.y; z=_srcm.z; } // データをコピー
	public void assign(final GLVEC3 _srcm){ x=_srcm.x; y=_srcm.y; z=_srcm.z; } // データをコピー
	public void assign(final GLVEC2 _srcm){ x=_srcm.x; y=_srcm.y; z=0.0f;    } // データをコピー
	// 中身
	public float x, y, z;	
}
