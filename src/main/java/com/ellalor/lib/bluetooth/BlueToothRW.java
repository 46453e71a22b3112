/*
 * Frames byte payloads over a connected Bluetooth socket and splits the incoming byte stream back
 * into tagged messages. write wraps each payload as start tag, one flag byte (1 for an initiated
 * send, 2 for a reply), a four-byte tag number, the payload and the end tag. run is the receive
 * thread: it reads into mRecvBuf and hands the buffer to pushRecvData, which cuts out every
 * complete frame and appends it to mRecvStreamList. That list is shared with the sender and
 * receiver classes that poll it, so every access locks the list object itself.
 */
package com.ellalor.lib.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.ellalor.lib.util.myStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * bluetoothの物理的な送受信クラス
 */

public class BlueToothRW extends Thread {

	//送受信データのヘッダ・コンスタントバイトデータ
	static final byte[] STREAM_START_TAG = {0x11,0x22,0x33,0x44,0x55};//ヘッダ、フッタ
	static final byte[] STREAM_END_TAG = {0x55,0x44,0x33,0x22,0x11};//ヘッダ、フッタ
	/**
	 * Reused for every parsed frame: only slot 0 carries data (the flag byte), and the other three
	 * are always set to zero.
	 */
	static final int[] OPTION = new int[4];
	BluetoothSocket		mSocket = null;
	public InputStream in;
	public OutputStream out;

	/**
	 * Filled by the receive thread and drained by callers on other threads, so code touching it
	 * synchronizes on this list.
	 */
	ArrayList<myStream> mRecvStreamList = new ArrayList<myStream>();//受信データを溜めるリスト
	final byte[] mRecvBuf = new byte[2048];
	//受信に使う。1コンポーネントのデータは入らない。
	//大量のデータを送る場合は、分割してください。
	//(基本リアルタイム動作は考慮しない仕様)
	boolean			mbThreadRunning;
	boolean			mbConnectError;//通信エラー発生フラグ。

	/**
	 * コンストラクタ
	 * @param _socket 接続済みのBluetoothSocket
	 */
	public BlueToothRW(BluetoothSocket _socket){
		mSocket = _socket;
		// If either stream cannot be obtained, the error flag is raised and the missing stream
		// stays null, which isEnable reports.
		try {
			in = mSocket.getInputStream();
			out = mSocket.getOutputStream();
			mbConnectError = false;
		} catch (IOException e1) {
			e1.printStackTrace();
			mbConnectError = true;
		}
	};

	/**
	 * BTにデータを送信する
	 * @param _tagNo 送信タグに設定されている(するべき)タグ番号をセットする。
	 *               受信側で有効な(リプライを待つ状態になっている)コンポーネントがリプライ返信できる。返信時には自動的にこの番号もセットされて返信されるため、以後リプライはこのタグ番号で行う、という意味。
	 *               リプライ不要の場合も同じ。リプライ不要だと分かるようにするために、タグをセットして送信する。
	 *               リプライではなく片方送信・片方受信のコンポーネントの場合、数値は何でもよい。
	 *               (たとえば受信側はmainData()内の変数(つまり与えられる側)であり、単にデータを送信するのみ。)
	 * @param _bReply リプライデータかどうか。
	 *                true : これは相手からの受信データにのみ返信を返す。追加で何かを送信するためには使用できない。
	 *                       たとえば送信いらない案件のコンポーネントも送信処理自体は作ってあるので、リプライ不要という意味。
	 *                false: 自分から送信を開始するデータで場合。
	 *                       リプライを求めるデータや、データのなげっぱなしの場合はfalseとする。
	 * @param buf 送信データ本体
	 */
	public void write(int _tagNo,boolean _bReply,byte[] buf) {
		try {
			// Frame size is 5 + 1 + 4 + payload + 5, so a 3-byte payload gives an 18-byte frame.
			ByteBuffer bb = ByteBuffer.allocate(STREAM_START_TAG.length+1+4+buf.length+STREAM_END_TAG.length);
			// This must match the native order pushRecvData uses on the peer, or the tag number is
			// read back byte-swapped.
			bb.order(ByteOrder.nativeOrder());
			bb.put(STREAM_START_TAG);
			bb.put((byte)(_bReply?2:1));
			bb.putInt(_tagNo);
			bb.put(buf);
			bb.put(STREAM_END_TAG);
			out.write(bb.array());
		} catch (IOException e) {
			mbConnectError = true;//送信失敗をセット
			e.printStackTrace();
		}

	}
	/**
	 * BTにデータを送信する
	 * @param _tagNo タグのセットをする。
	 *             受信側で有効な(リプライを待つ状態になっている)コンポーネントがリプライ返信できる。返信時には自動的にこの番号もセットされて返信されるため、以後リプライはこのタグ番号で行う、という意味。
	 *             リプライ不要の場合も同じ。リプライ不要だと分かるようにするために、タグをセットして送信する。
	 *             リプライではなく片方送信・片方受信のコンポーネントの場合、数値は何でもよい。
	 *             (たとえば受信側はmainData()内の変数(つまり与えられる側)であり、単にデータを送信するのみ。)
	 * @param _bReply リプライデータかどうか。
	 *                true : これは相手からの受信データにのみ返信を返す。追加で何かを送信するためには使用できない。
	 *                       たとえば送信いらない案件のコンポーネントも送信処理自体は作ってあるので、リプライ不要という意味。
	 *                false: 自分から送信を開始するデータで場合。
	 *                       リプライを求めるデータや、データのなげっぱなしの場合はfalseとする。
	 * @param _str 送信データ本体 ※文字
	 */
	public void write(int _tagNo,boolean _bReply,String _str) {
		try {
			write(_tagNo,_bReply,_str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 受信データの分析・格納
	 * @param _data 受信データ
	 */
	public void pushRecvData(byte[] _data) {
		final int STAGLEN = STREAM_START_TAG.length;
		final int ETAGLEN = STREAM_END_TAG.length;
		final int end_search = _data.length-STAGLEN;//インデックスアクセスするため、タグ長分は引いた位置までを検索する。

		//このループでデータが1つずつ位置が詰められるので、tagがあたらしく補充されることはなくなる。
		//(すでにあるデータに対して判断をしていくだけ。)
		boolean bOK;
		// Each pass removes one frame and shifts the rest of the buffer down to index 0. The loop
		// ends once no start tag, or no end tag after it, remains.
		do {
			int start_tag_pos = -1;//スタートタグの位置。-1はありません。
			int end_tag_pos = -1;//エンドタグの位置。ない場合は-1になる。
			bOK = false;

			//STARTTAG
			//まずスタートタグを検索
			//ここで最初のスタートタグが見つからない場合は、以後のタグも見つからないので処理がない。
			for(int i=0; i<=end_search; i++){
				boolean bMatch = true;

				for(int j=0; j<STAGLEN; j++) {
					if(_data[i+j]!=STREAM_START_TAG[j]) {
						bMatch = false;
					}
				}

				if(bMatch) {
					start_tag_pos = i;
					break;
				}
			}

			if(start_tag_pos>=0) {
				//ENDTAG
				//次にエンドタグを検索
				for(int i=start_tag_pos+STAGLEN; i<=end_search; i++){
					boolean bMatch = true;

					for(int j=0; j<ETAGLEN; j++) {
						if(_data[i+j]!=STREAM_END_TAG[j]) {
							bMatch = false;
						}
					}

					if(bMatch) {
						end_tag_pos = i;
						break;
					}
				}

				// The end tag is searched from just after the start tag, so it can fall inside the
				// flag and tag-number bytes. The end tag's offset from the start tag minus 10 is the
				// payload length; a negative value means the frame is too short and is dropped.
				// Example: with the start tag at 0 and the end tag at 13, the payload is 3 bytes.
				if(end_tag_pos>=0 && end_tag_pos-start_tag_pos-STAGLEN-4-1<0) {
					//操作フラグ・タグ番号の入らない短いデータは取り込まずに詰める
					System.arraycopy(_data, end_tag_pos+ETAGLEN, _data, 0, _data.length-(end_tag_pos+ETAGLEN));
					Arrays.fill(_data, _data.length-(end_tag_pos+ETAGLEN), _data.length, (byte)0);
					bOK = true;
				}
				else if(end_tag_pos>=0) {
					//メインデータを切り出し
					//操作フラグ(1バイト)、タグ番号(4バイト)、サイズ。
					byte[] main_data = new byte[end_tag_pos-start_tag_pos-STAGLEN-4-1];
					//データ取り込み用バッファ
					ByteBuffer bb = ByteBuffer.allocate(_data.length);
					bb.order(ByteOrder.nativeOrder());
					bb.put(_data);
					((Buffer) bb).position(start_tag_pos+STAGLEN);

					byte reply = bb.get();
					int tagNo = bb.getInt();
					bb.get(main_data, 0, main_data.length);

					//ストリームを生成して貯める
					//オプション作成
					OPTION[0] = reply;
					OPTION[1] = 0;//予備
					OPTION[2] = 0;//予備
					OPTION[3] = 0;//予備

					synchronized(mRecvStreamList) {
						mRecvStreamList.add(new myStream(tagNo,OPTION,main_data));
					}

					//終了タグまでを削除して詰める
					System.arraycopy(_data, end_tag_pos+ETAGLEN, _data, 0, _data.length-(end_tag_pos+ETAGLEN));
					Arrays.fill(_data, _data.length-(end_tag_pos+ETAGLEN), _data.length, (byte)0);

					bOK = true;
				}
			}
		}
		while(bOK);
	}

	/**
	 * ストリームとソケットのクローズ
	 */
	public void close() {
		try{in.close();}catch(Exception ex){}
		try{out.close();}catch(Exception ex){}
		try{mSocket.close();}catch(Exception ex){}
		if(mRecvStreamList!=null) {
			synchronized(mRecvStreamList) {
				mRecvStreamList.clear();
			}
		}
	}

	/**
	 * 有効状態の場合はtrueを返す
	 * @return boolean
	 */
	boolean isEnable() {
		return mSocket!=null&&out!=null&&in!=null;
	}

	@Override
	public void run() {
		// Reads in a loop until the socket throws; the thread then raises the error flag and marks
		// itself stopped, which isConnectError and isThreadRunning expose to pollers.
		mbThreadRunning = true;

		try {
			while( true ) {
				in.read(mRecvBuf);

				//データをとりだします
				//複数データが送られてくることを想定する。
				//データには開始・終了データを指定しているので、そのデータまで読む。
				pushRecvData(mRecvBuf);
			}
		} catch( IOException e ) {
			mbConnectError = true;//受信失敗をセット
			e.printStackTrace();
		}

		//後処理
		mbThreadRunning = false;
	}

	/**
	 * 送受信エラーが発生しているかどうかを返す
	 * @return true=発生
	 */
	public boolean isConnectError(){
		return mbConnectError;
	}

	/**
	 * スレッドが現在有効かどうかを返す
	 * @return true=現在動作中
	 */
	public boolean isThreadRunning(){
		return mbThreadRunning;
	}

	/**
	 * Returns the live list rather than a copy, so callers lock it themselves, as
	 * bt_communicate_recv and bt_communicate_send do.
	 */
	public ArrayList<myStream> getmRecvStreamList() {
		return mRecvStreamList;
	}

}
