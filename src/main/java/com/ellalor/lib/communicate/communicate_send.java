/*
 * Runs the sending handshake as a polled state machine. In state 1, update calls send, and in
 * state 2 it calls recv_reply. The state advances only when the current step returns 0, and it
 * stops at 0.
 */
package com.ellalor.lib.communicate;

//***********************************************************************
// 概要
// 非同期にデータを送る為に必要なフレームワーク
// アップデートを定期的に呼び続ける事で、送信+完了処理を行う。
// 前準備
// extendsする。
// 理想的な利用方法
// マルチスレッドで定期的にupdateを呼び続け、getStateが返り値が0となった時に受信が完了したものとして処理してください。
public abstract class communicate_send {
	public communicate_send(int _tagNo, byte[] _data){ 
		mTagNo = _tagNo;
		// The payload is copied here, so the caller can reuse its array. getData returns this
		// internal copy, not a new one.
		mData = new byte[ _data.length ];
		System.arraycopy( _data, 0, mData, 0, _data.length );
	}
	public abstract int send(); 		// 送信
	public abstract int recv_reply(); 	// 受信処理
	
	// アップデート
	public int update(){
		switch( mState ){
		case 1:
			if( send() == 0 ){ mState = 2; }
			break;
		case 2:
			if( recv_reply() == 0 ){ mState = 0; }
			break;
		}
		return mState;
	} 
	// アクセッサ
	public int getState(){ return mState; }
	public int getTagNo(){ return mTagNo; }
	public byte[] getData(){ return mData;}
			
	int mState = 1;
	int mTagNo;
	byte[] mData;
}
