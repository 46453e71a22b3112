/*
 * Runs a single blocking RFCOMM accept on a background thread and lets a per-frame loop poll for
 * the result. update starts the thread on its first call (state 1 to 2), then returns 0 once the
 * thread has finished; the accepted socket, if any, is then available from getConnectingSocket.
 * cancel closes the server socket from the caller's thread, which makes the pending accept throw
 * and ends the thread.
 */
package com.ellalor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.ellalor.lib.util.LogUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * bluetooth接続(サーバー側)管理
 * ひとつ作成すれば再利用ではなく、いちいち作成する感じ
 */

public class MyBlueToothAccept {
	AcceptThread	mAcceptThread;
	int				mStateAcceptThread;					//アクセプトスレッドの状態
	/**
	 * Set by cancel once it has closed the server socket, so that the accept thread does not close
	 * it a second time.
	 */
	boolean			mbAcceptCanceld = false;			//アクセプトスレッドの終了状態(キャンセルするかどうか)
	BluetoothSocket	mConnectingSocket = null;			//アクセプトされているソケット

	public MyBlueToothAccept(BluetoothAdapter _Adapter,String _name,UUID _uuid){
		mAcceptThread = null;
		mAcceptThread = new AcceptThread(_Adapter,_name,_uuid);
		mStateAcceptThread = 1;
	}

	public BluetoothSocket getConnectingSocket() {
		return mConnectingSocket;
	}
	public void setConnectingSocket(BluetoothSocket _connectingSocket) {
		mConnectingSocket = _connectingSocket;
	}

	/**
	 * 毎フレーム呼ぶべし。接続完了するとgetConnectingSocket()がnull以外返す。
	 * @return 内部状態
	 */
	public int update() {
		// State 0 is final because a Thread cannot be started twice, so another accept needs a new
		// instance.
		switch(mStateAcceptThread) {
		case 1:
			mbAcceptCanceld = false;
			setConnectingSocket(null);
			mAcceptThread.start();
			mStateAcceptThread = 2;
			break;
		case 2:
			if(mAcceptThread.mbAcceptEnd) {	//アクセプト完了
				mStateAcceptThread = 0;
				LogUtil.d("bluetooth", "MyBlueToothAccept:mStateAcceptThread=0");
			}
			break;
		}

		return mStateAcceptThread;//内部状態を返す
	}
	public void cancel() {
		mAcceptThread.cancel();
	}

	/**
	 * 待ち受け用スレッド
	 */
	private class AcceptThread  extends Thread {
		public volatile boolean		mbAcceptEnd;					// acceptが終了した  true:終了したので、終了処理に移れるよ
		private final BluetoothServerSocket mmServerSocket;
		BluetoothSocket		mSocket = null;

		public AcceptThread(BluetoothAdapter _Adapter,String _name, UUID _uuid) {
			LogUtil.d("bluetooth", "AcceptThread:"+"AcceptTrread");
	        // Use a temporary object that is later assigned to mmServerSocket,
	        // because mmServerSocket is final
	        BluetoothServerSocket tmp = null;
	        mbAcceptEnd = false;
	        try {
	            // A failed listen is only logged, leaving mmServerSocket null; run then ends with no
	            // socket.
	            tmp = _Adapter.listenUsingRfcommWithServiceRecord(_name, _uuid);
	        } catch (IOException e) {
				LogUtil.e("AcceptThread", "listen() failed. "+e.getMessage());
			}
	        mmServerSocket = tmp;
	    }

	    @Override
	    public void run() {
			LogUtil.d("AcceptThread", "AcceptThread:"+"run");
			try {
				mSocket = (mmServerSocket!=null) ? mmServerSocket.accept() : null;
			} catch (IOException e) {
				mSocket = null;
				LogUtil.e("AcceptThread", "accept() failed. "+e.getMessage());
			}
	        LogUtil.d("AcceptThread", "accept end");
			// A null socket means accept failed or was cancelled; mbAcceptEnd is still set below,
			// so update can reach state 0.
			if (mSocket != null) {
				// 接続された場合の処理
				try {
					//サーバーソケットを閉じる
					if(!mbAcceptCanceld) {
						mmServerSocket.close();
					}
				} catch (Exception e) {
					LogUtil.e("AcceptThread", "serverSocket.close() fail. "+e.getMessage());
				}
	            setConnectingSocket(mSocket);//接続されたソケットをセット
	        }
	        LogUtil.d("AcceptThread", "thread end");
	        mbAcceptEnd = true;
	    }

	    /* Call this from the main activity to shutdown the connection */
	    public void cancel() {
	        try {
	            if(mmServerSocket!=null) mmServerSocket.close();
	            // The flag is set only if close succeeded.
	            mbAcceptCanceld = true;
	        } catch (IOException e) {
				LogUtil.e("AcceptThread", "cancel() failed. "+e.getMessage());
			}
	    }
	}

}
