package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.persistence.DataObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PMPAPIUtils {
	private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());

	private static ThreadLocal username = new ThreadLocal();

	private static ThreadLocal ipAddress = new ThreadLocal();

	/**
	 * Method used to read the SSHD server port of the master from the
	 * configuration table
	 *
	 * @return the configured SSHD server port
	 * @exception Exception
	 *                if the value cannot be read or parsed
	 */
	public static int getSSHDServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null));
		return port;
	}

	/**
	 * Method used to store the SSHD server port of the master, only when the
	 * edition supports the password management API
	 *
	 * @param port
	 *            the SSHD server port of the master
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSSHDServerPort(String port) throws Exception {
		Roles.FeatureRole feat = Roles.FeatureRole.get("PasswordManagementAPI");
		if (feat.isEditionSupported()) {
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, "SSHDSERVERPORT", 0);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", port);
			PersistenceHandler.persistence.update(query);
		}
	}

	/**
	 * Method used to read the XMLRPC server port of the master from the
	 * configuration table
	 *
	 * @return the configured XMLRPC server port
	 * @exception Exception
	 *                if the value cannot be read or parsed
	 */
	public static int getXMLRPCServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "XMLRPCSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null));
		return port;
	}

	/**
	 * Method used to store the XMLRPC server port of the master
	 *
	 * @param port
	 *            the XMLRPC server port of the master
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setXMLRPCServerPort(String port) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "XMLRPCSERVERPORT", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", port);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Method used to get the status of SSHD server in master
	 *
	 * @return the configured SSHD server status
	 * @exception Exception
	 *                if the value cannot be read
	 */
	public static String getSSHDServerStatus() throws Exception {
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERSTATUS", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		String status = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		return status;
	}

	/**
	 * Method used to store the status of SSHD server in master
	 *
	 * @param status
	 *            the status of SSHD server in master
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSSHDServerStatus(String status) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SSHDSERVERSTATUS", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", status);
		PersistenceHandler.persistence.update(query);
	}
	
	public static void shutdownSSHD() throws Exception {
		
		PMPSSHD instance = PMPSSHD.getInstance();
		if(instance != null) {
			instance.shutdownNow(false, 0L);
		}
		PMPSSHD.setInstance();
		
	}

	/**
	 * Method used to read the SSHD server port of the slave from the
	 * configuration table
	 *
	 * @return the configured SSHD server port of the slave
	 * @exception Exception
	 *                if the value cannot be read or parsed
	 */
	public static int getSecSSHDServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECSSHDSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null));
		return port;
	}

	/**
	 * Method used to store the SSHD server port of the slave, only when the
	 * edition supports the password management API
	 *
	 * @param port
	 *            the SSHD server port of the slave
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSecSSHDServerPort(String port) throws Exception {
		Roles.FeatureRole feat = Roles.FeatureRole.get("PasswordManagementAPI");
		if (feat.isEditionSupported()) {
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, "SECSSHDSERVERPORT", 0);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", port);
			PersistenceHandler.persistence.update(query);
		}
	}

	/**
	 * Method used to read the XMLRPC server port of the slave from the
	 * configuration table
	 *
	 * @return the configured XMLRPC server port of the slave
	 * @exception Exception
	 *                if the value cannot be read or parsed
	 */
	public static int getSecXMLRPCServerPort() throws Exception {
		int port = 0;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECXMLRPCSERVERPORT", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		port = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null));
		return port;
	}

	/**
	 * Method used to store the XMLRPC server port of the slave
	 *
	 * @param port
	 *            the XMLRPC server port of the slave
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSecXMLRPCServerPort(String port) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECXMLRPCSERVERPORT", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", port);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Method used to get the status of SSHD server in slave
	 *
	 * @return the configured SSHD server status of the slave
	 * @exception Exception
	 *                if the value cannot be read
	 */
	public static String getSecSSHDServerStatus() throws Exception {
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECSSHDSERVERSTATUS", 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		String status = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		return status;
	}

	/**
	 * Method used to store the status of SSHD server in slave
	 *
	 * @param status
	 *            the status of SSHD server in slave
	 * @exception Exception
	 *                if the update fails
	 */
	public static void setSecSSHDServerStatus(String status) throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SECSSHDSERVERSTATUS", 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", status);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Method used to replace the port of the client authenticated connector in
	 * server.xml and store it as the XMLRPC server port
	 *
	 * @param port
	 *            the new XMLRPC server port
	 */
	public static void updateServerXml(String port) {
		String home = System.getProperty("server.dir");
		if (home == null) {
			home = System.getProperty("server.home");
		}
		String fileName = home + File.separator + "conf" + File.separator + "server.xml";
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String line = null, authPort = null;
			String[] mes = null;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				if (line.contains("clientAuth=\"true\"")) {
					mes = line.split("port=\"");
					if (mes != null) {
						String[] Port = mes[1].split("\"");
						if (Port != null) {
							authPort = Port[0];
						}
					}
					line = mes[1].replace(authPort, port);
					line = mes[0] + "port=\"" + line;
					sb = sb.append(line);
					sb = sb.append("\n");
				} else {
					sb = sb.append(line);
					sb = sb.append("\n");
				}
			}
			br.close();
			String str = sb.toString();
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
			bw.write(str);
			bw.close();
			if (ClientUtil.isSlave) {
				PMPAPIUtils.setSecXMLRPCServerPort(port);
			} else {
				PMPAPIUtils.setXMLRPCServerPort(port);
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

	}

	/**
	 * 
	 * Method used to create JAVA_API.conf file
	 * 
	 * @return true if the file (JAVA_API.conf) created successfully otherwise
	 *         false.
	 */
	public static boolean CreateJavaWrapperConf(String port) throws Exception {
		String serverName = AuthUtil.getLocalHostName();
		String home = System.getProperty("server.dir");

		try {
			String fileName = home + File.separator + "agent" + File.separator + "JAVA_API.conf";
			String secName = null;
			if (!PersistenceHandler.isMSSQL) {
				secName = HAUtils.getMasterName();
			} else {
				ArrayList al = HAUtils.getMSSQLServerDetails(false);
				if (al != null && !al.isEmpty()) {
					secName = (String) al.get(0);
				}
			}
			if (secName == null) {
				secName = "";
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			out.write("ServerName=" + serverName);
			out.write("\n\r");
			out.write("ServerPort=" + port);
			out.write("\n\r");
			out.write("SecondaryServerName=" + secName);
			out.write("\n\r");
			out.write("SecondaryServerPort=7070");
			out.write("\n\r");
			out.write("KeyStorePath=");
			out.write("\n\r");
			out.write("KeyStorePassword=");
			out.write("\n\r");
			out.close();
		} catch (IOException e) {
			// Handle a FileWriter exception
			System.out.println("IOException:");
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * 
	 * Method is used to create JavaWrapper.zip file and read the content from
	 * JAVA_API.conf, PMPAPIExample.java, PMPAPIExample.class,
	 * commons-logging-1.1.jar, PasswordManagerPro.jar, ws-commons-util-1.0.2.jar,
	 * xmlrpc-client-3.1.3.jar, xmlrpc-common-3.1.3.jar, the javadocs and
	 * API_README.txt.
	 * 
	 * @return fileName JavaWrapper.zip if the zip file is created successfully
	 *         otherwise FAILURE.
	 * @exception Exception
	 *                if the zip stream cannot be closed
	 */
	public static String CreateJavaWrapperZip() throws Exception {
		ZipOutputStream out = null;
		try {
			String home = System.getProperty("server.dir");
			String zipFileName = null;
			String fileName = "JavaWrapper.zip";
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "commons-logging-1.1.jar", home
					+ File.separator + "agent" + File.separator + "commons-logging-1.1.jar");
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "PasswordManagerPro.jar", home
					+ File.separator + "agent" + File.separator + "PasswordManagerPro.jar");
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "ws-commons-util-1.0.2.jar", home
					+ File.separator + "agent" + File.separator + "ws-commons-util-1.0.2.jar");
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "xmlrpc-client-3.1.3.jar", home
					+ File.separator + "agent" + File.separator + "xmlrpc-client-3.1.3.jar");
			PMPAPIUtils.copyfile(home + File.separator + "lib" + File.separator + "xmlrpc-common-3.1.3.jar", home
					+ File.separator + "agent" + File.separator + "xmlrpc-common-3.1.3.jar");
			ArrayList files = new ArrayList();
			zipFileName = home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
					+ File.separator + fileName;
			files.add(home + File.separator + "agent" + File.separator + "JAVA_API.conf");
			files.add(home + File.separator + "agent" + File.separator + "PMPAPIExample.java");
			files.add(home + File.separator + "agent" + File.separator + "PMPAPIExample.class");
			files.add(home + File.separator + "agent" + File.separator + "commons-logging-1.1.jar");
			files.add(home + File.separator + "agent" + File.separator + "PasswordManagerPro.jar");
			files.add(home + File.separator + "agent" + File.separator + "ws-commons-util-1.0.2.jar");
			files.add(home + File.separator + "agent" + File.separator + "xmlrpc-client-3.1.3.jar");
			files.add(home + File.separator + "agent" + File.separator + "xmlrpc-common-3.1.3.jar");
			byte[] buf = new byte[1024];
			out = new ZipOutputStream(new FileOutputStream(zipFileName));
			int size = files.size();
			for (int i = 0; i < size; i++) {
				FileInputStream in = null;
				try {
					String file = (String) files.get(i);
					in = new FileInputStream(file);

					out.putNextEntry(new ZipEntry("JavaWrapper" + File.separator + "lib" + File.separator
							+ file.substring(file.lastIndexOf(File.separator) + 1)));
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					if (in != null) {
						in.close();
					}

				}
			}
			out = PMPAPIUtils.zipDirectory(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
					+ File.separator + "help" + File.separator + "javadocs" + File.separator, out);
			String file = home + File.separator + "agent" + File.separator + "API_README.txt";
			FileInputStream in = new FileInputStream(file);
			try {
				out.putNextEntry(new ZipEntry("JavaWrapper" + File.separator + "API_README.txt"));
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
			} finally {
				in.close();

			}
			return fileName;
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return "FAILURE";
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public static ZipOutputStream zipDirectory(String sourceDir, ZipOutputStream zos) {
		try {
			File zipDir = new File(sourceDir);
			String[] dirList = zipDir.list();
			byte[] readBuffer = new byte[2156];
			int bytesIn = 0;

			for (int i = 0; i < dirList.length; i++) {
				File f = new File(zipDir, dirList[i]);
				if (f.isDirectory()) {
					String filePath = f.getPath();
					PMPAPIUtils.zipDirectory(filePath, zos);
					continue;
				}
				String file = f.toString();
				FileInputStream fis = new FileInputStream(f);
				try {
					ZipEntry anEntry = new ZipEntry("JavaWrapper" + File.separator
							+ file.substring(file.lastIndexOf("javadocs" + File.separator)));
					zos.putNextEntry(anEntry);
					while ((bytesIn = fis.read(readBuffer)) != -1) {
						zos.write(readBuffer, 0, bytesIn);
					}
				} finally {
					if (fis != null) {
						fis.close();
					}
				}
			}
			return zos;
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	public static void copyfile(String srcFile, String destFile) {
		try {
			File f1 = new File(srcFile);
			File f2 = new File(destFile);
			InputStream in = new FileInputStream(f1);
			OutputStream out = new FileOutputStream(f2);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		} catch (IOException e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
	}

	public static String getIpAddress() {
		return (String) ipAddress.get();
	}

	public static void setIpAddress(String ipAddress) {
		PMPAPIUtils.ipAddress.set(ipAddress);
	}

	public static String getUsername() {
		return (String) username.get();
	}

	public static void setUsername(String username) {
		PMPAPIUtils.username.set(username);
	}

	private static ThreadLocal errorMessage = new ThreadLocal();

	public static String getErrorMessage() {
		return (String) errorMessage.get();
	}

	public static void setErrorMessage(String errorMessage) {
		PMPAPIUtils.errorMessage.set(errorMessage);
	}

	public static String ocspValidate(X509Certificate certificate) {
		try {
			ArrayList proxyDetails = ProxyServerUtil.getProxyServerDetails();
			boolean isDirectConnectionToInternet = Boolean.valueOf(proxyDetails.get(0).toString()).booleanValue();
			String proxyHost = "", proxyPort = "", proxyUsername = "", proxyPassword = "";

			proxyHost = proxyDetails.get(1).toString();
			if (!proxyDetails.get(2).toString().equals("0")) {
				proxyPort = proxyDetails.get(2).toString();
			}
			proxyUsername = proxyDetails.get(3).toString();
			if (proxyDetails.get(4) != null) {
				proxyPassword = proxyDetails.get(4).toString();
			}
			boolean isPMPAccount = PMPReportUtils.isPMPAccountForMail(new Long(5L));
			Hashtable credetialDetails = PMPReportUtils.getMailSettingCredential(new Long(5L));
			if (isPMPAccount) {
				int credetialDetailsSize = credetialDetails.size();
				Long accId = new Long(0L);
				if (credetialDetailsSize != 0) {
					accId = (Long) credetialDetails.get("ACCOUNTID");
				}
				proxyUsername = PMPUtils.getAccountName(new Long(accId.longValue()));
				proxyPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accId.longValue())));
			}
			if (!isDirectConnectionToInternet) {
				System.setProperty("http.proxyHost", proxyHost);
				System.setProperty("http.proxyPort", proxyPort);
				if (!proxyUsername.equals("") && !proxyPassword.equals("")) {
					System.setProperty("http.proxyUser", proxyUsername);
					System.setProperty("http.proxyPassword", proxyPassword);
				}
			}
			
			Security.setProperty("ocsp.enable", "true");
			CertPath cp = null;
			Vector certs = new Vector();
			certs.add(certificate);
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			cp = cf.generateCertPath(certs);
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			String password = ClientUtil.getTrustStorePassword();
			String home = System.getProperty("server.dir");
			if (home == null) {
				home = System.getProperty("server.home");
			}
			String trustStoreFile = home + File.separator + ClientUtil.getTrustStore();
			FileInputStream fis = new FileInputStream(trustStoreFile);
			keyStore.load(fis, password.toCharArray());
			fis.close();
			PKIXParameters params = new PKIXParameters(keyStore);
			params.setRevocationEnabled(true);
			CertPathValidator pathValidator = CertPathValidator.getInstance("PKIX");
			pathValidator.validate(cp, params);
			return "SUCCESS";
		} catch (CertPathValidatorException e) {
			String errMessage = e.getMessage();
			if (errMessage != null
					&& (errMessage.equals("Must specify the location of an OCSP Responder")
							|| errMessage.equals("Cannot find the location of the OCSP Responder") || errMessage
							.endsWith("Certificate does not specify OCSP responder"))) {
				// The certificate names no OCSP responder, so revocation
				// cannot be checked and the certificate is accepted
				return "SUCCESS";
			}
			log.log(Level.FINEST, e.getMessage(), e);
			return e.getMessage();
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return e.getMessage();
		}
	}

	public static void updateClientAuth(String clientAuthVal) {
		String home = System.getProperty("server.dir");
		if (home == null) {
			home = System.getProperty("server.home");
		}
		String fileName = home + File.separator + "conf" + File.separator + "server.xml";
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String line = null, auth = null;
			String[] mes = null;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				if (line.contains("clientAuth=\"false\"") || line.contains("clientAuth=\"want\"")) {
					mes = line.split("clientAuth=\"");
					if (mes != null) {
						String[] Port = mes[1].split("\"");
						if (Port != null) {
							auth = Port[0];
						}
					}
					line = mes[1].replace(auth, clientAuthVal);
					line = mes[0] + "clientAuth=\"" + line;
					sb = sb.append(line);
					sb = sb.append("\n");
				} else {
					sb = sb.append(line);
					sb = sb.append("\n");
				}
			}
			br.close();
			String str = sb.toString();
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
			bw.write(str);
			bw.close();
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
	}
}
