/*
 * Builds the JSON tab model that the Ember client renders. It starts from the generic tab data and
 * then adjusts the tab list by view id, edition, license and the current user's roles. For the
 * quick view it may drop the third tab. For the main tab it may set flags for a certificates
 * placeholder view, put a connections tab in place of the auto-logon tab, and add an analytics tab
 * ahead of a trailing personal tab. Every call then adds a menu CSS class chosen from the user's
 * stored skin theme.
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

public class EmberPMPTabController extends PassTrixHomeTabController {
    /**
     * Stores the tab model as the view model; the JSON form sent to the client is built separately
     * by getModelAsJSON.
     */
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        TabModel tabModel = getTabModel(viewCtx);
        viewCtx.setViewModel(tabModel);
    }

    public JSONObject getModelAsJSON(ViewContext viewCtx) throws Exception {
        JSONObject jObj = TabDataUtil.getAsJSON(viewCtx);
        if ("PassTrixQuickView".equals(viewCtx.getUniqueId())) {
            if (PKIDataProcessor.isPKILicensed()) {
                List roleNames = AuthUtil.getUserCredential().getRoles();
                // The tab at position 2 is removed only when the user holds neither role; with
                // fewer than three tabs nothing changes.
                if (!roleNames.contains("SSHKey_Manage") && !roleNames.contains("SSLCertificate")) {
                    JSONArray jArr = ((JSONArray) jObj.get("tabs"));
                    if (jArr != null && jArr.length() > 2 && jArr.get(2) != null) {
                        jArr.remove(2);
                    }
                }
            }
        }
        else if ("PassTrixMainTab".equals(viewCtx.getUniqueId())) {
            // All five conditions must hold: not RAM-only, the settings role, no PKI license,
            // enterprise edition, and the placeholder view not disabled for this account.
            if (!FeatureEditionMapper.isRAMOnly() && AuthUtil.getUserCredential().getRoles().contains(Roles.FeatureRole.get("PMPSettings").roleName) && !PKIDataProcessor.isPKILicensed() && FeatureEditionMapper.isEnterpriseEdition() && !PMPAPIUtil.isKmpDummyViewDisabled(AuthUtil.getUserCredential().getAccountId())) {
                jObj.put("showSSLDummayView", true);
                jObj.put("dummyTabName","SSLCertificatesDummyView");
                jObj.put("dummyTabCssclass","icon-ssl-new");
                jObj.put("dummyTabtitle",I18NUserUtil.getMsg("java.KMP.KMPUtils.Certificates"));
            }
        }
        // This check is separate from the else-if above, so the main tab can get both the
        // placeholder flags and the tab changes below.
        if (("PassTrixMainTab").equals(viewCtx.getUniqueId()) && FeatureEditionMapper.isPAM()) {
            List roles = AuthUtil.getUserCredential().getRoles();
            String analyticsRoleName = Roles.FeatureRole.get("Analytics").roleName;
            if (roles.contains(Roles.FeatureRole.get("AutoLogon_Tab").roleName)) 
            {
                JSONObject connectionTabJsonObj = new JSONObject(); 
                connectionTabJsonObj.put("active","");
                connectionTabJsonObj.put("cssclass","icon-autologon");
                connectionTabJsonObj.put("index","4");
                connectionTabJsonObj.put("name","ConnectionView");
                connectionTabJsonObj.put("templateName","htmlView");
                connectionTabJsonObj.put("title",I18NUserUtil.getMsg("defaultTab.connections"));
                JSONArray jArr = (JSONArray) jObj.get("tabs");
                JSONObject autoLogonFullViewTabJsonObj = new JSONObject();
                // Only the first tab named AutoLogonFullView is replaced, in place, so the
                // connections tab keeps its position; if no such tab exists, no connections tab is
                // added.
                for(int index=0;index< jArr.length();index++) {
                    autoLogonFullViewTabJsonObj=jArr.getJSONObject(index);
                    if(autoLogonFullViewTabJsonObj!=null && autoLogonFullViewTabJsonObj.has("name") && "AutoLogonFullView".equals(autoLogonFullViewTabJsonObj.get("name")))
                    {
                      jArr.put(index,connectionTabJsonObj);
                      jObj.put("tabs",jArr);
                    break;
                    }
                }
            }
            if (AuthUtil.getUserCredential().getRoles().contains(Roles.FeatureRole.get("Analytics").roleName) && (!MSPUtil.isMSPEnabled||MSPUtil.isMSPOrgInThread())) {
                JSONObject analyticsTabJsonObj = new JSONObject(); 
                analyticsTabJsonObj.put("active","");
                analyticsTabJsonObj.put("cssclass","icon-ad-analytics");
                analyticsTabJsonObj.put("index","11");
                analyticsTabJsonObj.put("name","AnalyticsQuickView");
                analyticsTabJsonObj.put("templateName","tabView");
                analyticsTabJsonObj.put("title",I18NUserUtil.getMsg("java.AnalyticsPlus.Advanced_Analytics"));
                JSONArray jArr = (JSONArray) jObj.get("tabs");
                // The analytics tab takes the last slot only if that slot holds the personal tab.
                // Example: with [A, B, PersonalTabView], index 2 gets analytics and the personal
                // tab moves to index 3.
                int personalIndexValue =jArr.length()-1;
                JSONObject personalTabJsonObj = new JSONObject(); 
                personalTabJsonObj =jArr.getJSONObject(personalIndexValue);
                // keep the personal tab as the last one, after the analytics tab
                if(personalTabJsonObj!=null && personalTabJsonObj.has("name") && "PersonalTabView".equals(personalTabJsonObj.get("name")))
                {
                    jArr.put(personalIndexValue,analyticsTabJsonObj);
                    jArr.put(personalIndexValue+1,personalTabJsonObj);
                    jObj.put("tabs",jArr);
                }
                else{
                    // With no personal tab last, the analytics tab is simply added to the end of
                    // the tabs array.
                    jObj.append("tabs",analyticsTabJsonObj);
                }
            }
        }
        HttpServletRequest request = viewCtx.getRequest();
        Long userId = PersistenceHandler.getUserId(request);
        // For an MSP user working in another organisation, the skin is read for that user's id in
        // the MSP organisation instead of the request's user id.
        if(MSPUtil.isMSPUserOnOtherOrg())
        {
            userId = MSPUtil.getUserId(request.getUserPrincipal().getName(), MSPUtil.getMSPOrgId());
        }
        String skin = PMPUtils.getUserSkin(userId);
        JSONParser parser = new JSONParser();
        // The stored skin is parsed with json-simple, a different JSON library from the org.json
        // types used for the model.
        org.json.simple.JSONObject skinObj = (org.json.simple.JSONObject) parser.parse(skin);
        String customMenu = "custom-menu ";
        String skinTheme = (String)skinObj.get("theme");
        // Example: theme "dark" gives "custom-menu dark"; any other or missing theme leaves
        // "custom-menu " with its trailing space.
        if("dark".equals( skinTheme))
        {
            customMenu = customMenu+skinTheme;
        }
        jObj.put("customMenuClass", customMenu);
        return jObj;
    }
}
