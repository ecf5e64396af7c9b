/*
 * Adds a new password policy from the posted form fields, then writes a resource audit entry and
 * sends a localized success message naming the policy. Length and character-count fields are
 * parsed directly. The old-password count and the expiry period are optional and fall back to -1.
 * No path sets isSuccess to false, so a failure surfaces only as an exception from processEvent.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class PasswordSetting extends DefaultViewController implements WebConstants
{
    private static Logger log = Logger.getLogger(PasswordSetting.class.getName());

    @Override
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
        boolean isSuccess = true;
        
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);

        String name = request.getParameter("name");
        String desc = request.getParameter("desc");
        // new Integer throws NumberFormatException when any of these length or count fields is
        // missing or non-numeric, so processEvent fails before the rule is stored.
        int minLength = new Integer(request.getParameter("minLength"));
        int maxLength = new Integer(request.getParameter("maxLength"));
        String mixedCase = request.getParameter("mixedCase");
        String reqSpl = request.getParameter("reqSpl");
        String allowNumber = request.getParameter("allowNumber");
        int noOfLower = new Integer(request.getParameter("noOfLower"));
        int noOfUpper = new Integer(request.getParameter("noOfUpper"));
        int noOfNum = new Integer(request.getParameter("noOfNum"));
        int noOfSpl = new Integer(request.getParameter("noOfSpl"));
        String allowName = request.getParameter("allowLogin");
        String beginChar = request.getParameter("beginChar");
        String oldPass = request.getParameter("noOfOld");
        String charsNotAllowed = request.getParameter("charsNotAllowed");
        // Example: "5" gives 5, while "0", an empty value or "abc" leave -1. The text is parsed
        // only when ClientUtil.validateInput accepts it against [0-9]+, and a digit string beyond
        // int range still throws.
        int oldPassNo = -1;
        viewCtx.getModel().getViewName();
        if(ClientUtil.validateInput("[0-9]+",oldPass))
        {
            oldPassNo = new Integer(oldPass);
            if(oldPassNo<1)
            {
                oldPassNo = -1;
            }
        }

        String expdate = request.getParameter("expirydate");
        // This follows the same rule as the old-password count: a positive number is kept, and
        // anything else becomes -1.
        int expiryDate  = -1;
        if(ClientUtil.validateInput("[0-9]+",expdate)){
        expiryDate = new Integer(expdate);
        if(expiryDate<1)
        {
            expiryDate = -1;
        }
        }

        PersistenceHandler.addNewRule(name,desc,minLength,maxLength,mixedCase,noOfLower,noOfUpper,noOfNum,
                                        noOfSpl,beginChar,reqSpl,allowName,oldPassNo,expiryDate,allowNumber,charsNotAllowed);

        // The audit is written only after addNewRule returns, so an exception from addNewRule
        // leaves no audit entry.
        PersistenceHandler.resourceAudit(name+I18N.getMsg("java.EditRule._Password_Policy",new Object[]{}), I18NUtil.getMsg("java.AddAccountAction.NA"),
                            userName, ipAddress,AuditConstants.passwordPolicyAdded, I18NUtil.getMsg("java.EditRule.Password_Policy_")+name);
        return WebViewAPI.sendResponse(request, response, isSuccess, I18N.getMsg("java.PasswordSetting.Policy_name_has_been_added",new Object[]{name}), null);
    }
}
