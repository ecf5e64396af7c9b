package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.transformer.HomeTabTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordAccessReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.PasswordCheckoutUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

public class AccessControlUtils {
  private static Logger log;
  /**
   * Two separate pools, so local group removal on check-in never waits behind queued password
   * resets on SCHEDULER. Each pool holds 10 threads.
   */
  static final ScheduledExecutorService SCHEDULER;
  static final ScheduledExecutorService LOCALGROUPELEVATIONSCHEDULE;
  
  static {
    log = Logger.getLogger(AccessControlUtils.class.getName());
    SCHEDULER = Executors.newScheduledThreadPool(10);
    LOCALGROUPELEVATIONSCHEDULE = Executors.newScheduledThreadPool(10);
  }
  
  /**
   * Removes every pending reminder, void and auto-checkout task first, then removes the request
   * rows that are still in status 1 or 2. Returns false when no such row exists or when any step
   * throws.
   */
  public static boolean cancelPasswordRequest(long passwdId,long userId)
  {
    
      boolean status = false;
      try{
        PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId,userId);
        VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
        PasswordCheckout.deletePassCheckoutTask(passwdId,userId);
        PasswordAccessReminder.deleteUserReminderTask(passwdId,userId);
        PasswordAccessReminder.deleteStartTimeReminderTask(passwdId,userId);
        PasswordAccessReminder.deleteEndTimeReminderTask(passwdId,userId);
        Criteria reqCriteria = getRequestReleaseCriteria(passwdId,userId);
        reqCriteria = reqCriteria.and(new Criteria(Column.getColumn("Ptrx_RequestRelease", "STATUS"),Integer.valueOf(1),0).
                   or(new Criteria(Column.getColumn("Ptrx_RequestRelease", "STATUS"),Integer.valueOf(2), 0)));
        DataObject dataObject = PersistenceHandler.persistence.get("Ptrx_RequestRelease", reqCriteria);
        //Do the audit here..
        if(dataObject.containsTable("Ptrx_RequestRelease"))
        {
            PersistenceHandler.delete(reqCriteria);
            // Auditing uses the rows fetched before the delete, so it still works after the table
            // rows are gone.
            updateRequestAuditTableForCancel(dataObject);
            status = true;
        }
        } catch(Exception exception)
        {
          log.log(Level.SEVERE,exception.getMessage(), exception);
          status = false;
        }
        return status;
      
    
  }
  /**
   * Web variant. Any exception becomes a null result.
   */
  public static String passwordCheckout(long passwdId,long userId,String reason,long resourceId,long accountId, long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request) { 
       try{
           return passwordCheckout(passwdId, userId, reason, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
       }
       catch(Exception ex)
       {
           return null;
       }
  }
   public static String passwordCheckout(long passwdId,long userId,String reason,long resourceId,long accountId, long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request,boolean isMobile)
   {
    
     try{
         // A null reason becomes "-". If a request row exists, the loop below replaces it with the
         // stored REASON.
         if(reason==null){
           reason="-";
         }
       Timestamp startTime =null;
       Timestamp endTime =null;
       Long approvedUserId = null;
       long accesscontrolId = AccessControlUtils.getAccessControlId(accountId);
       String status =null;
       SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
       DataObject dataObj = AccessControlUtils.getRequestReleaseDataObject(passwdId,userId);
       // If several rows match, the last row's times, reason and approver win.
       for(Iterator it = dataObj.getRows("Ptrx_RequestRelease");it.hasNext();)
       {
         Row rw = (Row)it.next();
         startTime = (Timestamp)rw.get("STARTTIME");
         endTime = (Timestamp)rw.get("ENDTIME");
         reason = (String)rw.get("REASON");
         approvedUserId = (Long)rw.get("APRROVEDUSERID");
       }
      
       // With no approved time window, nothing is updated or scheduled, and the method returns
       // null.
       if(startTime !=null && endTime != null)
       {  
         if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
             boolean isAccessPolicyStatisfied = true;
             if (FeatureEditionMapper.isPAM()) {
                 Long policyId = AccessPolicyUtil.getAccountMappedPolicyId(accountId);
                 int accessPolicyViolationNumber = 0;
                 if (policyId != 0L) {
                     accessPolicyViolationNumber = AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(resourceId, accountId, userId, 0L, "PRIVILEGEELEVATION");
                     // A result of 4 or 5 blocks the elevation below, and 5 also sends mail. A
                     // result of 1 is only audited. The checkout itself is still recorded in all
                     // of these cases.
                     if (accessPolicyViolationNumber == 4 || accessPolicyViolationNumber == 5) {
                         if (accessPolicyViolationNumber == 5) {
                             AccessPolicyConditionUtil.performMailActionForAccessPolicy(sysName, accountName, userId, "PRIVILEGEELEVATION");
                         }
                         AccessPolicyConditionUtil.performAuditActionForAccessPolicy(sysName, accountName, userId, "PRIVILEGEELEVATION");
                         isAccessPolicyStatisfied = false;
                     } else if (accessPolicyViolationNumber == 1) {
                         AccessPolicyConditionUtil.performAuditActionForAccessPolicy(sysName, accountName, userId, "PRIVILEGEELEVATION");
                     }
                 }
             }
             if (isAccessPolicyStatisfied) {
                 int clientType = PMPAPIUtil.getClientType(request);
                 PAMConnector.pamAccess.addADMPActions(approvedUserId, resourceId, accountId, accesscontrolId);
                 final boolean resultAction = PAMConnector.pamAccess.addLocalGroupActions(accesscontrolId, resourceId, accountId, clientType);
                 // A failed local group action aborts before the row is marked checked out, so no
                 // checkout or end-time task is created.
                 if (!resultAction) {
                     return null;
                 }
             }
         }

         Long currentTime = System.currentTimeMillis();
         Row checkOutRow = dataObj.getRow("Ptrx_RequestRelease");
         checkOutRow.set("REASON", reason);
           // Status 3 marks the request as checked out. passwordCheckin treats 2 or lower as not
           // checked out.
           checkOutRow.set("STATUS",Integer.valueOf(3));
         checkOutRow.set("CHECKOUT", new Timestamp(currentTime.longValue()));
         checkOutRow.set("TIMESTAMP", new Timestamp(currentTime.longValue()));
         dataObj.updateRow(checkOutRow);
         PersistenceHandler.update(dataObj);
         
         if(!isMobile){
             status=AccessControlUtils.getAccessControlStatus(userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request);
         status=status+HomeTabTransformer.getScriptText();
         } else{
             Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId,osType);
             status = (String)accessControlStatus.get("STATUS");
         }
         // The format and parse round trip drops milliseconds, so 10:00:05.750 becomes 10:00:05.
         Date endDate = simpleDateFormat.parse(simpleDateFormat.format(endTime));
         
         // Grace time applies only when it is enabled for this access control and also globally.
         boolean isGraceTime = isGraceTimeChecked(accesscontrolId) && PMPUtils.isGraceTimeEnabledGlobally();
         if(isGraceTime)
         {
           int graceMins = getGraceTime(accesscontrolId);
           Calendar cal = Calendar.getInstance();
           cal.setTime(endDate);
           cal.add(Calendar.MINUTE, graceMins);

           Date graceDate = cal.getTime();
          
           
           // With an end of 10:00 and 15 grace minutes, the grace reminder fires at 10:00, and the
           // end reminder and auto-checkout fire at 10:15.
           PasswordAccessReminder.addGraceTimeReminderTask(passwdId,userId,resourceId,endDate);
           PasswordAccessReminder.addEndTimeReminderTask(passwdId,userId,resourceId,graceDate);
           PasswordCheckout.addPasswordCheckoutTask(passwdId,userId,graceDate);
         }
         else
         {
           PasswordAccessReminder.addEndTimeReminderTask(passwdId,userId,resourceId,endDate);
           PasswordCheckout.addPasswordCheckoutTask(passwdId,userId,endDate);
         }
       }
       
       
        return status;
    
         
      }
     catch(Exception e){
       e.printStackTrace();
       return null;
     }
   }
    /**
     * Web variant. Passing 1 as clientType takes the getAccessControlStatus branch below.
     */
    public static String passwordCheckin(long passwdId,long userId,String reason,long resourceId,long accountId, long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request)
  {
  
      try{
         return passwordCheckin(passwdId, userId, reason, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, 1);
      }
      catch(Exception ex)
      {
          return null;
      }
  }
  public static String passwordCheckin(long passwdId,long userId,String reason,long resourceId,long accountId, long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request, final int clientType)
  {
    
      try{
     if(reason==null){
           reason="-";
         }
     
        // Scheduled auto-checkout and end reminders are removed first, so they cannot fire for a
        // request that is already checked in.
        PasswordCheckout.deletePassCheckoutTask(passwdId,userId);
        PasswordAccessReminder.deleteGraceTimeReminderTask(passwdId,userId);
        PasswordAccessReminder.deleteEndTimeReminderTask(passwdId,userId);
        long accessControlId = AccessControlUtils.getAccessControlId(accountId);
        final boolean isResetAllowed=isResetAllowed(accessControlId);
        ClientUtil.getRemoteHost(request);
        Criteria criteria = AccessControlUtils.getRequestReleaseCriteria(passwdId,userId);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease",criteria);
        
        if(dataObj.containsTable("Ptrx_RequestRelease"))
        {
          // The audit reads the fetched rows, so it runs before the delete and still has the data
          // it needs.
          updateRequestAuditTableEndUserCheckin(dataObj);
          PersistenceHandler.delete(criteria);
          
          Row requestRow = dataObj.getFirstRow("Ptrx_RequestRelease");
          Long status = (Long) requestRow.get("STATUS");
          // Status 1 or 2 means the password was never checked out. Sessions, reset and group
          // removal are skipped, but the request rows are still removed above.
          if(status != null && status <= 2L){
              log.log(Level.FINEST, "Ignored check-in sub-tasks as the user has not checked out the password "
                      + "UserName: {0}, Resource Name: {1}, Account name: {2}",
                      new Object[]{PMPUtils.getUserName(Long.valueOf(userId)), ResourceUtils.getResourceName(Long.valueOf(passwdId)), ResourceUtils.getAccountName(Long.valueOf(passwdId))});
          }
          else{
          
          PasswordCheckoutUtil.terminateActiveRemoteSessions(passwdId);
          // The reset runs only on the head server. It is delayed by one second and runs off the
          // request thread, inside the organization that owns passwdId.
          if(isResetAllowed && ServerUtil.isHeadServer()){   //Checks, whether the password needs to be automatically changed in the remote systems
             
              SCHEDULER.schedule(() -> {
                  try{
                      OrganizationUtil.doThisForGivenOrg(org -> {
                          String result = changePassword(passwdId,clientType);
                          // A null result, "SUCCESS" or "AGENT_SUCCESS" sends nothing. Any other
                          // result is treated as a failed reset.
                          if(result != null && !result.equals("SUCCESS") && !result.equals("AGENT_SUCCESS")){
                              if (FeatureEditionMapper.isSSHLicensed() && ResourceUtils.isPKIEnabledResType(ResourceUtils.getSyncType(osType)) && ResourceUtils.isPrivateKeyEnabledForResType(osType)){
                                  HashMap keyIdNameMap = PKIDataIntegrationUtil.getUserKeysWithCommandsFromPki(accountId);
                                  // The key is rotated only when the account has keys listed in
                                  // PKI.
                                  if(PKIDataProcessor.isValuePresentInPKIMap(keyIdNameMap, "keyslist")){
                                      PKIDataIntegrationUtil.rotateKey(String.valueOf(accountId));
                                  }
                              }
                              String url=AccessControlUtils.getAccessUrlHrefTagForMailContent();
                              String subject = I18NUserUtil.getMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");
                              String endUserName = PMPUtils.getUserAuditName(Long.valueOf(userId));
                              ArrayList admins = getAccessControlAdmins(accessControlId);
                              ArrayList groupAdmins = getAccessControlGroupAdminNames(accessControlId);
                              // Merges the two lists without duplicates, so each admin gets one
                              // mail. For example, [a, b] and [b, c] become [a, b, c].
                              groupAdmins.removeAll(admins);
                              admins.addAll(groupAdmins);
                              try{
                                  if (admins != null) {
                                      for (int i = 0; i < admins.size(); i++) {
                                          Long userID = PersistenceHandler.getUserId(admins.get(i).toString());
                                          String adminFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
                                          String message1 = I18NUserUtil.getMsg("java.AccessControlUtils.s_loginName_exclusive_access_to",adminFirstName ,endUserName, accountName , sysName, result,url);
                                          String[] toAddress = new String[1];
                                          toAddress[0] = PersistenceHandler.getEmail(userID);

                                          Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(10));
                                          // When this template exists, its subject and message
                                          // replace the default ones built above.
                                          if (templateDetails.size() != 0) {
                                              String userName = PMPUtils.getUserName(userId);
                                              message1 = (String)templateDetails.get("MESSAGE");
                                              subject = (String)templateDetails.get("SUBJECT");
                                              message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1, userID, sysName, accountName, null, null, null);
                                              // Matcher.quoteReplacement stops a "$" or "\" in
                                              // names, reasons or URLs from being read as group
                                              // references by replaceAll.
                                              message1 = message1.replaceAll("%REQUESTERFULLNAME%", Matcher.quoteReplacement(PMPUtils.getUserAuditName(Long.valueOf(userId))));
                                              message1 = message1.replaceAll("%REQUESTERUSERNAME%", Matcher.quoteReplacement(userName));
                                              if (message1.indexOf("%REASON%") != -1) {
                                                  message1 = message1.replaceAll("\\%REASON\\%", Matcher.quoteReplacement(result));
                                              }
                                              if (message1.indexOf("%PMP_URL%") != -1) {
                                                  message1 = message1.replaceAll("\\%PMP_URL\\%", Matcher.quoteReplacement(url));
                                              }
                                              if (message1.indexOf("%PAM360_URL%") != -1) {
                                                  message1 = message1.replaceAll("\\%PAM360_URL\\%", Matcher.quoteReplacement(url));
                                              }
                                              // The mail is sent as text/html, so plain newlines
                                              // are turned into <br>.
                                              message1 = message1.replaceAll("\n", "<br>");
                                          }
                                          ClientUtil.sendMail(toAddress, subject, message1, null, "text/html;charset=utf-8");
                                      }
                                  }
                              }catch (Exception exception1) {
                                  log.log(Level.INFO, "Exception while sending mail - passwordCheckin()", exception1);
                              }

                          }
                          return null;
                      }, MSPUtil.getOrgIdForGivenId(passwdId));
                  }catch(Exception exception){
                      log.log(Level.SEVERE, exception.getMessage(), exception);
                  }
            }, 1, TimeUnit.SECONDS);
         }
          
          if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
              
              PAMConnector.pamAccess.updateActiveLSPSession(accountId);
              
              // These thread-local values are read on the request thread because the scheduler
              // thread does not carry them. The task below sets them again before it calls PAM.
              String organizationId = MSPUtil.getOrgIdFromThreadLocal();
              String isMSPUser = PMPThreadLocal.getIsMSPUser();
              String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
              String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
              LOCALGROUPELEVATIONSCHEDULE.schedule(() -> {
                  // Organization context is restored only when MSP is enabled. The SSO session id
                  // is always restored.
                  if(MSPUtil.isMSPEnabled){
                      PMPThreadLocal.setIsClientCall("true");
                      PMPThreadLocal.setSkipOrganizationFilter("false");
                      PMPThreadLocal.setOrganization(organizationId);
                      PMPThreadLocal.setIsMSPUser(isMSPUser);
                      PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                  }
                  PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
                  PAMConnector.pamAccess.removeADMPActions(resourceId, accountId, accessControlId);
                  PAMConnector.pamAccess.removeLocalGroupActions(resourceId, accountId, clientType);
              }, 1, TimeUnit.SECONDS);
          }
          
        }
          
          
        }
         // The status is computed even when no request row was found, so the caller always gets
         // the current view.
         String status=null;
         
         if(clientType == 1){
              status=AccessControlUtils.getAccessControlStatus(userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request);
         }
         else{
             Hashtable accessControlStatus  = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId,osType);
             
            status= (String)accessControlStatus.get("STATUS");
         }
         
         return status;
      }
      
      catch(Exception e){
        e.printStackTrace();
        return null;
      }
   
  }
  
  /**
   * The logged-in user from the current credential is recorded as the approver.
   */
  public static void passwordApprove(long passwdId,long userId, String adminApprovalReason)
  {
        String loginName = AuthUtil.getUserCredential().getLoginName();
        Long loggedinUserId = PersistenceHandler.getUserId(loginName);
        passwordApprove(passwdId, userId,loggedinUserId, adminApprovalReason);
  }
  
}
