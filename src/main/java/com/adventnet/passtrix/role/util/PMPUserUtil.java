/*
 * Reads users through the joins AaaLogin → AaaAccount → AaaAuthorizedRole → AaaRole. It also
 * answers which users hold given roles or feature roles, counts them, and records how users were
 * imported. getUserQuery builds the join; callers add a criteria on AaaRole.ROLE_ID, and users
 * turns the result into a LinkedHashMap of user id to {login name, role name}. Feature-role
 * filters first become a role id list through rolesHolding. The login-state counts query
 * AaaAccSession once per user.
 */
package com.adventnet.passtrix.role.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users seen through their role: each user has one role (AaaAuthorizedRole), and holds the feature
 * roles that role implies. User maps are user id to {login name, role name}.
 */
public class PMPUserUtil {

	/** AaaLogin with account, authorized role and role of each user. */
	public static SelectQuery getUserQuery() {
		SelectQuery q = new SelectQueryImpl(new Table("AaaLogin"));
		for (String t : new String[] { "AaaLogin", "AaaAccount", "AaaAuthorizedRole", "AaaRole" }) {
			q.addSelectColumn(new Column(t, "*"));
		}
		// Inner joins drop any login that lacks an account, an authorized role or a role row, so
		// such users appear in no result.
		q.addJoin(new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, Join.INNER_JOIN));
		q.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, Join.INNER_JOIN));
		q.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, Join.INNER_JOIN));
		return q;
	}

	/** The users whose role holds any of the feature roles. */
	public static SelectQuery getUserQueryForGivenFeatureRole(String[] featureRoles) throws Exception {
		SelectQuery q = getUserQuery();
		// A role qualifies when it implies any one of the given feature roles, because all the ids
		// go into one IN list.
		q.setCriteria(new Criteria(new Column("AaaRole", "ROLE_ID"), rolesHolding(featureRoles).toArray(), QueryConstants.IN));
		return q;
	}

	public static String getUserRole(Long userId) {
		// No lookup is made for a null user id.
		return userId == null ? null : PersistenceHandler.getRoleName(userId);
	}

	public static String getUserRoleDisplayName(Long userId) throws Exception {
		return RoleUtil.displayName(getUserRole(userId));
	}

	/** The user's role id and {role name, display name}. */
	public static Map.Entry<Long, String[]> getUserRoleProperties(Long userId) throws Exception {
		String role = getUserRole(userId);
		// A user with no role gives the entry a null key, because getPtrxRoleId(null) returns
		// null, and a value of {null, null}.
		return new AbstractMap.SimpleEntry<>(PMPRoleUtil.getPtrxRoleId(role), new String[] { role, RoleUtil.displayName(role) });
	}

	/** Whether the user's role holds the feature role; false when the role cannot be read. */
	public static boolean isUserWithFeatureRole(Long userId, String featureRole) {
		try {
			String role = getUserRole(userId);
			// Errors from the role lookup are logged here and answered with false. Callers never
			// see the exception.
			return role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, featureRole);
		} catch (Exception e) {
			java.util.logging.Logger.getLogger(PMPUserUtil.class.getName()).log(java.util.logging.Level.SEVERE, "Cannot read the role of user " + userId, e);
			return false;
		}
	}

	public static boolean isUserWithAdminTypeRole(Long userId) throws Exception {
		return RoleUtil.isAdminRole(getUserRole(userId));
	}

	public static Map<Long, String[]> getUsersContainingFeatureRole(String featureRole) throws Exception {
		return users(getUserQueryForGivenFeatureRole(new String[] { featureRole }));
	}

	/** The flags narrow nothing here: every user whose role holds the feature role. */
	public static Map<Long, String[]> getUsersContainingFeatureRole(String featureRole, boolean excludeCurrentOrg, boolean includeMSPUsers) throws Exception {
		return getUsersContainingFeatureRole(featureRole);
	}

	public static Map<Long, String[]> getUsersContainingFeatureRole(String featureRole, boolean excludeCurrentOrg, boolean includeMSPUsers, boolean asLoginNames) throws Exception {
		return getUsersContainingFeatureRole(featureRole);
	}

	/** Only those of the given user ids whose role holds the feature role. */
	public static Map<Long, String[]> getUsersContainingFeatureRole(String featureRole, boolean excludeCurrentOrg, boolean includeMSPUsers, List userIds) throws Exception {
		// The full set of holders is fetched once. Each requested id is then looked up in that
		// map.
		Map<Long, String[]> all = getUsersContainingFeatureRole(featureRole);
		Map<Long, String[]> result = new LinkedHashMap<>();
		for (Object id : userIds) {
			// Ids may be Long, Integer or String, since each is parsed from its toString.
			Long userId = Long.valueOf(id.toString());
			if (all.containsKey(userId)) {
				result.put(userId, all.get(userId));
			}
		}
		return result;
	}

	public static Map<Long, String[]> getUsersContainingFeatureRole(String featureRole, boolean excludeCurrentOrg, boolean includeMSPUsers, Long[] userIds) throws Exception {
		// Arrays.asList wraps the array without copying it.
		return getUsersContainingFeatureRole(featureRole, excludeCurrentOrg, includeMSPUsers, java.util.Arrays.asList(userIds));
	}

	public static long getCountOfUsersContainingFeatureRole(String featureRole, boolean excludeCurrentOrg, boolean includeMSPUsers) throws Exception {
		return getUsersContainingFeatureRole(featureRole).size();
	}

	/** The MSP administrators (users of admin type roles) whose role holds the feature role. */
	public static Map<Long, String[]> getMSPAdminsContainingFeatureRole(String featureRole) throws Exception {
		Map<Long, String[]> result = new LinkedHashMap<>();
		for (Map.Entry<Long, String[]> e : getUsersContainingFeatureRole(featureRole).entrySet()) {
			// Index 1 of each value is the role name, and the admin test runs on that name.
			if (RoleUtil.isAdminRole(e.getValue()[1])) {
				result.put(e.getKey(), e.getValue());
			}
		}
		return result;
	}

	/** Users managing client organizations: those of admin type roles. */
	public static Map<Long, String[]> getMSPManagedUsers() throws Exception {
		Map<Long, String[]> result = new LinkedHashMap<>();
		for (Map.Entry<Long, String[]> e : users(getUserQuery()).entrySet()) {
			if (RoleUtil.isAdminRole(e.getValue()[1])) {
				result.put(e.getKey(), e.getValue());
			}
		}
		return result;
	}

	/** Users of the role of that name, or whose role holds the feature role of that name. */
	public static Map<Long, String[]> getUsersWithRole(String roleName) throws Exception {
		Long roleId = PMPRoleUtil.getAAARoleId(roleName);
		// users returns a mutable LinkedHashMap, so putAll can add to it. Users of the named role
		// come first, then holders of the feature role of that name. An overlapping id keeps its
		// position and gets the second entry's value.
		Map<Long, String[]> users = getUsersWithRoleId(roleId);
		users.putAll(getUsersContainingFeatureRole(roleName));
		return users;
	}

	public static Map<Long, String[]> getUsersWithRole(String roleName, boolean includeMSPUsers) throws Exception {
		return getUsersWithRole(roleName);
	}

	static Map<Long, String[]> getUsersWithRoleId(Long roleId) throws Exception {
		SelectQuery q = getUserQuery();
		q.setCriteria(new Criteria(new Column("AaaRole", "ROLE_ID"), roleId, QueryConstants.EQUAL));
		return users(q);
	}

	/** Users of the Administrator role. */
	public static int getAdminCount() throws Exception {
		return PersistenceHandler.getUsers("Administrator").size();
	}

	/** How many of the given users have an admin type role. */
	public static int getAdminCount(Long[] userIds) throws Exception {
		int count = 0;
		// One role lookup per user id, so the cost grows with the size of the array.
		for (Long userId : userIds) {
			if (isUserWithAdminTypeRole(userId)) {
				count++;
			}
		}
		return count;
	}

	/** User id to AaaLogin id. */
	public static HashMap<Long, Long> getLoginIdforUserId(List<Long> userIds) throws Exception {
		HashMap<Long, Long> result = new HashMap<>();
		// Users with no AaaLogin row are absent from the map rather than mapped to null.
		DataObject d = PersistenceHandler.getObjects("AaaLogin", new Criteria(new Column("AaaLogin", "USER_ID"), userIds.toArray(), QueryConstants.IN));
		for (Iterator<Row> it = d.getRows("AaaLogin"); it.hasNext();) {
			Row r = it.next();
			result.put((Long) r.get("USER_ID"), (Long) r.get("LOGIN_ID"));
		}
		return result;
	}

	public static Map<String, Map.Entry<String, Long>> getNoOfUsersInEveryRole() throws Exception {
		return countByRole(users(getUserQuery()));
	}

	public static Map<String, Map.Entry<String, Long>> getNoOfLoggedInUsersInEveryRole() throws Exception {
		return countByRole(loggedIn(users(getUserQuery())));
	}

	public static int getNoOfUsersWithSuperAdminPrivilege() throws Exception {
		return getUsersContainingFeatureRole(PMPRoleUtil.SUPER_ADMIN_FEATURE_ROLE).size();
	}

	public static int getNoOfLoggedInUsersWithSuperAdminPrivilege() throws Exception {
		return loggedIn(getUsersContainingFeatureRole(PMPRoleUtil.SUPER_ADMIN_FEATURE_ROLE)).size();
	}

	/** Records how a user came in (1 Active Directory, 2 LDAP, 3 Azure AD) in Ptrx_ImportedUsersMapping. */
	public static void addImportedUserMapping(String userName, Long importType) throws Exception {
		// An unknown user name does nothing.
		Long userId = PersistenceHandler.getUserId(userName);
		if (userId == null) {
			return;
		}
		// The old mapping is deleted before the insert, so a user keeps at most one import record.
		PersistenceHandler.delete(new Criteria(new Column("Ptrx_ImportedUsersMapping", "USERID"), userId, QueryConstants.EQUAL));
		DataObject d = PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_ImportedUsersMapping");
		r.set("USERID", userId);
		// The Long type is narrowed to an Integer to fit the IMPORTTYPEID column.
		r.set("IMPORTTYPEID", Integer.valueOf(importType.intValue()));
		d.addRow(r);
		PersistenceHandler.addDOInPersistence(d);
	}

	private static List<Long> rolesHolding(String[] featureRoles) throws Exception {
		List<Long> roleIds = new ArrayList<>();
		List<Object> featureIds = new ArrayList<>();
		for (String featureRole : featureRoles) {
			Long id = PMPRoleUtil.getAAARoleId(featureRole);
			if (id != null) {
				featureIds.add(id);
			}
		}
		// -1 is always appended so the IN list given to getUserQueryForGivenFeatureRole is never
		// empty. When none of the feature roles exist, -1 is the only value.
		if (featureIds.isEmpty()) {
			roleIds.add(-1L);
			return roleIds;
		}
		DataObject d = PersistenceHandler.getObjects("AaaImpliedRole", new Criteria(new Column("AaaImpliedRole", "IMPLIEDROLE_ID"), featureIds.toArray(), QueryConstants.IN));
		for (Iterator<Row> it = d.getRows("AaaImpliedRole"); it.hasNext();) {
			// A role implying several of the feature roles appears once per implied row.
			// Duplicates do not change an IN match.
			roleIds.add((Long) it.next().get("ROLE_ID"));
		}
		roleIds.add(-1L);
		return roleIds;
	}

	private static Map<Long, String[]> users(SelectQuery q) throws Exception {
		Map<Long, String[]> result = new LinkedHashMap<>();
		DataObject d = PersistenceHandler.persistence.get(q);
		for (Iterator<Row> it = d.getRows("AaaLogin"); it.hasNext();) {
			Row login = it.next();
			// getRow with a parent row follows the join to the matching child row. The null checks
			// let a missing link yield a null role name instead of an exception.
			Row account = d.getRow("AaaAccount", login);
			Row authorized = account == null ? null : d.getRow("AaaAuthorizedRole", account);
			Row role = authorized == null ? null : d.getRow("AaaRole", authorized);
			result.put((Long) login.get("USER_ID"), new String[] { (String) login.get("NAME"), role == null ? null : (String) role.get("NAME") });
		}
		return result;
	}

	/** By role name: the role name (the chart's label) and its number of users. */
	private static Map<String, Map.Entry<String, Long>> countByRole(Map<Long, String[]> users) {
		Map<String, Map.Entry<String, Long>> counts = new LinkedHashMap<>();
		for (String[] user : users.values()) {
			// String.valueOf turns a null role name into the key "null", so such users still get
			// counted.
			String role = String.valueOf(user[1]);
			Map.Entry<String, Long> count = counts.get(role);
			// Each count replaces the previous entry. For example, users {1:[a,Admin],
			// 2:[b,Admin], 3:[c,User]} give Admin=(Admin,2) and User=(User,1), keyed in first-seen
			// order.
			counts.put(role, new java.util.AbstractMap.SimpleEntry<>(role, count == null ? 1L : count.getValue() + 1));
		}
		return counts;
	}

	/** Those of the users with a session open now (AaaAccSession of status ACTIVE). */
	private static Map<Long, String[]> loggedIn(Map<Long, String[]> users) throws Exception {
		Map<Long, String[]> result = new LinkedHashMap<>();
		for (Map.Entry<Long, String[]> e : users.entrySet()) {
			// One account lookup and one session count per user. A user counts as logged in when
			// any of the account's sessions has status ACTIVE.
			Criteria active = new Criteria(new Column("AaaAccSession", "ACCOUNT_ID"), PersistenceHandler.getAaaAccountId(e.getKey()), QueryConstants.EQUAL)
					.and(new Criteria(new Column("AaaAccSession", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
			if (PersistenceHandler.getRowCount("AaaAccSession", "SESSION_ID", active) > 0) {
				result.put(e.getKey(), e.getValue());
			}
		}
		return result;
	}
}
