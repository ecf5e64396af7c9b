/*
 * A Swing window that collects connection details for a target SQL Server (host, instance, port,
 * database, authentication mode, encryption key choice and optional extra connection properties),
 * then either tests a connection or starts a data migration. The Test button runs
 * doCheckDBOperation on the event thread and reports the result in a dialog. The Migrate button
 * disables all three buttons and starts two threads. One runs doSaveDBOperation, which validates
 * the fields and hands them to PMPMigrationUtil.updateDBConfigFile. The other polls the shared
 * static PMPMigrationUtil.migrationStatus string every 100 ms until it carries a success or error
 * marker. Radio buttons and the server-type combo switch dependent fields between editable and
 * read-only, and closing the window exits only while Migrate is enabled.
 */
package com.adventnet.passtrix.migration;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.db.mssql.MSSQLDBUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.persistence.PersistenceUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * The form keeps no separate model: every value is read from its Swing component when a button is
 * pressed. main builds the frame only when the edition supports the MssqlDB feature role.
 */
public class PMPMigrateDBServerGUI extends javax.swing.JFrame {

    private javax.swing.JLabel authLabel;
    private javax.swing.JPanel authPanel;
    private javax.swing.JPanel btnPanel;
    private javax.swing.JLabel certNameLabel;
    private javax.swing.JTextField certNameText;
    private javax.swing.JButton closeBtn;
    private javax.swing.JRadioButton customEncRadio;
    private javax.swing.JLabel databaseLabel;
    private javax.swing.JTextField databaseText;
    private javax.swing.JRadioButton defaultEncRadio;
    private javax.swing.JLabel encKeyLabel;
    private javax.swing.JPanel encRadioPanel;
    private javax.swing.JLabel hostNameLabel;
    private javax.swing.JTextField hostNameText;
    private javax.swing.JLabel instanceNameLabel;
    private javax.swing.JTextField instanceNameText;
    /**
     * Its text is read as the first argument, stype, of validateFields and updateDBConfigFile.
     */
    private javax.swing.JTextField mysqlkeyText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JPasswordField passwordText;
    private javax.swing.JLabel portLabel;
    private javax.swing.JTextField portText;
    private javax.swing.JButton saveBtn;
    /**
     * Index 0, "SQL Server", enables the SQL-specific controls through enableSQLComponents; any
     * other index disables them.
     */
    private javax.swing.JComboBox serverTypeCombo;
    private javax.swing.JLabel serverTypeLabel;
    private javax.swing.JRadioButton sqlRadio;
    private javax.swing.JLabel symmKeyLabel;
    private javax.swing.JTextField symmKeyText;
    private javax.swing.JButton testBtn;
    private javax.swing.JLabel userNameLabel;
    private javax.swing.JTextField userNameText;
    private javax.swing.JRadioButton winRadio;
    private javax.swing.JLabel migrationStatus;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * While a migration runs, shows the polled migration status, cut to 255 characters; it is
     * green during progress and red on error.
     */
    private javax.swing.JTextArea statusTextArea;
    
    /**
     * Holds free-text connection properties and is read only when connectionPropertyChkBox is
     * ticked; an empty value with the box ticked stops both the test and the migration before
     * validation.
     */
    private javax.swing.JTextArea connectionPropertiesText;
    private javax.swing.JLabel connectionPropertyLabel;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Ticking it shows jScrollPane2 and grows the frame by 96 pixels; clearing it hides the pane
     * and shrinks the frame by the same amount.
     */
    private javax.swing.JCheckBox connectionPropertyChkBox;
    /**
     * The two groups are filled by groupButtons after initComponents has created the radio
     * buttons, so each pair is mutually exclusive.
     */
    private javax.swing.ButtonGroup authBtnGroup;
    private javax.swing.ButtonGroup encBtnGroup;
    private javax.swing.JLabel instanceTypeLabel;
    /**
     * Offers "Local Instance" or "Azure SQL"; both DB operations compare the selected text with
     * the exact string "Azure SQL".
     */
    private javax.swing.JComboBox instanceTypeCombo;

    /**
     * groupButtons needs the radio button instances that initComponents creates, so it has to run
     * second.
     */
    public PMPMigrateDBServerGUI() {
        initComponents();
        groupButtons();
    }
    
    /**
     * Creates every widget, fills in default values, wires each listener to its handler method,
     * and lays out mainPanel and the content pane with two GroupLayouts. It then packs the frame
     * and installs the window-closing guard.
     */
    private void initComponents() {

        serverTypeCombo = new javax.swing.JComboBox();
        mainPanel = new javax.swing.JPanel();
        serverTypeLabel = new javax.swing.JLabel();
        mysqlkeyText = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        hostNameLabel = new javax.swing.JLabel();
        hostNameText = new javax.swing.JTextField();
        instanceNameLabel = new javax.swing.JLabel();
        instanceNameText = new javax.swing.JTextField();
        portLabel = new javax.swing.JLabel();
        portText = new javax.swing.JTextField();
        databaseLabel = new javax.swing.JLabel();
        databaseText = new javax.swing.JTextField();
        authLabel = new javax.swing.JLabel();
        authPanel = new javax.swing.JPanel();
        winRadio = new javax.swing.JRadioButton();
        sqlRadio = new javax.swing.JRadioButton();
        userNameLabel = new javax.swing.JLabel();
        userNameText = new javax.swing.JTextField();
        passwordLabel = new javax.swing.JLabel();
        passwordText = new javax.swing.JPasswordField();
        encKeyLabel = new javax.swing.JLabel();
        encRadioPanel = new javax.swing.JPanel();
        defaultEncRadio = new javax.swing.JRadioButton();
        customEncRadio = new javax.swing.JRadioButton();
        symmKeyLabel = new javax.swing.JLabel();
        symmKeyText = new javax.swing.JTextField();
        certNameLabel = new javax.swing.JLabel();
        certNameText = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        statusTextArea = new javax.swing.JTextArea();
        migrationStatus = new javax.swing.JLabel();
        instanceTypeLabel = new javax.swing.JLabel();
        instanceTypeCombo = new javax.swing.JComboBox();
        btnPanel = new javax.swing.JPanel();
        saveBtn = new javax.swing.JButton();
        closeBtn = new javax.swing.JButton();
        testBtn = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        connectionPropertiesText = new javax.swing.JTextArea();
        connectionPropertyLabel = new javax.swing.JLabel();

        // Item order matters: serverTypeComboActionPerformed treats index 0 as SQL Server and
        // everything else as non-SQL Server.
        serverTypeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "SQL Server", "MySQL Server" }));
        serverTypeCombo.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                serverTypeComboActionPerformed(evt);
            }
        });

        // The same default bundle resolves every label and title below, so changing the locale
        // source changes all of them together.
        final ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPMigrateDBServerGUI.Data_Migration_from_PMP_database_to_MSSQL_server",null));
        setResizable(false);

        hostNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hostNameLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"Host Name",null));

        instanceNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        instanceNameLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Instance_Name",null));

        portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        portLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"jsp.resources.CreateResource.Port",null));

        databaseLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        databaseLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"systeminfo.Database",null));
        
        // Pre-filled defaults: the local host and 1433, the usual SQL Server port; a "host:port"
        // value in this field overrides portText when a button is pressed.
        hostNameText.setText("localhost");

        portText.setText("1433");

        // The default database name depends on the edition: PAM first, then RAM-only, and any
        // other edition falls through to the last name.
        if(FeatureEditionMapper.isPAM()){
            databaseText.setText("PAM360");
        }else if(FeatureEditionMapper.isRAMOnly()){
            databaseText.setText("AMP");
        }else{
            databaseText.setText("PassTrix");
        }

        authLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        authLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPAPIConstants.Authentication",null));

        authPanel.setLayout(new java.awt.GridLayout(1, 0, 5, 5));

        // Windows authentication is preselected, which is why the user name and password fields
        // start read-only below.
        winRadio.setSelected(true);
        winRadio.setText(PMPApplicationResourcesUtil.getMsg(rb,"jsp.admin.resourcetypes.CreateResourceType.Windows",null));
        winRadio.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                winRadioActionPerformed(evt);
            }
        });
        authPanel.add(winRadio);

        sqlRadio.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.SQL",null));
        sqlRadio.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                sqlRadioActionPerformed(evt);
            }
        });
        authPanel.add(sqlRadio);

        userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userNameLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"jsp.admin.ldap.AddLDAPServer.UserName",null));

        // Stays read-only until SQL authentication is chosen, through sqlRadioActionPerformed or
        // enableSQLComponents.
        userNameText.setEditable(false);

        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.ChartController.Password",null));

        passwordText.setEditable(false);

        encKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        encKeyLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Encryption_Key",null));

        encRadioPanel.setLayout(new java.awt.GridLayout(1, 0, 5, 5));

        // The default encryption key is preselected, so the symmetric key and certificate fields
        // start read-only and are unlocked only by customEncRadio.
        defaultEncRadio.setSelected(true);
        defaultEncRadio.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Default",null));
        defaultEncRadio.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                defaultEncRadioActionPerformed(evt);
            }
        });
        encRadioPanel.add(defaultEncRadio);

        customEncRadio.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Custom",null));
        customEncRadio.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                customEncRadioActionPerformed(evt);
            }
        });
        encRadioPanel.add(customEncRadio);

        symmKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        symmKeyLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Symmetric_Key_Name",null));

        symmKeyText.setEditable(false);

        certNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        certNameLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Certificate_Name",null));

        certNameText.setEditable(false);
        
        // The "Azure SQL" text must stay identical to the literal that doSaveDBOperation and
        // doCheckDBOperation compare against, or isAzureSQL is never set.
        ArrayList<String> instanceTypeStrings = new ArrayList<String>();
        // Adding Values for Instance Type
        instanceTypeStrings.add("Local Instance");
        instanceTypeStrings.add("Azure SQL");
        
        instanceTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        instanceTypeLabel.setText("Instance Type");
        instanceTypeCombo.setModel( new javax.swing.DefaultComboBoxModel(instanceTypeStrings.toArray()) );
        
        // Its handler resizes the whole frame as well as showing or hiding the properties area.
        connectionPropertyChkBox = new javax.swing.JCheckBox();
        connectionPropertyChkBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {                                                    
                propertyChkBoxActionPerformed(evt);
            }
        });
        
        connectionPropertiesText.setColumns(15);
        connectionPropertiesText.setRows(6);
        connectionPropertiesText.setLineWrap(true);
        // The tooltip shows the expected format: key=value pairs separated by semicolons.
        connectionPropertiesText.setToolTipText("[E.g. cancelQueryTimeout=10;authentication=ActiveDirectoryIntegrated]");
        
        // The scroll pane starts hidden. GroupLayout honours visibility by default, so the hidden
        // pane takes no space until the checkbox shows it.
        jScrollPane2 = new JScrollPane(connectionPropertiesText);
        jScrollPane2.setVisible(false);
        
        connectionPropertyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        connectionPropertyLabel.setText(PMPApplicationResourcesUtil.getMsg(rb,"jsp.resource.connection_properties",null));
        
        // Five rows by fifteen columns is the preferred size only; the layout below fixes the
        // scroll pane at 196 by 96 pixels.
        statusTextArea.setColumns(15);
        statusTextArea.setRows(5);
        jScrollPane1.setViewportView(statusTextArea);
        
        // Users cannot type here; only the monitor thread in saveBtnActionPerformed writes status
        // text into it.
        statusTextArea.setEditable(false);
        statusTextArea.setLineWrap(true);
        
        migrationStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        migrationStatus.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPMigrateDBServerGUI.Migration_Status",null));

        // Replaces the EXIT_ON_CLOSE set earlier, so what happens on close is decided only by the
        // windowClosing handler installed after pack.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Each horizontal row is a 172-pixel label, a fixed 25-pixel gap and a 172-pixel field,
        // giving 172 + 25 + 172 = 369 pixels plus a trailing gap of at least 25. The status scroll
        // pane is wider, at 196 pixels.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(hostNameLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(hostNameText, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(instanceNameLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(instanceNameText, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(databaseLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(databaseText, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(authLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(authPanel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(userNameLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(userNameText, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(passwordLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(passwordText, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(encKeyLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(encRadioPanel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(symmKeyLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(symmKeyText, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(instanceTypeLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(instanceTypeCombo, GroupLayout.PREFERRED_SIZE,  172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(connectionPropertyLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(connectionPropertyChkBox, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(instanceNameLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                    .addGap(25, 25, 25)
                                    .addComponent(jScrollPane2,GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                            .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(certNameLabel, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(migrationStatus, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                                    .addGap(25, 25, 25)
                                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(certNameText, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap(25, Short.MAX_VALUE))
        );
        // Vertically, labels are 16 pixels tall, related rows use the preferred small gap, and row
        // groups are separated by fixed 10-pixel gaps. Both scroll panes are 96 pixels tall, the
        // same amount propertyChkBoxActionPerformed adds to or removes from the frame height.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(hostNameLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(hostNameText))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(instanceNameLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(instanceNameText))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(databaseLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(databaseText))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(authLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(authPanel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                    .addGap(10, 10, 10)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(userNameLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(userNameText))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(passwordLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(passwordText))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(encKeyLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(encRadioPanel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                    .addGap(10, 10, 10)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(symmKeyLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(symmKeyText))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(certNameLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(certNameText))
                    .addGap(10, 10, 10)
                    .addGroup(mainPanelLayout.createParallelGroup()
                            .addComponent(instanceTypeLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(instanceTypeCombo)
                            .addComponent(instanceNameText))
                        .addGap(10, 10, 10)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(connectionPropertyLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(connectionPropertyChkBox, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                    .addGap(5, 5, 5)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(instanceNameLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(migrationStatus, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        // A one-row grid with 15-pixel gaps gives the three buttons equal widths inside the
        // 340-pixel panel.
        btnPanel.setLayout(new java.awt.GridLayout(1, 0, 15, 15));

        saveBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"login.AjaxResponse.Migrate",null));
        saveBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });
        btnPanel.add(saveBtn);

        closeBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"jsp.License.Close",null));
        closeBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        btnPanel.add(closeBtn);

        testBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"jsp.ProxySettings.Test",null));
        testBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                testBtnActionPerformed(evt);
            }
        });
        btnPanel.add(testBtn);

        // ImageIcon with a file name resolves this relative path against the process's working
        // directory; a missing file leaves the label without an image rather than throwing.
        jLabel3.setIcon(new ImageIcon("../images/top.gif")); // NOI18N

        // The header image spans at least 505 pixels and is 60 tall. mainPanel sits 17 pixels
        // below it, and the button panel is indented 93 pixels and placed 18 pixels under
        // mainPanel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addGap(93, 93, 93)
                                    .addComponent(btnPanel, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(72, Short.MAX_VALUE))
            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 505, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addGap(17, 17, 17)
                    .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(18, 18, 18)
                    .addComponent(btnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        // pack sizes the frame from these preferred sizes; the checkbox handler later adjusts the
        // height from this packed value.
        pack();
        
        // saveBtn being enabled serves as the "no migration running" test: saveBtnActionPerformed
        // disables it on start, and it is re-enabled only on error paths.
        addWindowListener(
           new WindowAdapter() {
               @Override
                public void windowClosing(WindowEvent winEvt) {
                    if(saveBtn.isEnabled()) {
                        System.exit(0);
                    } else {
                        showMigrationStatus();
                   }
                }
           });
    }
    
    
    /**
     * Shown instead of exiting when the user tries to close the window while saveBtn is disabled.
     */
    private void showMigrationStatus() {
            JOptionPane.showMessageDialog(this, "Migration is in progress. Please wait.", "Migration Status", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Clears and locks the credentials, so values typed for SQL authentication are not sent with
     * Windows authentication.
     */
    private void winRadioActionPerformed(ActionEvent evt) {
        userNameText.setText("");
        userNameText.setEditable(false);
        passwordText.setText("");
        passwordText.setEditable(false);
    }

    /**
     * Example: a packed height of 700 becomes 796 when the box is ticked and 700 again when it is
     * cleared. The revalidate calls around setSize make the layout take in both the visibility
     * change and the new frame size.
     */
    private void propertyChkBoxActionPerformed(ActionEvent evt) {
        if (((javax.swing.JCheckBox) evt.getSource()).isSelected()) {
            jScrollPane2.setVisible(true);
            revalidate();
            setSize(getWidth(), getHeight() + 96);
            revalidate();
        } else {
            jScrollPane2.setVisible(false);
            revalidate();
            setSize(getWidth(), getHeight() - 96);
            revalidate();
        }
    }
    
    /**
     * Ends the JVM at once; the button is disabled while a migration is running, so this cannot
     * interrupt one started from the Migrate button.
     */
    private void closeBtnActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Clears any leftover text and unlocks both credential fields for SQL authentication.
     */
    private void sqlRadioActionPerformed(ActionEvent evt) {
        userNameText.setText("");
        userNameText.setEditable(true);
        passwordText.setText("");
        passwordText.setEditable(true);
    }

    /**
     * Clears and locks the key and certificate names, since the default key needs neither.
     */
    private void defaultEncRadioActionPerformed(ActionEvent evt) {
        symmKeyText.setText("");
        symmKeyText.setEditable(false);
        certNameText.setText("");
        certNameText.setEditable(false);
    }

    /**
     * Switching to custom encryption starts both names empty and editable.
     */
    private void customEncRadioActionPerformed(ActionEvent evt) {
        symmKeyText.setText("");
        symmKeyText.setEditable(true);
        certNameText.setText("");
        certNameText.setEditable(true);
    }

    /**
     * Only the index is checked, so reordering the combo items would invert which choice enables
     * the SQL Server controls.
     */
    @SuppressWarnings("deprecation")
    private void serverTypeComboActionPerformed(ActionEvent evt) {        
        int index = serverTypeCombo.getSelectedIndex();
        if(index == 0) {
            enableSQLComponents(true);
        } else {
            enableSQLComponents(false);
        }
    }

    /**
     * Runs on the event thread. It relabels and disables the buttons, then starts two threads so
     * the window keeps repainting during the migration. One thread, t, performs the migration; the
     * other, t1, watches PMPMigrationUtil.migrationStatus and reports the outcome.
     */
    @SuppressWarnings("deprecation")
    private void saveBtnActionPerformed(ActionEvent evt) {
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        try {
            saveBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPMigrateDBServerGUI.Migrating",null));
            saveBtn.setEnabled(false);
            closeBtn.setEnabled(false);
            testBtn.setEnabled(false);
            statusTextArea.setText(PMPApplicationResourcesUtil.getMsg(rb,"java.PMPMigrateDBServerGUI.Going_to_migrate_data_to_MSSQL_server",null));
            
            // The worker thread reads the form and starts the migration through doSaveDBOperation.
            Thread t = new Thread () {
                @Override
    public void run() {
                    try
                    {
                        doSaveDBOperation();                       
                    } catch (Exception ex) {
                        // Any exception escaping doSaveDBOperation gives the buttons and the
                        // Migrate label back, so the user can change the fields and try again.
                        ex.printStackTrace();
                        saveBtn.setEnabled(true);
                        closeBtn.setEnabled(true);
                        testBtn.setEnabled(true);
                        final ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
                        saveBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"login.AjaxResponse.Migrate",null));
                    }
                }
            };
            t.start();
            
            // The monitor thread mirrors PMPMigrationUtil.migrationStatus into the status area
            // until a final marker appears.
            Thread t1 = new Thread () {
                    @Override
            public void run(){
                        try
                        {
                            statusTextArea.setForeground(new java.awt.Color(0, 100, 0));
                            // The loop keeps polling every 100 ms until the status contains either
                            // the exact success sentence or "ERROR OCCURRED", so it depends on
                            // PMPMigrationUtil writing one of those substrings. Each pass trims
                            // long text: a 300-character status shows its first 255 characters
                            // plus "...", 258 in all.
                            while(PMPMigrationUtil.migrationStatus.indexOf("Data migrated to MS SQL server successfully") == -1 && PMPMigrationUtil.migrationStatus.indexOf("ERROR OCCURRED") == -1) {
                                String trimMsg = PMPMigrationUtil.migrationStatus;
                                if(trimMsg.length() > 255) {
                                    trimMsg = trimMsg.substring(0, 255)+"...";
                                }
                                statusTextArea.setText(trimMsg);
                                Thread.sleep(100);
                            }
                            // The error marker is checked first after the loop ends; if it is
                            // absent, the success text must have been present.
                            if(PMPMigrationUtil.migrationStatus.indexOf("ERROR OCCURRED") != -1) {
                                String trimMsg = PMPMigrationUtil.migrationStatus;
                                if(trimMsg.length() > 255) {
                                    trimMsg = trimMsg.substring(0, 255)+"...";
                                }
                                // Red text plus a modal error dialog; the buttons are re-enabled
                                // only after the dialog is dismissed.
                                statusTextArea.setForeground(new java.awt.Color(255, 0, 0));
                                statusTextArea.setText(trimMsg);
                                showErrorMessage();
                                saveBtn.setEnabled(true);
                                closeBtn.setEnabled(true);
                                testBtn.setEnabled(true);
                                final ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
                                saveBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"login.AjaxResponse.Migrate",null));
                            } else {
                                // showSuccessMessage waits for the dialog to be dismissed and then
                                // ends the JVM.
                                showSuccessMessage();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
            t1.start();
        } catch (Exception ex) {
            // Reached only if preparing or starting the threads throws; the button label goes back
            // to the Migrate text.
            saveBtn.setText(PMPApplicationResourcesUtil.getMsg(rb,"login.AjaxResponse.Migrate",null));
            ex.printStackTrace();
        }
        
    }

    /**
     * The modal dialog blocks the calling thread, so System.exit runs only after the user presses
     * OK.
     */
    protected void showSuccessMessage() throws Exception {
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        JOptionPane.showMessageDialog(PMPMigrateDBServerGUI.this, PMPApplicationResourcesUtil.getMsg(rb,"java.PmpMigrateDBServer.Data_migrated_to_MSSQL_server_successfully", null));
        System.exit(0);
        
    }
    /**
     * Unlike the success path, this does not exit, which leaves the window open for a corrected
     * retry.
     */
    protected void showErrorMessage() throws Exception {
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        JOptionPane.showMessageDialog(PMPMigrateDBServerGUI.this, PMPApplicationResourcesUtil.getMsg(rb,"java.PMPMigrateDBServerGUI.Error_while_migrating_data_to_MSSQL_server", null), "Error",JOptionPane.ERROR_MESSAGE);
        
    }
    /**
     * Runs on the event thread, so the check's dialogs and connection attempt block the window
     * until they finish; exceptions are only printed.
     */
    private void testBtnActionPerformed(ActionEvent evt) {
        try
        {
            doCheckDBOperation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds and shows the frame on the event dispatch thread; setLocationRelativeTo(null) centres
     * it on the screen.
     */
    public static void main(String args[]) {
        
        if(Roles.FeatureRole.get("MssqlDB").isEditionSupported()){
            java.awt.EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    PMPMigrateDBServerGUI obj = new PMPMigrateDBServerGUI();
                    obj.setVisible(true);
                    obj.setLocationRelativeTo(null);
                }
            });
        }else if(FeatureEditionMapper.isRAMOnly()){
            // Editions without the MssqlDB feature get a console upgrade notice; the RAM-only
            // edition is pointed to a different edition than the rest.
            ConsoleOut.println("Upgrade to Standard edition to avail this feature. Contact support-desk@vendor.example for more details.");
        }else{
            ConsoleOut.println("Upgrade to Enterprise edition to avail this feature. Contact helpdesk@vendor.example for more details.");
        }
       
    }
    /**
     * Each group allows one selected radio button: one for the authentication pair and one for the
     * encryption pair.
     */
    private void groupButtons() {
        authBtnGroup = new javax.swing.ButtonGroup();
        authBtnGroup.add(winRadio);
        authBtnGroup.add(sqlRadio);
        encBtnGroup = new javax.swing.ButtonGroup();
        encBtnGroup.add(defaultEncRadio);
        encBtnGroup.add(customEncRadio);
    }
    
    /**
     * Labels and radio buttons follow isEnable directly, while text fields change editability
     * instead of their enabled state. Editability also depends on the radio selection. With true
     * and Windows auth, the credentials stay read-only; with true and SQL auth, they become
     * editable; with false, they are read-only whatever is selected. The key and certificate
     * fields follow the same rule with customEncRadio.
     */
    private void enableSQLComponents(boolean isEnable) {
        authLabel.setEnabled(isEnable);
        winRadio.setEnabled(isEnable);
        sqlRadio.setEnabled(isEnable);
        userNameLabel.setEnabled(isEnable);
        passwordLabel.setEnabled(isEnable);
        // Trace: isEnable true with Windows auth selected makes this condition true, and
        // setEditable(!true) keeps the fields read-only.
        if(isEnable && !sqlRadio.isSelected()) {
            userNameText.setEditable(!isEnable);
            passwordText.setEditable(!isEnable);
        } else {
            userNameText.setEditable(isEnable);
            passwordText.setEditable(isEnable);
        }
        encKeyLabel.setEnabled(isEnable);
        defaultEncRadio.setEnabled(isEnable);
        customEncRadio.setEnabled(isEnable);
        symmKeyLabel.setEnabled(isEnable);
        certNameLabel.setEnabled(isEnable);
        if(isEnable && !customEncRadio.isSelected()) {
            symmKeyText.setEditable(!isEnable);
            certNameText.setEditable(!isEnable);
        } else {
            symmKeyText.setEditable(isEnable);
            certNameText.setEditable(isEnable);
        }
    }
    /**
     * Called on the worker thread started by saveBtnActionPerformed. It reads the form, checks the
     * connection properties, splits a "host:port" entry and validates the fields. On any error it
     * resets the buttons and shows a dialog. Otherwise it locks the inputs and passes the values
     * to PMPMigrationUtil.updateDBConfigFile, while the monitor thread watches migrationStatus for
     * the outcome.
     */
    private void doSaveDBOperation() throws Exception{
        String stype = mysqlkeyText.getText(),sname = hostNameText.getText(), instanceName=instanceNameText.getText(), sport = portText.getText(),db = databaseText.getText();
        String uname = userNameText.getText(),pwd = passwordText.getText();
        boolean isWindows = winRadio.isSelected(),isCustomEnc = customEncRadio.isSelected();
        String symKey = symmKeyText.getText(), certName = certNameText.getText();
        // These fixed values are passed unchanged to validateFields and updateDBConfigFile.
        String serverType = "mysql",err = null;
        boolean isMySQL = false;
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        String instanceTypeString = instanceTypeCombo.getSelectedItem().toString();
        
        String connectionProperties = "";
        // The comparison is with the exact empty string, so whitespace-only properties pass. An
        // empty value resets the started flag and the buttons and returns before any validation.
        if(connectionPropertyChkBox.isSelected()){
    	connectionProperties = connectionPropertiesText.getText();
    	if("".equals(connectionProperties)){
    	    JOptionPane.showMessageDialog(null, PMPApplicationResourcesUtil.getMsg(rb, "jsp.resource.connection_properties_empty_error_message", null), "Error", JOptionPane.ERROR_MESSAGE);
    	    PMPMigrationUtil.setIsStarted(false);
    		  this.saveBtn.setEnabled(true);
    		  this.closeBtn.setEnabled(true);
    		  this.testBtn.setEnabled(true);
    		  saveBtn.setText("Migrate");
    		  return;
    	}
    	}
        
        boolean isAzureSQL =false;
        if("Azure SQL".equals(instanceTypeString)){
    	isAzureSQL = true; 
    	}
        
        boolean snameValid = true;
        try
        {
        // Only the first colon splits the value. "dbhost:1444" gives sname "dbhost" and sport
        // "1444", replacing portText. "dbhost:" leaves sport empty and throws, which becomes the
        // invalid-address message. "a:b:c" gives sport "b:c", which is left to validateFields.
        if(sname.indexOf(":")!= -1)
        {
            String temp = sname;
            sname = temp.substring(0,temp.indexOf(":"));
            sport = temp.substring(temp.indexOf(":")+1);
            if(sname.equals("") || sport.equals(""))
            {
                throw new Exception("Server Name given not correctly matching the pattern <Server-Name>:<Port-Number>");
            }
        }
        }
        catch(Exception ex)
        {
            err = PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Please_enter_valid_server_address",null)+" !!!";
            snameValid = false;
        }
        // validateFields returns null when everything is acceptable; any other value is error text
        // to show.
        if(snameValid)
        {
            err = PMPMigrateDBServer.validateFields(stype, sname, instanceName, sport, db, uname, pwd, serverType, isWindows, isCustomEnc, symKey, certName, isMySQL);
        }
        // On an error, a database server that PMPMigrationUtil reports as started is stopped
        // first, using the port from its PostgreSQL URL and its stored credentials.
        if(err != null) {
            if(PMPMigrationUtil.getIsStarted()) {
                PMPMigrationUtil.stopDBServer(PersistenceUtil.getPort(PMPMigrationUtil.getPgsqlUrl()), PMPMigrationUtil.getPgsqlUser(), PMPMigrationUtil.getPgsqlPwd());
            }
            PMPMigrationUtil.setIsStarted(false);
            saveBtn.setEnabled(true);
        closeBtn.setEnabled(true);
        testBtn.setEnabled(true);
            saveBtn.setText("Migrate");
            // An empty error string is replaced by the localized generic empty-field message.
            JOptionPane.showMessageDialog(null, ("".equals(err)? PMPApplicationResourcesUtil.getMsg(rb,"java.mssql_empty_error_message",null) : err), "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            try
            {
                // Inputs are locked before the configuration update, so the values on screen match
                // those being migrated.
                disableInputFields();
                PMPMigrationUtil.updateDBConfigFile(stype, sname, instanceName, sport, db, uname, pwd, serverType, isWindows, isCustomEnc, symKey, certName, isMySQL, connectionProperties);
            }
            catch(Exception ex)
            {
                // Only Close is re-enabled here; Migrate and Test stay disabled after this
                // failure.
                JOptionPane.showMessageDialog(null, ex.getMessage(), "Close", JOptionPane.ERROR_MESSAGE);
                closeBtn.setEnabled(true);
            }
        }  
       
    } //    End of doSaveDBOperation() method 

    // performs the given check DB operation
    private void doCheckDBOperation() throws Exception {
        // Reads the same fields as doSaveDBOperation but uses serverType "mssql". It runs on the
        // event thread from the Test button, so its dialogs are modal to the user's click.
        String stype = mysqlkeyText.getText(),sname = hostNameText.getText(),instanceName=instanceNameText.getText(), sport = portText.getText(),db = databaseText.getText();
        String uname = userNameText.getText(),pwd = passwordText.getText(),serverType = "mssql";        
        boolean isWindows = winRadio.isSelected(),isCustomEnc = customEncRadio.isSelected();
        String symKey = symmKeyText.getText(),certName = certNameText.getText(),err = null;
        boolean isMySQL = false;
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        boolean isAzureSQL =false;
        String instanceTypeString = instanceTypeCombo.getSelectedItem().toString();
        String connectionProperties = "";
        // The same empty-properties rule as the migration path, including resetting the started
        // flag and the button states.
        if(connectionPropertyChkBox.isSelected()){
    	connectionProperties = connectionPropertiesText.getText();
    	if("".equals(connectionProperties)){
    	    JOptionPane.showMessageDialog(null, PMPApplicationResourcesUtil.getMsg(rb, "jsp.resource.connection_properties_empty_error_message", null), "Error", JOptionPane.ERROR_MESSAGE);
    	    PMPMigrationUtil.setIsStarted(false);
    		  this.saveBtn.setEnabled(true);
    		  this.closeBtn.setEnabled(true);
    		  this.testBtn.setEnabled(true);
    		  saveBtn.setText("Migrate");
    		  return;
    	}
    	}
        if("Azure SQL".equals(instanceTypeString)){
		isAzureSQL = true; 
		}
        boolean snameValid = true;
        try
        {
        // The same first-colon "host:port" split as doSaveDBOperation; here the parse exception is
        // also printed.
        if(sname.indexOf(":")!= -1)
        {
            String temp = sname;
            sname = temp.substring(0,temp.indexOf(":"));
            sport = temp.substring(temp.indexOf(":")+1);
            if(sname.equals("") || sport.equals(""))
            {
                throw new Exception("Server Name given not correctly matching the pattern <Server-Name>:<Port-Number>");
            }
        }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            err = PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Please_enter_valid_server_address",null)+" !!!";
            snameValid = false;
        }
        if(snameValid)
        {
            err = PMPMigrateDBServer.validateFields(stype, sname, instanceName, sport, db, uname, pwd, serverType, isWindows, isCustomEnc, symKey, certName, isMySQL);
        }
        // Error handling matches the migration path: stop any started server, reset the flag and
        // the buttons, then show the message.
        if(err != null) {
            if(PMPMigrationUtil.getIsStarted()) {
                PMPMigrationUtil.stopDBServer(PersistenceUtil.getPort(PMPMigrationUtil.getPgsqlUrl()), PMPMigrationUtil.getPgsqlUser(), PMPMigrationUtil.getPgsqlPwd());
            }
            PMPMigrationUtil.setIsStarted(false);
            saveBtn.setEnabled(true);
        closeBtn.setEnabled(true);
        testBtn.setEnabled(true);
            saveBtn.setText("Migrate");
            JOptionPane.showMessageDialog(null, ("".equals(err)? PMPApplicationResourcesUtil.getMsg(rb,"java.mssql_empty_error_message",null) : err), "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            // running starts as the localized "not running" text and becomes "yes" only when
            // isDBServerRunning returns true. A thrown exception leaves the not-running text, so
            // the dialog reports that message.
            String running = PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.SQL_Server_not_running",null);
            try
            {
                boolean isRunning = MSSQLDBUtil.isDBServerRunning(serverType, sname, instanceName, sport, uname, pwd, connectionProperties);
                if(isRunning)
                {
                    running = "yes";
                }
            } 
            catch(Exception e)
            {
                e.printStackTrace();
            }               
            if("yes".equals(running)) {
                JOptionPane.showMessageDialog(null, PMPApplicationResourcesUtil.getMsg(rb,"java.PMPChangeDBServerGUI.Connection_Established",null));
            } else {
                JOptionPane.showMessageDialog(null, running);
            }
        }       
    } // End of doCheckDBOperation() method

    /**
     * Makes the connection fields read-only once a migration begins, so they cannot change while
     * it runs. Credential and key fields are touched only when their radio choice made them
     * editable, and the properties area only when it is shown.
     */
    private void disableInputFields() {
        hostNameText.setEditable(false);
        hostNameText.setBackground(Color.WHITE);
        instanceNameText.setEditable(false);
        instanceNameText.setBackground(Color.WHITE);
        databaseText.setEditable(false);
        databaseText.setBackground(Color.WHITE);
        winRadio.setEnabled(false);
        sqlRadio.setEnabled(false);
        if(sqlRadio.isSelected()) {
            userNameText.setEditable(false);
            userNameText.setBackground(Color.WHITE);
            passwordText.setEditable(false);
            passwordText.setBackground(Color.WHITE);
        }
        defaultEncRadio.setEnabled(false);
        customEncRadio.setEnabled(false);
        if(customEncRadio.isSelected()) {
            symmKeyText.setEditable(false);
            symmKeyText.setBackground(Color.WHITE);
            certNameText.setEditable(false);
            certNameText.setBackground(Color.WHITE);
        }
        // Disabling the checkbox stops the properties area from being toggled and the frame from
        // being resized mid-migration.
        connectionPropertyChkBox.setEnabled(false);
        if(connectionPropertyChkBox.isSelected()){
            connectionPropertiesText.setEditable(false);
        }
    }
    
}
