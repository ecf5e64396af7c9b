package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The message board: one message posted by an administrator (Ptrx_MessageBoard), shown as an
 * alert for some days and hours, to everyone or to administrators only, and optionally mailed;
 * and the mail addresses of the users of a role.
 */
public class MessageBoardUtils
{
    private static Logger log = Logger.getLogger(MessageBoardUtils.class.getName());

    static final String TABLE = "Ptrx_MessageBoard";

    public static String getCurrentTime()
    {
        return new SimpleDateFormat("MMM dd, yyyy HH:mm").format(new Date());
    }

    /** Posts the message (replacing the one on the board), audits it and mails it when asked. */
    public static void UpdateMessageBoard(String message, boolean isAlert, boolean isEmail, boolean notifyAdmin, int days, int hours,
            String userName, String ipAddress, Long userId) throws Exception
    {
        resetMessageBoard();
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row(TABLE);
        r.set("MESSAGE", message);
        r.set("ISALERT", Boolean.valueOf(isAlert));
        r.set("ISEMAIL", Boolean.valueOf(isEmail));
        r.set("NOTIFYADMIN", Boolean.valueOf(notifyAdmin));
        r.set("DAYS", Integer.valueOf(days));
        r.set("HOURS", Integer.valueOf(hours));
        r.set("USERNAME", userName);
        r.set("USERID", userId);
        r.set("TIMESTAMP", getCurrentTime());
        d.addRow(r);
        PersistenceHandler.addDOInPersistence(d);
        PersistenceHandler.userAudit(userName, userName, ipAddress, AuditConstants.messagePosted);
        if (isEmail) {
            ArrayList mails = getRoleBasedEmailIds("Administrator");
            if (!notifyAdmin) {
                for (String role : new String[] {"Password Administrator", "Password Auditor", "Password User"}) {
                    for (Object mail : getRoleBasedEmailIds(role)) {
                        if (!mails.contains(mail)) {
                            mails.add(mail);
                        }
                    }
                }
            }
            for (Object mail : mails) {
                ClientUtil.sendMail(new String[] {(String) mail}, AuditConstants.messagePosted, message, null, "text/html;charset=UTF-8");
            }
        }
    }

    /** Takes the message off the board. */
    public static void resetMessageBoard() throws Exception
    {
        DataObject d = PersistenceHandler.getTable(TABLE);
        if (d.containsTable(TABLE)) {
            d.deleteRows(TABLE, (com.adventnet.ds.query.Criteria) null);
            PersistenceHandler.update(d);
        }
    }

    /** message, userName, timeStamp (text), days, hours (Integer), notifyAdmin, isAlert (Boolean); blank without a message. */
    public static Properties getMessageBoardDetails()
    {
        Properties props = new Properties();
        props.put("message", "");
        props.put("userName", "");
        props.put("timeStamp", "");
        props.put("days", Integer.valueOf(0));
        props.put("hours", Integer.valueOf(0));
        props.put("notifyAdmin", Boolean.FALSE);
        props.put("isAlert", Boolean.FALSE);
        try {
            DataObject d = PersistenceHandler.getTable(TABLE);
            if (d.containsTable(TABLE)) {
                Row r = d.getFirstRow(TABLE);
                put(props, "message", r.get("MESSAGE"));
                put(props, "userName", r.get("USERNAME"));
                put(props, "timeStamp", r.get("TIMESTAMP"));
                put(props, "days", r.get("DAYS") == null ? null : Integer.valueOf(((Number) r.get("DAYS")).intValue()));
                put(props, "hours", r.get("HOURS") == null ? null : Integer.valueOf(((Number) r.get("HOURS")).intValue()));
                put(props, "notifyAdmin", r.get("NOTIFYADMIN"));
                put(props, "isAlert", r.get("ISALERT"));
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return props;
    }

    static void put(Properties props, String key, Object value)
    {
        if (value != null) {
            props.put(key, value);
        }
    }

    /** The mail addresses of the users of the role. */
    public static ArrayList getRoleBasedEmailIds(String roleName) throws Exception
    {
        ArrayList mails = new ArrayList();
        for (Long userId : PMPUserUtil.getUsersWithRole(roleName).keySet()) {
            String mail = PersistenceHandler.getEmail(userId);
            if (mail != null && mail.trim().length() > 0 && !mails.contains(mail)) {
                mails.add(mail);
            }
        }
        return mails;
    }

    /** One element: the administrators' login names mapped to their mail addresses; activeOnly leaves out locked users. */
    public static ArrayList getAllAdminEmailIds(boolean activeOnly) throws Exception
    {
        HashMap<String, String> userEmailMap = new HashMap<String, String>();
        for (Long userId : PMPUserUtil.getUsersWithRole("Administrator").keySet()) {
            if (activeOnly && !UserUtils.isActiveUser(userId)) {
                continue;
            }
            userEmailMap.put(PersistenceHandler.getUserName(userId), PersistenceHandler.getEmail(userId));
        }
        ArrayList list = new ArrayList();
        list.add(userEmailMap);
        return list;
    }
}
