/*
 * Hosts the game. onCreate loads saved play data once per process, sets debug mode from the
 * package's debuggable flag, picks the language from the default locale, inflates the layout and
 * records the display metrics and the ad view. Lifecycle and key events are forwarded to the
 * MyGLView singleton once it exists. The activity and the ad view sit in static fields that the
 * renderer and the view read directly.
 */
package com.ellalor.game.mr_will_card_battle;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ellalor.lib.bluetooth.myBlueToothAdapter;
import com.ellalor.lib.util.AssertUtil;
import com.ellalor.lib.util.LanguageUtil;
import com.ellalor.lib.util.LogUtil;

import java.util.Locale;
import java.util.UUID;

public class MainActivity extends Activity {

	private static MainActivity ME;
	private static globalGameData GameData;

	// ///////////////////////// ////////////////////////////////
	// BT
	// ///////////////////////// ////////////////////////////////
	public static final String BT_SERVICE_NAME = "animal_capture";
	myBlueToothAdapter mBTAdapter;
	// Unique UUID for this application
	public static final UUID MY_UUID = UUID
			.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");

	public static MainActivity instance() {
		return ME;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set first, so classes calling instance() during creation already see this activity.
		ME = this;

		// Static, so play data is read once per process and survives activity re-creation.
		if (GameData == null) {
			GameData = new globalGameData();
			GameData.getPlayData().readPlayData();
		}

		PackageManager manager = this.getPackageManager();
		ApplicationInfo appInfo = null;

		try {
			appInfo = manager.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			mbDebugEnable = false;
			LogUtil.setEnable(false);
		}

		// Debug mode and logging follow the installed package's debuggable flag; without the flag,
		// mbDebugEnable keeps its default of false.
		if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
			mbDebugEnable = true;
			LogUtil.setEnable(true);
		}

		if (isDebugEnable()) {
			mAssertInstance = new AssertUtil(this);
		}

		// Only the exact Japan locale (Japanese language, JP country) selects Japanese; Japanese
		// with no country falls back to English.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			setLanguage(LanguageUtil.E_LANG.E_LANGUAGE_JP);
		} else {
			setLanguage(LanguageUtil.E_LANG.E_LANGUAGE_EN);
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		WindowManager wm = getWindowManager();
		Display disp = wm.getDefaultDisplay();

		mDisplayMetrics = new DisplayMetrics();
		disp.getMetrics(mDisplayMetrics);

		// GLRenderer.onSurfaceChanged reads this view's height to reserve the ad strip below the
		// game area.
		VisibleAdView = findViewById(R.id.adviewJ);
	}

	// ///////////////////////// ////////////////////////////////
	// アプリライフサイクル
	// ///////////////////////// ////////////////////////////////
	@Override
	public void onResume() {
		super.onResume();
		// The GL view may not exist yet, hence the check; resuming it also restarts its music if
		// it was paused.
		if (MyGLView.instance() != null) {
			MyGLView.instance().onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (MyGLView.instance() != null) {
			MyGLView.instance().onPause();
		}
	}

	@Override
	public void onDestroy() {

		// bluetooth
		if (mBTAdapter != null) {
			mBTAdapter.finish(this);
			mBTAdapter = null;
		}

		super.onDestroy();
	}

	// ******************** ****************************************
	// ボタンイベントを受け付ける
	// ******************** ****************************************

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to the GL view; with no view the event is reported as unhandled.
		boolean ret = false;
		if (MyGLView.instance() != null) {
			ret = MyGLView.instance().dispatchKeyEvent(event);
		}
		return ret;
	}

	// ******************** ****************************************
	// configreationイベントを受け付ける
	// ******************** ****************************************

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.d("test", "onConfigurationChanged");
	}

	// ///////////////////////// ////////////////////////////////
	// Debugか否か
	// ///////////////////////// ////////////////////////////////
	private boolean mbDebugEnable;

	public boolean isDebugEnable() {
		return mbDebugEnable;
	}

	// ///////////////////////// ////////////////////////////////
	// Debugツール
	// ///////////////////////// ////////////////////////////////
	private AssertUtil mAssertInstance;

	// ///////////////////////// ////////////////////////////////
	// Language
	// ///////////////////////// ////////////////////////////////
	LanguageUtil.E_LANG meLanguage = LanguageUtil.E_LANG.E_LANGUAGE_NONE;

	public LanguageUtil.E_LANG getLanguage() {
		return meLanguage;
	}

	public void setLanguage(LanguageUtil.E_LANG _eLanguage) {
		meLanguage = _eLanguage;
	}

	// ///////////////////////// ////////////////////////////////
	// Dpi
	// ///////////////////////// ////////////////////////////////
	DisplayMetrics mDisplayMetrics;

	public DisplayMetrics getDisplayMetrics() {
		return mDisplayMetrics;
	}

	/**
	 * Width in inches is pixels divided by dpi; 720 px at 320 dpi gives 2.25.
	 */
	public float getDisplayWidthIN() {
		float wIN = (float) mDisplayMetrics.widthPixels
				/ (float) mDisplayMetrics.densityDpi;
		return wIN;
	}

	// ///////////////////////// ////////////////////////////////
	// 位置情報
	// ///////////////////////// ////////////////////////////////
	private static LocationManager LocationManager;

	// ///////////////////////// ////////////////////////////////
	// AD
	public static View VisibleAdView;

}
