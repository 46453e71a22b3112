/*
 * Draws each frame in two passes: plain quads fill the screen borders in a full-surface viewport,
 * then the viewport is narrowed to a letterboxed game area where the scene manager draws, with the
 * debug button and system font on top. onSurfaceChanged must run before the first drawFrame. It
 * sizes the game area, writes it into MyGLView's static screen fields, builds the border quads and
 * creates the font and button. The constructor publishes the instance through instance().
 */
package com.ellalor.game.mr_will_card_battle;

import android.opengl.GLSurfaceView;

import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.util.sysGLDebugButton;
import com.ellalor.lib.util.sysGLFont;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
	private static GLRenderer ME;
	public GL10 mGL;
	MyGLView mRefView;
	public SceneManarger mSceneManager;

	/**
	 * Border quads in normalized device coordinates: two letterbox bars, plus the strip behind the
	 * ad view at index 2.
	 */
	private game_square_object[] mbgs = new game_square_object[3];

	float mMachineWidth;
	float mMachineHeight;

	private sysGLFont mSysFont = null;
	private sysGLDebugButton mSysDebugButton = null;

	public static GLRenderer instance() {
		return ME;
	}

	public GLRenderer(MyGLView _view) {
		ME = this;
		mRefView = _view;
		mSceneManager = new SceneManarger();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mGL = gl;
	}

	public void onDrawFrame(GL10 gl) {
		// 描画メソッド

		drawFrame(gl);

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		mMachineWidth = width;
		mMachineHeight = height;

		// ウィンドウの幅、高さの比率を設定

		final float ad_height = MainActivity.VisibleAdView.getHeight();

		final float usableW = mMachineWidth;
		final float usableH = mMachineHeight - ad_height;

		// The area is fitted to the width first, and to the height if the scaled height overflows.
		// For example, 720x1280 with a 100 px ad gives ratio 2.25 and height 1080, which fits in
		// 1180, so the area is 720x1080.
		float temp_sc_ratio = usableW / MyGLView.mAppDefaultWidth;
		MyGLView.mGLScreenHeight = MyGLView.mAppDefaultHeight * temp_sc_ratio;
		MyGLView.mGLScreenWidth = mMachineWidth;

		if (MyGLView.mGLScreenHeight > usableH) {
			MyGLView.mGLScreenHeight = usableH;
			temp_sc_ratio = usableH / MyGLView.mAppDefaultHeight;
			MyGLView.mGLScreenWidth = MyGLView.mAppDefaultWidth * temp_sc_ratio;
		}

		// The area is centred in the usable region; in that example X is 0 and Y is (1180-1080)/2
		// = 50.
		MyGLView.mGLScreenX = (usableW - MyGLView.mGLScreenWidth) / 2.0f;
		MyGLView.mGLScreenY = (usableH - MyGLView.mGLScreenHeight) / 2.0f;

		final float FAR_DIFF = 1.1f;

		float[] xs = new float[3];
		float[] ys = new float[3];
		float[] ws = new float[3];
		float[] hs = new float[3];

		// Ad strip height in NDC units, where the full height spans 2; 100 px on a 1280 px surface
		// gives 0.15625.
		float adh = 2.0f * ad_height / mMachineHeight;

		// X at or below zero means the area spans the full width, so the bars go above and below
		// it. Otherwise they go left and right and stay vertically centred, since their ys remain
		// 0.
		if (MyGLView.mGLScreenX <= 0.0f) {

			float w = 2.0f;
			float h = 2.0f * MyGLView.mGLScreenY / mMachineHeight;

			ws[0] = ws[1] = ws[2] = w;
			hs[0] = hs[1] = FAR_DIFF * h;
			hs[2] = adh;

			ys[0] = 1.0f - 0.5f * h;
			// The lower bar sits just above the ad strip, which is centred on the bottom edge.
			ys[1] = -1.0f + adh + 0.5f * h;
			ys[2] = -1.0f + 0.5f * adh;

		} else {

			float w = 2.0f * MyGLView.mGLScreenX / mMachineWidth;
			float h = 2.0f;

			ws[0] = ws[1] = FAR_DIFF * w;
			hs[0] = hs[1] = h;
			ws[2] = 2.0f;
			hs[2] = adh;

			xs[0] = -1.0f + 0.5f * w;
			xs[1] = 1.0f - 0.5f * w;

			ys[2] = -1.0f + 0.5f * adh;
		}

		for (int i = 0; i < mbgs.length; i++) {

			mbgs[i] = new game_square_object(new GLVEC4(0, 0, 0, 1), ws[i],
					hs[i]);
			// drawFrame loads identity matrices, so these positions act directly as NDC.
			mbgs[i].mPosition.assign(xs[i], ys[i]);
			mbgs[i].updateModelMatrix();

		}

		// システムフォントを更新
		if (mSysFont == null) {
			// The font and button are created only on the first surface change. Release builds get
			// the no-argument versions, and debug builds load textures from raw drawable resources
			// sized to the game area.
			if (!MainActivity.instance().isDebugEnable()) {
				mSysFont = new sysGLFont();
			} else {
				InputStream is = MyGLView.instance().getResources()
						.openRawResource(R.drawable.sys_font);
				mSysFont = new sysGLFont(gl, is, MyGLView.mGLScreenWidth,
						MyGLView.mGLScreenHeight);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// システムデバッグボタン関連を更新
		if (mSysDebugButton == null) {
			if (!MainActivity.instance().isDebugEnable()) {
				mSysDebugButton = new sysGLDebugButton();
			} else {
				InputStream is = MyGLView.instance().getResources()
						.openRawResource(R.drawable.sys_menu);
				mSysDebugButton = new sysGLDebugButton(gl, is, 
						MyGLView.mGLScreenX, MyGLView.mGLScreenY,
						MyGLView.mGLScreenWidth, MyGLView.mGLScreenHeight);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void drawFrame(GL10 gl) {

		// 描画開始

		gl.glViewport(0, 0, (int) mMachineWidth, (int) mMachineHeight);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		// システムで使う四角形を描画
		for (int i = 0; i < mbgs.length; i++) {
			mbgs[i].rendering(gl);
		}

		// GL viewports count Y from the bottom, so the offset is flipped: 1280 - 1080 - 50 = 150,
		// the ad height plus the lower gap.
		final float iy = mMachineHeight - MyGLView.mGLScreenHeight
				- MyGLView.mGLScreenY;

		gl.glViewport((int) (MyGLView.mGLScreenX), (int) (iy),
				(int) (MyGLView.mGLScreenWidth),
				(int) (MyGLView.mGLScreenHeight));

		mSceneManager.update_scene(gl);

		// The overlay draws after the scene, with depth testing off and blending on, so it lands
		// on top; the button exists whenever the font does, since both are built in the same call.
		if (mSysFont != null) {
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			// システムデバッグボタンを描画
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			mSysDebugButton.renderAll();

			// システムフォントを描画
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			mSysFont.renderAll();
		}
	}

	// ///////////////////////// ////////////////////////////////
	// システムフォント描画
	// ///////////////////////// ////////////////////////////////
	public sysGLFont getSysFont() {
		return mSysFont;
	}

	// ///////////////////////// ////////////////////////////////
	// システムデバッグボタン
	// ///////////////////////// ////////////////////////////////
	public sysGLDebugButton getSysDebugButton() {
		return mSysDebugButton;
	}
}
