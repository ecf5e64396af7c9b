package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPReportUtils {

	private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

	/**
	 * Returns when the named password policy was last touched in the audit table, formatted for
	 * display, or the localized "NA" text when there is no matching row or any step fails.
	 */
	public static String getPolicyLastChangedTime(String policyName) throws Exception {
		try {
			String auditTableName = MSPUtil.getAuditTableName();
			String query = null;
			String key = PMPUtils.getEnterpriseInfo();
			// Audit rows store a policy's resource name with this suffix, so the lookup has to
			// append it to match.
			policyName = policyName+" (Password Policy)";
			// RESOURCENAME is stored encrypted, so it is decrypted in SQL with the enterprise key
			// before comparing. This is the default form; MSSQL and PostgreSQL replace it below.
			query = "select max(LASTACCESSEDTIME) from " + auditTableName + " where AES_DECRYPT(RESOURCENAME,?) = ?";
			if(PersistenceHandler.isMSSQL) {
				query = "select max(LASTACCESSEDTIME) from " + auditTableName + " where CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = ?";
			}else if(PersistenceHandler.isPGSQL){
				query = "select max(LASTACCESSEDTIME) from " + auditTableName + " where decryptschar(Ptrx_UserAudit.RESOURCENAME, ?) = ?";
			}

			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(key);
			params.add(policyName);

			ResultSet dataSet = null;
			String time = I18N.getMsg("java.AddAccountAction.NA");

			try {
				dataSet = quObj.executeQuery(query, params);
				// max() always yields one row, and its value is null when nothing matched, so time
				// keeps the "NA" default.
				while (dataSet.next()) {
					Timestamp st = dataSet.getTimestamp(1);
					if (st != null) {
						// Twelve-hour clock with an AM/PM marker, no seconds.
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						time = dateFormat.format(st);
					}
				}
			} catch (Exception exc) {
				log.log(Level.FINEST, exc.getMessage(), exc);
				return time;
			} finally {
				quObj.safeClose(dataSet);
			}
			return time;
		} catch (Exception e) {

			log.log(Level.FINEST, e.getMessage(), e);
			return I18N.getMsg("java.AddAccountAction.NA");
		}
	}

	/**
	 * Returns users and roles as paired keys USERNAME0/ROLE0, USERNAME1/ROLE1, and so on. A user
	 * holding several roles appears once per role. On failure, the pairs read so far are returned.
	 */
	public static Hashtable getPMPUserWithRole() throws Exception {

		Hashtable hash = new Hashtable();
		try {
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled) {
				Long orgId = null;
				
				// In MSP mode, only logins whose ids fall inside the current organization's id
				// range are listed. The between bounds are inclusive. An organization with no
				// range ends in the outer catch, which returns an empty table.
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = "AaaLogin.LOGIN_ID between '"+startId+"' AND '"+endId+"'";
			}
			// The name is the middle name when present, otherwise the first name, followed by the
			// last name.
			String query="select CONCAT_WS(' ',ifnull(MIDDLE_NAME,FIRST_NAME),LAST_NAME) as FULLNAME,AaaRole.NAME As ROLE from AaaLogin inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID = AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID = AaaRole.ROLE_ID  inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID WHERE "+mspCriteria;
			if(PersistenceHandler.isMSSQL) {
				query="select ISNULL(MIDDLE_NAME,FIRST_NAME)+' '+ISNULL(LAST_NAME,'') as FULLNAME,AaaRole.NAME As ROLE from AaaLogin inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID = AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID = AaaRole.ROLE_ID  inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID WHERE "+mspCriteria;
			}
			if(PersistenceHandler.isPGSQL) {
				query="select CONCAT_WS(' ',COALESCE(MIDDLE_NAME,FIRST_NAME),LAST_NAME) as FULLNAME,AaaRole.NAME As ROLE from AaaLogin inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID = AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID = AaaRole.ROLE_ID  inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID WHERE "+mspCriteria;
			}
			QueryUtil quObj = new QueryUtil();
			ResultSet ds = null;
			try {
				ds = quObj.executeQuery(query);
				int i = 0;
				while (ds.next()) {
					// A null column becomes the text "null" here, not a missing entry.
					String userName = String.valueOf(ds.getString(1));
					String roleName = String.valueOf(ds.getString(2));
					String key1 = "USERNAME" + i;
					String key2 = "ROLE" + i;
					hash.put(key1, userName);
					hash.put(key2, roleName);
					i++;
				}
			} catch (Exception ex) {
				log.log(Level.FINEST, ex.getMessage(), ex);
				return hash;
			} finally {
				quObj.safeClose(ds);
			}
			return hash;
		} catch (Exception e) {
			return hash;
		}
	}

	/**
	 * Writes the flag to every existing row, or inserts one row when the table is empty. Enabling
	 * it also starts a one-off check schedule. Errors are logged, not rethrown.
	 */
	public static void setIntegrityCheck(boolean passIntegrity) throws Exception {
		try {

			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PasswordCheck", null);

			if (dataObj.containsTable("Ptrx_PasswordCheck")) {

				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_PasswordCheck");
				query.setUpdateColumn("PASSINTEGRITY", passIntegrity);
				PersistenceHandler.persistence.update(query);
			} else {

				DataObject dobj = PersistenceHandler.getNewDO();
				Row actionRow2 = new Row("Ptrx_PasswordCheck");
				actionRow2.set("PASSINTEGRITY", passIntegrity);
				dobj.addRow(actionRow2);
				PersistenceHandler.persistence.update(dobj);

			}
			if(passIntegrity) {
			ScheduleUtil util1 = new ScheduleUtil();
			ScheduleContext shC1 = util1.constructScheduleContext();
			// The millisecond suffix keeps each schedule name distinct between runs.
			String schName = "IntegrityCheck_" + System.currentTimeMillis();
			shC1.setScheduleName(schName);
			shC1.setWorkFlowName("PMPDemandCheckFlow");
			util1.setScheduleContext(shC1);

			DataObject taskDo = util1.getAuditTask();
			util1.startSchedule(taskDo);
			AuthUtil.getUserCredential().getLoginName();
			// The schedule instance is recorded against the current user. In MSP mode the key is
			// per organization.
			String schedulekey = "INTEGRITYCHECK";
			if(MSPUtil.isMSPEnabled) {
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				schedulekey = "INTEGRITYCHECK_"+orgId;
			}
			Long loginUserId = PersistenceHandler.getUserId(AuthUtil.getUserCredential().getLoginName());
			Long instanceId = AuditUtils.getInstanceId(taskDo);
			AuditUtils.addScheduleUserMapping(instanceId,loginUserId,schedulekey);
			}
		} catch (Exception e) {

			log.log(Level.FINEST, e.getMessage(), e);
		}

	}

	/**
	 * Reads the flag from the first row. The result is false when there is no row or on any error.
	 */
	public static Boolean getIntegrityCheckStatus() throws Exception {
		try {
			boolean isCheckEnabled = false;
			new Column("Ptrx_PasswordCheck", "DEMANDID");
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PasswordCheck", null);

			if (dataObj.containsTable("Ptrx_PasswordCheck")) {
				Row rw = dataObj.getRow("Ptrx_PasswordCheck");
				isCheckEnabled = (Boolean) rw.get("PASSINTEGRITY");
			}

			return isCheckEnabled;

		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Only clears an existing flag and never inserts a row.
	 */
	public static void resetIntegrityCheck() throws Exception {
		try {
			boolean passIntegrity = false;
			new Column("Ptrx_PasswordCheck", "DEMANDID");
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PasswordCheck", null);

			if (dataObj.containsTable("Ptrx_PasswordCheck")) {

				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_PasswordCheck");
				query.setUpdateColumn("PASSINTEGRITY", passIntegrity);
				PersistenceHandler.persistence.update(query);
			}

		} catch (Exception e) {

			log.log(Level.FINEST, e.getMessage(), e);
		}

	}

}
