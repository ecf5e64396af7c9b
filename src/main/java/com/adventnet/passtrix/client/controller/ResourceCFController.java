/*
 * Drives the page that saves additional resource fields and rebuilds the columns of the views that
 * show them. `updateViewModel` points the content area "MainDAC" at a view chosen by the user's
 * roles. `processEvent` saves the fields through `addResAdditionalFields`, replicates the
 * configuration to client organisations when `MSPUtil`'s flag and thread check both hold, and
 * sends back the message it got. `addResAdditionalFields` clears label maps, updates the
 * `Ptrx_ResCustAtri` field table from the request, and adds the new columns to a fixed list of
 * views. It then removes columns from two other views and their personalised copies.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ResourceCFController extends DefaultViewController implements WebConstants{
    private static Logger log = Logger.getLogger(ResourceCFController.class.getName());

    @Override
    public void updateViewModel(ViewContext viewCtx)throws Exception{
        HttpServletRequest request = viewCtx.getRequest();
        // The two roles are checked independently. A user who holds both gets "MainDAC" updated
        // twice, first with "PassTrixAdmin" and then with "SupervisorAdmin".
        boolean isAdmin = request.isUserInRole("Administrator");
	boolean isPAdmin = request.isUserInRole("Password Administrator");

		if(isAdmin)
		{
			DynamicContentAreaAPI.updateDynamicContentArea( request, "PassTrixAdmin",
                                    null, "MainDAC", null, false, false );

		}
		if(isPAdmin)
		{
			DynamicContentAreaAPI.updateDynamicContentArea( request, "SupervisorAdmin",
                                    null, "MainDAC", null, false, false );

		}

}
   @Override
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType)throws Exception{
	   // `addResAdditionalFields` catches its own exceptions and returns a failure text instead.
	   // Replication below therefore runs whether or not the local save succeeded.
	   String message = addResAdditionalFields(request);
           if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
               MSPReplicator.getInstance().configureResAdditionalFieldsInClientOrgs(request);
           }
            return  WebViewAPI.sendResponse(request, response, true, message, null);
    }
    public static String addResAdditionalFields(HttpServletRequest request) throws Exception{

        try{

            // The steps run in a fixed order: clear the label maps, write the field table from the
            // request, then rebuild each view's columns.
            UserDefinedFields.deleteLabelMapsAdditionalResourceFileFields();

            UserDefinedFields.updateCustomFieldTable("Ptrx_ResCustAtri", request, false, true);
                        // Each base view name is passed through `MSPUtil.getViewName` before it is
                        // used, and that result is what the column calls below receive.
                        String viewName = MSPUtil.getViewName("ResourceView");
            String viewName1 = MSPUtil.getViewName("PasswordView");
            String viewName2 = MSPUtil.getViewName("ResourceGroupHomeFilter");
            String viewName3 = MSPUtil.getViewName("ResourceHomeView");
            String viewName4 = MSPUtil.getViewName("XlsResGrpPasswordList");
            String viewName5 = MSPUtil.getViewName("ResOfResourceGroup");
            String viewName6 = MSPUtil.getViewName("CritResOfResourceGroup");
            String viewName7 = MSPUtil.getViewName("XlsGroupPasswords");
            String viewName8 = MSPUtil.getViewName("XlsAllResources");
            String viewName9 = MSPUtil.getViewName("ExportPasswordView");
            String viewName10 = MSPUtil.getViewName("ExportFavouritePasswords");
            String viewName11 = MSPUtil.getViewName("ExportRecentPasswords");
            String viewName12 = MSPUtil.getViewName("CriteriaResourceFilter");
            String viewName13 = MSPUtil.getViewName("GroupPasswords");

            // Only the message from this first call is returned; the results of the other
            // `UDFColumns` calls are discarded. Each call pairs a view with its own integer
            // argument.
            String message = UserDefinedFields.UDFColumns(request,new Integer(10),viewName);
            UserDefinedFields.UDFColumns(request,new Integer(16),viewName1);
            UserDefinedFields.UDFColumns(request,new Integer(11),viewName2);
            UserDefinedFields.UDFColumns(request,new Integer(9),viewName3);
            UserDefinedFields.UDFColumns(request,new Integer(12),viewName4);
            UserDefinedFields.UDFColumns(request,new Integer(3),viewName5);
            UserDefinedFields.UDFColumns(request,new Integer(3),viewName6);
            UserDefinedFields.UDFColumns(request,new Integer(10),viewName7);
            UserDefinedFields.UDFColumns(request,new Integer(10),viewName8);
            UserDefinedFields.UDFColumns(request,new Integer(10),viewName9);
            UserDefinedFields.UDFColumns(request,new Integer(10),viewName10);
            UserDefinedFields.UDFColumns(request,new Integer(10),viewName11);
            // These two views have columns removed rather than added, including their personalised
            // copies.
            deleteACTableColumns(viewName12);
            deleteACTableColumns(viewName13);
            CustomReportUtils.addResCustomFieldForCR();
            UserDefinedFields.disableResAddnlFileFields();

            return message;
        }
        catch(Exception ex){
            // The first exception stops the remaining steps. Steps that already ran are left as
            // they are, and the caller gets the localised failure message.
            log.log(Level.SEVERE," Exception occured while adding Resource Additional Fields.",ex);
            return (I18N.getMsg("java.ResourceCFController.AddResAdditionalFields_Failure_Message", new Object[0]));
        }

    }
    /**
     * Removes columns from the base view, then from each personalised view name that
     * `getPersViewList` returns. With an empty list, only the base view is changed. Elements are
     * cast to `String`.
     */
    private static void deleteACTableColumns(String viewName)throws Exception{
        UserDefinedFields.deleteACTableColumns(viewName);
    ArrayList list = UserDefinedFields.getPersViewList(viewName);
        int listSize = list.size();
        String persViewName = "";
        for(int i=0;i<listSize;i++){
            persViewName = (String)list.get(i);
            UserDefinedFields.deleteACTableColumns(persViewName);
        }
    }
}
