/*
 * Saves the account custom-field definitions sent in a request and spreads them into the list and
 * export views. processEvent calls addAccAdditionalFields, which clears the file-field label maps,
 * rewrites the custom attribute table, re-adds user-defined columns to a fixed set of views and
 * removes them from two group views and their personalized copies. It then updates custom reports.
 * In MSP mode the same request is replicated into client organizations before the response is
 * sent.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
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

public class AccountCFController extends DefaultViewController implements WebConstants {

	private static Logger log = Logger.getLogger(AccountCFController.class.getName());

	public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception{

		// The helper catches its own exceptions and returns a localized failure message, so the
		// response below is always sent with the success flag true and replication still runs.
		String message = AccountCFController.addAccAdditionalFields(request);
		// Replication needs both MSP mode and an MSP organization bound to the current thread.
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
            MSPReplicator.getInstance().configureAccAdditionalFieldsInClientOrgs(request);
        }
		return WebViewAPI.sendResponse(request, response,true, message, null);
	}

	/**
	 * Static, so it can be called without a controller instance.
	 */
	public static String addAccAdditionalFields(HttpServletRequest request) throws Exception {
		try{
			UserDefinedFields.deleteLabelMapsAdditionalAccountFileFields();
			UserDefinedFields.updateCustomFieldTable("Ptrx_AccountCustomAttribute", request,false,true);
			// Each base view name is passed through MSPUtil.getViewName before its columns are
			// changed.
			String viewName = MSPUtil.getViewName("UserAccountView");
			// Only this first UDFColumns call supplies the returned message; the later calls use
			// the overload with a false flag and their results are ignored.
			String message =UserDefinedFields.UDFColumns(request,new Integer(11),viewName);
            String viewName1 = MSPUtil.getViewName("PasswordView");
            UserDefinedFields.UDFColumns(request,new Integer(16),viewName1,false);
            String viewName2 = MSPUtil.getViewName("PasswordHomeView");
            UserDefinedFields.UDFColumns(request,new Integer(8),viewName2,false);
            String viewName3 = MSPUtil.getViewName("XlsResGrpPasswordList");
            UserDefinedFields.UDFColumns(request,new Integer(12),viewName3,false);
            String view4 = MSPUtil.getViewName("ResGrpAccountView");
            UserDefinedFields.UDFColumns(request,new Integer(1),view4,false);
            String view5 = MSPUtil.getViewName("XlsGroupPasswords");
            UserDefinedFields.UDFColumns(request,new Integer(10),view5,false);
            String view6 = MSPUtil.getViewName("XlsAllResources");
            UserDefinedFields.UDFColumns(request,new Integer(10),view6,false);
            String view7 = MSPUtil.getViewName("ExportPasswordView");
            UserDefinedFields.UDFColumns(request,new Integer(10),view7,false);
            String view8 = MSPUtil.getViewName("ExportFavouritePasswords");
            UserDefinedFields.UDFColumns(request,new Integer(10),view8,false);
            String view9 = MSPUtil.getViewName("ExportRecentPasswords");
            UserDefinedFields.UDFColumns(request,new Integer(10),view9,false);
            String view10 = MSPUtil.getViewName("GroupPasswords");
            String view11 = MSPUtil.getViewName("PasswordGroupView");
            // For these two views the custom columns are removed rather than added, including
            // every personalized copy.
            deleteACTableColumns(view10);
            deleteACTableColumns(view11);

			// Runs only after every view update has succeeded.
			CustomReportUtils.addAccCustomFieldForCR();
			UserDefinedFields.disableAccAddnlFileFields();
			return message;
		}
		catch(Exception ex){
			log.log(Level.SEVERE, " Exception occured while adding Resource Additional Fields.", ex);
			return I18N.getMsg("java.AccountCFController.AddAccAdditionalFields_Failure_Message", new Object[] {});
		}
	}

        /**
         * Deletes columns from the base view and then from each name returned by getPersViewList;
         * with an empty list only the base view is changed.
         */
        private static void deleteACTableColumns(String viewName) throws Exception{
            UserDefinedFields.deleteACTableColumns(viewName);
            ArrayList list = UserDefinedFields.getPersViewList(viewName);
            int listSize = list.size();
            for(int i=0;i<listSize;i++){
               String persViewName = (String)list.get(i);
               UserDefinedFields.deleteACTableColumns(persViewName);
            }
        }
}
