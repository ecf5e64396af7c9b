/*
 * Turns request parameters into an unsaved Ptrx_PasswordRule row (ruleFromRequest), checks it
 * (ruleCheck), writes it through PersistenceHandler (storeRule), audits the change and answers
 * each web call with a JSON object of status and message. Reads go the other way: ruleRow fetches
 * the stored row, values maps its columns back to the parameter names in FIELDS, and describe
 * renders its rules as text lines. NUMBERS and SPLCHAR hold "true", "false" or "none", and the
 * history and expiry settings use -1 for "off". The dictionary table is filled lazily on first
 * listing. The nested Replication class reuses storeRule inside each client org's context.
 */
package com.adventnet.passtrix.passwordpolicy;

import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Password policies (Ptrx_PasswordRule) for the web client: adding, editing, previewing and
 * testing them, their dictionaries of forbidden words (Ptrx_PasswordDictionary; id 1 is the
 * default dictionary, -1 means none), the changes of a shipped policy waiting for the admin
 * (Ptrx_PasswordPolicyConflict), their strength, and their copying into client orgs.
 */
public class PasswordPolicyUtil {

	private static final String RULE = "Ptrx_PasswordRule";
	private static final String DICT = "Ptrx_PasswordDictionary";
	private static final String CONFLICT = "Ptrx_PasswordPolicyConflict";
	/** The policies the product ships; they can't be edited. */
	private static final String[] PREDEFINED = {"Low", "Medium", "Strong", "Offline Password File"};
	/** The policy settings, as request parameters and as columns. */
	private static final String[][] FIELDS = {{"minLength", "MINLENGTH"}, {"maxLength", "MAXLENGTH"}, {"mixedCase", "MIXEDCASE"},
		{"noOfLower", "NUMOFLOWERCASE"}, {"noOfUpper", "NUMOFUPPERCASE"}, {"allowNumber", "NUMBERS"}, {"noOfNum", "NUMOFNUMERAL"},
		{"reqSpl", "SPLCHAR"}, {"noOfSpl", "NUMOFSPLCHAR"}, {"beginChar", "BEGINWITH"}, {"allowLogin", "ALLOWLOGINNAME"},
		{"charsNotAllowed", "REQNOTCHARS"}, {"noOfOld", "OLDPASSWDNUM"}, {"expirydate", "VALIDITYPERIOD"}, {"dictId", "DICTIONARYID"}};

	// ---------------------------------------------------------------- policies

	public static Long getPasswordRuleId(String policyName) throws Exception {
		return PersistenceHandler.getPolicyId(policyName);
	}

	public static boolean isPreDefinedPolicy(Long ruleId) throws Exception {
		// A policy counts as shipped by name, not id: the stored name must equal a PREDEFINED
		// entry exactly, case included.
		String name = PersistenceHandler.getRuleName(ruleId);
		for (String p : PREDEFINED) {
			if (p.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static Row ruleRow(Long ruleId) throws Exception {
		DataObject d = PersistenceHandler.getRuleDO(ruleId);
		// Returns null when the id has no row, so callers test for null instead of catching an
		// exception.
		return d.containsTable(RULE) ? d.getFirstRow(RULE) : null;
	}

	private static int intOf(Object o, int def) {
		try {
			// Whitespace is trimmed before parsing, and null or unparsable input yields def; e.g.
			// " 12 " gives 12, and "abc" with def -1 gives -1.
			return o == null ? def : Integer.parseInt(o.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 0 to 100: length (up to 16 characters) weighs 40, mixed case, digits and special characters 15 each, the rest 5 each. */
	public static double getPolicyStrengthPercentage(Long ruleId) throws Exception {
		Row r = ruleId == null ? null : ruleRow(ruleId);
		if (r == null) {
			return 0;
		}
		// Length is capped at 16, so MINLENGTH 8 gives 8*40/16 = 20 and MINLENGTH 20 gives 40.
		// Worked total: length 8, mixed case, digits "true", special "none" and nothing else gives
		// 20+15+15+7.5 = 57.5.
		double score = Math.min(intOf(r.get("MINLENGTH"), 0), 16) * 40.0 / 16;
		score += "true".equals(r.get("MIXEDCASE")) ? 15 : 0;
		// "none" scores half, 7.5, between required ("true", 15) and forbidden or unset (0).
		score += "true".equals(r.get("NUMBERS")) ? 15 : "none".equals(r.get("NUMBERS")) ? 7.5 : 0;
		score += "true".equals(r.get("SPLCHAR")) ? 15 : "none".equals(r.get("SPLCHAR")) ? 7.5 : 0;
		score += "true".equals(r.get("BEGINWITH")) ? 5 : 0;
		// Points go to policies that forbid the login name, i.e. ALLOWLOGINNAME is "false".
		score += "false".equals(r.get("ALLOWLOGINNAME")) ? 5 : 0;
		// Only a positive dictionary id scores; null falls to intOf's -1, and -1 means no
		// dictionary.
		score += intOf(r.get("DICTIONARYID"), -1) > 0 ? 5 : 0;
		return score;
	}

	/** The rules of a policy, one line each: as an array under "details", or HTML-encoded and joined by "<br>" when html. */
	public static JSONObject getPolicyDetails(String policyName, boolean html) throws Exception {
		JSONObject json = new JSONObject();
		Long ruleId = PersistenceHandler.getPolicyId(policyName);
		Row r = ruleId == null ? null : ruleRow(ruleId);
		// An unknown policy name yields an empty list, not an error.
		JSONArray lines = r == null ? new JSONArray() : describe(r);
		json.put("name", policyName);
		// Each line is encoded before joining, so the "<br>" separators are the only markup left.
		json.put("details", html ? String.join("<br>", htmlLines(lines)) : lines);
		return json;
	}

	private static List<String> htmlLines(JSONArray a) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			l.add(IAMEncoder.encodeHTML(a.optString(i)));
		}
		return l;
	}

	private static JSONArray describe(Row r) throws Exception {
		JSONArray a = new JSONArray();
		a.put("Minimum length: " + r.get("MINLENGTH"));
		a.put("Maximum length: " + r.get("MAXLENGTH"));
		if ("true".equals(r.get("MIXEDCASE"))) {
			// When a count column is empty or unparsable, the text shows 1.
			a.put("Mixed case: at least " + intOf(r.get("NUMOFLOWERCASE"), 1) + " lower case and " + intOf(r.get("NUMOFUPPERCASE"), 1) + " upper case letters");
		}
		if ("true".equals(r.get("NUMBERS"))) {
			a.put("At least " + intOf(r.get("NUMOFNUMERAL"), 1) + " digits");
		} else if ("false".equals(r.get("NUMBERS"))) {
			a.put("No digits");
		}
		if ("true".equals(r.get("SPLCHAR"))) {
			a.put("At least " + intOf(r.get("NUMOFSPLCHAR"), 1) + " special characters");
		} else if ("false".equals(r.get("SPLCHAR"))) {
			a.put("No special characters");
		}
		if ("true".equals(r.get("BEGINWITH"))) {
			a.put("Must begin with a letter");
		}
		if ("false".equals(r.get("ALLOWLOGINNAME"))) {
			a.put("Must not contain the login name");
		}
		if (r.get("REQNOTCHARS") != null && !"".equals(r.get("REQNOTCHARS"))) {
			a.put("Must not contain: " + r.get("REQNOTCHARS"));
		}
		if (intOf(r.get("OLDPASSWDNUM"), -1) > 0) {
			// History and expiry lines appear only for values above 0, so the -1 that
			// ruleFromRequest writes for "off" stays silent.
			a.put("Must differ from the last " + r.get("OLDPASSWDNUM") + " passwords");
		}
		if (intOf(r.get("VALIDITYPERIOD"), -1) > 0) {
			a.put("Expires after " + r.get("VALIDITYPERIOD") + " days");
		}
		if (intOf(r.get("DICTIONARYID"), -1) > 0) {
			// The cast needs a Number in the column, and ruleFromRequest stores a Long there. The
			// name reads null if the dictionary row has gone.
			a.put("Must not contain a word of the dictionary " + getDictionaryName(((Number) r.get("DICTIONARYID")).longValue()));
		}
		return a;
	}

	/** A row holding the policy settings of the request (not stored). */
	private static Row ruleFromRequest(ServletRequest request) {
		Row r = new Row(RULE);
		r.set("PASSWDRULENAME", request.getParameter("name"));
		r.set("PASSWDRULEDESC", request.getParameter("desc"));
		for (String[] f : FIELDS) {
			String v = request.getParameter(f[0]);
			// Numeric columns are picked by name pattern: the NUMOF counts, the two lengths, and
			// the history and expiry settings.
			if (f[1].startsWith("NUMOF") || f[1].endsWith("LENGTH") || f[1].equals("OLDPASSWDNUM") || f[1].equals("VALIDITYPERIOD")) {
				// Counts default to 0, while lengths, history and expiry default to -1. A missing
				// length then fails ruleCheck's minimum-of-1 test.
				int n = intOf(v, f[1].startsWith("NUM") ? 0 : -1);
				// History and expiry below 1 are normalized to -1; e.g. expirydate "0" is stored
				// as -1, which describe and the strength score treat as off.
				r.set(f[1], Integer.valueOf((f[1].equals("OLDPASSWDNUM") || f[1].equals("VALIDITYPERIOD")) && n < 1 ? -1 : n));
			} else if (f[1].equals("DICTIONARYID")) {
				// A blank choice stores null, while the "-1" choice from getAllDictionaryDetails
				// is kept as -1. Both count as no dictionary wherever a positive id is required.
				r.set(f[1], v == null || "".equals(v.trim()) ? null : Long.valueOf(v.trim()));
			} else {
				// Flags and REQNOTCHARS keep the raw request strings, which are null when absent.
				r.set(f[1], v);
			}
		}
		return r;
	}

	private static String ruleCheck(Row r) {
		// Checks run in order and the first failure wins: name, then lengths, then the count
		// total.
		int min = intOf(r.get("MINLENGTH"), -1), max = intOf(r.get("MAXLENGTH"), -1);
		if (r.get("PASSWDRULENAME") == null || "".equals(((String) r.get("PASSWDRULENAME")).trim())) {
			return "The policy name is required";
		}
		if (min < 1 || max < min) {
			return "The maximum length must be at least the minimum length, which must be at least 1";
		}
		// All four counts are summed whatever the MIXEDCASE, NUMBERS and SPLCHAR flags say. E.g.
		// max 10 with 2 lower, 2 upper, 3 digits and 4 special needs 11 and is refused.
		int needed = intOf(r.get("NUMOFLOWERCASE"), 0) + intOf(r.get("NUMOFUPPERCASE"), 0) + intOf(r.get("NUMOFNUMERAL"), 0) + intOf(r.get("NUMOFSPLCHAR"), 0);
		return needed > max ? "The required characters exceed the maximum length" : null;
	}

	private static void storeRule(Long ruleId, Row r) throws Exception {
		if (ruleId == null) {
			// addNewRule takes no dictionary, so the new id is looked up by name afterwards and
			// DICTIONARYID is written separately. This lookup depends on the name being unique, as
			// the callers check before storing.
			PersistenceHandler.addNewRule((String) r.get("PASSWDRULENAME"), (String) r.get("PASSWDRULEDESC"), intOf(r.get("MINLENGTH"), 0), intOf(r.get("MAXLENGTH"), 0),
					(String) r.get("MIXEDCASE"), intOf(r.get("NUMOFLOWERCASE"), 0), intOf(r.get("NUMOFUPPERCASE"), 0), intOf(r.get("NUMOFNUMERAL"), 0), intOf(r.get("NUMOFSPLCHAR"), 0),
					(String) r.get("BEGINWITH"), (String) r.get("SPLCHAR"), (String) r.get("ALLOWLOGINNAME"), intOf(r.get("OLDPASSWDNUM"), -1), intOf(r.get("VALIDITYPERIOD"), -1),
					(String) r.get("NUMBERS"), (String) r.get("REQNOTCHARS"));
			ruleId = PersistenceHandler.getPolicyId((String) r.get("PASSWDRULENAME"));
		} else {
			PersistenceHandler.PasswordRuleSetting(ruleId, (String) r.get("PASSWDRULENAME"), (String) r.get("PASSWDRULEDESC"), intOf(r.get("MINLENGTH"), 0), intOf(r.get("MAXLENGTH"), 0),
					(String) r.get("MIXEDCASE"), intOf(r.get("NUMOFLOWERCASE"), 0), intOf(r.get("NUMOFUPPERCASE"), 0), intOf(r.get("NUMOFNUMERAL"), 0), intOf(r.get("NUMOFSPLCHAR"), 0),
					(String) r.get("BEGINWITH"), (String) r.get("SPLCHAR"), (String) r.get("ALLOWLOGINNAME"), intOf(r.get("OLDPASSWDNUM"), -1), intOf(r.get("VALIDITYPERIOD"), -1),
					(String) r.get("NUMBERS"), (String) r.get("REQNOTCHARS"));
		}
		// Runs on both branches, so an edit that picks no dictionary also clears the old one.
		setColumn(ruleId, "DICTIONARYID", r.get("DICTIONARYID"));
	}

	private static void setColumn(Long ruleId, String column, Object value) throws Exception {
		// Re-reads the stored row so that only this one column changes; if the rule row is
		// missing, nothing is written.
		DataObject d = PersistenceHandler.getRuleDO(ruleId);
		if (d.containsTable(RULE)) {
			Row row = d.getFirstRow(RULE);
			row.set(column, value);
			d.updateRow(row);
			PersistenceHandler.persistence.update(d);
		}
	}

	private static String loginName(ServletRequest request) {
		java.security.Principal p = request instanceof HttpServletRequest ? ((HttpServletRequest) request).getUserPrincipal() : null;
		// Calls without an authenticated HTTP user are audited as "System".
		return p != null ? p.getName() : "System";
	}

	private static String ipAddress(ServletRequest request) throws Exception {
		return request instanceof HttpServletRequest ? ClientUtil.getRemoteHost((HttpServletRequest) request) : request.getRemoteAddr();
	}

	private static JSONObject result(boolean status, String message) throws Exception {
		return new JSONObject().put("status", status).put("message", message);
	}

	public static JSONObject addPasswordRule(ServletRequest request) throws Exception {
		Row r = ruleFromRequest(request);
		String error = ruleCheck(r);
		// The duplicate-name lookup runs only when the settings are valid, so ruleCheck's message
		// takes precedence.
		if (error == null && PersistenceHandler.isPolicyExists((String) r.get("PASSWDRULENAME"))) {
			error = "A policy named " + r.get("PASSWDRULENAME") + " already exists";
		}
		if (error != null) {
			return result(false, error);
		}
		storeRule(null, r);
		String name = (String) r.get("PASSWDRULENAME");
		// The audit entry is written only after storeRule returned without an exception.
		PersistenceHandler.resourceAudit(name + I18NUtil.getMsg("java.EditRule._Password_Policy"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginName(request), ipAddress(request),
				AuditConstants.passwordPolicyAdded, I18NUtil.getMsg("java.EditRule.Password_Policy_") + name);
		return result(true, I18NUtil.getMsg("java.PasswordSetting.Policy_name_has_been_added", new String[] {name}));
	}

	/** Edits the policy RULEID; the shipped policies are refused. */
	public static JSONObject editPasswordRule(ServletRequest request) throws Exception {
		// RULEID is required: a missing or non-numeric value throws NumberFormatException from
		// Long.valueOf.
		Long ruleId = Long.valueOf(request.getParameter("RULEID"));
		// Shipped policies are refused before the form is even parsed.
		if (isPreDefinedPolicy(ruleId)) {
			return result(false, I18NUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"));
		}
		Row r = ruleFromRequest(request);
		String error = ruleCheck(r);
		Long sameName = error == null ? PersistenceHandler.getPolicyId((String) r.get("PASSWDRULENAME")) : null;
		// A policy may keep its own name; only a different policy with that name blocks the edit.
		if (sameName != null && !sameName.equals(ruleId)) {
			error = "A policy named " + r.get("PASSWDRULENAME") + " already exists";
		}
		if (error != null) {
			return result(false, error);
		}
		storeRule(ruleId, r);
		String name = (String) r.get("PASSWDRULENAME");
		PersistenceHandler.resourceAudit(name + I18NUtil.getMsg("java.EditRule._Password_Policy"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginName(request), ipAddress(request),
				AuditConstants.passwordPolicyModified, I18NUtil.getMsg("java.EditRule.Password_Policy_") + name);
		return result(true, name);
	}

	/** A password made for the policy RULEID, with whether it passes the policy. */
	public static JSONObject testGeneratePassword(ServletRequest request) throws Exception {
		Long ruleId = Long.valueOf(request.getParameter("RULEID"));
		String password = PasswordGenerator.generatePassword(ruleId);
		String check = ClientUtil.validatePassword(password, ruleId, null);
		// status is true only for the exact string "SUCCESS"; otherwise message carries the
		// validator's text.
		return new JSONObject().put("password", password).put("status", "SUCCESS".equals(check)).put("message", check);
	}

	/** Checks "password" against the policy (RULEID or "policyName") and its dictionary. */
	public static JSONObject validPasswordBasedOnRule(HttpServletRequest request) throws Exception {
		String id = request.getParameter("RULEID");
		// A non-empty RULEID takes precedence over policyName.
		Long ruleId = id != null && !"".equals(id) ? Long.valueOf(id) : PersistenceHandler.getPolicyId(request.getParameter("policyName"));
		if (ruleId == null) {
			return result(false, I18NUtil.getMsg("java.api.policy_doesNotExists"));
		}
		String password = request.getParameter("password");
		String check = ClientUtil.validatePassword(password, ruleId, request.getParameter("accountName"));
		Row r = ruleRow(ruleId);
		// The dictionary is consulted only after the base check returned SUCCESS and only for a
		// positive dictionary id. A password that fails the policy therefore reports the policy
		// message, never the dictionary one.
		if ("SUCCESS".equals(check) && r != null && intOf(r.get("DICTIONARYID"), -1) > 0) {
			String word = findDictionaryWord(password, ((Number) r.get("DICTIONARYID")).longValue());
			if (word != null) {
				check = "The password must not contain the dictionary word " + word;
			}
		}
		return result("SUCCESS".equals(check), check);
	}

	/** The rules of the request's settings, with a password made for them, nothing stored. */
	public static JSONObject getPreviewDetails(ServletRequest request) throws Exception {
		Row r = ruleFromRequest(request);
		String error = ruleCheck(r);
		// details come back even for invalid settings so the form can show them; an invalid form
		// gets ruleCheck's message and no password.
		JSONObject json = new JSONObject().put("details", describe(r)).put("status", error == null);
		if (error != null) {
			return json.put("message", error);
		}
		// Here "none" allows digits or special characters; only "false" excludes them.
		boolean numbers = !"false".equals(r.get("NUMBERS"));
		boolean special = !"false".equals(r.get("SPLCHAR"));
		// Once ruleCheck has passed, both lengths parsed as at least 1, so the 8 and 16 fallbacks
		// are not reached.
		return json.put("password", PasswordGenerator.generatePassword(intOf(r.get("MINLENGTH"), 8), intOf(r.get("MAXLENGTH"), 16), "true".equals(r.get("MIXEDCASE")),
				special, intOf(r.get("NUMOFSPLCHAR"), 0), "true".equals(r.get("BEGINWITH")), numbers));
	}

	/** The policy RULEID (or "policyName"): its settings, rules and strength. */
	public static JSONObject getpolicyDetails(ServletRequest request) throws Exception {
		String id = request.getParameter("RULEID");
		Long ruleId = id != null && !"".equals(id) ? Long.valueOf(id) : PersistenceHandler.getPolicyId(request.getParameter("policyName"));
		Row r = ruleId == null ? null : ruleRow(ruleId);
		if (r == null) {
			return result(false, I18NUtil.getMsg("java.api.policy_doesNotExists"));
		}
		return values(r).put("details", describe(r)).put("strength", getPolicyStrengthPercentage(ruleId)).put("status", true);
	}

	private static JSONObject values(Row r) throws Exception {
		JSONObject json = new JSONObject();
		json.put("RULEID", r.get("PASSWDRULEID"));
		json.put("name", r.get("PASSWDRULENAME"));
		json.put("desc", r.get("PASSWDRULEDESC"));
		for (String[] f : FIELDS) {
			// JSONObject.NULL keeps every key present, because org.json's put with a plain null
			// removes the key instead.
			json.put(f[0], r.get(f[1]) == null ? JSONObject.NULL : r.get(f[1]));
		}
		return json;
	}

	/** The form for a new policy: default settings and the dictionaries to choose from. */
	public static JSONObject getAddPolicyModel() throws Exception {
		Row r = new Row(RULE);
		// DICTIONARYID and REQNOTCHARS are left unset, so values reports them as JSON null.
		Object[][] defaults = {{"MINLENGTH", 8}, {"MAXLENGTH", 16}, {"MIXEDCASE", "true"}, {"NUMOFLOWERCASE", 1}, {"NUMOFUPPERCASE", 1}, {"NUMBERS", "true"},
			{"NUMOFNUMERAL", 1}, {"SPLCHAR", "none"}, {"NUMOFSPLCHAR", 0}, {"BEGINWITH", "false"}, {"ALLOWLOGINNAME", "true"}, {"OLDPASSWDNUM", -1}, {"VALIDITYPERIOD", -1}};
		for (Object[] d : defaults) {
			r.set((String) d[0], d[1]);
		}
		// getDictionaries may create the default dictionary on this first call.
		return values(r).put("isEditPage", false).put("dictionaries", getDictionaries().get("dictionaries"));
	}

	/** The form filled with the policy RULEID; a shipped policy is shown read-only. */
	public static JSONObject getEditPolicyModel(ServletRequest request) throws Exception {
		Long ruleId = Long.valueOf(request.getParameter("RULEID"));
		Row r = ruleRow(ruleId);
		if (r == null) {
			return result(false, I18NUtil.getMsg("java.api.policy_doesNotExists"));
		}
		// readOnly mirrors editPasswordRule's refusal of shipped policies.
		return values(r).put("isEditPage", true).put("readOnly", isPreDefinedPolicy(ruleId)).put("dictionaries", getDictionaries().get("dictionaries"));
	}

	public static JSONObject getPolicyModel(ServletRequest request) throws Exception {
		String id = request.getParameter("RULEID");
		// An empty or missing RULEID opens the add form; any other value must parse as an id in
		// getEditPolicyModel.
		return id == null || "".equals(id) ? getAddPolicyModel() : getEditPolicyModel(request);
	}

	// ---------------------------------------------------------------- dictionaries

	/** Dictionary id to name, with "-1" for none; the default dictionary (id 1) is made at first use. */
	public static Map<String, String> getAllDictionaryDetails() throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// The LinkedHashMap keeps "-1" first, followed by the dictionaries in the order the table
		// returns them.
		map.put("-1", "None");
		DataObject d = PersistenceHandler.getTable(DICT);
		// An empty table means no dictionary was ever stored, so the default one is written with
		// id 1 and the table is read again.
		if (!d.containsTable(DICT)) {
			storeDictionary(1L, "Default", defaultWords());
			d = PersistenceHandler.getTable(DICT);
		}
		for (Iterator<Row> it = d.getRows(DICT); it.hasNext();) {
			Row r = it.next();
			map.put(String.valueOf(r.get("DICTIONARYID")), (String) r.get("DICTIONARYNAME"));
		}
		return map;
	}

	/** The default dictionary's words: the server's conf/PassTrix/dictionary.txt when there is one. */
	private static String defaultWords() {
		// The base folder is the server.home system property, or the working directory when that
		// property is unset.
		java.io.File f = new java.io.File(System.getProperty("server.home", "."), "conf/PassTrix/dictionary.txt");
		try {
			return f.isFile() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), java.nio.charset.StandardCharsets.UTF_8) : "";
		} catch (java.io.IOException e) {
			// A missing or unreadable file gives an empty word list.
			return "";
		}
	}

	public static String getDictionaryName(long dictId) throws Exception {
		DataObject d = PersistenceHandler.getObjects(DICT, "DICTIONARYID", Long.valueOf(dictId));
		// Returns null when no dictionary has that id.
		return d.containsTable(DICT) ? (String) d.getFirstValue(DICT, "DICTIONARYNAME") : null;
	}

	public static JSONObject getDictionaries() throws Exception {
		JSONArray a = new JSONArray();
		for (Map.Entry<String, String> e : getAllDictionaryDetails().entrySet()) {
			a.put(new JSONObject().put("id", e.getKey()).put("name", e.getValue()));
		}
		return new JSONObject().put("dictionaries", a);
	}

	/** The first dictionary word (3 letters or more) found in the password, ignoring case; null when none. */
	public static String findDictionaryWord(String password, long dictId) throws Exception {
		DataObject d = PersistenceHandler.getObjects(DICT, "DICTIONARYID", Long.valueOf(dictId));
		String words = d.containsTable(DICT) ? (String) d.getFirstValue(DICT, "WORDS") : null;
		if (words == null || password == null) {
			return null;
		}
		String lower = password.toLowerCase();
		// Words are split on runs of whitespace and commas. Shorter tokens are skipped, including
		// the empty one a leading separator yields. E.g. words "sun, pass" against "MyPass1"
		// return "pass", since "sun" does not occur.
		for (String w : words.split("[\\s,]+")) {
			if (w.length() >= 3 && lower.contains(w.toLowerCase())) {
				return w;
			}
		}
		return null;
	}

	private static void storeDictionary(Long dictId, String name, String words) throws Exception {
		DataObject d = PersistenceHandler.getObjects(DICT, "DICTIONARYID", dictId);
		// Updates the existing row for the id or builds a new one; either way all three columns
		// are overwritten.
		Row r = d.containsTable(DICT) ? d.getFirstRow(DICT) : new Row(DICT);
		r.set("DICTIONARYID", dictId);
		r.set("DICTIONARYNAME", name);
		r.set("WORDS", words);
		if (d.containsTable(DICT)) {
			d.updateRow(r);
			PersistenceHandler.persistence.update(d);
		} else {
			d = PersistenceHandler.getNewDO();
			d.addRow(r);
			PersistenceHandler.persistence.add(d);
		}
	}

	private static boolean mayChangeDictionaries() {
		// Always true outside MSP mode; in MSP mode it is true only while the thread runs for the
		// MSP org.
		return !MSPUtil.isMSPEnabled || MSPUtil.isMSPOrgInThread();
	}

	/** Adds the dictionary "dictName" with the words "dictWords" (separated by spaces, commas or lines). */
	public static JSONObject addDictionary(ServletRequest request) throws Exception {
		String name = request.getParameter("dictName");
		if (!mayChangeDictionaries() || name == null || "".equals(name.trim())) {
			return result(false, I18NUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"));
		}
		// New ids start at 2, since 1 is the default, and go past the highest existing id: with
		// ids -1, 1 and 4 the new one is 5.
		long next = 2;
		for (String id : getAllDictionaryDetails().keySet()) {
			// Names are compared trimmed and case-insensitively against every entry, including
			// "None", so "none" is refused too.
			if (getAllDictionaryDetails().get(id).equalsIgnoreCase(name.trim())) {
				return result(false, "A dictionary named " + name + " already exists");
			}
			next = Math.max(next, Long.parseLong(id) + 1);
		}
		// The trimmed name is stored, and the words are stored exactly as sent.
		storeDictionary(next, name.trim(), request.getParameter("dictWords"));
		return result(true, name).put("dictId", next);
	}

	/** Replaces the words of the dictionary "dictId"; the default dictionary stays. */
	public static JSONObject changeDictionary(ServletRequest request) throws Exception {
		long dictId = Long.parseLong(request.getParameter("dictId"));
		String name = getDictionaryName(dictId);
		// Id 1 and unknown ids get the same refusal as a missing permission.
		if (dictId == 1 || name == null || !mayChangeDictionaries()) {
			return result(false, I18NUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"));
		}
		storeDictionary(dictId, name, request.getParameter("dictWords"));
		return result(true, name);
	}

	/** Deletes the dictionary "dictId"; the policies using it are left without one. */
	public static JSONObject deleteDictionary(ServletRequest request) throws Exception {
		long dictId = Long.parseLong(request.getParameter("dictId"));
		String name = getDictionaryName(dictId);
		if (dictId == 1 || name == null || !mayChangeDictionaries()) {
			return result(false, I18NUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"));
		}
		// Policies are detached before the delete so that none keeps pointing at the removed id.
		DataObject rules = PersistenceHandler.getObjects(RULE, "DICTIONARYID", Long.valueOf(dictId));
		for (Iterator<Row> it = rules.getRows(RULE); it.hasNext();) {
			setColumn((Long) it.next().get("PASSWDRULEID"), "DICTIONARYID", null);
		}
		PersistenceHandler.delete(DICT, "DICTIONARYID", Long.valueOf(dictId));
		return result(true, name);
	}

	// ---------------------------------------------------------------- changes of shipped policies

	/** How many policies have changes waiting for the admin. */
	public static int getNumberOfPolicyConflicts() throws Exception {
		Set<Object> ids = new HashSet<Object>();
		// A policy can have several waiting rows, one per changed column, so ids go into a set;
		// e.g. three rows for policy 5 and one for policy 7 count as 2.
		for (Iterator<Row> it = PersistenceHandler.getTable(CONFLICT).getRows(CONFLICT); it.hasNext();) {
			ids.add(it.next().get("PASSWDRULEID"));
		}
		return ids.size();
	}

	public static boolean isPolicyInConflict(Long ruleId) throws Exception {
		return PersistenceHandler.getObjects(CONFLICT, "PASSWDRULEID", ruleId).containsTable(CONFLICT);
	}

	/** The waiting changes of the policy: each setting with its current and its new value. */
	public static JSONArray getPolicyConflictChanges(long policyId, String policyName) throws Exception {
		JSONArray a = new JSONArray();
		Row rule = ruleRow(policyId);
		DataObject d = PersistenceHandler.getObjects(CONFLICT, "PASSWDRULEID", Long.valueOf(policyId));
		for (Iterator<Row> it = d.getRows(CONFLICT); it.hasNext();) {
			Row c = it.next();
			String column = (String) c.get("COLUMNNAME");
			// oldValue is the live value of the column the waiting row names, or null when the
			// policy row is gone.
			Object current = rule == null ? null : rule.get(column);
			a.put(new JSONObject().put("policyName", policyName).put("field", column).put("oldValue", current == null ? JSONObject.NULL : current)
					.put("newValue", c.get("NEWVALUE") == null ? JSONObject.NULL : c.get("NEWVALUE")));
		}
		return a;
	}

	/** "action" update applies the waiting changes of policy "policyId", skip drops them. */
	public static JSONObject handleUpdateNewPolicyChanges(ServletRequest request) throws Exception {
		Long policyId = Long.valueOf(request.getParameter("policyId"));
		boolean update = "update".equals(request.getParameter("action"));
		DataObject d = PersistenceHandler.getObjects(CONFLICT, "PASSWDRULEID", policyId);
		// skip leaves the rule untouched; both paths delete the waiting rows and write the same
		// audit entry.
		if (update) {
			DataObject rule = PersistenceHandler.getRuleDO(policyId);
			if (rule.containsTable(RULE)) {
				Row r = rule.getFirstRow(RULE);
				for (Iterator<Row> it = d.getRows(CONFLICT); it.hasNext();) {
					Row c = it.next();
					String column = (String) c.get("COLUMNNAME");
					String v = (String) c.get("NEWVALUE");
					// NEWVALUE is read as text and turned into an Integer when the current value
					// is a number or the column name matches ruleFromRequest's numeric patterns;
					// e.g. "12" for MINLENGTH becomes 12.
					boolean number = r.get(column) instanceof Number || column.startsWith("NUMOF") || column.endsWith("LENGTH") || column.equals("OLDPASSWDNUM") || column.equals("VALIDITYPERIOD");
					r.set(column, v == null ? null : number ? (Object) Integer.valueOf(v.trim()) : v);
				}
				rule.updateRow(r);
				PersistenceHandler.persistence.update(rule);
			}
		}
		// This runs whether or not the rule row exists, so the waiting rows are always removed
		// once the loop finishes.
		PersistenceHandler.delete(CONFLICT, "PASSWDRULEID", policyId);
		String name = PersistenceHandler.getRuleName(policyId);
		PersistenceHandler.resourceAudit(name + I18NUtil.getMsg("java.EditRule._Password_Policy"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginName(request), ipAddress(request),
				AuditConstants.passwordPolicyModified, I18NUtil.getMsg("java.EditRule.Password_Policy_") + name);
		return result(true, name).put("action", update ? "update" : "skip");
	}

	// ---------------------------------------------------------------- client orgs

	/** Copies the MSP org's policies into client orgs (matched by name), and its default policy when that is set too. */
	public static class Replication {

		public static void replicatePasswordPoliciesToClientOrgs(Long[] clientOrgIds) throws Exception {
			if (!MSPUtil.getMSPConfiguration("REPLICATE_PASSWORDPOLICY")) {
				return;
			}
			// The MSP policies are read once, in the MSP org's context, and reused for every
			// client org.
			Object[] msp = getMSPPolicies();
			for (Long clientOrgId : clientOrgIds) {
				// Each client org is updated inside its own context, so the lookups and writes in
				// update hit that org's tables.
				OrganizationUtil.doThisForGivenOrg(_unused -> {
					update(msp);
					return null;
				}, clientOrgId);
			}
		}

		public static void replicatePasswordPoliciesToAllClientOrgs() throws Exception {
			if (!MSPUtil.getMSPConfiguration("REPLICATE_PASSWORDPOLICY")) {
				return;
			}
			Object[] msp = getMSPPolicies();
			OrganizationUtil.doThisForAllClientOrg(_unused -> {
				update(msp);
				return null;
			});
		}

		/** The MSP org's policy rows and its default policy's name. */
		private static Object[] getMSPPolicies() throws Exception {
			// Running in the MSP org's context makes getCustomRuleDO and getDefaultRule read that
			// org's data. The array holds the row list at index 0 and the default policy's name at
			// index 1.
			return (Object[]) OrganizationUtil.doThisForGivenOrg(_unused -> {
				List<Row> rows = new ArrayList<Row>();
				for (Iterator<Row> it = PersistenceHandler.getCustomRuleDO().getRows(RULE); it.hasNext();) {
					rows.add(it.next());
				}
				return new Object[] {rows, PersistenceHandler.getDefaultRule()};
			}, MSPUtil.getMSPOrgId());
		}

		private static void update(Object[] msp) throws Exception {
			for (Row r : (List<Row>) msp[0]) {
				// Policies are matched by name in the client org: no match adds a new policy, and
				// a match is overwritten through storeRule.
				Long ruleId = PersistenceHandler.getPolicyId((String) r.get("PASSWDRULENAME"));
				// Shipped policies in the client org are never overwritten.
				if (ruleId == null || !isPreDefinedPolicy(ruleId)) {
					Row copy = new Row(RULE);
					for (String c : new String[] {"PASSWDRULENAME", "PASSWDRULEDESC", "MINLENGTH", "MAXLENGTH", "MIXEDCASE", "NUMOFLOWERCASE", "NUMOFUPPERCASE", "NUMOFNUMERAL",
						"NUMOFSPLCHAR", "BEGINWITH", "SPLCHAR", "ALLOWLOGINNAME", "OLDPASSWDNUM", "VALIDITYPERIOD", "NUMBERS", "REQNOTCHARS", "DICTIONARYID"}) {
						// Only these columns are copied, so PASSWDRULEID is left out and the
						// client row keeps its own id. DICTIONARYID is copied as the MSP org's
						// value, unchanged.
						copy.set(c, r.get(c));
					}
					storeRule(ruleId, copy);
				}
			}
			// The default is set only when REPLICATE_PASSWORDPOLICY_DEFAULT is also on and the MSP
			// org had a default policy.
			if (MSPUtil.getMSPConfiguration("REPLICATE_PASSWORDPOLICY_DEFAULT") && msp[1] != null) {
				PersistenceHandler.setDefaultRule((String) msp[1]);
			}
		}
	}
}
