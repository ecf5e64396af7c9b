/*
 * Resets and checks passwords of user accounts in a Google Apps domain through the provisioning
 * client. changeRemotePassword reads the administrator account linked to the resource in
 * Ptrx_ResourceSync. changePassword then logs in as that account, fetches the target user, sets
 * the new password and sends the entry back. The client and the fetched user entry are instance
 * fields shared by openConnection, loadUserInformation and changePassword, so openConnection must
 * succeed before the other two run. Failures return false and leave text in errorMessage for
 * getErrorMessage. checkGAppsPasswordSync serves both password verification, by logging in with
 * the old password, and availability, by sending a HEAD request to the domain, through the
 * configured proxy when there is one.
 */
package com.adventnet.passtrix.remote.gapps;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.google.gdata.client.GoogleService;
import com.google.gdata.data.appsforyourdomain.AppsForYourDomainException;
import com.google.gdata.data.appsforyourdomain.provisioning.UserEntry;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceForbiddenException;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

import sample.appsforyourdomain.AppsForYourDomainClient;

public class GAppsPasswordReset implements RemotePasswordReset {

    /**
     * Holds the text of the last failure. Each failing step overwrites it, and nothing resets it
     * after a success, so an older message can remain after a later call succeeds.
     */
    String errorMessage = "";
    private static Logger log = Logger.getLogger(GAppsPasswordReset.class.getName());
    /**
     * Set by openConnection and set back to null by closeConnection, which runs only after a
     * successful update. loadUserInformation and changePassword dereference it, so they depend on
     * an earlier successful openConnection.
     */
    private AppsForYourDomainClient client = null;
    /**
     * User entry fetched by loadUserInformation, then changed and sent back by changePassword.
     */
    private UserEntry ue;

    public GAppsPasswordReset() {
    }

    /**
     * <p>
     * prop - The following properties have to be set <br>
     * DNSNAME
     * ACCOUNTNAME
     * NEWPASSWORD
     * RESOURCEID
     * </p>
     *
     * @param prop 
     * @return boolean 
     * @throws java.lang.Exception 
     */
    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {
        // The values are cast directly, so a RESOURCEID stored as anything other than a Long
        // throws ClassCastException. This method does not catch it, so it reaches the caller.
        String dnsName = (String) prop.get("DNSNAME");
        String accountName = (String) prop.get("ACCOUNTNAME");
        String newPassword = (String) prop.get("NEWPASSWORD");
        Long resourceId = (Long) prop.get("RESOURCEID");
        String loginUser = "";
        String loginPassword = "";
		// Looks up the sync row for this resource. Its ACCOUNTID points at the account whose
		// stored name and password are used to log in, not at the account being reset.
		Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
		Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
		// With no Ptrx_ResourceSync rows for the resource there are no login credentials, so the
		// reset stops with a message and does not contact the server.
		if(!dataObj.containsTable("Ptrx_ResourceSync")){
			 errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
			return false;
        }
        Long accId = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
        loginUser = PMPUtils.getAccountName(accId);
        loginPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
        // The target account and new password come from the caller's properties, while the login
        // name and password come from the stored account.
        return changePassword(dnsName, loginUser, loginPassword, accountName, newPassword);
    }

    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }

    /**
     * The provisioning client is created with the credentials, and any failure is caught here.
     * Credential errors store the exception text, other errors store and log a wrapped message,
     * and all of them return false instead of throwing.
     */
    private boolean openConnection(String domain, String email, String password) throws Exception {
        boolean isConnectionEstablished = false;
        try {
            // The proxy system properties are set before the client is created, so that its https
            // requests are made with them in place.
            setProxySettings();
            if (!email.endsWith("@" + domain)) {
                email = email + "@" + domain;
            }
            client = new AppsForYourDomainClient(email, password, domain);
            isConnectionEstablished = true;
            return isConnectionEstablished;
        } catch (GoogleService.InvalidCredentialsException ice) {
            errorMessage = ice.getMessage();
            return false;
        } catch (AuthenticationException ae) {
            errorMessage = ae.getMessage();
            return false;
        } catch (Exception e) {
            errorMessage = "Problem while connecting Google domain. [" + e.getMessage() + "]";
            log.log(Level.INFO, "Problem while connecting Google domain. [" + e.getMessage() + "]");
            isConnectionEstablished = false;
            return isConnectionEstablished;
        }
    }

    /**
     * Copies the configured proxy server details into the https proxy system properties.
     * @throws java.lang.Exception 
     */
    public void setProxySettings() throws Exception {
        // Index 0 of the list is a direct-connection flag. Only when it is not "true" are entries
        // 1 to 4 read as host, port, user and password, and a null entry 4 gives an empty
        // password. These properties are JVM-wide, and nothing here removes them when the flag is
        // true.
        ArrayList proxyDetailsList = PMPAPIUtils.getProxyServerDetails();
        // Boolean.valueOf returns true only for "true", ignoring case, so any other flag value is
        // read as proxy mode.
        if (proxyDetailsList != null && !Boolean.valueOf(proxyDetailsList.get(0).toString())) {
            String proxyServer = proxyDetailsList.get(1).toString();
            Integer proxyPort = Integer.parseInt(proxyDetailsList.get(2).toString());
            String userName = proxyDetailsList.get(3).toString();
            String password = "";
            if (proxyDetailsList.get(4) != null) {
                password = proxyDetailsList.get(4).toString();
            }
            System.getProperties().put("https.proxyHost", proxyServer);
            System.getProperties().put("https.proxyPort", proxyPort.toString());
            System.getProperties().put("https.proxyUser", userName);
            System.getProperties().put("https.proxyPassword", password);
        }
    }

    private boolean loadUserInformation(String username) throws Exception {
        try {
            // Only AppsForYourDomainException is turned into false here. Any other exception
            // propagates to the outer catch in changePassword.
            ue = client.retrieveUser(username);
            return true;
        } catch (AppsForYourDomainException ade) {
            ade.printStackTrace();
        }
        return false;
    }

    /**
     * changePassword <br>
     *
     * @param domain
     * @param loginName
     * @param loginPassword 
     * @param userName 
     * @param newPassword 
     * @return boolean 
     * @throws java.lang.Exception 
     */
    public boolean changePassword(String domain, String loginName, String loginPassword, String userName, String newPassword) throws Exception {
        // The outer try catches exceptions thrown by the connection and lookup steps and reports
        // them as an authentication failure for loginName.
        try {
            boolean isPasswordChanged = false;
            boolean isConnectionEstablished = openConnection(domain, loginName, loginPassword);
            if (!isConnectionEstablished) {
                // This replaces whatever openConnection stored, so the caller sees the generic
                // authentication message naming the login instead of the underlying exception
                // text.
                errorMessage = I18N.getMsg("java.GAppsPasswordReset.Unable_to_authenticate_user", new Object[0])+" "+ loginName;    //No I18N
                errorMessage  = errorMessage+".  "+I18N.getMsg("java.GAppsPasswordReset_Possible_reasons_could_be",new Object[] {loginName}); //No I18N
                return false;
            }
            // When the lookup fails, ue keeps any entry left from an earlier call, but the method
            // returns before ue is used.
            boolean isInformationLoaded = loadUserInformation(userName);
            if (!isInformationLoaded) {
                errorMessage = I18N.getMsg("java.Office365PasswordReset.User_not_found", new Object[0]) + " - " + userName;    //No I18N
                return false;
            }
            // Any failure in this block stores a message and falls through to the final return
            // false. The client is not cleared on that path.
            try {
                ue.getLogin().setPassword(newPassword);
                client.updateUser(userName, ue);
                log.log(Level.INFO, "Password Changed in Google App for the user: " + userName + " has done");
                isPasswordChanged = true;
                closeConnection();
                return isPasswordChanged;
            } catch (AuthenticationException ae) {
                errorMessage = I18N.getMsg("java.GAppsPasswordReset.Error_in_authenticating_user", new Object[0]) + "  " + ae.getMessage();    //No I18N
                ae.printStackTrace();
            } catch (ServiceForbiddenException sfe) {
                // The domain is passed as the message argument, so the text can name the domain
                // where API access must be enabled.
                errorMessage = I18N.getMsg("java.GAppsPasswordReset.Enable_API_Access_for_Google_Apps", new Object[]{domain}); //No I18N
                sfe.printStackTrace();
            } catch (AppsForYourDomainException ade) {
                errorMessage = ade.getMessage();
                ade.printStackTrace();
            } catch (Exception e) {
                errorMessage = e.getMessage();
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Reached for exceptions thrown outside the inner try, for example by
            // loadUserInformation or the client constructor path. It gives the same message as a
            // failed login.
            errorMessage = I18N.getMsg("java.GAppsPasswordReset.Unable_to_authenticate_user", new Object[0])+" "+ loginName;    //No I18N
            errorMessage  = errorMessage+".  "+I18N.getMsg("java.GAppsPasswordReset_Possible_reasons_could_be",new Object[] {loginName}); //No I18N
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private void closeConnection() throws Exception {
        try {
            client = null;
        } catch (Exception e) {
            log.log(Level.INFO, "Problem while closing Google domain. [" + e.getMessage() + "]");
        }
    }

    /**
     * This method is used to verify the availability of the Google server.
     *
     * @param props
     * @return true if server is available, else false
     * @throws java.lang.Exception
     */
    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception {
        // Exceptions are printed and turned into false, so callers only receive a yes or no for
        // availability.
        boolean isAvailable = false;
        try {
            isAvailable = checkGAppsPasswordSync("connection", props);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * This method is used to verify whether the GoogleApp account password and
     * PMP password are synchronized.
     *
     * @param props - This parameter should contain the following details <br>
     * DNSNAME, ACCOUNTNAME, OLDPASSWORD, RESOURCEID <br>
     * @return true or false.
     * @throws java.lang.Exception
     */
    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception {
        boolean isPasswordSync = false;
        try {
            isPasswordSync = checkGAppsPasswordSync("sync", props);
        } catch (Exception ex) {
            // Exceptions are logged and reported as not in sync.
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
        }
        return isPasswordSync;
    }

    /**
     * Authenticate a account against google app server
     * @param checkType
     * @param props
     * @return
     * @throws Exception
     */
    public boolean checkGAppsPasswordSync(String checkType, Properties props) throws Exception {
        // With checkType "connection" the method runs a reachability probe. Any other value, such
        // as "sync", logs in with ACCOUNTNAME and OLDPASSWORD, so true means that password is
        // still accepted.
        try {
            String dnsName = (String) props.get("DNSNAME");
            String accountName = (String) props.get("ACCOUNTNAME");
            String password = (String) props.get("OLDPASSWORD");
            Long resourceId = (Long) props.get("RESOURCEID");
            boolean isPasswordInSync = false;
            if (!checkType.equals("connection")) {
                isPasswordInSync = openConnection(dnsName, accountName, password);
                return isPasswordInSync;
            }
            // Only the connection probe reads the stored account. The name and password it loads
            // are used only if the host name cannot be resolved.
            Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
            Criteria crit = new Criteria(col, resourceId, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
            if (!dataObj.containsTable("Ptrx_ResourceSync")) {
                errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
                return false;
            }
            Long accId = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
            accountName = PMPUtils.getAccountName(accId);
            password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
            try {
                if (dnsName.indexOf("http") < 0) {
                    dnsName = "http://" + dnsName;
                }
                URL url = new URL(dnsName);
                ArrayList proxyDetailsList = PMPAPIUtils.getProxyServerDetails();
                HttpURLConnection connection = null;
                // A null or empty proxy list leaves connection null, and the check below then
                // opens a direct connection.
                if (proxyDetailsList != null && proxyDetailsList.size() > 0) {
                    Boolean isDirectConnection = Boolean.valueOf(proxyDetailsList.get(0).toString());
                    if (isDirectConnection) {
                        connection = (HttpURLConnection) url.openConnection();
                    } else {
                        String proxyServer = proxyDetailsList.get(1).toString();
                        Integer proxyPort = Integer.parseInt(proxyDetailsList.get(2).toString());
                        String userName = proxyDetailsList.get(3).toString();
                        String proxyPass = "";
                        if (proxyDetailsList.get(4) != null) {
                            proxyPass = proxyDetailsList.get(4).toString();
                        }
                        SocketAddress addr = new InetSocketAddress(proxyServer, proxyPort);
                        Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                        connection = (HttpURLConnection) url.openConnection(proxy);
                        if (userName != null && password != null) {
                            Base64 coder = new Base64();
                            // Proxy credentials are sent as Basic authentication. "user:pass" is
                            // Base64-encoded into the Proxy-Authorization header.
                            byte encodedPassword[] = (userName + ":" + proxyPass).getBytes();
                            byte[] encodedString = Base64.encodeBase64(encodedPassword);
                            String authStr = new String(encodedString);
                            connection.setRequestProperty("Proxy-Authorization", "Basic " + authStr);
                        }
                    }
                }
                if (connection == null) {
                    connection = (HttpURLConnection) url.openConnection();
                }
                // Redirects are not followed, so a 3xx status is not treated as available. Only
                // exactly 200 returns true, with a 10-second connect timeout.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("HEAD");
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } catch (UnknownHostException e) {
                // When the host cannot be resolved, the method falls back to a login with the
                // stored account against the DNSNAME from the properties, without the added http
                // prefix.
                isPasswordInSync = openConnection((String) props.get("DNSNAME"), accountName, password);
                return isPasswordInSync;
            } catch (SocketTimeoutException e) {
                // A timeout is reported as available, not as a failure.
                return true;
            } catch (Exception e) {
                return false;
            }
            // Reached for any response status other than 200.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
