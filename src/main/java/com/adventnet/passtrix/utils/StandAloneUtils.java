/*
 * Static helpers for standalone setup and high availability tooling: they read the install's conf
 * files (database_params.conf, server.xml, serverstate.conf) under server.home, build replication
 * zip packs and install or remove the wrapper services. The MySQL pack is built by
 * CreateHAReplicationZip, which calls createCustConfigReplXML (copyFileTo, createPersistenceConf),
 * then CreateHAConf, then zips directories through addDir and a fixed file list. The PostgreSQL
 * packs call createPgsqlConf (getRemoteHost and reverseDns, getMySQLPort, getServerPort,
 * getDBPassword, validateInput) or set up the read-only standby directly, then zip through
 * addPgsqlDir. Shared static state is set during class load: isWindows drives line breaks, script
 * names and zip entry naming, and IS_SLAVE reads serverstate.conf through serverStatus, which also
 * sets isSlave.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.persistence.PersistenceInitializer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xbill.DNS.Address;
import org.xbill.DNS.DClass;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

/**
 * Needed because the MySQL and two-argument PostgreSQL pack builders fill raw ArrayLists of paths,
 * which would otherwise raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
public class StandAloneUtils
{
	/**
	 * The one build number that buildNumber, AMP_BUILD_NO and KMP_BUILD_NO below all alias, so
	 * changing it changes all four.
	 */
	public static final Integer PMP_BUILD_NO      = 8600;
	private static Logger log = Logger.getLogger(StandAloneUtils.class.getName());
	/**
	 * Whole-string IPv4 test used by createPgsqlConf through validateInput. Each octet group takes
	 * 0 to 199 through [01]?\d\d?, 200 to 249 through 2[0-4]\d and 250 to 255 through 25[0-5]; an
	 * octet of 256 fits none of them, so that string fails to match.
	 */
	public static final String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		    "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		    "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		    "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
	/**
	 * Set to true only by serverStatus when the last line of serverstate.conf is exactly "slave";
	 * nothing in this class sets it back to false.
	 */
	public static boolean isSlave = false;
	/**
	 * Assigned in the static block below. Windows gives CRLF line breaks in the generated conf
	 * files, the .bat scripts in the MySQL pack, and backslash splitting of entry names in addDir
	 * and addPgsqlDir.
	 */
	public static boolean isWindows = false;
	/**
	 * Uses server.dir when it holds a value other than null, the text "null" or empty, and
	 * otherwise uses server.home. The four folder paths below are built from it once, at class
	 * load.
	 */
	public static String serverhome    = (isValid(System.getProperty("server.dir"))) ? System
		.getProperty("server.dir") : System.getProperty("server.home");
	private static String separator     = File.separator;
	/**
	 * Fixed at class initialisation, so the service install and uninstall methods always use the
	 * home that was current then, even though most other methods read server.home again on each
	 * call.
	 */
	private static String fosconfFolder = serverhome + separator + "fos" + separator + "conf" + separator;
	private static String confFolder    = serverhome + separator + "conf" + separator;
	private static String bin           = serverhome + separator + "bin" + separator;
	private static String fosbin        = serverhome + separator + "fos" + separator + "bin" + separator;
	/**
	 * Runs after the field initialisers above, in textual order. The test is a case-insensitive
	 * substring test on os.name, so any name containing "windows" sets isWindows.
	 */
	static
	{
		String osname = System.getProperty("os.name");
		osname = osname.toLowerCase();
		if (osname.indexOf("windows") != -1)
		{
			isWindows = true;
		}
	}
	/** The build of the running server; the themes folder of both products is versioned by it. */
	public static final Integer buildNumber = PMP_BUILD_NO;
	public static final Integer AMP_BUILD_NO = PMP_BUILD_NO;
	/** This build is the vault itself, not the separate key manager product; both share one build number. */
	public static boolean isPMPStandalone = true;
	public static final Integer KMP_BUILD_NO = PMP_BUILD_NO;
	public static String prod_name = System.getProperty("product.name", "PassTrix");
	/** True on a high availability secondary (conf/serverstate.conf says slave). */
	public static boolean IS_SLAVE = "slave".equals(serverStatus());

	/**
	 * Passes SQLExceptions from AuditUtils through unchanged and wraps any other exception in one,
	 * so callers only need to handle SQLException.
	 */
	public static boolean isTableExists(String tableName) throws java.sql.SQLException
	{
		try {
			return AuditUtils.isTableExists(tableName);
		} catch (java.sql.SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new java.sql.SQLException(e);
		}
	}

	/** Whether help desk (ServiceDesk Plus) requests are approved through its access templates. */
	public static boolean isSDPAccessTemplateEnabled() throws Exception
	{
		return PMPUtils.isSettingEnabled("SDP_ACCESS_TEMPLATE");
	}

	/** The host of the PostgreSQL database, from the url in conf/database_params.conf. */
	public static String getPGSQLDBHostName()
	{
		String dbHostName = "";
		try (FileInputStream in = new FileInputStream(System.getProperty("server.home") + File.separator + "conf" + File.separator + "database_params.conf"))
		{
			Properties prop = new Properties();
			prop.load(in);
			String url = prop.getProperty("url");
			dbHostName = url.substring(url.indexOf("//") + 2);
			dbHostName = dbHostName.substring(0, dbHostName.indexOf("/") != -1 ? dbHostName.indexOf("/") : dbHostName.length());
			if (dbHostName.indexOf(":") != -1)
			{
				dbHostName = dbHostName.substring(0, dbHostName.lastIndexOf(":"));
			}
		}
		catch (Exception e)
		{
			log.log(Level.INFO, "Exception occured while try to retrieve DB Host Name from database-params.conf" + e.getMessage(), e);
		}
		return dbHostName;
	}
	/**
	 * Package-private guard used by the serverhome initialiser. It also rejects the literal text
	 * "null", which a system property can hold as a string.
	 */
	static boolean isValid(Object value)
	{
		return value != null && !value.equals("null") && !value.equals("");
	}
	/**
	 * Treats the presence of bin/.lock under server.home as the only sign that the server is
	 * running; the process itself is not checked. Any exception while checking gives false.
	 */
	public static boolean checkServerRunning()
	{
		boolean isServerRunning = false;
		try
		{
			String home = System.getProperty("server.home");
			File file = new File(home + File.separator + "bin" + File.separator + ".lock");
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
	 * Reads the keystoreFile attribute of the first Connector element in conf/server.xml. It
	 * returns null when the file can't be parsed or has no Connector, since that null element is
	 * dereferenced inside the try. It returns an empty string when the Connector has no
	 * keystoreFile attribute, which is what DOM getAttribute gives.
	 */
	public static String getWebKeyStoreFileName()
	{
		String filePath = null;
		String fileName = System.getProperty("server.home") + File.separator + "conf" + File.separator
			+ "server.xml";
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			factory.setIgnoringComments(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new File(fileName));
			Element connectorEl = (Element) doc.getElementsByTagName("Connector").item(0);
			filePath = connectorEl.getAttribute("keystoreFile");
		}
		catch (Exception ex)
		{
			log.log(Level.INFO, "Exception while getting connector properties", ex);
		}
		return filePath;
	}
	/**
	 * Same as getWebKeyStoreFileName but for the second Connector element (index 1). With only one
	 * Connector, item(1) is null and the method returns null.
	 */
	public static String getAPIKeyStoreFileName()
	{
		String filePath = null;
		String fileName = System.getProperty("server.home") + File.separator + "conf" + File.separator
			+ "server.xml";
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			factory.setIgnoringComments(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new File(fileName));
			Element connectorEl = (Element) doc.getElementsByTagName("Connector").item(1);
			filePath = connectorEl.getAttribute("keystoreFile");
		}
		catch (Exception ex)
		{
			log.log(Level.INFO, "Exception while getting connector properties", ex);
		}
		return filePath;
	}
	/**
	 * Gives the last line of conf/serverstate.conf as the server state. It gives "master" when the
	 * file is absent or empty, and null when reading fails or any other exception occurs. The line
	 * is compared as it is, without trimming, so only an exact "slave" sets isSlave.
	 */
	public static String serverStatus()
	{
		String home = System.getProperty("server.home");
		String fileName = home + File.separator + "conf" + File.separator + "serverstate.conf";
		File f = new File(fileName);
		DataInputStream dis = null;
		String record = null;
		// If serverstate.conf file is not there then default will be treated as master.
		String serverState = "master";
		try
		{
			if (f.exists())
			{
				FileInputStream fis = null;
				BufferedInputStream bis = null;
				try
				{
					fis = new FileInputStream(f);
					bis = new BufferedInputStream(fis);
					dis = new DataInputStream(bis);
					// Every line overwrites serverState, so a file holding "master" then "slave"
					// yields "slave".
					while ((record = dis.readLine()) != null)
					{
						serverState = record;
					}
				}
				catch (Exception exp)
				{
					log.log(Level.FINEST, exp.getMessage(), exp);
					// This return leaves the method before the isSlave update. The finally blocks
					// still close the streams.
					return null;// Will pass it as null.
				}
				finally
				{
					if (fis != null)
					{
						fis.close();
					}
					if (bis != null)
					{
						bis.close();
					}
				}
			}
			if (serverState.equals("slave"))
			{
				isSlave = true;
			}
			return serverState;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
		}
		finally
		{
			try
			{
				if (dis != null)
				{
					dis.close();
				}
			}
			catch (Exception ex)
			{
				log.log(Level.FINEST, ex.getMessage(), ex);
			}
		}
		return null;
	}
	/**
	 * Builds replication/HAPack.zip for a MySQL secondary and returns "SUCCESS" or "FAILURE". The
	 * order matters: the _replication copy of customer-config.xml and the HA conf files must be
	 * written before the zip is opened, because they are among the files it packs. Any exception,
	 * including one for a missing listed file, prints where the replication log is and gives
	 * "FAILURE".
	 */
	public static String CreateHAReplicationZip(String secondaryServer) throws Exception
	{
		try
		{
			String home = System.getProperty("server.home");
			String zipFileName = null;
			String dir = null;
			boolean isKeyAvailable = false;
			dir = home + File.separator + "mysql" + File.separator;
			zipFileName = home + File.separator + "replication" + File.separator + "HAPack.zip";
		
				createCustConfigReplXML();
			
			// A failed CreateHAConf (for example an unresolvable host name) stops the build before
			// any zip file is created.
			boolean status = CreateHAConf(secondaryServer);
			if (!status)
				return "FAILURE";
			// Absolute paths that become zip entries relative to home, except the three renamed
			// ones handled in the copy loop. Every listed file must exist, because opening a
			// missing one throws and the whole pack fails.
			ArrayList files = new ArrayList();
			files.add(home + File.separator + "conf" + File.separator + "database_params.conf");
			files.add(home + File.separator + "conf" + File.separator + "manage_key.conf");
			files.add(home + File.separator + "conf" + File.separator + "pmped.conf");
			files.add(home + File.separator + "conf" + File.separator + "ServerCer.cer");
			files.add(home + File.separator + "conf" + File.separator + "ServerKey.key");
			files.add(home + File.separator + "conf" + File.separator + "CAcert.pem");
			files.add(home + File.separator + "conf" + File.separator + "PMPKeyStore.p12"); 
			if (isWindows)
			{
				files.add(home + File.separator + "conf" + File.separator + "wrapper.conf");
				files.add(home + File.separator + "scripts" + File.separator + "setCommonEnv.bat");
				files.add(home + File.separator + "bin" + File.separator + "setCommonEnv.bat");
				files.add(home + File.separator + "bin" + File.separator + "startDB.bat_mysql");
				files.add(home + File.separator + "bin" + File.separator + "stopDB.bat");
			}
			else
			{
				files.add(home + File.separator + "conf" + File.separator + "wrapper_lin.conf");
				files.add(home + File.separator + "scripts" + File.separator + "setCommonEnv.sh");
				files.add(home + File.separator + "bin" + File.separator + "setCommonEnv.sh");
				files.add(home + File.separator + "bin" + File.separator + "startDB.sh_mysql");
				files.add(home + File.separator + "bin" + File.separator + "stopDB.sh");
			}
			
			// Logo paths are expected to lie under home, because their entry names are made by
			// cutting home's length plus one off the front.
			ArrayList<String> logoFiles = MSPUtil.getAllLogoFiles();
			for(String logoFile : logoFiles)
			{
				files.add(logoFile);
			}
			files.add(home + File.separator + "lib" + File.separator + "mysql_connector.jar");
			files.add(home + File.separator + "lib" + File.separator + "AdventNetLicense.xml");
			files.add(home + File.separator + "lib" + File.separator + "petinfo.dat");
			files.add(home + File.separator + "lib" + File.separator + "product.dat");
			files.add(home + File.separator + "conf" + File.separator + "HA.conf");
			files.add(home + File.separator + "conf" + File.separator + "customer-config.xml_replication");
			files.add(
				home + File.separator + "jre" + File.separator + "lib" + File.separator + "security" + File.separator
					+ "java.security");

			ConsoleOut.print("Adding MySQL data........................");
			// From here every directory and file goes into one stream. addDir names its entries by
			// the path after the PMP folder, and the copy loop below names them relative to home.
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
			File dirObj = new File(dir);
			addDir(dirObj, out);
			ConsoleOut.println("[Completed]");
			ConsoleOut.print("Adding imported images...................");
			dir = home + File.separator + "webapps" + File.separator + "PassTrix" + 
				File.separator + "themes" + File.separator +"passtrix" +
				File.separator + "imports" + File.separator;
			dirObj = new File(dir);
			if (dirObj.exists()) addDir(dirObj, out);
			ConsoleOut.println("[Completed]");
			
			ConsoleOut.print("Adding SSHD CLI API data.................");
			dir = home +File.separator+ "sshd" + File.separator;
			dirObj = new File(dir);
			if (dirObj.exists()) addDir(dirObj, out);
			
			
			
			ConsoleOut.println("[Completed]");
			ConsoleOut.print("Adding MySQL configuration files.........");
			byte[] buf = new byte[1024];
			for (int i = 0; i < files.size(); i++)
			{
				FileInputStream in = null;
				try
				{
					String file = (String) files.get(i);
					in = new FileInputStream(file);
					// These three renames put the prepared copies into the pack under their live
					// names: the _replication XML becomes conf/customer-config.xml, and the
					// startDB *_mysql scripts become startDB.bat or startDB.sh.
					if (file.endsWith("customer-config.xml_replication"))
					{
						out.putNextEntry(new ZipEntry("conf" + File.separator + "customer-config.xml"));
					}
					else if (file.endsWith("startDB.bat_mysql"))
					{
						out.putNextEntry(new ZipEntry("bin" + File.separator + "startDB.bat"));
					}
					else if (file.endsWith("startDB.sh_mysql"))
					{
						out.putNextEntry(new ZipEntry("bin" + File.separator + "startDB.sh"));
					}
					else
					{
						// With home /opt/app and file /opt/app/conf/HA.conf, home.length() + 1 is
						// 9, so the entry name is conf/HA.conf.
						out.putNextEntry(new ZipEntry(file.substring(home.length() + 1)));
					}
					int len;
					while ((len = in.read(buf)) > 0)
					{
						out.write(buf, 0, len);
					}
					out.closeEntry();
				}
				finally
				{
					if (in != null)
					{
						in.close();
					}
				}
			}
			ConsoleOut.println("[Completed]");
			out.close();
			return "SUCCESS";
		}
		catch (Exception e)
		{
			// The printed log name is logs/replication- followed by today's date in yyMMdd form
			// plus .txt. The exception itself is written through this class's java.util.logging
			// logger.
			String homeDir = System.getProperty("server.home");
			Date today = Calendar.getInstance().getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
			String datenewformat = formatter.format(today);
			String logFileName = homeDir + "/logs/replication-" + datenewformat + ".txt";
			ConsoleOut.println("Error: " + e.getMessage() + "\nFor more details, see " + logFileName + " log file.");
			log.log(Level.INFO, e.getMessage(), e);
		}
		return "FAILURE";
	}
	/**
	 * Resolves the master (the server.name property) and the secondary with the org.xbill.DNS
	 * Address lookup to get IP and canonical names. It writes HA.conf with HASetup=ON and three
	 * key=value files in mysql/bin: HAPrimary.conf and Primary.conf with the same master content,
	 * and HASecondary.conf with the secondary as master_host. Both master_port and port hold the
	 * database port from getMySQLPort, and sp holds the web port from getServerPort. Any failure
	 * prints the log location and returns false.
	 */
	public static boolean CreateHAConf(String secondaryServer) throws Exception
	{
		try
		{
			String masterName = System.getProperty("server.name");
			InetAddress addr = Address.getByName(masterName);
			String masterIp = addr.getHostAddress();
			String masterDNS = addr.getCanonicalHostName();
			InetAddress secAddr = Address.getByName(secondaryServer);
			String secondaryIp = secAddr.getHostAddress();
			String secondaryDNS = secAddr.getCanonicalHostName();
			String port = getMySQLPort();
			String home = System.getProperty("server.home");
			String serverport = getServerPort();
			String haFileName = "HAPrimary.conf";
			String haSecFileName = "HASecondary.conf";
			String haConfFile = home + File.separator + "conf" + File.separator + "HA.conf";
			String primaryFileName = home + File.separator + "mysql" + File.separator + "bin" + File.separator
				+ "Primary.conf";
			String fileName = home + File.separator + "mysql" + File.separator + "bin" + File.separator
				+ haFileName;
			String secFileName = home + File.separator + "mysql" + File.separator + "bin" + File.separator
				+ haSecFileName;
			String lineBreak = "\n";
			// All four writers are opened before anything is written, so every target file is
			// already truncated even if a later step throws.
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			BufferedWriter out1 = new BufferedWriter(new FileWriter(secFileName));
			BufferedWriter out2 = new BufferedWriter(new FileWriter(haConfFile));
			BufferedWriter out3 = new BufferedWriter(new FileWriter(primaryFileName));
			// HA.conf is finished before the line break is chosen, and it is written with no line
			// terminator.
			out2.write("HASetup=ON");
			out2.close();
			// Chosen only now, so every line written from here on ends in CRLF on Windows and in
			// LF elsewhere.
			if (isWindows)
			{
				lineBreak = "\r\n";
			}
			out.write("master_host=" + masterName);
			out.write(lineBreak);
			out.write("master_port=" + port);
			out.write(lineBreak);
			out.write("port=" + port);
			out.write(lineBreak);
			out.write("sp=" + serverport);
			out.write(lineBreak);
			// The last key is written without a trailing line break; the same holds in the other
			// two files.
			out.write("slave_hosts=" + masterName + "," + masterIp + "," + masterDNS);

			out3.write("master_host=" + masterName);
			out3.write(lineBreak);
			out3.write("master_port=" + port);
			out3.write(lineBreak);
			out3.write("port=" + port);
			out3.write(lineBreak);
			out3.write("sp=" + serverport);
			out3.write(lineBreak);
			out3.write("slave_hosts=" + masterName + "," + masterIp + "," + masterDNS);

			out1.write("master_host=" + secondaryServer);
			out1.write(lineBreak);
			out1.write("master_port=" + port);
			out1.write(lineBreak);
			out1.write("port=" + port);
			out1.write(lineBreak);
			out1.write("sp=" + serverport);
			out1.write(lineBreak);
			out1.write("slave_hosts=" + secondaryServer + "," + secondaryIp + "," + secondaryDNS);
			out.close();
			out1.close();
			out3.close();
			return true;
		}
		catch (Exception e)
		{
			String homeDir = System.getProperty("server.home");
			Date today = Calendar.getInstance().getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
			String datenewformat = formatter.format(today);
			String logFileName = homeDir + "/logs/replication-" + datenewformat + ".txt";
			ConsoleOut.println("Error: " + e.getMessage() + "\nFor more details, see " + logFileName + " log file.");
			log.log(Level.INFO, e.getMessage(), e);
		}
		return false;
	}
	/**
	 * Copies conf/customer-config.xml to customer-config.xml_replication and parses the copy. It
	 * appends a configuration element named SeqGenStartValue whose value is
	 * PMPConstants.PMP_MAX_VALUE / 2, then writes the copy back through createPersistenceConf.
	 * Errors are printed and swallowed. If the copy was never made, CreateHAReplicationZip then
	 * fails when it tries to open the missing file.
	 */
	public static void createCustConfigReplXML() throws Exception
	{
		FileOutputStream out = null;
		try
		{
			String home = System.getProperty("server.home");
			String separator = File.separator;
			String xmlFile = home + separator + "conf" + separator + "customer-config.xml";
			File src = new File(xmlFile);
			String targetXmlFile = home + separator + "conf" + separator + "customer-config.xml_replication";
			File target = new File(targetXmlFile);
			copyFileTo(src, target);
			// Long division truncates, so an odd maximum such as 9 would give 4.
			Long limit = PMPConstants.PMP_MAX_VALUE / 2L;
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new FileInputStream(target));
			Element root = doc.getDocumentElement();
			Element childEle = doc.createElement("configuration");
			childEle.setAttribute("name", "SeqGenStartValue");
			childEle.setAttribute("value", limit.toString());
			root.appendChild(childEle);
			createPersistenceConf(targetXmlFile, root);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}
	}
	/**
	 * Copies character by character through FileReader and FileWriter, which both use the platform
	 * default charset, and replaces any existing target.
	 */
	public static void copyFileTo(File src, File target) throws IOException
	{
		FileReader in = new FileReader(src);
		FileWriter out = new FileWriter(target);
		int c;
		while ((c = in.read()) != -1)
			out.write(c);
		in.close();
		out.close();
	}
	/**
	 * Serialises the given element, not its owning Document, over xmlFile with indentation, the
	 * xml output method and an ISO-8859-1 encoding declaration. Exceptions are printed and not
	 * rethrown, so callers carry on even when the write fails.
	 */
	public static void createPersistenceConf(String xmlFile, Element root) throws Exception
	{
		try
		{
			BufferedWriter writer = new BufferedWriter(new FileWriter(xmlFile));
			String encoding = "ISO-8859-1";
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(root);
			StreamResult result = new StreamResult(writer);
			Properties prop = new Properties();
			prop.put(OutputKeys.INDENT, "yes");
			prop.put(OutputKeys.ENCODING, encoding);
			prop.put(OutputKeys.METHOD, "xml");
			transformer.setOutputProperties(prop);
			transformer.transform(source, result);
			writer.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Builds replication/HAPack.zip for a PostgreSQL secondary, at the same path as the MySQL
	 * pack, so one pack overwrites the other. createPgsqlConf runs first so that pmp_rr.conf,
	 * Primary.conf, HAPrimary.conf and the edited pg_hba.conf are current when zipped. The data
	 * directory goes in through addPgsqlDir, which leaves out host-specific server files. The
	 * result is "SUCCESS" or "FAILURE", as in the MySQL builder.
	 */
	public static String CreatePgsqlHAZip(String primaryServer, String secondaryServer) throws Exception
	{
		try
		{
			String home = System.getProperty("server.home");
			String zipFileName = null;
			String dir = null;
			dir = home + File.separator + "pgsql" + File.separator + "data" + File.separator;
			zipFileName = home + File.separator + "replication" + File.separator + "HAPack.zip";
			boolean status = createPgsqlConf(primaryServer, secondaryServer);
			if (!status)
			{
				return "FAILURE";
			}
			ArrayList files = new ArrayList();
			files.add(home + File.separator + "conf" + File.separator + "database_params.conf");
			files.add(home + File.separator + "conf" + File.separator + "manage_key.conf");
			files.add(home + File.separator + "conf" + File.separator + "pmped.conf");
			// server.keystore is the only optional file here; every other listed path must exist
			// or the pack fails.
			File f = new File(home + File.separator + "conf" + File.separator + "server.keystore");
			if(f.exists()){
				files.add(home + File.separator + "conf" + File.separator + "server.keystore");
			}
			files.add(home + File.separator + "agent" + File.separator + "ServerCer.cer");
			files.add(home + File.separator + "conf" + File.separator + "ServerCer.cer");
			files.add(home + File.separator + "conf" + File.separator + "ServerKey.key");
			files.add(home + File.separator + "conf" + File.separator + "CAcert.pem");
			files.add(home + File.separator + "conf" + File.separator + "pmp_rr.conf");
			files.add(home + File.separator + "pgsql" + File.separator + "bin" + File.separator + "Primary.conf");
			files.add(home + File.separator + "pgsql" + File.separator + "bin" + File.separator + "HAPrimary.conf");
			files.add(home + File.separator + "lib" + File.separator + "AdventNetLicense.xml");
			files.add(home + File.separator + "lib" + File.separator + "petinfo.dat");
			files.add(home + File.separator + "lib" + File.separator + "product.dat");
			files.add(home + File.separator + "conf" + File.separator + "HA.conf");


			ArrayList<String> logoFiles = MSPUtil.getAllLogoFiles();
			for(String logoFile : logoFiles)
			{
				files.add(logoFile);
			}
			ConsoleOut.print("Adding PostgreSQL data........................");
			// The zip is opened only after the conf files have been regenerated, so the pack holds
			// the fresh copies.
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
			File dirObj = new File(dir);
			addPgsqlDir(dirObj, out);
			ConsoleOut.println("[Completed]");
			ConsoleOut.print("Adding imported images...................");
			dir = home + File.separator + "webapps" + File.separator + "PassTrix" + 
			File.separator + "themes" + File.separator +"passtrix" +
			File.separator + "imports" + File.separator;
			dirObj = new File(dir);
			if (dirObj.exists()) addDir(dirObj, out);
			ConsoleOut.println("[Completed]");
			ConsoleOut.print("Adding SSHD CLI API data.................");
			dir = home +File.separator+ "sshd" + File.separator;
			dirObj = new File(dir);
			if (dirObj.exists()) addDir(dirObj, out);
			ConsoleOut.println("[Completed]");
			ConsoleOut.print("Adding PostgreSQL configuration files.........");
			byte[] buf = new byte[1024];
			for (int i = 0; i < files.size(); i++)
			{
				FileInputStream in = null;
				try
				{
					String file = (String) files.get(i);
					in = new FileInputStream(file);
					// Unlike the MySQL builder, no entry is renamed: each file keeps its path
					// relative to home.
					out.putNextEntry(new ZipEntry(file.substring(home.length() + 1)));
					int len;
					while ((len = in.read(buf)) > 0)
					{
						out.write(buf, 0, len);
					}
					out.closeEntry();
				}
				finally
				{
					if (in != null)
					{
						in.close();
					}
				}
			}
			ConsoleOut.println("[Completed]");
			out.close();
			return "SUCCESS";
		}
		catch (Exception e)
		{
			String homeDir = System.getProperty("server.home");
			Date today = Calendar.getInstance().getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
			String datenewformat = formatter.format(today);
			String logFileName = homeDir + "/logs/replication-" + datenewformat + ".txt";
			ConsoleOut.println("Error: " + e.getMessage() + "\nFor more details, see " + logFileName + " log file.");
			log.log(Level.INFO, e.getMessage(), e);
		}
		return "FAILURE";
	}
	/**
	 * Builds the read-only server pack ROPack.zip. On this primary it creates (or updates) the
	 * replication user and the physical replication slot of the RO server through the superuser
	 * connection opened by HAReplicationPack, allows the user to replicate from the RO server's
	 * address in pg_hba.conf and records the RO server (ROINFO and Ptrx_ServerInfo). The pack
	 * holds the same configuration files as the high availability pack, the database files,
	 * serverstate.conf with "ro", standby.signal and ROPrimary.conf (primary_conninfo and
	 * primary_slot_name of the RO server's standby).
	 */
	public static String CreatePgsqlHAZip(String primaryServer, String secondaryServer, String userName, String passwd, String slotName) throws Exception
	{
		try
		{
			String home = System.getProperty("server.home");
			String dir = home + File.separator + "pgsql" + File.separator + "data" + File.separator;
			String zipFileName = home + File.separator + "replication" + File.separator + "ROPack.zip";
			// The IPv4 address of the read-only server feeds both the pg_hba.conf rule and the
			// server info entry below.
			String roIPAddress = HAUtils.getIPV4Address(secondaryServer);
			StandAloneQueryExecuter executer = new StandAloneQueryExecuter();
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(userName);
			// An existing role is altered and a missing one is created, so running this again for
			// the same user only resets its password and replication login.
			ResultSet rs = executer.exceuteQuery("select rolname from pg_roles where rolname = ?", args);
			String roleFormat = rs.next() ? "ALTER ROLE %I WITH REPLICATION LOGIN PASSWORD %L" : "CREATE ROLE %I WITH REPLICATION LOGIN PASSWORD %L";
			args.add(0, roleFormat);
			args.add(passwd);
			rs = executer.exceuteQuery("select format(?, ?, ?)", args);
			rs.next();
			executer.execute(rs.getString(1), null);
			args.clear();
			args.add(slotName);
			// The slot is created only when no slot of that name exists. The true argument asks
			// PostgreSQL to reserve WAL at once, so the standby can stream from the moment the
			// pack is taken.
			rs = executer.exceuteQuery("select slot_name from pg_replication_slots where slot_name = ?", args);
			if (!rs.next())
			{
				executer.exceuteQuery("select pg_create_physical_replication_slot(?, true)", args);
			}
			args.clear();
			args.add(secondaryServer);
			// roinfo gets one row per server name, so repeated runs don't add duplicates.
			rs = executer.exceuteQuery("select server from roinfo where server = ?", args);
			if (!rs.next())
			{
				executer.executeUpdate("insert into roinfo (server) values (?)", args);
			}
			ServerUtil.addInitialEntry(secondaryServer, roIPAddress, "roserver");

			File hba = new File(dir + "pg_hba.conf");
			// The rule is appended only if this exact text is not already in pg_hba.conf, so
			// rerunning for the same user and address doesn't add it twice. A line with the same
			// meaning but different spacing counts as absent.
			String hbaLine = "host    replication     " + userName + "             " + roIPAddress + "/32            md5";
			String hbaContent = new String(java.nio.file.Files.readAllBytes(hba.toPath()));
			if (hbaContent.indexOf(hbaLine) == -1)
			{
				BufferedWriter hbaOut = new BufferedWriter(new FileWriter(hba, true));
				hbaOut.write("\n" + hbaLine + "\n");
				hbaOut.close();
			}

			// The host the standby will connect to is server.name, or this machine's canonical
			// host name when that property is unset.
			String masterName = System.getProperty("server.name");
			if (masterName == null)
			{
				masterName = InetAddress.getLocalHost().getCanonicalHostName();
			}
			String roConf = home + File.separator + "pgsql" + File.separator + "bin" + File.separator + "ROPrimary.conf";
			BufferedWriter confOut = new BufferedWriter(new FileWriter(roConf));
			// Inside the libpq values, backslashes and single quotes are escaped with a backslash.
			// The whole conninfo is then placed in a conf-file string by doubling its quotes. A
			// password it's becomes 'it\'s' in conninfo, and ''it\''s'' in the written line.
			String conninfo = "host=" + masterName + " port=" + getMySQLPort() + " user='" + userName.replace("\\", "\\\\").replace("'", "\\'")
				+ "' password='" + passwd.replace("\\", "\\\\").replace("'", "\\'") + "' sslmode=require";
			confOut.write("primary_conninfo = '" + conninfo.replace("'", "''") + "'\n");
			confOut.write("primary_slot_name = '" + slotName + "'\n");
			confOut.close();

			// The read-only pack carries ROPrimary.conf instead of the HA conf files. HA.conf,
			// pmp_rr.conf, Primary.conf and HAPrimary.conf are not included.
			ArrayList<String> files = new ArrayList<String>();
			files.add(home + File.separator + "conf" + File.separator + "database_params.conf");
			files.add(home + File.separator + "conf" + File.separator + "manage_key.conf");
			files.add(home + File.separator + "conf" + File.separator + "pmped.conf");
			File f = new File(home + File.separator + "conf" + File.separator + "server.keystore");
			if(f.exists()){
				files.add(home + File.separator + "conf" + File.separator + "server.keystore");
			}
			files.add(home + File.separator + "agent" + File.separator + "ServerCer.cer");
			files.add(home + File.separator + "conf" + File.separator + "ServerCer.cer");
			files.add(home + File.separator + "conf" + File.separator + "ServerKey.key");
			files.add(home + File.separator + "conf" + File.separator + "CAcert.pem");
			files.add(roConf);
			files.add(home + File.separator + "lib" + File.separator + "AdventNetLicense.xml");
			files.add(home + File.separator + "lib" + File.separator + "petinfo.dat");
			files.add(home + File.separator + "lib" + File.separator + "product.dat");
			files.addAll(MSPUtil.getAllLogoFiles());

			ConsoleOut.print("Adding PostgreSQL data........................");
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
			addPgsqlDir(new File(dir), out);
			// An empty standby.signal in the data directory makes PostgreSQL start that copy in
			// standby mode, following primary_conninfo and primary_slot_name.
			out.putNextEntry(new ZipEntry("pgsql" + File.separator + "data" + File.separator + "standby.signal"));
			out.closeEntry();
			ConsoleOut.println("[Completed]");
			ConsoleOut.print("Adding imported images...................");
			dir = home + File.separator + "webapps" + File.separator + "PassTrix" + 
			File.separator + "themes" + File.separator +"passtrix" +
			File.separator + "imports" + File.separator;
			if (new File(dir).exists()) addDir(new File(dir), out);
			ConsoleOut.println("[Completed]");
			ConsoleOut.print("Adding SSHD CLI API data.................");
			dir = home + File.separator + "sshd" + File.separator;
			if (new File(dir).exists()) addDir(new File(dir), out);
			ConsoleOut.println("[Completed]");
			ConsoleOut.print("Adding PostgreSQL configuration files.........");
			// Written with no newline. serverStatus on that host would read "ro", which is neither
			// "master" nor "slave", so isSlave stays false there.
			out.putNextEntry(new ZipEntry("conf" + File.separator + "serverstate.conf"));
			out.write("ro".getBytes());
			out.closeEntry();
			byte[] buf = new byte[1024];
			for (String file : files)
			{
				FileInputStream in = null;
				try
				{
					in = new FileInputStream(file);
					// Entry names are relative to home, so ROPrimary.conf lands at
					// pgsql/bin/ROPrimary.conf.
					out.putNextEntry(new ZipEntry(file.substring(home.length() + 1)));
					int len;
					while ((len = in.read(buf)) > 0)
					{
						out.write(buf, 0, len);
					}
					out.closeEntry();
				}
				finally
				{
					if (in != null)
					{
						in.close();
					}
				}
			}
			ConsoleOut.println("[Completed]");
			out.close();
			return "SUCCESS";
		}
		catch (Exception e)
		{
			String homeDir = System.getProperty("server.home");
			Date today = Calendar.getInstance().getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
			String datenewformat = formatter.format(today);
			String logFileName = homeDir + "/logs/replication-" + datenewformat + ".txt";
			ConsoleOut.println("Error: " + e.getMessage() + "\nFor more details, see " + logFileName + " log file.");
			log.log(Level.INFO, e.getMessage(), e);
		}
		return "FAILURE";
	}
	public static boolean createPgsqlConf(String primaryServer, String secondaryServer) throws Exception
	{
		FileInputStream fs = null;
		try
		{
			primaryServer = getRemoteHost(primaryServer);
			secondaryServer = getRemoteHost(secondaryServer);
			String port = getMySQLPort();
			String home = System.getProperty("server.home");
			String serverport = getServerPort();
			String rubyrepConfFile = home + File.separator + "conf" + File.separator + "pmp_rr.conf";
			String pgsqlConfFile = home + File.separator + "pgsql" + File.separator + "data" + File.separator
				+ "pg_hba.conf";
			String primaryFileName = home + File.separator + "pgsql" + File.separator + "bin" + File.separator
				+ "Primary.conf";
			String primaryConf = home + File.separator + "pgsql" + File.separator + "bin" + File.separator
				+ "HAPrimary.conf";
			String lineBreak = "\n";
			// The three writers truncate their files as soon as they open, before any content is
			// written.
			BufferedWriter out1 = new BufferedWriter(new FileWriter(rubyrepConfFile));
			BufferedWriter out2 = new BufferedWriter(new FileWriter(primaryConf));
			BufferedWriter out3 = new BufferedWriter(new FileWriter(primaryFileName));
			out1.write("RR::Initializer::run do |config|\n");
			out1.write("  config.left = {\n");
			out1.write("    :adapter  => 'postgresql',\n");
			out1.write("    :database => 'PassTrix',\n");
			out1.write("    :username => 'postgres',\n");
			out1.write("    :password => '" + getDBPassword() + "',\n");
			out1.write("    :host     => '127.0.0.1',\n");
			out1.write("    :port     => '" + port + "',\n");
			out1.write("    :pg_params => '?ssl=true&sslfactory=org.postgresql.ssl.NonValidatingFactory'\n");
			out1.write("  }\n");
			out1.write("\n");
			out1.write("  config.right = {\n");
			out1.write("    :adapter  => 'postgresql',\n");
			out1.write("    :database => 'PassTrix',\n");
			out1.write("    :username => 'postgres',\n");
			out1.write("    :password => '" + getDBPassword() + "',\n");
			out1.write("    :host     => '" + primaryServer + "',\n");
			out1.write("    :port     => '" + port + "',\n");
			out1.write("    :pg_params => '?ssl=true&sslfactory=org.postgresql.ssl.NonValidatingFactory'\n");
			out1.write("  }\n");
			out1.write("\n");
			// Every table is synced except the five excluded below. In sync conflicts the right
			// side (primaryServer) wins, except in ptrx_highavailability, where the local side
			// wins. Replication conflicts go to the later change.
			out1.write("    config.include_tables /./\n");
			out1.write("    config.exclude_tables 'ptrx_resgrpnotifyactionlist'\n");
			out1.write("    config.exclude_tables 'seqgenstate'\n");
			out1.write("    config.exclude_tables 'mspseqgenstate'\n");
			out1.write("    config.exclude_tables 'discovereddomains'\n");
			out1.write("    config.exclude_tables 'Ptrx_AgentPingStatus'\n");
			out1.write("    config.options[:commit_frequency] = 50\n");
			out1.write("    config.options[:row_buffer_size] = 50\n");
			out1.write("    config.options[:replication_interval] = 1\n");
			out1.write("    config.options[:adjust_sequences] = true\n");
			out1.write("    config.options[:table_ordering] = true\n");
			out1.write("	config.options[:database_connection_timeout] = 60\n");
			out1.write("#log all types of sync events\n");
			out1.write("    config.options[:table_ordering] = :true\n");
			out1.write("    config.options[:sync_conflict_handling] = :right_wins\n");
			out1.write("    config.add_table_options 'ptrx_highavailability', :sync_conflict_handling => :left_wins\n");
			out1.write("#If there is a conflict then latest record will be updated. If timestamp is same then left wins. \n");
			out1.write("    config.options[:replicate_conflict_handling] = :later_wins\n");
			out1.write("end\n");
			out1.close();
			// pmp_rr.conf above always uses LF; only the two key=value files below take CRLF on
			// Windows.
			if (isWindows)
			{
				lineBreak = "\r\n";
			}
			out2.write("master_host=" + primaryServer);
			out2.write(lineBreak);
			out2.close();
			out3.write("master_host=" + primaryServer);
			out3.write(lineBreak);
			out3.write("master_port=" + port);
			out3.write(lineBreak);
			out3.write("port=" + port);
			out3.write(lineBreak);
			out3.write("sp=" + serverport);
			out3.write(lineBreak);
			out3.write("secondary_host=" + secondaryServer);
			out3.close();
			File f = new File(pgsqlConfFile);
			InputStreamReader in = null;
			BufferedReader br = null;
			StringBuffer sb = new StringBuffer();
			fs = new FileInputStream(f);
			in = new InputStreamReader(fs);
			br = new BufferedReader(in);
			// Loads pg_hba.conf into memory with every line ending turned into LF, and the whole
			// file is written back from this buffer.
			for (String textinLine = br.readLine(); textinLine != null; textinLine = br.readLine())
			{
				sb.append(textinLine + "\n");
			}
			// Matches, within one line because . does not cross a newline, any text with host,
			// then all, then postgres, then md5 in that order. Each such line is replaced by a
			// rule for the secondary's single address (/32).
			String textToReplace = "host.*all.*postgres.*.*md5";
			String textToReplaceWith = "";
			
			// A dotted IPv4 argument is used as it is; a host name is resolved to its address
			// first, so the rule always holds a numeric address.
			if(validateInput(IPADDRESS_PATTERN, secondaryServer)){
				textToReplaceWith = "host    all             postgres             " + secondaryServer + "/32            md5";
			}else{
				textToReplaceWith = "host    all             postgres             " + secondaryServer + "            md5\n\n";
				InetAddress addr = Address.getByName(secondaryServer);
				String secondaryIp = addr.getHostAddress();
				textToReplaceWith = "host    all             postgres             " + secondaryIp + "/32            md5";
			}
			String fileContent = sb.toString();
			Pattern r = Pattern.compile(textToReplace);
			Matcher m = r.matcher(fileContent);
			int count = 0;
			// Each match is fed back to replaceAll as a pattern, so every copy of that text is
			// replaced. If nothing matched, count stays 0 and the rule is appended, for example
			// host all postgres followed by the secondary's address with /32 and md5.
			while (m.find())
			{
				fileContent = fileContent.replaceAll(m.group(), textToReplaceWith);
				count++;
			}
			if (count == 0)
			{
				fileContent = fileContent + "\n" + textToReplaceWith + "\n";
			}
			// Overwrites pg_hba.conf with the edited buffer; its other lines keep their order.
			FileWriter fstream = new FileWriter(f);
			BufferedWriter outobj = new BufferedWriter(fstream);
			outobj.write(fileContent);
			outobj.close();
			br.close();
			in.close();
			return true;
		}
		catch (Exception e)
		{
			String homeDir = System.getProperty("server.home");
			Date today = Calendar.getInstance().getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
			String datenewformat = formatter.format(today);
			String logFileName = homeDir + "/logs/replication-" + datenewformat + ".txt";
			ConsoleOut.println("Error: " + e.getMessage() + "\nFor more details, see " + logFileName + " log file.");
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
		}
		finally
		{
			if (fs != null)
			{
				fs.close();
			}
		}
		return false;
	}
	/**
	 * Reverse lookup is on unless the reversedns.enable property is set to something other than
	 * "true". When it is on and an address is given, the method returns what reverseDns gives,
	 * which falls back to the input itself. When lookup is off or the input is null it returns an
	 * empty string. Lookups slower than 20 ms are logged at FINEST.
	 */
	public static String getRemoteHost(String ipAddress)
	{
		long st = System.currentTimeMillis();
		String hostName = "";
		String reversedns = System.getProperty("reversedns.enable");
		if(reversedns == null)
		{
		   reversedns = "true";
		}
		if(ipAddress != null && reversedns.equals("true"))
		{
			try
			{
				hostName = reverseDns(ipAddress);
				long timeTaken = System.currentTimeMillis() -st ;
				if(timeTaken > 20)
				{
					log.finest("::getRemoteHost:: Time Taken for resolving client host address via reversedns is "+timeTaken +" ms ");
				}
				return hostName;
			}   
			catch (Exception uhe)
			{
				log.log(Level.INFO, "Unknown Hostname for : "+ipAddress );
				log.log(Level.INFO, uhe.getMessage());
				log.log(Level.FINEST, uhe.getMessage(), uhe);
				log.finest("::getRemoteHost:: Exception occured while resolving client host address via reversedns & Time Taken "+(System.currentTimeMillis() -st) +" ms ");
				return ipAddress;
			}
		}
		return hostName;
	}
	/**
	 * Scans conf/server.xml line by line, under server.dir or else server.home. On any line
	 * containing clientAuth="false" or clientAuth="want" it takes the text between port=" and the
	 * next quote. The last such line wins, so port="9000" on that line gives 9000. With no such
	 * line, or when the file can't be read, it gives 7272.
	 */
	public static String getServerPort()
	{
		String home = System.getProperty("server.dir");
		if (home == null)
		{
			home = System.getProperty("server.home");
		}
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		DataInputStream dis = null;
		String record = null;
		String port = "7272";
		String fileName = home + File.separator + "conf" + File.separator + "server.xml";
		try
		{
			File f = new File(fileName);
			fis = new FileInputStream(f);
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
			while ((record = dis.readLine()) != null)
			{
				if (record.indexOf("clientAuth=\"false\"") > -1 || record.indexOf("clientAuth=\"want\"") > -1)
				{
					String[] mes = record.split("port=\"");
					if (mes != null)
					{
						record = mes[1];
						String[] Port = record.split("\"");
						if (Port != null)
						{
							port = Port[0];
						}
					}
				}
			}
		}
		catch (IOException e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return "7272";
		}
		finally
		{
			if (dis != null)
			{
				try
				{
					dis.close();
				}
				catch (IOException ioe)
				{
				}
			}
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException ioe)
				{
				}
			}
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException ioe)
				{
				}
			}
		}
		return port;
	}
	/**
	 * Reads the database port from the url line of database_params.conf: the text after localhost:
	 * up to the next "/". A properties file may store the colon escaped, as in
	 * localhost\:2345/..., in which case the first split finds nothing, the retry with the
	 * backslash form succeeds, and 2345 is returned. Any failure, including a url that doesn't
	 * name localhost, also gives 2345.
	 */
	public static String getMySQLPort()
	{
		String home = System.getProperty("server.dir");
		if (home == null)
		{
			home = System.getProperty("server.home");
		}
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		DataInputStream dis = null;
		String record = null;
		String port = "2345";
		String fileName = home + File.separator + "conf" + File.separator + "database_params.conf";
		try
		{
			File f = new File(fileName);
			fis = new FileInputStream(f);
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
			while ((record = dis.readLine()) != null)
			{
				if (record.startsWith("url=jdbc"))
				{
					String[] mes = record.split("localhost\\:");
					if (mes == null)
					{
						mes = record.split("localhost\\\\:");
					}
					else if (mes.length < 2)
					{
						mes = record.split("localhost\\\\:");
					}
					record = mes[1];
					String[] Port = record.split("/");
					port = Port[0];
				}
			}
		}
		catch (Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return "2345";
		}
		finally
		{
			if (dis != null)
			{
				try
				{
					dis.close();
				}
				catch (IOException ioe)
				{
				}
				if (bis != null)
				{
					try
					{
						bis.close();
					}
					catch (IOException ioe)
					{
					}
				}
				if (fis != null)
				{
					try
					{
						fis.close();
					}
					catch (IOException ioe)
					{
					}
				}
			}
		}
		return port;
	}
	/**
	 * Adds every file under dirObj recursively. Each entry is named by the canonical path after
	 * its last PMP folder segment (\PMP\ on Windows, /PMP/ elsewhere), so /x/PMP/mysql/data/f
	 * becomes mysql/data/f. A path with no such segment keeps its full absolute path as the name.
	 * listFiles gives null for a missing directory; that and any other error are rethrown as an
	 * IOException, which the pack builders turn into "FAILURE".
	 */
	public static void addDir(File dirObj, ZipOutputStream out) throws IOException
	{
		File[] files = dirObj.listFiles();
		byte[] tmpBuf = new byte[1024];
		FileInputStream in = null;
		try
		{
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isDirectory())
				{
					addDir(files[i], out);
				}
				else
				{
					String canonFile = files[i].getCanonicalPath();
					in = new FileInputStream(files[i]);
					if (isWindows)
					{
						String[] mes = canonFile.split("\\\\PMP\\\\");
						int mesLen = mes.length;
						out.putNextEntry(new ZipEntry(mes[mesLen - 1]));
					}
					else
					{
						String[] mes = canonFile.split("/PMP/");
						int mesLen = mes.length;
						out.putNextEntry(new ZipEntry(mes[mesLen - 1]));
					}
					int len;
					while ((len = in.read(tmpBuf)) > 0)
					{
						out.write(tmpBuf, 0, len);
					}
					out.closeEntry();
					in.close();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IOException(e);
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
		}
	}
	/**
	 * Same as addDir, but it leaves out any file whose path contains pg_hba.conf, postgresql.conf,
	 * postmaster.opts or postmaster.pid. Because this is a substring test, postgresql.conf.bak is
	 * left out too. Subdirectories go through addDir, so the filter applies only to files directly
	 * in the top directory.
	 */
	public static void addPgsqlDir(File dirObj, ZipOutputStream out) throws IOException
	{
		File[] files = dirObj.listFiles();
		byte[] tmpBuf = new byte[1024];
		FileInputStream in = null;
		try
		{
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isDirectory())
				{
					addDir(files[i], out);
				}
				else
				{
					String canonFile = files[i].getCanonicalPath();
					if (canonFile.indexOf("pg_hba.conf") == -1 && canonFile.indexOf("postgresql.conf") == -1
						&& canonFile.indexOf("postmaster.opts") == -1 && canonFile.indexOf("postmaster.pid") == -1)
					{
						in = new FileInputStream(files[i]);
						if (isWindows)
						{
							String[] mes = canonFile.split("\\\\PMP\\\\");
							int mesLen = mes.length;
							out.putNextEntry(new ZipEntry(mes[mesLen - 1]));
						}
						else
						{
							String[] mes = canonFile.split("/PMP/");
							int mesLen = mes.length;
							out.putNextEntry(new ZipEntry(mes[mesLen - 1]));
						}
						int len;
						while ((len = in.read(tmpBuf)) > 0)
						{
							out.write(tmpBuf, 0, len);
						}
						out.closeEntry();
						in.close();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IOException(e);
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
		}
	}
	/**
	 * Builds a PTR query with the org.xbill.DNS library: a.b.c.d becomes d.c.b.a.in-addr.arpa,
	 * which is sent through an ExtendedResolver. It takes the first answer's data and drops the
	 * trailing dot of the fully qualified name. Input that is not an address, a failed query or an
	 * empty answer all return the input unchanged.
	 */
	public static String reverseDns(String hostIp)
	{
		try
		{
			Resolver res = new ExtendedResolver();
			Name name = ReverseMap.fromAddress(hostIp);
			int type = Type.PTR;
			int dclass = DClass.IN;
			Record rec = Record.newRecord(name, type, dclass);
			Message query = Message.newQuery(rec);
			Message response = res.send(query);
			Record[] answers = response.getSectionArray(Section.ANSWER);
			if (answers.length == 0)
			{
				return hostIp;
			}
			String dnsName = answers[0].rdataToString();
			if (dnsName != null && dnsName.endsWith("."))
			{
				StringBuilder rDnsName = new StringBuilder(dnsName);
				dnsName = rDnsName.deleteCharAt(rDnsName.length() - 1).toString();
			}
			return dnsName;
		}
		catch (Exception e)
		{
			return hostIp;
		}
	}
	/**
	 * Returns the password property of database_params.conf exactly as stored, or null when the
	 * key is missing. A missing file throws to the caller.
	 */
	public static String getDBPassword() throws Exception
	{
		Properties prop = new Properties();
		String home = System.getProperty("server.home");
		String src = home + File.separator + "conf" + File.separator + "database_params.conf";
		prop.load(new FileInputStream(src));
		return prop.getProperty("password");
	}
	/**
	 * Pattern.matches needs the whole input to match, not just a part of it; a null input throws a
	 * NullPointerException.
	 */
	public static boolean validateInput(String patternStr, String inputString) {
        return Pattern.matches(patternStr, inputString);
    }
	/**
	 * Runs exe with the two arguments. It collects standard output lines, each prefixed with a
	 * newline and PBINFO:, then standard error lines prefixed with PBERROR:, and finally waits for
	 * the process to end. A start or read failure is printed, logged and rethrown to the caller.
	 */
	public static String processBuilderExec(String exe, String installPrompt, String wrapperConfFile) throws Exception
	{
		String[] arg = {
			exe, installPrompt, wrapperConfFile};
		String result = "";
		try
		{
			ProcessBuilder pb = new ProcessBuilder(arg);
			Process p = pb.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null)
			{
				result += "\nPBINFO: " + line;
			}
			in = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			while ((line = in.readLine()) != null)
			{
				result += "\nPBERROR: " + line;
			}
			p.waitFor();
		}
		catch (Exception exp)
		{
			ConsoleOut.println("Exception when running command " + exe + " " + installPrompt + " " + wrapperConfFile
				+ ". The exception is " + exp);
			log.log(Level.INFO, "Exception when running command " + exe + " " + installPrompt + " " + wrapperConfFile
				+ ". The exception is " + exp, exp);
			throw exp;
		}
		return result;
	}
	/**
	 * Runs bin/wrapper.exe -r with conf/wrapper.conf, using paths fixed at class load. The
	 * command's output is only logged, so a failed uninstall doesn't stop the caller.
	 */
	public static void uninstallPMP() throws Exception
	{
		ConsoleOut.print("\nUninstalling PMP Service ....");
		String wrapperExe = bin + "wrapper.exe";
		String wrapperConf = confFolder + "wrapper.conf";
		String result = processBuilderExec(wrapperExe, "-r", wrapperConf);
		log.log(Level.INFO, "PMP Service{PMPMODULES} uninstallation result : " + result);
		ConsoleOut.println("[Completed]");
	}
	/**
	 * Same -r pattern with fos.exe and fos-wrapper.conf from the fos folders. Unlike the others it
	 * prints nothing to the console.
	 */
	public static void uninstallFOS() throws Exception
	{
		String fosExe = fosbin + "fos.exe";
		String fosWrapper = fosconfFolder + "fos-wrapper.conf";
		String result = processBuilderExec(fosExe, "-r", fosWrapper);
		log.log(Level.INFO, "PMP Clustering Service{PMP or FOS} uninstallation result : " + result);
	}
	/**
	 * The -i counterpart of uninstallFOS; output is logged, not checked.
	 */
	public static void installFOS() throws Exception
	{
		ConsoleOut.print("Installing FOS Service ....");
		String fosExe = fosbin + "fos.exe";
		String fosWrapper = fosconfFolder + "fos-wrapper.conf";
		String result = processBuilderExec(fosExe, "-i", fosWrapper);
		log.log(Level.INFO, "PMP Clustering Service{PMP} installation result : " + result);
		ConsoleOut.println("[Completed]");
	}
	/**
	 * The -i counterpart of uninstallPMP, using the same wrapper.exe and wrapper.conf paths.
	 */
	public static void installPMP() throws Exception
	{
		ConsoleOut.print("Installing PMP Service ....");
		String wrapperExe = bin + "wrapper.exe";
		String wrapperConf = confFolder + "wrapper.conf";
		String result = processBuilderExec(wrapperExe, "-i", wrapperConf);
		log.log(Level.INFO, "PMP Service{PMP or PMPMODULES} installation result : " + result);
		ConsoleOut.println("[Completed]");
	}
	/**
	 * Opens a JDBC connection through the jTDS driver, using the url, username and password of
	 * database_params.conf. It returns true only if Ptrx_Configuration yields at least one row. A
	 * missing driver, a failed login, a missing table or an empty table all give false.
	 */
	public static boolean isMSSQLDatabaseInitialised() throws Exception
	{
		boolean isInitialized = false;
		Properties prop = new Properties();
		String home = System.getProperty("server.home");
		String src = home + File.separator + "conf" + File.separator + "database_params.conf";
		QueryUtil quObj = new QueryUtil();
		ResultSet rs = null;
		try
		{
			prop.load(new FileInputStream(src));
			String url = prop.getProperty("url");
			String userName = prop.getProperty("username");
			String pwd = prop.getProperty("password");
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			quObj.setConnection(DriverManager.getConnection(url, userName, pwd));
			String query = "SELECT TOP 1 CONFID from Ptrx_Configuration";
			rs = quObj.executeQuery(query);
			while (rs.next())
			{
				isInitialized = true;
			}
		}
		catch (Exception e)
		{
			log.log(Level.INFO, "Exception occured while checking whether DB is initilized or not" + e.getMessage(),
				e);
		}
		finally
		{
			quObj.safeClose(rs);
		}
		return isInitialized;
	}
	public static String getMSSQLDBHostName()
	{
		String dbHostName = "";
		try
		{
			Properties prop = new Properties();
			String home = System.getProperty("server.home");
			String src = home + File.separator + "conf" + File.separator + "database_params.conf";
			prop.load(new FileInputStream(src));
			String url = prop.getProperty("url");
			int temp;
			if (url.indexOf(";instance") != -1)
			{
				temp = url.indexOf(";instance");
			}
			else if (url.indexOf(";ssl") != -1)
			{
				temp = url.indexOf(";ssl");
			}
			else
			{
				temp = url.indexOf(";databaseName");
			}
			dbHostName = url.substring(url.indexOf(":sqlserver"), temp);
			dbHostName = dbHostName.replace("\\", "");
			dbHostName = dbHostName.substring(dbHostName.lastIndexOf("/") + 1);
			if (dbHostName.indexOf(":") != -1)
			{
				dbHostName = dbHostName.substring(0, dbHostName.lastIndexOf(":"));
			}
		}
		catch (Exception e)
		{
			log.log(Level.INFO, "Exception occured while try to retrieve DB Host Name from database-params.conf"
				+ e.getMessage(), e);
		}
		return dbHostName;
	}
	/**
	 * Does anything only on SQL Server, and only when PMPAPI gives a master key. It first tries to
	 * open the symmetric key by its certificate. Only if that fails does it open the master key
	 * with the password and try the symmetric key again. The key and certificate names come from
	 * the mssql configuration properties. All errors are logged and never thrown, and the
	 * QueryUtil is closed at the end.
	 */
	public static void openMasterSymmetricKey() throws Exception
	{
		if (PersistenceHandler.isMSSQL)
		{
			String masterKey = PMPAPI.getMSSQLMasterKey();
			if (masterKey == null)
			{
				return;
			}
			QueryUtil quObj = new QueryUtil();
			try
			{
				Properties mssqlProps = PersistenceInitializer.getConfigurationProps("mssql");
				String symmKeyName = mssqlProps.getProperty("symmetrickey.name");
				String certName = mssqlProps.getProperty("certificate.name");
				String symmQuery = "OPEN SYMMETRIC KEY " + symmKeyName + " DECRYPTION BY CERTIFICATE " + certName;
				try
				{
					quObj.execute(symmQuery);
					log.log(Level.FINEST, "Trying Symmetric Key Open success, so leaving MASTER KEY open");
				}
				catch (Exception e)
				{
					log.log(Level.INFO, "Error occurred while opening symmetric key : " + e.getMessage(), e);
					// The master key is needed only for this fallback. When the first attempt
					// succeeds, the master key is never opened here.
					String openMasterKeyQuery = "OPEN MASTER KEY DECRYPTION BY PASSWORD = '" + masterKey + "'";
					try
					{
						log
							.log(
								Level.FINEST,
								"Trying Symmetric Key open Failed, so going to open Master Key & then open symmetric key");
						quObj.execute(openMasterKeyQuery);
						quObj.execute(symmQuery);
					}
					catch (Exception ex)
					{
						log.log(Level.INFO, "Error occurred while opening master key and symmetric key"
							+ ex.getMessage(), ex);
					}
				}
			}
			catch (Exception e)
			{
				log.log(Level.INFO, "Exception occured while openMasterSymmetricKey : " + e.getMessage(), e);
			}
			finally
			{
				quObj.safeClose();
			}
		}
	}
}
