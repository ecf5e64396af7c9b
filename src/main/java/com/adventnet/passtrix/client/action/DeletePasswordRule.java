/*
 * Deletes the password rules named by RULEID, then reruns the password compliance update for the
 * default rule. The reply text is whatever deleteRule returns. Without ids, the request is
 * forwarded to the root view instead.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeletePasswordRule extends Action
{
	private static Logger log		=	Logger.getLogger(DeletePasswordRule.class.getName());
	
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
                HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        
        String[] ids = AuthorizationUtil.getParameterValues(request,"RULEID");
	String userName = request.getUserPrincipal().getName();
	String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

        if (ids != null && ids.length != 0)
        {
            String msg = PersistenceHandler.deleteRule(ids,userName,ipAddress);
	    // The default rule is looked up by name in AaaPasswordRule after the delete has run, and
	    // its PASSWDRULE_ID is passed to passComplianceUpdate.
	    String Rule = PersistenceHandler.getDefaultRule();
	    DataObject ruleDO = PersistenceHandler.getObjects("AaaPasswordRule","NAME",Rule);	    
	    // getRow takes the first AaaPasswordRule row of the fetched data object.
	    Row r3 = ruleDO.getRow("AaaPasswordRule");	
	    long policyId = ((Long)(r3.get("PASSWDRULE_ID"))).longValue();
	    ResourceUtils.passComplianceUpdate(policyId);
            return WebViewAPI.sendResponse(request, response, true, msg, null);
            
        }
	    // This is reached only when no RULEID values were sent, and it forwards to the root view
	    // URL instead of sending a response.
	    String rootUrl =  WebViewAPI.getRootViewURL(request);
	    return new ActionForward(rootUrl);
    }
}
