// Stand-in for the web client's tab JSON (com.adventnet.client.components.tab.web.TabDataUtil): a tab view's tabs and selection as JSON.
package com.adventnet.client.components.tab.web;

import com.adventnet.client.view.web.ViewContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class TabDataUtil
{
    public static JSONObject getAsJSON(ViewContext viewCtx) throws Exception
    {
        TabModel model = (TabModel) viewCtx.getViewModel();
        JSONObject json = new JSONObject();
        JSONArray tabs = new JSONArray();
        for (TabModel.TabIterator it = model.getIterator(); it.next();) {
            tabs.put(new JSONObject().put("view", it.getCurrentView()).put("title", it.getTitle()));
        }
        json.put("tabs", tabs);
        json.put("selectedView", model.getSelectedView());
        return json;
    }
}
