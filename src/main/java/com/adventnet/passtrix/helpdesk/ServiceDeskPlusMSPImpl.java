/*
 * Fetches one help-desk request over REST at base URL + "/api/v3/requests/" + id, sending an
 * authtoken header, and judges the returned ticket against up to three configured criteria sets.
 * checkViewHelpDeskRequest reads the response and flattens the nested "request" object into
 * key@parent properties through getKeysRecursive. For each enabled set it compares column values
 * with checkValid, replaces every criterion name in a boolean expression with true or false,
 * evaluates it, and ANDs the set results together. Per-check outcomes are written into the
 * instance fields requestProperties and errorMsg, which callers read through the getters after the
 * call returns.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.ts.TicketingSystemInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ServiceDeskPlusMSPImpl implements TicketingSystemInterface {

	/**
	 * Every message this class logs is at FINEST, so nothing shows unless that level is enabled.
	 */
	private static Logger log = Logger.getLogger(ServiceDeskPlusMSPImpl.class.getName());
	
	/**
	 * Set only when the server rejects the technician key; otherwise it keeps whatever it last
	 * held, null at first.
	 */
	private String errorMsg = null;
	
	/**
	 * Null until the first checkViewHelpDeskRequest call, which replaces it with a fresh object;
	 * it maps localized criteria labels to localized outcome texts, plus the ticket subject on
	 * success.
	 */
	private Properties requestProperties = null;

	@Override
	public String getErrorMsg() {
		return this.errorMsg;
	}
	
	@Override
	public Properties getRequestProperties() {
		// Returns the same object the check filled in, not a copy.
		return this.requestProperties;
	}

	@Override
	public JSONObject helpdeskCheck(String hdType, String hdUrl, String authToken, String input, String operation) throws Exception {
		JSONObject jo = null;
		String output = null ;
		BufferedReader reader = null;
		
		String request = null;
		HttpsURLConnection httpsConnection = null;
		HttpURLConnection connection = null;
		
		// The id is appended as given, so base "…/sdp" with input "42" requests
		// "…/sdp/api/v3/requests/42".
		request = hdUrl + "/api/v3/requests/" + input ;
		log.log(Level.FINEST, "Going to test configurations : ServiceDeskPlusMSP");
		
		URL url = new URL(request);
		
		try{
			// The scheme is chosen by a case-sensitive prefix test on hdUrl, and both branches
			// read the response in the same way.
			if (hdUrl.startsWith("https")) {
				
				httpsConnection = ProxyServerUtil.getHTTPSURLConnection(url);
				
				httpsConnection.setRequestProperty("authtoken", authToken);
					
				// getResponseCode sends the request; for codes 400 and above the body comes from
				// the error stream, so the server's JSON error payload is still parsed rather than
				// an IOException being raised.
				int statusCode = httpsConnection.getResponseCode();
				if(statusCode >= 400){
					reader = new BufferedReader(new InputStreamReader(httpsConnection.getErrorStream(), "UTF-8"));
				} else{
					reader = new BufferedReader(new InputStreamReader(httpsConnection.getInputStream(), "UTF-8"));
				}
				
				
			} else {
				
				connection = ProxyServerUtil.getHTTPURLConnection(url);
				
				connection.setRequestProperty("authtoken", authToken);
				
				int statusCode = connection.getResponseCode();
				if(statusCode >= 400){
					reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
				} else{
					reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				}
				
			}
			
			
			JSONParser jp = new JSONParser();
			// The json-simple parser reads the whole body; a body that is not a JSON object fails
			// the cast, and parse errors propagate after the finally block has cleaned up.
			Object o = jp.parse(reader);
			jo = (JSONObject)o; 
			
		} finally {
			// The reader is closed first, then whichever single connection was opened is
			// disconnected.
			if(reader != null){
				reader.close();	
			}		
			if(httpsConnection != null){
				httpsConnection.disconnect();
			}
			if(connection != null){
				connection.disconnect();
			}
		}
		
		StringBuilder sb = new StringBuilder();
		if(jo.containsKey("response_status")){
			JSONObject responseStatus = (JSONObject)jo.get("response_status");
			String status = (String)responseStatus.get("status");
			if("success".equals(status)){
				
				JSONObject details = jo;
				Set keys = details.keySet(); 
				Iterator j = keys.iterator(); 
				while(j.hasNext()) {	
					String key = (String) j.next(); 
					sb.append("\n" + key + " - " + details.get(key));
				}
				
				output = sb.toString();
				
			}else{
				JSONArray messages = (JSONArray)responseStatus.get("messages");
			
				sb.append("\nThe Result Details are");
				String message = ((JSONObject)messages.get(0)).get("message").toString();	
				sb.append("\nMessage Incurred - "+message);
				String status_code = ((JSONObject)messages.get(0)).get("status_code").toString();
				sb.append("\nStatus Code -" + status);
				
				output = sb.toString();
			}
		}
		
		// The parsed response is returned whether the server reported success or failure, so
		// callers must inspect response_status themselves.
		return jo;
	}

	/**
	 * Tests value1 against value2 by matchType: text modes ignore case, for example ("Network
	 * Issue", "CONTAINS", "network") gives true. Any other matchType goes to numeric comparison. A
	 * null value1 or matchType throws NullPointerException, and an unknown type yields false.
	 */
	public boolean checkValid(String value1, String matchType, String value2) {
		
		log.log(Level.FINEST, "Value from Helpdesk : " + value1);
		log.log(Level.FINEST, "Value from PMP : " + value2);
		log.log(Level.FINEST, "MatchType in PMP : " + matchType);
		
		boolean output = false;
		if (matchType.equals("EQUAL")) {
			output = value1.equalsIgnoreCase(value2);
		}
		else if (matchType.equals("NOT_EQUAL")) {
			output = !value1.equalsIgnoreCase(value2);
		}
		else if (matchType.equals("CONTAINS")) {
			output = value1.toLowerCase().contains(value2.toLowerCase());
		}
		else if (matchType.equals("NOT_CONTAINS")) {
			output = !value1.toLowerCase().contains(value2.toLowerCase());
		}
		else if (matchType.equals("STARTS_WITH")) {
			output = value1.toLowerCase().startsWith(value2.toLowerCase());
		}
		else if (matchType.equals("ENDS_WITH")) {
			output = value1.toLowerCase().endsWith(value2.toLowerCase());
		}
		else {		
			// numeric comparisons: LESS_THAN, GREATER_THAN, LESS_THAN_EQUAL, GREATER_THAN_EQUAL
			Long column1 = null;
			Long column2 = null;
			try {
				// Guard cases return false before parsing, so ("5", "GREATER_THAN", "0") is false,
				// as is any comparison with an empty side or an operand of "-1".
				if( value1.equals("") ||  value2.equals("0") || value2.equals("-1") ||value2.equals("")){
					log.log(Level.FINEST, "Output : inputs are not valid for comparison");
					return false;
				}
				// Non-numeric text such as "12a", or digits beyond the long range, throw
				// NumberFormatException, which is caught below and gives false.
				column1 = Long.parseLong(value1);
				column2 = Long.parseLong(value2);
			}
			catch (Exception e) {
				log.log(Level.FINEST, "Output : error in parsing inputs for comparison");
				return false;
			}
			// Comparison is numeric, not textual: "7" against "10" gives a negative result, so
			// LESS_THAN is true even though "7" sorts after "10" as a string.
			int result = column1.compareTo(column2);
			
			// A matchType that reaches here but matches none of the four names leaves output at
			// false.
			if (matchType.equals("LESS_THAN")) {
				if (result < 0) {
					output=true;
				}
			}
			else if (matchType.equals("GREATER_THAN")) {
				if (result > 0) {
					output=true;
				}
			}
			else if (matchType.equals("LESS_THAN_EQUAL")) {
				if (result <= 0) {
					output=true;
				}
			}
			else if (matchType.equals("GREATER_THAN_EQUAL")) {
				if (result >= 0) {
					output=true;
				}
			}
		
		}
		
		log.log(Level.FINEST, "Ouput : " + output);
		
		return output;
	}
	
	
	/**
	 * Flattens nested JSON objects into one map whose keys list the child name first, then its
	 * parents joined by "@". For example {"status":{"name":"Open"}} gives "name@status" mapped to
	 * "Open", and {"a":{"b":{"c":1}}} gives "c@b@a" mapped to "1". Arrays and scalars are stored
	 * via toString, JSON null becomes "", and input that is not a JSONObject gives an empty map.
	 */
	public static HashMap<String, String> getKeysRecursive(Object obj, String parentKey) throws Exception {
		HashMap<String, String> keyList = new HashMap<String, String>();
		if (obj instanceof JSONObject) {
			JSONObject jobj = (JSONObject) obj;
			Set keys = jobj.keySet();
			Iterator jIter = keys.iterator();
			while (jIter.hasNext()) {
				String key = (String) jIter.next();
				Object obj1 = jobj.get(key);
				if (obj1 instanceof JSONObject) {
					// The composed path becomes the parent for the next level; putAll lets a later
					// entry with the same flattened key overwrite an earlier one.
					keyList.putAll(getKeysRecursive(obj1, "".equals(parentKey) ? key : key + "@" + parentKey));
				} else {
					keyList.put("".equals(parentKey) ? key : key + "@" + parentKey, jobj.get(key) == null ? "" : jobj.get(key).toString());
				}
			}
		}
		return keyList;
	}

	@Override
	public boolean checkViewHelpDeskRequest(String requestId,
			Properties pmpColumns, Properties credentialDetails,
			JSONObject criteriaDetails) throws Exception {
		// Delegates with an empty application name and zero ids, none of which the full overload
		// reads.
		return checkViewHelpDeskRequest(requestId, pmpColumns, credentialDetails, criteriaDetails, "", 0L, 0L);
	}

	/**
	 * criteriaDetails must hold Boolean values for all three IS* flags, since unboxing a missing
	 * one throws NullPointerException. The method returns false early when authentication fails,
	 * when the server reports failure, or when a named column is missing. Sets run in a fixed
	 * order, and an early return leaves labels from earlier sets already recorded.
	 */
	@Override
	public boolean checkViewHelpDeskRequest(String requestId,
			Properties pmpColumns, Properties credentialDetails,
			JSONObject criteriaDetails, String helpDeskAppName, Long passwdId,
			Long userId) throws Exception {

		boolean result = true;
		String pmpColumn = null;
		String matchType = null;
		String helpdeskColumn = null;
		String criteriaName = null;
		String value = null;
		
		String authToken = credentialDetails.getProperty("AUTHTOKEN");
		String helpdeskUrl = credentialDetails.getProperty("TICKETINGSYSTEMURL");
		
		String pmphelpdeskCriteria = (String)criteriaDetails.get("PMPTICKETCRITERIA");
		JSONArray pmphelpdeskCriteriaColumns = (JSONArray)criteriaDetails.get("PMPTICKETCRITERIACOLUMNS");
		boolean ispmphelpdeskCriteria = (Boolean)criteriaDetails.get("ISPMPTICKETCRITERIA");
		
		String helpdeskPmpCriteria = (String)criteriaDetails.get("HDTICKETCRITERIA");
		JSONArray helpdeskPmpCriteriaColumns = (JSONArray)criteriaDetails.get("HDTICKETCRITERIACOLUMNS");
		boolean ishelpdeskPmpCriteria = (Boolean)criteriaDetails.get("ISHDTICKETCRITERIA");
		
		String helpdeskvalueCriteria = (String)criteriaDetails.get("TICKETVALUECRITERIA");
		JSONArray helpdeskvalueCriteriaColumns = (JSONArray)criteriaDetails.get("TICKETVALUECRITERIACOLUMNS");
		boolean ishelpdeskvalueCriteria = (Boolean)criteriaDetails.get("ISTICKETVALUECRITERIA");
		
		boolean ispmphelpdeskResult = false;
		boolean ishelpdeskvalueResult = false;
		boolean ishelpdeskpmpResult = false;
		
		Properties helpdeskColumns = new Properties();
		
		// Reset at the start of each check so outcomes from a previous ticket do not carry over.
		requestProperties = new Properties();
		
 		log.log(Level.FINEST, "Going to check the ticketing check operations : ServiceDeskPlusMSP");
		log.log(Level.FINEST, "Criteria Details : " + criteriaDetails);
		
       	String requestUrl = helpdeskUrl + "/api/v3/requests/"+ requestId ;
       	BufferedReader reader = null;
       	JSONObject jsonObject = null;
       	
       	HttpsURLConnection httpsConnection = null;
		HttpURLConnection connection = null;	
      	try
      	{
      		URL url = new URL(requestUrl);
      		if (helpdeskUrl.startsWith("https")) {
    			
    			httpsConnection = ProxyServerUtil.getHTTPSURLConnection(url);
    			
    			httpsConnection.setRequestProperty("authtoken", authToken);
    			
    			int statusCode = httpsConnection.getResponseCode();
    			if(statusCode >= 400){
    				reader = new BufferedReader(new InputStreamReader(httpsConnection.getErrorStream(), "UTF-8"));
    			} else{
    				reader = new BufferedReader(new InputStreamReader(httpsConnection.getInputStream(), "UTF-8"));
    			}
      		} else {
      			connection = ProxyServerUtil.getHTTPURLConnection(url);
      			connection.setRequestProperty("authtoken", authToken);
      			
      			int statusCode = connection.getResponseCode();
      			if(statusCode >= 400){
      				reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
      			} else{		
      				reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
      			}
      		}

      		JSONParser jp = new JSONParser();
      		Object o = jp.parse(reader);
      		// Closing here and again in finally is harmless, since a second close on
      		// BufferedReader has no effect.
      		reader.close();
      		jsonObject = (JSONObject)o;
      	} finally {
      		if(reader!=null){
      			reader.close();
      		}
      		if(httpsConnection != null){
      			httpsConnection.disconnect();
      		}
      		if(connection != null){
      			connection.disconnect();
      		}
      	}
      	
      	// If response_status is absent, no ticket columns are collected, so any enabled set then
      	// fails its column check and returns false.
      	if(jsonObject.containsKey("response_status")) {
			JSONObject res_status = (JSONObject)jsonObject.get("response_status");
			String res_status_status = (String)res_status.get("status");
			if("success".equals(res_status_status)){
				// Only the "request" object is flattened, so ticket fields appear as plain keys
				// like "subject" and nested ones as, for example, "name@status".
				JSONObject details = (JSONObject)jsonObject.get("request");
				HashMap<String, String> processedKeys = getKeysRecursive(details, "");
				for (Map.Entry<String, String> entry : processedKeys.entrySet()) {
					helpdeskColumns.setProperty(entry.getKey(), entry.getValue());
				}
			} else {
				JSONArray messages = (JSONArray)res_status.get("messages");
				// Only the first message is examined, and it must match the server text exactly
				// for the authentication case.
				String message = ((JSONObject)messages.get(0)).get("message").toString();
				
				if("failed".equals(res_status_status) && "Technician key in the request is invalid. Unable to authenticate.".equals(message)){
					errorMsg=I18NUtil.getMsg("java.helpdesk.HelpDeskExceptionConstants.authTokenError");
    				return false;
    			} else if("failed".equals(res_status_status)){
    				if("Invalid URL".equals(message)){
    					requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Ticket_id_not_exists"));
    				}
    				return false;
    			}
			}
		}
		 
        // Each entry is [criterion name, PMP column, help-desk column, match type]; here the PMP
        // value is the subject of checkValid and the ticket value is the operand.
        if(ispmphelpdeskCriteria)	{
        	
        	log.log(Level.FINEST, "Going to validate PMP entries Vs Ticketing system entries : ");
        	
        	// Every "and" and "or" in the expression becomes && or ||, so "C1 and C2" becomes "C1
        	// && C2" before criterion names are substituted.
        	pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("and", "&&"); 
        	pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("or", "||"); 
        	
    		int criteriaColumnSize = pmphelpdeskCriteriaColumns.size(); 
    		for (int i = 0; i < criteriaColumnSize; i++)
    		{
    			JSONArray crit = (JSONArray)pmphelpdeskCriteriaColumns.get(i);
    			log.log(Level.FINEST, "Checking criteria  : " + crit);
    			
    			criteriaName = (String) crit.get(0);
    			pmpColumn = (String) crit.get(1);
    			helpdeskColumn = (String) crit.get(2);
    			matchType = (String) crit.get(3);

    			log.log(Level.FINEST, "Helpdesk Column Name in PMP : " + helpdeskColumn);
    			log.log(Level.FINEST, "PMP Column Name in PMP : " + pmpColumn);
    			
    			// A column absent on either side marks this set failed and ends the whole check,
    			// skipping later sets and the subject record.
    			if( !helpdeskColumns.containsKey(helpdeskColumn) || !pmpColumns.containsKey(pmpColumn) )
    			{
    				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
    				return false;
    			}
    			
    			boolean checkValid = checkValid(pmpColumns.getProperty(pmpColumn), matchType, helpdeskColumns.getProperty(helpdeskColumn));
   	
    			if(checkValid){
    				// The lookarounds stop a name matching inside a longer one, and Pattern.quote
    				// treats it literally: with C1 passing, "C1 || C10" becomes "true || C10", not
    				// "true || true0".
    				pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
    			} else {
    				pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
    			}
    		}
    		
    		ispmphelpdeskResult = PMPUtils.evaluateBooleanExpression(pmphelpdeskCriteria);
    		// result starts true, so it stays true only while every enabled set evaluates true.
    		result &= ispmphelpdeskResult;
    		if(ispmphelpdeskResult){
    			requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
    		} else {
    			requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
    		}
    		
    		log.log(Level.FINEST, "Validated PMP entries Vs Ticketing system entries & Output is : " + ispmphelpdeskResult);
        }
		
		// Each entry is [criterion name, help-desk column, literal value, match type]; the ticket
		// value is the subject and the configured literal the operand.
		if(ishelpdeskvalueCriteria){
			
			log.log(Level.FINEST, "Going to validate Ticketing system entry values : ");
			
			helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("and", "&&"); 
			helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("or", "||"); 
			
    		int criteriaColumnSize = helpdeskvalueCriteriaColumns.size(); 
    		for (int i = 0; i < criteriaColumnSize; i++)
    		{
    			JSONArray crit = (JSONArray)helpdeskvalueCriteriaColumns.get(i);
    			log.log(Level.FINEST, "Checking criteria  : " + crit);
    			
    			criteriaName = (String) crit.get(0);
    			helpdeskColumn = (String) crit.get(1);
    			value = (String) crit.get(2);
    			matchType = (String) crit.get(3);

    			log.log(Level.FINEST, "Helpdesk Column Name in PMP : " + helpdeskColumn);
    			log.log(Level.FINEST, "Helpdesk Column Value in PMP : " + value);
    			
    			if( !helpdeskColumns.containsKey(helpdeskColumn))
    			{
    				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
    				return false;
    			}
    			
    			// Numeric match types here compare the ticket field with the literal, for example
    			// ticket "3" LESS_THAN literal "5" passes.
    			boolean validCheck = checkValid(helpdeskColumns.getProperty(helpdeskColumn), matchType, value);
    			if(validCheck){
    				helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
    			} else {
    				helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
    			}
    		}
    		
    		ishelpdeskvalueResult = PMPUtils.evaluateBooleanExpression(helpdeskvalueCriteria);
    		result &= ishelpdeskvalueResult;
    		if(ishelpdeskvalueResult){
    			requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
    		} else {
    			requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
    		}
    		
    		log.log(Level.FINEST, "Validated Ticketing system entry values & Output is : " + ishelpdeskvalueResult);
        }
		
		// Same entry layout as the first set, but roles are swapped: the ticket value is the
		// subject and the PMP value the operand, which changes the outcome for CONTAINS,
		// STARTS_WITH, ENDS_WITH and numeric types.
		if(ishelpdeskPmpCriteria)	{
        	
        	log.log(Level.FINEST, "Going to validate Ticketing system entries Vs PMP Entries : ");
        	
        	helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("and", "&&"); 
        	helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("or", "||"); 
        	
    		int criteriaColumnSize = helpdeskPmpCriteriaColumns.size(); 
    		for (int i = 0; i < criteriaColumnSize; i++)
    		{
    			JSONArray crit = (JSONArray)helpdeskPmpCriteriaColumns.get(i);
    			log.log(Level.FINEST, "Checking criteria  : " + crit);
    			
    			criteriaName = (String) crit.get(0);
    			pmpColumn = (String) crit.get(1);
    			helpdeskColumn = (String) crit.get(2);
    			matchType = (String) crit.get(3);
    			
    	        log.log(Level.FINEST, "Helpdesk Column Name in PMP : " + helpdeskColumn);
    			log.log(Level.FINEST, "PMP Column Name in PMP : " + pmpColumn);
    			
    			// As with the first set, one missing column ends the check with this set's label
    			// marked failed.
    			if( !helpdeskColumns.containsKey(helpdeskColumn) || !pmpColumns.containsKey(pmpColumn))
    			{
    				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
    				return false;
    			}
    			
    			boolean checkValid = checkValid(helpdeskColumns.getProperty(helpdeskColumn), matchType, pmpColumns.getProperty(pmpColumn));
   	
    			if(checkValid){
    				helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
    			} else {
    				helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
    			}
    		}
    		
    		ishelpdeskpmpResult = PMPUtils.evaluateBooleanExpression(helpdeskPmpCriteria);
    		result &= ishelpdeskpmpResult;
    		if(ishelpdeskpmpResult){
    			requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
    		} else {
    			requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
    		}
    		
    		log.log(Level.FINEST, "Validated Ticketing system entries Vs PMP entries & Output is : " + ishelpdeskpmpResult);
        }
		
		// The subject is recorded only on overall success; a ticket without a subject key records
		// an empty string.
		if(result)
		{
			String subject= helpdeskColumns.getProperty("subject") == null ? "" : helpdeskColumns.getProperty("subject");
			requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.TicketId_Subject"), subject);	
		}

		// With no set enabled and a successful fetch, result is still true, so the ticket passes.
		return result;
	}

}
