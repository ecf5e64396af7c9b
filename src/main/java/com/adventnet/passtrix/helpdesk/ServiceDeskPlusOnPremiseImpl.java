/*
 * Reads and updates tickets in an on-premise ServiceDeskPlus instance over its sdpapi REST
 * endpoints, and decides whether a ticket satisfies configured criteria. Every call builds a URL
 * from the base address, the ticket or change id and the technician key, opens an HTTP or HTTPS
 * connection, and parses the UTF-8 JSON body with json-simple. checkViewHelpDeskRequest flattens
 * the response into a column map, then scores two optional boolean criteria expressions through
 * checkValid and a JavaScript engine. Its outcome labels are left in requestProperties, and an
 * authentication failure is left in errorMsg, for the caller to read afterwards through the
 * getters. The static methods fetch or update a change's description using the stored SDPOP
 * credentials.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.ts.TicketingSystemInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ServiceDeskPlusOnPremiseImpl implements TicketingSystemInterface {

    /**
     * One class-wide logger, also used by the static methods; traces go out at FINEST and
     * swallowed exceptions at SEVERE.
     */
    private static Logger log = Logger.getLogger(ServiceDeskPlusOnPremiseImpl.class.getName());

    /**
     * Set only when the server rejects the technician key; nothing resets it, so it keeps the last
     * authentication failure seen by this instance.
     */
    private String errorMsg = null;
    /**
     * Null until checkViewHelpDeskRequest first runs, then replaced by a new table at the start of
     * every such call; it maps localized criterion labels to localized outcomes, or to the ticket
     * subject.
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

    /**
     * Fetches one ticket or change by id as a connection test and returns the parsed JSON as it
     * came back; the readable summary it builds is only logged. Network, parse and cast failures
     * propagate to the caller.
     */
    @Override
    public JSONObject helpdeskCheck(String hdType, String hdUrl, String authToken, String input, String operation) throws Exception {
        JSONObject jo = null;
        String output = null;
        String request = null;
        Hashtable credentialDetails = com.adventnet.passtrix.utils.HelpDeskUtil.getHelpDeskAdvancedConfigDetails();
        // The cast unboxes the stored flag, so a missing ISHELPDESKCHANGEIDSTATUS entry throws a
        // NullPointerException before any request is sent.
        boolean isChangeEnabled = (Boolean) credentialDetails.get("ISHELPDESKCHANGEIDSTATUS");
        if (isChangeEnabled) {
            // When the change-id flag is on, the id is looked up with the change GET operation;
            // otherwise the request GET_REQUEST operation is used.
            request = hdUrl + "/sdpapi/change/" + input + "?format=json&TECHNICIAN_KEY=" + authToken + "&OPERATION_NAME=GET";
        } else {
            request = hdUrl + "/sdpapi/request/" + input + "?format=json&TECHNICIAN_KEY=" + authToken + "&OPERATION_NAME=GET_REQUEST";
        }
        JSONParser jp = null;
        BufferedReader reader = null;
        log.log(Level.FINEST, "Going to test configurations : ServiceDeskPlusOnPremise");
        URL url = new URL(request);
        if (hdUrl.startsWith("https")) {
            // This verifier hands every check to the JVM's default hostname verifier, so it
            // accepts exactly the hosts the default accepts.
            HostnameVerifier allHostsValid = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setHostnameVerifier(allHostsValid);
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        } else {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        }
        jp = new JSONParser();

        // The whole body is parsed before the reader is closed; a body that is not a JSON object
        // fails at the cast below with a ClassCastException.
        Object parsed = jp.parse(reader);
        reader.close();
        jo = (JSONObject) parsed;
        log.log(Level.FINEST, "Ouput from Ticketing system : " + jo);
        StringBuilder sb = new StringBuilder();
        String status = null;
        String message = null;
        // Answers wrapped in an "operation" envelope carry a result message and status plus an
        // optional Details object; any other object is treated as a flat map of fields.
        if (jo.containsKey("operation")) {
            JSONObject operationObj = (JSONObject) jo.get("operation");
            JSONObject result = (JSONObject) operationObj.get("result");
            sb.append("\nThe Result Details are");
            message = (String) result.get("message");
            sb.append("\nMessage Incurred - " + message);
            status = (String) result.get("status");
            sb.append("\nStatus Code -" + status);
            if (operationObj.containsKey("Details")) {
                JSONObject details = (JSONObject) operationObj.get("Details");
                Set keys = details.keySet();
                Iterator j = keys.iterator();
                while (j.hasNext()) {
                    String key = (String) j.next();
                    sb.append("\n" + key + " - " + details.get(key));
                }
            }
            // The summary text only feeds the log line below and is never returned.
            output = sb.toString();
        } else {
            JSONObject details = jo;
            Set keys = details.keySet();
            Iterator j = keys.iterator();
            while (j.hasNext()) {
                String key = (String) j.next();
                sb.append("\n" + key + " - " + details.get(key));
            }
            output = sb.toString();
        }
        log.log(Level.FINEST, "Final parsed output : " + output);
        return jo;
    }

    /**
     * Compares two strings under a named match type. The six text types ignore case; any other
     * type is read as a numeric comparison on both values parsed as long.
     */
    public boolean checkValid(String value1, String matchType, String value2) {
        boolean output = false;
        log.log(Level.FINEST, "Value 1 : " + value1);
        log.log(Level.FINEST, "Value 2 : " + value2);
        log.log(Level.FINEST, "MatchType : " + matchType);
        // Both values are lower-cased or compared with equalsIgnoreCase, so "Open" CONTAINS "OP"
        // is true. A null value1 or matchType throws NullPointerException.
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
            // Numeric branch; it also takes any unrecognised match type, which then ends with
            // output still false.
            Long column1 = null;
            Long column2 = null;

            try {
                // An empty first value, or a second value of "0", "-1" or empty, counts as not
                // comparable and yields false before any parsing.
                if (value1.equals("") || value2.equals("0") || value2.equals("-1") || value2.equals("")) {
                    log.log(Level.FINEST, "Output : inputs are not valid for comparison");
                    return false;
                } else {
                    column1 = Long.parseLong(value1);
                    column2 = Long.parseLong(value2);
                }
            } catch (Exception e) {
                // Text that Long.parseLong rejects, such as "12a" or a number past the long range,
                // also yields false instead of an exception.
                log.log(Level.FINEST, "Output : error in parsing inputs for comparison");
                return false;
            }
            // The sign of compareTo picks the result: for "5" LESS_THAN "10", 5 compared with 10
            // gives a negative value, so output becomes true.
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

    /**
     * Fetches the ticket or change, flattens its fields into helpdeskColumns, then evaluates up to
     * two criteria expressions. It returns true only if each enabled expression is true, and false
     * on an API failure or a missing column. Each outcome is recorded in requestProperties.
     */
    @Override
    public boolean checkViewHelpDeskRequest(String requestId, Properties pmpColumns, Properties credentialDetails, JSONObject criteriaDetails) throws Exception {
        boolean result = true;
        String pmpColumn = null;
        String matchType = null;
        String helpdeskColumn = null;
        String criteriaName = null;
        String value = null;
        String authToken = credentialDetails.getProperty("AUTHTOKEN");
        String helpdeskUrl = credentialDetails.getProperty("TICKETINGSYSTEMURL");
        // criteriaDetails must hold both ISPMPTICKETCRITERIA and ISTICKETVALUECRITERIA as
        // Booleans; a missing flag throws a NullPointerException when it is unboxed.
        String pmphelpdeskCriteria = (String) criteriaDetails.get("PMPTICKETCRITERIA");
        JSONArray pmphelpdeskCriteriaColumns = (JSONArray) criteriaDetails.get("PMPTICKETCRITERIACOLUMNS");
        boolean ispmphelpdeskCriteria = (Boolean) criteriaDetails.get("ISPMPTICKETCRITERIA");
        String helpdeskvalueCriteria = (String) criteriaDetails.get("TICKETVALUECRITERIA");
        JSONArray helpdeskvalueCriteriaColumns = (JSONArray) criteriaDetails.get("TICKETVALUECRITERIACOLUMNS");
        boolean ishelpdeskvalueCriteria = (Boolean) criteriaDetails.get("ISTICKETVALUECRITERIA");

        boolean ispmphelpdeskResult = false;
        boolean ishelpdeskvalueResult = false;
        Properties helpdeskColumns = new Properties();
        // Replaced before any network work, so a caller never sees labels left over from an
        // earlier ticket.
        requestProperties = new Properties();
        JSONParser jp = null;
        BufferedReader reader = null;
        log.log(Level.FINEST, "Going to check the ticketing check operations : ServiceDeskPlusOnPremise");
        log.log(Level.FINEST, "Criteria Details : " + criteriaDetails);
        String requestUrl = "";
        jp = new JSONParser();
        // Unlike helpdeskCheck, the change-or-request choice here comes from HelpDeskUtil for the
        // SDPOP application.
        boolean isChangeEnabled = HelpDeskUtil.isChangeEnabledforApp("SDPOP");
        if (isChangeEnabled) {
            requestUrl = helpdeskUrl + "/sdpapi/change/" + requestId + "?format=json&TECHNICIAN_KEY=" + authToken + "&OPERATION_NAME=GET";
        } else {
            requestUrl = helpdeskUrl + "/sdpapi/request/" + requestId + "?format=json&TECHNICIAN_KEY=" + authToken + "&OPERATION_NAME=GET_REQUEST";
        }
        URL url = new URL(requestUrl);
        if (helpdeskUrl.startsWith("https")) {
            HostnameVerifier allHostsValid = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setHostnameVerifier(allHostsValid);
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        } else {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        }

        Object parsed = jp.parse(reader);
        reader.close();
        JSONObject jo = (JSONObject) parsed;
        log.log(Level.FINEST, "Output from ticketing system : " + jo);
        // Flat answer with no envelope: every top-level field becomes a column, and a null value
        // is stored as an empty string because Properties rejects nulls.
        if (!jo.containsKey("operation")) {
            JSONObject details = jo;
            Set keys = details.keySet();
            Iterator j = keys.iterator();
            while (j.hasNext()) {
                String key = (String) j.next();
                String keyValue = details.get(key) == null ? "" : details.get(key).toString();
                if (isChangeEnabled) {
                    // In change mode, flat keys get the PMP_SDP_CHANGE$_ prefix, so criteria must
                    // name change columns in that prefixed form.
                    helpdeskColumns.setProperty("PMP_SDP_CHANGE$_" + key, keyValue);
                } else {
                    helpdeskColumns.setProperty(key, keyValue);
                }
            }
        } else {
            JSONObject operation = (JSONObject) jo.get("operation");
            String requesttype = (String) operation.get("name");
            JSONObject operationResult = (JSONObject) operation.get("result");
            String message = (String) operationResult.get("message");
            String status = (String) operationResult.get("status");
            // A Failed status ends the check at once with false; only the bad-key message sets
            // errorMsg, and only the bad-id message adds a label.
            if (status.equals("Failed")) {
                // The server's message is matched as exact text, so any other wording falls to the
                // else branch.
                if (message.equals("API key received is not associated to any technician. Authentication failed.")) {
                    this.errorMsg = I18NUtil.getMsg("java.helpdesk.HelpDeskExceptionConstants.authTokenError");
                    return false;
                } else {
                    if (message.equals("Invalid requestID in given URL")) {
                        requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Ticket_id_not_exists"));
                    }
                    return false;
                }
            }
            // A Details object is a request-style answer, and its keys are stored unprefixed.
            if (operation.containsKey("Details")) {
                JSONObject details = (JSONObject) operation.get("Details");
                Set keys = details.keySet();
                Iterator j = keys.iterator();
                while (j.hasNext()) {
                    String key = (String) j.next();
                    String keyValue = details.get(key) == null ? "" : details.get(key).toString();
                    helpdeskColumns.setProperty(key, keyValue);
                }
            } else if (operation.containsKey("details")) {
                JSONArray details = (JSONArray) operation.get("details");
                for (int i = 0; i < details.size(); i++) {
                    JSONObject detailsObj = (JSONObject) details.get(i);
                    Set keys = detailsObj.keySet();
                    Iterator j = keys.iterator();
                    while (j.hasNext()) {
                        String key = (String) j.next();
                        String keyValue = detailsObj.get(key) == null ? "" : detailsObj.get(key).toString();
                        helpdeskColumns.setProperty("PMP_SDP_CHANGE$_" + key, keyValue);
                    }
                }
            }
        }
        if (ispmphelpdeskCriteria) {
            log.log(Level.FINEST, "Going to validate PMP entries Vs Ticketing system entries : ");
            // Rewrites each occurrence of "and" and "or" in the expression text as the JavaScript
            // operators && and ||, ahead of evaluation.
            pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("and", "&&");
            pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("or", "||");
            int criteriaColumnSize = pmphelpdeskCriteriaColumns.size();
            for (int i = 0; i < criteriaColumnSize; i++) {
                // Each criterion is a four-element array: expression name, PMP column, help-desk
                // column, match type.
                JSONArray crit = (JSONArray) pmphelpdeskCriteriaColumns.get(i);
                log.log(Level.FINEST, "Checking criteria  : " + crit);
                criteriaName = (String) crit.get(0);
                pmpColumn = (String) crit.get(1);
                helpdeskColumn = (String) crit.get(2);
                matchType = (String) crit.get(3);
                // Both columns must exist; if either is absent, the whole check fails and the
                // label is marked failed without evaluating the expression.
                if (helpdeskColumns.containsKey(helpdeskColumn) && pmpColumns.containsKey(pmpColumn)) {
                    boolean checkValid = checkValid(pmpColumns.getProperty(pmpColumn), matchType, helpdeskColumns.getProperty(helpdeskColumn));
                    if (checkValid) {
                        // The name is quoted literally and bounded by non-word lookarounds, so C1
                        // is replaced but C10 is not. For example, "C1 && C2" with C1 passing and
                        // C2 failing becomes "true && false".
                        pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
                    } else {
                        pmphelpdeskCriteria = pmphelpdeskCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
                    }
                } else {
                    requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
                    return false;
                }
            }
            // The expression, now made only of true, false and operators, is run by the JavaScript
            // engine; the cast requires the script to yield a Boolean.
            ScriptEngineManager manager = new ScriptEngineManager();
            ScriptEngine engine = manager.getEngineByName("JavaScript");
            ispmphelpdeskResult = (Boolean) engine.eval(pmphelpdeskCriteria);
            // The result starts true and is ANDed with each enabled expression, so with neither
            // criterion enabled the method returns true.
            result &= ispmphelpdeskResult;
            if (ispmphelpdeskResult) {
                requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
            } else {
                requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
            }
            log.log(Level.FINEST, "Validated PMP entries Vs Ticketing system entries & Output is : " + ispmphelpdeskResult);
        }
        if (ishelpdeskvalueCriteria) {
            log.log(Level.FINEST, "Going to validate Ticketing system entry values : ");
            helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("and", "&&");
            helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("or", "||");
            int criteriaColumnSize = helpdeskvalueCriteriaColumns.size();
            for (int i = 0; i < criteriaColumnSize; i++) {
                // Here each criterion is name, help-desk column, fixed value, match type; the
                // fixed value is compared against the ticket's value.
                JSONArray crit = (JSONArray) helpdeskvalueCriteriaColumns.get(i);
                log.log(Level.FINEST, "Checking criteria  : " + crit);
                criteriaName = (String) crit.get(0);
                helpdeskColumn = (String) crit.get(1);
                value = (String) crit.get(2);
                matchType = (String) crit.get(3);
                if (helpdeskColumns.containsKey(helpdeskColumn)) {
                    // The ticket value goes in as value1 and the configured value as value2. A
                    // configured numeric value of "0" or "-1" therefore always makes that
                    // criterion false.
                    boolean validCheck = checkValid(helpdeskColumns.getProperty(helpdeskColumn), matchType, value);
                    if (validCheck) {
                        helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "true");
                    } else {
                        helpdeskvalueCriteria = helpdeskvalueCriteria.replaceAll("(?<!\\w)" + Pattern.quote(criteriaName) + "(?!\\w)", "false");
                    }
                } else {
                    requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
                    // An absent help-desk column fails the check the same way as in the first
                    // criteria block, before any evaluation.
                    return false;
                }
            }
            ScriptEngineManager manager = new ScriptEngineManager();
            ScriptEngine engine = manager.getEngineByName("JavaScript");
            // Evaluated like the first expression; "C1 || C2" with C1 true and C2 false becomes
            // "true || false", which gives true.
            ishelpdeskvalueResult = (Boolean) engine.eval(helpdeskvalueCriteria);
            result &= ishelpdeskvalueResult;
            if (ishelpdeskvalueResult) {
                requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.satisfied"));
            } else {
                requestProperties.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"), I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.failed"));
            }
            log.log(Level.FINEST, "Validated Ticketing system entry values & Output is : " + ishelpdeskvalueResult);
        }
        // Only a passing check records the subject, and an empty string stands in when the SUBJECT
        // column is missing.
        if (result) {
            String subject = helpdeskColumns.getProperty("SUBJECT") == null ? "" : helpdeskColumns.getProperty("SUBJECT");
            requestProperties.setProperty(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.TicketId_Subject"), subject);
        }
        return result;
    }

    // Fetches the description of the given change; returns "" on failure
    public static String getChangeDescription(String changeId) throws Exception {
        // Unlike the instance methods, this reads the base URL and key from the stored SDPOP
        // credentials, under the keys HDUrl and AuthToken.
        JSONObject jo = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        JSONParser jp = null;
        try {
            Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential("SDPOP");
            String authToken = (String) helpdeskCred.get("AuthToken");
            String hdUrl = (String) helpdeskCred.get("HDUrl");
            String request = null;
            request = hdUrl + "/sdpapi/change/" + changeId + "?format=json&TECHNICIAN_KEY=" + authToken + "&OPERATION_NAME=GET";
            URL url = new URL(request);
            if (hdUrl.startsWith("https")) {
                HostnameVerifier allHostsValid = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                };
                connection = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) connection).setHostnameVerifier(allHostsValid);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            // One reader serves both branches, because HttpsURLConnection is a subtype of
            // HttpURLConnection.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            jp = new JSONParser();
            Object parsed = jp.parse(reader);
            reader.close();
            jo = (JSONObject) parsed;
            log.log(Level.FINEST, "Ouput from Ticketing system while getting change description: " + jo);
            String desc = "";
            // The description comes from the first element of the change's details array. It stays
            // "" when there is no envelope or no array, and becomes null if that element has no
            // description field.
            if (jo.containsKey("operation")) {
                JSONObject operationObj = (JSONObject) jo.get("operation");
                if (operationObj.containsKey("details")) {
                    JSONArray detailsArray = (JSONArray) operationObj.get("details");
                    JSONObject details = (JSONObject) detailsArray.get(0);
                    desc = (String) details.get("description");
                }
            }
            return desc;
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            // These closes run on both the normal return and the error path, so the connection is
            // released either way.
            if (reader != null) {
                reader.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * Appends a recording playback link to a change's description and posts it with the UPDATE
     * operation. The server's answer is parsed only to be logged, and any failure is logged and
     * swallowed, so callers get no sign of whether the update took effect.
     */
    public static void invokeUpdateChangeSDPAPI(String auditId, String changeId, String type, String description) throws Exception {
        JSONObject jo = null;
        BufferedWriter writer = null;
        OutputStream os = null;
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        JSONParser jp = null;
        try {
            Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential("SDPOP");
            String authToken = (String) helpdeskCred.get("AuthToken");
            String hdUrl = (String) helpdeskCred.get("HDUrl");
            String request = null;
            request = hdUrl + "/sdpapi/change/" + changeId + "?format=json&TECHNICIAN_KEY=" + authToken + "&OPERATION_NAME=UPDATE";
            URL url = new URL(request);
            // This base address is where the playback link points, not the ServiceDeskPlus
            // address.
            String accessUrl = PersistenceHandler.getAccessURLWithOutOrg();
            if (hdUrl.startsWith("https")) {
                HostnameVerifier allHostsValid = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                };
                connection = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) connection).setHostnameVerifier(allHostsValid);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            // The method and output flag must be set before getOutputStream is called below, or
            // the connection cannot send a body.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            JSONObject descriptionJson = new JSONObject();
            JSONObject detailsJson = new JSONObject();
            JSONObject operationJson = new JSONObject();
            // The link opens RDPPlayer.cc for this audit id and session type in a new tab, and is
            // appended after two HTML line breaks.
            String playBackURL = "<br><br>Remote session recording: <a href=\"" + accessUrl + "/RDPPlayer.cc?auditId=" + auditId + "&type=" + type + "\" target=\"_blank\">Click here</a>";
            description = description + playBackURL;
            descriptionJson.put("description", description);
            detailsJson.put("details", descriptionJson);
            operationJson.put("operation", detailsJson);
            // The body is {"operation":{"details":{"description":...}}}, so only the description
            // field of the change is sent.
            String inputData = operationJson.toString();
            os = connection.getOutputStream();
            StringBuilder input = new StringBuilder();
            // The JSON goes as a form field named INPUT_DATA, URL-encoded in UTF-8 so that quotes,
            // ampersands and markup survive the transfer.
            input.append("INPUT_DATA=");
            input.append(URLEncoder.encode(inputData, "UTF-8"));
            writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(input.toString());
            writer.flush();
            writer.close();
            os.close();
            connection.connect();
            // Reading the input stream after the body is written is what obtains the server's
            // reply; an HTTP error status makes this throw, and the catch below handles it.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            jp = new JSONParser();
            Object parsed = jp.parse(reader);
            reader.close();
            jo = (JSONObject) parsed;
            log.log(Level.FINEST, "Ouput from Ticketing system : " + jo);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);

        } finally {
            if (writer != null) {
                writer.close();
            }
            if (os != null) {
                os.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (connection != null) {
                connection.disconnect();
            }

        }
    }
}
