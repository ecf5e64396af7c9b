// Stand-in for the web client's content areas (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI): which view each named area of the page shows, kept in the session.
package com.adventnet.client.view.dynamiccontentarea.web;

import com.adventnet.client.view.web.ViewContext;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DynamicContentAreaAPI
{
    public static final String DEFAULT_AREA = "MainDAC";

    @SuppressWarnings("unchecked")
    public static DynamicContentAreaModel getDynamicContentAreaModel(HttpServletRequest request, String areaName)
    {
        HttpSession session = request.getSession(true);
        synchronized (session) {
            Map<String, DynamicContentAreaModel> areas = (Map<String, DynamicContentAreaModel>) session.getAttribute("DYNAMIC_CONTENT_AREAS");
            if (areas == null) {
                areas = new ConcurrentHashMap<>();
                session.setAttribute("DYNAMIC_CONTENT_AREAS", areas);
            }
            return areas.computeIfAbsent(areaName == null ? DEFAULT_AREA : areaName, k -> new DynamicContentAreaModel());
        }
    }

    /** Puts the view (with the given unique id) into the area; the area then shows it. */
    public static void updateDynamicContentArea(HttpServletRequest request, String viewName, String uniqueId, String areaName, Object unused, boolean addToHistory, boolean generateBreadCrumb)
    {
        ViewContext vc = ViewContext.getViewContext(viewName, uniqueId != null ? uniqueId : viewName, request);
        getDynamicContentAreaModel(request, areaName).setCurrentItem(vc);
    }

    /** Shows the view (with "a=1&b=2" parameters) in the content area of the given context (its contentareaname feature, else the main area). */
    public static void handleNavigationAction(ViewContext viewCtx, HttpServletRequest request, String viewName, String params) throws Exception
    {
        handleNavigationAction(viewCtx, request, viewName, params, false);
    }

    /** As above; with selectTab the view also becomes the context's selected view (selectedView state). */
    public static void handleNavigationAction(ViewContext viewCtx, HttpServletRequest request, String viewName, String params, boolean selectTab) throws Exception
    {
        ViewContext target = ViewContext.getViewContext(viewName, viewName, request);
        new com.adventnet.client.util.web.ViewRequest(request, params).applyTo(target);
        String area = viewCtx == null ? null : viewCtx.getModel().getFeatureValue("contentareaname");
        getDynamicContentAreaModel(request, area).setCurrentItem(target);
        if (selectTab && viewCtx != null) {
            viewCtx.setStateParameter("selectedView", viewName);
        }
    }

    /** The view shown in the area of the given context's content-area feature, else in the main area. */
    public static ViewContext getViewCtxForCurrentContent(HttpServletRequest request, ViewContext viewCtx)
    {
        String area = viewCtx == null ? null : viewCtx.getModel().getFeatureValue("contentareaname");
        return getDynamicContentAreaModel(request, area).getCurrentItem();
    }
}
