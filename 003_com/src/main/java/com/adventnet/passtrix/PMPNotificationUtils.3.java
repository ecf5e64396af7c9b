package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that look up notification recipients, shared users, owners and
 * group memberships through the persistence layer.
 */
public class PMPNotificationUtils {

	/**
	 * Every method catches its own failures, logs the message at INFO and the stack trace at
	 * FINEST, then returns a fallback (usually null) instead of throwing. Callers must check for
	 * null rather than rely on the throws clause.
	 */
	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

	/**
	 * Returns the RESGRPSTATUSERTYPEREL_ID of active relations of type SHARED_USERS for the given
	 * groups. Elements of resGrpId must be Long, or the cast fails and null is returned.
	 */
	public static ArrayList isAccessUserNotified(ArrayList resGrpId) throws Exception {
		try {

			int resGrpIdSize = resGrpId.size();
			String resGrp[] = new String[resGrpIdSize];
			int j = 0;
			for (int i = 0; i < resGrpIdSize; i++) {
				resGrp[j] = ((Long) resGrpId.get(i)).toString();
				j++;
			}

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpStatUserTypeRel"));
			Column column = new Column("Ptrx_ResGrpStatUserTypeRel", "*");
			queryImpl.addSelectColumn(column);

			Join join = null;
			join = new Join("Ptrx_ResGrpStatUserTypeRel", "Ptrx_MailNotifyUserType",
					new String[] { "USERTYPE_ID" }, new String[] { "USERTYPE_ID" }, 2);
			queryImpl.addJoin(join);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_ResGrpStatUserTypeRel", "STATUS"), "true",
					0);
			// When the list is empty the group filter is left out entirely, so the query is then
			// limited only by status and user type.
			if (j != 0) {
				criteria = criteria.and(new Column("Ptrx_ResGrpStatUserTypeRel", "RESOURCENOTIFYTYPE_ID"), resGrp,
						8);
			}
			criteria = criteria.and(new Column("Ptrx_MailNotifyUserType", "USER_TYPE"), "SHARED_USERS",
					0);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			java.util.Iterator it = obj.getRows("Ptrx_ResGrpStatUserTypeRel");
			Long notifyId = Long.valueOf(0L);
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				notifyId = (Long) rw.get("RESGRPSTATUSERTYPEREL_ID");
				al.add(notifyId);
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Appends to notifiedUserId in place and returns the same list. New ids keep their order:
	 * read-only, read-write, complete, then group users. Duplicates are found with equals, so ids
	 * of different boxed types are not treated as equal.
	 */
	public static ArrayList getusersIdToNotify(ArrayList notifiedUserId, ArrayList readonlySharedUsers,
			ArrayList readwriteSharedUsers, ArrayList completeSharedUsers, ArrayList groupSharedUsers) throws Exception {
		try {
			int i = 0;

			int readonlySharedUsersSize = readonlySharedUsers.size();
			for (i = 0; i < readonlySharedUsersSize; i++) {
				if (!notifiedUserId.contains(readonlySharedUsers.get(i))) {
					notifiedUserId.add(readonlySharedUsers.get(i));
				}
			}
			int readwriteSharedUsersSize = readwriteSharedUsers.size();
			for (i = 0; i < readwriteSharedUsersSize; i++) {
				if (!notifiedUserId.contains(readwriteSharedUsers.get(i))) {
					notifiedUserId.add(readwriteSharedUsers.get(i));
				}
			}
			int completeSharedUsersSize = completeSharedUsers.size();
			for (i = 0; i < completeSharedUsersSize; i++) {
				if (!notifiedUserId.contains(completeSharedUsers.get(i))) {
					notifiedUserId.add(completeSharedUsers.get(i));
				}
			}
			int groupSharedUsersSize = groupSharedUsers.size();
			for (i = 0; i < groupSharedUsersSize; i++) {
				if (!notifiedUserId.contains(groupSharedUsers.get(i))) {
					notifiedUserId.add(groupSharedUsers.get(i));
				}
			}

			return notifiedUserId;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Splits on single spaces. The first word is matched against MIDDLE_NAME and the second
	 * against LAST_NAME; further words are ignored. For "x y z", fname is "x" and lname is "y".
	 * Returns FIRST_NAME of the last matching row, or "" when nothing matches.
	 */
	public static String getUserNameFrmFull(String userName) throws Exception {
		try {
			String lname = "", fname = "";
			String[] val = userName.split(" ");
			fname = val[0];
			if (val.length >= 2) {
				lname = val[1];
			}
			String usrName = "";
			Column column = new Column("AaaUser", "MIDDLE_NAME");
			Column column2 = new Column("AaaUser", "LAST_NAME");
			Criteria crit = new Criteria(column, fname, 0);

			crit = crit.and(column2, lname, 0);
			DataObject dataObj = PersistenceHandler.getObjects("AaaUser", crit);
			java.util.Iterator it = dataObj.getRows("AaaUser");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				usrName = (String) rw.get("FIRST_NAME");
			}
			return usrName;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * On failure this returns whatever was collected so far rather than null.
	 */
	public static ArrayList getSharedUsersId(Long accountId, Long resourceId, String accessType) throws Exception {
		ArrayList al = new ArrayList();
		try {
			ArrayList shareUsers = PMPReportUtils.getAccountSharedUsers(accountId, resourceId, accessType, true, true);
			int i = 0;
			int shareUsersSize = shareUsers.size();
			for (i = 0; i < shareUsersSize; i++) {
				al.add(Long.valueOf(shareUsers.get(i).toString()));
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return al;
		}
	}

	/**
	 * Collects USERGROUP_ID values for the given notify ids and hands them to
	 * getUserIdFrmUserGrpId, whose result is returned.
	 */
	public static ArrayList getNotifiedUserGrpId(ArrayList notifyId) throws Exception {
		try {

			int notifyIdSize = notifyId.size();
			String[] notifyGrpId = new String[notifyIdSize];
			int j = 0;
			for (int i = 0; i < notifyId.size(); i++) {
				notifyGrpId[j] = ((Long) notifyId.get(i)).toString();
				j++;
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_NotifyToUserGroups"));
			Column column = new Column("Ptrx_NotifyToUserGroups", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			// An empty id list leaves criteria null, so setCriteria receives no filter on
			// RESOURCENOTIFYTYPE_ID.
			if (j != 0) {
				criteria = new Criteria(new Column("Ptrx_NotifyToUserGroups", "RESOURCENOTIFYTYPE_ID"), notifyGrpId,
						8);
			}
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			java.util.Iterator it = obj.getRows("Ptrx_NotifyToUserGroups");
			Long userId = Long.valueOf(0L);
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				userId = (Long) rw.get("USERGROUP_ID");
				al.add(userId);
			}
			int k = 0;
			ArrayList al1 = new ArrayList();
			al1 = getUserIdFrmUserGrpId(al);
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	public static ArrayList getUserMailId(ArrayList userId) throws Exception {
		try {
			int k = 0;

			// Each user adds as many addresses as they have contact rows, possibly none. The
			// result is therefore not index-aligned with userId.
			ArrayList al = new ArrayList();
			int userIdSize = userId.size();
			for (k = 0; k < userIdSize; k++) {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaContactInfo"));
				Column column = new Column("AaaContactInfo", "*");
				queryImpl.addSelectColumn(column);
				Join join = null;
				join = new Join("AaaContactInfo", "AaaUserContactInfo", new String[] { "CONTACTINFO_ID" },
						new String[] { "CONTACTINFO_ID" }, 2);
				queryImpl.addJoin(join);
				Criteria criteria = null;
				criteria = new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId.get(k).toString(),
						0);
				queryImpl.setCriteria(criteria);
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				java.util.Iterator it = obj.getRows("AaaContactInfo");
				while (it.hasNext()) {
					Row rw = (Row) it.next();
					String mailId = (String) rw.get("EMAILID");
					al.add(mailId);
				}
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns every address listed in MAILIDTONOTIFY for the given notify ids, one element per
	 * address.
	 */
	public static ArrayList getNotifyMailId(ArrayList notifyId) throws Exception {
		try {

			int notifyIdSize = notifyId.size();
			String[] notifyGrpId = new String[notifyIdSize];
			int j = 0;
			for (int i = 0; i < notifyId.size(); i++) {
				notifyGrpId[j] = ((Long) notifyId.get(i)).toString();
				j++;
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_NotifyTemplate"));
			Column column = new Column("Ptrx_NotifyTemplate", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			// An empty id list leaves criteria null, so no RESOURCENOTIFYTYPE_ID filter is set.
			if (j != 0) {
				criteria = new Criteria(new Column("Ptrx_NotifyTemplate", "RESOURCENOTIFYTYPE_ID"), notifyGrpId,
						8);
			}
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			java.util.Iterator it = obj.getRows("Ptrx_NotifyTemplate");
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				String mailId = (String) rw.get("MAILIDTONOTIFY");
				// the column holds a comma separated list of mail addresses
				StringTokenizer tokenIzer = new StringTokenizer(mailId, ",", false);
				while (tokenIzer.hasMoreTokens()) {
					String element = tokenIzer.nextToken();
					al.add(element.trim());
				}
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Runs one query per group and returns true if any group has an active row for userTypeId. An
	 * empty list gives false.
	 */
	public static boolean getNotifyUserStat(ArrayList resGrpId, String userTypeId) throws Exception {
		try {
			int k = 0;
			int i = 0;
			boolean stat = false;
			ArrayList al = new ArrayList();
			int resGrpIdSize = resGrpId.size();
			for (k = 0; k < resGrpIdSize; k++) {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpStatUserTypeRel"));
				Column column = new Column("Ptrx_ResGrpStatUserTypeRel", "*");
				queryImpl.addSelectColumn(column);
				Criteria criteria = null;
				criteria = new Criteria(new Column("Ptrx_ResGrpStatUserTypeRel", "USERTYPE_ID"), userTypeId,
						0);
				criteria = criteria.and(new Column("Ptrx_ResGrpStatUserTypeRel", "RESOURCENOTIFYTYPE_ID"),
						resGrpId.get(k), 0);
				criteria = criteria.and(new Column("Ptrx_ResGrpStatUserTypeRel", "STATUS"), Boolean.valueOf(true),
						0);
				queryImpl.setCriteria(criteria);
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				// Only whether i is nonzero matters, so the loop result does not depend on how
				// many groups match.
				if (obj.containsTable("Ptrx_ResGrpStatUserTypeRel")) {
					i++;
				}
			}
			if (i != 0) {
				stat = true;
			}
			return stat;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Returns the GROUPID of every group the resource belongs to, or null on failure.
	 */
	public static ArrayList getResGrpIds(Long resId) throws Exception {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "RESOURCEID", resId);
			java.util.Iterator it = resourceDO.getRows("Ptrx_ResourceGroupMembers");
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long id = (Long) rw.get("GROUPID");
				al.add(id);
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	public static ArrayList getResAccountIds(Long resId) throws Exception {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Account", "RESOURCEID", resId);
			java.util.Iterator it = resourceDO.getRows("Ptrx_Account");
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long id = (Long) rw.get("ACCOUNTID");
				al.add(id);
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Collects group ids across all accounts without duplicates, in first-seen order.
	 */
	public static ArrayList getResCriteriaGrpId(ArrayList accountId) throws Exception {
		try {
			int k = 0;
			int i = 0;
			ArrayList al1 = new ArrayList();
			ArrayList criterGrpId = new ArrayList();
			int accountIdSize = accountId.size();
			for (k = 0; k < accountIdSize; k++) {
				criterGrpId = PMPUtils.getSharedCriteriaGroupId((Long) accountId.get(k));
				int criterGrpIdSize = criterGrpId.size();
				for (i = 0; i < criterGrpIdSize; i++) {
					if (!al1.contains(criterGrpId.get(i))) {
						al1.add(criterGrpId.get(i));
					}
				}
			}
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Ids from all accounts are converted to Long and concatenated, and duplicates are kept.
	 */
	public static ArrayList getResAccSharedUsersId(ArrayList resAccountId, Long resId, String accessType)
			throws Exception {

		try {
			ArrayList al1 = new ArrayList();
			ArrayList shareUsers = new ArrayList();
			int k = 0;
			int i = 0;
			int l = 0;
			int resAccountIdSize = resAccountId.size();
			for (k = 0; k < resAccountIdSize; k++) {
				shareUsers = PMPReportUtils.getAccountSharedUsers((Long) resAccountId.get(k), resId, accessType, true,
						true);
				int shareUsersSize = shareUsers.size();
				for (i = 0; i < shareUsersSize; i++) {
					al1.add(Long.valueOf(shareUsers.get(i).toString()));
				}
			}
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Elements are kept exactly as getAccountSharedUsers returns them, and duplicates across
	 * accounts are kept.
	 */
	public static ArrayList getResAccSharedUsers(ArrayList resAccountId, Long resId, String accessType)
			throws Exception {

		try {
			ArrayList al1 = new ArrayList();
			ArrayList shareUsers = new ArrayList();
			int k = 0;
			int i = 0;
			int l = 0;
			int resAccountIdSize = resAccountId.size();
			for (k = 0; k < resAccountIdSize; k++) {
				shareUsers = PMPReportUtils.getAccountSharedUsers((Long) resAccountId.get(k), resId, accessType, false);
				int shareUsersSize = shareUsers.size();
				for (i = 0; i < shareUsersSize; i++) {
					al1.add(shareUsers.get(i));
				}
			}
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns the RESOURCEID of every member of the group, or null on failure.
	 */
	public static ArrayList getResIdsOfGroups(Long resGrpId) throws Exception {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "GROUPID", resGrpId);
			java.util.Iterator it = resourceDO.getRows("Ptrx_ResourceGroupMembers");
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long id = (Long) rw.get("RESOURCEID");
				al.add(id);
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Account ids are concatenated in resource order. If getResAccountIds returns null for any
	 * resource, size() throws and this method returns null.
	 */
	public static ArrayList getAccofResList(ArrayList resIds) throws Exception {
		try {
			ArrayList al = new ArrayList();
			ArrayList al1 = new ArrayList();
			int k = 0;
			int i = 0;
			int resIdsSize = resIds.size();
			for (k = 0; k < resIdsSize; k++) {
				al1 = getResAccountIds((Long) resIds.get(k));
				int al1Size = al1.size();
				for (i = 0; i < al1Size; i++) {
					al.add(al1.get(i));
				}
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns 0 when the group has no row and null on failure. If several rows match, the last one
	 * read wins.
	 */
	public static Long getResGrpOwnerId(Long resGrpId) throws Exception {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", "GROUPID", resGrpId);
			java.util.Iterator it = obj.getRows("Ptrx_ResourceGroup");
			Long userId = Long.valueOf(0L);
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				userId = (Long) rw.get("USERID");
			}
			return userId;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Resolves the owner through resource and account joins. Returns 0 when nothing matches, null
	 * on failure, and the last row read if there are several.
	 */
	public static Long getAccountOwnerId(Long accountId) throws Exception {
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Owner"));
			Column column = new Column("Ptrx_Owner", "*");
			queryImpl.addSelectColumn(column);
			Join join = null;
			join = new Join("Ptrx_Owner", "Ptrx_Resource", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
					2);
			queryImpl.addJoin(join);
			join = new Join("Ptrx_Resource", "Ptrx_Account", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
					2);
			queryImpl.addJoin(join);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountId, 0);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			java.util.Iterator it = obj.getRows("Ptrx_Owner");
			Long userId = Long.valueOf(0L);
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				userId = (Long) rw.get("USERID");
			}
			return userId;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns 0 when the resource has no owner row, null on failure, and the last row read if
	 * there are several.
	 */
	public static Long getResOwnerId(Long resId) throws Exception {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_Owner", "RESOURCEID", resId);
			java.util.Iterator it = obj.getRows("Ptrx_Owner");
			Long userId = Long.valueOf(0L);
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				userId = (Long) rw.get("USERID");
			}
			return userId;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	public static ArrayList getResGrpAccSharedUsersId(ArrayList resAccountId) throws Exception {
		try {
			ArrayList al1 = new ArrayList();
			ArrayList shareUsers = new ArrayList();
			int k = 0;
			int i = 0;
			int l = 0;
			int resAccountIdSize = resAccountId.size();
			for (k = 0; k < resAccountIdSize; k++) {
				Long resId = getResourceId((Long) resAccountId.get(k));
				// the owner is taken from the resource of the first account only
				if (k == 0) {
					Long ownerId = getResOwnerId(resId);
					al1.add(ownerId);
				}
				shareUsers = PMPReportUtils.getAccountSharedUserIds((Long) resAccountId.get(k));
				int shareUsersSize = shareUsers.size();
				for (i = 0; i < shareUsersSize; i++) {
					// Ids are converted to Long through toString before the contains check, so a
					// shared user matching the owner or an earlier account is added only once.
					if (!al1.contains(Long.valueOf(shareUsers.get(i).toString()))) {
						al1.add(Long.valueOf(shareUsers.get(i).toString()));
					}
				}
			}
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Delegates to the three-argument overload with false.
	 */
	public static ArrayList getCriGrpAccIds(Long userId, Long resGrpId) throws Exception {
		return getCriGrpAccIds(userId, resGrpId, false);
	}

}
