/*
 * Validates a security-advisory subscription request and, only if every check passes, hands it to
 * SecurityAdvDataHandler.subscribeAdv. The checks run in a fixed order, and the first failure sets
 * the localized message, so a caller sees only one error at a time.
 */
package com.adventnet.passtrix.securityAdvisories;

import static com.adventnet.passtrix.securityAdvisories.SecurityAdvConstants.JSONValidators.*;

import com.adventnet.passtrix.securityAdvisories.core.SecurityAdvDataHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityAdvReqUtil
{
	public static JSONObject subscribeSecurityAdv(String orgName, String primaryEmailId, JSONArray secondaryEmailId, String phoneNo, String country, String state, String ipAddress) throws Exception {
		Boolean status = true; 
		String message = "";
		JSONObject resultJson = new JSONObject();
		
		if (!SecurityAdvHelpers.isValidString.test(orgName))
		{
			status = false;
			message = SecurityAdvHelpers.getI18NMsg(INVALID_ORGANIZATION_NAME);
		}
		else if (!SecurityAdvHelpers.isValidString.test(primaryEmailId)) 
		{
			status = false;
			message = SecurityAdvHelpers.getI18NMsg(INVALID_PRIMARY_EMAIL);
		}
		else if (!secondaryEmailId.isEmpty()) 
		{
			if (!SecurityAdvHelpers.validateSecondaryMail.test(secondaryEmailId)) 
			{
				status = false;
				message = SecurityAdvHelpers.getI18NMsg(INVALID_SECONDARY_EMAIL);
			} 
			else if (!SecurityAdvHelpers.verifyDuplicateSecondaryEmail.test(secondaryEmailId)) 
			{
				status = false;
				message = SecurityAdvHelpers.getI18NMsg(SECONDARY_EMAIL_ALREADY_PRESENT);
			}
			else if (!SecurityAdvHelpers.validateDuplicateSecondaryWithPrimary.apply(primaryEmailId, secondaryEmailId)) 
			{
				status = false;
				message = SecurityAdvHelpers.getI18NMsg(SECONDARY_EMAIL_SAME_AS_PRIMARY);
			}
		}

		// Phone, country and state are checked whether or not secondary emails are given
		if (status)
		{
			// Runs only when the name and email checks passed, so a bad phone number is reported
			// only after those checks succeed.
			if (phoneNo == null || phoneNo == "" || !SecurityAdvHelpers.isValidPhoneNo.test(phoneNo))
			{
				status = false;
				message = SecurityAdvHelpers.getI18NMsg(INVALID_PHONE_NO);
			}
			else if (!SecurityAdvHelpers.isValidCountry.test(country))
			{
				status = false;
				message = SecurityAdvHelpers.getI18NMsg(INVALID_COUNTRY);
			} 
			else if(SecurityAdvHelpers.isStatesPresent.test(country) && !SecurityAdvHelpers.isValidState.apply(state, country)) 
			{
				status = false;
				message = SecurityAdvHelpers.getI18NMsg(INVALID_STATE);
			}
		}
		

		// A failure returns just status false and the message; on success the handler's JSON is
		// returned unchanged, so its shape depends on subscribeAdv.
		if (!status) 
		{
			resultJson.put("status", status);
			resultJson.put("message", message);
		}
		else 
		{
			resultJson = SecurityAdvDataHandler.subscribeAdv(orgName, primaryEmailId, secondaryEmailId, phoneNo, country, state, ipAddress);
		}
		return resultJson;
	}
}
