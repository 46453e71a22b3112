/*
 * On-screen debug buttons. Each key has a square button placed in the game area's -1..1 space.
 * updateTouchState runs on the UI thread and marks the enabled buttons under the finger; the GL
 * thread reads them with isTouch (held now) and isCtrlTouch (a new press, reported once), so every
 * access to the state is synchronized. The no-argument form, for release builds, draws nothing and
 * reports no touches.
 */
package com.ellalor.lib.util;

import android.view.MotionEvent;

import com.ellalor.lib.myGL.GLTexture;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class sysGLDebugButton {
	public enum E_DVK_KEY {
		E_DEBUGVIEW,
		E_KEY_T,
		E_UP,
		E_DOWN,
		E_LEFT,
		E_RIGHT,
		E_ENTER,
		E_CAM_ZIN,
		E_CAM_ZOUT,
		E_KEY_U,
		E_KEY_D,
		E_KEY_L,
		E_KEY_R,
		E_KEY_A,
		E_KEY_B,
	}

	private static final int KEY_NUM = E_DVK_KEY.values().length;

	private GL10 mGL;
	private GLTexture mTexture;
	private float mScreenX;
	private float mScreenY;
	private float mScreenW;
	private float mScreenH;

	private final boolean[] mbEnable = new boolean[KEY_NUM];
	private final float[] mX = new float[KEY_NUM];
	private final float[] mY = new float[KEY_NUM];
	private final float[] mSize = new float[KEY_NUM];
	//押されている
	private final boolean[] mbTouch = new boolean[KEY_NUM];
	//押された瞬間(isCtrlTouchで一度だけ読まれる)
	private final boolean[] mbCtrlTouch = new boolean[KEY_NUM];

	private FloatBuffer mVB;
	private FloatBuffer mUVB;

	public sysGLDebugButton() {
	}

	public sysGLDebugButton(GL10 _gl, InputStream _buttonImage, float _screenX, float _screenY,
			float _screenW, float _screenH) {
		mGL = _gl;
		mTexture = GLTexture.load_texture_from_inputstream(_gl, _buttonImage, GL10.GL_LINEAR,
				GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, GL10.GL_MODULATE);
		mScreenX = _screenX;
		mScreenY = _screenY;
		mScreenW = _screenW;
		mScreenH = _screenH;
		mVB = ByteBuffer.allocateDirect(6 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mUVB = ByteBuffer.allocateDirect(6 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		sysGLFont.putQuad(mUVB, 0.0f, 1.0f, 1.0f, 0.0f);
		mUVB.position(0);
	}

	/**
	 * Places a square button centred on (_x, _y) with side _size, and enables it.
	 */
	public synchronized void setValue(E_DVK_KEY _key, float _x, float _y, float _size) {
		final int n = _key.ordinal();
		mX[n] = _x;
		mY[n] = _y;
		mSize[n] = _size;
		setEnable(_key, true);
	}

	public synchronized boolean isEnable(E_DVK_KEY _key) {
		return mbEnable[_key.ordinal()];
	}

	public synchronized void setEnable(E_DVK_KEY _key, boolean _bEnable) {
		final int n = _key.ordinal();
		mbEnable[n] = _bEnable;
		mbTouch[n] = false;
		mbCtrlTouch[n] = false;
	}

	/**
	 * Disables every button; the places stay, so setEnable shows a button where it was.
	 */
	public synchronized void disableAll() {
		for (E_DVK_KEY key : E_DVK_KEY.values()) {
			setEnable(key, false);
		}
	}

	public synchronized void updateTouchState(MotionEvent _event) {
		if (mTexture == null) {
			return;
		}
		final int action = _event.getActionMasked();
		final boolean bUp = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
		// MyGLView.transGLScreenPosと同じ変換
		final float tx = -1 + ((_event.getX() - mScreenX) / (mScreenW / 2));
		final float ty = 1 + ((_event.getY() - mScreenY) / (-mScreenH / 2));
		for (int i = 0; i < KEY_NUM; i++) {
			final boolean bHit = !bUp && mbEnable[i] && isInside(i, tx, ty);
			if (bHit && !mbTouch[i]) {
				mbCtrlTouch[i] = true;
			}
			mbTouch[i] = bHit;
		}
	}

	/**
	 * The button is square on screen, so its height in the -1..1 space is scaled by W/H.
	 */
	private boolean isInside(int _n, float _x, float _y) {
		final float half = mSize[_n] / 2;
		return Math.abs(_x - mX[_n]) <= half && Math.abs(_y - mY[_n]) <= half * mScreenW / mScreenH;
	}

	/**
	 * Only enabled buttons are marked, and setEnable clears the marks, so a disabled button reports
	 * nothing.
	 */
	public synchronized boolean isTouch(E_DVK_KEY _key) {
		return mbTouch[_key.ordinal()];
	}

	/**
	 * True once for each new press, so a held finger does not repeat.
	 */
	public synchronized boolean isCtrlTouch(E_DVK_KEY _key) {
		final int n = _key.ordinal();
		final boolean bRet = mbCtrlTouch[n];
		mbCtrlTouch[n] = false;
		return bRet;
	}

	public synchronized void renderAll() {
		if (mTexture == null) {
			return;
		}
		final GL10 gl = mGL;
		sysGLFont.beginOverlay(gl, mTexture);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mUVB);
		for (int i = 0; i < KEY_NUM; i++) {
			if (!mbEnable[i]) {
				continue;
			}
			final float hw = mSize[i] / 2;
			final float hh = hw * mScreenW / mScreenH;
			mVB.clear();
			sysGLFont.putQuad(mVB, mX[i] - hw, mY[i] - hh, mX[i] + hw, mY[i] + hh);
			mVB.position(0);
			// 押されているボタンは赤く
			if (mbTouch[i]) {
				gl.glColor4f(1.0f, 0.3f, 0.3f, 1.0f);
			} else {
				gl.glColor4f(1.0f, 1.0f, 1.0f, 0.6f);
			}
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVB);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
		}
	}
}
