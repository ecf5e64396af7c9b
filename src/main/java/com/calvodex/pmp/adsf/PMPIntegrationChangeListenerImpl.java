/*
 * Integration change hook that allows every update and removal and acts only after an update. When
 * the parent application's locale, which defaults to en_US, is ja_JP, it switches all users and
 * the default user language to Japanese.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.calvodex.ads.fw.integration.IntegrationChangeListener;
import com.calvodex.ads.fw.util.CommonUtil;

public class PMPIntegrationChangeListenerImpl implements IntegrationChangeListener {
	
	public boolean preUpdate() {
		return true;
	}
	
	public void postUpdate() {
		try{
			String parentAppLocale =  CommonUtil.getProductParamValue("PARENT_APP_LOCALE","en_US");
			// Case is ignored, so "JA_jp" also matches; other locales change nothing, and errors
			// are only printed.
			if("ja_JP".equalsIgnoreCase(parentAppLocale)) {
				ADSIntegrationUtil.updateAllUserLanguage("ja");
				PMPUtils.updateConfiguration("DEFAULTUSERLANGUAGE","ja");
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public boolean preRemove() {
		return true;
	}
	
	public void postRemove() {}

}
