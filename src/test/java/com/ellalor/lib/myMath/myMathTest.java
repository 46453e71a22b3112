/*
 * Three separate checks: a 4x4 matrix times its inverse, the myAnim copy constructor carrying over
 * elapsed time, and Scene.update_obj stopping when an object's update removes other objects.
 */
package com.ellalor.lib.myMath;

import static org.junit.Assert.assertEquals;

import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.scene.Scene;

import org.junit.Test;

public class myMathTest {

	@Test
	public void inverseTimesTheMatrixIsIdentity() {
		// Each row's diagonal entry is larger than the sum of the others in that row, so the
		// matrix is invertible; the 1e-5 tolerance covers float rounding.
		GLMATRIX4 mat = new GLMATRIX4(new float[]{4, 1, 2, 3, 2, 5, 1, 1, 1, 3, 6, 2, 3, 2, 1, 7});
		GLMATRIX4 prod = myMath.multiMat4(mat, myMath.inverseMat4(mat));
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				assertEquals("m[" + i + "][" + j + "]", i == j ? 1 : 0, prod.m[i][j], 1e-5f);
			}
		}
	}

	@Test
	public void aCopiedTwoKeyAnimationPlaysOnFromTheSamePoint() {
		myAnim anim = new myAnim(0.0f, 100, 1.0f);
		anim.addTime(50);
		myAnim copy = new myAnim(anim);
		assertEquals(anim.getValue(), copy.getValue(), 0);
		// The copy starts where the original stood after 50 and must read exactly 1.0 after
		// another 50, so it carries over the elapsed time and does not restart from 0.
		copy.addTime(50);
		assertEquals(1.0f, copy.getValue(), 0);
	}

	@Test
	public void anUpdateThatRemovesObjectsEndsTheObjectLoop() {
		// The object list is static and shared across tests, so it is cleared first.
		Scene.RemoveAllObj();
		final game_square_object next = new game_square_object(1, 1);
		Scene.AddObj(new game_square_object(1, 1) {
			@Override
			public int update(long _deltaTime) {
				// Removes itself and the object that would be updated next, in the middle of the
				// loop; update_obj must stop without throwing and leave no objects.
				Scene.RemoveObj(this);
				Scene.RemoveObj(next);
				return 0;
			}
		});
		Scene.AddObj(next);
		Scene.update_obj(16);
		assertEquals(0, Scene.getObjNum());
	}
}
