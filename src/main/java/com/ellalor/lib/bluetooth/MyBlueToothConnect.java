/*
 * Opens one outgoing RFCOMM connection to a device on a background thread, polled the same way as
 * the accept side. The constructor creates the socket. update starts the connect thread on its
 * first call and returns 0 once connect has finished. After that, getConnectingSocket holds the
 * socket on success or null on failure.
 */
package com.ellalor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.ellalor.lib.util.LogUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * 接続側(クライアント)管理
 * ひとつ接続したら終わりで、再利用ではなく、いちいち作成する感じ
 */

public class MyBlueToothConnect {
	ConnectThread	mConnectThread;
	int				mStateConnectThread;	//コネクトスレッドの状態
	BluetoothSocket	mConnectingSocket;		//接続されたソケット


	private class ConnectThread extends Thread {
		public volatile boolean mbConnectEnd = false;
		BluetoothSocket	mSocket;
		public ConnectThread(BluetoothSocket _sock) {
			mSocket = _sock;
			LogUtil.d("bluetooth", "ConnectThread:"+"ConnectThread");
		}
	    @Override
	    public void run() {
			LogUtil.d("bluetooth", "ConnectThread:"+"run");
	        // Connect the device through the socket. This will block
	        // until it succeeds or throws an exception
	        try {
	        	mSocket.connect();
	        } catch (IOException connectException) {
	            // Unable to connect; close the socket and get out
				LogUtil.e("CoonectThread", "connect() failed. "+connectException.getMessage());
	            try {
	            	mSocket.close();
	            } catch (IOException closeException) { 
					LogUtil.e("CoonectThread", "unable to close() socket during connection failure. "+closeException.getMessage());
				}
		        // Clearing the socket keeps a failed connection from being published; the end flag
		        // below is set either way.
		        mSocket = null;
	        }
            if(mSocket!=null){
            	setConnectingSocket(mSocket);//接続されたソケットをセット
            }
            mbConnectEnd = true;
	    }

	    /* Call this from the main activity to shutdown the connection */
	    public void cancel() {
	        try {
	        	mSocket.close();
	        } catch (IOException e) {
				LogUtil.e("CoonectThread", "cancel() failed. "+e.getMessage());
			}
	    }
	}
	public MyBlueToothConnect(BluetoothDevice _device,UUID _uuid){
		mConnectThread = null;
		BluetoothSocket sock = null;
		setConnectingSocket(null);

        try {
            // Get a BluetoothSocket to connect with the given BluetoothDevice
            sock = _device.createRfcommSocketToServiceRecord(_uuid);
        } catch (IOException e) {
			LogUtil.e("CoonectThread", "create() failed. "+e.getMessage());
		}
        // If socket creation failed, no thread is made and mStateConnectThread keeps its default
        // 0, so update returns 0 at once with no socket.
        if(sock!=null){
			mConnectThread = new ConnectThread(sock);
			mStateConnectThread = 1;
        }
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
		// Called once per frame; the returned state stays 2 while the connect is pending.
		switch(mStateConnectThread) {
		case 1:
			setConnectingSocket(null);
			mConnectThread.start();
			mStateConnectThread = 2;
			break;
		case 2:
			if(mConnectThread.mbConnectEnd) {
				mStateConnectThread = 0;
			}
			break;
		}

		return mStateConnectThread;//内部状態を返す
	}
	public void cancel() {
		if(mConnectThread!=null) {
			mConnectThread.cancel();
		}
	}


}
