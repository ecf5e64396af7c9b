/*
 * Looks up a ticket in a remote ticketing system over HTTPS and tests it against configured
 * criteria. Both public lookups pick a table from the ticket number's format and may route through
 * an HTTP proxy read from PMPAPIUtils. They resolve the number to a sys_id with a getKeys query,
 * then fetch the record from the table API with display values. helpdeskCheck returns the parsed
 * reply. checkViewHelpDeskRequest flattens the record into properties, scores each named criterion
 * with checkValid, puts true or false into a boolean expression and evaluates it with the small
 * recursive-descent parser, leaving its messages in errorMsg and requestProperties for the caller
 * to read afterwards.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.calvodex.ts.TicketingSystemInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The two instance fields are written by checkViewHelpDeskRequest and read back through the
 * getters, so a caller reads them after that call on the same instance.
 */
public class ServiceNowImpl implements TicketingSystemInterface {

	private static Logger log = Logger.getLogger(ServiceNowImpl.class.getName());

	/**
	 * Holds a localized message and is set only when the reply says the user is not authenticated;
	 * nothing here clears it, so it keeps its last value across calls.
	 */
	private String errorMsg = null;

	/**
	 * Maps localized labels to outcomes for display: criteria satisfied or failed, a missing
	 * ticket, or the ticket subject. It is replaced at the start of every checkViewHelpDeskRequest
	 * call.
	 */
	private Properties requestProperties = null;

	public String getErrorMsg() {
		return errorMsg;
	}

	public Properties getRequestProperties() {
		return requestProperties;
	}

	/*
	Mapping between ServiceNow table names and the ticket number pattern of each table
	*/
	private static HashMap<String, String> idMappings = new HashMap<String, String>();

	static {
		// Each pattern is anchored and allows only digits after its prefix, so overlapping
		// prefixes such as PRJ and PRJTASK, TASK and CTASK, or PRV and PRVTSK never both match one
		// number. This matters because getHelpDeskInputType scans this HashMap in no fixed order.
		idMappings.put("incident", "^(INC)[0-9]+$");
		idMappings.put("change_request", "^(CHG)[0-9]+$");
		idMappings.put("problem", "^(PRB)[0-9]+$");
		idMappings.put("pm_project_task", "^(PRJTASK)[0-9]+$");
		idMappings.put("pm_project", "^(PRJ)[0-9]+$");
		idMappings.put("sc_request", "^(REQ)[0-9]+$");
		idMappings.put("sc_req_item", "^(RITM)[0-9]+$");
		idMappings.put("sc_task", "^(TASK)[0-9]+$");
		idMappings.put("change_task", "^(CTASK)[0-9]+$");
		idMappings.put("u_provisioning_task", "^(PRVTSK)[0-9]+$");
		idMappings.put("u_provisioning", "^(PRV)[0-9]+$");
	}

	/*
	Evaluates a criteria expression made of true, false, &&, ||, ! and parentheses
	*/
	private static boolean evaluateCriteria(String expression) {
		// Removing all whitespace lets the parser match tokens with startsWith at a cursor, so
		// "true && false" is read as "true&&false". The one-element array is that cursor, shared
		// and advanced by every recursive call.
		String expr = expression.replaceAll("\\s+", "");
		int[] pos = {0};
		boolean value = parseOrCriteria(expr, pos);
		// Input left over after a complete expression is rejected; for example "true)" parses true
		// with the cursor at 4 of 5, so it throws.
		if (pos[0] != expr.length()) {
			throw new IllegalArgumentException("Invalid criteria expression : " + expression);
		}
		return value;
	}

	/**
	 * Gives || the lowest precedence, && a tighter one, and ! and parentheses the tightest. For
	 * "true||false&&false" the left side is true, the right side is false&&false = false, and the
	 * result is true.
	 */
	private static boolean parseOrCriteria(String expr, int[] pos) {
		boolean value = parseAndCriteria(expr, pos);
		while (expr.startsWith("||", pos[0])) {
			pos[0] += 2;
			// The right operand is always parsed before it is combined, so the cursor moves past
			// it even when the left value already decides the result.
			boolean right = parseAndCriteria(expr, pos);
			value = value || right;
		}
		return value;
	}

	private static boolean parseAndCriteria(String expr, int[] pos) {
		boolean value = parseUnaryCriteria(expr, pos);
		while (expr.startsWith("&&", pos[0])) {
			pos[0] += 2;
			boolean right = parseUnaryCriteria(expr, pos);
			value = value && right;
		}
		return value;
	}

	/**
	 * Negation recurses, so "!!true" is true. An empty expression, or any other text such as a
	 * leftover criterion name, reaches the final throw.
	 */
	private static boolean parseUnaryCriteria(String expr, int[] pos) {
		if (expr.startsWith("!", pos[0])) {
			pos[0] += 1;
			return !parseUnaryCriteria(expr, pos);
		}
		if (expr.startsWith("(", pos[0])) {
			pos[0] += 1;
			boolean value = parseOrCriteria(expr, pos);
			// A group without its closing parenthesis, such as "(true", throws here.
			if (!expr.startsWith(")", pos[0])) {
				throw new IllegalArgumentException("Invalid criteria expression : " + expr);
			}
			pos[0] += 1;
			return value;
		}
		if (expr.startsWith("true", pos[0])) {
			pos[0] += 4;
			return true;
		}
		if (expr.startsWith("false", pos[0])) {
			pos[0] += 5;
			return false;
		}
		throw new IllegalArgumentException("Invalid criteria expression : " + expr);
	}

	/**
	 * Returns the table whose pattern matches the whole number, or incident when none does. For
	 * example, "CHG0001" gives change_request, while "12345" or lower-case "chg0001" gives
	 * incident because the patterns are case-sensitive.
	 */
	private static String getHelpDeskInputType(String helpdeskId) {
		Set<String> keySet = idMappings.keySet();
		for (String key : keySet) {
			if (helpdeskId.matches(idMappings.get(key)))
				return key;
		}
		return "incident";
	}

	/* 
	Function to check whether the help desk id exists in the help desk system
	*/
	public JSONObject helpdeskCheck(String hdType, String hdUrl,
			String authToken, String input, String operation) throws Exception {
		JSONObject jo = null;
		String output = null;
		String sysId = null;
		String helpdeskIdType = getHelpDeskInputType(input);
		// The proxy is used only when element 0 is the text false. Then elements 1 to 4 are
		// server, port, user name and password, and the port must parse as an int or a
		// NumberFormatException escapes.
		ArrayList proxyDetailsList = PMPAPIUtils.getProxyServerDetails();
		String proxy_server = "";
		String proxy_port = "";
		String proxy_username = "";
		String proxy_password = "";
		InetSocketAddress localInetSocketAddress = null;
		Proxy localProxy = null;
		if ((proxyDetailsList != null) && (!proxyDetailsList.isEmpty())) {
			if ((proxyDetailsList.get(0) != null) && ("false".equals(proxyDetailsList.get(0).toString()))) {
				proxy_server = proxyDetailsList.get(1).toString();
				proxy_port = proxyDetailsList.get(2).toString();
				proxy_username = proxyDetailsList.get(3).toString();
				proxy_password = null;
				if(proxyDetailsList.get(4)!=null){
					proxy_password = proxyDetailsList.get(4).toString();
				}
				localInetSocketAddress = new InetSocketAddress(proxy_server,Integer.parseInt(proxy_port));
				localProxy = new Proxy(Proxy.Type.HTTP, localInetSocketAddress);
			}
		}
		log.log(Level.FINEST, "Going to test configurations : ServiceNow");
		// Look up the sys_id of the record by its number
		String sysidRequest = hdUrl + "/" + helpdeskIdType
				+ ".do?JSONv2=&sysparm_action=getKeys&sysparm_query=number="
				+ URLEncoder.encode(input, "UTF-8");
		BufferedReader reader = null;
		JSONParser jp = new JSONParser();
		URL url = new URL(sysidRequest);
		HttpsURLConnection localURLConnection = null;
		// The Proxy-Authorization value is "Basic " plus Base64 of user:password. It is built even
		// for direct connections but only sent when the proxy is used.
		byte[] arrayOfByte1 = (proxy_username + ":" + proxy_password).getBytes();
		byte[] arrayOfByte2 = Base64.encodeBase64(arrayOfByte1);
		String str = new String(arrayOfByte2);
		if ((proxyDetailsList != null) && (!proxyDetailsList.isEmpty())) {
			if ((proxyDetailsList.get(0) != null)
					&& ("false".equals(proxyDetailsList.get(0).toString()))) {
				localURLConnection = (HttpsURLConnection) url
						.openConnection(localProxy);
				localURLConnection.setRequestProperty("Proxy-Authorization",
						"Basic " + str);
			} else {
				localURLConnection = (HttpsURLConnection) url.openConnection();
			}
		} else {
			localURLConnection = (HttpsURLConnection) url.openConnection();
		}
		// authToken is placed verbatim after "Basic ", so the caller must pass it already in the
		// encoded form the server expects.
		localURLConnection.setRequestProperty("Authorization", "Basic "
				+ authToken);
		localURLConnection.setRequestProperty("Accept", "application/json");
		// getResponseCode sends the request. The getKeys reply is read only below status 400;
		// otherwise sysId stays null and the fallback below applies.
		if (localURLConnection.getResponseCode() < 400) {
			/* extract data from web service response */
			reader = new BufferedReader(new InputStreamReader(
					localURLConnection.getInputStream(), "UTF-8"));
			Object o = jp.parse(reader);
			reader.close();

			jo = (JSONObject) o;
			log.log(Level.FINEST, "GetKeys Ouput from Ticketing system : " + jo);
			if (jo.containsKey("records")) {
				JSONArray keyArray = (JSONArray) jo.get("records");
				if (!keyArray.isEmpty()) {
					// When several records share the number, the first key returned is used.
					sysId = (String) keyArray.get(0);
				}
			}
		}
		// Without a key, the URL-encoded ticket number itself becomes the record path, so the
		// second request still goes out and decides the outcome.
		if(sysId == null){
			sysId = URLEncoder.encode(input, "UTF-8");
		}
		// Fetch the record with display values
		String request = hdUrl + "/api/now/v1/table/" + helpdeskIdType + "/"
				+ sysId + "?sysparm_display_value=true";
		url = new URL(request);
		HttpsURLConnection connection = null;
		if ((proxyDetailsList != null) && (!proxyDetailsList.isEmpty())) {
			if ((proxyDetailsList.get(0) != null)
					&& ("false".equals(proxyDetailsList.get(0).toString()))) {
				connection = (HttpsURLConnection) url.openConnection(localProxy);
				connection.setRequestProperty("Proxy-Authorization",
						"Basic " + str);
			} else {
				connection = (HttpsURLConnection) url.openConnection();
			}
		} else {
			connection = (HttpsURLConnection) url.openConnection();
		}
		connection.setRequestProperty("Authorization", "Basic " + authToken);
		connection.setRequestProperty("Accept", "application/json");
		// For status 400 or above, the error stream is read so the server's error JSON is still
		// parsed and returned; a body that is not JSON makes the parser throw.
		if (connection.getResponseCode() >= 400) {
			reader = new BufferedReader(new InputStreamReader(
					connection.getErrorStream(), "UTF-8"));
		} else {
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
		}
		jp = new JSONParser();
		Object o = jp.parse(reader);
		reader.close();
		jo = (JSONObject) o;
		// Parse the output JSON
		log.log(Level.FINEST, "Ouput from Ticketing system : " + jo);
		// Builds a text dump used only in the log; nested fields appear as subkey@key. For
		// example, an assigned_to object with display_value Admin adds the line
		// "display_value@assigned_to - Admin".
		StringBuilder sb = new StringBuilder();
		if (jo.containsKey("result")) {
			JSONObject details = (JSONObject) jo.get("result");
			Set keys = details.keySet();
			Iterator j = keys.iterator();
			while (j.hasNext()) {
				String key = (String) j.next();
				Object keyValue = details.get(key);
				sb.append("\n" + key + " - " + keyValue);
				if(keyValue instanceof JSONObject){
					JSONObject obj = (JSONObject)keyValue; 
					Set keys2 = obj.keySet();
					Iterator k = keys2.iterator();
					while (k.hasNext()) {
						String key2 = (String)k.next();
						String finalKey = key2 + '@' + key; 
						sb.append("\n" + finalKey + " - " + obj.get(key2));
					}
				}
			}
		} else if (jo.containsKey("error")) {
			JSONObject details = (JSONObject) jo.get("error");
			Set keys = details.keySet();
			Iterator j = keys.iterator();
			while (j.hasNext()) {
				String key = (String) j.next();
				sb.append("\n" + key + " - " + details.get(key));
			}
		}
		output = sb.toString();
		log.log(Level.FINEST, "Final parsed output : " + output);
		// Returns the raw reply of the second request, holding either a result or an error object.
		return jo;
	}

	/*
	Function to compare two strings with respect to their operations
	*/
	public boolean checkValid(String value1,String matchType,String value2){
		log.log(Level.FINEST, "Value 1 : " + value1);
		log.log(Level.FINEST, "Value 2 : " + value2);
		log.log(Level.FINEST, "MatchType : " + matchType);
		boolean output = false;
		// matchType must match a name exactly, while text comparisons ignore case; value1 must be
		// non-null for every text case.
		if (matchType.equals("EQUAL")) {
			if (value1.equalsIgnoreCase(value2)) {
				output = true;
			}
		} else if (matchType.equals("NOT_EQUAL")) {
			if (!value1.equalsIgnoreCase(value2)) {
				output = true;
			}
		} else if (matchType.equals("CONTAINS")) {
			// For example, "Server-01" CONTAINS "server" is true.
			if (value1.toLowerCase().contains(value2.toLowerCase())) {
				output = true;
			}
		} else if (matchType.equals("NOT_CONTAINS")) {
			if (!value1.toLowerCase().contains(value2.toLowerCase())) {
				output = true;
			}
		} else if (matchType.equals("STARTS_WITH")) {
			if (value1.toLowerCase().startsWith(value2.toLowerCase())) {
				output = true;
			}
		} else if (matchType.equals("ENDS_WITH")) {
			if (value1.toLowerCase().endsWith(value2.toLowerCase())) {
				output = true;
			}
		} else {
			// Any other matchType is treated as a numeric comparison; a name not listed below
			// parses the values and still returns false.
			Long column1 = null;
			Long column2 = null;
			try {
				// An empty value1, or a value2 of "0", "-1" or empty, returns false before
				// parsing. So "5" LESS_THAN "0" is false, not a comparison.
				if (value1.equals("") || value2.equals("0") || value2.equals("-1") || value2.equals("")) {
					log.log(Level.FINEST,"Output : inputs are not valid for comparison");
					return false;
				}
				// Text that is not a whole number, such as "3.5" or "high", throws here and is
				// caught below as false. Long holds values beyond the int range.
				column1 = Long.parseLong(value1);
				column2 = Long.parseLong(value2);
			} catch (Exception e) {
				log.log(Level.FINEST,"Output : error in parsing inputs for comparison");
				return false;
			}

			// Only the sign of compareTo is used; "7" GREATER_THAN "5" gives a positive result and
			// therefore true.
			int result = column1.compareTo(column2);
			if (matchType.equals("LESS_THAN")) {
				if (result < 0) {
					output = true;
				}
			} else if (matchType.equals("GREATER_THAN")) {
				if (result > 0) {
					output = true;
				}
			} else if (matchType.equals("LESS_THAN_EQUAL")) {
				if (result <= 0) {
					output = true;
				}
			} else if (matchType.equals("GREATER_THAN_EQUAL")) {
				if (result >= 0) {
					output = true;
				}
			}
		}
		log.log(Level.FINEST, "Ouput : " + output); 
		return output;
	}

	/*
	Function to compare the help desk entries with PMP entries
	*/
	public boolean checkViewHelpDeskRequest(String requestId,
			Properties pmpColumns, Properties credentialDetails, JSONObject criteriaDetails)
			throws Exception {

		String helpdeskIdType = getHelpDeskInputType(requestId);
		ArrayList proxyDetailsList = PMPAPIUtils.getProxyServerDetails();
		String proxy_server = "";
		String proxy_port = "";
		String proxy_username = "";
		String proxy_password = "";
		InetSocketAddress localInetSocketAddress = null;
		Proxy localProxy = null;
		if ((proxyDetailsList != null) && (!proxyDetailsList.isEmpty())) {
			if ((proxyDetailsList.get(0) != null) && ("false".equals(proxyDetailsList.get(0).toString()))) {
				proxy_server = proxyDetailsList.get(1).toString();
				proxy_port = proxyDetailsList.get(2).toString();
				proxy_username = proxyDetailsList.get(3).toString();
				proxy_password = null;
				if(proxyDetailsList.get(4)!=null){
					proxy_password = proxyDetailsList.get(4).toString();
				}
				localInetSocketAddress = new InetSocketAddress(proxy_server,Integer.parseInt(proxy_port));
				localProxy = new Proxy(Proxy.Type.HTTP, localInetSocketAddress);
			}
		}
		String sysId = null;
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
		// Both flags are unboxed, so a missing ISPMPTICKETCRITERIA or ISTICKETVALUECRITERIA key
		// throws a NullPointerException.
		boolean ispmphelpdeskCriteria =  (Boolean)criteriaDetails.get("ISPMPTICKETCRITERIA");
		String helpdeskvalueCriteria = (String)criteriaDetails.get("TICKETVALUECRITERIA");
		JSONArray helpdeskvalueCriteriaColumns = (JSONArray)criteriaDetails.get("TICKETVALUECRITERIACOLUMNS");
		boolean ishelpdeskvalueCriteria = (Boolean)criteriaDetails.get("ISTICKETVALUECRITERIA");
		boolean ispmphelpdeskResult = false;
		boolean ishelpdeskvalueResult = false;
		Properties helpdeskColumns = new Properties();
		// Replaced before any network call, so results from an earlier call are gone even if this
		// one throws.
		requestProperties = new Properties();
		log.log(Level.FINEST, "Going to check the ticketing check operations : ServiceNow");
		log.log(Level.FINEST, "Criteria Details : "+criteriaDetails);
		// Look up the sys_id of the record by its number
		String sysidRequest = helpdeskUrl + "/" + helpdeskIdType
				+ ".do?JSONv2=&sysparm_action=getKeys&sysparm_query=number="
				+ URLEncoder.encode(requestId, "UTF-8");
		BufferedReader reader = null;
		JSONParser jp = new JSONParser();
		JSONObject jo = new JSONObject();
		URL url = new URL(sysidRequest);
		HttpsURLConnection sysIdConnection = null;
		byte[] arrayOfByte1 = (proxy_username + ":" + proxy_password).getBytes();
		byte[] arrayOfByte2 = Base64.encodeBase64(arrayOfByte1);
		String str = new String(arrayOfByte2);
		if ((proxyDetailsList != null) && (!proxyDetailsList.isEmpty())) {
			if ((proxyDetailsList.get(0) != null) && ("false".equals(proxyDetailsList.get(0).toString()))) {
				sysIdConnection = (HttpsURLConnection)url.openConnection(localProxy);
				sysIdConnection.setRequestProperty("Proxy-Authorization","Basic " + str);
			} else {
				sysIdConnection = (HttpsURLConnection)url.openConnection();
			}
		} else {
			sysIdConnection = (HttpsURLConnection)url.openConnection();
		}
		sysIdConnection.setRequestProperty("Authorization", "Basic " + authToken);
		sysIdConnection.setRequestProperty("Accept", "application/json");
		if (sysIdConnection.getResponseCode() < 400) {
			/* extract data from web service response */
			reader = new BufferedReader(new InputStreamReader(sysIdConnection.getInputStream(), "UTF-8"));
			Object o = jp.parse(reader);
			reader.close();

			jo = (JSONObject) o;
			log.log(Level.FINEST, "GetKeys Ouput from Ticketing system : " + jo);
			if (jo.containsKey("records")) {
				JSONArray keyArray = (JSONArray) jo.get("records");
				if (!keyArray.isEmpty()) {
					sysId = (String) keyArray.get(0);
				}
			}
		}
		// The same fallback as in helpdeskCheck: the encoded ticket number is used as the record
		// path.
		if(sysId == null){
			sysId = URLEncoder.encode(requestId, "UTF-8");
		}
		// Fetch the record with display values
		String requestUrl = helpdeskUrl + "/api/now/v1/table/"
				+ helpdeskIdType + "/" + sysId
				+ "?sysparm_display_value=true";
		url = new URL(requestUrl);
		HttpsURLConnection connection = null;
		if ((proxyDetailsList != null) && (!proxyDetailsList.isEmpty())) {
			if ((proxyDetailsList.get(0) != null)
					&& ("false".equals(proxyDetailsList.get(0).toString()))) {
				connection = (HttpsURLConnection) url.openConnection(localProxy);
				connection.setRequestProperty("Proxy-Authorization","Basic " + str);
			} else {
				connection = (HttpsURLConnection) url.openConnection();
			}
		} else {
			connection = (HttpsURLConnection) url.openConnection();
		}
		connection.setRequestProperty("Authorization", "Basic " + authToken);
		connection.setRequestProperty("Accept", "application/json");
		if (connection.getResponseCode() >= 400) {
			reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
		} else {
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		}
		jp = new JSONParser();
		Object o = jp.parse(reader);
		reader.close();
		jo = (JSONObject) o;
		log.log(Level.FINEST, "Output from ticketing system : " + jo);
		// Flattens the record into text properties. Each field of a nested object is also stored
		// as subkey@key, so display_value@assigned_to holds a reference's display text. Null
		// values become empty strings because Properties cannot store null.
		if (jo.containsKey("result")) {
			JSONObject details = (JSONObject) jo.get("result");
			Set keys = details.keySet();
			Iterator j = keys.iterator();
			while (j.hasNext()) {
				String key = (String) j.next();
				Object obj = details.get(key);
				if (obj instanceof JSONObject) {
					JSONObject subObj = (JSONObject) obj;
					Set keys2 = subObj.keySet();
					Iterator k = keys2.iterator();
					while (k.hasNext()) {
						String key2 = (String) k.next();
						String finalKey = key2 + '@' + key;
						String subKeyValue = subObj.get(key2) == null ? "" : subObj.get(key2).toString();
						helpdeskColumns.setProperty(finalKey, subKeyValue);
					}
				}
				// A nested object is also stored under its own key, as its JSON text.
				String keyValue = details.get(key) == null ? "" : details.get(key).toString();
				helpdeskColumns.setProperty(key, keyValue);
			}
		} else if (jo.containsKey("error")) {
			// Every error reply returns false. Only the two recognised messages leave a side
			// effect; status is read from the top level of the reply and must be present.
			JSONObject details = (JSONObject) jo.get("error");
			String message = (String) details.get("message");
			String status = (String) jo.get("status");
			String detail = (String) details.get("detail");
			if (status.equals("failure") && message.equals("User Not Authenticated")) {
				// This is the only place errorMsg is set.
				errorMsg = I18NUtil.getMsg("java.helpdesk.HelpDeskExceptionConstants.authTokenError");
				return false;
			} else if (status.equals("failure") && message.equals("No Record found")) {
				// Records that the ticket does not exist under the request-id label.
				requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Ticket_id_not_exists"));
				return false;
			}
			return false;
		}
		// Validating PMP entries with Ticketing system
		if (ispmphelpdeskCriteria) {
			log.log(Level.FINEST, "Going to validate PMP entries Vs Ticketing system entries : ");
			// The words and and or in the stored expression become the operators that
			// evaluateCriteria accepts.
			pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("and", "&&");
			pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("or", "||");
			int criteriaColumnSize = pmphelpdeskCriteriaColumns.size();
			for (int i = 0; i < criteriaColumnSize; i++) {
				// Each entry is an array of criterion name, PMP column, ticket column and match
				// type, in that order.
				JSONArray crit = (JSONArray)pmphelpdeskCriteriaColumns.get(i);
				log.log(Level.FINEST, "Checking criteria  : "+crit);
				criteriaName = (String)crit.get(0);
				pmpColumn = (String) crit.get(1);
				helpdeskColumn = (String) crit.get(2);
				matchType = (String) crit.get(3);
				// If either column is missing, failure is recorded and the method returns at once,
				// so the expression is never evaluated and the ticket-value block never runs.
				if (!helpdeskColumns.containsKey(helpdeskColumn) || !pmpColumns.containsKey(pmpColumn)) {
					requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					return false;
				}
				// The PMP value is the first operand and the ticket value the second, so CONTAINS
				// asks whether the PMP value contains the ticket value, and a ticket value of 0 or
				// -1 fails every numeric check.
				boolean validCheck = checkValid(pmpColumns.getProperty(pmpColumn),matchType,helpdeskColumns.getProperty(helpdeskColumn));
				if (validCheck) {
					// Every occurrence of the whole name is substituted. After all
					// entries are processed, the expression should contain only true, false,
					// operators and parentheses, or evaluateCriteria throws.
					pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
				} else {
					// The lookarounds replace whole names only, so C1 is replaced in "C1 && C10"
					// without touching C10. Pattern.quote makes names with regex characters match
					// literally. Example: "C1 and (C2 or !C1)" with C1 true and C2 false becomes
					// "true && (false || !true)", which is false.
					pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
				}
			}
			// An expression still holding unknown text throws IllegalArgumentException out of this
			// method, leaving requestProperties partly filled.
			ispmphelpdeskResult = evaluateCriteria(pmphelpdeskCriteria);
			// result starts true, so when neither criteria set is enabled the method returns true.
			result &=  ispmphelpdeskResult;
			if (ispmphelpdeskResult) {
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
			} else {
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
			}
			log.log(Level.FINEST, "Validated PMP entries Vs Ticketing system entries & Output is : "+ispmphelpdeskResult);
		}

		// Validating Ticketing system entries
		if (ishelpdeskvalueCriteria) {
			log.log(Level.FINEST, "Going to validate Ticketing system entry values : ");
			helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("and","&&");
			helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("or", "||");
			int criteriaColumnSize = helpdeskvalueCriteriaColumns.size();
			for (int i = 0; i < criteriaColumnSize; i++) {
				// Each entry is an array of criterion name, ticket column, expected value and
				// match type. Here the ticket value is the first operand, so "3" is the threshold
				// in priority LESS_THAN "3".
				JSONArray crit = (JSONArray)helpdeskvalueCriteriaColumns.get(i);
				log.log(Level.FINEST, "Checking criteria  : "+crit);
				criteriaName = (String)crit.get(0);
				helpdeskColumn = (String) crit.get(1);
				value = (String) crit.get(2);
				matchType = (String) crit.get(3);
				// Only the ticket column is checked, since the expected value comes from the entry
				// itself.
				if (!helpdeskColumns.containsKey(helpdeskColumn)) {
					requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					return false;
				}

				boolean validCheck = checkValid(helpdeskColumns.getProperty(helpdeskColumn),matchType, value);
				if (validCheck) {
					helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
				} else {
					helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
				}
			}
			ishelpdeskvalueResult = evaluateCriteria(helpdeskvalueCriteria);
			result &=  ishelpdeskvalueResult;
			if (ishelpdeskvalueResult) {
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
			} else {
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
			}
			log.log(Level.FINEST, "Validated Ticketing system entry values & Output is : "+ishelpdeskvalueResult);
		}

		if (result) {
			// The subject is recorded only when every enabled criteria set passed; a record
			// without short_description gives an empty subject.
			String subject = helpdeskColumns.getProperty("short_description") == null ? "" : helpdeskColumns.getProperty("short_description");
			requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.TicketId_Subject"), subject);
		}
		return result;
	}
}
