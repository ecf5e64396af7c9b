/*
 * Runs one scheduled account discovery: from the scheduler's instance ID it finds the schedule's
 * discovery task, loads its shared settings and profiles, then turns each stored IP-range task
 * name into a new discovery task that is recorded, queued on the discovery service's waiting queue
 * and audited. Shared settings come from getScheduleTaskDetails and per-range start and end
 * addresses from getScheduleTaskNameDetails, and each range gets its own copy of the shared
 * details. When MSP mode is on, organization and role flags are put in thread-local state before
 * any task is built and cleared in the finally block.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.discovery.DiscoveryScheduleUtils;
import com.adventnet.passtrix.discovery.DiscoveryService;
import com.adventnet.passtrix.discovery.DiscoveryTaskDetails;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.protocol.ip.internal.IpUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleAccountDiscoveryTask implements Task
{
	
	private final Logger logger = Logger.getLogger(ScheduleAccountDiscoveryTask.class.getName());

  /**
   * Does nothing when the context has no ID or no schedule task maps to it; any exception is
   * logged rather than rethrown, so the scheduler never receives a TaskExecutionException from
   * this method.
   */
  public void executeTask(TaskContext taskContext) throws TaskExecutionException
  {
	  logger.log(Level.FINE, "TaskContext " + taskContext);
	  logger.log(Level.FINE, "Calling Scheduled Account Discovery Task .....");
	  // The start time is taken before any work so the final task audit covers the whole run.
	  java.lang.Long currentTime = System.currentTimeMillis();
	  Timestamp startTime= new Timestamp(currentTime);
	  try
	  {
		  Long instanceId=taskContext.getID();
		  
		  if (instanceId!=null)
			{
				Long schTaskId=DiscoveryScheduleUtils.getResourceTaskID(instanceId);
				if (schTaskId!=null)
				{
					logger.info("Going to execute schedule account discovery task...");
					// Old task IDs for this schedule are deleted here, before the loop records the
					// new ones with updateNewTaskId.
					DiscoveryScheduleUtils.updateScheduleDiscoveryTaskStatus(schTaskId, 1);
					DiscoveryScheduleUtils.deleteOldDiscoveryTaskIds(schTaskId);
					// If no schedule row is found, the returned details carry a null user and
					// default settings.
					DiscoveryTaskDetails taskDetails=getScheduleTaskDetails(schTaskId);
					String user=taskDetails.user;
					Long userId=PersistenceHandler.getUserId(user);
					String schName=ViewScheduleDetails.getScheduleDisplayName(instanceId);
					if (MSPUtil.isMSPEnabled)
					{
						Long orgId=MSPUtil.getOrgIdForGivenId(instanceId);
						Boolean isMSPUser=OrganizationUtil.getInstance().isMSPUser(userId);
						// Admin is true only for an MSP user who also holds the Discovery feature
						// role.
						Boolean isMSPAdmin=isMSPUser&&PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("Discovery").roleName);
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						// A null organization ID throws here; the outer catch then logs it, no
						// ranges are processed, and finally still clears the thread-local
						// settings.
						PMPThreadLocal.setOrganization(orgId.toString());
						PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
						PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
						taskDetails.orgPropsToSetInThread=MSPUtil.getAllOrgSettingsThread();
					}
					ArrayList<DiscoveryTaskDetails> taskNames=getScheduleTaskNameDetails(schTaskId);
					for (DiscoveryTaskDetails detail:taskNames)
					{
						try{
							// Each range starts from a copy of the shared settings, and only the
							// per-range fields below are overwritten.
							DiscoveryTaskDetails tempTaskDetails=new DiscoveryTaskDetails(taskDetails);
							tempTaskDetails.taskName=detail.taskName;
							tempTaskDetails.hostname="";
							tempTaskDetails.startAddress=detail.startAddress;
							tempTaskDetails.endAddress= detail.endAddress;
							tempTaskDetails.totalIps=detail.totalIps;
 							tempTaskDetails.discoverymode = 2;
							tempTaskDetails.createdTime = System.currentTimeMillis();
							tempTaskDetails.discoveryType=taskDetails.discoveryType;
							tempTaskDetails.retries=taskDetails.retries;
							tempTaskDetails.timeOut=taskDetails.timeOut;
							tempTaskDetails.taskStatus = taskDetails.taskStatus;
							tempTaskDetails.ipAddress="localhost";
							tempTaskDetails.profiles = taskDetails.profiles;
							if(MSPUtil.isMSPEnabled)
							{
								tempTaskDetails.orgPropsToSetInThread=taskDetails.orgPropsToSetInThread;
							}
							// The range size is the absolute difference of the two numeric
							// addresses plus one, so their order does not matter; for values 100
							// and 109 the difference is -9, becomes 9, and gives 10 addresses.
							// This replaces the totalIps copied from the name details above.
							long count = IpUtil.getAddrLong(tempTaskDetails.startAddress) - IpUtil.getAddrLong(tempTaskDetails.endAddress);
							if (count < 0) {
								count = -1 * count;
							}
							count += 1;
							tempTaskDetails.totalIps=count;
							// The new task row is linked to the schedule through schTaskId, and
							// the ID it returns becomes this range's task ID.
							tempTaskDetails.taskId  =DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(tempTaskDetails.taskName,
									tempTaskDetails.createdTime, tempTaskDetails.discoveryType,
									tempTaskDetails.timeOut, tempTaskDetails.retries,
									tempTaskDetails.telnetPort, tempTaskDetails.discoverymode, true,
									userId,schTaskId);
							DiscoveryScheduleUtils.updateNewTaskId(tempTaskDetails.taskId, schTaskId);
							// Only the start address is stored with the details; the byte 2
							// matches the discoverymode set on the task above.
							DiscoveryUtils.addDiscoveryDetails(Long.valueOf(tempTaskDetails.taskId),
									tempTaskDetails.createdTime, tempTaskDetails.startAddress,
									tempTaskDetails.profiles,
									tempTaskDetails.discoveryType,
									tempTaskDetails.timeOut,
									tempTaskDetails.retries,
									tempTaskDetails.telnetPort, (byte)2);
							// The task is queued only after both inserts succeed, so a failed
							// insert leaves nothing queued for this range.
							DiscoveryService.waitingQueue.add(tempTaskDetails);
							// The audit entry names the system as the actor, not the schedule's
							// owner.
							PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.PersistenceHandler.Discovery_Task")+" : "+
									tempTaskDetails.taskName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), "System",
									"localhost", AuditConstants.discoveryTaskAdded,
									I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Added"));
							}
							catch(Exception exp)
							{
								// A failure in one range is logged and the loop continues with the
								// next range.
								logger.log(Level.SEVERE,exp.getMessage(),exp);
							}
						}
					
					// The end time is taken after all ranges are handled, and the audit uses the
					// schedule's display name for both schedule and task name.
					currentTime = System.currentTimeMillis();
					Timestamp endTime = new Timestamp(currentTime);
					String createdBy = PMPUtils.getUserName(userId);
					String type= AuditConstants.scheduledDiscovery;
					String taskName = schName;
					PMPNotificationUtils.TaskAudit(schName, startTime, endTime, createdBy, I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"), type, taskName);
				}
				}
			}
	  catch(Exception ex)
	  {
		  logger.log(Level.SEVERE,ex.getMessage(),ex);
	  }
	  finally
	  {
		// Thread-local settings are cleared under the same MSP check that set them, on both normal
		// and failed runs.
		if(MSPUtil.isMSPEnabled)
		{
			PMPThreadLocal.clearClientThreadSettings();
		}
	  }
  }

  /**
   * Builds the shared settings for a schedule from its discovery task row joined to its profile
   * mapper rows. Only the first task row is read. When no row matches, the result keeps task ID 0,
   * status 7 and "localhost", and every other field keeps its default.
   */
  public DiscoveryTaskDetails getScheduleTaskDetails(Long schTaskId) throws Exception{

	  DiscoveryTaskDetails taskDetails=new DiscoveryTaskDetails();
	  taskDetails.taskId=0L;
	  SelectQuery selQuery = new SelectQueryImpl(new Table("Ptrx_SchResDiscoveryTask"));
	  Column task=new Column("Ptrx_SchResDiscoveryTask","*");
	  Column resMap=new Column("Ptrx_ScheduleProfileMapper","*");
	  Criteria schResDiscCrit= new Criteria(new Column("Ptrx_SchResDiscoveryTask","SCHTASKID"),schTaskId, 0);
	  String[] joinCol1={"SCHTASKID"};
	  String[] joinCol2={"SCHTASKID"};
	  Join profileJoin=new Join("Ptrx_SchResDiscoveryTask","Ptrx_ScheduleProfileMapper",joinCol1,joinCol2,2);
	  selQuery.addSelectColumn(task);
	  selQuery.addSelectColumn(resMap);
	  selQuery.addJoin(profileJoin);
	  selQuery.setCriteria(schResDiscCrit);
	  DataObject dob=PersistenceHandler.persistence.get(selQuery);

	     if (dob.containsTable("Ptrx_SchResDiscoveryTask"))
	       {
	         Row taskRow = dob.getFirstRow("Ptrx_SchResDiscoveryTask");
	         // A missing DISCOVERYTYPE value would throw on unboxing and abort the caller's whole
	         // run.
	         int discType=((Integer) taskRow.get("DISCOVERYTYPE")).intValue();

			  taskDetails.discoveryType=discType;
			  taskDetails.timeOut=(Long)taskRow.get("TIMEOUT");
			  taskDetails.retries=(Long)taskRow.get("RETRIES");
			  taskDetails.telnetPort=(Long)taskRow.get("TELNETPORT");
			  taskDetails.user=(String)taskRow.get("USERNAME");

			  // Profiles are set only when mapper rows exist; otherwise the field keeps its
			  // default value.
			  if(dob.containsTable("Ptrx_ScheduleProfileMapper"))
			  {
			      Iterator schProfileIter = dob.getRows("Ptrx_ScheduleProfileMapper");
			      ArrayList<String> prf=new ArrayList<String>();
			      while (schProfileIter.hasNext())
			      {
			    	  Row schProfRw = (Row)schProfileIter.next();
			    	  Long profId = (Long)schProfRw.get("PROFILEID");
			    	  prf.add(String.valueOf(profId));
			      }
			      // Profile IDs are copied into the array as strings, in the order the rows are
			      // returned.
			      String [] profiles=new String[prf.size()];
			      for(int i=0;i<prf.size();i++){
			    	  profiles[i]=prf.get(i);
			      }
			      taskDetails.profiles=profiles;
			  }

	       }
		  // Status 7 and "localhost" are set whether or not a row was found, and each range task
		  // copies this status.
		  taskDetails.taskStatus=7;
		  taskDetails.ipAddress="localhost";

	  return taskDetails;

  }

  /**
   * Returns one details object per stored task name, with only the name, start address and end
   * address filled in; with no matching rows the list is empty.
   */
  public ArrayList<DiscoveryTaskDetails> getScheduleTaskNameDetails(Long schTaskId) throws Exception{
	  ArrayList<DiscoveryTaskDetails> allTaskNames=new ArrayList<DiscoveryTaskDetails>();
	  SelectQuery selQuery = new SelectQueryImpl(new Table("Ptrx_SchDiscoveryTaskNames"));
	  Column taskNames=new Column("Ptrx_SchDiscoveryTaskNames","*");
	  Criteria schDiscTaskCrit= new Criteria(new Column("Ptrx_SchDiscoveryTaskNames","SCHTASKID"),schTaskId, 0);
	  selQuery.addSelectColumn(taskNames);
	  selQuery.setCriteria(schDiscTaskCrit);
	  DataObject dob=PersistenceHandler.persistence.get(selQuery);

	     if (dob.containsTable("Ptrx_SchDiscoveryTaskNames"))
	     {

		      Iterator schDiscTasksIter = dob.getRows("Ptrx_SchDiscoveryTaskNames");
		      while (schDiscTasksIter.hasNext())
		      {
		    	  DiscoveryTaskDetails taskDetails= new DiscoveryTaskDetails();
		    	  Row taskRow=(Row)schDiscTasksIter.next();
		    	  taskDetails.taskName=(String)taskRow.get("TASKNAME");
		    	  // task names hold the IP range as "start - end"
		    	  String [] ips=taskDetails.taskName.split("-");
		    	  taskDetails.startAddress=ips[0].trim();
		    	  taskDetails.endAddress=ips[1].trim();
		    	  allTaskNames.add(taskDetails);
   	      }

  }
	  return allTaskNames;
  }

  /**
   * Only logs; it does not touch the waiting queue or thread-local state.
   */
  public void stopTask() throws TaskExecutionException
  {
	logger.log(Level.INFO, "stop Discovery Task called");
  }
}
