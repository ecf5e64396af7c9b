package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

/**
 * Reads and writes the access control admins, users and settings of a resource, and builds
 * the combined lists of admins and users, including managed MSP users.
 */
public class AccessControlUtils {

	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

	/**
	 * The byte values 0 to 4 follow declaration order, and each stateName is the same text as the
	 * constant's name.
	 */
	public enum AccessControlState {
		PASSWORD_CAN_BE_USED("PASSWORD_CAN_BE_USED", (byte) 0),
		RAISE_REQUEST("RAISE_REQUEST", (byte) 1),
		WAITING_FOR_APPROVAL("WAITING_FOR_APPROVAL", (byte) 2),
		CHECKOUT_PASSWORD("CHECKOUT_PASSWORD", (byte) 3),
		PASSWORD_IS_ALREADY_IN_USE("PASSWORD_IS_ALREADY_IN_USE", (byte) 4);

		public final String stateName;
		public final byte stateIndentificationNumber;

		AccessControlState(String stateName, byte stateIndentificationNumber) {
			this.stateName = stateName;
			this.stateIndentificationNumber = stateIndentificationNumber;
		}
	}

	/**
	 * Shared pool of 10 threads. Threads from the default Executors factory are not daemon
	 * threads, so they stay alive until the pool is shut down.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

	/**
	 * Returns login names; use the two-argument form to get user ids instead.
	 */
	public static ArrayList getAccessControlAdmins(long resourceId) throws Exception {
		return getAccessControlAdmins(resourceId, false);
	}

	public static ArrayList getAccessControlAdmins(long resourceId,
			boolean isUserIdBasedHandle) throws Exception {
		Column col = new Column("Ptrx_AccessControlAdmin", "RESOURCEID");
		Criteria crit = new Criteria(col, Long.valueOf(resourceId), 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin", crit);
		Iterator it = dataObj.getRows("Ptrx_AccessControlAdmin");
		ArrayList al = new ArrayList();
		while (it.hasNext()) {
			Row rw = (Row) it.next();
			long userId = ((Long) rw.get("USER_ID")).longValue();
			String user = isUserIdBasedHandle ? String.valueOf(userId) : PMPUtils.getUserName(Long.valueOf(userId)).toString();
			String role = PMPNotificationUtils.getUserRole(userId);
			// Rows whose user has no role, or a role other than these two, are left out even
			// though they are stored for the resource.
			if ((role != null) && (
					(role.equals("Administrator")) || (role.equals("Password Administrator"))))
			{
				al.add(user);
			}
		}
		return al;
	}

	public static ArrayList getAccessControlUsers(long resourceId)
	throws Exception
	{
		return getAccessControlUsers(resourceId, false);
	}
	public static ArrayList getAccessControlUsers(long resourceId, boolean isUserIdBasedHandle) throws Exception {
		Column col = new Column("Ptrx_AccessControlUsers","RESOURCEID");
		Criteria crit = new Criteria(col,Long.valueOf(resourceId),0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers",crit);
		Iterator it = dataObj.getRows("Ptrx_AccessControlUsers");
		ArrayList al = new ArrayList();
		while(it.hasNext()) {
			Row rw = (Row)it.next();
			long userId = ((Long)rw.get("USER_ID")).longValue();
			String user = isUserIdBasedHandle ? String.valueOf(userId) : PMPUtils.getUserName(Long.valueOf(userId)).toString();
			al.add(user);
		}
		return al;
	}
	public static Hashtable getAccessControlUsersHash(long resourceId) throws Exception {
		Column col = new Column("Ptrx_AccessControlUsers","RESOURCEID");
		Criteria crit = new Criteria(col,Long.valueOf(resourceId),0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers",crit);
		Iterator it = dataObj.getRows("Ptrx_AccessControlUsers");
		// Keyed by user id as a string, so a repeated user id keeps only the last audit name.
		Hashtable obj = new Hashtable();
		while(it.hasNext()) {
			Row rw = (Row)it.next();
			long userId = ((Long)rw.get("USER_ID")).longValue();
			obj.put(String.valueOf(userId), PMPUtils.getUserAuditName(Long.valueOf(userId)));
		}
		return obj;
	}

	public static ArrayList getAccessControlAllAdmins(long resourceId)
	{
		return getAccessControlAllAdmins(resourceId, false);
	}
	/**
	 *
	 * @param resourceId
	 * @param isUserIdBasedHandle - when true, the list holds user ids instead of login names
	 * @return users List
	 */
	public static ArrayList getAccessControlAllAdmins(long resourceId, boolean isUserIdBasedHandle)
	{
		// Read back in the finally block. When the MSP branch is not taken it is still null, and
		// null is what gets written back.
		String oldSkipFlagValue = null;
		try
		{
			ArrayList users = getAccessControlAdmins(resourceId,isUserIdBasedHandle);
			int i = users.size();
			String userShared[] = new String[i];
			int j = 0;
			// After this loop j equals users.size(). j is then used to tell whether the resource
			// has any entries.
			for(i=0; i < users.size();i++)
			{
				userShared[j] = (String)users.get(i);
				j++;
			}

			AuthUtil.getUserCredential().getLoginName();

			SelectQueryImpl queryImpl=new SelectQueryImpl(new Table("AaaUser")); // No I18N
			Column column = new Column("AaaUser", "USER_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaUser", "FIRST_NAME"); // No I18N
			queryImpl.addSelectColumn(column);
			SortColumn sortcol = new SortColumn("AaaUser", "FIRST_NAME", true);
			queryImpl.addSortColumn(sortcol);
			column = new Column("AaaLogin", "USER_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaLogin", "LOGIN_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaLogin", "NAME"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaAccount", "ACCOUNT_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaAccount", "LOGIN_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaAuthorizedRole", "ACCOUNT_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaAuthorizedRole", "ROLE_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaRole", "ROLE_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaRole", "NAME"); // No I18N
			queryImpl.addSelectColumn(column);

			Join join = new Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2); // No I18N
			queryImpl.addJoin(join);
			join = new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, 2); // No I18N
			queryImpl.addJoin(join);
			join = new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2); // No I18N
			queryImpl.addJoin(join);
			join = new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, 2); // No I18N
			queryImpl.addJoin(join);

			// These are the same two role names that getAccessControlAdmins keeps.
			Criteria criteria = new Criteria(new Column("AaaRole","NAME"), "Administrator", 0);
			criteria = criteria.or(new Criteria(new Column("AaaRole","NAME"), "Password Administrator", 0));

			// Only when the resource has entries is the login compared with userShared. With none,
			// every Administrator and Password Administrator login matches.
			if(j != 0)
			{
				// The column must match the form held in userShared: user ids when
				// isUserIdBasedHandle is set, login names otherwise.
				String columnName = isUserIdBasedHandle ? "USER_ID" : "NAME";
				criteria = criteria.and(new Criteria(new Column("AaaLogin",columnName), userShared, 9)); // No I18N
			}
			queryImpl.setCriteria(criteria);
			DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = ownerDO.getRows("AaaLogin");
			ArrayList al = new ArrayList();

			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				String user = isUserIdBasedHandle ? rw.get("USER_ID").toString() : (String)rw.get("NAME");
				al.add(user);
			}

			if(MSPUtil.isMSPEnabled) {
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				// orgId is parsed as a long. A null or non-numeric value throws, and the method
				// then returns null.
				boolean isMSPOrg = OrganizationUtil.isOrganizationMSP(new Long(orgId));
				if(!isMSPOrg) {
					oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
					// The flag is set only around the managed MSP user lookup, which is given the
					// same criteria built above.
					PMPThreadLocal.setSkipOrganizationFilter("true");
					ArrayList a = PersistenceHandler.getManagedMSPUsers(orgId,criteria, true,true);
					PMPThreadLocal.setSkipOrganizationFilter("false");
					for (int k = 0; k < a.size(); k++) {
						String mspUser = a.get(k).toString();
						al.add(mspUser);
					}
				}
			}
			return al;
		}
		catch(Exception e)
		{
			// Any failure is only printed, and the method then returns null, so callers must
			// handle a null list.
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure, so the flag never stays "true" after the lookup.
			PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
		}
		return null;
	}

	public static ArrayList getAccessControlAllUsers(long resourceId) {
		return getAccessControlAllUsers(resourceId, false);
	}
	/**
	 *
	 * @param resourceId
	 * @param isUserIdBasedHandle - when true, the list holds user ids instead of login names
	 * @return users List
	 */
	public static ArrayList getAccessControlAllUsers(long resourceId, boolean isUserIdBasedHandle)
	{
		String oldSkipFlagValue = null;
		try
		{
			ArrayList users = getAccessControlUsers(resourceId,isUserIdBasedHandle);
			// The resource owner is left out of the list
			Long resourceOwnerId = (resourceId != -1) ? PMPUtils.getResourceOwnerId(resourceId).longValue() : 0l;

			ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);

			int i = users.size();
			String userShared[] = new String[i];
			int j = 0;
			for(i=0; i < users.size();i++)
			{
				// As above, j ends equal to users.size(). The userShared comparison below is added
				// only when it is non-zero.
				userShared[j] = (String)users.get(i);
				j++;
			}

			int i1 = superAdmins.size();
			String superAdminIds[] = new String[i1];
			int j1 = 0;
			for(i1=0; i1 < superAdmins.size();i1++)
			{
				// Ids are turned into strings so they sit in a String array next to userShared.
				superAdminIds[j1] = superAdmins.get(i1).toString();
				j1++;
			}
			SelectQueryImpl queryImpl=new SelectQueryImpl(new Table("AaaUser")); // No I18N
			Column column = new Column("AaaUser", "USER_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaUser", "FIRST_NAME"); // No I18N
			queryImpl.addSelectColumn(column);
			SortColumn sortcol = new SortColumn("AaaUser", "FIRST_NAME", true);
			queryImpl.addSortColumn(sortcol);

			column = new Column("AaaLogin", "USER_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaLogin", "LOGIN_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaLogin", "NAME"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaAccount", "ACCOUNT_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaAccount", "LOGIN_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaAuthorizedRole", "ACCOUNT_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaAuthorizedRole", "ROLE_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaRole", "ROLE_ID"); // No I18N
			queryImpl.addSelectColumn(column);
			column = new Column("AaaRole", "NAME"); // No I18N
			queryImpl.addSelectColumn(column);

			Join join = new Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2); // No I18N
			queryImpl.addJoin(join);
			join = new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, 2); // No I18N
			queryImpl.addJoin(join);
			join = new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2); // No I18N
			queryImpl.addJoin(join);
			join = new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, 2); // No I18N
			queryImpl.addJoin(join);

			Criteria criteria = new Criteria(new Column("AaaLogin","USER_ID"), resourceOwnerId, 1); // No I18N
			if(j != 0)
			{
				String colName = isUserIdBasedHandle ? "USER_ID" : "NAME";
				criteria = criteria.and(new Criteria(new Column("AaaLogin",colName), userShared, 9)); // No I18N
			}
			if(j1  != 0)
			{
				criteria = criteria.and(new Criteria(new Column("AaaLogin","USER_ID"), superAdminIds, 9)); // No I18N
			}
			queryImpl.setCriteria(criteria);
			DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = ownerDO.getRows("AaaLogin");
			ArrayList allUsersList = new ArrayList();
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				String user = isUserIdBasedHandle ? rw.get("USER_ID").toString() : (String)rw.get("NAME");
				allUsersList.add(user);
			}
			// Unlike the admin variant, this checks whether the organization in the thread is an
			// MSP organization without parsing orgId.
			if(MSPUtil.isMSPEnabled && ! MSPUtil.isMSPOrgInThread()) {
				String orgId  = MSPUtil.getOrgIdFromThreadLocal();
				oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
				PMPThreadLocal.setSkipOrganizationFilter("true");
				ArrayList a = PersistenceHandler.getManagedMSPUsers(orgId,criteria, true, true);
				PMPThreadLocal.setSkipOrganizationFilter("false");
				for(int k=0; k < a.size(); k++) {
					String mspUser = a.get(k).toString();
					// MSP users already in the resource's own list, in the same id or name form,
					// are not added again.
					if(!users.contains(mspUser))
						allUsersList.add(mspUser);
				}
			}
			return allUsersList;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
		}
		// Reached only after an exception has been printed.
		return null;
	}

	public static void updateAccessControlAdmins(long resourceId, ArrayList<String> adminIds) throws Exception
	{
		// All existing admin rows for the resource are deleted before any id is parsed. A null
		// list therefore leaves the resource with no admin rows.
		Criteria cr = new Criteria(new Column("Ptrx_AccessControlAdmin","RESOURCEID"), Long.valueOf(resourceId), 0);
		PersistenceHandler.delete(cr);
		DataObject dataObj = PersistenceHandler.getNewDO();
		if(adminIds != null)
		{
			for(int i = 0; i < adminIds.size(); i++)
			{
				// Each entry must be a decimal long; otherwise NumberFormatException is thrown
				// after the delete has been issued.
				Long userID = Long.valueOf(adminIds.get(i).toString());
				Row r1 = new Row("Ptrx_AccessControlAdmin");
				r1.set("RESOURCEID", Long.valueOf(resourceId));
				r1.set("USER_ID", userID);
				dataObj.addRow(r1);
			}
		}
		PersistenceHandler.update(dataObj);
	}

	public static void updateAccessControlUsers(long resourceId, String[] userIds) throws Exception
	{
		// Same replace-all rule as updateAccessControlAdmins. A null array clears the users.
		Criteria cr = new Criteria(new Column("Ptrx_AccessControlUsers","RESOURCEID"), Long.valueOf(resourceId), 0);
		PersistenceHandler.delete(cr);
		DataObject dataObj = PersistenceHandler.getNewDO();
		if(userIds != null)
		{
			for(int i = 0; i < userIds.length; i++)
			{
				Long userID = Long.valueOf(userIds[i].toString());
				Row r1 = new Row("Ptrx_AccessControlUsers");
				r1.set("RESOURCEID", Long.valueOf(resourceId));
				r1.set("USER_ID", userID);
				dataObj.addRow(r1);
			}
		}
		PersistenceHandler.update(dataObj);
	}

	public static void updateAccessControlDetails(Long resourceId, String reqTimeout, String checkoutTimeout,
			boolean isReset, boolean isDual, boolean isAutoApprove, ArrayList autoApprovalTime) throws Exception
	{
		// The settings row is deleted and written again rather than edited, so each call must pass
		// every field.
		Criteria cr = new Criteria(new Column("Ptrx_AccessControl","RESOURCEID"), resourceId, 0);
		PersistenceHandler.delete(cr);
		int reqTime = 0;
		// Values that are null or fail the digits check store 0. A digit string above
		// Integer.MAX_VALUE, such as "3000000000", passes the check but throws in parseInt.
		if(reqTimeout != null && ClientUtil.validateInput("[0-9]+", reqTimeout))
		{
			reqTime = Integer.parseInt(reqTimeout);
		}
		int chkTime = 0;
		if(checkoutTimeout != null && ClientUtil.validateInput("[0-9]+", checkoutTimeout))
		{
			chkTime = Integer.parseInt(checkoutTimeout);
		}
		int fromHrs = 0;
		int fromMins = 0;
		int toHrs = 0;
		int toMins = 0;
		// autoApprovalTime holds from-hours, from-minutes, to-hours, to-minutes
		if(isAutoApprove && !autoApprovalTime.isEmpty())
		{
			fromHrs = (Integer)autoApprovalTime.get(0);
			fromMins = (Integer)autoApprovalTime.get(1);
			toHrs = (Integer)autoApprovalTime.get(2);
			toMins = (Integer)autoApprovalTime.get(3);
		}
		DataObject dataObj = PersistenceHandler.getNewDO();
		Row r1 = new Row("Ptrx_AccessControl");
		r1.set("RESOURCEID", resourceId);
		r1.set("CHECKOUT_TIMEOUT", new Long(chkTime));
		r1.set("REQUEST_TIMEOUT", new Long(reqTime));
		r1.set("RESET_ALLOWED", Boolean.valueOf(isReset));
		r1.set("DUAL_APPROVAL", Boolean.valueOf(isDual));
		// STATUS is always written as true.
		r1.set("STATUS", Boolean.valueOf(true));
		r1.set("AUTO_APPROVE", Boolean.valueOf(isAutoApprove));
		r1.set("FROM_HRS", Integer.valueOf(fromHrs));
		r1.set("FROM_MINS", Integer.valueOf(fromMins));
		r1.set("TO_HRS", Integer.valueOf(toHrs));
		r1.set("TO_MINS", Integer.valueOf(toMins));
		// HELPDESK_APPROVAL is not set here; the overload below is the one that writes it.
		dataObj.addRow(r1);
		PersistenceHandler.update(dataObj);
	}

	/**
	 * Same as the overload above, plus the HELPDESK_APPROVAL flag.
	 */
	public static void updateAccessControlDetails(Long resourceId, String reqTimeout, String checkoutTimeout,
			boolean isReset, boolean isDual, boolean isAutoApprove, ArrayList autoApprovalTime, boolean isHelpDesk)
			throws Exception
	{
		Criteria cr = new Criteria(new Column("Ptrx_AccessControl","RESOURCEID"), resourceId, 0);
		PersistenceHandler.delete(cr);
		int reqTime = 0;
		if(reqTimeout != null && ClientUtil.validateInput("[0-9]+", reqTimeout))
		{
			reqTime = Integer.parseInt(reqTimeout);
		}
		int chkTime = 0;
		if(checkoutTimeout != null && ClientUtil.validateInput("[0-9]+", checkoutTimeout))
		{
			chkTime = Integer.parseInt(checkoutTimeout);
		}
		int fromHrs = 0;
		int fromMins = 0;
		int toHrs = 0;
		int toMins = 0;
		// Same rule as above: four Integer elements are needed when isAutoApprove is true and the
		// list is not empty.
		if(isAutoApprove && !autoApprovalTime.isEmpty())
		{
			fromHrs = (Integer)autoApprovalTime.get(0);
			fromMins = (Integer)autoApprovalTime.get(1);
			toHrs = (Integer)autoApprovalTime.get(2);
			toMins = (Integer)autoApprovalTime.get(3);
		}
		DataObject dataObj = PersistenceHandler.getNewDO();
		Row r1 = new Row("Ptrx_AccessControl");
		r1.set("RESOURCEID", resourceId);
		r1.set("CHECKOUT_TIMEOUT", new Long(chkTime));
		r1.set("REQUEST_TIMEOUT", new Long(reqTime));
		r1.set("RESET_ALLOWED", Boolean.valueOf(isReset));
		r1.set("DUAL_APPROVAL", Boolean.valueOf(isDual));
		r1.set("HELPDESK_APPROVAL", Boolean.valueOf(isHelpDesk));
		r1.set("STATUS", Boolean.valueOf(true));
		r1.set("AUTO_APPROVE", Boolean.valueOf(isAutoApprove));
		r1.set("FROM_HRS", Integer.valueOf(fromHrs));
		r1.set("FROM_MINS", Integer.valueOf(fromMins));
		r1.set("TO_HRS", Integer.valueOf(toHrs));
		r1.set("TO_MINS", Integer.valueOf(toMins));
		dataObj.addRow(r1);
		PersistenceHandler.update(dataObj);
	}
}
