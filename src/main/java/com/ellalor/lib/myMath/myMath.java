/*
 * Static float math for 2-, 3- and 4-component vectors and 3x3/4x4 matrices: element-wise
 * arithmetic, dot and cross products, camera and projection matrices, affine and projective
 * transforms, products, transposes and a 4x4 inverse. Matrices are indexed m[row][column], and
 * vectors are rows multiplied on the left, so translation sits in the last row and v * (A * B)
 * applies A before B. Most operations come in pairs: one allocates a fresh result, and the other
 * writes into a caller-supplied destination and returns it, so calls can chain without allocating.
 * Four methods (vec3cross, defCamUp, MatrixLookAt and transformCoordVec3) borrow scratch vectors
 * from one shared TempValue, so anything left in those vectors by one call is overwritten by the
 * next.
 */
package com.ellalor.lib.myMath;

import com.ellalor.lib.util.AssertUtil;
import com.ellalor.lib.util.TempValue;

/**
 * 数学関数
 */
public final class myMath
{
    /** 円周率 */
    public static final float PI = 3.1415925f;

    /**
     * Single scratch holder whose tVec3a, tVec3b and tVec3c vectors stand in for temporaries
     * inside vec3cross, defCamUp, MatrixLookAt and transformCoordVec3. Its contents mean something
     * only during one of those calls.
     */
    private static final TempValue tval = new TempValue();

	/** カメラの上ベクトルのデフォルト値 */
    private static GLVEC3 DEF_CAM_UP = new GLVEC3(0.0f, 1.0f, 0.0f);

	/**
	 * 度をラジアンに変換する関数
	 * @param deg	度
	 * @return	ラジアン
	 */
	public static float toRadian(float deg)
	{
		// Uses this class's float PI, not Math.PI, so 180 degrees yields exactly the PI defined
		// here and 90 yields PI / 2. The rotate and perspective methods pass their angles to
		// Math.cos, Math.sin and Math.tan, so they take radians, which is what this produces.
		return	myMath.PI * deg / 180.0f;
	}

    
	/**
	 * 余接関数
	 * 
	 */

	public static double COT(double _v)
	{
                // Works in double radians. At 0, Math.tan returns 0.0, so the result is positive
                // infinity rather than an exception.
                return 1.0 / Math.tan(_v);
	}

    /**
     * Every caller receives the same instance. A method holding values in one of its vectors must
     * finish reading them before calling another method that writes the same vector.
     */
    private static synchronized TempValue getTempVal()
    {
        return tval;
    }

    public static GLVEC2 vec2Add(GLVEC2 _vec1, GLVEC2 _vec2)
    {
        return new GLVEC2(_vec1.x + _vec2.x, _vec1.y + _vec2.y);
    }

    /**
     * Each component is read and written only at its own index, so _dst may be the same object as
     * either input; vec2Add(a, a, b) adds b into a in place.
     */
    public static GLVEC2 vec2Add(GLVEC2 _dst, GLVEC2 _vec1, GLVEC2 _vec2)
    {
        _dst.x = _vec1.x + _vec2.x;
        _dst.y = _vec1.y + _vec2.y;
        return _dst;
    }

    public static GLVEC3 vec3Add(GLVEC3 _vec1, GLVEC3 _vec2)
    {
        return new GLVEC3(_vec1.x + _vec2.x, _vec1.y + _vec2.y, _vec1.z
                + _vec2.z);
    }

    /**
     * As in the 2D form, _dst may equal an input, because each component uses only its own index.
     */
    public static GLVEC3 vec3Add(GLVEC3 _dst, GLVEC3 _vec1, GLVEC3 _vec2)
    {
        _dst.x = _vec1.x + _vec2.x;
        _dst.y = _vec1.y + _vec2.y;
        _dst.z = _vec1.z + _vec2.z;
        return _dst;
    }

    public static GLVEC4 vec4Add(GLVEC4 _vec1, GLVEC4 _vec2)
    {
        return new GLVEC4(_vec1.x + _vec2.x, _vec1.y + _vec2.y, _vec1.z
                + _vec2.z, _vec1.w + _vec2.w);
    }

    /**
     * w is added like the other components, so adding two points that each have w = 1 gives w = 2,
     * not another point with w = 1.
     */
    public static GLVEC4 vec4Add(GLVEC4 _dst, GLVEC4 _vec1, GLVEC4 _vec2)
    {
        _dst.x = _vec1.x + _vec2.x;
        _dst.y = _vec1.y + _vec2.y;
        _dst.z = _vec1.z + _vec2.z;
        _dst.w = _vec1.w + _vec2.w;
        return _dst;
    }

    public static GLVEC2 vec2Subtract(GLVEC2 _vec1, GLVEC2 _vec2)
    {
       // Delegates to the destination form with a fresh GLVEC2, so both forms share one formula.
       // The result is _vec1 minus _vec2; for example, (5,3) - (2,1) = (2,2).
       return vec2Subtract(new GLVEC2(), _vec1, _vec2);
    }

    public static GLVEC2 vec2Subtract(GLVEC2 _dst, GLVEC2 _vec1, GLVEC2 _vec2)
    {
        _dst.x = _vec1.x - _vec2.x;
        _dst.y = _vec1.y - _vec2.y;
        return _dst;
    }

    public static GLVEC3 vec3Subtract(GLVEC3 _vec1, GLVEC3 _vec2)
    {
        return vec3Subtract(new GLVEC3(), _vec1, _vec2);
    }

    public static GLVEC3 vec3Subtract(GLVEC3 _dst, GLVEC3 _vec1, GLVEC3 _vec2)
    {
        _dst.x = _vec1.x - _vec2.x;
        _dst.y = _vec1.y - _vec2.y;
        _dst.z = _vec1.z - _vec2.z;
        return _dst;
    }

    public static GLVEC4 vec4Subtract(GLVEC4 _vec1, GLVEC4 _vec2)
    {
        return vec4Subtract(new GLVEC4(), _vec1, _vec2);
    }

    /**
     * Subtracting two points that each have w = 1 gives w = 0, the homogeneous form of a
     * direction.
     */
    public static GLVEC4 vec4Subtract(GLVEC4 _dst, GLVEC4 _vec1, GLVEC4 _vec2)
    {
        _dst.x = _vec1.x - _vec2.x;
        _dst.y = _vec1.y - _vec2.y;
        _dst.z = _vec1.z - _vec2.z;
        _dst.w = _vec1.w - _vec2.w;
        return _dst;
    }

    public static GLVEC2 vec2Div(GLVEC2 _vec1, float _div)
    {
        return vec2Div(new GLVEC2(), _vec1, _div);
    }

    /**
     * There is no zero check. A _div of 0 follows float rules: nonzero components become infinite
     * and zero components become NaN, so (1,0) / 0 = (Infinity, NaN), and no exception is thrown.
     */
    public static GLVEC2 vec2Div(GLVEC2 _dst, GLVEC2 _vec1, float _div)
    {
        _dst.x = _vec1.x / _div;
        _dst.y = _vec1.y / _div;
        return _dst;
    }

    public static GLVEC3 vec3Div(GLVEC3 _vec1, float _div)
    {
        return vec3Div(new GLVEC3(), _vec1, _div);
    }

    /**
     * Follows the same float division rules as vec2Div, and _dst may alias _vec1.
     */
    public static GLVEC3 vec3Div(GLVEC3 _dst, GLVEC3 _vec1, float _div)
    {
        _dst.x = _vec1.x / _div;
        _dst.y = _vec1.y / _div;
        _dst.z = _vec1.z / _div;
        return _dst;
    }

    public static GLVEC4 vec4Div(GLVEC4 _vec1, float _div)
    {
        return vec4Div(new GLVEC4(), _vec1, _div);
    }

    /**
     * w is divided as well, so dividing a point with w = 1 by 2 leaves w = 0.5.
     */
    public static GLVEC4 vec4Div(GLVEC4 _dst, GLVEC4 _vec1, float _div)
    {
        _dst.x = _vec1.x / _div;
        _dst.y = _vec1.y / _div;
        _dst.z = _vec1.z / _div;
        _dst.w = _vec1.w / _div;
        return _dst;
    }

    public static GLVEC2 vec2Scale(GLVEC2 _vec1, float _scl)
    {
        return vec2Scale(new GLVEC2(), _vec1, _scl);
    }

    /**
     * A negative scale reverses the direction: (1,-2) * -3 = (-3,6). _dst may alias _vec1.
     */
    public static GLVEC2 vec2Scale(GLVEC2 _dst, GLVEC2 _vec1, float _scl)
    {
        _dst.x = _vec1.x * _scl;
        _dst.y = _vec1.y * _scl;
        return _dst;
    }

    public static GLVEC3 vec3Scale(GLVEC3 _vec1, float _scl)
    {
        return vec3Scale(new GLVEC3(), _vec1, _scl);
    }

    public static GLVEC3 vec3Scale(GLVEC3 _dst, GLVEC3 _vec1, float _scl)
    {
        _dst.x = _vec1.x * _scl;
        _dst.y = _vec1.y * _scl;
        _dst.z = _vec1.z * _scl;
        return _dst;
    }

    public static GLVEC4 vec4Scale(GLVEC4 _vec1, float _scl)
    {
        return vec4Scale(new GLVEC4(), _vec1, _scl);
    }

    /**
     * Scales w too, so (1,2,3,1) * 2 = (2,4,6,2), which is the same point after a divide by w.
     */
    public static GLVEC4 vec4Scale(GLVEC4 _dst, GLVEC4 _vec1, float _scl)
    {
        _dst.x = _vec1.x * _scl;
        _dst.y = _vec1.y * _scl;
        _dst.z = _vec1.z * _scl;
        _dst.w = _vec1.w * _scl;
        return _dst;
    }

    /**
     * Writes the midpoint into _dst and returns nothing, unlike the other destination forms, so it
     * cannot be chained. For example, (0,0) and (4,2) give (2,1).
     */
    public static void vec2Center(GLVEC2 _dst, GLVEC2 _vec1, GLVEC2 _vec2)
    {
        _dst.x = (_vec1.x + _vec2.x) / 2.0f;
        _dst.y = (_vec1.y + _vec2.y) / 2.0f;
    }

    /**
     * Same per-component midpoint rule in 3D, so _dst may be either input.
     */
    public static void vec3Center(GLVEC3 _dst, GLVEC3 _vec1, GLVEC3 _vec2)
    {
        _dst.x = (_vec1.x + _vec2.x) / 2.0f;
        _dst.y = (_vec1.y + _vec2.y) / 2.0f;
        _dst.z = (_vec1.z + _vec2.z) / 2.0f;
    }

    public static void vec4Center(GLVEC4 _dst, GLVEC4 _vec1, GLVEC4 _vec2)
    {
        _dst.x = (_vec1.x + _vec2.x) / 2.0f;
        _dst.y = (_vec1.y + _vec2.y) / 2.0f;
        _dst.z = (_vec1.z + _vec2.z) / 2.0f;
        _dst.w = (_vec1.w + _vec2.w) / 2.0f;
    }

    /**
     * For unit-length inputs the result is the cosine of the angle between them; (1,0)·(0,1) = 0
     * for perpendicular vectors.
     */
    public static float vec2Dot(GLVEC2 _vec1, GLVEC2 _vec2)
    {
        return (_vec1.x * _vec2.x + _vec1.y * _vec2.y);
    }

    public static float vec3Dot(GLVEC3 _vec1, GLVEC3 _vec2)
    {
        // MatrixLookAt uses this to express the eye position in the camera basis.
        return (_vec1.x * _vec2.x + _vec1.y * _vec2.y + _vec1.z * _vec2.z);
    }

    /**
     * Includes w. For a plane (a,b,c,d) and a point with w = 1, this is the value of the plane
     * equation at that point.
     */
    public static float vec4Dot(GLVEC4 _vec1, GLVEC4 _vec2)
    {
        return (_vec1.x * _vec2.x + _vec1.y * _vec2.y + _vec1.z * _vec2.z
                + _vec1.w * _vec2.w);
    }

    /**
     * A freshly allocated destination never aliases an input, so the scratch copy in the
     * destination form is skipped.
     */
    public static GLVEC3 vec3cross(GLVEC3 _vec1, GLVEC3 _vec2)
    {
        return vec3cross(new GLVEC3(), _vec1, _vec2);
    }

    /**
     * Computes the right-handed cross product, so (1,0,0) x (0,1,0) = (0,0,1). Swapping the inputs
     * negates the result.
     */
    public static GLVEC3 vec3cross(GLVEC3 _dst, GLVEC3 _vec1, GLVEC3 _vec2)
    {
        final TempValue tempVal = myMath.getTempVal();
        GLVEC3 s1 = _vec1;
        GLVEC3 s2 = _vec2;
        // Each output component reads two components of each input. If _dst is one of the inputs,
        // that input is first copied into the shared tVec3a and read from there; without the copy,
        // writing _dst.x would change the values used for _dst.y and _dst.z. Because tVec3a is
        // overwritten in this case, a caller keeping data in tVec3a must not pass an aliased
        // destination.
        if (_dst == _vec1) {
            tempVal.tVec3a.assign(_vec1);
            s1 = tempVal.tVec3a;
        } else if (_dst == _vec2) {
            tempVal.tVec3a.assign(_vec2);
            s2 = tempVal.tVec3a;
        }
        _dst.x = (s1.y * s2.z - s1.z * s2.y);
        _dst.y = (s1.z * s2.x - s1.x * s2.z);
        _dst.z = (s1.x * s2.y - s1.y * s2.x);
        return _dst;
    }

    /**
     * Derives an up vector perpendicular to the view direction. It crosses the direction with
     * DEF_CAM_UP to get a side vector, then crosses that side vector back with the direction, and
     * writes the normalized result into _dst.
     */
    public static GLVEC3 defCamUp(GLVEC3 _dst, GLVEC3 _camAt, GLVEC3 _camPos)
    {
        final TempValue tempVal = myMath.getTempVal();
        // The direction, side and raw up vectors live in tVec3a, tVec3b and tVec3c. Each vec3cross
        // call gets a destination distinct from both of its inputs, so vec3cross never runs its
        // aliasing copy and vecE in tVec3a stays intact.
        GLVEC3 vecE = myMath.vec3Subtract(tempVal.tVec3a, _camAt, _camPos);
        GLVEC3 vecV = myMath.vec3cross(tempVal.tVec3b, vecE, DEF_CAM_UP);
        // Example: position (0,5,5) looking at the origin gives direction (0,-5,-5), side (5,0,0)
        // and raw up (0,25,-25), which normalizes to about (0,0.707,-0.707). If the direction is
        // parallel to DEF_CAM_UP, the side vector and the raw up vector are both (0,0,0).
        GLVEC3 vecU = myMath.vec3cross(tempVal.tVec3c, vecV, vecE);
        vecU.Normalize(_dst);

        return _dst;
    }

    public static GLMATRIX4 MatrixLookAt(GLVEC3 _ViewPos, GLVEC3 _ViewAt,
            GLVEC3 _ViewUp)
    {
        return MatrixLookAt(new GLMATRIX4(), _ViewPos, _ViewAt, _ViewUp);
    }

    public static GLMATRIX4 MatrixLookAt(GLMATRIX4 _dstMat, GLVEC3 _ViewPos,
            GLVEC3 _ViewAt, GLVEC3 _ViewUp)
    {
        final TempValue tempVal = myMath.getTempVal();
        // Builds an orthonormal camera basis. e is the unit direction from _ViewPos to _ViewAt, v
        // is the unit side vector e x _ViewUp, and u = v x e is the corrected up, already unit
        // length because v and e are perpendicular unit vectors. _ViewUp need not be perpendicular
        // or unit length, but if it is parallel to e the side vector is zero and the basis
        // collapses.
        myMath.vec3Subtract(tempVal.tVec3a, _ViewAt, _ViewPos);
        final GLVEC3 vecE = tempVal.tVec3a.Normalize(tempVal.tVec3a);
        myMath.vec3cross(tempVal.tVec3b, vecE, _ViewUp);
        final GLVEC3 vecV = tempVal.tVec3b.Normalize(tempVal.tVec3b);
        final GLVEC3 vecU = myMath.vec3cross(tempVal.tVec3c, vecV, vecE);
        
        // The basis is stored as columns: side in column 0, up in column 1 and negated forward in
        // column 2. Under the row-vector convention the camera therefore looks down negative z.
        // Column 3 stays (0,0,0,1), so w passes through unchanged.
        _dstMat.m[0][0] = vecV.x;
        _dstMat.m[0][1] = vecU.x;
        _dstMat.m[0][2] = -vecE.x;
        _dstMat.m[0][3] = 0.0f;
        _dstMat.m[1][0] = vecV.y;
        _dstMat.m[1][1] = vecU.y;
        _dstMat.m[1][2] = -vecE.y;
        _dstMat.m[1][3] = 0.0f;
        _dstMat.m[2][0] = vecV.z;
        _dstMat.m[2][1] = vecU.z;
        _dstMat.m[2][2] = -vecE.z;
        _dstMat.m[2][3] = 0.0f;
        // The last row is the eye position expressed in the new basis and negated, so _ViewPos
        // maps to the origin; m[3][2] keeps a plus sign because column 2 holds -e. Example: eye
        // (0,0,5), target at the origin and up (0,1,0) give e = (0,0,-1), v = (1,0,0), u = (0,1,0)
        // and a last row of (0,0,-5,1), so the origin lands at z = -5, in front of the camera.
        _dstMat.m[3][0] = -myMath.vec3Dot(_ViewPos, vecV);
        _dstMat.m[3][1] = -myMath.vec3Dot(_ViewPos, vecU);
        _dstMat.m[3][2] = myMath.vec3Dot(_ViewPos, vecE);
        _dstMat.m[3][3] = 1.0f;

        return _dstMat;
    }

	/**
	 * 透視投影マトリクス Fov
	 * 
	 */
    public static GLMATRIX4 MatrixPerspectiveFov(double _fovy, float _Aspect, float _near, float _far)
    {
        return MatrixPerspectiveFov(new GLMATRIX4(), _fovy, _Aspect, _near,
                _far);
    }

    public static GLMATRIX4 MatrixPerspectiveFov(GLMATRIX4 _dstMat, double _fovy,
            float _Aspect, float _near, float _far)
    {
        //_Aspect = width / height
        
        final float yScale = (float) (1 / Math.tan((float) _fovy / 2));
        // yScale is the cotangent of half the vertical field of view. _fovy is in radians and is
        // cast to float before halving. xScale divides yScale by width / height, so a wider
        // viewport narrows x. For example, _fovy = PI/2 gives yScale 1, and an aspect of 16/9
        // gives xScale 0.5625.
        final float xScale = yScale / _Aspect;

        _dstMat.m[0][0] = xScale;
        _dstMat.m[0][1] = 0.0f;
        _dstMat.m[0][2] = 0.0f;
        _dstMat.m[0][3] = 0.0f;

        _dstMat.m[1][0] = 0.0f;
        _dstMat.m[1][1] = yScale;
        _dstMat.m[1][2] = 0.0f;
        _dstMat.m[1][3] = 0.0f;

        _dstMat.m[2][0] = 0.0f;
        _dstMat.m[2][1] = 0.0f;
        // Maps view-space depth to the -1..1 range after the divide. With _near 1 and _far 100,
        // m[2][2] ≈ -1.0202 and m[3][2] ≈ -2.0202. A point at z = -1 then gets z' = -1 with w = 1,
        // and a point at z = -100 gets z' = 100 with w = 100. Equal _near and _far divide by zero
        // and yield infinite or NaN entries.
        _dstMat.m[2][2] = (_far + _near) / (_near - _far);
        // Copies -z of the input into the output w. transformCoordVec3 later divides by that w,
        // which produces the perspective foreshortening.
        _dstMat.m[2][3] = -1.0f;

        _dstMat.m[3][0] = 0.0f;
        _dstMat.m[3][1] = 0.0f;
        _dstMat.m[3][2] = 2 * _far * _near / (_near - _far);
        // A zero here makes w depend only on the input z, not on the input's own w.
        _dstMat.m[3][3] = 0.0f;

        return _dstMat;
    }

    public static GLMATRIX4 MatrixMyScreenToGLScreen(float width, float height)
    {
        return MatrixMyScreenToGLScreen(new GLMATRIX4(), width, height);
    }

    public static GLMATRIX4 MatrixMyScreenToGLScreen(GLMATRIX4 _dstMat,
            float width, float height)
    {
        // Starts from identity, so only m[1][1] differs: y is multiplied by width / height while
        // x, z and w pass through unchanged. For example, 800 by 480 gives about 1.667. A height
        // of 0 produces an infinite entry.
        _dstMat.identity();
        _dstMat.m[1][1] = width / height;
        return _dstMat;
    }

    public static GLVEC2 transformVec2(GLVEC2 _SrcVec, GLMATRIX3 _Mat)
    {
        return myMath.transformVec2(new GLVEC2(),_SrcVec, _Mat);
    }

    public static GLVEC2 transformVec2(GLVEC2 _dst, GLVEC2 _SrcVec, GLMATRIX3 _Mat)
    {
        // Treats the 2D point as (x, y, 1), so row 2 supplies the translation. Column 2 of the
        // matrix is never read, so there is no projective divide. For example, translateMat3(3,4)
        // moves (1,2) to (4,6).
        _dst.x = _SrcVec.x * _Mat.m[0][0] + _SrcVec.y * _Mat.m[1][0]
                + _Mat.m[2][0];
        _dst.y = _SrcVec.x * _Mat.m[0][1] + _SrcVec.y * _Mat.m[1][1]
                + _Mat.m[2][1];
        return _dst;
    }

    public static GLVEC3 transformVec3(GLVEC3 _SrcVec, GLMATRIX4 _Mat)
    {
        return transformVec3(new GLVEC3(), _SrcVec, _Mat);
    }

    public static GLVEC3 transformVec3(GLVEC3 _dst, GLVEC3 _SrcVec, GLMATRIX4 _Mat)
    {
        // All three results go into locals before _dst is written, so _dst may be the same object
        // as _SrcVec. The source is treated as a point with w = 1, so row 3 adds the translation,
        // but column 3 and the resulting w are ignored. Projection matrices need
        // transformCoordVec3 instead.
        final float x = _SrcVec.x * _Mat.m[0][0] +
                        _SrcVec.y * _Mat.m[1][0] +
                        _SrcVec.z * _Mat.m[2][0] +
                                    _Mat.m[3][0] ;
        final float y = _SrcVec.x * _Mat.m[0][1] +
                        _SrcVec.y * _Mat.m[1][1] +
                        _SrcVec.z * _Mat.m[2][1] +
                                    _Mat.m[3][1] ;
        final float z = _SrcVec.x * _Mat.m[0][2] +
                        _SrcVec.y * _Mat.m[1][2] +
                        _SrcVec.z * _Mat.m[2][2] +
                                    _Mat.m[3][2] ;
        _dst.x = x;
        _dst.y = y;
        _dst.z = z;
        return  _dst;
    }
    
    public static GLVEC3 transformCoordVec3(GLVEC3 _SrcVec, GLMATRIX4 _Mat)
    {
        return transformCoordVec3(new GLVEC3(), _SrcVec, _Mat);
    }
    
    public static GLVEC3 transformCoordVec3(GLVEC3 _dst, GLVEC3 _SrcVec, GLMATRIX4 _Mat)
    {
        // Copying the source into the shared tVec3a first lets _dst be the same object as _SrcVec,
        // since each output line reads all three source components.
        final TempValue t = getTempVal();
        t.tVec3a.assign(_SrcVec);
        _dst.x = t.tVec3a.x * _Mat.m[0][0] + t.tVec3a.y * _Mat.m[1][0] + t.tVec3a.z * _Mat.m[2][0] + _Mat.m[3][0] ;
        _dst.y = t.tVec3a.x * _Mat.m[0][1] + t.tVec3a.y * _Mat.m[1][1] + t.tVec3a.z * _Mat.m[2][1] + _Mat.m[3][1] ;
        _dst.z = t.tVec3a.x * _Mat.m[0][2] + t.tVec3a.y * _Mat.m[1][2] + t.tVec3a.z * _Mat.m[2][2] + _Mat.m[3][2] ;
        // w comes from column 3, and every component is then divided by it. Under the perspective
        // matrix with _near 1 and _far 100, (0,0,-100) gives w = 100 and z = 1. A w of 0, such as
        // the eye point (0,0,0) under that matrix, makes the components infinite or NaN.
        final float w = t.tVec3a.x * _Mat.m[0][3] + t.tVec3a.y * _Mat.m[1][3] + t.tVec3a.z * _Mat.m[2][3] + _Mat.m[3][3]   ;
        _dst.x /= w; _dst.y /= w; _dst.z /= w;
        return  _dst;
    }

    public static GLMATRIX3 translateMat3(float _x, float _y)
    {
        // Translation goes in row 2, the entries transformVec2 adds to the result.
        final GLMATRIX3 mat = new GLMATRIX3();
        mat.m[0][0] = 1.0f;     mat.m[0][1] = 0.0f;     mat.m[0][2] = 0.0f;
        mat.m[1][0] = 0.0f;     mat.m[1][1] = 1.0f;     mat.m[1][2] = 0.0f;
        mat.m[2][0] = _x;       mat.m[2][1] = _y;       mat.m[2][2] = 1.0f;

        return mat;
    }

    public static GLMATRIX4 translateMat4(float _x, float _y, float _z)
    {
        // Fills all sixteen entries, with translation in row 3 where transformVec3 reads it;
        // translateMat4(1,2,3) maps the origin to (1,2,3).
        final GLMATRIX4 mat = new GLMATRIX4();

        mat.m[0][0] = 1.0f;     mat.m[0][1] = 0.0f;     mat.m[0][2] = 0.0f;     mat.m[0][3] = 0.0f;
        mat.m[1][0] = 0.0f;     mat.m[1][1] = 1.0f;     mat.m[1][2] = 0.0f;     mat.m[1][3] = 0.0f;
        mat.m[2][0] = 0.0f;     mat.m[2][1] = 0.0f;     mat.m[2][2] = 1.0f;     mat.m[2][3] = 0.0f;
        mat.m[3][0] = _x;       mat.m[3][1] = _y;       mat.m[3][2] = _z;       mat.m[3][3] = 1.0f;

        return mat;
    }

    public static GLMATRIX3 scaleMat3(float _sw, float _sh)
    {
        final GLMATRIX3 mat = new GLMATRIX3();

        mat.m[0][0] = _sw;      mat.m[0][1] = 0.0f;     mat.m[0][2] = 0.0f;
        mat.m[1][0] = 0.0f;     mat.m[1][1] = _sh;      mat.m[1][2] = 0.0f;
        mat.m[2][0] = 0.0f;     mat.m[2][1] = 0.0f;     mat.m[2][2] = 1.0f;

        return mat;
    }

    public static GLMATRIX4 scaleMat4(float _sx, float _sy, float _sz)
    {
        final GLMATRIX4 mat = new GLMATRIX4();

        // Starts from identity, so only the three diagonal scale entries differ. A zero factor
        // makes the determinant exactly 0, and inverseMat4 then returns null for the matrix.
        mat.identity();
        mat.m[0][0] = _sx;
        mat.m[1][1] = _sy;
        mat.m[2][2] = _sz;

        return mat;
    }
    
    public static GLMATRIX4 scaleMat4(GLMATRIX4 _dst, float _sx, float _sy, float _sz)
    {
        // Resets _dst to identity first, so none of its earlier contents survive.
        _dst.identity();
        _dst.m[0][0] = _sx;
        _dst.m[1][1] = _sy;
        _dst.m[2][2] = _sz;

        return _dst;
    }

    public static GLMATRIX3 rotateMat3(float angle)
    {
        return rotateMat3(new GLMATRIX3(), angle);
    }

    /**
     * Writes all nine entries, so _dst need not be cleared first. With row vectors, x' = x cos + y
     * sin and y' = -x sin + y cos, so an angle of PI/2 sends (1,0) to about (0,-1).
     */
    public static GLMATRIX3 rotateMat3(GLMATRIX3 _dst, float angle)
    {
        _dst.m[0][0] = (float) Math.cos((double) (angle));      _dst.m[0][1] = (float) (-Math.sin((double) (angle)));          _dst.m[0][2] = 0.0f;
        _dst.m[1][0] = (float) Math.sin((double) (angle));      _dst.m[1][1] = (float) Math.cos((double) (angle));            _dst.m[1][2] = 0.0f;
        _dst.m[2][0] = 0.0f;                                    _dst.m[2][1] = 0.0f;                                          _dst.m[2][2] = 1.0f;

        return _dst;
    }

    public static GLMATRIX4 rotateXMat4(float angle)
    {
        return rotateXMat4(new GLMATRIX4(), angle);
    }

    public static GLMATRIX4 rotateXMat4(GLMATRIX4 _dstMat ,float angle)
    {
        // The x axis is unchanged. Under the row-vector convention, y' = y cos + z sin and z' = -y
        // sin + z cos, so PI/2 sends (0,1,0) to about (0,0,-1).
        _dstMat.m[0][0] = 1.0f;     _dstMat.m[0][1] = 0.0f;         _dstMat.m[0][2] = 0.0f;             _dstMat.m[0][3] = 0.0f;
        _dstMat.m[1][0] = 0.0f;     _dstMat.m[1][1] = (float) Math.cos((double) (angle));     _dstMat.m[1][2] =  (float) (-Math.sin((double) (angle)));       _dstMat.m[1][3] = 0.0f;
        _dstMat.m[2][0] = 0.0f;     _dstMat.m[2][1] = (float) Math.sin((double) (angle));     _dstMat.m[2][2] = (float) Math.cos((double) (angle));     _dstMat.m[2][3] = 0.0f;
        _dstMat.m[3][0] = 0.0f;     _dstMat.m[3][1] = 0.0f;         _dstMat.m[3][2] = 0.0f;             _dstMat.m[3][3] = 1.0f;

        return _dstMat;
    }

    public static GLMATRIX4 rotateYMat4(float angle)
    {
        return rotateYMat4(new GLMATRIX4(), angle);
    }

    public static GLMATRIX4 rotateYMat4(GLMATRIX4 _dstMat, float angle)
    {
        // The y axis is unchanged. x' = x cos - z sin and z' = x sin + z cos, so PI/2 sends
        // (1,0,0) to about (0,0,1).
        _dstMat.m[0][0] = (float) Math.cos((double) (angle));         _dstMat.m[0][1] = 0.0f;                                         _dstMat.m[0][2] = (float) Math.sin((double) (angle));       _dstMat.m[0][3] = 0.0f;
        _dstMat.m[1][0] = 0.0f;                                       _dstMat.m[1][1] = 1.0f;                                         _dstMat.m[1][2] = 0.0f;                                     _dstMat.m[1][3] = 0.0f;
        _dstMat.m[2][0] = (float) (-Math.sin((double) (angle)));      _dstMat.m[2][1] = 0.0f;                                         _dstMat.m[2][2] = (float) Math.cos((double) (angle));       _dstMat.m[2][3] = 0.0f;
        _dstMat.m[3][0] = 0.0f;                                       _dstMat.m[3][1] = 0.0f;                                         _dstMat.m[3][2] = 0.0f;                                     _dstMat.m[3][3] = 1.0f;

        return _dstMat;
    }

    public static GLMATRIX4 rotateZMat4(float angle)
    {
        return rotateZMat4(new GLMATRIX4(), angle);
    }

    public static GLMATRIX4 rotateZMat4(GLMATRIX4 _dstMat, float angle)
    {
        // The upper-left block has the same layout as rotateMat3, so PI/2 sends (1,0,0) to about
        // (0,-1,0). z and w pass through unchanged.
        _dstMat.m[0][0] = (float) Math.cos((double) (angle));       _dstMat.m[0][1] = (float) (-Math.sin((double) (angle)));        _dstMat.m[0][2] = 0.0f;      _dstMat.m[0][3] = 0.0f;
        _dstMat.m[1][0] = (float) Math.sin((double) (angle));       _dstMat.m[1][1] = (float) Math.cos((double) (angle));           _dstMat.m[1][2] = 0.0f;     _dstMat.m[1][3] = 0.0f;
        _dstMat.m[2][0] = 0.0f;                                     _dstMat.m[2][1] = 0.0f;                                         _dstMat.m[2][2] = 1.0f;     _dstMat.m[2][3] = 0.0f;
        _dstMat.m[3][0] = 0.0f;                                     _dstMat.m[3][1] = 0.0f;                                         _dstMat.m[3][2] = 0.0f;     _dstMat.m[3][3] = 1.0f;

        return _dstMat;
    }

    public static GLMATRIX3 transposeMat3(GLMATRIX3 _SrcMat)
    {
        // Returns a new matrix and never writes _SrcMat. Diagonal entries are copied as they are,
        // and each off-diagonal pair is swapped. For a pure rotation the transpose equals the
        // inverse.
        final GLMATRIX3 mat = new GLMATRIX3();

        mat.m[0][0] = _SrcMat.m[0][0];
        mat.m[1][1] = _SrcMat.m[1][1];
        mat.m[2][2] = _SrcMat.m[2][2];

        mat.m[0][1] = _SrcMat.m[1][0];
        mat.m[0][2] = _SrcMat.m[2][0];
        mat.m[1][0] = _SrcMat.m[0][1];
        mat.m[1][2] = _SrcMat.m[2][1];
        mat.m[2][0] = _SrcMat.m[0][2];
        mat.m[2][1] = _SrcMat.m[1][2];

        return mat;
    }

    public static GLMATRIX4 transposeMat4(GLMATRIX4 _SrcMat)
    {
        // All sixteen entries are set, so the translation in row 3 of translateMat4 moves into
        // column 3.
        final GLMATRIX4 mat = new GLMATRIX4();

        mat.m[0][0] = _SrcMat.m[0][0];
        mat.m[1][1] = _SrcMat.m[1][1];
        mat.m[2][2] = _SrcMat.m[2][2];
        mat.m[3][3] = _SrcMat.m[3][3];

        mat.m[0][1] = _SrcMat.m[1][0];
        mat.m[0][2] = _SrcMat.m[2][0];
        mat.m[0][3] = _SrcMat.m[3][0];
        mat.m[1][0] = _SrcMat.m[0][1];
        mat.m[1][2] = _SrcMat.m[2][1];
        mat.m[1][3] = _SrcMat.m[3][1];
        mat.m[2][0] = _SrcMat.m[0][2];
        mat.m[2][1] = _SrcMat.m[1][2];
        mat.m[2][3] = _SrcMat.m[3][2];
        mat.m[3][0] = _SrcMat.m[0][3];
        mat.m[3][1] = _SrcMat.m[1][3];
        mat.m[3][2] = _SrcMat.m[2][3];

        return mat;
    }

    public static GLMATRIX3 multiMat3(GLMATRIX3 _SrcMat1, GLMATRIX3 _SrcMat2)
    {
        // Entry [i][j] is row i of _SrcMat1 dotted with column j of _SrcMat2, so with row vectors,
        // v * (A * B) applies A first.
        final GLMATRIX3 mat = new GLMATRIX3();

        mat.m[0][0] = _SrcMat1.m[0][0] * _SrcMat2.m[0][0] + _SrcMat1.m[0][1] * _SrcMat2.m[1][0] + _SrcMat1.m[0][2] * _SrcMat2.m[2][0];
        mat.m[0][1] = _SrcMat1.m[0][0] * _SrcMat2.m[0][1] + _SrcMat1.m[0][1] * _SrcMat2.m[1][1] + _SrcMat1.m[0][2] * _SrcMat2.m[2][1];
        mat.m[0][2] = _SrcMat1.m[0][0] * _SrcMat2.m[0][2] + _SrcMat1.m[0][1] * _SrcMat2.m[1][2] + _SrcMat1.m[0][2] * _SrcMat2.m[2][2];
        
        mat.m[1][0] = _SrcMat1.m[1][0] * _SrcMat2.m[0][0] + _SrcMat1.m[1][1] * _SrcMat2.m[1][0] + _SrcMat1.m[1][2] * _SrcMat2.m[2][0];
        mat.m[1][1] = _SrcMat1.m[1][0] * _SrcMat2.m[0][1] + _SrcMat1.m[1][1] * _SrcMat2.m[1][1] + _SrcMat1.m[1][2] * _SrcMat2.m[2][1];
        mat.m[1][2] = _SrcMat1.m[1][0] * _SrcMat2.m[0][2] + _SrcMat1.m[1][1] * _SrcMat2.m[1][2] + _SrcMat1.m[1][2] * _SrcMat2.m[2][2];
        
        mat.m[2][0] = _SrcMat1.m[2][0] * _SrcMat2.m[0][0] + _SrcMat1.m[2][1] * _SrcMat2.m[1][0] + _SrcMat1.m[2][2] * _SrcMat2.m[2][0];
        mat.m[2][1] = _SrcMat1.m[2][0] * _SrcMat2.m[0][1] + _SrcMat1.m[2][1] * _SrcMat2.m[1][1] + _SrcMat1.m[2][2] * _SrcMat2.m[2][1];
        mat.m[2][2] = _SrcMat1.m[2][0] * _SrcMat2.m[0][2] + _SrcMat1.m[2][1] * _SrcMat2.m[1][2] + _SrcMat1.m[2][2] * _SrcMat2.m[2][2];

        return mat;
    }

    public static GLMATRIX4 multiMat4(GLMATRIX4 _SrcMat1, GLMATRIX4 _SrcMat2)
    {
        // Order matters. multiMat4(scaleMat4(2,2,2), translateMat4(1,0,0)) scales and then
        // translates, mapping (1,0,0) to (3,0,0). The reverse order gives (4,0,0).
        final GLMATRIX4 mat = new GLMATRIX4();
        
        mat.m[0][0] = _SrcMat1.m[0][0] * _SrcMat2.m[0][0] + _SrcMat1.m[0][1] * _SrcMat2.m[1][0] + _SrcMat1.m[0][2] * _SrcMat2.m[2][0] + _SrcMat1.m[0][3] * _SrcMat2.m[3][0];
        mat.m[0][1] = _SrcMat1.m[0][0] * _SrcMat2.m[0][1] + _SrcMat1.m[0][1] * _SrcMat2.m[1][1] + _SrcMat1.m[0][2] * _SrcMat2.m[2][1] + _SrcMat1.m[0][3] * _SrcMat2.m[3][1];
        mat.m[0][2] = _SrcMat1.m[0][0] * _SrcMat2.m[0][2] + _SrcMat1.m[0][1] * _SrcMat2.m[1][2] + _SrcMat1.m[0][2] * _SrcMat2.m[2][2] + _SrcMat1.m[0][3] * _SrcMat2.m[3][2];
        mat.m[0][3] = _SrcMat1.m[0][0] * _SrcMat2.m[0][3] + _SrcMat1.m[0][1] * _SrcMat2.m[1][3] + _SrcMat1.m[0][2] * _SrcMat2.m[2][3] + _SrcMat1.m[0][3] * _SrcMat2.m[3][3];
        
        mat.m[1][0] = _SrcMat1.m[1][0] * _SrcMat2.m[0][0] + _SrcMat1.m[1][1] * _SrcMat2.m[1][0] + _SrcMat1.m[1][2] * _SrcMat2.m[2][0] + _SrcMat1.m[1][3] * _SrcMat2.m[3][0];
        mat.m[1][1] = _SrcMat1.m[1][0] * _SrcMat2.m[0][1] + _SrcMat1.m[1][1] * _SrcMat2.m[1][1] + _SrcMat1.m[1][2] * _SrcMat2.m[2][1] + _SrcMat1.m[1][3] * _SrcMat2.m[3][1];
        mat.m[1][2] = _SrcMat1.m[1][0] * _SrcMat2.m[0][2] + _SrcMat1.m[1][1] * _SrcMat2.m[1][2] + _SrcMat1.m[1][2] * _SrcMat2.m[2][2] + _SrcMat1.m[1][3] * _SrcMat2.m[3][2];
        mat.m[1][3] = _SrcMat1.m[1][0] * _SrcMat2.m[0][3] + _SrcMat1.m[1][1] * _SrcMat2.m[1][3] + _SrcMat1.m[1][2] * _SrcMat2.m[2][3] + _SrcMat1.m[1][3] * _SrcMat2.m[3][3];
        
        mat.m[2][0] = _SrcMat1.m[2][0] * _SrcMat2.m[0][0] + _SrcMat1.m[2][1] * _SrcMat2.m[1][0] + _SrcMat1.m[2][2] * _SrcMat2.m[2][0] + _SrcMat1.m[2][3] * _SrcMat2.m[3][0];
        mat.m[2][1] = _SrcMat1.m[2][0] * _SrcMat2.m[0][1] + _SrcMat1.m[2][1] * _SrcMat2.m[1][1] + _SrcMat1.m[2][2] * _SrcMat2.m[2][1] + _SrcMat1.m[2][3] * _SrcMat2.m[3][1];
        mat.m[2][2] = _SrcMat1.m[2][0] * _SrcMat2.m[0][2] + _SrcMat1.m[2][1] * _SrcMat2.m[1][2] + _SrcMat1.m[2][2] * _SrcMat2.m[2][2] + _SrcMat1.m[2][3] * _SrcMat2.m[3][2];
        mat.m[2][3] = _SrcMat1.m[2][0] * _SrcMat2.m[0][3] + _SrcMat1.m[2][1] * _SrcMat2.m[1][3] + _SrcMat1.m[2][2] * _SrcMat2.m[2][3] + _SrcMat1.m[2][3] * _SrcMat2.m[3][3];
        
        mat.m[3][0] = _SrcMat1.m[3][0] * _SrcMat2.m[0][0] + _SrcMat1.m[3][1] * _SrcMat2.m[1][0] + _SrcMat1.m[3][2] * _SrcMat2.m[2][0] + _SrcMat1.m[3][3] * _SrcMat2.m[3][0];
        mat.m[3][1] = _SrcMat1.m[3][0] * _SrcMat2.m[0][1] + _SrcMat1.m[3][1] * _SrcMat2.m[1][1] + _SrcMat1.m[3][2] * _SrcMat2.m[2][1] + _SrcMat1.m[3][3] * _SrcMat2.m[3][1];
        mat.m[3][2] = _SrcMat1.m[3][0] * _SrcMat2.m[0][2] + _SrcMat1.m[3][1] * _SrcMat2.m[1][2] + _SrcMat1.m[3][2] * _SrcMat2.m[2][2] + _SrcMat1.m[3][3] * _SrcMat2.m[3][2];
        mat.m[3][3] = _SrcMat1.m[3][0] * _SrcMat2.m[0][3] + _SrcMat1.m[3][1] * _SrcMat2.m[1][3] + _SrcMat1.m[3][2] * _SrcMat2.m[2][3] + _SrcMat1.m[3][3] * _SrcMat2.m[3][3];

        return mat;
    }

    /**
     * _SrcMat1 * _SrcMat2 の結果を _DstMat に格納する
     * 
     */
    public static GLMATRIX4 multiMat4(GLMATRIX4 _DstMat, GLMATRIX4 _SrcMat1, GLMATRIX4 _SrcMat2)
    {
        // _DstMat entries are written while later entries still read both sources, so a
        // destination that is also a source would mix old and new values. That case is passed to
        // AssertUtil.Assert, and if the call returns, the product is computed anyway.
        if (_DstMat == _SrcMat1 || _DstMat == _SrcMat2) {
            //error
            AssertUtil.Assert(true, null);
        }
        
        _DstMat.m[0][0] = _SrcMat1.m[0][0] * _SrcMat2.m[0][0] + _SrcMat1.m[0][1] * _SrcMat2.m[1][0] + _SrcMat1.m[0][2] * _SrcMat2.m[2][0] + _SrcMat1.m[0][3] * _SrcMat2.m[3][0];
        _DstMat.m[0][1] = _SrcMat1.m[0][0] * _SrcMat2.m[0][1] + _SrcMat1.m[0][1] * _SrcMat2.m[1][1] + _SrcMat1.m[0][2] * _SrcMat2.m[2][1] + _SrcMat1.m[0][3] * _SrcMat2.m[3][1];
        _DstMat.m[0][2] = _SrcMat1.m[0][0] * _SrcMat2.m[0][2] + _SrcMat1.m[0][1] * _SrcMat2.m[1][2] + _SrcMat1.m[0][2] * _SrcMat2.m[2][2] + _SrcMat1.m[0][3] * _SrcMat2.m[3][2];
        _DstMat.m[0][3] = _SrcMat1.m[0][0] * _SrcMat2.m[0][3] + _SrcMat1.m[0][1] * _SrcMat2.m[1][3] + _SrcMat1.m[0][2] * _SrcMat2.m[2][3] + _SrcMat1.m[0][3] * _SrcMat2.m[3][3];
        
        _DstMat.m[1][0] = _SrcMat1.m[1][0] * _SrcMat2.m[0][0] + _SrcMat1.m[1][1] * _SrcMat2.m[1][0] + _SrcMat1.m[1][2] * _SrcMat2.m[2][0] + _SrcMat1.m[1][3] * _SrcMat2.m[3][0];
        _DstMat.m[1][1] = _SrcMat1.m[1][0] * _SrcMat2.m[0][1] + _SrcMat1.m[1][1] * _SrcMat2.m[1][1] + _SrcMat1.m[1][2] * _SrcMat2.m[2][1] + _SrcMat1.m[1][3] * _SrcMat2.m[3][1];
        _DstMat.m[1][2] = _SrcMat1.m[1][0] * _SrcMat2.m[0][2] + _SrcMat1.m[1][1] * _SrcMat2.m[1][2] + _SrcMat1.m[1][2] * _SrcMat2.m[2][2] + _SrcMat1.m[1][3] * _SrcMat2.m[3][2];
        _DstMat.m[1][3] = _SrcMat1.m[1][0] * _SrcMat2.m[0][3] + _SrcMat1.m[1][1] * _SrcMat2.m[1][3] + _SrcMat1.m[1][2] * _SrcMat2.m[2][3] + _SrcMat1.m[1][3] * _SrcMat2.m[3][3];
        
        _DstMat.m[2][0] = _SrcMat1.m[2][0] * _SrcMat2.m[0][0] + _SrcMat1.m[2][1] * _SrcMat2.m[1][0] + _SrcMat1.m[2][2] * _SrcMat2.m[2][0] + _SrcMat1.m[2][3] * _SrcMat2.m[3][0];
        _DstMat.m[2][1] = _SrcMat1.m[2][0] * _SrcMat2.m[0][1] + _SrcMat1.m[2][1] * _SrcMat2.m[1][1] + _SrcMat1.m[2][2] * _SrcMat2.m[2][1] + _SrcMat1.m[2][3] * _SrcMat2.m[3][1];
        _DstMat.m[2][2] = _SrcMat1.m[2][0] * _SrcMat2.m[0][2] + _SrcMat1.m[2][1] * _SrcMat2.m[1][2] + _SrcMat1.m[2][2] * _SrcMat2.m[2][2] + _SrcMat1.m[2][3] * _SrcMat2.m[3][2];
        _DstMat.m[2][3] = _SrcMat1.m[2][0] * _SrcMat2.m[0][3] + _SrcMat1.m[2][1] * _SrcMat2.m[1][3] + _SrcMat1.m[2][2] * _SrcMat2.m[2][3] + _SrcMat1.m[2][3] * _SrcMat2.m[3][3];
        
        _DstMat.m[3][0] = _SrcMat1.m[3][0] * _SrcMat2.m[0][0] + _SrcMat1.m[3][1] * _SrcMat2.m[1][0] + _SrcMat1.m[3][2] * _SrcMat2.m[2][0] + _SrcMat1.m[3][3] * _SrcMat2.m[3][0];
        _DstMat.m[3][1] = _SrcMat1.m[3][0] * _SrcMat2.m[0][1] + _SrcMat1.m[3][1] * _SrcMat2.m[1][1] + _SrcMat1.m[3][2] * _SrcMat2.m[2][1] + _SrcMat1.m[3][3] * _SrcMat2.m[3][1];
        _DstMat.m[3][2] = _SrcMat1.m[3][0] * _SrcMat2.m[0][2] + _SrcMat1.m[3][1] * _SrcMat2.m[1][2] + _SrcMat1.m[3][2] * _SrcMat2.m[2][2] + _SrcMat1.m[3][3] * _SrcMat2.m[3][2];
        _DstMat.m[3][3] = _SrcMat1.m[3][0] * _SrcMat2.m[0][3] + _SrcMat1.m[3][1] * _SrcMat2.m[1][3] + _SrcMat1.m[3][2] * _SrcMat2.m[2][3] + _SrcMat1.m[3][3] * _SrcMat2.m[3][3];

        return _DstMat;
    }
    
    public static GLMATRIX4 perspectiveShadowMatrix(GLVEC4 _lightPos, GLVEC4 _plane)
    {
        return perspectiveShadowMatrix(new GLMATRIX4(), _lightPos, _plane);
    }
    
    public static GLMATRIX4 perspectiveShadowMatrix(GLMATRIX4 _dst,GLVEC4 _lightPos, GLVEC4 _plane)
    {
      // dot is the plane (a,b,c,d) evaluated at the light. The matrix is dot times identity minus
      // the outer product whose entry [i][j] is plane_i * light_j. Under row vectors, a point p
      // therefore maps to dot * p - (plane·p) * light.
      float dot = _plane.x * _lightPos.x + _plane.y * _lightPos.y + _plane.z * _lightPos.z + _plane.w * _lightPos.w;
      
      //first column
      _dst.m[0][0] = -_lightPos.x * _plane.x + dot;
      _dst.m[1][0] = -_lightPos.x * _plane.y;
      _dst.m[2][0] = -_lightPos.x * _plane.z;
      _dst.m[3][0] = -_lightPos.x * _plane.w;
      
      //second column
      _dst.m[0][1] = -_lightPos.y * _plane.x;
      _dst.m[1][1] = -_lightPos.y * _plane.y + dot;
      _dst.m[2][1] = -_lightPos.y * _plane.z;
      _dst.m[3][1] = -_lightPos.y * _plane.w;
      
      //third column
      _dst.m[0][2] = -_lightPos.z * _plane.x;
      _dst.m[1][2] = -_lightPos.z * _plane.y;
      _dst.m[2][2] = -_lightPos.z * _plane.z + dot;
      _dst.m[3][2] = -_lightPos.z * _plane.w;
      
      //fourth column
      _dst.m[0][3] = -_lightPos.w * _plane.x;
      _dst.m[1][3] = -_lightPos.w * _plane.y;
      _dst.m[2][3] = -_lightPos.w * _plane.z;
      // Example: the plane y = 0 given as (0,1,0,0) and a point light at (0,10,0,1) give dot = 10.
      // The point (1,5,0,1) maps to (10,0,0,5), which is (2,0,0) after dividing by w, where the
      // ray from the light through the point meets the plane. A point already on the plane keeps
      // its position after the divide.
      _dst.m[3][3] = -_lightPos.w * _plane.w + dot;
      
     return _dst;
    }
    
    public static GLMATRIX4 inverseMat4(GLMATRIX4 _pSrcMat)
    {
      // A singular source yields null here, and the freshly allocated matrix is discarded.
      return inverseMat4(new GLMATRIX4(), _pSrcMat);
    }

    /**
     * 逆行列を求める。行列式が 0 の場合は null を返す
     */
    public static GLMATRIX4 inverseMat4(GLMATRIX4 _pDstMat, GLMATRIX4 _pSrcMat)
    {
      // The source is only read and the destination only written. Each cofactor below reads source
      // entries after earlier destination entries have been stored, so the two must be different
      // objects.
      final GLMATRIX4 mat = _pSrcMat;
      GLMATRIX4 pDstMat = _pDstMat;
      
      // determinant
      float det =
        mat.m[0][0] * mat.m[1][1] * mat.m[2][2] * mat.m[3][3] +
        mat.m[0][0] * mat.m[1][2] * mat.m[2][3] * mat.m[3][1] +
        mat.m[0][0] * mat.m[1][3] * mat.m[2][1] * mat.m[3][2] +
        mat.m[0][1] * mat.m[1][0] * mat.m[2][3] * mat.m[3][2] +
        mat.m[0][1] * mat.m[1][2] * mat.m[2][0] * mat.m[3][3] +
        mat.m[0][1] * mat.m[1][3] * mat.m[2][2] * mat.m[3][0] +
        mat.m[0][2] * mat.m[1][0] * mat.m[2][1] * mat.m[3][3] +
        mat.m[0][2] * mat.m[1][1] * mat.m[2][3] * mat.m[3][0] +
        mat.m[0][2] * mat.m[1][3] * mat.m[2][0] * mat.m[3][1] +
        mat.m[0][3] * mat.m[1][0] * mat.m[2][2] * mat.m[3][1] +
        mat.m[0][3] * mat.m[1][1] * mat.m[2][0] * mat.m[3][2] +
        mat.m[0][3] * mat.m[1][2] * mat.m[2][1] * mat.m[3][0] -
        mat.m[0][0] * mat.m[1][1] * mat.m[2][3] * mat.m[3][2] -
        mat.m[0][0] * mat.m[1][2] * mat.m[2][1] * mat.m[3][3] -
        mat.m[0][0] * mat.m[1][3] * mat.m[2][2] * mat.m[3][1] -
        mat.m[0][1] * mat.m[1][0] * mat.m[2][2] * mat.m[3][3] -
        mat.m[0][1] * mat.m[1][2] * mat.m[2][3] * mat.m[3][0] -
        mat.m[0][1] * mat.m[1][3] * mat.m[2][0] * mat.m[3][2] -
        mat.m[0][2] * mat.m[1][0] * mat.m[2][3] * mat.m[3][1] -
        mat.m[0][2] * mat.m[1][1] * mat.m[2][0] * mat.m[3][3] -
        mat.m[0][2] * mat.m[1][3] * mat.m[2][1] * mat.m[3][0] -
        mat.m[0][3] * mat.m[1][0] * mat.m[2][1] * mat.m[3][2] -
        mat.m[0][3] * mat.m[1][1] * mat.m[2][2] * mat.m[3][0] -
        mat.m[0][3] * mat.m[1][2] * mat.m[2][0] * mat.m[3][1];

      // Only an exact float zero counts as singular; a nearly singular matrix passes and yields
      // very large entries. When null is returned, _pDstMat keeps its previous contents, so
      // callers must check the return value.
      if (det == 0.0f) {
          pDstMat = null;
      } else {
          // The reciprocal is taken once, and each of the sixteen adjugate terms below is
          // multiplied by it. For example, scaleMat4(2,4,8) has determinant 64, and its first
          // cofactor 4 * 8 * 1 = 32 gives m[0][0] = 0.5.
          final float idet = 1.0f / det;
          // invert
          float b = (mat.m[1][1] * mat.m[2][2] * mat.m[3][3] +
                    mat.m[1][2] * mat.m[2][3] * mat.m[3][1] +
                    mat.m[1][3] * mat.m[2][1] * mat.m[3][2] -
                    mat.m[1][1] * mat.m[2][3] * mat.m[3][2] -
                    mat.m[1][2] * mat.m[2][1] * mat.m[3][3] -
                    mat.m[1][3] * mat.m[2][2] * mat.m[3][1]);
          // Each b is a signed 3x3 minor, with the sign folded into the order of its terms. The
          // minors are stored transposed: the cofactor of source entry [j][i] goes to destination
          // [i][j], which is why m[0][1] draws on source rows 0, 2 and 3.
          pDstMat.m[0][0] = b * idet;

          b = (mat.m[0][1] * mat.m[2][3] * mat.m[3][2] +
                mat.m[0][2] * mat.m[2][1] * mat.m[3][3] +
                mat.m[0][3] * mat.m[2][2] * mat.m[3][1] -
                mat.m[0][1] * mat.m[2][2] * mat.m[3][3] -
                mat.m[0][2] * mat.m[2][3] * mat.m[3][1] -
                mat.m[0][3] * mat.m[2][1] * mat.m[3][2]);
          pDstMat.m[0][1] = b * idet;

          b = (mat.m[0][1] * mat.m[1][2] * mat.m[3][3] +
                mat.m[0][2] * mat.m[1][3] * mat.m[3][1] +
                mat.m[0][3] * mat.m[1][1] * mat.m[3][2] -
                mat.m[0][1] * mat.m[1][3] * mat.m[3][2] -
                mat.m[0][2] * mat.m[1][1] * mat.m[3][3] -
                mat.m[0][3] * mat.m[1][2] * mat.m[3][1]);
          pDstMat.m[0][2] = b * idet;

          b = (mat.m[0][1] * mat.m[1][3] * mat.m[2][2] +
                mat.m[0][2] * mat.m[1][1] * mat.m[2][3] +
                mat.m[0][3] * mat.m[1][2] * mat.m[2][1] -
                mat.m[0][1] * mat.m[1][2] * mat.m[2][3] -
                mat.m[0][2] * mat.m[1][3] * mat.m[2][1] -
                mat.m[0][3] * mat.m[1][1] * mat.m[2][2]);
          pDstMat.m[0][3] = b * idet;

          b = (mat.m[1][0] * mat.m[2][3] * mat.m[3][2] +
                mat.m[1][2] * mat.m[2][0] * mat.m[3][3] +
                mat.m[1][3] * mat.m[2][2] * mat.m[3][0] -
                mat.m[1][0] * mat.m[2][2] * mat.m[3][3] -
                mat.m[1][2] * mat.m[2][3] * mat.m[3][0] -
                mat.m[1][3] * mat.m[2][0] * mat.m[3][2]);
          pDstMat.m[1][0] = b * idet;

          b = (mat.m[0][0] * mat.m[2][2] * mat.m[3][3] +
                mat.m[0][2] * mat.m[2][3] * mat.m[3][0] +
                mat.m[0][3] * mat.m[2][0] * mat.m[3][2] -
                mat.m[0][0] * mat.m[2][3] * mat.m[3][2] -
                mat.m[0][2] * mat.m[2][0] * mat.m[3][3] -
                mat.m[0][3] * mat.m[2][2] * mat.m[3][0]);
          pDstMat.m[1][1] = b * idet;

          b = (mat.m[0][0] * mat.m[1][3] * mat.m[3][2] +
                mat.m[0][2] * mat.m[1][0] * mat.m[3][3] +
                mat.m[0][3] * mat.m[1][2] * mat.m[3][0] -
                mat.m[0][0] * mat.m[1][2] * mat.m[3][3] -
                mat.m[0][2] * mat.m[1][3] * mat.m[3][0] -
                mat.m[0][3] * mat.m[1][0] * mat.m[3][2]);
          pDstMat.m[1][2] = b * idet;

          b = (mat.m[0][0] * mat.m[1][2] * mat.m[2][3] +
                mat.m[0][2] * mat.m[1][3] * mat.m[2][0] +
                mat.m[0][3] * mat.m[1][0] * mat.m[2][2] -
                mat.m[0][0] * mat.m[1][3] * mat.m[2][2] -
                mat.m[0][2] * mat.m[1][0] * mat.m[2][3] -
                mat.m[0][3] * mat.m[1][2] * mat.m[2][0]);
          pDstMat.m[1][3] = b * idet;

          b = (mat.m[1][0] * mat.m[2][1] * mat.m[3][3] +
                mat.m[1][1] * mat.m[2][3] * mat.m[3][0] +
                mat.m[1][3] * mat.m[2][0] * mat.m[3][1] -
                mat.m[1][0] * mat.m[2][3] * mat.m[3][1] -
                mat.m[1][1] * mat.m[2][0] * mat.m[3][3] -
                mat.m[1][3] * mat.m[2][1] * mat.m[3][0]);
          pDstMat.m[2][0] = b * idet;

          b = (mat.m[0][0] * mat.m[2][3] * mat.m[3][1] +
                mat.m[0][1] * mat.m[2][0] * mat.m[3][3] +
                mat.m[0][3] * mat.m[2][1] * mat.m[3][0] -
                mat.m[0][0] * mat.m[2][1] * mat.m[3][3] -
                mat.m[0][1] * mat.m[2][3] * mat.m[3][0] -
                mat.m[0][3] * mat.m[2][0] * mat.m[3][1]);
          pDstMat.m[2][1] = b * idet;

          b = (mat.m[0][0] * mat.m[1][1] * mat.m[3][3] +
                mat.m[0][1] * mat.m[1][3] * mat.m[3][0] +
                mat.m[0][3] * mat.m[1][0] * mat.m[3][1] -
                mat.m[0][0] * mat.m[1][3] * mat.m[3][1] -
                mat.m[0][1] * mat.m[1][0] * mat.m[3][3] -
                mat.m[0][3] * mat.m[1][1] * mat.m[3][0]);
          pDstMat.m[2][2] = b * idet;

          b = (mat.m[0][0] * mat.m[1][3] * mat.m[2][1] +
                mat.m[0][1] * mat.m[1][0] * mat.m[2][3] +
                mat.m[0][3] * mat.m[1][1] * mat.m[2][0] -
                mat.m[0][0] * mat.m[1][1] * mat.m[2][3] -
                mat.m[0][1] * mat.m[1][3] * mat.m[2][0] -
                mat.m[0][3] * mat.m[1][0] * mat.m[2][1]);
          pDstMat.m[2][3] = b * idet;

          b = (mat.m[1][0] * mat.m[2][2] * mat.m[3][1] +
                mat.m[1][1] * mat.m[2][0] * mat.m[3][2] +
                mat.m[1][2] * mat.m[2][1] * mat.m[3][0] -
                mat.m[1][0] * mat.m[2][1] * mat.m[3][2] -
                mat.m[1][1] * mat.m[2][2] * mat.m[3][0] -
                mat.m[1][2] * mat.m[2][0] * mat.m[3][1]);
          pDstMat.m[3][0] = b * idet;

          b = (mat.m[0][0] * mat.m[2][1] * mat.m[3][2] +
                mat.m[0][1] * mat.m[2][2] * mat.m[3][0] +
                mat.m[0][2] * mat.m[2][0] * mat.m[3][1] -
                mat.m[0][0] * mat.m[2][2] * mat.m[3][1] -
                mat.m[0][1] * mat.m[2][0] * mat.m[3][2] -
                mat.m[0][2] * mat.m[2][1] * mat.m[3][0]);
          pDstMat.m[3][1] = b * idet;

          b = (mat.m[0][0] * mat.m[1][2] * mat.m[3][1] +
                mat.m[0][1] * mat.m[1][0] * mat.m[3][2] +
                mat.m[0][2] * mat.m[1][1] * mat.m[3][0] -
                mat.m[0][0] * mat.m[1][1] * mat.m[3][2] -
                mat.m[0][1] * mat.m[1][2] * mat.m[3][0] -
                mat.m[0][2] * mat.m[1][0] * mat.m[3][1]);
          pDstMat.m[3][2] = b * idet;

          b = (mat.m[0][0] * mat.m[1][1] * mat.m[2][2] +
                mat.m[0][1] * mat.m[1][2] * mat.m[2][0] +
                mat.m[0][2] * mat.m[1][0] * mat.m[2][1] -
                mat.m[0][0] * mat.m[1][2] * mat.m[2][1] -
                mat.m[0][1] * mat.m[1][0] * mat.m[2][2] -
                mat.m[0][2] * mat.m[1][1] * mat.m[2][0]);
          // Example: translateMat4(1,2,3) inverts to a matrix whose row 3 is (-1,-2,-3,1), which
          // undoes the translation.
          pDstMat.m[3][3] = b * idet;
      }
        return pDstMat;
    }
}
