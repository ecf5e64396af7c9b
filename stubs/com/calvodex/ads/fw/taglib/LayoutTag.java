// Stand-in for the integration framework's dashboard layout tag: its id and the request's parameters.
package com.calvodex.ads.fw.taglib;

import org.json.JSONObject;

public class LayoutTag {
    private final Long layoutTagId;
    private JSONObject params = new JSONObject();

    public LayoutTag(Long layoutTagId) {
        this.layoutTagId = layoutTagId;
    }

    public static LayoutTag getLayoutTag(Long layoutTagId) {
        return new LayoutTag(layoutTagId);
    }

    public Long getLayoutTagId() { return layoutTagId; }
    public JSONObject getParams() { return params; }
    public void setParams(JSONObject params) { this.params = params; }
}
