/*
 * Deletes the resource types whose IDs arrive in the TYPEID parameters, along with requests of
 * those types, then audits each removed type and picks a response message. The default OS type and
 * the types returned by getPMPDefaultReourceTypes are not audited. Their presence switches the
 * message to a partial or refused result.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteResourceType
  extends Action
{
	private static Logger log = Logger.getLogger(DeleteResourceType.class.getName());

	public DeleteResourceType() {
	}

	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		String[] ids = AuthorizationUtil.getParameterValues(request, "TYPEID");
		String ipAddress = ClientUtil.getRemoteHost(request);
		String loginUser = request.getUserPrincipal().getName();
		String message = I18NUserUtil.getMsg("java.DeleteResourceType.Resource_types_deleted_successfully");
		log.info("ResourceType - Delete Invoked");
		// osName is aligned by index with ids and is filled before the deletion, so the audit loop
		// below still has each type's name.
		String[] osName = new String[ids.length];

		for (int i = 0; i < ids.length; i++)
		{
			osName[i] = PMPUtils.getOSName(Long.parseLong(ids[i]));
		}

		if ((ids != null) && (ids.length != 0))
		{
			DBConfigurationUtil.deleteRequestsOfType(ids);
			PersistenceHandler.deleteType(ids);
		}

		String defOsId = String.valueOf(MSPUtil.getDefaultOSId());
		List<String> osTypeIds = Arrays.asList(ids);

		// If the default OS type is selected alone, for example ids {"5"} with default 5, the
		// refused message is chosen; with {"5","7"} the deleted-except-default message is chosen.
		if (osTypeIds.contains(defOsId))
		{
			if (osTypeIds.size() == 1)
			{
				message = I18NUserUtil.getMsg("java.DeleteResourceType.Resource_types_default_cannot_deleted");
			}
			else
			{
				message = I18NUserUtil.getMsg("java.DeleteResourceType.Resource_types_deleted_except_default");
			}
		}

		ArrayList<String> defaultPMPResourceTypes = ResourceUtils.getPMPDefaultReourceTypes();

		for (int i = 0; i < ids.length; i++)
		{
			// Only types that are neither the default OS ID nor in the default list get an audit
			// entry.
			if ((!ids[i].equals(defOsId)) && (!defaultPMPResourceTypes.contains(osName[i])))
			{
				PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type") + " : " + osName[i], I18NUserUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceTypeDeleted, I18NUtil.getMsg("java.AuditConstants.ResourceType_Deleted"));
			}

			// Any name in the default list overwrites the message, including a refused message set
			// above.
			if (defaultPMPResourceTypes.contains(osName[i]))
			{
				message = I18NUserUtil.getMsg("java.DeleteResourceType.Resource_types_deleted_except_default");
			}
		}

		WebViewAPI.sendResponse(request, response, true, message, null);
	}
}
