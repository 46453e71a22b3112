/*
 * Shuts the game down: finalize unloads and releases the shared sound pool and frees each GL
 * texture held in the global game data. init and loading do no work. update_scene holds the main
 * step at 0, and draw_scene only sets depth, culling, alpha-test and blending state and resets the
 * projection matrix.
 */
package com.ellalor.game.mr_will_card_battle.myScenes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ellalor.game.mr_will_card_battle.MyGLView;
import com.ellalor.game.mr_will_card_battle.SceneManarger;
import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.lib.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

public class CloseScene extends Scene
{
	public CloseScene()
	{
		super();
		setSceneType(SceneManarger.E_SCENE_CLOSE);
	}

	public void finalize(GL10 _gl)
	{
		globalGameData	gd = globalGameData.instance();

		// サウンドの開放
		MyGLView.instance().getSoundPool().unload();
		MyGLView.instance().getSoundPool().release();

		// Empty texture slots are skipped, so only textures that were created are released.
		for (int i=0; i<gd.mgTextures.length; ++i)
		{
			if (gd.mgTextures[i] != null)
				gd.mgTextures[i].releaseGLTexture(_gl);
		}
	}

	public int init()
	{
		return 0;
	}

	public int loading(GL10 _gl)
	{
		return 0;
	}

	public int update_scene(GL10 _gl, long _deltaTime, MotionEvent _touchEvent, KeyEvent _keyEvent)
	{
		int now_step_main = getStepMain();
		int	next_step_main = 0;

		// If the main step is not 0 on entry, it is set to 0 and the sub-step is cleared, but the
		// step seen on entry is returned.
		if (now_step_main != next_step_main)
		{
			setStepMain(next_step_main);
			setStepSub(0);
		}

		return now_step_main;
	}

	public void draw_scene(GL10 _gl)
	{
		// ゲーム画面の描画
		_gl.glEnable(GL10.GL_DEPTH_TEST);
		_gl.glDepthFunc(GL10.GL_LEQUAL);
		_gl.glClearDepthf(1.0f);
		_gl.glEnable(GL10.GL_CULL_FACE);
		_gl.glCullFace(GL10.GL_BACK);
		_gl.glEnable(GL10.GL_ALPHA_TEST);
		_gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending: each pixel becomes source times its alpha plus destination
		// times one minus that alpha.
		_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		_gl.glMatrixMode(GL10.GL_PROJECTION);
		// Nothing is drawn after this state setup.
		_gl.glLoadIdentity();

	}
};
