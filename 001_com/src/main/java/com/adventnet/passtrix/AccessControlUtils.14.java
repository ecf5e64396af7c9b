package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods for access control: querying and updating access control admins,
 * admin groups, user groups and domain account request details.
 */
public class AccessControlUtils {

    private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

    /**
     * Builds a map from asset id to the USER_IDs of its access control admins. Only access
     * controls with DUAL_APPROVAL true are included. Assets with no such admins get no entry.
     */
    public static HashMap checkForDualAdminApproval(String tableName, String[] assetId) throws Exception{
        // Tables other than Ptrx_ResourceAccessControl are keyed by ACCOUNTID. Callers must pass a
        // table that has the chosen id column and an ACCESSCONTROL_ID column.
        String columnName = tableName.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
        HashMap dualappadminList = new HashMap();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
        Column column = new Column("Ptrx_AccessControlAdmin", "*");
        queryImpl.addSelectColumn(column);
        column = new Column(tableName, "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControl", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControl", tableName, new String[] {
            "ACCESSCONTROL_ID"
        }, new String[] {
            "ACCESSCONTROL_ID"
        }, 2);
        queryImpl.addJoin(join);
        join = new Join(tableName, "Ptrx_AccessControlAdmin", new String[] {
            "ACCESSCONTROL_ID"
        }, new String[] {
            "ACCESSCONTROL_ID"
        }, 2);
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column(tableName, columnName), assetId, 8);
        Criteria cri1 = new Criteria(new Column("Ptrx_AccessControl", "DUAL_APPROVAL"), Boolean.valueOf(true), 0);
        cri = cri.and(cri1);
        queryImpl.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = dob.getRows("Ptrx_AccessControlAdmin");
        ArrayList userid = new ArrayList();
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            // Finds the joined asset row for this admin row, so the admin's USER_ID can be filed
            // under that asset's id.
            Row adminRows = dob.getRow(tableName, rw);
            // Admins of the same asset go into one list. Keys are the raw column values, so
            // callers must look them up with the same type.
            if (dualappadminList.containsKey(adminRows.get(columnName))) {
                userid = (ArrayList) dualappadminList.get(adminRows.get(columnName));
                userid.add(rw.get("USER_ID"));
                dualappadminList.put(adminRows.get(columnName), userid);
            }else{
                userid = new ArrayList();
                userid.add(rw.get("USER_ID"));
                dualappadminList.put(adminRows.get(columnName), userid);
            }
        }
        return dualappadminList;
    }
        /**
         * For each asset, hands oldUserId's admin slot to newUserID. confType 0 treats the ids as
         * accounts; any other value treats them as resources. Result values: 1 means the asset was
         * skipped, 0 means newUserID already had its own admin row.
         */
        public static HashMap selectedChangeAccessControl(String[] assetId, HashMap dualAppList, Long oldUserId, Long newUserID, Long confType) {
        HashMap accountIds = new HashMap();
        try{        
        for (String element : assetId) {
            long accessControlId = confType.longValue() == 0L ? getAccountsAccessControlId(Long.parseLong(element)) : getResourceAccessControlId(Long.parseLong(element));
            // The key is a boxed Long, so dualAppList must use Long keys, as
            // checkForDualAdminApproval produces, for this to match.
            if (dualAppList.containsKey(Long.parseLong(element))) {
                ArrayList userId = (ArrayList) dualAppList.get(Long.parseLong(element));
                Long adminApprovalCount = getAccessControlAdminCount(accessControlId);
                // Skipped when newUserID is already one of the dual approvers and the approver
                // list is no larger than the admin count. No row is touched for that asset.
                if (userId.size() <= adminApprovalCount && userId.contains(newUserID)) {
                    accountIds.put(element, 1);
                    continue;
                }
            }

            Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), Long.valueOf(accessControlId), 0);
            Criteria cr1 = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), newUserID, 0);
            criteria = cr1.and(criteria);
            SelectQueryImpl query1 = new SelectQueryImpl(new Table("Ptrx_AccessControlAdmin"));
            Column column = new Column("Ptrx_AccessControlAdmin", "*");
            query1.addSelectColumn(column);
            query1.setCriteria(criteria);
            DataObject dob = PersistenceHandler.persistence.get(query1);
            // If newUserID is already an admin here, its row is deleted first. Otherwise the
            // update below would leave two rows for the same user on one access control.
            if (dob.containsTable("Ptrx_AccessControlAdmin")) {
                accountIds.put(element, 0);
                PersistenceHandler.delete(criteria);
            }
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControlAdmin");
            criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), Long.valueOf(accessControlId), 0);
            cr1 = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), oldUserId, 0);
            criteria = criteria.and(cr1);
            query.setUpdateColumn("USER_ID", newUserID);
            query.setCriteria(criteria);
            PersistenceHandler.persistence.update(query);
        }
        }catch(Exception e){
            log.log(Level.FINEST, e.getMessage(), e);
            String message = e.getMessage();
        }
        return accountIds; 
      
    }    
        /**
         * Collects pending release requests (STATUS "1") for the given account ids. Each entry
         * holds PASSWDID, USER_ID, REASON, TIMESTAMP, LOGINNAME, RESOURCEID, in that order, keyed
         * 0, 1, 2 and so on.
         */
        public static Hashtable sendNotification(ArrayList accId) throws Exception{
        Hashtable mailDetails = new Hashtable();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
        Column column = new Column("Ptrx_Account", "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[] {
            "PASSWDID"
        }, new String[] {
            "PASSWDID"
        }, 2);         
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(accId.toArray()), 8);
        Criteria cri1 = new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), "1", 0);
        cri = cri.and(cri1);
        queryImpl.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = dob.getRows("Ptrx_RequestRelease");
        Iterator it1 = dob.getRows("Ptrx_Account");
        int i = 0;
        ArrayList reqDetails = null;
        while (it.hasNext()) {
            reqDetails = new ArrayList();
            Row rw = (Row) it.next();
            // The i-th release row is paired with the i-th account row by position. Both row lists
            // must come back in matching order and count.
            Row rw1 = (Row) it1.next();            
            reqDetails.add(rw.get("PASSWDID"));
            reqDetails.add(rw.get("USER_ID"));
            reqDetails.add(rw.get("REASON"));
            reqDetails.add(rw.get("TIMESTAMP"));
            reqDetails.add(rw1.get("LOGINNAME"));
            reqDetails.add(rw1.get("RESOURCEID"));
            mailDetails.put(i, reqDetails);
            i++;
        }
        return mailDetails;
    }
        /**
         * Returns the admins' login names joined by "," with no spaces, or "" when there are none.
         * On any exception it returns the exception message instead.
         */
        public static String getAccessControlAdminNames(Long accessControlId) {
        String admin;        
        try{            
            admin = "";
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
            Column column = new Column("AaaLogin", "*");
            queryImpl.addSelectColumn(column);
            Join join = new Join("AaaLogin", "Ptrx_AccessControlAdmin", new String[] {
                "USER_ID"
            }, new String[] {
                "USER_ID"
            }, 2);
            queryImpl.addJoin(join);
            Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), accessControlId, 0);
            queryImpl.setCriteria(cri);
            // The organization filter is turned off only for this query, so admins from other
            // organizations are still listed. It is switched back right after.
            PMPThreadLocal.setSkipOrganizationFilter("true");
            DataObject dob = PersistenceHandler.persistence.get(queryImpl);
            PMPThreadLocal.setSkipOrganizationFilter("false");
            Iterator it = dob.getRows("AaaLogin");
            int i = 0;
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                if (i == 0) {
                    admin = admin + (String) rw.get("NAME");
                } else {
                    admin = admin + "," + (String) rw.get("NAME");
                }
                i++;
            }
            return admin;
        }catch(Exception e){
            log.log(Level.FINEST, e.getMessage(), e);
            String message = e.getMessage();
            admin = message;
            return admin;
        }
    }
        
    /**
     * Returns resource ids restricted for the user through its user groups, followed by ids
     * restricted for the user directly that are not already in the group list. Example: direct
     * [1,2] and group [2,3] give [2,3,1].
     */
    public static ArrayList getAccessControlExcludedResources(long userId) throws Exception {        
        Join join = new Join("Ptrx_ResourceAccessControl", "Ptrx_AccessControlUsers", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"), Long.valueOf(userId), 0);

        SelectQueryImpl selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_ResourceAccessControl"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceAccessControl", "ACCESSCONTROL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceAccessControl", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"));
        selectQuery.addJoin(join);
        selectQuery.setCriteria(criteria);

        DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);

        Iterator<Row> iterator = null;
        ArrayList<Long> resIdsFormUser = new ArrayList<Long>();
        if (dataObject.containsTable("Ptrx_ResourceAccessControl")) {
            iterator = dataObject.getRows("Ptrx_ResourceAccessControl");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                Long resId = (Long) row.get("RESOURCEID");
                resIdsFormUser.add(resId);
            }
        }        
        ArrayList<Long> userGroups = PMPUtils.getUserGroupId(userId);
        Join joinGroup = new Join("Ptrx_ResourceAccessControl", "Ptrx_AccessControlGroups", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
        Criteria criteriaGroup = new Criteria(Column.getColumn("Ptrx_AccessControlGroups", "USERGROUPID"), userGroups.toArray(), 8);

        SelectQueryImpl selectQueryGroup = new SelectQueryImpl(Table.getTable("Ptrx_ResourceAccessControl"));
        selectQueryGroup.addSelectColumn(Column.getColumn("Ptrx_ResourceAccessControl", "ACCESSCONTROL_ID"));
        selectQueryGroup.addSelectColumn(Column.getColumn("Ptrx_ResourceAccessControl", "RESOURCEID"));
        selectQueryGroup.addSelectColumn(Column.getColumn("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID"));
        selectQueryGroup.addSelectColumn(Column.getColumn("Ptrx_AccessControlGroups", "USERGROUPID"));
        selectQueryGroup.addJoin(joinGroup);
        selectQueryGroup.setCriteria(criteriaGroup);

        DataObject dataObjectGroup = PersistenceHandler.persistence.get(selectQueryGroup);

        Iterator<Row> iteratorForExcludedGroups = null;
        ArrayList<Long> resIdLsFromExcludedGroups = new ArrayList<Long>();
        if (dataObjectGroup.containsTable("Ptrx_ResourceAccessControl")) {
            iteratorForExcludedGroups = dataObjectGroup.getRows(("Ptrx_ResourceAccessControl"));
            while (iteratorForExcludedGroups.hasNext()) {
                Row row = iteratorForExcludedGroups.next();
                Long resId = (Long) row.get("RESOURCEID");
                resIdLsFromExcludedGroups.add(resId);
            }
        }
        // removeAll drops every occurrence of a shared id, so no id appears from both sources.
        // Repeats within one source remain.
        resIdsFormUser.removeAll(resIdLsFromExcludedGroups);
        resIdLsFromExcludedGroups.addAll(resIdsFormUser);
        return resIdLsFromExcludedGroups;
    }
    
    /**
     * Returns the ids among admins that hold the AccessControl_Authorize feature role. It returns
     * null for null or empty input, or when no lookup map is produced.
     */
    public static Set<Long> checkValidAdmins(String[] admins) throws Exception {
        if(admins == null || admins.length == 0) {
            return null;
        }
        Map<Long, String[]> map = null;
        Long adminIds[] = PMPUtils.getValidLongArrayFromStringArray(admins);
        if(!MSPUtil.isMSPOrgInThread()) {
            map = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName, true, false, adminIds);
            // Outside an MSP thread, ids not found in the current organization are looked up again
            // in the MSP organization. The two results are merged.
            if(map == null || map.size() != adminIds.length) {
                List<Long> adminIdsList = new ArrayList<>();
                Collections.addAll(adminIdsList, adminIds);
                if(map != null) {
                    adminIdsList.removeAll(map.keySet());
                }
                Map<Long, String[]> mapMSP = (Map) OrganizationUtil.doThisForGivenOrg(varArgs -> PMPUserUtil.getUsersContainingFeatureRole(
                                 Roles.FeatureRole.get("AccessControl_Authorize").roleName, true, false,
                                 adminIdsList.toArray(new Long[]{})),MSPUtil.getMSPOrgId() );
                if(map == null) {
                    map = mapMSP;
                } else {
                    map.putAll(mapMSP);
                }
            }
        } else {
            map = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName, true, false, adminIds);
        }
        if(map != null) {
            // This is the map's key set, not a copy.
            return map.keySet();
        }
        return null;
    }
    
    /**
     * Maps every user group id to getAdminsInGroup for that group. resId does not limit which
     * groups are returned.
     */
    public static HashMap<Long, ArrayList> getAllUserGroups(long resId) throws Exception {
       getAccessControlAdminGroups(resId, false);     
       ArrayList<String> userGroups = new ArrayList<String>();
       DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", null);
       Iterator it = dataObj.getRows("Ptrx_UserGroup");
       HashMap<Long, ArrayList> count = new HashMap<Long, ArrayList>();
        while(it.hasNext()){
            Row rw = (Row)it.next();
            long groupId = (Long)rw.get("USERGROUPID");
           String groupName = (String)rw.get("GROUPNAME");          
           userGroups.add(groupName);
           count.put(groupId, getAdminsInGroup(groupId));
        }       
       return count;
    }
    
    /**
     * Maps group name to id, ordered by ascending GROUPNAME through the LinkedHashMap. Groups with
     * the same name keep only the last id read. resId is not used in the query.
     */
    public static LinkedHashMap<String, Long> getAllUserGroupsIds(long resId) throws Exception {
       SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroup"));
       Column c = new Column("Ptrx_UserGroup", "USERGROUPID");
       queryImpl.addSelectColumn(c);
       c = new Column("Ptrx_UserGroup", "GROUPNAME");
       queryImpl.addSelectColumn(c);
       SortColumn sortcol = new SortColumn("Ptrx_UserGroup", "GROUPNAME", true);
       queryImpl.addSortColumn(sortcol);
       LinkedHashMap<String, Long> Map = new LinkedHashMap<String, Long>();
       ArrayList<String> userGroups = new ArrayList<String>();
       DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
       if(dataObj.containsTable("Ptrx_UserGroup")) {
           Iterator it = dataObj.getRows("Ptrx_UserGroup");
           while(it.hasNext()){
               Row rw = (Row)it.next();
               long groupId = (Long)rw.get("USERGROUPID");
               String groupName = (String)rw.get("GROUPNAME");
               userGroups.add(groupName);
               Map.put(groupName, groupId);
           }
       }
       return Map;
    }
    
    /**
     * Returns the ids of the named groups in row order, not input order. The array has one slot
     * per input name, so names with no matching group leave trailing nulls. Null input gives null.
     */
    public static Long[] getGroupIds(String[] admingroup) throws Exception {
        if(admingroup != null) {
            Long[] Ids = new Long [admingroup.length];
        Column col = new Column("Ptrx_UserGroup", "GROUPNAME");
        Criteria crit = new Criteria(col, admingroup, 8);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", crit);
        Iterator it = dataObj.getRows("Ptrx_UserGroup");
        int i = 0;
        while(it.hasNext()){
            Row rw = (Row)it.next();            
            long grpId = (Long)rw.get("USERGROUPID");            
            Ids[i] = grpId ;
            i++;
        }                
        return Ids;
        }
        return null;
    }
    
    
    /**
     * Replaces the admin groups of the old access control with the given groups under the new access control.
     * @param oldAccessControlId
     * @param newAccessControlId
     * @param groupIds
     * @throws Exception 
     */
    
     public static void updateAccessControlAdminGroups(long oldAccessControlId, Long newAccessControlId, Long[] groupIds) throws Exception {
        // All admin groups of the old access control are removed. Null groupIds therefore leaves
        // none, and the empty DataObject adds nothing.
        Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID"), Long.valueOf(oldAccessControlId), 0);
        PersistenceHandler.delete(criteria);
        DataObject dataObj = PersistenceHandler.getNewDO();        
        if(groupIds != null) {
            for(Long groupID : groupIds) {
                Row r1 = new Row("Ptrx_AccessControlAdminGroup");
                r1.set("ACCESSCONTROL_ID", newAccessControlId); 
                r1.set("USERGROUPID", groupID);
                dataObj.addRow(r1);
            }
        }
        PersistenceHandler.update(dataObj);
    }
    
    /**
     * Replaces the domain rows of the request: old rows are deleted first, then one row per id.
     * Entries equal to the string "null" are skipped. Ids are stored as given, as strings.
     */
    public static void updateDomainAccTable(long requestID,int domainAccOpt,String[] selectedResIDs) throws Exception {
    	Criteria domainCriteria = new Criteria(new Column("Ptrx_RequestDomainDetails", "REQUESTID"), Long.valueOf(requestID), 0);
        	PersistenceHandler.delete(domainCriteria);
        	DataObject dataObj = PersistenceHandler.getNewDO();        
            if(!"null".equals(selectedResIDs) && selectedResIDs.length > 0) {
               for(int i=0; i < selectedResIDs.length;i++){
            	      if(!"null".equals(selectedResIDs[i])){
            	    	   Row reqRow = new Row("Ptrx_RequestDomainDetails");
            	           reqRow.set("REQUESTID", (long) requestID); 
            	           reqRow.set("TARGETRESOURCEID", selectedResIDs[i]);
            	           reqRow.set("DOMAINOPTION", domainAccOpt);
            	           dataObj.addRow(reqRow);
            	   }
               }
            }
           PersistenceHandler.update(dataObj);
      	     
        }
    
    /**
     * Returns a single-entry map from DOMAINOPTION to all target resource ids of the request. The
     * key comes from the last row read. With no rows it is {0: []}.
     */
    public static HashMap<Long, ArrayList<Long>> getPasswdReqDomainDetails(long passrequeID) throws Exception {

    	DataObject domainDO = PersistenceHandler.getObjects("Ptrx_RequestDomainDetails", "REQUESTID", Long.valueOf(passrequeID));
    	HashMap<Long,ArrayList<Long>> passwdReqDomainDet = new HashMap<>();
    	long domainOption = 0l;  
    	ArrayList<Long> resList = new ArrayList<>(); 
    	Iterator domainIter = domainDO.getRows("Ptrx_RequestDomainDetails");         
        while(domainIter.hasNext()){
            Row domainRow = (Row)domainIter.next();
            domainOption = (Long)domainRow.get("DOMAINOPTION");
            Long resId = (Long) domainRow.get("TARGETRESOURCEID");
            resList.add(resId);
        }
        // If rows disagreed on DOMAINOPTION, only the last one's value is kept as the key.
        passwdReqDomainDet.put(domainOption, resList);
		return passwdReqDomainDet;
    	
    }
    
    /**
     * Option 2 yields only the localized "all resources" label. Other options join the resource
     * names with " , ". Returns null when the request has no domain rows.
     */
    public static String getPasswdReqDomainAccountResNames(long passrequeID) throws Exception {
    	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestDomainDetails"));
        Column column = new Column("Ptrx_RequestDomainDetails", "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_Resource", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_RequestDomainDetails", "Ptrx_Resource", new String[] {
            "TARGETRESOURCEID"
        }, new String[] {
            "RESOURCEID"
        }, 2);         
        queryImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("Ptrx_RequestDomainDetails", "REQUESTID"), Long.valueOf(passrequeID), 0);
    	queryImpl.setCriteria(criteria);  
    	DataObject dobjct = PersistenceHandler.persistence.get(queryImpl);
    	String selectedResnames = null;
    	Long domainOption = 0l;
    	
    	if(dobjct.containsTable("Ptrx_RequestDomainDetails")){
    		Row domainoptionRow = dobjct.getFirstRow("Ptrx_RequestDomainDetails");
    		// The option is read from the first row only. All rows of a request share it when
    		// written by updateDomainAccTable.
    		domainOption = (Long)domainoptionRow.get("DOMAINOPTION");
    		if (domainOption.equals(2L)) {
				selectedResnames = I18NUserUtil.getMsg("java.ResGrpTransformer.All_Resources");
			}
    		 Iterator domainIter = dobjct.getRows("Ptrx_Resource");         
             while(domainIter.hasNext() && !domainOption.equals(2L)){
              Row domainRow = (Row)domainIter.next();
              String resname=  (String) domainRow.get("RESOURCENAME");
             if (selectedResnames != null) {
                   selectedResnames = selectedResnames.concat(" , ").concat(resname);
                 }
                 else
                   selectedResnames = resname;
             }
             
    	}
       return selectedResnames;
   }
    
    /**
     * Returns true at once when the account's resource is not windowsdomain-synced, or when no
     * request is required. Otherwise the user's password request must name the target resource or
     * use option 2 (all resources). Any exception gives false.
     */
    public static boolean isDomainAccountAllowedForThisResource(Long tragetResource, Long domainaccount, Long userId) throws Exception{
    	boolean isDomainAccAllowed = false;
    	try {
    		Long resId = PMPNotificationUtils.getResourceId(domainaccount);
    		Long passwdId = ResourceUtils.getPasswdId(domainaccount);
    		Long accessControlId = AccessControlUtils.getAccessControlId(domainaccount.longValue());
    		String res_syncType = PersistenceHandler.getSyncType(resId);
			Hashtable sharedResourceName=null;
    		boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType));
    		long resourceOwnerId = PMPUtils.getResourceOwnerId(resId);
            boolean isOwner = false;            
    		if (resourceOwnerId == userId.longValue()) {
                isOwner = true;
            }
    		if (!isWinDomain || !isRequestRequired(accessControlId, resId, userId)){
    			return true;
    		}        	
        	Long passReqId = AccessControlUtils.getPasswdReqID(passwdId.longValue(), userId.longValue());
        	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestDomainDetails"));
            Column column = new Column("Ptrx_RequestDomainDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_RequestDomainDetails", "REQUESTID"), passReqId, 0);
            Criteria criteria1 = new Criteria(new Column("Ptrx_RequestDomainDetails", "TARGETRESOURCEID"), tragetResource, 0);
            // Option 2 matches regardless of the target resource, so an "all resources" request
            // allows every target.
            criteria1 = criteria1.or(new Criteria(new Column("Ptrx_RequestDomainDetails", "DOMAINOPTION"), Integer.valueOf(2), 0));
            criteria = criteria.and(criteria1);
            queryImpl.setCriteria(criteria);       	
        	DataObject dobjct = PersistenceHandler.persistence.get(queryImpl);
        	if(dobjct.containsTable("Ptrx_RequestDomainDetails")){
        		isDomainAccAllowed = true;
        	}
    	}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return isDomainAccAllowed;
    }
    
  
}
