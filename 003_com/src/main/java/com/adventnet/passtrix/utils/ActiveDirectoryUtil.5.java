package com.adventnet.passtrix.utils;

import com.adventnet.authentication.lm.ADHandler;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class ActiveDirectoryUtil {

	private static Logger log = Logger.getLogger(ActiveDirectoryUtil.class.getName());

	public static String importADUsers(HttpServletRequest request) throws Exception {

	
		String homeDir = System.getProperty("server.home");

		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String datenewformat = formatter.format(today);

	
		String logFileName = "/logs/import_AD_users_error.txt";
		String logFile = homeDir + logFileName;
		
		String userName = request.getUserPrincipal().getName();
		
		String ipAddress1 = request.getRemoteAddr();
		int serverPort = request.getServerPort();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		
		
		String prefix =  "[ " + datenewformat +" ] [ "+userName+" ] [ "+ ipAddress1 + " ] ";
	
		boolean isSuccess = false;
		boolean isGroup = false;
		boolean isCSV = false;
		boolean isGroupCSV = false;
		boolean isOuCsv = false;
		boolean isSSL = false;
		boolean isEmail=false;
		
		String connection_mode = request.getParameter("connection_mode");
		
		connection_mode = request.getParameter("ISSSL");
		if(connection_mode != null)
		{
			isSSL = new Boolean(connection_mode);
		}
		String send_email=request.getParameter("SEND_EMAIL");
		if(send_email!=null && send_email.equals("true")){
			isEmail=true;
		}
		String domainName = request.getParameter("DOMAINNAME");
		domainName = domainName.toUpperCase();
		String domainController = request.getParameter("DCNAME");	
		String secDCName =request.getParameter("SECDCNAME");
		log.log(Level.INFO,"Secondary DC Name : "+secDCName);
		String day = request.getParameter("DAY");
		String min = request.getParameter("MIN");
		String hour = request.getParameter("HOUR");
		String ignoreDisabled = request.getParameter("IGNOREDISABLED");
		boolean importDisabled = true;
		if("true".equals(ignoreDisabled))
		{
			importDisabled = false;
		}
		
		String[] userGrpList = AuthorizationUtil.getParameterValues(request,"_USERGROUPS"); 
		String[] cUserGroups = AuthorizationUtil.getParameterValues(request,"CUGVALUE"); 
		String[] cOUS = AuthorizationUtil.getParameterValues(request,"COUSVALUE");
		ArrayList sList = new ArrayList();
		if(secDCName!=null)
		{
			StringTokenizer st = new StringTokenizer(secDCName,",");
			while(st.hasMoreElements())
			{
				String _dc = (String)st.nextElement();
				_dc = _dc.trim();
				sList.add(_dc);
			}
		}
		String loginName = request.getParameter("LOGINNAME");
		String password = request.getParameter("PASSWORD");	
		String resId = request.getParameter("RESOURCEID");
		String accId = request.getParameter("ACCOUNTID");
		long resourceId = 0;
		long accountId = 0;
		if(resId!=null)
		{
			resourceId = Long.parseLong(resId);
		}
		if(accId!=null)
		{
			accountId = Long.parseLong(accId);
		}
		if(resourceId!=0 && accountId!=0){
			long passwdId = PersistenceHandler.getPasswordId(accountId);
			loginName = ResourceUtils.getAccountName(passwdId);
			password = PersistenceHandler.getPassword(passwdId);
		}
		String[] cUsersArray  	= AuthorizationUtil.getParameterValues(request,"USERS");
		ArrayList cUserList = new ArrayList();
		if(cUsersArray != null && cUsersArray.length > 0)
		{
			for( int i=0 ; i<cUsersArray.length ; i++)
			{
				cUserList.add(cUsersArray[i]);					
			}
			isCSV = true;
		}
		String[] cUserGroupsArray = null;
		String[] cOUsArray = null;
		if(cUserGroups != null && cUserGroups.length != 0)
		{
			userGrpList = cUserGroups;
			isGroupCSV = true;
		}
		else if(cOUS != null && cOUS.length != 0)
		{
			cOUsArray = cOUS;
			isOuCsv = true;
		}
		ADErrorDetails errDetails = new ADErrorDetails(domainName,userName);
		ClientLogUtil.addImportADMessage( domainName+"_"+userName,I18N.getMsg("java.ActiveDirectoryUtil.Importing_AD_user_started"));
		
		String message = "";
		String isUserGroup = request.getParameter("ADIMPORTTYPE");
		boolean isDomainUpdate = false;
		ArrayList orgUnitList = new ArrayList();
		
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		String errorMsg = "";
		String primaryDC = domainController;
		try
		{
			if("true".equals(System.getProperty("subou.enabled")))
			{
				orgUnitList = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,true);		
			}
			else
			{
				orgUnitList = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,false);
			}
		}
		catch(Exception ex)
		{
		}
		
		// Fall back to the secondary domain controllers when the primary one returned nothing
		if(orgUnitList == null || (orgUnitList  != null && orgUnitList.isEmpty())){
			
			int _size = sList.size();
			for(int i=0;i<_size;i++)
			{
				domainController = (String)sList.get(i);
				domainController = domainController.trim();
				try
				{
					
					if("true".equals(System.getProperty("subou.enabled")))
					{
					
					orgUnitList = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,true);		
					}
					else
					{
					orgUnitList = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,false);
						
					}
										
				}
				catch(Exception ex)
				{
				}
				if(orgUnitList  != null && !orgUnitList.isEmpty())
				break;
			}
		}
		log.log(Level.INFO,"DomainController..."+domainController);
		ArrayList userlist = new ArrayList();
	    int OrgUnitCount = orgUnitList.size();
	    boolean isTree = true;
	    
	   
		
		int count = 0;
			String userName1 = request.getUserPrincipal().getName();
			ArrayList<String> selectedOUList = new ArrayList<String>();
			
			if((isUserGroup != null && isUserGroup.equals("USERGROUPS")) || (userGrpList != null && userGrpList.length > 0))
			{
				errDetails.setEmailNotify(isEmail);
				isDomainUpdate = importADGroupUsers(request,sList,errDetails,prefix,isSuccess,message);
				isGroup = true;
				log.log(Level.INFO,"Domain Update : "+isDomainUpdate);
			}
			else
			{
				request.setAttribute("_IS_NOT_AD_IMPORT", "true");   
				String[] selectedOUs = AuthorizationUtil.getParameterValues(request,"selectedOUs");
				if(selectedOUs == null)
				{
					ArrayList sOUsList = getSelectedOUsArray(cOUsArray, domainName);
					int len = sOUsList.size();
					selectedOUs = new String[len];
					int i =0;
					for(Iterator iter = sOUsList.iterator();iter.hasNext();)
					{
						String _sou = (String)iter.next();
						selectedOUs[i] = _sou;
						i++;
					}
				}
		Hashtable<String , String>groupHash = new Hashtable<String , String>();  
		HashMap<String ,String > ldapStrMap = new HashMap<String ,String > ();
		if(selectedOUs !=null){
		        int len =selectedOUs.length;
				for(int i =0;i< len;i++){
    			String adsPath =getADSPath(domainName,selectedOUs[i],true,true);
				String nodeName=getNodeName(false,domainName,selectedOUs[i],false,true,true);
				selectedOUs[i]=adsPath;
                selectedOUList.add(adsPath);
				if(nodeName !=null && adsPath !=null){
				groupHash.put(adsPath,nodeName);
				ldapStrMap.put(adsPath,nodeName);
				}
			}
			errDetails.setLDAPStringToGroup(ldapStrMap);	
		}
		Hashtable userHash = new Hashtable();
		if(selectedOUs != null)
		{
			int iCount = selectedOUs.length;
			request.setAttribute("ADIMPORT","RUNNING");
			for( int i = 0 ;i < iCount ;i++)
			{
				
				String groupName = (String)groupHash.get(selectedOUs[i]);
				
				String[] users = null;
				try 
				{
					users = util.getADUsersFromDomain(domainName,selectedOUs[i],loginName,password,"19700101000000",isSSL);
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
					errorMsg = errorMsg + I18N.getMsg("java.ADGroupsSyncTask.brError_occurred_while_getting_the") + groupName;
					errDetails.setErrorMessage(errorMsg);
				}
				if(users != null && users.length > 0)
				{
					for(int j=0;j<users.length;j++)
					{
						if(users[j] != null){
						userHash.put(users[j].toLowerCase(),groupName);
						}
					}
				}
			
			}
		}
			message = "";
			if(userHash.isEmpty() && !errorMsg.equals(""))	
			{
				message = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the");
				errDetails.setErrorMessage(message);
				ClientLogUtil.addImportADMessage( domainName+"_"+userName,I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the"));
				request.setAttribute("_AD_IMPORT_ERRMSG", errorMsg);
				ClientLogUtil.removeADImportMessage( domainName+"_"+userName);
				PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
			}
			if(userHash.isEmpty() && cUserList.isEmpty())
			{
			    	message = I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the");
			    	errDetails.setErrorMessage(message);
			    	ClientLogUtil.addImportADMessage( domainName+"_"+userName,I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the"));
			    	PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
			    }
			    else
			    {
					errDetails.setEmailNotify(isEmail);
				     int ouCountProp = 50;
				     try{
				    	 String ouCountStr = System.getProperty("domain.ou.count");
				    	    if (ouCountStr != null) {
					    	    	ouCountProp = Integer.parseInt(ouCountStr);
					    	    	
					    	    	if(OrgUnitCount > ouCountProp){
					    	    	  isTree = false;	
					    	    	}  
					    	    }
					    }
				     catch(Exception ex){
				    	  ex.printStackTrace();
				    	  isTree = true;
				    	  
				      }

					isDomainUpdate =  importADUsersFromOU(false,prefix,ipAddress,isDomainUpdate,userName,"success",serverPort,errDetails,userName1,userHash,cUserList,domainName,domainController,loginName,password,isSSL);
			    }
			}
			if(isDomainUpdate){
				log.log(Level.INFO,"Going to update the domain details");
				if(resourceId !=0 && accountId!=0){
					loginName = "";
					password = "";
				}
				updateDomainDetails(false,userName,domainName,primaryDC,loginName,password,resourceId,accountId,secDCName,day,hour,min,userGrpList,selectedOUList,isGroup,isCSV,false,isGroupCSV,isOuCsv,isSSL,errDetails,isTree,ipAddress, importDisabled);
			
		}
		
		if(count ==0)
		{
			isSuccess = true;
			message = I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the",domainName);
			PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
		}
		else if(count ==0 && !userlist.isEmpty())
		{
			isSuccess = true;
			message = I18N.getMsg("java.ActiveDirectoryUtil.Users_Already_Imported_From",domainName);
			PersistenceHandler.resetADImportUserStatus(userName1, "COMPLETED");
				}
				else
				{
					isSuccess = true;
			message = I18N.getMsg("java.ActiveDirectoryUtil.Successfully_added_the__domainName",domainName);
			PersistenceHandler.resetADImportUserStatus(userName1, "COMPLETED");
				}	
		errDetails.toString();
		request.getSession().setAttribute("_IMPORT_ERROR_"+domainName+"_"+userName,errDetails);			
		ClientLogUtil.removeADImportMessage( domainName+"_"+userName);
	
		return "SUCCESS";
	}

	public static boolean importADUsersFromOU(boolean isSync,String prefix,String ipAddress,boolean isDomainUpdate, String userName,String message, int serverPort,ADErrorDetails errDetails, String userName1,Hashtable userHash,ArrayList cUserList,String domainName, String domainController, String loginName, String password, boolean isSSL) throws Exception
	{

		int count = 0;

		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		boolean isSuccess = false;
		boolean isEmail=errDetails.isEmailNotify();
		message = "success";
		loginName = loginName.toLowerCase();
	
		if(!isSync){
		  
		  PersistenceHandler.resetADImportUserStatus(userName1, "RUNNING");
		}
		new ADHandler();
		
		
		int length = 0;
		boolean isFromAD = true;
		

		length = userHash.size();
		Enumeration en1 = userHash.keys();
		if(cUserList.isEmpty())
		{
			length = userHash.size();
		}
		else
		{
			length = cUserList.size();
			isFromAD = false;
		}
			
		int userCount = 0;
		int failedUserCount = 0;
		int alreadyExistingUserCount = 0;
		deleteUsersFromGroup(domainName, userHash, true);
		String propKey = getPropKey();
		String policy = PersistenceHandler.getDefaultRule();
		Long policyId = PersistenceHandler.getDefaultPasswordRuleId();//default rule id
		for (int i = 0; i < length; i++) {
			String user = null;
			if(isFromAD){
			user = (String) en1.nextElement();	
			}
			else
			{
			user = (String)cUserList.get(i);	
			}
			if (user == null
					|| !isWhiteOrBlackListed(user, userName, ipAddress)) {

				ArrayList<String> aList = new ArrayList<String>();
				aList.add("mail");
				aList.add("displayName");
				aList.add("givenName");
				aList.add("sn");
				aList.add("physicalDeliveryOfficeName");
				aList.add("department");
				aList.add("ADsPath");
				aList.add("userPrincipalName");
				aList.add("distinguishedName");
				aList.add("objectGUID");
				if(propKey != null && !propKey.trim().equals(""))
				{
					if(!propKey.toUpperCase().equals("USERPRINCIPALNAME"))
						aList.add(propKey);
				}
				

				Properties props = util.getDomainUserInfo(domainName,
						domainController, user, loginName, password, aList, isSSL);

				String phoneFactoUserName = user;
				user = domainName + "\\" + user.toLowerCase();
				String rsaUserName = TwoFactorAuthUtils.getTwoFactorName(user);
				if(props != null && props.size() > 0)
				{
					isDomainUpdate = true;

					String emailAddress = I18N.getMsg("java.ReportUtil.Not_Available");
					String firstName = user;
					String lastName = null;
					emailAddress = props.getProperty("mail");
					if(emailAddress != null && isWhiteOrBlackListed(emailAddress, userName, ipAddress))
					{
						continue;
					}
					
					lastName = props.getProperty("sn");
					
					if(lastName != null && isWhiteOrBlackListed(lastName, userName, ipAddress))
					{
						continue;
					}
                    firstName = props.getProperty("givenName");
					if(firstName != null && isWhiteOrBlackListed(firstName, userName, ipAddress))
					{
						continue;
					}
					String department = props.getProperty("department");
					if(department != null && isWhiteOrBlackListed(department, userName, ipAddress))
					{
						continue;
					}
					String location = props.getProperty("physicalDeliveryOfficeName");
					if(location != null && isWhiteOrBlackListed(location, userName, ipAddress))
					{
						continue;
					}
					
					 String landline_countrycode = null;
					 String landline = props.getProperty("telephoneNumber");
					 
					 if(landline != null && isWhiteOrBlackListed(landline, userName, ipAddress))
					 {
							continue;
					 }
					 if(landline != null && landline.trim().equals("")){
						 landline = null;
					 }
					 String landline_ext = null;
					 String mobile_countrycode = null;
					 String mobile = props.getProperty("mobile");
					 if(mobile != null && isWhiteOrBlackListed(mobile, userName, ipAddress))
					 {
							continue;
					 }
					 if(mobile != null && mobile.trim().equals("")){
						 mobile = null;
					 }
					
					 String primaryContact = null;
					 if(landline != null)
					 {
						 primaryContact = "landline";
					 }
					 else if(mobile != null)
					 {
						 primaryContact = "mobile";
					 }
					
					 
					boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
					
					try {
						String isSuccess1 = null;
						if (!user.trim().equals("") && !PersistenceHandler.isUserExists(user)) {
							
							String password1 = PasswordGenerator.generatePassword(policyId);
							isSuccess1 = PersistenceHandler.addNewUser(user, domainName,user,emailAddress, password1, policy, "Password User", department,
									location,serverPort,firstName,lastName,isTwoFactorEnabled,
									rsaUserName,isEmail, false); 		    	
					
						} else {
							updateUserDetails(user,emailAddress, firstName, lastName, department, location);
							addUserPrincipalName(user,propKey,props);
						}
						
						if (isSuccess1!=null && isSuccess1.equals("SUCCESS")) {	
							Long orgId = Long.valueOf((MSPUtil.getOrgIdFromThreadLocal().toString()));
							long userId = MSPUtil.getUserId(user, orgId);
							String langCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
							I18NUtil.addLanguageCode(userId, langCode);

							addUserPrincipalName(user,propKey,props);
							addObjectGUID(user,props);
							userCount = userCount + 1;
							if(isSync)
							{
							ClientLogUtil.addImportADMessage( domainName+"_"+userName,"<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">"+escapeHtml(user) + I18N.getMsg("java.ActiveDirectoryUtil.b_Imported_from_Active_Directory"));
							}
								String groupName = (String)userHash.get(removeDomainName(user));
							if(groupName != null)
							{
								createUserGroup(user,groupName,domainName);
								Long groupId = PMPNotificationUtils.getUserGroupID(groupName); 
							    errDetails.addGroupIdToGroup(groupName, groupId);
							}						
					       	errDetails.addUserToList(groupName, user);
							PersistenceHandler.userAudit(user, userName,
									ipAddress,
									AuditConstants.userImportedfromActiveDirectory);
							count = count + 1;
							
						} else {
							alreadyExistingUserCount = alreadyExistingUserCount + 1;
							if(!isSync)
							{
							ClientLogUtil.addImportADMessage( domainName+"_"+userName,"<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">"+escapeHtml(user) + I18N.getMsg("java.ActiveDirectoryUtil.b__User_already_exists"));
								}
							log.log(Level.INFO,"Importing user failed "+isSuccess1);
								
							if(!PersistenceHandler.isUserExists(user))
							{
								PersistenceHandler.userAudit(user, userName,
									ipAddress,
									AuditConstants.userImportedfromActiveDirectory);
							}
								String groupName = (String)userHash.get(removeDomainName(user));
							if(groupName ==null || !isWhiteOrBlackListed(groupName, userName, ipAddress))
							{
								if(groupName != null)
								{
								createUserGroup(user,groupName,domainName);
								Long groupId = PMPNotificationUtils.getUserGroupID(groupName); 
							    errDetails.addGroupIdToGroup(groupName, groupId);
								}
								errDetails.addUserToList(groupName, user);
								errDetails.addExistingUserToList(user);
							}
							   
						}

					} catch (Exception ex) {
						message = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_in_adding_users");	
						log.log(Level.INFO,"Import AD User : "+user+" Failed. Reason : "+ex.getMessage());
						isSuccess = false;
						ex.printStackTrace();
						continue;

					}
				}
				else
				{
					log.log(Level.INFO,"Import AD User : "+user+" Failed. Unable to fetch the details from AD ");
					if(!isSync)
					{
					 ClientLogUtil.addImportADMessage( domainName+"_"+userName,"<img src=\"/themes/passtrix/images/not_applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#ff0000;\">"+escapeHtml(user) + I18N.getMsg("java.ActiveDirectoryUtil.b_Failed_to_import"));
					}
					errDetails.addFailedUserToList(user);
					failedUserCount = failedUserCount + 1;
				}

			}
		}
		errDetails.setImportedUserCount(userCount);
		errDetails.setExistingUserCount(alreadyExistingUserCount);
		errDetails.setFailedUserCount(failedUserCount);
		
		return isDomainUpdate;
	}

	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	
	}
