/*
 * Runs a bulk password reset over a set of resources and their accounts, records each account's
 * outcome in a shared BulkPasswordChangeDetails object, then mails an HTML report and writes a
 * task audit entry. The two changePassword entry points decide which resources may be changed and
 * hand each account to resetPasswordForAccount. They also stamp start and end times and counts on
 * the details object. sendEmailNotification loads a localized HTML template and fills its
 * placeholders through constructReportDetails from that same details object. It then sends one
 * mail per recipient from getUniqueEmailIdList. getAccountIdMap, getResourceIdList and
 * getCriGrpAccIds build the resource-to-account-id maps that the map-based changePassword
 * consumes.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordGroupHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SQLPasswordGroupHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds only static helpers; all state for a run travels in the BulkPasswordChangeDetails instance
 * passed from call to call, so one instance should not be shared by concurrent runs.
 */
public class BulkPasswordChangeUtil {

	private static Logger log = Logger.getLogger(BulkPasswordChangeUtil.class.getName());

    /**
     * Resets every account of each listed resource. A null array does nothing at all: no
     * timestamps, no report mail and no audit entry. Each id string is parsed with new Long, so a
     * non-numeric id throws NumberFormatException and aborts the run. In local mode every resource
     * counts as changeable; in remote mode only those where isResourceSyncAvailable holds.
     * Example: with remote set and a Key Store resource, the resource goes to the without-sync
     * list and none of its accounts are touched.
     */
    public static void changePassword (String[] resourceIds, String unique, String newPassword, String resetReason, 
        String remote,String loginUserName,Long loginUserId,String ipAddr,String pviewStatus, BulkPasswordChangeDetails bpcDetails) throws Exception {

        if(resourceIds != null){

            Date sTime = Calendar.getInstance().getTime();
            bpcDetails.setStartTime(sTime);
            bpcDetails.setLoginUserName(loginUserName);
            bpcDetails.setLoginUserId(loginUserId);
            bpcDetails.setClientIpAddr(ipAddr);
            
            int length = resourceIds.length;
            bpcDetails.setResourceIdCount(length);
            ArrayList resIdListWithSync = new ArrayList();
            ArrayList resIdListWithoutSync = new ArrayList();
            // Counts the accounts of every resource, including ones that are skipped later, so the
            // report's password total covers both the synced and the not-supported lists.
            int totalAccounts = 0;

            for (int i = 0;i < length; i++) {
            	Long resourceId = new Long(resourceIds[i]);

                ArrayList accountIdList = PMPNotificationUtils.getResAccountIds(resourceId);
                
                if(accountIdList != null){
                	totalAccounts = totalAccounts + accountIdList.size();
                }

                String resourceName = PersistenceHandler.getResourceName(resourceId);
                boolean isRemote = false;
                boolean isUnique = false;

                // Remote mode is on for any non-null value, whatever its text; unique mode needs
                // the exact string "1". Both flags are the same on every iteration and are only
                // re-stored on the details object.
                if (remote != null) {
                    isRemote = true;
                }
                if (unique != null && unique.equals("1")) {
                    isUnique = true;
                }  
                
                bpcDetails.setRemote(isRemote);
                bpcDetails.setUnique(isUnique);
                boolean isSyncAvailable = PasswordRotationUtil.isResourceSyncAvailable(resourceId);

                // Local mode changes only the stored password, so remote sync support is
                // irrelevant and the resource is treated as changeable.
                if (!isRemote) {
                	isSyncAvailable = true;
                }
                String osType = PersistenceHandler.getOSType(resourceId);
                // This runs after the local-mode override, so File Store, Key Store and License
                // Store resources are never reset by this method, in either mode.
                if (osType.equals("File Store") || osType.equals("Key Store") || osType.equals("License Store")) {
                	isSyncAvailable = false;
                }
                boolean isBRFlag = false;
                if(isSyncAvailable){
                	if(isSyncAvailable){
                		// For a changeable resource the flag equals the remote mode, and it
                		// becomes the remote argument of resetPasswordForResource.
                		isBRFlag = isRemote;
                	}
                	resIdListWithSync.add(resourceId);
                	// Resets all accounts of the resource and registers its account list on the
                	// details object; the report's success table is built from these
                	// registrations.
                	resetPasswordForResource(resourceId, resourceName, loginUserName, ipAddr, newPassword, isBRFlag, isUnique, resetReason, pviewStatus, bpcDetails);
                }
                else {
                	resIdListWithoutSync.add(resourceId);
                }
            }
            bpcDetails.setAccountIdCount(totalAccounts);
            bpcDetails.setResIdListWithSync(resIdListWithSync);
            bpcDetails.setResIdListWithoutSync(resIdListWithoutSync);
            Date endTime = Calendar.getInstance().getTime();
            bpcDetails.setEndTime(endTime);
            // The mail is sent before the audit entry; if sending throws, the exception propagates
            // and no audit entry is written.
            sendEmailNotification(bpcDetails); 

            // The audit entry always says Success for a completed run; failures of single accounts
            // appear only in the mailed report.
            PMPNotificationUtils.TaskAudit(AuditConstants.bulkPasswordReset, 
			new Timestamp(bpcDetails.getStartTime().getTime()), 
			new Timestamp(endTime.getTime()), bpcDetails.getLoginUserName(), "Success", AuditConstants.bulkPasswordReset, 
			MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Bulk_Password_Reset"));
        }
    }

    /**
     * Resets only the accounts named in the map, whose keys are Long resource ids and whose values
     * are ArrayLists of Long account ids. A null or empty map does nothing. Example: {10:[1,2],
     * 20:[3]} where resource 20 is a Key Store gives resourceIdCount 2, accountIdCount 3,
     * updatedPasswordCount 2, resIdListWithSync [10] and resIdListWithoutSync [20].
     */
    public static void changePassword (HashMap accIdHashMap,String unique, String newPassword, String resetReason, 
        String remote,String loginUserName,Long loginUserId,String ipAddr,String pviewStatus, BulkPasswordChangeDetails bpcDetails) throws Exception {

        if(accIdHashMap != null && !accIdHashMap.isEmpty()){

            Date sTime = Calendar.getInstance().getTime();
            bpcDetails.setStartTime(sTime);
            bpcDetails.setLoginUserName(loginUserName);
            bpcDetails.setLoginUserId(loginUserId);
            bpcDetails.setClientIpAddr(ipAddr);

            boolean isRemote = false;
        	boolean isUnique = false;
            Long ruleId = null;
            if (remote != null) {
                isRemote = true;
            }
            if (unique != null && unique.equals("1")) {
                isUnique = true;
            }

            bpcDetails.setRemote(isRemote);
            bpcDetails.setUnique(isUnique);   
            // The map is kept on the details object because constructReportDetails walks it to
            // list the accounts of both the synced and the not-supported resources.
            bpcDetails.setAccIdHashMap(accIdHashMap);     
            Set keys = accIdHashMap.keySet();
            int resourceIdCount = keys.size();
            int accountIdCount = 0;
            int updatedPasswordCount = 0;

        	bpcDetails.setResourceIdCount(resourceIdCount);
        	

            Iterator itr = keys.iterator();
            ArrayList resIdListWithSync = new ArrayList();
            ArrayList resIdListWithoutSync = new ArrayList();
            

            while (itr.hasNext()) {
            	// Keys must be Long; any other key type fails this cast with ClassCastException.
            	Long resourceId = (Long)itr.next();
            	boolean isSyncAvailable = PasswordRotationUtil.isResourceSyncAvailable(resourceId);

            	if (!isRemote) {
                	isSyncAvailable = true;
                }
                ArrayList accIdList = (ArrayList)accIdHashMap.get(resourceId);
                String osType = PersistenceHandler.getOSType(resourceId);
                // As in the array-based method, this check follows the local-mode override, so
                // store-type resources are skipped even in local mode.
                if(osType.equals("File Store") || osType.equals("Key Store") || osType.equals("License Store")){
                	isSyncAvailable = false;
                }
                boolean isBRFlag = false;
                if(isSyncAvailable){
                	if(isSyncAvailable){
                		isBRFlag = isRemote;
                	}
                	resIdListWithSync.add(resourceId);
                	// Unlike the array-based path, only the account ids listed for the resource
                	// are reset, not every account the resource has.
                	if(accIdList != null && !(accIdList.isEmpty())){              
						for (int i = 0; i < accIdList.size(); i++) {
							Long accountId = (Long)accIdList.get(i);
							// Incremented before the attempt, so this counts attempts rather than
							// successes; the report derives the failed count by subtracting
							// successes and triggered changes from it.
							updatedPasswordCount++;
							accountIdCount++;
                			resetPasswordForAccount(resourceId, accountId, loginUserName, ipAddr, newPassword, isBRFlag, isUnique, resetReason, pviewStatus, bpcDetails);
                		}
                	}
                }
                else {
                	if(accIdList != null){
                		int cnt = accIdList.size();
                		// Accounts of skipped resources still count toward the total number of
                		// passwords but not toward the attempted count.
                		accountIdCount += cnt;
                	}
                	resIdListWithoutSync.add(resourceId);
                }
            }
            bpcDetails.setResIdListWithSync(resIdListWithSync);
            bpcDetails.setResIdListWithoutSync(resIdListWithoutSync);
            Date endTime = Calendar.getInstance().getTime();
            bpcDetails.setEndTime(endTime);
            bpcDetails.setAccountIdCount(accountIdCount);
            bpcDetails.setUpdatedPasswordCount(updatedPasswordCount);
            sendEmailNotification(bpcDetails);
			PMPNotificationUtils.TaskAudit(AuditConstants.bulkPasswordReset, 
			new Timestamp(bpcDetails.getStartTime().getTime()), 
			new Timestamp(endTime.getTime()), bpcDetails.getLoginUserName(), "Success", AuditConstants.bulkPasswordReset, 
			MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Bulk_Password_Reset"));
		}
    }

    /**
     * Chooses the template by the logged-in user's language. Example: language "fr" with country
     * "FR" selects password_reset_report_fr_FR.html, and a US country code goes straight to the
     * default file. If the localized file is missing the default is read; if that is missing too,
     * FileReader throws FileNotFoundException and no mail is sent.
     */
    public static void sendEmailNotification(BulkPasswordChangeDetails bpcDetails) throws Exception{

        ArrayList emailIdList = getUniqueEmailIdList(bpcDetails);
        String messageStr = "";

        // The template path is built from the server.dir system property, so that property has to
        // be set for the file to be found.
        String home = System.getProperty("server.dir");
        Long userId = bpcDetails.getLoginUserId();
        String langCode = I18NUtil.getUserLanguageCode(userId);
        String countryCode = I18NUtil.getCountryCode(langCode);
        String fileName = "password_reset_report.html";
            if(countryCode != null && !"US".equals(countryCode))
            {
                fileName = "password_reset_report_" + langCode + "_" + countryCode + ".html";
            }

		String filePath = 	home+File.separator+"webapps"+
									File.separator+"PassTrix"+
									File.separator+"html"+
									File.separator+fileName;
		File file = new File(filePath);
        if(file.exists())
        {
           FileReader fr = new FileReader(file);
           BufferedReader br = new BufferedReader(fr);
           String line = br.readLine();
           // Lines are joined without separators, so the template's line breaks are dropped; this
           // is harmless for HTML markup but joins words split across lines.
           while(line != null)
           {
            messageStr +=line;
            line = br.readLine();
           }
           br.close();
        }
        else
        {
            fileName = "password_reset_report.html";
            filePath = 	home+File.separator+"webapps"+
									File.separator+"PassTrix"+
									File.separator+"html"+
									File.separator+fileName;
            file = new File(filePath);
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String line = br.readLine();
            while(line != null)
            {
                messageStr +=line;
                line = br.readLine();
            }
            br.close();
        }

        // Placeholders are filled once and the same body is reused for every recipient; only the
        // greeting line differs.
        messageStr = constructReportDetails(messageStr, bpcDetails);
        String subject = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_reset_report");

        int len = emailIdList.size();
		// A one-element array is reused, so each mail goes to exactly one recipient and no
		// recipient sees the others.
		String toAddress[] = new String[1];
		String emailAddress = null,emailUserName=null;
		for(int i=0;i<len;i++){
			emailAddress = (String)emailIdList.get(i);
			emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
			// When no user name is found for the address, the greeting uses the part before the
			// first "@".
			if(emailUserName == null || (emailUserName != null) && ("").equals(emailUserName)){
				if(emailAddress!=null && emailAddress.indexOf("@")!=-1){
					String[] emailParts = emailAddress.split("@");
					emailUserName = emailParts[0];
				}
			}
			String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">Hi "+escapeHtml(emailUserName)+",</span>"+messageStr;
			toAddress[0] = emailAddress;
			System.out.println("Going to send mail from bulk password reset ...");
			// Null entries and the literal "Not Applicable" are skipped, so users without a usable
			// address are not mailed.
			if(emailAddress != null && !"Not Applicable".equals(emailAddress))
			{
				ClientUtil.sendMail(toAddress, subject, messageWithFirstName,null, "text/html;charset=UTF-8");
			}
		}
    }

    /**
     * Replaces the %_..._% tokens of the template with values from the details object. Scalar
     * values go in through replaceAll, while the row blocks use literal replace. Each table
     * section has a style token that becomes "display:none" when it has no rows, which hides that
     * section.
     */
    public static String constructReportDetails(String message,BulkPasswordChangeDetails bpcDetails) throws Exception{

        // The pattern has no zone field, so times are shown in the JVM's default time zone and
        // locale.
        SimpleDateFormat dateformat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");

        String msgString = message;
        String createdUser = bpcDetails.getLoginUserName();
        msgString = msgString.replaceAll("%_CREATED_USER_%", escapeHtml(createdUser));

        Date startTime = bpcDetails.getStartTime();
        String startTimeStr = dateformat.format(startTime);

        msgString = msgString.replaceAll("%_START_TIME_%", startTimeStr);

        Date endTime = bpcDetails.getEndTime();
        String endTimeStr = dateformat.format(endTime);
        msgString = msgString.replaceAll("%_COMPLETED_TIME_%", endTimeStr);

        long ms = 0,secs = 0,mins = 0,hrs = 0;

        // Example: 3725000 ms gives 3725 seconds, then 62 minutes and 5 seconds, then 1 hour and 2
        // minutes, rendered as "1 hours 2 minutes 5 seconds".
        ms = endTime.getTime() - startTime.getTime();
        secs = ms/1000;
        if(secs > 60){
        	mins = secs/60;
        	secs = secs % 60;
        }
        if(mins > 60){
        	hrs = mins/60;
        	mins = mins % 60;
        }

        String timeTaken = hrs+" hours "+mins+" minutes "+secs+" seconds";
        msgString = msgString.replaceAll("%_TIME_TAKEN_%", timeTaken);


        // Group names are escaped and joined with ", "; when no group ids were recorded the report
        // shows "N/A".
        String[] groupIds = bpcDetails.getGroupIds();
        String groupStr = "N/A";
        boolean isRemote = false;
        isRemote = bpcDetails.isRemote();

        if(groupIds != null){
        	int len = groupIds.length;
	        for(int i=0;i<len;i++){
	        	String groupId = groupIds[i];
	        	// Each group id must be numeric; new Long throws NumberFormatException otherwise.
	        	Long grouplongid = new Long(groupId);
	        	String groupName = escapeHtml(PMPUtils.getGroupName(grouplongid));
	        	if(i == 0){
					groupStr = groupName;
	        	}
	        	else{
	        		groupStr = groupStr+", "+groupName;
	        	}
	        }
        }
        msgString = msgString.replaceAll("%_RESOURCE_GROUPS_%", groupStr);
        msgString = msgString.replaceAll("%_OWNER_%", escapeHtml(createdUser));

        int resourceIdCount = bpcDetails.getResourceIdCount();
        String resCntStr = ""+resourceIdCount;
        msgString = msgString.replaceAll("%_NO_OF_RESOURCES_%", resCntStr);

        int accountIdCount = bpcDetails.getAccountIdCount();
        String accCntStr = ""+accountIdCount;
        msgString = msgString.replaceAll("%_NO_OF_PASSWORDS_%", accCntStr);

        int updatePwdsCnt = bpcDetails.getUpdatedPasswordCount();
        String noOfUpdatedPasswords = ""+updatePwdsCnt;
        msgString = msgString.replaceAll("%_NO_OF_UPDATED_PASSWORDS_%", noOfUpdatedPasswords);

        ArrayList passwordResetList = bpcDetails.getPasswordResetList(); 
        HashMap triggeredAccounts = bpcDetails.getTriggeredAccounts();

        int pResCount = passwordResetList.size();
        int pTgrCount = triggeredAccounts.size();
        // Failures are derived rather than counted. Example: 10 attempts, 6 successes and 2
        // triggered changes give 2 failures, shown as 60%, 20% and 20%. The integer division
        // truncates, so the percentages can add up to less than 100.
        int failedCount = updatePwdsCnt - pResCount - pTgrCount;
        int percentage = 0;
        int perTriggered = 0;
        int perFailed = 0;

        // With no attempts every percentage stays 0, which avoids a division by zero.
        if(updatePwdsCnt > 0){
        	percentage = (pResCount * 100)/ updatePwdsCnt;
        	perTriggered = (pTgrCount * 100)/ updatePwdsCnt;
        	perFailed = (failedCount * 100)/ updatePwdsCnt;
        }
        String pResCountStr = ""+pResCount+" <span style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#999999;\">( "+percentage+"% )</span>";
        String failedCountStr = ""+failedCount+" <span style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#FF0000;\">( "+perFailed+"% )</span>";
        msgString = msgString.replaceAll("%_NO_OF_PASSWORDS_UPDATED_SUCCESSFULLY_%", pResCountStr);
        msgString = msgString.replaceAll("%_NO_OF_PASSWORD_FAILED_%", failedCountStr);

        // The triggered-count token is filled only when there are triggered changes; otherwise its
        // block is hidden with "display:none" instead.
        if(pTgrCount != 0){
        	String pTgrCountStr = ""+pTgrCount+" <span style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#999999;\">( "+perTriggered+"% )</span>";
       		msgString = msgString.replaceAll("%_NO_OF_PASSWORDS_CHANGE_TRIGGERED_%", pTgrCountStr);
        	msgString = msgString.replaceAll("%_PASSWORDS_CHANGE_TRIGGERED_BLOCK_%", "");
        }
        else{
        	msgString = msgString.replaceAll("%_PASSWORDS_CHANGE_TRIGGERED_BLOCK_%", "display:none");
        }

        if(isRemote){
        	msgString = msgString.replaceAll("%_PWD_CHANGE_MODE_%", MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Remote__Password_changed_in"));
        }
        else{
        	msgString = msgString.replaceAll("%_PWD_CHANGE_MODE_%", MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Local__Password_changed_in"));

        }


        // The success table walks the synced resources and their account lists and keeps only
        // accounts present in passwordResetList. Names come from the maps filled in
        // resetPasswordForAccount, so no database lookups are made here.
        HashMap accIdHashMap = bpcDetails.getAccIdHashMap();
        ArrayList resIdListWithSync = bpcDetails.getResIdListWithSync();
        ArrayList resIdListWithoutSync = bpcDetails.getResIdListWithoutSync();
        HashMap resourceNameMap = bpcDetails.getResourceNameMap();
        HashMap accountNameMap = bpcDetails.getAccountNameMap();
        int syncLen = resIdListWithSync.size();
        String pwdResetSuccessStr = "";
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<syncLen;i++){

        	Long resourceId = (Long)resIdListWithSync.get(i);
        	ArrayList accIdList = (ArrayList)accIdHashMap.get(resourceId);
        	// Every resource in the synced list needs an entry in accIdHashMap; a missing entry
        	// throws NullPointerException on this line.
        	int aLen = accIdList.size();

        	for(int j=0;j<aLen;j++){

        		Long accountId = (Long)accIdList.get(j);

        		if(passwordResetList.contains(accountId)){

        			String resourceName = (String)resourceNameMap.get(resourceId);
            		String accountName = (String)accountNameMap.get(accountId);

        			sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        			sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(resourceName)+"</td>");
        			sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">"+escapeHtml(accountName)+"</td>");
        			sb.append("</tr>");
        		}
        	}
        }

        pwdResetSuccessStr = sb.toString();
        if(pwdResetSuccessStr.equals("")){
        	msgString = msgString.replaceAll("%_PWD_SUCCESS_UPDATE_%", "display:none");
        }
        else{
        	msgString = msgString.replaceAll("%_PWD_SUCCESS_UPDATE_%", "");
        }
        msgString = msgString.replace("%_UPDATED_PASSWORD_ROWS_%", pwdResetSuccessStr);

        // These resources were never processed, so their names are absent from the name maps and
        // are fetched from the database for each account.
        int wSyncLen = resIdListWithoutSync.size();

        StringBuffer sb1 = new StringBuffer();

        for(int i=0;i<wSyncLen;i++){

        	Long resourceId = (Long)resIdListWithoutSync.get(i);
        	ArrayList accIdListWS = (ArrayList) accIdHashMap.get(resourceId);

        	if(accIdListWS != null){

				int len1 = accIdListWS.size();

				for (int j=0;j<len1;j++){

					Long accountId = (Long) accIdListWS.get(j);
					String resourceName = PersistenceHandler.getResourceName(resourceId);
					String accountName = PMPUtils.getAccountName(accountId);
					
					sb1.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        			sb1.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(resourceName)+"</td>");
        			sb1.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">"+escapeHtml(accountName)+"</td>");
        			sb1.append("</tr>");
				}
			}
        }

        String notSupportedRows = "";
        notSupportedRows = sb1.toString();
        if(notSupportedRows.equals("")){
        	msgString = msgString.replaceAll("%_NOSYNC_PASSWORD_UPDATE_%", "display:none");
        }
        else{
        	msgString = msgString.replaceAll("%_NOSYNC_PASSWORD_UPDATE_%", "");
        }
        msgString = msgString.replace("%_NOSYNC_PASSWORD_ROWS_%", notSupportedRows);

        // Both maps are keyed by account id; failedAccounts maps to the resource id and
        // failedMessages to the error text.
        HashMap failedAccounts = bpcDetails.getFailedAccounts();
        HashMap failedMessages = bpcDetails.getFailedMessages();

        Set fkeys = failedAccounts.keySet();
        Iterator fItr = fkeys.iterator();
        StringBuffer sb2 = new StringBuffer();
        while(fItr.hasNext()){
        	Long accountId = (Long)fItr.next();
        	Long resourceId = (Long)failedAccounts.get(accountId);
        	String resourceName = (String)resourceNameMap.get(resourceId);
        	String accountName = (String)accountNameMap.get(accountId);
        	String errMessage = (String)failedMessages.get(accountId);

        	sb2.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        	sb2.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" valign=\"top\" >"+escapeHtml(resourceName)+"</td>");
        	sb2.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" valign=\"top\" >"+escapeHtml(accountName)+"</td>");
        	// The error text goes in unescaped, which keeps the <br> markup that
        	// resetPasswordForAccount puts into the agent-not-running message.
        	sb2.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#FF0000;border-bottom:1px solid #cccccc;\" valign=\"top\" >"+errMessage+"</td>");
        	sb2.append("</tr>");
        }

        String failedRowsStr = "";
        failedRowsStr = sb2.toString();
        if(failedRowsStr.equals("")){
        	msgString = msgString.replaceAll("%_PWD_FAILED_UPDATE_%", "display:none");
        }
        else{
        	msgString = msgString.replaceAll("%_PWD_FAILED_UPDATE_%", "");
        }
        msgString = msgString.replace("%_FAILED_PASSWORD_ROWS_%", failedRowsStr);

        // Lists accounts whose change was handed to an agent (AGENT_SUCCESS) rather than completed
        // directly.
        Set tkeys = triggeredAccounts.keySet();
        Iterator tItr = tkeys.iterator();
        StringBuffer sb3 = new StringBuffer();
        while(tItr.hasNext()){
        	Long accountId = (Long)tItr.next();
        	Long resourceId = (Long)triggeredAccounts.get(accountId);
        	String resourceName = (String)resourceNameMap.get(resourceId);
        	String accountName = (String)accountNameMap.get(accountId);

        	sb3.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        	sb3.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(resourceName)+"</td>");
        	sb3.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">"+escapeHtml(accountName)+"</td>");
        	sb3.append("</tr>");
        }

        String triggeredRowsStr = "";
        triggeredRowsStr = sb3.toString();
        if(triggeredRowsStr.equals("")){
        	msgString = msgString.replaceAll("%_PWD_TRIGGERED_UPDATE_%", "display:none");
        }
        else{
        	msgString = msgString.replaceAll("%_PWD_TRIGGERED_UPDATE_%", "");
        }
        msgString = msgString.replace("%_TRIGGERED_PASSWORD_ROWS_%", triggeredRowsStr);

        return msgString;

    }

    /**
     * Collects recipients in insertion order without duplicates. When the other-users option is
     * "on", addresses come from either individually chosen users ("notifyuser") or all members of
     * chosen user groups ("notifyusergroup"). Typed-in addresses are added when the email option
     * is "on". With nothing selected the list is empty and sendEmailNotification sends nothing.
     */
    public static ArrayList getUniqueEmailIdList(BulkPasswordChangeDetails bpcDetails) throws Exception{

        ArrayList finalList = new ArrayList();
        
        String emailIdCheck = bpcDetails.getEmailIdCheck();
        String[] emailIds = bpcDetails.getEmailIds();
        String otherUsers = bpcDetails.getOtherUsersCheck();
        if (otherUsers != null && otherUsers.equals("on")) {
        String notifyUserCheck = bpcDetails.getNotifyCheck();
		ArrayList notifyEmailIds = new ArrayList();
            if (notifyUserCheck != null && notifyUserCheck.equals("notifyuser")) {
                String[] notifiedUsers = bpcDetails.getNotifiedUsers();
		if (notifiedUsers != null) {
			int len = notifiedUsers.length;
			Long userId = 0L;
			for (int i = 0; i < len; i++) {
				// User ids arrive as strings; a non-numeric id throws NumberFormatException.
				userId = Long.valueOf(notifiedUsers[i]);
				String emailId = PersistenceHandler.getEmail(userId);
				if (!notifyEmailIds.contains(emailId)) {
					notifyEmailIds.add(emailId);
				}
                        }
                    }
        finalList = addEmailIdtoList(finalList, notifyEmailIds);
            } else if (notifyUserCheck != null && notifyUserCheck.equals("notifyusergroup")) {
                String[] notifiedUserGroup = bpcDetails.getNotifiedUserGroups();
		ArrayList userGrpIdList = new ArrayList();
		if (notifiedUserGroup != null) {
			int len = notifiedUserGroup.length;
			for (int i = 0; i < len; i++) {
				String userGroupId = notifiedUserGroup[i];
				userGrpIdList.add(new Long(userGroupId));
                        }
			// A user in several selected groups appears more than once here; addEmailIdtoList
			// drops the repeated addresses.
			ArrayList usrIdList = PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdList);
			int size = usrIdList.size();
			ArrayList usrEmailList = new ArrayList();
			for (int j = 0; j < size; j++) {
				Long userId = (Long) usrIdList.get(j);
				String emailId = PersistenceHandler.getEmail(userId);
				usrEmailList.add(emailId);
                        }
                        finalList = addEmailIdtoList(finalList, usrEmailList);
                    }
                }
            }
		if (emailIdCheck != null && emailIdCheck.equals("on") && (emailIds != null && emailIds.length != 0)) {
			ArrayList emailIdList = new ArrayList();
			String[] maildIdArr = emailIds;
			int len = maildIdArr.length;
			for (int i = 0; i < len; i++) {
				String emailId = maildIdArr[i];
				emailIdList.add(emailId);
            }
			finalList = addEmailIdtoList(finalList, emailIdList);
		}

        return finalList;
    }
    /**
     * Appends each new address not already present and returns the same list object it changed. A
     * null argument leaves finalList unchanged. Each contains call scans the whole list, so the
     * cost grows with the product of both sizes.
     */
    public static ArrayList addEmailIdtoList(ArrayList finalList,ArrayList newList) throws Exception {

        if(finalList != null && newList != null){
			int len = newList.size();
			for (int i=0;i<len;i++){
				String emailId = (String) newList.get(i);
				if (!finalList.contains(emailId)) {
					finalList.add(emailId);
				}
			}
        }

        return finalList;
    }

    /**
     * Merges the resource-to-accounts maps of several groups. Example: group A gives {10:[1,2]}
     * and group B gives {10:[2,3], 20:[4]}, so the result is {10:[1,2,3], 20:[4]}. A null group
     * array returns an empty map.
     */
    public static HashMap getAccountIdMap(Long userId, String[] groupId) throws Exception {

		HashMap accIdHash = new HashMap();
		if (groupId != null) {
			int count = groupId.length;

			for (int i = 0; i < count; i++) {
				Long grpId = new Long(groupId[i]);
				// Returns the accounts of one group, from a query for criteria groups or from
				// static membership otherwise.
				HashMap accIdMap = getResourceIdList(userId, grpId);// to fetch resource and account id for a group first
                Set keys = accIdMap.keySet();
                int length = keys.size();
				Object[] resourceIds = keys.toArray();// To find list of unique Resources ids.
                for (int j = 0; j < length; j++) {
					Long resourceId = (Long) resourceIds[j];
                    if(accIdHash.containsKey(resourceId)){
						ArrayList list = (ArrayList) accIdHash.get(resourceId);
				        ArrayList list1 = (ArrayList) accIdMap.get(resourceId);
                        for (int k = 0; k < list1.size(); k++) {
							Long accountId = (Long) list1.get(k);
				            if(!list.contains(accountId)){
								list.add(accountId);
                            }
                        }
					accIdHash.put(resourceId, list);
					} else{
						// The first group's list object is stored as is and later extended in
						// place by the merge branch above.
						accIdHash.put(resourceId, accIdMap.get(resourceId));
                    }
				}
			}
		}
		return accIdHash;
    }

    /**
     * A null user or group id returns an empty map. For a group that is not criteria based, every
     * account of each member resource is included.
     */
    private static HashMap getResourceIdList(Long userId, Long grpId) throws Exception {

		HashMap accIdMap = new HashMap();
		ArrayList resourceIdList = new ArrayList();
		if (userId != null && grpId != null) {
			boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(grpId);
			if (isCriteriaGroup) {
				accIdMap = getCriGrpAccIds(userId, grpId, true);
            } else {
                resourceIdList = PMPNotificationUtils.getResIdsOfGroups(grpId);
				int length = resourceIdList.size();
                for (int i = 0; i < length; i++) {
					Long resourceId = (Long) resourceIdList.get(i);
					ArrayList list = PersistenceHandler.getAccountId(resourceId.longValue());
					accIdMap.put(resourceId, list);
                }
            }
        }
		return accIdMap;
    }
    /**
     * Runs the SQL that resolves a criteria-based group for the user and groups the resulting
     * account ids by resource id. If the query fails, the error is printed and whatever rows were
     * read so far are returned. An exception outside that block makes the method return null.
     */
    public static HashMap getCriGrpAccIds(Long userId, Long resGrpId,boolean isResourceId) throws Exception{

				try{
		HashMap accIdMap = new HashMap();
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
        String mspCriteria = "1=1";
		try
		{
            // With MSP enabled, rows are limited to the current organization's id range. Example:
            // a range of [1000, 1999] yields "PTRX_RID BETWEEN 1000 AND 1999", with quoted
            // identifiers on PostgreSQL.
            if(MSPUtil.isMSPEnabled){
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
				if (PersistenceHandler.isPGSQL) {
                					mspCriteria ="" +
                					" \"PTRX_RID\" BETWEEN "+startId+" and "+endId+" ";
                		}
            }
			String query = "";
			// Off MSSQL and PostgreSQL, and when the optimized query is not allowed, the group's
			// members are first written to a temp table on the connection, which is dropped on
			// close. A stored query template then has its ${SCRITERIA} and ${MSPCRITERIA} tokens
			// filled. Otherwise the group query is wrapped as a subquery, and GROUP BY removes
			// duplicate resource and account pairs.
			if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL && !ResourceTabHandler.isOptimizedQueryChangeAllowed())
			{	 
			quObj.setConnection(PasswordGroupHandler.insertTempQuery(userId, resGrpId ));
			quObj.doTempTableDeleteOnClose ();
			query = PersistenceHandler.getSQLQueryForCV("passwordgroup");
			query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
			query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);

                        }
			else
			{
			query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId,resGrpId);
                                                  if(PersistenceHandler.isPGSQL){ query = "SELECT \"PTRX_RID\",\"PTRX_AID\" from (" + query+") as Ptrx_DummyPasswords WHERE "+mspCriteria+" group by \"PTRX_RID\",\"PTRX_AID\"" ;
                                                  }else{query = "select PTRX_RID,PTRX_AID from ("+query+") as Ptrx_DummyPasswords WHERE "+mspCriteria+" group by PTRX_RID,PTRX_AID";
            }	}
			dataSet = quObj.executeQuery(query);
			while(dataSet.next())
		    {
                  // Column 1 is the resource id and column 2 the account id; going through the
                  // string form makes the numeric column type irrelevant, but a SQL NULL becomes
                  // "null" and fails to parse.
                  Long resourceId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                  Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
                                              if(!accIdMap.containsKey(resourceId))
                {
                                                    ArrayList list = new ArrayList();
		             list.add(accId);
			     accIdMap.put(resourceId,list);
		         }
		      else
		        {
                    ArrayList list = (ArrayList)accIdMap.get(resourceId);
					list.add(accId);
			        accIdMap.put(resourceId,list);
                }
            }

        }
		catch(Exception exc)
		{
			exc.printStackTrace();
        }
		finally
		{
            // Closing the result set in finally also triggers the temp-table cleanup requested
            // above, whether or not the query succeeded.
            quObj.safeClose(dataSet);
        }
		return accIdMap;
            } catch (Exception e) {
				e.printStackTrace();
            }
			return null;
        }
    /**
     * Passes null names so that the full overload looks both names up in the database.
     */
    private static String resetPasswordForAccount(Long resourceId, Long accountId, String userName, String ipAddress, String newPassword, boolean remote, boolean unique, String resetReason, String pviewStatus, BulkPasswordChangeDetails bpcDetails) throws Exception {

    	return resetPasswordForAccount(resourceId, null, accountId, null, userName, ipAddress, newPassword, remote, unique, resetReason, pviewStatus, bpcDetails);
    }

    /**
     * Resets one account and records the outcome on the details object, returning the status text.
     * A failed policy check is audited and recorded in password history, then the method returns
     * before the account is added to any list. Such failures still show in the report, because the
     * failed count is derived from attempts. In remote mode the outcome is sorted by the returned
     * status; in local mode any allowed change is listed as reset.
     */
    private static String resetPasswordForAccount(Long resourceId, String resourceName, Long accountId, String accountName, String userName, String ipAddress, String newPassword, boolean remote, boolean unique, String resetReason, String pviewStatus, BulkPasswordChangeDetails bpcDetails) throws Exception{
    	
    	ArrayList updatedPasswords = bpcDetails.getPasswordResetList();
        Long schUserId = bpcDetails.getLoginUserId();
		String errorMessage = "SUCCESS";
		HashMap messageHash = bpcDetails.getMessageHashMap();

        if(resourceName == null){resourceName = PersistenceHandler.getResourceName(resourceId);}
        // Names are cached on the details object so the report can print them without further
        // lookups.
        bpcDetails.setResourceName(resourceId, resourceName);
        if(accountName == null){accountName = PMPUtils.getAccountName(accountId);}
        bpcDetails.setAccountName(accountId, accountName);
        Long passwdId = PersistenceHandler.getPasswordId(accountId);
        Long accPolicyId = ResourceUtils.getAccountPolicyId(accountId);

		if (unique) {
			// Unique mode makes a fresh password from the account's own policy, so the shared new
			// password is ignored.
			newPassword = PasswordGenerator.generatePassword(accPolicyId);
		} else {
			// A shared password must satisfy each account's policy separately; an account whose
			// policy rejects it is skipped while the others proceed.
			String status = ClientUtil.validatePassword(newPassword, accPolicyId, accountName, accountId);
			if (!"SUCCESS".equals(status)) {
				DataObject auditDO = PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordChangeFailed, status, null, null, 1);
				AutoLogonHelperUtil.updatePasswordHistory(newPassword, resourceId, accountId, status, userName,ipAddress, new Long(-4L), auditDO);
				return status;
			}
		}
    // Each blocking checkout state maps to a localized reason; any other state lets the change go
    // ahead.
    int checkoutStatus = AccessControlUtils.isChangePasswordAllowed(passwdId, schUserId);
	boolean isAccessAllowed = false;
	String message = null;
    if( checkoutStatus == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber ) {
		message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
    }
    else if( checkoutStatus == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber )
        {
		message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
    }
    else if( checkoutStatus == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber )
        {
		message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
    }
    else if( checkoutStatus == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber )
        {
		message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
    }
    else{ isAccessAllowed = true;}

		if (remote) {
			if (isAccessAllowed) {
				// Remote mode passes "on" as the fourth argument where local mode passes null.
				errorMessage = ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,resetReason,"on",userName,ipAddress,pviewStatus);
		} else {
			errorMessage = message;
		}
		if (errorMessage != null && errorMessage.equals("SUCCESS")) {
			updatedPasswords.add(accountId);
			bpcDetails.setPasswordResetList(updatedPasswords);
		} else if (errorMessage != null && errorMessage.equals("AGENT_SUCCESS")) {
			bpcDetails.addTriggeredAccountd(accountId, resourceId);
		} else {
			if (errorMessage.equals("AGENT_DROPPED")) {
				// The raw AGENT_DROPPED code is replaced by a readable message that names the
				// escaped resource.
				errorMessage = "Trying to use Agent Mode : <br>1. Agent not actively running in "+escapeHtml(resourceName);
			}
			bpcDetails.addFailedAccounts(accountId, resourceId);
			bpcDetails.addFailedMessages(accountId, errorMessage);
		}
		// The final status of each account is recorded in the message map in remote mode only.
		messageHash.put(accountId, errorMessage);
	}
    else
		{
			if (isAccessAllowed) {
				// In local mode the returned status is not examined; an allowed change is always
				// listed as reset.
				errorMessage = ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,resetReason,null,userName,ipAddress,pviewStatus);
			updatedPasswords.add(accountId);
			bpcDetails.setPasswordResetList(updatedPasswords);
		} else {
			errorMessage = message;
			bpcDetails.addFailedAccounts(accountId, resourceId);
			bpcDetails.addFailedMessages(accountId, errorMessage);
		}
        }
		return errorMessage;
    }

    /**
     * Resets every account row of the resource, taking login names from the same rows so no
     * separate lookups are needed. Afterwards it adds the number of accounts to the sync-supported
     * total and registers the account list for the report. A resource with no account rows still
     * registers an empty list.
     */
    private static void resetPasswordForResource(Long resourceId,String resourceName, String userName, String ipAddress, String newPassword, boolean remote, boolean unique, String resetReason, String pviewStatus, BulkPasswordChangeDetails bpcDetails) throws Exception {

		String notes = resetReason;
        DataObject accountDO = PersistenceHandler.getAccountDO(resourceId);
		ArrayList accountIdList = new ArrayList();
        if (accountDO.containsTable("Ptrx_Account")) {
			Iterator accItr = accountDO.getRows("Ptrx_Account");
            while (accItr.hasNext()) {
                Row accRow = (Row) accItr.next();
				Long accountId = (Long) accRow.get("ACCOUNTID");
				Long ruleId = (Long) accRow.get("PASSWDRULEID");

				if (unique) {
					// Generates a password from the row's PASSWDRULEID before the call;
					// resetPasswordForAccount, also in unique mode, then generates again from the
					// account policy.
					newPassword = PasswordGenerator.generatePassword(ruleId);
                }        
				accountIdList.add(accountId);
				String accountName = (String) accRow.get("LOGINNAME");
				resetPasswordForAccount(resourceId, resourceName, accountId, accountName, userName, ipAddress, newPassword, remote, unique, resetReason, pviewStatus, bpcDetails);
            }
        }
        bpcDetails.addSyncSupportedAccounts(accountIdList.size());
		bpcDetails.addAccountIdMap(resourceId, accountIdList);
    }

    /**
     * Maps every user group id to its name; returns an empty map when the table has no rows.
     */
    public static HashMap getUserGroupHash() throws Exception {

		HashMap groupHash = new HashMap();
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup",(Criteria)null);
		if( dataObj.containsTable("Ptrx_UserGroup") ) {
			Iterator itr = dataObj.getRows("Ptrx_UserGroup");
			while(itr.hasNext()) {
				Row row = (Row)itr.next();
				Long ugId = (Long)row.get("USERGROUPID");
				String groupName = (String)row.get("GROUPNAME");
				groupHash.put(ugId,groupName);
			}
		}
		return groupHash;  	
	}

	/**
	 * Escapes the five HTML-significant characters and passes null through unchanged. Example: A&B
	 * <x> becomes A&amp;B &lt;x&gt;.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
 /**
  * Logs each parameter name at FINE; values are masked.
  */
 public static void printRequestParameterValues(HttpServletRequest request)  throws Exception {
	 
	 // A null request logs nothing, and the value line always prints a fixed mask, so no parameter
	 // value reaches the log.
	 if(request!=null) {
		Enumeration en = request.getParameterNames();
		while(en.hasMoreElements()) {
			String param = (String)en.nextElement();
			log.log(Level.FINE, "Request Parameter Name : {0}", param);
			log.log(Level.FINE, "Parameter Value : {0}", "******");
		}
	}
 }
}
