/*
 * Validates security advisory subscription input and shapes it for the UI. Static predicates check
 * strings, digit-only phone numbers and country/state pairs against the country data. Others check
 * secondary mail arrays for blanks, for duplicates among themselves and for overlap with the
 * primary address. The remaining helpers join JSON arrays, look up localized messages and turn an
 * email's verification status into a JSON object with a style class and tooltip handlers.
 */
package com.adventnet.passtrix.securityAdvisories;

import com.adventnet.passtrix.I18NUserUtil;
import com.zoho.me.security.alert.common.CountryInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityAdvHelpers {

	public static Logger logger = Logger.getLogger(SecurityAdvHelpers.class.getName());
	
	/**
	 * A string passes only if it is non-null and non-empty, so both null and "" fail.
	 */
	public static Predicate<String> isValidString = str -> (str != null && !"".equals(str) && str.length() > 0);
		
	/**
	 * StringUtils.isNumeric needs every character to be a digit, so "+1 555" fails because of the
	 * plus and the space, while "5551234" passes.
	 */
	public static Predicate<String> isValidPhoneNo = str -> isValidString.and(val -> StringUtils.isNumeric(val)).test(str);
	
	/**
	 * The country list is fetched on every test, and the value must match an entry exactly.
	 */
	public static Predicate<String> isValidCountry = country -> isValidString.and(val -> CountryInfo.getCountries().toList().contains(val)).test(country);
	
	/**
	 * A null from getStates means the country takes no state.
	 */
	public static Predicate<String> isStatesPresent = country -> isValidString.and(val -> CountryInfo.getStates(val) != null).test(country);
	
	/**
	 * Callers should first confirm isStatesPresent for the country, because toList is called on
	 * whatever state array getStates returns.
	 */
	public static BiFunction<String, String, Boolean> isValidState = (state, country) -> isValidString.and(val -> CountryInfo.getStates(country).toList().contains(val)).test(state);
	
 	/**
 	 * Returns false at the first null or empty element, and an empty array passes; a non-String
 	 * element makes the cast throw ClassCastException.
 	 */
 	public static Predicate<JSONArray> validateSecondaryMail = mailIdArr -> {
		boolean[] status = {true};
		for(Object mail : mailIdArr) {
			status[0] = isValidString.test((String)mail);
			if(!status[0]) {
				return false;
			}
		}
		return true;
	};
	// Checks whether the set can hold the objects or not , as set doesn't allow the duplicate value 
	public static Predicate<JSONArray> verifyDuplicateSecondaryEmail = mailIdArr -> {
		Set<String> mailId = new HashSet<String>();
		// An empty array is rejected outright, so with no secondary addresses this check returns
		// false.
		if(mailIdArr.length() <= 0) {
			return false;
		}
		for(Object mail : mailIdArr.toList()) {
			if(!mailId.add(mail.toString())) {
				return false;
			}
		}
		return true;
	};
	
	public static BiFunction<String, JSONArray, Boolean> validateDuplicateSecondaryWithPrimary = (primaryMail, mailIdArr) -> {
		
		// As in the duplicate check, an empty array yields false.
		if(mailIdArr.length() <= 0) {
			return false;
		}
		return !mailIdArr.toList().contains(primaryMail);
	};
	
	/**
	 * ["a","b"] joined with "," gives "a,b", and an empty array gives "".
	 */
	public static String buildString(JSONArray array, String separator) {
		return array.toList()
				.stream()
				.map(Objects::toString)
				.collect(Collectors.joining(separator));
	}
	
	public static <T> ArrayList<T> convertArrayToList(T[] arr){
		return (ArrayList<T>) Arrays
				.stream(arr)
				.collect(Collectors.toList());
	}
	
	
	/**
	 * When the lookup throws, the error is logged and "" is returned, so callers never see an
	 * exception from here.
	 */
	public static String getI18NMsg(String msg) {
		String I18NMsg = "";
		try {
			I18NMsg = I18NUserUtil.getMsg(msg);
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return I18NMsg;
	}
	
	public static JSONObject buildUIJSONForStatus(String email, String status) {
		String className = "", mouseOver = "";
		// Lowercasing lets "Opt-In" match the "opt-in" case; a null status throws here.
		status = status.toLowerCase();
	    switch (status) {
			case "opt-in" : {
				className = "mail-notification accepted";
				mouseOver = getI18NMsg("java.security.advisories.Accepted");
				break;
			}
			case "opt-out" : {
				className = "mail-notification rejected";
				mouseOver = getI18NMsg("java.security.advisories.Rejected");
				break;
			}
			case "pending" : {
				className = "mail-notification sent";
				mouseOver = getI18NMsg("java.security.advisories.Pending");				
				break;
			}
			case "expired" : {
				className = "mail-notification expired";
				mouseOver = getI18NMsg("java.security.advisories.Expired");	
				break;
			}
			// An unknown status leaves className and mouseOver empty, so the tooltip call is built
			// with an empty message.
			default : break;
		}
		// mouseOver holds a script snippet that passes the localized text to Tip inside single
		// quotes, and mouseOut calls UnTip.
		return new JSONObject()
				.put("email", email)
				.put("className", className)
				.put("mouseOver", "Tip('"+mouseOver+"',this);")
				.put("mouseOut", "UnTip(this);");
	}
	
}
