/*
 * Builds the JSON model for three settings views. Every model carries the CSRF cookie value under
 * pmpcp. It also carries a templateName chosen from the view name, so the client can pick which
 * template to render.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.MSPUtil;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class TemplateController extends DefaultViewController{
	
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		super.updateViewModel(viewCtx);
    }
	
	public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception
    {
		HttpServletRequest request = viewContext.getRequest();
		String viewName= viewContext.getModel().getViewName(); 
		JSONObject templateDetails = new JSONObject();
		String pmpcp = SecurityUtil.getCSRFCookie(request);
		templateDetails.put("pmpcp",pmpcp);
		// A view name other than the three checked here gives a model that holds only pmpcp, with
		// no templateName.
		if(viewName.equals("UserSessions")){
			templateDetails.put("templateName", "userSessions");
		} else if ("PrivacySettings".equals(viewName)) {
            templateDetails.put("templateName", "privacySetting");
            // isMSPEnabled is added only when an MSP organisation is set for the current thread;
            // otherwise the key is absent rather than false.
            if(MSPUtil.isMSPOrgInThread()){
            	templateDetails.put("isMSPEnabled", true);
            }
        } else if("SecuritySettings".equals(viewName)) {
            templateDetails.put("templateName", "securitySetting");
        }
		return templateDetails;
    }

}
