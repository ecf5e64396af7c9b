package com.adventnet.passtrix.db.mssql;

import com.adventnet.passtrix.db.mssql.MSSQLInterfaces.MSSQLConnector;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.QueryUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSSQL {
    /**
     * Read by every static method below; the static block sets it first.
     */
    private static MSSQLConnector mssqlConnector = null;    
    public static final String CONNECT_TO_MSSQL_CLIENT = "mssql_client";
    private static final Logger LOG = Logger.getLogger(MSSQL.class.getName());

    static {
        // Runs once when the class loads, so the params file has to be readable by then, or the
        // default connector stays in place.
        mssqlConnector = getConnectorFromDBParams();
        LOG.info("MSSQL Connector loaded : "+mssqlConnector);
    }
    
    private static MSSQLConnector getConnectorFromDBParams() {
        // This default is what is returned when reading the file throws an IOException.
        MSSQLConnector connector = MSSQLConnector.MICROSOFT;
        String dbParamFile = ServerUtil.getDatabaseParamsFilePath();
        try(FileInputStream fis = new FileInputStream(dbParamFile)) {
            final Properties props = new Properties();
            props.load(fis);
            String url = props.getProperty("url");
            // Any url lacking the Microsoft identifier selects JTDS.
            connector = url.contains(MSSQLConnector.MICROSOFT.uriIdentifier) 
                ? MSSQLConnector.MICROSOFT 
                : MSSQLConnector.JTDS;
        }
        catch(IOException e) {
            LOG.log(Level.SEVERE, "Exception occured while getting mssql connector from db param file : "+e.getMessage(), e);
        }
        LOG.info("MSSQL Connector returned : "+connector);
        return connector;
    }
    
    public static MSSQLConnector getConnector() {
        return mssqlConnector;
    }
    
    public static void setConnector(MSSQLConnector connector) {
        mssqlConnector = connector;
    }

    public static QueryUtil constructQueryUtilObject(MSSQLProperties properties) throws Exception {
        String username = properties.getUserName(); 
        String password = properties.getPassword(); 
        QueryUtil quObj = new QueryUtil();
        
        String[] domainAndUserName = splitDomainAndUserName(username);
        String domain = domainAndUserName[0];
        String uname = domainAndUserName[1];
        // The caller's properties object is changed here: afterwards it holds the bare user name,
        // so a second call on the same object finds no backslash and sets the domain to null.
        properties.setDomain(domain);
        properties.setUserName(uname);
        
        String connectionURL = constructConnectionURL(properties);
        
        //below code is to set some additional properties if required
        String connectionProperties = properties.getConnectionProperties();
        Properties connectionProps = new Properties();
        // The driver gets the user name without the domain; the domain travels separately inside
        // the URL.
        connectionProps.setProperty("user", uname);
        connectionProps.setProperty("password", password);
        // Merges the free-form connection properties string into these driver properties.
        MSSQLDBUtil.constructConnectionProperties(connectionProps, connectionProperties);
        
        quObj.setConnection(DriverManager.getConnection(connectionURL, connectionProps));
        return quObj;
    }
    
    
    public static String constructConnectionURL(MSSQLProperties properties) throws Exception {
        return constructConnectionURL(properties, false);
    }
    /**
     * Builds a neutral key set (host-name, port and so on) that the current connector turns into
     * its own URL syntax; isFileWriteOperation is passed on unchanged.
     */
    public static String constructConnectionURL(MSSQLProperties properties, boolean isFileWriteOperation) throws Exception {
        String hostname = properties.getHostName(); 
        String port = properties.getPort(); 
        String instanceName = properties.getInstanceName();
        boolean isSSL = properties.isSSL();     //NO I18n
        String userName = properties.getUserName(); 
        String databaseName = properties.getDatabaseName(); 
        String domain = properties.getDomain();
        
        // Host and port are the only required values; either being null throws before any other
        // key is set.
        if(hostname == null || port == null) {
            throw new MalformedURLException("Host name or Port cannot be empty. Connection URL cannot be constructed."); //NO I18n
        }
        final Properties connectionProps = new Properties();
        //required properties
        connectionProps.setProperty("host-name", hostname);
        connectionProps.setProperty("port", port);
        //optional properties
        if(instanceName != null && ! instanceName.trim().isEmpty()) {
            connectionProps.setProperty("instance-name", instanceName);
        }
        if(databaseName != null) {
            connectionProps.setProperty("database-name", databaseName);
        }
        if(isSSL) {
            connectionProps.setProperty("ssl", "true");
        }
        if(domain != null) {
            connectionProps.setProperty("domain", domain);
        }
        
        String conn_properties = properties.getConnectionProperties();
        // Windows login is requested only when no user name is given and the extra properties do
        // not already set integratedSecurity, matched case-insensitively; e.g. an empty user with
        // "IntegratedSecurity=true" adds nothing.
        if((userName == null || userName.trim().isEmpty())
            && (conn_properties == null || (! conn_properties.toLowerCase().contains("integratedsecurity="))) //NO I18n
           ) {
            connectionProps.setProperty("windows-login", "on");      //NO I18n
        }
        
        return getConnector().constructConnectionURL(connectionProps, isFileWriteOperation);
    }
    
    /**
     * Splits at the first backslash: "CORP\alice" gives {"CORP", "alice"}, and "CORP\\alice" gives
     * the same because one more leading backslash is stripped; without a backslash the domain is
     * null.
     */
    public static String[] splitDomainAndUserName(String uname) throws Exception {
        int index = uname.indexOf("\\"); //NO I18n
        return (index == -1) 
                   ? new String[] {null, uname}
                   : new String[] {uname.substring(0, index), getSlashRemovedString(uname.substring(index + 1))};
    
    }
    
    /**
     * Strips a single leading backslash only, since indexOf finds it at 0; a second one would
     * remain.
     */
    private static String getSlashRemovedString(String nameString) throws Exception {
        if(nameString.startsWith("\\")) { //NO I18N
            int index = nameString.indexOf("\\");
            nameString = nameString.substring(index + 1);
            return nameString;
        }
        return nameString;
    
    }
    
    /**
     * Delegates to whichever connector is current, so the result follows the last setConnector
     * call.
     */
    public static String prefixUseCommand(String databaseName, String targetQuery) {
        return getConnector().prefixUseCommand(databaseName, targetQuery);
    }
    
    public static boolean isUseQuerySupported() {
        return getConnector().isUseQuerySupported();
    }

    /**
     * Mutable holder of connection settings; connectionProperties starts as an empty string and
     * the other strings as null.
     */
    public static class MSSQLProperties {
        private String hostName = null;
        private String port = null;
        private String instanceName = null;
        private boolean isSSL = false;        
        private String domain = null;
        private String userName = null;
        private String password = null;
        private String databaseName = null;
        private String connectionProperties = "";
        
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("MSSQLProperties [hostName="); //NO I18n
            builder.append(hostName);
            builder.append(", port="); //NO I18n
            builder.append(port);
            builder.append(", instanceName="); //NO I18n
            builder.append(instanceName);
            builder.append(", isSSL="); //NO I18n
            builder.append(isSSL);
            builder.append(", domain="); //NO I18n
            builder.append(domain);
            builder.append(", userName="); //NO I18n
            builder.append(userName);
            builder.append(", databaseName="); //NO I18n
            builder.append(databaseName);
            builder.append("]"); //NO I18n
            return builder.toString();
        }

        public String getPassword() {
            return password;
        }
        public String getHostName() {
            return hostName;
        }
        public void setHostName(String hostName) {
            this.hostName = hostName;
        }
        public String getPort() {
            return port;
        }
        public void setPort(String port) {
            this.port = port;
        }
        public String getInstanceName() {
            return instanceName;
        }
        public void setInstanceName(String instanceName) {
            this.instanceName = instanceName;
        }
        public boolean isSSL() {
            return isSSL;
        }
        public void setSSL(boolean isSSL) {
            this.isSSL = isSSL;
        }
        public String getDomain() {
            return domain;
        }
        public void setDomain(String domain) {
            this.domain = domain;
        }
        public String getUserName() {
            return userName;
        }
        public void setUserName(String userName) {
            this.userName = userName;
        }
        public void setPassword(String password) {
            this.password = password;
        }
        public String getDatabaseName() {
            return databaseName;
        }
        public void setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
        }
        public String getConnectionProperties() {
            return connectionProperties;
        }
        public void setConnectionProperties(String connectionProperties) {
            this.connectionProperties = connectionProperties;
        }
    }
    
    //for Azure cloud mssql
    public static boolean isAzureCLoud() {
        // Azure is inferred from the current connector not supporting database queries, so it
        // follows whatever connector was last assigned.
        return ! mssqlConnector.useDatabaseQuery;
    }
}
