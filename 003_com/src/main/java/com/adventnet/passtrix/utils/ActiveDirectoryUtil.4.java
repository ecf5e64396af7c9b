package com.adventnet.passtrix.utils;

import com.adventnet.authentication.lm.ADHandler;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ldap.DomainUserGroupDetails;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class ActiveDirectoryUtil {

	private static Logger log = Logger.getLogger(ActiveDirectoryUtil.class.getName());


	/**
	 * This method is used for importing the resources from selected domain's userGroups 
	 * @param isSync
	 * @param domainName
	 * @param domainController
	 * @param loginName
	 * @param password
	 * @param errDetails
	 * @param userGrpList
	 * @param ipAddress
	 * @param importDisabled
	 * @throws Exception
	 */
	public static boolean importResourcesFromGroups (boolean isSync, String userName, String domainName, String domainController, String loginName,String password, ADErrorDetails errDetails, String[]userGrpList, String ipAddress,final boolean isSSL,boolean importDisabled) throws Exception{

		boolean isDomainUpdate = false;
		ArrayList resourceGroups= new ArrayList();
		if(userGrpList!=null){
			int size = userGrpList.length;
			for(int i=0;i<size;i++){
				if(!isWhiteOrBlackListed(userGrpList[i], loginName, ipAddress)){
					resourceGroups.add(userGrpList[i]);
				}
			}
		}
		if(!isSync)PersistenceHandler.resetADImportUserStatus(userName,"RUNNING");
		DomainUserGroupDetails dugDetails = ADUserGroupsSync.createResourceGroupFromDomain(domainName, domainController, loginName, password,resourceGroups,isSSL);
		if(dugDetails.getUserGroupNameList().isEmpty()&&!isSync){
			String toRet = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the",new Object []{});
			errDetails.setErrorMessage(toRet);
			ClientLogUtil.addImportADMessage(domainName+"_"+userName, I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the",new Object []{}));
			ClientLogUtil.removeADImportMessage(domainName+"_RESOURCE_"+userName);
			PersistenceHandler.resetADImportUserStatus(userName,"NOTSTARTED");
		}else{
			int userCount=0;
			int failedUserCount=0;
			int alreadyExistingUserCount=0;
			if(!isSync)PersistenceHandler.resetADImportUserStatus(userName,"RUNNING");
			ArrayList resourceGroupList = dugDetails.getUserGroups();
			if(resourceGroupList!=null && !resourceGroupList.isEmpty()){
				int ugCount = resourceGroupList.size();
				for(int i=0;i<ugCount;i++){
					String resourceGroupName=(String)resourceGroupList.get(i);
					if(!isWhiteOrBlackListed(resourceGroupName, userName, ipAddress)){
						log.log(Level.INFO,"ResourceGroup Name : "+resourceGroupName);
						ArrayList resourceList=dugDetails.getUsersFromGroup(resourceGroupName);
						if(resourceList!=null && !resourceList.isEmpty()){
							int uCount=resourceList.size();
							if(uCount>0){
								deleteResourcesFromGroup(domainName+"\\"+resourceGroupName);
							}
							for(int j=0;j<uCount;j++){
								String resource = (String)resourceList.get(j);
								if(!isWhiteOrBlackListed(resource, userName, ipAddress)){
									isDomainUpdate = true;//to update AD domain update time
									boolean isSuccess;
									int addStatus = 2;
									Properties props = ADUserGroupsSync.getResourceProperties(domainName,domainController,resource,loginName,password,isSSL);
									boolean isDisabled = false ;
									String userAccountControl = props.getProperty("userAccountControl");
									if(MSPUtil.isValid(userAccountControl)){
										isDisabled = isResourceDisabled(Long.parseLong(userAccountControl));
									}
									if(importDisabled || !isDisabled){
										isSuccess = addResourceToPMP(props,resource,userName, ipAddress, domainName);
										addStatus = isSuccess ? 1 : 0;
									}
									if(PersistenceHandler.isResourceExists(resource)){
										ProcessUtil.addAccountAsync(userName,domainName,resource,ipAddress,loginName,password);
										boolean addSerAcc=Boolean.parseBoolean(System.getProperty("autodiscover.serviceaccount", "true"));
										if(addSerAcc){
											ProcessUtil.addServiceAccountAsync(userName,domainName,resource,domainController,ipAddress,loginName,password);													
										}
										updateIsResDisabled(resource, props);
									}
									if(addStatus==1){
										userCount++;
										if (!isSync){
											ClientLogUtil.addImportADMessage(domainName+"_RESOURCE_"+userName,"<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">"+resource+I18N.getMsg("java.ADUserGroupsSync.b_Imported_from_domain",new Object []{}));
										}
										String groupName = resourceGroupName;
										if(groupName!=null){
											createResourceGroup(userName,resource,groupName,domainName,ipAddress,true,false);
											errDetails.addUserToList(groupName,resource);
										}						
									}
									else if(addStatus==0){
										if(!isSync){
											ClientLogUtil.addImportADMessage(domainName+"_RESOURCE_"+userName,"<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">"+resource+I18N.getMsg("java.ADUserGroupsSync.b__Resource_already_exists",new Object []{}));
										}
										String groupName = resourceGroupName;
										if(groupName!=null){
											createResourceGroup(userName,resource,groupName,domainName,ipAddress,true,false);
											errDetails.addUserToList(groupName,resource);
										}
										if(!errDetails.getExistingUserList().contains(resource)){	
											errDetails.addExistingUserToList(resource);
											alreadyExistingUserCount++;
										}
									}
								}
							}
						}
					}
				}
			}

			errDetails.setImportedUserCount(userCount);
			errDetails.setExistingUserCount(alreadyExistingUserCount);
			errDetails.setFailedUserCount(failedUserCount);
		}
		return isDomainUpdate;
	}


	/**
	 * This method is used for importing the resources from selected domain  
	 * @param isSync
	 * @param domainName
	 * @param domainController
	 * @param loginName
	 * @param password
	 * @param errDetails
	 * @param selectedOUs
	 * @param ipAddress
	 * @throws Exception
	 */
	public static boolean importResourcesFromOUs (boolean isSync,String userName, String domainName, String domainController, String loginName,String password, ADErrorDetails errDetails, ArrayList selectedOUs, String ipAddress,final boolean isSSL, boolean isTree,boolean isFirstSync,boolean importDisabled) throws Exception {

		boolean isDomainUpdate=false;
		java.util.Hashtable groupHash = new Hashtable();
		String[] adsPaths = null;
		if(selectedOUs!=null){
			int len = selectedOUs.size();
			adsPaths = new String[len];
			for(int i=0;i<len;i++){
				String adsPath=null;
				if(isFirstSync){
					adsPath = getADSPath(domainName,(String)selectedOUs.get(i),false,isFirstSync);
				}else{
					adsPath = (String)selectedOUs.get(i);
				}
				String nodeName = "";
				if(isTree && !"true".equals(System.getProperty("subou.enabled")))
				{//When resource group tree import method is chosen
					nodeName = getNodeName(domainName,(String)selectedOUs.get(i),true);
				}else{
					nodeName=getNodeName( isSync,domainName,(String)selectedOUs.get(i),false,false,isFirstSync);
				}
				adsPaths[i]=adsPath;
				if(nodeName!=null && adsPath!=null)groupHash.put(adsPath,nodeName);
			}
		}
		isDomainUpdate = ADUserGroupsSync.createResourceGroupFromOUs(isSync,userName, domainName,domainController, loginName,password, ipAddress,groupHash,adsPaths,errDetails,isSSL,isTree,importDisabled);
		if(!isSync)PersistenceHandler.resetADImportUserStatus(userName,"RUNNING");
		log.log(Level.INFO,"Group Hash : {0}",groupHash);
		return isDomainUpdate;
	}



	/**
	 * Import the ADUsers from the selected AD groups
	 * @param request
	 * @param sList
	 * @param errDetails
	 * @param prefix
	 * @param isSuccess
	 * @param message
	 * @throws Exception
	 */

	public static boolean importADGroupUsers(final HttpServletRequest request,final ArrayList sList,final ADErrorDetails errDetails,String prefix,boolean isSuccess,String message) throws Exception{

		String toRet = "SUCCESS";
		boolean isDomainUpdate = false;
		boolean isEmail = errDetails.isEmailNotify();
		request.setAttribute("_IS_NOT_AD_IMPORT","true");
		String userName = (request.getUserPrincipal().getName());
		String domainController = request.getParameter("DCNAME");
		final String domainName = request.getParameter("DOMAINNAME");
		String loginName = request.getParameter("LOGINNAME");
		String password = request.getParameter("PASSWORD");
		final String resId=request.getParameter("RESOURCEID");
		final String accId=request.getParameter("ACCOUNTID");
		long resourceId=0;
		long accountId=0;
		

		if(resId!=null){
			resourceId=Long.parseLong(resId);
		}

		if (accId!=null){
			accountId=Long.parseLong(accId);
		}

		if (resourceId!=0 && accountId!=0){
			long passwdId=PersistenceHandler.getPasswordId(accountId);
			loginName=ResourceUtils.getAccountName( passwdId);
			password=PersistenceHandler.getPassword( passwdId );
		}

		final int serverPort = request.getServerPort();
		final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		String []userGrpList = null;
		userGrpList = AuthorizationUtil.getParameterValues(request,"_USERGROUPS");
		String cUserGroupsArray[] = AuthorizationUtil.getParameterValues(request,"CUGVALUE");
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		String primaryDC = domainController;
		boolean isSSL = false;
		String connection_mode =request.getParameter("connection_mode");
		connection_mode = request.getParameter("ISSSL");
		if(connection_mode!=null)
		{
			isSSL = new Boolean(connection_mode).booleanValue();
		}
		domainController  = isDomainAvailable(primaryDC,sList,domainName,loginName,password, util,isSSL);
		boolean isGroupCSV = false;
		if(userGrpList==null) userGrpList = cUserGroupsArray;

		if(userGrpList!=null){
			final ArrayList ugList = new ArrayList();
			final int length = userGrpList.length;
			for(int i=0;i<length;i++)
			{
				ugList.add(userGrpList[i]);
			}
			log.log(Level.INFO,"Selected User Group List : "+ugList);
			request.setAttribute("_IS_NOT_AD_IMPORT","true");
			final DomainUserGroupDetails dugDetails = ADUserGroupsSync.createUserGroupFromDomain(domainName,domainController, loginName, password,ugList,isSSL);
			dugDetails.setSSLAuthentication(isSSL);
			if(dugDetails.getUserGroupNameList().isEmpty()){
				toRet = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the",new Object []{});
				errDetails.setErrorMessage(toRet);
				ClientLogUtil.addImportADMessage(domainName+"_"+userName, I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the",new Object []{}));
				request.setAttribute("_AD_IMPORT_ERRMSG", toRet);
				ClientLogUtil.removeADImportMessage(domainName+"_"+userName);
				PersistenceHandler.resetADImportUserStatus(userName,"NOTSTARTED");
			}else{
				isDomainUpdate = importADUserGroups(false,prefix,message,errDetails,ipAddress,serverPort,userName,domainName,domainController,loginName,password,dugDetails);
			}
		}
		return isDomainUpdate;
	}

	/**
	 * Imports the selected user groups from AD
	 * @param isSync
	 * @param prefix
	 * @param message
	 * @param errDetails
	 * @param ipAddress
	 * @param serverPort
	 * @param userName
	 * @param domainName
	 * @param domainController
	 * @param loginName
	 * @param password
	 * @param dugDetails
	 * @throws Exception
	 */
	public static boolean importADUserGroups(boolean isSync,String prefix,String message, ADErrorDetails errDetails, String ipAddress, int serverPort, String userName, String domainName, String domainController,String loginName,String password,DomainUserGroupDetails dugDetails) throws Exception{

		boolean isDomainUpdate = false;
		boolean isEmail = errDetails.isEmailNotify();
		int userCount=0;
		int failedUserCount=0;
		int alreadyExistingUserCount=0;
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		
		
		final String propKey = getPropKey();

		if(!isSync)
		{
			PersistenceHandler.resetADImportUserStatus(userName,"RUNNING");
		}
		ADHandler adh = new ADHandler();
		final ArrayList userGroupList = dugDetails.getUserGroups();
		if(userGroupList!=null && !userGroupList.isEmpty())
		{
			final int ugCount = userGroupList.size();
			isDomainUpdate = true;//to update AD domain update time
			String policy =PersistenceHandler.getDefaultRule();
			Long defPolicyId=PersistenceHandler.getDefaultPasswordRuleId();
			for(int i=0;i<ugCount;i++)
			{
				String userGroupName=(String)userGroupList.get(i);
				if(!isWhiteOrBlackListed(userGroupName, userName, ipAddress)){
					log.log(Level.INFO,"UserGroup Name : "+userGroupName);
					ArrayList userList=dugDetails.getUsersFromGroup(userGroupName);
					if(userList!=null && !userList.isEmpty())
					{
						final int uCount=userList.size();
						if(uCount>=0)
						{
							String ugName = domainName +"\\"+userGroupName;
							if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL)ugName = domainName +"\\\\"+userGroupName;
							deleteUsersFromGroup(ugName);
						}
						for(int j=0;j<uCount;j++)
						{
							String user = (String)userList.get(j);
							if(!isWhiteOrBlackListed(user, userName, ipAddress))
							{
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
								if(propKey!=null && !propKey.trim().equals("") && !propKey.toUpperCase().equals("USERPRINCIPALNAME"))
								{
									aList.add(propKey);
								}
								final boolean isSSL = dugDetails.isSSLAuthentication();
								Properties props=util.getDomainUserInfo(domainName, domainController,user,loginName,password, aList, isSSL);
								String phoneFactorUserName=user;
								user = domainName+"\\"+user.toLowerCase();
								String twoFactorUser=TwoFactorAuthUtils.getTwoFactorName(user);
								String rsaUserName=twoFactorUser;
								String radiusUserName=twoFactorUser;
								if(props!=null && props.size()>0 )
								{
									isDomainUpdate = true;
									String emailAddress = I18N.getMsg("java.ReportUtil.Not_Available",new Object []{});
									String firstName = user;
									String lastName =null;
									emailAddress = (String)props.getProperty("mail");
									if(emailAddress == null || !isWhiteOrBlackListed(emailAddress, userName, ipAddress)){
										lastName = (String)props.getProperty("sn");
										if(lastName == null ||  !isWhiteOrBlackListed(lastName, userName, ipAddress)){
											firstName = (String)props.getProperty("givenName");
											if(firstName == null ||  !isWhiteOrBlackListed(firstName, userName, ipAddress)){
												String department = (String)props.getProperty("department");
												if(department == null ||  !isWhiteOrBlackListed(department, userName, ipAddress)){
													String location = (String)props.getProperty("physicalDeliveryOfficeName");
													if(location == null ||  !isWhiteOrBlackListed(location, userName, ipAddress)){
														String landline_countrycode = null;
														String landline = (String)props.getProperty("telephoneNumber");
														if(landline == null ||  !isWhiteOrBlackListed(landline, userName, ipAddress)){
															if(landline!=null && landline.trim().equals(""))landline=null;
															String landline_ext = null;
															String mobile_countrycode = null;
															String mobile = (String)props.getProperty("mobile");
															if(mobile == null ||  !isWhiteOrBlackListed(mobile, userName, ipAddress)){
																if(mobile!=null && mobile.trim().equals(""))mobile=null; 
																String primaryContact =null;
																if(landline!=null) 
																{
																	primaryContact = "landline";
																}
																else if (mobile!=null)
																{
																	primaryContact = "mobile";
																}
																boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
																try
																{
																	String isSuccess1=null;
																	if(!user.trim().equals("") && !PersistenceHandler.isUserExists(user) )
																	{
																		String password1=PasswordGenerator.generatePassword(defPolicyId);
																		isSuccess1=PersistenceHandler.addNewUser( user, domainName , user , emailAddress , password1 ,policy ,"Password User",department, location,serverPort,firstName,lastName,isTwoFactorEnabled,rsaUserName,isEmail,landline_countrycode,landline,landline_ext,mobile_countrycode,mobile,primaryContact,phoneFactorUserName,null,radiusUserName,false);
																	}
																	else
																	{
																		updateUserDetails(user, emailAddress,firstName,lastName,department, location);
																		addUserPrincipalName(user, propKey, props);
																	}

																	String loginUser = userName;
																	if (isSuccess1 != null && isSuccess1.equals("SUCCESS"))
																	{
																		Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal().toString());
																		long userId = MSPUtil.getUserId(user, orgId);
																		String langCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
																		I18NUtil.addLanguageCode(userId, langCode);
																		addUserPrincipalName(user, propKey, props);
																		addObjectGUID(user, props);
																		userCount++;
																		if (!isSync){
																			ClientLogUtil.addImportADMessage(domainName+"_"+userName,"<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">"+user+I18N.getMsg("java.ActiveDirectoryUtil.b_Imported_from_Active_Directory",new Object []{}));
																		}
																		String groupName = domainName.toUpperCase()+"\\"+userGroupName;
																		if(groupName!=null){
																			createUserGroup(user, groupName, domainName);
																			errDetails.addUserToList(groupName,user);
																		}
																		PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.userImportedfromActiveDirectory);
																	}
																	else
																	{
																		if (!isSync){
																			ClientLogUtil.addImportADMessage(domainName+"_"+userName,"<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">"+user+I18N.getMsg("java.ActiveDirectoryUtil.b__User_already_exists",new Object []{}));
																		}
																		log.log(Level.INFO,"Importing user failed "+isSuccess1);
																		if (!PersistenceHandler.isUserExists(user))
																			PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.userImportedfromActiveDirectory);
																		String groupName = domainName.toUpperCase()+"\\"+userGroupName;
																		if(groupName!=null){
																			createUserGroup(user, groupName, domainName);
																			errDetails.addUserToList(groupName,user);
																		}
																		if(!errDetails.getExistingUserList().contains(user)){	
																			errDetails.addExistingUserToList(user);
																			alreadyExistingUserCount++;

																		}
																	}
																}
																catch(Exception ex){
																	message = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_in_adding_users",new Object []{});
																	log.log(Level.INFO,"Import AD User : "+user+" Failed. Reason : "+ex.getMessage());
																	ex.printStackTrace();
																}
															}
														}
													}
												}
											}
										}
									}
								}
								else
								{
									log.log(Level.INFO,"Import AD User : "+user+" Failed. Unable to fetch the details from AD ");
									if (!isSync){
										ClientLogUtil.addImportADMessage(domainName+"_"+userName,"<img src=\"/themes/passtrix/images/not_applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#ff0000;\">"+user+I18N.getMsg("java.ActiveDirectoryUtil.b_Failed_to_import",new Object []{}));
									}
									errDetails.addFailedUserToList(user);
									failedUserCount++;
								}
							}
						}
					}
				}
			}
		}

		errDetails.setImportedUserCount(userCount);
		errDetails.setExistingUserCount(alreadyExistingUserCount);
		errDetails.setFailedUserCount(failedUserCount);

		return isDomainUpdate;
	}
}
