/*
 * Package-private kinds of animated value: one float, or a vector of two, three or four
 * components.
 */
package com.ellalor.lib.myMath;

enum E_ANIMVAL_TYPE {
	E_ANIMVAL_FLOAT,
	E_ANIMVAL_VEC2,
	E_ANIMVAL_VEC3,
	E_ANIMVAL_VEC4,
}
