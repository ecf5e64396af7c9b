/*
 * Handles the form that adds or edits a resource group and shows the resource content area.
 * updateViewModel only points the main dynamic area at the resource view. processViewEvent reads
 * the form, saves the group through PersistenceHandler, sets its access policy when the edition
 * supports it, writes an audit entry, saves the help desk retrieval flag and replicates the change
 * to MSP client organizations. A localized message then goes back through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings({"unchecked", "rawtypes"})
public class AddResourceGroup extends DefaultViewController implements WebConstants{

	private static Logger log=Logger.getLogger(AddResourceGroup.class.getName());

	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception
	{
		HttpServletRequest request=viewCtx.getRequest();
		DynamicContentAreaAPI.updateDynamicContentArea(request, "PassTrixResource", null, "MainDAC", null, false, false);
	}
	public ActionForward processViewEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		// Boolean.parseBoolean returns true only for "true" in any case, so a missing parameter
		// means false; the edit branch can also set it from a checkbox value.
		boolean noHelpDeskRetrieval =  Boolean.parseBoolean(request.getParameter("NoHelpDeskRetrieval1"));
		boolean isCriteriaGroup = false;
		// Stays -1 for criteria groups, which never read the AccessPolicy parameter.
		long accessPolicy = -1;
		String sysName=request.getParameter("group");
		boolean isSuccess = true;
		Long groupId=new Long(-1);
		String sysDesc=request.getParameter("desc");
		String policy=request.getParameter("Rule");
		// Parent 0 marks a top-level group. A missing or non-numeric value throws
		// NumberFormatException before any branch runs.
		long parent=new Long(request.getParameter("Parent")).longValue();
		String operation = request.getParameter("operation");
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		long level=0;
		Long userId = AuthUtil.getUserCredential().getUserId();
		String msgToReturn = "";
		// An operation other than "add" or "edit" skips both branches and returns with an empty
		// message; a null operation throws here.
		if(operation.equals("add"))
		{
			// The duplicate check uses both the name and the current user id.
			boolean isExists=PersistenceHandler.ResourceGroupCheck(sysName,userId);
			if(parent != 0){
				// Level stays 0 for top-level groups; otherwise it comes from the parent and is
				// saved with the group.
				level=NestedGroupUtils.getParentLevel(parent);
			}

			if(!isExists)
			{
				groupId=PersistenceHandler.addGroup(sysName,sysDesc,policy,userId,new Long(parent),new Long(level));

				isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(groupId));
				// The policy is set only in the PAM edition with the AccessPolicy feature
				// supported; a non-criteria group takes the posted AccessPolicy id, a criteria
				// group gets -1.
				if (FeatureEditionMapper.isPAM() && Roles.FeatureRole.get("AccessPolicy").isEditionSupported()) {
					if(!isCriteriaGroup)
					{
						accessPolicy = Long.parseLong(request.getParameter("AccessPolicy"));
					}
					AccessPolicyUtil.addGrpAccesspolicy(groupId, accessPolicy);
				}

				PersistenceHandler.resourceAudit(sysName+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupAdded);
				HelpDeskUtil.updateResGroupHelpDeskDisable(groupId, noHelpDeskRetrieval, true, false, userName, ipAddress);

				// The plain-text body is the new id and the HTML-encoded name on two lines, for
				// example "42\nFinance".
				response.setHeader("Content-Type", "text/plain");
				PrintWriter writer = response.getWriter();
				writer.print(groupId);
				writer.print("\n");
				writer.print(IAMEncoder.encodeHTML(sysName));
				writer.close();	

				// Replicate the new group to MSP client organizations
				if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
					// Replication reuses the same name, description, policy, parent and level that
					// were saved locally.
					MSPReplicator.getInstance().addResourceGroupInClients(sysName,  sysDesc, policy, userId,  parent,  level, false, null, null, null, null);
				}
				msgToReturn =I18NUserUtil.getMsg( "java.AddUserGroup.Group__sysName_has_been", sysName);
			}
			else
			{
				// A duplicate name saves nothing and only changes the message.
				msgToReturn = I18NUserUtil.getMsg("java.AddUserGroup.Group__sysName_already_exists", sysName);
			}
		}

		else if(operation.equals("edit"))
		{
			String sysId = request.getParameter("GROUPID");
			// Group id 1 can never be edited: the attempt is audited and answered with the
			// access-forbidden message.
			if(Long.parseLong(sysId) == 1L)
			{
				
				AuthorizationUtil.unauthorizedAccessAudit(request);
				return  WebViewAPI.sendResponse(request,response, false, AuditConstants.accessForbidden, null);
			}
			
			String noHelpDeskRetrievalParam = request.getParameter("NoHelpDeskRetrieval");
			// A checked box posts "on"; any other value leaves the flag from NoHelpDeskRetrieval1
			// in place.
			if(noHelpDeskRetrievalParam != null && noHelpDeskRetrievalParam.equals("on"))
			{
				noHelpDeskRetrieval = true;
			}
			PMPUtils.getGroupOwnerID(new Long(sysId));
			viewCtx.getModel().getViewName();
			if(parent != 0)
				level=NestedGroupUtils.getParentLevel(parent);
			// The old name is read before updateGroup renames the group, so replication still
			// receives the previous name.
			String resGrpOldName = PMPUtils.getGroupName(new Long(sysId));
			PersistenceHandler.updateGroup(sysName, sysDesc, policy, new Long(sysId), parent, level);
			isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(sysId));
			if (FeatureEditionMapper.isPAM() && Roles.FeatureRole.get("AccessPolicy").isEditionSupported()) {
				if(!isCriteriaGroup)
				{
					accessPolicy = Long.parseLong(request.getParameter("AccessPolicy"));
				}
				AccessPolicyUtil.addGrpAccesspolicy(new Long(sysId), accessPolicy);
			}
			PersistenceHandler.resourceAudit(sysName+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupModified);
			HelpDeskUtil.updateResGroupHelpDeskDisable(new Long(sysId), noHelpDeskRetrieval, true, false, userName, ipAddress);

			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
				MSPReplicator.getInstance().editResourceGroupInClients(new Long(sysId), resGrpOldName, sysName, sysDesc, policy, userId, parent, level, false, null, null, null, null);
			}
			msgToReturn = I18NUserUtil.getMsg("java.EditResourceGroup.Group__sysName__has", sysName);
		}
		return  WebViewAPI.sendResponse(request,response, isSuccess, msgToReturn, null);
	}

}
