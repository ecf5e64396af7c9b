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

public class PMPReportUtils {

    private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());


    /**
     * Returns login names first, then organization users not already listed, with duplicates
     * dropped. Any exception is logged and null is returned, so callers must handle null.
     */
    public static ArrayList getPmpUserNames() throws Exception {
        try {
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
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                // Reads the organization from the current thread, so this must run on a thread
                // where that value has been set.
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                //Getting all organization Accessable users Details...
                ArrayList orgManagerUsers = OrganizationUtil.getOrganizationAccessableUsers(orgId, false);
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
     * Same order and duplicate rule as getPmpUserNames, but collects Long ids. Returns null on any
     * exception.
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
     * Returns one map with the keys USRNAME, ROLE, FNAME, MAILID and CREATEDTIME. It is empty when
     * the query matches no rows and null only if the outer block fails.
     */
    public static Hashtable getPMPUserDetails(Long userId) throws Exception {
        try {
            QueryUtil queryUtil = new QueryUtil();
            ResultSet dataSet = null;
            Hashtable hash = new Hashtable();
            try {
                String query = PersistenceHandler.getSQLQueryForCV("UserDetailsList");
                query = query.replaceAll("\\$\\{USERID\\}", userId.toString());
                // The SCRITERIA placeholder becomes "1=1", so the user id is the only filter on
                // the stored query.
                query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                dataSet = queryUtil.executeQuery(query);
                // Set once before the loop, so CREATEDTIME keeps this value only if no row sets a
                // formatted time.
                String time = I18N.getMsg("java.AddAccountAction.NA", new Object[0]);
                while (dataSet.next()) {
                    // String.valueOf turns a null column into the text "null", never a null map
                    // value.
                    String userName = String.valueOf(dataSet.getString(1));
                    String role = String.valueOf(dataSet.getString(2));
                    String fullName = String.valueOf(dataSet.getString(3));
                    String mailId = String.valueOf(dataSet.getString(6));
                    Long createdTime = dataSet.getLong(5);
                    if (createdTime != null) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                        Timestamp timestamp = new Timestamp(createdTime.longValue());
                        time = dateFormat.format(timestamp);

                    }

                    String keyUserName = "USRNAME";
                    String keyRole = "ROLE";
                    String keyFullName = "FNAME";
                    String keyMailId = "MAILID";
                    String keyCreatedTime = "CREATEDTIME";

                    // Each row overwrites the same keys, so when several rows match, the map holds
                    // the last row's values.
                    hash.put(keyUserName, userName);
                    hash.put(keyRole, role);
                    hash.put(keyFullName, fullName);
                    hash.put(keyMailId, mailId);
                    hash.put(keyCreatedTime, time);
                }

            } catch (Exception exc) {
                log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                queryUtil.safeClose(dataSet);
            }
            return hash;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Creates each report schedule only if one is not already present, so repeated calls do not
     * duplicate them. The report key is set even when nothing new was scheduled.
     */
    public static void addPMPReportWorkFlowSchedules() throws Exception {
        boolean isOutOfSyncScheduled = isReportScheduled("OUTOFSYNCREPORT");
        boolean isExpirtReportScheduled = isReportScheduled("EXPIRYREPORT");
        ScheduleUtil scheduleUtil = new ScheduleUtil();
        ScheduleContext scheduleContext = scheduleUtil.constructScheduleContextReport();
        String schName = null;
        Long instanceId = -1L;
        String msg = null;

        // The out-of-sync schedule also depends on the edition feature check, while the expiry
        // schedule does not.
        if (!isOutOfSyncScheduled && FeatureEditionMapper.featureEnabled((byte) 28)) {
            // The instance id is looked up by this name after starting, so the name must be set on
            // the shared context before startSchedule.
            schName = "Report_" + System.currentTimeMillis();
            scheduleContext.setScheduleName(schName);
            scheduleContext.setWorkFlowName("PMPReportWorkFlow");
            scheduleUtil.setScheduleContext(scheduleContext);
            scheduleUtil.startSchedule(scheduleUtil.getPMPReportTaskInput("OUTOFSYNCREPORT"));
            instanceId = ScheduleUtil.getTaskInstanceId(schName);
            msg = "jsp.ViewScheduleDetails.Password_out_of_sync_check";
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 12, true);
        }

        if (!isExpirtReportScheduled) {
            // The same context object is reused, so its name and workflow are set again before the
            // second start.
            schName = "Report_" + System.currentTimeMillis();
            scheduleContext.setScheduleName(schName);
            scheduleContext.setWorkFlowName("PMPReportWorkFlow");
            scheduleUtil.setScheduleContext(scheduleContext);
            scheduleUtil.startSchedule(scheduleUtil.getPMPReportTaskInput("EXPIRYREPORT"));
            instanceId = ScheduleUtil.getTaskInstanceId(schName);
            msg = "jsp.ViewScheduleDetails.Password_expiry_check";
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 13, true);
        }
        PersistenceHandler.setPMPReportKey("1234");
    }

    /**
     * Only the first row matching actionType is collected. Its schedule is deleted first, then the
     * task rows are removed using the same id criteria.
     */
    public static void deletePmpReportTaskSchedules(String actionType) throws Exception {
        ArrayList<Long> reportIds = new ArrayList();
        ScheduleUtil schUtil = new ScheduleUtil();

        Criteria cr = new Criteria(new Column("Ptrx_PMPReportTask", "TASKREPORT_TYPE"), actionType, 2);
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_PMPReportTask", cr);
        if (dObj.containsTable("Ptrx_PMPReportTask")) {
            Row r = dObj.getFirstRow("Ptrx_PMPReportTask");
            Long instanceId = (Long) r.get("TASKREPORT_ID");
            reportIds.add(instanceId);

        }

        cr = new Criteria(new Column("Ptrx_PMPReportTask", "TASKREPORT_ID"), reportIds.toArray(new Long[0]), 8);
        dObj = PersistenceHandler.getObjects("Ptrx_PMPReportTask", cr);
        if (dObj.containsTable("Ptrx_PMPReportTask")) {
            Iterator<Row> it = dObj.getRows("Ptrx_PMPReportTask");
            while (it.hasNext()) {
                Row r = it.next();
                Long instanceId = (Long) r.get("TASKREPORT_ID");
                schUtil.deleteSchedule(Long.toString(instanceId));
            }
        }

        PersistenceHandler.delete(cr);

    }

    /**
     * Updates REPORT_FORMAT when a row for reportType exists and inserts one otherwise. Errors are
     * logged and not rethrown.
     */
    public static void addReportFormatType(String reportType, String reportFormat) throws Exception {
        try {
            Column column = new Column("Ptrx_MailReportFormat", "REPORT_TYPE");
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
     * Falls back to "pdf" when no row matches or the query fails. If several rows match, the last
     * one read wins.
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
}
