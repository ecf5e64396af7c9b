package com.adventnet.passtrix.discovery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryUtils
{
    private static Logger log;
    
    public static String getCurrentScheduleStatus(final Long groupId) throws Exception {
        String message = I18N.getMsg("java.PasswordRotationUtil.No_schedule_available_for_this_0" , new Object[0]);
        // The schedule name is derived from the group, for example group 5 gives
        // "Account_Discovery_Group_5".
        final String schName = "Account_Discovery_Group_" + groupId;
        if (PasswordRotationUtil.isNextScheduleAvailable(groupId, schName)) {
            final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
            final DataObject rotationDO = PersistenceHandler.getObjects("Ptrx_GrpAccDiscoverySchedule", "GROUPID", groupId);
            String schType = "Once";
            // With no discovery-schedule row, the caller gets the default no-schedule message.
            if (!rotationDO.containsTable("Ptrx_GrpAccDiscoverySchedule")) {
                return message;
            }
            final Row row = rotationDO.getFirstRow("Ptrx_GrpAccDiscoverySchedule");
            schType = (String)row.get("SCHEDULETYPE");
            message = PasswordRotationUtil.getScheduleStatus(schObj, schType);
        }
        return message;
    }
    
    public static String constructResetStatus(final ArrayList resetAccounts, final boolean isSuccess) {
        final StringBuffer sb = new StringBuffer();
        int aLen = resetAccounts.size();
        if (isSuccess) {
            for (int i = 0; i < aLen; ++i) {
                final String resAcc = (String)resetAccounts.get(i);
                // Each entry must hold at least resource and account joined by "##___##", for
                // example "web01##___##admin". Fewer parts throw ArrayIndexOutOfBoundsException,
                // and an empty list yields an empty string.
                final String[] acc = resAcc.split("##___##");
                final String resourceName = acc[0];
                final String accountName = acc[1];
                sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                // Values are escaped because they land inside HTML table cells.
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + escapeHtml(resourceName) + "</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + escapeHtml(accountName) + "</td>");
                sb.append("</tr>");
            }
        }
        else {
            for (int i = 0; i < aLen; ++i) {
                final String resAcc = (String)resetAccounts.get(i);
                // Failure entries need a third part, the reason. A two-part entry throws here on
                // acc[2].
                final String[] acc = resAcc.split("##___##");
                final String resourceName = acc[0];
                final String accountName = acc[1];
                final String reason = acc[2];
                sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + escapeHtml(resourceName) + "</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#FF0000;border-bottom:1px solid #cccccc;\">" + escapeHtml(accountName) + "</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#FF0000;border-bottom:1px solid #cccccc;\" valign=\"top\" >" + escapeHtml(reason) + "</td>");
                sb.append("</tr>");
            }
        }
        return sb.toString();
    }
    
    /**
     * Null stays null, so the concatenation above writes the text "null" into the cell.
     */
    private static String escapeHtml(final String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); ++i) {
            final char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                // Quotes are escaped too, so the result also fits inside a quoted attribute.
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
    
    /**
     * Returns {days, hours, minutes, seconds}, for example 90061 gives {1, 1, 1, 1}. TimeUnit
     * truncates toward zero, so -90061 gives {-1, -1, -1, -1}.
     */
    public static long[] convertSecondsToDaysHoursMinsSecs(long seconds) {
        final long[] time = { 0L, 0L, 0L, 0L };
        time[0] = TimeUnit.SECONDS.toDays(seconds);
        // Each unit must be removed before the next conversion, or the hours would still include
        // whole days.
        seconds -= time[0] * 24L * 60L * 60L;
        time[1] = TimeUnit.SECONDS.toHours(seconds);
        seconds -= time[1] * 60L * 60L;
        time[2] = TimeUnit.SECONDS.toMinutes(seconds);
        seconds -= time[2] * 60L;
        time[3] = TimeUnit.SECONDS.toSeconds(seconds);
        return time;
    }
    
    public static boolean isPasswdResetEnabled(final long groupId) {
        boolean toRet = false;
        try {
            // A missing row or any failure, including a null ISPASSWDRESET on unboxing, yields
            // false. The exception is only logged at FINEST.
            final DataObject grpObj = PersistenceHandler.getObjects("Ptrx_GrpAccDiscoverySchedule", new Criteria(new Column("Ptrx_GrpAccDiscoverySchedule", "GROUPID"), Long.valueOf(groupId), 0));
            if (grpObj.containsTable("Ptrx_GrpAccDiscoverySchedule")) {
                final Row grpRow = grpObj.getFirstRow("Ptrx_GrpAccDiscoverySchedule");
                toRet = (Boolean)grpRow.get("ISPASSWDRESET");
            }
        }
        catch (Exception ex) {
            DiscoveryUtils.log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return toRet;
    }
    
    static {
        DiscoveryUtils.log = Logger.getLogger(DiscoveryUtils.class.getName());
    }
}
