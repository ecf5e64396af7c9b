/*
 * Creates, rebuilds and records scheduled resource discovery jobs from a map of request
 * parameters. addDiscoveryScheduleDetails stores a discovery task with its import criteria and
 * returns the task ID. createSchedule builds a schedule context for a task ID, starts it, maps the
 * resulting instance to its owner, gives it a display name and writes an audit entry.
 * updateScheduleDetails resolves the task behind an existing instance, deletes that schedule,
 * recreates it through createSchedule, then rewrites criteria and notification settings. All
 * methods are static, and the class holds no state besides its logger.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryScheduleClientUtil {

    private static Logger logger = Logger.getLogger(DiscoveryScheduleClientUtil.class.getName());

    /**
     * Returns a two-element array {result, message}. The result is "success" with an empty
     * message, or "failure" with a past-time message when a one-time start is not in the future.
     * Any exception yields a result other than "success" and a localized message. discoveryType 4,
     * 3 and 2 select Linux, VMware and SNMP naming; any other value leaves the prefix empty.
     */
    public static String[] createSchedule(HashMap<String, Object> paramValues, Long schTaskId, String schName, boolean isScheduleEdit, int discoveryType) throws Exception {
        Long scheduleOwnerId = (Long) paramValues.get("scheduleOwnerId");
        String ipAddress = (String) paramValues.get("ipAddress");
        String user = (String) paramValues.get("user");
        ScheduleUtil util = new ScheduleUtil();
        ScheduleContext shC = null;
        String savedSchName = "";
        // For example, type 3 with name "Nightly" and task 42 gives
        // "VMWARE_DISCOVERY_(Nightly)_42". With any other type the stored name is just "42". The
        // instance ID is later looked up by this exact name.
        if (discoveryType == 4) {
            savedSchName = "LINUX_DISCOVERY_(" + schName + ")_";
        } else if (discoveryType == 3) {
            savedSchName = "VMWARE_DISCOVERY_(" + schName + ")_";
        } else if (discoveryType == 2) {
            savedSchName = "SNMP_DISCOVERY_(" + schName + ")_";
        }
        savedSchName = savedSchName + schTaskId;
        String message = "";
        String result = "";
        try {
            String startMin = (String) paramValues.get("startTimeM");
            String startHr = (String) paramValues.get("startTimeH");
            String sch_Type = (String) paramValues.get("scheduleType");
            // Only "Once" schedules get this check. The date and "HH:MM" time are converted to
            // milliseconds and compared with now. A start equal to or earlier than now (compareTo
            // >= 0) returns before anything is created.
            if ("Once".equals(sch_Type)) {
                String tdate = (String) paramValues.get("onceStartDate");
                String tTime = startHr + ":" + startMin;
                long milliSecs = util.getTimeInMillis(tdate, tTime);
                Calendar tNow = Calendar.getInstance();
                tNow.setTime(new Date());
                Calendar tLater = Calendar.getInstance();
                tLater.setTime(new Date(milliSecs));
                if (tNow.compareTo(tLater) >= 0) {
                    message = I18NUserUtil.getMsg("java.PasswordRotationController.Specified_schedule_time_is_less");
                    return new String[]{"failure", message};
                }
            }
            // The context is built from the raw parameters, then given the generated name and the
            // "ScheduleAccountDiscovery" workflow. It is stored on util before the task input is
            // built and the schedule is started.
            shC = util.constructScheduleContext(paramValues);
            shC.setScheduleName(savedSchName);
            shC.setWorkFlowName("ScheduleAccountDiscovery");

            util.setScheduleContext(shC);
            DataObject taskInput = util.getScheduleDiscoveryTaskInput(schTaskId, shC.getScheduleType());
            util.startSchedule(taskInput);

            // The lookup uses the name set on the context, so it runs only after startSchedule.
            Long instanceId = ScheduleUtil.getTaskInstanceId(savedSchName);
            AuditUtils.addScheduleUserMapping(instanceId, scheduleOwnerId, savedSchName);

            String dispSchName = "";
            if (discoveryType == 4) {
                dispSchName = "Linux Discovery (" + schName + ")";
            } else if (discoveryType == 3) {
                dispSchName = "VMware Discovery (" + schName + ")";
            } else if (discoveryType == 2) {
                dispSchName = "SNMP Discovery (" + schName + ")";
            }
            // The display name differs from the stored name; for example, type 3 and "Nightly"
            // give "VMware Discovery (Nightly)". The audit entry below reads it back by instance
            // ID.
            ViewScheduleDetails.addScheduleDisplayName(instanceId, dispSchName, 209, true);
            String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
            // Edits are audited as modified and new schedules as created; the same constant fills
            // both operation arguments.
            String operationtype = (isScheduleEdit) ? AuditConstants.userscheduleModified : AuditConstants.userscheduleCreated;
            PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), user, ipAddress, operationtype, operationtype);
            result = "success";
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            message = I18NUserUtil.getMsg("java.ScheduleReport.Schedule_date_is_not_specified");
            result = "fialure";
            DiscoveryScheduleUtils.deleteDiscoverySchedule(schName);
        }
        return new String[]{result, message};
    }

    /**
     * instanceId arrives as a string and is parsed first, so a non-numeric value throws
     * NumberFormatException before anything changes. The old schedule is deleted before
     * createSchedule runs. The criteria and notification steps run whatever createSchedule
     * returns, and the method returns only its first element.
     */
    public static String updateScheduleDetails(HashMap<String, Object> paramValues) throws Exception {
        Long instanceId = Long.parseLong((String) paramValues.get("instanceId"));
        Long schTaskId = DiscoveryScheduleUtils.getResourceTaskID(instanceId);
        HashMap schDetails = DiscoveryScheduleUtils.getScheduleDetails(schTaskId);
        String schName = (String) schDetails.get("SCHEDULE_NAME");
        // DISCOVERY_TYPE is cast to Integer and unboxed, so a missing value throws
        // NullPointerException.
        int discoveryType = (Integer) schDetails.get("DISCOVERY_TYPE");
        ScheduleUtil sutil = new ScheduleUtil();
        sutil.deleteSchedule(instanceId.toString());
        String[] msg = DiscoveryScheduleClientUtil.createSchedule(paramValues, schTaskId, schName, true, discoveryType);
        String criteriaChoice = (String) paramValues.get("criteriaChoice");
        String[] criteria = null;
        // Criteria are read only for a choice that is neither empty nor "all". An empty choice
        // leaves both the stored choice and the criteria untouched. "all" updates the choice but
        // keeps the existing criteria rows. "and" or "or" replaces the criteria rows.
        if (!"".equals(criteriaChoice) && !"all".equals(criteriaChoice)) {
            criteria = (String[]) paramValues.get("criteria");
        }
        if (!"".equals(criteriaChoice)) {
            DiscoveryScheduleUtils.setScheduleCriteriaChoice(schTaskId, criteriaChoice);
            if (!"all".equals(criteriaChoice)) {
                DiscoveryScheduleUtils.deleteScheduleCriteria(schTaskId);
                DiscoveryScheduleUtils.setScheduleCriteria(schTaskId, criteria);
            }
        }

        Properties scheduleActionprop = new Properties();
        String[] scheduleNotifymailid = null;
        String[] scheduleAdministartors = null;
        String value = (String) paramValues.get("SchPassShaOwnTy1");
        // When the option is "on", every user holding the Discovery feature role becomes a
        // recipient, named by the first element of that user's array. The array is sized to the
        // map, so each entry fills exactly one slot.
        if ((value != null) && ("on".equals(value))) {
            scheduleActionprop.put("PassAccTyp4Val", "true");
            Map<Long, String[]> TAusers = PMPUserUtil.getUsersWithRole(Roles.FeatureRole.get("Discovery").roleName, MSPUtil.isMSPEnabled);
            scheduleAdministartors = new String[TAusers.size()];
            int index = 0;
            Iterator i = TAusers.values().iterator();
            while (i.hasNext()) {
                String[] userNames = (String[])i.next();
                scheduleAdministartors[index++] = userNames[0];
            }
        } else {
            scheduleActionprop.put("PassAccTyp4Val", "false");
        }

        value = (String) paramValues.get("SchShaemailbutton");
        // Mail addresses are taken only when the option is "on"; otherwise the address list stays
        // null.
        if ((value != null) && ("on".equals(value))) {
            scheduleNotifymailid = (String[]) paramValues.get("SchShamailId");
            scheduleActionprop.put("PassUsrTyp3Val", "true");
        } else {
            scheduleActionprop.put("PassUsrTyp3Val", "false");
        }
        // PassAccSet is set to true whichever options were chosen. Notification settings are keyed
        // by the task ID as a string under "SCHEDULED_RESOURCE_DISCOVERY".
        scheduleActionprop.put("PassAccSet", "true");
        PMPNotificationUtils.setNotifyAction("" + schTaskId, "SCHEDULED_RESOURCE_DISCOVERY", scheduleAdministartors, (String[]) null, scheduleNotifymailid, scheduleActionprop);

        return msg[0];
    }

    /**
     * Stores a new task record with taskId 0 and discovery mode 0, and returns the generated task
     * ID that createSchedule takes. criteriaChoice maps to an import condition: "all" gives 1,
     * "and" gives 2, "or" gives 3, and anything else, including empty, gives 0.
     */
    public static Long addDiscoveryScheduleDetails(HashMap<String, Object> paramValues) throws Exception {
        String user = (String) paramValues.get("user");
        String ipAddress = (String) paramValues.get("ipAddress");
        String criteriaChoice = (String) paramValues.get("criteriaChoice");
        String[] criteria = null;
        if (!"".equals(criteriaChoice) && !"all".equals(criteriaChoice)) {
            criteria = (String[]) paramValues.get("criteria");
        }
        DiscoveryTaskDetails taskDetails = new DiscoveryTaskDetails();
        taskDetails.taskId = 0L;
        taskDetails.user = user;
        taskDetails.ipAddress = ipAddress;
        taskDetails.discoverymode = 0;
        int importCondition = 0;
        if ("all".equals(criteriaChoice)) {
            importCondition = 1;
        } else if ("and".equals(criteriaChoice)) {
            importCondition = 2;
        } else if ("or".equals(criteriaChoice)) {
            importCondition = 3;
        }

        Long schTaskId = DiscoveryScheduleUtils.addDiscoveryDetailsInSchResDiscoveryTask(taskDetails, null, importCondition, "");
        // Criteria rows are written only for a choice that is neither empty nor "all", the same
        // test that decided whether criteria were read.
        if (!"".equals(criteriaChoice) && !"all".equals(criteriaChoice)) {
            DiscoveryScheduleUtils.setScheduleCriteria(schTaskId, criteria);
        }
        return schTaskId;

    }

}
