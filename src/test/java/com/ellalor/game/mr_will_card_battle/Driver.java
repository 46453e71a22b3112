/*
 * Drives the app through AppStart: it sets the global time ratio before launching, steps frames
 * until a condition holds, reads and writes private fields by reflection, and turns game positions
 * into taps. Positions map from the -1..1 space to pixels of MyGLView's game area, with x = -1 at
 * mGLScreenX and y = 1 at mGLScreenY. The title helpers build on each other: toTitleMenu waits for
 * the menu, and chooseGame taps a mode, waits for page 2, then taps a level.
 */
package com.ellalor.game.mr_will_card_battle;

import static org.junit.Assert.fail;

import com.ellalor.game.mr_will_card_battle.myObjects.card_object;
import com.ellalor.game.mr_will_card_battle.myScenes.FishTitleScene;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.scene.Scene;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way the start does, with taps at the objects' screen positions.
 */
public class Driver extends AppStart {

	public Driver(boolean _bDebuggable, float _timeRatio) {
		// Set before launch, so the launch already sees the ratio.
		Scene.mgTimeRatio = _timeRatio;
		launch(_bDebuggable);
	}

	/**
	 * The condition is tested before each frame, so the app only advances while it is false; the
	 * limit is wall-clock time, and the failure message carries state().
	 */
	public void until(String _what, BooleanSupplier _cond, long _maxMs) throws InterruptedException {
		long end = System.currentTimeMillis() + _maxMs;
		while (!_cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + _what + " at " + state());
			}
			frame();
		}
	}

	public boolean at(Class<?> _scene, int _stepMain) {
		// Requires the scene class, system step 3 and the given main step together.
		return _scene.isInstance(scene()) && scene().getStepSystem() == 3 && scene().getStepMain() == _stepMain;
	}

	/** Taps a 2D object, whose projection scales y by W/H. */
	public void tap(game_square_object _obj) throws InterruptedException {
		// y is multiplied by the aspect before the flip: with an aspect of 1.5, an object at y =
		// 0.5 lands (1 - 0.75) / 2 = 0.125 of the height down from the top.
		tap(MyGLView.mGLScreenX + (_obj.mPosition.x + 1) / 2 * MyGLView.mGLScreenWidth,
				MyGLView.mGLScreenY + (1 - _obj.mPosition.y * MyGLView.getScreenWHAspect()) / 2 * MyGLView.mGLScreenHeight);
	}

	/** Taps a card, projected with the card camera. */
	public void touchCard(card_object _card) throws InterruptedException {
		// The card's position is projected with camera 1's view-projection matrix into -1..1, then
		// mapped with no aspect factor.
		GLVEC3 v = myMath.transformCoordVec3(new GLVEC3(), _card.mPosition, globalGameData.instance().getCamera(1).getViewProjmat());
		tap(MyGLView.mGLScreenX + (v.x + 1) / 2 * MyGLView.mGLScreenWidth,
				MyGLView.mGLScreenY + (1 - v.y) / 2 * MyGLView.mGLScreenHeight);
	}

	public void key(String _key) throws InterruptedException {
		run("key " + _key);
	}

	public void toTitleMenu() throws InterruptedException {
		until("title menu", () -> at(FishTitleScene.class, FishTitleScene.STEP_MENU), 20000);
	}

	/** Picks a mode on page 1 and a level on page 2 of the title menu. */
	public void chooseGame(int _modeItem, int _levelItem) throws InterruptedException {
		toTitleMenu();
		tap(titleItems()[_modeItem]);
		until("page 2", () -> at(FishTitleScene.class, FishTitleScene.STEP_MENU)
				&& (int) get(scene(), "mMenuPage") == 2, 5000);
		tap(titleItems()[_levelItem]);
	}

	public game_square_object[] titleItems() {
		return get(scene(), "mMenuItems");
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object _obj, String _field) {
		try {
			Field f = field(_obj.getClass(), _field);
			return (T) f.get(_obj);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object _obj, String _field, Object _value) {
		try {
			field(_obj.getClass(), _field).set(_obj, _value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> _cls, String _field) throws NoSuchFieldException {
		// getDeclaredField sees only one class's own fields, so superclasses are walked; the first
		// match wins, so a subclass field hides a same-named one higher up, and setAccessible
		// opens private fields.
		for (Class<?> c = _cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(_field);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(_field);
	}
}
