package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPAPIUtils {

	private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());
	private static ThreadLocal ipAddress = new ThreadLocal();

	public static boolean checkCertificate(X509Certificate cert, long userId)
	{
		X509Certificate cer=null;
		try
		{
			byte[] buf = getXmlRpcCertificate(userId);
		    InputStream in = new ByteArrayInputStream(buf);
		    CertificateFactory cf = CertificateFactory.getInstance("X.509");
		    cer = (X509Certificate) cf.generateCertificate(in);
		}
		catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
		// Returns false when no certificate is stored, decryption or parsing fails, or the stored
		// certificate differs from the presented one.
		return cer != null && cer.equals(cert);
	}

	public static boolean editUserRole(long userId, String oldRole, String newRole) throws Exception {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaAccount"));

		Column column = new Column("AaaAccount", "ACCOUNT_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaAccount", "LOGIN_ID");
		queryImpl.addSelectColumn(column);

		column = new Column("AaaLogin", "USER_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaLogin", "LOGIN_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaLogin", "NAME");
		queryImpl.addSelectColumn(column);

		column = new Column("AaaAuthorizedRole", "ACCOUNT_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaAuthorizedRole", "ROLE_ID");
		queryImpl.addSelectColumn(column);

		column = new Column("AaaRole", "ROLE_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("AaaRole", "NAME");
		queryImpl.addSelectColumn(column);

		Join join = new Join("AaaAccount", "AaaLogin", new String[] { "LOGIN_ID" }, 
				new String[] { "LOGIN_ID" }, Join.INNER_JOIN);
		queryImpl.addJoin(join);

		join = new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, 
				new String[] { "ACCOUNT_ID" }, Join.INNER_JOIN);
		queryImpl.addJoin(join);

		join = new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, 
				new String[] { "ROLE_ID" }, Join.INNER_JOIN);
		queryImpl.addJoin(join);

		Criteria criteria = new Criteria(new Column("AaaLogin","USER_ID"), userId, QueryConstants.EQUAL);
		queryImpl.setCriteria(criteria);

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);

		// The role is left unchanged and false is returned when either role is null or both are
		// equal.
		if(oldRole == null || newRole == null || newRole.equals(oldRole)) {
			return false;
		}

		Long roleId = AuthUtil.getRoleId(newRole);

		// Only the first authorized-role row of the account is switched to the new role.
		Row row = dObj.getFirstRow("AaaAuthorizedRole");
		row.set("ROLE_ID", roleId);
		dObj.updateRow(row);
		PersistenceHandler.persistence.update(dObj);

		UserUtils.authorizedAdminRemoveCheck(userId, roleId);

		return true;
	}

	public static void addUserKey(byte[] publicKey, long userId) throws Exception {
		
		String userName = PMPUtils.getUserName(userId);
		String homeDir = System.getProperty("server.dir");
		String filePrefix = homeDir+File.separator+"sshd"+File.separator;
		if(MSPUtil.isMSPEnabled){
			long orgId = OrganizationUtil.getInstance().getOrganizationIdWhereUserBelongs(userId);
			// Organization 1 keeps keys directly under sshd, while other organizations get a
			// subfolder named by id. deleteUserKey builds the same prefix, so the two must stay in
			// step.
			if(orgId != 1)
			{
				filePrefix += orgId+File.separator;
			}
		}
		// A null key writes nothing and creates no folders.
		if(publicKey!=null){
			String fileName = filePrefix+userName+File.separator+".ssh";
			File keyFile = new File(fileName);
			if(!keyFile.exists()){
				keyFile.mkdirs();
			}
			keyFile = new File(filePrefix+userName+File.separator+".ssh"+File.separator+"authorized_keys");
			// Before writing, the authorized_keys path must resolve inside the user's .ssh folder.
			// A refusal is audited and throws.
			if(!com.adventnet.passtrix.security.PMPCodeViolationCheck.isFileAccessAllowed(fileName, keyFile.getPath(), false))
			{
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				PersistenceHandler.userAudit("System", loginUser, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting user key "+keyFile.getPath());
				throw new Exception("Tried to access unauthorized files while deleting user key "+keyFile.getPath());
			}
			// FileOutputStream truncates, so any existing authorized_keys content is replaced by
			// this key.
			OutputStream out = new FileOutputStream(keyFile);
			out.write(publicKey);
			out.close();
		}
	}

	public static void deleteUserKey(long userId) throws Exception {
		String homeDir = System.getProperty("server.dir");
		String userName = PMPUtils.getUserName(userId);
		String filePrefix = homeDir+File.separator+"sshd"+File.separator;
		if(MSPUtil.isMSPEnabled){
			long orgId = OrganizationUtil.getInstance().getOrganizationIdWhereUserBelongs(userId);
			if(orgId != 1){
				filePrefix += orgId+File.separator;
			}
		}
		String fileName = filePrefix+userName;
		File userDir = new File(fileName);
		File dir = new File(filePrefix);
		// Nothing is deleted when either the sshd prefix or the user's folder is absent.
		if (dir.exists()){
			if (userDir.exists()) 
				deleteDir(userDir,filePrefix);
		}
	}

	public static String executeCommand(String cmd, String userName, String ipAddress) throws Exception
	{
		if(cmd == null)
		{
			return I18NUserUtil.getMsg("java.PMPAPIUtils.rnCommands_allowed_are_CREATE_RESET_LOCAL");
		}

		boolean xssWhiteListError = false;
		boolean xssBlackListError = false;

		if(cmd != null)
		{
			xssWhiteListError = ClientUtil.isWhiteListed(cmd);
			xssBlackListError = ClientUtil.isBlackListed(cmd);
		}

		// The command is parsed only when both content checks return false. Otherwise the attempt
		// is audited and a harmful-content message is returned instead.
		if( xssWhiteListError==false && xssBlackListError==false)
		{
			// Splits on " --", so the first token is the operation and each later token is an
			// option. For example, "RESET_LOCAL --resource=web --account=admin" gives operation
			// RESET_LOCAL, resource "web" and account "admin". A value that itself contains " --"
			// is cut at that point.
			String[] tokens = cmd.split(" --");
			String operationType = null;
			String resourceName = "";
			String userAccount = "";
			String newPassword = "";
			String notes = "";
			String resourceType = "";
			String reason = "";
			String helpdeskReqId = "";

			if(tokens != null){
				for(int i=0; i<tokens.length; i++)
				{
					if(i==0)
					{
						operationType = tokens[i].trim();
						continue;
					}
					else if(tokens[i].trim().indexOf("resource=") != -1)
					{
						String[] value = tokens[i].split("resource=");
						if(value != null && value.length > 1)
						{
							resourceName = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("account=") != -1)
					{
						String[] value = tokens[i].split("account=");
						if(value != null && value.length > 1)
						{
							userAccount = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("newpassword=") != -1)
					{
						String[] value = tokens[i].split("newpassword=");
						if(value != null && value.length > 1)
						{
							newPassword = value[1].trim();
						}
					}

					else if(tokens[i].trim().indexOf("notes=") != -1)
					{
						String[] value = tokens[i].split("notes=");
						if(value != null && value.length > 1)
						{
							notes = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("resourcetype=") != -1)
					{
						String[] value = tokens[i].split("resourcetype=");
						if(value != null && value.length > 1)
						{
							resourceType = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("reason=") != -1)
					{
						String[] value = tokens[i].split("reason=");
						if(value != null && value.length > 1)
						{
							reason = value[1].trim();
						}
					}
					else if(tokens[i].trim().indexOf("ticketid=") != -1)
					{
						String[] value = tokens[i].split("ticketid=");
						if(value != null && value.length > 1)
						{
							helpdeskReqId = value[1].trim();
						}
					}
				}
			}
			String message = "";
			if(operationType != null && operationType.equalsIgnoreCase("RETRIEVE"))
			{
				Map resultMap = retrieve(resourceName, userAccount, reason, helpdeskReqId, userName, ipAddress);
				message = (String)resultMap.get("message");
			}
			else if(operationType != null && operationType.equalsIgnoreCase("RESET_LOCAL"))
			{
				// Modifying operations are refused on a slave instance, while RETRIEVE is still
				// allowed there.
				if(ClientUtil.isSlave)
				{
					return I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
				}
				// An empty or absent newpassword selects the overload that takes no password.
				if(newPassword != null && (!newPassword.equals("")))
				{
					Map resultMap = reset(resourceName, userAccount, newPassword, reason, userName, ipAddress, false, helpdeskReqId);
					message = (String)resultMap.get("message");
				}
				else
				{
					Map resultMap = reset(resourceName, userAccount, reason,  userName, ipAddress, false, helpdeskReqId);
					message = (String)resultMap.get("message");
				}
			}
			else if(operationType != null && operationType.equalsIgnoreCase("RESET_REMOTE"))
			{
				if(ClientUtil.isSlave)
				{
					return I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
				}
				if(newPassword != null && (!newPassword.equals("")))
				{
					Map resultMap = reset(resourceName, userAccount,newPassword, reason, userName, ipAddress, true, helpdeskReqId);
					message = (String)resultMap.get("message");
				}
				else
				{
					Map resultMap = reset(resourceName, userAccount, reason, userName, ipAddress, true, helpdeskReqId);
					message = (String)resultMap.get("message");
				}
			}
			else if(operationType != null && operationType.equalsIgnoreCase("CREATE"))
			{
				if(ClientUtil.isSlave)
				{
					return I18NUserUtil.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
				}

				Map resultMap = createResource(resourceName,resourceType,userAccount,newPassword, notes, userName, ipAddress);
				message = (String)resultMap.get("message");
			}
			else
			{
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.rnCommands_allowed_are_CREATE_RESET_LOCAL");
			}
			return message;
		}
		else
		{
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+cmd);
			return I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in");
		}		

	}

	public static boolean isCliUserExists(String userName) throws Exception {
		long userId = PersistenceHandler.getUserId(userName);
		boolean isExists= false;
		isExists = isCliUserExists(userId);
		return isExists;
	}

	public static boolean isCliUserExists(long userId) throws Exception {
		boolean isExists = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CLIUser", "USER_ID", (Object)userId);
		// True only when at least one Ptrx_CLIUser row exists for this user id.
		if(dataObj.containsTable("Ptrx_CLIUser")){
			isExists = true;
		}
		return isExists;
	}

	public static byte[] getXmlRpcCertificate(long userId) throws Exception
	{
		byte[] xmlrpcCert=null;
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet dataSet = null;
		String query=null;
		if(PersistenceHandler.isMSSQL)
			query="select CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";
		else if(PersistenceHandler.isPGSQL)
		{
			// Here the CERTIFICATE column is decrypted in SQL with the enterprise info as key. The
			// key must be added to params before the user id to match placeholder order. The MSSQL
			// query takes only the user id.
			query="select  decryptsblob(CERTIFICATE,?) AS CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";
			params.add(PMPUtils.getEnterpriseInfo());
		}
		else
		{
			query="select  AES_DECRYPT(CERTIFICATE,?) AS CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";
			params.add(PMPUtils.getEnterpriseInfo());
		}
		params.add(userId);

		try {
			dataSet = quObj.executeQuery(query,params);
			// If several rows match, the last one wins. The result is null when no row exists.
			while(dataSet.next()) {
				xmlrpcCert = dataSet.getBytes("CERTIFICATE");
			}
		} catch (Exception exc) {
			log.log(Level.FINEST,exc.getMessage(),exc);
			// On a query or read failure the error is logged only, and whatever was read so far is
			// returned, usually null.
			return xmlrpcCert;
		} finally{
			quObj.safeClose(dataSet);
		}
		return xmlrpcCert;
	}

	public static void deleteDir(File directory,String homeDir) throws Exception {
		// Each entry must lie within the path passed as homeDir. On recursion a directory's own
		// path becomes the allowed root for its children. Any refusal is audited and aborts with
		// an exception.
		if(com.adventnet.passtrix.security.PMPCodeViolationCheck.isFileAccessAllowed(homeDir, directory.getAbsolutePath(), false, false))
		{
			if(directory.isDirectory())
			{
				String files[] = directory.list();
				// Children are removed before the directory itself, because File.delete does not
				// remove a non-empty directory.
				for(int i=0;i<files.length;i++)
				{
					deleteDir(new File(directory,files[i]),directory.getAbsolutePath());
				}
			}
			directory.delete();
		}
		else
		{
			String userName = AuthUtil.getUserCredential().getLoginName();
			String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting User specific key folder.");
			throw new Exception("Tried to access unauthorized files while deleting User specific key folder.");
		}
	}


	public static String  isCliUserExists(String userName, String remoteHost) throws Exception
	{
		long userId = PersistenceHandler.getUserId(userName);
		return isCliUserExists(userId, userName,remoteHost);
	}

	public static String isCliUserExists(long userId, String userName, String remoteHost) throws Exception {
		remoteHost = ClientUtil.getRemoteHost(remoteHost);
		String message = "";
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CLIUser", "USER_ID", (Object)userId);
		if(dataObj.containsTable("Ptrx_CLIUser"))
		{
			Row row = dataObj.getFirstRow("Ptrx_CLIUser");
			String dnsName = (String)row.get("DNSNAME");
			Boolean isRestAPIUser = (Boolean) row.get("ISRESTAPIENABLED");
			boolean ipFlag = false;
			// A case-insensitive name match succeeds without any lookup. Otherwise both sides are
			// resolved to addresses.
			if(dnsName != null && remoteHost != null && dnsName.equalsIgnoreCase(remoteHost))
			{
				ipFlag = true;
			}
			else
			{
				InetAddress dnsIp = null;
				InetAddress remoteIp = null;
				remoteIp = InetAddress.getByName(remoteHost);
				// A comma-separated list of allowed hosts is honoured only for REST API users and
				// only when restapi.hostname.csv is "true".
				if(isRestAPIUser && "true".equals(System.getProperty("restapi.hostname.csv")))
				{
					String[] dns = dnsName.split(",");
					for (int i = 0; i < dns.length; i++) 
					{
						dnsName = dns[i];
						try{
							dnsIp = InetAddress.getByName(dnsName);
							// A host matches on equal names, equal resolved addresses, or when
							// both resolve to loopback. A lookup failure for one entry is logged
							// and the next entry is tried.
							if((dnsName != null && remoteHost != null && dnsName.equalsIgnoreCase(remoteHost)) || (dnsIp != null && remoteIp != null && dnsIp.equals(remoteIp)) || (remoteIp.isLoopbackAddress() && dnsIp.isLoopbackAddress()))
							{
								ipFlag = true;
								break;
							}
						}catch (Exception ex){
							log.log(Level.INFO, ex.getMessage());
						}
					}
				}
				else
				{
					try{
						dnsIp = InetAddress.getByName(dnsName);
						if((dnsIp != null && remoteIp != null && dnsIp.equals(remoteIp)) || (remoteIp.isLoopbackAddress() && dnsIp.isLoopbackAddress()))
						{
							ipFlag = true;
						}
					}catch (Exception ex){
						log.log(Level.INFO, ex.getMessage());
					}	
				}
			}
			if(ipFlag){
				message = "SUCCESS";
			}else{
				// On failure, the normalized remote host is appended to the message.
				message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_User__userName_from",userName) + remoteHost;
			}
		}
		else
		{
			// Reached when the user has no Ptrx_CLIUser row.
			message = I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_User__userName",userName);
		}
		return message;
	}

	public static boolean proxySettings(boolean directConection, String proxyServer, long proxyPort, String proxyUser, String proxyPassword)
	{
		try
		{

			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ProxySettings");
			// With a direct connection only the flag is written, and the stored proxy server,
			// port, user and password stay as they were.
			if(!directConection)
			{
				query.setUpdateColumn("PROXY_SERVER",proxyServer);
				query.setUpdateColumn("PROXY_PORT", proxyPort);
				query.setUpdateColumn("USERNAME", proxyUser);
				// the masked placeholder means the stored password is kept unchanged
				if(!"********".equals(proxyPassword))

					query.setUpdateColumn("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(proxyPassword));
			}
			query.setUpdateColumn("DIRECT_CONNECTION", directConection);

			// The update has no criteria, so it applies to every Ptrx_ProxySettings row.
			PersistenceHandler.persistence.update(query);
			return true;
		}
		catch(Exception e)
		{
			// Any failure is logged and reported as false, with no exception thrown.
			log.log(Level.FINEST,e.getMessage(),e);
			return false;
		}
	}
}
