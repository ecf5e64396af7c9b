package com.adventnet.passtrix.discovery;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.RemotePasswordSync;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.remote.esxi.ESXiPasswordReset;
import com.adventnet.passtrix.remote.mssql.MSSQLPasswordReset;
import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.remote.oracle.OraclePasswordReset;
import com.adventnet.passtrix.remote.pgsql.PostgreSQLPasswordReset;
import com.adventnet.passtrix.remote.sybase.SyBasePasswordReset;
import com.adventnet.passtrix.utils.I18NUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This util class contains methods to perform account discovery 
 * operations on resources.
 */
public class DiscoveryUtils {
    
        private static Logger log = Logger.getLogger(DiscoveryUtils.class
			.getName());
 
	/**
	 * This method will discover user accounts on a resource.
	 * 
	 * @param resourceId
	 *            Long
	 * @param syncType
	 *            String
	 * @param osType
	 *            String
	 * @param userName
	 *            String
	 * @param ipAddress
	 *            String
	 * @param isInstant
	 *            boolean
	 * @param isPasswdReset
	 *            boolean
	 * @return Hashtable
	 */
	public static Hashtable discoverUserAccounts(Long resourceId, String syncType, String osType, String userName, String ipAddress, boolean isInstant, boolean isPasswdReset) {
                // The starting table is empty, and each branch below either replaces it or adds to
                // it.
                Hashtable hash =new Hashtable();
		try {
                        // This audit entry is written before any sync is tried, so every call
                        // records a discovery attempt even when the outcome audit below records a
                        // failure.
                        PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscovery, I18NUtil.getMsg("java.AccountDiscovery.Added"));                     
			if (syncType.equals("windows")) {
								String resourceName = PersistenceHandler.getResourceName(resourceId);
								String domainName = getDomainName(resourceId);
								// Step1: Checking for Active Directory Sync
								if (domainName != null && !domainName.trim().equals("")) {
										Hashtable resHash = getDomainDetails(domainName);
										String loginName = (String) resHash.get("LOGINNAME");
										String password = (String) resHash.get("PASSWORD");
										hash = ProcessUtil.addAccountSync(userName, domainName, resourceName,ipAddress, loginName, password, isPasswdReset);
								}
								String status = (String) hash.get("STATUS");
								// Step2: Checking for Local Win Sync
								if (status==null || (status != null && status.equals("FAILURE"))) {
										Long accountId = ResourceUtils.isWinPasswordSyncConfigured(resourceId);
										if (accountId != null) {
												String resName = resourceName;
												if (ClientUtil.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", resourceName)) {
														resName = "";	
												} 
												String loginName = PMPUtils.getAccountName(accountId);
												String password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
												hash = ProcessUtil.addAccountSync(userName, resName, resourceName, ipAddress, loginName, password, isPasswdReset);
										}	
								}
								status = (String) hash.get("STATUS");
								// Step3: Falling back to an active one way agent
								if ((status==null || (status != null && status.equals("FAILURE"))) && (AgentPasswordResetHandler.getIsOneWayAgent(resourceName) && AgentPasswordResetHandler.isAgentActive(resourceId))) {
										AgentPasswordResetHandler.modifyUserAddScheduleTime(resourceName, 0L,isPasswdReset);
										hash.put("STATUS","TRIGGERED_BY_AGENT");
										hash.put("SUCCESSMESSAGE", getSuccessMessage(resourceName, "Windows", I18N.getMsg("java.utils.DiscoveryUtils.Account_addition_triggered_via_agent")));
										hash.remove("ERRORMESSAGE");
								}
			} else if (syncType.equals("linux")) {
								if (isRemoteSyncEnabled(new Long(resourceId))) {
										// Only a SUCCESS result is passed on for parsing, with
										// SUCCESSMESSAGE as the enumeration output. Any other
										// result is returned and audited as it stands.
										hash = RemotePasswordSync.enumerateUsers(new Long(resourceId));
										if (hash != null && !hash.isEmpty()&& hash.get("STATUS").equals("SUCCESS")) {
												String result = (String) hash.get("SUCCESSMESSAGE");
												hash = enumerateUserAccounts(new Long(resourceId), result, osType, userName, ipAddress, isPasswdReset);																					
										}
								} else { 
										String resourceName = PersistenceHandler.getResourceName(resourceId);
										if (AgentPasswordResetHandler.getIsOneWayAgent(resourceName) && AgentPasswordResetHandler.isAgentActive(resourceId)) {	
												AgentPasswordResetHandler.modifyUserAddScheduleTime(resourceName, 0L,isPasswdReset);
												hash.put("STATUS","TRIGGERED_BY_AGENT");
												hash.put("SUCCESSMESSAGE", getSuccessMessage(resourceName, "Linux", I18N.getMsg("java.utils.DiscoveryUtils.Account_addition_triggered_via_agent"))); 
										}
								}
			} else if (syncType.equals("ciscoios") || syncType.equals("netscreen")) {
								hash = enumerateBshAccounts(new Long(resourceId), osType, syncType, userName, ipAddress, isPasswdReset);
			} else if (syncType.equals("sybase")) {
								// Each database and ESXi handler receives the same reset map keys:
								// RESOURCEID, DNSNAME, LOGINUSER, IPADDRESS, OSTYPE and
								// ISPASSWDRESET. A new branch must supply the same set.
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								SyBasePasswordReset syBase = new SyBasePasswordReset();
								syBase.setResetDetails(resetMap);
								hash = syBase.fetchSyBaseAccounts();
			} else if (syncType.equals("mssql")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								MSSQLPasswordReset mssqlHandler = new MSSQLPasswordReset();
								mssqlHandler.setResetDetails(resetMap);
								hash = mssqlHandler.fetchMSSQLAccounts();
			} else if (syncType.equals("mysql")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								MySQLPasswordReset mysqlHandler = new MySQLPasswordReset();
								mysqlHandler.setResetDetails(resetMap);
								hash = mysqlHandler.fetchMySQLAccounts();
			} else if (syncType.equals("postgresql")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								PostgreSQLPasswordReset pgsqlHandler = new PostgreSQLPasswordReset();
								pgsqlHandler.setResetDetails(resetMap);
								hash = pgsqlHandler.fetchPostgreSQLAccounts();
			} else if (syncType.equals("oracle")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								OraclePasswordReset oracleHandler = new OraclePasswordReset();
								oracleHandler.setResetDetails(resetMap);
								hash = oracleHandler.fetchOracleAccounts();
			} else if(syncType.equals("esxi")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								ESXiPasswordReset esxiHandler = new ESXiPasswordReset();
								esxiHandler.setResetDetails(resetMap);
								hash = esxiHandler.fetchVMUserAccounts();
			}//esxi ends
			// Every non-empty result must carry a STATUS entry, because the checks below call
			// equals on it. An empty table counts as failure, which is the result when syncType
			// matches no branch or a path leaves the table untouched. A plain SUCCESS gets no
			// second audit entry; only the entry written at the start records it.
			if(hash.isEmpty() || hash.get("STATUS").equals("FAILURE")){
				String reason="";
				if(hash.containsKey("ERRORTEXT"))reason=(String)hash.get("ERRORTEXT");
				else reason= I18NUtil.getMsg("java.GroupAccountDiscoveryTask.Err_Msg");
				PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscoveryFailed, reason);
			}else if(hash.get("STATUS").equals("ACCOUNTS_ALREADY_EXISTS")){
				PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscovery, I18NUtil.getMsg("java.AccountDiscovery.Fail_Due_No_Accounts"));
			}else if(hash.get("STATUS").equals("TRIGGERED_BY_AGENT")){
				PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscovery, I18NUtil.getMsg("java.AccountDiscovery.Enumerate_Agent"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
            hash.put("STATUS", "FAILURE");			
			try {
                PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscoveryFailed, I18NUtil.getMsg("java.GroupAccountDiscoveryTask.Err_Msg"));
                hash.put("ERRORMESSAGE", getErrorMessage(
                        PersistenceHandler.getResourceName(resourceId), I18N
                                .getMsg("java.GroupAccountDiscoveryTask.Err_Msg")));
			} catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
            }			
		}
                return hash;
	}
        
        /**
	 * This method will return list of discoverable sync types.
	 * 
	 * @return ArrayList
	 */
	public static ArrayList getDicoverableSyncTypes() {
            // This list is used for membership tests only, so order does not matter. Windows is
            // absent on purpose, because isRemoteSyncEnabled handles it separately.
            ArrayList al = new ArrayList();
            al.add("linux");
            al.add("ciscoios");
            al.add("netscreen");
            al.add("sybase");
            al.add("mssql");
            al.add("mysql");
            al.add("postgresql");
            al.add("oracle");
            al.add("esxi");
            return al;
	}
        
	/**
	 * Returns true if the remote sync is enabled for the resource.
	 * 
	 * @param resourceId
	 *            The resource id.
	 * @return true if remote sync is enabled, else false.
	 */
	public static boolean isRemoteSyncEnabled(Long resourceId) throws Exception {
		try {
			String resType = PersistenceHandler.getOSType(resourceId);
			Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
			String dnsName = PersistenceHandler.getDNSName(resourceId);
			String syncType = ResourceUtils.getSyncType(resType);
			String protocol = syncProps.getProperty("PROTOCOL");
			// A missing or empty DNS name disables remote sync whatever the protocol or type.
			if (dnsName == null || ((dnsName != null) && dnsName.isEmpty())) {
				return false;
			}
			// A discoverable type needs a PROTOCOL property. Windows is not in that list and
			// returns true even without one. All other types return false.
			if (protocol != null && getDicoverableSyncTypes().contains(syncType)) {
				return true;
			}
			if (!(syncType.equalsIgnoreCase("windows"))) {
				return false;
			}
			return true;
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return false;
	}
        
	/**
	 * sends mail notification to users when discovery operation is interrupted
	 *
	 * @param taskId
	 * @throws Exception 
	 */
	public static void sendDiscoveryInterruptedMailNotification(Long taskId) throws Exception {
            // The mail body is built once and shared by all recipients. Only the greeting line
            // differs per address.
            Hashtable shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator", "RESOURCE_DISCOVERY", taskId.toString());
            ArrayList<Long> resNotifyId = new ArrayList<Long>();
            ArrayList allMailIds = new ArrayList();
            // The loop assumes two entries per notified user, with USERID_ keys numbered from 0.
            // For example, six entries read USERID_0 to USERID_2. Null or empty addresses are
            // skipped.
            for (int i = 0; i < shaadmins.size()/2; i++) {
				String email = PersistenceHandler.getEmail((Long) shaadmins.get("USERID_" + i));
				if (email != null && !email.equals("")) {
					allMailIds.add(email);
				}
            }
			ArrayList notifyMailId = new ArrayList();
			resNotifyId.add(taskId);
			resNotifyId = PMPNotificationUtils.getResNotifiedID(resNotifyId,
					"RESOURCE_DISCOVERY");
			// Extra notification addresses are added only when this flag check passes. The loop
			// below merges them without duplicating admin addresses.
			boolean notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(
					resNotifyId, "5");
			if (notifyUserMailStat) {
				notifyMailId = PMPNotificationUtils
						.getNotifyMailId(resNotifyId);
			}
			int k = 0;
			for (k = 0; k < notifyMailId.size(); k++) {
				if (!allMailIds.contains(notifyMailId.get(k))) {
					allMailIds.add(notifyMailId.get(k));
				}
			}
			ArrayList<String> taskDetails = getTaskDetails(taskId);
			log.log(Level.FINEST, "Start of discovery taskId ::::::::::::::::::::::::::::: " + taskId);
			String discoveryCategory = null;
			// Index 6 of the task details holds the discovery type. A non-numeric value throws
			// NumberFormatException out of this method. Indices 1, 2 and 5 supply the name, time
			// and description rows.
			int discType = Integer.parseInt(taskDetails.get(6));;
			switch(discType)
			{
				// Only types 2, 3 and 4 have a category label. Types 1, 5 and any other value show
				// an empty category.
				case 2: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Network_Devices_Profiles");
					break;
				case 3: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Vmware_Profiles");
					break;
				case 4: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Linux_Profiles");
					break;
				case 1:
				case 5:
				default: discoveryCategory = "";
				       break;
			}
			StringBuilder messageStr = new StringBuilder();

			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody><tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\" colspan=\"3\">");
			messageStr.append(I18N.getMsg("java.ResourceDiscovery.Task_interrupted"));
			messageStr.append("</td></tr>");

			if (MSPUtil.isMSPEnabled) {
					long orgId = MSPUtil.getOrgIdForGivenId(taskId);
					messageStr.append("</td></tr>");
					messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
					messageStr.append(I18N.getMsg("java.ReportUtil.Organization"));
					messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
					messageStr.append(":   " + OrganizationUtil.getInstance().getOrganizationName(orgId));
					messageStr.append("</td></tr>");
			}

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Task_Name"));
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + taskDetails.get(1));
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Performed_at"));
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + taskDetails.get(2));
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.ResourceDiscovery.Discovery_category"));
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + discoveryCategory);
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Description"));
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + taskDetails.get(5));
			messageStr.append("</td></tr>");
			messageStr.append("</tbody></table><br><br>");


			String subject = MailTemplateConstants.getI18NMsg("java.PersistenceHandler.Discovery_Task_Report");
			int len = allMailIds.size();
			// One single-slot array is reused, so each mail goes to exactly one recipient with its
			// own greeting.
			String toAddress[] = new String[1];
			String emailAddress = null;
			String emailUserName = null;
			for (int ii = 0; ii < len; ii++) {
					emailAddress = (String) allMailIds.get(ii);
					emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
					// When no user name is mapped to the address, the greeting uses the text
					// before the first '@'. An address without '@' keeps a null or empty name.
					if (emailUserName == null || (emailUserName != null && "".equals(emailUserName))) {
							if (emailAddress != null && (emailAddress.indexOf("@") != -1)) {
									String parts[] = emailAddress.split("@");
									emailUserName = parts[0];
							}
					}
					String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">Hi " + emailUserName + ",</span>" + messageStr.toString();
					toAddress[0] = emailAddress;
					// Null addresses and the "Not Applicable" placeholder get no mail.
					if (emailAddress != null && !"Not Applicable".equals(emailAddress)) {
							ClientUtil.sendMail(toAddress, subject, messageWithFirstName, null, "text/html;charset=UTF-8");
					}
			}
	}
}
