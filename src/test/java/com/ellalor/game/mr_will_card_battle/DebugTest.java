/*
 * Runs a debug build at a time ratio of 1 and checks the debug overlay end to end: the text lines
 * the font keeps, the on-screen buttons, and the texture, cake and rect pages of OpenScene's test
 * menu. Buttons are pressed by reading their centres from sysGLDebugButton's private fields and
 * tapping the matching pixel. recordDraws wraps the GL object in a proxy that notes which texture
 * is bound at each glDrawElements, so drawsWith can tell whether one frame used a given texture.
 * The steps share one app and run in order, so each page is entered from the menu and left back to
 * it before the next.
 */
package com.ellalor.game.mr_will_card_battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ellalor.game.mr_will_card_battle.myObjects.cake_object;
import com.ellalor.game.mr_will_card_battle.myScenes.FishInGameScene;
import com.ellalor.game.mr_will_card_battle.myScenes.FishTitleScene;
import com.ellalor.game.mr_will_card_battle.myScenes.OpenScene;
import com.ellalor.lib.myGL.camera;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.scene.Scene;
import com.ellalor.lib.util.sysGLDebugButton;
import com.ellalor.lib.util.sysGLDebugButton.E_DVK_KEY;
import com.ellalor.lib.util.sysGLFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
	private Driver mApp;
	/** Texture names bound just before each glDrawElements of a frame. */
	private final List<Integer> mDrawn = new ArrayList<>();

	/**
	 * Inverts the -1..1 mapping that updateTouchState applies, over MyGLView's game area: x = -1
	 * lands on mGLScreenX and y = 1 on mGLScreenY, so a button at (0, 0) is tapped at the centre
	 * of the area. The centre's y is not scaled by the aspect, because the button compares the
	 * touch with its centre in that same space.
	 */
	private float[] buttonPixel(E_DVK_KEY _key) {
		sysGLDebugButton db = GLRenderer.instance().getSysDebugButton();
		float x = ((float[]) Driver.get(db, "mX"))[_key.ordinal()];
		float y = ((float[]) Driver.get(db, "mY"))[_key.ordinal()];
		return new float[]{MyGLView.mGLScreenX + (x + 1) / 2 * MyGLView.mGLScreenWidth,
				MyGLView.mGLScreenY + (1 - y) / 2 * MyGLView.mGLScreenHeight};
	}

	private void press(E_DVK_KEY _key) throws Exception {
		float[] p = buttonPixel(_key);
		mApp.tap(p[0], p[1]);
	}

	private String text(int _slot) {
		return ((String[]) Driver.get(GLRenderer.instance().getSysFont(), "mStrings"))[_slot];
	}

	private OpenScene open() {
		return (OpenScene) mApp.scene();
	}

	/**
	 * The start is read from OpenScene's cursor for its current level, so the walk works from
	 * whatever entry was last chosen; each up or down press is counted as one entry before enter
	 * is pressed.
	 */
	private void menu(int _entry) throws Exception {
		int cursor = ((int[]) Driver.get(open(), "mCursors"))[(int) Driver.get(open(), "mCurrentCursorLevel")];
		for (; cursor > _entry; cursor--) {
			press(E_DVK_KEY.E_UP);
		}
		for (; cursor < _entry; cursor++) {
			press(E_DVK_KEY.E_DOWN);
		}
		press(E_DVK_KEY.E_ENTER);
	}

	/**
	 * Replaces mApp.mGL, so it must run before the frames to be checked; every call still goes on
	 * to the earlier object, and bound[0] carries the last bound texture name across calls so each
	 * glDrawElements can record it.
	 */
	private void recordDraws() {
		final GL10 stub = mApp.mGL;
		final int[] bound = {0};
		mApp.mGL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glBindTexture")) {
						bound[0] = (Integer) args[1];
					} else if (method.getName().equals("glDrawElements")) {
						mDrawn.add(bound[0]);
					}
					return method.invoke(stub, args);
				});
	}

	private boolean drawsWith(int _texture) throws Exception {
		// Cleared first so only the draws of the one frame run here count.
		mDrawn.clear();
		mApp.frame();
		return mDrawn.contains(_texture);
	}

	@Test
	public void debugBuildShowsTheOverlayButtonsAndTestMenu() throws Exception {
		mApp = new Driver(true, 1);
		recordDraws();
		globalGameData gd = globalGameData.instance();
		// Waits up to 5 s for OpenScene's main step 2, the debug menu, then runs one more frame
		// before reading the overlay text.
		mApp.until("debug menu", () -> mApp.scene() instanceof OpenScene && mApp.scene().getStepMain() == 2, 5000);
		mApp.frame();
		assertTrue(text(0), text(0).contains("fps timeRatio=1.00"));
		assertTrue(text(1), text(1).startsWith("scene 1 sys 3 main 2 sub 1 obj ")
				&& text(1).endsWith(" playcount " + gd.getPlayData().mPlayCount));

		sysGLFont sf = GLRenderer.instance().getSysFont();
		// Each press of the debug view button flips the font's view flag, so two presses restore
		// it.
		press(E_DVK_KEY.E_DEBUGVIEW);
		assertFalse(sf.isViewEnable());
		press(E_DVK_KEY.E_DEBUGVIEW);
		assertTrue(sf.isViewEnable());
		// Four presses of E_KEY_T step the global time ratio through 2, 3, 4 and back to 1,
		// leaving the rest of the test at normal speed.
		for (float ratio : new float[]{2, 3, 4, 1}) {
			press(E_DVK_KEY.E_KEY_T);
			assertEquals(ratio, Scene.mgTimeRatio, 0);
		}

		// texture test
		menu(1);
		// Menu entry 1 opens the texture page, main step 3.
		assertEquals(3, open().getStepMain());
		// One press down shows texture_1 in slot 21 in red, and a frame must bind the first
		// texture for a draw.
		press(E_DVK_KEY.E_DOWN);
		assertEquals("texture_1", text(21));
		assertEquals(MyGLView.COLOR_RED.x, ((GLVEC4[]) Driver.get(sf, "mColors"))[21].x, 0);
		assertEquals(0.0f, ((GLVEC4[]) Driver.get(sf, "mColors"))[21].y, 0);
		assertTrue(drawsWith(gd.mgTextures[0].getTexNo()));
		// The D, A and B buttons each switch on one setting, and text slot 10 then shows all three
		// as true.
		press(E_DVK_KEY.E_KEY_D);
		press(E_DVK_KEY.E_KEY_A);
		press(E_DVK_KEY.E_KEY_B);
		assertEquals("dether:true atest:true blend:true", text(10));
		camera cam = Driver.get(open(), "mCam");
		float angle = cam.mProjGakaku;
		// The zoom-in button is held down across 200 ms rather than tapped, and the camera's
		// projection angle must have dropped by the release.
		float[] zin = buttonPixel(E_DVK_KEY.E_CAM_ZIN);
		mApp.touch(MotionEvent.ACTION_DOWN, zin[0], zin[1]);
		mApp.waitMs(200);
		mApp.touch(MotionEvent.ACTION_UP, zin[0], zin[1]);
		assertTrue(cam.mProjGakaku < angle);
		menu(0);
		assertEquals(2, open().getStepMain());

		// cake test: size 1 then 2
		menu(4);
		// Entry 4 opens the cake page, main step 5, whose frame draws with the TEX_OBJ01 texture.
		assertEquals(5, open().getStepMain());
		assertTrue(drawsWith(gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo()));
		// Taken before the cake is changed to size 2, so the equal count after shows the old
		// cake's objects were not left behind.
		int objs = Scene.getObjNum();
		menu(1);
		mApp.frame();
		assertEquals(2, ((cake_object) Driver.get(open(), "mCake")).getCakeSize());
		assertEquals(objs, Scene.getObjNum());
		menu(0);
		// Leaving the page clears mCake.
		assertNull(Driver.get(open(), "mCake"));

		// rect test
		menu(5);
		// Entry 5 opens the rect page, main step 6, drawn with the TEX_PATTERN01 texture.
		assertEquals(6, open().getStepMain());
		assertTrue(drawsWith(gd.mgTextures[globalGameData.TEX_PATTERN01].getTexNo()));
		menu(0);
		assertEquals(2, open().getStepMain());

		// Entry 0 at the top level leaves the debug menu for the title menu.
		menu(0);
		mApp.toTitleMenu();
		camera titleCam = gd.getCamera(0);
		float z = titleCam.mCamPos.z;
		// The same held zoom-in button moves the title camera, so its z must drop.
		mApp.touch(MotionEvent.ACTION_DOWN, zin[0], zin[1]);
		mApp.waitMs(200);
		mApp.touch(MotionEvent.ACTION_UP, zin[0], zin[1]);
		assertTrue(titleCam.mCamPos.z < z);

		// Mode 0 at level item 3 starts a game, and the overlay's slot 5 must show round 1 at a
		// score of 0:0.
		mApp.chooseGame(0, 3);
		mApp.until("round 1 on the overlay", () -> mApp.scene() instanceof FishInGameScene
				&& "round=1 0:0".equals(text(5)), 10000);
	}
}
