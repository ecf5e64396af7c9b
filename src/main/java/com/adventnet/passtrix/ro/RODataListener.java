/*
 * Reads the rows a persistence operation added and turns them into follow-up work. New user or
 * resource audit rows, taken from the main audit table or, with MSP on, from the first
 * organization audit table that has any, become notifications, syslog messages and SNMP traps,
 * each run one second later on a shared scheduler. New PKI audit rows go to the keys-audit
 * notifier, new recorded-session rows get an RO-to-primary audit id mapping through addROAuditID,
 * and added RO recorded-session rows are copied onto the matching primary rows and then deleted.
 * These sections run in that order inside one try block, so an exception in one skips the later
 * ones for that message.
 */
package com.adventnet.passtrix.ro;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.pmp.PMPKeysAudit;
import com.calvodex.pki.util.PKIClientUtil;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RODataListener implements MessageListener
{
    private static Logger log = Logger.getLogger(RODataListener.class.getName());
    /**
     * Static and package-private, so one pool of 10 threads runs the delayed delivery tasks for
     * every instance and every message; a slow notifier can therefore delay deliveries queued by
     * other messages.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

    public RODataListener(){
        log.info("RODataListener instance created");
    }

    /**
     * The argument must be an OperationInfo; any other type fails the cast inside the try, is
     * logged by the outer catch, and nothing is processed.
     */
    public void onMessage(final Object arg)
    {
        log.finest("Inside onMessage method...");
        // These are read on the listener's thread before any task is scheduled, because the tasks
        // run on pool threads and set them again there from these captured values.
        String isMSPUser = PMPThreadLocal.getIsMSPUser();
        String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
        try{
            OrganizationUtil orgUtil = OrganizationUtil.getInstance();
            OperationInfo info = (OperationInfo) arg;
            String auditTableName = "Ptrx_UserAudit";
            // The main table is checked first; the organization tables are searched only when it
            // yields no added rows.
            Iterator<Row> rowIterator = info.getDataObject().getAddedRows(auditTableName);
            String userAuditOrgId = null;
            // With MSP enabled, look for the rows in the per-organization audit tables
            if (!rowIterator.hasNext()) {
                if (MSPUtil.isMSPEnabled) {
                    HashMap<Long, Properties> orgDetails = orgUtil.getOrganizationDetails();
                    for (Long orgID : orgDetails.keySet()) {
                        // Organization 1 is skipped; the Long is unboxed here, so this compares
                        // values, not references.
                        if (orgID != 1L) {
                            auditTableName = "Ptrx_OrgUserAudit_" + orgID;
                            // Only the first organization table with added rows is read; the loop
                            // stops there, and userAuditOrgId records which organization that was.
                            rowIterator = info.getDataObject().getAddedRows(auditTableName);
                            if (rowIterator.hasNext()) {
                                userAuditOrgId = orgID.toString();
                                break;
                            }
                        }
                    }
                }
            }
            // Stays null when the rows came from Ptrx_UserAudit or MSP is off, and is then passed
            // as null to setOrganization in the tasks.
            final String organizationId = userAuditOrgId;
            while (rowIterator.hasNext())
            {
                Row auditRow = (Row) rowIterator.next();
                Long auditId = (Long) auditRow.get("AUDITID");
                String resourceName = auditRow.getString("RESOURCENAME");
                final String  accName = auditRow.getString("USERNAME");
                final String operatedUser = auditRow.getString("OPERATEDBY");
                Long operationId = auditRow.getLong("OPERATIONTYPE");
                // The map is fetched again for each row; an operation id missing from it leaves
                // operationType null, and that null is passed to the status checks and senders.
                HashMap<Long,String> operationTypes = (HashMap)AuditUtils.getAuditOperationTypes();
                String operationType = operationTypes.get(operationId);
                final String operatedIp = auditRow.getString("IPADDRESS");

                String reason = auditRow.getString("REASON");
                String name = auditRow.getString("NAME");

                // Always null here, so resource syslog messages never carry an auto-logon session
                // id.
                final String autoLogonSessionId = null;
                // The audit row's NAME column, passed as the shared user name in resource syslog
                // messages.
                final String sharedUserName = name;

                // The timestamp sent out is the time this listener handled the row, not a time
                // read from the audit row.
                final Long cTime = System.currentTimeMillis();
                // A row with a real resource name, for example "web01", is treated as a resource
                // audit; a null name or the literal "N/A" sends it down the user audit branch.
                if ((resourceName != null) && (!"N/A".equals(resourceName)))
                {
                    log.info("Inside ResourceAudit check...");
                    final String finalResourceName = resourceName;
                    // The three per-channel flags are checked for this operation type under the
                    // "ResourceAudit" category; each channel is sent only if its own flag and its
                    // global or configured check both pass.
                    final boolean isNotifyAllowed = AuditUtils.getAuditStatus(operationType,"ResourceAudit",true);
                    final boolean isSyslogAllowed = AuditUtils.getAuditStatus(operationType,"ResourceAudit","SYSLOG");
                    final boolean isSnmpTrapAllowed = AuditUtils.getAuditStatus(operationType,"ResourceAudit","SNMPTRAP");
                    final String isNotifyGloballyAllowed = AuditUtils.getAuditNotify("ResourceAudit");
                    // Notifications also need the global "ResourceAudit" notify setting to be
                    // exactly the string "true"; null or any other value turns them off for every
                    // operation.
                    if ((isNotifyGloballyAllowed != null) && ("true".equals(isNotifyGloballyAllowed)) && isNotifyAllowed)
                    {
                        final String actionReason = reason;
                        // Each delivery is queued with a one-second delay rather than run inline,
                        // so onMessage returns before any notification, syslog or trap is sent.
                        SCHEDULER.schedule(() -> {
                            try{
                                // Organization context is set on the pool thread only under MSP,
                                // so the sender works against the captured organization and the
                                // original caller's MSP user and admin flags.
                                if (MSPUtil.isMSPEnabled) {
                                    PMPThreadLocal.setIsClientCall("true");
                                    PMPThreadLocal.setSkipOrganizationFilter("false");
                                    PMPThreadLocal.setOrganization(organizationId);
                                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                }
                                AuditUtils.resourceAuditNotify(finalResourceName,accName,operatedUser,new Timestamp(cTime).toString(),operatedIp,operationType,actionReason);
                            } catch(Exception ex1){
                                log.log(Level.SEVERE,ex1.getMessage(),ex1);
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                    if (EventLoggingUtils.isSyslogConfigured() && isSyslogAllowed)
                    {
                        final String actionReason = reason;
                        SCHEDULER.schedule(() -> {
                            try{
                                if (MSPUtil.isMSPEnabled) {
                                    PMPThreadLocal.setIsClientCall("true");
                                    PMPThreadLocal.setSkipOrganizationFilter("false");
                                    PMPThreadLocal.setOrganization(organizationId);
                                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                }
                                // The localized "NA" message fills one of the sender's fields,
                                // sharedUserName comes from NAME, and auditId is included so the
                                // message can be tied to the audit row.
                                EventLoggingUtils.sendSyslogMessage(operationType,operatedUser,new Timestamp(cTime).toString(),operatedIp,finalResourceName,accName,actionReason, I18NUserUtil.getMsg("java.AddAccountAction.NA"),"ResourceAudit",sharedUserName,auditId,autoLogonSessionId);
                            } catch(Exception ex1){
                                log.log(Level.SEVERE,ex1.getMessage(),ex1);
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                    if (EventLoggingUtils.isSNMPTrapConfigured() && isSnmpTrapAllowed)
                    {
                        final String actionReason = reason;
                        SCHEDULER.schedule(() -> {
                            try{
                                if (MSPUtil.isMSPEnabled) {
                                    PMPThreadLocal.setIsClientCall("true");
                                    PMPThreadLocal.setSkipOrganizationFilter("false");
                                    PMPThreadLocal.setOrganization(organizationId);
                                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                }
                                // Unlike the syslog call, this passes the literal "NA" instead of
                                // the localized message.
                                EventLoggingUtils.sendSnmpTrap(operationType,operatedUser,new Timestamp(cTime).toString(),operatedIp,finalResourceName,accName,actionReason,"NA","ResourceAudit");
                            } catch(Exception ex1){
                                log.log(Level.SEVERE,ex1.getMessage(),ex1);
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                }
                else
                {
                    log.info("Inside UserAudit check...");
                    // Same checks as the resource branch, but read under the "UserAudit" category.
                    final boolean isNotifyAllowed = AuditUtils.getAuditStatus(operationType,"UserAudit",true);
                    final boolean isSyslogAllowed = AuditUtils.getAuditStatus(operationType,"UserAudit","SYSLOG");
                    final boolean isSnmpTrapAllowed = AuditUtils.getAuditStatus(operationType,"UserAudit","SNMPTRAP");
                    final String isNotifyGloballyAllowed = AuditUtils.getAuditNotify("UserAudit");
                    if ((isNotifyGloballyAllowed != null) && ("true".equals(isNotifyGloballyAllowed)) && isNotifyAllowed )
                    {
                        final String actionReason = reason;
                        SCHEDULER.schedule(() -> {
                            try{
                                if (MSPUtil.isMSPEnabled) {
                                    PMPThreadLocal.setIsClientCall("true");
                                    PMPThreadLocal.setSkipOrganizationFilter("false");
                                    PMPThreadLocal.setOrganization(organizationId);
                                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                }
                                // User audit notifications take the NAME column in place of a
                                // resource and account pair.
                                AuditUtils.userAuditNotify(name,operatedUser,new Timestamp(cTime).toString(),operatedIp,operationType,actionReason);
                            } catch(Exception ex1){
                                log.log(Level.SEVERE,ex1.getMessage(),ex1);
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                    if (EventLoggingUtils.isSyslogConfigured() && isSyslogAllowed )
                    {
                        final String actionReason = reason;
                        SCHEDULER.schedule(() -> {
                            try{
                                if (MSPUtil.isMSPEnabled) {
                                    PMPThreadLocal.setIsClientCall("true");
                                    PMPThreadLocal.setSkipOrganizationFilter("false");
                                    PMPThreadLocal.setOrganization(organizationId);
                                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                }
                                // Resource and account fields are both filled with the localized
                                // "NA", NAME is passed where the resource branch passes the
                                // reason, and the session id is null.
                                EventLoggingUtils.sendSyslogMessage(operationType,operatedUser,new Timestamp(cTime).toString(),operatedIp,I18NUserUtil.getMsg("java.AddAccountAction.NA"),I18NUserUtil.getMsg("java.AddAccountAction.NA"),actionReason,name,"UserAudit",auditId,null);
                            } catch(Exception ex1){
                                log.log(Level.SEVERE,ex1.getMessage(),ex1);
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                    if (EventLoggingUtils.isSNMPTrapConfigured() && isSnmpTrapAllowed )
                    {
                        final String actionReason = reason;
                        SCHEDULER.schedule(() -> {
                            try{
                                if (MSPUtil.isMSPEnabled) {
                                    PMPThreadLocal.setIsClientCall("true");
                                    PMPThreadLocal.setSkipOrganizationFilter("false");
                                    PMPThreadLocal.setOrganization(organizationId);
                                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                }
                                EventLoggingUtils.sendSnmpTrap(operationType,operatedUser,new Timestamp(cTime).toString(),operatedIp,I18NUserUtil.getMsg("java.AddAccountAction.NA"),I18NUserUtil.getMsg("java.AddAccountAction.NA"),actionReason,name,"UserAudit");
                            } catch(Exception ex1){
                                log.log(Level.SEVERE,ex1.getMessage(),ex1);
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                }
            }

            // PKI audit rows are read from one fixed table, with no organization lookup.
            Iterator<Row> pkiRowIter = info.getDataObject().getAddedRows("PKIAudit");
            while (pkiRowIter.hasNext()) {
                Row pkiAuditRow = pkiRowIter.next();
                String operationType = pkiAuditRow.getString("OPERATIONTYPE");
                Long operationTypeId = pkiAuditRow.getLong("OPERATION_ID");
                String userName = pkiAuditRow.getString("USERNAME");
                String desc = pkiAuditRow.getString("REASON");
                Long time = pkiAuditRow.getLong("OPERATIONAUDITTIME");
                // A row is sent only when its operation id is in neither the skip list nor the
                // group-notify list.
                if (!(PKIOperations.getSkipAuditNotifyList().contains(operationTypeId)) && !(PKIOperations.auditoperationsGroupNotifyList().contains(operationTypeId))) {
                    // The KMP flag picks which notifier method handles the row; both get the same
                    // arguments.
                    if (!PKIClientUtil.isKMP) {
                        PMPKeysAudit.getInstance().notifyKeysAudit(userName,time,operationType,operationTypeId,desc,false,null,0L);
                    } else {
                        PMPKeysAudit.getInstance().notifyKeysAuditKMP(userName,time,operationType,operationTypeId,desc,false,null,0L);
                    }
                }
            }
            
            String recordedSessionTableName = "Ptrx_RecordedSessionInfo";
            Iterator<Row> iterator = info.getDataObject().getAddedRows(recordedSessionTableName);
            // Same lookup as for the audit rows: main table first, then the first organization
            // table that has added rows.
            if (!iterator.hasNext()) {
                if (MSPUtil.isMSPEnabled) {
                    HashMap<Long, Properties> orgDetails = orgUtil.getOrganizationDetails();
                    for (Long orgID : orgDetails.keySet()) {
                        if (orgID != 1L) {
                            recordedSessionTableName = "Ptrx_OrgRecordedSessionInfo_" + orgID;
                            iterator = info.getDataObject().getAddedRows(recordedSessionTableName);
                            if (iterator.hasNext()) {
                                break;
                            }
                        }
                    }
                }
            }
            while (iterator.hasNext()) {
                Row recordedRow = iterator.next();
                Long auditId = recordedRow.getLong("AUDITID");
               // Each newly recorded session gets a mapping row linking it to the RO audit id, if
               // one exists.
               addROAuditID(auditId);
            }
            
            // Copy RO session details into the primary recorded session rows, then drop the RO rows
            Iterator<Row> roRecordedSesItr = info.getDataObject().getAddedRows("Ptrx_RORecordedSessionInfo");
            // Every RO row's id is collected, even when no primary row is found for it, so all of
            // them are deleted below.
            List<Long> auditIds = new ArrayList<>();
            while (roRecordedSesItr.hasNext()) {
                Row roRecordedRow = roRecordedSesItr.next();
                Long auditId = roRecordedRow.getLong("AUDITID");
                auditIds.add(auditId);
                String recordSessionTableName = "Ptrx_RecordedSessionInfo";
                Criteria criteria = new Criteria(new Column(recordSessionTableName, "AUDITID"), (Object) auditId, 0);
                DataObject dataObject = PersistenceHandler.getObjects(recordSessionTableName, criteria);
                // The main table is searched first; organization tables are tried only if it holds
                // no row with this audit id.
                if (dataObject.getRow(recordSessionTableName) == null) {
                    if (MSPUtil.isMSPEnabled) {
                        HashMap<Long, Properties> orgDetails = orgUtil.getOrganizationDetails();
                        for (Long orgID : orgDetails.keySet()) {
                            if (orgID != 1L) {
                                recordSessionTableName = "Ptrx_OrgRecordedSessionInfo_" + orgID;
                                criteria = new Criteria(new Column(recordSessionTableName, "AUDITID"), (Object) auditId, 0);
                                dataObject = PersistenceHandler.getObjects(recordSessionTableName, criteria);
                                // The loop stops at the first organization table that returned the
                                // row; if none did, dataObject keeps the last empty lookup and the
                                // check below skips this RO row.
                                if (dataObject.containsTable(recordSessionTableName)) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (dataObject.containsTable(recordSessionTableName)) {
                    Row recordedRow = dataObject.getRow(recordSessionTableName);
                    // These six columns are copied from the RO row onto the primary row; the
                    // primary row's other columns keep their values.
                    recordedRow.set("ISALIVE", roRecordedRow.getBoolean("ISALIVE"));
                    recordedRow.set("DNSNAME", roRecordedRow.get("DNSNAME"));
                    recordedRow.set("FILENAME", roRecordedRow.get("FILENAME"));
                    recordedRow.set("CONTENT", roRecordedRow.get("CONTENT"));
                    recordedRow.set("LENGTH", roRecordedRow.getLong("LENGTH"));
                    recordedRow.set("ISBACKEDUP", roRecordedRow.getBoolean("ISBACKEDUP"));
                    dataObject.updateRow(recordedRow);
                    // Each matched row is written on its own, so a failure part way leaves earlier
                    // rows updated and skips the delete below.
                    PersistenceHandler.update(dataObject);
                    log.log(Level.FINEST, "updated the recorded session info table for auditId {0}", auditId);
                }
            }
            // Skipped when no RO rows were added, so no delete runs with an empty id list.
            if (auditIds.size() > 0) {
                // One delete built from every collected id removes all the RO rows handled above
                // in a single call.
                Criteria deleteCriteria = new Criteria(new Column("Ptrx_RORecordedSessionInfo", "AUDITID"), (Object) auditIds.toArray(new Long[0]), 8);
                PersistenceHandler.delete(deleteCriteria);
                log.log(Level.FINEST, "deleted the rorecordedsessioninfo table for auditId {0}", auditIds);
            }
        }
        catch(Exception ex){
            // Catches failures from every section above, so a bad row or lookup stops the rest of
            // this message but the listener keeps receiving later ones.
            log.log(Level.SEVERE,"Exception while sending audit notification, SNMP and SYSLOG messages",ex);
        }
    }

    /**
     * Builds a recording file path from the folder list PMPUtils returns for this type, DNS name,
     * time and location, then a name made from the session time, audit id and type.
     */
    public static String constructFileName(String auditId, String type, String dnsName, Long time, boolean isSecondaryLocation) throws Exception
    {
        String[] foldersInPath = PMPUtils.getFoldersAsStringArray(type, dnsName, time, isSecondaryLocation);
        // Hours and minutes in 24-hour form in the JVM's default time zone, with no date;
        // DateFormat accepts the Long as epoch milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
        String userSessionTime = dateFormat.format(time);
        String constructedFolderPath = "";
        for(String tempFolder :foldersInPath)
        {
            // Each folder is followed by the platform separator, so the path ends in a separator
            // before the file name is appended.
            constructedFolderPath += tempFolder+ File.separator;
        }
        // Example: folders "rec" and "day1", auditId "42", type "RDP" and a time of 14:05 give
        // rec/day1/UT-1405_AID-42.rdpv on a system that uses "/".
        return constructedFolderPath +"UT-"+userSessionTime+"_AID-"+auditId+"."+type.toLowerCase()+"v";
    }

    /**
     * Finds the RO template row whose GENVALUE matches the primary audit id and stores a mapping
     * from its TEMPLATE value to that id, unless a mapping for the id already exists.
     */
    public static void addROAuditID (Long auditId) throws Exception {
        log.log(Level.FINEST," Inside addROAuditID method... ");
        SelectQuery tempQuery = new SelectQueryImpl(new Table("ROTemplateVsData"));
        tempQuery.addSelectColumn(new Column("ROTemplateVsData", "*"));
        Criteria tempCriteria = new Criteria(new Column("ROTemplateVsData", "GENVALUE"), (Object) auditId, 0);
        tempQuery.setCriteria(tempCriteria);
        // Reads through PersistenceHandler.persistence directly rather than the getObjects helper
        // used in onMessage.
        DataObject tempDataObject = PersistenceHandler.persistence.get(tempQuery);
        Row tempRow = tempDataObject.getRow("ROTemplateVsData");
        // With no template row for this audit id, nothing is looked up or written.
        if (tempRow != null) {
            // TEMPLATE holds the RO audit id as a string and is stored in ROAUDITID as that
            // string.
            String roAuditId = (String) tempRow.getString("TEMPLATE");
            String auditTable = "Ptrx_ROvsPrimaryAuditID_Mapping";
            SelectQuery auditMapQuery = new SelectQueryImpl(new Table(auditTable));
            auditMapQuery.addSelectColumn(new Column(auditTable, "*"));
            Criteria criteria = new Criteria(new Column(auditTable, "PRIMARYAUDITID"), (Object) auditId, 0);
            auditMapQuery.setCriteria(criteria);
            DataObject dataObject = PersistenceHandler.persistence.get(auditMapQuery);
            Row row = dataObject.getRow(auditTable);
            // A mapping is added only if none exists for this primary id; an existing row keeps
            // its old ROAUDITID.
            if (row == null) {
                row = new Row("Ptrx_ROvsPrimaryAuditID_Mapping");
                row.set("ROAUDITID", (Object) roAuditId);
                row.set("PRIMARYAUDITID", (Object) auditId);
                dataObject.addRow(row);
            }
            // Runs even when a mapping already existed, in which case the data object holds no
            // changes.
            PersistenceHandler.update(dataObject);
        }
    }

}
