/*
 * Runs a two-step receive handshake as a state machine that is driven by polling. Subclasses
 * supply recv and send_reply, and update runs the step for the current state. The state moves from
 * 1 to 2 when recv returns 0, and from 2 to 0 when send_reply returns 0. Any other return value
 * leaves the state unchanged, so that step is retried on the next call.
 */
package com.ellalor.lib.communicate;

/*******************************************
 * 概要
 * 非同期にデータを受け取るために必要なフレームワーク
 * アップデートを定期的に呼び続ける事で、受信処理を行う。
 * 前準備
 * extendsする。
 * 理想的な利用方法
 * マルチスレッドで定期的にupdateを呼び続け、getStateで返り値が0となった時に受信が完了したものとして処理してください。
*******************************************/
public abstract class communicate_recv {
	public communicate_recv(int _tagNo){ mTagNo = _tagNo; mRecvData = null; }
	public abstract int recv();			// 受信
	public abstract int send_reply();	// 返信
	// アップデート
	public int update(){
		switch( mState ){
		case 1:
			if( recv() == 0 ){ mState = 2; }
			break;
		case 2:
			if( send_reply() == 0 ){ mState = 0; }
			break;
		}
		return mState;
	}
	// 受信データに書き込み
	public void writeRecvData( byte[] _data ){
		// Copies the bytes, so later changes to the caller's array do not affect mRecvData.
		// Passing null throws NullPointerException.
		mRecvData = new byte[ _data.length ];
		System.arraycopy( _data, 0, mRecvData, 0, _data.length );
	}
	// アクセッサ
	public int getState(){ return mState; }
	public int getTagNo(){ return mTagNo; }
	public byte[] getRecvData(){ return mRecvData; }
	
	int mState = 1;
	int mTagNo;
	byte[] mRecvData;
}
