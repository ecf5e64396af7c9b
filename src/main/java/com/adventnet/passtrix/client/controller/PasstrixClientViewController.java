/*
 * Builds the JSON model for a client view, chosen by the view's name. Most views load their data
 * through PasstrixClientDataController.getViewData, using a map that holds the view name and the
 * request, and then add the layout and template names the page renders with. A few views add more:
 * MailServerSettings keeps a random state value in both the model and the session,
 * BulkEditResources adds bulk-edit data and rule names, and AddJDBCProperties picks a title from a
 * request parameter. Every model ends with the value from SecurityUtil.getCSRFCookie under
 * "pmpcp".
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.dataUtility.PasstrixClientDataController;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 *
 * Builds the JSON model (layout, template and view data) for the client views.
 */
public class PasstrixClientViewController extends DefaultViewController
{

    /**
     * Adds nothing of its own to the parent's model update; the JSON model is built separately by
     * getModelAsJSON.
     */
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        super.updateViewModel(viewCtx);
    }

    

    /**
     * Starts from an empty JSONObject, which most branches replace with the data controller's
     * result. A view name matching no case returns an object holding only "pmpcp".
     */
    public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception{
        HttpServletRequest request = viewContext.getRequest();
        String viewName = viewContext.getModel().getViewName();
        JSONObject modelJSON = new JSONObject();
        // Read before the switch so the value can be added once, after any branch.
        String pmpcp = SecurityUtil.getCSRFCookie(request);

        // The data controller receives both the view name and the live request, so it can read
        // request parameters itself.
        HashMap requestProperties = new HashMap();

        requestProperties.put("viewName",viewName);
        requestProperties.put("requestObject",request);
        
        // Switching on a String throws NullPointerException if the model has no view name.
        switch (viewName) {
            case "LogLevel":
                modelJSON = PasstrixClientDataController.getViewData(requestProperties);
                modelJSON.put("layoutName","components/LogLevelDialog");
                modelJSON.put("templateName","components/subForm");
                break;
            case "EncryptionKeyType":
                modelJSON = PasstrixClientDataController.getViewData(requestProperties);
                modelJSON.put("layoutName","components/managekey");
                modelJSON.put("templateName","components/subForm");
                break;
            case "MailServerSettings":
                modelJSON = PasstrixClientDataController.getViewData(requestProperties);
                modelJSON.put("layoutName","components/mail-server-settings");
                modelJSON.put("templateName","components/subForm");
                // A fresh value is made on every render and stored under the same key in the model
                // and the session, so each render replaces the session's earlier value.
                UUID graphAPIState = UUID.randomUUID();
                modelJSON.put("MSGRAPHAPISTATE", graphAPIState.toString());
                request.getSession().setAttribute("MSGRAPHAPISTATE", graphAPIState.toString());
                break;
            case "RemoteHost":
                modelJSON = PasstrixClientDataController.getViewData(requestProperties);
                modelJSON.put("layoutName","components/RemoteHostDialog");
                modelJSON.put("templateName","components/subForm");
                break;
            case "BulkEditResources":
                modelJSON = PasstrixClientDataController.getViewData(requestProperties);
                // Adds bulk-edit data to modelJSON in place, after the view data has been loaded
                // into it.
                BulkEditViewController.requiredDataForResourceEdit(request, modelJSON);
                // Custom rule names are copied into a new list before being added to the model.
                ArrayList ruleName = new ArrayList();
                ruleName.addAll(PersistenceHandler.getCustomRuleName());
                modelJSON.put("ruleName", ruleName);
                modelJSON.put("layoutName","components/bulkeditresources");
                modelJSON.put("templateName","components/subForm");
                break;
            case "RequestsView":
                modelJSON = PasstrixClientDataController.getViewData(requestProperties);
                modelJSON.put("templateName","components/subForm");
                modelJSON.put("layoutName","components/RequestsView");
                break;
            case "ViewConfiguredDBTypeProperties":
            	modelJSON = PasstrixClientDataController.getViewData(requestProperties);
            	modelJSON.put("templateName","components/subForm");
            	modelJSON.put("layoutName","components/ViewConfiguredDBProperties");
            	break;
            case "DBConfiguration_Resource" :
            	modelJSON = PasstrixClientDataController.getViewData(requestProperties);
            	modelJSON.put("templateName","components/subForm");
            	modelJSON.put("layoutName","components/DBConfiguration_Resource");
            	break;
            // Both view names fall through to the same connection-properties layout.
            case "BulkEditDBAttributes_ResourceGroup":
            case "BulkEditDBAttributes_Resource" :
            	modelJSON = PasstrixClientDataController.getViewData(requestProperties);
            	modelJSON.put("templateName","components/subForm");
            	modelJSON.put("layoutName","components/BulkEditConnectionProperties");
            	break;
            case "AddJDBCProperties" :
            	// Long.valueOf throws NumberFormatException when the parameter is missing or not
            	// numeric, so this view needs "propertyType" on the request.
            	Long propertyType = Long.valueOf(request.getParameter("propertyType"));
            	// The comparison unboxes the Long. For example, 2 sets isConnectionURL and the
            	// connection URL title, while a value such as 3 gets neither flag nor title but
            	// keeps its propertyType.
            	if( 0 == propertyType) {
            		modelJSON.put("propertyTitle", I18NUtil.getMsg("jsp.resource.connection_properties"));
            	}else if( 1 == propertyType ){
            		modelJSON.put("propertyTitle", I18NUtil.getMsg("jsp.adminTab.JDBC_System_properties"));
            	}else if( 2 == propertyType) {
            		modelJSON.put("isConnectionURL", true);
            		modelJSON.put("propertyTitle", I18NUtil.getMsg("java.ReportUtil.connection_url"));
            	}
            	modelJSON.put("propertyType",propertyType);
            	modelJSON.put("templateName","components/subForm");
            	modelJSON.put("layoutName","components/AddJDBCProperties");
            	break;
            // No view data is fetched here; only the layout and template names are set.
            case "JDBCProperties":
            	modelJSON.put("templateName","components/subForm");
            	modelJSON.put("layoutName","components/JDBCPropertiesView");
            	break;
                    
        }

        // Added after the switch so every view, including unmatched ones, carries the value.
        modelJSON.put("pmpcp",pmpcp);

        return modelJSON;
    }


}
