// Stand-in for the web client's custom page (com.adventnet.pimclient.CustomView): the model of a page drawn by its own client template.
package com.adventnet.pimclient;

import org.json.JSONObject;

public class CustomView
{
    private final JSONObject model = new JSONObject();

    public CustomView(String viewName, String csrfToken, String templateName, Object data) throws Exception
    {
        model.put("viewName", viewName);
        model.put("pmpcp", csrfToken);
        model.put("templateName", templateName);
        model.put("templateData", data);
    }

    public JSONObject getTemplateModel()
    {
        return model;
    }
}
