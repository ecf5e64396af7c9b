/*
 * Builds the per-row JSON attributes (tooltip scripts, dialog URL, action names, width, title, CSS
 * class) for menu items in two grids: query report rows and query report category rows.
 * getExtraOptions picks the grid from the view's unique id, reads the row's columns from the
 * TransformerContext, and fills one JSONObject per menu item id. Owner, privacy and slave-mode
 * checks decide whether an item gets a working URL or only a disabled style and explanatory
 * tooltip. handleMenuItem runs after the superclass check and turns off the privacy and edit items
 * for users with query reports disabled.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class QueryReportMenuHandler extends PMPEmberMenuHandler  {

    /**
     * Needs no setup; every value used is read per call from the ViewContext and
     * TransformerContext.
     */
    public void initMenuHandler(ViewContext vc) {
    }

    public JSONObject getRenderingAttrForMenu(ViewContext vc, TransformerContext context) throws Exception {
        return null;
    }

    /**
     * Returns the attributes for one menu item on one row; the switch has no default, so an
     * unknown menuItemId yields an object whose only entry is the null cssClass, which org.json's
     * put drops, leaving it empty.
     */
    public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext context) throws Exception {
        JSONObject queryActionDetails = new JSONObject();
        String viewName = vc.getUniqueId();
        
        // The login name is compared with the row's CREATEDBY value to decide whether the current
        // user owns the report in the privacy branch.
        String loginUserName = AuthUtil.getUserCredential().getLoginName();
        
        HttpServletRequest request = vc.getRequest();
        
		 Long userId = PersistenceHandler.getUserId(request);
        
        CustomReportUtils.isQueryReportDisabledForUser(userId);
        
        // Category management views share this handler; their unique id starts with this prefix
        // and they carry category columns instead of report columns, so each branch reads a
        // different set of properties.
        if(!viewName.startsWith("QueryReport_ManageCategory"))
        {
            Long crViewId = (Long) context.getAssociatedPropertyValue("CRVIEWID");
            String reportName = (String) context.getAssociatedPropertyValue("CRREPORTNAME");
            String reportDesc = (String) context.getAssociatedPropertyValue("DESCRIPTION");
            String owner = (String) context.getAssociatedPropertyValue("CREATEDBY");
            // PRIVACY is unboxed to int here, so the row must carry a non-null value for it.
            int privacy = (Integer) context.getAssociatedPropertyValue("PRIVACY");
            String QRViewName = (String) context.getAssociatedPropertyValue("CRVIEWNAME");
            Long subModId=(Long) context.getAssociatedPropertyValue("SUBMODULE_ID");
    		String subModName = CustomReportUtils.getReportSubModuleName(subModId);
    		
    		boolean isQueryReport = true;
            // Single quotes in the sub module name are escaped before the name is URL-encoded into
            // both schedule URLs.
            String escapedSubModName = ClientUtil.escapeChars(subModName, "'");
 	 		String iconClass = null;
 	 		// Pairs view name and view id, e.g. view "SalesQR" with id 7 gives "SalesQR,7"; it is
 	 		// sent as VIEWNAME by the privacy and open-report items.
 	 		String result = QRViewName + "," + crViewId; //No I18N
    		 	
            switch (menuItemId)
            {
                case "EditMainQueryreportMenuItem" : 
                	// In slave mode the edit item gets only a disabled tooltip, a "disable" class
                	// and no url or action, so it cannot be invoked.
                	if(!ClientUtil.isSlave()) {
                		queryActionDetails.put("roleName", "QueryReport");
                		queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("Edit")+"',this);");
                		queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                		queryActionDetails.put("url", "/EditMainQueryreport.cc?CRVIEWID=" + crViewId);
                		queryActionDetails.put("action", "invokeMenuAction");
                		queryActionDetails.put("emberAction", "showUserActionInDialog");
                		queryActionDetails.put("title", I18N.getMsg("jsp.reports.queryReports.Edit_Report_title"));
                		queryActionDetails.put("width", "850");
                		iconClass="icon-edit iconlf";
                	}
                	else {
                		queryActionDetails.put("roleName", "QueryReport");
                		queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
                		queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                		queryActionDetails.put("class", "disable"); //No I18N	
                		iconClass="icon-edit iconlf disable";
                	}
                	break;
                case "ScheduleQueryReportMenuItem" :
                	{
                		String value1 = "";
                		// Schedules are keyed by "CR_" plus the view id, e.g. "CR_7" for view 7;
                		// the same key is used for the availability check below.
                		String schTime = PMPNotificationUtils.getReportCurrentScheduleTime("CR_"+crViewId);//No I18N
                		if(!ClientUtil.isSlave()){
                			// indexOf returns -1 when the "no schedule" message is absent from
                			// schTime; when this holds, the tooltip shows the next schedule time.
                			if ((PMPNotificationUtils.isReportScheduleAvailable("CR_"+crViewId, true)) && (schTime.indexOf(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.No_Schedule_configured_for_this_report")) <= 0))
                			{									
                				queryActionDetails.put("roleName", "QueryReport");
                				queryActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("jsp.reports.ScheduleReport.Next_schedule_time") + schTime + "',this);");
                				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                				queryActionDetails.put("url", "/ScheduleQueryReport.ec?CRVIEWID=" +crViewId + "&subModuleName="+ IAMEncoder.encodeURL(escapedSubModName) + "&SUBMODULE_ID=" + subModId + "&ISQUERYREPORT=" + isQueryReport + "&currentSubMod=" + subModId);
                				queryActionDetails.put("action", "invokeMenuAction");
                				queryActionDetails.put("emberAction", "showUserActionInDialog");
                				queryActionDetails.put("title", I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));//No I18N	
                				queryActionDetails.put("width", "750");
                				iconClass="icon-schedule iconlf";
                			}
                			else
                			{
                				// The dialog URL is the same as in the scheduled case, so the user
                				// can still open it to set up a schedule; the tooltip text, the
                				// reason and the "enable" class differ.
                				queryActionDetails.put("roleName", "QueryReport");
                				queryActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report") + "',this);");
                				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                				queryActionDetails.put("reason", I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Schedule_not_configured"));
                				queryActionDetails.put("url", "/ScheduleQueryReport.ec?CRVIEWID=" + crViewId + "&subModuleName="+ IAMEncoder.encodeURL(escapedSubModName) + "&SUBMODULE_ID=" + subModId + "&ISQUERYREPORT=" + isQueryReport + "&currentSubMod=" + subModId);
                				queryActionDetails.put("action", "invokeMenuAction");
                				queryActionDetails.put("emberAction", "showUserActionInDialog");																							
                				queryActionDetails.put("title", I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));	
                				queryActionDetails.put("width", "750");
                				iconClass="icon-schedule iconlf enable";
                			}
                		}
                		else{
                			queryActionDetails.put("roleName", "QueryReport");
                			queryActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
                			queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                			queryActionDetails.put("class", "disable"); //No I18N	
                			iconClass="icon-schedule iconlf disable";
                		}
                	}
                	break;
                case "PrivacyChangeMenuItem" : 
                	// Only the owner gets a privacy dialog URL; privacy 1 uses the "set" icon and
                	// privacy 2 the "lock" icon.
                	if ((privacy == 1) && (owner.equals(loginUserName))) {
                		queryActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.UserReportTransformer.Change_Report_Privacy") + "',this);");
                		queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                		queryActionDetails.put("url", "/privacyChange.ec?VIEWNAME=" + IAMEncoder.encodeJavaScript(result));
                		queryActionDetails.put("action", "invokeMenuAction");
                		queryActionDetails.put("emberAction", "showUserActionInDialog");
                		queryActionDetails.put("width", "350");
                		queryActionDetails.put("title", I18N.getMsg("jsp.reports.queryReports.Change_Report_Privacy_title"));
                		iconClass = "icon-rep-priv-set iconlf"; //No I18N
                	}
                	else if ((privacy == 2) && (owner.equals(loginUserName))) {
                		queryActionDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.UserReportTransformer.Change_Report_Privacy") + "',this);");
                		queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                		queryActionDetails.put("url", "/privacyChange.ec?VIEWNAME=" + IAMEncoder.encodeJavaScript(result));
                		queryActionDetails.put("action", "invokeMenuAction");
                		queryActionDetails.put("emberAction", "showUserActionInDialog");
                		queryActionDetails.put("width", "350");
                		queryActionDetails.put("title", I18N.getMsg("jsp.reports.queryReports.Change_Report_Privacy_title"));
                		iconClass = "icon-rep-priv-lock iconlf"; //No I18N
                	}
                	else if (privacy == 1) {
                		queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("java.UserReportTransformer.Only_owner_can_change_privacy") + "',this);");
                		queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                		queryActionDetails.put("class", "disable");
                		iconClass="icon-rep-priv-set iconlf disable";
                	}
                	else {
                		queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("java.UserReportTransformer.Only_owner_can_change_privacy") + "',this);");
                		queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
                		queryActionDetails.put("class", "disable");
                		iconClass= "icon-rep-priv-lock iconlf disable";	
                	}
                	break;
                case "DeleteQueryReportMenuItem" :
                	// Unlike the other slave-mode branches, the delete item sets no tooltip here,
                	// only the disabled icon class.
                	if (ClientUtil.isSlave()) {			
                		iconClass="icon-delete iconlf disable";
                	}
                	else{
                		queryActionDetails.put("action", "invokeMenuAction");//No I18N		
                		iconClass= "icon-delete iconlf";
                	}
                	break;
                case "QueryReportNameMenuItem":
                	queryActionDetails.put("roleName", "QueryReport");
                	// Opens the report in a 950 by 650 popup; view and sub module names are
                	// JavaScript-encoded for the inline script, while the report name is
                	// URL-encoded as UTF-8.
                	queryActionDetails.put("onClickMethod", "centrePopup('/JasperQueryReportIndex.cc?VIEWNAME=" + IAMEncoder.encodeJavaScript(result) + "&SUBMODULENAME=" + IAMEncoder.encodeJavaScript(subModName) + "&REPORTNAME=" + URLEncoder.encode(reportName,"UTF-8") + "','JasperCustomReport',950,650,'yes',1)");//No I18N
            		// iconClass stays null for this item, so no cssClass entry is added for it.
            		queryActionDetails.put("value", reportName);
                   	break;
            }
            // A null iconClass makes org.json's put remove the key instead of storing a null
            // value.
            queryActionDetails.put("cssClass", iconClass);
            return queryActionDetails;
        }
        else
        {
            String iconClass = null;
            Long subModId=(Long) context.getAssociatedPropertyValue("SUBMODULE_ID");
    		String subModName = (String) context.getAssociatedPropertyValue("SUBMODULE_NAME");
    		// The report ids under this category are fetched once per row; their count decides
    		// below whether the category can be moved or deleted.
    		ArrayList<String> colValue1=CustomReportUtils.getReportIdsUnderSubMod(subModId);

            switch (menuItemId)
            {
    	 		case "EditReportCategoryMenuItem" :
    	 			if (!ClientUtil.isSlave()) {
    	 				queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("jsp.personal.UDFAccounts.Edit_Category") + "',this);");
    	 				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
    	 				queryActionDetails.put("url", "/QueryReportEditCategory.ec?categoryId=" + subModId);
    	 				queryActionDetails.put("action", "invokeMenuAction");
    	 				queryActionDetails.put("emberAction", "showUserActionInDialog");
    	 				queryActionDetails.put("title", I18N.getMsg("jsp.reports.queryReports.Edit_Report_Category_title"));
    	 				queryActionDetails.put("width", "350");								
    	 				iconClass="icon-edit iconlf";
    	 			}
    	 			else{
    	 				queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
    	 				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
    	 				queryActionDetails.put("class", "disable"); //No I18N	
    					iconClass="icon-edit iconlf disable";    	 				
    	 			}
    	 			break;
    	 		case "ChangeReportCategoryMenuItem" :
    	 			// Moving is offered only outside slave mode and only when the category holds
    	 			// at least one report; an empty category gets a disabled item with the
    	 			// move-reports tooltip.
    	 			if (ClientUtil.isSlave()) {
    	 				queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
    	 				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
    	 				queryActionDetails.put("class", "disable"); //No I18N		
    					iconClass="icon-move-rep iconlf disable";
    	 			}
    	 			else if(colValue1.size() > 0)
    	 			{
    	 				queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("java.UserReport.Move_category") + "',this);");	
    	 				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
    	 				// The category name is URL-encoded after the "SUBMODID_" prefix to form
    	 				// the viewName parameter.
    	 				queryActionDetails.put("url", "/ChangeReportCategory.ec?viewName=SUBMODID_" + IAMEncoder.encodeURL(subModName));
    	 				queryActionDetails.put("action", "invokeMenuAction");
    	 				queryActionDetails.put("emberAction", "showUserActionInDialog");
    	 				queryActionDetails.put("title", I18N.getMsg("jsp.reports.queryReports.Change_Report_Privacy_title"));
    	 				queryActionDetails.put("width", "350");
    	 				iconClass="icon-move-rep iconlf";  	
    	 			}
    	 			else
    	 			{
    	 				queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("jsp.reports.queryReports.Move_Reports") + "',this);");
    	 				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
    	 				queryActionDetails.put("class", "disable"); //No I18N		
    	 				iconClass="icon-move-rep iconlf disable";
    	 			}
    	 			break;
    	 		case "DeleteReportCategoryMenuItem" :
    	 			// Deletion is the reverse of moving: it is enabled only when the category is
    	 			// empty, e.g. a category holding 3 reports shows the "reports exist" tooltip
    	 			// with a disabled icon.
    	 			if (ClientUtil.isSlave()) {		
    					iconClass="icon-delete iconlf disable";
    					queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',this);");
    	 				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
    	 			} else if(colValue1.size() > 0) {
    	 				{
    	 					queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("jsp.reports.queryReports.Reports_exists_under_this_group") + "',this);");
    	 					queryActionDetails.put("onMouseOutMethod", "UnTip(this);");
    						iconClass="icon-delete iconlf disable";
    	 				}
    	 			} else {
    	 				queryActionDetails.put("action", "invokeMenuAction");
    	 				queryActionDetails.put("onMouseOverMethod", "Tip('" +I18N.getMsg("java.UserReport.Delete_category") + "',this);");
    	 				queryActionDetails.put("onMouseOutMethod", "UnTip(this);");		
    	 				iconClass="icon-delete iconlf";	
    	 			}
    	 			break;
    	 		case "ManageCategories_CategoryDisplayMenuItem":
    	 			// This item only supplies the category name to display; with iconClass null no
    	 			// cssClass entry is added.
    	 			queryActionDetails.put("displayName", subModName); //No I18N
    	 			break;
            }
            queryActionDetails.put("cssClass", iconClass);
        }
        return queryActionDetails;
    }

    @Override
    public int handleMenuItem(String menuItemId, ViewContext vc, TransformerContext tc) {
        int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, vc, tc);
        if (superHandleMenuItemReturnValue != 1) {
            return superHandleMenuItemReturnValue;
        }

		HttpServletRequest request = vc.getRequest();
		Long userId = PersistenceHandler.getUserId(request);
		
        boolean isQueryReportDisabled = CustomReportUtils.isQueryReportDisabledForUser(userId);

        if (isQueryReportDisabled)
        {
            // Only the privacy and edit items get 0 for a disabled user; schedule, delete, report
            // name and category items still return 1.
            if (menuItemId.equals("PrivacyChangeMenuItem") || menuItemId.equals("EditMainQueryreportMenuItem"))
            {
	            return 0;
            }
        }
        return 1;
    }
}
