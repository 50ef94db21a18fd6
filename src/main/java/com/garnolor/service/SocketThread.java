/*
 * Thread that holds its SocketClient and the exit flag read by SocketClient.run.
 */
package com.garnolor.service;

public class SocketThread extends Thread {
	public SocketClient socketClient;
	public boolean isExit;

	public SocketThread(Runnable run) {
		super(run);
		this.socketClient = (SocketClient) run;
	}

}
