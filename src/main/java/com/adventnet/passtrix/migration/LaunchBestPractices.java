/*
 * Shows a small always-on-top window before database migration. The window offers a best-practices
 * document and a button to continue to the migration setup frame, PMPMigrateDBServerGUI. The entry
 * point shows the window only when an edition feature check passes, and otherwise prints an
 * upgrade notice to the console. The constructor builds every component, label text and
 * GroupLayout in initComponents and packs the frame; the caller must then position it and make it
 * visible. Opening the document uses java.awt.Desktop on Windows and probes a fixed browser list
 * with `which` on other systems. Failures are only printed and the window stays open.
 */
package com.adventnet.passtrix.migration;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 *
 * This class helps to redirect to the best practice document and provides option to
 * continue with migration by choosing the required data-base.
 * 
 */
public class LaunchBestPractices extends JFrame {

    /**
     * Creates new form LaunchBestPractices
     */
    public LaunchBestPractices() {
        // Builds and lays out the components only; the frame stays hidden until the caller calls
        // setVisible.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        warningMsgLabel = new javax.swing.JLabel();
        launchBtn = new javax.swing.JButton();
        continueBtn = new javax.swing.JButton();
        warningMsg1Label = new javax.swing.JLabel();
   		// All visible text comes from the default resource bundle, looked up by key with no
   		// message arguments.
   		ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();

        // Closing this window exits the whole JVM, so closing it ends the launcher without
        // starting migration.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle(PMPApplicationResourcesUtil.getMsg(rb, "java.LaunchBestPractices.Configure_PMP_to_use_MSSQL", null));
        setAlwaysOnTop(true);
        setResizable(false);

        // A style of 0 is Font.PLAIN.
        warningMsgLabel.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        warningMsgLabel.setText(PMPApplicationResourcesUtil.getMsg(rb, "java.LaunchBestPractices.best_practices_document_help", null));

        launchBtn.setText(PMPApplicationResourcesUtil.getMsg(rb, "java.LaunchBestPractices.Open_the_best_practices_document", null));
        launchBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                launchBtlAction(evt);
            }
        });

        continueBtn.setText(PMPApplicationResourcesUtil.getMsg(rb, "java.LaunchBestPractices.Continue_with_migration_setup", null));
        continueBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continueBtnAction(evt);
            }
        });

        warningMsg1Label.setFont(new java.awt.Font("Times New Roman", 0, 14)); // NOI18N

        // The relative path resolves against the process working directory. If the image is not
        // found there, the label shows its text without an icon.
        String fileName = ".." + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + "themes" + File.separator + "passtrix"
                + File.separator + "images" + File.separator + "warning_personal.gif";

        ImageIcon icon=new ImageIcon(fileName);

        warningMsg1Label.setIcon(icon);

        // Wrapping the text in html makes JLabel render it as HTML, so a long message can wrap
        // within the label's width instead of staying on one line.
        warningMsg1Label.setText("<html>"+PMPApplicationResourcesUtil.getMsg(rb, "java.LaunchBestPractices.We_Strongly_recommend", null)+"</html>");

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Horizontally, the icon label stretches from a preferred width of 835 with no maximum.
        // The two buttons sit right-aligned with an 18 px gap between them, and the document hint
        // label is indented 57 px.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(warningMsg1Label, javax.swing.GroupLayout.DEFAULT_SIZE, 835, Short.MAX_VALUE))
                    .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(launchBtn)
                            .addGap(18, 18, 18)
                            .addComponent(continueBtn))
                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, mainPanelLayout.createSequentialGroup()
                            .addGap(57, 57, 57)
                            .addComponent(warningMsgLabel))))
                .addContainerGap())
        );
        // Vertically: a 7 px top gap, the icon label fixed at 36 px, a 13 px gap, the hint label
        // fixed at 27 px, an unrelated gap, then both buttons aligned on one baseline.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(warningMsg1Label, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13)
                .addComponent(warningMsgLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(continueBtn)
                    .addComponent(launchBtn))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The content pane holds mainPanel at its preferred size, with default container gaps on
        // the left and top.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mainPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(mainPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the frame to these preferred sizes; because the frame is not resizable, that
        // size stays.
        pack();
    }
    
    //Opens the best practices document in a browser
    private void launchBtlAction(java.awt.event.ActionEvent evt) {
       try 
       {
            String osName = System.getProperty("os.name");
            // Lowercasing lets names such as "Windows 10" match the "windows" check below.
            osName = osName.toLowerCase();
            String url ="http://vendor.example/docs/password-management-best-practices.pdf";
            if (osName.indexOf("windows") != -1) {
                java.awt.Desktop desktop = java.awt.Desktop.getDesktop();
                java.net.URI uri = new java.net.URI(url);
                desktop.browse(uri);
            } else {
                openURL(url);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
		
    }
    
    //Launches the migration setup GUI frame
    private void continueBtnAction(java.awt.event.ActionEvent evt) {
        // The frame is hidden, not disposed, and the migration frame is created later on the event
        // dispatch thread.
        this.setVisible(false);
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                PMPMigrateDBServerGUI obj = new PMPMigrateDBServerGUI();
                obj.setLocationRelativeTo(null);
                obj.setVisible(true);
            }
        });
		
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
		// The window appears only when FeatureEditionMapper reports this feature as enabled.
		if (FeatureEditionMapper.featureEnabled((byte) 26)) {

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {

                LaunchBestPractices lbp = new LaunchBestPractices();
                lbp.setLocationRelativeTo(null);
                lbp.setVisible(true);
            }
        });

		} else {
				// main returns without opening any window after printing this notice.
				ConsoleOut.println("Upgrade to Enterprise edition to avail this feature. Contact support@vendor.example for more details.");
		}
    }
    
        // Opens the url with the first known browser found on the path
        private static void openURL(String url) {
        try {
            // The array order sets the priority: the first browser found on the PATH is used.
            String[] browsers = { "firefox", "google-chrome", "opera", "konqueror", "epiphany", "mozilla", "netscape"};
         String browser = null;
         // Each `which` call is awaited, and an exit code of 0 means the browser was found; the
         // loop stops as soon as one is chosen.
         for (int count = 0; count < browsers.length && browser == null; count++)
             if ((Runtime.getRuntime().exec(new String[] {"which", browsers[count]}).waitFor()) == 0) {
                 browser = browsers[count];
                 
         }
            // If no listed browser is found, nothing is launched and the user gets no message.
            if (browser != null) {
                    // The browser is started without waiting for it, and its output is never read.
                    Runtime.getRuntime().exec(new String[] {browser, url});
                    
                }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * These fields are assigned only in initComponents, so they are set once the constructor
     * returns.
     */
    private javax.swing.JButton continueBtn;
    private javax.swing.JButton launchBtn;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel warningMsg1Label;
    private javax.swing.JLabel warningMsgLabel;

}
