package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ts.TicketingSystemInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class HelpDeskUtil {

    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    public static Properties getProperHelpDeskColumn(String appName, String input, String authToken, String helpdeskUrl) {

        Properties helpdeskProp = new Properties();

        try {
            if (appName.equals("SDPOD")) {
                ArrayList helpdeskColumns = getHelpDeskAbsoluteColumns(appName);

                getHelpDeskSettingAllCredential(appName);
                String request = helpdeskUrl + "/api/json/request/" + input + "/fields?scope=sdpod&authtoken=" + authToken + "&OPERATION_NAME=GET_REQUEST_FIELDS";

                URL url = new URL(request);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setUseCaches(false);

                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());

                writer.flush();
                BufferedReader reader = null;
                if (connection.getResponseCode() >= 400) {
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                }
                JSONParser jp = new JSONParser();

                Object o = jp.parse(reader);
                JSONObject jo = (JSONObject) o;
                JSONObject Operation = (JSONObject) jo.get("operation");
                Operation.get("name");
                JSONObject result = (JSONObject) Operation.get("result");
                result.get("message");
                String status = (String) result.get("status");
                if (!status.equals("Failed")) {
                    if (Operation.containsKey("Details")) {
                        JSONArray details = (JSONArray) Operation.get("Details");
                        for (int i = 0; i < details.size(); i++) {
                            JSONObject obj = (JSONObject) details.get(i);

                            String displayName = (String) obj.get("DISPLAYNAME");
                            String name = (String) obj.get("NAME");
                            displayName = (displayName == null || displayName.equals("")) ? name : displayName;

                            if (helpdeskColumns.contains(name)) {
                                if (name.startsWith("UDF_")) {
                                    updateHelpDeskColumnName(appName, name, displayName);
                                }
                            } else {
                                helpdeskProp.setProperty(name, displayName);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

            log.log(Level.FINEST,ex.getMessage(),ex);
        }
        return helpdeskProp;

    }

    public static void updateHelpDeskColumnName(String appName, String name, String displayName) throws Exception {
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), getHelpDeskAppId(appName), QueryConstants.EQUAL);
        crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"), name, QueryConstants.EQUAL));
        crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME"), displayName, QueryConstants.NOT_EQUAL));

        DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", crit);
        if (dobj.containsTable("Ptrx_HelpDeskAppColumns")) {

            Row r = dobj.getFirstRow("Ptrx_HelpDeskAppColumns");
            r.set("DISPLAY_NAME", displayName);
            dobj.updateRow(r);
            PersistenceHandler.persistence.update(dobj);

        }

    }

    public static void updateHelpDeskGeneralSetting(boolean isMSP, String updateValue) {
        try {
            if (!isMSP) {
                updateHelpDeskConfiguration("1", updateValue);
            } else {
                ArrayList orgIdList = OrganizationUtil.getOrganizationIdList();
                if (orgIdList != null) {
                    for (int i = 0; i < orgIdList.size(); i++) {
                        String orgIdStr = String.valueOf(orgIdList.get(i));
                        updateHelpDeskConfiguration(orgIdStr, updateValue);
                    }
                }

            }
            if (updateValue.equals("false")) {
                //Mark all configured apps as not configured
                Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, QueryConstants.EQUAL);
                DataObject data = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_HelpDeskApps", crit);
                if (data.containsTable("Ptrx_HelpDeskApps")) {
                    Iterator it = data.getRows("Ptrx_HelpDeskApps");
                    while (it.hasNext()) {
                        Row r = (Row) it.next();
                        r.set("ISCONF", false);
                        data.updateRow(r);
                    }
                }
                PersistenceHandler.updateSkipMSPCriteria(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateHelpDeskConfiguration(String orgIdStr, String updateValue) throws Exception {
        if (updateValue.equals("true")) {
            String orgKey = "HELPDESKCONF";

            if (orgIdStr != null && !orgIdStr.equals("1")) {
                orgKey = orgKey + "_" + orgIdStr;
            }
            Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), orgKey, QueryConstants.EQUAL);
            crit = crit.and(new Criteria(new Column("Ptrx_Configuration", "CONFVALUE"), updateValue, QueryConstants.NOT_EQUAL));

            DataObject configDO = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
            if (configDO.containsTable("Ptrx_Configuration")) {

                Row prow = configDO.getFirstRow("Ptrx_Configuration");
                prow.set("CONFVALUE", updateValue);
                configDO.updateRow(prow);
                PersistenceHandler.persistence.update(configDO);
            }
        } else {

            String[] keys = new String[]{"RETRIEVALHELPDESK", "NORETRIEVALHELPDESK", "ENFORCERESETHELPDESK", "ENFORCERESETNOHELPDESK", "HELPDESKCONF"};
            String key = "";
            String orgKey = "";
            for (int i = 0; i < keys.length; i++) {
                key = keys[i];
                if (orgIdStr != null && !orgIdStr.equals("1")) {
                    orgKey = key + "_" + orgIdStr;
                } else {
                    orgKey = key;
                }
                Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), orgKey, QueryConstants.EQUAL);
                crit = crit.and(new Criteria(new Column("Ptrx_Configuration", "CONFVALUE"), updateValue, QueryConstants.NOT_EQUAL));

                DataObject configDO = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
                if (configDO.containsTable("Ptrx_Configuration")) {

                    Row prow = configDO.getFirstRow("Ptrx_Configuration");
                    prow.set("CONFVALUE", updateValue);
                    configDO.updateRow(prow);
                    PersistenceHandler.persistence.update(configDO);
                }
            }
        }
    }

    public static JSONObject testHelpDeskConfig(HttpServletRequest request) {
        JSONObject result = null;
        String url = request.getParameter("url");
        String authToken = request.getParameter("authToken");
        String operation = request.getParameter("Operation");
        String helpdeskType = request.getParameter("HDType");
        String inputId = request.getParameter("inputId");
        String authtoken_available = request.getParameter("authtokenAvail");
        TicketingSystemInterface helpdeskHandler;
        try {
            Hashtable helpdeskCred = getHelpDeskSettingAllCredential(helpdeskType);

            if (authtoken_available.equals("true")) {
                authToken = (String) helpdeskCred.get("AuthToken");
                url = (String) helpdeskCred.get("HDUrl");
            }
            helpdeskHandler = getHelpDeskHandler(helpdeskType);
            result = helpdeskHandler.helpdeskCheck(helpdeskType, url, authToken, inputId, operation);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
        } catch (IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
        }
        return result;
    }

    public static boolean isExportPasswordHelpDeskAllowed(Long userId, Long accountId) throws Exception {
        if (ResourceUtils.isSuperAdmin(userId.longValue())) {
            return false;
        }
        if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK") && PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK")) {
            if ((!PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK")) || (!PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK"))) {
                return isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
            }
        }
        return false;
    }

    public static String getAuditReason(boolean result, Properties requestProperties, String errorMsg) {
        String auditReason = "";
        auditReason = result ? I18NUtil.getMsg("jsp.admin.helpdesk.HelpDeskApproved") : I18NUtil.getMsg("jsp.admin.helpdesk.HelpDeskRejected");
        if (requestProperties != null) {
            auditReason += " - " + I18NUtil.getMsg("jsp.resources.PasswordRequest.Comments") + "  ";
            String key = null;
            for (Enumeration e = requestProperties.propertyNames(); e.hasMoreElements();) {
                key = (String) e.nextElement();
                auditReason += key + " " + requestProperties.getProperty(key);
                if (e.hasMoreElements()) {
                    auditReason += " , ";
                }
            }
        }
        auditReason += (errorMsg == null) ? "" : " - " + I18NUtil.getMsg("java.util.HelpDeskUtil.errorMsg") + errorMsg;
        return auditReason;
    }

    public static HashMap checkViewHelpDesk(String helpdeskRequestId, long passwdId, long userId, String message) {
        HashMap output = new HashMap();
        boolean result = false;
        boolean hdAccess = false;
        String errorMsg = null;
        Properties requestProperties = null;
        TicketingSystemInterface helpdeskHandler = null;
        try {
            helpdeskHandler = getHelpDeskHandler();
            if (helpdeskHandler == null) {
                throw new ClassNotFoundException();
            }
            Properties pmpColumns = getPMPColumnValues(passwdId);
            //PMP value for username and request type
            pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName"), PMPUtils.getUserName(userId));
            pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.RequestType"), message);
            //PMP value for mspOrgName and mspCurrentOrgName
            if(MSPUtil.isMSPEnabled){
                OrganizationUtil orgInstance = OrganizationUtil.getInstance();
                Long userOrgId = orgInstance.getOrganizationIdForUser(Long.valueOf(userId));
                Long userCurrentOrgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                String userOrgName = OrganizationUtil.getOrganizationName(userOrgId);
                String userCurrentOrgName = OrganizationUtil.getOrganizationName(userCurrentOrgId);

                pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.MSPOrgName"), userOrgName);
                pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.MSPCurrentOrgName"), userCurrentOrgName);
            }
            Properties credentials = new Properties();

            Hashtable credentialDetails = getHelpDeskSettingCredential();
            Hashtable helpdeskAdvancedDetails = getHelpDeskAdvancedConfigDetails();
            credentials.setProperty("TICKETINGSYSTEMURL", (String) credentialDetails.get("HDUrl"));
            credentials.setProperty("AUTHTOKEN", (String) credentialDetails.get("AuthToken"));
            String appName = (String) credentialDetails.get("HDName");
            JSONObject criteriaDetails = new JSONObject();
            JSONArray pmphelpdeskCriteriaColumns = getHelpDeskCriteriaColumns();
            JSONArray helpdeskvalueCriteriaColumns = getHelpDeskCnCriteriaColumns();
            if (!appName.equals("Others")) {
                criteriaDetails.put("PMPTICKETCRITERIA", helpdeskAdvancedDetails.get("PMPHELPDESKCRITERIA"));
                criteriaDetails.put("TICKETVALUECRITERIA", helpdeskAdvancedDetails.get("HELPDESKVALUECRITERIA"));
                criteriaDetails.put("ISPMPTICKETCRITERIA", helpdeskAdvancedDetails.get("ISPMPHELPDESKCRITERIA"));
                criteriaDetails.put("ISTICKETVALUECRITERIA", helpdeskAdvancedDetails.get("ISHELPDESKVALUECRITERIA"));
                criteriaDetails.put("PMPTICKETCRITERIACOLUMNS", pmphelpdeskCriteriaColumns);
                criteriaDetails.put("TICKETVALUECRITERIACOLUMNS", helpdeskvalueCriteriaColumns);
            }
            if (appName.equals("SDPOD")) {
                criteriaDetails.put("TICKETCHANGEIDSTATUS", helpdeskAdvancedDetails.get("HELPDESKCHANGEIDSTATUS"));
                criteriaDetails.put("ISTICKETCHANGEIDSTATUS", helpdeskAdvancedDetails.get("ISHELPDESKCHANGEIDSTATUS"));
            }
            result = helpdeskHandler.checkViewHelpDeskRequest(helpdeskRequestId, pmpColumns, credentials, criteriaDetails);
        } catch (NoClassDefFoundError er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(11);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(12);
        } catch (ClassNotFoundException ex) {

            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(3);
        } catch (ClassCastException ex) {

            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(4);
        } catch (RuntimeException ex) {

            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(5);
        } catch (NoSuchAlgorithmException ex) {

            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(6);
        } catch (KeyManagementException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(6);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            errorMsg = HelpDeskExceptionConstants.getExceptionString(7);
        } catch (IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
            errorMsg = HelpDeskExceptionConstants.getExceptionString(8);
        } catch (ParseException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(9);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(10);
        }
        try {
            if (helpdeskHandler.getErrorMsg() != null) {
                errorMsg = (errorMsg == null) ? helpdeskHandler.getErrorMsg() : errorMsg + helpdeskHandler.getErrorMsg();
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
        }
        try {
            requestProperties = helpdeskHandler.getRequestProperties();
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
        }
        hdAccess = (errorMsg == null) ? true : false;
        output.put("RESULT", result);
        output.put("HDACCESS", hdAccess);
        output.put("AUDITREASON", getAuditReason(result, requestProperties, errorMsg));
        return output;
    }

}
