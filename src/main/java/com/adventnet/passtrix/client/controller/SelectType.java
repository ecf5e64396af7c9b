/*
 * Saves the setting that turns the resource-type filter on or off and chooses which OS types are
 * selected. processEvent stores the new on/off flag. It marks the posted OS ids, plus the default
 * OS, as selected in Ptrx_ResourceSystem and every other row as unselected. It then writes an
 * audit entry describing the change. The result goes back as a success flag with a localized
 * message, and any exception produces the error message with false.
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

public class SelectType extends DefaultViewController implements WebConstants
{
	private static Logger logger = Logger.getLogger(SelectType.class.getName());
	public ActionForward processEvent(ViewContext viewCtx ,HttpServletRequest request, HttpServletResponse response,String eventType) throws Exception 
	{
		String message = "";
		String settingType = "ISRESOURCETYPEFILTER";
		boolean isSuccess = true;
		try
		{
			// The old value is read before the config is overwritten, so the audit can tell
			// enabling, disabling and modifying apart.
			boolean isResTypeFilterOld = MSPUtil.isResourceTypeFilterEnabled();
			String loginUser = AuthUtil.getUserCredential().getLoginName();
			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
			String isSelected =request.getParameter("isSelectiveOS");
			boolean isResTypeFilterNew = false;
			// Only the exact text "true", after trimming, turns the filter on. A missing parameter
			// or any other value turns it off.
			if(isSelected != null && isSelected.trim().equals("true")) isResTypeFilterNew = true;
			MSPUtil.addUpdateConfigValue(settingType, isResTypeFilterNew, "option to list selective resource type in Add Resource UI");
			String[] osIdArray = AuthorizationUtil.getParameterValues(request, "selectedOsIds");
			ArrayList<String> osIdList;
			if(osIdArray != null && osIdArray.length != 0)
			{
				osIdList = new ArrayList<String>(Arrays.asList(osIdArray));
			}
			else
			{
				osIdList = new ArrayList<String>();
			}
			// The default OS id is always added, so it stays selected even when no ids are posted.
			// The list is therefore never empty, and the IN and NOT IN criteria always have
			// values.
			osIdList.add(MSPUtil.getDefaultOSId().toString());
			// 8 = IN, 9 = NOT IN
			Criteria osIdCri = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), osIdList.toArray(), 8);
            Criteria otherOsCri = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), osIdList.toArray(), 9);
            // The first update sets the listed rows and the second clears all other rows. Together
            // they leave exactly the posted ids plus the default OS marked as selected.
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
            //Audit
            if(!isResTypeFilterOld && isResTypeFilterNew )
			{
            	osTypeNames = getOSTypeNames(osIdArray); 
				reason = I18N.getMsg("java.Audit.Reason.ResourceTypeFilter_enabled",new String[]{osTypeNames});
			}
			else if(isResTypeFilterOld && !isResTypeFilterNew )
			{
				reason = I18N.getMsg("java.Audit.Reason.ResourceTypeFilter_disabled");
			}
			else
			{
				osTypeNames = getOSTypeNames(osIdArray); 
				reason = I18N.getMsg("java.Audit.Reason.ResourceTypeFilter_modified",new String[]{osTypeNames});
			}
			// The audit entry is written only when the reason passes MSPUtil.isValid. Both
			// resource fields are the localized "not applicable" text.
			if(MSPUtil.isValid(reason))
			{	
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser, ipAddress, AuditConstants.resTypeFilterConfigured, reason);
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Exception while saving selective resource types", ex);
			message = I18N.getMsg("java.SelectiveTesourceType.Error_while_saving");
			isSuccess = false;
		}
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
	/**
	 * Joins the OS names as "A, B & C". A single id gives just its name, and a null or empty array
	 * gives null. If an id is not a number, the exception is printed and the names gathered so far
	 * are returned.
	 */
	private String getOSTypeNames(String[] osIdArray)
	{
		String osTypeNames = null;
		String name = null;
		int count = 0;
    	try
    	{
			if(osIdArray != null && osIdArray.length > 0)
			{
		    	count = osIdArray.length;

				for(int i=0;i<count;i++)
				{
		   		 	name = PMPUtils.getOSName(Long.valueOf(osIdArray[i]));
		   		 	if(i==0)
		   		 	{
		   		 		osTypeNames = name;
		   		 	}
		   		 	else if( i == count-1)
		   		 	{
		   		 		osTypeNames = osTypeNames + " & "+name;
		   		 	}
		   		 	else
		   		 	{
		   		 		osTypeNames = osTypeNames +", "+name;
		   		 	}
				}
			}
	   	}
	   	catch(Exception e)
	   	{
	   		e.printStackTrace();
	   	}
    	return osTypeNames;
	}
}
