/*
 * Builds a tab model for the view and a JSON form of the tabs, then adjusts that JSON for two
 * views. In the quick view, when PKI is licensed, users holding neither the SSH key role nor the
 * SSL role lose the third tab. In the main tab, settings users of the enterprise edition without a
 * PKI license get the fields for a placeholder certificates tab.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.tab.web.TabDataUtil;
import com.adventnet.client.components.tab.web.TabModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.role.Roles;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmberPMPTabController extends PassTrixHomeTabController{

	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		TabModel model = getTabModel(viewCtx);
		viewCtx.setViewModel(model);
	}


	public JSONObject getModelAsJSON(ViewContext viewCtx) throws Exception {
		JSONObject jObj =  TabDataUtil.getAsJSON(viewCtx);
		if("PassTrixQuickView".equals(viewCtx.getUniqueId()) && PKIDataProcessor.isPKILicensed()){
			List roleNames = AuthUtil.getUserCredential().getRoles();
			// Removes the tab at index 2, which is the third tab, and only when more than two tabs
			// exist.
			if(!roleNames.contains("SSHKey_Manage")&&!roleNames.contains("SSLCertificate")){	//No I18N
				JSONArray jArr = (JSONArray) jObj.get("tabs");
				if(jArr!=null){
					if(jArr.length()>2 && jArr.get(2)!=null){
						jArr.remove(2);
					}
				}
			}
		}
		else if("PassTrixMainTab".equals(viewCtx.getUniqueId()) && AuthUtil.getUserCredential().getRoles().contains(Roles.FeatureRole.get("PMPSettings").roleName) && !PKIDataProcessor.isPKILicensed() && FeatureEditionMapper.isEnterpriseEdition() && !PMPAPIUtil.isKmpDummyViewDisabled(AuthUtil.getUserCredential().getAccountId())){	//No I18N
			jObj.put("showSSLDummayView", true);
			jObj.put("dummyTabName", "SSLCertificatesDummyView");
			jObj.put("dummyTabCssclass", "icon-ssl-new");
			jObj.put("dummyTabtitle", I18N.getMsg("java.KMP.KMPUtils.Certificates"));
		}
		return jObj;
	}

}
