/*
 * Provides the base for game scenes: a subclass supplies loading, init, update, draw and finalize,
 * while this class keeps a three-level state (system, main, sub), an end flag, three elapsed-time
 * counters and one static object list shared by every scene. Each frame, update_mainloop runs the
 * subclass update with a delta scaled by mgTimeRatio and then advances the timers. update_obj
 * separately updates the enabled objects in the shared list, and draw calls draw_scene unless the
 * system state is END. Setting a higher state level resets the levels below it to 1, and a new
 * scene starts in E_SCENESTATE_INIT.
 */
package com.ellalor.lib.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ellalor.lib.object.game_object;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public abstract class Scene {
	public static final int E_SCENESTATE_INIT = 0x01;
	public static final int E_SCENESTATE_LOADING = 0x02;
	public static final int E_SCENESTATE_MAIN = 0x03;
	public static final int E_SCENESTATE_END = 0x04;
	
	public static boolean mbKeyMenuDown = false;
	public static boolean mbKeyBackDown = false;

	//時間進める度合い
	public static float mgTimeRatio = 1;

	//ゲームオブジェクトリスト
	private final static LinkedList<game_object> mObjList = new LinkedList<game_object>();

	//終了フラグ
	private boolean mbEnd = false;

	//タイマー回数
	private long[] mTimerCounts = new long[3];

	public static int getObjNum()
	{
		return mObjList.size();
	}
	/**
	 * Null is ignored; the same object can be added twice, and update_obj then updates it twice
	 * per call.
	 */
	public static void AddObj(game_object _obj)
	{
		if(_obj != null){
			mObjList.add(_obj);
		}
	}
	public static void AddObjs(game_object[] _objs)
	{
		for(int i = 0; i < _objs.length; i++){
			AddObj(_objs[i]);
		}
	}
	/**
	 * Removes only the first matching entry, so an object added twice stays in the list once.
	 */
	public static void RemoveObj(game_object _obj)
	{
		if(_obj != null){
			mObjList.remove(_obj);
		}
	}
	public static void RemoveObjs(game_object[] _objs)
	{
		for(int i = 0; i < _objs.length; i++){
			RemoveObj(_objs[i]);
		}
	}
	public static void RemoveAllObj()
	{
		mObjList.clear();
	}


	//システムステート
	private int mStepSystem;
	//メインステート
	private int mStepMain;
	//サブステート
	private int mStepSub;

	public int getStepSystem()
	{
		return mStepSystem;
	}
	public int getStepMain()
	{
		return mStepMain;
	}
	public int getStepSub()
	{
		return mStepSub;
	}
	/**
	 * Entering a system state restarts its main and sub steps at 1, e.g.
	 * setStepSystem(E_SCENESTATE_MAIN) leaves main=1, sub=1.
	 */
	public void setStepSystem(int _stepSystem) 
	{
		this.mStepSystem = _stepSystem;

		//ステート初期化
		setStepMain(1);
		setStepSub(1);
	}//end of setStepSystem
	public void setStepMain(int _stepMain) 
	{
		this.mStepMain = _stepMain;

		//ステート初期化
		setStepSub(1);
	}//end of setStepMain
	public void setStepSub(int _stepSub) 
	{
		this.mStepSub = _stepSub;
	}//end of setStepSub

	public Scene()
	{
		//初期ステート指定
		setStepSystem(E_SCENESTATE_INIT);
	}

	//リソースロード
	public abstract int loading(GL10 _gl);
	
	//初期化
	public abstract int init();
	
	//シーン更新処理
	public abstract int update_scene(GL10 _gl, long _deltaTime, MotionEvent _touchEvent, KeyEvent _keyEvent);
	
	//シーン描画処理
	public abstract void draw_scene(GL10 _gl);

	//終了処理
	public abstract void finalize(GL10 _gl);

	//メインループ
	public int update_mainloop(GL10 _gl, long _deltaTime, MotionEvent _touchEvent, KeyEvent _keyEvent)
	{
		// update_scene gets the scaled delta, e.g. 16 ms at ratio 0.5 becomes 8; addTimer takes
		// the unscaled delta and applies the ratio itself, so each timer also advances by 8.
		int ret = update_scene(_gl, (long) (_deltaTime * mgTimeRatio), _touchEvent, _keyEvent);
		addTimer((int) _deltaTime);
		return ret;
	}
	
	//オブジェクト全更新
	public static void update_obj(long _deltaTime)
	{
		int size = mObjList.size();
		
		// The size is read once before the loop, so objects added during an update are not updated
		// until the next call. The loop also stops at the list's end, should an update remove
		// objects.
		for(int i = 0; i < size && i < mObjList.size(); i++){
			game_object obj = mObjList.get(i);
			if(obj == null){
				continue;
			}
			if(!obj.isEnable()){
				continue;
			}
			
			obj.update((long) (_deltaTime * mgTimeRatio));
			
			//行列更新
			obj.updateModelMatrix();
		}
	}
	
	//描画
	public void draw(GL10 _gl)
	{
		if(getStepSystem() == E_SCENESTATE_END){
			return;
		}
		
		//シーン全描画処理
		draw_scene(_gl);
		
	}
	
	private int mSceneType;
	//シーンタイプ
	public int getSceneType()
	{
		return mSceneType;
	}
	public void setSceneType(int _sceneType)
	{
		mSceneType = _sceneType;
	}

	//フラグ
	public boolean isEndFlag()
	{
		return mbEnd;
	}
	public void setEndFlag(boolean _bEnd)
	{
		mbEnd = _bEnd;
	}

	//タイマー操作
	public void setTimer(int _timerNo, long _val)
	{
		if(_timerNo < mTimerCounts.length){
			mTimerCounts[_timerNo] = _val;
		}
	}
	public void resetTimer()
	{
		for(int i = 0; i < mTimerCounts.length; i++){
			setTimer(i, 0);
		}
	}
	public long getTimer(int _timerNo)
	{
		// An index from 3 up yields -1; addTimer never hits this because it loops only within the
		// array.
		long ret = -1;
		if(_timerNo < mTimerCounts.length){
			ret = mTimerCounts[_timerNo];
		}
		return ret;
	}
	public void addTimer(int _deltaTime)
	{
		for(int i = 0; i < mTimerCounts.length; i++){
			setTimer(i, getTimer(i) + (long) (_deltaTime * mgTimeRatio));
		}
	}
	
}
