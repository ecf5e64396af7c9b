/*
 * Removes or disables the record of a secondary application server from the command line. The
 * first argument is parsed as a boolean that picks delete or disable mode, and the second argument
 * is the server's host name. The run stops early if the product server is running or if this
 * install is a slave or read-only server. Otherwise it opens the database and finds the
 * Ptrx_ServerInfo row for that host, and only a row of type "secondary-sdms" is acted on. On
 * success it records an audit entry, and every path closes the database and exits with status 0.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.logging.LoggerUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DeleteAppServer
{

	public static void main(String[] args) throws Exception
	{

		String homeDir = System.getProperty("server.home");
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
		String datenewformat = formatter.format(today);
		String logFileName = "/logs/disableServer-" + datenewformat + ".txt";
		String logFile = homeDir + logFileName;
		LoggerUtil.initLog("disableServer", 0l, false);
		// check for sh
		String osname = System.getProperty("os.name");

		boolean isWindows = false;
		osname = osname.toLowerCase();
		if (osname.indexOf("windows") != -1)
		{
			isWindows = true;
		}

		// If Server is running -> Stopped the Script
		if (StandAloneUtils.checkServerRunning())
		{
			ConsoleOut
					.println("\n" + StandAloneUtils.prod_name + " server is running. Stop the server and try again.\n");
			System.exit(0);
		}

		// Check RO server not to run the script.
		if (StandAloneUtils.IS_SLAVE || ClientUtil.isROServer)
		{
			ConsoleOut.println("This Operation only allowed in Primary Server.");
			System.exit(0);
		}
		// Boolean.parseBoolean gives true only for "true" in any letter case, so any other first
		// argument selects disable mode. With exactly one argument, the usage text names the
		// script that matches the chosen mode and the run stops.
		boolean isDelete = Boolean.parseBoolean(args[0]);
		if (args.length == 1)
		{

			if (isWindows)
			{
				ConsoleOut.println("Usage: Specify the DomainName to disable the server.\n\nExample: "
						+ (isDelete ? "DeleteAppServer.bat" : "DisableAppServer.bat") + " <IP / DNS / FDQN>");
			}
			else
			{
				ConsoleOut.println("Usage: Specify the DomainName to disable the server.\n\nExample: "
						+ (isDelete ? "DeleteAppServer.sh" : "DisableAppServer.sh") + "  <IP / DNS / FDQN>");
			}

			System.exit(0);
		}
		StandAloneQueryExecuter queryExecuter = new StandAloneQueryExecuter();
		try
		{
			StandAloneQueryExecuter.initializeDBConnection();
			String hostname = args[1];
			String ipAddress = HAUtils.getIPV4Address(hostname);
			// SERVER_DNS is matched against both the resolved IPv4 address and the name as typed,
			// so a record stored under either form is found.
			Criteria criteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), ipAddress, 0)
					.or(new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), hostname, 0));

			DataObject dataObject = PersistenceHandler.getObjects("Ptrx_ServerInfo", criteria);
			if (!dataObject.containsTable("Ptrx_ServerInfo"))
			{
				ConsoleOut.println("Server configuration does not exist.");
				return;
			}
			// A single row is taken from the result, and its SERVER_TYPE decides whether this tool
			// may act on it.
			Row row = dataObject.getRow("Ptrx_ServerInfo");
			String serverType = row.getString("SERVER_TYPE");
			if (!"secondary-sdms".equals(serverType))
			{
				ConsoleOut.println("This pack only allows the removal of secondary SDMS.");
				return;
			}
			long serverId = row.getLong("SERVERID");

			if (isDelete)
			{
				// Delete mode removes the row from the DataObject and from the database. It skips
				// the OPERATIONS check and the SingleDBMultiServer call that disable mode uses.
				dataObject.deleteRow(row);
				PersistenceHandler.persistence.delete(row);
			}
			else
			{
				if (!"enabled".equals(row.getString("OPERATIONS")))
				{
					ConsoleOut.println("Server Already in disabled State");
					return;
				}

				// Disable mode counts as successful whenever the response has a "status" key,
				// whatever its value.
				JSONObject data = SingleDBMultiServer.deleteSecondarySDMServer(serverId);

				if (!data.has("status"))
				{
					ConsoleOut.println("Server Not deleted");
					return;
				}
			}

			ConsoleOut.println("Server " + (isDelete ? "deleted" : "disabled") + " successfully.");
			// The same audit message is written for both delete and disable.
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), 
					ClientUtil.getServerName(), I18NUtil.getMsg("java.audit.sdbms.node.deleted"));
		}
		catch (Exception exception)
		{
			ConsoleOut.println("An error occurred while deleting the server.");
		}
		finally
		{
			// This finally block also runs after the early returns above, so the database is
			// stopped and the exit status is 0 on every path, including failures.
			queryExecuter.stopDBAndCloseConnection();
			System.exit(0);
		}
	}

	

}
