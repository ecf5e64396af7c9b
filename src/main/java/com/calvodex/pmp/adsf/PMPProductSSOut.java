/*
 * Logout action that ends related remote desktop sessions before the framework logout runs. It
 * decodes the USER_HASH_VALUE parameter and asks SSOutHandler for the HTTP sessions held under
 * that hash. For each session whose id has an entry in PMPCustomSSOAuthenticator's shared map, it
 * passes the stored value to terminateRDPSessions.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.calvodex.ads.fw.sso.cookie.SSOutAction;
import com.calvodex.ads.fw.sso.cookie.SSOutHandler;

import java.net.URLDecoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PMPProductSSOut extends SSOutAction
{
   public  ActionForward  logout(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{

	    String hashParam              = request.getParameter("USER_HASH_VALUE");
	    // Decoded once as UTF-8; a malformed percent sequence throws out of logout before the
	    // parent logout runs.
	    String adsfUserHashValue      = hashParam != null ? URLDecoder.decode(hashParam,"UTF-8") : null;
	   
		if(adsfUserHashValue !=null)
		{		   
		    ArrayList<HttpSession> sessionList = SSOutHandler.getSession(adsfUserHashValue);
			if(sessionList !=null)
		    {
				for(HttpSession s:sessionList)
				{       
				   if(PMPCustomSSOAuthenticator.getSessionValue(s.getId())!=null)
		            {
						ADSIntegrationUtil.terminateRDPSessions(PMPCustomSSOAuthenticator.getSessionValue(s.getId()));
					}   
				}     
		    }
  	   }
	   
	   // Runs whether or not a hash was given or any session matched.
	   return super.logout(mapping,form,request,response);   
 }
}
