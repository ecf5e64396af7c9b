/*
 * Transfers ownership of the selected resources from the requesting user to the user given in
 * NEW_OWNER. It writes an audit entry for the bulk operation and for each transfer or failure,
 * then mails the new and previous owners. A first pass checks which listed resources a
 * non-super-admin actually owns and rejects the request if none are theirs. A second pass changes
 * the owner of each eligible resource. After each success it also moves agent ownership and drops
 * the old owner's favourite and recent entries for that resource. The response carries a success
 * flag and a summary message built from the counts.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.agent.AgentUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResourcesTransfer extends DefaultViewController implements WebConstants{
    
    private static Logger log = Logger.getLogger(ResourcesTransfer.class.getName());
	
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType)  throws Exception {
            boolean isSuccess = true;
            Long newUserId = Long.valueOf(request.getParameter("NEW_OWNER")); //No I18N
            // The previous owner is always the requesting user; oldUserId and loginUserId come
            // from the same lookup on the request.
            Long oldUserId = PersistenceHandler.getUserId(request);
			String oldUserName =PMPUtils.getUserName(oldUserId);
            
			String newUserName = PMPUtils.getUserName(newUserId);
			String[] resourceID = AuthorizationUtil.getParameterValues(request,"RESOURCEID"); //No I18N
            String loginUser = request.getUserPrincipal().getName();
            Long loginUserId = PersistenceHandler.getUserId(request);
            String ipAddress = ClientUtil.getRemoteHost(request);
            String oldMail = PersistenceHandler.getEmail(oldUserId);
            String newMail = PersistenceHandler.getEmail(newUserId);
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(loginUserId.longValue());
            // The default group ids are fetched once and passed to every changeResourceOwner call.
            Object[] defaultGroupIds = PMPUtils.getAllDefaultGroupIds();
            String[] toAddress = new String[1];
            String url = null;
            int errorCount =0;
            int successCount =0;
            // Accumulates the HTML list of transferred names for both mails, starting with three
            // line breaks.
            String resources="<BR><BR><BR>"; //No I18N
            boolean isTransferAllowed = true ;
		 	boolean isTransferMsg =true;
            String message = ""; //No I18N
            int ownedIds=0;
            String resourceReason="";	 //No I18N
			viewCtx.getModel().getViewName();
            String info="";	 //No I18N
			// add audit entry
			String type = AuditConstants.bulkResourceOperationTriggered;	 //No I18N
            String reason =I18NUserUtil.getMsg("java.reason.bulk_transfer_ownership");
            // The bulk-operation audit entry is written before any ownership check, so even a
            // rejected request leaves this record.
            PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.operation.bulk_operation"),"N/A",loginUser,ipAddress,type,reason,null,null,1); //No I18N //No I18N	
            // First pass, for non-super-admins only. Names of resources the user does not own are
            // joined with ", " into message, and owned ones are counted. The isTransferMsg flag
            // suppresses the separator before the first name.
            if(!isSuperAdmin){
            for(int i=0; i < resourceID.length;i++){
			
                String resourceName =  PersistenceHandler.getResourceName(new Long(resourceID[i]));
            	String resourceOwner = PMPUtils.getResourceOwner(new Long(resourceID[i]).longValue(),true);
 		 		if(!oldUserId.equals(loginUserId) || !oldUserId.toString().equals(resourceOwner)) {     
 		 			if(isTransferMsg){
						message=message+resourceName;   // No I18N
					}else{
						message=message+", "+resourceName;   // No I18N
		                  }
		 			isTransferMsg =false;
            	}else{ownedIds++;}
				
            }}
            // Rejects the whole request only when none of the listed resources is owned. Example:
            // three ids with one owned proceed, and the two unowned ones are skipped in the second
            // pass without counting as errors.
            if(!isSuperAdmin &&ownedIds==0){ 
			message=I18NUserUtil.getMsg("java.ResourcesTransfer.Owner_alone_can_transfer_these")+message; //No I18N
             return WebViewAPI.sendResponse(request, response,false,message,null);
            }
            for(int i=0; i < resourceID.length;i++)  { 
                              
                String resourceName =  PersistenceHandler.getResourceName(new Long(resourceID[i]));
		String resourceOwner = PMPUtils.getResourceOwner(new Long(resourceID[i]).longValue(),true);
               
            // A super admin transfers every listed resource; anyone else only those they own.
            if(loginUserId.toString().equals(resourceOwner)||isSuperAdmin){
				// A resource used by settings or by a landing server still transfers. The reason
				// text is only appended to its audit entry as a note.
				HashMap isResourceUsedForSetting  = ResourceUtils.isResourceUsedForSettings(Long.valueOf(resourceID[i]));
				boolean isLandingServerResource = LandingServerUtils.isLandingServerResource(Long.valueOf(resourceID[i]).longValue());
				if(isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()){
					String msg  = (String)isResourceUsedForSetting.get("RESOURCETRANSFERMESSAGE");
					resourceReason = I18NUtil.getMsg(I18NUtil.defaultResBundle,msg, new String[]{resourceName}) ;//No I18N
				}
				else if(isLandingServerResource){
					Long landingServerId = LandingServerUtils.getResourceLandingServerId(Long.valueOf(resourceID[i]) );
					String landingServerName = LandingServerUtils.getLandingServerName( landingServerId);  
					resourceReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ResourcesTransfer.Resource_Used_By_Landing_Server__0", new String[]{landingServerName});
				}
                // message now holds the owner-change result, and only the exact string "SUCCESS"
                // counts as a transfer.
                message= PersistenceHandler.changeResourceOwner(new Long(resourceID[i]),oldUserId,newUserId,defaultGroupIds);
                                 
                                       
                if(message.equals("SUCCESS")){ 
                
				// Builds rows of six names: the first is plain, each sixth success starts a new
				// <BR> line, and the rest are joined with " , ". Example: counts 0–5 fill row one
				// and count 6 starts row two.
				if(successCount==0) { resources = resources+resourceName ; }
				else if (successCount%6==0) { resources = resources +"<BR>"+resourceName ; } // No I18N
				else{ resources = resources +" , "+resourceName ; }  // No I18N
				successCount++;
				// Agent ownership and the cleanup of the old owner's favourites and recent entries
				// run only after the owner change succeeded.
				AgentUtil.getInstance().updateAgentOwner(oldUserId,newUserId, resourceID[i]);
				
                //Delete the favourite passwords and recent password logs if present
                PasswordUtils.removeFavouritePasswordsBelongingToResource(new Long(resourceID[i]),oldUserId);
				PasswordUtils.removeRecentPasswordsBelongingToResource(new Long(resourceID[i]),oldUserId); //No I18N   
				String operatedBySA ="";
				if(isSuperAdmin){
				operatedBySA = I18NUtil.getMsg("java.transferOwnerShip.BysuperAdmin");
				}
               if("".equals(resourceReason)){ 
                PersistenceHandler.resourceAudit(resourceName,null,loginUser,ipAddress,AuditConstants.resourceTransfered,I18NUtil.getMsg("java.ResourcesTransfer.Resource_transfered_to")+" "+newUserName+"."+operatedBySA); //No I18N
                 }

                else { PersistenceHandler.resourceAudit(resourceName,null,loginUser,ipAddress,AuditConstants.resourceTransfered,I18NUtil.getMsg("java.ResourcesTransfer.Resource_transfered_to")+" "+newUserName+"."+I18NUtil.getMsg("jsp.admin.EventLoggingSettings.Note")+resourceReason+"."+operatedBySA); } //No I18N
                }
                else {  
                // A failed transfer is audited with the returned message as its reason and counted
                // for the summary.
                PersistenceHandler.resourceAudit(resourceName,null,loginUser,ipAddress,AuditConstants.resourceTransferFailed,message);
                errorCount++;} //No I18N
            }
	    }
           
            // Mails go out only when at least one transfer succeeded. The new owner's mail uses
            // stored template 3 when it exists and otherwise the built-in message followed by the
            // resource list.
            if(successCount>0){   //No I18N
			
				 toAddress[0] = newMail;
				 String subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
                 String mailMessage = I18NUserUtil.getMsg("java.ResourcesTransfer.The_following_resources_ownership_transfered_to_you",PMPUtils.getUserAuditName(newUserId))+ resources;
                Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(3));
                if(templateDetails.size() != 0){
                mailMessage = (String)templateDetails.get("MESSAGE");  //No I18N
                subject = (String)templateDetails.get("SUBJECT");  //No I18N
                             // Replace the message place holder with user account details .
                mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,newUserId,resources,null,null,null,null);
                if(mailMessage.indexOf("%PREVIOUSOWNER%") != -1){  //No I18N
                            mailMessage= mailMessage.replace("%PREVIOUSOWNER%",oldUserName); //No I18N
						}
                 mailMessage = mailMessage.replaceAll("\n","<br>"); //No I18N
                       }
                                                
                        ClientUtil.sendMail(toAddress,subject,mailMessage,null,"text/html;charset=UTF-8",false);   //No I18N

                        //Notify the previous owner by mail
                        mailMessage = I18NUserUtil.getMsg("java.ResourcesTransfer.The_following_resources_ownership_has",newUserName)+ resources;
                        templateDetails = MailTemplateUtils.getTemplateDetails(new Long(4));
                        if(templateDetails.size() != 0){
                        mailMessage = (String)templateDetails.get("MESSAGE");    //No I18N
                        subject = (String)templateDetails.get("SUBJECT"); //No I18N
                                // Replace the message place holder with user account details .
                        mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,oldUserId,resources,null,null,null,null);
                        if(mailMessage.indexOf("%TRANSFERREDOWNER%") != -1){   //No I18N
                                    mailMessage= mailMessage.replace("%TRANSFERREDOWNER%",newUserName); //No I18N
                                }
                        mailMessage = mailMessage.replaceAll("\n","<br>"); //No I18N
                        }
                        String toAddress1[] = new String[1];
                        toAddress1[0] = oldMail;                                                        
                        ClientUtil.sendMail(toAddress1,subject,mailMessage,null,"text/html;charset=UTF-8",false);  //No I18N
                // A full success reports only the new owner; a partial success also reports
                // errorCount.
                if(errorCount==0){
					info=I18NUserUtil.getMsg("java.ChangeResourceOwner.Ownership_has_been_changed_to",newUserName);
				}
				else{
					info=I18NUserUtil.getMsg("java.GroupTransfer.Ownership_changed_to__userName",newUserName,errorCount); //No I18N
                      }

                  }
		// With no success, the reply carries the last value of message, usually the failure text
		// from the last changeResourceOwner call.
		if(successCount==0){
			isSuccess = false;
			info = message;
		}
		return WebViewAPI.sendResponse(request, response,isSuccess,info,null);
	}

}
