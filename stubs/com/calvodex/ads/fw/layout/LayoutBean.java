// Stand-in for the integration framework's dashboard layouts: no layout is configured in this stand-in, so every look-up is empty.
package com.calvodex.ads.fw.layout;

import com.calvodex.ads.fw.i18n.ADSResourceBundle;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutBean {
    public LayoutBean() { }

    public LayoutBean(HttpServletRequest request) { }

    /** The user's layout (LAYOUT_ID and so on); empty: there is none. */
    public JSONObject getLayout(Long userId, String layoutName) {
        return new JSONObject();
    }

    /** The containers of a tab, as rows under DATA; no tab has any. */
    public JSONObject getTabContainerDetails(Long tabId, ADSResourceBundle rb, boolean isCustomizable, HttpServletRequest request) {
        return new JSONObject().put("DATA", new JSONArray());
    }

    /** The component in a container (COMPONENT_ID); empty: there is none. */
    public JSONObject getContainerComponent(Long containerId) {
        return new JSONObject();
    }
}
