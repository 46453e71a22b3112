/*
 * The start: it does the host's part that Robolectric does not. It builds MainActivity under
 * Robolectric, registers media info so that MediaPlayer.create works, does the GL thread's part of
 * GLSurfaceView (surface created, surface changed, a frame about every 16 ms, all on the GL10
 * stand-in) and feeds the user's input from a command file, one command a line:
 *   tap X Y          a touch down, then up, at pixel X,Y of MyGLView
 *   key back|menu    a key down, then up, through the activity
 *   ok               a tap on the OK button of the dialog that is showing
 *   wait MS          runs frames for MS milliseconds
 *   pause | resume   the activity's lifecycle
 * After each command it prints the current scene and its system, main and sub steps.
 * Run: java AppStart FILE, with -Ddebuggable=true to start the app flagged FLAG_DEBUGGABLE.
 */
package com.ellalor.game.mr_will_card_battle;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ellalor.lib.scene.Scene;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	public static final long FRAME_MS = 16;

	public ActivityController<MainActivity> mController;
	public GL10 mGL = GLStub.create();

	public static void main(String[] _args) {
		System.setProperty("commands", _args[0]);
		Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		launch(Boolean.getBoolean("debuggable"));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			run(line.trim());
			System.out.println("> " + line.trim() + " : " + state());
			if (mController.get().isFinishing()) {
				System.out.println("activity finished");
				break;
			}
		}
	}

	/**
	 * Builds the activity, then creates and sizes the surface as the GL thread would.
	 */
	public void launch(boolean _bDebuggable) {
		Application app = RuntimeEnvironment.getApplication();
		if (_bDebuggable) {
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
					.applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		MyGLView view = MyGLView.instance();
		GLRenderer.instance().onSurfaceCreated(mGL, null);
		GLRenderer.instance().onSurfaceChanged(mGL, view.getWidth(), view.getHeight());
	}

	public void run(String _command) throws InterruptedException {
		String[] w = _command.split("\\s+");
		switch (w[0]) {
		case "tap":
			tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "key":
			int code = w[1].equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK;
			mController.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			frame();
			mController.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			frame();
			break;
		case "ok":
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			frame();
			break;
		case "wait":
			waitMs(Long.parseLong(w[1]));
			break;
		case "pause":
			mController.pause();
			break;
		case "resume":
			mController.resume();
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + _command);
		}
	}

	public void tap(float _x, float _y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, _x, _y);
		touch(MotionEvent.ACTION_UP, _x, _y);
	}

	public void touch(int _action, float _x, float _y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, _action, _x, _y, 0);
		MyGLView.instance().dispatchTouchEvent(e);
		e.recycle();
		frame();
	}

	public void frame() throws InterruptedException {
		Thread.sleep(FRAME_MS);
		if (!mController.get().isFinishing()) {
			GLRenderer.instance().onDrawFrame(mGL);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void waitMs(long _ms) throws InterruptedException {
		long end = System.currentTimeMillis() + _ms;
		while (System.currentTimeMillis() < end && !mController.get().isFinishing()) {
			frame();
		}
	}

	public Scene scene() {
		return GLRenderer.instance().mSceneManager.mNowScene;
	}

	public String state() {
		Scene s = scene();
		return s.getClass().getSimpleName() + " sys=" + s.getStepSystem() + " main=" + s.getStepMain()
				+ " sub=" + s.getStepSub();
	}
}
