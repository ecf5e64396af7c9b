/*
 * Finds the MSP users and user groups linked to an organization through Ptrx_OrganizationAdmin and
 * Ptrx_OrgUserGroup, as well as the MSP users not yet linked to it. Two private query builders do
 * the work. getManagedMSPUsersQuery extends the shared user query from PMPUserUtil with a join to
 * the org admin table and optional approval and role filters. getUnManagedMSPUsersQuery builds a
 * full user, role and org query that uses a sub-query to exclude users already linked. Public
 * methods run these queries and shape the rows either into role-keyed maps of user id to login and
 * display name, or into flat lists of names or ids. The user lookups log or print errors and
 * return null, and the group lookup returns whatever it collected.
 */
package com.adventnet.passtrix.organization;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersistenceUtil;
import com.adventnet.passtrix.role.RoleConstants;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrganizationUserUtil
{
    public static Logger log = Logger.getLogger(OrganizationUserUtil.class.getName());

    /**
     * Seeds one empty map per default role in enum order, so every default role appears even with
     * no users, and the LinkedHashMaps keep that order. Rows come from getObjectsSkipMSPCriteria,
     * unlike the list form below, which uses persistence.get. Any exception returns null.
     */
    public static Map<String, Map<Long, String[]>> getManagedMSPUsers(Long orgId, boolean isApproved) {
        try {
            Map<String, Map<Long, String[]>> all = new LinkedHashMap();
            for (RoleConstants.DefaultRoles defRole : RoleConstants.DefaultRoles.values()) {
                all.put(defRole.roleName, new LinkedHashMap());
            }
            SelectQuery queryImpl = getManagedMSPUsersQuery(orgId, null, isApproved);
            DataObject ownerDO = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
            Iterator<Row> it = ownerDO.getRows("AaaLogin");
            while (it.hasNext()) {
                Row rw = it.next();
                // Extracts the rows joined to this login so that its role and AaaUser row can be
                // read per user.
                DataObject subDo = ownerDO.getDataObject(ownerDO.getTableNames(), rw);
                String role = (String)subDo.getFirstValue("AaaRole", "NAME");
                Long userId = (Long)rw.get("USER_ID");
                String userName = (String)rw.get("NAME");
                Row aaaUser = subDo.getFirstRow("AaaUser");
                String firstName = (String)aaaUser.get("MIDDLE_NAME");
                String lastName = (String)aaaUser.get("LAST_NAME");
                // Display name: MIDDLE_NAME, followed by a space and LAST_NAME when that is
                // non-blank, else the login name. Example: Ann and Lee give "Ann Lee", Ann with a
                // blank last name gives "Ann", and a blank MIDDLE_NAME gives the login name.
                firstName = (firstName != null && !firstName.trim().isEmpty()) ? ((lastName != null && !lastName.trim().isEmpty()) ? (new StringBuilder(firstName)).append(" ").append(lastName).toString() : firstName) : userName;
                Map<Long, String[]> roleList = all.get(role);
                // A role outside the default roles gets a new map, appended after the seeded
                // roles.
                if (roleList == null) {
                    roleList = new LinkedHashMap();
                }
                // Each value holds the login name then the display name; a user id seen again
                // under the same role overwrites its earlier entry.
                roleList.put(userId, new String[] { userName, firstName });
                all.put(role, roleList);
            }
            return all;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Defaults: login names rather than ids, and links of any ACCESSTYPE.
     */
    public static ArrayList getManagedMSPUsers(Long orgId, String role) {
        return getManagedMSPUsers(orgId, role, false, false);
    }

    /**
     * Same defaults as above, filtered by feature role instead of role name.
     */
    public static ArrayList getManagedMSPUsersForFeatureRole(Long orgId, String featureRole) throws DataAccessException {
        return getManagedMSPUsersForFeatureRole(orgId, featureRole, false, false);
    }

    /**
     * A null role adds no role filter; a given role is matched on AaaRole.NAME.
     */
    public static ArrayList getManagedMSPUsers(Long orgId, String role, boolean handleIdbased, boolean isApproved) {
        Criteria roleCriteria = null;
        if (role != null)
        {
            roleCriteria = new Criteria(new Column("AaaRole", "NAME"), role, 0);
        }
        return getManagedMSPUsers(orgId, roleCriteria, handleIdbased, isApproved);
    }

    /**
     * The feature role name is turned into its AAA role id and matched on
     * AaaImpliedRole.IMPLIEDROLE_ID, which makes getManagedMSPUsersQuery add the implied-role
     * join; this form declares DataAccessException, unlike the role-name form.
     */
    public static ArrayList getManagedMSPUsersForFeatureRole(Long orgId, String featureRole, boolean handleIdbased, boolean isApproved) throws DataAccessException {
        Criteria roleCriteria = null;
        if (featureRole != null) {
            roleCriteria = new Criteria(new Column("AaaImpliedRole", "IMPLIEDROLE_ID"), PMPRoleUtil.getAAARoleId(featureRole), 0);
        }
        return getManagedMSPUsers(orgId, roleCriteria, handleIdbased, isApproved);
    }

    /** AaaLogin.USER_ID among the MSP users approved to manage the org, as a sub-query. */
    public static Criteria getManagedMSPUsersSubQueryCriteria(Long orgId) {
        SelectQuery subQuery = new SelectQueryImpl(new Table("Ptrx_OrganizationAdmin"));
        subQuery.addSelectColumn(Column.getColumn("Ptrx_OrganizationAdmin", "MANAGEDADMINID"));
        // Only APPROVED links count here, whatever isApproved flag other lookups use.
        subQuery.setCriteria(new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), orgId, 0).and(new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "APPROVED", 0)));
        return new Criteria(Column.getColumn("AaaLogin", "USER_ID"), new DerivedColumn("MANAGEDADMINID", subQuery), 8);
    }

    /** The same sub-query as SQL text, for view SQL strings: AaaUser.USER_ID among the approved MSP users of the org. */
    public static String getManagedMSPUsersSubQueryCriteriaString(Long orgId) {
        // The org id is written in as a number and ACCESSTYPE as the literal 'APPROVED', the same
        // filter as the Criteria form above.
        return "AaaUser.USER_ID IN (SELECT Ptrx_OrganizationAdmin.MANAGEDADMINID FROM Ptrx_OrganizationAdmin WHERE Ptrx_OrganizationAdmin.ORGANIZATIONID = " + Long.valueOf(orgId) + " AND Ptrx_OrganizationAdmin.ACCESSTYPE = 'APPROVED')";
    }

    /** User group id to group name of the user groups managing the org; isApproved keeps only approved links (AUTO_APPROVE true). */
    public static Map<Long, String> getManagedMSPUserGroups(Long orgId, boolean isApproved) {
        // Errors are logged and the groups found so far are returned, so a failure gives an empty
        // or partial map, never null.
        Map<Long, String> groups = new LinkedHashMap<Long, String>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Ptrx_OrgUserGroup"));
            query.addSelectColumn(Column.getColumn("Ptrx_OrgUserGroup", "*"));
            query.addSelectColumn(Column.getColumn("Ptrx_UserGroup", "*"));
            query.addJoin(new Join("Ptrx_OrgUserGroup", "Ptrx_UserGroup", new String[] { "USERGROUPID" }, new String[] { "USERGROUPID" }, 2));
            Criteria criteria = new Criteria(new Column("Ptrx_OrgUserGroup", "ORGANIZATIONID"), orgId, 0);
            if (isApproved) {
                criteria = criteria.and(new Criteria(new Column("Ptrx_OrgUserGroup", "AUTO_APPROVE"), Boolean.TRUE, 0));
            }
            query.setCriteria(criteria);
            // Rows are read from Ptrx_UserGroup, tied to the org's links by the USERGROUPID join;
            // a group linked more than once keeps a single entry keyed by its id.
            Iterator<Row> it = PersistenceHandler.getObjectsSkipMSPCriteria(query).getRows("Ptrx_UserGroup");
            while (it.hasNext()) {
                Row row = it.next();
                groups.put((Long)row.get("USERGROUPID"), (String)row.get("GROUPNAME"));
            }
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
        }
        return groups;
    }

    private static SelectQuery getManagedMSPUsersQuery(Long orgId, Criteria roleCriteria, boolean isApproved) {
        // The join below hangs off AaaLogin and the optional implied-role join off AaaRole, so
        // both tables are expected in the query from PMPUserUtil.getUserQuery.
        SelectQuery queryImpl = PMPUserUtil.getUserQuery();
        queryImpl.addSelectColumn(Column.getColumn("Ptrx_OrganizationAdmin", "*"));
        Join join = new Join("AaaLogin", "Ptrx_OrganizationAdmin", new String[] { "USER_ID" }, new String[] { "MANAGEDADMINID" }, 2);
        queryImpl.addJoin(join);

        // Without isApproved, links of any ACCESSTYPE count.
        Criteria criteria = new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), orgId, 0);
        if (isApproved) {
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "APPROVED", 0));
        }
        if (roleCriteria != null) {

            criteria = criteria.and(roleCriteria);
            // a feature role criteria needs the implied role table joined
            Set<String> tableAliases = PersistenceUtil.getTableAliasesUsedInCriteria(roleCriteria);
            // Checking the criteria's table aliases means only the feature-role form adds this
            // join; a role-name criteria on AaaRole.NAME needs none.
            if (tableAliases.contains("AaaImpliedRole")) {
                queryImpl.addSelectColumn(new Column("AaaImpliedRole", "*"));
                queryImpl.addJoin(new Join("AaaRole", "AaaImpliedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, 2));
            }
        }

        queryImpl.setCriteria(criteria);
        return queryImpl;
    }

    /**
     * Returns login names, or user ids when handleIdbased is true, in row order; any exception
     * prints a stack trace and returns null.
     */
    public static ArrayList getManagedMSPUsers(Long orgId, Criteria roleCriteria, boolean handleIdbased, boolean isApproved) {
        try {
            SelectQuery queryImpl = getManagedMSPUsersQuery(orgId, roleCriteria, isApproved);
            DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = ownerDO.getRows("AaaLogin");
            ArrayList managedMSPUsers = new ArrayList();
            while (it.hasNext()) {
                Row rw = (Row)it.next();
                String userName = (String)rw.get("NAME");
                long userId = ((Long)rw.get("USER_ID")).longValue();
                if (handleIdbased) {
                    managedMSPUsers.add(Long.valueOf(userId));
                } else {
                    managedMSPUsers.add(userName);
                }
            }
            return managedMSPUsers;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same role-keyed shape, seeding and display-name rule as getManagedMSPUsers(Long, boolean),
     * built from the unmanaged-users query with no role filter.
     */
    public static Map<String, Map<Long, String[]>> getUnManagedMSPUsers(String orgId, long loggedinUserId) {
        try {
            Map<String, Map<Long, String[]>> all = new LinkedHashMap();
            for (RoleConstants.DefaultRoles defRole : RoleConstants.DefaultRoles.values()) {
                all.put(defRole.roleName, new LinkedHashMap());
            }
            SelectQuery queryImpl = getUnManagedMSPUsersQuery(orgId, loggedinUserId, null);
            DataObject ownerDO = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
            Iterator<Row> it = ownerDO.getRows("AaaLogin");
            while (it.hasNext()) {
                Row rw = it.next();
                DataObject subDo = ownerDO.getDataObject(ownerDO.getTableNames(), rw);
                String role = (String)subDo.getFirstValue("AaaRole", "NAME");
                Long userId = (Long)rw.get("USER_ID");
                String userName = (String)rw.get("NAME");
                Row aaaUser = subDo.getFirstRow("AaaUser");
                String firstName = (String)aaaUser.get("MIDDLE_NAME");
                String lastName = (String)aaaUser.get("LAST_NAME");
                firstName = (firstName != null && !firstName.trim().isEmpty()) ? ((lastName != null && !lastName.trim().isEmpty()) ? (new StringBuilder(firstName)).append(" ").append(lastName).toString() : firstName) : userName;
                Map<Long, String[]> roleList = all.get(role);
                if (roleList == null) {
                    roleList = new LinkedHashMap<Long, String[]>();
                }
                roleList.put(userId, new String[] { userName, firstName });
                all.put(role, roleList);
            }
            return all;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
            return null;
        }
    }

    public static ArrayList getUnManagedMSPUsers(String orgId, long loggedinUserId, String role) {
        return getUnManagedMSPUsers(orgId, loggedinUserId, role, false);
    }

    /**
     * The sub-query lists users linked to the org with any ACCESSTYPE, so users with pending links
     * also count as managed and are excluded.
     */
    private static SelectQuery getUnManagedMSPUsersQuery(String orgId, long loggedinUserId, String role) {
        // users already managing the org
        SelectQuery subQuery = new SelectQueryImpl(Table.getTable("AaaLogin"));
        subQuery.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));

        Join join = new Join("AaaLogin", "Ptrx_OrganizationAdmin", new String[] { "USER_ID" }, new String[] { "MANAGEDADMINID" }, 2);
        subQuery.addJoin(join);
        Criteria subCriteria = new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), orgId, 0);
        subQuery.setCriteria(subCriteria);

        SelectQuery queryImpl = new SelectQueryImpl(new Table("AaaUser"));
        Column column = new Column("AaaUser", "*");
        queryImpl.addSelectColumn(column);
        // Results are sorted on AaaUser.FIRST_NAME.
        SortColumn sortcol = new SortColumn("AaaUser", "FIRST_NAME", true);
        queryImpl.addSortColumn(sortcol);

        column = new Column("AaaLogin", "USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("AaaLogin", "LOGIN_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("AaaLogin", "NAME");
        queryImpl.addSelectColumn(column);

        column = new Column("AaaAccount", "ACCOUNT_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("AaaAccount", "LOGIN_ID");
        queryImpl.addSelectColumn(column);

        column = new Column("AaaAuthorizedRole", "ACCOUNT_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("AaaAuthorizedRole", "ROLE_ID");
        queryImpl.addSelectColumn(column);

        column = new Column("AaaRole", "ROLE_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("AaaRole", "NAME");
        queryImpl.addSelectColumn(column);

        column = new Column("Ptrx_OrganizationDetails", "ORGANIZATIONID");
        queryImpl.addSelectColumn(column);

        column = new Column("Ptrx_OrganizationDetails", "ORGTYPE");
        queryImpl.addSelectColumn(column);

        column = new Column("Ptrx_UserOrgnMapping", "USERID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_UserOrgnMapping", "ORGANIZATIONID");
        queryImpl.addSelectColumn(column);

        // The joins chain user to login to account to authorized role to role, and user to org
        // mapping to org details, so each row carries the user's role and home org type.
        join = new Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
        queryImpl.addJoin(join);
        join = new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, 2);
        queryImpl.addJoin(join);
        join = new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
        queryImpl.addJoin(join);
        join = new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, 2);
        queryImpl.addJoin(join);
        join = new Join("AaaUser", "Ptrx_UserOrgnMapping", new String[] { "USER_ID" }, new String[] { "USERID" }, 2);
        queryImpl.addJoin(join);
        join = new Join("Ptrx_UserOrgnMapping", "Ptrx_OrganizationDetails", new String[] { "ORGANIZATIONID" }, new String[] { "ORGANIZATIONID" }, 2);
        queryImpl.addJoin(join);
        // Ptrx_CLIUser is joined with a different join type from the others, and the criteria
        // below requires its USER_ID to be null.
        join = new Join("AaaUser", "Ptrx_CLIUser", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
        queryImpl.addJoin(join);


        Criteria criteria = null;
        // A null or blank role adds no role filter; the CLI-user condition applies in both
        // branches.
        if (role != null && !role.trim().isEmpty())
        {
            criteria = new Criteria(new Column("AaaRole", "NAME"), role, 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), null, 0));
        }
        else
        {
            criteria = new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), null, 0);
        }

        // Only users mapped to an org whose ORGTYPE is MSP are candidates.
        criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationDetails", "ORGTYPE"), "MSP", 0));
        // 9: not in the users already managing the org
        criteria = criteria.and(new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", subQuery), 9));
        queryImpl.setCriteria(criteria);
        return queryImpl;
    }


    /**
     * Returns names, or ids when handleIdBased is true; only DataAccessException is caught and
     * turned into null, so other runtime exceptions reach the caller.
     */
    public static ArrayList getUnManagedMSPUsers(String orgId, long loggedinUserId, String role, boolean handleIdBased) {
        try {
            ArrayList unManagedMSPUsers = new ArrayList();
            SelectQuery queryImpl = getUnManagedMSPUsersQuery(orgId, loggedinUserId, role);
            DataObject unManagedUsersDO = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = unManagedUsersDO.getRows("AaaLogin");
            while (it.hasNext()) {
                Row rw = (Row)it.next();
                String uName = (String)rw.get("NAME");
                long userId = ((Long)rw.get("USER_ID")).longValue();
                if (handleIdBased) {
                    unManagedMSPUsers.add(Long.valueOf(userId));
                } else {
                    unManagedMSPUsers.add(uName);
                }
            }
            log.fine("Un Managed MSP Users are " + unManagedMSPUsers);
            return unManagedMSPUsers;
        } catch (DataAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ids of users linked to the org with any ACCESSTYPE whose role implies the MSPOrg_Approve
     * feature role.
     */
    public static List getOrganizationApproveAdmins(Long orgId) throws DataAccessException {
        return getManagedMSPUsersForFeatureRole(orgId, Roles.FeatureRole.get("MSPOrg_Approve").roleName, true, false);
    }
}
