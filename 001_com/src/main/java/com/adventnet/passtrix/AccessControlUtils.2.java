package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that read and write the access control tables: the control row, its resource or
 * account link, the account mapping, admins, users, groups and auto-approval windows.
 */
public class AccessControlUtils {

  /**
   * Copies every access control row tied to the source asset onto the given user's account and
   * adds the copies to dataObj without saving them. Any exception is printed and dataObj is
   * returned with whatever rows were added up to that point.
   */
  public static DataObject updateAccessControlTables(
      long accessControlId,
      long sourceAssetId, Row user, String configureTableName, DataObject dataObj) {
    try {
      DataObject accessControlDO = PersistenceHandler.getObjects("Ptrx_AccessControl",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      Row accessControlRow = null;
      if (accessControlDO.containsTable("Ptrx_AccessControl")) {
        for (Iterator accessControlIt = accessControlDO.getRows("Ptrx_AccessControl"); accessControlIt.hasNext(); ) {
          accessControlRow = (Row)accessControlIt.next();
          // A fresh generated-value holder replaces the ID so the copy gets a new key instead of
          // overwriting the source control. Every later loop links to this same holder.
          UniqueValueHolder uvh = PersistenceUtil.getUVHValueForColumn("Ptrx_AccessControl","ACCESSCONTROL_ID");
          accessControlRow.set("ACCESSCONTROL_ID",uvh);  
          dataObj.addRow(accessControlRow);
        }
      }
      // Any table other than the resource table is keyed by ACCOUNTID; the same rule is used in
      // updateAccessControlDetails and getTableSpecificAccessControlId.
      String columnName=configureTableName.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
      DataObject accountAccessControlDO = PersistenceHandler.getObjects(configureTableName, columnName, Long.valueOf(sourceAssetId));
      if (accountAccessControlDO.containsTable(configureTableName)) {
        for (Iterator accessControlIt = accountAccessControlDO.getRows(configureTableName); accessControlIt.hasNext(); ) {
          Row acccountAccessControlRow = (Row)accessControlIt.next();
          // This and every later loop read the ID from the last row of the first loop, so they
          // assume at least one Ptrx_AccessControl row was found.
          acccountAccessControlRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          acccountAccessControlRow.set(columnName, user.get("ACCOUNTID"));   
          dataObj.addRow(acccountAccessControlRow);
        }
      }

      DataObject acessControlMappingDO = PersistenceHandler.getObjects("Ptrx_AccessControlMapping",
          "ACCOUNTID", Long.valueOf(sourceAssetId));
      if (acessControlMappingDO.containsTable("Ptrx_AccessControlMapping")) {
        for (Iterator accessControlIt = acessControlMappingDO.getRows("Ptrx_AccessControlMapping"); accessControlIt.hasNext(); ) {
          Row accessControlMappingRow = (Row)accessControlIt.next();
          accessControlMappingRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          accessControlMappingRow.set("ACCOUNTID", user.get("ACCOUNTID")); 
          dataObj.addRow(accessControlMappingRow);
        }
      }

      DataObject accessControlAutoApprovalDO = PersistenceHandler.getObjects("Ptrx_AccessControlAutoApproval",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlAutoApprovalDO.containsTable("Ptrx_AccessControlAutoApproval")) {
        for (Iterator accessControlAutoApproval = accessControlAutoApprovalDO.getRows("Ptrx_AccessControlAutoApproval"); accessControlAutoApproval.hasNext(); ) {
          // Each copied window needs its own new key, so a holder is taken for every row rather
          // than once.
          UniqueValueHolder uvh = PersistenceUtil.getUVHValueForColumn("Ptrx_AccessControlAutoApproval","AUTOAPPROVAL_ID");
          Row accessControlAutoApprovalRow = (Row)accessControlAutoApproval.next();
          accessControlAutoApprovalRow.set("AUTOAPPROVAL_ID",uvh);  
          accessControlAutoApprovalRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlAutoApprovalRow);
        }
      }

      DataObject accessControlAdminDO = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlAdminDO.containsTable("Ptrx_AccessControlAdmin")) {
        for (Iterator accessControlAdminIt = accessControlAdminDO.getRows("Ptrx_AccessControlAdmin"); accessControlAdminIt.hasNext(); ) {
          Row accessControlAdminRow = (Row)accessControlAdminIt.next();
          accessControlAdminRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlAdminRow);
        }
      }

      DataObject accessControlAdminGroupDO = PersistenceHandler.getObjects("Ptrx_AccessControlAdminGroup",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlAdminGroupDO.containsTable("Ptrx_AccessControlAdminGroup")) {
        for (Iterator accessControlAdminGroupIt = accessControlAdminGroupDO.getRows("Ptrx_AccessControlAdminGroup"); accessControlAdminGroupIt.hasNext(); ) {
          Row accessControlAdminGroupRow = (Row)accessControlAdminGroupIt.next();
          accessControlAdminGroupRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlAdminGroupRow);
        }
      }

      DataObject accessControlUsersDO = PersistenceHandler.getObjects("Ptrx_AccessControlUsers",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlUsersDO.containsTable("Ptrx_AccessControlUsers")) {
        for (Iterator accessControlUsersIt = accessControlUsersDO.getRows("Ptrx_AccessControlUsers"); accessControlUsersIt.hasNext(); ) {
          Row accessControlUsersRow = (Row)accessControlUsersIt.next();
          accessControlUsersRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlUsersRow);
        }
      }
      DataObject accessControlGroupsDO = PersistenceHandler.getObjects("Ptrx_AccessControlGroups",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlGroupsDO.containsTable("Ptrx_AccessControlGroups")) {
        for (Iterator accessControlGroupsIt = accessControlGroupsDO.getRows("Ptrx_AccessControlGroups"); accessControlGroupsIt.hasNext(); ) {
          Row accessControlGroupsRow = (Row)accessControlGroupsIt.next();
          accessControlGroupsRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlGroupsRow);
        }
      }
      return dataObj;
    } catch (Exception e) {
      e.printStackTrace();
      return dataObj;
    }
  }

  /**
   * Deletes rows under the old ID before inserting under the new one. With null or empty adminIds
   * the control is left with no admins.
   */
  public static void updateAccessControlAdmins(
      long oldAccessControlId,
      Long newAccessControlId, Collection<Long> adminIds) throws Exception {
    Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin",
            "ACCESSCONTROL_ID"), Long.valueOf(oldAccessControlId), 0);
    PersistenceHandler.delete(criteria);

    DataObject dataObj = PersistenceHandler.getNewDO();
    if (adminIds != null) {
      for (Long adminId : adminIds) {
        Row adminRow = new Row("Ptrx_AccessControlAdmin");
        adminRow.set("ACCESSCONTROL_ID", newAccessControlId);
        adminRow.set("USER_ID", adminId);
        dataObj.addRow(adminRow);
      }
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Same replace pattern as updateAccessControlAdmins, but the IDs arrive as strings.
   */
  public static void updateAccessControlUsers(
      long oldAccessControlId,
      Long newAccessControlId, String[] userIds) throws Exception {
    Criteria criteria = new Criteria(new Column("Ptrx_AccessControlUsers",
            "ACCESSCONTROL_ID"), Long.valueOf(oldAccessControlId), 0);
    PersistenceHandler.delete(criteria);

    List userIdsL = new ArrayList();
    if (userIds != null) {
      for (String userIdStr : userIds) {
        // The delete has already been issued, so a non-numeric ID throws after the old rows are
        // removed.
        Long userID = Long.valueOf(userIdStr.toString());
        userIdsL.add(userID);
      }
    }

    DataObject dataObj = PersistenceHandler.getNewDO();
    if (userIdsL != null) {
      for (int i = 0; i < userIdsL.size(); i++) {
        Row userRow = new Row("Ptrx_AccessControlUsers");
        userRow.set("ACCESSCONTROL_ID", newAccessControlId);
        userRow.set("USER_ID", userIdsL.get(i));
        dataObj.addRow(userRow);
      }
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Same replace pattern as updateAccessControlUsers, with group IDs stored in USERGROUPID.
   */
  public static void updateAccessControlGroups(
      long oldAccessControlId,
      Long newAccessControlId, String[] groupIds) throws Exception {
    Criteria criteria = new Criteria(new Column("Ptrx_AccessControlGroups",
            "ACCESSCONTROL_ID"), Long.valueOf(oldAccessControlId), 0);
    PersistenceHandler.delete(criteria);

    DataObject dataObj = PersistenceHandler.getNewDO();
    if (groupIds != null) {
      for (String groupIdStr : groupIds) {
        Long groupID = Long.valueOf(groupIdStr.toString());
        Row groupRow = new Row("Ptrx_AccessControlGroups");
        groupRow.set("ACCESSCONTROL_ID", newAccessControlId);
        groupRow.set("USERGROUPID", groupID);
        dataObj.addRow(groupRow);
      }
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Replaces the auto-approval windows. Each map key is a day and each array element is one
   * window, so one row is written per window. For example, {1: [9:00-12:00, 14:00-17:00]} gives
   * two rows with AUTOAPPROVAL_DAY 1. A null map throws, and a missing hour or minute key makes
   * getInt throw.
   */
  public static void updateAccessControlAutoApprovalDetails(
      Long oldAccessControlId,
      Long newAccessControlId,
      HashMap<Integer, JSONArray> autoApprovalDayTime) throws Exception {
    Criteria cr1 = new Criteria(new Column("Ptrx_AccessControlAutoApproval",
            "ACCESSCONTROL_ID"), oldAccessControlId, 0);
    PersistenceHandler.delete(cr1);

    int fromHrs = 0;
    int fromMins = 0;
    int toHrs = 0;
    int toMins = 0;
    int autoapprovalday = -1;
    DataObject dataObj = PersistenceHandler.getNewDO();
    // An empty map still writes one row: all times 0 and AUTOAPPROVAL_DAY -1.
    if (!autoApprovalDayTime.isEmpty()) {
      for (Map.Entry<Integer, JSONArray> entry : autoApprovalDayTime.entrySet()) {
        JSONArray multipleTimeConfForDay = entry.getValue();
        int length = multipleTimeConfForDay.length();
        int timeconf = 0;
        for (int i = 0; i < length; i++) {
          JSONObject timeConf = (JSONObject)multipleTimeConfForDay.get(i);
          fromHrs = timeConf.getInt("FROM_HRS");
          fromMins = timeConf.getInt("FROM_MINS");
          toHrs = timeConf.getInt("TO_HRS");
          toMins = timeConf.getInt("TO_MINS");
          autoapprovalday = entry.getKey().intValue();
          Row autoApprovalRow = new Row("Ptrx_AccessControlAutoApproval");
          autoApprovalRow.set("ACCESSCONTROL_ID", newAccessControlId);
          autoApprovalRow.set("FROM_HRS", Integer.valueOf(fromHrs));
          autoApprovalRow.set("FROM_MINS", Integer.valueOf(fromMins));
          autoApprovalRow.set("TO_HRS", Integer.valueOf(toHrs));
          autoApprovalRow.set("TO_MINS", Integer.valueOf(toMins));
          autoApprovalRow.set("AUTOAPPROVAL_DAY", Integer.valueOf(autoapprovalday));
          dataObj.addRow(autoApprovalRow);
        }
      }
    } else {
      // no day/time configuration: store a single default row
      Row autoApprovalRow = new Row("Ptrx_AccessControlAutoApproval");
      autoApprovalRow.set("ACCESSCONTROL_ID", newAccessControlId);
      autoApprovalRow.set("FROM_HRS", Integer.valueOf(fromHrs));
      autoApprovalRow.set("FROM_MINS", Integer.valueOf(fromMins));
      autoApprovalRow.set("TO_HRS", Integer.valueOf(toHrs));
      autoApprovalRow.set("TO_MINS", Integer.valueOf(toMins));
      autoApprovalRow.set("AUTOAPPROVAL_DAY", Integer.valueOf(autoapprovalday));
      dataObj.addRow(autoApprovalRow);
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Deletes the control row and its resource or account link, then writes both again in a single
   * update.
   */
  public static void updateAccessControlDetails(
      Long accessControlId, Long accContConfiguredAssetId,
      String configureAccessTableName, String checkoutTimeout, String reminderMins,
      boolean isReset, boolean isDual, boolean isReason, boolean isRemind, boolean isGraceTime,
      String graceTime, boolean isAutoApprove, boolean isHelpDesk, int approvalAdminCount, 
      boolean isAlltimeAutoApprove,boolean isHelpDeskSDP) throws Exception {
    String columnName = configureAccessTableName.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
    Criteria accessCntDelete = new Criteria(new Column("Ptrx_AccessControl",
            "ACCESSCONTROL_ID"), accessControlId, 0);
    PersistenceHandler.delete(accessCntDelete);

    Criteria mappingTableDelete = new Criteria(new Column(configureAccessTableName,
            "ACCESSCONTROL_ID"), accessControlId, 0);
    PersistenceHandler.delete(mappingTableDelete);

    // A timeout that is null or fails the digit check is stored as 0. A digit string above the int
    // range still makes parseInt throw.
    int chkTime = 0;
    if ((checkoutTimeout != null) && (ClientUtil.validateInput("[0-9]+", 
        checkoutTimeout)))
      chkTime = Integer.parseInt(checkoutTimeout);
    DataObject dataObj = PersistenceHandler.getNewDO();
    Row accessCntRow = new Row("Ptrx_AccessControl");
    accessCntRow.set("CHECKOUT_TIMEOUT", new Long(chkTime));
    // Unlike the timeout, reminderMins and graceTime are not checked, so null or non-numeric text
    // throws here.
    accessCntRow.set("REMINDER_MINUTES", new Long(reminderMins));
    accessCntRow.set("RESET_ALLOWED", Boolean.valueOf(isReset));
    accessCntRow.set("DUAL_APPROVAL", Boolean.valueOf(isDual));
    accessCntRow.set("Approval_Count", Integer.valueOf(approvalAdminCount));
    accessCntRow.set("IS_REASON", Boolean.valueOf(isReason));
    accessCntRow.set("IS_REMIND", Boolean.valueOf(isRemind));
    accessCntRow.set("IS_GRACETIME", Boolean.valueOf(isGraceTime));
    accessCntRow.set("GRACE_TIME", new Long(graceTime));
    accessCntRow.set("HELPDESK_APPROVAL", Boolean.valueOf(isHelpDesk));
    accessCntRow.set("HELPDESK_APPROVAL_SDP", Boolean.valueOf(isHelpDeskSDP));
    // New controls are always active; the lookups that filter on STATUS only see them while this
    // stays true.
    accessCntRow.set("STATUS", Boolean.valueOf(true));
    accessCntRow.set("AUTO_APPROVE", Boolean.valueOf(isAutoApprove));
    accessCntRow.set("IS_ALLDAY_AUTOAPPROVED", Boolean.valueOf(isAlltimeAutoApprove));

    dataObj.addRow(accessCntRow);
    Row accCntConfRow = new Row(configureAccessTableName);
    // ACCESSCONTROL_ID is not set explicitly, so the link takes whatever ID value the new control
    // row carries. Both rows must go in the same update.
    accCntConfRow.set("ACCESSCONTROL_ID", accessCntRow.get("ACCESSCONTROL_ID"));
    accCntConfRow.set(columnName, accContConfiguredAssetId);
    
    dataObj.addRow(accCntConfRow);
    PersistenceHandler.update(dataObj);
  }

  /**
   * Applies a resource-level control to that resource's accounts, skipping accounts that already
   * have an active account-level control (CONFIG_TYPE 0). Account-level settings therefore take
   * precedence. Nothing happens when the resource lookup returns null.
   */
  public static void updateAccessControlResourceMappingTable(Long accessControlId, Long accContConfiguredAssetId)
    throws Exception
  {
    List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(accContConfiguredAssetId);
    if (null != accountIds)
    {
      List<Long> alreadyConfiguredAccountIds = getAccessControlConfiguredAccountIds(accountIds);
      accountIds.removeAll(alreadyConfiguredAccountIds);
      // CONFIG_TYPE 1 marks the mapping as inherited from the resource.
      updateAccessControlMappingTable(accessControlId, accountIds, 1L);
    }
  }

  public static void updateAccessControlAccountMappingTable(Long accessControlId, Long accContConfiguredAssetId)
    throws Exception
  {
    List<Long> accountIds = new ArrayList();
    accountIds.add(accContConfiguredAssetId);
    // CONFIG_TYPE 0 marks a control set directly on the account.
    updateAccessControlMappingTable(accessControlId, accountIds, 0L);
  }

  /**
   * Existing mappings for these accounts are removed first, so each account ends up mapped to one
   * control.
   */
  public static void updateAccessControlMappingTable(Long accessControlId, List<Long> accountIds, Long configType)
    throws Exception
  {
    Criteria accessCntDelete = new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), accountIds.toArray(), 8);
    PersistenceHandler.delete(accessCntDelete);
    DataObject dataObj = PersistenceHandler.getNewDO();
    for (Long accountId : accountIds)
    {
      Row accountRow = new Row("Ptrx_AccessControlMapping");
      accountRow.set("ACCESSCONTROL_ID", accessControlId);
      accountRow.set("ACCOUNTID", accountId);
      accountRow.set("CONFIG_TYPE", configType);
      dataObj.addRow(accountRow);
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Returns the accounts in the list that have an account-level mapping (CONFIG_TYPE 0) whose
   * control has STATUS true.
   */
  public static List<Long> getAccessControlConfiguredAccountIds(List<Long> accountIds)
    throws Exception
  {
    List<Long> alreadyConfiguredAccountIds = new ArrayList();
    SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_AccessControlMapping"));
    query.addSelectColumn(Column.getColumn("Ptrx_AccessControlMapping", "*"));
    query.addSelectColumn(Column.getColumn("Ptrx_AccessControl", "*"));
    query.addJoin(new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2));
    Criteria commonIdcriteria = new Criteria(Column.getColumn("Ptrx_AccessControlMapping", "ACCOUNTID"), accountIds.toArray(), 8).and(new Criteria(Column.getColumn("Ptrx_AccessControlMapping", "CONFIG_TYPE"), Integer.valueOf(0), 0));

    commonIdcriteria = commonIdcriteria.and(new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0));
    query.setCriteria(commonIdcriteria);
    DataObject dobj = PersistenceHandler.persistence.get(query);
    if (!dobj.isEmpty()) {
      for (Iterator itr = dobj.getRows("Ptrx_AccessControlMapping"); itr.hasNext(); )
        alreadyConfiguredAccountIds.add((Long)((Row)itr.next()).get("ACCOUNTID"));
    }
    return alreadyConfiguredAccountIds;
  }

  public static Long getResourceAccessControlId(long resourceId) throws Exception {
    return getTableSpecificAccessControlId("Ptrx_ResourceAccessControl", resourceId);
  }

  public static Long getAccountsAccessControlId(long accountID) throws Exception {
    return getTableSpecificAccessControlId("Ptrx_AccountAccessControl", accountID);
  }

  /**
   * Returns the control linked in the given table, or 0 when there is none. If several rows match,
   * only the one getRow returns is used.
   */
  public static Long getTableSpecificAccessControlId(String tablename, long commonId) throws Exception {
    String columnName = tablename.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
    SelectQueryImpl accessQueryImpl = new SelectQueryImpl(new Table(tablename));
    Column column = new Column(tablename, "*");
    accessQueryImpl.addSelectColumn(column);
    Criteria commonIdcriteria = new Criteria(new Column(tablename, columnName), Long.valueOf(commonId), 0);
    accessQueryImpl.setCriteria(commonIdcriteria);
    DataObject accessDO = PersistenceHandler.persistence.get(accessQueryImpl);

    Long accessControlId = Long.valueOf(0L);
    if (accessDO.containsTable(tablename)) {
      Row row = accessDO.getRow(tablename);
      accessControlId = Long.valueOf(Long.parseLong(row.get("ACCESSCONTROL_ID").toString()));
    }
    return accessControlId;
  }

  public static Long getAccessControlId(long accountID) throws Exception {
    return getAccessControlId(accountID, false);
  }

  /**
   * Returns the control mapped to the account, or 0 when there is none. With isActiveCheck, only a
   * control with STATUS true is accepted.
   */
  public static Long getAccessControlId(long accountID, boolean isActiveCheck) throws Exception {
    SelectQueryImpl accessQueryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControlMapping"));
    Column column = new Column("Ptrx_AccessControlMapping", "*");
    accessQueryImpl.addSelectColumn(column);
    Criteria commonIdcriteria = new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), Long.valueOf(accountID), 0);
    if (isActiveCheck) {
      accessQueryImpl.addJoin(new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2));

      commonIdcriteria = commonIdcriteria.and(new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0));
    }
    accessQueryImpl.setCriteria(commonIdcriteria);
    DataObject accessDO = PersistenceHandler.persistence.get(accessQueryImpl);

    Long accessControlId = Long.valueOf(0L);
    if (accessDO.containsTable("Ptrx_AccessControlMapping")) {
      Row row = accessDO.getRow("Ptrx_AccessControlMapping");
      accessControlId = Long.valueOf(Long.parseLong(row.get("ACCESSCONTROL_ID").toString()));
    }
    return accessControlId;
  }

  @Deprecated
  public static int getRequestTimeout(long accessControId) throws Exception {
    DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "ACCESSCONTROL_ID", Long.valueOf(accessControId));
    int timeOut = 0;
    if (obj.containsTable("Ptrx_AccessControl")) {
      Row rw = obj.getRow("Ptrx_AccessControl");
      timeOut = Integer.parseInt(rw.get("REQUEST_TIMEOUT").toString());
    }
    return timeOut;
  }

  /**
   * Returns 0 both for an account-level mapping and for an unmapped account, so callers cannot
   * tell the two apart from this value.
   */
  public static int getAccessControlConfigType(long accountId) throws Exception {
    DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlMapping", "ACCOUNTID", Long.valueOf(accountId));
    int configType = 0;
    if (obj.containsTable("Ptrx_AccessControlMapping")) {
      Row row = obj.getRow("Ptrx_AccessControlMapping");
      configType = Integer.parseInt(row.get("CONFIG_TYPE").toString());
    }
    return configType;
  }
}
