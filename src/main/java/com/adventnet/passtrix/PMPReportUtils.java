package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import java.util.HashMap;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import java.sql.Connection;
import java.util.Date;
import java.util.List;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import java.util.Calendar;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.cisco.CiscoPasswordReset;
import com.adventnet.passtrix.remote.esxi.ESXiPasswordReset;
import com.adventnet.passtrix.remote.gapps.GAppsPasswordReset;
import com.adventnet.passtrix.remote.hpilo.HPIloPasswordReset;
import com.adventnet.passtrix.remote.hpprocurve.HPProcurvePasswordReset;
import com.adventnet.passtrix.remote.ibm.AS400PasswordReset;
import com.adventnet.passtrix.remote.ldap.LDAPPasswordReset;
import com.adventnet.passtrix.remote.mssql.MSSQLPasswordReset;
import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.remote.netscreen.NetScreenPasswordReset;
import com.adventnet.passtrix.remote.office365.Office365PasswordReset;
import com.adventnet.passtrix.remote.oracle.ALOMPasswordReset;
import com.adventnet.passtrix.remote.oracle.OraclePasswordReset;
import com.adventnet.passtrix.remote.pgsql.PostgreSQLPasswordReset;
import com.adventnet.passtrix.remote.rackspace.RackspacePasswordReset;
import com.adventnet.passtrix.remote.sybase.SyBasePasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.remote.windows.ADNativeUtils;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.utils.I18NUtil;
import java.util.GregorianCalendar;
import com.adventnet.passtrix.client.controller.LogLevelController;
import org.apache.commons.lang3.StringUtils;
import com.adventnet.passtrix.client.util.SortUtil;
import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;

public class PMPReportUtils {

    /**
     * The static block near the end of the class fetches this same named logger again after this
     * initializer runs, so both assignments leave the same value. Many catch blocks below log at
     * FINEST and then return an empty, partial or null result, so failures stay invisible unless
     * FINEST is enabled for this logger.
     */
    private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());


    /**
     * Returns the distinct login names from AaaLogin, read with no criteria. In MSP mode the names
     * of users who may access the current organisation follow them. A linear contains check drops
     * duplicates, so rows 'admin', 'guest', 'admin' give [admin, guest] in first-seen order. Any
     * exception is logged and null is returned, so callers must handle null as well as an empty
     * list.
     */
    public static ArrayList getPmpUserNames() throws Exception {
        try {
            // The list keeps insertion order, so names read from AaaLogin come before names added
            // for the organisation.
            ArrayList<String> userNames = new ArrayList();
            DataObject dataObj = PersistenceHandler.getObjects("AaaLogin", null);
            Iterator<?> rowIterator = dataObj.getRows("AaaLogin");
            while (rowIterator.hasNext()) {
                Row row = (Row) rowIterator.next();
                String userName = (String) row.get("NAME");
                if (!userNames.contains(userName)) {
                    userNames.add(userName);
                }
            }
            // In MSP mode the organisation id comes from MSPUtil's thread-local as a string.
            // Long.valueOf throws on a non-numeric value, which ends in the catch below with a
            // null result.
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                //Getting all organization Accessable users Details...
                ArrayList orgManagerUsers = OrganizationUtil.getOrganizationAccessableUsers(orgId, false);
                // The false argument above goes with the String cast in the loop; getPmpUserIds
                // passes true and casts the elements to Long instead.
                int orgManagerUserSize = orgManagerUsers.size();
                for (int j = 0; j < orgManagerUserSize; j++) {
                    String manageMspUser = (String) orgManagerUsers.get(j);
                    if (!userNames.contains(manageMspUser)) {
                        userNames.add(manageMspUser);
                    }
                }
            }

            return userNames;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Same two-step collection as getPmpUserNames, but of USER_ID values: distinct ids from
     * AaaLogin, then in MSP mode the organisation's accessible users. Several shared-user queries
     * further down hand this list to PasswordViewHandler.insertTempQuery, and
     * getAllUserAccessResourceId runs one query per id, so the list's length drives their cost.
     * Returns null on any exception.
     */
    public static ArrayList getPmpUserIds() throws Exception {
        try {
            ArrayList userIdArray = new ArrayList();
            DataObject dataObj = PersistenceHandler.getObjects("AaaLogin", null);
            Iterator rowIterator = dataObj.getRows("AaaLogin");
            while (rowIterator.hasNext()) {
                Row row = (Row) rowIterator.next();
                Long userId = (Long) row.get("USER_ID");
                if (!userIdArray.contains(userId)) {
                    userIdArray.add(userId);
                }
            }
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                //Getting all organization Accessable users Details...
                ArrayList orgManagerUsers = OrganizationUtil.getOrganizationAccessableUsers(orgId, true);
                // The true argument makes the organisation lookup return ids, which the loop casts
                // to Long. An element of another type would throw ClassCastException and end in
                // the catch with a null result.
                int orgManagerUserSize = orgManagerUsers.size();
                for (int j = 0; j < orgManagerUserSize; j++) {
                    Long manageMspUser = (Long) orgManagerUsers.get(j);
                    if (!userIdArray.contains(manageMspUser)) {
                        userIdArray.add(manageMspUser);
                    }
                }
            }

            return userIdArray;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Loads one user's login name, role, full name, mail id and creation time into a Hashtable
     * keyed USRNAME, ROLE, FNAME, MAILID and CREATEDTIME. The SQL comes from the named query
     * UserDetailsList, with its ${USERID} and ${SCRITERIA} placeholders filled in. With no
     * matching row the table comes back empty, so callers that read FNAME get null. With several
     * rows the last row's values win.
     */
    public static Hashtable getPMPUserDetails(Long userId) throws Exception {
        try {
            QueryUtil queryUtil = new QueryUtil();
            ResultSet dataSet = null;
            Hashtable hash = new Hashtable();
            try {
                String query = PersistenceHandler.getSQLQueryForCV("UserDetailsList");
                // replaceAll takes a regular expression, so the dollar sign and braces of the
                // placeholder are escaped. userId prints as digits, so the replacement text holds
                // nothing that replaceAll would treat as a group reference.
                query = query.replaceAll("\\$\\{USERID\\}", userId.toString());
                // '1=1' fills the search-criteria slot with a condition that holds for any row, so
                // the query is narrowed by the user id alone.
                query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                dataSet = queryUtil.executeQuery(query);
                // time starts as the localized not-available text and changes only when a creation
                // time is formatted.
                String time = I18N.getMsg("java.AddAccountAction.NA", new Object[0]);
                while (dataSet.next()) {
                    // Columns are read by position: 1 login name, 2 role, 3 full name, 5 creation
                    // time in epoch milliseconds, 6 mail id. A column reorder in UserDetailsList
                    // would shift these. String.valueOf turns a SQL NULL into the text 'null'
                    // rather than a null reference, which keeps Hashtable.put from throwing.
                    String userName = String.valueOf(dataSet.getString(1));
                    String role = String.valueOf(dataSet.getString(2));
                    String fullName = String.valueOf(dataSet.getString(3));
                    String mailId = String.valueOf(dataSet.getString(6));
                    Long createdTime = dataSet.getLong(5);
                    if (createdTime != null) {
                        // The pattern gives a month abbreviation, the day, a four-digit year and a
                        // 12-hour time with an AM/PM marker. It uses the server's default time
                        // zone and locale, and the other time helpers below use the same pattern.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                        Timestamp timestamp = new Timestamp(createdTime.longValue());
                        time = dateFormat.format(timestamp);

                    }

                    String keyUserName = "USRNAME";
                    String keyRole = "ROLE";
                    String keyFullName = "FNAME";
                    String keyMailId = "MAILID";
                    String keyCreatedTime = "CREATEDTIME";

                    hash.put(keyUserName, userName);
                    hash.put(keyRole, role);
                    hash.put(keyFullName, fullName);
                    hash.put(keyMailId, mailId);
                    hash.put(keyCreatedTime, time);
                }

            } catch (Exception exc) {
                // A failure inside the query loop leaves hash holding whatever was stored before
                // the failure, and hash is still returned. The outer catch, which returns null, is
                // reached only if the setup lines before the inner try throw.
                log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                // dataSet is still null if executeQuery threw, so safeClose receives null in that
                // case. Being in finally, it runs whether the loop completed or failed.
                queryUtil.safeClose(dataSet);
            }
            return hash;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Creates whichever recurring report schedules are missing. The OUTOFSYNCREPORT schedule is
     * added when that report is unscheduled and FeatureEditionMapper enables feature 28; the
     * EXPIRYREPORT schedule is added when that report is unscheduled. Both run the
     * PMPReportWorkFlow workflow under a name of 'Report_' plus the current time in milliseconds,
     * the prefix that isReportScheduled() searches for. Exceptions propagate to the caller.
     */
    public static void addPMPReportWorkFlowSchedules() throws Exception {
        // Both checks run before any schedule is created, so a schedule started below does not
        // change the second check's answer.
        boolean isOutOfSyncScheduled = isReportScheduled("OUTOFSYNCREPORT");
        boolean isExpirtReportScheduled = isReportScheduled("EXPIRYREPORT");
        ScheduleUtil scheduleUtil = new ScheduleUtil();
        // One ScheduleContext serves both schedules. Each block overwrites the name and workflow
        // and hands the context to scheduleUtil again before startSchedule, so the second schedule
        // does not inherit the first one's name.
        ScheduleContext scheduleContext = scheduleUtil.constructScheduleContextReport();
        String schName = null;
        Long instanceId = -1L;
        String msg = null;

        if (!isOutOfSyncScheduled && FeatureEditionMapper.featureEnabled((byte) 28)) {
            schName = "Report_" + System.currentTimeMillis();
            scheduleContext.setScheduleName(schName);
            scheduleContext.setWorkFlowName("PMPReportWorkFlow");
            scheduleUtil.setScheduleContext(scheduleContext);
            scheduleUtil.startSchedule(scheduleUtil.getPMPReportTaskInput("OUTOFSYNCREPORT"));
            // The instance id is looked up by schedule name right after starting, so the name has
            // to identify the schedule just created. It is then registered with
            // ViewScheduleDetails together with the message key and the display number 12; the
            // expiry block below uses 13.
            instanceId = ScheduleUtil.getTaskInstanceId(schName);
            msg = "jsp.ViewScheduleDetails.Password_out_of_sync_check";
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 12, true);
        }

        if (!isExpirtReportScheduled) {
            schName = "Report_" + System.currentTimeMillis();
            scheduleContext.setScheduleName(schName);
            scheduleContext.setWorkFlowName("PMPReportWorkFlow");
            scheduleUtil.setScheduleContext(scheduleContext);
            scheduleUtil.startSchedule(scheduleUtil.getPMPReportTaskInput("EXPIRYREPORT"));
            instanceId = ScheduleUtil.getTaskInstanceId(schName);
            msg = "jsp.ViewScheduleDetails.Password_expiry_check";
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 13, true);
        }
        // Runs even when neither block created a schedule, and is skipped only when one of the
        // calls above throws.
        PersistenceHandler.setPMPReportKey("1234");
    }

    /**
     * Removes the scheduled report task for a report type. It finds a Ptrx_PMPReportTask row whose
     * TASKREPORT_TYPE matches actionType under comparator 2, deletes the schedule with that
     * TASKREPORT_ID through ScheduleUtil, and then deletes the task rows. Only the first matching
     * row's id is collected, so with several matching rows the others stay as they are. Exceptions
     * propagate.
     */
    public static void deletePmpReportTaskSchedules(String actionType) throws Exception {
        ArrayList<Long> reportIds = new ArrayList();
        ScheduleUtil schUtil = new ScheduleUtil();

        Criteria cr = new Criteria(new Column("Ptrx_PMPReportTask", "TASKREPORT_TYPE"), actionType, 2);
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_PMPReportTask", cr);
        // containsTable is false when no row matched, which leaves reportIds empty, so the
        // id-array criteria built next holds an empty array.
        if (dObj.containsTable("Ptrx_PMPReportTask")) {
            Row r = dObj.getFirstRow("Ptrx_PMPReportTask");
            Long instanceId = (Long) r.get("TASKREPORT_ID");
            reportIds.add(instanceId);

        }

        // The second lookup goes by the collected ids rather than by type. The rows whose
        // schedules are deleted are therefore the rows PersistenceHandler.delete removes
        // afterwards with the same criteria.
        cr = new Criteria(new Column("Ptrx_PMPReportTask", "TASKREPORT_ID"), reportIds.toArray(new Long[0]), 8);
        dObj = PersistenceHandler.getObjects("Ptrx_PMPReportTask", cr);
        if (dObj.containsTable("Ptrx_PMPReportTask")) {
            Iterator<Row> it = dObj.getRows("Ptrx_PMPReportTask");
            while (it.hasNext()) {
                Row r = it.next();
                Long instanceId = (Long) r.get("TASKREPORT_ID");
                // Schedules are deleted before their rows, while the TASKREPORT_ID values can
                // still be read; deleteSchedule takes the id as a string.
                schUtil.deleteSchedule(Long.toString(instanceId));
            }
        }

        PersistenceHandler.delete(cr);

    }

    /**
     * Stores the mail attachment format for a report type as an upsert on Ptrx_MailReportFormat.
     * An existing row for reportType has its REPORT_FORMAT updated; otherwise a new row is
     * inserted. Errors are logged and swallowed, so a caller cannot tell whether the value was
     * saved. getReportFormatType reads the value back.
     */
    public static void addReportFormatType(String reportType, String reportFormat) throws Exception {
        try {
            Column column = new Column("Ptrx_MailReportFormat", "REPORT_TYPE");
            // Comparator 0 is the one the comment in getVascoConfigCredential marks as equal. The
            // existence check and the update use the same equality on REPORT_TYPE, so only rows of
            // this report type change.
            Criteria crit = new Criteria(column, reportType, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailReportFormat", crit);
            if (dataObj.containsTable("Ptrx_MailReportFormat")) {
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_MailReportFormat");
                Criteria updateCriteria = new Criteria(new Column("Ptrx_MailReportFormat", "REPORT_TYPE"), reportType, 0);
                query.setCriteria(updateCriteria);
                query.setUpdateColumn("REPORT_FORMAT", reportFormat);
                PersistenceHandler.persistence.update(query);
            } else {
                DataObject dobj = PersistenceHandler.getNewDO();
                Row actionRow = new Row("Ptrx_MailReportFormat");
                actionRow.set("REPORT_TYPE", reportType);
                actionRow.set("REPORT_FORMAT", reportFormat);
                dobj.addRow(actionRow);
                PersistenceHandler.persistence.update(dobj);
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * Returns the stored format for reportType, or 'pdf' when no row exists or the lookup fails.
     * If several rows match, the loop keeps the last one read. A row whose REPORT_FORMAT is null
     * replaces the default with null.
     */
    public static String getReportFormatType(String reportType) throws Exception {
        String reportFormat = "pdf";
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_MailReportFormat"));
            Column column = new Column("Ptrx_MailReportFormat", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_MailReportFormat", "REPORT_TYPE"), reportType, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);

            // Each row read overwrites reportFormat, so the default survives only when the
            // iterator is empty.
            Iterator it = obj.getRows("Ptrx_MailReportFormat");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                reportFormat = (String) rw.get("REPORT_FORMAT");
            }

            return reportFormat;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return reportFormat;
    }


  /**
   * Maps an export view name to the ordered list of sub-views that make up its spreadsheet; for
   * example 'XlsPasswordCompliance' gives [XlsPasswordRule, XlsPassComplianceReports]. The chain
   * is tested from the top and the first match wins. Some names pass through MSPUtil.getViewName
   * before being added, instead of being used literally. Exceptions, including one from a null
   * viewName, are logged and the list built so far is returned.
   */
  public static ArrayList getXlsSubView(String viewName,HttpServletRequest request) throws Exception {
    ArrayList viewAl = new ArrayList();
    try {
      if (viewName.equals("XlsPassDashBrdUnsharedDetails")) {
        viewAl.add("XlsPassDashBrdUnsharedDetails");
      } else if (viewName.equals("XlsPasswordCompliance")) {
        viewAl.add("XlsPasswordRule");
        viewAl.add("XlsPassComplianceReports");
      } else if (viewName.equals("XlsUserAccessReport")) {
        viewAl.add("XlsUsersPasswordList");
        viewAl.add("XlsUserResGrpShared");
        viewAl.add("XlsUserGroupMemberList");
        viewAl.add("XlsUsrGrpResGrpList");
      } else if (viewName.equals("XlsResourceReport")) {
        viewAl.add("XlsResAccessPasswordList");
        viewAl.add("ResourceSharedUsers");
        viewAl.add("XlsResSharedUserGrpList");
        viewAl.add("XlsResourceAuditForReport");
      } else if (viewName.equals("XlsUserReport")) {
        viewAl.add("UserGroupListOfUser");
        viewAl.add("XlsUserAccessPasswordList");
        // This is the only branch that reads the request, and USERID must be a numeric parameter.
        // If it is missing or not a number, parseLong throws, the catch logs it, and the caller
        // gets only the two names already added.
        Long userId = Long.parseLong(request.getParameter("USERID"));

        // Super admins get XlsResGrpSharedToSuperUser in place of XlsResGrpSharedToUser; the
        // entries after it are the same for both.
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());

        if (!(isSuperAdmin)) {
          viewAl.add("XlsResGrpSharedToUser");
        }
        else
        {
          viewAl.add("XlsResGrpSharedToSuperUser");
        }

        viewAl.add("XlsUsersAccessControlList");
        viewAl.add("XlsUserAccControlResShared");
        viewAl.add("UsersResourceAuditForReport");

        viewAl.add("UserAuditForReport");
      }	else if (viewName.equals("XlsResourceGroupReport")) {
        // This entry is wrapped in MSPUtil.getViewName, unlike the others in this branch; the name
        // that call returns is what goes into the list.
        viewAl.add(MSPUtil.getViewName("XlsResGrpPasswordList"));
        viewAl.add("XlsResGrpSharedUsersList");
        viewAl.add("XlsResGrpSharedUserGrpList");
        viewAl.add("XlsResourceGroupAudit");
        viewAl.add("XlsRecordedSessionsAudit");
        viewAl.add("XlsResGrpAccessControlList");
        viewAl.add("XlsResGrpAccessControlAdmins");
        viewAl.add("XlsResGrpAccessControlExcludedUsers");
      }  else if (viewName.equals("XlsUserGroupReport")) {
        viewAl.add("XlsUserGroupMembers");
        viewAl.add("XlsUserGrpResShared");
        viewAl.add("XlsUsrGrpResGrp");
      } else if (viewName.equals("XlsExpiry")) {
        viewAl.add("XlsPassExpiryReports");
      } else if (viewName.equals("XlsIntegrity")) {
        viewAl.add("XlsPassIntegrityReports");
      }  else if (viewName.startsWith("XlsPassActivity")) {
        viewAl.add("XlsPassActivityView");
      }  else if (viewName.equals("XlsUserActivity")) {
        viewAl.add("UserActivityUserList");
      } else if (viewName.equals("XlsInventory")) {
        viewAl.add("XlsUsersPasswordList");
      } else if (viewName.equals("XlsRequirement3")) {
        viewAl.add("CeritificateListView");
      } else if (viewName.equals("XlsRequirement2")) {
        viewAl.add("XlsPasswordNotChangedList");
        viewAl.add("XlsPasswordSecureChangeList");
        viewAl.add("XlsTelnetPasswordChangeList");
        viewAl.add("XlsPciLandingServerReport");
      } else if (viewName.equals("XlsRequirement7")) {
        viewAl.add("XlsAllUserAccesedResource");
        viewAl.add("XlsAdminUserList");
        viewAl.add("XlsSuperAdminUserList");
      } else if (viewName.equals("XlsRequirement8")) {
        viewAl.add("XlsPasswdNotWithHistoryFour");
        viewAl.add("XlsNonAlphaNumericPasswds");
        viewAl.add("XlsPasswordLengthBelowLimit");
        viewAl.add(MSPUtil.getViewName("XlsInactiveUserList"));
      } else if (viewName.equals("XlsRequirement10")) {
        viewAl.add("XlsAuditUserList");
      } else if (viewName.equals("XlsRequirement12")) {
        viewAl.add("XlsPasswordAuditForPci");
        viewAl.add("XlsPasswordDeletedAuditForPci");
        viewAl.add("XlsPasswordModifiedAuditForPci");
        viewAl.add("XlsConfigurationApprovalList");
        viewAl.add("XlsAlertListFor7Days");
      } else if (viewName.equals("XlsPciReport")) {
        viewAl.add("XlsAccountListForPCI");
      } else if (viewName.equals("XlsISO27001Requirement")) {
    	  viewAl.add("XlsUserImportedFromAD");
    	  viewAl.add("XlsUserImportedFromAzureAD");
    	  viewAl.add("XlsUserImportedFromLDAP");
    	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsAccessControlEnabledList");
    	  viewAl.add("XlsAccessControlAdmins");
    	  viewAl.add("XlsAccessControlExcludedUsers");
    	  viewAl.add("XlsAccessControlAutoApproveList");
    	  viewAl.add("XlsAccessControlNotEnabledList");
    	  viewAl.add("XlsAccessControlDisabledList");
    	  viewAl.add("XlsUsersPasswordList");
    	  viewAl.add("XlsAccessRequests");
    	  viewAl.add("XlsAccessRequestsApproved");
    	  viewAl.add("XlsAccessRequestsDenied");
    	  viewAl.add("XlsPasswordsCheckedOut");
    	  viewAl.add("XlsPasswordsCheckedIn");
    	  viewAl.add("XlsPassComplianceReports");
      } else if (viewName.equals("XlsISO27001Requirement9_1")) {
    	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsAccessControlEnabledList");
    	  viewAl.add("XlsAccessControlAdmins");
    	  viewAl.add("XlsAccessControlExcludedUsers");
    	  viewAl.add("XlsAccessControlAutoApproveList");
    	  viewAl.add("XlsAccessControlNotEnabledList");
    	  viewAl.add("XlsAccessControlDisabledList");
    	  viewAl.add("XlsUsersPasswordList");
      }else if (viewName.equals("XlsISO27001Requirement9_2")) {
    	  viewAl.add("XlsUserImportedFromAD");
    	  viewAl.add("XlsUserImportedFromAzureAD");
    	  viewAl.add("XlsUserImportedFromLDAP");
    	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsAccessControlEnabledList");
    	  viewAl.add("XlsAccessControlAdmins");
    	  viewAl.add("XlsAccessControlExcludedUsers");
    	  viewAl.add("XlsAccessControlAutoApproveList");
    	  viewAl.add("XlsAccessControlNotEnabledList");
    	  viewAl.add("XlsAccessControlDisabledList");
    	  viewAl.add("XlsAccessRequests");
    	  viewAl.add("XlsAccessRequestsApproved");
    	  viewAl.add("XlsAccessRequestsDenied");
    	  viewAl.add("XlsPasswordsCheckedOut");
    	  viewAl.add("XlsPasswordsCheckedIn");
    	  viewAl.add("XlsUsersPasswordList");
      } else if (viewName.equals("XlsISO27001Requirement9_3")) {
    	  viewAl.add("XlsUserImportedFromAD");
    	  viewAl.add("XlsUserImportedFromAzureAD");
    	  viewAl.add("XlsUserImportedFromLDAP");
      } else if (viewName.equals("XlsISO27001Requirement9_4")){
    	  viewAl.add("XlsUsersPasswordList");
      	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsPassComplianceReports");
      } else if (viewName.equals("XlsNERCRequirement")) {
    	  viewAl.add("XlsUsersPasswordList");
    	  viewAl.add("XlsAccessControlEnabledList");
    	  viewAl.add("XlsAccessControlAdmins");
    	  viewAl.add("XlsAccessControlExcludedUsers");
    	  viewAl.add("XlsAccessControlAutoApproveList");
    	  viewAl.add("XlsAccessControlNotEnabledList");
    	  viewAl.add("XlsAccessControlDisabledList");
    	  viewAl.add("XlsAccessRequests");
    	  viewAl.add("XlsAccessRequestsApproved");
    	  viewAl.add("XlsAccessRequestsDenied");
    	  viewAl.add("XlsPasswordsCheckedOut");
    	  viewAl.add("XlsPasswordsCheckedIn");
    	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsUserResGrpShared");
		  viewAl.add("XlsUserGroupMemberList");
		  viewAl.add("XlsUsrGrpResGrpList");
    	  viewAl.add("XlsUserImportedFromAD");
    	  viewAl.add("XlsUserImportedFromAzureAD");
    	  viewAl.add("XlsUserImportedFromLDAP");
      } else if (viewName.equals("XlsNERC_CIP-004-3a")) {
    	  viewAl.add("XlsUsersPasswordList");
	      viewAl.add("XlsAccessControlEnabledList");
	      viewAl.add("XlsAccessControlAdmins");
	      viewAl.add("XlsAccessControlExcludedUsers");
	      viewAl.add("XlsAccessControlAutoApproveList");
	      viewAl.add("XlsAccessControlNotEnabledList");
	      viewAl.add("XlsAccessControlDisabledList");
	      viewAl.add("XlsAccessRequests");
	      viewAl.add("XlsAccessRequestsApproved");
	      viewAl.add("XlsAccessRequestsDenied");
	      viewAl.add("XlsPasswordsCheckedOut");
	      viewAl.add("XlsPasswordsCheckedIn");
	      viewAl.add("XlsUserImportedFromAD");
	      viewAl.add("XlsUserImportedFromAzureAD");
	      viewAl.add("XlsUserImportedFromLDAP");
      }else if (viewName.equals("XlsNERC_CIP-005-3a")) {
    	  viewAl.add("XlsUsersPasswordList");
    	  viewAl.add("XlsAccessControlEnabledList");
	      viewAl.add("XlsAccessControlAdmins");
	      viewAl.add("XlsAccessControlExcludedUsers");
	      viewAl.add("XlsAccessControlAutoApproveList");
	      viewAl.add("XlsAccessControlNotEnabledList");
	      viewAl.add("XlsAccessControlDisabledList");
	      viewAl.add("XlsAccessRequests");
	      viewAl.add("XlsAccessRequestsApproved");
	      viewAl.add("XlsAccessRequestsDenied");
	      viewAl.add("XlsPasswordsCheckedOut");
	      viewAl.add("XlsPasswordsCheckedIn");
	      viewAl.add("XlsUserImportedFromAD");
	      viewAl.add("XlsUserImportedFromAzureAD");
	      viewAl.add("XlsUserImportedFromLDAP");
      } else if (viewName.equals("XlsNERC_CIP-007-3a")) {
    	  viewAl.add("XlsUsersPasswordList");
    	  viewAl.add("XlsAccessControlEnabledList");
	      viewAl.add("XlsAccessControlAdmins");
	      viewAl.add("XlsAccessControlExcludedUsers");
	      viewAl.add("XlsAccessControlAutoApproveList");
	      viewAl.add("XlsAccessControlNotEnabledList");
	      viewAl.add("XlsAccessControlDisabledList");
	      viewAl.add("XlsAccessRequests");
	      viewAl.add("XlsAccessRequestsApproved");
	      viewAl.add("XlsAccessRequestsDenied");
	      viewAl.add("XlsPasswordsCheckedOut");
	      viewAl.add("XlsPasswordsCheckedIn");
	      viewAl.add("XlsPasswordRule");
	      viewAl.add("XlsUserResGrpShared");
		  viewAl.add("XlsUserGroupMemberList");
		  viewAl.add("XlsUsrGrpResGrpList");
      } else if (viewName.equals("XlsGroupResourceExport")) {
        viewAl.add(MSPUtil.getViewName("XlsGroupPasswords"));
      } else if (viewName.equals("XlsAllResourceExport")) {
        viewAl.add(MSPUtil.getViewName("XlsAllResources"));
      } else if (viewName.equals("XlsExportPasswordView")) {
        viewAl.add(MSPUtil.getViewName("ExportPasswordView"));
      } else if (viewName.equals("XlsExportFavPasswords")) {
        viewAl.add(MSPUtil.getViewName("ExportFavouritePasswords"));
      } else if (viewName.equals("XlsExportRecPasswords")) {
        viewAl.add(MSPUtil.getViewName("ExportRecentPasswords"));
      } else if (viewName.equals("XlsResGrpPassCompliance")) {
        viewAl.add("XlsPasswordRule");
        viewAl.add("XlsResGrpPassComplianceView");
      } else if (viewName.equals("XlsResGrpPassExpiry")) {
        viewAl.add("XlsPasswordRule");
        viewAl.add("XlsResGrpPassExpiryView");
      }
      else if (viewName.equals("XlsAccessControlReport")) {
      	  viewAl.add("XlsAccessControlEnabledList");
      	  viewAl.add("XlsAccessControlAdmins");
      	  viewAl.add("XlsAccessControlExcludedUsers");
      	  viewAl.add("XlsAccessControlAutoApproveList");
      	  viewAl.add("XlsAccessControlNotEnabledList");
      	  viewAl.add("XlsAccessControlDisabledList");
      	  viewAl.add("XlsAccessRequests");
      	  viewAl.add("XlsAccessRequestsApproved");
      	  viewAl.add("XlsAccessRequestsDenied");
      	  viewAl.add("XlsPasswordsCheckedOut");
      	  viewAl.add("XlsPasswordsCheckedIn");
      }
      else if (viewName.equals("XlsLandingServerReport")) {
        viewAl.add("XlsLSReportResources");
        viewAl.add("XlsLSReportResAssociation");
      }
      else if (viewName.equals("XlsAccessControlReport")) {
      	  viewAl.add("XlsAccessControlEnabledList");
      	  viewAl.add("XlsAccessControlAutoApproveList");
      	  viewAl.add("XlsAccessControlNotEnabledList");
      	  viewAl.add("XlsAccessControlDisabledList");
      	  viewAl.add("XlsAccessRequests");
      	  viewAl.add("XlsAccessRequestsApproved");
      	  viewAl.add("XlsAccessRequestsDenied");
      	  viewAl.add("XlsPasswordsCheckedOut");
      	  viewAl.add("XlsPasswordsCheckedIn");
      }else if (viewName.equals("SXlsUsersPasswordList")) {
    	  viewAl.add("XlsUsersPasswordList");
      }else if (viewName.equals("SXlsResourceNotInResourceGroup")) {
    	  viewAl.add("XlsResourceNotInResourceGroup");
      }
      else if (viewName.equals("SXlsResGrpUsersPasswordList")) {
    	  viewAl.add("XlsResGrpUsersPasswordList");
      }
      else  {
        // Unknown names fall through to themselves, so a view that is its own single sheet needs
        // no branch here.
        viewAl.add(viewName);
      }
      return viewAl;
    } catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }

    return viewAl;
  }


  /**
   * Returns the MAILID of the Ptrx_MailSettings row whose MAILSERVER equals mailServer, or 0 when
   * none matches or the lookup fails; 0 therefore also means 'not found'. With several matching
   * rows the last one read wins.
   */
  public static Long getMailSettingId(String mailServer) throws Exception {
    Long mailSettingId = new Long(0);
    try
    {
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_MailSettings"));
      Column column = new Column("Ptrx_MailSettings", "*");
      queryImpl.addSelectColumn(column);
      Criteria	criteria = null;
      criteria = new Criteria(new Column("Ptrx_MailSettings", "MAILSERVER"), mailServer, 0);
      queryImpl.setCriteria(criteria);
      DataObject obj = PersistenceHandler.persistence.get(queryImpl);
      // Each row overwrites mailSettingId, so only the last row's id survives the loop.
      for (Iterator it = obj.getRows("Ptrx_MailSettings"); it.hasNext(); ) {
        Row rw = (Row)it.next();
        mailSettingId = (Long)rw.get("MAILID");
      }

      return mailSettingId;
    } catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }return mailSettingId;
  }

  /**
   * Replaces the stored credential link for a mail setting. Existing Ptrx_MailSettingAuthDetails
   * rows for mailSettingId are deleted first, then one new row with the resource and account ids
   * is inserted. deleteMailAuthCredential logs and swallows its own errors, so the insert still
   * runs if that delete failed. Errors here are likewise only logged.
   */
  public static void setMailAuthCredential(Long mailSettingId, Long resId, Long accId) throws Exception {
    try {
      Column column = new Column("Ptrx_MailSettingAuthDetails", "MAILID");
      Criteria crit = new Criteria(column, mailSettingId, 0);
      DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailSettingAuthDetails", crit);
      // The existence check avoids a delete call when there is no row to remove.
      if (dataObj.containsTable("Ptrx_MailSettingAuthDetails")) {
        deleteMailAuthCredential(mailSettingId);
      }
      DataObject dobj = PersistenceHandler.getNewDO();
      Row actionRow = new Row("Ptrx_MailSettingAuthDetails");
      actionRow.set("MAILID", mailSettingId);
      actionRow.set("RESOURCEID", resId);
      actionRow.set("ACCOUNTID", accId);
      dobj.addRow(actionRow);
      PersistenceHandler.persistence.update(dobj);
    } catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }
  }

  /**
   * Deletes the rows whose MAILID equals mailSettingId through the criteria alone;
   * PersistenceHandler.delete takes the table from the criteria's column. Failures are logged at
   * FINEST and not rethrown, despite the throws clause.
   */
  public static void deleteMailAuthCredential(Long mailSettingId) throws Exception
  {
    try {
      Criteria		cr = null;
      cr = new Criteria(new Column("Ptrx_MailSettingAuthDetails", "MAILID"), mailSettingId, 0);
      PersistenceHandler.delete(cr);
    }catch(Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }
  }

  /**
   * True when at least one Ptrx_MailSettingAuthDetails row has this MAILID, such as a row written
   * by setMailAuthCredential. Unlike the getters around it, this method has no catch, so lookup
   * errors reach the caller.
   */
  public static boolean isPMPAccountForMail(Long mailSettingId) throws Exception {
    boolean isPMPAccountForMail = false;
    DataObject schObj = PersistenceHandler.getObjects("Ptrx_MailSettingAuthDetails", "MAILID", mailSettingId);
    if (schObj.containsTable("Ptrx_MailSettingAuthDetails")) {
      isPMPAccountForMail = true;
    }
    return isPMPAccountForMail;
  }

  /**
   * Returns RESOURCEID and ACCOUNTID of the credential linked to a mail setting, or an empty table
   * when none exists. Hashtable rejects null values, so a row with a null id makes put throw and
   * the catch returns the table as filled so far. With several rows the last one's ids remain.
   */
  public static Hashtable getMailSettingCredential(Long mailSettingId) throws Exception {
    Hashtable mailSetingCred = new Hashtable();
    try {
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_MailSettingAuthDetails"));
      Column column = new Column("Ptrx_MailSettingAuthDetails", "*");
      queryImpl.addSelectColumn(column);
      Criteria	criteria = null;
      criteria = new Criteria(new Column("Ptrx_MailSettingAuthDetails", "MAILID"), mailSettingId, 0);
      queryImpl.setCriteria(criteria);
      DataObject obj = PersistenceHandler.persistence.get(queryImpl);
      // The keys are fixed rather than numbered, so each row overwrites the previous pair instead
      // of adding to it.
      for (Iterator it = obj.getRows("Ptrx_MailSettingAuthDetails"); it.hasNext(); ) {
        Row rw = (Row)it.next();
        Long resId = (Long)rw.get("RESOURCEID");
        Long accId = (Long)rw.get("ACCOUNTID");
        mailSetingCred.put("RESOURCEID", resId);
        mailSetingCred.put("ACCOUNTID", accId);
      }

      return mailSetingCred;
    } catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }
    return mailSetingCred;
  }

  /**
   * Same shape as getMailSettingCredential, for Ptrx_RadiusConfig keyed by RADIUSSERVER. It
   * returns the RESOURCEID and ACCOUNTID of the last matching row, an empty table when nothing
   * matches, and a partial table if reading fails.
   */
  public static Hashtable getRadiusConfigCredential(String serverName) throws Exception
  {
    Hashtable radiusConfigCred = new Hashtable();
    try {
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RadiusConfig"));
      Column column = new Column("Ptrx_RadiusConfig", "*");
      queryImpl.addSelectColumn(column);

      Criteria	criteria = null;
      criteria = new Criteria(new Column("Ptrx_RadiusConfig", "RADIUSSERVER"), serverName, 0);
      queryImpl.setCriteria(criteria);
      DataObject obj = PersistenceHandler.persistence.get(queryImpl);
      for (Iterator it = obj.getRows("Ptrx_RadiusConfig"); it.hasNext(); ) {
        Row rw = (Row)it.next();
        Long resId = (Long)rw.get("RESOURCEID");
        Long accId = (Long)rw.get("ACCOUNTID");
        radiusConfigCred.put("RESOURCEID", resId);
        radiusConfigCred.put("ACCOUNTID", accId);
      }

      return radiusConfigCred;
    }catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }
    return radiusConfigCred;
  }

  /**
   * True when any Ptrx_RadiusConfig row names this server. Exceptions propagate to the caller.
   */
  public static boolean isPMPAccountForRadius(String serverName) throws Exception {
    boolean isPMPAccountForRadius = false;
    DataObject schObj = PersistenceHandler.getObjects("Ptrx_RadiusConfig", "RADIUSSERVER", serverName);
    if (schObj.containsTable("Ptrx_RadiusConfig")) {
      isPMPAccountForRadius = true;
    }
    return isPMPAccountForRadius;
  }



  /**
   * True when any Ptrx_VascoAccountConfig row has VASCOSERVER equal to serverName. Lookup errors
   * reach the caller.
   */
  public static boolean isPMPAccountForVasco(String serverName) throws Exception {
    boolean isPMPAccount = false;
    DataObject schObj = PersistenceHandler.getObjects("Ptrx_VascoAccountConfig", "VASCOSERVER", serverName);
    if (schObj.containsTable("Ptrx_VascoAccountConfig")) {
      isPMPAccount = true;
    }
    return isPMPAccount;
  }

		/**
		 * Returns RESOURCEID and ACCOUNTID for the named server from Ptrx_VascoAccountConfig.
		 * Unlike its neighbours it declares no exception, because any Exception is caught and
		 * answered with the table as filled so far.
		 */
		public static Hashtable getVascoConfigCredential(String serverName)
		{
			Hashtable vascoConfigCred = new Hashtable();
			try
			{
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_VascoAccountConfig"));
				Column column = new Column("Ptrx_VascoAccountConfig","*");
				queryImpl.addSelectColumn(column);
				Criteria criteria = null;
				// comparator 0: equal
				criteria  = new Criteria(new Column("Ptrx_VascoAccountConfig","VASCOSERVER"), serverName, 0);
				queryImpl.setCriteria(criteria);
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Iterator it = obj.getRows("Ptrx_VascoAccountConfig");
				Long resId = null;
				Long accId = null;
				while(it.hasNext())
				{
					Row rw = (Row)it.next();
					resId = (Long)rw.get("RESOURCEID");
					accId = (Long)rw.get("ACCOUNTID");
					vascoConfigCred.put("RESOURCEID",resId);
					vascoConfigCred.put("ACCOUNTID",accId);
				}
				return vascoConfigCred;
			}
        	catch(Exception e)
        	{
                log.log(Level.FINEST,e.getMessage(),e);
        		return vascoConfigCred;
        	}
		}	
		
    	/**
    	 * Returns the opening markup of a collapsible report section. A header row's click handler
    	 * calls toggleObjClass, hideShow and toggleClass on id and id+'_img'; it is followed by a
    	 * hidden row with that id whose content cell is left open. The caller appends the section
    	 * body and then closes the td, tr and table. The count badge is red (#bf0303) for a
    	 * non-zero count and green (#76b103) for zero, so count 0 shows a green '0'. Arguments are
    	 * concatenated into the HTML and script text as given.
    	 */
    	public static String getSwipeTable(String linkheading,String heading,int count,String id,String styleClass,String swipeHeadSize) throws Exception
        {
    		String color="#bf0303";
    		if(count == 0 )
    		{
    			color="#76b103";
    		}
    		String countStr="";
    		// Appending the int to an empty string gives its decimal text; for example 12 becomes
    		// '12'.
    		countStr=countStr+count;
    		
			StringBuffer strBuff = new StringBuffer();
	    	String table1="<table class='"+styleClass+"' align='center' width='99%' cellspacing='0' cellpadding='0' ><tr onClick=\"toggleObjClass(this,'','sectionheadbg');hideShow('"+id+"'); toggleClass('"+id+"_img','swipeclose_big','swipeopen_big');\" ><td  id='"+id+"_img' class='swipeclose_big'   width='2%'></td><td class='sectionhead1' valign='middle' nowrap width='10%'  ><b style='cursor:pointer;'>";
	    	strBuff.append(table1);
	    	strBuff.append(linkheading);
	    	strBuff.append("</b></td><td width='84%'  align='left' class='section1Desc' ><b style='cursor:pointer;'>");
	    	strBuff.append(heading);
            strBuff.append("</b></td><td align='right' valign='top' width='5%' ><div style='vertical-align:top;padding-bottom:3px;padding-top:3px;text-align:right;color:#ffffff;padding-right:4px;font:Bold 12px Verdana;background-color:"+color+";' >");
	    	strBuff.append(countStr);
	    	strBuff.append("</div></td>");
	    	// The body row starts with class 'hide', so the section opens collapsed until the
	    	// header click runs hideShow on this id. The empty first cell plus colspan 3 line up
	    	// with the four cells of the header row.
	    	strBuff.append("</tr><tr id='"+id+"' class='hide' ><td valign='bottom' ></td><td style='padding-top:10px;padding-bottom:5px;padding-right:2px;padding-left2px;' colspan='3' >");
	    	return strBuff.toString();
        }  
	  	
	  	
    	/**
    	 * Returns the opening markup of an always-visible section box: a header row with a spacer
    	 * cell, the link heading in the contentfont class, and the heading text. After it comes a
    	 * body row whose cell is left open for the caller to fill and close. It is like
    	 * getSwipeTable, but without the toggle or the count badge.
    	 */
    	public static String getSectionTable(String linkheading,String heading,String styleClass,String contentfont) throws Exception
        {            
			StringBuffer strBuff = new StringBuffer();
			strBuff.append("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >");
	        strBuff.append("<tr class='"+styleClass+"' height='25' ><td  width='12'>&nbsp;</td><td valign='top' nowrap width='95' class='"+contentfont+"'  >");
	        strBuff.append(linkheading);
	        strBuff.append("</td><td  align='left' class='patch_dfont' >");
	        strBuff.append(heading);
	    	strBuff.append("</td>");
	    	// The body row has an empty first cell plus a cell spanning 2, lining up with the
	    	// spacer, link and heading cells of the header row.
	    	strBuff.append("</tr><tr><td valign='bottom' ></td><td style='padding:4px;' colspan='2' >");
	    	return strBuff.toString();
        }
	  	
    	//To Get Users List Who Add and Remove  User and Role Change
    	 public static Hashtable getUserDetailsReport(String operationType) throws Exception
    		{
    			// Builds USERNAME{i}/ROLE{i} pairs from audit rows whose OPERATIONTYPE contains
    			// operationType and whose decrypted RESOURCENAME equals 'N/A'. The role comes from
    			// the live account, or from getDeletedUserRole when PersistenceHandler.getRoleName
    			// finds none. On any failure the pairs gathered so far are returned; the outer
    			// catch does so without logging.
    			Hashtable hash=new Hashtable();
    			try{

    			// The raw value is kept in type for the userModified comparison below, because
    			// operationType is rewritten with % wildcards for LIKE: a value X becomes '%X%'.
    			String type=operationType;
    			operationType="%"+operationType+"%";
    			// The value from PMPUtils.getEnterpriseInfo is bound as the key argument of the
    			// decrypt call in the WHERE clause, so RESOURCENAME is compared as plain text.
    			String key=PMPUtils.getEnterpriseInfo();
				String query = "";
    			String auditTableName = MSPUtil.getAuditTableName();
									
				
				  // Default form: the inner query sorts by LASTACCESSEDTIME, and the outer one
				  // groups on NAME and USERNAME and orders by USERNAME ascending, so each distinct
				  // name pair appears once.
				  query="select NAME,USERNAME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE like ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by  NAME,USERNAME order by USERNAME Asc";
				
				
				// For the userModified type, rows of type 'Role Changed' also match, so role
				// changes are listed with the modifications.
				if(type.equals(AuditConstants.userModified))
				{
				 query="select NAME,USERNAME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where (OPERATIONTYPE like ? or OPERATIONTYPE like '%Role Changed%') AND AES_DECRYPT(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by  NAME,USERNAME order by USERNAME Asc";
				}
				
				// The MSSQL form returns MAX(LASTACCESSEDTIME) as a third column and orders by it
				// ascending instead of by USERNAME, so result order differs by database. The loop
				// reads only columns 1 and 2.
				if(PersistenceHandler.isMSSQL)
				{
					  query = "select NAME,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE like ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A') as Audit group by NAME,USERNAME order by LASTACCESSEDTIME Asc";
					  if(type.equals(AuditConstants.userModified))
					  {
						  query="select NAME,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where (OPERATIONTYPE like ? or OPERATIONTYPE like '%Role Changed%') AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A') as Audit group by NAME,USERNAME order by LASTACCESSEDTIME Asc";  
					  }
				}else if(PersistenceHandler.isPGSQL){
					// PGSQL uses decryptschar where the default form uses AES_DECRYPT; grouping
					// and ordering match the default form.
					query = "select NAME,USERNAME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE like ? AND decryptschar(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by  NAME,USERNAME order by USERNAME Asc";
					if(type.equals(AuditConstants.userModified)){
					  query = "select NAME,USERNAME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where (OPERATIONTYPE like ? or OPERATIONTYPE like '%Role Changed%') AND decryptschar(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by  NAME,USERNAME order by USERNAME Asc";
					}
				}

				QueryUtil quObj = new QueryUtil();
            ArrayList <Object>params = new ArrayList<Object>();
				// Every branch has two bound parameters: the wildcard pattern for OPERATIONTYPE,
				// then the key for the decrypt call. The userModified variants add a literal
				// pattern, not a placeholder, so the count stays at two.
				params.add(operationType);
				params.add(key);
    			ResultSet ds=null;
    			try
    			{

					ds = quObj.executeQuery(query, params);
	    			// The organisation id from the thread-local is parsed once here and used for
	    			// every MSPUtil.getUserId lookup in the loop.
	    			Long orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	    			int i=0;
	    			while(ds.next())
	    			{
	    				// Column 1 (NAME) is stored under the USERNAME key, while column 2
	    				// (USERNAME) is the value passed to MSPUtil.getUserId and
	    				// getDeletedUserRole.
	    				String userName=String.valueOf(ds.getString(1));
	    				String name=String.valueOf(ds.getString(2));
	    				Long usrId=MSPUtil.getUserId(name,orgId);
	    				String roleName=PersistenceHandler.getRoleName(usrId);
	    				// A null role means no live role for that user id, so the last deletion
	    				// audit entry supplies one instead; getDeletedUserRole answers '-' when it
	    				// finds nothing.
	    				if(roleName==null)
	    				{
	    					roleName=getDeletedUserRole(name);
	    				}
	    				// Keys are numbered from 0 without gaps, so a reader can loop over
	    				// USERNAME0, USERNAME1 and so on until a key is missing.
	    				String key1="USERNAME"+i;
	    				String key2="ROLE"+i;
	    				hash.put(key1, userName);
	    				hash.put(key2,roleName);
	    				i++;
	    			}	    			
    			}
    	        catch(Exception ex)
    	    	{
    	    		log.log(Level.FINEST,ex.getMessage(),ex);
    	    		return hash;
    	    	}
    			finally
    			{
                    // safeClose releases the result set before the pairs are returned, on success
                    // and on the early return from the catch.
                    quObj.safeClose(ds);
    			}
    			

    			}catch(Exception e)
    			{
    				return hash;
    			}
    			return hash;
    		}
    	
    	 /**
    	  * Returns the REASON text of the user's most recent deletion audit entry, or '-' when
    	  * there is none or the lookup fails. The query picks the entry whose LASTACCESSEDTIME
    	  * equals the user's latest deletion time among rows whose decrypted RESOURCENAME is
    	  * 'N/A'.
    	  */
    	 public static String getDeletedUserRole(String userName) throws Exception
         {
     			Hashtable hash=new Hashtable();
     			String roleName="-";
     			try{
     				String auditTableName = MSPUtil.getAuditTableName();
     				String operationType=AuditConstants.userDeleted;
     				operationType="%"+operationType+"%";
     				String KEY = PMPUtils.getEnterpriseInfo();
     				// The outer select is tied to a single AUDITID from the middle subquery. If
     				// two deletion rows for the user share the latest time, that subquery returns
     				// two ids, the database raises an error, and the catch answers '-'.
     				String query="select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A' and USERNAME=? group by OPERATIONTYPE ))";
     				if(PersistenceHandler.isMSSQL)
     				{
     					query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A' and USERNAME=? group by OPERATIONTYPE))";
     				}else if(PersistenceHandler.isPGSQL)
     				{
     				query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND decryptschar(RESOURCENAME,?) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND decryptschar(RESOURCENAME,?) = 'N/A' and USERNAME=? group by OPERATIONTYPE))";
     				}
     				QueryUtil quObj = new QueryUtil();
                 ArrayList <Object>params = new ArrayList<Object>();
     				// The six parameters follow the placeholder order: pattern, key and user name
     				// for the middle subquery, then the same three for the innermost max()
     				// subquery. All three query forms use this order.
     				params.add(operationType);
     				params.add(KEY);
     				params.add(userName);
     				params.add(operationType);
     				params.add(KEY);
     				params.add(userName); 
                 
     				ResultSet ds=null;
     				try
     				{
    	    			
						ds = quObj.executeQuery(query, params);
	    	    		
	    	    		while(ds.next())
	    			    {
	    		    		// Column 2 is REASON. A SQL NULL comes back through String.valueOf as
	    		    		// the text 'null' and is mapped to '-'.
	    		    		roleName=String.valueOf(ds.getString(2));
	    		    		if(roleName.equals("null"))
	    		    		{
	    		    			roleName="-";
	    		    		}			
	    		    	}
    	    			
     				}
     				catch(Exception ex)
     				{
     					log.log(Level.FINEST,ex.getMessage(),ex);
     					return roleName;
     				}
     				finally
     				{
                       quObj.safeClose(ds);
     				}

     				}catch(Exception e)
     				{
     					return roleName;
     				}
     			return roleName;
     			}
    	 
    	 
    	 /**
    	  * Maps each Ptrx_Configuration key containing PURGE to a localized description. A
    	  * CONFVALUE of '-1' gives the 'not purged' message; any other value is passed as the
    	  * argument of the 'purged every' message, so '90' fills in 90. A null CONFVALUE makes
    	  * equals throw, and the catch returns the entries read so far.
    	  */
    	 public static Hashtable getAuditPurgeForReport() throws Exception
    	 {
    			Hashtable auditPurgeDetails=new Hashtable();
    		 	try
    		 	{
    				String critVar="*PURGE*";
    				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Configuration"));
    				Column column = new Column("Ptrx_Configuration","*");
    				queryImpl.addSelectColumn(column);
    				Criteria criteria = null;
    				// comparator 2: like
    				criteria  = new Criteria(new Column("Ptrx_Configuration","CONFKEY"), critVar, 2);
    				queryImpl.setCriteria(criteria);
    				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
    				Iterator it = obj.getRows("Ptrx_Configuration");
    				String auditType=null;
    				String purgeDay = null;
    				// Each CONFKEY becomes its own entry, so the table holds one description per
    				// purge setting found.
    				while(it.hasNext())
    				{
    					Row rw = (Row)it.next();
    					auditType=(String)rw.get("CONFKEY");
    					purgeDay=(String)rw.get("CONFVALUE");
    					
    					if(!purgeDay.equals("-1"))
    					{
    						purgeDay=I18N.getMsg("java.PMPReportUtils.Audit_record_is_purged_every", new Object[]{purgeDay});
    					}
    					else
    					{
    						purgeDay=I18N.getMsg("java.PMPReportUtils.Audit_record_is_not_purged", new Object[]{});
    					}
    					auditPurgeDetails.put(auditType, purgeDay);
    				}
    				return auditPurgeDetails;
    		 	}
             	catch(Exception e)
             	{
            		 log.log(Level.FINEST,e.getMessage(),e);
             		return auditPurgeDetails;
             	}
    	 }
    	 
    	 
    	 //Methods Added For Certificate Report
  	 	 public static Hashtable getCertificateAccounts() throws Exception
    	 {
  		 	// Lists the certificate accounts from the named query CertificateListAccess as
  		 	// RNAME{i}, ANAME{i}, RID{i}, AID{i} and RTYPE{i}. A query failure returns the entries
  		 	// gathered so far. A failure while building the query, such as an organisation with no
  		 	// id range, returns null.
  		 	try{
		           // '1=1' leaves the query unrestricted outside MSP mode. In MSP mode it becomes
		           // a BETWEEN on Ptrx_Resource.RESOURCEID over the organisation's id range.
		           String mspCriteria="1=1";
                           if(MSPUtil.isMSPEnabled) 
		            { 
                           Long orgId=null;
                    	   orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
    			   // getOrganizationIdRange maps an organisation id to a two-element array whose
    			   // entries the other methods label lower and higher value; the same lookup
    			   // scopes queries throughout this class. An organisation missing from the map
    			   // gives a null array and a NullPointerException on the next line.
    			   HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
    	 		   Long[] idRange = orgIdRangeMap.get(orgId);
    	 		   Long startId = idRange[0];
    	 		   Long endId = idRange[1];
    	  		   mspCriteria="Ptrx_Resource.RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"'";
		            }
  			    
		        String query=PersistenceHandler.getSQLQueryForCV("CertificateListAccess");
		        query=query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
		        query=query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
		        query=query.replaceAll("\\$\\{MSPCRITERIA_PTRXRESID\\}", mspCriteria);
		        QueryUtil quObj = new QueryUtil();
				ResultSet dataSet=null; 
		        Hashtable hash=new Hashtable();
                ArrayList<Hashtable> listRes=new ArrayList<Hashtable>();
                try{

					dataSet = quObj.executeQuery(query);
					int i=0;
					while(dataSet.next())
			        {
			        	// Columns 1 and 2 come back as binary streams and are turned into text by
			        	// QueryUtil.getStringValueOfBinaryStream. Column 3 is the resource type, 4
			        	// the account id and 5 the resource id. The ids are parsed with
			        	// Long.parseLong, which throws on a NULL because String.valueOf turns it
			        	// into the text 'null'.
			        	String accName=String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)));    	
			        	Long resId=Long.parseLong(String.valueOf(dataSet.getString(5)));
			        	Long accId=Long.parseLong(String.valueOf(dataSet.getString(4)));
			        	String resName=String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(2)));			
			        	String resType=String.valueOf(dataSet.getString(3));
			        	hash.put("RNAME"+i, resName);
			        	hash.put("ANAME"+i, accName);
			        	hash.put("RID"+i, resId);
			        	hash.put("AID"+i, accId);
			        	hash.put("RTYPE"+i, resType);
			        	i++;
			        }
                }
         	    catch(Exception exc)
	    		{
	    			log.log(Level.FINEST,exc.getMessage(),exc);
	    			return hash;
	    		}
  		 		finally
	    		{
                                quObj.safeClose(dataSet);
	    		}
  		 	
  		    return hash; 
  		 	}catch(Exception e)
  		 	{
  		 		log.log(Level.FINEST,e.getMessage(),e);
  		 		return null;
  		 	}
    	 }
  	 	 
  	 	/**
  	 	 * Returns comma-separated full names of the users who can view (READONLY), modify
  	 	 * (READWRITE) and manage (MANAGE) an account. Each list comes from getAccountSharedUsers
  	 	 * with names requested. The entries from PMPNotificationUtils.getSuperAdminUserIds are
  	 	 * filtered out of all three lists and then appended to the manage list. An empty list
  	 	 * becomes the localized 'No users available' text, while an exception sets all three keys
  	 	 * to that phrase in English.
  	 	 */
  	 	public static Hashtable getUsersByPermission(Long accId,Long resId) throws Exception
  	 	{
  	 		Hashtable hash=new Hashtable();
  	 		try{
 	 		ArrayList readOnlyUsers=getAccountSharedUsers(accId,resId,"readonly",false,false);
 	 		ArrayList readWriteUsers=getAccountSharedUsers(accId,resId,"readwrite",false,false);
 	 		ArrayList completeUsers=getAccountSharedUsers(accId,resId,"complete",false,false);
 	 		ArrayList  superAdminUsers=PMPNotificationUtils.getSuperAdminUserIds();
 	 		
 	 		readOnlyUsers=PMPNotificationUtils.getFilterdArrayList(readOnlyUsers,superAdminUsers);
            readWriteUsers=PMPNotificationUtils.getFilterdArrayList(readWriteUsers,superAdminUsers);
            completeUsers=PMPNotificationUtils.getFilterdArrayList(completeUsers,superAdminUsers);
            completeUsers.addAll(superAdminUsers);
            
  	 	    String viewUsers="";
            String viewModifyUsers="";
            String manageUsers="";
            int readOnlyUsersSize=readOnlyUsers.size();
   			// Entries are joined with ' , ' between them, so ['A','B','C'] gives 'A , B , C'; the
   			// k==0 test keeps the separator off the front.
   			for(int k=0;k<readOnlyUsersSize;k++)
   	     	{
   	    	    if(k==0)
   	            {
   	    		   viewUsers+=readOnlyUsers.get(k);
   	            }      
   	            else
   	            {
   	    	        viewUsers+=" , "+readOnlyUsers.get(k);
   	            }   
   	     	}	
   			int readWriteUsersSize=readWriteUsers.size();
   			for(int k=0;k<readWriteUsersSize;k++)
   	     	{
   	    	    if(k==0)
   	            {
   	    		   viewModifyUsers+=readWriteUsers.get(k);
   	            }      
   	            else
   	            {
   	            	viewModifyUsers+=" , "+readWriteUsers.get(k);
   	            }   
   	     	}
   			// count ends equal to completeUsersSize, so the empty-list test below works like the
   			// size tests for the other two lists.
   			int count=0;
   			int completeUsersSize=completeUsers.size();
   			for(int k=0;k<completeUsersSize;k++)
   	     	{
   	    	    if(k==0)
   	            {
   	    		  manageUsers+=completeUsers.get(k);
   	            }      
   	            else
   	            {
   	            	manageUsers+=" , "+completeUsers.get(k);
   	            }  
   			 count++;	
   	     	}
   			
   			if(readWriteUsersSize==0)
   			{
   				viewModifyUsers=I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[]{});
   			}
   			if(readOnlyUsersSize==0)
   			{
   				viewUsers=I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[]{});
   			}
   			if(count==0)
   			{
   				manageUsers=I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[]{});
   			}
   			hash.put("READONLY", viewUsers);
   			hash.put("READWRITE", viewModifyUsers);
   			hash.put("MANAGE", manageUsers);
   			}
  	 	    catch(Exception exc)
            {
            	log.log(Level.FINEST,exc.getMessage(),exc);
            	hash.put("READONLY","No users available");
            	hash.put("READWRITE","No users available");
            	hash.put("MANAGE","No users available");
            	return hash;
            }
            return hash;        
  	 	}
     
  	 /**
  	  * Returns the newest Ptrx_PasswordHistory TIMESTAMP for the account in the shared time
  	  * format, or the localized not-available text when there is no history or the query fails. A
  	  * max() with no GROUP BY yields one row, whose value is NULL when no history exists; the null
  	  * check keeps the default in that case.
  	  */
  	 public static String getPassLastChangedTime(Long accId) throws Exception
  	 {
  		 try{
  			 String query="select max(TIMESTAMP) from Ptrx_PasswordHistory where ACCOUNTID=?";
  			 QueryUtil quObj = new QueryUtil();
          ArrayList <Object>params = new ArrayList<Object>();
  			 params.add(accId);
  			 ResultSet dataSet=null;
  			 String time=I18N.getMsg("java.AddAccountAction.NA", new Object[]{});
  			 try{

					dataSet = quObj.executeQuery(query, params);
			        
                	while(dataSet.next())
	    		    {   
	    			  Timestamp st=dataSet.getTimestamp(1);
	    			  if(st!=null)
	    			  {
	    			    SimpleDateFormat dateFormat=new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
	    			    time=dateFormat.format(st);
	    			  }
				    }
  			 }
	   		catch(Exception exc)
 	    	{
 	   			log.log(Level.FINEST,exc.getMessage(),exc);
 	   			return time;
 	    	}
  			 finally
  			 {
                quObj.safeClose(dataSet);
  			 }	

  			 return time;
  		 }catch(Exception e)
  		 {
  			log.log(Level.FINEST,e.getMessage(),e); 
  			return I18N.getMsg("java.AddAccountAction.NA", new Object[]{});
  		 }
  		
  	 }
	/**
	 * Returns when a password change for accName on resName last failed. It reads the newest audit
	 * row of type 'Password Changed Failed' whose decrypted LOGINNAME and RESOURCENAME equal the
	 * arguments; without one it returns the localized not-available text.
	 */
	public static String getPassChangeLastTriedTime(String accName, String resName) throws Exception{
		try{
			
			String auditTableName = MSPUtil.getAuditTableName();
			String KEY = PMPUtils.getEnterpriseInfo();
			String query = "select max(LASTACCESSEDTIME) from "+auditTableName+" where AES_DECRYPT(LOGINNAME, ?) = ? and AES_DECRYPT(RESOURCENAME,?) = ? and OPERATIONTYPE='Password Changed Failed'" ;
			if(PersistenceHandler.isMSSQL){
	            query="select max(LASTACCESSEDTIME) from "+auditTableName+" where CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,LOGINNAME)) AS NVARCHAR(4000)) = ? and CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = ? and OPERATIONTYPE='Password Changed Failed'" ;
			}else if(PersistenceHandler.isPGSQL){
				query="select max(LASTACCESSEDTIME) from "+auditTableName+" where decryptschar(LOGINNAME,?) = ? and decryptschar(RESOURCENAME,?) = ? and OPERATIONTYPE='Password Changed Failed'" ;
			}
			QueryUtil quObj = new QueryUtil();
        	ArrayList<Object> params = new ArrayList<Object>();
        	// The order key, account, key, resource follows the four placeholders, which alternate
        	// between the decrypt key and the compared value in all three query forms.
        	params.add(KEY);
			params.add(accName);
			params.add(KEY);
			params.add(resName);
	
			ResultSet dataSet = null;
			String time = I18N.getMsg("java.AddAccountAction.NA");
			try{
				dataSet = quObj.executeQuery(query,params);
				while(dataSet.next()){
					// getTimestamp already returns a Timestamp; it is held as a Date and wrapped
					// again before formatting, which keeps the same instant.
					Date dt = dataSet.getTimestamp(1);
					if(dt!=null){
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						Timestamp st = new Timestamp(dt.getTime());
						time = dateFormat.format(st);
					}
				}
			}catch (Exception exc) {
		        log.log(Level.FINEST,exc.getMessage(),exc);
		        return time;
		    }
			finally{
				quObj.safeClose( dataSet );
			}
			return time;
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
			return I18N.getMsg("java.AddAccountAction.NA");
		}
	}
	/**
	 * Returns user ids rather than login names.
	 */
	public static ArrayList getInActiveUserIds(String startDate, String endDate) throws Exception{
		return getInActiveUserIds(startDate, endDate, true);
	}
	
	/**
	 * Returns the distinct users reported by the named query InactiveUserList between startDate
	 * and endDate: user ids from column 3 when isUserId is true, login names from column 1
	 * otherwise. The dates are pasted into the query text in whatever format the caller supplies.
	 * On any failure the list gathered so far is returned, so the result is never null.
	 */
	public static ArrayList getInActiveUserIds(String startDate, String endDate, boolean isUserId) throws Exception{
		ArrayList al1 =new ArrayList();
		try{
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled){
				Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				// BETWEEN with quoted bounds over AaaLogin.USER_ID; for example a range of 1000 to
				// 1999 gives "AaaLogin.USER_ID BETWEEN '1000' AND '1999'".
				mspCriteria = " AaaLogin.USER_ID BETWEEN "+"'"+startId+"' AND "+"'"+endId+"'";
			}
			
			String auditTableName=MSPUtil.getAuditTableName();
			String query= PersistenceHandler.getSQLQueryForCV("InactiveUserList");
			
			query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
			query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
			// The date strings become regex replacement text, so a dollar sign or backslash in
			// them would be read by replaceAll as a group reference or an escape.
			query = query.replaceAll("\\$\\{START_DATE\\}",startDate);
			query = query.replaceAll("\\$\\{END_DATE\\}",endDate);
			query = query.replaceAll("\\$\\{MSPCRITERIA_USERLOGEDIN\\}",mspCriteria);
			query = query.replaceAll("\\$\\{AUDITTABLENAME\\}",auditTableName);
			
			QueryUtil quObj = new QueryUtil();
	    	ResultSet dataSet = null;
	    	
	    	try{
				dataSet = quObj.executeQuery(query);
				// The branch is chosen once, outside the loop. Both loops drop duplicates with a
				// contains check before adding.
				if(isUserId){
					while(dataSet.next()){
						Long userId = Long.parseLong(String.valueOf(dataSet.getString(3)));
						if(!al1.contains(userId))
							al1.add(userId);
					}
				}else{
					while(dataSet.next()){
						String userName = String.valueOf(dataSet.getString(1));
						if(!al1.contains(userName))
							al1.add(userName);
					}
				}
			}catch (Exception exc) {
		        log.log(Level.FINEST,exc.getMessage(),exc);
			}finally{
				quObj.safeClose( dataSet );
			}
	    }catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return al1;
	}
	
		/**
		 * Runs the named query PassDashBrdUnsharedDetails with ${ACCID} replaced by accNames and
		 * returns RNAME{i}, NAME{i} and RID{i} for each row. The caller's accNames string goes
		 * into the SQL as given, so it must already be in the form that query expects. Query
		 * errors return the rows read so far; setup errors return null.
		 */
		public static Hashtable getNotSharedResources(String accNames) throws Exception{
		try{
			String query=PersistenceHandler.getSQLQueryForCV("PassDashBrdUnsharedDetails");
			query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo() );
			query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
			query = query.replaceAll("\\$\\{ACCID\\}", accNames);
			QueryUtil quObj = new QueryUtil();
			
	    	ResultSet dataSet = null;
	    	Hashtable hash=new Hashtable();
	    	
			ArrayList sharedAcc=new ArrayList();
			
	    	try{
	        	dataSet = quObj.executeQuery(query);
				int i =0;
	        	while(dataSet.next()){
		        	// Column 1 is the binary-encoded resource name, column 2 the owner name and
		        	// column 3 the resource id.
		        	String ownerName=String.valueOf(dataSet.getString(2));
			        Long resId = Long.parseLong(String.valueOf(dataSet.getString(3)));
	                String resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)));
		        	hash.put("RNAME"+i,resName);
					hash.put("NAME"+i,ownerName);
					hash.put("RID"+i,resId);
					i++;
	        	}
			}catch (Exception exc) {
		        log.log(Level.FINEST,exc.getMessage(),exc);
			    return hash;
			}finally{
				quObj.safeClose( dataSet );
			}
		return hash;
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
			return null;
	}
	
	/**
	 * Counts the audit purge settings that keep records for less than a year. Among the RESOURCE,
	 * USER and TASK purge keys, each value other than -1 that is below 366 adds one, so values 30,
	 * -1 and 400 give 1. A non-numeric value stops the loop in the catch, which returns the count
	 * reached so far.
	 */
	public static int getAuditPurgeViolation() throws Exception{
		int purgeViol=0;
		try{
			String critVar="*PURGE*";
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Configuration"));
			Column column = new Column("Ptrx_Configuration","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria=null;
			criteria= new Criteria(new Column("Ptrx_Configuration","CONFKEY"), critVar, 2);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator<Row> it = obj.getRows("Ptrx_Configuration");
			// The LIKE fetch can return other keys containing PURGE; only the three keys built in
			// this iteration are counted.
			while(it.hasNext()){
				Row rw = (Row)it.next();
				String auditType = (String)rw.get("CONFKEY");
				String confKey="RESOURCE_AUDIT_PURGE";
				String confKey2="USER_AUDIT_PURGE";
				String confKey3="TASK_AUDIT_PURGE";
				// In MSP mode, any organisation other than 1 reads its own keys with the id
				// appended, so organisation 5 checks RESOURCE_AUDIT_PURGE_5. orgId!=1L unboxes the
				// Long, so the comparison is by value, not by reference.
				if(MSPUtil.isMSPEnabled)
				{
					Long orgId = null;
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					if(orgId!=1L){
						confKey=confKey+"_"+orgId;
						confKey2=confKey2+"_"+orgId;
						confKey3=confKey3+"_"+orgId;
					}
				}
				if(auditType.equals(confKey) || auditType.equals(confKey2) || auditType.equals(confKey3)){
					String purgeDay=(String)rw.get("CONFVALUE");
					int purDuration=Integer.parseInt(purgeDay);
					// -1, which getAuditPurgeForReport reports as not purged, is excluded; 366
					// days or more also does not count.
					if(purDuration != -1 && purDuration<366 ){
						purgeViol +=1;
					}
				}				
			}
			return purgeViol;
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return purgeViol;
	}

  /**
   * Counts logins per role name with a built SelectQuery: AaaLogin is joined to AaaAccount,
   * AaaAuthorizedRole and AaaRole, then grouped by AaaRole.NAME. Rows become COUNT{i} (a Long) and
   * USERTYPE{i} (the role name), and a login holding several roles is counted under each. A query
   * error returns the pairs read so far, and a setup error returns null.
   */
  public static Hashtable getUsersDistribution(){
  	try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
	
		Column col = new Column("AaaLogin","LOGIN_ID");
		// count() turns the column into COUNT(LOGIN_ID). It is added to the select list first, so
		// the loop reads the count from position 1 and the role name from position 2.
		col= col.count();
		Column col2 = new Column("AaaRole","NAME");
		ArrayList colList = new ArrayList();
		colList.add(col);
		colList.add(col2);
		queryImpl.addSelectColumns(colList);   	
	
		Join join=null;
	
		join = new Join("AaaLogin", "AaaAccount",
	                 new String[] {"LOGIN_ID"}, new String[] {"LOGIN_ID"},2);
	
		queryImpl.addJoin( join );
	
		join = new Join("AaaAccount", "AaaAuthorizedRole",
	                 new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"},2);
	
		queryImpl.addJoin( join );
	 
		join = new Join("AaaAuthorizedRole", "AaaRole",
	                 new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"},2);
	
		queryImpl.addJoin( join );
	
		List groupList = new ArrayList();
		groupList.add(new Column("AaaRole","NAME"));
		GroupByClause gr = new GroupByClause(groupList);
		queryImpl.setGroupByClause(gr);
	
	   	// This method takes a raw connection from RelationalAPI rather than using QueryUtil, so
	   	// the finally block must close both the data set and the connection.
	   	RelationalAPI relapi = RelationalAPI.getInstance();
	   	Connection conn = null;
	   	DataSet ds = null;
    
	   	Hashtable hash=new Hashtable();
  	
		int i =0; 	    	
	
     	try{
	      	conn = relapi.getConnection();
	      	ds =relapi.executeQuery( queryImpl,conn );
		 	while(ds.next()){
		        	Long count = Long.parseLong(String.valueOf(ds.getString(1))); 
		        	String userType =String.valueOf(ds.getString(2));
		        	String key1 = "COUNT"+i;
		        	String key2 = "USERTYPE"+i;
		        	hash.put(key1, count);
		        	hash.put(key2 ,userType);
		        	i++;
		       	}
        } catch (Exception ex) {
       	 	log.log(Level.FINEST,ex.getMessage(),ex);
			return hash;
        } finally {
        	PMPNotificationUtils.closeDataSet(ds);
           	PMPNotificationUtils.closeConnection(conn);
        }	
        return hash;  	
 	}catch(Exception e){
		return null;
 	}
  }
  
	/**
	 * Saves who generated a compliance report (createdBy) and for whom (createdFor) as two
	 * Ptrx_Configuration entries. Their keys depend on reportName: a PCI, ISO27001 or NERC prefix
	 * with CREATEDBY and CREATEDFOR. Any other reportName returns false without writing. Each key
	 * is updated when it exists, or inserted with USERID '1' and a descriptive CONFMESSAGE.
	 * Returns true after both writes and false after a logged error.
	 */
	public static boolean updateOrganisationDet(String createdBy, String createdFor,String reportName) throws Exception{
		try{
			Column column = new Column("Ptrx_Configuration","CONFKEY");
			String confKey="";
			String confKey2="";
			String confMessage="";
						
			if(reportName.equals("PCIReport")){
				confKey="PCICREATEDBY";
				confKey2="PCICREATEDFOR";
				confMessage="Organisation by which PCI report is generated";
			} else if(reportName.equals("ISO27001Report")) {
				confKey="ISO27001CREATEDBY";
				confKey2="ISO27001CREATEDFOR";
				confMessage="Organisation by which ISO/IEC 27001 report is generated";
			} else if(reportName.equals("NERCReport")){
				confKey="NERCCREATEDBY";
				confKey2="NERCCREATEDFOR";
				confMessage="Organisation by which NERC report is generated";
			}else{
				log.log(Level.FINEST, "No Proper View Name");
	    		return false;
	    	}
			// In MSP mode, organisations other than 1 get their own pair of keys; NERCReport in
			// organisation 7 writes NERCCREATEDBY_7 and NERCCREATEDFOR_7.
			if(MSPUtil.isMSPEnabled)
			{
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				if(orgId!=1L){
				confKey= confKey+"_"+orgId;
				confKey2= confKey2+"_"+orgId;
				}
			}						
			
			Criteria crit = new Criteria(column,confKey,0);
			Criteria crit2 = new Criteria(column,confKey2,0);
			// Both existence checks run before either write, and the two keys are handled
			// independently. A failure on the second write leaves the first value saved and
			// returns false.
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration",crit);
			DataObject dataObj2 = PersistenceHandler.getObjects("Ptrx_Configuration",crit2);

			if(dataObj.containsTable("Ptrx_Configuration")){
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");				
				Criteria crit1 =new Criteria(new Column("Ptrx_Configuration","CONFKEY"), confKey, 0);			
				query.setCriteria(crit1);
				query.setUpdateColumn("CONFVALUE",createdBy);
				PersistenceHandler.persistence.update(query);  
			}else{
				DataObject dobj= PersistenceHandler.getNewDO();
				Row actionRow =new Row("Ptrx_Configuration");
				actionRow.set("USERID","1");
				actionRow.set("CONFKEY",confKey);
				actionRow.set("CONFVALUE",createdBy);				
				actionRow.set("CONFMESSAGE",confMessage);
				dobj.addRow(actionRow);
				PersistenceHandler.persistence.update(dobj);
			}
			
			if(dataObj2.containsTable("Ptrx_Configuration")){
				UpdateQueryImpl query1 = new UpdateQueryImpl("Ptrx_Configuration");			
				Criteria crit3 =new Criteria(new Column("Ptrx_Configuration","CONFKEY"), confKey2, 0);			
				query1.setCriteria(crit3);
				query1.setUpdateColumn("CONFVALUE",createdFor);
				PersistenceHandler.persistence.update(query1);  
			}else{
				DataObject dobj2= PersistenceHandler.getNewDO();
				Row actionRow2 =new Row("Ptrx_Configuration");
				actionRow2.set("USERID","1");
				actionRow2.set("CONFKEY",confKey2);
				actionRow2.set("CONFVALUE",createdFor);				
				actionRow2.set("CONFMESSAGE",confMessage);
				dobj2.addRow(actionRow2);
				PersistenceHandler.persistence.update(dobj2);
			}
		 	return true;
		}catch(Exception e){
			log.log(Level.INFO,e.getMessage(),e);
		}
	 	return false;
	}
	/**
	 * Returns CONFVALUE for confKey from Ptrx_Configuration, or '-' when no row matches or the
	 * read fails. Only PCICREATEDBY and PCICREATEDFOR get the MSP organisation suffix here; other
	 * keys are looked up exactly as passed. With several rows the last one read wins.
	 */
	public static String getConfigurationValue(String confKey) throws Exception{
		String confValue="-"; 	
		try{
			// The null check comes first so a null key skips the equals calls; a null key then
			// reaches the criteria as null.
			if((confKey != null) && (confKey.equals("PCICREATEDBY") || confKey.equals("PCICREATEDFOR"))) {
				if(MSPUtil.isMSPEnabled){
					Long orgId = null;
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					if(orgId!=1L){
						confKey=confKey+"_"+orgId;
					}
				}
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Configuration"));
			Column column = new Column("Ptrx_Configuration","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria=null;
			criteria= new Criteria(new Column("Ptrx_Configuration","CONFKEY"), confKey, 0);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator<Row> it = obj.getRows("Ptrx_Configuration");
			while(it.hasNext()){
				Row rw = (Row)it.next();
				confValue=(String)rw.get("CONFVALUE");			
			}
			return confValue;
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return confValue;
	}
	/**
	 * Lists the configured LDAP adapters as PROVIDERURL{i} and CONNECTIONMODE{i}, the latter taken
	 * from SECURITY_AUTHENTICATION. A null in either column makes Hashtable.put throw, and the
	 * catch returns the entries read so far.
	 */
	public static Hashtable getLdapDetails() throws Exception{
  	Hashtable ldapDetails = new Hashtable();
  	try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLDAPAdapter"));
		Column column = new Column("AaaLDAPAdapter","*");
		queryImpl.addSelectColumn(column);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Iterator<Row> it = obj.getRows("AaaLDAPAdapter");
		int i=0;
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String providerUrl=(String)rw.get("PROVIDER_URL");
			String connectionMode=(String)rw.get("SECURITY_AUTHENTICATION");
	
			ldapDetails.put("PROVIDERURL"+i ,providerUrl);
			ldapDetails.put("CONNECTIONMODE"+i ,connectionMode);
			
			i++; 
		}
  	}catch(Exception e){
  		log.log(Level.FINEST,e.getMessage(),e);
  	}
	return ldapDetails;	
  }
  /**
   * Lists the RADIUS servers as SERVERNAME{i}, SERVERPORT{i} (the port rendered with toString) and
   * SERVERPROTOCOL{i}. A null port makes toString throw; the exception is printed to standard
   * error and logged, and the entries read so far are returned.
   */
  public static Hashtable getRadiusDetails() throws Exception{
  	Hashtable radiusDetails = new Hashtable();
  	try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AAARadiusConfig"));
		Column column = new Column("Ptrx_AAARadiusConfig","*");
		queryImpl.addSelectColumn(column);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Iterator<Row> it = obj.getRows("Ptrx_AAARadiusConfig");
		int i=0;
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String serverName=(String)rw.get("SERVER_NAME");
			String serverPort=rw.get("SERVER_PORT").toString();
			String serverProtocol=(String)rw.get("SERVER_PROTOCOL");
	        
			radiusDetails.put("SERVERNAME"+i ,serverName);
			radiusDetails.put("SERVERPORT"+i ,serverPort);
			radiusDetails.put("SERVERPROTOCOL"+i ,serverProtocol);
			
			i++; 
		}
  	}catch(Exception e){
  		e.printStackTrace();
  		log.log(Level.FINEST,e.getMessage(),e);
  	}
	return radiusDetails;	
  }
  /**
   * Lists the ActiveDirectoryInfo domains. DOMAIN{i} holds SERVERNAME, DCONTROLLER{i} holds
   * DEFAULTDOMAIN, and CONNECTIONMODE{i}, RESOURCEID{i} and ACCOUNTID{i} come from the linked
   * Ptrx_ActiveDirectoryInfo row. Errors return the entries read so far.
   */
  public static Hashtable getADDetails() throws Exception{
  	Hashtable adDetails = new Hashtable();
  	try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("ActiveDirectoryInfo"));
		Column col = new Column("ActiveDirectoryInfo","*");
		Column col2 = new Column("Ptrx_ActiveDirectoryInfo","*");
		ArrayList colList = new ArrayList();
		colList.add(col);
		colList.add(col2);
		queryImpl.addSelectColumns(colList);   	
		Join join=null;
		
		join = new Join("ActiveDirectoryInfo","Ptrx_ActiveDirectoryInfo",new String[] { "AD_ID" }, new String[] { "AD_ID" },2);
		queryImpl.addJoin( join );
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Iterator<Row> it = obj.getRows("ActiveDirectoryInfo");
		int i=0;
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String serverName=(String)rw.get("SERVERNAME");
			String domainController=(String)rw.get("DEFAULTDOMAIN");
			
			// getRow with the base row as reference fetches the Ptrx_ActiveDirectoryInfo row
			// joined to it through AD_ID.
			Row rw2 = obj.getRow("Ptrx_ActiveDirectoryInfo",rw);
			String connectionMode=(String)rw2.get("AUTHENTICATION");
			// A missing authentication setting is reported as SIMPLE.
			if(connectionMode == null){
				connectionMode="SIMPLE";
			}
			// Assigning to a primitive long unboxes the value, so a null RESOURCEID or ACCOUNTID
			// throws NullPointerException and the catch ends the listing.
			long resourceId=(Long)rw2.get("RESOURCEID");
			long accountId=(Long)rw2.get("ACCOUNTID");
			
			adDetails.put("DOMAIN"+i ,serverName);
			adDetails.put("DCONTROLLER"+i ,domainController);
			adDetails.put("CONNECTIONMODE"+i ,connectionMode);
			adDetails.put("RESOURCEID"+i ,resourceId);
			adDetails.put("ACCOUNTID"+i ,accountId);
			
			i++; 
		}
	}catch(Exception e){
		log.log(Level.FINEST,e.getMessage(),e);
	}
	return adDetails;	
  }
	
	/**
	 * Answers whether the account's resource synchronises over a protocol recorded as 'ssh' or
	 * 'SSL'. The result starts as true, so an account with no matching row counts as secure; with
	 * several rows the last one decides. The comparison is case-sensitive, so 'SSH' or 'ssl' count
	 * as insecure. Any query error returns false, and getPMPPCIViolatedAccCount treats false as a
	 * violation.
	 */
	public static boolean isPasswordChangedSecurely (Long accountId) throws Exception
    {
		try
		{
			String query ="";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isConnectionSecure = true;
			
			try
			{
				// The inner joins to Ptrx_ResourceSystemMembers and Ptrx_ResourceSystem mean an
				// account without rows there yields no row, so the result keeps its default of
				// true.
				query = "select Ptrx_ResourceSync.PROTOCOL from Ptrx_Account inner join " +
						"Ptrx_ResourceSync on Ptrx_ResourceSync.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join " +
						"Ptrx_Resource on Ptrx_Resource.RESOURCEID = Ptrx_Account.RESOURCEID " +
						"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
						"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
						"where Ptrx_Account.ACCOUNTID=?";
				
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				String connectionType = "";
				// A SQL NULL protocol reads as the text 'null' and therefore counts as insecure.
				while(dataSet.next())
				{
					connectionType = String.valueOf(dataSet.getString(1));
					if(connectionType.equals("ssh") || connectionType.equals("SSL")){
						isConnectionSecure = true;
					}
					else{
						isConnectionSecure = false;
					}
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isConnectionSecure;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * True when the decrypted password of the account is shorter than 7 characters: a 6-character
	 * password gives true and a 7-character one gives false. No row, or any error, gives false;
	 * that includes a NULL length, which fails parseInt.
	 */
	public static boolean isPasswordLengthBelowLimit (Long accountId) throws Exception
	{
		try
		{
			String query ="";
			String key = PMPUtils.getEnterpriseInfo();
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean ispassLengthBelowLimit = false;
			
			try
			{
				query = "select length(AES_DECRYPT(PASSWORD,?)) as LENGTH from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
						"Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
						"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
						"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
						"where Ptrx_Account.ACCOUNTID=?";
				if(PersistenceHandler.isMSSQL){
                    query = "select LEN(CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,PASSWORD)) AS NVARCHAR(4000))) as LENGTH from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
                            "Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
                            "inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
                            "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
                            "where Ptrx_Account.ACCOUNTID=?";
                }else if(PersistenceHandler.isPGSQL){
                    query = "select LENGTH(decryptschar(PASSWORD,?)) as LENGTH from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
                            "Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
                            "inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
                            "inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
                            "where Ptrx_Account.ACCOUNTID=?";
                }
				
				// The key is bound first because the decrypt call in the SELECT list comes before
				// the ACCOUNTID placeholder in all three query forms.
				params.add(key);
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				int passLength = 0;
				// With several rows, any row under 7 sets the flag and later rows do not clear it.
				while(dataSet.next())
				{
					passLength = Integer.parseInt(String.valueOf(dataSet.getString(1)));
					if(passLength < 7){
						ispassLengthBelowLimit = true;
					}
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return ispassLengthBelowLimit;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * True when the account's password history passes the date test against startDate, which must
	 * match 'yyyy-MM-dd HH:mm:ss'. The default query compares the account's latest history
	 * timestamp with that date through HAVING. The MSSQL/PGSQL form keeps history rows earlier
	 * than the date, grouped by PASSWDID. In both forms any returned row gives true; an
	 * unparseable date or a query error gives false.
	 */
	public static boolean isPasswordNotChangedForDays (Long accountId,String startDate) throws Exception
	{
		try
		{
			String query ="";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isPasswordNotChanged = false;
			
			try
			{
				query = "select PASSWDID, max(Ptrx_PasswordHistory.TIMESTAMP) as time,ACCOUNTID from Ptrx_PasswordHistory having time < ? and ACCOUNTID=?";
				
				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
					query = "select PASSWDID, max(Ptrx_PasswordHistory.TIMESTAMP) as time from Ptrx_PasswordHistory where Ptrx_PasswordHistory.TIMESTAMP  < ? " +
							"and ACCOUNTID=? group by PASSWDID";
				}
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The string is parsed here so that a java.util.Date, not the raw string, is bound
				// for the timestamp comparison.
				Date stDate = dateFormat.parse(startDate);
				
				params.add(stDate);
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				while(dataSet.next())
				{
					isPasswordNotChanged = true;
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isPasswordNotChanged;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * True when the password rule attached to the account keeps fewer than four old passwords
	 * (OLDPASSWDNUM < 4); a rule keeping 3 gives true. An account with no rule row, or any error,
	 * gives false.
	 */
	public static boolean isPasswordHistLessThanFour (Long accountId) throws Exception
	{
		try
		{
			String query ="";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isPasswordHistLess = false;
			
			try
			{
				query = "select Ptrx_PasswordRule.PASSWDRULEID from Ptrx_PasswordRule inner join Ptrx_Account on " +
						"Ptrx_PasswordRule.PASSWDRULEID = Ptrx_Account.PASSWDRULEID where  Ptrx_PasswordRule.OLDPASSWDNUM  < 4 and " +
						"Ptrx_Account.ACCOUNTID=?";
				
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				while(dataSet.next())
				{
					isPasswordHistLess = true;
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isPasswordHistLess;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Tests the decrypted password with the database's own pattern functions. The MSSQL and PGSQL
	 * forms return a row when the password has no character of the class [a-z A-Z] and no digit.
	 * The default form returns a row when the password lacks either one of the two. Any row gives
	 * true; no row or an error gives false.
	 */
	public static boolean isNonAlphaNumericPassword (Long accountId) throws Exception
	{
		try
		{
			String query ="";
			String key = PMPUtils.getEnterpriseInfo();
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isNonAlphaNumericPassword = false;
			
			try
			{
				if(PersistenceHandler.isMSSQL){
					query = "select Ptrx_PassBasedAuthen.PASSWDID from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
							"Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
							"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
							"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
							"where  PATINDEX('%[a-z A-Z]%',CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,PASSWORD)) AS NVARCHAR(4000))) = 0 " +
							"and PATINDEX('%[0-9]%',CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,PASSWORD)) AS NVARCHAR(4000))) = 0 " +
							"and Ptrx_Account.ACCOUNTID=?";
					// Each form has two decrypt placeholders before the ACCOUNTID placeholder, so
					// every branch binds the key twice and the account id last.
					params.add(key);
					params.add(key);
				}else if(PersistenceHandler.isPGSQL){
					query = "select Ptrx_PassBasedAuthen.PASSWDID from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
							"Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
							"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
							"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
							"where ((decryptschar(PASSWORD,?) ~ '[a-z A-Z]') = false) " +
							"and ((decryptschar(PASSWORD,?) ~ '[0-9]') = false) " +
							"and Ptrx_Account.ACCOUNTID=?";
					params.add(key);
					params.add(key);
				}else{
					query = "select Ptrx_PassBasedAuthen.PASSWDID from Ptrx_PassBasedAuthen inner join Ptrx_Account on Ptrx_PassBasedAuthen.PASSWDID= " +
							"Ptrx_Account.PASSWDID inner join Ptrx_Resource on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID " +
							"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
							"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
							"where (AES_DECRYPT(PASSWORD,?) NOT REGEXP '[a-z A-Z]' or AES_DECRYPT(PASSWORD,?) NOT REGEXP '[0-9]') " +
							"and Ptrx_Account.ACCOUNTID=?";
					params.add(key);
					params.add(key);
				}
				
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				
				while(dataSet.next())
				{
					isNonAlphaNumericPassword = true;
				}
			}
			catch (Exception exc)
			{
			    log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isNonAlphaNumericPassword;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * True when the account has no Ptrx_PasswordHistory row, found by left-joining the history and
	 * keeping rows where PASSWDID IS NULL. The inner joins to the resource system tables mean an
	 * account without rows there returns false. Errors also return false.
	 */
	public static boolean isPasswordNeverChanged (Long accountId) throws Exception
	{
		try
		{
			String query ="";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			ResultSet dataSet = null;
			Hashtable<String, String> retHash = new Hashtable();
			
			boolean isPasswordNeverChanged = false;
			
			try
			{
				query = "select Ptrx_Account.ACCOUNTID as ACCOUNTID from Ptrx_Account left join Ptrx_PasswordHistory on Ptrx_Account.ACCOUNTID=" +
						"Ptrx_PasswordHistory.ACCOUNTID left join Ptrx_Resource on Ptrx_Resource.RESOURCEID = Ptrx_Account.RESOURCEID " +
						"inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " +
						"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
						"where Ptrx_PasswordHistory.PASSWDID IS NULL and Ptrx_Account.ACCOUNTID=?";
				
				params.add(accountId);
				dataSet = quObj.executeQuery(query, params);
				while(dataSet.next())
				{
					isPasswordNeverChanged = true;
				}
			}
			catch (Exception exc)
			{
                log.log(Level.FINEST, exc.getMessage(), exc);
				return false;
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			return isPasswordNeverChanged;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}

	

/** The accounts of the resource (request parameter resId) the logged-in user can see: {"accounts": [{ACCOUNTID, ACCOUNTNAME, ACCOUNTTYPE}]}. */
public static org.json.JSONObject getResAccJson(HttpServletRequest request) throws Exception{
		// hash is null when getUserResAccDetails fails early, and the loop test treats that as no
		// accounts. The index climbs from 0 until accId{i} is missing, which relies on the keys
		// being written without gaps. A missing resId parameter makes Long.valueOf throw
		// NumberFormatException, which this method passes to its caller.
		Hashtable hash = getUserResAccDetails(PersistenceHandler.getUserId(request), Long.valueOf(request.getParameter("resId")));
		org.json.JSONArray accounts = new org.json.JSONArray();
		for (int i = 0; hash != null && hash.containsKey("accId" + i); i++) {
			accounts.put(new org.json.JSONObject().put("ACCOUNTID", hash.get("accId" + i)).put("ACCOUNTNAME", hash.get("accName" + i)).put("ACCOUNTTYPE", hash.get("accType" + i)));
		}
		return new org.json.JSONObject().put("accounts", accounts);
}

/**
 * Returns accName{i}, accType{i} and accId{i} for the accounts of one resource that userId can
 * see; a resource id of 0 returns an empty table. The query form depends on
 * ResourceTabHandler.isOptimizedQueryChangeAllowed, the database flags and whether the user is a
 * super admin. All forms are read the same way: column 2 account id, column 6 account name as a
 * binary stream, column 8 access type. Query errors return what was read; setup errors return
 * null.
 */
public static Hashtable getUserResAccDetails(Long userId, Long resourceId) throws Exception{
        
		try{	
			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
			String resId = resourceId.toString();
			String query = "";
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			Hashtable hash = new Hashtable();
                       
			if( resourceId.longValue() == 0 || resourceId == null){
				return hash;
			} 
			
			int i = 0;
			try{
				   String mspCriteria  = "1=1";
				   String mspAccCriteria  = "1=1";
				   // Read once and used twice: to pick the query form, and to decide below whether
				   // access types need converting.
				   boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
				   if(MSPUtil.isMSPEnabled)
				   {
					   Long orgId=null;
						orgId=MSPUtil.getOrgIdLongFromThreadLocal();
						HashMap<Long,Long[]> orgIdRangeMap=OrganizationUtil.getInstance().getOrganizationIdRange();
						Long idRange[]=orgIdRangeMap.get(orgId);
						Long startId =idRange[0];//lower value
						Long endId=idRange[1];//higher value

					    // Two criteria are kept because the forms filter on different columns:
					    // PTRX_RID in the computed and view queries, and Ptrx_Resource.RESOURCEID
					    // in SuperPasswordSharedView.
					    mspCriteria = "PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'";
					    mspAccCriteria =   "Ptrx_Resource.RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"'";

					    // PGSQL takes the quoted column name in the computed query and the
					    // table-qualified name against PTRX_DUMMYPASSWORDS, with unquoted numbers
					    // in the BETWEEN.
					    if(PersistenceHandler.isPGSQL) {
					    	if(isOptimizedQueryChangeAllowed){
					    	 mspCriteria  = " \"PTRX_RID\" BETWEEN " +startId+ " AND " +endId+ " ";
					    	}else{
					    	mspCriteria  = "PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN " + startId + " AND " + endId + " ";
						}
					    }
				   }
				  String optimizedQuery = null;
               String groupBy = null;
               // On PGSQL and MSSQL the inner GROUP BY names each selected column, so those lists
               // spell out the full column set; the default form groups by resource and account id
               // alone.
               if(PersistenceHandler.isPGSQL)
               {
                    groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\"," +
               									   "\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"," +
               									   "\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
               }
               else if(PersistenceHandler.isMSSQL)
               {
                           groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN," +
                                   " PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16," +
                           "C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
               }
               else
               {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID";
               }

						if(isOptimizedQueryChangeAllowed){
							// getComputedQuery returns the per-user password query text, which is
							// wrapped as a derived table filtered to this resource and
							// organisation. The default form returns an empty string in place of
							// PTRX_PWD.
							optimizedQuery = PasswordHandler.getComputedQuery(userId, false);
							query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,'' as PTRX_PWD, PTRX_ATYPE"+
									" from ( "+optimizedQuery+" WHERE PTRX_RID="+resId+" AND "+mspCriteria+groupBy+ ") "+ 
									" AS GROUPPASSWORDS GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_ATYPE ORDER BY PTRX_RNAME ASC";

							if(PersistenceHandler.isPGSQL){
								query ="SELECT "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\", \"PTRX_PWD\", \"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" from ("+ optimizedQuery+ " WHERE \"PTRX_RID\"="+resId+" AND "+mspCriteria+groupBy+ 
								") " +" AS GROUPPASSWORDS GROUP BY "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\", \"PTRX_PWD\",\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_ATYPE\" ORDER BY \"PTRX_RNAME\" ASC";
								
							}

						}else if(PersistenceHandler.isMSSQL){
						// MSSQL: the stored procedure AllGroupPasswordsProc receives the user id,
						// the key, a select statement to run against its #GroupPasswords temporary
						// table, null, and the organisation id. MIN(CAST(PTRX_ATYPE AS INT)) keeps
						// the smallest access code per account, which is why the loop converts
						// column 8 back with GeneralTransformer.getAccessType.
						query = "EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,'' "+
								   "as PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from #GroupPasswords WHERE PTRX_RID="+resId+" GROUP BY PTRX_RID,"+
								   "PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME',null,"+MSPUtil.getOrgIdFromThreadLocal();
				
				}else if(PersistenceHandler.isPGSQL)
				{
					// PGSQL: sqlQuery is passed as a string argument to AllGroupPasswordsProc,
					// which is selected from like a table. The outer query filters to the resource
					// and takes the smallest access value per account.
					String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME," +
					   "PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME," +
					   "PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT," +
					   "PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,"+
					   "PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,"+
					   "PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12," +
					   "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24," +
					   "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12," +
					   "PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24," +
					   "PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria+
					   " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME," +
					   "PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME," +
					   "PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE," +
					   "PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,"+
					   "PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,"+
					   "PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12," +
					   "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24," +
					   "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12," +
					   "PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24," +
					   "PTRX_DUMMYPASSWORDS.PTRX_NOTES";

						query ="SELECT "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\", \"PTRX_PWD\", MIN(\"PTRX_ATYPE\") as SAT ,"+
						"\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" from AllGroupPasswordsProc ( '"+userId+
							"' , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) where \"PTRX_RID\"="+resId+
							" GROUP BY "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\", \"PTRX_PWD\",\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";
				   
				}else if(!isSuperAdmin){
					// Default form for ordinary users. insertTempQuery returns a connection
					// prepared with a temporary table for this user and resource, and the query
					// has to run on that same connection, so setConnection comes before
					// executeQuery. doTempTableDeleteOnClose ties the temporary table's removal to
					// the safeClose in the finally block.
					quObj.setConnection(ResourceViewHandler.insertTempQuery(userId,resourceId));
					quObj.doTempTableDeleteOnClose();
					query = PersistenceHandler.getSQLQueryForCV("PasswordHomeView");
					query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
				   query = query.replaceAll("\\$\\{REQUEST:RESOURCEID:0\\}",resId);
				   query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
				}
				else{
					// Super admins read SuperPasswordSharedView with the key, user, resource and
					// organisation criteria substituted.
					query = PersistenceHandler.getSQLQueryForCV("SuperPasswordSharedView");
					query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
					query = query.replaceAll("\\$\\{USERID\\}",userId.toString());
					query = query.replaceAll("\\$\\{RESOURCEID\\}",resId);
					query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
					query = query.replaceAll("\\$\\{MSPCRITERIA_ACCOUNTID\\}",mspAccCriteria);
				}
				

					dataSet = quObj.executeQuery(query);
		
					// Keys are numbered by the shared counter i, so accounts appear in the order
					// the query returns them.
					while(dataSet.next()){
						String accName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(6)));
						String accType = String.valueOf(dataSet.getString(8));
						
						// Conversion applies to the non-optimized MSSQL and PGSQL forms, whose
						// column 8 is the minimum access code; in the other forms column 8 is used
						// as returned.
						if((PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) && !isOptimizedQueryChangeAllowed){
							   accType = GeneralTransformer.getAccessType(accType);
						   }
						Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
						String key1 = "accName"+i;
						String key2 = "accType"+i;
						String key3 = "accId"+i;
						hash.put(key1,accName);
						hash.put(key2, accType);
						hash.put(key3, accId);
						
					i++;
					
					}

			}catch(Exception exc){
				log.log(Level.FINEST, exc.getMessage(),exc);
			}finally{
			quObj.safeClose(dataSet);
				
			}
			return hash;
                                }
                                catch(Exception e){
                                log.log(Level.FINEST, e.getMessage(),e);
                                               return null;
                                }
	}
	
	/**
	 * Returns the total record count of a named table view. It creates the view's ViewContext and
	 * view model and reads getTotalRecordsCount from the TableNavigatorModel. The view is
	 * evaluated against an HttpReqWrapper created here, not against a caller's request. Any
	 * failure, including a model that is not a TableNavigatorModel, returns 0.
	 */
	public static long getViewRowCount(String viewname) {
		try {
			HttpServletRequest req = new HttpReqWrapper("dummy");
			ViewContext vc = ViewContext.getViewContext(viewname,viewname,req);
					
			TableViewModel viewModel = (TableViewModel)vc.createViewModel(false);

			return ((TableNavigatorModel)viewModel.getTableModel() ).getTotalRecordsCount();

		}catch(Exception e) {
			log.log(Level.FINEST, e.getMessage(),e);
			// new Long(0) is unboxed to match the long return type.
			return new Long(0);
		}

	}
	
	/**
	 * Counts the accounts from the named query AccountListForPCI that fail at least one of six
	 * checks. The checks are: password never changed, the isNonAlphaNumericPassword test, a rule
	 * keeping fewer than four old passwords, history older than 90 days, fewer than 7 characters,
	 * or a sync protocol other than ssh/SSL. Each account costs six further queries. An error
	 * stops the loop and returns the count reached.
	 */
	public static int getPMPPCIViolatedAccCount() throws Exception {
		int violatedAccIdsCount = 0;
		try{
			
			String mspCriteria  = "1=1";
			if(MSPUtil.isMSPEnabled){
				Long orgId=null;
				orgId=MSPUtil.getOrgIdLongFromThreadLocal();
				HashMap<Long,Long[]> orgIdRangeMap=OrganizationUtil.getInstance().getOrganizationIdRange();
				Long idRange[]=orgIdRangeMap.get(orgId);
				Long startId =idRange[0];//lower value
				Long endId=idRange[1];//higher value
				mspCriteria = "Ptrx_Resource.RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"'";
			}
			String query = PersistenceHandler.getSQLQueryForCV("AccountListForPCI");
			query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
			query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
			query = query.replaceAll("\\$\\{MSPCRITERIA_PTRXRESID\\}",mspCriteria);
			
			QueryUtil quObj = new QueryUtil();

			ResultSet dataSet = null; 		
			Hashtable hash = new Hashtable();
			List<Long> accIds = new ArrayList();
			
			Calendar now = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Calendar working = (Calendar) now.clone(); 							
										// working is a copy of now moved back 90 days, and
										// startDate becomes its date with ' 00:00:00' appended,
										// which matches the 'yyyy-MM-dd HH:mm:ss' pattern that
										// isPasswordNotChangedForDays parses. A clock on day 100
										// of a year gives day 10 of that year at midnight.
										working.add( Calendar.DAY_OF_YEAR, -90 ); 		
			String startDate = formatter.format(working.getTime());
			String endDate = formatter.format(now.getTime());

			startDate = startDate+" 00:00:00";
			

			try{

					dataSet = quObj.executeQuery(query);

					while(dataSet.next()){
						
						// Column 2 of AccountListForPCI holds the account id.
						Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
						
						boolean isPasswordNeverChanged = PMPReportUtils.isPasswordNeverChanged(accId);
						boolean isNonAlphaNumericPassword = PMPReportUtils.isNonAlphaNumericPassword(accId);
						boolean isPasswordHistLessThanFour = PMPReportUtils.isPasswordHistLessThanFour(accId);
						boolean isPasswordNotChangedForDays = PMPReportUtils.isPasswordNotChangedForDays(accId, startDate);
						boolean isPasswordLengthBelowLimit = PMPReportUtils.isPasswordLengthBelowLimit(accId);
						boolean isPasswordChangedSecurely = PMPReportUtils.isPasswordChangedSecurely(accId);

						// The checks return false on their own errors, so a failing check does not
						// count. The exception is isPasswordChangedSecurely: its false is negated
						// here, so an error there counts the account as violating.
						if(isPasswordNeverChanged || isNonAlphaNumericPassword || isPasswordHistLessThanFour || isPasswordNotChangedForDays || isPasswordLengthBelowLimit || !isPasswordChangedSecurely){
							
							violatedAccIdsCount = violatedAccIdsCount+1;
						}
				 
					}

			}catch(Exception exc){
				log.log(Level.FINEST, exc.getMessage(),exc);
			}finally{
			quObj.safeClose(dataSet);				
			}
			return violatedAccIdsCount;
		}catch(Exception e) {
			log.log(Level.FINEST, e.getMessage(),e);
			return violatedAccIdsCount;
		}
		
	}

	/**
	 * Returns when a password policy was last changed, from the newest audit row whose decrypted
	 * RESOURCENAME equals the policy name with ' (Password Policy)' appended; 'Strong' is matched
	 * as 'Strong (Password Policy)'. Otherwise it returns the localized not-available text.
	 */
	public static String getPolicyLastChangedTime(String policyName) throws Exception {
		try {
			String auditTableName = MSPUtil.getAuditTableName();
			String query = null;
			String key = PMPUtils.getEnterpriseInfo();
			policyName = policyName+" (Password Policy)";
			query = "select max(LASTACCESSEDTIME) from " + auditTableName + " where AES_DECRYPT(RESOURCENAME,?) = ?";
			if(PersistenceHandler.isMSSQL) {
				query = "select max(LASTACCESSEDTIME) from " + auditTableName + " where CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = ?";
			}else if(PersistenceHandler.isPGSQL){
				query = "select max(LASTACCESSEDTIME) from " + auditTableName + " where decryptschar(Ptrx_UserAudit.RESOURCENAME, ?) = ?";
			}

			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			// Key first, then name, matching the decrypt placeholder and the compared value in
			// each form.
			params.add(key);
			params.add(policyName);

			ResultSet dataSet = null;
			String time = I18N.getMsg("java.AddAccountAction.NA");

			try {
				dataSet = quObj.executeQuery(query, params);
				while (dataSet.next()) {
					Timestamp st = dataSet.getTimestamp(1);
					if (st != null) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						time = dateFormat.format(st);
					}
				}
			} catch (Exception exc) {
				log.log(Level.FINEST, exc.getMessage(), exc);
				return time;
			} finally {
				quObj.safeClose(dataSet);
			}
			return time;
		} catch (Exception e) {

			log.log(Level.FINEST, e.getMessage(), e);
			return I18N.getMsg("java.AddAccountAction.NA");
		}
	}

	/**
	 * Returns USERNAME{i} holding a display name and ROLE{i} holding a role, one pair per login
	 * and role for the users in scope. The display name joins MIDDLE_NAME, or FIRST_NAME when
	 * MIDDLE_NAME is null, with LAST_NAME: first name F, no middle name and last name L give 'F
	 * L', and with middle name M it gives 'M L'. Any failure returns the pairs read so far.
	 */
	public static Hashtable getPMPUserWithRole() throws Exception {

		Hashtable hash = new Hashtable();
		try {
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled) {
				Long orgId = null;
				
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				// In MSP mode the scope is a BETWEEN on AaaLogin.LOGIN_ID over the organisation's
				// id range.
				mspCriteria = "AaaLogin.LOGIN_ID between '"+startId+"' AND '"+endId+"'";
			}
			String query="select CONCAT_WS(' ',ifnull(MIDDLE_NAME,FIRST_NAME),LAST_NAME) as FULLNAME,AaaRole.NAME As ROLE from AaaLogin inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID = AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID = AaaRole.ROLE_ID  inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID WHERE "+mspCriteria;
			if(PersistenceHandler.isMSSQL) {
				// The MSSQL form builds the name with + and ISNULL instead of CONCAT_WS and
				// ifnull. A NULL last name becomes an empty string, which leaves a trailing space.
				query="select ISNULL(MIDDLE_NAME,FIRST_NAME)+' '+ISNULL(LAST_NAME,'') as FULLNAME,AaaRole.NAME As ROLE from AaaLogin inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID = AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID = AaaRole.ROLE_ID  inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID WHERE "+mspCriteria;
			}
			if(PersistenceHandler.isPGSQL) {
				// PGSQL uses COALESCE where the default form uses ifnull.
				query="select CONCAT_WS(' ',COALESCE(MIDDLE_NAME,FIRST_NAME),LAST_NAME) as FULLNAME,AaaRole.NAME As ROLE from AaaLogin inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID = AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID = AaaRole.ROLE_ID  inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID WHERE "+mspCriteria;
			}
			QueryUtil quObj = new QueryUtil();
			ResultSet ds = null;
			try {
				ds = quObj.executeQuery(query);
				int i = 0;
				while (ds.next()) {
					String userName = String.valueOf(ds.getString(1));
					String roleName = String.valueOf(ds.getString(2));
					String key1 = "USERNAME" + i;
					String key2 = "ROLE" + i;
					hash.put(key1, userName);
					hash.put(key2, roleName);
					i++;
				}
			} catch (Exception ex) {
				log.log(Level.FINEST, ex.getMessage(), ex);
				return hash;
			} finally {
				quObj.safeClose(ds);
			}
			return hash;
		} catch (Exception e) {
			return hash;
		}
	}

	/**
	 * Stores the password-integrity flag in Ptrx_PasswordCheck, updating existing rows or
	 * inserting one, and starts a one-off integrity check schedule when the flag is true. The
	 * schedule runs the PMPDemandCheckFlow workflow under the name IntegrityCheck_ plus the
	 * current time in milliseconds. It is linked to the logged-in user under the key
	 * INTEGRITYCHECK, or INTEGRITYCHECK_ plus the organisation id in MSP mode. Errors are logged
	 * and swallowed.
	 */
	public static void setIntegrityCheck(boolean passIntegrity) throws Exception {
		try {

			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PasswordCheck", null);

			if (dataObj.containsTable("Ptrx_PasswordCheck")) {

				// The update carries no criteria, so it is not limited to one row of
				// Ptrx_PasswordCheck.
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_PasswordCheck");
				query.setUpdateColumn("PASSINTEGRITY", passIntegrity);
				PersistenceHandler.persistence.update(query);
			} else {

				DataObject dobj = PersistenceHandler.getNewDO();
				Row actionRow2 = new Row("Ptrx_PasswordCheck");
				actionRow2.set("PASSINTEGRITY", passIntegrity);
				dobj.addRow(actionRow2);
				PersistenceHandler.persistence.update(dobj);

			}
			// Turning the flag off only stores false; no schedule is touched on that path.
			if(passIntegrity) {
			ScheduleUtil util1 = new ScheduleUtil();
			ScheduleContext shC1 = util1.constructScheduleContext();
			String schName = "IntegrityCheck_" + System.currentTimeMillis();
			shC1.setScheduleName(schName);
			shC1.setWorkFlowName("PMPDemandCheckFlow");
			util1.setScheduleContext(shC1);

			// The same audit task DataObject is started as the schedule and then passed to
			// AuditUtils.getInstanceId, which is how the schedule gets linked to its creator.
			DataObject taskDo = util1.getAuditTask();
			util1.startSchedule(taskDo);
			AuthUtil.getUserCredential().getLoginName();
			String schedulekey = "INTEGRITYCHECK";
			if(MSPUtil.isMSPEnabled) {
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				schedulekey = "INTEGRITYCHECK_"+orgId;
			}
			// If AuthUtil.getUserCredential returns null, this call throws and the catch logs it
			// after the schedule has started, leaving the schedule without a user mapping.
			Long loginUserId = PersistenceHandler.getUserId(AuthUtil.getUserCredential().getLoginName());
			Long instanceId = AuditUtils.getInstanceId(taskDo);
			AuditUtils.addScheduleUserMapping(instanceId,loginUserId,schedulekey);
			}
		} catch (Exception e) {

			log.log(Level.FINEST, e.getMessage(), e);
		}

	}

	/**
	 * Returns the PASSINTEGRITY flag of the first Ptrx_PasswordCheck row, or false when the table
	 * is empty. A null flag fails the unboxing and, like any other error, yields false.
	 */
	public static Boolean getIntegrityCheckStatus() throws Exception {
		try {
			boolean isCheckEnabled = false;
			new Column("Ptrx_PasswordCheck", "DEMANDID");
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PasswordCheck", null);

			if (dataObj.containsTable("Ptrx_PasswordCheck")) {
				Row rw = dataObj.getRow("Ptrx_PasswordCheck");
				isCheckEnabled = (Boolean) rw.get("PASSINTEGRITY");
			}

			return isCheckEnabled;

		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Clears PASSINTEGRITY on the Ptrx_PasswordCheck rows when the table has any, without touching
	 * a schedule started by setIntegrityCheck. The two- and three-argument resetIntegrityCheck
	 * methods further down handle the scheduled report instead.
	 */
	public static void resetIntegrityCheck() throws Exception {
		try {
			boolean passIntegrity = false;
			new Column("Ptrx_PasswordCheck", "DEMANDID");
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PasswordCheck", null);

			if (dataObj.containsTable("Ptrx_PasswordCheck")) {

				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_PasswordCheck");
				query.setUpdateColumn("PASSINTEGRITY", passIntegrity);
				PersistenceHandler.persistence.update(query);
			}

		} catch (Exception e) {

			log.log(Level.FINEST, e.getMessage(), e);
		}

	}

    /**
     * Checks whether the account's stored password still works on its target, using the verifier
     * for the resource's sync type. The result starts as true, so a sync type with no branch below
     * reports connected. Later blocks overwrite earlier ones: the Windows and domain checks run
     * first, then the type-specific handlers near the end each replace the result for their own
     * type. A failure inside the main try returns false, while a failure resolving the resource or
     * sync type before it returns true.
     */
    public static boolean isAccountConnectedRemotely(Long accId) throws Exception {
        try {
            ArrayList userIds = new ArrayList();
            ArrayList reportIdsList = new ArrayList();
            ArrayList reportNamesList = new ArrayList();
            boolean result = true;
            // These three lookups sit outside the inner try, so an error here reaches the outer
            // catch, which returns true.
            Long rId = PMPNotificationUtils.getResourceId(accId);
            String resType = PersistenceHandler.getOSType(rId);
            String syncType = ResourceUtils.getSyncType(resType);
            String account = null;
            String password = null;
            try {
                // The login name and decrypted password come from the account's details. Either
                // stays null when its table is absent, and toResetProperties later leaves null
                // entries out.
                DataObject accData = PersistenceHandler.getPassWordDetails(accId);
                if (accData.containsTable("Ptrx_Account")) {
                    Row accDataRow = accData.getFirstRow("Ptrx_Account");
                    account = (String) accDataRow.get("LOGINNAME");
                }
                if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                    Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                    password = (String) passRow.get("PASSWORD");
                    password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
                }
                String dnsName = PersistenceHandler.getDNSName(rId);
                // Linux: if the account's own connection test fails, another in-sync account on
                // the same resource is tried, and that test's outcome becomes the result.
                if (syncType.equalsIgnoreCase("linux")) {
                    result = RemotePasswordSync.executeIsSync(rId, accId, "connection");
                    if (!result) {
                        ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(rId);
                        Long conAccId = PMPNotificationUtils.getInSyncAccountId(resAccountIds, rId);
                        if (conAccId != null) {
                            result = RemotePasswordSync.executeIsSync(rId, conAccId, "connection");
                        }
                    }
                }
                // Windows resources are checked only when the server itself runs on Windows. A
                // failed direct check can be overturned by the optional checks below; each is
                // enabled by a system property set to 'true' and is tried only while result is
                // still false.
                if (syncType.equalsIgnoreCase("windows") && ClientUtil.isWindows) {
                    boolean isSync = PasswordResetUtil.isPasswordInSync(dnsName, account, password);
                    if (isSync == false) {
                        result = false;
                    }
                    if ("true".equals(System.getProperty("wmi.check")) && !result) {
                        String res = ADNativeUtils.isPasswordSync(account, "\\\\" + dnsName, password);
                        // Both 'SUCCESS' and 'FAILURE' from ADNativeUtils.isPasswordSync count as
                        // connected; any other reply counts as not connected.
                        if (!res.equals("SUCCESS") && !res.equals("FAILURE")) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                    // The SSPLogon and SMB checks return the new result directly, so the first one
                    // to succeed stops the later optional checks from running.
                    if ("true".equals(System.getProperty("ssplogon.check")) && !result) {
                        result = SSPLogon.verifyPasswordForWindows(dnsName, account, password);
                    }
                    if ("true".equals(System.getProperty("smb.check")) && !result) {
                        result = PasswordResetUtil.isSmbExists(dnsName, account, password);
                    }
                    if ("true".equals(System.getProperty("windowsverify.netuse")) && !result) {
                        // The logged command masks the password as '*****', while the real
                        // password is passed to runNetUse as its own argument. Output containing
                        // 'success' counts as connected. The mapped connection is then removed
                        // with /delete, whatever the outcome.
                        String netUseCommandWOPwd = "net use \\\\" + dnsName + " /USER:" + dnsName + "\\" + account + " \"*****\"";
                        log.log(Level.INFO, "Going to execute netuse command : {0}", netUseCommandWOPwd);
                        String result1 = runNetUse("net", "use", "\\\\" + dnsName, "/USER:" + dnsName + "\\" + account, password);
                        log.log(Level.INFO, "Net Use Command Result : {0}", result1);
                        if (result1 != null && result1.indexOf("success") != -1) {
                            result = true;
                        } else {
                            result = false;
                        }
                        String netUseDelete = "net use \\\\" + dnsName + " /delete";
                        log.log(Level.INFO, "Going to execute command : {0}", new Object[]{netUseDelete});
                        result1 = runNetUse("net", "use", "\\\\" + dnsName, "/delete");
                        log.log(Level.INFO, "Net Use Delete Result : {0}", new Object[]{result1});
                    }
                    // A recorded agent port for the host counts as connected when the direct
                    // checks all failed.
                    if (!result) {
                        String AgentPort = PersistenceHandler.getAgentPort(dnsName);
                        if (AgentPort != null) {
                            result = true;
                        }
                    }
                } else if (!ClientUtil.isWindows && syncType.equalsIgnoreCase("windows")) {
                    // A Windows target on a non-Windows server, and any awsiam target, are
                    // reported as not connected here; the later office365 block can still replace
                    // the office365 answer.
                    result = false;
                } else if (syncType.equalsIgnoreCase("awsiam")) {
                    result = false;
                } else if (!ClientUtil.isWindows && syncType.equalsIgnoreCase("office365")) {
                    result = false;
                }
                if (syncType.equalsIgnoreCase("windowsdomain") && ClientUtil.isWindows) {
                    // Domain checks use the username, password and authentication mode stored with
                    // the domain resource, not the account's own password; 'SSL' authentication
                    // turns on isSSL.
                    HashMap winProps = PersistenceHandler.getWindowsDomainProperties(rId);
                    PersistenceHandler.getResourceName(rId);
                    String userName = (String) winProps.get("USERNAME");
                    String userPass = (String) winProps.get("USERPASSWORD");
                    String authMech = (String) winProps.get("AUTHENTICATION");
                    boolean isSSL = false;
                    if (authMech != null && "SSL".equals(authMech)) {
                        isSSL = true;
                    }
                    WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
                    String dPath = "";
                    ArrayList accList = new ArrayList();
                    accList.add("adsPath");
                    accList.add("userPrincipalName");
                    // The host name is passed as both the server and the domain argument, and
                    // adsPath and userPrincipalName are requested for the account. A null result,
                    // or a missing adsPath, counts as not connected.
                    Properties pList = util.getDomainUserInfo(dnsName, dnsName, account, userName, userPass, accList, isSSL);
                    String result1 = I18N.getMsg("java.PMPReportUtils.Error_occurred_while_changing_domain", new Object[0]);
                    if (pList != null) {
                        dPath = pList.getProperty("adsPath");
                        if (dPath != null) {
                            result1 = ADNativeUtils.isDomainPasswordSync(dPath, userName, userPass);
                            // Only a reply containing 'Access is denied' clears result; any other
                            // non-SUCCESS reply leaves it unchanged.
                            if (result1 != null && !result1.equals("SUCCESS")) {
                                if (result1.indexOf("Access is denied") != -1) {
                                    result = false;
                                }
                            }
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else if (!ClientUtil.isWindows && syncType.equalsIgnoreCase("windowsdomain")) {
                    result = false;
                }
                String hostName = PersistenceHandler.getResourceName(rId);
                // The details use the current password as both the old and the new value; the
                // handlers below are called in 'connection' mode or through their availability
                // checks.
                HashMap resetMap = new HashMap();
                resetMap.put("RESOURCEID", rId);
                resetMap.put("ACCOUNTID", accId);
                resetMap.put("OLDPASSWORD", password);
                resetMap.put("NEWPASSWORD", password);
                resetMap.put("SYNCTYPE", syncType);
                resetMap.put("RESOURCENAME", hostName);
                resetMap.put("DNSNAME", dnsName);
                resetMap.put("ACCOUNTNAME", account);
                resetMap.put("OSTYPE", resType);
                resetMap.put("NOTES", "");
                resetMap.put("LOGINNAME", "");
                resetMap.put("IPADDRESS", "");
                // DOMAINNAME is added only when a Ptrx_ResourceSync row exists for the resource,
                // so handlers otherwise find the key absent rather than null.
                Criteria crit = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), (Object) rId, 0);
                DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
                if (dObj.containsTable("Ptrx_ResourceSync")) {
                    String domainName = (String) dObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME");
                    resetMap.put("DOMAINNAME", domainName);
                }
                // Each block matches one sync type case-insensitively. Handlers take the details
                // either as Properties built by toResetProperties or as the map through
                // setResetDetails, and check either with 'connection' or through
                // isDeviceAvailable.
                if (syncType.equalsIgnoreCase("mssql")) {
                    MSSQLPasswordReset resetHandler = new MSSQLPasswordReset();
                    result = resetHandler.checkMSSQLPasswordSync("connection", toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("sybase")) {
                    SyBasePasswordReset resetHandler = new SyBasePasswordReset();
                    result = resetHandler.checkSyBasePasswordSync("connection", toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("oracle")) {
                    OraclePasswordReset resetHandler = new OraclePasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.checkOraclePasswordSync("connection");
                }
                if (syncType.equalsIgnoreCase("ciscoios")) {
                    CiscoPasswordReset cHandler = new CiscoPasswordReset();
                    result = cHandler.isDeviceAvailable(toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("hpprocurve")) {
                    HPProcurvePasswordReset hpprocurve = new HPProcurvePasswordReset();
                    result = hpprocurve.isDeviceAvailable(toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("netscreen")) {
                    NetScreenPasswordReset netscreen = new NetScreenPasswordReset();
                    netscreen.setResetDetails(resetMap);
                    result = netscreen.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("mysql")) {
                    MySQLPasswordReset mysqlReset = new MySQLPasswordReset();
                    mysqlReset.setResetDetails(resetMap);
                    result = mysqlReset.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("postgresql")) {
                    PostgreSQLPasswordReset postgresqlReset = new PostgreSQLPasswordReset();
                    result = postgresqlReset.isDeviceAvailable(toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("ORACLEID")) {
                    LDAPPasswordReset resetHandler = new LDAPPasswordReset();
                    result = resetHandler.isDeviceAvailable(toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("hpilo")) {
                    HPIloPasswordReset resetHandler = new HPIloPasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("esxi")) {
                    ESXiPasswordReset resetHandler = new ESXiPasswordReset();
                    result = resetHandler.isDeviceAvailable(toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("as400")) {
                    AS400PasswordReset resetHandler = new AS400PasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("alom")) {
                    ALOMPasswordReset resetHandler = new ALOMPasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("gapps")) {
                    GAppsPasswordReset resetHandler = new GAppsPasswordReset();
                    result = resetHandler.checkGAppsPasswordSync("connection", toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("office365")) {
                    Office365PasswordReset resetHandler = new Office365PasswordReset();
                    result = resetHandler.checkOffice365PasswordSync("connection", toResetProperties(resetMap));
                }
                if (syncType.equalsIgnoreCase("rackspace")) {
                    RackspacePasswordReset resetHandler = new RackspacePasswordReset();
                    result = resetHandler.checkRackspacePasswordSync("connection", toResetProperties(resetMap));
                }
                return result;
            } catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
                return false;
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return true;
        }
    }

    /**
     * Runs a command given as separate arguments, without a shell, and returns its combined output
     * with a newline after each line. Error output is merged into standard output so a single
     * reader sees both. The output is read to the end before waitFor, so the process cannot stall
     * on a full pipe. The exit code is not examined.
     */
    private static String runNetUse(String... args) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(args);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        StringBuilder out = new StringBuilder();
        // InputStreamReader without a charset decodes the command output with the platform
        // default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        // waitFor runs after the reader hit end of stream, so the process has closed its output by
        // then.
        p.waitFor();
        return out.toString();
    }

    /**
     * Decides whether remote password sync can be attempted for the account's resource. No DNS
     * name gives false, and sync types as400 and alom give true without a protocol. Other types
     * need a PROTOCOL unless they are Windows-based or none. Windows-based types need a Windows
     * server, and a WindowsDomain resource type needs a protocol there. Whatever passes gives true
     * unless the sync type is none: linux without a protocol gives false, and windows without one
     * on a Windows server gives true.
     */
    public static boolean isRemoteSyncAvailable(Long accountId) throws Exception {
        try {
            Long rId = PMPNotificationUtils.getResourceId(accountId);
            String resType = PersistenceHandler.getOSType(rId);
            String dnsName = PersistenceHandler.getDNSName(rId);
            Properties syncProps = PersistenceHandler.getRemoteSyncDetails(rId);
            String syncType = ResourceUtils.getSyncType(resType);
            String protocol = syncProps.getProperty("PROTOCOL");
            if (dnsName == null || (dnsName != null && dnsName.isEmpty())) {
                return false;
            }
            if (syncType.equals("as400") || syncType.equals("alom")) {
                return true;
            }
            // Because as400 returned above, the as400 part holds here, and the test reduces to: no
            // protocol, sync type not containing 'windows', and not 'none'.
            if (protocol == null && ((syncType.indexOf("windows") == -1 && !syncType.equals("none")) && (syncType.indexOf("as400") == -1 && !syncType.equals("none")))) {
                return false;
            }
            if (syncType.indexOf("windows") != -1 && !ClientUtil.isWindows) {
                return false;
            } else if ("WindowsDomain".equalsIgnoreCase(resType)) {
                if (protocol == null && ClientUtil.isWindows) {
                    return false;
                }
            }
            if (!syncType.equals("none")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // A null syncProps or sync type ends here and gives false.
            log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }

    /**
     * True when the resource's sync type is windows, windowsdomain or linux (in any case) and the
     * host has either a recorded agent port or an agent schedule time. Other sync types and errors
     * give false.
     */
    public static boolean isAgentRunning(Long accountId) throws Exception {
        boolean isAgent = false;
        try {
            Long rId = PMPNotificationUtils.getResourceId(accountId);
            // Uses PersistenceHandler.getSyncType on the resource id, whereas
            // isAccountConnectedRemotely and isRemoteSyncAvailable derive the sync type from the
            // OS type through ResourceUtils.getSyncType.
            String syncType = PersistenceHandler.getSyncType(rId);
            if (("windows".equalsIgnoreCase(syncType) || "windowsdomain".equalsIgnoreCase(syncType) || "linux".equalsIgnoreCase(syncType))) {
                String dnsName = PersistenceHandler.getDNSName(rId);
                String AgentPort = PersistenceHandler.getAgentPort(dnsName);
                Long schTime = AgentPasswordResetHandler.getAgentScheduleTime(dnsName);
                if (schTime != null || AgentPort != null) {
                    isAgent = true;
                }
            }
            return isAgent;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return isAgent;
        }
    }

    /**
     * Returns a status word for agent-based verification: 'sync', 'outofsync', 'droppedAgent',
     * 'triggeredviaagent', or 'noconnection' on any error. For a one-way agent it queues a
     * VERIFYPASSWORD operation and reports 'triggeredviaagent' when the agent is active, or
     * 'droppedAgent' when it is not. Otherwise PMPNotificationUtils.checkSyncViaAgent is asked
     * directly, and any reply other than '0' means 'outofsync'.
     */
    public static String isAccountSyncViaAgent(Long accountId, String loginName, String clientIp, boolean isOneWayAgent) throws Exception {
        String isAgentSync = "sync";
        String account = "";
        String pass = "";
        try {
            DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
            if (accData.containsTable("Ptrx_Account")) {
                Row accDataRow = accData.getFirstRow("Ptrx_Account");
                account = (String) accDataRow.get("LOGINNAME");
            }
            if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                pass = (String) passRow.get("PASSWORD");
                pass = PMPAPI.getInstance().getPMPED().decryptPassword(pass);
            }
            Long rId = PMPNotificationUtils.getResourceId(accountId);
            String dnsName = PersistenceHandler.getDNSName(rId);
            if (isOneWayAgent) {
                if (!AgentPasswordResetHandler.isAgentActive(rId)) {
                    isAgentSync = "droppedAgent";
                } else {
                    Properties props = new Properties();
                    // Properties.setProperty rejects null values, so a null DNS name, login name
                    // or client address makes this throw and the method return 'noconnection'.
                    props.setProperty("Account", account);
                    props.setProperty("HostName", dnsName);
                    props.setProperty("LoginName", loginName);
                    props.setProperty("IpAddress", clientIp);
                    PersistenceHandler.initiateAgentOperation(accountId, pass, props, "VERIFYPASSWORD", false);
                    isAgentSync = "triggeredviaagent";
                }
            } else {
                String result = PMPNotificationUtils.checkSyncViaAgent(account, dnsName, pass);
                if (!result.equals("0")) {
                    isAgentSync = "outofsync";
                }
            }
            return isAgentSync;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return "noconnection";
        }
    }

    /**
     * Counts the accounts of the resource whose PASSWRDSYNCSTATUS is 'InValid' by stepping through
     * the fetched rows. Any error gives 0, which looks the same as having no out-of-sync accounts.
     */
    public static int getOutOfSyncPasswords(Long resourceId) {
        try {
            Column col = new Column("Ptrx_Account", "PASSWRDSYNCSTATUS");
            Criteria crit = new Criteria(col, (Object) "InValid", 0);
            Column col1 = new Column("Ptrx_Account", "RESOURCEID");
            crit = crit.and(new Criteria(col1, (Object) resourceId, 0));
            DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account", crit);
            Iterator it = accountDO.getRows("Ptrx_Account");
            int noOfPasswords = 0;
            while (it.hasNext()) {
                it.next();
                noOfPasswords++;
            }
            return noOfPasswords;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Like the single-resource count, but limited to the group's accounts as listed for the
     * group's owner by PMPNotificationUtils.getResGrpAccountId.
     */
    public static int getOutOfSyncPasswords(Long resourceId, Long resourceGroupId) {
        try {
            Long userId = PMPUtils.getGroupOwnerID(resourceGroupId);
            ArrayList accountIds = PMPNotificationUtils.getResGrpAccountId(resourceGroupId, userId);
            Long[] accIds = new Long[accountIds.size()];
            accIds = (Long[]) accountIds.toArray(accIds);
            Column col = new Column("Ptrx_Account", "PASSWRDSYNCSTATUS");
            Criteria crit = new Criteria(col, (Object) "InValid", 0);
            Column col1 = new Column("Ptrx_Account", "RESOURCEID");
            crit = crit.and(new Criteria(col1, (Object) resourceId, 0));
            Column col2 = new Column("Ptrx_Account", "ACCOUNTID");
            crit = crit.and(new Criteria(col2, (Object) accIds, 8));
            DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account", crit);
            Iterator it = accountDO.getRows("Ptrx_Account");
            int noOfPasswords = 0;
            while (it.hasNext()) {
                it.next();
                noOfPasswords++;
            }
            return noOfPasswords;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Collects the account ids of the given groups, each listed for that group's owner, removes
     * duplicates through a HashSet, and counts the resource's out-of-sync accounts among them. A
     * null array ends in the catch and gives 0.
     */
    public static int getOutOfSyncPasswords(Long resourceId, Long[] resourceGroupIds) {
        try {
            ArrayList accountIds = new ArrayList();
            for (int i = 0; i < resourceGroupIds.length; i++) {
                Long userId = PMPUtils.getGroupOwnerID(resourceGroupIds[i]);
                accountIds.addAll(PMPNotificationUtils.getResGrpAccountId(resourceGroupIds[i], userId));
            }
            Set<Long> accIdsSet = new HashSet<Long>();
            accIdsSet.addAll(accountIds);
            Long[] accIds = new Long[accIdsSet.size()];
            accIds = accIdsSet.toArray(accIds);
            Column col = new Column("Ptrx_Account", "PASSWRDSYNCSTATUS");
            Criteria crit = new Criteria(col, (Object) "InValid", 0);
            Column col1 = new Column("Ptrx_Account", "RESOURCEID");
            crit = crit.and(new Criteria(col1, (Object) resourceId, 0));
            Column col2 = new Column("Ptrx_Account", "ACCOUNTID");
            crit = crit.and(new Criteria(col2, (Object) accIds, 8));
            DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account", crit);
            Iterator it = accountDO.getRows("Ptrx_Account");
            int noOfPasswords = 0;
            while (it.hasNext()) {
                it.next();
                noOfPasswords++;
            }
            return noOfPasswords;
        } catch (Exception e) {
            return 0;
        }
    }

	/**
	 * Returns the distinct LOGINNAME values, in row order, of the resource's accounts whose
	 * PASSWRDSYNCSTATUS is 'InValid'. Errors return the names found so far.
	 */
	public static ArrayList getOutOfSyncAccountName(Long resourceId) {
		ArrayList outOfSyncAccountList = new ArrayList();

		try {
			Column col = new Column("Ptrx_Account" , "PASSWRDSYNCSTATUS");
			Criteria crit = new Criteria(col, "InValid", 0);

			Column col1 = new Column("Ptrx_Account" , "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));

			DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account" , crit);

			for (Iterator it = accountDO.getRows("Ptrx_Account"); it.hasNext(); ) {
				Row rw = (Row)it.next();
				String accountName = (String)rw.get("LOGINNAME");
				if (!outOfSyncAccountList.contains(accountName)) {
					outOfSyncAccountList.add(accountName);
				}
			}
			return outOfSyncAccountList;
		} catch (Exception e) {
			return outOfSyncAccountList;
		}

	}

	/**
	 * Same as getOutOfSyncAccountName, for accounts whose COMPLIANTSTATUS is 'Non-Compliant'.
	 */
	public static ArrayList getPolicyViolatedAccountName(Long resourceId) {
		ArrayList violatedAccountList = new ArrayList();
		try {
			Column col = new Column("Ptrx_Account" , "COMPLIANTSTATUS");
			Criteria crit = new Criteria(col, "Non-Compliant", 0);

			Column col1 = new Column("Ptrx_Account" , "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));

			DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account" , crit);

			for (Iterator it = accountDO.getRows("Ptrx_Account"); it.hasNext(); ) {
				Row rw = (Row)it.next();
				String accountName = (String)rw.get("LOGINNAME");
				if (!violatedAccountList.contains(accountName)) {
					violatedAccountList.add(accountName);
				}
			}
			return violatedAccountList;
		} catch (Exception e) {
			return violatedAccountList;
		}

	}

	/**
	 * Same pattern again, for accounts whose EXPIRYSTATUS is 'Expired'.
	 */
	public static ArrayList getExpiredAccountName(Long resourceId) {
		ArrayList expiredAccountList = new ArrayList();
		try {
			Column col = new Column("Ptrx_Account" , "EXPIRYSTATUS");
			Criteria crit = new Criteria(col, "Expired", 0);

			Column col1 = new Column("Ptrx_Account" , "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));

			DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account" , crit);

			for (Iterator it = accountDO.getRows("Ptrx_Account"); it.hasNext(); ) {
				Row rw = (Row)it.next();
				String accountName = (String)rw.get("LOGINNAME");
				if (!expiredAccountList.contains(accountName)) {
					expiredAccountList.add(accountName);
				}
			}
			return expiredAccountList;
		} catch (Exception e) {
			return expiredAccountList;
		}

	}

	/**
	 * True when a Schedule row joined to Task_Input exists whose INSTANCE_ID equals the task
	 * report id recorded for actionType. If no id is recorded, the method returns false before the
	 * query runs. Exceptions propagate.
	 */
	public static boolean isReportScheduled(String actionType) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Schedule"));

		query.addSelectColumn(new Column("Schedule", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Schedule", "SCHEDULE_ID"));

		Column column = new Column("Task_Input", "*");
		query.addSelectColumn(column);
		Join join = new Join("Schedule", "Task_Input",
				new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 2);
		query.addJoin(join);
		Criteria criteria = null;

		Long taskId = getReportIdFromTask(actionType);
		if(taskId == null){
			return false;
		}

		criteria = new Criteria(new Column("Task_Input", "INSTANCE_ID"), taskId, 0);

		query.setCriteria(criteria);
		boolean isReportScheduled = false;
		DataObject schObj = PersistenceHandler.persistence.get(query);
		if (schObj.containsTable("Schedule")) {
			isReportScheduled = true;
		}
		return isReportScheduled;
	}

	/**
	 * True when any Schedule has a name matching 'Report_*', the prefix
	 * addPMPReportWorkFlowSchedules gives its schedules. getObjectsSkipMSPCriteria makes the
	 * search span organisations, so one organisation's report schedule makes this true for every
	 * organisation.
	 */
	public static boolean isReportScheduled() throws Exception {
		boolean isReportScheduled = false;
		Criteria crit = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), "Report_*", 2);
		DataObject schObj = PersistenceHandler.getObjectsSkipMSPCriteria("Schedule", crit);
		if (schObj.containsTable("Schedule")) {
			isReportScheduled = true;
		}
		return isReportScheduled;
	}

	/**
	 * Swallows errors from the four-argument form and returns an empty list instead, so callers
	 * need no exception handling; full names are returned.
	 */
	public static ArrayList getAccountSharedUsers(Long accountId, Long resourceId, String accessType){
		ArrayList userNames = new ArrayList();
		try {   return getAccountSharedUsers(accountId,  resourceId,  accessType , false);   }
		catch (Exception ex) {  log.log(Level.FINEST,ex.getMessage(),ex);       }
		return userNames;
	}

	/**
	 * Returns names rather than ids; isUserName chooses login names over full names.
	 */
	public static ArrayList getAccountSharedUsers(Long accId, Long resId, String accType, boolean isUserName) throws Exception{
		return getAccountSharedUsers(accId, resId, accType, isUserName, false);
	}

	/**
	 * Lists the users holding accType ('readonly', 'readwrite' or 'complete') on an account. They
	 * come as user ids when isUserId is true; otherwise as login names when isUserName is true, or
	 * full names when it is not. Results are distinct and in the order found. On any error the
	 * list gathered so far is returned.
	 */
	public static ArrayList getAccountSharedUsers(Long accId, Long resId, String accType, boolean isUserName, boolean isUserId) throws Exception{
		ArrayList userNames = new ArrayList();
		ResultSet dataSet =  null;
		QueryUtil quObj = new QueryUtil();
		try {
			String mspCriteria  = "1=1";
			if(ResourceTabHandler.isOptimizedQueryChangeAllowed()){
				// In optimized mode the answer is derived in Java:
				// getAccountSharedUserIdsWithAccess gathers the users with their access type and
				// level, and getAccessBasedSharedUsersList places each user in one of the three
				// lists.
				Hashtable sharedUsers = getAccountSharedUserIdsWithAccess(accId);
				Hashtable sharedUsersList = getAccessBasedSharedUsersList(sharedUsers);
				
				ArrayList userList = new ArrayList();
				// The type is matched ignoring case; any other value leaves userList empty, which
				// gives an empty result.
				if(accType.equalsIgnoreCase("readonly")){
					userList = (ArrayList) sharedUsersList.get("VIEWUSERS");
				}else if(accType.equalsIgnoreCase("readwrite")){
					userList = (ArrayList) sharedUsersList.get("VIEWMODIFYUSERS");
				}else if(accType.equalsIgnoreCase("complete")){
					userList = (ArrayList) sharedUsersList.get("MANAGEUSERS");
				}
				
				int userListSize = userList.size();
				for(int j = 0 ; j < userListSize ; j++){
					Long userId = (Long)userList.get(j);
					if(isUserId){
						if(!userNames.contains(userId)){
							userNames.add(userId);
						}
					}else{
						// Names need one getPMPUserDetails query per user. A user with no details
						// row yields null, which the contains check still lets into the list once.
						Hashtable hash = getPMPUserDetails(userId);
						String userLoginName = (String) hash.get("USRNAME");
						String userFullName = (String)hash.get("FNAME");
						if(!isUserName){
							if(!userNames.contains(userFullName)){
								userNames.add(userFullName);
							}
						}else{
							if(!userNames.contains(userLoginName)){
								userNames.add(userLoginName);
							}
						}
					}
				}				
			}else{
    			if (MSPUtil.isMSPEnabled) {  
    				
    				Long orgId = null;                                              
    		        orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
    		        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();  
    		        Long[] idRange = orgIdRangeMap.get(orgId); 
    		        Long startId = idRange[0];
    		        Long endId = idRange[1];
    		       
    		        mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
    				if(PersistenceHandler.isPGSQL) {
    					mspCriteria =  "PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
    				}
    				
    			}
    			String query = "";
    			if(PersistenceHandler.isMSSQL){
    				// GeneralTransformer.getAccessNumbers turns the type name into the text placed
    				// inside PTRX_ATYPE IN (...) for the MSSQL and PGSQL queries.
    				accType = GeneralTransformer.getAccessNumbers(accType);
    				query = "EXEC dbo.AllGroupPasswordsProc null,'"+PMPUtils.getEnterpriseInfo()+"', "
    						+ "'SELECT USERID,PTRX_AID,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from #GroupPasswords where PTRX_AID="+accId+" AND PTRX_ATYPE IN ("+accType+") GROUP BY USERID,PTRX_AID',null,"+MSPUtil.getOrgIdFromThreadLocal();
    			}else if(PersistenceHandler.isPGSQL) {    
    				
    				accType =  GeneralTransformer.getAccessNumbers(accType);			
    			String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,"
    					+"PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "
    					  + mspCriteria
    					  +" GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES" ;
    					query = "SELECT \"USERID\",\"PTRX_AID\", MIN(\"PTRX_ATYPE\") as SAT  from AllGroupPasswordsProc ( null , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) where \"PTRX_AID\"='"+accId+"' and \"PTRX_ATYPE\" IN ("+accType+") GROUP BY \"USERID\",\"PTRX_AID\" ";
    				}else{		
    					// Default form: the user ids from getPmpUserIds are staged for the
    					// XlsUsersPasswordList view on the connection that the query must then
    					// use, and the view's search slot is filled with the account and the type
    					// name.
    					ArrayList userIdList = getPmpUserIds();
    					quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdList, "XlsUsersPasswordList", new Long(0)));
    					quObj.doTempTableDeleteOnClose();
    					query = PersistenceHandler.getSQLQueryForCV("XlsUsersPasswordList");
    					query = query.replaceAll("\\$\\{SCRITERIA\\}", "PTRX_AID='"+accId+"' and PTRX_ATYPE='"+accType+"'");
    					query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
    				}
    				dataSet = quObj.executeQuery(query);
    				while (dataSet.next()) {
    					// Column 1 holds the user id in all three forms.
    					Long userId = Long.parseLong(String.valueOf(dataSet.getString(1)));
    					if(isUserId){
    						if(!userNames.contains(userId)){
    							userNames.add(userId);
    						}
    					}else{
    						Hashtable hash = getPMPUserDetails(userId);
    						String userLoginName = (String) hash.get("USRNAME");
    						String userFullName = (String)hash.get("FNAME");
    						
    						if(!isUserName){
    							if(!userNames.contains(userFullName)){
    								userNames.add(userFullName);
    							}
    						}else{
    							if(!userNames.contains(userLoginName)){
    								userNames.add(userLoginName);
    							}
    						}    						
    					}
    				}    			
			}
		}catch (Exception exc) {
			log.log(Level.FINEST,exc.getMessage(),exc);
		}finally{
			quObj.safeClose(dataSet);
		}
		return userNames;
	}

	/**
	 * Returns the TASKREPORT_ID of the Ptrx_PMPReportTask row for reportType, or null when there
	 * is none or the lookup fails. With several rows the last one read wins. In MSP mode the id is
	 * also matched against the organisation's two-element id range with comparator 14.
	 */
	public static Long getReportIdFromTask(String reportType) throws Exception {
		try{
			Long taskReportId = null;

			Column col = new Column("Ptrx_PMPReportTask", "TASKREPORT_TYPE");
			Criteria crit = new Criteria(col, reportType, 0);

			if (MSPUtil.isMSPEnabled) {
				Long orgId = null;  
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();  
				Long[] idRange = orgIdRangeMap.get(orgId); 
				Column col1 = new Column("Ptrx_PMPReportTask", "TASKREPORT_ID");
				crit = crit.and(new Criteria(col1, idRange, 14));
			}

			DataObject obj = PersistenceHandler.getObjects("Ptrx_PMPReportTask", crit);
			Iterator it = obj.getRows("Ptrx_PMPReportTask");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				taskReportId = (Long) rw.get("TASKREPORT_ID");
			}

			return taskReportId;
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Returns the scheduled time of the OUTOFSYNCREPORT task as 'HH:mm' (a schedule at quarter
	 * past two in the afternoon gives '14:15'), or null when no Task_Input row matches. A null
	 * SCHEDULE_TIME makes format throw, and there is no catch here.
	 */
	public static String getIntegrityCheckScheduledTime() throws Exception {
		String time=null;
		Long taskId = getReportIdFromTask("OUTOFSYNCREPORT");
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Task_Input"));
		Column column = new Column("Task_Input", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Task_Input", "INSTANCE_ID"), taskId, 0);

		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if (obj.containsTable("Task_Input")) {
			Iterator it = obj.getRows("Task_Input");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Timestamp st = (Timestamp) row.get("SCHEDULE_TIME");
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");  
				time = dateFormat.format(st);
			}
		}
		return time;
	}

	/**
	 * Reschedules and enables the check; pass false to the three-argument form to disable it
	 * instead.
	 */
	public static void resetIntegrityCheck(String schHour, String schMin) throws Exception {
		resetIntegrityCheck(schHour, schMin, true);
	}

/*
** Reschedules the out of sync report to the given hour and minute, or disables it
*/
	public static void resetIntegrityCheck(String schHour,String schMin,boolean checkStatus)throws Exception
	{
		// When checkStatus is true, moves the OUTOFSYNCREPORT task to schHour:schMin and sets
		// ADMIN_STATUS 3, the value isIntegrityCheckEnabled looks for. When it is false, sets
		// ADMIN_STATUS 4. Either way an audit entry is written and the task is linked to the
		// current user. Nothing happens when no Task_Input row exists for the task, and any error,
		// such as a non-numeric hour, is logged and swallowed.
		try{
			int hr=new Integer(schHour);
			int mnt=new Integer(schMin);
			int sec=0;
                        // Seconds since midnight for the Calendar table; hour 2 and minute 30 give
                        // 2*3600 + 30*60 = 9000.
                        Long timeinsecs = new Long((hr*60*60)+(mnt*60)+sec);
                        Calendar cal = new GregorianCalendar();
                        cal.get(Calendar.MINUTE);
                        int orgHour = cal.get(Calendar.HOUR_OF_DAY);
                        int schedulrHour = Integer.parseInt(schHour);
			Calendar now = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar working = (Calendar) now.clone();
                        formatter.format(working.getTime());
                        formatter.format(now.getTime());
                        // Only hours are compared. Scheduling hour 9 at 15:00 moves the date to
                        // tomorrow, while scheduling 15:05 at 15:40 stays on today, a time already
                        // past.
                        if(schedulrHour < orgHour ){//check if schedule hour is less than current hour
			        working.add(Calendar.DAY_OF_YEAR, 1);
			}
                        String scheduleDate=formatter.format(working.getTime());
                        // The text ends in ':00', which the 'yyyy-MM-dd HH:mm' pattern does not
                        // cover; DateFormat.parse(String) stops after the pattern and ignores the
                        // rest. A single-digit hour such as '9' still parses.
                        scheduleDate=scheduleDate+" "+schHour+":"+schMin+":00";
	                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = dateFormat.parse(scheduleDate);
                        Timestamp st = new Timestamp(date.getTime());
                        Long taskId=getReportIdFromTask("OUTOFSYNCREPORT");
		        Column column=new Column("Task_Input","INSTANCE_ID");
	              	Criteria crit=new Criteria(column,taskId,0);
		        Column column1=new Column("Calendar","SCHEDULE_ID");
	              	// The Calendar row is located by SCHEDULE_ID equal to the same task id that
	              	// Task_Input is matched on through INSTANCE_ID.
	              	Criteria crit1=new Criteria(column1,taskId,0);
                        DataObject dataObj =PersistenceHandler.getObjects("Task_Input",crit);
                	if(dataObj.containsTable("Task_Input"))
	                {
			  	if(checkStatus){
					UpdateQueryImpl query=new UpdateQueryImpl("Task_Input");
		        	      	query.setCriteria(crit);
		               		query.setUpdateColumn("SCHEDULE_TIME",st);
					query.setUpdateColumn("ADMIN_STATUS",new Integer(3));
        			        PersistenceHandler.persistence.update(query);
			  		query=new UpdateQueryImpl("Calendar");
                               	        query.setCriteria(crit1);
                               		query.setUpdateColumn("TIME_OF_DAY",timeinsecs);
                               		PersistenceHandler.persistence.update(query);
					String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
					String loginUser=AuthUtil.getUserCredential().getLoginName();
                                       	// The audit text is built from the default resource bundle
                                       	// with the hour and minute as arguments, not from the
                                       	// current user's locale.
                                       	PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.integrityCheckScheduleChanged,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPReportUtils.Schedule_changed_to_schHour_hour",new String[]{schHour,schMin}));
				}
				else{
					UpdateQueryImpl query=new UpdateQueryImpl("Task_Input");
                           		query.setCriteria(crit);
		                   	query.setUpdateColumn("ADMIN_STATUS",new Integer(4));
        			   	PersistenceHandler.persistence.update(query);
					String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
					String loginUser=AuthUtil.getUserCredential().getLoginName();
                                       	PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.integrityCheckScheduleChanged,I18NUtil.getMsg("java.PMPReportUtils.Integrity_check_disabled"));
				}
				// Runs after the audit entry for both enabling and disabling.
				Long createdUserId=AuthUtil.getUserCredential().getUserId();
                                String scheduleKey = PMPNotificationUtils.getScheduleName(taskId);
                                AuditUtils.addScheduleUserMapping(taskId,createdUserId,scheduleKey);
                        }
                }catch(Exception e)
                {
                        log.log(Level.FINEST,e.getMessage(),e);
                }
	}
	
	/**
	 * Returns user ids rather than full names.
	 */
	public static Hashtable getAccountSharedUserHash(Long accId,Long resId)throws Exception {
	   return getAccountSharedUserHash(accId, resId,true);
	}

/*
** This method returns shared users associated with a particular account with their access type
*/
	public static Hashtable getAccountSharedUserHash(Long accId,Long resId,boolean isUserId)throws Exception
	{
		// Returns the users with access to an account and their access types, as USERID{i} or
		// USERNAME{i} (full name) plus ACCTYPE{i}. On MSSQL and PGSQL the rows come from the
		// group-password procedure; otherwise from the XlsUsersPasswordList view over a temporary
		// table of user ids. Column 1 holds the user id and column 7 the access type, which is
		// converted from its code on MSSQL and PGSQL. Errors return what was gathered.
		Hashtable userHash = new Hashtable();
		ResultSet dataSet=null;
		QueryUtil quObj=new QueryUtil();
		try{
		String mspCriteria = "1=1" ;
		if(MSPUtil.isMSPEnabled){
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
			Long[] idRange = orgIdRangeMap.get(orgId);
			Long startId = idRange[0];
			Long endId   = idRange[1];
			mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" " ;
                        if(PersistenceHandler.isPGSQL){
                                mspCriteria = "PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN "+startId+" AND "+endId+" " ;

			}
		}
	
		  String query = "";
                  
                  // MSSQL takes the smallest access code per user, resource and account through
                  // MIN(CAST(PTRX_ATYPE AS INT)); that is the seventh column.
                  if(PersistenceHandler.isMSSQL) {
                        query="EXEC dbo.AllGroupPasswordsProc  null, '"+PMPUtils.getEnterpriseInfo()+"', 'select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from #GroupPasswords where PTRX_AID="+accId+" GROUP BY USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME',null,"+MSPUtil.getOrgIdFromThreadLocal();

                  }else if(PersistenceHandler.isPGSQL){
			    String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria+" GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES" ;
                        query = "SELECT \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", MIN(\"PTRX_ATYPE\") as SAT  from AllGroupPasswordsProc ( null , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) where \"PTRX_AID\"="+accId+" GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\" ORDER BY \"PTRX_RNAME\" ASC";

                   }else{
                        //temp table of user ids used by the view query
                        ArrayList userIdList=getPmpUserIds();
                        quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdList,"XlsUsersPasswordList",new Long(0)));
                        quObj.doTempTableDeleteOnClose();
                        query=PersistenceHandler.getSQLQueryForCV("XlsUsersPasswordList");
                        query = query.replaceAll("\\$\\{SCRITERIA\\}","PTRX_AID='"+accId+"'");
			query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
                  }
                        dataSet=quObj.executeQuery(query);
                        int i=0;
			while(dataSet.next())
      			{
      				Long userId=Long.parseLong(String.valueOf(dataSet.getString(1)));
				String accessType=String.valueOf(dataSet.getString(7));
				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
					accessType =GeneralTransformer.getAccessType(accessType);
				}
		 		// getPMPUserDetails runs for every row, even when only ids are returned.
		 		Hashtable hash=PMPReportUtils.getPMPUserDetails(userId);
                		hash.get("USRNAME");
		 		String userFullName=(String)hash.get("FNAME");
				String key2="ACCTYPE"+i;
				if(isUserId != true){
					String key1="USERNAME"+i;
					userHash.put(key1,userFullName);
				}else{
					String key1="USERID"+i;
					userHash.put(key1,userId);
				}
				userHash.put(key2,accessType);
				i++;
			}
                        
			return userHash;
		}catch(Exception exc){
			log.log(Level.FINEST,exc.getMessage(),exc);	
		}finally{
		 quObj.safeClose(dataSet);
		}
	return userHash;	
	}
	
/*
** This method returns the hash containing the sync details of a particular account
*/
	public static Hashtable getAccountSyncDetails(Long accId)throws Exception
	{
		// Builds SYNCTYPE, OSTYPE and PROTOCOL for an account from a join of Ptrx_Account,
		// Ptrx_ResourceSync, Ptrx_ResourceSystemMembers and Ptrx_ResourceSystem. Values pass
		// through String.valueOf, so a missing protocol is stored as the text 'null'. With several
		// rows the last wins, and an error returns the table as filled.
		Hashtable accSyncDetail=new Hashtable();
		SelectQueryImpl query=new SelectQueryImpl(new Table("Ptrx_Account"));
	      	Column col1=new Column("Ptrx_ResourceSystem","SYNCTYPE");
	      	Column col2=new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
	      	Column col3=new Column("Ptrx_ResourceSystemMembers","OSID");
	      	Column col4=new Column("Ptrx_Account","ACCOUNTID");
	      	Column col5=new Column("Ptrx_ResourceSync","PROTOCOL");
	     	ArrayList colList=new ArrayList();
	      	colList.add(col1);
	      	colList.add(col2);
	      	colList.add(col3);
	      	colList.add(col4);
	      	colList.add(col5);
	     	query.addSelectColumns(colList);
	      	Join join=null;
             	// Ptrx_ResourceSync is joined with a different join type from the two system-table
             	// joins below.
             	join=new Join("Ptrx_Account","Ptrx_ResourceSync",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},  1);
                query.addJoin(join);
              	join=new Join("Ptrx_Account","Ptrx_ResourceSystemMembers",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},  2);
                query.addJoin(join);
              	join=new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[] {"OSID"},new String[] {"OSID"},  2);
                query.addJoin(join);	
		Column col6=new Column("Ptrx_Account","ACCOUNTID");
		Criteria crit=new Criteria(col6,accId,0);
		query.setCriteria(crit);
                RelationalAPI relapi = RelationalAPI.getInstance();
                Connection conn = null;
                DataSet ds = null;
                try {
                    conn = relapi.getConnection();
                    ds = relapi.executeQuery(query, conn);
	            // Positions follow the order of colList: 1 is SYNCTYPE, 2 OPERATINGSYSTEM and 5
	            // PROTOCOL.
	            while(ds.next()){
	 			String syncType=String.valueOf(ds.getString(1));
				String protocol=String.valueOf(ds.getString(5));
				String osType=String.valueOf(ds.getString(2));
	         		accSyncDetail.put("SYNCTYPE",syncType);
	         		accSyncDetail.put("OSTYPE",osType);
	         		accSyncDetail.put("PROTOCOL",protocol);
			}
                } catch(Exception ex) {
                    log.log(Level.FINEST,ex.getMessage(),ex);
                } finally {
                    PMPNotificationUtils.closeDataSet(ds);
                    PMPNotificationUtils.closeConnection(conn);
                }
	 return accSyncDetail;	
	}

/**
 * Returns the PORT of the agent port row for the account's resource, or null when there is none or
 * the lookup fails. With several rows, getRow returns the one the DataObject gives first.
 */
public static String getAccountAgentPort(Long accId) {
        try {
            DataObject obj = null;
            SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_Resource"));

            Column col1 = new Column("Ptrx_ResourceAgentPort","*");
            query.addSelectColumn(col1);
            Join join =  new Join("Ptrx_Resource","Ptrx_ResourceAgentPort",new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"},2);
            query.addJoin(join);
            join = new Join("Ptrx_Resource","Ptrx_Account",new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"},2);
            query.addJoin(join);
            Criteria cr = new Criteria(new Column("Ptrx_Account","ACCOUNTID"),accId,0);
            query.setCriteria(cr); 
            obj = PersistenceHandler.persistence.get(query);
	    String port = null;
            if(obj.containsTable("Ptrx_ResourceAgentPort")) {
                Row rw = obj.getRow("Ptrx_ResourceAgentPort");
                port = (String)rw.get("PORT");
            }
            return port;        
        }catch(Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return null;
	}

    /**
     * Retrieve USERIDs of the users who share the accounts in accIds along with their access type in a hashtable.
     * The returned hashtable contains the key <b>USERIDX</b>  and a <b>ACCTYPEX</b> key.
     * The X here represents an integer starting at 0.
     * <br>Ex: USERID0,ACCTYPE0
     *
     * @param  accIds accId1,accId2,accId3...
     * @return     Hashtable The resulting hash table
     * @exception  Exception
     */
 
     public static Hashtable getAccountIdsSharedUserHash(String accIds) throws Exception{
         // Account ids are normalised by toIdList before use, so a malformed list fails with
         // NumberFormatException inside the try and yields an empty table.
         Hashtable userHash = new Hashtable();
         ResultSet dataSet = null;
         QueryUtil quObj = new QueryUtil();
         try
         {
             String mspCriteria ="1=1";
             if(MSPUtil.isMSPEnabled)
             {
                 Long orgId = null;
                 orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                 HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                 Long[] idRange = orgIdRangeMap.get(orgId);
                 Long startId = idRange[0];
                 Long endId = idRange[1];
                 // These quoted-bound criteria feed only the PGSQL inner query and the default
                 // view's ${MSPCRITERIA} slot; the MSSQL procedure is given the organisation id
                 // instead.
                 mspCriteria =" PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'";
                if(PersistenceHandler.isPGSQL)
                {
                 mspCriteria =" PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'";
                }
             }
            accIds = toIdList(accIds);
            String query = "";
            if(PersistenceHandler.isMSSQL ){
                query = "EXEC dbo.AllGroupPasswordsProc null,'"+PMPUtils.getEnterpriseInfo()+"', 'select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from #GroupPasswords where PTRX_AID IN ("+accIds+") GROUP BY USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME',null,"+MSPUtil.getOrgIdFromThreadLocal();
            }else if(PersistenceHandler.isPGSQL){
            	String sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria;
            	query = "SELECT \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(\"PTRX_ATYPE\") AS \"SAT\" from AllGroupPasswordsProc ( null , '"+PMPUtils.getEnterpriseInfo()+"', '" +sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) WHERE \"PTRX_AID\" IN ("+accIds +") GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\"";
            }else{
                   ArrayList userIdList = getPmpUserIds();
                   quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdList,"XlsUsersPasswordList",new Long(0)));
                   quObj.doTempTableDeleteOnClose();
                   query = PersistenceHandler.getSQLQueryForCV("XlsUsersPasswordList");
            }
 
             // The two replacements act on the view text of the default form. The MSSQL and PGSQL
             // strings built above contain no such placeholders, so they pass through unchanged.
             query = query.replaceAll("\\$\\{SCRITERIA\\}", "PTRX_AID IN ("+accIds+")");
             query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
             dataSet = quObj.executeQuery(query);
             int i=0;
             while (dataSet.next())
             {
                 Long userId= Long.parseLong(String.valueOf(dataSet.getString(1)));
                 // Column 7 carries the access value. On MSSQL and PGSQL it is the smallest access
                 // code and is converted back with GeneralTransformer.getAccessType.
                 String accessType = String.valueOf(dataSet.getString(7));
                    if (PersistenceHandler.isMSSQL)
                    {
                       accessType = GeneralTransformer.getAccessType(accessType);
                    }
                    if (PersistenceHandler.isPGSQL)
                    {
                      accessType =String.valueOf(dataSet.getString(7));
                      accessType = GeneralTransformer.getAccessType(accessType);
                    }
                 String key1 = "USERID"+i;
                 String key2 = "ACCTYPE"+i;
                 userHash.put(key1,userId);
                 userHash.put(key2,accessType);
                 i++;
             }
 
         }
         catch(Exception exc)
         {
             log.log(Level.FINEST,exc.getMessage(),exc);
         }
         finally
         {
             quObj.safeClose(dataSet);
         }
              return userHash;
    }  
    
    /**
     * Retrieve USER TO RESOURCE GROUP MAPPING. 
     * The returned hashtable contains the key <b>GRPIDX</b>,<b>ACCTYPEX</b> and <b>GRPNAMEX</b> key.
     * The X here represents an integer starting at 0.
     * <br>Ex: GRPID0,ACCTYPE0,GRPNAME0
     *
     * @param  userId USERID
     * @return     Hashtable The resulting hash table
     * @exception  Exception
     */
 
     public static Hashtable getUserResourceGroup(Long userId)  throws Exception
     {
         // Super admins read SuperUserResourceGroups and others UsersResourceGroups. In both,
         // column 1 is the group name, 2 the access type and 4 the group id. The table is returned
         // empty or partial on error.
         Hashtable  userHash = new Hashtable();
         ResultSet dataSet = null;
         QueryUtil quObj = new QueryUtil();
         
         try 
         {
        	 boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
        	 String query = null;

        	 if(isSuperAdmin)
        		 query = PersistenceHandler.getSQLQueryForCV("SuperUserResourceGroups");
        	 else
        		 query = PersistenceHandler.getSQLQueryForCV("UsersResourceGroups");
             query = query.replaceAll("\\$\\{USERID\\}", userId.toString());
             query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1"  );
             dataSet = quObj.executeQuery(query);
             int i=0;
          while (dataSet.next())
             {
                 Long groupId= Long.parseLong(String.valueOf(dataSet.getString(4)));
                 String accessType =  String.valueOf(dataSet.getString(2));
                 String groupName =  String.valueOf(dataSet.getString(1));
                 String key1 = "GRPID"+i;
                 String key2 = "ACCTYPE"+i;
                 String key3 = "GRPNAME"+i;
 
                 userHash.put(key1,groupId);
                 userHash.put(key2,accessType);
                 userHash.put(key3,groupName);
                 i++;
             }
          
         }
         catch (Exception exc)
         {
             log.log(Level.FINEST,exc.getMessage(),exc);
 
         }
         finally
         {
             quObj.safeClose(dataSet);
         }
         return  userHash;
    }  
   
 
 
    /**
     * Resets RESOURCEID and ACCOUNTID of the audit records of the given resource name.
     *
     * @param  resourceName Resource Name
     * @exception  Exception
     */
 
     public static void updateUserAuditResourceId(String resourceName) throws Exception
     {
        // Zeroes RESOURCEID and ACCOUNTID in the current audit table for rows whose RESOURCENAME
        // equals resourceName under the criteria's comparison. The update runs only after a fetch
        // finds such rows. Errors are logged and swallowed.
        try
        {
             String auditTableName = MSPUtil.getAuditTableName();
             Column column = new Column(auditTableName,"RESOURCENAME");
             Criteria crit = new Criteria(column,resourceName,0);
             DataObject dataObj = PersistenceHandler.getObjects(auditTableName,crit);
             if(dataObj.containsTable(auditTableName)){
                 UpdateQueryImpl query = new UpdateQueryImpl(auditTableName);
                 query.setCriteria(crit);
                 query.setUpdateColumn("RESOURCEID",new Long(0));
                 query.setUpdateColumn("ACCOUNTID",new Long(0));
                 PersistenceHandler.persistence.update(query);
             }
         }
        catch(Exception e)
        {
          log.log(Level.FINEST,e.getMessage(),e);
        }
 
 }
    
    /**
     * Resets RESOURCEID and ACCOUNTID of the audit records of the given resource id.
     *
     * @param  resourceId Resource Id
     * @exception  Exception
     */

     public static void updateUserAuditResourceId(Long resourceId) throws Exception
     {
        // Same as the name-based form, but matching audit rows by RESOURCEID.
        try
        {
             String auditTableName = MSPUtil.getAuditTableName();
             Column column = new Column(auditTableName,"RESOURCEID");
             Criteria crit = new Criteria(column,resourceId,0);
             DataObject dataObj = PersistenceHandler.getObjects(auditTableName,crit);
             if(dataObj.containsTable(auditTableName)){
                 UpdateQueryImpl query = new UpdateQueryImpl(auditTableName);
                 query.setCriteria(crit);
                 query.setUpdateColumn("RESOURCEID",new Long(0));
                 query.setUpdateColumn("ACCOUNTID",new Long(0));
                 PersistenceHandler.persistence.update(query);
             }
         }
        catch(Exception e)
        {
          log.log(Level.FINEST,e.getMessage(),e);
        }
 
 } 
 
    
    /**
     * Resets ACCOUNTID of the audit records of the given account on the given resource.
     *
     * @param  accountName Account Name
     * @param  resourceName Resource Name
     * @exception  Exception
     */
 
     public static void updateUserAuditAccountId(String accountName, String resourceName) throws Exception
     {
        // Zeroes only ACCOUNTID for audit rows that match both the resource name and the account's
        // login name, leaving RESOURCEID untouched.
        try
        {
             String auditTableName = MSPUtil.getAuditTableName();
             Column column = new Column(auditTableName,"RESOURCENAME");
             Column column1 = new Column(auditTableName,"LOGINNAME");
             Criteria crit = new Criteria(column,resourceName,0);
             crit = crit.and(new Criteria(column1,accountName,0));
             DataObject dataObj = PersistenceHandler.getObjects(auditTableName,crit);
             if(dataObj.containsTable(auditTableName)){
                 UpdateQueryImpl query = new UpdateQueryImpl(auditTableName);
                 query.setCriteria(crit);
                 query.setUpdateColumn("ACCOUNTID",new Long(0));
                 PersistenceHandler.persistence.update(query);
             }
         }
        catch(Exception e)
        {
          log.log(Level.FINEST,e.getMessage(),e);
        }
 
 } 
 
    /**
     * To get array list of USERID of the users who share the accounts in accountIds.
     *
     * @param  accountIds 
     * @return     ArrayList contains USERID
     */
 
     public static ArrayList getAccountIdsSharedUserIdList(ArrayList accountIds){
         // Joins the ids with commas ([5, 9] gives '5,9') and uses '0' for an empty list, so the
         // string form receives '0' rather than an empty list. Errors return an empty list.
         ArrayList  accountSharedUsers = new ArrayList();
         try{
		 String accIds = null;
		 int accountIdSize = accountIds.size();
         if(accountIdSize !=0){
			for(int i=0;i<accountIdSize;i++){
				if(i==0){
					accIds = accountIds.get(i)+"";
				}else{
					accIds = accIds + "," + ""+accountIds.get(i);
				}
			}
		}
		if(accIds == null){
			accIds = "0";
		}
          accountSharedUsers = getAccountIdsSharedUserIdList(accIds);
         }catch(Exception exc){
             log.log(Level.FINEST,exc.getMessage(),exc);
         }
         return accountSharedUsers;
    }         

    /**
     * To get array list of USERID of the users who share the accounts in the specified accIds.
     *
     * @param  accIds accId1,accId2,accId3...
     * @return     arraylist The resulting array list
     * @exception  Exception
     */

     public static ArrayList getAccountIdsSharedUserIdList(String accIds) throws Exception{
         // Returns the distinct user ids that can see any of the given accounts. It uses the same
         // three query forms as getAccountIdsSharedUserHash but reads only column 1. A malformed
         // id list or a query error returns what was gathered.
         ArrayList  userList = new ArrayList();         
         ResultSet dataSet = null;
         QueryUtil quObj = new QueryUtil();
         try
         {
             String mspCriteria ="1=1";
             if(MSPUtil.isMSPEnabled)
             {
             	Long orgId = null;
             	orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria =" PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'"; 
               if(PersistenceHandler.isPGSQL)
               {
                mspCriteria =" PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'"; 
               }
            }
            accIds = toIdList(accIds);
            String query = "";
            if(PersistenceHandler.isMSSQL ){
                query = "EXEC dbo.AllGroupPasswordsProc null,'"+PMPUtils.getEnterpriseInfo()+"', 'select USERID,PTRX_RID,PTRX_AID from #GroupPasswords where PTRX_AID IN ("+accIds+") GROUP BY USERID,PTRX_RID,PTRX_AID',null,"+MSPUtil.getOrgIdFromThreadLocal();
           }else if(PersistenceHandler.isPGSQL){
               String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria+" GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
               query = "SELECT \"USERID\",\"PTRX_RID\",\"PTRX_AID\" from AllGroupPasswordsProc ( null , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" )  WHERE \"PTRX_AID\" IN ("+accIds+") GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\" ORDER BY \"PTRX_RID\" ASC";
           }else{
                   ArrayList userIdList = getPmpUserIds();
                   quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdList,"XlsUsersPasswordList",new Long(0)));
                   quObj.doTempTableDeleteOnClose();
                   query = PersistenceHandler.getSQLQueryForCV("XlsUsersPasswordList");
            }
      
         query = query.replaceAll("\\$\\{SCRITERIA\\}", "PTRX_AID IN ("+accIds+")");
         query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
         dataSet = quObj.executeQuery(query);
 
             while (dataSet.next())
             {
                 Long userId= Long.parseLong(String.valueOf(dataSet.getString(1)));
         
                 if(!userList.contains(userId))
                 {
                      userList.add(userId);
                 }
             
             }
         }catch(Exception exc){
             log.log(Level.FINEST,exc.getMessage(),exc);
         }
         finally
         {
             quObj.safeClose(dataSet);
         }
        return userList;
    }
    
    /**
     * Adds each of the shared users that is not yet in notifiedUserId to it.
     *
     * @param  notifiedUserId USERIDs already notified
     * @param  sharedUsers USERIDs to add
     * @return     ArrayList contains USERID, or null on error
     */
    public static ArrayList getNotifiedUserId(ArrayList notifiedUserId,ArrayList sharedUsers) throws Exception{
        // Adds to notifiedUserId, in place, each shared user not already in it, and returns that
        // same list, so the caller's list is modified. A null argument ends in the catch and
        // returns null.
        try{
            int i=0;
            int sharedUsersSize = sharedUsers.size();
            for(i=0;i<sharedUsersSize;i++){
                    if(!notifiedUserId.contains(sharedUsers.get(i))){
                       notifiedUserId.add(sharedUsers.get(i));
                       }
             }
          return notifiedUserId;
        }
        catch(Exception e){
            log.log(Level.FINEST,e.getMessage(),e);
        }
       return null;
    }

    /**
     * Parses each comma-separated piece as a long and rejoins them, so ' 12, 7 ,3' gives '12,7,3'
     * and the text holds only parsed numbers and commas. An empty string splits into one empty
     * piece, which parseLong rejects.
     */
    private static String toIdList(String accIds) {
        StringBuilder ids = new StringBuilder();
        for (String id : accIds.split(",")) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(Long.parseLong(id.trim()));
        }
        return ids.toString();
    }


	/*
	 * Collects the ids of all users who can reach the given account: owners, direct and
	 * user-group shares of the account, its resource and its resource groups, users who
	 * manage criteria groups holding the account, and every super admin.
	 */
	public static ArrayList getAccountSharedUserIds(Long accId) throws Exception {
		// The work runs in stages on one QueryUtil: direct grants, then criteria groups shared
		// with the account, then expansion through those groups, then the super admins.
		// accountManageSharedUserId marks users whose grant lets them manage: 'complete' or owner
		// outside optimized mode, owner only inside it. accId is a Long, so concatenating it puts
		// only its digits into the SQL.
		ArrayList accountSharedUserId = new ArrayList();
		ArrayList accountManageSharedUserId = new ArrayList();
		try{ 
			boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();

			// superAdminUsers is appended to the result at the end. superAddminOwnerList holds
			// super admins owning the account's resource, and a non-empty list turns on the
			// widening step further down.
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(true);
			ArrayList superAddminOwnerList = PMPReportUtils.getSuperAdminOwnerList(accId.toString());

			// Nine unioned sources: the resource owner, account shares to users and user groups,
			// resource shares to users and user groups, resource-group shares to users and user
			// groups, and the owners of those resource groups as 'complete'. The outer GROUP BY
			// makes each user and level pair distinct.
			String query="select USERID,ACCESSLEVEL from (" +
					"(" +
					"select AaaLogin.USER_ID as USERID,'owned' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_AccountUser.SHAREDUSERID as USERID , Ptrx_AccountUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_UserGroupMembers.USERID as USERID , Ptrx_AccountUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID where Ptrx_AccountUserGroup.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_ResGrpUser.SHAREDUSERID as USERID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
					"UNION " +
					"(select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+")" +
					") as Ptrx_SharedUsers GROUP BY USERID,ACCESSLEVEL";
			// MSSQL and PGSQL use UNION ALL; duplicates are then removed by the same outer GROUP
			// BY.
			if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
				query ="select USERID,ACCESSLEVEL "+
						" from (" +
						"(select AaaLogin.USER_ID as USERID,'owned' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID where Ptrx_AccountUserGroup.ACCOUNTID="+accId+") " +
						"UNION ALL  " +
						"(select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_ResGrpUser.SHAREDUSERID as USERID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+") " +
						"UNION ALL " +
						"(select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID="+accId+")" +
						") as Ptrx_SharedUsers " +
						"GROUP BY USERID,ACCESSLEVEL";
			}
			QueryUtil quObj = new QueryUtil();
			ResultSet ds = null;
			try{
				ds = quObj.executeQuery(query);
				while(ds.next()){
					Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
					String accessType = String.valueOf(ds.getString(2));

					// A user reached through several grants is added once, while each grant still
					// gets its own manage test below.
					if(!accountSharedUserId.contains(userId)){
						accountSharedUserId.add(userId);
					}
					if(!isOpt){
						if((accessType.equals("complete")||accessType.equals("owned"))&&(!accountManageSharedUserId.contains(userId))){
							accountManageSharedUserId.add(userId);
						}
					}else{
						if((accessType.equals("owned"))&&(!accountManageSharedUserId.contains(userId))){
							accountManageSharedUserId.add(userId);
						}
					}
				}

				// Criteria groups shared with the account are collected into an id list that
				// starts with '0', so the IN clauses below stay valid when none are found; groups
				// 4 and 9 give '0,4,9'.
				ArrayList criteriaGroupId = PMPUtils.getCriteriaGroupID();

				ArrayList accountsCriteriaGrpId = new ArrayList();
				String accountsCriteriaGrpIds="0";

				int criteriaGroupIdSize=criteriaGroupId.size();
				for (int i=0;i<criteriaGroupIdSize;i++){
					if(PMPUtils.isCriteriaGroupShared(accId,(Long)criteriaGroupId.get(i))){
						if(!accountsCriteriaGrpId.contains(criteriaGroupId.get(i))){
							accountsCriteriaGrpId.add(criteriaGroupId.get(i));
							accountsCriteriaGrpIds+=","+criteriaGroupId.get(i);
						}
					}
				}

				// For those groups, the query returns users and user-group members with 'complete'
				// access, plus the group owners, as user and group pairs.
				query = "select USERID,GROUPID from (" +
						"( select SHAREDUSERID as USERID,Ptrx_ResGrpUser.GROUPID as GROUPID from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') " +
						"UNION " +
						"(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) " +
						"UNION " +
						"(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+")))" +
						" as Ptrx_SharedUser GROUP BY USERID,GROUPID";

				if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
					query = "select USERID,GROUPID from (" +
							"( select SHAREDUSERID as USERID,Ptrx_ResGrpUser.GROUPID as GROUPID from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') " +
							"UNION ALL " +
							"(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) " +
							"UNION ALL " +
							"(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+")))" +
							" as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				}
				// The previous result set is closed before the next executeQuery on the same
				// QueryUtil.
				quObj.safeCloseRSOnly(ds);
				ds = quObj.executeQuery(query);
				Hashtable manageUserIdHash = new Hashtable();
				ArrayList sharedGroupId = new ArrayList();
				int n=0;
				int manUserSuperAdminCount = 0;
				while(ds.next()){
					Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
					Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));
					String hashKey1 = ("USERID"+n);
					String hashKey2 = ("GROUPID"+n);
					boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
					if(isSuperAdmin)
					{
						manUserSuperAdminCount++;
					}
					// Pairs are stored as USERID{n} and GROUPID{n}, so the loops below run to
					// size/2; three pairs make a table of six entries.
					manageUserIdHash.put(hashKey1, userId);
					manageUserIdHash.put(hashKey2, groupId);
					n++;
				}

				int manageUserIdHashSize = manageUserIdHash.size();
				int superAddminOwnerListSize = superAddminOwnerList.size();

				int count=0;
				for (int j = 0;j<manageUserIdHashSize/2;j++){
					String hashKey1 = ("USERID"+j);
					String hashKey2 = ("GROUPID"+j);
					Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
					Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);

					// When a super admin owns the account's resource, or a super admin is among
					// the pairs, every pair user is added both as a user with access and as a
					// managing user.
					if((superAddminOwnerListSize>0)||(manUserSuperAdminCount>0)){
						if(!accountSharedUserId.contains(manageUsr)){
							accountSharedUserId.add(manageUsr);
						}
						if(!accountManageSharedUserId.contains(manageUsr)){
							accountManageSharedUserId.add(manageUsr);
						}
					}

					// Groups with a managing user among their pairs become shared groups, and
					// count records that at least one was found.
					if(accountManageSharedUserId.contains(manageUsr)){
						count++;
						if(!sharedGroupId.contains(manageGrpId)){
							sharedGroupId.add(manageGrpId);
						}
					}
				}

				ArrayList sharedUserId = new ArrayList(); 
				for (int j = 0;j<manageUserIdHashSize/2;j++){
					String hashKey1 = ("USERID"+j);
					String hashKey2 = ("GROUPID"+j);
					Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
					Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
					// Users in a shared group who already have access to the account are
					// collected, and the third pass then adds the other groups of those users.
					if((sharedGroupId.contains(manageGrpId))&&(accountSharedUserId.contains(manageUsr))){
						if(!sharedUserId.contains(manageUsr)){
							sharedUserId.add(manageUsr);
						}
					}
				}
				for (int j = 0;j<manageUserIdHashSize/2;j++){
					String hashKey1 = ("USERID"+j);
					String hashKey2 = ("GROUPID"+j);
					Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
					Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
					if(sharedUserId.contains(manageUsr)){
						count++;
						if(!sharedGroupId.contains(manageGrpId)){
							sharedGroupId.add(manageGrpId);
						}
					}
				}
				quObj.safeCloseRSOnly(ds);
				// Criteria groups owned by a super admin are added to the shared groups as well.
				query = "select USERID,GROUPID from (select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+"))" +
						" as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				ds = quObj.executeQuery(query);
				while(ds.next()){
					Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
					Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));
					if(superAdminUsers.contains(userId)){
						count++;
						sharedGroupId.add(groupId);
					}
				}
				// The id list again starts with '0', so the IN clauses below stay valid even
				// though count guards them.
				int sharedGroupIdSize = sharedGroupId.size();
				String sharedGroupIds = "0";
				for (int i=0;i<sharedGroupIdSize;i++){
					sharedGroupIds+=","+sharedGroupId.get(i);
				}
				// When at least one shared group was found, every user shared on those groups, and
				// every group owner, gains access to the account.
				if(count!=0){
					query="select USERID from (" +
							"( select SHAREDUSERID as USERID from Ptrx_ResGrpUser where GROUPID in ("+sharedGroupIds+")) " +
							"UNION " +
							"(select Ptrx_UserGroupMembers.USERID as USERID " +
							" from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) " +
							"UNION " +
							"(select USERID from Ptrx_ResourceGroup where GROUPID IN ("+sharedGroupIds+")))" +
							"as Ptrx_SharedUser GROUP BY USERID";
					if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
						query = "select USERID from (" +
								"( select SHAREDUSERID as USERID from Ptrx_ResGrpUser where GROUPID in ("+sharedGroupIds+")) " +
								"UNION ALL " +
								"(select Ptrx_UserGroupMembers.USERID as USERID " +
								" from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) " +
								"UNION ALL " +
								"(select USERID from Ptrx_ResourceGroup where GROUPID IN ("+sharedGroupIds+")))" +
								"as Ptrx_SharedUser GROUP BY USERID";
					}
					ds = quObj.executeQuery(query);
					while(ds.next()){
						Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
						if(!accountSharedUserId.contains(userId)){
							accountSharedUserId.add(userId);
						}
					}
				}
				// Super admins are appended last, after the direct and group-derived users.
				int superAdminUsersSize = superAdminUsers.size();
				for (int l=0;l<superAdminUsersSize;l++){
					Long userId = (Long)superAdminUsers.get(l);
					if(!accountSharedUserId.contains(userId)){
						accountSharedUserId.add(userId);
					}
				}
			} catch( Exception ex){
				log.log(Level.FINEST, ex.getMessage(), ex);
				return accountSharedUserId;
			} finally {
				quObj.safeClose(ds);
			}
			return accountSharedUserId;
		} catch( Exception e){
			return accountSharedUserId;
		}
	}

    public static Hashtable getAccountSharedUserIdsWithAccess(Long accId) throws Exception {
        Hashtable accountSharedUserIdHash = new Hashtable();
        ArrayList accountManageSharedUserId = new ArrayList();
        try {

            boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();

            ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(true);

            ArrayList superAddminOwnerList = getSuperAdminOwnerList(accId.toString());

            String query = "select USERID,ACCESSTYPE,ACCESSLEVEL from ("
                    + "(select AaaLogin.USER_ID as USERID,'owned' as ACCESSTYPE,'created' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID "
                    + "inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE as "
                    + "ACCESSTYPE,'account' as ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE as "
                    + "ACCESSTYPE ,'account' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on "
                    + "Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID where "
                    + "Ptrx_AccountUserGroup.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE as "
                    + "ACCESSTYPE,'resource' as ACCESSLEVEL from Ptrx_ResourceUser inner join "
                    + " Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE as "
                    + "ACCESSTYPE ,'resource' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on "
                    + "Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join "
                    + "Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_ResGrpUser.SHAREDUSERID as USERID, Ptrx_ResGrpUser.ACCESSTYPE "
                    + "as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on "
                    + "Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account "
                    + "on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE,'resgroup' as ACCESSLEVEL "
                    + "from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on "
                    + "Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join "
                    + "Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join "
                    + "Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSTYPE,'resgroup' as ACCESSLEVEL " 
                    + "from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on "
                    + "Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join "
                    + "Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUserGroup "
                    + "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join "
                    + "Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + ") as Ptrx_SharedUsers GROUP BY USERID,ACCESSTYPE,ACCESSLEVEL";

            QueryUtil quObj = new QueryUtil();
            ResultSet ds = null;

            int m = 0;
            try {
                ds = quObj.executeQuery(query);
                while (ds.next()) {
                    Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                    String accessType = String.valueOf(ds.getString(2));
                    String accessLevel = String.valueOf(ds.getString(3));

                    String KEY1 = "USERID" + m;
                    String KEY2 = "ACCTYPE" + m;
                    String KEY3 = "ACCLEVEL" + m;

                    accountSharedUserIdHash.put(KEY1, userId);
                    accountSharedUserIdHash.put(KEY2, accessType);
                    accountSharedUserIdHash.put(KEY3, accessLevel);

                    if (!isOpt) {
                        if ((accessType.equals("complete") || accessType.equals("owned")) && !accountManageSharedUserId.contains(userId)) {
                            accountManageSharedUserId.add(userId);
                        }
                    } else {
                        if (accessType.equals("owned") && !accountManageSharedUserId.contains(userId)) {
                            accountManageSharedUserId.add(userId);
                        }
                    }
                    m++;
                }
                ArrayList criteriaGroupId = PMPUtils.getCriteriaGroupID();
                ArrayList accountsCriteriaGrpId = new ArrayList();
                String accountsCriteriaGrpIds = "0";
                int criteriaGroupIdSize = criteriaGroupId.size();
                for (int i = 0; i < criteriaGroupIdSize; i++) {
                    if (PMPUtils.isCriteriaGroupShared(accId, (Long) criteriaGroupId.get(i)) && !accountsCriteriaGrpId.contains(criteriaGroupId.get(i))) {
                        accountsCriteriaGrpId.add(criteriaGroupId.get(i));
                        accountsCriteriaGrpIds = accountsCriteriaGrpIds + "," + criteriaGroupId.get(i);
                    }
                }
                quObj.safeCloseRSOnly(ds);
                query = "select USERID,GROUPID from "
                        + "(( select SHAREDUSERID as USERID,GROUPID from Ptrx_ResGrpUser where GROUPID in (" + accountsCriteriaGrpIds + ") and ACCESSTYPE='complete') "
                        + "UNION (select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID from Ptrx_UserGroupMembers "
                        + "inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
                        + "where Ptrx_ResGrpUserGroup.GROUPID in (" + accountsCriteriaGrpIds + ") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' )"
                        + " UNION (select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN (" + accountsCriteriaGrpIds + ")))"
                        + " as Ptrx_SharedUser GROUP BY USERID,GROUPID";

                ds = quObj.executeQuery(query);
                Hashtable manageUserIdHash = new Hashtable();
                ArrayList sharedGroupId = new ArrayList();
                int n1 = 0;
                int manUserSuperAdminCount = 0;
                while (ds.next()) {
                    Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                    Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));

                    String hashKey1 = "USERID" + n1;
                    String hashKey2 = "GROUPID" + n1;
                    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
                    if (isSuperAdmin) {
                        manUserSuperAdminCount++;
                    }
                    manageUserIdHash.put(hashKey1, userId);
                    manageUserIdHash.put(hashKey2, groupId);
                    n1++;
                }
                //UserId Present in Criteria group is Present in Manage UserList Or if any one is Superadmin. We Set as Manage UserList
                int manageUserIdHashSize = manageUserIdHash.size();
                int superAddminOwnerListSize = superAddminOwnerList.size();

                int count = 0;
                for (int j = 0; (j < manageUserIdHashSize / 2); j++) {

                    String hashKey1 = "USERID" + j;
                    String hashKey2 = "GROUPID" + j;
                    Long manageUsr = (Long) manageUserIdHash.get(hashKey1);
                    Long manageGrpId = (Long) manageUserIdHash.get(hashKey2);

                    if (superAddminOwnerListSize > 0 || manUserSuperAdminCount > 0) {
                        String KEY1 = "USERID" + m;
                        String KEY2 = "ACCTYPE" + m;
                        String KEY3 = "ACCLEVEL" + m;

                        accountSharedUserIdHash.put(KEY1, manageUsr);
                        accountSharedUserIdHash.put(KEY2, "complete");
                        accountSharedUserIdHash.put(KEY3, "resgroup");
                        m++;
                    }

                    if (accountManageSharedUserId.contains(manageUserIdHash.get(hashKey1))) {
                        count++;
                        if (!sharedGroupId.contains(manageGrpId)) {
                            sharedGroupId.add(manageGrpId);
                        }
                    }
                }

                ArrayList sharedUserId = new ArrayList();

                for (int j = 0; (j < manageUserIdHashSize / 2); j++) {

                    String hashKey1 = "USERID" + j;
                    String hashKey2 = "GROUPID" + j;
                    Long manageUsr = (Long) manageUserIdHash.get(hashKey1);
                    Long manageGrpId = (Long) manageUserIdHash.get(hashKey2);
                    if (sharedGroupId.contains(manageGrpId) && accountSharedUserIdHash.containsValue(manageUsr) && !sharedUserId.contains(manageUsr)) {
                        sharedUserId.add(manageUsr);
                    }
                }

                for (int j = 0; (j < manageUserIdHashSize / 2); j++) {

                    String hashKey1 = "USERID" + j;
                    String hashKey2 = "GROUPID" + j;
                    Long manageUsr = (Long) manageUserIdHash.get(hashKey1);
                    Long manageGrpId = (Long) manageUserIdHash.get(hashKey2);
                    if (sharedUserId.contains(manageUsr)) {
                        count++;
                        if (!sharedGroupId.contains(manageGrpId)) {
                            sharedGroupId.add(manageGrpId);
                        }
                    }
                }
                quObj.safeCloseRSOnly(ds);
                query = "select USERID,GROUPID from (select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN (" + accountsCriteriaGrpIds + ")) as Ptrx_SharedUser GROUP BY USERID,GROUPID";
                ds = quObj.executeQuery(query);
                while (ds.next()) {
                    Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                    Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));
                    if (superAdminUsers.contains(userId)) {
                        count++;
                        sharedGroupId.add(groupId);
                    }
                }
                int sharedGroupIdSize = sharedGroupId.size();
                String sharedGroupIds = "0";
                for (int i = 0; i < sharedGroupIdSize; i++) {
                    sharedGroupIds = sharedGroupIds + "," + sharedGroupId.get(i);
                }
                if (!(count == 0)) {
                    quObj.safeCloseRSOnly(ds);
                    query = "select USERID,ACCESSTYPE from "
                            + "(( select SHAREDUSERID as USERID,ACCESSTYPE from Ptrx_ResGrpUser where GROUPID in ("+sharedGroupIds+") )"
                            + " UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE as ACCESSTYPE  from Ptrx_UserGroupMembers "
                            + "inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
                            + "where Ptrx_ResGrpUserGroup.GROUPID in (" + sharedGroupIds + ") )"
                            + " UNION (select USERID,'complete' as ACCESSTYPE from Ptrx_ResourceGroup where GROUPID IN ("+sharedGroupIds+")) )"
                            + "as Ptrx_SharedUser GROUP BY USERID,ACCESSTYPE";

                    ds = quObj.executeQuery(query);
                    while (ds.next()) {
                        Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                        String accessType = String.valueOf(ds.getString(2));
                        String KEY1 = "USERID" + m;
                        String KEY2 = "ACCTYPE" + m;
                        String KEY3 = "ACCLEVEL" + m;
                        accountSharedUserIdHash.put(KEY1, userId);
                        accountSharedUserIdHash.put(KEY2, accessType);
                        accountSharedUserIdHash.put(KEY3, "resgroup");
                        m++;
                    }
                }
                int superAdminUsersSize = superAdminUsers.size();
                for (int l = 0; l < superAdminUsersSize; l++) {
                    Long userId = (Long) superAdminUsers.get(l);
                    String KEY1 = "USERID" + m;
                    String KEY2 = "ACCTYPE" + m;
                    String KEY3 = "ACCLEVEL" + m;
                    accountSharedUserIdHash.put(KEY1, userId);
                    accountSharedUserIdHash.put(KEY2, "complete");
                    accountSharedUserIdHash.put(KEY3, "superadmin");
                    m++;
                }
            } catch (Exception ex) {
                log.log(Level.FINEST, ex.getMessage(), ex);
            } finally {
                quObj.safeClose(ds);
            }
            return accountSharedUserIdHash;
        } catch (Exception e) {
            return accountSharedUserIdHash;
        }
    }

    
    
    public static Hashtable getAccessBasedSharedUsersHash(Hashtable sharedUsersHash) throws Exception {
        Hashtable accessBasedSharedUsers = new Hashtable();
        try {
            String viewUsers = "";
            String viewModifyUsers = "";
            String manageUsers = "";

            Hashtable accessBasedSharedUsrList = getAccessBasedSharedUsersList(sharedUsersHash);
            ArrayList completeUsers = (ArrayList) accessBasedSharedUsrList.get("MANAGEUSERS");
            ArrayList readOnlyUsers = (ArrayList) accessBasedSharedUsrList.get("VIEWUSERS");
            ArrayList readWriteUsers = (ArrayList) accessBasedSharedUsrList.get("VIEWMODIFYUSERS");

            int readOnlyUsersSize = readOnlyUsers.size();
            for (int i = 0; i < readOnlyUsersSize; i++) {
                String usrFullName = PMPUtils.getUserAuditName((Long) readOnlyUsers.get(i));
                if (i == 0) {
                    viewUsers = viewUsers + usrFullName;
                } else {
                    viewUsers = viewUsers + " , " + usrFullName;
                }
            }
            int readWriteUsersSize = readWriteUsers.size();
            for (int i = 0; i < readWriteUsersSize; i++) {
                String usrFullName = PMPUtils.getUserAuditName((Long) readWriteUsers.get(i));
                if (i == 0) {
                    viewModifyUsers = viewModifyUsers + usrFullName;
                } else {
                    viewModifyUsers = viewModifyUsers + " , " + usrFullName;
                }
            }

            int completeUsersSize = completeUsers.size();
            for (int i = 0; i < completeUsersSize; i++) {
                String usrFullName = PMPUtils.getUserAuditName((Long) completeUsers.get(i));
                if (i == 0) {
                    manageUsers = manageUsers + usrFullName;
                } else {
                    manageUsers = manageUsers + " , " + usrFullName;
                }
            }
            if (readWriteUsersSize == 0) {
                viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
            }
            if (readOnlyUsersSize == 0) {
                viewUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
            }
            if (completeUsersSize == 0) {
                manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
            }

            accessBasedSharedUsers.put("MANAGEUSERS", manageUsers);
            accessBasedSharedUsers.put("VIEWUSERS", viewUsers);
            accessBasedSharedUsers.put("VIEWMODIFYUSERS", viewModifyUsers);
            accessBasedSharedUsers.put("MANAGEUSERSSIZE", completeUsersSize);
            accessBasedSharedUsers.put("VIEWUSERSSIZE", readOnlyUsersSize);
            accessBasedSharedUsers.put("VIEWMODIFYUSERSSIZE", readWriteUsersSize);

        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return accessBasedSharedUsers;
    }	

	public static java.util.Hashtable getAccountSharedUserIdsWithAccess(java.util.ArrayList accIdsArr) throws Exception
		{
		Hashtable accountSharedUserIdHash= new Hashtable();
		ArrayList accountManageSharedUserId=new ArrayList();
		try{

			boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(true);

			int accIdsArrSize = accIdsArr.size();
			String accId="0";
			for(int i=0;i<accIdsArrSize;i++)
			{
				 accId=accId+","+accIdsArr.get(i);
			}
			ArrayList superAddminOwnerList= getSuperAdminOwnerList(accId);

			//Get Distinct Shared UserId For Accounts
			String query="select USERID,ACCESSTYPE,ACCESSLEVEL from ("+
						 "(select AaaLogin.USER_ID as USERID,'owned' as ACCESSTYPE,'created' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE as ACCESSTYPE,'account' as ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE as ACCESSTYPE,'account' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID where Ptrx_AccountUserGroup.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE as ACCESSTYPE,'resource' as ACCESSLEVEL from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE as ACCESSTYPE,'resource' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION "+
						 "(select Ptrx_ResGrpUser.SHAREDUSERID as USERID, Ptrx_ResGrpUser.ACCESSTYPE as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION " +
						 "(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION " +
						 "(select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+")) "+
						 "UNION " +
						 "(select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN ("+accId+"))"+
						 ")"+
						 " as Ptrx_SharedUsers GROUP BY USERID,ACCESSTYPE,ACCESSLEVEL";
			QueryUtil quObj=new QueryUtil();
			ResultSet ds=null;
			int m=0;
			try{
				ds=quObj.executeQuery(query);
				while(ds.next()){

					Long userId=Long.parseLong(String.valueOf(ds.getString(1)));
					String accessType=String.valueOf(ds.getString(2));
					String accessLevel=String.valueOf(ds.getString(3));
					String KEY1 = "USERID"+m;
					String KEY2 = "ACCTYPE"+m;
					String KEY3 = "ACCLEVEL"+m;
					accountSharedUserIdHash.put(KEY1,userId);
					accountSharedUserIdHash.put(KEY2,accessType);
					accountSharedUserIdHash.put(KEY3,accessLevel);

					if(!isOpt){
						if ((accessType.equals("complete") || accessType.equals("owned")) && !accountManageSharedUserId.contains(userId)) {
							accountManageSharedUserId.add(userId);
						}
					}
					else{
						if (accessType.equals("owned") && !accountManageSharedUserId.contains(userId)) {
							accountManageSharedUserId.add(userId);
						}
					}
					m++;
				}

				ArrayList criteriaGroupId=PMPUtils.getCriteriaGroupID();
				ArrayList accountsCriteriaGrpId = new ArrayList();
				String accountsCriteriaGrpIds ="0";

				int criteriaGroupIdSize = criteriaGroupId.size();

				for(int i=0;i<criteriaGroupIdSize;i++)
				{
					for(int j=0; j<accIdsArrSize;j++)
					{
						if(PMPUtils.isCriteriaGroupShared((Long) accIdsArr.get(j),(Long) criteriaGroupId.get(i)))
						{
							if (!accountsCriteriaGrpId.contains(criteriaGroupId.get(i))) 
							{
								accountsCriteriaGrpId.add(criteriaGroupId.get(i));
                                				accountsCriteriaGrpIds=accountsCriteriaGrpIds+","+criteriaGroupId.get(i);
							}
						}
					}
				}
				quObj.safeCloseRSOnly(ds);

				//Get SharedUserIds with groupid for Shared group
				query="select USERID,GROUPID from (( " +
					"select SHAREDUSERID as USERID,GROUPID from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') " +
					"UNION " +
					"(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) " +
					"UNION " +
					"(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+"))" +
					") as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				ds=quObj.executeQuery(query);

				Hashtable manageUserIdHash= new Hashtable();//stores the manage users and the ids of their corresponding groups
				ArrayList sharedGroupId=new ArrayList();
				int n=0;
				int manUserSuperAdminCount=0;
				while(ds.next()){
					Long userId=Long.parseLong(String.valueOf(ds.getString(1)));
					Long groupId=Long.parseLong(String.valueOf(ds.getString(2)));
					String hashKey1="USERID"+n;
					String hashKey2="GROUPID"+n;

					boolean isSuperAdmin=ResourceUtils.isSuperAdmin(userId.longValue());
					if(isSuperAdmin){
						manUserSuperAdminCount++;
					}
					manageUserIdHash.put(hashKey1,userId);
					manageUserIdHash.put(hashKey2,groupId);
					n++;
				}

				int manageUserIdHashSize = manageUserIdHash.size();
				int superAddminOwnerListSize=superAddminOwnerList.size();


				//Get Distinct GroupId from userIds
				int count=0;
				for(int j=0;j<(manageUserIdHashSize/2);j++)
				{
					String hashKey1="USERID"+j;
					String hashKey2="GROUPID"+j;
					Long manageUsr=(Long) manageUserIdHash.get(hashKey1);
					Long manageGrpId=(Long) manageUserIdHash.get(hashKey2);

					if(superAddminOwnerListSize > 0 || manUserSuperAdminCount > 0){
						String KEY1 = "USERID"+m;
						String KEY2 = "ACCTYPE"+m;
						String KEY3 = "ACCLEVEL"+m;
						accountSharedUserIdHash.put(KEY1,manageUsr);
						accountSharedUserIdHash.put(KEY2,"complete");
						accountSharedUserIdHash.put(KEY3,"resgroup");
						m++;
					}


					if(accountManageSharedUserId.contains(manageUserIdHash.get(hashKey1)))
					{
						count++;
						if(sharedGroupId.contains(manageGrpId)==false)
						{
							sharedGroupId.add(manageGrpId);
						}
					}
				}


				//Exact match
				ArrayList sharedUserId = new ArrayList();
				for(int j=0;j<(manageUserIdHashSize/2);j++){
					String hashKey1="USERID"+j;
					String hashKey2="GROUPID"+j;
					Long manageUsr=(Long) manageUserIdHash.get(hashKey1);
					Long manageGrpId=(Long) manageUserIdHash.get(hashKey2);
					if(sharedGroupId.contains(manageGrpId)&&accountSharedUserIdHash.containsValue(manageUsr)&&sharedUserId.contains(manageUsr)==false){
						sharedUserId.add(manageUsr);
						}
				}


				for(int j=0;j<manageUserIdHashSize/2;j++)
				{
					String hashKey1="USERID"+j;
					String hashKey2="GROUPID"+j;
					Long manageUsr=(Long) manageUserIdHash.get(hashKey1);
					Long manageGrpId =(Long) manageUserIdHash.get(hashKey2);
					if(sharedUserId.contains(manageUsr))
					{
						count++;
						if(sharedGroupId.contains(manageGrpId)==false)
						{
							sharedGroupId.add(manageGrpId);
						}
					}
				}

				quObj.safeCloseRSOnly(ds);
				//Add the shared criteria groups owned by super admins
				query="select USERID,GROUPID from (select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+")) as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				ds=quObj.executeQuery(query);

				while(ds.next()){

					Long userId=Long.parseLong(String.valueOf(ds.getString(1)));
					Long groupId=Long.parseLong(String.valueOf(ds.getString(2)));
					if(superAdminUsers.contains(userId))
					{
						count++;
						sharedGroupId.add(groupId);
					}
				}

				int sharedGroupIdSize=sharedGroupId.size();
				//String to accept the primary group id of the Criteria Group
				String sharedGroupIds="0";
				for(int i=0;i<sharedGroupIdSize;i++)
				{
					sharedGroupIds=sharedGroupIds+","+sharedGroupId.get(i);
				}

				if(count!=0){
					quObj.safeCloseRSOnly(ds);
					query="select USERID,ACCESSTYPE from (( select SHAREDUSERID as USERID,ACCESSTYPE from Ptrx_ResGrpUser where GROUPID in ("+sharedGroupIds+") ) UNION " +
						"(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE as ACCESSTYPE  from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) " +
						"UNION (select USERID,'complete' as ACCESSTYPE from Ptrx_ResourceGroup where GROUPID IN ("+sharedGroupIds+"))"+
						")as Ptrx_SharedUser GROUP BY USERID,ACCESSTYPE";
					ds=quObj.executeQuery(query);

					while(ds.next()){
						Long userId=Long.parseLong(String.valueOf(ds.getString(1)));
						String accessType=String.valueOf(ds.getString(2));
						String KEY1 = "USERID"+m;
						String KEY2 = "ACCTYPE"+m;
						String KEY3 = "ACCLEVEL"+m;
						accountSharedUserIdHash.put(KEY1,userId);
						accountSharedUserIdHash.put(KEY2,accessType);
						accountSharedUserIdHash.put(KEY3,"resgroup");
						m++;
					}
				}
				int superAdminUsersSize = superAdminUsers.size();
				for(int l=0;l<superAdminUsersSize;l++){
					Long userId = (Long) superAdminUsers.get(l);
					String KEY1 = "USERID"+m;
					String KEY2 = "ACCTYPE"+m;
					String KEY3 = "ACCLEVEL"+m;
					accountSharedUserIdHash.put(KEY1,userId);
					accountSharedUserIdHash.put(KEY2,"complete");
					accountSharedUserIdHash.put(KEY3,"superadmin");
					m++;
				}
			}
			catch(Exception ex)
			{
				log.log(Level.FINEST, ex.getMessage(), ex);
				return accountSharedUserIdHash;
			}
			finally{
				quObj.safeClose(ds);
			}
			return accountSharedUserIdHash;
		}
		catch(Exception e){
			return accountSharedUserIdHash;
		}
	}

	/**
	 * @description Get the ids of users who have privileges to access AccountIds
	 * @return ArrayList - The Ids of users who can access the accounts of AccountIds
	*/
	public static ArrayList getAccountSharedUserIds(ArrayList accIdsArr) throws Exception {
		ArrayList accountSharedUserId = new ArrayList();
		ArrayList accountManageSharedUserId = new ArrayList();
		try {
			boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(true);
			int accIdsArrSize = accIdsArr.size();
			String accId = "0";
			for(int i=0; i<accIdsArrSize; i++) {
				accId = accId+","+accIdsArr.get(i);
			}
			ArrayList superAddminOwnerList = getSuperAdminOwnerList(accId);
			String query ="select USERID,ACCESSLEVEL from ((select AaaLogin.USER_ID as USERID,"
					+ "'owned' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID "
					+ "inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
					+ "UNION (select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_AccountUser "
					+ "where Ptrx_AccountUser.ACCOUNTID IN (" + accId + ")) UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE AS ACCESSLEVEL "
					+ "from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID "
					+ "where Ptrx_AccountUserGroup.ACCOUNTID IN (" + accId + ")) UNION (select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE AS ACCESSLEVEL "
					+ "from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
					+ "UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers "
					+ "inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "
					+ "inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID "
					+ "where Ptrx_Account.ACCOUNTID IN (" + accId + ")) UNION (select Ptrx_ResGrpUser.SHAREDUSERID as USERID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSLEVEL "
					+ "from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
					+ "inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
					+ "UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join "
					+ "Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers "
					+ "on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID "
					+ "where Ptrx_Account.ACCOUNTID IN (" + accId + ")) UNION (select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSLEVEL from "
					+ "Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
					+ "inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
					+ "UNION (select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSLEVEL "
					+ "from Ptrx_ResGrpUserGroup inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
					+ "inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + "))) "
					+ "as Ptrx_SharedUsers GROUP BY USERID,ACCESSLEVEL";
			
			if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
				query="select USERID,ACCESSLEVEL from ((select AaaLogin.USER_ID as USERID,"
						+ "'owned' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID "
						+ "inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all "
						+ "(select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID IN (" + accId + ")) union all "
						+ "(select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE AS ACCESSLEVEL from Ptrx_UserGroupMembers "
						+ "inner join Ptrx_AccountUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID "
						+ "where Ptrx_AccountUserGroup.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE "
						+ "AS ACCESSLEVEL from Ptrx_ResourceUser inner join  Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID "
						+ "where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE "
						+ "AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "
						+ "inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) "
						+ "union all (select Ptrx_ResGrpUser.SHAREDUSERID as USERID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSLEVEL from Ptrx_ResGrpUser inner join "
						+ "Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID="
						+ "Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE "
						+ "AS ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
						+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID="
						+ "Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUser "
						+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID="
						+ "Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + ")) union all (select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSLEVEL from Ptrx_ResGrpUserGroup "
						+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID="
						+ "Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID IN (" + accId + "))) as Ptrx_SharedUsers GROUP BY USERID,ACCESSLEVEL";
			}
			
			QueryUtil quObj = new QueryUtil();
			ResultSet ds = null;
			try{
				ds = quObj.executeQuery(query);
				while (ds.next()) {
			  	  Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
			  	  String accessType = String.valueOf(ds.getString(2)); 
			  	  if (!accountSharedUserId.contains(userId))
      				accountSharedUserId.add(userId);
			  	  if (!isOpt) {
			  		  if (accessType.equals("complete") || accessType.equals("owned")) {
			  			  if (!accountManageSharedUserId.contains(userId))
			  				  accountManageSharedUserId.add(userId);
			  		  }
			  	  }
			  	  else {
			  		  if (accessType.equals("owned")) { 
			  			  if (!accountManageSharedUserId.contains(userId))
			  				accountManageSharedUserId.add(userId);
				  	  }
			  	  }
			    }
				
				ArrayList criteriaGroupId = PMPUtils.getCriteriaGroupID();
				ArrayList accountsCriteriaGrpId = new ArrayList();
				String accountsCriteriaGrpIds="0";
				int criteriaGroupIdSize = criteriaGroupId.size();
				for(int i=0; i< criteriaGroupIdSize; i++) {
					for(int j=0; j<accIdsArrSize ; j++) {
						if(PMPUtils.isCriteriaGroupShared((Long)accIdsArr.get(j),(Long)criteriaGroupId.get(i)) && !accountsCriteriaGrpId.contains(criteriaGroupId.get(i))) {
							accountsCriteriaGrpId.add(criteriaGroupId.get(i));
							accountsCriteriaGrpIds = accountsCriteriaGrpIds + "," +criteriaGroupId.get(i);
						}
					}
				}
				query = "select USERID,GROUPID from (( select SHAREDUSERID as USERID,Ptrx_ResGrpUser.GROUPID as GROUPID"
						+ " from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') UNION "
						+ "(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID"
						+ " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"
						+ " where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) UNION "
						+ "(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+"))) as Ptrx_SharedUser GROUP BY USERID,GROUPID";

				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
					query = "select USERID,GROUPID from (( select SHAREDUSERID as USERID,Ptrx_ResGrpUser.GROUPID as GROUPID"
							+ " from Ptrx_ResGrpUser where GROUPID in ("+accountsCriteriaGrpIds+") and ACCESSTYPE='complete') UNION ALL "
							+ "(select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID"
							+ " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"
							+ " where Ptrx_ResGrpUserGroup.GROUPID in ("+accountsCriteriaGrpIds+") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ) UNION ALL "
							+ "(select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN ("+accountsCriteriaGrpIds+"))) as Ptrx_SharedUser GROUP BY USERID,GROUPID";
				}
				quObj.safeCloseRSOnly(ds);
				ds = quObj.executeQuery(query);
				Hashtable manageUserIdHash = new Hashtable();

				ArrayList sharedGroupId = new ArrayList();
				int n =0,manUserSuperAdminCount=0;
				while (ds.next()) {
				   Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
				   Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));  
				   String hashKey1 = "USERID"+n;
				   String hashKey2 = "GROUPID"+n;
				   boolean isSuperAdmin  = ResourceUtils.isSuperAdmin(userId);
				  	if(isSuperAdmin)
				  	manUserSuperAdminCount=manUserSuperAdminCount+1;

					manageUserIdHash.put(hashKey1,userId);
					manageUserIdHash.put(hashKey2,groupId);
				    n=n+1;
				}
				int count=0;
			    int manageUserIdHashSize = manageUserIdHash.size();
			    int superAddminOwnerListSize = superAddminOwnerList.size();
			    for(int j=0; j< manageUserIdHashSize/2; j++){
				   String hashKey1 = "USERID"+j;
				   String hashKey2 = "GROUPID"+j;
				   Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
				   Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
				   if(superAddminOwnerListSize >0 || manUserSuperAdminCount > 0){ 
					   if(!accountSharedUserId.contains(manageUsr))
						   accountSharedUserId.add(manageUsr);
					   if(!accountManageSharedUserId.contains(manageUsr))
					  	   accountManageSharedUserId.add(manageUsr);
				}
			    if(accountManageSharedUserId.contains(manageUsr)){
				 	   count+=1;
					    if(!sharedGroupId.contains(manageGrpId)) {
					  	 	sharedGroupId.add(manageGrpId);
					}
				 }
			}
			 ArrayList sharedUserId = new ArrayList();
			  
			 for(int j=0; j< manageUserIdHashSize/2; j++){
				   String hashKey1 = "USERID"+j;
				   String hashKey2 = "GROUPID"+j;
				   Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
				   Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
				   if(sharedGroupId.contains(manageGrpId)){
					   if(accountSharedUserId.contains(manageUsr) ){
					   		if(!sharedUserId.contains(manageUsr)){
					   	 		sharedUserId.add(manageUsr);
					   		}
					   }    
				  }
			 }

			 for(int j=0; j< manageUserIdHashSize/2; j++){
			   String hashKey1 = "USERID"+j;
			   String hashKey2 = "GROUPID"+j;
			   Long manageUsr = (Long)manageUserIdHash.get(hashKey1);
			   Long manageGrpId = (Long)manageUserIdHash.get(hashKey2);
			   if(sharedUserId.contains(manageUsr)) {
				   count+=1;
				   if(!sharedGroupId.contains(manageGrpId)) {
				    	sharedGroupId.add(manageGrpId);
				   }
			}       
		}
			quObj.safeCloseRSOnly(ds);
			query = "select USERID,GROUPID from (select USERID,GROUPID from Ptrx_ResourceGroup "
					+ "where GROUPID IN ("+accountsCriteriaGrpIds+")) as Ptrx_SharedUser GROUP BY USERID,GROUPID";
			ds = quObj.executeQuery(query);
			while (ds.next()) {
				Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
				Long groupId = Long.parseLong(String.valueOf(ds.getString(2))); 
				if(superAdminUsers.contains(userId)){
					count+=1;
					sharedGroupId.add(groupId);
				}
		}
			int sharedGroupIdSize = sharedGroupId.size();
		
			String sharedGroupIds="0";

			for(int i=0;i<sharedGroupIdSize; i++){
			   sharedGroupIds = sharedGroupIds+","+sharedGroupId.get(i);
			}
			
			if(count!=0){
				query ="select USERID from (( select SHAREDUSERID as USERID from Ptrx_ResGrpUser where "
					+ "GROUPID in ("+sharedGroupIds+")) UNION (select Ptrx_UserGroupMembers.USERID as USERID "
					+ " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"
					+ " where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) UNION (select USERID from Ptrx_ResourceGroup where GROUPID IN "
					+ "("+sharedGroupIds+")))as Ptrx_SharedUser GROUP BY USERID";
				
				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
					query ="select USERID from (( select SHAREDUSERID as USERID from Ptrx_ResGrpUser where "
							+ "GROUPID in ("+sharedGroupIds+")) UNION ALL (select Ptrx_UserGroupMembers.USERID as USERID "
							+ " from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID"
							+ " where Ptrx_ResGrpUserGroup.GROUPID in ("+sharedGroupIds+") ) UNION ALL (select USERID from Ptrx_ResourceGroup where GROUPID IN "
							+ "("+sharedGroupIds+")))as Ptrx_SharedUser GROUP BY USERID";
			
				quObj.safeCloseRSOnly(ds);
				ds = quObj.executeQuery(query);
				while (ds.next()) {
					Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
					if (!accountSharedUserId.contains(userId))
						accountSharedUserId.add(userId);
				}
			}
			int superAdminUsersSize = superAdminUsers.size();
			for(int l=0; l< superAdminUsersSize; l++){
				Long userId = (Long)superAdminUsers.get(l);
				if(!accountSharedUserId.contains(userId)){
					accountSharedUserId.add(userId);
				}
			}
			}catch (Exception ex) {
				log.log(Level.FINEST,ex.getMessage(),ex);
			}
			finally {
				quObj.safeClose(ds);
			}
		} catch (Exception e) { }
		return accountSharedUserId;
	}
	
	/**
	 * @description Checks if Integrity Check report is enabled or not
	 * @return boolean - Whether the Integrity Check report is enabled or not
	*/
	public static boolean isIntegrityCheckEnabled() throws Exception {
		boolean integCheckStatus = true;
		try{
			Long taskId = getReportIdFromTask("OUTOFSYNCREPORT");
	  		Column column = new Column("Task_Input", "INSTANCE_ID");
	  		Column column2 = new Column("Task_Input", "ADMIN_STATUS");
	  		Criteria crit = new Criteria(column, taskId, 0);
	  		crit = crit.and(new Criteria(column2, new Integer(3), 0));
	  		DataObject dataObj = PersistenceHandler.getObjects("Task_Input", crit);
	  		if (!dataObj.containsTable("Task_Input"))
	  			integCheckStatus = false;
		}catch (Exception e) { log.log(Level.FINEST,e.getMessage(),e);}
		return integCheckStatus;
	}
    
    static {
        PMPReportUtils.log = Logger.getLogger(PMPReportUtils.class.getName());
    }
 
    
    public static void licenseExpNotifyDetails(final boolean isAdmin, final boolean isNotifyEmailIds, final String emailIds) throws Exception {
        try {
            final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
            dataObj.deleteRows("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
            PersistenceHandler.persistence.update(dataObj);
            final DataObject dobj = PersistenceHandler.getNewDO();
            final Row actionRow = new Row("Ptrx_LicenseExpNotifyDetail");
            actionRow.set("ISADMIN", (Object)isAdmin);
            if (isNotifyEmailIds) {
                actionRow.set("MAILIDTONOTIFY", (Object)emailIds);
            }
            else {
                actionRow.set("MAILIDTONOTIFY", (Object)"");
            }
            dobj.addRow(actionRow);
            PersistenceHandler.persistence.update(dobj);
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    public static boolean isNotifiedonLicenseExp(final String userType) throws Exception {
        boolean isNotifyEnabled = true;
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
        if (dataObj.containsTable("Ptrx_LicenseExpNotifyDetail")) {
            if (userType.equals("ADMIN")) {
                final Boolean isAdminNotified = (Boolean)dataObj.getValue("Ptrx_LicenseExpNotifyDetail", "ISADMIN", (Criteria)null);
                if (!isAdminNotified) {
                    isNotifyEnabled = false;
                }
            }
            else {
                final String emailIds = (String)dataObj.getValue("Ptrx_LicenseExpNotifyDetail", "MAILIDTONOTIFY", (Criteria)null);
                if (emailIds == null || emailIds.trim().equals("")) {
                    isNotifyEnabled = false;
                }
            }
        }
        else if (!userType.equals("ADMIN")) {
            isNotifyEnabled = false;
        }
        return isNotifyEnabled;
    }
  
	
	public static void updateLicenseNotifyDetail(final String isNotifiedonLicenseExp, final boolean isNotifyAdmin, final boolean isNotifyEmailIds, final String[] notifyMailIdsArr) throws Exception {
        try {
            final String licenseExpiryNotify = PMPUtils.getGeneralsettingOption("LICENSEEXPIRYNOTIFY");
            boolean isAdminNotified = false;
            boolean isEmailIdsNotified = false;
            String notifyMailIds = null;
            if (notifyMailIdsArr != null && notifyMailIdsArr.length != 0) {
                notifyMailIds = StringUtils.join((Object[])notifyMailIdsArr, ",");
            }
            final String notifiedMailIds = getLicenseNotifiedMailIds();
            if (licenseExpiryNotify.equals("true")) {
                isAdminNotified = isNotifiedonLicenseExp("ADMIN");
                isEmailIdsNotified = isNotifiedonLicenseExp("EMAILIDS");
            }
            if (!isNotifiedonLicenseExp.equals(licenseExpiryNotify)) {
                PMPUtils.generalSetting("LICENSEEXPIRYNOTIFY", isNotifiedonLicenseExp);
            }
            if (isNotifiedonLicenseExp.equals("false")) {
                final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
                dataObj.deleteRows("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
                PersistenceHandler.persistence.update(dataObj);
            }
            else if (isAdminNotified != isNotifyAdmin || isEmailIdsNotified != isNotifyEmailIds || (notifiedMailIds != null && !notifiedMailIds.equals(notifyMailIds))) {
                licenseExpNotifyDetails(isNotifyAdmin, isNotifyEmailIds, notifyMailIds);
            }
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
	
	
    public static String getLicenseNotifiedMailIds() throws Exception {
        String emailIds = null;
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LicenseExpNotifyDetail", (Criteria)null);
        if (dataObj.containsTable("Ptrx_LicenseExpNotifyDetail")) {
            emailIds = (String)dataObj.getValue("Ptrx_LicenseExpNotifyDetail", "MAILIDTONOTIFY", (Criteria)null);
        }
        return emailIds;
    }
    
    public static ArrayList getSuperAdminOwnerList(final String accIds) throws Exception {
        final ArrayList ownerList = new ArrayList();
        ResultSet ds = null;
        final QueryUtil quObj = new QueryUtil();
        try {
            // accIds is placed into the SQL text, so only a plain list of numeric ids is accepted
            if (accIds != null && !accIds.matches("[0-9,\\s]*")) {
                PMPReportUtils.log.log(Level.FINEST, "Invalid account id list");
                return ownerList;
            }
            String query = "select AaaLogin.USER_ID as USERID from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_SuperAdmin on AaaLogin.USER_ID=Ptrx_SuperAdmin.USERID where Ptrx_Account.ACCOUNTID IN (" + accIds + ") and Ptrx_SuperAdmin.ISSUPERADMIN=1";
            if (PersistenceHandler.isPGSQL) {
                query = "select AaaLogin.USER_ID as USERID from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_SuperAdmin on AaaLogin.USER_ID=Ptrx_SuperAdmin.USERID where Ptrx_Account.ACCOUNTID IN (" + accIds + ") and Ptrx_SuperAdmin.ISSUPERADMIN=true";
            }
            ds = quObj.executeQuery(query);
            while (ds.next()) {
                final Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                if (!ownerList.contains(userId)) {
                    ownerList.add(userId);
                }
            }
        }
        catch (Exception exc) {
            PMPReportUtils.log.log(Level.FINEST, exc.getMessage(), exc);
        }
        finally {
            quObj.safeClose(ds);
        }
        return ownerList;
    }
    
    
    public static ArrayList getCriteriaGroupResourceIds(final Long userId, final Long resGrpId) throws Exception {
        PMPReportUtils.log.log(Level.FINEST, "Going to fetch the list of resources for the group : {0}", resGrpId);
        ArrayList resourceIdList = new ArrayList();
        try {
            resourceIdList = PMPNotificationUtils.getCriGrpAccIds(userId, resGrpId, true);
        }
        catch (Exception exc) {
            PMPReportUtils.log.log(Level.FINEST, exc.getMessage(), (Throwable)exc);
        }
        return resourceIdList;
    }

    public static void updateLogLevelStatus() {
    	final String LOGGERTABLE ="Logger";
    	final String LOGGERLOGGER_LEVEL ="LOGGER_LEVEL";
    	try {
			DataObject dataObj = PersistenceHandler.getObjects(LOGGERTABLE, null);
			if(dataObj.containsTable(LOGGERTABLE)) {
                String level = (String)dataObj.getFirstValue(LOGGERTABLE, LOGGERLOGGER_LEVEL);
                if("ALL".equals(level)) {
                	LogLevelController.setLogLevel(level);
					log.log(Level.FINEST,"Successfully updated the log level to ALL");
                }
			}
		}catch(Exception ex) {
			log.log(Level.INFO,ex.getMessage(),ex);	
			log.log(Level.INFO,"Exception occurred while updating the log level during startup :- {0}",ex.getMessage());
		}
    }
    
    public static boolean isAccountOneWayAgent(final Long accId) {
        try {
            DataObject obj = null;
            SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_Resource"));
            final Column col1 = new Column("Ptrx_ResourceAgentPort", "*");
            query.addSelectColumn(col1);
            Join join = new Join("Ptrx_Resource", "Ptrx_ResourceAgentPort", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
            query.addJoin(join);
            join = new Join("Ptrx_Resource", "Ptrx_Account", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
            query.addJoin(join);
            Criteria cr = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), (Object)accId, 0);
            query.setCriteria(cr);
            obj = PersistenceHandler.persistence.get(query);
            boolean isoneway = false;
            if (obj.containsTable("Ptrx_ResourceAgentPort")) {
                final Row rw = obj.getRow("Ptrx_ResourceAgentPort");
                isoneway = (Boolean)rw.get("ISONEWAYAGENT");
            }
            return isoneway;
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }
    
    public static boolean isScheduleAgentAccountVerified(final Long agentScheduleId) {
        try {
            DataObject obj = null;
            SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_PMPAgentScheduleStatus"));
            final Column col1 = new Column("Ptrx_PMPAgentScheduleStatus", "*");
            query.addSelectColumn(col1);
            Criteria cr = new Criteria(new Column("Ptrx_PMPAgentScheduleStatus", "AGENT_SCHEDULE_ID"), (Object)agentScheduleId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_PMPAgentScheduleStatus", "SCHEDULE_STATUS"), (Object)"NOTCHECKED", 0));
            query.setCriteria(cr);
            obj = PersistenceHandler.persistence.get(query);
            boolean isVerified = true;
            if (obj.containsTable("Ptrx_PMPAgentScheduleStatus")) {
                isVerified = false;
            }
            return isVerified;
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }
    
    public static boolean isScheduleAvailableForTask(final String schName) throws Exception {
        boolean isScheduleAvailable = false;
        final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
        if (schObj.containsTable("Schedule")) {
            Row row = schObj.getFirstRow("Schedule");
            final Long schId = (Long)row.get("SCHEDULE_ID");
            row = PersistenceHandler.getValueFromTable("Task_Input", "SCHEDULE_ID", (Object)schId, null);
            if (row != null) {
                final Timestamp temp = (Timestamp)row.get("SCHEDULE_TIME");
                if (temp != null) {
                    isScheduleAvailable = true;
                }
            }
        }
        return isScheduleAvailable;
    }
    
    public static void setResourceGroupIntegrityCheck(final Long groupId) throws Exception {
        try {
            final boolean isScheduleAvailable = isScheduleAvailableForTask("RESGRPINTEGRITYCHECK_" + groupId);
            if (!isScheduleAvailable) {
                DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", "RESGRPINTEGRITYCHECK_" + groupId);
                if (dataObj.containsTable("Schedule")) {
                    final Row row = dataObj.getFirstRow("Schedule");
                    dataObj.deleteRow(row);
                    PersistenceHandler.update(dataObj);
                }
                final String groupName = PMPUtils.getGroupName(groupId);
                final ScheduleUtil util = new ScheduleUtil();
                final ScheduleContext shC = util.constructScheduleContext();
                final String schName = "RESGRPINTEGRITYCHECK_" + groupId;
                shC.setScheduleName(schName);
                shC.setWorkFlowName("ResourceGroupDemandCheckFlow");
                util.setScheduleContext(shC);
                final DataObject taskDo = util.getAuditTask();
                util.startSchedule(taskDo);
                final String loginUser = AuthUtil.getUserCredential().getLoginName();
                final Long loginUserId = PersistenceHandler.getUserId(loginUser);
                final Long instanceId = AuditUtils.getInstanceId(taskDo);
                String modGroupName = groupName;
                AuditUtils.addScheduleUserMapping(instanceId, loginUserId, schName);
                final String msg = "jsp.ViewScheduleDetails.ResourceGroupIntegrity_check_for";
                if (groupName.equals("Default Group")) {
                    final Long ownerId = PMPUtils.getGroupOwnerID(groupId);
                    final String ownerName = PMPUtils.getUserAuditName(ownerId);
                    modGroupName = modGroupName + " (" + ownerName + ")";
                }
                ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 105, true, modGroupName, true);
                ViewScheduleDetails.addScheduleGroupMapping(instanceId, groupId);
                final String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                PersistenceHandler.resourceAudit(groupName + I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[0]), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceGroupDemandCheckTriggered, I18NUtil.getMsg("java.reports.IntegrityCheck.Integrity_check_audit_logs"));
            }
        }
        catch (Exception e) {
            PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
	public static ArrayList getPmpResourceGroupIds() throws Exception {
    try {
		  ArrayList al = new ArrayList();
		  final Column col1 = new Column("Ptrx_ResourceGroup", "GROUPID");
          final Column col2 = new Column("Ptrx_ResourceGroup", "GROUPNAME");
		  final Criteria crit = new Criteria(col2, (Object)"Default Group", 1);
          
		  DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup",crit);
		  Iterator it1 = dataObj.getRows("Ptrx_ResourceGroup");
		  while(it1.hasNext()){
				Row rw1 = (Row)it1.next();
				final Long groupId = (Long)rw1.get("GROUPID");
				if (!al.contains(groupId)){
				al.add(groupId);
				}
	    }
			return al;
    }
	
    catch (Exception e) {
		PMPReportUtils.log.log(Level.FINEST, e.getMessage(), e);
		return null;
    }
 }
 
  /**
   * The resource group ids as getPmpResourceGroupIds(); withType gives each as a map of GROUPID and
   * GROUPTYPE (1 static group, 2 criteria group).
   */
  public static ArrayList getPmpResourceGroupIds(boolean withType) throws Exception {
	  ArrayList groupIds = getPmpResourceGroupIds();
	  if (!withType || groupIds == null) {
		  return groupIds;
	  }
	  ArrayList groups = new ArrayList();
	  for (Object groupId : groupIds) {
		  org.json.simple.JSONObject group = new org.json.simple.JSONObject();
		  group.put("GROUPID", groupId);
		  group.put("GROUPTYPE", PersistenceHandler.isCriteriaGroup((Long) groupId) ? 2L : 1L);
		  groups.add(group);
	  }
	  return groups;
  }

  // Returns the account ids that every PMP user can access
  public static ArrayList getAllUserAccessResourceId() throws Exception
 {
	 ArrayList resIdList = new ArrayList();
	 QueryUtil quObj = new QueryUtil();
	 ResultSet dataSet = null;
	 String query = null;
	 String groupBy = null;
	 String optimizedQuery =null;
	 try {
      String mspCriteria = "1=1";
      if(PersistenceHandler.isPGSQL){
          groupBy  =" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\""; 
      } else if(PersistenceHandler.isMSSQL)
                 groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
            else
      groupBy  =" GROUP BY PTRX_RID,PTRX_AID";

      if(MSPUtil.isMSPEnabled)
      {
         Long orgId = null;
         orgId      = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
         HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
         Long[] idRange = orgIdRangeMap.get(orgId);
         Long startId = idRange[0];
         Long endId = idRange[1];
         mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
         if(PersistenceHandler.isPGSQL)
         {
             mspCriteria = "\"PTRX_RID\" BETWEEN "+startId+" AND "+endId+" ";
         }
      }
      ArrayList userIds = PMPReportUtils.getPmpUserIds();
      int userIdSize = userIds.size();
  	HashMap  userAccountMap = new HashMap();
      for(int i=0;i<userIdSize;i++)
  	{
  		Long userId = (Long)userIds.get(i);
           ArrayList accIdList = new ArrayList();
  		optimizedQuery = PasswordHandler.getComputedQuery(userId,false);
  		query= "SELECT PTRX_AID,PTRX_RNAME as 'Resource Name',PTRX_DESC as 'Resource Description',PTRX_LNAME as 'Account Name',PTRX_ATYPE as 'Access Type',PTRX_DEPT as 'Department',PTRX_LOTN as 'Location',PTRX_OSTYPE as 'Resource Type' from ( "+optimizedQuery+" WHERE "+mspCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_ATYPE,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE ORDER BY PTRX_RNAME ASC";
  		if(PersistenceHandler.isPGSQL){
  		query = "SELECT \"PTRX_AID\",\"PTRX_RNAME\" as \"Resource Name\",\"PTRX_DESC\" as \"Resource Description\",\"PTRX_LNAME\" as \"Account Name\", \"PTRX_ATYPE\" as \"Access Type\" , \"PTRX_DEPT\"  ,\"PTRX_LOTN\" as \"Location\",\"PTRX_OSTYPE\" as \"Resource Type\" from ("+optimizedQuery+" WHERE "+mspCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_ATYPE\" , \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";  
  		}
  		dataSet = quObj.executeQuery(query);
              while(dataSet.next()){
               Long accId = Long.parseLong(dataSet.getString(1));
                  if (!accIdList.contains(accId)){
                     accIdList.add(accId);  
                  } 
      	 }
      	userAccountMap.put(userId.toString(),accIdList);
      }  
      ArrayList pmpAccountIds = PMPNotificationUtils.getPmpAccIds();
      int pmpAccountIdsSize = pmpAccountIds.size();
      int hashSize = userAccountMap.size();
      for(int i=0;i<pmpAccountIdsSize;i++){
      Long accId = (Long)pmpAccountIds.get(i); 
       int m = 0;
          Set keySet = userAccountMap.keySet();
          Iterator keyit = keySet.iterator();
          while (keyit.hasNext()) {
              String label = (String) keyit.next();
              ArrayList accArr = (ArrayList)userAccountMap.get(label);
              if (accArr.contains(accId)){
               m++;
              }
          }
          if (m==hashSize){
             resIdList.add(accId);
          }
      }
	 }catch(Exception ex) {
	   return resIdList;
     } finally {
	   quObj.safeClose(dataSet);
     }
	return resIdList;
   }

	public static Hashtable getAccessBasedSharedUsersList(Hashtable sharedUsersHash) throws Exception{
		Hashtable accessBasedSharedUsers = new Hashtable();
		try{
	 		String viewUsers = "";
			String viewModifyUsers = "";
			String manageUsers = "";

			ArrayList accreadOnlyUsers = new ArrayList();
			ArrayList accreadWriteUsers = new ArrayList();
			ArrayList acccompleteUsers = new ArrayList();

			ArrayList resreadOnlyUsers = new ArrayList();
			ArrayList resreadWriteUsers = new ArrayList();
			ArrayList rescompleteUsers = new ArrayList();

			ArrayList resgrpreadOnlyUsers = new ArrayList();
			ArrayList resgrpreadWriteUsers = new ArrayList();
			ArrayList resgrpcompleteUsers = new ArrayList();

			ArrayList superadminUsers = new ArrayList();

			ArrayList readOnlyUsers = new ArrayList();
			ArrayList readWriteUsers = new ArrayList();
			ArrayList completeUsers = new ArrayList();
			ArrayList ownedUsers = new ArrayList();

			int sharedUsersHashSize = sharedUsersHash.size();
			for(int i=0;i<sharedUsersHashSize/3;i++){
				String KEY1 = "USERID"+i; String KEY2 ="ACCTYPE"+i; String KEY3="ACCLEVEL"+i;
				Long usrId = (Long)sharedUsersHash.get(KEY1);
				String accessType = (String)sharedUsersHash.get(KEY2);
				String accessLevel = (String)sharedUsersHash.get(KEY3);
				//logic for shared user list
				if(accessType.equals("readonly")){
					if(accessLevel.equals("account")){
						if(!accreadOnlyUsers.contains(usrId)){
							accreadOnlyUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resource")){
						if(!resreadOnlyUsers.contains(usrId)){
							resreadOnlyUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resgroup")){
						if(!resgrpreadOnlyUsers.contains(usrId)){
							resgrpreadOnlyUsers.add(usrId);
						}
					}
				}
				else if(accessType.equals("readwrite")){
					if(accessLevel.equals("account")){
						if(!accreadWriteUsers.contains(usrId)){
							accreadWriteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resource")){
						if(!resreadWriteUsers.contains(usrId)){
							resreadWriteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resgroup")){
						if(!resgrpreadWriteUsers.contains(usrId)){
							resgrpreadWriteUsers.add(usrId);
						}
					}
				}
				else if(accessType.equals("complete")){
					if(accessLevel.equals("account")){
						if(!acccompleteUsers.contains(usrId)){
							acccompleteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resource")){
						if(!rescompleteUsers.contains(usrId)){
							rescompleteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("resgroup")){
						if(!resgrpcompleteUsers.contains(usrId)){
							resgrpcompleteUsers.add(usrId);
						}
					}
					else if(accessLevel.equals("superadmin")){
						if(!superadminUsers.contains(usrId)){
							superadminUsers.add(usrId);
						}
					}
				}
				else if(accessType.equals("owned")){
					if(!ownedUsers.contains(usrId)){
						ownedUsers.add(usrId);
					}
				}
			}

			//shared user list logic
			completeUsers = PMPNotificationUtils.arrayListAdd(resgrpcompleteUsers, superadminUsers);
			completeUsers = PMPNotificationUtils.arrayListAdd(completeUsers, rescompleteUsers);
			completeUsers = PMPNotificationUtils.arrayListAdd(completeUsers, acccompleteUsers);

			accreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(accreadOnlyUsers,completeUsers);
			resreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,completeUsers);
			resreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,accreadWriteUsers);
			resreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,resreadWriteUsers);
			resgrpreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,completeUsers);
			resgrpreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,accreadWriteUsers);
			resgrpreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,resreadWriteUsers);
			resgrpreadOnlyUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,resgrpreadWriteUsers);

			readOnlyUsers = PMPNotificationUtils.arrayListAdd(accreadOnlyUsers, resreadOnlyUsers);
			readOnlyUsers = PMPNotificationUtils.arrayListAdd(readOnlyUsers, resgrpreadOnlyUsers);

			accreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(accreadWriteUsers,completeUsers);
			accreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(accreadWriteUsers,readOnlyUsers);
			resreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(resreadWriteUsers,completeUsers);
			resreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(resreadWriteUsers,readOnlyUsers);
			resgrpreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadWriteUsers,completeUsers);
			resgrpreadWriteUsers = PMPNotificationUtils.getFilterdArrayList(resgrpreadWriteUsers,readOnlyUsers);

			readWriteUsers = PMPNotificationUtils.arrayListAdd(accreadWriteUsers, resreadWriteUsers);
			readWriteUsers = PMPNotificationUtils.arrayListAdd(readWriteUsers, resgrpreadWriteUsers);

			completeUsers = PMPNotificationUtils.getFilterdArrayList(completeUsers,ownedUsers);
			readWriteUsers = PMPNotificationUtils.getFilterdArrayList(readWriteUsers,ownedUsers);
			readOnlyUsers = PMPNotificationUtils.getFilterdArrayList(readOnlyUsers,ownedUsers);

			readOnlyUsers = SortUtil.sortArrayList(readOnlyUsers);
			readWriteUsers = SortUtil.sortArrayList(readWriteUsers);
			completeUsers = SortUtil.sortArrayList(completeUsers);

			accessBasedSharedUsers.put("MANAGEUSERS", completeUsers);
			accessBasedSharedUsers.put("VIEWUSERS", readOnlyUsers);
			accessBasedSharedUsers.put("VIEWMODIFYUSERS", readWriteUsers);
			return accessBasedSharedUsers;
		}
		catch(Exception e){
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return accessBasedSharedUsers;
	}

	/**
	* This method returns the list of resource details as hashtable
	* Has the resId, resName, resource Descrption, resource type and Resource ower
	*/
	public static Hashtable getAllResourceDetails(){
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet rs = null;
		try{
			Hashtable resultHash = new Hashtable();
			String key1 = "resId";
			String key2 = "resDesc";
			String key3 = "resName";
			String key4 = "resType";
			String key5 = "resOwner";
                        String mspCriteria = " 1=1 ";
                        if(MSPUtil.isMSPEnabled) {
                            Long orgId = null;
                            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                            HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                            Long[] idRange = orgIdRangeMap.get(orgId);
                            Long startId = idRange[0];
                            Long endId = idRange[1];
                            // Set mspCriteria if MSP mode
                            mspCriteria = " Ptrx_Resource.RESOURCEID BETWEEN " + startId + " AND " + endId + " ";
                        }
			String key = PMPUtils.getEnterpriseInfo();
			String query = "Ptrx_Resource, Ptrx_ResourceSystem, Ptrx_ResourceSystemMembers, "
				+ "Ptrx_Owner, AaaLogin where "+mspCriteria+" and "
				+ "Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
				+ "and Ptrx_ResourceSystem.OSID = Ptrx_ResourceSystemMembers.OSID "
				+ "and Ptrx_Resource.RESOURCEID = Ptrx_Owner.RESOURCEID "
				+"and Ptrx_Owner.USERID = AaaLogin.USER_ID ";
			if(PersistenceHandler.isMSSQL)
			{
				query = "Select Ptrx_Resource.RESOURCEID, Ptrx_Resource.RESOURCEDESC, "
					+ "CAST(convert(NVARCHAR(4000), decryptbykeyautocert(cert_id(?), NULL, "
					+ "Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)), "
					+ "Ptrx_ResourceSystem.OPERATINGSYSTEM, AaaLogin.NAME from " + query
					+ " ORDER BY CAST(convert(NVARCHAR(4000), decryptbykeyautocert(cert_id(?), NULL, "
					+ "Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) ASC;";
			}
			else if(PersistenceHandler.isPGSQL)
			{
				 query = "Select Ptrx_Resource.RESOURCEID, Ptrx_Resource.RESOURCEDESC, "
					 + "decryptschar(Ptrx_Resource.RESOURCENAME,?), "
					 + "Ptrx_ResourceSystem.OPERATINGSYSTEM, AaaLogin.NAME from " + query
					 + " ORDER BY decryptschar(Ptrx_Resource.RESOURCENAME,?) ASC;";
			}
			else
			{
				 query = "Select Ptrx_Resource.RESOURCEID, Ptrx_Resource.RESOURCEDESC, "
					 + "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,?), "
					 + "Ptrx_ResourceSystem.OPERATINGSYSTEM, AaaLogin.NAME from " + query
					 + " ORDER BY AES_DECRYPT(Ptrx_Resource.RESOURCENAME,?) ASC;";
			}
			params.add(key);
			params.add(key);
			rs = quObj.executeQuery(query, params);
			int i=0;
			while(rs.next()){
					resultHash.put(key1+i,rs.getString(1));
					resultHash.put(key2+i,rs.getString(2));
					resultHash.put(key3+i,QueryUtil.getStringValueOfBinaryStream(rs.getBinaryStream(3)));//resource Name
					resultHash.put(key4+i,rs.getString(4));
					resultHash.put(key5+i,rs.getString(5));
					i++;
				}
				return resultHash;
		}
		catch(Exception e){
			log.log(Level.INFO,"Exception Occured at PMPReportUtils.getAllResourceDetails : "+e.getMessage());
			log.log(Level.FINEST,"Exception Occured at PMPReportUtils.getAllResourceDetails : "+e.getMessage(),e);
		}
		finally{
			quObj.safeClose(rs);
		}
		return null;
	}

	/**
	* This method is used to get the MultiMap of account details
	* Resource id as key, a Hashtable as value containing the account id, account name,
	* last accessed time and last modify time.
	*
	*/
	public static MultiMap getAllAccountDetails(){
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet rs = null;
		try{
			MultiMap map = new MultiHashMap();
			String key1 = "accId";
			String key2 = "accName";
			String key3 = "lastAccessed";
			String key4 = "lastModified";
                        String mspCriteria = " 1=1 ";
                        if(MSPUtil.isMSPEnabled) {
                            Long orgId = null;
                            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                            HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                            Long[] idRange = orgIdRangeMap.get(orgId);
                            Long startId = idRange[0];
                            Long endId = idRange[1];
                            // Set mspCriteria if MSP mode
                            mspCriteria = " Ptrx_Account.ACCOUNTID BETWEEN " + startId + " AND " + endId + " ";
                        }
			String key = PMPUtils.getEnterpriseInfo();
			String query = " Ptrx_Account left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID = Ptrx_AccessedTime.ACCOUNTID "
					+"left join Ptrx_PasswordHistory on Ptrx_Account.ACCOUNTID = Ptrx_PasswordHistory.ACCOUNTID where "+mspCriteria+" group by Ptrx_Account.ACCOUNTID";
			if(PersistenceHandler.isMSSQL)
			{
					query = "Select Ptrx_Account.RESOURCEID, Ptrx_Account.ACCOUNTID, CAST(convert(NVARCHAR(4000), decryptbykeyautocert(cert_id(?), NULL, Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000))"
					+ ", max(Ptrx_AccessedTime.TIMESTAMP), max(Ptrx_PasswordHistory.TIMESTAMP) from " + query
					+ ", Ptrx_Account.RESOURCEID, Ptrx_Account.LOGINNAME ORDER BY CAST(convert(NVARCHAR(4000), decryptbykeyautocert(cert_id(?), NULL, "
					+ "Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) ASC;";
			}
			else if(PersistenceHandler.isPGSQL)
			{
					query = "Select Ptrx_Account.RESOURCEID, Ptrx_Account.ACCOUNTID, decryptschar(Ptrx_Account.LOGINNAME,?)"
					+ ", max(Ptrx_AccessedTime.TIMESTAMP), max(Ptrx_PasswordHistory.TIMESTAMP) from " + query
					+ " ORDER BY  decryptschar(Ptrx_Account.LOGINNAME,?) ASC;";
			}
			else
			{
					query = "Select Ptrx_Account.RESOURCEID, Ptrx_Account.ACCOUNTID, AES_DECRYPT(Ptrx_Account.LOGINNAME,?)"
					+ ", max(Ptrx_AccessedTime.TIMESTAMP), max(Ptrx_PasswordHistory.TIMESTAMP) from " + query
					+ " ORDER BY AES_DECRYPT(Ptrx_Account.LOGINNAME,?) ASC;";
			}
			params.add(key);
			params.add(key);
			rs = quObj.executeQuery(query, params);
			int i = 0;
			while(rs.next()){
					Hashtable resultHash = new Hashtable();
					String temp = "";
					resultHash.put(key1,rs.getString(2));
					resultHash.put(key2,QueryUtil.getStringValueOfBinaryStream(rs.getBinaryStream(3)));//account name
					Timestamp st =  rs.getTimestamp(4);
					if(st != null){
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						temp = dateFormat.format(st);
					}
					else{
						temp = "N/A";
					}
					resultHash.put(key3,temp);
					st =  rs.getTimestamp(5);
					if(st != null){
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						temp = dateFormat.format(st);
					}
					else{
						temp = "N/A";
					}
					resultHash.put(key4,temp);
					map.put(new Long(rs.getString(1)),resultHash);
					i++;
				}
				return map;
		}
		catch(Exception e){
			log.log(Level.INFO,"Exception Occured at PMPReportUtils.getAllAccountDetails : "+e.getMessage());
			log.log(Level.FINEST,"Exception Occured at PMPReportUtils.getAllAccountDetails : "+e.getMessage(),e);
		}
		finally{
			quObj.safeClose(rs);
		}
		return null;
	}

	public static ArrayList<Long> getAllAccountIds() throws Exception{

		ArrayList<Long> accountIds = new ArrayList<Long>();

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
		queryImpl.addSelectColumn(new Column("Ptrx_Account","ACCOUNTID"));

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
		if(dObj.containsTable("Ptrx_Account")){
			Iterator it =	dObj.getRows("Ptrx_Account") ;
			while(it.hasNext()){
				Row r = (Row)it.next();
				accountIds.add((Long) r.get("ACCOUNTID"));
			}
		}
		return accountIds;
	}

	public static HashMap getPassActivityDetails(String operationType, ArrayList<Long> accIds) throws Exception{

		HashMap resultHash = new HashMap();
		int size = accIds.size();
		//Initiailize accountIds count in resultHash
		for(int i=0; i< size; i++) {
			resultHash.put(accIds.get(i),0);
		}

		try{
			operationType = '*'+operationType+'*';
			int count=0;
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col1 = new Column(auditTableName,"AUDITID");
			col1 = col1.count();
			Column col2 = new Column(auditTableName,"ACCOUNTID");
			ArrayList colList = new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			Criteria criteria = null;
			criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"),
					operationType, 2);
		if(operationType.equals('*'+I18NUtil.getMsg("java.ReportUtil.Password_Changed")+'*')){
			criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"),
			'*'+I18NUtil.getMsg("java.ResourceUtils.Certificate_Changed")+'*', 2);
		}
		if(operationType.equals('*'+I18NUtil.getMsg("java.PMPUtils.Password_Retrieved")+'*')){
			criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"),
			'*'+I18NUtil.getMsg("java.AuditConstants.File_Retrieved")+'*', 2);
			criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"),
			'*'+I18NUtil.getMsg("java.AuditConstants.License_Retrieved")+'*', 2);
			criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"),
			'*'+I18NUtil.getMsg("java.AuditConstants.Key_Retrieved")+'*', 2);
		}
		criteria = criteria.and(new Column(auditTableName,
			"ACCOUNTID"), accIds.toArray(new Long[0]), 8);
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			// Grouping by Account ID
			groupList.add(new Column(auditTableName, "ACCOUNTID"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);

			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			Hashtable opDateHash = new Hashtable();
			int i = 0;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while(ds.next()) {
					count = Integer.parseInt(String.valueOf(ds.getString(1)));
					resultHash.put(new Long(ds.getString(2)),count);
				}
			}catch(Exception ex){
				log.log(Level.INFO,ex.getMessage());
				log.log(Level.FINEST,ex.getMessage(),ex);
			}finally{
				if(ds!=null) {
					ds.close();
				}
				if(conn!=null) {
					conn.close();
				}
			}
			return resultHash;
		}
		catch(Exception e){
			return null;
		}
	}

	/** The reset details as the Properties that the reset handlers read (null values left out). */
	private static Properties toResetProperties(Map<?, ?> details) {
		Properties props = new Properties();
		for (Map.Entry<?, ?> e : details.entrySet()) {
			if (e.getKey() != null && e.getValue() != null) props.put(e.getKey(), e.getValue());
		}
		return props;
	}
}
