/*
 * Returns the JSON model for a view. The SecurityAdvisories view delegates to
 * SecurityAdvDataController.loadSecAdvView, and any other view name gets an empty JSONObject. The
 * name is a compile-time constant in the nested View class so the switch can use it as a case
 * label.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.securityAdvisories.SecurityAdvDataController;

import org.json.JSONObject;

public class SecurityAdvViewController extends DefaultViewController {
    private class View {
        static final String SECURITYADVISORIES = "SecurityAdvisories";
    }

    public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception {
        String viewName = viewContext.getModel().getViewName();
        JSONObject modelJSON = new JSONObject();
        switch (viewName) {
            case View.SECURITYADVISORIES:
                modelJSON = SecurityAdvDataController.loadSecAdvView();
                break;
            default:
                break;
        }
        return modelJSON;
    }
}
