/*
 * Builds a fixed tree of role categories, each grouping feature roles fetched through
 * FeatureRoleHelper. For every node it derives a privilege byte and a license-support state from
 * the node's own roles and its children, and the static resolvers can recompute these from ROOT at
 * any time. Dependency groups turn category names into node indices and produce the select and
 * deselect cascades between categories. That step reads the label-to-index map that RoleTreeNode
 * fills as nodes are created, so those nodes must exist first. Default roles expand chosen
 * subtrees into full category sets, and the set that is active depends on the product model at
 * class load or on reload. The remaining members are name lists, a node record and a starter for a
 * background replication thread.
 */
package com.adventnet.passtrix.role;

import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.fw.tree.NaryTreeNode;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles.FeatureRole;
import com.adventnet.passtrix.role.Roles.FeatureRole.FeatureRoleDefinition;
import com.adventnet.passtrix.role.Roles.FeatureRole.FeatureRoleHelper;
import com.adventnet.passtrix.role.Roles.Privilege;
import com.adventnet.passtrix.role.util.RoleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;

/**
 * Groups the role model as nested static types and constants. Every field here and the replicator
 * method are static, so all callers share one copy of this state.
 */
public class RoleConstants {

	/**
	 * Role names that getLicenseSupportFromRoles leaves out of both its counts. For a category
	 * holding roles X and one of these, with X unsupported, the result is NOT_SUPPORTED whatever
	 * the helper's own edition support. getPrivilegeFromRoles consults Roles.HELPER_FEATURE_ROLES
	 * instead of this list. Both names are resolved through FeatureRoleHelper when RoleConstants
	 * initializes.
	 */
	public static final List<String> HELPER_FEATURE_ROLES = Collections.unmodifiableList(Arrays
			.asList(FeatureRole.FeatureRoleHelper.getFromTree("Admin_Title_Tab").roleName,
					FeatureRole.FeatureRoleHelper.getFromTree("WebNotification").roleName));
	public static final String SYSTEM = "System";
	public static final String OVERWRITE = "OVERWRITE";
	public static final String RENAME = "RENAME";
	/**
	 * Both texts begin with a space, so they can be concatenated straight onto a name without
	 * adding a separator.
	 */
	public static final String RENAME_APPEND_TEXT = " - MSP";
	public static final String MSP_IDENTIFIER = " (MSP)";
	public static final String CUSTOMROLE_PREFIX_TO_OVERCOME_UNIQUE_CRITERIA = "R.O.L.E_";
	/**
	 * Ends with a dot so that a suffix can be appended directly to form a full key.
	 */
	public static final String CATEGORYLABEL_I18N_PREFIX = "java.role.language.category.";

	/**
	 * Three-way license state stored as a byte: 0 for none, 1 for full and 2 for partial.
	 * getLicenseSupportFromChildren depends on these exact numbers: a sum of zero can only come
	 * from all zeros, and a product of one only from all ones.
	 */
	public static enum RoleCategoryLicenseSupport {
		NOT_SUPPORTED(0), FULLY_SUPPORTED(1), PARTIALLY_SUPPORTED(2);
		public final byte licenseSupportState;

		private RoleCategoryLicenseSupport(int value) {
			this.licenseSupportState = (byte) value;
		}
	}

	/* Children are declared before their parents; ROOT is the last constant. */
	public enum RoleCategory {
		/**
		 * A leaf under SSL_AND_SSH with twenty roles and no children. Because its children are
		 * null, getResolvedLicenseSupport resolves it purely through getLicenseSupportFromRoles
		 * over those twenty roles.
		 */
		SETTINGS(null,
				FeatureRoleHelper.getFromTree("Settings", "DashboardSettings", "ExportReportPassword", "PIIData",
						"UnMappedMails", "SNMPSyslogSettings", "ProductSSLSSHMode", "SSL_AutoSyncCheck", "Tools",
						"KeyFileConfigSettings", "Global_SSLMgmtSettings", "NotificationSettings", "SSLVulnerability",
						"SDPIntegrationSettings", "Ticketing", "PGP", "MSCAAutoRenewal", "PurgeAudit", "CustomColumn",
						"SSLSharePermission")),
		/**
		 * Single-role leaves like this one use the constructor that wraps one definition in a
		 * one-element list. After that they resolve exactly like multi-role leaves.
		 */
		KEY_GROUP_MANAGEMENT(null, FeatureRoleHelper.getFromTree("KeyGroup")),
		PUSH_KEY(null, FeatureRoleHelper.getFromTree("Push_key_File")),
		ADD_KEY_COMMAND(null, FeatureRoleHelper.getFromTree("Add_Command")),
		EXPORT_KEY(null, FeatureRoleHelper.getFromTree("Export_keys", "View_Key_Passphrase")),
		DELETE_KEY(null, FeatureRoleHelper.getFromTree("Delete_Key")),
		KEY_CREATE_AND_DEPLOY(null, FeatureRoleHelper.getFromTree("Key_CreateAndDeploy")),
		KEY_ROTATION(null, FeatureRoleHelper.getFromTree("Rotate_key")),
		KEY_ASSOCIATION_DISSOCIATION(null, FeatureRoleHelper.getFromTree("Association", "Disassociate")),
		ADD_KEY(null, FeatureRoleHelper.getFromTree("Key_Creation", "Import_key", "Discovered_Key_Import")),
		/**
		 * Has both children and its own roles, so license support combines the two sides. It is
		 * FULLY_SUPPORTED only if all nine children are fully supported and both own roles are
		 * supported. It is NOT_SUPPORTED only if both sides are none, and any other mix gives
		 * PARTIALLY_SUPPORTED.
		 */
		SSH_KEY_MANAGEMENT(
				Arrays.asList(ADD_KEY, KEY_ASSOCIATION_DISSOCIATION, KEY_ROTATION, KEY_CREATE_AND_DEPLOY, DELETE_KEY,
						EXPORT_KEY, ADD_KEY_COMMAND, PUSH_KEY, KEY_GROUP_MANAGEMENT),
				FeatureRoleHelper.getFromTree("View_Keys", "View_Resources")),
		SELF_SIGNED_CERTTIFICATES(null, FeatureRoleHelper.getFromTree("Certificates")),
		CSR(null, FeatureRoleHelper.getFromTree("CSR", "CertificateRequest")),
		LETS_ENCRYPT(null, FeatureRoleHelper.getFromTree("LetsEncrypt")),
		GODADDY(null, FeatureRoleHelper.getFromTree("GoDaddy")),
		SSLSTORE(null, FeatureRoleHelper.getFromTree("SSLStore")),
		DIGICERT(null, FeatureRoleHelper.getFromTree("DigiCert")),
		AWS(null, FeatureRoleHelper.getFromTree("AWS", "AWS_SSL_Discovery")),
		/**
		 * Repeats roles that CSR, SELF_SIGNED_CERTTIFICATES, SSL_DISCOVERY and SETTINGS also list.
		 * One feature role can sit in several categories, and each category counts it
		 * independently when resolving privilege and license support.
		 */
		MSCA(null, FeatureRoleHelper.getFromTree("MSCA", "CertificateRequest", "Certificates", "MS_Certificate_Store",
				"CSR", "SDPIntegrationSettings")),
		Azure(null, FeatureRoleHelper.getFromTree("Azure")),
		Sectigo(null, FeatureRoleHelper.getFromTree("Sectigo")),
		GLOBALSIGN(null, FeatureRoleHelper.getFromTree("GlobalSign")),
		MDMIntegration(null, FeatureRoleHelper.getFromTree("MDMIntegration")),
		SSL_DISCOVERY(null,
				FeatureRoleHelper.getFromTree("SSL_Discovery", "AD_User_Certificate", "MS_Certificate_Store",
						"SMTP_Certificate", "Linux_Certificate", "Agent_SSL_Discovery", "AWS_SSL_Discovery",
						"WindowsPathDiscovery", "MDMIntegration")),
		/**
		 * Thirteen certificate categories sit under this node. When this constant is constructed,
		 * setParent points each of them back here.
		 */
		SSL_MANAGEMENT(Arrays.asList(SSL_DISCOVERY, SELF_SIGNED_CERTTIFICATES, CSR, LETS_ENCRYPT, GODADDY, SSLSTORE,
				DIGICERT, AWS, MSCA, Azure, Sectigo, GLOBALSIGN, MDMIntegration),
				FeatureRoleHelper.getFromTree("SSLCertificate", "WebNotification")),
		/**
		 * Joins the key, certificate and settings branches. All three children are declared above,
		 * so their license values are already set when this node's non-recursive resolution reads
		 * them.
		 */
		SSL_AND_SSH(Arrays.asList(SSH_KEY_MANAGEMENT, SSL_MANAGEMENT, SETTINGS),
				FeatureRoleHelper.getFromTree("Pki_Manage")),
		EXPORT_PASSWORD(null,
				FeatureRoleHelper.getFromTree("ExportPassword", "ExportPassword_Basic", "ExportPassword_EncrytedHTML")),
		/**
		 * Many leaves in this branch also list Admin_Title_Tab, whose name is in
		 * HELPER_FEATURE_ROLES. getLicenseSupportFromRoles skips it, so this leaf's license
		 * support depends only on ExportPassword_Settings.
		 */
		MANAGE_EXPORT_OFFLINE_PASSWORD_SETTINGS(null,
				FeatureRoleHelper.getFromTree("ExportPassword_Settings", "Admin_Title_Tab")),
		MANAGE_EMAIL_TEMPLATES(null, FeatureRoleHelper.getFromTree("MailTemplate", "Admin_Title_Tab")),
		MANAGE_PASSWORD_POLICIES(null,
				FeatureRoleHelper.getFromTree("PasswordPolicy", "PasswordPolicy_Bulk", "Admin_Title_Tab")),
		MANAGE_PASSWORD_RESET_LISTENER(null,
				FeatureRoleHelper.getFromTree("PasswordResetListener", "PasswordResetListener_Custom",
						"Admin_Title_Tab", "Agent_Reset_Listener")),
		MANAGE_PASSWORD_RESET_PLUGIN(null, FeatureRoleHelper.getFromTree("PasswordResetPlugin", "Admin_Title_Tab")),
		MANAGE_RESOURCE_TYPES(null,
				FeatureRoleHelper.getFromTree("ResourceType", "ResourceType_Bulk", "Admin_Title_Tab")),
		PASSWORD_MANAGEMENT_API(null, FeatureRoleHelper.getFromTree("PasswordManagementAPI", "Admin_Title_Tab")),
		MANAGE_LANDING_SERVER(null,
				FeatureRoleHelper.getFromTree("LandingServer", "LandingServer_Report", "Admin_Title_Tab")),
		MANAGE_TICKETING_SYSTEM_INTEGRATION(null,
				FeatureRoleHelper.getFromTree("HelpDeskIntegration", "Admin_Title_Tab", "WebNotification")),
		MANAGE_CICD_INTEGRATION(null, FeatureRoleHelper.getFromTree("CICD_Integration", "Admin_Title_Tab")),
		MANAGE_ME_INTEGRATION(null,
				FeatureRoleHelper.getFromTree("ME_Integration", "Admin_Title_Tab", "ME_ELA_Integration")),
		MANAGE_VULNERABILITY_INTEGRATION(null,
				FeatureRoleHelper.getFromTree("Vulnerability_Integration", "Admin_Title_Tab")),
		MANAGE_SIEM_INTEGRATION(null, FeatureRoleHelper.getFromTree("SIEM_Integration", "Admin_Title_Tab")),
		MANAGE_LICENSE(null, FeatureRoleHelper.getFromTree("License", "Safenet_HSM")),
		PERSONAL_PASSWORDS(null, FeatureRoleHelper.getFromTree("Personal")),
		CREATE_CUSTOM_USER_ROLES(null,
				FeatureRoleHelper.getFromTree("RoleCustomization", "Admin_Title_Tab", "WebNotification")),
		MANAGE_SCHEDULES(null,
				FeatureRoleHelper.getFromTree("ScheduleManagement", "Execute_now", "Admin_Title_Tab", "Add_schedule",
						"Edit_schedule", "View_schedule_Audit", "View_schedule", "Delete_schedule",
						"Enable_Disable_schedule")),
		AGENTS(null, FeatureRoleHelper.getFromTree("PasswordAgent", "Admin_Title_Tab", "ManageAgents")),
		SUPPORT(null, FeatureRoleHelper.getFromTree("Support")),
		MANAGE_RPA_INTEGRATION(null, FeatureRoleHelper.getFromTree("RPA_Integration", "Admin_Title_Tab")),
		/**
		 * Collects twenty-one leaves under MISCELLANEOUS. It is built with the children-only
		 * constructor, so it has no roles of its own. Its privilege stays at the NORMAL_USER value
		 * until reComputePrivilege or reCompute folds its children in.
		 */
		OTHERS(Arrays.asList(EXPORT_PASSWORD, MANAGE_EXPORT_OFFLINE_PASSWORD_SETTINGS, MANAGE_EMAIL_TEMPLATES,
				MANAGE_PASSWORD_POLICIES, MANAGE_PASSWORD_RESET_LISTENER, MANAGE_PASSWORD_RESET_PLUGIN,
				MANAGE_RESOURCE_TYPES, PASSWORD_MANAGEMENT_API, MANAGE_LANDING_SERVER,
				MANAGE_TICKETING_SYSTEM_INTEGRATION, MANAGE_CICD_INTEGRATION, MANAGE_ME_INTEGRATION,
				MANAGE_SIEM_INTEGRATION, MANAGE_VULNERABILITY_INTEGRATION, MANAGE_LICENSE, PERSONAL_PASSWORDS,
				CREATE_CUSTOM_USER_ROLES, MANAGE_SCHEDULES, AGENTS, SUPPORT, MANAGE_RPA_INTEGRATION)),
		/**
		 * A single-child wrapper. Summing and multiplying over one child reduce to that child's
		 * own value, so this node's license support at construction equals that of OTHERS, whether
		 * 0, 1 or 2.
		 */
		MISCELLANEOUS(Arrays.asList(OTHERS)),
		TERMINATE_USER_SESSIONS(null, FeatureRoleHelper.getFromTree("UserSessionsTermination")),
		VIEW_EXPORT_AUDIT_RECORDS(null,
				FeatureRoleHelper.getFromTree("Audit", "AuditScope", "Pki_Manage", "Audit_Report")),
		CONFIGURE_AUDIT_SETTINGS(null, FeatureRoleHelper.getFromTree("Audit_Configure", "AuditScope")),
		AUDIT_MANAGEMENT(Arrays.asList(VIEW_EXPORT_AUDIT_RECORDS, CONFIGURE_AUDIT_SETTINGS, TERMINATE_USER_SESSIONS)),
		/**
		 * Another one-child wrapper; it resolves to AUDIT_MANAGEMENT's license value in the same
		 * way as MISCELLANEOUS.
		 */
		AUDIT_TOTAL_MANAGEMENT(Arrays.asList(AUDIT_MANAGEMENT)),
		UPLOAD_FILE(null, FeatureRoleHelper.getFromTree("UploadFileLinux")),
		DOWNLOAD_FILE(null, FeatureRoleHelper.getFromTree("DownloadFileLinux")),
		TRANSFER_FILE(null, FeatureRoleHelper.getFromTree("TransferFileLinux", "FileTransferWindows")),
		REMOTE_FILE_TRANSFER(Arrays.asList(UPLOAD_FILE, DOWNLOAD_FILE, TRANSFER_FILE),
				FeatureRoleHelper.getFromTree("RemoteSession_FileTransfer")),
		REMOTE_APP_MANAGE(null, FeatureRoleHelper.getFromTree("ManageRemoteApp")),
		REMOTE_APP_BASIC(null, FeatureRoleHelper.getFromTree("ConnectRemoteApp")),
		REMOTE_APP(Arrays.asList(REMOTE_APP_BASIC, REMOTE_APP_MANAGE)),
		COMMANDS_LIST_MANAGE(null, FeatureRoleHelper.getFromTree("CommandsListManage")),
		COMMAND_CONTROL_ASSOCIATE(null, FeatureRoleHelper.getFromTree("CommandControlAssociate")),
		COMMAND_CONTROL_USER(null, FeatureRoleHelper.getFromTree("CommandControlUser")),
		COMMAND_CONTROL(Arrays.asList(COMMAND_CONTROL_ASSOCIATE, COMMAND_CONTROL_USER, COMMANDS_LIST_MANAGE)),
		SELF_SERVICE_PRIVILEGE_ELEVATION_LINUX(null,
				FeatureRoleHelper.getFromTree("SelfServicePrivilegeElevationForLinux")),
		SELF_SERVICE_PRIVILEGE_ELEVATION(Arrays.asList(SELF_SERVICE_PRIVILEGE_ELEVATION_LINUX),
				FeatureRoleHelper.getFromTree("SelfServicePrivilegeElevation")),
		/**
		 * Three levels deep: SELF_SERVICE_PRIVILEGE_ELEVATION_LINUX sits under
		 * SELF_SERVICE_PRIVILEGE_ELEVATION, which sits here, and this node is a direct child of
		 * ROOT. A default role listing the Linux leaf therefore gains all three ancestors.
		 */
		PRIVILEGE_ELEVATION(Arrays.asList(COMMAND_CONTROL, SELF_SERVICE_PRIVILEGE_ELEVATION),
				FeatureRoleHelper.getFromTree("PrivilegeElevation")),
		SHOW_AUTOLOGON_TAB(null, FeatureRoleHelper.getFromTree("AutoLogon_Tab")),
		ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE(null,
				FeatureRoleHelper.getFromTree("AutoLogon", "AutoLogon_Windows", "AutoLogon_SQL")),
		ALLOW_USER_TO_MANAGE_AUTOLOGON_HELPER(null, FeatureRoleHelper.getFromTree("AutoLogonHelper", "Admin_Title_Tab")),
		ALLOW_USER_TO_VIEW_RECORDED_SESSION(null,
				FeatureRoleHelper.getFromTree("RemoteSessionRecording", "RemoteSessionRecording_Windows")),
		ALLOW_USER_TO_JOIN_AN_ACTIVE_SESSION(null,
				FeatureRoleHelper.getFromTree("RemoteSessionActive", "RemoteSessionJoin", "WebNotification",
						"RemoteSessionRecording_Delete")),
		ALLOW_USER_TO_TERMINATE_AN_ACTIVE_SESSION(null,
				FeatureRoleHelper.getFromTree("RemoteSessionActive", "RemoteSessionTermination", "WebNotification")),
		CONFIGURE_SESSION_RECORDING(null,
				FeatureRoleHelper.getFromTree("RemoteSessionRecording_Bulk", "RemoteSessionRecording_Configure_Global")),
		CONFIGURE_SESSION_RECORDING_OWNMANGED(null,
				FeatureRoleHelper.getFromTree("RemoteSessionRecording_Bulk",
						"RemoteSessionRecording_Configure_OwnManaged")),
		ACCESS_HTTPS_PROXY_CONNECTION(null, FeatureRoleHelper.getFromTree("HttpsProxyConnection")),
		REMOTE_SESSION_MANAGEMENT(Arrays.asList(CONFIGURE_SESSION_RECORDING_OWNMANGED, CONFIGURE_SESSION_RECORDING,
				ALLOW_USER_TO_JOIN_AN_ACTIVE_SESSION, ALLOW_USER_TO_VIEW_RECORDED_SESSION,
				ALLOW_USER_TO_TERMINATE_AN_ACTIVE_SESSION)),
		SSH_REPORTS(null,
				FeatureRoleHelper.getFromTree("ServerAccess_Report", "AllKeys_Report", "Key_Report",
						"SSHResource_Report")),
		SSL_REPORTS(null, FeatureRoleHelper.getFromTree("AllKeys_Report", "SSL_Report", "ServerAccess_Report")),
		OTHER_REPORTS(Arrays.asList(SSL_REPORTS, SSH_REPORTS)),
		QUERY_REPORTS(null, FeatureRoleHelper.getFromTree("QueryReport")),
		CUSTOM_REPORTS(null, FeatureRoleHelper.getFromTree("CustomReport")),
		ACCESSCONTROLREPORT(null, FeatureRoleHelper.getFromTree("Report_AccessControlReport")),
		EXECUTIVEREPORT(null, FeatureRoleHelper.getFromTree("Report_ExecutiveReport")),
		GDPRREPORT(null, FeatureRoleHelper.getFromTree("Report_GDPRReport")),
		ISO27001REPORT(null, FeatureRoleHelper.getFromTree("Report_ISO27001Report")),
		NERCREPORT(null, FeatureRoleHelper.getFromTree("Report_NERCReport")),
		PASSWORDACTIVITYREPORT(null, FeatureRoleHelper.getFromTree("Report_PasswordActivityReport")),
		PASSWORDCOMPLIANCEREPORT(null,
				FeatureRoleHelper.getFromTree("Report_PasswordComplianceReport",
						"Report_PasswordComplianceReport_Basic")),
		PASSWORDEXPIRYREPORT(null,
				FeatureRoleHelper.getFromTree("Report_PasswordExpiryReport", "Report_PasswordExpiryReport_Basic")),
		PASSWORDINTEGRITYREPORT(null,
				FeatureRoleHelper.getFromTree("Report_PasswordIntegrityReport", "Report_PasswordIntegrityReport_Basic")),
		PASSWORDINVENTORYREPORT(null, FeatureRoleHelper.getFromTree("Report_PasswordInventoryReport")),
		PCIREPORT(null, FeatureRoleHelper.getFromTree("Report_PciReport")),
		UNGROUPEDPASSWORDSREPORT(null, FeatureRoleHelper.getFromTree("Report_UngroupedPasswordsReport")),
		UNGROUPEDUSERSREPORT(null, FeatureRoleHelper.getFromTree("Report_UngroupedUsersReport")),
		USERACCESSREPORT(null, FeatureRoleHelper.getFromTree("Report_UserAccessReport")),
		USERACTIVITYREPORT(null, FeatureRoleHelper.getFromTree("Report_UserActivityReport")),
		PASSWORD_REPORTS(Arrays.asList(PASSWORDACTIVITYREPORT, ACCESSCONTROLREPORT, PASSWORDCOMPLIANCEREPORT,
				PASSWORDEXPIRYREPORT, PASSWORDINTEGRITYREPORT, PASSWORDINVENTORYREPORT, UNGROUPEDPASSWORDSREPORT),
				FeatureRoleHelper.getFromTree("Report_PasswordReport")),
		USER_REPORTS(Arrays.asList(UNGROUPEDUSERSREPORT, USERACCESSREPORT, USERACTIVITYREPORT),
				FeatureRoleHelper.getFromTree("Report_UserReport")),
		GENERAL_REPORTS(Arrays.asList(EXECUTIVEREPORT), FeatureRoleHelper.getFromTree("Report_GeneralReport")),
		COMPLIANCE_REPORTS(Arrays.asList(GDPRREPORT, ISO27001REPORT, NERCREPORT, PCIREPORT),
				FeatureRoleHelper.getFromTree("Report_ComplianceReport")),
		/**
		 * Its own roles include the _Basic report roles that PASSWORDCOMPLIANCEREPORT,
		 * PASSWORDEXPIRYREPORT, PASSWORDINTEGRITYREPORT and RESOURCE_GROUP_REPORT also hold. Both
		 * sides are combined with its seven children when it is resolved.
		 */
		REPORT_ACCESS(Arrays.asList(PASSWORD_REPORTS, USER_REPORTS, GENERAL_REPORTS,
				COMPLIANCE_REPORTS, CUSTOM_REPORTS, QUERY_REPORTS, OTHER_REPORTS),
				FeatureRoleHelper.getFromTree("Report_Utils", "Report_PasswordComplianceReport_Basic",
						"Report_PasswordExpiryReport_Basic", "Report_PasswordIntegrityReport_Basic",
						"Report_PasswordInventoryReport_Basic")),
		MANAGE_JDBC_PROPERTIES(null, FeatureRoleHelper.getFromTree("Manage_JDBC_Properties")),
		PMP_SERVER_SETTINGS(null, FeatureRoleHelper.getFromTree("PMPSettings", "MssqlDB")),
		DATABASE_BACK_UP(null, FeatureRoleHelper.getFromTree("DBBackUp")),
		HIGH_AVAILABILITY(null, FeatureRoleHelper.getFromTree("HighAvailability")),
		FAILOVER_SERVICE(null, FeatureRoleHelper.getFromTree("FailoverService")),
		MAIL_SERVER_SETTINGS(null, FeatureRoleHelper.getFromTree("Mail_Server_Settings")),
		PROXY_SETTINGS(null, FeatureRoleHelper.getFromTree("ProxySetting")),
		EVENT_LOGGING_SETTINGS(null, FeatureRoleHelper.getFromTree("EventLogging")),
		SSL_SETTINGS(null, FeatureRoleHelper.getFromTree("ConfigureSSLSetting")),
		PRIVACY_SETTINGS(null, FeatureRoleHelper.getFromTree("PrivacySettings")),
		SECURITY_SETTINGS(null, FeatureRoleHelper.getFromTree("SecuritySettings")),
		SINGLEDBMULTISERVER(null, FeatureRoleHelper.getFromTree("SingleDBMultiServer")),
		MANAGE_APPLICATION_LIST(null, FeatureRoleHelper.getFromTree("ManageApplicationList", "Admin_Title_Tab")),
		SECURITY_ADVISORIES(null, FeatureRoleHelper.getFromTree("SecurityAdvisories")),
		REMOTE_HOST(null, FeatureRoleHelper.getFromTree("Remote_Host")),
		HTTPS_PROXY_SERVER_SETTINGS(null, FeatureRoleHelper.getFromTree("HttpsProxyServerSettings")),
		/**
		 * Its only own role is Admin_Title_Tab, a helper role. The role side therefore counts zero
		 * roles and resolves to NOT_SUPPORTED. With sixteen fully supported children,
		 * getResolvedLicenseSupport sees full on one side and none on the other and gives
		 * PARTIALLY_SUPPORTED.
		 */
		GENERAL_PMP_SERVER_SETTINGS(Arrays.asList(DATABASE_BACK_UP, HIGH_AVAILABILITY,
				FAILOVER_SERVICE, MAIL_SERVER_SETTINGS, PROXY_SETTINGS, EVENT_LOGGING_SETTINGS, SSL_SETTINGS,
				PMP_SERVER_SETTINGS, PRIVACY_SETTINGS, MANAGE_APPLICATION_LIST, SECURITY_SETTINGS, REMOTE_HOST,
				SINGLEDBMULTISERVER, MANAGE_JDBC_PROPERTIES, HTTPS_PROXY_SERVER_SETTINGS, SECURITY_ADVISORIES),
				FeatureRoleHelper.getFromTree("Admin_Title_Tab")),
		ALL_GENERAL_PMP_SERVER_SETTINGS(Arrays.asList(GENERAL_PMP_SERVER_SETTINGS)),
		CREATE_CLIENT_ORGANIZATION(null, FeatureRoleHelper.getFromTree("MSPOrg_Manage", "MSPOrg_ReplicateSettings")),
		APPROVE_ORGANIZATION_MANAGE_REQUESTS(null, FeatureRoleHelper.getFromTree("MSPOrg_Approve", "WebNotification")),
		ADD_USERS_AS_ORGANIZATION_MANAGERS(null, FeatureRoleHelper.getFromTree("MSPOrg_Add_Managers")),
		ORGANIZATION_MANAGEMENT(
				Arrays.asList(CREATE_CLIENT_ORGANIZATION, APPROVE_ORGANIZATION_MANAGE_REQUESTS,
						ADD_USERS_AS_ORGANIZATION_MANAGERS)),
		/**
		 * Listed in CATEGORIES_DISABLED_IN_NON_MSP_BUILD and CATEGORIES_DISABLED_IN_CLIENT_ORG.
		 * The three organization leaves under ORGANIZATION_MANAGEMENT are linked among themselves
		 * by GROUP_11.
		 */
		ORGANIZATION_TOTAL_MANAGEMENT(
				Arrays.asList(ORGANIZATION_MANAGEMENT), FeatureRoleHelper.getFromTree("MSPOrg", "Admin_Title_Tab")),
		USER_GROUP_REPORT(null, FeatureRoleHelper.getFromTree("Report_UserGroup")),
		ADD_USER_GROUP(null, FeatureRoleHelper.getFromTree("UserGroup_Add")),
		DELETE_USER_GROUP(null, FeatureRoleHelper.getFromTree("UserGroup_Delete")),
		ADD_REMOVE_USERS_TO_THE_GROUP(null, FeatureRoleHelper.getFromTree("UserGroup_Edit")),
		MANAGE_USER_GROUP_SETTINGS(null, FeatureRoleHelper.getFromTree("UserGroup_Settings")),
		USER_GROUP_MANAGEMENT(Arrays.asList(ADD_USER_GROUP,
				MANAGE_USER_GROUP_SETTINGS, ADD_REMOVE_USERS_TO_THE_GROUP, USER_GROUP_REPORT,
				DELETE_USER_GROUP), FeatureRoleHelper.getFromTree("User_Title_Tab", "UserGroup", "UserGroup_ListUsers")),
		MANAGE_ACCESS_THROUGH_USER_AGENT(null, FeatureRoleHelper.getFromTree("BrowserAddon", "MobileAccess")),
		MANAGE_ACTIVE_DIRECTORY(null,
				FeatureRoleHelper.getFromTree("ActiveDirectory", "ActiveDirectory_Sync", "ActiveDirectory_Resource_Sync",
						"User_Import_AD", "Resource_Import_ActiveDirectory", "ActiveDirectory_Import")),
		MANAGE_LDAP(null, FeatureRoleHelper.getFromTree("LDAPServer", "LDAPServer_Sync", "User_Import_LDAP")),
		MANAGE_AZURE_ACTIVE_DIRECTORY(null, FeatureRoleHelper.getFromTree("AzureAD", "User_Import_AzureAD")),
		MANAGE_SAML_SINGLE_SIGN_ON(null, FeatureRoleHelper.getFromTree("SAMLSingleSignOn")),
		MANAGE_RADIUS_AUTHENTICATION(null, FeatureRoleHelper.getFromTree("RadiusServer")),
		MANAGE_SMART_CARD_AUTHENTICATION(null, FeatureRoleHelper.getFromTree("SmartCard")),
		RESET_MULTI_FACTOR_AUTHENTICATION(null, FeatureRoleHelper.getFromTree("MFA", "Reset_MFA")),
		MANAGE_TWO_FACTOR_AUTHENTICATION(null,
				FeatureRoleHelper.getFromTree("TwoFactor", "TwoFactor_Email", "TwoFactor_RSA", "TwoFactor_GoogleAuth",
						"TwoFactor_PhoneFactor", "TwoFactor_Radius", "TwoFactor_DUO", "TwoFactor_YUBIKEY",
						"TwoFactor_MSAuthenticator", "TwoFactor_OneAuthenticator", "TwoFactor_OracleAuthenticator",
						"TwoFactor_OKTAVerify", "MFA", "Reset_MFA")),
		MANAGE_REMOTE_CONNECT_ACCESS(null, FeatureRoleHelper.getFromTree("ManageRemoteConnect")),
		/**
		 * Like GENERAL_PMP_SERVER_SETTINGS, its own role side is only Admin_Title_Tab. It
		 * therefore resolves to PARTIALLY_SUPPORTED rather than FULLY_SUPPORTED even when all ten
		 * children are fully supported.
		 */
		USER_AUTHENTICATION_PROTOCOL_MANAGEMENT(Arrays.asList(MANAGE_ACTIVE_DIRECTORY,
				MANAGE_LDAP, MANAGE_AZURE_ACTIVE_DIRECTORY, MANAGE_SAML_SINGLE_SIGN_ON, MANAGE_RADIUS_AUTHENTICATION,
				MANAGE_SMART_CARD_AUTHENTICATION, MANAGE_TWO_FACTOR_AUTHENTICATION, RESET_MULTI_FACTOR_AUTHENTICATION,
				MANAGE_ACCESS_THROUGH_USER_AGENT, MANAGE_REMOTE_CONNECT_ACCESS),
				FeatureRoleHelper.getFromTree("Admin_Title_Tab")),
		USER_REPORT(null, FeatureRoleHelper.getFromTree("Report_User")),
		MANAGE_API_USERS(null,
				FeatureRoleHelper.getFromTree("User_APIUser_Add", "User_APIUser_Edit", "API_REST_API")),
		ALTER_USER_ROLES(null, FeatureRoleHelper.getFromTree("ChangeUserRoles")),
		TRANSFER_ACCESS_CONTROL_PRIVILEGES(null, FeatureRoleHelper.getFromTree("AccessControl_Transfer")),
		TRANSFER_RESOURCES_OWNED_BY_A_USER(null, FeatureRoleHelper.getFromTree("User_Resource_TransferOwnership")),
		ADD_USERS_MANUALLY(null, FeatureRoleHelper.getFromTree("User_Add")),
		IMPORT_USERS_FROM_AD(null,
				FeatureRoleHelper.getFromTree("User_Import", "User_Import_AD", "ActiveDirectory_Import")),
		IMPORT_USERS_FROM_LDAP(null, FeatureRoleHelper.getFromTree("User_Import", "User_Import_LDAP")),
		IMPORT_USERS_FROM_AZUREAD(null, FeatureRoleHelper.getFromTree("User_Import", "User_Import_AzureAD")),
		IMPORT_USERS_FROM_FILE(null, FeatureRoleHelper.getFromTree("User_Import", "User_Import_File")),
		LOCK_USER(null, FeatureRoleHelper.getFromTree("User_Lock_UnLock")),
		MODIFY(null, FeatureRoleHelper.getFromTree("User_Edit")),
		DELETE(null, FeatureRoleHelper.getFromTree("User_Delete", "UserTrash")),
		/**
		 * A pure grouping node over eight user-handling leaves. Its privilege is the NORMAL_USER
		 * value until a recomputation ORs its children together.
		 */
		MANAGE_WEB_USERS(Arrays.asList(ADD_USERS_MANUALLY, IMPORT_USERS_FROM_AD, IMPORT_USERS_FROM_LDAP,
				IMPORT_USERS_FROM_AZUREAD, IMPORT_USERS_FROM_FILE, MODIFY, LOCK_USER, DELETE)),
		USER_MANAGEMENT(Arrays.asList(MANAGE_WEB_USERS, MANAGE_API_USERS, ALTER_USER_ROLES,
				TRANSFER_RESOURCES_OWNED_BY_A_USER, TRANSFER_ACCESS_CONTROL_PRIVILEGES, USER_REPORT),
				FeatureRoleHelper.getFromTree("Report_Utils_Connection_Dashboard", "User_Title_Tab", "User",
						"MessageBoard", "WebNotification")),
		USER_TOTAL_MANAGEMENT(Arrays.asList(USER_MANAGEMENT, USER_AUTHENTICATION_PROTOCOL_MANAGEMENT,
				USER_GROUP_MANAGEMENT)),
		/**
		 * The prerequisite in GROUP_14 for the nine SSH key leaves, even though it sits in the
		 * PASSWORD_MANAGEMENT branch while they sit under SSH_KEY_MANAGEMENT.
		 */
		KEY_MANAGEMENT(null, FeatureRoleHelper.getFromTree("SSHKey_Manage", "Resource", "View_Keys", "View_Resources")),
		RESOURCE_GROUP_SHARE_WITH_USERS(null,
				FeatureRoleHelper.getFromTree("ResourceGroup_Share_WithUser", "Share_WithUser")),
		RESOURCE_GROUP_SHARE_WITH_USER_GROUPS(null,
				FeatureRoleHelper.getFromTree("ResourceGroup_Share_WithUserGroup", "Share_WithUserGroup")),
		ACCOUNT_SHARE_WITH_USERS(null, FeatureRoleHelper.getFromTree("UserAccount_Share_WithUser", "Share_WithUser")),
		ACCOUNT_SHARE_WITH_USER_GROUPS(null,
				FeatureRoleHelper.getFromTree("UserAccount_Share_WithUserGroup", "Share_WithUserGroup")),
		RESOURCE_SHARE_WITH_USERS(null, FeatureRoleHelper.getFromTree("Resource_Share_WithUser", "Share_WithUser")),
		RESOURCE_SHARE_WITH_USER_GROUPS(null,
				FeatureRoleHelper.getFromTree("Resource_Share_WithUserGroup", "Share_WithUserGroup")),
		SHARE_RESOURCES(Arrays.asList(RESOURCE_SHARE_WITH_USERS, RESOURCE_SHARE_WITH_USER_GROUPS)),
		SHARE_ACCOUNTS(Arrays.asList(ACCOUNT_SHARE_WITH_USERS, ACCOUNT_SHARE_WITH_USER_GROUPS)),
		SHARE_RESOURCEGROUPS(Arrays.asList(RESOURCE_GROUP_SHARE_WITH_USERS, RESOURCE_GROUP_SHARE_WITH_USER_GROUPS),
				FeatureRoleHelper.getFromTree("ResourceGroup")),
		SHARE(Arrays.asList(SHARE_ACCOUNTS, SHARE_RESOURCEGROUPS, SHARE_RESOURCES),
				FeatureRoleHelper.getFromTree("Share")),
		CONFIGURE_ZERO_TRUST(null,
				FeatureRoleHelper.getFromTree("Zero_Trust", "Admin_Title_Tab", "WebNotification")),
		CONFIGURE_ACCESS_POLICY(null,
				FeatureRoleHelper.getFromTree("AccessPolicy", "Admin_Title_Tab", "WebNotification")),
		/**
		 * categoryName is this constant's name exactly, double underscore included, and GROUP_21
		 * refers to it by that name.
		 */
		AUTHORIZE__ACCESS_POLICY(null,
				FeatureRoleHelper.getFromTree("AccessPolicy_Authorize", "Admin_Title_Tab", "WebNotification")),
		ZERO_TRUST_MANAGEMENT(Arrays.asList(CONFIGURE_ZERO_TRUST, CONFIGURE_ACCESS_POLICY, AUTHORIZE__ACCESS_POLICY)),
		ZERO_TRUST_TOTAL_MANAGEMENT(Arrays.asList(ZERO_TRUST_MANAGEMENT)),
		CONFIGURE_ACCESS_CONTROL(null,
				FeatureRoleHelper.getFromTree("AccessControl", "AccessControl_Bulk", "AccessControl_LSP")),
		AUTHORIZE_PASSWORD_REQUESTS(null,
				FeatureRoleHelper.getFromTree("AccessControl_Authorize", "Admin_Title_Tab", "WebNotification")),
		ACCESS_CONTROL_MANAGEMENT(Arrays.asList(CONFIGURE_ACCESS_CONTROL, AUTHORIZE_PASSWORD_REQUESTS),
				FeatureRoleHelper.getFromTree("Resource_Title_Tab", "Resource")),
		RESOURCE_GROUP_REPORT(null,
				FeatureRoleHelper.getFromTree("Report_Basic_Utils_ResourceGroup", "PasswordNotification",
						"Report_PasswordInventoryReport_Basic", "Report_PasswordIntegrityReport_Basic",
						"Report_PasswordComplianceReport_Basic", "Report_PasswordExpiryReport_Basic")),
		RESOURCE_GROUP_ADDITION(null, FeatureRoleHelper.getFromTree("ResourceGroup_Add")),
		RESOURCE_GROUP_MODIFICATION(null,
				FeatureRoleHelper.getFromTree("ResourceGroup_Edit", "AutoLogon_Bulk",
						"AutoLogon_ResourceGroup_OwnManaged", "ExportPassword_EncrytedHTML_Schedule")),
		RESOURCE_GROUP_DELETION(null, FeatureRoleHelper.getFromTree("ResourceGroup_Delete")),
		RESOURCE_GROUP_TRANSFER(null, FeatureRoleHelper.getFromTree("ResourceGroup_TransferOwnership")),
		RESOURCE_GROUP_MANAGEMENT(Arrays.asList(RESOURCE_GROUP_ADDITION, RESOURCE_GROUP_MODIFICATION,
				RESOURCE_GROUP_DELETION, RESOURCE_GROUP_REPORT, RESOURCE_GROUP_TRANSFER),
				FeatureRoleHelper.getFromTree("Resource_Title_Tab", "ResourceGroup")),
		MANAGE_COMMAND(null, FeatureRoleHelper.getFromTree("ManageCommand", "Admin_Title_Tab")),
		VIEW_COMMAND(null, FeatureRoleHelper.getFromTree("ViewCommand", "Admin_Title_Tab")),
		/**
		 * Its own role ViewCommand is also the role of its child VIEW_COMMAND. The role side and
		 * the child side therefore both depend on that role.
		 */
		COMMANDS(Arrays.asList(VIEW_COMMAND, MANAGE_COMMAND), FeatureRoleHelper.getFromTree("ViewCommand")),
		PASSWORD_VERIFICATION_IN_BULK(null,
				FeatureRoleHelper.getFromTree("PasswordVerification", "PasswordVerification_Report")),
		PASSWORD_VERIFICATION_SINGLE(null, FeatureRoleHelper.getFromTree("PasswordVerification_Basic")),
		PASSWORD_VERIFICATION(Arrays.asList(PASSWORD_VERIFICATION_SINGLE, PASSWORD_VERIFICATION_IN_BULK),
				FeatureRoleHelper.getFromTree("PasswordVerification_Basic")),
		PASSWORD_RESET_IN_BULK(null,
				FeatureRoleHelper.getFromTree("PasswordReset_Bulk", "PrivateKey_Bulk", "PasswordReset_Schedule",
						"WebNotification")),
		PASSWORD_RESET_REMOTE(null, FeatureRoleHelper.getFromTree("PasswordReset_Remote")),
		PASSWORD_RESET_LOCAL(null,
				FeatureRoleHelper.getFromTree("PasswordReset_Basic", "PasswordReset_Basic_LITECertificateType")),
		/**
		 * Holds the same two roles as its child PASSWORD_RESET_LOCAL, so selecting only the child
		 * already covers the parent's own role side.
		 */
		PASSWORD_RESET(Arrays.asList(PASSWORD_RESET_LOCAL, PASSWORD_RESET_REMOTE, PASSWORD_RESET_IN_BULK),
				FeatureRoleHelper.getFromTree("PasswordReset_Basic", "PasswordReset_Basic_LITECertificateType")),
		PASSWORD_RESET_MANAGEMENT(Arrays.asList(PASSWORD_VERIFICATION, PASSWORD_RESET, COMMANDS)),
		CONNECTION_ADD_MANUALLY(null, FeatureRoleHelper.getFromTree("AddConnection")),
		CONNECTION_ADD_THRU_DISCOVERY(null, FeatureRoleHelper.getFromTree("DiscoverConnection")),
		IMPORT_CONNECTION(null, FeatureRoleHelper.getFromTree("ImportConnection")),
		CONNECTION_ADDITION(
				Arrays.asList(CONNECTION_ADD_MANUALLY, CONNECTION_ADD_THRU_DISCOVERY, IMPORT_CONNECTION)),
		CONNECTION_DELETION(null, FeatureRoleHelper.getFromTree("DeleteConnection")),
		CONNECTION_MODIFICATION(null, FeatureRoleHelper.getFromTree("EditConnection")),
		/**
		 * Listed as a child by both CONNECTION_MANAGEMENT and REMOTE_ACCESS_MANAGEMENT. The later
		 * of the two overwrites its parent field, so getParentName reports
		 * REMOTE_ACCESS_MANAGEMENT.
		 */
		CONNECTION_SETTINGS(null, FeatureRoleHelper.getFromTree("ConnectionSetting")),
		CONNECTION_PASSWORD_CHANGE(null, FeatureRoleHelper.getFromTree("ConnectionPasswordChange")),
		/**
		 * setParent points CONNECTION_SETTINGS here first. That link is replaced when
		 * REMOTE_ACCESS_MANAGEMENT is constructed a few constants later.
		 */
		CONNECTION_MANAGEMENT(
				Arrays.asList(CONNECTION_ADDITION, CONNECTION_DELETION, CONNECTION_MODIFICATION,
						CONNECTION_SETTINGS, CONNECTION_PASSWORD_CHANGE),
				FeatureRoleHelper.getFromTree("ManageConnection", "WebNotification", "Resource")),
		CONNECTION_GROUP_ADD(null, FeatureRoleHelper.getFromTree("AddConnectionGroup")),
		CONNECTION_GROUP_DELETE(null, FeatureRoleHelper.getFromTree("DeleteConnectionGroup")),
		CONNECTION_GROUP_EDIT(null, FeatureRoleHelper.getFromTree("EditConnectionGroup")),
		CONNECTION_GROUP_MANAGEMENT(Arrays.asList(CONNECTION_GROUP_ADD, CONNECTION_GROUP_DELETE, CONNECTION_GROUP_EDIT),
				FeatureRoleHelper.getFromTree("ManageConnection", "WebNotification")),
		/**
		 * Constructing this node rewrites CONNECTION_SETTINGS.parent to itself. DefaultRoles
		 * ancestor walks from CONNECTION_SETTINGS therefore climb through this branch.
		 */
		REMOTE_ACCESS_MANAGEMENT(Arrays.asList(SHOW_AUTOLOGON_TAB, ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE,
				ALLOW_USER_TO_MANAGE_AUTOLOGON_HELPER, REMOTE_FILE_TRANSFER, REMOTE_APP, CONNECTION_SETTINGS,
				ACCESS_HTTPS_PROXY_CONNECTION)),
		REMOTE_ACCESS_TOTAL_MANAGEMENT(
				Arrays.asList(REMOTE_ACCESS_MANAGEMENT, REMOTE_SESSION_MANAGEMENT)),
		ADD_ACCOUNT_MANUALLY(null, FeatureRoleHelper.getFromTree("UserAccount_Add")),
		ADD_ACCOUNT_THROUGH_DISCOVERY(null, FeatureRoleHelper.getFromTree("UserAccount_Discover", "Discovery")),
		ACCOUNT_ADDITION(Arrays.asList(ADD_ACCOUNT_MANUALLY, ADD_ACCOUNT_THROUGH_DISCOVERY)),
		ACCOUNT_MODIFICATION(null, FeatureRoleHelper.getFromTree("UserAccount_Edit", "Account_Edit_Bulk")),
		ACCOUNT_DELETION(null, FeatureRoleHelper.getFromTree("UserAccount_Delete")),
		DUPLICATE_ACCOUNT(null, FeatureRoleHelper.getFromTree("UserAccount_Copy")),
		MOVE_ACCOUNT(null, FeatureRoleHelper.getFromTree("UserAccount_Move")),
		CUSTOMIZE_ACCOUNTS(null, FeatureRoleHelper.getFromTree("UserAccount_Customize")),
		ACCOUNT_MANAGEMENT(
				Arrays.asList(ACCOUNT_ADDITION, ACCOUNT_MODIFICATION, ACCOUNT_DELETION, DUPLICATE_ACCOUNT, MOVE_ACCOUNT,
						CUSTOMIZE_ACCOUNTS),
				FeatureRoleHelper.getFromTree("UserAccount", "Resource", "WebNotification")),
		RESOURCE_REPORT(null, FeatureRoleHelper.getFromTree("Report_Basic_Utils_Resource")),
		RESOURCE_MODIFICATION(null,
				FeatureRoleHelper.getFromTree("Resource_Edit", "Resource_Edit_Bulk", "AutoLogon_Bulk",
						"AutoLogon_Resource_OwnManaged")),
		RESOURCE_DELETION(null, FeatureRoleHelper.getFromTree("Resource_Delete", "ResourceTrash")),
		RESOURCE_TRANSFER(null, FeatureRoleHelper.getFromTree("Resource_TransferOwnership")),
		DUPLICATE_RESOURCE(null, FeatureRoleHelper.getFromTree("Resource_Copy")),
		CUSTOMIZE_RESOURCE(null, FeatureRoleHelper.getFromTree("Resource_Customize")),
		MANAGE_SERVICE_ACCOUNTS_SCHEDULED_TASKS(null, FeatureRoleHelper.getFromTree("ServiceAccounts", "ScheduledTasks")),
		RESOURCE_ADD_MANUALLY(null, FeatureRoleHelper.getFromTree("Resource_Add")),
		IMPORT_RESOURCES_FROM_FILE(null,
				FeatureRoleHelper.getFromTree("Resource_Import", "Resource_Import_ActiveDirectory",
						"ActiveDirectory_Import", "ActiveDirectory_Resource_Sync")),
		RESOURCE_ADD_THROUGH_DISCOVERY(null,
				FeatureRoleHelper.getFromTree("Resource_Discover", "Discovery", "Resource_Import_ActiveDirectory",
						"ActiveDirectory_Import")),
		RESOURCE_ADDITION(Arrays.asList(RESOURCE_ADD_MANUALLY, IMPORT_RESOURCES_FROM_FILE,
				RESOURCE_ADD_THROUGH_DISCOVERY)),
		RESOURCE_MANAGEMENT(Arrays.asList(RESOURCE_ADDITION, RESOURCE_MODIFICATION, RESOURCE_DELETION,
				RESOURCE_TRANSFER, DUPLICATE_RESOURCE, CUSTOMIZE_RESOURCE, MANAGE_SERVICE_ACCOUNTS_SCHEDULED_TASKS,
				RESOURCE_REPORT), FeatureRoleHelper.getFromTree("Resource_Title_Tab", "Resource")),
		ME_ANALYTICS(null, FeatureRoleHelper.getFromTree("ME_Analytics", "Analytics")),
		ME_UEBA(null, FeatureRoleHelper.getFromTree("ME_Log360UEBA", "Analytics")),
		ANALYTICS(Arrays.asList(ME_ANALYTICS, ME_UEBA)),
		KUBERNETES_SECRET_ASSOCIATION(null, FeatureRoleHelper.getFromTree("Secret_Association")),
		KUBERNETES_MANAGE_CLUSTERS(null, FeatureRoleHelper.getFromTree("Manage_Clusters")),
		MANAGE_KUBERNETES_PLATFORMS(Arrays.asList(KUBERNETES_MANAGE_CLUSTERS, KUBERNETES_SECRET_ASSOCIATION),
				FeatureRoleHelper.getFromTree("Kubernetes")),
		CONTAINER_PLATFORMS(Arrays.asList(MANAGE_KUBERNETES_PLATFORMS),
				FeatureRoleHelper.getFromTree("Container_Platforms", "Admin_Title_Tab")),
		ALL_ANALYTICS(Arrays.asList(ANALYTICS, CONTAINER_PLATFORMS)),
		CONFIGURE_DB_ATTRIBUTES_RESOURCETYPE(null,
				FeatureRoleHelper.getFromTree("Configure_DBAttributes_ResourceType")),
		APPROVE_CONFIGURE_DB_ATTRIBUTES_RESOURCETYPE(null,
				FeatureRoleHelper.getFromTree("Approve_Edit_DBAttributes_ResourceType", "Admin_Title_Tab",
						"WebNotification")),
		RESOURCETYPE_MANAGEMENT(Arrays.asList(CONFIGURE_DB_ATTRIBUTES_RESOURCETYPE,
				APPROVE_CONFIGURE_DB_ATTRIBUTES_RESOURCETYPE)),
		/**
		 * Eight branches covering resources, accounts, resets, groups, access control, sharing,
		 * keys and resource types. It is a grouping node with no own roles, placed directly under
		 * ROOT.
		 */
		PASSWORD_MANAGEMENT(
				Arrays.asList(RESOURCE_MANAGEMENT, ACCOUNT_MANAGEMENT, PASSWORD_RESET_MANAGEMENT,
						RESOURCE_GROUP_MANAGEMENT, ACCESS_CONTROL_MANAGEMENT, SHARE, KEY_MANAGEMENT,
						RESOURCETYPE_MANAGEMENT)),
		/**
		 * The last constant: fourteen top-level branches plus nineteen baseline roles.
		 * Constructing it is the one point where flushFeatureRoles calls into FeatureRoleHelper,
		 * and every recursive recomputation starts here.
		 */
		ROOT(Arrays.asList(PASSWORD_MANAGEMENT, USER_TOTAL_MANAGEMENT, ORGANIZATION_TOTAL_MANAGEMENT,
				CONNECTION_MANAGEMENT, CONNECTION_GROUP_MANAGEMENT, REMOTE_ACCESS_TOTAL_MANAGEMENT,
				AUDIT_TOTAL_MANAGEMENT, REPORT_ACCESS, ALL_GENERAL_PMP_SERVER_SETTINGS, MISCELLANEOUS, SSL_AND_SSH,
				ALL_ANALYTICS, PRIVILEGE_ELEVATION, ZERO_TRUST_TOTAL_MANAGEMENT),
				FeatureRoleHelper.getFromTree("AccessControl_Basic", "Report_Basic_Utils", "AllUsers",
						"Search", "TwoFactor_GoogleAuth_Basic", "TwoFactor_RSA_Basic", "TwoFactor_DUO_Basic",
						"TwoFactor_YUBIKEY_Basic", "TwoFactor_MSAuthenticator_Basic",
						"TwoFactor_OneAuthenticator_Basic", "TwoFactor_OracleAuthenticator_Basic",
						"TwoFactor_OKTAVerify_Basic", "MFA_Basic", "CustomEncryptionDecryption", "UserGroup_ListUsers",
						"SSHKey", "AMPSpecificTabs_Basic", "Report_Utils_AMP", "Zero_Trust_Basic"));

		/**
		 * Always equal to name(). get() searches on it, and the dependency groups and the
		 * disabled-category lists store this string rather than the enum value.
		 */
		public final String categoryName;
		/**
		 * Unmodifiable, and null only for categories built from children alone. The resolvers use
		 * that null to tell a pure grouping node apart from one with roles.
		 */
		public final List<FeatureRoleDefinition> roleConstituents;
		/**
		 * Unmodifiable and null for leaves; childCategories() hides the null behind an empty
		 * iterator.
		 */
		public final List<RoleCategory> childCategories;
		/**
		 * Both bytes are mutable because the static resolvers overwrite them after construction.
		 * They are read through getPrivilege and getLicenseSupport.
		 */
		private byte privilege;
		private byte licenseSupport;

		void flushFeatureRoles() {
			// Runs at the end of every constructor, but only ROOT, constructed last, passes the
			// check. FeatureRoleHelper.flushFeatureRoleConstantsForTree therefore runs once, after
			// every category has fetched its roles through getFromTree.
			if (this.categoryName == "ROOT") {
				/* ROOT is built last, once the whole tree has been constructed */
				FeatureRoleHelper.flushFeatureRoleConstantsForTree();
			}
		}

		/**
		 * Constructor for pure grouping nodes. With roleConstituents null, privilege becomes the
		 * NORMAL_USER value regardless of the children, while license support is taken from the
		 * children at once. Collections.unmodifiableList rejects null, so this form needs a real
		 * list.
		 */
		RoleCategory(List<RoleCategory> childCategories) {
			this.categoryName = this.name();
			this.childCategories = Collections.unmodifiableList(childCategories);
			this.roleConstituents = null;
			this.privilege = getPrivilegeFromRoles(this.roleConstituents);
			this.licenseSupport = getLicenseSupportFromChildren(this.childCategories);
			// Children were constructed earlier in declaration order, so their parent field can be
			// filled only here, from the parent's side.
			setParent(childCategories, this);
			flushFeatureRoles();
		}

		/**
		 * For categories naming one feature role. License support is resolved through
		 * getResolvedLicenseSupport(this), which reads this instance's children and roles, so it
		 * must run after both fields are assigned.
		 */
		RoleCategory(List<RoleCategory> childCategories, FeatureRoleDefinition inputRole) {
			this.categoryName = this.name();
			this.childCategories = childCategories == null ? null : Collections.unmodifiableList(childCategories);
			this.roleConstituents = Collections.unmodifiableList(Arrays.asList(inputRole));
			this.privilege = getPrivilegeFromRoles(this.roleConstituents);
			// A non-recursive call that trusts each child's stored value. This holds because every
			// child was constructed, and resolved, before its parent.
			getResolvedLicenseSupport(this);
			setParent(childCategories, this);
			flushFeatureRoles();
		}
		
		/**
		 * Same steps as the single-role form, for getFromTree calls naming several roles.
		 * Privilege here covers only the own roles; children join in at reComputePrivilege.
		 */
		RoleCategory(List<RoleCategory> childCategories, List<FeatureRoleDefinition> inputRoles) {
			this.categoryName = this.name();
			this.childCategories = childCategories == null ? null : Collections.unmodifiableList(childCategories);
			this.roleConstituents = Collections.unmodifiableList(inputRoles);
			this.privilege = getPrivilegeFromRoles(this.roleConstituents);
			getResolvedLicenseSupport(this);
			setParent(childCategories, this);
			flushFeatureRoles();
		}
		/**
		 * Tolerates null so that leaves can pass their null child list. A category listed under
		 * two parents keeps whichever parent is constructed last.
		 */
		private static void setParent(List<RoleCategory> childCategories, RoleCategory parent) {
			if (childCategories == null || parent == null) {
				return;
			}
			for (RoleCategory childCategory : childCategories) {
				childCategory.parent = parent;
			}
		}

		/** Public Methods **/
		public byte getLicenseSupport() {
			// Returns one of the RoleCategoryLicenseSupport bytes 0, 1 or 2, as of the last
			// resolution of this category.
			return this.licenseSupport;
		}

		public byte getPrivilege() {
			// Value as of the last resolution. For grouping nodes this is the NORMAL_USER value
			// until reComputePrivilege or reCompute has run.
			return this.privilege;
		}

		public final Iterator<RoleCategory> childCategories() {
			// DefaultRoles.getAllChildCategories walks the tree through this method, relying on
			// the empty iterator at leaves to stop.
			return childCategories == null ? Collections.emptyIterator() : childCategories.iterator();
		}

		/**
		 * Linear scan over values(). Unlike valueOf, it returns null for an unknown name instead
		 * of throwing.
		 */
		public static RoleCategory get(String categoryName) {
			for (RoleCategory roleCategory : RoleCategory.values()) {
				if (roleCategory.categoryName.equals(categoryName)) {
					return roleCategory;
				}
			}
			return null;
		}
		
		public static void reCompute() {
			// Walks the tree twice from ROOT, license support first and privilege second. Each
			// pass is post-order, so every parent reads freshly computed children. A category
			// listed under two parents is recomputed once per listing, with the same result each
			// time.
			getResolvedLicenseSupport(RoleCategory.ROOT, true);
			getResolvedPrivilege(RoleCategory.ROOT, true);
		}

		public static void reComputeLicenseSupport() {
			// Runs only the license pass of reCompute; stored privileges are left as they are.
			getResolvedLicenseSupport(RoleCategory.ROOT, true);
		}

		public static void reComputePrivilege() {
			// Runs only the privilege pass of reCompute; stored license values are left as they
			// are.
			getResolvedPrivilege(RoleCategory.ROOT, true);
		}

		public static byte getPrivilegeFromChildren(List<RoleCategory> childCategories) {
			// Bitwise OR of the children's stored privileges, seeded with the TECHNICIAN value. A
			// bit set in the seed or in any child is set in the result. Children are read as
			// stored, so callers wanting fresh values recompute them first, as
			// getResolvedPrivilege does when recursive. An empty list yields just the seed.
			byte tempPrivilege = Privilege.TECHNICIAN.privilegeValue;
			for (RoleCategory childCategory : childCategories) {
				tempPrivilege |= childCategory.privilege;
			}
			return tempPrivilege;
		}

		public static byte getLicenseSupportFromChildren(List<RoleCategory> inputRoles) {
			
			// Sums and multiplies the children's states. Example: children at 1, 1, 1 give sum 3
			// and product 1, hence FULLY_SUPPORTED. Children at 1, 0, 1 give sum 2 and product 0,
			// hence PARTIALLY_SUPPORTED. Children at 0, 0 give sum 0, hence NOT_SUPPORTED. An
			// empty list also sums to 0 and is NOT_SUPPORTED.
			byte additive = RoleCategoryLicenseSupport.NOT_SUPPORTED.licenseSupportState;
			byte multiplicative = RoleCategoryLicenseSupport.FULLY_SUPPORTED.licenseSupportState;
			for (RoleCategory role : inputRoles) {
				additive += role.licenseSupport;
				// The byte product wraps past 127, but with factors of 0, 1 or 2 it is zero or a
				// power of two, which equals 1 only when every factor is 1. Eight children at 2
				// wrap to 0 and still land on PARTIALLY_SUPPORTED. The sum stays in range here,
				// since at most 21 children times 2 is 42.
				multiplicative *= role.licenseSupport;
			}
			if (additive == RoleCategoryLicenseSupport.NOT_SUPPORTED.licenseSupportState) {
				return RoleCategoryLicenseSupport.NOT_SUPPORTED.licenseSupportState;
			} else if (multiplicative == RoleCategoryLicenseSupport.FULLY_SUPPORTED.licenseSupportState) {
				return RoleCategoryLicenseSupport.FULLY_SUPPORTED.licenseSupportState;
			} else {
				return RoleCategoryLicenseSupport.PARTIALLY_SUPPORTED.licenseSupportState;
			}
		}

		public static byte getPrivilegeFromRoles(List<FeatureRoleDefinition> inputRoles) {
			// Bitwise AND over the own roles, seeded with NORMAL_USER, so a bit survives only if
			// the seed and every counted role have it. Helper roles and roles whose edition is not
			// supported are skipped. A category whose roles are all skipped keeps the seed, the
			// same as the null case.
			byte tempPrivilege = Privilege.NORMAL_USER.privilegeValue;
			if (inputRoles == null) {
				return tempPrivilege;
			}
			for (FeatureRoleDefinition role : inputRoles) {
				if (!(Roles.HELPER_FEATURE_ROLES.contains(role.roleName))) {
					if (role.isEditionSupported())
						tempPrivilege &= role.privilege;
				}
			}
			return tempPrivilege;
		}

		public static byte getLicenseSupportFromRoles(List<FeatureRoleDefinition> inputRoles) {
			// Counts roles outside HELPER_FEATURE_ROLES and how many of them report edition
			// support. Example: three roles, one of them a helper and one of the other two
			// supported, give count 2 and supported 1, hence PARTIALLY_SUPPORTED. If every role is
			// a helper, both counts are 0 and the first branch returns NOT_SUPPORTED.
			int roleConstituentsCount = inputRoles.size();
			byte computedLicenseSupportCouunt = 0;
			for (FeatureRoleDefinition role : inputRoles) {
				if (HELPER_FEATURE_ROLES.contains(role.roleName)) {
					roleConstituentsCount--;
				} else {
					computedLicenseSupportCouunt += (role.isEditionSupported() ? 1 : 0);
				}
			}
			if (computedLicenseSupportCouunt == 0) {
				return RoleCategoryLicenseSupport.NOT_SUPPORTED.licenseSupportState;
			} else if (computedLicenseSupportCouunt == roleConstituentsCount) {
				return RoleCategoryLicenseSupport.FULLY_SUPPORTED.licenseSupportState;
			} else {
				return RoleCategoryLicenseSupport.PARTIALLY_SUPPORTED.licenseSupportState;
			}

		}

		public static void getResolvedPrivilege(RoleCategory category) {
			// Resolves this category alone from its children's stored values, without descending.
			getResolvedPrivilege(category, false);
		}

		/**
		 * Picks the formula by which sides exist. With both, the children's OR result is ANDed
		 * with the roles' AND result, so a bit must come from some child and also be allowed by
		 * every counted own role. With one side only, that side's result is used; with neither,
		 * NORMAL_USER. When the flag is set, children are resolved first, depth-first.
		 */
		public static void getResolvedPrivilege(RoleCategory category, boolean recursiveComputationneeded) {
			byte result;
			List<RoleCategory> children = category.childCategories;
			List<FeatureRoleDefinition> roles = category.roleConstituents;
			if (recursiveComputationneeded && children != null) {
				for (RoleCategory child : children) {
					getResolvedPrivilege(child, true);
				}
			}
			if (children != null && roles != null) {
				result = (byte) (getPrivilegeFromChildren(children) & getPrivilegeFromRoles(roles));
			} else if (children == null && roles != null) {
				result = getPrivilegeFromRoles(roles);
			} else if (children != null && roles == null) {
				result = getPrivilegeFromChildren(children);
			} else {
				result = Privilege.NORMAL_USER.privilegeValue;
			}
			category.privilege = result;
		}

		public static void getResolvedLicenseSupport(RoleCategory category) {
			// Resolves this category alone from its children's stored values, without descending.
			getResolvedLicenseSupport(category, false);
		}

		/**
		 * For a category with both sides, NOT_SUPPORTED needs both sides NOT_SUPPORTED and
		 * FULLY_SUPPORTED needs both FULLY_SUPPORTED; any mix is partial. Example: children fully
		 * supported and roles partially supported give PARTIALLY_SUPPORTED. The result is written
		 * straight into the category's field rather than returned.
		 */
		public static void getResolvedLicenseSupport(RoleCategory category, boolean recursiveComputationneeded) {
			byte result;
			List<RoleCategory> children = category.childCategories;
			List<FeatureRoleDefinition> roles = category.roleConstituents;
			if (recursiveComputationneeded && children != null) {
				for (RoleCategory child : children) {
					getResolvedLicenseSupport(child, true);
				}
			}
			if (children != null && roles != null) {
				byte computedLicenseSupportCategory = getLicenseSupportFromChildren(children);
				byte computedLicenseSupportRole = getLicenseSupportFromRoles(roles);
				if (computedLicenseSupportCategory == RoleCategoryLicenseSupport.NOT_SUPPORTED.licenseSupportState
						&& computedLicenseSupportRole == RoleCategoryLicenseSupport.NOT_SUPPORTED.licenseSupportState) {
					result = RoleCategoryLicenseSupport.NOT_SUPPORTED.licenseSupportState;
				} else if (computedLicenseSupportCategory == RoleCategoryLicenseSupport.FULLY_SUPPORTED.licenseSupportState
						&& computedLicenseSupportRole == RoleCategoryLicenseSupport.FULLY_SUPPORTED.licenseSupportState) {
					result = RoleCategoryLicenseSupport.FULLY_SUPPORTED.licenseSupportState;
				} else {
					result = RoleCategoryLicenseSupport.PARTIALLY_SUPPORTED.licenseSupportState;
				}
			} else if (children == null && roles != null) {
				result = getLicenseSupportFromRoles(roles);
			} else if (children != null && roles == null) {
				result = getLicenseSupportFromChildren(children);
			} else {
				result = RoleCategoryLicenseSupport.NOT_SUPPORTED.licenseSupportState;
			}
			category.licenseSupport = result;
		}
		/**
		 * Returns null for ROOT and for any category that no constructed parent lists. Otherwise
		 * it returns the parent's enum name, which equals its categoryName.
		 */
		public String getParentName() {
			if(this.parent == null) {
				return null;
			}
			return this.parent.name();
		}
		/**
		 * Set only by setParent during the parent's construction. It is read by getParentName and
		 * by DefaultRoles when climbing to ancestors.
		 */
		private RoleCategory parent = null;

	}

	/**
	 * Each group ties category names together under one DependentType, and
	 * getSelectionDeselectionList turns every group into cascades keyed by node index. Names are
	 * stored as categoryName strings because the cascades are resolved through the tree's
	 * label-to-index map.
	 */
	public static enum DependentRoleCategories {
		/**
		 * Selecting PASSWORD_RESET_REMOTE or PASSWORD_RESET_IN_BULK also selects
		 * PASSWORD_RESET_LOCAL, and deselecting PASSWORD_RESET_LOCAL deselects both of them.
		 */
		GROUP_1(DependentType.DEPENDENT,
				Arrays.asList(RoleCategory.PASSWORD_RESET_REMOTE.categoryName,
						RoleCategory.PASSWORD_RESET_IN_BULK.categoryName), 
				Arrays.asList(RoleCategory.PASSWORD_RESET_LOCAL.categoryName)),
		GROUP_3(DependentType.DEPENDENT, Arrays.asList(RoleCategory.RESOURCE_ADD_MANUALLY.categoryName),
				Arrays.asList(RoleCategory.ADD_ACCOUNT_MANUALLY.categoryName)),
		GROUP_4(DependentType.DEPENDENT, Arrays.asList(RoleCategory.RESOURCE_TRANSFER.categoryName),
				Arrays.asList(RoleCategory.RESOURCE_ADDITION.categoryName)),
		GROUP_6(DependentType.DEPENDENT, Arrays.asList(RoleCategory.CONFIGURE_AUDIT_SETTINGS.categoryName),
				Arrays.asList(RoleCategory.VIEW_EXPORT_AUDIT_RECORDS.categoryName)),
		GROUP_8(DependentType.DEPENDENT, Arrays.asList(RoleCategory.SHOW_AUTOLOGON_TAB.categoryName),
				Arrays.asList(RoleCategory.ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE.categoryName)),
		/**
		 * Uses the two-argument form: each of the two discovery categories selects the other when
		 * selected and deselects it when deselected.
		 */
		GROUP_9(DependentType.MUTUALLY_INCLUSIVE, Arrays.asList(RoleCategory.RESOURCE_ADD_THROUGH_DISCOVERY.categoryName,
				RoleCategory.ADD_ACCOUNT_THROUGH_DISCOVERY.categoryName)),
		/**
		 * VIEW_EXPORT_AUDIT_RECORDS is also the prerequisite in GROUP_6 and GROUP_19. Across the
		 * three groups, its DESELECT_DESELECT entry accumulates five dependents.
		 */
		GROUP_10(DependentType.DEPENDENT,
				Arrays.asList(RoleCategory.ALLOW_USER_TO_VIEW_RECORDED_SESSION.categoryName,
						RoleCategory.ALLOW_USER_TO_JOIN_AN_ACTIVE_SESSION.categoryName,
						RoleCategory.ALLOW_USER_TO_TERMINATE_AN_ACTIVE_SESSION.categoryName), 
				Arrays.asList(RoleCategory.VIEW_EXPORT_AUDIT_RECORDS.categoryName)),
		GROUP_11(DependentType.DEPENDENT, Arrays.asList(RoleCategory.APPROVE_ORGANIZATION_MANAGE_REQUESTS.categoryName,
				RoleCategory.ADD_USERS_AS_ORGANIZATION_MANAGERS.categoryName),
				Arrays.asList(RoleCategory.CREATE_CLIENT_ORGANIZATION.categoryName)),
		/**
		 * Has two prerequisites: selecting MANAGE_SMART_CARD_AUTHENTICATION selects both, and
		 * deselecting either one deselects it. PROXY_SETTINGS is a prerequisite again in GROUP_13,
		 * so its deselect list holds two categories.
		 */
		GROUP_12(
				DependentType.DEPENDENT, Arrays
						.asList(RoleCategory.MANAGE_SMART_CARD_AUTHENTICATION.categoryName),
				Arrays.asList(RoleCategory.PROXY_SETTINGS.categoryName, RoleCategory.MANAGE_ACTIVE_DIRECTORY.categoryName)),
		GROUP_13(DependentType.DEPENDENT, Arrays.asList(RoleCategory.MANAGE_AZURE_ACTIVE_DIRECTORY.categoryName),
				Arrays.asList(RoleCategory.PROXY_SETTINGS.categoryName)),
		/**
		 * Nine SSH key leaves under SSH_KEY_MANAGEMENT depend on KEY_MANAGEMENT in the
		 * PASSWORD_MANAGEMENT branch, so this group links two distant parts of the tree.
		 * Deselecting KEY_MANAGEMENT deselects all nine.
		 */
		GROUP_14(DependentType.DEPENDENT,
				Arrays.asList(RoleCategory.ADD_KEY.categoryName, RoleCategory.KEY_ASSOCIATION_DISSOCIATION.categoryName,
						RoleCategory.KEY_ROTATION.categoryName, RoleCategory.KEY_CREATE_AND_DEPLOY.categoryName,
						RoleCategory.DELETE_KEY.categoryName, RoleCategory.EXPORT_KEY.categoryName,
						RoleCategory.ADD_KEY_COMMAND.categoryName, RoleCategory.PUSH_KEY.categoryName,
						RoleCategory.KEY_GROUP_MANAGEMENT.categoryName),
				Arrays.asList(RoleCategory.KEY_MANAGEMENT.categoryName)),
		GROUP_15(DependentType.MUTUALLY_INCLUSIVE, Arrays.asList(RoleCategory.VIEW_COMMAND.categoryName),
				Arrays.asList(RoleCategory.MANAGE_PASSWORD_RESET_PLUGIN.categoryName)),
		/**
		 * Selecting MANAGE_COMMAND selects VIEW_COMMAND, and deselecting VIEW_COMMAND deselects
		 * MANAGE_COMMAND.
		 */
		GROUP_16(DependentType.DEPENDENT, Arrays.asList(RoleCategory.MANAGE_COMMAND.categoryName),
				Arrays.asList(RoleCategory.VIEW_COMMAND.categoryName)),
		GROUP_17(DependentType.DEPENDENT,
				 Arrays.asList(RoleCategory.ME_ANALYTICS.categoryName, RoleCategory.ME_UEBA.categoryName),
				 Arrays.asList(RoleCategory.MANAGE_ME_INTEGRATION.categoryName)),
		GROUP_18(DependentType.DEPENDENT, Arrays.asList(RoleCategory.COMMAND_CONTROL_ASSOCIATE.categoryName),
				Arrays.asList(RoleCategory.COMMAND_CONTROL_USER.categoryName)),
		GROUP_19(DependentType.DEPENDENT, Arrays.asList(RoleCategory.TERMINATE_USER_SESSIONS.categoryName),
				Arrays.asList(RoleCategory.VIEW_EXPORT_AUDIT_RECORDS.categoryName)),
		GROUP_20(DependentType.DEPENDENT, Arrays.asList(RoleCategory.ACCESS_HTTPS_PROXY_CONNECTION.categoryName),
				Arrays.asList(RoleCategory.ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE.categoryName)),
		GROUP_21(DependentType.DEPENDENT,
				Arrays.asList(RoleCategory.AUTHORIZE__ACCESS_POLICY.categoryName),
				Arrays.asList(RoleCategory.CONFIGURE_ACCESS_POLICY.categoryName)),
		/**
		 * MSCA needs both CSR and SELF_SIGNED_CERTTIFICATES: selecting it selects both, and
		 * deselecting either one deselects MSCA.
		 */
		GROUP_23(DependentType.DEPENDENT, Arrays.asList(RoleCategory.MSCA.categoryName),
      Arrays.asList(RoleCategory.CSR.categoryName, RoleCategory.SELF_SIGNED_CERTTIFICATES.categoryName)),

		GROUP_24(DependentType.DEPENDENT,Arrays.asList(RoleCategory.SECURITY_ADVISORIES.categoryName), Arrays.asList(RoleCategory.SUPPORT.categoryName));

		/**
		 * Private and read only in getSelectionDeselectionList. While true, a node that one action
		 * would both select and deselect ends up only deselected.
		 */
		private static boolean conflictResolveType_DeselectionTrumps = true;
		/**
		 * Members of the group. For DEPENDENT groups these are the categories that require the
		 * dependentOnGroup entries.
		 */
		public final List<String> dependents;
		public final DependentType type;
		/**
		 * Prerequisite names. They are null unless the type is DEPENDENT, which is the only branch
		 * that reads them.
		 */
		public final List<String> dependentOnGroup;

		/**
		 * For group types whose members relate only to each other, with no prerequisite list.
		 */
		DependentRoleCategories(DependentType dType, List<String> dependents) {
			this.dependents = Collections.unmodifiableList(dependents);
			this.type = dType;
			this.dependentOnGroup = null;
		}

		/**
		 * The third list is kept only when dType is DEPENDENT; for any other type dependentOnGroup
		 * is set to null.
		 */
		DependentRoleCategories(DependentType dType, List<String> dependents, List<String> dependedntOn) {
			this.dependents = Collections.unmodifiableList(dependents);
			this.type = dType;
			this.dependentOnGroup = (DependentType.DEPENDENT.equals(dType)) ? (Collections.unmodifiableList(dependedntOn)) : (null);
		}

		/**
		 * Builds four maps from a node index to the indices that an action on that node cascades
		 * to. Entries accumulate across groups, so a node in several groups gets the union of its
		 * lists. Fresh maps are built on every call.
		 */
		public static Map<String, Map<Long, List<Long>>> getSelectionDeselectionList() {
		
			// This map is filled by RoleTreeNode constructors and setData. A category name missing
			// from it yields a null index here, so tree nodes labelled with category names must be
			// built before this method runs.
			Map<String, Long> labelToIndex = RoleTreeNode.getLabelToIndex();

			Map<Long, List<Long>> selectSelectList = new HashMap<Long, List<Long>>();
			Map<Long, List<Long>> selectDeselectList = new HashMap<Long, List<Long>>();
			Map<Long, List<Long>> deselectDeselectList = new HashMap<Long, List<Long>>();
			Map<Long, List<Long>> deselectSelectList = new HashMap<Long, List<Long>>();
			for (DependentRoleCategories group : DependentRoleCategories.values()) {
				List<Long> tempIndicesfetch = new ArrayList<Long>(group.dependents.size());
				for (String dependent : group.dependents) {
					tempIndicesfetch.add(labelToIndex.get(dependent));
				}
				
				switch (group.type) {
				// Selecting a member deselects every other member, and deselecting it selects
				// every other member.
				case MUTUALLY_EXCLUSIVE:
					for (Long index : tempIndicesfetch) {
						List<Long> indexList = selectDeselectList.get(index);
						if (indexList == null) {
							indexList = new ArrayList<Long>();
						}
						indexList.addAll(tempIndicesfetch);
						// index is a Long, so List.remove(Object) runs and drops one occurrence of
						// the node itself, not the element at that position.
						indexList.remove(index);
						selectDeselectList.put(index, indexList);

						indexList = deselectSelectList.get(index);
						if (indexList == null) {
							indexList = new ArrayList<Long>();
						}
						indexList.addAll(tempIndicesfetch);
						indexList.remove(index);
						deselectSelectList.put(index, indexList);
					}
					break;
				// Selecting any member selects all the others, and deselecting any member
				// deselects all the others. Example: GROUP_9 maps each discovery category to the
				// other in both SELECT_SELECT and DESELECT_DESELECT.
				case MUTUALLY_INCLUSIVE:
					for (Long index : tempIndicesfetch) {
						List<Long> indexList = selectSelectList.get(index);
						if (indexList == null) {
							indexList = new ArrayList<Long>();
						}
						indexList.addAll(tempIndicesfetch);
						indexList.remove(index);
						selectSelectList.put(index, indexList);

						indexList = deselectDeselectList.get(index);
						if (indexList == null) {
							indexList = new ArrayList<Long>();
						}
						indexList.addAll(tempIndicesfetch);
						indexList.remove(index);
						deselectDeselectList.put(index, indexList);
					}
					break;
				// Links run one way in each map: each dependent, when selected, selects every
				// prerequisite, and each prerequisite, when deselected, deselects every dependent.
				case DEPENDENT:
					List<Long> tempIndicesfetchOfDependentOn = new ArrayList<Long>(group.dependentOnGroup.size());
					for (String dependent : group.dependentOnGroup) {
						tempIndicesfetchOfDependentOn.add(labelToIndex.get(dependent));
					}
					for (Long index : tempIndicesfetch) {
						List<Long> indexList = selectSelectList.get(index);
						if (indexList == null) {
							indexList = new ArrayList<Long>();
						}
						indexList.addAll(tempIndicesfetchOfDependentOn);
						indexList.remove(index);
						selectSelectList.put(index, indexList);
					}
					for (Long index : tempIndicesfetchOfDependentOn) {
						List<Long> indexList = deselectDeselectList.get(index);
						if (indexList == null) {
							indexList = new ArrayList<Long>();
						}
						indexList.addAll(tempIndicesfetch);
						indexList.remove(index);
						deselectDeselectList.put(index, indexList);
					}
					break;
				}
				
				// Runs after every group, not once at the end, so each pass trims the lists built
				// so far. For each node, entries also in its DESELECT_DESELECT list leave its
				// DESELECT_SELECT list. Likewise, entries also in its SELECT_DESELECT list leave
				// its SELECT_SELECT list.
				if(conflictResolveType_DeselectionTrumps) {
					for (Map.Entry<Long, List<Long>> selectList : deselectSelectList.entrySet()) {
						List<Long> deselectList = deselectDeselectList.get(selectList.getKey());
						if(deselectList != null) {
							List<Long> selectListValue = selectList.getValue();
							selectListValue.removeAll(deselectList);
							deselectSelectList.put(selectList.getKey(), selectListValue);
						}
					}
					for (Map.Entry<Long, List<Long>> selectList : selectSelectList.entrySet()) {
						List<Long> deselectList = selectDeselectList.get(selectList.getKey());
						if(deselectList != null) {
							List<Long> selectListValue = selectList.getValue();
							selectListValue.removeAll(deselectList);
							selectSelectList.put(selectList.getKey(), selectListValue);
						}
					}
				}
			}
			// These four key strings are what returnSelectionDeselectionListInJSON reads back.
			Map<String, Map<Long, List<Long>>> returnData = new HashMap<String, Map<Long, List<Long>>>(4);
			returnData.put("SELECT_SELECT", selectSelectList);
			returnData.put("SELECT_DESELECT", selectDeselectList);
			returnData.put("DESELECT_SELECT", deselectSelectList);
			returnData.put("DESELECT_DESELECT", deselectDeselectList);
			return returnData;
		}
		/**
		 * Produces the same four maps as JSON objects keyed by node index. Each value is the
		 * list's toString text, for example "[12, 40]", so a reader receives a string rather than
		 * a JSON array. It recomputes the maps on every call.
		 */
		@SuppressWarnings("unchecked")
		public static JSONObject returnSelectionDeselectionListInJSON() {
			JSONObject selectSelectList_JSON = new JSONObject();
			JSONObject selectDeselectList_JSON = new JSONObject();
			JSONObject deselectDeselectList_JSON = new JSONObject();
			JSONObject deselectSelectList_JSON = new JSONObject();
			
			Map<String, Map<Long, List<Long>>> getData = getSelectionDeselectionList();
			
			Map<Long, List<Long>> selectSelectList = getData.get("SELECT_SELECT");
			Map<Long, List<Long>> selectDeselectList = getData.get("SELECT_DESELECT");
			Map<Long, List<Long>> deselectSelectList = getData.get("DESELECT_SELECT");
			Map<Long, List<Long>> deselectDeselectList = getData.get("DESELECT_DESELECT");
			
			for (Map.Entry<Long, List<Long>> selectSelectEntry : selectSelectList.entrySet()) {
				selectSelectList_JSON.put(selectSelectEntry.getKey(), selectSelectEntry.getValue().toString());
			}
			for (Map.Entry<Long, List<Long>> selectDeselectEntry : selectDeselectList.entrySet()) {
				selectDeselectList_JSON.put(selectDeselectEntry.getKey(), selectDeselectEntry.getValue().toString());
			}
			for (Map.Entry<Long, List<Long>> deselectSelectEntry : deselectSelectList.entrySet()) {
				deselectSelectList_JSON.put(deselectSelectEntry.getKey(), deselectSelectEntry.getValue().toString());
			}
			for (Map.Entry<Long, List<Long>> deselectDeselectEntry : deselectDeselectList.entrySet()) {
				deselectDeselectList_JSON.put(deselectDeselectEntry.getKey(), deselectDeselectEntry.getValue().toString());
			}
			JSONObject returnData = new JSONObject();
			returnData.put("SELECT_SELECT", selectSelectList_JSON);
			returnData.put("SELECT_DESELECT", selectDeselectList_JSON);
			returnData.put("DESELECT_SELECT", deselectSelectList_JSON);
			returnData.put("DESELECT_DESELECT", deselectDeselectList_JSON);
			return returnData;
		}
		/**
		 * DEPENDENT is the only kind whose groups carry a prerequisite list; the other two relate
		 * members of one list to each other.
		 */
		public static enum DependentType {
			MUTUALLY_EXCLUSIVE, MUTUALLY_INCLUSIVE, DEPENDENT
		}
	}

	/**
	 * Enum-like class of built-in roles. Two fixed name-to-role maps are built once, and
	 * defaultRoles points at one of them by product model. values, get, roleNames and ordinal all
	 * answer from whichever map is active.
	 */
	public static final class DefaultRoles {

		/**
		 * Not final, because reload swaps it. Its insertion order is what values() and ordinal()
		 * expose.
		 */
		private static Map<String, DefaultRoles> defaultRoles;
		private static final Map<String, DefaultRoles> DEFAULT_ROLES_PMP;
		private static final Map<String, DefaultRoles> DEFAULT_ROLES_RAM;
		static {
			// Every role is built before a map is chosen, and construction walks the RoleCategory
			// tree through its parent and child links. Touching RoleCategory here therefore
			// initializes that enum first. ROOT alone expands to every descendant and has no
			// ancestors.
			final DefaultRoles PRIVILEGED_ADMINISTRATOR = new DefaultRoles("Privileged Administrator",
					"java.defaultrole.privileged.admin.desc", Arrays.asList(RoleCategory.ROOT));

			// Many entries are descendants of other entries; for example, REMOTE_FILE_TRANSFER
			// lies under REMOTE_ACCESS_TOTAL_MANAGEMENT, and REMOTE_APP is listed twice. The
			// constructor's sets collapse all such overlap into one entry per category.
			final DefaultRoles ADMINISTRATOR = new DefaultRoles("Administrator",
					"java.defaultrole.administrator.desc",
					Arrays.asList(RoleCategory.PASSWORD_MANAGEMENT, RoleCategory.USER_TOTAL_MANAGEMENT,
							RoleCategory.ORGANIZATION_TOTAL_MANAGEMENT, RoleCategory.REMOTE_ACCESS_TOTAL_MANAGEMENT,
							RoleCategory.SHOW_AUTOLOGON_TAB, RoleCategory.ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE,
							RoleCategory.ALLOW_USER_TO_MANAGE_AUTOLOGON_HELPER, RoleCategory.REMOTE_FILE_TRANSFER, RoleCategory.REMOTE_APP,
							RoleCategory.CONNECTION_SETTINGS, RoleCategory.REMOTE_SESSION_MANAGEMENT,
							RoleCategory.AUDIT_TOTAL_MANAGEMENT, RoleCategory.REPORT_ACCESS,
							RoleCategory.DATABASE_BACK_UP, RoleCategory.HIGH_AVAILABILITY, RoleCategory.SINGLEDBMULTISERVER, RoleCategory.FAILOVER_SERVICE, 
							RoleCategory.MAIL_SERVER_SETTINGS, RoleCategory.PROXY_SETTINGS,
							RoleCategory.EVENT_LOGGING_SETTINGS, RoleCategory.SSL_SETTINGS,
							RoleCategory.PMP_SERVER_SETTINGS, RoleCategory.MISCELLANEOUS, RoleCategory.SSL_AND_SSH,
							RoleCategory.ALL_ANALYTICS, RoleCategory.REMOTE_APP,
							RoleCategory.COMMAND_CONTROL_ASSOCIATE, RoleCategory.COMMAND_CONTROL_USER, RoleCategory.PRIVILEGE_ELEVATION,
							RoleCategory.COMMANDS_LIST_MANAGE, RoleCategory.REMOTE_HOST, RoleCategory.HTTPS_PROXY_SERVER_SETTINGS,
							RoleCategory.ACCESS_HTTPS_PROXY_CONNECTION,RoleCategory.CONFIGURE_ACCESS_POLICY, RoleCategory.AUTHORIZE__ACCESS_POLICY,
							RoleCategory.SECURITY_ADVISORIES));

			final DefaultRoles PASSWORD_ADMINISTRATOR = new DefaultRoles("Password Administrator",
					"java.defaultrole.pwdadministrator.desc",
					Arrays.asList(RoleCategory.PASSWORD_MANAGEMENT, RoleCategory.SSL_AND_SSH,
							RoleCategory.ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE, RoleCategory.SHOW_AUTOLOGON_TAB,
							RoleCategory.CONFIGURE_SESSION_RECORDING_OWNMANGED, RoleCategory.EVENT_LOGGING_SETTINGS,
							RoleCategory.MANAGE_PASSWORD_POLICIES, RoleCategory.MANAGE_RESOURCE_TYPES,
							RoleCategory.MANAGE_LANDING_SERVER, RoleCategory.MANAGE_TICKETING_SYSTEM_INTEGRATION, RoleCategory.PERSONAL_PASSWORDS, RoleCategory.AGENTS,
							RoleCategory.SUPPORT, RoleCategory.EXPORT_PASSWORD,
							RoleCategory.ALL_ANALYTICS, RoleCategory.REMOTE_FILE_TRANSFER,
							RoleCategory.REMOTE_APP_BASIC,
							RoleCategory.COMMAND_CONTROL_ASSOCIATE, RoleCategory.COMMAND_CONTROL_USER, RoleCategory.PRIVILEGE_ELEVATION, RoleCategory.COMMANDS_LIST_MANAGE,
							RoleCategory.RESOURCETYPE_MANAGEMENT, RoleCategory.ACCESS_HTTPS_PROXY_CONNECTION, RoleCategory.CONFIGURE_ACCESS_POLICY));

			final DefaultRoles PASSWORD_AUDITOR = new DefaultRoles("Password Auditor",
					"java.defaultrole.pwdauditor.desc",
					Arrays.asList(RoleCategory.VIEW_EXPORT_AUDIT_RECORDS, RoleCategory.CONFIGURE_AUDIT_SETTINGS,
							RoleCategory.USER_REPORTS, RoleCategory.PASSWORD_REPORTS, RoleCategory.GENERAL_REPORTS,
							RoleCategory.COMPLIANCE_REPORTS, RoleCategory.CUSTOM_REPORTS, RoleCategory.PERSONAL_PASSWORDS,
							RoleCategory.ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE, RoleCategory.SHOW_AUTOLOGON_TAB,
							RoleCategory.ALLOW_USER_TO_VIEW_RECORDED_SESSION, RoleCategory.PASSWORD_RESET_LOCAL,
							RoleCategory.PASSWORD_RESET_REMOTE, RoleCategory.PASSWORD_VERIFICATION_SINGLE, RoleCategory.EXPORT_PASSWORD,RoleCategory.OTHER_REPORTS,RoleCategory.QUERY_REPORTS));

			// Shows ancestor expansion: PASSWORD_RESET_LOCAL brings in PASSWORD_RESET,
			// PASSWORD_RESET_MANAGEMENT, PASSWORD_MANAGEMENT and ROOT. Siblings such as
			// PASSWORD_RESET_IN_BULK are not brought in.
			final DefaultRoles PASSWORD_USER = new DefaultRoles("Password User",
					"java.defaultrole.pwduser.desc",
					Arrays.asList(RoleCategory.PERSONAL_PASSWORDS, RoleCategory.ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE,
							RoleCategory.SHOW_AUTOLOGON_TAB, RoleCategory.PASSWORD_RESET_LOCAL,
							RoleCategory.PASSWORD_RESET_REMOTE, RoleCategory.PASSWORD_VERIFICATION_SINGLE,
							RoleCategory.EXPORT_PASSWORD));

			// Added to the PMP map only when FeatureEditionMapper.isPAM() holds at class load.
			final DefaultRoles PASSWORD_USER_WITH_AMP_ROLE = new DefaultRoles("Connection User",
					"java.defaultrole.connection_user.desc",
					Arrays.asList(RoleCategory.PERSONAL_PASSWORDS, RoleCategory.ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE,
							RoleCategory.SHOW_AUTOLOGON_TAB, RoleCategory.PASSWORD_RESET_LOCAL,
							RoleCategory.PASSWORD_RESET_REMOTE, RoleCategory.PASSWORD_VERIFICATION_SINGLE,
							RoleCategory.EXPORT_PASSWORD, RoleCategory.REMOTE_FILE_TRANSFER,
							RoleCategory.REMOTE_APP_BASIC, RoleCategory.COMMAND_CONTROL_USER, RoleCategory.ACCESS_HTTPS_PROXY_CONNECTION));
			// Insertion order fixes the order seen through values(), roleNames() and ordinal().
			Map<String, DefaultRoles> temp = new LinkedHashMap<String, DefaultRoles>();
			temp.put(PRIVILEGED_ADMINISTRATOR.roleName, PRIVILEGED_ADMINISTRATOR);
			temp.put(ADMINISTRATOR.roleName, ADMINISTRATOR);
			temp.put(PASSWORD_ADMINISTRATOR.roleName, PASSWORD_ADMINISTRATOR);
			temp.put(PASSWORD_AUDITOR.roleName, PASSWORD_AUDITOR);
			temp.put(PASSWORD_USER.roleName, PASSWORD_USER);
			if (FeatureEditionMapper.isPAM()) {
				temp.put(PASSWORD_USER_WITH_AMP_ROLE.roleName, PASSWORD_USER_WITH_AMP_ROLE);
			}
			// Both maps are unmodifiable once built; reload only switches which one is active.
			DEFAULT_ROLES_PMP = Collections.unmodifiableMap(temp);

			// Also named Administrator, so under the RAM model administrator() resolves to this
			// role and yields the full ROOT tree.
			final DefaultRoles TECHNICIAN = new DefaultRoles("Administrator",
					"java.defaultrole.administrator.desc", Arrays.asList(RoleCategory.ROOT));
			
			// REPORT_ACCESS is listed twice; the constructor's set keeps a single entry.
			final DefaultRoles OPERATOR = new DefaultRoles("Standard User",
					"java.defaultrole.pwduser.desc", Arrays
							.asList(RoleCategory.RESOURCE_ADD_MANUALLY, RoleCategory.RESOURCE_MODIFICATION,
									RoleCategory.RESOURCE_DELETION, RoleCategory.RESOURCE_REPORT,
									RoleCategory.ADD_ACCOUNT_MANUALLY, RoleCategory.ACCOUNT_MODIFICATION,
									RoleCategory.ACCOUNT_DELETION, RoleCategory.DUPLICATE_ACCOUNT, RoleCategory.MOVE_ACCOUNT,
									RoleCategory.CUSTOMIZE_ACCOUNTS, RoleCategory.CONNECTION_GROUP_MANAGEMENT,
									RoleCategory.PASSWORD_RESET_MANAGEMENT, RoleCategory.RESOURCE_GROUP_MANAGEMENT,
									RoleCategory.ACCESS_CONTROL_MANAGEMENT, RoleCategory.SHARE, RoleCategory.KEY_MANAGEMENT,
									RoleCategory.CONNECTION_DELETION, RoleCategory.CONNECTION_MODIFICATION,
									RoleCategory.CONNECTION_SETTINGS, RoleCategory.CONNECTION_PASSWORD_CHANGE,
									RoleCategory.CONNECTION_ADD_MANUALLY, RoleCategory.ORGANIZATION_TOTAL_MANAGEMENT,
									RoleCategory.REMOTE_ACCESS_MANAGEMENT,
									RoleCategory.CONFIGURE_SESSION_RECORDING_OWNMANGED,
									RoleCategory.CONFIGURE_SESSION_RECORDING, RoleCategory.ALLOW_USER_TO_JOIN_AN_ACTIVE_SESSION, RoleCategory.ALLOW_USER_TO_VIEW_RECORDED_SESSION,
									RoleCategory.VIEW_EXPORT_AUDIT_RECORDS, RoleCategory.CONFIGURE_AUDIT_SETTINGS,
									RoleCategory.REPORT_ACCESS, RoleCategory.REPORT_ACCESS, RoleCategory.EXPORT_PASSWORD,
									RoleCategory.MANAGE_EMAIL_TEMPLATES, RoleCategory.MANAGE_PASSWORD_POLICIES,
									RoleCategory.MANAGE_PASSWORD_RESET_LISTENER,
									RoleCategory.MANAGE_PASSWORD_RESET_PLUGIN,
									RoleCategory.MANAGE_RESOURCE_TYPES, RoleCategory.PASSWORD_MANAGEMENT_API, RoleCategory.MANAGE_LANDING_SERVER,
									RoleCategory.AGENTS, RoleCategory.SUPPORT));
			
			
			temp = new LinkedHashMap<>();
			temp.put(TECHNICIAN.roleName, TECHNICIAN);
			temp.put(OPERATOR.roleName, OPERATOR);
			DEFAULT_ROLES_RAM = Collections.unmodifiableMap(temp);
			// Called last in the block, so defaultRoles is set before the ADMINISTRATOR and
			// PASSWORD_AUDITOR fields further down are initialized.
			reload();
		}
		/**
		 * Maps the four PMP-family models to the PMP set and RAM_StandAlone to the RAM set; any
		 * other model leaves defaultRoles as it was. A later call does not refresh the final
		 * ADMINISTRATOR and PASSWORD_AUDITOR fields.
		 */
		public static void reload() {

			switch (FeatureEditionMapper.ProductModel.getProductModel(FeatureEditionMapper.getCurrentProductComponents())) {
			case PMP_StandAlone:
			case PMP_With_SSL_Only:
			case PMP_With_KMP:
			case PAM360:
				defaultRoles = DEFAULT_ROLES_PMP;
				break;
			case RAM_StandAlone:
				defaultRoles = DEFAULT_ROLES_RAM;
				break;
			default:
				break;
			}
		
			
		}
		/**
		 * Returns the role with that name from the active map. If it is absent, it retries with a
		 * fallback name: both administrator names fall back to Administrator, while Password
		 * Auditor and unlisted names fall back to Standard User. Example under RAM:
		 * password_auditor() misses, retries with Standard User, and returns the OPERATOR role.
		 */
		private static DefaultRoles forwardDefaultRole(String roleName) {
			DefaultRoles temp = defaultRoles.get(roleName);
			if(temp != null) {
				return temp;
			}
			switch (roleName) {
			case "Privileged Administrator":
				return forwardDefaultRole("Administrator");
			case "Password Administrator":
				return forwardDefaultRole("Administrator");
			case "Password Auditor":
				return forwardDefaultRole("Standard User");
			case "Connection User":
				return forwardDefaultRole("Connection User");
			default:
				return forwardDefaultRole("Standard User");
			}
		}
		/**
		 * These accessors go through forwardDefaultRole. Under RAM, privileged_administrator() and
		 * password_administrator() both return the Administrator role built from ROOT.
		 */
		public static DefaultRoles privileged_administrator() {
			return forwardDefaultRole("Privileged Administrator");
		}

		public static DefaultRoles administrator() {
			return forwardDefaultRole("Administrator");
		}

		public static DefaultRoles password_administrator() {
			return forwardDefaultRole("Password Administrator");
		}

		public static DefaultRoles password_auditor() {
			return forwardDefaultRole("Password Auditor");
		}

		public static DefaultRoles password_user() {
			return forwardDefaultRole("Password User");
		}

		public static DefaultRoles password_user_with_amp_role() {
			return forwardDefaultRole("Connection User");
		}

		/* Declared after the static block, so they take the roles of the model active when the class loaded. */
		public static final DefaultRoles ADMINISTRATOR = administrator();
		public static final DefaultRoles PASSWORD_AUDITOR = password_auditor();
		
		/**
		 * The fully expanded set of categories. Its order is unspecified because it is copied from
		 * a HashSet.
		 */
		public final List<RoleCategory> roleCategoryConstituents;
		public final String roleName;
		public final String description;

		private DefaultRoles() {
			this.description = null;
			this.roleName = null;
			this.roleCategoryConstituents = null;
		}

		/**
		 * Ancestors are gathered for the listed roots only, so descendants contribute themselves
		 * but not their own parent chains. Both sets deduplicate, so overlapping or repeated roots
		 * add nothing.
		 */
		private DefaultRoles(String roleName, String description, List<RoleCategory> subTreeRootCategories) {
			/* Each given subtree contributes itself, all its descendants and all its ancestors. */
			Set<RoleCategory> childCategories = new HashSet<RoleCategory>();
			Set<RoleCategory> parentCategories = new HashSet<RoleCategory>();
			for (RoleCategory subTree : subTreeRootCategories) {
				childCategories = getAllChildCategories(subTree, childCategories);
				parentCategories = getAllParentCategories(subTree, parentCategories);
			}
			// Merging the ancestors means a role holding one leaf also holds every grouping node
			// above it, up to ROOT.
			childCategories.addAll(parentCategories);
			this.roleCategoryConstituents = Collections.unmodifiableList(new ArrayList<RoleCategory>(childCategories));
			this.roleName = roleName;
			this.description = description;
			
		}

		// BELOW METHODS TO MIMIC ENUM
		public static DefaultRoles[] values() {
			// Returns a fresh array on every call, in the active map's insertion order, so callers
			// may change it freely.
			return defaultRoles.values().toArray(new DefaultRoles[0]);
		}

		public static List<String> roleNames() {
			DefaultRoles[] roles = DefaultRoles.values();
			List<String> roleNames = new ArrayList<String>(roles.length);
			for (DefaultRoles role : roles) {
				roleNames.add(role.roleName);
			}
			return roleNames;
		}

		/**
		 * Position of roleName in the active map's key order. A name that is not present also
		 * returns 0, the same as the first role.
		 */
		public int ordinal() {
			int ordinal = 0;
			for (String role : defaultRoles.keySet()) {
				if (this.roleName.equals(role)) {
					return ordinal;
				}
				ordinal++;
			}
			return 0;
		}

		/**
		 * Exact-name search of the active map, without forwardDefaultRole's fallback. It returns
		 * null when the name is absent, for example Password Auditor under RAM.
		 */
		public static DefaultRoles get(String roleName) {
			for (DefaultRoles role : DefaultRoles.values()) {
				if (role.roleName.equals(roleName)) {
					return role;
				}
			}
			return null;
		}

		public List<String> roleCategoryNames() {
			List<String> categoryNames = new ArrayList<String>();
			for (RoleCategory category : this.roleCategoryConstituents) {
				categoryNames.add(category.categoryName);
			}
			return categoryNames;
		}

		/**
		 * Follows parent links upward until a category whose parent is null, adding each ancestor
		 * but not the starting category itself.
		 */
		private static Set<RoleCategory> getAllParentCategories(RoleCategory currentCategory,
				Set<RoleCategory> parentCategories) {
			if (currentCategory.parent != null) {
				parentCategories.add(currentCategory.parent);
				return getAllParentCategories(currentCategory.parent, parentCategories);
			}
			return parentCategories;
		}

		/**
		 * Pre-order depth-first walk that adds the category and every descendant. The same set is
		 * threaded through the recursion and returned.
		 */
		private static Set<RoleCategory> getAllChildCategories(RoleCategory currentCategory,
				Set<RoleCategory> childCategories) {
			childCategories.add(currentCategory);
			Iterator<RoleCategory> childCategoriesIterator = currentCategory.childCategories();
			while (childCategoriesIterator.hasNext()) {
				RoleCategory child = childCategoriesIterator.next();
				childCategories = getAllChildCategories(child, childCategories);
			}
			return childCategories;
		}

	}

	/**
	 * Result holder pairing a role type number with chosen node indices. The combined-constituents
	 * set is filled only by the three-argument constructor and is null otherwise.
	 */
	public static class ValidCategoriesComputedresult {
		private int roleType;
		private final ArrayList<Long> validCategoryIndices;
		private final Set<Long> combinedRoleConstituents;

		public ValidCategoriesComputedresult(int roleType, ArrayList<Long> validCategoryIndices) {
			this.roleType = roleType;
			this.validCategoryIndices = validCategoryIndices;
			this.combinedRoleConstituents = null;
		}

		public ValidCategoriesComputedresult(int roleType, ArrayList<Long> validCategoryIndices,
				Set<Long> combinedRoleConstituents) {
			this.roleType = roleType;
			this.validCategoryIndices = validCategoryIndices;
			this.combinedRoleConstituents = combinedRoleConstituents;
		}

		public int getRoleType() {
			return roleType;
		}

		public ArrayList<Long> getValidCategoryIndices() {
			return validCategoryIndices;
		}

		public Set<Long> getCombinedRoleConstituents() {
			return combinedRoleConstituents;
		}

		/**
		 * Joins the indices with commas and trims the trailing comma; for example, [3, 7, 9] gives
		 * "3,7,9". An empty list gives an empty string.
		 */
		public String getCSVCategoryIndices() {
			String csvcategoryIndices = "";
			for (Long vIndex : this.validCategoryIndices) {
				csvcategoryIndices = (new StringBuilder(csvcategoryIndices)).append(vIndex).append(",").toString();
			}
			return (csvcategoryIndices.length() != 0) ? (csvcategoryIndices.substring(0, csvcategoryIndices.length() - 1))
					: csvcategoryIndices;
		}
	}

	/**
	 * Immutable record for one tree node: its own index, raw label, parent's index, position among
	 * siblings, privilege and license support.
	 */
	public static class TreeNodeData implements Comparable<TreeNodeData>{
		public final long uniqueNodeIndex;
		public final String categoryLabel; // this is the raw text
		public final long parentUniqueNodeIndex;
		public final int childPosition;
		public final int privilege;
		public final int licenseSupport;
		
			/**
			 * Covers every field except privilege, matching equals. Each long index is folded high
			 * half into low half, as Long.hashCode does.
			 */
			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + ((categoryLabel == null) ? 0 : categoryLabel.hashCode());
				result = prime * result + childPosition;
				result = prime * result + licenseSupport;
				result = prime * result + (int) (parentUniqueNodeIndex ^ (parentUniqueNodeIndex >>> 32));
				result = prime * result + (int) (uniqueNodeIndex ^ (uniqueNodeIndex >>> 32));
				return result;
			}
			/**
			 * Two records that differ only in privilege count as equal.
			 */
			@Override
			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (obj == null)
					return false;
				if (!(obj instanceof TreeNodeData))
					return false;
				TreeNodeData other = (TreeNodeData) obj;
				if (categoryLabel == null) {
					if (other.categoryLabel != null)
						return false;
				} else if (!categoryLabel.equals(other.categoryLabel))
					return false;
				if (childPosition != other.childPosition)
					return false;
				if (licenseSupport != other.licenseSupport)
					return false;
				if (parentUniqueNodeIndex != other.parentUniqueNodeIndex)
					return false;
				if (uniqueNodeIndex != other.uniqueNodeIndex)
					return false;
				return true;
			}
			/**
			 * Builds JSON text with the index, display text looked up through RoleTree, the raw
			 * label, the parent and the privilege. childPosition and licenseSupport are left out.
			 */
			@SuppressWarnings("unchecked")
			@Override
			public String toString() {
				JSONObject json = new JSONObject();
				json.put("INDEX", this.uniqueNodeIndex);
				json.put("CATEGORYLABEL", RoleTree.getCategoryDisplayText(this.uniqueNodeIndex));
				json.put("CATEGORYTEXT", this.categoryLabel);
				json.put("PARENT", this.parentUniqueNodeIndex);
				json.put("PRIVILEGE", this.privilege);
				return json.toJSONString();
			}
			
			public TreeNodeData(long uniqueNodeIndex, String categoryLabel, long parentUniqueNodeIndex, int childPosition,
					int privilege, int licenseSupport) {
				this.uniqueNodeIndex = uniqueNodeIndex;
				this.categoryLabel = categoryLabel;
				this.parentUniqueNodeIndex = parentUniqueNodeIndex;
				this.childPosition = childPosition;
				this.privilege = privilege;
				this.licenseSupport = licenseSupport;
			}
			/**
			 * Orders by childPosition alone, which is the order sortChildren uses. Nodes at the
			 * same position compare as 0 whatever else differs.
			 */
			@Override
			public int compareTo(TreeNodeData o) {
				if(this.childPosition > o.childPosition)
				{
					return 1;
				}  
				else if(this.childPosition < o.childPosition)
				{
					return -1;
				}
				else {
					return 0;
				}
			}
	}
	

	/**
	 * Tree node that also registers its data in four static lookup maps shared by every node,
	 * giving index and label lookups across the whole tree. getSelectionDeselectionList reads the
	 * label map.
	 */
	public static class RoleTreeNode<T extends TreeNodeData> extends NaryTreeNode<T>{
		
		/**
		 * Registration happens during construction. A later node with the same index or label
		 * replaces the earlier map entries.
		 */
		public RoleTreeNode(T data){
			super(data);
			nodeMapWithCategoryIndexAsKey.put(data.uniqueNodeIndex, data);
			nodeMapWithCategoryLabelAsKey.put(data.categoryLabel, data);
			indexToLabel.put(data.uniqueNodeIndex, data.categoryLabel);
			labelToIndex.put(data.categoryLabel,data.uniqueNodeIndex);
			}
		
		@Override
		public void setData(T data) {
			super.setData(data);
			nodeMapWithCategoryIndexAsKey.put(data.uniqueNodeIndex, data);
			nodeMapWithCategoryLabelAsKey.put(data.categoryLabel, data);
			indexToLabel.put(data.uniqueNodeIndex, data.categoryLabel);
			labelToIndex.put(data.categoryLabel,data.uniqueNodeIndex);
		}
		
		/**
		 * Registers nothing, since there is no data yet; a later setData call does the
		 * registering.
		 */
		public RoleTreeNode(){
		
		}
		/**
		 * Sorts only the direct children, by childPosition. Collections.sort is stable, so
		 * children at equal positions keep their insertion order. Leaves are left untouched.
		 */
		public void sortChildren() {
			if(!(this.isLeaf())) {
        		Collections.sort(this.children, (o1, o2) -> o1.getData().compareTo(o2.getData()));
          	}
		}
		
		/**
		 * Each getter wraps the live map in an unmodifiable view, so callers see later
		 * registrations but cannot write to the map.
		 */
		public static Map<Long, TreeNodeData> getNodeMapWithCategoryIndexAsKey() {
			return Collections.unmodifiableMap(nodeMapWithCategoryIndexAsKey);
		}

		public static Map<String, TreeNodeData> getNodeMapWithCategoryLabelAsKey() {
			return Collections.unmodifiableMap(nodeMapWithCategoryLabelAsKey);
		}

		public static Map<Long, String> getIndexToLabel() {
			return Collections.unmodifiableMap(indexToLabel);
		}

		public static Map<String, Long> getLabelToIndex() {
			return Collections.unmodifiableMap(labelToIndex);
		}
		
		/**
		 * Static, so every RoleTreeNode in the process shares these maps. They are plain HashMaps
		 * with no locking.
		 */
		private static Map<Long, TreeNodeData> nodeMapWithCategoryIndexAsKey;
		private static Map<String, TreeNodeData> nodeMapWithCategoryLabelAsKey;
		private static Map<Long, String> indexToLabel;
		private static Map<String, Long> labelToIndex;

		static {
		
			nodeMapWithCategoryIndexAsKey = new HashMap<Long, TreeNodeData>();
			nodeMapWithCategoryLabelAsKey = new HashMap<String, TreeNodeData>();
			indexToLabel = new HashMap<Long,String>();
			labelToIndex = new HashMap<String,Long>();
		}
	}
	/**
	 * Holds the last replicator thread, so a later call can tell whether one is still pending or
	 * running.
	 */
	private static Thread role_Global_Replicator_Thread = null;
	/**
	 * Creates a new thread only when none exists or the previous one has terminated, and starts it
	 * only while it is NEW. A call made during a run therefore neither restarts nor duplicates it.
	 * Exceptions from RoleUtil.syncRolesToClientOrgs are printed and end the thread.
	 */
	public static void startRoleGlobalReplicatorThread() {
		if(role_Global_Replicator_Thread == null || role_Global_Replicator_Thread.getState() == Thread.State.TERMINATED) {
			role_Global_Replicator_Thread = new Thread(() -> {
				try {
					RoleUtil.syncRolesToClientOrgs();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			},"ROLE_GLOBAL_REPLICATOR_THREAD");
		}
		if(role_Global_Replicator_Thread.getState() == Thread.State.NEW) {
			role_Global_Replicator_Thread.start();
		}
	}
	
	/**
	 * Computed once, when RoleConstants initializes, from the MSP organization's display name, as
	 * a space followed by the name in parentheses. Later changes to that name are not reflected
	 * here.
	 */
	public static String appendMSPStringToNameInClientOrgs = " ("+OrganizationUtil.getOrgDisplayName(OrganizationUtil.getMSPOrgId())+")";

	/**
	 * Holds feature role names rather than category names, resolved through FeatureRoleHelper at
	 * class initialization.
	 */
	public static final List<String> PMP_CONSTRAINT_FEATURE_ROLES = Collections.unmodifiableList(Arrays.asList(
			FeatureRoleHelper.getFromTree("Resource").roleName,
			FeatureRoleHelper.getFromTree("AccessControl_Authorize").roleName,
			FeatureRoleHelper.getFromTree("MSPOrg_Manage").roleName,
			FeatureRoleHelper.getFromTree("SSHKey_Manage").roleName
			));
	
	/**
	 * These lists hold categoryName strings, not enum values, so they match names returned by
	 * RoleCategory.get lookups and tree node labels.
	 */
	public static final List<String> CATEGORIES_DISABLED_IN_NON_MSP_BUILD = Arrays.asList(
			RoleCategory.ORGANIZATION_TOTAL_MANAGEMENT.categoryName
			);

	/**
	 * Mixes branch nodes such as ALL_ANALYTICS and ORGANIZATION_TOTAL_MANAGEMENT with single
	 * leaves such as PROXY_SETTINGS and SSL_SETTINGS.
	 */
	public static final List<String> CATEGORIES_DISABLED_IN_CLIENT_ORG = Arrays.asList(
			RoleCategory.ORGANIZATION_TOTAL_MANAGEMENT.categoryName, 
			RoleCategory.HIGH_AVAILABILITY.categoryName, 
			RoleCategory.DATABASE_BACK_UP.categoryName, 
			RoleCategory.SSL_SETTINGS.categoryName, 
			RoleCategory.PROXY_SETTINGS.categoryName, 
			RoleCategory.MANAGE_LICENSE.categoryName,
			RoleCategory.FAILOVER_SERVICE.categoryName,
			RoleCategory.MANAGE_ME_INTEGRATION.categoryName,
			RoleCategory.MANAGE_VULNERABILITY_INTEGRATION.categoryName,
			RoleCategory.ALL_ANALYTICS.categoryName,
			RoleCategory.MANAGE_RPA_INTEGRATION.categoryName,
			RoleCategory.HTTPS_PROXY_SERVER_SETTINGS.categoryName,
			RoleCategory.SECURITY_ADVISORIES.categoryName
			);
	
	/**
	 * Mostly branch nodes of the PASSWORD_MANAGEMENT tree plus a few remote-access leaves.
	 */
	public static final List<String> CATEGORIES_DISABLED_IN_AMP = Arrays.asList(
			RoleCategory.RESOURCE_MANAGEMENT.categoryName,
			RoleCategory.ACCOUNT_MANAGEMENT.categoryName,
			RoleCategory.PASSWORD_RESET_MANAGEMENT.categoryName,
			RoleCategory.KEY_MANAGEMENT.categoryName,
			RoleCategory.EXPORT_PASSWORD.categoryName,
			RoleCategory.CONFIGURE_SESSION_RECORDING_OWNMANGED.categoryName,
			RoleCategory.CONFIGURE_ACCESS_CONTROL.categoryName,
			RoleCategory.SHOW_AUTOLOGON_TAB.categoryName,
			RoleCategory.ALLOW_USER_TO_CONNECT_TO_REMOTE_MACHINE.categoryName,
			RoleCategory.ALLOW_USER_TO_MANAGE_AUTOLOGON_HELPER.categoryName
			);
	
	public static final List<String> CATEGORIES_DISABLED_IN_PAM = Arrays.asList(
			RoleCategory.CONNECTION_MANAGEMENT.categoryName
			);
	/**
	 * Extends the PAM list with file transfer and the HTTPS proxy connection leaf.
	 */
	public static final List<String> CATEGORIES_DISABLED_IN_PMP = Arrays.asList(
			RoleCategory.CONNECTION_MANAGEMENT.categoryName,
			RoleCategory.REMOTE_FILE_TRANSFER.categoryName,
			RoleCategory.ACCESS_HTTPS_PROXY_CONNECTION.categoryName
			);

}
