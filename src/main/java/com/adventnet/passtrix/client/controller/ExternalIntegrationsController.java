/*
 * Builds the JSON model for the external-integration admin pages, and the view name decides what
 * goes into it. The two list views mark each integration enabled or disabled depending on whether
 * its stored details come back non-null. The two dialog views read a request parameter to pick one
 * app and fill its fields, using empty defaults when the app is unconfigured. The domain-mapping
 * view loads account and domain lists for one resource. Each matched branch sets templateName and
 * layoutName, and an unmatched view name returns an empty object.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.utils.ExternalIntegrationUtil;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExternalIntegrationsController extends DefaultViewController
{

	/**
	 * Only delegates to the parent, so all page data comes from getModelAsJSON.
	 */
	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception
	{
		//No Pre-processing required now
		super.updateViewModel(viewCtx);
	}

	/**
	 * Returns a new JSONObject per call, filled by whichever view-name branch matches; any
	 * exception from the utility lookups propagates to the caller.
	 */
	public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception
	{
		HttpServletRequest request =viewContext.getRequest();
		String viewName=viewContext.getModel().getViewName();
		JSONObject menuDetails = new JSONObject();
		// Read once for every branch, but only the dialog branches copy it into the model as
		// "pmpcp".
		String pmpcp = SecurityUtil.getCSRFCookie(request);
		if("ExternalIntegrations".equals(viewName))
		{
			// A null result is what the code treats as "not configured"; all four lookups run
			// before any key is written.
			JSONObject jenkinsDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("Jenkins");
			JSONObject ansibleDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("Ansible");
			JSONObject chefDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("Chef");
			JSONObject puppetDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("Puppet");

			if(jenkinsDetails != null)
			{
				// Each app gets a TEXT and CLASS pair: configured gives the Enabled message with
				// "ci_integ enabled", otherwise the Disabled message with "ci_integ configure".
				// For example, if only Chef is configured, CHEF_CLASS is "ci_integ enabled" and
				// the other three are "ci_integ configure".
				menuDetails.put("JENKINS_TEXT",I18N.getMsg("java.PciReportUtil.Enabled"));
				menuDetails.put("JENKINS_CLASS","ci_integ enabled");		
			}
			else
			{
				menuDetails.put("JENKINS_TEXT",I18N.getMsg("java.PciReportUtil.Disabled"));
				menuDetails.put("JENKINS_CLASS","ci_integ configure");			
			}
			if(ansibleDetails != null)
			{
				menuDetails.put("ANSIBLE_TEXT",I18N.getMsg("java.PciReportUtil.Enabled"));
				menuDetails.put("ANSIBLE_CLASS","ci_integ enabled");		
			}
			else
			{
				menuDetails.put("ANSIBLE_TEXT",I18N.getMsg("java.PciReportUtil.Disabled"));
				menuDetails.put("ANSIBLE_CLASS","ci_integ configure");			
			}
			if(chefDetails != null)
			{
				menuDetails.put("CHEF_TEXT",I18N.getMsg("java.PciReportUtil.Enabled"));
				menuDetails.put("CHEF_CLASS","ci_integ enabled");		
			}
			else
			{
				menuDetails.put("CHEF_TEXT",I18N.getMsg("java.PciReportUtil.Disabled"));
				menuDetails.put("CHEF_CLASS","ci_integ configure");			
			}
			if(puppetDetails != null)
			{
				menuDetails.put("PUPPET_TEXT",I18N.getMsg("java.PciReportUtil.Enabled"));
				menuDetails.put("PUPPET_CLASS","ci_integ enabled");		
			}
			else
			{
				menuDetails.put("PUPPET_TEXT",I18N.getMsg("java.PciReportUtil.Disabled"));
				menuDetails.put("PUPPET_CLASS","ci_integ configure");			
			}
			
			// Both keys are set regardless of which apps are configured, so the list page always
			// renders.
			menuDetails.put("templateName","components/subForm");
			menuDetails.put("layoutName", "components/ExternalIntegrationsLayout");
		}
		else if("CICDIntegrationDialogView".equals(viewName))
		{
			// The app is chosen by the VIEWNAME request parameter; a missing or unknown value
			// matches no branch and leaves the model empty, without template or layout.
			String appName = request.getParameter("VIEWNAME");
			
			if("Jenkins".equals(appName))
			{
				JSONObject jenkinsDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("Jenkins");
				if(jenkinsDetails != null)
				{
					// The IS_JENKINS flag is only added when configured, so the template must
					// treat its absence as false.
					menuDetails.put("IS_JENKINS",true);
					menuDetails.put("JENKINS_TOKEN",I18N.getMsg("jsp.admin.editapiuser.api_key_div_message"));
					// USERID is cast to Long, so the stored details must hold a Long there or this
					// throws ClassCastException.
					menuDetails.put("USERNAME",PMPUtils.getUserName((Long)jenkinsDetails.get("USERID")));
				}
				else
				{
					// Empty strings keep the token and username keys present for the template when
					// nothing is configured.
					menuDetails.put("JENKINS_TOKEN","");
					menuDetails.put("USERNAME","");
				}
				menuDetails.put("pmpcp", pmpcp);
				menuDetails.put("templateName","components/subForm");
				menuDetails.put("layoutName", "components/CICDIntegJenkinsDialogLayout");
			}
			else if("Ansible".equals(appName))
			{
				JSONObject ansibleDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("Ansible");
				if(ansibleDetails != null)
				{
					menuDetails.put("IS_ANSIBLE",true);
					menuDetails.put("ANSIBLE_TOKEN",I18N.getMsg("jsp.admin.editapiuser.api_key_div_message"));
					menuDetails.put("USERNAME",PMPUtils.getUserName((Long)ansibleDetails.get("USERID")));
				}
				else
				{
					menuDetails.put("ANSIBLE_TOKEN","");
					menuDetails.put("USERNAME","");
				}
				menuDetails.put("pmpcp", pmpcp);
				menuDetails.put("templateName","components/subForm");
				menuDetails.put("layoutName", "components/CICDIntegAnsibleDialogLayout");
			}
			else if("Chef".equals(appName))
			{
				JSONObject chefDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("Chef");
				if(chefDetails != null)
				{
					menuDetails.put("IS_CHEF",true);
					menuDetails.put("CHEF_TOKEN",I18N.getMsg("jsp.admin.editapiuser.api_key_div_message"));
					menuDetails.put("USERNAME",PMPUtils.getUserName((Long)chefDetails.get("USERID")));
				}
				else
				{
					menuDetails.put("CHEF_TOKEN","");
					menuDetails.put("USERNAME","");
				}
				menuDetails.put("pmpcp", pmpcp);
				menuDetails.put("templateName","components/subForm");
				menuDetails.put("layoutName", "components/CICDIntegChefDialogLayout");
			}
			else if("Puppet".equals(appName))
			{
				JSONObject puppetDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("Puppet");
				if(puppetDetails != null)
				{
					menuDetails.put("IS_PUPPET",true);
					menuDetails.put("PUPPET_TOKEN",I18N.getMsg("jsp.admin.editapiuser.api_key_div_message"));
					menuDetails.put("USERNAME",PMPUtils.getUserName((Long)puppetDetails.get("USERID")));
				}
				else
				{
					menuDetails.put("PUPPET_TOKEN","");
					menuDetails.put("USERNAME","");
				}
				menuDetails.put("pmpcp", pmpcp);
				menuDetails.put("templateName","components/subForm");
				menuDetails.put("layoutName", "components/CICDIntegPuppetDialogLayout");
			}
		}
		else if("MEIntegrations".equals(viewName))
		{
			// SDP status comes from ExternalIntegrationUtil, while ADSSP status comes from
			// ADSIntegrationUtil.
			JSONObject sdpDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("SDP");
			JSONObject adsspDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ADSSP");

			if(sdpDetails != null)
			{
				menuDetails.put("SDP_TEXT",I18N.getMsg("java.PciReportUtil.Enabled"));
				menuDetails.put("SDP_CLASS","ci_integ enabled");		
				// ENABLE_CLASS and EDIT_CLASS are always opposites: one is "hide" and the other
				// empty, so exactly one of the two controls shows.
				menuDetails.put("SDP_ENABLE_CLASS","hide");		
				menuDetails.put("SDP_EDIT_CLASS","");			
			}
			else
			{
				menuDetails.put("SDP_TEXT",I18N.getMsg("java.PciReportUtil.Disabled"));
				menuDetails.put("SDP_CLASS","ci_integ configure");			
				menuDetails.put("SDP_ENABLE_CLASS","");				
				menuDetails.put("SDP_EDIT_CLASS","hide");			
			}
			if(adsspDetails != null)
			{
				menuDetails.put("ADSSP_TEXT",I18N.getMsg("java.PciReportUtil.Enabled"));
				menuDetails.put("ADSSP_CLASS","ci_integ enabled");	
				menuDetails.put("ADSSP_ENABLE_CLASS","hide");		
				menuDetails.put("ADSSP_EDIT_CLASS","");			
			}
			else
			{
				menuDetails.put("ADSSP_TEXT",I18N.getMsg("java.PciReportUtil.Disabled"));
				menuDetails.put("ADSSP_CLASS","ci_integ configure");
				menuDetails.put("ADSSP_ENABLE_CLASS","");				
				menuDetails.put("ADSSP_EDIT_CLASS","hide"); 	    		
			}		

			menuDetails.put("templateName","components/subForm");
			menuDetails.put("layoutName", "components/MEIntegrationsLayout");
		}
		else if("MEIntegrationDialogView".equals(viewName))
		{
			// Unlike the CI/CD dialog, this dialog selects its app through the APPNAME parameter.
			String appName = request.getParameter("APPNAME");
			if("SDP".equals(appName))
			{
				JSONObject sdpDetails = ExternalIntegrationUtil.getIntegrationAppDetailsAsJson("SDP");
				if(sdpDetails != null)
				{
					menuDetails.put("IS_SDP",true);
					menuDetails.put("TOKEN",I18N.getMsg("jsp.admin.editapiuser.api_key_div_message"));
					// APPPORT is copied with get, so any stored type passes through, while APPURL
					// uses getString and throws if it is not a string.
					menuDetails.put("PORT",sdpDetails.get("APPPORT"));
					menuDetails.put("HOST",sdpDetails.getString("APPURL"));
				}
				else
				{
					// In the unconfigured case only TOKEN is set; PORT, HOST and IS_SDP are left
					// absent rather than empty.
					menuDetails.put("TOKEN","");
				}
				menuDetails.put("pmpcp", pmpcp);
				menuDetails.put("templateName","components/subForm");
				menuDetails.put("layoutName", "components/MEIntegSDPDialogLayout");
			}
			else if("ADSSP".equals(appName))
			{
				JSONObject adsspDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ADSSP");
				if(adsspDetails != null)
				{
					menuDetails.put("TOKEN",I18N.getMsg("jsp.admin.editapiuser.api_key_div_message"));
					menuDetails.put("HOST",adsspDetails.get("HOST"));
					menuDetails.put("PORT",adsspDetails.get("PORT"));
					menuDetails.put("USERNAME",adsspDetails.get("USERNAME"));
					menuDetails.put("PASSWORD",adsspDetails.get("PASSWORD"));
					// ISEDIT is true when saved ADSSP details exist and false otherwise, and every
					// field gets a value on both paths.
					menuDetails.put("ISEDIT",true);
				}
				else
				{
					menuDetails.put("TOKEN","");
					menuDetails.put("HOST","");
					menuDetails.put("PORT","");
					menuDetails.put("USERNAME","");
					menuDetails.put("PASSWORD","");
					menuDetails.put("ISEDIT",false);
				}
				menuDetails.put("pmpcp", pmpcp);
				menuDetails.put("templateName","components/subForm");
				menuDetails.put("layoutName", "components/MEIntegADSSPDialogLayout");
			}
		}
		else if("PMPAdsspDomainMapping".equals(viewName))
		{
			// Kept as the raw string; it is parsed with Long.valueOf only inside the configured
			// branch, where a missing or non-numeric value throws.
			String resourceId = request.getParameter("RESOURCEID");
			JSONObject adsspDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ADSSP");
			if(adsspDetails!=null)
			{
				JSONObject adsspDomainMapping = ADSIntegrationUtil.getADSSPDomainMappingDetails(resourceId);
				// optLong yields 0 when ACCOUNT_ID is absent, so an unmapped resource queries
				// accounts with account id 0.
				JSONArray pmpAccounts = ResourceUtils.getAccountDetailsGivenResourceId(Long.valueOf(resourceId),adsspDomainMapping.optLong("ACCOUNT_ID"));
				// Likewise, DOMAIN_ID falls back to 0 when no mapping exists.
				JSONArray adsspDomainNames = ADSIntegrationUtil.getADSSPDomainDetails(adsspDomainMapping.optLong("DOMAIN_ID"));
				menuDetails.put("adsspDomain", adsspDomainNames);
				menuDetails.put("adsspUserName", adsspDomainMapping.optLong("DOMAIN_ID"));
				menuDetails.put("pmpAccounts",pmpAccounts);		
				menuDetails.put("PMPDomainName", DiscoveryUtils.getDomainName(Long.valueOf(resourceId)));
			}
			// resourceId, template and layout are set even when ADSSP is not configured, so the
			// page loads without the mapping lists.
			menuDetails.put("resourceId", resourceId);		
			menuDetails.put("templateName","components/subForm");
			menuDetails.put("layoutName", "components/PMPADSSPDomainMapping");

		}
		// Callers receive the empty object when the view name matches no branch.
		return menuDetails;
	}

}
