// Stand-in for the web client's menu JSON (com.adventnet.client.components.action.web.MenuDataUtil): one menu item as JSON for a table row.
package com.adventnet.client.components.action.web;

import com.adventnet.client.components.web.TransformerContext;
import org.json.JSONObject;

public class MenuDataUtil
{
    public static JSONObject getMenuItemAsJson(String menuItemId, TransformerContext context) throws Exception
    {
        JSONObject json = new JSONObject();
        json.put("id", menuItemId);
        json.put("displayName", com.adventnet.i18n.I18N.getMsg(menuItemId));
        json.put("rowIndex", context.getRowIndex());
        return json;
    }
}
