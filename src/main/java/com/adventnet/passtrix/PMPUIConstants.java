/*
 * Builds ordered maps from left-pane tab names and report view names to the feature role each one
 * needs, and uses the tab map to settle a user's default tab. getLeftPaneRoles picks
 * edition-specific tabs through FeatureEditionMapper and then adds shared ones. Insertion order
 * matters because getDefaultTabName walks the map front to back when the stored choice is not
 * allowed. getDefaultTabName reads the saved choices through PMPUtils, checks roles with
 * PMPUserUtil, and writes back a replacement only when it had to pick one.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PMPUIConstants
{
    private static Logger log = Logger.getLogger(PMPUIConstants.class.getName());

    public static Map<String, String> getLeftPaneRoles()
    {
        // LinkedHashMap keeps insertion order. Putting an existing key again replaces its role but
        // keeps its original position.
        Map<String, String> leftPaneAndRole = new LinkedHashMap<String, String>();

        // If none of the three edition checks is true, no edition-specific tabs are added and the
        // map holds only the shared entries below.
        if (FeatureEditionMapper.isRAMOnly()) {
            leftPaneAndRole.put("ConnectionDashboard", Roles.FeatureRole.get("Report_Utils_AMP").roleName);
            leftPaneAndRole.put("ConnectionsView", Roles.FeatureRole.get("AllUsers").roleName);
            leftPaneAndRole.put("AccountGroups", Roles.FeatureRole.get("ResourceGroup").roleName);
        }
        else if (FeatureEditionMapper.isPMPOnly()) {
            leftPaneAndRole.put("PassTrixQuickView", Roles.FeatureRole.get("Report_Utils").roleName);
            leftPaneAndRole.put("PasswordFullView", Roles.FeatureRole.get("AllUsers").roleName);
            leftPaneAndRole.put("Groups", Roles.FeatureRole.get("ResourceGroup").roleName);
            leftPaneAndRole.put("AutoLogonFullView", Roles.FeatureRole.get("AutoLogon_Tab").roleName);
        }
        else if (FeatureEditionMapper.isPAM()) {
            leftPaneAndRole.put("PassTrixQuickView", Roles.FeatureRole.get("Report_Utils").roleName);
            leftPaneAndRole.put("PasswordFullView", Roles.FeatureRole.get("AllUsers").roleName);
            leftPaneAndRole.put("Groups", Roles.FeatureRole.get("ResourceGroup").roleName);
            leftPaneAndRole.put("ConnectionView", Roles.FeatureRole.get("AutoLogon_Tab").roleName);
        }
        leftPaneAndRole.put("SSHKeysView", Roles.FeatureRole.get("SSHKey").roleName);
        leftPaneAndRole.put("SSLCertificatesView", Roles.FeatureRole.get("SSLCertificate").roleName);
        // In the PMPOnly edition the else branch puts AutoLogonFullView again with the same role,
        // so it stays right after Groups. In RAMOnly, AutoLogonFullView is first added there,
        // after SSLCertificatesView. In PAM, ConnectionsView is new here and sits alongside
        // ConnectionView, and both need the AutoLogon_Tab role.
        if (FeatureEditionMapper.isPAM()) {
            leftPaneAndRole.put("ConnectionsView", Roles.FeatureRole.get("AutoLogon_Tab").roleName);
        }
        else {
            leftPaneAndRole.put("AutoLogonFullView", Roles.FeatureRole.get("AutoLogon_Tab").roleName);
        }
        leftPaneAndRole.put("UserQuickView", Roles.FeatureRole.get("User_Title_Tab").roleName);
        leftPaneAndRole.put("admin", Roles.FeatureRole.get("Admin_Title_Tab").roleName);
        leftPaneAndRole.put("AuditQuickView", Roles.FeatureRole.get("Audit").roleName);
        // ReportQuickView needs the same Report_Utils role as PassTrixQuickView. In PMP and PAM, a
        // user with that role therefore matches PassTrixQuickView first in the fallback search.
        leftPaneAndRole.put("ReportQuickView", Roles.FeatureRole.get("Report_Utils").roleName);
        leftPaneAndRole.put("PersonalTabView", Roles.FeatureRole.get("Personal").roleName);
        leftPaneAndRole.put("AnalyticsQuickView", Roles.FeatureRole.get("Analytics").roleName);
        return leftPaneAndRole;
    }

    public static Map<String, String> getReportsLeftPaneRoles()
    {
        // Fixed order with no edition checks, and each report view maps to its own feature role.
        Map<String, String> reportsLeftPaneAndRole = new LinkedHashMap<String, String>();
        reportsLeftPaneAndRole.put("PasswdReportView", Roles.FeatureRole.get("Report_PasswordReport").roleName);
        reportsLeftPaneAndRole.put("UserMainReportView", Roles.FeatureRole.get("Report_UserReport").roleName);
        reportsLeftPaneAndRole.put("GeneralReportView", Roles.FeatureRole.get("Report_GeneralReport").roleName);
        reportsLeftPaneAndRole.put("CompilanceReportView", Roles.FeatureRole.get("Report_ComplianceReport").roleName);
        reportsLeftPaneAndRole.put("CustomReportListView", Roles.FeatureRole.get("CustomReport").roleName);
        reportsLeftPaneAndRole.put("QueryReportRightView", Roles.FeatureRole.get("QueryReport").roleName);
        reportsLeftPaneAndRole.put("SSLReportView", Roles.FeatureRole.get("SSL_Report").roleName);
        reportsLeftPaneAndRole.put("SSHReportView", Roles.FeatureRole.get("Key_Report").roleName);
        reportsLeftPaneAndRole.put("BehaviourAnalytics", Roles.FeatureRole.get("Report_BehaviourAnalyticsReport").roleName);
        return reportsLeftPaneAndRole;
    }

    public static String getDefaultTabName(Long userId)
    {
        try {
            JSONObject defViewJobj = PMPUtils.getDefaultView(userId);
            // Missing keys become empty strings, so the precedence checks below treat absent and
            // blank choices alike.
            String defaultViewByUser = defViewJobj.has("PMPDEFAULTTAB") ? defViewJobj.getString("PMPDEFAULTTAB") : "";
            String defaultViewByAdmin = defViewJobj.has("PMPDEFAULTTABBYADMIN") ? defViewJobj.getString("PMPDEFAULTTABBYADMIN") : "";
            String defatultViewByGenSett = PMPUtils.getGeneralsettingOption("DEFAULT_PMP_TAB");
            // Precedence is the user's own choice, then the admin's, then the general setting
            // DEFAULT_PMP_TAB. The general setting is taken exactly as returned, without a blank
            // check.
            if (defaultViewByUser == null || defaultViewByUser.isEmpty()) {
                if (defaultViewByAdmin != null && !defaultViewByAdmin.isEmpty()) {
                    defaultViewByUser = defaultViewByAdmin;
                }
                else {
                    defaultViewByUser = defatultViewByGenSett;
                }
            }
            Map<String, String> leftPane = PMPUIConstants.getLeftPaneRoles();

            // Example: in PMPOnly the effective choice is Groups, and the user lacks the
            // ResourceGroup role but holds Report_Utils. The loop then picks PassTrixQuickView,
            // saves it with setDefaultView and returns it.
            if (!PMPUserUtil.isUserWithFeatureRole(userId, leftPane.get(defaultViewByUser))) {
                defaultViewByUser = "";
                for (Map.Entry<String, String> leftPaneRole : leftPane.entrySet()) {
                    if (PMPUserUtil.isUserWithFeatureRole(userId, leftPaneRole.getValue())) {
                        defaultViewByUser = leftPaneRole.getKey();
                        break;
                    }
                }

                // When no tab is permitted, the result is an empty string and nothing is saved. A
                // permitted choice is returned without being saved again.
                if (!defaultViewByUser.isEmpty()) {
                    PMPUtils.setDefaultView(userId, defaultViewByUser);
                }
                return defaultViewByUser;
            }
            else {
                return defaultViewByUser;
            }

        }
        catch (Exception e) {
            // Any exception from the lookups, role checks or save is logged only at FINEST and
            // yields null. Callers can therefore get a tab name, an empty string, or null.
            log.log(Level.FINEST,e.getMessage(),e);
            return null;
        }
    }

}
