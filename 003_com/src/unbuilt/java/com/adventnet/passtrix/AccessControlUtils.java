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
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import com.adventnet.passtrix.client.transformer.HomeTabTransformer;
import com.adventnet.passtrix.utils.PasswordCheckoutUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import java.util.Calendar;
import java.util.Date;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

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


    public static int getRequestTimeout(long resourceId) throws Exception
    {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        // Stays 0 when the resource has no access-control row; a non-numeric stored value makes
        // parseInt throw.
        int timeOut = 0;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            timeOut = Integer.parseInt(rw.get("REQUEST_TIMEOUT").toString());
        }
        return timeOut;
    }

    public static int getCheckoutTimeout(long resourceId) throws Exception
    {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        // Stays 0 when the resource has no access-control row; a non-numeric stored value makes
        // parseInt throw.
        int timeOut = 0;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            timeOut = Integer.parseInt(rw.get("CHECKOUT_TIMEOUT").toString());
        }
        return timeOut;
    }

    public static boolean isResetAllowed(long resourceId) throws Exception
    {
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            // Boolean.valueOf yields true only for "true" in any case, so any other stored text
            // reads as false.
            isReset = Boolean.valueOf(rw.get("RESET_ALLOWED").toString());
        }
        return isReset;
    }

    public static boolean isDualApproved(long resourceId) throws Exception
    {
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("DUAL_APPROVAL").toString());
        }
        return isReset;
    }

    public static boolean isAccessControlAllowed(long resourceId) throws Exception
    {
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl"))
        {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("STATUS").toString());
        }
        return isReset;
    }

    public static boolean isRequestRequired(long resourceId, long userId) throws Exception
    {
        boolean isRequest = false;

        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
        boolean isRestApiEnabled = false;
        PMPAPIUtil pmpapiUtil = PMPAPIUtil.getInstance();
        HashMap restApiDetail = pmpapiUtil.getRestAPIDetailsForUser(userId);
        if(restApiDetail != null && restApiDetail.size() != 0)
        {
            // The flag is read only when REST API details exist for the user; a null or empty map
            // leaves it false.
            isRestApiEnabled = (Boolean)restApiDetail.get("ISRESTAPIENABLED");
        }
        // Only non-super-admins who either have no CLI user entry or have the REST API enabled are
        // checked; everyone else gets false without any lookup.
        if (!isSuperAdmin && ((!PMPAPIUtils.isCliUserExists(userId) || isRestApiEnabled)))
        {
            long ownerId = PMPUtils.getResourceOwnerId(resourceId);

            // The resource owner never has to raise a request, even when access control is on.
            if (userId == ownerId)
            {
                return false;
            }
            if (isAccessControlAllowed(resourceId))
            {
                Column col = new Column("Ptrx_AccessControlUsers", "RESOURCEID");
                Criteria crit = new Criteria(col, resourceId, 0);
                crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), userId, 0));
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);

                // Users listed in Ptrx_AccessControlUsers for this resource are exempt; only users
                // missing from that table must raise a request.
                if (!dataObj.containsTable("Ptrx_AccessControlUsers"))
                {
                    isRequest = true;
                }
            }
        }
        return isRequest;
    }

    public static void disbleAccessControl(Long resourceId) throws Exception
    {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControl");
        Column column = new Column("Ptrx_AccessControl", "RESOURCEID");
        Criteria crit = new Criteria(column, resourceId, 0);
        query.setCriteria(crit);
        // Only the STATUS flag is cleared; the row and its timeouts stay, so
        // isAccessControlAllowed returns false afterwards.
        query.setUpdateColumn("STATUS", false);
        PersistenceHandler.persistence.update(query);
        // Access requests for the resource are deleted only after the status update has run.
        deleteAccessRequests(resourceId);
    }

    public static boolean isAccessControlRestrictedSecondaryServer()
    {
        // Access control stays restricted unless the property is exactly "true"; an unset or any
        // other value returns true.
        if ("true".equals(System.getProperty("PwdAcsSecSrvr.AcsCtrl", "false")))
        {
            return false;
        }
        return true;
    }

    public static String getAccessControlStatus(long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails,
            HttpServletRequest request) throws Exception
    {

        // Delegates with no view name and isHelpDeskRequest set to false.
        return getAccessControlStatus(null, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }

    public static String getAccessControlStatus(long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails,
            HttpServletRequest request, boolean isHelpDeskRequest) throws Exception
    {

        return getAccessControlStatus(null, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }

    public static String getAccessControlStatus(String viewName, long userId, long resourceId, long accountId,
            long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck,
            boolean isResourceDetails, HttpServletRequest request) throws Exception
    {

        // Delegates with isHelpDeskRequest set to false.
        return getAccessControlStatus(viewName, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }

    public static String getAccessControlStatus(final String viewName,
                                                final long userId, final long resourceId,
                                                final long accountId, final long rowIdx, final String sysName,
                                                final String accountName, final String osType,
                                                final boolean isUserCheck, final boolean isResourceDetails,
                                                final HttpServletRequest request, boolean isHelpDeskApproved) throws Exception {

        String colValue = "";
        String param    = "";

        final Long passwdId                 =  PersistenceHandler.getPasswordId(accountId);
        final int passwordStatus            =  AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
        final boolean accessControl         =  PMPUtils.isSettingEnabled("AccessControl");
        final boolean restrictPwdAcsSecSrvrAcsCtrl    =  AccessControlUtils.isAccessControlRestrictedSecondaryServer();
        final String browserType            =  PMPUtils.getBrowserType(request);
              PersistenceHandler.getRoleName(userId);

        boolean isSlave                     =  ClientUtil.isSlave();
        boolean isMSSQLSlave                =  ClientUtil.isMSSQLSlave();
        final String showPasswordId         =  viewName != null ? viewName + "_" + resourceId + "spl3" + rowIdx  : resourceId + "spl3" + rowIdx;
        final String showDummyPasswordId    =  viewName != null ? viewName + "_" + resourceId + "sp" + rowIdx  : resourceId + "sp" + rowIdx;

        boolean retrievalReason         = PMPUtils.isSettingEnabled("RETRIEVALREASON");
        boolean retrievalHelpDesk       = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);
        boolean helpdeskRetrieve    = HelpDeskUtil.isHelpDeskRetrieve(userId);

        if (retrievalReason) {
            retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
        }
        retrievalReason |= helpdeskRetrieve;
        if(AccessControlUtils.isRequestRequired(resourceId, userId) == true){
        	final int status = AccessControlUtils.getRequestStatus(passwdId, userId);
            if (isResourceDetails) {
                param = ",closePrevious=false";
            }
        	if(status == AccessControlState.RAISE_REQUEST.stateIndentificationNumber){
            	colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#158812\" onClick=\"centreDialog('/PasswordRequest.cc?RESOURCEID=" + resourceId + "&ACCID=" + accountId + "&PASSWDID=" + passwdId + "&RESNAME=" + ClientUtil.EncodeString(sysName) + "&ACCNAME=" + ClientUtil.EncodeString(accountName) + "&ROWID=" + rowIdx + "&OSTYPE=" + osType + "&ISUSERCHECK=" + isUserCheck + "&ISRESOURCEDETAILS=" + isResourceDetails + "','title=" + I18N.getMsg("java.AccessControlUtils.Password_Request") + param + "', 400);\"\">" + I18N.getMsg("java.AccessControlUtils.Request") + "</span>";
            	if((isSlave == true || isMSSQLSlave == true) && restrictPwdAcsSecSrvrAcsCtrl) {
          	      colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.Request") + "</span>";
          	    }
        	}else if(status == AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber){
            	colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span style=\"color:#FF0000;\">" + I18N.getMsg("java.AccessControlUtils.Waiting_for_approval") + "</span>";
            	if((isSlave == true || isMSSQLSlave == true) && restrictPwdAcsSecSrvrAcsCtrl) {
          	      colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.Waiting_for_approval") + "</span>";
          	    }
        	}else if(status == AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber){
            	colValue  = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#0C00FF\" onClick=\"centreDialog('/PasswordCheckout.cc?RESOURCEID=" + resourceId + "&ACCID=" + accountId + "&PASSWDID=" + passwdId + "&RESNAME=" + ClientUtil.EncodeString(sysName) + "&ACCNAME=" + ClientUtil.EncodeString(accountName) + "&ROWID=" + rowIdx + "&OSTYPE=" + osType + "&ISUSERCHECK=" + isUserCheck + "&ISRESOURCEDETAILS="+ isResourceDetails + "','title=" +I18N.getMsg("java.AccessControlUtils.Password_Checkout")+""+param+"', 400);\"\">" + I18N.getMsg("java.AccessControlUtils.Check_Out") + "</span>";
            	if((isSlave == true || isMSSQLSlave == true) && restrictPwdAcsSecSrvrAcsCtrl) {
            		colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.Check_Out") + "</span>";
          	    }
            	if(AccessControlUtils.isPasswordInUse(passwdId) && ! accessControl) {
            		colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span style=\"color:#FF0000;\" onmouseover=\"Tip('"+ I18N.getMsg("java.AccessControlUtils.Password_is_currently_used_by") +"',SHADOW,true,BGCOLOR,'#E9F2FA',WIDTH,250,BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.In_Use") +  "</span>";
                }
        	}else if(status == AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
        	    boolean isCertificateEnabled = false;
        	    String fileName = "certificate";
        	    isCertificateEnabled = ResourceUtils.isCertificateType(osType);
                   if(isCertificateEnabled)
        	    {
                       fileName=IAMEncoder.encodeHTML(ResourceUtils.getCertificateFileName(passwdId));
                    	if(isResourceDetails) {
                     	   colValue = "<span class=\"blueLinks\" id="+showPasswordId +" onClick=\"ShowCertificate_details('" + showPasswordId + "','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID=" + passwdId + "&RequestType=downloadCertificate',"+retrievalReason+")\">"+fileName+"</span>" ;
                    	} else {
                     	   colValue = "<span class=\"blueLinks\" id="+showPasswordId +" onClick=\"ShowCertificate('" + showPasswordId + "','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID=" + passwdId + "&RequestType=downloadCertificate',"+retrievalReason+")\">"+fileName+"</span>" ;
                    	}
        	    }else{
        	    String tmpPass = "****";
        	    String tmpPass1 = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" onmouseover=\"Tip('"+I18N.getMsg("java.AccessControlUtils.RetrievalReasonToolTip")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">####</span>";
                   if(isUserCheck && (!(PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) || !(PMPUtils.isUserOptionEnabled(userId, "PASSRETRIVEDFORAUTOLOGON")))) {
                       colValue = tmpPass1;
                   }
             else if(isResourceDetails){ //sending option to javascript from resource details
                                if (browserType != null && browserType.equals("IE")) {
                                   colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword_details('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId
                                        + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId
                                        + "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                                }else {
                                         colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword_details('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId
                               + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId
                               + "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                                }

           } else if (browserType != null && browserType.equals("IE")  ) { //call copy password common if IE
        	   colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
           } else if(retrievalReason && retrievalHelpDesk){ //retrieval reason with help desk retrieval enabled
               colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
           } else if(retrievalReason){
               colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
            } else {
                colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                }
        	    }
           	if((isSlave == true || isMSSQLSlave == true) && restrictPwdAcsSecSrvrAcsCtrl) {
           	    colValue = colValue + "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.GeneralTransformer.[Check_In]") +"</span>";
            } else {
                colValue = colValue + "<span class=\"hand\" style=\"color:#E24F0D\" onClick=\"centreDialog('/PasswordCheckin.cc?RESOURCEID=" + resourceId + "&ACCID=" + accountId + "&PASSWDID=" + passwdId + "&RESNAME=" + ClientUtil.EncodeString(sysName) + "&ACCNAME=" + ClientUtil.EncodeString(accountName) + "&ROWID=" + rowIdx + "&OSTYPE=" + osType + "&ISUSERCHECK=" + isUserCheck + "&ISRESOURCEDETAILS="+ isResourceDetails + "','title=" +I18N.getMsg("java.AccessControlUtils.Password_Checkin")+""+param+"', 400);\"\">" + I18N.getMsg("java.GeneralTransformer.[Check_In]") + "</span> " ;
                	}
                	}
        } else if(passwordStatus == AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){
        		colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span style=\"color:#FF0000;\" onmouseover=\"Tip('"+ I18N.getMsg("java.AccessControlUtils.Password_is_currently_used_by") +"',SHADOW,true,BGCOLOR,'#E9F2FA',WIDTH,250,BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">" + I18N.getMsg("java.AccessControlUtils.In_Use") +  "</span>";
        } else {
        	    boolean isCertificateEnabled = false;
        	    String fileName = "certificate";
        	    isCertificateEnabled = ResourceUtils.isCertificateType(osType);
                   if(isCertificateEnabled)
            	    {
                          fileName=IAMEncoder.encodeHTML(ResourceUtils.getCertificateFileName(passwdId));
                    	if(isResourceDetails) {
                     	   colValue = "<span class=\"blueLinks\" id="+showPasswordId +" onClick=\"ShowCertificate_details('" + showPasswordId + "','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID=" + passwdId + "&RequestType=downloadCertificate',"+retrievalReason+")\">"+fileName+"</span>" ;
                    	} else {
                     	   colValue = "<span class=\"blueLinks\" id="+showPasswordId +" onClick=\"ShowCertificate('" + showPasswordId + "','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID=" + passwdId + "&RequestType=downloadCertificate',"+retrievalReason+")\">"+fileName+"</span>" ;
                    	}
        	    }else{
            	    String tmpPass = "****";
            	    String tmpPass1 = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\"><span class=\"hand\" onmouseover=\"Tip('"+I18N.getMsg("java.AccessControlUtils.RetrievalReasonToolTip")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">####</span>";
                   if(isUserCheck && (!(PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) || !(PMPUtils.isUserOptionEnabled(userId, "PASSRETRIVEDFORAUTOLOGON")))) {
                       colValue = tmpPass1;
                   }
             else if(isResourceDetails){ //sending option to javascript from resource details
                                if (browserType != null && browserType.equals("IE")) {
                                   colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword_details('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId
                                        + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId
                                        + "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                                }else {
                                         colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword_details('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId
                               + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_details("+ rowIdx + ",'" + IAMEncoder.encodeJavaScript(sysName) + "','" + IAMEncoder.encodeJavaScript(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId
                               + "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                                }

           } else if (browserType != null && browserType.equals("IE")  ) { //call copy password common if IE
        	   colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
           } else if(retrievalReason && retrievalHelpDesk){ //retrieval reason with help desk retrieval enabled
               colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
           } else if(retrievalReason){
               colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
            } else {
                colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass" + rowIdx + "\" onClick=\"CopyPassword('retrievepass" + rowIdx + "','"+ ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "',"+ retrievalReason + ")\"  class=\"hand\"  title=\"" + I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard") + "\"><span title=\""+I18N.getMsg("java.AccessControlUtils.Hide_Password")+"\" class=hide onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showDummyPasswordId + "\"></span><span title=\""+I18N.getMsg("java.AccessControlUtils.Show_Password")+"\" class=hand onClick=\"ShowPass_UserAccount('" + showDummyPasswordId + "','" + showPasswordId + "','" + ClientUtil.EncodeString(sysName) + "','" + ClientUtil.EncodeString(accountName) + "'," + retrievalReason + ");\" id=\"" + showPasswordId+ "\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\"" + rowIdx + "\" class=\"hide\" onClick=\"ShowPass_UserAccount(" + rowIdx + ");\"></span>";
                }
        	}
        }
        return colValue;
    }

	public static byte getRequestStatus(long passwdId, long userId) throws Exception {
		int status = 0;
		Column col = new Column("Ptrx_RequestRelease", "PASSWDID");
		Criteria crit = new Criteria(col, passwdId, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", crit);
		// Only one row is read; the delete-then-insert in sendPasswordRequest keeps at most one
		// row per password and user.
		if(dataObj.containsTable("Ptrx_RequestRelease")){
			Row rw = dataObj.getRow("Ptrx_RequestRelease");
			status = Integer.parseInt(rw.get("STATUS").toString());
		}
		// Stored STATUS values map onto different state numbers: 0 (or no row) gives
		// RAISE_REQUEST, 1 gives WAITING_FOR_APPROVAL, 2 gives CHECKOUT_PASSWORD, and 3 or any
		// other value gives PASSWORD_CAN_BE_USED.
		if(status == 0)
			return AccessControlState.RAISE_REQUEST.stateIndentificationNumber;
		if(status == 1)
			return AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber;
		if(status == 2)
			return AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber;
		if(status == 3)
			return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
		return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
	}

	/**
	 * These overloads fill in the missing mobile flag or help-desk id and return null on any
	 * exception.
	 */
	public static String sendPasswordRequest(long passwdId, long userId, String reason, String[] admins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request)
	{
		try
		{
			return sendPasswordRequest(passwdId, userId, reason, admins, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	public static String sendPasswordRequest(long passwdId, long userId, String reason, String[] admins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, String helpdeskRequestId)
	{
		try
		{
			return sendPasswordRequest(passwdId, userId, reason, admins, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false, helpdeskRequestId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static String sendPasswordRequest(long passwdId, long userId, String reason, String[] admins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, boolean isMobileRequest)
	{
		try
		{
			return sendPasswordRequest(passwdId, userId, reason, admins, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, isMobileRequest, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the status string for the caller's view, one of the two help-desk denial codes, or
	 * null if anything fails.
	 */
	public static String sendPasswordRequest(long passwdId, long userId, String reason, String[] admins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, boolean isMobileRequest, String helpdeskRequestId)

	{
		boolean isHelpDeskApprove = false;
		try
		{
			boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
			String message = PMPUtils.getUserName(userId);
			String userName = message;
			message = PMPUtils.getUserAuditName(Long.valueOf(userId)) +  I18N.getMsg("java.AccessControlUtils._userName_has_made_a",new Object[]{message, accountName, sysName});
			// A missing reason is shown and audited as "-".
			if(reason == null)
			{
				reason = "-";
			}
			String url = PersistenceHandler.getAccessURL();
			// Without a configured access URL, the mail names the product without a link.
			if(url!=null)
			{
				url ="<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro",new Object[]{})+"</a>";
			}
			else
			{
				url =  I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro",new Object[]{});
			}

			// Help-desk approval applies only when both the resource's option and the global
			// HELPDESKCONF setting are on.
			isHelpDeskApprove =  (HelpDeskUtil.isHelpDeskApproveEnabledOnRequest(resourceId) && PMPUtils.isSettingEnabled("HELPDESKCONF"));

			boolean isAutoApprove = isAutoApproveEnabledOnRequest(resourceId);
			boolean HelpDeskApproved = false;
			boolean HelpDeskDenied = false;
			boolean result = false;
			boolean noHelpDeskCheck = false;
			boolean hdAccess;
			String hdReason;
			HashMap resultMap;
			String auditReason = "";
			ArrayList autoApprovalTime = getAutoApprovalTime(resourceId);
			int fromHour = ((Integer)autoApprovalTime.get(0)).intValue();
			int fromMins = ((Integer)autoApprovalTime.get(1)).intValue();	
			int toHour = ((Integer)autoApprovalTime.get(2)).intValue();
			int toMins = ((Integer)autoApprovalTime.get(3)).intValue();
			
			// Minutes are zero-padded for display, e.g. 9:5 to 17:0 reads as 9:05 and 17:00.
			String fromMinsStr = (fromMins < 10) ? "0"+fromMins : ""+fromMins;
			String toMinsStr = (toMins < 10) ? "0"+toMins : ""+toMins;
				
			Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"), passwdId, 0);
			cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
			// Any earlier request row for this password and user is removed first, so there is at
			// most one row per pair and a new request replaces the old one's status and timestamp.
			PersistenceHandler.delete(cr);
			
			Long currentTime = System.currentTimeMillis();
			int clientType = PMPAPIUtil.getClientType(request);
			// A client type of 2 is kept only for calls flagged as mobile; any other caller
			// reporting 2 is recorded as 1 in the audit entries and the scheduled audit.
			if (!isMobileRequest && clientType == 2) {
				clientType = 1; 
			}
			
			// Final copies are needed because the anonymous Runnable below can capture only
			// effectively final locals.
			final int fclientType = clientType;
			DataObject dataObj = PersistenceHandler.getNewDO();
			Row r1 = new Row("Ptrx_RequestRelease");
			r1.set("PASSWDID", passwdId);
			r1.set("USER_ID", userId);
			r1.set("REASON", reason);
			r1.set("HELPDESKREQUESTID", helpdeskRequestId);
			
			final String resName = sysName;
			final String accName = accountName;
			final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			
			// These thread-local values are read here on the request thread because the scheduled
			// tasks run on pool threads. Those threads get them back only when MSP is enabled.
			final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			final String isClientCall = "true";
			// Help-desk approval takes precedence over auto-approval. STATUS 2 means approved, 0
			// rejected, and 1 (the final else) pending for an admin.
			if (isHelpDeskApprove)
			{
				// With the no-retrieval setting on and no help-desk id entered, the ticket check
				// is skipped and the request counts as approved. The localized "not entered" text
				// then stands in as the id in the mail and audit.
				if((helpdeskRequestId == null || helpdeskRequestId.trim().equals("")) && noRetrievalHelpDesk){
					noHelpDeskCheck = true;
					result = true;
					helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}
				message += I18N.getMsg("java.AccessControlUtils._BRBR_HelpDesk_Request_Id_",new Object[]{} )+escapeHtml(helpdeskRequestId);
				hdAccess = true;
				hdReason = "";
				auditReason = "";
				if(!noHelpDeskCheck){
					resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId, passwdId, userId, "PASSWORDREQUEST");
					result = ((Boolean)resultMap.get("RESULT")).booleanValue();
					hdAccess = (Boolean)resultMap.get("HDACCESS");
					hdReason = (String)resultMap.get("AUDITREASON");
					
				}
				if(result)
				{
					r1.set("STATUS", 2);
					HelpDeskApproved = true;
                    if(!noHelpDeskCheck){
					auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_by_helpdesk");
					auditReason += " - "+hdReason+" - ";
                    }
					auditReason += I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+helpdeskRequestId;
					auditReason += " - " +com.adventnet.passtrix.utils.I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
					PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordApproved, auditReason, null, null, clientType, helpdeskRequestId);
				}
				else if(noRetrievalHelpDesk)
				{
					r1.set("STATUS", 2);
					HelpDeskApproved = true;
					auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_by_helpdesk");
					auditReason += " - "+hdReason;
					auditReason += " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+helpdeskRequestId;
					auditReason += " - " +com.adventnet.passtrix.utils.I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
					PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordApproved, auditReason, null, null, clientType, helpdeskRequestId);
				}
				else if(hdAccess){
					r1.set("STATUS", 0);
					HelpDeskDenied = true;
					auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
					auditReason += " - "+hdReason;
					auditReason += " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+helpdeskRequestId;
					auditReason += " - " +com.adventnet.passtrix.utils.I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+ reason;
					PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordRejected, auditReason, null, null, clientType, helpdeskRequestId);
				}
				else{
					r1.set("STATUS", 0);
					auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
					auditReason += " - "+hdReason;
					auditReason += " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+helpdeskRequestId;
					auditReason += " - " +com.adventnet.passtrix.utils.I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":"+reason;
					PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordRejected, auditReason, null, null, clientType, helpdeskRequestId);
				}
			}
			else if(isAutoApprove)
			{
				r1.set("STATUS", 2);
				// The auto-approval audit is written one second later on the shared pool. Its
				// failure is only printed and does not affect the request.
				SCHEDULER.schedule(new Runnable() {
		               public void run() {
		                   try 
		   				   { 
							    if(MSPUtil.isMSPEnabled) {
									PMPThreadLocal.setIsClientCall(isClientCall);
									PMPThreadLocal.setSkipOrganizationFilter("false");
									PMPThreadLocal.setOrganization(organizationId);
									PMPThreadLocal.setIsMSPUser(isMSPUser);
									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
							    }
		                	   String auditReason = "";
		                	   // A window of 00:00 to 00:00 means auto-approval at any time.
		                	   if(fromHour==0 && toHour==0 && fromMins==0 && toMins==0)
		         				{
		         				  auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_automatically_all_times");				  
		         				}
		         				else
		         				{
		         				  String toMinsStr="";
		         				  String fromMinsStr ="";
		         				  if(fromMins < 10)	fromMinsStr = "0"+fromMins;
		         				  else	fromMinsStr = ""+fromMins;
		         				  if(toMins < 10)	toMinsStr = "0"+toMins;
		         				  else	toMinsStr = ""+toMins;
		         				 
		         				  auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.Password_access_request_approved_automatically",new String[]{""+fromHour, fromMinsStr, ""+toHour, toMinsStr});
		        				}
		                	   
		         				PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordApproved, auditReason, null, null, fclientType, null);
		                   } catch (Exception ex) {
		                	   ex.printStackTrace();
		   				   }
		               	}
				}, 1, TimeUnit.SECONDS);
			}
			else
				r1.set("STATUS", 1);
			message += I18N.getMsg("java.AccessControlUtils._BRBR_Comments_",new Object[]{} )+escapeHtml(reason);
			if(isAutoApprove)
			{
				if(isHelpDeskApprove){
					message += I18N.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved_helpdesk",new Object[]{});
				}
				else{
					if(fromHour==0 && toHour==0 && fromMins==0 && toMins==0)
	  				{
						message += I18N.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved",new Object[]{})+" "+I18N.getMsg("java.AccessControAction.any_time", new Object[]{});				  
	    			}
	    			else
	    			{
		  				message += I18N.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved",new Object[]{})+" "+I18N.getMsg("java.AccessControlAction.between__0__1", new Object[]{fromHour, fromMinsStr, toHour, toMinsStr});
		  			}
				}
			}
			else
			{				
				message += I18N.getMsg("java.AccessControlUtils.BRBRLogin_to_url_to_approve",new Object[]{url} );
			}
			r1.set("TIMESTAMP", new Timestamp(currentTime));		
			dataObj.addRow(r1);
			PersistenceHandler.update(dataObj);
                        
			// a pending request is voided once the configured timeout has passed
			if(!isAutoApprove) {
			        // Any earlier void schedule for this pair is dropped first, so raising the
			        // request again restarts the timeout. A timeout of 0 hours schedules nothing,
			        // and the request then stays pending.
			        ScheduleUtil.deletePrevSchedule("VOID_REQUEST_"+passwdId+"_"+userId);
				int hours = getRequestTimeout(resourceId);		
				int days = 0;		
				if(days!=0 || hours!=0)
					{
						ScheduleUtil util1 = new ScheduleUtil();		
						ScheduleContext shC1 = util1.constructMessageBoardSchedule(days,(new StringBuilder()).append(hours).append("").toString());														
						String schName = "VOID_REQUEST_"+passwdId+"_"+userId;					
						shC1.setScheduleName(schName);							
						shC1.setWorkFlowName("Void_Request");							
						util1.setScheduleContext(shC1);
						util1.startSchedule(util1.getAccessControlDO(Long.valueOf(passwdId),userId,true));
						ScheduleUtil.getTaskInstanceId(schName);
					}		
			}	
			
			String status = null;
			if(!isMobileRequest) {
				status = getAccessControlStatus(userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, HelpDeskApproved);
			} else {
				Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId, osType);
				status = (String)accessControlStatus.get("STATUS");
			}
			
			// A help-desk gated request that was not approved has its row removed again, after the
			// status was computed from it. So no pending or rejected row is left behind.
			if(!HelpDeskApproved && isHelpDeskApprove){
				Criteria cri = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
				cri = cri.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
				PersistenceHandler.delete(cri);
			}
			
			if(admins != null)
			{
				int count = admins.length;
				for(int i=0; i<count; i++)
				{
					// Each admin entry must parse as a numeric user id. Otherwise the outer catch
					// returns null, and admins after that entry get no mail.
					Long userID = Long.valueOf(admins[i].toString());
					String subject = "";
					String message1 = I18N.getMsg("java.AccessControlUtils.Hi",new Object[]{} )+ PMPNotificationUtils.getFirstNameFrmUsrId(userID) + I18N.getMsg("java.AccessControlUtils.BRBR",new Object[]{} )+ message;
					Hashtable templateDetails = new Hashtable();
					if(isHelpDeskApprove)
					{
						
						// Template 16 serves help-desk and auto-approved requests and template 9
						// manual ones. If the template is empty, the message and subject built
						// above are sent unchanged.
						templateDetails = MailTemplateUtils.getTemplateDetails(new Long(16));
						if(HelpDeskApproved)
							subject = MailTemplateConstants.PASSACCREQUESTHELPDESKAPPROVESUBJ;
						else	
							subject = MailTemplateConstants.PASSACCREQUESTHELPDESKDISAPPROVESUBJ;
					}
					else if(isAutoApprove)
					{
						templateDetails = MailTemplateUtils.getTemplateDetails(new Long(16));
						subject = MailTemplateConstants.PASSACCREQUESTAUTOAPPROVESUBJ;
					}
					else
					{
						templateDetails = MailTemplateUtils.getTemplateDetails(new Long(9));
						subject = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request",new Object[]{} );
					}
					if(templateDetails.size()!=0)
					{
						
						message1 = (String)templateDetails.get("MESSAGE");
						subject = (String)templateDetails.get("SUBJECT");
						message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1,userID,sysName,accountName,null,null,null);
						message1 = message1.replaceAll("%REQUESTERFULLNAME%",
						PMPUtils.getUserAuditName(Long.valueOf(userId)));
						message1 = message1.replaceAll("%REQUESTERUSERNAME%",userName);
						// quoteReplacement keeps '$' and '\' in the reason or URL from being read
						// as group references by replaceAll.
						message1 = message1.replaceAll("%REASON%",Matcher.quoteReplacement(escapeHtml(reason)));
						message1 = message1.replaceAll("%PMP_URL%",Matcher.quoteReplacement(url));
						// Template text is plain-text with newlines; the mail is sent as HTML, so
						// line breaks become <br>.
						message1 = message1.replaceAll("\n","<br>");
					}
					String[] toAddress = new String[1];
					toAddress[0] = PersistenceHandler.getEmail(userID);
										
					final String mailMessage = message1;
					final String mailSubject = subject;
					final String[] mailToAddress = toAddress;
					// Mails go out one second later on the pool thread. A send failure is printed
					// and does not change the returned status.
					SCHEDULER.schedule(new Runnable() {
			               public void run() {
			                   try 
			   				   { 
								    if(MSPUtil.isMSPEnabled) {
										PMPThreadLocal.setIsClientCall(isClientCall);
										PMPThreadLocal.setSkipOrganizationFilter("false");
										PMPThreadLocal.setOrganization(organizationId);
										PMPThreadLocal.setIsMSPUser(isMSPUser);
										PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
								    }
			                	   	ClientUtil.sendMail(mailToAddress,mailSubject,mailMessage,null,"text/html;charset=utf-8");
			                   } catch (Exception ex) {
			                	   ex.printStackTrace();
			                   }
			                }
					}, 1, TimeUnit.SECONDS);
				}
			}	
			// The help-desk outcome overrides the computed status: gated but neither approved nor
			// denied returns the access-control code, and denied returns the denied code.
			if(!HelpDeskApproved && !HelpDeskDenied && isHelpDeskApprove){
				return "_Access_Denied_HelpDesk_Access_Control_";
			}
			else if(HelpDeskDenied){
				return "_Access_Denied_HelpDesk_";
			}
			else
				return status;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

        

	/**
	 * Escapes the five HTML-special characters, e.g. a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A
	 * null input returns null.
	 */
	private static String escapeHtml(String text)
	{
		if(text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for(char c : text.toCharArray())
		{
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

    /* Marks the password as checked out by the user, replacing the user's earlier request row,
       and schedules the checkout timeout */
    public static String passwordCheckout(final long passwdId, final long userId, String reason, long resourceId,	
     			long accountId, long rowIdx, String sysName, String accountName, 
     			String osType, boolean isUserCheck,	boolean isResourceDetails, HttpServletRequest request){
    	try {
    		return passwordCheckout(passwdId, userId, reason, resourceId,	
     			 			accountId, rowIdx, sysName, accountName, 
     			 			osType, isUserCheck, isResourceDetails, request, false);
    	} catch (Exception ex) {
    		// The inner overload already catches everything, so a caller gets null for any failure
    		// from either method.
    		return null;
    	}
    }
    
    /**
     * When isMobile is true, the result is the STATUS entry from the API status table, with no
     * script text. Returns null on any exception.
     */
    public static String passwordCheckout(final long passwdId, final long userId, String reason, long resourceId,	
 			long accountId, long rowIdx, String sysName, String accountName, 
 			String osType, boolean isUserCheck,	boolean isResourceDetails, HttpServletRequest request, boolean isMobile)
    {
    	try {
    		if(reason == null) {
    			reason = "-";
    		}
        	Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
    		cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
    		// The earlier row for this password and user is deleted before the insert, so each
    		// pair has at most one request row.
    		PersistenceHandler.delete(cr);
    		Long currentTime = System.currentTimeMillis();
    		DataObject dataObj = PersistenceHandler.getNewDO();
    		Row r1 = new Row("Ptrx_RequestRelease");
    		r1.set("PASSWDID",passwdId);
    		r1.set("USER_ID",userId);
    		r1.set("REASON",reason);
    		// Checkout writes STATUS 3, while passwordApprove writes 2 into the same kind of row.
    		r1.set("STATUS",Integer.valueOf(3));
    		r1.set("TIMESTAMP", new Timestamp(currentTime));
    		dataObj.addRow(r1);
    		PersistenceHandler.update(dataObj);
    		// The old timer is removed first so that repeated checkouts never leave two schedules
    		// with the same name.
    		ScheduleUtil.deletePrevSchedule("CHECKOUT_TIMEOUT_"+passwdId+"_"+userId);
    		int hours = getCheckoutTimeout(resourceId);
			// Days is always 0 here, so a timer is created only when the resource's checkout
			// timeout is a nonzero number of hours.
			int days = 0;
    		if(days !=0 || hours !=0)
			{
				ScheduleUtil util1=new ScheduleUtil();
				ScheduleContext shC1=util1.constructCheckoutSchedule(days,hours);
				// This name must match the one deleted above and in passwordCheckin, or check-in
				// cannot cancel the timer.
				String schName = "CHECKOUT_TIMEOUT_"+passwdId+"_"+userId;
				shC1.setScheduleName(schName);
				shC1.setWorkFlowName("Checkout_Timeout");
				util1.setScheduleContext(shC1);	
				util1.startSchedule(util1.getAccessControlDO(passwdId,userId,false));
				ScheduleUtil.getTaskInstanceId(schName);
			}
			String status = null;
			if(!isMobile)
			{
				status = getAccessControlStatus(userId, resourceId,	accountId, rowIdx, sysName, accountName, osType,
						 isUserCheck, isResourceDetails,request);
				// The web path appends the home-tab script text to the status markup.
				status += HomeTabTransformer.getScriptText();
			}
			else
			{
				Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId, osType);
				status = (String) accessControlStatus.get("STATUS");
			}
    		return status;
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
	
	public static String passwordCheckin(final long passwdId, final long userId, String reason, long resourceId,
			long accountId, long rowIdx, String sysName, String accountName,
			String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request)
    {
    	try {
			// Client type 1 selects the web status in the full overload; any other value returns
			// the API STATUS.
			return passwordCheckin(passwdId, userId, reason, resourceId,
					 			accountId, rowIdx, sysName, accountName,
					 			osType, isUserCheck, isResourceDetails, request, 1);
		} catch (Exception ex) {
			return null;
		}
	} 

	/* Checks the password back in: ends active remote sessions, resets the password if allowed (mailing the
	 * admins when that fails) and deletes the entry corresponding to passwd id and userid. */
	public static String passwordCheckin(final long passwdId, final long userId, String reason, long resourceId,
					long accountId, long rowIdx, String sysName, String accountName,
				 	String osType, boolean isUserCheck,	boolean isResourceDetails, HttpServletRequest request, final int clientType)
	{
		try {
			if(reason == null) {
				reason = "-";
			}
			// Sessions are ended and the timeout timer is removed before any reset, so the timer
			// cannot fire for a checkout that has already ended.
			PasswordCheckoutUtil.terminateActiveRemoteSessions(passwdId);
			ScheduleUtil.deletePrevSchedule("CHECKOUT_TIMEOUT_"+passwdId+"_"+userId);
			boolean isResetAllowed = isResetAllowed(resourceId);
			// The request must not be null. Otherwise the exception is caught after the sessions
			// and timer are gone but before the request row is deleted, and null is returned.
			final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			if(isResetAllowed) {
				String result = changePassword(passwdId, clientType, ipAddress);
				// A null result, SUCCESS or AGENT_SUCCESS counts as no failure. Any other string
				// is the failure reason put into the admins' mail.
				if(result != null && !result.equals("SUCCESS") && !result.equals("AGENT_SUCCESS")) //Password change failed
				{
					String loginName = PMPUtils.getUserName(userId);
					String url = PersistenceHandler.getAccessURL();
					if(url != null){
						url = "<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro")+"</a>";
					}
					else{
						url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro");
					}
			
			        String subject = I18N.getMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");				
					String message = PMPUtils.getUserAuditName(userId) + I18N.getMsg("java.AccessControlUtils.s_loginName_exclusive_access_to",new Object[]{loginName,accountName,sysName,result,url});
					// When the admin list is null, no one is mailed and check-in still completes.
					ArrayList admins = getAccessControlAdmins(resourceId);
					if(admins != null) {
						for(int i=0; i<admins.size(); i++) {
							// Here the admin entries are login names resolved to ids.
							// adminPasswordCheckin asks for numeric ids instead.
							Long userID = PersistenceHandler.getUserId(admins.get(i).toString());
							String userFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
							String message1=I18N.getMsg("java.AccessControlUtils.Hi")+userFirstName+I18N.getMsg("java.AccessControlUtils.BRBR")+message;
							String[] toAddress = new String[1];
							toAddress[0] = PersistenceHandler.getEmail(userID);
							// When template 10 has content, its message and subject replace the
							// built-in text, greeting included. The subject then stays replaced
							// for later admins in the loop.
							Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(10));
							if(templateDetails.size()!=0){
								String userName = PMPUtils.getUserName(userId);
								message1 = (String)templateDetails.get("MESSAGE");
								subject =(String)templateDetails.get("SUBJECT");
								message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1,userID,sysName,accountName,null,null,null);
								message1 = message1.replaceAll("%REQUESTERFULLNAME%",PMPUtils.getUserAuditName(userId));
								message1 = message1.replaceAll("%REQUESTERUSERNAME%",userName);
								if(message1.indexOf("%REASON%") != -1 ){
									message1 = message1.replaceAll("\\%REASON\\%",result);
								}
								if(message1.indexOf("%PMP_URL%") != -1){
									message1 = message1.replaceAll("\\%PMP_URL\\%",url);
								}
								// Newlines become <br> because the mail is sent as text/html.
								message1 = message1.replaceAll("\n", "<br>");
							}
							final String mailMessage = message1;
							final String mailSubject = subject;
							final String[] mailToAddress = toAddress;
							// Thread-locals are copied on the request thread because the scheduler
							// thread does not carry them. They are restored in the task only when
							// MSP is enabled.
							final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			                final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			                final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			                // Each admin gets a separate task. A failed send is only printed and
			                // is never retried, and it never affects the check-in result.
			                SCHEDULER.schedule(new Runnable() {
		
								@Override
								public void run() {
		
									try {
										if(MSPUtil.isMSPEnabled) {
				                            PMPThreadLocal.setIsClientCall("true");
				                            PMPThreadLocal.setSkipOrganizationFilter("false");
				                            PMPThreadLocal.setOrganization(organizationId);
				                            PMPThreadLocal.setIsMSPUser(isMSPUser);
				                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				                        }
				                        ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null ,"text/html;charset=utf-8");
						            } catch(Exception ex) {
										ex.printStackTrace();
									}
		
								}
							}, 1, TimeUnit.SECONDS);
						}
					}
				}
			}
			
			// The request row is deleted whether or not the reset or the mails succeeded.
			Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
			cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
			PersistenceHandler.delete(cr);
			String status = null;
			if(clientType == 1)
			{
				status = getAccessControlStatus(userId, resourceId,	accountId, rowIdx, sysName, accountName, osType,
						 isUserCheck, isResourceDetails,request);
			}
			else
			{
				Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId, osType);
				status = (String) accessControlStatus.get("STATUS");
			}
			return status;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /* Approves a user's request for the password when the logged-in user is an access control admin
      of the resource, and mails the requester */
	public static void passwordApprove(long passwdId, long userId)
	{
		// Needs an authenticated credential on the current thread to find the approver.
		String loginName=AuthUtil.getUserCredential().getLoginName();
		Long loggedinUserId = PersistenceHandler.getUserId(loginName);
		passwordApprove(passwdId, userId, loggedinUserId);
	}
	public static void passwordApprove(long passwdId, long userId, long loggedinUserId)
	{
		try{		
			String reason = "-";
 			// The reason comes from the first row found for this password, without filtering by
 			// user. It is '-' when there is no row.
 			DataObject reqObj = PersistenceHandler.getObjects("Ptrx_RequestRelease","PASSWDID",passwdId);
			if(reqObj.containsTable("Ptrx_RequestRelease")) {
				Row row = reqObj.getFirstRow("Ptrx_RequestRelease");
				reason =  String.valueOf(row.get("REASON"));
			}			 
        	String resourceName = ResourceUtils.getResourceName(passwdId);
        	long resourceId = PersistenceHandler.getResourceId(resourceName,null);
			String loginName= PMPUtils.getUserName(loggedinUserId);
			ArrayList admins = getAccessControlAdmins(resourceId);
			// Nothing is written or mailed unless the approver is one of the resource's access
			// control admins.
			if(admins.contains(loginName)){
				Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
		        cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
		        PersistenceHandler.delete(cr);
				Long currentTime = System.currentTimeMillis();
				DataObject dataObj = PersistenceHandler.getNewDO();
				Row r1 = new Row("Ptrx_RequestRelease");
				r1.set("PASSWDID",passwdId);
				r1.set("USER_ID",userId);
				r1.set("REASON",reason);
				// The requester's row is replaced with STATUS 2, keeping the original reason.
				r1.set("STATUS",Integer.valueOf(2));
				r1.set("TIMESTAMP", new Timestamp(currentTime));
				dataObj.addRow(r1);
				PersistenceHandler.update(dataObj);
				
				// Mail to the requester
				String[] toAddress = new String[1];
				toAddress[0] = PersistenceHandler.getEmail(userId);
				String accountName = ResourceUtils.getAccountName(passwdId);
				String url = PersistenceHandler.getAccessURL();
				if(url != null){
					url = "<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro")+"</a>";
				}
				else
				{
					url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro");
				}
				String subject =I18N.getMsg("java.AccessControlUtils.Password_Access_Request__Approved"); 
				
				String message = I18N.getMsg("java.AccessControlUtils.Hi")+PMPNotificationUtils.getFirstNameFrmUsrId(userId)+ I18N.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved",new Object[]{accountName,resourceName,PMPUtils.getUserAuditName(loggedinUserId),loginName,url});
				
				// When template 11 has content, its message and subject replace the built-in
				// approval text.
				Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(11));
				if(templateDetails.size()!=0){
					message = (String)templateDetails.get("MESSAGE");
					subject = (String)templateDetails.get("SUBJECT");
					message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null,null);
					if(message.indexOf("%APPROVEDBY%") != -1) {
						message = message.replaceAll("\\%APPROVEDBY\\%",loginName);
					}	
					if(message.indexOf("%PMP_URL%") != -1) {
						message = message.replaceAll("\\%PMP_URL\\%",url);
					}
					message = message.replaceAll("%APPROVERFULLNAME%",PMPUtils.getUserAuditName(loggedinUserId));
					message = message.replaceAll("%APPROVERUSERNAME%",loginName);
					message = message.replaceAll("\n", "<br>");
				}
				final String mailMessage = message;
				final String mailSubject = subject;
				final String[] mailToAddress = toAddress;
				// The same thread-local hand-off as in check-in, so the mail is sent under the
				// approver's organization.
				final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
                final String isMSPUser = PMPThreadLocal.getIsMSPUser();
                final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
                SCHEDULER.schedule(new Runnable() {
	
					@Override
					public void run() {
	
						try {
							if(MSPUtil.isMSPEnabled) {
	                            PMPThreadLocal.setIsClientCall("true");
	                            PMPThreadLocal.setSkipOrganizationFilter("false");
	                            PMPThreadLocal.setOrganization(organizationId);
	                            PMPThreadLocal.setIsMSPUser(isMSPUser);
	                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	                        }
	                        ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null ,"text/html;charset=utf-8");
			            } catch(Exception ex) {
							ex.printStackTrace();
						}
	
					}
				}, 1, TimeUnit.SECONDS);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Forced check-in, with no request, IP address or returned status. When isAdmin is true, the
	 * failure mail names the logged-in user who ended the checkout.
	 */
	public static void adminPasswordCheckin(final long passwdId, final long userId, final boolean isAdmin)
    {
    	try {
			PasswordCheckoutUtil.terminateActiveRemoteSessions(passwdId);
			long accountId = ResourceUtils.getAccountId(passwdId);
			long resourceId = PMPNotificationUtils.getResourceId(accountId);
			boolean isResetAllowed = isResetAllowed(resourceId);
			if(isResetAllowed) {
				String result = changePassword(passwdId);
				if(result != null && !result.equals("SUCCESS") && !result.equals("AGENT_SUCCESS")) //Password change failed
				{
					String accountName = ResourceUtils.getAccountName(passwdId);
					String resourceName = ResourceUtils.getResourceName(passwdId);
					String message = "";
					String url = PersistenceHandler.getAccessURL();
					if(url != null){
						url = "<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro")+"</a>";
					}
					else
					{
						url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro");
					}
					String subject = I18N.getMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");
					String loginUser = PMPUtils.getUserName(userId);
					if(isAdmin)
					{
						String loginName=AuthUtil.getUserCredential().getLoginName();
						message = PMPUtils.getUserAuditName(userId) + I18N.getMsg("java.AccessControlUtils.s_loginUser_exclusive_access_to_0",new Object[]{loginUser,accountName,resourceName,loginName,result,url});
					}
					else
					{
						message = PMPUtils.getUserAuditName(userId) + I18N.getMsg("java.AccessControlUtils.s_loginUser_exclusive_access_to",new Object[]{loginUser,accountName,resourceName,result,url});
					}
					// With true, the admins come back as user ids. A non-numeric entry throws, and
					// the request row is then left in place.
					ArrayList admins = getAccessControlAdmins(resourceId, true);
					if(admins != null) {
						for(int i=0; i<admins.size(); i++) {
							Long userID = Long.valueOf(admins.get(i).toString());
							PMPNotificationUtils.getFirstNameFrmUsrId(userID);
							String message1=I18N.getMsg("java.AccessControlUtils.Hi")+PMPNotificationUtils.getFirstNameFrmUsrId(userID)+I18N.getMsg("java.AccessControlUtils.BRBR")+message;
							String[] toAddress = new String[1];
							toAddress[0] = PersistenceHandler.getEmail(userID);
							// Template 10 is shared with passwordCheckin's failure mail, but the
							// requester placeholders are not filled here.
							Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(10));
							if(templateDetails.size()!=0){
								message1 = (String)templateDetails.get("MESSAGE");
								subject =(String)templateDetails.get("SUBJECT");
								message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1,userID,resourceName,accountName,null,null,null);
								if(message1.indexOf("%REASON%") != -1 ){
									message1 = message1.replaceAll("\\%REASON\\%",result);
								}
								if(message1.indexOf("%PMP_URL%") != -1){
									message1 = message1.replaceAll("\\%PMP_URL\\%",url);
								}
								message1 = message1.replaceAll("\n", "<br>");
							}
							final String mailMessage = message1;
							final String mailSubject = subject;
							final String[] mailToAddress = toAddress;
							final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			                final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			                final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			                SCHEDULER.schedule(new Runnable() {
		
								@Override
								public void run() {
		
									try {
										if(MSPUtil.isMSPEnabled) {
				                            PMPThreadLocal.setIsClientCall("true");
				                            PMPThreadLocal.setSkipOrganizationFilter("false");
				                            PMPThreadLocal.setOrganization(organizationId);
				                            PMPThreadLocal.setIsMSPUser(isMSPUser);
				                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				                        }
				                        ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null ,"text/html;charset=utf-8");
						            } catch(Exception ex) {
										ex.printStackTrace();
									}
		
								}
							}, 1, TimeUnit.SECONDS);
						}
					}
				}
			}
			// Removes the holder's row after the reset attempt, whatever its result.
			Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
			cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
			PersistenceHandler.delete(cr);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

    public static long getPasswordStatus(long passwdId) throws Exception {
        long userId = 0;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
                "Ptrx_RequestRelease"));
        Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "STATUS");
        queryImpl.addSelectColumn(column);
        SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS",
                false);
        queryImpl.addSortColumn(sortcol);
        Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease",
                "PASSWDID"), passwdId, 0);
        queryImpl.setCriteria(criteria);
        DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
        // Returns 0 when the password has no request rows, or when the first row after the STATUS
        // sort has a status of 1 or lower. Otherwise it returns that row's USER_ID, so the result
        // depends on that ordering.
        if (dataObj.containsTable("Ptrx_RequestRelease")) {
            Row rw = dataObj.getFirstRow("Ptrx_RequestRelease");
            long status = (Long) rw.get("STATUS");
            if (status > 1) {
                userId = (Long) rw.get("USER_ID");
            }
        }
        return userId;
    }

    public static void adminPasswordReject(final long passwdId, final long userId,
            final boolean isAdmin) {
        try {
            Criteria cr = new Criteria(new Column("Ptrx_RequestRelease",
                    "PASSWDID"), passwdId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"),
                    userId, 0));
            // Both the release request and any dual-approval rows for this password and user are
            // deleted before any mail is built. A later failure therefore leaves the request
            // removed but no mail sent.
            PersistenceHandler.delete(cr);
            cr = new Criteria(new Column("Ptrx_DualApproval",
                    "PASSWDID"), passwdId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_DualApproval",
                    "USER_ID"), userId, 0));
            PersistenceHandler.delete(cr);
            final String toAddress[] = new String[1];
            toAddress[0] = PersistenceHandler.getEmail(userId);
            String accountName = ResourceUtils.getAccountName(passwdId);
            String resourceName = ResourceUtils.getResourceName(passwdId);
            String message = "";
            String subject = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
            String url = PersistenceHandler.getAccessURL();
            if(url!=null){
                url = "<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro" )+"</a>";
            }
            else{
                url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro" );
            }
            // isAdmin selects the admin-rejection wording, which names the rejecting user taken
            // from the current credential. The other branch omits the rejecter.
            if (isAdmin) {
                String loginName = AuthUtil.getUserCredential()
                        .getLoginName();
                Long uId = PersistenceHandler.getUserId(loginName);
                String firstName = "Administrator";

                // With no login name the rejecter is shown as "Administrator". Otherwise it is
                // shown as the audit name followed by the login name in parentheses, for example
                // "Jane Doe (jdoe)".
                if (loginName == null) {
                    loginName = "Administrator";
                } else {
                    firstName = PMPNotificationUtils.getFirstNameFrmUsrId(PersistenceHandler
                            .getUserId(loginName));
                    loginName = PMPUtils.getUserAuditName(uId)+" ("+loginName+")";
                }
                message = I18N.getMsg("java.AccessControlUtils.Hi") 
                + PMPNotificationUtils.getFirstNameFrmUsrId(userId) 
                + I18N.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the",new Object[]{accountName,resourceName,loginName,firstName,url});
                Hashtable  templateDetails = MailTemplateUtils.getTemplateDetails(new Long(12));
                // An empty template table keeps the built-in I18N subject and message. A non-empty
                // one replaces both, and its placeholders are filled in below.
                if(templateDetails.size() != 0){
                    message = (String) templateDetails.get("MESSAGE");
                    subject = (String) templateDetails.get("SUBJECT");
                    message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, resourceName, accountName, null,null, null);
                    if(message.indexOf("%REJECTEDBY%")!= -1){
                        message = message.replaceAll("\\%REJECTEDBY\\%",loginName);
                    }
                    if(message.indexOf("%PMP_URL%")!= -1){
                        message = message.replaceAll("\\%PMP_URL\\%",url);
                    }
                    // The mail is sent as text/html, so template line breaks must become <br> to
                    // survive.
                    message = message.replaceAll("\n","<br>");
                }
            } else {
                message = I18N.getMsg("java.AccessControlUtils.Hi") 
                + PMPNotificationUtils.getFirstNameFrmUsrId(userId) 
                + I18N.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_rejected",new Object[]{accountName,resourceName,url});
                Hashtable  templateDetails = MailTemplateUtils.getTemplateDetails(new Long(13));
                if(templateDetails.size() != 0){
                    
                    message = (String) templateDetails.get("MESSAGE");
                    subject = (String) templateDetails.get("SUBJECT");
                    message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, resourceName, accountName, null,null, null);
                    if(message.indexOf("%PMP_URL%")!= -1){
                        message = message.replaceAll("\\%PMP_URL\\%",url);
                    }
                    message = message.replaceAll("\n","<br>");
                }

            }
            final String mailMessage = message;
            final String mailSubject = subject;
            final String mailToAddress[] = toAddress;
            // These values are read here on the request thread, because the thread-local values
            // are not available from inside the scheduled task.
            final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
            final String isMSPUser = PMPThreadLocal.getIsMSPUser();
            final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
            // Mail is sent from the scheduler thread, so the MSP thread-local context is carried over
            SCHEDULER.schedule(new Runnable() {
                public void run() {
                    try {
                        if (MSPUtil.isMSPEnabled) {
                            PMPThreadLocal.setIsClientCall("true");
                            PMPThreadLocal.setSkipOrganizationFilter("false");
                            PMPThreadLocal.setOrganization(organizationId);
                            PMPThreadLocal.setIsMSPUser(isMSPUser);
                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                        }
                        ClientUtil.sendMail(mailToAddress, mailSubject,
                                mailMessage, null,
                                "text/html;charset=utf-8");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getPasswordId(Long instanceId, boolean isRequestVoid) throws Exception {
        Criteria cr = new Criteria(new Column("Ptrx_AccessControlTask", "INSTANCE_ID"), instanceId, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_AccessControlTask", "ISREQUESTVOID"), isRequestVoid, 0));
        // Returns 0 when no task matches. If several match, the row returned by getRow decides.
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlTask", cr);
        long passwdId = 0;
        if (obj.containsTable("Ptrx_AccessControlTask")) {
            Row rw = obj.getRow("Ptrx_AccessControlTask");
            passwdId = (Long) rw.get("PASSWDID");
        }
        return passwdId;
    }

    public static long getUserId(Long instanceId, boolean isRequestVoid) throws Exception {
        Criteria cr = new Criteria(new Column("Ptrx_AccessControlTask", "INSTANCE_ID"), instanceId, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_AccessControlTask", "ISREQUESTVOID"), isRequestVoid, 0));
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlTask", cr);
        long userId = 0;
        // Returns 0 when no task matches this instance and void flag.
        if (obj.containsTable("Ptrx_AccessControlTask")) {
            Row rw = obj.getRow("Ptrx_AccessControlTask");
            userId = (Long) rw.get("USER_ID");
        }
        return userId;
    }
    
    public static String changePassword(long passwdId) throws Exception {
        // Uses client type 1 and no address, so the address is resolved from the current
        // credential.
        return changePassword(passwdId, 1, null);
    }

    public static String changePassword(long passwdId, int clientType, String ipAddress) throws Exception {
        String account = ResourceUtils.getAccountName(passwdId);
        String hostName = ResourceUtils.getResourceName(passwdId);
        Long policyId = PMPUtils.getPasswordPolicyId(passwdId);
        // The new password is generated from the password's own policy, so it satisfies the same
        // rules as a manual change.
        String newPassword = PasswordGenerator.generatePassword(policyId);
        String notes = I18NUtil.getMsg("java.AccessControlUtils.Changed_when_password_got_checked");
        String loginName = "System";
        // Without a credential the change is recorded as "System" from "localhost". An explicit
        // ipAddress is only replaced when it is null or "unknown".
        if (AuthUtil.getUserCredential() != null) {
            loginName = AuthUtil.getUserCredential().getLoginName();
            if (ipAddress == null) {
                ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            }
        }
        if (ipAddress == null || (ipAddress != null && ipAddress.equalsIgnoreCase("unknown"))) {
            ipAddress = "localhost";
        }
        // A credential whose login name is null is passed on as null. Only the literal "unknown",
        // in any case, is mapped to "System".
        if (loginName != null && loginName.equalsIgnoreCase("unknown")) {
            loginName = "System";
        }
        return ChangePassword.ChangeRemotePassword(hostName, account, newPassword, notes, "remote", loginName, ipAddress, null, clientType, true);
    }

    public static int getAdminPasswordRequests(long userId) throws Exception {
        int noOfRequests = 0;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
        Column column= new Column("Ptrx_Resource","RESOURCEID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_AccessControlAdmin","USER_ID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_AccessControlAdmin","RESOURCEID");
        queryImpl.addSelectColumn(column);

        column= new Column("Ptrx_Account","ACCOUNTID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_Account","RESOURCEID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_Account","PASSWDID");
        queryImpl.addSelectColumn(column);

        column= new Column("Ptrx_RequestRelease","PASSWDID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_RequestRelease","USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "STATUS");
        queryImpl.addSelectColumn(column);

        // Walks from each resource to its access-control admins, then to that resource's accounts,
        // then to release requests on those passwords.
        Join join = new Join("Ptrx_Resource", "Ptrx_AccessControlAdmin", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"},2);
        queryImpl.addJoin(join);
        join = new Join("Ptrx_AccessControlAdmin", "Ptrx_Account", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"},2);
        queryImpl.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"}, new String[]{"PASSWDID"},2);
        queryImpl.addJoin(join);
        // Only resources where userId is an access-control admin are counted, and the STATUS
        // column is compared with 2 under comparison code 7.
        Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), 2, 7));
        queryImpl.setCriteria(criteria);
        DataObject ownerDO = (DataObject) PersistenceHandler.persistence.get(queryImpl);
        // Each request row in the result adds one. With no rows the count is 0.
        Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            noOfRequests++;
        }
        return noOfRequests;
    }

    public static int isAccountAccessAllowed(Long accountId, Long resourceId, Long userId) throws Exception {
        int isChangePasswordAllowed = 0;
        Long passwdId =  PersistenceHandler.getPasswordId(accountId);
        boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
        // When a request is required, the request workflow's status decides the result. Otherwise
        // a password is only reported as in use when its resource has access control while the
        // global "AccessControl" setting is off.
        if (AccessControlUtils.isRequestRequired(resourceId, userId)) {
            isChangePasswordAllowed = AccessControlUtils.getRequestStatus(passwdId, userId);
        } else if (AccessControlUtils.isAccessControlAllowed(resourceId) && !accessControl) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
                    "Ptrx_RequestRelease"));
            Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "USER_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "STATUS");
            queryImpl.addSelectColumn(column);
            SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS",
                    false);
            queryImpl.addSortColumn(sortcol);
            Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease",
                    "PASSWDID"), passwdId, 0);
            queryImpl.setCriteria(criteria);
            // This replaces the criteria set just above. Only rows for this password whose USER_ID
            // is compared with code 1 against userId are read.
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease",
                    "USER_ID"), userId, 1));
            queryImpl.setCriteria(criteria);
            DataObject dataObj = PersistenceHandler.cachedPersistence.get(queryImpl);
            Iterator it = dataObj.getRows("Ptrx_RequestRelease");
            while(it.hasNext()){
                Row rw = (Row)it.next();
                long status = (Long) rw.get("STATUS");
                // Any matching row with a status above 2 yields PASSWORD_IS_ALREADY_IN_USE (4).
                // With no such row the result stays 0, PASSWORD_CAN_BE_USED.
                if (status > 2) {
                    isChangePasswordAllowed = AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
                }
            }
        }
        return isChangePasswordAllowed;
    }
     public static int getOrganizationRequestsForAdmin(long userId) throws Exception {
        int noOfRequests = 0;
        // Returns 0 without querying unless MSP is enabled and an organization is set on this
        // thread.
        if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_OrganizationAdmin"));
            Column column = new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "USERID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "REQUEST", 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "USERID"), userId, 1));
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID"), userId, 1));
            queryImpl.setCriteria(criteria);
            DataObject ownerDO = (DataObject) PersistenceHandler.persistence.get(queryImpl);
            noOfRequests = ownerDO.size("Ptrx_OrganizationAdmin");
            // size returns -1 when the table is absent from the result, so that case is reported
            // as 0 requests.
            if(noOfRequests == -1) {
                noOfRequests = 0;
            }
        }
        return noOfRequests;
    }
     
    public static int getOrganizationRequestsForAdmin(long userId,Long orgId) throws Exception {
        int noOfRequests = 0;
        if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_OrganizationAdmin"));
            Column column = new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "USERID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "REQUEST", 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "USERID"), userId, 1));
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID"), userId, 1));
            // Same count as the overload above, further restricted to rows of the given
            // organization.
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), orgId, 0));
            queryImpl.setCriteria(criteria);
            DataObject ownerDO = (DataObject) PersistenceHandler.persistence.get(queryImpl);
            noOfRequests = ownerDO.size("Ptrx_OrganizationAdmin");
            if(noOfRequests == -1) {
                noOfRequests = 0;
            }
        }
        return noOfRequests;
    }

    public static int isChangePasswordAllowed(long passwdId, long userId) throws Exception {
        int isChangePasswordAllowed = 0;
        boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
        long resourceId = PMPNotificationUtils.getResourceId(ResourceUtils.getAccountId(Long.valueOf(passwdId)) );
        // Same decision as isAccountAccessAllowed, but the resource is resolved from the
        // password's account instead of being passed in.
        if (AccessControlUtils.isRequestRequired(resourceId,userId)) {
            isChangePasswordAllowed = AccessControlUtils.getRequestStatus(passwdId,userId);
        } else if (AccessControlUtils.isAccessControlAllowed(resourceId) && !accessControl) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
            Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "USER_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "STATUS");
            queryImpl.addSelectColumn(column);
            SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
            queryImpl.addSortColumn(sortcol);
            Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
            queryImpl.setCriteria(criteria);
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 1));
            queryImpl.setCriteria(criteria);
            DataObject dataObj = PersistenceHandler.cachedPersistence.get(queryImpl);
            Iterator it = dataObj.getRows("Ptrx_RequestRelease");
            while(it.hasNext()){
                Row rw = (Row)it.next();
                long status = (Long) rw.get("STATUS");
                if (status > 2) {
                    isChangePasswordAllowed = AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
                }
            }
        }
        return isChangePasswordAllowed;
     }
	 
	 // Checks the access request status of the password for the user
	 // @Returns true if the password is in raise request, waiting for approval or checkout state
	 
	public static boolean getAccountStatus(long passwdId, long userId,long resourceId) throws Exception
		{
			boolean accountStatus = false;
			
			// When no request is required, the result is false without reading the request status.
			if(isRequestRequired(resourceId,userId))
			{
				int status = getRequestStatus(passwdId,userId);
				// PASSWORD_IS_ALREADY_IN_USE and any unknown status leave the result false.
				if(status == AccessControlState.RAISE_REQUEST.stateIndentificationNumber || status == AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber 
						|| status == AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber)   // STATUS == 1 (Raise request) || 2 (Waiting for approval) || 3 (Checkout)
				{
					accountStatus = true;
				}
				else if(status == AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber) //(STATUS==0)
				{		
						accountStatus=false;   // password can be used
				}
			}
				
			return accountStatus;
		}
	
		/**
		 * Returns the APPROVER_ID of the dual approval row, not a status. The result is 0 when no
		 * row exists for this password and user.
		 */
		public static long getDualApprovalStatus(long passwdId,long userId) throws Exception
		{
			long status = 0;
			Criteria cr = new Criteria(new Column("Ptrx_DualApproval", "PASSWDID"), passwdId, QueryConstants.EQUAL);
			 cr = cr.and(new Criteria(new Column("Ptrx_DualApproval", "USER_ID"), userId, QueryConstants.EQUAL));
			 DataObject obj = PersistenceHandler.getObjects("Ptrx_DualApproval",cr);
			if(obj.containsTable("Ptrx_DualApproval"))
			{
				Row rw = obj.getRow("Ptrx_DualApproval");
				status = (Long) rw.get("APPROVER_ID");	
			}
			return status;
		}

		public static void  passwordInitialApprove(long passwdId,long userId)
		{
			String loginName = AuthUtil.getUserCredential().getLoginName();//No Internationalization
			long loginUserId = PersistenceHandler.getUserId(loginName);
			passwordInitialApprove(passwdId,userId,loginUserId);
		}		
		
		public static void  passwordInitialApprove(long passwdId,long userId,long loginUserId)
		{
			try {						
				String loginName = PMPUtils.getUserName(loginUserId);              //No Internationalization
				String resourceName = ResourceUtils.getResourceName(passwdId);
				long resourceId = PersistenceHandler.getResourceId(resourceName, null);
				ArrayList admins = getAccessControlAdmins(resourceId);
				// Only listed admins of the resource record a first approval. Deleting before
				// inserting keeps a single Ptrx_DualApproval row per password and user, with
				// STATUS 1.
				if(admins.contains(loginName))
				{							
					Criteria cr = new Criteria(new Column("Ptrx_DualApproval", "PASSWDID"), passwdId, QueryConstants.EQUAL);
					cr = cr.and(new Criteria(new Column("Ptrx_DualApproval", "USER_ID"), userId, QueryConstants.EQUAL));
					PersistenceHandler.delete(cr);
					
					DataObject dataObj = PersistenceHandler.getNewDO();
					Row r1 = new Row("Ptrx_DualApproval");
					r1.set("PASSWDID", passwdId);
					r1.set("USER_ID", userId);
					r1.set("APPROVER_ID",loginUserId);
					r1.set("STATUS", 1);
					dataObj.addRow(r1);
					PersistenceHandler.update(dataObj);
				}
				
			} catch (Exception e) {
				// Errors are printed and swallowed, so callers cannot tell whether the approval
				// was stored.
				e.printStackTrace();
			}
		}
		
		public static void  passwordFinalApprove(long passwdId,long userId)
		{
			String loginName = AuthUtil.getUserCredential().getLoginName();   //No Internationalization
			long loginUserId = PersistenceHandler.getUserId(loginName);
			passwordFinalApprove(passwdId,userId, loginUserId);
		}
		
		public static void  passwordFinalApprove(long passwdId,long userId, long loginUserId)
		{
			try {
				 // The reason is read before the request rows are deleted so that it can be copied
				 // into the new STATUS 2 row. If no row exists it stays "-". It comes from the
				 // first row for the password, of any user.
				 String reason="-";
				 DataObject reqObj = PersistenceHandler.getObjects("Ptrx_RequestRelease","PASSWDID",passwdId);
				 if(reqObj.containsTable("Ptrx_RequestRelease"))
				 {
					 Row row=reqObj.getFirstRow("Ptrx_RequestRelease");
					 reason = String.valueOf(row.get("REASON"));
				 }
				String loginName = PMPUtils.getUserName(loginUserId);//No Internationalization
				String resourceName = ResourceUtils.getResourceName(passwdId);
				long resourceId = PersistenceHandler.getResourceId(resourceName, null);
				ArrayList admins = getAccessControlAdmins(resourceId);
				// Only users listed as access control admins of the resource can approve. For
				// anyone else, nothing is written and no mail is sent.
				if(admins.contains(loginName))
				{	
					 Criteria cr = new Criteria(new Column("Ptrx_DualApproval", "PASSWDID"), passwdId, QueryConstants.EQUAL);
					 cr = cr.and(new Criteria(new Column("Ptrx_DualApproval", "USER_ID"), userId, QueryConstants.EQUAL));
					 // The dual approval row and the old request row are removed before the STATUS
					 // 2 row is inserted, so one request row per password and user remains.
					 PersistenceHandler.delete(cr);
					 cr = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, QueryConstants.EQUAL);
	                 cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, QueryConstants.EQUAL));
	                 PersistenceHandler.delete(cr);
	                 Long currentTime = System.currentTimeMillis();
					 DataObject dataObj = PersistenceHandler.getNewDO();
					 Row r1 = new Row("Ptrx_RequestRelease");
					 r1.set("PASSWDID", passwdId);
					 r1.set("USER_ID", userId);
					 r1.set("REASON",reason);
					 r1.set("STATUS", 2);
					 r1.set("TIMESTAMP",new java.sql.Timestamp(currentTime));
					 dataObj.addRow(r1);
					 PersistenceHandler.update(dataObj);						 
					// Out sourced the task to thread-pool 
					 
					String[] toAddress= new String[1];
					toAddress[0] = PersistenceHandler.getEmail(userId);
					String accountName = ResourceUtils.getAccountName(passwdId);
					String url = PersistenceHandler.getAccessURL();
					if (url != null) {
						url = I18N.getMsg("java.AccessControlUtils.a_hrefurl_targetblankPassword_Manager_Proa", new Object[]{url});//No I18N
					}
					else
					{
						url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro", new Object[]{});//No I18N
					}
					String subject = I18N.getMsg("java.AccessControlUtils.Password_Access_Request__Approved", new Object[]{});
					String message = I18N.getMsg("java.AccessControlUtils.Hi", new Object[]{})+PMPNotificationUtils.getFirstNameFrmUsrId(Long.valueOf(userId)) + I18N.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved", new Object[]{accountName,resourceName,PMPUtils.getUserAuditName(Long.valueOf(loginUserId)),loginName,url});//No I18N
			        // A non-empty template 11 replaces both the default subject and the default
			        // message built above.
			        Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(Long.valueOf(11));
			        if (templateDetails.size() != 0) {
				        message= (String) templateDetails.get("MESSAGE");
	                   	subject = (String) templateDetails.get("SUBJECT");
	                   	 message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null,null);
	                   	 if ((message.indexOf("%APPROVEDBY%")) != -1) {	//No I18N
	                   		 message = message.replaceAll("\\%APPROVEDBY\\%",loginName);
	                   	 }
	                   	 if ((message.indexOf("%PMP_URL%")) != -1) { //No I18N
	                   		 message = message.replaceAll("\\%PMP_URL\\%",url);
	                   	 }
	                   	 message = message.replaceAll("%APPROVERFULLNAME%",PMPUtils.getUserAuditName(Long.valueOf(loginUserId)));//No I18N
                         message = message.replaceAll("%APPROVERUSERNAME%",loginName);//No I18N                    	 
	                   	 // Newlines become <br> because the mail is sent as text/html.
	                   	 message = message.replaceAll("\n", "<br>"); //No I18N 
			        }
					 final String mailMessage = message;
					 final String mailSubject = subject;
					 final String[] mailToAddress = toAddress;
					 //Copy thread locals
					 final String organizationId  = MSPUtil.getOrgIdFromThreadLocal();
					 final String isMSPUser = PMPThreadLocal.getIsMSPUser();
					 final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
					 
					 // The mail is sent one second later on the shared pool. A mail failure is
					 // only printed and does not undo the approval rows already written.
					 SCHEDULER.schedule(new Runnable() {
						 
						 @Override
						 public void run() {
							 //Update the thread local with all copies
							 try
							 {
								 // The organization context is restored only when MSP is enabled,
								 // and only then is the mail sent within that organization.
								 if (MSPUtil.isMSPEnabled) {
									 PMPThreadLocal.setIsClientCall("true");
									 PMPThreadLocal.setSkipOrganizationFilter("false");
									 PMPThreadLocal.setOrganization(organizationId);
									 PMPThreadLocal.setIsMSPUser(isMSPUser);
									 PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
								 }
								//sending mail 
								 ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
							 }
							 catch(Exception ex)
							 {
								 ex.printStackTrace();
							 }
						 }
					 }, 1, TimeUnit.SECONDS);
				}              		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Checks whether the user is an approver of any resource with access control enabled
		 */
		public static boolean isRequiredForApproval(long userId) throws Exception
		{
		    SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));//No Internationalization
	     	Column column = new Column("Ptrx_AccessControl","RESOURCEID");//No Internationalization
	     	queryImpl.addSelectColumn(column);
	     	
		    column = new Column("Ptrx_AccessControlAdmin","USER_ID");//No Internationalization
		    queryImpl.addSelectColumn(column);
	     	
		    column = new Column("Ptrx_AccessControlAdmin","RESOURCEID");//No Internationalization
		    queryImpl.addSelectColumn(column);
	     
		    // The inner join keeps only resources with an admin row. STATUS true restricts the
		    // match to resources with access control enabled.
		    Join join = new Join("Ptrx_AccessControl","Ptrx_AccessControlAdmin",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},Join.INNER_JOIN);//No Internationalization
		    queryImpl.addJoin(join);
			
		    Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), true, QueryConstants.EQUAL);//No Internationalization
		    criteria  = criteria.and( new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, QueryConstants.EQUAL) );//No Internationalization
		    queryImpl.setCriteria(criteria);
		    
		    DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			
		    boolean isRequiredForApproval=false;
			
			// Any joined row for this user is enough for the result to be true.
			if( obj.containsTable("Ptrx_AccessControlAdmin") )//No Internationalization
			{
				isRequiredForApproval=true;
			}
			
			return isRequiredForApproval;
		}
		
		/* 
		 * Here checks wheter auto approve is enabled on request time or not
		 */
		public static boolean isAutoApproveEnabledOnRequest(long resourceId) {
			boolean autoApprovalVal;
			boolean isWithinTime;
			try {
				DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);//No Internationalization
				autoApprovalVal = false;
				if (obj.containsTable("Ptrx_AccessControl")) {//No Internationalization
					Row rw = obj.getRow("Ptrx_AccessControl");//No Internationalization
					Boolean isAutoApprove = (Boolean) rw.get("AUTO_APPROVE");//No Internationalization
					// A null AUTO_APPROVE value is treated as disabled.
					autoApprovalVal = (isAutoApprove != null) ? isAutoApprove : false;
					if (!autoApprovalVal) {
						return false;
					}
				}
				isWithinTime = false;
				// If no Ptrx_AccessControl row exists, the list is empty and get(0) throws. A null
				// column value fails on unboxing. Both cases end in the catch blocks and return
				// false.
				ArrayList autoApprovalTime = getAutoApprovalTime(resourceId);
				int fromHour = (Integer) autoApprovalTime.get(0);
				int fromMins = (Integer) autoApprovalTime.get(1);
				int toHour = (Integer) autoApprovalTime.get(2);
				int toMins = (Integer) autoApprovalTime.get(3);
				// All four values being zero means no time restriction, so auto approval applies
				// at any hour.
				if (fromHour == 0 && fromMins == 0 && toHour == 0 && toMins == 0) {
					isWithinTime = true;
				} else {
					Calendar currentCal = Calendar.getInstance();
					currentCal.clear();
					currentCal.setTime(new Date());
					isWithinTime = isGivenTimeWithinLimit(currentCal, fromHour, fromMins, toHour, toMins);
				}
			} catch (DataAccessException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return (autoApprovalVal && isWithinTime);
		}
		/**
		 * Returns the AutomaticApproval Status for any resourceIds
		 */
			 
	    public static boolean isAutoApproveEnabled(long resourceId) {
	        try {
	           	DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);//No Internationalization
				boolean isAutoApprove=false;
				if (obj.containsTable("Ptrx_AccessControl")) {//No Internationalization
					Row rw = obj.getRow("Ptrx_AccessControl");//No Internationalization
					Boolean isAutomaticApproval = (Boolean) rw.get("AUTO_APPROVE");//No Internationalization
					isAutoApprove = (isAutomaticApproval!=null) ? isAutomaticApproval : false;
				}
	            return isAutoApprove;
	        } catch (DataAccessException e) {
	            e.printStackTrace();
	            return false;
	        }catch (Exception e) {
	            e.printStackTrace();
	            return false;
	        }
	    }
	    
	    /**
		 * Returns the ArrayList containing fromHour,fromMins,toHour,toMins for any resourceIds
		 */
	public static ArrayList getAutoApprovalTime(long resourceId) {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);//No Internationalization
			ArrayList autoApprovalTime = new ArrayList();
			if (obj.containsTable("Ptrx_AccessControl")) {//No Internationalization
				Row rw = obj.getRow("Ptrx_AccessControl");//No Internationalization
				autoApprovalTime .add(rw.get("FROM_HRS"));//No Internationalization
				autoApprovalTime.add(rw.get("FROM_MINS"));//No Internationalization
				autoApprovalTime.add(rw.get("TO_HRS"));//No Internationalization
				autoApprovalTime.add(rw.get("TO_MINS"));//No Internationalization
			}
			return autoApprovalTime;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this returns null, while a missing row returns an empty list. Callers
			// indexing the result throw in both cases.
			return null;
		}
	}
	
	public static boolean isGivenTimeWithinLimit(Calendar currentCal, int fromHour, int fromMin,int toHour, int toMin) {
		try {
			// The bounds are built around the current date from new Date(), and only the hour and
			// minute of currentCal are compared against them. Both ends are inclusive.
			int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
			int currentMin = currentCal.get(Calendar.MINUTE);
			Calendar fromCal = Calendar.getInstance();
			Calendar toCal = Calendar.getInstance();
			fromCal.clear();
			toCal.clear();
			boolean isSameDay;
			// The window counts as same-day only when the end is strictly after the start. Equal
			// bounds, such as 9:00 to 9:00, take the overnight branch and cover a full 24 hours.
			if ((toHour > fromHour) || (toHour == fromHour && toMin > fromMin)) {
				isSameDay = true;
			} else {
				isSameDay = false;
			}
			if (isSameDay) {
				fromCal.setTime(new Date());
				fromCal.set(Calendar.HOUR_OF_DAY, fromHour);
				fromCal.set(Calendar.MINUTE, fromMin);
				toCal.setTime(new Date());
				toCal.set(Calendar.HOUR_OF_DAY, toHour);
				toCal.set(Calendar.MINUTE, toMin);
			} else {
				// For an overnight window, the start is anchored today if the current time is past
				// fromHour:fromMin, otherwise yesterday. For example, with 22:00 to 06:00, 23:30
				// runs from today 22:00 to tomorrow 06:00, and 03:00 runs from yesterday 22:00 to
				// today 06:00.
				if (currentHour > fromHour) {
					fromCal.setTime(new Date());
				} else if (currentHour == fromHour && currentMin > fromMin) {
					fromCal.setTime(new Date());
				} else {
					fromCal.setTime(new Date());
					fromCal.add(Calendar.DATE, -1);
				}
				fromCal.set(Calendar.HOUR_OF_DAY, fromHour);
				fromCal.set(Calendar.MINUTE, fromMin);
				// The end is always one calendar day after the anchored start, so an overnight
				// window never spans more than one midnight.
				toCal.setTime(fromCal.getTime());
				toCal.add(Calendar.DATE, 1);
				toCal.set(Calendar.HOUR_OF_DAY, toHour);
				toCal.set(Calendar.MINUTE, toMin);
			}
			long currentTime = currentCal.getTimeInMillis();
			long fromTime = fromCal.getTimeInMillis();
			long toTime = toCal.getTimeInMillis();
			if (currentTime >= fromTime && currentTime <= toTime) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
		
	public static void deleteAccessRequests(Long resourceId) throws Exception
	{
		ArrayList passwdIdList = getPasswdId(resourceId);
		for(int i=0;i<passwdIdList.size();i++)
		{
			Long passwdId = (Long) passwdIdList.get(i);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease","PASSWDID",passwdId);
			if(dObj.containsTable("Ptrx_RequestRelease"))
			{
				// This deletes the requests of every user for the password, not just one user's.
				PersistenceHandler.delete("Ptrx_RequestRelease","PASSWDID",passwdId);
			}
		}
	}
	
	public static ArrayList getPasswdId(Long resourceId) throws Exception
	{
		ArrayList passwdIdList = new ArrayList();
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));//No Internationalization
     	Column column = new Column("Ptrx_Account","ACCOUNTID");//No Internationalization
     	queryImpl.addSelectColumn(column);
     	column = new Column("Ptrx_Account","RESOURCEID");//No Internationalization
     	queryImpl.addSelectColumn(column);
     	column = new Column("Ptrx_Account","PASSWDID");//No Internationalization
     	queryImpl.addSelectColumn(column);
     	column = new Column("Ptrx_RequestRelease","PASSWDID");//No Internationalization
     	queryImpl.addSelectColumn(column);
     	// The join starts from Ptrx_RequestRelease, so only passwords of the resource that have
     	// request rows are returned.
     	Join join = new Join("Ptrx_RequestRelease", "Ptrx_Account",new String[] {"PASSWDID"}, new String[] {"PASSWDID"}, Join.INNER_JOIN);//No Internationalization
     	queryImpl.addJoin(join);
     	Criteria cr = new Criteria(new Column("Ptrx_Account", "RESOURCEID"),resourceId, QueryConstants.EQUAL);//No Internationalization
		queryImpl.setCriteria(cr);
        DataObject passwdDO = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = passwdDO.getRows("Ptrx_Account");//No Internationalization
        while(it.hasNext())
        {
	    	Row rw = (Row)it.next();
	    	Long passwdId = (Long) rw.get("PASSWDID");//No Internationalization
	    	passwdIdList.add(passwdId);
        }
		return passwdIdList;
	}	
	/*
	 * This function is for changing the request pending status:
	 * requests raised within the given time window get the status "0".
	 */
	public static void changePendingRequestStatus(Long resourceId, int fromHour, int fromMins, int toHour, int toMins) throws Exception
	{
		ArrayList<Long> passwdIdList = getRequestedPasswdId(resourceId);
		Calendar cal;
		
		for(int i=0;i<passwdIdList.size();i++)
		{
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", "PASSWDID", passwdIdList.get(i));//No Internationalization
			// Only a request row with STATUS 1 yields a timestamp, so passwords without such a row
			// are left untouched.
			cal = getPendingRequestTimeStamp(passwdIdList.get(i));
			if(cal != null)
			{
				boolean isWithinTime = false;
				// The same all-zero rule as in isAutoApproveEnabledOnRequest applies here: a 0:00
				// to 0:00 window accepts every request time.
				if (fromHour == 0 && fromMins == 0 && toHour == 0 && toMins == 0) {
					isWithinTime = true;
				} else {
					isWithinTime = isGivenTimeWithinLimit(cal, fromHour, fromMins, toHour, toMins);
				}
				if (isWithinTime) {
					if (dObj.containsTable("Ptrx_RequestRelease")) {//No Internationalization
						// The update matches PASSWDID and STATUS 1, so every pending request row of
						// this password is set to STATUS 0, whatever its user.
						UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_RequestRelease");//No Internationalization
						Column column = new Column("Ptrx_RequestRelease", "PASSWDID");//No Internationalization
						Criteria crit = new Criteria(column, passwdIdList.get(i), QueryConstants.EQUAL);
						crit = crit.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), 1, QueryConstants.EQUAL));//No Internationalization
						query.setCriteria(crit);
						query.setUpdateColumn("STATUS", 0);//No Internationalization
						PersistenceHandler.persistence.update(query);
					}
				}
			}
		}
	}
	/*
	 * This function returns the time stamp of pending request 
	 */
	public static Calendar getPendingRequestTimeStamp(Long passwdId) throws Exception
	{
		Criteria cr = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, QueryConstants.EQUAL);//No Internationalization
		cr = cr.and(new Column("Ptrx_RequestRelease", "STATUS"),1, QueryConstants.EQUAL);//No Internationalization
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease",cr);//No Internationalization
		Timestamp timeStamp = null;
		if(dObj.containsTable("Ptrx_RequestRelease"))//No Internationalization
		{
			// With a null criteria, the timestamp comes from the first row matching the combined
			// criteria.
			timeStamp = (Timestamp)dObj.getValue("Ptrx_RequestRelease", "TIMESTAMP", (Criteria) null);//No Internationalization
		}
		if(timeStamp != null)
		{
			Calendar currentCal = Calendar.getInstance();
			currentCal.clear();
			currentCal.setTime(timeStamp);
			return currentCal;
		}
		// Returns null when there is no STATUS 1 request or its timestamp is null. Callers must
		// check for this.
		return null;
	}

	/**
	 * <p>
	 * Used to get the ids of the passwords of a resource that have a pending request
	 * </p>
	 * 
	 * @param resourceId
	 *            represents the resource whose accounts are checked
	 * @return
	 *        the list of requested password ids; on a query failure, the ids read so far
	 * @throws Exception
	 *             DataAccessException - if any problem in accessing the PERSISTENCE data
	 * 
	 */
	public static ArrayList<Long> getRequestedPasswdId(Long resourceId) throws Exception
	{
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet dataSet = null;
		ArrayList<Long> reqPasswdId = new ArrayList<Long>();
		try
		{
			String query = "select Ptrx_RequestRelease.PASSWDID,Ptrx_RequestRelease.STATUS from Ptrx_RequestRelease inner join Ptrx_Account ON Ptrx_Account.PASSWDID=Ptrx_RequestRelease.PASSWDID and Ptrx_Account.RESOURCEID=? AND STATUS=1";
			params.add(resourceId);
			dataSet = quObj.executeQuery(query, params);
			while (dataSet.next())
			{
				Long passwdId = dataSet.getLong(1);
				reqPasswdId.add(passwdId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closes the result set even when reading fails part way.
			quObj.safeClose(dataSet);
		}
		return reqPasswdId;
	}

	/**
	 * True as soon as any request row of the password has STATUS 3, the value
	 * getPasswordRequestStatus labels in use; false when it has no request rows.
	 */
	public static boolean isPasswordInUse(Long passwdId) throws Exception
	{
		boolean isPasswordInUse = false;
		DataObject dObj;
		try
		{
			dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", "PASSWDID", passwdId);
			if (dObj.containsTable("Ptrx_RequestRelease"))
			{
				Iterator it = dObj.getRows("Ptrx_RequestRelease");
				while (it.hasNext())
				{
					Row r = (Row) it.next();
					Long status = (Long) r.get("STATUS");
					if ((status.longValue()) == 3)
					{
						isPasswordInUse = true;
						break;
					}
				}
			}
			return isPasswordInUse;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * <p>
	 * Used to get resource ids which are enabled with access control feature.
	 * </p>
	 * 
	 * 
	 * @return the list of resource ids that are enabled with AccessControl
	 * @throws Exception
	 *             DataAccessException - if any problem in accessing the PERSISTENCE data
	 * 
	 */

	public static ArrayList getAccessControlEnabledResources() throws Exception
	{
		// Stays empty when no access control row has STATUS true.
		ArrayList accessControlEnabledResources = new ArrayList();
		DataObject dObj;
		try
		{
			dObj = PersistenceHandler.getObjects("Ptrx_AccessControl", "STATUS", (Boolean) true);
			if (dObj != null && dObj.containsTable("Ptrx_AccessControl"))
			{
				Iterator it = dObj.getRows("Ptrx_AccessControl");
				while (it.hasNext())
				{
					Row row = (Row) it.next();
					Long resourceId = (Long) row.get("RESOURCEID");
					accessControlEnabledResources.add(resourceId);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		return accessControlEnabledResources;
	}

	/**
	 * Counts audit rows of the operation type from the start of stDate to the end of enDate, so
	 * both must be "yyyy-MM-dd"; any failure, including a parse error, yields 0.
	 */
	public static int getAvgAccessControlData(String stDate, String enDate, String operationType) throws Exception
	{
		try
		{
			ArrayList alAuditData = new ArrayList();
			int numberOfAuditAcc = 0;
			// Widens the day range to whole days, so one date passed as both bounds covers
			// 00:00:00 to 23:59:59.
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;
			Long dateDiff = endDate.getTime() - startDate.getTime();
			dateDiff = dateDiff / (1000 * 60 * 60 * 24);
			int getDateDiff = dateDiff.intValue() + 1;
			String auditTableName = MSPUtil.getAuditTableName();
			Criteria cr = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), operationType, 2);
			cr = cr.and(new Column(auditTableName, "LASTACCESSEDTIME"), (Object[]) datArr, 14);
			numberOfAuditAcc = PersistenceHandler.getRowCount(auditTableName, "AUDITID", cr);
			int accCount = numberOfAuditAcc;
			return accCount;
		}
		catch (Exception ex)
		{
			return 0;
		}
	}

	/**
	 * Maps each OS id to the number of access-control-enabled resources on that OS, running one
	 * query per OS id.
	 */
	public static HashMap getAccessControlEnabledOSCount() throws Exception
	{

		Table baseTable = new Table("Ptrx_AccessControl");
		SelectQuery query = new SelectQueryImpl(baseTable);
		String[] confJoinCol1 = new String[] {"RESOURCEID"};
		String[] confJoinCol2 = new String[] {"RESOURCEID"};

		Column confColumn = new Column("Ptrx_AccessControl", "*");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers", "*"));
		Join resourceConfJoin = new Join("Ptrx_AccessControl", "Ptrx_ResourceSystemMembers", confJoinCol1, confJoinCol2, Join.INNER_JOIN);
		query.addJoin(resourceConfJoin);

		HashMap accessControlEnabledOSTypes = new HashMap();
		ArrayList osIdList = PersistenceHandler.getOsIds();
		int osIdCount = osIdList.size();
		for (int i = 0; i < osIdCount; i++)
		{
			Column col = new Column("Ptrx_ResourceSystemMembers", "OSID");
			Long osId = (Long) osIdList.get(i);
			Criteria crit = new Criteria(col, osId, QueryConstants.EQUAL);
			crit = crit.and(new Criteria(new Column("Ptrx_AccessControl", "STATUS"), (Boolean) true, QueryConstants.EQUAL));
			// The query object is reused, so each pass replaces the criteria of the previous OS
			// id.
			query.setCriteria(crit);
			DataObject resourceDO = PersistenceHandler.persistence.get(query);
			Long osCount = (Long) PersistenceHandler.getCount(resourceDO, "Ptrx_AccessControl");
			accessControlEnabledOSTypes.put(osId, osCount);
		}
		return accessControlEnabledOSTypes;
	}

	/**
	 * Each argument is a comma-separated list of names; the localized "no users" placeholder is
	 * dropped, excluded users and super admins are removed, and duplicates collapse through a
	 * HashSet, so the returned order is not kept.
	 */
	public static ArrayList getAccessControlSharedUserList(String readUsers, String modifyUsers, String manageUsers, Long resourceId) throws Exception
	{
		ArrayList userList = new ArrayList();
		ArrayList readOnlyUsersList = new ArrayList();
		ArrayList modifyUsersList = new ArrayList();
		ArrayList manageUsersList = new ArrayList();
		String[] users = readUsers.split(",");
		int userLength = users.length;
		for (int i = 0; i < userLength; i++)
		{
			if (!(users[i].equals(I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]))))
			{
				readOnlyUsersList.add(users[i]);
			}
		}
		users = modifyUsers.split(",");
		userLength = users.length;
		for (int i = 0; i < userLength; i++)
		{
			if (!(users[i].equals(I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]))))
			{
				modifyUsersList.add(users[i]);
			}
		}
		users = manageUsers.split(",");
		userLength = users.length;
		for (int i = 0; i < userLength; i++)
		{
			if (!(users[i].equals(I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]))))
			{
				manageUsersList.add(users[i]);
			}
		}
		userList.addAll(readOnlyUsersList);
		userList.addAll(modifyUsersList);
		userList.addAll(manageUsersList);

		ArrayList excludedUsers = getAccessControlExcludedUserNames(resourceId);
		userList.removeAll(excludedUsers);

		ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(false);
		userList.removeAll(superAdminUsers);

		HashSet userNameHash = new HashSet(userList);
		userList.clear();
		userList.addAll(userNameHash);

		// A second placeholder, under a different message key, is removed after merging.
		userList.remove(I18N.getMsg("java.ReportUtil.No_users_available_0", new Object[0]));
		return userList;
	}

	/**
	 * Collects users the resource is shared with as read only, read write, complete and through
	 * groups, then removes excluded users and super admins and drops duplicates; order is not
	 * kept.
	 */
	public static ArrayList getAccessControlSharedUserList(long resourceId) throws Exception
	{
		ArrayList userList = new ArrayList();
		ArrayList listRO = PMPUtils.getSharedUsers(null, resourceId, "readonly", false);
		userList.addAll(listRO);
		ArrayList listRW = PMPUtils.getSharedUsers(null, resourceId, "readwrite", false);
		userList.addAll(listRW);
		ArrayList listComplete = PMPUtils.getSharedUsers(null, resourceId, "complete", false);
		userList.addAll(listComplete);
		ArrayList listGroup = PMPUtils.getSharedUsers(null, resourceId, "group", false);
		userList.addAll(listGroup);

		ArrayList excludedUsers = getAccessControlExcludedUserNames(resourceId);
		userList.removeAll(excludedUsers);

		ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(false);
		userList.removeAll(superAdminUsers);

		HashSet userNameHash = new HashSet(userList);
		userList.clear();
		userList.addAll(userNameHash);
		return userList;
	}

	/**
	 * Returns audit names, not ids, so callers can remove them from lists of user names.
	 */
	public static ArrayList getAccessControlExcludedUserNames(long resourceId) throws Exception
	{
		Column col = new Column("Ptrx_AccessControlUsers", "RESOURCEID");
		Criteria crit = new Criteria(col, resourceId, QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
		Iterator it = dataObj.getRows("Ptrx_AccessControlUsers");
		ArrayList al = new ArrayList();
		while (it.hasNext())
		{
			Row rw = (Row) it.next();
			long userId = (Long) rw.get("USER_ID");
			al.add(PMPUtils.getUserAuditName(userId).toString());
		}
		return al;
	}

	/**
	 * Groups the requests on resources this admin administers by requesting user; with
	 * isApprovalList only STATUS 1 requests are read. Returns null on any failure.
	 */
	public static Hashtable getAdminsAccessRequest(long userId, boolean isApprovalList) throws Exception
	{
		try
		{
			Hashtable accessRequest = new Hashtable();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
			Column column = new Column("Ptrx_Resource", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_AccessControlAdmin", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_Account", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_RequestRelease", "*");
			queryImpl.addSelectColumn(column);
			Join join = new Join("Ptrx_Resource", "Ptrx_AccessControlAdmin", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.INNER_JOIN);
			queryImpl.addJoin(join);
			join = new Join("Ptrx_AccessControlAdmin", "Ptrx_Account", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.INNER_JOIN);
			queryImpl.addJoin(join);
			join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[] {"PASSWDID"}, new String[] {"PASSWDID"}, Join.INNER_JOIN);
			queryImpl.addJoin(join);
			Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, QueryConstants.EQUAL);
			if (isApprovalList)
			{
				criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), new Long(1), QueryConstants.EQUAL));
			}
			queryImpl.setCriteria(criteria);
			// Sorting by requester keeps each user's rows together, which the grouping below
			// needs.
			SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "USER_ID", true);
			queryImpl.addSortColumn(sortcol);
			DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
			int i = 0;
			Long prevUserId = null, uId = null;
			Map hashOutput = new LinkedHashMap();
			while (it.hasNext())
			{
				Row requestReleaseRow = (Row) it.next();
				Row accountRow = ownerDO.getRow("Ptrx_Account", requestReleaseRow);
				Row resourceRow = ownerDO.getRow("Ptrx_Resource", accountRow);
				uId = (Long) requestReleaseRow.get("USER_ID");
				// A new group starts only when two non-null ids differ; a null id stays in the
				// current group.
				if (prevUserId != null && uId != null)
				{
					if (prevUserId.longValue() != (uId).longValue())
					{
						accessRequest.put("PASSWORDREQUESTLIST" + i, hashOutput);
						hashOutput = new LinkedHashMap();
						// Suffix i numbers the groups, so REQUESTEDID0 and PASSWORDREQUESTLIST0
						// belong to the first requester, and so on.
						i++;
					}
				}
				Timestamp stamp = (Timestamp) requestReleaseRow.get("TIMESTAMP");
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				String time = dateFormat.format(stamp);
				accessRequest.put("REQUESTEDID" + i, uId);
				accessRequest.put("REQUESTEDBY" + i, PMPUtils.getUserName(uId));
				accessRequest.put("REQUESTEDBYFULLNAME" + i, PMPUtils.getUserAuditName(uId));
				Long passId = (Long) accountRow.get("PASSWDID");
				long val = ((Long) requestReleaseRow.get("STATUS")).longValue();
				String statusVal = getPasswordRequestStatus(passId, uId, userId);
				HashMap requestDetailsHash = new HashMap();
				requestDetailsHash.put("RESOURCE NAME", resourceRow.get("RESOURCENAME"));
				requestDetailsHash.put("RESOURCE ID", resourceRow.get("RESOURCEID"));
				requestDetailsHash.put("ACCOUNT NAME", accountRow.get("LOGINNAME"));
				requestDetailsHash.put("ACCOUNT ID", accountRow.get("ACCOUNTID"));
				requestDetailsHash.put("PASSWD ID", accountRow.get("PASSWDID"));
				requestDetailsHash.put("STATUS", statusVal);
				requestDetailsHash.put("REQUESTED TIME", time);
				requestDetailsHash.put("REASON", requestReleaseRow.get("REASON"));
				// Keyed by password id, so a later row for the same password and requester
				// replaces the earlier one.
				hashOutput.put(passId.toString(), requestDetailsHash);
				prevUserId = uId;
				// The last group is stored here because no further user change follows it; with no
				// rows the table stays empty.
				if (!it.hasNext())
				{
					accessRequest.put("PASSWORDREQUESTLIST" + i, hashOutput);
				}
			}
			return accessRequest;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads only the first request row of this password and requester; returns null when there is
	 * none.
	 */
	public static String getPasswordRequestStatus(Long passwdId, Long userId, Long loggedInUserId) throws Exception
	{
		String statusVal = null;
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
		Column column = new Column("Ptrx_RequestRelease", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, QueryConstants.EQUAL));
		queryImpl.setCriteria(criteria);
		DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
		if (dataObj.containsTable("Ptrx_RequestRelease"))
		{
			Row rw = dataObj.getFirstRow("Ptrx_RequestRelease");
			long status = (Long) rw.get("STATUS");
			if (status == 2)// 2 = yet to use password
			{
				statusVal = I18N.getMsg("java.GeneralTransformer.Yet_To_Use", new Object[0]) + " " + I18N.getMsg("java.GeneralTransformer.[Check_In]", new Object[0]);
			}
			else if (status == 3)//3 = inuse and decrypt password
			{
				statusVal = I18N.getMsg("java.GeneralTransformer.In_Use", new Object[0]) + " " + I18N.getMsg("java.GeneralTransformer.[Check_In]", new Object[0]);
			}
			else
			{
				long isApprove = AccessControlUtils.getPasswordStatus(passwdId);
				if (isApprove < 2)
				{
					Long accountId = ResourceUtils.getAccountId(passwdId);
					Long resId = PMPNotificationUtils.getResourceId(accountId);
					boolean isDualPs = AccessControlUtils.isDualApproved(resId);
					if (isDualPs)
					{
						long dualStatus = AccessControlUtils.getDualApprovalStatus(passwdId, userId);
						// When it is 0, no label is set and null is returned.
						if (dualStatus != 0)
						{
							// dualStatus holds a user id, compared with the logged-in user to
							// choose the label.
							if (dualStatus != loggedInUserId)
							{
								String user = PMPUtils.getUserAuditName((dualStatus));
								statusVal = "DUALAPPROVAL - " + user + " " + I18N.getMsg("java.GeneralTransformer.Reject", new Object[0]);
							}
							else
							{
								statusVal = "DUALAPPROVAL" + I18N.getMsg("java.GeneralTransformer.Reject", new Object[0]);
							}
						}
					}
					else
					{
						statusVal = I18N.getMsg("java.GeneralTransformer.Approve", new Object[0]) + " " + I18N.getMsg("java.GeneralTransformer.Reject", new Object[0]);
					}
				}
				else
				{
					statusVal = "INUSEAPPROVAL" + I18N.getMsg("java.GeneralTransformer.Reject", new Object[0]);
				}
			}
		}
		return statusVal;
	}

	
	/**
	 * Lists audit rows of the given type operated by this user, newest first, under keys suffixed
	 * with the row index; limit 0 reads all rows. Returns null on any failure.
	 */
	public static Hashtable getAccessRequestReport(Long userId, String reportType, int startIndex, int limit) throws Exception
	{
		try
		{
			Hashtable accessRequest = new Hashtable();
			String userName = PMPUtils.getUserAuditName(userId);
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column column = new Column(auditTableName, "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), reportType, QueryConstants.EQUAL);
			// Only rows whose USERNAME is "N/A" are reported.
			criteria = criteria.and(new Criteria(new Column(auditTableName, "USERNAME"), "N/A", QueryConstants.EQUAL));
			criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATEDBY"), userName, QueryConstants.EQUAL));
			queryImpl.setCriteria(criteria);
			SortColumn sortcol = new SortColumn(auditTableName, "LASTACCESSEDTIME", false);
			queryImpl.addSortColumn(sortcol);
			if(limit!=0){
				queryImpl.setRange(new Range(startIndex, limit));
			}
			DataObject userAuditDO = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = userAuditDO.getRows(auditTableName);
			int i = 0;
			while (it.hasNext())
			{
				Row userAuditRow = (Row) it.next();
				accessRequest.put("RESOURCE NAME" + i, userAuditRow.get("RESOURCENAME"));
				accessRequest.put("RESOURCE ID" + i, userAuditRow.get("RESOURCEID"));
				accessRequest.put("ACCOUNT NAME" + i, userAuditRow.get("LOGINNAME"));
				accessRequest.put("ACCOUNT ID" + i, userAuditRow.get("ACCOUNTID"));
				accessRequest.put("OPERATED BY" + i, userAuditRow.get("OPERATEDBY"));
				Timestamp st = (Timestamp) userAuditRow.get("LASTACCESSEDTIME");
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				String time = dateFormat.format(st);
				accessRequest.put("TIMESTAMP" + i, time);
				String reason=(String)userAuditRow.get("REASON");
				// A missing reason is shown as "N/A" so every index has a REASON entry.
				if(reason==null){
					reason="N/A";
				}
				accessRequest.put("REASON"+i, reason);
				i++;
			}
			return accessRequest;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the same criteria as getAccessRequestReport without a range, so it gives the total
	 * behind its pages; any failure yields 0.
	 */
	public static int getAccessRequestReportCount(Long userId, String reportType) throws Exception
	{
		try
		{
			int reportCount = 0;
			String userName = PMPUtils.getUserAuditName(userId);
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column column = new Column(auditTableName, "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), reportType, QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column(auditTableName, "USERNAME"), "N/A", QueryConstants.EQUAL));
			criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATEDBY"), userName, QueryConstants.EQUAL));
			queryImpl.setCriteria(criteria);
			SortColumn sortcol = new SortColumn(auditTableName, "LASTACCESSEDTIME", false);
			queryImpl.addSortColumn(sortcol);
			DataObject userAuditDO = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = userAuditDO.getRows(auditTableName);
			while (it.hasNext())
			{
				Row userAuditRow = (Row) it.next();
				reportCount++;
			}
			return reportCount;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return 0;
		}
	}

    /**
     * Returns the RESOURCEIDs owned by the user, or an empty list when the user owns none.
     */
    public static ArrayList getOwnedResources(Long userId) throws Exception {
        ArrayList ownedResIds = new ArrayList();
        Long resId;
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_Owner", "USERID", userId);
        if (dObj.containsTable("Ptrx_Owner")) {
            Iterator it = dObj.getRows("Ptrx_Owner");
            while (it.hasNext()) {
                Row r = (Row) it.next();
                resId = (Long) r.get("RESOURCEID");
                ownedResIds.add(resId);
            }
        }
        return ownedResIds;
    }

    public static byte isChangePasswordAllowedWhileAccessControlConfigured(Long resourceId, Long accountId, Long passwdId, Long userId) throws Exception {
        // Missing ids are filled in from whichever id is given. A password id yields its account
        // and then its resource. An account id yields its resource and its password. With neither
        // id, -1 is returned.
        if (passwdId != null) {
            if (resourceId == null) {
                if (accountId == null) {
                    accountId = ResourceUtils.getAccountId(passwdId);
                }
                resourceId = PMPNotificationUtils.getResourceId(accountId);
            }
        } else {
            if (accountId == null) {
                return -1;
            }
            if (resourceId == null) {
                resourceId = PMPNotificationUtils.getResourceId(accountId);
            }
            passwdId = PersistenceHandler.getPasswordId(accountId);
        }
        if (isAccessControlAllowed(resourceId)) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
            Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "USER_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "STATUS");
            queryImpl.addSelectColumn(column);
            SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
            queryImpl.addSortColumn(sortcol);
            Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 1));
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), Long.valueOf(2L), 5));
            queryImpl.setCriteria(criteria);
            DataObject dataObj = PersistenceHandler.cachedPersistence.get(queryImpl);
            // Any matching release row is enough, whatever its place in the STATUS sort. The
            // in-use state is reported only while the AccessControl setting is off.
            if (dataObj.containsTable("Ptrx_RequestRelease") && !PMPUtils.isSettingEnabled("AccessControl")) {
                return AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
            }
            // A user who must raise a request gets the state from getRequestStatus instead of the
            // default PASSWORD_CAN_BE_USED.
            if (isRequestRequiredIfAccessControlIsConfigured(resourceId, userId)) {
                return getRequestStatus(passwdId, userId);
            }
        }
        return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
    }

    //returns true if the given password requires a request for usage
    public static boolean isRequestRequiredIfAccessControlIsConfigured(long resourceId, long userId) throws Exception {
    	// super admin has access to all resources
    	if (ResourceUtils.isSuperAdmin(userId)) {
    		return false;
    	}
        PMPAPIUtil.getInstance();
        if (PMPAPIUtil.isRestApiUser(userId) == 1) {
    		return false;
    	}
        //if the logged in user is the owner of the resource then he has access to the accounts of resource without raising request
        if (userId == PMPUtils.getResourceOwnerId(resourceId).longValue()) {
            return false;
        }
        // Super admins, REST API users and the resource owner are exempted before this lookup. A
        // Ptrx_AccessControlUsers row for this resource and user also exempts the user. Only users
        // who match none of these must raise a request.
        Column col = new Column("Ptrx_AccessControlUsers", "RESOURCEID");
        Criteria crit = new Criteria(col, Long.valueOf(resourceId), 0);
        crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), Long.valueOf(userId), 0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
        if (dataObj.containsTable("Ptrx_AccessControlUsers")) {
            return false;
        } else {
            return true;
        }
    }

    public static long getRoleId(Long userid) throws Exception {
        Long roleid = null;
        Table baseTable = new Table("AaaLogin");
        SelectQuery query = new SelectQueryImpl(baseTable);
        Column confColumn = new Column("AaaAuthorizedRole", "*");
        query.addSelectColumn(confColumn);
        Join join = new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2);
        query.addJoin(join);
        join = new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2);
        query.addJoin(join);
        join = new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2);
        query.addJoin(join);
        Criteria crit = new Criteria(new Column("AaaLogin", "USER_ID"), userid, 0);
        query.setCriteria(crit);
        Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(userid);
        DataObject dob = null;
        //MSP users are looked up across organizations
        if (isMSPUser) {
            // The organization filter is lifted for this one query and set back to "false" right
            // after it, so later queries on this thread are filtered again.
            PMPThreadLocal.setSkipOrganizationFilter("true");
            dob = PersistenceHandler.persistence.get(query);
            PMPThreadLocal.setSkipOrganizationFilter("false");
        } else {
            dob = PersistenceHandler.persistence.get(query);
        }
        Row rw;
        // If the user has several authorized roles, the role from the last row read is returned.
        // The user needs at least one role, because a null roleid cannot be unboxed to the long
        // return type and throws NullPointerException.
        Iterator it = dob.getRows("AaaAuthorizedRole");
        while (it.hasNext()) {
            rw = (Row) it.next();
            roleid = (Long) rw.get("ROLE_ID");
        }
        return roleid;
    }

    public static ArrayList getAcessControlResourceNames(Long userId) throws Exception {
        ArrayList<String> al = new ArrayList<String>();
        try {
            String resource = null;
            // Only resources that have access control STATUS true and list userId as an
            // access-control admin are returned, as RESOURCEID strings. On any exception the error
            // is logged at FINEST and the list gathered so far is returned.
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
            Column column = new Column("Ptrx_Resource", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdmin", "*");
            queryImpl.addSelectColumn(column);
            Join join = new Join("Ptrx_Resource", "Ptrx_AccessControlAdmin", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControlAdmin", "Ptrx_AccessControl", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
            queryImpl.addJoin(join);
            Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), true, 0);
            Criteria cri = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0));
            queryImpl.setCriteria(cri);
            DataObject dob = PersistenceHandler.persistence.get(queryImpl);
            Row rw;
            Iterator it = dob.getRows("Ptrx_Resource");
            int i = 0;
            while (it.hasNext()) {
                rw = (Row) it.next();
                resource = String.valueOf(rw.get("RESOURCEID"));
                al.add(resource);
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return al;
    }

    /**
     * Maps each RESOURCEID in resId whose DUAL_APPROVAL is true to the list of its admin USER_IDs.
     * Resources without dual approval get no key. The keys are the row values as read, which
     * selectedChangeAccessControl looks up as Long.
     */
    public static HashMap checkForDualAdminApproval(String[] resId) throws Exception {
        HashMap dualappadminList = new HashMap();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
        Column column = new Column("Ptrx_AccessControlAdmin", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdmin", "RESOURCEID"), resId, 8);
        Criteria cri1 = new Criteria(new Column("Ptrx_AccessControl", "DUAL_APPROVAL"), true, 0);
        cri = cri.and(cri1);
        queryImpl.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        Row rw;
        Iterator it = dob.getRows("Ptrx_AccessControlAdmin");
        int i = 0;
        ArrayList userid = new ArrayList();
        while (it.hasNext()) {
            rw = (Row) it.next();
            if (dualappadminList.containsKey(rw.get("RESOURCEID"))) {
                userid = (ArrayList) dualappadminList.get(rw.get("RESOURCEID"));
                userid.add(rw.get("USER_ID"));
                dualappadminList.put(rw.get("RESOURCEID"), userid);
            } else {
                userid = new ArrayList();
                userid.add(rw.get("USER_ID"));
                dualappadminList.put(rw.get("RESOURCEID"), userid);
            }
        }
        return dualappadminList;
    }

    //resId holds the resource ids and dualAppList maps resource ids to their dual approval admins.
    //If newUserID is already one of at most two dual approval admins of a resource, the resource is marked 1 and left unchanged;
    //otherwise an existing admin row of newUserID is deleted (resource marked 0) and the rows of oldUserId are moved to newUserID
    public static HashMap selectedChangeAccessControl(String[] resId, HashMap dualAppList, Long oldUserId, Long newUserID) {
        HashMap resourceIds = new HashMap();
        // One try covers the whole loop. A failure on any resource, such as a non-numeric id in
        // Long.parseLong, stops the remaining resources and returns the map built so far.
        // Resources whose rows were only moved get no entry in the map.
        try {
            for (int i = 0; i < resId.length; i++) {
                ArrayList userId;
                // The lookup key is a boxed Long, so dualAppList must be keyed by Long resource
                // ids. String keys would never match, and every resource would fall through to the
                // reassignment branch.
                if (dualAppList.containsKey(Long.parseLong(resId[i]))
                        && (userId = (ArrayList) dualAppList.get(Long.parseLong(resId[i]))).size() <= 2
                        && userId.contains(newUserID)) {
                    resourceIds.put(resId[i], 1);
                } else {
                    Criteria cr = new Criteria(new Column("Ptrx_AccessControlAdmin", "RESOURCEID"), resId[i], 0);
                    Criteria cr1 = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), newUserID, 0);
                    cr = cr1.and(cr);
                    SelectQueryImpl query1 = new SelectQueryImpl(new Table("Ptrx_AccessControlAdmin"));
                    Column column = new Column("Ptrx_AccessControlAdmin", "*");
                    query1.addSelectColumn(column);
                    query1.setCriteria(cr);
                    DataObject dob = PersistenceHandler.persistence.get(query1);
                    // newUserID's own admin row is deleted first, so the update below cannot leave
                    // two admin rows for the same resource and user.
                    if (dob.containsTable("Ptrx_AccessControlAdmin")) {

                        resourceIds.put(resId[i], 0);
                        PersistenceHandler.delete(cr);
                    }
                    UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControlAdmin");
                    cr = new Criteria(new Column("Ptrx_AccessControlAdmin", "RESOURCEID"), resId[i], 0);
                    cr1 = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), oldUserId, 0);
                    cr = cr.and(cr1);
                    query.setUpdateColumn("USER_ID", newUserID);
                    query.setCriteria(cr);
                    PersistenceHandler.persistence.update(query);
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            String exp = e.getMessage();
        }
        return resourceIds;
    }

    /**
     * Returns one entry per matching request row, keyed 0, 1, 2 and so on in read order. Each
     * value holds PASSWDID, USER_ID, REASON, TIMESTAMP, LOGINNAME and RESOURCEID in that order.
     */
    public static Hashtable sendNotification(ArrayList resId) throws Exception {
        Hashtable mailDetails = new Hashtable();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
        Column column = new Column("Ptrx_Account", "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"}, new String[]{"PASSWDID"}, 2);
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column("Ptrx_Account", "RESOURCEID"), PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(resId.toArray()), 8);
        Criteria cri1 = new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), "1", 0);
        cri = cri.and(cri1);
        queryImpl.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        Row rw;
        Row rw1;
        Iterator it = dob.getRows("Ptrx_RequestRelease");
        int i = 0;
        ArrayList reqDetails = null;
        while (it.hasNext()) {
            reqDetails = new ArrayList();
            rw = (Row) it.next();
            // Each request row is paired with the account row joined to it.
            rw1 = dob.getRow("Ptrx_Account", rw);
            reqDetails.add(rw.get("PASSWDID"));
            reqDetails.add(rw.get("USER_ID"));
            reqDetails.add(rw.get("REASON"));
            reqDetails.add(rw.get("TIMESTAMP"));
            reqDetails.add(rw1.get("LOGINNAME"));
            reqDetails.add(rw1.get("RESOURCEID"));
            mailDetails.put(i, reqDetails);
            i++;
        }
        return mailDetails;
    }

    /**
     * Admin login names are joined with commas and no trailing separator, so two admins a and b
     * give "a,b". A resource with no admins gives an empty string. On failure the exception
     * message is returned in place of the names.
     */
    public static String getAccessControlAdminNames(Long resId) {
        try {
            String admin = "";
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
            Column column = new Column("AaaLogin", "*");
            queryImpl.addSelectColumn(column);
            Join join = new Join("AaaLogin", "Ptrx_AccessControlAdmin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
            queryImpl.addJoin(join);
            Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdmin", "RESOURCEID"), resId, 0);
            queryImpl.setCriteria(cri);
            // Admins are read across all organizations, and the filter is set back to "false"
            // after the query.
            PMPThreadLocal.setSkipOrganizationFilter("true");
            DataObject dob = PersistenceHandler.persistence.get(queryImpl);
            PMPThreadLocal.setSkipOrganizationFilter("false");
            Row rw;
            Iterator it = dob.getRows("AaaLogin");
            int i = 0;
            while (it.hasNext()) {
                rw = (Row) it.next();
                if (i == 0) {
                    admin = admin + (String) rw.get("NAME");
                } else {
                    admin = admin + "," + (String) rw.get("NAME");
                }
                i++;
            }
            return admin;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            String message = e.getMessage();
            return message;
        }
    }

    //Takes userId as input and returns the resources for which the user is excluded from access control
    public static ArrayList getAccessControlExcludedResources(long userId) throws Exception {
        Column col = new Column("Ptrx_AccessControlUsers", "USER_ID");
        Criteria crit = new Criteria(col, Long.valueOf(userId), 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
        Iterator it = dataObj.getRows("Ptrx_AccessControlUsers");
        ArrayList al = new ArrayList();
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            long resId = (Long) rw.get("RESOURCEID");
            al.add(resId);
        }
        return al;
    }

    /**
     * Keeps only ids whose role name is exactly "Administrator" or "Password Administrator". An
     * empty array gives null rather than an empty list. A non-numeric id throws
     * NumberFormatException.
     */
    public static ArrayList<String> checkValidAdmins(String[] admins) throws Exception {
        if (admins.length != 0) {
            ArrayList<String> newAdmin = new ArrayList<String>();
            for (int i = 0; i < admins.length; i++) {
                long userId = Long.valueOf(admins[i]);
                String roleName = PersistenceHandler.getRoleName(userId);
                if (roleName.equals("Administrator") || roleName.equals("Password Administrator")) {
                    newAdmin.add(admins[i]);
                }
            }
            return newAdmin;
        }
        return null;
    }
}
