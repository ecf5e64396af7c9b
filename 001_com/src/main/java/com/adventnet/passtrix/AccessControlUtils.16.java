package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccessControlUtils {
	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());
	/**
	 * Shared pool of 10 threads for the delayed tasks queued by delegateLSPActiveSession.
	 */
	final static ScheduledExecutorService LOCALGROUPELEVATIONSCHEDULE = Executors.newScheduledThreadPool(10);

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
}
