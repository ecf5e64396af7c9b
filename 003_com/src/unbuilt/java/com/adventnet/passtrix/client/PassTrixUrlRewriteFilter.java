/*
 * Servlet filter built on the URL rewrite library's filter. It adds framing, caching and HSTS
 * headers to each response and, in MSP mode, decides for each unauthenticated request whether its
 * URL is rewritten. Unauthenticated requests to / or /login/login.jsp get the ORGNAME session
 * attribute set to the default organization, and login drops an ORGNAME that OrganizationUtil
 * rejects. Other unauthenticated URLs that the exclude parameter does not match go to the parent
 * rewrite filter with stricter no-cache headers. Authenticated or excluded requests skip
 * rewriting, and outside MSP mode an unauthenticated request gets the default org name stored.
 */
package com.adventnet.passtrix.client;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.io.IOException;
import java.security.Principal;
import java.util.logging.Logger;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.tuckey.web.filters.urlrewrite.UrlRewriteFilter;

public class PassTrixUrlRewriteFilter extends UrlRewriteFilter {
    private static Logger logger = Logger.getLogger(PassTrixUrlRewriteFilter.class.getName());

    protected FilterConfig filterConfig = null;

    /**
     * Comes from the init parameter exclude. URIs that MSPWebClientUtil.isMatches accepts against
     * it bypass rewriting.
     */
    protected String exclude = null;


    public void destroy() {
        this.filterConfig = null;
        exclude = null;
        super.destroy();
    }

    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
        exclude = filterConfig.getInitParameter("exclude");
        super.init(this.filterConfig);
    }

    public void doFilter(final ServletRequest sRequest, final ServletResponse sResponse, final FilterChain chain) throws IOException, ServletException {

        HttpServletRequest hsRequest = (HttpServletRequest) sRequest;
        HttpServletResponse hsResponse = (HttpServletResponse) sResponse;

        // Frame and caching headers already set earlier in the chain are kept as they are.
        if (!hsResponse.containsHeader("X-FRAME-OPTIONS")) {
            hsResponse.addHeader("X-FRAME-OPTIONS", "SAMEORIGIN");
        }

        if (!hsResponse.containsHeader("Cache-Control")) {
            hsResponse.addHeader("Cache-Control", "no-store");
            hsResponse.addHeader("Pragma", "no-cache");
        }

        String strictTransportSecurity = System.getProperty("stricttransportsecurity");

        // HSTS is sent unless the stricttransportsecurity system property is set to something
        // other than "true".
        if (strictTransportSecurity == null || "true".equals(strictTransportSecurity)) {
            hsResponse.setHeader("Strict-Transport-Security", "max-age=7776000; includeSubdomains");
        }

        boolean isMSP = MSPUtil.isMSPEnabled;
        String uri = hsRequest.getRequestURI();
        Principal userPrincipal = hsRequest.getUserPrincipal();
        //if excluded package contains the particular uri, no need to multiplex the request

        if ((isMSP && !MSPWebClientUtil.isMatches(exclude, uri)) && userPrincipal == null) {

            String requestString = uri; // to assign default org name to url

            // A bare "/" replaces any session ORGNAME with the default organization's login name,
            // lower-cased.
            if (requestString.compareTo("/") == 0) {//its a default
                //assigning default org here
                String mspOrgName = MSPUtil.getMSPOrgLoginUrl().trim().toLowerCase();
                hsRequest.getSession().removeAttribute("ORGNAME");
                hsRequest.getSession().setAttribute("ORGNAME", mspOrgName);
                logger.info(" ORGNAME in URL is empty. Setting it to default Org");
            }

            String orgUrlInSession = (String) hsRequest.getSession().getAttribute("ORGNAME");

            if (requestString.compareTo("/login/login.jsp") == 0) {

                //if the current URL goes to login page,
                //the org name is taken from the session attribute
                if (orgUrlInSession == null || orgUrlInSession.equals("")) {//its a default org name

                    //assigning default org here

                    String mspOrgName = MSPUtil.getMSPOrgLoginUrl().trim().toLowerCase();
                    hsRequest.getSession().setAttribute("ORGNAME", mspOrgName);
                    logger.info(" ORGNAME in Session is NULL/EMPTY. Setting it to default Org");
                }

                // The validity check uses the value read before the default was stored, so a
                // default set just above is not removed here.
                boolean isValidOrgName = OrganizationUtil.isValidOrgUrlName(orgUrlInSession);
                if (orgUrlInSession != null && isValidOrgName == false) {//not a valid org name, then remove the session org attr
                    hsRequest.getSession().removeAttribute("ORGNAME");
                }
                chain.doFilter(hsRequest, hsResponse);
                return;
            } else {
                //URLs other than the login page are passed to Url rewrite filter
                logger.finest(" ...URL SENT to super of PassTrixUrlRewriteFilter...  " + uri);
                // Rewritten URLs get no-cache headers that replace the earlier ones, with Expires
                // set to the epoch.
                hsResponse.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                hsResponse.setHeader("Pragma", "no-cache");
                hsResponse.setDateHeader("Expires", 0);
                super.doFilter(sRequest, sResponse, chain);
                return;
            }
        }
        else {

            // Outside MSP mode every unauthenticated request stores the default org name, while in
            // MSP mode an excluded URL leaves the session untouched.
            if(!isMSP && userPrincipal == null){

                hsRequest.getSession().setAttribute("ORGNAME",MSPUtil.getMSPOrgLoginUrl().trim().toLowerCase());
            }

            chain.doFilter(hsRequest, hsResponse);
        }
    }
}
