/*
 * Wraps the default Bluetooth adapter for an activity. init checks that Bluetooth is on, asks the
 * user to enable it if not, and registers one receiver for device-found and discovery-finished
 * broadcasts; finish unregisters it. startDiscovery replaces the found-device list and marks the
 * scan running. The receiver then appends each found device and marks the scan finished, which
 * callers poll through getDiscoverState and getFindDevicesArray.
 */
package com.ellalor.lib.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * 1インスタンスで充分だし、個別処理はできる限りアクティビティ側に記述した方が個別対応しやすい。
 */

public class myBlueToothAdapter {
	/**BTの探索状態*/
	public static enum E_DISCOVERY_STATE {
		E_NONE,			//未初期化・エラー
		E_YET_START,	//探索開始前
		E_RUNNING,		//探索中
		E_FINISH		//探索完了
	};

    // Intent request codes
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int REQUEST_DISCOVERABLE = 2;

    //BTアダプター
    public BluetoothAdapter mBluetoothAdapter = null;

    //処理状態 0:未初期化 1:使用可能 2:利用不能
    private int mUsableState = 0;


    //探索した相手
    private ArrayList<BluetoothDevice> mFindDevicesArray = new ArrayList<BluetoothDevice>();
    E_DISCOVERY_STATE meDiscoverState = E_DISCOVERY_STATE.E_NONE;

    //コンストラクタ
    public myBlueToothAdapter(){
        // Null when the device has no Bluetooth adapter, which isEnable reports; the other methods
        // call the adapter directly.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }
    public boolean isEnable() {return mBluetoothAdapter!=null;}
    public void finish(Activity _act) {
		// Pairs with the registerReceiver calls in init; both actions share one receiver, so one
		// unregister covers them.
		if(isEnable())	{_act.unregisterReceiver(mReceiver);}
   }//インテントレシーバ解放

	//初期化します。BTが無効の場合は、有効化の許可を求めるダイアログを開きます。
	//アクティビティが必要です。
    public void init(Activity _act){

    	//BTの有効check
    	if (!mBluetoothAdapter.isEnabled()) {//無効の場合
            // Bluetooth is not enabled
    		//初期化状態を設定
        	setUseStateClean();

        	//有効化を要求
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            _act.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {//有効の場合
        	//初期化状態を設定
        	setUseStateEnable();
        }
    	//intentFilter登録
    	{//BTデバイスが検出される
	    	IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
	    	_act.registerReceiver(mReceiver, filter);
    	}
    	{//BTデバイスの探索が終了
	    	IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
	    	_act.registerReceiver(mReceiver, filter);
    	}

    	//探索状態の初期化
    	meDiscoverState = E_DISCOVERY_STATE.E_YET_START;
    }
    public void enableScaneFromOtherDevice(Activity _act) {
    	 // Requests 300 seconds of discoverability, and only when the adapter is not already
    	 // connectable and discoverable.
    	 if (mBluetoothAdapter.getScanMode() !=  BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
             Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
             discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
             _act.startActivity(discoverableIntent);
         }
    }

    //探索系
    public boolean isDiscovering(){return mBluetoothAdapter.isDiscovering();}
    /**
     * Leaves meDiscoverState as it is; it changes to E_FINISH only when the finished broadcast
     * arrives.
     */
    public void cancelDiscovery(){mBluetoothAdapter.cancelDiscovery();}
    public void startDiscovery(){
    	//リスト初期化
    	mFindDevicesArray = new ArrayList<BluetoothDevice>();
    	//探索開始
    	mBluetoothAdapter.startDiscovery();
    	meDiscoverState = E_DISCOVERY_STATE.E_RUNNING;
    }

    /**
     * BluetoothDeviceが検出されたらrunされるレシーバ
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // BluetoothDeviceが見つかったら、リストに追加
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Each broadcast is appended as is, with no check for a device already in the
                // list.
                mFindDevicesArray.add(device);
            }
            // BluetoothDevice探索が終了したら
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            	meDiscoverState = E_DISCOVERY_STATE.E_FINISH;
            }
        }
    };


    //get・set系
    public BluetoothAdapter getBluetoothAdapter(){return mBluetoothAdapter;}
    public ArrayList<BluetoothDevice> getFindDevicesArray(){return mFindDevicesArray;}
    public E_DISCOVERY_STATE getDiscoverState() {return meDiscoverState;}
    public int getUseState() {return mUsableState;}
    public void setUseStateClean() {mUsableState = 0;}
    public void setUseStateEnable() {mUsableState = 1;}
    public void setUseStateDisable() {mUsableState = 2;}
}
