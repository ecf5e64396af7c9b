package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class PMPAPIUtils
{

	/**
	 * Returns the text between the first "O=" and the next comma, e.g. "CN=host,O=Sales,C=IN"
	 * gives "Sales"; with no comma after it, the rest of the subject is returned.
	 */
	public static String getOrgnName(String subject) throws Exception
	{
		String orgn = "__PMP__MSP__ORGN__";
		int index = subject.indexOf("O=");
		if (index < 0)
		{
			// no organization in the subject, keep the default
			return orgn;
		}
		// Cut the subject at "O=" so the comma search below starts inside the organization value.
		subject = subject.substring(index);
		index = subject.indexOf(",");
		if (index < 0)
		{
			orgn = subject.substring(2);
		}
		else
		{
			orgn = subject.substring(2, index);
		}
		return orgn;
	}

	/**
	 * Only the returned status text decides the outcome: a null message becomes "ALLOWED". Any
	 * exception makes the method return null instead of a map, so callers must handle null.
	 */
	public static HashMap getResourceAutoLogonDetails(Long osId, Long resourceId, Long accountId, Long userId,
			Long passwordId) throws Exception
	{

		try
		{
			HashMap hashOutput = null;
			hashOutput = new LinkedHashMap();
			ArrayList autoLogonList = getAutoLogonHelper(osId, resourceId);
			String dnsName = ResourceUtils.getDNSName(resourceId);
			String userName = "";
			String syncType = PersistenceHandler.getSyncType(resourceId);
			boolean isOwner = PasswordUtils.isPasswordOwner(passwordId, userId);
			Long resourceOwnerId = PMPUtils.getResourceOwnerId(resourceId);
			String fullName = PMPUtils.getUserAuditName(userId);
			int status = 0;
			String autoLogonStatus = null;
			// validating connection setting availability
			Boolean isMobileOpenConnAllowed = PMPUtils.isSettingEnabled("MOBILEOPENCONNECTIONACCESS");
			// Mobile open connection needs both the global setting and the user's own option; the
			// user option is only checked when the global one is on.
			if (isMobileOpenConnAllowed)
			{
				// validating mobile open connection access for the user
				isMobileOpenConnAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEOPENCONNECTIONACCESS");
			}
			if (isMobileOpenConnAllowed)
			{
				if (isOwner == false)
				{
					status = 5;
					autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.User_attempted_to_retrieve_unauthorized", new Object[] { fullName });
				}
				else if (dnsName == null || dnsName.equals(""))
				{
					status = 8;
					autoLogonStatus = I18N.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg", new Object[] {});
				}
				else
				{
					// Landing-server resources skip the access-control check below. Here only a
					// missing landing-server sequence blocks auto logon.
					if (ResourceUtils.isSSHTelnetEnabledResTypes(syncType) && LandingServerUtils.isResourceAssociatedForLandingServer(resourceId) && FeatureEditionMapper.featureEnabled((byte) 24))
					{

						Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(resourceId);

						JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(resourceId, accountId, landingServerId, null, null);

						if (jsonArr == null)
						{
							autoLogonStatus = I18N.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg", new Object[] {});
						}
					}
					else
					{
						// Only these four access-control states produce a blocking message; any
						// other state leaves the status text null, so access is allowed.
						status = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
						if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber)
						{
							autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Make_a_request_to_administrator_autologon", new Object[] {});
						}
						else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber)
						{
							autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Administrators_yet_to_approve_your", new Object[] {});
						}
						else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber)
						{
							autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.You_are_yet_to_checkout", new Object[] {});
						}
						else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)
						{
							autoLogonStatus = I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Password_is_currently_being_used", new Object[] {});
						}
					}

				}
			}
			else
			{
				autoLogonStatus = I18N.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_openconnection_access", new Object[] {});
			}
			if (autoLogonStatus == null)
			{
				autoLogonStatus = "ALLOWED";
			}
			hashOutput.put("AUTOLOGONHELPERLIST", autoLogonList);
			hashOutput.put("AUTOLOGONHELPERSTATUS", autoLogonStatus);

			return hashOutput;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns approved helper names configured for the given OS, limited to the names listed
	 * below. The result may be empty.
	 */
	public static ArrayList getAutoLogonHelper(Long osId, Long resourceId) throws Exception
	{
		Table baseTable = new Table("Ptrx_AutoLogonHelper");
		SelectQuery query = new SelectQueryImpl(baseTable);
		String confJoinCol1[] =
		{ "HELPERID" };
		String confJoinCol2[] =
		{ "HELPERID" };
		Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
		query.addSelectColumn(confColumn);
		Column ostype = new Column("Ptrx_ResTypeAutoLogon", "*");
		query.addSelectColumn(ostype);
		Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1, confJoinCol2,
				2);
		query.addJoin(resourceConfJoin);
		Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
		Criteria crit = new Criteria(col, osId, 0);
		Criteria approve = new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"), Boolean.valueOf(true), 0);
		crit = crit.and(approve);
		query.setCriteria(crit);
		DataObject groupDO = PersistenceHandler.persistence.get(query);

		Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
		ArrayList al = new ArrayList();
		while (it.hasNext())
		{
			Row rw = (Row) it.next();
			String id = (String) rw.get("HELPERNAME");
			if (id.equals("Windows Remote Desktop") || id.equals("Telnet") || id.equals("SSH")
					|| id.equals("RDP Console Session") || id.equals("VNC") || id.equals("SQL"))
			{
				// SQL is offered only when edition feature 24 is enabled, the same check used for
				// landing servers.
				if (id.equals("SQL"))
				{
					boolean isFeatureEnabled = FeatureEditionMapper
							.featureEnabled((byte) 24);
					if (isFeatureEnabled)
					{
						al.add(id);
					}
				}
				else if (id.equals("VNC"))
				{
					// VNC is offered only when a non-blank VNC password is stored for this
					// resource.
					String vncPassword = PMPUtils.getVNCPassword(resourceId.toString());
					if(vncPassword != null &&  !vncPassword.trim().equals(""))
					{	
					    al.add(id);
					}
					
				}
				else
				{
					al.add(id);
				}
			}

		}
		return al;
	}

	/**
	 * Returns "GROUP_ALREADY_EXISTS", "SUCCESS", or null. Null comes back when a required argument
	 * is null or when no member row was written.
	 */
	public static String addResourceToStaticResourceGroup(String resourceName, Long userId, String resourceGroupName, String userName, String ipAddr) throws Exception
	{
		String retStr = null;
		if (resourceName != null && resourceGroupName != null && userId != null)
		{
			Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
			// 1) Check the group name is not already taken by a group the user cannot manage
			Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0);
			Criteria crit1 = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), resourceGroupName, 2);
			crit = crit.and(crit1);

			// The default group is exempt from the ownership check, so any user can add resources
			// to it.
			if (resourceGroupName != null && !resourceGroupName.equalsIgnoreCase(I18N.getMsg("java.ActiveDirectoryUtil.Default_Group", new Object[] {})))
			{
				ArrayList grpIds = NestedGroupUtils.getManageGroupIds(userId);
				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit1);
				if (dataObj.containsTable("Ptrx_ResourceGroup"))
				{
					Row groupRow = dataObj.getFirstRow("Ptrx_ResourceGroup");
					Long groupOwnerId = (Long) groupRow.get("USERID");
					Long groupId = (Long) groupRow.get("GROUPID");
					// The name is taken when the first matching group belongs to another user and
					// is not among the groups this user manages.
					if (!userId.equals(groupOwnerId) && !grpIds.contains(groupId))
					{
						retStr = "GROUP_ALREADY_EXISTS";
						return retStr;
					}
				}
			}

			// 2) Add resource as member to given group
			DataObject dataObj = addResourceGroup(crit1, resourceGroupName, userId, userName, ipAddr);
			if (dataObj.containsTable("Ptrx_ResourceGroup"))
			{
				Long groupId = (Long) dataObj.getFirstValue("Ptrx_ResourceGroup", "GROUPID");
				crit = new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, 0);
				dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", crit);
				// A criteria-based group gets a static member only if it already has member rows.
				if (dataObj.containsTable("Ptrx_ResourceGroupMembers") || !PersistenceHandler.isCriteriaGroup(groupId))
				{
					Row row = new Row("Ptrx_ResourceGroupMembers");
					row.set("GROUPID", groupId);
					row.set("RESOURCEID", resourceId);
					row.set("USERID", userId);
					// Skip adding the row if this exact group, resource and user row is already
					// present, so repeated calls do not create duplicate members.
					if (dataObj.getRow("Ptrx_ResourceGroupMembers", row) == null)
					{
						dataObj.addRow(row);
					}
					PersistenceHandler.update(dataObj);
					retStr = "SUCCESS";
				}
			}
		}
		return retStr;
	}

	/**
	 * Reuses the first existing group that matches the criteria. Otherwise it creates a top-level
	 * group with the default password rule and audits the creation. If nothing matches and the
	 * name or user is null, the returned object has no group table.
	 */
	public static DataObject addResourceGroup(Criteria crit, String groupName, Long userId, String userName,
			String ipAddr) throws Exception
	{
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit);
		if (groupName != null && userId != null && !dataObj.containsTable("Ptrx_ResourceGroup"))
		{
			dataObj = PersistenceHandler.getNewDO();
			Long ruleID = PersistenceHandler.getDefaultPasswordRuleId();
			Row resGrpRow = new Row("Ptrx_ResourceGroup");
			resGrpRow.set("GROUPNAME", groupName);
			resGrpRow.set("GROUPDESC", "");
			resGrpRow.set("PASSWDRULEID", ruleID);
			resGrpRow.set("USERID", userId);
			resGrpRow.set("TIMESTAMP", new Timestamp(System.currentTimeMillis()));
			resGrpRow.set("NO_OF_PARENTS", new Long(0));
			resGrpRow.set("PARENT_ID", new Long(0));
			resGrpRow.set("NO_OF_GLOBAL_PARENTS", new Long(0));
			resGrpRow.set("GLOBAL_PARENT_ID", new Long(0));
			dataObj.addRow(resGrpRow);
			// persisting the new group
			PersistenceHandler.update(dataObj);
			// auditing group added
			PersistenceHandler.resourceAudit(groupName
					+ I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[] {}), I18NUtil.getMsg(
					"java.AddAccountAction." + "NA"), userName, ipAddr,
					AuditConstants.resourceGroupAdded);
		}
		return dataObj;
	}

}
