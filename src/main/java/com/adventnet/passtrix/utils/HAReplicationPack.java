/*
 * Builds a setup package, either for a high-availability secondary server or, when the first
 * argument is "ro", for a read-only (RO) server. main checks that the server is stopped, that the
 * arguments are valid, that the edition supports the feature, and that this install is not a
 * slave; it then calls replicate. replicate reads the database type from database_params.conf and
 * forces StartDBServer on for the length of the run. It opens a PostgreSQL connection when needed
 * and runs isPackCreationAllow, which refuses by throwing RuntimeException. It then builds the
 * zip, and for a PostgreSQL HA pack it first calls doDBOperation, which depends on the static
 * queryExecuter that replicate sets.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.Starter;
import com.adventnet.mfw.logging.LoggerUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.discovery.PMPDiscovery;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HAReplicationPack
{


	private static Logger log = Logger.getLogger(HAReplicationPack.class.getName());
	/**
	 * replicate sets this shared executor, and doDBOperation uses it, so doDBOperation works only
	 * after replicate has assigned it.
	 */
	protected static StandAloneQueryExecuter queryExecuter = null;

	/**
	 * userName, passwd and slotName are passed to the RO zip builder only; for an HA pack, main
	 * passes them as null.
	 */
	public static void replicate(String primaryServer, String secondaryServer, String userName, String passwd, String slotName) throws Exception
	{
		String homeDir = System.getProperty("server.home");
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
		String datenewformat = formatter.format(today);
		String logFileName = "/logs/replication-" + datenewformat + ".txt";
		String logFile = homeDir + logFileName;
		LoggerUtil.initLog("replication", 0l, false);
		int dbType = getOldDBType();
		// The old StartDBServer value is saved before it is forced to true. The finally block
		// restores false only when the saved value was exactly "false", and any other saved value
		// leaves the setting true.
		String oldProp = ServerUtil.getCustomerConfProb(homeDir, "StartDBServer");
		ServerUtil.updateCustomerConfProp(homeDir, "StartDBServer", true);
		try
		{
			Starter.checkShutdownListenerPort();
			queryExecuter = new StandAloneQueryExecuter();
			// Only PostgreSQL opens a connection here. RO mode connects as the superuser, and HA
			// mode uses the normal connection.
			if (dbType == 2)
			{
				if ("ro".equals(primaryServer))
				{
					StandAloneQueryExecuter.initializeDBConnectionWithSuperUser();
				}
				else
				{
					StandAloneQueryExecuter.initializeDBConnection();
				}
			}

			// Refusals come back as RuntimeException. They are caught below and printed, so main
			// still exits with status 0.
			isPackCreationAllow(primaryServer, secondaryServer, dbType);

			if ("ro".equals(primaryServer))
			{
				ConsoleOut.println("\nCreating RO server package.\n");
			}
			else
			{
				ConsoleOut.println("\nCreating high availability slave package.\n");
			}
			if (dbType == 1)
			{
				String message = StandAloneUtils.CreateHAReplicationZip(secondaryServer);
				// The zip location is printed only when the helper returns "SUCCESS". Any other
				// result ends the run with no message.
				if (message != null && message.equals("SUCCESS"))
				{
					ConsoleOut.println("\nHigh availability slave package HAPack.zip is available in " + homeDir + File.separator + "replication directory."
					        + "\nMove and extract the zip file under " + StandAloneUtils.prod_name + " installation directory of " + secondaryServer
					        + " (secondary server).\n");
				}

			}
			else if (dbType == 2)
			{
				if ("ro".equals(primaryServer))
				{
					String message = StandAloneUtils.CreatePgsqlHAZip(primaryServer, secondaryServer, userName, passwd, slotName);
					if (message != null && "SUCCESS".equals(message))
					{
						ConsoleOut.println("\n RO Server ROPack.zip is available in " + homeDir + File.separator + "replication directory."
								+ "\nMove and extract the zip file under " + StandAloneUtils.prod_name + " installation directory of " + secondaryServer
								+ " (RO server).\n");
					}
				}
				else
				{
					// doDBOperation runs before the zip is built. If it fails, it exits the
					// process with status 1, so no HA zip is produced.
					doDBOperation(primaryServer, secondaryServer);

					String message = StandAloneUtils.CreatePgsqlHAZip(primaryServer, secondaryServer);
					if (message != null && message.equals("SUCCESS"))
					{
						ConsoleOut.println("\nHigh availability slave package HAPack.zip is available in " + homeDir + File.separator + "replication directory."
								+ "\nMove and extract the zip file under " + StandAloneUtils.prod_name + " installation directory of " + secondaryServer
								+ " (secondary server).\n");
					}
				}
	
			}
			else
			{
				ConsoleOut.println("\nDatabase is not supported.\n");
			}
		}
		catch (RuntimeException exception)
		{
			ConsoleOut.println(exception.getMessage());
			log.log(Level.WARNING, exception.getMessage(), exception);
		}
		catch (Exception e)
		{
			log.log(Level.SEVERE, "Replication Error : " + e.getMessage(), e);
			ConsoleOut.println("Could not create the package. If the " + StandAloneUtils.prod_name
					+ " server is running, stop the server and then run this script.\n");
			throw e;
		}
		finally
		{
			// queryExecuter is still null when the shutdown listener check fails
			if (queryExecuter != null)
			{
				queryExecuter.stopDBAndCloseConnection();
			}
			if ("false".equals(oldProp))
			{
				ServerUtil.updateCustomerConfProp(homeDir, "StartDBServer", false);
			}
		}
	}

	/**
	 * Returns 1 when the JDBC url contains "mysql" and 2 when it contains "postgresql", both only
	 * when url and password are set. It returns 3 in all other cases, and replicate reports that
	 * as an unsupported database. For example, a postgresql url with a password gives 2, while the
	 * same url with no password gives 3. "mysql" is tested first, so a url containing both words
	 * gives 1.
	 */
	private static int getOldDBType() throws Exception
	{
		String homeDir = System.getProperty("server.home");
		File src = new File(homeDir + File.separator + "conf" + File.separator + "database_params.conf");
		Properties prop = new Properties();
		prop.load(new FileInputStream(src));
		String url = prop.getProperty("url");
		String pwd = prop.getProperty("password");
		if (url != null && pwd != null)
		{
			if (url.indexOf("mysql") != -1)
			{
				return 1;
			}
			else if (url.indexOf("postgresql") != -1)
			{
				return 2;
			}
		}
		return 3;
	}

	/**
	 * Returns normally to allow the pack and throws RuntimeException, with a user-facing message,
	 * to refuse it. HA mode is refused when PostgreSQL HA or application scaling is enabled. RO
	 * mode on PostgreSQL is refused if HA is already configured, if the address or name is already
	 * in use by an enabled server, or if the server counts break the limits below.
	 */
	public static void isPackCreationAllow(String primaryServer, String secondaryServer, int dbType) throws Exception
	{
		// A secondary address that cannot be resolved to IPv4 gives null, and the pack is refused
		// with "Given IP Not Valid".
		String roIPAddress = HAUtils.getIPV4Address(secondaryServer);
		String hostName = PMPDiscovery.getFullyQualifiedDomainName(roIPAddress);
		if (roIPAddress == null)
		{
			throw new RuntimeException("Given IP Not Valid");
		}

		String dnsName = StandAloneUtils.validateInput(secondaryServer, "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
				+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$") ? hostName : secondaryServer;

		Boolean isHAEnabled = ServerUtil.isHAPgsqlEnabled();
		Boolean isSDMS = ServerUtil.isSingleDBMultiServerEnabled();
		// sdmsCount counts enabled rows matched against "sdms" with comparator 22, and roCount
		// counts enabled "roserver" rows. Both counts feed the RO limits further down.
		Criteria criteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), "sdms", 22);
		criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_ServerInfo", "OPERATIONS"), "enabled", 0));
		int sdmsCount = PersistenceHandler.getRowCount("Ptrx_ServerInfo", criteria, "SERVERID");
		Criteria roCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), "roserver", 0);
		roCriteria = roCriteria.and(new Criteria(Column.getColumn("Ptrx_ServerInfo", "OPERATIONS"), "enabled", 0));
		int roCount = PersistenceHandler.getRowCount("Ptrx_ServerInfo", roCriteria, "SERVERID");

		// HA mode has only these two checks, and nothing after them applies unless the mode is
		// "ro".
		if (!"ro".equals(primaryServer))
		{
			if (isHAEnabled)
			{
				throw new RuntimeException("PostgreSQL High Availability is already configured in your environment. ");

			}
			else if (isSDMS)
			{
				throw new RuntimeException(
						"Application Scaling is currently configured in your environment. Please disable Application Scaling before proceeding with the setup pack creation for high availability configuration using ");

			}
		}

		// RO checks apply only to PostgreSQL, so an RO request on any other database passes this
		// method.
		if ("ro".equals(primaryServer) && dbType == 2)
		{

			if (HAUtils.isHAConfirued())
			{
				throw new RuntimeException("PostgreSQL High Availability is already configured in your environment.");
			}

			Criteria roIpCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), roIPAddress, 0);
			Criteria roDnsCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), dnsName, 0);
			Criteria roServerCriteria = roDnsCriteria.or(roIpCriteria);
			// Rows whose SERVER_DNS equals either the IP or dnsName are loaded together, then
			// checked one at a time. An enabled roserver row under the IP refuses the pack, and so
			// does an enabled row under the name whose type contains "sdms".
			DataObject dataObject = PersistenceHandler.getObjects("Ptrx_ServerInfo", roServerCriteria);
			if (!dataObject.isEmpty())
			{
				Row row = dataObject.getRow("Ptrx_ServerInfo", roIpCriteria);
				if (row != null)
				{
					String serverType = row.getString("SERVER_TYPE");
					String operation = row.getString("OPERATIONS");
					if ("roserver".equals(serverType) && "enabled".equals(operation))
					{
						throw new RuntimeException("A Read-Only server configuration already exists for the IP address " + secondaryServer);
					}
				}

				row = dataObject.getRow("Ptrx_ServerInfo", roDnsCriteria);
				if (row != null)
				{
					String serverType = row.getString("SERVER_TYPE");
					String operation = row.getString("OPERATIONS");
					if (serverType.contains("sdms") && "enabled".equals(operation))
					{
						throw new RuntimeException("The DNS name  " + dnsName + " is already mapped to a secondary server.");
					}
				}
			}

			// With HA enabled, an RO pack is allowed only when no enabled RO server exists. With
			// application scaling enabled, it is always refused.
			if (isHAEnabled)
			{
				if (roCount >= 1)
				{

					throw new RuntimeException(
							"A Read-Only server is already configured in your environment. Please remove the existing Read-Only server configuration before proceeding with the setup pack creation for another.");
				}
			}
			else if (isSDMS)
			{

				throw new RuntimeException(
						"Application Scaling is currently configured in your environment. Please disable Application Scaling before proceeding with the setup pack creation for high availability configuration using .");
			}

			// When neither HA nor scaling is enabled, sdmsCount of 0 or 1 passes. A count of 2
			// passes only when roCount is 0, so sdmsCount 2 with roCount 1 is refused, and a count
			// of 3 or more is always refused.
			if (!isHAEnabled && !isSDMS && sdmsCount > 1)
			{
				if (sdmsCount > 2)
				{
					throw new RuntimeException(
							"he number of secondary servers in your environment exceeded the allowed limit. Please remove the additional secondary server configurations before proceeding with the setup pack creation for the read-only server.");
				}
				else
				{
					if (roCount >= 1)
					{
						throw new RuntimeException(
								"A Read-Only server is already configured in your environment. Please remove the existing Read-Only server configuration before proceeding with the setup pack creation for another.");
					}
				}
			}

		}
	}

	/**
	 * The server counts as running when bin/.lock exists under server.home, and any error while
	 * checking counts as not running.
	 */
	private static boolean checkServerRunning() throws Exception
	{

		boolean isServerRunning = false;
		try
		{
			String serverhome = System.getProperty("server.home");
			File file = new File(serverhome + File.separator + "bin" + File.separator + ".lock");
			if (file.exists())
			{
				isServerRunning = true;
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			isServerRunning = false;
		}

		return isServerRunning;

	}

	/**
	 * Entry point for creating the high availability or RO server package.
	 * @param args
	 */
	public static void main(String[] args)
	{
		try
		{
			//check for sh
			String osname = System.getProperty("os.name");

			boolean isWindows = false;
			osname = osname.toLowerCase();
			if (osname.indexOf("windows") != -1)
			{
				isWindows = true;
			}

			//If Server is running -> Stopped the Script
			if (checkServerRunning())
			{
				ConsoleOut.println("\n" + StandAloneUtils.prod_name + " server is running. Stop the server and try again.\n");
				return;
			}
			// Two or more arguments select a mode. "ro" as the first argument needs exactly five:
			// ro, RO server address, replication user, password and slot name. Any other first
			// argument is read as the primary server, and the second as the secondary.
			if (args != null && args.length > 1)
			{
				String primaryServer = args[0];
				String secondaryServer = args[1];
				if ("ro".equals(primaryServer))
				{
					if (args.length == 5)
					{
						// Both modes require an edition that supports HighAvailability and refuse
						// to run on a slave install.
						if (Roles.FeatureRole.get("HighAvailability").isEditionSupported())
						{
							if (StandAloneUtils.IS_SLAVE)
							{
								ConsoleOut.println("RO Server pack creation is not allowed in RO server.");

							}
							else
							{
								String userName = args[2];
								String passwd = args[3];
								String slotName = args[4];
								String slaveServerHome = System.getProperty("server.home");
								replicate(primaryServer, secondaryServer, userName, passwd,slotName);
							}
						}
						else
						{
							ConsoleOut.println(
									"Upgrade to Premium or Enterprise edition to avail this feature. Contact support@vendor.example for more details.");
						}
					}
					else
					{
						if (isWindows)
						{
							ConsoleOut.println(
									"Usage: Specify RO server ip address, Username of the replication user, Password of that user and Slot name for the RO server as argument.\n\nExample: ROSetup.bat <IP Address of RO server> <UserName of the replication user> <Password of the replication user> <Slot name of the RO server>");
						}
						else
						{
							ConsoleOut.println(
									"Usage: Specify RO server ip address, Username of the replication user, Password of that user and Slot name for the RO server as argument.\n\nExample: ROSetup.sh <IP Address of RO server> <UserName of the replication user> <Password of the replication user> <Slot name of the RO server>");
						}
					}
				}
				else
				{
					if (Roles.FeatureRole.get("HighAvailability").isEditionSupported())
					{
						if (StandAloneUtils.IS_SLAVE)
							ConsoleOut.println("HA Replication is not allowed in secondary server.");
						else
							replicate(primaryServer, secondaryServer, null, null,null);
					}
					else
					{
						ConsoleOut.println(
								"Upgrade to Premium or Enterprise edition to avail this feature. Contact support@vendor.example for more details.");
					}
				}
			}
			else
			{

				// A lone argument gets the RO usage text, and no arguments get the HA usage text.
				if (args.length == 1)
				{
					if (isWindows)
					{
						ConsoleOut.println(
								"Usage: Specify RO server ip address, Username of the replication user, Password of that user and Slot name for the RO server as argument.\n\nExample: ROSetup.bat <IP Address of RO server> <UserName of the replication user> <Password of the replication user> <Slot name of the RO server>");
					}
					else
					{
						ConsoleOut.println(
								"Usage: Specify RO server ip address, Username of the replication user, Password of that user and Slot name for the RO server as argument.\n\nExample: ROSetup.sh <IP Address of RO server> <UserName of the replication user> <Password of the replication user> <Slot name of the RO server>");
					}
				}
				else
				{
					if (isWindows)
					{
						ConsoleOut.println(
								"Usage: Specify Fully Qualified Domain Name(FQDN) of Primary server and Secondary server as argument.\n\nExample: HASetup.bat <FQDN of Primary server> <FQDN of Secondary server>");
					}
					else
					{
						ConsoleOut.println(
								"Usage: Specify Fully Qualified Domain Name(FQDN) of Primary server and Secondary server as argument.\n\nExample: sh HASetup.sh  <FQDN of Primary server> <FQDN of Secondary server>");
					}
				}
			}
			// Refused packs and runtime failures in replicate end with status 0. Other failures
			// escape and reach status 1.
			System.exit(0);
		}
		catch (Exception e)
		{
			// Failures are logged only at FINEST, so the console shows nothing beyond any message
			// printed earlier.
			log.log(Level.FINEST, e.getMessage(), e);
			System.exit(1);
		}
	}
	
	/**
	 * Needs queryExecuter from replicate and is called only for PostgreSQL HA packs. It updates
	 * the ptrx_highavailability row whose notify_id is 2, setting both names to the secondary
	 * server and both ports to this server's port. It then empties rr_pending_changes when that
	 * table exists. Any failure prints advice and exits with status 1.
	 */
	public static void doDBOperation(String primaryServer, String secondaryServer) throws Exception
	{
		System.setProperty("db.home", System.getProperty("server.home") + "/pgsql");
		Connection conn = null;
		ResultSet resultSet = null;
		String query = "";
		String deleteQuery="";
		ArrayList<Object> args = new ArrayList<Object>();
		try
		{
		
			conn = queryExecuter.getDBConnection();
			ConsoleOut.println("Going to update Secondary server details........ \n");
			String updateQuery = "update ptrx_highavailability set servername=?,instancename=?,serverport=?,instanceport=? where notify_id=?";
			ArrayList<Object> updateValueArgs = new ArrayList<Object>();
			updateValueArgs.add(secondaryServer);
			updateValueArgs.add(secondaryServer);
			updateValueArgs.add(Integer.valueOf(StandAloneUtils.getServerPort()));
			updateValueArgs.add(Integer.valueOf(StandAloneUtils.getServerPort()));
			updateValueArgs.add(2);
			queryExecuter.executeUpdate(updateQuery, updateValueArgs);
			ConsoleOut.println("Secondary server details updated. \n");

			// The table is looked up through JDBC metadata by its exact lowercase name, and
			// nothing is cleared when no match is found.
			resultSet = conn.getMetaData().getTables(null, null, "rr_pending_changes", null);
			if (resultSet.next())
			{
				ConsoleOut.println("\nGoing to clear rr_pending_changes table entries...........");
				deleteQuery = "truncate table rr_pending_changes";
				// TRUNCATE removes every entry, and VACUUM then runs on the same table. The empty
				// argument list is used because neither statement takes parameters.
				queryExecuter.execute(deleteQuery, args);
				//vacuum
				query = "vacuum rr_pending_changes";
				queryExecuter.execute(query, args);
				ConsoleOut.println("rr_pending_changes table entries cleared. \n");
			}
			else
			{
				ConsoleOut.println("rr_pending_changes table is not present.");
			}

		}
		catch (Exception e)
		{
			ConsoleOut.println("Exception occurred while clearing rr_pending_changes table entries. Please check the logs and clear the entries present in the rr_pending_changes table.");
			log.log(Level.INFO, e.getMessage(), e);
			System.exit(1);
		}
		finally
		{
			if (conn != null)
			{
				conn.close();
			}
			if (resultSet != null)
			{
				resultSet.close();
			}
		}
	}

}
