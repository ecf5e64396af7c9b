package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ts.TicketingSystemInterface;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * Helpers for the help-desk integration settings. Methods that talk to the ticketing system catch
 * their own failures and return a default or error entry instead of throwing.
 */
public class HelpDeskUtil {

    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    /**
     * With isMSP false only the default org "1" is updated; otherwise every org id from
     * OrganizationUtil is updated. A null org list skips the per-org step, but the ISCONF reset
     * below still runs. Any failure, including a null updateValue, is only printed.
     */
    public static void updateHelpDeskGeneralSetting(boolean isMSP, String updateValue){
        try{
            if(!isMSP){
                updateHelpDeskConfiguration("1",updateValue);
            }else{
                ArrayList orgIdList = OrganizationUtil.getOrganizationIdList();
                if(orgIdList!=null){
                    for(int i=0;i<orgIdList.size();i++){
                    String orgIdStr = String.valueOf(orgIdList.get(i));
                    updateHelpDeskConfiguration(orgIdStr,updateValue);
                    }
                }
            }
            // Turning the setting off also clears ISCONF on every configured app. The skip-MSP
            // query and update make this reach across all orgs, not just the current one.
            if(updateValue.equals("false")){
                Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, 0);
                DataObject data = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_HelpDeskApps", crit);
                if(data.containsTable("Ptrx_HelpDeskApps")){
                    Iterator it = data.getRows("Ptrx_HelpDeskApps");
                    while(it.hasNext()){
                        Row r = (Row) it.next();
                        r.set("ISCONF", false);
                        data.updateRow(r);
                    }
                }
                PersistenceHandler.updateSkipMSPCriteria(data);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only rows that already exist are changed; a missing key is never inserted. Org "1" or null
     * uses the bare key, and any other org gets a suffix: org "5" gives "HELPDESKCONF_5". The
     * second criterion on CONFVALUE compares against updateValue itself, so the filter depends on
     * the new value and not only on the key. Exceptions are rethrown to the caller.
     */
    public static void updateHelpDeskConfiguration(String orgIdStr,String updateValue) throws Exception{
        try{
            // Enabling touches only HELPDESKCONF. Disabling resets all five related keys so no
            // retrieval or reset option stays tied to help desk.
            if(updateValue.equals("true")){
                String key = "HELPDESKCONF";
                String orgKey = "";
                if(orgIdStr!=null&&!orgIdStr.equals("1")){
                    orgKey = key + "_"+orgIdStr;
                }else{
                    orgKey=key;
                }
                Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), orgKey, 0);
                crit = crit.and(new Criteria(new Column("Ptrx_Configuration", "CONFVALUE"), updateValue, 1));
                DataObject configDO = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
                if(configDO.containsTable("Ptrx_Configuration")){
                    Row prow = configDO.getFirstRow("Ptrx_Configuration");
                    prow.set("CONFVALUE",updateValue);
                    configDO.updateRow(prow);
                    PersistenceHandler.persistence.update(configDO);
                }
            }else{
                String [] keys = {"RETRIEVALHELPDESK","NORETRIEVALHELPDESK","ENFORCERESETHELPDESK","ENFORCERESETNOHELPDESK","HELPDESKCONF"};
                String key = "";
                String orgKey = "";
                // Each key is fetched and persisted on its own. If one fails, the keys before it
                // stay updated.
                for(int i=0;i<keys.length;i++){
                    key = keys[i];
                    if(orgIdStr!=null&&!orgIdStr.equals("1")){
                        orgKey = key + "_"+orgIdStr;
                    }else{
                        orgKey=key;
                    }
                    Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), orgKey, 0);
                    crit = crit.and(new Criteria(new Column("Ptrx_Configuration", "CONFVALUE"), updateValue, 1));
                    DataObject configDO = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
                    if(configDO.containsTable("Ptrx_Configuration")){
                        Row prow = configDO.getFirstRow("Ptrx_Configuration");
                        prow.set("CONFVALUE",updateValue);
                        configDO.updateRow(prow);
                        PersistenceHandler.persistence.update(configDO);
                    }
                }
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Returns null on any failure, Errors included. A null authtokenAvail fails here too and ends
     * in the generic catch.
     */
    public static org.json.simple.JSONObject testHelpDeskConfig(Hashtable requestParams) {
        org.json.simple.JSONObject result = null;
        String url = (String) requestParams.get("url");
        String authtoken = (String) requestParams.get("authToken");
        String operation = (String) requestParams.get("Operation");
        String HDType = (String) requestParams.get("HDType");
        String inputId = (String) requestParams.get("inputId");
        String authtokenAvail = (String) requestParams.get("authtokenAvail");
        try {
            Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential(HDType);
            // "true" means a token is already stored, so the saved token and URL replace whatever
            // the request sent.
            if (authtokenAvail.equals("true")) {
                authtoken = (String) helpdeskCred.get("AuthToken");
                url = (String) helpdeskCred.get("HDUrl");
            }
            TicketingSystemInterface helpdeskHandler = HelpDeskUtil.getHelpDeskHandler(HDType);
            result = helpdeskHandler.helpdeskCheck(HDType, url, authtoken, inputId,
                    operation);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.SEVERE, ex.getMessage());
        } catch (java.io.IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.SEVERE, ex.getMessage());
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
        }
        return result;
    }

    /**
     * Export resource Password CSV option:
     * @param userId
     * @param accountId
     * @return
     * @throws Exception
     */
    public static boolean isExportPasswordHelpDeskAllowed(Long userId, Long accountId) throws Exception {

        // If the user is an super admin then no condition
        
        if (ResourceUtils.isSuperAdmin(userId)){
            return false;
        }

        if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK")
                && PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK")
                && (!PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK") || !PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK"))) {
                return isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
        }

        return false;
    }

    /**
     * Builds e.g. "<approved text> - <comments label>  k1 v1 , k2 v2 - <error label>msg". Key
     * order follows Properties enumeration, which is unordered. A null errorMsg adds nothing, and
     * empty properties leave only the comments label.
     */
    public static String getAuditReason(boolean result, Properties requestProperties, String errorMsg){
        String auditReason = "";
        auditReason = result ? I18NUtil.getMsg("jsp.admin.helpdesk.HelpDeskApproved") : I18NUtil.getMsg("jsp.admin.helpdesk.HelpDeskRejected");
        if (requestProperties != null) {
            auditReason += " - " + I18NUtil.getMsg("jsp.resources.PasswordRequest.Comments") + "  ";
            Enumeration e = requestProperties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                auditReason += (key + " " + requestProperties.getProperty(key));
                if (e.hasMoreElements()) {
                    auditReason += " , ";
                }
            }
        }
        auditReason += errorMsg == null ? "" : (" - " + I18NUtil.getMsg("java.util.HelpDeskUtil.errorMsg")
                + errorMsg);
        return auditReason;
    }

    public static HashMap checkViewHelpDesk(String helpdeskRequestId, Long passwdId, Long userId, String message) {
        return checkViewHelpDesk(helpdeskRequestId, passwdId, userId, message, "");
    }

    /**
     * HDACCESS is true only when no exception was caught and the handler reported no error. RESULT
     * stays false when the app name is "SDP", since the handler is not asked. In that case
     * HDACCESS can still be true.
     */
    public static HashMap checkViewHelpDesk(String helpdeskRequestId, Long passwdId, Long userId, String message, String helpdeskAppName) {
        HashMap output = new HashMap();
        boolean result = false;
        boolean hdAccess = false;
        String errorMsg = null;
        Properties requestProperties = null;
        TicketingSystemInterface helpdeskHandler = null;
        try {
            helpdeskHandler = HelpDeskUtil.getHelpDeskHandler();
            // A missing handler is routed into the ClassNotFoundException branch so it gets its
            // own error code.
            if(helpdeskHandler == null){
                throw new ClassNotFoundException();
            }
            Properties pmpColumns = HelpDeskUtil.getPMPColumnValues(passwdId);
            HelpDeskUtil.addLoginUserValues(userId, pmpColumns);
            pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.RequestType"), message);
            if (MSPUtil.isMSPEnabled) {
                OrganizationUtil orgInstance = OrganizationUtil.getInstance();
                Long userOrgId = orgInstance.getOrganizationIdForUser(userId);
                Long userCurrentOrgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                String userOrgName = OrganizationUtil.getOrganizationName(userOrgId);
                String userCurrentOrgName = OrganizationUtil.getOrganizationName(userCurrentOrgId);
                pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.MSPOrgName"), userOrgName);
                pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.MSPCurrentOrgName"), userCurrentOrgName);
            }
            Properties credentials = new Properties();
            Hashtable credentialDetails = HelpDeskUtil.getHelpDeskSettingCredential();
            Hashtable helpdeskAdvancedDetails = HelpDeskUtil.getHelpDeskAdvancedConfigDetails();
            credentials.setProperty("TICKETINGSYSTEMURL", (String) credentialDetails.get("HDUrl"));
            credentials.setProperty("AUTHTOKEN", (String) credentialDetails.get("AuthToken"));
            String appName = (String) credentialDetails.get("HDName");
            org.json.simple.JSONObject criteriaDetails = new org.json.simple.JSONObject();
            org.json.simple.JSONArray pmphelpdeskCriteriaColumns = HelpDeskUtil.getHelpDeskCriteriaColumns();
            org.json.simple.JSONArray helpdeskPmpCriteriaColumns = HelpDeskUtil.getHelpDeskPmpCriteriaColumns();
            org.json.simple.JSONArray helpdeskvalueCriteriaColumns = HelpDeskUtil.getHelpDeskCnCriteriaColumns();
            // "Others" gets no criteria. Every other app gets the three criteria groups, and
            // "SDPOD" also gets the change-id status pair. A null HDName fails here and lands in
            // the RuntimeException branch.
            if (!appName.equals("Others")) {
                criteriaDetails.put("PMPTICKETCRITERIA", helpdeskAdvancedDetails.get("PMPHELPDESKCRITERIA"));
                criteriaDetails.put("ISPMPTICKETCRITERIA", helpdeskAdvancedDetails.get("ISPMPHELPDESKCRITERIA"));
                criteriaDetails.put("PMPTICKETCRITERIACOLUMNS", pmphelpdeskCriteriaColumns);
                criteriaDetails.put("TICKETVALUECRITERIA", helpdeskAdvancedDetails.get("HELPDESKVALUECRITERIA"));
                criteriaDetails.put("ISTICKETVALUECRITERIA", helpdeskAdvancedDetails.get("ISHELPDESKVALUECRITERIA"));
                criteriaDetails.put("TICKETVALUECRITERIACOLUMNS", helpdeskvalueCriteriaColumns);
                criteriaDetails.put("HDTICKETCRITERIA", helpdeskAdvancedDetails.get("HELPDESKPMPCRITERIA"));
                criteriaDetails.put("ISHDTICKETCRITERIA", helpdeskAdvancedDetails.get("ISHELPDESKPMPCRITERIACONF"));
                criteriaDetails.put("HDTICKETCRITERIACOLUMNS", helpdeskPmpCriteriaColumns);

            }
            if (appName.equals("SDPOD")) {
                criteriaDetails.put("TICKETCHANGEIDSTATUS", helpdeskAdvancedDetails.get("HELPDESKCHANGEIDSTATUS"));
                criteriaDetails.put("ISTICKETCHANGEIDSTATUS", helpdeskAdvancedDetails.get("ISHELPDESKCHANGEIDSTATUS"));
            }

            if(!"SDP".equals(helpdeskAppName)) {
                result = helpdeskHandler.checkViewHelpDeskRequest(helpdeskRequestId, pmpColumns, credentials, criteriaDetails);
            }
        } catch (NoClassDefFoundError er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(11);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(12);
        } catch (ClassNotFoundException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(3);
        } catch (ClassCastException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(4);
        } catch (RuntimeException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(5);
        } catch (NoSuchAlgorithmException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(6);
        } catch (KeyManagementException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(6);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            errorMsg = HelpDeskExceptionConstants.getExceptionString(7);
        } catch (java.io.IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.SEVERE, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(8);
        } catch (ParseException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(9);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(10);
        }
        // The handler may be null here if lookup failed. Each call below is wrapped so that only
        // logs and the audit is still built. A handler error is appended to any error already
        // caught.
        try {
            if (helpdeskHandler.getErrorMsg() != null) {
                errorMsg = errorMsg == null ? helpdeskHandler.getErrorMsg() : (errorMsg+helpdeskHandler.getErrorMsg());
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
        }
        try {
            requestProperties = helpdeskHandler.getRequestProperties();
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
        }
        hdAccess = errorMsg == null;
        output.put("RESULT", result);
        output.put("HDACCESS", hdAccess);
        output.put("AUDITREASON", getAuditReason(result, requestProperties, errorMsg));
        return output;
    }

    /**
     * Returns null if the column map is null or a put fails. Entry order follows HashMap
     * iteration, so it is not stable.
     */
    public static org.json.JSONArray getSelectiveHelpDeskColumnsAsJson(String appName, boolean isSelect) {
        org.json.JSONArray json = new org.json.JSONArray();
        HashMap<String, Properties> selectedColumnMap = HelpDeskUtil.getSelectiveHelpDeskColumns(appName,
                isSelect);
        try {
            for (Map.Entry<String, Properties> list : selectedColumnMap.entrySet()) {
                org.json.JSONObject responseJson = new org.json.JSONObject();
                String columnId = list.getKey();
                Properties columnName = list.getValue();
                responseJson.put("columnId", columnId);
                responseJson.put("columnName", columnName.getProperty("columnname"));
                json.put(responseJson);
            }
            return json;
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in getting getSelectiveHelpDeskColumns for Ticketing system view");
            return null;
        }
    }

    public static org.json.JSONObject saveFilterColumns(String appName, String selectedColumnIds, String isSelected, String loginUser, String ipAddress) {
        String message = "";
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // The filter state is read before any change so the audit can tell enabled, disabled
            // and modified apart.
            Long appId = getHelpDeskAppId(appName);
            boolean isHelpDeskColumnFilterOld = isHelpDeskColumnFilterEnabled(appName);
            boolean isHelpDeskColumnFilterNew = false;
            // Only a trimmed, exact lower-case "true" counts as selected.
            if (isSelected != null && "true".equals(isSelected.trim())) {
                isHelpDeskColumnFilterNew = true;
            }
            ArrayList<Long> selectedColumnIdList = new ArrayList<>();
            String columnid = "";
            // Tokens failing MSPUtil.isValid are dropped. A non-numeric token throws
            // NumberFormatException, and a null id string fails too. Both return status false
            // before anything is saved.
            StringTokenizer stoken = new StringTokenizer(selectedColumnIds, ",");
            while (stoken.hasMoreTokens()) {
                columnid = stoken.nextToken();
                if (MSPUtil.isValid(columnid)) {
                    selectedColumnIdList.add(Long.valueOf(columnid));
                }
            }
            Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,
                    0);
            // Both criteria start from the same app filter and differ only in the comparison on
            // the id array. The first set of rows is enabled and the second disabled.
            Criteria columnIdCri = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), columnIdArray,
                    8));
            Criteria otherColumnCri = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), columnIdArray,
                    9));
            DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", columnIdCri);
            if (columnDo != null && columnDo.containsTable("Ptrx_HelpDeskAppColumns")) {
                Iterator<Row> columnRowItr = columnDo.getRows("Ptrx_HelpDeskAppColumns");
                while (columnRowItr.hasNext()) {
                    Row row = columnRowItr.next();
                    row.set("IS_ENABLED", true);
                    columnDo.updateRow(row);
                }
                // Columns are saved before the filter flag and audit. A later failure reports
                // status false even though these rows were already updated.
                PersistenceHandler.update(columnDo);
            }
            DataObject otherColumnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", otherColumnCri);
            if (otherColumnDo != null && otherColumnDo.containsTable("Ptrx_HelpDeskAppColumns")) {
                Iterator<Row> columnRowItr = otherColumnDo.getRows("Ptrx_HelpDeskAppColumns");
                while (columnRowItr.hasNext()) {
                    Row row = columnRowItr.next();
                    row.set("IS_ENABLED", false);
                    otherColumnDo.updateRow(row);
                }
                PersistenceHandler.update(otherColumnDo);
            }
            message = I18NUtil.getMsg("java.SelectiveHelpDeskColumn.updated_successfully");
            json.put("message", message);
            json.put("status", true);
            String reason = "";
            // The filter is switched only on a real transition; an unchanged state is audited as a
            // modification. A reason key is always set, so the audit entry is always written.
            if (!isHelpDeskColumnFilterOld && isHelpDeskColumnFilterNew) {
                reason = "java.HelpDeskUtil.Reason.ColumnFilter_enabled";
                enableColumnFilter(appName);
            } else if (isHelpDeskColumnFilterOld && !isHelpDeskColumnFilterNew) {
                disableColumnFilter(appName);
                reason = "java.HelpDeskUtil.Reason.ColumnFilter_disabled";
            } else {
                reason = "java.HelpDeskUtil.Reason.ColumnFilter_modified";
            }
            if (MSPUtil.isValid(reason)) {
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), reason, new String[]{getAppDisplayName(appName)}));
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception while saving selective helpdesk columns", ex);
            message = I18NUtil.getMsg("java.SelectiveHelpDeskColumn.Error_while_saving");
            json.put("message", message);
            json.put("status", false);
        }
        return json;
    }

}
