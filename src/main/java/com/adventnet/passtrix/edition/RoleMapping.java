/*
 * Keeps a fixed table of role names, each paired with a byte array, inserts any named role not yet
 * stored, and caches the numeric IDs it can find for those roles and for four built-in user roles.
 * The static initializer fills the table, calls insertAAARoles and then runs the ID lookups, so
 * roles created moments before are cached too. assignRolesBasedOnLicense later uses the cached IDs
 * and the bytes of each entry to rebuild the AaaImpliedRole table for the current edition.
 * getRoleIdForAAARole answers ID lookups from the same cache.
 */
package com.adventnet.passtrix.edition;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersistenceUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * All state is static and is set up when the class is first loaded, so the database reads and
 * writes in the initializer happen at that moment rather than when a method is called.
 */
public class RoleMapping {
    
    /**
     * Used only as the initial capacity of the HashMap; it does not cap how many roles can be
     * added.
     */
    private static final int NO_OF_ROLES = 140;
    /**
     * Maps a role name to a byte array that assignRolesBasedOnLicense reads: byte 0 is tested
     * against the current edition number, and the low four bits of byte 1 choose which built-in
     * roles imply this role. It is replaced by an unmodifiable view at the end of the static
     * block.
     */
    private static Map<String, byte[]> roleMapping;
    /**
     * Names of the four built-in roles whose IDs are cached; assignRolesBasedOnLicense names them
     * again, in the same order, when it builds its ID array.
     */
    private static String[] users;
    /**
     * Role name to role ID, filled only in the static block and shared by built-in and mapped
     * roles; a name whose lookup failed has no entry here.
     */
    private static Hashtable<String, Integer> rolesAndIds;
    
    static {
        
        roleMapping = new HashMap<String, byte[]>(NO_OF_ROLES);
        roleMapping.put("AccessControl_Basic",                      new byte[] {});
        roleMapping.put("AccessControl",                            new byte[] {});
        roleMapping.put("AccessControl_Authorize",                  new byte[] {});
        roleMapping.put("AccessControl_Bulk",                       new byte[] {});
        roleMapping.put("AccessControl_Transfer",                   new byte[] {});
        roleMapping.put("ActiveDirectory",                          new byte[] {});
        roleMapping.put("ActiveDirectory_Sync",                     new byte[] {});
        roleMapping.put("AllUsers",                                 new byte[] {});
        roleMapping.put("Audit",                                    new byte[] {});
        roleMapping.put("AuditScope",                               new byte[] {});
        roleMapping.put("AutoLogon",                                new byte[] {});
        roleMapping.put("AutoLogon_SQL",                            new byte[] {});
        roleMapping.put("AutoLogonHelper",                          new byte[] {});
        roleMapping.put("AutoLogonHelper_Bulk",                     new byte[] {});
        roleMapping.put("Bookmarklet",                              new byte[] {});
        roleMapping.put("Bookmarklet_Bulk",                         new byte[] {});
        roleMapping.put("BrowserAddon",                             new byte[] {});
        roleMapping.put("ChangeUserRoles",                          new byte[] {});
        roleMapping.put("ConfigureSSLSetting",                      new byte[] {});
        roleMapping.put("CustomReport",                             new byte[] {});
        roleMapping.put("",                                         new byte[] {});
        roleMapping.put("Discovery",                                new byte[] {});
        roleMapping.put("EventLogging",                             new byte[] {});
        roleMapping.put("ExportPassword",                           new byte[] {});
        roleMapping.put("ExportPassword_Basic",                     new byte[] {});
        roleMapping.put("ExportPassword_EncrytedHTML",              new byte[] {});
        roleMapping.put("ExportPassword_Settings",                  new byte[] {});
        roleMapping.put("FailoverService",                          new byte[] {});
        roleMapping.put("HelpDeskIntegration",                      new byte[] {});
        roleMapping.put("HighAvailability",                         new byte[] {});
        roleMapping.put("LandingServer",                            new byte[] {});
        roleMapping.put("LandingServer_Report",                     new byte[] {});
        roleMapping.put("LDAPServer",                               new byte[] {});
        roleMapping.put("LDAPServer_Sync",                          new byte[] {});
        roleMapping.put("License",                                  new byte[] {});
        roleMapping.put("MailTemplate",                             new byte[] {});
        roleMapping.put("MessageBoard",                             new byte[] {});
        roleMapping.put("MobileAccess",                             new byte[] {});
        roleMapping.put("",                                         new byte[] {});
        roleMapping.put("MSPOrg_ReplicateSettings",                 new byte[] {});
        roleMapping.put("",                                         new byte[] {});
        roleMapping.put("PasswordAgent",                            new byte[] {});
        roleMapping.put("PasswordManagementAPI",                    new byte[] {});
        roleMapping.put("PasswordNotification",                     new byte[] {});
        roleMapping.put("PasswordPolicy",                           new byte[] {});
        roleMapping.put("PasswordPolicy_Bulk",                      new byte[] {});
        roleMapping.put("PasswordReset_Basic",                      new byte[] {});
        roleMapping.put("PasswordReset_Basic_LITECertificateType",  new byte[] {});
        roleMapping.put("PasswordReset_Bulk",                       new byte[] {});
        roleMapping.put("PasswordReset_Remote",                     new byte[] {});
        roleMapping.put("PasswordResetListener",                    new byte[] {});
        roleMapping.put("PasswordReset_Schedule",                   new byte[] {});
        roleMapping.put("PasswordVerification",                     new byte[] {});
        roleMapping.put("PasswordVerification_Basic",               new byte[] {});
        roleMapping.put("PasswordVerification_Report",              new byte[] {});
        roleMapping.put("Personal",                                 new byte[] {});
        roleMapping.put("PMPSettings",                              new byte[] {});
        roleMapping.put("PrivateKey_Bulk",                          new byte[] {});
        roleMapping.put("ProxySetting",                             new byte[] {});
        roleMapping.put("RadiusServer",                             new byte[] {});
        roleMapping.put("RemoteSessionRecording_Bulk",              new byte[] {});
        roleMapping.put("RemoteSessionRecording_Windows",           new byte[] {});
        roleMapping.put("RemoteSessionRecording",                   new byte[] {});
        roleMapping.put("RemoteSessionJoin",                        new byte[] {});
        roleMapping.put("RemoteSessionTermination",                 new byte[] {});
        roleMapping.put("Report_AccessControlReport",               new byte[] {});
        roleMapping.put("Report_Basic_Utils",                       new byte[] {});
        roleMapping.put("Report_Basic_Utils_Resource",              new byte[] {});
        roleMapping.put("Report_Basic_Utils_ResourceGroup",         new byte[] {});
        roleMapping.put("Report_ExecutiveReport",                   new byte[] {});
        roleMapping.put("Report_ISO27001Report",                    new byte[] {});
        roleMapping.put("Report_NERCReport",                        new byte[] {});
        roleMapping.put("Report_PasswordActivityReport",            new byte[] {});
        roleMapping.put("Report_PasswordComplianceReport",          new byte[] {});
        roleMapping.put("Report_PasswordExpiryReport",              new byte[] {});
        roleMapping.put("Report_PasswordIntegrityReport",           new byte[] {});
        roleMapping.put("Report_PasswordInventoryReport",           new byte[] {});
        roleMapping.put("Report_PciReport",                         new byte[] {});
        roleMapping.put("Report_UngroupedPasswordsReport",          new byte[] {});
        roleMapping.put("Report_UngroupedUsersReport",              new byte[] {});
        roleMapping.put("Report_UserAccessReport",                  new byte[] {});
        roleMapping.put("Report_UserActivityReport",                new byte[] {});
        roleMapping.put("Report_User",                              new byte[] {});
        roleMapping.put("Report_Utils",                             new byte[] {});
        roleMapping.put("Resource",                                 new byte[] {});
        roleMapping.put("Resource_Add",                             new byte[] {});
        roleMapping.put("Resource_Copy",                            new byte[] {});
        roleMapping.put("Resource_Customize",                       new byte[] {});
        roleMapping.put("Resource_Delete",                          new byte[] {});
        roleMapping.put("Resource_Discover",                        new byte[] {});
        roleMapping.put("Resource_Edit",                            new byte[] {});
        roleMapping.put("Resource_Import",                          new byte[] {});
        roleMapping.put("Resource_Share_WithUser",                  new byte[] {});
        roleMapping.put("Resource_Share_WithUserGroup",             new byte[] {});
        roleMapping.put("Resource_TransferOwnership",               new byte[] {});
        roleMapping.put("ResourceGroup",                            new byte[] {});
        roleMapping.put("ResourceGroup_Add",                        new byte[] {});
        roleMapping.put("ResourceGroup_Delete",                     new byte[] {});
        roleMapping.put("ResourceGroup_Edit",                       new byte[] {});
        roleMapping.put("ResourceGroup_Share_WithUser",             new byte[] {});
        roleMapping.put("ResourceGroup_Share_WithUserGroup",        new byte[] {});
        roleMapping.put("ResourceGroup_TransferOwnership",          new byte[] {});
        roleMapping.put("ResourceType",                             new byte[] {});
        roleMapping.put("SAMLSingleSignOn",                         new byte[] {});
        roleMapping.put("ScheduledTasks",                           new byte[] {});
        roleMapping.put("ScheduleManagement",                       new byte[] {});
        roleMapping.put("Search",                                   new byte[] {});
        roleMapping.put("ServiceAccounts",                          new byte[] {});
        roleMapping.put("Settings",                                 new byte[] {});
        roleMapping.put("Share",                                    new byte[] {});
        roleMapping.put("Share_WithUser",                           new byte[] {});
        roleMapping.put("Share_WithUserGroup",                      new byte[] {});
        roleMapping.put("SmartCard",                                new byte[] {});
        roleMapping.put("Support",                                  new byte[] {});
        roleMapping.put("TwoFactor",                                new byte[] {});
        roleMapping.put("TwoFactor_GoogleAuth_Basic",               new byte[] {});
        roleMapping.put("TwoFactor_RSA_Basic",                      new byte[] {});
        roleMapping.put("User",                                     new byte[] {});
        roleMapping.put("User_Add",                                 new byte[] {});
        roleMapping.put("User_APIUser_Add",                         new byte[] {});
        roleMapping.put("User_APIUser_Edit",                        new byte[] {});
        roleMapping.put("User_Delete",                              new byte[] {});
        roleMapping.put("User_Edit",                                new byte[] {});
        roleMapping.put("User_Import",                              new byte[] {});
        roleMapping.put("User_Resource_TransferOwnership",          new byte[] {});
        roleMapping.put("UserAccount",                              new byte[] {});
        roleMapping.put("UserAccount_Add",                          new byte[] {});
        roleMapping.put("UserAccount_Copy",                         new byte[] {});
        roleMapping.put("UserAccount_Customize",                    new byte[] {});
        roleMapping.put("UserAccount_Delete",                       new byte[] {});
        roleMapping.put("UserAccount_Discover",                     new byte[] {});
        roleMapping.put("UserAccount_Edit",                         new byte[] {});
        roleMapping.put("UserAccount_Move",                         new byte[] {});
        roleMapping.put("UserAccount_Share_WithUser",               new byte[] {});
        roleMapping.put("UserAccount_Share_WithUserGroup",          new byte[] {});
        roleMapping.put("UserGroup",                                new byte[] {});
        roleMapping.put("UserGroup_Add",                            new byte[] {});
        roleMapping.put("UserGroup_Delete",                         new byte[] {});
        roleMapping.put("UserGroup_Edit",                           new byte[] {});
        roleMapping.put("UserGroup_ListUsers",                      new byte[] {});
        roleMapping.put("UserGroup_Settings",                       new byte[] {});
        
        // From here on any put would throw UnsupportedOperationException, so every mapping has to
        // be added above this line.
        roleMapping = Collections.unmodifiableMap(roleMapping);
        users = new String[] {"Administrator", "Password Administrator", "Password Auditor", "Password User"};
        rolesAndIds = new Hashtable<String, Integer>();
        // Runs before the ID lookups below so that the roles it inserts are found and cached as
        // well.
        insertAAARoles();
        for(int i = 0; i < users.length; i++) {
            DataObject dataObj = null;
            try { 
                // Looks the built-in role up by NAME; ROLE_ID comes back as a Long and is narrowed
                // to int for the cache.
                dataObj = PersistenceHandler.getObjects("", new Criteria(new Column("", "NAME"), users[i], 0));
                // Any exception from the lookup, the cast or the unboxing is caught just below and
                // leaves this name out of the cache, which getRoleIdForAAARole then reports as -1.
                rolesAndIds.put(users[i], (int)(((Long)dataObj.getFirstValue("", "ROLE_ID")).longValue())); 
            } catch(Exception e) {
                // Ignoring if given user not present
            }
        }
        // Same NAME lookup for every mapped role; the order of the key set is unspecified, which
        // does not matter because each result is stored under its own name.
        for(String roleName : roleMapping.keySet()) {
            DataObject dataObj = null;
            try { 
                dataObj = PersistenceHandler.getObjects("", new Criteria(new Column("", "NAME"), roleName, 0));
                rolesAndIds.put(roleName, (int)(((Long)dataObj.getFirstValue("", "ROLE_ID")).longValue())); 
            } catch(Exception e) {
                // Ignoring if given role not present
            }
        }
        
    }
    /**
     * Rebuilds the implied-role links for the current edition: the AaaImpliedRole table is
     * emptied, then one row for each chosen pair of built-in role and mapped role is collected and
     * written with a single update. Exceptions are printed and not rethrown, so callers get no
     * signal that the rebuild failed.
     */
    public static void assignRolesBasedOnLicense() {
        try {
            // Emptied first so the rows added below replace, rather than add to, links made
            // earlier for another edition.
            PersistenceUtil.truncateTable("AaaImpliedRole");
            byte currentEditionNo = FeatureEditionMapper.getCurrentEdition();
            Iterator<Map.Entry<String,byte[]>> itr = roleMapping.entrySet().iterator();
            // Fresh DataObject that only gathers the new rows; nothing is written until the update
            // after the loop.
            DataObject dobj = PersistenceHandler.getNewDO();
            // Positions 0 to 3 line up with the bits 0x08, 0x04, 0x02 and 0x01 tested below. The
            // Integer IDs from the cache are unboxed and widened to long here.
            long[] userIds = {rolesAndIds.get("Administrator"), rolesAndIds.get("Password Administrator"), rolesAndIds.get("Password Auditor"), rolesAndIds.get("Password User")};
            while(itr.hasNext()) {
                Map.Entry<String,byte[]> entry = itr.next();
                byte[] entryValues = entry.getValue();
                // True only when every bit set in the edition number is also set in byte 0. For
                // example, with edition 2, a byte 0 of 0x06 gives 6 & 2 = 2, so the role applies,
                // while 0x05 gives 0 and the role is skipped.
                if((entryValues[0] & currentEditionNo) == currentEditionNo) {
                    // Byte 1 works as a four-bit mask of built-in roles: a value of 0x0A sets 8
                    // and 2, so only Administrator and Password Auditor get a row implying this
                    // role. This bit grants it to Administrator, whose ID is userIds[0].
                    if((entryValues[1] & 0x00000008) == 8) {
                        Row rw = new Row("AaaImpliedRole");
                        rw.set("ROLE_ID", userIds[0]);
                        rw.set("IMPLIEDROLE_ID", rolesAndIds.get(entry.getKey()));
                        dobj.addRow(rw);
                    }
                    // Bit 0x04 links the role to Password Administrator.
                    if((entryValues[1] & 0x00000004) == 4) {
                        Row rw = new Row("AaaImpliedRole");
                        rw.set("ROLE_ID", userIds[1]);
                        rw.set("IMPLIEDROLE_ID", rolesAndIds.get(entry.getKey()));
                        dobj.addRow(rw);
                    }
                    // Bit 0x02 links the role to Password Auditor.
                    if((entryValues[1] & 0x00000002) == 2) {
                        Row rw = new Row("AaaImpliedRole");
                        rw.set("ROLE_ID", userIds[2]);
                        rw.set("IMPLIEDROLE_ID", rolesAndIds.get(entry.getKey()));
                        dobj.addRow(rw);
                    }
                    // Bit 0x01 links the role to Password User.
                    if((entryValues[1] & 0x00000001) == 1) {
                        Row rw = new Row("AaaImpliedRole");
                        rw.set("ROLE_ID", userIds[3]);
                        rw.set("IMPLIEDROLE_ID", rolesAndIds.get(entry.getKey()));
                        dobj.addRow(rw);
                    }
                }
            }
            // All collected rows go out in one write; if no entry matched the edition, nothing is
            // added and the table is left empty after the truncation above.
            PersistenceHandler.update(dobj);
            
        } catch (Exception e) {
            // Only prints; the truncation at the start has already run, so on failure the table
            // may hold none of the new links.
            e.printStackTrace();
        }
    }

    /**
     * Queues a role row with NAME and a SERVICE_ID of 1 for each mapped name whose lookup finds no
     * stored role, then writes them in one update. Errors are printed, and the static block still
     * goes on to the ID lookups.
     */
    private static void insertAAARoles() {
        try {
            DataObject dobj = PersistenceHandler.getNewDO();
            Iterator<String> itr = roleMapping.keySet().iterator();
            while(itr.hasNext()) {
                String role = itr.next();
                // One lookup per mapped name, so class loading costs one read for each entry in
                // the table.
                DataObject dataObj = PersistenceHandler.getObjects("", new Criteria(new Column("", "NAME"), role, 0));
                // Only names whose lookup result lacks the role table get a new row; names already
                // stored are left alone.
                if(!dataObj.containsTable("")) {
                    Row rw = new Row("");
                    rw.set("NAME", role);
                    rw.set("SERVICE_ID", 1);
                    dobj.addRow(rw);
                }
            }
            // Writes every queued row at once, so the ID lookups that follow in the static block
            // can find the new roles.
            PersistenceHandler.update(dobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
    
    /**
     * Answers from the cache built at class load and never queries the database itself, so a role
     * stored afterwards returns -1. A null name also returns -1, which guards the Hashtable
     * lookup, since Hashtable.get rejects null with NullPointerException.
     */
    public static int getRoleIdForAAARole(String roleName) {
        if(roleName == null) {
            return -1;
        }
        Integer roleId = rolesAndIds.get(roleName);
        // Unboxes the cached Integer; -1 is the one result for null, unknown or unfound names, so
        // callers must check for it before using the ID.
        return (roleId == null) ? -1 : roleId;
    }
}
