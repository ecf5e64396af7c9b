/*
 * Saves the custom-field column layout for one user-defined account and then its custom field
 * values. processEvent reads the chosen view and display columns from the request. It then updates
 * the per-account table view UDFAccDetails_<id> if isAccNameExists finds it in ViewConfiguration,
 * or otherwise creates it from the UDFAccDetails template. Next it adjusts that view's column
 * configuration, stores the field values in Ptrx_UDFAccCustAtri and returns a combined message.
 * With no columns chosen, nothing is saved and a failure message is sent.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.cv.web.cvcreation.CVUtility;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class UDFAccountCFController extends DefaultViewController implements WebConstants{

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception{

	    boolean isSuccess = false;
        HashMap requestMap = (HashMap)AuthorizationUtil.getParameterMap(request);
	    String accName = request.getParameter("ACCNAME");	    
		String accountId = request.getParameter("UDFACCOUNTID");
        request.getUserPrincipal().getName();		
	    String viewName = "UDFAccDetails_"+accountId;			    
		HashMap hash = UserDefinedFields.getViewColumns(request);
		String[] viewCols = (String[])hash.get("VIEWCOLS");  
		String[] dispCols = (String[])hash.get("DISPCOLS");
		String message = "";
	if(viewCols!= null && viewCols.length > 0){
		viewName = "UDFAccDetails_"+accountId;
		// An existing per-account view is updated in place; otherwise a new view is built from the
		// UDFAccDetails template under the same name, with the same columns and transformer.
		if(isAccNameExists(viewName)){
		   CVUtility.updateACTableView(viewName, viewCols, dispCols, "com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
		}
		else{
		   CVUtility.createACTableViewFromTemplate("UDFAccDetails",viewName, viewCols, dispCols, "com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
		}
		// The NAME_NO of the view's column configuration is needed by the two configuration calls
		// below, so this lookup must follow the create or update step above.
		DataObject dobj = PersistenceHandler.getObjects("ACColumnConfigurationList",new Criteria(new Column("ACColumnConfigurationList","NAME"),viewName,0));
		Long confId = (Long)dobj.getFirstValue("ACColumnConfigurationList","NAME_NO");
		UserDefinedFields.UpdateACColumnConfigurationSearchAndSort(confId,new String[] {"TAGS"},"false","false");
	    UserDefinedFields.UpdateACColumnConfigurationCSSAndHeaderInvisible(confId,"IS_FAVOURITE","favourite_personal_icon",false);
		// accountId must parse as a number here; a NumberFormatException is not caught and
		// propagates out of processEvent. The returned text is appended to the success message.
		String message1 = UserDefinedFields.updateCustomFieldTable("Ptrx_UDFAccCustAtri",request,true,new Long(accountId));
	    UserDefinedFields.deleteACTableColumns(viewName);
		 message = I18N.getMsg("java.UDFAccountCFController.Custom_Fields_for__accName", new Object[] {accName}) + message1;
 		isSuccess = true;
	}
	else{
		 message = I18N.getMsg("java.AddUDFAccountsController.Aleast_one_column_should_be");
		}
	return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
   }

/**
 * Returns true when the ViewConfiguration lookup for this view name yields a ViewConfiguration
 * table; it checks view names, not account names.
 */
public static boolean isAccNameExists(String viewName) throws Exception{
	boolean isExists = false;        
	Criteria cr = new Criteria(new Column("ViewConfiguration", "VIEWNAME"),viewName , 0);
	DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration",cr);				            
	if(dataObj.containsTable("ViewConfiguration")){                        
		isExists = true;                                     
	}
	return isExists;
  }		    

}
