/*
 * Builds the JSON for the security-advisory dialog. loadSecAdvView merges the restriction flags
 * from loadUIButtonData with the current subscription details, the country list and template
 * names. getSecAdvData answers follow-up lookups keyed by a view name.
 */
package com.adventnet.passtrix.securityAdvisories;

import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.securityAdvisories.core.SecurityAdvDataHandler;

import org.json.JSONObject;

public class SecurityAdvDataController
{
	public static JSONObject loadSecAdvView() {
		JSONObject viewJson = loadUIButtonData();
		viewJson.put("subscribeData", SecurityAdvDataHandler.getSecAdvDetails())
		.put("countryData", SecurityAdvDataHandler.getCountryData())
		.put("layoutName", "components/security-adv-dialog").put("templateName", "components/SecurityAdvTemplate");
		
		return viewJson;
	}
	
	private static JSONObject loadUIButtonData()
    {
        // The flag is true on a read-only server, a slave or a demo. The hover text takes the
        // first match in that order, so an RO server that is also a demo gets the RO message, and
        // the text is empty when none match.
        return new JSONObject().put("isDemoHARORestrict", ClientUtil.isROServer() || ClientUtil.isSlave() || ClientUtil.isDemo)
            .put("isDemoHARORestrictMouseOver", ClientUtil.isROServer() ? (SecurityAdvHelpers.getI18NMsg("java.view.ro_cannot_perform_this_operation")) : (ClientUtil.isSlave()) ? (SecurityAdvHelpers.getI18NMsg("java.GeneralTransformer.Operation_is_not_allowed_in")) :(ClientUtil.isDemo) ? (ClientUtil.demoMessage) : (""));
    }
	
	public static JSONObject getSecAdvData(String secAdvView, String secAdvData) {
		JSONObject viewJson = new JSONObject();
		// A null view name makes the switch throw NullPointerException, and an unknown name
		// returns an empty object.
		switch(secAdvView)
		{
			case "getState":
				// States are added only for a valid country that has states; otherwise the
				// response stays empty.
				if(SecurityAdvHelpers.isValidCountry.test(secAdvData) && SecurityAdvHelpers.isStatesPresent.test(secAdvData)) {
					viewJson.put("stateData", SecurityAdvDataHandler.getStateData(secAdvData));
				}
				break;
		}
		return viewJson;
	}
}
