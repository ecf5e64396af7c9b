/*
 * Checks whether the server can reach a fixed external URL, either directly or through an HTTP
 * proxy described by request parameters, and reports the outcome with WebViewAPI.sendResponse. In
 * proxy mode the credentials come from the request or, when manual authentication is off and the
 * user has read-only access to the chosen account, from that stored account. They are then sent as
 * a Basic Proxy-Authorization header. The test passes when getInputStream returns without
 * throwing, and any exception marks it failed.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.struts.action.ActionForward;

public class ProxyTestViewController extends DefaultViewController implements WebConstants{
    
    /**
     * These fields are overwritten on every call, and result is set back to true at the start of
     * each test.
     */
    URLConnection connection = null;
    URL getDiffUrl;
    /**
     * This URL is opened in both direct and proxy modes.
     */
    String urlStr ="http://connectivity-test.example";
    boolean result = true;
    private static Logger log = Logger.getLogger(ProxyTestViewController.class.getName());
    
    public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception{
        String proxyServerName = request.getParameter("PROXY_HOST");
        String proxyPortStr = request.getParameter("PROXY_PORT");
        // A missing or invalid port becomes 0.
        int proxyServerPort = MSPUtil.isValid(proxyPortStr) ? Integer.parseInt(proxyPortStr) : 0;
        String proxyUserName = request.getParameter("PROXY_USERNAME");
        String proxyPassword = request.getParameter("PROXY_PASSWORD");
        String directConnectionToInternet  = request.getParameter("DIRECT_CONNECTION_TO_INTERNET");
        String resId = request.getParameter("sysName");
        String accId = request.getParameter("accName");
        String isManualAuth = request.getParameter("authOption");
        // The timeout is in milliseconds and defaults to 5000. The connection.timeout property
        // replaces it only when it is all digits, so "12000" gives 12000 and "5s" keeps 5000.
        int connTimeOut = 5000;
        String cTimeout = System.getProperty("connection.timeout");
        if(cTimeout!=null && ClientUtil.validateInput("[0-9]+",cTimeout)){
            connTimeOut = Integer.parseInt(cTimeout); 
        }
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String viewName = viewCtx.getModel().getViewName();
        try{
            result=true;
            // A missing parameter throws NullPointerException here, which the catch below reports
            // as a failed test.
            if(directConnectionToInternet.equals("true")){
                getDiffUrl = new URL(urlStr);
                connection = getDiffUrl.openConnection();
            }else{
                // accId is parsed only when isManualAuth is "false", and the stored name and
                // password replace the request values only if the access check passes.
                if(isManualAuth.equals("false") && AuthorizationUtil.isAccountAccessible(PersistenceHandler.getUserId(request), "readonly", new Long(accId))){
                    proxyUserName = PMPUtils.getAccountName(new Long(accId));
                    proxyPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accId)));
                }
                result=true;
                
                getDiffUrl = new URL(urlStr);
                SocketAddress addr = new InetSocketAddress(proxyServerName,proxyServerPort);
                Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                connection = getDiffUrl.openConnection(proxy);
                Base64 encoder = new Base64();
                // For example, "u:p" encodes to "dTpw", giving the header "Basic dTpw".
                byte[] encodedPassword = (proxyUserName+":"+proxyPassword).getBytes();
                byte[] encodedString = Base64.encodeBase64(encodedPassword);
                String authStr = new String(encodedString);
                connection.setRequestProperty("Proxy-Authorization","Basic "+authStr);
            }
            // The timeout must be set before getInputStream opens the connection.
            connection.setConnectTimeout(connTimeOut);
            connection.setDoInput(true);
            
            // This call performs the connect and request. The body is never read, and only whether
            // it throws matters.
            connection.getInputStream();
        }catch(Exception ex){
            ex.printStackTrace();
            result=false;
        }
        String statusMessage = result?I18N.getMsg("java.ProxyTestViewController.ProxyServer_connection_established_successfully"):I18N.getMsg("java.ProxyTestViewController.Unable_to_establish_connection_to");
        return WebViewAPI.sendResponse(request, response, result,statusMessage,null);
    }
}
