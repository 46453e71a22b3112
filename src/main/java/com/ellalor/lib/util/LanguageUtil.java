/*
 * Maps the language enum to stored integers and back: EN is 1 and JP is 2, while NONE maps to -1
 * and any other int maps to E_LANGUAGE_NONE, so getEnumVal(getIntVal(x)) returns x for each
 * constant.
 */
package com.ellalor.lib.util;

public class LanguageUtil {
    
	//言語宣言
	public enum E_LANG {
		E_LANGUAGE_NONE,
		E_LANGUAGE_EN,
		E_LANGUAGE_JP,
	};

	//Enum Value -> int Value
	public static int getIntVal(E_LANG _eLang)
	{
		int ret = -1;
		switch(_eLang){
		case E_LANGUAGE_EN:
			ret = 1;
			break;
		case E_LANGUAGE_JP:
			ret = 2;
			break;
		default:
			break;
		}
		return ret;
	}

	//int Value -> E_LANG Value
	public static E_LANG getEnumVal(int _iLang)
	{
		E_LANG eRet = E_LANG.E_LANGUAGE_NONE;
		switch(_iLang){
		case 1:
			eRet = E_LANG.E_LANGUAGE_EN;
			break;
		case 2:
			eRet = E_LANG.E_LANGUAGE_JP;
			break;
		default:
			break;
		}
		return eRet;
	}
}
