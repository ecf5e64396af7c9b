/*
 * Holds the settings and progress of one discovery task as public mutable fields. Identity rests
 * on taskId alone: equals and hashCode read nothing else, so two instances with the same id match
 * as keys in hash-based collections whatever their other fields hold.
 */
package com.adventnet.passtrix.discovery;

import java.util.Properties;

public class DiscoveryTaskDetails
{
	public long taskId = 0;
	public String taskName = null;
	public long createdTime = 0;
	public int taskStatus = 7;
	public byte discoverymode = 0;
	public String hostname = null;
	public String startAddress = null;
	public String endAddress = null;
	public long totalIps = 0;
	public String[] profiles = null;
	public int discoveryType = 0;
	public long timeOut = 0;
	public long retries = 0;
	public long telnetPort = 0;
	public String user = null;
	public String ipAddress = null;
	public Properties orgPropsToSetInThread =null;
	
	public boolean equals(Object taskDetails)
	{
		if(this==taskDetails) 
		{ 
			return true; 	
		}
		else if(!(taskDetails instanceof DiscoveryTaskDetails))
		{ 
			return false;
		}
		else
		{
				DiscoveryTaskDetails taskDet = (DiscoveryTaskDetails)taskDetails;
				if(taskId == taskDet.taskId)
                                {
                                    return true;
                                }
     }   
     return false;
	}
	
	public int hashCode()
	{
		// Folds the high 32 bits of the long id into the low 32 so ids that differ only above bit
		// 31 still hash apart; for example taskId 0x100000005 gives 5 ^ 1 = 4.
		return (int)(taskId ^ (taskId >>> 32));
	}
}
