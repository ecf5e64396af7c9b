/*
 * Validates, stores, reads and generates time-based one-time password (TOTP) settings for two
 * kinds of records. Shared accounts keep their settings in a separate Ptrx_TOTP_Details row, with
 * only the secret encrypted. Personal mail accounts keep all four settings on the Ptrx_MailAccount
 * row, each encrypted with the user's personal key. The validators each return a JSON status
 * object, and validateTOTPDetails chains them, stopping at the first failure, before a trial
 * generation. The generate methods load and decrypt settings through the matching getAll method,
 * prefix the algorithm with "Hmac", and pass them to TOTPGenerator.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.twofactor.TOTPGenerator;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TOTPUtils {
    /**
     * Minimum secret length in characters, checked before the alphabet check, so a 9-character
     * secret gets the length error even if its characters are valid. Being public and non-final,
     * any caller can change it for all later validations.
     */
    public static int minSecretKeyLength = 10;

    /**
     * Checks run in a fixed order (secret, algorithm, digits, validity), and the first failing
     * check's result is returned as is. Only when all pass is a code actually generated, so
     * settings that pass every check but that TOTPGenerator still rejects are reported as a
     * generation failure.
     */
    public static JSONObject validateTOTPDetails(JSONObject totpDetails) throws Exception {
        String totpSecret = totpDetails.optString("TOTP_SECRET", "");

        JSONObject result = validateTOTPSecret(totpSecret);
        if (!result.getBoolean("status"))
            return result;

        String totpAlgorithm = totpDetails.optString("TOTP_ALGORITHM", "");
        result = validateTOTPAlgorithm(totpAlgorithm);
        if (!result.getBoolean("status"))
            return result;

        // Missing digits or validity default to "0", which lies outside both allowed ranges, so an
        // absent field fails with the range error rather than being skipped.
        String totpDigits = totpDetails.optString("TOTP_DIGITS", "0");
        result = validateTOTPDigits(totpDigits);
        if (!result.getBoolean("status"))
            return result;

        String totpValidity = totpDetails.optString("TOTP_VALIDITY", "0");
        result = validateTOTPValidity(totpValidity);
        if (!result.getBoolean("status"))
            return result;

        try {
            // The generated code is discarded; the call only proves that the combination works.
            // The prefix turns "SHA256" into a name such as "HmacSHA256".
            TOTPGenerator.generateTOTP(totpSecret, "Hmac" + totpAlgorithm, Integer.parseInt(totpValidity), Integer.parseInt(totpDigits));
        } catch (Exception ex) {
            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.generate_error");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_GENERATION_FAILED);
        }

        return JSONOutputUtils.setSuccessStatus();
    }

    public static JSONObject validateTOTPSecret(String secret) throws Exception {
        String message = "";
        // Null and empty secrets are reported with their own code, ahead of the length check.
        if (secret == null || "".equals(secret)) {
            message = I18NUserUtil.getMsg("java.restapi.accounts.totp.secret_key_empty");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_SECRET_KEY_EMPTY);
        } else if (secret.length() < minSecretKeyLength) {
            message = I18NUserUtil.getMsg("java.restapi.accounts.totp.secret_key_length");
            return JSONOutputUtils.setErrorStatus(message, 41101);
        }

        // Accepts only the Base32 alphabet: letters A to Z (in either case, because of
        // CASE_INSENSITIVE) and digits 2 to 7. Padding "=", spaces, and the digits 0, 1, 8 and 9
        // all fail, so a secret such as "abcd efgh ij" is rejected even though it is 12 characters
        // long.
        Pattern totpPattern = Pattern.compile("^[ABCDEFGHIJKLMNOPQRSTUVWXYZ234567]+$", Pattern.CASE_INSENSITIVE);
        Matcher totpMatcher = totpPattern.matcher(secret);
        if (!totpMatcher.matches()) {
            message = I18NUserUtil.getMsg("java.restapi.accounts.totp.secret_key_invalid_regex");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_SECRET_KEY_INVALID_REGEX);
        }
        return JSONOutputUtils.setSuccessStatus();

    }

    public static JSONObject validateTOTPAlgorithm(String totpAlgorithm) throws Exception {
        // The comparison ignores case, so "sha256" passes; the value itself is not upper-cased
        // here.
        if (!"SHA1".equalsIgnoreCase(totpAlgorithm) && !"SHA256".equalsIgnoreCase(totpAlgorithm) && !"SHA512".equalsIgnoreCase(totpAlgorithm)) {
            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.algorithm_invalid");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_ALGORITHM_INVALID);
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    public static JSONObject validateTOTPValidity(String totpValidity) throws Exception {
        try {
            // Inclusive range of 1 to 360, so "30" passes while "0" and "361" fail. A non-numeric
            // value such as "30s" makes parseInt throw, and the catch below turns that into the
            // same validity error, so callers get a status object instead of an exception.
            if (Integer.parseInt(totpValidity) < 1 || Integer.parseInt(totpValidity) > 360) {
                String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.validity_invalid");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_VALIDITY_INVALID);
            }
        } catch (Exception ex) {
            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.validity_invalid");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_VALIDITY_INVALID);
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    public static JSONObject validateTOTPDigits(String totpDigits) throws Exception {
        try {
            // Inclusive range of 6 to 10, so "8" passes while "5" and "11" fail. Unparsable text
            // falls to the catch and gets the same digits error.
            if (Integer.parseInt(totpDigits) < 6 || Integer.parseInt(totpDigits) > 10) {
                String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.digits_invalid");
                return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_DIGITS_INVALID);
            }
        } catch (Exception ex) {
            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.digits_invalid");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_DIGITS_INVALID);
        }
        return JSONOutputUtils.setSuccessStatus();
    }

    /**
     * Returns -1 when the account has no TOTP row, so callers can tell an unconfigured account
     * from any valid period, which is at least 1. The stored value is read through toString, so it
     * parses whether the column holds a number or text.
     */
    public static int getTOTPValidity(Long accountId) throws Exception {
        int totpValidity = -1;
        DataObject totpDataObj = PersistenceHandler.getObjects("Ptrx_TOTP_Details", "ACCOUNTID", accountId);
        if (totpDataObj.containsTable("Ptrx_TOTP_Details")) {
            Row totpRow = totpDataObj.getRow("Ptrx_TOTP_Details");
            totpValidity = Integer.parseInt(totpRow.get("TOTP_VALIDITY").toString());
        }
        return totpValidity;
    }

    public static JSONObject generateCurrentTOTP(Long accountId) throws Exception {
        // When no row exists this comes back empty, with no status key, so the has check below is
        // what detects an unconfigured account.
        JSONObject totpDetails = getAllTOTPDetails(accountId);

        if (!totpDetails.has("TOTP_SECRET")) {
            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.not_configured");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_NOT_CONFIGURED);
        }

        String totpSecret = totpDetails.getString("TOTP_SECRET");
        String totpAlgorithm = "Hmac" + totpDetails.getString("TOTP_ALGORITHM");
        int totpDigits = totpDetails.getInt("TOTP_DIGITS");
        int totpValidity = totpDetails.getInt("TOTP_VALIDITY");
        try {
            // Passes secret, algorithm, validity and digits in that order. On success the code is
            // wrapped under "TOTP" in the success object; any generation exception becomes a
            // TOTP_GENERATION_FAILED status.
            String totp = TOTPGenerator.generateTOTP(totpSecret, totpAlgorithm, totpValidity, totpDigits);

            JSONObject details = new JSONObject();
            details.put("TOTP", totp);

            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.generate_totp_success");
            return JSONOutputUtils.setSuccessStatus(message, APIStatusCodes.SUCCESS, details);
        } catch (Exception ex) {
            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.generate_totp_failed");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_GENERATION_FAILED);
        }
    }

    /**
     * Returns an empty object when the account has no row. Otherwise only the secret is decrypted,
     * with the default key; algorithm, digits and validity are stored in clear and copied as read,
     * with digits and validity converted to int.
     */
    public static JSONObject getAllTOTPDetails(Long accountId) throws Exception {
        JSONObject totpDetails = new JSONObject();
        DataObject totpDataObj = PersistenceHandler.getObjects("Ptrx_TOTP_Details", "ACCOUNTID", accountId);

        if (totpDataObj.containsTable("Ptrx_TOTP_Details")) {
            Row totpRow = totpDataObj.getRow("Ptrx_TOTP_Details");

            int period = Integer.parseInt(totpRow.get("TOTP_VALIDITY").toString());
            String algorithm = (String) totpRow.get("TOTP_ALGORITHM");
            int digits = Integer.parseInt(totpRow.get("TOTP_DIGITS").toString());
            String secret = PMPAPI.getInstance().getPMPED().decryptPassword((String) totpRow.get("TOTP_SECRET"));

            totpDetails.put("TOTP_SECRET", secret);
            totpDetails.put("TOTP_ALGORITHM", algorithm);
            totpDetails.put("TOTP_DIGITS", digits);
            totpDetails.put("TOTP_VALIDITY", period);
        }
        return totpDetails;
    }

    public static JSONObject generatePersonalCurrentTOTP(Long userId, Long mailAccountId) throws Exception {
        JSONObject totpDetails = getAllPersonalTOTPDetails(userId, mailAccountId);
        // Unlike the shared-account path, the personal loader returns an error object when the
        // mail account is not found for this user. Its status is therefore checked first, and that
        // error is passed back unchanged.
        if (!totpDetails.getBoolean("status")) {
            return totpDetails;
        }
        // A found account with an empty secret still has status true but no TOTP_SECRET key, and
        // so gets the not-configured error here.
        if (!totpDetails.has("TOTP_SECRET")) {
            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.not_configured");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_NOT_CONFIGURED);
        }

        String totpSecret = totpDetails.getString("TOTP_SECRET");
        String totpAlgorithm = "Hmac" + totpDetails.getString("TOTP_ALGORITHM");
        int totpDigits = totpDetails.getInt("TOTP_DIGITS");
        int totpValidity = totpDetails.getInt("TOTP_VALIDITY");
        try {
            String totp = TOTPGenerator.generateTOTP(totpSecret, totpAlgorithm, totpValidity, totpDigits);

            JSONObject details = new JSONObject();
            details.put("TOTP", totp);

            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.generate_totp_success");
            return JSONOutputUtils.setSuccessStatus(message, APIStatusCodes.SUCCESS, details);
        } catch (Exception ex) {
            String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.generate_totp_failed");
            return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_GENERATION_FAILED);
        }
    }

    /**
     * The lookup filters on both the mail account id and the owning user id, so a mail account id
     * that is not paired with this user yields the account-not-found error. All four TOTP fields
     * on the row are decrypted with the user's personal key.
     */
    public static JSONObject getAllPersonalTOTPDetails(Long userId, Long mailAccountId) throws Exception {
        JSONObject totpDetails = new JSONObject();
        Column mailColumn = new Column("Ptrx_MailAccount", "MAILID");
        Column userColumn = new Column("Ptrx_MailAccount", "USERID");
        Criteria crit = new Criteria(mailColumn, mailAccountId, 0);
        crit = crit.and(new Criteria(userColumn, userId, 0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailAccount", crit);

        if (dataObj.containsTable("Ptrx_MailAccount")) {

            String personalKey = PersistenceHandler.getPersonalKey(userId);
            Row totpRow = dataObj.getRow("Ptrx_MailAccount");

            String period = PMPAPI.getInstance().getPMPED().decryptPassword((String) totpRow.get("TOTP_VALIDITY"), personalKey);
            String algorithm = PMPAPI.getInstance().getPMPED().decryptPassword((String) totpRow.get("TOTP_ALGORITHM"), personalKey);
            String digits = PMPAPI.getInstance().getPMPED().decryptPassword((String) totpRow.get("TOTP_DIGITS"), personalKey);
            String secret = PMPAPI.getInstance().getPMPED().decryptPassword((String) totpRow.get("TOTP_SECRET"), personalKey);
            // Settings are returned only when the decrypted secret is non-empty, while status true
            // is set either way. Digits and validity are parsed with parseInt outside any try, so
            // a decrypted value that is not a number throws to the caller.
            if (secret != null && !"".equals(secret)) {
                totpDetails.put("TOTP_SECRET", secret);
                totpDetails.put("TOTP_ALGORITHM", algorithm);
                totpDetails.put("TOTP_DIGITS", Integer.parseInt(digits));
                totpDetails.put("TOTP_VALIDITY", Integer.parseInt(period));
            }
            totpDetails.put("status", true);
            return totpDetails;
        }
        String message = I18NUserUtil.getMsg("java.Accounts.account_doesn't_exist");
        return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.ACCOUNT_NOT_FOUND);
    }


    /**
     * Uses the same lookup as getAllPersonalTOTPDetails but decrypts only the secret. Returns
     * false both when the user has no such mail account and when the secret is empty.
     */
    public static boolean isPersonalTOTPConfigured(Long userId, Long mailAccountId) throws Exception {

        Column mailColumn = new Column("Ptrx_MailAccount", "MAILID");
        Column userColumn = new Column("Ptrx_MailAccount", "USERID");
        Criteria crit = new Criteria(mailColumn, mailAccountId, 0);
        crit = crit.and(new Criteria(userColumn, userId, 0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailAccount", crit);

        boolean isTOTPConfigured = false;
        if (dataObj.containsTable("Ptrx_MailAccount")) {
            String personalKey = PersistenceHandler.getPersonalKey(userId);
            Row totpRow = dataObj.getRow("Ptrx_MailAccount");
            String secret = PMPAPI.getInstance().getPMPED().decryptPassword((String) totpRow.get("TOTP_SECRET"), personalKey);
            if (secret != null && !"".equals(secret))
                isTOTPConfigured = true;
        }
        return isTOTPConfigured;
    }

    /**
     * Does nothing unless isTOTPEdit is true. The account's existing TOTP rows are deleted and
     * persisted first, and a new row is inserted only if a secret was given, so an edit with an
     * empty secret removes TOTP from the account.
     */
    public static void updateTOTPDetails(Long accountId, JSONObject totpDetails) throws Exception {
        boolean isTOTPEdit = totpDetails.optBoolean("isTOTPEdit", false);

        if (isTOTPEdit) {
            String totpSecret = totpDetails.optString("TOTP_SECRET", "");
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TOTP_Details", "ACCOUNTID", accountId);
            dataObj.deleteRows("Ptrx_TOTP_Details", (Criteria) null);
            PersistenceHandler.update(dataObj);
            if (totpSecret != null && !"".equals(totpSecret)) {
                Row totpRow = new Row("Ptrx_TOTP_Details");
                totpRow.set("ACCOUNTID", accountId);
                // Only the secret is encrypted. Algorithm, digits and validity are stored as the
                // supplied strings, which getAllTOTPDetails reads back as plain values.
                totpRow.set("TOTP_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(totpSecret));
                totpRow.set("TOTP_ALGORITHM", totpDetails.getString("TOTP_ALGORITHM"));
                totpRow.set("TOTP_DIGITS", totpDetails.getString("TOTP_DIGITS"));
                totpRow.set("TOTP_VALIDITY", totpDetails.getString("TOTP_VALIDITY"));
                dataObj.addRow(totpRow);
                PersistenceHandler.update(dataObj);
            }
        }
    }

    /**
     * Copies an existing account's TOTP row to the account in newAccountRow, with a freshly
     * encrypted copy of the secret. The row is only added to the caller's dataObj, so nothing is
     * saved until the caller persists it. When the source account has no TOTP row, nothing is
     * added.
     */
    public static void updateTotpTables(DataObject dataObj, long accountId, Row newAccountRow) throws Exception, DataAccessException {
        DataObject totpDataObj = PersistenceHandler.getObjects("Ptrx_TOTP_Details", "ACCOUNTID", Long.valueOf(accountId));

        if (totpDataObj.containsTable("Ptrx_TOTP_Details")) {
            Row oldTOTPRow = totpDataObj.getRow("Ptrx_TOTP_Details");
            Row totpRow = new Row("Ptrx_TOTP_Details");

            totpRow.set("ACCOUNTID", newAccountRow.get("ACCOUNTID"));
            // The secret is decrypted and encrypted again for the copied row
            String totpSecert = PMPAPI.getInstance().getPMPED().decryptPassword((String) oldTOTPRow.get("TOTP_SECRET"));
            totpRow.set("TOTP_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(totpSecert));
            totpRow.set("TOTP_ALGORITHM", oldTOTPRow.get("TOTP_ALGORITHM"));
            totpRow.set("TOTP_DIGITS", oldTOTPRow.get("TOTP_DIGITS"));
            totpRow.set("TOTP_VALIDITY", oldTOTPRow.get("TOTP_VALIDITY"));
            dataObj.addRow(totpRow);
        }
    }
}
