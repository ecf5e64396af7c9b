/*
 * Keeps a user's current organization and MSP-user and MSP-admin flags in three places: HTTP
 * session attributes, response cookies and the per-thread PMPThreadLocal. The
 * setMSPValuesInSession and setMSPClientSettingsInCookie entry points resolve the user id, push
 * the organization and flags into the thread-local first, and then mirror them into the session or
 * into cookies. setMSPClientSettings fills only the thread-local, starting from an organization
 * name. Storing a new organization also resets the user's home and resource tab-view preferences
 * through updateUserPreference, which writes Ptrx_TabPreference for the organization read through
 * MSPUtil.getOrgIdFromThreadLocal. isValid and isMatches are standalone helpers for
 * comma-separated pattern lists.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickey.bean.BeanHelper;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.BidiMap;

public class MSPWebClientUtil 
{	
	
	/**
	 * Only setOrganizationInSession logs through this logger; the other methods print caught
	 * exceptions to standard error.
	 */
	private static Logger log = Logger.getLogger(MSPWebClientUtil.class.getName());
	private MSPWebClientUtil() {
		
	}
	
	/**
	 * The organization id is stored under CURRENTORGANIZATIONID before the preference reset runs,
	 * so the attribute stays set even when the reset fails; such failures are logged and not
	 * rethrown.
	 */
	public static void setOrganizationInSession(HttpServletRequest hreq,String orgId) throws Exception
	{
		hreq.getSession().setAttribute("CURRENTORGANIZATIONID", orgId);
		try {
			Long userId = PersistenceHandler.getUserId(hreq);
			String getDefaultTablView = AutoLogonHelperUtil.getUserPreferredView("HOMETABVIEW", userId)	;
			String getResDefaultTablView = AutoLogonHelperUtil.getUserPreferredView("RESOURCETABVIEW", userId);
			// The regex must match the whole string, so "" and "12" are reset to null while "ALL"
			// is kept; passing null as the view name clears that column for the user and
			// organization.
			if(getDefaultTablView != null && getDefaultTablView.matches("\\d*"))
			{
				updateUserPreference(userId, null, "HOMETABVIEW");
			}
			if(getResDefaultTablView != null && getResDefaultTablView.matches("\\d*"))
			{
				updateUserPreference(userId, null, "RESOURCETABVIEW");
			}
			
		}catch(Exception e) {
			log.log(Level.SEVERE, "Exception occurred while setOrganizationInSession", e);
		}
	}
	
	/**
	 * getSession() creates a session when none exists, so null here means only that no
	 * organization attribute has been stored.
	 */
	public static String getOrganizationFromSession(HttpServletRequest hreq) throws Exception
	{
		String orgId=null;

		orgId =(String)hreq.getSession().getAttribute("CURRENTORGANIZATIONID");

		return orgId;					
	}
	
	/**
	 * Holds the "true" or "false" text built by setMSPValuesInSession, not a Boolean.
	 */
	public static void setIsMSPAdminInSession(HttpServletRequest hreq,String isMSPAdmin) throws Exception
	{
		hreq.getSession().setAttribute("ISMSPADMIN", isMSPAdmin);
	}
	
	public static String getIsMSPAdminFromSession(HttpServletRequest hreq) throws Exception
	{
		String isMSPAdmin=null;

		isMSPAdmin = (String)hreq.getSession().getAttribute("ISMSPADMIN");

		return isMSPAdmin;					
	}
	
	public static void setIsMSPUserInSession(HttpServletRequest hreq,String isMSPUser) throws Exception
	{
		hreq.getSession().setAttribute("ISMSPUSER", isMSPUser);
	}
	
	public static String getIsMSPUserFromSession(HttpServletRequest hreq) throws Exception
	{
		String isMSPUser=null;

		isMSPUser = (String)hreq.getSession().getAttribute("ISMSPUSER");

		return isMSPUser;					
	}
	
	/*
	+--------------------------------------------------------------+
	|	For Session Attributes						   	   	 	   |
	+--------------------------------------------------------------+			
	*/
		
	public static void clearMSPValuesInSession(HttpServletRequest request) {
		
		if(request.getSession().getAttribute("ORGANIZATIONID") != null){
			request.getSession().removeAttribute("ORGANIZATIONID");
		}
		if(request.getSession().getAttribute("ISMSPADMIN") != null){
			request.getSession().removeAttribute("ISMSPADMIN");
		}
		if(request.getSession().getAttribute("ISMSPUSER") != null){
			request.getSession().removeAttribute("ISMSPUSER");
		}		
	}
	

	/**
	 * new Long(organizationId) throws NumberFormatException for a non-numeric id; unlike the
	 * overload below, this is not caught here.
	 */
	public static void setMSPValuesInSession(HttpServletRequest request,String organizationId,String userName)
	{
		Long userId = MSPUtil.getUserId( userName,new Long( organizationId ) );
		setMSPValuesInSession( request, organizationId, userId);

	}

	public static void setMSPValuesInSession(HttpServletRequest request,String organizationId,Long userId)
	{
		try
		{

			// Old flags are removed first, so a failure in a later step cannot leave flags from an
			// earlier login in the session.
			clearMSPValuesInSession(request);

			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			// The thread-local organization is set before setOrganizationInSession, whose
			// preference reset parses the organization id returned by
			// MSPUtil.getOrgIdFromThreadLocal.
			PMPThreadLocal.setOrganization(organizationId);
			setOrganizationInSession(request,organizationId);

			String isMSPUser = String.valueOf( OrganizationUtil.getInstance().isMSPUser(userId));
			PMPThreadLocal.setIsMSPUser(isMSPUser);
			setIsMSPUserInSession(request,isMSPUser);

			// Defaults to "false", and the MSPOrg role is checked only for MSP users, so a non-MSP
			// user is never stored as an MSP admin.
			String isMSPAdmin = "false";
			if(isMSPUser.equalsIgnoreCase("true"))
			{
				isMSPAdmin = String.valueOf( PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("MSPOrg").roleName));				
			}
			PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
			setIsMSPAdminInSession(request,isMSPAdmin);	
			

		}
		catch(Exception e)
		{
			// Any failure is printed and swallowed; values already written to the thread-local or
			// the session before it stay in place.
			e.printStackTrace();
		}
	}


	/*
	+--------------------------------------------------------------+
	|	For Cookies												   |
	+--------------------------------------------------------------+			
	*/

	private static String path = "/";
	public static void setOrganizationInCookie(HttpServletRequest request, HttpServletResponse response,String organizationId) 
	{
		// The cookie carries the organization's alphanumeric alias from this BidiMap, not the raw
		// id; getOrganizationFromCookie reverses it through the same map.
		BidiMap orgIdsVsalphaNumBMap = OrganizationUtil.getAlphaNumericForOrganizations();
		String alphaNumOrgStr = (String) orgIdsVsalphaNumBMap.get(organizationId);

		// The header is built by hand so that it can carry HttpOnly, and Secure is added only when
		// the request came over HTTPS; addHeader appends, so each cookie gets its own header.
		String secure = request.isSecure() ? "; Secure" : "";
		String cookieString = "ORGID" + "=" + alphaNumOrgStr + "; Path=" + path + "; HttpOnly" + secure;		
		response.addHeader("SET-COOKIE", cookieString);
		// The same digit-only tab-view reset as in setOrganizationInSession, except that failures
		// are printed instead of logged.
		try {
			Long userId = PersistenceHandler.getUserId(request);
			String getDefaultTablView = AutoLogonHelperUtil.getUserPreferredView("HOMETABVIEW", userId)	;
			String getResDefaultTablView = AutoLogonHelperUtil.getUserPreferredView("RESOURCETABVIEW", userId)	;
			if(getDefaultTablView != null && getDefaultTablView.matches("\\d*"))
			{
				updateUserPreference(userId, null, "HOMETABVIEW");
			}
			if(getResDefaultTablView != null && getResDefaultTablView.matches("\\d*"))
			{
				updateUserPreference(userId, null, "RESOURCETABVIEW");
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes viewName into the column named by colName for the user and the thread-local
	 * organization, and returns a localized success or failure message.
	 */
	public static String updateUserPreference(Long userId, String viewName, String colName)
			throws Exception {
		String message = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.TabPreferenceUpdatedSuccessFully");
		// A null user id, a null column name or ClientUtil.isSlave being true returns the failure
		// message without touching the database.
		if (userId != null && colName != null && !ClientUtil.isSlave) {
			// Long.parseLong throws when the thread-local organization is null or not numeric;
			// that exception propagates to the caller.
			Long orgId = Long.parseLong(MSPUtil.getOrgIdFromThreadLocal());
			Criteria crit = new Criteria(new Column("Ptrx_TabPreference", "USERID"), userId, 0);
			crit = crit.and(new Criteria(new Column("Ptrx_TabPreference", "ORGANIZATIONID"), orgId, 0));
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
			// An existing preference row is updated (only the first one matched); otherwise a new
			// row keyed by user and organization is inserted.
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				// The column name is upper-cased, so "hometabview" writes the HOMETABVIEW column.
				row.set(colName.toUpperCase(), viewName);
				dataObj.updateRow(row);
				BeanHelper.getPersistenceBean().update(dataObj);
			} else {
				Row row = new Row("Ptrx_TabPreference");
				row.set("USERID", userId);
				row.set("ORGANIZATIONID", orgId);
				row.set(colName.toUpperCase(), viewName);
				dataObj.addRow(row);
				BeanHelper.getPersistenceBean().update(dataObj);
			}
		} else {
			message = I18NUserUtil.getMsg("java.AutoLogonHelperUtil.tab_preference_update_failed");
		}
		return message;
	}
	
	/**
	 * Returns the organization id for the first ORGID cookie, or null when there are no cookies,
	 * no such cookie, or the alias is not in the map.
	 */
	public static String getOrganizationFromCookie(HttpServletRequest request)
    {
        Cookie[] cookies = request.getCookies();
        if(cookies != null)
        {
            for (int i=0; i < cookies.length; i++)
            {
                Cookie c =  cookies[i];
                if (c.getName().equals("ORGID"))
                {
                    // A cookie whose max age is 0 is treated as deleted and skipped.
                    if(c.getMaxAge()!=0)
                    {
                        String alphaNumVal = c.getValue();
                        BidiMap orgIdsVsalphaNumBMap = OrganizationUtil.getAlphaNumericForOrganizations();
                        return (String) orgIdsVsalphaNumBMap.getKey(alphaNumVal);
						
                    }
                }
            }
        }
		return null;
    }
	
	public static void setIsMSPAdminInCookie(HttpServletRequest request, HttpServletResponse response,String isMSPAdmin) throws Exception
	{
		String secure = request.isSecure() ? "; Secure" : "";		
		String cookieString = "ISMSPADMIN" + "=" + isMSPAdmin + "; Path=" + path + "; HttpOnly" + secure;		
		response.addHeader("SET-COOKIE", cookieString);
	}
	
	public static String getIsMSPAdminFromCookie(HttpServletRequest request) throws Exception
	{

        Cookie[] cookies = request.getCookies();
        if(cookies != null)
        {
            for (int i=0; i < cookies.length; i++)
            {
                Cookie c =  cookies[i];
                if (c.getName().equals("ISMSPADMIN"))
                {
                    if(c.getMaxAge()!=0)
                    {
                        return c.getValue();
                    }
                }
            }
        }
		
		return null;
    }
	
	public static void setIsMSPUserInCookie(HttpServletRequest request, HttpServletResponse response,String isMSPUser) throws Exception
	{
		String secure = request.isSecure() ? "; Secure" : "";		
		String cookieString = "ISMSPUSER" + "=" + isMSPUser + "; Path=" + path + "; HttpOnly" + secure;		
		response.addHeader("SET-COOKIE", cookieString);
	}
	
	public static String getIsMSPUserFromCookie(HttpServletRequest request) throws Exception
	{

        Cookie[] cookies = request.getCookies();
        if(cookies != null)
        {
            for (int i=0; i < cookies.length; i++)
            {
                Cookie c =  cookies[i];
                if (c.getName().equals("ISMSPUSER"))
                {
                    if(c.getMaxAge()!=0)
                    {
                        return c.getValue();
                    }
                }
            }
        }
		return null;
    }

	/**
	 * The cookie counterpart of setMSPValuesInSession with the same order: thread-local first,
	 * then the ORGID, ISMSPUSER and ISMSPADMIN cookies. Old cookies are not cleared first; the new
	 * ones overwrite them because they use the same name and path.
	 */
	public static void setMSPClientSettingsInCookie(HttpServletRequest request, HttpServletResponse response,String organizationId, Long userId)
	{
		try {

				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setSkipOrganizationFilter("false");	
				PMPThreadLocal.setOrganization(organizationId);
				setOrganizationInCookie(request,response,organizationId);
				String isMSPUser = String.valueOf( OrganizationUtil.getInstance().isMSPUser(userId));				
				PMPThreadLocal.setIsMSPUser(isMSPUser);
				setIsMSPUserInCookie(request,response,isMSPUser);	
				
				String isMSPAdmin = "false";				
				if(isMSPUser.equalsIgnoreCase("true"))
				{
					isMSPAdmin = String.valueOf( PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("MSPOrg").roleName));					
				}
				PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);		
				setIsMSPAdminInCookie(request,response,isMSPAdmin);
				
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * NumberFormatException from new Long(organizationId) escapes here, because only the Long
	 * overload catches exceptions.
	 */
	public static void setMSPClientSettingsInCookie(HttpServletRequest request, HttpServletResponse response,String organizationId, String userName)
	{			
		Long userId = MSPUtil.getUserId( userName, new Long( organizationId ));
		setMSPClientSettingsInCookie(request,response,organizationId,userId );
		
	}
		
	public static void setMSPClientSettings(String orgnName,String userName) throws Exception {
		setMSPClientSettings(orgnName, userName, false);
	}	
	/**
	 * Touches no request, session or cookie; it sets only the thread-local for the current call,
	 * resolving the organization by name.
	 */
	public static void setMSPClientSettings(String orgnName,String userName, boolean isXmlRpc) throws Exception {		
		PMPThreadLocal.setIsClientCall("true");
		PMPThreadLocal.setSkipOrganizationFilter("false");	
		Long orgnId = OrganizationUtil.getInstance().getOrganizationId(orgnName);		
		if(orgnId != null){
			PMPThreadLocal.setOrganization(orgnId.toString());				
			Long userId = MSPUtil.getUserId(userName, orgnId);
			String isMSPUser = String.valueOf( OrganizationUtil.getInstance().isMSPUser(userId));				
			PMPThreadLocal.setIsMSPUser(isMSPUser);
			// The && short-circuits, so the MSPOrg role lookup runs only for MSP users.
			String isMSPAdmin = String.valueOf ( isMSPUser.equalsIgnoreCase("true") && PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("MSPOrg").roleName));			
			PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
		}
		else if (isXmlRpc && ! OrganizationUtil.isValidOrgUrlName(orgnName)){ 
			String orgError = ""+I18NUserUtil.getMsg("java.MSPWebClientUtil.orgnerror")+"";
			PMPAPIUtils.setErrorMessage(I18NUserUtil.getMsg("java.PmpApiServlet.ERROR")+orgError);
		}
	}
	

	
	public static void clearClientSettingsInCookie(HttpServletRequest request, HttpServletResponse response)
	{
        response.setContentType("text/html");
        Cookie[] cookies = request.getCookies();
        if(cookies != null)
		{
			for (int i=0; i < cookies.length; i++) 
			{
				Cookie c =  cookies[i];
				if (c.getName().equals("ORGID"))
				{
					c.setMaxAge(0); 	// instructs the browser to delete the cookie
					// The path must match the "/" used when the cookie was set, or the browser
					// treats this as a different cookie and keeps the original.
					c.setPath(path);
					// ORGID is re-sent with Secure and HttpOnly, whereas the two flag cookies
					// below get only the max age and the path.
					c.setSecure(true);
					c.setHttpOnly(true);
					response.addCookie(c);
				}
				else if(c.getName().equals("ISMSPADMIN"))
				{
					c.setMaxAge(0); 	// instructs the browser to delete the cookie
					c.setPath(path);
					response.addCookie(c);
				}
				else if(c.getName().equals("ISMSPUSER"))
				{
					c.setMaxAge(0); 	// instructs the browser to delete the cookie
					c.setPath(path);
					response.addCookie(c);
				}
				
			}
        }		
	}
		
	/**
	 * Builds a map holding only the keys whose cookies are present and not marked deleted; an
	 * empty map means none were found.
	 */
	public static HashMap<String, String> getClientSettingsFromCookie(HttpServletRequest request)
    {
		HashMap<String, String> map = new HashMap<String, String>();
        Cookie[] cookies = request.getCookies();
        if(cookies != null)
        {
            // If a name appears twice, the later cookie overwrites the earlier entry, whereas the
            // single-value getters return the first match.
            for (Cookie c : cookies)
            {
                if (c.getName().equals("ORGID"))
                {
                    if(c.getMaxAge()!=0)
                    {
                        String alphaNumVal = c.getValue();
                        BidiMap orgIdAlphaNumBMap = OrganizationUtil.getAlphaNumericForOrganizations();
                        // BidiMap.getKey returns null for an unknown alias, so ORGID can be
                        // present in the map with a null value.
                        String orgIdStr = (String) orgIdAlphaNumBMap.getKey(alphaNumVal);
						map.put("ORGID", orgIdStr);
                    }
                }
				else if(c.getName().equals("ISMSPADMIN"))
                {
                    if(c.getMaxAge()!=0)
                    {                        
						map.put("ISMSPADMIN", c.getValue());
                    }
                }
				else if(c.getName().equals("ISMSPUSER"))
                {
                    if(c.getMaxAge()!=0)
                    {
                        map.put("ISMSPUSER", c.getValue());
                    }
                }
            }
        }
		return map;
    }
	
	 /**
	  * Rejects null, the empty string and the literal text "null", treating all three as no value.
	  */
	 public static boolean isValid(Object value) {
	        if (value != null && !value.equals("null") && !value.equals("")) {
	            return true;
	        }
	        return false;
	    }
	 
	 /**
	  * Returns true when any comma-separated entry matches the input; null, empty or "null"
	  * patterns match nothing, and empty entries such as the middle of "a,,b" are skipped.
	  */
	 public static boolean isMatches(String patterns, String input) {
        if (!isValid(patterns)) {
            return false;
        }
        String[] urls = patterns.split(",");
        for (String url : urls) {
            if (url.isEmpty()) {
                continue;
            }
            // "*" matches everything, and exact equality is tested before the entry is compiled as
            // a regex. Pattern.matches must cover the whole input, so "/api/.*" matches "/api/x"
            // but "/api" does not match "/api/x".
            if (url.equals("*") || input.equals(url) || Pattern.matches(url, input)) {
                return true;
            }
        }
        return false;
    }
}
