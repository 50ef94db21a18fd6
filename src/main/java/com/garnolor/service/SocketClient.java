/*
 * Keeps one TCP push connection alive on a background SocketThread, trying each "host:port" entry
 * from a semicolon-separated system property in turn. Connect starts, skips or restarts that
 * thread, and Disconnect sets the thread's exit flag and closes the socket. Each connection first
 * sends a length-prefixed JSON connect packet. It then reads frames, each a 4-byte little-endian
 * length followed by the body, and passes every body string to SocketMessageHandler. When a
 * connection fails or ends, run waits 1 s before trying the next server, or 60 s after the last
 * one.
 */
package com.garnolor.service;

import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * 客户端TCP / SOCKET 连接
 */
public class SocketClient implements Runnable {

	/**
	 * Replaced whenever Connect starts a new thread; Disconnect closes the socket of whichever
	 * instance is current.
	 */
	private static SocketClient socketClient;
	public static volatile SocketThread socketThread;
	/**
	 * Serializes Connect and Disconnect so they never see a half-built client and thread pair.
	 */
	private static Object lock = new Object();
	private static String TAG = "Socket";
	public volatile Socket socket;
	public boolean connected = false;
	private boolean reconnect = false;
	/**
	 * Pause in milliseconds before trying the next server in the same pass (1000 ms).
	 */
	private int reconnect_interval = 1 * 1000;
	/**
	 * Pause in milliseconds after every server has failed, before starting again at index 0 (60000
	 * ms).
	 */
	private int group_reconnect_interval = 1 * 60 * 1000;
	private int serverIndex = 0;
	private int serverMaxIndex = 0;

	private ServerInfo[] servers;
	private SocketMessageHandler messageHandler;

	private class ServerInfo {
		public String Address;
		public int Port;
	}

	public int getImsCount() {
		return servers.length;
	}

	public void Log(String content) {
		L.i(TAG, content);
	}

	private SocketClient() {
		// For example, "a:1;b:2" yields two ServerInfo entries. An entry without ':' makes
		// server[1] throw, and a non-numeric port makes parseInt throw, so the constructor fails.
		String[] ims = System.getProperty("garnolor.push", "127.0.0.1:8081").split(";");
		servers = new ServerInfo[ims.length];
		serverIndex = 0;
		serverMaxIndex = servers.length - 1;

		for (int i = 0; i < ims.length; i++) {
			String[] server = ims[i].split(":");
			servers[i] = new ServerInfo();
			servers[i].Address = server[0];
			servers[i].Port = Integer.parseInt(server[1]);
			Log("即时通讯测试接口地址:" + ims[i] );
		}

		messageHandler = new SocketMessageHandler(this);
	}

	public static void Connect() {
		synchronized (lock) {
			L.i(TAG, "Invoke Connect");
			// If there is no thread or it has ended, a new client and thread are built. If the
			// current connection is live, nothing happens. Otherwise the thread is between
			// attempts: setting reconnect and interrupting it makes run restart at the first
			// server instead of exiting.
			if (socketThread == null
					|| socketThread.getState() == Thread.State.TERMINATED) {
				L.i(TAG, "Connect Start");
				socketClient = new SocketClient();
				socketThread = new SocketThread(socketClient);
				socketThread.isExit = false;
				socketThread.start();
			} else if (socketThread.socketClient.connected == true) {
				L.i(TAG, "Connect current runing, new connect exit");
			} else {
				socketThread.socketClient.reconnect = true;
				socketThread.interrupt();
				L.i(TAG, "ReConnect");
			}
		}
	}

	public static void Disconnect() {
		synchronized (lock) {
			// The flag is set before the socket is closed, so the read loop and run both see it
			// once the blocked read throws.
			socketThread.isExit = true;
			try {
				socketClient.socket.getInputStream().close();
				socketClient.socket.close();
			} catch (Exception e1) {
				L.i(TAG, "Disconnect,e1:" + e1.getMessage());
			}
			// Wakes the thread if it is sleeping between attempts; because reconnect is false,
			// run's interrupt handler then ends the thread.
			socketThread.interrupt();
		}
	}

	/**
	 * 客户端连接开启
	 */
	@Override
	public void run() {
		Log("Runing");
		serverIndex = 0;

		while (true) {
			if (socketThread.isExit)
				break;
			try {
				String pushKey = UserEngine.getConnectKey();
				// Ends the thread entirely when there is no connect key, so Connect must be called
				// again later.
				if (pushKey == null || pushKey == "") {
					Log("push key is empty ");
					socketThread.isExit = true;
					break;
				}
				Log("connect serverIndex:" + serverIndex);
				Log("serverMaxIndex" + serverMaxIndex);
				try {
					// Stays true while connect blocks in its read loop, so Connect will not
					// interrupt a live session; the finally block clears it however connect
					// returns.
					connected = true;
					connect();
				} catch (Exception e) {
					e.printStackTrace();
					Log("connect error:" + e.toString());
					// After Disconnect, the sleep is skipped and the loop top sees isExit and
					// stops.
					if (socketThread.isExit) {
						connected = false;
						continue;
					}
				} finally {
					connected = false;
				}
				// With two servers, a failure at index 0 sleeps 1 s and then tries index 1. A
				// failure there wraps back to 0 and sleeps 60 s.
				serverIndex++;
				if (serverIndex > serverMaxIndex) {
					serverIndex = 0;
					Log("sleep " + group_reconnect_interval);
					Thread.sleep(group_reconnect_interval);
				} else {
					Log("sleep " + reconnect_interval);
					Thread.sleep(reconnect_interval);
				}
			} catch (InterruptedException e) {
				if (socketThread.socketClient.reconnect) {
					socketThread.socketClient.reconnect = false;
					serverIndex = 0;
				} else {
					socketThread.isExit = true;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				Log("connect e2 error:" + e2.toString());
			}
		}
		try {
			if (socket != null)
				socket.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log("connect e2 error:" + e.toString());
		}
		Log("Run End");
	}

	private void connect() throws Exception {

		ServerInfo server = servers[serverIndex];
		socket = new Socket(server.Address, server.Port);
		socket.setKeepAlive(true);
		// A timeout of zero makes reads block with no limit; keep-alive lets the operating system
		// detect a dead peer.
		socket.setSoTimeout(0);
		Log("Connect Success");
		// 发送connectInfo包给服务器
		sendConnectInfo();
		Log("Send Connect Info Success");

		while (true) {
			if (socketThread.isExit)
				break;
			Log("begin receive");
			// For example, the header bytes 0x05 0x00 0x00 0x00 give a 5-byte body.
			byte[] buffer = read(4);
			int messageLegnth = toInt(buffer);
			buffer = read(messageLegnth);
			// Decoded with the platform default charset and trimmed of surrounding whitespace.
			String message = new String(buffer).trim();
			Log("read message:" + message);
			messageHandler.dispatchMessage(message);

		}
	}

	private byte[] read(int length) throws Exception {
		// toInt yields a negative value when the fourth header byte has its high bit set, for
		// example 0x80 gives Integer.MIN_VALUE.
		if (length < 0) {
			Log("socket read error, length " + length);
			throw new IOException("socket read error, length " + length);
		}
		InputStream input = socket.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(
				length, 8192));
		// Buffers are capped at 8192 bytes. A length of 0 skips the loop and returns an empty
		// array.
		byte[] chunk = new byte[Math.min(length, 8192)];
		int read = 0;
		while (read < length) {
			int count = input.read(chunk, 0,
					Math.min(chunk.length, length - read));
			// -1 means the peer closed the stream; the exception ends connect, and run moves on to
			// the next server.
			if (count < 0) {
				Log("socket read error, read count " + count);
				throw new IOException("socket read error, read count " + count);
			}
			buffer.write(chunk, 0, count);
			read += count;
		}
		Log("read buffer read length:" + read);
		return buffer.toByteArray();
	}

	/**
	 * 数组转整形（低字节在前）
	 */
	private int toInt(byte[] bRefArr) {
		// Each byte is masked to 0..255 and shifted by 8 bits per position, so {0x10, 0x01, 0, 0}
		// gives 0x10 + 0x100 = 272.
		int iOutcome = 0;
		byte bLoop;
		for (int i = 0; i < bRefArr.length; i++) {
			bLoop = bRefArr[i];
			iOutcome += (bLoop & 0xFF) << (8 * i);
		}
		return iOutcome;
	}

	/**
	 * 发送connectInfo包给服务器
	 */
	private void sendConnectInfo() {
		String pushCode = buildConnectInfo();
		try {
			// The length prefix counts UTF-8 bytes, not characters. On an IOException the stack
			// trace is only printed, and connect still goes on to read.
			byte[] codeBytes = pushCode.getBytes("utf-8");
			byte[] lengthBytes = UserEngine.integerToBytes(codeBytes.length,
					4);
			OutputStream outs = socket.getOutputStream();
			outs.write(lengthBytes);
			outs.write(codeBytes);
			outs.flush();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构建连接信息
	 * */
	private String buildConnectInfo() {
		String pushKey = UserEngine.getConnectKey();
		String userid = MyinfoManager.getUserConfigFile().getString("userid",
				null);
		Log("userid:" + userid);
		String mobilenum = ClientEngine.getMobileInfo().getMobileNum();
		Log("mobilenum:" + mobilenum);
		// 连接信息
		String pushCode = "{\"u\":" + userid + ",\"k\":\"" + pushKey
				+ "\",\"n\":\"" + mobilenum + "\"}";
		Log("pushcode length:" + pushCode.length());
		return pushCode;
	}
}
