/*
 * Saves the proxy form: it reads the direct-connection flag, host, port and credentials, blanks
 * them for a direct connection or chooses between stored-account and typed credentials, and
 * records or deletes the PMPReportUtils mail auth credential under key 5. It then passes the
 * values to PMPAPIUtils.proxySettings and answers with a localized success or error message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProxySettingsViewController extends DefaultViewController implements WebConstants{

    private static Logger log = Logger.getLogger(ProxySettingsViewController.class.getName());

    public ProxySettingsViewController() {
    }

    @Override
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception 
    {
        boolean isSuccess = true;
        // Boolean.valueOf gives false for a missing or non-"true" value, so an absent flag means
        // proxy mode.
        boolean isdirectConection = Boolean.valueOf(request.getParameter("DIRECT_CONNECTION_TO_INTERNET"));
        String proxyServer = request.getParameter("PROXY_HOST");
        String port = request.getParameter("PROXY_PORT");
        Long proxyPort = null;
        // The port is parsed only in proxy mode; a missing port leaves proxyPort null, and a
        // non-numeric one throws NumberFormatException out of the method.
        if(port != null && !isdirectConection)
        {
            proxyPort = new Long(port);
        }
        request.getUserPrincipal().getName();
        ClientUtil.getRemoteHost(request);
        String proxyUser = request.getParameter("PROXY_USERNAME");
        String proxyPassword = request.getParameter("PROXY_PASSWORD");
        String resId = request.getParameter("SysName");
        String accId = request.getParameter("accName");
        String isManualAuth = request.getParameter("rbutton1");
        viewCtx.getModel().getViewName();
        if(isdirectConection)
        {
            // Direct mode stores an empty host and empty credentials with port 80, and removes any
            // account link under key 5.
            proxyServer = "";
            proxyPort = new Long(80);
            proxyUser = "";
            proxyPassword = "";
            PMPReportUtils.deleteMailAuthCredential(new Long(5));
        }
        else
        {
            // rbutton1 equal to "false" selects a stored account: the typed username and password
            // are cleared and the resource/account pair is saved under key 5; any other value
            // keeps the typed credentials and deletes that link.
            if(isManualAuth.equals("false"))
            {
                proxyUser = "";
                proxyPassword = "";
                // In the RAM-only edition the account id is not taken from accName but looked up
                // as the first account of resource SysName.
                if(FeatureEditionMapper.isRAMOnly()){
                   Long accIdLong = (Long) PersistenceHandler.getAccountId(Long.valueOf(resId).longValue()).get(0);
                   accId = String.valueOf(accIdLong);
                }
                PMPReportUtils.setMailAuthCredential(new Long(5), new Long(resId), new Long(accId));
            }
            else
            {
                PMPReportUtils.deleteMailAuthCredential(new Long(5));
            }
        }
        // The reply depends only on proxySettings; the credential-link changes above have already
        // run and stay in place if it returns false.
        isSuccess = PMPAPIUtils.proxySettings(isdirectConection, proxyServer, proxyPort, proxyUser, proxyPassword);
        if(isSuccess)
        {
           return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.ProxySettingsViewController.Proxy_settings_saved_successfully"), null);
        }
        else
        {
           return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.ProxySettingsViewController.Error_occurred_while_saving_proxy"), null);
        }
    }
}
