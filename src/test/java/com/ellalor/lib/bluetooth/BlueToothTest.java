/*
 * Tests the Bluetooth wrappers against Robolectric's shadows: discovery and receiver cleanup in
 * myBlueToothAdapter, the state polling of MyBlueToothAccept and MyBlueToothConnect, framing on
 * write and frame cutting in pushRecvData of BlueToothRW, and a tagged exchange through
 * bt_communicate_send and bt_communicate_recv. Shadow sockets are not linked to each other, so
 * pump copies the bytes one side wrote into the other's input. The update methods return a state
 * code, and the tests treat 0 as finished; poll repeats a call until it gets that 0.
 */
package com.ellalor.lib.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.ellalor.lib.util.myStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BlueToothTest {
	private static final UUID UUID_LINK = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");

	/**
	 * getDeclaredField looks only at the object's own class, so a field that is declared in a
	 * superclass throws NoSuchFieldException.
	 */
	private static Object field(Object _obj, String _name) throws ReflectiveOperationException {
		Field f = _obj.getClass().getDeclaredField(_name);
		f.setAccessible(true);
		return f.get(_obj);
	}

	/**
	 * Calls the update at most 201 times with a 10 ms sleep between calls, about two seconds in
	 * total, and returns the last state; for updates returning 2, 2, 0 it sleeps twice and returns
	 * 0, so any non-zero result means the time ran out.
	 */
	private static int poll(java.util.function.IntSupplier _update) throws InterruptedException {
		int state = _update.getAsInt();
		for (int i = 0; i < 200 && state != 0; i++) {
			Thread.sleep(10);
			state = _update.getAsInt();
		}
		return state;
	}

	/** Moves whatever one socket has written into the other's input, as the radio link would. */
	private static void pump(BluetoothSocket _from, BluetoothSocket _to) throws IOException {
		InputStream sink = shadowOf(_from).getOutputStreamSink();
		// available() sizes the buffer to the bytes already written, so one pump moves everything
		// pending in a single read.
		byte[] buf = new byte[sink.available()];
		int n = sink.read(buf, 0, buf.length);
		OutputStream feeder = shadowOf(_to).getInputStreamFeeder();
		// Math.max keeps a -1 end-of-stream result from being passed on as a negative length.
		feeder.write(buf, 0, Math.max(n, 0));
		feeder.flush();
	}

	/**
	 * Returns an unconnected shadow RFCOMM socket to a fixed address, which is enough for tests
	 * that only write to it or parse bytes.
	 */
	private static BluetoothSocket socket() throws IOException {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
				.createRfcommSocketToServiceRecord(UUID_LINK);
	}

	/**
	 * Builds the expected wire bytes: start tag, one flag byte, the tag as a 4-byte int in native
	 * order, the payload, then the end tag; the flag and tag take 5 of the 15 fixed bytes, so the
	 * two tags must total 10 bytes, and a 3-byte payload gives an 18-byte frame.
	 */
	private static byte[] frame(int _flag, int _tag, byte... _payload) {
		ByteBuffer bb = ByteBuffer.allocate(15 + _payload.length).order(ByteOrder.nativeOrder());
		bb.put(BlueToothRW.STREAM_START_TAG).put((byte) _flag).putInt(_tag).put(_payload).put(BlueToothRW.STREAM_END_TAG);
		return bb.array();
	}

	@Test
	public void discoverAcceptConnectAndExchangeTaggedData() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		myBlueToothAdapter adapter = new myBlueToothAdapter();
		shadowOf(adapter.getBluetoothAdapter()).setEnabled(true);
		adapter.init(act);
		// A use state of 1 is expected once init runs with the adapter enabled.
		assertEquals(1, adapter.getUseState());
		BluetoothDevice peer = adapter.getBluetoothAdapter().getRemoteDevice("00:11:22:33:44:55");
		// Another app's scan may find a device before this one starts.
		act.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		// Idling the main looper delivers the broadcast to the registered receivers before
		// discovery starts.
		shadowOf(Looper.getMainLooper()).idle();
		adapter.startDiscovery();
		assertEquals(myBlueToothAdapter.E_DISCOVERY_STATE.E_RUNNING, adapter.getDiscoverState());
		act.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
		act.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		// The peer was broadcast twice, once before discovery began, yet it must appear in the
		// list exactly once.
		assertEquals(java.util.Collections.singletonList(peer), adapter.getFindDevicesArray());
		assertEquals(myBlueToothAdapter.E_DISCOVERY_STATE.E_FINISH, adapter.getDiscoverState());

		MyBlueToothAccept accept = new MyBlueToothAccept(adapter.getBluetoothAdapter(), "link", UUID_LINK);
		// The first update starts listening and returns 2 while no client has connected yet.
		assertEquals(2, accept.update());
		// Reads the listening thread's server socket by reflection, so renaming mAcceptThread or
		// mmServerSocket breaks this test.
		BluetoothServerSocket server = (BluetoothServerSocket) field(field(accept, "mAcceptThread"), "mmServerSocket");
		// deviceConnected makes the shadow server socket's accept return a socket for the peer,
		// which stands in for an incoming connection.
		BluetoothSocket serverSide = shadowOf(server).deviceConnected(peer);
		assertEquals(0, poll(accept::update));
		assertEquals(serverSide, accept.getConnectingSocket());

		MyBlueToothConnect connect = new MyBlueToothConnect(peer, UUID_LINK);
		assertEquals(0, poll(connect::update));
		BluetoothSocket clientSide = connect.getConnectingSocket();
		assertTrue(clientSide.isConnected());

		BlueToothRW client = new BlueToothRW(clientSide);
		BlueToothRW host = new BlueToothRW(serverSide);
		client.start();
		host.start();
		// Tag 7 pairs the sender with the receiver; both objects are built on their own side's
		// BlueToothRW.
		bt_communicate_send send = new bt_communicate_send(client, 7, "hello".getBytes("UTF-8"));
		bt_communicate_recv recv = new bt_communicate_recv(host, 7);
		// Each round runs both state machines and pumps in both directions, so that whatever the
		// host writes back can reach the client; the loop stops after 200 rounds or once both
		// states reach 0.
		for (int i = 0; i < 200 && (send.getState() != 0 || recv.getState() != 0); i++) {
			send.update();
			pump(clientSide, serverSide);
			recv.update();
			pump(serverSide, clientSide);
			Thread.sleep(10);
		}
		assertEquals(0, send.getState());
		assertEquals(0, recv.getState());
		assertArrayEquals("hello".getBytes("UTF-8"), recv.getRecvData());
		// After the exchange, nothing is left queued in the client's receive list.
		assertTrue(client.getmRecvStreamList().isEmpty());
		client.close();
		host.close();

		adapter.finish(act);
		// finish must unregister every receiver that init and discovery registered.
		assertTrue(shadowOf(act.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void cancelledAcceptAndConnectEndWithNoSocket() throws Exception {
		MyBlueToothAccept accept = new MyBlueToothAccept(BluetoothAdapter.getDefaultAdapter(), "link", UUID_LINK);
		// One update starts listening, so that cancel acts on a running accept, not on one that
		// has not begun.
		accept.update();
		accept.cancel();
		assertEquals(0, poll(accept::update));
		assertNull(accept.getConnectingSocket());

		BluetoothDevice peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		MyBlueToothConnect connect = new MyBlueToothConnect(peer, UUID_LINK);
		// The connect is cancelled before its first update, and polling must still reach 0 with no
		// socket.
		connect.cancel();
		assertEquals(0, poll(connect::update));
		assertNull(connect.getConnectingSocket());
	}

	/** Bluetooth is off: listening fails. */
	@Implements(BluetoothAdapter.class)
	public static class ShadowListenFails extends ShadowBluetoothAdapter {
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String _name, UUID _uuid) throws IOException {
			throw new IOException("Bluetooth is off");
		}
	}

	/** The device refuses a socket. */
	@Implements(BluetoothDevice.class)
	public static class ShadowSocketFails extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID _uuid) throws IOException {
			throw new IOException("no socket");
		}
	}

	@Test
	@Config(shadows = {ShadowListenFails.class, ShadowSocketFails.class})
	public void failedListenOrSocketEndsWithNoSocketAndCancels() throws Exception {
		MyBlueToothAccept accept = new MyBlueToothAccept(BluetoothAdapter.getDefaultAdapter(), "link", UUID_LINK);
		accept.update();
		// A failed listen still ends in state 0 with no socket, and the later cancel must not
		// throw.
		assertEquals(0, poll(accept::update));
		assertNull(accept.getConnectingSocket());
		accept.cancel();

		BluetoothDevice peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		MyBlueToothConnect connect = new MyBlueToothConnect(peer, UUID_LINK);
		connect.cancel();
		// With socket creation failing, a single update already returns 0, so no polling is
		// needed.
		assertEquals(0, connect.update());
		assertNull(connect.getConnectingSocket());
	}

	@Test
	public void writeFramesThePayloadWithItsFlagAndTag() throws Exception {
		BluetoothSocket sock = socket();
		BlueToothRW rw = new BlueToothRW(sock);
		// A byte payload sent with false gets flag 1, and a String sent with true gets flag 2, as
		// the expected frames below show.
		rw.write(0x01020304, false, new byte[]{9, 8, 7});
		rw.write(5, true, "ok");
		InputStream sink = shadowOf(sock).getOutputStreamSink();
		byte[] sent = new byte[sink.available()];
		sink.read(sent);
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(frame(1, 0x01020304, (byte) 9, (byte) 8, (byte) 7));
		expected.write(frame(2, 5, (byte) 'o', (byte) 'k'));
		assertArrayEquals(expected.toByteArray(), sent);
	}

	@Test
	public void pushRecvDataCutsWholeFramesAndSkipsShortOrPartOnes() throws Exception {
		BlueToothRW rw = new BlueToothRW(socket());
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		in.write(new byte[]{1, 2});
		in.write(frame(1, 3, (byte) 42));
		in.write(BlueToothRW.STREAM_START_TAG);
		in.write(new byte[]{1, 0, 0});
		in.write(BlueToothRW.STREAM_END_TAG);
		in.write(frame(2, 4));
		byte[] part = frame(1, 6, (byte) 1, (byte) 2);
		in.write(part, 0, part.length - 3);
		byte[] buf = new byte[2048];
		System.arraycopy(in.toByteArray(), 0, buf, 0, in.size());
		rw.pushRecvData(buf);

		assertEquals(2, rw.getmRecvStreamList().size());
		myStream first = rw.getmRecvStreamList().get(0);
		assertEquals(3, first.getTag());
		// getOption(0) gives back the frame's flag byte.
		assertEquals(1, first.getOption(0));
		assertArrayEquals(new byte[]{42}, first.getData());
		myStream second = rw.getmRecvStreamList().get(1);
		assertEquals(4, second.getTag());
		assertEquals(2, second.getOption(0));
		assertEquals(0, second.getData().length);
		// The part-frame is left at the front of the buffer.
		assertArrayEquals(java.util.Arrays.copyOf(part, part.length - 3), java.util.Arrays.copyOf(buf, part.length - 3));

		// Frames that end near the buffer's end are each taken once.
		rw.getmRecvStreamList().clear();
		// This time the buffer is exactly two frames plus one zero byte, with no spare room after
		// them.
		in.reset();
		in.write(frame(1, 3, (byte) 42));
		in.write(frame(2, 4));
		in.write(0);
		rw.pushRecvData(in.toByteArray());
		assertEquals(2, rw.getmRecvStreamList().size());
	}
}
