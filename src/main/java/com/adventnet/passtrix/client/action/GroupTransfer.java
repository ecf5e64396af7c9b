/*
 * Hands a resource group and every resource in it from the current owner to the user named in
 * NEW_OWNER. Four checks run first, and each returns a failed response before anything changes:
 * the new owner must differ from the current owner, the logged-in user must be that owner, the
 * group must not be that user's default group, and it must not be a criteria group. Each resource
 * is then moved one at a time, with an audit entry for each, and the group's owner is changed. If
 * the group change succeeds, the new and the previous owner are each mailed the list of resource
 * names.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class GroupTransfer extends DefaultViewController implements WebConstants 
{

	private static Logger log = Logger.getLogger(GroupTransfer.class.getName());

	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,String eventType) throws Exception 
		{

		boolean isSuccess = true;
		// NEW_OWNER and GROUPID must be numeric text, because new Long throws
		// NumberFormatException on anything else.
		Long newUserId = new Long(request.getParameter("NEW_OWNER"));
		String newUserName = PMPUtils.getUserName(newUserId);
		String groupID=request.getParameter("GROUPID");
		Long groupOwnerId = PMPUtils.getGroupOwnerID(new Long(groupID));
		String oldUserName = PMPUtils.getUserName(groupOwnerId);
		String groupName=PMPUtils.getGroupName(new Long(groupID));
		String loginUser = request.getUserPrincipal().getName();
		Long loginUserId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		String forwardURL = viewCtx.getModel().getViewName();
		if(groupOwnerId.equals(newUserId))
		{
			return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("jsp.resources.ResourceBulkTransfer.There_are_no_administrators_to"),null);
		}	
		//adding validation inorder to check whether the logedin user is 'owner' or not.
		if(!loginUserId.equals(groupOwnerId))
		{
		return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("jsp.resources.resourcegroups.TransferGroup.Owner_alone_can_transfer_the"),null);
		}
		// The check above guarantees the logged-in user is the group owner, so this is the owner's
		// own default group.
		Long gId = PersistenceHandler.getDefaultGroupId(loginUser);
		boolean isDefaultGroup=groupID.equals(gId.toString());
		if(isDefaultGroup)
		{
		return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("jsp.resources.resourcegroups.TransferGroup.Default_Group_cannot_be_transfered"),null);
		}
	//added validation to disable tranfer criteriagroup	
		boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(groupID));
		if(isCriteriaGroup)
		{
		return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("jsp.resources.resourcegroups.TransferGroup.Criteria_Group_cannot_be_transfered"),null);
		}

		String oldMail=PersistenceHandler.getEmail(groupOwnerId);
		String newMail=PersistenceHandler.getEmail(newUserId);
		//this method will return default group Ids in one array
		Object defaultGroupIds[] = PMPUtils.getAllDefaultGroupIds();	
		ArrayList resourceId=PMPUtils.getResourceIds(new Long(groupID));

		String toAddress[]=new String[1];
		// The array holds one slot per resource and is filled whether or not that resource's
		// transfer succeeded.
		String resourceIds[]=new String[resourceId.size()];
		String url=null;
		int errorCount = 0;
		String resourceName=null;
		// The list starts with two HTML breaks because it is inserted into the HTML body of both
		// mails.
		String resources="<BR><BR>";

		for(int i=0;i<resourceId.size();i++) 
		{
		resourceName=PersistenceHandler.getResourceName((Long)resourceId.get(i));

		// Names are joined with " , " and a new line starts at every sixth index, so seven
		// resources A to G give "<BR><BR>A , B , C , D , E , F<BR>G".
		if(i==0)
		{
		resources=resources+resourceName;
		}
		else if(i%6==0)
		{
		resources=resources+"<BR>"+resourceName;
		}
		else
		{
		resources=resources+" , "+resourceName;
		}			
		
		String message = PersistenceHandler.changeResourceOwner((Long)resourceId.get(i),groupOwnerId,newUserId,defaultGroupIds);
		resourceIds[i] = resourceId.get(i).toString();
		// Only the exact text "SUCCESS" counts as a success; any other returned text is audited as
		// the failure reason and counted.
		if(message.equals("SUCCESS"))
		{
			PersistenceHandler.resourceAudit(resourceName,null,loginUser,ipAddress,AuditConstants.resourceTransfered,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.GroupTransfer.Resource_belonging_to_groupName",new String[] {groupName})+newUserName);
		}
		else
		{
		//the audit is recorded against the new user
		PersistenceHandler.userAudit(newUserName,loginUser,ipAddress,AuditConstants.ownershipchangeFailed,message);
		errorCount++;
		}	
		}
		// Every resource id is passed here, including those whose ownership change failed.
		PersistenceHandler.addGroup(new Long(groupID), resourceIds);

		// The group owner is changed even if some resources failed; errorCount only selects the
		// message shown to the user.
		String grpTransferResult = PMPUtils.changeGroupOwner(newUserId,new Long(groupID));
		
		String info = I18N.getMsg("java.GroupTransfer.Ownership_has_been_changed");
		if(errorCount == 0)
		{
		info = I18N.getMsg("java.ChangeResourceOwner.Ownership_has_been_changed_to",new Object[]{newUserName});
		}else
		{
		// For example, two failed resources give the message built from newUserName and the count
		// 2.
		info = I18N.getMsg("java.GroupTransfer.Ownership_changed_to__userName",new Object[]{newUserName,errorCount});
		}

		// When the group change fails, the returned text is audited and sent back as the error,
		// and no mail goes out. Resource owners already changed in the loop stay changed.
		if(MSPUtil.isValid(grpTransferResult) && grpTransferResult.equals("SUCCESS"))
		{
		PersistenceHandler.resourceAudit(groupName+I18N.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.resourceGroupTransfered,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ChangeResourceGroupOwner.ResourceGroup_Transfered_from_oldUser",new String[] {oldUserName,newUserName}));
		}
		else
		{	
		//the audit is recorded against the new user
		PersistenceHandler.userAudit(newUserName,loginUser,ipAddress,AuditConstants.ownershipchangeFailed,grpTransferResult);
		return WebViewAPI.sendResponse(request,response,false,grpTransferResult,null);
		}

		// The same one-element address array is reused, first for the new owner and later
		// overwritten with the previous owner's address.
		toAddress[0]=newMail;
		String subject=I18N.getMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
 		String mailMessage = I18N.getMsg("java.MailTemplateConstants.The_following_resource_group_owned_newuser");				
		//get the mail tempalte
		Long templateId = new Long(5);
		// A non-empty template 5 replaces both the default body and the default subject; an empty
		// table keeps the defaults.
		Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(templateId);
		if(templateDetails.size() != 0)
		{
			mailMessage = (String)templateDetails.get("MESSAGE");
			subject = (String)templateDetails.get("SUBJECT");
		}
		mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,newUserId,resources,null,null,null,groupName);
		if(mailMessage.indexOf("%PREVIOUSOWNER%") != -1)
		{
			// The percent signs are escaped because replaceAll treats its first argument as a
			// regular expression.
			mailMessage = mailMessage.replaceAll("\\%PREVIOUSOWNER\\%",oldUserName);
		}
		// Newlines become <br> because the mail is sent as text/html.
		mailMessage = mailMessage.replaceAll("\n","<br>");
		ClientUtil.sendMail(toAddress,subject,mailMessage,null,"text/html;charset=UTF-8");
		// The subject is not reset here, so the second mail keeps the first mail's subject unless
		// template 6 supplies its own.
		mailMessage = I18N.getMsg("java.MailTemplateConstants.The_following_resource_group_owned");
		templateId = new Long(6);
		templateDetails = MailTemplateUtils.getTemplateDetails(templateId);
		if(templateDetails.size() != 0)
		{
			mailMessage = (String)templateDetails.get("MESSAGE");
			subject = (String)templateDetails.get("SUBJECT");
		}
		// The placeholders are filled for the previous owner, groupOwnerId, instead of the new
		// one.
		mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,groupOwnerId,resources,null,null,null,groupName);
		if(mailMessage.indexOf("%TRANSFEREDOWNER%") != -1)
		{
			mailMessage = mailMessage.replaceAll("\\%TRANSFEREDOWNER\\%",newUserName);
		}
		mailMessage = mailMessage.replaceAll("\n","<br>");
		toAddress[0]=oldMail;
		ClientUtil.sendMail(toAddress,subject,mailMessage,null,"text/html;charset=UTF-8");		

		// Reaching this point always reports success, and info states how many resources failed,
		// if any.
		return WebViewAPI.sendResponse(request,response,isSuccess,info,null);	

    }
}
