/*
 * Plain JUnit checks, with no app, of the outward direction of cake slices and of the billboard
 * matrices on a card's two faces.
 */
package com.ellalor.game.mr_will_card_battle.myObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ellalor.lib.myMath.GLMATRIX4;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.myMath;

import org.junit.Test;

public class ObjectsTest {

	private static void assertSameDirection(GLVEC3 _expected, GLVEC3 _actual) {
		// Compared component by component with a 1e-5 tolerance, since the vectors come from float
		// maths.
		assertEquals(_expected.x, _actual.x, 1e-5f);
		assertEquals(_expected.y, _actual.y, 1e-5f);
		assertEquals(_expected.z, _actual.z, 1e-5f);
	}

	@Test
	public void cakeOutVecPointsThroughTheMiddleOfHalfAndLargerSlices() {
		// Each is compared with the small slice centred on the same angle.
		assertSameDirection(new cake_object(0, 2, 2).cakeOutVec(), new cake_object(0, 0, 6).cakeOutVec());
		assertSameDirection(new cake_object(0, 3, 1).cakeOutVec(), new cake_object(0, 0, 7).cakeOutVec());
	}

	@Test
	public void cardFacesBillboardWithTheInverseViewUntilDisabled() {
		card_object card = new card_object(81);
		GLMATRIX4 view = myMath.multiMat4(myMath.rotateYMat4(0.5f), myMath.translateMat4(10, 20, 30));
		GLMATRIX4 inv = myMath.inverseMat4(view);
		card.enableBillBoard(view);
		// Only the upper 3x3 part of the inverse view is compared on each face.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				assertEquals(inv.m[i][j], card.mCardFaceObj[0].getInvViewMat().m[i][j], 1e-5f);
				assertEquals(inv.m[i][j], card.mCardFaceObj[1].getInvViewMat().m[i][j], 1e-5f);
			}
		}
		// Disabling sets the matrix of both faces back to null.
		card.disableBillBoard();
		assertNull(card.mCardFaceObj[0].getInvViewMat());
		assertNull(card.mCardFaceObj[1].getInvViewMat());
	}
}
