package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.fw.query.SelectQueryUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.util.Collection;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataAccessException;
import java.util.logging.Level;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordAccessReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.client.transformer.HomeTabTransformer;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.PasswordCheckoutUtil;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.zoho.mickey.bean.BeanHelper;
import java.util.TimerTask;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import com.adventnet.passtrix.restapi.utils.accounts.AccessControlAPIUtils;
import java.util.HashSet;
import com.adventnet.ds.query.Range;
import java.util.Collections;
import java.util.Set;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.db.api.RelationalAPI;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ScheduleUtil;

public class AccessControlUtils {

    private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

    /**
     * Each state pairs its name with a byte id; the ids run from 0 to 8 in declaration order.
     */
    public static  enum AccessControlState 
    {

		PASSWORD_CAN_BE_USED("PASSWORD_CAN_BE_USED", (byte) 0), RAISE_REQUEST("RAISE_REQUEST", (byte) 1),
		WAITING_FOR_APPROVAL("WAITING_FOR_APPROVAL", (byte) 2), CHECKOUT_PASSWORD("CHECKOUT_PASSWORD", (byte) 3),PASSWORD_IS_ALREADY_IN_USE("PASSWORD_IS_ALREADY_IN_USE", (byte) 4),REQUEST_COMPLETED("REQUEST_COMPLETED", (byte) 5), REQUEST_REJECTED("REQUEST_REJECTED", (byte) 6),REQUEST_CANCELED("REQUEST_CANCELED", (byte) 7), REQUEST_APPROVED("REQUEST_APPROVED", (byte) 8);

		public final String stateName;
		public final byte stateIndentificationNumber;

		AccessControlState(String stateName, byte stateIndentificationNumber) 
		{
			this.stateName = stateName;
			this.stateIndentificationNumber = stateIndentificationNumber;
		}
	} 

	public static enum AccessControlInActiveStatusCode 
	{

		DISABLED_BY_SYSTEM(1L), DISABLED_BY_USER(2L), TRASH(3L);

		public final Long inactiveStatusCode;

		AccessControlInActiveStatusCode(Long inactiveStatusCode) 
		{
			this.inactiveStatusCode = inactiveStatusCode;
		}
	}

	public static enum PasswordAccessOption 
	{

		NOW(1), LATER(2);

		public final int option;

		PasswordAccessOption(int option) 
		{
			this.option = option;
		}

		/**
		 * True only for 1 (NOW) or 2 (LATER).
		 */
		public static boolean isValidOption(int option) 
		{
			for (PasswordAccessOption accessOption : values()) {
				if (accessOption.option == option) {
					return true;
				}
			}
			return false;
		}
	}

    /**
     * Both pools hold 10 threads each and are created when the class loads.
     */
    static final ScheduledExecutorService SCHEDULER;
	static final ScheduledExecutorService LOCALGROUPELEVATIONSCHEDULE;
    
    public static ArrayList getAccessControlAdmins(long accessControlId) throws Exception{
        return getAccessControlAdmins(accessControlId, false);
    }
    
    public static ArrayList getAccessControlAdmins(long accessControlId, boolean isUserIdBasedHandle) throws Exception{
        Column col = new Column("Ptrx_AccessControlAdmin","ACCESSCONTROL_ID");
        Criteria crit = new Criteria(col,accessControlId,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin",crit);
        Iterator it = dataObj.getRows("Ptrx_AccessControlAdmin");
        ArrayList al =  new ArrayList();
        while(it.hasNext()){
            Row rw = (Row)it.next();
            long userId = (Long)rw.get("USER_ID");
            // With isUserIdBasedHandle the id is returned as a string, otherwise the user name.
            String user = isUserIdBasedHandle ? String.valueOf(userId) : PMPUtils.getUserName(userId).toString();
            String role = PMPUserUtil.getUserRole(userId);
            // Only admins whose role includes the AccessControl_Authorize feature role are
            // returned; users with no role are skipped.
            if(role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, Roles.FeatureRole.get("AccessControl_Authorize").roleName)){
                al.add(user);
            }
        }
        return al;
    }
    
    public static HashMap<String,StringBuilder> getAccessControlGroupAdmins(long accessControlId) throws Exception{
        return getAccessControlGroupAdmins(accessControlId, false);
    }
    public static HashMap<String,StringBuilder> getAccessControlGroupAdmins(long accessControlId, boolean isUserIdBasedHandle) throws Exception{
        ArrayList groups = getAccessControlAdminGroups(accessControlId, true);
        HashMap<String,StringBuilder> al =  new HashMap<String,StringBuilder>();
        for(int i=0;i<groups.size();i++){
            ArrayList admins = getAdminsInGroup((Long)groups.get(i));
            StringBuilder adminNames = new StringBuilder();
            String grpName = getUserGroupName((Long)groups.get(i));
            for(int j=0;j<admins.size();j++){
                adminNames.append(PMPUtils.getUserName((Long)admins.get(j)).toString());
                // Names are joined with ", " and no trailing separator: ids resolving to "a" and
                // "b" give "a, b". A group with no admins maps to an empty builder.
                if(j!=admins.size() -1)
                adminNames.append(", ");
            }
            // Keyed by group name, so a later group with the same name replaces an earlier one.
            al.put(grpName,adminNames);              
        }
       return al;
    }
    
    public static HashMap<String,StringBuilder> getAccessControlGroups(long accessControlId) throws Exception{
        // Same layout as getAccessControlGroupAdmins, but it lists every user of each excluded
        // group.
        ArrayList groups = getAccessControlExcludedGroups(accessControlId,true);
        HashMap<String,StringBuilder> al =  new HashMap<String,StringBuilder>();
        for(int i=0;i<groups.size();i++){
            ArrayList Users = getAllusersInGroup((Long)groups.get(i));
            StringBuilder usersName = new StringBuilder();
            String grpName = getUserGroupName((Long)groups.get(i));
            for(int j=0;j<Users.size();j++){
                usersName.append(PMPUtils.getUserName((Long)Users.get(j)).toString());
                if(j!=Users.size() -1)
                usersName.append(", ");
            }
            al.put(grpName,usersName);              
        }
        return al;
    }
    
    
    public static ArrayList getAccessControlAdminsIds(long accessControlId) throws Exception{
    	Column col = new Column("Ptrx_AccessControlAdmin","ACCESSCONTROL_ID");
    	Criteria crit = new Criteria(col,accessControlId,0);
    	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin",crit);
    	Iterator it = dataObj.getRows("Ptrx_AccessControlAdmin");
    	ArrayList al =  new ArrayList();
    	while(it.hasNext()){
    		Row rw = (Row)it.next();
    		long userId = (Long)rw.get("USER_ID");
    		String role = PMPUserUtil.getUserRole(userId);
    		// This is the same role filter as getAccessControlAdmins, but the list holds Long user
    		// ids.
    		if(role != null && PMPRoleUtil.doesRoleContainFeatureRole(role,Roles.FeatureRole.get("AccessControl_Authorize").roleName)){
    			al.add(userId);
    		}
    	}
    	return al;
    }

    public static ArrayList getAccessControlUsers(long accessControlId) throws Exception{
        return getAccessControlUsers(accessControlId,false);
    }
    public static ArrayList getAccessControlUsers(long accessControlId, boolean isUserIdBasedHandle) throws Exception{
        Column col = new Column("Ptrx_AccessControlUsers","ACCESSCONTROL_ID");
        Criteria crit = new Criteria(col,accessControlId,0);
        col = new Column("Ptrx_AccessControlUsers","IS_USERGROUP");
        // Group entries are left out; only individual users are returned.
        Criteria crit2 = new Criteria(col,false,0);
        crit = crit.and(crit2);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers",crit);
        Iterator it = dataObj.getRows("Ptrx_AccessControlUsers");
        ArrayList al =  new ArrayList();
        while(it.hasNext()){
            Row rw = (Row)it.next();
            long userId = (Long)rw.get("USER_ID");
            String user = isUserIdBasedHandle ? String.valueOf(userId) : PMPUtils.getUserName(userId).toString();
            al.add(user);
        }
        return al;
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
			ArrayList users = getAccessControlAdmins(getResourceAccessControlId(resourceId),isUserIdBasedHandle);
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
			ArrayList users = getAccessControlUsers(getResourceAccessControlId(resourceId),isUserIdBasedHandle);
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

    public static Map<Long, String[]> getAccessControlNotAuthoriedAdmins(long accessControlId, long resourceId,
                                                                         boolean isUserIdBasedHandle) {
        return getAccessControlUnlistedUsers("Ptrx_AccessControlAdmin", accessControlId, resourceId);
    }
    public static Map<Long, String[]> getAccessControlNotExculedeUsers(long accessControlId, long resourceId,
                                                                                boolean isUserIdBasedHandle) {
        return getAccessControlUnlistedUsers("Ptrx_AccessControlUsers", accessControlId, resourceId);
    }
    /**
     * Returns a map from user id to {login name, display name}, or null on any failure. tableName
     * picks the branch: "Ptrx_AccessControlUsers" builds the user filter, and any other name
     * builds the admin filter.
     */
    private static Map<Long, String[]> getAccessControlUnlistedUsers(String tableName, long accessControlId, long resourceId) {

        try (SelectQueryUtil selectQuery = new SelectQueryUtil()) {
            Map<Long, String[]> map = null;
            SelectQuery queryImpl = new SelectQueryImpl(Table.getTable("AaaUser"));
            Criteria criteria;
            queryImpl.addJoin(new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
            queryImpl.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2));
            // These role joins are added only for the admin table. The implied-role criterion
            // built in the else branch below depends on them, so tableName must be one of the two
            // names the public wrappers pass.
            if ("Ptrx_AccessControlAdmin".equals(tableName)) {
                queryImpl.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2));
                queryImpl.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2));
                queryImpl.addJoin(new Join("AaaRole", "AaaImpliedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2));

            }
            queryImpl.addSelectColumn(Column.getColumn("AaaUser", "*"));
            queryImpl.addSelectColumn(Column.getColumn("AaaLogin", "*"));
            if ("Ptrx_AccessControlUsers".equals(tableName)) {
                //List owner id
                SelectQuery resourcesSubQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
                resourcesSubQuery.addJoin(new Join("Ptrx_Resource", "Ptrx_Owner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
                Criteria resourceCrit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, 0);
                resourcesSubQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID"));
                resourcesSubQuery.setCriteria(resourceCrit);
                Long resourceOwnerId=0L;
                //List Super Admins
                SelectQuery superAdminsSubQuery = new SelectQueryImpl(Table.getTable("Ptrx_SuperAdmin"));
                Criteria crit = new Criteria(new Column("Ptrx_SuperAdmin", "ISSUPERADMIN"), true, 0);
                superAdminsSubQuery.addSelectColumn(Column.getColumn("Ptrx_SuperAdmin", "USERID"));
                superAdminsSubQuery.setCriteria(crit);
                //List added Users
                SelectQuery usersSubQuery = new SelectQueryImpl(Table.getTable("Ptrx_AccessControlUsers"));
                Criteria userCrit = new Criteria(new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"), accessControlId, 0);
                userCrit = userCrit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), false, 0));
                usersSubQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"));
                usersSubQuery.setCriteria(userCrit);

                // With accessControlId -1 the owner subquery is skipped, and the user id is
                // compared against the fixed 0 instead.
                if (accessControlId != -1) {
                    criteria = new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", resourcesSubQuery), 1);
                } else {
                    criteria = new Criteria(new Column("AaaLogin", "USER_ID"), resourceOwnerId, 1);
                }
                criteria = criteria.and(new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", usersSubQuery), 9));
                criteria = criteria.and(new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", superAdminsSubQuery), 9));

                queryImpl.setCriteria(criteria);
            } else {
                SelectQuery accessControlAuthorize_RolesubQuery = new SelectQueryImpl(Table.getTable("AaaRole"));
                accessControlAuthorize_RolesubQuery.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
                accessControlAuthorize_RolesubQuery.setCriteria(
                        new Criteria(Column.getColumn("AaaRole", "NAME"),
                               Roles.FeatureRole.get("AccessControl_Authorize").roleName, 0));
                SelectQuery adminsSubQuery = new SelectQueryImpl(Table.getTable("Ptrx_AccessControlAdmin"));
                Criteria adminCrit = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), accessControlId, 0);
                adminsSubQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControlAdmin", "USER_ID"));
                adminsSubQuery.setCriteria(adminCrit);

                criteria = new Criteria(new Column("AaaImpliedRole", "IMPLIEDROLE_ID"), new DerivedColumn("ROLE_ID", accessControlAuthorize_RolesubQuery), 0);
                criteria = criteria.and(new Criteria(new Column("AaaLogin", "USER_ID"), new DerivedColumn("USER_ID", adminsSubQuery), 9));
                queryImpl.setCriteria(criteria);
                
            }
            //Check whether REST-API is enabled
            queryImpl.addJoin(new Join("AaaUser", "Ptrx_CLIUser", new String[]{"USER_ID"}, new String[]{"USER_ID"},1));
            // Both branches above must call setCriteria before this point, because the REST filter
            // is AND-ed onto whatever criteria is read back here.
            criteria = queryImpl.getCriteria();
            Criteria isRESTAPICriteria = new Criteria(new Column("Ptrx_CLIUser", "ISRESTAPIENABLED"), true,0);
            isRESTAPICriteria = isRESTAPICriteria.or(new Criteria(new Column("Ptrx_CLIUser", "ISRESTAPIENABLED"), null,0));
            // Only rows whose ISRESTAPIENABLED is false are dropped; true and null both pass.
            criteria = criteria.and(isRESTAPICriteria);
            queryImpl.setCriteria(criteria);
            // LinkedHashMap keeps the query's row order, and MSP entries follow it.
            map = new LinkedHashMap<>();
            DataSet data = selectQuery.execute(queryImpl);
            map = buildUserDetailsMap(data, map);

            // With MSP on and no org set on the thread, MSP admins holding a feature role are
            // appended. The role is AllUsers for the users table and AccessControl_Authorize for
            // the admin table. Users already configured on the control are removed from that set
            // first.
            if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {


                DataObject userData = null;
                List<Long> configuredUsers = new ArrayList<Long>();
                if ("Ptrx_AccessControlUsers".equals(tableName)) {
                    Criteria userCrit = new Criteria(new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"), accessControlId, 0);
                    userCrit = userCrit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), false, 0));
                    userData = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", userCrit);
                    // This matches the -1 rule above: the resource owner is added to the skip list
                    // only for a real access control id.
                    if (accessControlId != -1) {
                        long ownerId = PMPUtils.getResourceOwnerId(resourceId);
                        configuredUsers.add(ownerId);
                    }

                } else {
                    Criteria userCrit = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), accessControlId, 0);
                    userData = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin", userCrit);
                }


                Iterator<Row> it = userData.getRows(tableName);
                while (it.hasNext()) {
                    Row rw = it.next();
                    long userId = (Long) rw.get("USER_ID");
                    configuredUsers.add(userId);
                }
                Map<Long, String[]> featureRoleUsers = PMPUserUtil.getMSPAdminsContainingFeatureRole("Ptrx_AccessControlUsers".equals(tableName) ? Roles.FeatureRole.get("AllUsers").roleName : Roles.FeatureRole.get("AccessControl_Authorize").roleName);
                for (Long key : configuredUsers) {
                    featureRoleUsers.remove(key);
                }
                Iterator<Map.Entry<Long, String[]>> iter = featureRoleUsers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Long, String[]> entry = iter.next();
                    String originalArray[] = entry.getValue();
                    for (int i = 0; i < originalArray.length; i++) {
                        // Encoded so the merged entries match the HTML-encoded values built from
                        // the query rows.
                        originalArray[i] = IAMEncoder.encodeHTML(originalArray[i]);
                    }
                }

                // This runs after the query rows are loaded, so an MSP entry with the same user id
                // replaces the earlier value but keeps its original position.
                map.putAll(featureRoleUsers);

            }


            return map;
        }catch (Exception e){
            e.printStackTrace();
        }    
                
        return null;
    }
    
    private static Map<Long, String[]> buildUserDetailsMap(DataSet data, Map<Long, String[]> map) throws SQLException {
        // Callers of this overload always get the MSP org suffix when MSP is enabled.
        return buildUserDetailsMap(data, map, true);
    }

    private static Map<Long, String[]> buildUserDetailsMap(DataSet data, Map<Long, String[]> map, boolean appendMSPString) throws SQLException {
        while (data.next()) {

            String userName = (String) data.getAsString("NAME");
            String firstName = (String) data.getAsString("MIDDLE_NAME");
            String lastName = (String) data.getAsString("LAST_NAME");

            // Display name rule: a blank or null MIDDLE_NAME falls back to the login NAME. A blank
            // LAST_NAME gives MIDDLE_NAME alone. Otherwise both are joined by a space. For NAME
            // "u1", MIDDLE_NAME "Ann" and LAST_NAME "Lee" the result is "Ann Lee"; with LAST_NAME
            // "" it is "Ann".
            firstName = (firstName == null || "".equals(firstName.trim()) ? userName : (lastName == null || "".equals(lastName.trim()) ? firstName : new StringBuilder(firstName).append(" ").append(lastName).toString()));
            // The org is read from the thread, so every row in one call gets the same suffix, e.g.
            // "Ann Lee (Org1)".
            if (appendMSPString && MSPUtil.isMSPEnabled) {
                firstName = new StringBuilder(firstName).append(" (").append(OrganizationUtil.getOrgDisplayName(MSPUtil.getOrgIdFromThreadLocal())).append(")").toString();
            }

            // The value layout is {login name, display name}, both HTML-encoded. A repeated
            // USER_ID keeps the values of the last row read.
            map.put(data.getAsLong("USER_ID"), new String[]{IAMEncoder.encodeHTML(userName), IAMEncoder.encodeHTML(firstName)});
        }
        return map;
    }


  /**
   * Copies every access control row tied to the source asset onto the given user's account and
   * adds the copies to dataObj without saving them. Any exception is printed and dataObj is
   * returned with whatever rows were added up to that point.
   */
  public static DataObject updateAccessControlTables(
      long accessControlId,
      long sourceAssetId, Row user, String configureTableName, DataObject dataObj) {
    try {
      DataObject accessControlDO = PersistenceHandler.getObjects("Ptrx_AccessControl",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      Row accessControlRow = null;
      if (accessControlDO.containsTable("Ptrx_AccessControl")) {
        for (Iterator accessControlIt = accessControlDO.getRows("Ptrx_AccessControl"); accessControlIt.hasNext(); ) {
          accessControlRow = (Row)accessControlIt.next();
          // A fresh generated-value holder replaces the ID so the copy gets a new key instead of
          // overwriting the source control. Every later loop links to this same holder.
          UniqueValueHolder uvh = PersistenceUtil.getUVHValueForColumn("Ptrx_AccessControl","ACCESSCONTROL_ID");
          accessControlRow.set("ACCESSCONTROL_ID",uvh);  
          dataObj.addRow(accessControlRow);
        }
      }
      // Any table other than the resource table is keyed by ACCOUNTID; the same rule is used in
      // updateAccessControlDetails and getTableSpecificAccessControlId.
      String columnName=configureTableName.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
      DataObject accountAccessControlDO = PersistenceHandler.getObjects(configureTableName, columnName, Long.valueOf(sourceAssetId));
      if (accountAccessControlDO.containsTable(configureTableName)) {
        for (Iterator accessControlIt = accountAccessControlDO.getRows(configureTableName); accessControlIt.hasNext(); ) {
          Row acccountAccessControlRow = (Row)accessControlIt.next();
          // This and every later loop read the ID from the last row of the first loop, so they
          // assume at least one Ptrx_AccessControl row was found.
          acccountAccessControlRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          acccountAccessControlRow.set(columnName, user.get("ACCOUNTID"));   
          dataObj.addRow(acccountAccessControlRow);
        }
      }

      DataObject acessControlMappingDO = PersistenceHandler.getObjects("Ptrx_AccessControlMapping",
          "ACCOUNTID", Long.valueOf(sourceAssetId));
      if (acessControlMappingDO.containsTable("Ptrx_AccessControlMapping")) {
        for (Iterator accessControlIt = acessControlMappingDO.getRows("Ptrx_AccessControlMapping"); accessControlIt.hasNext(); ) {
          Row accessControlMappingRow = (Row)accessControlIt.next();
          accessControlMappingRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          accessControlMappingRow.set("ACCOUNTID", user.get("ACCOUNTID")); 
          dataObj.addRow(accessControlMappingRow);
        }
      }

      DataObject accessControlAutoApprovalDO = PersistenceHandler.getObjects("Ptrx_AccessControlAutoApproval",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlAutoApprovalDO.containsTable("Ptrx_AccessControlAutoApproval")) {
        for (Iterator accessControlAutoApproval = accessControlAutoApprovalDO.getRows("Ptrx_AccessControlAutoApproval"); accessControlAutoApproval.hasNext(); ) {
          // Each copied window needs its own new key, so a holder is taken for every row rather
          // than once.
          UniqueValueHolder uvh = PersistenceUtil.getUVHValueForColumn("Ptrx_AccessControlAutoApproval","AUTOAPPROVAL_ID");
          Row accessControlAutoApprovalRow = (Row)accessControlAutoApproval.next();
          accessControlAutoApprovalRow.set("AUTOAPPROVAL_ID",uvh);  
          accessControlAutoApprovalRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlAutoApprovalRow);
        }
      }

      DataObject accessControlAdminDO = PersistenceHandler.getObjects("Ptrx_AccessControlAdmin",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlAdminDO.containsTable("Ptrx_AccessControlAdmin")) {
        for (Iterator accessControlAdminIt = accessControlAdminDO.getRows("Ptrx_AccessControlAdmin"); accessControlAdminIt.hasNext(); ) {
          Row accessControlAdminRow = (Row)accessControlAdminIt.next();
          accessControlAdminRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlAdminRow);
        }
      }

      DataObject accessControlAdminGroupDO = PersistenceHandler.getObjects("Ptrx_AccessControlAdminGroup",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlAdminGroupDO.containsTable("Ptrx_AccessControlAdminGroup")) {
        for (Iterator accessControlAdminGroupIt = accessControlAdminGroupDO.getRows("Ptrx_AccessControlAdminGroup"); accessControlAdminGroupIt.hasNext(); ) {
          Row accessControlAdminGroupRow = (Row)accessControlAdminGroupIt.next();
          accessControlAdminGroupRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlAdminGroupRow);
        }
      }

      DataObject accessControlUsersDO = PersistenceHandler.getObjects("Ptrx_AccessControlUsers",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlUsersDO.containsTable("Ptrx_AccessControlUsers")) {
        for (Iterator accessControlUsersIt = accessControlUsersDO.getRows("Ptrx_AccessControlUsers"); accessControlUsersIt.hasNext(); ) {
          Row accessControlUsersRow = (Row)accessControlUsersIt.next();
          accessControlUsersRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlUsersRow);
        }
      }
      DataObject accessControlGroupsDO = PersistenceHandler.getObjects("Ptrx_AccessControlGroups",
          "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
      if (accessControlGroupsDO.containsTable("Ptrx_AccessControlGroups")) {
        for (Iterator accessControlGroupsIt = accessControlGroupsDO.getRows("Ptrx_AccessControlGroups"); accessControlGroupsIt.hasNext(); ) {
          Row accessControlGroupsRow = (Row)accessControlGroupsIt.next();
          accessControlGroupsRow.set("ACCESSCONTROL_ID", accessControlRow.get("ACCESSCONTROL_ID")); 
          dataObj.addRow(accessControlGroupsRow);
        }
      }
      return dataObj;
    } catch (Exception e) {
      e.printStackTrace();
      return dataObj;
    }
  }

  /**
   * Deletes rows under the old ID before inserting under the new one. With null or empty adminIds
   * the control is left with no admins.
   */
  public static void updateAccessControlAdmins(
      long oldAccessControlId,
      Long newAccessControlId, Collection<Long> adminIds) throws Exception {
    Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin",
            "ACCESSCONTROL_ID"), Long.valueOf(oldAccessControlId), 0);
    PersistenceHandler.delete(criteria);

    DataObject dataObj = PersistenceHandler.getNewDO();
    if (adminIds != null) {
      for (Long adminId : adminIds) {
        Row adminRow = new Row("Ptrx_AccessControlAdmin");
        adminRow.set("ACCESSCONTROL_ID", newAccessControlId);
        adminRow.set("USER_ID", adminId);
        dataObj.addRow(adminRow);
      }
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Same replace pattern as updateAccessControlAdmins, but the IDs arrive as strings.
   */
  public static void updateAccessControlUsers(
      long oldAccessControlId,
      Long newAccessControlId, String[] userIds) throws Exception {
    Criteria criteria = new Criteria(new Column("Ptrx_AccessControlUsers",
            "ACCESSCONTROL_ID"), Long.valueOf(oldAccessControlId), 0);
    PersistenceHandler.delete(criteria);

    List userIdsL = new ArrayList();
    if (userIds != null) {
      for (String userIdStr : userIds) {
        // The delete has already been issued, so a non-numeric ID throws after the old rows are
        // removed.
        Long userID = Long.valueOf(userIdStr.toString());
        userIdsL.add(userID);
      }
    }

    DataObject dataObj = PersistenceHandler.getNewDO();
    if (userIdsL != null) {
      for (int i = 0; i < userIdsL.size(); i++) {
        Row userRow = new Row("Ptrx_AccessControlUsers");
        userRow.set("ACCESSCONTROL_ID", newAccessControlId);
        userRow.set("USER_ID", userIdsL.get(i));
        dataObj.addRow(userRow);
      }
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Same replace pattern as updateAccessControlUsers, with group IDs stored in USERGROUPID.
   */
  public static void updateAccessControlGroups(
      long oldAccessControlId,
      Long newAccessControlId, String[] groupIds) throws Exception {
    Criteria criteria = new Criteria(new Column("Ptrx_AccessControlGroups",
            "ACCESSCONTROL_ID"), Long.valueOf(oldAccessControlId), 0);
    PersistenceHandler.delete(criteria);

    DataObject dataObj = PersistenceHandler.getNewDO();
    if (groupIds != null) {
      for (String groupIdStr : groupIds) {
        Long groupID = Long.valueOf(groupIdStr.toString());
        Row groupRow = new Row("Ptrx_AccessControlGroups");
        groupRow.set("ACCESSCONTROL_ID", newAccessControlId);
        groupRow.set("USERGROUPID", groupID);
        dataObj.addRow(groupRow);
      }
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Replaces the auto-approval windows. Each map key is a day and each array element is one
   * window, so one row is written per window. For example, {1: [9:00-12:00, 14:00-17:00]} gives
   * two rows with AUTOAPPROVAL_DAY 1. A null map throws, and a missing hour or minute key makes
   * getInt throw.
   */
  public static void updateAccessControlAutoApprovalDetails(
      Long oldAccessControlId,
      Long newAccessControlId,
      HashMap<Integer, JSONArray> autoApprovalDayTime) throws Exception {
    Criteria cr1 = new Criteria(new Column("Ptrx_AccessControlAutoApproval",
            "ACCESSCONTROL_ID"), oldAccessControlId, 0);
    PersistenceHandler.delete(cr1);

    int fromHrs = 0;
    int fromMins = 0;
    int toHrs = 0;
    int toMins = 0;
    int autoapprovalday = -1;
    DataObject dataObj = PersistenceHandler.getNewDO();
    // An empty map still writes one row: all times 0 and AUTOAPPROVAL_DAY -1.
    if (!autoApprovalDayTime.isEmpty()) {
      for (Map.Entry<Integer, JSONArray> entry : autoApprovalDayTime.entrySet()) {
        JSONArray multipleTimeConfForDay = entry.getValue();
        int length = multipleTimeConfForDay.length();
        int timeconf = 0;
        for (int i = 0; i < length; i++) {
          JSONObject timeConf = (JSONObject)multipleTimeConfForDay.get(i);
          fromHrs = timeConf.getInt("FROM_HRS");
          fromMins = timeConf.getInt("FROM_MINS");
          toHrs = timeConf.getInt("TO_HRS");
          toMins = timeConf.getInt("TO_MINS");
          autoapprovalday = entry.getKey().intValue();
          Row autoApprovalRow = new Row("Ptrx_AccessControlAutoApproval");
          autoApprovalRow.set("ACCESSCONTROL_ID", newAccessControlId);
          autoApprovalRow.set("FROM_HRS", Integer.valueOf(fromHrs));
          autoApprovalRow.set("FROM_MINS", Integer.valueOf(fromMins));
          autoApprovalRow.set("TO_HRS", Integer.valueOf(toHrs));
          autoApprovalRow.set("TO_MINS", Integer.valueOf(toMins));
          autoApprovalRow.set("AUTOAPPROVAL_DAY", Integer.valueOf(autoapprovalday));
          dataObj.addRow(autoApprovalRow);
        }
      }
    } else {
      // no day/time configuration: store a single default row
      Row autoApprovalRow = new Row("Ptrx_AccessControlAutoApproval");
      autoApprovalRow.set("ACCESSCONTROL_ID", newAccessControlId);
      autoApprovalRow.set("FROM_HRS", Integer.valueOf(fromHrs));
      autoApprovalRow.set("FROM_MINS", Integer.valueOf(fromMins));
      autoApprovalRow.set("TO_HRS", Integer.valueOf(toHrs));
      autoApprovalRow.set("TO_MINS", Integer.valueOf(toMins));
      autoApprovalRow.set("AUTOAPPROVAL_DAY", Integer.valueOf(autoapprovalday));
      dataObj.addRow(autoApprovalRow);
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Deletes the control row and its resource or account link, then writes both again in a single
   * update.
   */
  public static void updateAccessControlDetails(
      Long accessControlId, Long accContConfiguredAssetId,
      String configureAccessTableName, String checkoutTimeout, String reminderMins,
      boolean isReset, boolean isDual, boolean isReason, boolean isRemind, boolean isGraceTime,
      String graceTime, boolean isAutoApprove, boolean isHelpDesk, int approvalAdminCount, 
      boolean isAlltimeAutoApprove,boolean isHelpDeskSDP) throws Exception {
    updateAccessControlDetails(accessControlId, accContConfiguredAssetId, configureAccessTableName, checkoutTimeout, reminderMins, isReset, isDual, isReason, isRemind, isGraceTime, graceTime, isAutoApprove, isHelpDesk, approvalAdminCount, isAlltimeAutoApprove, isHelpDeskSDP, false);
  }

  /** As above, also marking whether the control gives ephemeral (just-in-time) access. */
  public static void updateAccessControlDetails(
      Long accessControlId, Long accContConfiguredAssetId,
      String configureAccessTableName, String checkoutTimeout, String reminderMins,
      boolean isReset, boolean isDual, boolean isReason, boolean isRemind, boolean isGraceTime,
      String graceTime, boolean isAutoApprove, boolean isHelpDesk, int approvalAdminCount,
      boolean isAlltimeAutoApprove,boolean isHelpDeskSDP, boolean isEphemeral) throws Exception {
    String columnName = configureAccessTableName.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
    Criteria accessCntDelete = new Criteria(new Column("Ptrx_AccessControl",
            "ACCESSCONTROL_ID"), accessControlId, 0);
    PersistenceHandler.delete(accessCntDelete);

    Criteria mappingTableDelete = new Criteria(new Column(configureAccessTableName,
            "ACCESSCONTROL_ID"), accessControlId, 0);
    PersistenceHandler.delete(mappingTableDelete);

    // A timeout that is null or fails the digit check is stored as 0. A digit string above the int
    // range still makes parseInt throw.
    int chkTime = 0;
    if ((checkoutTimeout != null) && (ClientUtil.validateInput("[0-9]+", 
        checkoutTimeout)))
      chkTime = Integer.parseInt(checkoutTimeout);
    DataObject dataObj = PersistenceHandler.getNewDO();
    Row accessCntRow = new Row("Ptrx_AccessControl");
    accessCntRow.set("CHECKOUT_TIMEOUT", new Long(chkTime));
    // Unlike the timeout, reminderMins and graceTime are not checked, so null or non-numeric text
    // throws here.
    accessCntRow.set("REMINDER_MINUTES", new Long(reminderMins));
    accessCntRow.set("RESET_ALLOWED", Boolean.valueOf(isReset));
    accessCntRow.set("DUAL_APPROVAL", Boolean.valueOf(isDual));
    accessCntRow.set("Approval_Count", Integer.valueOf(approvalAdminCount));
    accessCntRow.set("IS_REASON", Boolean.valueOf(isReason));
    accessCntRow.set("IS_REMIND", Boolean.valueOf(isRemind));
    accessCntRow.set("IS_GRACETIME", Boolean.valueOf(isGraceTime));
    accessCntRow.set("GRACE_TIME", new Long(graceTime));
    accessCntRow.set("HELPDESK_APPROVAL", Boolean.valueOf(isHelpDesk));
    accessCntRow.set("HELPDESK_APPROVAL_SDP", Boolean.valueOf(isHelpDeskSDP));
    // New controls are always active; the lookups that filter on STATUS only see them while this
    // stays true.
    accessCntRow.set("STATUS", Boolean.valueOf(true));
    accessCntRow.set("AUTO_APPROVE", Boolean.valueOf(isAutoApprove));
    accessCntRow.set("IS_ALLDAY_AUTOAPPROVED", Boolean.valueOf(isAlltimeAutoApprove));
    accessCntRow.set("IS_EPHEMERAL", Boolean.valueOf(isEphemeral));

    dataObj.addRow(accessCntRow);
    Row accCntConfRow = new Row(configureAccessTableName);
    // ACCESSCONTROL_ID is not set explicitly, so the link takes whatever ID value the new control
    // row carries. Both rows must go in the same update.
    accCntConfRow.set("ACCESSCONTROL_ID", accessCntRow.get("ACCESSCONTROL_ID"));
    accCntConfRow.set(columnName, accContConfiguredAssetId);
    
    dataObj.addRow(accCntConfRow);
    PersistenceHandler.update(dataObj);
  }

  /**
   * Applies a resource-level control to that resource's accounts, skipping accounts that already
   * have an active account-level control (CONFIG_TYPE 0). Account-level settings therefore take
   * precedence. Nothing happens when the resource lookup returns null.
   */
  public static void updateAccessControlResourceMappingTable(Long accessControlId, Long accContConfiguredAssetId)
    throws Exception
  {
    List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(accContConfiguredAssetId);
    if (null != accountIds)
    {
      List<Long> alreadyConfiguredAccountIds = getAccessControlConfiguredAccountIds(accountIds);
      accountIds.removeAll(alreadyConfiguredAccountIds);
      // CONFIG_TYPE 1 marks the mapping as inherited from the resource.
      updateAccessControlMappingTable(accessControlId, accountIds, 1L);
    }
  }

  public static void updateAccessControlAccountMappingTable(Long accessControlId, Long accContConfiguredAssetId)
    throws Exception
  {
    List<Long> accountIds = new ArrayList();
    accountIds.add(accContConfiguredAssetId);
    // CONFIG_TYPE 0 marks a control set directly on the account.
    updateAccessControlMappingTable(accessControlId, accountIds, 0L);
  }

  /**
   * Existing mappings for these accounts are removed first, so each account ends up mapped to one
   * control.
   */
  public static void updateAccessControlMappingTable(Long accessControlId, List<Long> accountIds, Long configType)
    throws Exception
  {
    Criteria accessCntDelete = new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), accountIds.toArray(), 8);
    PersistenceHandler.delete(accessCntDelete);
    DataObject dataObj = PersistenceHandler.getNewDO();
    for (Long accountId : accountIds)
    {
      Row accountRow = new Row("Ptrx_AccessControlMapping");
      accountRow.set("ACCESSCONTROL_ID", accessControlId);
      accountRow.set("ACCOUNTID", accountId);
      accountRow.set("CONFIG_TYPE", configType);
      dataObj.addRow(accountRow);
    }
    PersistenceHandler.update(dataObj);
  }

  /**
   * Returns the accounts in the list that have an account-level mapping (CONFIG_TYPE 0) whose
   * control has STATUS true.
   */
  public static List<Long> getAccessControlConfiguredAccountIds(List<Long> accountIds)
    throws Exception
  {
    List<Long> alreadyConfiguredAccountIds = new ArrayList();
    SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_AccessControlMapping"));
    query.addSelectColumn(Column.getColumn("Ptrx_AccessControlMapping", "*"));
    query.addSelectColumn(Column.getColumn("Ptrx_AccessControl", "*"));
    query.addJoin(new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2));
    Criteria commonIdcriteria = new Criteria(Column.getColumn("Ptrx_AccessControlMapping", "ACCOUNTID"), accountIds.toArray(), 8).and(new Criteria(Column.getColumn("Ptrx_AccessControlMapping", "CONFIG_TYPE"), Integer.valueOf(0), 0));

    commonIdcriteria = commonIdcriteria.and(new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0));
    query.setCriteria(commonIdcriteria);
    DataObject dobj = PersistenceHandler.persistence.get(query);
    if (!dobj.isEmpty()) {
      for (Iterator itr = dobj.getRows("Ptrx_AccessControlMapping"); itr.hasNext(); )
        alreadyConfiguredAccountIds.add((Long)((Row)itr.next()).get("ACCOUNTID"));
    }
    return alreadyConfiguredAccountIds;
  }

  public static Long getResourceAccessControlId(long resourceId) throws Exception {
    return getTableSpecificAccessControlId("Ptrx_ResourceAccessControl", resourceId);
  }

  public static Long getAccountsAccessControlId(long accountID) throws Exception {
    return getTableSpecificAccessControlId("Ptrx_AccountAccessControl", accountID);
  }

  /**
   * Returns the control linked in the given table, or 0 when there is none. If several rows match,
   * only the one getRow returns is used.
   */
  public static Long getTableSpecificAccessControlId(String tablename, long commonId) throws Exception {
    String columnName = tablename.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
    SelectQueryImpl accessQueryImpl = new SelectQueryImpl(new Table(tablename));
    Column column = new Column(tablename, "*");
    accessQueryImpl.addSelectColumn(column);
    Criteria commonIdcriteria = new Criteria(new Column(tablename, columnName), Long.valueOf(commonId), 0);
    accessQueryImpl.setCriteria(commonIdcriteria);
    DataObject accessDO = PersistenceHandler.persistence.get(accessQueryImpl);

    Long accessControlId = Long.valueOf(0L);
    if (accessDO.containsTable(tablename)) {
      Row row = accessDO.getRow(tablename);
      accessControlId = Long.valueOf(Long.parseLong(row.get("ACCESSCONTROL_ID").toString()));
    }
    return accessControlId;
  }

  public static Long getAccessControlId(long accountID) throws Exception {
    return getAccessControlId(accountID, false);
  }

  /**
   * Returns the control mapped to the account, or 0 when there is none. With isActiveCheck, only a
   * control with STATUS true is accepted.
   */
  public static Long getAccessControlId(long accountID, boolean isActiveCheck) throws Exception {
    SelectQueryImpl accessQueryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControlMapping"));
    Column column = new Column("Ptrx_AccessControlMapping", "*");
    accessQueryImpl.addSelectColumn(column);
    Criteria commonIdcriteria = new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), Long.valueOf(accountID), 0);
    if (isActiveCheck) {
      accessQueryImpl.addJoin(new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2));

      commonIdcriteria = commonIdcriteria.and(new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0));
    }
    accessQueryImpl.setCriteria(commonIdcriteria);
    DataObject accessDO = PersistenceHandler.persistence.get(accessQueryImpl);

    Long accessControlId = Long.valueOf(0L);
    if (accessDO.containsTable("Ptrx_AccessControlMapping")) {
      Row row = accessDO.getRow("Ptrx_AccessControlMapping");
      accessControlId = Long.valueOf(Long.parseLong(row.get("ACCESSCONTROL_ID").toString()));
    }
    return accessControlId;
  }

  @Deprecated
  public static int getRequestTimeout(long accessControId) throws Exception {
    DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "ACCESSCONTROL_ID", Long.valueOf(accessControId));
    int timeOut = 0;
    if (obj.containsTable("Ptrx_AccessControl")) {
      Row rw = obj.getRow("Ptrx_AccessControl");
      timeOut = Integer.parseInt(rw.get("REQUEST_TIMEOUT").toString());
    }
    return timeOut;
  }

  /**
   * Returns 0 both for an account-level mapping and for an unmapped account, so callers cannot
   * tell the two apart from this value.
   */
  public static int getAccessControlConfigType(long accountId) throws Exception {
    DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlMapping", "ACCOUNTID", Long.valueOf(accountId));
    int configType = 0;
    if (obj.containsTable("Ptrx_AccessControlMapping")) {
      Row row = obj.getRow("Ptrx_AccessControlMapping");
      configType = Integer.parseInt(row.get("CONFIG_TYPE").toString());
    }
    return configType;
  }

    /**
     * Returns 0 when no access control row exists. A stored 0 falls back to the global password
     * duration times 60; a duration of "30" gives 1800.
     */
    public static int getCheckoutTimeout(long accessControId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControId);
        int timeOut = 0;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            timeOut = Integer.parseInt(rw.get("CHECKOUT_TIMEOUT").toString());
            if (timeOut == 0) {
                timeOut = Integer.parseInt(PMPUtils.getPasswordDur()) * 60;
            }
        }

        return timeOut;

    }

    /**
     * Each getter below reads one Ptrx_AccessControl row and returns a fixed default when that row
     * is missing. Boolean.valueOf yields true only for "true", ignoring case.
     */
    public static boolean isResetAllowed(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // Reset is allowed by default when no row exists.
        boolean isReset = true;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("RESET_ALLOWED").toString());

        }

        return isReset;

    }

    public static boolean isDualApproved(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("DUAL_APPROVAL").toString());

        }

        return isReset;

    }

    public static long getAccessControlAdminCount(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        long adminCount = 0;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            adminCount = (Long) rw.get("Approval_Count");

        }

        return adminCount;

    }

    public static JSONObject getAccesscontrolMiscellaneousSettings(
            long accessControlId) throws Exception {

        DataObject accesscontrolObj = PersistenceHandler.getObjects(
                "Ptrx_AccessControl", "ACCESSCONTROL_ID", accessControlId);
                
        // With no row, an empty JSON object is returned rather than null.
        JSONObject settingJson = new JSONObject();

        if (accesscontrolObj.containsTable("Ptrx_AccessControl")) {
            Row accesscontrolRow = accesscontrolObj
                    .getRow("Ptrx_AccessControl");
            settingJson = accesscontrolRow.getAsJSON();
        }

        return settingJson;
    }

    public static boolean isReasonChecked(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // A reason is required by default when no row exists.
        boolean isReason = true;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReason = Boolean.valueOf(rw.get("IS_REASON").toString());
        }

        return isReason;

    }

    public static boolean isRemindChecked(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean isRemind = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isRemind = Boolean.valueOf(rw.get("IS_REMIND").toString());

        }

        return isRemind;

    }

    public static boolean isGraceTimeChecked(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean isGraceTime = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isGraceTime = Boolean.valueOf(rw.get("IS_GRACETIME").toString());

        }

        return isGraceTime;

    }

    @Deprecated
    public static boolean autoCheckinEnabled(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean autoCheckin = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            autoCheckin = Boolean.valueOf(rw.get("AUTO_CHECKIN").toString());
        }

        return autoCheckin;

    }

    public static int getReminderMins(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // Defaults to 15 when no row exists. A non-numeric stored value makes Integer.valueOf
        // throw NumberFormatException.
        int remindMins = 15;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            remindMins = Integer.valueOf(rw.get("REMINDER_MINUTES").toString());
        }

        return remindMins;

    }

    public static int getGraceTime(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // Defaults to 10 when no row exists.
        int gracetime = 10;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            gracetime = Integer.valueOf(rw.get("GRACE_TIME").toString());
        }
        return gracetime;
    }

    /**
     * Get the Password Request ID from the Ptrx_RequestRelease table
     *
     * @return Password Request ID, or 0 if there is none
     */
    public static Long getPasswdReqID(long passwdID, long userID)
            throws Exception {
        DataObject reqDO = getRequestReleaseDataObject(passwdID, userID);
        Long reqID = 0l;
        if (reqDO.containsTable("Ptrx_RequestRelease")) {
            Row reqRow = reqDO.getRow("Ptrx_RequestRelease");
            reqID = Long.valueOf(reqRow.get("REQUESTID").toString());
        }
        return reqID;
    }

    @Deprecated
    public static int getAutoCheckInTime(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // Defaults to 5 when no row exists.
        int AutoCheckInTime = 5;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            AutoCheckInTime = Integer.valueOf(rw.get("CHECKIN_TIME")
                    .toString());
        }
        return AutoCheckInTime;

    }

    public static boolean isAccessControlAllowed(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // STATUS is read as the active flag. A missing row counts as inactive.
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("STATUS").toString());
        }

        return isReset;

    }
    
    public static boolean isHelpdeskSDP(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean isHelpdeskSDP = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isHelpdeskSDP = Boolean.valueOf(rw.get("HELPDESK_APPROVAL_SDP").toString());
        }

        return isHelpdeskSDP;

    }

    public static boolean isRequestRequired(long accessControlId,
            long resourceId, long userId) throws Exception {
        boolean isRequest = false;
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
        PMPAPIUtil apiUtil = PMPAPIUtil.getInstance();
        // A null or empty result leaves REST API access treated as disabled.
        HashMap restApiDetail = apiUtil.getRestAPIDetailsForUser(userId);
        boolean isRestApiEnabled = false;
        if (restApiDetail != null && restApiDetail.size() != 0) {
            isRestApiEnabled = (Boolean) restApiDetail.get("ISRESTAPIENABLED");
        }
        // Super admins never need to raise a request. Other users are checked only when they are
        // not CLI users, or when REST API access is enabled for them.
        if (!isSuperAdmin && (!PMPAPIUtils.isCliUserExists(userId) || isRestApiEnabled)) {
            long ownerId = PMPUtils.getResourceOwnerId(resourceId);
            // The resource owner skips access control unless the system property below opts owners
            // in.
            if(userId == ownerId){
                boolean includeResOwner = false;
                // To include Resource Owner in AC if it is restricted;
                try {
                    // Only "true", in any letter case, includes the owner. Any other value, or no
                    // property at all, returns false, so the owner is exempt.
                    includeResOwner = Boolean.parseBoolean(System.getProperty("include.res.owner.for.accesscontrol", "false"));
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Exception : Invalid System property - include.res.owner.for.accesscontrol");
                }
                if(!includeResOwner){
                    return false;
                }
            }
            // When the access control is inactive, isRequest stays false and no request is needed.
            if (isAccessControlAllowed(accessControlId)) {
                Column col = new Column("Ptrx_AccessControlUsers",
                        "ACCESSCONTROL_ID");
                Criteria crit = new Criteria(col, accessControlId, 0);
                crit = crit.and(new Criteria(new Column(
                        "Ptrx_AccessControlUsers", "USER_ID"), userId, 0));
                DataObject dataObj = PersistenceHandler.getObjects(
                        "Ptrx_AccessControlUsers", crit);
                // Being listed directly as a user of the access control means no request is
                // needed, so the group lookup is skipped.
                if (dataObj.containsTable("Ptrx_AccessControlUsers")) {
                    isRequest = false;
                } else {
                    // If any of the user's groups is listed, no request is needed. A user in
                    // neither list must raise a request.
                    ArrayList<Long> userGroup = PMPUtils.getUserGroupId(userId);
                    Column col1 = new Column("Ptrx_AccessControlGroups",
                            "ACCESSCONTROL_ID");
                    Criteria crit1 = new Criteria(col1, accessControlId, 0);
                    crit1 = crit1.and(new Criteria(new Column(
                            "Ptrx_AccessControlGroups", "USERGROUPID"),
                            userGroup.toArray(), 8));
                    DataObject dataObj1 = PersistenceHandler.getObjects(
                            "Ptrx_AccessControlGroups", crit1);
                    if (dataObj1.containsTable("Ptrx_AccessControlGroups")) {
                        isRequest = false;
                    } else {
                        isRequest = true;
                    }
                }
            }
            return isRequest;
        } else {
            return false;
        }
    }

    public static boolean disbleAccessControl(Long accessControlId, Long confId, String configTable) throws Exception {
        // Any config table other than Ptrx_AccountAccessControl is treated as resource level and
        // keyed by RESOURCEID.
        String columnName = configTable.equals("Ptrx_AccountAccessControl") ? "ACCOUNTID" : "RESOURCEID";
        ArrayList accIdList = getAccId(columnName, confId);
        // The access control is disabled only if getAccId finds nothing for this id, or on a
        // RAM-only edition when the connection is not owned. Otherwise the method returns false
        // and writes nothing.
        if (accIdList.size() == 0 || (FeatureEditionMapper.isRAMOnly() && !AMPPMPIntegUtil.isOwnedConnection(confId))) {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControl");
            Column column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
            Criteria crit = new Criteria(column, accessControlId, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("STATUS", false);
            // DISABLED_BY_USER is stored as code 2, which keeps this apart from system disables
            // and trash.
            query.setUpdateColumn("INACTIVE_STATUS_CODE", AccessControlInActiveStatusCode.DISABLED_BY_USER.inactiveStatusCode);
            PersistenceHandler.persistence.update(query);
            ArrayList passwdIdList = new ArrayList();
            // At account level, a non-zero access control id on the account's resource means the
            // account is remapped to that resource's access control.
            if (configTable.equals("Ptrx_AccountAccessControl")) {
                long paswdId = ResourceUtils.getPasswdId(confId);
                passwdIdList.add(paswdId);
                Long resaccessControlId = getResourceAccessControlId(ResourceUtils.getResourceId(paswdId));
                if (resaccessControlId != 0) {
                    changeAccessControlMapping(resaccessControlId, confId);
                }
            } else {
                passwdIdList = getPasswdId(confId);
            }
            // Requests tied to the affected passwords are deleted only after the status has been
            // switched off.
            deleteAccessRequestsPasswordIdBased(passwdIdList);
            return true;
        }
        return false;
    }
    
    
    public static void changeAccessControlMapping(long resaccessControlId, long accountId) {

        try {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControlMapping");
            Column column = new Column("Ptrx_AccessControlMapping", "ACCOUNTID");
            Criteria crit = new Criteria(column, accountId, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("ACCESSCONTROL_ID", resaccessControlId);
            // CONFIG_TYPE is set to 1 together with the resource-level access control id.
            query.setUpdateColumn("CONFIG_TYPE", 1);
            PersistenceHandler.persistence.update(query);

        } catch (DataAccessException e) {
            // Persistence errors are printed and not rethrown, so disbleAccessControl still goes
            // on to delete requests and returns true.
            e.printStackTrace();
        }

    }
    
    public static boolean isAccessControlRestrictedSecondaryServer() {
        // The secondary server is restricted unless the property is exactly "true",
        // case-sensitive.
        if ("true".equals(System.getProperty("PwdAcsSecSrvr.AcsCtrl", "false"))) {
            return false;
        } else {
             return true;
        }
    }
    
    public static String getAccessControlStatus(long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request) throws Exception {
        // Forwards with no view name and isHelpDeskRequest set to false.
        return AccessControlUtils.getAccessControlStatus(null, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }
    
    public static String getAccessControlStatus(long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, boolean isHelpDeskRequest) throws Exception {
        return AccessControlUtils.getAccessControlStatus(null, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }

    public static String getAccessControlStatus(String viewName, long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request) throws Exception {
        // Forwards with isHelpDeskRequest set to false.
        return AccessControlUtils.getAccessControlStatus(viewName, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }

	/**
	 * Builds the HTML status cell for an account's password, covering the request, checkout,
	 * check-in and retrieval states.
	 */
	public static String getAccessControlStatus(String viewName,long userId,long resourceId,long accountId,long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request,boolean isHelpDeskApproved)throws Exception{
		// Stays empty, and is returned empty, when a request is required but the request status
		// matches none of the four handled states.
		String colValue="";
		String param="";

		if(resourceId!=0){

			// A zero resourceId keeps the caller's sysName. Otherwise the stored resource name
			// replaces it.
			sysName				=	PersistenceHandler.getResourceName(resourceId);
		}
		if(accountId!=0){

			// A zero accountId keeps the caller's accountName. The encoders, and replaceAll in the
			// IE resource-details markup, then receive that name as given.
			accountName			=	PMPUtils.getAccountName(accountId);
		}

		// Looked up even when accountId is zero. Every dialog URL and certificate link below
		// carries this id.
		Long passwdId 		= 	PersistenceHandler.getPasswordId(accountId);
		// Read only when no request is required, to pick out the PASSWORD_IS_ALREADY_IN_USE case.
		// In the request workflow, the status from getRequestStatus decides instead.
		int passwordStatus 	= 	isChangePasswordAllowed(passwdId,userId);
		long accessControlId	=	getAccessControlId(accountId);
		boolean restrictPwdAcsSecSrvrAcsCtrl= isAccessControlRestrictedSecondaryServer();
		String browserType		= 	PMPUtils.getBrowserType(request);
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		// The same string is written as a span id and passed as an argument to the click handlers,
		// so the two uses must stay in step. For example, viewName "Res", resourceId 7 and rowIdx
		// 3 give "Res_7spl33" here and "Res_7sp3" on the next line. With a null viewName they are
		// "7spl33" and "7sp3".
		String showPasswordId		=	viewName!=null ? viewName+"_"+resourceId+"spl3"+rowIdx : resourceId+"spl3"+rowIdx;
		String showDummyPasswordId		=	viewName!=null ? viewName+"_"+resourceId+"sp"+rowIdx : resourceId+"sp"+rowIdx;

		boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
		// Either the user option or the help-desk retrieval flag turns on the retrieval reason.
		// The result is written as a true/false literal into every click handler below. The
		// non-short-circuit | still calls isUserOptionEnabled when helpdeskRetrieve is already
		// true.
		boolean retrievalReason		  = (PMPUtils.isUserOptionEnabled(Long.valueOf(userId), "RETRIEVALREASON")|helpdeskRetrieve);
		// The && means AMPPMPIntegUtil is queried only in the PAM edition. In every other edition
		// the flag is false.
		boolean isRemoteAppOnlyShare = FeatureEditionMapper.isPAM() && AMPPMPIntegUtil.isRemoteAppOnlyShare(Long.valueOf(accountId), Long.valueOf(userId));
		// There are three mutually exclusive outcomes. The request workflow runs when a request is
		// required for this user and resource. An "In Use" marker is shown when passwordStatus
		// says the password is already in use. Otherwise the password is accessed directly.
		if (isRequestRequired(accessControlId,resourceId,userId)){	
		
			int status 			= 	getRequestStatus(passwdId,userId);
			boolean isHelpDeskSDP=  isHelpdeskSDP(accessControlId);
			if(isResourceDetails){
				// Appended after the title in the options string of every centreDialog call below.
				// It is empty outside resource details.
				param=",closePrevious=false";
			}
			if(status == AccessControlState.RAISE_REQUEST.stateIndentificationNumber){
				String title = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Request");
				String height="585";
				if(FeatureEditionMapper.isRAMOnly()) {
					title = I18NUserUtil.getMsg("java.amp.password_request.request_details");
					height="360";
				}
				// Names pass through encodeURL first and then encodeJavaScript, because they sit
				// in a URL inside a JavaScript string inside an onClick attribute. With either
				// layer dropped, names containing quotes, ampersands or spaces would break the
				// dialog URL. Ids, rowIdx and the booleans are numbers or true/false, so they go
				// in unencoded.
				colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
				"<span class=\"prlabel request\""+"onClick=\" centreDialog('/PasswordRequest.cc?RESOURCEID="+resourceId+"&ACCID="+accountId+"&PASSWDID="+passwdId+"&RESNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"&ACCNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"&ROWID="+rowIdx+"&OSTYPE="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(osType))+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+ isResourceDetails +"','title="+title+param+"',1000);\"\">"+
				""+I18NUserUtil.getMsg("java.AccessControlUtils.Request_Text")+"</span>";	
				// This applies on a secondary server with the restriction on, or when the access
				// control is SDP help desk. The clickable link is then replaced by a plain label
				// whose tooltip explains why. When both conditions hold, the SDP message is the
				// one shown. The waiting and checkout states repeat the same rule.
				if(((isSlave|isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)|| isHelpDeskSDP){	
					if(isHelpDeskSDP){
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span class=\"prlabel request\" "+" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("java.AccessControlUtils.Request_Text")+"</span>";
					}else{
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span class=\"prlabel request\" "+" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("java.AccessControlUtils.Request_Text")+"</span>";
					}
				}
			}
			else if(status == AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber){
				// The request details appear as a tooltip, and the only action offered is cancel.
				// No checkout link is shown in this state.
				colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
				"<span onmouseover = \"Tip('"+ getRequestDetailsForToolTip(passwdId, userId)+"', this, 'top')\"" + 
				" onmouseout = \"UnTip(this)\" style=\"color:#FF0000;\" >"+
				I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text")+"</span>"+	
				"<span id=\"PasswordRequestCancelBtn\" onmouseover = \"Tip('"+I18NUserUtil.getMsg("Cancel")+"', this, 'top')\"" + 
				" onmouseout = \"UnTip(this)\" class=\"prlabel checkout icon-close\""+
				"onClick=\"centreDialog('/PasswordRequestCancel.cc?PASSWDID="+passwdId+"&ROWID="+rowIdx+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+isResourceDetails+"','title="+I18NUserUtil.getMsg("java.AccessControlUtils.Password_Cancel")+""+param+"', 400);\"\"> </span>";
				if(((isSlave|isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) || isHelpDeskSDP){	
					if(isHelpDeskSDP){
					colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
					"<span class=\"hand\""+" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
					I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text")+"</span>";
					}else{
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span class=\"hand\""+" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("java.AccessControlUtils.Waiting_for_approval_Text")+"</span>";
					}
				}
			}
			else if(status == AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber){
			
				PMPUtils.isSettingEnabled("AccessControl");
				// In this state the row offers a checkout link plus the same cancel action as
				// while waiting.
				colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
				"<span onmouseover = \"Tip('"+ getRequestDetailsForToolTip(passwdId, userId)+"', this, 'top')\""+
				" onmouseout = \"UnTip(this)\" "+"id=\"PasswordCheckoutBtn\" class=\"prlabel checkout \""+
				"onClick=\"centreDialog('/PasswordCheckout.cc?RESOURCEID="+resourceId+"&ACCID="+accountId+"&PASSWDID="+passwdId+"&RESNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"&ACCNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"&ROWID="+rowIdx+"&OSTYPE="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(osType))+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+ isResourceDetails +"','title="+I18NUserUtil.getMsg("java.AccessControlUtils.Password_Checkout")+""+param+"', 400);\"\">"+
				I18NUserUtil.getMsg("jsp.PasswordCheckout.Check_Out")+"</span>"+
				"<span id=\"PasswordRequestCancelBtn\" onmouseover = \"Tip('"+I18NUserUtil.getMsg("Cancel")+"', this, 'top')\""+ 
				" onmouseout = \"UnTip(this)\" class=\"prlabel checkout icon-close\"onClick=\"centreDialog('/PasswordRequestCancel.cc?PASSWDID="+passwdId+"&ROWID="+rowIdx+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+isResourceDetails+"','title="+I18NUserUtil.getMsg("java.AccessControlUtils.Password_Cancel")+""+param+"', 400);\"\"> </span>";
				if(((isSlave|isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)|| isHelpDeskSDP){	
					if(isHelpDeskSDP){
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span id=\"PasswordCheckoutBtn\" class=\"prlabel checkout\""+"onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in_SDP")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("jsp.PasswordCheckout.Check_Out")+ "</span>";
					}else{
						colValue=	"<span src=\"icon-copy iconlf copy_text_to_clipboard disable\"></span>"+
						"<span id=\"PasswordCheckoutBtn\" class=\"prlabel checkout\""+"onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
						I18NUserUtil.getMsg("jsp.PasswordCheckout.Check_Out")+ "</span>";
					}
				}
				
			}
		
			else if(status == AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
				// For a usable password, certificate types get a download link and other types get
				// the masked password controls. A check-in button is appended afterwards in both
				// cases.
				boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
				String fileName="certificate";
				if(isCertificateEnabled){
					// A null file name gives the NA marker instead of a download link.
					fileName = ResourceUtils.getCertificateFileName(passwdId);
					if(fileName != null){
						if(isResourceDetails){
							// In resource details the _details variants of the JavaScript
							// functions are used, and the plain ones elsewhere. The same split
							// holds for the copy and show handlers below.
							colValue = "<span class=\"blueLinks\" id="+IAMEncoder.encodeHTMLAttribute(showPasswordId)+" onClick=\"ShowCertificate_details('"+ IAMEncoder.encodeJavaScript(showPasswordId) +"','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID="+passwdId+"&RequestType=downloadCertificate',"+retrievalReason+")\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
						}
						else{
							colValue = "<span class=\"blueLinks\" id="+IAMEncoder.encodeHTMLAttribute(showPasswordId)+" onClick=\"ShowCertificate('"+ IAMEncoder.encodeJavaScript(showPasswordId) +"','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID="+passwdId+"&RequestType=downloadCertificate',"+retrievalReason+")\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
						}
					}
					else{
						colValue = "<span title=\""+I18NUserUtil.getMsg("java.ReportUtil.Not_Available")+"\">"+I18NUserUtil.getMsg("java.AddAccountAction.NA")+"</span>";
					}
				}
				else{

				// Only this mask is written into the page. No password value appears in the
				// markup, so showing or copying is left to the click handlers.
				String tmpPass 								= 	"****";
				String tmpPass1 							= 	"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span class=\"hand\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.RetrievalReasonToolTip")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+"####"+"</span>";

								
				// For a user-check row, retrieval is blocked when the RETRIEVE_PASSWORD setting is
				// off or the user lacks the PASSRETRIVEDFORAUTOLOGON option. This test comes
				// first, so a remote-app-only share with retrieval off shows the general retrieval
				// tooltip, not the remote-app one.
				if((isUserCheck) && ((!PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) || (!PMPUtils.isUserOptionEnabled(Long.valueOf(userId), "PASSRETRIVEDFORAUTOLOGON")))){
					colValue = tmpPass1;
				}
				else if(isUserCheck && isRemoteAppOnlyShare){
					String tmpRemoteAppPass 							= 	"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span class=\"hand\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.RemoteAppRetrievalReasonToolTip")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+"####"+"</span>";
					colValue = tmpRemoteAppPass;
				}
				else{
				 	// Consulted only in the non-IE markup of the list view below.
				 	boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);

				 	if(isResourceDetails){
						// In resource details, IE gets the copy icon as a div and other browsers
						// get an img. A null browserType counts as not IE.
						if(browserType != null && browserType.equals("IE")){
						colValue = "<span > <div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword_details('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
						}
						else{
						 colValue = "<span > <img src=\"themes/passtrix/images/copy_password.gif\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword_details('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\"  class=\"hand\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\"  >"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
						}
				 	}
						 else{
						if(browserType != null && browserType.equals("IE")){
						colValue = "<span > <div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\"  ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}else{
					 if(retrievalReason && retrievalHelpDesk){
						colValue = "<span><div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 }
					 else if(retrievalReason){

					 colValue = "<span><div class=\"hand icon-copy iconlf\"  id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 }
					 else{
						// Without a retrieval reason, the copy div also carries the
						// copy_password_to_clipboard class.
						colValue = "<span><div class=\"hand icon-copy iconlf copy_password_to_clipboard\" id=\"retrievepass"+ rowIdx +"\"  onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\"></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\" class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\" class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 }
					}
					 }
			  }
				}
				// The check-in button is appended after whatever the cell already holds, including
				// the certificate link, the NA marker and the disabled "####" form. It is offered
				// unless this node is a slave or MSSQL slave with the secondary-server restriction
				// on. Unlike the three states above, this test does not consult isHelpDeskSDP.
				if(!(isSlave|isMSSQLSlave) || (!restrictPwdAcsSecSrvrAcsCtrl)){	
					colValue= colValue+"<span id=\"PasswordCheckinBtn\" class=\"prlabel checkin\" onClick=\"centreDialog('/PasswordCheckin.cc?RESOURCEID="+resourceId+"&ACCID="+accountId+"&PASSWDID="+passwdId+"&RESNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName))+"&ACCNAME="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName))+"&ROWID="+rowIdx+"&OSTYPE="+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(osType))+"&ISUSERCHECK="+isUserCheck+"&ISRESOURCEDETAILS="+ isResourceDetails +"','title="+I18NUserUtil.getMsg("java.AccessControlUtils.Password_Checkin")+param+"', 400);\"\">"+I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In")+"</span> ";
				}else{
					colValue= colValue+"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span id=\"PasswordCheckinBtn\" class=\"prlabel checkin hand\""+" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+
					I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In")+"</span>";
				}
			}
			
		}
		else if(passwordStatus == AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){
			// Reached only when no request is required. Neither copy nor show is offered, only a
			// disabled icon and an "In Use" label with a tooltip.
			colValue = "<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+
			"<span style=\"color:#FF0000;\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Password_is_currently_used_by")+"',this)\" onmouseout=\"customUnTip(this)\">"+I18NUserUtil.getMsg("java.AccessControlUtils.In_Use")+"</span>";
		}
		
		else{
			// Direct access renders the same certificate and password controls as a usable
			// checked-out password, but never appends a check-in button.
			boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
			String fileName="certificate";
			if(isCertificateEnabled){
				fileName = ResourceUtils.getCertificateFileName(passwdId);
				if(fileName != null){	
					if(isResourceDetails){
						colValue = "<span class=\"blueLinks\" id="+IAMEncoder.encodeHTMLAttribute(showPasswordId)+" onClick=\"ShowCertificate_details('"+ IAMEncoder.encodeJavaScript(showPasswordId) +"','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID="+passwdId+"&RequestType=downloadCertificate',"+retrievalReason+")\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
					}
					else{
						colValue = "<span class=\"blueLinks\" id="+IAMEncoder.encodeHTMLAttribute(showPasswordId)+" onClick=\"ShowCertificate('"+ IAMEncoder.encodeJavaScript(showPasswordId) +"','jsp/xmlhttp/DownloadCertificate.jsp?PASSWDID="+passwdId+"&RequestType=downloadCertificate',"+retrievalReason+")\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
					}
				}
				else{
					colValue = "<span title=\""+I18NUserUtil.getMsg("java.ReportUtil.Not_Available")+"\">"+I18NUserUtil.getMsg("java.AddAccountAction.NA")+"</span>";
				}
			}
			else{

			String tmpPass 								= 	"****";
			String tmpPass1 							= 	"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span class=\"hand\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.RetrievalReasonToolTip")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+"####"+"</span>";

			// This is the same retrieval gate as in the checked-out branch. It likewise takes
			// precedence over the remote-app-only check.
			if((isUserCheck) && ((!PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) || (!PMPUtils.isUserOptionEnabled(Long.valueOf(userId), "PASSRETRIVEDFORAUTOLOGON")))){
				colValue = tmpPass1;
			}
			else if(isUserCheck && isRemoteAppOnlyShare){
				String tmpRemoteAppPass 							= 	"<img src=\"/themes/passtrix/images/copy_password_disable.gif\">"+"<span class=\"hand\" onmouseover=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.RemoteAppRetrievalReasonToolTip")+"',this)\""+" onmouseout=\"customUnTip(this)\">"+"####"+"</span>";
				colValue = tmpRemoteAppPass;
				}
			else{
				if(isResourceDetails){
					if(browserType != null && browserType.equals("IE")){
					// The regex "\\\\" matches one backslash and the replacement "\\\\\\\\" writes
					// two, so an account name such as DOM\admin reaches the encoders as
					// DOM\\admin. Only this IE resource-details markup does this. Because
					// replaceAll is called on accountName, accountName must be non-null whenever
					// this path is taken.
					colValue =  "<span > <div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword_details('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName,false))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName.replaceAll("\\\\","\\\\\\\\"),false))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName,false))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName.replaceAll("\\\\","\\\\\\\\"),false))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}
					else{
					 colValue =  "<span ><div class=\"hand icon-copy iconlf copy_password_to_clipboard\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword_details('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\"  class=\"hand\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName,false))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName,false))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_details("+rowIdx+",'"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(sysName,false))+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(accountName,false))+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}
				}else{
					// Consulted only in the non-IE markup below.
					boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);	
					if(browserType != null && browserType.equals("IE")){
					colValue =  "<span > <div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\"  ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}else{
					if(retrievalReason && retrievalHelpDesk){
						colValue =  "<span><div class=\"hand icon-copy iconlf\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					}
				 else if(retrievalReason){
					 	colValue = "<span><div class=\"hand icon-copy iconlf\"  id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\"  class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 } 
					 else{
					 	colValue =  "<span><div class=\"hand icon-copy iconlf copy_password_to_clipboard\" id=\"retrievepass"+ rowIdx +"\" onClick=\"CopyPassword('retrievepass"+rowIdx+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+")\" onMouseOver=\"Tip('"+I18NUserUtil.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');\" onmouseout=\"customUnTip(this)\" ></div>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Hide_Password")+"',this);\" onmouseout=\"customUnTip(this)\" class=hide onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeJavaScript(showPasswordId))+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showDummyPasswordId)+"\"></span>"+"<span onMouseOver=\"Tip('"+I18NUserUtil.getMsg("java.AccessControlUtils.Show_Password")+"',this);\" onmouseout=\"customUnTip(this)\" class=hand onClick=\"ShowPass_UserAccount('"+IAMEncoder.encodeJavaScript(showDummyPasswordId)+"','"+IAMEncoder.encodeJavaScript(showPasswordId)+"','"+IAMEncoder.encodeJavaScript(sysName)+"','"+IAMEncoder.encodeJavaScript(accountName)+"',"+retrievalReason+");\" id=\""+IAMEncoder.encodeHTMLAttribute(showPasswordId)+"\">"+ IAMEncoder.encodeHTML(tmpPass)+" </span>"+"<img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
					 }
				}
			  }
			}
		}
		}
	return colValue;
	}
	//status 
	//		0:Raise Request
	//		1:Waiting for Approval
	//		2:Checkout password
	//		3:Password can be used
	public static byte getRequestStatus(long passwdId,long userId) throws Exception
	{
		int status = 0;
		DataObject dataObj = getRequestReleaseDataObject(passwdId, userId);
		if(dataObj.containsTable("Ptrx_RequestRelease")){
			Row rw = dataObj.getRow("Ptrx_RequestRelease");
			status = Integer.parseInt(rw.get("STATUS").toString());
		}
		if(status == 0){
			return AccessControlState.RAISE_REQUEST.stateIndentificationNumber;
		}else if(status == 1){
			return AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber;
		}else if(status == 2){
			return AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber;
		}else if(status == 3){
			return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
		}
		// unknown or old status values are treated as released
		return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
	}
	
	public static String sendPasswordRequest(long passwdId ,long userId,String startTime,String endTime,String reason,String[] admins,int remTime,
			long resourceId, long accountId, long rowIdx,String sysName, String accountName, String osType,boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request) {
		try {
			return sendPasswordRequest(passwdId,userId,startTime,endTime,reason,admins,remTime,resourceId,accountId,rowIdx,sysName,accountName,osType,isUserCheck,isResourceDetails,request,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String sendPasswordRequest(long passwdId ,long userId,String startTime,String endTime,String reason,String[] admins,int remTime,
			long resourceId, long accountId, long rowIdx,String sysName, String accountName, String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request,String helpdeskRequestId) {
		try {
			return sendPasswordRequest(passwdId,userId,startTime,endTime,reason,admins,remTime,resourceId,accountId,rowIdx,sysName,accountName,osType,isUserCheck,isResourceDetails,request,false,helpdeskRequestId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String sendPasswordRequest(long passwdId ,long userId,String startTime,String endTime,String reason,String[] admins,int remTime,
			long resourceId, long accountId, long rowIdx,String sysName, String accountName, String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request,boolean isMobileRequest) {
		try {
			return sendPasswordRequest(passwdId,userId,startTime,endTime,reason,admins,remTime,resourceId,accountId,rowIdx,sysName,accountName,osType,isUserCheck,isResourceDetails,request,isMobileRequest,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Records one password access request and sets its status: 0 rejected, 1 pending, 2 approved.
     * The status comes from the helpdesk check, auto-approval or neither. The method then
     * schedules reminder and expiry tasks and notifies the admins. It returns the access control
     * status, or one of two helpdesk marker strings, or null if any exception escapes.
     */
    public static String sendPasswordRequest(long passwdId, long userId, String startTime, String endTime, String reason, String[] admins,
                                             int userReminderMins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType,
                                             boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, boolean isMobileRequest, String helpdeskRequestId) {
        boolean isHelpDeskApprove = false;
        try {
            boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
            String userName = PMPUtils.getUserName(userId);
            String appName = (String) request.getAttribute("APP_NAME");
            boolean isSDPAccessTemplate = StandAloneUtils.isSDPAccessTemplateEnabled();
            long accessControlId = getAccessControlId(accountId);
            String url = getAccessUrlHrefTagForMailContent();
            isHelpDeskApprove = HelpDeskUtil.isHelpDeskApproveEnabledOnRequest(accessControlId) && PMPUtils.isSettingEnabled("HELPDESKCONF");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date startDate = parseDate(accessControlId, startTime, false);
            Date endDate = parseDate(accessControlId, endTime, true);
            boolean isAutoApprove = isAutoApproveEnabledOnStartTime(accessControlId, startDate);
            boolean isAutoApproveAllTime = isAutoApproveAllTimeEnabled(accessControlId);
            String[] daytodisplay = {"jsp.resource.AccessControlView.Everyday", "jsp.resource.AccessControlView.Sunday", "jsp.resource.AccessControlView.Monday",
                    "jsp.resource.AccessControlView.Tuesday", "jsp.resource.AccessControlView.Wednesday", "jsp.resource.AccessControlView.Thursday",
                    "jsp.resource.AccessControlView.Friday", "jsp.resource.AccessControlView.Saturday"};
            boolean HelpDeskApproved = false;
            boolean HelpDeskDenied = false;
            boolean result = false;
            boolean noHelpDeskCheck = false;
            String auditReason = "";
            String windowsDomainMailContent = "";

            String res_syncType = PersistenceHandler.getSyncType(resourceId);
            boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType)) ? true : false;
            int domainAccOption = 0;
            String[] selectedDomainIds = null;
            // A missing or non-numeric DOMAINACCOPTION or DOMAINACCRESIDS leaves domainAccOption
            // at 0 and selectedDomainIds null. This is logged only at FINE.
            try {
                if (isWinDomain) {
                    domainAccOption = new Integer((request.getParameter("DOMAINACCOPTION")).toString());
                    String selectedDomainIdString = request.getParameter("DOMAINACCRESIDS");
                    selectedDomainIds = selectedDomainIdString.split(",");
                }
            } catch (Exception numberFormatException) {
                log.log(Level.FINE, "Exception while prasing select domain options", numberFormatException);
            }
            HashMap<Integer, JSONArray> autoApprovalDayTime = getAutoApprovalTime(accessControlId);
            int fromHour = 0;
            int fromMins = 0;
            int toHour = 0;
            int toMins = 0;
            int day = 0;
            // Picks the auto-approval window shown in messages. Map keys follow
            // Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday), matching daytodisplay, where index 0
            // is Everyday. Because day starts at 0, a key of 0 also matches. Only the first
            // matching entry is used.
            for (Map.Entry<Integer, JSONArray> entry : autoApprovalDayTime.entrySet()) {
                JSONArray multipleTimeConfForDay = entry.getValue();
                Calendar currentCal = Calendar.getInstance();
                currentCal.clear();
                currentCal.setTime(new Date());
                int currentday = currentCal.get(Calendar.DAY_OF_WEEK);
                int length = multipleTimeConfForDay.length();
                if (currentday == entry.getKey() || day == entry.getKey()) {
                    for (int i = 0; i < length; i++) {
                        JSONObject timeConf = (JSONObject) multipleTimeConfForDay.get(i);
                        fromHour = timeConf.getInt("FROM_HRS");
                        fromMins = timeConf.getInt("FROM_MINS");
                        toHour = timeConf.getInt("TO_HRS");
                        toMins = timeConf.getInt("TO_MINS");
                        day = entry.getKey();
                        // Only hours are compared, so a 09:30 to 17:15 window is taken at 17:50.
                        // If no window covers the current hour, the last one in the array stays
                        // selected.
                        if (fromHour <= currentCal.get(Calendar.HOUR_OF_DAY) && toHour >= currentCal.get(Calendar.HOUR_OF_DAY)) {
                            break;
                        }
                    }
                    break;
                }
            }
            Boolean isRemindAdmin = isRemindChecked(accessControlId);
            int adminReminderMins = getReminderMins(accessControlId);
            // Minutes are padded to two digits for the message text, so 5 becomes "05". Hours are
            // left unpadded.
            final String fromMinsStr = (fromMins < 10) ? "0" + fromMins : "" + fromMins;
            final String toMinsStr = (toMins < 10) ? "0" + toMins : "" + toMins;
            // Any earlier request by this user for this password is removed first, so each pair
            // holds at most one request row.
            PersistenceHandler.delete(getRequestReleaseCriteria(passwdId, userId));
            Long currentTime = System.currentTimeMillis();
            int clientType = PMPAPIUtil.getClientType(request);

            // A non-mobile request reported as client type 2 is recorded as client type 1
            if ((!isMobileRequest) && clientType == 2) {
                clientType = 1;
            }

            // Effectively final copy of the client type for use inside the scheduled lambda.
            int fclientType = clientType;
            DataObject dataObj = PersistenceHandler.getNewDO();
            Row requestReleaseRow = new Row("Ptrx_RequestRelease");
            requestReleaseRow.set("PASSWDID", passwdId);
            requestReleaseRow.set("USER_ID", userId);

            requestReleaseRow.set("HELPDESKREQUESTID", helpdeskRequestId);
            requestReleaseRow.set("REMINDERTIME", userReminderMins);
            requestReleaseRow.set("STARTTIME", new Timestamp(startDate.getTime()));
            requestReleaseRow.set("ENDTIME", new Timestamp(endDate.getTime()));
            // The raw reason is stored, so the column may be empty. The NA text substituted next
            // only appears in messages and audits.
            requestReleaseRow.set("REASON", reason);
            reason = (StringUtil.isValid(reason)) ? reason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            // The reason is HTML-escaped because this message becomes the body of an HTML mail.
            String message = I18NUserUtil.getMsg("java.AccessControlUtils._userName_has_made_a", new Object[]{PMPUtils.getUserAuditName(userId), accountName, sysName, simpleDateFormat1.format(startDate), simpleDateFormat1.format(endDate) , escapeHtml(reason)});

            final String resName = sysName;
            final String accName = accountName;
            final String ipAddress = ClientUtil.getRemoteHost(request);
            // The organization and MSP flags are read from this thread's thread-locals now. The
            // scheduled tasks restore them on the pool thread.
            final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
            final String isMSPUser = PMPThreadLocal.getIsMSPUser();
            final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
            final int fromHoursVar = fromHour, toHourVar = toHour, toMinVar = toMins, fromMinVar = fromMins, dayVar = day;
            // The helpdesk and auto-approve paths are skipped when the app is SDP and the SDP
            // access template is enabled. That request then stays pending with status 1. The same
            // guard repeats below and must stay consistent.
            if (isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                // With NORETRIEVALHELPDESK enabled, a blank helpdesk id is approved without any
                // helpdesk lookup. The id is replaced by the "Not entered" text for the message
                // and the audit.
                if ((helpdeskRequestId == null || "".equals(helpdeskRequestId.trim())) && noRetrievalHelpDesk) {
                    noHelpDeskCheck = true;
                    result = true;
                    helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                }
                message = message + I18NUserUtil.getMsg("java.AccessControlUtils._BRBR_HelpDesk_Request_Id_") + helpdeskRequestId;
                auditReason = "";
                boolean hdAccess = true;
                String hdReason = "";
                if (!noHelpDeskCheck) {
                    HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId, passwdId, userId, "PASSWORDREQUEST");
                    // Unboxing casts; the result map must contain RESULT and HDACCESS or this
                    // throws.
                    result = (boolean) resultMap.get("RESULT");
                    hdAccess = (boolean) resultMap.get("HDACCESS");
                    hdReason = (String) resultMap.get("AUDITREASON");
                }

                if (result) {
                    requestReleaseRow.set("STATUS", 2);
                    HelpDeskApproved = true;
                    if (!noHelpDeskCheck) {
                        auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_by_helpdesk");
                        auditReason += " - " + hdReason + " - ";
                    }
                    auditReason += I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                    auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                    PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordApproved, auditReason, userName, null, clientType, helpdeskRequestId);
                    requestReleaseRow.set("ADMIN_REASON", auditReason);
                } else {
                    // With NORETRIEVALHELPDESK enabled, a failed helpdesk check still approves the
                    // request.
                    if (noRetrievalHelpDesk) {
                        requestReleaseRow.set("STATUS", 2);
                        HelpDeskApproved = true;
                        auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_by_helpdesk");
                        auditReason += " - " + hdReason;
                        auditReason += " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                        auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                        PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordApproved, auditReason, userName, null, clientType, helpdeskRequestId);
                        requestReleaseRow.set("ADMIN_REASON", auditReason);
                    } else if (hdAccess) {
                        requestReleaseRow.set("STATUS", 0);
                        HelpDeskDenied = true;
                        auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
                        auditReason += " - " + hdReason;
                        auditReason += " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                        auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                        PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordRejected, auditReason, userName, null, clientType, helpdeskRequestId);
                        requestReleaseRow.set("ADMIN_REASON", auditReason);
                    } else {
                        requestReleaseRow.set("STATUS", 0);
                        auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
                        auditReason += " - " + hdReason;
                        auditReason += " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                        auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                        PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordRejected, auditReason, userName, null, clientType, helpdeskRequestId);
                        requestReleaseRow.set("ADMIN_REASON", auditReason);
                    }
                }
            } else if (isAutoApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                requestReleaseRow.set("STATUS", 2);
                StringBuilder auditReason1 = new StringBuilder("");
                if (isAutoApproveAllTime) {
                    auditReason1 = new StringBuilder(I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_automatically_all_times"));
                } else {
                    String toMinsStr1 = String.format("%02d", toMinVar);
                    String fromMinsStr1 = String.format("%02d", fromMinVar);
                    String fromHrStr1 = String.format("%02d", fromHoursVar);
                    String toHrStr1 = String.format("%02d", toHourVar);
                    // A window ending at 00:00 is shown as ending at 24:00, so 18:00 to 00:00
                    // reads 18:00 - 24:00.
                    if ((toHourVar == 0) && (toMinVar == 0)) {
                        toHrStr1 = "24";
                    }
                    auditReason1 = new StringBuilder(I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_automatically")).append(" ").append(I18NUserUtil.getMsg("on")).append(" ").append(I18NUserUtil.getMsg("java.AccessControlAction.between__0__1", new Object[]{I18NUserUtil.getMsg(daytodisplay[day]), "" + fromHrStr1, fromMinsStr1, "" + toHrStr1, toMinsStr1}));
                }

                String finalAuditReason = auditReason1.toString();
                // The audit reason is plain text: line breaks become newlines and bold tags are
                // dropped.
                finalAuditReason = finalAuditReason.replaceAll("<br>", "\n"); //No I18N
                finalAuditReason = finalAuditReason.replaceAll("<b>", "");

                finalAuditReason = finalAuditReason.replaceAll("</b>", "");

                final String autoApprovalAuditReason = finalAuditReason;
                requestReleaseRow.set("ADMIN_REASON", autoApprovalAuditReason);
                // The SSO session id is held in a thread-local fed from the request cookie. It is
                // copied here so the pool thread can set it before auditing.
                final String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
                // The approval audit is written about one second later on a pool thread. A failure
                // there is only printed and does not affect the stored request.
                SCHEDULER.schedule(() -> {
                    try {
                    	// The organization filter thread-locals are set only when MSP is enabled.
                    	if(MSPUtil.isMSPEnabled) {	
                        PMPThreadLocal.setIsClientCall("true");
                        PMPThreadLocal.setSkipOrganizationFilter("false");
                        PMPThreadLocal.setOrganization(organizationId);
                        PMPThreadLocal.setIsMSPUser(isMSPUser);
                        PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                    	}
                        PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
                        PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordApproved, autoApprovalAuditReason, userName, null, fclientType, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }, 1L, TimeUnit.SECONDS);
            } else {
                requestReleaseRow.set("STATUS", 1);

            }
            // When helpdesk approval is also active, the helpdesk note is appended instead of the
            // time window.
            if (isAutoApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                message += I18NUserUtil.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved");
                if(isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                	message += I18NUserUtil.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved_helpdesk");
                }
                else if (isAutoApproveAllTime) {
                    message += I18NUserUtil.getMsg("java.AccessControAction.any_time");
                } else {
                    message += I18NUserUtil.getMsg("java.AccessControlAction.between__0__1", new Object[]{I18NUserUtil.getMsg(daytodisplay[day]), fromHour, fromMinsStr, toHour, toMinsStr});
                }
            } else {
                message += I18NUserUtil.getMsg("java.AccessControlUtils.BRBRLogin_to_url_to_approve", new Object[]{url});
            }
            // TIMESTAMP and CREATEDTIME hold the same instant.
            requestReleaseRow.set("TIMESTAMP", new Timestamp(currentTime));//this is when the request is made
            requestReleaseRow.set("CREATEDTIME", new Timestamp(currentTime));
            dataObj.addRow(requestReleaseRow);
            PersistenceHandler.update(dataObj);
            int finalStatus = (int) requestReleaseRow.get("STATUS");
            // A void task at endDate is always added first. For an approved request it is removed
            // again and replaced by a checkout task at the same time.
            VoidPasswordRequest.addPasswordVoidTask(passwdId, userId, endDate);
            if (finalStatus >= 2) {//password is approved

                VoidPasswordRequest.deletePasswordVoidTask(passwdId, userId);
                PasswordCheckout.addPasswordCheckoutTask(passwdId, userId, endDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                // The user reminder fires userReminderMins before the end. For example, end 18:00
                // with 15 minutes gives 17:45.
                calendar.add(Calendar.MINUTE, -userReminderMins);
                Date userReminderDate = calendar.getTime();
                PasswordAccessReminder.addUserReminderTask(passwdId, userId, resourceId, userReminderDate);
                PasswordAccessReminder.addStartTimeReminderTask(passwdId, userId, resourceId, startDate);

            } else if (finalStatus == 1 && isRemindAdmin) {
                Date adminRemDate = new Date(startDate.getTime());
                adminRemDate.setMinutes(adminRemDate.getMinutes() - adminReminderMins);
                PasswordAccessAdminReminder.addAdminReminderTask(passwdId, userId, resourceId, admins, 1, adminRemDate);
            }
            String status = null;
            if (!isMobileRequest) {
                // The status is computed before the row deletion below, so it reflects the request
                // as stored.
                status = getAccessControlStatus(userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, HelpDeskApproved);
            } else {
                Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId, osType);
                status = (String) accessControlStatus.get("STATUS");
            }
            // A helpdesk-gated request that was not approved does not stay in the request table.
            // It is deleted and recorded in the reject audit table.
            if (!HelpDeskApproved && isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {

                PersistenceHandler.delete(getRequestReleaseCriteria(passwdId, userId));
                updateRequestAuditTablePMPReject(dataObj);
            }
            boolean accessDeniedHelpDeskAccessControl = (!HelpDeskApproved && !HelpDeskDenied && isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate));
            boolean accessDeniedHelpDesk = HelpDeskDenied;
            // The domain account selection is stored and mailed only when the helpdesk did not
            // deny the request.
            boolean winDomainMailUpdateCheck = isWinDomain && !accessDeniedHelpDeskAccessControl && !accessDeniedHelpDesk;

            try {
                if (admins != null) { //for admin notification
                    for (String admin : admins) {
                        // Admin entries must be numeric user ids. A bad entry throws into the
                        // catch below, and no mails are scheduled for the admins after it.
                        Long userID = Long.valueOf(admin.toString());
                        String subject = "";
                        String message1 = I18NUserUtil.getMsg("java.AccessControlUtils.Hi") + PMPNotificationUtils.getFirstNameFrmUsrId(userID) + message;
                        Hashtable templateDetails = new Hashtable();

                        if (isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                            templateDetails = MailTemplateUtils.getTemplateDetails(new Long(16L));
                            if(HelpDeskApproved) {
                            	subject = MailTemplateConstants.PASSACCREQUESTHELPDESKAPPROVESUBJ;
                            }
                            else {
                            	subject = MailTemplateConstants.PASSACCREQUESTHELPDESKDISAPPROVESUBJ;
                            }
                            
                        }
                        else if (isAutoApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                            templateDetails = MailTemplateUtils.getTemplateDetails(new Long(16L));
                            subject = MailTemplateConstants.PASSACCREQUESTAUTOAPPROVESUBJ;
                        }
                        else {
                            templateDetails = MailTemplateUtils.getTemplateDetails(new Long(9L));
                            subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request");
                        }

                        // A non-empty template replaces the built message and subject. The
                        // placeholders are then filled in.
                        if (templateDetails.size() != 0) {
                            message1 = (String) templateDetails.get("MESSAGE");
                            subject = (String) templateDetails.get("SUBJECT");
                            message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1, userID, sysName, accountName, null, null, null);
                            // quoteReplacement keeps a '$' or '\' in names, reasons or URLs from
                            // being read as group references.
                            message1 = message1.replaceAll("%REQUESTERFULLNAME%", Matcher.quoteReplacement(PMPUtils.getUserAuditName(userId)));
                            message1 = message1.replaceAll("%REQUESTERUSERNAME%", Matcher.quoteReplacement(userName));
                            message1 = message1.replaceAll("%ACCESSTIME%", Matcher.quoteReplacement(I18NUserUtil.getMsg("java.AccessControlUtils._BRBR_Access_time_from_to", new Object[]{simpleDateFormat.format(startDate), simpleDateFormat.format(endDate)})));
                            message1 = message1.replaceAll("%REASON%", Matcher.quoteReplacement(escapeHtml(reason)));
                            message1 = message1.replaceAll("%PMP_URL%", Matcher.quoteReplacement(url));
                            message1 = message1.replaceAll("%PAM360_URL%", Matcher.quoteReplacement(url));
                            // Newlines become line breaks because the mail is sent as text/html.
                            message1 = message1.replaceAll("\n", "<br>");
                        }
                        // This runs once per admin, so the domain table update repeats for each
                        // one. If it fails, the previous content is reused.
                        if (winDomainMailUpdateCheck) {
                            try {
                                Long passwdReqID = getPasswdReqID(passwdId, userId);
                                updateDomainAccTable(passwdReqID, domainAccOption, selectedDomainIds);
                                String selectedresNames = getPasswdReqDomainAccountResNames(passwdReqID);
                                windowsDomainMailContent = new StringBuilder(I18NUtil.getMsg("jsp.admin.passwordrequests.Domain_Password_Request_Audit")).append(" : ").append(selectedresNames).toString();
                            } catch (Exception exception) {
                                log.log(Level.FINE, "Exception while attaching mail content for Windows domain type", exception);
                            }
                        }
                        message1 = message1 + windowsDomainMailContent;
                        final String[] toAddress = new String[1];
                        toAddress[0] = PersistenceHandler.getEmail(Long.valueOf(userID.toString()));

                        final String mailMessage = message1;
                        final String mailSubject = subject;

                        // Each admin gets a separate mail, sent about one second later. A send
                        // failure is only printed and never reaches the caller.
                        SCHEDULER.schedule(() -> {
                            try {
                            	if(MSPUtil.isMSPEnabled) {	
                                PMPThreadLocal.setIsClientCall("true");
                                PMPThreadLocal.setSkipOrganizationFilter("false");
                                PMPThreadLocal.setOrganization(organizationId);
                                PMPThreadLocal.setIsMSPUser(isMSPUser);
                                PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                            	}
                                ClientUtil.sendMail(toAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                }
            } catch (Exception exception) {
                log.log(Level.INFO, "Exception while sending mail", exception);
            }
            // The helpdesk outcomes override the computed status.
            if (accessDeniedHelpDeskAccessControl) {
                return "_Access_Denied_HelpDesk_Access_Control_";
            }
            if (accessDeniedHelpDesk) {
                return "_Access_Denied_HelpDesk_";
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Escapes the five HTML-special characters, so a<b becomes a&lt;b. Null input returns null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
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
  
  static {
    log = Logger.getLogger(AccessControlUtils.class.getName());
    SCHEDULER = Executors.newScheduledThreadPool(10);
    LOCALGROUPELEVATIONSCHEDULE = Executors.newScheduledThreadPool(10);
  }
  
  /**
   * Removes every pending reminder, void and auto-checkout task first, then removes the request
   * rows that are still in status 1 or 2. Returns false when no such row exists or when any step
   * throws.
   */
  public static boolean cancelPasswordRequest(long passwdId,long userId)
  {
    
      boolean status = false;
      try{
        PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId,userId);
        VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
        PasswordCheckout.deletePassCheckoutTask(passwdId,userId);
        PasswordAccessReminder.deleteUserReminderTask(passwdId,userId);
        PasswordAccessReminder.deleteStartTimeReminderTask(passwdId,userId);
        PasswordAccessReminder.deleteEndTimeReminderTask(passwdId,userId);
        Criteria reqCriteria = getRequestReleaseCriteria(passwdId,userId);
        reqCriteria = reqCriteria.and(new Criteria(Column.getColumn("Ptrx_RequestRelease", "STATUS"),Integer.valueOf(1),0).
                   or(new Criteria(Column.getColumn("Ptrx_RequestRelease", "STATUS"),Integer.valueOf(2), 0)));
        DataObject dataObject = PersistenceHandler.persistence.get("Ptrx_RequestRelease", reqCriteria);
        //Do the audit here..
        if(dataObject.containsTable("Ptrx_RequestRelease"))
        {
            PersistenceHandler.delete(reqCriteria);
            // Auditing uses the rows fetched before the delete, so it still works after the table
            // rows are gone.
            updateRequestAuditTableForCancel(dataObject);
            status = true;
        }
        } catch(Exception exception)
        {
          log.log(Level.SEVERE,exception.getMessage(), exception);
          status = false;
        }
        return status;
      
    
  }
  /**
   * Web variant. Any exception becomes a null result.
   */
  public static String passwordCheckout(long passwdId,long userId,String reason,long resourceId,long accountId, long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request) { 
       try{
           return passwordCheckout(passwdId, userId, reason, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
       }
       catch(Exception ex)
       {
           return null;
       }
  }
   public static String passwordCheckout(long passwdId,long userId,String reason,long resourceId,long accountId, long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request,boolean isMobile)
   {
    
     try{
         // A null reason becomes "-". If a request row exists, the loop below replaces it with the
         // stored REASON.
         if(reason==null){
           reason="-";
         }
       Timestamp startTime =null;
       Timestamp endTime =null;
       Long approvedUserId = null;
       long accesscontrolId = AccessControlUtils.getAccessControlId(accountId);
       String status =null;
       SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
       DataObject dataObj = AccessControlUtils.getRequestReleaseDataObject(passwdId,userId);
       // If several rows match, the last row's times, reason and approver win.
       for(Iterator it = dataObj.getRows("Ptrx_RequestRelease");it.hasNext();)
       {
         Row rw = (Row)it.next();
         startTime = (Timestamp)rw.get("STARTTIME");
         endTime = (Timestamp)rw.get("ENDTIME");
         reason = (String)rw.get("REASON");
         approvedUserId = (Long)rw.get("APRROVEDUSERID");
       }
      
       // With no approved time window, nothing is updated or scheduled, and the method returns
       // null.
       if(startTime !=null && endTime != null)
       {  
         if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
             boolean isAccessPolicyStatisfied = true;
             if (FeatureEditionMapper.isPAM()) {
                 Long policyId = AccessPolicyUtil.getAccountMappedPolicyId(accountId);
                 int accessPolicyViolationNumber = 0;
                 if (policyId != 0L) {
                     accessPolicyViolationNumber = AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(resourceId, accountId, userId, 0L, "PRIVILEGEELEVATION");
                     // A result of 4 or 5 blocks the elevation below, and 5 also sends mail. A
                     // result of 1 is only audited. The checkout itself is still recorded in all
                     // of these cases.
                     if (accessPolicyViolationNumber == 4 || accessPolicyViolationNumber == 5) {
                         if (accessPolicyViolationNumber == 5) {
                             AccessPolicyConditionUtil.performMailActionForAccessPolicy(sysName, accountName, userId, "PRIVILEGEELEVATION");
                         }
                         AccessPolicyConditionUtil.performAuditActionForAccessPolicy(sysName, accountName, userId, "PRIVILEGEELEVATION");
                         isAccessPolicyStatisfied = false;
                     } else if (accessPolicyViolationNumber == 1) {
                         AccessPolicyConditionUtil.performAuditActionForAccessPolicy(sysName, accountName, userId, "PRIVILEGEELEVATION");
                     }
                 }
             }
             if (isAccessPolicyStatisfied) {
                 int clientType = PMPAPIUtil.getClientType(request);
                 PAMConnector.pamAccess.addADMPActions(approvedUserId, resourceId, accountId, accesscontrolId);
                 final boolean resultAction = PAMConnector.pamAccess.addLocalGroupActions(accesscontrolId, resourceId, accountId, clientType);
                 // A failed local group action aborts before the row is marked checked out, so no
                 // checkout or end-time task is created.
                 if (!resultAction) {
                     return null;
                 }
             }
         }

         Long currentTime = System.currentTimeMillis();
         Row checkOutRow = dataObj.getRow("Ptrx_RequestRelease");
         checkOutRow.set("REASON", reason);
           // Status 3 marks the request as checked out. passwordCheckin treats 2 or lower as not
           // checked out.
           checkOutRow.set("STATUS",Integer.valueOf(3));
         checkOutRow.set("CHECKOUT", new Timestamp(currentTime.longValue()));
         checkOutRow.set("TIMESTAMP", new Timestamp(currentTime.longValue()));
         dataObj.updateRow(checkOutRow);
         PersistenceHandler.update(dataObj);
         
         if(!isMobile){
             status=AccessControlUtils.getAccessControlStatus(userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request);
         status=status+HomeTabTransformer.getScriptText();
         } else{
             Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId,osType);
             status = (String)accessControlStatus.get("STATUS");
         }
         // The format and parse round trip drops milliseconds, so 10:00:05.750 becomes 10:00:05.
         Date endDate = simpleDateFormat.parse(simpleDateFormat.format(endTime));
         
         // Grace time applies only when it is enabled for this access control and also globally.
         boolean isGraceTime = isGraceTimeChecked(accesscontrolId) && PMPUtils.isGraceTimeEnabledGlobally();
         if(isGraceTime)
         {
           int graceMins = getGraceTime(accesscontrolId);
           Calendar cal = Calendar.getInstance();
           cal.setTime(endDate);
           cal.add(Calendar.MINUTE, graceMins);

           Date graceDate = cal.getTime();
          
           
           // With an end of 10:00 and 15 grace minutes, the grace reminder fires at 10:00, and the
           // end reminder and auto-checkout fire at 10:15.
           PasswordAccessReminder.addGraceTimeReminderTask(passwdId,userId,resourceId,endDate);
           PasswordAccessReminder.addEndTimeReminderTask(passwdId,userId,resourceId,graceDate);
           PasswordCheckout.addPasswordCheckoutTask(passwdId,userId,graceDate);
         }
         else
         {
           PasswordAccessReminder.addEndTimeReminderTask(passwdId,userId,resourceId,endDate);
           PasswordCheckout.addPasswordCheckoutTask(passwdId,userId,endDate);
         }
       }
       
       
        return status;
    
         
      }
     catch(Exception e){
       e.printStackTrace();
       return null;
     }
   }
    /**
     * Web variant. Passing 1 as clientType takes the getAccessControlStatus branch below.
     */
    public static String passwordCheckin(long passwdId,long userId,String reason,long resourceId,long accountId, long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request)
  {
  
      try{
         return passwordCheckin(passwdId, userId, reason, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, 1);
      }
      catch(Exception ex)
      {
          return null;
      }
  }
  public static String passwordCheckin(long passwdId,long userId,String reason,long resourceId,long accountId, long rowIdx, String sysName,String accountName,String osType,boolean isUserCheck,boolean isResourceDetails,HttpServletRequest request, final int clientType)
  {
    
      try{
     if(reason==null){
           reason="-";
         }
     
        // Scheduled auto-checkout and end reminders are removed first, so they cannot fire for a
        // request that is already checked in.
        PasswordCheckout.deletePassCheckoutTask(passwdId,userId);
        PasswordAccessReminder.deleteGraceTimeReminderTask(passwdId,userId);
        PasswordAccessReminder.deleteEndTimeReminderTask(passwdId,userId);
        long accessControlId = AccessControlUtils.getAccessControlId(accountId);
        final boolean isResetAllowed=isResetAllowed(accessControlId);
        ClientUtil.getRemoteHost(request);
        Criteria criteria = AccessControlUtils.getRequestReleaseCriteria(passwdId,userId);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease",criteria);
        
        if(dataObj.containsTable("Ptrx_RequestRelease"))
        {
          // The audit reads the fetched rows, so it runs before the delete and still has the data
          // it needs.
          updateRequestAuditTableEndUserCheckin(dataObj);
          PersistenceHandler.delete(criteria);
          
          Row requestRow = dataObj.getFirstRow("Ptrx_RequestRelease");
          Long status = (Long) requestRow.get("STATUS");
          // Status 1 or 2 means the password was never checked out. Sessions, reset and group
          // removal are skipped, but the request rows are still removed above.
          if(status != null && status <= 2L){
              log.log(Level.FINEST, "Ignored check-in sub-tasks as the user has not checked out the password "
                      + "UserName: {0}, Resource Name: {1}, Account name: {2}",
                      new Object[]{PMPUtils.getUserName(Long.valueOf(userId)), ResourceUtils.getResourceName(Long.valueOf(passwdId)), ResourceUtils.getAccountName(Long.valueOf(passwdId))});
          }
          else{
          
          PasswordCheckoutUtil.terminateActiveRemoteSessions(passwdId);
          // The reset runs only on the head server. It is delayed by one second and runs off the
          // request thread, inside the organization that owns passwdId.
          if(isResetAllowed && ServerUtil.isHeadServer()){   //Checks, whether the password needs to be automatically changed in the remote systems
             
              SCHEDULER.schedule(() -> {
                  try{
                      OrganizationUtil.doThisForGivenOrg(org -> {
                          String result = changePassword(passwdId,clientType);
                          // A null result, "SUCCESS" or "AGENT_SUCCESS" sends nothing. Any other
                          // result is treated as a failed reset.
                          if(result != null && !result.equals("SUCCESS") && !result.equals("AGENT_SUCCESS")){
                              if (FeatureEditionMapper.isSSHLicensed() && ResourceUtils.isPKIEnabledResType(ResourceUtils.getSyncType(osType)) && ResourceUtils.isPrivateKeyEnabledForResType(osType)){
                                  HashMap keyIdNameMap = PKIDataIntegrationUtil.getUserKeysWithCommandsFromPki(accountId);
                                  // The key is rotated only when the account has keys listed in
                                  // PKI.
                                  if(PKIDataProcessor.isValuePresentInPKIMap(keyIdNameMap, "keyslist")){
                                      PKIDataIntegrationUtil.rotateKey(String.valueOf(accountId));
                                  }
                              }
                              String url=AccessControlUtils.getAccessUrlHrefTagForMailContent();
                              String subject = I18NUserUtil.getMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");
                              String endUserName = PMPUtils.getUserAuditName(Long.valueOf(userId));
                              ArrayList admins = getAccessControlAdmins(accessControlId);
                              ArrayList groupAdmins = getAccessControlGroupAdminNames(accessControlId);
                              // Merges the two lists without duplicates, so each admin gets one
                              // mail. For example, [a, b] and [b, c] become [a, b, c].
                              groupAdmins.removeAll(admins);
                              admins.addAll(groupAdmins);
                              try{
                                  if (admins != null) {
                                      for (int i = 0; i < admins.size(); i++) {
                                          Long userID = PersistenceHandler.getUserId(admins.get(i).toString());
                                          String adminFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
                                          String message1 = I18NUserUtil.getMsg("java.AccessControlUtils.s_loginName_exclusive_access_to",adminFirstName ,endUserName, accountName , sysName, result,url);
                                          String[] toAddress = new String[1];
                                          toAddress[0] = PersistenceHandler.getEmail(userID);

                                          Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(10));
                                          // When this template exists, its subject and message
                                          // replace the default ones built above.
                                          if (templateDetails.size() != 0) {
                                              String userName = PMPUtils.getUserName(userId);
                                              message1 = (String)templateDetails.get("MESSAGE");
                                              subject = (String)templateDetails.get("SUBJECT");
                                              message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1, userID, sysName, accountName, null, null, null);
                                              // Matcher.quoteReplacement stops a "$" or "\" in
                                              // names, reasons or URLs from being read as group
                                              // references by replaceAll.
                                              message1 = message1.replaceAll("%REQUESTERFULLNAME%", Matcher.quoteReplacement(PMPUtils.getUserAuditName(Long.valueOf(userId))));
                                              message1 = message1.replaceAll("%REQUESTERUSERNAME%", Matcher.quoteReplacement(userName));
                                              if (message1.indexOf("%REASON%") != -1) {
                                                  message1 = message1.replaceAll("\\%REASON\\%", Matcher.quoteReplacement(result));
                                              }
                                              if (message1.indexOf("%PMP_URL%") != -1) {
                                                  message1 = message1.replaceAll("\\%PMP_URL\\%", Matcher.quoteReplacement(url));
                                              }
                                              if (message1.indexOf("%PAM360_URL%") != -1) {
                                                  message1 = message1.replaceAll("\\%PAM360_URL\\%", Matcher.quoteReplacement(url));
                                              }
                                              // The mail is sent as text/html, so plain newlines
                                              // are turned into <br>.
                                              message1 = message1.replaceAll("\n", "<br>");
                                          }
                                          ClientUtil.sendMail(toAddress, subject, message1, null, "text/html;charset=utf-8");
                                      }
                                  }
                              }catch (Exception exception1) {
                                  log.log(Level.INFO, "Exception while sending mail - passwordCheckin()", exception1);
                              }

                          }
                          return null;
                      }, MSPUtil.getOrgIdForGivenId(passwdId));
                  }catch(Exception exception){
                      log.log(Level.SEVERE, exception.getMessage(), exception);
                  }
            }, 1, TimeUnit.SECONDS);
         }
          
          if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
              
              PAMConnector.pamAccess.updateActiveLSPSession(accountId);
              
              // These thread-local values are read on the request thread because the scheduler
              // thread does not carry them. The task below sets them again before it calls PAM.
              String organizationId = MSPUtil.getOrgIdFromThreadLocal();
              String isMSPUser = PMPThreadLocal.getIsMSPUser();
              String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
              String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
              LOCALGROUPELEVATIONSCHEDULE.schedule(() -> {
                  // Organization context is restored only when MSP is enabled. The SSO session id
                  // is always restored.
                  if(MSPUtil.isMSPEnabled){
                      PMPThreadLocal.setIsClientCall("true");
                      PMPThreadLocal.setSkipOrganizationFilter("false");
                      PMPThreadLocal.setOrganization(organizationId);
                      PMPThreadLocal.setIsMSPUser(isMSPUser);
                      PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                  }
                  PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
                  PAMConnector.pamAccess.removeADMPActions(resourceId, accountId, accessControlId);
                  PAMConnector.pamAccess.removeLocalGroupActions(resourceId, accountId, clientType);
              }, 1, TimeUnit.SECONDS);
          }
          
        }
          
          
        }
         // The status is computed even when no request row was found, so the caller always gets
         // the current view.
         String status=null;
         
         if(clientType == 1){
              status=AccessControlUtils.getAccessControlStatus(userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request);
         }
         else{
             Hashtable accessControlStatus  = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId,osType);
             
            status= (String)accessControlStatus.get("STATUS");
         }
         
         return status;
      }
      
      catch(Exception e){
        e.printStackTrace();
        return null;
      }
   
  }
  
  /**
   * The logged-in user from the current credential is recorded as the approver.
   */
  public static void passwordApprove(long passwdId,long userId, String adminApprovalReason)
  {
        String loginName = AuthUtil.getUserCredential().getLoginName();
        Long loggedinUserId = PersistenceHandler.getUserId(loginName);
        passwordApprove(passwdId, userId,loggedinUserId, adminApprovalReason);
  }
	
	/**
	 * Approves a pending password access request, if the logged in user is an admin of the account's access control,
	 * mails the requester and schedules the reminder and checkout tasks for the approved period.
	 * @param passwdId - password id of the requested account
	 * @param userId - id of the requesting user
	 * @param loggedinUserId - id of the approving admin
	 * @param adminReason - reason given by the admin
	 */
	
	public static void passwordApprove(long passwdId,long userId,long loggedinUserId,String adminReason)
	{
		try{
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");//No I18N
			Timestamp startTime=null;
			Timestamp endTime=null;
			Long remTime = null;
			// check if the admin have rights to approve the request
			String resourceName = ResourceUtils.getResourceName(passwdId);
			long resourceId = PersistenceHandler.getResourceId(resourceName,null);
			long accountId=com.adventnet.passtrix.ResourceUtils.getAccountId((Long)passwdId);
			long accessControlId=getAccessControlId(accountId);
			String loginName = PMPUtils.getUserName(loggedinUserId);
			ArrayList admins = getAccessControlAdmins(accessControlId);
			ArrayList groupAdmins = getAccessControlGroupAdminNames(accessControlId);
			// Removing the direct admins first means a name in both lists appears once after the
			// merge.
			groupAdmins.removeAll(admins);
			admins.addAll(groupAdmins);
			
			// Approval is decided by login name. A user who is not a direct or group admin gets no
			// update and no error.
			if(admins.contains(loginName)){
			
				DataObject dataObj = getRequestReleaseDataObject(passwdId,userId);
				
				if(dataObj.containsTable("Ptrx_RequestRelease"))
				{
					Row row = dataObj.getFirstRow("Ptrx_RequestRelease");
					startTime=(java.sql.Timestamp)row.get("STARTTIME");
					endTime=(java.sql.Timestamp)row.get("ENDTIME");
					remTime=(Long)row.get("REMINDERTIME");
				}
				
				
				// Both times must be set to approve. Otherwise nothing is written and no tasks are
				// scheduled.
				if(startTime != null && endTime != null){
			
				Long currentTime=System.currentTimeMillis();
				
				// update change status to access
				Row reqRow = dataObj.getRow("Ptrx_RequestRelease"); //No I18N
				reqRow.set("STATUS",new Integer(2)); //No I18N
				reqRow.set("APRROVEDUSERID",loggedinUserId); //No I18N
				reqRow.set("TIMESTAMP",new java.sql.Timestamp(currentTime)); //No I18N
				
				// The dual-approval record carries the same timestamp as the request row's new
				// TIMESTAMP.
				DataObject dataObj1 =  PersistenceHandler.getNewDO();
				Row dualApprovalRow = new Row("Ptrx_DualApproval");
				
				dualApprovalRow.set("PASSWDID",passwdId);
				dualApprovalRow.set("USER_ID",userId);
				dualApprovalRow.set("APPROVER_ID",loggedinUserId);
				dualApprovalRow.set("STATUS",1);
				dualApprovalRow.set("REQUESTID", (Long)reqRow.get("REQUESTID"));
				dualApprovalRow.set("ADMIN_REASON",adminReason);
				dualApprovalRow.set("TIMESTAMP",new java.sql.Timestamp(currentTime));
				dataObj1.addRow(dualApprovalRow);
				PersistenceHandler.update(dataObj1);
				
				dataObj.updateRow(reqRow);
				PersistenceHandler.update(dataObj);
					
					// send mail to user
				try {
					String[] toAddress = new String[1];
					toAddress[0] = PersistenceHandler.getEmail(userId);
		    
					
					adminReason = StringUtil.isValid(adminReason) ? adminReason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
					String accountName = ResourceUtils.getAccountName(passwdId);
					String url = AccessControlUtils.getAccessUrlHrefTagForMailContent();
					String subject = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Access_Request__Approved");
					String message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved_start_end_time",PMPNotificationUtils.getFirstNameFrmUsrId(userId),accountName,resourceName,PMPUtils.getUserAuditName(loggedinUserId),startTime,endTime, adminReason, url);
					
					Long templateId=new Long(11);
					Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(templateId);
					if(templateDetails.size() != 0){
						message = (String)templateDetails.get("MESSAGE");  //No I18N
						subject = (String)templateDetails.get("SUBJECT");  //No I18N
						message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null,null);
						if(message.indexOf("%APPROVEDBY%") != -1)
						{
							// quoteReplacement keeps any $ or \ in the name literal instead of
							// treating it as a group reference.
							message = message.replaceAll("\\%APPROVEDBY\\%",Matcher.quoteReplacement(loginName)); //No I18N
						}
						if(message.indexOf("%PMP_URL%") !=-1){
							message = message.replaceAll("\\%PMP_URL\\%",Matcher.quoteReplacement(url));
						}
						if(message.indexOf("%PAM360_URL%") !=-1){
							message = message.replaceAll("\\%PAM360_URL\\%",Matcher.quoteReplacement(url));
						}
						message = message.replaceAll("%APPROVERFULLNAME%",Matcher.quoteReplacement(PMPUtils.getUserAuditName(loggedinUserId)));
						message = message.replaceAll("%APPROVERUSERNAME%",Matcher.quoteReplacement(loginName));
						// Timestamp.toString() gives only digits, dashes, colons, spaces and a
						// dot, so it needs no quoting.
						message = message.replaceAll("%STARTTIME%",(startTime.toString()));
						message = message.replaceAll("%ENDTIME%",(endTime.toString()));
						message = message.replaceAll("%REASON%",Matcher.quoteReplacement(adminReason));
						// The mail is sent as text/html, so template line breaks must become <br>.
						message = message.replaceAll("\n","<br>");
						
					}
					
					// Thread-locals do not reach the scheduler thread. The organization and MSP
					// flags are captured here and set again inside the task.
					final String mailMessage = message;
					final String mailSubject = subject;
					final String[] mailToAddress = toAddress;
					final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
					final String isMSPUser = PMPThreadLocal.getIsMSPUser();
					final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
					// The mail goes out one second later on another thread. A failure there is
					// only printed and never reaches the catch below.
					AccessControlUtils.SCHEDULER.schedule(() -> {
						try {
							if (MSPUtil.isMSPEnabled) {
								PMPThreadLocal.setIsClientCall("true");
								PMPThreadLocal.setSkipOrganizationFilter("false");
								PMPThreadLocal.setOrganization(organizationId);
								PMPThreadLocal.setIsMSPUser(isMSPUser);
								PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
							}
							ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}, 1, TimeUnit.SECONDS);
				}
				catch (Exception exception)
				{
					log.log(Level.INFO,"Exception while sending mail - passwordApprove()", exception);
				}
					
					// The format has no milliseconds, so the round trip drops them. For example,
					// 10:15:30.750 becomes 10:15:30.000.
					Date endDate = simpleDateFormat.parse(simpleDateFormat.format(endTime));
					Date startDate = simpleDateFormat.parse(simpleDateFormat.format(startTime));
		
					Calendar cal = Calendar.getInstance();
					cal.setTime(startDate);
					// The user reminder fires REMINDERTIME minutes before the start. For example,
					// a start of 10:00 with 15 gives 09:45. The unboxing needs REMINDERTIME set
					// whenever both times are set.
					cal.add(Calendar.MINUTE,(int)-remTime.longValue());
					Date userRemDate = cal.getTime();
					
					
					// cancel password void
					VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
					
					// cancel admin reminder
					PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId,userId);
					// schedule the end time reminder, checkout and user reminder tasks
					PasswordAccessReminder.addEndTimeReminderTask(passwdId,userId,resourceId,endDate);
					// The checkout task fires at the approved end time, the same moment as the
					// end-time reminder.
					PasswordCheckout.addPasswordCheckoutTask(passwdId,userId,endDate);
					PasswordAccessReminder.addUserReminderTask(passwdId,userId,resourceId,userRemDate);
					PasswordAccessReminder.addStartTimeReminderTask(passwdId,userId,resourceId,startDate);
					//delete the remaining password request in the same time
					deleteOverlappingPasswordRequests(passwdId, startDate, endDate);
			
					}
				}}
		catch(Exception e){
			// Every failure is swallowed, so the caller cannot tell whether the approval happened.
			e.printStackTrace();
		}
		
	}

	/**
	 * Contains the logic for the sub-tasks to be performed during checkin
	 * 
	 * @param passwdId password id of the account whose resource is getting checked in.
	 * @param userId user id of the request for which checkin is being done
	 * @param isAdmin if the check in was done by an admin. Else treated as check in done by user. 
	 * 
	 */
	public static void adminPasswordCheckin(long passwdId, long userId, boolean isAdmin) {
		Long status;
		try {
			// All pending tasks for this user and password are removed first, even when there is
			// no request row or it was never checked out.
			VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
			PasswordAccessReminder.deleteUserReminderTask(passwdId,userId);
			PasswordAccessReminder.deleteStartTimeReminderTask(passwdId,userId);
			PasswordCheckout.deletePassCheckoutTask(passwdId,userId);
			PasswordAccessReminder.deleteGraceTimeReminderTask(passwdId,userId);
			PasswordAccessReminder.deleteEndTimeReminderTask(passwdId,userId);
			
			// send mail to admins if exclusive
			long accountId = com.adventnet.passtrix.ResourceUtils.getAccountId((Long)passwdId);
			long resourceId = PMPNotificationUtils.getResourceId(accountId);
			long accessControlId =  getAccessControlId(accountId);
			long loginUserId = 0l;
			String loginName = null;
			// Only an admin check-in resolves the acting user. Otherwise loginUserId stays 0 and
			// is not used.
			if(isAdmin) {
				loginName = AuthUtil.getUserCredential().getLoginName();
				loginUserId = PersistenceHandler.getUserId(loginName);
			}
			DataObject dataObj = getRequestReleaseDataObject(passwdId, userId);
			
			if(dataObj.containsTable("Ptrx_RequestRelease"))
			{
				Row requestRow = dataObj.getFirstRow("Ptrx_RequestRelease");//it contains only one dataobject
				status = (Long)requestRow.get("STATUS");
				// The stored request is deleted before the status is read. dataObj still holds the
				// loaded row for the audit update below.
				PersistenceHandler.delete(getRequestReleaseCriteria(passwdId, userId));
				// A status above 2 means the password was checked out. Only then are sessions
				// ended, the password reset and LSP actions removed.
				if(status > 2){
					
					PasswordCheckoutUtil.terminateActiveRemoteSessions(passwdId);
					boolean isResetAllowed = isResetAllowed(accessControlId);
						
					// The reset runs only on the head server, one second later, inside the
					// organization that owns the password.
					if(isResetAllowed && ServerUtil.isHeadServer()) {
						SCHEDULER.schedule(() -> {
							try {
								OrganizationUtil.doThisForGivenOrg((obj) -> {
									
									String result = changePassword(passwdId);
									// A null result, SUCCESS or AGENT_SUCCESS ends the task. Key
									// rotation and admin mail happen only when the change failed.
									if(result != null && !result.equals("SUCCESS") && !result.equals("AGENT_SUCCESS")) { //No I18N
										
										String resourceName = ResourceUtils.getResourceName(passwdId);
										String osType = PersistenceHandler.getOSType(resourceName);
										if (FeatureEditionMapper.isSSHLicensed() && ResourceUtils.isPKIEnabledResType(ResourceUtils.getSyncType(osType)) && ResourceUtils.isPrivateKeyEnabledForResType(osType)) {
											HashMap keyIdNameMap = PKIDataIntegrationUtil.getUserKeysWithCommandsFromPki(accountId);
											if (PKIDataProcessor.isValuePresentInPKIMap(keyIdNameMap, "keyslist")) {
												PKIDataIntegrationUtil.rotateKey(String.valueOf(accountId));
											}
										}
										
										String accountName = ResourceUtils.getAccountName(passwdId);
										String url = AccessControlUtils.getAccessUrlHrefTagForMailContent();
										String subject = I18NUserUtil.getMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");
										String message="";
										String endUserAuditName = PMPUtils.getUserAuditName(userId);
										// With the extra true argument the entries are user ids,
										// not login names, so each is parsed as a Long.
										ArrayList admins = getAccessControlAdmins(accessControlId, true);
										try {
											if(admins != null) {
												for(int i=0;i<admins.size();i++) {
													Long userID = Long.valueOf(admins.get(i).toString());
													String adminFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
													if(isAdmin) {
														message = I18NUserUtil.getMsg("java.AccessControlUtils.s_loginUser_exclusive_access_to_0",adminFirstName,endUserAuditName, accountName, resourceName, result, url);
													}
													else {
														message = I18NUserUtil.getMsg("java.AccessControlUtils.s_loginUser_exclusive_access_to",adminFirstName, endUserAuditName, accountName, resourceName, result, url);
													}
													String[] toAddress = new String[1];
													toAddress[0] = PersistenceHandler.getEmail(userID);
													Long templateId = new Long(10);
													Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(templateId);
													// A stored template replaces the localized subject
													// and body. Without one the localized text is sent.
													if(templateDetails.size()!=0) {
														String userName = PMPUtils.getUserName(userId);
														message = (String)templateDetails.get("MESSAGE");  //No I18N
														subject = (String)templateDetails.get("SUBJECT");  //No I18N
			
														message = MailTemplateUtils.replaceMessagePlaceHolder(message,userID,resourceName,accountName,null,null,null);
														message = message.replaceAll("%REQUESTERFULLNAME%",Matcher.quoteReplacement(PMPUtils.getUserAuditName(userId)));
														message = message.replaceAll("%REQUESTERUSERNAME%",Matcher.quoteReplacement(userName));
														if(message.indexOf("%REASON%") != -1)
														{
															message = message.replaceAll("\\%REASON\\%",Matcher.quoteReplacement(result)); //No I18N
														}
														if(message.indexOf("%PMP_URL%") !=-1){
															message = message.replaceAll("\\%PMP_URL\\%",Matcher.quoteReplacement(url));
														}
														if(message.indexOf("%PAM360_URL%") !=-1){
															message = message.replaceAll("\\%PAM360_URL\\%",Matcher.quoteReplacement(url));
														}
														message = message.replaceAll("\n","<br>");
													}
													ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=utf-8");
												}
											}
										}
										catch(Exception exception) {
											log.log(Level.INFO,"Exception while sending mail - adminPasswordCheckin()", exception);
										}
									}
									return null;
								}, MSPUtil.getOrgIdForGivenId(passwdId));
							} catch (Exception exception) {
								log.log(Level.SEVERE, exception.getMessage(), exception);
							}
						}, 1, TimeUnit.SECONDS);
					}
						// This LSP clean-up does not depend on isResetAllowed or on being the head
						// server.
						if(Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported())
						{
							PAMConnector.pamAccess.updateActiveLSPSession(accountId);
							final String organizationId1 = MSPUtil.getOrgIdFromThreadLocal();
							final String isMSPUser = PMPThreadLocal.getIsMSPUser();
							final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
							// The SSO session id lives in a thread-local, so it is copied onto the
							// elevation thread before the PAM calls.
							final String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
							LOCALGROUPELEVATIONSCHEDULE.schedule(() -> {
								if (MSPUtil.isMSPEnabled) {
									PMPThreadLocal.setIsClientCall("true");
									PMPThreadLocal.setSkipOrganizationFilter("false");
									PMPThreadLocal.setOrganization(organizationId1);
									PMPThreadLocal.setIsMSPUser(isMSPUser);
									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
								}
								PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
								PAMConnector.pamAccess.removeADMPActions(resourceId, accountId, accessControlId);
								PAMConnector.pamAccess.removeLocalGroupActions(resourceId, accountId, 1);
	                        }, 1, TimeUnit.SECONDS);
					}
				}
				else
				{
					log.log(Level.FINEST, "Ignored check-in sub-tasks as the user has not checked out the password UserName: {0}, Resource Name: {1}, Account name: {2}", new Object[]{PMPUtils.getUserName(Long.valueOf(userId)), com.adventnet.passtrix.ResourceUtils.getResourceName(Long.valueOf(passwdId)), com.adventnet.passtrix.ResourceUtils.getAccountName(Long.valueOf(passwdId))}); //No I18N
				}
				// The audit update runs for every request row found, whatever its status.
				if(isAdmin) {
					updateRequestAuditTableForAdminCheckin(dataObj, loginUserId);
				}
				else {
					updateRequestAuditTableForPMPCheckin(dataObj);
				}
			}
		}
		catch(Exception exception) {
			log.log(Level.SEVERE, exception.getMessage(), exception);
		}
	}
	
	
	/**
	 * Returns the userId with whom the password is exclusively shared with.
	 * @param passwdId of the account.
	 */
	public static long getActivePasswordHolder(long passwdId) throws Exception {
		// 0 is returned when no request is active now.
		long userId = 0;
		Timestamp currentTimestamp = new Timestamp(new java.util.Date().getTime());
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
		
		Column column =  new Column("Ptrx_RequestRelease","PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","REQUESTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","USER_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","STATUS");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","STARTTIME");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease","ENDTIME");
		queryImpl.addSelectColumn(column);
		
		// Sorting by STATUS descending makes the first row the one with the highest status among
		// the matches.
		SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false); //No I18N
		queryImpl.addSortColumn(sortcol);
		
		Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
		
		Criteria activePassUserCriteria = new Criteria(new Column("Ptrx_RequestRelease","STATUS"),2,5); //No I18N
		
		// The start and end bounds are both compared with the same current instant, so only a
		// request whose window covers now is selected.
		Criteria startTimeCriteria = new Criteria(new Column("Ptrx_RequestRelease","STARTTIME"),currentTimestamp,6); //No I18N
		
		Criteria endTimeCriteria = new Criteria(new Column("Ptrx_RequestRelease","ENDTIME"),currentTimestamp,5); //No I18N
		
		Criteria overAllCri = criteria.and(activePassUserCriteria.and(startTimeCriteria.and(endTimeCriteria)));
		
		queryImpl.setCriteria(overAllCri);
		// Only the first row is used, so when several requests match, one holder is returned.
		DataObject dataObj = (DataObject)PersistenceHandler.persistence.get(queryImpl);
		if(dataObj.containsTable("Ptrx_RequestRelease"))
			{
				Row row=dataObj.getFirstRow("Ptrx_RequestRelease");
				userId = (Long) row.get("USER_ID");
			}
		return userId;
	}
	
	public static void adminPasswordReject(long passwdId,long userId,final boolean isAdmin,String reason)
	{
		try
		{
			Long rejecterUserId =null;
			String rejecterLoginName =null;
			// Pending reminder, void and checkout tasks for this password and user are dropped
			// first, so none of them can fire for a request that is being rejected.
			PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId,userId);
			VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
			PasswordCheckout.deletePassCheckoutTask(passwdId,userId);
			Long requestId=0L;
			
			// The request row must be read before the delete below removes it. Its REQUESTID and
			// contents feed the dual-approval row and the audit update that follow. If no request
			// row exists, requestId stays 0.
			DataObject dataObj=getRequestReleaseDataObject(passwdId,userId);
			if(dataObj.containsTable("Ptrx_RequestRelease"))
			{
				Row reqRow=dataObj.getFirstRow("Ptrx_RequestRelease");
				requestId= (Long) reqRow.get("REQUESTID");
				// Only when the rejection is not made by an admin is the reason put onto the
				// fetched row. That same row is later passed to the PMP audit update.
				if(!isAdmin)
				{
					reqRow.set("ADMIN_REASON",reason);
					dataObj.updateRow(reqRow);
				}
			}
			PersistenceHandler.delete(getRequestReleaseCriteria(Long.valueOf(passwdId),Long.valueOf(userId)));
			if(isAdmin)
			{
				rejecterLoginName = AuthUtil.getUserCredential().getLoginName();
				rejecterUserId = PersistenceHandler.getUserId(rejecterLoginName);
				Long currentTime = System.currentTimeMillis();
				DataObject dataObj1 = PersistenceHandler.getNewDO();
				Row dualApprovalRow = new Row("Ptrx_DualApproval");
				dualApprovalRow.set("PASSWDID",Long.valueOf(passwdId));
				dualApprovalRow.set("USER_ID",Long.valueOf(userId));
				dualApprovalRow.set("APPROVER_ID",rejecterUserId);
				dualApprovalRow.set("STATUS",Integer.valueOf(2));
				dualApprovalRow.set("REQUESTID",requestId);
				dualApprovalRow.set("ADMIN_REASON",reason);
				dualApprovalRow.set("TIMESTAMP",new Timestamp(currentTime));
				dataObj1.addRow(dualApprovalRow);
				PersistenceHandler.update(dataObj1);
				updateRequestAuditTableAdminReject(dataObj,rejecterUserId);
			}
			else
			{
				updateRequestAuditTablePMPReject(dataObj);
			}
			
			/*
			 * Notify the requester of the rejection by mail
			*/
			try
			{
				String accountName=null;
				String resourceName=null;
				String message = "";
				String subject=I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
				String url = getAccessUrlHrefTagForMailContent();
				// An empty or invalid reason is replaced with the localized "NA" text, so the mail
				// never shows a blank reason.
				reason = StringUtil.isValid(reason)?reason:I18NUserUtil.getMsg("java.AddAccountAction.NA");
				
				String[] toAddress=new String[1];
				toAddress[0] =PersistenceHandler.getEmail(userId);
				
				accountName = ResourceUtils.getAccountName(passwdId);
				resourceName = ResourceUtils.getResourceName(passwdId);
				
				if(isAdmin)
				{//No I18N
					// For a known rejecter, the display name is the audit name followed by the
					// login in brackets, e.g. "<audit name> (admin1)". With no login, the display
					// name is "Administrator".
					rejecterLoginName = rejecterLoginName==null? "Administrator" : PMPUtils.getUserAuditName(rejecterUserId)+" ("+rejecterLoginName+")";
					message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the",PMPNotificationUtils.getFirstNameFrmUsrId(userId), accountName, resourceName, rejecterLoginName, reason, url);
					// If this template has no stored details, the built-in localized message and
					// subject set above are kept unchanged.
					Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(12L));
					if(templateDetails.size() != 0)
					{
						message = (String)templateDetails.get("MESSAGE");
						subject = (String)templateDetails.get("SUBJECT");
						message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null, null);
						
						//Replacing %REJECTEDBY%
						if(message.indexOf("%REJECTEDBY%") != -1)
						{
							// Matcher.quoteReplacement makes any '$' or '\' in the name, URL or
							// reason literal text. Without it, replaceAll would read them as group
							// references.
							message = message.replaceAll("\\%REJECTEDBY\\%",Matcher.quoteReplacement(rejecterLoginName));
						}
						//Replaing Url
						if(message.indexOf("%PMP_URL%") != -1)
						{
							message = message.replaceAll("\\%PMP_URL\\%",Matcher.quoteReplacement(url));
						}
						if(message.indexOf("%PAM360_URL%") != -1)
						{
							message = message.replaceAll("\\%PAM360_URL\\%",Matcher.quoteReplacement(url));
						}
						//Generating line breaks
						message = message.replaceAll("\n","<br>");
						//Replacing admin given reason in message
						message = message.replaceAll("%REASON%",Matcher.quoteReplacement(reason));

					}
				}
				else
				{//No I18N
					message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_rejected",PMPNotificationUtils.getFirstNameFrmUsrId(userId), accountName, resourceName, url);
					// Same fallback as the admin branch: an empty template keeps the built-in
					// message. This branch has no %REJECTEDBY% or %REASON% to fill.
					Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(13L));
					if(templateDetails.size() != 0)
					{
						message = (String)templateDetails.get("MESSAGE");
						subject = (String)templateDetails.get("SUBJECT");
						message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null, null);
						
						//Replaing Url
						if(message.indexOf("%PMP_URL%") != -1)
						{
							message = message.replaceAll("\\%PMP_URL\\%",Matcher.quoteReplacement(url));
						}
						if(message.indexOf("%PAM360_URL%") != -1)
						{
							message = message.replaceAll("\\%PAM360_URL\\%",Matcher.quoteReplacement(url));
						}
						//Generating line breaks
						message = message.replaceAll("\n","<br>");
					}
				}
				final String mailMessage = message;
				final String mailSubject = subject;
				final String[] mailToAddress = toAddress;
				
				// Thread-local tenant values are read here, on the caller's thread, because the
				// scheduled task runs on a pool thread that does not see them. The lambda restores
				// them before sending the mail.
				final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
				final String isMSPUser = PMPThreadLocal.getIsMSPUser();
				final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
				
				// The mail goes out on a pool thread about one second later, so the rejection has
				// already returned by then. A failed send is only printed and does not undo the
				// rejection.
				SCHEDULER.schedule(() -> {
					try
					{
						if(MSPUtil.isMSPEnabled) {
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(organizationId);
							PMPThreadLocal.setIsMSPUser(isMSPUser);
							PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
						}
						ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage,null,"text/html;charset=utf-8");
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}, 1L, TimeUnit.SECONDS);
			}
			catch(Exception exception)
			{
				log.log(Level.INFO, "Exception while sending mail - adminPasswordReject()",exception);
			}
			
		}
		catch(Exception e)
		{
			 e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when no access-control task matches this instance and void flag. If several rows
	 * match, only the first row is used.
	 */
	public static long getPasswordId(Long instanceId,boolean isRequestVoid) throws Exception{
		
		Criteria cr = new Criteria(new Column("Ptrx_AccessControlTask", "INSTANCE_ID"), instanceId, 0);
		cr = cr.and(new Criteria(new Column("Ptrx_AccessControlTask", "ISREQUESTVOID"), Boolean.valueOf(isRequestVoid), 0));
		DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlTask",cr);
		long passwdId=0;
		if(obj.containsTable("Ptrx_AccessControlTask"))
		{
			Row rw = obj.getRow("Ptrx_AccessControlTask");
			passwdId = (Long)rw.get("PASSWDID");		
		}
		return passwdId;		
	}
	
	/**
	 * Returns 0 when no matching task row exists, the same as getPasswordId.
	 */
	public static long getUserId(Long instanceId,boolean isRequestVoid) throws Exception{
		
		Criteria cr = new Criteria(new Column("Ptrx_AccessControlTask", "INSTANCE_ID"), instanceId, 0);
		cr = cr.and(new Criteria(new Column("Ptrx_AccessControlTask", "ISREQUESTVOID"), Boolean.valueOf(isRequestVoid), 0));
		DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlTask",cr);
		long userId=0;
		if(obj.containsTable("Ptrx_AccessControlTask"))
		{
			Row rw = obj.getRow("Ptrx_AccessControlTask");
			userId = (Long)rw.get("USER_ID");		
		}
		return userId;		
	}
	/**
	 * Uses client type 1 by default.
	 */
	public static String changePassword(long passwdId) throws Exception{
		return changePassword(passwdId,1);
	}
	
	public static String changePassword(long passwdId,int clientType) throws Exception{
		
		String account = com.adventnet.passtrix.ResourceUtils.getAccountName(passwdId);
		
		String hostName = com.adventnet.passtrix.ResourceUtils.getResourceName(passwdId);
		
		Long policyId = PMPUtils.getPasswordPolicyId(passwdId);
		
		String newPassword =  PasswordGenerator.generatePassword(policyId);
		
		String notes = I18NUtil.getMsg("java.AccessControlUtils.Changed_when_password_got_checked");
		
		String loginName="System";
		
		String ipAddress="localhost";
	
		return ChangePassword.ChangeRemotePassword(hostName,account, newPassword,notes,"remote",loginName,ipAddress,null,clientType,true);
	}
	
	/**
	 * Counts pending requests an admin can act on, through two paths. The first path covers
	 * requests where the user is named directly as the admin. The second covers requests where the
	 * user is a member of an admin user group.
	 */
	public static int getAdminPasswordRequests(long userId) throws Exception
	{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
		Column column = new Column("Ptrx_Resource", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_AccessControlAdmin", "USER_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "ACCOUNTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "USER_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "REQUESTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "STATUS");
		queryImpl.addSelectColumn(column);
		
		Join join;
	    
	    join = new Join("Ptrx_Resource", "Ptrx_Account", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
	    queryImpl.addJoin(join);
	   
	    join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_AccessControlMapping","Ptrx_AccessControlAdmin", new String[]{"ACCESSCONTROL_ID"},  new String[]{"ACCESSCONTROL_ID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"},  new String[]{"PASSWDID"}, 2);
	    queryImpl.addJoin(join);
	    
	    Criteria criteria=new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), Long.valueOf(userId), 0);
	    criteria=criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), Integer.valueOf(2), 7));
	    
	    queryImpl.setCriteria(criteria);
	    DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
	    
	    Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
	    // This is a list, not a set, so duplicates are kept. A password reached both directly and
	    // through a group, or by several request rows, adds to the count each time.
	    ArrayList<Long> set=new ArrayList<Long>();
	    while(it.hasNext())
	    {
	    	Row rw = (Row)it.next();
	    	set.add((Long)rw.get("PASSWDID"));
	    }
	    
	  //For UserGroup Admin Scenario
	  
	    queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
	    column = new Column("Ptrx_Resource", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_AccessControlAdminGroup", "USERGROUPID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_UserGroupMembers", "USERID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "ACCOUNTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "REQUESTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "USER_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "STATUS");
		queryImpl.addSelectColumn(column);
		
	    
	    join = new Join("Ptrx_Resource", "Ptrx_Account", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
	    queryImpl.addJoin(join);
	    
	   
	    join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_AccessControlMapping","Ptrx_AccessControlAdminGroup", new String[]{"ACCESSCONTROL_ID"},  new String[]{"ACCESSCONTROL_ID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_AccessControlAdminGroup","Ptrx_UserGroupMembers", new String[]{"USERGROUPID"},  new String[]{"USERGROUPID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"},  new String[]{"PASSWDID"}, 2);
	    queryImpl.addJoin(join);
	    
	    criteria=new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), Long.valueOf(userId), 0);
	    criteria=criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), Integer.valueOf(2), 7));
	    queryImpl.setCriteria(criteria);
	    ownerDO = PersistenceHandler.persistence.get(queryImpl);
	    
	    it = ownerDO.getRows("Ptrx_RequestRelease");
	    while(it.hasNext())
	    {
	    	Row rw = (Row)it.next();
	    	set.add((Long)rw.get("PASSWDID"));
	    }
	
	    // The count is the total number of rows collected from both queries.
	    return set.size();
	}
	
	/**
	 * Returns 0 unless a rule below applies. When a request is required, the request status is
	 * returned. When access control is allowed but the global AccessControl setting is off, the
	 * result becomes the already-in-use state if any matching request row has a status above 2.
	 */
	public static int isAccountAccessAllowed(Long accountId,Long resourceId,Long userId) throws Exception
	{
		int isChangePasswordAllowed = 0;
		Long passwdId = PersistenceHandler.getPasswordId(accountId);
		long accessControlId =  getAccessControlId(accountId.longValue());	
		
		boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
		
		if(isRequestRequired(accessControlId ,resourceId,userId)){
			isChangePasswordAllowed = getRequestStatus(passwdId,userId);
		}else if(isAccessControlAllowed(accessControlId) && !accessControl){
			
			   SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
               
			   Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
			   query.addSelectColumn(column);
               
			   column = new Column("Ptrx_RequestRelease", "REQUESTID");
			   query.addSelectColumn(column);
			   
			   column = new Column("Ptrx_RequestRelease", "USER_ID");
			   query.addSelectColumn(column);
			   
			   column = new Column("Ptrx_RequestRelease", "STATUS");
			   query.addSelectColumn(column);
			   
			   SortColumn sortcol = new SortColumn("Ptrx_RequestRelease","STATUS",false);
			   query.addSortColumn(sortcol);
			   
			   Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
               query.setCriteria(criteria);

               // This call replaces the passwd-only criteria set just above, so the query runs
               // with both conditions.
               criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 1));
			   query.setCriteria(criteria);
               
			   // This query reads through the cached persistence, so the result may not include
			   // very recent request changes.
			   DataObject dataObj = PersistenceHandler.cachedPersistence.get(query);
			   
			   Iterator it = dataObj.getRows("Ptrx_RequestRelease");
			   while(it.hasNext())
               {
				   Row rw = (Row)it.next();
				   long status = (Long)rw.get("STATUS");
				   if(status > 2)
				   {
					   isChangePasswordAllowed = AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
				   }
               }
		}
		return isChangePasswordAllowed;
	}
	
	/**
	 * Always 0 unless MSP is enabled and an organization is set on the current thread. The count
	 * covers organization user-group rows awaiting this user's approval that are not
	 * auto-approved.
	 */
	public static int getUserGroupOrganizationRequestsForAdmin(long userId) throws Exception{
		int noOfRequests = 0;
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_OrgUserGroup"));
			queryImpl.setCriteria(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "APPROVEDBY"), Long.valueOf(userId), 0)
					.and(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "AUTO_APPROVE"), Boolean.valueOf(false), 0)));
			noOfRequests = (int) PersistenceUtil.getRowCount(queryImpl);
		}
		return noOfRequests;
	}
	
	/**
	 * Same count as the overload above, limited to the one given organization.
	 */
	public static int getUserGroupOrganizationRequestsForAdmin(long userId,long orgId) throws Exception{
		int noOfRequests = 0;
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_OrgUserGroup"));
			queryImpl.setCriteria(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "APPROVEDBY"), Long.valueOf(userId), 0)
					.and(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "AUTO_APPROVE"), Boolean.valueOf(false), 0))
					.and(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "ORGANIZATIONID"), Long.valueOf(orgId), 0)));
			noOfRequests = (int) PersistenceUtil.getRowCount(queryImpl);
		}
		return noOfRequests;
	}
	
	/**
	 * Always 0 unless MSP is enabled with an organization in the thread. The rows counted are
	 * REQUEST-type rows assigned to this user for approval, filtered further by USERID and
	 * MANAGEDADMINID as written.
	 */
	public static int getOrganizationRequestsForAdmin(long userId) throws Exception{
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

			Criteria criteria = new Criteria(new Column(
					"Ptrx_OrganizationAdmin", "ACCESSTYPE"), "REQUEST",
					0);
			criteria = criteria.and(new Criteria(new Column(
					"Ptrx_OrganizationAdmin", "USERID"), Long.valueOf(userId),
					1));
			criteria = criteria.and(new Criteria(new Column(
					"Ptrx_OrganizationAdmin", "MANAGEDADMINID"), Long.valueOf(userId),
					1));

			criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_OrganizationAdmin", "APPROVEDBY"), Long.valueOf(userId), 0));

			queryImpl.setCriteria(criteria);
			DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);

			noOfRequests = ownerDO.size("Ptrx_OrganizationAdmin");
			// DataObject.size returns -1 when the table is absent from the result, so an empty
			// result is normalized to 0.
			if (noOfRequests == -1) {
				noOfRequests = 0;
			}
		}
		return noOfRequests;
	}

    /**
     * Returns 0 unless MSP is enabled and an organization is bound to the current thread.
     */
    public static int getOrganizationRequestsForAdmin(long userId, Long orgId) throws Exception
    {
    	int noOfRequests = 0;
    	if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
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
    		criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin","ORGANIZATIONID"), orgId, 0));
    		queryImpl.setCriteria(criteria);
    		
    		DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
    		noOfRequests = ownerDO.size("Ptrx_OrganizationAdmin");
    		// size() gives -1 when the table is absent from the result, and that is reported as 0
    		// requests.
    		if (noOfRequests == -1)
    		{
    			noOfRequests = 0;
    		}
    	}
        return noOfRequests;
    }
    
    /**
     * Returns 0 when neither branch applies. When a request is required, it returns the raw
     * request status for this user.
     */
    public static int isChangePasswordAllowed(long passwdId,long userId) throws Exception {
    	int isChangePasswordAllowed = 0;

    	boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
    	long resourceId = PMPNotificationUtils.getResourceId(ResourceUtils.getAccountId(Long.valueOf(passwdId)));
        long accountId = ResourceUtils.getAccountId(Long.valueOf(passwdId));
    	long accessControlId = getAccessControlId(accountId);

        if (isRequestRequired(accessControlId, resourceId, userId)) {
            isChangePasswordAllowed = getRequestStatus(passwdId, userId);
        } else if (isAccessControlAllowed(accessControlId)) {
            if (!accessControl) {
            	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
        		Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
        		queryImpl.addSelectColumn(column);
        		
                column = new Column("Ptrx_RequestRelease", "REQUESTID");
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
                // This second setCriteria replaces the first, so only the combined criteria apply.
                queryImpl.setCriteria(criteria);
                
                DataObject dataObj = BeanHelper.cachedPersistence.get(queryImpl);
                Iterator it = dataObj.getRows("Ptrx_RequestRelease");
        		Row rw;
                // Any matching row with STATUS above 2 marks the password as in use; the sort
                // order does not change the outcome.
                while (it.hasNext()) {
                    rw = (Row) it.next();
                    long status=(Long) rw.get("STATUS");
                    if(status>2)
                    	isChangePasswordAllowed = AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
            	}

            }
        }

        return isChangePasswordAllowed;
    }
    
    /*
     * This function having logic to find whether password field readonly or editable.
     */
    public static boolean getAccountStatus(long passwdId,long userId,long resourceId) throws Exception
    {
    	// true means read-only. It stays false (editable) when no request is required or the
    	// status is none of the listed states.
    	boolean accountStatus = false;
    	
    	long accountId = ResourceUtils.getAccountId(Long.valueOf(passwdId));
    	long accessControlId = getAccessControlId(accountId);
    	
    	if(isRequestRequired(accessControlId, resourceId, userId))
    	{
    		int status = getRequestStatus(passwdId, userId);
    		
    		// Password is Read ONLY, During the current request status as 
    		// RAISE REQUEST, WAITING FOR APPROVAL or CHECKED OUT
    		if(status == AccessControlState.RAISE_REQUEST.stateIndentificationNumber 
    		|| status == AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber 
    		|| status == AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber)
    		{
    			accountStatus = true;
    		}
    		// Password is Editable. Current request status is APPROVED .. So Password can be changed
    		else if(status == (AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber))
    		{
    			accountStatus = false;
    		}
    	}
    	return accountStatus;
    }
    
    
    
    /**
     * Returns an empty list when the request has no approval rows. Ids come in the order the rows
     * are returned.
     */
    public static ArrayList<Long> getApprovedAdminIdList(long requestId) throws Exception
    {
    	long aprrovalId=0;
		ArrayList<Long> approvedList = new ArrayList<Long>();
		
	    Criteria dualCriteria = new Criteria(new Column("Ptrx_DualApproval", "REQUESTID"), requestId, 0);
	    DataObject obj = PersistenceHandler.getObjects("Ptrx_DualApproval", dualCriteria);
	    if (obj.containsTable("Ptrx_DualApproval"))
	    {
	      Iterator approvalIterator = obj.getRows("Ptrx_DualApproval");
	      while (approvalIterator.hasNext())
	      {
	    	Row row = (Row)approvalIterator.next();
	    	aprrovalId =(Long)row.get("APPROVER_ID"); 
	    	approvedList.add(aprrovalId);
	      }
	    }
	    return approvedList;
    }

    
    public static void passwordAdminApprove(long passwdId, long userId, String adminApprovalReason) {
        String loginName = AuthUtil.getUserCredential().getLoginName();
        long loginUserId = PersistenceHandler.getUserId(loginName);
        passwordAdminApprove(passwdId, userId, loginUserId, adminApprovalReason);
    }

    public static void passwordAdminApprove(long passwdId, long userId, long loginUserId, String adminReason) {
        try {
        	String reason = "-";
        	Timestamp startTime = null;
            Timestamp endTime = null;
            Long remTime = null;
            
            String loginName = PMPUtils.getUserName(loginUserId);
        	String resourceName = ResourceUtils.getResourceName(passwdId);
        	long resourceId = PersistenceHandler.getResourceId(resourceName,null);
        	
            long accountId = ResourceUtils.getAccountId(Long.valueOf(passwdId));
            long accessControlId = getAccessControlId(accountId);

        	ArrayList admins = getAccessControlAdmins(accessControlId);
        	ArrayList groupAdmins = getAccessControlGroupAdminNames(accessControlId);
        	// Removing the shared names first and then appending gives a union in which a name
        	// found in both lists appears once.
        	groupAdmins.removeAll(admins);
        	admins.addAll(groupAdmins);
        	// The approval being recorded now is not yet in Ptrx_DualApproval, so the threshold is
        	// one less than the configured admin count. With two admins the threshold is 1: the
        	// first approval sees 0 prior rows (0 < 1, STATUS 1), and the second sees 1 (1 >= 1,
        	// STATUS 2). With one admin the threshold is 0, so the first approval is final.
        	long configuredAdminCount = getAccessControlAdminCount(accessControlId) - 1;
        	Long requestId = getPasswdReqID(passwdId, userId);
        	ArrayList approvedAdminIdList = getApprovedAdminIdList(requestId);
        	// This counts approvals stored before this call. Every branch below compares it with
        	// configuredAdminCount, so partial and final approval are decided from the same
        	// snapshot.
        	long initialProcessedAdminCount = approvedAdminIdList.size();  
        	
        	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        	
            // Only names in the combined individual and group admin list may approve. Anyone else,
            // or a request with no Ptrx_RequestRelease row, returns without writing anything.
            if (admins.contains(loginName))
            {
            	DataObject dataObj = PersistenceHandler.getNewDO();
              
        	    Row dualApprovalRow = new Row("Ptrx_DualApproval");
        	    dualApprovalRow.set("PASSWDID", passwdId);
        	    dualApprovalRow.set("USER_ID", userId);
        	    dualApprovalRow.set("APPROVER_ID", loginUserId);
        	    dualApprovalRow.set("STATUS", 1);
        	    
                DataObject dataObj1 = getRequestReleaseDataObject(passwdId, userId);
                if (dataObj1.containsTable("Ptrx_RequestRelease"))
                {
                	Long currentTime = System.currentTimeMillis();
                    Row requestRow = dataObj1.getFirstRow("Ptrx_RequestRelease");
                    startTime =  (Timestamp)requestRow.get("STARTTIME");
                    endTime =  (Timestamp)requestRow.get("ENDTIME");
                    reason = (String)requestRow.get("REASON");
                    remTime=(Long)requestRow.get("REMINDERTIME");
                    
                    if( initialProcessedAdminCount < configuredAdminCount)
                    {
                    	requestRow.set("STATUS", 1);
                    }
                    else
                    {
                    	requestRow.set("STATUS", 2);
                    }
                    requestRow.set("TIMESTAMP", new Timestamp(currentTime));
               
                    dualApprovalRow.set("REQUESTID", (Long)requestRow.get("REQUESTID"));
                    dualApprovalRow.set("ADMIN_REASON", adminReason);
                    dualApprovalRow.set("TIMESTAMP", new Timestamp(currentTime));
                    
                    // The approval row is saved before the request row, in a separate update. If
                    // the second update fails, the approval stays recorded and counts toward the
                    // next call.
                    dataObj.addRow(dualApprovalRow);
                    PersistenceHandler.update(dataObj);

                    dataObj1.updateRow(requestRow);
                    PersistenceHandler.update(dataObj1);

                    if(initialProcessedAdminCount >= configuredAdminCount)
                    {
                    	// Formatting and re-parsing with a seconds pattern drops the milliseconds,
                    	// so 10:15:30.750 becomes 10:15:30 before the overlap check.
                    	Date startDate = simpleDateFormat.parse(simpleDateFormat.format(startTime));
                    	Date endDate = simpleDateFormat.parse(simpleDateFormat.format(endTime));
                    	deleteOverlappingPasswordRequests(passwdId,startDate,endDate);
                    }
                    
                    try {
                        String[] toAddress = new String[1];
                        toAddress[0] = PersistenceHandler.getEmail(userId);
                        String accountName = ResourceUtils.getAccountName(passwdId);
                        String url = getAccessUrlHrefTagForMailContent();

                    	String subject = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Access_Request__Approved");
                        String message = null;
                        // A blank reason becomes the "NA" text only in the mail. The raw value was
                        // already stored in ADMIN_REASON.
                        adminReason = StringUtil.isValid(adminReason) ? adminReason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
                        String endUserFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
                        String admAuditName = PMPUtils.getUserAuditName(Long.valueOf(loginUserId));
                        
                        if( initialProcessedAdminCount < configuredAdminCount)
                        {
                        	message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved_initial_start_end_time",
                            		endUserFirstName, accountName, resourceName, admAuditName, startTime,endTime, url);
                        }
                        else
                        {
                        	message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved_start_end_time", 
                            		endUserFirstName, accountName, resourceName, admAuditName, startTime,endTime, adminReason, url);
                        }
                        		        		
                        // When template 11 has content, it replaces the localized subject and
                        // message completely, including the partial-versus-final wording chosen
                        // above.
                        Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(11));
                        if (templateDetails.size() != 0) {
                            message = (String) templateDetails.get("MESSAGE");
                            subject = (String) templateDetails.get("SUBJECT");
                            
                            message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, resourceName, accountName, null, null, null);
                            if (message.indexOf("%APPROVEDBY%") != -1) {
                                // quoteReplacement keeps '$' and '\' in names and reasons from
                                // being read as group references by replaceAll.
                                message = message.replaceAll("\\%APPROVEDBY\\%", Matcher.quoteReplacement(loginName));
                            }
                            if (message.indexOf("%PMP_URL%") != -1) {
                                message = message.replaceAll("\\%PMP_URL\\%", Matcher.quoteReplacement(url));
                            }
                            message = message.replaceAll("%APPROVERFULLNAME%", Matcher.quoteReplacement(PMPUtils.getUserAuditName(Long.valueOf(loginUserId))));
                            message = message.replaceAll("%APPROVERUSERNAME%", Matcher.quoteReplacement(loginName));
                            message = message.replaceAll("%STARTTIME%", startTime.toString());
                            message = message.replaceAll("%ENDTIME%", endTime.toString());
                        	message = message.replaceAll("%REASON%", Matcher.quoteReplacement(adminReason));
                            // The mail is sent as text/html, so template newlines become <br>.
                            message = message.replaceAll("\n", "<br>");
                        }

                        final String mailMessage = message;
                        final String mailSubject = subject;
                        final String[] mailToAddress = toAddress;
                        // Organization and MSP flags are read on the calling thread and re-applied
                        // inside the task, because the pool thread runs without the caller's
                        // context.
                        final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
                        String isMSPUser = PMPThreadLocal.getIsMSPUser();
                		String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
                        
						// The mail is sent after one second on the shared pool, after both updates
						// are stored. Mail failures are caught here and only logged at INFO level,
						// so the timer setup below still runs.
						SCHEDULER.schedule(()->{
							try{
								if(MSPUtil.isMSPEnabled) {
									PMPThreadLocal.setIsClientCall("true");
									PMPThreadLocal.setSkipOrganizationFilter("false");
									PMPThreadLocal.setOrganization(organizationId);
									PMPThreadLocal.setIsMSPUser(isMSPUser);
									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
								}
								ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");							
							}catch (Exception ex) {
								ex.printStackTrace();
							}
						}, 1, TimeUnit.SECONDS);
						
                    } catch (Exception exception) {
                    	log.log(Level.INFO,"Exception while sending mail - passwordAdminApprove()",exception);                    
                    }    
                    
                    // The reminder and checkout tasks are created only on the approval that lands
                    // exactly on the threshold. An approval arriving after the count has passed it
                    // still sets STATUS 2 and removes overlaps, but schedules nothing.
                    if(initialProcessedAdminCount == configuredAdminCount){
                		Date startDate = simpleDateFormat.parse(simpleDateFormat.format(startTime));
                    	Date endDate = simpleDateFormat.parse(simpleDateFormat.format(endTime));
                    	
                    	
                    	Calendar cal = Calendar.getInstance();
                        cal.setTime(startDate);
                        // REMINDERTIME is unboxed here, so it must be non-null; a null throws into
                        // the outer catch after both rows are already saved. Example: start 10:00
                        // with REMINDERTIME 15 gives a user reminder at 09:45.
                        cal.add(Calendar.MINUTE, -(int)remTime.longValue());
                        Date userRemDate = cal.getTime();

                        // Any pending void task and admin reminder for this password and user are
                        // removed before the time-bound tasks are added, so the request cannot be
                        // voided after final approval.
                        VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
                        PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId,userId);
                        PasswordAccessReminder.addEndTimeReminderTask(passwdId, userId, resourceId, endDate);
                        PasswordCheckout.addPasswordCheckoutTask(passwdId, userId, endDate);
                        PasswordAccessReminder.addUserReminderTask(passwdId, userId, resourceId, userRemDate);
                        PasswordAccessReminder.addStartTimeReminderTask(passwdId, userId, resourceId, startDate);
                        
                    }	                    
                    
                    ArrayList adminsArr = getAccessControlAdminsIds(accessControlId);
                    
                    ArrayList grpAdmins = getAccessControlAdminGroupUsers(accessControlId,false);
                    // Same union as above, but on user ids, with group members moved to the end of
                    // the list.
                    adminsArr.removeAll(grpAdmins);
                    adminsArr.addAll(grpAdmins);
                    
                    // The array keeps the list's length, and skipped slots stay null. Before the
                    // threshold, the approver and earlier approvers are left out. On the final
                    // approval, only the approver is left out.
                    String[] adminsArray = new String[adminsArr.size()];
                    long id = 0;
                    for(int i=0;i<adminsArr.size();i++)
                    {
                    	id = (Long)adminsArr.get(i);
                    	if(id!=loginUserId && approvedAdminIdList.contains(id) == false)
                    	{
                    		adminsArray[i] = adminsArr.get(i).toString();
                    	}
                    	if(initialProcessedAdminCount == configuredAdminCount && id!=loginUserId)
                    	{
                    		adminsArray[i] = adminsArr.get(i).toString();
                    	}
                    }
                    
                    String key = "dualremainder_"+passwdId+"_"+userId; 
                    // Any earlier dual reminder under this key is cancelled first, so each
                    // password and user pair has at most one admin reminder. Type 2 follows a
                    // partial approval and type 3 the final one.
                    PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
                        
                    if(initialProcessedAdminCount < configuredAdminCount)
                    {
                    	TimerTask remainder = new PasswordAccessAdminReminder(passwdId,userId,resourceId,adminsArray,2,key);
                    	PasswordAccessTimerTaskUtil.addTimertask(key, remainder, new Date());
                    }
                    else
                    {
                        TimerTask remainder = new PasswordAccessAdminReminder(passwdId,userId,resourceId,adminsArray,3,key);
                        PasswordAccessTimerTaskUtil.addTimertask(key, remainder, new Date());
                    }
                }           
            }
        } catch (Exception e) {
        	
        	// Every failure ends here with a printed stack trace. Callers get no signal, and rows
        	// saved before the failure stay saved.
        	e.printStackTrace();
        }
    }
    
    /**
     * Direct membership in the admins of an enabled access control is enough. Membership through
     * an admin group also needs a role containing the AccessControl_Authorize feature role.
     */
    public static boolean isRequiredForApproval(long userId) throws Exception {
    	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
    	Column column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
    	queryImpl.addSelectColumn(column);
    	column = new Column("Ptrx_AccessControlAdmin", "USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[]{
            "ACCESSCONTROL_ID"}, new String[]{
            "ACCESSCONTROL_ID"}, 2);
        queryImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), Long.valueOf(userId), 0));
        queryImpl.setCriteria(criteria);
        
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        boolean isRequiredForApproval = false;
        if (obj.containsTable("Ptrx_AccessControlAdmin")) {
            isRequiredForApproval = true;
        } else {
        	queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
        	column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
        	queryImpl.addSelectColumn(column);
        	column = new Column("Ptrx_AccessControlAdminGroup", "USERGROUPID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_UserGroupMembers", "*");
            queryImpl.addSelectColumn(column);
            join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdminGroup", new String[]{
                "ACCESSCONTROL_ID"}, new String[]{
                "ACCESSCONTROL_ID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControlAdminGroup", "Ptrx_UserGroupMembers", new String[]{
                "USERGROUPID"}, new String[]{
                "USERGROUPID"}, 2);
            queryImpl.addJoin(join);
            criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), Long.valueOf(userId), 0));
            queryImpl.setCriteria(criteria);
            
            obj = PersistenceHandler.persistence.get(queryImpl);
            // If neither query matches, the result stays false.
            if (obj.containsTable("Ptrx_UserGroupMembers")) {
            	String userRole = PMPUserUtil.getUserRole(userId);
                if((userRole != null) && PMPRoleUtil.doesRoleContainFeatureRole(userRole , Roles.FeatureRole.get("AccessControl_Authorize").roleName)){
                	isRequiredForApproval = true;
                }else{
                	isRequiredForApproval = false;
                }
            }
        }
        return isRequiredForApproval;
}
	
	/**
	 * Checks direct admins only, with group admins not considered. The query skips the MSP
	 * organization criteria, so it looks across all organizations.
	 */
	public static boolean isClientIOrgRequiredForApproval(long userId) throws Exception {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
		Column column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_AccessControlAdmin", "USER_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
		queryImpl.addSelectColumn(column);
		Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[]{
				"ACCESSCONTROL_ID"}, new String[]{
				"ACCESSCONTROL_ID"}, 2);
		queryImpl.addJoin(join);
		Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), true, 0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0));
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
		boolean isRequiredForApproval = false;
		if (obj.containsTable("Ptrx_AccessControlAdmin")) {
			isRequiredForApproval = true;
		}
		return isRequiredForApproval;
	}
	
	public static boolean isAutoApproveEnabledOnStartTime(long accessControlId, Date startTime) {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
			boolean autoApprovalVal = false;
			// Without a Ptrx_AccessControl row the flags are skipped and only the configured
			// windows decide.
			if(obj.containsTable("Ptrx_AccessControl")) {
				Row rw = obj.getRow("Ptrx_AccessControl");
				Boolean isAutoApprove = (Boolean) rw.get("AUTO_APPROVE");
				Boolean isAutoApprovedAllTime = (Boolean) rw.get("IS_ALLDAY_AUTOAPPROVED");
				
				// A null AUTO_APPROVE counts as disabled, and then no window is consulted.
				if(isAutoApprove != null) {autoApprovalVal = isAutoApprove;}				
				if(!autoApprovalVal) {return false;}				
				if(isAutoApprovedAllTime) {return true;}
			}	
			
			boolean isWithinTime = false;
			boolean isgivenday = false;
			HashMap<Integer, JSONArray> autoApprovalDayTime = AccessControlUtils.getAutoApprovalTime(accessControlId);
			for(Map.Entry<Integer, JSONArray>entry: autoApprovalDayTime.entrySet()) {
				Integer day = entry.getKey();				
				JSONArray multipleTimeConfForDay = entry.getValue();
				int length = multipleTimeConfForDay.length();
				for(int i=0; i<length; i++) {
					JSONObject timeConf = (JSONObject) multipleTimeConfForDay.get(i);
					int fromHour = timeConf.getInt("FROM_HRS");
					int fromMins = timeConf.getInt("FROM_MINS");
					int toHour = timeConf.getInt("TO_HRS");
					int toMins = timeConf.getInt("TO_MINS");
					int autoday = entry.getKey();

					// A null start time returns false as soon as any window exists; with no
					// windows the result is false anyway.
					if(startTime == null) {return false;}	

					// all-zero hours and minutes mean the whole day is covered
					if((fromHour == 0) && (fromMins == 0) && (toHour == 0) && (toMins == 0)) {					
						Calendar currentCal = Calendar.getInstance();
						currentCal.clear();
						currentCal.setTime(startTime);
						isWithinTime = true;
						isgivenday = isGivenDay(currentCal, autoday);
					} else {
						Calendar currentCal = Calendar.getInstance();
						currentCal.clear();
						currentCal.setTime(startTime);					
						// Passing false builds the window on the start time's own date.
						isWithinTime = isGivenTimeWithinLimit(currentCal, fromHour, fromMins, toHour, toMins, false);
						isgivenday = isGivenDay(currentCal, autoday);
					}

					// One window on a matching day is enough; later windows are not checked.
					if(isWithinTime && isgivenday) {return true;}			
				}
			}
		} catch (DataAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}			
		return false;
	}

	/**
	 * A missing row or a null AUTO_APPROVE gives false; errors are printed and also give false.
	 */
	public static boolean isAutoApproveEnabled(long accessControlId) {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
			boolean isAutoApprove = false;
			boolean isAutoApproveAllTime = false; 

			if(obj.containsTable("Ptrx_AccessControl")) {
				Row rw = obj.getRow("Ptrx_AccessControl");
				Boolean isAutomaticApproval = (Boolean) rw.get("AUTO_APPROVE");
				if(isAutomaticApproval != null) { isAutoApprove = isAutomaticApproval;}				
			}			
			return isAutoApprove;
		} catch (DataAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return false;
	}

	/**
	 * A missing row or a null IS_ALLDAY_AUTOAPPROVED gives false; errors are printed and also give
	 * false.
	 */
	public static boolean isAutoApproveAllTimeEnabled(long accessControlId) {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
			boolean isAutoApproveAllTime = false; 

			if(obj.containsTable("Ptrx_AccessControl")) {
				Row rw = obj.getRow("Ptrx_AccessControl");
				Boolean isAutoApproveAllTimes = (Boolean) rw.get("IS_ALLDAY_AUTOAPPROVED");
				if(isAutoApproveAllTimes != null) { isAutoApproveAllTime= isAutoApproveAllTimes;}				
			}			
			return isAutoApproveAllTime;
		} catch (DataAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return false;
	}

	/**
	 * Returns an empty map when no rows exist and null on any error.
	 */
	public static HashMap<Integer, JSONArray> getAutoApprovalTime(long accessControlId) {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlAutoApproval", "ACCESSCONTROL_ID", Long.valueOf(accessControlId));
			HashMap<Integer, JSONArray> autoApprovalDayTime = new HashMap<Integer, JSONArray>();

			if(obj.containsTable("Ptrx_AccessControlAutoApproval")) {
				Iterator<Row> approvalIterator = obj.getRows("Ptrx_AccessControlAutoApproval");
				while (approvalIterator.hasNext()) {
					Row rw = (Row) approvalIterator.next();
					JSONArray autoApprovalTimeConfPerDay = new JSONArray();
					JSONObject autoApprovalMultipleTime = new JSONObject();
					autoApprovalMultipleTime.put("FROM_HRS", rw.get("FROM_HRS"));
					autoApprovalMultipleTime.put("FROM_MINS", rw.get("FROM_MINS"));
					autoApprovalMultipleTime.put("TO_HRS", rw.get("TO_HRS"));
					autoApprovalMultipleTime.put("TO_MINS", rw.get("TO_MINS"));
					// Rows are grouped by AUTOAPPROVAL_DAY, so one day can hold several windows.
					if(autoApprovalDayTime.containsKey((Integer) rw.get("AUTOAPPROVAL_DAY"))) {
						autoApprovalDayTime.get((Integer) rw.get("AUTOAPPROVAL_DAY")).put(autoApprovalMultipleTime);
					} else {
						// JSONArray.put returns the same array, so the new one-element array is
						// what gets stored.
						autoApprovalDayTime.put((Integer) rw.get("AUTOAPPROVAL_DAY"), autoApprovalTimeConfPerDay.put(autoApprovalMultipleTime));
					}
				}							
			}

			return autoApprovalDayTime;						
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}

	/**
	 * Returns the ArrayList containing fromHour,fromMins,toHour,toMins for any resourceIds
	 */
	public static ArrayList getAutoApprovalTimeOfResource(long resourceId) {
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
			return null;
		}
	}

	/**
	 * Anchors the window on today's date; see the six-argument overload.
	 */
	public static boolean isGivenTimeWithinLimit(Calendar currentCal, int fromHour, int fromMin, int toHour, int toMin) {
		return isGivenTimeWithinLimit(currentCal, fromHour, fromMin, toHour, toMin, true);
	}

	public static boolean isGivenTimeWithinLimit(Calendar givenTime, int fromHour, int fromMin, int toHour, int toMin, boolean basedOnCurrentDate) {
		try {				
			Calendar tempCal = Calendar.getInstance();
			// With basedOnCurrentDate the window is built on today's date, not the date of
			// givenTime. For a window within one day, a givenTime from another date therefore
			// never matches.
			if(!basedOnCurrentDate) {
				tempCal.setTime(givenTime.getTime());
			}		
			int currentHour = givenTime.get(Calendar.HOUR_OF_DAY);
			int currentMin = givenTime.get(Calendar.MINUTE);
			Calendar fromCal = Calendar.getInstance();
			Calendar toCal = Calendar.getInstance();

			fromCal.clear();
			toCal.clear();

			boolean isSameDay = false;

			// A window whose end is not after its start, such as 22:00 to 06:00 or 09:00 to 09:00,
			// is treated as crossing midnight, so equal bounds give a full 24-hour window.
			if(toHour > fromHour || (toHour == fromHour && toMin > fromMin)) {
				isSameDay = true;
			}

			if(isSameDay) {
				fromCal.setTime(tempCal.getTime());
				fromCal.set(Calendar.HOUR_OF_DAY, fromHour);
				fromCal.set(Calendar.MINUTE, fromMin);

				toCal.setTime(tempCal.getTime());
				toCal.set(Calendar.HOUR_OF_DAY,toHour);
				toCal.set(Calendar.MINUTE, toMin);					
			} else {	
				// the window spans midnight, so it starts either today or the day before
				if(currentHour > fromHour) {
					fromCal.setTime(tempCal.getTime());
				} else if(currentHour == fromHour) {
					if(currentMin > fromMin) {
						fromCal.setTime(tempCal.getTime());
					} else {						
						fromCal.setTime(tempCal.getTime());
						fromCal.add(Calendar.DAY_OF_MONTH, -1);
					}
				} else {					 
					fromCal.setTime(tempCal.getTime());
					fromCal.add(Calendar.DAY_OF_MONTH, -1);
				}

				// For example, take 22:00 to 06:00. At 01:30 the start is yesterday 22:00 and the
				// end today 06:00, so it matches. At 07:00 the same bounds apply and it does not.
				// At 23:00 the start is today 22:00 and the end tomorrow 06:00.
				fromCal.set(Calendar.HOUR_OF_DAY, fromHour);
				fromCal.set(Calendar.MINUTE, fromMin);

				toCal.setTime(fromCal.getTime());
				toCal.add(Calendar.DAY_OF_MONTH, +1);

				toCal.set(Calendar.HOUR_OF_DAY,toHour);
				toCal.set(Calendar.MINUTE, toMin);					
			}

			long currentTime = givenTime.getTimeInMillis();
			long fromTime = fromCal.getTimeInMillis();
			long toTime = toCal.getTimeInMillis();	

			// Both bounds are inclusive. Seconds and milliseconds are never reset, so the bounds
			// carry those of tempCal.
			if(currentTime < fromTime || currentTime > toTime) {
				return false;
			} else {
				return true;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return false;		
	}

	/**
	 * Day 0 matches every weekday. Other values are compared with Calendar.DAY_OF_WEEK, where 1 is
	 * Sunday and 7 is Saturday.
	 */
	public static boolean isGivenDay(Calendar currentCal, int autoday) {
		int currentday = currentCal.get(Calendar.DAY_OF_WEEK);
		if((autoday == 0)) { 
			return true;
		}
		if(autoday == currentday) { 
			return true;
		}
		return false;
	}	
	
	public static void deleteAccessRequestsUserIdBased(ArrayList userIdList) throws Exception {
		deleteAccessRequests(userIdList, false);
	}
	
	public static void deleteAccessRequestsPasswordIdBased(ArrayList passwordIdList) throws Exception {
		deleteAccessRequests(passwordIdList, true);
	}
	
	/**
	 * Shared by the user- and password-based variants; isPasswordId picks which id the list holds.
	 * A null or empty list does nothing.
	 */
	private static void deleteAccessRequests(ArrayList idList, boolean isPasswordId) throws Exception {
		if(idList == null || idList.isEmpty()) {
			return;
		}
		String columnName = isPasswordId ? "PASSWDID" : "USER_ID";
		Criteria criteria = new Criteria(Column.getColumn("Ptrx_RequestRelease", columnName), idList.toArray(), 8);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", criteria);
		if(dObj.containsTable("Ptrx_RequestRelease")) {
			try {
				// Scheduled tasks are removed first, using ids read from rows that are deleted
				// below. A failure here is logged and the rows are still deleted.
				Iterator<Row> iterator = dObj.getRows("Ptrx_RequestRelease");
				while (iterator.hasNext()) {
					Row row = (Row) iterator.next();
					Long passwdId = (Long) row.get("PASSWDID");
					Long userId = (Long) row.get("USER_ID");
					VoidPasswordRequest.deletePasswordVoidTask(passwdId, userId);
					PasswordCheckout.deletePassCheckoutTask(passwdId, userId);
					PasswordAccessReminder.deleteStartTimeReminderTask(passwdId, userId);
					PasswordAccessReminder.deleteEndTimeReminderTask(passwdId, userId);
					PasswordAccessReminder.deleteUserReminderTask(passwdId, userId);
					PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId, userId);
					PasswordAccessReminder.deleteGraceTimeReminderTask(passwdId, userId);
				}
			} catch (Exception e) {
				log.log(Level.SEVERE, "Exception while deleting created timer tasks", e);
			}
			// The same criteria used for the read removes all matching request rows.
			PersistenceHandler.persistence.delete(criteria);
			log.log(Level.INFO, "Deleted Password Requests - {0}", new Object[] {dObj});
		}
	}
	
	public static void deleteAccessControlTable(ArrayList<Long> idstoDelete, boolean isResourceAccessControl) 
			throws Exception {		
		try {
			String tablename = isResourceAccessControl ? "Ptrx_ResourceAccessControl" : "Ptrx_AccountAccessControl"; 
			String columnName = isResourceAccessControl ? "RESOURCEID" : "ACCOUNTID";
			// Only Ptrx_AccessControl rows joined to the given resource or account ids are
			// deleted. Errors are printed and not rethrown.
			DeleteQuery accessControlTabledelete = new DeleteQueryImpl("Ptrx_AccessControl");
			accessControlTabledelete.addJoin(new Join("Ptrx_AccessControl", tablename, new String[] {"ACCESSCONTROL_ID"}, new String [] {"ACCESSCONTROL_ID"},2));
			Criteria deletecriteria = new Criteria(new Column(tablename, columnName), idstoDelete.toArray(),8);
			accessControlTabledelete.setCriteria(deletecriteria);
			PersistenceHandler.persistence.delete(accessControlTabledelete);
		} catch (Exception accessControlExc) {
			accessControlExc.printStackTrace();					
		}
	}

	/**
	 * Reads PASSWDID from the Ptrx_Account side of the join, so only passwords with at least one
	 * request row for this resource are listed.
	 */
	public static ArrayList getPasswdId(Long resourceId) throws Exception {
		ArrayList passwdIdList = new ArrayList();
		SelectQueryImpl queryImpl;
		DataObject passwdDO;
		Iterator it;

		queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));

		Column column = new Column("Ptrx_Account", "ACCOUNTID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_Account", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_Account", "PASSWDID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_RequestRelease", "PASSWDID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_RequestRelease", "REQUESTID");
		queryImpl.addSelectColumn(column);
		Join join = new Join("Ptrx_RequestRelease", "Ptrx_Account", new String[] {"PASSWDID"}, new String[] {"PASSWDID"},2);
		queryImpl.addJoin(join);						

		Criteria cr = new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, 0);
		queryImpl.setCriteria(cr);

		passwdDO = PersistenceHandler.persistence.get(queryImpl);
		it = passwdDO.getRows("Ptrx_Account");
		Row rw;

		while(it.hasNext()) {
			rw = (Row)it.next();
			Long passwdId = (Long) rw.get("PASSWDID");
			passwdIdList.add(passwdId);
		}
		return passwdIdList;
    }

	
	/**
	 * columnName names the Ptrx_Account column matched for equality against configId. Returns the
	 * ACCOUNTID of accounts whose password has a request row.
	 */
	public static ArrayList getAccId(String columnName,Long configId) throws Exception {
		ArrayList accIdList = new ArrayList();
		SelectQueryImpl queryImpl;
		DataObject passwdDO;
		Iterator iterator;

		queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));

		Column column = new Column("Ptrx_Account", "ACCOUNTID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_Account", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_Account", "PASSWDID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_RequestRelease", "PASSWDID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_RequestRelease", "REQUESTID");
		queryImpl.addSelectColumn(column);
		Join join = new Join("Ptrx_RequestRelease", "Ptrx_Account", new String[] {"PASSWDID"}, new String[] {"PASSWDID"},2);
		queryImpl.addJoin(join);						

		Criteria criteria = new Criteria(new Column("Ptrx_Account", columnName), configId, 0);       
		queryImpl.setCriteria(criteria);

		passwdDO = PersistenceHandler.persistence.get(queryImpl);
		iterator = passwdDO.getRows("Ptrx_Account");

		Row row;
		while(iterator.hasNext()) {
			row = (Row)iterator.next();
			Long accId = (Long) row.get("ACCOUNTID");
			accIdList.add(accId);			
		}
		return accIdList;
	}
	
	public static void changePendingRequestStatus(Long resourceId, int fromHour, int fromMins, int toHour, int toMins) throws Exception {
		ArrayList<Long> passwdIdList = getRequestedPasswdId(resourceId);			
		for(int i=0; i<passwdIdList.size(); i++) {				
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", "PASSWDID", passwdIdList.get(i));
			Calendar cal = getPendingRequestTimeStamp(passwdIdList.get(i));
			if(cal != null) {
				boolean isWithinTime = false;
				// An all-zero window means any time of day, the same rule as in
				// isAutoApproveEnabledOnStartTime.
				if(fromHour == 0 && fromMins == 0 && toHour == 0 && toMins == 0) {
					isWithinTime = true;
				} else {
					// This overload anchors the window on today's date, so for a window within one
					// day a request stamped on an earlier date does not match.
					isWithinTime = AccessControlUtils.isGivenTimeWithinLimit(cal, fromHour, fromMins, toHour, toMins);
				}
				if(isWithinTime && dObj.containsTable("Ptrx_RequestRelease"))  {
					UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_RequestRelease");
					Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
					Criteria crit = new Criteria(column , passwdIdList.get(i), 0);			       
					crit = crit.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), 1, 0));
					query.setCriteria(crit);
					// Every pending (STATUS 1) request row for this password is set to STATUS 0.
					query.setUpdateColumn("STATUS", 0);	
					PersistenceHandler.persistence.update(query);
				}
			}
		}		
	}	

	/**
	 * Reads only rows with STATUS 1. Returns null when there is none or its TIMESTAMP is null;
	 * with several such rows the value comes from one of them.
	 */
	public static Calendar getPendingRequestTimeStamp(Long passwdId) throws Exception {					
		Criteria cr = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);				
		cr.and(new Column("Ptrx_RequestRelease", "STATUS"), Integer.valueOf(1), 0);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", cr);
		Timestamp timeStamp = null;
		if(dObj.containsTable("Ptrx_RequestRelease")) {
			timeStamp = (Timestamp) dObj.getValue("Ptrx_RequestRelease", "TIMESTAMP",(Criteria)null);
		}
		if(timeStamp != null) {
			Calendar currentCal = Calendar.getInstance();
			currentCal.clear();
			currentCal.setTime(timeStamp);
			return currentCal;
		}
		return null;		
	}

	public static ArrayList<String> getNotApplicableAccounts(Long resourceId) throws Exception {
			ArrayList<String> notApplicableAccounts = new ArrayList<String>();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			Column column = new Column("Ptrx_Account", "ACCOUNTID");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_Account", "LOGINNAME");
			queryImpl.addSelectColumn(column);		
			Join join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[] {"ACCOUNTID"}, new String[] {"ACCOUNTID"},2);
			queryImpl.addJoin(join);					
			join = new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl", new String[] {"ACCESSCONTROL_ID"}, new String[] {"ACCESSCONTROL_ID"},2);
			queryImpl.addJoin(join);
			Criteria accountCriteria = new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, 0);		
			// Collects login names of the resource's accounts that have a CONFIG_TYPE 0 mapping to
			// an access control whose STATUS is true.
			accountCriteria = accountCriteria.and(new Criteria(new Column("Ptrx_AccessControlMapping", "CONFIG_TYPE"), Long.valueOf(0L), 0));
			accountCriteria = accountCriteria.and(new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0));
			queryImpl.setCriteria(accountCriteria);
			DataObject accountDO = PersistenceHandler.persistence.get(queryImpl);
			Iterator accountTableIterator = accountDO.getRows("Ptrx_Account");		
			while(accountTableIterator.hasNext()) {
				Row accountRow = (Row)accountTableIterator.next();
				String accountName = (String)accountRow.get("LOGINNAME");
				notApplicableAccounts.add(accountName);
			}		
			return notApplicableAccounts;	
	}
	
	public static ArrayList<Long> getRequestedPasswdId(Long resourceId) throws Exception {                
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();
		ResultSet dataSet = null;
		ArrayList<Long> reqPasswdId = new ArrayList<Long>();        
		try {
			// STATUS is matched inside the join condition; with an inner join this filters the
			// same as a WHERE clause would.
			String query = "select Ptrx_RequestRelease.PASSWDID,Ptrx_RequestRelease.STATUS from Ptrx_RequestRelease inner join Ptrx_Account ON Ptrx_Account.PASSWDID=Ptrx_RequestRelease.PASSWDID and Ptrx_Account.RESOURCEID=? AND STATUS=1";
			params.add(resourceId); 
			dataSet = quObj.executeQuery(query, params); 
			
			while(dataSet.next()){
				Long passwdId = dataSet.getLong(1);
				reqPasswdId.add(passwdId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			quObj.safeClose(dataSet);
		}
		
		return reqPasswdId;
	}
	
	public static boolean isPasswordInUse(Long passwdId) throws Exception {
		boolean isPasswordInUse =  false;
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", "PASSWDID", passwdId);
		if(dObj.containsTable("Ptrx_RequestRelease")) {
			Iterator iterator = dObj.getRows("Ptrx_RequestRelease");
			while(iterator.hasNext()) {
				Row row = (Row)iterator.next();
				Long status = (Long) row.get("STATUS");
				// status 3 marks a password that is currently in use
				if(status.longValue() == 3L) {
					isPasswordInUse = true;
					break;
				}
			}
		}
		return isPasswordInUse;
	}
	
	public static ArrayList getAccessControlEnabledResources() throws Exception {	
		return getAccessControlEnabledAssets("Ptrx_ResourceAccessControl");
	}
	
	public static ArrayList getAccessControlEnabledAccounts() throws Exception {	
		return getAccessControlEnabledAssets("Ptrx_AccountAccessControl");
	}

	//Returns the list of all resource or account ids which have access control enabled
	public static ArrayList getAccessControlEnabledAssets(String tableName) throws Exception {

		// Any table other than Ptrx_ResourceAccessControl is read by ACCOUNTID.
		String columnName=tableName.equals("Ptrx_ResourceAccessControl")?"RESOURCEID":"ACCOUNTID";
		ArrayList accessControlEnabledassets = new ArrayList();

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));

		Column column = new Column(tableName,"*");
		queryImpl.addSelectColumn(column);

		Join join = new Join("Ptrx_AccessControl", tableName, new String[]{"ACCESSCONTROL_ID"},new String[]{"ACCESSCONTROL_ID"},2);
		queryImpl.addJoin(join);

		// Only enabled access control policies (STATUS true) are considered.
		Criteria criteria = new Criteria(new Column("Ptrx_AccessControl","STATUS"),true,0);
		queryImpl.setCriteria(criteria);

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);

		// An empty or missing result gives an empty list, never null.
		if(dObj!=null && dObj.containsTable(tableName) ){
			Iterator iterator = dObj.getRows(tableName);
			while(iterator.hasNext()){
				Row row = (Row)iterator.next();
				Long assetId=(Long)row.get(columnName);
				accessControlEnabledassets.add(assetId);
			}
		}

		return accessControlEnabledassets;

	}


    // Returns access control data with respect to date period
    public static int getAvgAccessControlData(String stDate, String enDate, String operationType)throws Exception{
        try {
            int numberOfAuditAcc = 0;
            // The times widen the range from the first second of the start day to the last second
            // of the end day. Both inputs must be yyyy-MM-dd.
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

            String auditTableName = MSPUtil.getAuditTableName();
            Criteria cr = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditUtils.getAuditOperationTypeId(operationType), 0);
            cr = cr.and(new Column(auditTableName, "LASTACCESSEDTIME"), datArr, 14);
            // Only audit rows with this operation type and an access time inside the range are
            // counted.
            numberOfAuditAcc = PersistenceHandler.getRowCount(auditTableName, "AUDITID", cr);
            return numberOfAuditAcc;
        } catch (Exception e) {
            return 0;
        }


    }

    public static HashMap getAccountAccessControlEnabledOSCount() throws Exception {
		return getAccessControlEnabledOSCount("Ptrx_AccountAccessControl");
	}

	public static HashMap getResourceAccessControlEnabledOSCount() throws Exception {
		return getAccessControlEnabledOSCount("Ptrx_ResourceAccessControl");
	}

	/**
	 * Returns a map from OS id to the number of enabled access control rows whose resource has
	 * that OS. Every OS id from getOsIds gets an entry, so zero counts are included.
	 */
	public static HashMap getAccessControlEnabledOSCount(String tableName) throws Exception {

		Table baseTable = new Table("Ptrx_AccessControl");
		SelectQuery query = new SelectQueryImpl(baseTable);

		String confJoinCol1[] = {"ACCESSCONTROL_ID"};
		String confJoinCol2[] = {"ACCESSCONTROL_ID"};
		String confJoinCol3[] = {"RESOURCEID"};
		String confJoinCol4[] = {"ACCOUNTID"};
		Column confColumn = new Column("Ptrx_AccessControl","*");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers", "*"));

		Join resourceConfJoin = new Join("Ptrx_AccessControl",tableName, confJoinCol1, confJoinCol2, 2);
		query.addJoin(resourceConfJoin);

		// Account policies reach the resource OS through Ptrx_Account. Resource policies join
		// Ptrx_ResourceSystemMembers directly.
		if (tableName.equals("Ptrx_AccountAccessControl")) {
			resourceConfJoin = new Join(tableName, "Ptrx_Account", confJoinCol4, confJoinCol4, 2);
			query.addJoin(resourceConfJoin);
			resourceConfJoin = new Join("Ptrx_Account", "Ptrx_ResourceSystemMembers", confJoinCol3, confJoinCol3,
					2);
			query.addJoin(resourceConfJoin);
		} else {
			resourceConfJoin = new Join("Ptrx_ResourceAccessControl", "Ptrx_ResourceSystemMembers", confJoinCol3,
					confJoinCol3, 2);
			query.addJoin(resourceConfJoin);

		}

		HashMap accessControlEnabledOSTypes= new HashMap();
		ArrayList osIdList = PersistenceHandler.getOsIds();
		int osIdCount = osIdList.size();
		for (int i = 0; i < osIdCount; i++) {

			Column col = new Column("Ptrx_ResourceSystemMembers", "OSID");
			Long osId = (Long)osIdList.get(i);
			Criteria crit = new Criteria(col, osId, 0); 
			crit= crit.and (new Criteria(new Column("Ptrx_AccessControl","STATUS"),true,0));
			// The same query object is reused for every OS id, and its criteria are replaced on
			// each pass.
			query.setCriteria(crit);

			DataObject resourceDO = PersistenceHandler.persistence.get(query);
			Long osCount = PersistenceHandler.getCount(resourceDO, "Ptrx_AccessControl");
			accessControlEnabledOSTypes.put(osId, osCount);
		}
		return accessControlEnabledOSTypes;
	}

	//Retrun the list of users associated with the given resource accesscontrol id
	public static ArrayList getAccessControlSharedUserList(String readUsers, String modifyUsers,String manageUsers,Long resourceId) throws Exception {
		ArrayList userList = new ArrayList();
		ArrayList readOnlyUsersList = new ArrayList();
		ArrayList modifyUsersList = new ArrayList();
		ArrayList manageUsersList = new ArrayList();
		// Each list is split on commas. Entries equal to the localized "no users" placeholder are
		// dropped, and other entries are compared as they are.
		String users[] = readUsers.split(",");
		int userLength = users.length;
		for (int i = 0; i < userLength; i++) {
			if(!users[i].equals(I18NUserUtil.getMsg("java.PMPReportUtils.No_users_available")))
				readOnlyUsersList.add(users[i]);
		}
		users = modifyUsers.split(",");
		userLength = users.length;
		for (int i = 0; i < userLength; i++) {
			if(!users[i].equals(I18NUserUtil.getMsg("java.PMPReportUtils.No_users_available")))
				modifyUsersList.add(users[i]);
		}
		users=manageUsers.split(",");
		userLength=users.length;
		for (int i=0;i<userLength;i++){
			if(!users[i].equals(I18NUserUtil.getMsg("java.PMPReportUtils.No_users_available")))
				manageUsersList.add(users[i]);
		}

		userList.addAll(readOnlyUsersList);
		userList.addAll(modifyUsersList);
		userList.addAll(manageUsersList);
		//For removing exlcuded users from shared users list
		long accessControlId=getResourceAccessControlId(resourceId);
		ArrayList excludedUsers=getAccessControlExcludedUserNames(accessControlId);
		userList.removeAll(excludedUsers);

		//For removing super-admin users
		ArrayList superAdminUsers=PMPNotificationUtils.getSuperAdminUserIds(false);
		userList.removeAll(superAdminUsers);
		//Removing duplicate user name
		HashSet userNameHash=new HashSet(userList);
		userList.clear();
		userList.addAll(userNameHash);
		// This removes a second placeholder text, whose message key differs from the one filtered
		// above.
		userList.remove(I18NUserUtil.getMsg("java.ReportUtil.No_users_available_0"));
		return userList;
	}

	// Returns the names of users excluded directly or through their groups
	public static ArrayList getAccessControlExcludedUserNames(long accessControlId) throws Exception{

		Column col = new Column( "Ptrx_AccessControlUsers", "ACCESSCONTROL_ID");
		Criteria crit = new Criteria(col, accessControlId, 0);
		DataObject dataObj= PersistenceHandler.getObjects("Ptrx_AccessControlUsers",crit);

		Iterator iter = dataObj.getRows("Ptrx_AccessControlUsers");
		ArrayList excludeUsers = new ArrayList();
		while(iter.hasNext()){
			Row excludeUserRow = (Row) iter.next();
			// Each directly excluded user id is turned into its audit display name, the same form
			// used for group members.
			long userId = (long)excludeUserRow.get("USER_ID");
			excludeUsers.add(PMPUtils.getUserAuditName(Long.valueOf(userId)).toString());
		}
		ArrayList excludeUsersInGroups=getAccessControlExcludedGroupUserNames(accessControlId);
		// Directly excluded names that also appear through a group are dropped before appending.
		// Each such name then occurs once, with group members first.
		excludeUsers.removeAll(excludeUsersInGroups);
		excludeUsersInGroups.addAll(excludeUsers);
		return excludeUsersInGroups;
	}



	public static ArrayList getAccessControlExcludedGroupUserNames(long accessControlId) throws Exception {

		ArrayList excludeUserInGroupList= new ArrayList();
		Column col = new Column( "Ptrx_AccessControlGroups", "ACCESSCONTROL_ID");

		Criteria crit = new Criteria(col, accessControlId, 0);
		DataObject dataObj= PersistenceHandler.getObjects("Ptrx_AccessControlGroups",crit);

		Iterator iter = dataObj.getRows("Ptrx_AccessControlGroups");
		ArrayList excludeList= new ArrayList();
		while(iter.hasNext()){
			Row excludeGroupRow = (Row) iter.next();
			excludeList.add((Long)excludeGroupRow.get("USERGROUPID"));
		}
		// The group ids are collected first so their members can be fetched in a single query.
		excludeUserInGroupList=getUsersInExcludeGroups(excludeList);
		return excludeUserInGroupList;
	}


	// Returns the display names of the members of the given user groups
	public static ArrayList getUsersInExcludeGroups(ArrayList excludeList) throws Exception{
		try{
			// SelectQueryUtil is closed by try-with-resources even when the list is returned
			// early.
			try (SelectQueryUtil selectQuery=new SelectQueryUtil()){
				SelectQuery queryImpl=new SelectQueryImpl(Table.getTable("AaaUser"));

				Column confColumn =new Column("Ptrx_UserGroupMembers","USERID");
				queryImpl.addSelectColumn(confColumn.distinct());

				confColumn =new Column("AaaUser","*");
				queryImpl.addSelectColumn(confColumn);

				confColumn=new Column("AaaLogin","*");
				queryImpl.addSelectColumn(confColumn);

				queryImpl.addJoin(new Join("AaaUser","Ptrx_UserGroupMembers", new String[]{"USER_ID"},new String[]{"USERID"},2));
				queryImpl.addJoin(new Join("Ptrx_UserGroupMembers","AaaLogin", new String[]{"USERID"},new String[]{"USER_ID"},2));

				Criteria criteria =new Criteria(new Column("Ptrx_UserGroupMembers","USERGROUPID"),excludeList.toArray(),8);
				queryImpl.setCriteria(criteria);

				// The organization filter is skipped only around this query, so group members are
				// found whatever their organization.
				PMPThreadLocal.setSkipOrganizationFilter("true");
				DataObject dataObj= PersistenceHandler.persistence.get(queryImpl);
				PMPThreadLocal.setSkipOrganizationFilter("false");

				Iterator userGroupIterator = dataObj.getRows("Ptrx_UserGroupMembers");
				ArrayList usersList= new ArrayList();
				while(userGroupIterator.hasNext()){
					Row excludeGroupRow = (Row) userGroupIterator.next();
					Long userId=(Long)excludeGroupRow.get("USER_ID");
					String fname= (String)excludeGroupRow.get("MIDDLE_NAME");
					String lname= (String)excludeGroupRow.get("LAST_NAME");
					// The login name is looked up per member from the rows already fetched.
					String loginName=(String)dataObj.getValue("AaaLogin","NAME",new Criteria(new Column("AaaLogin","USER_ID"),userId,0));
					String userAuditName;
					// With no middle name the login name is used. When the base language is
					// Japanese, the last name goes before the middle name.
					if(fname!=null && !("").equals(fname)){
						if(("ja").equals(I18NUtil.getBaseLanguageCode()) && lname!=null && !("").equals(lname.trim())){
							userAuditName=lname.concat(" ").concat(fname);
						}else if(lname!=null && !("").equals(lname.trim())){
							userAuditName=fname.concat(" ").concat(lname);
						}else{
							userAuditName=fname;
						}
					}else{
						userAuditName=loginName;
					}
					usersList.add(userAuditName);
				}
				return usersList;
			}
		}catch(Exception expections){
			log.log(Level.FINEST,expections.getMessage(),expections);
		}
		// This is reached only when an exception was logged at FINEST level, so callers get null,
		// not an empty list.
		return null;	
	}	


    /**
     * Get list of all access request raised by the users assigned under a given admin
     * @param userId admin's user id
     * @param isApprovalList true if a list of requests for approval is required
     */
    public static Hashtable getAdminsAccessRequest(long userId, boolean isApprovalList)
            throws Exception {
        try {
            Hashtable accessRequest = new Hashtable();

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));

            Column column = new Column("Ptrx_Account", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdmin", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlMapping", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_Resource", "*");
            queryImpl.addSelectColumn(column);

            Join join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControlAdmin", new String[]{"ACCESSCONTROL_ID"}, new String[]{"ACCESSCONTROL_ID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"}, new String[]{"PASSWDID"}, 2);
            queryImpl.addJoin(join);

            Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0);
            if (isApprovalList) {

                // For the approval list, only requests whose STATUS is 1 are kept.
                criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), new Long(1), 0));
            }
            queryImpl.setCriteria(criteria);
            // Keep this sort. The grouping loop assumes all requests of one requester arrive
            // together.
            SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "USER_ID", true);
            queryImpl.addSortColumn(sortcol);

            DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);

            /** iterate through the rows for request release table**/
            Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
            Long prevUserId = null;
            Long uId = null;
            Map requestList = new LinkedHashMap();
            Map hashOutput = null;
            while (it.hasNext()) {
                Row requestReleaseRow = (Row) it.next();
                Row accountRow = ownerDO.getRow("Ptrx_Account", requestReleaseRow);
                Row resourceRow = ownerDO.getRow("Ptrx_Resource", accountRow);

                uId = (Long) requestReleaseRow.get("USER_ID");

                // A new requester group starts on the first row or whenever USER_ID changes. This
                // relies on the sort by requester below, because a requester seen again later
                // would get a fresh group that replaces the earlier one in accessRequest.
                if ((prevUserId != null && uId != null && prevUserId.longValue() != uId.longValue()) || prevUserId == null) {
                    hashOutput = new LinkedHashMap();
                    hashOutput.put("REQUESTER USERID", uId);
                    hashOutput.put("REQUESTED BY", PMPUtils.getUserName(uId));
                    hashOutput.put("REQUESTED BY FULLNAME", PMPUtils.getUserAuditName(uId));
                    // Each requester gets a fresh request map keyed by password id. A second
                    // request from the same requester for the same password replaces the first,
                    // while insertion order is kept.
                    requestList = new LinkedHashMap();
                    hashOutput.put("PASSWORDREQUESTLIST", requestList);
                    accessRequest.put(uId.toString(), hashOutput);
                }

                Timestamp stamp = (Timestamp) requestReleaseRow.get("TIMESTAMP");
                // This uses a 12-hour clock with an AM/PM marker, formatted in the default locale.
                // The same format is reused for the start and end times.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                String time = dateFormat.format(stamp);
                Long passId = (Long) accountRow.get("PASSWDID");
                JSONObject result = AccessControlAPIUtils.getPasswordRequestStatusAPIJSON(passId, uId, userId);
                String statusVal=(String) result.get("message");
                int statusCode =result.getInt("statusCode");
                // Every request in the loop takes its access control id from the first mapping row
                // of the whole result, not from a row matched to this request.
                Row accessMapping = ownerDO.getFirstRow("Ptrx_AccessControlMapping");
                Long accessControlId = (Long) accessMapping.get("ACCESSCONTROL_ID");
                // Single approval counts as one admin. Only dual-approval policies use the number
                // of configured admins.
                long approvalAdminCount = 1;
                if (  isDualApproved(accessControlId)) {
                    approvalAdminCount = getAccessControlAdminCount(accessControlId);
                }
                ArrayList<Long> approvalStatus = getApprovedAdminIdList((Long)requestReleaseRow.get("REQUESTID"));
                Long resourceId = (Long) resourceRow.get("RESOURCEID");
                Long passReqId = (Long) requestReleaseRow.get("REQUESTID");
                String res_syncType = PersistenceHandler.getSyncType(resourceId);
                boolean isWinDomain = res_syncType!=null && "windowsdomain".equals(res_syncType);

                HashMap requestDetailsHash = new HashMap();
                requestDetailsHash.put("RESOURCE NAME", resourceRow.get("RESOURCENAME"));
                requestDetailsHash.put("RESOURCE ID", resourceId);
                requestDetailsHash.put("ACCOUNT NAME", accountRow.get("LOGINNAME"));
                requestDetailsHash.put("ACCOUNT ID", accountRow.get("ACCOUNTID"));
                requestDetailsHash.put("PASSWD ID", accountRow.get("PASSWDID"));
                requestDetailsHash.put("STATUS", statusVal);
                requestDetailsHash.put("statusCode", statusCode);
                requestDetailsHash.put("REQUESTED TIME", time);
                requestDetailsHash.put("REASON", requestReleaseRow.get("REASON"));
                requestDetailsHash.put("TOTAL APPROVAL ADMIN COUNT", approvalAdminCount);
                Timestamp startTimeStamp = (Timestamp) requestReleaseRow.get("STARTTIME");
                Timestamp endTimeStamp = (Timestamp) requestReleaseRow.get("ENDTIME");
                // The start and end times are added only when both are set.
                if(startTimeStamp!=null && endTimeStamp!=null){
                    String startTime = dateFormat.format(startTimeStamp);
                    String endTime = dateFormat.format(endTimeStamp);
                    requestDetailsHash.put("START_TIME",startTime);
                    requestDetailsHash.put("END_TIME",endTime);
                }
                requestDetailsHash.put("IS_WINDOWSDOMAIN_RESOURCE", isWinDomain);
                if(isWinDomain){
                    HashMap<Long, ArrayList<Long>> domainDetails = getPasswdReqDomainDetails(passReqId);
                    // Only the first key of the domain details map is read as the chosen option.
                    // Values other than 1, 2 or 3 leave the option as an empty string.
                    Long domaianAccOption = (Long) domainDetails.keySet().toArray()[0];
                    String option = "";
                    if(domaianAccOption == 1){
                        option = "Current Resource";
                    }else if(domaianAccOption == 2){
                        option = "All Resources";
                    } else if(domaianAccOption == 3){//SELECTED_RESOURCES
                        option = "Selected Resources";
                        // Only option 3 carries resource ids, each resolved to its name for
                        // display.
                        ArrayList<Long> resIds = domainDetails.get(domaianAccOption);
                        ArrayList<HashMap> resDetails = new ArrayList<>();
                        for(Long resId : resIds){
                            HashMap<String, String> resMap = new HashMap<>();
                            resMap.put("RESOURCEID", resId.toString());
                            resMap.put("RESOURCENAME", PersistenceHandler.getResourceName(resId));
                            resDetails.add(resMap);
                        }
                        requestDetailsHash.put("SELECTED_RESOURCES", resDetails);
                    }
                    requestDetailsHash.put("RESOURCES_TO_BE_ACCESSED", option);
                }
                // The approved admin count is left out when the status text contains "[Check In]".
                if(statusVal == null || statusVal.indexOf("[Check In]") == -1){
                    requestDetailsHash.put("APPROVED ADMIN COUNT", approvalStatus.size());
                }
                requestList.put(passId.toString(), requestDetailsHash);
                prevUserId = uId;
            }
            return accessRequest;

        } catch (Exception ex) {
            // Any failure is printed and the method returns null instead of a partial table.
            ex.printStackTrace();
        }
        return null;
    }

  public static Hashtable getAdminGroupsAccessRequest(long userId, boolean isApprovalList) throws Exception {
    try {
      Hashtable accessRequest = new Hashtable();
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
      Column column = new Column("Ptrx_Account", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_AccessControlAdminGroup", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_Account", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_RequestRelease", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_UserGroupMembers", "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_Resource", "*");
      queryImpl.addSelectColumn(column);
      Join join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 2);
      queryImpl.addJoin(join);
      join = new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControlAdminGroup", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
      queryImpl.addJoin(join);
      join = new Join("Ptrx_AccessControlAdminGroup", "Ptrx_UserGroupMembers", new String[] { "USERGROUPID" }, new String[] { "USERGROUPID" }, 2);
      queryImpl.addJoin(join);
      join = new Join("Ptrx_Account", "Ptrx_Resource", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
      queryImpl.addJoin(join);
      join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[] { "PASSWDID" }, new String[] { "PASSWDID" }, 2);
      queryImpl.addJoin(join);
      // Only requests on accounts whose access control admin group contains this user are
      // returned.
      Criteria criteria = new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), Long.valueOf(userId), 0);
      // The approval list is narrowed to requests with STATUS 1. Without this flag every status is
      // included.
      if (isApprovalList) {
        criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), new Long(1L), 0));
      }
      queryImpl.setCriteria(criteria);
      // This sort is what lets the loop below group rows by requester. Without it, a requester's
      // rows could arrive split up, and each new group would replace the earlier one under the
      // same key in accessRequest, losing requests.
      SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "USER_ID", true);
      queryImpl.addSortColumn(sortcol);
      DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);

      Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
      Long prevUserId = null;
      Long uId = null;
      Map requestList = null;
      Map hashOutput = null;
      while (it.hasNext()) {
        Row requestReleaseRow = (Row)it.next();
        
        Row accountRow = ownerDO.getRow("Ptrx_Account", requestReleaseRow);
        Row resourceRow = ownerDO.getRow("Ptrx_Resource", accountRow);

        uId = (Long)requestReleaseRow.get("USER_ID");
        
        Timestamp stamp = (Timestamp)requestReleaseRow.get("TIMESTAMP");
        // Times use a 12-hour clock with an am/pm marker, in the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String time = dateFormat.format(stamp);
        
        // rows are sorted by requester, so a new requester starts a new group
        if (((prevUserId != null) && (uId != null) && (prevUserId.longValue() != uId.longValue())) || (prevUserId == null)) {
          hashOutput = new LinkedHashMap();
          hashOutput.put("REQUESTER USERID", uId);
          hashOutput.put("REQUESTED BY", PMPUtils.getUserName(uId));
          hashOutput.put("REQUESTED BY FULLNAME", PMPUtils.getUserAuditName(uId));

          requestList = new LinkedHashMap();
          hashOutput.put("PASSWORDREQUESTLIST", requestList);

          accessRequest.put(uId.toString(), hashOutput);
        }
        

        Long passId = (Long)accountRow.get("PASSWDID");
        
        requestReleaseRow.get("STATUS");

        // Status text and code are worked out per password for this requester as seen by the admin
        // userId.
        JSONObject result = AccessControlAPIUtils.getPasswordRequestStatusAPIJSON(passId, uId, userId);
        String statusVal = result.getString("message");
        int statusCode = result.getInt("statusCode");

        Long resourceId = (Long)resourceRow.get("RESOURCEID");
        Long passReqId = (Long)requestReleaseRow.get("REQUESTID");
        String res_syncType = PersistenceHandler.getSyncType(resourceId);
        // Only the sync type windowsdomain adds the domain access details.
        boolean isWinDomain = (res_syncType != null) && ("windowsdomain".equals(res_syncType));
        HashMap requestDetailsHash = new HashMap();
        requestDetailsHash.put("RESOURCE NAME", resourceRow.get("RESOURCENAME"));
        requestDetailsHash.put("RESOURCE ID", resourceRow.get("RESOURCEID"));
        requestDetailsHash.put("ACCOUNT NAME", accountRow.get("LOGINNAME"));
        requestDetailsHash.put("ACCOUNT ID", accountRow.get("ACCOUNTID"));
        requestDetailsHash.put("PASSWD ID", accountRow.get("PASSWDID"));
        requestDetailsHash.put("STATUS", statusVal);
        requestDetailsHash.put("statusCode", Integer.valueOf(statusCode));
        requestDetailsHash.put("REQUESTED TIME", time);
        requestDetailsHash.put("REASON", requestReleaseRow.get("REASON"));
        Timestamp startTimeStamp = (Timestamp)requestReleaseRow.get("STARTTIME");
        Timestamp endTimeStamp = (Timestamp)requestReleaseRow.get("ENDTIME");
        // Start and end times are added only when both are set, so a request never shows just one
        // of them.
        if ((startTimeStamp != null) && (endTimeStamp != null))
        {
          String startTime = dateFormat.format(startTimeStamp);
          String endTime = dateFormat.format(endTimeStamp);
          requestDetailsHash.put("START_TIME", startTime);
          requestDetailsHash.put("END_TIME", endTime);       
        }
        requestDetailsHash.put("IS_WINDOWSDOMAIN_RESOURCE", Boolean.valueOf(isWinDomain));
        if (isWinDomain) {
        	HashMap<Long,ArrayList<Long>> domainDetails = getPasswdReqDomainDetails(passReqId);
        	 // The domain option is read from the first key of the returned map. Option 1 maps to
        	 // Current Resource, 2 to All Resources and 3 to Selected Resources. Only option 3
        	 // also carries the chosen resource ids, and any other key leaves the label empty.
        	 Long domaianAccOption = (Long)domainDetails.keySet().toArray()[0];
        	 String option = "";
        	 if(domaianAccOption == 1){
        		 option = "Current Resource";
        	 }else if(domaianAccOption == 2){
        		 option = "All Resources";
        	 }else if(domaianAccOption == 3){
        		 option = "Selected Resources";
        		 requestDetailsHash.put("SELECTED_RESOURCEIDS", domainDetails.get(domaianAccOption));
        	 }
        	 requestDetailsHash.put("RESOURCES_TO_BE_ACCESSED", option);
        }
        // Requests are keyed by PASSWDID within a requester, so two requests by one requester on
        // the same password leave only the last one read.
        requestList.put(passId.toString(), requestDetailsHash);

        prevUserId = uId;
      }
      return accessRequest;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }

  public static Hashtable getAccessRequestReport(Long userId, String reportType, int startIndex, int limit)
    throws Exception
  {
    try
    {
      Hashtable accessRequest = new Hashtable();
      String userName = PMPUtils.getUserAuditName(userId);
      
      String auditTableName = MSPUtil.getAuditTableName();
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
      Column column = new Column(auditTableName, "*");
      queryImpl.addSelectColumn(column);
      Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditUtils.getAuditOperationTypeId(reportType), 0);
      criteria = criteria.and(new Criteria(new Column(auditTableName, "USERNAME"), "N/A", 0));
      criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATEDBY"), userName, 0));
      queryImpl.setCriteria(criteria);
      SortColumn sortcol = new SortColumn(auditTableName, "LASTACCESSEDTIME", false);
      queryImpl.addSortColumn(sortcol);
      // A limit of 0 skips paging and returns every matching row.
      if (limit != 0) {
        queryImpl.setRange(new Range(startIndex, limit));
      }
      DataObject userAuditDO = PersistenceHandler.persistence.get(queryImpl);

      Iterator it = userAuditDO.getRows(auditTableName);

      int i = 0;
      while (it.hasNext()) {
        Row userAuditRow = (Row)it.next();
        // Keys carry the row index as a suffix, so the first row fills RESOURCE NAME0, TIMESTAMP0
        // and so on, and the second fills RESOURCE NAME1.
        accessRequest.put("RESOURCE NAME" + i, userAuditRow.get("RESOURCENAME"));
        accessRequest.put("RESOURCE ID" + i, userAuditRow.get("RESOURCEID"));
        accessRequest.put("ACCOUNT NAME" + i, userAuditRow.get("LOGINNAME"));
        accessRequest.put("ACCOUNT ID" + i, userAuditRow.get("ACCOUNTID"));
        accessRequest.put("OPERATED BY" + i, userAuditRow.get("OPERATEDBY"));
        Timestamp st = (Timestamp)userAuditRow.get("LASTACCESSEDTIME");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String time = dateFormat.format(st);
        accessRequest.put("TIMESTAMP" + i, time);
        String reason = (String)userAuditRow.get("REASON");
        // A missing reason is reported as N/A rather than left out.
        if (reason == null) {
          reason = "N/A";
        }
        accessRequest.put("REASON" + i, reason);
        i++;
      }

      return accessRequest;
    } catch (Exception ex) {
      ex.printStackTrace();
    }return null;
  }

  /**
   * Uses the same filter as getAccessRequestReport but without paging, so the count matches the
   * full report. Both filters must change together.
   */
  public static int getAccessRequestReportCount(Long userId, String reportType)
    throws Exception
  {
    try
    {
      int reportCount = 0;
      String userName = PMPUtils.getUserAuditName(userId);
      
      String auditTableName = MSPUtil.getAuditTableName();
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
      Column column = new Column(auditTableName, "*");
      queryImpl.addSelectColumn(column);
      Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditUtils.getAuditOperationTypeId(reportType), 0);
      criteria = criteria.and(new Criteria(new Column(auditTableName, "USERNAME"), "N/A", 0));
      criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATEDBY"), userName, 0));
      queryImpl.setCriteria(criteria);
      SortColumn sortcol = new SortColumn(auditTableName, "LASTACCESSEDTIME", false);
      queryImpl.addSortColumn(sortcol);
      DataObject userAuditDO = PersistenceHandler.persistence.get(queryImpl);

      Iterator it = userAuditDO.getRows(auditTableName);
      while (it.hasNext()) {
        it.next();
        reportCount++;
      }
      return reportCount;
    } catch (Exception ex) {
      // An error returns 0, which looks the same as having no matching rows.
      ex.printStackTrace();
    }return 0;
  }

  public static ArrayList getOwnedResources(Long userId)
    throws Exception
  {
    ArrayList ownedResIds = new ArrayList();
    // Returns an empty list when the user owns no resources.
    DataObject dObj = PersistenceHandler.getObjects("Ptrx_Owner", "USERID", userId);
    if (dObj.containsTable("Ptrx_Owner")) {
      Iterator it = dObj.getRows("Ptrx_Owner");
      while (it.hasNext()) {
        Row r = (Row)it.next();
        Long resId = (Long)r.get("RESOURCEID");
        ownedResIds.add(resId);
      }
    }
    return ownedResIds;
  }

  /**
   * Returns a state number as a byte: -1 when neither a password id nor an account id is given,
   * otherwise a stateIndentificationNumber.
   */
  public static byte isChangePasswordAllowedWhileAccessControlConfigured(Long resourceId, Long accountId, Long passwdId, Long userId) throws Exception {
    // The missing ids are filled from whichever ones were given. A password id yields the account
    // and then the resource. An account id alone yields the resource and the password. With
    // neither id the result is -1.
    if (passwdId != null) {
      if (resourceId == null) {
        if (accountId == null) {
          accountId = ResourceUtils.getAccountId(passwdId);
        }
        resourceId = PMPNotificationUtils.getResourceId(accountId);
      }
    } else if (accountId == null) {
      return -1;
    }
    else
    {
      if (resourceId == null) {
        resourceId = PMPNotificationUtils.getResourceId(accountId);
      }
      passwdId = PersistenceHandler.getPasswordId(accountId);
    }
    long accessControlId = getAccessControlId(accountId.longValue());
    if (isAccessControlAllowed(accessControlId)) {
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
      Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_RequestRelease", "USER_ID");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_RequestRelease", "REQUESTID");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_RequestRelease", "STATUS");
      queryImpl.addSelectColumn(column);
      SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
      queryImpl.addSortColumn(sortcol);
      // requests on this password held by other users with a status above 2
      Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
      criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 1));
      criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), Long.valueOf(2L), 5));
      queryImpl.setCriteria(criteria);
      DataObject dataObj = PersistenceHandler.cachedPersistence.get(queryImpl);
      // Another user's request on this password with a status above 2 blocks the change only while
      // the AccessControl setting is off. It is checked before the caller's own request status.
      if ((dataObj.containsTable("Ptrx_RequestRelease")) && (!(PMPUtils.isSettingEnabled("AccessControl"))))
      {
        return AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
      }
      // Only a user who still needs a request gets the request status as the answer. Everyone else
      // falls through to PASSWORD_CAN_BE_USED.
      if (isRequestRequiredIfAccessControlIsConfigured(accessControlId, resourceId.longValue(), userId.longValue())) {
        return getRequestStatus(passwdId, userId);
      }
    }
    return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
  }

  /**
   * Exemptions are tried in order: super admin, REST API user, then resource owner. The owner is
   * exempt unless the system property include.res.owner.for.accesscontrol is true. After that come
   * users listed directly on the access control, then the user's groups. Only a user who passes
   * none of these needs a request.
   */
  public static boolean isRequestRequiredIfAccessControlIsConfigured(long accessControlId, long resourceId, long userId) throws Exception {
    if (ResourceUtils.isSuperAdmin(userId)) {
      return false;
    }
    PMPAPIUtil.getInstance();
    if (PMPAPIUtil.isRestApiUser(userId) == 1L) {
      return false;
    }
    if (userId == PMPUtils.getResourceOwnerId(resourceId).longValue()) {
      boolean includeResOwner = false;
      try {
        includeResOwner = Boolean.parseBoolean(System.getProperty("include.res.owner.for.accesscontrol", "false"));
      }
      catch (Exception exception) {
        log.log(Level.SEVERE, "Exception : Invalid System property - include.res.owner.for.accesscontrol");
      }
      if (!includeResOwner) {
        return false;
      }
    }
    Column col = new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID");
    Criteria crit = new Criteria(col, Long.valueOf(accessControlId), 0);
    crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), Long.valueOf(userId), 0));
    // Only direct user entries are matched here; group entries are checked next against the user's
    // group ids.
    crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), Boolean.valueOf(false), 0));
    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
    if (dataObj.containsTable("Ptrx_AccessControlUsers")) {
      return false;
    }
    ArrayList userGroup = PMPUtils.getUserGroupId(Long.valueOf(userId));
    Column groupCol = new Column("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID");
    Criteria crit1 = new Criteria(groupCol, Long.valueOf(accessControlId), 0);

    crit1 = crit1.and(new Criteria(new Column("Ptrx_AccessControlGroups", "USERGROUPID"), userGroup.toArray(), 8));
    DataObject dataObj1 = PersistenceHandler.getObjects("Ptrx_AccessControlGroups", crit1);
    if (dataObj1.containsTable("Ptrx_AccessControlGroups")) {
      return false;
    }

    return true;
  }
  
  public static long getRoleId(Long userid)
    throws Exception
  {
    Long roleid=null;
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
    DataObject dob=null;
    // For these users the organization filter is skipped for this one query. The thread-local flag
    // is set back to false afterwards so later queries on this thread are filtered again.
    if (isMSPUser) {
      PMPThreadLocal.setSkipOrganizationFilter("true");
      dob = PersistenceHandler.persistence.get(query);
      PMPThreadLocal.setSkipOrganizationFilter("false");
    } else {
      dob = PersistenceHandler.persistence.get(query);
    }
    // When the login has several authorized roles, the last row read decides the returned id.
    for (Iterator it = dob.getRows("AaaAuthorizedRole"); it.hasNext(); ) {
      Row rw = (Row)it.next();
      roleid = (Long) rw.get("ROLE_ID");
    }
    return roleid;
  }

  

  public static ArrayList getAcessControlAccountNames(Long userId)
    throws Exception
  {
    return getAcessControlAssetNames("Ptrx_AccountAccessControl", userId);
  }

  public static ArrayList getAcessControlResourceNames(Long userId) throws Exception {
    return getAcessControlAssetNames("Ptrx_ResourceAccessControl", userId);
  }

  public static ArrayList getAcessControlAssetNames(String tableName, Long userId) throws Exception {
    // Any table other than Ptrx_ResourceAccessControl is read by ACCOUNTID.
    String columnName = tableName.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
    ArrayList al = new ArrayList();
    try {
      String assets = null;
      SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(tableName));
      Column column = new Column(tableName, "*");
      queryImpl.addSelectColumn(column);
      column = new Column("Ptrx_AccessControlAdmin", "*");
      queryImpl.addSelectColumn(column); 
      Join join = new Join(tableName, "Ptrx_AccessControlAdmin", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
      queryImpl.addJoin(join);
      join = new Join(tableName, "Ptrx_AccessControl", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
      queryImpl.addJoin(join);
	  
      // Only enabled access controls on which this user is an admin are included.
      Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0);
      Criteria cri = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0));
      queryImpl.setCriteria(cri);

      DataObject dob = PersistenceHandler.persistence.get(queryImpl);
      Iterator iterator = dob.getRows(tableName);
      while (iterator.hasNext()) {
        Row row = (Row)iterator.next();
        // Ids are returned as strings, not as names.
        assets = String.valueOf(row.get(columnName));
        al.add(assets);
      }
    } catch (Exception e) {
      log.log(Level.FINEST, e.getMessage(), e);
    }
    return al;
  }

  public static HashMap checkForDualResourceAdminApproval(String[] resId) throws Exception {
    return checkForDualAdminApproval("Ptrx_ResourceAccessControl", resId);
  }

  public static HashMap checkForDualAccountAdminApproval(String[] accId) throws Exception {
    return checkForDualAdminApproval("Ptrx_AccountAccessControl", accId);
  }

    /**
     * Builds a map from asset id to the USER_IDs of its access control admins. Only access
     * controls with DUAL_APPROVAL true are included. Assets with no such admins get no entry.
     */
    public static HashMap checkForDualAdminApproval(String tableName, String[] assetId) throws Exception{
        // Tables other than Ptrx_ResourceAccessControl are keyed by ACCOUNTID. Callers must pass a
        // table that has the chosen id column and an ACCESSCONTROL_ID column.
        String columnName = tableName.equals("Ptrx_ResourceAccessControl") ? "RESOURCEID" : "ACCOUNTID";
        HashMap dualappadminList = new HashMap();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
        Column column = new Column("Ptrx_AccessControlAdmin", "*");
        queryImpl.addSelectColumn(column);
        column = new Column(tableName, "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControl", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControl", tableName, new String[] {
            "ACCESSCONTROL_ID"
        }, new String[] {
            "ACCESSCONTROL_ID"
        }, 2);
        queryImpl.addJoin(join);
        join = new Join(tableName, "Ptrx_AccessControlAdmin", new String[] {
            "ACCESSCONTROL_ID"
        }, new String[] {
            "ACCESSCONTROL_ID"
        }, 2);
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column(tableName, columnName), assetId, 8);
        Criteria cri1 = new Criteria(new Column("Ptrx_AccessControl", "DUAL_APPROVAL"), Boolean.valueOf(true), 0);
        cri = cri.and(cri1);
        queryImpl.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = dob.getRows("Ptrx_AccessControlAdmin");
        ArrayList userid = new ArrayList();
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            // Finds the joined asset row for this admin row, so the admin's USER_ID can be filed
            // under that asset's id.
            Row adminRows = dob.getRow(tableName, rw);
            // Admins of the same asset go into one list. Keys are the raw column values, so
            // callers must look them up with the same type.
            if (dualappadminList.containsKey(adminRows.get(columnName))) {
                userid = (ArrayList) dualappadminList.get(adminRows.get(columnName));
                userid.add(rw.get("USER_ID"));
                dualappadminList.put(adminRows.get(columnName), userid);
            }else{
                userid = new ArrayList();
                userid.add(rw.get("USER_ID"));
                dualappadminList.put(adminRows.get(columnName), userid);
            }
        }
        return dualappadminList;
    }
        /**
         * For each asset, hands oldUserId's admin slot to newUserID. confType 0 treats the ids as
         * accounts; any other value treats them as resources. Result values: 1 means the asset was
         * skipped, 0 means newUserID already had its own admin row.
         */
        public static HashMap selectedChangeAccessControl(String[] assetId, HashMap dualAppList, Long oldUserId, Long newUserID, Long confType) {
        HashMap accountIds = new HashMap();
        try{        
        for (String element : assetId) {
            long accessControlId = confType.longValue() == 0L ? getAccountsAccessControlId(Long.parseLong(element)) : getResourceAccessControlId(Long.parseLong(element));
            // The key is a boxed Long, so dualAppList must use Long keys, as
            // checkForDualAdminApproval produces, for this to match.
            if (dualAppList.containsKey(Long.parseLong(element))) {
                ArrayList userId = (ArrayList) dualAppList.get(Long.parseLong(element));
                Long adminApprovalCount = getAccessControlAdminCount(accessControlId);
                // Skipped when newUserID is already one of the dual approvers and the approver
                // list is no larger than the admin count. No row is touched for that asset.
                if (userId.size() <= adminApprovalCount && userId.contains(newUserID)) {
                    accountIds.put(element, 1);
                    continue;
                }
            }

            Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), Long.valueOf(accessControlId), 0);
            Criteria cr1 = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), newUserID, 0);
            criteria = cr1.and(criteria);
            SelectQueryImpl query1 = new SelectQueryImpl(new Table("Ptrx_AccessControlAdmin"));
            Column column = new Column("Ptrx_AccessControlAdmin", "*");
            query1.addSelectColumn(column);
            query1.setCriteria(criteria);
            DataObject dob = PersistenceHandler.persistence.get(query1);
            // If newUserID is already an admin here, its row is deleted first. Otherwise the
            // update below would leave two rows for the same user on one access control.
            if (dob.containsTable("Ptrx_AccessControlAdmin")) {
                accountIds.put(element, 0);
                PersistenceHandler.delete(criteria);
            }
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControlAdmin");
            criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), Long.valueOf(accessControlId), 0);
            cr1 = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), oldUserId, 0);
            criteria = criteria.and(cr1);
            query.setUpdateColumn("USER_ID", newUserID);
            query.setCriteria(criteria);
            PersistenceHandler.persistence.update(query);
        }
        }catch(Exception e){
            log.log(Level.FINEST, e.getMessage(), e);
            String message = e.getMessage();
        }
        return accountIds; 
      
    }    
        /**
         * Collects pending release requests (STATUS "1") for the given account ids. Each entry
         * holds PASSWDID, USER_ID, REASON, TIMESTAMP, LOGINNAME, RESOURCEID, in that order, keyed
         * 0, 1, 2 and so on.
         */
        public static Hashtable sendNotification(ArrayList accId) throws Exception{
        Hashtable mailDetails = new Hashtable();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
        Column column = new Column("Ptrx_Account", "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[] {
            "PASSWDID"
        }, new String[] {
            "PASSWDID"
        }, 2);         
        queryImpl.addJoin(join);
        Criteria cri = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(accId.toArray()), 8);
        Criteria cri1 = new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), "1", 0);
        cri = cri.and(cri1);
        queryImpl.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = dob.getRows("Ptrx_RequestRelease");
        int i = 0;
        ArrayList reqDetails = null;
        while (it.hasNext()) {
            reqDetails = new ArrayList();
            Row rw = (Row) it.next();
            // Each release row is paired with the account row joined to it.
            Row rw1 = dob.getRow("Ptrx_Account", rw);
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
         * Returns the admins' login names joined by "," with no spaces, or "" when there are none.
         * On any exception it returns the exception message instead.
         */
        public static String getAccessControlAdminNames(Long accessControlId) {
        String admin;        
        try{            
            admin = "";
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
            Column column = new Column("AaaLogin", "*");
            queryImpl.addSelectColumn(column);
            Join join = new Join("AaaLogin", "Ptrx_AccessControlAdmin", new String[] {
                "USER_ID"
            }, new String[] {
                "USER_ID"
            }, 2);
            queryImpl.addJoin(join);
            Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID"), accessControlId, 0);
            queryImpl.setCriteria(cri);
            // The organization filter is turned off only for this query, so admins from other
            // organizations are still listed. It is switched back right after.
            PMPThreadLocal.setSkipOrganizationFilter("true");
            DataObject dob = PersistenceHandler.persistence.get(queryImpl);
            PMPThreadLocal.setSkipOrganizationFilter("false");
            Iterator it = dob.getRows("AaaLogin");
            int i = 0;
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                if (i == 0) {
                    admin = admin + (String) rw.get("NAME");
                } else {
                    admin = admin + "," + (String) rw.get("NAME");
                }
                i++;
            }
            return admin;
        }catch(Exception e){
            log.log(Level.FINEST, e.getMessage(), e);
            String message = e.getMessage();
            admin = message;
            return admin;
        }
    }
        
    /**
     * Returns resource ids restricted for the user through its user groups, followed by ids
     * restricted for the user directly that are not already in the group list. Example: direct
     * [1,2] and group [2,3] give [2,3,1].
     */
    public static ArrayList getAccessControlExcludedResources(long userId) throws Exception {        
        Join join = new Join("Ptrx_ResourceAccessControl", "Ptrx_AccessControlUsers", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"), Long.valueOf(userId), 0);

        SelectQueryImpl selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_ResourceAccessControl"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceAccessControl", "ACCESSCONTROL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceAccessControl", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"));
        selectQuery.addJoin(join);
        selectQuery.setCriteria(criteria);

        DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);

        Iterator<Row> iterator = null;
        ArrayList<Long> resIdsFormUser = new ArrayList<Long>();
        if (dataObject.containsTable("Ptrx_ResourceAccessControl")) {
            iterator = dataObject.getRows("Ptrx_ResourceAccessControl");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                Long resId = (Long) row.get("RESOURCEID");
                resIdsFormUser.add(resId);
            }
        }        
        ArrayList<Long> userGroups = PMPUtils.getUserGroupId(userId);
        Join joinGroup = new Join("Ptrx_ResourceAccessControl", "Ptrx_AccessControlGroups", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
        Criteria criteriaGroup = new Criteria(Column.getColumn("Ptrx_AccessControlGroups", "USERGROUPID"), userGroups.toArray(), 8);

        SelectQueryImpl selectQueryGroup = new SelectQueryImpl(Table.getTable("Ptrx_ResourceAccessControl"));
        selectQueryGroup.addSelectColumn(Column.getColumn("Ptrx_ResourceAccessControl", "ACCESSCONTROL_ID"));
        selectQueryGroup.addSelectColumn(Column.getColumn("Ptrx_ResourceAccessControl", "RESOURCEID"));
        selectQueryGroup.addSelectColumn(Column.getColumn("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID"));
        selectQueryGroup.addSelectColumn(Column.getColumn("Ptrx_AccessControlGroups", "USERGROUPID"));
        selectQueryGroup.addJoin(joinGroup);
        selectQueryGroup.setCriteria(criteriaGroup);

        DataObject dataObjectGroup = PersistenceHandler.persistence.get(selectQueryGroup);

        Iterator<Row> iteratorForExcludedGroups = null;
        ArrayList<Long> resIdLsFromExcludedGroups = new ArrayList<Long>();
        if (dataObjectGroup.containsTable("Ptrx_ResourceAccessControl")) {
            iteratorForExcludedGroups = dataObjectGroup.getRows(("Ptrx_ResourceAccessControl"));
            while (iteratorForExcludedGroups.hasNext()) {
                Row row = iteratorForExcludedGroups.next();
                Long resId = (Long) row.get("RESOURCEID");
                resIdLsFromExcludedGroups.add(resId);
            }
        }
        // removeAll drops every occurrence of a shared id, so no id appears from both sources.
        // Repeats within one source remain.
        resIdsFormUser.removeAll(resIdLsFromExcludedGroups);
        resIdLsFromExcludedGroups.addAll(resIdsFormUser);
        return resIdLsFromExcludedGroups;
    }
    
    /**
     * Returns the ids among admins that hold the AccessControl_Authorize feature role. It returns
     * null for null or empty input, or when no lookup map is produced.
     */
    public static Set<Long> checkValidAdmins(String[] admins) throws Exception {
        if(admins == null || admins.length == 0) {
            return null;
        }
        Map<Long, String[]> map = null;
        Long adminIds[] = PMPUtils.getValidLongArrayFromStringArray(admins);
        if(!MSPUtil.isMSPOrgInThread()) {
            map = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName, true, false, adminIds);
            // Outside an MSP thread, ids not found in the current organization are looked up again
            // in the MSP organization. The two results are merged.
            if(map == null || map.size() != adminIds.length) {
                List<Long> adminIdsList = new ArrayList<>();
                Collections.addAll(adminIdsList, adminIds);
                if(map != null) {
                    adminIdsList.removeAll(map.keySet());
                }
                Map<Long, String[]> mapMSP = (Map) OrganizationUtil.doThisForGivenOrg(varArgs -> PMPUserUtil.getUsersContainingFeatureRole(
                                 Roles.FeatureRole.get("AccessControl_Authorize").roleName, true, false,
                                 adminIdsList.toArray(new Long[]{})),MSPUtil.getMSPOrgId() );
                if(map == null) {
                    map = mapMSP;
                } else {
                    map.putAll(mapMSP);
                }
            }
        } else {
            map = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName, true, false, adminIds);
        }
        if(map != null) {
            // This is the map's key set, not a copy.
            return map.keySet();
        }
        return null;
    }
    
    /**
     * Maps every user group id to getAdminsInGroup for that group. resId does not limit which
     * groups are returned.
     */
    public static HashMap<Long, ArrayList> getAllUserGroups(long resId) throws Exception {
       getAccessControlAdminGroups(resId, false);     
       ArrayList<String> userGroups = new ArrayList<String>();
       DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", null);
       Iterator it = dataObj.getRows("Ptrx_UserGroup");
       HashMap<Long, ArrayList> count = new HashMap<Long, ArrayList>();
        while(it.hasNext()){
            Row rw = (Row)it.next();
            long groupId = (Long)rw.get("USERGROUPID");
           String groupName = (String)rw.get("GROUPNAME");          
           userGroups.add(groupName);
           count.put(groupId, getAdminsInGroup(groupId));
        }       
       return count;
    }
    
    /**
     * Maps group name to id, ordered by ascending GROUPNAME through the LinkedHashMap. Groups with
     * the same name keep only the last id read. resId is not used in the query.
     */
    public static LinkedHashMap<String, Long> getAllUserGroupsIds(long resId) throws Exception {
       SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroup"));
       Column c = new Column("Ptrx_UserGroup", "USERGROUPID");
       queryImpl.addSelectColumn(c);
       c = new Column("Ptrx_UserGroup", "GROUPNAME");
       queryImpl.addSelectColumn(c);
       SortColumn sortcol = new SortColumn("Ptrx_UserGroup", "GROUPNAME", true);
       queryImpl.addSortColumn(sortcol);
       LinkedHashMap<String, Long> Map = new LinkedHashMap<String, Long>();
       ArrayList<String> userGroups = new ArrayList<String>();
       DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
       if(dataObj.containsTable("Ptrx_UserGroup")) {
           Iterator it = dataObj.getRows("Ptrx_UserGroup");
           while(it.hasNext()){
               Row rw = (Row)it.next();
               long groupId = (Long)rw.get("USERGROUPID");
               String groupName = (String)rw.get("GROUPNAME");
               userGroups.add(groupName);
               Map.put(groupName, groupId);
           }
       }
       return Map;
    }
    
    /**
     * Returns the ids of the named groups in row order, not input order. The array has one slot
     * per input name, so names with no matching group leave trailing nulls. Null input gives null.
     */
    public static Long[] getGroupIds(String[] admingroup) throws Exception {
        if(admingroup != null) {
            Long[] Ids = new Long [admingroup.length];
        Column col = new Column("Ptrx_UserGroup", "GROUPNAME");
        Criteria crit = new Criteria(col, admingroup, 8);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", crit);
        Iterator it = dataObj.getRows("Ptrx_UserGroup");
        int i = 0;
        while(it.hasNext()){
            Row rw = (Row)it.next();            
            long grpId = (Long)rw.get("USERGROUPID");            
            Ids[i] = grpId ;
            i++;
        }                
        return Ids;
        }
        return null;
    }
    
    
    /**
     * Replaces the admin groups of the old access control with the given groups under the new access control.
     * @param oldAccessControlId
     * @param newAccessControlId
     * @param groupIds
     * @throws Exception 
     */
    
     public static void updateAccessControlAdminGroups(long oldAccessControlId, Long newAccessControlId, Long[] groupIds) throws Exception {
        // All admin groups of the old access control are removed. Null groupIds therefore leaves
        // none, and the empty DataObject adds nothing.
        Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID"), Long.valueOf(oldAccessControlId), 0);
        PersistenceHandler.delete(criteria);
        DataObject dataObj = PersistenceHandler.getNewDO();        
        if(groupIds != null) {
            for(Long groupID : groupIds) {
                Row r1 = new Row("Ptrx_AccessControlAdminGroup");
                r1.set("ACCESSCONTROL_ID", newAccessControlId); 
                r1.set("USERGROUPID", groupID);
                dataObj.addRow(r1);
            }
        }
        PersistenceHandler.update(dataObj);
    }
    
    /**
     * Replaces the domain rows of the request: old rows are deleted first, then one row per id.
     * Entries equal to the string "null" are skipped. Ids are stored as given, as strings.
     */
    public static void updateDomainAccTable(long requestID,int domainAccOpt,String[] selectedResIDs) throws Exception {
    	Criteria domainCriteria = new Criteria(new Column("Ptrx_RequestDomainDetails", "REQUESTID"), Long.valueOf(requestID), 0);
        	PersistenceHandler.delete(domainCriteria);
        	DataObject dataObj = PersistenceHandler.getNewDO();        
            if(!"null".equals(selectedResIDs) && selectedResIDs.length > 0) {
               for(int i=0; i < selectedResIDs.length;i++){
            	      if(!"null".equals(selectedResIDs[i])){
            	    	   Row reqRow = new Row("Ptrx_RequestDomainDetails");
            	           reqRow.set("REQUESTID", requestID); 
            	           reqRow.set("TARGETRESOURCEID", selectedResIDs[i]);
            	           reqRow.set("DOMAINOPTION", domainAccOpt);
            	           dataObj.addRow(reqRow);
            	   }
               }
            }
           PersistenceHandler.update(dataObj);
      	     
        }
    
    /**
     * Returns a single-entry map from DOMAINOPTION to all target resource ids of the request. The
     * key comes from the last row read. With no rows it is {0: []}.
     */
    public static HashMap<Long, ArrayList<Long>> getPasswdReqDomainDetails(long passrequeID) throws Exception {

    	DataObject domainDO = PersistenceHandler.getObjects("Ptrx_RequestDomainDetails", "REQUESTID", Long.valueOf(passrequeID));
    	HashMap<Long,ArrayList<Long>> passwdReqDomainDet = new HashMap<>();
    	long domainOption = 0l;  
    	ArrayList<Long> resList = new ArrayList<>(); 
    	Iterator domainIter = domainDO.getRows("Ptrx_RequestDomainDetails");         
        while(domainIter.hasNext()){
            Row domainRow = (Row)domainIter.next();
            domainOption = (Long)domainRow.get("DOMAINOPTION");
            Long resId = (Long) domainRow.get("TARGETRESOURCEID");
            resList.add(resId);
        }
        // If rows disagreed on DOMAINOPTION, only the last one's value is kept as the key.
        passwdReqDomainDet.put(domainOption, resList);
		return passwdReqDomainDet;
    	
    }
    
    /**
     * Option 2 yields only the localized "all resources" label. Other options join the resource
     * names with " , ". Returns null when the request has no domain rows.
     */
    public static String getPasswdReqDomainAccountResNames(long passrequeID) throws Exception {
    	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestDomainDetails"));
        Column column = new Column("Ptrx_RequestDomainDetails", "*");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_Resource", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_RequestDomainDetails", "Ptrx_Resource", new String[] {
            "TARGETRESOURCEID"
        }, new String[] {
            "RESOURCEID"
        }, 2);         
        queryImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("Ptrx_RequestDomainDetails", "REQUESTID"), Long.valueOf(passrequeID), 0);
    	queryImpl.setCriteria(criteria);  
    	DataObject dobjct = PersistenceHandler.persistence.get(queryImpl);
    	String selectedResnames = null;
    	Long domainOption = 0l;
    	
    	if(dobjct.containsTable("Ptrx_RequestDomainDetails")){
    		Row domainoptionRow = dobjct.getFirstRow("Ptrx_RequestDomainDetails");
    		// The option is read from the first row only. All rows of a request share it when
    		// written by updateDomainAccTable.
    		domainOption = (Long)domainoptionRow.get("DOMAINOPTION");
    		if (domainOption.equals(2L)) {
				selectedResnames = I18NUserUtil.getMsg("java.ResGrpTransformer.All_Resources");
			}
    		 Iterator domainIter = dobjct.getRows("Ptrx_Resource");         
             while(domainIter.hasNext() && !domainOption.equals(2L)){
              Row domainRow = (Row)domainIter.next();
              String resname=  (String) domainRow.get("RESOURCENAME");
             if (selectedResnames != null) {
                   selectedResnames = selectedResnames.concat(" , ").concat(resname);
                 }
                 else
                   selectedResnames = resname;
             }
             
    	}
       return selectedResnames;
   }
    
    /**
     * Returns true at once when the account's resource is not windowsdomain-synced, or when no
     * request is required. Otherwise the user's password request must name the target resource or
     * use option 2 (all resources). Any exception gives false.
     */
    public static boolean isDomainAccountAllowedForThisResource(Long tragetResource, Long domainaccount, Long userId) throws Exception{
    	boolean isDomainAccAllowed = false;
    	try {
    		Long resId = PMPNotificationUtils.getResourceId(domainaccount);
    		Long passwdId = ResourceUtils.getPasswdId(domainaccount);
    		Long accessControlId = AccessControlUtils.getAccessControlId(domainaccount.longValue());
    		String res_syncType = PersistenceHandler.getSyncType(resId);
			Hashtable sharedResourceName=null;
    		boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType));
    		long resourceOwnerId = PMPUtils.getResourceOwnerId(resId);
            boolean isOwner = false;            
    		if (resourceOwnerId == userId.longValue()) {
                isOwner = true;
            }
    		if (!isWinDomain || !isRequestRequired(accessControlId, resId, userId)){
    			return true;
    		}        	
        	Long passReqId = AccessControlUtils.getPasswdReqID(passwdId.longValue(), userId.longValue());
        	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestDomainDetails"));
            Column column = new Column("Ptrx_RequestDomainDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_RequestDomainDetails", "REQUESTID"), passReqId, 0);
            Criteria criteria1 = new Criteria(new Column("Ptrx_RequestDomainDetails", "TARGETRESOURCEID"), tragetResource, 0);
            // Option 2 matches regardless of the target resource, so an "all resources" request
            // allows every target.
            criteria1 = criteria1.or(new Criteria(new Column("Ptrx_RequestDomainDetails", "DOMAINOPTION"), Integer.valueOf(2), 0));
            criteria = criteria.and(criteria1);
            queryImpl.setCriteria(criteria);       	
        	DataObject dobjct = PersistenceHandler.persistence.get(queryImpl);
        	if(dobjct.containsTable("Ptrx_RequestDomainDetails")){
        		isDomainAccAllowed = true;
        	}
    	}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return isDomainAccAllowed;
    }

    /**
     * Looks up the name of a user group by its id.
     */
    public static String getUserGroupName(Long grpId) throws Exception
    {
        Column col = new Column("Ptrx_UserGroup", "USERGROUPID");
        Criteria crit = new Criteria(col,grpId, QueryConstants.EQUAL);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup",crit);
        Iterator it = dataObj.getRows("Ptrx_UserGroup");
        // This returns "" when no group has the id. If several rows matched, the last one would
        // win.
        String grpName = "";
        while(it.hasNext())
        {
            Row rw = (Row) it.next();
            grpName = (String) rw.get("GROUPNAME");
        }
        return grpName;
    }

    /**
     * Returns the ids of members of the given group whose role implies the access-control
     * authorize feature role.
     */
    public static ArrayList getAdminsInGroup(Long adminGroupId) throws Exception{
        try {
            try (SelectQueryUtil selectQuery = new SelectQueryUtil()) {
                SelectQuery queryImpl = new SelectQueryImpl(Table.getTable("Ptrx_UserGroupMembers"));
                Column confColumn = new Column("Ptrx_UserGroupMembers", "*");
                queryImpl.addSelectColumn(confColumn);
                // Inner joins drop any member without a login, account, authorized role or implied
                // role row.
                queryImpl.addJoin(new Join("Ptrx_UserGroupMembers", "AaaLogin", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
                queryImpl.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
                queryImpl.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
                queryImpl.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.INNER_JOIN));
                queryImpl.addJoin(new Join("AaaRole", "AaaImpliedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.INNER_JOIN));
                SelectQuery accessControlAuthorize_RolesubQuery = new SelectQueryImpl(Table.getTable("AaaRole"));
                accessControlAuthorize_RolesubQuery.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
                accessControlAuthorize_RolesubQuery.setCriteria(new Criteria(Column.getColumn("AaaRole", "NAME"), Roles.FeatureRole.get("AccessControl_Authorize").roleName, QueryConstants.EQUAL));
                Criteria criteria = new Criteria(new Column("Ptrx_UserGroupMembers", "USERGROUPID"), adminGroupId, QueryConstants.EQUAL);
                // This keeps only members whose role implies the AccessControl_Authorize feature
                // role, found by a subquery on the role name.
                criteria = criteria.and(new Criteria(new Column("AaaImpliedRole", "IMPLIEDROLE_ID"), new DerivedColumn("ROLE_ID", accessControlAuthorize_RolesubQuery), QueryConstants.EQUAL));
                queryImpl.setCriteria(criteria);
                // The organization filter is skipped only for this query, so group members from
                // every organization are returned. The flag is set back to "false" right after so
                // later queries on this thread are filtered again.
                PMPThreadLocal.setSkipOrganizationFilter("true");

                DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);

                PMPThreadLocal.setSkipOrganizationFilter("false");

                Iterator userGroupIterator = dataObj.getRows("Ptrx_UserGroupMembers");
                ArrayList adminList = new ArrayList();
                while(userGroupIterator.hasNext())
                {
                    Row userIdRow = (Row)userGroupIterator.next();
                    Long userId = (Long) userIdRow.get("USERID");
                    adminList.add(userId);
                }
                return adminList;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the stack trace is printed and null is returned rather than an empty
        // list, so callers must handle null.
        return null;
    }

    /**
     * Returns the group ids or group names assigned as admin groups of one access control, sorted.
     */
    public static ArrayList getAccessControlAdminGroups(long accessControlId, boolean isUserIdBasedHandle) throws Exception
    {
        Column col = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
        Criteria crit = new Criteria(col,accessControlId,QueryConstants.EQUAL);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdminGroup",crit);
        Iterator it = dataObj.getRows("Ptrx_AccessControlAdminGroup");
        ArrayList al = new ArrayList();
        while(it.hasNext())
        {
            Row rw = (Row) it.next();
            long groupId = (Long) rw.get("USERGROUPID");
            String grpName = AccessControlUtils.getUserGroupName(groupId);
            if(isUserIdBasedHandle) {
                al.add(groupId);
            }
            else {
            al.add(grpName);
        }
        }
        // The list holds only Longs or only Strings, depending on the flag, so natural-order
        // sorting works. Group names that were not found sort first as "".
        Collections.sort(al);
        return al;
    }

    /**
     * This method will return the list of ids of all the admin groups associated with access control.
     */
    public static ArrayList getAccessControlAdminGroupIds() throws Exception
    {
        Column col = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
        // A null criteria reads every row, across all access controls. Ids are not de-duplicated.
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdminGroup",null);
        Iterator it = dataObj.getRows("Ptrx_AccessControlAdminGroup");
        ArrayList al = new ArrayList();
        while(it.hasNext())
        {
            Row rw = (Row) it.next();
            long groupId = (Long) rw.get("USERGROUPID");
            al.add(groupId);
        }
        return al;
    }

    /**
     * Returns the ids of members of the access control's admin groups who hold the authorize
     * feature role.
     */
    public static ArrayList getAccessControlAdminGroupUsers(Long accessControlId, boolean isUserIdBasedHandle) throws Exception {
        ArrayList userIds = new ArrayList();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroupMembers"));

        Column column = new Column("Ptrx_UserGroupMembers", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_UserGroupMembers", "Ptrx_AccessControlAdminGroup", new String[]{"USERGROUPID"}, new String[]{"USERGROUPID"}, Join.INNER_JOIN);
        queryImpl.addJoin(join);

        Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID"), accessControlId, QueryConstants.EQUAL);
        queryImpl.setCriteria(cri);
        PMPThreadLocal.setSkipOrganizationFilter("true");

        DataObject dob = PersistenceHandler.persistence.get(queryImpl);

        PMPThreadLocal.setSkipOrganizationFilter("false");

        Iterator it = dob.getRows("Ptrx_UserGroupMembers");

        while (it.hasNext()) {
            Row rw = (Row) it.next();
            Long userId = (Long) rw.get("USERID");
            String userName1 = String.valueOf(userId);
            String userName = PMPUtils.getUserName(userId).toString();
            /*
            * Checking whether the selected access control admin is with access control role
            */
            String role = PMPUserUtil.getUserRole(userId);
            // A member with no role, or whose role lacks the AccessControl_Authorize feature role,
            // is left out even though they belong to an assigned group.
            if (role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
                // When the flag is true the id is added as a String, otherwise as a Long. Callers
                // that use contains() or equals() on the result must use the matching type.
                if(isUserIdBasedHandle) {
                    userIds.add(String.valueOf(userId));
                }
                else {
                userIds.add(userId);
                }
            }
        }
        return userIds;
    }

    /**
     * Returns the user names of members of the access control's admin groups who hold the
     * authorize feature role.
     */
    public static ArrayList getAccessControlGroupAdminNames(Long accessControlId) throws Exception {
        ArrayList users = new ArrayList();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroupMembers"));

        Column column = new Column("Ptrx_UserGroupMembers", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_UserGroupMembers", "Ptrx_AccessControlAdminGroup", new String[]{"USERGROUPID"}, new String[]{"USERGROUPID"}, Join.INNER_JOIN);
        queryImpl.addJoin(join);

        Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID"), accessControlId, QueryConstants.EQUAL);
        queryImpl.setCriteria(cri);
        PMPThreadLocal.setSkipOrganizationFilter("true");

        DataObject dob = PersistenceHandler.persistence.get(queryImpl);

        PMPThreadLocal.setSkipOrganizationFilter("false");

        Iterator it = dob.getRows("Ptrx_UserGroupMembers");

        while (it.hasNext()) {
            Row rw = (Row) it.next();
            Long userId = (Long) rw.get("USERID");
            /*
            * Checking whether the selected access control admin is with access control role
            */
            String role = PMPUserUtil.getUserRole(userId);
            // Only group members whose role still carries the AccessControl_Authorize feature role
            // are listed by name.
            if (role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
                String user = PMPUtils.getUserName(userId).toString();
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Builds the JSON that describes a password request for the given password and requester. It
     * includes times, reason, domain scope, elevation groups and the approve and reject actions.
     * uId is the admin viewing the request. Errors are logged, not thrown.
     */
    public static JSONObject getPasswordRequestDetails(Long passwdId,Long userId,Long resId, Long uId){
        JSONObject menuDetails = new JSONObject();
        boolean success = true;
        try{
            Column col1 = new Column("Ptrx_RequestRelease", "PASSWDID");
            Column col2 = new Column("Ptrx_RequestRelease", "USER_ID");
            Criteria crit1 = new Criteria(col1,passwdId, QueryConstants.EQUAL);
            Criteria crit2 = new Criteria(col2,userId, QueryConstants.EQUAL);
            crit1 = crit1.and(crit2);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease",crit1);
            Iterator it = dataObj.getRows("Ptrx_RequestRelease");
            JSONArray accessContolPasswdArrList = new JSONArray();
            Long status = null;
            Long userID = uId;
            boolean dualApproved = false;
            JSONObject item1 = new JSONObject();
            JSONObject item2=new JSONObject();
            boolean isSlave = false;
            String userName = PMPUtils.getUserName(userId);
            String resourceName = PersistenceHandler.getResourceName(resId);
            Long accountId = ResourceUtils.getAccountId(passwdId);
            long accessControlId = getAccessControlId(accountId);
            String userAccName = getUserAccountName(resId,passwdId);
            boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
            // Every matching request row writes the same keys, so with more than one row the last
            // one wins. With no rows, status stays null.
            while(it.hasNext())
            {
                Row rw = (Row) it.next();
                String reqTime = "";
                Timestamp requestedTime = (Timestamp) rw.get("TIMESTAMP");
                if(requestedTime != null){
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                    reqTime = simpleDateFormat.format(requestedTime);                }
                Long passwdreqId = (Long) rw.get("REQUESTID");
                //Checking whether the resource is windows domain for usage of scope
                String res_syncType = PersistenceHandler.getSyncType(resId);
                // Only resources whose sync type is "windowsdomain" get the domain scope keys.
                boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType)) ? true:false;
                menuDetails.put("isWinDomain",isWinDomain);
                if(isWinDomain){
                    //Checking resource scope access option, and get list of resource that are selected for scope
                    boolean isallresource = false, iscurrentresource = false, ismultiselect = false;
                    HashMap<Long,ArrayList<Long>> passwdReqDomainDet = AccessControlUtils.getPasswdReqDomainDetails(passwdreqId);
                    ArrayList<Long> selectedResId = new ArrayList<Long>();
                    // Option 1 means the current resource and 2 means all resources. Any other key
                    // is treated as a multiple selection. Each entry overwrites the same keys.
                    for (Map.Entry<Long, ArrayList<Long>> domainEntry : passwdReqDomainDet.entrySet()) {
                        Long domainOption = domainEntry.getKey();
                        selectedResId = domainEntry.getValue();
                        if(domainOption == 1){
                            iscurrentresource = true;
                        }
                        else if(domainOption == 2){
                            isallresource = true;
                        }
                        else{
                            ismultiselect = true;
                        }
                        menuDetails.put("isallresource", isallresource);
                        menuDetails.put("iscurrentresource", iscurrentresource);
                        menuDetails.put("ismultiselect", ismultiselect);
                        menuDetails.put("DOMAINACCOPTION", domainOption);
                        menuDetails.put("DOMAINACCRESIDS", selectedResId);
                        String selectedResourceName = null, selectedResourceNameTitle = null;
                        //Converting the res ids to res names and process it for tool tip
                        for(Long resourceId : selectedResId){
                            String resName = IAMEncoder.encodeHTML(PersistenceHandler.getResourceName(resourceId));
                            // Names are joined with " , ". The value stays null when no resource
                            // ids are stored.
                            selectedResourceName = (selectedResourceName != null) ? (selectedResourceName.concat(" , ").concat(resName)):resName;
                            String resNameForTite = IAMEncoder.encodeHTMLAttribute(resName);
                            selectedResourceNameTitle = (selectedResourceNameTitle != null) ? (selectedResourceNameTitle.concat(" , ").concat(resNameForTite)):resNameForTite;
                        }
                        menuDetails.put("DOMAINACCRENAMES",selectedResourceName);
                        menuDetails.put("DOMAINACCRENAMESTITLE",selectedResourceNameTitle);

                    }
                }
                boolean showNoExtendMes =false;
                Timestamp startTime = (Timestamp)rw.get("STARTTIME");
                Timestamp endTime = (Timestamp)rw.get("ENDTIME");
                Timestamp currentTime = new Timestamp(System.currentTimeMillis());
                try {
                    long timeDiff = endTime.getTime() - startTime.getTime();
                    long requestedAccessTimeMinutes = timeDiff / (60 * 1000);
                    // A positive gap under one minute truncates to 0 and is shown as 1 minute
                    // instead. For example, 45,000 ms gives 0, which becomes 1, and 150,000 ms
                    // gives 2. A zero or negative gap is left as computed.
                    requestedAccessTimeMinutes = (timeDiff>0  && requestedAccessTimeMinutes==0) ? 1:requestedAccessTimeMinutes;
                    // This uses the window as it was requested, before any shift below. A shift
                    // keeps the length, so the value is the same either way.
                    String requestedAccessTime = AccessControlUtils.convertMinutes(requestedAccessTimeMinutes);
                    menuDetails.put("requestedAccessTime",requestedAccessTime);
                } catch (Exception exception) {
                    log.log(Level.SEVERE, "Exception while calculating time diff", exception);
                }
                if (PMPUtils.getPassRequestAccessTimeExtendOption()) {
                    //Once the start time has passed, shift the requested duration to start now if that slot is free
                    long requestedAccessTime = endTime.getTime() - startTime.getTime();
                    if(currentTime.after(startTime)){
                        Timestamp extendedTime = new Timestamp(currentTime.getTime() + requestedAccessTime);

                        JSONObject validatedTimeSlotJson = timeSlotValidation(passwdId,currentTime,extendedTime);
                        boolean extendPossible = (Boolean) validatedTimeSlotJson.get("STATUS");
                        // The start and end times are replaced before they are stored and
                        // formatted below, so the starttime, endtime and formatted values show the
                        // shifted window. The length stays the same: a 10:00 to 11:00 request
                        // viewed at 10:20 becomes 10:20 to 11:20 if timeSlotValidation reports
                        // STATUS true.
                        if (extendPossible) {
                            startTime = currentTime;
                            endTime = extendedTime;
                        }else{
                            showNoExtendMes = true;
                        }
                    }

                }
                String helpdeskRequestId = (String) rw.get("HELPDESKREQUESTID");
                status = (Long) rw.get("STATUS");
                menuDetails.put("userId", rw.get("USER_ID"));
                menuDetails.put("resId",resId);
                menuDetails.put("passwdId", rw.get("PASSWDID"));
                menuDetails.put("reason", IAMEncoder.encodeHTML((String)rw.get("REASON")));
                menuDetails.put("starttime", startTime);
                menuDetails.put("endtime", endTime);
                menuDetails.put("remtime", rw.get("REMINDERTIME"));
                // The user name is JavaScript-encoded because it is placed inside a single-quoted
                // literal in the Tip call.
                menuDetails.put("onMouseOver","Tip('"+IAMEncoder.encodeJavaScript(userName)+"',this);");
                menuDetails.put("onMouseOutMethod","UnTip(this);");
                menuDetails.put("requestedTime",reqTime);
                menuDetails.put("helpdeskRequestId",helpdeskRequestId);
                // This uses a 24-hour format, unlike the 12-hour AM/PM format used for the
                // requested time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

                String reason = (String) rw.get("REASON");
                // A missing reason is shown as the localized "not available" text in the unencoded
                // field only.
                reason = (reason != null ? reason : I18NUtil.getMsg("java.AddAccountAction.NA"));

                menuDetails.put("reasonWithNoEncode",reason);

                String formattedStartTime =  simpleDateFormat.format(startTime);
                String formattedEndTime = simpleDateFormat.format(endTime);
                menuDetails.put("formattedStartTime",formattedStartTime);
                menuDetails.put("formattedEndTime",formattedEndTime);
                menuDetails.put("showNoExtendMes",showNoExtendMes);
                // The reason is JavaScript-encoded first and then attribute-encoded, because it
                // sits inside a JavaScript string that is itself inside an HTML attribute. The
                // inner context has to be encoded first.
                String onMouseOverReason = IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript((String)rw.get("REASON")));

                menuDetails.put("onMouseOverReason",onMouseOverReason);
                try {
                    // Once the start time has passed, only the time left until the end is counted,
                    // otherwise the full window. For example, with a window from 10:00 to 11:00
                    // and the current time 10:20, the result is 40 minutes.
                    long timeDiff = currentTime.after(startTime) ? (endTime.getTime() - currentTime.getTime()) : (endTime.getTime() - startTime.getTime());
                    long totalAccessTimeMinutes = timeDiff / (60 * 1000);
                    totalAccessTimeMinutes = (timeDiff>0  && totalAccessTimeMinutes==0) ? 1:totalAccessTimeMinutes;
                    String totalAccessedTime = AccessControlUtils.convertMinutes(totalAccessTimeMinutes);
                    menuDetails.put("totalAccessedTime",totalAccessedTime);

                    if (showNoExtendMes) {
                        // This runs only when shifting the window was refused, so the start and
                        // end times are still the original ones and the remaining time runs from
                        // now to the original end.
                        timeDiff = endTime.getTime() - currentTime.getTime();
                        totalAccessTimeMinutes = timeDiff / (60 * 1000);
                        totalAccessTimeMinutes = (timeDiff > 0 && totalAccessTimeMinutes == 0) ? 1 : totalAccessTimeMinutes;
                        String remainingAccessTime = AccessControlUtils.convertMinutes(totalAccessTimeMinutes);
                        menuDetails.put("remainingAccessTime", remainingAccessTime);
                    }
                } catch (Exception exception) {
                    log.log(Level.SEVERE, "Exception while calculating time diff", exception);
                }

            }
            menuDetails.put("userName",IAMEncoder.encodeHTML(userName));
            menuDetails.put("resourceName",IAMEncoder.encodeHTML(resourceName));
            menuDetails.put("userAccName", IAMEncoder.encodeHTML(userAccName));
            menuDetails.put("accessControlId",accessControlId);
            if (FeatureEditionMapper.isPAM()) {
                if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
                    String admpSelGroups = PAMConnector.pamAccess.getADMPSelectedGroups(accessControlId);
                    if (admpSelGroups != null && !"".equals(admpSelGroups)) {
                        menuDetails.put("isADMPElevate", true);
                        menuDetails.put("admpGroups", admpSelGroups.split(","));
                    }
                    String elevatedSelectedGroups = PAMConnector.pamAccess.getLocalSelectedGroups(accessControlId);
                    if (elevatedSelectedGroups != null && !"".equals(elevatedSelectedGroups)) {
                        menuDetails.put("isLocalGroupElevate", true);
                        menuDetails.put("elevatedLocalGroups", elevatedSelectedGroups.split(","));
                    }
                }
            }
            // For status 2 or 3 no actions are built, and item1 and item2 go out as empty objects.
            if(status.longValue() != 3L && status.longValue() != 2L) {
                dualApproved = isDualApproved(accessControlId);
                if(dualApproved){
                    Long requestId = getPasswdReqID(passwdId, userId);
                    ArrayList approvedlist = getApprovedAdminIdList((long) requestId);
                    // uId is checked against the admins who already approved, while userId
                    // identifies the requester. An admin who has already approved gets an Approve
                    // entry with no methodName, but Reject stays callable.
                    if (!approvedlist.contains(userID))
                    {
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                        // With dual approval the approve action calls passwordAdminApprove. Single
                        // approval calls passwordApprove instead.
                        item1.put("methodName", "passwordAdminApprove(" + passwdId + "," + userId + ")");
                        item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                        item2.put("methodName", "adminPasswordReject(" + passwdId + "," + userId + ")");
                        if (isSlave || isMSSQLSlave) {
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                            item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                        }
                    } else {
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                        item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                        item2.put("methodName", "adminPasswordReject(" + passwdId + "," + userId + ")");
                        if (isSlave || isMSSQLSlave) {
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                            item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                        }
                    }
                }
                else{
                    item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                    item1.put("methodName","passwordApprove("+passwdId+","+userId+")");
                    item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                    item2.put("methodName","adminPasswordReject("+passwdId+","+userId+")");
                    if(isSlave || isMSSQLSlave){
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                        item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                    }
                }
            }
            menuDetails.put("item1", item1);
            menuDetails.put("item2", item2);
            JSONObject accessControlBookedSlotUIDetails = getRequestNowAndLaterCaseUIData(passwdId);
            menuDetails.put("accessControlBookedSlotUIDetails", accessControlBookedSlotUIDetails);
        } catch (Exception exception) {
            success = false;
            log.log(Level.SEVERE, exception.getMessage(), exception);
        }
        // success is always added. After an exception it is false and the object holds whatever
        // keys were set before the failure.
        menuDetails.put("success",success);
        return menuDetails;
    }

	/**
	 * Returns the start and end of the user's request window as "dd/MM/yyyy HH:mm:ss" strings, or
	 * two empty strings when the row has neither time. With no matching row the list is empty.
	 */
	public static ArrayList< String> getAccessTime(long passwdId, long userId) throws Exception
	{

		Column col1 = new Column("Ptrx_RequestRelease","PASSWDID");
		Column col2 = new Column("Ptrx_RequestRelease","USER_ID");
		Criteria crit1 = new Criteria(col1,passwdId,QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(col2,userId,QueryConstants.EQUAL);
		crit1 = crit1.and(crit2);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", crit1);
		Iterator it = dataObj.getRows("Ptrx_RequestRelease");
		ArrayList<String> timeArr = new ArrayList<>();
		while(it.hasNext()){
			Row rw = (Row) it.next();
			java.sql.Timestamp startTime = (java.sql.Timestamp)rw.get("STARTTIME");
			java.sql.Timestamp endTime = (java.sql.Timestamp)rw.get("ENDTIME");
			if(startTime == null && endTime == null) {
				timeArr.add(0, "");
				timeArr.add(1, "");
			}else{
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				String srtTime = simpleDateFormat.format(startTime);
				String enTime = simpleDateFormat.format(endTime);
				// Each row inserts at index 0 and 1, so the last row's pair ends up first and
				// earlier pairs are pushed back.
				timeArr.add(0,srtTime);
				timeArr.add(1,enTime);
			}

		}
		return timeArr;
	}

	/**
	 * Minutes until the request window opens, taken from the last row with a non-null STARTTIME.
	 * If no row has one, srtTime stays null and parse throws.
	 */
	public static Long getPasswordRequestRemTime(Long passwdId, Long userId) throws Exception{

		Column col1 = new Column("Ptrx_RequestRelease","PASSWDID");
		Column col2 = new Column("Ptrx_RequestRelease","USER_ID");
		Criteria crit1 = new Criteria(col1,passwdId,QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(col2,userId,QueryConstants.EQUAL);
		crit1 = crit1.and(crit2);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", crit1);
		Iterator it = dataObj.getRows("Ptrx_RequestRelease");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String srtTime = null;
		Date startTime = null;
		while(it.hasNext()){
			Row rw = (Row) it.next();
			java.sql.Timestamp startTimes = (java.sql.Timestamp)rw.get("STARTTIME");
			if(startTimes!=null){
				srtTime = simpleDateFormat.format(startTimes);
			}
		}
		// The format and parse round trip drops milliseconds from the stored time.
		startTime = simpleDateFormat.parse(srtTime);
		long startDiff = startTime.getTime() - new Date().getTime();
		long startDiffMinutes = startDiff / (60 * 1000);
		// The +1 counts a partial minute as a whole one. A start 90 seconds away gives 90000/60000
		// = 1, plus 1 = 2. A start 30 seconds past gives 0 (integer division truncates toward
		// zero), plus 1 = 1.
		startDiffMinutes = startDiffMinutes + 1;
		return startDiffMinutes;
	}

	/**
	 * Minutes until the window closes, including grace time. When a row has no ENDTIME, the rule's
	 * GRACE_TIME is returned instead, or 10 if the rule row is absent. The last matching row
	 * decides the result, and 0 is returned with no rows.
	 */
	public static long getPasswordRequestGraceTime(long passwdId,long userId,long resourceId) throws Exception
	{
		long accountId = ResourceUtils.getAccountId(passwdId);
		long accessControlId = getAccessControlId(accountId);
		Column col1 = new Column("Ptrx_RequestRelease","PASSWDID");
		Column col2 = new Column("Ptrx_RequestRelease","USER_ID");
		Criteria crit1 = new Criteria(col1,passwdId,QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(col2,userId,QueryConstants.EQUAL);
		crit1 = crit1.and(crit2);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", crit1);
		Iterator it = dataObj.getRows("Ptrx_RequestRelease");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String eTime = null;
		long endDiffMinutes = 0;
		while(it.hasNext()){
			Row rw = (Row) it.next();
			java.sql.Timestamp endTimes = (java.sql.Timestamp)rw.get("ENDTIME");
			if(endTimes!=null) {
				eTime = simpleDateFormat.format(endTimes);
				java.util.Date endTime = null;
				endTime = simpleDateFormat.parse(eTime);
				java.util.Calendar cal = java.util.Calendar.getInstance();
				cal.setTime(endTime);
				// Grace minutes are added only when both the rule and the global setting enable
				// them. An end 5 minutes away with 15 grace minutes gives about 20, plus 1.
				if(isGraceTimeChecked(accessControlId) && PMPUtils.isGraceTimeEnabledGlobally()) {
					cal.add(Calendar.MINUTE, getGraceTime(accessControlId));
				}
				eTime = simpleDateFormat.format(cal.getTime());
				endTime = simpleDateFormat.parse(eTime);
				long endDiff = endTime.getTime() - new Date().getTime();
				endDiffMinutes = endDiff / (60 * 1000);
				endDiffMinutes = endDiffMinutes + 1;
			}else{
				DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "ACCESSCONTROL_ID", accessControlId);
				int gracetime = 10;
				if(obj.containsTable("Ptrx_AccessControl")) {
					rw = obj.getRow("Ptrx_AccessControl");
					gracetime = Integer.valueOf(rw.get("GRACE_TIME").toString());
				}
				endDiffMinutes = gracetime;
			}
		}
		return endDiffMinutes;

	}

	/**
	 * Same calculation as the grace time but without grace minutes. A row with no ENDTIME falls
	 * back to the rule's reminder minutes.
	 */
	public static long getAdminReminderTime(long passwdId,long userId,long resourceId) throws Exception
	{
		long accountId=ResourceUtils.getAccountId(passwdId);
		long accessControlId = getAccessControlId(accountId);
		Column col1 = new Column("Ptrx_RequestRelease","PASSWDID");
		Column col2 = new Column("Ptrx_RequestRelease","USER_ID");
		Criteria crit1 = new Criteria(col1,passwdId,QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(col2,userId,QueryConstants.EQUAL);
		crit1 = crit1.and(crit2);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", crit1);
		Iterator it = dataObj.getRows("Ptrx_RequestRelease");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String eTime = null;
		long endDiffMinutes = 0;
		while(it.hasNext()){
			Row rw = (Row) it.next();
			java.sql.Timestamp endTimes = (java.sql.Timestamp)rw.get("ENDTIME");
			if(endTimes!=null){
				eTime = simpleDateFormat.format(endTimes);
				java.util.Date endTime = null;
				endTime = simpleDateFormat.parse(eTime);
				long endDiff = endTime.getTime() - new Date().getTime();
				endDiffMinutes = endDiff / (60 * 1000);
				endDiffMinutes = endDiffMinutes + 1;
			}else{

				endDiffMinutes = getReminderMins(accessControlId);
			}
		}
		return endDiffMinutes;

	}
	/**
	 * Every matching row gets the same window, and all rows are written in one update at the end.
	 * The boolean passed to parseDate tells apart the start and end bound.
	 */
	public static void updatePasswordrequest(Long passwdId,Long userId,String reason,String startTime,String endTime) throws Exception
	{
		Long accessControlId = getAccessControlId(ResourceUtils.getAccountId(passwdId));
		Date startTimeDate = parseDate(accessControlId,startTime,false);
		Date endTimeDate = parseDate(accessControlId,endTime,true);
		Column col1 = new Column("Ptrx_RequestRelease","PASSWDID");
		Column col2 = new Column("Ptrx_RequestRelease","USER_ID");
		Criteria crit1 = new Criteria(col1,passwdId,QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(col2,userId,QueryConstants.EQUAL);
		crit1 = crit1.and(crit2);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", crit1);
		Iterator it = dataObj.getRows("Ptrx_RequestRelease");

		while(it.hasNext()){
			Row rw = (Row) it.next();
			rw.set("STARTTIME",new java.sql.Timestamp(startTimeDate.getTime()));
			rw.set("ENDTIME",new java.sql.Timestamp(endTimeDate.getTime()));
			dataObj.updateRow(rw);
		}
		PersistenceHandler.update(dataObj);
	}

	/**
	 * Returns the LOGINNAME of the last matching row, or "" when none match.
	 */
	public static String getUserAccountName(Long resId,Long passId) throws Exception{
		Column col1 = new Column("Ptrx_Account","PASSWDID");
		Column col2 = new Column("Ptrx_Account","RESOURCEID");
		Criteria crit1 = new Criteria(col1,passId,QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(col2,resId,QueryConstants.EQUAL);
		crit1 = crit1.and(crit2);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Account", crit1);
		Iterator it = dataObj.getRows("Ptrx_Account");
		String name = "";
		while(it.hasNext()){
			Row rw = (Row) it.next();
			name = (String) rw.get("LOGINNAME");
		}
		return name;
	}

	/**
	 * True when the group is listed as an admin group of any rule.
	 */
	public static boolean isAccessControlAdminGroup(long grpId) throws Exception
	{

		Column col = new Column("Ptrx_AccessControlAdminGroup","USERGROUPID");
		Criteria crit = new Criteria(col,grpId,QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdminGroup", crit);
		Iterator it = dataObj.getRows("Ptrx_AccessControlAdminGroup");
		if(it.hasNext()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Formats minutes as days, hours and minutes, leaving out zero parts. 1501 gives "1 day 1 hour
	 * 1 minute". 120 gives "2 hours " with a trailing space. Zero or negative input gives "". The
	 * value is narrowed to int first.
	 */
	public static String convertMinutes(long minutes) throws Exception
	{
		int mins = (int) minutes;

		int _days = mins / 60 / 24;
		int _hours = (mins - _days * 60 * 24) / 60;
		int _mins = (mins - _days * 60 * 24) - _hours * 60;

		String total = "";
		if(_days > 0){
			if(_days == 1){
				total = _days + " day ";
			}else{
				total = _days + " days ";
			}
		}
		if(_hours > 0){
			if(_hours == 1){
				total = total + _hours + " hour ";
			}else{
				total = total + _hours + " hours ";
			}
		}
		if(_mins > 0){
			if(_mins == 1)
				total = total + _mins + " minute";
			else
				total = total + _mins + " minutes";
		}
		return total;
	}

	/**
	 * Counts only members whose role includes the AccessControl_Authorize feature role. Members
	 * with no role are skipped.
	 */
	public static int getAdminCountInGroup(Long adminGroupId) throws Exception
	{
		Column col = new Column("Ptrx_UserGroupMembers","USERGROUPID");
		Criteria crit = new Criteria(col,adminGroupId,QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroupMembers", crit);
		Iterator it = dataObj.getRows("Ptrx_UserGroupMembers");
		int count = 0;
		while(it.hasNext()){
			Row rw = (Row) it.next();
			Long userId = (Long) rw.get("USERID");
			String role=PMPUserUtil.getUserRole(userId);
			if(role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, Roles.FeatureRole.get("AccessControl_Authorize").roleName))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Size of the union of group admins and directly assigned admins. removeAll drops direct
	 * admins already found through a group, so they are not counted twice.
	 */
	public static int getTotalAdminCount(Long accessControlId) throws Exception
	{
		getAccessControlAdminGroups(accessControlId, true);
		ArrayList accCtrlGrpAdmins = getAccessControlGroupAdminIds(accessControlId, true);
		ArrayList admins = getAccessControlAdminsIds(accessControlId);
		admins.removeAll(accCtrlGrpAdmins);
		accCtrlGrpAdmins.addAll(admins);
		return accCtrlGrpAdmins.size();
	}
	
	/**
	 * Concatenates the admins of every admin group without merging. A user in two groups appears
	 * twice.
	 */
	public static ArrayList getAccessControlGroupAdminIds(long accessControlId,boolean isUserIdBasedHandle) throws Exception
	{
		ArrayList groups = getAccessControlAdminGroups(accessControlId, true);
		ArrayList al = new ArrayList();
		for(int i=0; i<groups.size(); i++)
		{
			ArrayList admins = getAdminsInGroup((Long)groups.get(i));
			for(int j=0; j<admins.size(); j++)
			{
				al.add(admins.get(j));
			}
		}
		return al;
	}
	
	public static ArrayList getAllusersInGroup(Long groupId) throws Exception
	   {
	        ArrayList users=new ArrayList();
	        Column col=new Column("Ptrx_UserGroupMembers", "USERGROUPID");
	        Criteria crit=new Criteria(col,groupId, QueryConstants.EQUAL);
	        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroupMembers", crit);
	        Iterator it = dataObj.getRows("Ptrx_UserGroupMembers");
	        while(it.hasNext()){
	            Row rw = (Row) it.next();
	            long userId = (Long) rw.get("USERID");
	            users.add(userId);
	        }
	        return users;

	   }

	/**
	 * The group name is looked up for every row even when IDs are returned. The result is sorted
	 * either way.
	 */
	public static ArrayList getAccessControlExcludedGroups(long accessControlId,boolean isUserIdBaseHandled) throws Exception
	{
		Column col = new Column("Ptrx_AccessControlGroups","ACCESSCONTROL_ID");
		Criteria crit = new Criteria(col,accessControlId,QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlGroups", crit);
		Iterator it = dataObj.getRows("Ptrx_AccessControlGroups");
		ArrayList al = new ArrayList();
		while(it.hasNext()){
			Row rw = (Row) it.next();
			long groupId = (Long) rw.get("USERGROUPID");
			String grpName = getUserGroupName(groupId);
			if(isUserIdBaseHandled == true){
				al.add(groupId);
			}else{
				al.add(grpName);
			}
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * True if the user administers an enabled rule in the organization's ID range, either directly
	 * or through an admin group, and that rule has at most one admin in total. Any exception is
	 * logged at FINEST and yields false.
	 */
	public static boolean isClientOrgRequestApprover(Long userId,Long orgId) {
		boolean isRequiredForApproval = false;
		try{

			HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
			Long[] idRange = orgIdRangeMap.get(orgId);

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
			Column column = new Column("Ptrx_AccessControl", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_AccessControlAdmin", "*");
			queryImpl.addSelectColumn(column);
			Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[]{"ACCESSCONTROL_ID"}, new String[]{"ACCESSCONTROL_ID"}, Join.INNER_JOIN);
			queryImpl.addJoin(join);
			Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, QueryConstants.EQUAL));
			// BETWEEN limits the search to rule IDs inside this organization's range.
			criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID"), idRange , QueryConstants.BETWEEN));
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
			if(obj.containsTable("Ptrx_AccessControl")) {
				Iterator it = obj.getRows("Ptrx_AccessControlAdmin");
				while (it.hasNext()) {
					Row rw = (Row) it.next();
					String accessControlId = rw.get("ACCESSCONTROL_ID").toString();
					int adminCount = AccessControlUtils.getTotalAdminCount(Long.valueOf(accessControlId));
					if (adminCount <= 1) {
						isRequiredForApproval = true;
					}
				}
			}
			// The group-membership query runs only when the direct-admin check found nothing.
			if(isRequiredForApproval==false){
				queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
				column = new Column("Ptrx_AccessControl", "*");
				queryImpl.addSelectColumn(column);
				column = new Column("Ptrx_AccessControlAdminGroup", "*");
				queryImpl.addSelectColumn(column);
				column = new Column("Ptrx_UserGroupMembers", "*");
				queryImpl.addSelectColumn(column);
				join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdminGroup", new String[]{"ACCESSCONTROL_ID"}, new String[]{"ACCESSCONTROL_ID"}, Join.INNER_JOIN);
				queryImpl.addJoin(join);
				join = new Join("Ptrx_AccessControlAdminGroup", "Ptrx_UserGroupMembers", new String[]{"USERGROUPID"}, new String[]{"USERGROUPID"}, Join.INNER_JOIN);
				queryImpl.addJoin(join);
				criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), userId, QueryConstants.EQUAL));
				criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID"), idRange , QueryConstants.BETWEEN));
				queryImpl.setCriteria(criteria);
				obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
				if(obj.containsTable("Ptrx_AccessControl")) {
					Iterator it = obj.getRows("Ptrx_AccessControl");
					while (it.hasNext()) {
						Row rw = (Row) it.next();
						String accessControlId = rw.get("ACCESSCONTROL_ID").toString();
						int adminCount = AccessControlUtils.getTotalAdminCount(Long.valueOf(accessControlId));
						if (adminCount <= 1) {
							isRequiredForApproval = true;
						}
					}
				}
			}
		}catch (Exception e){
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return isRequiredForApproval;
	}

	/**
	 * Thread-local values are read here on the calling thread. The scheduled task runs on a pool
	 * thread that does not have them, so they are captured and set again there before the LSP
	 * session is deleted one second later.
	 */
	public static void delegateLSPActiveSession() {
		if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
			final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			final String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
			LOCALGROUPELEVATIONSCHEDULE.schedule(() -> {
				// Organization and MSP flags are restored only when MSP is enabled. The SSO
				// session ID is always restored.
				if (MSPUtil.isMSPEnabled) {
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(organizationId);
					PMPThreadLocal.setIsMSPUser(isMSPUser);
					PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				}
				PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
				PAMConnector.pamAccess.deleteActiveLSPSession();
			}, 1, TimeUnit.SECONDS);
		}
	}



   /**
    * Rebuilds the scheduled tasks for every stored request after a restart. Each row is handled on
    * its own, so one bad row is logged and the rest still get their tasks.
    */
   public static void checkOutPasswordAtServerStart() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", null);
            Iterator it = dataObj.getRows("Ptrx_RequestRelease");
            while (it.hasNext()) {
                try {
                    Row row = (Row)it.next();
                    Timestamp startTime = (Timestamp)row.get("STARTTIME");
                    Timestamp endTime = (Timestamp)row.get("ENDTIME");
                    Long requestId = (Long)row.get("REQUESTID");
                    Long status = (Long)row.get("STATUS");
                    Long userId = (Long)row.get("USER_ID");
                    Long passwdId = (Long)row.get("PASSWDID");
                    Long resourceId = ResourceUtils.getResourceId(passwdId);
                    if (startTime != null && endTime != null) {
                        // Formatting and parsing again at whole seconds drops the milliseconds, so
                        // 10:15:30.750 becomes 10:15:30.000 and all three dates compare at the
                        // same precision.
                        Date startDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(simpleDateFormat.format(startTime));
                        Date endDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(simpleDateFormat.format(endTime));
                        Date curdate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(simpleDateFormat.format(new Date()));
                        // The whole window is already over, so the checkout task is set for the
                        // current time instead of the past end time.
                        if (curdate.after(startDate) && curdate.after(endDate)) {
                            Long accountId = ResourceUtils.getAccountId(passwdId);
                            PasswordCheckout.addPasswordCheckoutTask(passwdId, userId, curdate);
                            if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
                                PAMConnector.pamAccess.updateActiveLSPSession(accountId);
                                // These thread-locals have to be read here, on the calling thread;
                                // the pool thread that runs the task later has none of them.
                                String organizationId = MSPUtil.getOrgIdFromThreadLocal();
                                String isMSPUser = PMPThreadLocal.getIsMSPUser();
 	 		                    String isMSPAdmin=PMPThreadLocal.getIsMSPAdmin();
                                String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
                                // Carry the caller's thread-local context over to the scheduler thread
                                LOCALGROUPELEVATIONSCHEDULE.schedule(() -> {
                                    // The organization and MSP values are restored only when MSP
                                    // is enabled, but the SSO session value is always set.
                                    if(MSPUtil.isMSPEnabled) {
                                        PMPThreadLocal.setIsClientCall("true");
                                        PMPThreadLocal.setSkipOrganizationFilter("false");
                                        PMPThreadLocal.setOrganization(organizationId);
                                        PMPThreadLocal.setIsMSPUser(isMSPUser);
 	 		                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                    }
                                    PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
                                    PAMConnector.pamAccess.removeLocalGroupActions(resourceId, accountId, 1);
                                }, 1, TimeUnit.SECONDS);
                            }
                        } else {
                            // This branch covers the current time being before the start or inside
                            // the window. A row only gets new tasks while its end time is still in
                            // the future.
                            if (endDate.after(curdate)) {
                                // A status above 1 gets a checkout at the end time and a
                                // start-time reminder. A null status, or one of 1 or less, gets a
                                // void task and perhaps an admin reminder instead.
                                if (status != null && status > 1L) {
                                    PasswordCheckout.addPasswordCheckoutTask(passwdId, userId, endDate);
                                    PasswordAccessReminder.addStartTimeReminderTask(passwdId, userId, resourceId, startDate);
                                } else {
                                    VoidPasswordRequest.addPasswordVoidTask(passwdId, userId, endDate);
                                    Long accessControlId = getAccessControlId(ResourceUtils.getAccountId(passwdId));
                                    List<String> adminsList = getAccessControlAdmins(accessControlId , true);
                                    List<String> grpAdmins = getAccessControlAdminGroupUsers(accessControlId, true);
                                    // Merges the group admins into the direct admins with no
                                    // duplicates, direct admins first: [a, b] and [b, c] give [a,
                                    // b, c].
                                    grpAdmins.removeAll(adminsList);
                                    adminsList.addAll(grpAdmins);
                                    String[] admins = adminsList.toArray(new String[0]);
                                    if (isRemindChecked(accessControlId)) {
                                        int adminReminderMins = getReminderMins(accessControlId);
                                        // A copy is taken so that startDate stays unchanged. Date
                                        // rolls negative minutes back into the previous hour or
                                        // day, so a start at 10:05 with 15 reminder minutes gives
                                        // 09:50.
                                        Date adminRemDate = new Date(startDate.getTime());
                                        adminRemDate.setMinutes(adminRemDate.getMinutes() - adminReminderMins);
                                        PasswordAccessAdminReminder.addAdminReminderTask(passwdId, userId, resourceId, admins, 1, adminRemDate);
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception exception) {
                    log.log(Level.SEVERE, "Exception while handling password request at sever restart", exception);
                }
            }
        }
        catch (Exception e) {
            // Only failures outside the per-row handling end up here, such as the initial fetch of
            // all requests.
            e.printStackTrace();
        }
    }

    /**
     * A null array does nothing. A non-numeric id throws and stops the loop, and the deletes
     * already done for earlier ids stay in place.
     */
    public static void deleteExcludedGroup(String[] groupIds) throws Exception {
        if (groupIds != null) {
            for (String groupID : groupIds) {
                long groupId = Long.parseLong(groupID);
                Criteria cr = new Criteria(new Column("Ptrx_AccessControlGroups", "USERGROUPID"), (Object)groupId, 0);
                PersistenceHandler.delete(cr);
            }
        }
    }

    /**
     * A row is removed only when both the user and the IS_USERGROUP flag match, so entries for the
     * same user added directly and through a group are kept apart.
     */
    public static void deleteExcludedUser(long userId , boolean isFromGroup) throws Exception {
        Criteria cr = new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), (Object)userId, 0);
        Criteria cr1 = new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), (Object)isFromGroup, 0);
        cr = cr.and(cr1);
        PersistenceHandler.delete(cr);
    }

    /**
     * Adds one exclusion row for the user to each access control linked to the group. If the group
     * has no links, no rows are added.
     */
    public static void addExcludedUser(long userGroupId , long userId, boolean isFromGroup) throws Exception {
        ArrayList accessControlIdList = new ArrayList();
        Criteria cr = new Criteria(new Column("Ptrx_AccessControlGroups", "USERGROUPID"), (Object)userGroupId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlGroups", cr);
        Iterator accessControlUserGroupIterator = dataObj.getRows("Ptrx_AccessControlGroups");
        while (accessControlUserGroupIterator.hasNext()) {
            Row accessControlUserGroupRow = (Row)accessControlUserGroupIterator.next();
            long accessControlId = (Long)accessControlUserGroupRow.get("ACCESSCONTROL_ID");
            accessControlIdList.add(accessControlId);
        }

        if (accessControlIdList != null) {
            DataObject dObj = PersistenceHandler.getNewDO();
            for (int i = 0; i < accessControlIdList.size(); ++i) {
                Row excludeUserRow = new Row("Ptrx_AccessControlUsers");
                excludeUserRow.set("ACCESSCONTROL_ID", accessControlIdList.get(i));
                excludeUserRow.set("USER_ID", (Object)userId);
                excludeUserRow.set("IS_USERGROUP", (Object)isFromGroup);
                dObj.addRow(excludeUserRow);
            }
            PersistenceHandler.update(dObj);
        }
    }

    /**
     * A user counts as an admin directly through Ptrx_AccessControlAdmin. Otherwise they count
     * only if they belong to an admin group and their role also holds the AccessControl_Authorize
     * feature role.
     */
    public static boolean isAccessControlAuthorizeAdmin(Long accId, Long userId) throws Exception {
        boolean isAccessControlAuthorizeAdmin = false;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
        Column column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlAdmin", "USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlMapping", "ACCOUNTID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlMapping", "ACCESSCONTROL_ID");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlMapping", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
        queryImpl.addJoin(join);
        join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
        queryImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), (Object)accId, 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), (Object)userId, 0));
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // Inner joins on the account and the user, so the admin table is present only when a
        // matching admin row exists.
        if (obj.containsTable("Ptrx_AccessControlAdmin")) {
            isAccessControlAuthorizeAdmin = true;
        }
        else {
            queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
            column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdminGroup", "USERGROUPID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_UserGroupMembers", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlMapping", "ACCOUNTID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlMapping", "ACCESSCONTROL_ID");
            queryImpl.addSelectColumn(column);
            join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlMapping", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdminGroup", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControlAdminGroup", "Ptrx_UserGroupMembers", new String[] { "USERGROUPID" }, new String[] { "USERGROUPID" }, 2);
            queryImpl.addJoin(join);
            criteria = new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), (Object)accId, 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), (Object)userId, 0));
            queryImpl.setCriteria(criteria);
            obj = PersistenceHandler.persistence.get(queryImpl);
            // Group membership alone is not enough; the role check below must also pass.
            if (obj.containsTable("Ptrx_UserGroupMembers")) {
                String userRole = PMPUserUtil.getUserRole(userId);
                if (userRole != null && PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
                    isAccessControlAuthorizeAdmin = true;
                }
            }
        }
        return isAccessControlAuthorizeAdmin;
    }

    /**
     * Returns the blocked windows for active requests, keyed 1, 2, 3 in query order. Each value is
     * a one-element array. Rows with a status of 1 or less, a status of 5, or a missing time are
     * skipped and use no key.
     */
    public static HashMap<Integer, JSONArray> getPasswordInuseTimeList(long passwdId) throws Exception {
        HashMap<Integer, JSONArray> paswdInusetimes = new HashMap<Integer, JSONArray>();
        long accesscontrolId = getAccessControlId(ResourceUtils.getAccountId(Long.valueOf(passwdId)));
        // Grace is applied only when it is on for this access control and also enabled globally.
        // Otherwise graceMins stays 0 and only the truncation below changes the times.
        boolean isGraceTime = isGraceTimeChecked(accesscontrolId) && PMPUtils.isGraceTimeEnabledGlobally();
        int graceMins = 0;
        if (isGraceTime) {
            graceMins = getGraceTime(accesscontrolId);
        }
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
        Column column = new Column("Ptrx_RequestRelease", "*");
        queryImpl.addSelectColumn(column);
        SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
        queryImpl.addSortColumn(sortcol);
        Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), (Object)passwdId, 0);
        queryImpl.setCriteria(criteria);
        DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
        if (dataObj.containsTable("Ptrx_RequestRelease")) {
            Iterator<Row> requestIterator = dataObj.getRows("Ptrx_RequestRelease");
            int requestPswdCount = 1;
            while (requestIterator.hasNext()) {
                Row requestRow = requestIterator.next();
                long status = (Long)requestRow.get("STATUS");
                if (status > 1L) {
                    if (status != 5L) {
                        JSONArray paswdInusetimesArray = new JSONArray();
                        JSONObject paswdInusetime = new JSONObject();
                        Calendar curTime = Calendar.getInstance();
                        Timestamp startTime = (Timestamp)requestRow.get("STARTTIME");
                        Timestamp endTime = (Timestamp)requestRow.get("ENDTIME");
                        // Times are cut to whole minutes. Field 12 is Calendar.MINUTE, so the
                        // start moves back and the end moves forward by the grace minutes:
                        // 10:00:45 to 11:00:20 with a grace of 15 gives 09:45 to 11:15.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                        if (startTime != null && endTime != null) {
                            Date StartDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(simpleDateFormat.format(startTime));
                            curTime.setTime(startTime);
                            curTime.add(12, -graceMins);
                            StartDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(simpleDateFormat.format(curTime.getTime()));
                            Date endDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(simpleDateFormat.format(endTime));
                            curTime.setTime(endDate);
                            curTime.add(12, graceMins);
                            endDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(simpleDateFormat.format(curTime.getTime()));
                            paswdInusetime.put("STARTTIME", StartDate);
                            paswdInusetime.put("ENDTIME", endDate);
                            paswdInusetimesArray.put(paswdInusetime);
                            paswdInusetimes.put(requestPswdCount, paswdInusetimesArray);
                            ++requestPswdCount;
                        }
                    }
                }
            }
        }
        return paswdInusetimes;
    }

    /**
     * These wrappers fix the new state and who closed the request. The admin id is 0 when no admin
     * acted, and the server flag marks closes done by the product itself.
     */
    public static void updateRequestAuditTableEndUserCheckin(DataObject request) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_COMPLETED, false, 0L, false);
    }

    public static void updateRequestAuditTablePMPReject(DataObject request) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_REJECTED, false, 0L, true);
    }

    public static void updateRequestAuditTableAdminReject(DataObject request, Long adminUserId) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_REJECTED, true, adminUserId, false);
    }

    public static void updateRequestAuditTableForAdminCheckin(DataObject request, Long adminUserId) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_COMPLETED, true, adminUserId, false);
    }

    public static void updateRequestAuditTableForPMPCheckin(DataObject request) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_COMPLETED, false, 0L, true);
    }

    public static void updateRequestAuditTableForCancel(DataObject request) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_CANCELED, false, 0L, false);
    }

    /**
     * Writes one audit row per request row that has a CREATEDTIME. STATUS holds the new state
     * number and LASTSTATUS holds the request's status before the change. Each row is saved
     * separately, so a failure partway leaves the earlier rows written. Errors are only logged,
     * never thrown.
     */
    public static void updateRequestAuditTable(DataObject request, AccessControlState accessControlState, Boolean isAdminCheckin, Long adminUserId, boolean isServerCheckin) {
        try {
            int status = accessControlState.stateIndentificationNumber;
            Iterator requestIterator = request.getRows("Ptrx_RequestRelease");
            while (requestIterator.hasNext()) {
                Row requestRow = (Row)requestIterator.next();
                Timestamp createdTimestamp = (Timestamp)requestRow.get("CREATEDTIME");
                if (createdTimestamp == null) continue;
                Long currentTime = System.currentTimeMillis();
                DataObject requestAuditDO = PersistenceHandler.getNewDO();
                Row requestAuditrow = new Row("Ptrx_RequestReleaseAudit");
                requestAuditrow.set("REQUESTID", requestRow.get("REQUESTID"));
                requestAuditrow.set("PASSWDID", requestRow.get("PASSWDID"));
                requestAuditrow.set("USER_ID", requestRow.get("USER_ID"));
                requestAuditrow.set("REASON", requestRow.get("REASON"));
                requestAuditrow.set("STATUS", (Object)status);
                requestAuditrow.set("LASTSTATUS", requestRow.get("STATUS"));
                requestAuditrow.set("STARTTIME", requestRow.get("STARTTIME"));
                requestAuditrow.set("ENDTIME", requestRow.get("ENDTIME"));
                requestAuditrow.set("CHECKOUTTIME", requestRow.get("CHECKOUT"));
                requestAuditrow.set("REMINDERTIME", requestRow.get("REMINDERTIME"));
                requestAuditrow.set("ADMIN_REASON", requestRow.get("ADMIN_REASON"));
                // The completion time is when the audit row is written, not a time taken from the
                // request.
                requestAuditrow.set("COMPLETEDTIME", (Object)new Timestamp(currentTime));
                requestAuditrow.set("TIMESTAMP", requestRow.get("TIMESTAMP"));
                requestAuditrow.set("CREATEDTIME", requestRow.get("CREATEDTIME"));
                requestAuditrow.set("HELPDESKREQUESTID", requestRow.get("HELPDESKREQUESTID"));
                requestAuditrow.set("ISADMINCHECKIN", (Object)isAdminCheckin);
                requestAuditrow.set("ADMINCHECKIN_USERID", (Object)adminUserId);
                requestAuditrow.set("ISSERVERCHECKIN", (Object)isServerCheckin);
                requestAuditDO.addRow(requestAuditrow);
                PersistenceHandler.update(requestAuditDO);
            }
        }
        catch (Exception exception) {
            log.log(Level.INFO, "Exception while auditing access control", exception);
        }
    }

    /**
     * Writes a success or failure audit either way and returns false on any failure inside the
     * try. The resource-name lookup runs before the try, so an error there is thrown to the caller
     * with no audit entry.
     */
    public static boolean disableAccesscontrol(long resourceId, String userName, String ipAddress) throws Exception {
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        boolean status = false;
        try {
            Long accCtrlId = getResourceAccessControlId(resourceId);
            status = disbleAccessControl(accCtrlId, resourceId, "Ptrx_ResourceAccessControl");
            if (status) {
                PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessControlDeactivated);
            }
            else {
                PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessControlChangeFailed, I18NUtil.getMsg("jsp.lsp.checkout.reason"));
            }
        }
        catch (Exception e) {
            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessControlChangeFailed, I18NUtil.getMsg("jsp.lsp.checkout.reason"));
            log.log(Level.SEVERE, "Error occurred while disable Access Control", e);
        }
        return status;
    }
    
    /**
     * Returns the subset of resIds the user may not use directly. Owned resources are always
     * dropped first, and the input array is left unchanged.
     */
    public static List<Long> getRestrictedConnections(Long[] resIds,Long userId)
    {
    	List<Long> restrictedIds = new ArrayList<>();
    	// A null array fails here, outside the try, so the exception reaches the caller.
    	restrictedIds.addAll(Arrays.asList(resIds));
    	try
    	{
    		//users can have full access to their own resources
    		//so these ids should be removed from the equation
    		restrictedIds.removeAll(getOwnedResources(userId));
    		// Resources are filtered further only when the global setting and this user's option
    		// are both on. Otherwise every resource the user does not own stays restricted.
    		boolean isRetrievePassword=(PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) && (PMPUtils.isUserOptionEnabled(userId, "PASSRETRIVEDFORAUTOLOGON"));
    		if(isRetrievePassword)
    		{
	    		// Fetches the enabled access control rows attached to the remaining resources.
	    		SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_ResourceAccessControl"));
	       		
	       		query.addSelectColumn(new Column("Ptrx_ResourceAccessControl","ACCESSCONTROL_ID"));
	       		query.addSelectColumn(new Column("Ptrx_ResourceAccessControl","RESOURCEID"));
	       		query.addSelectColumn(new Column("Ptrx_AccessControl","ACCESSCONTROL_ID"));
	       		
	       		Join join = new Join("Ptrx_ResourceAccessControl","Ptrx_AccessControl",new String[]{"ACCESSCONTROL_ID"},new String[]{"ACCESSCONTROL_ID"}, 2);
				query.addJoin(join);
	       		
	       		Criteria criteria = new Criteria(new Column("Ptrx_ResourceAccessControl","RESOURCEID"), restrictedIds.toArray(), 8);
				criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControl","STATUS"), Boolean.valueOf(true), 0));
				query.setCriteria(criteria);
				
				DataObject dataObject = PersistenceHandler.persistence.get(query);
				
				java.util.Iterator<Row> iterator = dataObject.getRows("Ptrx_ResourceAccessControl");
				
				
				Row row = null;
				List<Long> accessControlEnabledIds = new ArrayList<Long> ();
				
				while(iterator.hasNext())
				{
					row = iterator.next();
					accessControlEnabledIds.add((Long)row.get("ACCESSCONTROL_ID"));
				}
				// If no enabled access control row came back, none of the remaining resources is
				// controlled, so the whole list is cleared and the method returns an empty list.
				if(dataObject.containsTable("Ptrx_AccessControl"))
				{
					Column col = new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID");
					Criteria crit = new Criteria(col, accessControlEnabledIds.toArray(), 8);
					crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), userId, 0));
					DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
					// Group membership is checked only when the user has no direct entry. A user
					// listed directly on any of these controls never has their group grants
					// applied here.
					if(!dataObj.containsTable("Ptrx_AccessControlUsers"))
					{						
						// Looks for the user among the members of user groups granted on these
						// controls.
						SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControlGroups"));
						queryImpl.addSelectColumn(new Column("Ptrx_AccessControlGroups","ACCESSCONTROL_ID"));
						queryImpl.addSelectColumn(new Column("Ptrx_AccessControlGroups","USERGROUPID"));
						queryImpl.addSelectColumn(new Column("Ptrx_UserGroupMembers","USERID"));
						queryImpl.addJoin(new Join("Ptrx_AccessControlGroups", "Ptrx_UserGroupMembers", new String[] {"USERGROUPID"},new String[] {"USERGROUPID"} ,2));
						Criteria crit1 = new Criteria(new Column("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID"), accessControlEnabledIds.toArray(), 8);
						crit1 = crit1.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), userId, 0));
						queryImpl.setCriteria(crit1);
						
						DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
						if(ownerDO.containsTable("Ptrx_AccessControlGroups"))
						{
							iterator=ownerDO.getRows("Ptrx_AccessControlGroups");
							while(iterator.hasNext())
							{
								row = iterator.next();
								Row row1= dataObject.getRow("Ptrx_ResourceAccessControl",new Criteria(new Column("Ptrx_ResourceAccessControl","ACCESSCONTROL_ID"),(Long)row.get("ACCESSCONTROL_ID"),0));
								// The cast keeps this on List.remove(Object), so the resource id
								// value is removed, not the element at that index.
								restrictedIds.remove((Long)row1.get("RESOURCEID"));
							}
						}
					}
					else
					{					
						iterator = dataObj.getRows("Ptrx_AccessControlUsers");
						while(iterator.hasNext())
						{
							row = iterator.next();
							Row row1= dataObject.getRow("Ptrx_ResourceAccessControl",new Criteria(new Column("Ptrx_ResourceAccessControl","ACCESSCONTROL_ID"),(Long)row.get("ACCESSCONTROL_ID"),0));
							restrictedIds.remove((Long)row1.get("RESOURCEID"));
						}					
					}		
				}
				else
					restrictedIds.clear();
    			}
    	}
    	catch(Exception e)
    	{
    		// Failures are logged only at FINEST and return the list as it stands at that point,
    		// possibly only partly reduced.
    		log.log(Level.FINEST,e.getMessage(),e);
    	}
    	return restrictedIds;
    }

	public static boolean isPasswordAccessible(Long passwordId, Long userId)
	{		
		try
		{
			Long accountId = ResourceUtils.getAccountId(passwordId);
			Long resourceId = ResourceUtils.getResourceIdFromAccountId(accountId);
			// Resources without access control are always accessible.
			if(!isAccessControlAllowed(resourceId))
					return true;
			SelectQuery select = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
			select.addSelectColumn(new Column("Ptrx_RequestRelease", "*"));
			Criteria c = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwordId,0);				
			select.setCriteria(c);
			DataObject dobj = PersistenceHandler.persistence.get(select);
			if(dobj != null && dobj.containsTable("Ptrx_RequestRelease"))				
			{
				// A request for this password in STATUS 3 decides access by itself: only its
				// requesting user gets true, and everyone else, the owner included, gets false
				// before the owner check below is reached. Only the first matching row is used.
				Row dRow = dobj.getRow("Ptrx_RequestRelease", new Criteria(Column.getColumn("Ptrx_RequestRelease", "STATUS"), Long.valueOf(3L), 0));
				if(dRow != null)
				{
					if(dRow.get("USER_ID").equals(userId))
						return true;
					else
						return false;
				}
			}
			// Ownership is judged from the first owner row of the resource only. A null userId
			// never matches.
			DataObject ownerDO = PersistenceHandler.persistence.get("Ptrx_Owner", new Criteria(new Column("Ptrx_Owner", "RESOURCEID"), resourceId, 0));
	   		
	   		if(ownerDO != null && ownerDO.containsTable("Ptrx_Owner"))
	   		{
	   			Long ownerId =(Long)ownerDO.getFirstValue("Ptrx_Owner","USERID");
	   			if(userId != null && userId.equals(ownerId))
		   			return true;   			
	   		}	   		
	   		return false;
		}
		catch(Exception e)
		{
			log.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
	
	public static JSONObject getCompletedAccessRequestDetails(Long requestId)throws Exception
	{
		JSONObject accessRequestDetailJson = new JSONObject();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
		DataObject requestObj = PersistenceHandler.getObjects("Ptrx_RequestReleaseAudit", "REQUESTID", requestId);

		SimpleDateFormat dateFormatUI = new SimpleDateFormat("MMM dd, yyyy");
		SimpleDateFormat timeFormatUI = new SimpleDateFormat("hh:mm a");

		// When no audit row exists for the request, an empty JSON object is returned.
		if(requestObj.containsTable("Ptrx_RequestReleaseAudit")) {
			Row requestRow = requestObj.getRow("Ptrx_RequestReleaseAudit");
			Long paswdId = Long.valueOf(requestRow.get("PASSWDID").toString());
			Long status = (Long)requestRow.get("STATUS");
			boolean isServerCheckin = (Boolean)requestRow.get("ISSERVERCHECKIN");
			String accountName = ResourceUtils.getAccountName(paswdId);
			String resourceName = ResourceUtils.getResourceName(paswdId);
			String userName = PersistenceHandler.getUserName((Long)requestRow.get("USER_ID"));

			Boolean isAdminCheckin = (Boolean)requestRow.get("ISADMINCHECKIN");
			// Precedence for the check-in name is the admin who checked it in, then the fixed
			// system name for server check-ins, then the requester.
			String checkInUserName = isAdminCheckin ? PersistenceHandler.getUserName((Long)requestRow.get("ADMINCHECKIN_USERID")) : isServerCheckin ? "PMP" : userName;
			
			boolean isCanceled = status != null && new Long(AccessControlState.REQUEST_CANCELED.stateIndentificationNumber).equals(status);
			boolean isRejected = (Long)requestRow.get("STATUS") == AccessControlState.REQUEST_REJECTED.stateIndentificationNumber ;
			boolean isCheckedIn = (Long)requestRow.get("STATUS") == AccessControlState.REQUEST_COMPLETED.stateIndentificationNumber;
			

			Long lastStatus = (Long)requestRow.get("LASTSTATUS");
			String reason = (String)requestRow.get("REASON");
			reason = StringUtil.isValid(reason) ? reason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
			java.sql.Timestamp startTime = (java.sql.Timestamp)requestRow.get("STARTTIME");
			String startTimeformat = startTime == null ? "N/A" : dateFormat.format(startTime);
				
			java.sql.Timestamp endTime = (java.sql.Timestamp)requestRow.get("ENDTIME");
			String endTimeformat = endTime == null ? "N/A" : dateFormat.format(endTime);

			java.sql.Timestamp checkOutTime = (java.sql.Timestamp)requestRow.get("CHECKOUTTIME");
			// These two stay null, not "N/A", when unset. The UI fields below use "N/A" instead.
			String checkOutformat = checkOutTime == null ? null : dateFormat.format(checkOutTime);

			java.sql.Timestamp checkInTime = (java.sql.Timestamp)requestRow.get("COMPLETEDTIME");
			String checkInformat = checkInTime == null ? null : dateFormat.format(checkInTime);

			//If no one checks out a password, the user name of checkout should be "null" instead of that of the person who requested it
			String checkOutUsername = checkOutTime == null ? null : userName;

			String totalAccessedTime =  I18NUserUtil.getMsg("java.AddAccountAction.NA");
			if(checkOutTime != null && checkInTime != null ) {
				long timeDiff = checkInTime.getTime() - checkOutTime.getTime();
				long totalAccessTimeMinutes = timeDiff / 60000;
				// Minutes are truncated, but any positive gap counts as at least one minute. For
				// example, 30 s gives 1, 90 s gives 1, 150 s gives 2, and 0 ms gives 0. A negative
				// gap under a minute becomes 0, since integer division truncates toward zero.
				totalAccessTimeMinutes = timeDiff > 0 && totalAccessTimeMinutes == 0 ? 1 : totalAccessTimeMinutes;
				totalAccessedTime = convertMinutes(totalAccessTimeMinutes);
			}
			java.sql.Timestamp requestCreatedTimestamp =(java.sql.Timestamp)requestRow.get("CREATEDTIME");
			accessRequestDetailJson.put("RequestId",  requestRow.get("REQUESTID"));
			accessRequestDetailJson.put("PASSWDID", paswdId);
			accessRequestDetailJson.put("resourceName", resourceName);
			accessRequestDetailJson.put("accountName", accountName);
			accessRequestDetailJson.put("USERNAME", userName);
			accessRequestDetailJson.put("REASON", reason);
			accessRequestDetailJson.put("STARTTIME", startTimeformat);
			accessRequestDetailJson.put("ENDTIME",endTimeformat);
			accessRequestDetailJson.put("REMINDERTIME", requestRow.get("REMINDERTIME"));
			accessRequestDetailJson.put("ADMINREASON", requestRow.get("ADMIN_REASON"));
			accessRequestDetailJson.put("COMPLETEDTIME", checkInformat);
			accessRequestDetailJson.put("CHECKOUT", checkOutformat);
			accessRequestDetailJson.put("CHECKOUTUSERNAME", checkOutUsername);
			accessRequestDetailJson.put("CREATEDTIME", dateFormat.format(requestRow.get("CREATEDTIME")));
			accessRequestDetailJson.put("CHECKINUSERNAME", checkInUserName);
			accessRequestDetailJson.put("HELPDESKREQUESTID", requestRow.get("HELPDESKREQUESTID"));
			accessRequestDetailJson.put("ISADMINCHECKIN",isAdminCheckin);
			accessRequestDetailJson.put("isCanceled", isCanceled);
			accessRequestDetailJson.put("isRejected", isRejected);
			accessRequestDetailJson.put("isCheckedIn", isCheckedIn);
			accessRequestDetailJson.put("totalAccessedTime", totalAccessedTime);

			String startTimeUI = startTime == null ? "N/A" : timeFormatUI.format(startTime);
			String startDateUI = startTime == null ? "N/A" : dateFormatUI.format(startTime);
			accessRequestDetailJson.put("startTimeUI", startTimeUI);
			accessRequestDetailJson.put("startDateUI", startDateUI);

			String endTTimeUI = endTime == null ? "N/A" : timeFormatUI.format(endTime);
			String endTDateUI = endTime == null ? "N/A" : dateFormatUI.format(endTime);
			accessRequestDetailJson.put("endTTimeUI", endTTimeUI);
			accessRequestDetailJson.put("endTDateUI", endTDateUI);

			String requestCreatedTimeUI = requestCreatedTimestamp == null ? "N/A" : timeFormatUI.format(requestCreatedTimestamp);
			String requestCreatedDateUI = requestCreatedTimestamp == null ? "N/A" : dateFormatUI.format(requestCreatedTimestamp);
			accessRequestDetailJson.put("requestCreatedTimeUI", requestCreatedTimeUI);
			accessRequestDetailJson.put("requestCreatedDateUI", requestCreatedDateUI);
			
			String checkoutTimeUI = checkOutTime == null ? "N/A" : timeFormatUI.format(checkOutTime);
			String checkoutDateUI = checkOutTime == null ? "N/A" : dateFormatUI.format(checkOutTime);
			accessRequestDetailJson.put("checkoutTimeUI", checkoutTimeUI);
			accessRequestDetailJson.put("checkoutDateUI", checkoutDateUI);

			String completedTimeUI = checkInTime == null ? "N/A" : timeFormatUI.format(checkInTime);
			String completedDateUI = checkInTime == null ? "N/A" : dateFormatUI.format(checkInTime);
			accessRequestDetailJson.put("completedTimeUI", completedTimeUI);
			accessRequestDetailJson.put("completedDateUI", completedDateUI);

			//////////////////////////Approver Details/////////////////////////////////////////////
			JSONArray approverArray = new JSONArray();
			// Rows are sorted by TIMESTAMP so the approver entries follow the order in which the
			// actions happened.
			SortColumn actionPerformTime = new SortColumn(Column.getColumn("Ptrx_DualApproval","TIMESTAMP"),true);
			Criteria criteria = new Criteria(Column.getColumn("Ptrx_DualApproval","REQUESTID"),requestId, 0);
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_DualApproval"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_DualApproval","*"));
			selectQuery.setCriteria(criteria);
			selectQuery.addSortColumn(actionPerformTime);
			DataObject requestApproverObj = PersistenceHandler.persistence.get(selectQuery);
			if(requestApproverObj.containsTable("Ptrx_DualApproval")) {
				Iterator<Row> requestApproverIte = requestApproverObj.getRows("Ptrx_DualApproval");
				while(requestApproverIte.hasNext()) {
					JSONObject approverDetailJson = new JSONObject();
					Row requestApproverRow = requestApproverIte.next();
					String approverName = PersistenceHandler.getUserName((Long)requestApproverRow.get("APPROVER_ID"));
					String adminReason = (String)requestApproverRow.get("ADMIN_REASON");
					adminReason = StringUtil.isValid(adminReason) ? adminReason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
					java.sql.Timestamp approvedTime = (java.sql.Timestamp)requestApproverRow.get("TIMESTAMP");
					Long approveStatus = (Long)requestApproverRow.get("STATUS");
					String approvedTimeformat = approvedTime == null ? null : dateFormat.format(approvedTime);					
					// Only status 1 counts as approved. Any other value is shown as rejected.
					String approveTitle = approveStatus == 1 ? I18NUtil.getMsg("java.AccessControlUtils.Approved") : I18NUtil.getMsg("java.AccessControlUtils.Rejected");
					String approveClass = approveStatus == 1 ? "approved" : "rejected";
					approverDetailJson.put("APPROVERNAME", approverName);
					approverDetailJson.put("APPROVEREDTIME", approvedTimeformat);

					String approvedDateUI = approvedTime == null ? "N/A" : dateFormatUI.format(approvedTime);
					String approvedTimeUI = approvedTime == null ? "N/A" : timeFormatUI.format(approvedTime);
					approverDetailJson.put("approvedDateUI", approvedDateUI);
					approverDetailJson.put("approvedTimeUI", approvedTimeUI);
					approverDetailJson.put("adminReason", adminReason);
					approverDetailJson.put("APPROVEREDSTATUS", approveTitle);
					approverDetailJson.put("APPROVECLASS", approveClass);
					approverArray.put(approverDetailJson);
					
				}	
			}
			else {
				String systemRejectOrApproveReason = (String)requestRow.get("ADMIN_REASON");
				boolean isSystemDecision = false;
				boolean isSystemDecidesApproval = false;
				java.sql.Timestamp timestamp = null;
				// With no approver rows, one system entry may be synthesized. A rejected request
				// with server check-in becomes a system rejection stamped with the check-in time.
				if((Long)requestRow.get("STATUS") == AccessControlState.REQUEST_REJECTED.stateIndentificationNumber && isServerCheckin) {
					isSystemDecidesApproval = false;
					isSystemDecision = true;
					timestamp = checkInTime;
				}
				else if(lastStatus != null && lastStatus >=2 && systemRejectOrApproveReason != null) {
					isSystemDecidesApproval = true;
					isSystemDecision = true;
					timestamp = requestCreatedTimestamp;
				}
				if(isSystemDecision) {
					JSONObject approverDetailJson = new JSONObject();
					String approvedTimeformat = timestamp == null ? null : dateFormat.format(timestamp);					
					String approveTitle = isSystemDecidesApproval ? I18NUtil.getMsg("java.AccessControlUtils.Approved") : I18NUtil.getMsg("java.AccessControlUtils.Rejected");
					String approveClass = isSystemDecidesApproval ? "approved" : "rejected";
					approverDetailJson.put("APPROVERNAME", "PMP");
					approverDetailJson.put("APPROVEREDTIME", approvedTimeformat);
					String approvedDateUI = timestamp == null ? "N/A" : dateFormatUI.format(timestamp);
					String approvedTimeUI = timestamp == null ? "N/A" : timeFormatUI.format(timestamp);
					approverDetailJson.put("approvedDateUI", approvedDateUI);
					approverDetailJson.put("approvedTimeUI", approvedTimeUI);
					approverDetailJson.put("adminReason", systemRejectOrApproveReason);
					approverDetailJson.put("APPROVEREDSTATUS", approveTitle);
					approverDetailJson.put("APPROVECLASS", approveClass);
					approverDetailJson.put("APPROVEREDTIME", approvedTimeformat);
					approverDetailJson.put("isSystemDecision", isSystemDecision);
					approverArray.put(approverDetailJson);
				}
				
			}
			accessRequestDetailJson.put("APPROVERDETAILS", approverArray);
		}
		return accessRequestDetailJson;
	}
	
	/**
	 * Builds the hover text with the access window and reason of the user's request for this
	 * password.
	 */
	public static String getRequestDetailsForToolTip(Long passwordId,Long userId)throws Exception
	{
		String toolTipMes = "";
		try
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			JSONObject requestDetails = getStartAndEndTimeOfPasswordRequest(passwordId, userId, simpleDateFormat);
			String reason=(String)requestDetails.get("REASON");
			String fromTime=(String) requestDetails.get("STARTTIME");
			String toTime= (String) requestDetails.get("ENDTIME");
			toolTipMes = I18NUserUtil.getMsg("java.AccessControlUtils._BRBR_Access_time_from_to", fromTime, toTime);
			toolTipMes=toolTipMes+"\n"+I18NUtil.getMsg("java.ProcessUtil.Reason")+" "+reason;
			String encodedJavaScriptString = IAMEncoder.encodeJavaScript(toolTipMes);
			// The order matters: the text is escaped for JavaScript first, then for an HTML
			// attribute, because the browser decodes the attribute before the script reads the
			// string.
			return IAMEncoder.encodeHTMLAttribute(encodedJavaScriptString); 
		}
		catch(Exception exception)
		{
			log.log(Level.INFO,"Exception while adding hover mes of status");
		}
		return toolTipMes;
	}
	
	public static void deleteOldAccessControlTableData()
	{
		// Removes access control rows referenced by neither an account nor a resource access
		// control row. Errors are logged and swallowed.
		String query="delete from Ptrx_Accesscontrol where Ptrx_Accesscontrol.ACCESSCONTROL_ID NOT IN (select access.ACCESSCONTROL_ID from Ptrx_Accesscontrol as access INNER JOIN PTRX_ACCOUNTACCESSCONTROL as accountaccess on access.ACCESSCONTROL_ID=accountaccess.ACCESSCONTROL_ID UNION select access.ACCESSCONTROL_ID from Ptrx_Accesscontrol as access INNER JOIN PTRX_RESOURCEACCESSCONTROL as resaccess on access.ACCESSCONTROL_ID=resaccess.ACCESSCONTROL_ID)";
		try
		{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			relAPI.execute(query);
		}
		catch(Exception accessexcept)
		{
			log.log(Level.INFO,accessexcept.getMessage(),(Throwable)accessexcept);
		}
	}
	public static JSONObject getRequestNowTimeInterval(Long accessControlId)throws Exception
	{
		JSONObject resultIntervalJSON=new JSONObject();
		Calendar curTime = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		// The format and parse round trip drops seconds and milliseconds, so 10:15:42 becomes
		// 10:15.
		Date startDateTime = simpleDateFormat.parse(simpleDateFormat.format(curTime.getTime()));
		int accessTime=AccessControlUtils.getCheckoutTimeout(accessControlId);
		int possibleTime=accessTime;
		int graceMins=0;
		boolean isGraceTime= AccessControlUtils.isGraceTimeChecked(accessControlId) && PMPUtils.isGraceTimeEnabledGlobally();
		if(isGraceTime){
			graceMins=AccessControlUtils.getGraceTime(accessControlId);
			possibleTime+=graceMins;
		}
		// possibleTime already includes the checkout timeout
		curTime.add(Calendar.MINUTE, possibleTime);
		Date endDateTime = simpleDateFormat.parse(simpleDateFormat.format(curTime.getTime()));
		// The values are Date objects, not formatted strings.
		resultIntervalJSON.put("STARTTIME", startDateTime);
		resultIntervalJSON.put("ENDTIME", endDateTime);
		return resultIntervalJSON;
	}

	/**
	 * JSON return format is getTimeSlotAvailabilityJSON(STATUS-true/false,STATUS_MES)
	 */
	public static JSONObject getTimeSlotAvailabilityJSON(Long passwordId, Date startTime, Date endTime) throws Exception
	{
		JSONObject resultJSON = new JSONObject();

		JSONObject givenTimeInterval = new JSONObject();
		givenTimeInterval.put("STARTTIME", startTime);
		givenTimeInterval.put("ENDTIME", endTime);
		HashMap<Integer, JSONArray> bookedTimeSlots = getPasswordInuseTimeList(passwordId);
		Set<Integer> keySet = bookedTimeSlots.keySet();
		if (keySet.size() == 0) {
			resultJSON.put("STATUS", true);
			resultJSON.put("STATUS_MES", "");
			return resultJSON;
		}
		// Only the first interval stored under each slot number is compared.
		for (Integer i : keySet) {
			JSONArray bookedSlotsArray = bookedTimeSlots.get(i);
			JSONObject bookedTimeInterval = (JSONObject) bookedSlotsArray.get(0);
			if (doesTimeIntervalCollide(givenTimeInterval, bookedTimeInterval)) {
				resultJSON.put("STATUS", false);
				resultJSON.put("STATUS_MES", I18NUtil.getMsg("java.access.control.Time.slots.is.currently.assigned.to.some.user"));
				return resultJSON;
			}
		}
		resultJSON.put("STATUS", true);
		resultJSON.put("STATUS_MES", "");
		return resultJSON;
	}

	/**
	 * Strict overlap: intervals that only touch do not collide. For example, a request for
	 * 10:00–11:00 against a booking for 11:00–12:00 is allowed back to back.
	 */
	public static Boolean doesTimeIntervalCollide(JSONObject requestedTimeSlot, JSONObject bookedTimeSlot)
	{
		Date requestedStartTime = (Date) requestedTimeSlot.get("STARTTIME");
		Date requestedEndTime = (Date) requestedTimeSlot.get("ENDTIME");
		Date bookedStartTime = (Date) bookedTimeSlot.get("STARTTIME");
		Date bookedEndTime = (Date) bookedTimeSlot.get("ENDTIME");

		return requestedStartTime.before(bookedEndTime) && requestedEndTime.after(bookedStartTime) && !requestedStartTime.equals(bookedEndTime) && !requestedEndTime.equals(bookedStartTime);

	}

	public static boolean validateAccessTimeInterval(Date startTime, Date endTime) throws Exception
	{
		JSONObject resultJson = PMPAPIPasswordUtil.validateAccessTimeInterval(startTime, endTime);
		return (Boolean) resultJson.get("STATUS");
	}

	/*
	 * This function returns JSON Object which has below data required for showing dialog box
	 * accessControlPasswordRequestUIData-> accessDurLimit, accessDayLimit, accessTime,
	 * currentYear, serverTime, timeZone, defaultAccessOption, ACCESS,
	 * noAccessMes, requestNowJSON, requestLaterJSON, success
	 */
	public static JSONObject getRequestNowAndLaterCaseUIData(Long passwordId)
	{
		JSONObject accessControlPasswordRequestUIData = new JSONObject();
		boolean success = true;
		try {
			Long accessControlId = getAccessControlId(ResourceUtils.getAccountId(passwordId));
			HashMap<Integer, JSONArray> passwordInuseTimeMap = getPasswordInuseTimeList(passwordId);
			Calendar cal = new GregorianCalendar();
			// The limit is in hours, so it is multiplied by 60 below to compare it with the
			// checkout timeout in minutes. With a limit of 2 and a timeout of 180, accessTime
			// becomes 120.
			int accessDurLimit = Integer.parseInt(PMPUtils.getPasswordDur()); // access duration in hours
			int accessDayLimit = Integer.parseInt(PMPUtils.getRequestDatePickerDur());
			int accessTime = getCheckoutTimeout(getAccessControlId(ResourceUtils.getAccountId(passwordId)));
			accessTime = ((accessTime > accessDurLimit * 60) ? (accessDurLimit * 60) : accessTime);
			int year = cal.get(Calendar.YEAR);
			long serverTime = cal.getTimeInMillis();
			TimeZone timeZone = cal.getTimeZone();
			String timeZoneStr = timeZone.getID();
			try {
				// The system property, when set, replaces the server's own time zone ID in the
				// dialog data.
				timeZoneStr = System.getProperty("access.control.user.timezone", timeZoneStr);
			}
			catch (Exception exception) {
				timeZoneStr = timeZone.getID();
				log.log(Level.SEVERE, "Exception while getting timezone", exception);
			}
			boolean access = true;
			String noAccessMes = I18NUtil.getMsg("java.password.request.no.slot.available.right.now");
			int defaultAccessOption = PMPUtils.getDefaultPasswordRequestOption();

			accessControlPasswordRequestUIData.put("accessDurLimit", accessDurLimit);
			accessControlPasswordRequestUIData.put("accessDayLimit", accessDayLimit);
			accessControlPasswordRequestUIData.put("accessTime", accessTime);
			accessControlPasswordRequestUIData.put("currentYear", year);
			accessControlPasswordRequestUIData.put("serverTime", serverTime);
			accessControlPasswordRequestUIData.put("timeZone", timeZoneStr);
			accessControlPasswordRequestUIData.put("defaultAccessOption", defaultAccessOption);

			JSONObject requestNowJSON = getRequestNowTimeInterval(accessControlId);
			Date requestNowStartTime = (Date) requestNowJSON.get("STARTTIME");
			Date RequestNowEndTime = (Date) requestNowJSON.get("ENDTIME");
			boolean isRequestNowAvailable = true;
			String requestNowNotAvailableReason = "";
			JSONObject requestNowAvailabilityJSON = getTimeSlotAvailabilityJSON(passwordId, requestNowStartTime, RequestNowEndTime);
			isRequestNowAvailable = (Boolean) requestNowAvailabilityJSON.get("STATUS");
			requestNowNotAvailableReason = (String) requestNowAvailabilityJSON.get("STATUS_MES");
			// Replaced so that the dialog gets only availability, not the raw Date values.
			requestNowJSON = new JSONObject();
			requestNowJSON.put("STATUS", isRequestNowAvailable);
			requestNowJSON.put("STATUS_MES", requestNowNotAvailableReason);

			JSONObject requestLaterJSON = new JSONObject();
			JSONObject allBookedSlotsJson = new JSONObject();
			boolean isRequestLaterAvailable = true;
			String requestLaterNotAvailableReason = "";
			for (Map.Entry<Integer, JSONArray> entry : passwordInuseTimeMap.entrySet()) {
				String slotNumber = String.valueOf(entry.getKey());
				JSONArray inUseTimeConf = entry.getValue();
				int length = inUseTimeConf.length();
				for (int i = 0; i < length; i++) {
					JSONObject timeConf = (JSONObject) inUseTimeConf.get(i);
					Date startTime = (Date) timeConf.get("STARTTIME");
					Date endTime = (Date) timeConf.get("ENDTIME");
					JSONObject slotDetailsJSON = new JSONObject();
					slotDetailsJSON.put("STARTTIME", startTime.getTime());
					slotDetailsJSON.put("ENDTIME", endTime.getTime());
					slotDetailsJSON.put("SLOTNUMBER", slotNumber);
					// Keyed by slot number, so when a slot holds several intervals only the last
					// one written remains.
					allBookedSlotsJson.put(slotNumber, slotDetailsJSON);
				}
			}

			requestLaterJSON.put("STATUS", isRequestLaterAvailable);
			requestLaterJSON.put("STATUS_MES", requestLaterNotAvailableReason);
			requestLaterJSON.put("bookedSlotsMap", allBookedSlotsJson);

			access = isRequestNowAvailable || isRequestLaterAvailable;
			accessControlPasswordRequestUIData.put("ACCESS", access);
			accessControlPasswordRequestUIData.put("noAccessMes", noAccessMes);
			accessControlPasswordRequestUIData.put("requestNowJSON", requestNowJSON);
			accessControlPasswordRequestUIData.put("requestLaterJSON", requestLaterJSON);
		}
		catch (Exception exception) {
			success = false;
			log.log(Level.SEVERE, "Exception while getting UI data for request dialog box", exception);
		}

		accessControlPasswordRequestUIData.put("success", success);
		return accessControlPasswordRequestUIData;
	}

	/**
	 * Rejects every request on this password whose window overlaps the given one. When grace time
	 * is enabled by the system property, on the access control and globally, the window is widened
	 * on both sides first.
	 */
	public static void deleteOverlappingPasswordRequests(Long passwordId, Date startTime, Date endTime) throws Exception
	{
		Long accessControlId = getAccessControlId(ResourceUtils.getAccountId(passwordId));
		final String auditReason = I18NUtil.getMsg("java.AccessControlUtils.auto.reject.admin.approves.time.slot.to.another.user");
		boolean includeGraceForComputing = true;
		try {
			includeGraceForComputing = Boolean.parseBoolean(System.getProperty("include.Grace.Time.for.computation", "true"));
		}
		catch (Exception exception) {
			log.log(Level.SEVERE, "Invalid System Property - include.Grace.Time.for.computation", exception);
		}
		if (includeGraceForComputing && isGraceTimeChecked(accessControlId) && PMPUtils.isGraceTimeEnabledGlobally()) {
			int graceTime = getGraceTime(accessControlId);
			// The widening changes the passed Date objects themselves. setMinutes rolls over
			// hours, so 10:05 with a grace time of 10 becomes 09:55.
			startTime.setMinutes(startTime.getMinutes() - graceTime);
			endTime.setMinutes(endTime.getMinutes() + graceTime);
		}
		SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
		query.addSelectColumn(Column.getColumn("Ptrx_RequestRelease", "*"));   
		Criteria statusIsWaitingForApproval = new Criteria(Column.getColumn("Ptrx_RequestRelease", "STATUS"), 1, 0);
		statusIsWaitingForApproval = statusIsWaitingForApproval.and(new Criteria(Column.getColumn("Ptrx_RequestRelease", "PASSWDID"), passwordId, 0));
		Timestamp startTimestamp = new Timestamp(startTime.getTime());
		Timestamp endTimestamp = new Timestamp(endTime.getTime());
		Criteria overlapCriteria = new Criteria(Column.getColumn("Ptrx_RequestRelease", "STARTTIME"), endTimestamp, 7).and(new Criteria(Column.getColumn("Ptrx_RequestRelease", "ENDTIME"), startTimestamp, 5));
		statusIsWaitingForApproval = statusIsWaitingForApproval.and(overlapCriteria);
		query.setCriteria(statusIsWaitingForApproval);
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		if (dataObject.containsTable("Ptrx_RequestRelease")) { 
			Iterator<Row> iterator = dataObject.getRows("Ptrx_RequestRelease");
			while (iterator.hasNext()) {
				// Each request is handled in its own try, so one failing row does not stop the
				// rest from being rejected.
				try {
					Row requestRow = iterator.next();
					Long userID = requestRow.getLong("USER_ID");
					Long passID = requestRow.getLong("PASSWDID");
					String accName = ResourceUtils.getAccountName(passID);
					String resName = ResourceUtils.getResourceName(passID);
					String userName = PMPUtils.getUserName(userID);
					// Pending reminder, void and checkout tasks are removed so that nothing fires
					// for a request that is being rejected.
					PasswordAccessAdminReminder.deleteAdminReminderTask(passID, userID);
					PasswordAccessReminder.deleteUserReminderTask(passID, userID);
					VoidPasswordRequest.deletePasswordVoidTask(passID, userID);
					PasswordCheckout.deletePassCheckoutTask(passID, userID);
					PersistenceHandler.resourceAudit(resName, accName, "System", "localhost", AuditConstants.passwordRejected, auditReason, userName);
					// Only the in-memory DataObject keeps this reason. The rows are deleted below,
					// and the reason reaches the audit table through
					// updateRequestAuditTablePMPReject.
					requestRow.set("ADMIN_REASON", auditReason);
					dataObject.updateRow(requestRow);
					//send mail to requester
					final String[] toAddress = new String[1];
					toAddress[0] = PersistenceHandler.getEmail(userID);
					String accountName = ResourceUtils.getAccountName(passID);
					String resourceName = ResourceUtils.getResourceName(passID);

					String userFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
					final String subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
					String url = getAccessUrlHrefTagForMailContent();
					String message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_password_is_auto_rejected_due_to_Busy_time_slot", userFirstName, accountName, resourceName, url);
					final String mailMessage = message;
					final String mailSubject = subject;
					final String[] mailToAddress = toAddress;
					// Thread-local context is captured here because the scheduler thread does not
					// carry the caller's values. It is restored there only when MSP is enabled.
					final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
					final String isMSPUser = PMPThreadLocal.getIsMSPUser();
					final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
					SCHEDULER.schedule(() -> {
						try {
							if (MSPUtil.isMSPEnabled) {
								PMPThreadLocal.setIsClientCall("true"); //No i18n
								PMPThreadLocal.setSkipOrganizationFilter("false");//No i18n
								PMPThreadLocal.setOrganization(organizationId);
								PMPThreadLocal.setIsMSPUser(isMSPUser);
								PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
							}
							ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
						}catch (Exception exception){
							log.log(Level.SEVERE,exception.getMessage(),exception);
						}
					},1,TimeUnit.SECONDS);
				}
				catch (Exception exception) {
					log.log(Level.INFO, "Excpection while handling rejecting of request due to unaccpected request", exception);
				}
			}
			// Deletes with the same criteria that selected the rows, after all of them have been
			// processed.
			PersistenceHandler.delete(statusIsWaitingForApproval);
			updateRequestAuditTablePMPReject(dataObject);
		}
	}


	/*
	 * JSON return format is timeSlotValidation(STATUS-true/false,STATUS_MES)
	 */
	public static JSONObject timeSlotValidation(Long passwdId, Date startDateTime, Date endDateTime) throws Exception
	{
		JSONObject resultJSON = new JSONObject();

		long accessControlId = getAccessControlId(ResourceUtils.getAccountId(passwdId));
		boolean access = true;
		String mes = "";

		if (startDateTime == null && endDateTime == null) {
			JSONObject requestNowJSONDetails = getRequestNowTimeInterval(accessControlId);
			Date startDateNowCase = (Date) requestNowJSONDetails.get("STARTTIME");
			Date endDateNowCase = (Date) requestNowJSONDetails.get("ENDTIME");

			JSONObject timeSlotAvailabilityJSON = getTimeSlotAvailabilityJSON(passwdId, startDateNowCase, endDateNowCase);
			boolean timeSlotAccess = (boolean) timeSlotAvailabilityJSON.get("STATUS");
			if (!timeSlotAccess) {
				access = false;
				mes = (String) timeSlotAvailabilityJSON.get("STATUS_MES");
			}
		}
		else {
			int passwordDurLim = Integer.parseInt(PMPUtils.getPasswordDur()); // password access duration in hours
			int reqDatePicDurLim = Integer.parseInt(PMPUtils.getRequestDatePickerDur());

			long timeDifferenceInMillis = endDateTime.getTime() - startDateTime.getTime();
			// For example, 90 minutes gives 1.5 hours, which rounds up to 2.
			int requestHrs = (int) Math.ceil(timeDifferenceInMillis / (60 * 60 * 1000.0)); // requested duration in hours, rounded up

			if (requestHrs > passwordDurLim) {
				access = false;
				mes = I18NUserUtil.getMsg("java.passwordRequest.request.time.slots.out.of.maximum.requesting.range", passwordDurLim);
			}

			Date maxRequestingDate = new Date();
			// Counts the limit in days from now. setDate rolls over into the next month when
			// needed.
			maxRequestingDate.setDate(maxRequestingDate.getDate()+reqDatePicDurLim);
			if(endDateTime.after(maxRequestingDate)){
				access = false;
				mes = I18NUserUtil.getMsg("java.passwordRequest.time.slots.out.of.maximum.range", reqDatePicDurLim);

			}


			JSONObject timeSlotAvailabilityJSON = getTimeSlotAvailabilityJSON(passwdId, startDateTime, endDateTime);
			boolean timeSlotAccess = (boolean) timeSlotAvailabilityJSON.get("STATUS");
			if (!timeSlotAccess) {
				access = false;
				mes = (String) timeSlotAvailabilityJSON.get("STATUS_MES");
			}

		}
		// Keeps STATUS_MES a string even if a message lookup returned null.
		mes = mes != null ? mes : "";
		resultJSON.put("STATUS", access);
		resultJSON.put("STATUS_MES", mes);
		return resultJSON;
	}

	public static ArrayList<Long> getAccessControlAdminGroupIdsOfUser(Long userId) throws Exception
	{
		return AccessControlUtils.getAccessControlAdminGroupIdsOfUser(userId, true);
	}

	public static ArrayList<String> getAccessControlAdminGroupIdsOfUserForClientSide(Long userId) throws Exception
	{
		return AccessControlUtils.getAccessControlAdminGroupIdsOfUser(userId, false);
	}

	/**
	 * Returns the distinct admin groups of the user's groups, as Long IDs or as group names
	 * depending on the flag. A group without a name is left out. When the user has no group list,
	 * the result is empty.
	 */
	private static ArrayList getAccessControlAdminGroupIdsOfUser(Long userId,boolean isUserIdHandle) throws Exception
	{
		ArrayList<Long> userGroupIds = PMPUtils.getUserGroupId(userId);
		HashSet adminGroupsOfUser = new HashSet<>();
		if (userGroupIds != null) {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_AccessControlAdminGroup"));
			selectQuery.addSelectColumn(new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID"));
			selectQuery.addSelectColumn(new Column("Ptrx_AccessControlAdminGroup", "USERGROUPID"));
			Criteria criteria = new Criteria(Column.getColumn("Ptrx_AccessControlAdminGroup", "USERGROUPID"), userGroupIds.toArray(), 8);
			selectQuery.setCriteria(criteria);
			DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
			if (dataObj.containsTable("Ptrx_AccessControlAdminGroup")) { 
				Iterator iterator = dataObj.getRows("Ptrx_AccessControlAdminGroup");
				while (iterator.hasNext()) {
					Row row = (Row) iterator.next();
					Long groupId = (Long) row.get("USERGROUPID");
					String groupName = getUserGroupName(groupId);
					if (groupId != null && groupName != null){
						if(isUserIdHandle){
							adminGroupsOfUser.add(groupId);
						}else{
							adminGroupsOfUser.add(groupName);
						}
					}
				}
			}
		}
		return new ArrayList<>(adminGroupsOfUser);
	}

	/*
	 * Disables password reset for the access controls configured on a certificate or
	 * website resource and on its accounts.
	 */
	public static void handlePasswordResetForResAndAccLevel(Long resourceId)
	{
		try {
			String osType = PersistenceHandler.getOSType(resourceId);
			// Only certificate and "Web Site Accounts" resources have reset turned off.
			if (ResourceUtils.isCertificateType(osType) || "Web Site Accounts".equalsIgnoreCase(osType)) {
				ArrayList<Long> disableResetForAccessControlIds = new ArrayList<>();
				Long accessControlId = getResourceAccessControlId(resourceId);
				// Null and 0 are skipped as "no access control configured".
				if (accessControlId != null && accessControlId.longValue() != 0L) {
					disableResetForAccessControlIds.add(accessControlId);
				}
				List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
				if (null != accountIds) {
					List<Long> alreadyConfiguredAccountIds = getAccessControlConfiguredAccountIds(accountIds);
					for (Long accountId : alreadyConfiguredAccountIds) {
						accessControlId = getAccessControlId(accountId.longValue());
						if (accessControlId != null && accessControlId.longValue() != 0L) {
							disableResetForAccessControlIds.add(accessControlId);
						}
					}
				}
				// Runs even when the list is empty, so the update may match no rows.
				updateIsPasswordResetAllowed(disableResetForAccessControlIds, false);
			}
		}
		catch (Exception exception) {
			log.log(Level.INFO, exception.getMessage(), exception);
		}
	}

	/**
	 * Single-ID form of the list update below.
	 */
	public static void updateIsPasswordResetAllowed(Long accessControlId, boolean isEnable) throws Exception
	{
		ArrayList<Long> arrayList = new ArrayList<>();
		arrayList.add(accessControlId);
		updateIsPasswordResetAllowed(arrayList, isEnable);
	}

	/**
	 * Sets RESET_ALLOWED on every access control in the list with one update query.
	 */
	public static void updateIsPasswordResetAllowed(ArrayList<Long> accessControlIds, boolean isEnable) throws Exception
	{
		Criteria criteria = new Criteria(Column.getColumn("Ptrx_AccessControl", "ACCESSCONTROL_ID"), accessControlIds.toArray(), 8);
		UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AccessControl");
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("RESET_ALLOWED", isEnable);
		PersistenceHandler.persistence.update(updateQuery);
	}

	public static DataObject getRequestReleaseDataObject(Long passwordId, Long userId) throws Exception
	{
		Criteria criteria = getRequestReleaseCriteria(passwordId, userId);
		return PersistenceHandler.getObjects("Ptrx_RequestRelease", criteria);
	}

	/**
	 * Matches the request rows of one user on one password.
	 */
	public static Criteria getRequestReleaseCriteria(Long passwordId, Long userId)
	{
		Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwordId, 0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
		return criteria;
	}

	public static JSONObject getStartAndEndTimeOfPasswordRequest(Long passwordId, Long userId)
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// pattern uses a 12-hour clock with an AM/PM marker.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		return getStartAndEndTimeOfPasswordRequest(passwordId, userId, simpleDateFormat);
	}
	
		
public static JSONObject getStartAndEndTimeOfPasswordRequest(Long resourceID, Long userId, SimpleDateFormat sdf) {
		JSONObject requestedTimesJSON = new JSONObject();
		String sTime = "N/A";
		String eTime = "N/A";
		String reason = "N/A";
		try {
			DataObject dobj = getRequestReleaseDataObject(resourceID, userId);
			// Only the first request row is read. On no row or any failure, all three fields stay
			// "N/A".
			if(dobj.containsTable("Ptrx_RequestRelease")) {
				Row r = dobj.getFirstRow("Ptrx_RequestRelease");
				Timestamp sTimestamp = (Timestamp) r.get("STARTTIME");
				Timestamp eTimestamp = (Timestamp) r.get("ENDTIME");
				reason = (String)r.get("REASON");

				sTime = (sTimestamp ==null)?sTime:sdf.format(sTimestamp);
				eTime = (eTimestamp ==null)?eTime:sdf.format(eTimestamp);
				reason = (reason ==null)?"N/A":reason;
			}
		}catch(Exception e) {
			log.log(Level.SEVERE,"Exception while getting Requested StartTime and EndTime of password request",e);
		}	
		requestedTimesJSON.put("STARTTIME", sTime);
		requestedTimesJSON.put("ENDTIME", eTime);
		requestedTimesJSON.put("REASON", reason);
		return requestedTimesJSON;
	}
	
public static void enableOrDisableAccessControlsOnLicenseExpiry() {
    	
		try {
			boolean isEnable = Roles.FeatureRole.get("AccessControl").isEditionSupported();
			// Only controls turned off by the system are touched. Those disabled by a user or in
			// the trash keep their STATUS.
			Criteria accessControlCri = new Criteria(Column.getColumn("Ptrx_AccessControl","INACTIVE_STATUS_CODE"),
								AccessControlInActiveStatusCode.DISABLED_BY_SYSTEM.inactiveStatusCode,0);
			
			final UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AccessControl");
			updateQuery.setCriteria(accessControlCri);
			updateQuery.setUpdateColumn("STATUS", isEnable);
			
			// The filter is skipped so that the update reaches access controls in every
			// organization.
			OrganizationUtil.doThisWhileSkippingOrganizationFilter(varArgs -> {
				PersistenceHandler.persistence.update(updateQuery);
				return null;
			});
			
		}catch(Exception e){
			log.log(Level.INFO,"Exception while disabling access control",e);

		}
	}

	public static boolean enforceOwnedApprovalPriTransferOnly() {
		boolean enforceOwnedApprovalPriTransferOnly=false;;
		try {
			enforceOwnedApprovalPriTransferOnly = Boolean.parseBoolean(System.getProperty("enforce.Owned.Approval.Pri.Only", "false"));
		}catch(Exception e) {
			log.log(Level.INFO,"invalid value for system property \"allow.transfer.App.for.Other.Users\"");
		}

		return enforceOwnedApprovalPriTransferOnly;

	}
	
	public static String getAccessUrlHrefTagForMailContent() throws Exception {
		String serverURL = PersistenceHandler.getAccessURL();
		// Without an access URL, the mail shows the plain product name instead of a link.
		if(serverURL != null) {
			serverURL = I18NUserUtil.getMsg("java.AccessControlUtils.a_hrefurl_targetblankPassword_Manager_Proa",serverURL);
		}
		else {
			serverURL = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Manager_Pro");
		}
		return serverURL;
	}

    private static Date parseDate(Long resourceId,final String fromDate,boolean isEnd) throws Exception
	{
        
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		
		Date strDate = new Date();
		// The literal string "null" counts as no date. A start then becomes the current time,
		// while an end becomes now plus the checkout window.
		if(fromDate != null && !"null".equals(fromDate))
		{
			strDate = formatter.parse(fromDate);
		}
		else {
			if(isEnd)
			{
				int minutes = getCheckoutTimeout(resourceId);
				// Caps the window at the password duration, read as hours and turned into minutes.
				// For example, a 90-minute checkout timeout with a duration of "1" gives 60
				// minutes.
				int pwdMins = (Integer.parseInt(PMPUtils.getPasswordDur()))*60;
				minutes = minutes>pwdMins?pwdMins : minutes;
				int additionalTime = 0;
				try {
					// A missing or non-integer value leaves the allowance at 0, so the end time
					// falls back to the capped window alone.
					additionalTime = Integer.parseInt(System.getProperty("now.case.access.time.allowance.from.request","0"));
				}catch(Exception e) {
					log.log(Level.FINEST,"inValied System property ");
				}
				minutes += additionalTime;
				// Date rolls the extra minutes over into hours and days, so a sum past 59 stays
				// valid.
				strDate.setMinutes(strDate.getMinutes()+minutes);
			}
		}
		
		return  strDate;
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
			ArrayList autoApprovalTime = getAutoApprovalTimeOfResource(resourceId);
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
				ArrayList autoApprovalTime = getAutoApprovalTimeOfResource(resourceId);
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
			Long osCount = PersistenceHandler.getCount(resourceDO, "Ptrx_AccessControl");
			accessControlEnabledOSTypes.put(osId, osCount);
		}
		return accessControlEnabledOSTypes;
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
}
