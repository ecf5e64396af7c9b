/*
 * Runs discovery of one IP address as a Runnable, trying each discovery profile mapped to the
 * discovery id until one succeeds. Profiles are read with a join from the discovery status row
 * through the profile mapper to the profiles. DiscoveryUtils.startDiscovery is called per profile,
 * and a failure status with a reason is written when none succeeds. Progress is shared with
 * DiscoveryService through its working-thread count and the task's executing, success, failure and
 * completed counters. The task status is re-read before each profile, so a status of 5 or 6 stops
 * the work.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryThread implements Runnable {
	
	private static Logger log = Logger.getLogger(DiscoveryThread.class.getName());
	
	Long taskId = null;
	Long discoveryId = null;
	Long profileType = null;
	Long timeOut = null;
	Long retries = null;
	Long telnetPort = null;
	String ipAddress = null;
	DiscoveryService.ExecutingTaskDetails executingTask = null;
	
	/**
	 * The discoveryType argument is kept as profileType and passed to every startDiscovery call; a
	 * value of 4 selects the longer failure reason.
	 */
	DiscoveryThread(Long taskId, Long discoveryId, Long discoveryType,  String ipAddress, Long timeOut, Long retries, Long telnetPort, DiscoveryService.ExecutingTaskDetails executingTask){
		this.taskId = taskId;
		this.discoveryId = discoveryId;
		this.profileType = discoveryType;
		this.timeOut = timeOut;
		this.retries = retries;
		this.telnetPort = telnetPort;
		this.ipAddress = ipAddress;
		this.executingTask = executingTask;
	}
	
	public void run() {
		try{
			log.log(Level.FINEST, "Entering discovery thread, discovery id - " + discoveryId);
			// These increments pair with the completed and decrement calls in finally, which run
			// however run ends, including the early return on interrupt.
			DiscoveryService.incrementCurrentWorkingThreadCount();
			DiscoveryService.incrementNoOfExecutingThreads(executingTask);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceDiscoveryStatus"));
    		Column column = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYID");
        	queryImpl.addSelectColumn(column);
        	column = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS");
        	queryImpl.addSelectColumn(column);
        	column = new Column("Ptrx_DiscoveryProfiles","PROFILEID");
        	queryImpl.addSelectColumn(column);
        	column = new Column("Ptrx_DiscoveryProfiles","PROFILETYPE");
        	queryImpl.addSelectColumn(column);
        	column = new Column("Ptrx_DiscoveryProfiles","NAME");
        	queryImpl.addSelectColumn(column);
        	Join join = new Join("Ptrx_ResourceDiscoveryStatus", "Ptrx_DiscoveryProfileMapper",new String[] {"DISCOVERYID"},new String[] {"DISCOVERYID"}, 2);
        	queryImpl.addJoin(join);
        	join = new Join("Ptrx_DiscoveryProfileMapper", "Ptrx_DiscoveryProfiles",new String[] {"PROFILEID"},new String[] {"PROFILEID"}, 2);
        	queryImpl.addJoin(join);
        	Column col = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYID");
        	// 0: equality comparison
        	Criteria crit = new Criteria(col,discoveryId,0);
        	queryImpl.setCriteria(crit);
			// Cleared when the task status reads 5 or 6; then no final status or description is
			// written.
			boolean putInprogress = true;
			// Thread.interrupted clears the interrupt flag as it tests it. A thread interrupted
			// before the query only updates the counters in finally.
			if(!Thread.interrupted())
			{
				DataObject dob = PersistenceHandler.persistence.get(queryImpl);
				Iterator it = dob.getRows("Ptrx_DiscoveryProfiles");
				int taskStat = 4;
				// 2 marks a successful discovery, 3 a failed one
				byte status = 3;
				// With no profile rows the loop never runs, status stays 3 and the address is
				// recorded as failed.
				while(it.hasNext())
				{
					// Checked before taking each row, so a stop seen between profiles ends the
					// loop without trying the rest.
					taskStat=DiscoveryUtils.getDiscoveryTaskStatus(taskId);
					if(taskStat == 5 || taskStat == 6){
						putInprogress = false;
						break;
					}
					Row rw = (Row)it.next();
					Long profileId = (Long)rw.get("PROFILEID");
					String profileName = rw.get("NAME").toString();
					Long orgId = null;
					// orgId is resolved only under MSP; otherwise null is passed to the
					// request-count check.
					if (MSPUtil.isMSPEnabled) {
			        	orgId = MSPUtil.getOrgIdForGivenId(discoveryId);
			        } 

					status=DiscoveryUtils.startDiscovery(taskId, discoveryId, profileId,profileType, ipAddress, timeOut, retries, telnetPort, profileName);
					// The first successful profile ends the loop, so the success counter rises at
					// most once per address and later profiles are not tried.
					if(status == 2)
					{
						DiscoveryService.incrementNoOfSuccess(executingTask);
						DiscoveryScheduleUtils.checkResourceRequestCount(ipAddress, true, orgId);						
						break;
					}

				}
				// An interrupt during the loop skips the status and description updates below.
				if(Thread.interrupted())
				{
					log.log(Level.FINEST, "Discovery ~ Thread interrupted by the user");
					return;
				}
				if(putInprogress)
				{
					if(status != 2)
					{
						// profile type 4 can also fail because telnet / SSH is not configured
						if(profileType.longValue() != 4L)
						{
							DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId,ipAddress,"-","-",3,"Possible reasons: Invalid credentials or host unreachable or maximum time limit for discovery exceeded.");	
						}
						else
						{
							DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId,ipAddress,"-","-",3,"Possible reasons: Invalid credentials or host unreachable or maximum time limit for discovery exceeded or telnet / SSH not configured.");
						}
						DiscoveryService.incrementNoOfFailure(executingTask);
					}
					// Status is read again because it may have changed while profiles ran. The
					// description is refreshed only when the status is not 5 or 6 and a local
					// description exists.
					taskStat=DiscoveryUtils.getDiscoveryTaskStatus(taskId);
					if(taskStat != 5 && taskStat != 6)
					{
						String tempMsg = DiscoveryService.getDiscoveryDescriptionFromLocal(executingTask);
						if(tempMsg != null)
							DiscoveryUtils.updateDiscoveryDescription(taskId, tempMsg);
					}
				}
			}
		}
		catch(Exception ex){
			// Any exception marks this address failed with the same type-dependent reason. An
			// error while doing so is only printed and not rethrown.
			ex.printStackTrace();
			try{
				if(profileType.longValue() != 4L)
				{
					DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId,ipAddress,"-","-",3,"Possible reasons: Invalid credentials or host unreachable or maximum time limit for discovery exceeded.");	
				}
				else
				{
					DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId,ipAddress,"-","-",3,"Possible reasons: Invalid credentials or host unreachable or maximum time limit for discovery exceeded or telnet / SSH not configured.");
				}
			}
			catch(Exception ex1){
				ex1.printStackTrace();	
			}
		}
		finally{
			DiscoveryService.incrementNoOfCompletedThreads(executingTask);
			DiscoveryService.decrementCurrentWorkingThreadCount();
			log.log(Level.FINEST, "Discovery thread completed, discovery id - " + discoveryId);
		}
	}
}
