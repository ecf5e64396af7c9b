/*
 * Moves a resource group and every resource in it from its current owner to the user given in
 * NEW_OWNER. The request is rejected before anything changes if the new owner already owns the
 * group, if the login user is neither super admin nor owner, or if the group is the login user's
 * default group or a criteria group. Each resource's owner is then changed and audited one by one.
 * After that the group's own owner is changed. If that step fails, a failure response is returned
 * and no mail is sent. Otherwise both owners are mailed and the response reports how many resource
 * transfers failed.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GroupTransfer extends DefaultViewController implements WebConstants
{
	 private static Logger log = Logger.getLogger(GroupTransfer.class.getName());
	public ActionForward processViewEvent( ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,String eventType )throws Exception
	{
		boolean isSuccess=true;
		// A missing or non-numeric NEW_OWNER makes the Long constructor throw
		// NumberFormatException, which leaves the method because it declares Exception.
		Long newUserId=new Long(request.getParameter("NEW_OWNER"));
		String newUserName=PMPUtils.getUserName(newUserId);
		String groupID = request.getParameter("GROUPID");
	
		// The current owner is read before any change, so it serves for the permission check and
		// later as the previous owner in the audit and mail texts.
		Long groupOwnerId=PMPUtils.getGroupOwnerID(new Long(groupID));
		String oldUserName = PMPUtils.getUserName(groupOwnerId);
		String groupName="";
		groupName=PMPUtils.getGroupName(new Long(groupID));
	    String loginUser=request.getUserPrincipal().getName();
		Long loginUserId=PersistenceHandler.getUserId(request);
		String ipAddress=ClientUtil.getRemoteHost(request);

		    String viewName      = viewCtx.getModel().getViewName();
			boolean isSuperAdmin=ResourceUtils.isSuperAdmin(loginUserId.longValue());
		// The checks run in this order and each returns a failure response before any data is
		// touched.
		if(groupOwnerId.equals(newUserId))
		{
			return  WebViewAPI.sendResponse(request,response,false,I18NUserUtil.getMsg("jsp.resources.ResourceBulkTransfer.There_are_no_administrators_to"),null);
		}
		else if(isSuperAdmin==false && loginUserId.equals(groupOwnerId)==false)
		{
			return WebViewAPI.sendResponse(request,response,false,I18NUserUtil.getMsg("jsp.resources.resourcegroups.TransferGroup.Owner_alone_can_transfer_the"),null);

		}
		// The default group looked up here belongs to the login user, not to the group owner, and
		// is compared as a string against the raw GROUPID parameter.
		Long gId=PersistenceHandler.getDefaultGroupId(loginUser);
		boolean isDefaultGroup=groupID.equals(gId.toString());
		if(isDefaultGroup)
		{
			return WebViewAPI.sendResponse(request,response,false,I18NUserUtil.getMsg("jsp.resources.resourcegroups.TransferGroup.Default_Group_cannot_be_transfered"),null);


		}
	
		boolean isCriteriaGroup=PersistenceHandler.isCriteriaGroup(new Long(groupID));
		if(isCriteriaGroup)
		{
		return WebViewAPI.sendResponse(request,response,false,I18NUserUtil.getMsg("jsp.resources.resourcegroups.TransferGroup.Criteria_Group_cannot_be_transfered"),null);
		}
		String oldMail=PersistenceHandler.getEmail(groupOwnerId);
		String newMail=PersistenceHandler.getEmail(newUserId);
		// The full list of default group ids is passed unchanged to every per-resource owner
		// change.
		Object defaultGroupIds[]=PMPUtils.getAllDefaultGroupIds();
		ArrayList resourceId= PMPUtils.getResourceIds(new Long(groupID));
        String to[]=new String[1];
		// Every id goes into this array whatever its transfer result, and the whole array is
		// passed to addGroup after the loop.
		String[] resourceIds=new String[resourceId.size()];
		int i=0;
	   String url=null;
	   int errorCount=0;
	   // Builds the HTML name list for the mails. With eight resources A to H the loop gives
	   // "<BR><BR>A , B , C , D , E , F<BR>G , H", which is six names per line.
	   String resources="<BR><BR>";
		 for(i=0;i<resourceId.size();i++)
			 {
				 String resourceName=PersistenceHandler.getResourceName((Long) resourceId.get(i));
				 if(i==0)
				 {
					  resources+=resourceName;
				 }
				 else if(i%6==0)	 
			     {
					  resources+="<BR>"+resourceName;
				 }
				 else
				{
					  resources+=" , "+resourceName;
				}
				 // changeResourceOwner returns "SUCCESS" or an error text. On an error the text is
				 // audited against the new owner and counted, and the loop goes on with the next
				 // resource.
				 String message= PersistenceHandler.changeResourceOwner((Long) resourceId.get(i),groupOwnerId,newUserId,defaultGroupIds);
				 resourceIds[i]=resourceId.get(i).toString();
				 if(message.equals("SUCCESS"))
				 {
					 
					 PersistenceHandler.resourceAudit(resourceName,null,loginUser, ipAddress,AuditConstants.resourceTransfered,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.GroupTransfer.Resource_belonging_to_groupName", new String[] {groupName})+newUserName);
				 }
				 else
				 {
					 PersistenceHandler.userAudit(newUserName,loginUser, ipAddress,AuditConstants.ownershipchangeFailed,message);	 
					 errorCount++;

					 
				 }
			 }
		
		 PersistenceHandler.addGroup(new Long(groupID),resourceIds);
		 String grpTransferResult=PMPUtils.changeGroupOwner(newUserId,new Long (groupID));
		String info = I18NUserUtil.getMsg("java.GroupTransfer.Ownership_has_been_changed");
		 // Picks the result text. With no failures it names only the new owner; with, say, 2
		 // failures it also carries the count 2.
		 if(errorCount ==0)
		 {
			  info = I18NUserUtil.getMsg("java.ChangeResourceOwner.Ownership_has_been_changed_to",newUserName);
			 
		 }
		 else
		 {
			 info = I18NUserUtil.getMsg("java.GroupTransfer.Ownership_changed_to__userName", newUserName, errorCount);
		 }
		 // If the group owner change fails, the response carries only its result text. Resource
		 // ownership changes already made in the loop stay in place.
		 if(MSPUtil.isValid(grpTransferResult) && grpTransferResult.equals("SUCCESS"))
		 { 
			 PersistenceHandler.resourceAudit(groupName+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser, ipAddress,AuditConstants.resourceGroupTransfered,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ChangeResourceGroupOwner.ResourceGroup_Transfered_from_oldUser" , new String [] { oldUserName , newUserName }));
		}
		else
		{
			 PersistenceHandler.userAudit(newUserName,loginUser, ipAddress,AuditConstants.ownershipchangeFailed,grpTransferResult);
			 return WebViewAPI.sendResponse(request,response,false,grpTransferResult,null);
		}
		 // One array is reused for both mails, holding a single recipient each time.
		 to[0]=newMail; 
		 String subject=I18NUserUtil.getMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
		 String mailMessage=I18NUserUtil.getMsg("java.MailTemplateConstants.The_following_resource_group_owned_newuser");
		 // A stored template, when it has entries, replaces the default message and subject.
		 Hashtable templateDetails=MailTemplateUtils.getTemplateDetails(new Long(5));
         if(templateDetails.size()!=0){
		 mailMessage= (String)templateDetails.get("MESSAGE");
		 subject=(String)templateDetails.get("SUBJECT");
		 }
		 mailMessage= MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,newUserId,resources,null,null,null,groupName);
		if(mailMessage.indexOf("%PREVIOUSOWNER%") != -1){
					mailMessage= mailMessage.replaceAll("\\%PREVIOUSOWNER\\%",oldUserName);
		}
		// Newlines become <br> because the mail is sent as text/html.
		mailMessage = mailMessage.replaceAll("\n","<br>");
        ClientUtil.sendMail(to,subject,mailMessage,null,"text/html;charset=UTF-8");
        // The second mail keeps the first mail's subject unless its own stored template supplies
        // one.
        mailMessage= I18NUserUtil.getMsg("java.MailTemplateConstants.The_following_resource_group_owned");
			  templateDetails=MailTemplateUtils.getTemplateDetails(new Long(6));
         if(templateDetails.size()!=0){
            mailMessage= (String)templateDetails.get("MESSAGE");
		subject=(String)templateDetails.get("SUBJECT");
		}
        mailMessage= MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,groupOwnerId,resources,null,null,null,groupName);
         if(mailMessage.indexOf("%TRANSFERREDOWNER%") != -1){		
            mailMessage= mailMessage.replaceAll("\\%TRANSFERREDOWNER\\%",newUserName);
		}			
		 mailMessage = mailMessage.replaceAll("\n","<br>");
	     to[0]=oldMail; 
		 // Both mails go out whatever the outcome of the resource transfers.
		 ClientUtil.sendMail(to,subject,mailMessage,null,"text/html;charset=UTF-8");
     
  return  WebViewAPI.sendResponse(request,response,isSuccess,info,null);
  	}
}
