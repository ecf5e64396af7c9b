/*
 * Deletes the password rules listed in "RULEID" and then recomputes password compliance against
 * the default rule. With no ids it forwards to the root view URL and returns without deleting.
 * Otherwise PersistenceHandler.deleteRule performs the delete and supplies the message shown to
 * the user. The default rule's name is then looked up in AaaPasswordRule, and its PASSWDRULE_ID is
 * passed to ResourceUtils.passComplianceUpdate before the response is sent.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePasswordRule extends Action
{
    private static Logger log = Logger.getLogger(DeletePasswordRule.class.getName());
    public void execute(ActionContext context,HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String[] ids = AuthorizationUtil.getParameterValues(request,"RULEID");
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        if (ids == null || ids.length == 0)
        {
            String rootUrl=WebViewAPI.getRootViewURL(request);
	    HttpUtil.forward(rootUrl,request,response);
            return;
        }
	String msg=PersistenceHandler.deleteRule(ids,userName, ipAddress);
	// Compliance is refreshed for the default rule after the deletion. The cast and unboxing below
	// need an AaaPasswordRule row under that name and a non-null PASSWDRULE_ID.
	String Rule= PersistenceHandler.getDefaultRule();
        DataObject ruleDO = PersistenceHandler.getObjects("AaaPasswordRule", "NAME", Rule);
        Row r3 =ruleDO.getRow("AaaPasswordRule");
	long policyId=(Long)r3.get("PASSWDRULE_ID");
	ResourceUtils.passComplianceUpdate(policyId);
        WebViewAPI.sendResponse(request, response,true,msg, null);
    }
}
