/*
 * Runs a title menu as a per-frame step machine. update_scene reads the current main step, runs
 * that step's case (several cases fall through so that an init step and its running step happen in
 * the same frame) and stores the next step at the end. setup builds the camera and all sprites,
 * the menu steps turn touches and the back key into a game mode, a level or a quit, and
 * STEP_FINISH hands the mode and level to globalGameData. draw_scene renders the shared 3D sea and
 * then the 2D sprites. Looping background music on media player track 0 is loaded in loading,
 * started in the menu and released in finalize only when the player chose to quit.
 */
package com.ellalor.game.mr_will_card_battle.myScenes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellalor.game.mr_will_card_battle.GLRenderer;
import com.ellalor.game.mr_will_card_battle.MainActivity;
import com.ellalor.game.mr_will_card_battle.MyAlertDialog;
import com.ellalor.game.mr_will_card_battle.MyGLView;
import com.ellalor.game.mr_will_card_battle.R;
import com.ellalor.game.mr_will_card_battle.SceneManarger;
import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.game.mr_will_card_battle.myObjects.sea_objects;
import com.ellalor.lib.myGL.camera;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myAnim;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.mySound.mySoundPool;
import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.scene.Scene;
import com.ellalor.lib.util.AssertUtil;
import com.ellalor.lib.util.TempValue;
import com.ellalor.lib.util.sysGLDebugButton;

import javax.microedition.khronos.opengles.GL10;

//---------------------------------------------------------------------------
// FishTitleScene class
//---------------------------------------------------------------------------
public class FishTitleScene extends Scene{
	//---------------------------------------------------------------------------
	// define.
	//---------------------------------------------------------------------------
	public final static int STEP_SETUP = 1;
	/**
	 * Step values returned by update_scene; the gaps between them are unused, and STEP_FINISH
	 * moves on to 0, which marks that no scene follows.
	 */
	public final static int STEP_MENU_INIT = 2;
	public final static int STEP_MENU = 3;
	public final static int STEP_MENUMOVE_INIT = 4;
	public final static int STEP_MENUMOVE = 5;
	public final static int STEP_ENDTITLE_INIT = 9;
	public final static int STEP_ENDTITLE = 10;
	public final static int STEP_HOWTOPLAY_INIT = 11;
	public final static int STEP_HOWTOPLAY = 12;
	public final static int STEP_RETTOTITLE_INIT = 17;
	public final static int STEP_RETTOTITLE = 18;
	
	public final static int STEP_FINISH = 127;

	/**
	 * The camera sits 500 units from the origin, inside the near/far range of 30 to 800, so
	 * content around the origin plane is not clipped.
	 */
	public static final float DEF_GAKAKU = 45.0f;
	public static final float DEF_NEAR = 30.0f;
	public static final float DEF_FAR = 800.0f;
	public static final GLVEC3 DEF_CAMPOS = new GLVEC3(0,0,500);
	public static final GLVEC3 DEF_CAMAT = new GLVEC3(0,0,0);
	public static final GLVEC3 DEF_CAMUP = new GLVEC3(0,1,0);

	/**
	 * Static, so one sea object is created lazily in setup and reused by every instance of this
	 * scene; setup re-adds it after RemoveAllObj.
	 */
	public static sea_objects mgSeaObj = null;
	
	//---------------------------------------------------------------------------
	// members.
	//---------------------------------------------------------------------------
	game_square_object[] mCircle;
	/**
	 * Which menu page is active: 1 shows items 0 to 2 (mode choice and quit), 2 shows items 3 to 5
	 * (level choice and back).
	 */
	int mMenuPage;
	game_square_object[] mMenuItems;
	int mLastTouchDown;
	game_square_object mFadeObj;
	game_square_object mLogoTitle;
	game_square_object mSoundButton;
	game_square_object mHelpButton;
	boolean mbShowHelpDialog;
	/**
	 * Index of the chosen menu item, or 10 for the help button; the end-title fade keeps this item
	 * opaque.
	 */
	private int mSelectMenu;
	globalGameData.E_GAMEMODE meSelectGameMode;
	globalGameData.E_GAMELEVEL meSelectGameLevel;
	private boolean mbReturnTerminal;
	/**
	 * Vertical gap between a page-1 item and its page-2 counterpart while the pages slide.
	 */
	private final float MENU_MOVE_VAL = 0.5f;
	private final boolean ENABLE_TUTORIAL = false;
	/**
	 * Home positions of items 0 to 2, filled in setup and used as the base y during the page
	 * slide.
	 */
	private final GLVEC2[] MENU_POS_TBL = new GLVEC2[]{new GLVEC2(), new GLVEC2(), new GLVEC2()};
	private final float BGM_MAX_VOL = 0.6f;
	
	//---------------------------------------------------------------------------
	// animation.
	//---------------------------------------------------------------------------
	final myAnim mAnimSelecting = new myAnim(1.0f, 500, 1.0f, 250, 1.3f);
	/**
	 * Runs over 800 ms from (0,1) to (0.5,0): x is the upward offset of the page-1 items and y is
	 * their alpha, while page 2 gets alpha 1 - y.
	 */
	final myAnim mAnimMenuMove = new myAnim(new GLVEC2(0.0f, 1.0f), 800, new GLVEC2(0.5f, 0.0f));
	/**
	 * Fade alpha from 0 to 1 over 500 ms, used for the white overlay at the end of the title.
	 */
	final myAnim mAnimFade = new myAnim(0.0f, 500, 1.0f);
	
	final myAnim mAnimWindowOpen = new myAnim(new GLVEC2(0.0f, 0.0f), 700, new GLVEC2(1.0f, 1.0f), 350, new GLVEC2(1.2f, 1.2f));
	
	/**
	 * White with full alpha; only w is rewritten each fade frame before being passed to the
	 * overlay.
	 */
	private GLVEC4 mFadeColor = new GLVEC4(1.0f, 1.0f, 1.0f, 1.0f);
	/**
	 * Scratch vectors and matrix reused by setup and update_scene, so their contents do not
	 * survive from one use to the next.
	 */
	private TempValue mTVal = new TempValue();

	//---------------------------------------------------------------------------
	// constructer.
	//---------------------------------------------------------------------------
	public FishTitleScene(){
		setSceneType(SceneManarger.E_SCENE_FISH_TITLE);
	}

	//---------------------------------------------------------------------------
	// finalize.
	//---------------------------------------------------------------------------
	public void finalize(GL10 gl){
		// mbReturnTerminal is set only by the quit choice, so music keeps playing when the scene
		// ends by picking a game.
		if(isReturnTerminal()){
			MyGLView.instance().getMediaPlayer().release(0);
		} // if
	} // end of finalize.
	
	//---------------------------------------------------------------------------
	// setup.
	//---------------------------------------------------------------------------
	public void setup(){
		globalGameData gd = globalGameData.instance();
		camera cam = gd.getCamera(0);
		
		// Clears objects from any earlier run so repeated setup calls do not add duplicate
		// sprites.
		RemoveAllObj();
		
//		: カメラセットアップ：
		//: 3D モード用カメラパラメータ：
		//: カメラパラメータ：
		cam.mCamPos.assign(DEF_CAMPOS);
		cam.mCamAt.assign(DEF_CAMAT);
		cam.mCamUp.assign(DEF_CAMUP);
		cam.mScreenW = (int)MyGLView.mGLScreenWidth;
		cam.mScreenH = (int)MyGLView.mGLScreenHeight;
		// Field of view is stored in radians, so the 45 degree value is converted here; the aspect
		// is width over height in pixels.
		cam.mProjGakaku = (float)Math.toRadians(DEF_GAKAKU);
		cam.mProjAspect = (float)cam.mScreenW / cam.mScreenH;
		cam.mProjNearClip = DEF_NEAR;
		cam.mProjFarClip = DEF_FAR;
		
		// Each circle is the vector (0, 0.32) rotated by i thirds of a full turn, which places the
		// three circles 120 degrees apart at radius 0.32.
		mTVal.tVec2a.assign(0, 0.32f);
		
		mCircle = new game_square_object[3];
		for(int i_create = 0; i_create < mCircle.length; i_create++){
			mCircle[i_create] = new game_square_object(0.25f, 1.0f);
			mCircle[i_create].setColor(1,1,1,0.5f);
			mCircle[i_create].setUV(new GLVEC2(15.0f/16.0f, 0.0f), new GLVEC2(1.0f/16.0f, 4.0f/16.0f));
			myMath.rotateMat3(mTVal.tMat3a, 6.283185f * (i_create * 0.33333f));
			myMath.transformVec2(mTVal.tVec2b, mTVal.tVec2a, mTVal.tMat3a);
			mCircle[i_create].mPosition.assign(mTVal.tVec2b);
			// Offsets each circle's own rotation by a quarter turn from its position angle, so
			// circle 0 gets -pi/2, circle 1 gets -pi/2 + 2pi/3, and so on.
			mCircle[i_create].mRotate = -1.5707963f + (6.283185f * (i_create * 0.33333f));
		} // for
		AddObjs(mCircle);
		
		float uvx = 0.0f;
		mMenuPage = 1;
		mMenuItems = new game_square_object[6];
		float WIDTH_MENUITEMS = 0.55f;
		float HEIGHT_MENUITEMS = 0.62117654f;
		float UV_WIDTH = 0.166f;	// 1 frame width.
		float UV_HEIGHT = (60.0f / 320.0f);	// 1 frame height.
		float UV_POSY = (176.0f / 256.0f);	// uv position y.
		
		// Page-1 items sit on a radius of 0.35: item 0 is this vector rotated by about 120
		// degrees, item 1 by about 240 degrees, and item 2 is the vector unrotated.
		mTVal.tVec2a.assign(0, -0.35f);
		myMath.rotateMat3(mTVal.tMat3a, 2.0943742f);
		myMath.transformVec2(mTVal.tVec2b, mTVal.tVec2a, mTVal.tMat3a);
		// Each item takes the next 0.166-wide frame of one texture strip, so item n starts at u =
		// n * 0.166. Only the objects later hit-tested with updateTouchState get the 2D projection
		// saved.
		mMenuItems[0] = new game_square_object(WIDTH_MENUITEMS, HEIGHT_MENUITEMS); mMenuItems[0].setUV(new GLVEC2(uvx, UV_POSY), new GLVEC2(UV_WIDTH, UV_HEIGHT)); mMenuItems[0].mPosition.assign(mTVal.tVec2b); mMenuItems[0].saveProjMat(cam.get2DProjMat());
		MENU_POS_TBL[0].assign(mTVal.tVec2b);
		myMath.rotateMat3(mTVal.tMat3a, 4.188371f);
		myMath.transformVec2(mTVal.tVec2b, mTVal.tVec2a, mTVal.tMat3a);
		uvx += UV_WIDTH; mMenuItems[1] = new game_square_object(WIDTH_MENUITEMS, HEIGHT_MENUITEMS); mMenuItems[1].setUV(new GLVEC2(uvx, UV_POSY), new GLVEC2(UV_WIDTH, UV_HEIGHT)); mMenuItems[1].mPosition.assign(mTVal.tVec2b); mMenuItems[1].saveProjMat(cam.get2DProjMat());
		MENU_POS_TBL[1].assign(mTVal.tVec2b);
		uvx += UV_WIDTH; mMenuItems[2] = new game_square_object(WIDTH_MENUITEMS, HEIGHT_MENUITEMS); mMenuItems[2].setUV(new GLVEC2(uvx, UV_POSY), new GLVEC2(UV_WIDTH, UV_HEIGHT)); mMenuItems[2].mPosition.assign(mTVal.tVec2a); mMenuItems[2].saveProjMat(cam.get2DProjMat());
		MENU_POS_TBL[2].assign(mTVal.tVec2a);
		
		// Page-2 items start 0.2 below their page-1 counterparts and stay disabled until the first
		// page slide moves them to MENU_MOVE_VAL below.
		uvx += UV_WIDTH; mMenuItems[3] = new game_square_object(WIDTH_MENUITEMS, HEIGHT_MENUITEMS); mMenuItems[3].setUV(new GLVEC2(uvx, UV_POSY), new GLVEC2(UV_WIDTH, UV_HEIGHT)); mMenuItems[3].mPosition.assign(mMenuItems[0].mPosition); mMenuItems[3].mPosition.y -= 0.2f; mMenuItems[3].saveProjMat(cam.get2DProjMat());
		uvx += UV_WIDTH; mMenuItems[4] = new game_square_object(WIDTH_MENUITEMS, HEIGHT_MENUITEMS); mMenuItems[4].setUV(new GLVEC2(uvx, UV_POSY), new GLVEC2(UV_WIDTH, UV_HEIGHT)); mMenuItems[4].mPosition.assign(mMenuItems[1].mPosition); mMenuItems[4].mPosition.y -= 0.2f; mMenuItems[4].saveProjMat(cam.get2DProjMat());
		uvx += UV_WIDTH; mMenuItems[5] = new game_square_object(WIDTH_MENUITEMS, HEIGHT_MENUITEMS); mMenuItems[5].setUV(new GLVEC2(uvx, UV_POSY), new GLVEC2(UV_WIDTH, UV_HEIGHT)); mMenuItems[5].mPosition.assign(mMenuItems[2].mPosition); mMenuItems[5].mPosition.y -= 0.2f; mMenuItems[5].saveProjMat(cam.get2DProjMat());
		AddObjs(mMenuItems);
		
		if(null == mgSeaObj){
			mgSeaObj = new sea_objects();
		}
		AddObj(mgSeaObj);
//		: タイトルロゴ：
		mLogoTitle = new game_square_object(1.6f, 0.8f); 
		mLogoTitle.setUV(new GLVEC2(0.0f, 0.0f), new GLVEC2(256.0f/512.0f, 128.0f/512.0f));
		mLogoTitle.mPosition.y = 0.9f;
		AddObj(mLogoTitle);
		
		mSoundButton = new game_square_object(0.2f, 0.2f);
		mHelpButton = new game_square_object(0.2f, 0.2f);
		mSoundButton.setUV(new GLVEC2(15.0f/16.0f, 128.0f/512.0f), new GLVEC2(32.0f/512.0f, 32.0f/512.0f));
		mHelpButton.setUV(new GLVEC2(15.0f/16.0f, 192.0f/512.0f), new GLVEC2(32.0f/512.0f, 32.0f/512.0f));
		mSoundButton.mPosition.x = -0.8f;
		mSoundButton.mPosition.y = -0.8f;
		mHelpButton.mPosition.x = 0.8f;
		mHelpButton.mPosition.y = -0.8f;
		mSoundButton.saveProjMat(cam.get2DProjMat());
		mHelpButton.saveProjMat(cam.get2DProjMat());
		AddObj(mSoundButton);
		AddObj(mHelpButton);
		// When sound is muted the icon moves one 32-pixel row down, from v = 128/512 to 160/512,
		// matching the toggle in the STEP_MENU case.
		if(MyGLView.instance().getSoundPool().getSoundVol() <= 0.0f){
			mSoundButton.getUVPos().y += (32.0f/512.0f);
		}
		
	} // end of setup.

	//---------------------------------------------------------------------------
	// init.
	//---------------------------------------------------------------------------
	public int init(){
		// Places the debug buttons in screen coordinates; update_scene reads them to move the
		// camera.
		sysGLDebugButton db = GLRenderer.instance().getSysDebugButton();
		//: デバッグ用ボタン設定：
		db.setValue(sysGLDebugButton.E_DVK_KEY.E_CAM_ZOUT, 0.90f, -0.75f, 0.2f);
		db.setValue(sysGLDebugButton.E_DVK_KEY.E_CAM_ZIN,  0.90f, -0.90f, 0.2f);
		db.setValue(sysGLDebugButton.E_DVK_KEY.E_KEY_U,    0.40f, -0.75f, 0.2f);
		db.setValue(sysGLDebugButton.E_DVK_KEY.E_KEY_D,    0.40f, -0.90f, 0.2f);
		db.setValue(sysGLDebugButton.E_DVK_KEY.E_KEY_R,    0.65f, -0.9f, 0.2f);
		db.setValue(sysGLDebugButton.E_DVK_KEY.E_KEY_L,    0.15f, -0.9f, 0.2f);
		return 0;
	} // end of init.

	//---------------------------------------------------------------------------
	// loading.
	//---------------------------------------------------------------------------
	public int loading(GL10 gl){
		// Skips loading while track 0 is already playing, so music carried over from another scene
		// is not restarted.
		if(MyGLView.instance().getMediaPlayer().isPlaying(0) == false){
			MyGLView.instance().getMediaPlayer().load(0, MainActivity.instance(), R.raw.bgm_fish);
		} // if
		return 0;
	} // end of loading.

	//---------------------------------------------------------------------------
	// update_scene.
	//---------------------------------------------------------------------------
	public int update_scene(GL10 gl, long dTime, MotionEvent touchEvent, KeyEvent keyEvent){

		mySoundPool sp = MyGLView.instance().getSoundPool();
	
		sysGLDebugButton db = GLRenderer.instance().getSysDebugButton();
		int step_now = getStepMain();
		int next_step = step_now;
		
		//: グローバルゲームデータを取得する：
		globalGameData gd = globalGameData.instance();
		//: カメラ：
		camera cam = gd.getCamera(0);
		
		//: デバッグボタンでカメラ移動：
		if(db.isTouch(sysGLDebugButton.E_DVK_KEY.E_CAM_ZIN)){
			// Moves the camera 0.1 units per millisecond of frame time; the else-if chain lets
			// only one debug key act per frame.
			cam.mCamPos.z -= (0.1f * dTime);
		} else if(db.isTouch(sysGLDebugButton.E_DVK_KEY.E_CAM_ZOUT)){
			cam.mCamPos.z += (0.1f * dTime);
		} else if(db.isTouch(sysGLDebugButton.E_DVK_KEY.E_KEY_U)){
			cam.mCamPos.y += (0.1f * dTime);
		} else if(db.isTouch(sysGLDebugButton.E_DVK_KEY.E_KEY_D)){
			cam.mCamPos.y -= (0.1f * dTime);
		} else if(db.isTouch(sysGLDebugButton.E_DVK_KEY.E_KEY_L)){
			cam.mCamPos.x -= (0.1f * dTime);
		} else if(db.isTouch(sysGLDebugButton.E_DVK_KEY.E_KEY_R)){
			cam.mCamPos.x += (0.1f * dTime);
		}
		boolean bBackKey = false;
		// Only the release of the back key counts, so one press triggers a single action.
		if(null != keyEvent){
			if(KeyEvent.ACTION_UP == keyEvent.getAction()){
				if(KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()){
					bBackKey = true;
				} // if
			} // if
		} // end of if.

		//: ステップ毎ルーチン：
		switch(getStepMain()){
		case STEP_SETUP:
			setup();
			// no break: fall through for fast update.
		case STEP_MENU_INIT:
			//: ＢＧＭスタート再生中でなければ再生する：
			if(MyGLView.instance().getMediaPlayer().isPlaying(0) == false){
				MyGLView.instance().getMediaPlayer().setSourceVol(0, BGM_MAX_VOL);
				MyGLView.instance().getMediaPlayer().setLooping(0, true);
				MyGLView.instance().getMediaPlayer().start(0);
			} // if
			// Clears touch state left over from the previous step so that a release made then does
			// not select an item on the new page.
			for(int i = 0; i < mMenuItems.length; i++){
				if(null == mMenuItems[i]){continue;}
				mMenuItems[i].setNoTouch();
			}
			for(int i = 0; i < mMenuItems.length; i++){
				mMenuItems[i].setEnable(true);
			}
			// Only the current page's three items stay enabled; the other page is hidden until a
			// slide.
			if(mMenuPage == 1){
				mMenuItems[3].setEnable(false);
				mMenuItems[4].setEnable(false);
				mMenuItems[5].setEnable(false);
			} else {
				mMenuItems[0].setEnable(false);
				mMenuItems[1].setEnable(false);
				mMenuItems[2].setEnable(false);
			}
			mHelpButton.setNoTouch();
			mSoundButton.setNoTouch();
			
			next_step = STEP_MENU;
			// no break: fall through for fast update.
		case STEP_MENU:
			//: 更新：
			for(int i = 0; i < mMenuItems.length; i++){mMenuItems[i].updateTouchState(touchEvent, 0.01f);}
			
			int itouch = -1;
			int itouchUP = -1;
			for(int i = 0; i < mMenuItems.length; i++){
				if(mMenuItems[i].isTouchUp()){itouchUP = i; break;}
			}
			
			mSoundButton.updateTouchState(touchEvent, 0.01f);
			mHelpButton.updateTouchState(touchEvent, 0.01f);
			if(mSoundButton.isTouchUp()){
				// 音量を０か１かに設定する：
				if(0.0f == sp.getSoundVol()){
					sp.setSoundVol(1.0f);
					MyGLView.instance().getMediaPlayer().setMainVol(1.0f);
					mSoundButton.setUVPosY(128.0f/512.0f);
				} else {
					sp.setSoundVol(0.0f);
					MyGLView.instance().getMediaPlayer().setMainVol(0.0f);
					mSoundButton.setUVPosY(160.0f/512.0f);
				} // if
				// ボタン押しのタッチを解除：
				mSoundButton.setNoTouch();
			} // if
			if(mSoundButton.isTouchDown()){
				mSoundButton.mScale.x = 0.8f;
				mSoundButton.mScale.y = 0.8f;
			} else {
				mSoundButton.mScale.x = 1.0f;
				mSoundButton.mScale.y = 1.0f;
			} // if
			// Help uses the code 10 so it shares the selection switch below with the menu items.
			if(mHelpButton.isTouchUp()){
				itouchUP = 10;
			} // if
			if(mHelpButton.isTouchDown()){
				mHelpButton.mScale.x = 0.8f;
				mHelpButton.mScale.y = 0.8f;
			} else {
				mHelpButton.mScale.x = 1.0f;
				mHelpButton.mScale.y = 1.0f;
			} // if
			// The back key acts as the page's last item: quit on page 1 (2) and return to page 1
			// on page 2 (5).
			if(null != keyEvent){
				if(bBackKey){
					if(1 == mMenuPage){
						itouchUP = 2;
					} else {
						itouchUP = 5;
					} // else
				} // if
			} // if
			// With nothing released, only the first pressed item is tinted yellow-green and every
			// other item is reset to white.
			if(-1 == itouchUP){
				for(int i = 0; i < mMenuItems.length; i++){
					if(mMenuItems[i].isTouchDown() && (-1 == itouch)){
						mMenuItems[i].setColor(0.8f, 0.9f, 0.0f, 1.0f);
						itouch = i;
					}else{
						mMenuItems[i].setColor(1.0f, 1.0f, 1.0f, 1.0f);
					} // if
				} // for
			} else {
				// After a selection every touch is cleared and every tint reset, so no item stays
				// highlighted during the next step.
				for(int i = 0; i < mMenuItems.length; i++){
					mMenuItems[i].setNoTouch();
					mMenuItems[i].setColor(1.0f, 1.0f, 1.0f, 1.0f);
				} // for
				mSelectMenu = itouchUP;
				
				switch(itouchUP){
				case 0:
					sp.play(3, 1.0f, 1.0f, 0, 0, 1.0f);
					next_step = STEP_MENUMOVE_INIT;
					meSelectGameMode = globalGameData.E_GAMEMODE.E_GAMEMODE_VSCPU;
					break;
				case 1:
					sp.play(3, 1.0f, 1.0f, 0, 0, 1.0f);
					next_step = STEP_MENUMOVE_INIT;
					meSelectGameMode = globalGameData.E_GAMEMODE.E_GAMEMODE_VS2P;
					break;
				case 2:	
					sp.play(3, 1.0f, 1.0f, 0, 0, 1.0f);
					// Quitting sets the flag read by finalize and isReturnTerminal, and writes the
					// end-title step directly instead of through next_step.
					mbReturnTerminal = true;
					setStepMain(STEP_ENDTITLE_INIT);
					break;
				case 3:
					sp.play(3, 1.0f, 1.0f, 0, 0, 1.0f);
					next_step = STEP_ENDTITLE_INIT;
					meSelectGameLevel = globalGameData.E_GAMELEVEL.E_GAMELEVEL_EASY;
					break;
				case 4:
					sp.play(3, 1.0f, 1.0f, 0, 0, 1.0f);
					next_step = STEP_ENDTITLE_INIT;
					meSelectGameLevel = globalGameData.E_GAMELEVEL.E_GAMELEVEL_DIFFICULT;
					break;
				case 5:
					sp.play(3, 1.0f, 1.0f, 0, 0, 1.0f);
					next_step = STEP_MENUMOVE_INIT;
					break;
				case 10:
					next_step = STEP_HOWTOPLAY_INIT;
					break;
				} // switch
			} // if
			break;
		case STEP_MENUMOVE_INIT:
			// Enables both pages so one fades out while the other fades in during the slide.
			for(int i = 0; i < mMenuItems.length; i++){mMenuItems[i].setEnable(true);}
			boolean bReverse = false;
			// Going from page 2 back to page 1 plays the same animation reversed.
			if(mMenuPage == 2){bReverse = true;}
			mAnimMenuMove.setReverse(bReverse);
			mAnimMenuMove.clearTime();
			next_step = STEP_MENUMOVE;
			// no break: fall through for fast update.
		case STEP_MENUMOVE:
			// When the animation ends, the page number flips and the menu-init step enables only
			// the new page.
			if(mAnimMenuMove.isGetFinalValue()){
				next_step = STEP_MENU_INIT;
				if(mMenuPage == 1){mMenuPage = 2;} else{mMenuPage = 1;}
			} else {
				mAnimMenuMove.getValueVec2(mTVal.tVec2a);
				mMenuItems[0].mPosition.y = MENU_POS_TBL[0].y + mTVal.tVec2a.x;
				mMenuItems[1].mPosition.y = MENU_POS_TBL[1].y + mTVal.tVec2a.x;
				mMenuItems[2].mPosition.y = MENU_POS_TBL[2].y + mTVal.tVec2a.x;
				mMenuItems[0].setColor(1.0f, 1.0f, 1.0f, mTVal.tVec2a.y);
				mMenuItems[1].setColor(1.0f, 1.0f, 1.0f, mTVal.tVec2a.y);
				mMenuItems[2].setColor(1.0f, 1.0f, 1.0f, mTVal.tVec2a.y);
				// Page-2 items follow page 1 at a fixed 0.5 gap: at the start they sit 0.5 below
				// with alpha 0, at the end they reach page 1's home positions with alpha 1.
				mMenuItems[3].mPosition.y = mMenuItems[0].mPosition.y - (MENU_MOVE_VAL);
				mMenuItems[4].mPosition.y = mMenuItems[1].mPosition.y - (MENU_MOVE_VAL);
				mMenuItems[5].mPosition.y = mMenuItems[2].mPosition.y - (MENU_MOVE_VAL);
				mMenuItems[3].setColor(1.0f, 1.0f, 1.0f, 1.0f-mTVal.tVec2a.y);
				mMenuItems[4].setColor(1.0f, 1.0f, 1.0f, 1.0f-mTVal.tVec2a.y);
				mMenuItems[5].setColor(1.0f, 1.0f, 1.0f, 1.0f-mTVal.tVec2a.y);
			}
			// Time is added after the value is read, so the first frame shows the animation's
			// start value.
			mAnimMenuMove.addTime(dTime);
			break;
		case STEP_ENDTITLE_INIT:
			// Create fadeout object.
			mFadeObj = new game_square_object(2.0f, 2.0f);
			AddObj(mFadeObj);
			resetTimer();
			mAnimFade.clearTime();
			next_step = STEP_ENDTITLE; 
			// no break: fall through for fast update.
		case STEP_ENDTITLE:
			// アニメーション					
			if(mAnimFade.isGetFinalValue() && (getTimer(0) > 2000)){
				next_step = STEP_FINISH;
				RemoveObj(mFadeObj);
			}else{
				float alpha = mAnimFade.getValue();
				mFadeColor.w = alpha;
				mFadeObj.setColor(mFadeColor);
				for(int i_obj = 0; i_obj < mCircle.length; i_obj++){
					mCircle[i_obj].setColor(1.0f, 1.0f, 1.0f, 1.0f-alpha);
				}
				for(int i_obj = 0; i_obj < mMenuItems.length; i_obj++){
					// The chosen item keeps its colour, while the circles and every other item
					// fade out as alpha goes from 0 to 1.
					if(i_obj == mSelectMenu){continue;}
					mMenuItems[i_obj].setColor(1.0f, 1.0f, 1.0f, 1.0f-alpha);
				}
			}
			mAnimFade.addTime(dTime);
			break;
		case STEP_HOWTOPLAY_INIT:
			next_step = STEP_HOWTOPLAY;
			// ShowHelpDialog sets the shown flag before it posts to the UI thread, so
			// STEP_HOWTOPLAY sees true in this same frame instead of returning to the menu at
			// once.
			ShowHelpDialog(R.string.str_help_fish);
			// no break: fall through for fast update.
		case STEP_HOWTOPLAY:
			if(gd.isShowHelpDialog() == false){
				next_step = STEP_MENU_INIT;
			}
			break;
		case STEP_FINISH:
			// ここのタイミングで次のシーンでの設定を行っておく。
			// (1) ゲームモード設定
			// (2) ゲームレベル設定
			next_step = 0; // SCENE無し.
			RemoveAllObj();
			// Passes the last mode and level chosen in this instance; a field that was never
			// chosen, as when quitting, stays null.
			gd.setGameMode(meSelectGameMode);
			gd.setGameLevel(meSelectGameLevel);
			break;
		default:
			// assert error.
			AssertUtil.Assert(false, null);
			break;
		} // switch
		
		//: 次ステップへ：
		if(step_now != next_step){setStepMain(next_step);}
		
		// Returns the step after any change, so the caller sees the new step; 0 after STEP_FINISH.
		return getStepMain();
	} // end of update_scene.

	//---------------------------------------------------------------------------
	// draw_scene.
	//---------------------------------------------------------------------------
	public void draw_scene(GL10 gl){
//		: システム整合性チェック：
		if (E_SCENESTATE_MAIN == getStepSystem()) {

			//: グローバルゲームデータを取得する：
			globalGameData gd = globalGameData.instance();

			camera cam = gd.getCamera(0);
			// Recomputes the up vector from the camera position and target, which the debug keys
			// may have moved, before the camera matrices are updated.
			myMath.defCamUp(cam.mCamUp, cam.mCamAt, cam.mCamPos);
			cam.update();

			//: set global gl state.
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glClearDepthf(1.0f);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glFrontFace(GL10.GL_CCW);
			gl.glCullFace(GL10.GL_BACK);
			gl.glShadeModel(GL10.GL_FLAT);
			gl.glDisable(GL10.GL_DITHER);
			gl.glDisable(GL10.GL_ALPHA_TEST);
			gl.glDisable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			//: set texture component.
			gl.glActiveTexture(GL10.GL_TEXTURE0);

			//: リアルカメラ：
			gl.glMatrixMode(GL10.GL_PROJECTION);
			// Draws the sea in 3D with depth testing, then turns depth testing off so the 2D
			// sprites drawn after it always appear on top, in draw order.
			gl.glLoadMatrixf(cam.getViewProjmat().fbuffer());
			
			mgSeaObj.rendering(gl, gd.mgTextures[globalGameData.TEX_BG01].getTexNo(), gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());

			gl.glDisable(GL10.GL_DEPTH_TEST);

			// ２Ｄカメラ：
			gl.glMatrixMode(GL10.GL_PROJECTION);
			// Switches to the 2D projection and binds TEX_OBJ01, which holds the logo, circle,
			// menu and button frames.
			gl.glLoadMatrixf(cam.get2DProjMat().fbuffer());
			gl.glBindTexture(GL10.GL_TEXTURE_2D, gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());

			//: タイトルロゴ：
			mLogoTitle.rendering(gl);

			for(int i = 0; i < mCircle.length; i++){ mCircle[i].rendering(gl);}
			if(null != mMenuItems){
				for(int i = 0; i < mMenuItems.length; i++){ mMenuItems[i].rendering(gl); }
			}
			
			// サウンドボタン設置：
			gl.glBindTexture(GL10.GL_TEXTURE_2D, gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
			mSoundButton.rendering(gl);
			mHelpButton.rendering(gl);
			if(null != mFadeObj){
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				mFadeObj.rendering(gl);
			}

		} // if
	} // end of draw_scene.

	//---------------------------------------------------------------------------
	// isReturnTerminal.
	//---------------------------------------------------------------------------
	public boolean isReturnTerminal(){
		return mbReturnTerminal;
	} // end of isReturnTerminal.
	
	//---------------------------------------------------------------------------
	// ShowHelpDialog.
	//---------------------------------------------------------------------------
	public static void ShowHelpDialog(final int textID){
		// Inflates the view and reads resources on the calling thread, then builds and shows the
		// dialog inside runOnUiThread.
		final globalGameData gd = globalGameData.instance();
		final Activity act = MainActivity.instance();
		// ダイアログ：
		Resources res = act.getResources();
		final String strTitle = res.getString(R.string.str_help_dialog_title);
		LayoutInflater factory = LayoutInflater.from(act);
		String strDefTextSize = res.getString(R.string.dialog_default_textsize);
		// The text size resource is parsed as a float and scaled by the display width in inches; a
		// non-numeric resource makes parseFloat throw.
		final float defTextSize = Float.parseFloat(strDefTextSize);
		final View inputView = factory.inflate(R.layout.howtoplay, null);
		TextView textView = inputView.findViewById(R.id.HelpTextView);
		textView.setText(textID);
		textView.setTextSize(defTextSize*MainActivity.instance().getDisplayWidthIN());
		// The flag is set before the dialog exists and is cleared only by the OK button, and the
		// help step waits on it.
		gd.setShowHelpDialog(true);
		act.runOnUiThread(new Runnable() {
			public void run() {
				MyAlertDialog alertDialog = new MyAlertDialog(act);
				alertDialog.setTitle(strTitle);
				alertDialog.setIcon(R.drawable.icon);
				alertDialog.setView(inputView);
				// Clears the dim-behind flag and asks for a translucent format, so the game stays
				// visible behind the dialog.
				alertDialog.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);// 透明にする場合は忘れちゃいけない
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						gd.setShowHelpDialog(false);
					}
				});
				alertDialog.show();
			}
		});
	} // end of ShowHelpDialog.

} // end of class FishTitleScene.
