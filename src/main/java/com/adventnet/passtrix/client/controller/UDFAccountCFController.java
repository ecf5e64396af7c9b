/*
 * Saves the custom-field columns chosen for one account's details view. It reads the selected view
 * and display columns from the request, then either updates the existing per-account view or
 * creates it from the "UDFAccDetails" template, both using the user-defined-fields transformer.
 * Next it adjusts search, sort, CSS and Ember settings on that view's column configuration and
 * stores the account's custom field values. A success flag and a localized message go back in the
 * response; with no columns selected nothing is changed and failure is reported.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UDFAccountCFController extends DefaultViewController implements WebConstants
{

	 public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType ) throws Exception
     {
        	boolean isSuccess = false;
        	HashMap requestMap = (HashMap)AuthorizationUtil.getParameterMap(request);
         	
 			String accName =  request.getParameter("ACCNAME");
			String accountId = request.getParameter("UDFACCOUNTID");
			request.getUserPrincipal().getName();
			// One view per account, e.g. account ID 42 gives "UDFAccDetails_42"; the same name
			// drives the existence check, the create or update, and the configuration query below.
			String viewName = "UDFAccDetails_"+accountId;
			HashMap hash = UserDefinedFields.getViewColumns(request);
			String[] viewCols = (String[]) ((String [])hash.get("VIEWCOLS"));
			String[] dispCols = (String[]) ((String [])hash.get("DISPCOLS"));
			
			String message="";
			
			// A missing or empty selection skips all persistence and leaves isSuccess false.
			if(viewCols != null && viewCols.length > 0)
			{
				viewName = "UDFAccDetails_"+accountId;
				// for checking viewName(UDFAccDetails_Accountid) is exist in ViewConfiguration layer
				if(UDFAccountCFController.isAccNameExists(viewName))
				{
					
					UDFColumnConfiguration.updateACTableView(viewName,viewCols,dispCols,"com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
				}
				else
				{
					
					UDFColumnConfiguration.createACTableViewFromTemplate("UDFAccDetails",viewName,viewCols,dispCols,"com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
				}
				
				// Reads the NAME_NO key of the column configuration whose NAME matches the view
				// name; the four calls that follow all take that key.
				DataObject dobj = PersistenceHandler.getObjects("ACColumnConfigurationList", new Criteria(new Column("ACColumnConfigurationList", "NAME"), viewName, 0));
				Long confId =(Long) dobj.getFirstValue("ACColumnConfigurationList", "NAME_NO");
				
				UserDefinedFields.UpdateACColumnConfigurationSearchAndSort(confId,new String[]{"TAGS"},"false","false");
				UserDefinedFields.UpdateACColumnConfigurationCSSAndHeaderInvisible(confId,"IS_FAVOURITE","favourite_personal_icon",false);
				UserDefinedFields.addEmberColumnConfiguration(confId);	
				UserDefinedFields.addEmberColumnConfigurationProperties(confId);

				// accountId is parsed with new Long, so a missing or non-numeric UDFACCOUNTID
				// throws NumberFormatException out of this method; the returned text is appended
				// to the success message.
				String message1 = UserDefinedFields.updateCustomFieldTable("Ptrx_UDFAccCustAtri",request,true,new Long(accountId));
				
				UserDefinedFields.deleteACTableColumns(viewName);
				// The localized text gets the account name filled in, followed by whatever
				// updateCustomFieldTable returned.
				message = I18NUserUtil.getMsg("java.UDFAccountCFController.Custom_Fields_for__accName", accName) + message1;
			
				isSuccess = true;
			}
			else {
				
				message =  I18NUserUtil.getMsg("java.AddUDFAccountsController.Aleast_one_column_should_be");
			}
			
                
         return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
     }
	
	/**
	 * Returns true when ViewConfiguration has a row whose VIEWNAME matches; a result without that
	 * table means no such view, giving false.
	 */
	public static boolean isAccNameExists(String viewName) throws Exception
	{
		boolean isExists= false;
		
		Criteria cr = new Criteria(new Column("ViewConfiguration","VIEWNAME"),viewName,0);
		DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration",cr);
		if (dataObj.containsTable("ViewConfiguration"))
		{
				isExists = true;
		}
		return isExists;
	}
   
}
