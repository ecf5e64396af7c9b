// Stand-in for the web client's base controller (com.adventnet.client.view.web.DefaultViewController): no event handling, an empty model.
package com.adventnet.client.view.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts.action.ActionForward;
import org.json.JSONObject;

public class DefaultViewController implements ViewController
{
    /** Returns the URL that the view renders from; a controller may return another to render that instead. */
    public String processPreRendering(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String viewUrl) throws Exception
    {
        return viewUrl;
    }

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
        return processEvent(viewCtx, request, response, eventType);
    }

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
        return null;
    }

    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
    }

    /** The view's name, title and unique id, for the pages that fetch a view as JSON. */
    public JSONObject getModelAsJSON(ViewContext viewCtx) throws Exception
    {
        JSONObject json = new JSONObject();
        json.put("viewName", viewCtx.getModel().getViewName());
        json.put("uniqueId", viewCtx.getUniqueId());
        json.put("title", viewCtx.getTitle());
        return json;
    }
}
