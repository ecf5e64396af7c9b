/*
 * Pushes a rotated Windows account password to the services, scheduled tasks and IIS application
 * pools that log on with that account, then records and reports the outcome. For a domain account,
 * the target hosts are the resources in every group linked to the account, and ProcessUtil and
 * ServiceAccountUtils do the resets using that resource set. Service lists come from running
 * VBScript files in the server's scripts directory with cscript and parsing their name:value
 * output lines. The populate methods turn script status text into status rows, detail rows and
 * audit entries. The message and mail methods later read those rows back to build HTML tables for
 * the users named on the rotation details.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ServiceAccountReset is responsible for resetting the service accounts
 * of the windows resources.
 * This takes the .vbs script executes it and persist the result.
 *
 */

public class ServiceAccountReset {
	private static Logger log = Logger.getLogger(ServiceAccountReset.class.getName());

	/**
	 * Overload for a reset without rotation details: it passes null as pwdDetails to the full
	 * method.
	 */
	public static void changeServiceAccounts(String resourceName,String accountName,String accPrincipalName,String newPassword,String notes,String loginName,String ipAddress,String userName,String userPass,String dnPrincipalName) throws Exception {
		changeServiceAccounts(resourceName,accountName,accPrincipalName,newPassword,notes,loginName,ipAddress,userName,userPass,dnPrincipalName,null);
	}
	
	public static void changeServiceAccounts(String resourceName,String accountName,String accPrincipalName,String newPassword,String notes,String loginName,String ipAddress,String userName,String userPass,String dnPrincipalName,PasswordRotationDetails pwdDetails) throws Exception {

		// The resolved ID drives the group lookup; a null ID gives no groups and so an empty
		// resource set for every reset step below.
		Long accountId = PersistenceHandler.getResourceId(resourceName,accountName);

		HashSet resourceSet = getResourceSet(accountId);
		// The DNS names are only logged here; the reset calls below work from the resource IDs in
		// resourceSet.
		ArrayList dnsNameList = getDNSNameList(resourceSet);
		log.log(Level.FINEST,"List of dnsnames to fetch the service accounts : {0} ",dnsNameList);

		// Services are reset first, then scheduled tasks, then application pools. All three steps
		// get the same resource set and the same credentials and details.
		ProcessUtil.resetServiceAccount(resourceSet,resourceName,accountName,accPrincipalName,newPassword,loginName,ipAddress,userName,userPass,dnPrincipalName,pwdDetails);
		ProcessUtil.resetScheduleTasks(resourceSet,resourceName,accountName,accPrincipalName,newPassword,loginName,ipAddress,userName,userPass,dnPrincipalName,pwdDetails);

		// Check Application Pools
		
		ServiceAccountUtils.populateAppPoolResetTask(resourceSet,resourceName,accountName,accPrincipalName,newPassword,loginName,ipAddress,userName,userPass,dnPrincipalName,pwdDetails);
	}
	
	/**
	 * Local-account variant for one host, given by dnsName. It needs the old password as well as
	 * the new one, resets services and then scheduled tasks, and has no group lookup and no
	 * application pool step.
	 */
	public static void changeLocalServiceAccounts(String loginName,String ipAddress,String resourceName,String accountName,String dnsName,String oldPassword,String newPassword,PasswordRotationDetails pwdDetails) throws Exception {

		ProcessUtil.resetLocalServiceAccount(resourceName, accountName, dnsName, oldPassword, newPassword, loginName, ipAddress,pwdDetails);
		ProcessUtil.resetLocalScheduleTasks(resourceName, accountName, dnsName, oldPassword, newPassword, loginName, ipAddress,pwdDetails);
	}

	/**
	 * Collects the IDs of all resources reachable through the groups linked to the account.
	 * Criteria-based groups are expanded through PMPReportUtils with the group owner's user ID;
	 * other groups use their stored resource IDs. The HashSet removes duplicates, so a resource in
	 * two groups appears once.
	 */
	public static HashSet getResourceSet(Long accountId) throws Exception {

		ArrayList groupIdList = getGroupListForServiceAccountReset(accountId);
		log.log(Level.FINEST,"GroupID List :: {0}",groupIdList);

		HashSet<Long> resourceSet = new HashSet<Long>();
		// Accounts with no group links, including a null accountId, return the empty set without
		// any group query.
		if(groupIdList.isEmpty()) {
			return resourceSet;
		}
		Iterator iter = groupIdList.iterator();
		while(iter.hasNext()){
			Long groupId = (Long)iter.next();

			// Each group is tested separately, so one account can mix criteria-based and
			// individually picked groups.
			if(PersistenceHandler.isCriteriaGroup(groupId)) {
				Long userId = PMPUtils.getGroupOwnerID(groupId);
				ArrayList<Long> resourceIdList = PMPReportUtils.getCriteriaGroupResourceIds(userId,groupId);
				log.log(Level.FINEST,"ResourceID List got from criteria based group ::: {0}",resourceIdList);

				resourceSet.addAll(resourceIdList);
			}
			else {
			ArrayList<Long> resourceIdList = PMPUtils.getResourceIds(groupId);
				resourceSet.addAll(resourceIdList);

			log.log(Level.FINEST,"ResourceID List got from Pick individually group ::: "+resourceIdList);
		}
		}
		return resourceSet;
	}


	/**
	 * Maps resource IDs to DNS names, keeping only resources whose sync type is windows or
	 * windowsdomain (case ignored). A DNS name is added once even when several resources share it.
	 * The order follows the set's iteration order, and a null set gives an empty list.
	 */
	public static ArrayList getDNSNameList(HashSet<Long> resourceSet) throws Exception {
		ArrayList<String> dnsNameList = new ArrayList<String>();
		if(resourceSet != null) {
			Iterator iter = resourceSet.iterator();
			while(iter.hasNext()) {
				Long resourceId = (Long)iter.next();
				String syncType = PersistenceHandler.getSyncType(resourceId);
				if(("windows".equalsIgnoreCase(syncType)) || ("windowsdomain".equalsIgnoreCase(syncType)) ) {
					String dnsName = PersistenceHandler.getDNSName(resourceId);
					if(!dnsNameList.contains(dnsName)){
						dnsNameList.add(dnsName);
					}
				}
			}
		}

		return dnsNameList;
	}



	/**
	 * Returns the GROUPID of each Ptrx_AccountResGroup row for the account, in the order the rows
	 * come back. A null accountId skips the query and gives an empty list. Duplicate IDs are not
	 * removed here; getResourceSet absorbs them.
	 */
	public static ArrayList getGroupListForServiceAccountReset(Long accountId) throws Exception {

		ArrayList<Long> groupIdList = new ArrayList<Long>();
		log.log(Level.FINEST,"GroupID List :: {0}",groupIdList);
		if(accountId != null) {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountResGroup","ACCOUNTID",accountId);
			Iterator it = dataObj.getRows("Ptrx_AccountResGroup");
			while(it.hasNext()) {
				Row row = (Row)it.next();
				Long groupId = (Long)row.get("GROUPID");
				groupIdList.add(groupId);
			}
		}
		return groupIdList;
	}

	/**
	 * Lists the services on one host that run as a local account, by running
	 * listlocalservices.vbs. The script's login is chosen in this order: a domain admin account
	 * when enabled and available, then the resource's stored sync credentials when both are set,
	 * and otherwise the account itself with the password given. The result holds one Hashtable per
	 * output line.
	 */
	public static ArrayList getLocalServiceListForResource(Long resourceId, Long accountId,String dnsName1,String accountName,String password) throws Exception {
		
		boolean isDomainAccount = false;
		String finalLoginName = "";
		String finalLoginPassword = "";
		
		// Domain admin mode is on only when the windowsreset.domainaccount system property is
		// exactly "true"; "TRUE" or any other value leaves it off.
		if(System.getProperty("windowsreset.domainaccount") != null && "true".equals(System.getProperty("windowsreset.domainaccount"))){
			
			log.log(Level.FINEST,"System Property - Windows service accounts fetch through domain admin account is enabled");
			
			Long alAccId = PMPUtils.getALAccountId(resourceId.toString());
			// The domain admin path needs an AL account for the resource, and that account's
			// resource must have a non-empty domain; otherwise the default credentials below stay
			// in effect.
			if(alAccId != null){
				
				log.log(Level.FINEST,"Resource details - Windows service accounts fetch through domain admin account is enabled");
				
				Long resId = PMPNotificationUtils.getResourceId(alAccId);
				String domainName = PersistenceHandler.getResourceDomain(resId);
				if(domainName != null && !domainName.equals("")){
					
					log.log(Level.FINEST,"Trying windows local service accounts - Domain Admin");
					
					Long passwdId = PersistenceHandler.getPasswordId(alAccId);
					String passwd = PersistenceHandler.getPassword(passwdId);
					String accName = ResourceUtils.getAccountName(passwdId);
					
					isDomainAccount = true;
					// Builds a DOMAIN\name login, so domain "CORP" and account "admin" give
					// "CORP\admin".
					finalLoginName = domainName + '\\' + accName;
					finalLoginPassword = passwd;
					
					log.log(Level.FINEST,"Domain Admin Account : {0} , Password : ****",finalLoginName);
				}
			}	
		}
		
		String fileName = "listlocalservices.vbs";
		int timeout = PMPUtils.getScriptTimeOut();
		// The account's own password is the default login secret. It is replaced below when sync
		// or domain admin credentials apply.
		String userPass1 = escapeSpecialChar(password);
		HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
		String syncUsername = (String)winProps.get("USERNAME");
		String syncPassword = (String)winProps.get("USERPASSWORD");
                String loginName = accountName;
		// Both sync values must be present. A sync user name with no password leaves the account's
		// own name and password in use.
		if(syncUsername != null && syncPassword != null){
			userPass1 =  escapeSpecialChar(syncPassword);
			loginName = syncUsername;
                }
                
                // This is applied last, so domain admin credentials win over sync credentials when
                // both exist.
                if(isDomainAccount){
					userPass1 = escapeSpecialChar(finalLoginPassword);
					loginName = finalLoginName;
				}
		String filePath = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + fileName;
		// Script arguments, in order: host, login name, escaped password in quotes, account name,
		// then a single opening quote. //T: sets the cscript run-time limit in seconds from the
		// configured script timeout.
		String command = "cscript //NoLogo //T:" + timeout + " " + "\"" + filePath + "\"" + " " + dnsName1 + " " + loginName + " \"" + userPass1 + "\" " + accountName + " \"";
		// The same command with the password shown as asterisks; only this copy is logged.
		String cmdWoPwd = "cscript //NoLogo //T:" + timeout + " " + "\"" + filePath + "\"" + " " + dnsName1 + " " + loginName + " \"*****\" " + accountName + " \"";
		log.log(Level.FINEST,"Going to execute the below command to fetch the local services from the resource : {0}",dnsName1);
		log.log(Level.FINEST,"{0}",cmdWoPwd);
		String result = ProcessUtil.execProcess(accountId,command);
		log.log(Level.FINEST,"Result of the command to fetch the services");
		log.log(Level.FINEST,"{0}",result);
		ArrayList serviceList = new ArrayList();

		// Output is parsed only when SERVICE_NAME appears somewhere in it; otherwise the list
		// stays empty. Each line becomes its own Hashtable, keyed by the text before the first
		// colon, with the text up to the second colon as the value. "SERVICE_NAME:Spooler" gives
		// {SERVICE_NAME=Spooler}, and "DISPLAY_NAME:Print:Spooler" keeps only "Print".
		String resultArray[] = result.split("\n");
		if(resultArray != null && result.indexOf("SERVICE_NAME") != -1) {
			int len = resultArray.length;
			for(int i = 0 ; i < len ; i++) {
				Hashtable<String,String> hash = new Hashtable<String,String>();
				String entry = resultArray[i];
				String[] keyValue = entry.split(":");
				if((keyValue != null) && (keyValue.length > 1)){
					hash.put(keyValue[0],keyValue[1]);
				}
				// Lines with no colon still add an empty Hashtable, so the list holds one entry
				// per output line.
				serviceList.add(hash);
			}
		}
		log.log(Level.FINEST,"List of services got from the resouce is {0}",serviceList);
		return serviceList;
	}	
		
	/**
	 * Lists the services on host dnsName1 that run as the domain account, by running
	 * listservices.vbs. The resource behind accountId supplies the domain, the DNS name and the
	 * stored sync credentials. A directory lookup on that DNS name fetches the account's adsPath
	 * and userPrincipalName. A remote sync account registered under dnsName1 can override the sync
	 * user name and password.
	 */
	public static ArrayList getServiceListForResource(Long accountId,String dnsName1,String accountName,String password) throws Exception {
		ArrayList<Hashtable<String,String>> serviceList = new ArrayList<Hashtable<String,String>>();
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		Long resourceId = PMPNotificationUtils.getResourceId(accountId);
		String domainName = PersistenceHandler.getResourceDomain(resourceId);
		HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
		String userName1 = (String)winProps.get("USERNAME");
		String userPass1 = (String)winProps.get("USERPASSWORD");
		String dnsName = PersistenceHandler.getDNSName(resourceId);
		Properties remoteSyncProps = getRemoteSyncProps(dnsName1);
		String wAccName = null;
		String wPassword = null;
		boolean isSSL = false;
		ArrayList<String> propList = new ArrayList<String>();
		propList.add("adsPath");
		propList.add("userPrincipalName");
		// The directory lookup always runs with isSSL false and uses the sync credentials as they
		// were before any remote sync override.
		Properties userInfo = util.getDomainUserInfo(dnsName,dnsName,accountName,userName1,userPass1,propList,isSSL);
		log.log(Level.FINEST,"User properties : {0}",userInfo);
		String rupn = null;
		if(userInfo != null) {
			rupn = userInfo.getProperty("userPrincipalName");
		}
		// Builds the lower-cased domain, two backslash characters and the account name: "CORP" and
		// "svc_sql" give corp\\svc_sql. This is passed as the script's last account argument.
		StringBuffer sb = new StringBuffer(domainName.toLowerCase());
		sb.append("\\");
		sb.append("\\");
		sb.append(accountName);
		String localUser = sb.toString();

		/* Use the remote sync account credentials of the resource, if any */
			if(remoteSyncProps != null) {
				wAccName = remoteSyncProps.getProperty("LOGINNAME");
				if(wAccName != null) {
					userName1 = wAccName;
		}
				wPassword = remoteSyncProps.getProperty("PASSWORD");
				if(wPassword != null) {
					userPass1 = wPassword;
		}
		}
		
		String upn = null;
		// A remote login name is used as it stands. Otherwise the sync user name is qualified with
		// the domain, so "CORP" and "syncadmin" give "CORP\syncadmin".
		if(wAccName != null) {
		if(wAccName != null) {
			upn = userName1;
		}
		}
		else {
			upn = domainName + "\\" + userName1;
		}
		if(upn == null) {
			return serviceList;
		}
		if(rupn == null) {
			rupn = accountName + "@" + domainName;
		}
		String fileName = "listservices.vbs";
		int timeout = PMPUtils.getScriptTimeOut();
		// Both the admin password and the account password are escaped before they are quoted into
		// the command.
		userPass1 = escapeSpecialChar(userPass1);
		String accPass = escapeSpecialChar(password);
		String filePath = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + fileName;
		// Script arguments: host, admin login, admin password in quotes, account UPN, account
		// password in quotes, the domain-qualified local user, then the flags true and false.
		String command = "cscript //NoLogo //T:" + timeout + " " + "\"" + filePath + "\"" + " " + dnsName1 + " " + upn + " \"" + userPass1 + "\" " + rupn + " \"" + accPass + "\" " + localUser+ " true false";
		// The logged copy masks both passwords.
		String cmdWoPwd = "cscript //NoLogo //T:" + timeout + " " + "\"" + filePath + "\"" + " " + dnsName1 + " " + upn + " \"*****\" " + rupn + " \"******\" " + localUser+ " true false";
		log.log(Level.FINEST,"Going to execute the below command to fetch the services from the server {0} ",dnsName1);
		log.log(Level.FINEST,"{0}",cmdWoPwd);
		String result = ProcessUtil.execProcess(accountId,command);
		log.log(Level.FINEST,"Result of the executed command as below");
		log.log(Level.FINEST,"{0}",result);
		// Parsed the same way as the local listing: one Hashtable per line, keyed by the text
		// before the first colon, and only when SERVICE_NAME appears in the output.
		String resultArray[] = result.split("\n");
		if(resultArray != null && result.indexOf("SERVICE_NAME") != -1) {
			int len = resultArray.length;
			for(int i = 0 ; i < len ; i++) {
				Hashtable<String,String> hash = new Hashtable<String,String>();
				String entry = resultArray[i];
				String[] keyValue = entry.split(":");
				if((keyValue != null) && (keyValue.length > 1)) {
				hash.put(keyValue[0],keyValue[1]);
				}

				serviceList.add(hash);
			}
		}
		log.log(Level.FINEST,"List of services got from the result : {0}",serviceList);
		return serviceList;

	}


	/**
	 * Parses the status text from a local-account service reset on one resource. Each service is
	 * recorded through addLocalServiceDetails and gets its own audit entry. With isRestartService,
	 * the text is read in three-line blocks: "label:serviceName", then the stop result, then the
	 * start result. Otherwise each "label:serviceName" line is one service. Null or blank status
	 * text does nothing.
	 */
	public static void populateLocalResult(Long resourceId,String sServiceStatus,Long accountId,boolean isRestartService,String iloginName,String ipaddress,String resName) throws Exception {

		
		String auditMessageReason = "";
		
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		String accountName = PMPUtils.getAccountName(accountId);

		if((sServiceStatus != null) && (!sServiceStatus.trim().equals(""))) {
			String lineArr[] = sServiceStatus.split("\n");
			int len = lineArr.length;
			// i moves inside each branch, not in the loop header, because restart mode uses
			// several lines per service and skipped lines use one.
			for(int i = 0; i< len; ) {
				
				// The audit reason restarts from the host-name message for every service, so each
				// audit entry describes exactly one service.
				auditMessageReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ServiceAccountReset.Hostname__resourceName",new String[]{resourceName});
				
				if(isRestartService) {
					try {
						String lineStr = lineArr[i];
						// "NA" lines and lines without a colon are skipped one line at a time, so
						// parsing lines up again on the next "label:name" line.
						if((lineStr != null) && (lineStr.trim().equals("NA"))) {
							i++;
							continue;
						}
						String serviceName = null;
						String serviceStopped = null;
						String serviceStarted = null;
						if((lineStr != null) && (lineStr.trim().indexOf(":") == -1)) {
							i++;
							continue;
						}
						if((lineStr != null) && (!lineStr.trim().equals(""))) {
							String lineParts[] = lineStr.split(":");
							if(lineParts != null) {
								// The second colon field is the service name: "SERVICE:Spooler"
								// gives "Spooler", and any later fields are dropped.
								serviceName = lineParts[1];
							}
						}
						// The two lines after the name line hold the stop and start results. If
						// anything in the block throws, such as a block cut short at the end of
						// the text, it is logged and the loop still moves on by three lines.
						String stoppedLine = lineArr[i+1];
						if((stoppedLine != null) && (!stoppedLine.trim().equals(""))) {
							serviceStopped = stoppedLine;
						}
						String startedLine = lineArr[i+2];
						if((startedLine != null) && (!startedLine.trim().equals(""))) {
							serviceStarted = startedLine;
						}
						if(serviceName != null) {
							// When both the SERVICE_STOPPED and SERVICE_STARTED markers appear,
							// the plain service-name message is used. Otherwise a different
							// message key is formatted with serviceName as its argument.
							if((serviceStopped.indexOf("SERVICE_STOPPED") != -1) && (serviceStarted.indexOf("SERVICE_STARTED") != -1)) {
								auditMessageReason = auditMessageReason + I18NUtil.getMsg("java.ServiceAccountReset._Servicename_")+  serviceName;
							}
							else {
								auditMessageReason = auditMessageReason + I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ServiceAccountReset._Servicename__serviceName",new String[]{serviceName});
							}
							addLocalServiceDetails(resourceId,accountId,serviceName,serviceStopped,serviceStarted);
						}

					}catch(Exception ex) {
						log.log(Level.SEVERE,"Exception occured {0}",ex);

					}
					i = i + 3;
					// An audit entry is written only if the reason now contains "Servicename". A
					// block with no service name, or message text without that word, produces no
					// audit.
					if(auditMessageReason.indexOf("Servicename") != -1){
						PersistenceHandler.resourceAudit(resName ,accountName,iloginName,ipaddress,AuditConstants.serviceAccountPasswordChanged,auditMessageReason);
					}
					auditMessageReason = "";
				}
				else {
					try {
						String lineStr = lineArr[i];
						String serviceName = null;
						if((lineStr != null) && (!lineStr.trim().equals(""))) {
							String lineParts[] = lineStr.split(":");
							if((lineParts != null) && (lineParts.length > 1)) {
								serviceName = lineParts[1];
							}
							if(serviceName != null) {
								auditMessageReason = auditMessageReason + I18NUtil.getMsg("java.ServiceAccountReset._Servicename_")+  serviceName;
								addLocalServiceDetails(resourceId,accountId,serviceName,null,null);
							}
						}
					}catch (Exception ex) {
						log.log(Level.SEVERE,"Exception occurred {0}",ex);
					}
					i++;
					if(auditMessageReason.indexOf("Servicename") != -1){
						PersistenceHandler.resourceAudit(resName ,accountName,iloginName,ipaddress,AuditConstants.serviceAccountPasswordChanged,auditMessageReason);
					}
					auditMessageReason = "";
				} 
			}
		}	
	}	
	
	/**
	 * Records one service from a local-account reset. It first makes sure a Ptrx_LAResetStatus row
	 * exists for the resource and account, which getAssociatedLocalServiceAccountMessage starts
	 * its join from. It then adds a Ptrx_LocalServiceDetails row stamped with the current time.
	 * The status depends on the results: both null gives the reset-success message; a stop line
	 * with SERVICE_STOPPED and a start line with SERVICE_STARTED give the changed message;
	 * anything else gives the error message.
	 */
	public static void addLocalServiceDetails(Long resourceId,Long accountId,String serviceName,String serviceStopped,String serviceStarted) throws Exception {
		Long currentTime = System.currentTimeMillis();

		Column col = new Column("Ptrx_LAResetStatus","RESOURCEID");
		Criteria crit = new Criteria(col,resourceId,0);
		Column col1 = new Column("Ptrx_LAResetStatus","ACCOUNTID");
		Criteria crit1 = new Criteria(col1,accountId,0);
		crit = crit.and(crit1);
		DataObject  data = PersistenceHandler.getObjects("Ptrx_LAResetStatus",crit);
		// The status row is created only when the lookup found no row in that table, so repeated
		// calls for the same pair keep a single row.
		if(!data.containsTable("Ptrx_LAResetStatus")) {
			Row row1 = new Row("Ptrx_LAResetStatus");
			row1.set("RESOURCEID",resourceId);
			row1.set("ACCOUNTID",accountId);

			Row r = data.getRow("Ptrx_LAResetStatus",row1);
			if(r == null) {
				data.addRow(row1);
			}
			PersistenceHandler.update(data);
		}

		// The details table is loaded with null criteria. The new row joins that data object only
		// when findRow finds no matching row, and update writes it.
		DataObject  dataObj = PersistenceHandler.getObjects("Ptrx_LocalServiceDetails",null);
		Row row = new Row("Ptrx_LocalServiceDetails");
		row.set("RESOURCEID",resourceId);
		row.set("ACCOUNTID",accountId);
		row.set("SERVICENAME",serviceName);
		row.set("TIMESTAMP",new Timestamp(currentTime));

		if((serviceStopped != null) && (serviceStarted != null)) {
			if((serviceStopped.indexOf("SERVICE_STOPPED") != -1) && (serviceStarted.indexOf("SERVICE_STARTED") != -1))  {
				row.set("STATUS",I18NUtil.getMsg("java.ServiceAccountReset.Service_account_password_changed_and"));
			}
			else {
				row.set("STATUS",I18NUtil.getMsg("java.ServiceAccountReset.Service_account_password_changed_Error"));
			}
		}
		else {
			row.set("STATUS",I18NUtil.getMsg("java.ServiceAccountReset.Service_account_password_reset_success"));
		}
		Row r = dataObj.findRow(row);
		if(r == null) {
			dataObj.addRow(row);
		}
		PersistenceHandler.update(dataObj);

	}
	
	/**
	 * Domain-account counterpart of populateLocalResult, with the same line format, skip rules and
	 * audit rule. Services are recorded through addServiceDetails into Ptrx_SAResetStatus and
	 * Ptrx_ServiceDetails. The host prefix of the audit reason is the message text joined to the
	 * resource name, not a formatted argument.
	 */
	public static void populateResult(Long resourceId,String sServiceStatus,Long accountId,boolean isRestartService,String iloginName,String ipaddress,String resName) throws Exception {

		DataObject   dataObj = PersistenceHandler.getObjects("Ptrx_SAResetStatus","ACCOUNTID",accountId);
		
		String auditMessageReason = "";
		
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		String accountName = PMPUtils.getAccountName(accountId);

		if((sServiceStatus != null) && (!sServiceStatus.trim().equals(""))) {
			String lineArr[] = sServiceStatus.split("\n");
			PersistenceHandler.update(dataObj);
			int len = lineArr.length;
			// As in the local variant, i moves by three per restart block and by one per skipped
			// or plain line.
			for(int i = 0; i< len; ) {
				
				auditMessageReason = I18NUtil.getMsg("java.ServiceAccountReset.Hostname_") + resourceName;
				
				if(isRestartService) {
					try {
						String lineStr = lineArr[i];
						// "NA" lines and lines without a colon are skipped singly, so the next
						// block starts on a "label:name" line.
						if((lineStr != null) && (lineStr.trim().equals("NA"))) {
							i++;
							continue;
						}
						String serviceName = null;
						String serviceStopped = null;
						String serviceStarted = null;
						if((lineStr != null) && (lineStr.trim().indexOf(":") == -1)) {
							i++;
							continue;
						}
						if((lineStr != null) && (!lineStr.trim().equals(""))) {
							String lineParts[] = lineStr.split(":");
							if(lineParts != null) {
								serviceName = lineParts[1];
							}
						}
						// The stop and start lines follow the name line. An exception inside the
						// block is logged and the loop still moves on by three.
						String stoppedLine = lineArr[i+1];
						if((stoppedLine != null) && (!stoppedLine.trim().equals(""))) {
								serviceStopped = stoppedLine;
						}
						String startedLine = lineArr[i+2];
						if((startedLine != null) && (!startedLine.trim().equals(""))) {
							serviceStarted = startedLine;
						}
						if(serviceName != null) {
							if((serviceStopped.indexOf("SERVICE_STOPPED") != -1) && (serviceStarted.indexOf("SERVICE_STARTED") != -1)) {
								auditMessageReason = auditMessageReason + I18NUtil.getMsg("java.ServiceAccountReset._Servicename_")+  serviceName;
							}
							else {
								auditMessageReason = auditMessageReason + I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ServiceAccountReset._Servicename__serviceName",new String[]{serviceName});
							}
							addServiceDetails(resourceId,accountId,serviceName,serviceStopped,serviceStarted);
						}

					}catch(Exception ex) {
						log.log(Level.SEVERE,"Exception occured",ex);

					}
					i = i + 3;
					// An audit entry is written only when a service part was added, tested by the
					// text "Servicename" in the reason.
					if(auditMessageReason.indexOf("Servicename") != -1){
						PersistenceHandler.resourceAudit(resName ,accountName,iloginName,ipaddress,AuditConstants.serviceAccountPasswordChanged,auditMessageReason);
					}
					auditMessageReason = "";
				}
				else {
					try {
						String lineStr = lineArr[i];
						String serviceName = null;
						// Plain mode: each non-blank line with a second colon field is one
						// service, stored with null stop and start results.
						if((lineStr != null) && (!lineStr.trim().equals(""))) {
							String lineParts[] = lineStr.split(":");
							if((lineParts != null) && (lineParts.length > 1)) {
								serviceName = lineParts[1];
							}
							if(serviceName != null) {
								auditMessageReason = auditMessageReason + I18NUtil.getMsg("java.ServiceAccountReset._Servicename_")+  serviceName;
								addServiceDetails(resourceId,accountId,serviceName,null,null);
							}
						}
					}catch (Exception ex) {
						log.log(Level.SEVERE,"Exception occurred  ",ex);
					}
					i++;
					if(auditMessageReason.indexOf("Servicename") != -1){
						PersistenceHandler.resourceAudit(resName ,accountName,iloginName,ipaddress,AuditConstants.serviceAccountPasswordChanged,auditMessageReason);
					}
					auditMessageReason = "";
				} 
			}
		}	
	}	


	/**
	 * Domain-account counterpart of addLocalServiceDetails. It makes sure the Ptrx_SAResetStatus
	 * row exists for the pair, then adds a Ptrx_ServiceDetails row without checking for a matching
	 * one, so every call adds a detail row.
	 */
	public static void addServiceDetails(Long resourceId,Long accountId,String serviceName,String serviceStopped,String serviceStarted) throws Exception {

		Long currentTime = System.currentTimeMillis();

		Column col = new Column("Ptrx_SAResetStatus","RESOURCEID");
		Criteria crit = new Criteria(col,resourceId,0);
		Column col1 = new Column("Ptrx_SAResetStatus","ACCOUNTID");
		Criteria crit1 = new Criteria(col1,accountId,0);
		crit = crit.and(crit1);
		DataObject  data = PersistenceHandler.getObjects("Ptrx_SAResetStatus",crit);
		// The pair row is inserted only when the criteria lookup returned no status row.
		if(!data.containsTable("Ptrx_SAResetStatus")) {
			Row row1 = new Row("Ptrx_SAResetStatus");
			row1.set("RESOURCEID",resourceId);
			row1.set("ACCOUNTID",accountId);	
			data.addRow(row1);
			PersistenceHandler.update(data);
		}
		DataObject  dataObj = PersistenceHandler.getObjects("Ptrx_ServiceDetails",null);
		Row row = new Row("Ptrx_ServiceDetails");
		row.set("RESOURCEID",resourceId);
		row.set("ACCOUNTID",accountId);
		row.set("SERVICENAME",serviceName);
		row.set("TIMESTAMP",new Timestamp(currentTime));

		// The status rules match the local variant: both null means reset success; both markers
		// present means changed; anything else means error.
		if((serviceStopped != null) && (serviceStarted != null)) {
			if((serviceStopped.indexOf("SERVICE_STOPPED") != -1) && (serviceStarted.indexOf("SERVICE_STARTED") != -1))  {
				row.set("STATUS",I18NUtil.getMsg("java.ServiceAccountReset.Service_account_password_changed_and"));
			}
			else {
				row.set("STATUS",I18NUtil.getMsg("java.ServiceAccountReset.Service_account_password_changed_Error"));
			}
		}
		else {
			row.set("STATUS",I18NUtil.getMsg("java.ServiceAccountReset.Service_account_password_reset_success"));
		}
		dataObj.addRow(row);
		PersistenceHandler.update(dataObj);
	}

	/**
	 * Builds one "resourceName\serviceName<br>" line for each service detail recorded for the
	 * account, for example "web01\Spooler<br>web02\W3SVC<br>". Returns an empty string when there
	 * are none, which the mail methods treat as nothing to report.
	 */
	public static String getAssociatedServiceAccountMessage(Long accountId) throws Exception {

		String message = "";
		StringBuffer sb = new StringBuffer();

		Table baseTable = new Table("Ptrx_SAResetStatus");
		SelectQuery query = new SelectQueryImpl(baseTable);

		String[] confJoinCol1={"RESOURCEID"};            
        String[] confJoinCol2={"RESOURCEID"};    

		Column confColumn = new Column("Ptrx_SAResetStatus","ACCOUNTID");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_SAResetStatus","RESOURCEID"));

		query.addSelectColumn(new Column("Ptrx_ServiceDetails", "RESOURCEID"));
				query.addSelectColumn(new Column("Ptrx_ServiceDetails", "*"));
				
				// Status rows, filtered by account, are joined to detail rows on RESOURCEID only.
				Join resourceConfJoin = new Join("Ptrx_SAResetStatus", "Ptrx_ServiceDetails",  confJoinCol1, confJoinCol2, 2);
				
		query.addJoin(resourceConfJoin);

		Column col = new Column("Ptrx_SAResetStatus","ACCOUNTID");
		Criteria crit = new Criteria(col,accountId,0);
		query.setCriteria(crit);

		DataObject  dataObj = PersistenceHandler.persistence.get(query);
		Iterator it = dataObj.getRows("Ptrx_ServiceDetails");
		while(it.hasNext()) {
			Row row = (Row)it.next();
			Long resourceId = (Long)row.get("RESOURCEID");
			Long rowAccountId = (Long)row.get("ACCOUNTID");
			// Because the join matches on RESOURCEID alone, details of other accounts on the same
			// resource can come back; this check keeps only the requested account.
			if(rowAccountId.longValue() == accountId.longValue()) {
				String resourceName = PersistenceHandler.getResourceName(resourceId);
				String serviceName = (String)row.get("SERVICENAME");
				sb.append(resourceName);
				sb.append("\\");
				sb.append(serviceName);
				sb.append("<br>");
			}
		}

		message = sb.toString();
		return message;
	}

	/**
	 * Local-account counterpart of getAssociatedServiceAccountMessage, using Ptrx_LAResetStatus
	 * and Ptrx_LocalServiceDetails, with the same line format and the same per-account filter on
	 * detail rows.
	 */
	public static String getAssociatedLocalServiceAccountMessage(Long accountId) throws Exception {

		String message = "";
		StringBuffer sb = new StringBuffer();

		Table baseTable = new Table("Ptrx_LAResetStatus");
		SelectQuery query = new SelectQueryImpl(baseTable);

		String[] confJoinCol1={"RESOURCEID"};            
        String[] confJoinCol2={"RESOURCEID"};    

		Column confColumn = new Column("Ptrx_LAResetStatus","ACCOUNTID");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_LAResetStatus","RESOURCEID"));

		query.addSelectColumn(new Column("Ptrx_LocalServiceDetails", "RESOURCEID"));
				query.addSelectColumn(new Column("Ptrx_LocalServiceDetails", "*"));
				
				Join resourceConfJoin = new Join("Ptrx_LAResetStatus", "Ptrx_LocalServiceDetails",  confJoinCol1, confJoinCol2, 2);
				
		query.addJoin(resourceConfJoin);

		Column col = new Column("Ptrx_LAResetStatus","ACCOUNTID");
		Criteria crit = new Criteria(col,accountId,0);
		query.setCriteria(crit);

		DataObject  dataObj = PersistenceHandler.persistence.get(query);
		Iterator it = dataObj.getRows("Ptrx_LocalServiceDetails");
		while(it.hasNext()) {
			Row row = (Row)it.next();
			Long resourceId = (Long)row.get("RESOURCEID");
			Long rowAccountId = (Long)row.get("ACCOUNTID");
			// Filters out detail rows that belong to other accounts on a joined resource.
			if(rowAccountId.longValue() == accountId.longValue()) {
				String resourceName = PersistenceHandler.getResourceName(resourceId);
				String serviceName = (String)row.get("SERVICENAME");
				sb.append(resourceName);
				sb.append("\\");
				sb.append(serviceName);
				sb.append("<br>");
			}
		}
		message = sb.toString();
		return message;
	}

	public static void sendSAReport(boolean isCriteriaGroup, PasswordRotationDetails pwdDetails, Long groupId) throws Exception {
		log.log(java.util.logging.Level.INFO,"Entering sendSAReport");
		int timeout = PMPUtils.getServiceAccountReporttTimeOut();
		log.log(Level.INFO,"Going to wait for the time {0} seconds",PMPUtils.getServiceAccountReporttTimeOut());
		Thread.sleep(timeout*1000);
		log.log(Level.INFO,"Going to fetch the data for service account reset status");
	}

	/**
	 * These wrappers pick the report kind by flags: (false, false) is services, (true, false) is
	 * scheduled tasks, and (false, true) is application pools.
	 */
	public static void sendAssociatedServiceAccountsMail(PasswordRotationDetails pwdRotDetails,String resourceName,String accountName) throws Exception {
		sendAssociatedServiceAccountsMail(pwdRotDetails,resourceName, accountName, false, false);
	}
	public static void sendAssociatedSchTasksMail(PasswordRotationDetails pwdRotDetails,String resourceName,String accountName) throws Exception {
		sendAssociatedServiceAccountsMail(pwdRotDetails,resourceName, accountName, true, false);
	}
	public static void sendAssociatedAppPoolMail(PasswordRotationDetails pwdRotDetails,String resourceName,String accountName) throws Exception {
		sendAssociatedServiceAccountsMail(pwdRotDetails,resourceName, accountName, false, true);
	}
	/**
	 * The local wrappers pick services (false) or scheduled tasks (true).
	 */
	public static void sendAssociatedLocalServiceAccountsMail(PasswordRotationDetails pwdRotDetails,String resourceName,String accountName) throws Exception {
		sendAssociatedLocalServiceAccountsMail(pwdRotDetails,resourceName, accountName,false);
	}
	public static void sendAssociatedLocalSchTasksMail(PasswordRotationDetails pwdRotDetails,String resourceName,String accountName) throws Exception {
		sendAssociatedLocalServiceAccountsMail(pwdRotDetails,resourceName, accountName,true);
	}

	/**
	 * Mails a report on a local-account reset for one resource. It builds an HTML table with a
	 * header and one row holding the resource, the account and the list of services or tasks, and
	 * sends nothing when that list is empty. The body names only this resource's DNS name. One
	 * mail goes to each mail ID and to each user ID on pwdRotDetails.
	 */
	public static void sendAssociatedLocalServiceAccountsMail(PasswordRotationDetails pwdRotDetails,String resourceName,String accountName,boolean isSchTask) throws Exception {
		log.log(Level.INFO,"Going to send mail for associated service account reset");
		String message = "";
		StringBuffer sb = new StringBuffer();

		sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">"+I18N.getMsg("java.ServiceAccountReset.Passwords_successfully_updated")+"</span>");
		sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">"+I18N.getMsg("java.ReportUtil.Account_Name_0")+"</td>");
		if(isSchTask)
			sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">"+I18N.getMsg("java.ServiceAccountReset.Associated_Scheduled_Tasks_host_namescheduled")+"</td></tr>"); 
		else
			sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">"+I18N.getMsg("java.ServiceAccountReset.Associated_Service_Accounts_host_nameservice")+"</td></tr>"); 


        sb.append("</tr>");

			// With a null accountName, no data row is added and no early return happens, so the
			// mail carries a table with only the header.
			if(accountName != null){
		Long accountId = PersistenceHandler.getResourceId(resourceName,accountName);
				String serviceAccountMessage = null;
				String scheduledAccountMessage = null;
				
        if(isSchTask)
			scheduledAccountMessage = ScheduledTaskUtil.getAssociatedLocalSchTasksMessage(accountId);
        else
			serviceAccountMessage = ServiceAccountReset.getAssociatedLocalServiceAccountMessage(accountId);
				
		// Returns before any mail is sent when the selected message is an empty or blank string.
		if(isSchTask && scheduledAccountMessage != null && scheduledAccountMessage.trim().equals(""))
					return;
		else if (!isSchTask && serviceAccountMessage != null && serviceAccountMessage.trim().equals(""))
			return;
		
        sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">");
        sb.append(resourceName);

        sb.append("</td>"); 

        sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
        sb.append(accountName);
        sb.append("</td>"); 


        if(isSchTask){
			sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
		    sb.append(scheduledAccountMessage);
	    sb.append("</td>"); 
		}
			else {
				sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
		        sb.append(serviceAccountMessage);
		        sb.append("</td>"); 
			}
	sb.append("</tr>");
			}

        sb.append("</table>");
		message = sb.toString();
        
        Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
        Long accountId = PersistenceHandler.getResourceId(resourceName,accountName);
        String domainName = PersistenceHandler.getResourceDomain(resourceId);

		String resources = "";
		// Only this resource's DNS name goes into the body, in bold.
		String resName = PersistenceHandler.getDNSName(resourceId);
			resources =  "<strong>"+resName+"</strong> ";

		String emailAddress = "";
		String emailUserName = "";
		String toAddress[] = new String[1];
	    String subject = I18N.getMsg("java.ServiceAccountReset.Windows_service_account_password_reset");
	    if(isSchTask)
	    	subject = I18N.getMsg("java.ServiceAccountReset.Windows_scheduled_tasks_password_reset");
	    ArrayList userMailId = pwdRotDetails.getUserMailIds();
	    
	    String sAccounts = I18N.getMsg("java.ServiceAccountReset.as_their_service_accounts");
	    if(isSchTask)
	    	sAccounts = I18N.getMsg("java.ServiceAccountReset.as_their_scheduled_accounts");
	    
	    // The body is formatted with the DNS name, account, resource list and the services or
	    // tasks phrase, in that order.
	    String body = I18N.getMsg("java.ServiceAccountReset.brConsequent_to_the_update_of",new Object[] { resName,accountName,resources,sAccounts});
		

		for(int l = 0;l < userMailId.size();l++) {
		emailAddress = (String)userMailId.get(l);
		emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
		if((emailUserName == null) || ((emailUserName != null) && ("".equals(emailUserName)))) {
			if((emailAddress != null) && (emailAddress.indexOf("@") != -1)) {
				String mailParts[] = emailAddress.split("@");
				emailUserName = mailParts[0];
			}
		}
		String messageWithFirstName = ("<span style=\"padding-bottom:20px; font:12px Arial, Helvetica, sans-serif;color:#000000; line-height:20px;\">Hi "+emailUserName+","+body+ "</span>")+message;
		toAddress[0] = emailAddress;
		// Null addresses and the literal "Not Applicable" are skipped. toAddress is reused, so
		// each sendMail call has exactly one recipient.
		if(emailAddress != null && !"Not Applicable".equals(emailAddress))
			ClientUtil.sendMail(toAddress,subject,messageWithFirstName,null,"text/html;charset=UTF-8"); 
		}


        // Registered users are greeted by first name and mailed at their stored address, with the
        // same skip rule.
        ArrayList usersIdToNotify = pwdRotDetails.getUserIdsToNotify();
        
		for(int m = 0;m < usersIdToNotify.size();m++) {
			Long userId = (Long)usersIdToNotify.get(m);
			emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
			emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
            String messageWithFirstName = "<span style=\"padding-bottom:20px; font: 12px Arial, Helvetica, sans-serif;color:#000000; line-height:20px;\">Hi "+emailUserName+","+body + " </span>"+message;

			toAddress[0] = emailAddress;
			if(emailAddress != null && !"Not Applicable".equals(emailAddress))
				ClientUtil.sendMail(toAddress,subject,messageWithFirstName,null,"text/html;charset=UTF-8"); 
		}
	}

	
	
	/**
	 * Domain-account report with three kinds; isSchTask wins over isAppPool when both are set. It
	 * uses the same table layout and the same rule of no mail for an empty list as the local
	 * variant. The body names the domain and lists the DNS names of every resource in the
	 * account's group-derived resource set.
	 */
	public static void sendAssociatedServiceAccountsMail(PasswordRotationDetails pwdRotDetails,String resourceName,String accountName,boolean isSchTask,boolean isAppPool) throws Exception {
		log.log(Level.INFO,"Going to send mail for associated service account reset");
		String message = "";
		StringBuffer sb = new StringBuffer();

		sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">"+I18N.getMsg("java.ServiceAccountReset.Passwords_successfully_updated")+"</span>");
		sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">"+I18N.getMsg("java.ReportUtil.Account_Name_0")+"</td>");
		if(isSchTask)
			sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">"+I18N.getMsg("java.ServiceAccountReset.Associated_Scheduled_Tasks_host_namescheduled")+"</td></tr>"); 
		else if(isAppPool)
			sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">"+I18N.getMsg("java.ServiceAccountReset.Associated_Scheduled_Tasks_host_nameapppool")+"</td></tr>");
		else
			sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">"+I18N.getMsg("java.ServiceAccountReset.Associated_Service_Accounts_host_nameservice")+"</td></tr>"); 


        sb.append("</tr>");

			if(accountName != null){
		Long accountId = PersistenceHandler.getResourceId(resourceName,accountName);
				String serviceAccountMessage = null;
				String scheduledAccountMessage = null;
				String appPoolAccountMessage = null;
				
        if(isSchTask)
			scheduledAccountMessage = ScheduledTaskUtil.getAssociatedSchTasksMessage(accountId);
			else if (isAppPool)
				appPoolAccountMessage = ServiceAccountUtils.getAssociatedAppPoolAccountMessage(accountId);
        else
			serviceAccountMessage = ServiceAccountReset.getAssociatedServiceAccountMessage(accountId);
				
		// Each kind returns early only on its own message, so only the selected list decides
		// whether mail goes out.
		if(isSchTask && scheduledAccountMessage != null && scheduledAccountMessage.trim().equals(""))
					return;
		else if (isAppPool && appPoolAccountMessage != null && appPoolAccountMessage.trim().equals(""))
			return;
		else if (!isSchTask && !isAppPool && serviceAccountMessage != null && serviceAccountMessage.trim().equals(""))
			return;
		
        sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">");
        sb.append(resourceName);

        sb.append("</td>"); 

        sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
        sb.append(accountName);
        sb.append("</td>"); 


        if(isSchTask){
			sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
		    sb.append(scheduledAccountMessage);
	    sb.append("</td>"); 
		} else if (isAppPool) {
			sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
		    sb.append(appPoolAccountMessage);
	    sb.append("</td>"); 
		
			}
			else {
				sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
		        sb.append(serviceAccountMessage);
		        sb.append("</td>"); 
			}
	sb.append("</tr>");
			}

        sb.append("</table>");
		message = sb.toString();
        
        Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
        Long accountId = PersistenceHandler.getResourceId(resourceName,accountName);
        String domainName = PersistenceHandler.getResourceDomain(resourceId);

        // The resource list uses the same group lookup as the reset. Each DNS name is in bold and
        // followed by a comma and space, for example "<strong>web01</strong>,
        // <strong>web02</strong>, ".
        HashSet resourceSet = ServiceAccountReset.getResourceSet(accountId);

		String resources = "";

		Iterator ir = resourceSet.iterator();

		while(ir.hasNext()) {
			Long resId = (Long)ir.next();
			String resName = PersistenceHandler.getDNSName(resId);
			resources = resources +  "<strong>"+resName+"</strong>, ";
		}

		String emailAddress = "";
		String emailUserName = "";
		String toAddress[] = new String[1];
	    String subject = I18N.getMsg("java.ServiceAccountReset.Windows_service_account_password_reset");
	    if(isSchTask)
	    	subject = I18N.getMsg("java.ServiceAccountReset.Windows_scheduled_tasks_password_reset");
		 else if(isAppPool)
		    	subject = I18N.getMsg("java.ServiceAccountReset.IIS_Application_pools_password_reset");

	    ArrayList userMailId = pwdRotDetails.getUserMailIds();
	    
	    String sAccounts = I18N.getMsg("java.ServiceAccountReset.as_their_service_accounts");
	    if(isSchTask)
	    	sAccounts = I18N.getMsg("java.ServiceAccountReset.as_their_scheduled_accounts");
		    else if(isAppPool)
		    	sAccounts = I18N.getMsg("java.ServiceAccountReset.as_their_apppool_accounts");
	    
	    // The body arguments are the domain, account, resource list and kind phrase, in that
	    // order.
	    String body = I18N.getMsg("java.ServiceAccountReset.brConsequent_to_the_update_of",new Object[] { domainName,accountName,resources,sAccounts});
		

		for(int l = 0;l < userMailId.size();l++) {
		emailAddress = (String)userMailId.get(l);
		emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
		// Falls back to the part of the address before "@" when no user name is known for it.
		if((emailUserName == null) || ((emailUserName != null) && ("".equals(emailUserName)))) {
			if((emailAddress != null) && (emailAddress.indexOf("@") != -1)) {
				String mailParts[] = emailAddress.split("@");
				emailUserName = mailParts[0];
			}
		}
		// The greeting and body are merged through the WindowsServiceAccountMessage pattern, with
		// the name and body as arguments, and the table is appended after it.
		String messageWithFirstName = I18N.getMsg("java.ServiceAccountReset.WindowsServiceAccountMessage",new Object[] {emailUserName,body})+message;
		toAddress[0] = emailAddress;
		// Null addresses and "Not Applicable" are skipped, and each send has a single recipient.
		if(emailAddress != null && !"Not Applicable".equals(emailAddress))
			ClientUtil.sendMail(toAddress,subject,messageWithFirstName,null,"text/html;charset=UTF-8"); 
		}


        ArrayList usersIdToNotify = pwdRotDetails.getUserIdsToNotify();
		for(int m = 0;m <usersIdToNotify.size();m++) {
			Long userId = (Long)usersIdToNotify.get(m);
			emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
			emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
            String messageWithFirstName = I18N.getMsg("java.ServiceAccountReset.WindowsServiceAccountMessage",new Object[] {emailUserName,body})+message;

			toAddress[0] = emailAddress;
			if(emailAddress != null && !"Not Applicable".equals(emailAddress))
				ClientUtil.sendMail(toAddress,subject,messageWithFirstName,null,"text/html;charset=UTF-8"); 
		}
	}

	/**
	 * Mails the users to notify the web.config files of the IIS server (getResAccIdsToNotify) that got the
	 * new password of the domain account, with the status of each (Ptrx_ResetIisWebconfStatus).
	 */
	public static void sendAssociatedIisWebconfMail(PasswordRotationDetails pwdRotDetails,String resourceName,String accountName) throws Exception {
		// The value from getResAccIdsToNotify is used as the IIS resource ID. The account ID comes
		// from the resource ID of resourceName, looked up with a null account, and then the
		// account name.
		Long iisResourceId = pwdRotDetails.getResAccIdsToNotify();
		Long accountId = PersistenceHandler.getAccountId(PersistenceHandler.getResourceId(resourceName, null), accountName);
		Criteria criteria = new Criteria(new Column("Ptrx_ResetIisWebconfStatus", "RESOURCEID"), iisResourceId, 0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_ResetIisWebconfStatus", "ACCOUNTID"), accountId, 0));
		DataObject statusDO = PersistenceHandler.getObjects("Ptrx_ResetIisWebconfStatus", criteria);
		// With no status row for this IIS resource and account, no mail is sent.
		if (!statusDO.containsTable("Ptrx_ResetIisWebconfStatus")) {
			return;
		}
		// Shared cell markup for the three columns: web site name, web.config path and status.
		// There is one table row per status row, in the order the rows come back.
		String td = "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;border-bottom:1px solid #cccccc;\">";
		StringBuffer sb = new StringBuffer();
		sb.append("<br><br><table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">");
		Iterator it = statusDO.getRows("Ptrx_ResetIisWebconfStatus");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			sb.append("<tr>").append(td).append(row.get("IISWEBSITENAME")).append("</td>").append(td).append(row.get("WEBCONFPATH")).append("</td>").append(td).append(row.get("STATUS")).append("</td></tr>");
		}
		sb.append("</table>");
		String subject = I18N.getMsg("jsp.resources.serviceaccountdetails.IISwebconfig_Description");
		// The body is formatted with the resource name, the account name and the IIS resource's
		// DNS name, and every recipient gets the same text without a greeting.
		String body = I18N.getMsg("java.fetchiiswebsite.IIS_Webconf_ChangePwd", new Object[] { resourceName, accountName, PersistenceHandler.getDNSName(iisResourceId) });
		String[] toAddress = new String[1];
		ArrayList mailIds = pwdRotDetails.getUserMailIds();
		// The loop condition also allows a null mail ID list, and it skips null or "Not
		// Applicable" entries.
		for (int l = 0; mailIds != null && l < mailIds.size(); l++) {
			toAddress[0] = (String) mailIds.get(l);
			if (toAddress[0] != null && !"Not Applicable".equals(toAddress[0]))
				ClientUtil.sendMail(toAddress, subject, body + sb, null, "text/html;charset=UTF-8");
		}
		ArrayList userIds = pwdRotDetails.getUserIdsToNotify();
		// User IDs are mapped to their stored mail addresses under the same skip rule.
		for (int m = 0; userIds != null && m < userIds.size(); m++) {
			toAddress[0] = PMPNotificationUtils.getUsrMailIdFrmId((Long) userIds.get(m));
			if (toAddress[0] != null && !"Not Applicable".equals(toAddress[0]))
				ClientUtil.sendMail(toAddress, subject, body + sb, null, "text/html;charset=UTF-8");
		}
	}

	/**
	 * Finds the account registered for remote sync on the resource whose IPADDRESS equals
	 * dnsName1. The query joins Resource to ResourceSync on RESOURCEID, ResourceSync to Account on
	 * ACCOUNTID, and Account to PassBasedAuthen on PASSWDID. It returns LOGINNAME and the
	 * decrypted PASSWORD; when nothing matches, the Properties is empty but never null.
	 */
	public static Properties getRemoteSyncProps(String dnsName1) throws Exception {
		Properties remoteSyncProps = new Properties();
		Table table = new Table("Ptrx_Resource");
		SelectQuery query = new SelectQueryImpl(table);
		String[] resJoinCol1={"RESOURCEID"};
		String[] resJoinCol2={"RESOURCEID"};
		query.addSelectColumn(new Column("Ptrx_Resource","RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_Resource","IPADDRESS"));
		query.addSelectColumn(new Column("Ptrx_ResourceSync","RESOURCEID"));
		Join resourceJoin = new Join("Ptrx_Resource","Ptrx_ResourceSync",resJoinCol1,resJoinCol2,2);
		query.addJoin(resourceJoin);

		String[] confJoinCol1={"ACCOUNTID"};            
		String[] confJoinCol2={"ACCOUNTID"};
		Column confColumn = new Column("Ptrx_ResourceSync","ACCOUNTID");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_Account","LOGINNAME"));
		query.addSelectColumn(new Column("Ptrx_Account","RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_Account","ACCOUNTID"));
		query.addSelectColumn(new Column("Ptrx_Account","PASSWDID"));
		query.addSelectColumn(new Column("Ptrx_ResourceSync","ACCOUNTID"));
		query.addSelectColumn(new Column("Ptrx_ResourceSync","RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_ResourceSync","PROTOCOL"));
		query.addSelectColumn(new Column("Ptrx_ResourceSync","PROMPTS"));
		query.addSelectColumn(new Column("Ptrx_ResourceSync","SYNCMODE"));
		query.addSelectColumn(new Column("Ptrx_ResourceSync","ACCOUNTTYPE"));
		Join resourceConfJoin = new Join("Ptrx_ResourceSync","Ptrx_Account",confJoinCol2,confJoinCol1,2);
		query.addJoin(resourceConfJoin);

		String[] pwdJoinCol1 = {"PASSWDID"};
		String[] pwdJoinCol2 = {"PASSWDID"};
		query.addSelectColumn(new Column("Ptrx_PassBasedAuthen","PASSWDID"));
		query.addSelectColumn(new Column("Ptrx_PassBasedAuthen","PASSWORD"));
		Join pwdJoin = new Join("Ptrx_Account","Ptrx_PassBasedAuthen",pwdJoinCol2,pwdJoinCol1,2);
		query.addJoin(pwdJoin);

		Criteria cr = null;
		// Matching is on the IPADDRESS column, so a host name in dnsName1 matches only if that
		// column holds the same text.
		cr = new Criteria(new Column("Ptrx_Resource","IPADDRESS"),dnsName1,0);

		query.setCriteria(cr);
		DataObject dataObj = PersistenceHandler.persistence.get(query);
		// Both the account and password tables must be present. When several rows match,
		// getFirstValue takes the first one, so the row order decides which account is used.
		if(dataObj.containsTable("Ptrx_Account") && dataObj.containsTable("Ptrx_PassBasedAuthen")) {   		
			String loginName = (String)dataObj.getFirstValue("Ptrx_Account","LOGINNAME");
			if(loginName != null) {
				remoteSyncProps.setProperty("LOGINNAME",loginName);
			}
			String password = (String)dataObj.getFirstValue("Ptrx_PassBasedAuthen","PASSWORD");
			// The stored value is decrypted here because callers put it into a script command line
			// as plain text.
			password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
			if(password != null) {
				remoteSyncProps.setProperty("PASSWORD",password);
			}
		}
		return remoteSyncProps;
	}


	/**
	 * Replaces every double quote with the token PMP_DQ_CHAR so a password cannot end its quoted
	 * command-line argument early. For example, ab"c becomes abPMP_DQ_CHARc. All other characters
	 * are unchanged, and null stays null.
	 */
	public static String escapeSpecialChar(String password) throws Exception {
		String passwd = null;
		if(password != null) {
			passwd = password.replaceAll("\"","PMP_DQ_CHAR");
		}
		return passwd;
	}

}
