// Stand-in for the web client's menu hook (com.adventnet.client.components.action.web.CSRMenuHandler): per-row menu attributes for client-rendered tables.
package com.adventnet.client.components.action.web;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import org.json.JSONObject;

public interface CSRMenuHandler
{
    JSONObject getRenderingAttrForMenu(ViewContext viewContext, TransformerContext transformerContext) throws Exception;

    JSONObject getExtraOptions(String menuItemId, ViewContext viewContext, TransformerContext transformerContext) throws Exception;
}
