/*
 * Base class for scheduled tasks: the final executeTask drives each run and subclasses plug in
 * executePMPTask plus hooks that pick the audit type, name, organization mode and whether to
 * audit. The fixed order is startTask, then preExecuteTask (organization thread context, schedule
 * id and name, credentials, audit start), then executePMPTask, then postExecuteTask (audit finish,
 * context cleanup), then stopTask. Per-run state lives in instance fields, so preExecuteTask must
 * run before the audit finish reads taskAuditId and scheduleName. A timing line is always logged
 * at the end.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.schedule.executor.ScheduleExecutor;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.passtrix.framework.factory.PasstrixAPIFactory;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PMPTask implements ScheduleExecutor
{
	/**
	 * Only SKIP_ORG_FILTER is tested in this class; any other value lets preExecuteTask set the
	 * MSP organization context.
	 */
	static protected enum Call_Execute_Task_For{CURRENT_ORG_FROM_INSTANCE_ID,EVERY_ORG,SKIP_ORG_FILTER};
	
	private static Logger log = Logger.getLogger(PMPTask.class.getName());
	/**
	 * These fields are filled by executeTask and preExecuteTask and read by the audit helpers, so
	 * they belong to the current run.
	 */
	Long instanceId;
	Long scheduleId;
	String scheduleName;
	Long taskAuditId;
	/**
	 * Starts as Failure and is overwritten by the run's outcome; postExecuteTask writes whatever
	 * value it holds into the audit.
	 */
	private String taskFinalStatus = I18NUtil.getMsg("mc.Failure");
	private static final String IS_CLIENT_CALL = "true";

	/**
	 * Every failure ends as a RuntimeException to the scheduler, and the completion log in the
	 * finally block runs in every case.
	 */
	@Override
	public final void executeTask(Long jobId) 
	{
		long executionStartTime = System.currentTimeMillis();
		String taskName = "";
		try
		{
			instanceId = jobId;
			if(instanceId != null)
			{
				startTask();
				// A RuntimeException sets the status to its message and is rethrown carrying only
				// that message; other exceptions set Failure and are wrapped.
				try{ preExecuteTask(jobId);}catch(Exception ex)
				{
				
					if(ex instanceof RuntimeException)
					{
				    taskFinalStatus = ex.getMessage();
					throw new RuntimeException(ex.getMessage());
					}
					taskFinalStatus = I18NUtil.getMsg("mc.Failure");
					throw new Exception(ex);
				}
				
				// A null schedule id means the instance is not known to the scheduler; the task is
				// skipped and only diagnostics are logged.
				if(scheduleId != null)
				{ 
					try
     				{
						// For a checked exception, Failure is recorded and postExecuteTask runs
						// before rethrowing, so an opened audit gets closed.
						taskFinalStatus = executePMPTask(jobId) ? I18NUtil.getMsg("mc.Success"):I18NUtil.getMsg("mc.Failure");
					}catch(Exception ex)
					{
						log.log(Level.SEVERE,ex.getMessage(),ex);
						if(ex instanceof RuntimeException)
						{
							taskFinalStatus = ex.getMessage();
							throw new RuntimeException(ex.getMessage());
						}
						taskFinalStatus = I18NUtil.getMsg("mc.Failure");
						postExecuteTask(jobId);
						throw new Exception(ex);
					}finally
					{
						 // Runs after executePMPTask returns or throws, so the subclass's
						 // thread-local settings never leak into postExecuteTask or the next job
						 // on this thread.
						 PMPThreadLocal.clearClientThreadSettings();
					}
					try
					{
						postExecuteTask(jobId);
					}catch(Exception ex)
					{
						log.log(Level.SEVERE,ex.getMessage(),ex);
						if(ex instanceof RuntimeException)
						{
							taskFinalStatus = ex.getMessage();
							throw new RuntimeException(ex.getMessage());
						}
						taskFinalStatus = I18NUtil.getMsg("mc.Failure");
						postExecuteTask(jobId);
						throw new Exception(ex);
					}
                    // Log name: the subclass name if non-empty, else the schedule name, else the
                    // display name looked up again.
                    taskName=(getTaskName() != null && !getTaskName().isEmpty())?getTaskName():scheduleName;   
                    if(taskName == null || taskName.isEmpty())
                    {
                        taskName=ViewScheduleDetails.getScheduleDisplayName(instanceId);
                    }
                    stopTask();
				}
				else
				{
					log.log(Level.SEVERE,"Schedule execution id is null");
					log.log(Level.SEVERE,"------------------instance_id  of the schedule {0}", instanceId);
					log.log(Level.SEVERE,"--------------------Schedule id is {0}", scheduleId);
					log.log(Level.SEVERE,"-----------schedule - id from db {0}", PasstrixAPIFactory.getSchedulerAPI().getScheduleIdByInstanceId(instanceId));
				}
			}
		}catch(Exception e)
		{
			// The outer catch also receives the wrapped exceptions thrown above, so callers always
			// see a RuntimeException.
			log.log(Level.SEVERE,e.getMessage(),e);
			throw new RuntimeException(e);
		}finally {
                long executionEndTime = System.currentTimeMillis();

            log.log(Level.INFO,
                "Task Execution Completed | TaskName: {0} | InstanceId: {1} | ScheduleId: {2} | TaskAuditId: {3} | StartTime: {4} | EndTime: {5} | Duration: {6} ms",
                new Object[]{
                        taskName,
                        instanceId,
                        scheduleId,
                        taskAuditId,
                        new Date(executionStartTime),
                        new Date(executionEndTime),
                        (executionEndTime - executionStartTime)
                });
        }
	}
    @Override
    public void stopTask() throws Exception 
    {
        log.log(Level.FINEST,"Task {0} stopped",this.getClass().getName());
    }
	
	public final void startTask()
	{
	    log.log(Level.FINEST,"Task {0} started",this.getClass().getName());
	}
	
	public abstract boolean executePMPTask(Long instanceId)throws Exception;
	
	abstract public String getTaskOperationType();
	abstract public String getTaskName();
	abstract public Call_Execute_Task_For getExecutionOrgMode();
	abstract public boolean recordTaskAudit();

	
	/**
	 * Any failure here records Failure, clears the thread context and is rethrown, so executeTask
	 * stops before executePMPTask.
	 */
	public final void preExecuteTask(Long jobId)throws Exception
	{
		try {

                    instanceId = jobId;

                    Long createdByUserId = 0L;
                    log.log(Level.FINEST,"PMPTask - is MSP enabled {0}", MSPUtil.isMSPEnabled);
                    log.log(Level.FINEST,"value of getExecutionOrgMode {0} ", getExecutionOrgMode());
                    // With MSP on and no SKIP_ORG_FILTER, the organization comes from the instance
                    // id, and MSP admin is decided by the ActiveDirectory_Sync feature role.
                    if (MSPUtil.isMSPEnabled == true && !(getExecutionOrgMode().equals(Call_Execute_Task_For.SKIP_ORG_FILTER))) {

                        Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);

                            PMPThreadLocal.setIsClientCall(IS_CLIENT_CALL);
                            PMPThreadLocal.setSkipOrganizationFilter("false");
                            PMPThreadLocal.setOrganization(orgId.toString());
                            createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
                            Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
                            Boolean isMSPAdmin = isMSPUser && PMPUserUtil.isUserWithFeatureRole(createdByUserId, Roles.FeatureRole.get("ActiveDirectory_Sync").roleName);
                            PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
                            PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));

                    }

                    scheduleId = PasstrixAPIFactory.getSchedulerAPI().getScheduleIdByInstanceId(jobId);
                    scheduleName = PMPNotificationUtils.getScheduleName(instanceId);
                    if (instanceId != null && scheduleId != null) {
                        // Reuses the creator id from the MSP block; otherwise it is fetched here.
                        // A value of 0 or below is only logged as a warning.
                        if(createdByUserId == 0L)
                                createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);

                        ResGrpDemandCheckTask.setAuthCredential(createdByUserId,MSPUtil.isMSPAdminOnOtherOrg());

                        if (createdByUserId <= 0) {
                                log.severe("Task createdByUserId info is "+createdByUserId+". Might cause misfunctionality. Check the PTRX_SCHEDULEUSERMAPPING.CREATEDUSERID");
                        }

                        operationTypeSpecificAuditStart(createdByUserId);
                    }
                } catch (Exception ex) {
                    taskFinalStatus = I18NUtil.getMsg("mc.Failure");
                    log.log(Level.SEVERE,ex.getMessage(),ex);
                    PMPThreadLocal.clearClientThreadSettings();
                    throw ex;
            }
	}

    /**
     * Audit finish errors are logged rather than thrown, so the MSP context cleanup after it still
     * runs.
     */
    public final void postExecuteTask(Long jobId) throws Exception
    {
        try {
                operationTypeSpecificAuditFinish();

        } catch (Exception ex) {
                log.log(Level.SEVERE,ex.getMessage(),ex);
        }
        if(MSPUtil.isMSPEnabled) {
            PMPThreadLocal.clearClientThreadSettings();
        }
    }
	
	
	/**
	 * Does nothing unless recordTaskAudit is true. getTaskName's value labels the audit unless it
	 * is null or the empty literal; then the display name is used.
	 */
	private void operationTypeSpecificAuditStart(long createdByUserId) throws Exception
	{
		String scheduleDisplayName = ViewScheduleDetails.getScheduleDisplayName(instanceId);
		String createdByUserAuditName = PMPUtils.getUserAuditName(createdByUserId);
		if(recordTaskAudit())
		{
		String taskName = getTaskName();
        
		if(taskName!=null&&taskName!= "")
		{
			taskAuditId = AuditUtils.taskAudit_Start(scheduleName, createdByUserAuditName, getTaskOperationType(),taskName);

		}
		else
		{
			taskAuditId = AuditUtils.taskAudit_Start(scheduleName, createdByUserAuditName, getTaskOperationType(), scheduleDisplayName);
		}
		}
	}
  
     

	
	private void operationTypeSpecificAuditFinish()throws Exception
	 {
		 String taskName = getTaskName();
                String scheduleDisplayName = ViewScheduleDetails.getScheduleDisplayName(instanceId);
		if(recordTaskAudit())
		{
		// A non-positive audit id means no audit was opened; the status becomes Failure and no
		// finish is written.
		if(taskAuditId<=0)
		 {
			taskFinalStatus= I18NUtil.getMsg("mc.Failure");
			return;
		 }
		if(taskName!=null&&taskName!= "")
		{
			AuditUtils.taskAudit_Finish(taskAuditId, taskFinalStatus,scheduleName,getTaskOperationType(), taskName);
		}
		else
		{
			AuditUtils.taskAudit_Finish(taskAuditId, taskFinalStatus,scheduleName,getTaskOperationType(), scheduleDisplayName);
		}
		}
	 }
}
