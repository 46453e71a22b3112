/*
 * Debug text overlay. Each slot keeps one line of text with its start x, its row and its colour,
 * and renderAll draws every kept line with a bitmap font texture: 16x16 cells, cell n holding the
 * glyph of character code n. The no-argument form, for release builds, keeps no GL resources and
 * draws nothing.
 */
package com.ellalor.lib.util;

import com.ellalor.lib.myGL.GLTexture;
import com.ellalor.lib.myMath.GLVEC4;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class sysGLFont {
	public static final int MAX_DATA_NUM = 32;
	//1行の最大文字数
	private static final int MAX_CHAR_NUM = 128;
	//1文字の大きさ(ピクセル)
	private static final float CHAR_W = 7.0f;
	private static final float CHAR_H = 12.0f;

	private GL10 mGL;
	private GLTexture mTexture;
	private boolean mbViewEnable = true;
	//文字の大きさ(-1..1の空間)
	private float mCharW;
	private float mCharH;

	private final String[] mStrings = new String[MAX_DATA_NUM];
	private final float[] mX = new float[MAX_DATA_NUM];
	private final int[] mLine = new int[MAX_DATA_NUM];
	private final GLVEC4[] mColors = new GLVEC4[MAX_DATA_NUM];

	private FloatBuffer mVB;
	private FloatBuffer mUVB;

	public sysGLFont() {
	}

	public sysGLFont(GL10 _gl, InputStream _fontImage, float _screenW, float _screenH) {
		mGL = _gl;
		mTexture = GLTexture.load_texture_from_inputstream(_gl, _fontImage, GL10.GL_NEAREST,
				GL10.GL_NEAREST, GL10.GL_CLAMP_TO_EDGE, GL10.GL_MODULATE);
		mCharW = 2.0f * CHAR_W / _screenW;
		mCharH = 2.0f * CHAR_H / _screenH;
		// 1文字は三角形2つ、6頂点
		mVB = ByteBuffer.allocateDirect(MAX_CHAR_NUM * 6 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mUVB = ByteBuffer.allocateDirect(MAX_CHAR_NUM * 6 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void drawString(int _slot, String _str, int _line, GLVEC4 _color) {
		drawString(_slot, _str, -1.0f, _line, _color);
	}

	public void drawString(int _slot, String _str, float _x, int _line, GLVEC4 _color) {
		mStrings[_slot] = _str;
		mX[_slot] = _x;
		mLine[_slot] = _line;
		// Callers pass shared colour constants, so the values are copied.
		if (mColors[_slot] == null) {
			mColors[_slot] = new GLVEC4();
		}
		mColors[_slot].assign(_color);
	}

	public void clear(int _slot) {
		mStrings[_slot] = null;
	}

	public void setViewEnable(boolean _bEnable) {
		mbViewEnable = _bEnable;
	}

	public boolean isViewEnable() {
		return mbViewEnable;
	}

	public void renderAll() {
		if (mTexture == null || !mbViewEnable) {
			return;
		}
		final GL10 gl = mGL;
		beginOverlay(gl, mTexture);

		for (int i = 0; i < MAX_DATA_NUM; i++) {
			if (mStrings[i] == null) {
				continue;
			}
			final int len = Math.min(mStrings[i].length(), MAX_CHAR_NUM);
			final float top = 1.0f - mLine[i] * mCharH;
			mVB.clear();
			mUVB.clear();
			for (int c = 0; c < len; c++) {
				final int code = mStrings[i].charAt(c) & 0xff;
				final float x0 = mX[i] + c * mCharW;
				final float u0 = (code % 16) / 16.0f;
				final float v0 = (code / 16) / 16.0f;
				putQuad(mVB, x0, top - mCharH, x0 + mCharW, top);
				putQuad(mUVB, u0, v0 + 1.0f / 16.0f, u0 + 1.0f / 16.0f, v0);
			}
			mVB.position(0);
			mUVB.position(0);
			final GLVEC4 col = mColors[i];
			gl.glColor4f(col.x, col.y, col.z, col.w);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVB);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mUVB);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, len * 6);
		}
	}

	/**
	 * Sets the GL state that the overlays need. The scene's matrices may still be loaded, so every
	 * matrix is reset here.
	 */
	static void beginOverlay(GL10 _gl, GLTexture _texture) {
		_gl.glMatrixMode(GL10.GL_PROJECTION);
		_gl.glLoadIdentity();
		_gl.glMatrixMode(GL10.GL_TEXTURE);
		_gl.glLoadIdentity();
		_gl.glMatrixMode(GL10.GL_MODELVIEW);
		_gl.glLoadIdentity();
		_gl.glDisable(GL10.GL_DEPTH_TEST);
		_gl.glDisable(GL10.GL_CULL_FACE);
		_gl.glEnable(GL10.GL_TEXTURE_2D);
		_gl.glEnable(GL10.GL_BLEND);
		_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		_gl.glBindTexture(GL10.GL_TEXTURE_2D, _texture.getTexNo());
		_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/**
	 * Two counter-clockwise triangles from (x0,y0) at the bottom left to (x1,y1) at the top right.
	 */
	static void putQuad(FloatBuffer _fb, float _x0, float _y0, float _x1, float _y1) {
		_fb.put(_x0).put(_y0).put(_x1).put(_y0).put(_x0).put(_y1);
		_fb.put(_x1).put(_y0).put(_x1).put(_y1).put(_x0).put(_y1);
	}
}
