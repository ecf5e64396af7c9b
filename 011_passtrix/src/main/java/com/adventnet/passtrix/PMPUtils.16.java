package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class PMPUtils {
	private static Logger log = Logger.getLogger(PMPUtils.class.getName());

	public static String buildString(String seperator, List arr) {
		// Null or empty input gives "". Elements must be CharSequence for joining, otherwise a
		// ClassCastException is thrown.
		return (!Objects.isNull(arr) && !arr.isEmpty()) ? String
				.valueOf(arr.stream().collect(Collectors.joining(seperator))) : "";
	}

	public static String buildString(String seperator, Iterable arr) {
		StringJoiner str = new StringJoiner(seperator);
		// Elements go through String.valueOf, so a null item becomes "null". A null Iterable
		// throws NullPointerException.
		arr.forEach(item -> str.add(String.valueOf(item)));
		return str.toString();
	}

	public static JSONObject addMenuActionAudit(HttpServletRequest httpRequest) {
		JSONObject response = new JSONObject();
		response.put("isSuccess", false);
		try {
			String operationType = httpRequest.getParameter("operationType");
			String reason = httpRequest.getParameter("reason");

			// Without operationType nothing is audited, yet the response still reports success.
			if (operationType != null) {
				// A request with no principal throws here, and the catch reports isSuccess false.
				String userName = httpRequest.getUserPrincipal().getName();
				String ipAddress = ClientUtil.getRemoteHost(httpRequest);
				reason = reason != null ? reason : I18NUtil.getMsg("java.AddAccountAction.NA");
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"),
						I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress,
						I18NUtil.getMsg(operationType), I18NUtil.getMsg(reason));
			}
			response.put("isSuccess", true);
		} catch (Exception e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			response.put("isSuccess", false);
		}
		return response;
	}

	public static String getRemoteHostHeader() {
		String remoteHostHeader = "";
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RemoteHostHeaderSettings"));

			Column column = new Column("Ptrx_RemoteHostHeaderSettings", "REMOTEHOSTHEADER_ID");
			queryImpl.addSelectColumn(column);

			column = new Column("Ptrx_RemoteHostHeaderSettings", "REMOTEHOSTHEADER_VALUE");
			queryImpl.addSelectColumn(column);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			// If several rows exist, the last one read wins. A missing table, no rows, an empty
			// value or any exception all end with null being returned.
			Iterator iterate = obj.getRows("Ptrx_RemoteHostHeaderSettings");
			while (iterate.hasNext()) {
				Row row1 = (Row) iterate.next();
				remoteHostHeader = (String) row1.get("REMOTEHOSTHEADER_VALUE");
			}
		} catch (Exception e) {
			log.log(Level.INFO, "Exception from PMPUtils getRemoteHostHeader()\n", e);
		}

		if ("".equals(remoteHostHeader))
			return null;
		else
			return remoteHostHeader;
	}

	public static void updateRemoteHostHeader(String remoteHostHeader) throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RemoteHostHeaderSettings", null);
		Row row;
		// The table holds at most one row here: insert it when absent, otherwise overwrite the
		// first row.
		if (!dataObj.containsTable("Ptrx_RemoteHostHeaderSettings")) {
			row = new Row("Ptrx_RemoteHostHeaderSettings");
			row.set("REMOTEHOSTHEADER_VALUE", remoteHostHeader);
			dataObj.addRow(row);
		} else {
			row = dataObj.getFirstRow("Ptrx_RemoteHostHeaderSettings");
			row.set("REMOTEHOSTHEADER_VALUE", remoteHostHeader);
			dataObj.updateRow(row);
		}
		PersistenceHandler.persistence.update(dataObj);
	}

	public static void deleteRemoteHostHeader() throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RemoteHostHeaderSettings", null);
		if (dataObj.containsTable("Ptrx_RemoteHostHeaderSettings")) {
			// This removes every row. The update runs even when nothing was loaded.
			dataObj.deleteRows("Ptrx_RemoteHostHeaderSettings", (Criteria) null);
		}
		PersistenceHandler.persistence.update(dataObj);
	}

	public static Boolean isUnixBasedSystem(String filePath) {

		Path path = Paths.get(filePath);
		try {
			FileStore system = Files.getFileStore(path);
			// Support for POSIX attributes is the test for a Unix-like file store. An IOException,
			// such as a missing path, yields false.
			if (system.supportsFileAttributeView(PosixFileAttributeView.class)) {
				return true;
			}
		} catch (IOException exception) {
			log.log(Level.SEVERE, exception.getMessage());
		}
		return false;

	}

	public static void setFilePermission(String filePath, Set<PosixFilePermission> permissions) {
		Path path = Paths.get(filePath);

		// A missing file is only logged. IOException is logged and not rethrown, so callers cannot
		// tell that the permissions were not applied.
		if (!Files.exists(path)) {
			log.log(Level.SEVERE, "File does not exist : {0}", filePath);
			return;
		}

		try {
			// On a file store without POSIX support this throws UnsupportedOperationException,
			// which is not caught. Check isUnixBasedSystem first.
			Files.setPosixFilePermissions(path, permissions);
		} catch (IOException exception) {
			log.log(Level.SEVERE, exception.getMessage());
		}

	}

	public static void setRequestDatePickerDur(String value) throws Exception {
		if (value != null && !"".equals(value.trim()) && ClientUtil.validateInput("[0-9]+", value)) {
			// A null stored value becomes "null" here, so it never equals the digit-only input and
			// the update runs.
			String setTime = getRequestDatePickerDur() + "";
			// The update and the audit entry happen only when the value actually changes.
			if (!setTime.equals(value)) {
				String settingType = "REQUEST_DATEPICKER_DURATION";
				if (MSPUtil.isMSPEnabled) {
					Long orgId = null;
					orgId = MSPUtil.getOrgIdFromThreadLocal();
					// orgId is unboxed for this comparison, so a null org id throws
					// NullPointerException. Org 1 uses the bare key and any other org gets a
					// suffix: org 5 reads "REQUEST_DATEPICKER_DURATION_5".
					if (orgId != 1L) {
						settingType = settingType + "_" + orgId;
					}
				}
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
				Column column = new Column("Ptrx_Configuration", "CONFKEY");
				Criteria crit = new Criteria(column, (Object) settingType, 0);
				query.setCriteria(crit);
				query.setUpdateColumn("CONFVALUE", value);
				PersistenceHandler.persistence.update(query);
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						loginUser, ipAddress, AuditConstants.generalsettingchanged,
						I18NUtil.getMsg("java.PMPUtils.RequestDurationSettingChanged", new String[] { value }));
			}
		}
	}

	public static String getRequestDatePickerDur() throws Exception {
		String requestDurLimit = null;
		String settingType = "REQUEST_DATEPICKER_DURATION";
		if (MSPUtil.isMSPEnabled) {
			Long orgId = null;
			orgId = MSPUtil.getOrgIdFromThreadLocal();
			if (orgId != 1L) {
				settingType = settingType + "_" + orgId;
			}
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, (Object) settingType, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		requestDurLimit = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		return requestDurLimit;
	}

	public static void setPasswordDur(String value) throws Exception {
		if (value != null && !"".equals(value.trim()) && ClientUtil.validateInput("[0-9]+", value)) {
			String setTime = getPasswordDur() + "";
			if (!setTime.equals(value)) {
				String settingType = "PASSWORD_DURATION";
				if (MSPUtil.isMSPEnabled) {
					Long orgId = null;
					orgId = MSPUtil.getOrgIdFromThreadLocal();
					if (orgId != 1L) {
						settingType = settingType + "_" + orgId;
					}
				}
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
				Column column = new Column("Ptrx_Configuration", "CONFKEY");
				Criteria crit = new Criteria(column, (Object) settingType, 0);
				query.setCriteria(crit);
				query.setUpdateColumn("CONFVALUE", value);
				PersistenceHandler.persistence.update(query);
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						loginUser, ipAddress, AuditConstants.generalsettingchanged,
						I18NUtil.getMsg("java.PMPUtils.PasswordDurSettingChanged", new String[] { value }));
			}
		}
	}

	public static String getPasswordDur() throws Exception {
		String maxpasswordDur = null;
		String settingType = "PASSWORD_DURATION";
		if (MSPUtil.isMSPEnabled) {
			Long orgId = null;
			orgId = MSPUtil.getOrgIdFromThreadLocal();
			if (orgId != 1L) {
				settingType = settingType + "_" + orgId;
			}
		}

		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, (Object) settingType, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		maxpasswordDur = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		return maxpasswordDur;
	}

	public static org.json.simple.JSONObject getAccessControlGeneralSettingOptions() {
		List<String> numAdmin = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
		List<String> numAdmintodisplay = Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10");
		// These are wrapped in ArrayList because the lists returned by Arrays.asList are
		// fixed-size and add() would throw.
		List<String> datePickerDur = new ArrayList<String>(Arrays.asList("1", "7", "15", "30"));
		List<String> datePickerDurDis = new ArrayList<String>(Arrays.asList("01", "07", "15", "30"));
		List<String> passwordDur = new ArrayList<String>(Arrays.asList("8", "12", "24", "48"));
		List<String> passwordDurDis = new ArrayList<String>(Arrays.asList("08", "12", "24", "48"));
		org.json.simple.JSONObject jsonObject = new org.json.simple.JSONObject();
		try {
			// Both properties are parsed before either list is changed. A malformed value in
			// either one skips both additions and leaves only the built-in choices.
			long maxPasswordDurSys = Long.parseLong(System.getProperty("maxPasswordDuration", "0"));
			long maxRequestRangeSys = Long.parseLong(System.getProperty("maxRequestRange", "0"));

			if (maxPasswordDurSys > 0) {
				passwordDur.add(String.valueOf(maxPasswordDurSys));
				// Each display list must stay index-aligned with its value list. %02d pads only
				// single digits: 5 becomes "05" and 100 stays "100".
				passwordDurDis.add(String.format("%02d", maxPasswordDurSys));
			}
			if (maxRequestRangeSys > 0) {
				datePickerDur.add(String.valueOf(maxRequestRangeSys));
				datePickerDurDis.add(String.format("%02d", maxRequestRangeSys));
			}
		} catch (Exception exception) {
			jsonObject = new org.json.simple.JSONObject();
		}
		jsonObject.put("datePickerDur", datePickerDur.toArray(new String[0]));
		jsonObject.put("datePickerDurDis", datePickerDurDis.toArray(new String[0]));
		jsonObject.put("passwordDur", passwordDur.toArray(new String[0]));
		jsonObject.put("passwordDurDis", passwordDurDis.toArray(new String[0]));
		jsonObject.put("numAdmin", numAdmin.toArray(new String[0]));
		jsonObject.put("numAdmintodisplay", numAdmintodisplay.toArray(new String[0]));
		return jsonObject;
	}

	@FunctionalInterface
	public interface MethodDelegation {
		public Object callThisMethod(Object... args) throws Exception;
	}

	public static boolean isGraceTimeEnabledGlobally() throws Exception {
		boolean allowGraceTimeGlobally = isSettingEnabled("ALLOW_GRACE_TIME_GLOBALLY");
		return allowGraceTimeGlobally;
	}

	public static void setGraceTimeEnabledGlobally(boolean isEnable) throws Exception {
		// Writing only on change avoids a redundant general-setting update.
		if (isGraceTimeEnabledGlobally() != isEnable) {
			generalSetting("ALLOW_GRACE_TIME_GLOBALLY", isEnable == true ? "true" : "false");
		}
	}

	public static void setPasswordAdminApprovalCount(String value) throws Exception {
		if (value != null && !"".equals(value.trim()) && ClientUtil.validateInput("[0-9]+", value)) {
			String setTime = getPasswordAdminApprovalCount() + "";
			if (!setTime.equals(value)) {
				String settingType = "APPROVAL_ADMIN_COUNT";
				if (MSPUtil.isMSPEnabled) {
					Long orgId = null;
					orgId = MSPUtil.getOrgIdFromThreadLocal();
					if (orgId != 1L) {
						settingType = settingType + "_" + orgId;
					}
				}
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
				Column column = new Column("Ptrx_Configuration", "CONFKEY");
				Criteria crit = new Criteria(column, (Object) settingType, 0);
				query.setCriteria(crit);
				query.setUpdateColumn("CONFVALUE", value);
				PersistenceHandler.persistence.update(query);
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						loginUser, ipAddress, AuditConstants.generalsettingchanged,
						I18NUtil.getMsg("java.PMPUtils.MaximumAdminApprovalCount", new String[] { value }));
			}
		}
	}

	public static String getPasswordAdminApprovalCount() throws Exception {
		String approvalAdminCount = null;
		String settingType = "APPROVAL_ADMIN_COUNT";
		if (MSPUtil.isMSPEnabled) {
			Long orgId = null;
			orgId = MSPUtil.getOrgIdFromThreadLocal();
			if (orgId != 1L) {
				settingType = settingType + "_" + orgId;
			}
		}

		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, (Object) settingType, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		approvalAdminCount = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		return approvalAdminCount;
	}

	public static int getDefaultPasswordRequestOption() {
		int defaultOption = AccessControlUtils.PasswordAccessOption.LATER.option;
		try {
			defaultOption = Integer.parseInt(getGeneralsettingOption("DEFAULT_PASSWORD_ACCESS_OPTION"));
			// An unparsable or unknown stored option falls back to LATER, so callers always get a
			// valid option.
			defaultOption = AccessControlUtils.PasswordAccessOption.isValidOption(defaultOption) ? defaultOption
					: AccessControlUtils.PasswordAccessOption.LATER.option;
		} catch (Exception exception) {
			log.log(Level.INFO, "Exception while getting default option for password access option");
		}
		return defaultOption;
	}

	public static void setDefaultPasswordRequestOption(int option) throws Exception {
		boolean isValidOption = AccessControlUtils.PasswordAccessOption.isValidOption(option);
		// Invalid input is coerced to LATER rather than rejected. The setting is written only when
		// it differs from the current value.
		option = isValidOption ? option : AccessControlUtils.PasswordAccessOption.LATER.option;
		if (getDefaultPasswordRequestOption() != option) {
			generalSetting("DEFAULT_PASSWORD_ACCESS_OPTION", String.valueOf(option));
		}
	}

	public static boolean getPassRequestAccessTimeExtendOption() {
		boolean isExtend = false;
		try {
			// parseBoolean treats null and anything other than a case-insensitive "true" as false.
			isExtend = Boolean.parseBoolean(getGeneralsettingOption("EXTEND_PASSWORD_ACCESS_TIME"));
		} catch (Exception exception) {
			log.log(Level.INFO, "Exception while getting Extend Access time for password access option");
		}
		return isExtend;
	}

	public static void setPassRequestAccessTimeExtendOption(boolean isExtend) throws Exception {
		if (getPassRequestAccessTimeExtendOption() != isExtend) {
			generalSetting("EXTEND_PASSWORD_ACCESS_TIME", String.valueOf(isExtend));
		}
	}

	public static boolean isChatBoxHidden() {
		try {
			// This needs an exact, case-sensitive "true", unlike parseBoolean above. Errors count
			// as not hidden.
			return "true".equals(getGeneralsettingOption("HIDE_CHATBOX"));
		} catch (Exception e) {
			log.log(Level.INFO, "Exception while trying to hide chatbox ");
		}
		return false;
	}

	public static boolean evaluateBooleanExpression(String expression) {
		if (expression == null || expression.trim().isEmpty()) {
			throw new IllegalArgumentException("Expression cannot be null or empty");
		}

		// All whitespace is removed before validation, so "true && ( false )" is accepted as
		// "true&&(false)".
		String expr = expression.replaceAll("\\s+", "");
		if (!isValidExpression(expr)) {
			throw new IllegalArgumentException("Invalid expression: " + expression);
		}

		ParseResult result = parseExpression(expr, 0);
		return result.result;
	}

	private static boolean isValidExpression(String expr) {
		// This is a character class, so it only limits which characters may appear (t, r, u, e, f,
		// a, l, s, &, |, parentheses). Whether they form real tokens is left to the parser.
		if (!expr.matches("[true|false|&|\\||\\(|\\)]+"))
			return false;

		int count = 0;
		// The running count must never drop below zero, so ")(" is rejected even though its totals
		// balance.
		for (char c : expr.toCharArray()) {
			if (c == '(')
				count++;
			else if (c == ')')
				count--;

			if (count < 0)
				return false;
		}
		return count == 0;
	}

	// Recursive descent: "||" binds looser than "&&", which binds looser than literals and parentheses
	private static ParseResult parseExpression(String expr, int pos) {
		ParseResult left = parseTerm(expr, pos);
		// Operands fold from left to right. With "&&" binding tighter, "true||false&&false"
		// evaluates false&&false first and yields true.
		while (left.nextPos < expr.length() && expr.startsWith("||", left.nextPos)) {
			ParseResult right = parseTerm(expr, left.nextPos + 2);
			left = new ParseResult(left.result || right.result, right.nextPos);
		}
		return left;
	}

	private static ParseResult parseTerm(String expr, int pos) {
		ParseResult left = parseFactor(expr, pos);
		while (left.nextPos < expr.length() && expr.startsWith("&&", left.nextPos)) {
			ParseResult right = parseFactor(expr, left.nextPos + 2);
			left = new ParseResult(left.result && right.result, right.nextPos);
		}
		return left;
	}

	private static ParseResult parseFactor(String expr, int pos) {
		if (expr.startsWith("true", pos)) {
			return new ParseResult(true, pos + 4);
		} else if (expr.startsWith("false", pos)) {
			return new ParseResult(false, pos + 5);
		} else if (pos < expr.length() && expr.charAt(pos) == '(') {
			// Nested parentheses recurse through the full expression rule. The inner call stops at
			// the first token that is neither "||" nor "&&", which is expected to be ")".
			ParseResult result = parseExpression(expr, pos + 1);
			if (result.nextPos < expr.length() && expr.charAt(result.nextPos) == ')') {
				return new ParseResult(result.result, result.nextPos + 1);
			} else {
				throw new IllegalArgumentException("Missing closing parenthesis");
			}
		} else {
			throw new IllegalArgumentException("Unexpected character at position " + pos);
		}
	}

	/**
	 * nextPos is the index just past the consumed text, where the caller resumes scanning.
	 */
	private static class ParseResult {
		boolean result;
		int nextPos;

		ParseResult(boolean result, int nextPos) {
			this.result = result;
			this.nextPos = nextPos;
		}
	}

}
