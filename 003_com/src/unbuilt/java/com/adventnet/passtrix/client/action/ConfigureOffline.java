/*
 * Saves the offline access settings submitted from a form and writes audit entries that name what
 * changed. processEvent reads the stored settings, or the defaults when none are stored, and turns
 * each request parameter into a flag. It compares each flag with its stored value to build a
 * comma-joined list of change messages. It then passes all submitted values to
 * PMPOfflineUtils.updateOfflineSettings and records one audit entry per change, or a single
 * generic entry when nothing differed, before answering through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ConfigureOffline extends DefaultViewController implements WebConstants
{
	private static Logger logger = Logger.getLogger( ConfigureOffline.class.getName() );
	/**
	 * Changes the Offline Password Settings
	 */
	public ActionForward processEvent( ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType ) throws Exception
	{
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost( request.getRemoteAddr(), request );
		boolean isSuccess = true;
		String reason = "";
		String userName = viewCtx.getModel().getViewName();
		// The stored settings are read before saving so that each submitted value can be compared
		// with its previous one; the keys used below are IS_XLS, IS_PASSWORD, IS_CERT, IS_HTML,
		// IS_DROPBOX, PASSWDRULEID, IS_HOME, IS_RES, IS_RG and AUTO_LOGOUT.
		Hashtable hash = PMPOfflineUtils.getOfflineSettings();
		
		// A null or empty map falls back to the defaults, so on a first save the comparisons run
		// against the default values.
		if( hash == null || hash != null && hash.isEmpty())
		{
			hash = PMPOfflineUtils.getDefaultOfflineSettings();
		}
		// IS_XLS is treated as a checkbox: its presence with any value means "true" and its
		// absence "false". includePasswd and IS_CERT are read the same way.
		String isXLS =request.getParameter( "IS_XLS" );
		if( isXLS !=null)
		{
			isXLS = "true";
		}
		else
			isXLS = "false";
		
		// The stored object and the Boolean.valueOf result are compared with !=, by reference.
		// Each change appends a comma and a message, so a non-empty reason always starts with ",
		// "; two changes give ", A, B".
		if(hash != null && (Boolean) hash.get("IS_XLS") != Boolean.valueOf( isXLS))
		{
			if(isXLS.equals("true"))
				reason = reason +", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_as_XLS");
			else
			  reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_as_XLS_disabled");
		}
		String incPass = request.getParameter("includePasswd");
		if( incPass != null)
			incPass = "true";
		else
			incPass = "false";
		if(hash != null && ( (Boolean )hash.get("IS_PASSWORD") != Boolean.valueOf(incPass)) )
		{
			if(incPass.equals("true"))
				reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Passwords_are");
			else
				reason = reason +", "+I18N.getMsg("java.client.action.ConfigureOffline_Passwords_are_not");
		}
		String isCert = request.getParameter("IS_CERT");
	    isCert = ( isCert !=null ) ? "true" : "false";
        if(hash != null && ((Boolean )hash.get("IS_CERT") != Boolean.valueOf(isCert)) )
        {
            if(isCert.equals("true"))
                reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_Files_XLS");
            else
                reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_Files_disabled");
        }
		// Unlike the checkboxes, IS_HTML stays null when absent and becomes "false" for any value
		// other than "true". Boolean.valueOf(null) is false, so an absent parameter compares as
		// false, but null is what gets saved. IS_DROPBOX follows the same rule.
		String isHTML = request.getParameter("IS_HTML");
		if(isHTML != null)
		{
			if( !isHTML.equals("true") )
				isHTML = "false";
		}
		if(hash != null && ((Boolean )hash.get("IS_HTML") != Boolean.valueOf(isHTML)) )
		{
			if(Boolean.valueOf(isHTML))
				reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_as");
			else
				reason = reason +", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_as_disabled");
		}
		String isDropbox = request.getParameter("IS_DROPBOX");
		if(isDropbox != null)
		{
			if( !isDropbox.equals("true") )
				isDropbox = "false";
		}
		if(hash != null && ((Boolean )hash.get("IS_DROPBOX") != Boolean.valueOf(isDropbox)) )
		{
			if(Boolean.valueOf(isDropbox))
				reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_to_Dropbox");
			else
				reason = reason +", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_to_Dropbox_disabled");
		}
		// Each tab flag is true when its HOMETAB, RESTAB or RGTAB parameter is present, whatever
		// its value.
		boolean isHome = false;
		boolean isRes = false;
		boolean isRG = false;
		String isHomeTab = request.getParameter("HOMETAB");
		if(isHomeTab != null)
			isHome = true;
		String isResTab = request.getParameter("RESTAB");
		if(isResTab != null)
			isRes = true;
		String isRGTab = request.getParameter("RGTAB");
		if(isRGTab != null)
			isRG = true;
		
		String  policy = request.getParameter("PASSWD_RULE");
		
		String oldPolicy;
		if( hash != null)
		{
			// The stored rule id is turned into a policy name to compare with the submitted
			// PASSWD_RULE name. A missing parameter never equals the old name, so it is reported
			// as a change with null as the new policy.
			oldPolicy = PMPUtils.getPolicyName((Long)hash.get("PASSWDRULEID"));
			if(!oldPolicy.equals(policy))
				reason = reason +", "+I18N.getMsg("java.client.action.ConfigureOffline_password_policy_modified", new Object[] { oldPolicy,policy });
		}
		
		// Unboxing the stored flag makes this a value comparison with the primitive, unlike the
		// reference comparisons above.
		if(hash != null && ((Boolean )hash.get("IS_HOME")) != isHome )
		{
			if(isHome)
				reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_home_tab");
			else
				reason = reason +", "+I18N.getMsg("java.client.action.ConfigureOffline_home_tab_disabled");		
		}
		
		if(hash != null && ((Boolean )hash.get("IS_RES")) != isRes )
		{
			if(isRes)
				reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_resources_tab");
			else
				reason = reason +", "+I18N.getMsg("java.client.action.ConfigureOffline_resources_tab_disabled");		
		}
		if(hash != null && ((Boolean )hash.get("IS_RG")) != isRG )
		{
			if(isRG)
				reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_rg_tab");
			else
				reason = reason +", "+I18N.getMsg("java.client.action.ConfigureOffline_rg_tab_disabled");		
		}
		String logoutTime = request.getParameter("LOGOUT_TIME");
		
		if(hash != null)
		{
			long lTime = (Long) hash.get("AUTO_LOGOUT");
			// A missing or non-numeric LOGOUT_TIME makes new Long throw here, before the try
			// block, so the exception leaves the method and nothing is saved or audited.
			if(lTime !=  (new Long(logoutTime).longValue()))
			{
				reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_automatic_modified");
			}
	    }		
		String message = I18N.getMsg("java.client.action.ConfigureOffline_Offline_Settings");
		try
		{
			// The settings are saved first; audit entries are written only if the update does not
			// throw.
			PMPOfflineUtils.updateOfflineSettings( isXLS, incPass, isCert, isHTML, isDropbox, policy, logoutTime,isHome,isRes,isRG);
			
			// Splitting ", A, B" gives ["", " A", " B"]. The empty leading piece is skipped below,
			// and the other pieces keep their leading space.
			String[] reasons = reason.split(",");
			
			// An empty reason means nothing differed, and the else branch then records a single
			// entry without details.
			if( reasons != null && !reason.equals("") )
			{
				// Walking the array backwards writes the audit entries in reverse order of
				// detection: " B" before " A" in the example.
				for( int i = reasons.length - 1; i >= 0 ; i-- )
				{
					if( !reasons[i].equals("") )
						PersistenceHandler.userAudit("Not Applicable", loginUser, ipAddress, AuditConstants.offlineAccessConfigured, reasons[i]);
				}
			} 
			else
				PersistenceHandler.userAudit("Not Applicable", loginUser, ipAddress, AuditConstants.offlineAccessConfigured);
		}
		catch( Exception ex )
		{
		    ex.printStackTrace();
			logger.log( Level.SEVERE,"Exception while configuring offline settings...",ex);
			// A failure while saving or auditing goes back to the client as an error message with
			// isSuccess false, not as an exception.
			message = I18N.getMsg("java.client.action.ConfigureOffline_Error_Offline_Settings");
			isSuccess = false;
		}
		return WebViewAPI.sendResponse( request, response, isSuccess, message, null );
	}
}
