/*
 * Builds an approval request for deleting an organization. The constructor rejects a null
 * organization, the default MSP organization, and requesters who do not manage the organization.
 * The approvers are that organization's approve admins, and the same list is reused for
 * notifications through the web and email modules.
 */
package com.adventnet.passtrix.workflow.approval.impl;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.organization.OrganizationUserUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.workflow.approval.RequestType;

import java.util.logging.Logger;

public final class DeleteOrganizationRequest extends RequestType.RequestTypeDefinition {

  @Override
  protected void isExist() {
    return;
  }

  @Override
  protected void constructDefaultAdditionalDatum() {
    // Only the organization id is recorded. The name and attribute slots are null.
    additionalDatum = new AdditionalTableDatum(organizationId, null, null);
  }

  @Override
  protected void fetchNotifierList() throws Exception {
    // Approvers are loaded lazily, and notifyUserIdList then aliases that list.
    if (approverUserIdList == null) {
      fetchApproverList();
    }

    notifyUserIdList = approverUserIdList;
  }

  @Override
  protected void fetchApproverList() throws Exception {
    if (organizationId == null) {
      throw new NullPointerException("organizationId cannot be null.");
    }

    // The approve admins come from the organization being deleted, not from the thread's current
    // organization.
    approverUserIdList = OrganizationUserUtil.getOrganizationApproveAdmins(organizationId);
  }

  // Initialises the settings inherited from RequestTypeDefinition for this request type
  static {
    log = Logger.getLogger(DeleteOrganizationRequest.class.getName());
    // The request type key is the class's simple name, "DeleteOrganizationRequest".
    requestType = DeleteOrganizationRequest.class.getSimpleName();

    approverType = APPROVER_TYPE.USER_BASED;
    notifyType = NOTIFY_TYPE.USER_BASED;
    setNoficationModulesGlobally(NOTICATION_MODULES_BIT_POSITIONS.WEB, NOTICATION_MODULES_BIT_POSITIONS.EMAIL);
  }

  private DeleteOrganizationRequest() { }

  /**
   * The checks run in order: null id, then the MSP org, then the requester's management rights.
   * The fields are assigned only if all three pass.
   */
  public DeleteOrganizationRequest(Long organizationId, Long requesterUserId) throws NullPointerException, IllegalArgumentException, MSPUtil.OrgAccessException
	{
    if (organizationId == null) {
      log.severe("OrganizationId speciifed is : " + organizationId);
      throw new NullPointerException("Org is null. It cannot be deleted");
    }
    else if (organizationId.equals(MSPUtil.getMSPOrgId())) {
      log.severe("OrganizationId speciifed is : " + organizationId + ". You cannot delete default (MSP) org");
      throw new IllegalArgumentException("Default (MSP) org cannot be deleted");
    }
    else {
      if (!OrganizationUtil.isUserManagingOrg(requesterUserId, organizationId)) {
        log.severe("requesterUserId speciifed [" + requesterUserId + "] doesn't have permission to access organizationId[" + organizationId + "]");
        throw new MSPUtil.OrgAccessException(organizationId, requesterUserId);
      }
		}

    this.organizationId = organizationId;
    this.requesterUserId = requesterUserId;
	}

  /**
   * Is non-null and not the MSP organization's id once the constructor succeeds.
   */
  private Long organizationId = null;
}
