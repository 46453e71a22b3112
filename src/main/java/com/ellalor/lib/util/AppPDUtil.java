/*
 * Keeps play data as typed entries in a map keyed by path; subclasses supply readPlayData and
 * writePlayData, and getPreferences opens the app's private "pref" SharedPreferences through the
 * MainActivity instance.
 */
package com.ellalor.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellalor.game.mr_will_card_battle.MainActivity;

import java.util.HashMap;

public abstract class AppPDUtil {
	
	final HashMap<String, pdobj> mDat;
	
	//コンストラクタ
	public AppPDUtil(int _minCapacity)
	{
		//生成
		mDat = new HashMap<String, pdobj>(_minCapacity);
	}
	
	
	public static class pdobj {
		enum E_PDOBJ_TYPE {
			E_INT,
			E_STR,
			E_BOOL,
		}
		
		String mPath;
		E_PDOBJ_TYPE meType;
		Object mVal;
	}
	
	public void setInt(String _path, Integer _obj)
	{
		// An existing entry is reused and keeps its path and type; only a new entry is tagged
		// E_INT, and the value is replaced on every call.
		pdobj io = mDat.get(_path);
		if(io == null){
			io = new pdobj();
			io.mPath = new String(_path);
			io.meType = pdobj.E_PDOBJ_TYPE.E_INT;
		}
		io.mVal = new Integer(_obj.intValue());

		mDat.put(_path, io);
	}
	
	
	
	//ハードウェア依存処理
	public abstract void readPlayData();
	public abstract void writePlayData();
	

	public SharedPreferences getPreferences()
	{
		SharedPreferences pref = MainActivity.instance().getSharedPreferences("pref", Context.MODE_PRIVATE);
		return pref;
	}
}
