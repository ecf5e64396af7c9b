package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.fw.query.SelectQueryUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

public class AccessControlUtils {

    private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

    /**
     * Each state pairs its name with a byte id; the ids run from 0 to 8 in declaration order.
     */
    public static  enum AccessControlState 
    {

		PASSWORD_CAN_BE_USED("PASSWORD_CAN_BE_USED", (byte) 0), RAISE_REQUEST("RAISE_REQUEST", (byte) 1),
		WAITING_FOR_APPROVAL("WAITING_FOR_APPROVAL", (byte) 2), CHECKOUT_PASSWORD("CHECKOUT_PASSWORD", (byte) 3),PASSWORD_IS_ALREADY_IN_USE("PASSWORD_IS_ALREADY_IN_USE", (byte) 4),REQUEST_COMPLETED("REQUEST_COMPLETED", (byte) 5), REQUEST_REJECTED("REQUEST_REJECTED", (byte) 6),REQUEST_CANCELED("REQUEST_CANCELED", (byte) 7), REQUEST_APPROVED("REQUEST_APPROVED", (byte) 8);

		public final String stateName;
		public final byte stateIndentificationNumber;

		AccessControlState(String stateName, byte stateIndentificationNumber) 
		{
			this.stateName = stateName;
			this.stateIndentificationNumber = stateIndentificationNumber;
		}
	} 

	public static enum AccessControlInActiveStatusCode 
	{

		DISABLED_BY_SYSTEM(1L), DISABLED_BY_USER(2L), TRASH(3L);

		public final Long inactiveStatusCode;

		AccessControlInActiveStatusCode(Long inactiveStatusCode) 
		{
			this.inactiveStatusCode = inactiveStatusCode;
		}
	}

	public static enum PasswordAccessOption 
	{

		NOW(1), LATER(2);

		public final int option;

		PasswordAccessOption(int option) 
		{
			this.option = option;
		}

		/**
		 * True only for 1 (NOW) or 2 (LATER).
		 */
		public static boolean isValidOption(int option) 
		{
			for (PasswordAccessOption accessOption : values()) {
				if (accessOption.option == option) {
					return true;
				}
			}
			return false;
		}
	}

    /**
     * Both pools hold 10 threads each and are created when the class loads.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
	static final ScheduledExecutorService LOCALGROUPELEVATIONSCHEDULE = Executors.newScheduledThreadPool(10);
    
    public static ArrayList getAccessControlAdmins(long accessControlId) throws Exception{
        return getAccessControlAdmins(accessControlId, false);
    }
    
    public static ArrayList getAccessControlAdmins(long accessControlId, boolean isUserIdBasedHandle) throws Exception{
        Column col = new Column("Ptrx_AccessControlAdmin","ACCESSCONTROL_ID");
        Criteria crit = new Criteria(col,accessControlId,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin",crit);
        Iterator it = dataObj.getRows("Ptrx_AccessControlAdmin");
        ArrayList al =  new ArrayList();
        while(it.hasNext()){
            Row rw = (Row)it.next();
            long userId = (Long)rw.get("USER_ID");
            // With isUserIdBasedHandle the id is returned as a string, otherwise the user name.
            String user = isUserIdBasedHandle ? String.valueOf(userId) : PMPUtils.getUserName(userId).toString();
            String role = PMPUserUtil.getUserRole(userId);
            // Only admins whose role includes the AccessControl_Authorize feature role are
            // returned; users with no role are skipped.
            if(role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, Roles.FeatureRole.get("AccessControl_Authorize").roleName)){
                al.add(user);
            }
        }
        return al;
    }
    
    public static HashMap<String,StringBuilder> getAccessControlGroupAdmins(long accessControlId) throws Exception{
        return getAccessControlGroupAdmins(accessControlId, false);
    }
    public static HashMap<String,StringBuilder> getAccessControlGroupAdmins(long accessControlId, boolean isUserIdBasedHandle) throws Exception{
        ArrayList groups = getAccessControlAdminGroups(accessControlId, true);
        HashMap<String,StringBuilder> al =  new HashMap<String,StringBuilder>();
        for(int i=0;i<groups.size();i++){
            ArrayList admins = getAdminsInGroup((Long)groups.get(i));
            StringBuilder adminNames = new StringBuilder();
            String grpName = getUserGroupName((Long)groups.get(i));
            for(int j=0;j<admins.size();j++){
                adminNames.append(PMPUtils.getUserName((Long)admins.get(j)).toString());
                // Names are joined with ", " and no trailing separator: ids resolving to "a" and
                // "b" give "a, b". A group with no admins maps to an empty builder.
                if(j!=admins.size() -1)
                adminNames.append(", ");
            }
            // Keyed by group name, so a later group with the same name replaces an earlier one.
            al.put(grpName,adminNames);              
        }
       return al;
    }
    
    public static HashMap<String,StringBuilder> getAccessControlGroups(long accessControlId) throws Exception{
        // Same layout as getAccessControlGroupAdmins, but it lists every user of each excluded
        // group.
        ArrayList groups = getAccessControlExcludedGroups(accessControlId,true);
        HashMap<String,StringBuilder> al =  new HashMap<String,StringBuilder>();
        for(int i=0;i<groups.size();i++){
            ArrayList Users = getAllusersInGroup((Long)groups.get(i));
            StringBuilder usersName = new StringBuilder();
            String grpName = getUserGroupName((Long)groups.get(i));
            for(int j=0;j<Users.size();j++){
                usersName.append(PMPUtils.getUserName((Long)Users.get(j)).toString());
                if(j!=Users.size() -1)
                usersName.append(", ");
            }
            al.put(grpName,usersName);              
        }
        return al;
    }
    
    
    public static ArrayList getAccessControlAdminsIds(long accessControlId) throws Exception{
    	Column col = new Column("Ptrx_AccessControlAdmin","ACCESSCONTROL_ID");
    	Criteria crit = new Criteria(col,accessControlId,0);
    	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin",crit);
    	Iterator it = dataObj.getRows("Ptrx_AccessControlAdmin");
    	ArrayList al =  new ArrayList();
    	while(it.hasNext()){
    		Row rw = (Row)it.next();
    		long userId = (Long)rw.get("USER_ID");
    		String role = PMPUserUtil.getUserRole(userId);
    		// This is the same role filter as getAccessControlAdmins, but the list holds Long user
    		// ids.
    		if(role != null && PMPRoleUtil.doesRoleContainFeatureRole(role,Roles.FeatureRole.get("AccessControl_Authorize").roleName)){
    			al.add(userId);
    		}
    	}
    	return al;
    }

    public static ArrayList getAccessControlUsers(long accessControlId) throws Exception{
        return getAccessControlUsers(accessControlId,false);
    }
    public static ArrayList getAccessControlUsers(long accessControlId, boolean isUserIdBasedHandle) throws Exception{
        Column col = new Column("Ptrx_AccessControlUsers","ACCESSCONTROL_ID");
        Criteria crit = new Criteria(col,accessControlId,0);
        col = new Column("Ptrx_AccessControlUsers","IS_USERGROUP");
        // Group entries are left out; only individual users are returned.
        Criteria crit2 = new Criteria(col,false,0);
        crit = crit.and(crit2);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers",crit);
        Iterator it = dataObj.getRows("Ptrx_AccessControlUsers");
        ArrayList al =  new ArrayList();
        while(it.hasNext()){
            Row rw = (Row)it.next();
            long userId = (Long)rw.get("USER_ID");
            String user = isUserIdBasedHandle ? String.valueOf(userId) : PMPUtils.getUserName(userId).toString();
            al.add(user);
        }
        return al;
    }
    public static Map<Long, String[]> getAccessControlNotAuthoriedAdmins(long accessControlId, long resourceId,
                                                                         boolean isUserIdBasedHandle) {
        return getAccessControlUnlistedUsers("Ptrx_AccessControlAdmin", accessControlId, resourceId);
    }
    public static Map<Long, String[]> getAccessControlNotExculedeUsers(long accessControlId, long resourceId,
                                                                                boolean isUserIdBasedHandle) {
        return getAccessControlUnlistedUsers("Ptrx_AccessControlUsers", accessControlId, resourceId);
    }
    /**
     * Returns a map from user id to {login name, display name}, or null on any failure. tableName
     * picks the branch: "Ptrx_AccessControlUsers" builds the user filter, and any other name
     * builds the admin filter.
     */
    private static Map<Long, String[]> getAccessControlUnlistedUsers(String tableName, long accessControlId, long resourceId) {

        try (SelectQueryUtil selectQuery = new SelectQueryUtil()) {
            Map<Long, String[]> map = null;
            SelectQuery queryImpl = new SelectQueryImpl(Table.getTable("AaaUser"));
            Criteria criteria;
            queryImpl.addJoin(new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
            queryImpl.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2));
            // These role joins are added only for the admin table. The implied-role criterion
            // built in the else branch below depends on them, so tableName must be one of the two
            // names the public wrappers pass.
            if ("Ptrx_AccessControlAdmin".equals(tableName)) {
                queryImpl.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2));
                queryImpl.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2));
                queryImpl.addJoin(new Join("AaaRole", "AaaImpliedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2));

            }
            queryImpl.addSelectColumn(Column.getColumn("AaaUser", "*"));
            queryImpl.addSelectColumn(Column.getColumn("AaaLogin", "*"));
            if ("Ptrx_AccessControlUsers".equals(tableName)) {
                //List owner id
                SelectQuery resourcesSubQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
                resourcesSubQuery.addJoin(new Join("Ptrx_Resource", "Ptrx_Owner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
                Criteria resourceCrit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, 0);
                resourcesSubQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID"));
                resourcesSubQuery.setCriteria(resourceCrit);
                Long resourceOwnerId=0L;
                //List Super Admins
                SelectQuery superAdminsSubQuery = new SelectQueryImpl(Table.getTable("Ptrx_SuperAdmin"));
                Criteria crit = new Criteria(new Column("Ptrx_SuperAdmin", "ISSUPERADMIN"), true, 0);
                superAdminsSubQuery.addSelectColumn(Column.getColumn("Ptrx_SuperAdmin", "USERID"));
                superAdminsSubQuery.setCriteria(crit);
                //List added Users
                SelectQuery usersSubQuery = new SelectQueryImpl(Table.getTable("Ptrx_AccessControlUsers"));
                Criteria userCrit = new Criteria(new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"), accessControlId, 0);
                userCrit = userCrit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), false, 0));
                usersSubQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"));
                usersSubQuery.setCriteria(userCrit);

                // With accessControlId -1 the owner subquery is skipped, and the user id is
                // compared against the fixed 0 instead.
                if (accessControlId != -1) {
                    criteria = new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", resourcesSubQuery), 1);
                } else {
                    criteria = new Criteria(new Column("AaaLogin", "USER_ID"), resourceOwnerId, 1);
                }
                criteria = criteria.and(new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", usersSubQuery), 9));
                criteria = criteria.and(new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", superAdminsSubQuery), 9));

                queryImpl.setCriteria(criteria);
            } else {
                SelectQuery accessControlAuthorize_RolesubQuery = new SelectQueryImpl(Table.getTable("AaaRole"));
                accessControlAuthorize_RolesubQuery.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
                accessControlAuthorize_RolesubQuery.setCriteria(
                        new Criteria(Column.getColumn("AaaRole", "NAME"),
                               Roles.FeatureRole.get("AccessControl_Authorize").roleName, 0));
                SelectQuery adminsSubQuery = new SelectQueryImpl(Table.getTable("Ptrx_AccessControlAdmin"));
                Criteria adminCrit = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), accessControlId, 0);
                adminsSubQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControlAdmin", "USER_ID"));
                adminsSubQuery.setCriteria(adminCrit);

                criteria = new Criteria(new Column("AaaImpliedRole", "IMPLIEDROLE_ID"), new DerivedColumn("ROLE_ID", accessControlAuthorize_RolesubQuery), 0);
                criteria = criteria.and(new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", adminsSubQuery), 9));
                queryImpl.setCriteria(criteria);
                
            }
            //Check whether REST-API is enabled
            queryImpl.addJoin(new Join("AaaUser", "Ptrx_CLIUser", new String[]{"USER_ID"}, new String[]{"USER_ID"},1));
            // Both branches above must call setCriteria before this point, because the REST filter
            // is AND-ed onto whatever criteria is read back here.
            criteria = queryImpl.getCriteria();
            Criteria isRESTAPICriteria = new Criteria(new Column("Ptrx_CLIUser", "ISRESTAPIENABLED"), true,0);
            isRESTAPICriteria = isRESTAPICriteria.or(new Criteria(new Column("Ptrx_CLIUser", "ISRESTAPIENABLED"), null,0));
            // Only rows whose ISRESTAPIENABLED is false are dropped; true and null both pass.
            criteria = criteria.and(isRESTAPICriteria);
            queryImpl.setCriteria(criteria);
            // LinkedHashMap keeps the query's row order, and MSP entries follow it.
            map = new LinkedHashMap<>();
            DataSet data = selectQuery.execute(queryImpl);
            map = buildUserDetailsMap(data, map);

            // With MSP on and no org set on the thread, MSP admins holding a feature role are
            // appended. The role is AllUsers for the users table and AccessControl_Authorize for
            // the admin table. Users already configured on the control are removed from that set
            // first.
            if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {


                DataObject userData = null;
                List<Long> configuredUsers = new ArrayList<Long>();
                if ("Ptrx_AccessControlUsers".equals(tableName)) {
                    Criteria userCrit = new Criteria(new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"), accessControlId, 0);
                    userCrit = userCrit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), false, 0));
                    userData = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", userCrit);
                    // This matches the -1 rule above: the resource owner is added to the skip list
                    // only for a real access control id.
                    if (accessControlId != -1) {
                        long ownerId = PMPUtils.getResourceOwnerId(resourceId);
                        configuredUsers.add(ownerId);
                    }

                } else {
                    Criteria userCrit = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), accessControlId, 0);
                    userData = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin", userCrit);
                }


                Iterator<Row> it = userData.getRows(tableName);
                while (it.hasNext()) {
                    Row rw = it.next();
                    long userId = (Long) rw.get("USER_ID");
                    configuredUsers.add(userId);
                }
                Map<Long, String[]> featureRoleUsers = PMPUserUtil.getMSPAdminsContainingFeatureRole("Ptrx_AccessControlUsers".equals(tableName) ? Roles.FeatureRole.get("AllUsers").roleName : Roles.FeatureRole.get("AccessControl_Authorize").roleName);
                for (Long key : configuredUsers) {
                    featureRoleUsers.remove(key);
                }
                Iterator<Map.Entry<Long, String[]>> iter = featureRoleUsers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Long, String[]> entry = iter.next();
                    String originalArray[] = entry.getValue();
                    for (int i = 0; i < originalArray.length; i++) {
                        // Encoded so the merged entries match the HTML-encoded values built from
                        // the query rows.
                        originalArray[i] = IAMEncoder.encodeHTML(originalArray[i]);
                    }
                }

                // This runs after the query rows are loaded, so an MSP entry with the same user id
                // replaces the earlier value but keeps its original position.
                map.putAll(featureRoleUsers);

            }


            return map;
        }catch (Exception e){
            e.printStackTrace();
        }    
                
        return null;
    }
    
    private static Map<Long, String[]> buildUserDetailsMap(DataSet data, Map<Long, String[]> map) throws SQLException {
        // Callers of this overload always get the MSP org suffix when MSP is enabled.
        return buildUserDetailsMap(data, map, true);
    }

    private static Map<Long, String[]> buildUserDetailsMap(DataSet data, Map<Long, String[]> map, boolean appendMSPString) throws SQLException {
        while (data.next()) {

            String userName = (String) data.getAsString("NAME");
            String firstName = (String) data.getAsString("MIDDLE_NAME");
            String lastName = (String) data.getAsString("LAST_NAME");

            // Display name rule: a blank or null MIDDLE_NAME falls back to the login NAME. A blank
            // LAST_NAME gives MIDDLE_NAME alone. Otherwise both are joined by a space. For NAME
            // "u1", MIDDLE_NAME "Ann" and LAST_NAME "Lee" the result is "Ann Lee"; with LAST_NAME
            // "" it is "Ann".
            firstName = (firstName == null || "".equals(firstName.trim()) ? userName : (lastName == null || "".equals(lastName.trim()) ? firstName : new StringBuilder(firstName).append(" ").append(lastName).toString()));
            // The org is read from the thread, so every row in one call gets the same suffix, e.g.
            // "Ann Lee (Org1)".
            if (appendMSPString && MSPUtil.isMSPEnabled) {
                firstName = new StringBuilder(firstName).append(" (").append(OrganizationUtil.getOrgDisplayName(MSPUtil.getOrgIdFromThreadLocal())).append(")").toString();
            }

            // The value layout is {login name, display name}, both HTML-encoded. A repeated
            // USER_ID keeps the values of the last row read.
            map.put(data.getAsLong("USER_ID"), new String[]{IAMEncoder.encodeHTML(userName), IAMEncoder.encodeHTML(firstName)});
        }
        return map;
    }
}
