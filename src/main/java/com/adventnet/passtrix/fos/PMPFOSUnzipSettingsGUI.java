/*
 * Configures a standby failover node from a pack zip. main checks that the server is stopped, that
 * a zip path was given and that the OS is Windows. It then extracts the zip into the server home,
 * checks the pack's build number and bitness against this install, reinstalls the PMP and FOS
 * services, and opens a small Swing window. In that window the user picks a network adapter, and
 * doEditFOSConfFile rewrites fos/conf/fos.conf with that adapter's name and ends the JVM. The
 * stream helpers and the edit method share the reader and writer fields as instance state.
 */
package com.adventnet.passtrix.fos;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.zoho.clustering.util.FileUtil;
import com.zoho.clustering.util.MyProperties;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class PMPFOSUnzipSettingsGUI extends JFrame {

    private JToggleButton cancelButton;
    private JToggleButton saveButton;
    private JLabel adapterListLabel,noteLabel;
    private JComboBox adapterList;
    private JPanel jPanel1;
    private static ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
    /**
     * Server home is server.dir when PMPFOSSettingsGUI.isValid accepts it, otherwise server.home;
     * every path below is built from it.
     */
    private static String serverhome = (PMPFOSSettingsGUI.isValid(System.getProperty("server.dir"))) ? System.getProperty("server.dir") : System.getProperty("server.home");
    private static String separator = File.separator;
    /**
     * Derived per instance from serverhome, e.g. a home of C:\pmp gives C:\pmp\fos\conf\ with
     * fos.conf inside it.
     */
    String fosconfFolder = serverhome+separator+"fos"+separator+"conf"+separator;
    String confFolder = serverhome+separator+"conf"+separator;
    String fosconf = fosconfFolder+"fos.conf";
    /**
     * Stream fields shared by getBufferedReader, getBufferedWriter and doEditFOSConfFile;
     * doEditFOSConfFile resets br and bw to null first so its finally block closes only what that
     * call opened.
     */
    BufferedReader br = null;;
    FileReader fr = null;
    File file = null;
    BufferedWriter bw = null;
    FileWriter fw = null;
    /**
     * Holds the rewritten fos.conf text; doEditFOSConfFile replaces it with a fresh buffer on each
     * call so a second save does not append to the first.
     */
    StringBuffer buff = new StringBuffer();;
    private static final Logger LOG = Logger.getLogger(PMPFOSUnzipSettingsGUI.class.getName());
    private static boolean isWindows = false;

    static {
        // Case-insensitive substring test, so any os.name containing "Windows", such as "Windows
        // 10", sets the flag that main requires.
        String osname = System.getProperty("os.name");
        osname = osname.toLowerCase();
        if (osname.indexOf("windows") != -1) {
            LOG.log(Level.INFO, "Running in windows");
            isWindows = true;
        }
    }

    public PMPFOSUnzipSettingsGUI() {
        jPanel1 = new JPanel();
        initComponents();
    }

    /**
     * Close failures are swallowed, with the message logged at INFO and the stack trace at FINEST,
     * so a failed close in a finally block cannot replace the edit's own outcome.
     */
    private static void safeClose(BufferedReader br) {
	if (br != null) {
		try {
			br.close();
		} catch (IOException e) {
			LOG.log(Level.INFO, e.getMessage());
			LOG.log(Level.FINEST, e.getMessage(), e);
		}
	}
    }
    
    private static void safeClose(BufferedWriter bw) { 
	if (bw != null) {
		try {
			bw.close();
		} catch (IOException e) {
			LOG.log(Level.INFO, e.getMessage());
			LOG.log(Level.FINEST, e.getMessage(), e);
		}
	}
    }
   
    public static void main(String[] args) throws Exception {
        // Runs before the frame is built because the constructor fills the adapter combo box from
        // PMPFOSSettingsGUI.nwAdapters.
        PMPFOSSettingsGUI.getNetworkAdapters();
        PMPFOSUnzipSettingsGUI obj = new PMPFOSUnzipSettingsGUI();
        // Checks run in this order, and each ends the JVM: a running server exits with status 0, a
        // missing zip argument with status 1, a non-Windows OS with 0.
        if(PMPFOSSettingsGUI.checkServerRunning())
        {
        	ConsoleOut.println("\nPMP server is running. Stop the server and try again.\n"); 
        	LOG.log(Level.INFO,"Server is running. Stop the server & try again");
        	System.exit(0);
        }
        if(args.length<=0)
        {
        	ConsoleOut.println("\n\nCorrect Usage is :: ConfigureStandbyFOS.bat <zip file-path>\n\n");
        	LOG.log(Level.INFO,"Correct Usage is :: ConfigureStandbyFOS.bat zipfile\n");
        	System.exit(1);
        }
        if(!isWindows)
        {
        	ConsoleOut.println("\nFailover Service is for Windows installation only. Contact support@vendor.example for more details.\n");
        	LOG.log(Level.INFO, "Failover configuration is for Windows installations' only");
        	System.exit(0);
        }
        try {
        	LOG.log(Level.INFO,"Extracting Settings [started]");
        	ConsoleOut.print("\nExtracting Configuration Files ....");
        	String zipFile = args[0];
        	LOG.log(Level.INFO,"Extracting Configuration Files  "+zipFile+" to the productHome "+serverhome);
        	// Extracts the pack over the server home, so files in the zip replace same-named files
        	// there before validPMPCheck reads fosagent.conf from that tree.
        	FileUtil.unzip(new File(zipFile),new File(serverhome));
        	ConsoleOut.println("[Completed]");
        	LOG.log(Level.INFO,"Extracting Settings [completed]");
        	// validPMPCheck calls System.exit on a mismatch, so no service is touched for a pack
        	// from another build or bitness; PMP is removed first and installed last, with FOS
        	// reinstalled in between.
        	obj.validPMPCheck();
        	StandAloneUtils.uninstallPMP();
        	StandAloneUtils.uninstallFOS();
        	StandAloneUtils.installFOS();
        	StandAloneUtils.installPMP();
        	ConsoleOut.println("\nPMP Clustering Instance configured successfully.\n");
        	// The window opens only after every install step has returned; any exception above
        	// goes to the catch, which prints a message and exits with status 0.
        	obj.setSize(500, 300);
        	obj.setLocationRelativeTo(null);
        	obj.setVisible(true);
        }
        catch (Exception exp) {
        	ConsoleOut.println("\n\nError occurred while installing Failover Service\n");            
            LOG.log(Level.INFO, "Exception when installing FOS. The exception is " + exp,exp);
            System.exit(0);
        }
    }
    
    /**
     * Reads pmp.version and pmp.bitversion from fos/conf/fosagent.conf and compares them with this
     * install's build number and JVM data model. Example: a pack with pmp.version 9500 on a
     * standby at build 9600 takes the slave > host branch and asks for the machine that made the
     * pack to be upgraded; the reverse asks for the standby to be upgraded. A non-numeric
     * pmp.version throws NumberFormatException into main's catch.
     */
    private void validPMPCheck()
    {    	
    	String fosAgentConfFile = fosconfFolder+"fosagent.conf";
    	MyProperties props = new MyProperties(fosAgentConfFile);
    	if((StandAloneUtils.PMP_BUILD_NO != Integer.parseInt(props.value("pmp.version"))))
    	{
    		Integer host = Integer.parseInt(props.value("pmp.version"));
    		Integer slave = StandAloneUtils.PMP_BUILD_NO;
    		if(slave > host)
    		{
    			ConsoleOut.println( "\nERROR: FOSPack has been created from PMP version "+host+". Upgrade the PMP where FOSPack.zip has been created to the same version("+slave+") and retry.\n");  
    		}
    		else
    		{ 
    			ConsoleOut.println( "\nERROR: FOSPack has been created for PMP version "+host +". Upgrade the standby PMP("+slave+") to the same version and retry.\n");    			    			
    		}
    		LOG.log(Level.INFO,"\nFOSPack has been created for PMP version "+host +". But the current PMP version is "+slave+"\n");
    		System.exit(0);
    	}
    	// Bitness is compared as strings, e.g. a pack marked "64" matches only a JVM whose
    	// sun.arch.data.model is "64".
    	if(!getPMPBitness().equals(props.value("pmp.bitversion").toString())){
    		ConsoleOut.println( "\nERROR: FOSPack has been created for "+props.value("pmp.bitversion")  +" bit version of PMP. But the current version of PMP is "+getPMPBitness()+"\n");  
    		LOG.log(Level.INFO,"\nFOSPack has been created for "+props.value("pmp.bitversion")  +" version of PMP. But the current version of PMP is "+getPMPBitness()+"\n");
    		System.exit(0);
    	}	
    }    

    /**
     * Reports the running JVM's data model, typically "32" or "64", which is not necessarily the
     * OS's.
     */
    private String getPMPBitness()
    {
      return System.getProperty("sun.arch.data.model");
    }
    
    /**
     * Places every widget with absolute setBounds coordinates: note text, adapter label and combo
     * box, Save and Cancel toggle buttons, and an icon read from images/fail-over.png under
     * serverhome.
     */
    private void initComponents() {

        JLabel jLabel1 = new JLabel();
    	cancelButton = new JToggleButton();
    	saveButton = new JToggleButton();
    	adapterList = new JComboBox();
    	adapterListLabel = new JLabel();
        noteLabel = new JLabel();

        try
        {
               Inet4Address.getLocalHost().getHostAddress();
        }
        catch(Exception exp)
        {
            ConsoleOut.println(exp.toString());
        }
    	// Closing the window ends the JVM just as Cancel does, leaving fos.conf unchanged.
    	setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle(PMPApplicationResourcesUtil.getMsg(rb, "pmp.fos.configuration", null));
    	setResizable(false);

        noteLabel.setText(PMPApplicationResourcesUtil.getMsg(rb, "pmp.fos.configuration_note_standby", null));
        add(noteLabel);
        noteLabel.setBounds(15, 120, 500, 40);
        Font font = new Font(null, Font.PLAIN, 13);
        noteLabel.setFont(font);
 
     	adapterListLabel.setText(PMPApplicationResourcesUtil.getMsg(rb, "pmp.fos.configuration_network", null));
    	add(adapterListLabel);
    	adapterListLabel.setBounds(20,182 ,150 , 15);

       //add contents to ComboBox (adapterList)
        if(!(PMPFOSSettingsGUI.nwAdapters.isEmpty()))
        {
	        Set keys=PMPFOSSettingsGUI.nwAdapters.keySet();
	        Iterator itr = keys.iterator();
	        while(itr.hasNext())
	        {	
	    	    String key = (String) itr.next();
	    	    adapterList.addItem(key);
	        }
        }
        add(adapterList);
        // The tooltip shows the full selected entry, which may not fit the 285-pixel box; the
        // listener updates it on each new selection.
        adapterList.setToolTipText((String)adapterList.getSelectedItem());
        adapterList.setBounds(185, 180, 285, 19);

                adapterList.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent event) {
                            adapterList.setToolTipText((String)adapterList.getSelectedItem());
                        }
                 });

        
        saveButton.setText(PMPApplicationResourcesUtil.getMsg(rb, "Save", null));
        saveButton.setBounds(130, 225, 85, 25);
        // Key code 32 is the space bar, so Save also fires from the keyboard; setSelected(false)
        // pops the toggle button back up after each save.
        saveButton.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				int keycode = e.getKeyCode();
				if (keycode == 32)
				{
					doEditFOSConfFile();
					saveButton.setSelected(false);
				}
			}
		});
         saveButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {  
		doEditFOSConfFile();
		saveButton.setSelected(false);  
            }
        });
        add(saveButton);

        
        cancelButton.setText(PMPApplicationResourcesUtil.getMsg(rb, "Cancel", null));
        add(cancelButton);
        cancelButton.setBounds(230, 225, 85, 25);
        // Cancel exits on a mouse click, and on release of any key while it has focus, not only
        // space.
        cancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                    System.exit(0);
            }
        });
        cancelButton.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				System.exit(0);
			}
		});

       jLabel1.setIcon(new ImageIcon(serverhome+"/images/fail-over.png"));
       add(jPanel1);
       jPanel1.add(jLabel1);

	}

	/**
	 * Returns null instead of throwing when the file cannot be opened; doEditFOSConfFile then
	 * fails at readLine and lands in its catch.
	 */
	BufferedReader getBufferedReader(String filename) {
		try {
			this.file = new File(filename);     
			fr = new FileReader(file); 
			this.br = new BufferedReader(fr);    		
		} catch (Exception exp) {
			br = null;
			LOG.log(Level.INFO, "Exception when getting BufferedReader for the file :" + filename,exp);
		}
        	return br;
        }

	/**
	 * Opening a FileWriter empties the file at once, so this is called only after the whole file
	 * has been read into buff.
	 */
	BufferedWriter getBufferedWriter(String filename){
		try {
	    	this.file = new File (filename);
	    	fw = new FileWriter (file) ;
	    	bw = new BufferedWriter (fw);
		} catch (Exception exp) {
			bw = null;
			LOG.log(Level.INFO, "Null value returned for BufferedWriter for the file :" + filename,exp);        			
		}
		return bw ;
	} 

        /**
         * Copies fos.conf line by line into buff, replacing any line that starts with
         * clustering.fos.publicIPIfName, commented out or not, and then writes buff back over the
         * same file. Example: if the selected key maps to eth0, that line becomes
         * "clustering.fos.publicIPIfName = eth0". The confirmation dialog and System.exit run
         * after the finally block whether or not the edit succeeded.
         */
        void doEditFOSConfFile(){
                this.buff = new StringBuffer();         
    		br=null;
    		bw=null;
		try{    	            
            br = getBufferedReader(fosconf);              
            // On an empty file readLine returns null, trim throws, and the catch logs it, so
            // nothing is written.
            String temp = br.readLine().trim(); 
            while (temp != null) {
			    if (temp.startsWith("#clustering.fos.publicIPIfName") || (temp.startsWith("clustering.fos.publicIPIfName"))) {                     
                                    if(!(PMPFOSSettingsGUI.nwAdapters.isEmpty()))
        				    {
                                      String adapter = (String) adapterList.getSelectedItem();
        					  String adapterName = PMPFOSSettingsGUI.nwAdapters.get(adapter);
        					  this.buff.append("clustering.fos.publicIPIfName = " + adapterName + "\n");
        				    }
        				    else
        				    {
        				        this.buff.append("#clustering.fos.publicIPIfName = "+"\n");
        				    }
			    }else
		    	    {
                 	    	this.buff.append(temp+"\n");
		    	    }
		    	    temp = br.readLine();
			}	
		
				// The writer is opened only after the loop, once the old content is fully in buff,
				// because opening it empties the file.
				bw = getBufferedWriter(fosconf);
				bw.write(this.buff.toString());
			     

		 } catch(Exception exp) {    
			LOG.log(Level.INFO, "Error in editing " + fosconf + ". The exception is "+exp,exp);           
		 }
		finally
		{
			// Closing bw flushes the buffered text to disk, so the new fos.conf is complete only
			// after this close.
			safeClose(br);
			safeClose(bw);
		}
         JOptionPane.showMessageDialog(null, PMPApplicationResourcesUtil.getMsg(rb, "pmp.fos.configuration_configured", null));     
  	 System.exit(0);       
        }
}
