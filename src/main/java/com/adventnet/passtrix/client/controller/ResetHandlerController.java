/*
 * Produces the JSON model that a page template uses to render reset-handler and command-set views.
 * It chooses the layout by view name. The CSRF cookie value and the default template are always
 * set first. For "AddResetHandler" it also echoes request parameters and builds the list of
 * technicians that can be assigned to a plugin. View names matching no branch get only those two
 * base keys.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.role.util.PMPUser;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResetHandlerController extends DefaultViewController {

	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		super.updateViewModel(viewCtx);
	}

	/**
	 * Each branch below only adds or overwrites keys on menuDetails, so the base keys set just
	 * before survive unless a branch puts them again.
	 */
	public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception {
		HttpServletRequest request = viewContext.getRequest();
		String viewName = viewContext.getModel().getViewName();
		JSONObject menuDetails = new JSONObject();
		String pmpcp = SecurityUtil.getCSRFCookie(request);
		menuDetails.put("pmpcp", pmpcp);
		menuDetails.put("templateName", "components/subForm");
		// Null request parameters are turned into empty strings so that the listener keys are
		// always present in the JSON.
		if (viewName.equals("AddResetHandler")) {
			String customListenerClass = request.getParameter("IMPLCLASSNAME");
			String pluginId = request.getParameter("PLUGINID");
			if(customListenerClass == null) {
				customListenerClass = "";
			}
			String customListenerName = request.getParameter("IMPLNAME");
			if(customListenerName == null) {
				customListenerName = "";
			}

			String isSQLConflictStr = request.getParameter("SQLCONFLICT");
			boolean isSQLConflict = false;
			// Only the exact lowercase string "true" counts, so "TRUE" or a missing parameter
			// leaves isSQLConflict false and isNotSQLConflict true.
			if (isSQLConflictStr != null && isSQLConflictStr.equals("true")) {
				isSQLConflict = true;
			}

			Long userId = PersistenceHandler.getUserId(request);
			int technicianSize = 0;
			ArrayList technicians = new ArrayList(PMPUser.getResourceManagers().keySet());
			// userId is a Long, so remove(Object) is chosen rather than remove(int), which drops
			// the requesting user instead of an element by index.
			technicians.remove(userId);
			technicianSize = technicians.size();
			JSONArray technicianDetails = new JSONArray();
			for (int i = 0; i < technicianSize; i++) {
				Long uId = (Long) technicians.get(i);
				// A technician is listed only when isCliUserExists is false for them and they hold
				// the "PasswordResetPlugin" feature role. For example, a resource manager without
				// that role is left out.
				if (!PMPAPIUtils.isCliUserExists(uId) && PMPUserUtil.isUserWithFeatureRole(uId, "PasswordResetPlugin")) {
					String fullName = PMPUtils.getUserAuditName(uId);
					JSONObject technicianObj = new JSONObject();
					technicianObj.put("id", uId);
					technicianObj.put("name", fullName);
					technicianDetails.put(technicianObj);
				}
			}

			// pluginId is put only when supplied, so the JSON has no "pluginId" key when adding a
			// new handler without one.
			if (pluginId != null) {
				menuDetails.put("pluginId", pluginId);
			}
			// These two puts write the same values already set before the branch, so the result
			// does not change.
			menuDetails.put("pmpcp", pmpcp);
			menuDetails.put("templateName", "components/subForm");
			menuDetails.put("isNotSQLConflict", !isSQLConflict);
			menuDetails.put("technicianDetails", technicianDetails);
			menuDetails.put("customListenerName", customListenerName);
			menuDetails.put("customListenerClass", customListenerClass);
			menuDetails.put("layoutName", "components/AddResetHandlerDetailsForm");
		} else if (viewName.equals("ResetHandlerDetailsView")) {
			menuDetails.put("layoutName", "components/ResetHandlerDetails");
		} else if ("CommandSetFullView".equals(viewName)) {
				menuDetails.put("layoutName", "components/CommandSetFullView");
				menuDetails.put("currentViewName", "CmdView");
				menuDetails.put("viewTitle",I18N.getMsg("java.admin.admin.Commands"));
		} else if (viewName.equals("ResetHandlerViewInDialog")) {
			menuDetails.put("layoutName", "components/ResetHandlerDetailsInDialog");
			menuDetails.put("templateName", "components/subForm");
		}
		return menuDetails;
	}

}
