package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static lookups over the persistence layer. Most methods catch every exception and return a
 * fallback, either null, "-", 0 or false, so callers cannot tell a failed lookup from a missing
 * value.
 */
public class PMPUtils {
	private static Logger log = Logger.getLogger(PMPUtils.class.getName());

	/**
	 * Reads one custom column of a resource as display text. The column's type is inferred from
	 * its name: LONG, then DATE, then SCHAR, else plain text. Returns "-" when there is no row or
	 * the value is null, and null on any error.
	 */
	public static String getLabelValue(String columnName, long resourceId)
			throws Exception {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects(
					"Ptrx_Resource", "RESOURCEID", resourceId);
			Iterator it = resourceDO.getRows("Ptrx_Resource");
			String custValue = "-";
			// If several rows match, the last one's value wins.
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				if (columnName.indexOf("LONG") != -1) {
					Long vl = (Long) rw.get(columnName);

					if (vl != null)
						custValue = vl.toString();

				}

				else if (columnName.indexOf("DATE") != -1) {
					Timestamp stamp = (Timestamp) rw.get(columnName);
					String date = null;
					if (stamp != null) {
						date = UserDefinedFields.getDateString(stamp);
					}
					if (date != null)
						custValue = date;
				}

				else if (columnName.indexOf("SCHAR") != -1) {
					String val = (String) rw.get(columnName);
					val = PMPAPI.getInstance().getPMPED()
							.decryptPassword(val);
					if (val != null)
						custValue = val;

				}

				else {
					String val = (String) rw.get(columnName);

					if (val != null)
						custValue = val;

				}

			}
			return custValue;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a map from column name to either its configured label (isLabel) or the account's
	 * value for it. Only columns with a non-blank label are included. Slot counts are 3 SCHAR, 9
	 * CHAR, 4 DATE, 4 LONG and 4 FILE; FILE columns are read as plain text. Returns null on error.
	 */
	public static HashMap getAccountCustDetails(long accountId, boolean isLabel) {
		try {

			HashMap hash = UserDefinedFields.getCustomLabels("Ptrx_AccountCustomAttribute", false, null);
			HashMap valueHash = new HashMap();
			String label = null;
			String labelValue = null;
			for (int i = 1; i <= 3; i++) {
				label = (String) hash.get("COLUMN_SCHAR" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_SCHAR" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_SCHAR" + i,
							accountId);
					valueHash.put("COLUMN_SCHAR" + i, labelValue);
					}
				}
			}
			for (int i = 1; i <= 9; i++) {
				label = (String) hash.get("COLUMN_CHAR" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_CHAR" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_CHAR" + i,
							accountId);					
					valueHash.put("COLUMN_CHAR" + i, labelValue);
					}
				}
			}
			for (int i = 1; i <= 4; i++) {
				label = (String) hash.get("COLUMN_DATE" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_DATE" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_DATE" + i,
							accountId);
					valueHash.put("COLUMN_DATE" + i, labelValue);
					}
				}
			}
			for (int i = 1; i <= 4; i++) {
				label = (String) hash.get("COLUMN_LONG" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_LONG" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_LONG" + i,
							accountId);
					valueHash.put("COLUMN_LONG" + i, labelValue);
					}
				}
			}
			for (int i = 1; i <= 4; i++) {
				label = (String) hash.get("COLUMN_FILE" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_FILE" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_FILE" + i,
							accountId);
					valueHash.put("COLUMN_FILE" + i, labelValue);
					}
				}
			}

			return valueHash;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same as getLabelValue but for Ptrx_Account, and it returns "-" instead of null on error.
	 */
	public static String getAccountLabelValue(String columnName, long accountId)
			throws Exception {
		try {

			DataObject resourceDO = PersistenceHandler.getObjects(
					"Ptrx_Account", "ACCOUNTID", accountId);
			Iterator it = resourceDO.getRows("Ptrx_Account");
			String custValue = "-";
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				if (columnName.indexOf("LONG") != -1) {
					Long vl = (Long) rw.get(columnName);

					if (vl != null)
						custValue = vl.toString();

				}

				else if (columnName.indexOf("DATE") != -1) {
					Timestamp stamp = (Timestamp) rw.get(columnName);
					String date = null;
					if (stamp != null) {
						date = UserDefinedFields.getDateString(stamp);
					}
					if (date != null)
						custValue = date;
				}

				else if (columnName.indexOf("SCHAR") != -1) {
					String val = (String) rw.get(columnName);
					val = PMPAPI.getInstance().getPMPED()
							.decryptPassword(val);
					if (val != null)
						custValue = val;

				}

				else {
					String val = (String) rw.get(columnName);

					if (val != null)
						custValue = val;

				}

			}
			return custValue;
		} catch (Exception e) {
			return "-";
		}
	}

	/**
	 * Returns the DESCRIPTION of the password linked to the account. This is "-" when nothing
	 * matches, but may be null when a row exists with an empty description.
	 */
	public static String getAccountNotes(long accountId) throws Exception {
		try {
			Table baseTable = new Table("Ptrx_Account");
			SelectQuery query = new SelectQueryImpl(baseTable);
			String[] confJoinCol1 = { "PASSWDID" };
			String[] confJoinCol2 = { "PASSWDID" };
			Column confColumn = new Column("Ptrx_Account", "*");
			query.addSelectColumn(confColumn);
			query.addSelectColumn(new Column("Ptrx_Password", "*"));
			Join resourceConfJoin = new Join("Ptrx_Account",
					"Ptrx_Password", confJoinCol1, confJoinCol2,
					2);
			query.addJoin(resourceConfJoin);
			Column col = new Column("Ptrx_Account", "ACCOUNTID");
			Criteria crit = new Criteria(col, accountId,
					0);

			query.setCriteria(crit);
			DataObject resourceDO = PersistenceHandler.persistence.get(query);
			Iterator it = resourceDO.getRows("Ptrx_Password");

			String notes = "-";
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				notes = (String) rw.get("DESCRIPTION");
			}
			return notes;
		} catch (Exception e) {
			return "-";
		}
	}

	/**
	 * Login name for a user id, or null when no AaaLogin row exists.
	 */
	public static String getUserName(Long userId) throws Exception {
		String userName = null;
		DataObject dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("AaaLogin", "USER_ID",
				userId);
		if (dataObj.containsTable("AaaLogin")) {
			Row row = dataObj.getFirstRow("AaaLogin");
			userName = (String) row.get("NAME");
		}
		return userName;
	}
	
	/**
	 * A user id of 0 is treated as "no such user", and the given name is returned unchanged.
	 */
	public static String getUserAuditName(String userName) throws Exception{
		String usrName = null;
		Long userId = PersistenceHandler.getUserId(userName);
		if (userId!=0L) {
			usrName = getUserAuditName(userId);
		}else {
			usrName = userName;
		}
		return usrName;
	}
	
	
	public static String getUserAuditName(Long userId) throws Exception {
		return getUserAuditName(userId,false);
	}
	
	/**
	 * Display name for audit entries. Returns null for a null or 0 id, or when no AaaUser row
	 * exists. MIDDLE_NAME serves as the first name. If it is empty, the login name is used
	 * instead.
	 */
	public static String getUserAuditName(Long userId, boolean isAppendOrgName) throws Exception {
		String usrName = null;
		if(userId == null || userId==0L){
			return usrName;
		}
		String fname = "";
		String lname = "";
		String loginName = null;
		Criteria crt = new Criteria(new Column("AaaUser", "USER_ID"), userId, 0);
		DataObject dobj = PersistenceHandler.getObjectsSkipMSPCriteria("AaaUser", crt);
		if (dobj.containsTable("AaaUser")) {
			Row row = dobj.getFirstRow("AaaUser");
			fname = (String) row.get("MIDDLE_NAME");
			lname = (String) row.get("LAST_NAME");
			if (fname != null && !fname.equals("")) {
				// Japanese locale puts the last name first
				if ("ja".equals(I18NUtil.getBaseLanguageCode()) && lname != null && !"".equals(lname.trim())) {
					usrName = lname.concat(" ").concat(fname);
				} else if(lname != null && !lname.trim().equals("")){
					usrName = fname.concat(" ").concat(lname);					
				}
				else{
					usrName = fname;
				}
				
			}else{
				loginName = PMPUtils.getUserName(userId);
				usrName = loginName;
			}
			// loginName is only fetched when there is no middle name. So outside MSP mode the
			// "(login)" suffix appears only in that case, e.g. "jdoe (jdoe)". With MSP enabled the
			// organization name is appended instead.
			if(isAppendOrgName){
				String orgName = OrganizationUtil.getOrgDisplayNameForUser(userId);
				if(MSPUtil.isMSPEnabled){
					usrName = usrName+" ("+orgName+")";
				}else{
					usrName = loginName != null ? (usrName+" ("+loginName+")") : usrName;
				}
			}
		}
		return usrName;
	}

	/**
	 * Login name of the account, or null when the account is missing or on error.
	 */
	public static String getAccountName(Long id) {
		try {
			DataObject obj = PersistenceHandler.getObjects(
					"Ptrx_Account", "ACCOUNTID", id);
			String account = null;
			if (obj.containsTable("Ptrx_Account")) {
				Row rw = obj.getRow("Ptrx_Account");
				account = (String) rw.get("LOGINNAME");
			}
			return account;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The stored value is encrypted and is returned decrypted. Returns null when Ptrx_NotesInfo
	 * has no row.
	 */
	public static String getEnterpriseKey() throws Exception {
		String password = null;
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_NotesInfo", null);
		if (dataObj.containsTable("Ptrx_NotesInfo")) {
			Row rw = dataObj.getRow("Ptrx_NotesInfo");
			password = (String) rw.get("NOTESDESCRIPTION");
			password = PMPAPI.getInstance().getPMPED()
					.decryptPassword(password);
		}
		return password;
	}

	/**
	 * On MSSQL this is the certificate name from the mssql configuration, falling back to a fixed
	 * default. Other databases use the key from PMPAPI.
	 */
	public static String getEnterpriseInfo() {
		if (PersistenceHandler.isMSSQL) {
			String password = null;
			Properties mssqlProps = PersistenceInitializer.getConfigurationProps("mssql");
			password = mssqlProps.getProperty("certificate.name");
			if(password == null){
				password = "ZOHO_CERT";
			}
			return password;
		} else {
			return PMPAPI.getPMPKey();
		}
	}

	/**
	 * A blank or null name returns null without querying.
	 */
	public static Long getPolicyId(String policy) {
		try {
			if (policy == null || policy.trim().equals("")) {
				return null;
			}
			DataObject dataObj = PersistenceHandler.getObjects(
					"AaaPasswordRule", "NAME",
					policy);
			Long policyId = null;
			if (dataObj.containsTable("AaaPasswordRule")) {
				Row rw = dataObj.getRow("AaaPasswordRule");
				policyId = (Long) rw.get("PASSWDRULE_ID");
			}
			return policyId;
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}

	/**
	 * Precedence is tls, then tlsifavail, then ssl. The result is "never" when none is "true" or
	 * no settings row exists.
	 */
	public static String getSconnectType() throws Exception {
		DataObject dobj2 = PersistenceHandler.getTable("Ptrx_MailSettings");
		String tlsifavail = "";
		String tls = "";
		String ssl = "";
		String sconnectype = "never";
		if (dobj2.containsTable("Ptrx_MailSettings")) {
			Row confRow = dobj2.getFirstRow("Ptrx_MailSettings");
			tlsifavail = (String) confRow.get("TLSIFAVAIL");
			tls = (String) confRow.get("TLS");
			ssl = (String) confRow.get("SSL");

			if (tls.equals("true")) {
				sconnectype = "tls";
			} else if (tlsifavail.equals("true")) {
				sconnectype = "tlsifavail";
			} else if (ssl.equals("true")) {
				sconnectype = "ssl";
			} else {
				sconnectype = "never";
			}
		}
		return sconnectype;
	}

	/**
	 * Moves every password using ruleID onto the default rule. If the default rule name resolves
	 * to no id, the column is set to null. Errors are logged only at FINEST and otherwise ignored.
	 */
	public static void UpdatePolicy(long ruleID) {
		try {
			UpdateQueryImpl query = new UpdateQueryImpl(
					"AaaPassword");
			Column column = new Column("AaaPassword",
					"PASSWDRULE_ID");
			Criteria crit = new Criteria(column, ruleID, 0);
			query.setCriteria(crit);
			String defRule = PersistenceHandler.getDefaultRule();
			Long defRuleId = getPolicyId(defRule);
			query.setUpdateColumn("PASSWDRULE_ID", defRuleId);
			PersistenceHandler.persistence.update(query);
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}

	/**
	 * Counts return 0 on error as well as for an empty table.
	 */
	public static int getNumberOfPasswords() {
		try {
			int numberOfPasswords = PersistenceHandler.getRowCount(
					"Ptrx_Account", "ACCOUNTID");
			return numberOfPasswords;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNumberOfResources() {
		try {
			int numberOfResources = PersistenceHandler.getRowCount(
					"Ptrx_Resource", "RESOURCEID");
			return numberOfResources;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNumberOfUsers() {
		try {
			int numberOfUsers = PersistenceHandler.getRowCount(
					"AaaLogin", "USER_ID");
			return numberOfUsers;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNumberOfResourceTypes() {
		try {
			int numberOfTypes = PersistenceHandler.getRowCount(
					"Ptrx_ResourceSystem", "OSID");
			// The reported figure is one below the row count.
			numberOfTypes -= 1;
			return numberOfTypes;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getCompliantPasswords() {
		try {
			int numberOfPasswords = PersistenceHandler.getRowCount(
					"Ptrx_Account", "COMPLIANTSTATUS", "Compliant",
					false);
			return numberOfPasswords;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNonCompliantPasswords() {
		try {
			int numberOfPasswords = PersistenceHandler.getRowCount(
					"Ptrx_Account", "COMPLIANTSTATUS",
					"Non-Compliant", false);
			return numberOfPasswords;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Counts certificate-type accounts, filtering on the localized "NonCompliant" message rather
	 * than the literal "Non-Compliant" used by the other compliance counts.
	 */
	public static int getNonCompliantCertificates() {
		try {
			int numberOfCerts = 0;
			SelectQuery query = new SelectQueryImpl(new Table(
					"Ptrx_Account"));
			String[] confJoinCol1 = { "RESOURCEID" };
			String[] confJoinCol2 = { "RESOURCEID" };
			String[] confJoinCol3 = { "OSID" };
			String[] confJoinCol4 = { "OSID" };
			Column col = new Column("Ptrx_Account", "ACCOUNTID");
			query.addSelectColumn(col);
			Join resIdJoin = new Join("Ptrx_Account",
					"Ptrx_ResourceSystemMembers", confJoinCol1,
					confJoinCol2, 2);
			query.addJoin(resIdJoin);
			Join osIdJoin = new Join("Ptrx_ResourceSystemMembers",
					"Ptrx_ResourceSystem", confJoinCol3,
					confJoinCol4, 2);
			query.addJoin(osIdJoin);
			Column col1 = new Column("Ptrx_ResourceSystem",
					"ISCERTIFICATE");
			Column col2 = new Column("Ptrx_Account",
					"COMPLIANTSTATUS");
			Criteria crit = new Criteria(col1, true, 0);
			crit = crit.and(new Criteria(col2, I18NUserUtil
					.getMsg("java.PersistenceHandler.NonCompliant"),
					2));
			query.setCriteria(crit);
			DataObject dObj = PersistenceHandler.persistence.get(query);
			numberOfCerts = dObj.size("Ptrx_Account");
			if (numberOfCerts <= 0) {
				return 0;
			}
			return numberOfCerts;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Counts for a single resource. The long row count is narrowed to int.
	 */
	public static int getCompliantPasswords(Long resourceId) {
		try {
			Column col = new Column("Ptrx_Account",
					"COMPLIANTSTATUS");
			Criteria crit = new Criteria(col, "Compliant",
					0);
			Column col1 = new Column("Ptrx_Account", "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));
			SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
			query.setCriteria(crit);
			return (int)PersistenceUtil.getRowCount(query);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNonCompliantPasswords(Long resourceId) {
		try {
			Column col = new Column("Ptrx_Account",
					"COMPLIANTSTATUS");
			Criteria crit = new Criteria(col, "Non-Compliant",
					0);
			Column col1 = new Column("Ptrx_Account", "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));
			SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
			query.setCriteria(crit);
			return (int)PersistenceUtil.getRowCount(query);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the validator's result string, checked against the rule id stored on the account
	 * row.
	 */
	public static String isPassCompliant(Long accountId) throws Exception {
		Row accountRow = PersistenceHandler.getValueFromTable(
				"Ptrx_Account", "ACCOUNTID", accountId, null);
		Long passwdId = (Long) accountRow.get("PASSWDID");
		Long policyId = (Long) accountRow.get("PASSWDRULEID");
		String accName = (String) accountRow.get("LOGINNAME");
		String password = PersistenceHandler.getPassword(passwdId);
		String isCompliant = ClientUtil.validatePassword(password, policyId,
				accName);
		return isCompliant;
	}

	/**
	 * Only a result of exactly "SUCCESS" counts as compliant. Any error gives false. The first
	 * account name found for the password is used for validation.
	 */
	public static boolean isPasswordCompliant(Long passwdId) {
		try {
			String policy = getPasswordPolicy(passwdId);
			String password = PersistenceHandler.getPassword(passwdId);
			String passId = passwdId.toString();
			String[] accountName = PersistenceHandler
					.getAccountName(passId);
			String accName = accountName[0];
			String isCompliant = ClientUtil.validatePassword(password, policy,
					accName);
			if (isCompliant == null || !isCompliant.equals("SUCCESS")) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Rule name for the password's rule id, or null on error.
	 */
	public static String getPasswordPolicy(Long passwdId) {
		try {
			return PersistenceHandler.getPasswordRule(getPasswordPolicyId(passwdId));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static Long getPasswordPolicyIdForAccount(Long accountId) {
		try {
			Column accPassIdCol = new Column(
					"Ptrx_Account", "ACCOUNTID");
			Criteria passIdCrit = new Criteria(accPassIdCol, accountId,
					0);
			DataObject dataObj = PersistenceHandler.persistence.get(
					"Ptrx_Account", passIdCrit);
			// With a null criteria the value is taken from the fetched account rows. Null is
			// returned and the error logged at SEVERE on failure.
			Long passwordRuleId = (Long) dataObj.getValue(
					"Ptrx_Account", "PASSWDRULEID",
					(Criteria) null);
			
			return passwordRuleId;
		} catch (Exception e) {
			log.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}
	}

	public static Long getPasswordPolicyId(Long passwdId) {
		try {
			Column accPassIdCol = new Column(
					"Ptrx_Account", "PASSWDID");
			Criteria passIdCrit = new Criteria(accPassIdCol, passwdId,
					0);
			DataObject dataObj = PersistenceHandler.persistence.get(
					"Ptrx_Account", passIdCrit);
			Long passwordRuleId = (Long) dataObj.getValue(
					"Ptrx_Account", "PASSWDRULEID",
					(Criteria) null);
			return passwordRuleId;
		} catch (Exception e) {
			log.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}
	}

	public static ArrayList getSharedUsers(Long accountId, Long resourceId,
			String accessType) {
		return getSharedUsers(accountId, resourceId, accessType, false);
	}

	/**
	 * accessType is matched case-insensitively to "readonly", "readwrite" or "complete". Any other
	 * value yields an empty list, and a null accessType ends in null.
	 */
	public static ArrayList getSharedUsers(Long accountId, Long resourceId,
			String accessType, boolean isUserName) {
		try {
			ArrayList al = new ArrayList();
			Hashtable sharedUsers = PMPReportUtils
					.getAccountSharedUserIdsWithAccess(accountId);
			Hashtable sharedUsersList = PMPReportUtils
					.getAccessBasedSharedUsersList(sharedUsers);
			ArrayList userList = new ArrayList();
			if (accessType.equalsIgnoreCase("readonly")) {
				userList = (ArrayList) sharedUsersList.get("VIEWUSERS");
			} else if (accessType.equalsIgnoreCase("readwrite")) {
				userList = (ArrayList) sharedUsersList.get("VIEWMODIFYUSERS");
			} else if (accessType.equalsIgnoreCase("complete")) {
				userList = (ArrayList) sharedUsersList.get("MANAGEUSERS");
			}
			int userListSize = userList.size();
			for (int j = 0; j < userListSize; j++) {
				Long userId = (Long) userList.get(j);
				Hashtable hash = PMPReportUtils.getPMPUserDetails(userId);
				String userLoginName = (String) hash.get("USRNAME");
				String userFullName = (String) hash.get("FNAME");
				// Names are de-duplicated while keeping order, so two users with the same full
				// name appear once.
				if (!isUserName) {
					if (!al.contains(userFullName)) {
						al.add(userFullName);
					}
				} else {
					if (!al.contains(userLoginName)) {
						al.add(userLoginName);
					}
				}
			}
			return al;
		} catch (Exception e) {
			log.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}
	}

}
