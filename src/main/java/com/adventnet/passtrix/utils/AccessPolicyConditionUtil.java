/*
 * Decides which access-policy action applies when a user starts an operation such as RDP, SSH or
 * SQL on a resource account, and records or mails the outcome of a violation.
 * checkAccessPolicyActionForGivenOperation reads the user and device trust scores through the
 * lookup helpers here and walks each condition of the account's policy. For each condition it
 * tests user groups and per-service flags, computes criteria C1 to C4, and folds them through the
 * condition's boolean expression using the small parser evaluateCriteria, parseOr, parseAnd and
 * parseUnary. The audit and mail methods turn the same operation strings into localized text, and
 * the mail is sent later on the shared SCHEDULER.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AccessPolicyConditionUtil {

	private static Logger logger = Logger.getLogger(AccessPolicyConditionUtil.class.getName());
    /**
     * Shared pool of 10 threads that delivers violation mails after a delay, so the calling
     * request does not wait on the mail server.
     */
    final static ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    /**
     * Matches exactly one expression token, with optional surrounding whitespace, and captures it
     * in group 1. Any character outside these tokens, including leftover letters, makes the
     * tokenizer reject the whole expression.
     */
    private static final Pattern CRITERIA_TOKEN = Pattern.compile("\\s*(true|false|&&|\\|\\||!|\\(|\\))\\s*");

    /**
     * Returns the stored score for the resource, or -1 when no score row exists. Criterion C4 then
     * compares that -1 like any other score. The value is parsed from the column's string form, so
     * a non-numeric score throws NumberFormatException.
     */
    public static Long getDeviceTrustScore(Long resId) throws Exception {
    	Long deviceScore = 0L;
        DataObject trustObj = PersistenceHandler.getObjects("Ptrx_DeviceTrustScore", "Resource_ID", resId);
		if (trustObj.containsTable("Ptrx_DeviceTrustScore")) {
			Row scoreRow = trustObj.getRow("Ptrx_DeviceTrustScore");
			deviceScore = Long.valueOf(scoreRow.get("Score").toString());
		}else{
			deviceScore = -1L;
		}
    	return deviceScore;
    }
    
    /**
     * Same lookup as the device score, keyed by user. It returns -1 when the user has no score
     * row, and that value feeds criterion C3.
     */
    public static Long getUserTrustScore(Long userId) throws Exception {
    	Long userScore = 0L;
        DataObject trustObj = PersistenceHandler.getObjects("Ptrx_UserTrustScore", "User_ID", userId);
		if (trustObj.containsTable("Ptrx_UserTrustScore")) {
			Row scoreRow = trustObj.getRow("Ptrx_UserTrustScore"); 
			userScore = Long.valueOf(scoreRow.get("Score").toString());
		}else{
			userScore = -1L;
		}
    	return userScore;
    }
    
    /**
     * Unlike the device and user lookups, a missing row yields 0 here, not -1.
     */
    public static Long getUserAuthTrustScore(Long userId) throws Exception {
    	Long userAuthScore = 0L;
        DataObject trustObj = PersistenceHandler.getObjects("Ptrx_UserAuthTrustScore", "User_ID", userId);
		if (trustObj.containsTable("Ptrx_UserAuthTrustScore")) {
			Row scoreRow = trustObj.getRow("Ptrx_UserAuthTrustScore"); 
			userAuthScore = Long.valueOf(scoreRow.get("Score").toString());
		}
    	return userAuthScore;
    }
    
    /**
     * Like the auth score, a missing row yields 0.
     */
    public static Long getNetworkTrustScore(Long userId) throws Exception {
    	Long networkScore = 0L;
        DataObject scoreRow = PersistenceHandler.getObjects("Ptrx_NetworkTrustScore", "User_ID", userId);
		if (scoreRow.containsTable("Ptrx_NetworkTrustScore")) {
			Row policyRow = scoreRow.getRow("Ptrx_NetworkTrustScore");
			networkScore = Long.valueOf(policyRow.get("Score").toString());
		}
    	return networkScore;
    }
	/**
	 * Finds the resource with the given IP address. When several rows match, the loop keeps
	 * overwriting, so the last row returned wins. No match, or any failure during the lookup,
	 * yields 0 rather than an exception.
	 */
	public static Long getResourceId(String ipAddress) throws Exception {
		try {
			DataObject dataobj = PersistenceHandler.getObjects("Ptrx_Resource", "IPADDRESS", ipAddress);
			Iterator itera = dataobj.getRows("Ptrx_Resource");
			Long resourceId = new Long(0);
            while(itera.hasNext()) {
                Row resRow = (Row)itera.next();
                resourceId = (Long)resRow.get("RESOURCEID");
			}
			return resourceId;
		} catch (Exception e) {
			return 0L;
		}
	}
	/**
	 * Writes a zero-trust-violation audit entry for the account, recorded as user "System" from
	 * "localhost". The reason text is chosen by operation name. An operation with no key in the
	 * map makes getString throw, and the catch only logs it, so no audit is written.
	 */
	public static void performAuditActionForAccessPolicy(String sysName, String accountName, Long userId, String operation) throws  Exception{
		try {
			String ipAddress = "localhost";
			JSONObject auditResounJson = new JSONObject();
			// Each reason is built as the generic denial message, then " -- Warning -- ", the
			// localized "Reason" label and a colon, then a service-specific alert. Alias pairs
			// such as RDP and "Windows Remote Desktop", or SSH and Telnet, share one alert.
			auditResounJson.put("RDP", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.RDP_Alert_Message"));
			
			auditResounJson.put("Windows Remote Desktop", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.RDP_Alert_Message"));
			
			auditResounJson.put("SQL", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.SQL_Alert_Message"));
			auditResounJson.put("SQLPasswords", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.SQL_Alert_Message"));
			
			auditResounJson.put("SSH", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.SSH_Alert_Message"));
			
			auditResounJson.put("Telnet", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.SSH_Alert_Message"));
			auditResounJson.put("REMOTEAPP", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.REMOTEAPP_Alert_Message"));
			auditResounJson.put("PASSWORDRESET", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.PASSWORDRESET_Alert_Message"));
			auditResounJson.put("SSPELINUX", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.SSPELIN_Alert_Message"));
			auditResounJson.put("SSPEWINDOWS", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
								   I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
								   I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.SSPEWIN_Alert_Message"));

			auditResounJson.put("PRIVILEGEELEVATION", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
					I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
					I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.JIT_Alert_Message"));
			
			auditResounJson.put("LANDINGSERVER", I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access")+" -- Warning -- "+
					I18NUserUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+
					I18NUserUtil.getMsg("jsp.adminTab.AccessPolicy.LandingServer_Alert_Message"));
		   
			// The keys above must match the operation strings tested in
			// checkAccessPolicyActionForGivenOperation, or this lookup fails.
			String auditReason = auditResounJson.getString(operation);
			
			String userName = "System";
			PersistenceHandler.resourceAudit(sysName, accountName, userName, ipAddress,
					AuditConstants.zeroTrustViolation, auditReason);		
		
		}catch(Exception auditExcep) {
			logger.log(Level.SEVERE, auditExcep.getMessage(), auditExcep);
		}	
	}
	/**
	 * Notifies the user by mail that a session was ended for a policy violation. The body and
	 * subject are both picked by operation name from the two maps below. Any failure while
	 * building the message, such as an unknown operation, is logged and no mail is scheduled.
	 */
	public static void performMailActionForAccessPolicy(String sysName, String accountName, Long userId, String operation) {
		try {
			String subject = "";
			JSONObject mailReasonJson		= new JSONObject();
			mailReasonJson.put("RDP", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_RDP"));
			mailReasonJson.put("Windows Remote Desktop", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_RDP"));
			
			mailReasonJson.put("SQL", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_SQL"));
			mailReasonJson.put("SQLPasswords", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_SQL"));
			
			mailReasonJson.put("SSH", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_SSH"));
			mailReasonJson.put("Telnet", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_SSH"));

			mailReasonJson.put("REMOTEAPP", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_REMOTEAPP"));
			mailReasonJson.put("PASSWORDRESET", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_PASSWORDRESET"));
			mailReasonJson.put("SSPELINUX", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_SSPELIN"));
			mailReasonJson.put("SSPEWINDOWS", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_SSPEWIN"));
			mailReasonJson.put("PRIVILEGEELEVATION", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_JIT"));
			mailReasonJson.put("LANDINGSERVER", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_SessionTermination_LANDINGSERVER"));

			JSONObject mailSubjJson		= new JSONObject();
			mailSubjJson.put("RDP", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_RDP"));
			mailSubjJson.put("Windows Remote Desktop", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_RDP"));
			
			mailSubjJson.put("SQL", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_SQL"));
			mailSubjJson.put("SQLPasswords", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_SQL"));
			
			mailSubjJson.put("SSH", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_SSH"));
			mailSubjJson.put("Telnet", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_SSH"));

			mailSubjJson.put("REMOTEAPP", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_REMOTEAPP"));
			mailSubjJson.put("PASSWORDRESET", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_PASSWORDRESET"));
			mailSubjJson.put("SSPELINUX", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_SSPELIN"));
			mailSubjJson.put("SSPEWINDOWS", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_SSPEWIN"));
			
			mailSubjJson.put("PRIVILEGEELEVATION", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_JIT"));
			mailSubjJson.put("LANDINGSERVER", I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Policy_Violation_LANDINGSERVER"));
			// The body is a greeting with the user's first name, a localized line-break string,
			// and the operation's termination message.
			String message1  									= I18NUserUtil.getMsg("java.AccessControlUtils.Hi")+PMPNotificationUtils.getFirstNameFrmUsrId(userId)+I18NUserUtil.getMsg("java.AccessControlUtils.BRBR")+mailReasonJson.getString(operation);
			
			subject = mailSubjJson.getString(operation);
			String[] toAddress = new String[1];
			toAddress[0]							= PersistenceHandler.getEmail(userId);
			// Final copies let the lambda capture the values. The lambda runs on a pool thread
			// after the caller has returned.
			final String mailMessage = message1;
			final String mailSubject = subject;
			final String[] mailToAddress = toAddress;
			// The mail is sent about one second later on a SCHEDULER thread. Errors there are
			// logged inside the task and never reach the caller.
			SCHEDULER.schedule(() -> {
				try {
					// Thread-local values are per thread, so under MSP the client-call and
					// organization-filter flags must be set on this worker thread; the caller's
					// settings are not visible here.
					if(MSPUtil.isMSPEnabled){
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
					}
					ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage,null,"text/html;charset=utf-8");
				} catch (final Exception mailexcept) {
					logger.log(Level.SEVERE, mailexcept.getMessage(), mailexcept);
				}
			}, 1, TimeUnit.SECONDS);

		}catch(Exception mailexcep) {
			logger.log(Level.SEVERE, mailexcep.getMessage(), mailexcep);
		}
	}
	/**
	 * Returns 0 when nothing applies, 4 when a condition forbids the operation's service outright,
	 * or the condition's configured action when its criteria expression is false. Owners of the
	 * resource are never restricted. Conditions are checked in the order
	 * getAccessPolicyConditionIds returns them. A return of 4 or 5 stops the scan, while any other
	 * action can still be overwritten by a later matching condition.
	 */
	public static int checkAccessPolicyActionForGivenOperation(Long resId,Long accountId,Long userId, Long resScore, String operation) throws Exception {
		//Condition Evaluation
		int actionId = 0;
		// Without an account, the first account of the resource stands in, so the policy and owner
		// lookups below have an ID to work with.
		if (accountId == null) {
			List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resId);
			if(null != accountIds) {
				accountId = accountIds.get(0);
			}
		}
		// A resource ID of 0, such as getResourceId's value for an unknown IP, skips all checks
		// and yields 0.
		if(resId != 0L)
		{
			 long accountresId = PMPNotificationUtils.getResourceId(accountId);
			 long resourceOwnerId = PMPUtils.getResourceOwnerId(accountresId);
			 
			 boolean isOwner = false;
			 // The owner ID is a primitive long, so the Long userId is unboxed here and compared
			 // by value, not by reference.
			 if(resourceOwnerId == userId) {
			 isOwner = true;
		 }
			if (isOwner == false) {
				Long policyID = AccessPolicyUtil.getAccountMappedPolicyId(accountId);
				String passwordPolicy = ResourceUtils.getAccountPolicy(accountId);
				Long accessControlId = AccessControlUtils.getAccessControlId(accountId);
				// These values are computed once, before the loop, because every condition is
				// compared against the same account, device and user.
				Boolean isAccessControlEnable = AccessControlUtils.isAccessControlAllowed(accessControlId);
				Long deviceScore = getDeviceTrustScore(resId);
				Long userScore = getUserTrustScore(userId);
				ArrayList<Long> policyIdContionIds = AccessPolicyUtil.getAccessPolicyConditionIds(policyID);

				for (Long policyCondId : policyIdContionIds) {
					JSONObject accessPolicyConditionJson = new JSONObject();
					ArrayList<Long> policyUserGrps = new ArrayList<Long>();
					int policyCndActionId = 0;
					// For a policy with pending edits, the temporary condition data is used. If
					// that data comes back empty, the check below falls back to the saved
					// condition. For a policy without pending edits, the JSON is still the new
					// empty object, so the saved condition is always loaded.
					if(AccessPolicyUtil.isPendingPolicy(policyID)) {
					//get the Temp related objects
							accessPolicyConditionJson = AccessPolicyUtil.getEditAccessPolicyConditionTempModelJson(policyCondId);
							policyUserGrps = AccessPolicyUtil.getAccessPolicyConditionUserGrpTemp(policyCondId);
							policyCndActionId = AccessPolicyUtil.getAccessPolicyTempActionId(policyCondId).intValue();
					}
					if (accessPolicyConditionJson.isEmpty()) {
					accessPolicyConditionJson = AccessPolicyUtil.getEditAccessPolicyConditionModelJson(policyCondId);
					policyUserGrps = AccessPolicyUtil.getAccessPolicyConditionUserGrp(policyCondId);
					policyCndActionId = AccessPolicyUtil.getAccessPolicyActionId(policyCondId).intValue();
					}
					ArrayList<Long> userGroups = PMPUtils.getUserGroupId(userId);
					boolean isUserPresentInGroup = false;
					// Stops at the first of the user's groups that the condition lists. It stays
					// false when the user has no groups.
					for (Long userGroup : userGroups) {
						isUserPresentInGroup = policyUserGrps.contains(userGroup);
						if (isUserPresentInGroup) {
							break;
						}
					}
					//if present in exclude mode or if user group not empty and if user group is in allow mode and not part of user Group ignore the evaluation
					if (policyUserGrps != null) {
						// In exclude mode, a user in a listed group ends the whole evaluation with
						// 0, so later conditions are not consulted either.
						if (accessPolicyConditionJson.getBoolean("isExcUserGrp") && isUserPresentInGroup) {
							actionId = 0;
							return actionId;
						}
					}

					// The condition applies to everyone, or in include mode only to members of its
					// groups. For a user it does not apply to, actionId keeps whatever value it
					// had from earlier conditions.
					if (accessPolicyConditionJson.getBoolean("isalluser")
							|| (policyUserGrps != null && accessPolicyConditionJson.getBoolean("isuserGrp") && isUserPresentInGroup)) {
						actionId = 0;
						
						// Each service flag that is off denies its operations immediately with
						// action 4, before any criteria are evaluated.
						if (!accessPolicyConditionJson.getBoolean("isrdp")) {
							if("RDP".equals(operation) || "Windows Remote Desktop".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						if (!accessPolicyConditionJson.getBoolean("isremoteapp")) {
							if("REMOTEAPP".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						if (!accessPolicyConditionJson.getBoolean("issql")) {
							if("SQL".equals(operation) || "SQLPasswords".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						if (!accessPolicyConditionJson.getBoolean("isssh")) {
							if("SSH".equals(operation) || "Telnet".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						if (!accessPolicyConditionJson.getBoolean("islandingserver")) {
							if("LANDINGSERVER".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						if (!accessPolicyConditionJson.getBoolean("ispassreset")) {
							if("PASSWORDRESET".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						if (!accessPolicyConditionJson.getBoolean("isprivilegeelev")) {
							if("PRIVILEGEELEVATION".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						if (!accessPolicyConditionJson.getBoolean("isSSPELin")) {
							if("SSPELINUX".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						if (!accessPolicyConditionJson.getBoolean("isSSPEWin")) {
							if("SSPEWINDOWS".equals(operation)) {
								actionId = 4;
								return actionId;
							}
						}
						

						// C1 holds when the account's password policy has the same name as the
						// condition's, or when its strength percentage is no higher. For example,
						// a resource policy at 40 and a condition policy at 60 gives true.
						String c1Value = accessPolicyConditionJson.getString("PasswordPolicySelect");
						Boolean isC1Allowed = false;
						Long condRuleId = PasswordPolicyUtil.getPasswordRuleId(c1Value);
						double CondpolicyStrength = PasswordPolicyUtil.getPolicyStrengthPercentage(condRuleId);
						Long resRuleId = PasswordPolicyUtil.getPasswordRuleId(passwordPolicy);
						double respolicyStrength = PasswordPolicyUtil.getPolicyStrengthPercentage(resRuleId);

						if (passwordPolicy.equals(c1Value)) {
							isC1Allowed = true;
						}

						if (!isC1Allowed) {
							if (respolicyStrength <= CondpolicyStrength) {
								isC1Allowed = true;
							}
						}
						Long c2Value = accessPolicyConditionJson.getLong("AccessControlSelect");
						Boolean isC2enabled = false;
						// An AccessControlSelect of 1 means the condition requires access control.
						// C2 holds when the account's setting matches that requirement, and it
						// always holds when access control is not required.
						if (c2Value == 1L) {
							isC2enabled = true;
						}
						Boolean isC2Allowed = false;
						if ((isC2enabled.equals(isAccessControlEnable)) || (!isC2enabled)) {
							isC2Allowed = true;
						}
						Long c3CriteriaType = accessPolicyConditionJson.getLong("UserTrustSelect");
						Long c3Criteriavalue = accessPolicyConditionJson.getLong("UserTrustValue");
						Long c3Criteriavalue1 = accessPolicyConditionJson.getLong("UserTrustValue1");
						Long c3Criteriavalue2 = accessPolicyConditionJson.getLong("UserTrustValue2");

						Long c4CriteriaType = accessPolicyConditionJson.getLong("DeviceTrustSelect");
						Long c4Criteriavalue = accessPolicyConditionJson.getLong("DeviceTrustValue");
						Long c4Criteriavalue1 = accessPolicyConditionJson.getLong("DeviceTrustValue1");
						Long c4Criteriavalue2 = accessPolicyConditionJson.getLong("DeviceTrustValue2");

						Boolean isc3Allowed = false;
						// Select 1 means the score must be greater than the value, 2 means less
						// than it, and any other value means strictly between value1 and value2.
						// For example, a score of 50 with bounds 40 and 60 gives true, while a
						// score of 40 gives false.
						if (c3CriteriaType == 1L) {
							isc3Allowed = AccessPolicyConditionUtil.isGreaterThan(userScore, c3Criteriavalue);
						} else if (c3CriteriaType == 2L) {
							isc3Allowed = AccessPolicyConditionUtil.isLessThan(userScore, c3Criteriavalue);
						} else {
							isc3Allowed = AccessPolicyConditionUtil.isBetween(userScore, c3Criteriavalue1, c3Criteriavalue2);
						}

						Boolean isc4Allowed = false;
						if (c4CriteriaType == 1L) {
							isc4Allowed = AccessPolicyConditionUtil.isGreaterThan(deviceScore, c4Criteriavalue);
						} else if (c4CriteriaType == 2L) {
							isc4Allowed = AccessPolicyConditionUtil.isLessThan(deviceScore, c4Criteriavalue);
						} else {
							isc4Allowed = AccessPolicyConditionUtil.isBetween(deviceScore, c4Criteriavalue1, c4Criteriavalue2);
						}

						// The words "and" and "or" are replaced before C1 to C4 are substituted,
						// so the inserted "true" and "false" are never touched by those
						// replacements. For example, "C1 and (C2 or C3)" with C1 true, C2 false
						// and C3 true becomes "true && (false || true)", which evaluates to true.
						String criteriaExpersion = (String) accessPolicyConditionJson.get("CriteriaExpersion");
						criteriaExpersion = criteriaExpersion.replaceAll("and", "&&");
						criteriaExpersion = criteriaExpersion.replaceAll("or", "||");
						criteriaExpersion = criteriaExpersion.replaceAll("C1", isC1Allowed.toString()); // No I18N
						criteriaExpersion = criteriaExpersion.replaceAll("C2", isC2Allowed.toString()); // No I18N
						criteriaExpersion = criteriaExpersion.replaceAll("C3", isc3Allowed.toString()); // No I18N
						criteriaExpersion = criteriaExpersion.replaceAll("C4", isc4Allowed.toString()); // No I18N
						Boolean isAccessPolicyStatified = false;
						// A malformed expression throws IllegalArgumentException here, and it
						// propagates out of this method.
						isAccessPolicyStatified = evaluateCriteria(criteriaExpersion);

						if (isAccessPolicyStatified == false) {
							actionId = policyCndActionId;
						} 
						}
						// This sits outside the applicability test, so a 4 or 5 carried over from
						// an earlier condition also ends the loop on the next pass.
						if (actionId == 4 || actionId == 5) {
						return actionId;
						}

					}
			}
		}
		return actionId;
	}

	/**
	 * Splits the expression into tokens by matching CRITERIA_TOKEN from each position in turn,
	 * then parses them with standard precedence: "!" binds tightest, then "&&", then "||". An
	 * empty string has no tokens and fails in parseUnary. Leftover tokens after a complete parse,
	 * such as "true true", are rejected.
	 */
	private static Boolean evaluateCriteria(String expression) {
		List<String> tokens = new ArrayList<String>();
		Matcher matcher = CRITERIA_TOKEN.matcher(expression);
		int pos = 0;
		while (pos < expression.length()) {
			// lookingAt anchors the match at the region start, so no character between tokens can
			// be skipped silently.
			matcher.region(pos, expression.length());
			if (!matcher.lookingAt()) {
				throw new IllegalArgumentException("Invalid criteria expression: " + expression);
			}
			tokens.add(matcher.group(1));
			pos = matcher.end();
		}
		// The one-element array is a cursor shared by the recursive parse methods. Each method
		// advances it past the tokens it consumes.
		int[] index = {0};
		boolean result = parseOr(tokens, index);
		if (index[0] != tokens.size()) {
			throw new IllegalArgumentException("Invalid criteria expression: " + expression);
		}
		return result;
	}

	/**
	 * Parses one or more "&&" groups separated by "||". Both sides are always parsed, even when
	 * the left side is already true, because their tokens must still be consumed.
	 */
	private static boolean parseOr(List<String> tokens, int[] index) {
		boolean value = parseAnd(tokens, index);
		while (index[0] < tokens.size() && "||".equals(tokens.get(index[0]))) {
			index[0]++;
			boolean right = parseAnd(tokens, index);
			value = value || right;
		}
		return value;
	}

	/**
	 * Same shape as parseOr, one precedence level lower.
	 */
	private static boolean parseAnd(List<String> tokens, int[] index) {
		boolean value = parseUnary(tokens, index);
		while (index[0] < tokens.size() && "&&".equals(tokens.get(index[0]))) {
			index[0]++;
			boolean right = parseUnary(tokens, index);
			value = value && right;
		}
		return value;
	}

	/**
	 * Consumes a single token: a negation applied to the next unary term, a parenthesized "||"
	 * expression that must end in ")", or a literal. A stray ")" or operator in this position is
	 * reported as an unexpected token.
	 */
	private static boolean parseUnary(List<String> tokens, int[] index) {
		if (index[0] >= tokens.size()) {
			throw new IllegalArgumentException("Incomplete criteria expression");
		}
		String token = tokens.get(index[0]++);
		if ("!".equals(token)) {
			return !parseUnary(tokens, index);
		}
		if ("(".equals(token)) {
			boolean value = parseOr(tokens, index);
			if (index[0] >= tokens.size() || !")".equals(tokens.get(index[0]++))) {
				throw new IllegalArgumentException("Unbalanced parentheses in criteria expression");
			}
			return value;
		}
		if ("true".equals(token)) {
			return true;
		}
		if ("false".equals(token)) {
			return false;
		}
		throw new IllegalArgumentException("Unexpected token in criteria expression: " + token);
	}

	/**
	 * Both bounds are exclusive, and a null argument would throw when unboxed.
	 */
	public static Boolean isBetween(Long value, Long min, Long max) {
		return (value > min) && (value < max);
	}

	public static Boolean isGreaterThan(Long value, Long min) {
		return (value > min);
	}

	public static Boolean isLessThan(Long value, Long max) {
		return (value < max);
	}

}
