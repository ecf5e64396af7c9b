/*
 * Pushes live updates to one browser page over DWR. Each instance is bound to an audit id and a
 * ScriptSession and subscribes to change messages on DataModelTopic for the join-info, SSH-message
 * and recorded-session tables. It also registers its audit id in static maps shared by all
 * instances. onMessage turns each notification whose first row carries the same AUDITID into a
 * DWRChat call for presence, new messages or session termination.
 */
package com.adventnet.passtrix.dwr;

import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.utils.ChatUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.directwebremoting.ScriptSession;
import org.json.JSONObject;

public class DBListener implements MessageListener {

    private static Logger log = Logger.getLogger(DBListener.class.getName());
    private static DBListener listener = null;
    /**
     * Shared by all listeners and keyed by each listener's Object.toString, which DBListener does
     * not override, so onMessage finds the id that initialize stored for the same instance.
     */
    private static HashMap<String, Long> auditIdMap = new HashMap();
    /**
     * Maps an audit id to its ScriptSession, so a later listener with the same audit id overwrites
     * the earlier entry.
     */
    private static HashMap<Long, ScriptSession> sessionIdMap = new HashMap();
    private String scriptSessionId = null;
    private Long auditId = null;
    private ScriptSession scriptSession = null;
    private Collection sessiondb = null;

    /**
     * this methord return the scriptsession
     *
     * @return returns the scriptsession object
     */
    public ScriptSession getScriptSession() {
        return scriptSession;
    }

    /**
     * this methord return the sessionId
     *
     * @return returns sessionId Long
     */
    public Long getAuditId() {
        return auditId;
    }

    /**
     * this is a constructor of the dblistener
     *
     * @param scrptSessId acts as a unique session id DWR creates in web browser
     * persisted for the life of web page after which it gets invalidated
     * @param scrptSess scriptsession object corresponding to the scriptSessId
     * @param adtId id of the current session which is used to filter only
     * @param sessions sessions dbcollection of the current user required for
     * the context
     */
    public DBListener(String scrptSessId, ScriptSession scrptSess, String adtId, Collection sessions) {
        scriptSession = scrptSess;
        scriptSessionId = scrptSessId;
        sessiondb = sessions;
        // Long.valueOf throws on a null or non-numeric adtId, and that exception escapes the
        // constructor. Failures inside initialize, by contrast, are only logged.
        auditId = Long.valueOf(adtId);
        try {
            initialize(scrptSessId);
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
        }
    }

    /**
     * this method subscribes for the datamodel object in persistence for
     * changes
     *
     * @throws Exception if returns out of the method then no need of worry
     */
    public void initialize(String ssId) throws Exception {

        log.log(Level.INFO, "INIT MESSAGE LISTNER CALLED");
        // The table filter limits notifications to the three tables onMessage handles. The
        // recorded-session table name comes from MSPUtil here and is looked up again for every
        // message.
        DataObjectFilter filter = new DataObjectFilter();
        List tableList = new ArrayList();
        String recordedSessionTable = MSPUtil.getRecordedSessionTableName();
        tableList.add("Ptrx_JoinSessionInfo");
        tableList.add("Ptrx_SshMessage");
        tableList.add(recordedSessionTable);
        filter.setTableList(tableList);
        Messenger.subscribe("DataModelTopic", this, true, filter);
        auditIdMap.put(this.toString(), this.getAuditId());
        sessionIdMap.put(this.getAuditId(), this.getScriptSession());
    }

    /**
     * this methord gets triggered when the message is added in persistence to
     * one of the above subscribed table list
     *
     * @param message message that is added to persistence
     */
    public void onMessage(Object message) {
        try {
            log.log(Level.FINE, "ONMESSAGECALLED");
            OperationInfo info = (OperationInfo) message;
            DataObject dobj = info.getDataObject();
            log.log(Level.FINE, "DataModel notification received: {0}", dobj);
            // The id comes from the shared map rather than the auditId field, but both hold the
            // value set in the constructor.
            Long au = auditIdMap.get(this.toString());
            String recTable = MSPUtil.getRecordedSessionTableName();
            if (dobj == null) {
                log.info("DataObject is null. returning.");
                return;
            }
            // The three tables are checked independently, so one data object that touches several
            // of them can trigger more than one client update.
            if (dobj.containsTable("Ptrx_JoinSessionInfo")) {
                String jsinfo = "Ptrx_JoinSessionInfo";
                // Only the first row is inspected, so later rows in the same data object are never
                // matched against the audit id.
                Row rw = dobj.getFirstRow(jsinfo);
                Long id = (Long) rw.get("AUDITID");
                if (id.compareTo(au) == 0) {
                    ScriptSession ss = this.getScriptSession();
                    JSONObject jsonObj1 = ChatUtils.sshSessionJoinedName(dobj, au);
                    boolean isUserAvail = ChatUtils.isSessionJoined(au);
                    Properties treeProps = new Properties();
                    treeProps.put("json", jsonObj1.toString());
                    treeProps.put("availability", isUserAvail);
                    DWRChat.clientOnlineUpdate(ss, treeProps);
                }
            }
            if (dobj.containsTable("Ptrx_SshMessage")) {
                String sshmsg = "Ptrx_SshMessage";
                Row rw = dobj.getFirstRow(sshmsg);
                Long id = (Long) rw.get("AUDITID");
                if (id.compareTo(au) == 0) {
                    ScriptSession ss = this.getScriptSession();
                    JSONObject jsonObj2 = ChatUtils.sshMsgDisplay(au,true);
                    Properties treeProps = new Properties();
                    treeProps.put("json", jsonObj2.toString());
                    DWRChat.clientUpdate(ss, treeProps);
                }
            }
            if (dobj.containsTable(recTable)) {
                Row rw = dobj.getFirstRow(recTable);
                Long id = (Long) rw.get("AUDITID");
                boolean isAlive = (Boolean) rw.get("ISALIVE");
                // Termination is pushed only for a row that reports ISALIVE false and belongs to
                // this audit id; rows for live sessions are ignored.
                if (!isAlive) {
                    if (id.compareTo(au) == 0) {
                        ScriptSession ss = this.getScriptSession();
                        Properties treeProps = new Properties();
                        DWRChat.clientTerminateSession(ss, treeProps);
                    }
                }
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
}
