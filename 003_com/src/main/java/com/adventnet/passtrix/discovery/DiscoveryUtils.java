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

/**
 * Helpers that add, edit, delete and look up discovery profiles and their SNMP and VMware
 * settings, and build JSON listings of profiles.
 */
public class DiscoveryUtils {

    private static Logger log = Logger.getLogger(DiscoveryUtils.class.getName());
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
        DataObject d = PersistenceHandler.getNewDO();
        // A profile needs a non-empty name and a type from 1 to 4 inclusive. A null profileType
        // throws on unboxing here, and the catch turns that into false.
        if (profile == null || profile.equals("") || ( profileType < 1L ||  profileType > 4L )) {
            return false;
        }
        // The name and type pair must be unique. getDiscoveryId trims the name before it looks it
        // up, so " x" and "x" count as the same name.
        if (getDiscoveryId(profile, profileType) != 0L) {
            return false;
        }
        final Row r = new Row("Ptrx_DiscoveryProfiles");
        r.set("NAME", (Object)profile);
        if (profileDesc != null) {
            r.set("DESCRIPTION", (Object)profileDesc.trim());
        }
        r.set("PROFILETYPE", (Object)profileType.toString());
        d.addRow(r);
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
    final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskStatus"));
    Column column = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
    queryImpl.addSelectColumn(column);
    column = new Column("Ptrx_DiscoveryProfileMapper", "PROFILEID");
    queryImpl.addSelectColumn(column);
    queryImpl.addSortColumn(new SortColumn(column, true));
    Join join = new Join("Ptrx_DiscoveryTaskStatus", "Ptrx_DiscoveryTaskMapper", new String[] { "TASKID" }, new String[] { "TASKID" }, 2);
    queryImpl.addJoin(join);
    join = new Join("Ptrx_DiscoveryTaskMapper", "Ptrx_DiscoveryProfileMapper", new String[] { "DISCOVERYID" }, new String[] { "DISCOVERYID" }, 2);
    queryImpl.addJoin(join);
    final Criteria critProfileID = new Criteria(new Column("Ptrx_DiscoveryProfileMapper", "PROFILEID"), (Object)profileId, 0);
    // Tasks whose status is 1, 2 or 7 keep their profiles from being deleted. deleteDiscoveryTasks
    // uses the same set, so change both together.
    final int[] cannotDelete = { 1, 2, 7 };
    final Criteria inprogress = new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), (Object)cannotDelete, 8);
    queryImpl.setCriteria(critProfileID.and(inprogress));
    // Only whether a row exists matters, so one row is enough.
    queryImpl.setRange(new Range(1, 1));
    DataObject dob = null;
    try {
        dob = PersistenceHandler.persistence.get(queryImpl);
    }
    catch (DataAccessException e) {
        DiscoveryUtils.log.log(Level.INFO, e.getMessage());
        // If the lookup fails, the profile is reported as in use, so a database error blocks
        // deletion instead of allowing it.
        return true;
    }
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
        final SelectQueryImpl subQuery = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskMapper"));
        Column column = new Column("Ptrx_DiscoveryTaskMapper", "DISCOVERYID");
        subQuery.addSelectColumn(column);
        // With ascending order and a one-row range, only the lowest DISCOVERYID mapped to the task
        // is used.
        subQuery.addSortColumn(new SortColumn(column, true));
        final Column col = new Column("Ptrx_DiscoveryTaskMapper", "TASKID");
        final Criteria crit = new Criteria(col, (Object)taskId, 0);
        subQuery.setRange(new Range(1, 1));
        subQuery.setCriteria(crit);
        // The task's discovery id sits inside a derived table, which then serves as the value for
        // the IN criteria below.
        final SelectQueryImpl subQueryMssqlIssue = new SelectQueryImpl(new DerivedTable("Ptrx_DiscoveryProfileMapper", subQuery));
        subQueryMssqlIssue.addSelectColumn(new Column("Ptrx_DiscoveryProfileMapper", "DISCOVERYID"));
        final DerivedColumn column2 = new DerivedColumn("DISCOVERYID", subQueryMssqlIssue);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryProfileMapper"));
        column = new Column("Ptrx_DiscoveryProfileMapper", "PROFILEID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_DiscoveryProfileMapper", "DISCOVERYID");
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(new Criteria(column, (Object)column2, 8));
        final DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        // Profile ids are returned as strings made by concatenation. For example, 12L becomes
        // "12".
        for (Iterator<Long> it = (Iterator<Long>)dob.get("Ptrx_DiscoveryProfileMapper", "PROFILEID"); it.hasNext(); profiles.add(""+it.next())) {}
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
        Long profileId = getDiscoveryId(profile,profileType);
        // Zero from getDiscoveryId means no profile has this name and type.
        if(profileId==0)
            return false;
        return deleteDiscoveryProfile(profileId);
    }
    catch (Exception e) {
        DiscoveryUtils.log.log( Level.INFO, e.getMessage(), e );
        return false;
    }
}

    public static boolean deleteDiscoveryProfile(Long profileId){
        try{
            // A profile that is still used by a task in a blocked status is kept, and the method
            // returns false.
            if(isProfileCurrentlyUsedInAnyDiscoveryTasks(profileId))
                return false;
            PersistenceHandler.delete(new Criteria(new Column("Ptrx_DiscoveryProfiles", "PROFILEID"), (Object)profileId, 0));
            return true;
        }
        catch(final Exception e){
            DiscoveryUtils.log.log(Level.INFO, e.getMessage(), e);
            return false;
        }
    }

    public static boolean deleteDiscoveryTasks(final Long[] taskIds, final String user, final String ipAddress) {
        try {
            final int[] cannotDelete = { 1, 2, 7 };
            // A null or empty id array is rejected before any query runs.
            if (taskIds == null || taskIds.length <= 0) {
                return false;
            }
            final Column col = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
            final Criteria tasks = new Criteria(col, (Object)taskIds, 8);
            final Criteria notInProgress = new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), (Object)cannotDelete, 9);
            final Criteria inProgress = new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), (Object)cannotDelete, 8);
            // The task rows are loaded before anything is deleted, so their TASKNAME values are
            // still there for the audit entries after the rows are gone.
            final DataObject dob = PersistenceHandler.getObjects("Ptrx_DiscoveryTaskStatus", tasks);
            for (int iter = 0; iter < taskIds.length; ++iter) {
                // Each task is deleted only if its status is outside the blocked set. Tasks in the
                // blocked set are left alone without raising an error.
                PurePersistenceLiteHandler.delete(new Criteria(col, (Object)taskIds[iter], 0).and(notInProgress));
            }
            Iterator<Row> it = dob.getRows("Ptrx_DiscoveryTaskStatus", notInProgress);
            Row rw = null;
            while (it.hasNext()) {
                rw = it.next();
                PersistenceHandler.resourceAudit(new StringBuilder().append(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0])).append(" : ").append((String)rw.get("TASKNAME")).toString(), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), user, ipAddress, AuditConstants.discoveryTaskDeleted, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Deleted"));
            }
            // Tasks that were refused get a deletion-failed audit entry. The method still returns
            // true, so callers cannot tell from the result that some tasks were kept.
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
            DataObject d = PersistenceHandler.getObjects("Ptrx_DiscoveryProfiles", "PROFILEID", (Object)profileId);
            final Row r = d.getFirstRow("Ptrx_DiscoveryProfiles");
            if (r == null) {
                return false;
            }
            // If no profile has the new name and type, the rename is applied. If one does, the
            // edit goes on only when that name is already this row's name. Otherwise it would
            // clash with another profile.
            if (getDiscoveryId(profile, profileType) == 0L ) {
                r.set("NAME", (Object)profile);
            }
            else if (!r.get("NAME").equals(profile)) {
                return false;
            }
          
            if (profileDesc != null) {
                r.set("DESCRIPTION", (Object)profileDesc.trim());
            }
            // The type is saved without a 1 to 4 range check, unlike addDiscoveryProfile. The
            // uniqueness check above is done against the new type.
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
        Long id = 0L;
        String name2 = name;
        // A null name throws here. Callers catch it and return false or null.
        name2 = name2.trim();
        final Column column = new Column("Ptrx_DiscoveryProfiles", "NAME");
        final Criteria crit1 = new Criteria(column, (Object)name2, 0);
        final Criteria crit2 = new Criteria(new Column("Ptrx_DiscoveryProfiles", "PROFILETYPE"), (Object)profileType, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_DiscoveryProfiles", crit1.and(crit2));
        // The first matching PROFILEID is returned, or 0 when none matches. Callers treat 0 as
        // "not found".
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
            final DataObject d = PersistenceHandler.getNewDO();
            final Row r = new Row("Ptrx_SNMPDiscovery");
            r.set("PROFILEID", (Object)profileId);
            r.set("VERSION", (Object)snmpVersion);
            if (snmpPort != null && !snmpPort.equals("")) {
                // A port that is not a number throws NumberFormatException, and the whole add
                // returns false. A blank port falls back to 161.
                r.set("PORT", (Object)Long.parseLong(snmpPort));
            }
            else {
                r.set("PORT", (Object)161L);
            }
            r.set("READ_COMMUNITY", (Object)read);
            r.set("WRITE_COMMUNITY", (Object)write);
            // The user, context, protocol and credential columns are filled only for version "3".
            // A null snmpVersion throws, and the add returns false.
            if (snmpVersion.equals("3")) {
                r.set("USERNAME", (Object)snmpUserName);
                r.set("CONTEXTNAME", (Object)context);
                // Blank or "-" maps to 20, "MD5" to 21 and "SHA" to 22. Any other text leaves
                // AUTHPROTOCOL unset.
                if (authProtocol == null ||  authProtocol.equals("") || authProtocol.equals("-")) {
                    r.set("AUTHPROTOCOL", (Object)20);
                }
                else if ( authProtocol.equals("MD5")) {
                    r.set("AUTHPROTOCOL", (Object)21);
                }
                else if ( authProtocol.equals("SHA")) {
                    r.set("AUTHPROTOCOL", (Object)22);
                }
            
                // An inline password takes priority. The stored resource and account ids are read
                // only when the password is blank.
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

                // Blank or "-" maps to 51, "DES" to 50 and "AES128" to 49. Any other text leaves
                // PRIV_PROTOCOL unset.
                if (privProtocol == null ||  privProtocol.equals("") || privProtocol.equals("-")) {
                    r.set("PRIV_PROTOCOL", (Object)51);
                }
                else if ( privProtocol.equals("DES")) {
                    r.set("PRIV_PROTOCOL", (Object)50);
                }
                else if ( privProtocol.equals("AES128")) {
                    r.set("PRIV_PROTOCOL", (Object)49);
                }

                // This works like the auth credentials: the stored resource and account ids are
                // used only when no privacy password is given.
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
            final DataObject d = PersistenceHandler.getObjects("Ptrx_SNMPDiscovery", "PROFILEID", (Object)profileId);
            // Editing needs an existing SNMP row for this profile. Otherwise nothing is written.
            if (!d.containsTable("Ptrx_SNMPDiscovery")) {
                return false;
            }
            // A new row with the same PROFILEID replaces the stored values. Columns that are not
            // set here are not carried over from the old row.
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
            // Unlike addSNMPProfile, the v3 fields are written whatever the version.
            r.set("USERNAME", (Object)snmpUserName);
            r.set("CONTEXTNAME", (Object)context);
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

            // These codes must stay the same as in addSNMPProfile, so that a profile reads the
            // same after an edit.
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
            if (vmwarePort != null && !vmwarePort.equals("")) {
                r.set("PORT", (Object)Long.parseLong(vmwarePort));
            }
            else {
                // A blank port falls back to 443.
                r.set("PORT", (Object)443);
            }
           
            r.set("USERNAME", (Object)vmUserName);
            r.set("PASSWD", (Object)vmPassword);
            if (resourceId != null && !resourceId.equals("")) {
                // A blank resource or account id is stored as 0. The check below treats 0 as "no
                // stored credential".
                resId = Long.parseLong(resourceId);
            }
            r.set("RESOURCEID", (Object)resId);
            if (accountId != null && !accountId.equals("")) {
                accId = Long.parseLong(accountId);
            }
            r.set("ACCOUNTID", (Object)accId);
            // The row is only staged here. Nothing is persisted until update, so a rejected input
            // below leaves nothing stored.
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
            final DataObject d = PersistenceHandler.getObjects("Ptrx_VmwareDiscovery", "PROFILEID", (Object)profileId);
            // Editing needs an existing VMware row for this profile.
            if (!d.containsTable("Ptrx_VmwareDiscovery")) {
                return false;
            }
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
            d.updateRow(r);
            // This is true when the username is blank, or when the password is blank and either
            // stored id is 0. For example, resId 5, accId 0 and an empty password is rejected. The
            // rejection happens before update, so the staged change is dropped.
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
    
    public static JSONArray getDiscoveryProfileDetails(final int profileType) {
        final JSONArray jsonArray = new JSONArray();
        try {
            final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryProfiles"));
            Column column = new Column("Ptrx_DiscoveryProfiles", "PROFILEID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_DiscoveryProfiles", "NAME");
            queryImpl.addSelectColumn(column);
            // Profiles are listed by name in ascending order.
            queryImpl.addSortColumn(new SortColumn(column, true));
            column = new Column("Ptrx_DiscoveryProfiles", "DESCRIPTION");
            queryImpl.addSelectColumn(column); 
            // Only profiles of the requested type are listed.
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
                // Under org.json, a null description leaves the DESCRIPTION key out of the object.
                json.put("DESCRIPTION", (Object)profDesc);
                jsonArray.put((Object)json);
            }
        }
        catch (Exception ex) {
            // On failure the array built so far is returned, possibly empty. The result is never
            // null.
            DiscoveryUtils.log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return jsonArray;
    }   

    public static Hashtable getDiscoveryProfile(final String profile, final long profileType) {
        try {
            // An unknown name passes 0 on to the lookup by id. A null name, or any failure,
            // returns null.
            final Long profileId = getDiscoveryId(profile, profileType);
            return getDiscoveryProfile(profileId);
        }
        catch (Exception ex) {
            DiscoveryUtils.log.log(Level.FINEST, ex.getMessage(), ex);
            return null;
        }
    }
}
