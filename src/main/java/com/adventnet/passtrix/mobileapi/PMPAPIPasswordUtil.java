package com.adventnet.passtrix.mobileapi;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AccessControlUtils.AccessControlState;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Password helpers of the mobile and REST APIs: the access control state of a password as the
 * APIs report it, the check of a requested access interval, the API session id and the clean up
 * of the operation status of an API result.
 */
public class PMPAPIPasswordUtil {

	private static final PMPAPIPasswordUtil INSTANCE = new PMPAPIPasswordUtil();

	public static PMPAPIPasswordUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The access control state of the user's password: STATUS (what the API shows in place of the
	 * password), passwordStatus and passwordStatusCode (the state), PASSWORDREQUEST_REASON_MANDATORY.
	 */
	public static Hashtable getAccessControlStatusForApi(Long userId, Long resourceId, Long passwdId, String osType) throws Exception {
		Hashtable result = new Hashtable();
		Long accountId = ResourceUtils.getAccountId(passwdId);
		AccessControlState state = AccessControlState.PASSWORD_CAN_BE_USED;
		Long accessControlId = accountId == null ? null : AccessControlUtils.getAccessControlId(accountId.longValue());
		if (accessControlId != null && accessControlId.longValue() > 0
				&& AccessControlUtils.isRequestRequired(accessControlId.longValue(), resourceId.longValue(), userId.longValue())) {
			state = stateOf(AccessControlUtils.getRequestStatus(passwdId.longValue(), userId.longValue()));
		} else if (AccessControlUtils.isChangePasswordAllowed(passwdId.longValue(), userId.longValue()) == AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
			state = AccessControlState.PASSWORD_IS_ALREADY_IN_USE;
		}
		String status;
		switch (state) {
			case RAISE_REQUEST:
			case REQUEST_COMPLETED:
			case REQUEST_REJECTED:
			case REQUEST_CANCELED:
				status = "[Request]";
				break;
			case WAITING_FOR_APPROVAL:
				status = "[Waiting for approval]";
				break;
			case CHECKOUT_PASSWORD:
			case REQUEST_APPROVED:
				status = "[Check Out]";
				break;
			case PASSWORD_IS_ALREADY_IN_USE:
				status = "[In Use]";
				break;
			default:
				status = "****";
		}
		result.put("STATUS", status);
		result.put("passwordStatus", state.name());
		result.put("passwordStatusCode", Integer.valueOf(state.stateIndentificationNumber));
		result.put("PASSWORDREQUEST_REASON_MANDATORY", Boolean.valueOf(PMPUtils.isSettingEnabled("PASSWORDREQUEST_REASON_MANDATORY")));
		return result;
	}

	private static AccessControlState stateOf(byte number) {
		for (AccessControlState s : AccessControlState.values()) {
			if (s.stateIndentificationNumber == number) {
				return s;
			}
		}
		return AccessControlState.RAISE_REQUEST;
	}

	/**
	 * Whether a requested access from startTime to endTime can be asked for: STATUS, and when not,
	 * MESSAGE and STATUS_CODE (42106 a time missing, 42103 start before today, 42104 end before
	 * today, 42105 end not after start).
	 */
	public static JSONObject validateAccessTimeInterval(Date startTime, Date endTime) throws Exception {
		JSONObject json = new JSONObject();
		java.util.Calendar today = java.util.Calendar.getInstance();
		today.set(java.util.Calendar.HOUR_OF_DAY, 0);
		today.set(java.util.Calendar.MINUTE, 0);
		today.set(java.util.Calendar.SECOND, 0);
		today.set(java.util.Calendar.MILLISECOND, 0);
		String message = null;
		int code = 0;
		if (startTime == null || endTime == null) {
			message = "StartTime and EndTime are mandatory";
			code = 42106;
		} else if (startTime.before(today.getTime())) {
			message = "StartDate should be from today onwards";
			code = 42103;
		} else if (endTime.before(today.getTime())) {
			message = "EndDate should be from today onwards";
			code = 42104;
		} else if (!endTime.after(startTime)) {
			message = "EndTime should be after StartTime";
			code = 42105;
		}
		json.put("STATUS", message == null);
		if (message != null) {
			json.put("MESSAGE", message);
			json.put("STATUS_CODE", code);
		}
		return json;
	}

	/**
	 * The API session of the request (the SESSIONID header given at the mobile login), set on the
	 * thread's credential too; null when the request carries none.
	 */
	public static Long setSessionId(HttpServletRequest request) {
		String header = request.getHeader("SESSIONID");
		Long sessionId = null;
		try {
			sessionId = header == null || "".equals(header.trim()) ? null : Long.valueOf(header.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		Credential c = AuthUtil.getUserCredential();
		if (sessionId != null && c instanceof WritableCredential) {
			((WritableCredential) c).setSessionId(sessionId);
		}
		return sessionId;
	}

	/** Takes the operation status and its message out of an API result that carries data. */
	public void removeOperationStatus(Map hashOutput) {
		hashOutput.remove("OPERATIONSTATUS");
		hashOutput.remove("MESSAGE");
	}
}
