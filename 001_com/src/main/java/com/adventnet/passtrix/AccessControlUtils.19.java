package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordAccessReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessControlUtils
{
	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

	/**
	 * Shared pool for the delayed rejection mails; each mail runs on one of these threads, not on
	 * the request thread.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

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
		DataObject dataObject = PersistenceHandler.getObjects("Ptrx_RequestRelease", criteria);
		return dataObject;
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

}
