/*
 * Maps left-pane tab names to the feature role names that gate them, and picks the tab a user
 * lands on. getDefaultTabName chooses a candidate tab from the user's own choice, then the admin's
 * choice, then the general setting. It checks that candidate against the role in getLeftPaneRoles.
 * If the user lacks that role, it falls back to the first accessible tab in map order and saves
 * that as the user's default view.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PMPUIConstants {

	static private Logger log = Logger.getLogger(PMPUIConstants.class.getName());
	/**
	 * get LeftPaneRoles
	 * @return Map
	 */
	public static Map<String,String> getLeftPaneRoles(){
		// LinkedHashMap keeps insertion order, and getDefaultTabName relies on that order for its
		// fallback search. Two tabs, PassTrixQuickView and ReportQuickView, share the Report_Utils
		// role.
		Map<String,String> leftPaneAndRole= new LinkedHashMap<String,String>();
		leftPaneAndRole.put("PassTrixQuickView",   Roles.FeatureRole.get("Report_Utils").roleName );
		leftPaneAndRole.put("PasswordFullView",    Roles.FeatureRole.get("AllUsers").roleName );
		leftPaneAndRole.put("Groups",  Roles.FeatureRole.get("ResourceGroup").roleName );
		leftPaneAndRole.put("SSHKeysView",    Roles.FeatureRole.get("SSHKey_Manage").roleName );
		leftPaneAndRole.put("SSLCertificatesView",   Roles.FeatureRole.get("SSLCertificate").roleName );
		leftPaneAndRole.put("AutoLogonFullView",   Roles.FeatureRole.get("AutoLogon_Tab").roleName );
		leftPaneAndRole.put("UserQuickView",    Roles.FeatureRole.get("User_Title_Tab").roleName );
		leftPaneAndRole.put("admin",    Roles.FeatureRole.get("Admin_Title_Tab").roleName );
		leftPaneAndRole.put("AuditQuickView",    Roles.FeatureRole.get("Audit").roleName );
		leftPaneAndRole.put("ReportQuickView",    Roles.FeatureRole.get("Report_Utils").roleName );
		leftPaneAndRole.put("PersonalTabView",    Roles.FeatureRole.get("Personal").roleName ); //No I18N
		return leftPaneAndRole;
	}
	
	/**
	 * get ReportsLeftPaneRoles
	 * @return Map
	 */
	public static Map<String,String> getReportsLeftPaneRoles(){
		// These are report sub-tabs, kept in insertion order like the main left pane.
		Map<String,String> reportsLeftPaneAndRole= new LinkedHashMap<String,String>();
		reportsLeftPaneAndRole.put("PasswdReportView",    Roles.FeatureRole.get("Report_PasswordReport").roleName );
		
		reportsLeftPaneAndRole.put("UserMainReportView",    Roles.FeatureRole.get("Report_UserReport").roleName );
		
		reportsLeftPaneAndRole.put("GeneralReportView",    Roles.FeatureRole.get("Report_GeneralReport").roleName );
		
		reportsLeftPaneAndRole.put("CompilanceReportView",    Roles.FeatureRole.get("Report_ComplianceReport").roleName );
		reportsLeftPaneAndRole.put("CustomReportListView",    Roles.FeatureRole.get("CustomReport").roleName );
		reportsLeftPaneAndRole.put("QueryReportRightView",    Roles.FeatureRole.get("QueryReport").roleName );
		reportsLeftPaneAndRole.put("SSLReportView",  Roles.FeatureRole.get("SSL_Report").roleName );
		reportsLeftPaneAndRole.put("SSHReportView",  Roles.FeatureRole.get("Key_Report").roleName );
		
		return reportsLeftPaneAndRole;
	}
	
	/**
	 * Return DefaultView of user if user access that default view else return any one left pane tab
	 * @param userId
	 * @return String
	 */
	public static String getDefaultTabName(Long userId) {
		try {
			JSONObject defViewJobj = PMPUtils.getDefaultView(userId);
			// Missing keys become empty strings, so the emptiness checks below move on to the next
			// source.
			String defaultViewByUser = defViewJobj.has("PMPDEFAULTTAB") ?  defViewJobj.getString("PMPDEFAULTTAB") : "";
			String defaultViewByAdmin = defViewJobj.has("PMPDEFAULTTABBYADMIN") ? defViewJobj.getString("PMPDEFAULTTABBYADMIN") : "";
			String defatultViewByGenSett = PMPUtils.getGeneralsettingOption("DEFAULT_PMP_TAB");

			// This branch is empty on purpose, so a non-empty user choice is kept as it is.
			if ((defaultViewByUser != null) && !defaultViewByUser.isEmpty()) {
			}
			else if ((defaultViewByAdmin != null) && !defaultViewByAdmin.isEmpty()) {
				defaultViewByUser = defaultViewByAdmin;
			}
			else {
				defaultViewByUser = defatultViewByGenSett;
			}
	
			Map<String, String> leftPane = getLeftPaneRoles();
			// The candidate's role is looked up by tab name, so the candidate must be a key of the
			// left-pane map to match a role.
			if (!PMPUserUtil.isUserWithFeatureRole(userId, leftPane.get(defaultViewByUser))) {
				defaultViewByUser = "";
				// The search takes the first permitted tab in insertion order. For example, a user
				// holding only the Report_Utils role gets PassTrixQuickView, never
				// ReportQuickView.
				for(Map.Entry<String, String> leftPaneRole : leftPane.entrySet()){
					if (PMPUserUtil.isUserWithFeatureRole(userId, leftPaneRole.getValue())) {
						defaultViewByUser = leftPaneRole.getKey();
						break;
					}
				}
				// The new default is saved only when some tab matched. If none did, the method
				// returns an empty string.
				if (!defaultViewByUser.isEmpty()) {
					PMPUtils.setDefaultView(userId, defaultViewByUser);
				}
			}
			return defaultViewByUser;
		} catch (Exception e) {
			// Any failure is logged at FINEST only, and the method then returns null, which
			// differs from the empty string meaning no accessible tab.
			log.log(Level.FINEST,e.getMessage(), e);
		}
		
		return null;
	}
}
