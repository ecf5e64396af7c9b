/*
 * Gathers everything the mail server settings page needs into one JSONObject: request echoes,
 * deployment flags, the stored mail configuration, the linked account that supplies mail
 * credentials, OAuth app details, the send method and the Azure environment. The single static
 * method reads the first Ptrx_MailSettings row. It derives flags such as whether authentication is
 * required, then spreads them over many boolean keys so the page can choose sections without logic
 * of its own. Lookups inside the try block fall back to empty or default values when they fail.
 */
package com.adventnet.passtrix.client.dataUtility;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MailProviderUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.passtrix.framework.crypto.PasstrixCryptoUtil;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class MailServerDataUtil {

    private static final Logger LOGGER = Logger.getLogger(MailServerDataUtil.class.getName());

    /**
     * Returns a new object on each call; failures while reading stored settings are logged and
     * defaults are kept, but exceptions from the MSP check, the user id lookup or the calls after
     * the try block propagate.
     */
    public static JSONObject getMailSettingsData(HttpServletRequest request) {

        JSONObject viewDataJSON = new JSONObject();

        // Request parameters are passed through encodeJavaScript before being echoed back to the
        // page.
        viewDataJSON.put("REPORTTYPE", PasstrixliteUtil.encodeJavaScript(request.getParameter("REPORTTYPE")));
        viewDataJSON.put("VIEWNAME", PasstrixliteUtil.encodeJavaScript(request.getParameter("VIEWNAME")));
        viewDataJSON.put("USERTAB", PasstrixliteUtil.encodeJavaScript(request.getParameter("USERTAB")));
        viewDataJSON.put("isDemo", ClientUtil.isDemo);
        viewDataJSON.put("demoMsg", ClientUtil.demoMessage);
        viewDataJSON.put("ISNOTSLAVE", !ClientUtil.isSlave);

        // isMSPOrg is false when the current thread's organization is not the MSP organization
        boolean isMSPOrg = true;
        // Checked only when MSP is enabled, so otherwise ISMSPORG is always true; the two org ids
        // are compared by their string forms.
        if (MSPUtil.isMSPEnabled) {
            String mspOrgId = OrganizationUtil.getMSPOrgId();
            String orgIdFromThreadLocal = MSPUtil.getOrgIdFromThreadLocal();
            isMSPOrg = mspOrgId.toString().equals(orgIdFromThreadLocal.toString());
        }
        String userType = request.getParameter("ISUSER");
        viewDataJSON.put("ISUSER",  PasstrixliteUtil.encodeJavaScript(request.getParameter("ISUSER")));
        long userId=PersistenceHandler.getUserId(request);
        // Start empty so that a missing settings row or a failed read still yields empty fields,
        // unless a stored column is itself null.
        String mailServer = "", defaultFrom="", port = "", userName = "", passWord = "", sconnectype = "", tlsValue = "";
        String tlsValue1 = "tls";
        String sslValue = "", sslValue1 = "ssl", never = "checked"; //default is never
        String tenantId = "", clientId = "", clientSecret = "", accountId = "";
        Long mailSettingId = new Long(0);
        // With no configured access URL, one is built from https, the server name and the
        // request's port.
        String url = PersistenceHandler.getAccessURLWithOutOrg();
        if(url == null) {
            String serverName = PasstrixliteUtil.getServerName();
            int serverPort = request.getServerPort();
            url = "https://" + serverName + ":" + serverPort;
        }
        boolean authrequire = false;
        boolean isPMPAccount = false;
        boolean doesMailUseOAuth = MailProviderUtils.doesMailUseOAuth();
        String mailProvider = "";
        Hashtable credetialDetails = new Hashtable();
        try{
            DataObject dobj = PersistenceHandler.getTable("Ptrx_MailSettings");
            if(dobj.containsTable("Ptrx_MailSettings")) {
                // Only the first row is read, so the settings are treated as a single record.
                Row confRow = dobj.getFirstRow("Ptrx_MailSettings");
                mailSettingId = (Long)confRow.get("MAILID");
                // True when either check reports a PMP account, for this mail id or for the OAuth
                // setup.
                isPMPAccount = (PMPReportUtils.isPMPAccountForMail(mailSettingId) || MailProviderUtils.doesOAuthUsePMPAccount());
                mailServer = (String) confRow.get("MAILSERVER");
                port    = confRow.get("MAILPORT").toString();
                userName = (String) confRow.get("USERNAME");
                passWord = PasstrixCryptoUtil.decrypt((String) confRow.get("PASSWORD"));
                defaultFrom = (String) confRow.get("SENDERMAIL");
                sconnectype = PMPUtils.getSconnectType();
                mailProvider = (String) confRow.get("PROVIDER");

                // Credentials are looked up only for provider "others" or "microsoft"; any other
                // provider leaves the table empty, which later yields empty OLDRESID and OLDACCID.
                if (isPMPAccount) {
                    switch (mailProvider) {
                        case "others" -> credetialDetails = PMPReportUtils.getMailSettingCredential(mailSettingId);
                        case "microsoft" -> credetialDetails = MailProviderUtils.getMailSettingCredential();
                    }
                }

                // The NOTAPPLICABLE marker clears the server fields sent to the page, although the
                // provider and credential lookups above have already run.
                if("NOTAPPLICABLE".equals(mailServer)) {
                    mailServer = "";
                    port = "";
                    userName = "";
                    passWord = "";
                    defaultFrom = "";
                }
                // Authentication counts as required when a user name is stored, a PMP account
                // supplies the credentials, or mail uses OAuth.
                if(userName != null && !"".equals(userName)) {
                    authrequire = true;
                }
                if(isPMPAccount) {
                    authrequire = true;
                }
                if(doesMailUseOAuth) {
                    authrequire=true;
                }
                // Only "tls" and "ssl" are recognised; any other stored type, including null, is
                // reported as "never".
                if("tls".equals(sconnectype)) {
                    tlsValue = "checked";
                    tlsValue1 = "tls";
                } else if("ssl".equals(sconnectype)) {
                    sslValue = "checked";
                    sslValue1 = "ssl";
                } else {
                    never = "checked";
                    sconnectype="never";
                }
            } else {
                LOGGER.log(Level.INFO, "There is no row present in the ACMailConfig");
            }

            HashMap<String, String> mailOAuthAppDetails = MailProviderUtils.getMailAppDetails();
            // The OAuth app values are copied only when the app details carry an empty ACCOUNTID;
            // otherwise the three fields stay empty.
            if(mailOAuthAppDetails != null && mailOAuthAppDetails.get("ACCOUNTID").isEmpty()) {
                tenantId = mailOAuthAppDetails.get("TENANTID");
                clientId = mailOAuthAppDetails.get("CLIENTID");
                clientSecret = mailOAuthAppDetails.get("CLIENTSECRET");
            }

        } catch(Exception exception) {
            // Because the error is only logged, fields set before the failure keep their values
            // and later ones keep their defaults.
            LOGGER.log(Level.INFO, exception.getMessage());
        }

        String oldResName     = "";
        String oldAccName     = "";
        // Resource and account ids from the credential table are turned into display names;
        // without credentials, the ids and names are sent as empty strings.
        if(credetialDetails.size() != 0 ){
            Long oldResId         = (Long) credetialDetails.get("RESOURCEID");
            Long oldAccId         = (Long) credetialDetails.get("ACCOUNTID");

            oldResName     = PersistenceHandler.getResourceName(oldResId);
            oldAccName     = PMPUtils.getAccountName(oldAccId);

            viewDataJSON.put("OLDRESID", oldResId);
            viewDataJSON.put("OLDACCID", oldAccId);
        }
        else{
            viewDataJSON.put("OLDRESID", "");
            viewDataJSON.put("OLDACCID", "");
        }
        Boolean isEmailEmpty = (defaultFrom == null || defaultFrom.isEmpty());
        viewDataJSON.put("DEFAULTFORM", defaultFrom);
        viewDataJSON.put("ISEMAILEMPTY", isEmailEmpty);
        viewDataJSON.put("ISURLEMPTY", (url == null || url.isEmpty()));
        viewDataJSON.put("ISMSPORG", isMSPOrg);
        viewDataJSON.put("MAILSERVER", mailServer);
        viewDataJSON.put("MAILPORT", port);
        viewDataJSON.put("URL", url);
        viewDataJSON.put("AUTHREQUIRE", authrequire);
        viewDataJSON.put("ISPMPACCOUNT", isPMPAccount);
        viewDataJSON.put("ISUSERTABNULL", request.getParameter("USERTAB") == null);
        Boolean isPMPandAuthReq = isPMPAccount && authrequire;
        viewDataJSON.put("ISPMPANDAUTHREQUIRE", isPMPandAuthReq);
        // Example: with authrequire true and isPMPAccount false, MAILAUTHUSERCHECK is false and
        // MAILAUTHUSERCHECKEXCPMP is true; with no authentication required, both are true.
        Boolean mailauthuserCheck = ((!authrequire) || (authrequire && isPMPAccount));
        Boolean mailauthuserCheckExcPmp = ((!authrequire) || (authrequire && !isPMPAccount));
        viewDataJSON.put("MAILAUTHUSERCHECK", mailauthuserCheck);
        viewDataJSON.put("MAILAUTHUSERCHECKEXCPMP", mailauthuserCheckExcPmp);
        viewDataJSON.put("USERNAME", userName);
        viewDataJSON.put("ISRAMONLY", FeatureEditionMapper.isRAMOnly());
        viewDataJSON.put("OLDRESNAME", oldResName );
        viewDataJSON.put("ISEMTYOLDRESNAME", ("".equals(oldResName)));
        viewDataJSON.put("OLDACCNAME", oldAccName);
        // Image paths are built from the css.path system property.
        viewDataJSON.put("LOADINGIMAGEPATH", PasstrixliteUtil.getSystemProperty("css.path")+"/images/loading-image.gif");
        viewDataJSON.put("SPACERPATH", PasstrixliteUtil.getSystemProperty("css.path")+"/images/spacer.gif");
        viewDataJSON.put("NEVER", never);
        viewDataJSON.put("TLSVALUE1", tlsValue1);
        viewDataJSON.put("SSLVALUE", sslValue);
        viewDataJSON.put("SCONNECTTYPE", sconnectype);
        viewDataJSON.put("USERID", userId);
        viewDataJSON.put("PROVIDERS", MailProviderUtils.getMailProvidersasJSONArray(mailProvider));
        viewDataJSON.put("CREDENTIALINPUTTYPE", MailProviderUtils.getCredentialInputMethods(mailProvider, isPMPAccount));
        viewDataJSON.put("MAILPROVIDER", mailProvider);
        viewDataJSON.put("TENANTID", tenantId);
        viewDataJSON.put("CLIENTID", clientId);
        // Only whether a client secret exists is sent, not its value.
        viewDataJSON.put("CLIENTSECRET", (clientSecret != null && !clientSecret.isEmpty()));
        viewDataJSON.put("DOESMAILUSEOAUTH", doesMailUseOAuth);
        viewDataJSON.put("ISOAUTHCOMPLETE", doesMailUseOAuth && MailProviderUtils.isOAuthComplete());
        String sendMethod = MailProviderUtils.getMailSendMethod();
        boolean isAppPermission = "graphapi_app".equals(sendMethod);
        viewDataJSON.put("SENDMETHOD", sendMethod);
        viewDataJSON.put("SENDMETHOD_IS_SMTP", "smtp".equals(sendMethod));
        viewDataJSON.put("SENDMETHOD_IS_GRAPHAPI", "graphapi".equals(sendMethod));
        viewDataJSON.put("SENDMETHOD_IS_GMAILAPI", "gmailapi".equals(sendMethod));
        viewDataJSON.put("SENDMETHOD_IS_APP", isAppPermission);
        viewDataJSON.put("PERMISSIONTYPE_IS_APP", isAppPermission);
        // Holds true unless authentication is required and the provider is "microsoft", so
        // isMicrosoft is true only in that one case.
        boolean mailProviderIsMS = (!authrequire || authrequire && !"microsoft".equals(mailProvider));
        boolean isMicrosoft = !mailProviderIsMS;
        boolean isGoogle = "google".equals(mailProvider);
        viewDataJSON.put("ISNOTMICROSOFT", mailProviderIsMS);
        viewDataJSON.put("ISGOOGLE", isGoogle);
        // Example: a microsoft provider with authentication required and send method graphapi_app
        // hides the send-method choice, while google shows it whether or not authentication is
        // required.
        viewDataJSON.put("SHOW_SEND_METHOD", (isMicrosoft && !isAppPermission) || isGoogle);
        // Each known Azure environment value gets its own flag, so the page needs no string
        // comparison.
        String azureEnv = MailProviderUtils.getMailAzureEnvironment().getValue();
        viewDataJSON.put("AZUREENV", azureEnv);
        viewDataJSON.put("AZUREENV_IS_GLOBAL", "global".equals(azureEnv));
        viewDataJSON.put("AZUREENV_IS_USGOV", "usgov".equals(azureEnv));
        viewDataJSON.put("AZUREENV_IS_CHINA", "china".equals(azureEnv));
        return viewDataJSON;
    }
}
