/*
 * Keyframe animation of a scalar or of a 2-, 3- or 4-component vector over a time axis counted in
 * long ticks. Every value is stored as a GLVEC4 whose unused components are zero. Keys sit in two
 * parallel tables whose times rise strictly from a first key at 0. They come from a two-key
 * constructor plus addKeys, or from initBSpline, which fills every slot from one quadratic curve.
 * Callers advance mTime with addTime, which can wrap it for a loop count, and read values through
 * getValueVec4 or its narrower wrappers, which interpolate linearly between the keys around mTime,
 * with time optionally mirrored by the reverse flag.
 */
package com.ellalor.lib.myMath;

public class myAnim {

    /**
     * Capacity of both key tables; initBSpline uses every slot.
     */
    final int       MAX_KEYS    = 32;
    /**
     * Written only by getValueVec4 and clearTime, so it reflects the most recent read.
     */
    boolean         mbGetFinalValue;// パラメータが変化していない(最後のパラメータのまま)フラグ

    boolean     mbReverse;
    long        mTime       = 0;
    /**
     * Remaining loop count; at 0 or below, addTime never wraps mTime, so the animation can run
     * past its last key.
     */
    int         mLoop       = 0;
    /**
     * Number of filled key slots; index mRegKeys-1 is the last key, whose time is the total
     * duration.
     */
    int         mRegKeys;
    private final long[]        mTimeTbl    = new long[MAX_KEYS];
    private final GLVEC4[]      mValTbl     = new GLVEC4[MAX_KEYS];
    /**
     * Scratch vectors reused by every value read, so each call overwrites them.
     */
    private final GLVEC4      mTempVec    = new GLVEC4();
    private final GLVEC4      temp_for_getvalue = new GLVEC4();
    E_ANIMVAL_TYPE  meValType   = E_ANIMVAL_TYPE.E_ANIMVAL_FLOAT;

    /**
     * Two-key float animation from time 0 to _secondTime; more keys may be appended with addKeys.
     */
    public myAnim(float  _firstVal, long _secondTime, float  _secondVal) {
        mTimeTbl[0] = 0;
        mTimeTbl[1] = _secondTime;
        mValTbl[0] = new GLVEC4(_firstVal, 0, 0, 0);
        mValTbl[1] = new GLVEC4(_secondVal, 0, 0, 0);
        mRegKeys = 2;
    }
    public myAnim(float _firstVal, long _durationTime, float _endVal, long _ctrlBSplineTime, float _ctrlBSplineVal ) {

        //	これで初期化
        initBSpline( new GLVEC4(_firstVal, 0, 0, 0), _durationTime, new GLVEC4(_endVal, 0, 0, 0), _ctrlBSplineTime, new GLVEC4(_ctrlBSplineVal, 0, 0, 0) );
    }
    public myAnim(GLVEC2 _firstVal, long _secondTime, GLVEC2 _secondVal) {
        meValType = E_ANIMVAL_TYPE.E_ANIMVAL_VEC2;
        mTimeTbl[0] = 0;
        mTimeTbl[1] = _secondTime;
        mValTbl[0] = new GLVEC4(_firstVal.x, _firstVal.y, 0, 0);
        mValTbl[1] = new GLVEC4(_secondVal.x, _secondVal.y, 0, 0);
        mRegKeys = 2;
    }
    public myAnim(GLVEC2 _firstVal, long _durationTime, GLVEC2 _endVal, long _ctrlBSplineTime, GLVEC2 _ctrlBSplineVal ) {
        meValType = E_ANIMVAL_TYPE.E_ANIMVAL_VEC2;

        //	これで初期化
        initBSpline( new GLVEC4(_firstVal.x, _firstVal.y, 0, 0), _durationTime, new GLVEC4(_endVal.x, _endVal.y, 0, 0), _ctrlBSplineTime, new GLVEC4(_ctrlBSplineVal.x, _ctrlBSplineVal.y, 0, 0) );
    }
    public myAnim(GLVEC3 _firstVal, long _secondTime, GLVEC3 _secondVal) {
        meValType = E_ANIMVAL_TYPE.E_ANIMVAL_VEC3;
        mTimeTbl[0] = 0;
        mTimeTbl[1] = _secondTime;
        mValTbl[0] = new GLVEC4(_firstVal.x, _firstVal.y, _firstVal.z, 0);
        mValTbl[1] = new GLVEC4(_secondVal.x, _secondVal.y, _secondVal.z, 0);
        mRegKeys = 2;
    }
    public myAnim(GLVEC3 _firstVal, long _durationTime, GLVEC3 _endVal, long _ctrlBSplineTime, GLVEC3 _ctrlBSplineVal ) {
        meValType = E_ANIMVAL_TYPE.E_ANIMVAL_VEC3;

        //	これで初期化
        initBSpline( new GLVEC4(_firstVal.x, _firstVal.y, _firstVal.z, 0), _durationTime, new GLVEC4(_endVal.x, _endVal.y, _endVal.z, 0), _ctrlBSplineTime, new GLVEC4(_ctrlBSplineVal.x, _ctrlBSplineVal.y, _ctrlBSplineVal.z, 0) );
    }
    public myAnim(GLVEC4 _firstVal, long _secondTime, GLVEC4 _secondVal) {
        meValType = E_ANIMVAL_TYPE.E_ANIMVAL_VEC4;
        mTimeTbl[0] = 0;
        mTimeTbl[1] = _secondTime;
        mValTbl[0] = new GLVEC4(_firstVal);
        mValTbl[1] = new GLVEC4(_secondVal);
        mRegKeys = 2;
    }
    public myAnim(GLVEC4 _firstVal, long _durationTime, GLVEC4 _endVal, long _ctrlBSplineTime, GLVEC4 _ctrlBSplineVal ) {
        meValType = E_ANIMVAL_TYPE.E_ANIMVAL_VEC4;

        //	これで初期化
        initBSpline( _firstVal, _durationTime, _endVal, _ctrlBSplineTime, _ctrlBSplineVal );
    }
    /**
     * Copies the state, the loop counter and the key times of all slots, so the copy continues
     * from the same time.
     */
    public myAnim( myAnim _cpy ) {

        meValType = _cpy.meValType;
        mRegKeys  = _cpy.mRegKeys;
        mbReverse = _cpy.mbReverse;
        mLoop     = _cpy.mLoop    ;
        mTime     = _cpy.mTime    ;


        //	テーブルのコピー
        for( int i=0; i<mTimeTbl.length; i++) 
        {
            mTimeTbl[i] = _cpy.mTimeTbl[i];
        }


        //	バリューテーブルのコピー
        for( int i=0; i<mRegKeys; i++) 
        {
            // Copies the registered keys only; the slots past them stay empty, as in the source.
            mValTbl[i] = new GLVEC4(_cpy.mValTbl[i] );
        }
    }

    /**
     * Samples a quadratic curve at 32 evenly spaced parameters t = i/31, using 0, _ctrlBSplineTime
     * and _durationTime as time control points and _firstVal, _ctrlBSplineVal and _endVal as value
     * control points, so key 0 is (0, _firstVal) and key 31 is (_durationTime, _endVal). With
     * _ctrlBSplineTime = _durationTime/2 the time term reduces to t*_durationTime and keys are
     * evenly spaced; a larger control spreads early keys apart and crowds later ones.
     */
    public void initBSpline( GLVEC4 _firstVal, long _durationTime, GLVEC4 _endVal, long _ctrlBSplineTime, GLVEC4 _ctrlBSplineVal )
    {

        //	全てのキーを使う
        mRegKeys = MAX_KEYS;

        float	progress;
        float	minus_progress;

        float	divProg = 1.0f / (float)( MAX_KEYS-1 );  


        GLVEC4	vec1;
        GLVEC4	vec2;
        GLVEC4	vec3;

        for( int i=0; i<MAX_KEYS; i++ )
        {
            progress = divProg*(float)i;
            minus_progress = 1.0f - progress;

            //	2次Bスプラインで時間と値を補間
            float keyTime = minus_progress * progress * 2.0f  * _ctrlBSplineTime;
            float keyTime2 = progress*progress*_durationTime;		
            // Each term is truncated to long separately, so key times can fall short of the exact
            // curve by less than 2 ticks.
            mTimeTbl[i] = (long)keyTime + (long)keyTime2;



            vec1 = _firstVal.Scale( minus_progress*minus_progress );
            vec2 = _ctrlBSplineVal.Scale( 2.0f * minus_progress * progress );
            vec3 = _endVal.Scale( progress * progress );

            // vec1 accumulates the three weighted points; the weights (1-t)², 2t(1-t) and t² sum
            // to 1.
            myMath.vec4Add( vec1, vec1, vec2 );
            myMath.vec4Add( vec1, vec1, vec3 );

            mValTbl[i] = vec1;
        }

    }

    /**
     *アニメーションのループ回数を設定します。
     * @param _num	ループ回数
     */
    public void		setLoopNum(int _num)	{ mLoop = _num; }


    /**
     * 時間を進めます。
     * @param _deltaTime
     */
    public void addTime( long _deltaTime )
    {	
        mTime += _deltaTime;

        // With loops left, a time past the last key wraps: a total of 1000 with mLoop 3 and mTime
        // 2500 gives mLoop 3-2 = 1 and mTime 500. A time exactly equal to the total does not wrap.
        if( mLoop > 0 )
        {
            if( mTime > mTimeTbl[mRegKeys-1] )
            {
                mLoop -= mTime / mTimeTbl[mRegKeys-1];
                mTime = mTime % mTimeTbl[mRegKeys-1];
            }
        }
    }
    /**
     * Strictly past the last key time; while loops remain, addTime wraps any time beyond it.
     */
    public boolean 		isEnd()	{ return ( mTime > mTimeTbl[ mRegKeys-1 ] ); }
    
    public boolean   isGetFinalValue(){ return mbGetFinalValue; }
    /**
     * 現在の時間の進行度0～1を返します。
     * @return	進行度
     */
    public float		getProgress()
    {
        long tempTime = mTime;
        long totalTime = mTimeTbl[ mRegKeys - 1 ]; 

        // Clamped so the result is at most 1; for example, mTime 250 of 1000 gives 0.25.
        if( tempTime > totalTime )tempTime = totalTime;

        return	(float)tempTime / totalTime;
    }


    /**
     * キーを追加します。
     * @param _time
     * @param _val
     */
    public void				addKeys( long _time, float _val ) { addKeys( _time, new GLVEC4( _val, 0, 0, 0 ) ); }
    public void				addKeys( long _time, GLVEC2 _val ) { addKeys( _time, new GLVEC4( _val.x, _val.y, 0, 0 ) ); }
    public void				addKeys( long _time, GLVEC3 _val ) { addKeys( _time, new GLVEC4( _val.x, _val.y, _val.z, 0 ) ); }
    public void				addKeys( long _time, GLVEC4 _val ) { 
        // A key is appended only while slots are free and only if its time is strictly after the
        // current last key; otherwise it is dropped without notice, which keeps the time table
        // strictly increasing.
        if( mRegKeys < MAX_KEYS ) 
        {
            if( _time > mTimeTbl[ mRegKeys - 1 ] ){
                mTimeTbl[ mRegKeys ] = _time;
                mValTbl[ mRegKeys ] = new GLVEC4( _val );
                mRegKeys++;
            }
        }
    }


    /**
     * 現在の値を返します。Floatのみ
     * @return	現在の値
     */
    public float			getValue()  { 
        // Only the x component is returned.
        getValueVec4(temp_for_getvalue); 
        return temp_for_getvalue.x; 
    }
    public GLVEC2			getValueVec2( GLVEC2 _dst ) { 
        getValueVec4(temp_for_getvalue);
        _dst.x = temp_for_getvalue.x;
        _dst.y = temp_for_getvalue.y;
        return _dst;
    }
    public GLVEC3			getValueVec3( GLVEC3 _dst ) { 
        getValueVec4(temp_for_getvalue);
        _dst.x = temp_for_getvalue.x;
        _dst.y = temp_for_getvalue.y;
        _dst.z = temp_for_getvalue.z;
        return _dst;
    }
    public GLVEC4			getValueVec4( GLVEC4 _dst) { 

        long	time = mTime;
        float	time_prog;

        // Reverse mode mirrors time about the total duration and defaults to the first key's
        // value; forward mode defaults to the last key's value and marks it as final.
        if( mbReverse )
        {
            time = mTimeTbl[mRegKeys-1] - time;
            mbGetFinalValue = false;
            _dst.assign( mValTbl[0] );
        }
        else
        {
            mbGetFinalValue = true;
            _dst.assign( mValTbl[mRegKeys-1] );
        }

        // In reverse mode, an mTime past the total gives a negative mirrored time, which is
        // clamped here to 0.
        if( time < 0 )	time = 0;

        // Linear search for the half-open segment [t_i, t_i+1) holding time; for example, keys (0,
        // 0) and (1000, 10) at time 250 give progress 0.25 and value 2.5. A time at or past the
        // last key matches no segment and keeps the default value.
        for( int i = 0; i < mRegKeys-1; ++i )
        {
            if( mTimeTbl[i] <= time && mTimeTbl[i+1] > time )
            {
                time_prog = (float)(time - mTimeTbl[i] ) / (float)(mTimeTbl[i+1] - mTimeTbl[i]);

                myMath.vec4Subtract( mTempVec, mValTbl[i+1], mValTbl[i] );
                mTempVec.Scale( mTempVec, time_prog );
                myMath.vec4Add( _dst, mTempVec, mValTbl[i] );
                mbGetFinalValue = false;
                break;
            }  	
        }

        // In reverse, a mirrored time of 0 means mTime reached the total and counts as final; a
        // mirrored time at or beyond the total means mTime is at or below 0, so the last key's
        // value is shown.
        if( mbReverse )
        {
            if( time <= 0 )
            {
                mbGetFinalValue = true;
            }
            else if( time >= mTimeTbl[mRegKeys-1] )
            {
                _dst.assign( mValTbl[mRegKeys-1] );
                mbGetFinalValue = false;
            }
        }

        return _dst;
    }

    /**
     * 現在の時間であるmTimeを0も処理する
     */
    public void 	clearTime()	{ 
        // Leaves mLoop as it is, so loops already consumed are not restored.
        setTime(0); 
        mbGetFinalValue = false;
    }
	
	public long		getmTime()		{ return mTime; }
	public void     setTime( long _Time )	{ mTime = _Time; }
    public boolean  isReverse()			{ return mbReverse; }
    public void     setReverse( boolean _bReverse )		{ mbReverse = _bReverse; }

}
