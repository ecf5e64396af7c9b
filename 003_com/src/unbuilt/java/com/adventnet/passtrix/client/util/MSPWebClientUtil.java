/*
 * Keeps one organization context (organization id, whether the user is an MSP user, and whether an
 * MSP admin) in PMPThreadLocal for the current thread, and also in the HTTP session or in cookies.
 * setMSPValuesInSession and setMSPClientSettingsInCookie follow the same steps. They set the
 * client-call and filter flags and then the organization. They resolve the user id for the name
 * within that organization, derive the MSP-user flag, and only then the admin flag. Each value is
 * written both to the thread-local and to its session attribute or cookie. setMSPClientSettings
 * fills only the thread-local, starting from an organization name. The cookie readers map the
 * ORGID alias back to an id through OrganizationUtil's BidiMap.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.HashMap;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.BidiMap;

public class MSPWebClientUtil {

	private MSPWebClientUtil() {

	}
	private static Logger log = Logger.getLogger(MSPWebClientUtil.class.getName());

	/**
	 * Path used for every cookie written here and also for expiring them in
	 * clearClientSettingsInCookie; the expiring cookie must carry the same path or the browser
	 * keeps the original.
	 */
	private static String path = "/";

	public static void setOrganizationInSession(HttpServletRequest hreq, String orgId) throws Exception {
		hreq.getSession().setAttribute("ORGANIZATIONID", orgId);
	}

	/**
	 * Returns null when the attribute was never set; getSession() creates a session if the request
	 * has none.
	 */
	public static String getOrganizationFromSession(HttpServletRequest hreq) throws Exception {
		String orgId = null;
		orgId = (String) hreq.getSession().getAttribute("ORGANIZATIONID");
		return orgId;
	}

	public static void setIsMSPAdminInSession(HttpServletRequest hreq, String isMSPAdmin) throws Exception {
		hreq.getSession().setAttribute("ISMSPADMIN", isMSPAdmin);
	}

	public static String getIsMSPAdminFromSession(HttpServletRequest hreq) throws Exception {
		String isMSPAdmin = null;
		isMSPAdmin = (String) hreq.getSession().getAttribute("ISMSPADMIN");
		return isMSPAdmin;
	}

	public static void setIsMSPUserInSession(HttpServletRequest hreq, String isMSPUser) throws Exception {
		hreq.getSession().setAttribute("ISMSPUSER", isMSPUser);
	}

	public static String getIsMSPUserFromSession(HttpServletRequest hreq) throws Exception {
		String isMSPUser = null;
		isMSPUser = (String) hreq.getSession().getAttribute("ISMSPUSER");
		return isMSPUser;
	}

	/**
	 * Removes all three attributes so that values from an earlier organization cannot survive into
	 * the next setMSPValuesInSession.
	 */
	public static void clearMSPValuesInSession(HttpServletRequest request) {

		if(request.getSession().getAttribute("ORGANIZATIONID") != null) {

			request.getSession().removeAttribute("ORGANIZATIONID");
		}
		if(request.getSession().getAttribute("ISMSPADMIN") != null) {

			request.getSession().removeAttribute("ISMSPADMIN");
		}
		if(request.getSession().getAttribute("ISMSPUSER") != null) {

			request.getSession().removeAttribute("ISMSPUSER");
		}
	}

	public static void setMSPValuesInSession(HttpServletRequest request, String organizationId, String userName) {
		try {
			// Clearing first means that if a later step throws, the values already written stay
			// and the rest are absent rather than stale.
			clearMSPValuesInSession(request);
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(organizationId);
            MSPWebClientUtil.setOrganizationInSession(request, organizationId);

			// organizationId must parse as a long; a non-numeric id throws NumberFormatException,
			// which the catch below prints, leaving only the organization set.
			Long userId = MSPUtil.getUserId(userName, new Long(organizationId));
			String isMSPUser = String.valueOf(OrganizationUtil.getInstance().isMSPUser(userId));
			PMPThreadLocal.setIsMSPUser(isMSPUser);
			setIsMSPUserInSession(request, isMSPUser);
			// Defaults to "false"; the role check runs only for MSP users, so an Administrator who
			// is not an MSP user still gets "false".
			String isMSPAdmin = "false";
			if(isMSPUser.equalsIgnoreCase("true"))
			{
				isMSPAdmin = String.valueOf(OrganizationUtil.isUserInRole(userId, "Administrator"));
			}
			PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
			setIsMSPAdminInSession(request, isMSPAdmin);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*******************For Organization********************/

	public static void setOrganizationInCookie(HttpServletRequest request, HttpServletResponse response, String organizationId) {
	
		// The cookie carries the alphanumeric alias from the BidiMap, not the numeric id;
		// getOrganizationFromCookie reverses it with getKey. An id with no alias is written as the
		// text "null".
		BidiMap orgIdsVsalphaNumBMap = OrganizationUtil.getAlphaNumericForOrganizations();
		String alphaNumOrgStr = (String)orgIdsVsalphaNumBMap.get(organizationId);

		// The Set-Cookie header is built by hand with Path and HttpOnly; Secure is added only when
		// the request itself came over a secure channel.
		String secure = request.isSecure() ? "; Secure" : "";
		String cookieString = "ORGID="+alphaNumOrgStr+"; Path="+path+"; HttpOnly"+secure;

		response.addHeader("SET-COOKIE", cookieString);
	}

	public static String getOrganizationFromCookie(HttpServletRequest request) {
		Cookie cookies[] = request.getCookies();

		if(cookies != null){
			for(int i=0; i<cookies.length;i++ ) {

				Cookie c = cookies[i];

				// Skips cookies whose max age is 0; the first matching cookie wins even if the
				// name appears twice.
				if(c.getName().equals("ORGID") && c.getMaxAge() != 0) {

					String alphaNumVal = c.getValue();
					BidiMap orgIdsVsalphaNumBMap = OrganizationUtil.getAlphaNumericForOrganizations();
					// Null when the alias is not in the map.
					String orgIdStr = (String)orgIdsVsalphaNumBMap.getKey(alphaNumVal);
					return orgIdStr;
				}
			}
		}
		return null;
	}

	/*******************For isMSPAdmin********************/

	public static void setIsMSPAdminInCookie(HttpServletRequest request, HttpServletResponse response, String isMSPAdmin) throws Exception {
	
		String secure = request.isSecure() ? "; Secure" : "";
		// The flag is written verbatim, so whatever text the caller passes becomes the cookie
		// value.
		String cookieString = "ISMSPADMIN="+isMSPAdmin+"; Path="+path+"; HttpOnly"+secure;

		response.addHeader("SET-COOKIE", cookieString);
	}

	public static String getIsMSPAdminFromCookie(HttpServletRequest request) throws Exception {
		Cookie cookies[] = request.getCookies();

		if(cookies != null){
			for(int i=0; i<cookies.length;i++ ) {

				Cookie c = cookies[i];

				if(c.getName().equals("ISMSPADMIN") && c.getMaxAge() != 0) {

					return c.getValue();
				}
			}
		}
		return null;
	}

	/*******************For isMSPUser********************/

	public static void setIsMSPUserInCookie(HttpServletRequest request, HttpServletResponse response, String isMSPUser) throws Exception {
	
		String secure = request.isSecure() ? "; Secure" : "";
		String cookieString = "ISMSPUSER="+isMSPUser+"; Path="+path+"; HttpOnly"+secure;

		response.addHeader("SET-COOKIE", cookieString);
	}

	public static String getIsMSPUserFromCookie(HttpServletRequest request) throws Exception {
		Cookie cookies[] = request.getCookies();

		if(cookies != null){
			for(int i=0; i<cookies.length;i++ ) {

				Cookie c = cookies[i];

				if(c.getName().equals("ISMSPUSER") && c.getMaxAge() != 0) {

					return c.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Same order as setMSPValuesInSession but nothing is cleared first; the new Set-Cookie headers
	 * replace the browser's same-name, same-path cookies.
	 */
	public static void setMSPClientSettingsInCookie(HttpServletRequest request, HttpServletResponse response, String organizationId, String userName) {

		try {

			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setOrganization(organizationId);
			MSPWebClientUtil.setOrganizationInCookie(request, response, organizationId);

			Long userId = MSPUtil.getUserId(userName,new Long(organizationId));
			String isMSPUser = String.valueOf(OrganizationUtil.getInstance().isMSPUser(userId));
			PMPThreadLocal.setIsMSPUser(isMSPUser);
			MSPWebClientUtil.setIsMSPUserInCookie(request, response, isMSPUser);

			String isMSPAdmin = "false";
			if(isMSPUser.equalsIgnoreCase("true"))
			{
				isMSPAdmin = String.valueOf(OrganizationUtil.isUserInRole(userId, "Administrator"));
			}
			PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
			MSPWebClientUtil.setIsMSPAdminInCookie(request, response, isMSPAdmin);

		}
		catch(Exception e) {

			e.printStackTrace();
		}
	}

	public static void setMSPClientSettings(String orgnName,String userName) throws Exception{
		// With isXmlRpc false, an unknown organization name never sets an error message.
		setMSPClientSettings(orgnName, userName, false);
	}

	public static void setMSPClientSettings(String orgnName,String userName,boolean isXmlRpc) throws Exception {

		PMPThreadLocal.setIsClientCall("true");
		PMPThreadLocal.setSkipOrganizationFilter("false");

		// Null means no organization has this name; then only the client-call and filter flags are
		// set.
		Long orgnId = OrganizationUtil.getInstance().getOrganizationId(orgnName);

		if(orgnId != null) {

			PMPThreadLocal.setOrganization(orgnId.toString());

			Long userId = MSPUtil.getUserId(userName,orgnId);
			String isMSPUser = String.valueOf(OrganizationUtil.getInstance().isMSPUser(userId));
			PMPThreadLocal.setIsMSPUser(isMSPUser);

			// The && short-circuits, so the role lookup happens only for MSP users, giving the
			// same result as the if-blocks in the other setters.
			String isMSPAdmin = String.valueOf(isMSPUser.equalsIgnoreCase("true") &&
					OrganizationUtil.isUserInRole(userId, "Administrator"));

			PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
		}
		else if(isXmlRpc && !OrganizationUtil.isValidOrgUrlName(orgnName)) {

			// Only for XML-RPC callers whose name is also not a valid organization URL name; the
			// message is prefixed with the generic API error text.
			String orgError =I18N.getMsg("java.MSPWebClientUtil.orgnerror");
			PMPAPIUtils.setErrorMessage(I18N.getMsg("java.PmpApiServlet.ERROR") + orgError);
		}
	}

	public static void clearClientSettingsInCookie(HttpServletRequest request, HttpServletResponse response) {

		// Expires only the three cookies the request actually sent, re-sending each with max age 0
		// and the same path; other cookies are untouched.
		response.setContentType("text/html");
		Cookie cookies[] = request.getCookies();

		if(cookies != null){
			for(int i=0; i<cookies.length;i++ ) {

				Cookie c = cookies[i];
				if(c.getName().equals("ORGID")){

					c.setMaxAge(0);
					c.setPath(path);
					response.addCookie(c);
				}
				else if(c.getName().equals("ISMSPADMIN")){

					c.setMaxAge(0);
					c.setPath(path);
					response.addCookie(c);
				}
				else if(c.getName().equals("ISMSPUSER")){

					c.setMaxAge(0);
					c.setPath(path);
					response.addCookie(c);
				}
			}
		}
	}

	public static HashMap<String, String> getClientSettingsFromCookie(HttpServletRequest request) {

		// Holds only keys whose cookies are present. ORGID maps to null when the alias is unknown.
		// A repeated name overwrites the earlier value, unlike the single getters, which keep the
		// first.
		HashMap<String, String> map = new HashMap<String, String>();
		Cookie cookies[] = request.getCookies();

		if(cookies != null){
			for(int i=0; i<cookies.length;i++ ) {

				Cookie c = cookies[i];
				if(c.getName().equals("ORGID") && c.getMaxAge() != 0) {

					String alphaNumVal = c.getValue();
					BidiMap orgIdAlphaNumBMap = OrganizationUtil.getAlphaNumericForOrganizations();
					String orgIdStr = (String)orgIdAlphaNumBMap.getKey(alphaNumVal);

					map.put("ORGID",orgIdStr);
				}
				else if(c.getName().equals("ISMSPADMIN") && c.getMaxAge() != 0) {

					map.put("ISMSPADMIN",c.getValue());
				}
				else if(c.getName().equals("ISMSPUSER") && c.getMaxAge() != 0) {

					map.put("ISMSPUSER",c.getValue());
				}
			}
		}
		return map;	
	}
	
	/**
	 * Treats null, the text "null" and the empty string as absent; a non-String value is compared
	 * through its own equals.
	 */
	public static boolean isValid(Object value){
		return value != null && !value.equals("null") && !value.equals("");
	}

	/**
	 * Each comma-separated entry matches if it is "*", equals the input exactly, or is a regex
	 * matching the whole input. For example, "/api/.*,/login" with "/api/v1" fails the first two
	 * tests, then Pattern.matches succeeds. Input must be non-null.
	 */
	public static boolean isMatches(String patterns,String input){
		if(!isValid(patterns)){
			return false;
		}
		String urls[] = patterns.split(",");
		for(String url : urls){
			// Empty entries, as produced by ",," or a leading comma, are skipped rather than
			// compiled.
			if(url.isEmpty()){
				continue;
			}
			//"*" matches everything
			if((url.equals("*")) ||  (input.equals(url)) || 
						Pattern.matches(url, input)){
				return true;
			}
		}
		return false;
	}
}
