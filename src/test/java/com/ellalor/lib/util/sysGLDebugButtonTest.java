/*
 * Checks touch handling in sysGLDebugButton, built on a GLStub and the sys_menu image: mapping
 * positions into the offset game area, isTouch as a held state against isCtrlTouch reporting a
 * press once, and disabled buttons reporting nothing. Positions run from the centre of the area,
 * (160,210) on screen, with y upward and half a side equal to 140 pixels; (0.5,0.5) maps to
 * (20+140+70, 210-105), which is (230,105).
 */
package com.ellalor.lib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ellalor.game.mr_will_card_battle.GLStub;
import com.ellalor.game.mr_will_card_battle.R;
import com.ellalor.lib.util.sysGLDebugButton.E_DVK_KEY;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class sysGLDebugButtonTest {
	// A 280x420 game area 20 pixels from the left, as on a 320x470 surface.
	private sysGLDebugButton mButtons;

	@Before
	public void create() {
		mButtons = new sysGLDebugButton(GLStub.create(),
				RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.sys_menu), 20, 0, 280, 420);
	}

	private static void touch(sysGLDebugButton _buttons, int _action, float _x, float _y) {
		// The event goes straight to updateTouchState with no view, so its zero timestamps have no
		// effect.
		MotionEvent e = MotionEvent.obtain(0, 0, _action, _x, _y, 0);
		_buttons.updateTouchState(e);
		e.recycle();
	}

	@Test
	public void aPressIsReportedOnceWhileItIsHeld() {
		// Position (0,0) is the area centre, so the touch at (160,210) lands in the middle of the
		// button.
		mButtons.setValue(E_DVK_KEY.E_UP, 0.0f, 0.0f, 0.2f);
		touch(mButtons, MotionEvent.ACTION_DOWN, 160, 210);
		assertTrue(mButtons.isTouch(E_DVK_KEY.E_UP));
		assertTrue(mButtons.isCtrlTouch(E_DVK_KEY.E_UP));
		// Reading isCtrlTouch consumes the press, so the second read is false while the finger is
		// still down.
		assertFalse(mButtons.isCtrlTouch(E_DVK_KEY.E_UP));
		// A move inside the button keeps it held but does not count as a new press.
		touch(mButtons, MotionEvent.ACTION_MOVE, 165, 215);
		assertTrue(mButtons.isTouch(E_DVK_KEY.E_UP));
		assertFalse(mButtons.isCtrlTouch(E_DVK_KEY.E_UP));
		touch(mButtons, MotionEvent.ACTION_UP, 165, 215);
		assertFalse(mButtons.isTouch(E_DVK_KEY.E_UP));
		// The button is square on screen: 28 pixels, 14 each way from its centre.
		touch(mButtons, MotionEvent.ACTION_DOWN, 160, 226);
		assertFalse(mButtons.isTouch(E_DVK_KEY.E_UP));
		touch(mButtons, MotionEvent.ACTION_MOVE, 160, 222);
		// Moving into the button from outside counts as a new press.
		assertTrue(mButtons.isCtrlTouch(E_DVK_KEY.E_UP));
	}

	@Test
	public void disabledButtonsReportNothing() {
		mButtons.setValue(E_DVK_KEY.E_UP, 0.0f, 0.0f, 0.2f);
		mButtons.setEnable(E_DVK_KEY.E_UP, false);
		touch(mButtons, MotionEvent.ACTION_DOWN, 160, 210);
		assertFalse(mButtons.isTouch(E_DVK_KEY.E_UP));
		assertFalse(mButtons.isCtrlTouch(E_DVK_KEY.E_UP));
		assertFalse(mButtons.isTouch(E_DVK_KEY.E_DOWN));

		// A button set made with the no-argument constructor is expected to report no touch, even
		// one right on the button's centre.
		sysGLDebugButton release = new sysGLDebugButton();
		release.setValue(E_DVK_KEY.E_UP, 0.0f, 0.0f, 0.2f);
		touch(release, MotionEvent.ACTION_DOWN, 160, 210);
		assertFalse(release.isTouch(E_DVK_KEY.E_UP));
		assertFalse(release.isCtrlTouch(E_DVK_KEY.E_UP));
	}

	@Test
	public void disableAllThenSetEnableKeepsThePlace() {
		mButtons.setValue(E_DVK_KEY.E_KEY_T, 0.5f, 0.5f, 0.1f);
		mButtons.disableAll();
		assertFalse(mButtons.isEnable(E_DVK_KEY.E_KEY_T));
		mButtons.setEnable(E_DVK_KEY.E_KEY_T, true);
		// This down lands on the button's own spot, (230,105), so re-enabling it after disableAll
		// must keep the position set before.
		touch(mButtons, MotionEvent.ACTION_DOWN, 20 + 0.75f * 280, 0.25f * 420);
		assertTrue(mButtons.isTouch(E_DVK_KEY.E_KEY_T));
		// A new down at the centre, away from the button, clears its held state.
		touch(mButtons, MotionEvent.ACTION_DOWN, 160, 210);
		assertFalse(mButtons.isTouch(E_DVK_KEY.E_KEY_T));
	}
}
