package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that build notification text. Every public method catches any Exception, logs the
 * message at INFO and the stack trace at FINEST, then returns null. getFirstNameFrmUsrId instead
 * returns its partial result. Callers must therefore test the result rather than rely on the
 * declared exception.
 */
public class PMPNotificationUtils {
	
	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());
	
	/**
	 * Replaces the five HTML-special characters so inserted values show as text rather than being
	 * read as markup. Null is passed through, and later concatenation prints it as "null".
	 */
	private static String escapeHtml(final String value) {
		if (value == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); ++i) {
			final char c = value.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns names in the same order as accountIds; an empty list gives an empty list. A null
	 * list or a non-Long element makes it return null.
	 */
	public static ArrayList getAccountNamesFrmIds(final ArrayList accountIds) throws Exception {
		try {
			int k = 0;
			final ArrayList al1 = new ArrayList();
			final int accountIdsSize = accountIds.size();
			for (k = 0; k < accountIdsSize; ++k) {
				final String accountName = PMPUtils.getAccountName((Long)accountIds.get(k));
				al1.add(accountName);
			}
			return al1;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * accountIds holds expired accounts and accIdsToExp those expiring within 7 days; accountId
	 * only selects the group and owner shown in the header. Neither list may be null. Each table
	 * is left out when its list is empty.
	 */
	public static String exMailMessage(final ArrayList accountIds, final Long accountId, final ArrayList accIdsToExp) throws Exception {
		try {
			int k = 0;
			String message = "";
			final String groupName = escapeHtml(PMPUtils.getGroupName(accountId));
			final Long groupOwnerId = PMPUtils.getGroupOwnerID(accountId);
			final String groupOwner = escapeHtml(PMPUtils.getUserName(groupOwnerId));
			final String groupOwnFullName = escapeHtml(PMPUtils.getUserAuditName(groupOwnerId));
			final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
			final Date date = new Date();
			final String currentDate = dateFormat.format(date);
			// Date rolls day overflow into the next month, so Jan 28 becomes Feb 04. This mutates
			// date, so currentDate must be formatted before this line.
			date.setDate(date.getDate() + 7);
			final String warnDate = dateFormat.format(date);
			String accountName = "";
			Long resId = new Long(0L);
			Long accId = new Long(0L);
			String resName = "";
			String resOwner = "";
			String expiryDate = "";
			String resType = "";
			String policy = "";
			final int accountIdsSize = accountIds.size();
			final int accIdsToExpSize = accIdsToExp.size();
			message = "Password expiry alert for passwords maintained in the Password Manager Pro repository.<br><br><b>Group name : </b>" + groupName + "<br><b>Owner : </b>" + groupOwnFullName + " (" + groupOwner + ") <br><b>Passwords expired : </b>" + accountIdsSize + "<br><b>Passwords about to expire : </b>" + accIdsToExpSize + "</br>";
			// Every cell value is escaped before insertion; a lookup that yields null shows as
			// "null" in its cell.
			if (accountIdsSize != 0) {
				message = message + "<br>List of passwords that have expired as on  <b>" + currentDate + "</b> : <br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Expiry Date</td></tr>";
				for (k = 0; k < accountIdsSize; ++k) {
					accId = (Long)accountIds.get(k);
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					expiryDate = escapeHtml(ResourceUtils.getExpiryDate(accId));
					message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\">" + resName + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + accountName + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + policy + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resOwner + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" >" + resType + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" >" + expiryDate + "</td></tr>";
				}
				message += "</table>";
			}
			if (accIdsToExpSize != 0) {
				message = message + "<br>List of passwords that will expire within the next 7 days(on or before <b>" + warnDate + "</b>) :<br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Expiry Date</td></tr>";
				for (k = 0; k < accIdsToExpSize; ++k) {
					accId = (Long)accIdsToExp.get(k);
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					expiryDate = escapeHtml(ResourceUtils.getExpiryDate(accId));
					message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\">" + resName + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + accountName + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + policy + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resOwner + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" >" + resType + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" >" + expiryDate + "</td></tr>";
				}
				message += "</table>";
			}
			return message;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getShareGivenUsrName(final Long groupId, final String actionType) throws Exception {
		try {
			String shareGivenUserName = null;
			String rshareGivenUserName = null;
			String wshareGivenUserName = null;
			String cshareGivenUserName = null;
			final String key = null;
			String tableName2;
			String tableName = tableName2 = "";
			String columnName2;
			String columnName = columnName2 = "";
			// actionType picks the table and key column, so groupId is a group, resource or
			// account id depending on it. Matches are exact and case-sensitive; an unmatched value
			// leaves both names empty. A null actionType ends in the catch and returns null.
			if (actionType.equals("ResGUPassword Share Changed")) {
				tableName = "Ptrx_ResGrpShGivnUser";
				columnName = "GROUPID";
			}
			if (actionType.equals("ResUPassword Share Changed")) {
				tableName = "Ptrx_ResShGivnUser";
				columnName = "RESOURCEID";
			}
			if (actionType.equals("UPASS_SHARE_CHANGED")) {
				tableName = "Ptrx_AccShGivnUser";
				columnName = "ACCOUNTID";
			}
			if (actionType.equals("ResGUGPassword Share Changed")) {
				tableName = "Ptrx_ResGrpShGivnUserGrp";
				columnName = "GROUPID";
			}
			if (actionType.equals("ResUGPassword Share Changed")) {
				tableName = "Ptrx_ResShGivnUserGrp";
				columnName = "RESOURCEID";
			}
			if (actionType.equals("UGPASS_SHARE_CHANGED")) {
				tableName = "Ptrx_AccShGivnUserGrp";
				columnName = "ACCOUNTID";
			}
			final DataObject obj = PersistenceHandler.getObjects(tableName, columnName, groupId);
			Iterator it = obj.getRows(tableName);
			Long userId = new Long(0L);
			String accType = "";
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				userId = (Long)rw.get("NEWSHAREDUSERID");
				accType = (String)rw.get("ACCESSTYPE");
				final String userName = PMPUtils.getUserAuditName(userId);
				if (accType.equals("readonly")) {
					if (rshareGivenUserName == null) {
						rshareGivenUserName = userName;
					}
					else {
						rshareGivenUserName = rshareGivenUserName + "," + userName;
					}
				}
				else if (accType.equals("readwrite")) {
					if (wshareGivenUserName == null) {
						wshareGivenUserName = userName;
					}
					else {
						wshareGivenUserName = wshareGivenUserName + "," + userName;
					}
				}
				else if (cshareGivenUserName == null) {
					cshareGivenUserName = userName;
				}
				else {
					cshareGivenUserName = cshareGivenUserName + "," + userName;
				}
			}
			// A bucket stays null when no row fell into it, and string concatenation turns that
			// into the text "null". Example: readonly users A and B only give
			// "A,B#___#null#___#null".
			shareGivenUserName = rshareGivenUserName + "#___#" + wshareGivenUserName + "#___#" + cshareGivenUserName;
			return shareGivenUserName;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getShareRemUsrName(final Long groupId, final String actionType) throws Exception {
		try {
			String shareRemUserName = null;
			String rshareRemUserName = null;
			String wshareRemUserName = null;
			String cshareRemUserName = null;
			final String key = null;
			String tableName2;
			String tableName = tableName2 = "";
			String columnName2;
			String columnName = columnName2 = "";
			// Same actionType mapping as getShareGivenUsrName, aimed at the removed-share tables.
			if (actionType.equals("ResGUPassword Share Changed")) {
				tableName = "Ptrx_ResGrpShRemUser";
				columnName = "GROUPID";
			}
			if (actionType.equals("ResUPassword Share Changed")) {
				tableName = "Ptrx_ResShRemUser";
				columnName = "RESOURCEID";
			}
			if (actionType.equals("UPASS_SHARE_CHANGED")) {
				tableName = "Ptrx_AccShRemUser";
				columnName = "ACCOUNTID";
			}
			if (actionType.equals("ResGUGPassword Share Changed")) {
				tableName = "Ptrx_ResGrpShRemUserGrp";
				columnName = "GROUPID";
			}
			if (actionType.equals("ResUGPassword Share Changed")) {
				tableName = "Ptrx_ResShRemUserGrp";
				columnName = "RESOURCEID";
			}
			if (actionType.equals("UGPASS_SHARE_CHANGED")) {
				tableName = "Ptrx_AccShRemUserGrp";
				columnName = "ACCOUNTID";
			}
			final DataObject obj = PersistenceHandler.getObjects(tableName, columnName, groupId);
			Iterator it = obj.getRows(tableName);
			Long userId = new Long(0L);
			String accType = "";
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				userId = (Long)rw.get("SHAREREMUSERID");
				accType = (String)rw.get("ACCESSTYPE");
				final String userName = PMPUtils.getUserAuditName(userId);
				if (accType.equals("readonly")) {
					if (rshareRemUserName == null) {
						rshareRemUserName = userName;
					}
					else {
						rshareRemUserName = rshareRemUserName + "," + userName;
					}
				}
				else if (accType.equals("readwrite")) {
					if (wshareRemUserName == null) {
						wshareRemUserName = userName;
					}
					else {
						wshareRemUserName = wshareRemUserName + "," + userName;
					}
				}
				else if (cshareRemUserName == null) {
					cshareRemUserName = userName;
				}
				else {
					cshareRemUserName = cshareRemUserName + "," + userName;
				}
			}
			// Same three-part "#___#" format as the granted list; an empty bucket appears as the
			// text "null".
			shareRemUserName = rshareRemUserName + "#___#" + wshareRemUserName + "#___#" + cshareRemUserName;
			return shareRemUserName;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getUserNameFromMailId(final String mailId) throws Exception {
		try {
			final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaUser"));
			final Column column = new Column("AaaUser", "*");
			queryImpl.addSelectColumn(column);
			Join join = null;
			join = new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
			queryImpl.addJoin(join);
			join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, 2);
			queryImpl.addJoin(join);
			Criteria criteria = null;
			criteria = new Criteria(new Column("AaaContactInfo", "EMAILID"), mailId, 0);
			queryImpl.setCriteria(criteria);
			final DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			final Iterator it = obj.getRows("AaaUser");
			String userName = "";
			// If several users share the mail address, the last row returned wins. No match gives
			// "".
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				userName = (String)rw.get("MIDDLE_NAME");
			}
			// A null MIDDLE_NAME becomes "", so only a failure returns null.
			if (userName == null) {
				userName = "";
			}
			return userName;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getUsrMailIdFrmId(final Long userId) throws Exception {
		try {
			String emailId = null;
			final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaContactInfo"));
			final Column column = new Column("AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			final Join join = new Join("AaaContactInfo", "AaaUserContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, 2);
			queryImpl.addJoin(join);
			final Criteria criteria = new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, 0);
			queryImpl.setCriteria(criteria);
			final DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
			final Iterator it = obj.getRows("AaaContactInfo");
			// The last row wins when the user has several contact records; no record leaves null.
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				emailId = (String)rw.get("EMAILID");
			}
			return emailId;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getFirstNameFrmUsrId(final Long userId) throws Exception {
		String userName = "";
		try {
			final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaUser"));
			final Column column = new Column("AaaUser", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("AaaUser", "USER_ID"), userId, 0);
			queryImpl.setCriteria(criteria);
			final DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			final Iterator it = obj.getRows("AaaUser");
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				// MIDDLE_NAME is preferred, with FIRST_NAME used only when it is null. With
				// several rows the last one wins; with none the result is "".
				userName = (String)rw.get("MIDDLE_NAME");
				final String uName = (String)rw.get("FIRST_NAME");
				if (userName == null) {
					userName = uName;
				}
			}
			return userName;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			// Unlike the other methods, a failure returns the value read so far, or "" if none.
			return userName;
		}
	}
	
	/**
	 * Returns, in list order, the ids of accounts whose password fails the compliance check. When
	 * the group yields no resource ids, the accounts come from getCriGrpAccIds instead.
	 */
	public static ArrayList getViolatedAccountId(final Long resGrpId, final Long userId) throws Exception {
		try {
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			final ArrayList al = new ArrayList();
			resIdsOfGroups = getResIdsOfGroups(resGrpId);
			final int resIdsOfGroupsSize = resIdsOfGroups.size();
			if (resIdsOfGroupsSize != 0) {
				accofResList = getAccofResList(resIdsOfGroups);
			}
			else {
				accofResList = getCriGrpAccIds(userId, resGrpId);
			}
			int i = 0;
			final int accofResListSize = accofResList.size();
			if (accofResListSize != 0) {
				for (i = 0; i < accofResListSize; ++i) {
					final Long accId = (Long)accofResList.get(i);
					// If accountRow is null, the get below throws and the whole result becomes
					// null.
					final Row accountRow = PersistenceHandler.getValueFromTable("Ptrx_Account", "ACCOUNTID", accId, null);
					final Long passwdId = (Long)accountRow.get("PASSWDID");
					final boolean isPasswordCompliant = PMPUtils.isPasswordCompliant(passwdId);
					if (!isPasswordCompliant) {
						al.add(accId);
					}
				}
			}
			return al;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
}
