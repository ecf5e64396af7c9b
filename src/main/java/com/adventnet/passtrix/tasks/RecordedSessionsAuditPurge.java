/*
 * Purges recorded-session audit data through AuditUtils.recordedSessionsAuditPurge on a schedule.
 * The purge runs only when the task context carries both an instance id and a schedule id. With
 * MSP enabled, the thread is first scoped to the schedule's organization as a non-MSP client call.
 * The finally block clears those thread settings whatever the outcome, and exceptions are printed
 * rather than rethrown.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordedSessionsAuditPurge implements Task {
    // initialise the logger variable
    private Logger log = Logger.getLogger(RecordedSessionsAuditPurge.class
            .getName());

    @Override
    public void executeTask(TaskContext taskContext) throws TaskExecutionException {
    	try {
    		Long instanceId = taskContext.getID();
    		Long scheduleId = taskContext.getScheduleID();
            // If either id is null, nothing is logged or purged.
            if(instanceId != null && scheduleId != null) {
			    String scheduleName=ScheduleUtil.getScheduleName(scheduleId);
                log.info("Recorded Sessions Audit : Task called. "+scheduleName);
                if(MSPUtil.isMSPEnabled) {
                    Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
                    PMPThreadLocal.setIsClientCall("true");
        			PMPThreadLocal.setSkipOrganizationFilter("false");
        			// A null orgId throws NullPointerException here, which the outer catch prints,
        			// so the purge is skipped.
        			PMPThreadLocal.setOrganization(orgId.toString());
        	        PMPThreadLocal.setIsMSPUser("false");
        	        PMPThreadLocal.setIsMSPAdmin("false");
                }
                AuditUtils.recordedSessionsAuditPurge();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally{
        	if(MSPUtil.isMSPEnabled)
        	{
        		PMPThreadLocal.clearClientThreadSettings();
        	}
        }
    }

    @Override
    public void stopTask() throws TaskExecutionException {
        log.log(Level.INFO, "Resource Audit Purge Task Stopped");
    }

}
