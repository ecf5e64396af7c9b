package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickey.bean.BeanHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPUtils {

    private static Logger log = Logger.getLogger(PMPUtils.class.getName());

	/**
	 * Always marks the account Non-Compliant whatever the reason; nothing changes if no account
	 * has this id.
	 */
	public static void updateCompliantStatus(Long accountId, String reason) throws Exception {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Account");
        Criteria cri = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), accountId, 0);
        query.setUpdateColumn("COMPLIANTSTATUS","Non-Compliant");
        query.setUpdateColumn("COMPLIANTICON","/themes/passtrix/images/not_applicable.gif");
        query.setUpdateColumn("COMPLIANTREASON",reason);
        
        query.setCriteria(cri);
        PersistenceHandler.persistence.update(query);
	}
	
	public static boolean isUserGroupOption(String groupName, String userOptionType) throws Exception {
		return isUserGroupOption(groupName, userOptionType, false);
	}
 
    /**
     * Missing option rows count as enabled: only a stored CONFVALUE of exactly "false" turns the
     * option off. When the global setting is off, the result is false unless skipGlobalConf is
     * true.
     */
    public static boolean isUserGroupOption(String groupName, String userOptionType, boolean skipGlobalConf) throws Exception{
		boolean isSettingEnabled  = isSettingEnabled(userOptionType);
        boolean isOptionEnabled = true;
        
		if (skipGlobalConf || isSettingEnabled){
			String key  = null;
			long groupID = PersistenceHandler.getUserGroupId(groupName);
			Column column = new Column("Ptrx_UserGroupOption","CONFKEY");
			Criteria crit = new Criteria(column,userOptionType,2);
			crit = crit.and (new Criteria(new Column("Ptrx_UserGroupOption","USERGROUPID"),groupID,0));
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroupOption",crit);
			// Reads the first matching row's value; null when the group has no row for this key.
			key = (String)dataObj.getValue("Ptrx_UserGroupOption","CONFVALUE",(Criteria) null);
			
			if(key != null && key.equals("false")) {
				isOptionEnabled = false;
				}
		}
		else {
		    isOptionEnabled  = false;
		    }
	    
		return isOptionEnabled ;
		}

	public static void UserGroupSetting(String settingType, String status, Long groupID, String groupName, String message) throws Exception{
		try{
		    boolean isSettingEnabled  = isSettingEnabled(settingType); //returns the configured setting option
			// Read before the upsert below so the audit check can compare the old value with the
			// new status. groupName and groupID must name the same group, since the read goes by
			// name and the write by ID.
			boolean isOptionEnabled = isUserGroupOption(groupName, settingType);

			String loginUser="System";
			String ipAddress = "localhost";
			if(AuthUtil.getUserCredential() != null)
			{
				loginUser = AuthUtil.getUserCredential().getLoginName(); //No I18N
				ipAddress= ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			}
        	Column column = new Column("Ptrx_UserGroupOption","CONFKEY");
			Column column2 = new Column("Ptrx_UserGroupOption","USERGROUPID");
			Criteria crit1 = new Criteria(column,settingType,0);
			crit1 = crit1.and (new Criteria(column2, groupID,0));
			DataObject obj = PersistenceHandler.getObjects("Ptrx_UserGroupOption", crit1);
			// Upsert: updates the existing key row for this group, otherwise inserts one.
			if (obj.containsTable("Ptrx_UserGroupOption")){
			       
			        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_UserGroupOption");
					Criteria crit = new Criteria(column,settingType,0);
			        crit = crit.and (new Criteria(column2, groupID,0)); 
					query.setCriteria(crit);
					query.setUpdateColumn("CONFVALUE",status);
					
				    PersistenceHandler.persistence.update(query);
				    }
			else {
			       DataObject dobj = PersistenceHandler.getNewDO();
			        Row userRow = new Row("Ptrx_UserGroupOption");
    			    userRow.set("USERGROUPID",groupID);
    			    userRow.set("CONFKEY",settingType);
    			    userRow.set("CONFVALUE",status);
     				dobj.addRow(userRow);
    				PersistenceHandler.persistence.update(dobj);
                    }
				String stat = null;
			 
				// For CRITERIAADMIN the stored value reads the other way round: "false" is
				// reported as enabled. A null status is reported as disabled for every key.
				if (!settingType.equals("CRITERIAADMIN")){ 
					if("true".equals(status)){
						stat=I18NUtil.getMsg("java.PMPUtils.enabled");
						}
					else{
						stat=I18NUtil.getMsg("java.PMPUtils.disabled");
						}
					}
				else{
					if("false".equals(status)){
						stat=I18NUtil.getMsg("java.PMPUtils.enabled");
						}
					else {
						stat=I18NUtil.getMsg("java.PMPUtils.disabled");
						}
					}
message = message+" " ; message+=I18NUtil.getMsg("java.PMPUtils.for_group");message+=" "; message+= groupName ; message+= " "; message+= stat;

					
				// Audits only when the stored value really changes and the global setting is on.
				// isOptionEnabled was read before the write above, so it holds the old state; a
				// null status is never audited.
				if(status != null && !status.equals(Boolean.valueOf(isOptionEnabled).toString()) && isSettingEnabled) {
       	    	   	    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.usergroupsettingChanged,message);//No I18N 
       	    }
			
		}
        catch (Exception e){
        	 log.log(Level.FINEST,e.getMessage(),e);
		}
		 
	}

	/**
	 * Returns false if the global setting is off. Otherwise returns false if any group the user
	 * belongs to stores "false" for this key, and true when no such row exists. Results come
	 * through cachedPersistence.
	 */
	public static boolean isUserOptionEnabled(Long userId, String userOptionType) throws Exception{
		boolean isSettingEnabled  = isSettingEnabled(userOptionType);
        boolean isOptionEnabled = true;
        
		if (isSettingEnabled){

		    Table baseTable = new Table("Ptrx_UserGroupMembers");
		    SelectQuery query = new SelectQueryImpl(baseTable);
	        
		    String[] JoinCol1 = {"USERGROUPID"};
		    String[] JoinCol2 = {"USERGROUPID"};
	        
		    Column confColumn = new Column("Ptrx_UserGroupOption","*");
		    query.addSelectColumn(confColumn);
	        
		    Join optionJoin = new Join("Ptrx_UserGroupMembers", "Ptrx_UserGroupOption", JoinCol1, JoinCol2, 2);
		    query.addJoin(optionJoin);	

		    Column col = new Column("Ptrx_UserGroupMembers","USERID");
			Column col2 = new Column("Ptrx_UserGroupOption","CONFVALUE");
			Column col3 = new Column("Ptrx_UserGroupOption","CONFKEY");
	        
			Criteria crit = new Criteria(col,userId,0);
			crit = crit.and(new Criteria(col2,"false", 0));
			crit = crit.and(new Criteria(col3, userOptionType, 0));   		 

                // In MSP mode only groups inside the current org's id range are considered.
                if(MSPUtil.isMSPEnabled){
                    Column col4 = new Column("Ptrx_UserGroupMembers","USERGROUPID");//NO i18N
                    Long[] idRange = MSPUtil.getOrgIdRange();
                    crit = crit.and(new Criteria(col4,idRange,14));//NO i18N
                }

			query.setCriteria(crit);
			DataObject dob = BeanHelper.cachedPersistence.get(query);
			if (dob.containsTable("Ptrx_UserGroupOption")){
 				isOptionEnabled = false;
				}
		    }
		else {
		    isOptionEnabled  = false;
		    }
	    
		return isOptionEnabled ;
		}
	
    /**
     * Same rule as the Long overload; the user id is resolved from the name first.
     */
    public static boolean isUserOptionEnabled(String userName, String userOptionType) throws Exception{
            boolean isSettingEnabled  = isSettingEnabled(userOptionType);
            boolean isOptionEnabled = true;
            
            if (isSettingEnabled){
                long userId = PersistenceHandler.getUserId(userName);

                Table baseTable = new Table("Ptrx_UserGroupMembers");
                SelectQuery query = new SelectQueryImpl(baseTable);
                
                String[] JoinCol1 = {"USERGROUPID"};
                String[] JoinCol2 = {"USERGROUPID"};
                
                Column confColumn = new Column("Ptrx_UserGroupOption","*");
                query.addSelectColumn(confColumn);
                
                Join optionJoin = new Join("Ptrx_UserGroupMembers", "Ptrx_UserGroupOption", JoinCol1, JoinCol2, 2);
                query.addJoin(optionJoin);	

                Column col = new Column("Ptrx_UserGroupMembers","USERID");
                Column col2 = new Column("Ptrx_UserGroupOption","CONFVALUE");
                Column col3 = new Column("Ptrx_UserGroupOption","CONFKEY");
                
                Criteria crit = new Criteria(col,userId,0);
                crit = crit.and(new Criteria(col2,"false", 0));
                crit = crit.and(new Criteria(col3, userOptionType, 0));          

                if(MSPUtil.isMSPEnabled){
                    Column col4 = new Column("Ptrx_UserGroupMembers","USERGROUPID");//NO i18N
                    Long[] idRange = MSPUtil.getOrgIdRange();
                    crit = crit.and(new Criteria(col4,idRange,14));//NO i18N
                }

                query.setCriteria(crit);
                DataObject dob = BeanHelper.cachedPersistence.get(query);
                if (dob.containsTable("Ptrx_UserGroupOption")){
                    isOptionEnabled = false;
                    }
                }
            else {
                isOptionEnabled  = false;
                }
            
            return isOptionEnabled ;
            }
    
    
    /**
     * Unlike isUserOptionEnabled, one group saying "false" is not enough here. The query is run
     * uncached.
     */
    public static boolean isUserHelpDeskOptionEnabled(Long userId, String userOptionType) throws Exception {
        boolean isSettingEnabled  = isSettingEnabled(userOptionType);
        boolean isOptionEnabled = true;
        
        if (isSettingEnabled){
            // Counts all of the user's groups. The option is off only when every one of them
            // stores "false" for this key. For example, with 3 groups and 2 "false" rows the
            // option stays on; with 3 rows it is off.
            ArrayList al =  getUserGroupId(userId);
            int userGroupCount = al.size();

            Table baseTable = new Table("Ptrx_UserGroupMembers");
            SelectQuery query = new SelectQueryImpl(baseTable);
            
            String[] JoinCol1 = {"USERGROUPID"};
            String[] JoinCol2 = {"USERGROUPID"};
            
            Column confColumn = new Column("Ptrx_UserGroupOption","*");
            query.addSelectColumn(confColumn);
            
            Join optionJoin = new Join("Ptrx_UserGroupMembers", "Ptrx_UserGroupOption", JoinCol1, JoinCol2, 2);
            query.addJoin(optionJoin);

            Column col = new Column("Ptrx_UserGroupMembers","USERID");
            Column col2 = new Column("Ptrx_UserGroupOption","CONFVALUE");
            Column col3 = new Column("Ptrx_UserGroupOption","CONFKEY");
            
            Criteria crit = new Criteria(col,userId,0);
            crit = crit.and(new Criteria(col2,"false", 0));
            crit = crit.and(new Criteria(col3, userOptionType, 0)); 

            if(MSPUtil.isMSPEnabled){
                 Column col4 = new Column("Ptrx_UserGroupMembers","USERGROUPID");//NO i18N                   
                 Long[] idRange = MSPUtil.getOrgIdRange();
                 crit = crit.and(new Criteria(col4,idRange,14));//NO i18N
            }
               
            query.setCriteria(crit);
            DataObject dob = PersistenceHandler.persistence.get(query);
            if (dob.containsTable("Ptrx_UserGroupOption")){
                // A size of -1 is skipped, so the option then stays enabled.
                int size = dob.size("Ptrx_UserGroupOption");
                if (size != -1){
                    if ( size == userGroupCount){
                        isOptionEnabled = false;
                        }
                    }
               }
            }
        else {
            isOptionEnabled  = false;
            }
        
        return isOptionEnabled ;
    }

    public static boolean isUserHelpDeskOptionEnabled(String userName, String userOptionType) throws Exception {
        boolean isSettingEnabled  = isSettingEnabled(userOptionType);
        boolean isOptionEnabled = true;
        
        if (isSettingEnabled){
            long userId = PersistenceHandler.getUserId(userName);
            ArrayList al =  getUserGroupId(userId);
            int userGroupCount = al.size();

            Table baseTable = new Table("Ptrx_UserGroupMembers");
            SelectQuery query = new SelectQueryImpl(baseTable);
            
            String[] JoinCol1 = {"USERGROUPID"};
            String[] JoinCol2 = {"USERGROUPID"};
            
            Column confColumn = new Column("Ptrx_UserGroupOption","*");
            query.addSelectColumn(confColumn);
            
            Join optionJoin = new Join("Ptrx_UserGroupMembers", "Ptrx_UserGroupOption", JoinCol1, JoinCol2, 2);
            query.addJoin(optionJoin);

            Column col = new Column("Ptrx_UserGroupMembers","USERID");
            Column col2 = new Column("Ptrx_UserGroupOption","CONFVALUE");
            Column col3 = new Column("Ptrx_UserGroupOption","CONFKEY");
            
            Criteria crit = new Criteria(col,userId,0);
            crit = crit.and(new Criteria(col2,"false", 0));
            crit = crit.and(new Criteria(col3, userOptionType, 0));           

            query.setCriteria(crit);
            // Uncached read, as in the Long overload.
            DataObject dob = PersistenceHandler.persistence.get(query);
            if (dob.containsTable("Ptrx_UserGroupOption")){
                int size = dob.size("Ptrx_UserGroupOption");
                if (size != -1){
                    if ( size == userGroupCount){
                        isOptionEnabled = false;
                        }
                    }
               }
            }
        else {
            isOptionEnabled  = false;
            }
        
        return isOptionEnabled ;
    }

    
    /**
     * The query is based on Ptrx_Account rows joined to system members of this OS. The long row
     * count is narrowed to int.
     */
    public static int getResourceCount(Long osId) throws Exception{
	        Table baseTable = new Table("Ptrx_Account");
	        SelectQuery query = new SelectQueryImpl(baseTable);
	        
	        String[] confJoinCol1 = {"RESOURCEID"};
	        String[] confJoinCol2 = {"RESOURCEID"};
	        
	        Column confColumn = new Column("Ptrx_Account","*");
	        query.addSelectColumn(confColumn);
	        query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers","*"));
	        
	        Join resourceConfJoin = new Join("Ptrx_Account", "Ptrx_ResourceSystemMembers", confJoinCol1, confJoinCol2, 2);
	        query.addJoin(resourceConfJoin);
	        
	        Column col = new Column("Ptrx_ResourceSystemMembers","OSID");
	  
	        Criteria crit = new Criteria(col,osId,0);
	
	        query.setCriteria(crit);
	        return (int) PersistenceUtil.getRowCount(query);

	}  

    /**
     * Same join as getResourceCount, limited to accounts marked "Non-Compliant", the value
     * updateCompliantStatus writes.
     */
    public static int getNonCompliantCount(Long osId) throws Exception{
        Table baseTable = new Table("Ptrx_Account");
        SelectQuery query = new SelectQueryImpl(baseTable);
        
        String[] confJoinCol1 = {"RESOURCEID"};
        String[] confJoinCol2 = {"RESOURCEID"};
        
        Column confColumn = new Column("Ptrx_Account","*");
        query.addSelectColumn(confColumn);
        query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers","*"));
        
        Join resourceConfJoin = new Join("Ptrx_Account", "Ptrx_ResourceSystemMembers", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);
        
        Column col = new Column("Ptrx_ResourceSystemMembers","OSID");
  
        Criteria crit = new Criteria(col,osId,0);

        Column col1 = new Column("Ptrx_Account","COMPLIANTSTATUS");
        crit = crit.and((new Criteria(col1,"Non-Compliant",0)));
        
        query.setCriteria(crit);
        return (int) PersistenceUtil.getRowCount(query);

}
    /**
     * Returns an empty list when no resources exist and null on any error, so callers must check
     * for both.
     */
    public static ArrayList getResourceIds(){
    	try{
        	DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource",null); //No I18N
            Iterator it = resourceDO.getRows("Ptrx_Resource");
        	ArrayList al = new ArrayList();
            while(it.hasNext()){
                Row rw = (Row)it.next();
            	Long id = (Long)rw.get("RESOURCEID");
            	al.add(id);
            }
        	return al;
    	}
    	catch(Exception e){
    		return null;
    	}
    }
    /**
     * Returns null when no account matches; if several rows come back, the last one's status wins.
     */
    public static String getAccountStatus(Long accountId) throws Exception{
    	DataObject accDO = PersistenceHandler.getObjects("Ptrx_Account","ACCOUNTID",accountId);//No I18N
        Iterator it = accDO.getRows("Ptrx_Account");//No I18N
        String status = null;
        while(it.hasNext()){
            Row rw = (Row)it.next();
            status = (String)rw.get("COMPLIANTSTATUS");//No I18N
        }
        return status;
    }
    /**
     * Index 1 of the pair is the resource id; getAccountId uses index 0.
     */
    public static Long getResourceId(String resourceName, String accountName) throws Exception {
        Long[] ids = getResourceAndAccountId(resourceName, accountName);
        if( ids != null ) {
            return ids[1];
        }
        return null;
    }

    public static Long getAccountId(String resourceName, String accountName) throws Exception {
        Long[] ids = getResourceAndAccountId(resourceName, accountName);
        if( ids != null ) {
            return ids[0];
        }
        return null;
    }

    /**
     * Returns {accountId, resourceId} from the first matching row, or null when no account of that
     * login name exists on the named resource.
     */
    public static Long[] getResourceAndAccountId(String resourceName, String accountName) throws Exception { //NO I18N
        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Account"));

        Column column = new Column("Ptrx_Account", "ACCOUNTID");//NO I18N
        query.addSelectColumn(column);

        column = new Column("Ptrx_Account", "RESOURCEID");//NO I18N
        query.addSelectColumn(column);

        Column accountNameCol = new Column("Ptrx_Account", "LOGINNAME");//NO I18N
        query.addSelectColumn(column);

        column = new Column("Ptrx_Resource", "RESOURCEID");//NO I18N
        query.addSelectColumn(column);

        Column resourceNameCol = new Column("Ptrx_Resource", "RESOURCENAME");//NO I18N
        query.addSelectColumn(column);

        Join join = new Join("Ptrx_Account", "Ptrx_Resource",//No I18N
                             new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);//NO I18N
        query.addJoin(join);

        Criteria crit = new Criteria(accountNameCol, accountName, 0);
        crit = crit.and(new Criteria(resourceNameCol, resourceName, 0));
        query.setCriteria(crit);

        DataObject dobj = PersistenceHandler.persistence.get(query);
        if( dobj.containsTable("Ptrx_Account") ) {//NO I18N
             Row rw = dobj.getFirstRow("Ptrx_Account");//No I18N
             return new Long[]{(Long)rw.get("ACCOUNTID"), (Long)rw.get("RESOURCEID")};//No I18N
         }
        return null;
    }

    /**
     * Returns null when no account matches or the reason is unset.
     */
    public static String getAccountReason(Long accountId) throws Exception{
    	DataObject accDO = PersistenceHandler.getObjects("Ptrx_Account","ACCOUNTID",accountId);//No I18N
        Iterator it = accDO.getRows("Ptrx_Account");//No I18N
        String reason = null;
        while(it.hasNext()) {
        	Row rw = (Row)it.next();
            reason = (String)rw.get("COMPLIANTREASON");//No I18N
        }
        return reason;
    }
    /**
     * Same contract as getResourceIds(): empty list for a group with no members, null on any
     * error.
     */
    public static ArrayList getResourceIds(Long groupId){
    	try{
        	DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "GROUPID", groupId); //No I18N
            Iterator it = resourceDO.getRows("Ptrx_ResourceGroupMembers");
        	ArrayList al = new ArrayList();
            while(it.hasNext()){
                Row rw = (Row)it.next();
            	Long id = (Long)rw.get("RESOURCEID");
            	al.add(id);
            }
        	return al;
    	}
    	catch(Exception e){
    		return null;
    	}
    }

    /**
     * Runs four separate updates. If one throws, the earlier ones stay applied. Returns "SUCCESS"
     * or the exception message, which may be null.
     */
    public static String changeGroupOwner(long newUserID,long groupId){
    String resultMsg = "";	
    try{
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ResourceGroup");
        Criteria cri = new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"), groupId, 0); //NO I18N
        query.setUpdateColumn("USERID",newUserID);
        // Resets the group's parent fields to 0 along with the owner change.
        query.setUpdateColumn("PARENT_ID",0);
        query.setUpdateColumn("NO_OF_PARENTS",0);
        query.setCriteria(cri);
        PersistenceHandler.persistence.update(query);  
        
        
        // Moves ownership in the dependent tables keyed by the same GROUPID so they match the new
        // owner.
        UpdateQueryImpl query1 = new UpdateQueryImpl("Ptrx_ResGrpUser");
        Criteria cri1 = new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"), groupId, 0); //NO I18N
        query1.setUpdateColumn("USERID",newUserID);        
        query1.setCriteria(cri1);
        PersistenceHandler.persistence.update(query1);  

        query1 = new UpdateQueryImpl("Ptrx_ResGrpUserGroup");
        cri1 = new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"), groupId, 0); //NO I18N
        query1.setUpdateColumn("USERID",newUserID);        
        query1.setCriteria(cri1);
        PersistenceHandler.persistence.update(query1);  

        query1 = new UpdateQueryImpl("Ptrx_PwdRotSchedule");
        cri1 = new Criteria(new Column("Ptrx_PwdRotSchedule","GROUPID"), groupId, 0); //NO I18N
        query1.setUpdateColumn("USERID",newUserID);        
        query1.setCriteria(cri1);
        PersistenceHandler.persistence.update(query1);  
        resultMsg = "SUCCESS";
    	}
		catch(Exception e){
			 log.log(Level.FINEST,e.getMessage(),e);
			 resultMsg = e.getMessage();
		}
    return resultMsg;
    }

    /**
     * In MSP mode, org-specific keys get the org id appended, so "KEY" with org 5 becomes "KEY_5".
     * Returns "" when no row matches or the value is null; if several rows match, the last one
     * wins.
     */
    public static String getGeneralsettingOption(String settingType) throws Exception{
    	List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
		if(MSPUtil.isMSPEnabled && confKeysList.contains(settingType) && !MSPUtil.isMSPOrgInThread()){
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			settingType = settingType +"_"+orgId;
		}
		SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Configuration"));// No I18N
    	query.addSelectColumn(new Column("Ptrx_Configuration","*")); //No I18N
    	Column col = new Column("Ptrx_Configuration","CONFKEY"); //No I18N
    	Criteria crit = new Criteria(col,settingType,0); 
    	query.setCriteria(crit);
    	String option = "";
    	DataObject resourceDO = PersistenceHandler.persistence.get(query);
    	Iterator it = resourceDO.getRows("Ptrx_Configuration");//No I18N
    	while(it.hasNext()){
    		Row rw = (Row)it.next();
    		option = (String)rw.get("CONFVALUE");//No I18N
    		if(option == null){
    			option = "";
    		}
    	}
    	return option;
    }

}
