/*
 * Runs one match of a two-player fish-number card game as a step machine, advanced once per frame
 * by update_scene and drawn by draw_scene. Each round genCards deals two hands, and the cards are
 * animated onto the table. Players then take turns placing a card that isGettable allows over the
 * current field card; each capture adds the field card's points to the placing player. A player
 * with no playable card passes, which starts a new chain, and a pass ends the round once either
 * hand is empty. After the last round the BGM fades out, a result screen runs, and a follow-up
 * menu restarts or finishes; hands, field card, scores and the scratch vectors in mTVal are fields
 * that one step leaves for the next.
 */
package com.ellalor.game.mr_will_card_battle.myScenes;

import static com.ellalor.game.mr_will_card_battle.globalGameData.E_GAMELEVEL.E_GAMELEVEL_EASY;
import static com.ellalor.game.mr_will_card_battle.globalGameData.E_GAMEMODE.E_GAMEMODE_VSCPU;
import static com.ellalor.game.mr_will_card_battle.globalGameData.E_PLAYER.E_PLAYER_1P;
import static com.ellalor.game.mr_will_card_battle.globalGameData.E_PLAYER.E_PLAYER_2P;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ellalor.game.mr_will_card_battle.GLRenderer;
import com.ellalor.game.mr_will_card_battle.MyGLView;
import com.ellalor.game.mr_will_card_battle.SceneManarger;
import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.game.mr_will_card_battle.globalGameData.E_GAMELEVEL;
import com.ellalor.game.mr_will_card_battle.globalGameData.E_PLAYER;
import com.ellalor.game.mr_will_card_battle.myObjects.card_object;
import com.ellalor.game.mr_will_card_battle.myObjects.game_result;
import com.ellalor.game.mr_will_card_battle.myObjects.menu_default;
import com.ellalor.game.mr_will_card_battle.myObjects.menu_gameafter;
import com.ellalor.game.mr_will_card_battle.myObjects.number_object;
import com.ellalor.game.mr_will_card_battle.myObjects.rect_frame;
import com.ellalor.game.mr_will_card_battle.myObjects.round_end;
import com.ellalor.game.mr_will_card_battle.myObjects.round_start;
import com.ellalor.game.mr_will_card_battle.myObjects.timer_object;
import com.ellalor.lib.myGL.camera;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC3;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myAnim;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.mySound.myMediaPlayer;
import com.ellalor.lib.mySound.mySoundPool;
import com.ellalor.lib.object.game_plane_object;
import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.scene.Scene;
import com.ellalor.lib.util.AssertUtil;
import com.ellalor.lib.util.RandomUtil;
import com.ellalor.lib.util.TempValue;
import com.ellalor.lib.util.sysGLDebugButton;
import com.ellalor.lib.util.sysGLDebugButton.E_DVK_KEY;
import com.ellalor.lib.util.sysGLFont;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Step numbers are stored through the Scene base's setStepMain/getStepMain, and most X_INIT steps
 * fall through into X in the same frame, so the pairs must keep adjacent meaning.
 */
public class FishInGameScene extends Scene
{

	/**
	 * Every card of the current round: player 1's hand fills slots 0..mDefUseCardNum-1 and player
	 * 2's hand follows, so card j of player i sits at i*mDefUseCardNum+j.
	 */
	private card_object[] mAllCards;
	/**
	 * Per-player views into mAllCards, [0] for 1P and [1] for 2P. A played card's slot is set to
	 * null, so counting non-null slots gives the cards left.
	 */
	private card_object[][] mRefCardHands;
	
	private rect_frame		mHandCardFrame;
	
	/**
	 * One animation per card, indexed like mAllCards; the deal step fills it with position tracks
	 * and the cleanup step refills it with position-plus-rotation tracks.
	 */
	private myAnim[] mCardAnims;
	
	private game_square_object mLogoEnd;
	private game_square_object mLogoRoundEnd;
	
	private menu_default mMenuDefObj;
	private menu_gameafter mMenuGameAfterObj;
	/**
	 * Step that was running when the menu opened; choosing "return" in the menu resumes from it.
	 */
	private int mPreMenuState;
	
	private round_start mRoundStartObj;
	private round_end mRoundEndObj;
	private number_object mGetPointObj;
	private game_plane_object mGetPointOptObj;
	/**
	 * Moves the played card onto the field; the two below slide and fade the captured card and
	 * raise its point number, and they stay null when the field was empty.
	 */
	private myAnim mAnimToField;
	private myAnim mAnimbeGot;
	private myAnim mAnimGetPoint;
	/**
	 * Remaining decision time for the current human turn, reset to mDefTimeLimit in STEP_PLAY_INIT
	 * and reduced by _deltaTime only while no card is chosen.
	 */
	private int mPlayerTime;
	/**
	 * Indexed by hand slot, not by card, so during the deal the sound plays once per column even
	 * though both players' cards in that column move together.
	 */
	private int[] mCardSePlayFlags;
	
	private game_square_object[] mMessageObjs;
	private game_square_object[] mMessageWakuObjs;
	private int		 mRoundTargetNumber;
	private timer_object mTimerObj;
	private game_result  mGameResultObj;
	private number_object[] mPointObjs;
	private game_square_object[] mLogoPtss;
	private boolean mbCPU;
	/**
	 * CPU delay counter set by cpu_thinking_init and consumed by cpu_thinking_ans;
	 * mCPUThinkingSelect holds the index into mRefSelectableCards that it picked.
	 */
	private int mCPUThinkingTime;
	private int mCPUThinkingSelect;
	
	/**
	 * Projection and view used for the card camera (camera 1); the background camera takes its
	 * eye, target and up vectors from FishTitleScene instead.
	 */
	public final static float DEF_FAR		= 600.f;
	public final static float DEF_NEAR		= 100.f;
	public final static float DEF_GAKAKU	= 45.f;
	public final static GLVEC3 DEF_CAMPOS	= new GLVEC3(0, 0, 300);
	public final static GLVEC3 DEF_CAMAT	= new GLVEC3(0, 0, 0);
	public final static GLVEC3 DEF_CAMUP	= new GLVEC3(0, 1, 0);
	
	/**
	 * Score display placement in the 2D projection: 1P's numbers sit at y = -0.8 and 2P's are
	 * mirrored to +0.8, each 0.10 in from the right edge.
	 */
	private final float POINT_POS_Y			= -0.8f;
	private final float POINT_POS_X_FROM_SIDE = 0.10f;
	
	private final GLVEC3 CARD_HANDFRAMEPOS	 = new GLVEC3(0, -100, 0);
	private final GLVEC3 CARD_GENPOS	 	 = new GLVEC3(200, 0, 10);
	
	/**
	 * Index 0 is used on the easy level and 1 on the other. Slot j's x is base x + width*j, so on
	 * easy slot 2 lands at (-50+80, -100) = (30, -100), and 2P negates x and y to get (-30, 100).
	 */
	final GLVEC3[] POS_HAND_CARD = {
			new GLVEC3(-50, -100, 1),
			new GLVEC3(-65, -100, 1),
	};
	final float[] POS_HAND_CARD_W = {
		40f,
		32f,
	};
	//=====================================================
	// STEP_SETUP 1. システム初期化
	//=====================================================
	public final static int STEP_SETUP = 1; 
	//=====================================================
	// STEP_ROUNDSETUP 2. ラウンドの初期生成
	//=====================================================
	public final static int STEP_ROUNDSETUP = 2; 
	//=====================================================
	// STEP_ROUNDCALL 6. ラウンド開始
	//=====================================================
	public final static int STEP_ROUNDCALL_INIT = 5; 
	/**
	 * Each *_INIT constant is one below its main step: the INIT case builds objects, sets
	 * next_step_main and falls through without a break into the main case in the same frame.
	 */
	public final static int STEP_ROUNDCALL = 6; 
	//=====================================================
	// STEP_DEAL 8. カード配り
	//=====================================================
	public final static int STEP_DEAL_INIT = 7; 
	public final static int STEP_DEAL = 8; 
	//=====================================================
	//  32. 新しいプレイヤーの動作へ切り替え
	//=====================================================
	public final static int STEP_CHAIN_START = 32;
	//=====================================================
	// STEP_PLAY 34. プレイヤーの動作
	//=====================================================
	public final static int STEP_PLAY_INIT = 33;
	public final static int STEP_PLAY = 34; 
	//=====================================================
	//  49. 次のプレイヤー動作へ
	//=====================================================
	public final static int STEP_PLAN_CHANGE = 49;		   
	public final static int STEP_CHAIN_UP = 50;
	//=====================================================
	// STEP_PLAY_CARDMOVE 36. カード移動
	//=====================================================
	public final static int STEP_PLAY_CARDMOVE_INIT = 35; 
	public final static int STEP_PLAY_CARDMOVE = 36; 
	//=====================================================
	// STEP_ROUNDEND 54. ラウンド終了
	//=====================================================
	public final static int STEP_ROUNDEND_INIT = 53;
	public final static int STEP_ROUNDEND = 54;
	//=====================================================
	// STEP_FIXROUND 66. 判定処理
	//=====================================================
	public final static int STEP_FIXROUND_INIT = 65;
	public final static int STEP_FIXROUND = 66;
	
	//=====================================================
	// STEP_CLEANUP 68. ラウンドのクリーンアップ
	//=====================================================
	public final static int STEP_CLEANUP_INIT = 67;
	public final static int STEP_CLEANUP = 68;
	//=====================================================
	// STEP_FINALGAMECHECK  ファイナルゲームチェック
	//=====================================================
	public final static int STEP_FINALGAMECHECK = 90;
	
	
	public final static int STEP_AFTER_SELECT_INIT= 75;
	public final static int STEP_AFTER_SELECT= 76;
	
	//=====================================================
	// STEP_FINALRESULT 82. 終了ファイナルリザルト
	//=====================================================
	public final static int STEP_FINALRESULT_INIT = 81;
	public final static int STEP_FINALRESULT = 82;
	//=====================================================
	// STEP_TIMEOUT 130. タイムアップ終了処理
	//=====================================================
	public final static int STEP_TIMEOUT_INIT =129;
	public final static int STEP_TIMEOUT = 130;
	//=====================================================
	// STEP_MENU 244. メニュー処理
	//=====================================================
	public final static int STEP_MENU_INIT =243;
	public final static int STEP_MENU = 244;
	//=====================================================
	// STEP_FINALIZE 251. 終了のためのinterruption
	//=====================================================
	public final static int STEP_FINALIZE_INIT = 250;
	public final static int STEP_FINALIZE = 251;
	//=====================================================

	private final float BGM_MAX_VOL = 0.6f;
	/**
	 * Created once with the scene and re-registered, disabled, in every setup call.
	 */
	private game_square_object mWordPleaseTouch= new game_square_object(1, 0.125f);
	private boolean mbPointSe;
	private int[] mScoreTbl;
	private int mRoundNo;
	private E_PLAYER[] mWinnerTbl;
	/**
	 * When true, the cleanup step returns to STEP_SETUP for a full restart instead of
	 * STEP_ROUNDSETUP; the final result and both menus' restart choice set it.
	 */
	private boolean mbToSETUP;
	
	/**
	 * Player who starts round 1; later rounds alternate the starter from this value.
	 */
	private E_PLAYER meFirstTurn = E_PLAYER_1P;
	
	private E_PLAYER mePlayerTurn = E_PLAYER_1P;
	
	/**
	 * Running score per player for the whole match, index 0 for 1P; only the capture step in
	 * STEP_PLAY_CARDMOVE adds to it, and setup zeroes it.
	 */
	private final int[] mPoints = new int[2]; 
	
	public FishInGameScene()
	{
		// 0:camera BG, 1:camera Card
		setSceneType(SceneManarger.E_SCENE_FISH_INGAME);
		// The level is read once here, so a level change takes effect only for a newly constructed
		// scene. Each table holds {cards per hand, rounds per match, turn time limit}.
		globalGameData.E_GAMELEVEL eLevel = globalGameData.instance().getGameLevel();
		mDefUseCardNum = (eLevel == E_GAMELEVEL_EASY) ? level_easy_tbl[0] : level_difficult_tbl[0];
		mDefMaxGameNum = (eLevel == E_GAMELEVEL_EASY) ? level_easy_tbl[1] : level_difficult_tbl[1];
		mDefTimeLimit  = (eLevel == E_GAMELEVEL_EASY) ? level_easy_tbl[2] : level_difficult_tbl[2];
	}
	
	/**
	 * Reads the mode once: in versus-CPU mode, 2P's turns are played by cpu_thinking_ans. It also
	 * turns off every debug button except the debug view.
	 */
	public int init()
	{
		globalGameData gd = globalGameData.instance();
	    mbCPU = (gd.getGameMode() == E_GAMEMODE_VSCPU);
		
	    sysGLDebugButton db = GLRenderer.instance().getSysDebugButton();
	    db.disableAll();
	    db.setEnable(E_DVK_KEY.E_DEBUGVIEW, true);
		
		return 0;
	}
	
	/**
	 * Rebuilds the whole scene for a fresh match: both cameras, HUD objects, the score table and
	 * round counter. It is called from STEP_SETUP before the first round is set up.
	 */
	public void setup()
	{
		// Drops every registered object, including last match's cards, which are otherwise only
		// re-added and never removed between rounds.
		RemoveAllObj();
		
		globalGameData gd = globalGameData.instance();
    	camera cam_bg   = gd.getCamera(0);
    	camera cam_card = gd.getCamera(1);
    	
		cam_bg.mCamPos.assign(FishTitleScene.DEF_CAMPOS);
		cam_bg.mCamAt.assign(FishTitleScene.DEF_CAMAT);
		cam_bg.mCamUp.assign(FishTitleScene.DEF_CAMUP);
		cam_bg.mScreenW = (int)MyGLView.mGLScreenWidth;
		cam_bg.mScreenH = (int)MyGLView.mGLScreenHeight;
		cam_bg.mProjGakaku	= (float)Math.toRadians(DEF_GAKAKU);
		cam_bg.mProjAspect	= cam_bg.mScreenW / (float)(cam_bg.mScreenH);
		// The background camera uses its own clip range (30 to 800), wider than the card camera's
		// DEF_NEAR to DEF_FAR (100 to 600).
		cam_bg.mProjNearClip = 30;
		cam_bg.mProjFarClip = 800;
		
		cam_card.mCamPos.assign(DEF_CAMPOS);
		cam_card.mCamAt.assign(DEF_CAMAT);
		cam_card.mCamUp.assign(DEF_CAMUP);
		cam_card.mScreenW = (int)MyGLView.mGLScreenWidth;
		cam_card.mScreenH = (int)MyGLView.mGLScreenHeight;
		cam_card.mProjGakaku	= (float)Math.toRadians(DEF_GAKAKU);
		// Aspect comes from camera 0's screen size, which was set from the same GL screen
		// dimensions just above, so both cameras share one aspect.
		cam_card.mProjAspect	= gd.getCamera(0).mScreenW /
								  (float)(gd.getCamera(0).mScreenH);
		cam_card.mProjNearClip = DEF_NEAR;
		cam_card.mProjFarClip = DEF_FAR;
		
		// The sea background is a static object owned by FishTitleScene and shared with this
		// scene.
		AddObj(FishTitleScene.mgSeaObj);
		
		// Clearing the overlay references makes draw_scene skip them until a step creates them
		// again.
		mRoundStartObj = null;
		mRoundEndObj = null;
		mGameResultObj = null;
		mMenuDefObj = null;
		mMenuGameAfterObj = null;
		mAnimbeGot = null;
		mAnimGetPoint = null;
		mGetPointObj = null;
		mGetPointOptObj = null;
		
		final GLVEC2 uvpos = new GLVEC2(0.50f, 0.75f);
		final GLVEC2 uvsize = new GLVEC2(0.50f, 0.0625f);
		mWordPleaseTouch.setUV(uvpos, uvsize);
    	mWordPleaseTouch.setEnable(false);
		AddObj(mWordPleaseTouch);
		
		mMessageObjs = new game_square_object[2];
		mMessageObjs[0] = new game_square_object(1.0f, 0.125f);
		mMessageObjs[1] = new game_square_object(1.0f, 0.125f);
		// 2P's prompt is rotated half a turn and placed at the mirrored y (+0.83) so it reads from
		// the opposite side of the device.
		mMessageObjs[1].mRotate = myMath.PI;
		
		mMessageWakuObjs = new game_square_object[2];
		mMessageWakuObjs[0] = new game_square_object(1.0f, 0.16f);
		mMessageWakuObjs[1] = new game_square_object(1.0f, 0.16f);
		
		mMessageObjs[0].mPosition.x = -0.5f;
		mMessageObjs[0].mPosition.y = -0.83f;
		mMessageObjs[1].mPosition.x = mMessageObjs[0].mPosition.x;
		mMessageObjs[1].mPosition.y = -mMessageObjs[0].mPosition.y;
		mMessageObjs[0].setEnable(false);
		mMessageObjs[1].setEnable(false);
		AddObj(mMessageObjs[0]);
		AddObj(mMessageObjs[1]);
		
		// Each dark frame copies its message's position and is drawn black at 70% alpha behind the
		// text.
		for (int i = 0; i < mMessageWakuObjs.length; i++) {
			mMessageWakuObjs[i].mPosition.assign(mMessageObjs[i].mPosition);
			mMessageWakuObjs[i].setEnable(false);
			AddObj(mMessageWakuObjs[i]);
			mMessageWakuObjs[i].setColor(MyGLView.COLOR_BLACK);
			mMessageWakuObjs[i].getColor().w = 0.7f;
		}
		
		mRoundNo = 0;
		mbToSETUP = false;
		// Both tables hold one entry per round of the match.
		mScoreTbl = new int[mDefMaxGameNum];
		mWinnerTbl = new E_PLAYER[mDefMaxGameNum];
		mPoints[0] = 0;
		mPoints[1] = 0;
		
		mHandCardFrame = new rect_frame(new GLVEC4(1, 1, 1, 1), null, 200, 50, 10);
		mHandCardFrame.getFrameUVSize().x = 16;
		mHandCardFrame.getFrameUVSize().y = 4;
		mHandCardFrame.setEnable(false);
		AddObj(mHandCardFrame);
		
		mPointObjs = new number_object[4];
		mLogoPtss = new game_square_object[4];
		// Four number objects and logos: i/2 picks the player (0,1 for 1P; 2,3 for 2P), and within
		// each pair the even one becomes a drop shadow in PositionSetPointsObj.
		for (int i = 0; i < mPointObjs.length; i++) {
			mPointObjs[i] = new number_object(mPoints[i/2], 0.2f, -0.1f);
			mLogoPtss[i] = new game_square_object(0.2f, 0.1f);
			mLogoPtss[i].setUVPosX(832/1024.0f);
			mLogoPtss[i].setUVPosY(384/1024.0f);
			mLogoPtss[i].setUVSizeW(128/1024.0f);
			mLogoPtss[i].setUVSizeH(64/1024.0f);
			
			AddObj(mPointObjs[i]);
			AddObj(mLogoPtss[i]);
		}
		
		PositionSetPointsObj(mPointObjs, mLogoPtss, POINT_POS_Y, POINT_POS_X_FROM_SIDE);
	}
	
	
	public int loading(GL10 _gl)
	{
		return 0;
	}
	
	/**
	 * Advances the step machine by one frame and returns the resulting main step; a return of 0
	 * follows STEP_FINALIZE. Local next_step_main collects the transition, and it is applied once
	 * at the end only if it differs from the step read at entry.
	 */
	public int update_scene(GL10 _gl, long _deltaTime, MotionEvent _touchEvent, KeyEvent _keyEvent)
	{
		sysGLFont sf = GLRenderer.instance().getSysFont();
		myMediaPlayer mp = MyGLView.instance().getMediaPlayer();
		mySoundPool sp = MyGLView.instance().getSoundPool();
		int now_step_main = getStepMain();
		int next_step_main= now_step_main;
		
		globalGameData gd = globalGameData.instance();

		// Menu処理。戻ると現在状態に戻す。
		if (_keyEvent != null && _keyEvent.getAction() == KeyEvent.ACTION_UP) {
			if (getStepMain() != STEP_MENU && getStepMain() != STEP_AFTER_SELECT) {
				if (_keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU 
						|| _keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					mPreMenuState = getStepMain();
					setStepMain(STEP_MENU_INIT);
				}
			}
		}
		
		// Debug line with round number and both scores, drawn every frame.
		sf.drawString(5,  "round="+mRoundNo+" "+mPoints[0]+":"+mPoints[1], 5, MyGLView.COLOR_WHITE);
		
		switch(now_step_main) {
		default:
			break;
		// Starts or keeps looping BGM track 0 at full volume, runs setup, then falls into round
		// setup.
		case STEP_SETUP:
			MyGLView.instance().getMediaPlayer().setSourceVol(0, BGM_MAX_VOL);
			if (!MyGLView.instance().getMediaPlayer().isPlaying(0)) {
				MyGLView.instance().getMediaPlayer().setLooping(0, true);
				MyGLView.instance().getMediaPlayer().seekTo(0, 0);
				MyGLView.instance().getMediaPlayer().start(0);
			}
			setup();
		// Resets per-round state and increments mRoundNo before the first-turn parity is computed
		// from it.
		case STEP_ROUNDSETUP:
			mbTimeOut = false;
			mCenterCardNum = 0;
			mTempRoundWinPoint = 0;
			mRefFieldCard = null;
			mRoundNo++;
		 	
			camera card_cam = gd.getCamera(1);
			
			mePlayerTurn = E_PLAYER_1P;
            // side is 0 on odd rounds and 1 on even rounds. With meFirstTurn = 1P, round 1 starts
            // with 1P and round 2 with 2P; a 2P meFirstTurn reverses this.
            int side = ((mRoundNo - 1) % 2);
			if (meFirstTurn == E_PLAYER_1P) {
				if (side == 1) {
					mePlayerTurn = E_PLAYER_2P;
				}
			} else {
				if (side == 0) {
					mePlayerTurn = E_PLAYER_2P;
				}
			}
			
			// The second argument tells genCards whether 1P opens, which on the non-easy level
			// decides which player gets the hand containing the 0-value card.
			mAllCards = genCards(gd.getGameLevel(),
						mePlayerTurn == E_PLAYER_1P);
			
			AddObjs(mAllCards);
			mRefCardHands = new card_object[2][mDefUseCardNum];
			for(int i = 0; i < mRefCardHands.length; i++) {
				for (int j = 0; j < mRefCardHands[i].length; j++) {
					// Every card begins at CARD_GENPOS, off to the right, and takes the card
					// camera's view-projection matrix; 2P's cards are turned half a turn to face
					// that player.
					mRefCardHands[i][j] = mAllCards[i * mDefUseCardNum + j]; 
					mRefCardHands[i][j].saveProjMat(card_cam.getViewProjmat());
					mRefCardHands[i][j].mPosition.assign(CARD_GENPOS);
					if (i == 1) {
						mRefCardHands[i][j].mRotate.z = myMath.PI;
					}
				}
			}
			mCardAnims = new myAnim[mAllCards.length];
			mCardSePlayFlags = new int[mAllCards.length];
			
		// Shows the round-start banner and restarts the scene timer; STEP_ROUNDCALL waits until
		// the banner's update returns 0.
		case STEP_ROUNDCALL_INIT:
			mRoundStartObj = new round_start(mRoundNo);
			AddObj(mRoundStartObj);
			resetTimer();
			next_step_main = STEP_ROUNDCALL;
		case STEP_ROUNDCALL:
			if (mRoundStartObj.update(_deltaTime) == 0) { 
				RemoveObj(mRoundStartObj);
				mRoundStartObj = null;
				next_step_main = STEP_DEAL_INIT;
			}
			break;
		case STEP_DEAL_INIT:
		{
			// Builds a deal animation for every card, from its current position at CARD_GENPOS to
			// its slot on the table computed from POS_HAND_CARD and POS_HAND_CARD_W.
			for (int i = 0; i < mRefCardHands.length; i++) {
				for (int j = 0; j < mRefCardHands[i].length; j++) {
					GLVEC3  endPos = mTVal.tVec3a;
					endPos.assign(
						POS_HAND_CARD[gd.isGameLevelEasy() ? 0 : 1]);
					endPos.x += POS_HAND_CARD_W[gd.isGameLevelEasy() ? 0 : 1]*j;
					if (i == 1) {
						endPos.x *= -1;
						endPos.y *= -1;
					}
					
					// Same flat index as mAllCards, so mCardAnims[n] belongs to mAllCards[n].
					int n = i * mRefCardHands[i].length + j;
					mCardAnims[n] = new myAnim(
							mRefCardHands[i][j].mPosition,
							1000,
							endPos,
							300,
							endPos
					);
				}
			}
			resetTimer();
			next_step_main = STEP_DEAL;
		}
		// Cards in slot column i start moving once the timer reaches 200*i; with 3 cards per hand,
		// columns start at 0, 200 and 400.
		case STEP_DEAL:
		{
			for (int j = 0; j < mRefCardHands.length; j++) {
				for (int i = 0; i < mRefCardHands[j].length; i++) {
					long init_offt = 200;
					if (getTimer(0) >= init_offt * i) {
						if (mCardSePlayFlags[i] == 0) {
							sp.play(2, 1, 1, 0, 0, 1);
							mCardSePlayFlags[i] = 1;
						}
						int n = j * mRefCardHands[j].length + i;
						mCardAnims[n].getValueVec3(mRefCardHands[j][i].mPosition);
						mCardAnims[n].addTime(_deltaTime);
					}
				}
			}
			// All deal animations have the same keys and the last card is in the latest-starting
			// column, so its end means every card has arrived.
			if (mCardAnims[mCardAnims.length - 1].isGetFinalValue()) {
				Arrays.fill(mCardSePlayFlags, 0);
				next_step_main = STEP_PLAY_INIT;
			}
		}
		break;
		// Starts a new chain: clears the field card and restores full brightness on every card
		// before the turn setup below.
		case STEP_CHAIN_START:
			mRefFieldCard = null;
			for (int i = 0; i < mAllCards.length; i++) {
				mAllCards[i].setColor(1, 1, 1, 1);
			}
		// Prepares one turn for mePlayerTurn: a fresh timer display, the hand frame, and the
		// my/rival hand references.
		case STEP_PLAY_INIT:			
			
			mPlayerTime = mDefTimeLimit; 
			mTimerObj = new timer_object(mDefTimeLimit, 0.8f);
			mTimerObj.mPosition.x = -0.4f;
			mTimerObj.mPosition.y = -0.6f;
			AddObj(mTimerObj);
			
			mHandCardFrame.setEnable(true);
			mHandCardFrame.mPosition.assign(CARD_HANDFRAMEPOS);
			
			if (mePlayerTurn == E_PLAYER_1P) {
				mRefMyCards = mRefCardHands[0];
				mRefRivalCards = mRefCardHands[1];
			} else {
				mRefMyCards = mRefCardHands[1];
				mRefRivalCards = mRefCardHands[0];
				// For 2P the timer and hand frame are mirrored through the origin and the timer
				// rotated, matching 2P's side of the table.
				mTimerObj.mPosition.x = -mTimerObj.mPosition.x;
				mTimerObj.mPosition.y = -mTimerObj.mPosition.y;
				
				mHandCardFrame.mPosition.y = -mHandCardFrame.mPosition.y;
				mTimerObj.mRotate = myMath.PI;
				
				if (mbCPU) {
					cpu_thinking_init();
				}
			}
			mRefMoveCard = null;
			
			// Darkens the mover's whole hand, then restores full color only on cards that may
			// legally be played, which shows the player their choices.
			for (int i = 0; i < mRefMyCards.length; i++) {
				if (mRefMyCards[i] != null) {
					mRefMyCards[i].setColor(0.2f, 0.2f, 0.2f, 1);	
				}
			}
			// Returns null, not an empty array, when nothing is playable; STEP_PLAY treats null as
			// a pass.
			mRefSelectableCards = selectableCards(mRefFieldCard, mRefMyCards);
			if (mRefSelectableCards != null) {
				for (int i = 0; i < mRefSelectableCards.length; i++) {
					mRefSelectableCards[i].setColor(1, 1, 1, 1);
				}
			}
			next_step_main = STEP_PLAY;
		case STEP_PLAY:
			boolean bDecide = false;
			
			// plyno indexes the current player's prompt, othno the other player's.
			int plyno = (mePlayerTurn == E_PLAYER_1P ? 0 : 1);
			int othno = (plyno == 0 ? 1 : 0);
			
			mTimerObj.updateTime(_deltaTime);
			
			// Scrolls the hand frame's texture every frame to animate its border.
			mHandCardFrame.getFrameUVPos().x += 0.001f * _deltaTime; 
			mHandCardFrame.getFrameUVPos().y -= 0.0005f * _deltaTime;
			
			// select_i is an index into mRefSelectableCards when ≥ 0, -1 while the CPU is still
			// thinking, and -2 for a pass.
			int select_i = -2;
			// CPU turn: with no playable card it stays decided with -2 (pass); otherwise it waits
			// until cpu_thinking_ans returns 0 and takes its choice.
			if (mbCPU && mePlayerTurn == E_PLAYER_2P) {
				//CPU思考開始
				mHandCardFrame.setEnable(false);
				bDecide = true;
				
				if (mRefSelectableCards != null) {
					int res = cpu_thinking_ans(_deltaTime);
					if (0 == res) {
						select_i = getCPUThikingSelect();
						bDecide = true;
					} else {
						bDecide = false;
						select_i = -1;
					}
				}
			} else {
				//タッチで選択してるので、どれかが下されていたら終了、として判定
				if (mRefSelectableCards != null) {
					for (int i = 0; i < mRefSelectableCards.length; i++) {
										
						card_object cobj = mRefSelectableCards[i];
						if (cobj != null) {
							//つーちだーうん判定
							cobj.updateTouchState(_touchEvent, 0.01f);
							if(cobj.isTouchDown()) {
								bDecide = true;
								select_i = i;
								break;
							}
						}
					}
					//タイムアップしていたら勝手に決定
					if (mPlayerTime <= 0) {
						bDecide = true;
						for (int i = 0; i < mRefSelectableCards.length; i++) {
							if (mRefSelectableCards[i] != null) {
								select_i = i;
								break;
							}
						}
					}
				} else {
					bDecide = true;
				    select_i = -2;
				}
			}

			// While undecided, the mover's prompt is shown from the word texture at v = 0.25, or
			// at v = 0.9375 for the CPU's own prompt.
			if (!bDecide) {
				mTVal.tVec2a.x = 0;
				mTVal.tVec2a.y = 0.25f;

				mTVal.tVec2b.x = 0.5f;
				mTVal.tVec2b.y = 0.0625f;
				
				if (mbCPU && plyno == 1) {
					mTVal.tVec2a.y = 0.9375f;
				}
				mMessageObjs[plyno].setEnable(true);
				mMessageWakuObjs[plyno].setEnable(true);
				mMessageObjs[plyno].setUV(mTVal.tVec2a, mTVal.tVec2b);
				
				// The other player's waiting prompt (v = 0.375) is shown in two-player mode, and
				// during the CPU's turn on the human's side; it is not shown on the CPU's side
				// during the human's turn.
				if (!mbCPU || plyno == 1) {
					mTVal.tVec2a.x = 0;
					mTVal.tVec2a.y = 0.375f;

					mTVal.tVec2b.x = 0.5f;
					mTVal.tVec2b.y = 0.0625f;
					mMessageObjs[othno].setEnable(true);
					mMessageWakuObjs[othno].setEnable(true);
					mMessageObjs[othno].setUV(mTVal.tVec2a, mTVal.tVec2b);
				}
			}
			
			//////////////////////////////////////////////////////
			// 選択ステップ,移動ステップへ
			//////////////////////////////////////////////////////
			if (bDecide) {
				mHandCardFrame.setEnable(false);
				if (select_i >= 0) {
					// The chosen card is taken out of the hand by nulling its slot, which also
					// removes it from later selectableCards results and from the end-of-round
					// count.
					mRefMoveCard = mRefSelectableCards[select_i];
					for (int i = 0; i < mRefMyCards.length; i++) {
						if (mRefMoveCard == mRefMyCards[i]) {
							mRefMyCards[i] = null;
							break;
						}
					}
					RemoveObj(mTimerObj);
					mTimerObj = null;
					mMessageObjs[0].setEnable(false);
					mMessageObjs[1].setEnable(false);
					mMessageWakuObjs[0].setEnable(false);
					mMessageWakuObjs[1].setEnable(false);
					next_step_main = STEP_PLAY_CARDMOVE_INIT;
				} else {
					AssertUtil.Assert(select_i == -2,""+select_i);
					next_step_main = STEP_CHAIN_UP;
				}
			} else {
				mPlayerTime -= _deltaTime;
			}  
			break;
		// Builds the animations for placing mRefMoveCard. An empty field gives one straight move
		// to the table center; otherwise the card lifts, waits, drops, and the field card is
		// pushed aside with a point popup.
		case STEP_PLAY_CARDMOVE_INIT:
		{
			mbPointSe = false;
			
			if (mRefFieldCard == null) {
				//場にカードが無い場合は降下
				mTVal.tVec3b.assign(0, 1, 0);
				mAnimToField = new myAnim(
						mRefMoveCard.mPosition,
						400,
						mTVal.tVec3b
				);
			} else {
				//上に上げる、次に落とす、戻す
				mTVal.tVec3a.assign(mRefMoveCard.mPosition);
				mTVal.tVec3a.z += 50;
				mAnimToField = new myAnim(
						mRefMoveCard.mPosition,
						100,
						mTVal.tVec3a
				);
				mAnimToField.addKeys(300, mTVal.tVec3a);
				mAnimToField.addKeys(500, mTVal.tVec3b);
				
				mTVal.tVec4a.assign(mRefFieldCard.mPosition);
				mTVal.tVec4a.w = 1;
				
				// The xy direction from the lifted position to the landing point is scaled to
				// length 40 and added to the field card's position, so the captured card slides 40
				// units along the incoming card's path.
				myMath.vec3Subtract(mTVal.tVec3c, mTVal.tVec3b, mTVal.tVec3a);
				
				mTVal.tVec3c.z = 0;
				mTVal.tVec3c.NormalizeOwn();
				mTVal.tVec3c.ScaleOwn(40);
				myMath.vec3Add(mTVal.tVec3a, mRefFieldCard.mPosition, mTVal.tVec3c);
				mTVal.tVec4b.assign(mTVal.tVec3a); 
				mTVal.tVec4b.w = 1;
				
				mTVal.tVec4c.assign(mTVal.tVec4b);
				mTVal.tVec4c.w = 0;
				
				// The field card stays put until 400, slides to the pushed point by 600, then
				// fades alpha (w) from 1 to 0 by 800.
				mAnimbeGot = new myAnim(mTVal.tVec4a, 400, mTVal.tVec4a);
				mAnimbeGot.addKeys(600, mTVal.tVec4b);
				mAnimbeGot.addKeys(800, mTVal.tVec4c);
				
				// Popup shows the captured field card's value, since that is what the mover
				// scores; for 2P it is rotated to face that player.
				mGetPointObj = new number_object(mRefFieldCard.getFishPoint(), 15);
				AddObj(mGetPointObj);
				
				mGetPointOptObj = new game_plane_object(10, 10);
				mGetPointOptObj.setUV(new GLVEC2(960/1024.0f, 448/1024.0f),
									  new GLVEC2(64/1024.0f, 64/1024.0f));
				AddObj(mGetPointOptObj);
				if (mePlayerTurn == E_PLAYER_2P) {
					mGetPointObj.mRotate.z = myMath.PI;
					mGetPointOptObj.mRotate.z = myMath.PI;
				} 
				
				// Popup starts invisible at the pushed point, waits until 500, rises 10 in y and
				// comes 10 toward the camera while fading in by 900, then holds until 1300.
				mTVal.tVec4c.w = 0;
				mAnimGetPoint = new myAnim(mTVal.tVec4c, 500, mTVal.tVec4c);
				mTVal.tVec4b.assign(mTVal.tVec4c);
				mTVal.tVec4b.y += 10;
				mTVal.tVec4b.z -= 10;
				mTVal.tVec4b.w = 1;
				mAnimGetPoint.addKeys(900, mTVal.tVec4b);
				mAnimGetPoint.addKeys(1300, mTVal.tVec4b);
			}
			
			sp.play(2, 1, 1, 0, 0, 1);
			next_step_main = STEP_PLAY_CARDMOVE;
		}
		// Applies this frame's animation values; bok goes false while either capture animation is
		// unfinished.
		case STEP_PLAY_CARDMOVE:
			
			mAnimToField.getValueVec3(mRefMoveCard.mPosition);
			mAnimToField.addTime(_deltaTime);
			
			boolean bok = true;
			if (mAnimbeGot != null) {
				mAnimbeGot.getValueVec4(mTVal.tVec4a);
				if (!mAnimbeGot.isGetFinalValue()) {
					bok = false;
				}
				mRefFieldCard.mPosition.assign(mTVal.tVec4a);
				mRefFieldCard.setColor(1, 1, 1, mTVal.tVec4a.w);
				
				mAnimbeGot.addTime(_deltaTime);
			}
			if (mAnimGetPoint != null) {
				mAnimGetPoint.getValueVec4(mTVal.tVec4a);
				if (!mAnimGetPoint.isGetFinalValue()) {
					bok = false;
				}
				mGetPointObj.mPosition.assign(mTVal.tVec4a);
				mGetPointObj.setColor(1, 1, 1, mTVal.tVec4a.w);
				mGetPointOptObj.mPosition.assign(mTVal.tVec4a);
				mGetPointOptObj.setColor(1, 1, 1, mTVal.tVec4a.w);
				mGetPointOptObj.mPosition.x += (mePlayerTurn == E_PLAYER_2P ? 12 : -12);
				
				mAnimGetPoint.addTime(_deltaTime);
				// The point sound plays once, when the popup animation passes 60% progress.
				if (!mbPointSe && mAnimGetPoint.getProgress() >= 0.6f) {
					sp.play(10, 1, 1, 0, 0, 1);
					mbPointSe = true;
				}
			}
			// Once all animations end, a capture adds the field card's value to the mover's score
			// and refreshes both that player's number objects (shadow 2p, main 2p+1).
			if (bok && mAnimToField.isGetFinalValue()) {
				if (mAnimGetPoint != null) {
					int pointIdx = mePlayerTurn == E_PLAYER_1P ? 0 : 1;
					mPoints[pointIdx] += mRefFieldCard.getFishPoint();
					mPointObjs[pointIdx * 2].setNumber(mPoints[pointIdx]);
					mPointObjs[pointIdx * 2 + 1].setNumber(mPoints[pointIdx]);
					
					PositionSetPointsObj(mPointObjs, mLogoPtss, POINT_POS_Y, POINT_POS_X_FROM_SIDE);
				}
				mAnimbeGot = null;
				mAnimToField = null;
				mAnimGetPoint= null;
				RemoveObj(mGetPointObj);
				RemoveObj(mGetPointOptObj);
				mGetPointObj = null;
				mGetPointOptObj = null;
				next_step_main = STEP_PLAN_CHANGE;
			}
			break;
		// Passes the turn to the other player, hides the old field card, and makes the placed card
		// the new field card before the next turn setup.
		case STEP_PLAN_CHANGE:
			mePlayerTurn = mePlayerTurn == E_PLAYER_1P ? 
					E_PLAYER_2P : E_PLAYER_1P; 
			if (mRefFieldCard != null) {
				mRefFieldCard.setEnable(false);
			}
			mRefFieldCard = mRefMoveCard;
			next_step_main = STEP_PLAY_INIT;
			break;
		// A pass ends the chain. In sub-step 1 the field card slides off to the right until x
		// reaches 250; otherwise the remaining cards are counted at once.
		case STEP_CHAIN_UP:
			if (getStepSub() == 1) {
				mRefFieldCard.mPosition.x += 0.3f * _deltaTime;
				if (mRefFieldCard.mPosition.x >= 250) {
					setStepSub(2);
				}
			} else { 
				//終了カード判定
				int[] rem = new int[2];
				for (int i = 0; i < mRefCardHands.length; i++) {
					for (int j = 0; j < mRefCardHands[i].length; j++) {
						if (mRefCardHands[i][j] != null) {
							rem[i]++;
						}
					}
				}
				//1p,2pどっちがチェインアップしても終了
				if (rem[0] > 0 && rem[1] > 0) {
					next_step_main = STEP_CHAIN_START;
				} else {
					next_step_main = STEP_ROUNDEND_INIT;
				}
			}
			break;
		// Round end and judging only pass control on; the timer is restarted before the final-game
		// check.
		case STEP_ROUNDEND_INIT:
		case STEP_ROUNDEND:
			next_step_main = STEP_FIXROUND_INIT;
			break;
		case STEP_FIXROUND_INIT:
			resetTimer();
			next_step_main = STEP_FINALGAMECHECK;
			break;
		case STEP_FIXROUND:
			next_step_main = STEP_FINALGAMECHECK;
			break;
		// Builds exit animations from each card's position with rotation.y packed in w: x moves
		// 200 further out on its own side, and the y rotation gets a random offset of up to about
		// one radian.
		case STEP_CLEANUP_INIT:
			for (int i = 0; i < mAllCards.length; i++) {
				card_object cobj = mAllCards[i];
				GLVEC4 vec_st = mTVal.tVec4a;
				vec_st.assign(cobj.mPosition);
				vec_st.w = cobj.mRotate.y; 
				GLVEC4 vec_ed = mTVal.tVec4b;
				vec_ed.assign(vec_st);
				
				vec_ed.x += (vec_ed.x >= 0 ? 200 : -200);
				vec_ed.w += (RandomUtil.nextInt() % 100)*0.01f;
				mCardAnims[i] = new myAnim(
						vec_st,
						1000,
						vec_ed,
						1000,
						vec_ed);
			}
			mTimerObj = null;
			next_step_main = STEP_CLEANUP;
		// When every exit animation ends, the next round is set up, or the whole match when
		// mbToSETUP is set.
		case STEP_CLEANUP:
			boolean bEndCardAnim = true;
			for (int i = 0; i < mCardAnims.length; i++) {
				mCardAnims[i].getValueVec4(mTVal.tVec4a);
				mAllCards[i].mPosition.assign(mTVal.tVec4a);
				mAllCards[i].mRotate.y = mTVal.tVec4a.w;
				mCardAnims[i].addTime(_deltaTime);
				if (!mCardAnims[i].isGetFinalValue()) {
					bEndCardAnim = false;
				}
			}
			if (bEndCardAnim) {
				next_step_main = STEP_ROUNDSETUP;
				if (mbToSETUP) {
					next_step_main = STEP_SETUP;
				}
			}
			break;
		// After the last round the BGM volume drops by 0.0003 per time unit; from 0.6 that reaches
		// 0 after 2000 units, then the track is paused and the result starts.
		case STEP_FINALGAMECHECK:
			if (mRoundNo >= mDefMaxGameNum) {
				float vol = mp.getSourceVol(0);
				vol -= 0.0003f * _deltaTime;
				if (vol <= 0) {
					vol = 0;
				}
				mp.setSourceVol(0, vol);
				if (vol <= 0) {
					mp.pause(0);
					next_step_main = STEP_FINALRESULT_INIT;
				}
			} else {
				next_step_main = STEP_CLEANUP_INIT;
				break;
			}
			break;
		// Opens the in-game menu over the current state; its update returns 0 once a choice is
		// made.
		case STEP_MENU_INIT:
		{
			mMenuDefObj = new menu_default(gd.getCamera(0).get2DProjMat());
			AddObj(mMenuDefObj);
			next_step_main = STEP_MENU;
		}
		case STEP_MENU:
		{	
			if (mMenuDefObj.update(_deltaTime, _touchEvent, _keyEvent) == 0) {
				// Restart goes through the card cleanup with mbToSETUP set, return resumes the
				// saved step, and any other choice finalizes the scene.
				if (mMenuDefObj.isRestartGame()) {
					mbToSETUP = true;
					next_step_main = STEP_CLEANUP_INIT;
				} else if (mMenuDefObj.isReturnToGame()) {
					next_step_main = mPreMenuState; 
				} else {
					next_step_main = STEP_FINALIZE_INIT;
				}
				RemoveObj(mMenuDefObj);
				mMenuDefObj = null;
			}
		}
		break;
		// Counts a finished match in the persistent play data before the after-game menu opens.
		case STEP_AFTER_SELECT_INIT:
		{
			mMenuGameAfterObj = new menu_gameafter(gd.getCamera(0).get2DProjMat());
			AddObj(mMenuGameAfterObj);
			
			gd.getPlayData().mPlayCount++;
			gd.getPlayData().writePlayData();
			
			next_step_main = STEP_AFTER_SELECT;
		}
		case STEP_AFTER_SELECT:
		{	
			if (mMenuGameAfterObj.update(_deltaTime, _touchEvent, _keyEvent) == 0) {
				if (mMenuGameAfterObj.isRestartGame()) {
					mbToSETUP = true;
					next_step_main = STEP_CLEANUP_INIT;
				} else {
					next_step_main = STEP_FINALIZE_INIT;
				}
				RemoveObj(mMenuGameAfterObj);
				mMenuGameAfterObj = null;
			}
			
			break;
		}
		case STEP_FINALRESULT_INIT:
		{
			resetTimer();
			mGameResultObj = new game_result(mPoints[0], mPoints[1]);
			AddObj(mGameResultObj);
			// Sound 1 plays on a tie and sound 0 on any other result.
			if (mPoints[0] == mPoints[1]) {
				sp.play(1, 1, 1, 0, 0, 1);
			} else {
				sp.play(0, 1, 1, 0, 0, 1);
			}
			mbToSETUP = true;
			next_step_main = STEP_FINALRESULT;
		}
		case STEP_FINALRESULT:
			// The result object must have finished its own update and the timer must exceed 3000
			// before the after-game menu opens.
			if (mGameResultObj.update(_deltaTime) == 0) {
				if (getTimer(0)	> (500.f*6)) {
					RemoveObj(mGameResultObj);
					mGameResultObj = null;
					next_step_main = STEP_AFTER_SELECT_INIT;
				}
			}
			break;
		// Step 0 is returned to the caller from update_scene.
		case STEP_FINALIZE_INIT:
		case STEP_FINALIZE:
			next_step_main = 0;
			break;
		}
		
		if (now_step_main != next_step_main) {
			setStepMain(next_step_main);
		}
		
		return getStepMain();
	}
	
	public void finalize(GL10 _gl)
	{
	}
	
	
	/**
	 * Draws only in the scene's main system step: the background through camera 0, the cards
	 * through camera 1, then the HUD through camera 0's 2D projection with depth testing off.
	 */
	public void draw_scene(GL10 _gl)
	{
		// The scene is drawn only in the main system step.
		if (getStepSystem() == E_SCENESTATE_MAIN) {
			globalGameData gd = globalGameData.instance();
			camera cam_bg   = gd.getCamera(0);
			camera cam_card = gd.getCamera(1);
			
			cam_bg.update();
			cam_card.update();
			_gl.glEnable(GL10.GL_DEPTH_TEST);
			_gl.glDepthFunc(GL10.GL_LEQUAL);
			_gl.glClearDepthf(1.0f);
			_gl.glEnable(GL10.GL_CULL_FACE);
			_gl.glFrontFace(GL10.GL_CCW);
			_gl.glCullFace(GL10.GL_BACK);
			
			_gl.glDisable(GL10.GL_ALPHA_TEST);
			_gl.glDisable(GL10.GL_BLEND);
			_gl.glBlendFunc(GL10.GL_SRC_ALPHA, 
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			_gl.glActiveTexture(GL10.GL_TEXTURE0);
			
			_gl.glMatrixMode(GL10.GL_PROJECTION);
			_gl.glLoadMatrixf(cam_bg.getViewProjmat().fbuffer());
			FishTitleScene.mgSeaObj.rendering(_gl, gd.mgTextures[globalGameData.TEX_BG01].getTexNo(), gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
			
			_gl.glClearDepthf(1.0f);
			//card描画
			if (mAllCards != null) {
				_gl.glMatrixMode(GL10.GL_PROJECTION);
				_gl.glLoadMatrixf(cam_card.getViewProjmat().fbuffer());
				
				if (mHandCardFrame.isEnable()) {
					_gl.glBindTexture(GL10.GL_TEXTURE_2D, gd.mgTextures[globalGameData.TEX_PATTERN02].getTexNo());
					mHandCardFrame.rendering(_gl);
				}
				//カード表示バインドの最適化
				int last_texno = -1, field_texno = -1;
				int texno;
				for (int i = 0; i < mAllCards.length; i++) {
					card_object cobj = mAllCards[i];
					if (cobj != null) {
						texno = gd.mgTextures[globalGameData.TEX_CARD01].getTexNo();
						if (cobj == mRefFieldCard) {
							field_texno = texno;
						} else {
							if (last_texno != texno) {
								last_texno = texno;
							}
							cobj.rendering(_gl, texno, 0);
						}
					}
				}
				//上に描画
				if (mRefFieldCard != null) {
					_gl.glEnable(GL10.GL_BLEND);
					mRefFieldCard.rendering(_gl, field_texno, 0);
				}
			}
			// Blending stays on and depth testing off for the point popup and every 2D HUD
			// element, and depth testing is re-enabled at the end.
			_gl.glEnable(GL10.GL_BLEND);
			_gl.glDisable(GL10.GL_DEPTH_TEST);
			//point表示
			if (mGetPointObj != null) {
				_gl.glBindTexture(GL10.GL_TEXTURE_2D, gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
				mGetPointObj.rendering(_gl);
				mGetPointOptObj.rendering(_gl);
			}
			
			
			_gl.glMatrixMode(GL10.GL_PROJECTION);
			_gl.glLoadMatrixf(gd.getCamera(0).get2DProjMat().fbuffer());
			if (mTimerObj != null) {
				_gl.glBindTexture(GL10.GL_TEXTURE_2D, gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
				mTimerObj.rendering(_gl);
			}
			
			// The message frames are drawn with texture 0 bound, so only their black 70% alpha
			// color appears behind the word textures drawn next.
			_gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			for (int i = 0; i < mMessageObjs.length; i++) {
				mMessageWakuObjs[i].rendering(_gl);
			}
			_gl.glBindTexture(GL10.GL_TEXTURE_2D, gd.mgTextures[globalGameData.TEX_WORD01].getTexNo());
			for (int i = 0; i < mMessageObjs.length; i++) {
				mMessageObjs[i].rendering(_gl);
			}
			if (mPointObjs != null) {
				_gl.glBindTexture(GL10.GL_TEXTURE_2D, gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
				for (int i = 0; i < mPointObjs.length; i++) {
					mPointObjs[i].rendering(_gl);
				}
				for (int i = 0; i < mLogoPtss.length; i++) {
					mLogoPtss[i].rendering(_gl);
				}
			}
			if (mRoundStartObj != null) {
				mRoundStartObj.rendering(_gl, gd.mgTextures[globalGameData.TEX_WORD01].getTexNo(), 
						gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
			}
			if (mRoundEndObj != null) {
				mRoundEndObj.rendering(_gl, gd.mgTextures[globalGameData.TEX_WORD01].getTexNo(), 
						gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
			}
			if (mGameResultObj != null) {
				mGameResultObj.rendering(_gl, gd.mgTextures[globalGameData.TEX_WORD01].getTexNo(), 
						gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
			}
			if (mMenuGameAfterObj != null) {
				mMenuGameAfterObj.rendering(_gl, gd.mgTextures[globalGameData.TEX_WORD01].getTexNo(), 
						gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
			}
			if (mLogoRoundEnd != null) {
				_gl.glBindTexture(GL10.GL_TEXTURE_2D, gd.mgTextures[globalGameData.TEX_WORD01].getTexNo());
				mLogoRoundEnd.rendering(_gl);
			}
			if (mMenuDefObj != null) {
				mMenuDefObj.rendering(_gl, gd.mgTextures[globalGameData.TEX_WORD01].getTexNo(), 
						gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
			}
			
			_gl.glEnable(GL10.GL_DEPTH_TEST);
		}
	} 
	
	/**
	 * {cards per hand, rounds per match, turn time limit}: easy is 3 cards, 4 rounds, 8000; the
	 * other level is 5 cards, 4 rounds, 5000.
	 */
	static final int level_easy_tbl[] = {
		3, 4, 8000, 
	};
	static final int level_difficult_tbl[] = {
		5, 4, 5000, 
	};
	
	private final int mDefUseCardNum;
	private final int mDefMaxGameNum;
	private final int mDefTimeLimit;

	// 乱数でカード配置生成
	private card_object[] genCards(E_GAMELEVEL _eLevel, boolean _bPlayer1first) 
	{
		// choice_cards[0] becomes 1P's values and choice_cards[1] 2P's.
		int[][] choice_cards = new int[2][];
		
		if (E_GAMELEVEL_EASY == _eLevel) {
			// Every easy pattern sums to 15, so both players always hold equal totals.
			final int def_3card_pattarn[][] = {
				{1, 5, 9}, {1, 6, 8}, {2, 4, 9}, {2, 5, 8}, {2, 6, 7}, {3, 4, 8}, {3, 5, 7}, {4, 5, 6},
			};
			// r2 is drawn from one fewer choice and bumped past r1, so the two players never get
			// the same pattern; for example r1 = 3 and r2 = 3 gives r2 = 4.
			int r1 = RandomUtil.nextInt(def_3card_pattarn.length),
				r2 = RandomUtil.nextInt(def_3card_pattarn.length - 1);
			if (r2 >= r1) { r2++; }
			choice_cards[0] = def_3card_pattarn[r1];
			choice_cards[1] = def_3card_pattarn[r2];
		} else {
			// Rows come in pairs: each even row holds four values summing to 20 plus a 0 card, and
			// each odd row holds five values summing to 25.
			final int def_5card_pattarn[][] = {
				{1, 2, 8, 9, 0}, {1, 2, 5, 8, 9},
				{1, 3, 7, 9, 0}, {1, 2, 6, 7, 9},
				{1, 4, 6, 9, 0}, {1, 3, 4, 8, 9},
				
				{1, 4, 7, 8, 0}, {1, 3, 5, 7, 9},
				{1, 5, 6, 8, 0}, {1, 3, 6, 7, 8},
				{2, 3, 6, 9, 0}, {1, 4, 5, 6, 9},
				
				{2, 3, 7, 8, 0}, {1, 4, 5, 7, 8},
				{2, 4, 5, 9, 0}, {2, 3, 4, 7, 9},
				{2, 4, 6, 8, 0}, {2, 3, 5, 6, 9},
				
				{2, 5, 6, 7, 0}, {2, 3, 5, 7, 8},
				{3, 4, 5, 8, 0}, {2, 4, 5, 6, 8},
				{3, 4, 6, 7, 0}, {3, 4, 5, 6, 7},
			};
			
			// 1P takes a random even row and 2P a random odd row, and the two are swapped when 2P
			// opens, so the opening player always holds the 0 card and the 20 total.
			int r1 = RandomUtil.nextInt(def_5card_pattarn.length>>>1),
				r2 = RandomUtil.nextInt(def_5card_pattarn.length>>>1);
			choice_cards[0] = def_5card_pattarn[r1<<1];
			choice_cards[1] = def_5card_pattarn[(r2<<1) + 1];
			if (!_bPlayer1first) {
				int[] t = choice_cards[0];
				choice_cards[0] = choice_cards[1];
				choice_cards[1] = t;
			}
		}
		
		// The flattened array puts player i's values at i*hand_num+j, the same layout the scene
		// uses for mAllCards.
		int hand_num = choice_cards[0].length;
		int[] cards = new int[choice_cards[0].length << 1];
		for (int i = 0; i < choice_cards.length; i++) {
			for (int j = 0; j < choice_cards[i].length; j++) {
				cards[choice_cards[i].length * i + j] = choice_cards[i][j]; 
			}
		}
		
		// 各プレイヤーの手札内でシャッフル
		for (int i = 0; i < cards.length; i++) {
			// Each position is swapped with a different position in the same player's block. With
			// hand_num 3 and i = 4, n = 3 + nextInt(2); a draw of 4 is bumped to 5, so n is 3 or 5
			// if nextInt(k) yields 0..k-1.
			int pno = i / hand_num;
			int n = RandomUtil.nextInt(hand_num - 1) + (pno * hand_num);
			if (n >= i) {
				++n;
			}
			int t = cards[i];
			cards[i] = cards[n];
			cards[n] = t;
		}
		card_object[] objs = new card_object[cards.length];
		for (int j = 0; j < cards.length; j++) {
			final int def_min = card_object.DEF_TYPE_FISH_MIN;
			// A value of 0 becomes the DEF_TYPE_AMI card. Value v becomes one of four consecutive
			// card types starting at DEF_TYPE_FISH_MIN + (v-1)*4; for example v = 3 gives FISH_MIN
			// + 8 to + 11.
			int cno = card_object.DEF_TYPE_AMI; 
			if (cards[j] > 0) {
				cno = def_min + (((cards[j] - 1)<<2) + RandomUtil.nextInt(4));
			}
			objs[j] = new card_object(cno, card_object.DEF_TYPE_RECT_URA);
		}
		
		return objs;
	}

	/**
	 * Turn state: the card being played, the mover's and rival's hands, the card on the field
	 * (null at a chain start), and the playable subset for this turn.
	 */
	card_object mRefMoveCard;
	card_object[] mRefMyCards;
	card_object[] mRefRivalCards;
	private card_object mRefFieldCard;
	card_object[] mRefSelectableCards;
	private int mCenterCardNum;
	private int mTempRoundWinPoint;
	private boolean mbTimeOut;
	
	
	/**
	 * Collects the non-null hand cards that may be played: all of them on an empty field, or only
	 * those isGettable allows over _field. An empty result is returned as null.
	 */
	public card_object[] selectableCards(card_object _field,
			card_object[] _hands)
	{
		ArrayList<card_object> list = new ArrayList<card_object>(100);
		//場にカード無い場合
		if (_field == null) {
			for(int i = 0; i < _hands.length; i++) {
				card_object cobj = _hands[i];
				if(cobj != null) {
					list.add(cobj);
				}
			}
		//あるなら上に乗っけれるカードだけ
		} else {
			for(int i = 0; i < _hands.length; i++) {
				card_object cobj = _hands[i];
				if(cobj != null && isGettable(_field, cobj)) {
					list.add(cobj);
				}
			}
		}
		int list_size = list.size();
		card_object[] objs = list_size > 0 ?
				new card_object[list_size] : null;
		if (objs != null) {
			list.toArray(objs);
		}
		
		return objs;
	}
	
	/**
	 * A hand value of 10 beats only field values 7 to 9; any other hand value must be strictly
	 * greater than the field value. Field 5 with hand 6 is true, field 9 with hand 10 is true, and
	 * field 3 with hand 10 is false.
	 */
	private boolean isGettable(card_object _field, card_object _hand)
	{
		AssertUtil.Assert(_field != null && _hand != null, "");
		boolean bRet = false;
		int fVal = _field.getFishPoint();
		int hVal = _hand.getFishPoint();
		if (hVal == 10) {
			if (fVal >= 7 && fVal <= 9) {
				bRet = true;
			} else {
				bRet = false;
			}
		} else if (fVal < hVal) {
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Orders cards by ascending fish point value, so after sorting element 0 is the lowest-valued
	 * card.
	 */
	class CardValComparator implements Comparator
	{
		public int compare(Object lhs, Object rhs) 
		{
			card_object clhs = (card_object)lhs; 
			card_object crhs = (card_object)rhs; 
			return clhs.getFishPoint() - crhs.getFishPoint();
		}
	}

	void cpu_thinking_init()
	{
		// Sets the CPU's delay before acting, 1000 plus a random extra below 500, so each CPU turn
		// pauses for a varying time.
		mCPUThinkingTime = 1000 + RandomUtil.nextInt(500); 
	}
	
	/**
	 * Returns 1 while the delay is still running and 0 once mCPUThinkingSelect has been set. It
	 * must only be called with a non-null mRefSelectableCards, as STEP_PLAY ensures.
	 */
	int cpu_thinking_ans(long _deltaTime)
	{
		int bRet = 1;
		mCPUThinkingTime -= _deltaTime;
		
		if (mCPUThinkingTime <= 0) {
			//１枚目の場合は最小値
			if (mRefFieldCard == null) {
				//　配列をソート、最小のものを選択
				ArrayList<card_object> al = new ArrayList<card_object>();
				for (int i = 0; i < mRefSelectableCards.length; i++) {
					card_object cobj = mRefSelectableCards[i];
					if (cobj != null) {
						al.add(cobj);
					}
				}
				Object[] oa = al.toArray();
				Arrays.sort(oa, new CardValComparator());
				//：選択したカードと配列に存在しているカードが同じものを
				//選択
				int select = 0;
				for (int i = 0; i < mRefSelectableCards.length; i++) {
					if (oa[0] == mRefSelectableCards[i]) {
						select = i;
						break;
					}
				}
				mCPUThinkingSelect = select;
			//その他の場合はランダム
			} else {
				// Over an existing field card, the CPU picks uniformly among the playable cards.
				mCPUThinkingSelect = RandomUtil.nextInt(mRefSelectableCards.length);
			}
			bRet = 0;
		}
		
		return bRet;
	}
	
	int getCPUThikingSelect()
	{
		return mCPUThinkingSelect;
	}

	/**
	 * Lays out the four score numbers and logos. Player 1's pair sits bottom right with the logo
	 * right of the number; player 2's is rotated half a turn at the mirrored y with the logo to
	 * the number's left.
	 */
	public static void PositionSetPointsObj(
			number_object[] _numObjs, 
			game_square_object[] _ptsObjs,
			float _y,
			float _fronSide)
	{
		for (int i = 0; i < _numObjs.length; i++) {
			float off_x = 0.01f;
			float off_y = -0.01f;
			float half_poitobj_w = _numObjs[i].getAllWidth() / 2;
			float quarter_poitobj_h = _numObjs[i].getAllHeight() / 4;
			float margin = _ptsObjs[i].getDefualtWidth() / 2 + half_poitobj_w;
			
			
			// Player 2: the number's center is placed half its width inside 1 - _fronSide, and the
			// logo sits margin (half logo width plus half number width) to its left.
			if ((i / 2) == 1) {
				_numObjs[i].mRotate.z = myMath.PI;
				_ptsObjs[i].mRotate = myMath.PI;
				_numObjs[i].mPosition.x = 1.0f - _fronSide - half_poitobj_w;   
				_ptsObjs[i].mPosition.x = _numObjs[i].mPosition.x - margin;
				
				_numObjs[i].mPosition.y = -_y;
				_ptsObjs[i].mPosition.y = _numObjs[i].mPosition.y + quarter_poitobj_h;
			} else {
				// Player 1: the logo's center ends at 1 - _fronSide - logoWidth/2, for example 0.8
				// for a logo width of 0.2 and _fronSide 0.1, with the number just left of it.
				_numObjs[i].mPosition.x = 1.0f - _fronSide - _ptsObjs[i].getDefualtWidth() - half_poitobj_w;
				_ptsObjs[i].mPosition.x = _numObjs[i].mPosition.x + margin;
				
				_numObjs[i].mPosition.y = _y;
				_ptsObjs[i].mPosition.y = _numObjs[i].mPosition.y - quarter_poitobj_h;
			}
			// The even object in each pair is shifted by 0.01 and drawn half-transparent black as
			// a shadow under the odd one; for player 2 the shift is negated so the shadow falls
			// the same way in that player's rotated view.
			if ((i % 2) == 0) {
				if ((i / 2) == 1) {
					off_x = -off_x;
					off_y = -off_y;		
				}
				_numObjs[i].mPosition.x += off_x;
				_ptsObjs[i].mPosition.x += off_x; 			
				
				_numObjs[i].mPosition.y += off_y;
				_ptsObjs[i].mPosition.y += off_y; 			
				_numObjs[i].setColor(0, 0, 0, 0.5f);
				_ptsObjs[i].setColor(0, 0, 0, 0.5f);
			}			
			
		}
	}
	
	//オブジェクト(一時的)
	private camera mCamBackup = new camera();
	
	/**
	 * Scratch vectors shared by every step. A value left in one, such as tVec3b, carries over to
	 * any later step that reads it without assigning it again.
	 */
	private TempValue mTVal = new TempValue();
	
}
