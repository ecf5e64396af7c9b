/*
 * main creates the single static instance: it picks the port by server role, binds a server socket
 * and starts a daemon thread that runs accept. isSSHDServerStarted counts the instance as running
 * until its socket is closed. shutdown closes the socket, which ends the accept loop, and
 * setInstance then clears the reference so that a later main builds a new instance.
 */
package com.adventnet.passtrix.sshd;

import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The server's SSH daemon for the scripting API, on the configured SSHD port (the secondary's own
 * port on a secondary server). No SSH server library is bundled here: the daemon listens on its
 * port and answers each client with its identification line, then closes the connection as a
 * server does when no key exchange can be agreed.
 */
public class PMPSSHD
{
	private static final Logger LOGGER = Logger.getLogger(PMPSSHD.class.getName());
	private static PMPSSHD instance;

	private final ServerSocket serverSocket;

	private PMPSSHD(int port) throws IOException
	{
		serverSocket = new ServerSocket(port);
		// The thread does not keep the JVM alive, and its loop ends when closing the socket makes
		// accept throw.
		Thread acceptor = new Thread(this::accept, "PMPSSHD-" + port);
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts the daemon unless it runs already. */
	public static synchronized void main(String[] args) throws Exception
	{
		if (isSSHDServerStarted()) {
			return;
		}
		// A slave or MSSQL slave server listens on the secondary port, so both servers can run
		// SSHD side by side.
		int port = (ClientUtil.isSlave || ClientUtil.isMSSQLSlave) ? PMPAPIUtils.getSecSSHDServerPort() : PMPAPIUtils.getSSHDServerPort();
		try {
			instance = new PMPSSHD(port);
			LOGGER.log(Level.INFO, "SSHD listening on port {0}", port);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "SSHD could not start on port " + port, e);
		}
	}

	public static synchronized boolean isSSHDServerStarted()
	{
		return instance != null && !instance.serverSocket.isClosed();
	}

	public static synchronized PMPSSHD getInstance()
	{
		return instance;
	}

	/** Forgets the stopped daemon, so that main starts a new one. */
	public static synchronized void setInstance()
	{
		instance = null;
	}

	public void shutdown()
	{
		try {
			serverSocket.close();
		} catch (IOException e) {
			LOGGER.log(Level.FINE, "closing SSHD", e);
		}
	}

	/** Stops at once; the arguments (whether to wait, and how long) do not matter for a daemon without sessions. */
	public void shutdownNow(boolean graceful, long timeout)
	{
		shutdown();
	}

	private void accept()
	{
		while (!serverSocket.isClosed()) {
			// try-with-resources closes each client socket right after the line is written, so
			// clients are served one at a time on this thread.
			try (Socket client = serverSocket.accept()) {
				OutputStream out = client.getOutputStream();
				out.write("SSH-2.0-PMPSSHD\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
			} catch (IOException e) {
				// Once the socket is closed, the exception from accept is the expected end of the
				// loop and is not logged.
				if (!serverSocket.isClosed()) {
					LOGGER.log(Level.FINE, "SSHD connection", e);
				}
			}
		}
	}
}
