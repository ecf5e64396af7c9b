/*
 * Manages discovery profiles (Ptrx_DiscoveryProfiles plus the Ptrx_SNMPDiscovery and
 * Ptrx_VmwareDiscovery detail rows) and discovery tasks, whose state is spread over
 * Ptrx_DiscoveryTaskStatus, Ptrx_DiscoveryTaskMapper, Ptrx_ResourceDiscoveryStatus and
 * Ptrx_DiscoveryProfileMapper. It also imports discovered hosts as resources, enumerates user
 * accounts on resources by sync type, and mails HTML reports of both. Tasks enter the run queue
 * through addDiscoveryDetails or continueDiscoveryTasks, which write the status rows and then add
 * a DiscoveryTaskDetails to DiscoveryService.waitingQueue. stopDiscoveryTasks either removes a
 * task from that queue or cancels its futures in DiscoveryService.executingTasks. TASKSTATUS and
 * DISCOVERYSTATUS are compared as bare integers in many methods, so a status value changed in one
 * place must be changed in all of them. Besides the logger, the only static state is the
 * allowDiscoveryInClientOrg flag, which tasksToDoOnServerStart refreshes at startup.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PurePersistenceLiteHandler;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.iam.xss.IAMEncoder;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.Future;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.protocol.ip.internal.IpUtil;
import javax.servlet.http.HttpServletRequest;
import java.text.SimpleDateFormat;
import bsh.Interpreter;
import bsh.TargetError;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.StringTokenizer;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.RemotePasswordSync;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.remote.esxi.ESXiPasswordReset;
import com.adventnet.passtrix.remote.mssql.MSSQLPasswordReset;
import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.remote.oracle.OraclePasswordReset;
import com.adventnet.passtrix.remote.pgsql.PostgreSQLPasswordReset;
import com.adventnet.passtrix.remote.sybase.SyBasePasswordReset;
import java.util.HashMap;
import java.util.Properties;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.utils.BulkPasswordChangeDetails;
import com.adventnet.passtrix.utils.BulkPasswordChangeUtil;
import java.util.Calendar;
import java.util.Date;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import java.util.concurrent.TimeUnit;

/**
 * Helpers that add, edit, delete and look up discovery profiles and their SNMP and VMware
 * settings, and build JSON listings of profiles.
 */
public class DiscoveryUtils {

    /**
     * Class-wide logger. The static block at the end of the class assigns the same logger to it
     * again.
     */
    private static Logger log = Logger.getLogger(DiscoveryUtils.class.getName());
    /**
     * Written only by disableDiscoveryInClientOrg and read through isDiscoveryInClientOrgAllowed.
     * It stays false until that method runs, and also when the setting is missing or cannot be
     * read.
     */
    private static boolean allowDiscoveryInClientOrg = false;
    
    
/**
     * Add a discovery profile 
     *
     * @param  profile
     * @param  profileDesc
     * @param  profileType
     * @return Boolean
     */

    public static boolean addDiscoveryProfile(String profile, String profileDesc, Long profileType) {
    try {
        // The empty DataObject is only filled and saved after every check below passes, so a
        // rejected call writes nothing.
        DataObject d = PersistenceHandler.getNewDO();
        // Rejects a null or empty name and any type outside 1 to 4. profileType is unboxed here,
        // so a null type throws, is caught below and gives false. A name of only spaces passes
        // this check.
        if (profile == null || profile.equals("") || ( profileType < 1L ||  profileType > 4L )) {
            return false;
        }
        // Uniqueness is per (name, type): the same name may exist under another type.
        // getDiscoveryId trims before it looks the name up, but the row below stores the name
        // untrimmed. So " web " is checked against "web" yet saved with its spaces.
        if (getDiscoveryId(profile, profileType) != 0L) {
            return false;
        }
        final Row r = new Row("Ptrx_DiscoveryProfiles");
        r.set("NAME", (Object)profile);
        if (profileDesc != null) {
            r.set("DESCRIPTION", (Object)profileDesc.trim());
        }
        // PROFILETYPE is written as the text of the number, e.g. "2". The lookups in this class
        // filter the same column with a numeric value.
        r.set("PROFILETYPE", (Object)profileType.toString());
        d.addRow(r);
        // The row carries no PROFILEID, so the persistence layer supplies the id when it saves the
        // row.
        PersistenceHandler.update(d);
        return true;
    }
    catch (Exception e) {
        DiscoveryUtils.log.log(Level.INFO, e.getMessage(), e);
        return false;
    }
}

/**
 * Checks whether the given profile is used in any of the Discovery tasks.
 *
 * @param profileId
 * @return boolean
 */

private static boolean isProfileCurrentlyUsedInAnyDiscoveryTasks(final Long profileId) {
    // Starts from task status rows and joins through Ptrx_DiscoveryTaskMapper to
    // Ptrx_DiscoveryProfileMapper, so a row comes back only if some discovery of some task is
    // mapped to the profile.
    final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskStatus"));
    Column column = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
    queryImpl.addSelectColumn(column);
    column = new Column("Ptrx_DiscoveryProfileMapper", "PROFILEID");
    queryImpl.addSelectColumn(column);
    // The sort gives the single fetched row a fixed order. The caller only tests whether any row
    // exists.
    queryImpl.addSortColumn(new SortColumn(column, true));
    Join join = new Join("Ptrx_DiscoveryTaskStatus", "Ptrx_DiscoveryTaskMapper", new String[] { "TASKID" }, new String[] { "TASKID" }, 2);
    queryImpl.addJoin(join);
    join = new Join("Ptrx_DiscoveryTaskMapper", "Ptrx_DiscoveryProfileMapper", new String[] { "DISCOVERYID" }, new String[] { "DISCOVERYID" }, 2);
    queryImpl.addJoin(join);
    final Criteria critProfileID = new Criteria(new Column("Ptrx_DiscoveryProfileMapper", "PROFILEID"), (Object)profileId, 0);
    // The same three statuses are the ones stopDiscoveryTasks treats as stoppable and
    // deleteDiscoveryTasks refuses to delete.
    final int[] cannotDelete = { 1, 2, 7 };
    final Criteria inprogress = new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), (Object)cannotDelete, 8);
    queryImpl.setCriteria(critProfileID.and(inprogress));
    // Range(1, 1) fetches at most one row, which is enough to answer yes or no.
    queryImpl.setRange(new Range(1, 1));
    DataObject dob = null;
    try {
        dob = PersistenceHandler.persistence.get(queryImpl);
    }
    catch (DataAccessException e) {
        DiscoveryUtils.log.log(Level.INFO, e.getMessage());
        return true;
    }
    // An empty result means no task in one of those statuses uses the profile.
    if (dob.isEmpty()) {
        return false;
    }
    return true;
}


    /**
     * get the profile ids mapped to the discovery of the given task
     *
     * @param taskId
     * @return ArrayList of profile ids
     */

    private static ArrayList<String> getDiscoveryProfiles(final Long taskId) throws DataAccessException {
        final ArrayList<String> profiles = new ArrayList<String>();
        // The inner query takes the task's mapper rows sorted by DISCOVERYID ascending and keeps
        // only the first, which is the smallest discovery id of the task.
        final SelectQueryImpl subQuery = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskMapper"));
        Column column = new Column("Ptrx_DiscoveryTaskMapper", "DISCOVERYID");
        subQuery.addSelectColumn(column);
        subQuery.addSortColumn(new SortColumn(column, true));
        final Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");
        final Criteria crit = new Criteria(col, (Object)taskId, 0);
        subQuery.setRange(new Range(1, 1));
        subQuery.setCriteria(crit);
        // Wraps the inner query as a derived table named Ptrx_DiscoveryProfileMapper and selects
        // its DISCOVERYID. The DerivedColumn built next carries that one value into the outer
        // criterion.
        final SelectQueryImpl subQueryMssqlIssue = new SelectQueryImpl(new DerivedTable("Ptrx_DiscoveryProfileMapper", subQuery));
        subQueryMssqlIssue.addSelectColumn(new Column("Ptrx_DiscoveryProfileMapper", "DISCOVERYID"));
        final DerivedColumn column2 = new DerivedColumn("DISCOVERYID", subQueryMssqlIssue);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryProfileMapper"));
        column = new Column("Ptrx_DiscoveryProfileMapper", "PROFILEID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_DiscoveryProfileMapper", "DISCOVERYID");
        queryImpl.addSelectColumn(column);
        // The outer query therefore returns the profiles of that one discovery. They stand for the
        // profiles of the whole task; addDiscoveryDetails maps the same profile array to every
        // host it adds.
        queryImpl.setCriteria(new Criteria(column, (Object)column2, 8));
        final DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        // The loop body is empty: each PROFILEID is turned into a String and added in the update
        // clause. A task with no mapped discovery yields an empty list, which
        // continueDiscoveryTasks reports as "no profiles found".
        for (Iterator<Long> it = (Iterator)dob.get("Ptrx_DiscoveryProfileMapper", "PROFILEID"); it.hasNext(); profiles.add(""+it.next())) {}
        return profiles;
    }
    

    /**
     * Delete a discovery profile
     *
     * @param profile
     * @param profileType
     * @return Boolean
     */
     public static boolean deleteDiscoveryProfile(String profile, long profileType) {
    try {
        // getDiscoveryId trims the name and returns 0 when no profile matches. A null name throws
        // inside it, and the catch below turns that into false.
        Long profileId = getDiscoveryId(profile,profileType);
        // Comparing the Long with the int 0 unboxes it, so this is a numeric comparison.
        if(profileId==0)
            return false;
        return deleteDiscoveryProfile(profileId);
    }
    catch (Exception e) {
        DiscoveryUtils.log.log( Level.INFO, e.getMessage(), e );
        return false;
    }
}

    /**
     * Deletes by id unless a task in status 1, 2 or 7 still uses the profile. Both "in use" and
     * any error return false. An id that matches no row still returns true, because the delete
     * does not report how many rows it removed.
     */
    public static boolean deleteDiscoveryProfile(Long profileId){
        try{
            if(isProfileCurrentlyUsedInAnyDiscoveryTasks(profileId))
                return false;
            // The check above and this delete are two separate database calls.
            PersistenceHandler.delete(new Criteria(new Column("Ptrx_DiscoveryProfiles", "PROFILEID"), (Object)profileId, 0));
            return true;
        }
        catch(final Exception e){
            DiscoveryUtils.log.log(Level.INFO, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Deletes the given tasks and writes one audit entry per task found: a "deleted" entry or an
     * "in progress, not deleted" entry. Returns true once the loops finish, even if some tasks
     * were refused. It returns false only for a null or empty array or an exception.
     */
    public static boolean deleteDiscoveryTasks(final Long[] taskIds, final String user, final String ipAddress) {
        try {
            // The same status set as isProfileCurrentlyUsedInAnyDiscoveryTasks and
            // stopDiscoveryTasks.
            final int[] cannotDelete = { 1, 2, 7 };
            if (taskIds == null || taskIds.length <= 0) {
                return false;
            }
            final Column col = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
            // The criterion is built over the whole id array, so one read fetches the status rows
            // of every requested task.
            final Criteria tasks = new Criteria(col, (Object)taskIds, 8);
            final Criteria notInProgress = new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), (Object)cannotDelete, 9);
            final Criteria inProgress = new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), (Object)cannotDelete, 8);
            // The rows are read before anything is deleted. This keeps their TASKNAME values
            // available for the audit loops after the rows are gone from the table.
            final DataObject dob = PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus", tasks);
            for (int iter = 0; iter < taskIds.length; ++iter) {
                // Each delete also carries the notInProgress status criterion, so only rows that
                // pass it are removed. The others stay in the table.
                PurePersistenceLiteHandler.delete(new Criteria(col, (Object)taskIds[iter], 0).and(notInProgress));
            }
            // getRows with a criterion filters the rows already held in memory. It does not query
            // the database again, so deleted rows are still listed here.
            Iterator<Row> it = dob.getRows("Ptrx_DiscoveryTaskStatus", notInProgress);
            Row rw = null;
            while (it.hasNext()) {
                rw = it.next();
                PersistenceHandler.resourceAudit(new StringBuilder().append(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0])).append(" : ").append((String)rw.get("TASKNAME")).toString(), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskDeleted, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Deleted"));
            }
            // Rows matching the inProgress criterion are the ones the delete left in place, and
            // they are audited as failed deletions.
            it = dob.getRows("Ptrx_DiscoveryTaskStatus", inProgress);
            while (it.hasNext()) {
                rw = it.next();
                PersistenceHandler.resourceAudit(new StringBuilder().append(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0])).append(" : ").append((String)rw.get("TASKNAME")).toString(), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskDeletionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Deletion_Failed_inprogress"));
            }
            return true;
        }
        catch (Exception e) {
            DiscoveryUtils.log.log(Level.INFO, e.getMessage(), e);
            return false;
        }
    }


    /**
     * Edit the discovery profile 
     * Pass profileId as a parameter.
     *
     * @param  profileId
     * @param  profile
     * @param  profileDesc
     * @param  profileType
     * @return Boolean
     */
     
    public static boolean editDiscoveryProfile(long profileId, String profile, String profileDesc,  Long profileType) {
        try {
            // Loads the profile by id. If no row exists, the check below returns false, and any
            // exception from a missing row also ends in false.
            DataObject d = PersistenceHandler.getObjects("Ptrx_DiscoveryProfiles", "PROFILEID", (Object)profileId);
            final Row r = d.getFirstRow("Ptrx_DiscoveryProfiles");
            if (r == null) {
                return false;
            }
            // If the (new name, new type) pair is free, the name is taken. If it is taken, the
            // edit goes on only when that name already equals this row's stored NAME. Example:
            // renaming to a name that another profile of the same type holds returns false; saving
            // a row under its own name goes on.
            if (getDiscoveryId(profile, profileType) == 0L ) {
                r.set("NAME", (Object)profile);
            }
            else if (!r.get("NAME").equals(profile)) {
                return false;
            }
          
            // A null description leaves the stored one unchanged. A non-null one is trimmed, so ""
            // clears it.
            if (profileDesc != null) {
                r.set("DESCRIPTION", (Object)profileDesc.trim());
            }
            // The type is always overwritten. A null profileType throws here and the method
            // returns false.
            r.set("PROFILETYPE", profileType.toString());
            d.updateRow(r);
            PersistenceHandler.update(d);
            return true;  
        }
        catch (Exception e) {
            DiscoveryUtils.log.log(Level.INFO, e.getMessage(), e);
            return false;
        }
    }
    
 
    /**
     * Get the id for Discovery Profile 
     *
     * @param name
     * @param profileType
     * @return profileId, or 0 if there is none
     */
    
    public static Long getDiscoveryId(final String name, final long profileType) throws Exception {
        // Looks up a profile id by trimmed name and numeric type. Returns 0 when none matches.
        // Unlike most methods here it lets exceptions out, e.g. a NullPointerException for a null
        // name.
        Long id = 0L;
        String name2 = name;
        name2 = name2.trim();
        final Column column = new Column("Ptrx_DiscoveryProfiles", "NAME");
        final Criteria crit1 = new Criteria(column, (Object)name2, 0);
        final Criteria crit2 = new Criteria(new Column("Ptrx_DiscoveryProfiles", "PROFILETYPE"), (Object)profileType, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_DiscoveryProfiles", crit1.and(crit2));
        // getValue with a null criterion reads PROFILEID from the first matching row. It is null
        // when no row matched, which the next lines map to 0.
        id = (Long)dataObj.getValue("Ptrx_DiscoveryProfiles", "PROFILEID", (Criteria)null);
        if (id == null) {
            return 0L;
        }
        return id;
    }

     /**
     * Add the SNMP Discovery Profile
     *
     * @param profileId
     * @param user
     * @param ipAddress
     * @param snmpVersion
     * @param snmpPort
     * @param read
     * @param write
     * @param snmpUserName
     * @param context
     * @param authProtocol
     * @param authPassword
     * @param privProtocol
     * @param privPassword
     * @param authResourceId
     * @param authAccountId
     * @param privResourceId
     * @param privAccountId
     * @return boolean
     */
     
    public static boolean addSNMPProfile(final Long profileId, final String user, final String ipAddress, final String snmpVersion, final String snmpPort, final String read, final String write, final String snmpUserName, final String context, final String authProtocol, final String authPassword, final String privProtocol, final String privPassword, final String authResourceId, final String authAccountId, final String privResourceId, final String privAccountId) {
        try {
            // Builds one new Ptrx_SNMPDiscovery row. It is saved only if every parse below
            // succeeds.
            final DataObject d = PersistenceHandler.getNewDO();
            final Row r = new Row("Ptrx_SNMPDiscovery");
            r.set("PROFILEID", (Object)profileId);
            r.set("VERSION", (Object)snmpVersion);
            // An empty or null port falls back to 161. A non-numeric port throws
            // NumberFormatException, which the catch turns into false with nothing saved.
            if (snmpPort != null && !snmpPort.equals("")) {
                r.set("PORT", (Object)Long.parseLong(snmpPort));
            }
            else {
                r.set("PORT", (Object)161L);
            }
            r.set("READ_COMMUNITY", (Object)read);
            r.set("WRITE_COMMUNITY", (Object)write);
            // The version-3 fields are set only when snmpVersion is exactly "3". Other versions
            // store only id, version, port and the two community strings. A null version throws
            // and the method returns false.
            if (snmpVersion.equals("3")) {
                r.set("USERNAME", (Object)snmpUserName);
                r.set("CONTEXTNAME", (Object)context);
                // Protocol names map to stored codes: null, "", or "-" gives 20, "MD5" 21 and
                // "SHA" 22. Any other text leaves AUTHPROTOCOL unset.
                if (authProtocol == null ||  authProtocol.equals("") || authProtocol.equals("-")) {
                    r.set("AUTHPROTOCOL", (Object)20);
                }
                else if ( authProtocol.equals("MD5")) {
                    r.set("AUTHPROTOCOL", (Object)21);
                }
                else if ( authProtocol.equals("SHA")) {
                    r.set("AUTHPROTOCOL", (Object)22);
                }
            
                // An inline auth password takes precedence. The stored resource and account ids
                // are recorded only when no password is given. Example: password "" with resource
                // "12" and account "34" stores AUTH_RESOURCEID 12 and AUTH_ACCOUNTID 34.
                if (authPassword != null && !authPassword.equals("")) {
                r.set("AUTHPASSWORD", (Object)authPassword);
            } 
            else {
                if (authResourceId != null && !authResourceId.equals("")) {
                    r.set("AUTH_RESOURCEID", (Object)Long.parseLong(authResourceId));
                }
                if (authAccountId != null && !authAccountId.equals("")) {
                    r.set("AUTH_ACCOUNTID", (Object)Long.parseLong(authAccountId));
                }        
            }

                // Privacy protocol codes: null, "", or "-" gives 51, "DES" 50 and "AES128" 49. Any
                // other text leaves PRIV_PROTOCOL unset.
                if (privProtocol == null ||  privProtocol.equals("") || privProtocol.equals("-")) {
                    r.set("PRIV_PROTOCOL", (Object)51);
                }
                else if ( privProtocol.equals("DES")) {
                    r.set("PRIV_PROTOCOL", (Object)50);
                }
                else if ( privProtocol.equals("AES128")) {
                    r.set("PRIV_PROTOCOL", (Object)49);
                }

                // Same precedence as for auth: an inline privacy password wins over stored
                // resource and account ids.
                if (privPassword != null && !privPassword.equals("")) {
                r.set("PRIV_PASSWORD", (Object)privPassword);
            } 
            else {
                if (privResourceId!= null && !privResourceId.equals("")) {
                    r.set("PRIV_RESOURCEID", (Object)Long.parseLong(privResourceId));
                }
                if (privAccountId != null && !privAccountId.equals("")) {
                    r.set("PRIV_ACCOUNTID", (Object)Long.parseLong(privAccountId));
                }        
            }     
         }
            d.addRow(r);
            PersistenceHandler.update(d);
            return true;
        }
        catch (Exception e) {
            DiscoveryUtils.log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }
     /**
     * Edit the SNMP Discovery Profile
     *
     * @param profileId
     * @param user
     * @param ipAddress
     * @param snmpVersion
     * @param snmpPort
     * @param read
     * @param write
     * @param snmpUserName
     * @param context
     * @param authProtocol
     * @param authPassword
     * @param privProtocol
     * @param privPassword
     * @param authResourceId
     * @param authAccountId
     * @param privResourceId
     * @param privAccountId
     * @return boolean
     */
     
    public static boolean editSNMPProfile(final Long profileId, final String user, final String ipAddress, final String snmpVersion, final String snmpPort, final String read, final String write, final String snmpUserName, final String context, final String authProtocol, final String authPassword, final String privProtocol, final String privPassword, final String authResourceId, final String authAccountId, final String privResourceId, final String privAccountId) {
        try {
            // Refuses to edit unless an SNMP row already exists for the profile.
            final DataObject d = PersistenceHandler.getObjects("Ptrx_SNMPDiscovery", "PROFILEID", (Object)profileId);
            if (!d.containsTable("Ptrx_SNMPDiscovery")) {
                return false;
            }
            // A new Row is built with the same PROFILEID instead of changing the fetched one.
            // Every stored value therefore comes from the arguments of this call.
            final Row r = new Row("Ptrx_SNMPDiscovery");
            r.set("PROFILEID", (Object)profileId);
            r.set("VERSION", (Object)snmpVersion);
             if (snmpPort != null && !snmpPort.equals("")) {
                r.set("PORT", (Object)Long.parseLong(snmpPort));
            }
            else {
                r.set("PORT", (Object)161L);
            }

            r.set("READ_COMMUNITY", (Object)read);
            r.set("WRITE_COMMUNITY", (Object)write);
            // Unlike addSNMPProfile, the user name, context and protocol and password fields are
            // set whatever the version is.
            r.set("USERNAME", (Object)snmpUserName);
            r.set("CONTEXTNAME", (Object)context);
            // Same protocol-to-code mapping as in addSNMPProfile. An unrecognised name leaves the
            // column unset on the new row.
            if (authProtocol == null ||  authProtocol.equals("") || authProtocol.equals("-")) {
                    r.set("AUTHPROTOCOL", (Object)20);
                }
            else if ( authProtocol.equals("MD5")) {
                    r.set("AUTHPROTOCOL", (Object)21);
                }
            else if ( authProtocol.equals("SHA")) {
                    r.set("AUTHPROTOCOL", (Object)22);
                }
            
            if (authPassword != null && !authPassword.equals("")) {
                r.set("AUTHPASSWORD", (Object)authPassword);
            } 
            else {
                if (authResourceId != null && !authResourceId.equals("")) {
                    r.set("AUTH_RESOURCEID", (Object)Long.parseLong(authResourceId));
                }
                if (authAccountId != null && !authAccountId.equals("")) {
                    r.set("AUTH_ACCOUNTID", (Object)Long.parseLong(authAccountId));
                }        
            }

            if (privProtocol == null ||  privProtocol.equals("") || privProtocol.equals("-")) {
                    r.set("PRIV_PROTOCOL", (Object)51);
                }
            else if ( privProtocol.equals("DES")) {
                    r.set("PRIV_PROTOCOL", (Object)50);
                }
            else if ( privProtocol.equals("AES128")) {
                    r.set("PRIV_PROTOCOL", (Object)49);
                }

            if (privPassword != null && !privPassword.equals("")) {
                r.set("PRIV_PASSWORD", (Object)privPassword);
            } 
            else {
                 if (privResourceId!= null && !privResourceId.equals("")) {
                    r.set("PRIV_RESOURCEID", (Object)Long.parseLong(privResourceId));
                }
                if (privAccountId != null && !privAccountId.equals("")) {
                    r.set("PRIV_ACCOUNTID", (Object)Long.parseLong(privAccountId));
                }        
            }        

            // updateRow on the fetched DataObject swaps in the new row for the same PROFILEID. The
            // next line saves it.
            d.updateRow(r);
            PersistenceHandler.update(d);
            return true;

        }
        catch (Exception e) {
            DiscoveryUtils.log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }

/**
     * Add the Vmware ESX Discovery Profile
     *
     * @param profileId
     * @param user
     * @param ipAddress
     * @param vmwarePort
     * @param vmUserName
     * @param vmPassword
     * @param resourceId
     * @param accountId
     * @return boolean
     */
     
    public static boolean addVmwareProfile(final Long profileId, final String user, final String ipAddress, final String vmwarePort, final String vmUserName, final String vmPassword, final String resourceId, final String accountId) {
        try {
            long resId = 0L;
            long accId = 0L;
            final DataObject d = PersistenceHandler.getNewDO();
            final Row r = new Row("Ptrx_VmwareDiscovery");
            r.set("PROFILEID", (Object)profileId);
            // An empty or null port defaults to 443. A non-numeric port throws, and the method
            // returns false with nothing saved.
            if (vmwarePort != null && !vmwarePort.equals("")) {
                r.set("PORT", (Object)Long.parseLong(vmwarePort));
            }
            else {
                r.set("PORT", (Object)443);
            }
           
            r.set("USERNAME", (Object)vmUserName);
            r.set("PASSWD", (Object)vmPassword);
            // A missing resource or account id is stored as 0.
            if (resourceId != null && !resourceId.equals("")) {
                resId = Long.parseLong(resourceId);
            }
            r.set("RESOURCEID", (Object)resId);
            if (accountId != null && !accountId.equals("")) {
                accId = Long.parseLong(accountId);
            }
            r.set("ACCOUNTID", (Object)accId);
            // The row is added to the DataObject here, but nothing is saved until after the
            // validation below, so a rejected call writes nothing.
            d.addRow(r);
                // a username and either a password or a stored resource/account are required
            if( (resId == 0 || accId == 0) && (vmPassword == null || vmPassword.equals("")) || vmUserName == null || vmUserName.equals("")) {
                return false;
            }
            PersistenceHandler.update(d);
            return true;
            
        }
        catch (Exception e) {
            DiscoveryUtils.log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }

     /**
     * Edit the Vmware ESX Discovery Profile
     *
     * @param profileId
     * @param user
     * @param ipAddress
     * @param vmwarePort
     * @param vmUserName
     * @param vmPassword
     * @param resourceId
     * @param accountId
     * @return boolean
     */
     
    public static boolean editVmwareProfile(final Long profileId, final String user, final String ipAddress, final String vmwarePort, final String vmUserName, final String vmPassword, final String resourceId, final String accountId) {
        try {
            Long resId = 0L;
            Long accId = 0L;
            // Refuses to edit unless a VMware row already exists for the profile.
            final DataObject d = PersistenceHandler.getObjects("Ptrx_VmwareDiscovery", "PROFILEID", (Object)profileId);
            if (!d.containsTable("Ptrx_VmwareDiscovery")) {
                return false;
            }
            // Built from scratch with the same PROFILEID, so every stored value comes from the
            // arguments.
            final Row r = new Row("Ptrx_VmwareDiscovery");
            r.set("PROFILEID", (Object)profileId);
            if (vmwarePort != null && !vmwarePort.equals("")) {
                r.set("PORT", (Object)Long.parseLong(vmwarePort));
            }
            else {
                r.set("PORT", (Object)443);
            }
            r.set("USERNAME", (Object)vmUserName);
            r.set("PASSWD", (Object)vmPassword);
            if (resourceId != null && !resourceId.equals("")) {
                resId = Long.parseLong(resourceId);
            }
            r.set("RESOURCEID", (Object)resId);
            if (accountId != null && !accountId.equals("")) {
                accId = Long.parseLong(accountId);
            }
            r.set("ACCOUNTID", (Object)accId);
            // updateRow only changes the in-memory DataObject. The check below can still reject
            // the call before anything is saved.
            d.updateRow(r);
            // Same acceptance rule as in addVmwareProfile: a user name, plus either a password or
            // both a resource id and an account id.
            if( (resId == 0 || accId == 0) && (vmPassword == null || vmPassword.equals("")) || vmUserName == null || vmUserName.equals("")) {
                return false;
            }
            PersistenceHandler.update(d);
            return true;
        }
        catch (Exception e) {
            DiscoveryUtils.log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * Returns id, name and description of every profile of one type, sorted by name. Any error
     * yields whatever was collected before it, often an empty array; it is never null.
     */
    public static JSONArray getDiscoveryProfileDetails(final int profileType) {
        final JSONArray jsonArray = new JSONArray();
        try {
            final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryProfiles"));
            Column column = new Column("Ptrx_DiscoveryProfiles", "PROFILEID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_DiscoveryProfiles", "NAME");
            queryImpl.addSelectColumn(column);
            queryImpl.addSortColumn(new SortColumn(column, true));
            column = new Column("Ptrx_DiscoveryProfiles", "DESCRIPTION");
            queryImpl.addSelectColumn(column); 
            // PROFILETYPE is compared with the int value. addDiscoveryProfile wrote it as the text
            // of the same number.
            final Criteria profType = new Criteria(new Column("Ptrx_DiscoveryProfiles", "PROFILETYPE"), (Object)profileType, 0);
            queryImpl.setCriteria(profType);
		
            final DataObject dob = PersistenceHandler.persistence.get(queryImpl);
            final Iterator it = dob.getRows("Ptrx_DiscoveryProfiles");
            while (it.hasNext()) {
                final Row rw = (Row)it.next();
                final String profile = (String)rw.get("NAME");
                final Long profileId = (Long)rw.get("PROFILEID");
                final String profDesc = (String)rw.get("DESCRIPTION");
                final JSONObject json = new JSONObject();
                json.put("PROFILEID", (Object)profileId);
                json.put("NAME", (Object)profile);
                // org.json's put with a null value leaves the key out. listProfiles reads the
                // description with optString and a "" default for that reason.
                json.put("DESCRIPTION", (Object)profDesc);
                jsonArray.put((Object)json);
            }
        }
        catch (Exception ex) {
            DiscoveryUtils.log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return jsonArray;
    }   

    /**
     * Returns null when the lookup throws, for example for a null name. An unknown name gives id
     * 0, and the id form then returns an empty table.
     */
    public static Hashtable getDiscoveryProfile(final String profile, final long profileType) {
        try {
            final Long profileId = getDiscoveryId(profile, profileType);
            return getDiscoveryProfile(profileId);
        }
        catch (Exception ex) {
            DiscoveryUtils.log.log(Level.FINEST, ex.getMessage(), ex);
            return null;
        }
    }



	/**
	 * Returns the id of the first type-4 profile as text. If none exists it adds
	 * "Dummy_Linux_Profile" and calls itself, and that call finds the profile just added. Returns
	 * null if anything throws.
	 */
	public static String getLinuxDiscoveryProfileId() {

		DataObject dob;
		String profileId = null;
		try {
			dob = PersistenceHandler.getObjects("Ptrx_DiscoveryProfiles",
					"PROFILETYPE", new Long(4L));
			// containsTable being false means no profile of type 4 was found.
			if (dob.containsTable("Ptrx_DiscoveryProfiles")) {
				Row rw = dob.getFirstRow("Ptrx_DiscoveryProfiles");
				profileId = rw.get("PROFILEID").toString();
			} else {
				addDiscoveryProfile("Dummy_Linux_Profile",
						"This is a dummy profile for type Linux", 4L);
				profileId = getLinuxDiscoveryProfileId();
			}

		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return profileId;
	}

	/**
	 * Copies every column of the profile row into a table of strings, with null columns as "". An
	 * unknown id or an error gives an empty table, never null.
	 */
	public static Hashtable getDiscoveryProfile(Long profileId) {

		Hashtable hash = new Hashtable();
		try {
			DataObject dob = PersistenceHandler.getObjects("Ptrx_DiscoveryProfiles",
					"PROFILEID", profileId);
			if (dob.containsTable("Ptrx_DiscoveryProfiles")) {
				Row rw = dob.getFirstRow("Ptrx_DiscoveryProfiles");
				List columnNames = rw.getColumns();
				Iterator<String> itr = columnNames.iterator();
				while (itr.hasNext()) {
					String columnName = itr.next();
					// Hashtable refuses null values, hence the "" for null columns.
					if (rw.get(columnName) != null) {
						hash.put(columnName, rw.get(columnName).toString());
					}
					else {
						hash.put(columnName, "");
					}
				}
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return hash;
	}
	
	/**
	 * Looks up the profile under type 2 and returns its SNMP row. Returns null only when something
	 * throws; an unknown name gives an empty table.
	 */
	public static Hashtable getSNMPDiscoveryProfile(String profile)
	{
		try {
			Long profileId = getDiscoveryId(profile, new Long(2));
			return getSNMPDiscoveryProfile(profileId);
		}
		catch(Exception ex)
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}

	/**
	 * Same copying as getDiscoveryProfile(Long), for the SNMP row. Empty table when the profile
	 * has no SNMP row.
	 */
	public static Hashtable getSNMPDiscoveryProfile(Long profileId) {

		Hashtable hash = new Hashtable();
		try {
			DataObject dob = PersistenceHandler.getObjects("Ptrx_SNMPDiscovery",
					"PROFILEID", profileId);
			if (dob.containsTable("Ptrx_SNMPDiscovery")) {
				Row rw = dob.getFirstRow("Ptrx_SNMPDiscovery");
				List columnNames = rw.getColumns();
				Iterator<String> itr = columnNames.iterator();
				while (itr.hasNext()) {
					String columnName = itr.next();
					if (rw.get(columnName) != null) {
						hash.put(columnName, rw.get(columnName).toString());
					}
					else {
						hash.put(columnName, "");
					}
				}
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return hash;
	}

	/**
	 * Looks up the profile under type 3 and returns its VMware row, or null.
	 */
	public static Hashtable getVmwareDiscoveryProfile(String profile)
	{
		try {
			Long profileId = getDiscoveryId(profile, new Long(3));
			return getVmwareDiscoveryProfile(profileId);
		}
		catch(Exception ex)
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}

	/**
	 * Unlike the SNMP and profile readers, this returns null, not an empty table, when no VMware
	 * row exists. Callers must check for null.
	 */
	public static Hashtable getVmwareDiscoveryProfile(Long profileId) {

		Hashtable hash = new Hashtable();
		try {
			DataObject dob = PersistenceHandler.getObjects("Ptrx_VmwareDiscovery",
					"PROFILEID", profileId);
			if (dob.containsTable("Ptrx_VmwareDiscovery")) {
				Row rw = dob.getFirstRow("Ptrx_VmwareDiscovery");
				List columnNames = rw.getColumns();
				Iterator<String> itr = columnNames.iterator();
				while (itr.hasNext()) {
					String columnName = itr.next();
					if (rw.get(columnName) != null) {
						hash.put(columnName, rw.get(columnName).toString());
					}
					else {
						hash.put(columnName, "");
					}
				}
			}
			else {
				hash = null;
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return hash;
	}



	/**
	 * Builds the HTML for the profile list of type 3 or 2, with a checkbox, a tooltip label, and
	 * edit and delete icons per profile. Any other type, and any type with no profiles, produces
	 * the "no profiles found" block instead.
	 */
	public static String listProfiles(int profileType) throws Exception{

		JSONArray profileList = null;
		String profileTree = "";
		if(profileType == 3)
		{
			boolean checked = false;
			profileList = getDiscoveryProfileDetails(profileType);
			// With exactly one profile, its checkbox is pre-checked.
			if(profileList.length()==1){ 
				checked = true;
			}
			if(profileList != null && profileList.length() >0){
				profileTree += "<table id=\"vmware_profile_id\">";
				for (int it =0; it<profileList.length(); it++){
					JSONObject json = (JSONObject) profileList.get(it);
					String profileId = "" + json.getLong("PROFILEID");                 
					String profile = json.getString("NAME");
					String profDesc = json.optString("DESCRIPTION", "");
					// Tooltip width is 7 px per character plus 150. Example: a 10-character name
					// gives 220. A longer description widens it below: a 40-character description
					// gives 150 + 280 = 430.
					int ballonSize = (profile.length() * 7)+150; 
					profileTree += "<tr><td width='198px'><input type=\"checkbox\" ";
					if(checked){
						profileTree += " checked ";
					}
					profileTree += " name=\"VMWARE_PROFILES\" value=\"" + profileId + "\" id=\"vmware_sub_" + profileId + "\">";
					// The name sits inside a JavaScript string inside an onmouseover attribute. It
					// is therefore HTML-encoded for the tooltip body, then JavaScript-encoded,
					// then attribute-encoded, innermost first.
					profileTree += "<label for=\"vmware_sub_" + profileId + "\" onmouseover=\"Tip('" + I18N.getMsg("java.discovery.discoveryaction.Profile_Name") +" : "+ IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(profile)));
					if(profDesc != null && !"".equals(profDesc)){
						// The Java literal "\\n" puts a backslash-n into the page, which the
						// JavaScript string reads as a line break between name and description.
						profileTree += "\\n" +I18N.getMsg("java.ReportUtil.Description")+ " : "+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(profDesc)));
						ballonSize = 150+ (profile.length() > profDesc.length()?(profile.length() * 7):(profDesc.length() * 7));
					}
					profileTree += "',WIDTH,"+ballonSize+")\" onmouseout=\"UnTip()\">";

					// Names of 23 characters or more show their first 21 characters plus "...".
					// Example: a 30-character name shows 21 characters and "...".
					if (profile.length() < 23) {
						profileTree += IAMEncoder.encodeHTMLAttribute(profile);
					}
					else {
						profileTree += IAMEncoder.encodeHTMLAttribute(profile.substring(0, 21)) + "...";
					}

					profileTree += "</label></td>";

					profileTree += "<td width='50px' align=\"center\"><a href=\"javascript:;\" onClick=\"centreDialog('/EditDiscoveryProfile.cc?PROFILEID="+profileId+"','title=Edit Discovery Profile',600)\"><img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" ></a></td>";
					profileTree += "<td width='50px' align=\"center\"><a href=\"javascript:;\" onClick=\"deleteProfile("+ profileId+","+profileType+")\"><img src=\"/themes/passtrix/images/delete_ico.gif\" class=\"hand\" </a></td></tr>";
				}
				profileTree += "</table>";
			}
		}
		else if(profileType == 2)
		{
			boolean checked = false;
			profileList = getDiscoveryProfileDetails(profileType);
			if(profileList.length()==1){ 
				checked = true;
			}
			if(profileList != null && profileList.length() >0){
				profileTree += "<table id=\"snmp_profile_id\">";
				for (int it =0; it<profileList.length(); it++){
					JSONObject json = (JSONObject) profileList.get(it);
					String profileId = "" + json.getLong("PROFILEID");                 
					String profile = json.getString("NAME");
					String profDesc = json.optString("DESCRIPTION", "");
					profileTree += "<tr><td width='198px'><input type=\"checkbox\" ";
					if(checked){
						profileTree += " checked ";
					}
					profileTree += " name=\"SNMP_PROFILES\" value=\"" + profileId + "\" id=\"snmp_sub_" + profileId + "\">";
					// Same triple encoding as the VMware branch: HTML, then JavaScript, then
					// attribute.
					profileTree += "<label for=\"snmp_sub_" + profileId + "\" onmouseover=\"Tip('" + I18N.getMsg("java.discovery.discoveryaction.Profile_Name") +" : "+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(profile)));
					// Same width rule as the VMware branch: 7 px per character plus 150, widened
					// for a longer description.
					int ballonSize = (profile.length() * 7)+150; 
					if(profDesc != null && !"".equals(profDesc)){
						profileTree += "\\n" +I18N.getMsg("java.ReportUtil.Description")+ " : "+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(profDesc)));
						ballonSize = 150+ (profile.length() > profDesc.length()?(profile.length() * 7):(profDesc.length() * 7));
					}
					profileTree += "',WIDTH,"+ballonSize+")\" onmouseout=\"UnTip()\">";

					if (profile.length() < 23) {
						profileTree += IAMEncoder.encodeHTMLAttribute(profile);
					}
					else {
						profileTree += IAMEncoder.encodeHTMLAttribute(profile.substring(0, 21)) + "...";
					}

					profileTree += "</label></td>";


					profileTree += "<td width='50px' align=\"center\"><a href=\"javascript:;\" onClick=\"centreDialog('/EditDiscoveryProfile.cc?PROFILEID="+profileId+"','title=Edit Discovery Profile',600)\"><img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" ></a></td>";
					profileTree += "<td width='50px' align=\"center\"><a href=\"javascript:;\" onClick=\"deleteProfile("+ profileId+","+profileType+")\"><img src=\"/themes/passtrix/images/delete_ico.gif\" class=\"hand\" </a></td></tr>";
				}
				profileTree += "</table>";
			}
		}
		else {
			profileTree = "";
		}

		// Appended in every case so the "add discovery" header link is shown. The empty-list
		// branch below replaces the whole string, including this script.
		profileTree += "<script>document.getElementById('addDiscovery_header_link').className='show';</script>";
		if(profileList == null || profileList.length() == 0){

			// With no profiles, the output is only this block: a notice, an "add profile" link for
			// the same type, and a script that hides the header link.
			profileTree = "<div><img style='margin-left:10px;margin-right:10px;' src=\"/themes/passtrix/images/information.gif\" ><font size='2'>" + I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.No_Profiles_Found") + "</font><span class='blueLinks' style='margin-left:10px;align:center'><a href='#' onClick=\"centreDialog('/AddDiscoveryProfile.cc?profileType="+profileType+"','title=Add New Discovery Profile',600);\"><font size='2'>" + I18N.getMsg("jsp.resources.discovery.Discovery_Add_new_profile") + "</font></a></span><script>document.getElementById('addDiscovery_header_link').className='hide';</script></div>";
		}

		return profileTree;

	}

	/**
	 * Finds a task by exact name and exact creation timestamp, and returns 0 when none matches.
	 * The add methods use it as their duplicate check, so two tasks with the same name but
	 * different times are distinct.
	 */
	public static Long getDiscoveryTaskId(String taskName, long currentTime)
			throws Exception {
		Long id = 0L;
		Column column = new Column("Ptrx_DiscoveryTaskStatus", "TASKNAME");
		Criteria crit = new Criteria(column, taskName, 0);
		crit = crit.and(new Criteria(new Column(
				"Ptrx_DiscoveryTaskStatus", "CREATEDTIME"),
				new Timestamp(currentTime), 0));
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_DiscoveryTaskStatus", crit);
		if (dataObj.containsTable("Ptrx_DiscoveryTaskStatus")) {
			// getValue with a null criterion reads TASKID from the first matching row.
			id = (Long) dataObj.getValue("Ptrx_DiscoveryTaskStatus", "TASKID",
					(Criteria) null);
		}
		return id;
	}

	/**
	 * Returns the task name, or null when no status row exists for the id.
	 */
	public static String getDiscoveryTaskName(long taskId) throws Exception {
		String taskName = null;
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_DiscoveryTaskStatus",
				new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"),
				Long.valueOf(taskId), 0));
		if (dataObj.containsTable("Ptrx_DiscoveryTaskStatus")) {
			taskName = (String) dataObj.getValue("Ptrx_DiscoveryTaskStatus",
					"TASKNAME", (Criteria) null);
		}
		return taskName;
	}

	/**
	 * Counts the task's mapper rows, which is the number of discoveries the task holds. On any
	 * error it logs and returns 0.
	 */
	public static long getDiscoveryTaskMapperRowCount(long taskId)
			throws DataAccessException {
		long rowCount = 0L;
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DiscoveryTaskMapper"));
		// A Column with table null and name "*", counted, selects count(*).
		Column column = new Column(null, "*");
		column = column.count();
		queryImpl.addSelectColumn(column);
		Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");
		Criteria crit = new Criteria(col, Long.valueOf(taskId), 0);
		queryImpl.setCriteria(crit);
		RelationalAPI relapi = RelationalAPI.getInstance();
		try {
			// A connection is taken directly from RelationalAPI, so it must be closed here. The
			// finally block below does that.
			Connection conn = relapi.getConnection();

			Throwable primaryException = null;
			try {
				DataSet ds = relapi.executeQuery(queryImpl, conn);
				// The count query returns one row, and getAsLong(1) reads its first column
				// (1-based).
				ds.next();
				rowCount = ds.getAsLong(1);
				ds.close();
			} catch (Throwable t) {
				primaryException = t;
				throw t;
			} finally {
				if (conn != null) {
					// If the query failed, a failure while closing is attached to the first
					// exception as suppressed, so the original cause is the one reported.
					if (primaryException != null) {
						try {
							conn.close();
						} catch (Throwable closeException) {
							primaryException.addSuppressed(closeException);
						}
					} else {
						conn.close();
					}
				}
			}
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
		}

		// Clamps a negative result to 0, so callers always get a non-negative count.
		if (rowCount < 0L) {
			rowCount = 0L;
		}

		return rowCount;
	}

	/**
	 * Returns the ids of tasks whose TASKSTATUS is in status, oldest first, read 100 at a time.
	 * Returns null, not an empty list, when nothing matches or a read fails.
	 */
	public static ArrayList<Long> getDiscoveryTaskIds(byte[] status) {
		ArrayList taskIds = new ArrayList();
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DiscoveryTaskStatus"));
		Column column = new Column("Ptrx_DiscoveryTaskStatus",
				"TASKID");
		queryImpl.addSelectColumn(column);

		column = new Column("Ptrx_DiscoveryTaskStatus",
				"CREATEDTIME");

		queryImpl.addSelectColumn(column);

		queryImpl.addSortColumn(new SortColumn(column, true));
		// A null or empty status array means no filter, so every task is listed.
		if ((status != null) && (status.length > 0)) {
			queryImpl.setCriteria(new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), status,
					8));
		}
		try {
			int nextToBeRetrievedIndex = 1;
			int dbLimit = 100;
			// Range(start, count): the first page is rows 1 to 100.
			queryImpl.setRange(new Range(nextToBeRetrievedIndex, dbLimit));

			DataObject dob = (DataObject) null;

			dob = PersistenceHandler.persistence.get(queryImpl);
			int count = dob.size("Ptrx_DiscoveryTaskStatus");
			// No rows at all gives null, so callers must check for null before use.
			if (count <= 0) {
				return null;
			}
			// fetch the task ids page by page
			do {
				Iterator it = dob.get("Ptrx_DiscoveryTaskStatus",
						"TASKID");
				while (it.hasNext()) {
					taskIds.add((Long) it.next());
				}
				// The next page starts just after the rows already read. Example: 250 matching
				// tasks are read at 1, 101 and 201; the read at 251 is empty and the loop ends.
				nextToBeRetrievedIndex += count;

				queryImpl.setRange(new Range(nextToBeRetrievedIndex, dbLimit));

				dob = PersistenceHandler.persistence.get(queryImpl);
				count = dob.size("Ptrx_DiscoveryTaskStatus");
			}

			while (count > 0);
			return taskIds;
		} catch (DataAccessException e) {
			log.log(Level.INFO, e.getMessage());
		}
		return null;
	}

	/**
	 * Null gives false. Otherwise the list is turned into an array and stopped through the array
	 * form.
	 */
	public static boolean stopDiscoveryTasks(ArrayList<Long> taskIds,
			String user, String ipAddress) {
		if (taskIds == null) {
			return false;
		}
		return stopDiscoveryTasks(
				taskIds.toArray(new Long[taskIds.size()]), user, ipAddress);
	}

	/**
	 * Stops each task on its own. A failure on one task is audited and makes the result false, but
	 * the loop goes on with the next task.
	 */
	public static boolean stopDiscoveryTasks(Long[] taskIds, String user,
			String ipAddress) {
		boolean result = true;
		for (int i = 0; i < taskIds.length; i++) {
			String taskName = null;
			try {
				// The name is read first so that both the success audit and the failure audit in
				// the catch can name the task. It stays null if this lookup itself throws.
				taskName = getDiscoveryTaskName(taskIds[i].longValue());
				int taskStatus = getDiscoveryTaskStatus(taskIds[i].longValue());
				// Only statuses 2, 1 and 7 are stopped. Any other status is audited as "already
				// stopped".
				if (taskStatus == 2
						|| taskStatus == 1
						|| taskStatus == 7) {
					// A probe carrying only the task id is passed to the queue's remove.
					// foundInQueue tells whether a queued entry matched it.
					DiscoveryTaskDetails taskToBeRemoved = new DiscoveryTaskDetails();

					taskToBeRemoved.taskId = taskIds[i].longValue();
					boolean foundInQueue = DiscoveryService.waitingQueue
							.remove(taskToBeRemoved);
					// Status 2 becomes 5. Statuses 1 and 7 become 6.
					if (taskStatus == 2) {
						updateDiscoveryStatus(taskIds[i].longValue(),
								5);
					} else {
						updateDiscoveryStatus(taskIds[i].longValue(),
								6);
					}
					updateDiscoveryDescription(taskIds[i].longValue(),
							"Manually Stopped by the user " + user);
					updateDiscoveryTaskEndTime(taskIds[i].longValue());

					log.log(Level.FINEST,
							"Stopping discovery task ~ taskId ::::::::::::::::::::::::::::: "
							+ taskIds[i]);
					// A task not found in the queue is stopped through its running futures, if
					// DiscoveryService gives it a non-zero reference number.
					if (!foundInQueue) {
						byte taskRefernceNumber = DiscoveryService
								.getTaskRefenceNumber(taskIds[i].longValue());

						if (taskRefernceNumber != 0) {
							int size = 0;
							// executingTasks is indexed by reference number minus 1. Example:
							// reference 3 uses slot 2.
							ArrayList<Future> taskFutureList = DiscoveryService.executingTasks[(taskRefernceNumber - 1)].taskFutureList;
							int sizeAfterIter = taskFutureList.size();
							int arrayInitial = 0;
							// keep cancelling until no new futures were added meanwhile
							do {
								// Each pass cancels the futures from the previous end up to the
								// current size, then reads the size again. Example: 5 futures,
								// then 2 more added meanwhile: the first pass cancels 0 to 4 and
								// the second cancels 5 and 6.
								size = sizeAfterIter;
								for (int itera = arrayInitial; itera < size; itera++) {
									taskFutureList.get(itera)
											.cancel(true);
								}

								taskFutureList = DiscoveryService.executingTasks[(taskRefernceNumber - 1)].taskFutureList;
								sizeAfterIter = ((ArrayList) taskFutureList)
										.size();
								arrayInitial = size;
							} while (size < sizeAfterIter);
						}

					}

					// The task's discoveries in status 1 or 4 become 5.
					// updateResourceDiscoveryStatusColStatus also gives them the "Manually Stopped
					// by the user" description for that status.
					DiscoveryUtils.updateResourceDiscoveryStatusColStatus(
							taskIds[i].longValue(),
							new byte[] {
							1,
							4 }, 5);
					// The same description text is written to the task row again, after the
					// discovery rows are updated.
					DiscoveryUtils.updateDiscoveryDescription(taskIds[i].longValue(),
							"Manually Stopped by the user " + user);
					PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task") + " : " + taskName, I18N.getMsg("java.AddAccountAction.NA"), user,
							ipAddress, AuditConstants.discoveryTaskStopped,
							I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user") + " " + user);
				} else {
					PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task") + " : " + taskName, I18N.getMsg("java.AddAccountAction.NA"), user,
							ipAddress, AuditConstants.discoveryTaskStopFailed,
							I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Stop_Failed_already_stopped"));
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage(), ex);
				try {
					PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task") + " : " + taskName, I18N.getMsg("java.AddAccountAction.NA"), 
							user, ipAddress, AuditConstants.discoveryTaskStopFailed, 
							I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details"));
				} catch (Exception e) {
					log.log(Level.INFO, ex.getMessage(), ex);
				}
				// The same as result = false. The loop then continues with the next id.
				result &= false;
			}
		}
		return result;
	}

	/**
	 * Resumes the given discovery tasks and puts them back into the waiting queue.
	 * Tasks that are already in progress or have no profiles are only audited as failed.
	 */
	public static void continueDiscoveryTasks(long[] taskIds, HttpServletRequest request) throws Exception {
		// The acting user comes from the request principal and the client address from ClientUtil.
		// Both go into every audit entry and into the queued task details.
		String user = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		for (int i = 0; i < taskIds.length; i++) {
			DiscoveryTaskDetails taskDetails = new DiscoveryTaskDetails();
			try {
				int taskStatus = DiscoveryUtils.getDiscoveryTaskStatus(taskIds[i]);
				// Tasks in statuses 2, 1, 0 or 7 are not resumed and are audited as already in
				// progress.
				if ((taskStatus == 2) || (taskStatus == 1) || (taskStatus == 0) || (taskStatus == 7)) {
					PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : "
							+ DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskIds[i], "TASKNAME").toString(), I18N
							.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskResumeFailed, I18NUtil
							.getMsg("java.PersistenceHandler.Discovery_Task_Resumed_already_inprogress"));
				} else {
					// Profiles come from the task's lowest discovery id, see getDiscoveryProfiles.
					// With none, the task is audited as failed and left as it is.
					ArrayList<String> profilesList = getDiscoveryProfiles(taskIds[i]);
					if (!profilesList.isEmpty()) {
						// The chosen status is written to the row and kept in taskStatus, which is
						// copied into the queued details below.
						if (taskStatus == 2) {
							DiscoveryUtils.updateDiscoveryStatus(taskIds[i], 2);
							taskStatus = 2;
						} else {
							DiscoveryUtils.updateDiscoveryStatus(taskIds[i], 1);
							taskStatus = 1;
						}
						// The description and end time are cleared, because getTaskDetails shows
						// "not completed" wording only when ENDTIME is null.
						DiscoveryUtils.updateDiscoveryDescription(taskIds[i], "");
						DiscoveryUtils.updateDiscoveryTaskEndTime(taskIds[i], null);
						// The task's discoveries in status 5 or 6 go back to 4 with an empty
						// description, so the resumed run can process them again.
						DiscoveryUtils.updateResourceDiscoveryStatusColStatus(taskIds[i], new byte[] { 5, 6 }, 4);
						// getTaskDetails returns, in order: 0 id, 1 name, 2 created time, 3
						// completed time, 4 status, 5 description, 6 discovery type, 7 timeout, 8
						// retries, 9 telnet port, 10 discovery mode. The indexes below depend on
						// that order.
						ArrayList<String> taskDetailsList = DiscoveryUtils.getTaskDetails(taskIds[i]);
						// The value is read back through toString. Timestamp.valueOf needs the
						// yyyy-mm-dd hh:mm:ss[.f] form that Timestamp.toString produces.
						Timestamp taskCreatedTimestamp = Timestamp.valueOf(DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskIds[i], "CREATEDTIME").toString());
						taskDetails.taskId = taskIds[i];
						taskDetails.taskName = taskDetailsList.get(1);
						taskDetails.taskStatus = taskStatus;
						taskDetails.createdTime = taskCreatedTimestamp.getTime();
						taskDetails.discoverymode = Byte.parseByte(taskDetailsList.get(10));
						taskDetails.discoveryType = Byte.parseByte(taskDetailsList.get(6));
						if (MSPUtil.isMSPEnabled) {
							taskDetails.orgPropsToSetInThread = MSPUtil.getAllOrgSettingsThread();
						}
						// Mode 1 is a single host whose task name is the host. Every other mode is
						// read as a range named "start - end".
						if (taskDetails.discoverymode == 1) {
							taskDetails.endAddress = null;
							taskDetails.startAddress = null;
							taskDetails.hostname = taskDetails.taskName;
							taskDetails.totalIps = 1;
						} else {
							String[] split = taskDetails.taskName.split(" - ");
							// The task name is split on " - ". The count is the absolute
							// difference of the two address values plus one, so both ends are
							// counted. A range whose two ends are the same address gives 1.
							long count = IpUtil.getAddrLong(split[0]) - IpUtil.getAddrLong(split[1]);
							if (count < 0) {
								count *= -1;
							}
							count = count + 1;
							taskDetails.totalIps = count;
							taskDetails.endAddress = split[1];
							taskDetails.startAddress = split[0];
							taskDetails.hostname = null;
						}
						taskDetails.ipAddress = ipAddress;
						taskDetails.user = user;
						taskDetails.timeOut = Long.parseLong(taskDetailsList.get(7));
						taskDetails.retries = Long.parseLong(taskDetailsList.get(8));
						taskDetails.telnetPort = Long.parseLong(taskDetailsList.get(9));
						String[] profiles = new String[profilesList.size()];
						int itr = 0;
						for (Object o : profilesList.toArray()) {
							profiles[itr++] = o.toString();
						}
						taskDetails.profiles = profiles;
						// The task is queued only after its rows are updated. An exception before
						// this point leaves the task unqueued and is audited in the catch.
						DiscoveryService.waitingQueue.add(taskDetails);
						PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + taskDetails.taskName, I18N
								.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskResumed, I18NUtil
								.getMsg("java.PersistenceHandler.Discovery_Task_Resumed"));
					} else {
						PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : "
								+ DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskIds[i], "TASKNAME").toString(), I18N
								.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskResumeFailed, I18NUtil
								.getMsg("java.PersistenceHandler.Discovery_Task_Resumed_no_profiles_found"));
					}
				}
			} catch (Exception e) {
				// Each task's failure is logged and audited, and the loop goes on. If this audit
				// call throws, the exception leaves the method and the remaining ids are not
				// processed.
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
				PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : "
						+ DiscoveryUtils.getDiscoveryTaskStatusColumnValue(taskIds[i], "TASKNAME").toString(), I18N.getMsg("java.AddAccountAction.NA", new Object[0]),
						user, ipAddress, AuditConstants.discoveryTaskResumeFailed, I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details"));
			}
		}
	}

	public static void disableDiscoveryInClientOrg() {
		try {
			// Boolean.valueOf gives true only for "true" in any letter case. A null or other value
			// gives false.
			String allowDiscoveryInclientOrgstr = PMPUtils.getGeneralsettingOption("ENABLEDISCOVERYINCLIENTORG");
			allowDiscoveryInClientOrg = Boolean.valueOf(allowDiscoveryInclientOrgstr);
		} catch (Exception e) {
			// Any failure reading the setting also leaves the flag false.
			allowDiscoveryInClientOrg = Boolean.FALSE;
		}
	}

	public static boolean isDiscoveryInClientOrgAllowed() {
		return allowDiscoveryInClientOrg;
	}

	/**
	 * Maps a discovery instance to its task through Ptrx_DiscoveryInstanceMapper. Returns null
	 * when no mapping exists or the read fails.
	 */
	public static Long getTaskIdForDiscovery(Long instanceId) throws Exception {
		Long taskId = null;
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_DiscoveryInstanceMapper", "INSTANCE_ID", instanceId);
			if (dataObj.containsTable("Ptrx_DiscoveryInstanceMapper")) {
				Row row = dataObj.getFirstRow("Ptrx_DiscoveryInstanceMapper");
				taskId = (Long) row.get("TASKID");
			}
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return taskId;
	}

	/**
	 * Function to Start Discovery
	 */
	public static byte startDiscovery(Long taskId, Long discoveryId, Long profileId, Long profileType, String ipAddress, Long timeOut, Long retries,
			Long telnetPort) throws Exception {

		// 3 is the value returned when the discovery is skipped or the profile type is not 2, 3 or
		// 4.
		byte status = 3;
		int discoveryStatus = DiscoveryUtils.getResourceDiscoveryStatus(discoveryId);
		log.log(Level.FINEST, "\nTaskId : " + taskId + "\tDiscoveryId : " + discoveryId + "\tProfileId : " + profileId + "\tProfileType : " + profileType
				+ "\tIpAddress : " + ipAddress + "\tTimeOut : " + timeOut + "\tRetries : " + retries + "\tTelnetPort : " + telnetPort);
		// A discovery already in status 2 is not run again. getResourceDiscoveryStatus returns 1
		// when the row is missing, so missing rows are run.
		if (discoveryStatus != 2) {
			// The status is set to 1 before the profile-specific call. The value that call returns
			// is only handed back; this method does not store it.
			DiscoveryUtils.setResourceDiscoveryStatus(discoveryId, 1);
			// SNMP Discovery Task
			if (profileType == 2L) {
				status = PMPDiscovery.doesSupportHCTraffic(discoveryId, profileId, ipAddress, timeOut, retries);
			}
			// VMware Discovery Task
			if (profileType == 3L) {
				status = PMPDiscovery.vmwareProfileDiscovery(discoveryId, profileId, ipAddress, taskId);
			}
			// Telnet Discovery Task
			if (profileType == 4L) {
				status = PMPDiscovery.telnetProfileDiscovery(discoveryId, profileId, ipAddress, timeOut, retries, telnetPort);
			}
		}
		return status;
	}

	/**
	 * Joins the profile with its SNMP row and returns the SNMP row's columns as strings. If
	 * nothing matches, the first row is null, the copy throws, and the empty table is returned.
	 */
	public static Hashtable getSNMPProfileDetails(Long profileId) {

		Hashtable hash = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryProfiles"));
			Column column = new Column("Ptrx_DiscoveryProfiles", "PROFILEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_DiscoveryProfiles", "NAME");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PROFILEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PORT");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "CONTEXTNAME");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "USERNAME");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "READ_COMMUNITY");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "WRITE_COMMUNITY");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "VERSION");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "AUTHPASSWORD");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "AUTHPROTOCOL");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PRIV_PASSWORD");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PRIV_PROTOCOL");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "AUTH_RESOURCEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "AUTH_ACCOUNTID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PRIV_RESOURCEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_SNMPDiscovery", "PRIV_ACCOUNTID");
			queryImpl.addSelectColumn(column);

			SortColumn sortcol = new SortColumn("Ptrx_DiscoveryProfiles", "NAME", true);
			queryImpl.addSortColumn(sortcol);
			Join join = new Join("Ptrx_DiscoveryProfiles", "Ptrx_SNMPDiscovery", new String[] { "PROFILEID" }, new String[] { "PROFILEID" }, 2);
			queryImpl.addJoin(join);
			Column col = new Column("Ptrx_DiscoveryProfiles", "PROFILEID");
			Criteria crit = new Criteria(col, profileId, 0);
			queryImpl.setCriteria(crit);

			DataObject dob = PersistenceHandler.persistence.get(queryImpl);
			// Only the SNMP table's row is copied. The profile NAME selected above is in the other
			// table's row and is not in the result.
			Row rw = dob.getFirstRow("Ptrx_SNMPDiscovery");
			List<String> columnNames = rw.getColumns();
			Iterator<String> itr = columnNames.iterator();
			while (itr.hasNext()) {
				String columnName = itr.next();
				if (rw.get(columnName) != null) {
					hash.put(columnName, rw.get(columnName).toString());
				} else {
					hash.put(columnName, "");
				}
			}

		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return hash;
	}

	/**
	 * Sets status, host name, both population columns and the description on the discovery's row
	 * and saves them. Does nothing when no row exists for the id.
	 */
	public static void updateResourceDiscoveryStatus(Long discoveryId, String hostName, String hardwarePopulation, String resourceInfoPopulation, int status,
			String description) throws Exception {
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceDiscoveryStatus", new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID"),
				discoveryId, 0));
		if (dobj.containsTable("Ptrx_ResourceDiscoveryStatus")) {
			Row rw = dobj.getFirstRow("Ptrx_ResourceDiscoveryStatus");
			rw.set("DISCOVERYSTATUS", status);
			rw.set("HOSTNAME", hostName);
			rw.set("RESOURCEINFOPOPULATION", resourceInfoPopulation);
			rw.set("HARDWAREPOPULATION", hardwarePopulation);
			rw.set("DESCRIPTION", description);
			dobj.updateRow(rw);
			PersistenceHandler.update(dobj);
		}
	}

	/**
	 * This will update all the Discoveries in the task with the specified updateStatus,
	 * in batches of 100 rows.
	 */
	public static void updateResourceDiscoveryStatusColStatus(Long taskId, byte[] statusCriteria, int updateStatus) throws Exception {

		// Selects the task's discoveries through the mapper join, restricted to statusCriteria
		// when it is given, 100 rows per read.
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskMapper"));
		Column column = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID");
		queryImpl.addSelectColumn(column);
		queryImpl.addSortColumn(new SortColumn(column, true));
		column = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");
		queryImpl.addSelectColumn(column);

		Join join = new Join("Ptrx_DiscoveryTaskMapper", "Ptrx_ResourceDiscoveryStatus", new String[] { "DISCOVERYID" }, new String[] { "DISCOVERYID" },
				2);
		queryImpl.addJoin(join);

		Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");
		Criteria crit = new Criteria(col, taskId, 0);
		Criteria crit1 = null;
		// A null or empty statusCriteria selects all of the task's discoveries.
		if (statusCriteria != null && statusCriteria.length > 0) {
			crit1 = new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), statusCriteria, 8);
			queryImpl.setCriteria(crit.and(crit1));
		} else {
			queryImpl.setCriteria(crit);
		}

		// Each round reads Range(1, 100) again from the start. The loop ends only when no row
		// matches, so the new status must be outside statusCriteria. That holds for {1, 4} to 5 in
		// stopDiscoveryTasks and {5, 6} to 4 in continueDiscoveryTasks.
		byte dbLimit = 100;
		int i = 0;
		queryImpl.setRange(new Range(1, dbLimit));
		DataObject dob = PersistenceHandler.persistence.get(queryImpl);
		while ((i = dob.size("Ptrx_ResourceDiscoveryStatus")) > 0) {
			Iterator<Row> it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			// Status 5 also sets the manual-stop description. Status 4 clears the description. Any
			// other status changes only the status column.
			if (updateStatus == 5) {
				while (it.hasNext()) {
					Row rw = it.next();
					rw.set("DISCOVERYSTATUS", updateStatus);
					rw.set("DESCRIPTION", "Manually Stopped by the user");
					dob.updateRow(rw);
				}
			} else if (updateStatus == 4) {
				while (it.hasNext()) {
					Row rw = it.next();
					rw.set("DISCOVERYSTATUS", updateStatus);
					rw.set("DESCRIPTION", "");
					dob.updateRow(rw);
				}
			} else
			// only to update the discovery status
			{
				while (it.hasNext()) {
					Row rw = it.next();
					rw.set("DISCOVERYSTATUS", updateStatus);
					dob.updateRow(rw);
				}
			}
			// The page is saved before the re-read, so the rows just updated no longer match and
			// the next read returns the following rows.
			PersistenceHandler.update(dob);
			dob = PersistenceHandler.persistence.get(queryImpl);
		}

	}

	/**
	 * Returns the discovery's DISCOVERYSTATUS, or 1 when no row exists for the id.
	 */
	public static int getResourceDiscoveryStatus(Long discoveryId) throws Exception {
		int status = 1;
		Column column = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID");
		Criteria crit = new Criteria(column, discoveryId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceDiscoveryStatus", crit);
		if (dataObj.containsTable("Ptrx_ResourceDiscoveryStatus")) {
			// Parsed through toString, so the method works whatever numeric type the column holds.
			status = Integer.parseInt(dataObj.getValue("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS", (Criteria) null).toString());
		}
		return status;
	}

	/**
	 * Sets DISCOVERYSTATUS on the discovery's row. Does nothing when the row is missing.
	 */
	public static void setResourceDiscoveryStatus(Long discoveryId, int status) throws Exception {
		Column column = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID");
		Criteria crit = new Criteria(column, discoveryId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceDiscoveryStatus", crit);
		if (dataObj.containsTable("Ptrx_ResourceDiscoveryStatus")) {
			Row statRow = dataObj.getFirstRow("Ptrx_ResourceDiscoveryStatus");
			statRow.set("DISCOVERYSTATUS", status);
			dataObj.updateRow(statRow);
			PersistenceHandler.update(dataObj);
		}
	}

	/**
	 * Despite the parameter name, status is the text written to the task's DESCRIPTION. Does
	 * nothing for an unknown task.
	 */
	public static void updateDiscoveryDescription(Long taskId, String status) throws Exception {
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus", new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"), taskId,
				0));
		if (dobj.containsTable("Ptrx_DiscoveryTaskStatus")) {
			Row rw = dobj.getFirstRow("Ptrx_DiscoveryTaskStatus");
			rw.set("DESCRIPTION", status);
			dobj.updateRow(rw);
			PersistenceHandler.update(dobj);
		}
	}

	/**
	 * Stamps ENDTIME with the current time.
	 */
	public static void updateDiscoveryTaskEndTime(Long taskId) throws Exception {
		DiscoveryUtils.updateDiscoveryTaskEndTime(taskId, new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * A null time clears ENDTIME; continueDiscoveryTasks relies on that when it resumes a task.
	 */
	public static void updateDiscoveryTaskEndTime(Long taskId, Timestamp time) throws Exception {
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus", new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"), taskId,
				0));
		if (dobj.containsTable("Ptrx_DiscoveryTaskStatus")) {
			Row rw = dobj.getFirstRow("Ptrx_DiscoveryTaskStatus");
			rw.set("ENDTIME", time);
			dobj.updateRow(rw);
			PersistenceHandler.update(dobj);
		}
	}

	/**
	 * One UPDATE statement by TASKID, without reading the row first. An unknown id changes nothing
	 * and raises no error.
	 */
	public static void updateDiscoveryStatus(Long taskId, int status) throws Exception {

		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_DiscoveryTaskStatus");
		Criteria cri = new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"), taskId, 0);
		query.setUpdateColumn("TASKSTATUS", status);
		query.setCriteria(cri);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Builds "Success : s Failure : f" from the task's counts, with the labels taken from message
	 * keys. It adds a remaining count only when some discoveries are still unprocessed.
	 */
	public static String getDiscoveryDescription(Long taskId) throws Exception {
		long[] count = DiscoveryUtils.getDiscoveryTaskSuccessFailureCount(taskId);
		long processed = 0;
		String message = null;

		message = I18N.getMsg("java.LDAPUserSyncTask.Success", new Object[0]) + " : " + count[0] + " ";
		message += I18N.getMsg("java.EventLoggingUtils.Failure", new Object[0]) + " : " + count[1];

		// Example: counts {7, 2, 12} give processed 9, not 12, so " Remaining : 3" is appended.
		// With {10, 2, 12} nothing is appended.
		if ((processed = count[0] + count[1]) != count[2]) {
			message = message + " " + I18N.getMsg("java.utils.DiscoveryUtils.discovery_status_Remainning", new Object[0]) + " : " + (count[2] - processed);
		}
		return message;

	}
	/**
	 * This method finds the success, failure and total count of a discovery
	 * task.
	 *
	 * @param taskId
	 *            taskId.
	 * @return long array of success, failure and total count.
	 * @throws java.lang.Exception
	 *             Exception in finding.
	 */
	public static long[] getDiscoveryTaskSuccessFailureCount(Long taskId)
			throws java.lang.Exception {
		// The result slots are [0] success (status 2), [1] failure (status 3) and [2] all of the
		// task's discoveries. On a database error the slots not yet filled stay 0.
		long[] result = { 0, 0, 0 };

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_ResourceDiscoveryStatus"));
		Column column = new Column(null, "*").count();
		queryImpl.addSelectColumn(column);

		Join join = new Join("Ptrx_ResourceDiscoveryStatus",
				"Ptrx_DiscoveryTaskMapper", new String[] { "DISCOVERYID" },
				new String[] { "DISCOVERYID" }, 2);
		queryImpl.addJoin(join);
		Criteria cri = new Criteria(new Column("Ptrx_DiscoveryTaskMapper",
				"TASKID"), taskId, 0);
		queryImpl.setCriteria(cri);

		Criteria successCri = new Criteria(new Column(
				"Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), 2,
				0);
		Criteria failureCri = new Criteria(new Column(
				"Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), 3,
				0);
		RelationalAPI relapi = RelationalAPI.getInstance();
		// One connection, opened with try-with-resources, serves all three count queries.
		try (Connection conn = relapi.getConnection()) {
			// All
			DataSet ds = relapi.executeQuery(queryImpl, conn);
			ds.next();
			// The first query, with only the task criterion, counts every discovery of the task.
			result[2] = ds.getAsLong(1);
			ds.close();
			// Success
			queryImpl.setCriteria(cri.and(successCri));
			ds = relapi.executeQuery(queryImpl, conn);
			ds.next();
			result[0] = ds.getAsLong(1);
			ds.close();
			// Failure
			queryImpl.setCriteria(cri.and(failureCri));
			ds = relapi.executeQuery(queryImpl, conn);
			ds.next();
			result[1] = ds.getAsLong(1);
			ds.close();
		}catch(Exception e) {
			log.log(Level.INFO, e.getMessage());
		}
		return result;
	}

	/**
	 * This method tells whether a discovery task is still running or not.
	 *
	 * @param taskId
	 *            taskId.
	 * @return discoveryTask status.
	 * @throws Exception
	 *             Exception in finding.
	 */
	public static int getDiscoveryTaskStatus(Long taskId) throws Exception {
		// Returns 7 when the task row is missing, the same value a newly added task starts with,
		// so callers cannot tell the two apart.
		int status = 7;

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DiscoveryTaskStatus"));
		Column column = new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
		queryImpl.addSelectColumn(column);

		Criteria crit = new Criteria(column, taskId, 0);
		queryImpl.setCriteria(crit);
		DataObject dob = PersistenceHandler.persistence.get(queryImpl);

		if (dob.containsTable("Ptrx_DiscoveryTaskStatus")) {
			Row rw = dob.getFirstRow("Ptrx_DiscoveryTaskStatus");
			// The cast unboxes, so a null TASKSTATUS throws to the caller.
			status = (Integer) rw.get("TASKSTATUS");
		}
		return status;

	}

	/**
	 * Returns one column of the task row, or "" when the row is missing or the read fails. Callers
	 * call toString on the result, which a null column value would break.
	 */
	public static Object getDiscoveryTaskStatusColumnValue(Long taskId, String reqColumn) {

		Object value="";
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DiscoveryTaskStatus"));
		Column column = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
	    queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskStatus", reqColumn);
		queryImpl.addSelectColumn(column);

		column = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
		Criteria crit = new Criteria(column, taskId, 0);
		queryImpl.setCriteria(crit);
		DataObject dob = null;
		try {
			dob = PersistenceHandler.persistence.get(queryImpl);
		
		if (dob.containsTable("Ptrx_DiscoveryTaskStatus")) {
			value = dob.getFirstValue("Ptrx_DiscoveryTaskStatus", reqColumn);
		}
	} catch(DataAccessException e) {
	    log.log(Level.INFO,e.getMessage());
	}
	return value;
	}

	/**
	 * Returns ENDTIME formatted as weekday, day, month abbreviation, year and 24-hour time, in the
	 * default locale and time zone. Returns null when the task is missing, has no end time, or the
	 * read fails.
	 */
	public static  String getTaskCompletedTime(Long taskId){

		try{
		DataObject dob=PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus",new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Ptrx_DiscoveryTaskStatus","TASKID"),taskId,0));
		if((dob.containsTable("Ptrx_DiscoveryTaskStatus"))==false){
			return null;
		}
		Timestamp endtime=(Timestamp)dob.getFirstValue("Ptrx_DiscoveryTaskStatus","ENDTIME");
		if(endtime==null) return null;
		SimpleDateFormat ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss");
		return ft.format(endtime);
		}catch(Exception ex){log.log(Level.FINEST, ex.getMessage(), ex);}
		return null;
	}

	/**
	 * Returns the task name, or null when the row is missing or the read fails, logging at INFO in
	 * that case.
	 */
	public static String getTaskName(Long taskId) {

		String taskName = null;
		Criteria cri = new Criteria(new Column("Ptrx_DiscoveryTaskStatus",
				"TASKID"), taskId, 0);
		try {
			DataObject dob = PersistenceHandler.getObjects(
					"Ptrx_DiscoveryTaskStatus", cri);
			if (dob.containsTable("Ptrx_DiscoveryTaskStatus")) {
				taskName = (String) dob.getFirstValue(
						"Ptrx_DiscoveryTaskStatus", "TASKNAME");
			}
		} catch(Exception e) {
			log.log(Level.INFO,e.getMessage());
		}
		return taskName;

	}

/**
 * Builds the eleven-field list described in continueDiscoveryTasks for the task's row. Returns an
 * empty list when the task is missing or any field read throws, for example a null DESCRIPTION.
 */
public static  ArrayList getTaskDetails(Long taskId) throws Exception{
    ArrayList<String> taskDetails = new ArrayList<>();
    try {
      Criteria cri=new Criteria(new Column("Ptrx_DiscoveryTaskStatus","TASKID"),taskId,0);
      DataObject dob = PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus", cri);
      Iterator it = dob.getRows("Ptrx_DiscoveryTaskStatus");
     while(it.hasNext()){
       Row rw = (Row)it.next();
       String taskName=(String)rw.get("TASKNAME");
       Timestamp time=(Timestamp)rw.get("CREATEDTIME");
       // SimpleDateFormat uses the default locale and time zone, so the text depends on the server
       // settings.
       SimpleDateFormat ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss");
       String createdTime=ft.format(time);
       int status=((Integer)rw.get("TASKSTATUS")).intValue();
       String desc=(String)rw.get("DESCRIPTION");
       // These columns are read through toString, so a null value in any of them throws. The catch
       // then returns the list without this row.
       String discoveryType=rw.get("DISCOVERYTYPE").toString();
       String timeout = rw.get("TIMEOUT").toString();
       String retries = rw.get("RETRIES").toString();
       String telnetPort = rw.get("TELNETPORT").toString();
       String discoverymode = rw.get("DISCOVERYMODE").toString();
       // Status 3 with the description that tasksToDoOnServerStart writes is shown as the
       // localized "interrupted due to server down" text.
       if(desc.contains("PMP Server stopped") && status==3)
       {
	   desc=I18N.getMsg("java.discovery.resourcediscoverystatus.Interrupted_due_to_Server_down", new Object[0]);
       }
       else if(status==5)
       {
	   // A status-5 description starts with "Manually Stopped by the user" followed by " " and the
	   // user, as stopDiscoveryTasks writes it. Only that prefix is localized. Example: "Manually
	   // Stopped by the user admin" becomes the localized phrase followed by " admin".
	   desc = I18N.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user", new Object[0])
			   + desc.substring("Manually Stopped by the user".length());
       }
       else if(status == 2 || status == 1)
       {	if(desc.equals("Task In Progress")){
		   desc=I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Task_In_Progress", new Object[0]);
	      }
		   desc = getDiscoveryDescription(taskId);
	   }
	   
       Timestamp endtime=(Timestamp)rw.get("ENDTIME");
       String completedTime="";
       // Without an end time, the completed column explains why: status 3 gives interrupted, 5
       // gives manually stopped, anything else gives not completed.
       if(endtime==null) 
        {
         if(status==3)
          {
           completedTime=I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Interrupted_due_to_Server_down");
          }
        else if(status==5)
           {
           completedTime=I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user");
            }
          else
           {
          completedTime=I18NUtil.getMsg("java.discovery.resourcediscoverystatus.Not_Completed");
            }
        }
       else
       {
         ft = new SimpleDateFormat ("EEE, d MMM yyyy HH:mm:ss");
         completedTime=ft.format(endtime);
       }
       // All eleven values are added together at the end, so a row that throws part way adds
       // nothing.
       taskDetails.add(taskId.toString());
       taskDetails.add(taskName);
       taskDetails.add(createdTime);
       taskDetails.add(completedTime);
       taskDetails.add(status+"");
       taskDetails.add(desc);
       taskDetails.add(discoveryType);
       taskDetails.add(timeout);
       taskDetails.add(retries);
       taskDetails.add(telnetPort);
       taskDetails.add(discoverymode);
     }
   }
   catch(Exception ex){
     log.log(Level.FINEST, ex.getMessage(), ex);
   }
    return taskDetails;
}

	/**
	 * Maps a SNMP sysOID to a device type name through the device package join. With several
	 * matches the last row read wins. Returns null when none match.
	 */
	public static String getOsFromDevicePackage(String sysOId) throws Exception {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_DeviceTypeToSysOID"));
		Column column = new Column("Ptrx_DeviceTypeToSysOID", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DevicePackage", "*");
		queryImpl.addSelectColumn(column);

		Join join = new Join("Ptrx_DeviceTypeToSysOID", "Ptrx_DevicePackage",
				new String[] { "DEVICETYPEID" },
				new String[] { "DEVICETYPEID" }, 2);
		queryImpl.addJoin(join);
		Column col = new Column("Ptrx_DeviceTypeToSysOID", "SYSOID");

		Criteria crit = new Criteria(col, sysOId, 0);
		queryImpl.setCriteria(crit);

		DataObject dob = PersistenceHandler.persistence.get(queryImpl);
		Iterator it = dob.getRows("Ptrx_DevicePackage");
		String osType = null;
		while (it.hasNext()) {
			Row rw = (Row) it.next();
			osType = (String) rw.get("DEVICETYPE");
		}
		return osType;
	}

	/**
	 * Adds one resource for each discovery of the task with DISCOVERYSTATUS 2. Returns false when
	 * there are none or on any error. Once rows were found it returns true, whatever addResource
	 * returned for each.
	 */
	public static  boolean importAllDiscoveredResources(long taskId,String loginIp,String loginUser){
		try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskMapper"));
		Column column = new Column("Ptrx_DiscoveryTaskMapper", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskStatus", "*");
		queryImpl.addSelectColumn(column);
		Join join = new Join("Ptrx_DiscoveryTaskMapper",
				"Ptrx_ResourceDiscoveryStatus", new String[] { "DISCOVERYID" },
				new String[] { "DISCOVERYID" }, 2);
		queryImpl.addJoin(join);

		join = new Join("Ptrx_DiscoveryTaskMapper",
				"Ptrx_DiscoveryTaskStatus", new String[] { "TASKID" },
				new String[] { "TASKID" }, 2);
		queryImpl.addJoin(join);

		Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");

		Criteria crit = new Criteria(col, taskId, 0);

		crit=crit.and(new Criteria(new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS"),2,0));

		queryImpl.setCriteria(crit);

		DataObject dob = PersistenceHandler.persistence.get(queryImpl);

		// No successful discovery, so nothing is imported and the caller gets false.
		if(dob.isEmpty())
			return false;

		Row trw=dob.getFirstRow("Ptrx_DiscoveryTaskStatus");
		// The discovery type comes from the task row that the join brings along.
		long discoveryType=Long.parseLong(trw.get("DISCOVERYTYPE").toString());

		Iterator it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
		while(it.hasNext()){
			Row rw = (Row)it.next();

			String dnsName=(String)rw.get("IPADDRESS");
			String resourceName =(String)rw.get("HOSTNAME");
			String sysOId =  (String)rw.get("HARDWAREPOPULATION");
			String sysType = DiscoveryUtils.getOsFromDevicePackage(sysOId);
			// When the sysOID matches no device package, type 2 tasks use "Unknown" and other
			// types use the raw HARDWAREPOPULATION text as the OS name.
			if (sysType == null) {
				if (discoveryType == 2) {

					sysType = "Unknown";
				}
				else {
					sysType = sysOId;
				}
			}
			addResource(resourceName, sysType, dnsName,loginIp,loginUser);
		}
		return true;
	}
		catch(Exception ex){
		// Errors are printed to standard error and not logged.
		ex.printStackTrace();
		}
		return false;

	}
   /**
    * Like importAllDiscoveredResources, but only for the successful discoveries whose HOSTNAME
    * equals one of selectedDNS. A name with no such row makes getRow return null, the next read
    * throws, and the remaining names are skipped after the earlier ones were already added.
    */
   public static boolean importSelectedDiscoveredResources(long taskId,String selectedDNS[],String loginIp,String loginUser){
		try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskMapper"));
		Column column = new Column("Ptrx_DiscoveryTaskMapper", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus", "*");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_DiscoveryTaskStatus", "*");
		queryImpl.addSelectColumn(column);
		Join join = new Join("Ptrx_DiscoveryTaskMapper",
				"Ptrx_ResourceDiscoveryStatus", new String[] { "DISCOVERYID" },
				new String[] { "DISCOVERYID" }, 2);
		queryImpl.addJoin(join);

		join = new Join("Ptrx_DiscoveryTaskMapper",
				"Ptrx_DiscoveryTaskStatus", new String[] { "TASKID" },
				new String[] { "TASKID" }, 2);
		queryImpl.addJoin(join);

		Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");

		Criteria crit = new Criteria(col, taskId, 0);

		crit=crit.and(new Criteria(new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS"),2,0));

		queryImpl.setCriteria(crit);

		DataObject dob = PersistenceHandler.persistence.get(queryImpl);

			// There is no empty check here. A task with no successful rows gives a null row, which
			// throws and returns false.
			Row trw=dob.getFirstRow("Ptrx_DiscoveryTaskStatus");
			long discoveryType=Long.parseLong(trw.get("DISCOVERYTYPE").toString());

			for(int si=0;si<selectedDNS.length;si++){
					Row r=dob.getRow("Ptrx_ResourceDiscoveryStatus",new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "HOSTNAME"),selectedDNS[si],0));

				String dnsName=(String)r.get("IPADDRESS");
				String resourceName =(String)r.get("HOSTNAME");
				String sysOId =  (String)r.get("HARDWAREPOPULATION");
				String sysType = DiscoveryUtils.getOsFromDevicePackage(sysOId);
				if (sysType == null) {
					if (discoveryType == 2) {

						sysType = "Unknown";
					}
					else {
						sysType = sysOId;
					}
				}
				addResource(resourceName, sysType, dnsName,loginIp,loginUser);
			}
		return true;
	    }
		catch(Exception ex){
		ex.printStackTrace();
		}
		return false;

   }

   /**
* This method is to add resources.
*
* @param resourceName
*            Name of the resource.
* @param osName
*            OSName of the resource.
* @param dnsName
*            address of the resource.
* @param ipAddress
*            IP address of the user who added.
* @param loginUser
*            user who added.
* @return false if an error occurred, true otherwise
*/
	public static boolean addResource(String resourceName, String osName,String dnsName, String ipAddress, String loginUser) {

		// Adds the resource with its owner, default group membership and OS type. A duplicate
		// resource name is audited as a failure but still returns true. false means an exception
		// occurred.
		try {
			long resourceID=0;

				if(resourceName != null && !resourceName.trim().equals(""))
				{
					DataObject resourceDO=PersistenceHandler.getObjects("Ptrx_Resource","RESOURCENAME",resourceName,false);
					if(!resourceDO.isEmpty())
					{
					    PersistenceHandler.resourceAudit(resourceName, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), loginUser,
								ipAddress, AuditConstants.resourceAdditionFailed,I18NUtil.getMsg("java.AddResourceAction.Resource_already_Exists"));
					}
					else {
						// The default password rule and the login user's id are looked up before
						// anything is written.
						Long ruleID=PersistenceHandler.getDefaultPasswordRuleId();
						long userId = PersistenceHandler.getUserId(loginUser);
						// reverse DNS lookup of the address unless discovery.reverseDNS is set otherwise
						if(System.getProperty("discovery.reverseDNS","false").equals("false")) {
						    dnsName = ClientUtil.reverseDns(dnsName);
						}
						Row r, r1, r2, r4;
						DataObject d = PersistenceHandler.getNewDO();

						// The owner and group rows take r's RESOURCEID before anything is saved.
						// The same value is read back as resourceID after the update.
						r = new Row("Ptrx_Resource");
						r.set("RESOURCENAME",resourceName);
						r.set("RESOURCEDESC", "Added from resource discovery");
						r.set("IPADDRESS",dnsName);
						r.set("PASSWDRULEID",ruleID);
						d.addRow(r);

						Row owner = new Row("Ptrx_Owner");
						owner.set("USERID", new Long(userId));
						owner.set("RESOURCEID", r.get("RESOURCEID"));
						d.addRow(owner);

						Long groupId=PersistenceHandler.getDefaultGroupId(loginUser);
						Row group = new Row("Ptrx_ResourceGroupMembers");
						group.set("GROUPID", new Long(groupId));
						group.set("RESOURCEID", r.get("RESOURCEID"));
						group.set("USERID", new Long(userId));
						d.addRow(group);

						//add the os value to table Ptrx_ResourceSystem
						long typeID = 0;
						r1 = new Row("Ptrx_ResourceSystem");
						// An existing OS name reuses its OSID. The row count is checked first so
						// getObjects is only called when a row exists.
						int rowCount = PersistenceHandler.getRowCount("Ptrx_ResourceSystem", "OPERATINGSYSTEM", osName);
						if (rowCount != 0) {
							DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", new com.adventnet.ds.query.Criteria(
											new com.adventnet.ds.query.Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"), osName, 0));
							r4 = dobj.getRow("Ptrx_ResourceSystem");
							if (r4 != null) {
								typeID = (Long)r4.get("OSID");
							}
						}
						// A null or blank OS name becomes "Unknown" with typeID 6.
						if (osName == null) {
							typeID = 6;
							osName = "Unknown";
						}
						else if (osName.trim().equals("")) {
							typeID = 6;
							osName = "Unknown";
						}
						// typeID 0 means the OS name is new. A Ptrx_ResourceSystem row is added to
						// the same save and audited. A failing audit is only logged.
						if (typeID == 0) {
							r1.set("OPERATINGSYSTEM", osName);
							r1.set("SYNCTYPE", "none");
							r1.set("ISCERTIFICATE", Boolean.FALSE);
							r1.set("ICON", "/themes/passtrix/images/None.gif");
							d.addRow(r1);
							try {
								PersistenceHandler.resourceAudit(I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]) + " : " + osName, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), loginUser, ipAddress, AuditConstants.resourceTypeAdded, I18NUtil.getMsg("java.AuditConstants.ResourceType_Added"));
							}
							catch (Exception e) {
								log.log(Level.INFO,e.getMessage(), e);
							}
						}
						// persisting the DO.
						PersistenceHandler.update(d);
						// The OS id is looked up by name after the first save, so a type created
						// in this call is found too. The membership row then goes in a second
						// save.
						Long osId = PersistenceHandler.getOsId(osName);
						DataObject d1 = PersistenceHandler.getNewDO();
						resourceID = (Long)r.get("RESOURCEID");
						r2 = new Row("Ptrx_ResourceSystemMembers");
						r2.set("OSID", osId);
						r2.set("RESOURCEID", new Long(resourceID));
						d1.addRow(r2);

						// persisting the DO.
						PersistenceHandler.update(d1);

						PersistenceHandler.resourceAudit(resourceName, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), loginUser,
								ipAddress, AuditConstants.resourceAdded,I18NUtil.getMsg("Added from resource discovery"));

			
}
					}
				}

		catch (Exception e) {
			log.log(Level.INFO,e.getMessage(), e);
			return false;
		}
		return true;
		}
	
	/**
	 * Parses a command output of account names, one per line, between the STARTOFUSERACCOUNT and
	 * ENDOFUSERACCOUNT lines. Each account not yet on the resource is added, and its password is
	 * reset when asked. Returns STATUS, SUCCESSMESSAGE and the reset tables.
	 */
	public static Hashtable enumerateUserAccounts(Long resourceId,String userAccounts,String osType,String loginUser,String ipAddress,boolean isPasswdReset)throws Exception
	{
		
		Hashtable hash = new Hashtable();
		hash.put("STATUS","SUCCESS");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		// StringTokenizer treats \r and \n each as a separator and skips empty tokens, so CRLF and
		// LF outputs split the same way.
		StringTokenizer st = new StringTokenizer(userAccounts,"\r\n");
		int c = 0;
		StringBuffer msg = new StringBuffer();		
		boolean isCmdExecuted = false;
		ArrayList<String> successAccounts = new ArrayList<String>();
		ArrayList<String> failedAccounts = new ArrayList<String>();
		Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
		while(st.hasMoreTokens())
		{		
			String accountName = st.nextToken();
			// Lines before the start marker are ignored. Example: "x, STARTOFUSERACCOUNT, root,
			// admin, ENDOFUSERACCOUNT" as lines yields root and admin.
			if(accountName.equals("STARTOFUSERACCOUNT"))
			{				
				isCmdExecuted = true;
				continue;
			}			
			if(accountName.equals("ENDOFUSERACCOUNT"))
			{				
				break;
			}
			if(isCmdExecuted)
			{		
				// Accounts already on the resource are skipped and not counted in c.
				if(!isAccountExists(resourceId,accountName))
				{
					AgentPasswordResetHandler.addAccount(resourceId,accountName,loginUser,ipAddress,null);
					if(isPasswdReset)
					{
						// The new password follows the resource's password policy. The outcome is
						// stored as "resource##___##account", plus "##___##status" on failure,
						// which constructResetStatus splits again.
						String newPassword = PasswordGenerator.generatePassword(resPolicyId);
						String status = ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
						//If the status is SUCCESS then added it to success list. Otherwise added to failure list
						if("SUCCESS".equals(status))
						{
							successAccounts.add(resourceName+"##___##"+accountName);
						}
						else			
						{
							failedAccounts.add(resourceName+"##___##"+accountName+"##___##"+status);	
						}
					}
					// msg becomes a comma-separated list of the added accounts, e.g. "root,
					// admin".
					if(c == 0)
					{
						msg.append(accountName);
					}
					else
					{
						msg.append(", ");
						msg.append(accountName);
					}
					c++;
				}	
			}
		}
		// No new account gives STATUS ACCOUNTS_ALREADY_EXISTS, and the "no new accounts" text
		// becomes the message.
		if(c==0)
		{
			hash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
			msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
		}
		
		// SUCCESSMESSAGE is always set, even when nothing was added, so the mail report lists
		// every resource.
		hash.put("SUCCESSMESSAGE",getSuccessMessage(resourceName,osType,msg.toString()));	  
		if(isPasswdReset)
		{
			if(successAccounts!=null && successAccounts.size()>0)
			{							
				hash.put("RESETSUCCESS",constructResetStatus(successAccounts,true));			
			}			
			if(failedAccounts!=null && failedAccounts.size()>0)
			{
				hash.put("RESETFAILED",constructResetStatus(failedAccounts,false));						

			}
		}
		return hash;
	}
	//For Cisco Devices
	public static Hashtable enumerateCiscoUserAccounts(Long resourceId,String userAccounts,String osType,String loginUser,String ipAddress,boolean isPasswdReset)throws Exception
	{
		// Parses output where each line's second space-separated word is an account name. The
		// first and last lines of the output are skipped. Otherwise it behaves like
		// enumerateUserAccounts.
		StringTokenizer st = new StringTokenizer(userAccounts,"\r\n");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		Hashtable hash = new Hashtable();
		hash.put("STATUS","SUCCESS");
		// count is the total number of non-empty lines and i is the 1-based number of the current
		// line.
		int count = st.countTokens();
		int i = 1;
		int c = 0;
		StringBuffer msg = new StringBuffer();
		ArrayList<String> successAccounts = new ArrayList<String>();
		ArrayList<String> failedAccounts = new ArrayList<String>();
		Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
		while(st.hasMoreTokens())
		{
			String accountDetails = st.nextToken();			
			String []accName = accountDetails.split(" ");					
			// A line counts only if it has at least two words and its second word is not yet an
			// account on the resource.
			if((accName!= null) && (accName.length>1) && (!isAccountExists(resourceId,accName[1])))
			{						
				//the first and the last lines of the output hold no account
				if(i==count || i==1)
				{
					i=i+1;
					continue;
				}
				AgentPasswordResetHandler.addAccount(resourceId,accName[1],loginUser,ipAddress,null);
				if(isPasswdReset)
				{
					String newPassword = PasswordGenerator.generatePassword(resPolicyId);
					String status = ChangePassword.ChangeRemotePassword(resourceName,accName[1],newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
					//If the status is SUCCESS then added it to success list. Otherwise added to failure list
					if("SUCCESS".equals(status))
					{					
						successAccounts.add(resourceName+"##___##"+accName[1]);						
					}
					else			
					{
						failedAccounts.add(resourceName+"##___##"+accName[1]+"##___##"+status);	
					}
				}								
				if(c ==0)
				{
					msg.append(accName[1]);
				}
				else
				{
					msg.append(", ");
					msg.append(accName[1]);
				}
				c++;				
			}
			i = i+1;			
		}
		if(c==0)
		{
			hash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
			msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
		}
		hash.put("SUCCESSMESSAGE",getSuccessMessage(resourceName,osType,msg.toString()));	  
		if(isPasswdReset)
		{
			if(successAccounts!=null && successAccounts.size()>0)
			{				
				hash.put("RESETSUCCESS",constructResetStatus(successAccounts,true));			
			}
			if(failedAccounts!=null && failedAccounts.size()>0)
			{				
				hash.put("RESETFAILED",constructResetStatus(failedAccounts,false));			
			}
		}
		return hash;
	}

	//For Netscreen devices
	public static Hashtable enumerateNetscreenUserAccounts(Long resourceId,String userAccounts,String osType,String loginUser,String ipAddress,boolean isPasswdReset)throws Exception
	{		
		// Parses output after the line that contains the command text. Each later line yields the
		// word after " user " in the part before " full-name ". Example: "set system login user
		// ops full-name Ops" gives "ops".
		StringTokenizer st = new StringTokenizer(userAccounts,"\r\n");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		Hashtable hash = new Hashtable();
		hash.put("STATUS","SUCCESS");
		// i counts every line, including the command line itself.
		int count = st.countTokens();
		int i = 1;
		int c = 0;
		StringBuffer msg = new StringBuffer();		
		boolean isCmdExecuted = false;
		ArrayList<String> successAccounts = new ArrayList<String>();
		ArrayList<String> failedAccounts = new ArrayList<String>();
		Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
		while(st.hasMoreTokens())
		{
			String accountDetails = st.nextToken();						
			if(accountDetails.indexOf("show configuration | display set | grep full-name") != -1)
			{				
				isCmdExecuted = true;
				continue;
			}				
			if(isCmdExecuted)
			{
				String []name = accountDetails.split(" full-name ");
				if(name!=null)
				{
					// The text before " full-name " is split on " user ", and the part after the
					// first occurrence is the account.
					String []accName = name[0].split(" user ");
					if((accName!= null) && (accName.length>1))
					{
						String accountName = accName[1];
						if(!isAccountExists(resourceId,accountName))
						{
							//the first line and the trailing lines of the output hold no account
							if(i>=count-4 || i==1)
							{
								i=i+1;
								continue;
							}							
							AgentPasswordResetHandler.addAccount(resourceId,accountName,loginUser,ipAddress,null);
							if(isPasswdReset)
							{
								String newPassword = PasswordGenerator.generatePassword(resPolicyId);
								String status = ChangePassword.ChangeRemotePassword(resourceName,accountName,newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
								//If the status is SUCCESS then added it to success list. Otherwise added to failure list
								if("SUCCESS".equals(status))
								{					
									successAccounts.add(resourceName+"##___##"+accountName);						
								}
								else			
								{
									failedAccounts.add(resourceName+"##___##"+accountName+"##___##"+status);	
								}
							}
							if(c ==0)
							{
								msg.append(accName[1]);
							}
							else
							{
								msg.append(", ");
								msg.append(accName[1]);
							}
							c++;
						}
					}
				}				
			}
			i = i+1;
		}
		if(c==0)
		{
			hash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
			msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
		}
		hash.put("SUCCESSMESSAGE",getSuccessMessage(resourceName,osType,msg.toString()));	  
		if(isPasswdReset)
		{
			if(successAccounts!=null && successAccounts.size()>0)
			{				
				hash.put("RESETSUCCESS",constructResetStatus(successAccounts,true));			
			}
			if(failedAccounts!=null && failedAccounts.size()>0)
			{				
				hash.put("RESETFAILED",constructResetStatus(failedAccounts,false));			
			}
		}
		return hash;
	}

	//to check the account exists already or not 
	public static boolean isAccountExists(Long resourceId,String accountName)
	{
		// True when an account with this exact login name exists on the resource. Errors return
		// false, so callers then try to add the account.
		try
		{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column column = new Column("Ptrx_Account","ACCOUNTID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_Account","RESOURCEID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_Account","LOGINNAME");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_Account","RESOURCEID"),resourceId,0);
			crit = crit.and(new Criteria(new Column("Ptrx_Account","LOGINNAME"),accountName,0));
			queryImpl.setCriteria(crit);
			DataObject dob = PersistenceHandler.persistence.get(queryImpl);
			if(!dob.containsTable("Ptrx_Account"))
			{ 
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			log.log(Level.FINEST,ex.getMessage(),ex);
		}
		return false;
	}
		
	public static Hashtable enumerateBshAccounts(Long resourceId,String osType,String syncType,String loginUser,String ipAddress,boolean isPasswdReset)throws Exception
	{
		// Runs the stored BeanShell script ACCOUNT_DISCOVERY with resourceId, osType and syncType
		// set. The script must leave commandResponse, RESULT and ISDISCOVERYDONE in the
		// interpreter.
		Hashtable hash = new Hashtable();
		String bshCode = getBeanShellScript("ACCOUNT_DISCOVERY");
		String errorMessage = I18N.getMsg("java.RemotePasswordSync.Exception_Occured_while_fetching_users");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		if(bshCode!=null && !bshCode.trim().equals(""))
		{
			try
			{
				Interpreter inter = new Interpreter();	
				inter.set("resourceId",resourceId);
				inter.set("osType",osType);
				inter.set("syncType",syncType);
				inter.eval(bshCode);
				String result =(String)inter.get("commandResponse");
				String errMsg = (String)inter.get("RESULT");
				String isDiscoveryDone = (String)inter.get("ISDISCOVERYDONE");
				// Only the "ciscoios" and "netscreen" sync types are parsed. Any other type, or an
				// empty response, keeps the empty table.
				if(result!=null && !result.trim().equals("") && syncType.equals("ciscoios"))
				{
					hash = enumerateCiscoUserAccounts(resourceId,result,osType,loginUser,ipAddress,isPasswdReset);
				}
				else if(result!=null && !result.trim().equals("") && syncType.equals("netscreen"))
				{					
					hash = enumerateNetscreenUserAccounts(resourceId,result,osType,loginUser,ipAddress,isPasswdReset);
				}
				// ISDISCOVERYDONE must be set by the script. If it is null this line throws and
				// the method falls through to the generic failure. Anything other than "TRUE"
				// marks the result FAILURE with the script's RESULT text.
				if(!isDiscoveryDone.equals("TRUE")) {
				    	hash.put("STATUS","FAILURE");
					hash.put("ERRORTEXT", errMsg);
					hash.put("ERRORMESSAGE",getErrorMessage(resourceName,errMsg));
				}
				
				return hash;
			}
			catch(TargetError err)
			{												
				// A TargetError wraps an exception thrown inside the script. getTarget is logged
				// as the root cause.
				log.log(Level.INFO,err.getMessage(),err);				
				log.log(Level.SEVERE,"Root Cause",err.getTarget());				
			}
			catch(Exception ex)		
			{
				log.log(Level.INFO,"Error occurred while executing bsh code : {0}",ex.getMessage());
				log.log(Level.FINEST,"Error occurred while executing bsh code : {0}",ex);
			}
		}
		// Reached when the script is missing or blank, or evaluation threw. It gives a FAILURE
		// table with the generic "exception while fetching users" text.
		hash.put("STATUS","FAILURE");
		hash.put("ERRORTEXT",errorMessage);
		hash.put("ERRORMESSAGE",getErrorMessage(resourceName,errorMessage));
		return hash;				
	}

	/**
	 * Lists script names sorted ascending and skips blank ones. Returns null, not an empty list,
	 * when the table has no rows.
	 */
	public static ArrayList<String> getAllBeanShellNames() throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Ptrx_BeanShellScripts"));
		query.addSelectColumn(new Column("Ptrx_BeanShellScripts","SCRIPTID"));
		Column name = new Column("Ptrx_BeanShellScripts","SCRIPTNAME");
		query.addSelectColumn(name);
		query.addSortColumn(new SortColumn(name,true));
		DataObject dataObj = PersistenceHandler.persistence.get(query);
		int size = dataObj.size("Ptrx_BeanShellScripts");
		ArrayList<String> returnList = null;
		if(size > 0)
		{
			returnList = new ArrayList<String>(size);
			Iterator it = dataObj.getRows("Ptrx_BeanShellScripts");
			while(it.hasNext())
			{
				Row row = (Row)it.next();
		          	String scriptName = (String)row.get("SCRIPTNAME");
				if(scriptName!=null && !scriptName.trim().equals(""))
				{
					returnList.add(scriptName);
				}
				
			}
			return returnList;
		}
		return null;
	}
	public static String getBeanShellScript(String scriptName)throws Exception
	{
		// Reads one script by name and returns "" when it is missing or reading fails.
		// enumerateBshAccounts treats "" as no script.
		String bshCode = "";
		InputStream in = null;
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		ArrayList<Object> params = new ArrayList<Object>();
		String query = null;
		// On PostgreSQL the column is decrypted with decryptsblob and on the remaining databases
		// with AES_DECRYPT, both given PMPUtils.getEnterpriseInfo() as the first parameter. On MS
		// SQL the raw column is read. In every case decryptInputStream is applied afterwards.
		if(PersistenceHandler.isMSSQL)
		{
			query = "select SCRIPTFILE from Ptrx_BeanShellScripts where SCRIPTNAME = ?";
		}
		else if(PersistenceHandler.isPGSQL)
		{
			query = "select decryptsblob(SCRIPTFILE,?) AS SCRIPTFILE from Ptrx_BeanShellScripts where SCRIPTNAME = ?";
			params.add(PMPUtils.getEnterpriseInfo());
		}
		else
		{
			query = "select AES_DECRYPT(SCRIPTFILE,?) AS SCRIPTFILE from Ptrx_BeanShellScripts where SCRIPTNAME = ?";
			params.add(PMPUtils.getEnterpriseInfo());
		}
		// The script name is always the last parameter, after the optional decryption parameter.
		params.add(scriptName);
		try
		{
			dataSet = quObj.executeQuery(query,params);
			// If several rows match, the stream of the last one is used.
			while(dataSet.next())
			{
				in = dataSet.getBinaryStream("SCRIPTFILE");
			}
			in = PMPAPI.getInstance().getPMPED().decryptInputStream(in);
			if(in!=null)
			{
				byte []b = new byte[in.available()];
				in.read(b);
				// Decoded with the platform default charset, the same one getBytes uses in
				// updateBeanShellScript.
				bshCode = new String(b);
			}
			
		}
		catch(Exception exc)
		{
			log.log(Level.FINEST,exc.getMessage(),exc);
		}
		finally
		{
			quObj.safeClose(dataSet);
		}
		return bshCode;
		
	}
	public static void  updateBeanShellScript(String scriptName,String bshCode)throws Exception
	{
		// Inserts the script, encrypted with encryptCert, or replaces the stored one. A blank name
		// is ignored. Errors are logged and not thrown.
		if(scriptName==null || scriptName.trim().equals(""))
		{
			return;
		}
		try
		{
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_BeanShellScripts","SCRIPTNAME",scriptName);
			if(!dataObj.containsTable("Ptrx_BeanShellScripts"))
			{
				Row row = new Row("Ptrx_BeanShellScripts");
				row.set("SCRIPTNAME",scriptName);
				ByteArrayInputStream bStream1 = new ByteArrayInputStream(bshCode.getBytes());
				row.set("SCRIPTFILE",PMPAPI.getInstance().getPMPED().encryptCert(bStream1));
				dataObj.addRow(row);
				PersistenceHandler.update(dataObj);
			}
			else
			{
				Row row = dataObj.getFirstRow("Ptrx_BeanShellScripts");
				ByteArrayInputStream bStream1 = new ByteArrayInputStream(bshCode.getBytes());
				row.set("SCRIPTFILE",PMPAPI.getInstance().getPMPED().encryptCert(bStream1));
				dataObj.updateRow(row);
				PersistenceHandler.update(dataObj);
			}
		}
		catch (Exception ex)
		{
			log.log(Level.INFO,ex.getMessage());
			log.log(Level.FINEST,ex.getMessage(),ex);
			
		}
	}
 
	/**
	 * This method will discover user accounts on a resource.
	 * 
	 * @param resourceId
	 *            Long
	 * @param syncType
	 *            String
	 * @param osType
	 *            String
	 * @param userName
	 *            String
	 * @param ipAddress
	 *            String
	 * @param isInstant
	 *            boolean
	 * @param isPasswdReset
	 *            boolean
	 * @return Hashtable
	 */
	public static Hashtable discoverUserAccounts(Long resourceId, String syncType, String osType, String userName, String ipAddress, boolean isInstant, boolean isPasswdReset) {
                Hashtable hash =new Hashtable();
		try {
                        // The start of discovery is audited before the sync type is known. Each
                        // outcome is audited again at the end.
                        PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscovery, I18NUtil.getMsg("java.AccountDiscovery.Added"));                     
			if (syncType.equals("windows")) {
								String resourceName = PersistenceHandler.getResourceName(resourceId);
								// Windows tries three sources in turn, each only while STATUS is
								// still null or FAILURE: the resource's domain credentials, then
								// the account configured for local password sync, then a triggered
								// run by an active one-way agent.
								String domainName = getDomainName(resourceId);
								// Step1: Checking for Active Directory Sync
								if (domainName != null && !domainName.trim().equals("")) {
										Hashtable resHash = getDomainDetails(domainName);
										String loginName = (String) resHash.get("LOGINNAME");
										String password = (String) resHash.get("PASSWORD");
										hash = ProcessUtil.addAccountSync(userName, domainName, resourceName,ipAddress, loginName, password, isPasswdReset);
								}
								String status = (String) hash.get("STATUS");
								// Step2: Checking for Local Win Sync
								if (status==null || (status != null && status.equals("FAILURE"))) {
										Long accountId = ResourceUtils.isWinPasswordSyncConfigured(resourceId);
										if (accountId != null) {
												String resName = resourceName;
												if (ClientUtil.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", resourceName)) {
														resName = "";	
												} 
												String loginName = PMPUtils.getAccountName(accountId);
												String password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
												hash = ProcessUtil.addAccountSync(userName, resName, resourceName, ipAddress, loginName, password, isPasswdReset);
										}	
								}
								status = (String) hash.get("STATUS");
								// Step3: Falling back to an active one way agent
								if ((status==null || (status != null && status.equals("FAILURE"))) && (AgentPasswordResetHandler.getIsOneWayAgent(resourceName) && AgentPasswordResetHandler.isAgentActive(resourceId))) {
										// Step 3 replaces the outcome: STATUS becomes
										// TRIGGERED_BY_AGENT and a success row is built. The
										// ERRORMESSAGE left by the failed steps is removed.
										AgentPasswordResetHandler.modifyUserAddScheduleTime(resourceName, 0L,isPasswdReset);
										hash.put("STATUS","TRIGGERED_BY_AGENT");
										hash.put("SUCCESSMESSAGE", getSuccessMessage(resourceName, "Windows", I18N.getMsg("java.utils.DiscoveryUtils.Account_addition_triggered_via_agent")));
										hash.remove("ERRORMESSAGE");
								}
			} else if (syncType.equals("linux")) {
								if (isRemoteSyncEnabled(new Long(resourceId))) {
										// With remote sync, the raw output in SUCCESSMESSAGE is
										// parsed by enumerateUserAccounts into added accounts.
										// Without it, only an active one-way agent can be
										// triggered.
										hash = RemotePasswordSync.enumerateUsers(new Long(resourceId));
										if (hash != null && !hash.isEmpty()&& hash.get("STATUS").equals("SUCCESS")) {
												String result = (String) hash.get("SUCCESSMESSAGE");
												hash = enumerateUserAccounts(new Long(resourceId), result, osType, userName, ipAddress, isPasswdReset);																					
										}
								} else { 
										String resourceName = PersistenceHandler.getResourceName(resourceId);
										if (AgentPasswordResetHandler.getIsOneWayAgent(resourceName) && AgentPasswordResetHandler.isAgentActive(resourceId)) {	
												AgentPasswordResetHandler.modifyUserAddScheduleTime(resourceName, 0L,isPasswdReset);
												hash.put("STATUS","TRIGGERED_BY_AGENT");
												hash.put("SUCCESSMESSAGE", getSuccessMessage(resourceName, "Linux", I18N.getMsg("java.utils.DiscoveryUtils.Account_addition_triggered_via_agent"))); 
										}
								}
			} else if (syncType.equals("ciscoios") || syncType.equals("netscreen")) {
								// Both device types run through the stored BeanShell script.
								hash = enumerateBshAccounts(new Long(resourceId), osType, syncType, userName, ipAddress, isPasswdReset);
			} else if (syncType.equals("sybase")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								SyBasePasswordReset syBase = new SyBasePasswordReset();
								// Database and ESXi handlers get the same six values. Most take
								// them as Properties, with null values dropped by toResetProps.
								// The MySQL and Oracle handlers take the HashMap through
								// setResetDetails.
								hash = syBase.fetchSyBaseAccounts(toResetProps(resetMap));
			} else if (syncType.equals("mssql")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								MSSQLPasswordReset mssqlHandler = new MSSQLPasswordReset();
								hash = mssqlHandler.fetchMSSQLAccounts(toResetProps(resetMap));
			} else if (syncType.equals("mysql")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								MySQLPasswordReset mysqlHandler = new MySQLPasswordReset();
								mysqlHandler.setResetDetails(resetMap);
								hash = mysqlHandler.fetchMySQLAccounts();
			} else if (syncType.equals("postgresql")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								PostgreSQLPasswordReset pgsqlHandler = new PostgreSQLPasswordReset();
								hash = pgsqlHandler.fetchPostgreSQLAccounts(toResetProps(resetMap));
			} else if (syncType.equals("oracle")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								OraclePasswordReset oracleHandler = new OraclePasswordReset();
								oracleHandler.setResetDetails(resetMap);
								hash = oracleHandler.fetchOracleAccounts();
			} else if(syncType.equals("esxi")) {
								String dnsName = PersistenceHandler.getDNSName(new Long(resourceId));
								HashMap<String, Object> resetMap = new HashMap<String, Object>();
								resetMap.put("RESOURCEID", new Long(resourceId));
								resetMap.put("DNSNAME", dnsName);
								resetMap.put("LOGINUSER", userName);
								resetMap.put("IPADDRESS", ipAddress);
								resetMap.put("OSTYPE", osType);
								resetMap.put("ISPASSWDRESET", isPasswdReset);
								ESXiPasswordReset esxiHandler = new ESXiPasswordReset();
								hash = esxiHandler.fetchVMUserAccounts(toResetProps(resetMap));
			}//esxi ends
			// An empty table, which an unknown sync type or an untriggered agent leaves, is
			// audited as a failure. The reason is ERRORTEXT when present, otherwise a generic
			// message.
			if(hash.isEmpty() || hash.get("STATUS").equals("FAILURE")){
				String reason="";
				if(hash.containsKey("ERRORTEXT"))reason=(String)hash.get("ERRORTEXT");
				else reason= I18NUtil.getMsg("java.GroupAccountDiscoveryTask.Err_Msg");
				PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscoveryFailed, reason);
			}else if(hash.get("STATUS").equals("ACCOUNTS_ALREADY_EXISTS")){
				PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscovery, I18NUtil.getMsg("java.AccountDiscovery.Fail_Due_No_Accounts"));
			}else if(hash.get("STATUS").equals("TRIGGERED_BY_AGENT")){
				PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscovery, I18NUtil.getMsg("java.AccountDiscovery.Enumerate_Agent"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
            // On an exception the table is marked FAILURE with a generic ERRORMESSAGE row for the
            // bulk report. A failure while auditing this is only logged.
            hash.put("STATUS", "FAILURE");			
			try {
                PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId), I18N.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accountsDiscoveryFailed, I18NUtil.getMsg("java.GroupAccountDiscoveryTask.Err_Msg"));
                hash.put("ERRORMESSAGE", getErrorMessage(
                        PersistenceHandler.getResourceName(resourceId), I18N
                                .getMsg("java.GroupAccountDiscoveryTask.Err_Msg")));
			} catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
            }			
		}
                return hash;
	}
        
        /**
	 * This method will return list of discoverable sync types.
	 * 
	 * @return ArrayList
	 */
	public static ArrayList getDicoverableSyncTypes() {
            // "windows" is left out because isRemoteSyncEnabled handles that type separately.
            ArrayList al = new ArrayList();
            al.add("linux");
            al.add("ciscoios");
            al.add("netscreen");
            al.add("sybase");
            al.add("mssql");
            al.add("mysql");
            al.add("postgresql");
            al.add("oracle");
            al.add("esxi");
            return al;
	}
        
	/**
	 * Returns true if the remote sync is enabled for the resource.
	 * 
	 * @param resourceId
	 *            The resource id.
	 * @return true if remote sync is enabled, else false.
	 */
	public static boolean isRemoteSyncEnabled(Long resourceId) throws Exception {
		// False without a DNS name. True when a PROTOCOL is configured and the sync type is in
		// getDicoverableSyncTypes. Otherwise true only for the "windows" type. Any exception, such
		// as a null sync type, gives false.
		try {
			String resType = PersistenceHandler.getOSType(resourceId);
			Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
			String dnsName = PersistenceHandler.getDNSName(resourceId);
			String syncType = ResourceUtils.getSyncType(resType);
			String protocol = syncProps.getProperty("PROTOCOL");
			if (dnsName == null || ((dnsName != null) && dnsName.isEmpty())) {
				return false;
			}
			// Example: "linux" with a PROTOCOL gives true, "linux" without one gives false, and
			// "windows" gives true either way.
			if (protocol != null && getDicoverableSyncTypes().contains(syncType)) {
				return true;
			}
			if (!(syncType.equalsIgnoreCase("windows"))) {
				return false;
			}
			return true;
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return false;
	}
        
	/**
	 * sends mail notification to users when discovery operation is interrupted
	 *
	 * @param taskId
	 * @throws Exception 
	 */
	public static void sendDiscoveryInterruptedMailNotification(Long taskId) throws Exception {
            Hashtable shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator", "RESOURCE_DISCOVERY", taskId.toString());
            ArrayList<Long> resNotifyId = new ArrayList<Long>();
            ArrayList allMailIds = new ArrayList();
            // The loop reads USERID_0 to USERID_(n/2 - 1), so it expects two entries per user in
            // the returned table.
            for (int i = 0; i < shaadmins.size()/2; i++) {
				String email = PersistenceHandler.getEmail((Long) shaadmins.get("USERID_" + i));
				if (email != null && !email.equals("")) {
					allMailIds.add(email);
				}
            }
			ArrayList notifyMailId = new ArrayList();
			resNotifyId.add(taskId);
			// Extra addresses for the task come from the notification settings, and only when
			// getNotifyUserStat is true for them.
			resNotifyId = PMPNotificationUtils.getResNotifiedID(resNotifyId,
					"RESOURCE_DISCOVERY");
			boolean notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(
					resNotifyId, "5");
			if (notifyUserMailStat) {
				notifyMailId = PMPNotificationUtils
						.getNotifyMailId(resNotifyId);
			}
			int k = 0;
			for (k = 0; k < notifyMailId.size(); k++) {
				// Duplicates are skipped, so each address gets one mail.
				if (!allMailIds.contains(notifyMailId.get(k))) {
					allMailIds.add(notifyMailId.get(k));
				}
			}
			ArrayList<String> taskDetails = getTaskDetails(taskId);
			log.log(Level.FINEST, "Start of discovery taskId ::::::::::::::::::::::::::::: " + taskId);
			String discoveryCategory = null;
			int discType = Integer.parseInt(taskDetails.get(6));;
			// Type 2, 3 and 4 get a category label. Every other type gets an empty label.
			switch(discType)
			{
				case 2: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Network_Devices_Profiles");
					break;
				case 3: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Vmware_Profiles");
					break;
				case 4: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Linux_Profiles");
					break;
				case 1:
				case 5:
				default: discoveryCategory = "";
				       break;
			}
			StringBuilder messageStr = new StringBuilder();

			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody><tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\" colspan=\"3\">");
			messageStr.append(I18N.getMsg("java.ResourceDiscovery.Task_interrupted"));
			messageStr.append("</td></tr>");

			// When MSP is enabled, an organization row is added, with the org found from the task
			// id.
			if (MSPUtil.isMSPEnabled) {
					long orgId = MSPUtil.getOrgIdForGivenId(taskId);
					messageStr.append("</td></tr>");
					messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
					messageStr.append(I18N.getMsg("java.ReportUtil.Organization"));
					messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
					messageStr.append(":   " + OrganizationUtil.getInstance().getOrganizationName(orgId));
					messageStr.append("</td></tr>");
			}

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Task_Name"));
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			// The task name and description are escaped because they are stored text. The created
			// time is produced by getTaskDetails from a timestamp.
			messageStr.append(":   " + escapeHtml(taskDetails.get(1)));
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Performed_at"));
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + taskDetails.get(2));
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.ResourceDiscovery.Discovery_category"));
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + discoveryCategory);
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Description"));
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + escapeHtml(taskDetails.get(5)));
			messageStr.append("</td></tr>");
			messageStr.append("</tbody></table><br><br>");


			String subject = MailTemplateConstants.getI18NMsg("java.PersistenceHandler.Discovery_Task_Report");
			int len = allMailIds.size();
			// One one-element array is reused, so each mail goes to a single recipient.
			String toAddress[] = new String[1];
			String emailAddress = null;
			String emailUserName = null;
			for (int ii = 0; ii < len; ii++) {
					emailAddress = (String) allMailIds.get(ii);
					emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
					// Without a known user name, the greeting uses the text before the first '@'
					// of the address.
					if (emailUserName == null || (emailUserName != null && "".equals(emailUserName))) {
							if (emailAddress != null && (emailAddress.indexOf("@") != -1)) {
									String parts[] = emailAddress.split("@");
									emailUserName = parts[0];
							}
					}
					String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">Hi " + emailUserName + ",</span>" + messageStr.toString();
					toAddress[0] = emailAddress;
					// "Not Applicable" is a placeholder address and is not mailed.
					if (emailAddress != null && !"Not Applicable".equals(emailAddress)) {
							ClientUtil.sendMail(toAddress, subject, messageWithFirstName, null, "text/html;charset=UTF-8");
					}
			}
	}

	/*
	 * Builds the discovery result report for a task and mails it to the administrators
	 * and extra addresses that are to be notified.
	 */
	public static void sendDiscoveryMailNotification(Long taskId,String desc,String user) throws Exception {
		// Builds the task report: a header table, a table of successful discoveries (status 2) and
		// a table of failed ones (status 3). It mails the report to the administrators and the
		// extra notification addresses, one mail per address.
		Hashtable shaadmins = null;
		shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator","RESOURCE_DISCOVERY",taskId.toString());
		ArrayList<Long> resNotifyId = new ArrayList<Long>();
		ArrayList allMailIds = new ArrayList();
		for (int i = 0; i <shaadmins.size() / 2; i++) {
			String email = PersistenceHandler.getEmail((Long) shaadmins.get("USERID_"+i));
			if(email != null && !email.equals("")) {
				allMailIds.add(email); 												
			}
		}		
		ArrayList notifyMailId = new ArrayList();
		resNotifyId.add(taskId);
		resNotifyId = PMPNotificationUtils.getResNotifiedID(resNotifyId, "RESOURCE_DISCOVERY");
		boolean notifyUserMailStat = false;
		notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "5");
		if (notifyUserMailStat == true) {
			notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
		} 		
		int k = 0;
		for(k = 0; k< notifyMailId.size() ; k++) {	
			if(allMailIds.contains(notifyMailId.get(k))){	
				continue;
			}
			else {			
				allMailIds.add(notifyMailId.get(k));
			}
		}
		ArrayList<String> taskDetails = getTaskDetails(taskId);
		// Rows are read in pages of 100, with nextRowIndex as the start of the next page. It is
		// reset to 1 before the failure section.
		int nextRowIndex =1;
		byte dbLimit =100;
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskStatus"));
		Column column = new Column("Ptrx_DiscoveryTaskStatus","TASKID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYID");
		queryImpl.addSelectColumn(column);
		queryImpl.addSortColumn(new SortColumn(column, true));
		column = new Column("Ptrx_ResourceDiscoveryStatus","HOSTNAME");		
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus","IPADDRESS");		
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus","DESCRIPTION");
		queryImpl.addSelectColumn(column);				
		Join join = new Join("Ptrx_DiscoveryTaskStatus","Ptrx_DiscoveryTaskMapper",new String[]{"TASKID"},new String[]{"TASKID"},2);
		queryImpl.addJoin(join);
		join = new Join("Ptrx_DiscoveryTaskMapper","Ptrx_ResourceDiscoveryStatus",new String[]{"DISCOVERYID"},new String[]{"DISCOVERYID"},2);
		queryImpl.addJoin(join);
		Column col = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
		Criteria crit = new Criteria(col,taskId, 0);		
		queryImpl.setCriteria(crit);

		log.log(Level.FINEST,"Start of discovery taskId ::::::::::::::::::::::::::::: "+taskId);
		String discoveryCategory = null;
		int discType = Integer.parseInt(taskDetails.get(6));
		switch(discType) {
			case 2: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Network_Devices_Profiles");
				break;
			case 3: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Vmware_Profiles");
				break;
			case 4: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Linux_Profiles");
				break;
			default: discoveryCategory = "";
		}
		StringBuilder messageStr = new StringBuilder();
		messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody><tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\" colspan=\"3\">");     
		messageStr.append(I18N.getMsg("java.ResourceDiscovery.Results_from_discovery"));
 		if (MSPUtil.isMSPEnabled) {
			// The organization comes from the current thread's PMPThreadLocal value. When MSP is
			// enabled, that value must be set and numeric.
			long orgId = Long.parseLong(PMPThreadLocal.getOrganization());			
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Organization"));        
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+escapeHtml(OrganizationUtil.getInstance().getOrganizationName(orgId)));
			messageStr.append("</td></tr>");
 		}	
 		messageStr.append("</td></tr>");		
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Task_Name")); 		        
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+	escapeHtml(taskDetails.get(1)));			
		messageStr.append("</td></tr>");
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Discovery_started_by"));        
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+escapeHtml(user));
		messageStr.append("</td></tr>");
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Performed_at"));        
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+escapeHtml(taskDetails.get(2)));		
		messageStr.append("</td></tr>");		
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Completed_at")); 
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+escapeHtml(taskDetails.get(3)));
		messageStr.append("</td></tr>");		
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.ResourceDiscovery.Discovery_category"));   
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+discoveryCategory);
		messageStr.append("</td></tr>");		
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.ReportUtil.Description"));		
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+	escapeHtml(taskDetails.get(5)));		
		messageStr.append("</td></tr>");				
		messageStr.append("</tbody></table><br><br>");		

 		//Generate mail message for successfully discovered resources.
		Criteria success = new Criteria(new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS"),2, 0);
		queryImpl.setCriteria(crit.and(success));
 		
		DataObject dob = null;
		queryImpl.setRange(new Range(nextRowIndex, dbLimit));
		dob = PersistenceHandler.persistence.get(queryImpl);
		int i = dob.size("Ptrx_ResourceDiscoveryStatus");
		nextRowIndex = nextRowIndex + i;
		Iterator<Row> it = null;		
 		
		if(i > 0) {
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");		
			messageStr.append(I18N.getMsg("java.ResourceDiscovery.successfully_discovered_completed"));		
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");			
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("java.ReportUtil.DNS_Name"));			
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.discovery"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("java.PMPAPIConstants.Details"));			
			messageStr.append("</td></tr>");			
			
			it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			// Pages are read until one comes back empty. Example: 230 rows are read at 1, 101 and
			// 201, and the read at 231 ends the loop.
			while(true){
				while(it.hasNext()) {
					Row rw = it.next();
					messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");			
					String hostname = (String)rw.get("HOSTNAME");
					// A null or "-" host name is shown as the IP address instead.
					if(hostname == null || hostname.equals("-")) {
						hostname = (String)rw.get("IPADDRESS");
					}
					messageStr.append(escapeHtml(hostname)); 
					messageStr.append("<td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");								
					// Row.get returns Object, so the Object overload of escapeHtml runs, and a
					// null address prints as the text "null".
					messageStr.append(escapeHtml(rw.get("IPADDRESS")));
					messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(37,125,2);border-bottom: 1.0px solid rgb(204,204,204);\">");					
					messageStr.append(I18N.getMsg("java.LDAPUserSyncTask.Success"));
					messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(37,125,2);border-bottom: 1.0px solid rgb(204,204,204);\">");					
					String descrip = (String)rw.get("DESCRIPTION");
					if(descrip != null && !descrip.equals("")) {
						messageStr.append(escapeHtml(descrip));			
					} else {
						messageStr.append("-");	
					}			
					messageStr.append("</td></tr>");			
				}		
				queryImpl.setRange(new Range(nextRowIndex, dbLimit));
				dob = PersistenceHandler.persistence.get(queryImpl);
				i = dob.size("Ptrx_ResourceDiscoveryStatus");
				if (i < 1) {break;}
				nextRowIndex = nextRowIndex + i;
				if (dob.isEmpty()) {break;}
				it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			}			
			messageStr.append("</tbody></table><br><br>");		
		}

		//Generate mail message for resources that failed to be discovered.
		nextRowIndex =1;
		// Only status 3 rows are listed in the failure table.
		Criteria failure = new Criteria(new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS"),3, 0);
		queryImpl.setCriteria(crit.and(failure));
 		queryImpl.setRange(new Range(nextRowIndex, dbLimit));
		dob = PersistenceHandler.persistence.get(queryImpl);
		i = dob.size("Ptrx_ResourceDiscoveryStatus");
		nextRowIndex = nextRowIndex + i;

		if(i > 0) {
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");		
			messageStr.append(I18N.getMsg("java.ResourceDiscovery.Resources_failed_to_discover"));	
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");					
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("java.ReportUtil.DNS_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address"));			
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.discovery"));			
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("java.PMPAPIConstants.Details"));
			messageStr.append("</td></tr>");				
			it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			while(true){
				while(it.hasNext()) {
					Row rw = it.next();
					messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
					String hostname = (String)rw.get("HOSTNAME");
					if(hostname == null || hostname.equals("-")) {
						hostname = (String)rw.get("IPADDRESS");
					}
					messageStr.append(escapeHtml(hostname)); 
					messageStr.append("<td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");				
					messageStr.append(escapeHtml(rw.get("IPADDRESS")));
					messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(255,0,0);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");					
					messageStr.append(I18N.getMsg("java.EventLoggingUtils.Failure"));
					messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(255,0,0);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");					
					// Status 3 shows the localized failure reason and 5 the manual-stop text.
					// Anything else shows "-".
					int status = (Integer)rw.get("DISCOVERYSTATUS");
					String descrip = null;
					if(status == 3){
						descrip = I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Failure_Reason");
					}
					else if(status == 5){
						descrip = I18N.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user");
					}
					if(descrip != null && !descrip.equals("")) {
						messageStr.append(descrip);			
					} else {
						messageStr.append("-");	
					}			
					messageStr.append("</td></tr>");
				}		
				queryImpl.setRange(new Range(nextRowIndex, dbLimit));
				dob = PersistenceHandler.persistence.get(queryImpl);
				i = dob.size("Ptrx_ResourceDiscoveryStatus");
				if (i < 1) {break;}
				nextRowIndex = nextRowIndex + i;
				if (dob.isEmpty()) {break;}
				it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			}	
			messageStr.append("</tbody></table><br><br>");		
		}	

		String subject =MailTemplateConstants.getI18NMsg("java.PersistenceHandler.Discovery_Task_Report");
		int len = allMailIds.size();
		String[] toAddress = new String[1];
		String emailAddress = null;
		String emailUserName = null;
		for (int ii = 0; ii < len; ii++) {
			emailAddress = (String) allMailIds.get(ii);
			emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
			if(emailUserName == null ||emailUserName != null && "".equals(emailUserName)){
				if(emailAddress != null && emailAddress.indexOf("@") != -1){
					String[] parts =  emailAddress.split("@");
					emailUserName = parts[0];
				}
			}
			// escapeHtml(String) returns null for a null name, and concatenating it prints "null"
			// in the greeting.
			String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">Hi "+escapeHtml(emailUserName)+",</span>" + messageStr.toString();
			toAddress[0] = emailAddress;

			if (emailAddress != null) {
				if (!"Not Applicable".equals(emailAddress))
				{
					ClientUtil.sendMail(toAddress,subject ,messageWithFirstName,null,"text/html;charset=UTF-8");
				}
			}
		}
	}

	/**
	 * Escapes the five HTML-special characters so values can be placed in element text or
	 * attributes. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. It takes Object so row
	 * values can be passed without casting.
	 */
	private static String escapeHtml(Object value) {
		// A null argument becomes the text "null" here, unlike the String overload, which returns
		// null. Java picks this overload for any argument whose static type is not String, such as
		// a value from Row.get.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
		
	}

	/**
	 * Method to perform account discovery task in bulk
	 * @param resourceIds         -> String Array object containing resource ids.
	 * @param loginUserName       -> User name who initiated the discovery task.
	 * @param ipAddr              -> IP address of the user
	 * @param bpcChangeDetails    -> BulkPasswordChangeDetails object.
	 * @param isPasswdReset       -> boolean; whether passwords are to be reset during discovery
	 */
	public static void bulkAccountDiscovery(String[] resourceIds, String loginUserName, String ipAddr, BulkPasswordChangeDetails bpcChangeDetails, boolean isPasswdReset)
	{
		// Same as the eight-argument form without a schedule: no group id, no address list and no
		// start time, so the mail goes to the addresses derived from bpcChangeDetails.
		bulkAccountDiscovery(resourceIds, loginUserName, ipAddr, bpcChangeDetails,null, null, null, isPasswdReset);
	}

	/**
	 * Method to perform account discovery task in bulk
	 * @param resourceIds         -> String Array object containing resource ids.
	 * @param loginUserName       -> User name who initiated the discovery task.
	 * @param ipAddr              -> IP address of the user
	 * @param bpcChangeDetails    -> BulkPasswordChangeDetails object.
	 * @param groupId             -> Scheduled group id
	 * @param emailIds            -> ArrayList object containing email ids of users
	 * @param startTimeStr        -> Task started time.
	 */
	public static void bulkAccountDiscovery(String[] resourceIds, String loginUserName,String ipAddr, BulkPasswordChangeDetails bpcChangeDetails, Long groupId, ArrayList emailIds, String startTimeStr)
	{
		// Same as the eight-argument form with isPasswdReset false.
		bulkAccountDiscovery(resourceIds, loginUserName, ipAddr, bpcChangeDetails, groupId, emailIds, startTimeStr, false);
	}

	/**
	 * Runs account discovery on each resource in turn, collects the HTML rows of every result, and
	 * sends one report mail at the end. Any exception, such as a non-numeric resource id, is
	 * printed and ends the run without a mail.
	 */
	public static void bulkAccountDiscovery(String[] resourceIds, String loginUserName,String ipAddr, BulkPasswordChangeDetails bpcChangeDetails, Long groupId, ArrayList emailIds, String startTimeStr, boolean isPasswdReset)
	{
		try
		{
			String successMsg = "";
			String failureMsg = "";
			String resetSuccess = "";
			String resetFailed = "";
			String osType = null;
			String syncType = null;
			String resourceName = null;
			for (int i=0; i<resourceIds.length; i++)
			{
				Hashtable hash = new Hashtable();
				boolean isRemoteSync = isRemoteSyncEnabled(new Long(resourceIds[i]));
				resourceName = PersistenceHandler.getResourceName(new Long(resourceIds[i]));
				// A resource with neither remote sync nor a one-way agent gets a failure row
				// asking for credentials, and discovery is not attempted.
				if (!isRemoteSync && !AgentPasswordResetHandler.getIsOneWayAgent(resourceName))
				{
					hash.put("STATUS","FAILURE");
					hash.put("ERRORMESSAGE",getErrorMessage(resourceName,I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset")));
				}
				else
				{
					osType = PersistenceHandler.getOSType(new Long(resourceIds[i]));
					syncType = PersistenceHandler.getSyncType(new Long(resourceIds[i]));
					// isInstant is passed as false for bulk runs.
					hash = discoverUserAccounts(new Long(resourceIds[i]), syncType, osType, loginUserName, ipAddr,false, isPasswdReset);
				}
				// Each result adds ready-made table rows. getSuccessMessage, getErrorMessage and
				// constructResetStatus escape their values, so the strings are concatenated as
				// they are.
				if (hash.get("SUCCESSMESSAGE")!=null)
				{
					successMsg += (String)hash.get("SUCCESSMESSAGE");
				}
				if (hash.get("ERRORMESSAGE")!=null)
				{
					failureMsg += (String)hash.get("ERRORMESSAGE");
				}
				if(hash.get("RESETSUCCESS") != null){
					resetSuccess+= (String)hash.get("RESETSUCCESS");
				}

				if(hash.get("RESETFAILED") != null){
					resetFailed+= (String)hash.get("RESETFAILED");
				}

			}
			// Without a group id the unscheduled report is sent. Its recipients come from
			// bpcChangeDetails. With a group id, the scheduled report goes to emailIds.
			if(groupId == null) {
				sendEmailNotification(bpcChangeDetails, loginUserName, successMsg, failureMsg,resetSuccess,resetFailed);
			}

			else {
				sendEmailNotification(bpcChangeDetails, loginUserName, successMsg, failureMsg,resetSuccess,resetFailed,groupId, emailIds,startTimeStr);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The unscheduled report: no group id, no address list and no start time.
	 */
	public static void sendEmailNotification(BulkPasswordChangeDetails bpcDetails, String discoveryStartedBy, String successMsg, String failureMsg, String resetSuccess, String resetFailed) throws Exception {
		sendEmailNotification(bpcDetails, discoveryStartedBy, successMsg, failureMsg, resetSuccess, resetFailed, null, null, null);
	}

	public static void sendEmailNotification(BulkPasswordChangeDetails bpcDetails, String discoveryStartedBy, String successMsg, String failureMsg, String resetSuccess, String resetFailed, Long resourceGroupId, ArrayList emailIdList, String startTime) throws Exception
	{
		// For unscheduled runs the recipients come from bpcDetails. If both are null the list
		// stays null and becomes empty below, so no mail is sent.
		if(resourceGroupId == null && bpcDetails != null) {
			emailIdList = BulkPasswordChangeUtil.getUniqueEmailIdList(bpcDetails);
		}

		// The end time is the moment the mail is built, formatted with the default locale.
		SimpleDateFormat dateformat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		Date sTime = Calendar.getInstance().getTime();
		String endTimeStr = dateformat.format(sTime);

		StringBuffer messageStr = new StringBuffer();
		messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody><tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\" colspan=\"3\">");
		// The unscheduled header reads bpcDetails.getGroupIds, so bpcDetails must not be null when
		// resourceGroupId is null.
		if(resourceGroupId == null) {
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Results_from_bulk"));
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Discovery_started_by"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+escapeHtml(discoveryStartedBy));
			messageStr.append("</td></tr>");

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Performed_at"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+endTimeStr);
			messageStr.append("</td></tr>");


			// Each group id is parsed as a Long, and the escaped group names are joined with ", ".
			// The group row appears only when getGroupIds returns non-null. Before that, groupStr
			// holds "N/A".
			String[] groupIds = bpcDetails.getGroupIds();
			String groupStr = "N/A";
			if(groupIds != null) {
				int len = groupIds.length;
				for(int i=0; i<len; i++) {
					String groupId = groupIds[i];
					Long grouplongid = new Long(groupId);
					String groupName = escapeHtml(PMPUtils.getGroupName(grouplongid));

					if(i == 0) {
						groupStr = groupName;
					}
					else {
						groupStr = groupStr+", "+groupName;
					}
				}

				messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
						+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
						+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
				messageStr.append(I18N.getMsg("java.ReportUtil.Group_Name"));
				messageStr.append("</td>"
						+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
						+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
				messageStr.append(":   "+groupStr);
				messageStr.append("</td></tr>");
			}
		}

		else {
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Results_from_scheduled"));
			messageStr.append("</td></tr>");
			// The scheduled header shows the group name, the start time passed in and the end time
			// from above.
			String groupStr = escapeHtml(PMPUtils.getGroupName(resourceGroupId));

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Group_Name"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+groupStr);
			messageStr.append("</td></tr>");

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Started_at"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+escapeHtml(startTime));
			messageStr.append("</td></tr>");

			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Completed_at"));
			messageStr.append("</td>"
					+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;"
					+ "border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+endTimeStr);
			messageStr.append("</td></tr>");

		}


		messageStr.append("</tbody></table><br><br>");
		// Any of the four non-empty sections clears isEmptyResources. With none, a "no resources
		// found" table is appended instead.
		boolean isEmptyResources = true;
		if((successMsg != null) && (!successMsg.equals(""))) {
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Resources_successfully"));
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Type"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.CriteriaGroup.User_Account"));
			messageStr.append("</td></tr>");
			messageStr.append(successMsg);
			messageStr.append("</tbody></table><br><br>");
			isEmptyResources = false;
		}
		if((failureMsg != null) && (!failureMsg.equals(""))) {
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");
			messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Resources_failed"));
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.PasswordRotationUtil.Reason"));
			messageStr.append("</td></tr>");
			messageStr.append(failureMsg);
			messageStr.append("</tbody></table><br><br>");
			isEmptyResources = false;
		}

		if((resetSuccess != null) && (!resetSuccess.equals("")))
		{
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");
			messageStr.append(I18N.getMsg("java.ServiceAccountReset.Passwords_successfully_updated"));
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.CriteriaGroup.User_Account"));
			messageStr.append("</td></tr>");
			messageStr.append(resetSuccess);
			messageStr.append("</tbody></table><br><br>");

			isEmptyResources = false;
		}

		if((resetFailed != null) && (!resetFailed.equals("")))
		{
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");
			messageStr.append(I18N.getMsg("login.getPassword.Password_reset_failed"));
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.CriteriaGroup.User_Account"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.PasswordRotationUtil.Reason"));
			messageStr.append("</td></tr>");

			messageStr.append(resetFailed);
			messageStr.append("</tbody></table>");
			isEmptyResources = false;
		}

		if(isEmptyResources) {
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Resource_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.CriteriaGroup.User_Account"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");
			messageStr.append(I18N.getMsg("java.PasswordRotationUtil.Reason"));
			messageStr.append("</td></tr>");
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: normal;padding-right: 25.0px;\">"+I18N.getMsg("pmp.vct.emp.No_Resources_Found")+"</td></tr>");
			messageStr.append("</tbody></table>");
		}

		String subject = MailTemplateConstants.getI18NMsg("java.BulkAccountDiscovery.Account_Discovery_report");
		// A null list means no recipients.
		if(emailIdList == null) {
			emailIdList = new ArrayList();
		}
		int len = emailIdList.size();
		String[] toAddress = new String[1];
		String emailAddress = null;
		String emailUserName=null;
		for(int j=0; j<len; j++) {
			emailAddress =  (String)emailIdList.get(j);
			// Using mail to get accountName; falls back to the part before '@'
			emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
			// The greeting falls back to the text before the first '@' when no user name is known
			// for the address.
			if((emailUserName==null || (emailUserName!=null && "".equals(emailUserName))) && (emailAddress!=null && emailAddress.indexOf("@")!=-1)){
				String[] val2 = emailAddress.split("@");
				emailUserName = val2[0];
			}
			String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">Hi " + escapeHtml(emailUserName) + ",</span>"+ messageStr.toString();
			toAddress[0] = emailAddress;
			if((emailAddress != null) && (!"Not Applicable".equals(emailAddress))) {

				ClientUtil.sendMail(toAddress, subject, messageWithFirstName,null,"text/html;charset=UTF-8");
			}
		}

	}

	/**
	 * Builds one two-cell HTML row: the resource name and the error text in red, both escaped. The
	 * bulk report puts these rows under its "failed" table header.
	 */
	public static String getErrorMessage(String resourceName, String errMsg) {

		StringBuffer msg = new StringBuffer();
		msg.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">"
				+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
		msg.append(escapeHtml(resourceName));
		msg.append("</td>"
				+ "    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(255,0,0);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
		msg.append(escapeHtml(errMsg));
		msg.append("</td></tr>");

		return msg.toString();
	}

	/**
	 * Replaces the five HTML-special characters with entities, which covers element text and
	 * attributes quoted either way. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Null
	 * is returned as null rather than as an empty string.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

    /**
     * Builds one HTML table row of three cells. The resource name comes first, then the OS type
     * and the user accounts shown in green. The values are escaped here, so callers pass plain text.
     */
    public static String getSuccessMessage(String resourceName, String osType, String userAccounts) {
        StringBuffer msg = new StringBuffer();
        msg.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
        msg.append(escapeHtml(resourceName));
        msg.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(37,125,2);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
        msg.append(escapeHtml(osType));
        msg.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(37,125,2);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
        msg.append(escapeHtml(userAccounts));
        msg.append("</td></tr>");
        return msg.toString();
    }

    /**
     * Adds a task status row unless a task with the same name and creation time exists, in which
     * case that id is returned unchanged and nothing is written. Returns 0 on error, which
     * setDiscoveryTaskColumns and addDiscoveryDetails treat as "no task".
     */
    public static long addDiscoveryDetailsInDiscoveryTaskStatus(String taskName, long currentTime, int profileType, long timeOut, long retries, long telnetPort, int discoverymode) {
        try {
            long taskId = DiscoveryUtils.getDiscoveryTaskId(taskName, currentTime);
            DataObject dataObject = PersistenceHandler.getNewDO();
            Row row = new Row("Ptrx_DiscoveryTaskStatus");
            Timestamp currentTimestamp = new Timestamp(currentTime);
            if (taskId == 0L) {
                row.set("TASKNAME", (Object)taskName);
                row.set("DISCOVERYTYPE", (Object)new Long(profileType));
                row.set("CREATEDTIME", (Object)currentTimestamp);
                // New tasks start in status 7 with "Task In Progress". getTaskDetails compares
                // that exact text.
                row.set("TASKSTATUS", (Object)7);
                row.set("DESCRIPTION", (Object)"Task In Progress");
                // Zero arguments get defaults: timeout 5, retries 0, telnet port 23.
                if (timeOut != 0L) {
                    row.set("TIMEOUT", (Object)new Long(timeOut));
                } else {
                    row.set("TIMEOUT", (Object)new Long(5L));
                }
                if (retries != 0L) {
                    row.set("RETRIES", (Object)new Long(retries));
                } else {
                    row.set("RETRIES", (Object)new Long(0L));
                }
                if (telnetPort != 0L) {
                    row.set("TELNETPORT", (Object)new Long(telnetPort));
                } else {
                    row.set("TELNETPORT", (Object)new Long(23L));
                }
                row.set("DISCOVERYMODE", (Object)discoverymode);
                dataObject.addRow(row);
                DataObject result = PersistenceHandler.update(dataObject);
                // The generated TASKID is read from the DataObject that update returns.
                taskId = (Long)result.getFirstValue("Ptrx_DiscoveryTaskStatus", "TASKID");
            }
            return taskId;
        }
        catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), (Throwable)e);
            return 0L;
        }
    }

    /**
     * Adds one host to a task in a single save: a discovery row in status 4, its mapper row, and
     * one profile-mapper row per profile id. A task id of 0 writes nothing.
     */
    public static void addDiscoveryDetails(Long taskId, long currentTime, String host, String[] profiles, int profileType, long timeOut, long retries, long telnetPort, byte discoverymode) {
        try {
            if (taskId != 0L) {
                DataObject dataObject = PersistenceHandler.getNewDO();
                Row rw = new Row("Ptrx_ResourceDiscoveryStatus");
                rw.set("HOSTNAME", (Object)host);
                rw.set("IPADDRESS", (Object)host);
                rw.set("PINGSTATUS", (Object)"NOTSTARTED");
                rw.set("RESOURCEINFOPOPULATION", (Object)"NOTSTARTED");
                rw.set("RESOURCEINFOPOPULATION", (Object)"NOTSTARTED");
                rw.set("HARDWAREPOPULATION", (Object)"NOTSTARTED");
                rw.set("DISCOVERYSTATUS", (Object)4);
                rw.set("DESCRIPTION", (Object)"Discovery process started");
                dataObject.addRow(rw);
                Row taskrw = new Row("Ptrx_DiscoveryTaskMapper");
                taskrw.set("TASKID", (Object)taskId);
                // DISCOVERYID is read from the unsaved discovery row, so the mapper and profile
                // rows share its id when the three are saved together.
                taskrw.set("DISCOVERYID", rw.get("DISCOVERYID"));
                dataObject.addRow(taskrw);
                if (profiles != null) {
                    for (int i = 0; i < profiles.length; ++i) {
                        Row profilerw = new Row("Ptrx_DiscoveryProfileMapper");
                        // A non-numeric profile id throws before the save, so nothing for this
                        // host is written and the error is only logged.
                        profilerw.set("PROFILEID", (Object)Long.valueOf(profiles[i]));
                        profilerw.set("DISCOVERYID", rw.get("DISCOVERYID"));
                        dataObject.addRow(profilerw);
                    }
                }
                PersistenceHandler.update(dataObject);
            }
        }
        catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), (Throwable)e);
        }
    }

    /**
     * As the 7-argument form, and records who added the task (USERID), whether a schedule runs it
     * (ISSCHEDULED) and that schedule (SCHTASKID).
     */
    public static long addDiscoveryDetailsInDiscoveryTaskStatus(String taskName, long currentTime, int profileType, long timeOut, long retries, long telnetPort, int discoverymode, boolean isScheduled, Long userId, Long schTaskId) {
        long taskId = addDiscoveryDetailsInDiscoveryTaskStatus(taskName, currentTime, profileType, timeOut, retries, telnetPort, discoverymode);
        setDiscoveryTaskColumns(taskId, new String[] {"USERID", "ISSCHEDULED", "SCHTASKID"}, new Object[] {userId, isScheduled, schTaskId});
        return taskId;
    }

    /**
     * As the 7-argument form for an AWS discovery, and records the user, the access key and the
     * regions (comma separated). The secret key is not stored; it stays with the queued task.
     */
    public static long addDiscoveryDetailsInDiscoveryTaskStatus(String taskName, long currentTime, int profileType, long timeOut, long retries, long telnetPort, int discoverymode, String accessKey, String secretKey, String regions, Long userId) {
        long taskId = addDiscoveryDetailsInDiscoveryTaskStatus(taskName, currentTime, profileType, timeOut, retries, telnetPort, discoverymode);
        setDiscoveryTaskColumns(taskId, new String[] {"USERID", "ACCESSKEY", "REGION"}, new Object[] {userId, accessKey, regions});
        return taskId;
    }

    /**
     * Sets several columns of one task row with a single UPDATE. columns and values are paired by
     * index. A task id of 0 is ignored, and errors are only logged.
     */
    private static void setDiscoveryTaskColumns(long taskId, String[] columns, Object[] values) {
        if (taskId == 0L) {
            return;
        }
        try {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_DiscoveryTaskStatus");
            query.setCriteria(new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKID"), taskId, 0));
            for (int i = 0; i < columns.length; i++) {
                query.setUpdateColumn(columns[i], values[i]);
            }
            PersistenceHandler.persistence.update(query);
        }
        catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), (Throwable)e);
        }
    }

    /**
     * The import of a file of hosts and ranges for user userId. Unless isSave, its tasks are added
     * and queued as by the 2-argument form. With isSchedule, every line no schedule of this
     * discovery type covers yet is added to schedule schTaskId (named schName). TASKIDS: the task
     * ids added; SCHEDULE_AVAILABLE_COUNT: how many lines went into the schedule.
     */
    public static HashMap addDiscoveryDetails(InputStream in, DiscoveryTaskDetails taskDetails, boolean isSchedule, boolean isSave, String schName, Long userId, Long schTaskId) {
        HashMap details = new HashMap();
        ArrayList<Long> taskIds = new ArrayList<Long>();
        int scheduleCount = 0;
        try {
            // The whole stream is read into memory first, so the same bytes can feed both the task
            // import and the schedule pass. A null stream counts as empty.
            byte[] content = in == null ? new byte[0] : in.readAllBytes();
            if (!isSave) {
                // The two-argument form gets its own copy of the bytes. Each task it returns is
                // then tagged with the user, the schedule flag and the schedule id.
                taskIds = addDiscoveryDetails(new ByteArrayInputStream(content), taskDetails);
                for (Long taskId : taskIds) {
                    setDiscoveryTaskColumns(taskId, new String[] {"USERID", "ISSCHEDULED", "SCHTASKID"}, new Object[] {userId, isSchedule, schTaskId});
                }
            }
            if (isSchedule) {
                BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content)));
                for (String line = br.readLine(); line != null; line = br.readLine()) {
                    String[] parts = line.trim().split("[,\\t ]+");
                    if (line.trim().isEmpty() || parts.length > 2) {
                        continue;
                    }
                    String taskName = parts.length == 2 ? parts[0] + " - " + parts[1] : parts[0];
                    if (DiscoveryScheduleUtils.isScheduleAvailableForTaskName(taskName, taskDetails.discoveryType)) {
                        // Each accepted line may change schTaskId, and later lines are added to
                        // the id returned.
                        schTaskId = DiscoveryScheduleUtils.addDiscoveryDetailsInSchResDiscoveryTask(taskDetails, schTaskId, 1, schName);
                        DiscoveryScheduleUtils.addTaskNamesInSchDiscoveryTaskNames(schTaskId, taskName, parts.length);
                        scheduleCount++;
                    }
                }
            }
        }
        catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), (Throwable)e);
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e) {
                    log.log(Level.FINEST, e.getMessage(), (Throwable)e);
                }
            }
        }
        details.put("TASKIDS", taskIds);
        details.put("SCHEDULE_AVAILABLE_COUNT", scheduleCount);
        return details;
    }

    /**
     * Reads lines of either a host or "start,end". Each valid line that is not already a task
     * becomes a task row queued on DiscoveryService.waitingQueue and audited. Returns the new task
     * ids, including those collected before an exception.
     */
    public static ArrayList addDiscoveryDetails(InputStream in, DiscoveryTaskDetails taskDetails) {
        ArrayList<Long> taskIds = new ArrayList<Long>();
        try {
            // Status 7 is set on the shared details and copied into each per-line copy below.
            taskDetails.taskStatus = 7;
            BufferedReader br = null;
            br = new BufferedReader(new InputStreamReader(in));
            String entries = br.readLine();
            while (entries != null) {
                if (entries.length() == 0) {
                    entries = br.readLine();
                    continue;
                }
                // try comma, tab and space in turn until the line splits into parts
                String[] splitDelimiters = new String[]{",", "\t", " "};
                int delimiterIndex = 0;
                String[] parts = entries.split(splitDelimiters[delimiterIndex++]);
                while (parts.length == 1) {
                    if ((parts = entries.split(splitDelimiters[delimiterIndex++])).length == 2 || delimiterIndex >= 3) break;
                }
                boolean isValidInput = false;
                // A single part may be any host text. Two parts must both be dotted IPv4 addresses
                // with each part from 0 to 255.
                if (parts != null && parts.length < 3) {
                    if (parts != null && (parts.length == 1 || parts.length == 2 && ClientUtil.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", parts[0]) && ClientUtil.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", parts[1]))) {
                        isValidInput = true;
                    }
                    if (isValidInput) {
                        // A fresh details object is filled for each line so that each queued task
                        // is separate. The profiles array itself is shared between them.
                        DiscoveryTaskDetails tempTaskDetails = new DiscoveryTaskDetails();
                        tempTaskDetails.createdTime = taskDetails.createdTime;
                        tempTaskDetails.discoveryType = taskDetails.discoveryType;
                        tempTaskDetails.ipAddress = taskDetails.ipAddress;
                        tempTaskDetails.user = taskDetails.user;
                        tempTaskDetails.profiles = taskDetails.profiles;
                        tempTaskDetails.timeOut = taskDetails.timeOut;
                        tempTaskDetails.retries = taskDetails.retries;
                        tempTaskDetails.telnetPort = taskDetails.telnetPort;
                        tempTaskDetails.taskStatus = taskDetails.taskStatus;
                        if (MSPUtil.isMSPEnabled) {
                            tempTaskDetails.orgPropsToSetInThread = taskDetails.orgPropsToSetInThread;
                        }
                        if (parts.length == 1) {
                            String host = parts[0];
                            String[] splitted = host.split("\\.");
                            // only a numeric dotted quad that does not resolve to an address is rejected
                            boolean isInvalidIp = true;
                            // A host that does not split into four dot-separated parts is kept as
                            // a host name. Example: "db01.lan" has two parts and is kept.
                            if (splitted.length != 4) {
                                isInvalidIp = false;
                            } else {
                                for (int i = 0; i < splitted.length; ++i) {
                                    try {
                                        Integer.parseInt(splitted[i]);
                                    }
                                    catch (NumberFormatException nfe) {
                                        isInvalidIp = false;
                                    }
                                }
                                // Four numeric parts whose address value getAddrLong gives as 0
                                // are rejected and audited as invalid.
                                if (isInvalidIp && IpUtil.getAddrLong(host) != 0L) {
                                    isInvalidIp = false;
                                }
                            }
                            if (isInvalidIp) {
                                PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_failed_Invalid_Ips"));
                                entries = br.readLine();
                                continue;
                            }
                            // A host already added with the same creation time is skipped without
                            // an audit entry. Range duplicates below are audited.
                            if (DiscoveryUtils.getDiscoveryTaskId(host, tempTaskDetails.createdTime) != 0L) {
                                entries = br.readLine();
                                continue;
                            }
                            tempTaskDetails.taskId = DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(host, tempTaskDetails.createdTime, tempTaskDetails.discoveryType, tempTaskDetails.timeOut, tempTaskDetails.retries, tempTaskDetails.telnetPort, 1);
                            taskIds.add(tempTaskDetails.taskId);
                            tempTaskDetails.hostname = parts[0];
                            tempTaskDetails.taskName = parts[0];
                            tempTaskDetails.discoverymode = 1;
                            tempTaskDetails.totalIps = 1L;
                        } else if (parts.length == 2) {
                            // Both orders of the range are checked, so "a - b" and "b - a" count
                            // as the same task.
                            if (DiscoveryUtils.getDiscoveryTaskId(parts[0] + " - " + parts[1], tempTaskDetails.createdTime) != 0L) {
                                PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Already_added"));
                                entries = br.readLine();
                                continue;
                            }
                            if (DiscoveryUtils.getDiscoveryTaskId(parts[1] + " - " + parts[0], tempTaskDetails.createdTime) != 0L) {
                                PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Already_added"));
                                entries = br.readLine();
                                continue;
                            }
                            // An address value of 0 from getAddrLong rejects the range.
                            if (IpUtil.getAddrLong(parts[0]) == 0L || IpUtil.getAddrLong(parts[1]) == 0L) {
                                PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_failed_Invalid_Ips"));
                                entries = br.readLine();
                                continue;
                            }
                            tempTaskDetails.taskId = DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(parts[0] + " - " + parts[1], tempTaskDetails.createdTime, tempTaskDetails.discoveryType, tempTaskDetails.timeOut, tempTaskDetails.retries, tempTaskDetails.telnetPort, 2);
                            taskIds.add(tempTaskDetails.taskId);
                            tempTaskDetails.startAddress = parts[0];
                            tempTaskDetails.endAddress = parts[1];
                            tempTaskDetails.taskName = parts[0] + " - " + parts[1];
                            tempTaskDetails.discoverymode = 2;
                            // The address count is the absolute difference of the two ends plus
                            // one.
                            long count = IpUtil.getAddrLong(parts[0]) - IpUtil.getAddrLong(parts[1]);
                            if (count < 0L) {
                                count *= -1L;
                            }
                            ++count;
                            tempTaskDetails.totalIps = count;
                        }
                        // Queued only after the task row exists. DiscoveryService takes it from
                        // the queue later.
                        DiscoveryService.waitingQueue.add(tempTaskDetails);
                        PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + tempTaskDetails.taskName, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), tempTaskDetails.user, tempTaskDetails.ipAddress, AuditConstants.discoveryTaskAdded, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Added"));
                    } else {
                        PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_failed_Invalid_Ips"));
                    }
                } else {
                    PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_failed_not_in_format"));
                }
                entries = br.readLine();
            }
            return taskIds;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return taskIds;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Runs the discovery tasks of the server start once, 10 s after this call, on a timer of its own. */
    public static void discoveryStartUpTimerTask() {
        // Each call creates a new Timer with its own thread.
        java.util.Timer discovery_timer = new java.util.Timer();
        discovery_timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    try {
                        log.log(Level.INFO,"Discovery Timer Task Started......");
                        // Exceptions are printed rather than rethrown, so a failure ends only this
                        // one run.
                        DiscoveryUtils.tasksToDoOnServerStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10000);
    }

    /**
     * Refreshes the client-org discovery flag. Then, except on a slave server, it marks tasks and
     * discoveries that were running when the server stopped as interrupted.
     */
    public static void tasksToDoOnServerStart() {
        DiscoveryUtils.disableDiscoveryInClientOrg();
        if (!ClientUtil.isSlaveServer) {
            try {
                DataObject dob = null;
                int dbLimitT = 100;
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskStatus"));
                Column col = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
                queryImpl.addSelectColumn(col);
                queryImpl.addSortColumn(new SortColumn(col, true));
                col = new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS");
                queryImpl.addSelectColumn(col);
                queryImpl.setRange(new Range(1, dbLimitT));
                // Tasks in statuses 2, 1 or 7 are read 100 at a time. Each round re-reads from row
                // 1, which works because 3 and 4 are outside that set once a page is saved.
                queryImpl.setCriteria(new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), new byte[]{2, 1, 7}, 8));
                dob = PersistenceHandler.persistence.get(queryImpl);
                int count = dob.size("Ptrx_DiscoveryTaskStatus");
                Iterator rowIterator = null;
                while (count > 0) {
                    rowIterator = dob.getRows("Ptrx_DiscoveryTaskStatus");
                    while (rowIterator.hasNext()) {
                        Row rw = (Row)rowIterator.next();
                        // Status 2 becomes 3 and statuses 1 and 7 become 4. The description text
                        // written here is the one getTaskDetails recognises for status 3.
                        if (Integer.parseInt(rw.get("TASKSTATUS").toString()) == 2) {
                            rw.set("TASKSTATUS", (Object)3);
                        } else {
                            rw.set("TASKSTATUS", (Object)4);
                        }
                        rw.set("DESCRIPTION", (Object)"PMP Server stopped. Discovery Task Interrupted.");
                        rw.set("ENDTIME", (Object)new Timestamp(System.currentTimeMillis()));
                        dob.updateRow(rw);
                        try {
                            // One interruption mail per task. A failed mail is logged and does not
                            // stop the status repair.
                            DiscoveryUtils.sendDiscoveryInterruptedMailNotification((Long)rw.get("TASKID"));
                        }
                        catch (Exception e) {
                            log.log(Level.INFO, e.getMessage());
                        }
                    }
                    PersistenceHandler.update(dob);
                    count = (dob = PersistenceHandler.persistence.get(queryImpl)).size("Ptrx_DiscoveryTaskStatus");
                }
                byte dbLimit = 100;
                int i = 0;
                queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceDiscoveryStatus"));
                col = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS");
                queryImpl.addSelectColumn(col);
                col = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID");
                queryImpl.addSelectColumn(col);
                queryImpl.addSortColumn(new SortColumn(col, true));
                col = new Column("Ptrx_ResourceDiscoveryStatus", "DESCRIPTION");
                queryImpl.addSelectColumn(col);
                // Discoveries left in status 1 or 4 become 6. The read restarts at row 1 in the
                // same way as above.
                Criteria crit = new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), new int[]{1, 4}, 8);
                queryImpl.setCriteria(crit);
                queryImpl.setRange(new Range(1, (int)dbLimit));
                i = (dob = PersistenceHandler.persistence.get(queryImpl)).size("Ptrx_ResourceDiscoveryStatus");
                while (i > 0) {
                    rowIterator = dob.getRows("Ptrx_ResourceDiscoveryStatus");
                    while (rowIterator.hasNext()) {
                        Row rw = (Row)rowIterator.next();
                        rw.set("DISCOVERYSTATUS", (Object)6);
                        rw.set("DESCRIPTION", (Object)"PMP Server stopped. Discovery Task Interrupted.");
                        dob.updateRow(rw);
                    }
                    PersistenceHandler.update(dob);
                    i = (dob = PersistenceHandler.persistence.get(queryImpl)).size("Ptrx_ResourceDiscoveryStatus");
                }
                log.log(Level.INFO, "Discovery Task Status changed from INPROGRESS to INTERRUPTED for discovery tasks which are stopped due to PMP server down.");
            }
            catch (Exception ex) {
                log.log(Level.INFO, ex.getMessage());
            }
        }
    }

    /**
     * Reads DOMAINNAME without the MSP criteria. Returns null when the resource is missing, has no
     * domain, or the read fails.
     */
    public static String getDomainName(Long resourceId) {
        try {
            DataObject obj = null;
            String domainName = null;
            obj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_Resource", "RESOURCEID", (Object)resourceId);
            if (obj.containsTable("Ptrx_Resource")) {
                Row rw = obj.getRow("Ptrx_Resource");
                domainName = (String)rw.get("DOMAINNAME");
            }
            return domainName;
        }
        catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), (Throwable)e);
            return null;
        }
    }

    /**
     * Returns LOGINNAME and PASSWORD for the domain. The stored directory password is decrypted
     * twice, first by PMPED and then by AuthUtil. An unknown domain or an error gives an empty
     * table, so callers read null for both.
     */
    public static Hashtable getDomainDetails(String domainName) {
        Hashtable<String, Object> hash = new Hashtable<String, Object>();
        try {
            DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
            if (dataObj.containsTable("ActiveDirectoryInfo")) {
                Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
                String loginName = (String)row.get("USERNAME");
                String password = AuthUtil.decryptString(PMPAPI.getInstance().getPMPED().decryptPassword((String)row.get("PASSWORD")));
                Long[] resourceAccountId = ActiveDirectoryUtil.getResourceAccountId(domainName);
                long resourceId = 0L;
                long accountId = 0L;
                // The array holds the resource id at 0 and the account id at 1. Without it, both
                // stay 0.
                if (resourceAccountId != null && resourceAccountId.length != 0) {
                    resourceId = resourceAccountId[0];
                    accountId = resourceAccountId[1];
                }
                // prefer the credentials of the stored domain account when one exists
                if (resourceId != 0L && accountId != 0L) {
                    long passwdId = PersistenceHandler.getPasswordId(accountId);
                    loginName = ResourceUtils.getAccountName(passwdId);
                    password = PersistenceHandler.getPassword(passwdId);
                }
                hash.put("LOGINNAME", loginName);
                hash.put("PASSWORD", password);
            }
        }
        catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return hash;
    }
    
    /**
     * The schedule is looked up under the name "Account_Discovery_Group_" plus the group id, e.g.
     * "Account_Discovery_Group_12". Without a next schedule or a group row, the "no schedule"
     * message is returned.
     */
    public static String getCurrentScheduleStatus(final Long groupId) throws Exception {
        String message = I18N.getMsg("java.PasswordRotationUtil.No_schedule_available_for_this_0" , new Object[0]);
        final String schName = "Account_Discovery_Group_" + groupId;
        if (PasswordRotationUtil.isNextScheduleAvailable(groupId, schName)) {
            final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
            final DataObject rotationDO = PersistenceHandler.getObjects("Ptrx_GrpAccDiscoverySchedule", "GROUPID", groupId);
            String schType = "Once";
            if (!rotationDO.containsTable("Ptrx_GrpAccDiscoverySchedule")) {
                return message;
            }
            final Row row = rotationDO.getFirstRow("Ptrx_GrpAccDiscoverySchedule");
            // The schedule type read from the group row decides how PasswordRotationUtil words the
            // status.
            schType = (String)row.get("SCHEDULETYPE");
            message = PasswordRotationUtil.getScheduleStatus(schObj, schType);
        }
        return message;
    }
    
    /**
     * Turns the strings built by the enumerate methods back into table rows. Success rows have two
     * green cells: resource and account. Failure rows have three red cells: resource, account and
     * the status text.
     */
    public static String constructResetStatus(final ArrayList resetAccounts, final boolean isSuccess) {
        final StringBuffer sb = new StringBuffer();
        int aLen = resetAccounts.size();
        if (isSuccess) {
            for (int i = 0; i < aLen; ++i) {
                final String resAcc = (String)resetAccounts.get(i);
                // Entries are split on "##___##". A name that contains that separator would move
                // the fields along.
                final String[] acc = resAcc.split("##___##");
                final String resourceName = acc[0];
                final String accountName = acc[1];
                sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + escapeHtml(resourceName) + "</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + escapeHtml(accountName) + "</td>");
                sb.append("</tr>");
            }
        }
        else {
            for (int i = 0; i < aLen; ++i) {
                final String resAcc = (String)resetAccounts.get(i);
                final String[] acc = resAcc.split("##___##");
                final String resourceName = acc[0];
                final String accountName = acc[1];
                final String reason = acc[2];
                sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + escapeHtml(resourceName) + "</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#FF0000;border-bottom:1px solid #cccccc;\">" + escapeHtml(accountName) + "</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#FF0000;border-bottom:1px solid #cccccc;\" valign=\"top\" >" + escapeHtml(reason) + "</td>");
                sb.append("</tr>");
            }
        }
        return sb.toString();
    }
    
    /**
     * Splits seconds into {days, hours, minutes, seconds}. Example: 93784 gives 1 day (86400),
     * then 2 hours (7200), 3 minutes (180) and 4 seconds.
     */
    public static long[] convertSecondsToDaysHoursMinsSecs(long seconds) {
        final long[] time = { 0L, 0L, 0L, 0L };
        // TimeUnit truncates toward zero, so a negative input gives non-positive parts. Example:
        // -90 gives {0, 0, -1, -30}.
        time[0] = TimeUnit.SECONDS.toDays(seconds);
        seconds -= time[0] * 24L * 60L * 60L;
        time[1] = TimeUnit.SECONDS.toHours(seconds);
        seconds -= time[1] * 60L * 60L;
        time[2] = TimeUnit.SECONDS.toMinutes(seconds);
        seconds -= time[2] * 60L;
        time[3] = TimeUnit.SECONDS.toSeconds(seconds);
        return time;
    }
    
    /**
     * Reads ISPASSWDRESET from the group's discovery schedule row. No row, a null value or an
     * error gives false.
     */
    public static boolean isPasswdResetEnabled(final long groupId) {
        boolean toRet = false;
        try {
            final DataObject grpObj = PersistenceHandler.getObjects("Ptrx_GrpAccDiscoverySchedule", new Criteria(new Column("Ptrx_GrpAccDiscoverySchedule", "GROUPID"), Long.valueOf(groupId), 0));
            if (grpObj.containsTable("Ptrx_GrpAccDiscoverySchedule")) {
                final Row grpRow = grpObj.getFirstRow("Ptrx_GrpAccDiscoverySchedule");
                toRet = (Boolean)grpRow.get("ISPASSWDRESET");
            }
        }
        catch (Exception ex) {
            DiscoveryUtils.log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return toRet;
    }
    
    /** The reset details as the database and ESXi handlers take them (a Properties holds no null value, so those are left out). */
    private static Properties toResetProps(HashMap<String, Object> resetMap) {
        Properties props = new Properties();
        for (java.util.Map.Entry<String, Object> e : resetMap.entrySet()) {
            // A Properties table rejects null values, so null entries are left out.
            if (e.getValue() != null) {
                props.put(e.getKey(), e.getValue());
            }
        }
        return props;
    }

    static {
        // Assigns the same logger as the field initializer.
        DiscoveryUtils.log = Logger.getLogger(DiscoveryUtils.class.getName());
    }
}
