/*
 * Declares a DataUpdater subclass whose constructor only runs the superclass's no-argument
 * constructor, so all behaviour comes from DataUpdater.
 */
package com.adventnet.passtrix.ro;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.mickey.server.readonly.DataUpdater;

import java.util.logging.Logger;

public class UserSessionUpdater extends DataUpdater
{
	private static Logger log = Logger.getLogger(UserSessionUpdater.class.getName());
	
	public UserSessionUpdater() throws MetaDataException
	{
		
	}
}
