/*
 * Handles roles as a whole: identity, kind, listing, the role filter, deletion and bulk changes.
 * Role ids are AaaRole ids, roles() lists every role that implies feature roles plus the default
 * roles, and the listing methods filter that set against hiddenRoleNames. The bulk operations
 * (licence, sync, import) all delegate to RoleTree.populateDefaultRolesForOrgs. The only
 * difference between them is whether existing default roles get missing feature roles added.
 * Deletion moves users first and then removes the role's rows.
 */
package com.adventnet.passtrix.role.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.role.RoleConstants;
import com.adventnet.passtrix.role.RoleTree;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Roles as a whole: default and custom roles (AaaRole with the feature roles they imply), their
 * names, admin type, licence count, deletion and the role filter (Ptrx_Role ISSELECTED).
 */
public class RoleUtil {

	/**
	 * Admin-type and licence checks compare against these lists after MSP_IDENTIFIER has been
	 * removed from the name.
	 */
	private static final List<String> ADMIN_ROLES = Arrays.asList("Privileged Administrator", "Administrator");
	private static final List<String> LICENSED_ROLES = Arrays.asList("Privileged Administrator", "Administrator", "Password Administrator");

	public static String getDefaultRole() {
		return "Password User";
	}

	public static String getDefaultRole(boolean forNewUsers) {
		// The flag does not change the result.
		return getDefaultRole();
	}

	public static Long getUserDefaultRoleId() throws Exception {
		return PMPRoleUtil.getAAARoleId(getDefaultRole());
	}

	/** The AaaRole behind a product role id: the same id. */
	public static Long getMappedAAARoleId(Long ptrxRoleId) {
		return ptrxRoleId;
	}

	public static boolean isAdminRole(String roleName) {
		// replace removes every occurrence of MSP_IDENTIFIER, so an MSP variant of an admin role
		// name matches the same as the plain name. A null name is never admin.
		return roleName != null && ADMIN_ROLES.contains(roleName.replace(RoleConstants.MSP_IDENTIFIER, ""));
	}

	public static boolean isRoleAdminType(Long ptrxRoleId) throws Exception {
		return isAdminRole(getUserRoleName(ptrxRoleId));
	}

	/** Roles whose users count against the licensed administrators. */
	public static boolean isRoleCountedForLicense(String roleName) {
		return roleName != null && LICENSED_ROLES.contains(roleName.replace(RoleConstants.MSP_IDENTIFIER, ""));
	}

	public static boolean isRoleCountedForLicenseGivenPtrxRoleId(Long ptrxRoleId) throws Exception {
		return isRoleCountedForLicense(getUserRoleName(ptrxRoleId));
	}

	public static boolean isRoleDefaultRole(Long ptrxRoleId) throws Exception {
		// An unknown id yields a null name, which is then looked up in the default names.
		return RoleConstants.DefaultRoles.roleNames().contains(getUserRoleName(ptrxRoleId));
	}

	public static String getUserRoleName(Long ptrxRoleId) throws Exception {
		DataObject d = PersistenceHandler.getObjects("AaaRole", new Criteria(new Column("AaaRole", "ROLE_ID"), ptrxRoleId, QueryConstants.EQUAL));
		// An id with no AaaRole row gives null.
		return d.containsTable("AaaRole") ? (String) d.getFirstValue("AaaRole", "NAME") : null;
	}

	public static String getUserRoleDisplayName(Long ptrxRoleId) throws Exception {
		return displayName(getUserRoleName(ptrxRoleId));
	}

	static String displayName(String roleName) {
		return roleName;
	}

	/** One map (role id to display name) for each of the given roles. */
	public static List<Map<Long, String>> getUserRoleDisplayNames(Long[] ptrxRoleIds) throws Exception {
		List<Map<Long, String>> result = new ArrayList<>();
		for (Long id : ptrxRoleIds) {
			Map<Long, String> m = new HashMap<>();
			m.put(id, getUserRoleDisplayName(id));
			result.add(m);
		}
		return result;
	}

	/** Role name to role id. */
	public static Map<String, Long> getUserRoleIds(List<String> roleNames) throws Exception {
		Map<String, Long> ids = new HashMap<>();
		for (String name : roleNames) {
			ids.put(name, PMPRoleUtil.getAAARoleId(name));
		}
		return ids;
	}

	/** All roles (the AaaRoles that imply feature roles): one map, role id to {name, display name}, per role. */
	public static List<Map<Long, String[]>> getUserRoleNames() throws Exception {
		List<Map<Long, String[]>> result = new ArrayList<>();
		for (Map.Entry<Long, String> role : roles().entrySet()) {
			Map<Long, String[]> m = new HashMap<>();
			m.put(role.getKey(), new String[] { role.getValue(), displayName(role.getValue()) });
			result.add(m);
		}
		return result;
	}

	/** With onlySelected, only the roles the role filter lets through. */
	public static List<Map<Long, String[]>> getUserRoleNames(boolean onlySelected) throws Exception {
		List<Map<Long, String[]>> result = new ArrayList<>();
		List<String> hidden = onlySelected ? hiddenRoleNames() : new ArrayList<String>();
		for (Map<Long, String[]> role : getUserRoleNames()) {
			// Each map holds one entry, and index 0 of its value is the role name. Roles with no
			// Ptrx_Role row are never hidden, because only rows marked unselected count as hidden.
			if (!hidden.contains(role.values().iterator().next()[0])) {
				result.add(role);
			}
		}
		return result;
	}

	/** [0] every role, [1] the roles the filter lets through: role id to display name. */
	public static List<Map<Long, String>>[] getUserRoleNamesFiltered(boolean displayNames) throws Exception {
		List<Map<Long, String>> all = new ArrayList<>();
		List<Map<Long, String>> selected = new ArrayList<>();
		List<String> hidden = hiddenRoleNames();
		for (Map.Entry<Long, String> role : roles().entrySet()) {
			Map<Long, String> m = new HashMap<>();
			// The same map object goes into both lists, so changing it through one list shows in
			// the other.
			m.put(role.getKey(), displayNames ? displayName(role.getValue()) : role.getValue());
			all.add(m);
			if (!hidden.contains(role.getValue())) {
				selected.add(m);
			}
		}
		return new List[] { all, selected };
	}

	/** Lets only the given roles through the role filter. */
	public static void updateRoleFilter(Object[] ptrxRoleIds) throws Exception {
		List<String> selected = new ArrayList<>();
		for (Object id : ptrxRoleIds) {
			// Ids are parsed from their toString. An unknown id adds a null name to the list.
			selected.add(getUserRoleName(Long.valueOf(id.toString())));
		}
		UpdateQuery all = new UpdateQueryImpl("Ptrx_Role");
		// Every role is deselected first, then only the given names are reselected. Without the
		// first step, earlier selections would stay. An empty input leaves every role deselected.
		all.setUpdateColumn("ISSELECTED", false);
		PersistenceHandler.persistence.update(all);
		if (!selected.isEmpty()) {
			UpdateQuery some = new UpdateQueryImpl("Ptrx_Role");
			some.setCriteria(new Criteria(new Column("Ptrx_Role", "ROLENAME"), selected.toArray(), QueryConstants.IN));
			some.setUpdateColumn("ISSELECTED", true);
			PersistenceHandler.persistence.update(some);
		}
	}

	/** Name, display name, kind and feature roles of one role. */
	public static JSONObject getUserRole(Long ptrxRoleId, boolean withFeatureRoles) throws Exception {
		JSONObject json = new JSONObject();
		String name = getUserRoleName(ptrxRoleId);
		json.put("ROLEID", ptrxRoleId);
		json.put("ROLENAME", name);
		json.put("DISPLAYNAME", displayName(name));
		RoleConstants.DefaultRoles defaultRole = RoleConstants.DefaultRoles.get(name);
		// Default roles get their defined description; any other role uses its own name.
		json.put("DESCRIPTION", defaultRole != null ? defaultRole.description : name);
		// Admin-type roles are reported with the TECHNICIAN privilege value, all others with
		// NORMAL_USER.
		json.put("ROLETYPE", Integer.valueOf(isAdminRole(name) ? Roles.Privilege.TECHNICIAN.privilegeValue : Roles.Privilege.NORMAL_USER.privilegeValue));
		json.put("MODIFIEDBY", null);
		json.put("APPROVEDBY", null);
		json.put("OPERATEDTIME", null);
		json.put("ISSUPERROLE", Boolean.valueOf(PMPRoleUtil.doesRoleContainSuperAdminFeatureGivenPtrxRoleId(ptrxRoleId)));
		JSONArray featureRoles = new JSONArray();
		if (withFeatureRoles) {
			// With withFeatureRoles false, FEATUREROLES is still present, as an empty array.
			featureRoles.addAll(PMPRoleUtil.getFeatureRoles(ptrxRoleId));
		}
		json.put("FEATUREROLES", featureRoles);
		json.put("CATEGORYIDS", new JSONArray());
		return json;
	}

	/** Every role with its feature roles, as JSON. */
	public static String getRoleTreeJSONString() throws Exception {
		JSONArray array = new JSONArray();
		for (Long id : roles().keySet()) {
			// Each role costs several queries: its name, its super-admin check and its feature
			// roles.
			array.add(getUserRole(id, true));
		}
		return array.toJSONString();
	}

	/**
	 * Deletes a custom role; its users move to newRoleId first. RESULT is SUCCESS or FAILURE,
	 * MESSAGE a resource key, OPERATEDLIST the role names handled.
	 */
	public static JSONObject deleteRoles(Long ptrxRoleId, Long newRoleId) throws Exception {
		JSONObject json = new JSONObject();
		List<String> operated = new ArrayList<>();
		String name = getUserRoleName(ptrxRoleId);
		operated.add(name);
		json.put("OPERATEDLIST", operated);
		// An unknown id (null name) is refused with the same message as a default role.
		if (name == null || isRoleDefaultRole(ptrxRoleId)) {
			json.put("RESULT", "FAILURE");
			json.put("MESSAGE", "jsp.role.cannot_edit_default_role");
			return json;
		}
		// Users are moved to newRoleId before any row is deleted, so no AaaAuthorizedRole row
		// points at the removed role.
		int users = PersistenceHandler.getRowCount("AaaAuthorizedRole", "ROLE_ID", ptrxRoleId);
		if (users > 0) {
			if (newRoleId == null) {
				json.put("RESULT", "FAILURE");
				json.put("MESSAGE", "java.role.role_has_users");
				return json;
			}
			UpdateQuery move = new UpdateQueryImpl("AaaAuthorizedRole");
			move.setCriteria(new Criteria(new Column("AaaAuthorizedRole", "ROLE_ID"), ptrxRoleId, QueryConstants.EQUAL));
			move.setUpdateColumn("ROLE_ID", newRoleId);
			PersistenceHandler.persistence.update(move);
		}
		// Order: implied rows, the filter row and only then the AaaRole row that the other rows
		// refer to.
		PersistenceHandler.delete(new Criteria(new Column("AaaImpliedRole", "ROLE_ID"), ptrxRoleId, QueryConstants.EQUAL));
		PersistenceHandler.delete(new Criteria(new Column("Ptrx_Role", "ROLENAME"), name, QueryConstants.EQUAL));
		PersistenceHandler.delete(new Criteria(new Column("AaaRole", "ROLE_ID"), ptrxRoleId, QueryConstants.EQUAL));
		json.put("RESULT", "SUCCESS");
		json.put("MESSAGE", "");
		return json;
	}

	/** The feature roles of the given role categories (and their child categories). */
	public static List<String> getFeatureRolesMappedToGivenCategories(List<String> categoryNames) {
		List<String> featureRoles = new ArrayList<>();
		for (String categoryName : categoryNames) {
			addFeatureRoles(RoleConstants.RoleCategory.get(categoryName), featureRoles);
		}
		return featureRoles;
	}

	private static void addFeatureRoles(RoleConstants.RoleCategory category, List<String> featureRoles) {
		if (category == null) {
			return;
		}
		if (category.roleConstituents != null) {
			for (Roles.FeatureRole.FeatureRoleDefinition fr : category.roleConstituents) {
				// The contains check deduplicates a feature role shared by categories and keeps
				// first-seen order. An unknown category name is skipped by the null check below.
				if (!featureRoles.contains(fr.roleName)) {
					featureRoles.add(fr.roleName);
				}
			}
		}
		if (category.childCategories != null) {
			for (RoleConstants.RoleCategory child : category.childCategories) {
				addFeatureRoles(child, featureRoles);
			}
		}
	}

	public static List<String> removeHelperFeatureRolesFromList(List<String> featureRoles) {
		// Works on a copy, so the caller's list is left unchanged.
		List<String> result = new ArrayList<>(featureRoles);
		result.removeAll(Roles.HELPER_FEATURE_ROLES);
		return result;
	}

	public static List<String> getIdsOfDisabledRoleCategoriesInClientOrgs() {
		// The constant list is returned itself, not a copy.
		return RoleConstants.CATEGORIES_DISABLED_IN_CLIENT_ORG;
	}

	public static List<String> getIdsOfDisabledRoleCategoriesInNonMSPBuild() {
		return RoleConstants.CATEGORIES_DISABLED_IN_NON_MSP_BUILD;
	}

	/** Pending requests (Ptrx_RoleApprovalMech) to create a role, raised by others than the user. */
	public static Long getRoleCreationRequestCountExcludeUser(Long userId) throws Exception {
		return pendingRequests(userId, true);
	}

	/** Pending requests (Ptrx_RoleApprovalMech) to change a role, raised by others than the user. */
	public static Long getRoleModificationRequestCountExcludeUser(Long userId) throws Exception {
		return pendingRequests(userId, false);
	}

	private static Long pendingRequests(Long userId, boolean creation) throws Exception {
		String userName = PersistenceHandler.getUserName(userId);
		// Requests raised by the given user are excluded by the NOT_EQUAL on the requester name.
		// ISNEWROLE separates creation requests from modification requests.
		Criteria c = new Criteria(new Column("Ptrx_RoleApprovalMech", "REQUESTER"), userName, QueryConstants.NOT_EQUAL)
				.and(new Criteria(new Column("Ptrx_RoleApprovalMech", "ISNEWROLE"), Boolean.valueOf(creation), QueryConstants.EQUAL));
		return Long.valueOf(PersistenceHandler.getRowCount("Ptrx_RoleApprovalMech", c, "REQUESTER"));
	}

	/** Adds (import) or removes the feature roles from every role holding them by default. */
	public static void importDeportFeatureRolesForRoles(String[] featureRoles, boolean importRoles) throws Exception {
		if (importRoles) {
			// Import ignores the given names and reruns the full population with onlyMissing
			// false. This adds every missing implied feature role to the default roles.
			RoleTree.populateDefaultRolesForOrgs(false);
			return;
		}
		for (String featureRole : featureRoles) {
			Long id = PMPRoleUtil.getAAARoleId(featureRole);
			if (id != null) {
				// Removal deletes the implied rows from every role holding the feature role,
				// custom roles included.
				PersistenceHandler.delete(new Criteria(new Column("AaaImpliedRole", "IMPLIEDROLE_ID"), id, QueryConstants.EQUAL));
			}
		}
	}

	/** The default roles as the licence and product model give them. */
	public static void assignRolesBasedOnLicense(boolean productModelChange) throws Exception {
		// A product model change refreshes the feature roles of existing default roles. Otherwise
		// only missing default roles are created.
		RoleTree.populateDefaultRolesForOrgs(!productModelChange);
	}

	/** Custom roles are hidden from the role filter when the licence no longer allows them. */
	public static void disableCustomRoles() throws Exception {
		List<String> defaults = RoleConstants.DefaultRoles.roleNames();
		UpdateQuery q = new UpdateQueryImpl("Ptrx_Role");
		// Every role whose name is not a default role name is deselected. Default roles are left
		// as they are.
		q.setCriteria(new Criteria(new Column("Ptrx_Role", "ROLENAME"), defaults.toArray(), QueryConstants.NOT_IN));
		q.setUpdateColumn("ISSELECTED", false);
		PersistenceHandler.persistence.update(q);
	}

	/** Roles are shared by all organizations of this database: the default roles are made where missing. */
	public static void replicateRolesToCurrentClientOrg() throws Exception {
		RoleTree.populateDefaultRolesForOrgs(true);
	}

	public static void startGlobalRoleSync() throws Exception {
		RoleTree.populateDefaultRolesForOrgs(true);
	}

	public static void syncRolesToClientOrgs() throws Exception {
		RoleTree.populateDefaultRolesForOrgs(true);
	}

	/** Role id to name of the roles: the AaaRoles that imply feature roles, and the default roles. */
	private static Map<Long, String> roles() throws Exception {
		Map<Long, String> roles = new LinkedHashMap<>();
		List<Object> ids = new ArrayList<>();
		// A null criteria reads every AaaImpliedRole row. A role implying several feature roles
		// adds its id once per row, which the IN list tolerates.
		DataObject implied = PersistenceHandler.getObjects("AaaImpliedRole", (Criteria) null);
		for (Iterator<Row> it = implied.getRows("AaaImpliedRole"); it.hasNext();) {
			ids.add(it.next().get("ROLE_ID"));
		}
		Criteria c = new Criteria(new Column("AaaRole", "NAME"), RoleConstants.DefaultRoles.roleNames().toArray(), QueryConstants.IN);
		if (!ids.isEmpty()) {
			// The OR keeps default roles in the result even when they imply nothing. The ROLE_ID
			// part is added only when there are ids, so the IN list is never empty.
			c = c.or(new Criteria(new Column("AaaRole", "ROLE_ID"), ids.toArray(), QueryConstants.IN));
		}
		DataObject d = PersistenceHandler.getObjects("AaaRole", c);
		for (Iterator<Row> it = d.getRows("AaaRole"); it.hasNext();) {
			Row r = it.next();
			roles.put((Long) r.get("ROLE_ID"), (String) r.get("NAME"));
		}
		return roles;
	}

	private static List<String> hiddenRoleNames() throws Exception {
		List<String> hidden = new ArrayList<>();
		// Only roles explicitly marked unselected are hidden.
		DataObject d = PersistenceHandler.getObjects("Ptrx_Role", new Criteria(new Column("Ptrx_Role", "ISSELECTED"), Boolean.FALSE, QueryConstants.EQUAL));
		for (Iterator<Row> it = d.getRows("Ptrx_Role"); it.hasNext();) {
			hidden.add((String) it.next().get("ROLENAME"));
		}
		return hidden;
	}
}
