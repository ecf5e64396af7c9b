/*
 * Runs discovery of a single IP address within a discovery task, on a pool or thread supplied by
 * the caller. It raises the shared counters in DiscoveryService, then loads the profiles mapped to
 * discoveryId and tries them one at a time through DiscoveryUtils.startDiscovery until one returns
 * 2. Before each try it reads the task status and stops if that status is 5 or 6. If no profile
 * succeeds it writes a failure row, and then it copies any pending description to the task. The
 * finally block always marks the thread completed and lowers the working count.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryThread implements Runnable
{
    private static Logger log           = Logger.getLogger(DiscoveryThread.class.getName());
    Long                taskId          = null;
    Long                discoveryId     = null;

    Long                profileType     = null;
    Long                timeOut         = null;
    Long                retries         = null;
    Long                telnetPort      = null;
    String              ipAddress       = null;
    DiscoveryService.ExecutingTaskDetails executingTask  = null;

    DiscoveryThread(Long taskId, Long discoveryId, Long discoveryType, String ipAddress, Long timeOut, Long retries, Long telnetPort, DiscoveryService.ExecutingTaskDetails executingTask)
    {
        this.taskId = taskId;
        this.discoveryId = discoveryId;
        // The discovery type is stored as profileType; it goes to each startDiscovery call and
        // selects the failure text, where 4 gets the message that also mentions telnet.
        this.profileType = discoveryType;
        this.timeOut = timeOut;
        this.retries = retries;
        this.telnetPort = telnetPort;
        this.ipAddress = ipAddress;
        this.executingTask = executingTask;
    }

    public void run() 
    {
        try
        {
            // Both counters are raised before any other work; the finally block lowers the working
            // count again, so they stay paired even after an early return or an exception.
            DiscoveryService.incrementCurrentWorkingThreadCount();
            DiscoveryService.incrementNoOfExecutingThreads(executingTask);
            // Selects the status row and its profiles for one discoveryId. The two inner joins go
            // from status to mapper to profiles, so a discovery with no mapped profile yields no
            // profile rows.
            SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_ResourceDiscoveryStatus") );
            Column column = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYID");
            query.addSelectColumn(column);
            column = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS");
            query.addSelectColumn(column);
            column = new Column("Ptrx_DiscoveryProfiles","PROFILEID");
            query.addSelectColumn(column);
            column = new Column("Ptrx_DiscoveryProfiles","PROFILETYPE");
            query.addSelectColumn(column);

            Join join = new Join("Ptrx_ResourceDiscoveryStatus","Ptrx_DiscoveryProfileMapper",
                                    new String[] {"DISCOVERYID"},new String[] {"DISCOVERYID"},
                                Join.INNER_JOIN);
            query.addJoin(join);
            join = new Join("Ptrx_DiscoveryProfileMapper","Ptrx_DiscoveryProfiles",
                                    new String[] {"PROFILEID"},new String[] {"PROFILEID"},
                                Join.INNER_JOIN);
            query.addJoin(join);

            Column col = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYID");
            Criteria crit = new Criteria(col,discoveryId,QueryConstants.EQUAL);
            query.setCriteria(crit);

            // Stays true unless the loop sees status 5 or 6; when false, both the failure row and
            // the description update are skipped.
            boolean putInprogress = true;
            // Thread.interrupted() also clears the interrupt flag; if the thread is already
            // interrupted, only the finally block runs.
            if(!Thread.interrupted())
            {
                DataObject dob = PersistenceHandler.persistence.get(query);

                Iterator it = dob.getRows("Ptrx_DiscoveryProfiles");
                // These are the starting values if no profile row exists: the loop never runs and
                // status stays 3, not 2, so the failure path below records the address as failed.
                int taskStat = 4;
                byte status = 3;
                // try each profile until one succeeds or the task is paused/aborted
                while(it.hasNext())
                {
                    // The status is read from the store again before every profile, so a pause or
                    // abort that happens between attempts stops the remaining profiles from being
                    // tried.
                    taskStat = DiscoveryUtils.getDiscoveryTaskStatus( taskId );
                    if( taskStat == 5 || taskStat == 6 )
                    {
                        putInprogress = false;
                        break;
                    }
                    Row rw = (Row) it.next();
                    Long profileId = (Long)rw.get("PROFILEID");
                    // A result of 2 counts as success and ends the loop, so the profiles after the
                    // first successful one are never tried.
                    status = DiscoveryUtils.startDiscovery( taskId, discoveryId, profileId, profileType, ipAddress, timeOut, retries, telnetPort);
                    if(status == 2)
                    {
                        DiscoveryService.incrementNoOfSuccess(executingTask);
                        break;
                    }

                }// while

                // Because the check above cleared the flag, this one only sees an interrupt that
                // arrived during the queries or attempts; it returns before the failure row and
                // the description update.
                if(Thread.interrupted())
                {
                    log.log(Level.FINEST,"Discovery ~ Thread interrupted by the user");
                    return ;
                }

                if(putInprogress)
                {
                    // In the failure row, "-" fills the two fields that a successful discovery
                    // would set, and 3 is the status value passed.
                    if(status != 2)
                    {
                        if(profileType.longValue() != 4L)
                        {
                            DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId, ipAddress,"-","-",3,"Invalid credentials or host unreachable or maximum time limit for discovery exceeded");
                        }
                        else
                        {
                            DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId, ipAddress,"-","-",3,"Invalid credentials or host unreachable or maximum time limit for discovery exceeded or telnet not configured");
                        }

                        DiscoveryService.incrementNoOfFailure(executingTask);
                    }

                    // The status is checked again after the failure is recorded; with 5 or 6 the
                    // task description is left unchanged.
                    taskStat = DiscoveryUtils.getDiscoveryTaskStatus( taskId );
                    if( taskStat == 5 || taskStat == 6 )
                    {
                        return ;
                    }
                    // The description is taken from DiscoveryService for this executingTask; null
                    // means there is nothing to write.
                    String tempMsg = DiscoveryService.getDiscoveryDescriptionFromLocal(executingTask);
                    if( tempMsg != null )
                    {
                        DiscoveryUtils.updateDiscoveryDescription(taskId, tempMsg );    
                    }
                }
            }//done with current thread.
        }
        catch(Exception ex)
        {
            // Any exception from the query or the updates writes the same failure row as a normal
            // failure. The failure counter is not raised on this path, and a second exception
            // while writing the row is only printed.
            ex.printStackTrace();
            try
            {
                if(profileType.longValue() != 4L)
                {
                    DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId, ipAddress,"-","-",3,"Invalid credentials or host unreachable or maximum time limit for discovery exceeded");
                }
                else
                {
                    DiscoveryUtils.updateResourceDiscoveryStatus(discoveryId, ipAddress,"-","-",3,"Invalid credentials or host unreachable or maximum time limit for discovery exceeded or telnet not configured");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            // Runs on every exit path, including the early returns, so the number of completed
            // threads for the task always rises once per run.
            DiscoveryService.incrementNoOfCompletedThreads(executingTask);
            DiscoveryService.decrementCurrentWorkingThreadCount();
        }
    }// run
}
