/*
 * Schedules a periodic re-import for each AD group row passed in. For each group,
 * addScheduleDetails first clears the existing schedule through deleteSchedule. When an occurrence
 * and a start date are given, it then builds a ScheduleContext, starts it through ScheduleUtil and
 * finds the new task instance by its name. It records the instance-to-group mapping and the sync
 * settings in one update. deleteSchedule reads the mapping rows to learn which instances to
 * unschedule before it deletes those rows, so that order must hold. The schedule name carries the
 * group ID, which keeps at most one schedule per group.
 */
package com.adventnet.passtrix.domainaccounts;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The scheduled re-import of the accounts of a discovered AD group: the schedule runs the
 * DomainAccountSchedule task (DomainAccountScheduleTask), PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING ties its
 * instance to the group and PTRX_DOMAINACCOUNT_SYNCDETAILS keeps the occurrence the settings page shows.
 */
public class DomainAccountSchedule {

    /**
     * Workflow name given to every schedule context this class builds.
     */
    public static final String WORKFLOW_NAME = "DomainAccountSchedule";

    /** Replaces the schedule of each group of groupObj by the one of scheduleDetails (none when it has no occurrence). */
    public static void addScheduleDetails(long domainId, String domainName, DataObject groupObj, HashMap scheduleDetails, String userName, String ipAddress) throws Exception {
        // A null object or one without group rows does nothing at all, so no existing schedule is
        // removed either.
        if (groupObj == null || !groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
            return;
        }
        Iterator<Row> groups = groupObj.getRows("PTRX_DOMAINACCOUNT_GROUPS");
        while (groups.hasNext()) {
            Row group = groups.next();
            Long groupId = group.getLong("GROUPID");
            Long resourceId = group.getLong("RESOURCEID");
            // Removal comes first for every group, so a call whose scheduleDetails lack an
            // occurrence or a start date only clears the group's existing schedules.
            deleteSchedule(groupId);
            String occurrence = scheduleDetails == null ? null : (String) scheduleDetails.get("occurrence");
            Date start = scheduleDetails == null ? null : (Date) scheduleDetails.get("startingDateTime");
            if (occurrence == null || start == null) {
                continue;
            }
            ScheduleContext schC = new ScheduleContext();
            // One name per group, e.g. group 5 gives DOMAIN_ACCOUNT_SCHEDULE_5; getTaskInstanceId
            // later finds the instance by this exact name.
            String scheduleName = "DOMAIN_ACCOUNT_SCHEDULE_" + groupId;
            schC.setScheduleName(scheduleName);
            schC.setWorkFlowName(WORKFLOW_NAME);
            schC.setStartTimeH((String) scheduleDetails.get("startingHours"));
            schC.setStartTimeM((String) scheduleDetails.get("startingMinutes"));
            // Start date as two-digit month, two-digit day and four-digit year, used by the Daily
            // and Once types; Monthly uses dayOfMonth and gets no start date here.
            String startDate = new SimpleDateFormat("MM/dd/yyyy").format(start);
            int order;
            // Only the DAYS and MONTHLY values are matched; any other occurrence string is
            // scheduled as Once. order is the value stored in OCCURENCE for the settings page.
            if (DiscoverDomainAccounts.Occurrence.DAYS.value.equals(occurrence)) {
                order = DiscoverDomainAccounts.Occurrence.DAYS.order;
                schC.setScheduleType("Daily");
                schC.setDailyStartDate(startDate);
                schC.setHourlyInterval((String) scheduleDetails.get("intervalDays"));
            } else if (DiscoverDomainAccounts.Occurrence.MONTHLY.value.equals(occurrence)) {
                order = DiscoverDomainAccounts.Occurrence.MONTHLY.order;
                schC.setScheduleType("Monthly");
                schC.setDayOfMonth((String) scheduleDetails.get("dayOfMonth"));
            } else {
                order = DiscoverDomainAccounts.Occurrence.ONCE.order;
                schC.setScheduleType("Once");
                schC.setOnceStartDate(startDate);
            }
            ScheduleUtil util = new ScheduleUtil();
            util.setScheduleContext(schC);
            util.startSchedule(util.getTaskInputDataObject());
            // Looked up only after startSchedule, because the instance exists only once the
            // schedule has been started.
            Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
            Long userId = PersistenceHandler.getUserId(userName);
            AuditUtils.addScheduleUserMapping(instanceId, userId, scheduleName);
            ViewScheduleDetails.addScheduleDisplayName(instanceId, "Domain Account Discovery (" + group.getString("GROUPNAME") + ")", 209, false);

            // The mapping row and the sync row go into one data object and are written by a single
            // update call.
            DataObject dobj = PersistenceHandler.getNewDO();
            Row mapping = new Row("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING");
            mapping.set("INSTANCEID", instanceId);
            mapping.set("GROUPID", groupId);
            mapping.set("RESOURCEID", resourceId);
            dobj.addRow(mapping);
            Row sync = new Row("PTRX_DOMAINACCOUNT_SYNCDETAILS");
            sync.set("GROUPID", groupId);
            sync.set("OCCURENCE", order);
            sync.set("START_TIME", new Timestamp(start.getTime()));
            Object interval = scheduleDetails.get("intervalDays");
            // intervalDays and dayOfMonth arrive as strings and are stored as integers; an absent
            // key stores null, and a non-numeric value throws NumberFormatException.
            sync.set("INTERVAL_DAYS", interval == null ? null : Integer.valueOf((String) interval));
            Object dayOfMonth = scheduleDetails.get("dayOfMonth");
            sync.set("DAY_OF_MONTH", dayOfMonth == null ? null : Integer.valueOf((String) dayOfMonth));
            dobj.addRow(sync);
            PersistenceHandler.update(dobj);
            PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), "N/A", userName, ipAddress, AuditConstants.userscheduleCreated, AuditConstants.userscheduleCreated);
        }
    }

    /** Removes the group's schedule instances, their mapping and its sync details. */
    public static void deleteSchedule(Long groupId) throws Exception {
        // Loads every mapping row of the group; each holds the INSTANCEID of a schedule started by
        // addScheduleDetails.
        DataObject mappings = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", new Criteria(new Column("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", "GROUPID"), groupId, 0));
        if (mappings.containsTable("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING")) {
            Iterator<Row> rows = mappings.getRows("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING");
            while (rows.hasNext()) {
                // Each instance is unscheduled by its ID passed as text.
                new ScheduleUtil().deleteSchedule(String.valueOf(rows.next().get("INSTANCEID")));
            }
        }
        // The rows are deleted only after their instance IDs were read and unscheduled; deleting
        // them first would lose the IDs needed to unschedule.
        PersistenceHandler.delete(new Criteria(new Column("PTRX_DOMAINACCOUNT_SCHEDULE_MAPPING", "GROUPID"), groupId, 0));
        PersistenceHandler.delete(new Criteria(new Column("PTRX_DOMAINACCOUNT_SYNCDETAILS", "GROUPID"), groupId, 0));
    }
}
