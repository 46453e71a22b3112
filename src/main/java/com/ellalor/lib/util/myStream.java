/*
 * Bundles a tag, four option ints and a byte payload. The constructors copy the payload into a new
 * array and copy the first four entries of a given option array. getOption clamps its index into
 * 0..3, so getOption(9) returns the last option.
 */
package com.ellalor.lib.util;

public class myStream 
{
	//タグ
	int mTag;
	//汎用情報
	int[] mOption = new int[4];
	//実データ
	byte[] mData;
	//タグ
	public int getTag()
	{
		return mTag;
	}
	//情報；
	public byte[] getData()
	{
		return mData;
	}
	//オプション
	public int getOption(int _idx)
	{
		int idx = _idx;
		if(idx < 0){
			idx = 0;
		}
		if(idx >= mOption.length){
			idx = mOption.length-1;
		}
		return mOption[idx];
	}
	//コンストラクタ
	public myStream(int _tag, int[] _option, byte[] _data)
	{
		this(_tag, _data);
		
		System.arraycopy(_option, 0, mOption, 0, mOption.length);
	}
	public myStream(int _tag, byte[] _data)
	{
		mTag = _tag;
		mData = new byte[_data.length];
		System.arraycopy(_data, 0, mData, 0, mData.length);
	}

}
