package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.fw.query.SelectQueryUtil;
import com.adventnet.passtrix.restapi.utils.accounts.AccessControlAPIUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class AccessControlUtils {

	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

	//Returns the list of all resource or account ids which have access control enabled
	public static ArrayList getAccessControlEnabledAssets(String tableName) throws Exception {

		// Any table other than Ptrx_ResourceAccessControl is read by ACCOUNTID.
		String columnName=tableName.equals("Ptrx_ResourceAccessControl")?"RESOURCEID":"ACCOUNTID";
		ArrayList accessControlEnabledassets = new ArrayList();

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));

		Column column = new Column(tableName,"*");
		queryImpl.addSelectColumn(column);

		Join join = new Join("Ptrx_AccessControl", tableName, new String[]{"ACCESSCONTROL_ID"},new String[]{"ACCESSCONTROL_ID"},2);
		queryImpl.addJoin(join);

		// Only enabled access control policies (STATUS true) are considered.
		Criteria criteria = new Criteria(new Column("Ptrx_AccessControl","STATUS"),true,0);
		queryImpl.setCriteria(criteria);

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);

		// An empty or missing result gives an empty list, never null.
		if(dObj!=null && dObj.containsTable(tableName) ){
			Iterator iterator = dObj.getRows(tableName);
			while(iterator.hasNext()){
				Row row = (Row)iterator.next();
				Long assetId=(Long)row.get(columnName);
				accessControlEnabledassets.add(assetId);
			}
		}

		return accessControlEnabledassets;

	}


    // Returns access control data with respect to date period
    public static int getAvgAccessControlData(String stDate, String enDate, String operationType)throws Exception{
        try {
            int numberOfAuditAcc = 0;
            // The times widen the range from the first second of the start day to the last second
            // of the end day. Both inputs must be yyyy-MM-dd.
            stDate = stDate + " 00:00:00";
            enDate = enDate + " 23:59:59";

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = dateFormat.parse(stDate);
            Date endDate = dateFormat.parse(enDate);

            Date[] datArr = new Date[2];
            datArr[0] = startDate;
            datArr[1] = endDate;

            Long dateDiff = endDate.getTime() - startDate.getTime();
            dateDiff = dateDiff / (1000 * 60 * 60 * 24);

            String auditTableName = MSPUtil.getAuditTableName();
            Criteria cr = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditUtils.getAuditOperationTypeId(operationType), 0);
            cr = cr.and(new Column(auditTableName, "LASTACCESSEDTIME"), datArr, 14);
            // Only audit rows with this operation type and an access time inside the range are
            // counted.
            numberOfAuditAcc = PersistenceHandler.getRowCount(auditTableName, "AUDITID", cr);
            int accCount = numberOfAuditAcc;
            return accCount;
        } catch (Exception e) {
            return 0;
        }


    }

    public static HashMap getAccountAccessControlEnabledOSCount() throws Exception {
		return getAccessControlEnabledOSCount("Ptrx_AccountAccessControl");
	}

	public static HashMap getResourceAccessControlEnabledOSCount() throws Exception {
		return getAccessControlEnabledOSCount("Ptrx_ResourceAccessControl");
	}

	/**
	 * Returns a map from OS id to the number of enabled access control rows whose resource has
	 * that OS. Every OS id from getOsIds gets an entry, so zero counts are included.
	 */
	public static HashMap getAccessControlEnabledOSCount(String tableName) throws Exception {

		Table baseTable = new Table("Ptrx_AccessControl");
		SelectQuery query = new SelectQueryImpl(baseTable);

		String confJoinCol1[] = {"ACCESSCONTROL_ID"};
		String confJoinCol2[] = {"ACCESSCONTROL_ID"};
		String confJoinCol3[] = {"RESOURCEID"};
		String confJoinCol4[] = {"ACCOUNTID"};
		Column confColumn = new Column("Ptrx_AccessControl","*");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers", "*"));

		Join resourceConfJoin = new Join("Ptrx_AccessControl",tableName, confJoinCol1, confJoinCol2, 2);
		query.addJoin(resourceConfJoin);

		// Account policies reach the resource OS through Ptrx_Account. Resource policies join
		// Ptrx_ResourceSystemMembers directly.
		if (tableName.equals("Ptrx_AccountAccessControl")) {
			resourceConfJoin = new Join(tableName, "Ptrx_Account", confJoinCol4, confJoinCol4, 2);
			query.addJoin(resourceConfJoin);
			resourceConfJoin = new Join("Ptrx_Account", "Ptrx_ResourceSystemMembers", confJoinCol3, confJoinCol3,
					2);
			query.addJoin(resourceConfJoin);
		} else {
			resourceConfJoin = new Join("Ptrx_ResourceAccessControl", "Ptrx_ResourceSystemMembers", confJoinCol3,
					confJoinCol3, 2);
			query.addJoin(resourceConfJoin);

		}

		HashMap accessControlEnabledOSTypes= new HashMap();
		ArrayList osIdList = PersistenceHandler.getOsIds();
		int osIdCount = osIdList.size();
		for (int i = 0; i < osIdCount; i++) {

			Column col = new Column("Ptrx_ResourceSystemMembers", "OSID");
			Long osId = (Long)osIdList.get(i);
			Criteria crit = new Criteria(col, osId, 0); 
			crit= crit.and (new Criteria(new Column("Ptrx_AccessControl","STATUS"),true,0));
			// The same query object is reused for every OS id, and its criteria are replaced on
			// each pass.
			query.setCriteria(crit);

			DataObject resourceDO = PersistenceHandler.persistence.get(query);
			Long osCount = PersistenceHandler.getCount(resourceDO, "Ptrx_AccessControl");
			accessControlEnabledOSTypes.put(osId, osCount);
		}
		return accessControlEnabledOSTypes;
	}

	//Retrun the list of users associated with the given resource accesscontrol id
	public static ArrayList getAccessControlSharedUserList(String readUsers, String modifyUsers,String manageUsers,Long resourceId) throws Exception {
		ArrayList userList = new ArrayList();
		ArrayList readOnlyUsersList = new ArrayList();
		ArrayList modifyUsersList = new ArrayList();
		ArrayList manageUsersList = new ArrayList();
		// Each list is split on commas. Entries equal to the localized "no users" placeholder are
		// dropped, and other entries are compared as they are.
		String users[] = readUsers.split(",");
		int userLength = users.length;
		for (int i = 0; i < userLength; i++) {
			if(!users[i].equals(I18NUserUtil.getMsg("java.PMPReportUtils.No_users_available")))
				readOnlyUsersList.add(users[i]);
		}
		users = modifyUsers.split(",");
		userLength = users.length;
		for (int i = 0; i < userLength; i++) {
			if(!users[i].equals(I18NUserUtil.getMsg("java.PMPReportUtils.No_users_available")))
				modifyUsersList.add(users[i]);
		}
		users=manageUsers.split(",");
		userLength=users.length;
		for (int i=0;i<userLength;i++){
			if(!users[i].equals(I18NUserUtil.getMsg("java.PMPReportUtils.No_users_available")))
				manageUsersList.add(users[i]);
		}

		userList.addAll(readOnlyUsersList);
		userList.addAll(modifyUsersList);
		userList.addAll(manageUsersList);
		//For removing exlcuded users from shared users list
		long accessControlId=getResourceAccessControlId(resourceId);
		ArrayList excludedUsers=getAccessControlExcludedUserNames(accessControlId);
		userList.removeAll(excludedUsers);

		//For removing super-admin users
		ArrayList superAdminUsers=PMPNotificationUtils.getSuperAdminUserIds(false);
		userList.removeAll(superAdminUsers);
		//Removing duplicate user name
		HashSet userNameHash=new HashSet(userList);
		userList.clear();
		userList.addAll(userNameHash);
		// This removes a second placeholder text, whose message key differs from the one filtered
		// above.
		userList.remove(I18NUserUtil.getMsg("java.ReportUtil.No_users_available_0"));
		return userList;
	}

	// Returns the names of users excluded directly or through their groups
	public static ArrayList getAccessControlExcludedUserNames(long accessControlId) throws Exception{

		Column col = new Column( "Ptrx_AccessControlUsers", "ACCESSCONTROL_ID");
		Criteria crit = new Criteria(col, accessControlId, 0);
		DataObject dataObj= PersistenceHandler.getObjects("Ptrx_AccessControlUsers",crit);

		Iterator iter = dataObj.getRows("Ptrx_AccessControlUsers");
		ArrayList excludeUsers = new ArrayList();
		while(iter.hasNext()){
			Row excludeUserRow = (Row) iter.next();
			// Each directly excluded user id is turned into its audit display name, the same form
			// used for group members.
			long userId = (long)excludeUserRow.get("USER_ID");
			excludeUsers.add(PMPUtils.getUserAuditName(Long.valueOf(userId)).toString());
		}
		ArrayList excludeUsersInGroups=getAccessControlExcludedGroupUserNames(accessControlId);
		// Directly excluded names that also appear through a group are dropped before appending.
		// Each such name then occurs once, with group members first.
		excludeUsers.removeAll(excludeUsersInGroups);
		excludeUsersInGroups.addAll(excludeUsers);
		return excludeUsersInGroups;
	}



	public static ArrayList getAccessControlExcludedGroupUserNames(long accessControlId) throws Exception {

		ArrayList excludeUserInGroupList= new ArrayList();
		Column col = new Column( "Ptrx_AccessControlGroups", "ACCESSCONTROL_ID");

		Criteria crit = new Criteria(col, accessControlId, 0);
		DataObject dataObj= PersistenceHandler.getObjects("Ptrx_AccessControlGroups",crit);

		Iterator iter = dataObj.getRows("Ptrx_AccessControlGroups");
		ArrayList excludeList= new ArrayList();
		while(iter.hasNext()){
			Row excludeGroupRow = (Row) iter.next();
			excludeList.add((Long)excludeGroupRow.get("USERGROUPID"));
		}
		// The group ids are collected first so their members can be fetched in a single query.
		excludeUserInGroupList=getUsersInExcludeGroups(excludeList);
		return excludeUserInGroupList;
	}


	// Returns the display names of the members of the given user groups
	public static ArrayList getUsersInExcludeGroups(ArrayList excludeList) throws Exception{
		try{
			// SelectQueryUtil is closed by try-with-resources even when the list is returned
			// early.
			try (SelectQueryUtil selectQuery=new SelectQueryUtil()){
				SelectQuery queryImpl=new SelectQueryImpl(Table.getTable("AaaUser"));

				Column confColumn =new Column("Ptrx_UserGroupMembers","USERID");
				queryImpl.addSelectColumn(confColumn.distinct());

				confColumn =new Column("AaaUser","*");
				queryImpl.addSelectColumn(confColumn);

				confColumn=new Column("AaaLogin","*");
				queryImpl.addSelectColumn(confColumn);

				queryImpl.addJoin(new Join("AaaUser","Ptrx_UserGroupMembers", new String[]{"USER_ID"},new String[]{"USERID"},2));
				queryImpl.addJoin(new Join("Ptrx_UserGroupMembers","AaaLogin", new String[]{"USERID"},new String[]{"USER_ID"},2));

				Criteria criteria =new Criteria(new Column("Ptrx_UserGroupMembers","USERGROUPID"),excludeList.toArray(),8);
				queryImpl.setCriteria(criteria);

				// The organization filter is skipped only around this query, so group members are
				// found whatever their organization.
				PMPThreadLocal.setSkipOrganizationFilter("true");
				DataObject dataObj= PersistenceHandler.persistence.get(queryImpl);
				PMPThreadLocal.setSkipOrganizationFilter("false");

				Iterator userGroupIterator = dataObj.getRows("Ptrx_UserGroupMembers");
				ArrayList usersList= new ArrayList();
				while(userGroupIterator.hasNext()){
					Row excludeGroupRow = (Row) userGroupIterator.next();
					Long userId=(Long)excludeGroupRow.get("USER_ID");
					String fname= (String)excludeGroupRow.get("MIDDLE_NAME");
					String lname= (String)excludeGroupRow.get("LAST_NAME");
					// The login name is looked up per member from the rows already fetched.
					String loginName=(String)dataObj.getValue("AaaLogin","NAME",new Criteria(new Column("AaaLogin","USER_ID"),userId,0));
					String userAuditName;
					// With no middle name the login name is used. When the base language is
					// Japanese, the last name goes before the middle name.
					if(fname!=null && !("").equals(fname)){
						if(("ja").equals(I18NUtil.getBaseLanguageCode()) && lname!=null && !("").equals(lname.trim())){
							userAuditName=lname.concat(" ").concat(fname);
						}else if(lname!=null && !("").equals(lname.trim())){
							userAuditName=fname.concat(" ").concat(lname);
						}else{
							userAuditName=fname;
						}
					}else{
						userAuditName=loginName;
					}
					usersList.add(userAuditName);
				}
				return usersList;
			}
		}catch(Exception expections){
			log.log(Level.FINEST,expections.getMessage(),expections);
		}
		// This is reached only when an exception was logged at FINEST level, so callers get null,
		// not an empty list.
		return null;	
	}	


    /**
     * Get list of all access request raised by the users assigned under a given admin
     * @param userId admin's user id
     * @param isApprovalList true if a list of requests for approval is required
     */
    public static Hashtable getAdminsAccessRequest(long userId, boolean isApprovalList)
            throws Exception {
        try {
            Hashtable accessRequest = new Hashtable();

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));

            Column column = new Column("Ptrx_Account", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdmin", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlMapping", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_Resource", "*");
            queryImpl.addSelectColumn(column);

            Join join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControlAdmin", new String[]{"ACCESSCONTROL_ID"}, new String[]{"ACCESSCONTROL_ID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"}, new String[]{"PASSWDID"}, 2);
            queryImpl.addJoin(join);

            Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0);
            if (isApprovalList) {

                // For the approval list, only requests whose STATUS is 1 are kept.
                criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), new Long(1), 0));
            }
            queryImpl.setCriteria(criteria);
            // Keep this sort. The grouping loop assumes all requests of one requester arrive
            // together.
            SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "USER_ID", true);
            queryImpl.addSortColumn(sortcol);

            DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);

            /** iterate through the rows for request release table**/
            Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
            Long prevUserId = null;
            Long uId = null;
            Map requestList = new LinkedHashMap();
            Map hashOutput = null;
            while (it.hasNext()) {
                Row requestReleaseRow = (Row) it.next();
                Row accountRow = ownerDO.getRow("Ptrx_Account", requestReleaseRow);
                Row resourceRow = ownerDO.getRow("Ptrx_Resource", accountRow);

                uId = (Long) requestReleaseRow.get("USER_ID");

                // A new requester group starts on the first row or whenever USER_ID changes. This
                // relies on the sort by requester below, because a requester seen again later
                // would get a fresh group that replaces the earlier one in accessRequest.
                if ((prevUserId != null && uId != null && prevUserId.longValue() != uId.longValue()) || prevUserId == null) {
                    hashOutput = new LinkedHashMap();
                    hashOutput.put("REQUESTER USERID", uId);
                    hashOutput.put("REQUESTED BY", PMPUtils.getUserName(uId));
                    hashOutput.put("REQUESTED BY FULLNAME", PMPUtils.getUserAuditName(uId));
                    // Each requester gets a fresh request map keyed by password id. A second
                    // request from the same requester for the same password replaces the first,
                    // while insertion order is kept.
                    requestList = new LinkedHashMap();
                    hashOutput.put("PASSWORDREQUESTLIST", requestList);
                    accessRequest.put(uId.toString(), hashOutput);
                }

                Timestamp stamp = (Timestamp) requestReleaseRow.get("TIMESTAMP");
                // This uses a 12-hour clock with an AM/PM marker, formatted in the default locale.
                // The same format is reused for the start and end times.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                String time = dateFormat.format(stamp);
                Long passId = (Long) accountRow.get("PASSWDID");
                JSONObject result = AccessControlAPIUtils.getPasswordRequestStatusAPIJSON(passId, uId, userId);
                String statusVal=(String) result.get("message");
                int statusCode =result.getInt("statusCode");
                // Every request in the loop takes its access control id from the first mapping row
                // of the whole result, not from a row matched to this request.
                Row accessMapping = ownerDO.getFirstRow("Ptrx_AccessControlMapping");
                Long accessControlId = (Long) accessMapping.get("ACCESSCONTROL_ID");
                // Single approval counts as one admin. Only dual-approval policies use the number
                // of configured admins.
                long approvalAdminCount = 1;
                if (  isDualApproved(accessControlId)) {
                    approvalAdminCount = getAccessControlAdminCount(accessControlId);
                }
                ArrayList<Long> approvalStatus = getApprovedAdminIdList((Long)requestReleaseRow.get("REQUESTID"));
                Long resourceId = (Long) resourceRow.get("RESOURCEID");
                Long passReqId = (Long) requestReleaseRow.get("REQUESTID");
                String res_syncType = PersistenceHandler.getSyncType(resourceId);
                boolean isWinDomain = res_syncType!=null && "windowsdomain".equals(res_syncType);

                HashMap requestDetailsHash = new HashMap();
                requestDetailsHash.put("RESOURCE NAME", resourceRow.get("RESOURCENAME"));
                requestDetailsHash.put("RESOURCE ID", resourceId);
                requestDetailsHash.put("ACCOUNT NAME", accountRow.get("LOGINNAME"));
                requestDetailsHash.put("ACCOUNT ID", accountRow.get("ACCOUNTID"));
                requestDetailsHash.put("PASSWD ID", accountRow.get("PASSWDID"));
                requestDetailsHash.put("STATUS", statusVal);
                requestDetailsHash.put("statusCode", statusCode);
                requestDetailsHash.put("REQUESTED TIME", time);
                requestDetailsHash.put("REASON", requestReleaseRow.get("REASON"));
                requestDetailsHash.put("TOTAL APPROVAL ADMIN COUNT", approvalAdminCount);
                Timestamp startTimeStamp = (Timestamp) requestReleaseRow.get("STARTTIME");
                Timestamp endTimeStamp = (Timestamp) requestReleaseRow.get("ENDTIME");
                // The start and end times are added only when both are set.
                if(startTimeStamp!=null && endTimeStamp!=null){
                    String startTime = dateFormat.format(startTimeStamp);
                    String endTime = dateFormat.format(endTimeStamp);
                    requestDetailsHash.put("START_TIME",startTime);
                    requestDetailsHash.put("END_TIME",endTime);
                }
                requestDetailsHash.put("IS_WINDOWSDOMAIN_RESOURCE", isWinDomain);
                if(isWinDomain){
                    HashMap<Long, ArrayList<Long>> domainDetails = getPasswdReqDomainDetails(passReqId);
                    // Only the first key of the domain details map is read as the chosen option.
                    // Values other than 1, 2 or 3 leave the option as an empty string.
                    Long domaianAccOption = (Long) domainDetails.keySet().toArray()[0];
                    String option = "";
                    if(domaianAccOption == 1){
                        option = "Current Resource";
                    }else if(domaianAccOption == 2){
                        option = "All Resources";
                    } else if(domaianAccOption == 3){//SELECTED_RESOURCES
                        option = "Selected Resources";
                        // Only option 3 carries resource ids, each resolved to its name for
                        // display.
                        ArrayList<Long> resIds = domainDetails.get(domaianAccOption);
                        ArrayList<HashMap> resDetails = new ArrayList<>();
                        for(Long resId : resIds){
                            HashMap<String, String> resMap = new HashMap<>();
                            resMap.put("RESOURCEID", resId.toString());
                            resMap.put("RESOURCENAME", PersistenceHandler.getResourceName(resId));
                            resDetails.add(resMap);
                        }
                        requestDetailsHash.put("SELECTED_RESOURCES", resDetails);
                    }
                    requestDetailsHash.put("RESOURCES_TO_BE_ACCESSED", option);
                }
                // The approved admin count is left out when the status text contains "[Check In]".
                if(statusVal == null || statusVal.indexOf("[Check In]") == -1){
                    requestDetailsHash.put("APPROVED ADMIN COUNT", approvalStatus.size());
                }
                requestList.put(passId.toString(), requestDetailsHash);
                prevUserId = uId;
            }
            return accessRequest;

        } catch (Exception ex) {
            // Any failure is printed and the method returns null instead of a partial table.
            ex.printStackTrace();
        }
        return null;
    }


}
