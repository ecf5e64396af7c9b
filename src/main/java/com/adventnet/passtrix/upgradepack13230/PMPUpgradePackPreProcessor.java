/*
 * Runs as the upgrade pack's pre-install hook, then later as its install hook. preInstall records
 * GUI mode and the OS in static flags, ends the JVM unless the build number is one of four
 * accepted values, runs shared pre-processor tasks and rewrites path lines in two conf files.
 * installPatch reads those same static flags to choose between dialogs and console output, so it
 * relies on preInstall having run first in the same JVM; otherwise both flags stay false and
 * console output is used.
 */
package com.adventnet.passtrix.upgradepack13230;

import com.adventnet.db.adapter.postgres.PostgresUtil;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.util.PMPSPUtil;
import com.adventnet.persistence.DefaultPreProcessor;
import com.adventnet.tools.update.UpdateManagerUtil;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URI;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Upgrade-pack pre-processor. preInstall checks that the build can take this pack and edits two
 * conf files. installPatch loads the Postgres superuser password and stops secondary servers that
 * have no HA configured, then delegates.
 */
public class PMPUpgradePackPreProcessor extends DefaultPreProcessor {

    private static Logger preProcessorlog = Logger.getLogger(PMPUpgradePackPreProcessor.class.getName());
    /**
     * Written by preInstall and read by both hooks; shared statically across instances.
     */
    private static String versionNumber;
    private static boolean isWindows = false;
    private static boolean guiMode = false;
    /**
     * Starts as an empty string and stays that way unless the database is postgres.
     */
    private String superUserPassword = "";

    @Override
    public int preInstall(Properties properties) {

        preProcessorlog.log(Level.INFO, "Entering Into :: PMPUpgradePackPreProcessor :: preInstall");

        // Sets the read-only property before doDefaultPreProcessorTasks runs, so that call already
        // sees it.
        if (PMPSPUtil.isROServer()) {
            System.setProperty("app.readonly.mode", "true");
        }

        // Only the exact string "true" enables GUI mode; because the field is static and never
        // reset, it stays true for the rest of the JVM once set.
        if ("true".equals(properties.get("mode"))) {
            guiMode = true;
        }

        String osName = System.getProperty("os.name").toLowerCase();

        if ((osName.contains("windows"))) {
            isWindows = true;
        }

        versionNumber = PMPSPUtil.getServerNumber();

        preProcessorlog.info("GUI mode : " + guiMode);
        preProcessorlog.info("Patch installation Running in : " + osName);
        preProcessorlog.info("Build number is " + versionNumber);

        // An allow-list of builds: any other value, including null, shows the message and ends the
        // JVM with status 0 without returning from preInstall.
        if (!"13200".equals(versionNumber) && !"13210".equals(versionNumber) && !"13220".equals(versionNumber) && !"13221".equals(versionNumber)) {
            preProcessorlog.log(Level.INFO, "Build number is not 13200 or 13210 or 13220 or 13221");
            if (guiMode) {
                JOptionPane.showMessageDialog(UpdateManagerUtil.getParent(), "This upgrade pack must be applied over version 13200 or 13210 or 13220 or 13221", "Build Version Error", JOptionPane.INFORMATION_MESSAGE);
            } else {
                ConsoleOut.println("This upgrade pack must be applied over version 13200 or 13210 or 13220 or 13221");
            }
            System.exit(0);
        }

        // Only build 13200 gets the Google Workspace notice; it is informational and installation
        // continues.
        if("13200".equals(versionNumber))
         {   if(guiMode)
            {
               JOptionPane.showMessageDialog(UpdateManagerUtil.getParent(), "The remote password reset workflow for Google Workspace resources has been improved in response to changes in the Google Workspace workflow.\n Following this PPM upgrade, please reconfigure the remote password reset for Google Workspace resources to ensure the seamless continuity of the password reset process.","Google Apps password",JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                       ConsoleOut.println("The remote password reset workflow for Google Workspace resources has been improved in response to changes in the Google Workspace workflow.\n Following this PPM upgrade, please reconfigure the remote password reset for Google Workspace resources to ensure the seamless continuity of the password reset process.");
            }
           
         }

        // Any exception from these three calls returns 9; if the first conf edit succeeds and the
        // second fails, the first file stays rewritten.
        try {

            PMPSPUtil.doDefaultPreProcessorTasks(versionNumber);

            preProcessorlog.info("Going to comment default database params path");

            editPropertiesConf("system_properties.conf");

            editPropertiesConf("configuration.properties");

        } catch (Exception e) {

            preProcessorlog.log(Level.SEVERE, "Got an exception", e);
            return 9;
        }
        // 1 is returned only after the shared tasks and both conf edits finish without an
        // exception.
        return 1;
    }

    @Override
    public void installPatch(Properties properties) throws Exception {

        preProcessorlog.log(Level.INFO, "Entering Into :: PMPUpgradePackPreProcessor :: installPatch");
        
        // Failures while loading the password or initializing are logged and swallowed, so
        // installPatch still reaches the secondary-server check.
        try {
            boolean isROServer = PMPSPUtil.isROServer();
            if ("postgres".equals(PMPSPUtil.getDBName())) {
                superUserPassword = PostgresUtil.getSuperUserPasswordFromDB();
                PMPSPUtil.setSuperAdminPassword(superUserPassword);
                //we are not intializing PMPED here as superuser password is encrypted with null
                //if null we will initialize inside preprocessor
                preProcessorlog.info("we are not intializing PMPED here as superuser password is encrypted with null if null we will initialize inside preprocessor");
                // A null or empty password on a server that is not read-only triggers
                // initialization here; for example, an empty string on a normal server
                // initializes, but a non-empty one does not.
                if ((superUserPassword == null || superUserPassword == "" || superUserPassword.isEmpty()) && (!isROServer)) {
                    preProcessorlog.info("Initializing PMP ED Class in preprocessor");
                    PMPAPI.initializePMPED();
                }
                
                // Mutually exclusive with the branch above: a read-only server initializes only
                // when a 32-bit key has been generated.
                if (isROServer && PMPAPI.is32BitKeyGenerated())
                {
                    PMPAPI.initializePMPED();
                }

            }
        } catch (Exception exception) {
            preProcessorlog.log(Level.INFO, exception.getMessage());
            preProcessorlog.log(Level.FINEST, exception.getMessage(), exception);
        }

        PMPSPUtil.getServerNumber();

        // This check runs before super.installPatch. Every branch below ends the JVM.
        boolean isSecondaryWithOutHA = PMPSPUtil.isSecServerWithOutHA();

        // When false, control goes straight to super.installPatch.
        if (isSecondaryWithOutHA) {
            Object[] options = {"More Info", "Exit"};
            String patchMsg = "You have not configured High Availability and trying to upgrade the Secondary server.";
            String upgradePackUrl = "http://www.vendor.example/products/upgradepack.html#slave";
            if (guiMode) {
                // Uses the subclass so the long message wraps at 125 characters.
                JOptionPane optionPane = new NarrowOptionPane();

                optionPane.setMessage(patchMsg);
                JLabel label = new JLabel(patchMsg);
                optionPane.add(label);
                optionPane.setOptions(options);
                optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog(UpdateManagerUtil.getParent(), "Important Information");
                dialog.setVisible(true);
                // Holds the clicked option's string; closing the dialog without choosing yields a
                // non-String value, which falls to the final exit.
                Object guiObject = optionPane.getValue();

                if (guiObject instanceof String) {

                    String value = (String) guiObject;
                    if (value.contains("Exit")) {
                        System.exit(0);
                    } else {
                        // On Windows a browse failure is only logged, and the JVM still exits
                        // afterwards.
                        if (isWindows) {
                            Desktop desktop = Desktop.getDesktop();
                            try {
                                URI upgradePackUri = new URI(upgradePackUrl);
                                desktop.browse(upgradePackUri);
                            } catch (Exception e) {
                                preProcessorlog.log(Level.SEVERE, "Got an exception", e);
                            }
                        } else {
                            PMPSPUtil.openURL(upgradePackUrl);
                        }
                        System.exit(0);
                    }
                } else {
                    System.exit(0);
                }

            } else {
                ConsoleOut.println("\nERROR : " + patchMsg + "  More Info - " + upgradePackUrl + "\n");
                System.exit(0);
            }
        }

        // Reached only when the server is not a secondary without HA.
        super.installPatch(properties);
    }

    /**
     * Widens JOptionPane's line wrapping to 125 characters for the secondary-server dialog.
     */
    class NarrowOptionPane extends JOptionPane {

        @Override
        public int getMaxCharactersPerLineCount() {
            return 125;
        }
    }

    /**
     * Picks server.dir if valid, else server.home, else PMPSPUtil.home when the result is null or
     * empty; a missing conf file is silently skipped. Only lines matching a pattern exactly are
     * changed, so a variant with spaces is left as is. Every line, including the last, is
     * rewritten ending in System.lineSeparator.
     */
    private void editPropertiesConf(String fileName) throws Exception {
        preProcessorlog.log(Level.INFO, "PMPUpgradePackPreProcessor.editPropertiesConf() : update {0} file with edited entries.", fileName);
        String serverHomeDir = PMPSPUtil.isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home");
        if (serverHomeDir == null || serverHomeDir.isEmpty()) {
            serverHomeDir = PMPSPUtil.home;
        }
        String file = serverHomeDir + File.separator + "conf" + File.separator + fileName;
        File dest = new File(file);
        if (dest.exists()) {
            String text = "databaseparams.file=./../conf/database_params.conf";
            String apphome = "app.home=../";
            String serverhome = "server.home=../";
            BufferedReader breader = null;
            BufferedWriter bwriter = null;
            try {
                // The whole file is read into memory before the FileWriter opens, because opening
                // it truncates the file.
                breader = new BufferedReader(new FileReader(file));
                String line = breader.readLine();
                StringBuilder oldContent = new StringBuilder();
                while (line != null) {
                    // For example "databaseparams.file=./../conf/database_params.conf" becomes
                    // "#databaseparams.file=./../conf/database_params.conf".
                    if (line.equals(text)) {
                        line = "#" + line;
                    }
                    // For example "app.home=../" becomes "app.home=./"; "server.home=../" becomes
                    // "server.home=./".
                    if (line.equals(apphome) || line.equals(serverhome)) {
                        line = line.replace("../", "./");
                    }
                    oldContent.append(line).append(System.lineSeparator());
                    line = breader.readLine();
                }
                String newContent = oldContent.toString();
                bwriter = new BufferedWriter(new FileWriter(file));
                bwriter.write(newContent);
            } finally {
                // The writer is closed first so its buffer is flushed; the reader is already at
                // end of file.
                if (bwriter != null) {
                    bwriter.close();
                }
                if (breader != null) {
                    breader.close();
                }
            }
        }
    }

    /**
     * Shows HTML in a read-only, transparent editor pane inside a modal message dialog, and opens
     * activated links in the desktop browser.
     */
    public static void showHTMLMessage(String htmlString, String title) {
        JEditorPane messagePane = new JEditorPane();
        messagePane.setContentType("text/html");
        messagePane.setText(htmlString);
        messagePane.setEditable(false);
        messagePane.setOpaque(false);
        messagePane.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent event) {
                // Reacts only to clicks, not to hover enter or exit events.
                if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        Desktop.getDesktop().browse(new URI(event.getURL().toString()));
                    } catch (Exception exception) {
                        // A browse failure is logged, and the dialog stays open.
                        preProcessorlog.log(Level.SEVERE, exception.getMessage());
                    }
                }
            }
        });
        JOptionPane.showMessageDialog(UpdateManagerUtil.getParent(), messagePane, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
