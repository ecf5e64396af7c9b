/*
 * Changes who may use an account, a resource or a resource group, and which resources or users
 * belong to a group, by reading and writing the sharing and membership tables through
 * PersistenceHandler and auditing each change. The update*Action methods first check that the
 * caller owns the item or may share it (isResourceShareAllowed, isResGrpShareAllowed). They then
 * add share rows, rewrite their ACCESSTYPE or delete them, persist the DataObject and write an
 * audit entry. updateShareAction instead works out the table and the present access of the
 * members, and hands the given and revoked lists to PersistenceHandler and ShareNotificationUtil.
 * The group membership helpers gate user changes on isValidOrgRangeCheck and refuse to touch the
 * default group or criteria groups. All methods are static and share only the logger and the
 * constants.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserSharingUtil {

    private static Logger log = Logger.getLogger(UserSharingUtil.class.getName());

    /**
     * Role names matched against PersistenceHandler.getRoleName in userRoleValidation; only ADMIN
     * and PADMIN are counted there.
     */
    public static final String ADMIN = "Administrator";
    public static final String PADMIN = "Password Administrator";
    public static final String PAUDITOR = "Password Auditor";
    public static final String PUSER = "Password User";

    /**
     * RO, RW and MANAGE are the values stored in the ACCESSTYPE columns. updateShareAction relies
     * on their order, taking readonly, readwrite and complete as the indexes 0, 1 and 2.
     */
    public static final String RO ="readonly";
    public static final String RW ="readwrite";
    public static final String MANAGE ="complete";
    
    
    
    /**
     * Builds the display name. Both names present gives first and last joined by one space, a null
     * or blank last name gives the first name alone, and otherwise the login name is used. A first
     * name counts as missing only when null or exactly empty, so one made of spaces is kept, while
     * the last name is trimmed before its test. Example: ("jdoe", "Jane", "  ") gives "Jane" and
     * ("jdoe", "", "Doe") gives "jdoe".
     */
    public static String getFullName(String loginName, String fName, String lName) throws Exception {
        String fullName = loginName;
        if ((fName != null) && (!"".equals(fName))){
            if ((lName == null) || (lName.trim().equals(""))) {
                fullName = fName;
            }
            else {
                fullName = fName.concat(" ").concat(lName);
            }
        }
        else {
            fullName = loginName;
        }
        return fullName;
    }



    /**
     *
     * @param userIds - Array of userids to whom, the resourcegroup/account/resources are shared
     * @param filter -  Additional filter which says that if the share has been done for all or some specific objects, eg: ROSHARE etc.,
     * @param operationType - Specifies the operation type eg: resourceUserShare, accountUserShare or groupUserShare
     * @return SUCCESS or ACCESS_DENIED
     */
    public static  String   updateROAction( String id, String filter, String userName, String ipAddress, String[] userIds, String operationType) throws Exception{
        // Sets the given users' share of one item to readonly. Filter ALL creates rows; RWSHARE or
        // COMSHARE rewrite the ACCESSTYPE of their present rows. operationType picks resource,
        // account or resource group, and any other value returns SUCCESS with nothing done. A
        // caller who neither owns the item nor may share it gets ACCESS_DENIED, an accessForbidden
        // audit and no write.
        String msg="SUCCESS";
        if("resourceUserShare".equals(operationType)) {
            // id must parse as a long; a NumberFormatException here leaves the method before any
            // audit or write.
            String name = PersistenceHandler.getResourceName(new Long(id));
            String resourceOwner = PMPUtils.getResourceOwner(new Long(id).longValue());
            // Ownership is compared by login name, so userName must be in the same form that
            // getResourceOwner returns; the share permission is the second way in.
            boolean isShareAllowed = isResourceShareAllowed(userName,id);//Can share readonly or global resources as well          
            if(!resourceOwner.equals(userName) && !isShareAllowed) {
                PersistenceHandler.resourceAudit(name, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                msg = "ACCESS_DENIED";
            }
            else {
                // Share rows record the owner, not the caller, in USERID, so a permitted non-owner
                // shares on the owner's behalf.
                Long userid = PersistenceHandler.getUserId(resourceOwner);
                // The DataObject is loaded with null criteria and the new rows are added to it, so
                // the single PersistenceHandler.update below writes them all together.
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceUser", (Criteria)null);
                if(userIds != null && "ALL".equals(filter)) {
                    for ( int i = 0; i < userIds.length; i++) {
                        Long userID = new Long (userIds[i]);
                        // The owner is skipped, so ids that include the owner never give the owner
                        // a share of their own item. Example: with owner 3 and userIds {"3","8"},
                        // only a row for user 8 is added.
                        if (!userID.equals(userid)){
                            Row r1 = new Row ("Ptrx_ResourceUser");
                            r1.set("USERID", userid);
                            r1.set("RESOURCEID", new Long (id));
                            r1.set("SHAREDUSERID", userID);
                            r1.set("ACCESSTYPE", RO);
                            dataObj.addRow(r1);
                        }
                    }
                }
                else if (userIds != null && ("RWSHARE".equals(filter) || "COMSHARE".equals(filter))){
                    ArrayList<Long> list = new ArrayList<Long>();
                    for ( int i = 0; i < userIds.length; i++) {
                        list.add(new Long(userIds[i]));
                    }
                    Criteria crit = new Criteria(new Column("Ptrx_ResourceUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                    Criteria crit1 = new Criteria(new Column("Ptrx_ResourceUser","RESOURCEID"), new Long(id), QueryConstants.EQUAL);
                    crit = crit.and(crit1);
                    // dataObj is replaced by the matching rows, so the update persists only their
                    // new ACCESSTYPE.
                    dataObj = PersistenceHandler.getObjects("Ptrx_ResourceUser",crit);
                    Iterator itr = dataObj.getRows("Ptrx_ResourceUser");
                    while(itr.hasNext()){
                        Row row = (Row)itr.next();
                        row.set("ACCESSTYPE",RO);
                        dataObj.updateRow(row);
                    }
                }
                PersistenceHandler.update(dataObj);
                // The audit follows the update, so a write that throws leaves no success entry.
                PersistenceHandler.resourceAudit(name, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceUserShareChanged);
            }
        }
        else  if("accountUserShare".equals(operationType)) {
                // An account is authorised through the resource that holds it. The resource id
                // found for the account decides owner and share permission, while ACCOUNTID in the
                // rows stays the account id.
                String name = PMPUtils.getAccountName(Long.parseLong(id));
                long resId = PMPNotificationUtils.getResourceId(Long.valueOf(Long.parseLong(id)));
                String resName= PersistenceHandler.getResourceName(resId);
                String resourceOwner = PMPUtils.getResourceOwner(new Long(resId).longValue());
                boolean isShareAllowed = isResourceShareAllowed(userName,String.valueOf(resId));//Can share readonly or global resources as well          
                if(!resourceOwner.equals(userName) && !isShareAllowed) {
                    PersistenceHandler.resourceAudit(resName, name, userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                    msg = "ACCESS_DENIED";
                }
                else {
                    // Rows store the owning resource's owner as USERID even though the shared item
                    // is an account.
                    Long userid = PersistenceHandler.getUserId(resourceOwner);
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountUser", (Criteria)null);
                    if(userIds != null && "ALL".equals(filter)) {
                        for ( int i = 0; i < userIds.length; i++) {
                            Long userID = new Long (userIds[i]);
                            if (!userID.equals(userid)){
                                Row r1 = new Row ("Ptrx_AccountUser");
                                r1.set("USERID", userid);
                                r1.set("ACCOUNTID", new Long (id));
                                r1.set("SHAREDUSERID", userID);
                                r1.set("ACCESSTYPE", RO);
                                dataObj.addRow(r1);
                            }
                        }
                    }else if (userIds != null && ("RWSHARE".equals(filter) || "COMSHARE".equals(filter))){
                        ArrayList<Long> list = new ArrayList<Long>();
                        for ( int i = 0; i < userIds.length; i++) {
                            list.add(new Long(userIds[i]));
                        }
                        Criteria crit = new Criteria(new Column("Ptrx_AccountUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                        Criteria crit1 = new Criteria(new Column("Ptrx_AccountUser","ACCOUNTID"), new Long(id), QueryConstants.EQUAL);
                        crit = crit.and(crit1);
                        dataObj = PersistenceHandler.getObjects("Ptrx_AccountUser",crit);
                        Iterator itr = dataObj.getRows("Ptrx_AccountUser");
                        while(itr.hasNext()){
                            Row row = (Row)itr.next();
                            row.set("ACCESSTYPE",RO);
                            dataObj.updateRow(row);
                        }
                    }
                    PersistenceHandler.update(dataObj);
                    PersistenceHandler.resourceAudit(resName, name, userName, ipAddress, AuditConstants.accountUserShareChanged);
                }
        }
        else if("groupUserShare".equals(operationType)) {
                // For a resource group the owner comes as a user id and is turned into a login
                // name for the comparison. That same id is written as USERID and is the one
                // skipped in the ALL loop.
                String name = getResourceGroupName(new Long(id)) ;
                Long userid = PMPNotificationUtils.getResGrpOwnerId(Long.parseLong(id));
                String resGrpOwner = PMPUtils.getUserName(userid);
                // Group sharing rights come from isResGrpShareAllowed, which demands complete
                // access to the group, directly or through a user group.
                boolean isShareAllowed = isResGrpShareAllowed(userName,id);

                if(!userName.equals(resGrpOwner) && !isShareAllowed) {
                    // The audit subject is the group name followed by the localized group-name
                    // suffix, with the account column set to the localized not-applicable text.
                    PersistenceHandler.resourceAudit(name +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                    msg = "ACCESS_DENIED";
                }

                else {

                    // Ptrx_ResGrpUser rows are keyed by GROUPID; the group owner id from
                    // getResGrpOwnerId fills USERID.
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser", (Criteria)null);
                    if(userIds != null && "ALL".equals(filter)) {
                        for ( int i = 0; i < userIds.length; i++) {
                            Long userID = new Long (userIds[i]);
                            if (!userID.equals(userid)){
                                Row r1 = new Row ("Ptrx_ResGrpUser");
                                r1.set("USERID", userid);
                                r1.set("GROUPID", new Long (id));
                                r1.set("SHAREDUSERID", userID);
                                r1.set("ACCESSTYPE", RO);
                                dataObj.addRow(r1);
                            }
                        }
                    }else if (userIds != null && ("RWSHARE".equals(filter) || "COMSHARE".equals(filter))){
                        ArrayList<Long> list = new ArrayList<Long>();
                        for ( int i = 0; i < userIds.length; i++) {
                            list.add(new Long(userIds[i]));
                        }
                        Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                        Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"), new Long(id), QueryConstants.EQUAL);
                        crit = crit.and(crit1);
                        dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser",crit);
                        Iterator itr = dataObj.getRows("Ptrx_ResGrpUser");
                        while(itr.hasNext()){
                            Row row = (Row)itr.next();
                            row.set("ACCESSTYPE",RO);
                            dataObj.updateRow(row);
                        }
                    }
                    PersistenceHandler.update(dataObj);
                    PersistenceHandler.resourceAudit(name +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupShareChanged);
                }
        }

        // msg stays SUCCESS unless the access check of the chosen branch failed.
        return msg;
    }

     /**
      * Same flow as updateROAction but writes readwrite. Filter ALL creates readwrite rows for
      * each listed user other than the owner, while ROSHARE or COMSHARE rewrite the present rows
      * of those users on this item to readwrite.
      */
     public static  String   updateRWAction( String id, String filter, String userName, String ipAddress, String[] userIds, String operationType ) throws Exception{

        String msg = "SUCCESS";
        if("resourceUserShare".equals(operationType)) {
            String name = PersistenceHandler.getResourceName(new Long(id));
            String resourceOwner = PMPUtils.getResourceOwner(new Long(id).longValue());
            boolean isShareAllowed = isResourceShareAllowed(userName,id);
            if(!resourceOwner.equals(userName) && !isShareAllowed) {
                PersistenceHandler.resourceAudit(name, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                msg = "ACCESS_DENIED";
            }

            else {
                Long userid = PersistenceHandler.getUserId(resourceOwner);
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceUser", (Criteria)null);
                // With null userIds neither branch runs, and only the update and the change audit
                // happen.
                if("ALL".equals(filter) && userIds != null){
                    for ( int  i = 0; i < userIds.length; i++) {
                        Long userID = new Long (userIds[i]);
                        if (!userID.equals(userid)){
                            Row r1 = new Row ("Ptrx_ResourceUser");
                            r1.set("USERID", userid);
                            r1.set("RESOURCEID", new Long (id));
                            r1.set("SHAREDUSERID", userID);
                            r1.set("ACCESSTYPE", RW);
                            dataObj.addRow(r1);
                        }
                    }
                }else if (("ROSHARE".equals(filter) || "COMSHARE".equals(filter)) && userIds != null){
                    ArrayList<Long> list = new ArrayList<Long>();
                    for ( int i = 0; i < userIds.length; i++) {
                        list.add(new Long(userIds[i]));
                    }
                    Criteria crit = new Criteria(new Column("Ptrx_ResourceUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                    Criteria crit1 = new Criteria(new Column("Ptrx_ResourceUser","RESOURCEID"), new Long(id), QueryConstants.EQUAL);
                    crit = crit.and(crit1);
                    dataObj = PersistenceHandler.getObjects("Ptrx_ResourceUser",crit);
                    Iterator itr = dataObj.getRows("Ptrx_ResourceUser");
                    while(itr.hasNext()){
                        Row row = (Row)itr.next();
                        row.set("ACCESSTYPE",RW);
                        dataObj.updateRow(row);
                    }
                }
                // The update and audit run for every permitted call, even when filter matched
                // neither branch.
                PersistenceHandler.update(dataObj);
                PersistenceHandler.resourceAudit(name, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceUserShareChanged);
            }

        }

        else  if("accountUserShare".equals(operationType)) {
                String name = PMPUtils.getAccountName(Long.parseLong(id));
                long resId = PMPNotificationUtils.getResourceId(Long.valueOf(Long.parseLong(id)));
                String resName= PersistenceHandler.getResourceName(resId);
                String resourceOwner = PMPUtils.getResourceOwner(new Long(resId).longValue());
                boolean isShareAllowed = isResourceShareAllowed(userName,String.valueOf(resId));
                if(!resourceOwner.equals(userName) && !isShareAllowed) {
                    PersistenceHandler.resourceAudit(resName, name, userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                    msg = "ACCESS_DENIED";
                }
                else {
                    Long userid = PersistenceHandler.getUserId(resourceOwner);
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountUser", (Criteria)null);
                    if("ALL".equals(filter) && userIds != null){
                        for ( int i = 0; i < userIds.length; i++) {
                            Long userID = new Long (userIds[i]);
                            if (!userID.equals(userid)){
                                Row r1 = new Row ("Ptrx_AccountUser");
                                r1.set("USERID", userid);
                                r1.set("ACCOUNTID", new Long (id));
                                r1.set("SHAREDUSERID", userID);
                                r1.set("ACCESSTYPE", RW);
                                dataObj.addRow(r1);
                            }
                        }
                    }else if (("ROSHARE".equals(filter) || "COMSHARE".equals(filter)) && userIds != null){
                        ArrayList<Long> list = new ArrayList<Long>();
                        for ( int i = 0; i < userIds.length; i++) {
                            list.add(new Long(userIds[i]));
                        }
                        Criteria crit = new Criteria(new Column("Ptrx_AccountUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                        Criteria crit1 = new Criteria(new Column("Ptrx_AccountUser","ACCOUNTID"), new Long(id), QueryConstants.EQUAL);
                        crit = crit.and(crit1);
                        dataObj = PersistenceHandler.getObjects("Ptrx_AccountUser",crit);
                        Iterator itr = dataObj.getRows("Ptrx_AccountUser");
                        while(itr.hasNext()){
                            Row row = (Row)itr.next();
                            row.set("ACCESSTYPE",RW);
                            dataObj.updateRow(row);
                        }
                    }
                    PersistenceHandler.update(dataObj);
                    PersistenceHandler.resourceAudit(resName, name, userName, ipAddress, AuditConstants.accountUserShareChanged);
                }
        }

        else if("groupUserShare".equals(operationType)) {
                String name = getResourceGroupName(new Long(id)) ;
                Long userid = PMPNotificationUtils.getResGrpOwnerId(Long.parseLong(id));

                // The permission is looked up before the owner name here; the outcome of the check
                // is the same as in updateROAction.
                boolean isShareAllowed = isResGrpShareAllowed(userName,id);


                String resGrpOwner = PMPUtils.getUserName(userid);
                if(!userName.equals(resGrpOwner) && !isShareAllowed) {
                    PersistenceHandler.resourceAudit(name +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                    msg = "ACCESS_DENIED";
                }
                else {
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser", (Criteria)null);
                    if("ALL".equals(filter) && userIds != null){
                        for ( int i = 0; i < userIds.length; i++) {
                            Long userID = new Long (userIds[i]);
                            if (!userID.equals(userid)){
                                Row r1 = new Row ("Ptrx_ResGrpUser");
                                r1.set("USERID", userid);
                                r1.set("GROUPID", new Long (id));
                                r1.set("SHAREDUSERID", userID);
                                r1.set("ACCESSTYPE", RW);
                                dataObj.addRow(r1);
                            }
                        }
                    }else if (("ROSHARE".equals(filter) || "COMSHARE".equals(filter)) && userIds != null){
                        ArrayList<Long> list = new ArrayList<Long>();
                        for ( int i = 0; i < userIds.length; i++) {
                            list.add(new Long(userIds[i]));
                        }
                        Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                        Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"), new Long(id), QueryConstants.EQUAL);
                        crit = crit.and(crit1);
                        dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser",crit);
                        Iterator itr = dataObj.getRows("Ptrx_ResGrpUser");
                        while(itr.hasNext()){
                            Row row = (Row)itr.next();
                            row.set("ACCESSTYPE",RW);
                            dataObj.updateRow(row);
                        }
                    }
                    PersistenceHandler.update(dataObj);
                    PersistenceHandler.resourceAudit(name +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupShareChanged);
                }
        }

        return msg;

    }

     /**
      * Same flow as updateROAction but grants complete access, with ROSHARE or RWSHARE rewriting
      * present rows to complete. Its group branch also returns early for some groups before any
      * check.
      */
     public static  String   updateCOMAction( String id, String filter, String userName, String ipAddress, String[] userIds, String operationType ) throws Exception{
        String msg = "SUCCESS";
        if("resourceUserShare".equals(operationType)) {
            String name = PersistenceHandler.getResourceName(new Long(id));
            Long serResourceId = Long.parseLong(id);

            String resourceOwner = PMPUtils.getResourceOwner(serResourceId.longValue());
            boolean isShareAllowed = isResourceShareAllowed(userName,id);
            //Can share readonly or global resources as well
            if(!resourceOwner.equals(userName) && !isShareAllowed) {
                PersistenceHandler.resourceAudit(name, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                msg = "ACCESS_DENIED";
            }
            else {
                 Long userid = PersistenceHandler.getUserId(resourceOwner);
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceUser", (Criteria)null);
                if("ALL".equals(filter) && userIds != null){
                    for ( int i = 0; i < userIds.length; i++) {
                        Long userID = new Long (userIds[i]);
                        if (!userID.equals(userid)){
                            Row r1 = new Row ("Ptrx_ResourceUser");
                            r1.set("USERID", userid);
                            r1.set("RESOURCEID", new Long (id));
                            r1.set("SHAREDUSERID", userID);
                            r1.set("ACCESSTYPE", MANAGE);
                            dataObj.addRow(r1);
                        }
                    }
                }else if (userIds != null && ("ROSHARE".equals(filter) || "RWSHARE".equals(filter))){
                    ArrayList<Long> list = new ArrayList<Long>();
                    for ( int i = 0; i < userIds.length; i++) {
                        list.add(new Long(userIds[i]));
                    }
                    Criteria crit = new Criteria(new Column("Ptrx_ResourceUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                    Criteria crit1 = new Criteria(new Column("Ptrx_ResourceUser","RESOURCEID"), new Long(id), QueryConstants.EQUAL);
                    crit = crit.and(crit1);
                    dataObj = PersistenceHandler.getObjects("Ptrx_ResourceUser",crit);
                    Iterator itr = dataObj.getRows("Ptrx_ResourceUser");
                    while(itr.hasNext()){
                        Row row = (Row)itr.next();
                        row.set("ACCESSTYPE",MANAGE);
                        dataObj.updateRow(row);
                    }
                }
                PersistenceHandler.update(dataObj);
                PersistenceHandler.resourceAudit(name, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceUserShareChanged);
            }
        }


        else  if("accountUserShare".equals(operationType)) {
                String name = PMPUtils.getAccountName(Long.parseLong(id));
               // As in the other account branches, the account's resource decides ownership while
               // the rows keep the account id.
               long resId = PMPNotificationUtils.getResourceId(Long.valueOf(Long.parseLong(id)));
               String resName= PersistenceHandler.getResourceName(resId);
              String resourceOwner = PMPUtils.getResourceOwner(new Long(resId).longValue());
              boolean isShareAllowed = isResourceShareAllowed(userName,String.valueOf(resId));
              if(!resourceOwner.equals(userName) && !isShareAllowed) {
                  PersistenceHandler.resourceAudit(resName, name, userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                   msg = "ACCESS_DENIED";
              }
              else {
                  Long userid = PersistenceHandler.getUserId(resourceOwner);
                  DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountUser", (Criteria)null);
                  if("ALL".equals(filter) && userIds != null) {
                      for ( int i = 0; i < userIds.length; i++) {
                          Long userID = new Long (userIds[i]);
                          if (!userID.equals(userid)){
                              Row r1 = new Row ("Ptrx_AccountUser");
                              r1.set("USERID", userid);
                              r1.set("ACCOUNTID", new Long (id));
                              r1.set("SHAREDUSERID", userID);
                              r1.set("ACCESSTYPE", MANAGE);
                              dataObj.addRow(r1);
                          }
                      }
                  }else if (userIds != null && ("ROSHARE".equals(filter) || "RWSHARE".equals(filter))){
                      ArrayList<Long> list = new ArrayList<Long>();
                      for ( int i = 0; i < userIds.length; i++) {
                          list.add(new Long(userIds[i]));
                      }
                      Criteria crit = new Criteria(new Column("Ptrx_AccountUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                      Criteria crit1 = new Criteria(new Column("Ptrx_AccountUser","ACCOUNTID"), new Long(id), QueryConstants.EQUAL);
                      crit = crit.and(crit1);
                      dataObj = PersistenceHandler.getObjects("Ptrx_AccountUser",crit);
                      Iterator itr = dataObj.getRows("Ptrx_AccountUser");
                      while(itr.hasNext()){
                          Row row = (Row)itr.next();
                          row.set("ACCESSTYPE",MANAGE);
                          dataObj.updateRow(row);
                      }
                  }
                  PersistenceHandler.update(dataObj);
                  PersistenceHandler.resourceAudit(resName, name, userName, ipAddress, AuditConstants.accountUserShareChanged);
              }
        }
        else if("groupUserShare".equals(operationType)) {
                String name = getResourceGroupName(new Long(id)) ;
                Long userid = PMPNotificationUtils.getResGrpOwnerId(Long.parseLong(id));
                 // Both flags concern the caller: CRITERIAADMIN is an option of userName, and gId
                 // is the caller's own default group id, compared as text with id.
                 boolean isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userName,"CRITERIAADMIN");
                Long gId = PersistenceHandler.getDefaultGroupId(userName);
                boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(id));
                 // Example: with gId 12 and id "12" the group is the caller's default group and
                 // the method returns at once.
                 boolean isDefaultGroup = id.equals(gId.toString());
                // If resource group is of criteria based group then Criteria_Admin is NOT Allow to share resources in it;
                // the user's default group is never shared here
                if((isCriteriaGroup && isCriteriaAdmin) || isDefaultGroup){
                    // This return gives SUCCESS with nothing written and no audit, before the
                    // ownership check runs.
                    return msg;
                }
                String resGrpOwner = PMPUtils.getUserName(userid);
                boolean isShareAllowed = isResGrpShareAllowed(userName,id);
                if(!userName.equals(resGrpOwner) && !isShareAllowed) {
                  PersistenceHandler.resourceAudit(name +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                  msg = "ACCESS_DENIED";
                }
                else {
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser", (Criteria)null);
                    if("ALL".equals(filter) && userIds != null) {
                        for ( int i = 0; i < userIds.length; i++) {
                            Long userID = new Long (userIds[i]);
                            if (!userID.equals(userid)){
                                Row r1 = new Row ("Ptrx_ResGrpUser");
                                r1.set("USERID", userid);
                                r1.set("GROUPID", new Long (id));
                                r1.set("SHAREDUSERID", userID);
                                r1.set("ACCESSTYPE", MANAGE);
                                dataObj.addRow(r1);
                            }
                        }
                    }else if (userIds != null && ("ROSHARE".equals(filter) || "RWSHARE".equals(filter))){
                        ArrayList<Long> list = new ArrayList<Long>();
                        for ( int i = 0; i < userIds.length; i++) {
                            list.add(new Long(userIds[i]));
                        }
                        Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                        Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"), new Long(id), QueryConstants.EQUAL);
                        crit = crit.and(crit1);
                        dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser",crit);
                        Iterator itr = dataObj.getRows("Ptrx_ResGrpUser");
                        while(itr.hasNext()){
                            Row row = (Row)itr.next();
                            row.set("ACCESSTYPE",MANAGE);
                            dataObj.updateRow(row);
                        }
                    }
                    PersistenceHandler.update(dataObj);
                    PersistenceHandler.resourceAudit(name +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupShareChanged);
                }
    }

    return msg;
}


     /**
      * Removes the listed users' shares of the item, deleting their rows whatever access they had,
      * provided filter is COMSHARE, ROSHARE or RWSHARE. Filter ALL, null userIds or any other
      * filter deletes nothing, though the update and the change audit still happen. The access
      * check and ACCESS_DENIED work as in updateROAction.
      */
     public static  String   updateREMAction( String id,  String filter, String userName, String ipAddress, String[] userIds, String operationType ) throws Exception {
        String msg = "SUCCESS";
        if("resourceUserShare".equals(operationType)) {
            String name = PersistenceHandler.getResourceName(new Long(id));
            Long serResourceId = Long.parseLong(id);
            String resourceOwner = PMPUtils.getResourceOwner(serResourceId.longValue());
             boolean isShareAllowed = isResourceShareAllowed(userName,id);
            if(!resourceOwner.equals(userName) && !isShareAllowed) {
                PersistenceHandler.resourceAudit(name, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                msg = "ACCESS_DENIED";
            }
            else{
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceUser", (Criteria)null);
                if(userIds != null && ("COMSHARE".equals(filter) || "ROSHARE".equals(filter) || "RWSHARE".equals(filter)) ){
                    ArrayList<Long> list = new ArrayList<Long>();
                    for ( int i = 0; i < userIds.length; i++) {
                        list.add(new Long(userIds[i]));
                    }
                    Criteria crit = new Criteria(new Column("Ptrx_ResourceUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                    Criteria crit1 = new Criteria(new Column("Ptrx_ResourceUser","RESOURCEID"), new Long(id), QueryConstants.EQUAL);
                    crit = crit.and(crit1);
                    // deleteRows removes the rows matching crit through this DataObject, which the
                    // next line hands to PersistenceHandler.update, so the two steps belong
                    // together.
                    dataObj.deleteRows("Ptrx_ResourceUser",crit);
                }
                PersistenceHandler.update(dataObj);
                PersistenceHandler.resourceAudit(name, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceUserShareChanged);
            }
        }
        else  if("accountUserShare".equals(operationType)) {
                String name = PMPUtils.getAccountName(Long.parseLong(id));

                long resId = PMPNotificationUtils.getResourceId(Long.valueOf(Long.parseLong(id)));
                String resName= PersistenceHandler.getResourceName(resId);
                String resourceOwner = PMPUtils.getResourceOwner(new Long(resId).longValue());
                boolean isShareAllowed = isResourceShareAllowed(userName,String.valueOf(resId));
                if(!resourceOwner.equals(userName) && !isShareAllowed) {
                    PersistenceHandler.resourceAudit(resName, name, userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                    msg = "ACCESS_DENIED";
                }
                else {
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountUser", (Criteria)null);
                    if(userIds != null && ("COMSHARE".equals(filter) || "ROSHARE".equals(filter) || "RWSHARE".equals(filter))  ) {
                        ArrayList<Long> list = new ArrayList<Long>();
                        for ( int i = 0; i < userIds.length; i++) {
                            list.add(new Long(userIds[i]));
                        }
                        Criteria crit = new Criteria(new Column("Ptrx_AccountUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                        Criteria crit1 = new Criteria(new Column("Ptrx_AccountUser","ACCOUNTID"), new Long(id), QueryConstants.EQUAL);
                        crit = crit.and(crit1);
                        dataObj.deleteRows("Ptrx_AccountUser",crit);
                    }
                    PersistenceHandler.update(dataObj);
                    PersistenceHandler.resourceAudit(resName, name, userName, ipAddress, AuditConstants.accountUserShareChanged);
                }
        }
        else if("groupUserShare".equals(operationType)) {
                String name = getResourceGroupName(new Long(id)) ;
                Long userid = PMPNotificationUtils.getResGrpOwnerId(Long.parseLong(id));
                // Here the DataObject is loaded before the access check, so it is fetched even for
                // a refused caller.
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpUser", (Criteria)null);

                String resGrpOwner = PMPUtils.getUserName(userid);
                boolean isShareAllowed = isResGrpShareAllowed(userName,id);
                if(!userName.equals(resGrpOwner) && !isShareAllowed) {
                  PersistenceHandler.resourceAudit(name +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_share_unauthorized"));
                  msg = "ACCESS_DENIED";
                }
                else {
                  if(userIds != null && ("COMSHARE".equals(filter) || "ROSHARE".equals(filter) || "RWSHARE".equals(filter)) ){
                      ArrayList<Long> list = new ArrayList<Long>();
                      for ( int i = 0; i < userIds.length; i++) {
                          list.add(new Long(userIds[i]));
                      }
                      Criteria crit = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),list.toArray(new Long[0]),QueryConstants.IN);
                      Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"), new Long(id), QueryConstants.EQUAL);
                      crit = crit.and(crit1);
                      dataObj.deleteRows("Ptrx_ResGrpUser",crit);
                  }
                  PersistenceHandler.update(dataObj);
                  PersistenceHandler.resourceAudit(name +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupShareChanged);
                }
        }

    return msg;
    }




    /**
     * Adds each listed resource to the resource group, recording userId in USERID. Returns ADD
     * when at least one row was new, NONE when all were already members or resourceIds is null,
     * and FAILURE when the group is refused. Existing members are skipped, so repeating a call
     * adds no duplicate rows.
     */
    public static String  associateResourceToGroup(String[] resourceIds, Long groupId, Long userId, String ipAddress) throws Exception{

        boolean update =  false;
        String toRet = "NONE";
        // The group is refused by name and kind: any group called Default Group, whatever its id,
        // or any criteria group.
        String resGrpName = getResourceGroupName(groupId);

        //Audit and fail if users try to manipulate the default group or a criteria group
        if("Default Group".equals(resGrpName) || PersistenceHandler.isCriteriaGroup(groupId)){
            String loginUser = PMPUtils.getUserAuditName(userId);
            // The forbidden audit uses the audit name of userId, as no login name is passed in.
            PersistenceHandler.resourceAudit(resGrpName +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            toRet = "FAILURE";
        }
        else {
            // All membership rows are fetched into dObj with null criteria, and getRow searches it
            // for this group and resource pair to tell whether the resource is already a member.
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers",null);
            if (resourceIds != null){
                for(int i=0;i<resourceIds.length;i++){
                    // A non-numeric id throws NumberFormatException, and nothing from this call is
                    // written, since the update runs only after the loop.
                    Long resourceId = Long.parseLong(resourceIds[i]);
                    Criteria cr = new Criteria(new Column("Ptrx_ResourceGroupMembers","GROUPID"),groupId,QueryConstants.EQUAL);
                    cr = cr.and(new Criteria(new Column("Ptrx_ResourceGroupMembers","RESOURCEID"),resourceId,QueryConstants.EQUAL));
                    Row rw = dObj.getRow("Ptrx_ResourceGroupMembers",cr);
                    if(rw == null){
                        Row r = new Row("Ptrx_ResourceGroupMembers");
                        r.set("RESOURCEID",resourceId);
                        r.set("GROUPID",groupId);
                        r.set("USERID",userId);
                        dObj.addRow(r);
                        update = true;
                    }
                }
                if(update) {
                    // This writes through PersistenceHandler.persistence directly, and only when a
                    // row was added.
                    PersistenceHandler.persistence.update(dObj);
                    toRet = "ADD";
                }
            }
        }
        return toRet;
    }

    /**
     * Removes each listed resource from the group unless the group is refused as in
     * associateResourceToGroup. The result is that of the last resource handled. Example: for
     * {"5","6"}, where 5 is a member and 6 is not, 5 is removed but NONE is returned; null
     * resourceIds also gives NONE.
     */
    public static String disassociateResourceFromGroup( String[] resourceIds, Long groupId, Long userId, String ipAddress) throws Exception{

        String update ="NONE";
        String resGrpName = getResourceGroupName(groupId);
        //Audit and fail if users try to manipulate the default group or a criteria group
        if("Default Group".equals(resGrpName) || PersistenceHandler.isCriteriaGroup(groupId)){
            String loginUser = PMPUtils.getUserAuditName(userId);
            PersistenceHandler.resourceAudit(resGrpName +I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            update = "FAILURE";
        }

        else{
            if (resourceIds != null){
                for(int i=0;i<resourceIds.length;i++){
                    Long resourceId = Long.parseLong(resourceIds[i]);
                    update = removeResourceFromGroup(resourceId,groupId);
                }
            }
        }
        return update;
    }
    /**
     * Deletes the membership row of one resource in one group, checking first that it exists so
     * REMOVE means a row matched. Any exception is logged at FINEST and reported as FAILURE rather
     * than thrown.
     */
    public static String removeResourceFromGroup(Long resourceId, Long groupId){
        String update = "NONE";
        try{
            Criteria cr = new Criteria(new Column("Ptrx_ResourceGroupMembers","GROUPID"),groupId,QueryConstants.EQUAL);
            cr = cr.and(new Criteria(new Column("Ptrx_ResourceGroupMembers","RESOURCEID"),resourceId,QueryConstants.EQUAL));
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers",cr);
            if (!dObj.isEmpty()){
                // delete gets only the criteria; the table is named through the
                // Ptrx_ResourceGroupMembers columns inside it.
                PersistenceHandler.delete(cr);
                update = "REMOVE";
            }
        }catch(Exception e){
            log.log(Level.FINEST,e.getMessage(),e);
            update = "FAILURE";
        }
        return update;
    }
    /**
     * Adds each user to the user group through MSPUtil.mapUserToGroup, skipping without notice any
     * user for whom isValidOrgRangeCheck fails. Null userIds or groupId does nothing. Ids are
     * parsed one at a time, so a bad id stops the loop after the earlier users were mapped.
     */
    public static void associateUserToGroup(String[] userIds, Long groupId, HttpServletRequest request) throws Exception{

        boolean isValidOrgRange = false;
        if(userIds != null && groupId != null){
            for(int i=0;i<userIds.length;i++){
                Long userId = Long.parseLong(userIds[i]);
                // The check runs per user, since each user may belong to a different organisation.
                isValidOrgRange = isValidOrgRangeCheck(userId,groupId,request);
                if(isValidOrgRange)
                    MSPUtil.mapUserToGroup(userId,groupId);
            }
        }
    }

    /**
     * Removes each user from the user group through removeUserFromUserGroup, with the same
     * per-user organisation check as associateUserToGroup; groupId is passed on as given.
     */
    public static void disassociateUserFromGroup(String[] userIds, Long groupId, HttpServletRequest request) throws Exception{
       boolean isValidOrgRange = false;
        if(userIds != null){
            for(int i=0;i<userIds.length;i++){
                Long userId = Long.parseLong(userIds[i]);
                isValidOrgRange = isValidOrgRangeCheck(userId,groupId,request);
                if(isValidOrgRange)
                    removeUserFromUserGroup(userId,groupId);
            }
        }
    }

    /**
     * Decides whether a user may be added to or removed from a user group; when
     * MSPUtil.isMSPEnabled is false it always answers true. Otherwise the group must belong to the
     * organisation of the current thread, or the access is audited as unauthorized and false
     * returned. A user of the group's own organisation passes, and a user of another organisation
     * passes only when isMSPUserOnOtherOrg holds and the user belongs to the MSP organisation.
     * Example: current org 4, group org 4, user org 1, MSP org 1, isMSPUserOnOtherOrg true gives
     * true.
     */
    public static boolean isValidOrgRangeCheck(Long userId,Long groupId,HttpServletRequest request){
        if(MSPUtil.isMSPEnabled){
           Long userOrgId = MSPUtil.getOrgIdForGivenId(userId);
            Long groupOrgId = MSPUtil.getOrgIdForGivenId(groupId);
            Long mspOrgId = MSPUtil.getMSPOrgId();
            Long currOrgId = MSPUtil.getOrgIdLongFromThreadLocal();
            if(currOrgId.longValue() != groupOrgId.longValue()){
                // This audit is the check's only side effect; the callers then just skip the user.
                AuthorizationUtil.unauthorizedAccessAudit(request);
                return false;
            }
            if(userOrgId.longValue() == groupOrgId.longValue()){
                return true;
            }else if(MSPUtil.isMSPUserOnOtherOrg() && currOrgId.longValue() == groupOrgId.longValue() && mspOrgId.longValue() == userOrgId.longValue()){
                return true;
            }
            return false;
        }
        return true;

    }


    /**
     * Deletes the user's row in the group, then audits userGroupModified. Any exception is logged
     * at FINEST and swallowed, so callers cannot tell whether it worked, and when the delete
     * throws no audit is written.
     */
    public static void removeUserFromUserGroup(Long userId, Long groupId){
        try{
            Criteria cr = new Criteria(new Column("Ptrx_UserGroupMembers","USERGROUPID"),groupId,QueryConstants.EQUAL);
            cr = cr.and(new Criteria(new Column("Ptrx_UserGroupMembers","USERID"),userId,QueryConstants.EQUAL));
            PersistenceHandler.delete(cr);
            String groupName = PersistenceHandler.getUserGroupName(groupId);
            groupName = groupName +" (Group Name)";
            String loginUser = "System";
            String ipAddress= "localhost";
            // With no logged-in credential the audit falls back to System as the user and
            // localhost as the address.
            if(AuthUtil.getUserCredential() != null){
                loginUser = AuthUtil.getUserCredential().getLoginName();
                ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            }
            PersistenceHandler.userAudit(groupName, loginUser, ipAddress, AuditConstants.userGroupModified);

        }catch(Exception e){
            log.log(Level.FINEST,e.getMessage(),e);
        }
    }


    /**
     * Renames an existing user group or creates a new one. The lookup is by orgGroupName: a match
     * gets grpName and grpDesc, while no match adds a row named grpName with the current time and
     * audits userGroupAdded; renaming writes no audit. After the write, when MSP is enabled and
     * the thread runs in the MSP organisation, the change is replicated, with isAdd telling the
     * replicator whether the group is new.
     */
    public static void addUserGroup(String orgGroupName,String grpName, String grpDesc) throws Exception{
        Criteria cr = new Criteria(new Column("Ptrx_UserGroup","GROUPNAME"),orgGroupName,QueryConstants.EQUAL);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_UserGroup",cr);
        boolean isAdd = false;
        // containsTable serves as the found test, and only the first matching row is renamed.
        if(dobj.containsTable("Ptrx_UserGroup")){
            Row r = dobj.getFirstRow("Ptrx_UserGroup");
            r.set("GROUPNAME",grpName);
            r.set("GROUPDESC",grpDesc);
            dobj.updateRow(r);
        }else{
            Long currentTime = System.currentTimeMillis();
            Row r = new Row("Ptrx_UserGroup");
            r.set("GROUPNAME",grpName);
            r.set("GROUPDESC",grpDesc);
            r.set("TIMESTAMP",new Timestamp(currentTime.longValue()));
            dobj.addRow(r);
            isAdd = true;
            String loginUser = "System";
            String ipAddress= "localhost";
            if(AuthUtil.getUserCredential() != null){
                loginUser = AuthUtil.getUserCredential().getLoginName();
                ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            }
            String loginName = grpName +" (Group Name)";
            PersistenceHandler.userAudit(loginName, loginUser, ipAddress, AuditConstants.userGroupAdded);
        }
        PersistenceHandler.update(dobj);
        // Replication follows the local update, so an update that throws stops before the replica
        // is changed.
        if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
            MSPReplicator.getInstance().modifyUserGroup(orgGroupName,grpName,null,grpDesc,isAdd);
    }


    /**
     * Returns the GROUPNAME of the resource group with this id, or null when no group matches or
     * the lookup fails; failures are logged at FINEST, not thrown. Callers here compare the name
     * with Default Group and build audit text from it.
     */
    public static String getResourceGroupName(Long id) {
        try {
            DataObject obj = PersistenceHandler.getObjects("Ptrx_ResourceGroup","GROUPID",id);
            String groupName = null;
            if(obj.containsTable("Ptrx_ResourceGroup")) {
                Row rw = obj.getRow("Ptrx_ResourceGroup");
                groupName = (String)rw.get("GROUPNAME");
            }
            return groupName;
        }
        catch (Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
            return null;
        }
    }



    /**
     * Tells whether userName may share resource resId without owning it. A super admin always may;
     * other users only when resId is among the resource ids
     * PMPNotificationUtils.getSharedResourceIds gives for them. An error in either lookup,
     * including a non-numeric resId, is logged and answered with false.
     */
    public static boolean isResourceShareAllowed(String userName, String resId) {
        boolean toRet = false;

        Long userId = PersistenceHandler.getUserId(userName);
        try{
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());

            if(isSuperAdmin){
                return true;
            }
        }catch(Exception ex){
            log.log(Level.FINEST,ex.getMessage(),ex);
            return false;
        }
        try {
            ArrayList resList = PMPNotificationUtils.getSharedResourceIds(userId);
            if(resList.contains(Long.parseLong(resId))) {
                 return true;
            }
        }
        catch(Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
            return false;
        }
        return toRet;
    }


    /**
     * Tells whether userName has complete access to resource group grpId. A direct user share in
     * Ptrx_ResGrpUser is tried first, then membership of a user group shared with complete access.
     * A failure of the first query is logged and falls through to the second; a failure of the
     * second returns false.
     */
    public static boolean isResGrpShareAllowed(String userName, String grpId) {
         boolean toRet = false;

        Long userId = PersistenceHandler.getUserId(userName);
        try {
            Criteria cr = new Criteria (new Column("Ptrx_ResGrpUser","SHAREDUSERID"),userId,QueryConstants.EQUAL);
            cr = cr.and(new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"),"complete",QueryConstants.EQUAL));
            cr = cr.and(new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"),new Long(grpId),QueryConstants.EQUAL));

            DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpUser",cr);
                    
            // Any matching share row grants the right; containsTable serves as the found test.
            if(obj.containsTable("Ptrx_ResGrpUser")) {
                return true;
            }
        }
        catch(Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        
        try {
            
            // The query joins Ptrx_ResGrpUserGroup to Ptrx_UserGroup and on to
            // Ptrx_UserGroupMembers, all on USERGROUPID. A row survives only for a user group that
            // is shared with this resource group and has the user as a member.
            Table baseTable = new Table("Ptrx_ResGrpUserGroup");
            SelectQuery query = new SelectQueryImpl(baseTable);
            String[] confJoinCol1 = {"USERGROUPID"};
            String[] confJoinCol2 = {"USERGROUPID"};
            String[] confJoinCol3 = {"USERGROUPID"};
            query.addSelectColumn(new Column("Ptrx_ResGrpUserGroup", "*"));
            query.addSelectColumn(new Column("Ptrx_UserGroup", "*"));
            query.addSelectColumn(new Column("Ptrx_UserGroupMembers", "*"));
            Join join1 =  new Join("Ptrx_ResGrpUserGroup", "Ptrx_UserGroup", confJoinCol1, confJoinCol2, Join.INNER_JOIN);
            query.addJoin(join1);
            Join join2 =  new Join("Ptrx_UserGroup", "Ptrx_UserGroupMembers", confJoinCol2, confJoinCol3, Join.INNER_JOIN);
            query.addJoin(join2);
            // All three criteria must hold: complete access, this group and this user, so readonly
            // or readwrite group shares give no sharing right.
            Criteria cr = new Criteria(new Column("Ptrx_ResGrpUserGroup","ACCESSTYPE"),"complete",QueryConstants.EQUAL);
            cr = cr.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"),grpId,QueryConstants.EQUAL));
            cr = cr.and(new Criteria(new Column("Ptrx_UserGroupMembers","USERID"),userId,QueryConstants.EQUAL));
            query.setCriteria(cr);                   
            // This runs through PersistenceHandler.persistence.get because the query spans three
            // joined tables.
            DataObject obj = PersistenceHandler.persistence.get(query);
            if(obj.containsTable("Ptrx_ResGrpUserGroup")){
                return true;
            }
        }catch(Exception e){
            log.log(Level.FINEST,e.getMessage(),e);
            return false;
        }
        return toRet;
    }

    /**
     * Counts how many of the listed login names hold the Administrator or Password Administrator
     * role, looking each role up by the user's id; userList must not be null. Example:
     * {"a","b","c"} with roles Administrator, Password User and Password Administrator gives 2.
     */
    public static int userRoleValidation(String[] userList){
        int adminCount = 0;
        for(int i=0; i<userList.length; i++){
            String userRole = PersistenceHandler.getRoleName(PersistenceHandler.getUserId(userList[i]));
            if (ADMIN.equals(userRole) || PADMIN.equals(userRole)){
                adminCount++;
            }
        }
        return adminCount;
    }
    /**
     * Updates name, description, parent placement and password policy of a resource group found by
     * its present name and owner userId. A group named Default Group is never edited; an
     * accessForbidden audit is written instead. A group not found is left alone, and every
     * exception is logged at FINEST and swallowed, so the caller gets no result either way.
     */
    public static void editResourceGroup(String groupName, String groupDesc,String origGroupName,Long userId,String policy,Long parent,Long level,String ipAddress){
        try{
            if(!"Default Group".equals(origGroupName)){
                 boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
                Criteria cr = new Criteria(new Column("Ptrx_ResourceGroup","GROUPNAME"),origGroupName,QueryConstants.EQUAL);
                cr = cr.and(new Criteria(new Column("Ptrx_ResourceGroup","USERID"),userId,QueryConstants.EQUAL));
                DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceGroup",cr);
                if(dobj.containsTable("Ptrx_ResourceGroup")){
                    Row r = dobj.getFirstRow("Ptrx_ResourceGroup");
                    r.set("GROUPNAME",groupName);
                    r.set("GROUPDESC",groupDesc);
                    // The GLOBALTREE setting picks which parent pair holds parent and level, and
                    // the other pair is set to 0, so a group sits in only one of the two trees.
                    // Example: with GLOBALTREE on, parent 7 and level 2 give GLOBAL_PARENT_ID 7,
                    // NO_OF_GLOBAL_PARENTS 2, PARENT_ID 0 and NO_OF_PARENTS 0.
                    if(isGlobalTree){
                        r.set("GLOBAL_PARENT_ID",parent);
                        r.set("NO_OF_GLOBAL_PARENTS",level);
                        r.set("PARENT_ID",new Long(0));
                        r.set("NO_OF_PARENTS",new Long(0));
                    }else{
                        r.set("PARENT_ID",parent);
                        r.set("NO_OF_PARENTS",level);
                        r.set("GLOBAL_PARENT_ID",new Long(0));
                        r.set("NO_OF_GLOBAL_PARENTS",new Long(0));
                    }
                    // policy is the NAME of an AaaPasswordRule, whose PASSWDRULE_ID is stored as
                    // PASSWDRULEID. Any exception from this lookup drops the whole edit, since the
                    // row is written only afterwards.
                    DataObject ruleDO =
                           PersistenceHandler.getObjects("AaaPasswordRule","NAME", policy);
                    Row r3 = ruleDO.getRow("AaaPasswordRule");
                    long ruleID = (Long) r3.get("PASSWDRULE_ID");
                    r.set("PASSWDRULEID", ruleID);
                    dobj.updateRow(r);
                    PersistenceHandler.update(dobj);
                }
            }else{
                String loginUser = PMPUtils.getUserName(userId);
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.accessForbidden,I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            }
        }catch(Exception e){
            log.log(Level.FINEST,e.getMessage(),e);

        }
    }
    /**
     * Tells whether userId has a complete share of account accId, checked only when
     * PasswordUtils.isPasswordOwner(accId, userId, true) holds. The shared-user table is scanned
     * for that user with an access type that is neither readonly nor readwrite; errors are logged
     * and give false.
     */
    public static boolean isManageShare(Long userId,Long accId){
        boolean toRet =false;
        if(PasswordUtils.isPasswordOwner(accId, userId, true)){
            try{
                Hashtable sharedList = PMPReportUtils.getAccountSharedUserIdsWithAccess(accId);
                // The Hashtable holds three entries per shared user, keyed by a name plus an index
                // such as USERID0 and ACCTYPE0, so its size divided by 3 is the user count.
                // Example: 9 entries give users 0 to 2.
                int userListSize = sharedList.size()/3;

                for (int i = 0; i < userListSize; i++) {

                    Long uId = (Long)sharedList.get("USERID"+i);
                    String accType = (String)sharedList.get("ACCTYPE"+i);
                    // The ids are compared with equals, so boxed Longs of the same value match.
                    if(userId.equals(uId) && !accType.equals(UserSharingUtil.RO) && !accType.equals(UserSharingUtil.RW)){
                        return true;
                    }
                }
            }catch(Exception ex){
                log.log(Level.FINEST,ex.getMessage(),ex);
            }
        }
        return toRet;
    }

    /** Maps the API's access names (view, modify, fullaccess) to the stored ones; any other value is returned as given. */
    public static String convertAccessType(String accessType) {
        // Matching ignores case, so "VIEW" gives readonly. The stored names themselves, such as
        // readwrite, and null pass through unchanged.
        if ("view".equalsIgnoreCase(accessType)) {
            return RO;
        } else if ("modify".equalsIgnoreCase(accessType)) {
            return RW;
        } else if ("fullaccess".equalsIgnoreCase(accessType)) {
            return MANAGE;
        }
        return accessType;
    }

    /** The share types in the order of the share notification codes 1 to 6. */
    private static final String[] SHARE_TYPES = {"accountUserShare", "accountUserGroupShare", "resourceUserShare", "resourceUserGroupShare", "groupUserShare", "groupUserGroupShare"};

    /**
     * Gives the users or user groups (shareIds) the access ("readonly", "readwrite", "complete") to the
     * account, resource or resource group, or takes their share away ("remove"). The operationType names
     * the share (accountUserShare ... groupUserGroupShare); their former access is revoked and audited
     * and, when notifyUponShare is set, they are told by mail.
     * @return SUCCESS
     */
    public static String updateShareAction(String id, String filter, String userName, Long loggedInUserId, String ipAddress, String[] shareIds, String accessType, String operationType, String notifyUponShare, Boolean isBulkShare) throws Exception {
        // indexOf gives 0 to 5 for a known operationType, so shareType runs from 1 to 6 and is 0
        // for an unknown one. Example: resourceUserGroupShare sits at index 3, giving 4.
        int shareType = java.util.Arrays.asList(SHARE_TYPES).indexOf(operationType) + 1;
        // access is 0, 1 or 2 for readonly, readwrite or complete, and -1 otherwise, which is
        // allowed only for remove. Names such as view must be converted with convertAccessType
        // beforehand, or the method throws.
        int access = java.util.Arrays.asList(RO, RW, MANAGE).indexOf(accessType);
        if (shareType == 0 || (access < 0 && !"remove".equals(accessType))) {
            throw new Exception("Cannot share " + operationType + " with access " + accessType);
        }
        // The three names ending in UserGroupShare share with user groups, the others with users.
        boolean isGroup = operationType.contains("UserGroup");
        // shareType 1 to 2 means account, 3 to 4 resource and 5 to 6 resource group; isGroup then
        // chooses the user-group table. Example: shareType 4 with isGroup gives Ptrx_ResUserGroup,
        // keyed by RESOURCEID with members in USERGROUPID.
        String table = shareType <= 2 ? (isGroup ? "Ptrx_AccountUserGroup" : "Ptrx_AccountUser") : shareType <= 4 ? (isGroup ? "Ptrx_ResUserGroup" : "Ptrx_ResourceUser") : (isGroup ? "Ptrx_ResGrpUserGroup" : "Ptrx_ResGrpUser");
        String keyColumn = shareType <= 2 ? "ACCOUNTID" : shareType <= 4 ? "RESOURCEID" : "GROUPID";
        String memberColumn = isGroup ? "USERGROUPID" : "SHAREDUSERID";
        ArrayList<Long> members = new ArrayList<Long>();
        // shareIds must not be null. Each id is trimmed and parsed, and a non-numeric one throws
        // before anything is read or written.
        for (String shareId : shareIds) {
            members.add(Long.valueOf(shareId.trim()));
        }
        // the present access of these members, to be revoked
        ArrayList<String>[] old = new ArrayList[] {new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()};
        // Only the rows for this item and these members are read, so the shares of members not
        // listed stay untouched.
        Criteria crit = new Criteria(new Column(table, keyColumn), Long.valueOf(id), QueryConstants.EQUAL).and(new Criteria(new Column(table, memberColumn), members.toArray(new Long[0]), QueryConstants.IN));
        DataObject present = PersistenceHandler.getObjects(table, crit);
        if (present.containsTable(table)) {
            Iterator it = present.getRows(table);
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // A row whose ACCESSTYPE is not one of the three stored names is not revoked.
                int a = java.util.Arrays.asList(RO, RW, MANAGE).indexOf(row.get("ACCESSTYPE"));
                if (a >= 0) {
                    old[a].add(String.valueOf(row.get(memberColumn)));
                }
            }
        }
        // Only the bucket of the new access is filled and the other two stay null; for remove all
        // three stay null, so the call below only revokes. Example: readwrite for {"7"}, where 7
        // now has readonly, gives given[1] = {"7"} and revoked[0] = {"7"}.
        String[][] given = new String[3][];
        if (access >= 0) {
            given[access] = shareIds;
        }
        String[][] revoked = {old[0].toArray(new String[0]), old[1].toArray(new String[0]), old[2].toArray(new String[0])};
        // Account shares pass only the readonly and readwrite slots, so a complete list for an
        // account is not handed on. Resource and group shares pass all three.
        switch (shareType) {
            case 1:
                PersistenceHandler.accountUserShare(id, loggedInUserId, given[0], given[1], revoked[0], revoked[1]);
                break;
            case 2:
                PersistenceHandler.accountGroupShare(Long.valueOf(id), loggedInUserId, toLongs(given[0]), toLongs(given[1]), toLongs(revoked[0]), toLongs(revoked[1]));
                break;
            case 3:
                PersistenceHandler.resourceUserShare(id, loggedInUserId, given[0], given[1], given[2], revoked[0], revoked[1], revoked[2]);
                break;
            case 4:
                PersistenceHandler.resourceUserGroupShare(Long.valueOf(id), loggedInUserId, toLongs(given[0]), toLongs(given[1]), toLongs(given[2]), toLongs(revoked[0]), toLongs(revoked[1]), toLongs(revoked[2]));
                break;
            case 5:
                PersistenceHandler.resourceGroupUser(id, loggedInUserId, given[0], given[1], given[2], revoked[0], revoked[1], revoked[2]);
                break;
            // Only shareType 6 reaches default, since 0 was rejected above; this call also takes
            // userName, ipAddress and notifyUponShare.
            default:
                PersistenceHandler.groupUserGroupShare(id, userName, loggedInUserId, ipAddress, given[0], given[1], given[2], revoked[0], revoked[1], revoked[2], notifyUponShare);
        }
        // the notification writes the given and revoked audits; its mail goes out only for "on"
        String notify = Boolean.parseBoolean(notifyUponShare) ? "on" : notifyUponShare;
        // Group shares give the notifier Long arrays and a Long id; toLongs keeps empty slots as
        // null.
        if (isGroup) {
            ShareNotificationUtil.sendInstantNotification(shareType, Long.valueOf(id), loggedInUserId, toLongs(given[0]), toLongs(given[1]), toLongs(given[2]), toLongs(revoked[0]), toLongs(revoked[1]), toLongs(revoked[2]), notify);
        } else {
            ShareNotificationUtil.sendInstantNotification(shareType, id, loggedInUserId, given[0], given[1], given[2], revoked[0], revoked[1], revoked[2], notify);
        }
        return "SUCCESS";
    }

    /** Shares each of the items as updateShareAction does; returns how many were shared. */
    public static int updateBulkShareAction(String[] ids, String filter, String userName, long loggedInUserId, String ipAddress, String[] shareIds, String accessType, String operationType, String notifyUponShare, boolean isBulkShare, HttpServletRequest request, int clientType) {
        // Each id is shared on its own. A failure is logged as SEVERE and the loop goes on, so the
        // count tells how many of ids succeeded. Example: three ids where the second throws return
        // 2, with the first and third already written.
        int count = 0;
        for (String id : ids) {
            try {
                updateShareAction(id, filter, userName, loggedInUserId, ipAddress, shareIds, accessType, operationType, notifyUponShare, isBulkShare);
                count++;
            } catch (Exception e) {
                log.log(Level.SEVERE, "Sharing " + operationType + " " + id + " failed", e);
            }
        }
        return count;
    }

    /**
     * Converts trimmed id strings to Longs and keeps null as null; a non-numeric id throws
     * NumberFormatException.
     */
    private static Long[] toLongs(String[] ids) {
        if (ids == null) {
            return null;
        }
        Long[] longs = new Long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            longs[i] = Long.valueOf(ids[i].trim());
        }
        return longs;
    }

    /**
     * In the remote access edition a connection that is not private to a user is everyone's: the new
     * user gets complete access to each such connection that another user owns.
     */
    public static void performGlobalOwnership(long userId) throws Exception {
        // The ids of private connections are gathered as trimmed text, and each owner's RESOURCEID
        // is compared with them as text, so both must print the same way.
        ArrayList<String> privateIds = new ArrayList<String>();
        DataObject privateConnections = PersistenceHandler.getTable("AMP_PRIVATE_CONNECTION_MAPPING");
        if (privateConnections.containsTable("AMP_PRIVATE_CONNECTION_MAPPING")) {
            Iterator it = privateConnections.getRows("AMP_PRIVATE_CONNECTION_MAPPING");
            while (it.hasNext()) {
                privateIds.add(String.valueOf(((Row) it.next()).get("RESOURCE_ID")).trim());
            }
        }
        DataObject owners = PersistenceHandler.getTable("Ptrx_Owner");
        if (owners.containsTable("Ptrx_Owner")) {
            Iterator it = owners.getRows("Ptrx_Owner");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                String resourceId = String.valueOf(row.get("RESOURCEID"));
                Long ownerId = (Long) row.get("USERID");
                // A resource is shared only when it is not private, has an owner, and that owner
                // is not the new user. The owner makes the share, with the user id in the third
                // given slot (complete) and no revokes.
                if (!privateIds.contains(resourceId) && ownerId != null && ownerId.longValue() != userId) {
                    PersistenceHandler.resourceUserShare(resourceId, ownerId, null, null, new String[] {String.valueOf(userId)}, null, null, null);
                }
            }
        }
    }
}
