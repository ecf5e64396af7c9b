/*
 * Collects build, vendor and runtime details for a support page into one JSON object, and builds
 * the data for a security-advisories dialog. getSupportPageInfo first reads product fields from
 * the column-configuration tables. It then adds host, directory, memory, database, OS, Java, port
 * and time values. Any exception after the host-name step is logged, and the keys already put are
 * returned. buildSecurityAdvisoriesDialog is independent of it and lets its exceptions reach the
 * caller.
 */
package com.calvodex.amp.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.net.InetAddress;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class AMPSupportPageUtil {

    private static Logger log = Logger.getLogger(AMPSupportPageUtil.class.getName());

    /**
     * Keys are added one step at a time, so after a logged exception the caller gets an object
     * holding only the keys put before the failure.
     */
    public static JSONObject getSupportPageInfo() {

        JSONObject supportPageInfo = new JSONObject();
        try {
            // Reads the configuration list named SystemInfoColList together with its joined
            // ACColumnConfiguration rows, matched where the list's NAME_NO equals the
            // configuration's CONFIGNAME.
            SelectQuery select = new SelectQueryImpl(Table.getTable("ACColumnConfigurationList"));
            select.addSelectColumn(Column.getColumn("ACColumnConfigurationList", "*"));
            select.addSelectColumn(Column.getColumn("ACColumnConfiguration", "COLUMNALIAS"));
            select.addSelectColumn(Column.getColumn("ACColumnConfiguration", "CONFIGNAME"));
            select.addSelectColumn(Column.getColumn("ACColumnConfiguration", "STATIC_TEXT"));
            select.addJoin(new Join("ACColumnConfigurationList", "ACColumnConfiguration", 
                    new String[] {"NAME_NO"}, new String[] {"CONFIGNAME"}, 2));
            Criteria criteria = new Criteria(Column.getColumn("ACColumnConfigurationList", "NAME"), "SystemInfoColList", 0);
            // A second condition on STATIC_TEXT further narrows which configuration rows come
            // back.
            criteria = criteria.and(new Criteria(Column.getColumn("ACColumnConfiguration", "STATIC_TEXT"), "", 1));
            select.setCriteria(criteria);
            DataObject supportDO = PersistenceHandler.persistence.get(select);
            // A null result, or one without configuration rows, leaves out the four product keys
            // but still goes on to the runtime values.
            if (supportDO != null && supportDO.containsTable("ACColumnConfiguration")) {
                Iterator<Row> it = supportDO.getRows("ACColumnConfiguration");
                while (it.hasNext()) {
                    Row row = it.next();
                    String columnAlias = (String) row.get("COLUMNALIAS");
                    // Only four aliases are mapped. Other rows are skipped, and a repeated alias
                    // overwrites the earlier value. A null alias makes the string switch throw,
                    // which the outer catch logs.
                    switch (columnAlias) {
                        case ("ampbuildnumber"):
                            supportPageInfo.put("BUILD_NUMBER", (Object) row.get("STATIC_TEXT"));
                            break;
                        case ("ampvendor"):
                            supportPageInfo.put("VENDOR", (Object) row.get("STATIC_TEXT"));
                            break;
                        case ("ampproductversion"):
                            supportPageInfo.put("PRODUCT_VERSION", (Object) row.get("STATIC_TEXT"));
                            break;
                        case ("ampproductname"):
                            supportPageInfo.put("PRODUCT_NAME", (Object) row.get("STATIC_TEXT"));
                            break;
                    }
                }

            }

            String hostName = null;
            // A host-name failure is handled here so that it alone does not stop the remaining
            // values from being collected.
            try {
                hostName = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                hostName = "[Unable to resolve]";
            }
            // Resolves the process's current directory to canonical form and reports its parent,
            // so a process started in /opt/app/bin reports /opt/app.
            File f = new File(".");
            String path = f.getCanonicalPath();

            File f1 = new File(path);
            String directory = f1.getParent();

            // Byte counts are divided by 1,048,576 with integer division, so 536,870,912 bytes
            // becomes 512 and any fraction of a megabyte is dropped; used is total minus free from
            // this one snapshot.
            long free = Runtime.getRuntime().freeMemory() / (1024 * 1024);
            long total = Runtime.getRuntime().totalMemory() / (1024 * 1024);
            Long used = (total - free);

            String toolTip = "";
            String dataBaseString = "";
            if (PersistenceHandler.isMSSQL) {
                String database = ResourceUtils.getDBVersionString("mssql");
                String trimMsg = "";
                // Long MSSQL version strings are cut for display: a 75-character string becomes
                // its first 60 characters plus "..." (63 in all), while the tooltip keeps the full
                // text.
                if (database.length() > 60) {
                    trimMsg = database.substring(0, 60) + "...";
                } else {
                    trimMsg = database;
                }
                toolTip = database;
                dataBaseString = trimMsg;
            } else if (PersistenceHandler.isPGSQL) {
                String database = ResourceUtils.getDBVersionString("pgsql");
                // Keeps the PostgreSQL version text up to its first comma and appends "...". A
                // string without a comma gives indexOf -1, so substring throws and the outer catch
                // returns only the keys put so far.
                String trimMsg = database.substring(0, database.indexOf(",")) + "...";
                toolTip = database;
                dataBaseString = trimMsg;
            } else {
                // Any database that is neither MSSQL nor PostgreSQL is labelled MySQL, with the
                // same text in both fields.
                String database = ResourceUtils.getDBVersionString("mysql");
                toolTip = "MySQL " + database;
                dataBaseString = "MySQL " + database;
            }
            supportPageInfo.put("DATABASE", dataBaseString);
            supportPageInfo.put("TOOL_TIP", toolTip);
            // Total and free are read again here, so they can differ slightly from the snapshot
            // behind USED_MEMORY.
            supportPageInfo.put("TOTAL_MEMORY", String.valueOf(Runtime.getRuntime().totalMemory() / (1024 * 1024)) + " MB");
            supportPageInfo.put("FREE_MEMORY", String.valueOf(Runtime.getRuntime().freeMemory() / (1024 * 1024)) + " MB");
            supportPageInfo.put("USED_MEMORY", used.toString() + " MB");
            supportPageInfo.put("OS_NAME", System.getProperty("os.name"));
            supportPageInfo.put("OS_VERSION", System.getProperty("os.version"));
            supportPageInfo.put("OS_ARCH", System.getProperty("os.arch"));
            // Formats the current time as month abbreviation, day, year and 24-hour time, with
            // seconds not zero-padded.
            supportPageInfo.put("SYSTEM_TIME", new SimpleDateFormat("MMM-dd-yyyy HH:mm:s").format(new java.sql.Date(System.currentTimeMillis())));
            supportPageInfo.put("JAVA_VERSION", System.getProperty("java.version"));
            supportPageInfo.put("SERVER_PORT", ClientUtil.getServerPort());
            supportPageInfo.put("WORKING_DIR", directory);
            supportPageInfo.put("HOST_NAME", hostName);
            // Reads a system property set elsewhere; if it is unset, the value is null.
            supportPageInfo.put("SERVER_START_TIME", System.getProperty("serverstarttime"));

        } catch (Exception e) {
            // The exception is logged rather than rethrown, so the method always returns an
            // object, possibly empty.
            log.log(Level.SEVERE, e.getMessage(), e);
        }
        return supportPageInfo;
    }

    /**
     * Unlike getSupportPageInfo, exceptions from the role or message lookups reach the caller.
     * isAllowed is true when the request's user holds the role configured for the
     * SecurityAdvisories feature.
     */
    public static JSONObject buildSecurityAdvisoriesDialog(HttpServletRequest request) throws Exception {
        return new JSONObject()
                .put("isAllowed", request.isUserInRole(Roles.FeatureRole.get("SecurityAdvisories").roleName))
                .put("title", I18NUserUtil.getMsg("jsp.settings.SecurityAdvisories"))
                .put("description", I18NUserUtil.getMsg("jsp.admin.Support.Send_Security_Advisories"));
    }
    
}
