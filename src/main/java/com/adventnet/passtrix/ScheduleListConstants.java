/*
 * Catalogues every known background schedule and the facts other code needs about each one. The
 * facts are its numeric type id, its classification, whether it is a system schedule, how it
 * behaves across client organisations, the feature role that governs it, the workflow and task
 * class names, and how its stored schedule name can be recognised. ScheduleListDetails carries
 * these per schedule and reaches its name-matching rules through suppliers that point at
 * ScheduleDetails constants built by the assign* factories. Two maps keyed by enum constant name
 * add message keys for display and per-organisation name templates. Plain int constants repeat the
 * ids and declare the id range of each classification.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.role.Roles;

import java.util.HashMap;
import java.util.function.Supplier;
import java.util.regex.Pattern;

/**
 * Everything here is static, and the class's static fields and blocks run top to bottom when the
 * class initialises. The excluded-id array therefore touches ScheduleListDetails before any
 * *_SCHEDULE_DETAILS field or map below has been assigned. Moving a field above its first use, or
 * making the enum read these fields eagerly, changes what value is seen during that window.
 */
public class ScheduleListConstants {
	
	//enumerates the classifications of schedules available
	public enum ScheduleClassification {
		/**
		 * Each value corresponds to an id range declared near the end of this class (for example
		 * REPORT_SCHEDULE covers 301 to 400). No ScheduleListDetails constant uses
		 * ONE_FOR_ALL_USER_SCHEDULE, so that classification and its 901 to 1000 range currently
		 * have no members.
		 */
		SYSTEM_SCHEDULE,
		RESOURCE_GROUP_SCHEDULE,
		OTHER_USER_SCHEDULE,
		REPORT_SCHEDULE,
		ONE_FOR_ALL_USER_SCHEDULE,
		ONE_FOR_ALL_SYSTEM_SCHEDULE
	}
	
	/**
	 * This is independent of ScheduleClassification: each ScheduleListDetails constant picks one
	 * value, and the three is* predicates on the enum are derived from it alone, so exactly one of
	 * them is true for any constant.
	 */
	public static enum MspScheduleType{
		INDIVIDUAL_FOR_CLIENT_ORG, 	/* individual schedule for each client org */
		ONE_FOR_ALL_ORG,			/* one schedule for all client orgs */
		RUN_ONLY_ON_HEAD_SERVER		/* this type of schedules run only on head server */
	}
	
	/**
	 * It is built during this class's static initialisation by reading ids from the enum, giving
	 * the ids 4, 14 and 3 in that order. Because it is built from getScheduleTypeId rather than
	 * literals, renumbering those enum constants updates the array automatically. The array itself
	 * is final, but its elements can still be written by any caller.
	 */
	public static final int[] excludedSystemSchedulesInUI = new int[] { ScheduleListDetails.DELETECUSTOMREPORT.getScheduleTypeId(), ScheduleListDetails.AUDIT_COUNT_UPDATE.getScheduleTypeId(), ScheduleListDetails.ARCHIVELOGFILES.getScheduleTypeId() };
	
	/**
	 * Each constant's arguments are, in order: type id, classification, system flag, MSP
	 * behaviour, a supplier of its ScheduleDetails, the feature role name, the workflow name, and
	 * the workflow task class name. The role name is resolved once, through Roles.FeatureRole.get,
	 * while this enum is being initialised. Any failure in that lookup therefore surfaces as an
	 * enum initialisation error rather than at use.
	 */
	public enum ScheduleListDetails{
		/**
		 * Ids 1 to 14 carry classification SYSTEM_SCHEDULE and the system flag true. Every
		 * constant with any other classification passes false, including the
		 * ONE_FOR_ALL_SYSTEM_SCHEDULE ones at the end.
		 */
		AGENTOPERATIONCLEANUP(1, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.RUN_ONLY_ON_HEAD_SERVER, () -> AGENTOPERATIONCLEANUP_SCHEDULE_DETAILS, Roles.FeatureRole.get("PasswordAgent").roleName, "AgentOperationCleanup","com.adventnet.passtrix.tasks.AgentOperationCleanupTask"),
		APIKEYEXPIRY(2, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.RUN_ONLY_ON_HEAD_SERVER, () -> APIKEYEXPIRY_SCHEDULE_DETAILS, Roles.FeatureRole.get("API_REST_API").roleName, "APIKeyExpiry","com.adventnet.passtrix.tasks.APIkeyExpiryNotification"),
		ARCHIVELOGFILES(3, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.RUN_ONLY_ON_HEAD_SERVER, () -> ARCHIVELOGFILES_SCHEDULE_DETAILS, Roles.FeatureRole.get("AllUsers").roleName, "archive-task1","com.adventnet.taskengine.logging.LogArchiveScheduler"),
		/**
		 * Not every system schedule is head-server-only. DELETECUSTOMREPORT, OUTOFSYNC and
		 * PASSWORD_EXPIRY are INDIVIDUAL_FOR_CLIENT_ORG, so a system classification does not imply
		 * isRunOnlyOnHeadServerSchedule.
		 */
		DELETECUSTOMREPORT(4, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> DELETECUSTOMREPORT_SCHEDULE_DETAILS, Roles.FeatureRole.get("CustomReport").roleName, "CustomReportDeleteWorkFlow","com.adventnet.passtrix.tasks.CustomReportDeleteTask"),
		DATABASEBACKUP(5, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.RUN_ONLY_ON_HEAD_SERVER, () -> DATABASEBACKUP_SCHEDULE_DETAILS, Roles.FeatureRole.get("DBBackUp").roleName, "FWBackupTask","com.adventnet.taskengine.backup.DbBackupTask"),
		LICENSEEXPIRY(6, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.RUN_ONLY_ON_HEAD_SERVER, () -> LICENSEEXPIRY_SCHEDULE_DETAILS, Roles.FeatureRole.get("AllUsers").roleName, "PMPLicenseExpiry","com.adventnet.passtrix.tasks.LicenseExpiryTask"),
		
		/**
		 * OUTOFSYNC and PASSWORD_EXPIRY share the same workflow and task class. They can be told
		 * apart only by their exact schedule names, OUTOFSYNCREPORT and EXPIRYREPORT.
		 */
		OUTOFSYNC(12, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> OUTOFSYNC_SCHEDULE_DETAILS, Roles.FeatureRole.get("PasswordVerification").roleName, "PMPReportWorkFlow", "com.adventnet.passtrix.tasks.PMPReportTask"),
		PASSWORD_EXPIRY(13, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> PASSWORD_EXPIRY_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_Basic_Utils").roleName, "PMPReportWorkFlow", "com.adventnet.passtrix.tasks.PMPReportTask"),
		AUDIT_COUNT_UPDATE(14, ScheduleClassification.SYSTEM_SCHEDULE, true, MspScheduleType.RUN_ONLY_ON_HEAD_SERVER, () -> AUDIT_COUNT_UPDATE_SCHEDULE_DETAILS, Roles.FeatureRole.get("Audit").roleName, "PMPAuditCountUpdate", "com.adventnet.passtrix.tasks.AuditCountUpdateTask"),
		
		/**
		 * Both group password schedules are matched by regex and share the partial string
		 * "Group_". That string alone cannot separate them: a name such as
		 * Group_42_Schedule_Rotation fits only the rotation pattern, while
		 * Group_42_Schedule_Notification fits only this one.
		 */
		GRP_PASSWD_RESET_PRENOTIFICATION(101, ScheduleClassification.RESOURCE_GROUP_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> GRP_PASSWD_RESET_PRENOTIFICATION_SCHEDULE_DETAILS, Roles.FeatureRole.get("PasswordReset_Schedule").roleName, "PasswordRotationNotificationWorkFlow", "com.adventnet.passtrix.tasks.PasswordRotationNotifyTask"),
		GRP_PASSWD_ROTATION(102, ScheduleClassification.RESOURCE_GROUP_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> GRP_PASSWD_ROTATION_SCHEDULE_DETAILS, Roles.FeatureRole.get("PasswordReset_Schedule").roleName, "PasswordRotationWorkFlow", "com.adventnet.passtrix.tasks.PasswordRotationTask"),
		EXPRT_GRP_PASSWD(103, ScheduleClassification.RESOURCE_GROUP_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> EXPRT_GRP_PASSWD_SCHEDULE_DETAILS, Roles.FeatureRole.get("ExportPassword_EncrytedHTML_Schedule").roleName, "ExportGroupPasswordsWorkFlow", "com.adventnet.passtrix.tasks.ExportGroupPasswordsTask"),
		GRP_ACCOUNT_DISCOVERY(104, ScheduleClassification.RESOURCE_GROUP_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> GRP_ACCOUNT_DISCOVERY_SCHEDULE_DETAILS, Roles.FeatureRole.get("UserAccount_Discover").roleName, "GroupAccountDiscovery", "com.adventnet.passtrix.tasks.GroupAccountDiscoveryTask"),
		RES_GRP_INTEGRITY_CHECK(105, ScheduleClassification.RESOURCE_GROUP_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> RES_GRP_INTEGRITY_CHECK_SCHEDULE_DETAILS, Roles.FeatureRole.get("PasswordVerification").roleName, "ResourceGroupDemandCheckFlow", "com.adventnet.passtrix.tasks.ResGrpDemandCheckTask"),
		/**
		 * This constant shares its workflow and task class with RES_GRP_INTEGRITY_CHECK and
		 * differs only in its partial name. Neither partial name contains the other
		 * ("RESGRPINTEGRITYCHECK_" needs an underscore right after CHECK, the other has SCHEDULE
		 * there). A name starting with RESGRPINTEGRITYCHECKSCHEDULE_ therefore never contains the
		 * shorter string, and vice versa.
		 */
		RES_GRP_INTEGRITY_CHECK_SCH(106, ScheduleClassification.RESOURCE_GROUP_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> RES_GRP_INTEGRITY_CHECK_SCH_SCHEDULE_DETAILS, Roles.FeatureRole.get("PasswordVerification").roleName, "ResourceGroupDemandCheckFlow", "com.adventnet.passtrix.tasks.ResGrpDemandCheckTask"),
		
		MESSAGE_BOARD(204, ScheduleClassification.OTHER_USER_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> MESSAGE_BOARD_SCHEDULE_DETAILS, Roles.FeatureRole.get("MessageBoard").roleName, "Message_Board", "com.adventnet.passtrix.tasks.ClearMessageBoard"),
		/**
		 * AD_SYNC_USER_SYNC and AD_SYNC_RES_SYNC both carry id 205 (the AD_SYNC int below), so an
		 * id lookup cannot tell them apart. They differ in feature role and name pattern. Both
		 * patterns also accept a name like 12__PMP__ADGroupSync, so such a name fits either
		 * constant.
		 */
		AD_SYNC_USER_SYNC(205, ScheduleClassification.OTHER_USER_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> AD_SYNC_USER_SYNC_SCHEDULE_DETAILS, Roles.FeatureRole.get("ActiveDirectory").roleName, "ADSyncWorkFlow", "com.adventnet.passtrix.tasks.ADGroupsSyncTask"),
		AD_SYNC_RES_SYNC(205, ScheduleClassification.OTHER_USER_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> AD_SYNC_RES_SYNC_SCHEDULE_DETAILS, Roles.FeatureRole.get("ActiveDirectory_Resource_Sync").roleName, "ADSyncWorkFlow", "com.adventnet.passtrix.tasks.ADGroupsSyncTask"),
		LDAP_SYNC(206, ScheduleClassification.OTHER_USER_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> LDAP_SYNC_SCHEDULE_DETAILS, Roles.FeatureRole.get("LDAPServer_Sync").roleName, "LDAPUserSyncWorkFlow", "com.adventnet.passtrix.tasks.LDAPUserSyncTask"),
		AZUREAD_SYNC(207, ScheduleClassification.OTHER_USER_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> AZUREAD_SYNC_SCHEDULE_DETAILS, Roles.FeatureRole.get("AzureAD").roleName, "AzureADSyncWorkFlow", "com.adventnet.passtrix.tasks.AzureADGroupSyncTask"),
		RECORDED_SESSIONS_AUDIT_PURGE(208, ScheduleClassification.OTHER_USER_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> RECORDED_SESSIONS_AUDIT_PURGE_SCHEDULE_DETAILS, Roles.FeatureRole.get("Audit").roleName, "Recorded_Sessions_Audit_Purge", "com.adventnet.passtrix.tasks.RecordedSessionsAuditPurge"),
		SCHEDULE_ACCOUNT_DISCOVERY(209, ScheduleClassification.OTHER_USER_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> SCHEDULE_ACCOUNT_DISCOVERY_SCHEDULE_DETAILS, Roles.FeatureRole.get("Resource_Discover").roleName, "ScheduleAccountDiscovery", "com.adventnet.passtrix.tasks.ScheduleAccountDiscoveryTask"),
		
        /**
         * Every report schedule from 301 to 327 except CUSTOMREPORT shares
         * PMPReportScheduleWorkFlow and PMPReportScheduleTask. Each one is identified by its own
         * exact notification name, and its own feature role decides access. Several constants
         * share a role, such as the four ISO and seven PCI entries.
         */
        PASS_ACTIVITY(301, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> PASS_ACTIVITY_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PasswordActivityReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		PASS_INTEGRITY(302, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> PASS_INTEGRITY_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PasswordIntegrityReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		ACCESS_CONTROL(303, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> ACCESS_CONTROL_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_AccessControlReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		USER_ACCESS(304, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> USER_ACCESS_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_UserAccessReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		USER_ACTIVITY(305, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> USER_ACTIVITY_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_UserActivityReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		EXECUTIVE_REPORT(306, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> EXECUTIVE_REPORT_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_ExecutiveReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		PASS_DISTRIBUTION(307, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> PASS_DISTRIBUTION_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PasswordInventoryReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		PASS_COMPLIANCE(308, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> PASS_COMPLIANCE_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PasswordComplianceReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		PASS_EXPIRY(309, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> PASS_EXPIRY_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PasswordExpiryReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		ISO_REQUIREMENT_ALL(310, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> ISO_REQUIREMENT_ALL_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_ISO27001Report").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		ISO_REQUIREMENT_91(311, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> ISO_REQUIREMENT_91_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_ISO27001Report").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		ISO_REQUIREMENT_92(312, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> ISO_REQUIREMENT_92_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_ISO27001Report").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		ISO_REQUIREMENT_93(313, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> ISO_REQUIREMENT_93_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_ISO27001Report").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		ISO_REQUIREMENT_94(314, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> ISO_REQUIREMENT_94_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_ISO27001Report").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		PCI_DSS_ALLSECTION(315, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> PCI_DSS_ALLSECTION_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PciReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		SECTION2(316, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> SECTION2_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PciReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		SECTION3(317, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> SECTION3_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PciReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		SECTION7(318, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> SECTION7_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PciReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		SECTION8(319, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> SECTION8_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PciReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		SECTION10(320, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> SECTION10_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PciReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		SECTION12(321, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> SECTION12_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_PciReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		NERCALL(322, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> NERCALL_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_NERCReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		NERC004(323, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> NERC004_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_NERCReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		NERC005(324, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> NERC005_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_NERCReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		NERC007(325, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> NERC007_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_NERCReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),
		/**
		 * Unlike the other report entries, CUSTOMREPORT uses its own workflow and task class and a
		 * regex name such as CR_17_Schedule_Notification. It is also the only report entry without
		 * a template in scheduleExistingMspScheduleMap.
		 */
		CUSTOMREPORT(326, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> CUSTOMREPORT_SCHEDULE_DETAILS, Roles.FeatureRole.get("CustomReport").roleName, "PMPCustomReportSchWorkFlow","com.adventnet.passtrix.tasks.PMPCustomReportSchTask"),
		UNSHARED_PASS(327, ScheduleClassification.REPORT_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> UNSHARED_PASS_SCHEDULE_DETAILS, Roles.FeatureRole.get("Report_UngroupedPasswordsReport").roleName, "PMPReportScheduleWorkFlow", "com.adventnet.passtrix.tasks.PMPReportScheduleTask"),

		/**
		 * This is the only ONE_FOR_ALL_ORG constant, so isOneForAllSchedule returns true for it
		 * alone.
		 */
		AUDIT_PURGE_DIGEST(1001, ScheduleClassification.ONE_FOR_ALL_SYSTEM_SCHEDULE, false, MspScheduleType.ONE_FOR_ALL_ORG, () -> AUDIT_PURGE_DIGEST_SCHEDULE_DETAILS, Roles.FeatureRole.get("Audit_Configure").roleName, "Audit_Purge", "com.adventnet.passtrix.tasks.AuditPurge"),
		/**
		 * Its id, 2000001, lies outside every range declared below. Its classification is
		 * ONE_FOR_ALL_SYSTEM_SCHEDULE, but its MSP type is INDIVIDUAL_FOR_CLIENT_ORG, so
		 * isIndividualForAllOrgs is true and isOneForAllSchedule is false. Classification and MSP
		 * type must be checked separately.
		 */
		RESOURCE_GROUP_NOTIFICATION(2000001, ScheduleClassification.ONE_FOR_ALL_SYSTEM_SCHEDULE, false, MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG, () -> RESOURCE_GROUP_NOTIFICATION_SCHEDULE_DETAILS, Roles.FeatureRole.get("PasswordNotification").roleName, "PasswordNotificationWorkFlow", "com.adventnet.passtrix.tasks.PasswordNotificationTask");
		
		private final int scheduleTypeId;
		private final ScheduleClassification scheduleClassification;
		/**
		 * This is a boxed Boolean, and isSystemSchedule returns it unboxed-free. Callers comparing
		 * with == against another Boolean object rather than using booleanValue or equals depend
		 * on boxing caches, which hold for true and false literals.
		 */
		private final Boolean isSystemSchedule;
		private final MspScheduleType mspScheduleType;
		/**
		 * A supplier is stored instead of the ScheduleDetails itself because the referenced outer
		 * fields are assigned only after this enum may already have been initialised from the
		 * excluded-id array. Each lambda reads its field when invoked, by which time the outer
		 * class has finished initialising. This field is public, so callers can also invoke it
		 * directly.
		 */
		public final Supplier<ScheduleDetails> scheduleDetails;
		private final String workflow;
		private final String workflowClassName;
		private final String featureRoleName;
		
		/**
		 * All arguments are stored as given, with no copying or validation. Every constant above
		 * passes a non-null MSP type, which the predicates below rely on when they call equals on
		 * it.
		 */
		private ScheduleListDetails(int scheduleTypeId, ScheduleClassification scheduleClassification, Boolean isSystemSchedule, MspScheduleType mspScheduleType, Supplier<ScheduleDetails> scheduleDetails, String featureRoleName, String workflow, String workflowClassName) {
			this.scheduleTypeId = scheduleTypeId;
			this.scheduleClassification = scheduleClassification;
			this.isSystemSchedule = isSystemSchedule;
			this.mspScheduleType =  mspScheduleType;
			this.scheduleDetails = scheduleDetails;
			this.featureRoleName = featureRoleName;
			this.workflow = workflow;
			this.workflowClassName = workflowClassName;
		}
		
		public int getScheduleTypeId() {
			return scheduleTypeId;
		}
		
		public Boolean isSystemSchedule() {
			return isSystemSchedule;
		}
		
		public String getFeatureRoleName() {
			return featureRoleName;
		}
		
		/**
		 * Each call invokes the supplier and returns whatever the outer constant holds at that
		 * moment. For every constant this is a shared ScheduleDetails instance, not a new one, so
		 * callers see the same arrays on each call.
		 */
		public ScheduleDetails getScheduleDetails() {
			return scheduleDetails.get();
		}
		
		public String getWorkFlowName() {
			return workflow;
		}
		
		public MspScheduleType getMspScheduleType() {
			return mspScheduleType;
		}
		
		/**
		 * These three compare the stored MSP type against one value each. Since every constant has
		 * exactly one non-null type, exactly one of the three is true, and the result is boxed
		 * into a Boolean.
		 */
		public Boolean isRunOnlyOnHeadServerSchedule() {
			return mspScheduleType.equals(MspScheduleType.RUN_ONLY_ON_HEAD_SERVER);
		}
		
		public Boolean isOneForAllSchedule() {
			return mspScheduleType.equals(MspScheduleType.ONE_FOR_ALL_ORG);
		}
		
		public Boolean isIndividualForAllOrgs() {
			return mspScheduleType.equals(MspScheduleType.INDIVIDUAL_FOR_CLIENT_ORG);
		}

	}
	
	//enumerates format of schedules (exact name schedules, partial name or regex schedule format)
	public enum ScheduleFormat{
		/**
		 * The format fixes which ScheduleDetails fields are filled in. For EXACT_NAME_AS_SCHEDULE
		 * only scheduleNames is set. For PARTIAL_NAMED_SCHEDULE only partialNames is set. For
		 * REGEX_PATTERNED_SCHEDULE schedulePattern and partialNames are set. Every other field is
		 * left null.
		 */
		EXACT_NAME_AS_SCHEDULE,
		PARTIAL_NAMED_SCHEDULE,
		REGEX_PATTERNED_SCHEDULE
	}
	
	//data class to hold schedule details based on format
	public static class ScheduleDetails {
		/**
		 * Which of these are non-null depends on scheduleFormat, so callers should branch on
		 * isExactNameSchedule, isPartialNameSchedule or isRegexTypeSchedule before reading the
		 * arrays or the pattern. The fields are final, but the arrays they point to remain
		 * writable.
		 */
		public final ScheduleFormat scheduleFormat;
		public final String[] scheduleNames;
		public final String[] partialNames;
		public final Pattern schedulePattern;
		
		/**
		 * The parameters come in the order format, names, pattern, partial names, which is not the
		 * order in which the fields are declared. The constructor is private, so only the assign*
		 * factories in the outer class can build instances, and each factory passes null for the
		 * fields its format does not use.
		 */
		private ScheduleDetails(ScheduleFormat scheduleFormat, String[] scheduleNames, Pattern schedulePattern, String[] partialNames) {
			this.scheduleFormat = scheduleFormat;
			this.partialNames = partialNames;
			this.schedulePattern = schedulePattern;
			this.scheduleNames = scheduleNames;
		}
		
		/**
		 * Exactly one of these three is true, because scheduleFormat is always one of the three
		 * enum values set by a factory.
		 */
		public boolean isExactNameSchedule() {
			return scheduleFormat.equals(ScheduleFormat.EXACT_NAME_AS_SCHEDULE);
		}
		
		public boolean isPartialNameSchedule() {
			return scheduleFormat.equals(ScheduleFormat.PARTIAL_NAMED_SCHEDULE);
		}
		
		public boolean isRegexTypeSchedule() {
			return scheduleFormat.equals(ScheduleFormat.REGEX_PATTERNED_SCHEDULE);
		}
	}
	
	//methods to instantiate scheduleDetails object of various schedule types described above
	public static ScheduleDetails assignExactNameSchedule(String scheduleName) {
		// This wraps the single name in a one-element array, so exact-name details always expose
		// scheduleNames as an array. For example, "MESSAGE_BOARD" becomes {"MESSAGE_BOARD"}.
		String[] scheduleNames = {scheduleName};
		return new ScheduleDetails(ScheduleFormat.EXACT_NAME_AS_SCHEDULE, scheduleNames, null, null);
	}
	
	public static ScheduleDetails assignExactNameSchedule(String[] scheduleNames) {
		return new ScheduleDetails(ScheduleFormat.EXACT_NAME_AS_SCHEDULE, scheduleNames, null, null);
	}
	
	/**
	 * This wraps the single string and delegates to the array overload, so both overloads produce
	 * the same shape: only partialNames set.
	 */
	public static ScheduleDetails assignPartialNameSchedule(String partialName) {
		String[] partialNames = {partialName};
		return assignPartialNameSchedule(partialNames);
	}
	
	public static ScheduleDetails assignPartialNameSchedule(String[] partialNames) {
		return new ScheduleDetails(ScheduleListConstants.ScheduleFormat.PARTIAL_NAMED_SCHEDULE, null, null, partialNames);
	}
	
	/**
	 * This stores both the compiled pattern and the partial strings. The single-string overload
	 * builds a one-element array, and the array overload keeps the caller's array as is.
	 */
	public static ScheduleDetails assignRegexTypeSchedule(Pattern schedulePattern, String partialName) {
		String[] partialNames = {partialName};
		return new ScheduleDetails(ScheduleFormat.REGEX_PATTERNED_SCHEDULE, null, schedulePattern, partialNames);
	}
	
	public static ScheduleDetails assignRegexTypeSchedule(Pattern schedulePattern, String[] partialNames) {
		return new ScheduleDetails(ScheduleFormat.REGEX_PATTERNED_SCHEDULE, null, schedulePattern, partialNames);
	}
	
	//schedule details for exact name type schedules
	public static final ScheduleDetails AGENTOPERATIONCLEANUP_SCHEDULE_DETAILS = assignExactNameSchedule("AGENT_OPERATION_CLEANUP");
	/**
	 * These constants are initialised after the enum is already in use (see the excluded-id
	 * array). Code that read them before this point in class initialisation would find null, which
	 * is why the enum reaches them through suppliers.
	 */
	public static final ScheduleDetails APIKEYEXPIRY_SCHEDULE_DETAILS = assignExactNameSchedule("APIKEY_EXPIRY_NOTIFICATION");
	public static final ScheduleDetails ARCHIVELOGFILES_SCHEDULE_DETAILS = assignExactNameSchedule("archive-schedule1");
	public static final ScheduleDetails DELETECUSTOMREPORT_SCHEDULE_DETAILS = assignExactNameSchedule("DeleteCustomReport");
	public static final ScheduleDetails DATABASEBACKUP_SCHEDULE_DETAILS = assignExactNameSchedule("FWBackupSchedule");
	public static final ScheduleDetails LICENSEEXPIRY_SCHEDULE_DETAILS = assignExactNameSchedule("PMP_LICENSE_EXPIRY");
	/**
	 * No ScheduleListDetails constant has a supplier that returns
	 * VOID_PASSWORD_REQUEST_SCHEDULE_DETAILS or CHECK_OUT_TIMEOUT_SCHEDULE_DETAILS, so
	 * getScheduleDetails never yields them.
	 */
	public static final ScheduleDetails VOID_PASSWORD_REQUEST_SCHEDULE_DETAILS = assignExactNameSchedule("");
	public static final ScheduleDetails CHECK_OUT_TIMEOUT_SCHEDULE_DETAILS = assignExactNameSchedule("");
	public static final ScheduleDetails OUTOFSYNC_SCHEDULE_DETAILS = assignExactNameSchedule("OUTOFSYNCREPORT");
	public static final ScheduleDetails PASSWORD_EXPIRY_SCHEDULE_DETAILS = assignExactNameSchedule("EXPIRYREPORT");
	public static final ScheduleDetails AUDIT_COUNT_UPDATE_SCHEDULE_DETAILS = assignExactNameSchedule("AUDIT_COUNT_UPDATE");
	
	//schedule details for group, user, report and one-for-all schedules (exact, partial or regex format)
	public static final ScheduleDetails GRP_PASSWD_RESET_PRENOTIFICATION_SCHEDULE_DETAILS = assignRegexTypeSchedule(Pattern.compile("Group_\\d+_Schedule_Notification"), "Group_");
	/**
	 * The rotation and pre-notification patterns differ only in their final word, Rotation versus
	 * Notification. Their shared partial string "Group_" selects both families, and only the regex
	 * separates them.
	 */
	public static final ScheduleDetails GRP_PASSWD_ROTATION_SCHEDULE_DETAILS = assignRegexTypeSchedule(Pattern.compile("Group_\\d+_Schedule_Rotation"), "Group_");
	public static final ScheduleDetails EXPRT_GRP_PASSWD_SCHEDULE_DETAILS = assignPartialNameSchedule("Export_HTML_Group_");
	public static final ScheduleDetails GRP_ACCOUNT_DISCOVERY_SCHEDULE_DETAILS = assignPartialNameSchedule("Account_Discovery_Group_");
	public static final ScheduleDetails RES_GRP_INTEGRITY_CHECK_SCHEDULE_DETAILS = assignPartialNameSchedule("RESGRPINTEGRITYCHECK_");
	public static final ScheduleDetails RES_GRP_INTEGRITY_CHECK_SCH_SCHEDULE_DETAILS = assignPartialNameSchedule("RESGRPINTEGRITYCHECKSCHEDULE_");
	public static final ScheduleDetails MESSAGE_BOARD_SCHEDULE_DETAILS = assignExactNameSchedule("MESSAGE_BOARD");
	/**
	 * Each alternative in this pattern has a matching partial string. "_ADUserSync_" covers names
	 * like 3_ADUserSync_8, and "__PMP__ADGroupSync" covers names like 3__PMP__ADGroupSync. The
	 * resource-sync pattern that follows repeats the second alternative.
	 */
	public static final ScheduleDetails AD_SYNC_USER_SYNC_SCHEDULE_DETAILS = assignRegexTypeSchedule(Pattern.compile("\\d+_ADUserSync_\\d+|\\d+__PMP__ADGroupSync"), new String[] {"_ADUserSync_","__PMP__ADGroupSync"});
	public static final ScheduleDetails AD_SYNC_RES_SYNC_SCHEDULE_DETAILS = assignRegexTypeSchedule(Pattern.compile("\\d+_ADResourceSync_\\d+|\\d+__PMP__ADGroupSync"), new String[] {"_ADResourceSync_", "__PMP__ADGroupSync"});
	public static final ScheduleDetails LDAP_SYNC_SCHEDULE_DETAILS = assignPartialNameSchedule("__PMP__LDAPSync");
	public static final ScheduleDetails AZUREAD_SYNC_SCHEDULE_DETAILS = assignPartialNameSchedule("__PMP__AzureADGroupSync");
	public static final ScheduleDetails RECORDED_SESSIONS_AUDIT_PURGE_SCHEDULE_DETAILS = assignExactNameSchedule("Recorded_Sessions_Audit_Purge");
	public static final ScheduleDetails SCHEDULE_ACCOUNT_DISCOVERY_SCHEDULE_DETAILS = assignRegexTypeSchedule(Pattern.compile("(LINUX|VMWARE|SNMP)_DISCOVERY_\\(.+?\\)_?"), new String[] {"SNMP_DISCOVERY_(", "VMWARE_DISCOVERY_(", "LINUX_DISCOVERY_("});
	public static final ScheduleDetails PASS_ACTIVITY_SCHEDULE_DETAILS = assignExactNameSchedule("PASSACTIVITY_Schedule_Notification");
	public static final ScheduleDetails PASS_INTEGRITY_SCHEDULE_DETAILS = assignExactNameSchedule("PASSINTEGRITY_Schedule_Notification");
	/**
	 * This is the only exact-name entry with two names. Both the access control report name and
	 * the account access control report name map to ACCESS_CONTROL, and its template entry below
	 * lists the same two in the same order.
	 */
	public static final ScheduleDetails ACCESS_CONTROL_SCHEDULE_DETAILS = assignExactNameSchedule(new String[] {"ACCESSCONTROLREPORT_Schedule_Notification","ACCOUNTACCESSCONTROLREPORT_Schedule_Notification"});
	public static final ScheduleDetails USER_ACCESS_SCHEDULE_DETAILS = assignExactNameSchedule("USERACCESS_Schedule_Notification");
	public static final ScheduleDetails USER_ACTIVITY_SCHEDULE_DETAILS = assignExactNameSchedule("USERACTIVITY_Schedule_Notification");
	public static final ScheduleDetails EXECUTIVE_REPORT_SCHEDULE_DETAILS = assignExactNameSchedule("EXECUTIVEREPORT_Schedule_Notification");
	public static final ScheduleDetails PASS_DISTRIBUTION_SCHEDULE_DETAILS = assignExactNameSchedule("PASSDISTRIBUTION_Schedule_Notification");
	public static final ScheduleDetails PASS_COMPLIANCE_SCHEDULE_DETAILS = assignExactNameSchedule("PASSCOMPLIANCE_Schedule_Notification");
	public static final ScheduleDetails PASS_EXPIRY_SCHEDULE_DETAILS = assignExactNameSchedule("PASSEXPIRY_Schedule_Notification");
	public static final ScheduleDetails ISO_REQUIREMENT_ALL_SCHEDULE_DETAILS = assignExactNameSchedule("ISO27001Requirement_Schedule_Notification");
	public static final ScheduleDetails ISO_REQUIREMENT_91_SCHEDULE_DETAILS = assignExactNameSchedule("ISO27001Requirement91_Schedule_Notification");
	public static final ScheduleDetails ISO_REQUIREMENT_92_SCHEDULE_DETAILS = assignExactNameSchedule("ISO27001Requirement92_Schedule_Notification");
	public static final ScheduleDetails ISO_REQUIREMENT_93_SCHEDULE_DETAILS = assignExactNameSchedule("ISO27001Requirement93_Schedule_Notification");
	public static final ScheduleDetails ISO_REQUIREMENT_94_SCHEDULE_DETAILS = assignExactNameSchedule("ISO27001Requirement94_Schedule_Notification");
	public static final ScheduleDetails PCI_DSS_ALLSECTION_SCHEDULE_DETAILS = assignExactNameSchedule("ALLSECTION_Schedule_Notification");
	public static final ScheduleDetails SECTION2_SCHEDULE_DETAILS = assignExactNameSchedule("SECTION2_Schedule_Notification");
	public static final ScheduleDetails SECTION3_SCHEDULE_DETAILS = assignExactNameSchedule("SECTION3_Schedule_Notification");
	public static final ScheduleDetails SECTION7_SCHEDULE_DETAILS = assignExactNameSchedule("SECTION7_Schedule_Notification");
	public static final ScheduleDetails SECTION8_SCHEDULE_DETAILS = assignExactNameSchedule("SECTION8_Schedule_Notification");
	public static final ScheduleDetails SECTION10_SCHEDULE_DETAILS = assignExactNameSchedule("SECTION10_Schedule_Notification");
	public static final ScheduleDetails SECTION12_SCHEDULE_DETAILS = assignExactNameSchedule("SECTION12_Schedule_Notification");
	public static final ScheduleDetails NERCALL_SCHEDULE_DETAILS = assignExactNameSchedule("NERCRequirement_Schedule_Notification");
	public static final ScheduleDetails NERC004_SCHEDULE_DETAILS = assignExactNameSchedule("NERCRequirement004_Schedule_Notification");
	public static final ScheduleDetails NERC005_SCHEDULE_DETAILS = assignExactNameSchedule("NERCRequirement005_Schedule_Notification");
	public static final ScheduleDetails NERC007_SCHEDULE_DETAILS = assignExactNameSchedule("NERCRequirement007_Schedule_Notification");
	/**
	 * Matched by regex, so a name such as CR_17_Schedule_Notification fits, with any run of digits
	 * between the underscores. The partial string "CR_" is kept alongside the pattern.
	 */
	public static final ScheduleDetails CUSTOMREPORT_SCHEDULE_DETAILS = assignRegexTypeSchedule(Pattern.compile("CR_\\d+_Schedule_Notification"), "CR_");
	public static final ScheduleDetails UNSHARED_PASS_SCHEDULE_DETAILS = assignExactNameSchedule("UnsharedPassword_Schedule_Notification");
	public static final ScheduleDetails AUDIT_PURGE_DIGEST_SCHEDULE_DETAILS = assignExactNameSchedule("Audit_Purge");
	public static final ScheduleDetails RESOURCE_GROUP_NOTIFICATION_SCHEDULE_DETAILS = assignExactNameSchedule("Notification_ResourceGroup");
	
	//display name keys against ScheduleListDetails constant names
	public static HashMap<String, String> scheduleDisplayNameMap = new HashMap<String, String>();
	static {
		// Keys are ScheduleListDetails constant names, plus VOID_PASSWORD_REQUEST and
		// CHECK_OUT_TIMEOUT, which have no enum constant. A caller holding a constant should look
		// it up by its name() for the key to match. Values are message-bundle keys, not display
		// text.
		scheduleDisplayNameMap.put("AGENTOPERATIONCLEANUP", "jsp.ViewScheduleDetails.Agent_operation_cleanup");
		scheduleDisplayNameMap.put("APIKEYEXPIRY", "jsp.ViewScheduleDetails.API_KEY_EXPIRY");
		scheduleDisplayNameMap.put("ARCHIVELOGFILES", "jsp.ViewScheduleDetails.Archive_logs");
		scheduleDisplayNameMap.put("DELETECUSTOMREPORT", "pmp.mid.Delete_Custom_Report");
		scheduleDisplayNameMap.put("DATABASEBACKUP", "jsp.ViewScheduleDetails.DB_Backup_schedule");
		scheduleDisplayNameMap.put("LICENSEEXPIRY", "jsp.ViewScheduleDetails.License_Expiry_Schedule");
		// Entries stored with an empty value are still present, so getDisplayNameForSchedule
		// returns that empty string for them rather than the null it returns for a name that is
		// not in the map.
		scheduleDisplayNameMap.put("VOID_PASSWORD_REQUEST", "");
		scheduleDisplayNameMap.put("CHECK_OUT_TIMEOUT", "");
		scheduleDisplayNameMap.put("OUTOFSYNC", "jsp.ViewScheduleDetails.Password_out_of_sync_check");
		scheduleDisplayNameMap.put("PASSWORD_EXPIRY", "jsp.ViewScheduleDetails.Password_expiry_check");
		scheduleDisplayNameMap.put("AUDIT_COUNT_UPDATE", "jsp.ViewScheduleDetails.Audit_Update_Schedule");
		scheduleDisplayNameMap.put("GRP_PASSWD_RESET_PRENOTIFICATION", "jsp.ViewScheduleDetails.Password_reset_pre_notification");
		scheduleDisplayNameMap.put("GRP_PASSWD_ROTATION", "jsp.ViewScheduleDetails.Password_reset_post_notification");
		scheduleDisplayNameMap.put("EXPRT_GRP_PASSWD", "jsp.ViewScheduleDetails.Export_passwords_for");
		scheduleDisplayNameMap.put("GRP_ACCOUNT_DISCOVERY", "jsp.ViewScheduleDetails.Account_Discovery_for");
		scheduleDisplayNameMap.put("RES_GRP_INTEGRITY_CHECK", "jsp.ViewScheduleDetails.ResourceGroupIntegrity_check_for");
		scheduleDisplayNameMap.put("RES_GRP_INTEGRITY_CHECK_SCH", "jsp.ViewScheduleDetails.ResourceGroupIntegrity_check_for_schedule");
		scheduleDisplayNameMap.put("MESSAGE_BOARD", "jsp.admin.admin.Message_Board");
		// Both AD sync constants map to the same message key, so they display identically even
		// though they have different roles and name patterns.
		scheduleDisplayNameMap.put("AD_SYNC_USER_SYNC", "jsp.ViewScheduleDetails.Ad_sync");
		scheduleDisplayNameMap.put("AD_SYNC_RES_SYNC", "jsp.ViewScheduleDetails.Ad_sync");
		scheduleDisplayNameMap.put("LDAP_SYNC", "jsp.ViewScheduleDetails.Ldap_readable_name");
		scheduleDisplayNameMap.put("AZUREAD_SYNC", "jsp.ViewScheduleDetails.Azure_Ad_sync");
		scheduleDisplayNameMap.put("RECORDED_SESSIONS_AUDIT_PURGE", "java.AuditUtils.Recorded_Sessions_Audit_Purge_Schedule");
		scheduleDisplayNameMap.put("SCHEDULE_ACCOUNT_DISCOVERY", "");
		scheduleDisplayNameMap.put("PASS_ACTIVITY", "java.AuditUtils.Password_Activity");
		scheduleDisplayNameMap.put("PASS_INTEGRITY", "java.AuditUtils.Password_Integrity");
		scheduleDisplayNameMap.put("ACCESS_CONTROL", "java.PMPReportScheduleTask.Access_Control_Report_Account");
		scheduleDisplayNameMap.put("USER_ACCESS", "java.AuditUtils.User_Access");
		scheduleDisplayNameMap.put("USER_ACTIVITY", "java.ReportUtil.User_Activity");
		scheduleDisplayNameMap.put("EXECUTIVE_REPORT", "java.AuditUtils.Executive_Report");
		scheduleDisplayNameMap.put("PASS_DISTRIBUTION", "java.AuditUtils.Password_Inventory");
		scheduleDisplayNameMap.put("PASS_COMPLIANCE", "java.AuditUtils.Password_Compliance");
		scheduleDisplayNameMap.put("PASS_EXPIRY", "java.AuditUtils.Password_Expiry");
		scheduleDisplayNameMap.put("ISO_REQUIREMENT_ALL", "jsp.reports.ScheduleReport.ISO27001_Requirement_Report");
		scheduleDisplayNameMap.put("ISO_REQUIREMENT_91", "jsp.reports.ScheduleReport.ISO27001_Requirement__9_1_Report");
		scheduleDisplayNameMap.put("ISO_REQUIREMENT_92", "jsp.reports.ScheduleReport.ISO27001_Requirement__9_2_Report");
		scheduleDisplayNameMap.put("ISO_REQUIREMENT_93", "jsp.reports.ScheduleReport.ISO27001_Requirement__9_3_Report");
		scheduleDisplayNameMap.put("ISO_REQUIREMENT_94", "jsp.reports.ScheduleReport.ISO27001_Requirement__9_4_Report");
		scheduleDisplayNameMap.put("PCI_DSS_ALLSECTION", "java.PciReportUtil.PCI_Compliance_Report");
		scheduleDisplayNameMap.put("SECTION2", "jsp.reports.ScheduleReport.PCI_Requirement__2_Report");
		scheduleDisplayNameMap.put("SECTION3", "jsp.reports.ScheduleReport.PCI_Requirement__3_Report");
		scheduleDisplayNameMap.put("SECTION7", "jsp.reports.ScheduleReport.PCI_Requirement__7_Report");
		scheduleDisplayNameMap.put("SECTION8", "jsp.reports.ScheduleReport.PCI_Requirement__8_Report");
		scheduleDisplayNameMap.put("SECTION10", "jsp.reports.ScheduleReport.PCI_Requirement__10_Report");
		scheduleDisplayNameMap.put("SECTION12", "jsp.reports.ScheduleReport.PCI_Requirement__12_Report");
		scheduleDisplayNameMap.put("NERCALL", "jsp.reports.report_header.NERC_Compliance_Report");
		scheduleDisplayNameMap.put("NERC004", "jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
		scheduleDisplayNameMap.put("NERC005", "jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
		scheduleDisplayNameMap.put("NERC007", "jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
		scheduleDisplayNameMap.put("CUSTOMREPORT", "");
		scheduleDisplayNameMap.put("UNSHARED_PASS", "java.ReportUtil.Unshared_Passwords");
		scheduleDisplayNameMap.put("AUDIT_PURGE_DIGEST", "java.AuditUtils.Audit_Purge_Schedule");
		scheduleDisplayNameMap.put("RESOURCE_GROUP_NOTIFICATION", "");
	}
	
	/**
	 * getOrDefault with a null default behaves like get. An unknown constant name, or any name
	 * never put into the map, returns null, so callers must handle null as well as the empty
	 * values.
	 */
	public static String getDisplayNameForSchedule(String scheduleConstantName){
		return scheduleDisplayNameMap.getOrDefault(scheduleConstantName, null);
	}
	
	// Existing MSP schedule name templates, ORG_ID_TEMPLATE marks the organization id
	public static HashMap<String, String[]> scheduleExistingMspScheduleMap = new HashMap<>();
	/**
	 * This marker is embedded in each template below, between the report prefix and
	 * "_Schedule_Notification". Replacing it with an organisation id such as 7 turns the
	 * PASS_ACTIVITY template into PASSACTIVITY_7_Schedule_Notification.
	 */
	public static final String ORG_ID_TEMPLATE = "%%%ORGANIZATIONID&%%%";
	static {
		// Each template is the matching exact schedule name with the org marker inserted before
		// "_Schedule_Notification". Keys are the report constant names from PASS_ACTIVITY through
		// UNSHARED_PASS, all except CUSTOMREPORT, so only those report schedules count as template
		// client schedules.
		scheduleExistingMspScheduleMap.put("PASS_ACTIVITY", new String[] {"PASSACTIVITY_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("PASS_INTEGRITY", new String[] {"PASSINTEGRITY_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		// ACCESS_CONTROL lists two templates, one for each of its two exact names, in the same
		// order as ACCESS_CONTROL_SCHEDULE_DETAILS.
		scheduleExistingMspScheduleMap.put("ACCESS_CONTROL", new String[] {"ACCESSCONTROLREPORT_" + ORG_ID_TEMPLATE + "_Schedule_Notification", "ACCOUNTACCESSCONTROLREPORT_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("USER_ACCESS", new String[] {"USERACCESS_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("USER_ACTIVITY", new String[] {"USERACTIVITY_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("EXECUTIVE_REPORT", new String[] {"EXECUTIVEREPORT_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("PASS_DISTRIBUTION", new String[] {"PASSDISTRIBUTION_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("PASS_COMPLIANCE", new String[] {"PASSCOMPLIANCE_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("PASS_EXPIRY", new String[] {"PASSEXPIRY_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("ISO_REQUIREMENT_ALL", new String[] {"ISO27001Requirement_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("ISO_REQUIREMENT_91", new String[] {"ISO27001Requirement91_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("ISO_REQUIREMENT_92", new String[] {"ISO27001Requirement92_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("ISO_REQUIREMENT_93", new String[] {"ISO27001Requirement93_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("ISO_REQUIREMENT_94", new String[] {"ISO27001Requirement94_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("PCI_DSS_ALLSECTION", new String[] {"ALLSECTION_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("SECTION2", new String[] {"SECTION2_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("SECTION3", new String[] {"SECTION3_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("SECTION7", new String[] {"SECTION7_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("SECTION8", new String[] {"SECTION8_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("SECTION10", new String[] {"SECTION10_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("SECTION12", new String[] {"SECTION12_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("NERCALL", new String[] {"NERCRequirement_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("NERC004", new String[] {"NERCRequirement004_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("NERC005", new String[] {"NERCRequirement005_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("NERC007", new String[] {"NERCRequirement007_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
		scheduleExistingMspScheduleMap.put("UNSHARED_PASS", new String[] {"UnsharedPassword_" + ORG_ID_TEMPLATE + "_Schedule_Notification"});
	}
	
	/**
	 * This returns the stored array itself for a known name, or a fresh empty array otherwise, so
	 * callers can loop over the result without a null check. The default array is built on every
	 * call, even when the key is present, because getOrDefault evaluates its argument first.
	 */
	public static String[] getMspScheduleTemplateName(String scheduleConstantName) {
		return scheduleExistingMspScheduleMap.getOrDefault(scheduleConstantName, new String[] {});
	}
	
	/**
	 * This is true exactly for the keys placed in scheduleExistingMspScheduleMap by the static
	 * block above. So with the shown entries, it is true for every report constant name except
	 * CUSTOMREPORT and false for everything else.
	 */
	public static boolean isTemplateClientSchedule(String scheduleConstantName) {
		return scheduleExistingMspScheduleMap.containsKey(scheduleConstantName);
	}
	
	//Schedule type id assignments
	// system predefined schedules ranging between 1 to 100
	public static final int SYSTEM_SCHEDULE_START = 1;
	/**
	 * Both ends of each range are given, so the system range covers ids 1 to 100. The ids listed
	 * after it mirror the enum's type ids for the constants that exist, while 7 to 11 have no
	 * ScheduleListDetails constant.
	 */
	public static final int SYSTEM_SCHEDULE_END = 100;
	public static final int AGENTOPERATIONCLEANUP = 1;
	public static final int APIKEYEXPIRY = 2;
	public static final int ARCHIVELOGFILES = 3;
	public static final int DELETECUSTOMREPORT = 4;
	public static final int DATABASEBACKUP = 5;
	public static final int LICENSEEXPIRY = 6;
	public static final int RESOURCE_AUDIT_DIGEST = 7;
	public static final int TASK_AUDIT_DIGEST = 8;
	public static final int USER_AUDIT_DIGEST = 9;
	public static final int VOID_PASSWORD_REQUEST = 10;
	public static final int CHECK_OUT_TIMEOUT = 11;
	public static final int OUTOFSYNC = 12;
	public static final int PASSWORD_EXPIRY = 13;
	public static final int AUDIT_COUNT_UPDATE = 14;
	
	// Resource group schedules ranging between 101 to 200
	public static final int RESOURCE_GROUP_SCHEDULE_START = 101;
	/**
	 * All resource group enum constants, ids 101 to 106, fall inside this range.
	 */
	public static final int RESOURCE_GROUP_SCHEDULE_END = 200;
	public static final int GRP_PASSWD_RESET_PRENOTIFICATION = 101;
	public static final int GRP_PASSWD_ROTATION = 102;
	public static final int EXPRT_GRP_PASSWD = 103;
	public static final int GRP_ACCOUNT_DISCOVERY = 104;
	public static final int RES_GRP_INTEGRITY_CHECK = 105;
	public static final int RES_GRP_INTEGRITY_CHECK_SCH = 106;
	
	// Other user generated schedules
	public static final int OTHER_USER_SCHEDULE_START = 200;
	/**
	 * This start value equals RESOURCE_GROUP_SCHEDULE_END. No schedule uses id 200, so which range
	 * it belongs to does not currently affect any entry.
	 */
	public static final int OTHER_USER_SCHEDULE_END = 300;
	public static final int MESSAGE_BOARD = 204;
	/**
	 * A single id here stands for both AD_SYNC_USER_SYNC and AD_SYNC_RES_SYNC in the enum.
	 */
	public static final int AD_SYNC = 205;
	public static final int LDAP_SYNC = 206;
	public static final int AZUREAD_SYNC = 207;
	public static final int RECORDED_SESSIONS_AUDIT_PURGE = 208;
	public static final int SCHEDULE_ACCOUNT_DISCOVERY = 209;
	
	//Report schedules ranging between 301 to 400
	public static final int REPORT_SCHEDULE_START = 301;
	/**
	 * Report enum constants use ids 301 to 327, leaving 328 to 400 free in this range.
	 */
	public static final int REPORT_SCHEDULE_END = 400;
	public static final int PASS_ACTIVIY = 301;
	public static final int PASS_INTEGRITY = 302;
	public static final int ACCESS_CONTROL = 303;
	public static final int USER_ACCESS = 304;
	public static final int USER_ACTIVITY = 305;
	public static final int EXECUTIVE_REPORT = 306;
	public static final int PASS_DISTRIBUTION = 307;
	public static final int PASS_COMPLIANCE = 308;
	public static final int PASS_EXPIRY = 309;
	public static final int ISO_REQUIREMENT_ALL = 310;
	public static final int ISO_REQUIREMENT_91 = 311;
	public static final int ISO_REQUIREMENT_92 = 312;
	public static final int ISO_REQUIREMENT_93 = 313;
	public static final int ISO_REQUIREMENT_94 = 314;
	public static final int PCI_DSS_ALLSECTION = 315;
	public static final int SECTION2 = 316;
	public static final int SECTION3 = 317;
	public static final int SECTION7 = 318;
	public static final int SECTION8 = 319;
	public static final int SECTION10 = 320;
	public static final int SECTION12 = 321;
	public static final int NERCALL = 322;
	public static final int NERC004 = 323;
	public static final int NERC005 = 324;
	public static final int NERC007 = 325;
	public static final int CUSTOMREPORT = 326;
	public static final int UNSHARED_PASS = 327;
	
	// One schedule for all users ranging between 901 to 1000
    public static final int ONE_FOR_ALL_USER_SCHEDULE_START = 901;
    /**
     * No enum constant uses this range or the ONE_FOR_ALL_USER_SCHEDULE classification.
     */
    public static final int ONE_FOR_ALL_USER_SCHEDULE_END = 1000;

	// One schedule as system schedule for all ranging between 1001 to 1100
    public static final int ONE_FOR_ALL_SYSTEM_SCHEDULE_START = 1001;
    public static final int ONE_FOR_ALL_SYSTEM_SCHEDULE_END = 1100;
    /**
     * This range holds AUDIT_PURGE_DIGEST, the only ONE_FOR_ALL_SYSTEM_SCHEDULE constant within
     * it. The other constant with that classification, RESOURCE_GROUP_NOTIFICATION, uses 2000001.
     */
    public static final int AUDIT_PURGE_DIGEST = 1001;
    
	//Enable & Disable task actions
	public final static int ENABLE = 3; 
	/**
	 * ENABLE and DISABLE are action codes, a separate number space from the schedule type ids,
	 * even though 3 and 4 are also the ids of ARCHIVELOGFILES and DELETECUSTOMREPORT.
	 */
	public final static int DISABLE = 4;

}
