/*
 * Builds the JSON model for an Ember tab bar. It starts from the generic tab JSON and then changes
 * it according to the view's unique id. The quick view can lose its third tab. The main tab can
 * gain fields for an SSL certificates placeholder tab and an analytics tab. Every view then gets a
 * menu CSS class based on the user's stored skin. updateViewModel only places the tab model on the
 * context; all the JSON changes happen in getModelAsJSON.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.tab.web.TabDataUtil;
import com.adventnet.client.components.tab.web.TabModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.role.Roles;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class EmberPMPTabController extends PassTrixHomeTabController{
	@Override
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        TabModel tabModel = getTabModel(viewCtx);
        viewCtx.setViewModel(tabModel);
    }
	
    public JSONObject getModelAsJSON(ViewContext viewCtx) throws Exception  {
        org.json.JSONObject jObj = TabDataUtil.getAsJSON(viewCtx);
		// Pruning applies only to the quick view, and only when PKI is licensed.
		if("PassTrixQuickView".equals(viewCtx.getUniqueId()) && PKIDataProcessor.isPKILicensed()){
			List roleNames = AuthUtil.getUserCredential().getRoles();
			if(!roleNames.contains("SSHKey_Manage") && !roleNames.contains("SSLCertificate")){
				JSONArray jArr = (JSONArray)jObj.get("tabs") ;
				// Removes index 2 only when there are at least three tabs. For example, tabs
				// [A,B,C,D] become [A,B,D].
				if((jArr != null) && (jArr.length() > 2) && (jArr.get(2) != null)){
					jArr.remove(2);
				}
			}
		} else if ("PassTrixMainTab".equals(viewCtx.getUniqueId())) { 
			// The placeholder fields are set only when all of these hold: the edition is not
			// RAM-only, the user holds the PMPSettings feature role, PKI is not licensed, the
			// edition is enterprise, and the account has not disabled the KMP dummy view.
			if(!FeatureEditionMapper.isRAMOnly() && AuthUtil.getUserCredential().getRoles().contains(com.adventnet.passtrix.role.Roles.FeatureRole.get("PMPSettings").roleName) && (!PKIDataProcessor.isPKILicensed() && FeatureEditionMapper.isEnterpriseEdition() && !PMPAPIUtil.isKmpDummyViewDisabled(AuthUtil.getUserCredential().getAccountId())))
			{
				jObj.put("showSSLDummayView", true);
				jObj.put("dummyTabName", "SSLCertificatesDummyView");
				jObj.put("dummyTabCssclass", "icon-ssl-new");
				jObj.put("dummyTabtitle", I18NUserUtil.getMsg("java.KMP.KMPUtils.Certificates"));
			}				
		}
		
         // This is a separate check rather than an else branch, so the main tab can receive both
         // the SSL placeholder fields and the analytics tab.
         if ("PassTrixMainTab".equals(viewCtx.getUniqueId()))
        {
            if(FeatureEditionMapper.isPAM())
            {
                List<String> roleNames= AuthUtil.getUserCredential().getRoles();
                String analyticsRoleName = Roles.FeatureRole.get("Analytics").roleName;
                // Analytics is added only for users with the Analytics feature role, and only when
                // MSP is off or an MSP organisation is set on the current thread.
                if((AuthUtil.getUserCredential().getRoles().contains(Roles.FeatureRole.get("Analytics").roleName)) && (!MSPUtil.isMSPEnabled || MSPUtil.isMSPOrgInThread()))
                {
                    JSONObject analyticsTabJsonObj = new JSONObject();
                    
                    analyticsTabJsonObj.put("active", "");
                    analyticsTabJsonObj.put("cssclass", "icon-ad-analytics");
                    analyticsTabJsonObj.put("index", "11");
                    analyticsTabJsonObj.put("name", "AnalyticsQuickView");
                    analyticsTabJsonObj.put("templateName", "tabView");
                    analyticsTabJsonObj.put("title", I18NUserUtil.getMsg("java.AnalyticsPlus.Advanced_Analytics"));
                    
                    JSONArray jArr = (JSONArray)jObj.get("tabs") ;
                    
                    // Keeps the personal tab last. With five tabs and PersonalTabView at index 4,
                    // analytics overwrites index 4 and personal moves to index 5. If the last tab
                    // is anything else, analytics is simply appended to "tabs".
                    int personalIndexValue = jArr.length()-1;
                    JSONObject personalTabJsonObj = new JSONObject();
                    personalTabJsonObj = jArr.getJSONObject(personalIndexValue);
                    if(personalTabJsonObj!=null && personalTabJsonObj.has("name") && "PersonalTabView".equals(personalTabJsonObj.get("name")))
                    {
                        jArr.put(personalIndexValue, analyticsTabJsonObj);
                        jArr.put((personalIndexValue+1), personalTabJsonObj);
                        jObj.put("tabs", jArr);
                    }
                    else                    jObj.append("tabs", analyticsTabJsonObj);
                }
            }
        }
        
        HttpServletRequest request = viewCtx.getRequest();
		Long userId = PersistenceHandler.getUserId(request);
		// When an MSP user is working in another organisation, the user id is resolved for that
		// organisation, so the skin is read from that user record.
		if (MSPUtil.isMSPUserOnOtherOrg()) {
			userId = MSPUtil.getUserId(request.getUserPrincipal().getName(), MSPUtil.getMSPOrgId());
		}
		
		String skin = PMPUtils.getUserSkin(userId);
		JSONParser parser = new JSONParser();
		// The skin is parsed with json-simple. A "dark" theme gives "custom-menu dark"; any other
		// theme, or none, leaves "custom-menu " with its trailing space.
		org.json.simple.JSONObject skinObj = (org.json.simple.JSONObject) parser.parse(skin);
		String customMenu = "custom-menu ";
		String skinTheme = (String)skinObj.get("theme");
		if("dark".equals(skinTheme)){
			customMenu += skinTheme;
		}
		jObj.put("customMenuClass", customMenu);
		return jObj;
	}
}
