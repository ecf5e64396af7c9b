/*
 * Monitors database replication between a primary and a secondary server, keeps it running and
 * reports on it. Per-role rows of Ptrx_HighAvailability hold server names, ports and the last
 * recorded IO and SQL statuses, and Ptrx_Configuration holds a per-role down flag.
 * haStartUpOperations refreshes those rows and then starts timers that call updateSlaveStatus;
 * that method probes the live status, compares it with the stored baseline and audits changes. On
 * a PostgreSQL secondary, two more timers probe the primary and start or stop rubyrep through the
 * shared static fields isPGSQLReplicationAlive and repStartCount. Other helpers manage SQL Server
 * merge publication articles and snapshot jobs, and build JSON summaries of HA and multi-server
 * state.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.ro.ROServer;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.sqlserver.replication.ConflictResolver;
import com.adventnet.passtrix.sqlserver.replication.SQLServerReplication;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class HAUtils
{
    private static Logger log = Logger.getLogger(HAUtils.class.getName());
    /**
     * Pool of ten threads shared by execAsyncProcess and maintainHAForTemplateTables. Each submits
     * a one-shot task delayed by one second, so slow work such as the rubyrep run or the 60-second
     * wait before dropping tables stays off the caller's thread.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    /**
     * Replication state flag read by timer and scheduler threads. It is -1 until the first start
     * attempt, 1 once execAsyncProcess starts working on rubyrep, and 0 after the replication call
     * returns or stopRubyrepProcess succeeds. getPGSQLSlaveStatus reports 1 only while it is 1 and
     * starts rubyrep only while it is not 1.
     */
    public static int isPGSQLReplicationAlive = -1;
    /**
     * Counts the returns of the rubyrep replication call in execAsyncProcess. Once it exceeds the
     * limit (15, or the replication.startcount system property), the retry timer cancels itself
     * and execAsyncProcess does nothing.
     */
    public static int repStartCount = 0;

    /**
     * Startup timers by slot: 0 runs the periodic status check, 1 watches the PostgreSQL primary
     * every 5 seconds and 2 retries starting rubyrep every 30 seconds. Slots 1 and 2 are scheduled
     * only on a PostgreSQL secondary.
     */
    private static final Timer[] HA_TIMER = new Timer[3];

    /**
     * Filled at class load, so cancelHAStartUpOperations finds a Timer to cancel in every slot on
     * its first call.
     */
    static
    {

        for (int i = 0; i < HA_TIMER.length; i++)
        {
            HA_TIMER[i] = new Timer();
        }
    }

    /**
     * Timer.cancel discards the tasks already scheduled on a timer, and a cancelled Timer rejects
     * new schedules with IllegalStateException. That is why each slot gets a fresh Timer right
     * after it is cancelled. Timers started by checkSlaveStatus are not kept in HA_TIMER and keep
     * running.
     */
    public static void cancelHAStartUpOperations()
    {
        // Cancel the old timers
        for (int i = 0; i < HA_TIMER.length; i++)
        {
            HA_TIMER[i].cancel();
            // As this is a loop to ensure that the all the previous timers are cancelled, creating new timer here
            HA_TIMER[i] = new Timer();
        }
    }

    /**
     * Entry point for HA monitoring. It first clears the previous timers, so calling it again does
     * not stack duplicate checks. Row updates come first, and any failure there is logged and
     * ignored, so the timers are still scheduled when the rows cannot be written.
     */
    public static void haStartUpOperations()
    {
        // Initializing the HA operations
        cancelHAStartUpOperations();

        /* update server name in HA table */
        try
        {
            // On a PostgreSQL secondary, the ISMASTER=false row gets the secondary host and this
            // server's port. A failure here is printed and does not skip the port update below.
            if (ClientUtil.isPGSQLSlave)
            {
                String serverName = ClientUtil.getSlaveHost();
                String serverPort = ClientUtil.getServerPort();
                try
                {
                    HAUtils.updateServerName(serverName, serverPort, false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (PersistenceHandler.isPGSQL)
            {
                //getting primary host
                Properties props = ClientUtil.getMasterInfo();
                String serverName="";
                // A null or empty Properties falls back to this server's own name. A present file
                // without MASTER_SERVER yields null, which the three-argument updateServerName
                // treats as keeping the stored names.
                if(props!=null && !props.isEmpty()){
                   serverName = props.getProperty("MASTER_SERVER");
                }else{
                    serverName = ClientUtil.getServerName();
                }
                // The value from getMySQLPort is written as INSTANCEPORT of the ISMASTER=true row.
                String dbPort = ClientUtil.getMySQLPort();
                HAUtils.updateServerName(serverName, dbPort, true);
            }
            else
            {
                // Other databases write only SERVERNAME, into the row for this server's role.
                HAUtils.updateServerName();
            }
        }
        catch (Exception e)
        {
            log.log(Level.INFO, e.getMessage());
        }

        try
        {
            // Runs even when the name update failed. It rewrites SERVERPORT only when the stored
            // port differs from the current one.
            HAUtils.updateServerPort();
        }
        catch (Exception e)
        {
            log.log(Level.INFO, e.getMessage());
        }
        // The first status check runs 10 seconds after startup.
        int delay = 10000;
        try
        {

            // The period is read once here. With the default of 10 minutes it is 10 * 60 * 1000 =
            // 600000 ms. A later change through updateStatusDuration affects only timers scheduled
            // by the next call of this method. If reading the duration throws, the check timer is
            // not scheduled at all.
            long period = getNotifyDuration() * 60 * 1000;
            HA_TIMER[0].scheduleAtFixedRate(new TimerTask()
            {
                public void run()
                {
                    try
                    {
                        log.log(Level.FINER, "Starting high availability status check thread......");
                        int status = updateSlaveStatus();
                        // updateSlaveStatus returns -1 only when both its IO and SQL statuses are
                        // -1. Only the MySQL-style path can produce that, because the other paths
                        // keep the SQL status at 1. In that case the check stops until the next
                        // startup.
                        if (status == -1)
                        {
                            // Cancelling both the task and timer 0 ends the timer thread; the slot
                            // gets a new Timer only at the next cancelHAStartUpOperations.
                            cancel();
                            HA_TIMER[0].cancel();
                            log.log(Level.FINER, "High availability status check thread is stopped......");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, delay, period);
        }
        catch (Exception e)
        {
            log.log(Level.INFO, e.getMessage());

        }
        // PostgreSQL secondary only. Both timers wait 20 seconds before their first run.
        if (ClientUtil.isPGSQLSlave)
        {
            HA_TIMER[1].scheduleAtFixedRate(new TimerTask()
            {
                public void run()
                {
                    try
                    {
                        log.log(Level.FINER, "Checking PostgreSQL master status......");
                        // Passing false means this probe never starts rubyrep. It returns 0 when
                        // the primary's port does not answer or when replication is not marked
                        // alive. The nested check therefore stops rubyrep only when the port did
                        // not answer while replication was running.
                        long status = getPGSQLSlaveStatus(false);
                        log.log(Level.FINER, "PostgreSQL master status......"+status);
                        if (status == 0)
                        {
                            log.log(Level.FINER, "Master is not running......");
                            if (isPGSQLReplicationAlive == 1)
                            {
                                log.log(Level.FINER, "Going to stop rubyrep process......");
                                stopRubyrepProcess();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 20000, 5000);
            HA_TIMER[2].scheduleAtFixedRate(new TimerTask()
            {
                public void run()
                {
                    try
                    {
                        // The limit is read from the system property on every run, so a change
                        // takes effect without restarting the timer. A non-numeric value makes
                        // parseInt throw; the exception is printed and the timer tries again 30
                        // seconds later.
                        int repStartLimit=15;
                        if(System.getProperty("replication.startcount")!=null){
                            repStartLimit = Integer.parseInt(System.getProperty("replication.startcount"));
                        }
                        // The comparison uses <=, so with the default limit of 15 the retries
                        // continue until repStartCount reaches 16.
                        if(repStartCount<=repStartLimit){
                            log.log(Level.FINER, "Checking PostgreSQL master status from start timer......");
                            // The no-argument form may start rubyrep when the primary's port
                            // answers and replication is not marked alive.
                            getPGSQLSlaveStatus();
                        }
                        else{
                            // Cancelling both ends the retries for good; repStartCount is never
                            // reset in this class.
                            cancel();
                            HA_TIMER[2].cancel();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 20000, 30000);
        }
    }

    /**
     * Reads the 'show slave status' result and reduces the requested thread states to 1 (running),
     * 0 (stopped) or -1 (unknown). The flags pick which of the Slave_IO_Running and
     * Slave_SQL_Running columns count. Asking for neither returns -1 without querying.
     */
    public static long getSlaveStatus(boolean ioStatus, boolean sqlStatus)
    {
        try
        {
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try
            {
                if ((!ioStatus) && (!sqlStatus))
                {
                    return -1;
                }

                String query = "show slave status";

                String io_Status = "";
                String sql_Status = "";

                dataSet = quObj.executeQuery(query);
                // With several rows, the last row's values win. With no rows, both strings stay
                // empty, match neither Yes nor No, and the method falls through to -1.
                while (dataSet.next())
                {
                    io_Status = dataSet.getString("Slave_IO_Running");
                    sql_Status = dataSet.getString("Slave_SQL_Running");

                    log.log(Level.FINER,"io_Status : "+io_Status);
                    log.log(Level.FINER,"sql_Status : "+sql_Status);

                }
                // With both flags set, 1 needs both columns to be Yes and 0 needs either column to
                // be No. For example, io Yes and sql No gives 0, while io Yes and sql holding any
                // text other than Yes or No gives -1.
                if ((ioStatus) && (sqlStatus))
                {
                    if ((io_Status != null) && (sql_Status != null) && (io_Status.equalsIgnoreCase("Yes")) && (sql_Status.equalsIgnoreCase("Yes")))
                    {
                        return 1;
                    }
                    if ((io_Status != null) && (sql_Status != null) && ((io_Status.equalsIgnoreCase("No")) || (sql_Status.equalsIgnoreCase("No"))))
                    {
                        return 0;
                    }

                }
                else if ((ioStatus) && (!sqlStatus))
                {
                    if ((io_Status != null) && (io_Status.equalsIgnoreCase("Yes")))
                    {
                        return 1;
                    }
                    if ((io_Status != null) && (io_Status.equalsIgnoreCase("No")))
                    {
                        return 0;
                    }

                }
                else if ((sqlStatus) && (!ioStatus))
                {
                    if ((sql_Status != null) && (sql_Status.equalsIgnoreCase("Yes")))
                    {
                        return 1;
                    }
                    if ((sql_Status != null) && (sql_Status.equalsIgnoreCase("No")))
                    {
                        return 0;
                    }
                }
            }

            catch (Exception e)
            {
                // Query failures are printed and also end at the final -1.
                e.printStackTrace();
            }
            finally
            {
                quObj.safeClose(dataSet);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return -1;
        }
        return -1;
    }

    /**
     * Returns Master_Host from the first row of 'show slave status', or null when there is no row
     * or the query fails.
     */
    public static String getMasterName()
    {
        try
        {
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try
            {
                String query = "show slave status";
                dataSet = quObj.executeQuery(query);
                while (dataSet.next())
                {
                    return dataSet.getString("Master_Host");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                quObj.safeClose(dataSet);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Returns the first non-null Master_Port parsed as an int, or 0 when there is none. A
     * non-numeric port makes parseInt throw inside the inner try, which also ends with 0.
     */
    public static int getMasterPort()
    {
        try
        {
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try
            {
                String query = "show slave status";
                dataSet = quObj.executeQuery(query);
                while (dataSet.next())
                {
                    String port = dataSet.getString("Master_Port");
                    if (port != null)
                    {
                        return Integer.parseInt(port);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                quObj.safeClose(dataSet);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * Reads NOTIFYADMIN from the first row of Ptrx_HighAvailability, whatever its ISMASTER value,
     * and gives false when the table has no rows. The column value is unboxed, so it must not be
     * null.
     */
    public static boolean isNotifyAdmins() throws Exception
    {
        boolean isNotify = false;

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);
        if (dataObj.containsTable("Ptrx_HighAvailability"))
        {
            Row rw = dataObj.getRow("Ptrx_HighAvailability");
            isNotify = (Boolean) rw.get("NOTIFYADMIN");
        }
        return isNotify;
    }

    /**
     * Same pattern as isNotifyAdmins, for the NOTIFYAUDITOR column.
     */
    public static boolean isNotifyAuditors() throws Exception
    {
        boolean isNotify = false;
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);
        if (dataObj.containsTable("Ptrx_HighAvailability"))
        {
            Row rw = dataObj.getRow("Ptrx_HighAvailability");
            isNotify = (Boolean) rw.get("NOTIFYAUDITOR");
        }
        return isNotify;
    }

    /**
     * Same pattern as isNotifyAdmins, for the ISNOTIFY column.
     */
    public static boolean isNotify() throws Exception
    {
        boolean isNotify = false;
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);
        if (dataObj.containsTable("Ptrx_HighAvailability"))
        {
            Row rw = dataObj.getRow("Ptrx_HighAvailability");
            isNotify = (Boolean) rw.get("ISNOTIFY");
        }

        return isNotify;
    }

    /**
     * Minutes between status checks, taken from the first row's DURATION, or 10 when the table has
     * no rows. haStartUpOperations converts it to milliseconds.
     */
    public static long getNotifyDuration() throws Exception
    {
        long mins = 10L;
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);
        if (dataObj.containsTable("Ptrx_HighAvailability"))
        {
            Row rw = dataObj.getRow("Ptrx_HighAvailability");
            mins = (Long) rw.get("DURATION");
        }

        return mins;
    }

    /**
     * Saves the notification settings together with the current 'show slave status' IO and SQL
     * statuses. No criteria are set, so the update applies to every Ptrx_HighAvailability row,
     * both roles alike.
     */
    public static void updateHAConf(boolean notify, boolean notifyAdmin, boolean notifyAuditors, int mins) throws Exception
    {
        // Two separate queries, each for one thread, so each column gets its own 1, 0 or -1 rather
        // than a combined value.
        long io_status = getSlaveStatus(true, false);
        long sql_status = getSlaveStatus(false, true);
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_HighAvailability");
        query.setUpdateColumn("ISNOTIFY", Boolean.valueOf(notify));
        query.setUpdateColumn("DURATION", Integer.valueOf(mins));
        query.setUpdateColumn("NOTIFYADMIN", Boolean.valueOf(notifyAdmin));
        query.setUpdateColumn("NOTIFYAUDITOR", Boolean.valueOf(notifyAuditors));
        query.setUpdateColumn("IO_STATUS", io_status);
        query.setUpdateColumn("SQL_STATUS", sql_status);
        PersistenceHandler.persistence.update(query);
    }

    /**
     * Returns the IO_STATUS stored by updatePrevStatus for the role row selected by isMaster, or
     * -1 when no row matches. updateSlaveStatus compares it with the live value to detect changes.
     */
    public static long getPrevIOStatus(boolean isMaster) throws Exception
    {
        long status = -1;
        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);
        if (dataObj.containsTable("Ptrx_HighAvailability"))
        {
            Row rw = dataObj.getRow("Ptrx_HighAvailability");
            status = (Long) rw.get("IO_STATUS");
        }

        return status;
    }

    /**
     * Same as getPrevIOStatus but for SQL_STATUS. updateSlaveStatus reads it only on the 'show
     * slave status' path.
     */
    public static long getPrevSQLStatus(boolean isMaster) throws Exception
    {
        long status = -1;
        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);
        if (dataObj.containsTable("Ptrx_HighAvailability"))
        {
            Row rw = dataObj.getRow("Ptrx_HighAvailability");
            status = (Long) rw.get("SQL_STATUS");
        }
        return status;
    }

    /**
     * Stores the statuses as the new baseline for the given role. updateSlaveStatus calls it only
     * when it audits a change, so a change that is not audited keeps differing from the baseline
     * on later checks.
     */
    public static void updatePrevStatus(long io_status, long sql_status, boolean isMaster) throws Exception
    {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_HighAvailability");
        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
        query.setCriteria(crit);
        query.setUpdateColumn("IO_STATUS", io_status);
        query.setUpdateColumn("SQL_STATUS", sql_status);
        PersistenceHandler.persistence.update(query);
    }

    /**
     * Probes the live replication status and compares it with the stored baseline. It then either
     * audits recovery, audits failure, only clears the down flag, or sets the down flag and
     * schedules a recheck. Returns -1 when both live statuses are -1, otherwise 0.
     */
    public static int updateSlaveStatus() throws Exception
    {
        log.log(Level.FINEST, "Checking high availability status......");
        // The role here depends only on isSlave and isMSSQLSlave. It selects both the
        // Ptrx_HighAvailability row and the down-flag key used below.
        boolean isMaster = true;
        if ((ClientUtil.isSlave) || (ClientUtil.isMSSQLSlave))
        {
            isMaster = false;
        }
        log.log(Level.FINEST, "PMP Master Server : " + isMaster);
        long io_status = -1;
        long prev_io_status = -1;
        // SQL status starts at 1 and its baseline is also 1; both stay unchanged for SQL Server
        // and PostgreSQL. For those databases only the IO status drives the decision.
        long sql_status = 1;
        long prev_sql_status = 1;

        // Where the IO status comes from, per database: SQL Server reads merge history comments; a
        // PostgreSQL primary asks the secondary over HTTPS; a PostgreSQL secondary probes the
        // primary's port without starting rubyrep; any other database reads the two 'show slave
        // status' thread columns.
        if (PersistenceHandler.isMSSQL)
        {
            io_status = getMSSQLReplicationStatus();
        }
        else if (PersistenceHandler.isPGSQL)
        {
            if (isMaster)
            {
                io_status = getPGSQLMasterStatus();
            }
            else
            {
                io_status = getPGSQLSlaveStatus(false);
            }
        }
        else
        {
            io_status = getSlaveStatus(true, false);
            sql_status = getSlaveStatus(false, true);
        }

        prev_io_status = getPrevIOStatus(isMaster);
        if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)
        {
            prev_sql_status = getPrevSQLStatus(isMaster);
        }
        log.log(Level.FINEST,
                "Current IO status : " + io_status + " Current SQL status : " + sql_status + " Previous IO status : " + prev_io_status + " Previous SQL status : " + prev_sql_status);

        int io_flag = -1;
        int sql_flag = -1;
        String message = "";

        // Both statuses changed, so one message is built from the IO part followed by the SQL
        // part. Only the 'show slave status' path can enter here, because elsewhere the SQL status
        // never differs from its baseline.
        if ((io_status != prev_io_status) && (sql_status != prev_sql_status))
        {
            if (io_status == 0)
            {
                message = message + I18NUtil.getMsg("java.HAUtils.The_connection_between_the_primary_secondary_lost");
                io_flag = 0;
            }
            else if (io_status == 1)
            {
                message = message + I18NUtil.getMsg("java.HAUtils.The_connection_between_the_primary_secondary_alive");
                io_flag = 1;
            }

            if (sql_status == 0)
            {
                sql_flag = 0;
                message = message + I18NUtil.getMsg("java.HAUtils.and_error_occurred_while_updating");
            }
            else if (sql_status == 1)
            {
                sql_flag = 1;
                if ((!PersistenceHandler.isPGSQL) && (!PersistenceHandler.isMSSQL))
                {
                    message = message + I18NUtil.getMsg("java.HAUtils.and_SQL_replication_is_alive");
                }
            }
        }
        else if ((io_status != prev_io_status) || (sql_status != prev_sql_status))
        {
            // Exactly one status changed. The changed one adds its own message, while the
            // unchanged one still sets its flag from its current value, so a flag stays -1 only
            // for a -1 status.
            if (io_status != prev_io_status)
            {
                if (io_status == 0)
                {
                    io_flag = 0;
                    message = message + I18NUtil.getMsg("java.HAUtils.The_connection_between_the_primary_0");
                }
                else if (io_status == 1)
                {
                    io_flag = 1;
                    message = message + I18NUtil.getMsg("java.HAUtils.The_connection_between_the_primary");
                }
            }
            else if (io_status == 0)
            {
                io_flag = 0;
            }
            else if (io_status == 1)
            {
                io_flag = 1;
            }

            if (sql_status != prev_sql_status)
            {
                if (sql_status == 0)
                {
                    sql_flag = 0;
                    message = message + I18NUtil.getMsg("java.HAUtils.Error_occurred_while_updating_SQL");
                }
                else if (sql_status == 1)
                {
                    sql_flag = 1;
                    message = message + I18NUtil.getMsg("java.HAUtils.The_SQL_replication_is_now");
                }
            }
            else if (sql_status == 0)
            {
                sql_flag = 0;
            }
            else if (sql_status == 1)
            {
                sql_flag = 1;
            }
        }

        log.log(Level.FINEST, "IO flag : " + io_flag + " SQL flag : " + sql_flag + " Error Message : " + message);
        // Traced for PostgreSQL with baseline IO 1. A check reading 0 gives io_flag 0; with the
        // down flag off, the flag is set and checkSlaveStatus schedules a recheck in 5 minutes,
        // leaving the baseline at 1. If the recheck still reads 0, the down flag is on, so the
        // failure is audited, the baseline becomes 0 and the flag is cleared. If the recheck reads
        // 1 instead, nothing differs from the baseline, both flags stay -1 and only the down flag
        // is cleared.
        if ((io_flag == 1) && (sql_flag == 1))
        {
            // Both flags are 1, so replication is up. ClientUtil.deleteSlaveRow runs when
            // ClientUtil.isSlave() holds, SQL Server conflicts are collected, and the recovery is
            // audited with the new baseline stored.
            if (ClientUtil.isSlave())
            {
                ClientUtil.deleteSlaveRow();
            }
            if (PersistenceHandler.isMSSQL)
            {
                ConflictResolver.populateConflicts();
            }
            // Clearing the down flag here also ends any recheck timer started by checkSlaveStatus
            // on its next run.
            setHADownStatus("false");
            updatePrevStatus(io_status, sql_status, isMaster);
            // The audit records Not_Applicable resource fields, System as the actor, this server's
            // name and the message built above.
            PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
                    "System", ClientUtil.getServerName(), AuditConstants.highAvailabilityAlive, message);
        }
        else if ((io_flag != 0) && (sql_flag != 0))
        {
            // No flag is 0, for example both are -1 because nothing changed. Nothing is audited,
            // the baseline is kept and only the down flag is cleared.
            setHADownStatus("false");
        }
        else if (getHADownStatus())
        {
            // A 0 flag seen while the down flag is already on means the failure outlasted one
            // recheck, so it is audited and becomes the baseline.
            setHADownStatus("false");
            updatePrevStatus(io_status, sql_status, isMaster);
            PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
                    "System", ClientUtil.getServerName(), AuditConstants.highAvailabilityFailed, message);
        }
        else
        {
            // First sighting of a 0 flag. The down flag is set and a separate 5-minute recheck
            // timer is started instead of auditing at once.
            setHADownStatus("true");
            checkSlaveStatus();
        }
        // sql_status can be -1 only on the 'show slave status' path, so for SQL Server and
        // PostgreSQL this method always returns 0.
        if ((io_status == -1) && (sql_status == -1))
        {
            return -1;
        }
        return 0;
    }

    /**
     * Updates the status check interval from user input. Null, blank, 0 and values failing
     * ClientUtil.validateInput against [0-9]+ are ignored. A value whose text equals the stored
     * duration is not written. A changed value is written to every Ptrx_HighAvailability row and
     * audited with the current user's login and remote host.
     */
    public static void updateStatusDuration(String value) throws Exception
    {
        if ((value != null) && (!value.trim().equals("")) && (ClientUtil.validateInput("[0-9]+", value)))
        {
            // Digits beyond int range make parseInt throw to the caller.
            int mins = Integer.parseInt(value);

            // The comparison is textual, so the input counts as unchanged only when it matches the
            // stored number's plain decimal form.
            String setTime = getNotifyDuration() + "";
            if (!setTime.equals(value))
            {
                String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                String loginUser = AuthUtil.getUserCredential().getLoginName();
                if (mins != 0)
                {
                    UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_HighAvailability");
                    query.setUpdateColumn("DURATION", Integer.valueOf(mins));
                    PersistenceHandler.persistence.update(query);
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress,
                            AuditConstants.generalsettingchanged, I18NUtil.getMsg("java.PMPUtils.Check_high_availability_status_time_changed"));
                }
            }
        }
    }

    /**
     * Reports SQL Server merge replication health from the newest MSmerge_history comment. It
     * gives 1 when the comment begins with one of the configured success messages and 0 when it
     * begins with none. It gives -1 when no master row exists, the history is empty or anything
     * throws.
     */
    public static long getMSSQLReplicationStatus()
    {
        try
        {
            // Without a master row there is no configured replication to check.
            ArrayList al = getMSSQLServerDetails(true);
            if ((al == null) || (al.size() == 0))
            {
                return -1;
            }
            String msg = getReplicationSuccessMessages();
            // Success messages are stored in one configuration value, separated by four commas. A
            // missing value makes split throw, which the outer catch turns into -1.
            String[] messages = msg.split(",,,,");

            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try
            {
                // The distribution database name comes from mssql.distributionname, with a
                // built-in default. A SQL Server secondary reads MSmerge_history from its own
                // current database instead.
                String distributionName = System.getProperty("mssql.distributionname", "pmpdistribution");
                String query = "select top 1 comments from " + distributionName + ".dbo.MSmerge_history order by timestamp desc";
                if(ClientUtil.isMSSQLSlave){
                    query = "select top 1 comments from MSmerge_history order by timestamp desc";
                }
                String status = "";
                dataSet = quObj.executeQuery(query);

                while (dataSet.next())
                {
                    // String.valueOf turns a null comment into the text null, so status is never
                    // null after a row. With top 1, the loop sees at most one row.
                    status = String.valueOf(dataSet.getString(1));
                    log.log(Level.FINER,"Replication Status : "+status);
                }

                // The first configured message that prefixes the comment returns 1; if none does,
                // control reaches the 0 below.
                if ((status != null) && (!status.equals("")))
                {
                    for (String message : messages)
                    {
                        if (status.startsWith(message))
                        {
                            return 1;
                        }
                    }
                }
                else
                {
                    return -1;
                }

                return 0;
            }
            catch (Exception e)
            {
                log.log(Level.INFO, "Exception occured while executing High Availability status query : " + e.getMessage());
                log.log(Level.FINEST, "Exception occured while executing High Availability status query : " + e.getMessage(), e);
            }
            finally
            {
                quObj.safeClose(dataSet);
            }
        }
        catch (Exception e)
        {
            log.log(Level.INFO, "Exception occcured while checking High Availability status : " + e.getMessage());
            log.log(Level.FINEST, "Exception occcured while checking High Availability status : " + e.getMessage(), e);
        }
        return -1;
    }

    /**
     * Probe that may start rubyrep. It is used by the 30-second retry timer and by
     * getSlaveStatus().
     */
    public static long getPGSQLSlaveStatus() throws Exception
    {
        return getPGSQLSlaveStatus(true);
    }

    /**
     * Checks from a PostgreSQL secondary whether the primary accepts a TCP connection. The host is
     * derived by getMasterHostFromInstance from the first master row's INSTANCENAME. The port is
     * MASTER_PORT from the master info, or 0 without it. Returns -1 without a master row, 1 only
     * when the connection succeeds and isPGSQLReplicationAlive is already 1, and 0 otherwise.
     */
    public static long getPGSQLSlaveStatus(boolean isStartServer) throws Exception
    {
        ArrayList al = getMSSQLServerDetails(true);
        if ((al == null) || (al.size() == 0))
        {
            return -1;
        }
        long status = 0;
        Socket telnet = null;
        try
        {
            // Index 1 of getMSSQLServerDetails is the first matching row's INSTANCENAME.
            String masterServer = al.get(1).toString();
            masterServer = SQLServerReplication.getMasterHostFromInstance(masterServer);
            //getting primary db port.
            Properties props = ClientUtil.getMasterInfo();
            int serverPort = 0;
            if(props!=null && !props.isEmpty()){
                 // A present master info without MASTER_PORT makes parseInt throw; the catch below
                 // logs it and the result is 0.
                 serverPort=Integer.parseInt(props.getProperty("MASTER_PORT"));
            }

            if (masterServer != null)
            {
                // The Socket constructor connects immediately and throws when the host refuses or
                // cannot be resolved; the catch keeps status at 0.
                telnet = new Socket(masterServer, serverPort);
                // Starting rubyrep only schedules it a second later, so the call that triggers the
                // start still returns 0. The flag becomes 1 on the scheduler thread.
                if (telnet.isConnected())
                {
                    status = 1;
                    //Start rubyrep process
                    if(isPGSQLReplicationAlive!=1 && isStartServer){
                        startRubyrepProcess();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Connection failures are logged at FINER only, so an unreachable primary is quiet at
            // default log levels.
            log.log(Level.FINER, "High Availability Master status : " + e.getMessage());
        }
        finally
        {
            if (telnet != null)
            {
                // The socket exists only to test reachability and is closed at once. An exception
                // from close propagates out of this method.
                telnet.close();
            }
        }
        // Both conditions are needed: a reachable primary with rubyrep not running still reports
        // 0.
        if (status == 1 && isPGSQLReplicationAlive == 1)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Asks the secondary, from the primary, over HTTPS to HighAvailabilityServlet. Returns -1 when
     * there is neither a secondary row nor a slave host. Otherwise it returns 1 when a response
     * line equals true, -1 when a line equals error, and 0 otherwise, including on any connection
     * or read failure.
     */
    public static long getPGSQLMasterStatus() throws Exception
    {
        // Rows with ISMASTER=false describe the secondary; the request goes to that host.
        ArrayList al = getMSSQLServerDetails(false);
        if (((al == null) || (al.size() == 0)) && (ClientUtil.getSlaveHost()==null))
        {
            return -1;
        }
        // The primary's own INSTANCENAME, index 1 of its first row, is sent as MASTER_NAME.
        // Without a master row an empty name is sent.
        ArrayList masterDetails = getMSSQLServerDetails(true);
        String masterName = "";
        if ((masterDetails == null) || (masterDetails.size() == 0))
        {
        }
        else
        {
            masterName = masterDetails.get(1).toString();
        }
        long status = 0;
        try
        {
            // A slave host alone, without a secondary row, skips the request, so the result is 0.
            if ((al != null) && (al.size() != 0))
            {
                String masterServer = al.get(1).toString();
                masterServer = SQLServerReplication.getMasterHostFromInstance(masterServer);
                // Index 2 is the secondary's INSTANCEPORT as text. A non-numeric value throws and
                // the result is 0.
                int masterPort = Integer.parseInt(al.get(2).toString());
                if (masterServer != null)
                {
                    // MASTER_NAME is encoded by ClientUtil.EncodeString before it is put into the
                    // query string.
                    URL url = new URL("https://" + masterServer + ":" + masterPort + "/servlet/HighAvailabilityServlet?MASTER_NAME=" + ClientUtil.EncodeString(masterName));
                    HttpsURLConnection urlc = null;
                    HttpsURLConnection connection = urlc;
                    // setDefaultHostnameVerifier is JVM-wide. It applies to every
                    // HttpsURLConnection created afterwards in this process, not only to this
                    // request.
                    HttpsURLConnection.setDefaultHostnameVerifier(new PMPHostnameVerifier());
                    urlc = getHttpsURLConnection(url);
                    urlc.setDoInput(true);
                    urlc.setDoOutput(true);
                    urlc.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

                    BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    String response;
                    // Every line is checked. A later true or error line overrides an earlier one,
                    // and other lines leave status as it is.
                    while ((response = in.readLine()) != null)
                    {
                        if ((response != null) && (response.equals("true")))
                        {
                            status = 1;
                        }
                        else if ((response != null) && (response.equals("error")))
                        {
                            status = -1;
                        }
                    }
                    in.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            log.log(Level.INFO, "High Availability Master status : " + e.getMessage());
        }

        return status;
    }

    /**
     * Opens a connection for url. It returns null if opening fails or the result is not an
     * HttpsURLConnection, such as for an http URL, so callers must handle null.
     */
    public static HttpsURLConnection getHttpsURLConnection(URL url)
    {
        HttpsURLConnection httpsConnection = null;
        try
        {
            httpsConnection = (HttpsURLConnection) url.openConnection();

            return httpsConnection;
        }
        catch (Exception exce)
        {

        }
        return null;
    }

    /**
     * Returns CONFVALUE of the SQLSUCCESSMESSAGES configuration key, or whatever getValue gives
     * when the key has no row.
     */
    public static String getReplicationSuccessMessages() throws Exception
    {
        String messages = null;

        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        // getMSSQLReplicationStatus splits this value on four commas.
        Criteria crit = new Criteria(column, "SQLSUCCESSMESSAGES", 0);

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        messages = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);

        return messages;
    }

    /**
     * Reads this role's down flag: MASTERDOWNSTATUS for a primary, SLAVEDOWNSTATUS when isSlave or
     * isMSSQLSlave holds. Only the exact text true counts; null, TRUE or any other value gives
     * false.
     */
    public static boolean getHADownStatus() throws Exception
    {
        boolean downStatus = false;
        String columnName = "MASTERDOWNSTATUS";
        if ((ClientUtil.isSlave) || (ClientUtil.isMSSQLSlave))
        {
            columnName = "SLAVEDOWNSTATUS";
        }
        String key = null;

        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, columnName, 0);

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);

        if ((key != null) && (key.equals("true")))
        {
            downStatus = true;
        }

        log.log(Level.FINEST, "getHADownStatus() : status - " + downStatus);
        return downStatus;
    }

    /**
     * Writes the down flag for this role as text; callers pass true or false. Failures are logged
     * at FINEST only, so after a failed write the next getHADownStatus sees the old value.
     */
    public static void setHADownStatus(String status)
    {
        try
        {
            String columnName = "MASTERDOWNSTATUS";
            if ((ClientUtil.isSlave) || (ClientUtil.isMSSQLSlave))
            {
                columnName = "SLAVEDOWNSTATUS";
            }

            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, columnName, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", status);
            PersistenceHandler.persistence.update(query);
        }
        catch (Exception e)
        {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * Rechecks every 5 minutes, starting after 5 minutes, on its own Timer until the down flag
     * reads false. The timer is local and not in HA_TIMER, so cancelHAStartUpOperations does not
     * stop it, and each call creates another timer.
     */
    public static void checkSlaveStatus()
    {
        int delay = 300000;

        long period = 300000;
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask()
        {
            public void run()
            {
                try
                {
                    // updateSlaveStatus clears the flag when the status recovers or when it audits
                    // the failure. Either way, this loop ends after that run.
                    HAUtils.updateSlaveStatus();
                    if (HAUtils.getHADownStatus() == false)
                    {
                        cancel();
                        timer.cancel();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, delay, period);
    }

    /**
     * Writes this server's name as SERVERNAME of its role row. Unlike the three-argument overload,
     * it leaves INSTANCENAME and INSTANCEPORT untouched.
     */
    public static void updateServerName() throws Exception
    {
        boolean isMaster = true;
        if ((ClientUtil.isSlave) || (ClientUtil.isMSSQLSlave))
        {
            isMaster = false;
        }
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_HighAvailability");
        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
        query.setCriteria(crit);
        query.setUpdateColumn("SERVERNAME", ClientUtil.getServerName());
        PersistenceHandler.persistence.update(query);
    }

    /**
     * Writes the name and instance fields of the row selected by isMaster. A null serverName keeps
     * the stored SERVERNAME and INSTANCENAME, but INSTANCEPORT is set from port in every case.
     */
    public static void updateServerName(String serverName, String port, boolean isMaster) throws Exception
    {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_HighAvailability");
        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
        query.setCriteria(crit);
        if(serverName!=null){
            query.setUpdateColumn("SERVERNAME", serverName);
            query.setUpdateColumn("INSTANCENAME", serverName);
        }
        query.setUpdateColumn("INSTANCEPORT", port);
        PersistenceHandler.persistence.update(query);
    }

    /**
     * Returns a flat list with three strings per matching row: SERVERNAME, INSTANCENAME and
     * INSTANCEPORT. A row with SERVERNAME db1, INSTANCENAME db1 and INSTANCEPORT 5432 gives [db1,
     * db1, 5432]. Callers read indexes 1 and 2, so only the first row's instance data is used. An
     * empty list means no row matched.
     */
    public static ArrayList getMSSQLServerDetails(boolean isMaster) throws Exception
    {
        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
        
        column = new Column("Ptrx_HighAvailability", "INSTANCENAME");
        // The second criterion tests INSTANCENAME against the literal PMPHOST with comparator 1
        // and is ANDed with the role filter.
        crit = crit.and(new Criteria(column, "PMPHOST", 1));

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);
        // The rows come back in whatever order getObjects returns them, and that order decides
        // which row callers see at indexes 1 and 2.
        Iterator it = dataObj.getRows("Ptrx_HighAvailability");
        ArrayList al = new ArrayList();
        while (it.hasNext())
        {
            Row rw = (Row) it.next();
            String serverName = (String) rw.get("SERVERNAME");
            // A SERVERNAME equal to PMPHOST is reported as a dash.
            if(serverName!=null && serverName.equals("PMPHOST")){
                serverName = "-";
            }
            al.add(serverName);
            String instanceName = (String) rw.get("INSTANCENAME");
            al.add(instanceName);
            Long instancePort = (Long) rw.get("INSTANCEPORT");
            // A null INSTANCEPORT throws a NullPointerException out of the method.
            al.add(instancePort.toString());
        }

        return al;

    }

    /**
     * Syncs SERVERPORT of this role's row with the port ClientUtil reports. Nothing is written
     * when no port is stored. A non-numeric server port makes parseLong throw to the caller.
     */
    public static void updateServerPort() throws Exception
    {
        boolean isMaster = true;
        if ((ClientUtil.isSlave) || (ClientUtil.isMSSQLSlave))
        {
            isMaster = false;
        }

        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);
        // Read with the same role criteria that the update below reuses, so the check and the
        // write target the same rows.
        Long port = (Long) dataObj.getValue("Ptrx_HighAvailability", "SERVERPORT", (Criteria) null);
        Long clientPort = Long.parseLong(ClientUtil.getServerPort());
        // port.intValue() widens to long for the comparison. For example, stored 8080 and client
        // 9090 differ, so 9090 is written.
        if ((port != null) && (port.intValue() != clientPort.longValue()))
        {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_HighAvailability");
            query.setCriteria(crit);
            query.setUpdateColumn("SERVERPORT", clientPort);
            PersistenceHandler.persistence.update(query);
        }
    }

    /**
     * Returns SERVERPORT of the ISMASTER=false row, as given by getValue.
     */
    public static Long getSlaveServerPort() throws Exception
    {
        Long port = null;

        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(false), 0);

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);
        port = (Long) dataObj.getValue("Ptrx_HighAvailability", "SERVERPORT", (Criteria) null);

        return port;
    }

    /**
     * True only when server.home/pgsql/bin/HAPrimary.conf exists. execAsyncProcess then runs the
     * rubyrep uninstall and scan steps and calls deleteHAConf, so later runs skip them once the
     * file is gone.
     */
    public static boolean isHAColdStart(){
        try{
            String home = System.getProperty("server.home");
            String filePath = home + File.separator + "pgsql" + File.separator + "bin" + File.separator + "HAPrimary.conf" ;
            File f = new File(filePath);
            if(!f.exists()){
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Deletes HAPrimary.conf. The boolean result of delete is not checked.
     */
    public static void deleteHAConf() {
        try{
            String home = System.getProperty("server.home");
            String filePath = home + File.separator + "pgsql" + File.separator + "bin" + File.separator + "HAPrimary.conf" ;
            File f = new File(filePath);
            f.delete();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The command handed on is the value of the server.dir system property itself.
     * execAsyncProcess passes it to ProcessUtil.execRubyrepProcess.
     */
    public static void startRubyrepProcess(){
        try{
            String cmd = System.getProperty("server.dir");
            execAsyncProcess(cmd);
        }catch (Exception e) {
            e.printStackTrace();
            log.log(Level.INFO,e.getMessage(),e);
        }
    }

    /**
     * Schedules the rubyrep sequence one second later on SCHEDULER and returns at once. The task
     * does nothing once repStartCount exceeds the limit. Otherwise it marks replication alive,
     * runs the uninstall and scan steps when HAPrimary.conf exists, and then launches replication
     * unless it is already running.
     */
    public static void execAsyncProcess(String cmd) {

        final String iCmd = cmd;
        // The limit is re-read inside the task, so it applies at run time rather than at
        // scheduling time.
        SCHEDULER.schedule(() -> {
                int repStartLimit=15;
                if(System.getProperty("replication.startcount")!=null){
                    repStartLimit = Integer.parseInt(System.getProperty("replication.startcount"));
                }
                if(repStartCount<=repStartLimit){
                    // Set before any process work, so probes arriving while the steps run see 1
                    // and do not schedule another start.
                    isPGSQLReplicationAlive = 1;
                    if(HAUtils.isHAColdStart()){ //checking first time rubyrep process.
                        try{
                            // Unix and Windows differ only in calling rubyrep or rubyrep.bat. Both
                            // read the rubyrep config file under server.dir/conf.
                            String cmd1 = System.getProperty("server.dir") + File.separator + "rubyrep" + File.separator + "rubyrep uninstall -c " + System.getProperty("server.dir") + File.separator + "conf" + File.separator + "pmp_rr.conf";
                            if(ClientUtil.isWindows){
                                cmd1 = System.getProperty("server.dir") + File.separator + "rubyrep" + File.separator + "rubyrep.bat uninstall -c " + System.getProperty("server.dir") + File.separator + "conf" + File.separator + "pmp_rr.conf";
                            }
                            // Each step passes the same id to checkProcessAlive and to the launch,
                            // so a step that is already running is not started again.
                            if(!ProcessUtil.checkProcessAlive(8271L)){
                                log.log(Level.INFO,"Going to uninstall rubyrep process...");
                                ProcessUtil.execProcess(8271L,cmd1);
                                log.log(Level.INFO,"Uninstalling rubyrep process completed...");
                            }
                            // The file is deleted after the uninstall attempt, even when that step
                            // was skipped. An exception during uninstall skips the delete but not
                            // the scan step below.
                            deleteHAConf();
                        }
                        catch(Exception e){
                            log.log(Level.INFO,e.getMessage(),e);
                        }
                        //rubyrep scan process.
                        if(!ProcessUtil.checkProcessAlive(8272L)){
                            log.log(Level.INFO,"Going to start rubyrep scan process...");
                            String cmd2 = System.getProperty("server.dir") + File.separator + "rubyrep" + File.separator + "rubyrep scan -c " + System.getProperty("server.dir") + File.separator + "conf" + File.separator + "pmp_rr.conf";
                            if(ClientUtil.isWindows){
                                cmd2 = System.getProperty("server.dir") + File.separator + "rubyrep" + File.separator + "rubyrep.bat scan -c " + System.getProperty("server.dir") + File.separator + "conf" + File.separator + "pmp_rr.conf";
                            }
                            ProcessUtil.execProcess(8272L,cmd2);
                            log.log(Level.INFO,"rubyrep scan process completed...");
                        }
                    }
                    //rubyrep process.
                    if(!ProcessUtil.checkProcessAlive(8273L)){
                        log.log(Level.INFO,"Going to start rubyrep replication process...");
                        // The statements after this call treat its return as the end of the
                        // replication run: the alive flag goes back to 0 and the start counter
                        // rises. If the process was already alive, the flag stays 1 and the
                        // counter is unchanged.
                        ProcessUtil.execRubyrepProcess(8273L,iCmd);
                        isPGSQLReplicationAlive = 0;
                        repStartCount++;
                        log.log(Level.INFO,"rubyrep replication process stopped...");
                    }
                }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * Kills the processes under the replication id that execAsyncProcess launches with, then marks
     * replication not alive. If killProcesses throws, the failure is logged and the flag is left
     * unchanged.
     */
    public static void stopRubyrepProcess(){
        try{
            ProcessUtil.killProcesses(8273L);
            isPGSQLReplicationAlive = 0;
        }catch(Exception e){
            log.log(Level.INFO,e.getMessage(),e);
        }
    }

    /**
     * Returns SERVERPORT and SERVERNAME of the role rows that pass the PMPHOST criterion on
     * SERVERNAME. With several rows the last one wins, with none the map is empty, and any
     * exception gives null.
     */
    public static HashMap<String, Object> getReplicationServerDetails(boolean isMaster) throws Exception{
        HashMap serverDetails = new HashMap();
        try{
            Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
            Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
            
            // Unlike getMSSQLServerDetails, the PMPHOST test here is on SERVERNAME rather than
            // INSTANCENAME.
            crit = crit.and(new Criteria(new Column("Ptrx_HighAvailability", "SERVERNAME"),"PMPHOST" , 1));

            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);
            Iterator it = dataObj.getRows("Ptrx_HighAvailability");
            while (it.hasNext())
            {
                Row rw = (Row) it.next();
                Long serverPort = (Long) rw.get("SERVERPORT");
                String serverName = (String) rw.get("SERVERNAME");
                serverDetails.put("SERVERPORT",serverPort); 
                serverDetails.put("SERVERNAME",serverName);
            }

            return serverDetails;
        }catch(Exception ex){
            return null;
        }
    }

    /**
     * True when the current SQL Server database can query MSmerge_history, which the callers treat
     * as the database being published. False for other databases and whenever the query throws.
     */
    public static boolean isPMPDatabasePublished()
    {
        if (!PersistenceHandler.isMSSQL)
        {
            return false;
        }
        QueryUtil quObj = new QueryUtil();
        try
        {
            String query = "select top 1 comments from MSmerge_history order by timestamp desc";
            // Only success matters here; the result of the query is not read.
            quObj.execute(query);
            return true;
        }
        catch (Exception e)
        {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        finally
        {
            quObj.safeClose();
        }
        return false;
    }

    /**
     * Adds the table as an article of the merge publication named in the statement, via
     * sp_addmergearticle. Failures are logged as SEVERE and swallowed, so a batch caller continues
     * with the next table.
     */
    public static void addArticlesInMSSQLPublication(String tableName)
    {
        QueryUtil quObj = new QueryUtil();
        try
        {
            // The name is escaped before it is placed inside the N'' literals of the statement.
            tableName = ClientUtil.checkAndEscapeSQLValueString(tableName);
            String query = "exec sp_addmergearticle @publication = N'PMP-HA', @article = N'"+tableName+"', @source_owner = N'dbo', @source_object = N'"+tableName+"', @type = N'table', @description = null, @creation_script = null, @pre_creation_cmd = N'drop', @schema_option = 0x000000010C034FD1, @identityrangemanagementoption = N'manual', @destination_owner = N'dbo', @force_reinit_subscription = 1, @column_tracking = N'false', @subset_filterclause = null, @vertical_partition = N'false', @verify_resolver_signature = 1, @allow_interactive_resolver = N'false', @fast_multicol_updateproc = N'true', @check_permissions = 0, @subscriber_upload_options = 0, @delete_tracking = N'true', @compensate_for_errors = N'false', @stream_blob_columns = N'false', @partition_options = 0, @force_invalidate_snapshot=1";
            quObj.execute(query);
            log.finest("addArticlesInMSSQLPublication completed for table"+tableName);
        }
        catch (Exception e)
        {
            log.log(Level.SEVERE, e.getMessage(), e);
            return;
        }
        finally
        {
            quObj.safeClose();
        }
    }

    /**
     * Removes the table's article from the same publication with sp_dropmergearticle. As with the
     * add, errors are logged and not rethrown.
     */
    public static void deleteArticlesInMSSQLPublication(String tableName)
    {
        QueryUtil quObj = new QueryUtil();
        try
        {
            tableName = ClientUtil.checkAndEscapeSQLValueString(tableName);
            String mssqlQuery = "EXEC sp_dropmergearticle @publication = N'PMP-HA', @article = N'"+tableName+"', @force_invalidate_snapshot = 1, @force_reinit_subscription = 1;";
             quObj.execute(mssqlQuery);
             log.finest("deleteArticlesInMSSQLPublication completed for table"+tableName);
        }
        catch (Exception e)
        {
            log.log(Level.SEVERE, e.getMessage(), e);
            return;
        }
        finally
        {
            quObj.safeClose();
        }
    }

    /**
     * Appends _ and the id to each name in
     * MSPConstants.TEMPLATE_TABLE_HAVING_INDIVIDUAL_INSTANCES, so template T with id 42 gives
     * T_42, and adds each result as an article. A null id does nothing.
     */
    public static void addArticlesToPublication(Long instanceId)
    {
        if (instanceId == null)
        {
            return;
        }
        // Each table is added in its own statement, so one failing table does not stop the rest.
        MSPConstants.TEMPLATE_TABLE_HAVING_INDIVIDUAL_INSTANCES.stream()
                .map(templateTableName -> templateTableName.concat("_").concat(instanceId.toString()))
                .forEach(HAUtils::addArticlesInMSSQLPublication);
    }

    /**
     * Same name mapping as addArticlesToPublication, but each article is removed instead.
     */
    public static void deleteArticlesToPublication(Long instanceId)
    {
        if (instanceId == null)
        {
            return;
        }
        MSPConstants.TEMPLATE_TABLE_HAVING_INDIVIDUAL_INSTANCES.stream()
                .map(templateTableName -> templateTableName.concat("_").concat(instanceId.toString()))
                .forEach(HAUtils::deleteArticlesInMSSQLPublication);
    }

    /**
     * Finds the snapshot agent job: msdb jobs in category REPL-Snapshot whose name contains the
     * publication name. With several matches the last row wins. With none, or on a query error,
     * null is returned.
     */
    public static String getMSSQLSnapShotJobName()
    {
        String jobName = null;
        ResultSet resultSet = null;
        QueryUtil quObj = new QueryUtil();
        try
        {
            // The nolock hints read the job tables without taking shared locks.
            resultSet = quObj.executeQuery("select jobs.name from msdb.dbo.sysjobs jobs (nolock) join msdb.dbo.syscategories categories (nolock) on jobs.category_id = categories.category_id where categories.name = 'REPL-Snapshot' and jobs.name like '%PMP-HA%'");
            while (resultSet.next())
            {
                jobName = String.valueOf(resultSet.getString(1));
                log.log(Level.INFO, "Snapshot job name : " + jobName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return jobName;
        }
        finally
        {
            quObj.safeClose(resultSet);
        }
        return jobName;
    }

    /**
     * Starts or stops the snapshot job found by getMSSQLSnapShotJobName. Stopping a job that is
     * not running raises an SQLException, which is recognised by its message and logged. Every
     * other failure is also logged and swallowed, so callers continue either way.
     */
    public static void startSnapshotAgent(boolean  isStartJob) throws Exception
    {
        QueryUtil quObj = new QueryUtil();
        ResultSet resultSet = null;
        String jobName = null;
        try
        {
            jobName = HAUtils.getMSSQLSnapShotJobName();
            if (isStartJob)
            {
                quObj.execute("EXEC msdb.dbo.sp_start_job N'" + jobName + "'");
            }
            else
            {
                quObj.execute("EXEC msdb.dbo.sp_stop_job N'" + jobName + "'");
            }
        }
        catch (SQLException se)
        {
            // The match is on message text, so this branch depends on the server's wording for a
            // stop request on an idle job.
            if (se.getMessage().indexOf("refused because the job is not currently running") != -1)
            {
                log.severe("Snapshot job " + jobName + " is not currently running.");
                return;
            }
            log.log(Level.SEVERE, se.getMessage(), se);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            log.log(Level.SEVERE, e.getMessage(), e);
            return;
        }
        finally
        {
            quObj.safeClose(resultSet);
        }
    }

    public static void maintainHAForTemplateTables(Long instanceId, boolean isAddOrg)
    {
        // Runs one second later on SCHEDULER and does nothing unless the database is published.
        // The sequence is: stop the snapshot job, change the articles, start the job again, and,
        // for removal only, wait 60 seconds and then drop each instance table. The drop therefore
        // always follows the article removal. The 60-second sleep holds one of the ten pool
        // threads.
        SCHEDULER.schedule(() -> {
            try
            {
                if (isPMPDatabasePublished())
                {
                    log.log(Level.FINEST, "Going to add articles to publication....");
                    // The articles are changed while the snapshot job is stopped.
                    startSnapshotAgent(false);
                    if (isAddOrg)
                    {
                        addArticlesToPublication(instanceId);
                    }
                    else
                    {
                        deleteArticlesToPublication(instanceId);
                    }
                    // The job is started again whether the article step succeeded or not, because
                    // those methods swallow their own errors.
                    startSnapshotAgent(true);

                    if (!isAddOrg)
                    {
                        //Wait for 60 seconds and then drop all the tables
                        Thread.sleep(60 * 1000);

                        for (String templateTable : MSPConstants.TEMPLATE_TABLE_HAVING_INDIVIDUAL_INSTANCES)
                        {
                            // Drops the copy of each template table named by instanceId.
                            DataAccess.dropTableInstance(templateTable, instanceId.toString());
                            log.finest("Drop table instance completed for "+ templateTable);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                log.log(Level.INFO, ex.getMessage());
                log.log(Level.FINEST, ex.getMessage(), ex);
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * True only when the distribution database exists and its recorded publisher database equals
     * the database this server is connected to. A null on either side gives false.
     */
    public static boolean isMSSQLHAConfiguredForCurrentDB()
    {
        if (!isMSSQLHAConfigured())
        {
            return false;
        }

        // Both names are logged at INFO on every call.
        String databaseName = getDatabaseName();
        String publisherDB = getPublishedDBName();
        log.info("Current Database Name : "+ databaseName);
        log.info("MSSQL Publisher Database Name : " +publisherDB);
        if (databaseName !=null && publisherDB !=null && databaseName.equals(publisherDB))
        {
            return true;
        }
        return false;
    }

    /**
     * Asks the database adapter for the name of the database behind a connection from
     * RelationalAPI, returning null on failure. The connection is closed in every case.
     */
    public static String getDatabaseName() {
        String databaseName = null;
        Connection conn = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            databaseName = RelationalAPI.getInstance().getDBAdapter().getDBName(conn);
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            }catch(Exception e){
                log.info("Exception occurred");
            }
        }
        return databaseName;
    }

    /**
     * Reads publisher_db from the first row of MSpublications in the distribution database.
     * Returns null when there is no row or the query fails.
     */
    public static String getPublishedDBName()
    {
        String publisherDB = null;
        ResultSet resultSet = null;
        QueryUtil quObj = new QueryUtil();
        try
        {
            String distributionName = System.getProperty("mssql.distributionname", "pmpdistribution");
            String query = "select publisher_db from " + distributionName + ".dbo.MSpublications;";
            resultSet = quObj.executeQuery(query);
            if (resultSet.next())
            {
                publisherDB = resultSet.getString("publisher_db");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return publisherDB;
        }
        finally
        {
            quObj.safeClose(resultSet);
        }
        return publisherDB;
    }

    /**
     * Checks sys.databases for the distribution database name. The name is used as a LIKE pattern,
     * so % or _ in the property value act as wildcards. Any matching row gives true; errors give
     * false.
     */
    public static boolean isMSSQLHAConfigured()
    {
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;
        boolean isPublicationAvailable = false;
        try
        {
            String distributionName = System.getProperty("mssql.distributionname", "pmpdistribution");
            String query = "select name from sys.databases where name like '"+distributionName+"'";
            dataSet = quObj.executeQuery(query);
            if (dataSet.next())
            {
                isPublicationAvailable = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return isPublicationAvailable;
        }
        finally
        {
            quObj.safeClose(dataSet);
        }
        return isPublicationAvailable;
    }

    /**
     * Throws when the primary's recorded architecture differs from this install's OS name plus
     * bitness. The OS part is WINDOWS when os.name contains windows in any case, and LINUX
     * otherwise; with a bitness of 64, a Linux install gives LINUX64. A null primary value skips
     * the check. The isSlave flag only picks the message: HA setup versus backup restore.
     */
    public static void checkPrimaryServerBitness(boolean isSlave) throws Exception{
        String consoleErr = "Primary and Secondary servers run different PMP Architecture.";
        if (!isSlave){
            consoleErr = "Backup data and installed PMP are of different PMP Architecture.";
        }
        String masterArchitecture	= PMPApplicationResourcesUtil.getMasterBitness();
        String slaveBitness 	= PMPApplicationResourcesUtil.getPMPBitness();
        String slaveOS 			= "LINUX";
        String osname 			= System.getProperty("os.name");
        osname 					= osname.toLowerCase();
        if (osname.indexOf("windows") != -1){//windows
            slaveOS = "WINDOWS";
        }
        String slaveArchitecture 	= slaveOS + slaveBitness;
        // Equality is exact text, so the stored primary value must use the same OS-plus-bitness
        // form built here.
        if((masterArchitecture!=null) && (!masterArchitecture.equals(slaveArchitecture)) ){
            consoleErr = "High Availability set up requires that both primary and secondary installations run with same builds. Your primary server runs PMP build for "+ masterArchitecture +" and PMP build for "+ slaveArchitecture  +" has been installed in secondary. Install PMP build for "+masterArchitecture+" to proceed with High Availability configuration.";
            if(!isSlave){
                consoleErr =  "Backup data is from " + masterArchitecture + " bit version of PMP. Currently installed version is " + slaveArchitecture +" bit version. Install " + masterArchitecture + " bit of PMP and proceed with data recovery";
            }
            throw new Exception(consoleErr);
        }
    }

    /**
     * Writes this install's OS plus bitness into every PRODUCTARCHITECTURE configuration row.
     * Nothing is written when the key has no row, and any exception is dropped without logging.
     */
    public static void updatePMPArchitecture(){
		try{
			String pmpBitness 			= PMPApplicationResourcesUtil.getPMPBitness();
			String installedOS 			= "LINUX";
			if (StandAloneUtils.isWindows) { 
				installedOS = "WINDOWS"; 
			}
			String confValue 		= installedOS + pmpBitness; 
			// The rows are loaded, changed in the DataObject and saved in one update call.
			Criteria cr 			= new Criteria(new Column("Ptrx_Configuration","CONFKEY"),"PRODUCTARCHITECTURE",0);   
			DataObject confObj 		= PersistenceHandler.getObjects("Ptrx_Configuration",cr);
			if(confObj.containsTable("Ptrx_Configuration")){
				Iterator it = confObj.getRows("Ptrx_Configuration");
				while(it.hasNext()){
					Row row = (Row)it.next();
					row.set("CONFVALUE",confValue);
					confObj.updateRow(row);
				}
				PersistenceHandler.persistence.update(confObj);
			}
		} catch (Exception e) {	/* no log for this */ }   
    }

    /**
     * When SQL Server is in use but this edition does not support the MssqlDB feature role, prints
     * a console message and throws PersistenceException. Otherwise it returns normally.
     */
    public static void isMssqlAllowed()throws Exception{
        boolean mssqlAllowed = Roles.FeatureRole.get("MssqlDB").isEditionSupported();
        if(PersistenceHandler.isMSSQL && !mssqlAllowed) {
            ConsoleOut.println(I18NUserUtil.getMsg("java.HA.MSSQL_Enterprise_Edition_Message"));
            throw new PersistenceException("MSSQL Sever not allowed with this edition");
        }
    }

    /**
     * True unless some Ptrx_HighAvailability row has SERVERNAME PMPHOST. A query failure also
     * gives true, because the catch returns the default.
     */
    public static boolean isHAConfirued()
    {
        boolean isHAConfigured = true;
        QueryUtil quObj = new QueryUtil();
        ResultSet resultSet = null;
        try {
            String query = "select SERVERNAME from Ptrx_HighAvailability where SERVERNAME='PMPHOST'";
            resultSet = quObj.executeQuery(query);
            while (resultSet.next()) {
                isHAConfigured = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.SEVERE, e.getMessage(), e);
            return isHAConfigured;
        } finally {
            quObj.safeClose(resultSet);
            quObj.safeClose();
        }
        return isHAConfigured;
    }

    /**
     * Builds the HA status JSON. Server names come from every Ptrx_HighAvailability row, and live
     * status comes from getSlaveStatus(). Secondary, rubyrep backlog and last audit details are
     * added only for non-SQL Server databases when HA is configured.
     */
    public static org.json.JSONObject getHADetails() throws Exception
    {
        org.json.JSONObject haDetailsJSON = new org.json.JSONObject();
        Boolean isHAConfigured = isHAConfirued();
        haDetailsJSON.put("is_ha_configured", isHAConfigured);

        //Getting HA server details
        JSONArray serverDetailsArr = getServerDetails();
        String slaveServerName = "";
        String masterServerName = "";
        String masterInstanceName = "";
        String slaveInstanceName = "";
        for (int i = 0; i < serverDetailsArr.length(); i++) {
            org.json.JSONObject serverDetails = serverDetailsArr.getJSONObject(i);
            // A row whose is_master is false fills the slave fields. True or a missing key fills
            // the master fields, and with several rows of one role the last one wins.
            if (serverDetails.has("is_master") && !serverDetails.getBoolean("is_master")) {
                slaveServerName = serverDetails.getString("server_name");
                slaveInstanceName = String.valueOf(serverDetails.get("instance_name"));
            } else {
                masterServerName = serverDetails.getString("server_name");
                masterInstanceName = String.valueOf(serverDetails.get("instance_name"));
            }
        }
        haDetailsJSON.put("master_server_name", masterServerName);
        haDetailsJSON.put("master_instance_name", masterInstanceName);
        haDetailsJSON.put("slave_server_name", slaveServerName);
        haDetailsJSON.put("slave_instance_name", slaveInstanceName);


        //get DB details and current server details
        boolean isPGSQL = PersistenceHandler.isPGSQL;
        boolean isPGSQLSlave = ClientUtil.isPGSQLSlave;
        boolean isMSSQL = PersistenceHandler.isMSSQL;
        boolean isMSSQLSlave = ClientUtil.isMSSQLSlave;
        haDetailsJSON.put("is_pgsql_or_mssql", isPGSQL || isMSSQL);
        haDetailsJSON.put("is_pgsql", isPGSQL);
        haDetailsJSON.put("is_pgsql_slave", isPGSQLSlave);
        haDetailsJSON.put("is_mssql", isMSSQL);
        haDetailsJSON.put("is_mssql_slave", isMSSQLSlave);
        // Stored as ClientUtil reports it; a null value leaves the key out, since org.json drops
        // keys put with null.
        haDetailsJSON.put("slave_host", ClientUtil.getSlaveHost());

        //getting current ha status
        long slaveStatus = getSlaveStatus();
        boolean isHARunning = false;
        // Only a status of 1 counts as running; 0 and -1 both give false.
        if (slaveStatus == 0L) {
            isHARunning = false;
        }
        if (slaveStatus == 1L) {
            isHARunning = true;
        }
        haDetailsJSON.put("is_ha_running", isHARunning);

        //getting secondary server status. Not applicable for MSSQL
        if (!PersistenceHandler.isMSSQL && isHAConfigured) {
            // Mirrors is_ha_running; there is no separate probe of the secondary here.
            haDetailsJSON.put("is_secondary_alive", isHARunning);

            //checking whether the other PostgreSQL server is reachable
            Boolean isSlavePGSQLRunning = isSlavePGSQLRunning();
            // True when a JDBC connection to the other PostgreSQL node can be opened.
            haDetailsJSON.put("is_slave_pgsql_running", isSlavePGSQLRunning);

            //getting RR difference count
            Integer rrPendingCount = getRRPendingCount();
            // Number of rows in rr_pending_changes, or 0 when the query fails.
            haDetailsJSON.put("rr_pending_count", rrPendingCount);

            //getting last connected details of primary and slave ip address
            org.json.JSONObject lastConnectedDetails = getLastConnectedDetails();
            setConnectionTimeZone(lastConnectedDetails, masterServerName);//marks whether alive/lost times came from the primary
            haDetailsJSON.put("last_connected_details", lastConnectedDetails);
        }
        return haDetailsJSON;
    }

    /**
     * Builds one JSON object per Ptrx_HighAvailability row. org.json removes a key when put is
     * given null, so a null column leaves that key out of its object.
     */
    public static JSONArray getServerDetails() throws Exception
    {
        JSONArray serverDetailsArr = new JSONArray();
        // No criteria, so rows of both roles are included.
        DataObject secServerDO = PersistenceHandler.getObjects("Ptrx_HighAvailability", (Criteria) null);
        if (secServerDO != null) {
            Iterator serverItr = secServerDO.getRows("Ptrx_HighAvailability");
            while (serverItr.hasNext()) {
                Row serverRow = (Row) serverItr.next();
                if (serverRow != null) {
                    org.json.JSONObject serverDetailsJson = new org.json.JSONObject();
                    serverDetailsJson.put("is_master", serverRow.get("ISMASTER"));
                    serverDetailsJson.put("server_name", serverRow.get("SERVERNAME"));
                    serverDetailsJson.put("server_port", serverRow.get("SERVERPORT"));
                    serverDetailsJson.put("instance_name", serverRow.get("INSTANCENAME"));
                    serverDetailsJson.put("instance_port", serverRow.get("INSTANCEPORT"));
                    serverDetailsArr.put(serverDetailsJson);
                }
            }
        }
        return serverDetailsArr;
    }

    /**
     * True when getSecondaryServerCon returns without throwing. The connection serves only as a
     * probe and is closed right away. Failures are printed and give false.
     */
    public static boolean isSlavePGSQLRunning() throws Exception
    {
        boolean isPGSQLRunning = false;
        Connection con = null;
        try{
            con = getSecondaryServerCon();
            isPGSQLRunning = true;
        }catch(Exception e){
            e.printStackTrace();
            isPGSQLRunning = false;
        }finally {
            if(con!=null){
                con.close();
            }
        }
        return isPGSQLRunning;
    }

    /**
     * Counts rows in rr_pending_changes in the current database. Returns 0 when the query fails or
     * returns no row.
     */
    public static Integer getRRPendingCount() throws Exception
    {
        Integer rrPendingCount = 0;
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;
        try {
            String query = "select count(*) from rr_pending_changes";
            dataSet = quObj.executeQuery(query);
            if(dataSet.next()){
                 rrPendingCount = dataSet.getInt(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return rrPendingCount;
        } finally {
            quObj.safeClose(dataSet);
        }
        return rrPendingCount;
    }

    /**
     * Loads properties from the file. The file must exist and be readable, otherwise the
     * FileInputStream constructor throws to the caller.
     */
    public static Properties getProperties(File primaryConfFile) throws Exception
    {
        Properties prop = new Properties();
        prop.load(new FileInputStream(primaryConfFile));
        return prop;
    }

    /**
     * Returns the contents of server.home/pgsql/bin/Primary.conf, or null when the file is missing
     * or empty.
     */
    public static Properties getPrimaryConfProp() throws Exception
    {
        String home = System.getProperty("server.home");
        String primaryConfPath = home + File.separator + "pgsql" + File.separator + "bin" + File.separator + "Primary.conf";
        File primaryConfFile = new File(primaryConfPath);
        if(primaryConfFile.exists() && primaryConfFile.length()>0){
            return getProperties(primaryConfFile);
        }else{
            return null;
        }
    }

    /**
     * Opens a JDBC connection to the other PostgreSQL node with SSL required, using the local
     * database password. A PostgreSQL secondary reads master_host and master_port; any other
     * server reads secondary_host and port. Returns null without Primary.conf; an unreachable host
     * makes getConnection throw.
     */
    public static Connection getSecondaryServerCon() throws Exception
    {
        Properties primaryConfProp = getPrimaryConfProp();
        if(primaryConfProp!=null){
            String secondaryHost = "";
            String secondaryPort = "";
            if (ClientUtil.isPGSQLSlave) {
                secondaryHost = primaryConfProp.getProperty("master_host");
                secondaryPort = primaryConfProp.getProperty("master_port");
            }else{
                secondaryHost = primaryConfProp.getProperty("secondary_host");
                secondaryPort = primaryConfProp.getProperty("port");
            }
            Properties dbProperties = PMPAPI.getDBProps(false);
            // The password is decrypted only when db.password.encrypted is true; a missing flag
            // counts as false.
            boolean isPasswordEncrypted = Boolean.valueOf(dbProperties.getProperty("db.password.encrypted", "false"));
            String secDBPassword = dbProperties.getProperty("password");
            secDBPassword = isPasswordEncrypted ? PMPAPI.getInstance(true).getPMPEDDefault().decryptDatabasePassword(secDBPassword) : secDBPassword;
            Connection con = null;
            Class.forName("org.postgresql.Driver");
            // The URL is built from the configured host, port and database name, with ssl=require.
            String url = "jdbc:postgresql://" + secondaryHost + ":" + secondaryPort + "/" + PMPAPI.getDBName() +"?ssl=require";
            con = DriverManager.getConnection(url, "pmpuser", secDBPassword);
            return con;
        }
        return null;
    }

    /**
     * Fills alive_* keys from the newest alive audit and lost_* keys from the newest failure
     * audit. Either set is missing when no such audit exists. Any exception is logged, and the
     * keys filled so far are returned.
     */
    public static org.json.JSONObject getLastConnectedDetails() throws Exception
    {
        org.json.JSONObject auditJSON = new org.json.JSONObject();
        try{

            Long aliveOperationType = AuditUtils.getAuditOperationTypeId(AuditConstants.highAvailabilityAlive);
            Long lostOperationType = AuditUtils.getAuditOperationTypeId(AuditConstants.highAvailabilityFailed);

            Criteria aliveCrit = new Criteria(new Column("Ptrx_UserAudit", "OPERATIONTYPE"), aliveOperationType, 0);
            DataObject aliveDataObj = getDOForHAAliveFailTime(aliveCrit);
            setConnectionDetails(aliveDataObj, auditJSON, aliveOperationType, lostOperationType);

            Criteria failCrit = new Criteria(new Column("Ptrx_UserAudit", "OPERATIONTYPE"), lostOperationType, 0);
            DataObject failDataObj = getDOForHAAliveFailTime(failCrit);
            // Only the failure lookup is guarded by a table check; the alive path relies on the
            // null check in setConnectionDetails.
            if (failDataObj.containsTable("Ptrx_UserAudit")) {
                setConnectionDetails(failDataObj, auditJSON, aliveOperationType, lostOperationType);
            } else {
                log.log(Level.INFO,"No rows found for HA audit details.");
            }
        }catch(Exception e){
            log.log(Level.INFO,"Exception occured while getting HA audit details.");
            e.printStackTrace();
        }
        return auditJSON;
    }

    /**
     * Selects the audit id, IP address, access time and operation type from Ptrx_UserAudit. The
     * rows are sorted on LASTACCESSEDTIME with the ascending flag off and limited by Range(0, 1),
     * so callers get the newest matching audit.
     */
    public static DataObject getDOForHAAliveFailTime(Criteria crit) throws Exception
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_UserAudit"));
        List colsList = new ArrayList();
        colsList.add(new Column("Ptrx_UserAudit","AUDITID"));
        colsList.add(new Column("Ptrx_UserAudit","IPADDRESS"));
        colsList.add(new Column("Ptrx_UserAudit","LASTACCESSEDTIME"));
        colsList.add(new Column("Ptrx_UserAudit","OPERATIONTYPE"));
        selectQuery.addSelectColumns(colsList);
        SortColumn sortColumn = new SortColumn(new Column("Ptrx_UserAudit","LASTACCESSEDTIME"),false);
        selectQuery.addSortColumn(sortColumn);
        Range range = new Range(0, 1);
        selectQuery.setRange(range);
        if (crit != null) {
            selectQuery.setCriteria(crit);
        }
        return PersistenceHandler.persistence.get(selectQuery);
    }

    /**
     * Splits the first audit row's access time text. The date is the part before the first space;
     * the time is the part after it, cut at its last dot. The text must have a space and a later
     * dot, otherwise substring throws. The keys are chosen by matching the row's operation type
     * against the alive or lost id with Objects.equals, so null ids simply do not match.
     */
    public static void setConnectionDetails(DataObject dataObj, org.json.JSONObject auditJSON, Long aliveOperationType, Long lostOperationType)throws Exception {
        Row aliveRow = dataObj.getFirstRow("Ptrx_UserAudit");
        if (aliveRow != null) {
            String ipAddress = (String) aliveRow.get("IPADDRESS");
            String dateTime = String.valueOf(aliveRow.get("LASTACCESSEDTIME"));
            Long operationType = (Long) aliveRow.get("OPERATIONTYPE");
            String date = dateTime.substring(0, dateTime.indexOf(" "));
            String time = dateTime.substring(dateTime.indexOf(" ") + 1);
            time = time.substring(0, time.lastIndexOf("."));
            if (Objects.equals(operationType,aliveOperationType)) {
                auditJSON.put("alive_date", date);
                auditJSON.put("alive_time", time);
                auditJSON.put("alive_time_ipaddress", ipAddress);
            } else if (Objects.equals(operationType,lostOperationType)) {
                auditJSON.put("lost_date", date);
                auditJSON.put("lost_time", time);
                auditJSON.put("lost_time_ipaddress", ipAddress);
            }
        }
    }

    /**
     * Marks whether the alive and lost audits came from the primary. Each audit IP, normalised
     * with getIPV4Address, is compared with the primary's IPv4 address. A missing key, a failed
     * lookup or a null primary address gives false for that entry.
     */
    public static void setConnectionTimeZone(org.json.JSONObject connectionDetails, String masterServerName)throws Exception
    {
        String aliveTimeIpAddr = null;
        String lostTimeIpAddr = null;
        // The primary's address is resolved once and reused for both comparisons.
        String masterIpAddress = getIPV4Address(masterServerName);
        if(connectionDetails.has("alive_time_ipaddress")) {
            aliveTimeIpAddr = connectionDetails.getString("alive_time_ipaddress");
            if(aliveTimeIpAddr != null) {
                aliveTimeIpAddr = getIPV4Address(aliveTimeIpAddr);
            }
        }
        if(connectionDetails.has("lost_time_ipaddress")) {
            lostTimeIpAddr = connectionDetails.getString("lost_time_ipaddress");
            if(lostTimeIpAddr != null) {
                lostTimeIpAddr = getIPV4Address(lostTimeIpAddr);
            }
        }

        boolean isPrimary=false;
        if(aliveTimeIpAddr !=null && aliveTimeIpAddr.equals(masterIpAddress)){
            isPrimary = true;
        }
        connectionDetails.put("is_alive_time_from_primary",isPrimary); //whether the alive time came from the primary or the secondary.
        if(lostTimeIpAddr !=null && lostTimeIpAddr.equals(masterIpAddress)){
            isPrimary = true;
        }else{
            isPrimary = false;
        }
        connectionDetails.put("is_lost_time_from_primary",isPrimary); //whether the lost time came from the primary or the secondary.
    }

    /**
     * A dotted IPv4 literal, with each of the four parts from 0 to 255, is returned unchanged.
     * Anything else is resolved, and the last IPv4 address found is returned. A null hostname
     * falls into the else branch and yields null, as do names with no IPv4 address or a failing
     * lookup.
     */
    public static String getIPV4Address(String hostname)throws Exception
    {
        String ipAddress = null;
        try{
            if (hostname != null && !StandAloneUtils.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$",hostname)) {
                InetAddress[] inetAddresses = InetAddress.getAllByName(hostname);
                for (InetAddress inetAdress : inetAddresses) {
                    if (inetAdress instanceof Inet4Address) {
                        ipAddress = inetAdress.getHostAddress();
                    }
                }
            }else{
                ipAddress = hostname;
            }
        }catch(Exception e){
            log.log(Level.INFO,"Exception occured while getting ip address :",e.getMessage());
        }
        return ipAddress;
    }

    /**
     * Dispatches on database and role. A PostgreSQL secondary uses the port probe, which may start
     * rubyrep; a PostgreSQL primary sends the HTTPS query to the secondary; any other database
     * uses the SQL Server merge history status. Each returns 1, 0 or -1.
     */
    public static long getSlaveStatus() throws Exception {
        long slaveStatus = -1;
        //getting postgres server status. It is applicable only for PGSQL.
        if(PersistenceHandler.isPGSQL){
            if(ClientUtil.isPGSQLSlave){
                slaveStatus = HAUtils.getPGSQLSlaveStatus();
            }else{
                slaveStatus = HAUtils.getPGSQLMasterStatus();
            }
        }else{
            //getting MSSQL replication status.
            slaveStatus = HAUtils.getMSSQLReplicationStatus();
        }
        return slaveStatus;
    }

    /**
     * Writes the name and port into both the server and instance columns of the role row. It then
     * audits the change under the current user, with this server's name as the host. When either
     * argument is null, no column is set, but the update call and the audit still run.
     */
    public static void updateHAServerDetails(String serverName, String port, boolean isMaster) throws Exception
    {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_HighAvailability");
        Column column = new Column("Ptrx_HighAvailability", "ISMASTER");
        Criteria crit = new Criteria(column, Boolean.valueOf(isMaster), 0);
        query.setCriteria(crit);
        if(serverName!=null && port !=null){
            query.setUpdateColumn("SERVERNAME", serverName);
            query.setUpdateColumn("SERVERPORT", port);
            query.setUpdateColumn("INSTANCENAME", serverName);
            query.setUpdateColumn("INSTANCEPORT", port);
        }
        PersistenceHandler.persistence.update(query);
        String loginUser = AuthUtil.getUserCredential().getLoginName();
        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser,
                            ClientUtil.getServerName(), AuditConstants.highAvailabilityServerUpdate,
                            I18NUtil.getMsg("java.audit.ha.server.update.message"));
    }

    /**
     * Builds a JSON view grouped by database host from the Ptrx_ServerInfo rows that match the
     * SERVERID and OPERATIONS enabled criteria. The primary-sdms row's DB_DNS is added first, so
     * the LinkedHashSet keeps the primary database first in the output.
     */
    public static org.json.JSONObject getPgsqlHAInfo() throws Exception{
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVERID"),Integer.valueOf(0),4);
        criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_ServerInfo","OPERATIONS"),"enabled",0));
        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_ServerInfo",criteria);
        jsonObject.put("isPgsqlHAConfigured",ServerUtil.isPgsqlHAConfigured(true));
        jsonObject.put("isRoExist",false);
        Set<String> dbServers = new LinkedHashSet<>();
        org.json.JSONArray jsonArray = new org.json.JSONArray();

        // Fetching all the dns for postgres database
        String primaryDb = "";
        Row  primaryRow = dataObject.getRow("Ptrx_ServerInfo",new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVER_TYPE"),"primary-sdms",0));
        if(primaryRow != null){
            dbServers.add(primaryRow.getString("DB_DNS"));
            primaryDb = primaryRow.getString("DB_DNS");
        }
        // All rows other than primary-sdms, filtered in memory from the already loaded DataObject.
        DataObject dataObject1 = dataObject.getDataObject("Ptrx_ServerInfo",new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVER_TYPE"),"primary-sdms",1));
        Iterator<Row> iterator = dataObject1.getRows("Ptrx_ServerInfo");
        while (iterator.hasNext()){
            Row secRow = iterator.next();
            String dns = secRow.getString("DB_DNS");
            // isRoExist becomes true when a non-primary row names a database host not yet
            // collected. For example, a primary on db1 with other rows on db1 and db2 sets it
            // because of db2.
            if(!dbServers.contains(dns)){
                jsonObject.put("isRoExist",true);
            }
            dbServers.add(dns);
        }


        for(String dbServer : dbServers){
            org.json.JSONObject dbServerJson = new org.json.JSONObject();
            criteria = new Criteria(Column.getColumn("Ptrx_ServerInfo","DB_DNS"),dbServer,0);
            DataObject dataObject2 = dataObject.getDataObject("Ptrx_ServerInfo",criteria);

            // Fetching details with respect to db
            String dbName = "";
            // nodeCount[0] counts alive app servers and nodeCount[1] the others; formatJson
            // increments them.
            int[] nodeCount = new int[2];
            List<org.json.JSONObject> serverList = new ArrayList<>();

            dbServerJson.put("dbHost",dbServer);
            // The primary row is formatted first, so it leads the appServers list for its host.
            Row row = dataObject2.getRow("Ptrx_ServerInfo",new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVER_TYPE"),"primary-sdms",0));
            if(row != null){
                dbName = row.getString("DB_NAME");
                formatJson(row,nodeCount,serverList);
            }
            DataObject dataObject3 = dataObject2.getDataObject("Ptrx_ServerInfo",new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVER_TYPE"),"primary-sdms",1));
            Iterator<Row> iterator1 = dataObject3.getRows("Ptrx_ServerInfo");
            while (iterator1.hasNext()){
                row = iterator1.next();
                // dbName ends as the DB_NAME of the last row handled for this host, or of the
                // primary row when there is no other row.
                dbName = row.getString("DB_NAME");
                formatJson(row,nodeCount,serverList);
            }

            // row is the last row processed for this host, so the port comes from it. A null
            // DB_PORT becomes 0, which is written as an empty string.
            int serverPort = row.get("DB_PORT") !=null ? row.getInt("DB_PORT").intValue():0;

            dbServerJson.put("isPrimaryDb",primaryDb != null && primaryDb.equals(dbServer));
            dbServerJson.put("dbName",dbName);
            dbServerJson.put("appServers",serverList);
            dbServerJson.put("activeNodeCount",nodeCount[0]);
            dbServerJson.put("inActiveNodeCount",nodeCount[1]);
            dbServerJson.put("serverCount",serverList.size());
            dbServerJson.put("dbPort",serverPort == 0 ? "" : (Object) Integer.valueOf(serverPort));

            jsonArray.put(dbServerJson);
        }
        jsonObject.put("PGSqlHAInfo",jsonArray);
        return jsonObject;
    }

    /**
     * Appends one app server's JSON to serverList and counts it as alive or not in nodeCount. For
     * roserver rows, liveness is the isActive flag in ROServer status under the row's SERVER_DNS;
     * otherwise it comes from SingleDBMultiServer.checkServerStatus. Active users are counted from
     * AaaAccSession rows matched on APPLICATION_HOST and STATUS ACTIVE.
     */
    public static void formatJson(Row row, int[] nodeCount,List<org.json.JSONObject> serverList) throws Exception
    {
        org.json.JSONObject appServer = new org.json.JSONObject();
        long serverId = row.getLong("SERVERID");
        String serverDNS = row.getString("SERVER_DNS");
        String serverType = row.getString("SERVER_TYPE");
        Integer serverPort = row.get("SERVER_PORT") != null ? row.getInt("SERVER_PORT").intValue() : 0;
        int serverVersion = row.get("SERVER_VERSION") !=null ? row.getInt("SERVER_VERSION").intValue() : 0;
        String hostName = "";
        if(row.get("SERVER_ALIAS") != null){
            hostName = row.getString("SERVER_ALIAS");
        }else{
            hostName = row.getString("SERVER_DNS");
        }
        // The session count uses the raw SERVER_DNS, not the alias shown as hostName.
        Criteria crit=new Criteria(new Column("AaaAccSession", "APPLICATION_HOST"), serverDNS, 0);
        crit=crit.and(new Criteria(new Column("AaaAccSession", "STATUS"), "ACTIVE", 0));
        long activeUsers =PersistenceHandler.getRowCount("AaaAccSession", "SESSION_ID", crit);
        boolean isAlive = false;
        // A server missing from the ROServer status map, or without isActive, counts as not alive.
        if("roserver".equals(serverType)){
            org.json.JSONObject jsonObject = ROServer.getROServerStatus();
            if(jsonObject.has(serverDNS)){
                org.json.JSONObject jsonObject1 = jsonObject.getJSONObject(serverDNS);
                if(jsonObject1.has("isActive")){
                    isAlive = jsonObject1.getBoolean("isActive");
                }
            }
        }  else {
            isAlive = SingleDBMultiServer.checkServerStatus(serverDNS);
        }
        // The node counts as enabled when OPERATIONS contains enabled anywhere in its text.
        boolean isNodeEnabled = row.getString("OPERATIONS").contains("enabled");
        if(isAlive){
            nodeCount[0]++;
        }else{
            nodeCount[1]++;
        }
        long aliveOn = 0L;
        appServer.put("currMillis", System.currentTimeMillis());
        // TIMESTAMP is parsed from its text form, and lastActiveOn stays 0 when it is null.
        // currMillis records this server's clock at build time.
        if(row.get("TIMESTAMP") != null){
            aliveOn = Long.valueOf(row.get("TIMESTAMP").toString());
        }
        appServer.put("serverId", "sdms_"+serverId);
        appServer.put("nodeNum", serverId);
        appServer.put("typeId", "sdmsType_"+serverId);
        appServer.put("serverDNS", serverDNS);
        appServer.put("serverType", serverId);
        appServer.put("hostName", IAMEncoder.encodeHTMLAttribute(hostName));
        // A zero port or version is written as an empty string, so the key is present but blank.
        appServer.put("serverPort", serverPort.intValue() == 0 ? "" : (Object) serverPort);
        appServer.put("serverVersion", serverVersion == 0 ? "" : (Object) Integer.valueOf(serverVersion));
        appServer.put("activeUsers", activeUsers);
        appServer.put("isNodeEnabled", isNodeEnabled);
        appServer.put("isAlive", isAlive);
        appServer.put("lastActiveOn", aliveOn);
        appServer.put("isPrimary", "primary-sdms".equals(serverType) );
        appServer.put("isRoServer", "roserver".equals(serverType) );
        serverList.add(appServer);
    }
}
