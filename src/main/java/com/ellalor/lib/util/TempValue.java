/*
 * Holds preallocated objects for reuse as scratch values: two GLMATRIX4, two GLMATRIX3, two
 * GLVEC2, three GLVEC3 and three GLVEC4. The final fields fix which objects are held, not their
 * contents, so callers sharing an instance share the values.
 */
package com.ellalor.lib.util;

import com.ellalor.lib.myMath.GLMATRIX3;
import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.GLVEC4;

public class TempValue {
	public final GLMATRIX4 tMat4a = new GLMATRIX4();
	public final GLMATRIX4 tMat4b = new GLMATRIX4();
	public final GLMATRIX3 tMat3a = new GLMATRIX3();
	public final GLMATRIX3 tMat3b = new GLMATRIX3();
	public final GLVEC2 tVec2a = new GLVEC2();
	public final GLVEC2 tVec2b = new GLVEC2();
	public final GLVEC3 tVec3a = new GLVEC3();
	public final GLVEC3 tVec3b = new GLVEC3();
	public final GLVEC3 tVec3c = new GLVEC3();
	public final GLVEC4 tVec4a = new GLVEC4();
	public final GLVEC4 tVec4c = new GLVEC4();
	public final GLVEC4 tVec4b = new GLVEC4();
}
