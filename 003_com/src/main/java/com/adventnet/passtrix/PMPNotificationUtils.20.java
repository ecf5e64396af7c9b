package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils {

    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

    /**
     * Returns a comma-separated list of user ids for the selected account status. It returns ""
     * when nothing matches and null when setup fails before the query runs.
     */
    public static String getTopFiveUsersForActivity(String activityType) throws Exception {
        try {
            // An always-true default, so the "AND" in the query stays valid when MSP is off.
            String mspCriteria = "1=1";

            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());

                // restrict the accounts to the id range of the current organization
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                // If the organization has no entry in the map, idRange is null. The resulting
                // exception is caught below and the method returns null.
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = (Long) idRange[0];
                Long endId = (Long) idRange[1];

                mspCriteria = "Ptrx_Account.ACCOUNTID BETWEEN " + startId + " AND " + endId + " ";
            }
            // Any activityType other than "expiry" or "sync" falls back to non-compliant accounts.
            String criteria = "Ptrx_Account.COMPLIANTSTATUS='Non-Compliant'";
            String topUsers = "";
            if (activityType.equals("expiry")) {
                criteria = "Ptrx_Account.EXPIRYSTATUS = 'Expired'";
            }
            if(activityType.equals("sync"))
            {
                criteria = "Ptrx_Account.PASSWRDSYNCSTATUS = 'InValid'";
            }
            // Default SQL. The inner query counts matching accounts per user and operating system.
            // The outer query folds those counts per user id (column b) and keeps at most six
            // rows.
            String query = "select sum(a),b,c from (select count(Ptrx_Account.ACCOUNTID) as a, Ptrx_Owner.USERID as b, Ptrx_ResourceSystem.OPERATINGSYSTEM as c from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where " + criteria + " AND " + mspCriteria + " group by c,b order by 1 DESC) as ptrx_user group by b limit 6";
		if(PersistenceHandler.isMSSQL){
			// SQL Server variant: TOP 6 replaces LIMIT. The outer query groups by user and
			// operating system, so one user id can appear in more than one row.
			query = "select top 6 sum(a),b,c from (select count(Ptrx_Account.ACCOUNTID) as a, Ptrx_Owner.USERID as b, Ptrx_ResourceSystem.OPERATINGSYSTEM as c from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where " + criteria + " AND " + mspCriteria + " group by Ptrx_Owner.USERID,Ptrx_ResourceSystem.OPERATINGSYSTEM) as ptrx_user group by b,c";
		} else if(PersistenceHandler.isPGSQL) {
			// PostgreSQL variant: c is also in the outer GROUP BY because PostgreSQL rejects a
			// selected column that is neither grouped nor aggregated. As in the SQL Server
			// variant, a user can repeat across operating systems.
			query = "select sum(a),b,c from (select count(Ptrx_Account.ACCOUNTID) as a, Ptrx_Owner.USERID as b, Ptrx_ResourceSystem.OPERATINGSYSTEM as c from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where " + criteria + " AND " + mspCriteria + " group by c,b order by 1 DESC) as ptrx_user group by b,c limit 6";
		}

            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try {
                dataSet = quObj.executeQuery(query);
                int i = 0;
                while (dataSet.next()) {
                    // The first id is written without a leading comma. For example, rows 3 and 7
                    // give "3,7".
                    if (i == 0) {
                        topUsers = String.valueOf(dataSet.getString(2));
                    } else {
                        topUsers = topUsers + "," + String.valueOf(dataSet.getString(2));
                    }
                    i++;
                }
            } catch (final Exception exc) {
                log.log(Level.INFO, exc.getMessage()); log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                quObj.safeClose(dataSet);
            }

            return topUsers;

        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns OWNER, SHAREDUSERS, OTHERUSERS, OTHERUSRGRPS and MAILIDS. Each stays "Not
     * configured" unless its notification is enabled for the action and yields a value. Multiple
     * names are joined with " , ".
     */
    public static Hashtable getResGrpActionDetails(String actionName, Long resGrpId) throws Exception {
        try {
            boolean isOwner = false;
            boolean isSharedUsers = false;
            boolean isOtherUsers = true;
            boolean isOtherUserGroups = false;
            boolean isMailIds = false;
            boolean isOthers = false;
            boolean isReset = false;

            String owner = "Not configured";
            String sharedUsers = "Not configured";
            String otherUsers = "Not configured";
            String otherUserGroups = "Not configured";
            String emailIds = "Not configured";
            String name = null;

            ArrayList accIdsOfGroups = new ArrayList();
            ArrayList asharedUsers = new ArrayList();

            Long userId = getResGrpOwnerId(resGrpId);

            isOwner = isNotifyUsrEnabled(resGrpId.toString(), actionName, "OWNER");
            isSharedUsers = isNotifyUsrEnabled(resGrpId.toString(), actionName, "SHARED_USERS");
            // Overwrites the initial true, so only the stored setting decides.
            isOtherUsers = isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERS");
            isOtherUserGroups = isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERGROUPS");
            isMailIds = isNotifyUsrEnabled(resGrpId.toString(), actionName, "MAILIDS");
            isOthers = isNotifyUsrEnabled(resGrpId.toString(), actionName, "OTHERS");
        
            if (isSharedUsers) {
                accIdsOfGroups = getResGrpAccountId(resGrpId, userId);
                asharedUsers = getResGrpAccSharedUsersId(accIdsOfGroups);

                int asharedUsersSize = asharedUsers.size();
                for (int i = 0; i < asharedUsersSize; i++) {
                    name = PMPUtils.getUserAuditName((Long) asharedUsers.get(i));
                    if (i == 0) {
                        sharedUsers = name;
                    } else {
                        sharedUsers = sharedUsers + " , " + name;
                    }
                }
            }
            if (isMailIds) {
                ArrayList nresGrpId = new ArrayList();
                // Wrapped in a list because the notification lookups take lists of group ids.
                nresGrpId.add(resGrpId);
            
                ArrayList notifiedResGrpId = getNotifiedResGrpId(nresGrpId);
                ArrayList notifyId = getResNotifiedID(notifiedResGrpId, actionName);
                ArrayList notifyMailId = getNotifyMailId(notifyId);

                int notifyMailIdSize = notifyMailId.size();
                for(int k=0;k<notifyMailIdSize;k++){
                    if(k==0){
                        emailIds = (String)notifyMailId.get(k);
                    }else{
                        emailIds = emailIds + " , " + (String)notifyMailId.get(k);
                    }
                }
            }

            if (isOwner) {
                Long groupOwnerId = PMPUtils.getGroupOwnerID(resGrpId);
                name = PMPUtils.getUserAuditName(groupOwnerId);
                owner = name;
            }
            // Other users and other user groups are listed only when OTHERS is also enabled.
            if (isOthers && isOtherUsers) {
                otherUsers = getNotifyOtherUsers(resGrpId, actionName);
            }
            if (isOthers && isOtherUserGroups) {
                ArrayList otherUserGroupList = getnotifiedGroups(actionName, resGrpId.toString());
                int otherUserGroupListSize = otherUserGroupList.size();
                for (int j = 0; j < otherUserGroupListSize; j++) {
                    if (j == 0) {
                        otherUserGroups = (String) otherUserGroupList.get(j);
                    } else {
                        otherUserGroups = otherUserGroups + " , " + ((String) otherUserGroupList.get(j));
                    }
                }
            }

            Hashtable hash = new Hashtable();
            hash.put("OWNER", owner);
            hash.put("SHAREDUSERS", sharedUsers);
            hash.put("OTHERUSERS", otherUsers);
            hash.put("OTHERUSRGRPS", otherUserGroups);
            hash.put("MAILIDS", emailIds);


            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }

    }

    /**
     * Returns the ACTION_TYPE values stored for the requested set. Rotation actions are used when
     * isSchedule is true, and access, change, share, expiry, violation and sync actions otherwise.
     * Returns null on failure.
     */
    public static ArrayList getResGrpNotifyActions(Long resGrpId, boolean isSchedule) throws Exception {
        try {

            String[] actTypeId = new String[6];
			String[] actTypeId2 = new String[2];
            int j = 0;

            actTypeId[0] = "PASS_ACCESSED";
            actTypeId[1] = "PASS_CHANGED";
            actTypeId[2] = "PASS_SHARE_CHANGED";
            actTypeId[3] = "PASS_EXPIRED";
            actTypeId[4] = "PASS_VIOLATED";
            actTypeId[5] = "PASS_OUTOFSYNC";
			
			actTypeId2[0] = "BEFORE_PWD_ROTATION";
            actTypeId2[1] = "AFTER_PWD_ROTATION";

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_MailNotificationType"));
            Column column = new Column("Ptrx_MailNotificationType", "*");
            queryImpl.addSelectColumn(column);
		
            Criteria criteria = null;
            if(!isSchedule){
                criteria = new Criteria(new Column("Ptrx_MailNotificationType", "ACTION_TYPE"), actTypeId, 8);
            }
            else{
                criteria = new Criteria(new Column("Ptrx_MailNotificationType", "ACTION_TYPE"), actTypeId2, 8);
            }
            queryImpl.setCriteria(criteria);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            RelationalAPI relapi = RelationalAPI.getInstance();
            String queryString = relapi.getSelectSQL(queryImpl);
            Iterator it = obj.getRows("Ptrx_MailNotificationType");

            String actionType = "";
            ArrayList al = new ArrayList();

            while (it.hasNext()) {
                Row rw = (Row) it.next();
                actionType = (String) rw.get("ACTION_TYPE");
                al.add(actionType);
            }
            return al;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     * The branches are checked in order. AS400 and ALOM sync types always count as remote mode,
     * even without a stored protocol. Windows sync types count as not applicable when the server
     * is not running on Windows.
     */
    public static Hashtable getPassIntegrityDetailForRes(Long resId, String resType) throws Exception {
        try {
            Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resId);
            String protocol = syncProps.getProperty("PROTOCOL");
            String syncType = ResourceUtils.getSyncType(resType);
            String connectionMode = "Remote Mode";
            String img = "/themes/passtrix/images/applicable.gif";

            String dnsName = PersistenceHandler.getDNSName(resId);
            String AgentPort = PersistenceHandler.getAgentPort(dnsName);

            if (syncType.equals("as400") || syncType.equals("alom")) {
                connectionMode = "Remote Mode";
                img = "/themes/passtrix/images/applicable.gif";
            } else if (protocol == null && syncType.indexOf("windows") == -1 && !syncType.equals("none")) {
                img = "/themes/passtrix/images/not_applicable.gif";
                connectionMode = "Not Configured";
            } else if (syncType.indexOf("windows") != -1 && !ClientUtil.isWindows) {
                img = "/themes/passtrix/images/not_applicable.gif";
                connectionMode = "Not Applicable";
            } else if ("WindowsDomain".equalsIgnoreCase(resType) && protocol == null && ClientUtil.isWindows) {
                img = "/themes/passtrix/images/not_applicable.gif";
                connectionMode = "Not Configured";
            } else if (syncType.equals("none")) {
                img = "/themes/passtrix/images/not_applicable.gif";
                connectionMode = "Not Applicable";
            }
            // an installed agent makes the reset possible even without a remote configuration
            if (AgentPort != null && (connectionMode.equals("Not Configured") || connectionMode.equals("Not Applicable"))) {
                img = "/themes/passtrix/images/applicable.gif";
                connectionMode = "Agent Mode";
            }

            Hashtable hash = new Hashtable();
            hash.put("RESETSUPPORTED", img);
            hash.put("CONMODE", connectionMode);
            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }

    }

    public static Hashtable getPassIntegDetails(Long accId) throws Exception {
        try {

            // Picks the history row with the highest PASSWDID for the account, taken as its latest
            // password change. With no history, both values stay "N/A".
            String query = "select Ptrx_PasswordHistory.MODIFIEDBY as MODIFIEDBY,Ptrx_PasswordHistory.TIMESTAMP as LASTMODIFIED from Ptrx_PasswordHistory inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_PasswordHistory.ACCOUNTID where Ptrx_PasswordHistory.PASSWDID=(select max(Ptrx_PasswordHistory.PASSWDID) from Ptrx_PasswordHistory inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_PasswordHistory.ACCOUNTID where Ptrx_Account.ACCOUNTID=?)";
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(accId);
            ResultSet dataSet = null;
            String time = "N/A";
            String modifiedBy = "N/A";
            Hashtable hash = new Hashtable();
            int i = 0;
            try {
                dataSet = quObj.executeQuery(query, params);
                while (dataSet.next()) {
                    modifiedBy = String.valueOf(dataSet.getString(1));
                    Timestamp st = dataSet.getTimestamp(2);
                    // Output is the abbreviated month, day and year, then 12-hour time with an
                    // AM/PM marker.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                    time = dateFormat.format(st);
                }
                // These puts sit inside the try, so a failed query returns an empty table with
                // neither key present.
                hash.put("MODIFIEDBY", modifiedBy);
                hash.put("MODIFIEDTIME", time);
            } catch (final Exception exc) {
                log.log(Level.INFO, exc.getMessage()); log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                quObj.safeClose(dataSet);
            }

            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }

    }

    /**
     * Returns the sync status from the last matching row, "" when no account matches, or null on
     * failure.
     */
    public static String getPasswordSyncStatus(Long accId) throws Exception {
        try {
            DataObject obj = PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accId);
            Iterator it = obj.getRows("Ptrx_Account");
            String passSyncStatus = "";
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                passSyncStatus = (String) rw.get("PASSWRDSYNCSTATUS");
            }
            return passSyncStatus;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns USERNAME0/ROLE0, USERNAME1/ROLE1, ... with one pair per result row. Any failure,
     * including a date that is not yyyy-MM-dd, leaves the table empty or partly filled rather than
     * throwing.
     */
    public static Hashtable getUserDashBoardSnapshot(String operationType, String stDate, String enDate, long userId) throws Exception {
        Hashtable hash = new Hashtable();
        try {
            String auditTableName = MSPUtil.getAuditTableName();
            Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            // Widens the dates to whole days so that both the start day and the end day are fully
            // included in the BETWEEN range.
            stDate = stDate + " 00:00:00";
            enDate = enDate + " 23:59:59";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = (Date) dateFormat.parse(stDate);
            Date endDate = (Date) dateFormat.parse(enDate);
            Date[] datArr = new Date[2];
            datArr[0] = startDate;
            datArr[1] = endDate;
            // Wrapped in % so that LIKE matches the operation type anywhere in OPERATIONTYPE.
            operationType = "%" + operationType + "%";
            // key used by the database to decrypt the audited resource name
            String key = PMPUtils.getEnterpriseInfo();
            String query = "";
            if (PersistenceHandler.isMSSQL) {
                query = "select NAME,REASON,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from " + auditTableName + " where OPERATIONTYPE like ? AND LASTACCESSEDTIME between ? AND ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL," + auditTableName + ".RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A') as Audit group by NAME,REASON,USERNAME order by LASTACCESSEDTIME Asc";
            } else if (PersistenceHandler.isPGSQL) {
                query = "select NAME,REASON,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from " + auditTableName + " where OPERATIONTYPE like ? AND LASTACCESSEDTIME between ? AND ? AND decryptschar("+ auditTableName + ".RESOURCENAME, ?) = 'N/A') as Audit group by NAME,REASON,USERNAME order by LASTACCESSEDTIME Asc";
            } else {
                // This dialect takes no MAX. It groups by USERNAME only and orders by user name
                // instead of access time.
                query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from " + auditTableName + " where OPERATIONTYPE like ? AND LASTACCESSEDTIME between ? AND ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by USERNAME order by USERNAME Asc";
            }
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<Object>();
            ResultSet ds = null;
            // Parameter order must match the ? placeholders: operation type, start, end, key.
            params.add(operationType);
            params.add(startDate);
            params.add(endDate);
            params.add(key);
            try {
                ds = quObj.executeQuery(query, params);
                int i = 0;
                while (ds.next()) {
                    // Column 1 is NAME, stored under USERNAMEi. Column 3, USERNAME, is used only
                    // to look up the user id.
                    String userName = String.valueOf(ds.getString(1));
                    String roleName = String.valueOf(ds.getString(2));

                    String name = String.valueOf(ds.getString(3));
                    Long usrId = MSPUtil.getUserId(name, orgId);
                    // fall back to the stored role when the audited reason is not a known role
                    if ((roleName.equals("") || (!roleName.equals("Administrator") && !roleName.equals("Password Administrator") && !roleName.equals("Password Auditor") && !roleName.equals("Password User"))) || roleName.equals("null")) {
                        roleName = PersistenceHandler.getRoleName(usrId);
                    }
                    // No stored role is found, so the role is taken from the deleted-user audit
                    // for the same period.
                    if (roleName == null) {
                        roleName = AuditUtils.getDeletedUserRole(startDate, endDate, name);
                    }
                    // Translated into the language of the viewing user (userId), not the audited
                    // user.
                    roleName = getLocalizedRole(roleName, userId);
                    String key1 = "USERNAME" + i;
                    String key2 = "ROLE" + i;
                    hash.put(key1, userName);
                    hash.put(key2, roleName);
                    i++;
                }
            } catch (final Exception ex) {
                log.log(Level.INFO, ex.getMessage()); log.log(Level.FINEST, ex.getMessage(), ex);
            } finally {
                quObj.safeClose(ds);
            }

        } catch (Exception e) {

        }

        return hash;
    }

    /**
     * Returns the translated role for the viewer's language. If no mapping row exists, or any
     * lookup fails, the role is returned unchanged. Only the first mapping row is used.
     */
    public static String getLocalizedRole(String role, long userId) {
        String localizedRole = null;
        try {
            String userName = PMPUtils.getUserName(userId);
            String langId = I18NUtil.getLanguageId(userName);
            Criteria cr = new Criteria(new Column("Ptrx_LanguageMapping", "LANGUAGEID"), langId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_LanguageMapping", "BASELANGUAGE"), role, 0));
            DataObject obj = PersistenceHandler.getObjects("Ptrx_LanguageMapping", cr);
            if (obj.containsTable("Ptrx_LanguageMapping")) {
                Row row = obj.getFirstRow("Ptrx_LanguageMapping");
                localizedRole = (String) row.get("TRANSLATEDLANGUAGE");
            } else {
                localizedRole = role;
            }
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage()); log.log(Level.FINEST, ex.getMessage(), ex);
            localizedRole = role;
        }
        return localizedRole;

    }

}
