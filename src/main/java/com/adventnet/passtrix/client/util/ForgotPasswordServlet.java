/*
 * Handles forgot-password requests by emailing a reset link, either for a local password or for
 * re-enrolling one of several two-factor authenticators. Both doPost and doGet call validateData.
 * It checks the submitted user name and email against the stored login and contact address, picks
 * a branch by RequestType, writes an audit entry, sends the mail, and reports the outcome through
 * displayMessage. The authenticator branch builds its link with getResetLink from the user's
 * stored second-factor secret. The local branch uses getPasswordResetLink, which also records a
 * fresh random secret per user in Ptrx_ForgotPasswordDetails; both links carry an encrypted,
 * URL-encoded key of user name, secret and creation time.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.LookUpUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.twofactor.SecretKey;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ForgotPasswordServlet extends HttpServlet{

    /**
     * Shorthand that reports only the success flag, with no ResetPasswordResult text.
     */
    private void displayMessage(HttpServletRequest request, HttpServletResponse response, boolean message) throws ServletException, Exception{
        displayMessage(request, response, message, null);
    }

    private void displayMessage(HttpServletRequest request, HttpServletResponse response, boolean message, String msg) throws ServletException, Exception{
        // The outcome is written as an inline script rather than a page, so the calling page reads
        // window["ForgotPasswordResult"] once the response loads. True means a mail was sent;
        // false covers every kind of rejection alike.
        StringBuffer buffer = new StringBuffer("<Script>");
        buffer.append("window[\"ForgotPasswordResult\"] = ");
        if(message){
            buffer.append("true");
        }
        else{
            buffer.append("false");
        }
        buffer.append(";</Script>");
        response.getWriter().write(buffer.toString());
        // msg is placed inside a single-quoted JavaScript string, so it goes through
        // escapeJsString first; a raw quote or "</" in it would otherwise end the string or the
        // script block early.
        if(msg!=null){
            StringBuffer resetBuffer = new StringBuffer("<Script>");
            resetBuffer.append("window[\"ResetPasswordResult\"] = '");
            resetBuffer.append(escapeJsString(msg));
            resetBuffer.append("';</Script>");
            response.getWriter().write(resetBuffer.toString());
        }
    }

    // Escapes text for a single-quoted JavaScript string inside a script block; the string value is unchanged.
    private static String escapeJsString(String value){
        StringBuilder escaped = new StringBuilder(value.length());
        for(char ch : value.toCharArray()){
            if(ch == '\\' || ch == '\'' || ch == '"' || ch == '<' || ch == '>' || ch == '/' || ch == '\r' || ch == '\n'){
                escaped.append(String.format("\\u%04x", (int) ch));
            }
            else{
                escaped.append(ch);
            }
        }
        return escaped.toString();
    }

    /**
     * GET and POST are handled identically; getParameter reads both query-string and form-body
     * parameters.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException{
        validateData(request, response);
    }
    
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        validateData(request, response);
    }
    
    protected void validateData(HttpServletRequest request, HttpServletResponse response) throws ServletException{
        try{
            // The SUBJECT and MESSAGE init parameters serve only as starting values; both mail
            // branches below overwrite them with localized text before sending.
            String subjectString = getInitParameter("SUBJECT");
            String message = getInitParameter("MESSAGE");
            String userName = request.getParameter("USERNAME");
            String emailId = request.getParameter("EMAIL");
            String opType = request.getParameter("RequestType");
            String ipAddress = ClientUtil.getRemoteIPAddress(request);
            try{
                // The reverse lookup is best effort: on failure the raw address from
                // getRemoteIPAddress is kept, and that value appears in the audit entry and the
                // mail text.
                ipAddress = ClientUtil.reverseDns(ipAddress);
            }catch(Exception ex){
                // Exception that needs to be ignored
            }

            // A missing user name or email gets the same false result as a mismatch, so the page
            // cannot tell the two apart.
            if(userName==null || emailId ==null){
                displayMessage(request, response, false);
                return;
            }
            if((emailId != null) && !ClientUtil.validateInput("^(([\\w\\.]+)|[\\w]([\\w\\-\\.\\+\\'\\/]*)@([\\w\\.\\-]+\\.[a-zA-Z]{2,22}))$" , emailId)){
                displayMessage(request, response, false);
                return;
            }
            // In multi-tenant mode the session must hold an organization login name that resolves
            // to an organization id; the id serves only as this check and is not used afterwards.
            if(MSPUtil.isMSPEnabled) {
                String orgLoginUrlName = (String) request.getSession().getAttribute("ORGNAME");
                Long orgId = MSPUtil.isValid(orgLoginUrlName) ? OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName) : null;
                if(orgId == null)
                {
                    displayMessage(request, response, false);
                    return;
                }
            }
            // Looks up the login by NAME; when the result has no AaaLogin table, no such login
            // exists and the request is refused.
            Column column = new Column("AaaLogin", "NAME");
            Criteria criteria = new Criteria(column, (Object)userName, 0);
            DataObject dataObject = LookUpUtil.getPersistence().get("AaaLogin",criteria);
            if(!dataObject.containsTable("AaaLogin")){
                displayMessage(request, response, false);
                return ;
            }
            // Users for which isCliUserExists returns true are refused before any mail is
            // prepared.
            if(PMPAPIUtils.isCliUserExists(userName)) {
                displayMessage(request, response, false);
                return ;
            }
            // USER_ID from the login row keys the next fetch, which loads the user, contact-link
            // and contact tables together into one DataObject.
            Long userId = (Long)dataObject.getFirstValue("AaaLogin","USER_ID");
            ResourceUtils.getUserDomainName(userId);
            String fullName = PMPUtils.getUserAuditName(userId);
            ArrayList<String> tableList = new ArrayList<String>(3);
            tableList.add("AaaUserContactInfo");
            tableList.add("AaaContactInfo");
            tableList.add("AaaUser");
            column = new Column("AaaUser", "USER_ID");
            criteria = new Criteria(column, (Object)userId, 0);
            DataObject completeDO = LookUpUtil.getPersistence().get(tableList,criteria);

            String emailIdInDB = (String)completeDO.getFirstValue("AaaContactInfo", "EMAILID");
            if(emailIdInDB != null){
                if (!emailId.toLowerCase().equals(emailIdInDB.toLowerCase())) {
                    displayMessage(request, response, false);
                    return;
                }
            }
            else {
                displayMessage(request, response, false);
                return;
            }
            
            String toAddress[] = new String[1];
            toAddress[0] = emailIdInDB;
            
            String resetLink = "";
            // Only these six RequestType values select the authenticator branch; any other value,
            // including null, falls through to the local password reset.
            if(opType != null && 
                    ("GAuthPassword".equals(opType) || 
                    "YubiKeyPassword".equals(opType) || 
                    "OktaVerifyAuthPassword".equals(opType) ||
                    "MSAuthPassword".equals(opType)||
                     "OneAuthPassword".equals(opType)  ||
                    "OracleAuthPassword".equals(opType))) {
                // These defaults apply to GAuthPassword; the chain below replaces the display name
                // and audit operation for each of the other five types.
                String authenticatorName = "Google";
                String auditOpType = AuditConstants.googleAuthenticatorSetup;
                if("YubiKeyPassword".equals(opType)) {
                    authenticatorName = "YubiKey";
                    auditOpType = AuditConstants.yubiKeyAuthenticatorSetup;
                } else if("OktaVerifyAuthPassword".equals(opType)){
                    authenticatorName = I18NUserUtil.getMsg("java.PciReportUtil.OKTAVerify_Authenticator");
                    auditOpType = AuditConstants.oktaVerifyAuthenticatorSetup;
                } else if("MSAuthPassword".equals(opType)) {
                    authenticatorName = I18NUserUtil.getMsg("java.PciReportUtil.MS_Authenticator");
                    auditOpType = AuditConstants.microsoftAuthenticatorSetup;
                }else if ("OneAuthPassword".equals(opType)){
                    authenticatorName = I18NUserUtil.getMsg("java.PciReportUtil.Oneemail_Authenticator");
                    auditOpType = AuditConstants.oneAuthenticatorSetup;
                }else if("OracleAuthPassword".equals(opType)){
                    authenticatorName = I18NUserUtil.getMsg("java.PciReportUtil.Oracleemail_Authenticator");
                    auditOpType = AuditConstants.oracleAuthenticatorSetup;
                }
                Long currentTime = System.currentTimeMillis();
                Timestamp timestamp = new Timestamp(currentTime);
                // requsername names the requesting login. When it is present and differs from
                // USERNAME (ignoring case), no link is sent. The page instead receives a localized
                // refusal through ResetPasswordResult, and the attempt is audited against the
                // target user.
                String logUser = request.getParameter("requsername");
                if(logUser!=null && !logUser.equalsIgnoreCase(userName)) {
                    fullName = PMPUtils.getUserAuditName(logUser);
                    message = I18NUserUtil.getMsg("java.ForgotPasswordServlet.user_cannot_serup_gauth_for",fullName, logUser, userName, authenticatorName);
                    displayMessage(request, response, false, message);
                    PersistenceHandler.userAudit(userName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), ipAddress, auditOpType,  I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ForgotPasswordServlet._user_tried_reset_google_auth",new String[]{logUser,userName,authenticatorName}));
                    return;
                }
                
                // The link's TYPE comes from whichever factor getResetLink finds enabled, not from
                // opType.
                resetLink = getResetLink(request, userName);
                // Only the exact name "Microsoft Authenticator" is shortened to "Microsoft" for
                // the message text; every other name passes through unchanged.
                String twoWayAuthenticatorName = "Microsoft Authenticator".equals(authenticatorName) ? "Microsoft" : authenticatorName;
                message = I18NUserUtil.getMsg("java.ForgotPasswordServlet.google_forgot_password_user_message",fullName,timestamp,ipAddress,twoWayAuthenticatorName);
                // The link is used as both the href and the visible text, so the recipient can
                // click it or copy it.
                message += "<br><table  width='98%' align='center' cellpadding='3' cellspacing='0' style='border:1px solid #95c4d9;'><tr height=\"30px\"><td><a href=\"" + resetLink + "\">" + resetLink + "</a></td></tr></table><br>";
                message += I18NUserUtil.getMsg("login.ForgotPassword.please_copy_the_url_and_");
                subjectString = I18NUserUtil.getMsg("java.ForgotPasswordServlet.link_to_reenable_gauth",new String [] {authenticatorName});
                // The audit entry is written before the mail is sent. If sendMail throws, the
                // entry remains and no result script is written.
                PersistenceHandler.userAudit(userName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), ipAddress, auditOpType,  I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ForgotPasswordServlet._user_requested_to_reset_google_auth",new String[]{userName,authenticatorName}));
                ClientUtil.sendMail(toAddress, subjectString, message, null, "text/html;charset=UTF-8", false);
                displayMessage(request, response, true);
            }else {
                // This call also stores a new secret for the user, replacing any secret saved by
                // an earlier request.
                resetLink = getPasswordResetLink(request, userName);
                Long currentTime = System.currentTimeMillis();
                Timestamp timestamp = new Timestamp(currentTime);
                message = I18NUserUtil.getMsg("java.ForgotPasswordServlet.forgot_password_user_message",fullName,timestamp,ipAddress);
                message += "<br><table  width='98%' align='center' cellpadding='3' cellspacing='0' style='border:1px solid #95c4d9;'><tr height=\"30px\"><td><a href=\"" + resetLink + "\">" + resetLink + "</a></td></tr></table><br>";
                message += I18NUserUtil.getMsg("login.ForgotPassword.please_copy_the_url");
                subjectString = I18NUserUtil.getMsg("java.ForgotPasswordServlet.link_to_reenable_auth");
                PersistenceHandler.userAudit(userName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), ipAddress, AuditConstants.localPasswordReset,  I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ForgotPasswordServlet._user_requested_to_reset_local_auth",new String[]{userName}));
                ClientUtil.sendMail(toAddress, subjectString, message, null, "text/html;charset=UTF-8", false);
                displayMessage(request, response, true);
            }
        }catch(Exception ex){
            // Any failure in the lookups, encryption, persistence or mail ends here; the response
            // then carries no ForgotPasswordResult script at all.
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the authenticator re-enrolment link from global factor settings and the user's
     * two-factor state.
     */
    private String getResetLink(HttpServletRequest request, String userName)throws Exception{
        String link = "";

        // If no branch below matches, for instance when the user has two-factor disabled, TYPE
        // stays "GAuth" and the secret stays empty.
        String type = "GAuth";
        long userId = PersistenceHandler.getUserId(userName);
        boolean isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
        boolean isYubiKeyAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("YUBIKEY_AUTH");
        boolean isMSAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("MICROSOFT_AUTH");
        boolean isOneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("ONE_AUTH");
        boolean isOracleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("ORACLE_AUTH");
        boolean isOktaAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("OKTAVERIFY_AUTH");
        boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
        String secret = "";

        // Factors are tested in a fixed order: Google, YubiKey, Microsoft, One, Oracle, then Okta.
        // The first one enabled globally, while the user is also enabled, supplies both TYPE and
        // secret, so later factors are ignored even if they are enabled too.
        if(isGoogleAuthChecked && isUserEnabled) {
            secret = SecretKey.getUserSecretKey(userId).getSecret();
        } else if(isYubiKeyAuthChecked && isUserEnabled) {
            secret = TwoFactorAuthUtils.getYubiKeyIdForUser(userId);
            type = "YubiKeyAuth";
        } else if(isMSAuthChecked && isUserEnabled) {
            secret = TwoFactorAuthUtils.getMicrosoftKeyForUser(userId);
            type = "MSAuth";
        } else if(isOneAuthChecked && isUserEnabled) {
            secret = TwoFactorAuthUtils.getOneAuthKeyForUser(userId);
            type = "OneAuth";
        } else if (isOracleAuthChecked && isUserEnabled) {
            secret = TwoFactorAuthUtils.getOracleAuthKeyForUser(userId);
            type = "OracleAuth"; 
        }else if(isOktaAuthChecked && isUserEnabled) {
            secret = TwoFactorAuthUtils.getOktaKeyForUser(userId);
            type = "OktaVerifyAuth";
        }

        // The key joins the user name, secret and current milliseconds with "__$", e.g.
        // "user1__$<secret>__$<millis>". It is then encrypted by PMPED and URL-encoded so that it
        // fits in the query string.
        long time = System.currentTimeMillis();
        String key = userName+"__$"+secret+"__$"+time;
        key = URLEncoder.encode(PMPAPI.getInstance().getPMPED().encryptPassword(key), "UTF-8");

        // The base is the configured access URL without organization; when that is null or empty,
        // the server URL from MailTemplateConstants is used instead.
        String url = PersistenceHandler.getAccessURLWithOutOrg();
        if (url == null || url.equals("")) {
            url = MailTemplateConstants.getServerURL();
        }
        // The KEY parameter is the only carrier of the user name and secret; TYPE tells the page
        // which factor the secret belongs to.
        link = url + "/login/ForgotGAuthPassword.jsp?TYPE="+type+"&KEY="+key;

        return link;
    }

    private String getPasswordResetLink(HttpServletRequest request, String userName)throws Exception{
        String link = "";
        long userId = PersistenceHandler.getUserId(userName);
        // The secret is a SecureRandom long, possibly negative. Its decimal text goes into the
        // key, and the same value is stored under the user's USERID below.
        SecureRandom secretKey = new SecureRandom();
        Long secret = new Long(secretKey.nextLong());
        long time = System.currentTimeMillis();
        String key = userName+"__$"+secret.toString()+"__$"+time;
        key = URLEncoder.encode(PMPAPI.getInstance().getPMPED().encryptPassword(key), "UTF-8");
        String url = PersistenceHandler.getAccessURLWithOutOrg();
        if (url == null || url.equals("")) {
            url = MailTemplateConstants.getServerURL();
        }
        // Local resets target the same page, distinguished only by TYPE=LocalAuth.
        link = url + "/login/ForgotGAuthPassword.jsp?TYPE=LocalAuth&KEY="+key;
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_ForgotPasswordDetails", new Criteria(new Column("Ptrx_ForgotPasswordDetails","USERID"), Long.valueOf(userId), 0));
        // One row per user is kept. An existing row has its SecretKey overwritten, so only the
        // newest link's secret stays on record; otherwise a new row with USERID and SecretKey is
        // inserted.
        if(dobj.containsTable("Ptrx_ForgotPasswordDetails")){
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_ForgotPasswordDetails");
            updateQuery.setCriteria(new Criteria(new Column("Ptrx_ForgotPasswordDetails","USERID"), Long.valueOf(userId), 0));
            updateQuery.setUpdateColumn("SecretKey", secret);
            PersistenceHandler.persistence.update(updateQuery);
        }else{
            DataObject dataObj = PersistenceHandler.getNewDO();
            Row r = new Row("Ptrx_ForgotPasswordDetails");
            r.set("USERID",Long.valueOf(userId));
            r.set("SecretKey",secret);
            dataObj.addRow(r);
            PersistenceHandler.update(dataObj);
        }
        return link;
    }
}
