/*
 * Holds the settings and state of one discovery task as public fields, with a copy constructor and
 * an identity based on taskId alone.
 */
package com.adventnet.passtrix.discovery;

import java.util.Properties;

/**
 * This class consists of basic task information
 *
 */
public class DiscoveryTaskDetails{
					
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
	public Properties orgPropsToSetInThread = null;
	public String[] region = null;
	public String accesskey = null;
	public String serectkey = null;

	public  DiscoveryTaskDetails () {
	}

	/**
	 * Copies field by field. The profiles and region arrays and the Properties object are shared
	 * with the source, not duplicated, so a change made through one object shows in the other.
	 */
	public  DiscoveryTaskDetails (DiscoveryTaskDetails taskDetails) {
		this.taskId = taskDetails.taskId;
		this.taskName = taskDetails.taskName;
		this.createdTime = taskDetails.createdTime;
		this.taskStatus = taskDetails.taskStatus;
		this.discoverymode = taskDetails.discoverymode;
		this.hostname = taskDetails.hostname;
		this.startAddress = taskDetails.startAddress;
		this.endAddress = taskDetails.endAddress;
		this.totalIps = taskDetails.totalIps;
		this.profiles = taskDetails.profiles;
		this.discoveryType = taskDetails.discoveryType;
		this.timeOut = taskDetails.timeOut;
		this.retries = taskDetails.retries;
		this.telnetPort = taskDetails.telnetPort;
		this.user = taskDetails.user;
		this.ipAddress = taskDetails.ipAddress;
		this.orgPropsToSetInThread = taskDetails.orgPropsToSetInThread;
		this.region = taskDetails.region;
		this.accesskey = taskDetails.accesskey;
		this.serectkey = taskDetails.serectkey;
	}


	/**
	 * Two objects with the same taskId are equal even if every other field differs. This matches
	 * hashCode, so a copy made by the constructor above matches its source in hash-based
	 * collections.
	 */
	public boolean equals(Object taskDetails){
		if(this == taskDetails){
			return true;
		}
		if(!(taskDetails instanceof DiscoveryTaskDetails)){
			return false;
		}
		DiscoveryTaskDetails taskDet = (DiscoveryTaskDetails)taskDetails;
		if(this.taskId == taskDet.taskId){
			return true;
		}
		return false;
	}

	public int hashCode(){
		// Folds the high 32 bits of taskId into the low 32, as Long.hashCode does; for taskId 5
		// the high half is 0 and the result is 5.
		return (int)(this.taskId ^ (this.taskId >>> 32));
	}

}
