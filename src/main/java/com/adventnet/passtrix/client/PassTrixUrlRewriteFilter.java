/*
 * Servlet filter that runs on every request before the URL rewrite rules. In order, it may send
 * the login page to the application server, sets framing, content security, caching and transport
 * security headers, and sends an IP with too many failed attempts to the captcha page. It also
 * keeps the organisation name in the session. In multi-tenant mode, unauthenticated and
 * non-excluded requests get organisation handling and go through the inherited rewrite logic; all
 * others go straight down the chain.
 */
package com.adventnet.passtrix.client;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPCaptchaUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.ExternalIntegrationUtil;
import com.calvodex.ads.fw.util.CommonUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.security.Principal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.tuckey.web.filters.urlrewrite.UrlRewriteFilter;

/**
 * Extends the Tuckey rewrite filter, so calling super.doFilter applies the configured rewrite
 * rules, while chain.doFilter skips them.
 */
public class PassTrixUrlRewriteFilter extends UrlRewriteFilter {
  private static Logger logger = Logger.getLogger(PassTrixUrlRewriteFilter.class.getName());
  /**
   * Static, so it is shared by every instance and request. It is filled once, on the first request
   * that finds it empty, and then reused.
   */
  private static Set<String> hostAddressSet = new HashSet<>();
  protected FilterConfig filterConfig = null;
  /**
   * Pattern taken from the "exclude" init parameter. URIs that match it get no default cache
   * headers here and skip the multi-tenant handling.
   */
  protected String exclude = null;

  @Override
  public void destroy() {
    // Releases the stored config and pattern before the parent tears down its rewrite engine.
    this.filterConfig = null;
    this.exclude = null;
    super.destroy();
  }

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
    // Stores the config and exclude pattern before the parent init, so they are in place before
    // the parent filter starts.
    this.filterConfig = filterConfig;
    this.exclude = filterConfig.getInitParameter("exclude");
    super.init(filterConfig);
  }

  @Override
  public void doFilter(ServletRequest sRequest, ServletResponse sResponse, FilterChain chain) throws IOException, ServletException {
    HttpServletRequest hsRequest = (HttpServletRequest) sRequest;
    HttpServletResponse hsResponse = (HttpServletResponse) sResponse;

    String uri = hsRequest.getRequestURI();

    if(ClientUtil.isROServer) {
      // Only for URIs contained in the login page path does the read-only server try to pass the
      // request to the application server. If that redirect happened, the response is already
      // committed and nothing else runs.
      if("/login/login.jsp".contains(uri)) {
        boolean isRedirected = ServerUtil.redirectToAppServer(hsRequest, hsResponse);
        if(isRedirected) {
          return;
        }
      }
    }

    // These URLs are looked up on every request and placed in the frame-src and font-src lists of
    // the policy header.
    String analyticsPlusUrl = ExternalIntegrationUtil.getProductURLForIntegrationApps("Analytics Plus");
    String uebaUrl = ADSIntegrationUtil.getProductURLFromADSF("LOG360UEBA");
    String adsfParentProductUrl = CommonUtil.getProductURL(CommonUtil.getParentProductId());
    JSONObject adsProductDetails = CommonUtil.getADSProductDetails(CommonUtil.getParentAppName());

    String skipSAML= hsRequest.getParameter("skipsamlsso");
    // Copies the current session ORGNAME into the IP restriction attribute. This runs before
    // ORGNAME may be replaced further down, so the copy reflects the value from the previous
    // request.
    if(hsRequest.getSession().getAttribute("ORGNAME")!=null && !(hsRequest.getSession().getAttribute("ORGNAME")).equals(hsRequest.getSession().getAttribute("ORGNAMEFORIPRESTRICTION"))) {
      hsRequest.getSession().setAttribute("ORGNAMEFORIPRESTRICTION", hsRequest.getSession().getAttribute("ORGNAME"));
    }
    if(skipSAML!=null) {
      hsRequest.getSession().setAttribute("skipsamlsso",skipSAML);
    }
    String adsfParentProductUrls = "";
    try {
      // Each resolved address adds its host name, canonical name and literal address. The set
      // merges any that are equal, so one address gives one to three entries. Any failure,
      // including missing keys, is logged, and the URL list stays as built so far.
      if(hostAddressSet.isEmpty() && adsProductDetails.has("HOST")) {
        for (InetAddress hostAddress : InetAddress.getAllByName(adsProductDetails.getString("HOST"))) {
          hostAddressSet.add(hostAddress.getHostName());
          hostAddressSet.add(hostAddress.getCanonicalHostName());
          hostAddressSet.add(hostAddress.getHostAddress());
        }
      }
      Iterator hostAddressIterator = hostAddressSet.iterator();
      while (hostAddressIterator.hasNext()) {
        // Turns each host entry into a URL with the parent's protocol and port. The URLs are
        // joined by spaces and the list ends with a space, ready to drop into a header.
        adsfParentProductUrls += CommonUtil.constructURL(adsProductDetails.getString("PROTOCOL"), (String) hostAddressIterator.next(), adsProductDetails.getInt("PORT")) + " ";
      }
    } catch (Exception e) {
      logger.log(Level.INFO, "Exception in PassTrixUrlRewriteFilter", e);
    }
    // With a parent product, its host URLs are allowed as framing ancestors in both headers.
    // Without one, only this server's access URL is. In every branch, a policy header that is
    // already present is left unchanged.
    if(adsfParentProductUrl != null) {
      if (!hsResponse.containsHeader("Content-Security-Policy")) {
        hsResponse.addHeader("X-FRAME-OPTIONS", "allow-from " + adsfParentProductUrls);
        if (uri.contains("/help")) {
          hsResponse.addHeader("Content-Security-Policy","default-src  'self' https://www.calvodex.com; img-src 'self' data: https://www.calvodex.com; script-src 'unsafe-inline' 'unsafe-eval' 'self' https://cdn.pagesense.io https://www.googletagmanager.com https://www.calvodex.com; style-src  'unsafe-inline' 'self' https://www.calvodex.com; frame-ancestors 'self' " + PersistenceHandler.getAccessURL() + "  "+ adsfParentProductUrls +"; connect-src 'self' wss: https:; worker-src 'self' blob:; frame-src 'self' https://cdn.pagesense.io https://*.duosecurity.com "+ analyticsPlusUrl + " " + uebaUrl + "; font-src 'self' https://*.duosecurity.com "+ analyticsPlusUrl + " " + uebaUrl + " ");
        } else {
          hsResponse.addHeader("Content-Security-Policy","default-src  'self'; img-src 'self' data: https://www.calvodex.com; script-src 'unsafe-inline' 'unsafe-eval' 'self'; style-src  'unsafe-inline' 'self' resource:; frame-ancestors 'self' "+PersistenceHandler.getAccessURL()+ " "+adsfParentProductUrls+"; connect-src 'self' wss: https:; worker-src 'self' blob:; frame-src 'self' https://*.duosecurity.com "+ analyticsPlusUrl + " " + uebaUrl + " data:; font-src 'self' https://*.duosecurity.com "+ analyticsPlusUrl + " " + uebaUrl + " ");
        }
      }
    } else {
      if (!hsResponse.containsHeader("Content-Security-Policy")) {
        if (uri.contains("/help")) {
          hsResponse.addHeader("Content-Security-Policy", "default-src  'self' https://www.calvodex.com; img-src 'self' data: https://www.calvodex.com; script-src 'unsafe-inline' 'unsafe-eval' 'self' https://cdn.pagesense.io https://www.googletagmanager.com https://www.calvodex.com; style-src  'unsafe-inline' 'self' https://www.calvodex.com; frame-ancestors 'self' " + PersistenceHandler.getAccessURL() + "; connect-src 'self' wss: https:; worker-src 'self' blob:; frame-src 'self' https://cdn.pagesense.io https://*.duosecurity.com " + analyticsPlusUrl + " " + uebaUrl + "; font-src 'self' https://*.duosecurity.com " + analyticsPlusUrl + " " + uebaUrl + " ");
        } else if(ClientUtil.isDemo) {
          hsResponse.addHeader("Content-Security-Policy","default-src  'self'; img-src 'self' data: https://www.calvodex.com https://css.zohocdn.com https://us3-files.zohopublic.com; script-src 'unsafe-inline' 'unsafe-eval' 'self' https://salesiq.zohopublic.com  https://js.zohocdn.com https://static.zohocdn.com resource:; style-src  'unsafe-inline' 'self' https://css.zohocdn.com https://static.zohocdn.com; frame-ancestors 'self' "+PersistenceHandler.getAccessURL()+ "; connect-src 'self' wss: https:; worker-src 'self' blob:; frame-src 'self' https://*.duosecurity.com https://*.calvodex.com" + analyticsPlusUrl + " " + uebaUrl + " data: https://salesiq.zohopublic.com https://js.zohocdn.com; font-src 'self' https://*.duosecurity.com https://css.zohocdn.com "+ analyticsPlusUrl + " " + uebaUrl + " ");
        } else {
          hsResponse.addHeader("Content-Security-Policy","default-src  'self'; img-src 'self' data: https://www.calvodex.com https://css.zohocdn.com https://us3-files.zohopublic.com; script-src 'unsafe-inline' 'unsafe-eval' 'self' https://salesiq.zohopublic.com  https://js.zohocdn.com https://static.zohocdn.com resource:; style-src  'unsafe-inline' 'self' https://css.zohocdn.com https://static.zohocdn.com; frame-ancestors 'self' "+PersistenceHandler.getAccessURL()+ "; connect-src 'self' wss: https:; worker-src 'self' blob:; frame-src 'self' https://*.duosecurity.com " + analyticsPlusUrl + " " + uebaUrl + " data: https://salesiq.zohopublic.com https://js.zohocdn.com; font-src 'self' https://*.duosecurity.com https://css.zohocdn.com "+ analyticsPlusUrl + " " + uebaUrl + " ");
        }
      }
    }

    String requestOrgName=hsRequest.getParameter("ORGN_NAME");
    // The organisation from the request parameter is stored only for anonymous users, so a
    // logged-in user cannot switch organisation this way.
    if(requestOrgName!=null && hsRequest.getUserPrincipal() == null)
      hsRequest.getSession().setAttribute("ORGNAME", requestOrgName);

    // Uses addHeader, so this is the default only. The multi-tenant rewrite path below replaces it
    // with stricter values through setHeader.
    if (!hsResponse.containsHeader("Cache-Control") && !MSPWebClientUtil.isMatches(this.exclude, uri)) {
    	hsResponse.addHeader("Cache-Control", "no-store");
        hsResponse.addHeader("Pragma", "no-cache");
    }
    String ipAddress = ClientUtil.getRemoteIPAddress(hsRequest);
    Long noOfAttempt = PMPCaptchaUtil.getNoOfAttempt(ipAddress);
    Boolean isLogin = (Boolean) hsRequest.getSession().getAttribute("isLogin");
    String referrer = hsRequest.getHeader("Referer");
    long noOfAttemptCount = 0;
    if (noOfAttempt != null) {
      noOfAttemptCount = noOfAttempt;
    }
    // Redirects from the fifth recorded attempt on (count above 4). This applies only when the
    // session flag isLogin is explicitly false and a referrer is present that is not the captcha
    // page. The captcha endpoints, stylesheets and the banner image are exempt, so the captcha
    // page itself can load.
    if (noOfAttemptCount > 4 && uri != null && !"/captcha/j_captcha".equals(uri) && !"/Captcha.cc".equals(uri) && !uri.endsWith(".css") && !uri.endsWith("/images/top_band.gif") && referrer != null && !referrer.endsWith("/Captcha.cc") && isLogin != null && !isLogin) {
      hsResponse.sendRedirect("/Captcha.cc");
      return;
    }
	String strictTransportSecurity = System.getProperty("stricttransportsecurity");
	// The header is sent unless the system property is set to something other than "true". The
	// max-age of 63072000 seconds is 730 days.
	if(strictTransportSecurity ==null || "true".equals(strictTransportSecurity))
	{
		hsResponse.setHeader("Strict-Transport-Security", "max-age=63072000; includeSubdomains");
	}
	
    // Custom Redirection
    boolean isMSP = MSPUtil.isMSPEnabled;
    Principal userPrincipal = hsRequest.getUserPrincipal();
    // This branch is for multi-tenant mode with an anonymous user on a non-excluded URI. Every
    // other request falls to the else branch.
    if (isMSP && !MSPWebClientUtil.isMatches(this.exclude, uri) && userPrincipal == null) {
      if (uri.equals("/login/AuthKeyLogin.jsp")) { // For Auth Key based Login URLs
        hsRequest.setCharacterEncoding("UTF-8");
        // Starts from the default organisation with cookie value "1". This is replaced only if
        // APP_ORGNAME resolves to an organisation id, in which case its lowercase name and id are
        // stored instead.
        hsRequest.getSession().setAttribute("ORGNAME", MSPUtil.getMSPOrgLoginUrl().trim().toLowerCase()); // Setting default value to Default
        hsRequest.getSession().setAttribute("SETORGVALUESINCOOKIE", new String("1"));

        String appOrgName = hsRequest.getParameter("APP_ORGNAME");
        if(appOrgName!=null) {
          appOrgName = appOrgName.trim();
          Long orgId = OrganizationUtil.getInstance().getOrganizationId(appOrgName);
          if(orgId!=null && !orgId.equals("")) {
            hsRequest.getSession().setAttribute("ORGNAME", appOrgName.toLowerCase());
            hsRequest.getSession().setAttribute("SETORGVALUESINCOOKIE", orgId.toString());
          }
        }
      } else {
        // A bare root URI always resets the session organisation to the default login
        // organisation.
        if(uri.compareTo("/")==0) {
          String mspOrgName = MSPUtil.getMSPOrgLoginUrl().trim().toLowerCase();
          hsRequest.getSession().removeAttribute("ORGNAME");
          hsRequest.getSession().setAttribute("ORGNAME", mspOrgName);
          logger.info(" ORGNAME in URL is empty. Setting it to default Org");
        }
        String orgUrlInSession = (String) hsRequest.getSession().getAttribute("ORGNAME");
        // The login page skips the rewrite rules. The validity check uses the value read before
        // any default was filled in, so for an empty or missing name nothing is removed. A present
        // but invalid name is cleared.
        if(uri.compareTo("/login/login.jsp")==0) {
          // Validate ORG Name if present in SESSION else set it to Default ORG
          if(orgUrlInSession==null || orgUrlInSession.equals("")) {
            String mspOrgName = MSPUtil.getMSPOrgLoginUrl().trim().toLowerCase();
            hsRequest.getSession().setAttribute("ORGNAME", mspOrgName);
            logger.finest(" ORGNAME in Session is NULL/EMPTY. Setting it to default Org");
          }
          boolean isValidOrgName = OrganizationUtil.isValidOrgUrlName(orgUrlInSession);
          if(orgUrlInSession!=null && !isValidOrgName) {
            hsRequest.getSession().removeAttribute("ORGNAME");
          }
          chain.doFilter(hsRequest, hsResponse);
          return;
        }
      }
      logger.finest(" ...URL SENT to super of PassTrixUrlRewriteFilter...  "+uri);
      // setHeader replaces the earlier no-store and no-cache values. An Expires date of 0 marks
      // the page as already stale before the rewrite rules run.
      hsResponse.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
      hsResponse.setHeader("Pragma", "no-cache");
      hsResponse.setDateHeader("Expires", 0);
      super.doFilter(sRequest, sResponse, chain);
    } else { // This Else of MSP - Sending the flow same as direct PassTrix paths
      // set default ORGNAME
      if(!isMSP && userPrincipal == null) {
        // Outside multi-tenant mode, this replaces any ORGNAME stored earlier from the request
        // parameter with the default organisation.
        hsRequest.getSession().setAttribute("ORGNAME", MSPUtil.getMSPOrgLoginUrl().trim().toLowerCase());
      }
      // Excluded, authenticated or non-multi-tenant requests continue without the rewrite rules.
      chain.doFilter(hsRequest, hsResponse);
    }
  }
}
