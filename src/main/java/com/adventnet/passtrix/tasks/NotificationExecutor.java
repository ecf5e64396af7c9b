package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.QueryUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class trigger a cron for running PasswordActionNotify
 */
public class NotificationExecutor {

    /**
     * Property values below are read once, when the class loads. A non-numeric value throws
     * NumberFormatException during class initialisation, so the class cannot be used.
     */
    private static final Logger LOGGER = Logger.getLogger(NotificationExecutor.class.getName());

    static ScheduledExecutorService scheduler = null;

    static Long notifyDur = Long.valueOf(System.getProperty("passaction.notify.interval.seconds", "10"));
    static Integer mailLimit = Integer.valueOf(System.getProperty("passaction.notify.threads", "5"));
    static Boolean allowNotificationThread = Boolean.valueOf(System.getProperty("passaction.notify.allow","true"));
    static Long deleteRecentLimit = Long.valueOf(System.getProperty("passaction.notify.retention.limit","1000"));
    /**
     * Pool size is fixed at class load and shared by all instances. A thread count of zero or less
     * makes newFixedThreadPool throw IllegalArgumentException.
     */
    public static final ExecutorService MAILEXECUTIOR = Executors.newFixedThreadPool(mailLimit);

    /** Mails a user waits on (sent from a request) and mails sent in the background, each in its own pool of the same size. */
    public static final ExecutorService FOREGROUNDMAILEXECUTIOR = Executors.newFixedThreadPool(mailLimit);
    public static final ExecutorService BACKGROUNDMAILEXECUTIOR = Executors.newFixedThreadPool(mailLimit);

    /**
    * The constructor calls invokePasswordAction in PasswordActionNotify class periodically
    * Default interval is 10 seconds, configurable using passaction.notify.interval.seconds property
    * Default number of threads is 5, configurable using passaction.notify.threads property
    * Password action notifications which are failed to delivered or successfully sent are cleared from the database.
    * Default limit to retain is 1000, configurable using passaction.notify.retention.limit property(Retain notifications entries)
    */
    public NotificationExecutor() {
        // When disabled, no scheduler starts, but old entries are still pruned below.
        if (allowNotificationThread){
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // First run comes after 1 second, then one every notifyDur seconds. The catch inside
            // matters: scheduleAtFixedRate stops all later runs once a run throws.
            scheduler.scheduleAtFixedRate(()->{
                LOGGER.log(Level.FINE, "[NotificationExecutor]|[run] : Started on {0}", Long.valueOf(System.currentTimeMillis()));
                try {
                    PasswordActionNotify.invokePasswordAction();
                } catch(Exception exception) {
                    LOGGER.log(Level.INFO,exception.getMessage(),exception);
                }
            }, 1, notifyDur, TimeUnit.SECONDS);    
        }    
        // Runs once per construction, not on each scheduled run.
        clearOlderEntries();
    }

    /**
    * Deletes old notification entries of password action.
    */
    private void clearOlderEntries() {

        String deleteQuery = "";
        // PostgreSQL uses LIMIT, other databases use TOP. Both keep only the deleteRecentLimit
        // newest rows by OPERATED_TIME; with 1000, rows older than the 1000th newest are deleted.
        if (PersistenceHandler.isPGSQL) {
            deleteQuery  = "DELETE from ptrx_resgrpnotifyactionlist "
                + "WHERE NOTIFY_ID NOT IN(SELECT NOTIFY_ID FROM ptrx_resgrpnotifyactionlist ORDER BY OPERATED_TIME DESC LIMIT " + deleteRecentLimit + ");";
        }
        else {
            deleteQuery = "DELETE from ptrx_resgrpnotifyactionlist "
                + "WHERE NOTIFY_ID NOT IN(SELECT TOP " + deleteRecentLimit  + " NOTIFY_ID FROM ptrx_resgrpnotifyactionlist ORDER BY OPERATED_TIME DESC);";
        }

        // Failures are only logged, and construction still completes.
        try (QueryUtil util = new QueryUtil()) {
            util.execute(deleteQuery);
            LOGGER.log(Level.INFO,"[clearOlderEntries] : Cleared older entries of password action mails.");
        } catch (Exception exception) {
            LOGGER.log(Level.INFO,"[clearOlderEntries] : {0}",exception.getMessage());
        }
    }

}
