/*
 * Queues agent operations for a resource as rows of Ptrx_ResourceAgentOperation and carries them
 * through their life cycle. A caller records an operation (freeze, listener execution and others)
 * with status TRIGGERED, and the agent side later pulls every pending row for its resource as a
 * "#___#"-joined string, which also marks the row PROCESSING. Listener files reach the agent as an
 * HTTP response body, with their parameters in headers. The agent's download and execution reports
 * either change the row status or delete the row, and each report writes a resource audit entry
 * whose type depends on success and on whether the listener is flagged as pre-reset.
 */
package com.adventnet.passtrix.agent;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AgentResourceOperationHandler {

    private static Logger logger = Logger.getLogger(AgentResourceOperationHandler.class.getName());
    /**
     * Shared instance behind getInstance, created on the first call and reused afterwards.
     */
    public static AgentResourceOperationHandler inst = null;

    /**
     * Creates the shared instance lazily on first use. The static, operation-id based methods
     * further down do not need it.
     */
    public static AgentResourceOperationHandler getInstance() {
        if (inst == null) {
            inst = new AgentResourceOperationHandler();
        }
        return inst;
    }

    /**
     * Listener overload: passes -1 as the agent id so the existing-operation check matches any
     * agent of the resource, and passes no freeze time.
     */
    public String initiateAgentOperation(Long resourceId, Long accountId, Long listenerId, String operationType, String ipAddress, String loginUser, String fileName) {
        return initiateAgentOperation(-1l, resourceId, operationType, ipAddress, loginUser, null, listenerId, accountId, fileName);
    }

    /**
     * Freeze-style overload with no agent filter (-1) and no listener or account columns.
     */
    public String initiateAgentOperation(Long resId, String operationType, String ipAddress, String loginUser, Long freezeTime) {
        return initiateAgentOperation(-1l, resId, operationType, ipAddress, loginUser, freezeTime, null, null, null);
    }

    /**
     * Same as the previous overload but restricts the existing-operation check to the given agent.
     */
    public String initiateAgentOperation(Long agentId, Long resId, String operationType, String ipAddress, String loginUser, Long freezeTime) {
        return initiateAgentOperation(agentId, resId, operationType, ipAddress, loginUser, freezeTime, null, null, null);
    }

    /**
     * Replaces or adds the pending operation of a resource. A TRIGGERED row found for the resource
     * (and agent, when given) is deleted and re-created; a PROCESSING row stops the call with
     * "AGENT_PROCESSING". Any other status falls through and a new row is added. Exceptions are
     * logged at FINEST and the method still returns "TRIGGERED".
     */
    public String initiateAgentOperation(Long agentId, Long resId, String operationType, String ipAddress, String loginUser, Long freezeTime, Long listenerId, Long accountId, String fileName) {
        try {
            Table table = new Table("Ptrx_ResourceAgentOperation");
            SelectQuery query = new SelectQueryImpl(table);
            Column col1 = new Column("Ptrx_ResourceAgentOperation", "RESOURCEID");
            Column col2 = new Column("Ptrx_ResourceAgentOperation", "OPERATIONTYPE");
            Column col3 = new Column("Ptrx_ResourceAgentOperation", "AGENT_ID");
            Column col4 = new Column("Ptrx_ResourceAgentOperation", "OPERATION_ID");
            query.addSelectColumn(col1);
            query.addSelectColumn(col2);
            query.addSelectColumn(col3);
            query.addSelectColumn(col4);
            query.addSelectColumn(new Column("Ptrx_ResourceAgentOperation", "OPERATIONSTATUS"));
            // The query at the next steps has no criteria of its own, so it loads the selected
            // columns of every row. This criteria is applied only in memory, through getRows on
            // the loaded DataObject.
            Criteria crit1 = new Criteria(col1, resId, 0);
            // Both null and -1 mean "any agent", so only a real agent id narrows the match.
            if (agentId != null && agentId != -1) {
                crit1 = crit1.and(new Criteria(col3, agentId, 0));
            }
            DataObject agentOperationDO = PersistenceHandler.persistence.get(query);
            Iterator itr = agentOperationDO.getRows("Ptrx_ResourceAgentOperation", crit1);
            // Only the first matching row is examined. Statuses other than TRIGGERED and
            // PROCESSING leave the old row in place next to the new one.
            if (itr.hasNext()) {
                Row row = (Row) itr.next();
                String status = (String) row.get("OPERATIONSTATUS");
                if ("TRIGGERED".equals(status)) {
                    PersistenceHandler.persistence.delete(row);
                } else if ("PROCESSING".equals(status)) {
                    return "AGENT_PROCESSING";
                }
            }
            // This DataObject is only the container for the new row. The update call below writes
            // the added row.
            DataObject agentOperation = PersistenceHandler.persistenceNT.get("Ptrx_ResourceAgentOperation", (Criteria) null);
            Row operation = new Row("Ptrx_ResourceAgentOperation");
            operation.set("AGENT_ID", agentId);
            operation.set("RESOURCEID", resId);
            operation.set("OPERATIONTYPE", operationType);
            operation.set("OPERATIONSTATUS", "TRIGGERED");
            operation.set("LOGINNAME", loginUser);
            operation.set("IPADDRESS", ipAddress);
            // Records the initiate time as epoch milliseconds from the server clock.
            long initiateTime = System.currentTimeMillis();
            operation.set("OPERATIONINITIATETIME", initiateTime);
            // Only FREEZEAGENT and EXECUTELISTENER store extra columns; other types keep just the
            // common fields. A null operationType throws here, so nothing is written, the
            // exception is logged, and "TRIGGERED" is still returned.
            switch (operationType) {
                case "FREEZEAGENT":
                    operation.set("FREEZETIME", freezeTime);
                    break;
                case "EXECUTELISTENER":
                    operation.set("LISTENERID", listenerId);
                    operation.set("ACCOUNTID", accountId);
                    break;
            }
            agentOperation.addRow(operation);
            PersistenceHandler.persistence.update(agentOperation);
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return "TRIGGERED";
    }

    /**
     * Builds one encoded string per operation row of the resource and marks each returned row
     * PROCESSING in a single update. With checkoperationType set, only rows of that type are read.
     * Otherwise rows are screened by the two status comparisons against DOWNLOADED and DOWNLOAD
     * FAILED. Example: a FREEZEAGENT row for resource 42 with FREEZETIME 300 yields
     * "FREEZEAGENT#___#42#___#300".
     */
    public ArrayList<String> getAgentAgentOperationDetails(long resourceId, String checkoperationType) {
        ArrayList<String> toRet = new ArrayList<String>();
        try {
            Criteria criteria = new Criteria(new Column("Ptrx_ResourceAgentOperation", "RESOURCEID"), resourceId, 0);
            if (checkoperationType != null) {
                criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceAgentOperation", "OPERATIONTYPE"), checkoperationType, 0));
            } else {
                // Both status criteria use comparison code 1 and are joined with and, so each row
                // must pass both checks.
                Criteria statusCrit = (new Criteria(new Column("Ptrx_ResourceAgentOperation", "OPERATIONSTATUS"), "DOWNLOADED", 1)).and(new Criteria(new Column("Ptrx_ResourceAgentOperation", "OPERATIONSTATUS"), "DOWNLOAD FAILED", 1));
                criteria = criteria.and(statusCrit);
            }
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceAgentOperation", criteria);
            Iterator itr = dObj.getRows("Ptrx_ResourceAgentOperation");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                Long resId = (Long) row.get("RESOURCEID");
                String operationType = (String) row.get("OPERATIONTYPE");
                String operationStatus = (String) row.get("OPERATIONSTATUS");
                // Operation fields are joined with the "#___#" separator
                String operationString = operationType + "#___#" + resId;
                // Type-specific fields are appended after type and resource id. Types with no case
                // here are sent as just those two fields.
                switch (operationType) {
                    case "FREEZEAGENT":
                        // Unboxing a null FREEZETIME throws. The outer catch then stops the loop
                        // and skips the final update, yet the strings added so far are still
                        // returned.
                        long freezeTime = (Long) row.get("FREEZETIME");
                        operationString += "#___#" + freezeTime;
                        break;
                    case "RELOADAGENTCONF":
                        String loginName = (String) row.get("LOGINNAME");
                        operationString += "#___#" + loginName;
                        break;
                    case "EXECUTELISTENER":
                        // The listener id is kept as a string for the ListenerUtil lookups and
                        // parsed back to a long for the pre-reset check.
                        String listenrId = row.get("LISTENERID").toString();
                        Long accountId = (Long) row.get("ACCOUNTID");
                        String accountName = PMPUtils.getAccountName(accountId);
                        String params = ListenerUtil.getListenerParameter(listenrId);
                        String precommand = ListenerUtil.getListenerPreComand(listenrId);
                        String fileName = ListenerUtil.getListenerName(listenrId);
                        String fileSize = ListenerUtil.getListenerFileSize(listenrId);
                        String resourceName = PersistenceHandler.getResourceName(resId);
                        loginName = (String) row.get("LOGINNAME");
                        String ipAddress = (String) row.get("IPADDRESS");
                        boolean isPreResetListener = ListenerUtil.isListenerExecutionOrderEnabled(Long.parseLong(listenrId), ListenerUtil.PRE_RESET_LISTENER);
                        // Field order for listeners after type and resource id: account id,
                        // account name, listener file name, listener id, pre-command, parameters,
                        // file size. A null value is concatenated as the text "null".
                        operationString += "#___#" + accountId + "#___#" + accountName + "#___#" + fileName + "#___#" + listenrId + "#___#" + precommand + "#___#" + params + "#___#" + fileSize;
                        // The post-reset "listener triggered" audit is written here, when the
                        // agent picks the job up. Pre-reset listeners get no audit entry at this
                        // point.
                        if (!isPreResetListener) {
                            String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.Listener_Name__fileName", new String[]{fileName});
                            PersistenceHandler.resourceAudit(resourceName, accountName, loginName, ipAddress, AuditConstants.postPasswordResetListenerTriggered, reason);
                        }
                        break;
                }
                toRet.add(operationString);
                // Marking the row PROCESSING makes a later initiateAgentOperation call that finds
                // this row return AGENT_PROCESSING instead of replacing it.
                row.set("OPERATIONSTATUS", "PROCESSING");
                dObj.updateRow(row);
            }
            // One update persists all status changes gathered in the loop.
            PersistenceHandler.update(dObj);
        } catch (Exception ex) {
            logger.log(Level.FINEST, ex.getMessage(), ex);
        }
        return toRet;
    }

    /**
     * Deletes every operation row of the resource, or only the rows of one account when accountId
     * is given. The ids are matched as the strings passed in. Failures are logged at SEVERE and
     * not reported to the caller.
     */
    public void removeResourceAgentOperation(String resourceId, String accountId, String agentName, String ipAddress, String operationType, String loginUser) {
        Criteria deleteCrit = null;
        try {
            deleteCrit = new Criteria(new Column("Ptrx_ResourceAgentOperation", "RESOURCEID"), resourceId, 0);
            if (accountId != null) {
                deleteCrit = deleteCrit.and(new Criteria(new Column("Ptrx_ResourceAgentOperation", "ACCOUNTID"), accountId, 0));
            }
            PersistenceHandler.delete(deleteCrit);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * Sends a listener file to the agent as the response body, with the listener parameters,
     * pre-command and target folder carried in headers. Returns true only when the whole stream
     * was copied. Copy errors are logged and give false, but an exception thrown while closing the
     * streams propagates to the caller.
     */
    public boolean uploadFileToRemoteMachine(HttpServletResponse response, String folderName, boolean isListener, String listenerId, String listenerName) throws Exception {
        boolean isSuccess = false;
        OutputStream out = null;
        File uploadFile = null;
        InputStream fileInputStream = null;
        try {
            if (isListener) {
                String params = ListenerUtil.getListenerParameter(listenerId);
                String preCommand = ListenerUtil.getListenerPreComand(listenerId);
                fileInputStream = PMPUtils.getListenerFile(Long.parseLong(listenerId));
                // The suffix check is case-sensitive. "reset.ps1" is sent as
                // application/octet-stream, while "RESET.EXE" is sent as text/plain.
                if (listenerName != null && (listenerName.endsWith(".exe") || listenerName.endsWith(".bin") || listenerName.endsWith(".ps1"))) {
                    response.setContentType("application/octet-stream");
                } else {
                    response.setContentType("text/plain");
                }
                response.setContentLength(fileInputStream.available());
                response.setHeader("Content-Disposition", "attachment; filename=\"" + listenerName + "\"");
                response.setHeader("Parameters", params);
                response.setHeader("Pre-Command", preCommand);
            }
            // Folder-Name is set for both listener and non-listener calls.
            response.setHeader("Folder-Name", folderName);
            out = response.getOutputStream();
            byte[] buffer = new byte[2048];
            int numBytesRead;
            // Copies in blocks of up to 2048 bytes until read stops returning a positive count.
            while ((numBytesRead = fileInputStream.read(buffer)) > 0) {
                out.write(buffer, 0, numBytesRead);
            }
            isSuccess = true;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            // The output stream is closed before the input stream. If closing the output throws,
            // the input stream is not closed.
            if (out != null) {
                out.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return isSuccess;
    }

    /**
     * Handles an agent's execution report given as JSON. It chooses an executed or failed audit
     * type, pre- or post-reset, then removes the resource's operation rows and writes the audit.
     * Malformed JSON or a non-numeric listener id throws before the try block and reaches the
     * caller.
     */
    public boolean updateListenerExecutionStatus(String resId, String listenerIdstr, boolean success, String agentName, String ipAddress, String requestType, String loginUser, String listenerExecutionDetailsJson) {
        boolean result = false;
        String accountId = null;
        JSONObject listenerExecutionDetailsJsonObject = new JSONObject(listenerExecutionDetailsJson);
        Long listenerId = Long.parseLong(listenerIdstr);
        boolean isPreResetListener = ListenerUtil.isListenerExecutionOrderEnabled(listenerId, ListenerUtil.PRE_RESET_LISTENER);
        String auditType = AuditConstants.postPasswordResetListenerExecutionFailed;
        if (isPreResetListener) {
            auditType = AuditConstants.prePasswordResetListenerExecutionFailed;
        }
        String listenerName = ListenerUtil.getListenerName(listenerId.toString());
        String auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.Listener_Name__fileName", new String[]{listenerName});
        // Accepts the report key in either case, and "Operation" wins when both are present.
        String key = "operation";
        if (listenerExecutionDetailsJsonObject.has("Operation")) {
            key = "Operation";
        }
        if (listenerExecutionDetailsJsonObject.has(key)) {
            JSONObject operationJson = listenerExecutionDetailsJsonObject.getJSONObject(key);
            // When a result object is present, its message must exist, or getJSONObject or get
            // throws before the audit. The reason is then set to the OperatedByLogs message.
            if (operationJson.has("result")) {
                auditReason = operationJson.getJSONObject("result").get("message").toString();
                auditReason = I18NUtil.getMsg("java.agentAudit.Reason.OperatedByLogs");
            }
            if (operationJson.has("details")) {
                // Without details, accountId stays null. The removal then covers every row of the
                // resource, and parsing the null account id throws inside the try, so the audit is
                // skipped and only an INFO log is written.
                accountId = operationJson.getJSONObject("details").get("accountId").toString();
            }
        }
        // On success both the audit type and the reason are replaced, and the reason becomes the
        // listener-name message followed by the OperatedBy text.
        if (success) {
            auditType = AuditConstants.postPasswordResetListenerExecuted;
            if (isPreResetListener) {
                auditType = AuditConstants.prePasswordResetListenerExecuted;
            }
            auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.Listener_Name__fileName", new String[]{listenerName});
            String auditReasonAgent = I18NUtil.getMsg("java.agentAudit.Reason.OperatedBy");
            auditReason = auditReason + auditReasonAgent;
        }
        // Removal runs first, so a failure while looking up names or writing the audit does not
        // restore the removed rows.
        try {
            AgentResourceOperationHandler.getInstance().removeResourceAgentOperation(resId, accountId, agentName, ipAddress, requestType, loginUser);
            String resourceName = PersistenceHandler.getResourceName(Long.parseLong(resId));
            String accountName = PMPUtils.getAccountName(Long.parseLong(accountId));
            PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, auditType, auditReason);
        } catch (Exception ex) {
            logger.log(Level.INFO, ex.getMessage());
            logger.log(Level.INFO, ex.getStackTrace().toString());
        }
        return result;
    }

    /**
     * Download counterpart of the execution report. Instead of deleting rows, it hands the
     * EXECUTELISTENER type, the new status (DOWNLOADED or DOWNLOAD FAILED), the account and the
     * resource to AgentUtil.setResourceJobStatus, then audits. The default reason is the NA
     * message, replaced by OperatedByLogs when a result is reported and by OperatedBy on success.
     */
    public boolean updateListenerDownloadStatus(String resId, String listenerIdstr, boolean success, String ipAddress, String loginUser, String listenerDownloadDetailsJson) {
        boolean result = false;
        String accountId = null;
        JSONObject listenerDownloadDetailsJsonObject = new JSONObject(listenerDownloadDetailsJson);
        String auditType = AuditConstants.postPasswordResetListenerDownloadFailed;
        String status = "DOWNLOAD FAILED";
        String auditReason = I18NUtil.getMsg("java.AddAccountAction.NA");
        Long listenerId = Long.parseLong(listenerIdstr);
        boolean isPreResetListener = ListenerUtil.isListenerExecutionOrderEnabled(listenerId, ListenerUtil.PRE_RESET_LISTENER);
        if (isPreResetListener) {
            auditType = AuditConstants.prePasswordResetListenerDownloadFailed;
        }
        String key = "operation";
        if (listenerDownloadDetailsJsonObject.has("Operation")) {
            key = "Operation";
        }
        // The key choice and the details/accountId rules match updateListenerExecutionStatus,
        // including a null accountId when details are absent.
        if (listenerDownloadDetailsJsonObject.has(key)) {
            JSONObject operationJson = listenerDownloadDetailsJsonObject.getJSONObject(key);
            if (operationJson.has("result")) {
                auditReason = operationJson.getJSONObject("result").get("message").toString();
                auditReason = I18NUtil.getMsg("java.agentAudit.Reason.OperatedByLogs");
            }
            if (operationJson.has("details")) {
                accountId = operationJson.getJSONObject("details").get("accountId").toString();
            }
        }
        if (success) {
            auditType = AuditConstants.postPasswordResetListenerDownloaded;
            if (isPreResetListener) {
                auditType = AuditConstants.prePasswordResetListenerDownloaded;
            }
            status = "DOWNLOADED";
            auditReason = I18NUtil.getMsg("java.agentAudit.Reason.OperatedBy");
        }
        try {
            AgentUtil.getInstance().setResourceJobStatus("EXECUTELISTENER", status, accountId, resId);
            String resourceName = PersistenceHandler.getResourceName(Long.parseLong(resId));
            String accountName = PMPUtils.getAccountName(Long.parseLong(accountId));
            PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, auditType, auditReason);
        } catch (Exception ex) {
            logger.log(Level.INFO, ex.getMessage());
            logger.log(Level.INFO, ex.getStackTrace().toString());
        }
        return result;
    }

    /**
     * Download report keyed by operation id. It updates only that row's status and audits with the
     * OperatedByLogs reason unless the report succeeded. Exceptions from the listener, resource,
     * account or audit lookups propagate to the caller. The returned value is the result of the
     * status update.
     */
    public static boolean updateListenerDownloadStatus(Long operationId, Long resourceId, Long accountId, Long listenerId, boolean isSuccess, String loginUser, String ipAddress) throws Exception {
        boolean result = false;
        String auditType = AuditConstants.postPasswordResetListenerDownloadFailed;
        String status = "DOWNLOAD FAILED";
        String auditReason = I18NUtil.getMsg("java.agentAudit.Reason.OperatedByLogs");
        boolean isPreResetListener = ListenerUtil.isListenerExecutionOrderEnabled(listenerId, ListenerUtil.PRE_RESET_LISTENER);
        if (isPreResetListener) {
            auditType = AuditConstants.prePasswordResetListenerDownloadFailed;
        }
        if (isSuccess) {
            auditType = AuditConstants.postPasswordResetListenerDownloaded;
            if (isPreResetListener) {
                auditType = AuditConstants.prePasswordResetListenerDownloaded;
            }
            status = "DOWNLOADED";
        }
        // The status is written before the audit, so an audit failure leaves the new status in
        // place.
        result = setResourceJobStatus(operationId, status);
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        String accountName = PMPUtils.getAccountName(accountId);
        PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, auditType, auditReason);
        return result;
    }

    /**
     * Execution report keyed by operation id. It deletes that single row and then audits. The
     * result is set by the delete, before the audit runs, so it stays true even if the audit then
     * fails and is logged.
     */
    public static boolean updateListenerExecutionStatus(Long operationId, Long resourceId, Long accountId, Long listenerId, boolean isSuccess, String loginUser, String ipAddress) {
        boolean result = false;
        boolean isPreResetListener = ListenerUtil.isListenerExecutionOrderEnabled(listenerId, ListenerUtil.PRE_RESET_LISTENER);
        String auditType = AuditConstants.postPasswordResetListenerExecutionFailed;
        if (isPreResetListener) {
            auditType = AuditConstants.prePasswordResetListenerExecutionFailed;
        }
        String listenerName = ListenerUtil.getListenerName(listenerId.toString());
        String auditReason;
        auditReason = auditReason = I18NUtil.getMsg("java.agentAudit.Reason.OperatedByLogs");
        // Success switches to the executed audit type and to the listener-name reason followed by
        // the OperatedBy text. Failure keeps the OperatedByLogs reason.
        if (isSuccess) {
            auditType = AuditConstants.postPasswordResetListenerExecuted;
            if (isPreResetListener) {
                auditType = AuditConstants.prePasswordResetListenerExecuted;
            }
            auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.Listener_Name__fileName", new String[]{listenerName});
            String auditReasonAgent = I18NUtil.getMsg("java.agentAudit.Reason.OperatedBy");
            auditReason = auditReason + auditReasonAgent;
        }
        try {
            result = removeResourceAgentOperation(operationId);
            String resourceName = PersistenceHandler.getResourceName(resourceId);
            String accountName = PMPUtils.getAccountName(accountId);
            PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, auditType, auditReason);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex.getStackTrace());
        }
        return result;
    }

    /**
     * Loads every row with the given OPERATION_ID, sets its status, and writes the DataObject back
     * in one update. Returns true once the fetch and update finish without an exception, and false
     * after logging one.
     */
    public static boolean setResourceJobStatus(Long operationId, String status) {
        boolean result = false;
        DataObject dobj = null;
        Criteria criteriaJob = null;
        criteriaJob = new Criteria(new Column("Ptrx_ResourceAgentOperation", "OPERATION_ID"), operationId, 0);
        try {
            dobj = PersistenceHandler.getObjects("Ptrx_ResourceAgentOperation", criteriaJob);
            if (dobj != null && dobj.containsTable("Ptrx_ResourceAgentOperation")) {
                Iterator itr = dobj.getRows("Ptrx_ResourceAgentOperation");
                while (itr.hasNext()) {
                    Row row = (Row) itr.next();
                    row.set("OPERATIONSTATUS", status);
                    dobj.updateRow(row);
                }
            }
            PersistenceHandler.update(dobj);
            result = true;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Deletes the rows matching the operation id. The returned true only means the delete call did
     * not throw; it does not tell how many rows were removed.
     */
    public static boolean removeResourceAgentOperation(Long operationId) {
        boolean result = false;
        Criteria deleteCrit = null;
        try {
            deleteCrit = new Criteria(new Column("Ptrx_ResourceAgentOperation", "OPERATION_ID"), operationId, 0);
            PersistenceHandler.delete(deleteCrit);
            result = true;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return result;
    }
}
