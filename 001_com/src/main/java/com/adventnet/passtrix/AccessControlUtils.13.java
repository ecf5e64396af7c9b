package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.restapi.utils.accounts.AccessControlAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class AccessControlUtils {

  private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

  public static Hashtable getAdminGroupsAccessRequest(long userId, boolean isApprovalList) throws Exception {
    try {
      Hashtable accessRequest = new Hashtable();
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
      Column column = new Column("Ptrx_Account", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_AccessControlAdminGroup", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_Account", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_RequestRelease", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_UserGroupMembers", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_Resource", "*");
      queryImpl.addSelectColumn(column);
      Join join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 2);
      queryImpl.addJoin(join);
      join = new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControlAdminGroup", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
      queryImpl.addJoin(join);
      join = new Join("Ptrx_AccessControlAdminGroup", "Ptrx_UserGroupMembers", new String[] { "USERGROUPID" }, new String[] { "USERGROUPID" }, 2);
      queryImpl.addJoin(join);
      join = new Join("Ptrx_Account", "Ptrx_Resource", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
      queryImpl.addJoin(join);
      join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[] { "PASSWDID" }, new String[] { "PASSWDID" }, 2);
      queryImpl.addJoin(join);
      // Only requests on accounts whose access control admin group contains this user are
      // returned.
      Criteria criteria = new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), Long.valueOf(userId), 0);
      // The approval list is narrowed to requests with STATUS 1. Without this flag every status is
      // included.
      if (isApprovalList) {
        criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), new Long(1L), 0));
      }
      queryImpl.setCriteria(criteria);
      // This sort is what lets the loop below group rows by requester. Without it, a requester's
      // rows could arrive split up, and each new group would replace the earlier one under the
      // same key in accessRequest, losing requests.
      SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "USER_ID", true);
      queryImpl.addSortColumn(sortcol);
      DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);

      Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
      Long prevUserId = null;
      Long uId = null;
      Map requestList = null;
      Map hashOutput = null;
      while (it.hasNext()) {
        Row requestReleaseRow = (Row)it.next();
        
        Row accountRow = ownerDO.getRow("Ptrx_Account", requestReleaseRow);
        Row resourceRow = ownerDO.getRow("Ptrx_Resource", accountRow);

        uId = (Long)requestReleaseRow.get("USER_ID");
        
        Timestamp stamp = (Timestamp)requestReleaseRow.get("TIMESTAMP");
        // Times use a 12-hour clock with an am/pm marker, in the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String time = dateFormat.format(stamp);
        
        // rows are sorted by requester, so a new requester starts a new group
        if (((prevUserId != null) && (uId != null) && (prevUserId.longValue() != uId.longValue())) || (prevUserId == null)) {
          hashOutput = new LinkedHashMap();
          hashOutput.put("REQUESTER USERID", uId);
          hashOutput.put("REQUESTED BY", PMPUtils.getUserName(uId));
          hashOutput.put("REQUESTED BY FULLNAME", PMPUtils.getUserAuditName(uId));

          requestList = new LinkedHashMap();
          hashOutput.put("PASSWORDREQUESTLIST", requestList);

          accessRequest.put(uId.toString(), hashOutput);
        }
        

        Long passId = (Long)accountRow.get("PASSWDID");
        
        requestReleaseRow.get("STATUS");

        // Status text and code are worked out per password for this requester as seen by the admin
        // userId.
        JSONObject result = AccessControlAPIUtils.getPasswordRequestStatusAPIJSON(passId, uId, userId);
        String statusVal = result.getString("message");
        int statusCode = result.getInt("statusCode");

        Long resourceId = (Long)resourceRow.get("RESOURCEID");
        Long passReqId = (Long)requestReleaseRow.get("REQUESTID");
        String res_syncType = PersistenceHandler.getSyncType(resourceId);
        // Only the sync type windowsdomain adds the domain access details.
        boolean isWinDomain = (res_syncType != null) && ("windowsdomain".equals(res_syncType));
        HashMap requestDetailsHash = new HashMap();
        requestDetailsHash.put("RESOURCE NAME", resourceRow.get("RESOURCENAME"));
        requestDetailsHash.put("RESOURCE ID", resourceRow.get("RESOURCEID"));
        requestDetailsHash.put("ACCOUNT NAME", accountRow.get("LOGINNAME"));
        requestDetailsHash.put("ACCOUNT ID", accountRow.get("ACCOUNTID"));
        requestDetailsHash.put("PASSWD ID", accountRow.get("PASSWDID"));
        requestDetailsHash.put("STATUS", statusVal);
        requestDetailsHash.put("statusCode", Integer.valueOf(statusCode));
        requestDetailsHash.put("REQUESTED TIME", time);
        requestDetailsHash.put("REASON", requestReleaseRow.get("REASON"));
        Timestamp startTimeStamp = (Timestamp)requestReleaseRow.get("STARTTIME");
        Timestamp endTimeStamp = (Timestamp)requestReleaseRow.get("ENDTIME");
        // Start and end times are added only when both are set, so a request never shows just one
        // of them.
        if ((startTimeStamp != null) && (endTimeStamp != null))
        {
          String startTime = dateFormat.format(startTimeStamp);
          String endTime = dateFormat.format(endTimeStamp);
          requestDetailsHash.put("START_TIME", startTime);
          requestDetailsHash.put("END_TIME", endTime);       
        }
        requestDetailsHash.put("IS_WINDOWSDOMAIN_RESOURCE", Boolean.valueOf(isWinDomain));
        if (isWinDomain) {
        	HashMap<Long,ArrayList<Long>> domainDetails = getPasswdReqDomainDetails(passReqId);
        	 // The domain option is read from the first key of the returned map. Option 1 maps to
        	 // Current Resource, 2 to All Resources and 3 to Selected Resources. Only option 3
        	 // also carries the chosen resource ids, and any other key leaves the label empty.
        	 Long domaianAccOption = (Long)domainDetails.keySet().toArray()[0];
        	 String option = "";
        	 if(domaianAccOption == 1){
        		 option = "Current Resource";
        	 }else if(domaianAccOption == 2){
        		 option = "All Resources";
        	 }else if(domaianAccOption == 3){
        		 option = "Selected Resources";
        		 requestDetailsHash.put("SELECTED_RESOURCEIDS", domainDetails.get(domaianAccOption));
        	 }
        	 requestDetailsHash.put("RESOURCES_TO_BE_ACCESSED", option);
        }
        // Requests are keyed by PASSWDID within a requester, so two requests by one requester on
        // the same password leave only the last one read.
        requestList.put(passId.toString(), requestDetailsHash);

        prevUserId = uId;
      }
      return accessRequest;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }

  public static Hashtable getAccessRequestReport(Long userId, String reportType, int startIndex, int limit)
    throws Exception
  {
    try
    {
      Hashtable accessRequest = new Hashtable();
      String userName = PMPUtils.getUserAuditName(userId);
      
      String auditTableName = MSPUtil.getAuditTableName();
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
      Column column = new Column(auditTableName, "*");
      queryImpl.addSelectColumn(column);
      Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditUtils.getAuditOperationTypeId(reportType), 0);
      criteria = criteria.and(new Criteria(new Column(auditTableName, "USERNAME"), "N/A", 0));
      criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATEDBY"), userName, 0));
      queryImpl.setCriteria(criteria);
      SortColumn sortcol = new SortColumn(auditTableName, "LASTACCESSEDTIME", false);
      queryImpl.addSortColumn(sortcol);
      // A limit of 0 skips paging and returns every matching row.
      if (limit != 0) {
        queryImpl.setRange(new Range(startIndex, limit));
      }
      DataObject userAuditDO = PersistenceHandler.persistence.get(queryImpl);

      Iterator it = userAuditDO.getRows(auditTableName);

      int i = 0;
      while (it.hasNext()) {
        Row userAuditRow = (Row)it.next();
        // Keys carry the row index as a suffix, so the first row fills RESOURCE NAME0, TIMESTAMP0
        // and so on, and the second fills RESOURCE NAME1.
        accessRequest.put("RESOURCE NAME" + i, userAuditRow.get("RESOURCENAME"));
        accessRequest.put("RESOURCE ID" + i, userAuditRow.get("RESOURCEID"));
        accessRequest.put("ACCOUNT NAME" + i, userAuditRow.get("LOGINNAME"));
        accessRequest.put("ACCOUNT ID" + i, userAuditRow.get("ACCOUNTID"));
        accessRequest.put("OPERATED BY" + i, userAuditRow.get("OPERATEDBY"));
        Timestamp st = (Timestamp)userAuditRow.get("LASTACCESSEDTIME");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String time = dateFormat.format(st);
        accessRequest.put("TIMESTAMP" + i, time);
        String reason = (String)userAuditRow.get("REASON");
        // A missing reason is reported as N/A rather than left out.
        if (reason == null) {
          reason = "N/A";
        }
        accessRequest.put("REASON" + i, reason);
        i++;
      }

      return accessRequest;
    } catch (Exception ex) {
      ex.printStackTrace();
    }return null;
  }

  /**
   * Uses the same filter as getAccessRequestReport but without paging, so the count matches the
   * full report. Both filters must change together.
   */
  public static int getAccessRequestReportCount(Long userId, String reportType)
    throws Exception
  {
    try
    {
      int reportCount = 0;
      String userName = PMPUtils.getUserAuditName(userId);
      
      String auditTableName = MSPUtil.getAuditTableName();
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
      Column column = new Column(auditTableName, "*");
      queryImpl.addSelectColumn(column);
      Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditUtils.getAuditOperationTypeId(reportType), 0);
      criteria = criteria.and(new Criteria(new Column(auditTableName, "USERNAME"), "N/A", 0));
      criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATEDBY"), userName, 0));
      queryImpl.setCriteria(criteria);
      SortColumn sortcol = new SortColumn(auditTableName, "LASTACCESSEDTIME", false);
      queryImpl.addSortColumn(sortcol);
      DataObject userAuditDO = PersistenceHandler.persistence.get(queryImpl);

      Iterator it = userAuditDO.getRows(auditTableName);
      while (it.hasNext()) {
        it.next();
        reportCount++;
      }
      return reportCount;
    } catch (Exception ex) {
      // An error returns 0, which looks the same as having no matching rows.
      ex.printStackTrace();
    }return 0;
  }

  public static ArrayList getOwnedResources(Long userId)
    throws Exception
  {
    ArrayList ownedResIds = new ArrayList();
    // Returns an empty list when the user owns no resources.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_Owner", "USERID", userId);
    if (dObj.containsTable("Ptrx_Owner")) {
      Iterator it = dObj.getRows("Ptrx_Owner");
      while (it.hasNext()) {
        Row r = (Row)it.next();
        Long resId = (Long)r.get("RESOURCEID");
        ownedResIds.add(resId);
      }
    }
    return ownedResIds;
  }

  /**
   * Returns a state number as a byte: -1 when neither a password id nor an account id is given,
   * otherwise a stateIndentificationNumber.
   */
  public static byte isChangePasswordAllowedWhileAccessControlConfigured(Long resourceId, Long accountId, Long passwdId, Long userId) throws Exception {
    // The missing ids are filled from whichever ones were given. A password id yields the account
    // and then the resource. An account id alone yields the resource and the password. With
    // neither id the result is -1.
    if (passwdId != null) {
      if (resourceId == null) {
        if (accountId == null) {
          accountId = ResourceUtils.getAccountId(passwdId);
        }
        resourceId = PMPNotificationUtils.getResourceId(accountId);
      }
    } else if (accountId == null) {
      return -1;
    }
    else
    {
      if (resourceId == null) {
        resourceId = PMPNotificationUtils.getResourceId(accountId);
      }
      passwdId = PersistenceHandler.getPasswordId(accountId);
    }
    long accessControlId = getAccessControlId(accountId.longValue());
    if (isAccessControlAllowed(accessControlId)) {
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
      Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_RequestRelease", "USER_ID");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_RequestRelease", "REQUESTID");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_RequestRelease", "STATUS");
      queryImpl.addSelectColumn(column);
      SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
      queryImpl.addSortColumn(sortcol);
      // requests on this password held by other users with a status above 2
      Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
      criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 1));
      criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), Long.valueOf(2L), 5));
      queryImpl.setCriteria(criteria);
      DataObject dataObj = ((ReadOnlyPersistence) PersistenceHandler.cachedPersistence).get(queryImpl);
      // Another user's request on this password with a status above 2 blocks the change only while
      // the AccessControl setting is off. It is checked before the caller's own request status.
      if ((dataObj.containsTable("Ptrx_RequestRelease")) && (!(PMPUtils.isSettingEnabled("AccessControl"))))
      {
        return AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
      }
      // Only a user who still needs a request gets the request status as the answer. Everyone else
      // falls through to PASSWORD_CAN_BE_USED.
      if (isRequestRequiredIfAccessControlIsConfigured(accessControlId, resourceId.longValue(), userId.longValue())) {
        return getRequestStatus(passwdId, userId);
      }
    }
    return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
  }

  /**
   * Exemptions are tried in order: super admin, REST API user, then resource owner. The owner is
   * exempt unless the system property include.res.owner.for.accesscontrol is true. After that come
   * users listed directly on the access control, then the user's groups. Only a user who passes
   * none of these needs a request.
   */
  public static boolean isRequestRequiredIfAccessControlIsConfigured(long accessControlId, long resourceId, long userId) throws Exception {
    if (ResourceUtils.isSuperAdmin(userId)) {
      return false;
    }
    PMPAPIUtil.getInstance();
    if (PMPAPIUtil.isRestApiUser(userId) == 1L) {
      return false;
    }
    if (userId == PMPUtils.getResourceOwnerId(resourceId).longValue()) {
      boolean includeResOwner = false;
      try {
        includeResOwner = Boolean.parseBoolean(System.getProperty("include.res.owner.for.accesscontrol", "false"));
      }
      catch (Exception exception) {
        log.log(Level.SEVERE, "Exception : Invalid System property - include.res.owner.for.accesscontrol");
      }
      if (!includeResOwner) {
        return false;
      }
    }
    Column col = new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID");
    Criteria crit = new Criteria(col, Long.valueOf(accessControlId), 0);
    crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), Long.valueOf(userId), 0));
    // Only direct user entries are matched here; group entries are checked next against the user's
    // group ids.
    crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), Boolean.valueOf(false), 0));
    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
    if (dataObj.containsTable("Ptrx_AccessControlUsers")) {
      return false;
    }
    ArrayList userGroup = PMPUtils.getUserGroupId(Long.valueOf(userId));
    Column groupCol = new Column("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID");
    Criteria crit1 = new Criteria(groupCol, Long.valueOf(accessControlId), 0);

    crit1 = crit1.and(new Criteria(new Column("Ptrx_AccessControlGroups", "USERGROUPID"), userGroup.toArray(), 8));
    DataObject dataObj1 = PersistenceHandler.getObjects("Ptrx_AccessControlGroups", crit1);
    if (dataObj1.containsTable("Ptrx_AccessControlGroups")) {
      return false;
    }

    return true;
  }
  
  public static long getRoleId(Long userid)
    throws Exception
  {
    Long roleid=null;
    Table baseTable = new Table("AaaLogin");
    SelectQuery query = new SelectQueryImpl(baseTable);
    Column confColumn = new Column("AaaAuthorizedRole", "*");
    query.addSelectColumn(confColumn);
    Join join = new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2);
    query.addJoin(join);
    join = new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2);
    query.addJoin(join);
    join = new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2);
    query.addJoin(join);
    Criteria crit = new Criteria(new Column("AaaLogin", "USER_ID"), userid, 0);
    query.setCriteria(crit);
    Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(userid);
    DataObject dob=null;
    // For these users the organization filter is skipped for this one query. The thread-local flag
    // is set back to false afterwards so later queries on this thread are filtered again.
    if (isMSPUser) {
      PMPThreadLocal.setSkipOrganizationFilter("true");
      dob = PersistenceHandler.persistence.get(query);
      PMPThreadLocal.setSkipOrganizationFilter("false");
    } else {
      dob = PersistenceHandler.persistence.get(query);
    }
    // When the login has several authorized roles, the last row read decides the returned id.
    for (Iterator it = dob.getRows("AaaAuthorizedRole"); it.hasNext(); ) {
      Row rw = (Row)it.next();
      roleid = (Long) rw.get("ROLE_ID");
    }
    return roleid;
  }

  

  public static ArrayList getAcessControlAccountNames(Long userId)
    throws Exception
  {
    return getAcessControlAssetNames("Ptrx_AccountAccessControl", userId);
  }

  public static ArrayList getAcessControlResourceNames(Long userId) throws Exception {
    return getAcessControlAssetNames("Ptrx_ResourceAccessControl", userId);
  }

  public static ArrayList getAcessControlAssetNames(String tableName, Long userId) throws Exception {
    // Any table other than Ptrx_ResourceAccessControl is read by ACCOUNTID.
    String columnName = tableName.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
    ArrayList al = new ArrayList();
    try {
      String assets = null;
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(tableName));
      Column column = new Column(tableName, "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_AccessControlAdmin", "*");
      queryImpl.addSelectColumn(column); 
      Join join = new Join(tableName, "Ptrx_AccessControlAdmin", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
      queryImpl.addJoin(join);
      join = new Join(tableName, "Ptrx_AccessControl", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
      queryImpl.addJoin(join);
	  
      // Only enabled access controls on which this user is an admin are included.
      Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0);
      Criteria cri = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0));
      queryImpl.setCriteria(cri);

      DataObject dob = PersistenceHandler.persistence.get(queryImpl);
      Iterator iterator = dob.getRows(tableName);
      while (iterator.hasNext()) {
        Row row = (Row)iterator.next();
        // Ids are returned as strings, not as names.
        assets = String.valueOf(row.get(columnName));
        al.add(assets);
      }
    } catch (Exception e) {
      log.log(Level.FINEST, e.getMessage(), e);
    }
    return al;
  }

  public static HashMap checkForDualResourceAdminApproval(String[] resId) throws Exception {
    return checkForDualAdminApproval("Ptrx_ResourceAccessControl", resId);
  }

  public static HashMap checkForDualAccountAdminApproval(String[] accId) throws Exception {
    return checkForDualAdminApproval("Ptrx_AccountAccessControl", accId);
  }
}
