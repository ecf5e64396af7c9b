/*
 * Looks up display texts for a long list of keys once, when the class is first initialized, and
 * keeps each in a public static field named for an audit-style event. Message fields are assigned
 * through getI18NMsg(String). That method asks I18NUtil for the text of a key; if the lookup
 * throws, it prints the stack trace and keeps the key itself as the value. One field copies
 * another field's value instead of looking anything up. A second getI18NMsg overload resolves a
 * key with parameters against I18NUtil's default bundle on every call rather than once. The class
 * also carries eight literal date-pattern strings, an array listing them in order, and the
 * AuditType enum, whose constants each hold a string equal to their own name.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ResourceBundle;

/**
 * The class has only static members, so no instance is ever needed. Reading any non-constant
 * field, or calling either method, triggers class initialization, which runs every field
 * initializer below in one pass in the thread that touched the class. The JVM runs that pass once
 * and makes other threads that touch the class meanwhile wait, so all of them then see the same
 * resolved strings.
 */
public class AuditConstants {

    /**
     * Initializers run strictly top to bottom. This one calls getI18NMsg before its declaration
     * further down, which Java allows for a static method. The resulting text is fixed here, at
     * class initialization; a later change in what I18NUtil.getMsg would return is not reflected
     * in the field.
     */
    public static String accountModificationFailed = getI18NMsg("java.AuditConstants.Account_Modification_Failed");

    /**
     * If the lookup for this key throws, getI18NMsg hands back the key, so
     * resourceModificationFailed would read java.AuditConstants.Resource_Modification_Failed
     * rather than readable text. The class still loads, and the later fields still get their own
     * lookups.
     */
    public static String resourceModificationFailed = getI18NMsg("java.AuditConstants.Resource_Modification_Failed");

    /**
     * Fields here are public, static and not final, so any code may assign a new string. Every
     * later reader of the loaded class sees that change, while values already copied elsewhere,
     * such as usersAlreadyImported below, keep the old text.
     */
    public static String queryReportCreated = getI18NMsg("java.AuditConstants.Query_Report_Created");

    public static String queryReportDeleted = getI18NMsg("java.AuditConstants.Query_Report_Deleted");

    /**
     * Only the key string reaches the lookup. A field can therefore be renamed without touching
     * its text, but editing the key text needs a matching bundle entry; otherwise the fallback
     * makes the field hold the edited key.
     */
    public static String queryReportModified = getI18NMsg("java.AuditConstants.Query_Report_Modifed");

    /**
     * This uses its own key, distinct from the one behind externalRecordedSessionLocation further
     * down, so the two texts are resolved separately and can differ.
     */
    public static String externalRecordedSessionLocationStatus = getI18NMsg("java.AuditConstants.external_rec_sessions_location_status");

    /**
     * The class name inside a key is just part of an opaque string. Keys under other prefixes,
     * like this java.BulkAccessControlAction one, go through the same getI18NMsg call as the
     * java.AuditConstants keys and are not tied to the class they name.
     */
    public static String reportCategoryDeleted = getI18NMsg("java.BulkAccessControlAction.Report_Category_Deleted");

    public static String reportCategoryAdded = getI18NMsg("java.BulkAccessControlAction.Report_Category_Added");

    public static String accessControlChanged = getI18NMsg("java.BulkAccessControlAction.Access_Control_Changed");

    public static String accessControlChangeFailed = getI18NMsg("java.BulkAccessControlAction.Access_Control_Change_failed");

    public static String accessControlApproverChanged = getI18NMsg("java.BulkAccessControlAction.Access_Control_Approver_Changed");

    public static String accessControlDeactivated = getI18NMsg("java.AuditConstants.Access_Control_Deactivated");

    public static String accountAdded = getI18NMsg("java.AddResourceAction.Account_Added");

    public static String accountDeleted = getI18NMsg("java.PersistenceHandler.Account_Deleted");

    public static String accountModified = getI18NMsg("java.PersistenceHandler.Account_Modified");

    public static String accountUserGroupShareChanged = getI18NMsg("java.EventLoggingUtils.Account_User_Group_Share_Changed");

    public static String accountUserShareChanged = getI18NMsg("java.EventLoggingUtils.Account_User_Share_Changed");

    public static String autoLogonHelperAdded = getI18NMsg("java.AutoLogonHelperController.Auto_Logon_Helper_Added");

    public static String autoLogonHelperApproved = getI18NMsg("java.AuditConstants.Auto_Logon_Helper_Approved");

    public static String autoLogonHelperDeleted = getI18NMsg("java.PMPUtils.Auto_Logon_Helper_Deleted");

    public static String autoLogonHelperModified = getI18NMsg("java.AutoLogonHelperController.Auto_Logon_Helper_Modified");

    public static String autoLogonHelperSuspended = getI18NMsg("java.AuditConstants.Auto_Logon_Helper_Suspended");

    public static String certificateChanged = getI18NMsg("java.ResourceUtils.Certificate_Changed");

    public static String eMailTemplateModified = getI18NMsg("java.AuditConstants.EMail_Template_Modified");

    public static String accessControlTemplateModified = getI18NMsg("java.AuditConstants.AccessControl_Template_Modified");

    public static String eventLoggingConfigurationModified = getI18NMsg("java.EventLoggingUtils.Event_Logging_Configuration_Modified");

    public static String fileRetrieved = getI18NMsg("java.AuditConstants.File_Retrieved");

    public static String highAvailabilityAlive = getI18NMsg("java.HAUtils.High_Availability_Alive");

    public static String highAvailabilityFailed = getI18NMsg("java.HAUtils.High_Availability_Failed");

    public static String importFailed = getI18NMsg("java.CustomImportResourcesAction.Import_Failed");

    public static String importResourceFailed = getI18NMsg("java.ImportResourcesAction.Import_Resource_failed");

    public static String integrityCheckScheduleChanged = getI18NMsg("java.AuditConstants.Integrity_Check_Schedule_Changed");

    /**
     * This key differs from the one for userAccountkeyRetrieved further down only by an
     * underscore, yet each is a separate bundle entry with its own text and its own fallback.
     */
    public static String keyRetrieved = getI18NMsg("java.AuditConstants.Key_Retrieved");

    public static String licenseRetrieved = getI18NMsg("java.AuditConstants.License_Retrieved");

    public static String passwordApproved = getI18NMsg("java.AuditConstants.Password_Approved");

    public static String passwordChangeFailed = getI18NMsg("java.ChangePassword.Password_Change_Failed");

    public static String passwordChanged = getI18NMsg("java.ReportUtil.Password_Changed");

    public static String passwordCheckedIn = getI18NMsg("java.CheckoutTimeout.Password_Checked_In");

    public static String passwordCheckedOut = getI18NMsg("java.AuditConstants.Password_Checked_Out");

    public static String passwordRequestCanceled = getI18NMsg("java.AuditConstants.Password_Cancel_password_request");

    public static String passwordRequestCancelationFailed = getI18NMsg("java.AuditConstants.Password_Cancel_password_request_failed");

    /**
     * The key is written in dotted lower-case style rather than the Class.Name style around it.
     * getI18NMsg passes any key through unchanged, so both forms are looked up the same way.
     */
    public static String passwordCheckOutFailed = getI18NMsg("java.resource.password.checkout.fails");

    public static String passwordPolicyAdded = getI18NMsg("java.PasswordSetting.Password_Policy_Added");

    public static String passwordPolicyDeleted = getI18NMsg("java.AuditConstants.Password_Policy_Deleted");

    public static String passwordPolicyModified = getI18NMsg("java.EditRule.Password_Policy_Modified");

    public static String passwordRejected = getI18NMsg("java.VoidPasswordRequest.Password_Rejected");

    public static String passwordRetrieveFailed = getI18NMsg("java.AuditConstants.Password_Retrieve_Failed");

    public static String passwordRequested = getI18NMsg("java.AuditConstants.Password_Requested");

    public static String passwordResetListenerAdded = getI18NMsg("java.ListenerDetailsController.Password_Reset_Listener_Added");

    public static String passwordResetListenerApproved = getI18NMsg("java.AuditConstants.Password_Reset_Listener_Approved");

    public static String passwordResetListenerDeleted = getI18NMsg("java.PMPUtils.Password_Reset_Listener_Deleted");

    public static String passwordResetListenerInvoked = getI18NMsg("java.AuditConstants.Password_Reset_Listener_Invoked");

    public static String passwordResetListenerModified = getI18NMsg("java.ListenerDetailsController.Password_Reset_Listener_Modified");

    public static String passwordResetListenerSuspended = getI18NMsg("java.AuditConstants.Password_Reset_Listener_Suspended");

    public static String passwordRetrieved = getI18NMsg("java.PMPUtils.Password_Retrieved");

    public static String policyChanged = getI18NMsg("java.PersistenceHandler.Policy_Changed");

    public static String resourceAdded = getI18NMsg("java.PersistenceHandler.Resource_Added");

    public static String resourceAdditionFailed = getI18NMsg("java.AuditConstants.Resource_Addition_Failed");

    public static String resourceDeleted = getI18NMsg("java.PersistenceHandler.Resource_Deleted");

    public static String resourceExported = getI18NMsg("java.ExportGroupResources.Resource_Exported");

    public static String resourceGroupAdded = getI18NMsg("java.AddGroupByCriteria.Resource_Group_Added");

    public static String resourceGroupDeleted = getI18NMsg("java.AuditConstants.Resource_Group_Deleted");

    public static String resourceGroupModified = getI18NMsg("java.EditResourceGroup.Resource_Group_Modified");

    public static String resourceGroupShareChanged = getI18NMsg("java.EventLoggingUtils.Resource_Group_Share_Changed");

    public static String resourceGroupUserGroupShareChanged = getI18NMsg("java.EventLoggingUtils.Resource_Group_User_Group_Share");

    public static String resourceModified = getI18NMsg("java.PersistenceHandler.Resource_Modified");

    public static String resourceTransfered = getI18NMsg("java.ChangeResourceOwner.Resource_Transfered");

    public static String resourceUserGroupShareChanged = getI18NMsg("java.EventLoggingUtils.Resource_User_Group_Share_Changed");

    public static String resourceUserShareChanged = getI18NMsg("java.EventLoggingUtils.Resource_User_Share_Changed");

    public static String scheduledTaskPasswordChanged = getI18NMsg("java.ScheduledTaskUtil.Scheduled_Task_Password_Changed");

    public static String serviceAccountPasswordChanged = getI18NMsg("java.ServiceAccountReset.Service_Account_Password_Changed");
    
    public static String customReportCreated = getI18NMsg("java.AuditConstants.Custom_Report_Created");

    public static String customReportDeleted = getI18NMsg("java.AuditConstants.Custom_Report_Deleted");

    public static String customReportModified = getI18NMsg("java.AuditConstants.Custom_Report_Modifed");

    public static String offlineAccessConfigured = getI18NMsg("java.AuditConstants.Offline_Access_Configured");

    public static String offlineFileSynced = getI18NMsg("java.AuditConstants.Offline_File_Synced");

    public static String offlineFileSyncFailed = getI18NMsg("java.AuditConstants.Offline_File_Sync_Failed");

    public static String offlineFileDeleted = getI18NMsg("java.AuditConstants.Offline_File_Deleted");

    public static String offlineFileDeleteFailed = getI18NMsg("java.AuditConstants.Offline_File_Delete_Failed");

    public static String encryptionKeyRotated = getI18NMsg("java.AuditConstants.Encryption_Key_Rotated");

    public static String encryptionKeyRotationFailed = getI18NMsg("java.AuditConstants.Encryption_Key_Rotation_Failed");

    public static String encryptionKeyLocationChanged = getI18NMsg("java.AuditConstants.Encryption_Key_Location_Changed");

    public static String readOnlyShareGiven = getI18NMsg("java.AuditConstants.ReadOnlyShare_Given");

    public static String readOnlyShareRevoked = getI18NMsg("java.AuditConstants.ReadOnlyShare_Revoked");

    public static String readWriteShareGiven = getI18NMsg("java.AuditConstants.ReadWriteShare_Given");

    public static String readWriteShareRevoked = getI18NMsg("java.AuditConstants.ReadWriteShare_Revoked");

    public static String manageShareGiven = getI18NMsg("java.AuditConstants.ManageShare_Given");

    public static String manageShareRevoked = getI18NMsg("java.AuditConstants.ManageShare_Revoked");

    public static String passwordTriggered = getI18NMsg("java.AuditConstants.Password_Reset_Triggered");

    public static String passwordResetDropped = getI18NMsg("java.AuditConstants.Password_Reset_Dropped");

    public static String passwordVerified = getI18NMsg("java.AuditConstants.Password_Verified");

    public static String passwordVerifyFailed = getI18NMsg("java.AuditConstants.Password_Verify_Failed");

    public static String globalTreeModified = getI18NMsg("java.AuditConstants.GlobalTreeModified");

    public static String mobileAccessEnabled = getI18NMsg("java.AuditConstants.Mobile_Access_Enabled");

    public static String mobileAccessDisabled = getI18NMsg("java.AuditConstants.Mobile_Access_Disabled");

    public static String addonAccessEnabled = getI18NMsg("java.AuditConstants.Addon_Access_Enabled");

    public static String addonAccessDisabled = getI18NMsg("java.AuditConstants.Addon_Access_Disabled");

    public static String customListenerClassAdded = getI18NMsg("java.AuditConstants.Custom_Listener_Class_added");

    public static String customListenerClassDeleted = getI18NMsg("java.AuditConstants.Custom_Listener_Class_deleted");

    public static String customListenerClassAdditionFailed = getI18NMsg("java.AuditConstants.Custom_Listener_Class_addition_failed");
    
    public static String landingServerAdded = getI18NMsg("jsp.xmlhttp.AjaxResponse.Landing_Server_Added");

    public static String landingServerModified = getI18NMsg("jsp.xmlhttp.AjaxResponse.Landing_Server_Modified");

    public static String landingServerDeleted = getI18NMsg("java.AuditConstants.Landing_Server_Deleted");

    public static String landingServerResAssociation = getI18NMsg("java.AuditConstants.ResourceAssociatedWithLandingServer");

    public static String landingServerResDissociation = getI18NMsg("java.AuditConstants.ResourceDissociatedWithLandingServer");
    
    public static String accessForbidden = getI18NMsg("java.AuditConstants.Access_Forbidden");
    
    public static String resourceExportFailed = getI18NMsg("java.AuditConstants.Resource_Export_Failed");
    
    public static String autoSubmitBookmarkletDisabled = getI18NMsg("java.AutoLogonHelperUtil.Auto_Submit_Bookmarklet_Disabled");
    
    public static String autoSubmitBookmarkletEnabled = getI18NMsg("java.AutoLogonHelperUtil.Auto_Submit_Bookmarklet_Enabled");

    public static String landingServerMapAdded = getI18NMsg("java.AuditConstants.Landing_Server_Map_added");

    public static String landingServerMapModified = getI18NMsg("java.AuditConstants.Landing_Server_Map_modified");

    public static String landingServerMapDeleted = getI18NMsg("java.AuditConstants.Landing_Server_Map_deleted");

    public static String privateKeyConfiguredForAccount = getI18NMsg("java.AuditConstants.Private_key_configured_for_account");

    public static String accountAddedRemotely = getI18NMsg("java.PersistenceHandler.Account_Added_Remotely");

    public static String accountNotAddedRemotely = getI18NMsg("java.RemoteUserAccountHandler.Account_Not_Added_Remotely");


    public static String autoLogonConfigured = getI18NMsg("java.BulkAutoLogon.Auto_Logon_Configured");

    public static String autoLogonConfigureFailed = getI18NMsg("java.BulkAutoLogon.Auto_Logon_Configuration_Update_Failed");
    public static String remoteSyncDetailsUpdateSuccess = getI18NMsg("java.BulkSyncDetails.Remote_Sync_Details_Update_Success");

    public static String remoteSyncDetailsUpdateFailed = getI18NMsg("java.BulkSyncDetails.Remote_Sync_Details_Update_Failed");

    public static String importedFromActiveDirectory = getI18NMsg("java.ResourceUtils.Imported_from_Active_Directory");

    public static String passwordActionsConfigurationModified = getI18NMsg("jsp.AjaxResponse.Password_Actions_Configuration_Modified");

    public static String passwordActionsConfigured = getI18NMsg("jsp.AjaxResponse.Password_Actions_Configured");

    public static String resourceTransferFailed = getI18NMsg("java.AuditConstants.Resource_transfer_failed");
    
    public static String defaultPolicySet = getI18NMsg("java.AuditConstants.Default_policy_set");
    
    public static String defaultOsTypeSet = getI18NMsg("java.AuditConstants.Default_ostype_set");
    
    public static String resTypeFilterConfigured = getI18NMsg("java.AuditConstants.ResourceType_Filter_Configured");
    
    public static String sessionJoined = getI18NMsg("java.AuditConstants.Session_Joined");
    
    public static String sessionTerminated = getI18NMsg("java.AuditConstants.Session_Terminated");
    
    /**
     * The trailing No I18N marker is an ordinary comment with no effect at run time. The value is
     * still looked up through getI18NMsg exactly like unmarked fields, so it can still come out
     * translated or fall back to the key.
     */
    public static String resourceGroupTransfered = getI18NMsg("java.ChangeResourceGroupOwner.ResourceGroup_Transfered"); // No I18N

    public static String passwordEntered = getI18NMsg("java.PMPUtils.Password_Entered");

    public static String credentialRetrieveFailed = getI18NMsg("java.AuditConstants.credential_retrieve_failed");

    public static String credentialResetApproved = getI18NMsg("java.AuditConstants.credential_reset_approved");

    public static String credentialResetDropped = getI18NMsg("java.AuditConstants.credential_reset_dropped");

    public static String passwordChangeApproved = getI18NMsg("java.AuditConstants.Password_Change_Approved");

    public static String passwordChangeDropped = getI18NMsg("java.AuditConstants.Password_Change_Dropped"); 

    public static String sessionPlayback = getI18NMsg("java.AuditConstants.Session_Playback"); // No I18N

    public static String chatHistory = getI18NMsg("java.AuditConstants.Chat_History");  // No I18N
    
    public static String resourceTypeAdded = getI18NMsg("java.AuditConstants.ResourceType_Added"); // NO I18N

    public static String resourceTypeModified = getI18NMsg("java.AuditConstants.ResourceType_Modified"); // NO I18N

    public static String resourceTypeDeleted = getI18NMsg("java.AuditConstants.ResourceType_Deleted"); // NO I18N

    public static String failoverServiceAlive = getI18NMsg("java.AuditConstants.FailoverService_Alive"); // NO I18N

    public static String failoverServiceDown = getI18NMsg("java.AuditConstants.FailoverService_Down"); // NO I18N

    public static String failoverServiceEnabled = getI18NMsg("java.AuditConstants.FailoverService_Enabled"); // NO I18N

    public static String failoverServiceDisabled = getI18NMsg("java.AuditConstants.FailoverService_Disabled"); // NO I18N
    
    public static String cryptographyMigrated = getI18NMsg("java.AuditConstants.Cryptography_Migrated"); // NO I18N
    
    public static String migrateCryptographyFailed = getI18NMsg("java.AuditConstants.Migrate_Cryptography_Failed"); // NO I18N
    
    public static String scheduleEnabled = getI18NMsg("java.ScheduleListTransformer.schedule_enabled"); // NO I18N

    public static String scheduleDisabled = getI18NMsg("java.ScheduleListTransformer.schedule_disabled"); // NO I18N

    public static String scheduleDeleted = getI18NMsg("java.ScheduleListTransformer.schedule_deleted"); // NO I18N
    
    public static String scheduleTransfered = getI18NMsg("java.ScheduleListTransformer.schedule_transfered"); //NO I18N
    
    /**
     * userscheduleCreated further down is initialized from this same key, so the two fields
     * normally hold equal strings, and a comparison by text cannot tell them apart. The same holds
     * for scheduleModified and userscheduleModified.
     */
    public static String scheduleCreated = getI18NMsg("jsp.ViewScheduleDetails.schedule_created");

    public static String scheduleModified = getI18NMsg("jsp.ViewScheduleDetails.schedule_Modified");

    public static String scheduleNameModified = getI18NMsg("jsp.ViewScheduleDetails.schedule_Name_Modified");

    public static String scheduleTimeModified = getI18NMsg("jsp.ViewScheduleDetails.schedule_Time_Modified"); // No I18N
    
    public static String userScheduleNameModified = getI18NMsg("jsp.ViewScheduleDetails.User_schedule_Name_Modified");
    
    public static String userScheduleTimeModified = getI18NMsg("jsp.ViewScheduleDetails.User_schedule_Time_Modified"); // No I18N
    
    public static String licenseApplied = getI18NMsg("java.AuditConstants.License_Applied");    // No I18N
    
    public static String appPoolAccountPasswordChanged = getI18NMsg("java.ServiceAccountReset.IIS_AppPool_Account_Password_Changed"); // No I18N
    
    //SSH Key
    public static String privateKeyChangeApproved = getI18NMsg("java.SSHPrivateKey_Changed_Approved"); // No I18N
    
    //SSH Key
    public static String privateKeyChangeDropped = getI18NMsg("java.SSHPrivateKey_Changed_Dropped"); // No I18N
    
    public static String privateKeyAdded = getI18NMsg("java.SSHPrivateKey_Addedd_successfully"); // No I18N
    
    public static String iisWebconfigPasswordChanged = getI18NMsg("java.fetchiiswebsite.IIS_Webconf_ChangePwd"); // No I18N
    
    public static String iisWebconfigPasswordChangedFailed = getI18NMsg("java.fetchiiswebsite.IIS_Webconf_ChangePwd_Fail"); // No I18N
    
    public static String iisWebconfigFailed = getI18NMsg("java.fetchiiswebsite.IIS_Webconf_Fail"); // No I18N
    
    //Autologon
    public static String autoLogonSessionStart= getI18NMsg("java.AuditConstants.AutoLogon_Session_Start"); // No I18N
    
    //Autologon
    public static String autoLogonSessionEnd= getI18NMsg("java.AuditConstants.AutoLogon_Session_End"); // No I18N

    public static String userAccountkeyRetrieved = getI18NMsg("java.AuditConstants.KeyRetrieved");

    public static String keyPassphraseRetrieved = getI18NMsg("java.AuditConstants.keyPassphraseRetrieved");

    public static String userAccountKeyDownloaded = getI18NMsg("java.AuditConstants.KeyDownloaded");
    
    public static String groupPasswordResetTriggered = getI18NMsg("java.AuditConstants.group_password_reset_trigger");
    
    //Multinode
    public static String sdbmsNodeFailed = getI18NMsg("java.audit.sdbms.node.offline"); // No I18N
    
    //Multinode
    public static String sdbmsNodeOnline = getI18NMsg("java.audit.sdbms.node.online"); // No I18N
    
    //Multinode
    public static String sdbmsNodeRestored = getI18NMsg("java.audit.sdbms.node.restored"); // No I18N
    
    //Multinode
    public static String singleDBMultiServerModified = getI18NMsg("java.audit.sdbms.modified");//No i18n

    //Multinode
    public static String singleDBMultiServerModifyFailed = getI18NMsg("java.audit.sdbms.modified.failed");//No i18n

    //Multinode
    public static String singleDBMultiServerDeleted = getI18NMsg("java.audit.sdbms.node.deleted");//No i18n
    
    //Multinode
    public static String singleDBMultiServerDeleteFailed = getI18NMsg("java.audit.sdbms.node.deleted.failed");//No i18n
    
    public static String remoteAppOnlyShareGiven = getI18NMsg("java.AuditConstants.RemoteAppOnlyShare_Given"); //No i18n

    public static String remoteAppOnlyShareRevoked = getI18NMsg("java.AuditConstants.RemoteAppOnlyShare_Revoked");//No i18n
    
    public static String ticketIDValidated = getI18NMsg("java.AuditConstants.TicketID_Validated_Successfully");//No i18n

    public static String ticketIDValidationFailed = getI18NMsg("java.AuditConstants.TicketID_Validation_Failed");//No i18n

    public static String remoteHostSuccess = getI18NMsg("java.AuditConstants.Remote_Host_Success");//No i18n

    public static String remoteHostFailed = getI18NMsg("java.AuditConstants.Remote_Host_Failure");//No i18n
    
    public static String remoteHostTestSuccess = getI18NMsg("java.AuditConstants.Remote_Host_Test_Success");//No i18n
    
    public static String remoteHostTestFailed = getI18NMsg("java.AuditConstants.Remote_Host_Test_Failure");//No i18n
    
    public static String remoteHostDisabled = getI18NMsg("java.AuditConstants.Remote_Host_Disabled");//No i18n
    
    public static String amsLicenseExpired = getI18NMsg("java.AuditConstants.Ams_License_Expired");//No i18n
    
    /**
     * The pre- and post-listener events below each read their own keys, one per stage. Any one
     * entry can fail and show its raw key without affecting its pre or post counterpart.
     */
    public static String postPasswordResetListenerTriggered = getI18NMsg("java.AuditConstants.Post_Password_Reset_Listener_Triggered"); //No i18n
    
    public static String postPasswordResetListenerDownloadFailed = getI18NMsg("java.AuditConstants.Post_Password_Reset_Listener_Download_Failed"); //No i18n
    
    public static String postPasswordResetListenerDownloaded = getI18NMsg("java.AuditConstants.Post_Password_Reset_Listener_Downloaded"); //No i18n
    
    public static String postPasswordResetListenerExecutionFailed = getI18NMsg("java.AuditConstants.Post_Password_Reset_Listener_Execution_Failed"); //No i18n
    
    public static String postPasswordResetListenerExecuted = getI18NMsg("java.AuditConstants.Post_Password_Reset_Listener_Executed"); //No i18n

    public static String prePasswordResetListenerTriggered = getI18NMsg("java.AuditConstants.Pre_Password_Reset_Listener_Triggered"); //No i18n
    
    public static String prePasswordResetListenerDownloadFailed = getI18NMsg("java.AuditConstants.Pre_Password_Reset_Listener_Download_Failed"); //No i18n
    
    public static String prePasswordResetListenerDownloaded = getI18NMsg("java.AuditConstants.Pre_Password_Reset_Listener_Downloaded"); //No i18n
    
    public static String prePasswordResetListenerExecutionFailed = getI18NMsg("java.AuditConstants.Pre_Password_Reset_Listener_Execution_Failed"); //No i18n
    
    public static String prePasswordResetListenerExecuted = getI18NMsg("java.AuditConstants.Pre_Password_Reset_Listener_Executed"); //No i18n
    
    public static String prePasswordResetListenerInvoked = getI18NMsg("java.AuditConstants.Pre_Password_Reset_Listener_Invoked"); //No i18n

    public static String agentInstalled = getI18NMsg("java.AuditConstants.agent.installed"); //No i18n
    
    public static String agentInstallationFailed = getI18NMsg("java.AuditConstants.agent.installation_Failed"); //No i18n
    
    public static String agentResourceAdded = getI18NMsg("java.AuditConstants.agent.Resource_Added"); //No i18n
    
    public static String agentModulesModified = getI18NMsg("java.AuditConstants.agent.Agent_Modules_Modified"); //No i18n
    
    public static String agentUserConfigured = getI18NMsg("java.AuditConstants.agent.User_Agent_Configured"); //No i18n

    public static String totpRetrieved = getI18NMsg("java.AuditConstants.TOTP_Retrieved");//No I18N

    public static String resourceMovedToTrash = getI18NMsg("java.TrashHandler.Resource_Trashed");//NO I18N

    public static String resourceMoveToTrashFailed = getI18NMsg("java.TrashHandler.Resource_Move_To_Trash_Failed");//NO I18N

    public static String accountMovedToTrash = getI18NMsg("java.TrashHandler.Account_Trashed"); //No I18N

    public static String accountMovedToTrashRemotely = getI18NMsg("java.TrashHandler.Account_Trashed_Remotely");//No I18N

    public static String resourceRestoredFromTrash = getI18NMsg("java.TrashHandler.Resource_Restored");//NO I18N

    public static String resourceRestoredFromTrashFailed = getI18NMsg("java.TrashHandler.Resource_Restore_Failed");//NO I18N

    public static String accountRestoredFromTrash = getI18NMsg("java.TrashHandler.Account_Restored");//NO I18N

    public static String resourceDeletedFromTrash = getI18NMsg("java.TrashHandler.Trash_Resource_Deleted");//NO I18N

    public static String accountDeletedFromTrash = getI18NMsg("java.TrashHandler.Trash_Account_Deleted");//NO I18N  

    public static String emptyTrash = getI18NMsg("java.TrashHandler.Empty_Trash");//NO I18N 

    public static String passwordRetrivedFromTrash = getI18NMsg("java.TrashHandler.Password_Retrived_From_Trash");//NO I18N 

    public static String userTrashDeleted = getI18NMsg("java.TrashHandler.User_Trash_Deleted");//NO I18N 
    
    public static String userMovedToTrash = getI18NMsg("java.TrashHandler.User_Moved_To_Trash");//NO I18N 
    
    public static String userMoveToTrashFailed = getI18NMsg("java.TrashHandler.User_Move_To_Trash_Failed");//NO I18N 

    public static String userRestoredFromTrash = getI18NMsg("java.TrashHandler.User_Restored_From_Trash");//NO I18N 

    public static String userDeletedFromTrash = getI18NMsg("java.TrashHandler.User_Deleted_From_Trash");//NO I18N 
    
    public static String userDeleteFromTrashFailed = getI18NMsg("java.TrashHandler.User_Deleted_From_Trash_Failed");//NO I18N 
    
    public static String userRestoreFailed = getI18NMsg("java.TrashHandler.User_Restore_From_Trash_Failed");//NO I18N 
    //Reset handler

    public static String passwordResetHandlerAdded = getI18NMsg("java.AddResetHandlerDetails.Password_Reset_Handler_Added");//NO I18N

    public static String passwordResetHandlerApproved = getI18NMsg("java.AuditConstants.Password_Reset_Handler_Approved");//NO I18N

    public static String passwordResetHandlerDeleted = getI18NMsg("java.PasswordResetUtil.ResetHandler_is_deleted");//NO I18N

    public static String passwordResetHandlerModified = getI18NMsg("java.AddResetHandlerDetails.Password_Reset_Handler_Modified");//NO I18N

    public static String passwordResetHandlerSuspended = getI18NMsg("java.AuditConstants.Password_Reset_Handler_Suspended");//NO I18N

    public static String passwordResetHandlerInvoked = getI18NMsg("java.AuditConstants.Password_Reset_Handler_Invoked");//NO I18N

    public static String systemConfigurationModified = getI18NMsg("java.AuditConstants.System_Configuration_Modification");//NO I18N

    public static String roleCreated = getI18NMsg("java.role.audit.Role_created");

    public static String roleCreationFailed = getI18NMsg("java.role.audit.Role_creation_failed");

    public static String roleModified = getI18NMsg("java.role.audit.Role_modified");

    public static String roleModificationFailed = getI18NMsg("java.role.audit.Role_modification_failed");

    public static String roleDeleted = getI18NMsg("java.role.audit.Role_deleted");

    public static String roleDeletionFailed = getI18NMsg("java.role.audit.Role_deletion_failed");

    public static String roleCreationApproved = getI18NMsg("java.role.audit.Role_creation_approved");

    public static String roleCreationRejected = getI18NMsg("java.role.audit.Role_creation_rejected");

    public static String roleModificationApproved = getI18NMsg("java.role.audit.Role_modification_approved");

    public static String roleModificationDenied = getI18NMsg("java.role.audit.Role_modification_denied");

    public static String roleCreationApprovedFailed = getI18NMsg("java.role.audit.Role_creation_approved_failed");

    public static String roleCreationRejectedFailed = getI18NMsg("java.role.audit.Role_creation_rejected_failed");

    public static String roleModificationApprovedFailed = getI18NMsg("java.role.audit.Role_modification_approved_failed");

    public static String roleModificationRejectedFailed = getI18NMsg("java.role.audit.Role_modification_denied_failed");

    public static String roleFilterEnabled = getI18NMsg("java.role.audit.Role_filter_enabled");

    public static String roleFilterDisabled = getI18NMsg("java.role.audit.Role_filter_disabled");

    public static String roleFilterChanged = getI18NMsg("java.role.audit.Role_filter_changed");// No I18N

    public static String roleFilterChangeFailed = getI18NMsg("java.role.audit.Role_filter_change_failed");// No I18N

    public static String rebrand = getI18NMsg("jsp.admin.admin.Rebrand");


    public static String helpdeskSettings = getI18NMsg("java.AuditConstants.helpdesk_settings");

    public static String accessScopeChanged = getI18NMsg("java.EditAPIUser.Access_Scope_Changed");

    public static String auditConfigurationModified = getI18NMsg("java.UserAuditConfiguration.Audit_Configuration_Modified");

    public static String generalsettingchanged = getI18NMsg("java.PMPUtils.General_setting_changed"); // No I18N
    
    public static String exportsettingchanged = getI18NMsg("java.PMPUtils.Export_setting_changed"); // No I18N
    
    public static String exportsettingchangedFailed = getI18NMsg("java.PMPUtils.Export_setting_changed_failed"); // No I18N
    
    public static String exportPasswordRetrieved = getI18NMsg("java.export_password_retrieved");//No I18N
    
    public static String harmfulContentEntered = getI18NMsg("java.Passwords.Harmful_Content_Entered");
    
    public static String urlPatternMissmatch = getI18NMsg("java.Passwords.Url_Pattern_Mismatch");
    
    public static String messagePosted = getI18NMsg("java.MessageBoardUtils.Message_Posted");//No I18N

    public static String ownershipchangeFailed = getI18NMsg("java.ChangeResourceOwner.Ownership_change_Failed");//No I18N
    
    public static String ownershipchanged = getI18NMsg("java.ChangeOwner.Ownership_changed");//No I18N
    
    public static String roleChanged = getI18NMsg("java.AuditConstants.Role_Changed");//No I18N
    
    public static String sSHDServerStarted = getI18NMsg("java.AuditConstants.SSHD_Server_Started");//No I18N
    
     public static String sSHDServerStopped = getI18NMsg("java.AuditConstants.SSHD_Server_Stopped");//No I18N

    public static String twofactorAuthenticationDisabled = getI18NMsg("java.AuditConstants.Twofactor_Authentication_Disabled");//No I18N
    
    public static String twofactorAuthenticationEnabled = getI18NMsg("java.AuditConstants.Twofactor_Authentication_Enabled");//No I18N

    public static String twofactorAuthenticationModified = getI18NMsg("java.AuditConstants.Twofactor_Authentication_Modified");//No I18N

    public static String userAdded = getI18NMsg("java.ImportUsersAction.User_Added"); //No I18N
    
    public static String userAdditionFailed = getI18NMsg("java.AddUser.User_Addition_Failed"); //No I18N

    public static String userAuthenticationChanged = getI18NMsg("java.ChangeUserAuth.User_Authentication_Changed"); //No I18N
    
    public static String userAuthenticationFailed = getI18NMsg("java.AuditConstants.User_Authentication_Failed"); //No I18N
    
    public static String userDeleted = getI18NMsg("java.ReportUtil.User_Deleted"); //No I18N

    public static String userGroupAdded = getI18NMsg("java.AuditConstants.User_Group_Added"); //No I18N

    public static String userGroupDeletionFailed = getI18NMsg("java.AuditConstants.User_Group_Deletion_Failed"); //No I18N

    public static String userGroupDeleted = getI18NMsg("java.AuditConstants.User_Group_Deleted"); //No I18N

    public static String userGroupModified = getI18NMsg("java.AuditConstants.User_Group_Modified"); //No I18N

    public static String usergroupsettingChanged = getI18NMsg("java.PMPUtils.User_group_setting_Changed"); //No I18N

    public static String userimportfromActiveDirectoryFailed = getI18NMsg("java.ActiveDirectoryUtil.User_import_from_Active_Directory"); // No I18N

    public static String userimportfromAzureADFailed = getI18NMsg("java.AzureADUtil.User_Imported_from_Azure_AD_Failed"); //No I18N

    public static String userimportfromLDAPFailed = getI18NMsg("java.LDAPImport.User_import_from_LDAP_Failed"); //No I18N

    public static String userImported = getI18NMsg("java.ReportUtil.User_Imported"); // No I18N
    
    public static String userImportedfromActiveDirectory = getI18NMsg("java.ActiveDirectoryUtil.User_Imported_from_Active_Directory");    // No I18N

    public static String userImportedfromAzureAD = getI18NMsg("java.AzureADUtil.User_Imported_from_Azure_AD"); //No I18N

    public static String userImportedfromLDAP = getI18NMsg("java.LDAPImport.User_Imported_from_LDAP"); // No I18N

    /**
     * Login texts split by sign-in method each read their own key, while userLoggedin itself comes
     * from a java.ChartController key. None of them falls back to another when its own lookup
     * fails; it simply holds its key.
     */
    public static String userLoggedin = getI18NMsg("java.ChartController.User_Logged_in"); //No I18N

    public static String userLoggedinPMP = getI18NMsg("java.AuditConstants.User_Logged_in_PMP"); //No I18N

    public static String userLoggedinAD = getI18NMsg("java.AuditConstants.User_Logged_in_AD"); //No I18N

    public static String userLoggedinLDAP = getI18NMsg("java.AuditConstants.User_Logged_in_LDAP"); //No I18N

    public static String userLoggedinAzureAD = getI18NMsg("java.AuditConstants.User_Logged_in_AzureAD"); //No I18N

    public static String userLoggedinRadius = getI18NMsg("java.AuditConstants.User_Logged_in_Radius"); //No I18N

    public static String userLoggedinNTLM = getI18NMsg("java.AuditConstants.User_Logged_in_NTLM"); //No I18N

    public static String userLoggedout = getI18NMsg("java.DMNotificationListener.User_Logged_out"); //No I18N

    public static String userModified = getI18NMsg("java.EditAPIUser.User_Modified"); //No I18N

    public static String personalsettingchanged = getI18NMsg("java.I18NUtil.Personal_setting_changed"); //No I18N

    public static String userLoggedinSmartCard = getI18NMsg("java.AuditConstants.User_Logged_in_Smart_Card"); //No I18N

    public static String userLoggedinSAML = getI18NMsg("java.AuditConstants.User_Logged_in_SAML_SSO"); //No I18N

    public static String superAdminSettingChanged = getI18NMsg("java.AuditConstants.SuperAdmin_Setting_Changed"); //No I18N
    
    public static String autologonDenied = getI18NMsg("java.PMPAPIUtils.AutoLogonDenied");//No I18N
    
    public static String userDeletionFailed = getI18NMsg("java.AuditConstants.User_Deletion_Failed"); //No I18N
    
    public static String userLoginEnabled = getI18NMsg("java.AuditConstants.User_Login_Enabled"); //No I18N

    public static String userLoginDisabled = getI18NMsg("java.AuditConstants.User_Login_Disabled"); //No I18N
    
    public static String resetPersonalPassphrase = getI18NMsg("java.personal.ResetPassphrase_Audit"); // No i18n

    public static String sessionRecordingEnabled = getI18NMsg("java.AuditConstants.SessionRecordingEnabled"); // No i18n

    public static String sessionRecordingDisabled = getI18NMsg("java.AuditConstants.SessionRecordingDisabled"); // No i18n

    public static String gatewayServiceEnabled = getI18NMsg("java.AuditConstants.gatewayServiceEnabled"); // No i18n

    public static String gatewayServiceDisabled = getI18NMsg("java.AuditConstants.gatewayServiceDisabled"); // No i18n

    public static String sshAutoLogonEnabled = getI18NMsg("java.AuditConstants.sshAutoLogonEnabled"); // No i18n

    public static String sshAutoLogonDisabled = getI18NMsg("java.AuditConstants.sshAutoLogonDisabled"); // No i18n

    public static String googleAuthenticatorSetup = getI18NMsg("jsp.admin.twofactor.authenticator_setup"); // No i18n

    public static String yubiKeyAuthenticatorSetup = getI18NMsg("jsp.admin.twofactor.yubikey_authenticator_setup"); // No i18n

    public static String oktaVerifyAuthenticatorSetup = getI18NMsg("jsp.admin.twofactor.authenticator_okta_setup"); // No i18n

    public static String microsoftAuthenticatorSetup = getI18NMsg("jsp.admin.twofactor.authenticator_ms_setup"); // No i18n

    public static String oneAuthenticatorSetup = getI18NMsg("jsp.admin.twofactor.authenticator_oneauth_setup"); // No i18n

    public static String oracleAuthenticatorSetup = getI18NMsg("jsp.admin.twofactor.authenticator_oracleauth_setup"); // No i18n

    /**
     * The field is named localPasswordReset but is looked up under jsp.admin.authenticator_setup.
     * The key alone decides the text, so readers of this field get whatever that entry holds.
     */
    public static String localPasswordReset =  getI18NMsg("jsp.admin.authenticator_setup"); // No i18n

    public static String sqlAutoLogonEnabled = getI18NMsg("java.AuditConstants.sqlAutoLogonEnabled");//No i18n

    public static String sqlAutoLogonDisabled = getI18NMsg("java.AuditConstants.sqlAutoLogonDisabled");//No i18n

    //Organization
    public static String addOrganizationSuccess = getI18NMsg("java.organization.Add_Organization_Success"); //No i18n

    //Organization
    public static String addOrganizationFailed = getI18NMsg("java.organization.Add_Organization_Failed");//No i18n

    //Organization
    public static String editOrganizationSuccess = getI18NMsg("java.organization.Edit_Organization_Success");//No i18n

    //Organization
    public static String editOrganizationFailed = getI18NMsg("java.organization.Edit_Organization_Failed");//No i18n

    //Organization
    public static String manageOrganizationSuccess = getI18NMsg("java.organization.Manage_Organization_Success");//No i18n

    //Organization
    public static String managePermissionAdded = getI18NMsg("java.user.organization.Manage_Permission_Added");//No i18n

    //Organization
    public static String managePermissionRemoved = getI18NMsg("java.user.organization.Manage_Permission_Removed");//No i18n

    //Organization
    public static String manageOrganizationApproved = getI18NMsg("java.organization.Manage_Organization_Approved");//No i18n

    //Organization
    public static String manageOrganizationRejected = getI18NMsg("java.organization.Manage_Organization_Rejeced");//No i18n

    //Organization
    public static String deleteOrganization = getI18NMsg("java.organization.Delete_Organization");//No i18n

    //Organization
    public static String deleteOrganizationFailed = getI18NMsg("java.organization.Delete_Organization_Failed");//No i18n

    public static String importOrganizationFailed = getI18NMsg("java.ImportOrganizationsAction.Org_Addition_Failed");

    public static String enabledSamlSSOAuthentication = getI18NMsg("java.AuditConstants.enabled_saml_sso");

    public static String disabledSamlSSOAuthentication = getI18NMsg("java.AuditConstants.disabled_saml_sso");

    public static String mspClientReplicationConfigured = getI18NMsg("java.organizations.client.replication.Configured");

    public static String mspClientReplicationTriggered = getI18NMsg("java.organizations.client.replication.Triggered");

    public static String externalRecordedSessionLocation = getI18NMsg("java.AuditConstants.external_rec_sessions");

    public static String exportRecordedSessionsFromDB = getI18NMsg("java.AuditConstants.export_rec_sessions_from_db");

    /**
     * This reuses the key of scheduleCreated in a second, separate lookup. When both lookups
     * succeed the results are equal by equals(), though not necessarily the same String object.
     */
    public static String userscheduleCreated = getI18NMsg("jsp.ViewScheduleDetails.schedule_created"); //No i18n

    /**
     * This pairs with scheduleModified the same way. Changing one of the two keys and not the
     * other would make the two texts diverge.
     */
    public static String userscheduleModified = getI18NMsg("jsp.ViewScheduleDetails.schedule_Modified"); //No i18n

    public static String domianDetailsModified = getI18NMsg("jsp.DomianDetails.Modified"); //No i18n
    
    public static String domianDetailsDeleted = getI18NMsg("jsp.DomianDetails.Deleted"); //No i18n

    public static String securitySettingsUpdated = getI18NMsg("java.Audit.security_settings_updated"); //No i18n

    public static String breachSettingsUpdated = getI18NMsg("java.Audit.breach_settings_updated"); //No i18n

    public static String securitySettingsFailed = getI18NMsg("java.Audit.security_settings_update_Failed"); //No i18n

    public static String breachSettingsFailed = getI18NMsg("java.Audit.breach_settings_update_Failed"); //No i18n

    public static String agentKeyCopied = getI18NMsg("java.agent.Agent_key_copied"); //No i18n

    public static String welcomeMsgEnabled = getI18NMsg("java.AuditConstants.SessionWelcomeMsgEnabled"); //No i18n

    public static String welcomeMsgDisabled = getI18NMsg("java.AuditConstants.SessionWelcomeMsgDisabled"); //No i18n

    public static String recStatusEnabled = getI18NMsg("java.AuditConstants.SessionRecordingStatusEnabled"); //No i18n

    public static String recStatusDisabled = getI18NMsg("java.AuditConstants.SessionRecordingStatusDisabled"); //No i18n

    public static String welcomeMsgUpdated = getI18NMsg("java.AutoLogonHelperUtil.Session_welomeMessage_Updated"); //No i18n

    public static String agentDisassociated = getI18NMsg("java.audit.ManageAgents.Agents_Disassociation_Success"); //No i18n
    
    public static String agentDisassociationFailed = getI18NMsg("java.audit.ManageAgents.Agents_Disassociation_Failed"); //No i18n
    
    public static String agentAssociated = getI18NMsg("java.audit.ManageAgents.Agents_Association_Success"); //No i18n

    public static String agentAssociationFailed = getI18NMsg("java.audit.ManageAgents.Agents_Association_Failed"); //No i18n

    public static String agentDeleted = getI18NMsg("java.audit.ManageAgents.Agents_Deletion_Success"); //No i18n

    public static String agentDeletionFailed = getI18NMsg("java.audit.ManageAgents.Agents_Deletion_Failed"); //No i18n

    public static String roleChangeFailed = getI18NMsg("java.role.audit.role_change_failed"); //No i18n

    //schedule audit

    public static String aDGroupSyncSchedule = getI18NMsg("java.PasswordRotationTask.AD_Group_Sync_Schedule");//No i18n

    public static String aDUserSyncSchedule = getI18NMsg("java.ADGroupsSyncTask.AD_User_Sync_Schedule");//No i18n

    public static String azureADUserSyncSchedule = getI18NMsg("java.AzureADGroupsSyncTask.Azure_AD_User_Sync_Schedule"); //No i18n
    
    public static String backupSchedule = getI18NMsg("java.PasswordRotationTask.Backup_Schedule");//No i18n

    public static String bulkPasswordReset = getI18NMsg("java.BulkPasswordChangeUtil.Bulk_Password_Reset");//No i18n

    public static String notificationSchedule = getI18NMsg("java.PasswordNotificationTask.Notification_Schedule");//No i18n

    public static String passwordIntegrityCheck = getI18NMsg("java.DemandCheckTask.Password_Integrity_Check");//No i18n

    public static String passwordResetSchedule = getI18NMsg("java.PasswordRotationTask.Password_Reset_Schedule");//No i18n

    public static String reportSchedule = getI18NMsg("java.AuditUtils.Report_Schedule");//No i18n

    public static String resourceAuditPurgeSchedule = getI18NMsg("java.AuditUtils.Resource_Audit_Purge_Schedule");//No i18n

    public static String recordedSessionsAuditPurgeSchedule = getI18NMsg("java.AuditUtils.Recorded_Sessions_Audit_Purge_Schedule");//No i18n

    public static String taskAuditPurgeSchedule = getI18NMsg("java.AuditUtils.Task_Audit_Purge_Schedule");//No i18n

    public static String userAuditPurgeSchedule = getI18NMsg("java.AuditUtils.User_Audit_Purge_Schedule");//No i18n

    public static String ldapUserSyncSchedule = getI18NMsg("java.LDAPUserSyncTask.LDAP_User_Sync_Schedule");//No i18n

    public static String exportGroupSchedule = getI18NMsg("java.ExportGroupPasswordsTask.Export_Group_Schedule");//No i18n

    public static String accountDiscoverySchedule = getI18NMsg("java.GroupAccountDiscoveryTask.Account_Discovery_Schedule_audit");//No i18n

    public static String bulkAccountDiscovery = getI18NMsg("java.GroupAccountDiscoveryTask.Bulk_Account_Discovery"); // No i18n

    public static String scheduledDiscovery = getI18NMsg("java.PersistenceHandler.Scheduled_Resource_Discovery_Completed"); // No i18n

    public static String copyFailed = getI18NMsg("pmp.mid.Copy_Failed"); //No i18n

    public static String moveFailed = getI18NMsg("pmp.mid.Move_Failed"); //No i18n

    public static String adResourceSyncDeleted = getI18NMsg("pmp.mid.AD_Resource_Sync_Deleted"); //No i18n

    public static String adUserSyncDeleted = getI18NMsg("pmp.mid.AD_User_Sync_Deleted"); //No i18n

    public static String ldapServerConfigured = getI18NMsg("pmp.mid.LDAP_Server_Configured"); //No i18n

    public static String ldapServerConfigurationFailed = getI18NMsg("pmp.mid.LDAP_Server_Configured_Failed"); //No i18n

    public static String resourceGroupDemandCheckTriggered = getI18NMsg("java.AuditConstants.Resource_Group_DemandCheck_Triggered");//No I18N
    
    /**
     * There is one field per month, January through December, each from a month.<Name> key. Like
     * the audit texts, they are fixed at class initialization, so they reflect the lookup made
     * then and not any lookup a caller makes later.
     */
    public static String january = getI18NMsg("month.January");

    public static String february = getI18NMsg("month.February");

    public static String march = getI18NMsg("month.March");

    public static String april = getI18NMsg("month.April");

    public static String may = getI18NMsg("month.May");

    public static String june = getI18NMsg("month.June");

    public static String july = getI18NMsg("month.July");

    public static String august = getI18NMsg("month.August");

    public static String september = getI18NMsg("month.September");

    public static String october = getI18NMsg("month.October");

    public static String november = getI18NMsg("month.November");

    public static String december = getI18NMsg("month.December");

    public static String discoveryProfileAdded = getI18NMsg("java.PersistenceHandler.Discovery_Profile_Added");

    public static String discoveryProfileAdditionFalied = getI18NMsg("java.PersistenceHandler.Discovery_Profile_Addition_Failed");

    public static String discoveryProfileDeleted = getI18NMsg("java.PersistenceHandler.Discovery_Profile_Deleted");

    public static String discoveryProfileDeletionFailed = getI18NMsg("java.PersistenceHandler.Discovery_Profile_Deletion_Failed");

    public static String discoveryProfileEdited = getI18NMsg("java.PersistenceHandler.Discovery_Profile_Edited");

    public static String discoveryProfileEditingFailed = getI18NMsg("java.PersistenceHandler.Discovery_Profile_Editing_Failed");

    public static String discoveryTaskAdded = getI18NMsg("java.PersistenceHandler.Discovery_Task_Added");

    public static String discoveryTaskAdditionFailed = getI18NMsg("java.PersistenceHandler.Discovery_Task_Addition_Failed");

    public static String discoveryTaskDeleted = getI18NMsg("java.PersistenceHandler.Discovery_Task_Deleted");

    public static String discoveryTaskDeletionFailed = getI18NMsg("java.PersistenceHandler.Discovery_Task_Deletion_Failed");

    public static String discoveryTaskCompleted = getI18NMsg("java.PersistenceHandler.Discovery_Task_Completed");

    public static String discoveryTaskStopped = getI18NMsg("java.PersistenceHandler.Discovery_Task_Stopped");

    public static String discoveryTaskResumed = getI18NMsg("java.PersistenceHandler.Discovery_Task_Resumed");

    public static String discoveryTaskStopFailed = getI18NMsg("java.PersistenceHandler.Discovery_Task_Stop_Failed");

    public static String discoveryTaskResumeFailed = getI18NMsg("java.PersistenceHandler.Discovery_Task_Resume_Failed");

    /**
     * usersAlreadyImported, declared just below, copies this field's value during initialization,
     * so this line must stay above it. Moved below, the copy would read null, because this field
     * would not yet be assigned. Reassigning accountsDiscovery later does not change the copy.
     * Among the String message fields, usersAlreadyImported is the only one that reads another
     * field, so this is the only ordering constraint among them.
     */
    public static String accountsDiscovery = getI18NMsg("java.PersistenceHandler.Accounts_Discovery");

    public static String accountsDiscoveryFailed = getI18NMsg("java.PersistenceHandler.Accounts_Discovery_Failed");
    public static String discoverDomainAccountsSchedule = getI18NMsg("java.PersistenceHandler.Discover_Domain_Accounts_Schedule");
    // accounts of an AD group all already in the vault: audited as a discovery, like AddDomainAccountJob does
    public static String usersAlreadyImported = accountsDiscovery;
    public static String appGatewayDownTime = getI18NMsg("java.PersistenceHandler.Application_Gateway_Down_Time");

    public static String userSessionTerminated = getI18NMsg("java.UserSessions.SessionTerminated");

    public static String mspUserSwitchedToClientOrg = getI18NMsg("java.UserSessions.MSPUser_Switched.To.Client_Org");

    public static String unmappedEmailIdDeleted = getI18NMsg("java.audit.unmapped_email_deleted");

    public static String privacySettingUpdateSuccess = getI18NMsg("java.audit.privacy_setting_update_success");

    public static String privacySettingUpdateFailed = getI18NMsg("java.audit.privacy_setting_update_failed");

    public static String bulkResourceOperationTriggered = getI18NMsg("java.audit.BulkResourceOperation_triggered");

    public static String bulkResourceGroupOperationTriggered = getI18NMsg("java.audit.bulk_resource_group_action_triggered");
    
    public static String adminAuthorized = getI18NMsg("java.user.audit.admin_authorized");
    
    public static String adminUnauthorized = getI18NMsg("java.user.audit.admin_unauthorized");

    public static String cICDSettingsUpdated = getI18NMsg("java.AuditConstants.External_Integration_Settings_Updated");

    public static String cICDSettingsUpdateFailed = getI18NMsg("java.AuditConstants.External_Integration_Settings_Update_Failed");

    public static String mESettingsUpdated = getI18NMsg("java.AuditConstants.ME_Integration_Settings_Updated");

    public static String mESettingsUpdateFailed = getI18NMsg("java.AuditConstants.ME_Integration_Settings_Update_Failed");

    public static String adsspPasswordResetTriggered = getI18NMsg("java.AuditConstants.ADSSP_Reset_Trigerred"); //No i18n
    
    public static String rpaHostCheckFailed = getI18NMsg("java.AuditConstants.Robotic_Process_Integration_Host_Check_Failed"); // NO i18n
    
    public static String rpaValidityFailed = getI18NMsg("java.AuditConstants.Robotic_Process_Integration_Validity_Failed"); // NO i18n

    public static String rpaUnauthorizedAccess = getI18NMsg("java.AuditConstants.Robotic_Process_Automation_Access_Forbidden"); // NO i18n

    /**
     * Success texts for commands, command sets and sequences come from java.resourceAudit keys,
     * while their error counterparts below come from java.audit keys. The two families are
     * separate entries, so editing one family's keys in the bundle does not touch the other.
     */
    public static String commandAdded = getI18NMsg("java.resourceAudit.cmd.add");//No I18N

    public static String commandDeleted = getI18NMsg("java.resourceAudit.cmd.delete");//No I18N

    public static String commandEdited = getI18NMsg("java.resourceAudit.cmd.edit");//No I18N

    public static String commandSetAdded = getI18NMsg("java.resourceAudit.cmdSet.add");//No I18N

    public static String commandSetDeleted = getI18NMsg("java.resourceAudit.cmdSet.delete");//No I18N

    public static String commandSetEdited = getI18NMsg("java.resourceAudit.cmdSet.edit");//No I18N

    public static String commandSeqAdded = getI18NMsg("java.resourceAudit.cmdSeq.add");//No I18N

    public static String commandSeqEdited = getI18NMsg("java.resourceAudit.cmdSeq.edit");//No I18N
    
    public static String commandSeqDeleted = getI18NMsg("java.resourceAudit.cmdSeq.delete");//No I18N

    public static String commandSetReplicated = getI18NMsg("java.resourceAudit.cmdSet.replicate");//No I18N
    
    public static String commandAddError = getI18NMsg("java.audit.cmd.add.error");//No I18N

    public static String commandDeleteError = getI18NMsg("java.audit.cmd.delete.error");//No I18N

    public static String commandEditError = getI18NMsg("java.audit.cmd.edit.error");//No I18N

    public static String commandSetAddError = getI18NMsg("java.audit.cmdSet.add.error");//No I18N

    public static String commandSetDeleteError = getI18NMsg("java.audit.cmdSet.delete.error");//No I18N

    public static String commandSetEditError = getI18NMsg("java.audit.cmdSet.edit.error");//No I18N

    public static String commandSeqAddError = getI18NMsg("java.audit.cmdSeq.add.error");//No I18N

    public static String commandSeqEditError = getI18NMsg("java.audit.cmdSeq.edit.error");//No I18N
    
    public static String commandSeqDeleteError = getI18NMsg("java.audit.cmdSeq.delete.error");//No I18N

    public static String commandSetReplicateError = getI18NMsg("java.audit.cmdSet.replicate.error");//No I18N

    public static String highAvailabilityServerUpdate = getI18NMsg("java.audit.ha.server.update");//No I18N
    
    public static String accountElevated = getI18NMsg("java.audit.acc.elevated");//No I18N
    
    public static String accountElevationFailed = getI18NMsg("java.audit.acc.elevation.failed");//No I18N

    public static String accountElevationRevoked = getI18NMsg("java.audit.acc.elevation.revoked");//No I18N
    
    public static String accountElevationRevokeFailed = getI18NMsg("java.audit.acc.elevation.revoke.failed");//No I18N

    public static String systemSchedule = getI18NMsg("java.ViewScheduleDetails.SystemSchedule");//No I18N
    
    public static String uploadSFTP = getI18NMsg("java.audit.sftp.upload");

    public static String downloadSFTP = getI18NMsg("java.audit.sftp.download");

    public static String transferSFTP = getI18NMsg("java.audit.sftp.transfer");

    public static String uploadSFTPFailed = getI18NMsg("java.audit.sftp.upload.failed");

    public static String downloadSFTPFailed = getI18NMsg("java.audit.sftp.download.failed");

    public static String transferSFTPFailed = getI18NMsg("java.audit.sftp.transfer.failed");

    public static String sftpDeleteSuccess = getI18NMsg("java.audit.sftp.delete");

    public static String sftpDeleteFailed = getI18NMsg("java.audit.sftp.delete.failed");

    public static String bulkEditOperation = getI18NMsg("java.AuditConstants.Bulk_Account_Operation_Performed");

    public static String roServerActive = getI18NMsg("java.admin.ro.rostatus_active");

    public static String roServerInActive = getI18NMsg("java.admin.ro.rostatus_inactive");

    public static String fileTransfer = getI18NMsg("jsp.scp.file.transfer");
    
    public static String sspeAuthorizedAppPrivilegeElevated = getI18NMsg("java.sspe.AuthorizedAppPrivilegeElevated"); // no i18n

    public static String sspeUnauthorizedAppElevationTriggered = getI18NMsg("java.sspe.UnauthoriedAppElevationTriggered"); // no i18n
    
    public static String userFolderCreated = getI18NMsg("java.audit.userfolder.create"); // no i18n
    
    public static String userFolderModify = getI18NMsg("java.audit.userfolder.modify"); // no i18n
    
    public static String userFolderDelete = getI18NMsg("java.audit.userfolder.delete"); // no i18n

    public static String remoteConnectAccessEnabled = getI18NMsg("java.AuditConstants.RemoteConnect_Access_Enabled"); // no i18n

    public static String remoteConnectAccessDisabled = getI18NMsg("java.AuditConstants.RemoteConnect_Access_Disabled"); // no i18n

    public static String unauthorizedCommandExecution = getI18NMsg("amp.audit.operation_type.unauthorized_command_execution");

    public static String linuxAgentInstalled = getI18NMsg("java.AuditConstants.linuxAgentInstalled"); // no i18n
    
    public static String linuxAgentStarted = getI18NMsg("java.AuditConstants.linuxAgentStarted"); // no i18n
    
    public static String linuxAgentStopped = getI18NMsg("java.AuditConstants.linuxAgentStopped"); // no i18n
    
    public static String linuxAgentUpdated = getI18NMsg("java.AuditConstants.linuxAgentUpdated"); // no i18n

    public static String resourceDBConfigurationModified = getI18NMsg("java.AuditConstants.Configuration_For_DB_Resource_Modified");

    public static String resourceDBConfigurationModifyFailed = getI18NMsg("java.AuditConstants.Configuration_For_DB_Resource_Modification_Failed");

    public static String resourceTypeDBConfigurationModified = getI18NMsg("java.AuditConstants.Configuration_For_DB_ResourceType_Modified");

    public static String resourceTypeDBConfigurationModifyFailed = getI18NMsg("java.AuditConstants.Configuration_For_DB_ResourceType_Modification_Failed");

    public static String resourceTypeDBConfigurationApproved = getI18NMsg("java.resourcetype.audit.edit_dbAttributes_approved");

    public static String resourceTypeDBConfigurationRejected = getI18NMsg("java.resourcetype.audit.edit_dbAttributes_rejected");

    public static String allowedConnectedPropertiesUpdated = getI18NMsg("java.Audit.Allowed_Connection_Properties_Updated");

    public static String allowedConnectedPropertiesUpdateFailed = getI18NMsg("java.Audit.Allowed_Connection_Properties_Update_Failed");

    public static String allowedConnectedPropertiesDeleted = getI18NMsg("java.Audit.Allowed_Connection_Properties_Deleted");

    public static String allowedConnectedPropertiesDeleteFailed = getI18NMsg("java.Audit.Allowed_Connection_Properties_Delete_Failed");

    public static String dbTypeConfRequested = getI18NMsg("java.createResourceType.DatabaseResourceType_Configuration_Requested");    
    
    /**
     * Unlike the fields above, these are static final Strings set from literals, which makes them
     * compile-time constants. The compiler copies them into the code that uses them, so reading
     * one neither initializes this class nor runs any lookup, and callers compiled against an old
     * value keep it until they are recompiled. In SimpleDateFormat syntax this pattern gives an
     * abbreviated month, a day without padding, a four-digit year and a 12-hour clock with an
     * AM/PM marker, so a time of 14:07 prints as 02:07 PM.
     */
    public static final String AUDIT_DATE_FORMAT_1 = "MMM d, yyyy hh:mm aaa";
    
    /**
     * This is the 24-hour counterpart of the first pattern, so 14:07 stays 14:07. The pattern ends
     * in a space, which is literal text, so every formatted result carries that trailing space.
     */
    public static final String AUDIT_DATE_FORMAT_2 = "MMM d, yyyy HH:mm ";

    /**
     * This gives a year-first numeric date with zero-padded month and day, then a 12-hour clock
     * with seconds and an AM/PM marker, so 14:07:09 prints as 02:07:09 PM.
     */
    public static final String AUDIT_DATE_FORMAT_3 = "yyyy-MM-dd hh:mm:ss aaa";
    
    /**
     * This has the same layout with a 24-hour clock and no marker, so the time part reads
     * 14:07:09. It is the only pattern here made purely of numeric fields and separators, with no
     * names, markers or quoted text.
     */
    public static final String AUDIT_DATE_FORMAT_4 = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * The pattern starts with the abbreviated weekday name. The single quotes make at literal
     * text; unquoted, a would be read as the AM/PM field and t is not a valid pattern letter.
     */
    public static final String AUDIT_DATE_FORMAT_5 = "EEE, MMM dd, yyyy 'at' HH:mm:ss";
        
    /**
     * This is the 12-hour variant of the previous pattern, ending in the AM/PM marker, so 14:07:09
     * becomes 02:07:09 PM.
     */
    public static final String AUDIT_DATE_FORMAT_6 = "EEE, MMM dd, yyyy 'at' hh:mm:ss aaa";    
       
    /**
     * This gives a dotted year-first date, two spaces before the quoted at, then a 24-hour time
     * and z, the general time-zone name. The double space is literal and appears in the output.
     */
    public static final String AUDIT_DATE_FORMAT_7 = "yyyy.MM.dd  'at' HH:mm:ss z";
        
    /**
     * This is the 12-hour form of the previous pattern, with the AM/PM marker before the zone and
     * a literal trailing space after it.
     */
    public static final String AUDIT_DATE_FORMAT_8 = "yyyy.MM.dd  'at' hh:mm:ss aaa z ";    
    
    /**
     * The array holds the eight patterns in numeric order, so AUDIT_DATE_FORMAT[0] is the first
     * and AUDIT_DATE_FORMAT[7] the eighth. As an array it is not a compile-time constant, so
     * reading it initializes the class and runs every lookup above. final fixes only the
     * reference, so any caller can overwrite a slot for every other user.
     */
    public static final String[] AUDIT_DATE_FORMAT = {AUDIT_DATE_FORMAT_1, AUDIT_DATE_FORMAT_2, AUDIT_DATE_FORMAT_3, AUDIT_DATE_FORMAT_4, AUDIT_DATE_FORMAT_5, AUDIT_DATE_FORMAT_6, AUDIT_DATE_FORMAT_7, AUDIT_DATE_FORMAT_8};	


    /**
     * Field initializers after the date patterns still run in textual order, after all the earlier
     * ones. Their position below the constants changes nothing else, because the constants need no
     * initialization.
     */
    public static String accessPolicyAdded = getI18NMsg("java.AuditConstants.AccessPolicy_Added");
    
    public static String accessPolicyModified = getI18NMsg("java.AuditConstants.AccessPolicy_Modified");
    
    public static String accessPolicyApproved = getI18NMsg("java.AuditConstants.AccessPolicy_Approve");
    
    public static String accessPolicyRejected = getI18NMsg("java.AuditConstants.AccessPolicy_Reject");
    
    public static String accessPolicydeleted = getI18NMsg("java.AuditConstants.AccessPolicy_Delete");

    public static String zeroTrustViolation = getI18NMsg("java.AuditConstants.ZeroTrustViolation");
    
    public static String resourceTrustConfiguration = getI18NMsg("java.AuditConstants.ResourceTrustScoreConfiguration");
    public static String resourceTrustScoreWeightage  = getI18NMsg("java.AuditConstants.ResourceTrustScoreWeightage");
    
    public static String userTrustConfiguration= getI18NMsg("java.AuditConstants.UserTrustScoreConfiguration");
    public static String userTrustScoreWeightage = getI18NMsg("java.AuditConstants.UserTrustScoreWeightage");
    public static String userTrustScoreUpdated= getI18NMsg("java.AuditConstants.UserTrustScore");
    public static String resourceTrustScoreUpdated= getI18NMsg("java.AuditConstants.ResourceTrustScore");
    
    /**
     * This is the last field initializer. Class initialization, and with it the release of any
     * threads waiting on it, completes only after this lookup returns.
     */
    public static String securityAdvModified= getI18NMsg("java.AuditConstants.securityAdvModified");

    // Falls back to the key itself when the lookup fails
    public static String getI18NMsg(String key) {
		// This catches Exception only. An Error thrown from I18NUtil while a field initializer
		// runs escapes and fails class initialization with ExceptionInInitializerError; every
		// later attempt to use AuditConstants then throws NoClassDefFoundError.
		try {
			// Whatever I18NUtil.getMsg returns is passed through unchanged, including null if it
			// returns null. Only a thrown exception triggers the fallback below.
			return I18NUtil.getMsg(key);
		} catch (Exception ex) {
			// The trace goes to standard error, not a logger. During class initialization each
			// failing key leaves one trace there, one per affected field.
			ex.printStackTrace();
			// Returning the key keeps a failed lookup from yielding null, so text built from the
			// field shows the raw key, for example java.AuditConstants.File_Retrieved, instead of
			// the word null.
			return key;
		}
	}
    
    /**
     * Unlike the one-argument form, this overload is not used by any field here and runs on every
     * call. Its result therefore follows whatever default bundle I18NUtil supplies at call time,
     * not at class initialization.
     */
    public static String getI18NMsg(String key, String[] params) {
		try {
			// The bundle is fetched inside the try, so a failure to obtain it also ends in the key
			// fallback rather than an exception to the caller.
			ResourceBundle resourceBundle = I18NUtil.getDefaultResourceBundle();
			// This hands the bundle, key and params to I18NUtil's three-argument getMsg, which
			// decides how params enter the text. ResourceBundle keys are case-sensitive, so a key
			// looked up in this bundle must match exactly.
			return I18NUtil.getMsg(resourceBundle, key, params);
		} catch (Exception ex) {
			// This produces the same standard-error trace as the one-argument form, once per
			// failing call.
			ex.printStackTrace();
			// The params are not used on this path, so the caller gets the bare key back with no
			// arguments filled in.
			return key;
		}
	}
    
    /**
     * Each constant carries a string equal to its own name, so value and name() currently agree
     * for all four. Changing one of these strings would make the two differ for that constant.
     */
    public enum AuditType {
	
	/**
	 * The trailing comma before the semicolon is legal Java and adds no constant.
	 */
	ResourceAudit("ResourceAudit"), UserAudit("UserAudit"), TaskAudit("TaskAudit"), RecordedSessionsAudit("RecordedSessionsAudit"), ; // No I18N

	/**
	 * The field is public and final, so callers read it directly; it is set once per constant when
	 * the enum is initialized.
	 */
	final public String value;

	/**
	 * Enum constructors are implicitly private, so only the constant declarations above can call
	 * this one.
	 */
	AuditType(String value) {
	    this.value = value;
	}
    }
}
