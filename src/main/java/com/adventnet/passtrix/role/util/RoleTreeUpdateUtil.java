/*
 * Reapplies the default role population for a list of organizations, or for the current one. A
 * lazily created singleton runs RoleTree.populateDefaultRolesForOrgs once per organization,
 * switching the organization held in PMPThreadLocal before each run. The caller's organization is
 * put back afterwards.
 */
package com.adventnet.passtrix.role.util;

import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.role.RoleTree;

import java.util.List;
import java.util.logging.Logger;

/**
 * Brings the default roles up to the role tree of this build after an upgrade: feature roles that
 * the build adds to a category are given to the default roles that hold that category.
 */
public class RoleTreeUpdateUtil {

    private static final Logger LOG = Logger.getLogger(RoleTreeUpdateUtil.class.getName());
    private static RoleTreeUpdateUtil instance;

    private RoleTreeUpdateUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RoleTreeUpdateUtil getInstance() {
        if (instance == null) {
            instance = new RoleTreeUpdateUtil();
        }
        return instance;
    }

    /**
     * Updates the default roles of each given organization (null: of the organization on this
     * thread). With onlyMissing null or false, existing default roles also get the feature roles
     * they lack; with true, only missing default roles are made.
     */
    public void updateRoleTree(List<Long> organizationIds, Boolean onlyMissing) throws Exception {
        // Boolean.TRUE.equals maps null to false, so a null onlyMissing also refreshes existing
        // roles.
        boolean missingOnly = Boolean.TRUE.equals(onlyMissing);
        if (organizationIds == null) {
            // With no list, the run uses whatever organization the thread already holds and leaves
            // it unchanged.
            RoleTree.populateDefaultRolesForOrgs(missingOnly);
            LOG.info("Role tree updated");
            return;
        }
        String oldOrg = PMPThreadLocal.getOrganization();
        // The finally restores the caller's organization even when one organization fails.
        // Organizations after the failing one are not processed.
        try {
            for (Long orgId : organizationIds) {
                PMPThreadLocal.setOrganization(String.valueOf(orgId));
                RoleTree.populateDefaultRolesForOrgs(missingOnly);
                LOG.info("Role tree updated for organization " + orgId);
            }
        } finally {
            PMPThreadLocal.setOrganization(oldOrg);
        }
    }
}
