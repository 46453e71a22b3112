/*
 * Wraps android.util.Log so each level writes only after setEnable(true), since logging starts
 * disabled. Every call checks the flag and logs while holding one shared lock, so these calls run
 * one at a time across threads.
 */
package com.ellalor.lib.util;

import android.util.Log;

public class LogUtil
{
	private static boolean mbEnable = false;
	
	//排他用
	static Object mSyncObj = new Object();

	//有効設定
	public static void setEnable(boolean _bEnable)
	{
		mbEnable = _bEnable;
	}

	//Log 呼び出し
	public final static void d(String tag, String msg)
	{
		synchronized(mSyncObj){
			if(mbEnable)Log.d(tag, msg);
		}
	}
	public final static void e(String tag, String msg)
	{
		synchronized(mSyncObj){
			if(mbEnable)Log.e(tag, msg);
		}
	}
	public final static void i(String tag, String msg)
	{
		synchronized(mSyncObj){
			if(mbEnable)Log.i(tag, msg);
		}
	}
	public final static void v(String tag, String msg)
	{
		synchronized(mSyncObj){
			if(mbEnable)Log.v(tag, msg);
		}
	}
	public final static void w(String tag, String msg)
	{
		synchronized(mSyncObj){
			if(mbEnable)Log.w(tag, msg);
		}
	}
}
