/*
 * Transfers ownership from one user to another in response to a view event. It checks that the new
 * owner holds the resource feature role, lists the old owner's resource names and moves ownership
 * through the persistence layer. On success it also moves PKI certificates and keys. Each party
 * then gets a mail, built from a stored template when one exists and from localised text
 * otherwise, and the result is audited and returned through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command to change the resource owner
 * Resource Ownership will be transferred
 */
public class ChangeOwner extends DefaultViewController implements WebConstants
{
    private static Logger log = Logger.getLogger(ChangeOwner.class.getName());
    @Override
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
      boolean isSuccess = true;
      // Both ids are read as decimal text, so a missing or non-numeric value makes Long.valueOf
      // throw before anything is checked.
      Long newUserId = Long.valueOf(request.getParameter("NEW_OWNER"));
      Long oldUserId = Long.valueOf(request.getParameter("OLDUSERID"));
      String oldUserName = PMPUtils.getUserName(oldUserId);
      String newuserName = PMPUtils.getUserName(newUserId);
      String oldUserAuditName = PMPUtils.getUserAuditName(oldUserId);
      String newuserAuditName = PMPUtils.getUserAuditName(newUserId);
      
      String loginUser = request.getUserPrincipal().getName();
      String ipAddress =  ClientUtil.getRemoteHost(request);
      // Without that role, the failure is audited under a not-applicable name, logged and returned
      // before any ownership moves.
      if(!PMPUserUtil.isUserWithFeatureRole(newUserId,Roles.FeatureRole.get("Resource").roleName))
      {
          PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.ownershipchangeFailed,I18NUtil.getMsg("java.ChangeOwner.Fail.Target_User_No_Role",new String[]{newuserName}));
          log.log(Level.SEVERE, I18NUserUtil.getMsg("java.ChangeOwner.Fail.Target_User_No_Role",newuserName));
          return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ChangeOwner.Fail.Target_User_No_Role",newuserName),null);
      } 
      // The names are read before ownership changes, so the list shows what the old owner held. It
      // feeds both mails.
      ArrayList resource=PersistenceHandler.getResourceNames(oldUserId);
      String resources="<br><br>";
      for(int j=0;j<resource.size();j++)
      {
          if(j==0)
          {
              resources=resources +(resource.get(j));
          }
          else
          {
              // Names are joined with commas, and a break starts each group of six: items 0 to 5
              // share the first line and item 6 begins the second. Certificates and keys below use
              // the same layout.
              if(j%6!=0)
                  resources=resources +" , "+(resource.get(j));
              else
                  resources=resources +"<BR>" +(resource.get(j));

          }
          // In this edition each name is resolved back to a resource id, and any private
          // connection is moved to the new owner before changeOwner runs.
          if(FeatureEditionMapper.isRAMOnly()){
        	  Long resId = PersistenceHandler.getResourceId(String.valueOf(resource.get(j)),null);
        	  if(AMPPMPIntegUtil.isPrivateConnection(resId))
        			AMPConnector.ampAccess.updatePrivateConnectionDetails(resId, newUserId); 
          }
      }

      String oldMail = PersistenceHandler.getEmail(oldUserId);
      String newMail = PersistenceHandler.getEmail(newUserId);
      String[] toAddress=new String[1];
      // Returns the text SUCCESS or an error message, and every later branch keys on that exact
      // text.
      String message =PersistenceHandler.changeOwner(oldUserId,newUserId);
      
      HashMap<Long, Long> loginIdMap = PMPUserUtil.getLoginIdforUserId(new ArrayList<Long>(Arrays.asList(oldUserId,newUserId)));
      Long oldLoginId = oldUserId;
      Long newLoginId = newUserId;
      // Certificates and keys are held under login ids, so the user ids are mapped. With a null or
      // empty map, the user ids themselves are used.
      if(loginIdMap != null && !loginIdMap.isEmpty()) {
          oldLoginId = loginIdMap.get(oldUserId);
          newLoginId = loginIdMap.get(newUserId);
      }
      // On failure, empty maps and lists stand in, so the loops and mail text below run with
      // nothing to list.
      HashMap certificateTransferMsg = message.equals("SUCCESS") ? PKIDataIntegrationUtil.transferCertificatesToAnotherUser(oldLoginId,newLoginId) : new HashMap();
      ArrayList<String> cert = message.equals("SUCCESS") ? (ArrayList<String>)certificateTransferMsg.get("Certificates") : new ArrayList<String>();
      String certs=" ";
      for(int j=0;j<cert.size();j++)
      {
          if(j==0)
          {
              certs=certs +(cert.get(j));
          }
          else
          {
              if(j%6!=0)
                  certs=certs +" , "+(cert.get(j));
              else
                  certs=certs +"<BR>" +(cert.get(j));

          }
      }
      HashMap keysTranferMsg = message.equals("SUCCESS") ? PKIDataIntegrationUtil.transferKeysToAnotherUser(oldLoginId, newLoginId) : new HashMap();
      ArrayList<String> key = message.equals("SUCCESS") ? (ArrayList<String>)keysTranferMsg.get("Keys") : new ArrayList<String>();
      String keys=" ";
      for(int j=0;j<key.size();j++)
      {
          if(j==0)
          {
              keys=keys +(key.get(j));
          }
          else
          {
              if(j%6!=0)
                  keys=keys +" , "+(key.get(j));
              else
                  keys=keys +"<BR>" +(key.get(j));
          }
      }
      
      // This first text is meant for the new owner. It is built even when the change fails, but it
      // is sent only on success.
      String subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
      String mailMessage = I18NUserUtil.getMsg("java.ChangeOwner.The_following_resources_owned_by_otheradmin",newuserAuditName,oldUserName,resources);
      String mailMessageForKey = " ";
      // The key and certificate paragraphs are added only when something was moved; otherwise a
      // single space stands in.
      if(key.size()>0){
          mailMessageForKey = I18NUserUtil.getMsg("java.ChangeOwner.The_following_keys_owned_by_otheradmin",oldUserName,keys);
      }
      String mailMessageForCert = " ";
      if(cert.size()>0){
          mailMessageForCert = I18NUserUtil.getMsg("java.ChangeOwner.The_following_certificates_owned_by_otheradmin",oldUserName,certs);
      }
      String verifyMessage = I18NUserUtil.getMsg("java.ChangeOwner.Login_to_verify");
      mailMessage += mailMessageForKey + mailMessageForCert + verifyMessage ;
       
       if(message.equals("SUCCESS"))
       {
           PasswordUtils.removeAllFavouritePasswords(oldUserId);
           PasswordUtils.removeAllRecentPasswords(oldUserId);
           toAddress[0]=newMail;
           // Template 3 serves the new owner's mail. An empty template keeps the localised text
           // built above.
           Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(3));

           // A template replaces the default text entirely, including the key and certificate
           // paragraphs. The resources go into its placeholders, and %PREVIOUSOWNER% gets the old
           // owner's name, quoted so a $ or \ in the name is taken literally. Newlines become <br>
           // for the HTML mail.
           if(templateDetails.size() != 0)
           {
               mailMessage = (String) templateDetails.get("MESSAGE");
               subject = (String) templateDetails.get("SUBJECT");

               mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,newUserId,resources,null,null,null,null);
               if(mailMessage.indexOf("%PREVIOUSOWNER%") != -1)
                   mailMessage = mailMessage.replaceAll("\\%PREVIOUSOWNER\\%",Matcher.quoteReplacement(oldUserName));
               mailMessage = mailMessage.replaceAll("\n", "<br>");
           }
           ClientUtil.sendMail(toAddress, subject, mailMessage, null, "text/html;charset=UTF-8");

           // The old owner's text is rebuilt, with keys and certificates now described as owned by
           // the new user. Empty sections are dropped here rather than padded with a space.
           mailMessage = I18NUserUtil.getMsg("java.ChangeOwner.The_following_resources_owned_by",oldUserAuditName,newuserName,resources);
           if(key.size()>0){
               mailMessageForKey = I18NUserUtil.getMsg("java.ChangeOwner.The_following_keys_owned_by",newuserName,keys);
           } else {
               mailMessageForKey = "";
           }
           if(cert.size()>0){
               mailMessageForCert = I18NUserUtil.getMsg("java.ChangeOwner.The_following_certificates_owned_by",newuserName,certs);
           } else {
               mailMessageForCert = "";
           }
           mailMessage += mailMessageForKey + mailMessageForCert + verifyMessage ;

           // Template 4 fills its placeholders for the old owner, and %TRANSFERREDOWNER% receives
           // the new owner's name.
           templateDetails =MailTemplateUtils.getTemplateDetails(new Long(4));
           if(templateDetails.size() != 0)
           {
               mailMessage = (String) templateDetails.get("MESSAGE");
               subject = (String) templateDetails.get("SUBJECT");
               mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,oldUserId,resources,null,null,null,null);
               if(mailMessage.indexOf("%TRANSFERREDOWNER%") != -1)
                   mailMessage = mailMessage.replaceAll("\\%TRANSFERREDOWNER\\%",Matcher.quoteReplacement(newuserName));
               mailMessage = mailMessage.replaceAll("\n", "<br>");
           }
           // The same one-element array is reused, now holding the old owner's address.
           toAddress[0]=oldMail;
           ClientUtil.sendMail(toAddress, subject, mailMessage,null, "text/html;charset=UTF-8");
           // The audit is recorded under the new owner's name, with the old owner named in the
           // detail.
           PersistenceHandler.userAudit(newuserName,loginUser,ipAddress,AuditConstants.ownershipchanged,I18NUtil.getMsg("java.ChangeOwner.Resources_transfered_from_oldUser_0")+" "+oldUserName);
           return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.ChangeResourceOwner.Ownership_has_been_changed_to",newuserName),null);
       }
       else
       {
           // On failure no mail is sent, and changeOwner's message is returned unchanged.
           PersistenceHandler.userAudit(newuserName,loginUser,ipAddress,AuditConstants.ownershipchangeFailed);
           return WebViewAPI.sendResponse(request, response, false,message,null);
       }
   }
}
