/*
 * Runs password-reset listeners for a resource, manages listener and custom-listener records, and
 * copies approved listeners into client organisations. A reset goes through initiateListener,
 * which finds the listener mapped to the resource's operating system and execution order. Based on
 * the stored mode, it either runs the listener on this server through executeListener or hands it
 * to the resource's agent through executeAgentListener. A server-side run first writes the stored
 * file under the server's listeners directory, then starts it as an asynchronous process or, for
 * custom listeners, calls an implementation class on a new thread. Replication strips listener
 * rows down to names and placeholder keys, then, inside each client org, maps the names back to
 * that org's ids and applies only the difference.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersistenceUtil;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.agent.AgentResourceOperationHandler;
import com.adventnet.passtrix.agent.AgentUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.listener.PMPListenerInterface;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Static helpers only. The logger and the execution-order constants are the only shared state, and
 * the constants are never changed.
 */
public class ListenerUtil {

    /**
     * These are the two values stored in LISTENEREXECUTIONORDER. A query built with isPreListener
     * true matches 1, and one built with false matches 2.
     */
    public static final Long PRE_RESET_LISTENER = new Long(1);
    public static final Long POST_RESET_LISTENER = new Long(2);
    public static final Long RESET_LISTENER_MAX_SIZE = new Long(5);
    private static Logger log = Logger.getLogger(ListenerUtil.class.getName());

    /**
     * Returns true only when this server actually started a script or custom listener and wrote
     * the invocation audit. It returns false when no approved listener matches, when the custom
     * feature is not in the edition, or when the run was handed to an agent. It throws when the
     * listener file path is refused, after auditing the attempt as forbidden.
     */
    public static boolean executeListener(String resourceName, String accountName, String password, Long resourceId, Long accountId, String loginName, String ipAddress, String oldPassword, boolean isPreListener) throws Exception {
        String cmd = "";
        String cmdWoPwd = "";
        // The resource's OS type is mapped to an OSID, and every listener lookup below is keyed on
        // that id.
        String osType = PersistenceHandler.getOSType(resourceId);
        Long osId = PersistenceHandler.getOsId(osType);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeListener", "OSID", osId);
        // This cheap check on the mapping table alone ends the call with false when no listener at
        // all is tied to this OS, before the joined query runs.
        if (dataObj.containsTable("Ptrx_ResTypeListener")) {
            Long listenerId = null;
            SelectQuery squeryListener = new SelectQueryImpl(Table.getTable("Ptrx_ListenerDetails"));
            squeryListener.addSelectColumn(Column.getColumn("Ptrx_ListenerDetails", "*"));
            squeryListener.addSelectColumn(Column.getColumn("Ptrx_ResTypeListener", "*"));
            squeryListener.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "*"));
            squeryListener.addJoin(new Join("Ptrx_ListenerDetails", "Ptrx_ResTypeListener", new String[]{"LISTENERID"}, new String[]{"LISTENERID"}, 2));
            squeryListener.addJoin(new Join("Ptrx_ResTypeListener", "Ptrx_ResourceSystem", new String[]{"OSID"}, new String[]{"OSID"}, 2));
            // OS and execution order together pick the listener. When several rows match, only the
            // first returned row is used, both for the id here and for the details row below.
            Criteria criteria = new Criteria(new Column("Ptrx_ResTypeListener", "OSID"), osId, 0);
            if (isPreListener) {
                criteria = criteria.and(new Criteria(new Column("Ptrx_ListenerDetails", "LISTENEREXECUTIONORDER"), PRE_RESET_LISTENER, 0));
            } else {
                criteria = criteria.and(new Criteria(new Column("Ptrx_ListenerDetails", "LISTENEREXECUTIONORDER"), POST_RESET_LISTENER, 0));
            }
            squeryListener.setCriteria(criteria);
            dataObj = PersistenceHandler.persistence.get(squeryListener);
            if (dataObj.containsTable("Ptrx_ResTypeListener")) {
                // listenerId stays null when the mapping table is missing from the joined result.
                // The file write and the agent handoff below then receive null.
                listenerId = (Long)dataObj.getFirstValue("Ptrx_ResTypeListener", "LISTENERID");
            }
            if (dataObj.containsTable("Ptrx_ListenerDetails")) {
                Row row = dataObj.getFirstRow("Ptrx_ListenerDetails");
                String precommand = (String)row.get("PRECOMMAND");
                String params = (String)row.get("PARAMETERS");
                String fileName = (String)row.get("LISTENERNAME");
                Boolean isApproved = (Boolean)row.get("ISAPPROVED");
                Long lisType = (Long)row.get("TYPE");
                Long ListenerMode = (Long)row.get("LISTENERMODE");
                int listenerType = lisType.intValue();
                Long customListenerId = 0L;
                // Type 2 marks a custom listener. It only runs when the edition supports the
                // custom listener feature role, and otherwise the call quietly returns false.
                if (listenerType == 2 && !Roles.FeatureRole.get("PasswordResetListener_Custom").isEditionSupported()) {
                    return false;
                }
                log.log(Level.FINEST, "Check whether the listener is approved : {0}", isApproved);
                // A missing approval flag counts as not approved, so unapproved and half-filled
                // rows never run.
                if (isApproved == null || !isApproved.booleanValue()) {
                    return false;
                }
                // Agent mode with an active agent: hand the listener over to the agent
                if (ListenerMode != null && (ListenerMode == 2 || ListenerMode == 3) && AgentPasswordResetHandler.isAgentActive(resourceId)) {
                    // false is returned after the handoff even though the agent will run the
                    // listener. initiateListener relies on this: in mode 3 it only tries its agent
                    // fallback when the agent is inactive, so the listener is not dispatched
                    // twice.
                    AgentResourceOperationHandler.getInstance().initiateAgentOperation(resourceId, accountId, listenerId,
                            "EXECUTELISTENER", ipAddress, loginName, fileName);
                    return false;
                }

                // The stored listener content is written to disk before anything runs. The boolean
                // only reports whether the target path passed the directory check, not whether
                // bytes were written.
                boolean isAllowed = createListenerFile(listenerId, fileName);
                if (isAllowed) {
                    // This path must be built exactly as createListenerFile builds its target. In
                    // MSP mode both read the org id from the same thread-local value, so the call
                    // must run on a thread that carries the right org.
                    String filePath = System.getProperty("server.dir") + File.separator + "listeners" + File.separator + fileName;
                    if (MSPUtil.isMSPEnabled) {
                        Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                        filePath = System.getProperty("server.dir") + File.separator + "listeners" + File.separator + orgId + File.separator + fileName;
                    }

                    if (!ClientUtil.isWindows) {
                        log.log(Level.FINEST, "Going to execute the chmod command");
                        // On non-Windows hosts the written file is made executable before it is
                        // run. The first argument is the limit that ProcessUtil is given for the
                        // chmod process.
                        ProcessUtil.execProcess(new Long(25000), "chmod a+u+x " + filePath);
                    }
                    if (listenerType == 2) {
                        // The custom listener id comes from the relation table and is 0L when
                        // there is none. In that case no details row is found, nothing runs, and
                        // the invocation is still audited and true returned.
                        customListenerId = ListenerUtil.getCustomListenerId(listenerId);
                        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", "CUSTOMLISTENERID", customListenerId);
                        if (dObj.containsTable("Ptrx_CustomListenerDetails")) {
                            Row r = dObj.getFirstRow("Ptrx_CustomListenerDetails");
                            r.get("CLASSNAME");
                            String implClass = (String)r.get("IMPLEMENTATION_CLASS");
                            // The implementation class named in the row is created by reflection
                            // and run on a new thread, so the reset does not wait for it. Its
                            // exceptions are only printed, and the true returned below does not
                            // depend on them.
                            final PMPListenerInterface pmpListener = (PMPListenerInterface)AuthUtil.createInstance(implClass);
                            final Long resId = resourceId;
                            final Long accId = accountId;
                            final String listenerFile = filePath;
                            final String oldPass = oldPassword;
                            new Thread(new Runnable(){

                                @Override
                                public void run() {
                                    try {
                                        // The resource and account properties are read inside the
                                        // thread, so they reflect the database at run time. The
                                        // account properties include the decrypted current
                                        // password.
                                        pmpListener.executeListener(ListenerUtil.getResourceProps(resId), ListenerUtil.getAccountProps(accId), listenerFile, oldPass);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // An optional precommand, such as an interpreter name, goes in front of
                        // the script path, separated by one space. A blank or whitespace-only
                        // precommand adds nothing.
                        if (precommand != null && !precommand.trim().equals("")) {
                            cmd = cmd + precommand.trim() + " ";
                        }
                        String dnsName = PersistenceHandler.getDNSName(resourceId);
                        // Every value that is user data or a password is escaped for the quoting
                        // style used below. The stored PARAMETERS string is appended as is,
                        // without quoting.
                        String resNameArg = ListenerUtil.quoteListenerArg(resourceName);
                        String dnsNameArg = ListenerUtil.quoteListenerArg(dnsName);
                        String accNameArg = ListenerUtil.quoteListenerArg(accountName);
                        String oldPasswordArg = ListenerUtil.quoteListenerArg(oldPassword);
                        String passwordArg = ListenerUtil.quoteListenerArg(password);
                        if (ClientUtil.isWindows) {
                            // Windows form: each argument is wrapped in double quotes, in the
                            // order path, resource name, DNS name, account name, old password, new
                            // password, then params. cmdWoPwd puts ***** in both password slots so
                            // that only the masked copy reaches the log.
                            cmdWoPwd = cmd + "\"" + filePath + "\" \"" + resNameArg + "\" \"" + dnsNameArg + "\" \"" + accNameArg + "\" \"*****\" \"*****\" " + params;
                            cmd = cmd + "\"" + filePath + "\" \"" + resNameArg + "\" \"" + dnsNameArg + "\" \"" + accNameArg + "\" \"" + oldPasswordArg + "\" \"" + passwordArg + "\" " + params;
                        } else {
                            // POSIX form with single quotes. For example, precommand sh with file
                            // reset.sh gives sh <server.dir>/listeners/reset.sh 'host' 'dns'
                            // 'acct' 'old' 'new' followed by the params.
                            cmdWoPwd = cmd + filePath + " '" + resNameArg + "' '" + dnsNameArg + "' '" + accNameArg + "' '*****' '*****' " + params;
                            cmd = cmd + filePath + " '" + resNameArg + "' '" + dnsNameArg + "' '" + accNameArg + "' '" + oldPasswordArg + "' '" + passwordArg + "' " + params;
                        }
                        log.log(Level.FINEST, "Going to execute the command : {0}", cmdWoPwd);
                        // The process is started asynchronously and tied to the account id. Its
                        // exit status does not affect this method's return value.
                        ProcessUtil.execAsyncProcess(accountId, cmd);
                    }
                    // The audit reason names the listener file. A different message key is used
                    // for custom listeners.
                    String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.Listener_Name__fileName", new String[]{fileName});
                    if (listenerType == 2) {
                        reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.Custom_Listener_Name__fileName", new String[]{fileName});
                    }
                    // Pre-reset and post-reset runs are recorded under different audit operation
                    // types.
                    String auditType = AuditConstants.passwordResetListenerInvoked;
                    if (isPreListener) {
                        auditType = AuditConstants.prePasswordResetListenerInvoked;
                    }
                    PersistenceHandler.resourceAudit(resourceName, accountName, loginName, ipAddress, auditType, reason);
                    return true;
                }
                // This point is reached only when createListenerFile returned false, which also
                // covers the case where it caught an exception while writing.
                PersistenceHandler.userAudit("System", loginName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while executing password reset listener.");
                throw new Exception("Tried to access unauthorized files while executing password reset listener.");
            }
        }
        // Reached when no listener is mapped to the OS, or when the joined query returns no
        // details row for the requested execution order.
        return false;
    }

    /**
     * Escapes one argument for the quotes that executeListener wraps around it; null passes
     * through as null. On Windows a"b becomes a""b. On POSIX O'Brien becomes O'\''Brien, which
     * ends the quoted run, adds an escaped quote and starts a new quoted run, so the shell
     * rebuilds O'Brien.
     */
    private static String quoteListenerArg(String value) {
        if (value == null) {
            return null;
        }
        if (ClientUtil.isWindows) {
            return value.replace("\"", "\"\"");
        }
        return value.replace("'", "'\\''");
    }

    /**
     * Copies the listener content stored for listenerId into <server.dir>/listeners/<fileName>, or
     * into an org subfolder in MSP mode. It returns true when the path check passes, even when the
     * stream is null or empty and nothing is written. It returns false when the check fails or any
     * exception occurs.
     */
    public static boolean createListenerFile(Long listenerId, String fileName) throws Exception {
        FileOutputStream fos = null;
        try {
            String home = System.getProperty("server.dir");
            File file = new File(fileName);
            InputStream is = PMPUtils.getListenerFile(listenerId);
            String url = home + File.separator + "listeners" + File.separator + fileName;
            String listener_home = home + File.separator + "listeners";
            // Each MSP org gets its own subfolder named after the org id. It is created with
            // mkdir, so the listeners directory itself must already exist.
            if (MSPUtil.isMSPEnabled) {
                Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                String path = home + File.separator + "listeners";
                file = new File(path + File.separator + orgId);
                if (!file.exists()) {
                    file.mkdir();
                }
                url = home + File.separator + "listeners" + File.separator + orgId + File.separator + fileName;
                listener_home = home + File.separator + "listeners" + File.separator + orgId;
            }
            // The target path must stay inside the listener directory
            boolean isAllowed = PMPCodeViolationCheck.isFileAccessAllowed(listener_home, url, false);
            if (isAllowed) {
                byte[] b;
                // The content is read with one read call into a buffer sized by available(). An
                // existing file is overwritten, because FileOutputStream opens it in truncate
                // mode.
                if (is != null && (b = new byte[is.available()]).length != 0) {
                    is.read(b);
                    file = new File(url);
                    fos = new FileOutputStream(file);
                    fos.write(b);
                }
                return true;
            }
        }
        catch (Exception ex) {
            // Errors are printed and turned into false, which executeListener treats as an access
            // refusal. The finally block still closes the output stream when it was opened.
            ex.printStackTrace();
            return false;
        }
        finally {
            if (fos != null) {
                fos.close();
            }
        }
        return false;
    }

    /**
     * Builds an HTML fragment listing every operating system the listener is mapped to. Each entry
     * is the system's icon at 16 pixels followed by its name and a line break. The result is an
     * empty string when there is no mapping.
     */
    public static String getResourceTypeMessage(Long listenerId) throws Exception {
        String message = "";
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeListener", "LISTENERID", listenerId);
        if (dataObj.containsTable("Ptrx_ResTypeListener")) {
            Iterator it = dataObj.getRows("Ptrx_ResTypeListener");
            while (it.hasNext()) {
                Row row = (Row)it.next();
                Long osId = (Long)row.get("OSID");
                DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OSID", osId);
                Row r1 = dObj.getFirstRow("Ptrx_ResourceSystem");
                String os = (String)r1.get("OPERATINGSYSTEM");
                String icon = (String)r1.get("ICON");
                // For two mapped systems, two entries are concatenated, each ending in <br>. Icon
                // and name are inserted without encoding.
                message = message + "<img src=\"" + icon + "\" width=\"16px\" height=\"16px\">&nbsp;&nbsp;" + os + "<br>";
            }
        }
        return message;
    }

    /**
     * Emails the given user an approval request for a newly added listener. It builds a default
     * localized body, then replaces it entirely with the configured mail template when
     * getTemplateDetails returns one, and sends the result as HTML.
     */
    public static void sendMailNotification(String userName, String listenerName, ArrayList<String> resTypeList, Long userId, int listenerType, String className, String implClass, Long listenerAgentModeValue, Long listenerExecutionOrderValue) throws Exception {
        // With no user id there is no recipient address, so nothing is sent.
        if (userId == null) {
            return;
        }
        String serverName = AuthUtil.getLocalHostName();
        String auditName = PMPUtils.getUserAuditName(userId);
        String auditUserName = PMPUtils.getUserAuditName(userName);
        String url = PersistenceHandler.getAccessURL();
        String serverPort = ClientUtil.getServerPort();
        String emailAddress = PersistenceHandler.getEmail(userId);
        String[] toAddress = new String[]{emailAddress};
        String resTypeMessage = "";
        String executionMode = I18NUtil.getMsg("jsp.AddListenerDetails.Listener_Mode_Agentless");
        String executionOrder = I18NUtil.getMsg("java.Password_Reset_Listener.Execution_Order_Post_Reset");
        // Mode and order start at the agentless and post-reset message texts. Mode 2 or 3 picks
        // the agent or combined text, and an order value of 2 picks the other order text. These
        // strings are used only to fill the template placeholders.
        if (listenerAgentModeValue == 2) {
            executionMode = I18NUtil.getMsg("jsp.AddListenerDetails.Listener_Mode_Agent");
        } else if (listenerAgentModeValue == 3) {
            executionMode = I18NUtil.getMsg("jsp.AddListenerDetails.Listener_Mode_Combined_Agent_and_AgentLess");
        }
        if (listenerExecutionOrderValue == 2) {
            executionOrder = I18NUtil.getMsg("java.Password_Reset_Listener.Execution_Order_Pre_Reset");
        }
        int len = resTypeList.size();
        // The OS names are joined with a comma and a space, for example [Linux, Windows] becomes
        // Linux, Windows. An empty list gives an empty string.
        for (int i = 0; i < len; ++i) {
            String resType = resTypeList.get(i);
            if (i > 0) {
                resTypeMessage = resTypeMessage + ", ";
            }
            resTypeMessage = resTypeMessage + resType;
        }
        if (url == null) {
            url = "https://" + serverName + ":" + serverPort;
        }
        String subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Request_for_approval_from_Password");
        String message = I18NUserUtil.getMsg("java.ListenerUtil.Hi_auditNamebrbrauditUserName_has_added", auditName, auditUserName);
        message = message + I18NUserUtil.getMsg("java.ListenerUtil.brbrstrongListener_name__stronglistenerNamebr", listenerName);
        message = message + I18NUserUtil.getMsg("java.ListenerUtil.strongFor_operating_systems_strong_resTypeMessage", resTypeMessage);
        if (listenerType == 2) {
            message = message + I18NUserUtil.getMsg("java.ListenerUtil.strongCustom_listener_class_name", className);
            message = message + I18NUserUtil.getMsg("java.ListenerUtil.strongImplementation_class", implClass);
        }
        message = message + I18NUtil.getMsg("java.ListenerUtil.brbrstrongListener_name__stronglistenerOrderbr");
        message = message + I18NUtil.getMsg("java.ListenerUtil.brbrstrongListener_name__stronglistenerModebr");
        message = message + I18NUserUtil.getMsg("java.ListenerUtil.brbrPlease__a_hrefurl_0", url);
        // A non-empty template result replaces both the subject and the body built above. The
        // default text is only sent when no template details are returned.
        Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(14));
        if (templateDetails.size() != 0) {
            message = (String)templateDetails.get("MESSAGE");
            subject = (String)templateDetails.get("SUBJECT");
            // Each placeholder is replaced only when it occurs in the template. Both URL
            // placeholders become the same here link, and the class placeholders are filled even
            // for non-custom listeners, where the values may be null.
            if ((message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, null, null, null, null, null)).indexOf("%LISTENERADDEDBY%") != -1) {
                message = message.replaceAll("\\%LISTENERADDEDBY\\%", auditUserName);
            }
            if (message.indexOf("%LISTENER_NAME%") != -1) {
                message = message.replaceAll("\\%LISTENER_NAME\\%", listenerName);
            }
            if (message.indexOf("%OPERATING_SYSTEMS%") != -1) {
                message = message.replaceAll("\\%OPERATING_SYSTEMS\\%", resTypeMessage);
            }
            if (message.indexOf("%PMP_URL%") != -1) {
                message = message.replaceAll("\\%PMP_URL\\%", "<a href=" + url + ">here</a>");
            }
            if (message.indexOf("%PAM360_URL%") != -1) {
                message = message.replaceAll("\\%PAM360_URL\\%", "<a href=" + url + ">here</a>");
            }
            if (message.indexOf("%IMPLEMENTATION_CLASS%") != -1) {
                message = message.replaceAll("\\%IMPLEMENTATION_CLASS\\%", implClass);
            }
            if (message.indexOf("%CLASS_NAME%") != -1) {
                message = message.replaceAll("\\%CLASS_NAME\\%", className);
            }
            if (message.indexOf("%LISTENER_ORDER%") != -1) {
                message = message.replaceAll("\\%LISTENER_ORDER\\%", executionOrder);
            }
            if (message.indexOf("%LISTENER_MODE%") != -1) {
                message = message.replaceAll("\\%LISTENER_MODE\\%", executionMode);
            }
            // Template text is plain with newlines, while the mail is sent as text/html, so each
            // newline becomes <br>.
            message = message.replaceAll("\n", "<br>");
        }
        ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=UTF-8", false);
    }

    /**
     * Returns the class names of all custom listeners in the order the rows come back. There is
     * one entry per row, so repeated names would appear more than once.
     */
    public static ArrayList getCustomListenerNames() throws Exception {
        ArrayList<String> customListeners = new ArrayList<String>();
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", null);
        Iterator it = dObj.getRows("Ptrx_CustomListenerDetails");
        while (it.hasNext()) {
            Row r = (Row)it.next();
            String listenerClass = (String)r.get("CLASSNAME");
            customListeners.add(listenerClass);
        }
        return customListeners;
    }

    /**
     * Withdraws approval from every listener linked to the given custom listener and writes one
     * suspension audit per listener, naming the changed class. Each listener's change is persisted
     * separately.
     */
    public static void suspendCustomListener(Long customListenerId, String className, String userName) throws Exception {
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerRelation", "CUSTOMLISTENERID", customListenerId);
        if (dObj.containsTable("Ptrx_CustomListenerRelation")) {
            Iterator it = dObj.getRows("Ptrx_CustomListenerRelation");
            while (it.hasNext()) {
                Row row = (Row)it.next();
                Long listenerId = (Long)row.get("LISTENERID");
                DataObject obj = PersistenceHandler.getObjects("Ptrx_ListenerDetails", "LISTENERID", listenerId);
                if (obj.containsTable("Ptrx_ListenerDetails")) {
                    Row r = obj.getFirstRow("Ptrx_ListenerDetails");
                    String listenerFile = (String)r.get("LISTENERNAME");
                    boolean isApproved = (Boolean)r.get("ISAPPROVED");
                    // Listeners that are already unapproved are skipped, so calling this again
                    // writes no duplicate audits.
                    if (isApproved) {
                        r.set("ISAPPROVED", false);
                        obj.updateRow(r);
                        PersistenceHandler.persistence.update(obj);
                        PersistenceHandler.resourceAudit(listenerFile + " " + I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Listener"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, "localhost", AuditConstants.passwordResetListenerSuspended, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.ClassName__has_been_modified", new String[]{className}));
                    }
                }
            }
        }
    }

    /**
     * Clears the approval flag of one listener, whatever its current state, and always audits the
     * suspension as the System user from localhost. Nothing happens when the id is unknown.
     */
    public static void suspendListener(Long listenerId) throws Exception {
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails", "LISTENERID", listenerId);
        if (dObj.containsTable("Ptrx_ListenerDetails")) {
            Row r = dObj.getFirstRow("Ptrx_ListenerDetails");
            String listenerFile = (String)r.get("LISTENERNAME");
            r.set("ISAPPROVED", false);
            dObj.updateRow(r);
            PersistenceHandler.persistence.update(dObj);
            PersistenceHandler.resourceAudit(listenerFile + " " + I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Listener"), I18NUtil.getMsg("java.AddAccountAction.NA"), "System", "localhost", AuditConstants.passwordResetListenerSuspended);
        }
    }

    /**
     * Links a listener to a custom listener with upsert behaviour. If a relation row exists for
     * the listener, its custom id is overwritten; otherwise a new row is added. Only the row
     * returned by getRow is changed, so one relation per listener is expected.
     */
    public static void addCustomListenerRelation(long listenerId, long customListenerId) throws Exception {
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerRelation", "LISTENERID", Long.valueOf(listenerId));
        if (dObj.containsTable("Ptrx_CustomListenerRelation")) {
            Row r = dObj.getRow("Ptrx_CustomListenerRelation");
            r.set("CUSTOMLISTENERID", Long.valueOf(customListenerId));
            dObj.updateRow(r);
        } else {
            Row r = new Row("Ptrx_CustomListenerRelation");
            r.set("CUSTOMLISTENERID", Long.valueOf(customListenerId));
            r.set("LISTENERID", Long.valueOf(listenerId));
            dObj.addRow(r);
        }
        PersistenceHandler.persistence.update(dObj);
    }

    /**
     * Looks up a custom listener id by class name. It returns 0L rather than null when the name is
     * unknown, so callers must test for 0.
     */
    public static Long getCustomListenerId(String listenerClassName) throws Exception {
        Long customListenerId = 0L;
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", "CLASSNAME", listenerClassName);
        if (dObj.containsTable("Ptrx_CustomListenerDetails")) {
            Row r = dObj.getFirstRow("Ptrx_CustomListenerDetails");
            customListenerId = (Long)r.get("CUSTOMLISTENERID");
        }
        return customListenerId;
    }

    /**
     * Looks up the custom listener id linked to a listener through the relation table. It returns
     * 0L when the listener has no relation, for example a plain script listener.
     */
    public static Long getCustomListenerId(Long listenerId) throws Exception {
        Long customListenerId = 0L;
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerRelation", "LISTENERID", listenerId);
        if (dObj.containsTable("Ptrx_CustomListenerRelation")) {
            Row r = dObj.getFirstRow("Ptrx_CustomListenerRelation");
            customListenerId = (Long)r.get("CUSTOMLISTENERID");
        }
        return customListenerId;
    }

    /**
     * Returns the class name, or an empty string when the id is unknown.
     */
    public static String getCustomListenerName(Long customListenerId) throws Exception {
        String customListenerName = "";
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", "CUSTOMLISTENERID", customListenerId);
        if (dObj.containsTable("Ptrx_CustomListenerDetails")) {
            Row r = dObj.getFirstRow("Ptrx_CustomListenerDetails");
            customListenerName = (String)r.get("CLASSNAME");
        }
        return customListenerName;
    }

    /**
     * Returns the description, or an empty string when the id is unknown.
     */
    public static String getCustomListenerDescription(Long customListenerId) throws Exception {
        String customListenerDesc = "";
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", "CUSTOMLISTENERID", customListenerId);
        if (dObj.containsTable("Ptrx_CustomListenerDetails")) {
            Row r = dObj.getFirstRow("Ptrx_CustomListenerDetails");
            customListenerDesc = (String)r.get("DESCRIPTION");
        }
        return customListenerDesc;
    }

    /**
     * Turns the resource row into Properties for custom listeners. Every column becomes an entry,
     * and numbered custom columns are renamed to their user-defined labels when a label exists.
     * The result is empty when the resource is missing.
     */
    public static Properties getResourceProps(Long resourceId) throws Exception {
        HashMap resCustFieldMap;
        Properties resProps = new Properties();
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", resourceId);
        List colList = new ArrayList();
        if (dObj.containsTable("Ptrx_Resource")) {
            Row r = dObj.getFirstRow("Ptrx_Resource");
            colList = r.getColumns();
            resCustFieldMap = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri", false);
            for (int i = 0; i < colList.size(); ++i) {
                // Row values are read by one-based position, so index i+1 matches the column name
                // at zero-based index i in getColumns.
                Object colVal = r.get(i + 1);
                if (colVal == null) {
                    // Properties is a Hashtable and rejects null values, so missing values are
                    // stored as the text null.
                    colVal = "null";
                }
                String colName = (String)colList.get(i);
                String label;
                // Custom columns are exposed under their user-defined label when one is set
                if (colName.toUpperCase().contains("COLUMN_CHAR")) {
                    // Only the last character of the column name is taken as the suffix. For
                    // example, COLUMN_CHAR3 looks up labelname_char3 and is stored under that
                    // label, such as Location, or under COLUMN_CHAR3 when no label is set.
                    char num = colName.charAt(colName.trim().length() - 1);
                    label = (String)resCustFieldMap.get("labelname_char" + num);
                    if (label != null && !"".equals(label)) {
                        resProps.put(label, colVal);
                        continue;
                    }
                    resProps.put("COLUMN_CHAR" + num, colVal);
                    continue;
                }
                if (colName.toUpperCase().contains("COLUMN_LONG")) {
                    char num = colName.charAt(colName.length() - 1);
                    label = (String)resCustFieldMap.get("labelname_long" + num);
                    if (label != null && !"".equals(label)) {
                        resProps.put(label, colVal);
                        continue;
                    }
                    resProps.put("COLUMN_LONG" + num, colVal);
                    continue;
                }
                if (colName.toUpperCase().contains("COLUMN_SCHAR")) {
                    char num = colName.charAt(colName.trim().length() - 1);
                    label = (String)resCustFieldMap.get("labelname_schar" + num);
                    if (label != null && !"".equals(label)) {
                        resProps.put(label, colVal);
                        continue;
                    }
                    resProps.put("COLUMN_SCHAR" + num, colVal);
                    continue;
                }
                if (colName.toUpperCase().contains("COLUMN_DATE")) {
                    char num = colName.charAt(colName.trim().length() - 1);
                    label = (String)resCustFieldMap.get("labelname_date" + num);
                    if (label != null && !"".equals(label)) {
                        resProps.put(label, colVal);
                        continue;
                    }
                    resProps.put("COLUMN_DATE" + num, colVal);
                    continue;
                }
                // Ordinary columns keep their database column name as the key.
                resProps.put(colName, colVal);
            }
        }
        return resProps;
    }

    /**
     * Builds the account's Properties in the same way as getResourceProps, using the account
     * custom-field labels. It then adds the account's current password in decrypted form.
     */
    public static Properties getAccountProps(Long accountId) throws Exception {
        HashMap resCustFieldMap;
        Properties accProps = new Properties();
        DataObject accountDO = PersistenceHandler.getPassWordDetails(accountId);
        List colList = new ArrayList();
        if (accountDO.containsTable("Ptrx_Account")) {
            Row r = accountDO.getFirstRow("Ptrx_Account");
            colList = r.getColumns();
            resCustFieldMap = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute", false);
            for (int i = 0; i < colList.size(); ++i) {
                Object colVal = r.get(i + 1);
                if (colVal == null) {
                    colVal = "null";
                }
                String colName = (String)colList.get(i);
                String label;
                if (colName.toUpperCase().contains("COLUMN_CHAR")) {
                    char num = colName.charAt(colName.length() - 1);
                    label = (String)resCustFieldMap.get("labelname_char" + num);
                    if (label != null && !"".equals(label)) {
                        accProps.put(label, colVal);
                        continue;
                    }
                    accProps.put("COLUMN_CHAR" + num, colVal);
                    continue;
                }
                if (colName.toUpperCase().contains("COLUMN_LONG")) {
                    char num = colName.charAt(colName.length() - 1);
                    label = (String)resCustFieldMap.get("labelname_long" + num);
                    if (label != null && !"".equals(label)) {
                        accProps.put(label, colVal);
                        continue;
                    }
                    accProps.put("COLUMN_LONG" + num, colVal);
                    continue;
                }
                if (colName.toUpperCase().contains("COLUMN_SCHAR")) {
                    char num = colName.charAt(colName.length() - 1);
                    label = (String)resCustFieldMap.get("labelname_schar" + num);
                    if (label != null && !"".equals(label)) {
                        accProps.put(label, colVal);
                        continue;
                    }
                    accProps.put("COLUMN_SCHAR" + num, colVal);
                    continue;
                }
                if (colName.toUpperCase().contains("COLUMN_DATE")) {
                    char num = colName.charAt(colName.length() - 1);
                    label = (String)resCustFieldMap.get("labelname_date" + num);
                    if (label != null && !"".equals(label)) {
                        accProps.put(label, colVal);
                        continue;
                    }
                    accProps.put("COLUMN_DATE" + num, colVal);
                    continue;
                }
                accProps.put(colName, colVal);
            }
        }
        // The decrypted password is stored under PASSWORD and overwrites any column entry with
        // that key. It is added only when the account has a password-authentication row.
        if (accountDO.containsTable("Ptrx_PassBasedAuthen")) {
            Row rw = accountDO.getRow("Ptrx_PassBasedAuthen");
            String password = (String)rw.get("PASSWORD");
            password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
            accProps.put("PASSWORD", password);
        }
        return accProps;
    }

    /**
     * Returns the stored TYPE, for example 2 for custom listeners, or 0L when the listener does
     * not exist.
     */
    public static Long getListenerType(Long listenerId) throws Exception {
        Long listenerType = 0L;
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails", "LISTENERID", listenerId);
        if (dObj.containsTable("Ptrx_ListenerDetails")) {
            Row r = dObj.getFirstRow("Ptrx_ListenerDetails");
            listenerType = (Long)r.get("TYPE");
        }
        return listenerType;
    }

    /**
     * Returns the implementation class for a custom listener id, or an empty string when the id is
     * unknown.
     */
    public static String getCustomListenerImplClass(Long customListenerId) throws Exception {
        String customListenerImplClass = "";
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", "CUSTOMLISTENERID", customListenerId);
        if (dObj.containsTable("Ptrx_CustomListenerDetails")) {
            Row r = dObj.getFirstRow("Ptrx_CustomListenerDetails");
            customListenerImplClass = (String)r.get("IMPLEMENTATION_CLASS");
        }
        return customListenerImplClass;
    }

    /**
     * The same lookup keyed by class name instead of id, again giving an empty string on no match.
     */
    public static String getCustomListenerImplClass(String customListenerClassName) throws Exception {
        String customListenerImplClass = "";
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", "CLASSNAME", customListenerClassName);
        if (dObj.containsTable("Ptrx_CustomListenerDetails")) {
            Row r = dObj.getFirstRow("Ptrx_CustomListenerDetails");
            customListenerImplClass = (String)r.get("IMPLEMENTATION_CLASS");
        }
        return customListenerImplClass;
    }

    /**
     * Inserts a custom listener only when no row with this class name exists. It returns true both
     * after inserting and when the name already existed, so true does not mean a row was added. It
     * returns false only when an exception occurred.
     */
    public static boolean addCustomListenerDetails(String customListenerName, String implClass, String description, Long userId) {
        try {
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", "CLASSNAME", customListenerName);
            if (!dObj.containsTable("Ptrx_CustomListenerDetails")) {
                Row r = new Row("Ptrx_CustomListenerDetails");
                r.set("CLASSNAME", customListenerName);
                r.set("IMPLEMENTATION_CLASS", implClass);
                r.set("DESCRIPTION", description);
                r.set("USERID", userId);
                dObj.addRow(r);
                PersistenceHandler.persistence.update(dObj);
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the custom listener's fields as JSON with keys CLASSNAME, IMPL_CLASS and DESC, or an
     * empty object when the id is unknown.
     */
    public static JSONObject getCustomListenerDetails(Long customListenerId) throws Exception {
        JSONObject customListenerJSON = new JSONObject();
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", "CUSTOMLISTENERID", customListenerId);
        if (dObj.containsTable("Ptrx_CustomListenerDetails")) {
            Row r = dObj.getFirstRow("Ptrx_CustomListenerDetails");
            String className = (String)r.get("CLASSNAME");
            String implClass = (String)r.get("IMPLEMENTATION_CLASS");
            String desc = (String)r.get("DESCRIPTION");
            // Each value is HTML-encoded, with attribute encoding for the description, and then
            // JavaScript-encoded, so the strings can be placed in a script that writes them into
            // markup.
            customListenerJSON.put("CLASSNAME", IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(className)));
            customListenerJSON.put("IMPL_CLASS", IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(implClass)));
            customListenerJSON.put("DESC", IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTMLAttribute(desc)));
        }
        return customListenerJSON;
    }

    /**
     * Moves everything owned by userIdLong to the user named loginUser. First the custom listener
     * records are reassigned, then every listener the old user owns or approved.
     */
    public static void updateListenerOwner(Long userIdLong, String loginUser, String ipAddress) throws Exception {
        Long newOwnerId = PersistenceHandler.getUserId(loginUser);
        Criteria crit = new Criteria(new Column("Ptrx_CustomListenerDetails", "USERID"), userIdLong, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CustomListenerDetails", crit);
        if (dataObj.containsTable("Ptrx_CustomListenerDetails")) {
            Iterator itr = dataObj.getRows("Ptrx_CustomListenerDetails");
            while (itr.hasNext()) {
                Row row = (Row)itr.next();
                row.set("USERID", newOwnerId);
                dataObj.updateRow(row);
            }
            PersistenceHandler.persistence.update(dataObj);
        }
        crit = new Criteria(new Column("Ptrx_ListenerDetails", "OWNER"), userIdLong, 0);
        // A listener matches when either OWNER or APPROVEDBY is the old user, and in both cases
        // both columns are set to the new owner.
        crit = crit.or(new Column("Ptrx_ListenerDetails", "APPROVEDBY"), userIdLong, 0);
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails", crit);
        if (dObj.containsTable("Ptrx_ListenerDetails")) {
            Iterator itr = dObj.getRows("Ptrx_ListenerDetails");
            while (itr.hasNext()) {
                Row row = (Row)itr.next();
                row.set("OWNER", newOwnerId);
                row.set("APPROVEDBY", newOwnerId);
                Long listenerId = (Long)row.get("LISTENERID");
                Boolean isApproved = (Boolean)row.get("ISAPPROVED");
                // Approved listeners are suspended through suspendListener, which writes and
                // audits on its own. The executeListener approval check then stops them from
                // running until they are approved again.
                if (isApproved.booleanValue()) {
                    ListenerUtil.suspendListener(listenerId);
                }
                dObj.updateRow(row);
            }
            PersistenceHandler.persistence.update(dObj);
        }
    }

    /**
     * Returns the distinct values of a Long column across all rows of the table, in first-seen
     * order. The cast means the column must hold Long values.
     */
    public static ArrayList getListenerColumnList(String tableName, String colName) throws Exception {
        ArrayList ownerList = new ArrayList();
        DataObject dataObj = PersistenceHandler.getObjects(tableName, null);
        if (dataObj.containsTable(tableName)) {
            Iterator itr = dataObj.getRows(tableName);
            while (itr.hasNext()) {
                Long userId;
                Row row = (Row)itr.next();
                // The list is searched before each add, so a value that appears in several rows is
                // returned once.
                if (ownerList.contains(userId = (Long)row.get(colName))) continue;
                ownerList.add(userId);
            }
        }
        return ownerList;
    }

    /**
     * True when at least one custom listener row has this class name.
     */
    public static boolean isCustomListenerClassExists(String className) throws Exception {
        boolean isCustomListenerClassExists = false;
        int rowCount = PersistenceHandler.getRowCount("Ptrx_CustomListenerDetails", "CLASSNAME", className);
        if (rowCount > 0) {
            isCustomListenerClassExists = true;
        }
        return isCustomListenerClassExists;
    }

    /**
     * Maps each custom listener class name to its id within the current org. It returns null
     * rather than an empty map when there are no rows, which callers must check.
     */
    public static Map<String, Long> getCustomListenerIds() throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_CustomListenerDetails"));
        query.addSelectColumn(Column.getColumn("Ptrx_CustomListenerDetails", "CLASSNAME"));
        query.addSelectColumn(Column.getColumn("Ptrx_CustomListenerDetails", "CUSTOMLISTENERID"));
        DataObject retDobj = PersistenceHandler.persistence.get(query);
        if (!retDobj.isEmpty()) {
            HashMap<String, Long> ret = new HashMap<String, Long>(retDobj.size("Ptrx_CustomListenerDetails"));
            Iterator<Row> itr = retDobj.getRows("Ptrx_CustomListenerDetails");
            while (itr.hasNext()) {
                Row rw = itr.next();
                ret.put((String)rw.get("CLASSNAME"), (Long)rw.get("CUSTOMLISTENERID"));
            }
            return ret;
        }
        return null;
    }

    /**
     * Reads the MSP setting that allows listener replication. Both replicate methods also require
     * resource-type replication to be enabled.
     */
    public static boolean isListenerReplicationAcrossOrgSettingsEnabled() {
        return MSPUtil.getMSPConfiguration("REPLICATE_PASSWORD_RESET_LISTENER");
    }

    /**
     * Loads every listener with its related rows and OS names, without any filter.
     */
    private static DataObject getListenerDOForReplication() throws DataAccessException {
        return ListenerUtil.getListenerDOForReplication((Criteria)null, false);
    }

    /**
     * Loads listeners together with their custom relation, OS mappings and custom details, so one
     * DataObject holds the full listener graph. A null criteria selects all listeners.
     */
    private static DataObject getListenerDOForReplication(Criteria crit, boolean skipResourceSystemTable) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_ListenerDetails"));
        query.addSelectColumn(Column.getColumn("Ptrx_ListenerDetails", "*"));
        query.addSelectColumn(Column.getColumn("Ptrx_CustomListenerRelation", "*"));
        query.addSelectColumn(Column.getColumn("Ptrx_ResTypeListener", "*"));
        query.addSelectColumn(Column.getColumn("Ptrx_CustomListenerDetails", "*"));
        query.addJoin(new Join("Ptrx_ListenerDetails", "Ptrx_CustomListenerRelation", new String[]{"LISTENERID"}, new String[]{"LISTENERID"}, 1));
        query.addJoin(new Join("Ptrx_ListenerDetails", "Ptrx_ResTypeListener", new String[]{"LISTENERID"}, new String[]{"LISTENERID"}, 1));
        query.addJoin(new Join("Ptrx_CustomListenerRelation", "Ptrx_CustomListenerDetails", new String[]{"CUSTOMLISTENERID"}, new String[]{"CUSTOMLISTENERID"}, 1));
        // The OS names are needed on the source side to translate OSIDs to names. Lookups in a
        // client org skip them, so the fetched object has the same tables as the stripped copy it
        // is compared with.
        if (!skipResourceSystemTable) {
            query.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OSID"));
            query.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM"));
            query.addJoin(new Join("Ptrx_ResTypeListener", "Ptrx_ResourceSystem", new String[]{"OSID"}, new String[]{"OSID"}, 1));
        }
        query.setCriteria(crit);
        return PersistenceHandler.persistence.get(query);
    }

    /**
     * Maps listener name to listener id. It returns null when the DataObject is empty, and when
     * two listeners share a name the later row wins.
     */
    private static Map<String, Long> getListenerIds(DataObject dobj) throws DataAccessException {
        if (!dobj.isEmpty()) {
            HashMap<String, Long> returnData = new HashMap<String, Long>(dobj.size("Ptrx_ListenerDetails"));
            Iterator<Row> itr = dobj.getRows("Ptrx_ListenerDetails");
            while (itr.hasNext()) {
                Row rw = itr.next();
                returnData.put((String)rw.get("LISTENERNAME"), (Long)rw.get("LISTENERID"));
            }
            return returnData;
        }
        return null;
    }

    /**
     * Gives the stripped listener graph the current org's real keys where a match exists. A
     * listener whose name already exists takes that id in all its rows, and a custom listener
     * whose class name exists takes that id. Rows without a match keep their placeholder and are
     * inserted with new keys.
     */
    private static DataObject pushRetrievedPKIntoListenerDO(DataObject toBeUpdatedStrippedListenerDO, Map<String, Long> pkValueWithIdentifier_Listener, Map<String, Long> pkValueWithIdentifier_CustomListener) throws DataAccessException {
        if (pkValueWithIdentifier_Listener != null && !pkValueWithIdentifier_Listener.isEmpty()) {
            Iterator<Row> itr = toBeUpdatedStrippedListenerDO.getRows("Ptrx_ListenerDetails");
            List<String> tableList = toBeUpdatedStrippedListenerDO.getTableNames();
            while (itr.hasNext()) {
                Row currentResourceTypeRow = itr.next();
                // Listeners with no same-named listener in this org are left alone, so the diff
                // sees them as new rows.
                Long pkValue = pkValueWithIdentifier_Listener.get(currentResourceTypeRow.get("LISTENERNAME"));
                if (pkValue == null) continue;
                // All rows tied to the listener are gathered before any LISTENERID changes, so the
                // lookups for later tables still match the original key.
                ArrayList<Row> storingRowsReferences = new ArrayList<Row>(tableList.size());
                for (String tableName : tableList) {
                    Iterator<Row> tableIterator = toBeUpdatedStrippedListenerDO.getRows(tableName, currentResourceTypeRow);
                    while (tableIterator.hasNext()) {
                        storingRowsReferences.add(tableIterator.next());
                    }
                }
                // Reuse the existing listener id of the client org for all dependent rows
                for (Row rowReference : storingRowsReferences) {
                    rowReference.set("LISTENERID", pkValue);
                }
            }
        }
        // Custom listener details are matched on class name. An unmatched class keeps its
        // placeholder key and becomes a new row in this org.
        if (pkValueWithIdentifier_CustomListener != null && !pkValueWithIdentifier_CustomListener.isEmpty()) {
            Iterator<Row> itr = toBeUpdatedStrippedListenerDO.getRows("Ptrx_CustomListenerDetails");
            while (itr.hasNext()) {
                Row rw = itr.next();
                Long customListenerId = pkValueWithIdentifier_CustomListener.get(rw.get("CLASSNAME"));
                if (customListenerId == null) continue;
                rw.set("CUSTOMLISTENERID", customListenerId);
            }
        }
        return toBeUpdatedStrippedListenerDO;
    }

    // Replaces primary keys with unique value holders and foreign keys with names (OS name, class name)
    private static DataObject stripPKFromListenerDO(DataObject original) throws DataAccessException, MetaDataException {
        // No copy is made. The object passed in is changed and returned, and callers pass a
        // freshly loaded object that is not used elsewhere.
        DataObject cloned = original;
        Iterator<Row> itr = cloned.getRows("Ptrx_ListenerDetails");
        while (itr.hasNext()) {
            Row currentResourceTypeRow = itr.next();
            // Each listener gets its own new placeholder for LISTENERID, and its custom details
            // get their own placeholder for CUSTOMLISTENERID, so no two listeners share a
            // generated key.
            UniqueValueHolder uvh = PersistenceUtil.getUVHValueForColumn("Ptrx_ListenerDetails", "LISTENERID");
            UniqueValueHolder uvhForCustom = PersistenceUtil.getUVHValueForColumn("Ptrx_CustomListenerDetails", "CUSTOMLISTENERID");
            ArrayList<Row> storingRowsReferences = new ArrayList<Row>();
            for (String tableName : new String[]{"Ptrx_ListenerDetails", "Ptrx_CustomListenerRelation", "Ptrx_ResTypeListener"}) {
                Iterator<Row> tableIterator = cloned.getRows(tableName, currentResourceTypeRow);
                while (tableIterator.hasNext()) {
                    Row customLisnr;
                    Row temp = tableIterator.next();
                    if (tableName.equals("Ptrx_ResTypeListener")) {
                        // OSID is replaced by the operating system name read from the resource
                        // system row with that id, so each org can map the name back to its own
                        // OSID.
                        temp.set("OSID", cloned.getValue("Ptrx_ResourceSystem", "OPERATINGSYSTEM", new Criteria(Column.getColumn("Ptrx_ResourceSystem", "OSID"), temp.get("OSID"), 0)));
                    } else if (tableName.equals("Ptrx_CustomListenerRelation")) {
                        // The linked custom details row gets the placeholder key, and the relation
                        // stores the class name in place of the id. updateProcessedListenerDO
                        // later turns the name back into an id.
                        customLisnr = cloned.getRow("Ptrx_CustomListenerDetails", temp);
                        customLisnr.set("CUSTOMLISTENERID", uvhForCustom);
                        temp.set("CUSTOMLISTENERID", customLisnr.get("CLASSNAME"));
                    }
                    storingRowsReferences.add(temp);
                }
            }
            for (Row rowReference : storingRowsReferences) {
                rowReference.set("LISTENERID", uvh);
            }
        }
        // The resource system rows are removed only after all OS lookups are done. Clearing the
        // pending operations keeps that deletion, and the edits above, from being written as
        // changes.
        cloned.deleteRows("Ptrx_ResourceSystem", (Criteria)null);
        ((WritableDataObject)cloned).clearOperations();
        return cloned;
    }

    // Maps the stripped names back to the current org's ids and applies the difference
    private static void updateProcessedListenerDO(DataObject stippedOriginal) throws Exception {
        // The stripped object is shared by every org in a replication run, so each org works on
        // its own clone and its id changes do not carry over to the next org.
        DataObject strippedDataObject = (DataObject)stippedOriginal.clone();
        Map<String, Long> customListenerIds = ListenerUtil.getCustomListenerIds();
        Map<String, Long> osMap = ResourceTypeUtil.getAllResourceTypeIds();
        // OS names unknown in this org cause their mapping rows to be dropped, so a listener is
        // only tied to operating systems that exist here.
        if (osMap != null && !osMap.isEmpty()) {
            Iterator<Row> itr = strippedDataObject.getRows("Ptrx_ResTypeListener");
            ArrayList<Row> markingToDelete = new ArrayList<Row>(2);
            while (itr.hasNext()) {
                Row rw = itr.next();
                Long osId = osMap.get(rw.get("OSID"));
                if (osId != null) {
                    rw.set("OSID", osId);
                    continue;
                }
                markingToDelete.add(rw);
            }
            // Rows are deleted after the iteration ends, not while the iterator is still running.
            for (Row toBeDeleted : markingToDelete) {
                strippedDataObject.deleteRow(toBeDeleted);
            }
        }
        // A relation whose class name has no custom listener in this org is dropped. All relations
        // are dropped when the org has no custom listeners at all.
        Iterator<Row> itr = strippedDataObject.getRows("Ptrx_CustomListenerRelation");
        ArrayList<Row> markingToDelete = new ArrayList<Row>(2);
        while (itr.hasNext()) {
            Row rw = itr.next();
            Long customListenerId = customListenerIds != null ? customListenerIds.get(rw.get("CUSTOMLISTENERID")) : null;
            if (customListenerId != null) {
                rw.set("CUSTOMLISTENERID", customListenerId);
                continue;
            }
            markingToDelete.add(rw);
        }
        for (Row toBeDeleted : markingToDelete) {
            strippedDataObject.deleteRow(toBeDeleted);
        }
        Iterator<Row> itrListener = strippedDataObject.getRows("Ptrx_ListenerDetails");
        ArrayList<String> mspListenerNames = new ArrayList<String>();
        while (itrListener.hasNext()) {
            mspListenerNames.add((String)itrListener.next().get("LISTENERNAME"));
        }
        // Existing listeners with the same names are loaded without OS names, matching the table
        // layout of the stripped copy.
        DataObject clientsListenerDO = ListenerUtil.getListenerDOForReplication(new Criteria(Column.getColumn("Ptrx_ListenerDetails", "LISTENERNAME"), mspListenerNames.toArray(new String[mspListenerNames.size()]), 8), true);
        Map<String, Long> listenerIds = ListenerUtil.getListenerIds(clientsListenerDO);
        // Ids are pushed only when there is something to match against. Otherwise every replicated
        // row keeps its placeholder and is inserted as new.
        if (listenerIds != null && !listenerIds.isEmpty() || customListenerIds != null && !customListenerIds.isEmpty()) {
            ListenerUtil.pushRetrievedPKIntoListenerDO(strippedDataObject, listenerIds, customListenerIds);
        }
        ((WritableDataObject)strippedDataObject).clearOperations();
        // The diff compares the org's current rows with the desired rows, and only that change set
        // is persisted.
        DataObject clonedDO = clientsListenerDO.diff(strippedDataObject);
        PersistenceUtil.persistence.update(clonedDO);
        // Listeners are audited only when the diff actually changed something.
        if (!clonedDO.isEmpty()) {
            ListenerUtil.auditReplicatedListeners(clonedDO);
        }
    }

    /**
     * Writes one modification audit, as System from localhost, for each listener name found among
     * the changed listener rows. Nothing is audited when there are none.
     */
    private static void auditReplicatedListeners(DataObject clonedDO) throws Exception {
        Map<String, Long> listenerNames = ListenerUtil.getListenerIds(clonedDO);
        if (listenerNames == null) {
            return;
        }
        for (String listenerName : listenerNames.keySet()) {
            PersistenceHandler.resourceAudit(listenerName + " " + I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Listener"), I18NUtil.getMsg("java.AddAccountAction.NA"), "System", "localhost", AuditConstants.passwordResetListenerModified, I18NUtil.getMsg("java.ResourceType_Added_Replication"));
        }
    }

    /**
     * Copies all approved listeners into every client org when both replication settings are on.
     * The stripping is done once, and each org then gets its own mapped and diffed update.
     */
    public static void replicateListenersToAllClientOrgs() throws Exception {
        if (!ResourceTypeUtil.Replication.isResourceTypeReplicateAcrossOrgSettingsEnabled() || !ListenerUtil.isListenerReplicationAcrossOrgSettingsEnabled()) {
            return;
        }
        // Only approved listeners are loaded, so drafts and suspended listeners are never copied.
        DataObject strippedDataObject = ListenerUtil.stripPKFromListenerDO(ListenerUtil.getListenerDOForReplication(new Criteria(Column.getColumn("Ptrx_ListenerDetails", "ISAPPROVED"), Boolean.valueOf(true), 0), false));
        if (strippedDataObject.isEmpty()) {
            return;
        }
        // Each org applies the same stripped object. updateProcessedListenerDO clones it first, so
        // running for one org does not affect the next.
        OrganizationUtil.doThisForAllClientOrg(arg -> {
            updateProcessedListenerDO(strippedDataObject);
            return null;
        });
    }

    /**
     * Same as replicateListenersToAllClientOrgs but limited to the given org ids. It is processed
     * in array order, one org at a time.
     */
    public static void replicateListenersToClientOrgs(Long[] clientOrgIds) throws Exception {
        if (!ResourceTypeUtil.Replication.isResourceTypeReplicateAcrossOrgSettingsEnabled() || !ListenerUtil.isListenerReplicationAcrossOrgSettingsEnabled()) {
            return;
        }
        DataObject strippedDataObject = ListenerUtil.stripPKFromListenerDO(ListenerUtil.getListenerDOForReplication(new Criteria(Column.getColumn("Ptrx_ListenerDetails", "ISAPPROVED"), Boolean.valueOf(true), 0), false));
        if (strippedDataObject.isEmpty()) {
            return;
        }
        // Each id runs in its own org context, and a failure in one org can stop the loop for the
        // rest.
        for (Long clientOrgId : clientOrgIds) {
            OrganizationUtil.doThisForGivenOrg(arg -> {
                updateProcessedListenerDO(strippedDataObject);
                return null;
            }, clientOrgId);
        }
    }

    /**
     * Hands the listener for this resource and execution order to the resource's agent. It returns
     * true once the agent operation has been started. Every failure returns false, and many are
     * audited as download failures with a reason.
     */
    public static boolean executeAgentListener(String resourceName, String accountName, Long resourceId, Long accountId, String loginName, String ipAddress, boolean isPreListener) {
        boolean result = false;
        DataObject dataObj = null;
        // The id lookup catches its own errors and may return null. The following getObjects call
        // then finds nothing, or throws into the catch below.
        Long listenerId = ListenerUtil.getListenerIdfromResourceId(resourceId, isPreListener);
        try {
            dataObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails", "LISTENERID", listenerId);
            if (!dataObj.containsTable("Ptrx_ListenerDetails")) {
                return result;
            }
            Row row = dataObj.getFirstRow("Ptrx_ListenerDetails");
            String fileName = (String)row.get("LISTENERNAME");
            Boolean isApproved = (Boolean)row.get("ISAPPROVED");
            Long lisType = (Long)row.get("TYPE");
            Long ListenerMode = (Long)row.get("LISTENERMODE");
            int listenerType = lisType.intValue();
            String AuditOperationTypeDownloadFailed = AuditConstants.postPasswordResetListenerDownloadFailed;
            String AuditOperationTypeListenerInvoked = AuditConstants.postPasswordResetListenerTriggered;
            if (isPreListener) {
                AuditOperationTypeDownloadFailed = AuditConstants.prePasswordResetListenerDownloadFailed;
                AuditOperationTypeListenerInvoked = AuditConstants.prePasswordResetListenerTriggered;
            }
            // Only type 1 listeners can run through the agent. Custom type 2 listeners return
            // false here without an audit.
            if (listenerType != 1) {
                return result;
            }
            log.log(Level.FINEST, "Check whether the agent listener is approved : {0}", isApproved);
            if (isApproved == null || !isApproved.booleanValue()) {
                return result;
            }
            // An inactive agent is audited with the agent-not-active reason, so the user sees why
            // the listener did not run.
            if (!AgentPasswordResetHandler.isAgentActive(resourceId)) {
                PersistenceHandler.resourceAudit(resourceName, accountName, loginName, ipAddress, AuditOperationTypeDownloadFailed, I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Agent_in_resource_span_is_not_active_Hence_password_verification_failed"));
                return result;
            }
            Long agentId = AgentPasswordResetHandler.getAgentIDFromResourceID(resourceId);
            boolean isDisassociated = false;
            // The disassociation and version checks only run when an agent id is known. A null id
            // goes straight to the mode check.
            if (agentId != null) {
                isDisassociated = AgentUtil.getInstance().isAgentDisassociated(agentId, null);
                String agentVersion = AgentUtil.getInstance().getAgentVersion(agentId);
                if (isDisassociated) {
                    PersistenceHandler.resourceAudit(resourceName, accountName, loginName, ipAddress, AuditOperationTypeDownloadFailed, I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Agent_in_resource_span_is_not_active_Hence_password_verification_failed"));
                    return false;
                }
                // A missing agent version means the agent cannot report its version. The audit
                // asks for an agent install and names the version expected by the PMP or PAM
                // edition.
                if (agentVersion == null) {
                    String version = AgentUtil.manageAgentsVersionPMP.toString();
                    if (FeatureEditionMapper.isPAM()) {
                        version = AgentUtil.manageAgentsVersionPAM.toString();
                    }
                    PersistenceHandler.resourceAudit(resourceName, accountName, loginName, ipAddress, AuditOperationTypeDownloadFailed, I18NUtil.getMsg("java.agent.ManageAgents.Install_Latest_Agent", new String[]{version}));
                    return false;
                }
            }
            // Only agent mode 2 or combined mode 3 may send work to the agent. Any other or
            // missing mode returns false.
            if (ListenerMode == null || ListenerMode != 2 && ListenerMode != 3) {
                return result;
            }
            AgentResourceOperationHandler.getInstance().initiateAgentOperation(resourceId, accountId, listenerId,
                    "EXECUTELISTENER", ipAddress, loginName, fileName);
            // Only pre-reset runs are audited here as triggered, with a reason marking the agent
            // as the executor.
            if (isPreListener) {
                String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.Listener_Name__fileName", new String[]{fileName});
                String auditReasonAgent = I18NUtil.getMsg("java.agentAudit.Reason.OperatedBy");
                reason += auditReasonAgent;
                PersistenceHandler.resourceAudit(resourceName, accountName, loginName, ipAddress, AuditOperationTypeListenerInvoked, reason);
            }
            return true;
        }
        catch (Exception ex) {
            // Exceptions are logged at INFO and give false, so the caller never sees them.
            log.log(Level.INFO, "error in executeAgentListener: " + ex);
        }
        return result;
    }

    /**
     * Runs the same OS and execution-order query as executeListener and returns the first matching
     * listener id. It returns null when nothing matches or when any step throws.
     */
    public static Long getListenerIdfromResourceId(Long resourceId, boolean isPreListener) {
        Long listenerId = null;
        try {
            String osType = PersistenceHandler.getOSType(resourceId);
            Long osId = PersistenceHandler.getOsId(osType);
            SelectQuery squeryListener = new SelectQueryImpl(Table.getTable("Ptrx_ListenerDetails"));
            squeryListener.addSelectColumn(Column.getColumn("Ptrx_ListenerDetails", "*"));
            squeryListener.addSelectColumn(Column.getColumn("Ptrx_ResTypeListener", "*"));
            squeryListener.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "*"));
            squeryListener.addJoin(new Join("Ptrx_ListenerDetails", "Ptrx_ResTypeListener", new String[]{"LISTENERID"}, new String[]{"LISTENERID"}, 2));
            squeryListener.addJoin(new Join("Ptrx_ResTypeListener", "Ptrx_ResourceSystem", new String[]{"OSID"}, new String[]{"OSID"}, 2));
            Criteria criteria = new Criteria(new Column("Ptrx_ResTypeListener", "OSID"), osId, 0);
            if (isPreListener) {
                criteria = criteria.and(new Criteria(new Column("Ptrx_ListenerDetails", "LISTENEREXECUTIONORDER"), PRE_RESET_LISTENER, 0));
            } else {
                criteria = criteria.and(new Criteria(new Column("Ptrx_ListenerDetails", "LISTENEREXECUTIONORDER"), POST_RESET_LISTENER, 0));
            }
            squeryListener.setCriteria(criteria);
            DataObject dataObj = PersistenceHandler.persistence.get(squeryListener);
            if (dataObj.containsTable("Ptrx_ResTypeListener")) {
                listenerId = (Long)dataObj.getFirstValue("Ptrx_ResTypeListener", "LISTENERID");
            }
        }
        catch (Exception ex) {
            log.log(Level.INFO, "error in getListenerIdfromResourceId: " + ex);
        }
        return listenerId;
    }

    /**
     * Reads one column of a listener as a string. It gives an empty string when the listener is
     * missing or the read fails; a null column value makes toString throw, which is caught and
     * also gives an empty string.
     */
    public static String getListenerColumnValue(String listenerId, String columnName) {
        String value = "";
        try {
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_ListenerDetails",
                    new Criteria(new Column("Ptrx_ListenerDetails", "LISTENERID"), listenerId, 0));
            if (!dobj.isEmpty()) {
                value = dobj.getFirstValue("Ptrx_ListenerDetails", columnName).toString();
            }
        }
        catch (Exception ex) {
            log.log(Level.INFO, "error in getting listener Details: " + ex);
        }
        return value;
    }

    /**
     * This and the three wrappers below each read one fixed column through getListenerColumnValue,
     * so they share its empty-string result on failure.
     */
    public static String getListenerParameter(String listenerId) {
        return ListenerUtil.getListenerColumnValue(listenerId, "PARAMETERS");
    }

    public static String getListenerPreComand(String listenerId) {
        return ListenerUtil.getListenerColumnValue(listenerId, "PRECOMMAND");
    }

    public static String getListenerName(String listenerId) {
        return ListenerUtil.getListenerColumnValue(listenerId, "LISTENERNAME");
    }

    public static String getListenerFileSize(String listenerId) {
        return ListenerUtil.getListenerColumnValue(listenerId, "SIZE");
    }

    /**
     * Returns the mode as text, for example 2, which is the form initiateListener switches on.
     */
    public static String getListenerExecutionMode(Long listenerId) {
        return ListenerUtil.getListenerColumnValue(listenerId.toString(), "LISTENERMODE");
    }

    /**
     * True only when the listener exists with exactly this execution order. A null id or a failed
     * query gives false.
     */
    public static boolean isListenerExecutionOrderEnabled(Long listenerId, Long executionorder) {
        boolean isenabled = false;
        if (listenerId == null) {
            return isenabled;
        }
        try {
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_ListenerDetails",
                    new Criteria(new Column("Ptrx_ListenerDetails", "LISTENERID"), listenerId, 0)
                    .and(new Criteria(new Column("Ptrx_ListenerDetails", "LISTENEREXECUTIONORDER"), executionorder, 0)));
            if (!dobj.isEmpty()) {
                isenabled = true;
            }
        }
        catch (Exception ex) {
            log.log(Level.INFO, "error in getting listener Details: ", ex);
        }
        return isenabled;
    }

    /**
     * Entry point for a reset. It finds the listener for the resource and execution order and
     * dispatches on the stored mode: 1 runs on this server, 2 runs through the agent, 3 tries this
     * server first. It returns false when no listener matches.
     */
    public static boolean initiateListener(String hostName, String userAccount, String newPassword, Long resourceId,
            Long accountId, String loginName, String ipAddress, String oldPassword, boolean isPreListener) throws Exception {
        boolean isSucess = false;
        Long listenerId = ListenerUtil.getListenerIdfromResourceId(resourceId, isPreListener);
        if (listenerId == null) {
            return false;
        }
        String listenerMode = ListenerUtil.getListenerExecutionMode(listenerId);
        // getListenerExecutionMode never returns null, and an unreadable mode gives an empty
        // string, which falls to the default branch and leaves the result false.
        switch (listenerMode) {
            case "1":
                isSucess = ListenerUtil.executeListener(hostName, userAccount, newPassword, resourceId, accountId,
                        loginName, ipAddress, oldPassword, isPreListener);
                break;
            case "2":
                isSucess = ListenerUtil.executeAgentListener(hostName, userAccount, resourceId, accountId, loginName,
                        ipAddress, isPreListener);
                break;
            case "3":
                isSucess = ListenerUtil.executeListener(hostName, userAccount, newPassword, resourceId, accountId,
                        loginName, ipAddress, oldPassword, isPreListener);
                // In mode 3, executeListener already passed the work to an active agent and
                // returned false. The agent path is tried only when the agent is reported
                // inactive, and executeAgentListener then audits that inactive state and returns
                // false.
                if (!isSucess && !AgentPasswordResetHandler.isAgentActive(resourceId)) {
                    isSucess = ListenerUtil.executeAgentListener(hostName, userAccount, resourceId, accountId, loginName, ipAddress, isPreListener);
                }
                break;
            default:
                break;
        }

        return isSucess;
    }

    /**
     * Returns the first of the given OS names that already has a listener with the given execution
     * order, or an empty string when none does or the query fails.
     */
    public static String checkListenerExists(String [] rResourceType, String listenerExecutionOrder){
        String resOSType = "";
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_ListenerDetails"));
            query.addSelectColumn(Column.getColumn("Ptrx_ListenerDetails", "*"));
            query.addSelectColumn(Column.getColumn("Ptrx_ResTypeListener", "*"));
            query.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "*"));
            query.addJoin(new Join("Ptrx_ListenerDetails", "Ptrx_ResTypeListener", new String[]{"LISTENERID"}, new String[]{"LISTENERID"}, 2));
            query.addJoin(new Join("Ptrx_ResTypeListener", "Ptrx_ResourceSystem", new String[]{"OSID"}, new String[]{"OSID"}, 2));
            query.setCriteria(new Criteria(new Column("Ptrx_ListenerDetails", "LISTENEREXECUTIONORDER"), listenerExecutionOrder, 0));
            Criteria crit;
            DataObject retDobj = PersistenceHandler.persistence.get(query);
            if(retDobj.containsTable("Ptrx_ResourceSystem"))  {
                // Names are checked in the order given. For example, with Linux and Windows where
                // only Windows has a listener of that order, the result is Windows.
                for (String resOs : rResourceType) {
                    crit = new Criteria(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), resOs, 0);
                    Row resSystemRow = retDobj.getRow("Ptrx_ResourceSystem", crit);
                    if (resSystemRow != null) {
                        resOSType = resOs;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "error in checkListenerExists Details: ", ex);
        }
        return resOSType;
    }
}
