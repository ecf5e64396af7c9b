package com.adventnet.fs;

import java.util.Properties;
import java.util.logging.Logger;

public class GridSynchronizer{
	private static GridSynchronizer handle;
	private static Logger logger = Logger.getLogger(GridSynchronizer.class.getName());

	/**
	 * Built once. The subclass is named by a system property whose key is this class's full name;
	 * unset or blank falls back to this class.
	 */
	public static GridSynchronizer getInstance()throws Exception
	{
		if(handle == null)
		{
			String classname = System.getProperty(GridSynchronizer.class.getName());
			if(classname == null || classname.trim().equals(""))
			{
				classname = GridSynchronizer.class.getName();
			}
			logger.info("classname obtained is "+classname);
			handle = (GridSynchronizer)(Class.forName(classname).newInstance());
		}
		return handle;
	}

	/**
	 * This is called when a new filestore is added.
	 * @param prop properties describing the added filestore
	 * @param ctx context object passed by the caller
	 */
	public void fileStoreAdded(Properties prop, Object ctx) throws Exception
	{
		logger.info("fileStoreAdded called with " +prop + "ctx: "+ctx);
	}
}
