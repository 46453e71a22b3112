/*
 * Stores the play count in SharedPreferences obtained through AppPDUtil, reading and writing it
 * while locked on this object. The language value is held in memory only, and neither method saves
 * or loads it.
 */
package com.ellalor.game.mr_will_card_battle;

import android.content.SharedPreferences;

import com.ellalor.lib.util.AppPDUtil;
import com.ellalor.lib.util.LanguageUtil;

public class PlayData extends AppPDUtil {

	// プレイ回数
	public int mPlayCount;
	final String PATH_PD_PLAYCOUNT="playcount";
	
/********************		****************************************
 *	メンバ
 ******************** ****************************************/
	LanguageUtil.E_LANG meLanguage=LanguageUtil.E_LANG.E_LANGUAGE_NONE;
	
	
/********************		****************************************
 *	コンストラクタ
 ******************** ****************************************/
	public PlayData (){
		super(1);
	}

	/********************		****************************************
	 *	保存
	 ******************** ****************************************/
	public void writePlayData()
	{
		synchronized(this)
		{
			SharedPreferences pref=this.getPreferences();
			SharedPreferences.Editor editor=pref.edit();
			// commit writes synchronously before returning, and it runs inside the lock.
			editor.putInt(PATH_PD_PLAYCOUNT,mPlayCount);
			editor.commit();
		}
	}

	/********************		****************************************
	 *	読込み
	 ******************** ****************************************/
	public void readPlayData()
	{
		synchronized(this)
		{
			SharedPreferences pref = getPreferences();
	        // With no preferences available the count keeps its current value; a missing key reads
	        // as 0.
	        if(pref!=null)
	        {
	        	mPlayCount = pref.getInt(PATH_PD_PLAYCOUNT, 0);
	        }
	        
		}
	}
	
	
	/********************		****************************************
	 *	言語
	 ******************** ****************************************/
	public LanguageUtil.E_LANG getLanguage(){return meLanguage;}
	public void setLanguage(LanguageUtil.E_LANG _eLanguage)
	{
		meLanguage=_eLanguage;
	}


}
