/*
 * Fetches one service desk request by its id over HTTPS, authenticating with an OAuth bearer
 * token, and checks the reply against configured criteria. checkViewHelpDeskRequest flattens the
 * JSON reply into a Properties map from column names to strings. For each enabled criterion group,
 * it compares columns with checkValid, swaps each criterion name in a boolean expression for true
 * or false, and evaluates that expression with a small recursive-descent parser. Per-group
 * outcomes go into requestProperties and a 401 message into errorMsg; callers read both through
 * getters after the check, so they reflect this instance's latest call. helpdeskCheck performs the
 * same fetch and returns the parsed reply unchanged.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.ts.TicketingSystemInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JiraServiceDeskImpl implements TicketingSystemInterface {

	private static Logger log = Logger.getLogger(JiraServiceDeskImpl.class.getName());

	/**
	 * Assigned only when the request lookup in checkViewHelpDeskRequest answers 401. It is not
	 * reset between calls, so it keeps the last such message; it stays null until one occurs.
	 */
	private String errorMsg = null;
	/**
	 * Null until the first checkViewHelpDeskRequest call, which replaces it with a fresh map. The
	 * map's keys are localized labels, each paired with a satisfied/failed text, a
	 * ticket-not-found text or the ticket subject.
	 */
	private Properties requestProperties=null;

	public String getErrorMsg() {
		return errorMsg;
	}

	public Properties getRequestProperties(){
		return requestProperties;
	}

	/**
	 * Of the parameters, only authToken and ticketId are read. The reply is returned whether the
	 * lookup succeeded or failed, so callers must inspect it for issueId or error themselves.
	 */
	public JSONObject helpdeskCheck(String tsName ,String hdUrl ,String authToken,String ticketId,String operation) throws Exception{

		JSONObject jo = null;
		String output = null;
		log.log(Level.FINEST, "Going to test configurations : Jira Service Desk");

		//Starting ticket info request
		String sysidRequest= "https://api.atlassian.com/ex/jira/"+authToken+"/rest/servicedeskapi/request/"+ticketId;
		BufferedReader reader = null;
		JSONParser jp = new JSONParser();
		// The authToken argument goes into the URL path after /ex/jira/, not into a header; the
		// bearer credential is fetched separately below.
		URL url = new URL(sysidRequest);

		HttpsURLConnection sysIdConnection = ProxyServerUtil.getHTTPSURLConnection(url);
		sysIdConnection.setRequestProperty("Authorization", "Bearer "+HelpDeskUtil.getOAuthAccessToken("JiraServiceDesk"));
		sysIdConnection.setRequestProperty("Accept","application/json");

		// For status codes of 400 and above, HttpURLConnection.getInputStream throws an
		// IOException, so the error stream is read instead and the error body can still be parsed
		// as JSON.
		if(sysIdConnection.getResponseCode()>=400)
		{
			reader = new BufferedReader(new InputStreamReader(sysIdConnection.getErrorStream(),"UTF-8"));	
		}
		else
		{
			reader = new BufferedReader(new InputStreamReader(sysIdConnection.getInputStream(),"UTF-8"));
		}

		// The cast assumes the body is a JSON object; a top-level array or non-JSON text makes
		// this throw.
		jo = (JSONObject)jp.parse(reader);
		reader.close();
		StringBuilder sb = new StringBuilder();

		// A successful lookup is recognised by the issueId key. Keys of nested objects are
		// labelled child@parent, e.g. key "name" inside "reporter" becomes "name@reporter".
		if(jo.containsKey("issueId"))
		{
			Set keys = jo.keySet();
			Iterator j = keys.iterator();
			//First pass done to obtain the first level of response
			while (j.hasNext()) {

				String key = (String) j.next();
				Object keyValue = jo.get(key);
				sb.append("\n" + key + " - " + keyValue);
				if(keyValue instanceof JSONObject)
				{
					JSONObject obj = (JSONObject)keyValue;
					Set keys2 = obj.keySet();
					Iterator k = keys2.iterator();
					while(k.hasNext())
					{
						String key2 = (String)k.next();
						String finalKey = key2 + '@' + key;
						sb.append("\n"+finalKey+ " - "+jo.get(key2));
					}
				}

			}	
		}
		else if(jo.containsKey("error"))
		{
			// Failed lookups carry an "error" object, whose entries are listed one per line.
			JSONObject details = (JSONObject)jo.get("error");
			Set keys = details.keySet();
			Iterator j = keys.iterator();
			while(j.hasNext())
			{
				String key = (String)j.next();
				sb.append("\n" + key + " - " + details.get(key));
			}
		}
		output = sb.toString();

		return jo;
	}

	private static boolean evaluateCriteria(String expression) throws Exception {
		String expr = expression.replaceAll("\\s+", "");
		// The single-element array acts as a cursor shared by all the recursive parse methods;
		// each advances it past the characters it consumes.
		int[] pos = {0};
		boolean value = parseOr(expr, pos);
		// Text left over after a complete expression, such as "true)" or "truefalse", is rejected
		// rather than ignored.
		if(pos[0] != expr.length())
			throw new IllegalArgumentException("Invalid criteria expression : " + expression);
		return value;
	}

	/**
	 * Lowest precedence level. The right side is always parsed, even when value is already true,
	 * because the cursor must move past it.
	 */
	private static boolean parseOr(String expr, int[] pos) {
		boolean value = parseAnd(expr, pos);
		while(expr.startsWith("||", pos[0])) {
			pos[0] += 2;
			boolean right = parseAnd(expr, pos);
			value = value || right;
		}
		return value;
	}

	/**
	 * Binds tighter than ||, so "true||false&&false" parses as true||(false&&false) and yields
	 * true.
	 */
	private static boolean parseAnd(String expr, int[] pos) {
		boolean value = parseUnary(expr, pos);
		while(expr.startsWith("&&", pos[0])) {
			pos[0] += 2;
			boolean right = parseUnary(expr, pos);
			value = value && right;
		}
		return value;
	}

	/**
	 * Handles, in order: negation (repeatable, so "!!true" is true), parenthesised groups, and the
	 * literals true and false. Anything else, including an empty string, throws
	 * IllegalArgumentException.
	 */
	private static boolean parseUnary(String expr, int[] pos) {
		if(expr.startsWith("!", pos[0])) {
			pos[0]++;
			return !parseUnary(expr, pos);
		}
		if(expr.startsWith("(", pos[0])) {
			pos[0]++;
			boolean value = parseOr(expr, pos);
			if(!expr.startsWith(")", pos[0]))
				throw new IllegalArgumentException("Invalid criteria expression : " + expr);
			pos[0]++;
			return value;
		}
		if(expr.startsWith("true", pos[0])) {
			pos[0] += 4;
			return true;
		}
		if(expr.startsWith("false", pos[0])) {
			pos[0] += 5;
			return false;
		}
		throw new IllegalArgumentException("Invalid criteria expression : " + expr);
	}

	/**
	 * The text match types compare case-insensitively after lower-casing both sides. All other
	 * types parse both sides as long integers; any other type string leaves output false. Callers
	 * check that both columns exist first, so neither value is null there.
	 */
	private boolean checkValid(String value1 ,String matchType ,String value2){

		log.log(Level.FINEST, "Value 1 : "+value1);
		log.log(Level.FINEST, "Value 2 : "+value2);
		log.log(Level.FINEST, "MatchType : "+matchType);

		boolean output = false;

		if(matchType.equals("EQUAL")){
			output = value1.equalsIgnoreCase(value2);
		}
		else if(matchType.equals("NOT_EQUAL")){
			output = !value1.equalsIgnoreCase(value2);
		}
		else if(matchType.equals("CONTAINS")){
			output = value1.toLowerCase().contains(value2.toLowerCase());
		}
		else if(matchType.equals("NOT_CONTAINS")){
			output = !value1.toLowerCase().contains(value2.toLowerCase());
		}
		else if(matchType.equals("STARTS_WITH")){
			output = value1.toLowerCase().startsWith(value2.toLowerCase()); 	
		}
		else if(matchType.equals("ENDS_WITH")){
			output = value1.toLowerCase().endsWith(value2.toLowerCase());
		}
		else
		{
			Long column1=null;
			Long column2=null;
			try{
				// In the numeric branch, an empty first value, or a second value of "", "0" or
				// "-1", counts as no match before parsing is attempted.
				if(value1.equals("") || value2.equals("0") || value2.equals("-1") || value2.equals(""))
				{
					log.log(Level.FINEST, "Output : inputs are not valid for comparison");
					return false;
				}
				column1=  Long.parseLong(value1);
				column2=  Long.parseLong(value2);
			}catch(Exception e){
				log.log(Level.FINEST, "Output : error in parsing inputs for comparison");
				return false;
			}

			// Example: value1 "5", value2 "10", LESS_THAN: 5 compared with 10 gives a negative
			// result, so output becomes true. With GREATER_THAN_EQUAL it stays false.
			int result= column1.compareTo(column2);

			if(matchType.equals("LESS_THAN"))
			{
				if(result < 0)
					output=true;
			}
			else if(matchType.equals("GREATER_THAN"))
			{
				if(result > 0)
					output=true;
			}
			else if(matchType.equals("LESS_THAN_EQUAL"))
			{
				if(result <= 0)
					output=true;
			}
			else if(matchType.equals("GREATER_THAN_EQUAL"))
			{
				if(result >= 0)
					output=true;
			}
		}
		log.log(Level.FINEST, "Ouput : "+output);
		return output;
	}

	public boolean checkViewHelpDeskRequest(String ticketId,Properties pmpColumns, Properties credentialDetails,JSONObject criteriaDetails)
			throws Exception {
		// Delegates with an empty application name and zero ids.
		return checkViewHelpDeskRequest(ticketId, pmpColumns, credentialDetails, criteriaDetails, "",Long.valueOf(0), Long.valueOf(0));
	}

	public boolean checkViewHelpDeskRequest(String ticketId,Properties pmpColumns, Properties credentialDetails,JSONObject criteriaDetails,String helpDeskAppName,Long passwdId,Long userId)
			throws Exception {

		boolean result = true;
		String pmpColumn = null;
		String matchType = null;
		String helpdeskColumn = null;
		String criteriaName = null;
		String value = null;

		String authToken = credentialDetails.getProperty("AUTHTOKEN");
		credentialDetails.getProperty("TICKETINGSYSTEMURL");

		//Configured criterias
		String pmphelpdeskCriteria = (String)criteriaDetails.get("PMPTICKETCRITERIA");
		JSONArray pmphelpdeskCriteriaColumns = (JSONArray) criteriaDetails.get("PMPTICKETCRITERIACOLUMNS");
		// The three ISxxx flags must be present as Boolean values; a missing key unboxes null and
		// throws.
		boolean ispmphelpdeskCriteria =(boolean) criteriaDetails.get("ISPMPTICKETCRITERIA");

		String helpdeskPmpCriteria = (String)criteriaDetails.get("HDTICKETCRITERIA");
		JSONArray helpdeskPmpCriteriaColumns = (JSONArray) criteriaDetails.get("HDTICKETCRITERIACOLUMNS");
		boolean ishelpdeskPmpCriteria = (boolean) criteriaDetails.get("ISHDTICKETCRITERIA");

		String helpdeskvalueCriteria = (String)criteriaDetails.get("TICKETVALUECRITERIA");
		JSONArray helpdeskvalueCriteriaColumns = (JSONArray) criteriaDetails.get("TICKETVALUECRITERIACOLUMNS");
		boolean ishelpdeskvalueCriteria = (boolean) criteriaDetails.get("ISTICKETVALUECRITERIA");

		boolean ispmphelpdeskResult = false;
		boolean ishelpdeskvalueResult = false;
		boolean ishelpdeskpmpResult = false;

		//Helpdesk columns to be used for comparison

		Properties helpdeskColumns= new Properties();

		// Fresh map per call, so outcomes from a previous check never carry over.
		requestProperties= new Properties();


		log.log(Level.FINEST, "Going to check the ticketing check operations : JIRA Service Desk");
		log.log(Level.FINEST,"Criteria Details : "+criteriaDetails);


		//Starting ticket info request
		String sysidRequest= "https://api.atlassian.com/ex/jira/"+authToken+"/rest/servicedeskapi/request/"+ticketId;
		BufferedReader reader = null;
		JSONParser jp = new JSONParser();
		JSONObject jo = new JSONObject();
		// Same lookup as helpdeskCheck; the status code is kept because the failure handling below
		// branches on it.
		URL url = new URL(sysidRequest);

		HttpsURLConnection sysIdConnection = ProxyServerUtil.getHTTPSURLConnection(url);
		sysIdConnection.setRequestProperty("Authorization", "Bearer "+HelpDeskUtil.getOAuthAccessToken("JiraServiceDesk"));
		sysIdConnection.setRequestProperty("Accept","application/json");
		int statusCode = sysIdConnection.getResponseCode();

		if(statusCode>=400)
		{
			reader = new BufferedReader(new InputStreamReader(sysIdConnection.getErrorStream(),"UTF-8"));	
		}
		else
		{
			reader = new BufferedReader(new InputStreamReader(sysIdConnection.getInputStream(),"UTF-8"));
		}


		jo = (JSONObject)jp.parse(reader);
		reader.close();

		// Every top-level key is stored via toString, so nested objects and arrays are also stored
		// whole as JSON text, besides their child@parent entries.
		if(jo.containsKey("issueId"))
		{
			Set keys = jo.keySet();
			Iterator j = keys.iterator();
			//First pass done to obtain the first level of response
			while (j.hasNext()) {

				String key = (String) j.next();
				Object obj = jo.get(key);

				if(obj instanceof JSONObject)
				{
					JSONObject subObj = (JSONObject)obj;
					Set keys2 = subObj.keySet();
					Iterator k = keys2.iterator();
					while(k.hasNext())
					{
						String key2 = (String)k.next();
						String finalKey = key2 + '@' + key;
						String subKeyValue = subObj.get(key2)==null ? "":subObj.get(key2).toString();
						helpdeskColumns.setProperty(finalKey,subKeyValue);
					}
				}

				String keyValue = jo.get(key)==null ? "" : jo.get(key).toString();
				helpdeskColumns.setProperty(key,keyValue);
			}
			//Fetching columns from request field values
			JSONArray requestFieldArray = (JSONArray) jo.get("requestFieldValues");

			// Each form field becomes a column named by its label, so a criterion can refer to a
			// field by its visible label.
			if(requestFieldArray.size()>0)
			{		
				for(int count =0;count<requestFieldArray.size();count++){
					JSONObject obj = (JSONObject) requestFieldArray.get(count);
					String key = (String) obj.get("label");
					Object type = obj.get("value");
					String keyValue="";
					// Only string field values are kept; objects, numbers and nulls are stored as
					// "", which fails the numeric comparisons in checkValid.
					if(type instanceof String)
					{
						keyValue = (String) obj.get("value");										
					}
					else
					{
						keyValue = null;
					}

					keyValue= keyValue==null || "".equals(keyValue)?"":keyValue;
					helpdeskColumns.setProperty(key,keyValue);

				}
			}

		}
		else
		{
			// Without issueId, 401 sets errorMsg and 404 records a ticket-not-found entry. Every
			// outcome returns false before any criteria run.
			if(statusCode==401)
			{
				errorMsg = I18NUtil.getMsg("java.helpdesk.HelpDeskExceptionConstants.authTokenError");
				return false;
			}
			else if(statusCode==404)
			{	
				requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Ticket_id_not_exists"));
				return false;
			}
			else
			{
				return false;
			}
		}
		// The first group compares stored columns (first argument to checkValid) with helpdesk
		// columns (second).
		if(ispmphelpdeskCriteria)
		{
			log.log(Level.FINEST, "Going to validate PMP entries Vs Ticketing system entries : ");

			// The configured expression uses the words and/or; replacing them gives the operators
			// the parser accepts.
			pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("and","&&");
			pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("or", "||");

			int criteriaColumnSize = pmphelpdeskCriteriaColumns.size();

			for(int i = 0 ; i < criteriaColumnSize ; i++){

				// Each entry is an array of criterion name, stored column, helpdesk column and
				// match type, in that order.
				JSONArray crit = (JSONArray) pmphelpdeskCriteriaColumns.get(i); 
				log.log(Level.FINEST, "Checking criteria  : "+crit);

				criteriaName = (String)crit.get(0);
				pmpColumn = (String)crit.get(1);
				helpdeskColumn = (String)crit.get(2);
				matchType= (String)crit.get(3);

				// A criterion naming an absent column fails the whole check at once; the remaining
				// groups are not evaluated.
				if(!(helpdeskColumns.containsKey(helpdeskColumn)) || !(pmpColumns.containsKey(pmpColumn))){
					requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					return false;
				}

				result = checkValid(pmpColumns.getProperty(pmpColumn), matchType, helpdeskColumns.getProperty(helpdeskColumn));

				// Each criterion name is substituted once. Example: "C1 and C2" becomes "C1 &&
				// C2", then "true && C2", then "true && false", which evaluates to false.
				if(result)
					pmphelpdeskCriteria = pmphelpdeskCriteria.replaceFirst(criteriaName, "true");
				else
					pmphelpdeskCriteria = pmphelpdeskCriteria.replaceFirst(criteriaName, "false");
			}

			ispmphelpdeskResult = evaluateCriteria(pmphelpdeskCriteria);

			// The overall result starts true and is ANDed with each enabled group, so a disabled
			// group never causes failure.
			result &= ispmphelpdeskResult;

			if(ispmphelpdeskResult)
			{
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
			}
			else
			{
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));	
			}

			log.log(Level.FINEST, "Validated PMP entries Vs Ticketing system entries & Output is : "+ispmphelpdeskResult);
		}
		// The second group compares a helpdesk column against a fixed value from the
		// configuration.
		if(ishelpdeskvalueCriteria)
		{
			log.log(Level.FINEST, "Going to validate Ticketing system entry values : ");

			helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("and", "&&");
			helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("or", "||");

			int criteriaColumnSize = helpdeskvalueCriteriaColumns.size();

			for(int i = 0 ; i < criteriaColumnSize ; i++)
			{
				JSONArray crit = (JSONArray) helpdeskvalueCriteriaColumns.get(i); 
				log.log(Level.FINEST, "Checking criteria  : "+crit);

				criteriaName = (String)crit.get(0);
				helpdeskColumn = (String)crit.get(1);
				// The third entry here is a literal value, not a column name.
				value = (String)crit.get(2);
				matchType = (String)crit.get(3);

				if(!(helpdeskColumns.containsKey(helpdeskColumn)) ){
					requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					return false;
				}

				// The helpdesk value is the first argument, so LESS_THAN means the ticket's value
				// is less than the configured value.
				boolean validCheck=checkValid(helpdeskColumns.getProperty(helpdeskColumn), matchType, value);

				if(validCheck)
					helpdeskvalueCriteria = helpdeskvalueCriteria.replaceFirst(criteriaName, "true");
				else
					helpdeskvalueCriteria = helpdeskvalueCriteria.replaceFirst(criteriaName, "false");
			}
			ishelpdeskvalueResult = evaluateCriteria(helpdeskvalueCriteria);
			result &= ishelpdeskvalueResult;
			if(ishelpdeskvalueResult)
			{
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
			}
			else
			{
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
			}

			log.log(Level.FINEST, "Validated Ticketing system entry values & Output is : "+ishelpdeskvalueResult);
		}
		// The third group pairs the same kinds of columns as the first, but the helpdesk value is
		// passed first. Ordered types such as LESS_THAN therefore read in the opposite direction.
		if(ishelpdeskPmpCriteria)
		{
			log.log(Level.FINEST, "Going to validate Ticketing system entries Vs PMP Entries : ");

			helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("and", "&&");
			helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("or", "||");

			int criteriaColumnSize =helpdeskPmpCriteriaColumns.size();

			for(int i = 0 ; i < criteriaColumnSize; i++)
			{
				JSONArray crit = (JSONArray) helpdeskPmpCriteriaColumns.get(i); 
				log.log(Level.FINEST,"Checking criteria  : "+crit);

				criteriaName = (String)crit.get(0);
				pmpColumn = (String)crit.get(1);
				helpdeskColumn = (String)crit.get(2);
				matchType = (String)crit.get(3);

				if(!(helpdeskColumns.containsKey(helpdeskColumn)) || !(pmpColumns.containsKey(pmpColumn)) ){
					requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					return false;
				}

				boolean checkValid = checkValid(helpdeskColumns.getProperty(helpdeskColumn), matchType, pmpColumns.getProperty(pmpColumn));

				if(checkValid)
					helpdeskPmpCriteria = helpdeskPmpCriteria.replaceFirst(criteriaName, "true");
				else
					helpdeskPmpCriteria = helpdeskPmpCriteria.replaceFirst(criteriaName, "false");
			}
			ishelpdeskpmpResult = evaluateCriteria(helpdeskPmpCriteria);
			result &= ishelpdeskpmpResult;
			if(ishelpdeskpmpResult)
			{
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
			}
			else
			{
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
			}
			log.log(Level.FINEST, "Validated Ticketing system entries Vs PMP entries & Output is : "+ishelpdeskpmpResult);
		}
		// The subject entry is added only when all enabled groups passed. It is empty when the
		// reply had no short_description column.
		if(result)
		{
			String subject = helpdeskColumns.getProperty("short_description")==null ? "" : helpdeskColumns.getProperty("short_description");
			requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.TicketId_Subject"), subject);
		}
		return result;
	}
}
