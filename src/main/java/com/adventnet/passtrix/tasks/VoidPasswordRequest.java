/*
 * Rejects a password access request automatically when its timer fires, but only if the request is
 * still waiting for approval. addPasswordVoidTask replaces any pending task for the same password
 * and user and schedules one at the given date. When the task runs, it re-reads the request status
 * inside the password's organization and, if the request is still waiting, rejects it and writes
 * an audit entry. Afterwards it clears the client thread settings when MSP is enabled.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Date;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VoidPasswordRequest extends TimerTask{
	 private Logger log = Logger.getLogger(VoidPasswordRequest.class.getName());
	Long passwdId = null;
	Long userId = null;
	String key = null;
	
	public VoidPasswordRequest(final Long passwdId,final Long userId,final String key){
		this.passwdId = passwdId;
		this.userId = userId;
		this.key = key;
	}
	@Override
	public void run() {
		try
		{
			log.log(Level.FINEST,"calling void password request void task...");
			// A zero password id or user id skips the whole check.
			if(passwdId != 0 && userId != 0)
			{
				OrganizationUtil.doThisForGivenOrg( varArgs -> {
					// The status is read when the task fires, so a request that was approved or
					// rejected in the meantime is left untouched.
					if(AccessControlUtils.getRequestStatus(passwdId.longValue(), userId.longValue()) == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber)
					{
						String accountName = ResourceUtils.getAccountName(passwdId);
						String resourceName = ResourceUtils.getResourceName(passwdId);
						// If the account name or resource name cannot be resolved, no rejection or
						// audit entry is made.
						if(accountName != null && resourceName != null)
						{
							// The same system message serves as both the rejection reason and the
							// audit text.
							AccessControlUtils.adminPasswordReject(passwdId,userId,false,I18NUtil.getMsg("java.VoidPasswordRequest.Password_rejected_by_PMP_system"));
							PersistenceHandler.resourceAudit(resourceName,accountName,"System","localhost",AuditConstants.passwordRejected,I18NUtil.getMsg("java.VoidPasswordRequest.Password_rejected_by_PMP_system"));
						}
					}
					return null ;
				},MSPUtil.getOrgIdForGivenId(passwdId));
			}
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The finally block runs even after an exception, so client settings left on the timer
			// thread by this run are cleared before it runs other tasks.
			if(MSPUtil.isMSPEnabled)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}
	
	public static void addPasswordVoidTask(final Long passwordId,final Long userId,final Date voidPasswordAt) {
		// Deleting first means a repeated call for the same password and user replaces the earlier
		// void task instead of scheduling a second one.
		deletePasswordVoidTask(passwordId, userId);
        final String key = "passwordVoid_"+passwordId+"_"+userId;
        final TimerTask passwordVoid = new VoidPasswordRequest(passwordId,userId,key);
        PasswordAccessTimerTaskUtil.addTimertask(key,passwordVoid,voidPasswordAt);
    }
	
	public static void deletePasswordVoidTask(final Long passwdId,final Long userId){
        final String key = "passwordVoid_"+passwdId+"_"+userId;
        PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
    }
}
