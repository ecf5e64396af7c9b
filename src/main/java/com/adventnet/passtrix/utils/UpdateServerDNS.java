/*
 * Command-line tool that changes the server's recorded hostname to the machine's current one. main
 * takes the old hostname, reads the current name from the system hostname command and checks the
 * old name's format. It then opens a standalone database connection and finds the Ptrx_ServerInfo
 * row whose SERVER_DNS equals the old name. It sets SERVER_DNS and SERVER_ALIAS to the new name,
 * saves the row, and overwrites conf/server.conf under server.home with that name. The connection
 * is stopped in finally, and the process exits with status 0 whether or not the update succeeded.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateServerDNS {
    private static final Logger LOG = Logger.getLogger(UpdateServerDNS.class.getName());

    public static void main(final String[] args) throws Exception {
        final boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") != -1;
        // Exactly one non-empty argument is required; otherwise a usage line naming the .bat or
        // .sh script for the current OS is printed.
        if (args.length != 1 || "".equals(args[0])) {
            ConsoleOut.println("Specify the old hostname as follows: " + (isWindows ? "UpdateServerDNS.bat" : "UpdateServerDNS.sh") + " <old-hostname> ");
            System.exit(0);
        }
        final String oldHostName = args[0];
        final String hostName = getHostName();
        // getHostName returns "" on any failure, and that is checked here before the database is
        // touched.
        if ("".equals(hostName)) {
            ConsoleOut.println("Unable to fetch the hostname of the current machine.");
            System.exit(0);
        }
        // The old name may contain only letters, digits, underscore, hyphen, dot, comma and space.
        if (!ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ ]+$", oldHostName)) {
            ConsoleOut.println("The hostname format is not valid.");
            System.exit(0);
        }
        final StandAloneQueryExecuter queryExecuter = new StandAloneQueryExecuter();
        try {
            StandAloneQueryExecuter.initializeDBConnection();
            final Criteria dnsCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), oldHostName, 0);
            final DataObject dataObject = PersistenceHandler.getObjects("Ptrx_ServerInfo", dnsCriteria);
            if (!dataObject.containsTable("Ptrx_ServerInfo")) {
                // This RuntimeException is caught below and only its message is printed, so a
                // mismatch is reported on the console rather than logged with a stack trace.
                throw new RuntimeException("The hostname does not match with the database details.");
            }
            // Only the first matching row is changed, and both DNS and alias take the new name.
            final Row row = dataObject.getFirstRow("Ptrx_ServerInfo");
            row.set("SERVER_DNS", hostName);
            row.set("SERVER_ALIAS", hostName);
            dataObject.updateRow(row);
            PersistenceHandler.update(dataObject);
            // The config file is written only after the database update is saved. A write failure
            // there is logged inside updateHostName, so the success message still prints.
            updateHostName(hostName);
            ConsoleOut.println("Hostname detail updated successfully.");
        }
        catch (RuntimeException exception) {
            ConsoleOut.println(exception.getMessage());
        }
        catch (Exception exception) {
            UpdateServerDNS.LOG.log(Level.SEVERE, exception.getMessage(), exception);
        }
        finally {
            queryExecuter.stopDBAndCloseConnection();
            System.exit(0);
        }
    }

    /**
     * Runs the hostname command, waits for it to finish, then reads its output and keeps the last
     * non-blank line. Returns "" if the command fails.
     */
    public static String getHostName() {
        String hostName = "";
        try {
            final Process process = Runtime.getRuntime().exec("hostname");
            process.waitFor();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!"".equals(line.trim())) {
                    // The line is re-encoded from the platform default charset to UTF-8, which
                    // leaves it unchanged when the default is UTF-8. It is not trimmed.
                    hostName = new String(line.getBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        catch (Exception iex) {
            UpdateServerDNS.LOG.log(Level.SEVERE, iex.getMessage(), iex);
        }
        return hostName;
    }

    /**
     * Replaces the whole file (append is false) with just the hostname and no newline.
     */
    public static void updateHostName(final String hostname) {
        final String filePath = System.getProperty("server.home") + File.separator + "conf" + File.separator + "server.conf";
        final File file = new File(filePath);
        try {
            final FileWriter writer = new FileWriter(file, false);
            Throwable primaryException = null;
            try {
                writer.write(hostname);
            }
            catch (Throwable exception) {
                primaryException = exception;
                throw exception;
            }
            finally {
                if (writer != null) {
                    // If writing failed, any close failure is attached as suppressed to the write
                    // exception so the first error is kept. That exception then reaches the outer
                    // catch and is logged rather than thrown.
                    if (primaryException != null) {
                        try {
                            writer.close();
                        }
                        catch (Throwable closeException) {
                            primaryException.addSuppressed(closeException);
                        }
                    }
                    else {
                        writer.close();
                    }
                }
            }
        }
        catch (Exception exception) {
            UpdateServerDNS.LOG.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }
}
