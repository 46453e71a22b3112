/*
 * Sender side of a tagged exchange: send writes the data as an initiated frame (flag 1) under the
 * tag number. recv_reply returns 0 after consuming the first queued reply frame (flag 2) with the
 * same tag, discarding its payload, or 1 if none has arrived.
 */
package com.ellalor.lib.bluetooth;

import com.ellalor.lib.communicate.communicate_send;
import com.ellalor.lib.util.myStream;

import java.util.ArrayList;

public class bt_communicate_send extends communicate_send{
	BlueToothRW mBTInterface;

	public bt_communicate_send(
			BlueToothRW _interface,int _tagno,
			byte[] _d) {
		super(_tagno,_d);
		mBTInterface = _interface;
	}

	@Override
	public int send() {
		mBTInterface.write(getTagNo(),false,getData());
		return 0;
	}

	@Override
	public int recv_reply() {
		int ret = 1;
		ArrayList<myStream> list = mBTInterface.getmRecvStreamList();
		synchronized(list) {
			for(int i=0; i<list.size(); i++) {//この制御なら、タグを見て、リプライ待ちのタグだけを取り出すことができる。
				myStream obj = list.get(i);
				if(obj.getTag()==getTagNo() && obj.getOption(0)==2) {//与えられるリプライなので、節が違う
					ret = 0;
					list.remove(i);//for文の中なので、拡張for文は使えない
					break;
				}
			}
		}

		return ret;
	}
}
