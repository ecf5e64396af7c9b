package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccessControlUtils
{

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
	 
}
