/*
 * Stores syslog collector and SNMP trap receiver settings in the Ptrx_SyslogCollector and
 * Ptrx_SNMPTrapReceiver tables, and forwards audit events to those endpoints. The configure and
 * disable methods write one collector row, audit the change and return a JSON result for the
 * settings screen. Saving the first collector also switches on ISSYSLOGNOTIFY in the audit
 * configuration. sendSyslogMessage reads every stored collector. For most collectors it formats
 * the event with generateString and sends it through syslog4j; for the MicrosoftSentinel app name
 * it posts a JSON record through PAMConnector instead. sendSnmpTrap sends the audit fields as trap
 * variable bindings to the stored receiver, and the password event methods check which channels
 * are enabled for the affected groups before calling one or both senders per account.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.SnmpTrapOID;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;
import org.productivity.java.syslog4j.Syslog;
import org.productivity.java.syslog4j.impl.message.pci.PCISyslogMessage;

/**
 * All members are static, and the logger is the only field, so no state is kept between calls.
 */
public class EventLoggingUtils {

    /**
     * Used only by generateString, for a FINEST dump of each message, and by the password event
     * methods, for INFO progress lines; the other methods print their exceptions instead.
     */
    private static java.util.logging.Logger log = java.util.logging.Logger.getLogger(EventLoggingUtils.class.getName());

    /**
     * Overload for collectors that have no token. It passes an empty token, which the full version
     * encrypts and stores only when the app name is MicrosoftSentinel.
     */
    public static JSONObject syslogConfigSetting(String syslogAppName, String syslogHost, int syslogPort, String syslogFacility, String syslogProtocol) {
        return syslogConfigSetting(syslogAppName, syslogHost, syslogPort, syslogFacility, syslogProtocol, "");
    }

    /**
     * Inserts or updates the single Ptrx_SyslogCollector row keyed by COLLECTOR_APPNAME, audits
     * the change and returns a JSON result. On success the result has message, id (the raw app
     * name), status true, isDisable false, isCloseDialog true and className. On any exception only
     * message, id and a false status are set, and the exception is not rethrown.
     */
    public static JSONObject syslogConfigSetting(String syslogAppName, String syslogHost, int syslogPort, String syslogFacility, String syslogProtocol, String syslogToken) {
        JSONObject json = new JSONObject();

        String message = "";
        // Display name for messages only. An empty app name falls back to the localized generic
        // collector label, while the raw syslogAppName is still what gets stored and matched.
        String appName = "".equals(syslogAppName) ? I18NUtil.getMsg("jsp.admin.EventLoggingSettings.Syslog_Collector") : syslogAppName;
        try {

            boolean status = false;
            // Only the display name changes. The stored COLLECTOR_APPNAME keeps the unspaced value
            // MicrosoftSentinel, which the send and lookup code compares against.
            if ("MicrosoftSentinel".equals(syslogAppName)) {
                appName = "Microsoft Sentinel";
            }
            // The current session's login name and client host are read up front for the audit
            // entries written after the save.
            String userName = AuthUtil.getUserCredential().getLoginName();
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            // Looks up the existing row for this app name, so saving the same app again updates
            // that row instead of adding a second one.
            Criteria crit = new Criteria(Column.getColumn("Ptrx_SyslogCollector", "COLLECTOR_APPNAME"), syslogAppName, 0);
            DataObject data = PersistenceHandler.persistence.get("Ptrx_SyslogCollector", crit);

            // When no row exists yet, a new row is added to the fetched DataObject and inserted by
            // the update call further down.
            if (data.isEmpty()) {
                Row syslogRow = new Row("Ptrx_SyslogCollector");
                syslogRow.set("COLLECTOR_APPNAME", syslogAppName);
                syslogRow.set("COLLECTOR_NAME", syslogHost);
                syslogRow.set("COLLECTOR_PORT", syslogPort);
                syslogRow.set("FACILITY_NAME", syslogFacility);
                syslogRow.set("PROTOCOL", syslogProtocol);
                if ("MicrosoftSentinel".equals(syslogAppName)) {
                    // The token is stored only in encrypted form; getSyslogSettingCredential
                    // decrypts it when it is asked for this exact app name.
                    syslogRow.set("TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword(syslogToken));
                }
                data.addRow(syslogRow);
                status = true;
                // The app name ELA is shown under a fixed product display name; every other value
                // is shown as computed above.
                message = I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Configured", new String[]{"ELA".equals(appName) ? "CalvoDex EventLog Analyzer" : appName});
            } else {
                // For an existing row only the first match is changed, and its host, port,
                // facility and protocol are overwritten with the new values.
                Row presentRow = data.getFirstRow("Ptrx_SyslogCollector");
                presentRow.set("COLLECTOR_APPNAME", syslogAppName);
                presentRow.set("COLLECTOR_NAME", syslogHost);
                presentRow.set("COLLECTOR_PORT", syslogPort);
                presentRow.set("FACILITY_NAME", syslogFacility);
                presentRow.set("PROTOCOL", syslogProtocol);
                if ("MicrosoftSentinel".equals(syslogAppName)) {
                    presentRow.set("TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword(syslogToken));
                }
                data.updateRow(presentRow);
                status = true;
                message = I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Configure_Updated", new String[]{"ELA".equals(appName) ? "CalvoDex EventLog Analyzer" : appName});
            }
            // This check runs before persistence.update saves the row, so it reports whether any
            // collector existed beforehand. Saving the very first collector therefore turns on
            // syslog notification for audits and writes the extra user audit below.
            boolean syslogConfigured = isSyslogConfigured();
            if (!syslogConfigured) {
                enableSyslogNotifications();
            }
            // Commits the insert or update that either branch above prepared on data.
            PersistenceHandler.persistence.update(data);
            // Writes the resource audit for the change, using the Configured message key even when
            // an existing row was updated.
            PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.eventLoggingConfigurationModified, I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Configured", new String[]{"ELA".equals(appName) ? "CalvoDex EventLog Analyzer" : appName}));
            // Uses the flag read before the save, so this audit is written only when the first
            // collector is configured.
            if (!syslogConfigured) {
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.auditConfigurationModified, I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Settings_Enabled_for_all_Audit_types"));

            }

            // Success result. The disable method returns the same keys, but with isDisable true
            // and a different className.
            json.put("message", message);
            json.put("id", syslogAppName);
            json.put("status", status);
            json.put("isDisable", false);
            json.put("isCloseDialog", true);
            json.put("className", "ci_integ enabled");
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message uses the raw app name, so the MicrosoftSentinel display mapping
            // does not apply here; only ELA is still mapped.
            message = I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Configure_Failed", new String[]{"ELA".equals(syslogAppName) ? "CalvoDex EventLog Analyzer" : syslogAppName});
            json.put("message", message);
            json.put("id", syslogAppName);
            json.put("status", false);
        }
        return json;
    }

    /**
     * Deletes the collector row for the given app name, audits the deletion and returns a JSON
     * result. Exceptions from the credential lookups before the try reach the caller. Anything
     * thrown later is printed and reported as status false with isCloseDialog false.
     */
    public static JSONObject disableSyslogConfigSetting(String syslogAppName) throws Exception {

        JSONObject json = new JSONObject();
        // Default message with an empty name, which is kept when no matching row exists.
        String message = I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Disabled", new String[]{""});
        String userName = AuthUtil.getUserCredential().getLoginName();
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());

        try {

            boolean status = false;
            Criteria crit = new Criteria(Column.getColumn("Ptrx_SyslogCollector", "COLLECTOR_APPNAME"), syslogAppName, 0);
            DataObject data = PersistenceHandler.persistence.get("Ptrx_SyslogCollector", crit);
            // Renamed only after the query, so the criteria still uses the stored value. From here
            // on syslogAppName holds the display name, and that is also what is returned as id.
            if ("MicrosoftSentinel".equals(syslogAppName)) {
                syslogAppName = "Microsoft Sentinel";
            }
            // containsTable is true only when the query returned rows. An unknown app name
            // therefore skips the delete and leaves status false, while the update and audit below
            // still run.
            if (data.containsTable("Ptrx_SyslogCollector")) {
                // Fetches the matching row again with the same criteria; only that one row is
                // deleted.
                Row isPresent = data.getRow("Ptrx_SyslogCollector", crit);
                data.deleteRow(isPresent);
                status = true;
                message = I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Disabled", new String[]{"ELA".equals(syslogAppName) ? "CalvoDex EventLog Analyzer" : syslogAppName});
            }
            // Commits the pending delete held in data.
            PersistenceHandler.persistence.update(data);

            PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.eventLoggingConfigurationModified, I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Disabled", new String[]{"ELA".equals(syslogAppName) ? "CalvoDex EventLog Analyzer" : syslogAppName}));

            json.put("isCloseDialog", true);
            json.put("message", message);
            json.put("id", syslogAppName);
            json.put("status", status);
            json.put("isDisable", true);
            json.put("className", "ci_integ configure");
        } catch (Exception e) {
            e.printStackTrace();
            message = I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Disable_Failed", new String[]{"ELA".equals(syslogAppName) ? "CalvoDex EventLog Analyzer" : syslogAppName});
            json.put("message", message);
            json.put("isCloseDialog", false);
            json.put("id", syslogAppName);
            json.put("status", false);
        }
        return json;
    }

    /**
     * Shortest overload; it passes no audit id and no auto-logon session id.
     */
    public static void sendSyslogMessage(String operationType, String operatedName, String operatedTime, String operatedIp, String resourceName, String accName, String reason, String auditUserName, String auditType) {
        sendSyslogMessage(operationType, operatedName, operatedTime, operatedIp, resourceName, accName, reason, auditUserName, auditType, (Long) null, null);
    }

    /**
     * Adds the audit id and session id. The String cast on null selects the twelve-argument
     * overload, which turns the missing shared user name into N/A.
     */
    public static void sendSyslogMessage(String operationType, String operatedName, String operatedTime, String operatedIp, String resourceName, String accName, String reason, String auditUserName, String auditType, Long auditId, String autoLogonSessionId) {

        sendSyslogMessage(operationType, operatedName, operatedTime, operatedIp, resourceName, accName, reason, auditUserName, auditType, (String) null, auditId, autoLogonSessionId);
    }

    /**
     * Sends one audit event to every stored collector. A syslog collector gets a message built by
     * generateString and sent over syslog4j; a MicrosoftSentinel collector gets a one-element JSON
     * array through PAMConnector. All the work sits in one try, so an exception such as an
     * unparsable operatedTime stops the remaining collectors, and it is only printed.
     */
    public static void sendSyslogMessage(String operationType, String operatedName, String operatedTime, String operatedIp, String resourceName, String accName, String reason, String auditUserName, String auditType, String sharedUserName, Long auditId, String autoLogonSessionId) {

        try {
            String orgName = "";
            String serverName = ClientUtil.getServerName();
            // A null or empty shared user name becomes the literal N/A, so this field is never
            // blank in any message format.
            sharedUserName = sharedUserName != null && !"".equals(sharedUserName) ? sharedUserName : "N/A";

            // The organization name is filled in only in MSP mode; otherwise it stays empty and
            // generateString picks the formats that leave it out.
            if (MSPUtil.isMSPEnabled) {
                orgName = OrganizationUtil.getOrgDisplayName(PMPThreadLocal.getOrganization());
            }
            // Trimmed before formatting; a null operatedName throws here and ends the call before
            // anything is sent.
            operatedName = operatedName.trim();

            // Formatting the current time and parsing it back gives a Date truncated to whole
            // seconds, which is used when no operation time is supplied.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String currentDate = dateFormat.format(date);

            Date operatedDate = dateFormat.parse(currentDate);
            // Only the exact string N/A means no time was given. Any other value must match the
            // yyyy-MM-dd HH:mm:ss pattern, or parse throws and no collector receives the event.
            if (!operatedTime.equals("N/A")) {
                operatedDate = dateFormat.parse(operatedTime);
            }
            // An empty app name returns every collector row, and isSend false keeps the stored
            // host names unchanged.
            JSONArray syslogSetingCred1 = getSyslogSettingCredential(false, "");
            String message = null;
            String statusMess = "Success";
            // Status is taken from the operation text. Any operation type containing Failed is
            // reported with the localized failure word, and all others as Success.
            if (operationType.indexOf("Failed") != -1) {
                statusMess = I18NUserUtil.getMsg("java.EventLoggingUtils.Failure");
            }
            for (int i = 0; i < syslogSetingCred1.length(); i++) {

                // Each entry comes from getSyslogSettingCredential and holds COLLECTOR_APP_NAME,
                // COLLECTOR_NAME, PROTOCOL, FACILITY_NAME and PORT.
                JSONObject syslogSetingCred = (JSONObject) syslogSetingCred1.get(i);
                org.productivity.java.syslog4j.SyslogIF syslog;
                String appName = (String) syslogSetingCred.get("COLLECTOR_APP_NAME");
                // Rows are told apart by COLLECTOR_APP_NAME; every name other than
                // MicrosoftSentinel is sent to a syslog endpoint.
                if (!"MicrosoftSentinel".equals(appName)) {
                    // syslog4j keeps named instances per protocol. Syslog.shutdown at the end of
                    // each iteration removes them, so this check initializes the library again
                    // before the next getInstance.
                    if (!org.productivity.java.syslog4j.Syslog.exists((String) syslogSetingCred.get("PROTOCOL"))) {
                        org.productivity.java.syslog4j.Syslog.initialize();
                    }
                    syslog = org.productivity.java.syslog4j.Syslog.getInstance((String) syslogSetingCred.get("PROTOCOL"));
                    // Host, facility and port are set on the shared protocol instance, so each
                    // collector's values replace those of any earlier collector using the same
                    // protocol.
                    syslog.getConfig().setHost((String) syslogSetingCred.get("COLLECTOR_NAME"));
                    syslog.getConfig().setFacility((String) syslogSetingCred.get("FACILITY_NAME"));
                    // PORT holds a Long read from the table; toString followed by Integer.valueOf
                    // converts it into the int that setPort needs.
                    syslog.getConfig().setPort(Integer.valueOf(syslogSetingCred.get("PORT").toString()));
                    // The message is rebuilt for each collector from the same inputs. When
                    // generateString returns null, this collector gets no message but is still
                    // flushed and shut down.
                    JSONObject msg = generateString(operationType, operatedName, operatedTime, operatedIp, resourceName, accName, reason, auditUserName, auditType, auditId, autoLogonSessionId, orgName, operatedDate, statusMess, sharedUserName, serverName);
                    if (msg != null) {

                        // generateString sets exactly one of two keys: PCIMessage by default, or
                        // message for the QRADAR plain-text format. This check picks which one to
                        // log.
                        if (msg.has("PCIMessage")) {
                            PCISyslogMessage PCIMessage = (PCISyslogMessage) msg.get("PCIMessage");
                            syslog.info(PCIMessage);
                        } else {
                            message = (String) msg.get("message");
                            syslog.info(message);
                        }
                    }
                    // Flushes before shutdown so that a buffered message for this protocol is
                    // sent.
                    if (Syslog.exists((String) syslogSetingCred.get("PROTOCOL"))) {
                        Syslog.getInstance((String) syslogSetingCred.get("PROTOCOL")).flush();
                    }
                    Syslog.shutdown();
                } else {
                    // The Sentinel payload uses the raw operatedTime string rather than the parsed
                    // date. It sets no Operated By or Username field for audit types other than
                    // ResourceAudit and UserAudit.
                    JSONArray sentinelJsonArray = new JSONArray();
                    JSONObject sentinelJson = new JSONObject();
                    sentinelJson.put("Operation Type", operationType);
                    sentinelJson.put("Time Stamp", operatedTime);
                    sentinelJson.put("IP Address", operatedIp);
                    sentinelJson.put("Resource Name", resourceName);
                    sentinelJson.put("User Account", accName);
                    sentinelJson.put("Reason", reason);
                    sentinelJson.put("Audit Type", auditType);
                    sentinelJson.put("Organization Name", orgName);
                    sentinelJson.put("Status", statusMess);
                    sentinelJson.put("Server Name", serverName);
                    // For resource audits the Username field holds the shared user; for user
                    // audits it holds the audited user.
                    if ("ResourceAudit".equals(auditType)) {
                        sentinelJson.put("Operated By", operatedName);
                        sentinelJson.put("Username", sharedUserName);
                    } else if ("UserAudit".equals(auditType)) {
                        sentinelJson.put("Operated By", operatedName);
                        sentinelJson.put("Username", auditUserName);
                    }
                    sentinelJsonArray.put(sentinelJson);
                    PAMConnector.pamAccess.sendMessageToSentinel(sentinelJsonArray);

                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Formats one audit event. When the system property syslogtype equals QRADAR it returns a LEEF
     * 1.0 text line under the key message; otherwise it returns a syslog4j PCISyslogMessage under
     * PCIMessage. It returns null on any exception.
     */
    public static JSONObject generateString(String operationType, String operatedName, String operatedTime, String operatedIp, String resourceName, String accName, String reason, String auditUserName, String auditType, Long auditId, String autoLogonSessionId, String orgName, Date operatedDate, String statusMess, String sharedUserName, String serverName) {
        JSONObject json = new JSONObject();
        try {
            String productName = ProductUtil.getProductName();
            // The property is read on every call, so changing it takes effect with the next event.
            if (System.getProperty("syslogtype") != null && "QRADAR".equals(System.getProperty("syslogtype"))) {
                String message = null;
                // User audits carry usrName, src, devTime, auditUserName, reason, status and
                // serverName, and MSP mode adds a tab-separated organizationName after src.
                // devTime is the output of Date.toString, not the yyyy-MM-dd pattern.
                if ("UserAudit".equals(auditType)) {
                    if (!MSPUtil.isMSPEnabled) {
                        message = "LEEF:1.0|QRadar|" + productName + "|" + PersistenceHandler.getProductBuildNumber() + "|UserAudit|" + operationType + "|usrName=" + operatedName + "    src=" + operatedIp + "  devTime=" + operatedDate + " auditUserName=" + auditUserName + "   reason=" + reason + "   status=" + statusMess + "     serverName=" + serverName;
                    } else {
                        message = "LEEF:1.0|QRadar|" + productName + "|" + PersistenceHandler.getProductBuildNumber() + "|UserAudit|" + operationType + "|usrName=" + operatedName + "    src=" + operatedIp + "\torganizationName=" + orgName + "  devTime=" + operatedDate + " auditUserName=" + auditUserName + "   reason=" + reason + "   status=" + statusMess + "     serverName=" + serverName;
                    }
                } else {
                    // Session fields are added only when product details for ELA are found and the
                    // operation is an auto-logon session start or end.
                    JSONObject productDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ELA");
                    // Operation types are compared with localized strings, so callers must pass
                    // text built from the same message keys for this branch to match.
                    if (productDetails != null && (I18NUserUtil.getMsg("java.AuditConstants.AutoLogon_Session_Start").equals(operationType) || I18NUserUtil.getMsg("java.AuditConstants.AutoLogon_Session_End").equals(operationType))) {
                        if (!MSPUtil.isMSPEnabled) {
                            message = "LEEF:1.0|QRadar|" + productName + "|" + PersistenceHandler.getProductBuildNumber() + "|ResourceAudit|" + operationType + "|usrName=" + operatedName + "    src=" + operatedIp + "  devTime=" + operatedDate + " resourceName=" + resourceName + "    accountName=" + accName + "   reason=" + reason + "   sharedUsername=" + sharedUserName + "   status=" + statusMess + "   auditid=" + auditId + "   sessionid=" + autoLogonSessionId + "     serverName=" + serverName;
                        } else {
                            message = "LEEF:1.0|QRadar|" + productName + "|" + PersistenceHandler.getProductBuildNumber() + "|ResourceAudit|" + operationType + "|usrName=" + operatedName + "    src=" + operatedIp + "\torganizationName=" + orgName + "  devTime=" + operatedDate + " resourceName=" + resourceName + "    accountName=" + accName + "   reason=" + reason + "   sharedUsername=" + sharedUserName + "   status=" + statusMess + "   auditid=" + auditId + "   sessionid=" + autoLogonSessionId + "     serverName=" + serverName;
                        }
                    } else if (!MSPUtil.isMSPEnabled) {
                        message = "LEEF:1.0|QRadar|" + productName + "|" + PersistenceHandler.getProductBuildNumber() + "|ResourceAudit|" + operationType + "|usrName=" + operatedName + "    src=" + operatedIp + "  devTime=" + operatedDate + " resourceName=" + resourceName + "    accountName=" + accName + "   reason=" + reason + "   sharedUsername=" + sharedUserName + "   status=" + statusMess + "     serverName=" + serverName;
                    } else {
                        message = "LEEF:1.0|QRadar|" + productName + "|" + PersistenceHandler.getProductBuildNumber() + "|ResourceAudit|" + operationType + "|usrName=" + operatedName + "    src=" + operatedIp + "\torganizationName=" + orgName + "  devTime=" + operatedDate + " resourceName=" + resourceName + "    accountName=" + accName + "   reason=" + reason + "   sharedUsername=" + sharedUserName + "   status=" + statusMess + "     serverName=" + serverName;
                    }
                }

                // This plain string is what sendSyslogMessage passes to syslog.info.
                json.put("message", message);
            } else {
                // The PCISyslogMessage arguments are user id, event type, date, status,
                // origination and affected resource. Here the user id joins the audit kind, the
                // operator and the IP with colons, and the origination is the server name.
                PCISyslogMessage message;
                if ("UserAudit".equals(auditType)) {
                    if (!MSPUtil.isMSPEnabled) {
                        message = new PCISyslogMessage("UserAudit:" + operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, serverName, auditUserName + ":" + reason);
                    } else {
                        // MSP mode puts the organization name and a hyphen in front of the
                        // affected-resource field. For example, org o1, audited user u1 and reason
                        // r give o1-u1:r.
                        message = new PCISyslogMessage("UserAudit:" + operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, serverName, orgName + "-" + auditUserName + ":" + reason);
                    }
                } else {
                    JSONObject productDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ELA");
                    if (productDetails != null && (I18NUserUtil.getMsg("java.AuditConstants.AutoLogon_Session_Start").equals(operationType) || I18NUserUtil.getMsg("java.AuditConstants.AutoLogon_Session_End").equals(operationType))) {
                        if (!MSPUtil.isMSPEnabled) {
                            // Adds the audit id and session id as two more colon-separated fields;
                            // a null id is printed as the word null by string concatenation.
                            message = new PCISyslogMessage("ResourceAudit:" + operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, serverName, resourceName + ":" + accName + ":" + sharedUserName + ":" + reason + ":" + auditId + ":" + autoLogonSessionId);
                        } else {
                            message = new PCISyslogMessage("ResourceAudit:" + operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, serverName, orgName + "-" + resourceName + ":" + accName + ":" + sharedUserName + ":" + reason + ":" + auditId + ":" + autoLogonSessionId);
                        }
                    } else if (!MSPUtil.isMSPEnabled) {
                        // The affected resource joins resource, account, shared user and reason
                        // with colons. For example, resourceName db1, accName root, shared user
                        // N/A and reason r give db1:root:N/A:r.
                        message = new PCISyslogMessage("ResourceAudit:" + operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, serverName, resourceName + ":" + accName + ":" + sharedUserName + ":" + reason);
                    } else {
                        message = new PCISyslogMessage("ResourceAudit:" + operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, serverName, orgName + "-" + resourceName + ":" + accName + ":" + sharedUserName + ":" + reason);
                    }
                }
                // String concatenation builds this text, including the createMessage call, even
                // when FINEST logging is off; the caller sends the object itself, not this string.
                log.log(Level.FINEST, "Message in syslog    : " + message.createMessage());
                json.put("PCIMessage", message);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // A null result tells sendSyslogMessage to skip the log call for this collector.
            return null;
        }
        return json;
    }

   /**
    * Map form of the collector settings, with the keys COLLECTOR_NAME, PROTOCOL, FACILITY_NAME and
    * PORT. Each row overwrites the same keys, so with several collectors the map holds the last
    * row read, and with none it is empty. Exceptions are printed and the map built so far is
    * returned.
    */
   public static java.util.Map<String,String> getSyslogSettingCredential( boolean isSend) throws Exception {

       java.util.Map<String, String> syslogSetingCred = new HashMap();
       try{

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_SyslogCollector")); //No I18N
        Column column = new Column("Ptrx_SyslogCollector", "*"); //No I18N
        queryImpl.addSelectColumn(column);

        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_SyslogCollector"); //No I18N

        while(it.hasNext()){

            Row rw = (Row)it.next();
            String collectorName = (String)rw.get("COLLECTOR_NAME");
            String protocol = (String)rw.get("PROTOCOL");
            String facilityName = (String)rw.get("FACILITY_NAME");
            // The port goes through toString and parseInt, so any numeric column type works here,
            // and PORT is stored back as a string.
            int collectorPort = Integer.parseInt(rw.get("COLLECTOR_PORT").toString());

            if (isSend) {
                // When sending, the host is passed together with the port to
                // MSPUtil.getValidDevice, and the result replaces the stored name.
                collectorName = MSPUtil.getValidDevice(collectorName, String.valueOf(collectorPort));
            }

            
            syslogSetingCred.put("COLLECTOR_NAME", collectorName); //No I18N
            syslogSetingCred.put("PROTOCOL", protocol); //No I18N
            syslogSetingCred.put("FACILITY_NAME", facilityName); //No I18N
            syslogSetingCred.put("PORT", String.valueOf(collectorPort)); //No I18N
            
        }
       }catch(Exception e){

           e.printStackTrace();

       }

      return syslogSetingCred;
   }

    /**
     * Same lookup with isSend false, so stored host names are returned as they are.
     */
    public static JSONArray getSyslogSettingCredential(String appName) throws Exception {
        return getSyslogSettingCredential(false, appName);
    }

    /**
     * Returns one JSON object per collector row: every row when appName is empty, otherwise only
     * rows whose COLLECTOR_APPNAME equals appName. The keys are COLLECTOR_APP_NAME,
     * COLLECTOR_NAME, PROTOCOL, FACILITY_NAME, MESSAGE_FORMAT and PORT, plus a decrypted TOKEN
     * when appName is MicrosoftSentinel. Errors are printed and the rows read so far are returned.
     */
    public static JSONArray getSyslogSettingCredential(boolean isSend, String appName) throws Exception {
        JSONArray syslogConfig = new JSONArray();
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_SyslogCollector"));
            Column column = new Column("Ptrx_SyslogCollector", "*");
            queryImpl.addSelectColumn(column);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_SyslogCollector");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                JSONObject json = new JSONObject();
                String collectorAppName;
                String collectorName;
                String protocol;
                String facilityName;
                String messageFormat;
                Long collectorPort;
                if ("".equals(appName)) {
                    collectorAppName = (String) rw.get("COLLECTOR_APPNAME");
                    collectorName = (String) rw.get("COLLECTOR_NAME");
                    protocol = (String) rw.get("PROTOCOL");
                    facilityName = (String) rw.get("FACILITY_NAME");
                    messageFormat = (String) rw.get("MESSAGE_FORMAT");
                    // COLLECTOR_PORT is cast straight to Long here, so the column must hold a
                    // Long. If the cast fails, the remaining rows are skipped through the catch.
                    collectorPort = (Long) rw.get("COLLECTOR_PORT");
                    if (isSend) {
                        collectorName = MSPUtil.getValidDevice(collectorName, String.valueOf(collectorPort));
                    }
                    json.put("COLLECTOR_APP_NAME", collectorAppName);
                    json.put("COLLECTOR_NAME", collectorName);
                    json.put("PROTOCOL", protocol);
                    json.put("FACILITY_NAME", facilityName);
                    json.put("MESSAGE_FORMAT", messageFormat);
                    json.put("PORT", collectorPort);
                    if ("MicrosoftSentinel".equals(appName)) {
                        String syslogToken = PMPAPI.getInstance().getPMPED().decryptPassword(rw.getString("TOKEN"));
                        json.put("TOKEN", syslogToken);
                    }
                    syslogConfig.put(json);
                } else {
                    collectorAppName = (String) rw.get("COLLECTOR_APPNAME");
                    // Exact, case-sensitive match; rows for other apps add nothing to the array.
                    if (collectorAppName.equals(appName)) {
                        collectorName = (String) rw.get("COLLECTOR_NAME");
                        protocol = (String) rw.get("PROTOCOL");
                        facilityName = (String) rw.get("FACILITY_NAME");
                        messageFormat = (String) rw.get("MESSAGE_FORMAT");
                        collectorPort = (Long) rw.get("COLLECTOR_PORT");
                        if (isSend) {
                            collectorName = MSPUtil.getValidDevice(collectorName, String.valueOf(collectorPort));
                        }
                        json.put("COLLECTOR_NAME", collectorName);
                        json.put("COLLECTOR_APP_NAME", collectorAppName);
                        json.put("PROTOCOL", protocol);
                        json.put("FACILITY_NAME", facilityName);
                        json.put("MESSAGE_FORMAT", messageFormat);
                        json.put("PORT", collectorPort);
                        // Only the MicrosoftSentinel row is given a TOKEN, written encrypted by
                        // syslogConfigSetting, and it is decrypted here for the caller.
                        if ("MicrosoftSentinel".equals(appName)) {
                            String syslogToken = PMPAPI.getInstance().getPMPED().decryptPassword(rw.getString("TOKEN"));
                            json.put("TOKEN", syslogToken);
                        }
                        syslogConfig.put(json);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return syslogConfig;
    }

    /**
     * True when at least one collector row of any app exists.
     */
    public static boolean isSyslogConfigured() throws Exception {
        return isSyslogConfigured("");
    }

    /**
     * An empty appName checks the whole table; otherwise only rows for that app are checked.
     * containsTable is false when no row matched, which gives false, and a failed lookup is
     * printed and also reported as false.
     */
    public static boolean isSyslogConfigured(String appName) throws Exception {
        try {
            DataObject dataObj;
            if ("".equals(appName)) {
                dataObj = PersistenceHandler.getObjects("Ptrx_SyslogCollector", (Criteria) null);
            } else {
                Criteria crit = new Criteria(Column.getColumn("Ptrx_SyslogCollector", "COLLECTOR_APPNAME"), appName, 0);
                dataObj = PersistenceHandler.getObjects("Ptrx_SyslogCollector", crit);
            }
            if (!dataObj.containsTable("Ptrx_SyslogCollector")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the protocol option list for the settings form in the fixed order UDP, TCP. Only the
     * entry equal to selected gets selected true, so an unknown or null value leaves none marked.
     * For example, selected TCP gives [{protocol:UDP},{protocol:TCP,selected:true}].
     */
    public static JSONArray generateProtocol(String selected) {
        JSONArray protocol = null;
        String[] protocols = new String[]{"UDP", "TCP"};
        try {
            protocol = new JSONArray();
            for (String proto : protocols) {
                JSONObject json = new JSONObject();
                if (proto.equals(selected)) {
                    json.put("protocol", proto);
                    json.put("selected", true);
                } else {
                    json.put("protocol", proto);
                }
                protocol.put(json);
            }
            return protocol;
        } catch (Exception e) {
            return protocol;
        }
    }

    /**
     * Same shape as generateProtocol, for the eleven facility names under the key facility.
     * Matching is exact and case-sensitive, so local0 would mark no entry.
     */
    public static JSONArray generateFacilityName(String selected) {
        JSONArray facility = null;
        String[] facilities = new String[]{"AUTH", "AUTHPRIV", "USER", "LOCAL0", "LOCAL1", "LOCAL2", "LOCAL3", "LOCAL4", "LOCAL5", "LOCAL6", "LOCAL7"};
        try {
            facility = new JSONArray();
            for (String proto : facilities) {
                JSONObject json = new JSONObject();
                if (proto.equals(selected)) {
                    json.put("facility", proto);
                    json.put("selected", true);
                } else {
                    json.put("facility", proto);
                }
                facility.put(json);
            }
            return facility;
        } catch (Exception e) {
            return facility;
        }
    }

    /**
     * Sets ISSYSLOGNOTIFY true on every Ptrx_AuditConfiguration row, because the update query has
     * no criteria. When the table is empty nothing is written, and errors are printed rather than
     * thrown.
     */
    public static void enableSyslogNotifications() {
        try {
            DataObject data = PersistenceHandler.persistence.get("Ptrx_AuditConfiguration", (Criteria) null);
            if (!data.isEmpty()) {
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
                query.setUpdateColumn("ISSYSLOGNOTIFY", true);
                PersistenceHandler.persistence.update(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Trap related operations
    public static void trapConfigSetting(String receivername, Long trapport, String community) throws Exception {
        // Replaces the stored trap receiver. All existing Ptrx_SNMPTrapReceiver rows are deleted
        // and that delete is committed first, then one new row is inserted, so at most one
        // receiver is kept. Any exception, including a failed insert after the delete, is printed
        // and not rethrown.
        try {
            String key = null;
            String userName = AuthUtil.getUserCredential().getLoginName();
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());

            DataObject data = PersistenceHandler.persistence.get("Ptrx_SNMPTrapReceiver", (Criteria) null);
            data.deleteRows("Ptrx_SNMPTrapReceiver", (Criteria) null);
            PersistenceHandler.persistence.update(data);
            DataObject dobj = PersistenceHandler.getNewDO();
            Row actionRow = new Row("Ptrx_SNMPTrapReceiver");
            actionRow.set("RECEIVER_NAME", receivername);
            actionRow.set("RECEIVER_PORT", trapport);
            // The community string is stored encrypted; getTrapSettingCredential decrypts it
            // before use.
            actionRow.set("COMMUNITY", PMPAPI.getInstance().getPMPED().encryptPassword(community));
            dobj.addRow(actionRow);
            PersistenceHandler.persistence.update(dobj);
            // The audit is written only after both updates succeed, using the current session's
            // login name and host.
            PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.eventLoggingConfigurationModified, I18NUtil.getMsg("java.EventLoggingUtils.SNMP_Trap_Receiver_Configured"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any receiver row exists; errors are printed and reported as false.
     */
    public static boolean isSNMPTrapConfigured() throws Exception {
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SNMPTrapReceiver", (Criteria) null);
            if (!dataObj.containsTable("Ptrx_SNMPTrapReceiver")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stored receiver settings, with the host name left unresolved.
     */
    public static Hashtable getTrapSettingCredential() throws Exception {
        return getTrapSettingCredential(false);
    }

    /**
     * Returns RECEIVER_NAME, the decrypted COMMUNITY, and RECEIVER_PORT as an Integer, which is
     * the type sendSnmpTrap casts it to. Each row overwrites the same keys, so the last row read
     * wins, and with no rows the table is empty.
     */
    public static Hashtable getTrapSettingCredential(boolean isSend) throws Exception {
        Hashtable trapSetingCred = new Hashtable();
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_SNMPTrapReceiver"));
            Column column = new Column("Ptrx_SNMPTrapReceiver", "*");
            queryImpl.addSelectColumn(column);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_SNMPTrapReceiver");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                String receiverName = (String) rw.get("RECEIVER_NAME");
                String community = PMPAPI.getInstance().getPMPED().decryptPassword((String) rw.get("COMMUNITY"));
                int trapPort = Integer.parseInt(rw.get("RECEIVER_PORT").toString());
                if (isSend) {
                    // With isSend true the receiver host is mapped through MSPUtil.getValidDevice
                    // with its port, as the syslog lookup does.
                    receiverName = MSPUtil.getValidDevice(receiverName, String.valueOf(trapPort));
                }
                trapSetingCred.put("RECEIVER_NAME", receiverName);
                trapSetingCred.put("COMMUNITY", community);
                trapSetingCred.put("RECEIVER_PORT", trapPort);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trapSetingCred;
    }

    /**
     * Sends one SNMP trap for an audit event to the stored receiver. The trap OID comes from the
     * operation type, the receiver settings from getTrapSettingCredential(true), and the variable
     * bindings are the audit fields in a fixed order. Any exception is printed and the trap is
     * dropped.
     */
    public static void sendSnmpTrap(String opertaionType, String operatedName, String operatedTime, String operatedIp, String resourceName, String accName, String reason, String auditUserName, String auditType) {

        try {

            String trapOID;
            String oid[];
            String message[];
            // Two key-rotation operation texts have fixed OIDs; every other operation type is
            // looked up through SnmpTrapOID.getTrapOID.
            if ("Encryption Key Rotated".equals(opertaionType)) {
                trapOID = ".1.3.6.1.4.1.2162.100.4.1.2.130";
            } else if ("Encryption Key Rotation Failed".equals(opertaionType)) {
                trapOID = ".1.3.6.1.4.1.2162.100.4.1.2.131";
            } else {
                trapOID = SnmpTrapOID.getTrapOID(opertaionType);
            }
            // Host resolution is switched on because these values are used for sending.
            Hashtable trapSetingCred = EventLoggingUtils.getTrapSettingCredential(true);
            com.adventnet.snmp.beans.SnmpTarget target = new com.adventnet.snmp.beans.SnmpTarget();
            target.setCharacterEncoding("UTF-8");
            target.setSnmpOID(new com.adventnet.snmp.snmp2.SnmpOID(".1.3.6.1.4.1.2162.100.4"));
            target.setTargetHost((String) trapSetingCred.get("RECEIVER_NAME"));
            target.setTargetPort((Integer) trapSetingCred.get("RECEIVER_PORT"));
            target.setLoadFromCompiledMibs(false);
            target.setSnmpVersion(1);
            // The MIB file path is built from server.home, the product home directory and the
            // product name; compiled MIB loading was switched off just above.
            target.loadMibs(System.getProperty("server.home") + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "MIB" + File.separator + "CALVODEX-" + ProductUtil.getProductName() + "-MIB");
            target.setCommunity((String) trapSetingCred.get("COMMUNITY"));
            // UserAudit sends five values: audited user, operator, IP, time and reason. Each value
            // is paired with the OID at the same index, so the two arrays must stay in step.
            if (auditType.equals("UserAudit")) {
                oid = new String[]{".1.3.6.1.4.1.2162.100.4.1.1.7", ".1.3.6.1.4.1.2162.100.4.1.1.3", ".1.3.6.1.4.1.2162.100.4.1.1.4", ".1.3.6.1.4.1.2162.100.4.1.1.5", ".1.3.6.1.4.1.2162.100.4.1.1.6"};
                message = new String[]{auditUserName, operatedName, operatedIp, operatedTime, reason};
                target.setObjectIDList(oid);
                target.snmpSendNotification(10000L, trapOID, message);

            } else {
                // Other audits send six values with the resource and account names first; the
                // operator, IP, time and reason reuse the same OIDs as the user audit branch.
                oid = new String[]{".1.3.6.1.4.1.2162.100.4.1.1.1", ".1.3.6.1.4.1.2162.100.4.1.1.2", ".1.3.6.1.4.1.2162.100.4.1.1.3", ".1.3.6.1.4.1.2162.100.4.1.1.4", ".1.3.6.1.4.1.2162.100.4.1.1.5", ".1.3.6.1.4.1.2162.100.4.1.1.6"};
                message = new String[]{resourceName, accName, operatedName, operatedIp, operatedTime, reason};
                target.setObjectIDList(oid);
                target.snmpSendNotification(10000L, trapOID, message);
            }
            target.releaseResources();

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    /**
     * Forwards one password action on an account to syslog and SNMP traps when the notification
     * settings for the given resource groups ask for it. The action type decides the message text,
     * which names are looked up and the reason sent, and unrecognized types send nothing.
     */
    public static void sendPasswordActionEvent(Long accountId, String actionType, String operatedTime, String operatedName, String operatedIp, ArrayList notifiedResGrpId) throws Exception {
        try {
            // Six share-change codes are folded into PASS_CHANGED, so they use the PASS_CHANGED
            // notification settings and the password-changed message below.
            if (actionType.equals("PASS_RGSHARCHANGED") || actionType.equals("PASS_RSHARCHANGED") || actionType.equals("PASS_ASHARCHANGED") || actionType.equals("PASS_RGUGSHARCHANGED") || actionType.equals("PASS_RUGSHARCHANGED") || actionType.equals("PASS_AUGSHARCHANGED")) {

                actionType = "PASS_CHANGED";
            }

            ArrayList resNotifyId = new ArrayList();

            // Notification ids are resolved only when the caller passed at least one group;
            // otherwise the empty list is still handed to getNotifyUserStat.
            if (notifiedResGrpId.size() != 0) {
                // The share-change action types resolve their notification IDs under the common
                // key PASS_SHARE_CHANGED. Every other type uses its own name.
                if (!actionType.equals("ResUPassword Share Changed") && !actionType.equals("ResGUPassword Share Changed") && !actionType.equals("UPASS_SHARE_CHANGED") && !actionType.equals("ResUGPassword Share Changed") && !actionType.equals("ResGUGPassword Share Changed") && !actionType.equals("UGPASS_SHARE_CHANGED")) {
                    resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, actionType);
                } else {
                    resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_SHARE_CHANGED");
                }
            }

            boolean sendSyslogStat;
            boolean sendSnmpTrapStat;
            // The lookup for channel id 12 decides syslog sending and the one for 13 decides SNMP
            // traps. Both are read once for the whole call.
            sendSyslogStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "12");

            sendSnmpTrapStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "13");

            // Group share change: accountId is passed straight to getGroupName, and the group name
            // fills the resource-name field.
            if (actionType.equals("ResGUPassword Share Changed")) {
                if (sendSyslogStat) {
                    log.log(Level.INFO, "Going to send syslog alerts....");
                    String groupName = PMPUtils.getGroupName(accountId);
                    sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Group_Share_Changed"), operatedName, operatedTime, operatedIp, groupName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Group_Share_Changed"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }

                if (sendSnmpTrapStat) {

                    log.log(Level.INFO, "Going to send snmp trap alerts ....");
                    String groupName = PMPUtils.getGroupName(accountId);

                    sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Group_Share_Changed"), operatedName, operatedTime, operatedIp, groupName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Group_Share_Changed"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
            // Resource share change: accountId is passed straight to getResourceName, without
            // first resolving a resource from the account.
            if (actionType.equals("ResUPassword Share Changed")) {

                if (sendSyslogStat) {

                    log.log(Level.INFO, "Going to send syslog alerts ....");
                    String resName = PersistenceHandler.getResourceName(accountId);
                    sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_User_Share_Changed"), operatedName, operatedTime, operatedIp, resName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Share_Changed"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }

                if (sendSnmpTrapStat) {

                    log.log(Level.INFO, "Going to send snmp trap alerts....");
                    String resName = PersistenceHandler.getResourceName(accountId);
                    sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_User_Share_Changed"), operatedName, operatedTime, operatedIp, resName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Share_Changed"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
            // Account share change: the resource is resolved from the account, and both the
            // resource name and the account name are sent.
            if (actionType.equals("UPASS_SHARE_CHANGED")) {
                if (sendSyslogStat) {
                    log.log(Level.INFO, "Going to send syslog alerts....");
                    Long resId = PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);
                    String accountName = PMPUtils.getAccountName(accountId);
                    sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Account_User_Share_Changed"), operatedName, operatedTime, operatedIp, resName, accountName, I18NUserUtil.getMsg("java.EventLoggingUtils.Account_Share_Changed"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));
                }

                if (sendSnmpTrapStat) {

                    log.log(Level.INFO, "Going to send snmp trap alerts....");
                    Long resId = PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);
                    String accountName = PMPUtils.getAccountName(accountId);
                    sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Account_User_Share_Changed"), operatedName, operatedTime, operatedIp, resName, accountName, I18NUserUtil.getMsg("java.EventLoggingUtils.Account_Share_Changed"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));
                }
            }
            // Same as the group share branch above, but with the user-group message keys.
            if (actionType.equals("ResGUGPassword Share Changed")) {
                if (sendSyslogStat) {
                    log.log(Level.INFO, "Going to send syslog alerts....");

                    String groupName = PMPUtils.getGroupName(accountId);
                    sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Group_User_Group_Share"), operatedName, operatedTime, operatedIp, groupName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Group_Share_to_User"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }

                if (sendSnmpTrapStat) {

                    log.log(Level.INFO, "Going to send snmp trap alerts ....");
                    String groupName = PMPUtils.getGroupName(accountId);
                    sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Group_User_Group_Share"), operatedName, operatedTime, operatedIp, groupName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Group_Share_to_User"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }

            // Resource shared with a user group; accountId is used directly as the resource id.
            if (actionType.equals("ResUGPassword Share Changed")) {
                if (sendSyslogStat) {
                    log.log(Level.INFO, "Going to send syslog alerts....");

                    String resName = PersistenceHandler.getResourceName(accountId);
                    sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_User_Group_Share_Changed"), operatedName, operatedTime, operatedIp, resName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Share_to_User_Group"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }

                if (sendSnmpTrapStat) {

                    log.log(Level.INFO, "Going to send snmp trap alerts....");
                    String resName = PersistenceHandler.getResourceName(accountId);
                    sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_User_Group_Share_Changed"), operatedName, operatedTime, operatedIp, resName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.Resource_Share_to_User_Group"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
            // Account shared with a user group; the resource is resolved from the account.
            if (actionType.equals("UGPASS_SHARE_CHANGED")) {

                if (sendSyslogStat) {
                    log.log(Level.INFO, "Going to send syslog alerts ....");
                    Long resId = PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);
                    String accountName = PMPUtils.getAccountName(accountId);
                    sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Account_User_Group_Share_Changed"), operatedName, operatedTime, operatedIp, resName, accountName, I18NUserUtil.getMsg("java.EventLoggingUtils.Account_Share_to_User_Group"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }

                if (sendSnmpTrapStat) {

                    log.log(Level.INFO, "Going to send snmp trap alerts ....");
                    Long resId = PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);
                    String accountName = PMPUtils.getAccountName(accountId);
                    sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Account_User_Group_Share_Changed"), operatedName, operatedTime, operatedIp, resName, accountName, I18NUserUtil.getMsg("java.EventLoggingUtils.Account_Share_to_User_Group"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
            // Violated, exchanged and changed actions, including the folded share codes, are all
            // reported as Password_Changed, with a reason that AuditUtils builds from the
            // operator, time, IP, account and resource.
            if (actionType.equals("PASS_VIOLATED") || actionType.equals("PASS_EXCHANGED") || actionType.equals("PASS_CHANGED")) {
                if (sendSyslogStat) {
                    log.log(Level.INFO, "Going to send syslog alerts ....");

                    String accountName = PMPUtils.getAccountName(accountId);
                    Long resId = PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);
                    String reason = AuditUtils.getReasonForPasswordAction(I18NUserUtil.getMsg("java.ReportUtil.Password_Changed"), operatedName, operatedTime, operatedIp, accountName, resName);

                    sendSyslogMessage(I18NUserUtil.getMsg("java.ReportUtil.Password_Changed"), operatedName, operatedTime, operatedIp, resName, accountName, reason, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }

                if (sendSnmpTrapStat) {

                    log.log(Level.INFO, "Going to send snmp trap alerts ....");
                    String accountName = PMPUtils.getAccountName(accountId);
                    Long resId = PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);

                    String reason = AuditUtils.getReasonForPasswordAction(I18NUserUtil.getMsg("java.ReportUtil.Password_Changed"), operatedName, operatedTime, operatedIp, accountName, resName);

                    sendSnmpTrap(I18NUserUtil.getMsg("java.ReportUtil.Password_Changed"), operatedName, operatedTime, operatedIp, resName, accountName, reason, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
            // Password retrieval uses the same lookups, with the Password_Retrieved text.
            if (actionType.equals("PASS_ACCESSED")) {

                if (sendSyslogStat) {

                    log.log(Level.INFO, "Going to send syslog alerts ....");
                    Long resId = PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);
                    String accountName = PMPUtils.getAccountName(accountId);
                    String reason = AuditUtils.getReasonForPasswordAction(I18NUserUtil.getMsg("java.PMPUtils.Password_Retrieved"), operatedName, operatedTime, operatedIp, accountName, resName);

                    sendSyslogMessage(I18NUserUtil.getMsg("java.PMPUtils.Password_Retrieved"), operatedName, operatedTime, operatedIp, resName, accountName, reason, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }

                if (sendSnmpTrapStat) {

                    log.log(Level.INFO, "Going to send snmp trap alerts....");
                    Long resId = PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);
                    String accountName = PMPUtils.getAccountName(accountId);
                    String reason = AuditUtils.getReasonForPasswordAction(I18NUserUtil.getMsg("java.PMPUtils.Password_Retrieved"), operatedName, operatedTime, operatedIp, accountName, resName);
                    sendSnmpTrap(I18NUserUtil.getMsg("java.PMPUtils.Password_Retrieved"), operatedName, operatedTime, operatedIp, resName, accountName, reason, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a Password_Violated event for each account key in violatedAccIdMap, whose values are
     * maps holding COMPLIANTREASON. Notification settings are read once, for the single id wrapped
     * into resGrpId.
     */
    public static void sendPassViolatedEvent(Long accountId, HashMap violatedAccIdMap) throws Exception {

        try {

            ArrayList resNotifyId = new ArrayList();
            ArrayList resGrpId = new ArrayList();
            resGrpId.add(accountId);
            int size = violatedAccIdMap.size();
            Iterator it = violatedAccIdMap.keySet().iterator();
            // Finds which groups have notifications set, starting from the one id in resGrpId.
            ArrayList notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);

            if (notifiedResGrpId.size() != 0) {
                resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_VIOLATED");
            }
            boolean sendSyslogStat;
            boolean sendSnmpTrapStat;
            sendSyslogStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "12");

            sendSnmpTrapStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "13");

            // Iterates only when at least one channel is on; both channels are then handled for
            // each account in the same pass.
            if (sendSyslogStat || sendSnmpTrapStat) {
                while (it.hasNext()) {
                    log.log(Level.INFO, "Going to send syslog alerts for password in violation....");
                    Long accId = (Long) it.next();
                    Long resId = PMPNotificationUtils.getResourceId(accId);
                    String resType = PersistenceHandler.getOSType(resId);
                    // Accounts on certificate-type resources are skipped for both channels.
                    boolean isCertificateEnabled = ResourceUtils.isCertificateType(resType);

                    if (!isCertificateEnabled) {

                        String accountName = PMPUtils.getAccountName(accId);
                        String resName = PersistenceHandler.getResourceName(resId);
                        HashMap complaintDetails = (HashMap) violatedAccIdMap.get(accId);
                        String complaint = (String) complaintDetails.get("COMPLIANTREASON");

                        if (sendSyslogStat) {
                            sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Violated"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), resName, accountName, complaint, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                        }

                        if (sendSnmpTrapStat) {

                            // The trap carries the current time as a Timestamp string, while the
                            // syslog call above passes the localized NA text as the time.
                            Long currentTime = System.currentTimeMillis();
                            sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Violated"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), new Timestamp(currentTime).toString(), I18NUserUtil.getMsg("java.AddAccountAction.NA"), resName, accountName, complaint, I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sends a Password_Out_of_Sync event for each account id in nsyncAccId, using the
     * PASS_OUTOFSYNC settings for the single id wrapped into resGrpId. All syslog messages are
     * sent first and then all traps, and each loop looks up the names again.
     */
    public static void sendPassOutofSyncEvent(Long accountId, ArrayList nsyncAccId) throws Exception {
        try {
            ArrayList resNotifyId = new ArrayList();
            ArrayList resGrpId = new ArrayList();
            resGrpId.add(accountId);
            int accountIdsSize = nsyncAccId.size();
            ArrayList notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
            if (notifiedResGrpId.size() != 0) {
                resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_OUTOFSYNC");
            }
            boolean sendSyslogStat;
            boolean sendSnmpTrapStat;
            sendSyslogStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "12");

            sendSnmpTrapStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "13");

            if (sendSyslogStat) {

                for (int k = 0; k < accountIdsSize; k++) {
                    log.log(Level.INFO, "Going to send syslog alerts for password in out of sync....");
                    String accountName = PMPUtils.getAccountName((Long) nsyncAccId.get(k));
                    Long resId = PMPNotificationUtils.getResourceId((Long) nsyncAccId.get(k));
                    String resName = PersistenceHandler.getResourceName(resId);
                    sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Out_of_Sync"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), resName, accountName, I18NUserUtil.getMsg("java.EventLoggingUtils.Passwords_go_out_of_sync"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
            if (sendSnmpTrapStat) {
                for (int k = 0; k < accountIdsSize; k++) {
                    log.log(Level.INFO, "Going to send snmp trap alerts for password in out of sync....");
                    // The time is taken for each account, so every trap carries its own send time.
                    Long currentTime = System.currentTimeMillis();
                    String accountName = PMPUtils.getAccountName((Long) nsyncAccId.get(k));

                    Long resId = PMPNotificationUtils.getResourceId((Long) nsyncAccId.get(k));
                    String resName = PersistenceHandler.getResourceName(resId);
                    sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Out_of_Sync"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), new Timestamp(currentTime).toString(), I18NUserUtil.getMsg("java.AddAccountAction.NA"), resName, accountName, I18NUserUtil.getMsg("java.EventLoggingUtils.Passwords_go_out_of_sync"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sends a Password_Expired event for each id in expAccIds, with a reason naming the expiry
     * date from ResourceUtils.getExpiryDate. Settings come from PASS_EXPIRED for the single id
     * wrapped into resGrpId, and syslog messages go out before traps.
     */
    public static void sendExpiryEvent(Long accountId, ArrayList expAccIds, ArrayList accIdsToExp) throws Exception {
        try {
            ArrayList resNotifyId = new ArrayList();
            ArrayList resGrpId = new ArrayList();
            int accountIdsSize = expAccIds.size();
            resGrpId.add(accountId);
            ArrayList notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
            if (notifiedResGrpId.size() != 0) {
                resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_EXPIRED");
            }
            boolean sendSyslogStat;
            boolean sendSnmpTrapStat;
            sendSyslogStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "12");

            sendSnmpTrapStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "13");

            if (sendSyslogStat) {

                for (int k = 0; k < accountIdsSize; k++) {
                    log.log(Level.INFO, "Going to send syslog alerts for expired password....");
                    String accountName = PMPUtils.getAccountName((Long) expAccIds.get(k));
                    Long resId = PMPNotificationUtils.getResourceId((Long) expAccIds.get(k));
                    String resName = PersistenceHandler.getResourceName(resId);
                    String expiryDate = ResourceUtils.getExpiryDate((Long) expAccIds.get(k));
                    sendSyslogMessage(I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Expired"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.AddAccountAction.NA"), resName, accountName, I18NUserUtil.getMsg("java.EventLoggingUtils.Expired_on_expiryDate", expiryDate), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
            if (sendSnmpTrapStat) {
                for (int k = 0; k < accountIdsSize; k++) {
                    log.log(Level.INFO, "Going to send snmp trap alerts for expired password....");
                    Long currentTime = System.currentTimeMillis();
                    String accountName = PMPUtils.getAccountName((Long) expAccIds.get(k));

                    Long resId = PMPNotificationUtils.getResourceId((Long) expAccIds.get(k));
                    String resName = PersistenceHandler.getResourceName(resId);
                    String expiryDate = ResourceUtils.getExpiryDate((Long) expAccIds.get(k));
                    // The trap's operator field is the literal N/A, while the syslog message above
                    // uses the localized NA text.
                    sendSnmpTrap(I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Expired"), "N/A", new Timestamp(currentTime).toString(), I18NUserUtil.getMsg("java.AddAccountAction.NA"), resName, accountName, I18NUserUtil.getMsg("java.EventLoggingUtils.Expired_on_expiryDate", expiryDate), I18NUserUtil.getMsg("java.AddAccountAction.NA"), I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
