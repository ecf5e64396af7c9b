/*
 * Saves an auto logon helper (its name, Windows and Linux commands, and the resource types it
 * applies to) from request parameters, then writes an audit record that tells an add from an
 * update. If an approval owner is chosen, it also emails that user a request for approval. The
 * mail uses a stored template when one exists and a built-in message otherwise. The method ends by
 * sending a success message back to the view.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AutoLogonHelperController extends DefaultViewController implements WebConstants {
    private static Logger logger = Logger.getLogger(AutoLogonHelperController.class.getName());
    /**
     * Steps run in a fixed order: the helper is stored, then audited, then optionally mailed. If
     * an earlier step throws, the later ones never run.
     */
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {

        String approval_owner = null;

        String helperName=request.getParameter("helperName");

        String winCommand=request.getParameter("winCommand");

        String linCommand=request.getParameter("linCommand");



        String typeId=request.getParameter("typeId");

        String approval_ownerid=request.getParameter("approval_owner");

        // The approver is optional. A missing or empty id leaves approval_owner null, so no mail
        // is sent. A non-numeric id makes Long.parseLong throw before anything is saved.
        if (approval_ownerid != null && !"".equals(approval_ownerid)) {
            approval_owner = PMPUtils.getUserName(Long.parseLong(approval_ownerid));
        }

        String[] osTypes = AuthorizationUtil.getParameterValues(request, "rResourceType");
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String message = "";
        ArrayList <String> resTypeList = new ArrayList<String>();
        // The list serves two uses: its toString form goes into the audit detail, and it is joined
        // again below for the mail.
        for (int i =0 ;i < osTypes.length; i++) {
            resTypeList.add(osTypes[i]);
        }
        String userName = request.getUserPrincipal().getName();
        Long userId=PersistenceHandler.getUserId(request);


        // The helper is stored before the audit and mail steps, so those run only if this call
        // returns normally.
        PMPUtils.addHelper(typeId, userId, helperName, winCommand,  linCommand, resTypeList, false);


        // no type id means a new helper was added, otherwise an existing one was modified
        if ((typeId == null) || (typeId.trim().equals(""))) {
            // The audit detail ends with the list's toString, for example "[Windows, Linux]".
            PersistenceHandler.resourceAudit((helperName+I18N.getMsg("java.AutoLogonHelperController._Auto_Logon_Helper", new Object[0])), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.autoLogonHelperAdded, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AutoLogonHelperController.Auto_Logon_Helper_helperName_is", new String[]{helperName})+resTypeList);
            message = I18N.getMsg("java.AutoLogonHelperController.Auto_Logon_Helper__helperName", new Object[]{helperName});
        } else {
            PersistenceHandler.resourceAudit((helperName+I18N.getMsg("java.AutoLogonHelperController._Auto_Logon_Helper", new Object[0])), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.autoLogonHelperModified, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AutoLogonHelperController.Auto_Logon_Helper_helperName_is", new String[]{helperName})+resTypeList);
            message = I18N.getMsg("java.AutoLogonHelperController.Auto_Logon_Helper_details_updated", new Object[0]);
        }

        // The mail branch runs only when the approver id resolved to a non-empty user name.
        if (approval_owner != null && !"".equals(approval_owner)) {
            String subject1 = "Request_for_approval_from_Password";
            String subject="";


            String serverName =AuthUtil.getLocalHostName();
            String auditName = PMPUtils.getUserAuditName(Long.parseLong(approval_ownerid));
            String auditUserName = PMPUtils.getUserAuditName(userId);
            String url = PersistenceHandler.getAccessURL();
            String serverPort = ClientUtil.getServerPort();
            String emailAddress = PersistenceHandler.getEmail(Long.parseLong(approval_ownerid));
            String [] toAddress = new String[1];
            toAddress[0] = emailAddress;
            String resTypeMessage = "";
            int len = resTypeList.size();
            // The types are joined with ", ", so ["Windows", "Linux"] becomes "Windows, Linux".
            for (int i=0;i< len;i++)
            {
                String resType = resTypeList.get(i);
                if (i > 0) {
                    resTypeMessage +=  ", ";
                }
                resTypeMessage += resType;
            }
            if (url == null) {
                url = "https://" + serverName + ":" + serverPort;
            }
            subject = I18N.getMsg("java.MailTemplateConstants."+subject1,new Object[]{});
            String mailMessage = I18N.getMsg("java.AutoLogonHelperController.Hi_auditNamebrbrauditUserName_has_added",new Object[]{auditName,auditUserName});
            mailMessage +=I18N.getMsg("java.AutoLogonHelperController.brbrstrongAuto_Logon_Helper_Name",new Object[]{})+(helperName+"<br>");
            mailMessage += I18N.getMsg("java.AutoLogonHelperController.strongFor_Operating_Systems_strong",new Object[]{})+(resTypeMessage);
            mailMessage += I18N.getMsg("java.ListenerUtil.brbrPlease__a_hrefurl_0",new Object[]{url});


            // a configured mail template replaces the default message and subject
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(15));
            // The template replaces both message and subject. Generic placeholders are filled
            // first, then the helper-specific ones. quoteReplacement keeps a "$" or "\" in a name
            // or URL from being read as a group reference by replaceAll.
            if(templateDetails.size() != 0) {
            mailMessage = (String)templateDetails.get("MESSAGE");
            subject = (String)templateDetails.get("SUBJECT");
            mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage, userId, null, null, null, null, null);
            if(mailMessage.indexOf("%HELPERADDEDBY%") != -1){
                mailMessage = mailMessage.replaceAll("\\%HELPERADDEDBY\\%", Matcher.quoteReplacement(auditUserName));
            }
            if(mailMessage.indexOf("%HELPER_NAME%") != -1){
                mailMessage = mailMessage.replaceAll("\\%HELPER_NAME\\%", Matcher.quoteReplacement(helperName));
            }
            if(mailMessage.indexOf("%OPERATING_SYSTEMS%") != -1){
                mailMessage = mailMessage.replaceAll("\\%OPERATING_SYSTEMS\\%", Matcher.quoteReplacement(resTypeMessage));
            }
            if(mailMessage.indexOf("%PMP_URL%") != -1){
                mailMessage = mailMessage.replaceAll("\\%PMP_URL\\%", Matcher.quoteReplacement("<a href="+url+">here</a>"));
            }
            // The body is sent as HTML, so template newlines must become <br> to show as line
            // breaks. Only the template path needs this.
            mailMessage = mailMessage.replaceAll("\n","<br>");
        }

            // There is exactly one recipient, the approver's stored email address, and the body is
            // sent as UTF-8 HTML.
            ClientUtil.sendMail(toAddress,subject,mailMessage,null,"text/html;charset=UTF-8",false);
        }


        // The message tells the user whether the helper was added or updated.
        return WebViewAPI.sendResponse(request, response, true, message, null);
    }
}
