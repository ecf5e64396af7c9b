package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMPReportUtils
{
  private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

  /**
   * Maps an export view name to the ordered list of sub-view names it expands to. The list keeps
   * the order of the add calls. A name with no branch is returned alone as a one-element list. Any
   * exception is logged at FINEST and the list built so far is returned, so callers cannot tell a
   * failure from a short list.
   */
  public static ArrayList getXlsSubView(String viewName,HttpServletRequest request) throws Exception {
    ArrayList viewAl = new ArrayList();
    try {
      if (viewName.equals("XlsPassDashBrdUnsharedDetails")) {
        viewAl.add("XlsPassDashBrdUnsharedDetails");
      } else if (viewName.equals("XlsPasswordCompliance")) {
        viewAl.add("XlsPasswordRule");
        viewAl.add("XlsPassComplianceReports");
      } else if (viewName.equals("XlsUserAccessReport")) {
        viewAl.add("XlsUsersPasswordList");
        viewAl.add("XlsUserResGrpShared");
        viewAl.add("XlsUserGroupMemberList");
        viewAl.add("XlsUsrGrpResGrpList");
      } else if (viewName.equals("XlsResourceReport")) {
        viewAl.add("XlsResAccessPasswordList");
        viewAl.add("ResourceSharedUsers");
        viewAl.add("XlsResSharedUserGrpList");
        viewAl.add("XlsResourceAuditForReport");
      } else if (viewName.equals("XlsUserReport")) {
        viewAl.add("UserGroupListOfUser");
        viewAl.add("XlsUserAccessPasswordList");
        // USERID must be a numeric request parameter. If it is absent or not a number, parseLong
        // throws, and the list is returned holding only the two views added above.
        Long userId = Long.parseLong(request.getParameter("USERID"));

        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());

        // The user's super-admin status picks which one of the two shared-group views is added.
        // The views added after this one are the same in both cases.
        if (!(isSuperAdmin)) {
          viewAl.add("XlsResGrpSharedToUser");
        }
        else
        {
          viewAl.add("XlsResGrpSharedToSuperUser");
        }

        viewAl.add("XlsUsersAccessControlList");
        viewAl.add("XlsUserAccControlResShared");
        viewAl.add("UsersResourceAuditForReport");

        viewAl.add("UserAuditForReport");
      }	else if (viewName.equals("XlsResourceGroupReport")) {
        // This name goes through MSPUtil.getViewName rather than being used literally, unlike its
        // neighbours in this branch.
        viewAl.add(MSPUtil.getViewName("XlsResGrpPasswordList"));
        viewAl.add("XlsResGrpSharedUsersList");
        viewAl.add("XlsResGrpSharedUserGrpList");
        viewAl.add("XlsResourceGroupAudit");
        viewAl.add("XlsRecordedSessionsAudit");
        viewAl.add("XlsResGrpAccessControlList");
        viewAl.add("XlsResGrpAccessControlAdmins");
        viewAl.add("XlsResGrpAccessControlExcludedUsers");
      }  else if (viewName.equals("XlsUserGroupReport")) {
        viewAl.add("XlsUserGroupMembers");
        viewAl.add("XlsUserGrpResShared");
        viewAl.add("XlsUsrGrpResGrp");
      } else if (viewName.equals("XlsExpiry")) {
        viewAl.add("XlsPassExpiryReports");
      } else if (viewName.equals("XlsIntegrity")) {
        viewAl.add("XlsPassIntegrityReports");
      }  else if (viewName.startsWith("XlsPassActivity")) {
        viewAl.add("XlsPassActivityView");
      }  else if (viewName.equals("XlsUserActivity")) {
        viewAl.add("UserActivityUserList");
      } else if (viewName.equals("XlsInventory")) {
        viewAl.add("XlsUsersPasswordList");
      } else if (viewName.equals("XlsRequirement3")) {
        viewAl.add("CeritificateListView");
      } else if (viewName.equals("XlsRequirement2")) {
        viewAl.add("XlsPasswordNotChangedList");
        viewAl.add("XlsPasswordSecureChangeList");
        viewAl.add("XlsTelnetPasswordChangeList");
        viewAl.add("XlsPciLandingServerReport");
      } else if (viewName.equals("XlsRequirement7")) {
        viewAl.add("XlsAllUserAccesedResource");
        viewAl.add("XlsAdminUserList");
        viewAl.add("XlsSuperAdminUserList");
      } else if (viewName.equals("XlsRequirement8")) {
        viewAl.add("XlsPasswdNotWithHistoryFour");
        viewAl.add("XlsNonAlphaNumericPasswds");
        viewAl.add("XlsPasswordLengthBelowLimit");
        viewAl.add(MSPUtil.getViewName("XlsInactiveUserList"));
      } else if (viewName.equals("XlsRequirement10")) {
        viewAl.add("XlsAuditUserList");
      } else if (viewName.equals("XlsRequirement12")) {
        viewAl.add("XlsPasswordAuditForPci");
        viewAl.add("XlsPasswordDeletedAuditForPci");
        viewAl.add("XlsPasswordModifiedAuditForPci");
        viewAl.add("XlsConfigurationApprovalList");
        viewAl.add("XlsAlertListFor7Days");
      } else if (viewName.equals("XlsPciReport")) {
        viewAl.add("XlsAccountListForPCI");
      } else if (viewName.equals("XlsISO27001Requirement")) {
    	  viewAl.add("XlsUserImportedFromAD");
    	  viewAl.add("XlsUserImportedFromAzureAD");
    	  viewAl.add("XlsUserImportedFromLDAP");
    	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsAccessControlEnabledList");
    	  viewAl.add("XlsAccessControlAdmins");
    	  viewAl.add("XlsAccessControlExcludedUsers");
    	  viewAl.add("XlsAccessControlAutoApproveList");
    	  viewAl.add("XlsAccessControlNotEnabledList");
    	  viewAl.add("XlsAccessControlDisabledList");
    	  viewAl.add("XlsUsersPasswordList");
    	  viewAl.add("XlsAccessRequests");
    	  viewAl.add("XlsAccessRequestsApproved");
    	  viewAl.add("XlsAccessRequestsDenied");
    	  viewAl.add("XlsPasswordsCheckedOut");
    	  viewAl.add("XlsPasswordsCheckedIn");
    	  viewAl.add("XlsPassComplianceReports");
      } else if (viewName.equals("XlsISO27001Requirement9_1")) {
    	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsAccessControlEnabledList");
    	  viewAl.add("XlsAccessControlAdmins");
    	  viewAl.add("XlsAccessControlExcludedUsers");
    	  viewAl.add("XlsAccessControlAutoApproveList");
    	  viewAl.add("XlsAccessControlNotEnabledList");
    	  viewAl.add("XlsAccessControlDisabledList");
    	  viewAl.add("XlsUsersPasswordList");
      }else if (viewName.equals("XlsISO27001Requirement9_2")) {
    	  viewAl.add("XlsUserImportedFromAD");
    	  viewAl.add("XlsUserImportedFromAzureAD");
    	  viewAl.add("XlsUserImportedFromLDAP");
    	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsAccessControlEnabledList");
    	  viewAl.add("XlsAccessControlAdmins");
    	  viewAl.add("XlsAccessControlExcludedUsers");
    	  viewAl.add("XlsAccessControlAutoApproveList");
    	  viewAl.add("XlsAccessControlNotEnabledList");
    	  viewAl.add("XlsAccessControlDisabledList");
    	  viewAl.add("XlsAccessRequests");
    	  viewAl.add("XlsAccessRequestsApproved");
    	  viewAl.add("XlsAccessRequestsDenied");
    	  viewAl.add("XlsPasswordsCheckedOut");
    	  viewAl.add("XlsPasswordsCheckedIn");
    	  viewAl.add("XlsUsersPasswordList");
      } else if (viewName.equals("XlsISO27001Requirement9_3")) {
    	  viewAl.add("XlsUserImportedFromAD");
    	  viewAl.add("XlsUserImportedFromAzureAD");
    	  viewAl.add("XlsUserImportedFromLDAP");
      } else if (viewName.equals("XlsISO27001Requirement9_4")){
    	  viewAl.add("XlsUsersPasswordList");
      	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsPassComplianceReports");
      } else if (viewName.equals("XlsNERCRequirement")) {
    	  viewAl.add("XlsUsersPasswordList");
    	  viewAl.add("XlsAccessControlEnabledList");
    	  viewAl.add("XlsAccessControlAdmins");
    	  viewAl.add("XlsAccessControlExcludedUsers");
    	  viewAl.add("XlsAccessControlAutoApproveList");
    	  viewAl.add("XlsAccessControlNotEnabledList");
    	  viewAl.add("XlsAccessControlDisabledList");
    	  viewAl.add("XlsAccessRequests");
    	  viewAl.add("XlsAccessRequestsApproved");
    	  viewAl.add("XlsAccessRequestsDenied");
    	  viewAl.add("XlsPasswordsCheckedOut");
    	  viewAl.add("XlsPasswordsCheckedIn");
    	  viewAl.add("XlsPasswordRule");
    	  viewAl.add("XlsUserResGrpShared");
		  viewAl.add("XlsUserGroupMemberList");
		  viewAl.add("XlsUsrGrpResGrpList");
    	  viewAl.add("XlsUserImportedFromAD");
    	  viewAl.add("XlsUserImportedFromAzureAD");
    	  viewAl.add("XlsUserImportedFromLDAP");
      } else if (viewName.equals("XlsNERC_CIP-004-3a")) {
    	  viewAl.add("XlsUsersPasswordList");
	      viewAl.add("XlsAccessControlEnabledList");
	      viewAl.add("XlsAccessControlAdmins");
	      viewAl.add("XlsAccessControlExcludedUsers");
	      viewAl.add("XlsAccessControlAutoApproveList");
	      viewAl.add("XlsAccessControlNotEnabledList");
	      viewAl.add("XlsAccessControlDisabledList");
	      viewAl.add("XlsAccessRequests");
	      viewAl.add("XlsAccessRequestsApproved");
	      viewAl.add("XlsAccessRequestsDenied");
	      viewAl.add("XlsPasswordsCheckedOut");
	      viewAl.add("XlsPasswordsCheckedIn");
	      viewAl.add("XlsUserImportedFromAD");
	      viewAl.add("XlsUserImportedFromAzureAD");
	      viewAl.add("XlsUserImportedFromLDAP");
      }else if (viewName.equals("XlsNERC_CIP-005-3a")) {
    	  viewAl.add("XlsUsersPasswordList");
    	  viewAl.add("XlsAccessControlEnabledList");
	      viewAl.add("XlsAccessControlAdmins");
	      viewAl.add("XlsAccessControlExcludedUsers");
	      viewAl.add("XlsAccessControlAutoApproveList");
	      viewAl.add("XlsAccessControlNotEnabledList");
	      viewAl.add("XlsAccessControlDisabledList");
	      viewAl.add("XlsAccessRequests");
	      viewAl.add("XlsAccessRequestsApproved");
	      viewAl.add("XlsAccessRequestsDenied");
	      viewAl.add("XlsPasswordsCheckedOut");
	      viewAl.add("XlsPasswordsCheckedIn");
	      viewAl.add("XlsUserImportedFromAD");
	      viewAl.add("XlsUserImportedFromAzureAD");
	      viewAl.add("XlsUserImportedFromLDAP");
      } else if (viewName.equals("XlsNERC_CIP-007-3a")) {
    	  viewAl.add("XlsUsersPasswordList");
    	  viewAl.add("XlsAccessControlEnabledList");
	      viewAl.add("XlsAccessControlAdmins");
	      viewAl.add("XlsAccessControlExcludedUsers");
	      viewAl.add("XlsAccessControlAutoApproveList");
	      viewAl.add("XlsAccessControlNotEnabledList");
	      viewAl.add("XlsAccessControlDisabledList");
	      viewAl.add("XlsAccessRequests");
	      viewAl.add("XlsAccessRequestsApproved");
	      viewAl.add("XlsAccessRequestsDenied");
	      viewAl.add("XlsPasswordsCheckedOut");
	      viewAl.add("XlsPasswordsCheckedIn");
	      viewAl.add("XlsPasswordRule");
	      viewAl.add("XlsUserResGrpShared");
		  viewAl.add("XlsUserGroupMemberList");
		  viewAl.add("XlsUsrGrpResGrpList");
      } else if (viewName.equals("XlsGroupResourceExport")) {
        viewAl.add(MSPUtil.getViewName("XlsGroupPasswords"));
      } else if (viewName.equals("XlsAllResourceExport")) {
        viewAl.add(MSPUtil.getViewName("XlsAllResources"));
      } else if (viewName.equals("XlsExportPasswordView")) {
        viewAl.add(MSPUtil.getViewName("ExportPasswordView"));
      } else if (viewName.equals("XlsExportFavPasswords")) {
        viewAl.add(MSPUtil.getViewName("ExportFavouritePasswords"));
      } else if (viewName.equals("XlsExportRecPasswords")) {
        viewAl.add(MSPUtil.getViewName("ExportRecentPasswords"));
      } else if (viewName.equals("XlsResGrpPassCompliance")) {
        viewAl.add("XlsPasswordRule");
        viewAl.add("XlsResGrpPassComplianceView");
      } else if (viewName.equals("XlsResGrpPassExpiry")) {
        viewAl.add("XlsPasswordRule");
        viewAl.add("XlsResGrpPassExpiryView");
      }
      else if (viewName.equals("XlsAccessControlReport")) {
      	  viewAl.add("XlsAccessControlEnabledList");
      	  viewAl.add("XlsAccessControlAdmins");
      	  viewAl.add("XlsAccessControlExcludedUsers");
      	  viewAl.add("XlsAccessControlAutoApproveList");
      	  viewAl.add("XlsAccessControlNotEnabledList");
      	  viewAl.add("XlsAccessControlDisabledList");
      	  viewAl.add("XlsAccessRequests");
      	  viewAl.add("XlsAccessRequestsApproved");
      	  viewAl.add("XlsAccessRequestsDenied");
      	  viewAl.add("XlsPasswordsCheckedOut");
      	  viewAl.add("XlsPasswordsCheckedIn");
      }
      else if (viewName.equals("XlsLandingServerReport")) {
        viewAl.add("XlsLSReportResources");
        viewAl.add("XlsLSReportResAssociation");
      }
      else if (viewName.equals("XlsAccessControlReport")) {
      	  viewAl.add("XlsAccessControlEnabledList");
      	  viewAl.add("XlsAccessControlAutoApproveList");
      	  viewAl.add("XlsAccessControlNotEnabledList");
      	  viewAl.add("XlsAccessControlDisabledList");
      	  viewAl.add("XlsAccessRequests");
      	  viewAl.add("XlsAccessRequestsApproved");
      	  viewAl.add("XlsAccessRequestsDenied");
      	  viewAl.add("XlsPasswordsCheckedOut");
      	  viewAl.add("XlsPasswordsCheckedIn");
      }else if (viewName.equals("SXlsUsersPasswordList")) {
    	  viewAl.add("XlsUsersPasswordList");
      }else if (viewName.equals("SXlsResourceNotInResourceGroup")) {
    	  viewAl.add("XlsResourceNotInResourceGroup");
      }
      else if (viewName.equals("SXlsResGrpUsersPasswordList")) {
    	  viewAl.add("XlsResGrpUsersPasswordList");
      }
      else  {
        viewAl.add(viewName);
      }
      return viewAl;
    } catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }

    return viewAl;
  }


  /**
   * Returns the MAILID of the settings row whose MAILSERVER matches the argument. The result is 0
   * when no row matches or the lookup fails. If several rows match, the last one iterated wins.
   */
  public static Long getMailSettingId(String mailServer) throws Exception {
    Long mailSettingId = new Long(0);
    try
    {
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_MailSettings"));
      Column column = new Column("Ptrx_MailSettings", "*");
      queryImpl.addSelectColumn(column);
      Criteria	criteria = null;
      // The Criteria is built with comparison operator 0 against MAILSERVER; the other lookups in
      // this class use the same form.
      criteria = new Criteria(new Column("Ptrx_MailSettings", "MAILSERVER"), mailServer, 0);
      queryImpl.setCriteria(criteria);
      DataObject obj = PersistenceHandler.persistence.get(queryImpl);
      for (Iterator it = obj.getRows("Ptrx_MailSettings"); it.hasNext(); ) {
        Row rw = (Row)it.next();
        mailSettingId = (Long)rw.get("MAILID");
      }

      return mailSettingId;
    } catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }return mailSettingId;
  }

  /**
   * Stores a single resource/account pair as the authentication credential for a mail setting.
   * Errors are logged at FINEST and not rethrown, so a failed save is silent to the caller.
   */
  public static void setMailAuthCredential(Long mailSettingId, Long resId, Long accId) throws Exception {
    try {
      Column column = new Column("Ptrx_MailSettingAuthDetails", "MAILID");
      Criteria crit = new Criteria(column, mailSettingId, 0);
      DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailSettingAuthDetails", crit);
      // Existing rows for this MAILID are removed first, so a later read finds only the pair
      // inserted below. The insert still runs even if that delete fails, because the delete also
      // swallows its errors.
      if (dataObj.containsTable("Ptrx_MailSettingAuthDetails")) {
        deleteMailAuthCredential(mailSettingId);
      }
      DataObject dobj = PersistenceHandler.getNewDO();
      Row actionRow = new Row("Ptrx_MailSettingAuthDetails");
      actionRow.set("MAILID", mailSettingId);
      actionRow.set("RESOURCEID", resId);
      actionRow.set("ACCOUNTID", accId);
      dobj.addRow(actionRow);
      PersistenceHandler.persistence.update(dobj);
    } catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }
  }

  /**
   * Deletes every auth-detail row for the given MAILID. Failures are logged at FINEST only.
   */
  public static void deleteMailAuthCredential(Long mailSettingId) throws Exception
  {
    try {
      Criteria		cr = null;
      cr = new Criteria(new Column("Ptrx_MailSettingAuthDetails", "MAILID"), mailSettingId, 0);
      PersistenceHandler.delete(cr);
    }catch(Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }
  }

  /**
   * Reports true when at least one auth-detail row exists for the MAILID. Unlike the methods
   * around it, exceptions here reach the caller.
   */
  public static boolean isPMPAccountForMail(Long mailSettingId) throws Exception {
    boolean isPMPAccountForMail = false;
    DataObject schObj = PersistenceHandler.getObjects("Ptrx_MailSettingAuthDetails", "MAILID", mailSettingId);
    if (schObj.containsTable("Ptrx_MailSettingAuthDetails")) {
      isPMPAccountForMail = true;
    }
    return isPMPAccountForMail;
  }

  /**
   * Returns RESOURCEID and ACCOUNTID for the mail setting. An empty table means no row was found
   * or the query failed.
   */
  public static Hashtable getMailSettingCredential(Long mailSettingId) throws Exception {
    Hashtable mailSetingCred = new Hashtable();
    try {
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_MailSettingAuthDetails"));
      Column column = new Column("Ptrx_MailSettingAuthDetails", "*");
      queryImpl.addSelectColumn(column);
      Criteria	criteria = null;
      criteria = new Criteria(new Column("Ptrx_MailSettingAuthDetails", "MAILID"), mailSettingId, 0);
      queryImpl.setCriteria(criteria);
      DataObject obj = PersistenceHandler.persistence.get(queryImpl);
      for (Iterator it = obj.getRows("Ptrx_MailSettingAuthDetails"); it.hasNext(); ) {
        Row rw = (Row)it.next();
        Long resId = (Long)rw.get("RESOURCEID");
        Long accId = (Long)rw.get("ACCOUNTID");
        // Hashtable rejects null values. A row with either column null therefore throws, and the
        // catch returns what was stored before the throw. With several rows, the last row's values
        // overwrite the earlier ones.
        mailSetingCred.put("RESOURCEID", resId);
        mailSetingCred.put("ACCOUNTID", accId);
      }

      return mailSetingCred;
    } catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }
    return mailSetingCred;
  }

  /**
   * Same lookup as getMailSettingCredential, keyed by RADIUSSERVER. The result is empty when
   * nothing matches or the query fails.
   */
  public static Hashtable getRadiusConfigCredential(String serverName) throws Exception
  {
    Hashtable radiusConfigCred = new Hashtable();
    try {
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RadiusConfig"));
      Column column = new Column("Ptrx_RadiusConfig", "*");
      queryImpl.addSelectColumn(column);

      Criteria	criteria = null;
      criteria = new Criteria(new Column("Ptrx_RadiusConfig", "RADIUSSERVER"), serverName, 0);
      queryImpl.setCriteria(criteria);
      DataObject obj = PersistenceHandler.persistence.get(queryImpl);
      for (Iterator it = obj.getRows("Ptrx_RadiusConfig"); it.hasNext(); ) {
        Row rw = (Row)it.next();
        Long resId = (Long)rw.get("RESOURCEID");
        Long accId = (Long)rw.get("ACCOUNTID");
        // Null column values throw here for the same Hashtable reason, and with several matching
        // rows the last one wins.
        radiusConfigCred.put("RESOURCEID", resId);
        radiusConfigCred.put("ACCOUNTID", accId);
      }

      return radiusConfigCred;
    }catch (Exception e) {
      log.log(Level.FINEST,e.getMessage(),e);
    }
    return radiusConfigCred;
  }

  /**
   * Reports true when any Ptrx_RadiusConfig row has this server name. Exceptions propagate.
   */
  public static boolean isPMPAccountForRadius(String serverName) throws Exception {
    boolean isPMPAccountForRadius = false;
    DataObject schObj = PersistenceHandler.getObjects("Ptrx_RadiusConfig", "RADIUSSERVER", serverName);
    if (schObj.containsTable("Ptrx_RadiusConfig")) {
      isPMPAccountForRadius = true;
    }
    return isPMPAccountForRadius;
  }



  /**
   * Reports true when any Ptrx_VascoAccountConfig row has this server name. Exceptions propagate.
   */
  public static boolean isPMPAccountForVasco(String serverName) throws Exception {
    boolean isPMPAccount = false;
    DataObject schObj = PersistenceHandler.getObjects("Ptrx_VascoAccountConfig", "VASCOSERVER", serverName);
    if (schObj.containsTable("Ptrx_VascoAccountConfig")) {
      isPMPAccount = true;
    }
    return isPMPAccount;
  }

}
