/*
 * Shows an undecorated, draggable about window: a title bar with a close button, an image, and
 * rows giving the primary server hostname and ports from ConfigurationProperties plus a fixed
 * version string, all laid over a full-size background image. The constructor runs initComponents
 * to build and place the components, then setup to set the window behaviour and wire the drag
 * listeners. Both the close button and the OK button just dispose the frame.
 */
package com.calvodex.appgateway.server.admin;

import com.calvodex.appgateway.server.resources.ConfigurationProperties;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AgAboutGUI extends JFrame {

	private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(AgAboutGUI.class.getName());
	/**
	 * Resolved once at class load: the server.dir property is used unless isValid rejects it,
	 * otherwise server.home; every image path below starts with this value.
	 */
	private static String serverhome=isValid(System.getProperty("server.dir"))?System.getProperty("server.dir"):System.getProperty("server.home");
	private JLabel backImgLabel;
	private JButton closeBtn;
	private JPanel contentPanel;
	private JLabel pamImgLabel;
	private JLabel pamtextLabel;
	private JButton serverDetailsCancelBtn;
	private JPanel parentPanel;
	private JPanel titlebarPanel;
	int xOffset;
	int yOffset;
	
	public AgAboutGUI() {
		initComponents();
		setup();
	}

	private void initComponents() {

		AppGatewayStarter.fromInstallerUI = true;
		parentPanel = new JPanel(new BorderLayout()); 
		parentPanel.setBackground(Color.WHITE);
		
		titlebarPanel = new JPanel(new BorderLayout());
		titlebarPanel.setBackground(Color.WHITE);
		
		pamtextLabel = new JLabel("CalvoDex PAM360 ApplicationGateway");
		pamtextLabel.setFont(new Font("SansSerif", Font.BOLD,14));
        pamtextLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));

		closeBtn = new JButton();
		closeBtn.setIcon(new ImageIcon(serverhome+File.separator+"images"+File.separator+"close-116-16.png"));
		closeBtn.setBorder(null); 
		closeBtn.setContentAreaFilled(false);
		
		closeBtn.addActionListener(this::closeBtnActionPerformed);
        
		titlebarPanel.add(pamtextLabel,BorderLayout.WEST);
		titlebarPanel.add(closeBtn,BorderLayout.EAST);
        
		// Content panel
        contentPanel = new JPanel();
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell; addLabelRow overwrites gridx, gridy,
        // anchor and insets, so the OK button inherits the last row's insets.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 20, 10);

        gbc.anchor = GridBagConstraints.WEST;
        String serverName = (String) ConfigurationProperties.get("remote.server.primary.hostname");
        String wssPort = (String) ConfigurationProperties.get("remote.server.primary.port.wss");
        String httpsPort = (String) ConfigurationProperties.get("remote.server.primary.port.http");
        
        addLabelRow("Server Name", serverName, gbc, 0);
        addLabelRow("WSS Port", wssPort, gbc, 1);
        addLabelRow("HTTPS Port", httpsPort, gbc, 2);
        // The version shown is this literal, not read from AgServerVersioning or configuration.
        addLabelRow("Version"," 5.5.1.0", gbc, 3);
      
        serverDetailsCancelBtn = new JButton("OK");
        serverDetailsCancelBtn.setFont(new Font("SansSerif", Font.PLAIN, 14));
        serverDetailsCancelBtn.addActionListener(this::serverDetailsCancelBtnActionPerformed);
        // Rows take gridy 0 to 3, so the OK button goes in row 4, spanning two columns from column
        // 1.
        gbc.gridx = 1;
        gbc.gridy = 4; 
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        contentPanel.add(serverDetailsCancelBtn, gbc);
        
        pamImgLabel = new JLabel();
        pamImgLabel.setIcon(new ImageIcon(serverhome+File.separator+"images"+File.separator+"new-install-shield.png"));
        pamImgLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        
        
        parentPanel.add(titlebarPanel,BorderLayout.NORTH);
        parentPanel.add(pamImgLabel,BorderLayout.WEST);
        parentPanel.add(contentPanel, BorderLayout.CENTER);
        
        // With a null layout each child is placed only by its setBounds call; parentPanel is added
        // before backImgLabel, and lower-index children paint on top, so the panel shows over the
        // background.
        getContentPane().setLayout(null);
        getContentPane().add(parentPanel);
        parentPanel.setBounds(153, 98, 670, 520);
        
        backImgLabel = new JLabel();
        backImgLabel.setIcon(new ImageIcon(serverhome+File.separator+"images"+File.separator+"Splashscreen.png"));
        getContentPane().add(backImgLabel);
        backImgLabel.setBounds(0, 0, 1003, 738);

        setBounds(0, 0, 996, 735);
	}
	
	/**
	 * Puts a bold "label:" in column 0, right-aligned, and its plain value in column 1,
	 * left-aligned, both at gridy row, leaving the shared gbc at gridx 1, anchor WEST and column-1
	 * insets.
	 */
	private void addLabelRow(String label, String value, GridBagConstraints gbc, int row) {
	    JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
	    rowPanel.setBackground(Color.WHITE);

	    JLabel labelComponent = new JLabel(label + ":");
	    labelComponent.setFont(new Font("SansSerif", Font.BOLD, 16));
	    labelComponent.setForeground(new Color(51,51,51));

	    JLabel valueComponent = new JLabel(value);
	    valueComponent.setFont(new Font("SansSerif", Font.PLAIN,16));
	    valueComponent.setForeground(new Color(51, 51, 51));

	    gbc.gridx = 0;
	    gbc.gridy = row;
	    gbc.anchor = GridBagConstraints.EAST;
	    gbc.insets = new Insets(10, 20, 25, 10);
	    contentPanel.add(labelComponent, gbc);

	    gbc.gridx = 1;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(10, 10, 25, 10);
	    contentPanel.add(valueComponent, gbc);
	    
	}
	
	/**
	 * Must run before the frame is shown, since setUndecorated throws once the frame is
	 * displayable; setLocationRelativeTo centres the size set in initComponents.
	 */
	private void setup() {	
	
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		this.setLocationRelativeTo(null);
		this.setUndecorated(true);
		
		  // With no native title bar these listeners drag the frame: a press at (30, 10) inside
		  // it, then the pointer at screen (500, 300), moves the frame to (470, 290).
		  this.addMouseMotionListener(new MouseAdapter() {
			    @Override
			    public void mouseDragged(MouseEvent e) {
			        setLocation(e.getXOnScreen() - xOffset, (e.getYOnScreen() - yOffset));
			    }
			});
			  
			this.addMouseListener(new MouseAdapter() {
			    @Override
			    public void mousePressed(MouseEvent e) {
			    	xOffset = e.getX();
			    	yOffset = e.getY();
			    }
			});
	}
	
	
	private void closeBtnActionPerformed(ActionEvent evt) { 
		 this.dispose();
	}
	
	private void serverDetailsCancelBtnActionPerformed(ActionEvent evt) {
		this.dispose();
	}
	
	public static void main(String args[]) {
	
		EventQueue.invokeLater(() -> {
			new AgAboutGUI().setVisible(true);
        });
	}

	/**
	 * Returns false for null, for an object equal to the text "null" and for the empty string;
	 * anything else, including spaces, passes.
	 */
	static boolean isValid(Object object) {

        if (object == null || object.equals("null") || object.equals("")) {
            return false;
        } else {
            return true;
        }
    }

}
