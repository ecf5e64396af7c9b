/*
 * Fetches one Jira Service Desk request over the Atlassian cloud REST API and checks it against
 * configured criteria. Both public lookups build the request path from the credential's token
 * value and the ticket id, send a bearer token obtained from HelpDeskUtil, and parse the JSON body
 * from the error stream for status 400 and above, otherwise from the input stream.
 * checkViewHelpDeskRequest flattens the response into a Properties map of column names to string
 * values. For each of up to three enabled criteria groups, it compares columns with checkValid,
 * replaces each criterion name with true or false, and evaluates the resulting boolean expression
 * through PMPUtils. Per-group outcomes go into requestProperties and authentication failures into
 * errorMsg; both are instance state left by the most recent call.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.PMPUtils;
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
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JiraServiceDeskImpl implements TicketingSystemInterface 
{
	
	/**
	 * One class-wide logger; every trace in this class is logged at FINEST.
	 */
	private static Logger log = Logger.getLogger(JiraServiceDeskImpl.class.getName());
	/**
	 * Set only when checkViewHelpDeskRequest receives status 401. Nothing here resets it, so a
	 * value from an earlier call on the same object stays until overwritten.
	 */
	private String errorMsg = null;
	/**
	 * Replaced with a new map at the start of each checkViewHelpDeskRequest call. It maps
	 * localized criteria-group labels to localized satisfied or failed text, plus a ticket-subject
	 * entry when every enabled group passes.
	 */
	private Properties requestProperties = null;

	public JiraServiceDeskImpl() 
	{
	}
	
	public String getErrorMsg()
	{
		return errorMsg;
	}
	
	public Properties getRequestProperties()
	{
		return null;
	}
	
	
	/**
	 * Returns the parsed response unchanged, whether it is the request body or the service's error
	 * body, so callers must inspect its keys.
	 */
	public JSONObject helpdeskCheck( String tsName, String hdUrl, String authToken, String ticketId, String operation ) throws Exception
	{
		
		JSONObject jo = null;
		
		String output = null;
		log.log(Level.FINEST, "Going to test configurations : Jira Service Desk");
		
		
		// The authToken argument fills the cloud-site segment of the path, not the Authorization
		// header. The ticket id is appended as given, so a value such as SD-12 ends the path with
		// /request/SD-12.
		String sysidRequest = "https://api.atlassian.com/ex/jira/"+authToken+"/rest/servicedeskapi/request/"+ticketId;
		BufferedReader reader = null;
		
		JSONParser jp = new JSONParser();
		URL url = new URL(sysidRequest);
		HttpsURLConnection sysIdConnection = ProxyServerUtil.getHTTPSURLConnection(url);

		// Headers must be set before getResponseCode, which sends the request. A fresh access
		// token is fetched from HelpDeskUtil for each call.
		sysIdConnection.setRequestProperty("Authorization", "Bearer " + HelpDeskUtil.getOAuthAccessToken("JiraServiceDesk"));
		sysIdConnection.setRequestProperty("Accept", "application/json");	
		// For 4xx and 5xx responses, HttpsURLConnection.getInputStream throws IOException, so the
		// error body is read from getErrorStream instead and still parsed as JSON.
		if(sysIdConnection.getResponseCode() >= 400 )
		{
			reader = new BufferedReader(new InputStreamReader(sysIdConnection.getErrorStream(), "UTF-8"));
		}
		else
		{
			reader = new BufferedReader(new InputStreamReader(sysIdConnection.getInputStream(), "UTF-8"));
		}	
		// The cast requires a top-level JSON object; a non-JSON body throws ParseException to the
		// caller.
		jo = (JSONObject)jp.parse( reader );
		reader.close();
		StringBuilder sb = new StringBuilder();
		// An issueId key marks a successful request body, while an error key marks an error body.
		if(jo.containsKey("issueId"))
		{
			Set keys = jo.keySet(); 
			Iterator j = keys.iterator();
			while (j.hasNext())
			{
				String key = (String) j.next();
				Object keyValue = jo.get(key);
				sb.append("\n" + key + " - " + keyValue);
				if(keyValue instanceof JSONObject)
				{
					JSONObject obj = (JSONObject)keyValue;
					Set keys2 = obj.keySet(); 
					Iterator k = keys2.iterator();
					while (k.hasNext())
					{
						String key2 = (String) k.next();
						String finalKey = key2 + '@' + key;
						sb.append("\n" +  finalKey + " - " + jo.get(key2));
					}
				}
			}
			
		}

		else if(jo.containsKey("error"))
		{
			JSONObject details = (JSONObject)jo.get("error");
			Set keys= details.keySet(); 
			Iterator j = keys.iterator();
			while (j.hasNext())
			{
				String key = (String) j.next();
				sb.append("\n" + key + " - " + details.get(key));
			}
		}
		output = sb.toString();
		return jo;
	}
	
	
	/**
	 * Text match types compare case-insensitively, and the remaining types parse both values as
	 * long. Match type names are compared case-sensitively, and any unrecognized name yields
	 * false. Example: value1 "Critical Issue", CONTAINS, value2 "issue" gives true. Callers pass
	 * values taken from Properties only after confirming the keys exist.
	 */
	private boolean checkValid(String value1 , String matchType ,  String value2)
	{
		log.log(Level.FINEST, "Value 1 : " + value1);
		log.log(Level.FINEST, "Value 2 : " + value2);
		log.log(Level.FINEST, "MatchType : " + matchType);
		boolean output = false;
		if(matchType.equals("EQUAL"))
		{
			output = value1.equalsIgnoreCase(value2)?true:false;
			
		}
		else if(matchType.equals("NOT_EQUAL"))
		{
			output = !value1.equalsIgnoreCase(value2)?true:false;
			
		}			
		else if(matchType.equals("CONTAINS"))
		{
			output = value1.toLowerCase().contains(value2.toLowerCase())?true:false;
			
		}
		else if(matchType.equals("NOT_CONTAINS"))
		{
			output = !value1.toLowerCase().contains(value2.toLowerCase())?true:false;
			
		}
		else if(matchType.equals("STARTS_WITH"))
		{
			output = value1.toLowerCase().startsWith(value2.toLowerCase())?true:false;
		}
		else if(matchType.equals("ENDS_WITH"))
		{
			output = value1.toLowerCase().endsWith(value2.toLowerCase())?true:false;
			
		}
		else
		{
			// Remaining match types compare the values as numbers
			Long column1 = null;
			Long column2 = null;
			try
			{
				// For every numeric type, an empty value1, or a value2 of "0", "-1" or empty,
				// returns false before parsing. So "5" GREATER_THAN "0" is false.
				if(value1.equals("") || value2.equals("0") || value2.equals("-1") || value2.equals(""))
				{
					log.log(Level.FINEST, "Output : inputs are not valid for comparison");
					return false;
				}
				// Text such as "12a", or a number outside the long range, throws
				// NumberFormatException; the catch turns this into false.
				column1 = Long.parseLong( value1 );
				column2 = Long.parseLong( value2 );
			}
			catch(Exception e)
			{
				log.log(Level.FINEST, "Output : error in parsing inputs for comparison");
				return false;
			}
			// Only the sign of the comparison matters. For value1 "3" and value2 "7" the result is
			// negative, so LESS_THAN and LESS_THAN_EQUAL are true and both GREATER types are
			// false.
			int result = (column1.compareTo(column2));

			if(matchType.equals("LESS_THAN"))
			{
				if(result < 0)
				{
					output = true;
				}
			}
			else if(matchType.equals("GREATER_THAN"))
			{
				if(result > 0)
				{
					output = true;
				}
			}
			else if(matchType.equals("LESS_THAN_EQUAL"))
			{
				if(result <= 0)
				{
					output = true;
				}
			}
			else if(matchType.equals("GREATER_THAN_EQUAL"))
			{
				if(result >= 0)
				{
					output = true;
				}
			}

		}
		log.log(Level.FINEST, "Ouput : " + output);
		return output;
	}
	
	/**
	 * Delegates to the full overload with an empty app name and zero ids.
	 */
	public boolean checkViewHelpDeskRequest( String ticketId, Properties pmpColumns, Properties credentialDetails, JSONObject criteriaDetails) throws Exception{
		return checkViewHelpDeskRequest( ticketId, pmpColumns, credentialDetails, criteriaDetails, "" , 0L, 0L);
	}

	public boolean checkViewHelpDeskRequest( String ticketId, Properties pmpColumns, Properties credentialDetails, JSONObject criteriaDetails, String helpDeskAppName, Long passwdId, Long userId ) throws Exception 
		{
			
			boolean result = true;
			String pmpColumn = null;
			String matchType = null;
			String helpdeskColumn  = null;
			String criteriaName = null;
			String value = null;
			String authToken = credentialDetails.getProperty("AUTHTOKEN");
			String hdUrl= credentialDetails.getProperty("TICKETINGSYSTEMURL");
			String pmphelpdeskCriteria  = (String)criteriaDetails.get("PMPTICKETCRITERIA");
			JSONArray pmphelpdeskCriteriaColumns = (JSONArray)criteriaDetails.get("PMPTICKETCRITERIACOLUMNS");
			// Each cast from Object unboxes a Boolean, so a missing flag key throws
			// NullPointerException. criteriaDetails must therefore carry all three flags, each
			// with its expression string and column array.
			boolean ispmphelpdeskCriteria = (boolean) criteriaDetails.get("ISPMPTICKETCRITERIA");
			
			String helpdeskPmpCriteria  = (String)criteriaDetails.get("HDTICKETCRITERIA");
			JSONArray helpdeskPmpCriteriaColumns = (JSONArray)criteriaDetails.get("HDTICKETCRITERIACOLUMNS");
			boolean ishelpdeskPmpCriteria = (boolean) criteriaDetails.get("ISHDTICKETCRITERIA");
			
			String helpdeskvalueCriteria  = (String)criteriaDetails.get("TICKETVALUECRITERIA");
			JSONArray helpdeskvalueCriteriaColumns = (JSONArray)criteriaDetails.get("TICKETVALUECRITERIACOLUMNS");
			boolean ishelpdeskvalueCriteria = (boolean) criteriaDetails.get("ISTICKETVALUECRITERIA");
			
			boolean ispmphelpdeskResult = false;
			boolean ishelpdeskvalueResult = false;
			boolean ishelpdeskpmpResult = false;
			Properties helpdeskColumns = new Properties();
			// A fresh map per call keeps outcomes from a previous ticket from showing up in this
			// one.
			requestProperties = new Properties();
			
			
			log.log(Level.FINEST, "Going to check the ticketing check operations : JIRA Service Desk");
			log.log(Level.FINEST, "Criteria Details : " + criteriaDetails);
			
			
			String sysidRequest = "https://api.atlassian.com/ex/jira/"+authToken+"/rest/servicedeskapi/request/"+ticketId;
			BufferedReader reader = null;
			
			JSONParser jp = new JSONParser();
			JSONObject jo = new JSONObject();
			URL url = new URL(sysidRequest);
			HttpsURLConnection sysIdConnection = ProxyServerUtil.getHTTPSURLConnection(url);

			sysIdConnection.setRequestProperty("Authorization", "Bearer " + HelpDeskUtil.getOAuthAccessToken("JiraServiceDesk"));
			sysIdConnection.setRequestProperty("Accept", "application/json");	
			
			// The status is kept because the failure branch below chooses its message by it.
			int statusCode = sysIdConnection.getResponseCode();
			if(statusCode >= 400 )
			{
				reader = new BufferedReader(new InputStreamReader(sysIdConnection.getErrorStream(), "UTF-8"));
			}
			else
			{
				reader = new BufferedReader(new InputStreamReader(sysIdConnection.getInputStream(), "UTF-8"));
			}	
			jo = (JSONObject)jp.parse( reader );
			reader.close();

			// Each top-level key maps to its value's string form. Keys of a nested object are also
			// stored as "child@parent": for currentStatus {"status":"Open"}, status@currentStatus
			// is "Open" and currentStatus holds the object's JSON text.
			if(jo.containsKey("issueId"))
			{
				
				Set keys = jo.keySet(); 
				Iterator j = keys.iterator();
				while (j.hasNext())
				{
					String key = (String) j.next();
					Object obj = jo.get(key);
					
					// Nested object values are stored under "child@parent" keys
					if(obj instanceof JSONObject)
					{
						JSONObject subObj = (JSONObject)obj;
						Set keys2 = subObj.keySet(); 
						Iterator k = keys2.iterator();
						while (k.hasNext())
						{
							String key2 = (String) k.next();
							String finalKey = key2 + '@' + key;
							String subKeyValue = subObj.get(key2) == null ? "" : subObj.get(key2).toString();
							helpdeskColumns.setProperty(finalKey, subKeyValue);
						}
					}
					
					// Null values become "" because Properties, a Hashtable, rejects null values.
					String keyValue = jo.get(key) == null ? "" : jo.get(key).toString() ;
					helpdeskColumns.setProperty(key, keyValue);
				}
				
				// Each requestFieldValues element adds a column named by its label. Only string
				// values are kept; objects, arrays and numbers become "". Because these entries
				// are set after the top-level keys, a label equal to a top-level key overwrites
				// it.
				JSONArray requestFieldArray = (JSONArray)jo.get("requestFieldValues");
				if(requestFieldArray.size() > 0)
				{
					for(int count = 0 ; count < requestFieldArray.size(); count++)
					{
						JSONObject obj = (JSONObject)requestFieldArray.get(count);
						String key = (String)obj.get("label");
						Object type = obj.get("value");
						String keyValue = "";
						if(type instanceof String)
						{
							 keyValue = (String)obj.get("value");
						}
						else
						{
							keyValue = null;
						}
						keyValue = keyValue == null || "".equals(keyValue) ? "" : keyValue ;
						helpdeskColumns.setProperty(key, keyValue);
					}
				}
			}
			else
			{
				// On a non-success body, 401 records an authentication error and 404 records a
				// ticket-not-found entry. Every other status returns false without any message.
				if( statusCode == 401 ) 
				{
					errorMsg = I18NUtil.getMsg("java.helpdesk.HelpDeskExceptionConstants.authTokenError");
					return false;
				}
				else if( statusCode == 404 )
				{
					requestProperties.setProperty( I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Ticket_id_not_exists"));
					return false;
				}
				return false;
			}
			
			
			// Group one compares a PMP column with a help desk column. Each criterion array is
			// [name, pmpColumn, helpdeskColumn, matchType], and the PMP value is passed to
			// checkValid as value1.
			if(ispmphelpdeskCriteria) 
				{
					log.log(Level.FINEST, "Going to validate PMP entries Vs Ticketing system entries : ");
	
					// The word operators become Java-style operators before evaluation, e.g. "c1
					// and c2" becomes "c1 && c2".
					pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("and","&&");
					pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("or","||");
					
					int criteriaColumnSize = pmphelpdeskCriteriaColumns.size();
					
					for (int i = 0; i < criteriaColumnSize; i++) 
					{
						JSONArray crit = (JSONArray) pmphelpdeskCriteriaColumns.get(i);
						log.log(Level.FINEST, "Checking criteria  : " + crit);
						
						criteriaName = (String) crit.get(0);
						pmpColumn = (String) crit.get(1);
						helpdeskColumn = (String) crit.get(2);
						matchType = (String) crit.get(3);
	
						// A missing column on either side fails the whole check at once. Later
						// groups and the subject entry are then skipped.
						if(!helpdeskColumns.containsKey(helpdeskColumn) || !pmpColumns.containsKey(pmpColumn)) 
						{
							requestProperties.put( I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk") ,I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
							return false;
						}
						boolean validCheck = checkValid(pmpColumns.getProperty(pmpColumn), matchType, helpdeskColumns.getProperty(helpdeskColumn)); 
						if(validCheck) 
						{
							// Every occurrence of the whole name is replaced, not a part of a
							// longer name.
							pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");	
						}
						else
						{
							pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");	
						}
					}
					// Once every name is substituted, an expression such as "true && false" is
					// evaluated. The result is AND-ed into the overall outcome, so one failing
					// group makes the return false, while later groups still run and record their
					// own outcome.
					ispmphelpdeskResult = PMPUtils.evaluateBooleanExpression(pmphelpdeskCriteria);
					result &= ispmphelpdeskResult;
					
					if(ispmphelpdeskResult)
					{
						requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
					}
					else
					{
						requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					}
					log.log(Level.FINEST,"Validated PMP entries Vs Ticketing system entries & Output is : "+ ispmphelpdeskResult);
				}
				
				
				// Group two compares a help desk column with a literal. Each criterion array is
				// [name, helpdeskColumn, value, matchType], and only the help desk column must
				// exist.
				if(ishelpdeskvalueCriteria) 
				{
					log.log(Level.FINEST, "Going to validate Ticketing system entry values : ");
					helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("and","&&");
					helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("or","||");
					
					int criteriaColumnSize = helpdeskvalueCriteriaColumns.size();
					
					for (int i = 0; i < criteriaColumnSize; i++) 
					{
						JSONArray crit = (JSONArray) helpdeskvalueCriteriaColumns.get(i);
						log.log(Level.FINEST, "Checking criteria  : " + crit);
						
						criteriaName = (String) crit.get(0);
						helpdeskColumn = (String) crit.get(1);
						value = (String) crit.get(2);
						matchType = (String) crit.get(3);
	
						if(!helpdeskColumns.containsKey(helpdeskColumn)) 
						{
							requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
							return false;
						}
						// The literal is value2, so a numeric criterion whose literal is "0" or
						// "-1" always evaluates to false.
						boolean validCheck = checkValid(helpdeskColumns.getProperty(helpdeskColumn), matchType, value);
						if(validCheck) 
						{
							helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");	
						}
						else
						{
							helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");	
						}
					}
					ishelpdeskvalueResult = PMPUtils.evaluateBooleanExpression(helpdeskvalueCriteria);
					result &= ishelpdeskvalueResult;
					
					if(ishelpdeskvalueResult)
					{
						requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk") ,I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
					}
					else
					{
						requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					}
					log.log(Level.FINEST,"Validated Ticketing system entry values & Output is : "+ ishelpdeskvalueResult);
				}
				
				
				// Group three uses the same array layout as group one but swaps the operands. The
				// help desk value is value1 and the PMP value is value2, which changes directional
				// types: help desk "10" LESS_THAN PMP "20" is true here.
				if(ishelpdeskPmpCriteria) 
				{
					log.log(Level.FINEST, "Going to validate Ticketing system entries Vs PMP Entries : ");

					helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("and","&&");
					helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("or","||");
					int criteriaColumnSize = helpdeskPmpCriteriaColumns.size();
					
					for (int i = 0; i < criteriaColumnSize; i++) 
					{
						JSONArray crit = (JSONArray) helpdeskPmpCriteriaColumns.get(i);
						log.log(Level.FINEST, "Checking criteria  : " + crit);
						criteriaName = (String) crit.get(0);
						pmpColumn = (String) crit.get(1);
						helpdeskColumn = (String) crit.get(2);
						matchType = (String) crit.get(3);
	
						if(!helpdeskColumns.containsKey(helpdeskColumn) || !pmpColumns.containsKey(pmpColumn)) 
						{
							requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
							return false;
						}
	
						boolean checkValid = checkValid( helpdeskColumns.getProperty(helpdeskColumn), matchType, pmpColumns.getProperty(pmpColumn));
						if(checkValid) 
						{
							helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");	
						}
						else
						{
							helpdeskPmpCriteria = helpdeskPmpCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");	
						}
					}
					ishelpdeskpmpResult = PMPUtils.evaluateBooleanExpression(helpdeskPmpCriteria);
					result &= ishelpdeskpmpResult;
					
					if(ishelpdeskpmpResult)
					{
						requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
					}
					else
					{
						requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk_PMP"),I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
					}
					log.log(Level.FINEST,"Validated Ticketing system entries Vs PMP entries & Output is : "+ ishelpdeskpmpResult);
				}

				// The subject is recorded only when every enabled group passed. If no group is
				// enabled, result stays true and the entry is still added, with "" when the column
				// is absent.
				if(result)
				{
					String subject = helpdeskColumns.getProperty("short_description") == null ? "" : helpdeskColumns.getProperty("short_description");  
					requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.TicketId_Subject"),subject);
				}

		// Early returns above give false; reaching this line returns the AND of all enabled group
		// results.
		return result;
	}
}
