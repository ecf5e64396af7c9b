package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils {

	private static  Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

	//~ Methods..................................................................................................................

	/**
	 * getUserGroupResDist:UserGroupId-Long.
	 */
	public static Hashtable getUserGroupResDist(Long userGrpId) throws Exception {
		try {
			ArrayList alReadOnly = new ArrayList();
			ArrayList alReadWrite = new ArrayList();
			ArrayList alComplete = new ArrayList();
			ArrayList alGrpReadOnly = new ArrayList();
			ArrayList alGrpReadWrite = new ArrayList();
			ArrayList alGrpComplete = new ArrayList();
			ArrayList alReadOnly2 = new ArrayList();
			ArrayList alReadWrite2 = new ArrayList();
			ArrayList alComplete2 = new ArrayList();
			ArrayList sharedReadOnly = new ArrayList();
			ArrayList sharedReadWrite = new ArrayList();
			ArrayList sharedComplete = new ArrayList();
			ArrayList alAccountSharedIds = new ArrayList();
			ArrayList alResSharedIds = new ArrayList();
			//shared to usergroups
			//get the resource ids and validate the account ids
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						"Ptrx_AccountUserGroup"));
			Column column = new Column("Ptrx_AccountUserGroup", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;

			criteria = new Criteria(new Column("Ptrx_AccountUserGroup",
						"USERGROUPID"), userGrpId, 0);

			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_AccountUserGroup");
			Long sharedUserId = new Long(0);
			String accType = "";

			while (it.hasNext()) {
				Row rw = (Row) it.next();
				sharedUserId = (Long) rw.get("ACCOUNTID");
				accType = (String) rw.get("ACCESSTYPE");

				// The three checks are independent, so one account can appear in more than one
				// list if it has rows with different access types.
				if (accType.equals("readonly") &&
							!alReadOnly.contains(sharedUserId)) {
					alReadOnly.add(sharedUserId);
				}

				if (accType.equals("readwrite") &&
							!alReadWrite.contains(sharedUserId)) {
					alReadWrite.add(sharedUserId);
				}

				if (accType.equals("complete") &&
							!alComplete.contains(sharedUserId)) {
					alComplete.add(sharedUserId);
				}
			}

			//shared resources to usergroups
			//get the resource or resourcegroup ids and get the resource ids and then the account ids
			//get the account id and resource id
			SelectQueryImpl queryImpl1 = new SelectQueryImpl(new Table(
						"Ptrx_ResUserGroup"));
			Column column1 = new Column("Ptrx_ResUserGroup", "*");
			Column column2 = new Column("Ptrx_Account", "ACCOUNTID");
			ArrayList colList = new ArrayList();
			colList.add(column1);
			colList.add(column2);
			queryImpl1.addSelectColumns(colList);

			Criteria criteria1 = null;

			criteria1 = new Criteria(new Column("Ptrx_ResUserGroup",
						"USERGROUPID"), userGrpId, 0);

			queryImpl1.setCriteria(criteria1);

			Join join = null;
			join = new Join("Ptrx_ResUserGroup", "Ptrx_Account",
					new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
					2);
			queryImpl1.addJoin(join);

			DataObject obj1 = PersistenceHandler.persistence.get(queryImpl1);

			Iterator it1 = obj1.getRows("Ptrx_Account");
			Long userGrpId1 = new Long(0);

			while (it1.hasNext()) {
				Row rw1 = (Row) it1.next();
				userGrpId1 = (Long) rw1.get("ACCOUNTID");

				Criteria crit = null;

				crit = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"),
						userGrpId1, 0);

				// ACCESSTYPE lives on the Ptrx_ResUserGroup row, so each account row is followed
				// back through the same join to the sharing row that reached it.
				Row rw2 = (Row) obj1.getRow("Ptrx_ResUserGroup",
						crit, join);

				accType = (String) rw2.get("ACCESSTYPE");

				if (accType.equals("readonly") &&
							!alGrpReadOnly.contains(userGrpId1)) {
					alGrpReadOnly.add(userGrpId1);
				}

				if (accType.equals("readwrite") &&
							!alGrpReadWrite.contains(userGrpId1)) {
					alGrpReadWrite.add(userGrpId1);
				}

				if (accType.equals("complete") &&
							!alGrpComplete.contains(userGrpId1)) {
					alGrpComplete.add(userGrpId1);
				}
			}

			//get the usergroup and get the accountids
			SelectQueryImpl queryImpl2 = new SelectQueryImpl(new Table(
						"Ptrx_ResGrpUserGroup"));
			Column column3 = new Column("Ptrx_ResGrpUserGroup", "*");
			queryImpl2.addSelectColumn(column3);

			Criteria criteria3 = null;

			criteria3 = new Criteria(new Column("Ptrx_ResGrpUserGroup",
						"USERGROUPID"), userGrpId, 0);

			queryImpl2.setCriteria(criteria3);

			DataObject obj3 = PersistenceHandler.persistence.get(queryImpl2);

			Iterator it3 = obj3.getRows("Ptrx_ResGrpUserGroup");
			Long usrGrpResGrpId = new Long(0);
			accType = "";

			ArrayList accIds = new ArrayList();

			ArrayList resIdsOfGroups = new ArrayList();

			while (it3.hasNext()) {
				Row rw3 = (Row) it3.next();
				usrGrpResGrpId = (Long) rw3.get("GROUPID");
				accType = (String) rw3.get("ACCESSTYPE");

				//getting the userid to get the resources as criteria group
				Long userId = getResGrpOwnerId(usrGrpResGrpId);

				if (PersistenceHandler.isCriteriaGroup(usrGrpResGrpId)) {
					accIds = getCriGrpAccIds(userId, usrGrpResGrpId);
				}
				else {
					resIdsOfGroups = getResIdsOfGroups(usrGrpResGrpId);
					accIds = getAccofResList(resIdsOfGroups);
				}

				int accIdsSize = accIds.size();

				for (int i = 0; i < accIdsSize; i++) {
					if (accType.equals("readonly") &&
								!alReadOnly2.contains(accIds.get(i))) {
						alReadOnly2.add(accIds.get(i));
					}

					if (accType.equals("readwrite") &&
								!alReadWrite2.contains(accIds.get(i))) {
						alReadWrite2.add(accIds.get(i));
					}

					if (accType.equals("complete") &&
								!alComplete2.contains(accIds.get(i))) {
						alComplete2.add(accIds.get(i));
					}
				}
			}

			alAccountSharedIds = arrayListAdd(alReadOnly, alReadWrite);
			alAccountSharedIds = arrayListAdd(alAccountSharedIds, alComplete);

			alResSharedIds = arrayListAdd(alGrpReadOnly, alGrpReadWrite);
			alResSharedIds = arrayListAdd(alResSharedIds, alGrpComplete);

			// Direct account shares outrank resource-level ones: an account shared straight to the
			// group is dropped from the read-write and read-only lists built from resource and
			// resource-group shares, so it is counted only once, at its direct access type. The
			// complete lists are not filtered here.
			alGrpReadWrite.removeAll(alAccountSharedIds);
			alGrpReadOnly.removeAll(alAccountSharedIds);
			alReadWrite2.removeAll(alAccountSharedIds);
			alReadOnly2.removeAll(alAccountSharedIds);

			// Resource-level shares in turn outrank resource-group shares. An account reached
			// through both keeps only its resource-level entry.
			alReadWrite2.removeAll(alResSharedIds);
			alReadOnly2.removeAll(alResSharedIds);

			sharedReadOnly = arrayListAdd(alReadOnly, alGrpReadOnly);
			sharedReadOnly = arrayListAdd(sharedReadOnly, alReadOnly2);

			sharedReadWrite = arrayListAdd(alReadWrite, alGrpReadWrite);
			sharedReadWrite = arrayListAdd(sharedReadWrite, alReadWrite2);

			sharedComplete = arrayListAdd(alComplete, alGrpComplete);
			sharedComplete = arrayListAdd(sharedComplete, alComplete2);

			ArrayList superAdminIds = getSuperAdminUserIds(true);
			// Complete access wins last. Any account in the combined complete list is removed from
			// the read-only and read-write lists before counting. For example, an account that is
			// read-only directly and complete through a resource group counts only under COUNT2.
			sharedReadOnly.removeAll(sharedComplete);
			sharedReadWrite.removeAll(sharedComplete);

			// COUNTn pairs with SHRTYPEn. Index 0 is view, 1 is modify and 2 is manage, and
			// callers read the counts and labels by these keys.
			Hashtable hash = new Hashtable();
			hash.put("COUNT0", sharedReadOnly.size());
			hash.put("COUNT1", sharedReadWrite.size());
			hash.put("COUNT2", sharedComplete.size());
			hash.put("SHRTYPE0", "View Permissions");
			hash.put("SHRTYPE1", "Modify Permissions");
			hash.put("SHRTYPE2", "Manage Permissions");

			return hash;
		}
		catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);

			// Any failure in the three lookups yields null rather than a partial table.
			return null;
		}
	}

	//Avrage number of password accesses
	public static int getAvrPwrdAccCount() throws Exception {
		// The current date is formatted as MM/dd/yyyy and passed on as the end date. The overload
		// appends a time and parses with yyyy-MM-dd HH:mm:ss, and any parse failure there returns
		// 0.
		String installedtime = getInstalledTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date date = new Date();
		String currentDate = dateFormat.format(date);

		return getAvrPwrdAccCount(installedtime, currentDate, false);
	}

	public static int getAvrPwrdAccCount(String stDate, String enDate)
		throws Exception {
		return getAvrPwrdAccCount(stDate, enDate, false);
	}

	public static int getAvrPwrdAccCount(String stDate, String enDate,
										 boolean isUser) throws Exception {
		try {
			int accCount = 0;
			int numberOfAcc = 0;
			ArrayList al = new ArrayList();
			// The day bounds are widened so the range includes all of both end dates.
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			Long dateDiff = endDate.getTime() - startDate.getTime();
			// 86,400,000 ms per day fits in an int. The end is padded to 23:59:59, so a one-day
			// range spans 86,399,000 ms and divides to 0. A range covering seven calendar days
			// divides to 6.
			dateDiff = dateDiff / (24 * 60 * 60 * 1000);

			int pmpUsersCount = PMPUtils.getNumberOfUsers();

			if (!isUser) {
				numberOfAcc = dateDiff.intValue();
			}
			else {
				numberOfAcc = pmpUsersCount;
			}

			// Only the per-day average guards against a zero divisor. In per-user mode, a zero
			// user count makes the division throw, and the catch returns 0.
			if (dateDiff.longValue() == 0 && !isUser) {
				numberOfAcc = 1;
			}

			int numberOfAuditAcc = 0;

			String auditTableName = MSPUtil.getAuditTableName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						auditTableName));
			Column col = new Column(auditTableName, "LOGINNAME");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName, "AUDITID");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;

			criteria = new Criteria(new Column(auditTableName, "LUSER"), "N/A",
					3);

			criteria = criteria.and(new Criteria(new Column(auditTableName,
							"LASTACCESSEDTIME"), datArr, 14));

			queryImpl.setCriteria(criteria);

			//JAVA Group by
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "AUDITID"));

			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// JAVA ENDs(GROUP BY)

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows(auditTableName);

			while (it.hasNext()) {
				Row rw = (Row) it.next();

				String loginName = (String) rw.get("LOGINNAME");

				// The contains check keeps each login name once, so the size is the number of
				// distinct users in range. The check is a linear scan per row.
				if (!al.contains(loginName)) {
					al.add(loginName);
				}
			}

			numberOfAuditAcc = al.size();
			// Integer division truncates. For example, 10 distinct logins over 3 days gives 3.
			accCount = numberOfAuditAcc / numberOfAcc;

			return accCount;
		}
		catch (Exception e) {
			// Parse errors and query errors both end here, so 0 can mean either no activity or a
			// failure.
			return 0;
		}
	}

	public static int getAvrPwrdCnt(String operationType, String stDate,
									String enDate) throws Exception {
		return getAvrPwrdCnt(operationType, stDate, enDate, false);
	}

	public static int getAvrPwrdCnt(String operationType, String stDate,
									String enDate, boolean isWeek)
		throws Exception {
		try {
			int accCount = 0;
			// Callers pass the bare type. It is wrapped in asterisks before being used as the
			// OPERATIONTYPE comparison value.
			operationType = "*" + operationType + "*";

			ArrayList al = new ArrayList();
			ArrayList pmpAccIds = getPmpAccIds();

			int numberOfAcc = pmpAccIds.size();
			int numberOfAuditAcc = 0;
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			Long dateDiff = endDate.getTime() - startDate.getTime();
			dateDiff = dateDiff / (24 * 60 * 60 * 1000);

			int dtDiff = dateDiff.intValue();
			// In weekly mode the divisor becomes the day count, which has no zero guard. A
			// single-day range divides by 0, throws, and the method returns 0.
			if (isWeek) {
				numberOfAcc = dtDiff;
			}

			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						auditTableName));
			Column col = new Column(auditTableName, "LOGINNAME");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName, "AUDITID");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;

			criteria = new Criteria(new Column(auditTableName, "LUSER"), "N/A",
					3);
			criteria = criteria.and(new Column(auditTableName, "OPERATIONTYPE"),
					operationType, 2);
			criteria = criteria.and(new Criteria(new Column(auditTableName,
							"LASTACCESSEDTIME"), datArr, 14));

			queryImpl.setCriteria(criteria);

			//JAVA Group by
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "AUDITID"));

			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);

			// JAVA ENDs(GROUP BY)
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows(auditTableName);

			while (it.hasNext()) {
				Row rw = (Row) it.next();

				String loginName = (String) rw.get("LOGINNAME");

				if (!al.contains(loginName)) {
					al.add(loginName);
				}
			}

			numberOfAuditAcc = al.size();
			// The result is distinct auditing logins divided by the number of accounts from
			// getPmpAccIds, or by days in weekly mode, with truncation.
			accCount = numberOfAuditAcc / numberOfAcc;

			return accCount;
		}
		catch (Exception e) {
			return 0;
		}
	}

	public static int getAvgPasswAge() throws Exception {
		try {

			// matches every rule unless MSP narrows it to the organization's id range
			String mspCriteria = "1=1";
			if (MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				// With MSP on, an org id missing from the range map leaves idRange null. The next
				// line then throws, and the outer catch returns 0.
				Long[] idRange = orgIdRangeMap.get(orgId);

				Long startId = idRange[0];
				Long endId = idRange[1];

				mspCriteria = "PASSWDRULEID BETWEEN " + startId + " AND " + endId + " ";
			}

			// CAST ... AS SIGNED is MySQL syntax, so MSSQL and PostgreSQL get a plain integer
			// division instead. For example, rules of 30, 60 and 90 days give 180/3 = 60.
			String query = "select cast((sum(VALIDITYPERIOD)/(count(PASSWDRULEID))) as SIGNED) from Ptrx_PasswordRule WHERE " + mspCriteria;

			//MSSQL and PGSQL Queries
			if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
				query = "select sum(VALIDITYPERIOD)/count(PASSWDRULEID) from Ptrx_PasswordRule WHERE " + mspCriteria;
			}

			QueryUtil quObj = new QueryUtil();
			int avgPassAge = 0;
			ResultSet dataSet = null;
			try {
				dataSet = quObj.executeQuery(query);

				while (dataSet.next()) {
					// The value is read as a string and parsed as an int. A null result from an
					// empty rule table, or a decimal value, fails to parse, and the inner catch
					// returns 0. If several rows come back, the last one wins.
					avgPassAge = Integer.parseInt(String
							.valueOf(dataSet.getString(1)));
				}
			}
			catch (Exception exc) {
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(), exc);

				return avgPassAge;
			}
			finally {
				quObj.safeClose(dataSet);
			}

			return avgPassAge;
		}
		catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);

			return 0;
		}
	}

	public static int getPassResetCount(String operationType, String stDate,
										String enDate) throws Exception {
		try {
			ArrayList al = new ArrayList();

			int numberOfAuditAcc = 0;
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						"Ptrx_PasswordHistory"));
			Column col = new Column("Ptrx_PasswordHistory", "ACCOUNTID");
			queryImpl.addSelectColumn(col);
			col = new Column("Ptrx_PasswordHistory", "PASSWDID");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;

			// MANUAL combines the four automatic-change notes with and; every other type combines
			// them with or. Both branches switch to a different comparison constant on MSSQL, and
			// the same constant is used for all four notes.
			if (operationType.equals("MANUAL")) {
				int queryConstant = 1;

				if (PersistenceHandler.isMSSQL) {
					queryConstant = 3;
				}

				criteria = new Criteria(new Column("Ptrx_PasswordHistory",
							"NOTES"),
						"Password changed during scheduled password reset",
						queryConstant);
				criteria = criteria.and(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed after share permission was revoked for an user",
						queryConstant));
				criteria = criteria.and(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed after expiry", queryConstant));
				criteria = criteria.and(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed as it was in violation", queryConstant));
			}
			else {
				int queryConstant = 0;

				if (PersistenceHandler.isMSSQL) {
					queryConstant = 2;
				}

				criteria = new Criteria(new Column("Ptrx_PasswordHistory",
							"NOTES"),
						"Password changed during scheduled password reset",
						queryConstant);
				criteria = criteria.or(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed after share permission was revoked for an user",
						queryConstant));
				criteria = criteria.or(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed after expiry", queryConstant));
				criteria = criteria.or(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed as it was in violation", queryConstant));
			}

			criteria = criteria.and(new Criteria(new Column(
							"Ptrx_PasswordHistory", "TIMESTAMP"), datArr,
					14));

			if (MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				// Under MSP, accounts are limited to the current organization's id range taken
				// from the thread-local org id.
				criteria = criteria.and(new Criteria(new Column(
							"Ptrx_PasswordHistory", "ACCOUNTID"), idRange,
						14));
			}

			queryImpl.setCriteria(criteria);

			//JAVA Group by
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_PasswordHistory", "ACCOUNTID"));
			groupList.add(new Column("Ptrx_PasswordHistory", "PASSWDID"));

			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// JAVA ENDs(GROUP BY)
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_PasswordHistory");

			// Every grouped ACCOUNTID and PASSWDID pair adds an entry with no de-duplication, so
			// the result counts history entries, not distinct accounts.
			while (it.hasNext()) {
				Row rw = (Row) it.next();

				Long accId = (Long) rw.get("ACCOUNTID");
				al.add(accId);
			}

			numberOfAuditAcc = al.size();

			return numberOfAuditAcc;
		}
		catch (Exception e) {
			return 0;
		}
	}

	public static int getPwrdDetailsCnt(String operationType, String stDate,
										String enDate) throws Exception {
		try {
			operationType = "*" + operationType + "*";

			ArrayList al = new ArrayList();

			int numberOfAuditAcc = 0;
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						auditTableName));
			Column col = new Column(auditTableName, "LOGINNAME");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName, "AUDITID");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;

			criteria = new Criteria(new Column(auditTableName, "LUSER"), "N/A",
					3);
			criteria = criteria.and(new Column(auditTableName, "OPERATIONTYPE"),
					operationType, 2);
			criteria = criteria.and(new Criteria(new Column(auditTableName,
							"LASTACCESSEDTIME"), datArr, 14));

			queryImpl.setCriteria(criteria);

			//JAVA Group by
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "AUDITID"));

			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// JAVA ENDs(GROUP BY)
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows(auditTableName);

			while (it.hasNext()) {
				Row rw = (Row) it.next();

				String loginName = (String) rw.get("LOGINNAME");

				if (!al.contains(loginName)) {
					al.add(loginName);
				}
			}

			// The result is an absolute count of distinct logins, not an average.
			numberOfAuditAcc = al.size();

			return numberOfAuditAcc;
		}
		catch (Exception e) {
			return 0;
		}
	}
}
