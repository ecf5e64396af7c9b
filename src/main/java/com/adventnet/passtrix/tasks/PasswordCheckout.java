/*
 * Checks a checked-out password back in automatically when its timer fires, acting as the system.
 * addPasswordCheckoutTask replaces any pending task for the same password and user and schedules a
 * new one at the check-in time. When the task runs, it checks the password in and writes an audit
 * entry, switching into the password's organization when MSP mode calls for it, and then removes
 * its key from the registry.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Date;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PasswordCheckout extends TimerTask {
	private static Logger logger = Logger.getLogger(PasswordCheckout.class.getName());
	Long passwdId = null;
	Long userId = null;
	String key = null;
	
	public PasswordCheckout(final Long passwdId,final Long userId,final String key){
		this.passwdId = passwdId;
		this.userId = userId;
		this.key = key;
	}

	@Override
	public void run() {
		if(passwdId != 0 && userId != 0)
		{
			final Long orgId = MSPUtil.getOrgIdForGivenId(passwdId);
			final Long mspOrgId = MSPUtil.getMSPOrgId() ;
			// Only a password that belongs to an organization other than the MSP's own is run in
			// that organization's context. Otherwise, or when either organization id is null, the
			// check-in runs in the current context.
			if (MSPUtil.isMSPEnabled && orgId != null && mspOrgId != null && !mspOrgId.equals(orgId)) {
				try {
					OrganizationUtil.doThisForGivenOrg( varArgs -> {
						checkinPasswordCheckin();
					 return null;}, orgId);
				} catch (Exception exception) {
					logger.log(Level.SEVERE,exception.getMessage(),exception);
				}
			}
			else {
				checkinPasswordCheckin();
			}
		}
		// This sits outside the id check and both try blocks, so the key is removed even when the
		// ids are zero or the check-in logged an error.
		PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
	}

	private void checkinPasswordCheckin() {
		String accountName = ResourceUtils.getAccountName(passwdId);
		String resourceName = ResourceUtils.getResourceName(passwdId);
		// If the account name or resource name cannot be resolved, the password is left as it is
		// and no audit entry is written.
		if(accountName != null && resourceName != null)
		{
			try {
				AccessControlUtils.adminPasswordCheckin(passwdId,userId,false);
				// The audit entry records "System" acting from "localhost", which marks this as an
				// automatic check-in rather than a user action.
				PersistenceHandler.resourceAudit(resourceName,accountName,"System","localhost",AuditConstants.passwordCheckedIn,I18NUtil.getMsg("java.CheckoutTimeout.Password_checked_in_by_PMP"));
			} catch (Exception exception) {
				logger.log(Level.SEVERE,exception.getMessage(),exception);
			}
		}
	}
	
	public static void addPasswordCheckoutTask(final Long passwordId,final Long userId,final Date checkInTime) {
		// Deleting first means a second call for the same password and user replaces the pending
		// check-in instead of scheduling two.
		deletePassCheckoutTask(passwordId, userId);
        final String key = "passwordCheckout_"+passwordId+"_"+userId;
        final TimerTask passwordVoid = new PasswordCheckout(passwordId,userId,key);
        PasswordAccessTimerTaskUtil.addTimertask(key,passwordVoid,checkInTime);
    }
	
	public static void deletePassCheckoutTask(final Long passwdId,final Long userId){
        final String key = "passwordCheckout_"+passwdId+"_"+userId;
        PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
    }
}
