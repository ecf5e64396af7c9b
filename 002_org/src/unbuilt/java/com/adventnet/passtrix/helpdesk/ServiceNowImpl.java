/*
 * Looks up a ServiceNow incident over HTTPS and checks configured criteria against its fields.
 * Both public lookup methods first call the incident.do getKeys endpoint to turn an incident
 * number into a sys_id, falling back to the given text itself when no key comes back. They then
 * fetch the record from the REST table API, asking for display values. checkViewHelpDeskRequest
 * flattens the record into a Properties map, compares columns with checkValid, writes each
 * criterion's outcome into a boolean expression and hands it to evaluateCriteria. Outcomes are
 * left in errorMsg and requestProperties for callers to read through the getters after a check.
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

public class ServiceNowImpl implements TicketingSystemInterface {

    private static Logger log = Logger.getLogger(ServiceNowImpl.class.getName());

    /**
     * Localized error text, written only when the ticketing system answers "User Not
     * Authenticated"; null until then, and no later call resets it.
     */
    private String errorMsg = null;

    /**
     * Display label to status pairs built by checkViewHelpDeskRequest; null before the first call
     * and replaced with a new object at the start of each call.
     */
    private Properties requestProperties = null;

    @Override
    public String getErrorMsg() {
        return this.errorMsg;
    }

    @Override
    public Properties getRequestProperties() {
        return this.requestProperties;
    }

    @Override
    public JSONObject helpdeskCheck(String hdType, String hdUrl, String authToken, String input, String operation) throws Exception {

        JSONObject jo = null;
        String output = null;
        String sysId = null;

        log.log(Level.FINEST, "Going to test configurations : ServiceNow");
        // The incident number is URL-encoded into the query, so a value such as "INC0010001"
        // passes unchanged while spaces or ampersands cannot break the query string.
        String sysidRequest = hdUrl + "/incident.do?JSONv2=&sysparm_action=getKeys" + "&sysparm_query=number=" + URLEncoder.encode(input, "UTF-8");
        BufferedReader reader = null;
        JSONParser jp = new JSONParser();
        URL url = new URL(sysidRequest);
        HttpsURLConnection sysIdConnection = (HttpsURLConnection) url.openConnection();
        sysIdConnection.setRequestProperty("Authorization", "Basic " + authToken);
        sysIdConnection.setRequestProperty("Accept", "application/json");

        // Only a response code below 400 is read here; an error from the key lookup is ignored and
        // the method carries on with the fallback below.
        if (sysIdConnection.getResponseCode() < 400) {
            reader = new BufferedReader(new InputStreamReader(sysIdConnection.getInputStream(), "UTF-8"));
            Object o = jp.parse(reader);
            reader.close();

            jo = (JSONObject) o;
            log.log(Level.FINEST, "GetKeys Ouput from Ticketing system : " + jo);
            if (jo.containsKey("records")) {
                JSONArray keyArray = (JSONArray) jo.get("records");
                if (!keyArray.isEmpty()) {
                    // When several keys match the number, the first one is used.
                    sysId = (String) keyArray.get(0);
                }
            }
        }

        // With no key found, the input is used directly as the sys_id, so callers may pass either
        // an incident number or a sys_id.
        sysId = sysId == null ? input : sysId;

        String request = hdUrl + "/api/now/v1/table/incident/" + encodePathSegment(sysId) + "?sysparm_display_value=true";
        url = new URL(request);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", "Basic " + authToken);
        connection.setRequestProperty("Accept", "application/json");

        // For codes of 400 and above the error stream is read, so ServiceNow's JSON error body can
        // still be parsed; getInputStream would throw an IOException for these codes.
        if (connection.getResponseCode() >= 400) {
            reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
        } else {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        }

        jp = new JSONParser();
        Object o = jp.parse(reader);
        reader.close();

        // The body must be a JSON object; any other top-level JSON value fails this cast with a
        // ClassCastException.
        jo = (JSONObject) o;
        log.log(Level.FINEST, "Ouput from Ticketing system : " + jo);

        StringBuilder sb = new StringBuilder();

        if (jo.containsKey("result")) {
            JSONObject details = (JSONObject) jo.get("result");
            Set keys = details.keySet();
            Iterator j = keys.iterator();
            while (j.hasNext()) {
                String key = (String) j.next();
                // Only sys_domain and opened_by are expanded when they arrive as objects, giving
                // lines such as "display_value@opened_by - <name>"; every other field is printed
                // with its whole value.
                if ((key.equals("sys_domain") || key.equals("opened_by")) && details.get(key) instanceof JSONObject) {
                    JSONObject obj = (JSONObject) details.get(key);
                    Set keys2 = obj.keySet();
                    Iterator k = keys2.iterator();
                    while (k.hasNext()) {
                        String key2 = (String) k.next();
                        String finalKey = key2 + '@' + key;
                        sb.append("\n" + finalKey + " - " + obj.get(key2));
                    }
                } else {
                    sb.append("\n" + key + " - " + details.get(key));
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

        return jo;
    }

    /**
     * Used for checking Validation
     *
     * @param value1    the value1
     * @param matchType the match type
     * @param value2    the value2
     * @return the boolean
     */
    public boolean checkValid(String value1, String matchType, String value2) {

        log.log(Level.FINEST, "Value 1 : " + value1);
        log.log(Level.FINEST, "Value 2 : " + value2);
        log.log(Level.FINEST, "MatchType : " + matchType);

        boolean output = false;

        if (matchType.equals("EQUAL")) {
            output = value1.equalsIgnoreCase(value2);
        } else if (matchType.equals("NOT_EQUAL")) {
            output = !value1.equalsIgnoreCase(value2);
        } else if (matchType.equals("CONTAINS")) {
            output = value1.toLowerCase().contains(value2.toLowerCase());
        } else if (matchType.equals("NOT_CONTAINS")) {
            output = !value1.toLowerCase().contains(value2.toLowerCase());
        } else if (matchType.equals("STARTS_WITH")) {
            output = value1.toLowerCase().startsWith(value2.toLowerCase());
        } else if (matchType.equals("ENDS_WITH")) {
            output = value1.toLowerCase().endsWith(value2.toLowerCase());
        } else {
            // Numeric branch, reached for every match type other than the six text ones, including
            // unknown names.
            Long column1 = null;
            Long column2 = null;
            try {
                // An empty value, or a value2 of "0" or "-1", counts as unset and returns false
                // for any type. For example, ("5", "GREATER_THAN", "0") returns false.
                if (value1.equals("") || value2.equals("0") || value2.equals("-1") || value2.equals("")) {
                    log.log(Level.FINEST, "Output : inputs are not valid for comparison");
                    return false;
                }
                // Values that are not whole numbers, such as "3.5", throw NumberFormatException;
                // it is caught below and the method returns false.
                column1 = Long.parseLong(value1);
                column2 = Long.parseLong(value2);
            } catch (Exception e) {
                log.log(Level.FINEST, "Output : error in parsing inputs for comparison");
                return false;
            }
            // The sign of compareTo picks the result: 5 against 10 gives a negative number, so
            // LESS_THAN is true. An unknown match type whose values both parse leaves output
            // false.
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

    @Override
    public boolean checkViewHelpDeskRequest(String requestId, Properties pmpColumns, Properties credentialDetails, JSONObject criteriaDetails) throws Exception {

        String sysId = null;
        boolean result = true;

        String pmpColumn = null;
        String matchType = null;
        String helpdeskColumn = null;
        String criteriaName = null;
        String value = null;

        // Getting the request Credentials
        String authToken = credentialDetails.getProperty("AUTHTOKEN");
        String helpdeskUrl = credentialDetails.getProperty("TICKETINGSYSTEMURL");

        // Getting the Criteria Details
        String pmphelpdeskCriteria = (String) criteriaDetails.get("PMPTICKETCRITERIA");
        JSONArray pmphelpdeskCriteriaColumns = (JSONArray) criteriaDetails.get("PMPTICKETCRITERIACOLUMNS");
        boolean ispmphelpdeskCriteria = (boolean) criteriaDetails.get("ISPMPTICKETCRITERIA");

        String helpdeskvalueCriteria = (String) criteriaDetails.get("TICKETVALUECRITERIA");
        JSONArray helpdeskvalueCriteriaColumns = (JSONArray) criteriaDetails.get("TICKETVALUECRITERIACOLUMNS");
        boolean ishelpdeskvalueCriteria = (boolean) criteriaDetails.get("ISTICKETVALUECRITERIA");

        boolean ispmphelpdeskResult = false;
        boolean ishelpdeskvalueResult = false;

        Properties helpdeskColumns = new Properties();
        // A fresh map for each call, so statuses from an earlier ticket never show up in this
        // one's results.
        requestProperties = new Properties();

        log.log(Level.FINEST, "Going to check the ticketing check operations : ServiceNow");
        log.log(Level.FINEST, "Criteria Details : " + criteriaDetails);

        // Getting the SysId of the request
        String sysidRequest = helpdeskUrl + "/incident.do?JSONv2=&sysparm_action=getKeys" + "&sysparm_query=number=" + URLEncoder.encode(requestId, "UTF-8");

        BufferedReader reader = null;
        JSONParser jp = new JSONParser();
        JSONObject jo = new JSONObject();
        URL url = new URL(sysidRequest);
        HttpsURLConnection sysIdConnection = (HttpsURLConnection) url.openConnection();
        sysIdConnection.setRequestProperty("Authorization", "Basic " + authToken);
        sysIdConnection.setRequestProperty("Accept", "application/json");

        if (sysIdConnection.getResponseCode() < 400) {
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
        sysId = sysId == null ? requestId : sysId;

        // Same two-step lookup as helpdeskCheck: the sys_id resolved above, or the request id
        // itself, goes into the record path.
        String requestUrl = helpdeskUrl + "/api/now/v1/table/incident/" + encodePathSegment(sysId) + "?sysparm_display_value=true";
        url = new URL(requestUrl);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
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

        // Adding all the columns which are received in lost of a dynamic JSON object
        if (jo.containsKey("result")) {
            JSONObject details = (JSONObject) jo.get("result");
            Set keys = details.keySet();
            Iterator j = keys.iterator();
            while (j.hasNext()) {
                String key = (String) j.next();
                Object obj = details.get(key);
                // Every nested object is flattened into "subkey@key" entries, and the whole object
                // is also stored under its own key as JSON text. For example, opened_by
                // {"display_value":"Admin"} yields display_value@opened_by=Admin and
                // opened_by={"display_value":"Admin"}.
                if (obj instanceof JSONObject) {
                    JSONObject subObj = (JSONObject) obj;
                    Set keys2 = subObj.keySet();
                    Iterator k = keys2.iterator();
                    while (k.hasNext()) {
                        String key2 = (String) k.next();
                        String finalKey = key2 + '@' + key;
                        // Null field values become "" because Properties, being a Hashtable,
                        // rejects null values.
                        String subKeyValue = subObj.get(key2) == null ? "" : subObj.get(key2).toString();
                        helpdeskColumns.setProperty(finalKey, subKeyValue);
                    }
                }
                String keyValue = details.get(key) == null ? "" : details.get(key).toString();
                helpdeskColumns.setProperty(key, keyValue);
            }
        } else if (jo.containsKey("error")) {
            JSONObject details = (JSONObject) jo.get("error");
            String message = (String) details.get("message");
            // The status is read from the top level of the response, while message and detail come
            // from the nested error object.
            String status = (String) jo.get("status");
            String detail = (String) details.get("detail");
            // Messages are matched as exact strings. Only the authentication case sets errorMsg,
            // and only "No Record found" records a status line.
            if (status.equals("failure") && message.equals("User Not Authenticated")) {
                this.errorMsg = I18NUtil.getMsg("java.helpdesk.HelpDeskExceptionConstants.authTokenError");
                return false;
            } else if (status.equals("failure") && message.equals("No Record found")) {
                this.requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Ticket_id_not_exists"));
                return false;
            } else {
                // Any other failure returns false and records no message.
                return false;
            }
        }

        // Checking of PMP entries Vs Ticketing system entries
        if (ispmphelpdeskCriteria) {
            log.log(Level.FINEST, "Going to validate PMP entries Vs Ticketing system entries : ");

            // Modifying the Criteria to check
            pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("and", "&&");
            pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("or", "||");

            int criteriaColumnSize = pmphelpdeskCriteriaColumns.size();
            for (int i = 0; i < criteriaColumnSize; i++) {
                JSONArray crit = (JSONArray) pmphelpdeskCriteriaColumns.get(i);
                log.log(Level.FINEST, "Checking criteria  : " + crit);

                criteriaName = (String) crit.get(0);
                pmpColumn = (String) crit.get(1);
                helpdeskColumn = (String) crit.get(2);
                matchType = (String) crit.get(3);

                // A column missing from either map stops the whole check with "failed" rather than
                // counting that one criterion as false.
                if (!helpdeskColumns.containsKey(helpdeskColumn) || !pmpColumns.containsKey(pmpColumn)) {
                    this.requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
                    return false;
                }

                // The PMP value is passed as value1 and the ticket value as value2, so for numeric
                // types a ticket value of "0" or "-1" makes the criterion false.
                boolean validCheck = checkValid(pmpColumns.getProperty(pmpColumn), matchType, helpdeskColumns.getProperty(helpdeskColumn));

                // Modifying the Criteria string according to result Output
                if (validCheck) {
                    // Every occurrence of the whole name is substituted. For example, "C1
                    // && C2" becomes "true && false" and evaluates to false.
                    pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
                } else {
                    pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
                }
            }

            // Once all names are replaced, the string should hold only true, false, operators and
            // brackets. Any name left over makes evaluateCriteria throw.
            ispmphelpdeskResult = evaluateCriteria(pmphelpdeskCriteria);

            // A non-short-circuit AND, so both groups are still evaluated and recorded even after
            // the first one fails.
            result = result & ispmphelpdeskResult;
            if (ispmphelpdeskResult) {
                this.requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
            } else {
                this.requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
            }
            log.log(Level.FINEST, "Validated PMP entries Vs Ticketing system entries & Output is : " + ispmphelpdeskResult);
        }

        // Checking of Ticketing system entry values
        if (ishelpdeskvalueCriteria) {
            log.log(Level.FINEST, "Going to validate Ticketing system entry values : ");

            // Modifying the Criteria
            helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("and", "&&");
            helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("or", "||");

            int criteriaColumnSize = helpdeskvalueCriteriaColumns.size();
            for (int i = 0; i < criteriaColumnSize; i++) {
                JSONArray crit = (JSONArray) helpdeskvalueCriteriaColumns.get(i);
                log.log(Level.FINEST, "Checking criteria  : " + crit);

                criteriaName = (String) crit.get(0);
                helpdeskColumn = (String) crit.get(1);
                value = (String) crit.get(2);
                matchType = (String) crit.get(3);

                // Only the ticket side is checked for presence here, since the comparison value
                // comes from the criterion itself.
                if (!helpdeskColumns.containsKey(helpdeskColumn)) {
                    this.requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
                    return false;
                }

                boolean validCheck = checkValid(helpdeskColumns.getProperty(helpdeskColumn), matchType, value);

                // Modifying the Criteria string according to result Output
                if (validCheck) {
                    helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
                } else {
                    helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
                }
            }

            ishelpdeskvalueResult = evaluateCriteria(helpdeskvalueCriteria);

            result = result & ishelpdeskvalueResult;
            if (ishelpdeskvalueResult) {
                this.requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
            } else {
                this.requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
            }
            log.log(Level.FINEST, "Validated Ticketing system entry values & Output is : " + ishelpdeskvalueResult);
        }

        // The subject is recorded only when every enabled group passed; a ticket without
        // short_description gives an empty subject.
        if (result) {
            String subject = (helpdeskColumns.getProperty("short_description") == null) ? "" : helpdeskColumns.getProperty("short_description");
            this.requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.TicketId_Subject"), subject);
        }

        // True when neither group is enabled and the record was fetched without an "error" body.
        return result;
    }

    /**
     * Runs a substituted criterion string through the JavaScript script engine and returns its
     * boolean result. For example, "true && (false || !false)" gives true.
     */
    private static boolean evaluateCriteria(String criteria) throws Exception {
        // The whitelist allows only whitespace, true, false, &&, ||, ! and brackets, so no other
        // text reaches the script engine. Anything else throws a ScriptException, which passes up
        // to the caller.
        if (!criteria.matches("(\\s|true|false|&&|\\|\\||!|\\(|\\))*")) {
            throw new ScriptException("Unsupported criteria expression : " + criteria);
        }
        ScriptEngineManager manager = new ScriptEngineManager();
        // getEngineByName returns null when no engine named JavaScript is registered in the
        // running JVM.
        ScriptEngine engine = manager.getEngineByName("JavaScript");
        return (boolean) engine.eval(criteria);
    }

    /**
     * URLEncoder uses form encoding, which turns spaces into "+". In a path a "+" stays a literal
     * plus, so it is replaced with %20. For example, "a b/c" becomes "a%20b%2Fc".
     */
    private static String encodePathSegment(String segment) throws Exception {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }

}
