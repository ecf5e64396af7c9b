/*
 * Handles a request to add a user-defined account category. It reads the category name, the custom
 * field values and the chosen view columns. If no view column was chosen it reports an error and
 * stores nothing. Otherwise it stores the category, builds a table view for it from a template and
 * adjusts that view's column settings. It then saves the custom attributes and sends the response,
 * naming the listing view to show.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddUDFAccountsController extends Action {
   private static Logger logger = Logger.getLogger(AddUDFAccountsController.class.getName());

   public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception  {

       String icon = null;
       FileOutputStream fos = null;
       FileInputStream fileContents = null;
       String userName = request.getUserPrincipal().getName();
       PersistenceHandler.getUserId(userName);	
       String accName = request.getParameter("ACCNAME");       
       ClientUtil.getRemoteHost(request);
       
       boolean isSuccess = true;
       String message = "";
       HashMap udfHash      =    PersistenceHandler.getCustomFieldHash(request);
       HashMap hash = UserDefinedFields.getViewColumns(request);
       String[] viewCols = (String[])hash.get("VIEWCOLS");
       String[] dispCols = (String[])hash.get("DISPCOLS");     

       // A missing or empty column selection skips every write below; the response carries this
       // localized error with isSuccess false.
       if( viewCols==null || viewCols.length <= 0){
            isSuccess = false;
            message = I18NUserUtil.getMsg("java.AddUDFAccountsController.Aleast_one_column_should_be");
        }
        
       if(isSuccess) { 
            // icon is still null here, so the category is stored without an icon.
            PersistenceHandler.addUDFAccounts(accName, icon, userName, udfHash);  

 
            // The new id is looked up by name and user after the insert, so this call depends on
            // addUDFAccounts having run. For example, id 7 yields the view name "UDFAccDetails_7".
            Long accountId = PersistenceHandler.getUDFAccountId(accName,userName);
            String viewName = "UDFAccDetails_"+accountId;
      
            UDFColumnConfiguration.createACTableViewFromTemplate("UDFAccDetails",viewName,viewCols,dispCols,"com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
            // The configuration row that the template call created is found again by the view
            // name. Its NAME_NO is the id that the following column-configuration calls need.
            DataObject dobj = PersistenceHandler.getObjects("ACColumnConfigurationList",new Criteria(new Column("ACColumnConfigurationList","NAME"),viewName,0));
            Long confId = (Long)dobj.getFirstValue("ACColumnConfigurationList","NAME_NO");
            UserDefinedFields.addEmberColumnConfiguration(confId);
            UserDefinedFields.addEmberColumnConfigurationProperties(confId);

            //excluding tags for searching
            UserDefinedFields.UpdateACColumnConfigurationSearchAndSort(confId,new String[]{"TAGS"},"false","false");
            //changing favourites column as invisible
            UserDefinedFields.UpdateACColumnConfigurationCSSAndHeaderInvisible(confId,"IS_FAVOURITE","favourite_personal_icon",false);
            // The submitted custom attribute values are stored against the new account id.
            UserDefinedFields.updateCustomFieldTable("Ptrx_UDFAccCustAtri",request,true,accountId);

            message = I18NUserUtil.getMsg("java.AddUDFAccountsController.Category__accName__has",accName);
            request.setAttribute("ADDUDFACCOUNT","TRUE");//No I18N
        }
       // The listing view name is set on both success and failure, and depends on whether personal
       // default categories are disabled.
       request.setAttribute("VIEW_NAME", PersonalUtils.isPersonalDefaultCategoriesDisabled() ? "UDFAccountsWithoutDefaultAccounts" :"UDFAccounts");//No I18N
       WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
