/*
 * Shows a small always-on-top Swing window that recommends reading a best-practices document
 * before going on with database setup. The constructor builds every component in initComponents,
 * taking the texts from the default resource bundle through PMPApplicationResourcesUtil. One
 * button opens a document URL that depends on the edition in a browser. The other hides this
 * window and then opens PMPChangeDBServerGUI on the event thread. main creates the frame on the
 * event dispatch thread, and closing the window exits the JVM.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class LaunchBestPractices extends JFrame {

	 private static Logger log =Logger.getLogger(LaunchBestPractices.class.getName());
	
	 /**
	  * These components are created in initComponents, which the constructor calls before anything
	  * else touches them.
	  */
	 private JButton launchBtn;
    private JButton continueBtn;
    private JLabel warningMsgLabel;
    private JLabel warningMsg1Label;
    private JPanel mainPanel;
	
    public LaunchBestPractices() {
        initComponents();
    }
	private void initComponents() {
        mainPanel = new JPanel();
        warningMsgLabel = new JLabel();
        launchBtn = new JButton();
        continueBtn = new JButton();
        warningMsg1Label = new JLabel();
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        // EXIT_ON_CLOSE ends the whole process when this window is closed, so the only way on to
        // the database GUI is the continue button.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle(PMPApplicationResourcesUtil.getMsg(rb,"java.LaunchBestPractices.Configure_PMP_to_use_MSSQL", null));
        setAlwaysOnTop(true);
        setResizable(false);

        warningMsgLabel.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
        warningMsgLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.LaunchBestPractices.best_practices_document_help", null));

        launchBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.LaunchBestPractices.Open_the_best_practices_document", null));
        launchBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                launchBtlAction(evt);
            }
        });

        continueBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.LaunchBestPractices.Continue_with_setup", null));
        continueBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continueBtnAction(evt);
            }
        });

        warningMsg1Label.setFont(new java.awt.Font("Times New Roman", 0, 14)); // NOI18N
        // The relative path resolves against the working directory, so the icon appears only when
        // the process starts one level below the install root. ImageIcon does not throw for a
        // missing file.
        String fileName = ".."+ File.separator+"webapps"+ File.separator+"PassTrix"+ File.separator+"themes"+ File.separator+"passtrix"+ File.separator
        				+ "images"+ File.separator+"warning_personal.gif";
        warningMsg1Label.setIcon(new ImageIcon(fileName)); // NOI18N
        // The html wrapper makes the JLabel render the message as HTML rather than as a single
        // plain-text line.
        warningMsg1Label.setText("<html>"+PMPApplicationResourcesUtil.getMsg(rb,"java.LaunchBestPractices.We_Strongly_recommend", null)+"</html>");

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Horizontally, the warning label spans at least 835 pixels and may grow, the two buttons
        // are right-aligned 18 pixels apart, and the help label is indented 57 pixels.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(warningMsg1Label, GroupLayout.DEFAULT_SIZE, 835, Short.MAX_VALUE))
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(launchBtn)
                            .addGap(18, 18, 18)
                            .addComponent(continueBtn))
                        .addGroup(GroupLayout.Alignment.LEADING, mainPanelLayout.createSequentialGroup()
                            .addGap(57, 57, 57)
                            .addComponent(warningMsgLabel))))
                .addContainerGap())
        );
        // Vertically, from the top: a 7 px gap, the 36 px warning row, a 13 px gap, the 27 px help
        // row, an unrelated-size gap, then both buttons on a shared baseline.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(warningMsg1Label, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13)
                .addComponent(warningMsgLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(continueBtn)
                    .addComponent(launchBtn))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The content pane holds mainPanel at its preferred size, with flexible space after it on
        // the right and below.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack has to come after both layouts are set, because it sizes the frame from the
        // preferred sizes they produce.
        pack();
    }
	
	/**
	 * Any failure, such as a missing os.name, a bad URI or a browser that cannot start, is only
	 * printed, and the window stays open.
	 */
	private void launchBtlAction(ActionEvent evt) {
		 try{
	            String osName = System.getProperty("os.name");
	            osName = osName.toLowerCase();
	            String url="";
	        	// isRAMOnly() selects the first document URL; every other edition gets the second.
	        	if(FeatureEditionMapper.isRAMOnly()) {
	        		url="https://download.calvodex.com/privileged-session-management/images/amp-best-practices-guide.pdf";
	        	}
	        	else{
	        	url="http://www.calvodex.com/products/passwordmanagerpro/password-management-best-practices.pdf";
	        	}
	                 // On Windows, Desktop.browse opens the URL; on every other OS, openURL looks
	                 // for a known browser executable instead.
	                 if(osName.indexOf("windows")!=-1){
	                 Desktop desktop = Desktop.getDesktop();
	                 URI uri=new URI(url);
	                 desktop.browse(uri);
	                 }else{
	                 openURL(url);
	                 }
	             }catch(Exception ex){
	                 ex.printStackTrace();
	         }
	}
	/**
	 * The window is only hidden, not disposed. The database GUI is built later on the event queue,
	 * after this handler returns.
	 */
	private void continueBtnAction(ActionEvent evt) {
		 setVisible(false);
	        java.awt.EventQueue.invokeLater(new Runnable() {

	            public void run() {
	            	PMPChangeDBServerGUI obj = new PMPChangeDBServerGUI();
	            	obj.setLocationRelativeTo(null);
	            	obj.setVisible(true);
	            }
	        });
	}
	
    /**
     * Swing components should be created on the event dispatch thread, so construction is queued
     * with invokeLater instead of being done on the main thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
            	LaunchBestPractices lbp = new LaunchBestPractices();
                lbp.setLocationRelativeTo(null);
                lbp.setVisible(true);
            }
        });
    }
    
    // Opens the URL in the first installed browser from the list
    private static void openURL(String url) {
        String browser = null;
        try {
            // Each name is probed with "which" in list order, waiting for it to finish, and exit
            // code 0 means it was found. For example, if firefox is missing but google-chrome
            // exists, count goes from 0 to 1 and google-chrome is chosen.
            String[] browsers = {"firefox", "google-chrome", "opera", "konqueror", "epiphany", "mozilla","netscape" };
           int count = 0;
           while (count < browsers.length && browser == null) {
           if (Runtime.getRuntime().exec(new String[] {"which", browsers[count]}).waitFor() == 0)
           browser = browsers[count];
           ++count;
           }
           // When no browser is found, nothing is launched and no message is shown; otherwise the
           // browser starts without this code waiting for it.
           if (browser != null)
           Runtime.getRuntime().exec(new String[] { browser, url});
           }
           catch (Exception e) {
           e.printStackTrace();
           }
       }
}
