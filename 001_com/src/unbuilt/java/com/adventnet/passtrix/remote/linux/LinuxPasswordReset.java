/*
 * Resets and checks passwords of Linux accounts by handing the work to RemotePasswordSync, after
 * confirming that the resource has a Ptrx_ResourceSync row. changeRemotePassword reads RESOURCEID,
 * ACCOUNTID and NEWPASSWORD from the supplied Properties. If the helper's reply is not "success",
 * that reply becomes the text returned by getErrorMessage. isDeviceAvailable and
 * verifyRemotePassword ask the same helper for a "connection" or a "sync" check. The errorMessage
 * field belongs to the instance, so getErrorMessage reports the latest failure recorded by any
 * call made on this object.
 */
package com.adventnet.passtrix.remote.linux;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.RemotePasswordSync;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class LinuxPasswordReset implements RemotePasswordReset {

    /**
     * Holds the text that getErrorMessage returns. It starts as a generic localized error and is
     * replaced only when the sync row is missing or the helper replies with something other than
     * success. When the helper throws, it keeps whatever value it had before.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.WindowsDomainPasswordReset.Error_Occurred");
    private static Logger log = Logger.getLogger(LinuxPasswordReset.class.getName());

    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {
        boolean isResetDone = false;

        Long resourceId = (Long) prop.get("RESOURCEID");
        Long accountId = (Long) prop.get("ACCOUNTID");
        String newPassword = (String) prop.get("NEWPASSWORD");

        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);

        // With no Ptrx_ResourceSync row for this resource there are no reset credentials, so the
        // call fails before any remote work is done.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            this.errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return false;
        }

        String result = "";
        try {
            // An exception from the helper is printed and turned into a false result, and
            // errorMessage is left unchanged.
            result = RemotePasswordSync.execute(resourceId, accountId, newPassword);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        // The comparison ignores letter case, so "SUCCESS" also counts as success. Any other reply
        // is kept word for word; for example, a reply of "Permission denied" makes getErrorMessage
        // return exactly that text.
        if (result.equalsIgnoreCase("success")) {
            isResetDone = true;
        } else {
            this.errorMessage = result;
        }
        return isResetDone;
    }

    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }

    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception {
        boolean isAvailable = false;
        try {
            Long resourceId = (Long) props.get("RESOURCEID");
            Long accountId = (Long) props.get("ACCOUNTID");

            isAvailable = RemotePasswordSync.executeIsSync(resourceId, accountId, "connection");
            // When the connection check fails for the given account, it is retried once with
            // another account of the same resource that PMPNotificationUtils reports as in sync.
            // If no such account is found, the result stays false.
            if (!isAvailable) {
                ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resourceId);
                Long conAccId = PMPNotificationUtils.getInSyncAccountId(resAccountIds, resourceId);
                if (conAccId != null) {
                    isAvailable = RemotePasswordSync.executeIsSync(resourceId, conAccId, "connection");
                }

            }
        } catch (Exception ex) {
            // Any exception leaves isAvailable false, so callers see only a negative result and no
            // error text.
            ex.printStackTrace();
        }
        return isAvailable;
    }

    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception {
        boolean isPasswordSync = false;
        try {
            Long resourceId = (Long) props.get("RESOURCEID");
            Long accountId = (Long) props.get("ACCOUNTID");
            isPasswordSync = RemotePasswordSync.executeIsSync(resourceId, accountId, "sync");
        } catch (Exception ex) {
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
        }
        return isPasswordSync;
    }

    /**
     * Get DB name regular expression pattern
     *
     * @return Pattern Pattern
     */
    @Override
    public Pattern getDbNamePattern() {
        // No database-name pattern is supplied for this resource type, so callers get null.
        return null;
    }
}
