/*
 * Resets, verifies and checks the reachability of an account on a remote host by passing
 * RESOURCEID and ACCOUNTID from the given Properties to RemotePasswordSync. A reset runs only when
 * Ptrx_ResourceSync holds rows for the resource. The errorMessage field is per-instance state: a
 * failed reset stores its reason there, and getErrorMessage returns it afterwards.
 */
package com.adventnet.passtrix.remote.linux;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.RemotePasswordSync;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LinuxPasswordReset implements RemotePasswordReset
{
	/**
	 * Default reason, still returned if execute throws, since that path leaves the field
	 * unchanged.
	 */
	String errorMessage = MailTemplateConstants.getI18NMsg("java.WindowsDomainPasswordReset.Error_Occurred");

	private static Logger log = Logger.getLogger(LinuxPasswordReset.class.getName());

	@Override
	public boolean changeRemotePassword(Properties prop) throws Exception
	{
		boolean isResetDone = false;

		Long resourceId = (Long) prop.get("RESOURCEID");
		Long accountId = (Long) prop.get("ACCOUNTID");
		String newPassword = (String) prop.get("NEWPASSWORD");

		Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
		Criteria crit = new Criteria(col, resourceId, 0);
		// No rows for the resource means no credentials are set up for a remote reset, so the
		// method stops before any remote call.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);

		if (!dataObj.containsTable("Ptrx_ResourceSync"))
		{
			errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
			return false;
		}

		String result = "";

		try
		{
			result=com.adventnet.passtrix.RemotePasswordSync.execute(resourceId, accountId, newPassword);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

		// The match ignores case, so "SUCCESS" counts; any other text, such as a remote error,
		// becomes the error message.
		if (result.equalsIgnoreCase("success"))
		{
			isResetDone = true;
		}
		else
		{
			this.errorMessage = result;
		}
		
		return isResetDone;
	}

	@Override
	public String getErrorMessage() throws Exception
	{
		return errorMessage;
	}

	@Override
	public boolean isDeviceAvailable(Properties props) throws Exception
	{
		boolean isAvailable = false;
		
		try 
		{
			Long resourceId = (Long) props.get("RESOURCEID");
			Long accountId = (Long) props.get("ACCOUNTID");
			isAvailable=com.adventnet.passtrix.RemotePasswordSync.executeIsSync(resourceId, accountId, "connection");
			
			// If the given account cannot connect, the resource's in-sync account, when one
			// exists, is tried instead; any exception leaves the result false.
			if(!isAvailable)
			{
				ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resourceId);
				Long conAccId = PMPNotificationUtils.getInSyncAccountId(resAccountIds, resourceId);
				if(conAccId != null)
				{
					isAvailable=com.adventnet.passtrix.RemotePasswordSync.executeIsSync(resourceId, conAccId, "connection");
				}
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return isAvailable;
	}

	@Override
	public boolean verifyRemotePassword(Properties props) throws Exception
	{
		boolean isPasswordSync = false;
		try {
			Long resourceId = (Long) props.get("RESOURCEID");
			Long accountId = (Long) props.get("ACCOUNTID");
			// The "sync" mode checks the stored password against the host; an exception is logged
			// at INFO and reported as false.
			isPasswordSync=com.adventnet.passtrix.RemotePasswordSync.executeIsSync(resourceId, accountId, "sync");
		} catch (Exception ex) {
			log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
		}
		return isPasswordSync;
	}
}
