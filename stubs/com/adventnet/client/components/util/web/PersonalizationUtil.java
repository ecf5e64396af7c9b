// Stand-in for the web client's personalization helpers (com.adventnet.client.components.util.web.PersonalizationUtil).
package com.adventnet.client.components.util.web;

import com.adventnet.client.view.web.ViewContext;
import javax.servlet.http.HttpServletRequest;

public class PersonalizationUtil
{
    /** The request parameter of that name, else the view's feature. */
    public static String getFromReqOrFeatureParams(ViewContext vc, String name)
    {
        String v = vc.getRequest() == null ? null : vc.getRequest().getParameter(name);
        return v != null ? v : vc.getModel().getFeatureValue(name);
    }

    /** A placeholder view is one whose ViewConfiguration row says PLACEHOLDER true: it only reserves a name. */
    public static boolean isPlaceHolderView(com.adventnet.persistence.DataObject viewConfig) throws Exception
    {
        return Boolean.TRUE.equals(viewConfig.getFirstValue("ViewConfiguration", "PLACEHOLDER"));
    }

    /** A view is customizable when its CUSTOMIZABLE feature says true. */
    public static boolean isCustomizable(HttpServletRequest request, ViewContext vc)
    {
        return "true".equalsIgnoreCase(vc.getModel().getFeatureValue("CUSTOMIZABLE"));
    }
}
