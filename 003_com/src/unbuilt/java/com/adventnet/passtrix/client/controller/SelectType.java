/*
 * Saves the resource-type filter flag and the set of selected OS types from a request, then writes
 * an audit entry describing the change. processEvent reads the previous filter flag and stores the
 * new one through MSPUtil. It then marks the listed OS ids, plus the default OS id, as selected in
 * Ptrx_ResourceSystem and all others as not selected. It picks an audit reason by comparing the
 * old and new flag, and getOSTypeNames turns the submitted ids into readable text for that reason.
 * Any failure is logged and reported as an unsuccessful response.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class SelectType extends DefaultViewController implements WebConstants{
	
    private static Logger logger = Logger.getLogger(SelectType.class.getName());

	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		String message = "";
		String settingType = "ISRESOURCETYPEFILTER";
        boolean isSuccess = true;
        
        try {
        	
        	// Read before the config is overwritten below; the audit branch at the end compares
        	// this old value with the new one to choose between enabled, disabled and modified.
        	boolean isResTypeFilterOld = MSPUtil.isResourceTypeFilterEnabled();
            String loginUser = AuthUtil.getUserCredential().getLoginName();
            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
            
            String isSelected = request.getParameter("isSelectiveOS");
			boolean isResTypeFilterNew = false;
			// Only the exact string "true", after trimming, turns the filter on; a missing
			// parameter or any other value stores false.
			if (isSelected != null && isSelected.trim().equals("true")) {
				isResTypeFilterNew =true;
			}
	        
			MSPUtil.addUpdateConfigValue(settingType, isResTypeFilterNew, "option to list selective resource type in Add Resource UI");
			
			String[] osIdArray = AuthorizationUtil.getParameterValues(request, "selectedOsIds");
			// An absent or empty parameter yields an empty mutable list, so the default OS id can
			// still be appended.
			ArrayList<String> osIdList = osIdArray != null && osIdArray.length != 0 ? new ArrayList<String>(Arrays.asList(osIdArray)) : new ArrayList<String>();
			// The default OS id is always added, so the id list is never empty and the default
			// type is marked selected even when the user picks nothing.
			osIdList.add(MSPUtil.getDefaultOSId().toString());
			//Update selected resource type
			Criteria osIdCri = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), osIdList.toArray(new String[0]), 8);
			//Update other resource type to not selected
			Criteria otherOsCri = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), osIdList.toArray(new String[0]), 9);
			// Both updates use the same id list, the first setting ISSELECTED to true and the
			// second setting it to false.
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_ResourceSystem");
			updateQuery.setCriteria(osIdCri);
			updateQuery.setUpdateColumn("ISSELECTED", true);
			PersistenceHandler.persistence.update(updateQuery);
			
			updateQuery = new UpdateQueryImpl("Ptrx_ResourceSystem");
			updateQuery.setCriteria(otherOsCri);
			updateQuery.setUpdateColumn("ISSELECTED", false);
			PersistenceHandler.persistence.update(updateQuery);
			
            message = I18N.getMsg("java.SelectiveTesourceType.updated_successfully");
            
            String reason = "";
            String osTypeNames = null;
            
            // The last branch covers both an unchanged enabled and an unchanged disabled filter,
            // so a save with no flag change is still audited as modified. Names come from
            // osIdArray, not osIdList, so the default OS is left out of the audit text.
            if (!isResTypeFilterOld && isResTypeFilterNew) {
                osTypeNames = getOSTypeNames(osIdArray);
                reason = I18N.getMsg("java.Audit.Reason.ResourceTypeFilter_enabled", new String[] { osTypeNames });
            } else if (isResTypeFilterOld && !isResTypeFilterNew) {
                reason = I18N.getMsg("java.Audit.Reason.ResourceTypeFilter_disabled");
            } else {
                osTypeNames = getOSTypeNames(osIdArray);
                reason = I18N.getMsg("java.Audit.Reason.ResourceTypeFilter_modified", new String[] { osTypeNames });
            }
            // The audit row is written only when MSPUtil.isValid accepts the looked-up reason
            // text.
            if (MSPUtil.isValid(reason)) {
                PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.resTypeFilterConfigured,reason);
            }
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception while saving selective resource types", ex);
			message = I18N.getMsg("java.SelectiveTesourceType.Error_while_saving");
            isSuccess = false;
		}
	        // Always answers through sendResponse; isSuccess is false only when the try block
	        // threw.
	        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
	
	/**
	 * Joins OS names with ", " and puts " & " before the last one, so ids for A, B and C give "A,
	 * B & C" and a single id gives just its name. Returns null for a null or empty array. If
	 * parsing or lookup throws partway, the stack trace is printed and the names gathered so far,
	 * or null, are returned.
	 */
	private String getOSTypeNames(String[] osIdArray) {
        String osTypeNames = null;
        String name = null;
        int count = 0;
        try {
            if (osIdArray != null && osIdArray.length > 0) {
                count = osIdArray.length;
                for (int i = 0; i < count; i++) {
                    name = PMPUtils.getOSName(Long.valueOf(osIdArray[i]));
                    if (i == 0) {
                        osTypeNames = name;
                    } else if (i == count - 1) {
                        osTypeNames = osTypeNames + " & " + name;
                    } else {
                        osTypeNames = osTypeNames + ", " + name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osTypeNames;
    }
}
