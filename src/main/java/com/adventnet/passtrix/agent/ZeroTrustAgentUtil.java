/*
 * Stores device posture flags reported by an agent as JSON and turns them into a 0–100 device
 * trust score. It also stores user and user-auth trust scores supplied by callers. The JSON entry
 * point upserts the flags into Ptrx_DeviceTrustAgentInformation, then
 * calculateandUpdateDeviceTrustScore weighs them against each row of Ptrx_DeviceTrustScoreWeight
 * and hands the percentage to the long/Long updateDeviceTrustScore. The three score writers share
 * one pattern: skip if the stored score already equals the new one, otherwise update the existing
 * row or insert a new one. Inside each try block, exceptions are logged and not rethrown, so
 * callers get no failure signal.
 */
package com.adventnet.passtrix.agent;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.zerotrust.ZeroTrustUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZeroTrustAgentUtil {

    private static final Logger LOGGER = Logger.getLogger(ZeroTrustAgentUtil.class.getName());

    /**
     * Entry point for an agent report. The JSON parse and the String casts run before the try
     * block, so a malformed payload throws JSONException and a non-string flag value throws
     * ClassCastException to the caller. After the flags are stored, the trust score is recomputed
     * and stored.
     */
    public static void updateDeviceTrustScore(final Long resourceID, final String zeroTrustJson) {

        LOGGER.log(Level.FINEST, "Zero Trust from agent : {0} ", zeroTrustJson);

        final JSONObject zeroTrustJsonObject = new JSONObject(zeroTrustJson);

        // Every flag defaults to false, so a missing "data" object or a missing key counts as the
        // check not passing.
        boolean has_antivirus_software = false;
        boolean has_encrypted_storage = false;
        boolean has_firewall_enabled = false;
        boolean has_no_suspicious_process = false;
        boolean has_secure_boot = false;

        if (zeroTrustJsonObject.has("data")) {
            final JSONObject zeroTrustDataObject = (JSONObject) zeroTrustJsonObject.get("data");
            if (zeroTrustDataObject.has("has_antivirus_software")) {
                // Flags arrive as strings and Boolean.valueOf(String) ignores case, so "TRUE"
                // gives true while "yes", "1" or "" give false. A JSON boolean instead of a string
                // fails the cast.
                has_antivirus_software = Boolean.valueOf((String) zeroTrustDataObject.get("has_antivirus_software"));
            }
            if (zeroTrustDataObject.has("has_encrypted_storage")) {
                has_encrypted_storage = Boolean.valueOf((String) zeroTrustDataObject.get("has_encrypted_storage"));
            }
            if (zeroTrustDataObject.has("has_firewall_enabled")) {
                has_firewall_enabled = Boolean.valueOf((String) zeroTrustDataObject.get("has_firewall_enabled"));
            }
            if (zeroTrustDataObject.has("has_no_suspicious_process")) {
                has_no_suspicious_process = Boolean.valueOf((String) zeroTrustDataObject.get("has_no_suspicious_process"));
            }
            if (zeroTrustDataObject.has("has_secure_boot")) {
                has_secure_boot = Boolean.valueOf((String) zeroTrustDataObject.get("has_secure_boot"));
            }
        }

        // The error text is only logged. It does not stop processing, so a payload with an error
        // and no data still stores five false flags and a score of 0, provided the weights do not
        // total zero.
        if (zeroTrustJsonObject.has("error")) {
            final String error = (String) zeroTrustJsonObject.get("error");
            if (error.trim().length() != 0) {
                LOGGER.log(Level.SEVERE, "Error occured in 0Agent.exe retrieval : {0} ", error);
            }
        }

        try {
            final Criteria criteria = new Criteria(Column.getColumn("Ptrx_DeviceTrustAgentInformation", "Resource_ID"), resourceID,
                    QueryConstants.EQUAL);
            // Looks up the flags row for this resource. containsTable serves as the test for
            // whether any row matched, choosing between an in-place update and an insert.
            final DataObject trustScoreDataObject = PersistenceHandler.getObjects("Ptrx_DeviceTrustAgentInformation", criteria);
            if (trustScoreDataObject.containsTable("Ptrx_DeviceTrustAgentInformation")) {
                // The update path rewrites only the five flag columns. Last_Updated_Time is set
                // only when the row is first inserted.
                final UpdateQuery trustScoreDetailsUpdate = new UpdateQueryImpl("Ptrx_DeviceTrustAgentInformation");
                trustScoreDetailsUpdate.setUpdateColumn("Has_Antivirus_Software", has_antivirus_software);
                trustScoreDetailsUpdate.setUpdateColumn("Has_Encrypted_Storage", has_encrypted_storage);
                trustScoreDetailsUpdate.setUpdateColumn("Has_Firewall_Enabled", has_firewall_enabled);
                trustScoreDetailsUpdate.setUpdateColumn("Has_No_Suspicious_Process", has_no_suspicious_process);
                trustScoreDetailsUpdate.setUpdateColumn("Has_Secure_Boot", has_secure_boot);
                trustScoreDetailsUpdate.setCriteria((new Criteria(new Column("Ptrx_DeviceTrustAgentInformation", "Resource_ID"), resourceID,
                        QueryConstants.EQUAL)));
                PersistenceHandler.persistence.update(trustScoreDetailsUpdate);
            } else {
                // Insert path: a fresh DataObject holding one new row keyed by the resource ID,
                // stamped with the current time.
                final DataObject applicationDobj = PersistenceHandler.getNewDO();
                final Row trustScoreDataRow = new Row("Ptrx_DeviceTrustAgentInformation");
                trustScoreDataRow.set("Resource_ID", resourceID);
                trustScoreDataRow.set("Has_Antivirus_Software", Boolean.valueOf(has_antivirus_software));
                trustScoreDataRow.set("Has_Encrypted_Storage", Boolean.valueOf(has_encrypted_storage));
                trustScoreDataRow.set("Has_Firewall_Enabled", Boolean.valueOf(has_firewall_enabled));
                trustScoreDataRow.set("Has_No_Suspicious_Process", Boolean.valueOf(has_no_suspicious_process));
                trustScoreDataRow.set("Has_Secure_Boot", Boolean.valueOf(has_secure_boot));
                trustScoreDataRow.set("Last_Updated_Time", new Timestamp(System.currentTimeMillis()));
                applicationDobj.addRow(trustScoreDataRow);
                PersistenceHandler.persistence.update(applicationDobj);
            }

            // Scores from the flags just parsed rather than rereading the table. Because it
            // follows the write inside the same try block, a failed write skips the score update.
            calculateandUpdateDeviceTrustScore(resourceID, has_antivirus_software, has_encrypted_storage, has_firewall_enabled, has_no_suspicious_process, has_secure_boot);

        } catch (Exception e) {
            LOGGER.severe(" Exception from updating values in Ptrx_DeviceTrustAgentInformation " + e);
        }

    }

    /**
     * Reads every weight row with no criteria and computes one score per row. With several rows,
     * each result is written in turn and the last row's score is the one left stored. With no
     * rows, nothing is written. A null weight column fails when unboxed in the sum, and that
     * failure is caught and logged.
     */
    public static void calculateandUpdateDeviceTrustScore(final long resourceid, final boolean has_antivirus_software, final boolean has_encrypted_storage,
            final boolean has_firewall_enabled, final boolean has_no_suspicious_process, final boolean has_secure_boot) {
        try {
            final DataObject trustScoreDataObject = PersistenceHandler.getObjects("Ptrx_DeviceTrustScoreWeight", null);
            if (trustScoreDataObject.containsTable("Ptrx_DeviceTrustScoreWeight")) {
                for (Iterator itr = trustScoreDataObject.getRows("Ptrx_DeviceTrustScoreWeight"); itr.hasNext();) {
                    final Row row = (Row) itr.next();
                    final Integer antivirus_software_weight = (Integer) row.get("AV_Software");
                    final Integer encrypted_storage_weight = (Integer) row.get("Driver_Integrity"); // weighed as the device score weighs its disk encryption check
                    final Integer firewall_enabled_weight = (Integer) row.get("Firewall_Enabled");
                    // getInt is used here instead of a cast, and the result is boxed to Integer
                    // like the other weights.
                    final Integer no_suspicious_process_weight = row.getInt("Process_Services");
                    final Integer secure_boot_weight = (Integer) row.get("Secure_Boot");

                    // Worked example: weights 3, 1, 2, 1, 1 total 8. With antivirus, encrypted
                    // storage and no suspicious process true, currentSum is 3 + 1 + 1 = 5. 5 ×
                    // 100.0 / 8 = 62.5, which Math.round turns into 63.
                    Integer totalSum = antivirus_software_weight + encrypted_storage_weight + firewall_enabled_weight + no_suspicious_process_weight + secure_boot_weight;
                    Integer currentSum = 0;

                    currentSum += has_antivirus_software ? antivirus_software_weight : 0;
                    currentSum += has_encrypted_storage ? encrypted_storage_weight : 0;
                    currentSum += has_firewall_enabled ? firewall_enabled_weight : 0;
                    currentSum += has_no_suspicious_process ? no_suspicious_process_weight : 0;
                    currentSum += has_secure_boot ? secure_boot_weight : 0;

                    // Stays 0 when the weights total zero, so a weight row of all zeros yields a
                    // score of 0 whatever the flags are.
                    Long trustScore = 0L;
                    if (totalSum != 0) {// To avoid divide by zero
                        // Multiplying by 100.0 forces double division so fractions are not
                        // truncated before rounding. Math.round(double) returns a long, boxed here
                        // into Long. With non-negative weights the result lies in 0–100.
                        trustScore = Math.round((currentSum * 100.0) / totalSum);
                    }

                    LOGGER.finest(String.format("total sum : %d and current sum : %d and trust score: %d for resourceID : %d", totalSum, currentSum, trustScore, resourceid));
                    updateDeviceTrustScore(resourceid, trustScore);
                }

            }
        } catch (Exception e) {
            LOGGER.severe(" Exception during calculating zero trust score for resource id : " + resourceid + e);
        }

    }

    /**
     * Writes and audits the device score only when it differs from the stored one. The first query
     * matches both the resource and the new score: a hit means nothing changed. A miss means
     * either no row exists or it holds another score, which the second lookup tells apart.
     */
    public static void updateDeviceTrustScore(final long resourceID, final Long trustscore) {
        try {
            Criteria isUpdateNeeded = new Criteria(Column.getColumn("Ptrx_DeviceTrustScore", "Resource_ID"), Long.valueOf(resourceID), QueryConstants.EQUAL);
            isUpdateNeeded = isUpdateNeeded.and(new Criteria(Column.getColumn("Ptrx_DeviceTrustScore", "Score"), trustscore, QueryConstants.EQUAL));
            final DataObject trustScoreDataObjectOld = PersistenceHandler.getObjects("Ptrx_DeviceTrustScore", isUpdateNeeded);
            // Example: stored 70 and new 70 means the first query matches, so there is no write
            // and no audit. Stored 70 and new 65 means the first query misses and the second finds
            // the row, so it is updated and audited.
            if (!trustScoreDataObjectOld.containsTable("Ptrx_DeviceTrustScore")) {
                final Criteria criteria = new Criteria(Column.getColumn("Ptrx_DeviceTrustScore", "Resource_ID"), Long.valueOf(resourceID),
                        QueryConstants.EQUAL);
                final DataObject trustScoreDataObject = PersistenceHandler.getObjects("Ptrx_DeviceTrustScore", criteria);
                if (trustScoreDataObject.containsTable("Ptrx_DeviceTrustScore")) {
                    final UpdateQuery trustScoreDetailsUpdate = new com.adventnet.ds.query.UpdateQueryImpl("Ptrx_DeviceTrustScore");
                    trustScoreDetailsUpdate.setUpdateColumn("Score", trustscore);
                    // The score row carries its own timestamp, refreshed on every actual change,
                    // unlike the flags table's Last_Updated_Time.
                    trustScoreDetailsUpdate.setUpdateColumn("Last_Update_Time", new Timestamp(System.currentTimeMillis()));
                    trustScoreDetailsUpdate.setCriteria((new Criteria(new Column("Ptrx_DeviceTrustScore", "Resource_ID"), Long.valueOf(resourceID),
                            QueryConstants.EQUAL)));
                    PersistenceHandler.persistence.update(trustScoreDetailsUpdate);
                } else {
                    final DataObject applicationDobj = PersistenceHandler.getNewDO();
                    final Row trustScoreDataRow = new Row("Ptrx_DeviceTrustScore");
                    trustScoreDataRow.set("Resource_ID", Long.valueOf(resourceID));
                    trustScoreDataRow.set("Score", trustscore);
                    trustScoreDataRow.set("Last_Update_Time", new Timestamp(System.currentTimeMillis()));
                    applicationDobj.addRow(trustScoreDataRow);
                    PersistenceHandler.persistence.update(applicationDobj);

                }
                // The audit entry is recorded under "System" from "localhost" and only when the
                // score actually changed. The new score is passed into the localized message.
                final String resourceName = PersistenceHandler.getResourceName(resourceID);
                PersistenceHandler.resourceAudit(resourceName, "NA", "System", "localhost", AuditConstants.resourceTrustScoreUpdated,
                        I18NUserUtil.getMsg("java.AuditConstants.ResourceTrustScoreUpdated", trustscore),
                        I18NUtil.getMsg("java.AddAccountAction.NA"));
            }
            // Runs on every call, including when the score was unchanged and nothing was written,
            // passing each of the two view names to ZeroTrustUtil.
            ZeroTrustUtil.visibleTrustScoreInResourceTab("ResourceGroupPasswordView");
            ZeroTrustUtil.visibleTrustScoreInResourceTab("PasswordView");
        } catch (Exception e) {
            LOGGER.severe(" Exception during updating values in PTRX_DEVICETRUSTAGENTINFORMATION " + e);
        }
    }

    /**
     * Same change-check-then-upsert pattern as the device score, keyed by User_ID in
     * Ptrx_UserTrustScore. The score comes from the caller; nothing is computed here.
     */
    public static void updateUserTrustScore(final long userId, final Long trustscore) {
        try {
            Criteria isUpdateNeeded = new Criteria(Column.getColumn("Ptrx_UserTrustScore", "User_ID"), Long.valueOf(userId), QueryConstants.EQUAL);
            isUpdateNeeded = isUpdateNeeded.and(new Criteria(Column.getColumn("Ptrx_UserTrustScore", "Score"), trustscore, QueryConstants.EQUAL));
            final DataObject trustScoreDataObjectOld = PersistenceHandler.getObjects("Ptrx_UserTrustScore", isUpdateNeeded);
            if (!trustScoreDataObjectOld.containsTable("Ptrx_UserTrustScore")) {
                final Criteria criteria = new Criteria(Column.getColumn("Ptrx_UserTrustScore", "User_ID"), Long.valueOf(userId),
                        QueryConstants.EQUAL);
                final DataObject trustScoreDataObject = PersistenceHandler.getObjects("Ptrx_UserTrustScore", criteria);
                if (trustScoreDataObject.containsTable("Ptrx_UserTrustScore")) {
                    final UpdateQuery trustScoreDetailsUpdate = new com.adventnet.ds.query.UpdateQueryImpl("Ptrx_UserTrustScore");
                    trustScoreDetailsUpdate.setUpdateColumn("Score", trustscore);
                    trustScoreDetailsUpdate.setUpdateColumn("Last_Update_Time", new Timestamp(System.currentTimeMillis()));
                    trustScoreDetailsUpdate.setCriteria((new Criteria(new Column("Ptrx_UserTrustScore", "User_ID"), Long.valueOf(userId),
                            QueryConstants.EQUAL)));
                    PersistenceHandler.persistence.update(trustScoreDetailsUpdate);
                } else {
                    final DataObject applicationDobj = PersistenceHandler.getNewDO();
                    final Row trustScoreDataRow = new Row("Ptrx_UserTrustScore");
                    trustScoreDataRow.set("User_ID", Long.valueOf(userId));
                    trustScoreDataRow.set("Score", trustscore);
                    trustScoreDataRow.set("Last_Update_Time", new Timestamp(System.currentTimeMillis()));
                    applicationDobj.addRow(trustScoreDataRow);
                    PersistenceHandler.persistence.update(applicationDobj);
                }
                // The audit uses the user's audit name from PMPUtils and, like the device audit,
                // runs only after a real change.
                final String loginUser = PMPUtils.getUserAuditName(userId);
                PersistenceHandler.userAudit(loginUser, "System", "localhost", AuditConstants.userTrustScoreUpdated,
                        I18NUserUtil.getMsg("java.AuditConstants.UserTrustScoreUpdated", trustscore));
            }
        } catch (Exception e) {
            LOGGER.severe(" Exception during updating values in PTRX_USERTRUSTSCORE " + e);
        }
    }

    /**
     * Same pattern again for Ptrx_UserAuthTrustScore keyed by User_ID. Unlike the other two
     * writers, it records no audit entry when the score changes.
     */
    public static void updateUserAuthTrustScore(final long userId, final Long trustscore) {
        try {
            Criteria isUpdateNeeded = new Criteria(Column.getColumn("Ptrx_UserAuthTrustScore", "User_ID"), Long.valueOf(userId), QueryConstants.EQUAL);
            isUpdateNeeded = isUpdateNeeded.and(new Criteria(Column.getColumn("Ptrx_UserAuthTrustScore", "Score"), trustscore, QueryConstants.EQUAL));
            final DataObject trustScoreDataObjectOld = PersistenceHandler.getObjects("Ptrx_UserAuthTrustScore", isUpdateNeeded);
            // An unchanged score leaves both the Score and Last_Update_Time columns untouched, so
            // the timestamp shows the last change rather than the last report.
            if (!trustScoreDataObjectOld.containsTable("Ptrx_UserAuthTrustScore")) {
                final Criteria criteria = new Criteria(Column.getColumn("Ptrx_UserAuthTrustScore", "User_ID"), Long.valueOf(userId),
                        QueryConstants.EQUAL);
                final DataObject trustScoreDataObject = PersistenceHandler.getObjects("Ptrx_UserAuthTrustScore", criteria);
                if (trustScoreDataObject.containsTable("Ptrx_UserAuthTrustScore")) {
                    final UpdateQuery trustScoreDetailsUpdate = new com.adventnet.ds.query.UpdateQueryImpl("Ptrx_UserAuthTrustScore");
                    trustScoreDetailsUpdate.setUpdateColumn("Score", trustscore);
                    trustScoreDetailsUpdate.setUpdateColumn("Last_Update_Time", new Timestamp(System.currentTimeMillis()));
                    trustScoreDetailsUpdate.setCriteria((new Criteria(new Column("Ptrx_UserAuthTrustScore", "User_ID"), Long.valueOf(userId),
                            QueryConstants.EQUAL)));
                    PersistenceHandler.persistence.update(trustScoreDetailsUpdate);
                } else {
                    final DataObject applicationDobj = PersistenceHandler.getNewDO();
                    final Row trustScoreDataRow = new Row("Ptrx_UserAuthTrustScore");
                    trustScoreDataRow.set("User_ID", Long.valueOf(userId));
                    trustScoreDataRow.set("Score", trustscore);
                    trustScoreDataRow.set("Last_Update_Time", new Timestamp(System.currentTimeMillis()));
                    applicationDobj.addRow(trustScoreDataRow);
                    PersistenceHandler.persistence.update(applicationDobj);
                }
            }
        } catch (Exception e) {
            LOGGER.severe(" Exception during updating values in PTRX_USERAUTHTRUSTSCORE " + e);
        }
    }

}
