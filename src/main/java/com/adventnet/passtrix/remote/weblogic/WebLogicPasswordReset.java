/*
 * Resets a WebLogic user's password over JMX. changeRemotePassword reads the resource's sync row
 * and loads the stored admin login when the account type is "root". It then opens a JMX connection
 * through initConnection and walks from the domain runtime service to the default realm's
 * authentication providers (getAuthprovider). Next it picks the provider whose interface is a
 * user-editor subtype (getUsereditor) and invokes resetUserPassword on it. The connector,
 * connection and provider names are static and shared by every instance, so both public entry
 * points hold the class lock and close the connector in finally; getAuthprovider and getUsereditor
 * only work between a successful initConnection and closeConnector.
 */
package com.adventnet.passtrix.remote.weblogic;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.rmi.ssl.SslRMIClientSocketFactory;

public class WebLogicPasswordReset implements RemotePasswordReset {

    /**
     * Holds the exception message of the most recent failure on this instance; it keeps its
     * initial text until a failure overwrites it.
     */
    String errorMessage = "No error occurred.";
    private static Logger log = Logger.getLogger(WebLogicPasswordReset.class.getName());
    private static final String RESETPASSWORD = "resetUserPassword";
    /**
     * Set by initConnection and cleared by closeConnector; every JMX call in the class goes
     * through this shared connection.
     */
    private static MBeanServerConnection connection = null;
    private static JMXConnector connector = null;
    /**
     * Filled by getAuthprovider and read by getUsereditor, so it reflects the last server queried.
     */
    static javax.management.ObjectName atnProviders[] = null;
    static javax.management.ObjectName mBeanTypeService = null;
    /**
     * Shared instance used only to call getUsereditor, so failures recorded there land in this
     * instance's errorMessage rather than the caller's.
     */
    static WebLogicPasswordReset wls = new WebLogicPasswordReset();

    @Override
    public boolean changeRemotePassword(Properties resetProps) throws Exception {
        // Locks on the class because the connector, connection and provider fields are static;
        // resets and verifications from any instance run one at a time.
        synchronized (WebLogicPasswordReset.class) {
        try {
            String newPassword = (String) resetProps.get("NEWPASSWORD");
            String userName = (String) resetProps.get("ACCOUNTNAME");
            String hostaddress = (String) resetProps.get("DNSNAME");
            Long resId = (Long) resetProps.get("RESOURCEID");
            String adminUsername = null;
            String adminPassword = null;
            Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
            Criteria crit = new Criteria(col, resId, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
            // Without a sync row there are no connection settings for the resource, so nothing is
            // attempted and no error text is set.
            if (!dataObj.containsTable("Ptrx_ResourceSync")) {
                return false;
            }
            String acc = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTTYPE");
            Long accid = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", 2);
            // For any other account type the admin name and password stay null, and initConnection
            // is called with null principal and credentials.
            if ("root".equals(acc)) {
                Column c = new Column("Ptrx_Account", "ACCOUNTID");
                Criteria cr = new Criteria(c, accid, 0);
                DataObject data = PersistenceHandler.getObjects("Ptrx_Account", cr);
                adminUsername = (String) data.getFirstValue("Ptrx_Account", "LOGINNAME");
                adminPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accid));
            }
            // initConnection reads the sync row again to get the port and the SSL choice.
            boolean check = initConnection(adminUsername, adminPassword, hostaddress, resId);
            if (!check) {
                return false;
            } else {
                try {
                    // Must run before getUsereditor, which iterates the providers stored here; it
                    // logs its own exceptions instead of throwing.
                    getAuthprovider();
                    javax.management.ObjectName userEditor = wls.getUsereditor();
                    // The operation's signature is two Strings, the target user name then the new
                    // password; a null editor or a rejection by the server throws and is caught
                    // below.
                    connection.invoke(userEditor, "resetUserPassword", new Object[]{userName, newPassword}, new String[]{"java.lang.String", "java.lang.String"});
                } catch (Exception ce) {
                    WebLogicPasswordReset.log.log(Level.SEVERE, "Password Reset for WebLogic Server failed ", ce);
                    errorMessage = ce.getMessage();
                    return false;
                }
                WebLogicPasswordReset.log.log(Level.INFO, "Password Reset Success for WebLogic Server");
                return true;
            }
        } catch (Exception ce) {
            WebLogicPasswordReset.log.log(Level.SEVERE, "Password Reset for WebLogic Server failed ", ce);
            errorMessage = ce.getMessage();
            return false;
        } finally {
            // Runs on every return path, including the early false returns, so no connector
            // outlives a call.
            closeConnector();
        }
        }
    }

    /**
     * Does nothing when no connector is open; a close failure is logged at FINE and ignored, and
     * both fields are nulled so the next call starts from scratch.
     */
    private static void closeConnector() {
        if (connector != null) {
            try {
                connector.close();
            } catch (java.io.IOException e) {
                WebLogicPasswordReset.log.log(Level.FINE, "Exception occurred while closing connector to WebLogic server ", e);
            }
            connector = null;
            connection = null;
        }
    }

    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }

    @Override
    public boolean verifyRemotePassword(Properties resetProps) throws Exception {

        String userName = (String) resetProps.get("ACCOUNTNAME");
        String newPassword = (String) resetProps.get("NEWPASSWORD");
        String hostaddress = (String) resetProps.get("DNSNAME");
        Long resourceId = (Long) resetProps.get("RESOURCEID");

        synchronized (WebLogicPasswordReset.class) {
            try {
                // A password counts as verified exactly when a JMX login with the account name and
                // the supplied password succeeds; nothing on the server changes.
                boolean chk = initConnection(userName, newPassword, hostaddress, resourceId);
                if (chk) {
                    return true;
                }
                return false;
            } finally {
                closeConnector();
            }
        }
    }

    @Override
    public boolean isDeviceAvailable(Properties verifyProps) throws Exception {
        // Always reports the device as available without contacting the server.
        return true;
    }

    public boolean initConnection(String username, String password, String hostname, Long resId) throws java.io.IOException, java.net.MalformedURLException {
        try {
            String protocol = "t3";
            String secureProtocol = "t3s";
            String jndiroot = "/jndi/";
            String mserver = "weblogic.management.mbeanservers.domainruntime";
            javax.management.remote.JMXServiceURL serviceURL = null;
            Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
            Criteria crit = new Criteria(col, resId, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
            Long portL = null;
            String connectionType = null;
            if (!dataObj.containsTable("Ptrx_ResourceSync")) {
                return false;
            }
            portL = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
            connectionType = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
            Integer portInteger = portL.intValue();
            HashMap<String, Object> connectionDetails = new HashMap<String, Object>();
            connectionDetails.put(Context.SECURITY_PRINCIPAL, username);
            connectionDetails.put(Context.SECURITY_CREDENTIALS, password);
            if ("SSL".equals(connectionType)) {
                serviceURL = new JMXServiceURL(secureProtocol, hostname, portInteger, jndiroot + mserver);
                SslRMIClientSocketFactory clientSocket = new SslRMIClientSocketFactory();
                // The SSL socket factory is registered under both keys so the JNDI lookup and the
                // RMI client sockets both use SSL.
                connectionDetails.put("com.sun.jndi.rmi.factory.socket", clientSocket);
                connectionDetails.put("jmx.remote.rmi.client.socket.factory", clientSocket);
            } else {
                serviceURL = new JMXServiceURL(protocol, hostname, portInteger, jndiroot + mserver);
            }
            // Lets JMXConnectorFactory find the t3 and t3s protocol providers in the
            // weblogic.management.remote package.
            connectionDetails.put("jmx.remote.protocol.provider.pkgs", "weblogic.management.remote");
            // Request waiting timeout of 10000 milliseconds, that is 10 seconds.
            connectionDetails.put("jmx.remote.x.request.waiting.timeout", new Long(10000));
            try {
                // Stored in the static field before the connection is fetched, so closeConnector
                // can still close it if the next step fails.
                connector = JMXConnectorFactory.connect(serviceURL, connectionDetails);
            } catch (Exception ce) {
                WebLogicPasswordReset.log.log(Level.SEVERE, "Exception occurred while creating connector in the WebLogic server ", ce);
                errorMessage = ce.getMessage();
                return false;
            }
            try {
                connection = connector.getMBeanServerConnection();
                return true;
            } catch (Exception ce) {
                WebLogicPasswordReset.log.log(Level.SEVERE, "Exception occurred while connecting to WebLogic server ", ce);

                errorMessage = ce.getMessage();
                return false;
            }

        } catch (Exception ce) {

            WebLogicPasswordReset.log.log(Level.SEVERE, "Exception occurred while initalizing connection to WebLogic server ", ce);
            errorMessage = ce.getMessage();
            return false;
        }
    }

    /**
     * Follows the attribute chain DomainRuntimeService, DomainConfiguration,
     * SecurityConfiguration, DefaultRealm, AuthenticationProviders; it also sets mBeanTypeService,
     * which getUsereditor invokes.
     */
    void getAuthprovider() {
        try {
            ObjectName service;
            mBeanTypeService = new ObjectName("com.bea:Name=MBeanTypeService,Type=weblogic.management.mbeanservers.MBeanTypeService");
            service = new ObjectName("com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
            ObjectName domainMBean = (ObjectName) connection.getAttribute(service, "DomainConfiguration");
            ObjectName securityConfiguration = (ObjectName) connection.getAttribute(domainMBean, "SecurityConfiguration");
            ObjectName defaultRealm = (ObjectName) connection.getAttribute(securityConfiguration, "DefaultRealm");
            atnProviders = (ObjectName[]) connection.getAttribute(defaultRealm, "AuthenticationProviders");
        } catch (Exception ce) {
            WebLogicPasswordReset.log.log(Level.SEVERE, "Exception occurred while getting Authprovider ", ce);
            errorMessage = ce.getMessage();
        }
    }

    /**
     * For each provider until one matches, reads interfaceClassName from its model MBean
     * descriptor and asks the MBeanTypeService for the subtypes of UserEditorMBean; the first
     * provider whose interface appears in that list is returned. The subtype list is fetched again
     * for every provider checked. The result is null when no provider matches or an exception
     * occurs, including when atnProviders is null.
     */
    javax.management.ObjectName getUsereditor() {
        ObjectName getUserEditor = null;
        try {
            for (ObjectName provider : atnProviders) {
                if (getUserEditor == null) {
                    ModelMBeanInfo info = (ModelMBeanInfo) connection.getMBeanInfo(provider);
                    String className = (String) info.getMBeanDescriptor().getFieldValue("interfaceClassName");
                    if (className != null) {
                        String[] beans = (String[]) connection.invoke(mBeanTypeService, "getSubtypes", new Object[]{"weblogic.management.security.authentication.UserEditorMBean"}, new String[]{"java.lang.String"});
                        for (String bean : beans) {
                            if (bean.equals(className)) {
                                getUserEditor = provider;
                            }
                        }
                    }
                }
            }
        } catch (Exception ce) {
            WebLogicPasswordReset.log.log(Level.SEVERE, "Exception occurred while getting Users from Server ", ce);
            errorMessage = ce.getMessage();
        }
        return getUserEditor;
    }

    /**
     * Not applicable for weblogic server
     *
     */
    @Override
    public java.util.regex.Pattern getDbNamePattern() {
        // Returns null; there is no database name pattern for this resource type.
        return null;
    }
}
