/*
 * Runs a scheduled Active Directory sync for one domain. It takes the domain id from the schedule
 * name and loads that domain's connection details. It then imports resources, and after that
 * users, from the groups or OUs stored for the domain. executeTask sets per-thread organization
 * settings when MSP mode is on, calls syncResourceGroupsFromAD and then syncUserGroupsFromAD, and
 * writes a task audit entry after each one. Both sync methods use getSecondaryDomain and
 * isSSLAuthentication, and the stored import-type string chooses between the group path and the OU
 * path. Errors in executeTask are printed and not rethrown, and the thread settings are cleared in
 * the finally block.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.ldap.DomainUserGroupDetails;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.ADErrorDetails;
import com.adventnet.passtrix.utils.ADUserGroupsSync;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADGroupsSyncTask implements Task{
	private Logger log = Logger.getLogger(ADGroupsSyncTask.class.getName());

	/**
	 * Both markers are matched with indexOf, and "GROUPS" itself contains "OU", so an import type
	 * containing GROUPS would also match aOU; the callers test aGROUPS first so that the group
	 * path wins.
	 */
	private final String aGROUPS = "GROUPS";
	private final String aOU    = "OU";

	public void executeTask(TaskContext taskContext) throws TaskExecutionException{
		log.log(Level.INFO,"Calling ADGroupsSync Task .....");
		Long currentTime = System.currentTimeMillis();
		Timestamp startTime = new Timestamp(currentTime.longValue()); 
		try{
			Long instanceId = taskContext.getID();
			Long scheduleId = taskContext.getScheduleID();
			
			// Both ids come from the task engine; if either is null, nothing is synced and no
			// audit is written.
			if( instanceId != null && scheduleId != null ){
				Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
				// Thread-local organization and MSP role flags are set from the schedule creator,
				// so the persistence and import calls below run under that organization; the
				// finally block clears them.
				if(MSPUtil.isMSPEnabled){
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
					Boolean isMSPAdmin = MSPUtil.isMSPAdmin(createdByUserId, isMSPUser);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
					PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
				}
				DataObject dataObj = PersistenceHandler.getObjects("Schedule","SCHEDULE_ID",scheduleId);
				String schName = (String)dataObj.getFirstValue("Schedule","SCHEDULE_NAME");
				// Returning here still runs the finally block, so the thread-local settings are
				// cleared.
				if( schName == null) return;
				// The domain id is the part of the schedule name before the first "__PMP__"; for
				// example, "12__PMP__x" gives 12. A non-numeric prefix throws
				// NumberFormatException, which the outer catch prints.
				String values[] = schName.split("__PMP__");			
				Long domainId = Long.valueOf(values[0]);
				
				dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo","AD_ID",domainId);
				if (!dataObj.containsTable("ActiveDirectoryInfo")) {
					return;
				}
				Row row = dataObj.getFirstRow("ActiveDirectoryInfo");		  
		    	String domainName = (String) row.get("DEFAULTDOMAIN");	  
		    	String dcName     = (String) row.get("SERVERNAME");
		    	String loginName  = (String) row.get("USERNAME");
		    	// The stored password is decrypted twice: first by the PMP ED layer, then by
		    	// AuthUtil.
		    	String password   = AuthUtil.decryptString(PMPAPI.getInstance().getPMPED().decryptPassword((String) row.get("PASSWORD")));
		    	Long[] resourceAccountId = ActiveDirectoryUtil.getResourceAccountId(domainName);				
		    	long resourceId = 0L;
		    	long accountId = 0L;
		    	// The first element is the resource id and the second is the account id; both stay
		    	// 0 when nothing is returned.
		    	if(resourceAccountId != null && resourceAccountId.length != 0) {
		    		resourceId = resourceAccountId[0].longValue();
		    		accountId = resourceAccountId[1].longValue();
		    	}								
				// When the domain is linked to a stored resource account, that account's name and
				// password replace the ActiveDirectoryInfo credentials for both syncs below.
				if(resourceId != 0L && accountId != 0L) {
					long passwdId =  PersistenceHandler.getPasswordId(accountId);
					loginName =  ResourceUtils.getAccountName(passwdId);
					password = PersistenceHandler.getPassword(passwdId);		
				}
							   
		    	
		    	//Setting the Data for AD Report Sync
		    	
				DataObject syncDetails = PersistenceHandler.getObjects("Ptrx_ADSyncDetails","DOMAIN_ID",domainId);
				
				// Without a sync-details row, neither sync runs and no audit is written.
				if (!syncDetails.containsTable("Ptrx_ADSyncDetails")) {
					return;
				}
				
		        String  resImportType      = (String) syncDetails.getFirstValue("Ptrx_ADSyncDetails","RESIMPORTTYPE");
				Long userId                = (Long) syncDetails.getFirstValue("Ptrx_ADSyncDetails","USERID");
		        // Resource sync runs first; if it throws, the user sync and both audit entries are
		        // skipped.
		        syncResourceGroupsFromAD( domainId, domainName, dcName, loginName, password, resImportType,userId);
		        String userImportType	= (String) syncDetails.getFirstValue("Ptrx_ADSyncDetails","USERIMPORTTYPE");
		        
		        
		        currentTime = System.currentTimeMillis();
		        Timestamp endTime = new Timestamp(currentTime.longValue()); 
	            String scheduleName = PMPNotificationUtils.getScheduleName(instanceId);
	            String createdByUserAuditName = PMPUtils.getUserAuditName(createdByUserId);
	            String[] schedule = scheduleName.split("_");
	            String taskName = I18N.getMsg("java.ADGroupsSyncTask.AD_Resource_Sync_for_Domain")+domainName;
	            String type = AuditConstants.aDGroupSyncSchedule;
				// This audit is written only after the resource sync returns, and it spans from
				// the task start to now.
				PMPNotificationUtils.TaskAudit(scheduleName, startTime, endTime,createdByUserAuditName,"Success",type,taskName);//No I18N
						        
		        syncUserGroupsFromAD(domainId, domainName, dcName, loginName, password, userImportType,userId);
		        currentTime = System.currentTimeMillis();
		        endTime = new Timestamp(currentTime.longValue());
		        String userScheduleName = scheduleName+"_User";
		        taskName = I18N.getMsg("java.ADGroupsSyncTask.AD_User_Schedule_for_Domain")+domainName;
	            type = AuditConstants.aDUserSyncSchedule;
				// The user audit reuses the original startTime, so its span covers both syncs.
				PMPNotificationUtils.TaskAudit(scheduleName, startTime, endTime,createdByUserAuditName,I18N.getMsg("java.LDAPUserSyncTask.Success"),type,taskName);//No I18N
			}
	    }
        catch(Exception ex){
	       ex.printStackTrace();
	    }	
		finally{
			if(MSPUtil.isMSPEnabled){
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}
	
	/**
	 * Does nothing when resImportType is null. Otherwise it finds a reachable domain controller
	 * from the primary and secondary servers, then imports resources from each stored ADSPATH
	 * (group mode) or ADSPATHOFOU (OU mode) row of Ptrx_ADResourceSyncDetails for the domain.
	 */
	public void syncResourceGroupsFromAD(Long domainID,String domainName,String dcName, String loginName, String password, String resImportType,Long userId) throws Exception{
		if(resImportType != null){
			
			ArrayList sList= getSecondaryDomain(domainID);
			boolean isSSL  = isSSLAuthentication(domainID);
			boolean importDisabled = ActiveDirectoryUtil.isImportDisabled(domainID);
			WorkStationDiscoverUtil util    = WorkStationDiscoverUtil.getInstance();
			log.log(Level.FINER,"DCNAMe :"+dcName);
			log.log(Level.FINER,"SList : "+sList);
			
			String domainController = ActiveDirectoryUtil.isDomainAvailable( dcName, sList, domainName, loginName, password, util, isSSL);
			ArrayList selectedOUs	= new ArrayList();;
			ADErrorDetails errDetails = new ADErrorDetails(domainName, "SYSTEM");
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADResourceSyncDetails","DOMAIN_ID",domainID);
			boolean isTree = getTreeStatus(domainID);
			String userName= PMPUtils.getUserName(userId);
			// The controller lookup above has already run even when no paths are stored; only the
			// import is skipped.
			if (!dataObj.containsTable("Ptrx_ADResourceSyncDetails")) {
				return;
			}
			Iterator ir = dataObj.getRows("Ptrx_ADResourceSyncDetails");		
			log.log(Level.FINER,"DomainName : "+domainName);
			log.log(Level.FINER,"domainController : "+domainController);
			log.log(Level.FINER,"loginName : "+loginName);
			// An import type that matches neither marker reads no rows and imports nothing.
			if( resImportType.indexOf(aGROUPS) != -1){
				while(ir.hasNext()){	
					Row row 			 = (Row) ir.next();
					String adsPath = (String) row.get("ADSPATH");
					selectedOUs.add(adsPath);
				}	
				int len = selectedOUs.size();
				// importResourcesFromGroups takes an array, so the collected paths are copied into
				// one of the same length and order.
				String[] userGrpList = new String[len];	
				int i=0;
				for (Iterator iter = selectedOUs.iterator(); iter.hasNext() ; ){	
					String userGrp = (String)iter.next();
					userGrpList[i] = userGrp;
					i = i +1;
				}
				ActiveDirectoryUtil.importResourcesFromGroups( true, userName, domainName, domainController,loginName, password,errDetails, userGrpList,"localhost",isSSL,importDisabled);
			}
			else if( resImportType.indexOf(aOU) != -1){
				while(ir.hasNext()){	
					Row row 			 = (Row) ir.next();
					String adsPath = (String) row.get("ADSPATHOFOU");
					selectedOUs.add(adsPath);
				}
				// The OU import passes the ISTREE flag from getTreeStatus, which defaults to true.
				ActiveDirectoryUtil.importResourcesFromOUs(true, userName, domainName, domainController,loginName, password,errDetails, selectedOUs,"localhost",isSSL,isTree,false,importDisabled);
			}
		}
	}
	

	/**
	 * Returns true only when the AUTHENTICATION column equals "SSL" exactly, with matching case; a
	 * missing row or a null value gives false.
	 */
	public  static boolean isSSLAuthentication(Long domainID) throws Exception {
		String authMech = null;
	  	boolean isSSL = false;
	    java.util.ArrayList list = new java.util.ArrayList();		
	   	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo","AD_ID",domainID);
	   	if (dataObj.containsTable("Ptrx_ActiveDirectoryInfo")) {
		   authMech = (String)dataObj.getFirstValue("Ptrx_ActiveDirectoryInfo","AUTHENTICATION");
	  	}
	   if ( authMech != null && "SSL".equals(authMech) ) {
		   isSSL= true;
	   }	  
	   return isSSL;
	}    
	
	
	/**
	 * Splits the SERVERNAME column on commas and trims each part, so "dc1, dc2" gives [dc1, dc2];
	 * a missing row or a null value gives an empty list.
	 */
	public ArrayList getSecondaryDomain(Long domainId) throws Exception{
		ArrayList sList = new ArrayList(); 		
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo","AD_ID",domainId);
		String secDomain;
		if (!dataObj.containsTable("Ptrx_ActiveDirectoryInfo")) {
			return sList;
		}
		secDomain = (String)dataObj.getFirstValue("Ptrx_ActiveDirectoryInfo","SERVERNAME");
		if(secDomain != null){
			String[] sDomains =  secDomain.split(",");
            for( int i=0;i<sDomains.length;i++)
                sList.add(sDomains[i].trim());
        }
		return sList;
	}
	
	/**
	 * Does nothing when userImportType is null. Otherwise it collects each ADSPATH row of
	 * Ptrx_ADGroupSyncDetails for the domain. It then imports the users of those groups in one
	 * call (group mode), or resolves each path to a group name and imports users per OU (OU mode).
	 */
	public void syncUserGroupsFromAD(Long domainId, String domainName, String dcName, String loginName, String password,String userImportType,Long userId) throws Exception{
		if( userImportType != null){
			ArrayList sList   = getSecondaryDomain(domainId);
			boolean isSSL	  = isSSLAuthentication(domainId);
			WorkStationDiscoverUtil util    = WorkStationDiscoverUtil.getInstance();
			log.log(Level.INFO,"DCNAMe :"+dcName);
			log.log(Level.INFO,"SList : "+sList);
			String domainController = ActiveDirectoryUtil.isDomainAvailable( dcName, sList, domainName, loginName, password, util, isSSL);
			ArrayList selectedOUs	= new ArrayList();;
			ADErrorDetails errDetails = new ADErrorDetails(domainName, "SYSTEM");
			String userName = PMPUtils.getUserName(userId);

			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADGroupSyncDetails","DOMAIN_ID",domainId);		
			if (!dataObj.containsTable("Ptrx_ADGroupSyncDetails")) {
				return;
			}
			Iterator ir = dataObj.getRows("Ptrx_ADGroupSyncDetails");
			while(ir.hasNext()){	
				Row row 			 = (Row) ir.next();
				String adsPath = (String) row.get("ADSPATH");
				selectedOUs.add(adsPath);
			}
			
			// Group mode first builds the group and member details from the domain, and sets the
			// SSL flag on the result before the import.
			if (userImportType .indexOf(aGROUPS) != -1) {
				DomainUserGroupDetails dugDetails = ADUserGroupsSync.createUserGroupFromDomain( domainName,domainController, loginName, password, selectedOUs,isSSL);
                dugDetails.setSSLAuthentication(isSSL);
               	ActiveDirectoryUtil.importADUserGroups(true,"SYSTEM","",errDetails,"localhost",7272,userName,domainName,domainController, loginName, password,dugDetails);

			}			
			else if (userImportType .indexOf(aOU) != -1) {
							
				String prefix           = "";
				String errorMsg         = "";
				String ipAddress        = "localhost";
				boolean isDomainUpdate =false;
			   ArrayList selectedOUlist = null;
				Hashtable groupHash = new Hashtable();
				selectedOUlist = new ArrayList();
				// Each path is kept in selectedOUlist even when its node name is null, but only
				// paths with a node name get a groupHash entry.
				if (selectedOUs != null) {
					int len = selectedOUs.size();
					for(int i =0; i<len;i++) {
						String adsPath = (String)selectedOUs.get(i);
						// The path given to the lookup goes through ClientUtil.escapeChars; the
						// unchanged path is what gets stored.
						String nodeName = ActiveDirectoryUtil.getNodeName(true,domainName, ClientUtil.escapeChars(adsPath,"\\"),true, true, false);
						selectedOUlist.add(adsPath);
						if (nodeName != null && adsPath != null) {
							groupHash.put (adsPath, nodeName);
						}
						
					}
					
				}
				
				Hashtable userHash = new Hashtable();
				String grpName = new String();
				if (selectedOUs != null) {
					int iCount = selectedOUlist.size();
					for(int i=0;i<iCount;i++) {
						String groupName = (String)groupHash.get(selectedOUlist.get(i));
						// grpName ends up holding the group name of the last path processed, which
						// is the group the empty-result branch below deletes users from.
						grpName = groupName;
						String[] users =null;
						// A failed lookup for one OU adds that OU's group name to the accumulated
						// error text and moves on to the next OU instead of stopping the sync.
						try {
						   users = util.getADUsersFromDomain(domainName,(String) selectedOUlist.get(i),loginName,password,"19700101000000",isSSL);
			
						}
				catch (Exception ex) {
					    ex.printStackTrace();
						errorMsg = errorMsg+I18N.getMsg("java.ADGroupsSyncTask.brError_occurred_while_getting_the")+groupName;;
						errDetails.setErrorMessage(errorMsg);
				 
				}
						if (users != null && users.length> 0) {
							for (int j=0;j<users.length;j++){
							
								// User names are lowercased as keys, so a user found in two OUs
								// keeps only the later OU's group; users of an OU with no resolved
								// group name are skipped.
								if (users[j] != null && groupName != null){
									userHash.put(users[j].toLowerCase(),groupName);
								}
							}
						}
						
					}
			}
			// Users are imported only when at least one was found; otherwise users are deleted
			// from the last processed group.
			if (userHash.size() != 0) {
				isDomainUpdate = ActiveDirectoryUtil.importADUsersFromOU(true, prefix,ipAddress,isDomainUpdate,userName,"success",7272,errDetails,userName,userHash,new ArrayList(),domainName, domainController, loginName, password,isSSL);
			}
			else {
				ActiveDirectoryUtil.deleteUsersFromGroup(domainName,grpName);
			}
			// On the OU path, the sync details and any collected error text are updated whether or
			// not users were found.
			ActiveDirectoryUtil.updateADSyncDetails(domainName,errDetails,selectedOUlist );
		}	
			
		}
	}
	
	/**
	 * Only logs; nothing in executeTask checks for a stop request.
	 */
	public void  stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO,"stopTask called");     
		log.log(Level.INFO,"StopTask Called");      
	
	}
	
	/**
	 * Reads ISTREE from Ptrx_ADSyncDetails; returns true when the id is null, the row is missing
	 * or the value is null.
	 */
	private boolean getTreeStatus(Long domainID) throws Exception{
	   boolean isTree = true;
	   if( domainID != null){
		   DataObject dObj =  PersistenceHandler.getObjects("Ptrx_ADSyncDetails","DOMAIN_ID",domainID);
		   if (!dObj.containsTable("Ptrx_ADSyncDetails")) {
				return isTree;
		   }
	
		   Boolean val  =  (Boolean)dObj.getFirstValue("Ptrx_ADSyncDetails","ISTREE");
		   if(val != null){
		   	isTree = val.booleanValue();
		   }	
	   }
	   
	   return isTree;
	}
	
}
