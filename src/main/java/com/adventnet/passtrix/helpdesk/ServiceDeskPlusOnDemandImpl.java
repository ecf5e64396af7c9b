/*
 * Looks up a ticket on a ServiceDeskPlus OnDemand server over HTTPS and checks it against
 * configured rules. Both public lookups build a URL that carries the id, scope=sdpod, the auth
 * token and an OPERATION_NAME, send it as a POST, and parse the JSON reply into its operation
 * name, result and optional Details map. checkViewHelpDeskRequest copies the ticket's Details into
 * a column map and may fetch the linked change, then rewrites each criteria expression into
 * true/false literals using checkValid. It evaluates that rewritten expression in evalCriteria. It
 * records each outcome in requestProperties and any auth failure in errorMsg, so callers read
 * those getters after that call.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.ts.TicketingSystemInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 *This class contains methods to support ServiceDeskPlusOnDemand Ticketing systems
 *
 */
public class ServiceDeskPlusOnDemandImpl implements TicketingSystemInterface{

	/**
	 * Shared by every instance; all tracing in this class logs at FINEST.
	 */
	private static Logger log = Logger.getLogger(ServiceDeskPlusOnDemandImpl.class.getName());
	/**
	 * Set only by checkViewHelpDeskRequest, when the server answers Failed with INVALID_TICKET;
	 * stays null until that happens.
	 */
	private String errorMsg = null;
	/**
	 * Replaced by a new map at the start of each checkViewHelpDeskRequest call, then filled with
	 * one satisfied/failed entry per enabled check, keyed by text from I18NUtil.getMsg; null
	 * before the first call.
	 */
	private Properties requestProperties = null;

	/**
	 * This method is used to get error message
	 * @return - if any error, null - if no error occurs
	 */
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * This method is used to get request properties
	 * @return
	 */
	@Override
	public Properties getRequestProperties() {
		// Returns the map built by the most recent checkViewHelpDeskRequest call, or null if none
		// has run.
		return requestProperties;
	}


	/**
	 * This method is used to test Ticketing System configuration
	 * @param hdUrl
	 * @param authToken
	 * @return
	 */
	 @Override
	 public JSONObject helpdeskCheck(String hdType, String hdUrl, String authToken,String input,String operation)throws Exception{

		 // The summary built into output is only logged; the method returns the parsed JSON
		 // object.
		 String output = null;
		 JSONObject jo = null;
		 
		 String request = null;
		 // Operation "0" looks up a request and "1" looks up a change; any other value returns
		 // null without contacting the server. Only the id is URL-encoded (for example "12 3"
		 // becomes "12+3"); the token is appended as given.
		 if(operation.equals("0")){
			 request = hdUrl + "/api/json/request/" + URLEncoder.encode(input, "UTF-8") + "?scope=sdpod&authtoken="+authToken+"&OPERATION_NAME=GET_REQUEST";
		 }
		 else if(operation.equals("1")){
			 request = hdUrl + "/api/json/change/" + URLEncoder.encode(input, "UTF-8") + "?scope=sdpod&authtoken="+authToken+"&OPERATION_NAME=GET_CHANGE";
		 }
		 else{
			 return jo;
		 }

		 log.log(Level.FINEST,"Going to test configurations : ServiceDeskPlusOnDemand");



		 URL url = new URL(request);
		 // The cast requires an https URL; an http URL yields a connection of another class and a
		 // ClassCastException.
		 HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		 connection.setRequestMethod("POST");

		 //read the result from the server
		 BufferedReader reader = null;
		 // For status 400 and above the error stream is read, so the server's JSON error body is
		 // still parsed instead of getInputStream throwing.
		 if(connection.getResponseCode() >= 400)
			 reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(),"UTF-8"));
		 else
			 reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));

		 JSONParser jp = new JSONParser();
		 Object o=jp.parse(reader);
		 reader.close();
		 // A body that is not a JSON object fails this cast with a ClassCastException.
		 jo = (JSONObject)o;
		 
		    log.log(Level.FINEST,"Ouput from Ticketing system : " + jo);
  
			 
		    // Expects operation.name and operation.result with message and status; if operation or
		    // result is absent, the calls below throw a NullPointerException.
		    JSONObject Operation = (JSONObject) jo.get("operation");
			StringBuilder sb = new StringBuilder();
			
			String requesttype = (String) Operation.get("name");
			sb.append("\nFor operation - " + requesttype);
			
			JSONObject result = (JSONObject) Operation.get("result");
			sb.append("\nThe Result Details are");
			
			String message = (String) result.get("message");
			sb.append("\nMessage Incurred - " + message);
			
			String status = (String) result.get("status");
			sb.append("\nStatus Code -" + status);
		
			
			// A failed lookup may carry no Details, in which case the summary stops after the
			// status.
			if(Operation.containsKey("Details"))
			{
			JSONObject details = (JSONObject) Operation.get("Details");
			// json-simple's JSONObject is a raw HashMap, hence the raw Set and Iterator; key order
			// is not defined.
			Set keys = details.keySet();
			for (Iterator j = keys.iterator(); j.hasNext();) 
			{
				
				String key = (String) j.next();
		
				sb.append("\n"+key+" - "+details.get(key));	
			}
			}

		 
		 output = sb.toString();
		 log.log(Level.FINEST,"Final parsed output : " + output);
		 return jo;
	 }

	 
	 
/**
	 * This method is used to Implement Logical operations 
	 * @param value1
	 * @param matchType
	 * @param value2
	 * @return
	 */
public boolean checkValid(String value1, String matchType, String value2){
		// Text match types compare case-insensitively; any other type is treated as numeric and
		// both values are parsed as long. The result is false for an unknown match type.
		log.log(Level.FINEST,"Value 1 : " + value1);
		log.log(Level.FINEST,"Value 2 : " + value2);
		log.log(Level.FINEST,"MatchType : " + matchType);

		boolean output = false;

		if (matchType.equals("EQUAL"))
		{
			output = value1.equalsIgnoreCase(value2);
		}
		else if (matchType.equals("NOT_EQUAL"))
		{
			output = !(value1.equalsIgnoreCase(value2));
		}
		else if (matchType.equals("CONTAINS"))
		{
			// An empty value2 makes CONTAINS, STARTS_WITH and ENDS_WITH true and their negations
			// false, because every string contains the empty string.
			output =  value1.toLowerCase().contains(value2.toLowerCase());
		}
		else if (matchType.equals("NOT_CONTAINS"))
		{
			output =  !(value1.toLowerCase().contains(value2.toLowerCase()));
		}
		else if (matchType.equals("STARTS_WITH"))
		{
			output = value1.toLowerCase().startsWith(value2.toLowerCase());
		}
		else if (matchType.equals("ENDS_WITH"))
		{
			output = value1.toLowerCase().endsWith(value2.toLowerCase());
		}
		else
		{
			Long column1 = null, column2 = null;
			try{
				// These inputs make every numeric comparison false before parsing; for example "5"
				// LESS_THAN "0" returns false rather than comparing.
				if(value1.equals("") || value2.equals("0") || value2.equals("-1") || value2.equals("")){
					log.log(Level.FINEST,"Output : Inputs are not valid for comparison");
					return false;
				}
				// Text such as "abc", or a number outside the long range, throws
				// NumberFormatException, which is caught below and turned into false.
				column1 = Long.parseLong(value1);
				column2 = Long.parseLong(value2);
			}catch(Exception e){
				log.log(Level.FINEST,"Output : Error in parsing inputs for comparison");
				return false;
			}
			
			// Only the sign matters: 3 compared with 10 gives a negative value, so LESS_THAN and
			// LESS_THAN_EQUAL hold and the others do not.
			int result = column1.compareTo(column2);
			if (matchType.equals("LESS_THAN"))
			{
				if(result < 0)
					output =  true;
			}
			else if (matchType.equals("GREATER_THAN"))
			{
				if(result > 0)
					output =  true;
			}
			else if (matchType.equals("LESS_THAN_EQUAL"))
			{
				if(result <= 0)
					output =  true;
			}
			else if (matchType.equals("GREATER_THAN_EQUAL"))
			{
				if(result >= 0)
					output =  true;
			}

		}
		log.log(Level.FINEST,"Ouput : " + output);
		return output;
	}
@Override
public boolean checkViewHelpDeskRequest(String requestId, Properties pmpColumns, Properties credentialDetails, JSONObject criteriaDetails) throws Exception{
		// Starts true and is ANDed with each enabled check, so disabled checks never lower it;
		// with no check enabled it stays true once the lookup succeeds.
		boolean result = true;
		String pmpColumn = null, matchType = null, helpdeskColumn = null ,criteriaName =null, value = null;
		String authToken = credentialDetails.getProperty("AUTHTOKEN");
		String helpdeskUrl = credentialDetails.getProperty("TICKETINGSYSTEMURL");
		String pmphelpdeskCriteria = (String) criteriaDetails.get("PMPTICKETCRITERIA");
		JSONArray pmphelpdeskCriteriaColumns = (JSONArray) criteriaDetails.get("PMPTICKETCRITERIACOLUMNS");
		// The three flags are unboxed from Boolean, so each flag key must be present in
		// criteriaDetails or a NullPointerException is thrown.
		boolean ispmphelpdeskCriteria = (Boolean) criteriaDetails.get("ISPMPTICKETCRITERIA");
		String helpdeskvalueCriteria = (String) criteriaDetails.get("TICKETVALUECRITERIA");
		JSONArray helpdeskvalueCriteriaColumns = (JSONArray) criteriaDetails.get("TICKETVALUECRITERIACOLUMNS");
		boolean ishelpdeskvalueCriteria = (Boolean) criteriaDetails.get("ISTICKETVALUECRITERIA");
		String helpdeskChangeIdStatusValue = (String) criteriaDetails.get("TICKETCHANGEIDSTATUS");
		boolean isHelpDeskChangeIdStatus = (Boolean) criteriaDetails.get("ISTICKETCHANGEIDSTATUS");
		boolean ispmphelpdeskResult = false,ishelpdeskvalueResult = false,ishelpdeskChangeIdStatusResult = false;

		Properties helpdeskColumns =  new Properties();
		// A fresh map each call keeps outcomes from a previous ticket from showing up in this one.
		requestProperties = new Properties();

		log.log(Level.FINEST,"Going to check the ticketing check operations : ServiceDeskPlusOnDemand");
		log.log(Level.FINEST,"Criteria Details : "+criteriaDetails);
		
		//get the content for the specified request from the server



		String requestUrl = helpdeskUrl + "/api/json/request/" + URLEncoder.encode(requestId, "UTF-8") + "?scope=sdpod&authtoken="+authToken+"&OPERATION_NAME=GET_REQUEST";

		URL url = new URL(requestUrl);

		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		connection.setRequestMethod("POST");

		//read the result from the server
		BufferedReader reader = null;

		// Same error-stream handling as helpdeskCheck, so a failed lookup still yields a status
		// and message to inspect.
		if(connection.getResponseCode() >= 400)
			reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(),"UTF-8"));
		else
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));
		
		JSONParser jp = new JSONParser();
		Object o=jp.parse(reader);
		reader.close();
		JSONObject jo = (JSONObject)o;
		JSONObject operation;
		
		log.log(Level.FINEST,"Output from ticketing system : " + jo);
		operation = (JSONObject) jo.get("operation");
		String requesttype = (String) operation.get("name");
		JSONObject result1 = (JSONObject) operation.get("result");
		String message = (String) result1.get("message");
		String status = (String) result1.get("status");
		
		// An INVALID_TICKET failure sets errorMsg and returns with no audit entries. Any other
		// failure records a "ticket does not exist" entry only when the message mentions an
		// invalid Request ID, then returns false.
		if(status.equals("Failed") && message.equals("INVALID_TICKET")){
			errorMsg = I18NUtil.getMsg("java.helpdesk.HelpDeskExceptionConstants.authTokenError");
			return false;
		}
		else if(status.equals("Failed")){
			if(message.indexOf("Invalid input for Request ID") != -1)
				requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Ticket_id_not_exists"));
			return false;
		}
			
		if(operation.containsKey("Details"))
		{
		JSONObject details = (JSONObject) operation.get("Details");
		Set keys = details.keySet();
		for (Iterator j = keys.iterator(); j.hasNext();) 
		{
			
			String key = (String) j.next();
			// A null detail becomes "", so the key still counts as present for the column checks
			// below.
			String keyValue = (details.get(key) == null) ? "" : details.get(key).toString();
			helpdeskColumns.setProperty(key, keyValue);
		}
		}
		// Passes only if the ticket has a CHANGEID whose GET_CHANGE Details STATUS equals the
		// configured value, ignoring case. A missing CHANGEID, Details or STATUS leaves it failed.
		if(isHelpDeskChangeIdStatus)
		{
			log.log(Level.FINEST,"Going to validate Ticketing system change ID Status : ");
			if(helpdeskColumns.containsKey("CHANGEID")){
				String changeId = helpdeskColumns.getProperty("CHANGEID");
				requestUrl = helpdeskUrl + "/api/json/change/" + URLEncoder.encode(changeId, "UTF-8") + "?scope=sdpod&authtoken="+authToken+"&OPERATION_NAME=GET_CHANGE";
				
				url = new URL(requestUrl);
				connection = (HttpsURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));
				jp = new JSONParser();
				o = jp.parse(reader);
				reader.close();
				jo = (JSONObject) o;
				operation = (JSONObject) jo.get("operation");
				requesttype = (String) operation.get("name");
				result1 = (JSONObject) operation.get("result");
				message = (String) result1.get("message");
				status = (String) result1.get("status");
				if(operation.containsKey("Details"))
				{
					JSONObject details = (JSONObject) operation.get("Details");
					if(details.containsKey("STATUS")){
						String changeIdStatus = (String)details.get("STATUS");
						log.log(Level.FINEST,"Ticketing system change ID status value : " + changeIdStatus);
						log.log(Level.FINEST,"Ticketing system change ID status value should be : " + helpdeskChangeIdStatusValue);
						if(changeIdStatus.equalsIgnoreCase(helpdeskChangeIdStatusValue)){
							ishelpdeskChangeIdStatusResult = true;
						}
						
					}
		
				  }
			}
			else{
				 log.log(Level.FINEST,"Ticket ID not associated with any change ID ");
		
			}
			// The outcome is ANDed into result and also stored as a satisfied/failed audit entry.
			result &= ishelpdeskChangeIdStatusResult;
			if(ishelpdeskChangeIdStatusResult)
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.changeIDStatus_Audit"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
			else
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.changeIDStatus_Audit"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));

			log.log(Level.FINEST,"Ticketing system change ID status validated & Output is : " + ishelpdeskChangeIdStatusResult);
		}
		// Each criteria entry is [name, PMP column, ticket column, match type], and the PMP value
		// is passed as value1. Trace: "C1 and C2" becomes "C1 && C2"; if C1 passes and C2 fails it
		// becomes "true && false", which evaluates to false.
		if(ispmphelpdeskCriteria)
		{
			log.log(Level.FINEST,"Going to validate PMP entries Vs Ticketing system entries : ");
			// The words are turned into script operators before the criterion names are
			// substituted.
			pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("and", "&&");
			pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("or", "||");
			int criteriaColumnSize = pmphelpdeskCriteriaColumns.size();
			for(int i=0;i<criteriaColumnSize;i++)
			{
				JSONArray crit = (JSONArray) pmphelpdeskCriteriaColumns.get(i);
				log.log(Level.FINEST,"Checking criteria  : " + crit);
				criteriaName = (String) crit.get(0);
				pmpColumn = (String) crit.get(1);
				helpdeskColumn = (String) crit.get(2);
				matchType = (String) crit.get(3);
				// A column missing on either side ends the whole method with false at once, so
				// later checks and the subject entry are skipped.
				if(!helpdeskColumns.containsKey(helpdeskColumn) || !pmpColumns.containsKey(pmpColumn))
				{
					requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					return false;
				}
				boolean validCheck = checkValid(pmpColumns.getProperty(pmpColumn), matchType, helpdeskColumns.getProperty(helpdeskColumn));
				// Every occurrence of the whole name is swapped, so with C1 and C10 "C10" is
				// left for its own criterion.
				if(validCheck)
					pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
				else
					pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
			}
			// evalCriteria only runs expressions made of boolean literals and operators, whose
			// value the cast reads as a Boolean.
			ispmphelpdeskResult	= (Boolean)evalCriteria(pmphelpdeskCriteria);
			result &= ispmphelpdeskResult;

			if(ispmphelpdeskResult)
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
			else
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));

			log.log(Level.FINEST,"Validated PMP entries Vs Ticketing system entries & Output is : " + ispmphelpdeskResult);
		}


		// Entries here are [name, ticket column, literal value, match type], with the ticket value
		// as value1. For numeric match types the configured literal is value2, so "0", "-1" or ""
		// makes that criterion false.
		if(ishelpdeskvalueCriteria)
		{
			log.log(Level.FINEST,"Going to validate Ticketing system entry values : ");
			helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("and", "&&");
			helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("or", "||");
			int criteriaColumnSize = helpdeskvalueCriteriaColumns.size();
			for(int i=0 ; i<criteriaColumnSize ;i++)
			{
				JSONArray crit = (JSONArray) helpdeskvalueCriteriaColumns.get(i);
				log.log(Level.FINEST,"Checking criteria  : " + crit);
				criteriaName = (String) crit.get(0);
				helpdeskColumn = (String) crit.get(1);
				value = (String) crit.get(2);
				matchType = (String) crit.get(3);
				// A ticket column missing from Details fails the whole method immediately, as in
				// the PMP check.
				if(!helpdeskColumns.containsKey(helpdeskColumn))
				{
					requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					return false;
				}
				boolean validCheck = checkValid(helpdeskColumns.getProperty(helpdeskColumn), matchType, value);
				if(validCheck)
					helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
				else
					helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
			}
			ishelpdeskvalueResult	= (Boolean)evalCriteria(helpdeskvalueCriteria);
			result &= ishelpdeskvalueResult;
			if(ishelpdeskvalueResult)
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
			else
				requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));

			log.log(Level.FINEST,"Validated Ticketing system entry values & Output is : " + ishelpdeskvalueResult);
		}
		// The subject is recorded only when every enabled check passed; a ticket without SUBJECT
		// records "".
		if(result)
		{
			//get the subject of the ticket
			String subject = (helpdeskColumns.getProperty("SUBJECT") == null) ? "" : helpdeskColumns.getProperty("SUBJECT");
			requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.TicketId_Subject"), subject);
	
		}
		return result;
	}

	/**
	 * Allows only true, false, &&, ||, !, parentheses and whitespace, so a criterion name left
	 * unreplaced, such as "C4", raises ScriptException instead of reaching the engine. For
	 * example, "true && !(false || true)" passes the check and evaluates to false.
	 */
	private static Object evalCriteria(String expression) throws ScriptException {
		if (!expression.matches("(?:true|false|&&|\\|\\||[!()\\s])*")) {
			throw new ScriptException("Unsupported criteria expression : " + expression);
		}
		ScriptEngineManager manager = new ScriptEngineManager();
		// ScriptEngineManager returns null when the running platform offers no engine under this
		// name, so eval then throws a NullPointerException.
		ScriptEngine engine = manager.getEngineByName("JavaScript");
		return engine.eval(expression);
	}
}
