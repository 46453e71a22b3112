/*
 * Receiver side of a tagged exchange over BlueToothRW: recv takes the first queued frame with this
 * tag and the initiated-send flag, passes its payload to writeRecvData and returns 0, or 1 if none
 * is queued. send_reply answers with a one-byte reply frame on the same tag.
 */
package com.ellalor.lib.bluetooth;

import com.ellalor.lib.communicate.communicate_recv;
import com.ellalor.lib.util.myStream;

import java.util.ArrayList;

public class bt_communicate_recv extends communicate_recv{
	BlueToothRW mBTInterface;

	public bt_communicate_recv(BlueToothRW _interface,int _tagno) {
		super(_tagno);
		mBTInterface = _interface;
	}

	@Override
	public int recv() {
		int ret = 1;
		ArrayList<myStream> list = mBTInterface.getmRecvStreamList();
		synchronized(list) {
			for(int i=0; i<list.size(); i++) {//この制御なら、タグを見て、リプライ待ちのタグだけを取り出すことができる。
				myStream obj = list.get(i);
				if(obj.getTag()==getTagNo() && obj.getOption(0)==1) {
					ret = 0;
					writeRecvData(obj.getData());
					list.remove(i);//for文の中なので、拡張for文は使えない
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * リプライなので返信
	 */
	static final byte[] dummy = new byte[1];
	@Override
	public int send_reply() {
		//echo send
		mBTInterface.write(getTagNo(),true,dummy);
		return 0;
	}
}
