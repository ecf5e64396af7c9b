package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Access-control helpers that query and update resource admins, access-control
 * users, and release requests, along with the related notification and
 * validation routines.
 */
public class AccessControlUtils {

    private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

    //This enum denotes a set of constants used for representing the states of access control.
    public enum AccessControlState {

        /**
         * These byte values are what isChangePasswordAllowedWhileAccessControlConfigured returns,
         * so each must stay unique. -1 is returned there for missing ids and must not be given to
         * a state.
         */
        PASSWORD_CAN_BE_USED("PASSWORD_CAN_BE_USED", (byte) 0), RAISE_REQUEST("RAISE_REQUEST", (byte) 1), WAITING_FOR_APPROVAL("WAITING_FOR_APPROVAL", (byte) 2), CHECKOUT_PASSWORD("CHECKOUT_PASSWORD", (byte) 3), PASSWORD_IS_ALREADY_IN_USE("PASSWORD_IS_ALREADY_IN_USE", (byte) 4);

        //name of the state
        public final String stateName;

        //stateIndentificationNumber which is an unique id to represent the state.
        //Every state of enum will be given a  unique number.
        public final byte stateIndentificationNumber;

        //initiates a state of access control
        private AccessControlState(String stateName, byte stateIndentificationNumber) {
            this.stateName = stateName;
            this.stateIndentificationNumber = stateIndentificationNumber;
        }
    }

    /**
     * Returns the RESOURCEIDs owned by the user, or an empty list when the user owns none.
     */
    public static ArrayList getOwnedResources(Long userId) throws Exception {
        ArrayList ownedResIds = new ArrayList();
        Long resId;
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_Owner", "USERID", userId);
        if (dObj.containsTable("Ptrx_Owner")) {
            Iterator it = dObj.getRows("Ptrx_Owner");
            while (it.hasNext()) {
                Row r = (Row) it.next();
                resId = (Long) r.get("RESOURCEID");
                ownedResIds.add(resId);
            }
        }
        return ownedResIds;
    }

    public static byte isChangePasswordAllowedWhileAccessControlConfigured(Long resourceId, Long accountId, Long passwdId, Long userId) throws Exception {
        // Missing ids are filled in from whichever id is given. A password id yields its account
        // and then its resource. An account id yields its resource and its password. With neither
        // id, -1 is returned.
        if (passwdId != null) {
            if (resourceId == null) {
                if (accountId == null) {
                    accountId = ResourceUtils.getAccountId(passwdId);
                }
                resourceId = PMPNotificationUtils.getResourceId(accountId);
            }
        } else {
            if (accountId == null) {
                return -1;
            }
            if (resourceId == null) {
                resourceId = PMPNotificationUtils.getResourceId(accountId);
            }
            passwdId = PersistenceHandler.getPasswordId(accountId);
        }
        if (isAccessControlAllowed(resourceId)) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
            Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "USER_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "STATUS");
            queryImpl.addSelectColumn(column);
            SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
            queryImpl.addSortColumn(sortcol);
            Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 1));
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), Long.valueOf(2L), 5));
            queryImpl.setCriteria(criteria);
            DataObject dataObj = PersistenceHandler.cachedPersistence.get(queryImpl);
            // Any matching release row is enough, whatever its place in the STATUS sort. The
            // in-use state is reported only while the AccessControl setting is off.
            if (dataObj.containsTable("Ptrx_RequestRelease") && !PMPUtils.isSettingEnabled("AccessControl")) {
                return AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
            }
            // A user who must raise a request gets the state from getRequestStatus instead of the
            // default PASSWORD_CAN_BE_USED.
            if (isRequestRequiredIfAccessControlIsConfigured(resourceId, userId)) {
                return getRequestStatus(passwdId, userId);
            }
        }
        return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
    }

    //returns true if the given password requires a request for usage
    public static boolean isRequestRequiredIfAccessControlIsConfigured(long resourceId, long userId) throws Exception {
    	// super admin has access to all resources
    	if (ResourceUtils.isSuperAdmin(userId)) {
    		return false;
    	}
        PMPAPIUtil.getInstance();
        if (PMPAPIUtil.isRestApiUser(userId) == 1) {
    		return false;
    	}
        //if the logged in user is the owner of the resource then he has access to the accounts of resource without raising request
        if (userId == PMPUtils.getResourceOwnerId(resourceId).longValue()) {
            return false;
        }
        // Super admins, REST API users and the resource owner are exempted before this lookup. A
        // Ptrx_AccessControlUsers row for this resource and user also exempts the user. Only users
        // who match none of these must raise a request.
        Column col = new Column("Ptrx_AccessControlUsers", "RESOURCEID");
        Criteria crit = new Criteria(col, Long.valueOf(resourceId), 0);
        crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), Long.valueOf(userId), 0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
        if (dataObj.containsTable("Ptrx_AccessControlUsers")) {
            return false;
        } else {
            return true;
        }
    }

    public static long getRoleId(Long userid) throws Exception {
        Long roleid = null;
        Table baseTable = new Table("AaaLogin");
        SelectQuery query = new SelectQueryImpl(baseTable);
        Column confColumn = new Column("AaaAuthorizedRole", "*");
        query.addSelectColumn(confColumn);
        Join join = new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2);
        query.addJoin(join);
        join = new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2);
        query.addJoin(join);
        join = new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2);
        query.addJoin(join);
        Criteria crit = new Criteria(new Column("AaaLogin", "USER_ID"), userid, 0);
        query.setCriteria(crit);
        Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(userid);
        DataObject dob = null;
        //MSP users are looked up across organizations
        if (isMSPUser) {
            // The organization filter is lifted for this one query and set back to "false" right
            // after it, so later queries on this thread are filtered again.
            PMPThreadLocal.setSkipOrganizationFilter("true");
            dob = PersistenceHandler.persistence.get(query);
            PMPThreadLocal.setSkipOrganizationFilter("false");
        } else {
            dob = PersistenceHandler.persistence.get(query);
        }
        Row rw;
        // If the user has several authorized roles, the role from the last row read is returned.
        // The user needs at least one role, because a null roleid cannot be unboxed to the long
        // return type and throws NullPointerException.
        Iterator it = dob.getRows("AaaAuthorizedRole");
        while (it.hasNext()) {
            rw = (Row) it.next();
            roleid = (Long) rw.get("ROLE_ID");
        }
        return roleid;
    }

    public static ArrayList getAcessControlResourceNames(Long userId) throws Exception {
        ArrayList<String> al = new ArrayList<String>();
        try {
            String resource = null;
            // Only resources that have access control STATUS true and list userId as an
            // access-control admin are returned, as RESOURCEID strings. On any exception the error
            // is logged at FINEST and the list gathered so far is returned.
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
            Column column = new Column("Ptrx_Resource", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdmin", "*");
            queryImpl.addSelectColumn(column);
            Join join = new Join("Ptrx_Resource", "Ptrx_AccessControlAdmin", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControlAdmin", "Ptrx_AccessControl", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
            queryImpl.addJoin(join);
            Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), true, 0);
            Criteria cri = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0));
            queryImpl.setCriteria(cri);
            DataObject dob = PersistenceHandler.persistence.get(queryImpl);
            Row rw;
            Iterator it = dob.getRows("Ptrx_Resource");
            int i = 0;
            while (it.hasNext()) {
                rw = (Row) it.next();
                resource = String.valueOf(rw.get("RESOURCEID"));
                al.add(resource);
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return al;
    }

    /**
     * Maps each RESOURCEID in resId whose DUAL_APPROVAL is true to the list of its admin USER_IDs.
     * Resources without dual approval get no key. The keys are the row values as read, which
     * selectedChangeAccessControl looks up as Long.
     */
    public static HashMap checkForDualAdminApproval(String[] resId) throws Exception {
        HashMap dualappadminList = new HashMap();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
        Column column = new Column("Ptrx_AccessControlAdmin", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdmin", "RESOURCEID"), resId, 8);
        Criteria cri1 = new Criteria(new Column("Ptrx_AccessControl", "DUAL_APPROVAL"), true, 0);
        cri = cri.and(cri1);
        queryImpl.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        Row rw;
        Iterator it = dob.getRows("Ptrx_AccessControlAdmin");
        int i = 0;
        ArrayList userid = new ArrayList();
        while (it.hasNext()) {
            rw = (Row) it.next();
            if (dualappadminList.containsKey(rw.get("RESOURCEID"))) {
                userid = (ArrayList) dualappadminList.get(rw.get("RESOURCEID"));
                userid.add(rw.get("USER_ID"));
                dualappadminList.put(rw.get("RESOURCEID"), userid);
            } else {
                userid = new ArrayList();
                userid.add(rw.get("USER_ID"));
                dualappadminList.put(rw.get("RESOURCEID"), userid);
            }
        }
        return dualappadminList;
    }

    //resId holds the resource ids and dualAppList maps resource ids to their dual approval admins.
    //If newUserID is already one of at most two dual approval admins of a resource, the resource is marked 1 and left unchanged;
    //otherwise an existing admin row of newUserID is deleted (resource marked 0) and the rows of oldUserId are moved to newUserID
    public static HashMap selectedChangeAccessControl(String[] resId, HashMap dualAppList, Long oldUserId, Long newUserID) {
        HashMap resourceIds = new HashMap();
        // One try covers the whole loop. A failure on any resource, such as a non-numeric id in
        // Long.parseLong, stops the remaining resources and returns the map built so far.
        // Resources whose rows were only moved get no entry in the map.
        try {
            for (int i = 0; i < resId.length; i++) {
                ArrayList userId;
                // The lookup key is a boxed Long, so dualAppList must be keyed by Long resource
                // ids. String keys would never match, and every resource would fall through to the
                // reassignment branch.
                if (dualAppList.containsKey(Long.parseLong(resId[i]))
                        && (userId = (ArrayList) dualAppList.get(Long.parseLong(resId[i]))).size() <= 2
                        && userId.contains(newUserID)) {
                    resourceIds.put(resId[i], 1);
                } else {
                    Criteria cr = new Criteria(new Column("Ptrx_AccessControlAdmin", "RESOURCEID"), resId[i], 0);
                    Criteria cr1 = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), newUserID, 0);
                    cr = cr1.and(cr);
                    SelectQueryImpl query1 = new SelectQueryImpl(new Table("Ptrx_AccessControlAdmin"));
                    Column column = new Column("Ptrx_AccessControlAdmin", "*");
                    query1.addSelectColumn(column);
                    query1.setCriteria(cr);
                    DataObject dob = PersistenceHandler.persistence.get(query1);
                    // newUserID's own admin row is deleted first, so the update below cannot leave
                    // two admin rows for the same resource and user.
                    if (dob.containsTable("Ptrx_AccessControlAdmin")) {

                        resourceIds.put(resId[i], 0);
                        PersistenceHandler.delete(cr);
                    }
                    UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControlAdmin");
                    cr = new Criteria(new Column("Ptrx_AccessControlAdmin", "RESOURCEID"), resId[i], 0);
                    cr1 = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), oldUserId, 0);
                    cr = cr.and(cr1);
                    query.setUpdateColumn("USER_ID", newUserID);
                    query.setCriteria(cr);
                    PersistenceHandler.persistence.update(query);
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            String exp = e.getMessage();
        }
        return resourceIds;
    }

    /**
     * Returns one entry per matching request row, keyed 0, 1, 2 and so on in read order. Each
     * value holds PASSWDID, USER_ID, REASON, TIMESTAMP, LOGINNAME and RESOURCEID in that order.
     */
    public static Hashtable sendNotification(ArrayList resId) throws Exception {
        Hashtable mailDetails = new Hashtable();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
        Column column = new Column("Ptrx_Account", "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"}, new String[]{"PASSWDID"}, 2);
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column("Ptrx_Account", "RESOURCEID"), PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(resId.toArray()), 8);
        Criteria cri1 = new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), "1", 0);
        cri = cri.and(cri1);
        queryImpl.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        Row rw;
        Row rw1;
        Iterator it = dob.getRows("Ptrx_RequestRelease");
        Iterator it1 = dob.getRows("Ptrx_Account");
        int i = 0;
        ArrayList reqDetails = null;
        while (it.hasNext()) {
            reqDetails = new ArrayList();
            rw = (Row) it.next();
            // Account rows are read in step with request rows, so the n-th request is paired with
            // the n-th account row.
            rw1 = (Row) it1.next();
            reqDetails.add(rw.get("PASSWDID"));
            reqDetails.add(rw.get("USER_ID"));
            reqDetails.add(rw.get("REASON"));
            reqDetails.add(rw.get("TIMESTAMP"));
            reqDetails.add(rw1.get("LOGINNAME"));
            reqDetails.add(rw1.get("RESOURCEID"));
            mailDetails.put(i, reqDetails);
            i++;
        }
        return mailDetails;
    }

    /**
     * Admin login names are joined with commas and no trailing separator, so two admins a and b
     * give "a,b". A resource with no admins gives an empty string. On failure the exception
     * message is returned in place of the names.
     */
    public static String getAccessControlAdminNames(Long resId) {
        try {
            String admin = "";
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
            Column column = new Column("AaaLogin", "*");
            queryImpl.addSelectColumn(column);
            Join join = new Join("AaaLogin", "Ptrx_AccessControlAdmin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
            queryImpl.addJoin(join);
            Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdmin", "RESOURCEID"), resId, 0);
            queryImpl.setCriteria(cri);
            // Admins are read across all organizations, and the filter is set back to "false"
            // after the query.
            PMPThreadLocal.setSkipOrganizationFilter("true");
            DataObject dob = PersistenceHandler.persistence.get(queryImpl);
            PMPThreadLocal.setSkipOrganizationFilter("false");
            Row rw;
            Iterator it = dob.getRows("AaaLogin");
            int i = 0;
            while (it.hasNext()) {
                rw = (Row) it.next();
                if (i == 0) {
                    admin = admin + (String) rw.get("NAME");
                } else {
                    admin = admin + "," + (String) rw.get("NAME");
                }
                i++;
            }
            return admin;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            String message = e.getMessage();
            return message;
        }
    }

    //Takes userId as input and returns the resources for which the user is excluded from access control
    public static ArrayList getAccessControlExcludedResources(long userId) throws Exception {
        Column col = new Column("Ptrx_AccessControlUsers", "USER_ID");
        Criteria crit = new Criteria(col, Long.valueOf(userId), 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
        Iterator it = dataObj.getRows("Ptrx_AccessControlUsers");
        ArrayList al = new ArrayList();
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            long resId = (Long) rw.get("RESOURCEID");
            al.add(resId);
        }
        return al;
    }

    /**
     * Keeps only ids whose role name is exactly "Administrator" or "Password Administrator". An
     * empty array gives null rather than an empty list. A non-numeric id throws
     * NumberFormatException.
     */
    public static ArrayList<String> checkValidAdmins(String[] admins) throws Exception {
        if (admins.length != 0) {
            ArrayList<String> newAdmin = new ArrayList<String>();
            for (int i = 0; i < admins.length; i++) {
                long userId = Long.valueOf(admins[i]);
                String roleName = PersistenceHandler.getRoleName(userId);
                if (roleName.equals("Administrator") || roleName.equals("Password Administrator")) {
                    newAdmin.add(admins[i]);
                }
            }
            return newAdmin;
        }
        return null;
    }
}
