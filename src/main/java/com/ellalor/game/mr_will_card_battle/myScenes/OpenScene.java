/*
 * Loads the scene's sounds and textures one entry per call, then, only when debug mode is on, runs
 * a small debug menu for viewing loaded textures, cake objects and a scrolling rect frame. Loading
 * and the menu both follow the main and sub step counters kept by the Scene base class. The menu
 * code decides which test objects and camera exist, and draw_scene reads them each frame. A stack
 * of four cursor positions lets each submenu remember its own selection and return to the one
 * above it.
 */
package com.ellalor.game.mr_will_card_battle.myScenes;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ellalor.game.mr_will_card_battle.GLRenderer;
import com.ellalor.game.mr_will_card_battle.MainActivity;
import com.ellalor.game.mr_will_card_battle.MyGLView;
import com.ellalor.game.mr_will_card_battle.R;
import com.ellalor.game.mr_will_card_battle.SceneManarger;
import com.ellalor.game.mr_will_card_battle.globalGameData;
import com.ellalor.game.mr_will_card_battle.myObjects.cake_object;
import com.ellalor.game.mr_will_card_battle.myObjects.rect_frame;
import com.ellalor.lib.myGL.GLTexture;
import com.ellalor.lib.myGL.camera;
import com.ellalor.lib.myMath.GLVEC2;
import com.ellalor.lib.myMath.GLVEC4;
import com.ellalor.lib.myMath.myMath;
import com.ellalor.lib.object.game_plane_object;
import com.ellalor.lib.object.game_square_object;
import com.ellalor.lib.scene.Scene;
import com.ellalor.lib.util.LanguageUtil;
import com.ellalor.lib.util.sysGLDebugButton;
import com.ellalor.lib.util.sysGLDebugButton.E_DVK_KEY;
import com.ellalor.lib.util.sysGLFont;

import javax.microedition.khronos.opengles.GL10;

public class OpenScene extends Scene {
    /**
     * Black 2x2 square added in init and drawn first every frame as the common background.
     */
    private game_square_object mColorPlane = new game_square_object(2.0f,2.0f);
    private game_plane_object mTextureTestPlane;
    private GLTexture mTextuerTestTex;

    /**
     * Cake test settings persist in these fields, so leaving and re-entering the cake test keeps
     * the last size, type and start values.
     */
    private cake_object mCake;
    private rect_frame mRectFrame;

    private camera mCam;
    private int mCakeSize = 1;
    private int mCakeType = 0;

    private int mCakeStart = 0;

    /**
     * Toggled from the texture test buttons and applied as GL state at the start of every
     * draw_scene.
     */
    private boolean mbDether = false;
    private boolean mbAlphaTest = false;
    private boolean mbBlend = false;



    public OpenScene() {
        setSceneType(SceneManarger.E_SCENE_OPEN);
    }

    @Override
    public void finalize(GL10 _gl)
    {

    }

    @Override
    public int init()
    {
        mColorPlane.setColor(new GLVEC4(0.0f,0.0f,0.0f,1.0f));
        AddObj(mColorPlane);
        return 0;
    }

    @Override
    public int loading(GL10 _gl)
    {
        globalGameData gd = globalGameData.instance();
        Resources res = MainActivity.instance().getResources();
        // A sound's position in this table is the index n passed to the sound pool, so reordering
        // entries changes every sound index used elsewhere.
        final int[] raw_se_id_tbl = {
                R.raw.jingle_winner,
                R.raw.jingle_draw,
                R.raw.se_card01,
                R.raw.se_cursor1,
                R.raw.se_cursor2,
                R.raw.se_point,
                R.raw.se_help1,
                R.raw.se_help2,
                R.raw.se_bell,
                R.raw.se_swing,
                R.raw.se_coin01,
                R.raw.se_crrect
        };

        boolean bJapanese = false;
        // Only the word and card textures change with the language; the rest are shared.
        if ( MainActivity.instance().getLanguage() == LanguageUtil.E_LANG.E_LANGUAGE_JP ) {
            bJapanese = true;
        }

        // pairs of (texture slot, drawable id)
        final int[] drawble_img_tbl = {
                globalGameData.TEX_BG01,R.drawable.tex_bg_01,
                globalGameData.TEX_WORD01,  (bJapanese) ? R.drawable.tex_word_01j : R.drawable.tex_word_01e,
                globalGameData.TEX_OBJ01,R.drawable.tex_obj_01,
                globalGameData.TEX_CARD01,  (bJapanese) ? R.drawable.tex_card_01j : R.drawable.tex_card_01e,
                globalGameData.TEX_PATTERN01,R.drawable.tex_pattern_01,
                globalGameData.TEX_PATTERN02,R.drawable.tex_pattern_02

        };

        // Each image takes one step, so the six pairs give 6 steps.
        final int img_step_num = drawble_img_tbl.length >> 1;

        // Sub step k loads sound k-1, so sub steps 1 to 12 cover the 12 sounds. For example, sub
        // step 3 loads raw_se_id_tbl[2].
        if ( getStepSub()-1 < raw_se_id_tbl.length ) {
            int n = getStepSub()-1;
            MyGLView.instance().getSoundPool().load(n,MainActivity.instance(),raw_se_id_tbl[n],1);
            setStepSub(getStepSub() + 1);
        } else if( getStepSub()-1 < raw_se_id_tbl.length + img_step_num) {
            int n = getStepSub()-1 - raw_se_id_tbl.length;
            gd.mgTextures[ drawble_img_tbl[ n*2] ] = GLTexture.load_texture_from_resource(_gl,res,drawble_img_tbl[n*2+1],GL10.GL_LINEAR,GL10.GL_LINEAR,GL10.GL_TEXTURE_WRAP_S,GL10.GL_MODULATE);
            setStepSub(getStepSub() + 1);
        } else {
            // From sub step 19 on, everything is loaded and 0 is returned. Before that, the
            // incremented sub step is returned, which is never 0.
            return 0;
        }

        return getStepSub();
    }


    private String[] mMenuStr;
    int mMenuNum;
    void setMenuNum(int _num) { mMenuNum = _num; }


    /**
     * Menu lines use font slots 20 and up, while graph_debug_print uses slots 10 to 14.
     */
    final private int regMenuStart = 20;    //my文字とかぶらないようにする

    /**
     * One remembered cursor per menu depth, so at most four levels (0 to 3). The current level's
     * entry is the active selection.
     */
    final int[] mCursors = new int[4];
    int mCurrentCursorLevel = 0;

    int getCursorLevel() { return mCurrentCursorLevel; }
    int getCursor() { return mCursors[getCursorLevel()]; }
    /**
     * Wraps from the top to the last entry. With 6 entries, 0 goes to 5. It relies on mMenuNum
     * matching the menu currently shown.
     */
    void upCursor() {
        mCursors[mCurrentCursorLevel]--;
        if (mCursors[mCurrentCursorLevel] < 0) {
            mCursors[mCurrentCursorLevel] = mMenuNum - 1;
        }
    }

    /**
     * Wraps from the last entry back to 0. With 6 entries, 5 goes to 0.
     */
    void downCursor() {
        mCursors[mCurrentCursorLevel]++;
        if ( mCursors[mCurrentCursorLevel] >= mMenuNum ) {
            mCursors[mCurrentCursorLevel] = 0;
        }
    }

    /**
     * At level 3 this does nothing, so the cursor stays in the current menu.
     */
    void nextCursorLevel() {
        if ( mCurrentCursorLevel < mCursors.length-1 ) {
            mCurrentCursorLevel++;
            //繰り下げたときは下に位置するカーソルの位置をリセット
            mCursors[mCurrentCursorLevel] = 0;
        }
    }
    /**
     * Returning to the parent restores its remembered cursor, so the parent menu highlights the
     * entry that opened the submenu.
     */
    void prevCursorLevel() {
        if ( mCurrentCursorLevel > 0 ) {
            mCurrentCursorLevel--;

    //一つ下の記憶カーソル位置は初期化
            for( int i = mCurrentCursorLevel+1;i<mCursors.length;i++ ) {
                mCursors[i] = 0;
            }
        }
    }

    /**
     * With debug mode off this returns 0 at once, the same value the menu returns after
     * start_application.
     */
    public int update_scene(GL10 _gl,long _deltaTime, MotionEvent _touchEvent, KeyEvent _keyEvent)
    {
        int ret = 0;
        if (MainActivity.instance().isDebugEnable()) {
            ret = open_debug_menu(_deltaTime, _touchEvent, _keyEvent);
        }

        return ret;
    }

    /**
     * Line i uses font slot 20+i and row _liney+i. The entry under the current level's cursor is
     * drawn red.
     */
    void draw_menu_str( float _x,int _liney) {
        final sysGLFont sf = GLRenderer.instance().getSysFont();

        for( int i = 0;i<mMenuStr.length;i++ ) {
            final int textNo = i + regMenuStart;
            GLVEC4 col = MyGLView.COLOR_WHITE;
            if ( i == mCursors[mCurrentCursorLevel] ) {
                col = MyGLView.COLOR_RED;
            }
            sf.drawString(textNo, mMenuStr[i], _x, _liney+ i, col);
        }

    }
    /**
     * Runs every frame before the menu is redrawn, so lines left over from a longer previous menu
     * disappear.
     */
    void clear_menu_str( ) {
        final sysGLFont sf = GLRenderer.instance().getSysFont();

        for( int i = regMenuStart;i<sysGLFont.MAX_DATA_NUM;i++ ) {
            sf.clear(i);
        }
    }

    void graph_debug_print()
    {
        final sysGLFont sf = GLRenderer.instance().getSysFont();
        // Row 3 shows the three GL toggles; rows 4 to 7 show the camera only once a test has
        // created one.
        sf.drawString(10, "dether:" + mbDether + " atest:" + mbAlphaTest + " blend:" + mbBlend ,3, MyGLView.COLOR_WHITE);

        if ( mCam == null ) return;

        sf.drawString(11,"campos:" + mCam.mCamPos.x + "," + mCam.mCamPos.y + "," + mCam.mCamPos.z ,4, MyGLView.COLOR_WHITE);
        sf.drawString(12,"camat:" + mCam.mCamAt.x + "," + mCam.mCamAt.y + "," + mCam.mCamAt.z ,5, MyGLView.COLOR_WHITE);
        sf.drawString(13,"camup:" + mCam.mCamUp.x + "," + mCam.mCamUp.y + "," + mCam.mCamUp.z ,6, MyGLView.COLOR_WHITE);
        // The angle is shown in radians, because the tests store it with Math.toRadians.
        sf.drawString(14,"near:" + mCam.mProjNearClip + " far:"
                + mCam.mProjFarClip + " rad:" + mCam.mProjGakaku
                ,7, MyGLView.COLOR_WHITE);

    }
    public int open_debug_menu(long _deltaTime, MotionEvent _touchEvent, KeyEvent _keyEvent )
    {
        final globalGameData gd = globalGameData.instance();
        final sysGLDebugButton db = GLRenderer.instance().getSysDebugButton();


        // The new step is set only at the end, so every case sees the step this frame started
        // with.
        final int now_step_main = getStepMain();
        int next_step_main = now_step_main;
        boolean bEnter = false;


        //debug menu controller


        if ( db.isCtrlTouch(E_DVK_KEY.E_UP) ) {
            upCursor();
        } else if ( db.isCtrlTouch(E_DVK_KEY.E_DOWN) ) {
            downCursor();
        } else if ( db.isCtrlTouch(E_DVK_KEY.E_ENTER) ) {
            bEnter = true;
        }


        //debug menu

        clear_menu_str();
        graph_debug_print();


        switch ( now_step_main ) {
            case 0: //終了用
                break;
            // Places the on-screen debug buttons. There is no break, so the same frame goes on to
            // build and show the main menu.
            case 1:     //初期化
                db.setValue(E_DVK_KEY.E_UP,-0.65f,-0.7f,0.2f);
                db.setValue(E_DVK_KEY.E_LEFT,-0.9f,-0.85f,0.2f);
                db.setValue(E_DVK_KEY.E_RIGHT,-0.4f,-0.85f,0.2f);
                db.setValue(E_DVK_KEY.E_DOWN,-0.65f,-0.85f,0.2f);
                db.setValue(E_DVK_KEY.E_ENTER,-0.15f,-0.85f,0.2f);
                next_step_main = 2;
            case 2:     //メニュー表示＆選択
            {
                // The menu array and its count are set only while the sub step is 1.
                if ( getStepSub() == 1 ) {
                    String[] menu = {
                            "start_application",
                            "texture test",
                            "sound_test",
                            "bgm_test",
                            "cake_test",
                            "rect_test"
                    };
                    setMenuNum(menu.length);

                    mMenuStr = menu;
                }
                draw_menu_str(-0.8f, 10);
                if ( bEnter ) {
                    // Cursor 0 moves to step 0, 1 to step 3, 4 to step 5 and 5 to step 6. Each
                    // submenu entry moves one cursor level deeper, starting at that level's entry
                    // 0.
                    switch( getCursor() ) {
                        case 0:
                            next_step_main = 0; //アプリケーションスタート(アプリでの初期化パート)
                            break;
                        case 1:
                            next_step_main = 3; //texture test
                            nextCursorLevel();
                            break;
                        case 4:
                            next_step_main = 5; //cake test
                            nextCursorLevel();
                            break;
                        case 5:
                            next_step_main = 6; //rect test
                            nextCursorLevel();
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 3:     /// texture test

                // One-time setup of the texture test. The sub step is set to 2 below, so this
                // block does not run again on later frames.
                if ( getStepSub() == 1) {
                    //texture check

                    mMenuStr = new String[gd.mgTextures.length+1];
                    setMenuNum(mMenuStr.length);
                    mMenuStr[0] = "back";
                    for( int  i = 1;i<mMenuStr.length;i++ ) {
                        mMenuStr[i] = "texture_" + i;
                    }

                    mTextureTestPlane = new game_plane_object(100,100);
                    mTextureTestPlane.setUV(new GLVEC2(0,0),new GLVEC2(1,1));
                    AddObj(mTextureTestPlane);
                    // The camera sits 400 units in front of the plane at the origin, which is
                    // inside the 200 to 800 clip range.
                    mCam = new camera();
                    mCam.mCamAt.assign(0.0f,0.0f,0.0f);
                    mCam.mCamPos.assign(0,0,400);
                    myMath.defCamUp(mCam.mCamUp,mCam.mCamAt,mCam.mCamPos);

                    final float DEF_GAKAKU = 40.0f;
                    final float DEF_NEAR = 200.0f;
                    final float DEF_FAR = 800.0f;
                    mCam.mScreenW = (int) MyGLView.mGLScreenWidth;
                    mCam.mScreenH = (int) MyGLView.mGLScreenHeight;
                    // Stored in radians; the 40 degree default becomes about 0.698.
                    mCam.mProjGakaku = (float)Math.toRadians(DEF_GAKAKU);
                    mCam.mProjAspect =  ((float) mCam.mScreenW / (float) mCam.mScreenH);
                    mCam.mProjNearClip = DEF_NEAR;
                    mCam.mProjFarClip = DEF_FAR;

                    setStepSub(2);

                    //debug Control
                    db.setValue(E_DVK_KEY.E_CAM_ZOUT,0.9f,-0.75f,0.2f);
                    db.setValue(E_DVK_KEY.E_CAM_ZIN,0.9f,-0.9f,0.2f);


                    db.setValue(E_DVK_KEY.E_KEY_D,0.65f,-0.6f,0.2f);
                    db.setValue(E_DVK_KEY.E_KEY_A,0.65f,-0.75f,0.2f);
                    db.setValue(E_DVK_KEY.E_KEY_B,0.65f,-0.9f,0.2f);



                }


                // Zoom changes the view angle in proportion to frame time. For example, a
                // _deltaTime of 16 changes it by 0.008 rad. Because of the else-if chain, a zoom
                // press in the same frame blocks the toggles.
                if ( db.isTouch(E_DVK_KEY.E_CAM_ZIN) ) {
                    mCam.mProjGakaku -= 0.0005f * _deltaTime;
                } else if ( db.isTouch(E_DVK_KEY.E_CAM_ZOUT) ) {
                    mCam.mProjGakaku+= 0.0005f * _deltaTime;
                } else if ( db.isCtrlTouch(E_DVK_KEY.E_KEY_D) ) {
                    mbDether = ! mbDether;
                } else if ( db.isCtrlTouch(E_DVK_KEY.E_KEY_A) ) {
                    mbAlphaTest = ! mbAlphaTest;
                } else if ( db.isCtrlTouch(E_DVK_KEY.E_KEY_B) ) {
                    mbBlend = ! mbBlend;
                }


                // Updated here so the camera text and any objects read this frame see the new
                // angle.
                mCam.update();

                draw_menu_str(-0.85f,10);
                if ( bEnter ) {
                    if ( getCursor() == 0 ) {
                        // Nulling the plane is what stops draw_scene from drawing it. mCam stays
                        // set, so the camera text keeps showing.
                        RemoveObj(mTextureTestPlane);
                        mTextureTestPlane = null;
                        prevCursorLevel();
                        next_step_main = 2;
                    }
                }
                // The shown texture follows the cursor without a press of enter. On "back" the
                // last texture chosen stays selected. Cursor 3, for example, selects
                // mgTextures[2].
                if ( getCursor() != 0 ) {
                    mTextuerTestTex = gd.mgTextures[ getCursor()-1 ];
                }
                break;
            case 5:     /// cake test
                // Runs again whenever a setting changes, because those cases set the sub step back
                // to 1. A new camera and a new cake, in place of the old one, are then built from
                // the updated fields.
                if ( getStepSub() == 1 ) {
                    final String[] menu = {
                            "back",
                            "size",
                            "type",
                            "start"
                    };
                    mMenuStr = menu;
                    setMenuNum(menu.length);
                    mCam = new camera();
                    mCam.mCamAt.assign(0.0f,0.0f,0.0f);
                    // The raised camera is 500 units from the origin, within the 200 to 800 clip
                    // range, and looks down at the cake.
                    mCam.mCamPos.assign(0,300,400);
                    myMath.defCamUp(mCam.mCamUp,mCam.mCamAt,mCam.mCamPos);

                    final float DEF_GAKAKU = 40.0f;
                    final float DEF_NEAR = 200.0f;
                    final float DEF_FAR = 800.0f;
                    mCam.mScreenW = (int) MyGLView.mGLScreenWidth;
                    mCam.mScreenH = (int) MyGLView.mGLScreenHeight;
                    mCam.mProjGakaku = (float)Math.toRadians(DEF_GAKAKU);
                    mCam.mProjAspect =  ((float) mCam.mScreenW / (float) mCam.mScreenH);
                    mCam.mProjNearClip = DEF_NEAR;
                    mCam.mProjFarClip = DEF_FAR;
                    // The camera is updated before the cake copies its view-projection matrix, so
                    // the copy reflects this camera. The cake keeps that matrix and does not
                    // follow later camera changes.
                    mCam.update();

                    RemoveObj(mCake);
                    mCake = new cake_object(mCakeType,mCakeStart,mCakeSize);
                    mCake.saveProjMat(mCam.getViewProjmat());
                    AddObj(mCake);

                    setStepSub(2);
                }
                draw_menu_str(-0.8f, 10);
                if ( bEnter ) {
                    switch( getCursor() ) {
                        case 0: //back
                            next_step_main = 2; //メインメニューへ戻る
                            RemoveObj(mCake);
                            mCake = null;
                            prevCursorLevel();
                            break;
                        case 1: //size
                            // The size cycles through 1 to 12, so 12 wraps to 1.
                            mCakeSize++;
                            if ( mCakeSize > 12 ) mCakeSize = 1;
                            setStepSub(1);
                            break;
                        case 2: //type
                            // The type cycles through 0 to 3.
                            mCakeType ++;
                            if ( mCakeType > 3 ) mCakeType = 0;
                            setStepSub(1);
                            break;
                        case 3: //start
                            // The start value cycles through 0 to 12, so 12 wraps to 0.
                            mCakeStart ++;
                            if ( mCakeStart > 12 ) mCakeStart = 0;
                            setStepSub(1);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 6:     // rect test
            {
                if ( getStepSub() == 1 ) {
                    final String[] menu = {
                            "back",
                            };
                    mMenuStr = menu;
                    setMenuNum(menu.length);
                    mCam = new camera();
                    mCam.mCamAt.assign(0.0f,0.0f,0.0f);
                    mCam.mCamPos.assign(0,0,400);
                    myMath.defCamUp(mCam.mCamUp,mCam.mCamAt,mCam.mCamPos);

                    final float DEF_GAKAKU = 40.0f;
                    final float DEF_NEAR = 200.0f;
                    final float DEF_FAR = 800.0f;
                    mCam.mScreenW = (int) MyGLView.mGLScreenWidth;
                    mCam.mScreenH = (int) MyGLView.mGLScreenHeight;
                    mCam.mProjGakaku = (float)Math.toRadians(DEF_GAKAKU);
                    mCam.mProjAspect =  ((float) mCam.mScreenW / (float) mCam.mScreenH);
                    mCam.mProjNearClip = DEF_NEAR;
                    mCam.mProjFarClip = DEF_FAR;


                    // A white frame is built once. Its UV size is then set so the pattern repeats
                    // across it.
                    mRectFrame = new rect_frame( new GLVEC4(1,1,1,1) ,null,1.4f,1.2f, 0.2f );
                    mRectFrame.getFrameUVSize().x = 4.2f;
                    mRectFrame.getFrameUVSize().y = 3.6f;
                    AddObj(mRectFrame);

                    setStepSub(2);


                }


                // The pattern scrolls by 0.01 every frame, so its speed follows the frame rate,
                // not _deltaTime.
                mRectFrame.getFrameUVPos().x+= 0.01f;


                draw_menu_str(-0.8f, 10);
                if ( bEnter ) {
                    switch( getCursor() ) {
                        case 0: //back
                            next_step_main = 2; //メインメニューへ戻る
                            RemoveObj(mRectFrame);
                            mRectFrame = null;
                            prevCursorLevel();
                            break;
                        default:
                            break;
                    }
                }
            }
                break;
            default:
                break;
        }

        //ノーマルシーンに変わる場合はデバッグボタンコントローラ初期化
        if ( next_step_main == 0 ) {
            db.disableAll();
            clear_menu_str();
        }

        if ( now_step_main != next_step_main ) {
            setStepMain(next_step_main);
        }

        // Returns the step after any change, so 0 reaches update_scene's caller on the same frame
        // start_application is chosen.
        return getStepMain();
    }

    public void draw_scene(GL10 _gl)
    {
        final globalGameData gd = globalGameData.instance();

        // Refreshing every frame keeps the projection in line with the zoom changes made in the
        // texture test.
        if ( mCam != null ) {
            mCam.update();
        }

        _gl.glEnable(GL10.GL_DEPTH_TEST);
        _gl.glDepthFunc(GL10.GL_LEQUAL);
        _gl.glClearDepthf(1.0f);

        _gl.glEnable(GL10.GL_CULL_FACE);
        _gl.glCullFace(GL10.GL_BACK);

        // The three optional states follow the toggles from the texture test. The blend function
        // is always set, but it only matters while blending is enabled.
        if ( mbDether ) {
            _gl.glEnable(GL10.GL_DITHER);
        } else {
            _gl.glDisable(GL10.GL_DITHER);
        }

        if( mbAlphaTest) {
            _gl.glEnable(GL10.GL_ALPHA_TEST);
        } else {
            _gl.glDisable(GL10.GL_ALPHA_TEST);
        }

        if ( mbBlend ) {
            _gl.glEnable(GL10.GL_BLEND);
        } else {
            _gl.glDisable(GL10.GL_BLEND);
        }
        _gl.glBlendFunc( GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);


        // With the identity projection, the 2x2 black square covers the whole view.
        _gl.glMatrixMode(GL10.GL_PROJECTION);
        _gl.glLoadIdentity();

        //背景共通の黒色
        _gl.glDisable(GL10.GL_DEPTH_TEST);
        _gl.glBindTexture(GL10.GL_TEXTURE_2D,0);
        mColorPlane.rendering(_gl);
        _gl.glEnable(GL10.GL_DEPTH_TEST);

        // mCam is always set whenever the test plane exists, since both are created in the same
        // setup block.
        if ( mTextureTestPlane != null) {
            _gl.glMatrixMode(GL10.GL_PROJECTION);
            _gl.glLoadMatrixf(mCam.getViewProjmat().fbuffer());

            // Texture 0 is bound until a texture entry has been chosen, so the plane first appears
            // without a texture.
            int texno = 0;
            if ( mTextuerTestTex != null ) {
                texno = mTextuerTestTex.getTexNo();
            }
            _gl.glBindTexture(GL10.GL_TEXTURE_2D,texno);
            mTextureTestPlane.rendering(_gl);
        }

        // The cake is drawn with the cake test's camera, and the rect frame in 2D, as it lies in
        // screen space.
        if ( mCake != null ) {
            _gl.glMatrixMode(GL10.GL_PROJECTION);
            _gl.glLoadMatrixf(mCam.getViewProjmat().fbuffer());
            _gl.glBindTexture(GL10.GL_TEXTURE_2D,gd.mgTextures[globalGameData.TEX_OBJ01].getTexNo());
            mCake.rendering(_gl);
        }
        if ( mRectFrame != null ) {
            _gl.glMatrixMode(GL10.GL_PROJECTION);
            _gl.glLoadMatrixf(mCam.get2DProjMat().fbuffer());
            _gl.glDisable(GL10.GL_DEPTH_TEST);
            _gl.glBindTexture(GL10.GL_TEXTURE_2D,gd.mgTextures[globalGameData.TEX_PATTERN01].getTexNo());
            mRectFrame.rendering(_gl);
            _gl.glEnable(GL10.GL_DEPTH_TEST);
        }

    }
}
