/*
 * Declares a socket client's contract: connecting, disconnecting, initialising, reporting
 * connection and upgrade state, and sending transport objects, strings or raw bytes.
 */
package com.calvodex.appgateway.server.resources.interfaces.socket;

import com.calvodex.appgateway.shared.dataobjects.SocketTransportObject;

import java.net.ConnectException;
import java.util.concurrent.atomic.AtomicBoolean;

public interface AgSocketClient {
	/**
	 * Interface fields are static, so one flag is shared by every implementation; it starts false
	 * and, being atomic, can be switched from any thread.
	 */
	public static final AtomicBoolean CAN_SEND_MESSAGES = new AtomicBoolean(false);

	public boolean isConnected();

	public boolean isWSUpgraded();

	public void connect() throws ConnectException;

	public void disConnect();

	public void init() throws InstantiationException;

	public void sendMessage(SocketTransportObject transportObject);

	public void sendNormalMessage(String message);

	public void sendMessage(String message);

	public void sendMessage(byte[] data);

	public boolean isClosed();

	public void checkPSMSockets();

}
