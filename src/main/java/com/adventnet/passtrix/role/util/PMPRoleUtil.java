/*
 * Answers whether a role grants given feature roles. A role id is the AaaRole id, and a role's
 * feature roles are the AaaRole names reached through its AaaImpliedRole rows. getFeatureRoles
 * makes that two-step lookup, and every containment check here builds on its list of names. Name
 * lookups go through getAAARoleId, which returns null for unknown names. That null flows into the
 * checks as "holds nothing".
 */
package com.adventnet.passtrix.role.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Roles and the feature roles they hold. A role is an AaaRole; the feature roles it grants are the
 * AaaImpliedRole rows of that role. The product's own role id (Ptrx role id) is the AaaRole id.
 */
public class PMPRoleUtil {

	public static final String SUPER_ADMIN_FEATURE_ROLE = "SuperAdmin";

	/** AaaRole id of the role (or feature role) of that name, null when there is none. */
	public static Long getAAARoleId(String roleName) throws DataAccessException {
		// A null name returns null without querying.
		if (roleName == null) {
			return null;
		}
		DataObject d = PersistenceHandler.persistence.get("AaaRole", new Criteria(new Column("AaaRole", "NAME"), roleName, QueryConstants.EQUAL));
		// When several AaaRoles share the name, only the first row's id is returned.
		return d.containsTable("AaaRole") ? (Long) d.getFirstValue("AaaRole", "ROLE_ID") : null;
	}

	public static Long getPtrxRoleId(String roleName) throws Exception {
		return getAAARoleId(roleName);
	}

	public static boolean doesRoleContainFeatureRole(String roleName, String featureRoleName) throws Exception {
		return doesRoleContainFeatureRoleGivenPtrxRoleId(getPtrxRoleId(roleName), featureRoleName);
	}

	public static boolean doesRoleContainFeatureRoleGivenPtrxRoleId(Long ptrxRoleId, String featureRoleName) throws Exception {
		// A null id or null feature role name yields false without querying.
		return ptrxRoleId != null && featureRoleName != null && getFeatureRoles(ptrxRoleId).contains(featureRoleName);
	}

	/** With all, true when the role holds every given feature role; else when it holds any of them. */
	public static boolean doesRoleContainFeatureRoleGivenPtrxRoleId(Long ptrxRoleId, String[] featureRoleNames, boolean all) throws Exception {
		// A null id is treated as a role holding no feature roles. Any-mode then returns false,
		// and all-mode returns false unless the name array is empty.
		List<String> held = ptrxRoleId == null ? new ArrayList<String>() : getFeatureRoles(ptrxRoleId);
		for (String featureRole : featureRoleNames) {
			// Exits on the first name that breaks the mode. With all true, held {A} and names {A,
			// B}: A matches, B does not, so the result is false. With all false, A already differs
			// from all, so the result is true. An empty array returns all.
			if (held.contains(featureRole) != all) {
				return !all;
			}
		}
		return all;
	}

	public static boolean doesRoleContainSuperAdminFeatureGivenPtrxRoleId(Long ptrxRoleId) throws Exception {
		return doesRoleContainFeatureRoleGivenPtrxRoleId(ptrxRoleId, SUPER_ADMIN_FEATURE_ROLE);
	}

	/** Users of the role who are super administrators. */
	public static int getNumberOfSuperAdminsInRoleGivenPtrxRoleId(Long ptrxRoleId) throws Exception {
		if (!doesRoleContainSuperAdminFeatureGivenPtrxRoleId(ptrxRoleId)) {
			return 0;
		}
		// Super admin status comes from the role, so either every user of the role counts or none
		// do.
		return PMPUserUtil.getUsersWithRoleId(ptrxRoleId).size();
	}

	/**
	 * The feature roles of the old role that the user needs for what he still owns (resources,
	 * groups, pending access control approvals) and that a new role would have to keep.
	 */
	public static List<String> violatedPMPContraintFeatureRole(Long oldPtrxRoleId, Long userId) throws Exception {
		List<String> violated = new ArrayList<>();
		if (oldPtrxRoleId == null || userId == null) {
			return violated;
		}
		List<String> held = getFeatureRoles(oldPtrxRoleId);
		// Only the Resource feature role is tested. It is reported when the old role holds it and
		// the user still owns at least one resource name.
		if (held.contains("Resource") && !PersistenceHandler.getResourceNames(userId).isEmpty()) {
			violated.add("Resource");
		}
		return violated;
	}

	/** Names of the feature roles held by the role. */
	public static List<String> getFeatureRoles(Long ptrxRoleId) throws Exception {
		List<String> names = new ArrayList<>();
		// First query: the ids of the AaaRoles implied by this role.
		DataObject implied = PersistenceHandler.getObjects("AaaImpliedRole", new Criteria(new Column("AaaImpliedRole", "ROLE_ID"), ptrxRoleId, QueryConstants.EQUAL));
		List<Object> ids = new ArrayList<>();
		for (Iterator<Row> it = implied.getRows("AaaImpliedRole"); it.hasNext();) {
			ids.add(it.next().get("IMPLIEDROLE_ID"));
		}
		// The second query is skipped when there are no implied ids, so the IN criteria never gets
		// an empty array.
		if (ids.isEmpty()) {
			return names;
		}
		// Second query: turns the implied ids into AaaRole names.
		DataObject roles = PersistenceHandler.getObjects("AaaRole", new Criteria(new Column("AaaRole", "ROLE_ID"), ids.toArray(), QueryConstants.IN));
		for (Iterator<Row> it = roles.getRows("AaaRole"); it.hasNext();) {
			names.add((String) it.next().get("NAME"));
		}
		return names;
	}
}
