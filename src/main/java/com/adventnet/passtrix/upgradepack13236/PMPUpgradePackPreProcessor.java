/*
 * Runs as the upgrade pack's pre-processor, first checking that the installed build is one this
 * pack accepts and then preparing the server before the base patch runs. preInstall runs before
 * installPatch and fills the static fields for GUI mode, Windows detection and build number that
 * installPatch reads later. preInstall also rewrites two conf files so the database params entry
 * is commented out and the home paths are relative to the current directory. installPatch sets up
 * the database superuser password and encryption state, stops the upgrade on a secondary server
 * without high availability, and otherwise hands over to the default patch installation.
 */
package com.adventnet.passtrix.upgradepack13236;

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
 * Extends the default pre-processor so that its own checks run around the inherited installPatch.
 */
public class PMPUpgradePackPreProcessor extends DefaultPreProcessor
{
    private static Logger preProcessorlog = Logger.getLogger(PMPUpgradePackPreProcessor.class.getName());
    /**
     * These statics are shared between preInstall and installPatch, so installPatch only sees the
     * right GUI mode and OS if preInstall has already run.
     */
    private static String versionNumber;
    private static boolean isWindows = false;
    private static boolean guiMode = false;
    /**
     * Holds the superuser password read from the database, and is empty until installPatch reads
     * it.
     */
    private String superUserPassword = "";

    @Override
    public int preInstall(Properties properties)
    {
        preProcessorlog.log(Level.INFO, "Entering Into :: PMPUpgradePackPreProcessor :: preInstall");
        // On a read-only server the system property is set before any later step, so code that
        // checks it during the upgrade behaves in read-only mode.
        if (PMPSPUtil.isROServer())
        {
            System.setProperty("app.readonly.mode", "true");
        }
        // GUI mode is on only when the "mode" property is exactly the string "true". Any other
        // value, or no value, means messages go to the console.
        if ("true".equals(properties.get("mode")))
        {
            guiMode = true;
        }
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.contains("windows"))
        {
            isWindows = true;
        }
        versionNumber = PMPSPUtil.getServerNumber();
        preProcessorlog.info("GUI mode : " + guiMode);
        preProcessorlog.info("Patch installation Running in : " + osName);
        preProcessorlog.info("Build number is " + versionNumber);
        // Only the ten listed builds pass. For example, build 13236 or 13100 fails the check, the
        // user is told which builds are accepted, and the process exits with status 0.
        if(!"13200".equals(versionNumber) && !"13210".equals(versionNumber) && !"13220".equals(versionNumber) && !"13221".equals(versionNumber) && !"13230".equals(versionNumber) && !"13231".equals(versionNumber) && !"13232".equals(versionNumber) && !"13233".equals(versionNumber) && !"13234".equals(versionNumber) && !"13235".equals(versionNumber))
        {
            preProcessorlog.log(Level.INFO, "Build number is not 13200 or 13210 or 13220 or 13221 or 13230 or 13231 or 13232 or 13233 or 13234 or 13235");
            if (guiMode)
            {
                JOptionPane.showMessageDialog(UpdateManagerUtil.getParent(), "This upgrade pack must be applied over version 13200 or 13210 or 13220 or 13221 or 13230 or 13231 or 13232 or 13233 or 13234 or 13235", "Build Version Error", JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                ConsoleOut.println("This upgrade pack must be applied over version 13200 or 13210 or 13220 or 13221 or 13230 or 13231 or 13232 or 13233 or 13234 or 13235");
            }
            System.exit(0);
        }
        
        // This notice appears only when upgrading from 13200, and it does not stop the upgrade.
        if("13200".equals(versionNumber))
        {
        	if (guiMode)
            {
             JOptionPane.showMessageDialog(UpdateManagerUtil.getParent(), "The remote password reset workflow for Google Workspace resources has been improved in response to changes in the Google Workspace workflow.\n Following this PPM upgrade, please reconfigure the remote password reset for Google Workspace resources to ensure the seamless continuity of the password reset process.", "Google Apps password", JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                ConsoleOut.println("The remote password reset workflow for Google Workspace resources has been improved in response to changes in the Google Workspace workflow.\n Following this PPM upgrade, please reconfigure the remote password reset for Google Workspace resources to ensure the seamless continuity of the password reset process.");
             }

        }
        try
        {

           // If the default tasks or either conf edit throws, preInstall logs the error and
           // returns 9 instead of 1, so the caller sees the failure.
           PMPSPUtil.doDefaultPreProcessorTasks(versionNumber);
           preProcessorlog.info("Going to comment default database params path");
           // The two conf files are edited in turn, and each one is skipped if it is missing.
           editPropertiesConf("system_properties.conf");
           editPropertiesConf("configuration.properties");
            
        }
        catch (Exception e)
        {
            preProcessorlog.log(Level.SEVERE, "Got an exception", e);
            return 9;
        }
        
        return 1;
    }

    @Override
    public void installPatch(Properties properties) throws Exception 
    {
        preProcessorlog.log(Level.INFO, "Entering Into :: PMPUpgradePackPreProcessor :: installPatch");
        try   
        {
              boolean isROServer = PMPSPUtil.isROServer();
              // The superuser password is only read on PostgreSQL. Other databases skip all
              // encryption setup in this block.
              if ("postgres".equals(PMPSPUtil.getDBName()))
              {
                  this.superUserPassword = PostgresUtil.getSuperUserPasswordFromDB();
                  PMPSPUtil.setSuperAdminPassword(this.superUserPassword);
                  preProcessorlog.info("we are not intializing PMPED here as superuser password is encrypted with null if null we will initialize inside preprocessor");
                  // A missing or empty password on a server that is not read-only means the
                  // encryption class must be initialised here rather than later.
                  if ((this.superUserPassword == null || this.superUserPassword=="" || this.superUserPassword.isEmpty()) && !isROServer)
                  {
                       preProcessorlog.info("Initializing PMP ED Class in preprocessor");
                       PMPAPI.initializePMPED();
                  }
                  // A read-only server initialises it only when a 32-bit key has already been
                  // generated.
                  if(isROServer && PMPAPI.is32BitKeyGenerated()) {
                       PMPAPI.initializePMPED();
                  }
               }
          
          }
        catch(Exception exception)
        {
             // Failures here are logged and ignored, so the secondary-server check and the base
             // patch still run.
             preProcessorlog.log(Level.INFO, exception.getMessage());
             preProcessorlog.log(Level.FINEST, exception.getMessage(), exception);
        }
        PMPSPUtil.getServerNumber();

        // The secondary-without-HA check runs before the base patch, so its exit stops the upgrade.
        boolean isSecondaryWithOutHA = PMPSPUtil.isSecServerWithOutHA();
        if(isSecondaryWithOutHA)
        {
            // The button labels double as the values returned by the dialog, which is why the
            // choice below is tested by its text.
            Object[] options = {"More Info", "Exit"};
            String patchMsg = "You have not configured High Availability and trying to upgrade the Secondary server.";
            String upgradePackUrl = "http://www.vendor.example/products/upgradepack.html#slave";
            if(guiMode)
            {
                JOptionPane optionPane = new NarrowOptionPane();
                optionPane.setMessage(patchMsg);
                JLabel label = new JLabel(patchMsg);
                optionPane.add(label);
                optionPane.setOptions(options);
                optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
                JDialog dialog = optionPane.createDialog(UpdateManagerUtil.getParent(), "Important Information");
                dialog.setVisible(true);
                Object guiObject = optionPane.getValue();
                // Closing the dialog without choosing leaves a value that is not a String, and
                // that case also exits.
                if(guiObject instanceof String)
                {
                    String value = (String) guiObject;
                    if(value.contains("Exit"))
                    {
                        System.exit(0);
                    }
                    else
                    {
                        // On Windows the desktop browser opens the page, and elsewhere a helper
                        // opens it. Either way the process then exits, so choosing "More Info"
                        // still ends the upgrade.
                        if(isWindows)
                        {
                            Desktop desktop = Desktop.getDesktop();

                            try
                            {
                                URI upgradePackUri = new URI(upgradePackUrl);
                                desktop.browse(upgradePackUri);
                            }
                            catch(Exception e)
                            {
                               preProcessorlog.log(Level.SEVERE, "Got an exception", e);
                            }
                        }
                        else
                        {
                            PMPSPUtil.openURL(upgradePackUrl);
                        }
                        System.exit(0);
                    }
                }
                else
                {
                    System.exit(0);
                }
            }
            else
            {
                // In console mode there is no choice: the error and the page address are printed
                // and the process exits.
                ConsoleOut.println("\nERROR : " + patchMsg + "  More Info - " + upgradePackUrl + "\n");
                System.exit(0);
            }
        }
        // Reached only when the server is not a secondary without high availability.
        super.installPatch(properties);
    }

    /**
     * Caps each line of the dialog message at 125 characters so the long message wraps instead of
     * stretching the dialog.
     */
    class NarrowOptionPane extends JOptionPane
    {
        @Override
        public int getMaxCharactersPerLineCount()
        {
           return 125;
        }
    }
   // Comments out the default database params entry and makes the home paths point to the current directory.
   private void editPropertiesConf(String fileName) throws Exception {
	   preProcessorlog.log(Level.INFO, "PMPUpgradePackPreProcessor.editPropertiesConf() : update {0} file with edited entries.", fileName);
   
	   // The server.dir property takes priority when it is valid, then server.home, and then the
	   // utility's home path if both are null or empty.
	   String serverHomeDir = PMPSPUtil.isValid(System.getProperty("server.dir"))?System.getProperty("server.dir"):System.getProperty("server.home");
   
	   if (serverHomeDir == null || serverHomeDir.isEmpty()) {
		   serverHomeDir = PMPSPUtil.home;
	   }
   
	   final String file = serverHomeDir + File.separator + "conf" + File.separator + fileName;
	   File dest = new File(file);
	   // A missing file is left alone and no error is raised.
	   if (dest.exists()) {
		   final String text = "databaseparams.file=./../conf/database_params.conf";
		   String apphome = "app.home=../";
		   String serverhome = "server.home=../";
		   
		   BufferedReader breader = null;
		   BufferedWriter bwriter = null;
   
		   try
		   {
			   breader = new BufferedReader(new FileReader(file));
			   String line = breader.readLine();
   
			   // The whole file is read into memory first, because opening the FileWriter
			   // truncates the file before anything could be read from it.
			   StringBuilder oldContent = new StringBuilder();
			   while (line != null)
			   {
				   // Matching uses exact whole-line equality, so a line with extra spaces or a
				   // different path is left unchanged.
				   if (line.equals(text)){
					   line = "#" + line;
				   }
   
				   // For example, "server.home=../" becomes "server.home=./", while
				   // "server.home=../x" does not match and stays as it is.
				   if (line.equals(apphome) || line.equals(serverhome)) {
					   line = line.replace("../", "./");
				   }
				   // Each line is rewritten with the platform line separator, so the file's
				   // original line endings are not kept.
				   oldContent.append(line).append(System.lineSeparator());
   
				   line = breader.readLine();
			   }
   
			   String newContent = oldContent.toString();
			   bwriter = new BufferedWriter(new FileWriter(file));
			   bwriter.write(newContent);
   
		   }
		   finally
		   {
			   // The writer is closed first so its buffered content reaches the file, and the
			   // reader is closed even when the write fails.
			   if (bwriter != null)
			   {
				   bwriter.close();
			   }
			   if (breader != null)
			   {
				   breader.close();
			   }
		   }
	   }
   }

    /**
     * Shows HTML text in a read-only, transparent pane inside an information dialog, so links in
     * the text can be clicked.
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
                // Only a click opens the link, while hovering over or leaving it does nothing. A
                // failure to open it is logged and the dialog stays open.
                if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        Desktop.getDesktop().browse(new URI(event.getURL().toString()));
                    } catch (Exception exception) {
                        preProcessorlog.log(Level.SEVERE, exception.getMessage());
                    }
                }
            }
        });
        JOptionPane.showMessageDialog(UpdateManagerUtil.getParent(), messagePane, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
