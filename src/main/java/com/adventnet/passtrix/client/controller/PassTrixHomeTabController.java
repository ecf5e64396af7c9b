/*
 * Decides which child view the home tab's dynamic content area shows when the tab is rendered.
 * When the area has no current view yet, it starts from the tab's selected view or the
 * SELECTEDVIEW parameter, prefers the user's stored preference unless SKIP_PREF is "true", and
 * navigates the area to the result. When the area already has a view, it only updates the tab's
 * highlighted view to match. A dashboard stored as home view by a user without the Administrator
 * or Password Auditor role is erased in the database and replaced for this request.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.tab.web.TabController;
import com.adventnet.client.components.tab.web.TabModel;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.http.HttpServletRequest;

public class PassTrixHomeTabController extends TabController{
	@Override 
	public void updateViewModel(ViewContext viewCtx) throws Exception{
		TabModel tabModel=(TabModel) getTabModel(viewCtx);
		viewCtx.setViewModel(tabModel);
		DataObject viewConfig=viewCtx.getModel().getViewConfiguration();
		// Without a UINavigationConfig row, only the tab model is set, and no view selection or
		// navigation happens.
		if(viewConfig.containsTable("UINavigationConfig")){
			Row uiNavConfig=viewConfig.getRow("UINavigationConfig");

			// The content area name and refresh level are read by column position. The refresh
			// level is passed on to the page as the request attribute refreshLevel.
			String contentAreaName=(String)uiNavConfig.get(2);
			int refreshLevel = (Integer)uiNavConfig.get(6);
			DynamicContentAreaModel model=DynamicContentAreaAPI.getDynamicContentAreaModel(viewCtx.getRequest(), contentAreaName);
			ViewContext childViewCtx=model.getCurrentItem();
			HttpServletRequest request = viewCtx.getRequest();
			String val = request.getParameter("SKIP_PREF");
			request.setAttribute("refreshLevel", refreshLevel);
			String selViewFromRequest = request.getParameter("SELECTEDVIEW");
			String dacname=request.getParameter("DACNAME");
			String viewToShow=request.getParameter("VIEWTOSHOW");
                        Long userId = PersistenceHandler.getUserId(request);
			// A null current item means nothing has been loaded into the content area yet, so a
			// view must be chosen and navigated to.
			if (childViewCtx == null) { 
                String selView=((TabModel)viewCtx.getViewModel()).getSelectedView();
				// SELECTEDVIEW applies only when DACNAME is absent or names this content area.
				if(selViewFromRequest!=null&&(dacname==null||dacname.equals(contentAreaName))){
					selView=selViewFromRequest;
				}
				String storedView = AutoLogonHelperUtil.getUserPreference(request.getUserPrincipal().getName(),selView);
				//A dashboard stored as home view is reset for users who are neither administrators nor auditors
				if(selView.equals("AutoLogonFullView") && !request.isUserInRole("Administrator") && !request.isUserInRole("Password Auditor") && storedView != null && (storedView.equals("PasswordDashBoard") || storedView.equals("UserDashBoard")))
				{
					// The stored home view is cleared permanently, but the fallback view chosen
					// here applies only to this request.
					updateHomeTabPreference(userId);
					if(PMPUtils.isSettingEnabled("DEFAULT_MYPASSWORDS_TAB")){
						storedView = "PasswordFullView";
					}
					else
						storedView = "AutoLogonFullView";
				}
				// A SKIP_PREF value of "true" keeps the request or tab selection and ignores the
				// stored preference.
				if(storedView!=null && (val==null || !("true".equals(val)))){
					selView=storedView;	
				}
				if(selView != null)
				{
					DynamicContentAreaAPI.handleNavigationAction(viewCtx, viewCtx.getRequest(), selView, (String)viewCtx.getStateOrURLStateParameter("_D_RP"));
				}
				// VIEWTOSHOW navigates after the selected view, using the extra true flag. Like
				// SELECTEDVIEW, it is filtered by DACNAME.
				if(viewToShow!=null&&(dacname==null||dacname.equals(contentAreaName))){ 
					DynamicContentAreaAPI.handleNavigationAction(viewCtx, viewCtx.getRequest(),viewToShow, (String)viewCtx.getStateOrURLStateParameter("_D_RP"),true); //sets selectedtab
				}   
            }
            else{
				String viewName=childViewCtx.getModel().getViewName();
				if(selViewFromRequest!=null){
					viewName=selViewFromRequest;
				}
				// A name the tab doesn't contain clears the selection. VIEWTOSHOW then overrides
				// the selection without this presence check.
				if(!tabModel.isViewPresent(viewName)){
                                    tabModel.setSelectedView(null);
                                  }
				else{
                                    tabModel.setSelectedView(viewName);
                                 }
				if(viewToShow!=null){

					tabModel.setSelectedView(viewToShow);
				}
			}
		}
	}
	
	/**
	 * Sets HOMETABVIEW to null on the user's first Ptrx_TabPreference row. When the user has no
	 * such row, nothing is written.
	 */
	public void updateHomeTabPreference(Long userId) throws Exception
        {
           DataObject dObj = PersistenceHandler.getObjects("Ptrx_TabPreference","USERID",userId);
           if(dObj.containsTable("Ptrx_TabPreference"))
           {
               Row r = dObj.getFirstRow("Ptrx_TabPreference");
               r.set("HOMETABVIEW",null);
               dObj.updateRow(r);
               PersistenceHandler.persistence.update(dObj);
           }
           
        }
}
