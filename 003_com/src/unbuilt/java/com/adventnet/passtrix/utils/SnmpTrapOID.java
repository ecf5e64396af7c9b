/*
 * Maps an audit operation name to an SNMP trap OID string by appending a numeric suffix to one
 * fixed dotted prefix. The single static method compares the input against a long if/else chain of
 * names and stops at the first exact match. Most names come from AuditConstants fields, and some
 * are string literals. Nothing is cached or shared between calls, so each call rebuilds its result
 * from the prefix. A name that matches no branch gets back the bare prefix, still ending in a dot.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.AuditConstants;

/**
 * Has no fields and no instance methods, so callers use the static getTrapOID directly and nothing
 * here depends on object state.
 */
public class SnmpTrapOID
{
	/**
	 * Returns the prefix plus the suffix of the first branch whose name equals operationType. The
	 * comparison is String.equals, so it is exact and case-sensitive, and a name that differs only
	 * in case or surrounding spaces matches nothing. A null operationType raises
	 * NullPointerException at the first comparison, before any suffix is chosen. The throws
	 * Exception clause makes every caller catch or declare Exception, although the body has no
	 * throw statement of its own.
	 */
	public static String getTrapOID(final String operationType) throws Exception
	{
		// The prefix carries both its leading dot and its trailing dot, so each branch appends
		// only digits. For example, suffix "7" yields ".1.3.6.1.4.1.2162.100.4.1.2.7". If no
		// branch runs, this value is returned unchanged, trailing dot included.
		String trapOID=".1.3.6.1.4.1.2162.100.4.1.2.";
		// The chain is tested top to bottom and ends at the first equal name. If two constants or
		// literals hold the same text, only the earlier branch's suffix can be returned, and
		// moving a branch upward can change the OID that an existing event already receives.
		if(operationType.equals(AuditConstants.resourceAdded))
		{
			// Worked case: operationType equal to AuditConstants.resourceAdded makes trapOID
			// ".1.3.6.1.4.1.2162.100.4.1.2.1", and no later comparison is evaluated.
			trapOID=trapOID+"1";
		}
		else if(operationType.equals(AuditConstants.resourceDeleted))
		{
			trapOID=trapOID+"2";
		}
		else if(operationType.equals(AuditConstants.resourceModified))
		{
			trapOID=trapOID+"3";
		}
		else if(operationType.equals(AuditConstants.accountAdded))
		{
			trapOID=trapOID+"4";
		}
		else if(operationType.equals(AuditConstants.accountDeleted))
		{
			trapOID=trapOID+"5";
		}
		else if(operationType.equals(AuditConstants.accountModified))
		{
			trapOID=trapOID+"6";
		}
		else if(operationType.equals(AuditConstants.passwordRetrieved))
		{
			// passwordRetrieved gives suffix 7. Each branch reassigns trapOID once, so the result
			// has at most one component after the prefix and never accumulates digits from several
			// branches.
			trapOID=trapOID+"7";
		}
		else if(operationType.equals(AuditConstants.passwordChanged))
		{
			trapOID=trapOID+"8";
		}
		else if(operationType.equals(AuditConstants.importFailed))
		{
			// The suffix depends only on which name matched, not on any relation between names.
			// importFailed maps to 9, while importResourceFailed further down maps to 14.
			trapOID=trapOID+"9";
		}
		else if(operationType.equals(AuditConstants.resourceExported))
		{
			trapOID=trapOID+"10";
		}
		else if(operationType.equals(AuditConstants.accountUserGroupShareChanged))
		{
			trapOID=trapOID+"11";
		}
		else if(operationType.equals(AuditConstants.accountUserShareChanged))
		{
			trapOID=trapOID+"12";
		}
		else if(operationType.equals(AuditConstants.certificateChanged))
		{
			trapOID=trapOID+"13";
		}
		else if(operationType.equals(AuditConstants.importResourceFailed))
		{
			trapOID=trapOID+"14";
		}
		else if(operationType.equals(AuditConstants.passwordChangeFailed))
		{
			// passwordChangeFailed maps to 15, which is a different OID from passwordChanged at 8.
			// A receiver can therefore tell success from failure by the final component alone.
			trapOID=trapOID+"15";
		}
		else if(operationType.equals(AuditConstants.resourceAdditionFailed))
		{
			trapOID=trapOID+"16";
		}
		else if(operationType.equals(AuditConstants.resourceGroupShareChanged))
		{
			trapOID=trapOID+"17";
		}
		else if(operationType.equals(AuditConstants.resourceGroupUserGroupShareChanged))
		{
			trapOID=trapOID+"18";
		}
		else if(operationType.equals(AuditConstants.resourceTransfered))
		{
			trapOID=trapOID+"19";
		}
		else if(operationType.equals(AuditConstants.resourceUserGroupShareChanged))
		{
			trapOID=trapOID+"20";
		}
		else if(operationType.equals(AuditConstants.resourceUserShareChanged))
		{
			trapOID=trapOID+"21";
		}
		else if(operationType.equals(AuditConstants.resourceGroupAdded))
		{
			trapOID=trapOID+"22";
		}
		else if(operationType.equals(AuditConstants.resourceGroupDeleted))
		{
			// resourceGroupAdded, resourceGroupDeleted and resourceGroupModified take the
			// consecutive suffixes 22, 23 and 24, in the same add/delete/modify order used for
			// resources (1 to 3) and accounts (4 to 6).
			trapOID=trapOID+"23";
		}
		else if(operationType.equals(AuditConstants.resourceGroupModified))
		{
			trapOID=trapOID+"24";
		}
		else if(operationType.equals(AuditConstants.passwordPolicyAdded))
		{
			trapOID=trapOID+"25";
		}
		else if(operationType.equals(AuditConstants.passwordPolicyDeleted))
		{
			trapOID=trapOID+"26";
		}
		else if(operationType.equals(AuditConstants.passwordPolicyModified))
		{
			trapOID=trapOID+"27";
		}
		else if(operationType.equals(AuditConstants.autoLogonHelperAdded))
		{
			trapOID=trapOID+"28";
		}
		else if(operationType.equals(AuditConstants.autoLogonHelperDeleted))
		{
			trapOID=trapOID+"29";
		}
		else if(operationType.equals(AuditConstants.autoLogonHelperModified))
		{
			trapOID=trapOID+"30";
		}
		else if(operationType.equals(AuditConstants.autoLogonHelperSuspended))
		{
			trapOID=trapOID+"31";
		}
		else if(operationType.equals(AuditConstants.autoLogonHelperApproved))
		{
			trapOID=trapOID+"32";
		}
		else if(operationType.equals(AuditConstants.passwordResetListenerSuspended))
		{
			trapOID=trapOID+"33";
		}
		else if(operationType.equals(AuditConstants.passwordResetListenerApproved))
		{
			trapOID=trapOID+"34";
		}
		else if(operationType.equals(AuditConstants.passwordResetListenerInvoked))
		{
			trapOID=trapOID+"35";
		}		
		else if(operationType.equals(AuditConstants.serviceAccountPasswordChanged))
		{
			// serviceAccountPasswordChanged maps to 36 and scheduledTaskPasswordChanged to 37.
			// Because these are separate keys, neither one is reported under passwordChanged's
			// suffix 8.
			trapOID=trapOID+"36";
		}		
		else if(operationType.equals(AuditConstants.scheduledTaskPasswordChanged))
		{
			trapOID=trapOID+"37";
		}		
		else if(operationType.equals("Account Added Locally"))
		{
			// From this branch through suffix 55, and again for suffixes 100 to 102, the names are
			// string literals rather than AuditConstants fields. The caller must pass exactly this
			// text, and changing a constant's value elsewhere does not affect these matches.
			trapOID=trapOID+"38";
		}
		else if(operationType.equals("Account Added Remotely"))
		{
			trapOID=trapOID+"39";
		}		
		else if(operationType.equals("Account Modified Locally"))
		{
			trapOID=trapOID+"40";
		}
		else if(operationType.equals("Account Modified Remotely"))
		{
			trapOID=trapOID+"41";
		}		
		else if(operationType.equals("Account Deleted Locally"))
		{
			trapOID=trapOID+"42";
		}
		else if(operationType.equals("Account Deleted Remotely"))
		{
			trapOID=trapOID+"43";
		}		
		else if(operationType.equals("Account Not Added Locally"))
		{
			trapOID=trapOID+"44";
		}
		else if(operationType.equals("Account Not Added Remotely"))
		{
			trapOID=trapOID+"45";
		}		
		else if(operationType.equals("Account Not Modified Locally"))
		{
			trapOID=trapOID+"46";
		}
		else if(operationType.equals("Account Not Modified Remotely"))
		{
			trapOID=trapOID+"47";
		}		
		else if(operationType.equals("Account Not Deleted Locally"))
		{
			trapOID=trapOID+"48";
		}
		else if(operationType.equals("Account Not Deleted Remotely"))
		{
			trapOID=trapOID+"49";
		}		
		else if(operationType.equals("Password Changed Remotely"))
		{
			// The literal pairs distinguish "Remotely" from "Locally" and success from "Not". For
			// example, "Password Changed Remotely" maps to 50, "Password Not Changed Remotely" to
			// 51, and "Password Changed Locally" to 52.
			trapOID=trapOID+"50";
		}
		else if(operationType.equals("Password Not Changed Remotely"))
		{
			trapOID=trapOID+"51";
		}
		else if(operationType.equals("Password Changed Locally"))
		{
			trapOID=trapOID+"52";
		}
		else if(operationType.equals("Password Not Changed Locally"))
		{
			trapOID=trapOID+"53";
		}
		else if(operationType.equals("Remote Sync Details Update Success"))
		{
			trapOID=trapOID+"54";
		}
		else if(operationType.equals("Remote Sync Details Update Failed"))
		{
			trapOID=trapOID+"55";
		}
		else if(operationType.equals(AuditConstants.eMailTemplateModified))
		{
			// Matching returns to AuditConstants fields here. eMailTemplateModified yields
			// ".1.3.6.1.4.1.2162.100.4.1.2.56".
			trapOID=trapOID+"56";
		}
		else if(operationType.equals(AuditConstants.eventLoggingConfigurationModified))
		{
			trapOID=trapOID+"57";
		}

		else if(operationType.equals(AuditConstants.licenseRetrieved))
		{
			trapOID=trapOID+"58";
		}
		else if(operationType.equals(AuditConstants.fileRetrieved))
		{
			trapOID=trapOID+"59";
		}
		else if(operationType.equals(AuditConstants.keyRetrieved))
		{
			trapOID=trapOID+"60";
		}
		else if(operationType.equals(AuditConstants.accessControlChanged))
		{
			trapOID=trapOID+"61";
		}				
		
		else if(operationType.equals(AuditConstants.passwordRequested))
		{
			trapOID=trapOID+"62";
		}
		
		else if(operationType.equals(AuditConstants.passwordApproved))
		{
			trapOID=trapOID+"63";
		}
		
		else if(operationType.equals(AuditConstants.passwordRejected))
		{
			trapOID=trapOID+"64";
		}
		
		else if(operationType.equals(AuditConstants.passwordCheckedOut))
		{
			trapOID=trapOID+"65";
		}
		
		else if(operationType.equals(AuditConstants.passwordCheckedIn))
		{
			trapOID=trapOID+"66";
		}
		else if(operationType.equals(AuditConstants.accessControlDeactivated))
		{
			trapOID=trapOID+"67";
		}
		else if(operationType.equals(AuditConstants.policyChanged))
		{
			trapOID=trapOID+"68";
		}
		else if(operationType.equals(AuditConstants.userAdded))
		{
			trapOID=trapOID+"69";
		}
		else if(operationType.equals(AuditConstants.userDeleted))
		{
			trapOID=trapOID+"70";
		}
		else if(operationType.equals(AuditConstants.userModified))
		{
			trapOID=trapOID+"71";
		}
		else if(operationType.equals(AuditConstants.userImported))
		{
			trapOID=trapOID+"72";
		}
		else if(operationType.equals(AuditConstants.userLoggedin))
		{
			// A login maps to 73 only when the caller passes userLoggedin itself. The
			// method-specific login names further down (suffixes 108 to 112, 129 and 180) are
			// separate keys with their own OIDs.
			trapOID=trapOID+"73";
		}
		else if(operationType.equals(AuditConstants.userLoggedout))
		{
			trapOID=trapOID+"74";
		}
		else if(operationType.equals(AuditConstants.userAdditionFailed))
		{
			trapOID=trapOID+"75";
		}
		else if(operationType.equals(AuditConstants.ownershipchanged))
		{
			trapOID=trapOID+"76";
		}
		else if(operationType.equals(AuditConstants.ownershipchangeFailed))
		{
			trapOID=trapOID+"77";
		}
		else if(operationType.equals(AuditConstants.userImportedfromActiveDirectory))
		{
			trapOID=trapOID+"78";
		}
		else if(operationType.equals(AuditConstants.userimportfromActiveDirectoryFailed))
		{
			trapOID=trapOID+"79";
		}
		else if(operationType.equals(AuditConstants.userImportedfromLDAP))
		{
			trapOID=trapOID+"80";
		}
		else if(operationType.equals(AuditConstants.userimportfromLDAPFailed))
		{
			trapOID=trapOID+"81";
		}
		else if(operationType.equals(AuditConstants.generalsettingchanged))
		{
			trapOID=trapOID+"82";
		}
		else if(operationType.equals(AuditConstants.passwordChanged))
		{
			trapOID=trapOID+"83";
		}
		else if(operationType.equals(AuditConstants.passwordResetListenerAdded))
		{
			trapOID=trapOID+"84";
		}
		else if(operationType.equals(AuditConstants.passwordResetListenerDeleted))
		{
			trapOID=trapOID+"85";
		}
		else if(operationType.equals(AuditConstants.passwordResetListenerModified))
		{
			trapOID=trapOID+"86";
		}
		else if(operationType.equals(AuditConstants.usergroupsettingChanged))
		{
			trapOID=trapOID+"87";
		}
		else if(operationType.equals(AuditConstants.roleChanged))
		{
			trapOID=trapOID+"88";
		}
		else if(operationType.equals(AuditConstants.userAuthenticationFailed))
		{
			// userAuthenticationFailed maps to 89, which is independent of every userLoggedin
			// variant, so a failed authentication and a successful login never share an OID.
			trapOID=trapOID+"89";
		}
		else if(operationType.equals(AuditConstants.accessScopeChanged))
		{
			trapOID=trapOID+"90";
		}
		else if(operationType.equals(AuditConstants.userGroupAdded))
		{
			trapOID=trapOID+"91";
		}
		else if(operationType.equals(AuditConstants.userGroupDeleted))
		{
			trapOID=trapOID+"92";
		}
		else if(operationType.equals(AuditConstants.userGroupModified))
		{
			trapOID=trapOID+"93";
		}		
		else if(operationType.equals(AuditConstants.messagePosted))
		{
			trapOID=trapOID+"94";
		}		
		else if(operationType.equals(AuditConstants.userAuthenticationChanged))
		{
			trapOID=trapOID+"95";
		}
		else if(operationType.equals(AuditConstants.twofactorAuthenticationEnabled))
		{
			trapOID=trapOID+"96";
		}		
		else if(operationType.equals(AuditConstants.twofactorAuthenticationDisabled))
		{
			trapOID=trapOID+"97";
		}		
		else if(operationType.equals(AuditConstants.integrityCheckScheduleChanged))
		{
			trapOID=trapOID+"98";
		}		
		else if(operationType.equals(AuditConstants.harmfulContentEntered))
		{
			trapOID=trapOID+"99";
		}		
		else if(operationType.equals("Password Violated"))
		{
			// The suffix is appended as text, not added as a number, so "Password Violated" yields
			// ".1.3.6.1.4.1.2162.100.4.1.2.100". No arithmetic or range check is applied to the
			// suffix.
			trapOID=trapOID+"100";
		}		
		else if(operationType.equals("Password Out of Sync"))
		{
			trapOID=trapOID+"101";
		}		
		else if(operationType.equals("Password Expired"))
		{
			trapOID=trapOID+"102";
		}		
		else if(operationType.equals(AuditConstants.highAvailabilityAlive))
		{
			// highAvailabilityAlive maps to 103 and highAvailabilityFailed to 104. The failover
			// service events at 215 to 218 are separate names and do not reuse these suffixes.
			trapOID=trapOID+"103";
		}	
		else if(operationType.equals(AuditConstants.highAvailabilityFailed))
		{
			trapOID=trapOID+"104";
		}	
		else if(operationType.equals(AuditConstants.auditConfigurationModified))
		{
			trapOID=trapOID+"105";
		}
		else if(operationType.equals(AuditConstants.sSHDServerStarted))
		{
			trapOID=trapOID+"106";
		}	
		else if(operationType.equals(AuditConstants.sSHDServerStopped))
		{
			trapOID=trapOID+"107";
		}
		else if(operationType.equals(AuditConstants.userLoggedinPMP))
		{
			// userLoggedinPMP starts the per-method login range: PMP 108, AD 109, LDAP 110, NTLM
			// 111 and SmartCard 112. Radius at 129 and SAML at 180 are appended later in the
			// chain.
			trapOID=trapOID+"108";
		}
		else if(operationType.equals(AuditConstants.userLoggedinAD))
		{
			trapOID=trapOID+"109";
		}
		else if(operationType.equals(AuditConstants.userLoggedinLDAP))
		{
			trapOID=trapOID+"110";
		}
		else if(operationType.equals(AuditConstants.userLoggedinNTLM))
		{
			trapOID=trapOID+"111";
		}
		else if(operationType.equals(AuditConstants.userLoggedinSmartCard))
		{
			trapOID=trapOID+"112";
		}
		else if(operationType.equals(AuditConstants.customReportCreated))
		{
			trapOID=trapOID+"113";
		}
		else if(operationType.equals(AuditConstants.customReportDeleted))
		{
			trapOID=trapOID+"114";
		}
		else if(operationType.equals(AuditConstants.customReportModified))
		{
			trapOID=trapOID+"115";
		}
		else if(operationType.equals(AuditConstants.passwordTriggered))
		{
			trapOID=trapOID+"116";
		}
		else if(operationType.equals(AuditConstants.passwordVerified))
		{
			trapOID=trapOID+"117";
		}
		else if(operationType.equals(AuditConstants.copyFailed))
		{
			trapOID=trapOID+"118";
		}
		else if(operationType.equals(AuditConstants.moveFailed))
		{
			trapOID=trapOID+"119";
		}
		else if(operationType.equals(AuditConstants.adResourceSyncDeleted))
		{
			trapOID=trapOID+"120";
		}
		else if(operationType.equals(AuditConstants.adUserSyncDeleted))
		{
			trapOID=trapOID+"121";
		}
		
		else if(operationType.equals(AuditConstants.ldapServerConfigured))
		{
			trapOID=trapOID+"122";
		}
		else if(operationType.equals(AuditConstants.resourceGroupDemandCheckTriggered))
		{
			trapOID=trapOID+"123";
		}
		else if(operationType.equals(AuditConstants.offlineAccessConfigured))
		{
			trapOID=trapOID+"124";
		}
		else if(operationType.equals(AuditConstants.offlineFileDeleted))
		{
			trapOID=trapOID+"125";
		}
		else if(operationType.equals(AuditConstants.offlineFileDeleteFailed))
		{
			trapOID=trapOID+"126";
		}
		else if(operationType.equals(AuditConstants.offlineFileSynced))
		{
			trapOID=trapOID+"127";
		}
		else if(operationType.equals(AuditConstants.offlineFileSyncFailed))
		{
			trapOID=trapOID+"128";
		}
		else if(operationType.equals(AuditConstants.userLoggedinRadius))
		{
			trapOID=trapOID+"129";
		}
		else if(operationType.equals(AuditConstants.encryptionKeyRotated))
		{
			// encryptionKeyRotated maps to 130, and its failure counterpart
			// encryptionKeyRotationFailed maps to 131 in the next branch.
			trapOID=trapOID+"130";
		}
		else if(operationType.equals(AuditConstants.encryptionKeyRotationFailed))
		{
			trapOID=trapOID+"131";
		}
		
		else if(operationType.equals(AuditConstants.encryptionKeyLocationChanged))
		{
			trapOID=trapOID+"132";
		}
		
		else if(operationType.equals(AuditConstants.passwordVerifyFailed))
		{
			trapOID=trapOID+"133";
		}
		
		else if(operationType.equals(AuditConstants.superAdminSettingChanged))
		{
			trapOID=trapOID+"134";
		}
		 else if(operationType.equals(AuditConstants.readOnlyShareGiven))
		{
			// The share events come in given/revoked pairs: read-only 135/136, read-write 137/138
			// and manage 139/140. The suffix therefore shows both the access level and the
			// direction of the change.
			trapOID=trapOID+"135";
		}
		
		 else if(operationType.equals(AuditConstants.readOnlyShareRevoked))
		{
			trapOID=trapOID+"136";
		}
		 
		  else if(operationType.equals(AuditConstants.readWriteShareGiven))
			{
				trapOID=trapOID+"137";
			  }
			
		   else if(operationType.equals(AuditConstants.readWriteShareRevoked))
			{
				trapOID=trapOID+"138";
			}
		   
		   else if(operationType.equals(AuditConstants.manageShareGiven))
			{
				trapOID=trapOID+"139";
			}
			
			 else if(operationType.equals(AuditConstants.manageShareRevoked))
			{
				trapOID=trapOID+"140";
			}
			
			 else if(operationType.equals(AuditConstants.userDeletionFailed))
			{
				trapOID=trapOID+"141";
			}
			
			 else if(operationType.equals(AuditConstants.sessionRecordingEnabled))
			{
				trapOID=trapOID+"142";
			}
			
			 else if(operationType.equals(AuditConstants.sessionRecordingDisabled))
			{
				trapOID=trapOID+"143";
			}
			
			 else if(operationType.equals(AuditConstants.globalTreeModified))
			{
				trapOID=trapOID+"144";
			}
			 else if(operationType.equals(AuditConstants.mobileAccessEnabled))
			{
				trapOID=trapOID+"145";
			}   
			 else if(operationType.equals(AuditConstants.mobileAccessDisabled))
			{
				trapOID=trapOID+"146";
			}  
			 else if(operationType.equals(AuditConstants.customListenerClassAdded))
			{
				trapOID=trapOID+"147";
			}
			 else if(operationType.equals(AuditConstants.accessForbidden))
			{
				trapOID=trapOID+"148";
			}
			 else if(operationType.equals(AuditConstants.resourceExportFailed))
			{
				trapOID=trapOID+"149";
			}
			 else if(operationType.equals(AuditConstants.googleAuthenticatorSetup))
			 {
				trapOID=trapOID+"150";
			 }
			 else if(operationType.equals(AuditConstants.landingServerAdded))
				{
					trapOID=trapOID+"151";
				}
			 else if(operationType.equals(AuditConstants.landingServerModified))
			{
				trapOID=trapOID+"152";
			}
			 else if(operationType.equals(AuditConstants.landingServerDeleted))
			{
				trapOID=trapOID+"153";
			}
			 else if(operationType.equals(AuditConstants.landingServerResAssociation))
				{
					trapOID=trapOID+"154";
				}
				 else if(operationType.equals(AuditConstants.landingServerResDissociation))
				{
					trapOID=trapOID+"155";
				}
				 else if(operationType.equals(AuditConstants.addOrganizationSuccess))
				{
					// The organization events run from 156 to 166, with success and failure often
					// adjacent: addOrganizationSuccess 156 with addOrganizationFailed 157, and
					// editOrganizationSuccess 158 with editOrganizationFailed 159.
					trapOID=trapOID+"156";
				}
				 else if(operationType.equals(AuditConstants.addOrganizationFailed))
				{
					trapOID=trapOID+"157";
				}
				else if(operationType.equals(AuditConstants.editOrganizationSuccess))
				{
					trapOID=trapOID+"158";
				}
				 else if(operationType.equals(AuditConstants.editOrganizationFailed))
				{
					trapOID=trapOID+"159";
				}
				 else if(operationType.equals(AuditConstants.manageOrganizationSuccess))
				{
					trapOID=trapOID+"160";
				}
				 else if(operationType.equals(AuditConstants.managePermissionAdded))
				{
					trapOID=trapOID+"161";
				}
				 else if(operationType.equals(AuditConstants.managePermissionRemoved))
				{
					trapOID=trapOID+"162";
				}
				 else if(operationType.equals(AuditConstants.manageOrganizationApproved))
				{
					trapOID=trapOID+"163";
				}
				 else if(operationType.equals(AuditConstants.manageOrganizationRejected))
				{
					trapOID=trapOID+"164";
				}
				 else if(operationType.equals(AuditConstants.deleteOrganization))
				{
					trapOID=trapOID+"165";
				}
				 else if(operationType.equals(AuditConstants.deleteOrganizationFailed))
				{
					trapOID=trapOID+"166";
				}
				 else if(operationType.equals(AuditConstants.landingServerMapAdded))
					{
						trapOID=trapOID+"167";
					}
				 else if(operationType.equals(AuditConstants.landingServerMapModified))
				{
					trapOID=trapOID+"168";
				}
				 else if(operationType.equals(AuditConstants.landingServerMapDeleted))
				{
					trapOID=trapOID+"169";
				}
				 else if(operationType.equals(AuditConstants.personalsettingchanged))
				{
					trapOID=trapOID+"170";
				}
				else if(operationType.equals(AuditConstants.autoSubmitBookmarkletEnabled))
				{
					trapOID=trapOID+"171";
				}
				else if(operationType.equals(AuditConstants.autoSubmitBookmarkletDisabled))
				{
					trapOID=trapOID+"172";
				}
				else if(operationType.equals(AuditConstants.defaultPolicySet))
				{
					trapOID=trapOID+"173";
				}
				else if(operationType.equals(AuditConstants.defaultOsTypeSet))
				{
					trapOID=trapOID+"174";
				}
				else if(operationType.equals(AuditConstants.resTypeFilterConfigured))
				{
					trapOID=trapOID+"175";
				}
				 else if(operationType.equals(AuditConstants.sessionJoined))
				{
					trapOID=trapOID+"176";
				}
				 else if(operationType.equals(AuditConstants.sessionTerminated))
				{
					trapOID=trapOID+"177";
				}
				 else if(operationType.equals(AuditConstants.enabledSamlSSOAuthentication))
				{
					// enabledSamlSSOAuthentication maps to 178 and disabledSamlSSOAuthentication
					// to 179. The actual SAML login, userLoggedinSAML, is a distinct event at 180.
					trapOID=trapOID+"178";
				}
				 else if(operationType.equals(AuditConstants.disabledSamlSSOAuthentication))
				{
					trapOID=trapOID+"179";
				}
				 else if(operationType.equals(AuditConstants.userLoggedinSAML))
				{
					trapOID=trapOID+"180";
				}
				else if(operationType.equals(AuditConstants.passwordResetDropped))
				{
					trapOID=trapOID+"181";
				}
				else if(operationType.equals(AuditConstants.mspClientReplicationConfigured))
				{
					trapOID=trapOID+"182";
				}
				else if(operationType.equals(AuditConstants.resourceGroupTransfered))
				{
					trapOID=trapOID+"183";
				}
				else if(operationType.equals(AuditConstants.autoLogonConfigured))
				{
					trapOID=trapOID+"184";
				}
				else if(operationType.equals(AuditConstants.autoLogonConfigureFailed))
				{
					trapOID=trapOID+"185";
				}
				else if(operationType.equals(AuditConstants.passwordEntered))
				{
					trapOID=trapOID+"186";
				}
				else if(operationType.equals(AuditConstants.helpdeskSettings))
				{
					trapOID=trapOID+"187";
				}
				else if(operationType.equals(AuditConstants.passwordRetrieveFailed))
				{
					trapOID=trapOID+"188";
				}
				else if(operationType.equals(AuditConstants.credentialRetrieveFailed))
				{
					trapOID=trapOID+"189";
				}
				else if(operationType.equals(AuditConstants.credentialResetApproved))
				{
					trapOID=trapOID+"190";
				}
				else if(operationType.equals(AuditConstants.credentialResetDropped))
				{
					trapOID=trapOID+"191";
				}
				else if(operationType.equals(AuditConstants.passwordChangeApproved))
				{
					trapOID=trapOID+"192";
				}
				else if(operationType.equals(AuditConstants.passwordChangeDropped))
				{
					trapOID=trapOID+"193";
				}
				else if(operationType.equals(AuditConstants.sessionPlayback))
				{
					trapOID=trapOID+"194";
				}
				else if(operationType.equals(AuditConstants.discoveryProfileAdded))
				{
					trapOID=trapOID+"195";
				}
				else if(operationType.equals(AuditConstants.discoveryProfileAdditionFalied))
				{
					trapOID=trapOID+"196";
				}
				else if(operationType.equals(AuditConstants.discoveryProfileDeleted))
				{
					trapOID=trapOID+"197";
				}
				else if(operationType.equals(AuditConstants.discoveryProfileDeletionFailed))
				{
					trapOID=trapOID+"198";
				}
				else if(operationType.equals(AuditConstants.discoveryProfileEdited))
				{
					trapOID=trapOID+"199";
				}
				else if(operationType.equals(AuditConstants.discoveryProfileEditingFailed))
				{
					trapOID=trapOID+"200";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskAdded))
				{
					trapOID=trapOID+"201";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskAdditionFailed))
				{
					trapOID=trapOID+"202";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskDeleted))
				{
					trapOID=trapOID+"203";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskCompleted))
				{
					trapOID=trapOID+"204";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskStopped))
				{
					trapOID=trapOID+"205";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskResumed))
				{
					trapOID=trapOID+"206";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskResumeFailed))
				{
					trapOID=trapOID+"207";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskStopFailed))
				{
					trapOID=trapOID+"208";
				}
				else if(operationType.equals(AuditConstants.discoveryTaskDeletionFailed))
				{
					trapOID=trapOID+"209";
				}
				else if(operationType.equals(AuditConstants.accountsDiscovery))
				{
					trapOID=trapOID+"210";
				}
				else if(operationType.equals(AuditConstants.accountsDiscoveryFailed))
				{
					trapOID=trapOID+"211";
				}
				else if(operationType.equals(AuditConstants.resourceTypeAdded))
				{
					trapOID=trapOID+"212";
				}
				else if(operationType.equals(AuditConstants.resourceTypeModified))
				{
					trapOID=trapOID+"213";
				}
				else if(operationType.equals(AuditConstants.resourceTypeDeleted))
				{
					trapOID=trapOID+"214";
				}
				else if(operationType.equals(AuditConstants.failoverServiceAlive))
				{
					// failoverServiceAlive maps to 215. Down, enabled and disabled follow at 216,
					// 217 and 218.
					trapOID=trapOID+"215";
				}
				else if(operationType.equals(AuditConstants.failoverServiceDown))
				{
					trapOID=trapOID+"216";
				}
				else if(operationType.equals(AuditConstants.failoverServiceEnabled))
				{
					trapOID=trapOID+"217";
				}
				else if(operationType.equals(AuditConstants.failoverServiceDisabled))
				{
					trapOID=trapOID+"218";
				}
				else if(operationType.equals(AuditConstants.cryptographyMigrated))
				{
					trapOID=trapOID+"219";
				}
				else if(operationType.equals(AuditConstants.migrateCryptographyFailed))
				{
					trapOID=trapOID+"220";
				}
				else if(operationType.equals(AuditConstants.scheduleEnabled))
				{
					trapOID=trapOID+"221";
				}
				else if(operationType.equals(AuditConstants.scheduleDisabled))
				{
					trapOID=trapOID+"222";
				}
				else if(operationType.equals(AuditConstants.scheduleDeleted))
				{
					trapOID=trapOID+"223";
				}
				else if(operationType.equals(AuditConstants.scheduleTransfered))
				{
					trapOID=trapOID+"224";
				}
				else if(operationType.equals(AuditConstants.scheduleCreated))
				{
					trapOID=trapOID+"225";
				}
				else if(operationType.equals(AuditConstants.scheduleModified))
				{
					trapOID=trapOID+"226";
				}
				else if(operationType.equals(AuditConstants.addonAccessEnabled))
				{
					trapOID=trapOID+"227";
				}
				else if(operationType.equals(AuditConstants.addonAccessDisabled))
				{
					trapOID=trapOID+"228";
				}
				else if(operationType.equals(AuditConstants.licenseApplied))
				{
					// licenseApplied maps to 229. A new operation needs its own branch with a
					// suffix that no earlier branch returns, because the first match decides the
					// result.
					trapOID=trapOID+"229";
				}
				else if(operationType.equals(AuditConstants.reportCategoryAdded))
				{
					trapOID=trapOID+"234";
				}
				else if(operationType.equals(AuditConstants.reportCategoryDeleted))
				{
					trapOID=trapOID+"233";
				}
				else if(operationType.equals(AuditConstants.queryReportCreated))
				{
					trapOID=trapOID+"235";
				}
				else if(operationType.equals(AuditConstants.queryReportDeleted))
				{
					trapOID=trapOID+"237";
				}
				else if(operationType.equals(AuditConstants.queryReportModified))
				{
					trapOID=trapOID+"236";
				}
				
		// Returns the prefix with the chosen suffix, or the bare prefix ending in "." when nothing
		// matched. Callers that need a complete OID must check for that trailing dot themselves.
		return trapOID;
	}

}
