package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordAccessReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for auto-approval time windows, request status updates and removal of access
 * requests with their scheduled tasks.
 */
public class AccessControlUtils {
	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());
	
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
					query.setCriteria(crit);
					// Every request row for this password is set to STATUS 0, not only the one
					// whose time was checked.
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
	
}
