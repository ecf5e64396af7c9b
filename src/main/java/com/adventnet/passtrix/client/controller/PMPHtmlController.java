/*
 * Supplies the JSON model for HTML-template views. The model holds the CSRF cookie value and two
 * template names, both resolved by getViewTemplateName. The false flag gives the component
 * template and the true flag gives the layout. Names come from the view configuration, then the UI
 * component configuration, then a fixed default path.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class PMPHtmlController extends DefaultViewController{
	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		// Model building is left entirely to DefaultViewController.
		super.updateViewModel(viewCtx);
	}
	
	public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception
    {
		HttpServletRequest request = viewContext.getRequest();
		Long userId = PersistenceHandler.getUserId(request);
		String htmlTemplateName = WebViewAPI.getViewTemplateName(viewContext);
		String viewName =  viewContext.getModel().getViewName();
		JSONObject htmlDetails = new JSONObject();
		
		// The CSRF cookie value is passed to the client under the key "pmpcp".
		String pmpcp = SecurityUtil.getCSRFCookie(request);
		htmlDetails.put("pmpcp",pmpcp); 
		boolean isViewTemplate = false;
		htmlDetails.put("templateName",getViewTemplateName(viewContext, isViewTemplate));
		isViewTemplate = true;
		htmlDetails.put("layoutName",getViewTemplateName(viewContext, isViewTemplate));
		
		if("ConnectionDashboard".equals(viewName))
		{
		}
		
		return htmlDetails;
		
    }
	
	
	/**
	 * Returns null for a null context. With isViewTemplate true, it returns column 2 of
	 * EmberViewConfiguration if that value is non-null. Otherwise it returns column 2 of
	 * EmberUIComponent, or the default path when that table is absent.
	 */
	public static String getViewTemplateName(ViewContext vc, boolean isViewTemplate) throws DataAccessException {
		if(vc == null) {
			return null;
		}
		DataObject viewConfigDO = vc.getModel().getViewConfiguration();
		String templateName = null;
		if(isViewTemplate){
			templateName = (String) viewConfigDO.getValue("EmberViewConfiguration",2,(Row) null);
		}
		// Reached both for template lookups and for layout lookups with no configured value, so
		// layoutName can equal templateName.
		if(templateName == null || !isViewTemplate) {
			DataObject uiConfigDO = vc.getModel().getUIComponentConfig();
			if(uiConfigDO != null && uiConfigDO.containsTable("EmberUIComponent")) {
				templateName = uiConfigDO.getRow("EmberUIComponent").get(2).toString();
			}
			else{
				 // Used whenever the UI component config is null or lacks an EmberUIComponent
				 // table.
				 templateName = "components/html-template";
			}
		}
		return templateName;
	}
		
		
}
