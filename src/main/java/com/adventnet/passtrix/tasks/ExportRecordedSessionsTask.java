/*
 * run calls the recorded-session export with the requesting user's name and IP address, then logs
 * the result string. The no-argument constructor runs it as user System from localhost.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Runs in its own thread the export of the recorded sessions kept in the database to the recordings folder, on behalf of a user. */
public class ExportRecordedSessionsTask implements Runnable
{
	private static final Logger LOGGER = Logger.getLogger(ExportRecordedSessionsTask.class.getName());

	private final String userName;
	private final String ipAddress;

	/** An export started by the system. */
	public ExportRecordedSessionsTask()
	{
		this("System", "localhost");
	}

	public ExportRecordedSessionsTask(String userName, String ipAddress)
	{
		this.userName = userName;
		this.ipAddress = ipAddress;
	}

	@Override
	public void run()
	{
		// Nothing is caught here, so an unchecked exception ends the thread without the log line.
		String result = RecordingAutoLogonUtil.exportRecordedSessionsFromDB(userName, ipAddress);
		LOGGER.log(Level.INFO, "Export of recorded sessions by {0}: {1}", new Object[] {userName, result});
	}
}
