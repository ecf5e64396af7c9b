/*
 * Tests whether the server can reach a fixed URL in urlStr, either directly or through an HTTP
 * proxy described by the request parameters. In proxy mode the credentials come from the form or,
 * when automatic authentication is chosen and the caller may read the account, from a stored
 * account. They are sent as a Basic Proxy-Authorization header. Opening the input stream forces
 * the connection, and any exception along the way turns the result into false, which is sent back
 * with a localised status message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

public class ProxyTestViewController extends DefaultViewController implements WebConstants {

    /**
     * Connection, URL and result live in instance fields; result is set to true again at the start
     * of each test before any failure can clear it.
     */
    URLConnection connection = null;
    URL getDiffUrl;
    String urlStr = "http://connectivity-check.example";
    boolean result = true;
    private static Logger log = Logger.getLogger(ProxyTestViewController.class.getName());

    public ProxyTestViewController() {
    }

    @Override
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String proxyServerName = request.getParameter("PROXY_HOST");
        String proxyPortStr = request.getParameter("PROXY_PORT");
        // A missing or invalid port becomes 0.
        int proxyServerPort = MSPUtil.isValid(proxyPortStr)?Integer.parseInt(proxyPortStr):0;
        String proxyUserName = request.getParameter("PROXY_USERNAME");
        String proxyPassword = request.getParameter("PROXY_PASSWORD");
        // The masked value means the form kept the saved password, so the stored proxy password
        // for this host is used instead.
        if ("********".equals(proxyPassword)){
            proxyPassword = ClientUtil.getProxyServerPassword(proxyServerName);
        }
        String directConnectionToInternet = request.getParameter("DIRECT_CONNECTION_TO_INTERNET");
        String resId = request.getParameter("sysName");
        // accName must be numeric; this parse sits outside the try, so a bad value ends the
        // request with an exception rather than a false result.
        Long accId = new Long(request.getParameter("accName"));
        String isManualAuth = request.getParameter("authOption");
        // Defaults to 5000 ms; the connection.timeout system property overrides it only when it is
        // all digits.
        int connTimeOut = 5 * 1000;
        String cTimeout = System.getProperty("connection.timeout");
        if (cTimeout != null && ClientUtil.validateInput("[0-9]+", cTimeout)) {
            connTimeOut = Integer.parseInt(cTimeout);
        }
        // The results of these three calls are discarded.
        request.getUserPrincipal().getName();
        ClientUtil.getRemoteHost(request);
        viewCtx.getModel().getViewName();
        // In the RAM-only edition the account id is replaced by the first account linked to the
        // resource given in sysName.
        if(FeatureEditionMapper.isRAMOnly()){
            accId = (Long) PersistenceHandler.getAccountId(Long.valueOf(resId).longValue()).get(0);
        }
        try {
            result = true;
            // A null parameter here throws inside the try and is reported as a failed connection.
            if (directConnectionToInternet.equals("true")) {
                getDiffUrl = new URL(urlStr);
                connection = getDiffUrl.openConnection();
            } else {
                // Stored account credentials replace the typed ones only when automatic auth is
                // selected and the user has read-only access to that account; otherwise the form
                // values are used.
                if (isManualAuth.equals("false") && AuthorizationUtil.isAccountAccessible(PersistenceHandler.getUserId(request), "readonly", accId)) {
                    proxyUserName = PMPUtils.getAccountName(accId);
                    proxyPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
                }
                result = true;
                getDiffUrl = new URL(urlStr);
                SocketAddress addr = new InetSocketAddress(proxyServerName, proxyServerPort);
                Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                connection = getDiffUrl.openConnection(proxy);
                new Base64();
                // Basic credentials are "user:password" in the platform default charset,
                // Base64-encoded.
                byte[] encodedPassword = (proxyUserName + ":" + proxyPassword).getBytes();
                byte[] encodedString = Base64.encodeBase64(encodedPassword);
                String authStr = new String(encodedString);
                connection.setRequestProperty("Proxy-Authorization", "Basic " + authStr);

            }
                // openConnection does not connect yet, so the timeout set here still applies to
                // the connect performed by getInputStream.
                connection.setConnectTimeout(connTimeOut);
                connection.setDoInput(true);
                // Any connect, proxy-authentication or HTTP error surfaces here and is caught
                // below.
                connection.getInputStream();
            }
        catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        // The same result flag drives both the success value and the choice of message.
        String statusMessage = result ? I18NUserUtil.getMsg("java.ProxyTestViewController.ProxyServer_connection_established_successfully") : I18NUserUtil.getMsg("java.ProxyTestViewController.Unable_to_establish_connection_to");
        return WebViewAPI.sendResponse(request, response, result, statusMessage, null);
    }
}
