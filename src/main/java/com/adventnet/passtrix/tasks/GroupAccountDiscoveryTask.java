/*
 * On each run, the scheduler instance id leads to the schedule row, the row to the group, and the
 * group to its owner and member resources. Member resource ids are collected as strings, and the
 * owner's mail address is added when it is present. bulkAccountDiscovery is then called once with
 * the owner's name, localhost, the group id, the current time and the reset flag. Any failure is
 * logged and the run ends without rethrowing.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scheduled account discovery of a resource group (Ptrx_GrpAccDiscoverySchedule): discovers the
 * accounts of every resource in the group for the group's owner, resetting passwords when the
 * schedule says so, and mails the owner the report.
 */
public class GroupAccountDiscoveryTask implements Task
{
    private static final Logger LOGGER = Logger.getLogger(GroupAccountDiscoveryTask.class.getName());

    /** The schedule row of a scheduler instance, or null. */
    public static Row getResourceGroupID(Long instanceId) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects("Ptrx_GrpAccDiscoverySchedule", "INSTANCEID", instanceId);
        // Null when no schedule row exists for the instance, which executeTask treats as nothing
        // to do.
        return d.containsTable("Ptrx_GrpAccDiscoverySchedule") ? d.getFirstRow("Ptrx_GrpAccDiscoverySchedule") : null;
    }

    public void executeTask(TaskContext taskContext) throws TaskExecutionException
    {
        try {
            Row row = getResourceGroupID(taskContext.getID());
            if (row == null) {
                return;
            }
            Long groupId = (Long) row.get("GROUPID");
            Long ownerId = (Long) PersistenceHandler.getObjects("Ptrx_ResourceGroup", "GROUPID", groupId).getFirstValue("Ptrx_ResourceGroup", "USERID");
            ArrayList resourceIds = new ArrayList();
            DataObject members = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "GROUPID", groupId);
            java.util.Iterator it = members.getRows("Ptrx_ResourceGroupMembers");
            while (it.hasNext()) {
                // Ids are converted to text because the discovery call takes a String array.
                resourceIds.add(String.valueOf(((Row) it.next()).get("RESOURCEID")));
            }
            ArrayList emails = new ArrayList();
            String email = PersistenceHandler.getEmail(ownerId);
            // An owner with no address or an empty one gets no report mail, and the list is passed
            // on empty.
            if (email != null && !email.equals("")) {
                emails.add(email);
            }
            // Accepts the flag stored either as a Boolean or as text. For example, Boolean.TRUE
            // and "TRUE" both give true, while null becomes "null" and gives false.
            boolean reset = Boolean.TRUE.equals(row.get("ISPASSWDRESET")) || "true".equalsIgnoreCase(String.valueOf(row.get("ISPASSWDRESET")));
            // The start time passed on is the Timestamp text of now, taken when this call is made.
            DiscoveryUtils.bulkAccountDiscovery((String[]) resourceIds.toArray(new String[0]), PersistenceHandler.getUserName(ownerId), "localhost",
                null, groupId, emails, new Timestamp(System.currentTimeMillis()).toString(), reset);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "group account discovery failed", e);
        }
    }

    public void stopTask() throws TaskExecutionException
    {
    }
}
