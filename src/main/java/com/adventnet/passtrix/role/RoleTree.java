/*
 * Builds the default roles from the role category tree and reads category labels.
 * populateDefaultRolesForOrgs walks every default role, gathers the feature-role names of its
 * categories depth-first through collect, and then writes AaaImpliedRole rows for the ones the
 * role lacks. ensureRole is the single point that looks up or creates an AaaRole, both for the
 * default roles and for the feature roles they imply. Repeated runs therefore reuse existing roles
 * instead of adding duplicates.
 */
package com.adventnet.passtrix.role;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The tree of role categories (Ptrx_RoleTree) and the default roles built from it.
 */
public class RoleTree {

	/** The localised label of the category node; null when there is no such node or it cannot be read. */
	public static String getCategoryDisplayText(long uniqueNodeIndex) {
		try {
			// A DataObject without the Ptrx_RoleTree table means no row matched the category id.
			DataObject d = PersistenceHandler.getObjects("Ptrx_RoleTree", new Criteria(new Column("Ptrx_RoleTree", "CATEGORYID"), uniqueNodeIndex, QueryConstants.EQUAL));
			if (!d.containsTable("Ptrx_RoleTree")) {
				return null;
			}
			return I18NUserUtil.getMsg((String) d.getFirstValue("Ptrx_RoleTree", "CATEGORYLABEL"));
		} catch (Exception e) {
			// Read failures are logged and turned into null, the same result as a missing node, so
			// callers cannot tell the two apart.
			java.util.logging.Logger.getLogger(RoleTree.class.getName()).log(java.util.logging.Level.SEVERE, "Cannot read the role category " + uniqueNodeIndex, e);
			return null;
		}
	}

	/**
	 * Makes each default role (an AaaRole) that is not there yet, with the feature roles of its
	 * categories as implied roles. With onlyMissing false, the implied roles of existing default
	 * roles are added again where they lack one.
	 */
	public static void populateDefaultRolesForOrgs(boolean onlyMissing) throws Exception {
		for (RoleConstants.DefaultRoles role : RoleConstants.DefaultRoles.values()) {
			// Existence is checked before ensureRole runs, because ensureRole creates the role and
			// would make every role look existing.
			boolean existed = PMPRoleUtil.getAAARoleId(role.roleName) != null;
			if (existed && onlyMissing) {
				continue;
			}
			Long roleId = ensureRole(role.roleName, role.description);
			// A LinkedHashSet drops a feature role listed in several categories and keeps
			// first-seen order, so each implied row is written once.
			Set<String> featureRoles = new LinkedHashSet<>();
			collect(role.roleCategoryConstituents, featureRoles);
			// Feature roles the role already implies are skipped. With onlyMissing false, a rerun
			// only adds what is absent and never duplicates a row.
			List<String> held = PMPRoleUtil.getFeatureRoles(roleId);
			DataObject d = PersistenceHandler.getNewDO();
			for (String featureRole : featureRoles) {
				if (held.contains(featureRole)) {
					continue;
				}
				Row implied = new Row("AaaImpliedRole");
				implied.set("ROLE_ID", roleId);
				// A feature role with no AaaRole yet is created on the spot, using its own name as
				// its description.
				implied.set("IMPLIEDROLE_ID", ensureRole(featureRole, featureRole));
				d.addRow(implied);
			}
			// Each default role is persisted separately. If a later role fails, the roles handled
			// earlier stay written.
			PersistenceHandler.addDOInPersistence(d);
		}
	}

	/**
	 * Depth-first over categories and their childCategories. A null list at any level is treated
	 * as having no categories.
	 */
	private static void collect(List<RoleConstants.RoleCategory> categories, Set<String> featureRoles) {
		if (categories == null) {
			return;
		}
		for (RoleConstants.RoleCategory category : categories) {
			if (category.roleConstituents != null) {
				for (Roles.FeatureRole.FeatureRoleDefinition fr : category.roleConstituents) {
					featureRoles.add(fr.roleName);
				}
			}
			collect(category.childCategories, featureRoles);
		}
	}

	/**
	 * Returns the existing id when the name is found, so repeated calls for one name create at
	 * most one AaaRole.
	 */
	private static Long ensureRole(String name, String description) throws Exception {
		Long id = PMPRoleUtil.getAAARoleId(name);
		if (id != null) {
			return id;
		}
		DataObject d = PersistenceHandler.getNewDO();
		Row r = new Row("AaaRole");
		r.set("NAME", name);
		r.set("DESCRIPTION", description);
		d.addRow(r);
		DataObject added = PersistenceHandler.addDOInPersistence(d);
		// The generated ROLE_ID is read from the DataObject returned by the add, not from the row
		// that was built.
		return (Long) added.getFirstValue("AaaRole", "ROLE_ID");
	}
}
