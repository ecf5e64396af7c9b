/*
 * Deletes Active Directory synchronization settings selected by index across the DOMAINID,
 * adsPath, type and importType parameters, audits each one, and removes its Schedule row once no
 * sync setting still refers to it. Each entry is looked up in the group or OU sync table, its
 * schedule ID is read, and its rows are deleted; the shared-schedule check runs last. Any
 * exception ends the loop, leaves the entries already processed deleted, and turns the response
 * into a failure message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteSyncScheduleAction
  extends Action
{
	private static Logger log = Logger.getLogger(DeleteSyncScheduleAction.class.getName());

	public DeleteSyncScheduleAction() {
	}

	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		String[] domainIds = AuthorizationUtil.getParameterValues(request, "DOMAINID");
		String[] adsPaths = AuthorizationUtil.getParameterValues(request, "adsPath");
		String[] isFromOu = AuthorizationUtil.getParameterValues(request, "type");
		String[] importType = AuthorizationUtil.getParameterValues(request, "importType");
		// The remote IP is read first and then passed to getRemoteHost to get the host recorded in
		// the audit.
		String ipAddress = ClientUtil.getRemoteIPAddress(request);
		ipAddress = ClientUtil.getRemoteHost(ipAddress);
		String loginUser = request.getUserPrincipal().getName();
		String netResult = I18NUserUtil.getMsg("java.DeleteSyncScheduleAction.Synchronization_Schedule_Deleted_Successfully");
		boolean isSuccess = true;

		try
		{
			// The loop follows adsPaths; the other three arrays are read with the same i and must
			// be at least as long.
			for (int i = 0; i < adsPaths.length; i++)
			{
				Criteria cr = null;
				// Stays 0 when no matching sync row exists, and the schedule check below then runs
				// with that 0.
				Long schdId = 0L;
				DataObject dob = null;

				// Only the exact string "true" selects the OU table; null or any other value uses
				// the group table.
				if ((isFromOu[i] == null) || (!isFromOu[i].equals("true")))
				{
					cr = new Criteria(new Column("Ptrx_ActiveDirectoryGroupSyncDetails", "DOMAIN_ID"), domainIds[i], 0);
					cr = cr.and(new Criteria(new Column("Ptrx_ActiveDirectoryGroupSyncDetails", "ADSPATH"), adsPaths[i], 0));
					cr = cr.and(new Criteria(new Column("Ptrx_ActiveDirectoryGroupSyncDetails", "IMPORTTYPE"), importType[i], 0));
					dob = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryGroupSyncDetails", cr);

					if (dob.containsTable("Ptrx_ActiveDirectoryGroupSyncDetails"))
					{
						schdId = (Long)dob.getFirstValue("Ptrx_ActiveDirectoryGroupSyncDetails", "SCHEDULE_ID");
					}
				}
				else
				{
					cr = new Criteria(new Column("Ptrx_ActiveDirectoryOUSyncDetails", "DOMAIN_ID"), domainIds[i], 0);
					cr = cr.and(new Criteria(new Column("Ptrx_ActiveDirectoryOUSyncDetails", "ADSPATH"), adsPaths[i], 0));
					cr = cr.and(new Criteria(new Column("Ptrx_ActiveDirectoryOUSyncDetails", "IMPORTTYPE"), importType[i], 0));
					dob = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryOUSyncDetails", cr);

					if (dob.containsTable("Ptrx_ActiveDirectoryOUSyncDetails"))
					{
						schdId = (Long)dob.getFirstValue("Ptrx_ActiveDirectoryOUSyncDetails", "SCHEDULE_ID");
					}
				}

				// Removes the rows matched by the same criteria used for the lookup, in whichever
				// table was chosen.
				PersistenceHandler.delete(cr);

				// An importType of "1" is audited as a resource sync deletion; every other value
				// is audited as a user sync deletion.
				if (importType[i].equals("1"))
				{
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.adResourceSyncDeleted, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.xmlhttp.AjaxResponse.AD_Sync_Deleted", new String[] { adsPaths[i] }));
				}
				else
				{
					PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.adUserSyncDeleted, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.xmlhttp.AjaxResponse.AD_Sync_Deleted", new String[] { adsPaths[i] }));
				}

				// A schedule can back several sync rows, so it is deleted only when neither the OU
				// table nor the group table still holds its ID.
				Criteria crit = new Criteria(new Column("Ptrx_ActiveDirectoryOUSyncDetails", "SCHEDULE_ID"), schdId, 0);
				dob = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryOUSyncDetails", crit);

				if (!dob.containsTable("Ptrx_ActiveDirectoryOUSyncDetails"))
				{
					crit = new Criteria(new Column("Ptrx_ActiveDirectoryGroupSyncDetails", "SCHEDULE_ID"), schdId, 0);
					dob = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryGroupSyncDetails", crit);

					if (!dob.containsTable("Ptrx_ActiveDirectoryGroupSyncDetails"))
					{
						cr = new Criteria(new Column("Schedule", "SCHEDULE_ID"), schdId, 0);
						PersistenceHandler.delete(cr);
					}
				}
			}
		}
		catch (Exception ex)
		{
			// A failure stops the remaining entries; nothing done earlier in the loop is undone
			// here.
			ex.printStackTrace();
			isSuccess = false;
			netResult = I18NUserUtil.getMsg("java.DeleteSyncScheduleAction.Error_in_Deleting_Synchronization_Schedule");
		}

		WebViewAPI.sendResponse(request, response, isSuccess, netResult, null);
	}
}
