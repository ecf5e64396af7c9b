/*
 * Decides, from the replication role in ClientUtil and the ignore.scheduler system property,
 * whether this node should do work meant for the head server.
 */
package com.adventnet.passtrix.server.util;

import com.adventnet.passtrix.client.util.ClientUtil;

public class ServerUtil 
{
	public static boolean performThisOnlyOnHeadServer() 
    { 
		boolean performSchedulerStuff = true;
		// isMSSQLSlave is read as a field, not a call; either check alone marks this node as a
		// slave.
		boolean isSlave =  ClientUtil.isSlave() || (ClientUtil.isMSSQLSlave);
		boolean ignoreScheduler = "true".equals(System.getProperty("ignore.scheduler", "false"));
		if(isSlave || ignoreScheduler) 
		{
			performSchedulerStuff = false;
		}
		return performSchedulerStuff;
	}
	
	public static boolean isHeadServer()
    { 
		// If ignore.scheduler is true, meaning this is not headserver.
		boolean ignoreScheduler = "true".equals(System.getProperty("ignore.scheduler", "false"));
		if(ignoreScheduler) 
		{
			return false;
		}
		return true;
	}
	
}
