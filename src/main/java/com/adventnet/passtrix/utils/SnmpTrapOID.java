/*
 * Turns an audit operation type string into the SNMP trap OID used for that event. The single
 * static method starts from a fixed prefix under the SNMP enterprises arc. It runs one long
 * if/else-if chain that compares the argument with constants from AuditConstants and
 * PrivacySettingUtil, and appends the numeric suffix of the first match. A value that matches no
 * branch goes to PAMConnector.pamAccess, and that call's result is returned unchanged. The class
 * has no fields, so calls share no state and can be made in any order.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.pam.PAMConnector;

/**
 * Maps audit operation types to SNMP trap OIDs.
 */
public class SnmpTrapOID
{
    
/**
 * This method is used to get the TrapOID for SNMP messages
 * for the respective operations
 * @param operationType the audit operation type
 * @return String Returns the TrapOID string.
 */
public static String getTrapOID(String operationType) throws Exception{
    // The base prefix ends in a dot, so appending an int adds exactly one more OID arc. Java turns
    // the int into its decimal digits during string concatenation. For example, resourceAdded
    // yields ".1.3.6.1.4.1.2162.100.4.1.2.101".
    String trapOID = ".1.3.6.1.4.1.2162.100.4.1.2.";
        // operationType must not be null. This first equals call dereferences it, so a null
        // argument throws NullPointerException before any branch is chosen. Matching is exact and
        // case-sensitive. Branches are tried from top to bottom and the first equal value wins. If
        // two compared values ever held the same string, only the earlier branch would take
        // effect, so moving a branch can change the result.
        if(operationType.equals(AuditConstants.resourceAdded)){
        // Exactly one branch of the chain runs, so at most one suffix arc is appended and trapOID
        // is never extended twice.
        trapOID = trapOID + 101;
    }
    else if(operationType.equals(AuditConstants.resourceDeleted)){
        // resourceDeleted appends 102, giving ".1.3.6.1.4.1.2162.100.4.1.2.102". The resource add,
        // delete and modify events hold the consecutive values 101, 102 and 103.
        trapOID = trapOID + 102;
    }
    else if(operationType.equals(AuditConstants.resourceModified)){
        // This branch is reached only when the argument equals neither constant tested before it,
        // and then the OID ends in 103.
        trapOID = trapOID + 103;
    }
    else if(operationType.equals(AuditConstants.accountAdded)){
        // The account events start at 104, right after the resource triple, so accountAdded gives
        // an OID ending in 2.104.
        trapOID = trapOID + 104;
    }
    else if(operationType.equals(AuditConstants.accountDeleted)){
        // Strings are immutable, so each append builds a new String and reassigns trapOID. The
        // prefix literal itself is left untouched.
        trapOID = trapOID + 105;
    }
    else if(operationType.equals(AuditConstants.accountModified)){
        // accountModified appends 106, which closes the account add, delete and modify run at 104
        // through 106.
        trapOID = trapOID + 106;
    }
    else if(operationType.equals(AuditConstants.passwordRetrieved)){
        // passwordRetrieved appends 107. Every suffix is a plain decimal int literal, so the
        // result never has padding or leading zeros.
        trapOID = trapOID + 107;
    }
    else if(operationType.equals(AuditConstants.passwordChanged)){
        // passwordChanged appends 284, well outside the 101 to 116 values of the branches around
        // it, giving an OID ending in 2.284.
        trapOID = trapOID + 284;
    }
    else if(operationType.equals(AuditConstants.importFailed)){
        // importFailed appends 109, continuing the 100-range after passwordRetrieved's 107.
        trapOID = trapOID + 109;
    }
    else if(operationType.equals(AuditConstants.resourceExported)){
        // resourceExported appends 110, giving ".1.3.6.1.4.1.2162.100.4.1.2.110" for an export
        // event.
        trapOID = trapOID + 110;
    }
    else if(operationType.equals(AuditConstants.accountUserGroupShareChanged)){
        // Account sharing changes take 111 here for the user-group share and 112 in the next
        // branch for the user share, so the two OIDs differ only in their last arc.
        trapOID = trapOID + 111;
    }
    else if(operationType.equals(AuditConstants.accountUserShareChanged)){
        trapOID = trapOID + 112;
    }
    else if(operationType.equals(AuditConstants.certificateChanged)){
        // certificateChanged appends 113, giving an OID whose final arc is 113.
        trapOID = trapOID + 113;
    }
    else if(operationType.equals(AuditConstants.importResourceFailed)){
        // importResourceFailed appends 114. With importFailed at 109, the two import failures sit
        // five arcs apart.
        trapOID = trapOID + 114;
    }
    else if(operationType.equals(AuditConstants.passwordChangeFailed)){
        // passwordChangeFailed appends 115, while the successful passwordChanged branch above
        // appends 284.
        trapOID = trapOID + 115;
    }
    else if(operationType.equals(AuditConstants.resourceAdditionFailed)){
        // resourceAdditionFailed appends 116, the last of the consecutive failure values 114 to
        // 116.
        trapOID = trapOID + 116;
    }
    else if(operationType.equals(AuditConstants.resourceGroupShareChanged)){
        // Resource group sharing takes 117 for group share changes and 118 for user-group share
        // changes in the next branch.
        trapOID = trapOID + 117;
    }
    else if(operationType.equals(AuditConstants.resourceGroupUserGroupShareChanged)){
        trapOID = trapOID + 118;
    }
    else if(operationType.equals(AuditConstants.resourceTransfered)){
        // resourceTransfered appends 119. Its group counterpart, resourceGroupTransfered, appends
        // 280 much further down.
        trapOID = trapOID + 119;
    }
    else if(operationType.equals(AuditConstants.resourceUserGroupShareChanged)){
        // The resource-level user-group and user share changes take 120 and 121, mirroring the
        // account pair at 111 and 112.
        trapOID = trapOID + 120;
    }
    else if(operationType.equals(AuditConstants.resourceUserShareChanged)){
        trapOID = trapOID + 121;
    }
    else if(operationType.equals(AuditConstants.resourceGroupAdded)){
        // Resource group add, delete and modify take 122, 123 and 124, in that order.
        trapOID = trapOID + 122;
    }
    else if(operationType.equals(AuditConstants.resourceGroupDeleted)){
        trapOID = trapOID + 123;
    }
    else if(operationType.equals(AuditConstants.resourceGroupModified)){
        trapOID = trapOID + 124;
    }
    else if(operationType.equals(AuditConstants.passwordPolicyAdded)){
        // Password policy add, delete and modify take 125 to 127, the same add, delete, modify
        // order as the resource group triple before it.
        trapOID = trapOID + 125;
    }
    else if(operationType.equals(AuditConstants.passwordPolicyDeleted)){
        trapOID = trapOID + 126;
    }
    else if(operationType.equals(AuditConstants.passwordPolicyModified)){
        trapOID = trapOID + 127;
    }
    else if(operationType.equals(AuditConstants.autoLogonHelperAdded)){
        // The auto logon helper events start at 128, with delete at 129 and modify at 130. The
        // suspended and approved entries below continue at 132 and 133.
        trapOID = trapOID + 128;
    }
    else if(operationType.equals(AuditConstants.autoLogonHelperDeleted)){
        trapOID = trapOID + 129;
    }
    else if(operationType.equals(AuditConstants.autoLogonHelperModified)){
        trapOID = trapOID + 130;
    }
    else if(operationType.equals(AuditConstants.autoLogonHelperSuspended)){
        // The suffix skips from 130 to 132 here, while 131 is assigned further down to
        // harmfulContentEntered. Suffix values do not follow branch order, so check the whole
        // chain before choosing a value for a new entry.
        trapOID = trapOID + 132;
    }
    else if(operationType.equals(AuditConstants.autoLogonHelperApproved)){
        // autoLogonHelperApproved appends 133, giving an OID ending in 2.133.
        trapOID = trapOID + 133;
    }
    else if(operationType.equals(AuditConstants.passwordResetListenerSuspended)){
        // Suspending and approving the password reset listener append 160 and 161. The add, delete
        // and modify events for the same listener use 150 to 152 further down.
        trapOID = trapOID + 160;
    }
    else if(operationType.equals(AuditConstants.passwordResetListenerApproved)){
        trapOID = trapOID + 161;
    }
    else if(operationType.equals(AuditConstants.passwordResetListenerInvoked)){
        // passwordResetListenerInvoked appends 162, the value after the suspend and approve
        // entries.
        trapOID = trapOID + 162;
    }
    else if(operationType.equals(AuditConstants.serviceAccountPasswordChanged)){
        // Password changes for service accounts and scheduled tasks take 163 and 164 in adjacent
        // branches.
        trapOID = trapOID + 163;
    }
    else if(operationType.equals(AuditConstants.scheduledTaskPasswordChanged)){
        trapOID = trapOID + 164;
    } 
    else if(operationType.equals(AuditConstants.accountAddedRemotely)){
        // The remote account and remote sync events use low suffixes (39, 45, 54 and 55) in the
        // middle of the 100-range entries. The size of a suffix says nothing about where its
        // branch sits.
        trapOID = trapOID + 39;
    }
    else if(operationType.equals(AuditConstants.accountNotAddedRemotely)){
        // accountNotAddedRemotely appends 45, so its OID ends in 2.45. That is six arcs past the
        // successful remote addition at 39.
        trapOID = trapOID + 45;
    }
    else if(operationType.equals(AuditConstants.remoteSyncDetailsUpdateSuccess)){
        // Remote sync detail updates take 54 for success and 55 for failure in the next branch.
        trapOID = trapOID + 54;
    }
    else if(operationType.equals(AuditConstants.remoteSyncDetailsUpdateFailed)){
        trapOID = trapOID + 55;
    }
    else if(operationType.equals(AuditConstants.eMailTemplateModified)){
        // eMailTemplateModified appends 171, the value right after the user group entries at 168
        // to 170, which are tested later in the chain.
        trapOID = trapOID + 171;
    }
    else if(operationType.equals(AuditConstants.eventLoggingConfigurationModified)){
        // eventLoggingConfigurationModified appends 172, giving ".1.3.6.1.4.1.2162.100.4.1.2.172".
        trapOID = trapOID + 172;
    }
    else if(operationType.equals(AuditConstants.licenseRetrieved)){
        // licenseRetrieved, fileRetrieved and keyRetrieved take 173, 174 and 175 in branch order.
        trapOID = trapOID + 173;
    }
    else if(operationType.equals(AuditConstants.fileRetrieved)){
        trapOID = trapOID + 174;
    }
    else if(operationType.equals(AuditConstants.keyRetrieved)){
        trapOID = trapOID + 175;
    }
    else if(operationType.equals(AuditConstants.accessControlChanged)){
        // accessControlChanged appends 177. The value just below it, 176, is appended by
        // messagePosted further down.
        trapOID = trapOID + 177;
    }
    else if(operationType.equals(AuditConstants.passwordRequested)){
        // passwordRequested appends 178. Approval and rejection use 180 and 181, and
        // passwordRetrieveFailed appends 179 later in the chain.
        trapOID = trapOID + 178;
    }
    else if(operationType.equals(AuditConstants.passwordApproved)){
        trapOID = trapOID + 180;
    }
    else if(operationType.equals(AuditConstants.passwordRejected)){
        trapOID = trapOID + 181;
    }
    else if(operationType.equals(AuditConstants.passwordCheckedOut)){
        // Check-out and check-in take 182 and 183. A failed check-out appends 452 much later.
        trapOID = trapOID + 182;
    }
    else if(operationType.equals(AuditConstants.passwordCheckedIn)){
        trapOID = trapOID + 183;
    }
    else if(operationType.equals(AuditConstants.accessControlDeactivated)){
        // accessControlDeactivated appends 184, the value after passwordCheckedIn's 183.
        trapOID = trapOID + 184;
    }
    else if(operationType.equals(AuditConstants.policyChanged)){
        // policyChanged appends 188. The values 185 to 187 below it come from the user
        // authentication and two-factor branches further down.
        trapOID = trapOID + 188;
    }
    else if(operationType.equals(AuditConstants.userAdded)){
        // The basic user events take 134 through 137, although they are placed after branches that
        // append values up to 188.
        trapOID = trapOID + 134;
    }
    else if(operationType.equals(AuditConstants.userDeleted)){
        // userDeleted appends 135, giving an OID ending in 2.135.
        trapOID = trapOID + 135;
    }
    else if(operationType.equals(AuditConstants.userModified)){
        trapOID = trapOID + 136;
    }
    else if(operationType.equals(AuditConstants.userImported)){
        trapOID = trapOID + 137;
    }    
    else if(operationType.equals(AuditConstants.userLoggedin)){
        // userLoggedin appends 73, whereas userLoggedout appends 138, so the login/logout pair
        // does not have adjacent arcs.
        trapOID = trapOID + 73;
    }    
    else if(operationType.equals(AuditConstants.userLoggedout)){
        trapOID = trapOID + 138;
    }
    else if(operationType.equals(AuditConstants.userAdditionFailed)){
        // userAdditionFailed appends 139, one above userLoggedout's 138.
        trapOID = trapOID + 139;
    }
    else if(operationType.equals(AuditConstants.ownershipchanged)){
        // Ownership change success and failure take 140 and 141.
        trapOID = trapOID + 140;
    }
    else if(operationType.equals(AuditConstants.ownershipchangeFailed)){
        trapOID = trapOID + 141;
    }
     else if(operationType.equals(AuditConstants.userImportedfromActiveDirectory)){
        // Active Directory imports take 142 for success and 143 for failure. The Azure AD pair at
        // 144 and 145 and the LDAP pair at 146 and 147 complete this import block.
        trapOID = trapOID + 142;
    }
     else if(operationType.equals(AuditConstants.userimportfromActiveDirectoryFailed)){
        trapOID = trapOID + 143;
    }                
     else if(operationType.equals(AuditConstants.userImportedfromLDAP)){
        // userImportedfromLDAP appends 146, giving ".1.3.6.1.4.1.2162.100.4.1.2.146".
        trapOID = trapOID + 146;
    }
     else if(operationType.equals(AuditConstants.userimportfromLDAPFailed)){
        trapOID = trapOID + 147;
    }          
    else if(operationType.equals(AuditConstants.generalsettingchanged)){
        // generalsettingchanged appends 148. Its personal counterpart, personalsettingchanged,
        // appends 252.
        trapOID = trapOID + 148;
    }    
    else if(operationType.equals(AuditConstants.passwordChanged)){
        trapOID = trapOID + 83;
    }
    else if(operationType.equals(AuditConstants.passwordResetListenerAdded)){
        // passwordResetListenerAdded appends 150. Delete and modify follow at 151 and 152.
        trapOID = trapOID + 150;
    }
    else if(operationType.equals(AuditConstants.passwordResetListenerDeleted)){
        trapOID = trapOID + 151;
    }     
    else if(operationType.equals(AuditConstants.passwordResetListenerModified)){
        trapOID = trapOID + 152;
    }
    else if(operationType.equals(AuditConstants.usergroupsettingChanged)){
        // usergroupsettingChanged appends 153, and roleChanged in the next branch appends 154.
        trapOID = trapOID + 153;
    }
    else if(operationType.equals(AuditConstants.roleChanged)){
        trapOID = trapOID + 154;
    }
    else if(operationType.equals(AuditConstants.userAuthenticationFailed)){
        // userAuthenticationFailed appends 155, and accessScopeChanged follows with 156.
        trapOID = trapOID + 155;
    }
    else if(operationType.equals(AuditConstants.accessScopeChanged)){
        trapOID = trapOID + 156;
    }
    else if(operationType.equals(AuditConstants.userGroupAdded)){
        // User group add, delete and modify take 168, 169 and 170.
        trapOID = trapOID + 168;
    }
    else if(operationType.equals(AuditConstants.userGroupDeleted)){
        trapOID = trapOID + 169;
    }
    else if(operationType.equals(AuditConstants.userGroupModified)){
        trapOID = trapOID + 170;
    }
    else if(operationType.equals(AuditConstants.messagePosted)){
        // messagePosted appends 176, the value between keyRetrieved at 175 and
        // accessControlChanged at 177.
        trapOID = trapOID + 176;
    }
    else if(operationType.equals(AuditConstants.userAuthenticationChanged)){
        // userAuthenticationChanged appends 185. Two-factor enable and disable add 186 and 187,
        // which fills the values just below policyChanged's 188.
        trapOID = trapOID + 185;
    } 
    else if(operationType.equals(AuditConstants.twofactorAuthenticationEnabled)){
        trapOID = trapOID + 186;
    } 
    else if(operationType.equals(AuditConstants.twofactorAuthenticationDisabled)){
        trapOID = trapOID + 187;
    } 
    else if(operationType.equals(AuditConstants.integrityCheckScheduleChanged)){
        // integrityCheckScheduleChanged appends 189, one above policyChanged.
        trapOID = trapOID + 189;
    } 
    else if(operationType.equals(AuditConstants.harmfulContentEntered)){
        // harmfulContentEntered fills the 131 gap left between the auto logon helper entries
        // above.
        trapOID = trapOID + 131;
    }  
    else if(operationType.equals(AuditConstants.urlPatternMissmatch)){
        // urlPatternMissmatch appends 475, giving an OID ending in 2.475.
        trapOID = trapOID + 475;
    }  
        
  //HA service
    else if(operationType.equals(AuditConstants.highAvailabilityAlive)){
        // The high-availability pair uses 11 and 12. For example, highAvailabilityFailed yields
        // ".1.3.6.1.4.1.2162.100.4.1.2.12".
        trapOID = trapOID + 11;
    }
    else if(operationType.equals(AuditConstants.highAvailabilityFailed)){
        trapOID = trapOID + 12;
    }
            
    //audit configuration
     else if(operationType.equals(AuditConstants.auditConfigurationModified)){
        // auditConfigurationModified appends 190. The next value, 191, goes to bulkPasswordReset
        // further down.
        trapOID = trapOID + 190;
    } else if(operationType.equals(AuditConstants.sSHDServerStarted)){
        // SSHD server start and stop append 16 and 17, in the low range shared with the key,
        // failover and license entries.
        trapOID = trapOID + 16;
    }
    else if(operationType.equals(AuditConstants.sSHDServerStopped)){
        trapOID = trapOID + 17;
    }
    else if(operationType.equals(AuditConstants.userLoggedinPMP)){
        // The login-by-method events are spread across 192, 196, 197, 199, 218, 262 and 309 rather
        // than forming one block. A new login method has to look across the whole chain for its
        // value.
        trapOID = trapOID + 192;
    }
    else if(operationType.equals(AuditConstants.userLoggedinAD)){
        // userLoggedinAD appends 196 and userLoggedinLDAP appends 197. The values 193 to 195
        // between these and userLoggedinPMP's 192 belong to the audit purge schedules later in the
        // chain.
        trapOID = trapOID + 196;
    }else if(operationType.equals(AuditConstants.userLoggedinLDAP)){
        trapOID = trapOID + 197;
    }else if(operationType.equals(AuditConstants.userLoggedinSmartCard)){
        // userLoggedinSmartCard appends 199, giving ".1.3.6.1.4.1.2162.100.4.1.2.199".
        trapOID = trapOID + 199;
    }else if(operationType.equals(AuditConstants.customReportCreated)){
        // Custom report create, delete and modify take 200, 201 and 202.
        trapOID = trapOID + 200;
    }else if(operationType.equals(AuditConstants.customReportDeleted)){
        trapOID = trapOID + 201;
    }else if(operationType.equals(AuditConstants.customReportModified)){
        trapOID = trapOID + 202;
    }
    else if(operationType.equals(AuditConstants.passwordTriggered)){
        // passwordTriggered appends 203. passwordVerified takes 205 here, and passwordResetDropped
        // fills 204 later.
        trapOID = trapOID + 203;
    }
    else if(operationType.equals(AuditConstants.passwordVerified)){
        trapOID = trapOID + 205;
    }else if(operationType.equals(AuditConstants.copyFailed)){
        // Copy and move failures take 207 and 208. The value 206 goes to ldapUserSyncSchedule.
        trapOID = trapOID + 207;
    }else if(operationType.equals(AuditConstants.moveFailed)){
        trapOID = trapOID + 208;
    }else if(operationType.equals(AuditConstants.adResourceSyncDeleted)){
        // Deletions found by AD resource sync and AD user sync take 209 and 210.
        trapOID = trapOID + 209;
    }else if(operationType.equals(AuditConstants.adUserSyncDeleted)){
        trapOID = trapOID + 210;
    }else if(operationType.equals(AuditConstants.ldapServerConfigured)){
        // ldapServerConfigured appends 211. A failed LDAP server configuration appends 446 much
        // later.
        trapOID = trapOID + 211;
    }else if(operationType.equals(AuditConstants.resourceGroupDemandCheckTriggered)){
        // resourceGroupDemandCheckTriggered appends 212, giving an OID ending in 2.212.
        trapOID = trapOID + 212;
    }else if(operationType.equals(AuditConstants.offlineAccessConfigured)){
        // offlineAccessConfigured appends 213, just below the offline file values 214 to 217.
        trapOID = trapOID + 213;
    }else if(operationType.equals(AuditConstants.offlineFileDeleted)){
        // The offline file delete outcomes (216 and 217) are tested before the sync outcomes (214
        // and 215). Branch position and suffix value run in opposite directions here.
        trapOID = trapOID + 216;
    }else if(operationType.equals(AuditConstants.offlineFileDeleteFailed)){
        trapOID = trapOID + 217;
    }else if(operationType.equals(AuditConstants.offlineFileSynced)){
        trapOID = trapOID + 214;
    }else if(operationType.equals(AuditConstants.offlineFileSyncFailed)){
        trapOID = trapOID + 215;
    }else if(operationType.equals(AuditConstants.userLoggedinRadius)){
        // userLoggedinRadius appends 218, one below superAdminSettingChanged's 219.
        trapOID = trapOID + 218;
    }
    //ENC KEY ROTATION 
         else if(operationType.equals(AuditConstants.encryptionKeyRotated)){
        // Encryption key rotation uses 14 and 15, while the key location change just below uses
        // 13.
        trapOID = trapOID + 14;
    }
    else if(operationType.equals(AuditConstants.encryptionKeyRotationFailed)){
        trapOID = trapOID + 15;
    }
           //enc key location  
         else if(operationType.equals(AuditConstants.encryptionKeyLocationChanged)){
        trapOID = trapOID + 13;
    }
       else if(operationType.equals(AuditConstants.passwordVerifyFailed)){
        // passwordVerifyFailed appends 226, which sits among the share grant and revoke events
        // that use 219 through 225.
        trapOID = trapOID + 226;
    } else if(operationType.equals(AuditConstants.superAdminSettingChanged)){
        // superAdminSettingChanged appends 219, opening the run that the share branches continue
        // up to 225.
        trapOID = trapOID + 219;
    }else if(operationType.equals(AuditConstants.readOnlyShareGiven)){
        // Each share level has a give and revoke pair on consecutive values: read-only 220 and
        // 221, read-write 222 and 223, manage 224 and 225.
        trapOID = trapOID + 220;
    }else if(operationType.equals(AuditConstants.readOnlyShareRevoked)){
        trapOID = trapOID + 221;
    }else if(operationType.equals(AuditConstants.readWriteShareGiven)){
        trapOID = trapOID + 222;
    }else if(operationType.equals(AuditConstants.readWriteShareRevoked)){
        trapOID = trapOID + 223;
    }else if(operationType.equals(AuditConstants.manageShareGiven)){
        trapOID = trapOID + 224;
    }else if(operationType.equals(AuditConstants.manageShareRevoked)){
        trapOID = trapOID + 225;
    }else if(operationType.equals(AuditConstants.userDeletionFailed)){
        // userDeletionFailed appends 227, the value after passwordVerifyFailed's 226.
        trapOID = trapOID + 227;
    }else if(operationType.equals(AuditConstants.sessionRecordingEnabled)){
        // Turning session recording on and off appends 229 and 230. The value 228 is appended by
        // autologonDenied.
        trapOID = trapOID + 229;
    }else if(operationType.equals(AuditConstants.sessionRecordingDisabled)){
        trapOID = trapOID + 230;
    }else if(operationType.equals(AuditConstants.globalTreeModified)){
        // globalTreeModified appends 231, giving ".1.3.6.1.4.1.2162.100.4.1.2.231".
        trapOID = trapOID + 231;
    }else if(operationType.equals(AuditConstants.mobileAccessEnabled)){
        // Mobile access enable and disable take 232 and 233.
        trapOID = trapOID + 232;
    }else if(operationType.equals(AuditConstants.mobileAccessDisabled)){
        trapOID = trapOID + 233;
    }else if(operationType.equals(AuditConstants.customListenerClassAdded)){
        // customListenerClassAdded appends 234, and accessForbidden in the next branch appends
        // 235.
        trapOID = trapOID + 234;
    }else if(operationType.equals(AuditConstants.accessForbidden)){
        trapOID = trapOID + 235;
    }else if(operationType.equals(AuditConstants.resourceExportFailed)){
        // resourceExportFailed (238) is listed before googleAuthenticatorSetup (237).
        trapOID = trapOID + 238;
    }else if(operationType.equals(AuditConstants.googleAuthenticatorSetup)){
        trapOID = trapOID + 237;
    }else if(operationType.equals(AuditConstants.landingServerAdded)){
        // Landing server add, modify, delete, resource association and resource dissociation take
        // 239 to 243 in branch order.
        trapOID = trapOID + 239;
    }else if(operationType.equals(AuditConstants.landingServerModified)){
        trapOID = trapOID + 240;
    }else if(operationType.equals(AuditConstants.landingServerDeleted)){
        trapOID = trapOID + 241;
    }else if(operationType.equals(AuditConstants.landingServerResAssociation)){
        trapOID = trapOID + 242;
    }else if(operationType.equals(AuditConstants.landingServerResDissociation)){
        trapOID = trapOID + 243;
    }else if(operationType.equals(AuditConstants.addOrganizationSuccess)){
        // The organization events use the lowest suffixes, 1 through 9. For example,
        // addOrganizationSuccess yields ".1.3.6.1.4.1.2162.100.4.1.2.1".
        trapOID = trapOID + 1;
    }else if(operationType.equals(AuditConstants.addOrganizationFailed)){
        trapOID = trapOID + 2;
    }else if(operationType.equals(AuditConstants.editOrganizationSuccess)){
        trapOID = trapOID + 3;
    }else if(operationType.equals(AuditConstants.editOrganizationFailed)){
        trapOID = trapOID + 4;
    }else if(operationType.equals(AuditConstants.manageOrganizationSuccess)){
        trapOID = trapOID + 5;
    }else if(operationType.equals(AuditConstants.managePermissionAdded)){
        trapOID = trapOID + 6;
    }else if(operationType.equals(AuditConstants.managePermissionRemoved)){
        trapOID = trapOID + 7;
    }else if(operationType.equals(AuditConstants.manageOrganizationApproved)){
        trapOID = trapOID + 8;
    }else if(operationType.equals(AuditConstants.manageOrganizationRejected)){
        trapOID = trapOID + 9;
    }else if(operationType.equals(AuditConstants.deleteOrganization)){
        // Organization deletion appends 165 and 166, which lie outside the 1 to 9 block used by
        // the other organization events.
        trapOID = trapOID + 165;
    }else if(operationType.equals(AuditConstants.deleteOrganizationFailed)){
        trapOID = trapOID + 166;
    }else if(operationType.equals(AuditConstants.landingServerMapAdded)){
        // Landing server map add, modify and delete continue at 244, 245 and 246.
        trapOID = trapOID + 244;
    }else if(operationType.equals(AuditConstants.landingServerMapModified)){
        trapOID = trapOID + 245;
    }else if(operationType.equals(AuditConstants.landingServerMapDeleted)){
        trapOID = trapOID + 246;
    }else if(operationType.equals(AuditConstants.personalsettingchanged)){
        // personalsettingchanged appends 252. It is tested before the bookmarklet pair, which
        // appends 249 and 250.
        trapOID = trapOID + 252;
    }else if(operationType.equals(AuditConstants.autoSubmitBookmarkletEnabled)){
        trapOID = trapOID + 249;
    }else if(operationType.equals(AuditConstants.autoSubmitBookmarkletDisabled)){
        trapOID = trapOID + 250;
    }else if(operationType.equals(AuditConstants.defaultPolicySet)){
        // defaultPolicySet and defaultOsTypeSet take 254 and 255, and resTypeFilterConfigured
        // follows with 256.
        trapOID = trapOID + 254;
    }else if(operationType.equals(AuditConstants.defaultOsTypeSet)){
        trapOID = trapOID + 255;
    }else if(operationType.equals(AuditConstants.resTypeFilterConfigured)){
        trapOID = trapOID + 256;
    }else if(operationType.equals(AuditConstants.sessionJoined)){
        // Session join and terminate take 263 and 264. The values from 265 onward go to discovery
        // profiles.
        trapOID = trapOID + 263;
    }else if(operationType.equals(AuditConstants.sessionTerminated)){
        trapOID = trapOID + 264;
    }else if(operationType.equals(AuditConstants.enabledSamlSSOAuthentication)){
        // The SAML pair is numbered against its order: enabling appends 261 and disabling appends
        // 260.
        trapOID = trapOID + 261;
    }else if(operationType.equals(AuditConstants.disabledSamlSSOAuthentication)){
        trapOID = trapOID + 260;
    }else if(operationType.equals(AuditConstants.userLoggedinSAML)){
        // userLoggedinSAML appends 262, right after the SAML enable and disable values.
        trapOID = trapOID + 262;
    }else if(operationType.equals(AuditConstants.passwordResetDropped)){
        // passwordResetDropped appends 204, filling the gap between passwordTriggered at 203 and
        // passwordVerified at 205.
        trapOID = trapOID + 204;
    }else if(operationType.equals(AuditConstants.mspClientReplicationConfigured)){
        // mspClientReplicationConfigured appends 10, right after the 1 to 9 organization block.
        // The related mspClientReplicationTriggered appends 340 further down.
        trapOID = trapOID + 10;
    }else if(operationType.equals(AuditConstants.resourceGroupTransfered)){
        // resourceGroupTransfered appends 280, giving an OID ending in 2.280.
        trapOID = trapOID + 280;
    }else if(operationType.equals(AuditConstants.autoLogonConfigured)){
        // Auto logon configuration success and failure take 282 and 283. passwordEntered, tested
        // after them, takes 281.
        trapOID = trapOID + 282;
    }else if(operationType.equals(AuditConstants.autoLogonConfigureFailed)){
        trapOID = trapOID + 283;
    }
    else if(operationType.equals(AuditConstants.passwordEntered)){
        trapOID = trapOID + 281;
    }
    else if(operationType.equals(AuditConstants.helpdeskSettings))
    {
        // helpdeskSettings appends 285, one above passwordChanged's 284.
        trapOID = trapOID + 285;
    }
    else if(operationType.equals(AuditConstants.passwordRetrieveFailed))
    {
        // passwordRetrieveFailed appends 179, between passwordRequested at 178 and
        // passwordApproved at 180.
        trapOID = trapOID + 179;
    }
    else if(operationType.equals(AuditConstants.credentialRetrieveFailed)){
        // Credential retrieve failure, reset approval and reset drop take 286, 287 and 288.
        trapOID = trapOID + 286;
    }
    else if(operationType.equals(AuditConstants.credentialResetApproved)){
        trapOID = trapOID + 287;
    }
    else if(operationType.equals(AuditConstants.credentialResetDropped)){ 
        trapOID = trapOID + 288;
    } 
    else if(operationType.equals(AuditConstants.passwordChangeApproved)){
        // Password change approval and drop take 289 and 290.
        trapOID = trapOID + 289;
    }
    else if(operationType.equals(AuditConstants.passwordChangeDropped)){
        trapOID = trapOID + 290;
    }
    else if(operationType.equals(AuditConstants.sessionPlayback)){
        // sessionPlayback appends 291, giving ".1.3.6.1.4.1.2162.100.4.1.2.291".
        trapOID = trapOID + 291;
    }
    else if(operationType.equals(AuditConstants.discoveryProfileAdded)){
        // Discovery profile add, delete and edit each have a success value and a failure value,
        // using 265 to 270 in add, delete, edit order.
        trapOID = trapOID + 265;
    }
    else if(operationType.equals(AuditConstants.discoveryProfileAdditionFalied)){
        trapOID = trapOID + 266;
    }
    else if(operationType.equals(AuditConstants.discoveryProfileDeleted)){
        trapOID = trapOID + 267;
    }
    else if(operationType.equals(AuditConstants.discoveryProfileDeletionFailed)){
        trapOID = trapOID + 268;
    }
    else if(operationType.equals(AuditConstants.discoveryProfileEdited)){
        trapOID = trapOID + 269;
    }
    else if(operationType.equals(AuditConstants.discoveryProfileEditingFailed)){
        trapOID = trapOID + 270;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskAdded)){
        // discoveryTaskAdded appends 271, opening the discovery task values that run to 279.
        trapOID = trapOID + 271;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskAdditionFailed)){
        // The discovery task suffixes are not in branch order. Addition failure is 274, deletion
        // is 272, and deletion failure, tested last in this group, is 273.
        trapOID = trapOID + 274;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskDeleted)){
        trapOID = trapOID + 272;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskCompleted)){
        // Complete, stop and resume take 275, 276 and 277. The resume and stop failure branches
        // below are tested in the opposite order, 279 before 278.
        trapOID = trapOID + 275;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskStopped)){
        trapOID = trapOID + 276;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskResumed)){
        trapOID = trapOID + 277;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskResumeFailed)){
        trapOID = trapOID + 279;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskStopFailed)){
        trapOID = trapOID + 278;
    }
    else if(operationType.equals(AuditConstants.discoveryTaskDeletionFailed)){
        trapOID = trapOID + 273;
    }
    else if(operationType.equals(AuditConstants.accountsDiscovery)){
        // Account discovery success and failure take 294 and 295.
        trapOID = trapOID + 294;
    }
    else if(operationType.equals(AuditConstants.accountsDiscoveryFailed)){
        trapOID = trapOID + 295;
    }
    else if(operationType.equals(AuditConstants.resourceTypeAdded)){
        // Resource type add, modify and delete take 257, 258 and 259, just below the SAML pair at
        // 260 and 261.
        trapOID = trapOID + 257;
    }
    else if(operationType.equals(AuditConstants.resourceTypeModified)){
        trapOID = trapOID + 258;
    }
    else if(operationType.equals(AuditConstants.resourceTypeDeleted)){
        trapOID = trapOID + 259;
    }
    else if(operationType.equals(AuditConstants.failoverServiceAlive)){
        // The failover service events take 19 through 22. Cryptography migration follows with 23
        // and 24, and licenseApplied uses 25.
        trapOID = trapOID + 19;
    }
    else if(operationType.equals(AuditConstants.failoverServiceDown)){
        trapOID = trapOID + 20;
    }
    else if(operationType.equals(AuditConstants.failoverServiceEnabled)){
        trapOID = trapOID + 21;
    }
    else if(operationType.equals(AuditConstants.failoverServiceDisabled)){
        trapOID = trapOID + 22;
    }
    else if(operationType.equals(AuditConstants.cryptographyMigrated)){
        // cryptographyMigrated appends 23, giving an OID ending in 2.23.
        trapOID = trapOID + 23;
    }
    else if(operationType.equals(AuditConstants.migrateCryptographyFailed)){
        trapOID = trapOID + 24;
    }
    else if(operationType.equals(AuditConstants.scheduleEnabled)){
        // Schedule enable, disable, delete, transfer, create and modify take 296 to 301 in branch
        // order.
        trapOID = trapOID + 296;
    }
    else if(operationType.equals(AuditConstants.scheduleDisabled)){
        trapOID = trapOID + 297;
    }
    else if(operationType.equals(AuditConstants.scheduleDeleted)){
        trapOID = trapOID + 298;
    }
    else if(operationType.equals(AuditConstants.scheduleTransfered)){
        trapOID = trapOID + 299;
    }
    else if(operationType.equals(AuditConstants.scheduleCreated)){
        trapOID = trapOID + 300;
    }
    else if(operationType.equals(AuditConstants.scheduleModified)){
        trapOID = trapOID + 301;
    }
    else if(operationType.equals(AuditConstants.addonAccessEnabled)){
        // Add-on access enable and disable take 302 and 303.
        trapOID = trapOID + 302;
    }
    else if(operationType.equals(AuditConstants.addonAccessDisabled)){
        trapOID = trapOID + 303;
    }
    else if(operationType.equals(AuditConstants.licenseApplied)){
        // licenseApplied appends 25, even though it is placed between entries in the 300-range.
        trapOID = trapOID + 25;
    }
    else if(operationType.equals(AuditConstants.reportCategoryAdded)){
        // Report category add and delete take 310 and 311. Query report create, delete and modify
        // continue at 312 to 314.
        trapOID = trapOID + 310;
    }
    else if(operationType.equals(AuditConstants.reportCategoryDeleted)){
        trapOID = trapOID + 311;
    }
    else if(operationType.equals(AuditConstants.queryReportCreated)){
        trapOID = trapOID + 312;
    }
    else if(operationType.equals(AuditConstants.queryReportDeleted)){
        trapOID = trapOID + 313;
    }
    else if(operationType.equals(AuditConstants.queryReportModified)){
        trapOID = trapOID + 314;
    }
    else if(operationType.equals(AuditConstants.resourceModificationFailed)){
        // Modification failures for resources and accounts take 318 and 319.
        trapOID = trapOID + 318;
    }
    else if(operationType.equals(AuditConstants.accountModificationFailed)){
        trapOID = trapOID + 319;
    }
    else if(operationType.equals(AuditConstants.userimportfromAzureADFailed)){
        // The Azure AD import failure (145) is tested before the successful import (144).
        trapOID = trapOID + 145;
    }
    else if(operationType.equals(AuditConstants.userImportedfromAzureAD)){
        trapOID = trapOID + 144;
    }
    else if(operationType.equals(AuditConstants.rebrand)){
        // From rebrand through exportGroupSchedule, the values fill gaps in the 149 to 236 range
        // that the earlier branches left open.
        trapOID = trapOID + 149;
    }
    else if(operationType.equals(AuditConstants.passwordResetSchedule)){
        // passwordResetSchedule appends 157. The AD group sync and report schedules take 158 and
        // 159.
        trapOID = trapOID + 157;
    }
    else if(operationType.equals(AuditConstants.aDGroupSyncSchedule)){
        trapOID = trapOID + 158;
    }
    else if(operationType.equals(AuditConstants.reportSchedule)){
        trapOID = trapOID + 159;
    }
    else if(operationType.equals(AuditConstants.notificationSchedule)){
       trapOID = trapOID + 165;
    }  
    else if(operationType.equals(AuditConstants.aDUserSyncSchedule)){
       trapOID = trapOID + 166;
    }
    else if(operationType.equals(AuditConstants.passwordIntegrityCheck)){
       // passwordIntegrityCheck appends 167, one below the user group block that starts at 168.
       trapOID = trapOID + 167;
    }  
    else if(operationType.equals(AuditConstants.bulkPasswordReset)){
       // bulkPasswordReset appends 191, right after auditConfigurationModified's 190.
       trapOID = trapOID + 191;
    } 
    else if(operationType.equals(AuditConstants.resourceAuditPurgeSchedule)){
       // Audit purge schedules for resources, users and tasks take 193, 194 and 195.
       trapOID = trapOID + 193;
    } 
    else if(operationType.equals(AuditConstants.userAuditPurgeSchedule)){
       trapOID = trapOID + 194;
    } 
    else if(operationType.equals(AuditConstants.taskAuditPurgeSchedule)){
       trapOID = trapOID + 195;
    } 
    else if(operationType.equals(AuditConstants.ldapUserSyncSchedule)){
       // ldapUserSyncSchedule appends 206, the value between passwordVerified at 205 and
       // copyFailed at 207.
       trapOID = trapOID + 206;
    }
    else if(operationType.equals(AuditConstants.autologonDenied)){
       // autologonDenied appends 228, one below sessionRecordingEnabled's 229.
       trapOID = trapOID + 228;
    } 
    else if(operationType.equals(AuditConstants.exportGroupSchedule)){
       // exportGroupSchedule appends 236, giving ".1.3.6.1.4.1.2162.100.4.1.2.236".
       trapOID = trapOID + 236;
    }
    else if(operationType.equals(AuditConstants.userLoginEnabled)){
       // Enabling and disabling user login take 247 and 248.
       trapOID = trapOID + 247;
    }
    else if(operationType.equals(AuditConstants.userLoginDisabled)){
       trapOID = trapOID + 248;
    }
    else if(operationType.equals(AuditConstants.privateKeyConfiguredForAccount)){
       // privateKeyConfiguredForAccount appends 251, and resourceTransferFailed in the next branch
       // appends 253.
       trapOID = trapOID + 251;
    }
     else if(operationType.equals(AuditConstants.resourceTransferFailed)){
       trapOID = trapOID + 253;
    }
    else if(operationType.equals(AuditConstants.passwordChangeApproved)){
       trapOID = trapOID + 289;
    }
    else if(operationType.equals(AuditConstants.backupSchedule)){
       trapOID = trapOID + 290;
    }
    else if(operationType.equals(AuditConstants.accountDiscoverySchedule)){
       trapOID = trapOID + 291;
    }
    else if(operationType.equals(AuditConstants.bulkAccountDiscovery)){
       // bulkAccountDiscovery appends 293, one below accountsDiscovery's 294.
       trapOID = trapOID + 293;
    }
    else if(operationType.equals(AuditConstants.appPoolAccountPasswordChanged)){
       // appPoolAccountPasswordChanged appends 304, and recordedSessionsAuditPurgeSchedule follows
       // with 305.
       trapOID = trapOID + 304;
    }
    else if(operationType.equals(AuditConstants.recordedSessionsAuditPurgeSchedule)){
       trapOID = trapOID + 305;
    }
    else if(operationType.equals(AuditConstants.accessControlChangeFailed)){
       // Access control change failure and approver change take 306 and 307.
       trapOID = trapOID + 306;
    }
    else if(operationType.equals(AuditConstants.accessControlApproverChanged)){
       trapOID = trapOID + 307;
    }
    else if(operationType.equals(AuditConstants.azureADUserSyncSchedule)){
       // azureADUserSyncSchedule appends 308, and userLoggedinAzureAD then takes 309.
       trapOID = trapOID + 308;
    }
    else if(operationType.equals(AuditConstants.userLoggedinAzureAD)){
       trapOID = trapOID + 309;
    }
    else if(operationType.equals(AuditConstants.externalRecordedSessionLocation)){
       // The external recorded session location, its status, and exporting recorded sessions from
       // the database take 315, 316 and 317.
       trapOID = trapOID + 315;
    }
    else if(operationType.equals(AuditConstants.externalRecordedSessionLocationStatus)){
       trapOID = trapOID + 316;
    }
    else if(operationType.equals(AuditConstants.exportRecordedSessionsFromDB)){
       trapOID = trapOID + 317;
    }
    else if(operationType.equals(AuditConstants.roleCreated)){
       // Role create, modify and delete take 320 to 325, and each failure variant uses the value
       // after its success.
       trapOID = trapOID + 320;
    }
    else if(operationType.equals(AuditConstants.roleCreationFailed)){
       trapOID = trapOID + 321;
    }
    else if(operationType.equals(AuditConstants.roleModified)){
       trapOID = trapOID + 322;
    }
    else if(operationType.equals(AuditConstants.roleModificationFailed)){
       trapOID = trapOID + 323;
    }
    else if(operationType.equals(AuditConstants.roleDeleted)){
       trapOID = trapOID + 324;
    }
    else if(operationType.equals(AuditConstants.roleDeletionFailed)){
       trapOID = trapOID + 325;
    }
    else if(operationType.equals(AuditConstants.roleCreationApproved)){
       // Approval outcomes for role creation and role modification take 326 to 329.
       trapOID = trapOID + 326;
    }
    else if(operationType.equals(AuditConstants.roleCreationRejected)){
       trapOID = trapOID + 327;
    }
    else if(operationType.equals(AuditConstants.roleModificationApproved)){
       trapOID = trapOID + 328;
    }
    else if(operationType.equals(AuditConstants.roleModificationDenied)){
       trapOID = trapOID + 329;
    }
    else if(operationType.equals(AuditConstants.roleCreationApprovedFailed)){
       trapOID = trapOID + 230;
    }
    else if(operationType.equals(AuditConstants.roleCreationRejectedFailed)){
       trapOID = trapOID + 231;
    }
    else if(operationType.equals(AuditConstants.roleModificationApprovedFailed)){
       trapOID = trapOID + 232;
    }
    else if(operationType.equals(AuditConstants.roleModificationRejectedFailed)){
       trapOID = trapOID + 233;
    }
    else if(operationType.equals(AuditConstants.roleFilterEnabled)){
       trapOID = trapOID + 234;
    }
    else if(operationType.equals(AuditConstants.roleFilterDisabled)){
       trapOID = trapOID + 235;
    }
    else if(operationType.equals(AuditConstants.roleChangeFailed)){
       trapOID = trapOID + 236;
    }
    else if(operationType.equals(AuditConstants.roleFilterChanged)){
       trapOID = trapOID + 237;
    }
    else if(operationType.equals(AuditConstants.roleFilterChangeFailed)){
       trapOID = trapOID + 238;
    }
    else if(operationType.equals(AuditConstants.mspClientReplicationTriggered)){
       // mspClientReplicationTriggered appends 340. It is tested before localPasswordReset, which
       // appends 339.
       trapOID = trapOID + 340;
    }
    else if(operationType.equals(AuditConstants.localPasswordReset)){
       trapOID = trapOID + 339;
    }
    else if(operationType.equals(AuditConstants.iisWebconfigPasswordChanged)){
       // The three iisWebconfig events take 341, 342 and 343 in branch order.
       trapOID = trapOID + 341;
    }
    else if(operationType.equals(AuditConstants.iisWebconfigPasswordChangedFailed)){
       trapOID = trapOID + 342;
    }
    else if(operationType.equals(AuditConstants.iisWebconfigFailed)){
       trapOID = trapOID + 343;
    }
    else if(operationType.equals(AuditConstants.autoLogonSessionStart)){
       // Auto logon session start and end take 344 and 345.
       trapOID = trapOID + 344;
    }
    else if(operationType.equals(AuditConstants.autoLogonSessionEnd)){
       trapOID = trapOID + 345;
    }
    else if(operationType.equals(AuditConstants.userGroupDeletionFailed)){
       // userGroupDeletionFailed appends 346, giving an OID ending in 2.346.
       trapOID = trapOID + 346;
    }
    else if(operationType.equals(AuditConstants.userAccountkeyRetrieved)){
       // Retrieving a user account key, downloading it and retrieving a key passphrase take 347,
       // 348 and 349.
       trapOID = trapOID + 347;
    }
    else if(operationType.equals(AuditConstants.userAccountKeyDownloaded)){
       trapOID = trapOID + 348;
    }
    else if(operationType.equals(AuditConstants.keyPassphraseRetrieved)){
       trapOID = trapOID + 349;
    }
    else if(operationType.equals(AuditConstants.userSessionTerminated)){
       // userSessionTerminated appends 350, which gives an OID separate from sessionTerminated's
       // 264.
       trapOID = trapOID + 350;
    }
     else if(operationType.equals(AuditConstants.mspUserSwitchedToClientOrg)){
       // mspUserSwitchedToClientOrg appends 351, giving ".1.3.6.1.4.1.2162.100.4.1.2.351".
       trapOID = trapOID + 351;
    }
    else if(operationType.equals(AuditConstants.scheduleNameModified)){
       // Schedule name and time changes take 352 and 353. The user schedule counterparts take 358
       // and 359.
       trapOID = trapOID + 352;
    }
    else if(operationType.equals(AuditConstants.scheduleTimeModified)){
       trapOID = trapOID + 353;
    }
    else if(operationType.equals(AuditConstants.userscheduleCreated)){
       // User schedule create and modify take 354 and 355.
       trapOID = trapOID + 354;
    }
    else if(operationType.equals(AuditConstants.userscheduleModified)){
       trapOID = trapOID + 355;
    }
    else if(operationType.equals(AuditConstants.domianDetailsModified)){
       // domianDetailsModified and domianDetailsDeleted take 356 and 357.
       trapOID = trapOID + 356;
    }
    else if(operationType.equals(AuditConstants.domianDetailsDeleted)){
       trapOID = trapOID + 357;
    }
    else if(operationType.equals(AuditConstants.userScheduleNameModified)){
       trapOID = trapOID + 358;
    }
    else if(operationType.equals(AuditConstants.userScheduleTimeModified)){
       trapOID = trapOID + 359;
    }
        
    //privacy settings changes
    else if(operationType.equals(PrivacySettingUtil.url)){
       // This block compares against PrivacySettingUtil fields instead of AuditConstants, so the
       // method also maps those values as operation types. They take 360 through 381. For example,
       // url yields ".1.3.6.1.4.1.2162.100.4.1.2.360".
       trapOID = trapOID + 360;
    }
    else if(operationType.equals(PrivacySettingUtil.dnsName)){
       // String.equals returns false for a null argument, so if a compared field were null its
       // branch would not match and the chain would move on to the next test.
       trapOID = trapOID + 361;
    }
    else if(operationType.equals(PrivacySettingUtil.email)){
       trapOID = trapOID + 362;
    }
    else if(operationType.equals(PrivacySettingUtil.azureClientId)){
       trapOID = trapOID + 363;
    }
    else if(operationType.equals(PrivacySettingUtil.samlIssuer)){
       trapOID = trapOID + 364;
    }
    else if(operationType.equals(PrivacySettingUtil.samlLoginUrl)){
       // The three SAML privacy fields, issuer and login and logout URLs, take 364, 365 and 366.
       trapOID = trapOID + 365;
    }
    else if(operationType.equals(PrivacySettingUtil.samlLogoutUrl)){
       trapOID = trapOID + 366;
    }
    else if(operationType.equals(PrivacySettingUtil.radiusServerName)){
       trapOID = trapOID + 367;
    }
    else if(operationType.equals(PrivacySettingUtil.proxyServerName)){
       trapOID = trapOID + 368;
    }
    else if(operationType.equals(PrivacySettingUtil.phoneFactorUrl)){
       trapOID = trapOID + 369;
    }
    else if(operationType.equals(PrivacySettingUtil.radiusServerDnsName)){
       trapOID = trapOID + 370;
    }
    else if(operationType.equals(PrivacySettingUtil.snmpReceiverHostName)){
       // SNMP receiver and collector host names take 371 and 372.
       trapOID = trapOID + 371;
    }
    else if(operationType.equals(PrivacySettingUtil.snmpCollectorHostName)){
       trapOID = trapOID + 372;
    }
    else if(operationType.equals(PrivacySettingUtil.serviceDeskPlusODUrl)){
       // The three serviceDeskPlus URL fields take 373, 374 and 375.
       trapOID = trapOID + 373;
    }
    else if(operationType.equals(PrivacySettingUtil.serviceDeskPlusMSPUrl)){
       trapOID = trapOID + 374;
    }
    else if(operationType.equals(PrivacySettingUtil.serviceDeskPlusUrl)){
       trapOID = trapOID + 375;
    }
    else if(operationType.equals(PrivacySettingUtil.serviceNowUrl)){
       trapOID = trapOID + 376;
    }
    else if(operationType.equals(PrivacySettingUtil.jiraSeviceDeskUrl)){
       trapOID = trapOID + 377;
    }
    else if(operationType.equals(PrivacySettingUtil.boxClientId)){
       trapOID = trapOID + 378;
    }
    else if(operationType.equals(PrivacySettingUtil.mailAccessUrl)){
       trapOID = trapOID + 379;
    }
    else if(operationType.equals(PrivacySettingUtil.apiHostName)){
       trapOID = trapOID + 380;
    }
    else if(operationType.equals(PrivacySettingUtil.mailServerMailId)){
       // mailServerMailId appends 381, the last privacy value before the trash block starts at
       // 382.
       trapOID = trapOID + 381;
    }
    else if(operationType.equals(AuditConstants.resourceMovedToTrash)){
       // The trash events for resources, accounts and users take 382 through 398 in branch order.
       trapOID = trapOID + 382;
    }
    else if(operationType.equals(AuditConstants.resourceMoveToTrashFailed)){
       trapOID = trapOID + 383;
    }
    else if(operationType.equals(AuditConstants.accountMovedToTrash)){
       trapOID = trapOID + 384;
    }
    else if(operationType.equals(AuditConstants.accountMovedToTrashRemotely)){
       // accountMovedToTrashRemotely appends 385, giving an OID ending in 2.385.
       trapOID = trapOID + 385;
    }
    else if(operationType.equals(AuditConstants.resourceRestoredFromTrashFailed)){
       trapOID = trapOID + 386;
    }
    else if(operationType.equals(AuditConstants.accountRestoredFromTrash)){
       trapOID = trapOID + 387;
    }
    else if(operationType.equals(AuditConstants.resourceDeletedFromTrash)){
       trapOID = trapOID + 388;
    }
    else if(operationType.equals(AuditConstants.accountDeletedFromTrash)){
       trapOID = trapOID + 389;
    }
    else if(operationType.equals(AuditConstants.emptyTrash)){
       // emptyTrash appends 390, the value between accountDeletedFromTrash at 389 and
       // passwordRetrivedFromTrash at 391.
       trapOID = trapOID + 390;
    }
    else if(operationType.equals(AuditConstants.passwordRetrivedFromTrash)){
       trapOID = trapOID + 391;
    }
    else if(operationType.equals(AuditConstants.userTrashDeleted)){
       trapOID = trapOID + 392;
    }
    else if(operationType.equals(AuditConstants.userMovedToTrash)){
       trapOID = trapOID + 393;
    }
    else if(operationType.equals(AuditConstants.userMoveToTrashFailed)){
       trapOID = trapOID + 394;
    }
    else if(operationType.equals(AuditConstants.userRestoredFromTrash)){
       trapOID = trapOID + 395;
    }
    else if(operationType.equals(AuditConstants.userDeletedFromTrash)){
       trapOID = trapOID + 396;
    }
    else if(operationType.equals(AuditConstants.userDeleteFromTrashFailed)){
       trapOID = trapOID + 397;
    }
    else if(operationType.equals(AuditConstants.userRestoreFailed)){
       trapOID = trapOID + 398;
    }
    else if(operationType.equals(AuditConstants.exportsettingchanged)){
       // Export setting change success and failure take 399 and 400.
       trapOID = trapOID + 399;
    }
    else if(operationType.equals(AuditConstants.exportsettingchangedFailed)){
       trapOID = trapOID + 400;
    }
    else if(operationType.equals(AuditConstants.exportPasswordRetrieved)){
       // exportPasswordRetrieved appends 401, and chatHistory follows with 402.
       trapOID = trapOID + 401;
    }
    else if(operationType.equals(AuditConstants.chatHistory)){
       trapOID = trapOID + 402;
    }
    else if(operationType.equals(PrivacySettingUtil.resourcePrivateValueViewed)){
       // The two private-value-viewed events also come from PrivacySettingUtil, with suffixes 403
       // and 404. They sit inside a run of AuditConstants entries.
       trapOID = trapOID + 403;
    }
    else if(operationType.equals(PrivacySettingUtil.userPrivateValueViewed)){
       trapOID = trapOID + 404;
    }
    else if(operationType.equals(AuditConstants.unmappedEmailIdDeleted)){
       // unmappedEmailIdDeleted appends 405, right after the private-value-viewed pair at 403 and
       // 404.
       trapOID = trapOID + 405;
    }
    else if(operationType.equals(AuditConstants.privacySettingUpdateSuccess)){
       // Privacy setting update success and failure take 406 and 407.
       trapOID = trapOID + 406;
    }
    else if(operationType.equals(AuditConstants.privacySettingUpdateFailed)){
       trapOID = trapOID + 407;
    }
    else if(operationType.equals(AuditConstants.bulkResourceOperationTriggered)){
       // Bulk operations on resources and on resource groups take 408 and 409.
       trapOID = trapOID + 408;
    }
    else if(operationType.equals(AuditConstants.bulkResourceGroupOperationTriggered)){
       trapOID = trapOID + 409;
    }
                else if(operationType.equals(AuditConstants.adminAuthorized)){
       // adminAuthorized and adminUnauthorized take 410 and 411, and groupPasswordResetTriggered
       // continues at 412.
       trapOID = trapOID + 410;
    }
            else if(operationType.equals(AuditConstants.adminUnauthorized)){
       trapOID = trapOID + 411;
    }
            
    else if(operationType.equals(AuditConstants.groupPasswordResetTriggered)){
       trapOID = trapOID + 412;
    }
            
    else if(operationType.equals(AuditConstants.passwordResetHandlerAdded)){
    // This branch has different indentation but the same single-assignment form as its neighbours.
    trapOID = trapOID + 413;
    }

    else if(operationType.equals(AuditConstants.passwordResetHandlerApproved)){
       // Password reset handler approve, delete, modify and suspend take 414 to 417, following the
       // handler's addition at 413.
       trapOID = trapOID + 414;
    }
    else if(operationType.equals(AuditConstants.passwordResetHandlerDeleted)){
       trapOID = trapOID + 415;
    }
    else if(operationType.equals(AuditConstants.passwordResetHandlerModified)){
       trapOID = trapOID + 416;
    }
    else if(operationType.equals(AuditConstants.passwordResetHandlerSuspended)){
       trapOID = trapOID + 417;
    }
    else if(operationType.equals(AuditConstants.yubiKeyAuthenticatorSetup)){
       // yubiKeyAuthenticatorSetup appends 418 in the middle of the handler events.
       // passwordResetHandlerInvoked then takes 419.
       trapOID = trapOID + 418;
    }
    else if(operationType.equals(AuditConstants.passwordResetHandlerInvoked)){
       trapOID = trapOID + 419;
    }
    else if(operationType.equals(AuditConstants.twofactorAuthenticationModified)){
       // twofactorAuthenticationModified appends 420, apart from the enable and disable values 186
       // and 187.
       trapOID = trapOID + 420;
    }	
    else if(operationType.equals(AuditConstants.commandEdited)){
       // The command, command set and command sequence events take 421 through 442. Their error
       // variants occupy 429 through 438, between the edit and add entries.
       trapOID = trapOID + 421;
    }
    else if(operationType.equals(AuditConstants.commandSetAdded)){
       trapOID = trapOID + 422;
    }
    else if(operationType.equals(AuditConstants.commandSetDeleted)){
       trapOID = trapOID + 423;
    }
    else if(operationType.equals(AuditConstants.commandSetEdited)){
       trapOID = trapOID + 424;
    }
    else if(operationType.equals(AuditConstants.commandSeqAdded)){
       trapOID = trapOID + 425;
    }
    else if(operationType.equals(AuditConstants.commandSeqEdited)){
       trapOID = trapOID + 426;
    }
    else if(operationType.equals(AuditConstants.commandSeqDeleted)){
       trapOID = trapOID + 427;
    }
    else if(operationType.equals(AuditConstants.commandSetReplicated)){
       // commandSetReplicated appends 428, giving ".1.3.6.1.4.1.2162.100.4.1.2.428".
       trapOID = trapOID + 428;
    }
    else if(operationType.equals(AuditConstants.commandAddError)){
       trapOID = trapOID + 429;
    }
    else if(operationType.equals(AuditConstants.commandDeleteError)){
       trapOID = trapOID + 430;
    }
    else if(operationType.equals(AuditConstants.commandEditError)){
       trapOID = trapOID + 431;
    }
    else if(operationType.equals(AuditConstants.commandSetAddError)){
       trapOID = trapOID + 432;
    }
    else if(operationType.equals(AuditConstants.commandSetDeleteError)){
       trapOID = trapOID + 433;
    }
    else if(operationType.equals(AuditConstants.commandSetEditError)){
       trapOID = trapOID + 434;
    }
    else if(operationType.equals(AuditConstants.commandSeqAddError)){
       trapOID = trapOID + 435;
    }
    else if(operationType.equals(AuditConstants.commandSeqEditError)){
       trapOID = trapOID + 436;
    }
    else if(operationType.equals(AuditConstants.commandSeqDeleteError)){
       trapOID = trapOID + 437;
    }
    else if(operationType.equals(AuditConstants.commandSetReplicateError)){
       // commandSetReplicateError appends 438, the last of the error values 429 to 438.
       trapOID = trapOID + 438;
    }
    else if(operationType.equals(AuditConstants.cICDSettingsUpdated)){
       // cICDSettingsUpdated appends 439, and its failure variant in the next branch appends 440.
       trapOID = trapOID + 439;
    }
    else if(operationType.equals(AuditConstants.cICDSettingsUpdateFailed)){
       // Only indentation differs here. This closing brace ends the cICDSettingsUpdateFailed
       // branch like the others.
       trapOID = trapOID + 440;
	}
    else if(operationType.equals(AuditConstants.commandAdded)){
       // commandAdded appends 441 and commandDeleted appends 442, even though the edit event for
       // commands is at 421.
       trapOID = trapOID + 441;
    }
    else if(operationType.equals(AuditConstants.commandDeleted)){
       trapOID = trapOID + 442;
    }
    else if(operationType.equals(AuditConstants.oktaVerifyAuthenticatorSetup)){
       // oktaVerifyAuthenticatorSetup appends 443 and microsoftAuthenticatorSetup 444. The other
       // authenticator setups use 237 for googleAuthenticatorSetup and 418 for
       // yubiKeyAuthenticatorSetup.
       trapOID = trapOID + 443;
    }		    
    else if(operationType.equals(AuditConstants.microsoftAuthenticatorSetup)){
       trapOID = trapOID + 444;
    }
    else if(operationType.equals(AuditConstants.highAvailabilityServerUpdate)){
       // highAvailabilityServerUpdate appends 445, far from the 11 and 12 used by the other
       // high-availability events.
       trapOID = trapOID + 445;
    }
    else if(operationType.equals(AuditConstants.ldapServerConfigurationFailed)){
       // ldapServerConfigurationFailed appends 446, whereas a successful LDAP server configuration
       // appends 211.
       trapOID = trapOID + 446;
    }
    else if(operationType.equals(AuditConstants.mESettingsUpdated)){
       // mESettingsUpdated and mESettingsUpdateFailed take 447 and 448.
       trapOID = trapOID + 447;
    }
    else if(operationType.equals(AuditConstants.mESettingsUpdateFailed)){
       trapOID = trapOID + 448;
    }
    else if(operationType.equals(AuditConstants.adsspPasswordResetTriggered)){
       // adsspPasswordResetTriggered appends 449, giving an OID ending in 2.449.
       trapOID = trapOID + 449;
    }
    else if(operationType.equals(AuditConstants.agentKeyCopied)){
       // agentKeyCopied appends 450, and fileTransfer in the next branch appends 451.
       trapOID = trapOID + 450;
    }
    else if(operationType.equals(AuditConstants.fileTransfer)){
       trapOID = trapOID + 451;
    }
    else if(operationType.equals(AuditConstants.passwordCheckOutFailed)){
       // passwordCheckOutFailed appends 452, while a successful check-out appends 182.
       trapOID = trapOID + 452;
    }
    else if(operationType.equals(AuditConstants.accountElevated)){
       // Granting and revoking account elevation each have a success value and a failure value,
       // 453 to 456 in branch order.
       trapOID = trapOID + 453;
    }
    else if(operationType.equals(AuditConstants.accountElevationFailed)){
       trapOID = trapOID + 454;
    }
    else if(operationType.equals(AuditConstants.accountElevationRevoked)){
       trapOID = trapOID + 455;
    }
    else if(operationType.equals(AuditConstants.accountElevationRevokeFailed)){
       trapOID = trapOID + 456;
    }
    else if(operationType.equals(AuditConstants.uploadSFTP)){
       // The SFTP upload, download and transfer events take 457, 458 and 459.
       trapOID = trapOID + 457;
    }
    else if(operationType.equals(AuditConstants.downloadSFTP)){
       trapOID = trapOID + 458;
    }
    else if(operationType.equals(AuditConstants.transferSFTP)){
        trapOID = trapOID + 459;
    }
    else if(operationType.equals(AuditConstants.remoteAppOnlyShareGiven)){
                // Only indentation differs in this and the next branch. Each appends one suffix
                // like the rest.
                trapOID = trapOID + 460;
    }
    else if(operationType.equals(AuditConstants.remoteAppOnlyShareRevoked)){
	    trapOID = trapOID + 461;
    }
    else if(operationType.equals(AuditConstants.ticketIDValidated)){
        // ticketIDValidated appends 478, giving ".1.3.6.1.4.1.2162.100.4.1.2.478".
        trapOID = trapOID + 478;
    }
    else if(operationType.equals(AuditConstants.ticketIDValidationFailed)){
        trapOID = trapOID + 479;
    }
    else if(operationType.equals(AuditConstants.scheduledDiscovery)){
        // scheduledDiscovery appends 483. The braceless user folder branches that follow each
        // still hold a single assignment inside the chain.
        trapOID = trapOID + 483;
    }
    else if(operationType.equals(AuditConstants.userFolderCreated))
        trapOID = trapOID + 484;
    else if(operationType.equals(AuditConstants.userFolderModify))
        trapOID = trapOID + 485;
    else if(operationType.equals(AuditConstants.userFolderDelete))
        trapOID = trapOID + 486;

    else if(operationType.equals(AuditConstants.systemSchedule)){
        // systemSchedule appends 462, a value lower than the 478 to 486 appended by the branches
        // just above it.
        trapOID = trapOID + 462;
    }
    else if(operationType.equals(AuditConstants.ticketIDValidated)){
            trapOID = trapOID + 463;
    }
    else if(operationType.equals(AuditConstants.ticketIDValidationFailed)){
            trapOID = trapOID + 464;
    }
    else if(operationType.equals(PrivacySettingUtil.helpdeskRedirectUrl))
        trapOID = trapOID + 465;
    else if(operationType.equals(PrivacySettingUtil.bmcHelpdeskUrl))
        trapOID = trapOID + 466;
    else if(operationType.equals(AuditConstants.accessControlTemplateModified))
        trapOID = trapOID + 467;
    else if(operationType.equals(AuditConstants.agentDisassociated))
        trapOID = trapOID + 468;
    else if(operationType.equals(AuditConstants.agentDisassociationFailed))
        trapOID = trapOID + 469;
    else if(operationType.equals(AuditConstants.agentAssociated))
        trapOID = trapOID + 470;
    else if(operationType.equals(AuditConstants.agentAssociationFailed))
        trapOID = trapOID + 471;
    else if(operationType.equals(AuditConstants.agentDeleted))
        trapOID = trapOID + 472;
    else if(operationType.equals(AuditConstants.agentDeletionFailed))
        trapOID = trapOID + 473;		
	else if(operationType.equals(AuditConstants.postPasswordResetListenerTriggered)){
        // The post-reset listener events take 474 through 478, and the pre-reset listener events
        // continue from 479 through 484.
        trapOID = trapOID + 474;
    }
	else if(operationType.equals(AuditConstants.postPasswordResetListenerDownloadFailed)){
        trapOID = trapOID + 475;
    }
	else if(operationType.equals(AuditConstants.postPasswordResetListenerDownloaded)){
        trapOID = trapOID + 476;
    }
	else if(operationType.equals(AuditConstants.postPasswordResetListenerExecutionFailed)){
        trapOID = trapOID + 477;
    }
	else if(operationType.equals(AuditConstants.postPasswordResetListenerExecuted)){
        trapOID = trapOID + 478;
    }
    else if(operationType.equals(AuditConstants.prePasswordResetListenerTriggered)){
        trapOID = trapOID + 479;
    }
	else if(operationType.equals(AuditConstants.prePasswordResetListenerDownloadFailed)){
        trapOID = trapOID + 480;
    }
	else if(operationType.equals(AuditConstants.prePasswordResetListenerDownloaded)){
        trapOID = trapOID + 481;
    }
	else if(operationType.equals(AuditConstants.prePasswordResetListenerExecutionFailed)){
        trapOID = trapOID + 482;
    }
	else if(operationType.equals(AuditConstants.prePasswordResetListenerExecuted)){
        trapOID = trapOID + 483;
    }
	else if(operationType.equals(AuditConstants.prePasswordResetListenerInvoked)){
        trapOID = trapOID + 484;
    }
    else if(operationType.equals(AuditConstants.linuxAgentInstalled)){
                    // The Linux agent lifecycle events take 485 through 488 in branch order.
                    trapOID = trapOID + 485;
    }
        else if(operationType.equals(AuditConstants.linuxAgentStarted)){
                trapOID = trapOID + 486;
    }
        else if(operationType.equals(AuditConstants.linuxAgentStopped)){
            trapOID = trapOID + 487;
    }
        else if(operationType.equals(AuditConstants.linuxAgentUpdated)){
            trapOID = trapOID + 488;
    } else if (operationType.equals(AuditConstants.accessPolicyModified)) {
        // From here the branches are joined as "} else if". This is still the same chain, and only
        // the first match applies.
        trapOID = trapOID + 489;
    } else if (operationType.equals(AuditConstants.accessPolicyAdded)) {
        // Access policy modify, add, delete, approve and reject take 489 to 493 in branch order.
        trapOID = trapOID + 490;
    } else if (operationType.equals(AuditConstants.accessPolicydeleted)) {
        trapOID = trapOID + 491;
    } else if (operationType.equals(AuditConstants.accessPolicyApproved)) {
        trapOID = trapOID + 492;
    } else if (operationType.equals(AuditConstants.accessPolicyRejected)) {
        trapOID = trapOID + 493;
    } else if (operationType.equals(AuditConstants.zeroTrustViolation)) {
        // The zero trust and trust score entries take 494 through 500. The resource weightage,
        // configuration and update entries come before the matching user entries.
        trapOID = trapOID + 494;
    } else if (operationType.equals(AuditConstants.resourceTrustScoreWeightage)) {
        trapOID = trapOID + 495;
    } else if (operationType.equals(AuditConstants.resourceTrustConfiguration)) {
        trapOID = trapOID + 496;
    } else if (operationType.equals(AuditConstants.resourceTrustScoreUpdated)) {
        trapOID = trapOID + 497;
    } else if (operationType.equals(AuditConstants.userTrustScoreUpdated)) {
        trapOID = trapOID + 498;
    } else if (operationType.equals(AuditConstants.userTrustConfiguration)) {
        trapOID = trapOID + 499;
    } else if (operationType.equals(AuditConstants.userTrustScoreWeightage)) {
        trapOID = trapOID + 500;
    } else if (operationType.equals(AuditConstants.resourceDBConfigurationModified)) {
        // The database configuration events take 501 through 511. Each modification has its
        // failure variant on the next value.
        trapOID = trapOID + 501;
    } else if (operationType.equals(AuditConstants.resourceDBConfigurationModifyFailed)) {
        trapOID = trapOID + 502;
    } else if (operationType.equals(AuditConstants.resourceTypeDBConfigurationModified)) {
        trapOID = trapOID + 503;
    } else if (operationType.equals(AuditConstants.resourceTypeDBConfigurationModifyFailed)) {
        trapOID = trapOID + 504;
    } else if (operationType.equals(AuditConstants.resourceTypeDBConfigurationApproved)) {
        // Approval and rejection of a resource type DB configuration take 505 and 506.
        trapOID = trapOID + 505;
    } else if (operationType.equals(AuditConstants.resourceTypeDBConfigurationRejected)) {
        trapOID = trapOID + 506;
    } else if (operationType.equals(AuditConstants.allowedConnectedPropertiesUpdated)) {
        // Allowed connected properties update and delete each pair a success value with a failure
        // value, 507 to 510.
        trapOID = trapOID + 507;
    } else if (operationType.equals(AuditConstants.allowedConnectedPropertiesUpdateFailed)) {
        trapOID = trapOID + 508;
    } else if (operationType.equals(AuditConstants.allowedConnectedPropertiesDeleted)) {
        trapOID = trapOID + 509;
    } else if (operationType.equals(AuditConstants.allowedConnectedPropertiesDeleteFailed)) {
        trapOID = trapOID + 510;
    } else if (operationType.equals(AuditConstants.dbTypeConfRequested)) {
        // dbTypeConfRequested appends 511. Any new branch added after this one and before the
        // final else is still tested before values are handed to PAMConnector.
        trapOID = trapOID + 511;
    } else if(operationType.equals(AuditConstants.totpRetrieved))
        trapOID = trapOID + 530;
    else if(operationType.equals(AuditConstants.securityAdvModified))
        trapOID = trapOID + 531;
    else if(operationType.equals(AuditConstants.passwordRequestCanceled))
        trapOID = trapOID + 546;
    else if(operationType.equals(AuditConstants.passwordRequestCancelationFailed))
        trapOID = trapOID + 547;
    else
    {
      // Operation types that match none of the branches above are handed to the PAM connector.
      // This is the only call in the method that reaches outside this class.
      trapOID = PAMConnector.pamAccess.getPamSnmpTrapOID(operationType);
    }
   // The returned value is the base prefix with one suffix arc appended. When no branch matched,
   // it is the OID returned by the PAM connector.
   return (trapOID);
}
}
