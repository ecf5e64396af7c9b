/*
 * Decides, for each request, whether it goes down the filter chain and which organization context
 * the downstream code sees. It first refuses requests on a disabled writable node of a single-DB
 * multi-server setup. It then lets excluded URLs through and sends anonymous requests with flagged
 * parameter values to an error page. With MSP on, it takes the organization, MSP-user and
 * MSP-admin values from the session, or rebuilds them from a pending session attribute, or
 * resolves an organization name for anonymous requests. It holds these values in PMPThreadLocal
 * only while the chain runs. Every request ends by truncating any uploaded files attached to it.
 */
package com.adventnet.passtrix.client;

import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MSPOrganizationFilter implements Filter{
  
  /**
   * Comes from the "encoding" init parameter. When it is non-null, it is applied to both the
   * request and the response before anything reads parameters.
   */
  protected String encoding = null;

  protected String contentType = null;

  protected FilterConfig filterConfig = null;

  /**
   * Pattern string from the "exclude" init parameter, matched by MSPWebClientUtil.isMatches
   * against the request URI. Matching URLs skip the node check and, except PKI API calls, the rest
   * of the filter.
   */
  protected String exclude = null;

  private static Logger log = Logger.getLogger(MSPOrganizationFilter.class.getName());

  /**
   * Drops the configuration references when the container takes the filter out of service.
   */
  public void destroy() {

    this.encoding = null;
    this.filterConfig = null;
    this.contentType = null;
    this.exclude = null;

  }

  /**
   * Reads the init parameters once. Any that is absent stays null, which turns off the step in
   * doFilter that uses it.
   */
  public void init(FilterConfig filterConfig) {

    this.filterConfig = filterConfig;
    this.encoding = filterConfig.getInitParameter("encoding");
    this.contentType = filterConfig.getInitParameter("contentType");
    this.exclude = filterConfig.getInitParameter("exclude");

  }

  /**
   * The steps run in a fixed order: encoding, node check, exclusion, harmful-content handling,
   * then organization context. Any exception, including one thrown further down the chain, is
   * logged and answered with 500. The finally block always empties uploaded files, even after a
   * forward or redirect.
   */
  public void doFilter(ServletRequest servletrequest, ServletResponse servletresponse, FilterChain filterchain) throws IOException, ServletException
  {
     try{
        HttpServletRequest httpServletRequest = (HttpServletRequest)servletrequest;
        HttpServletResponse httpServletResponse = (HttpServletResponse)servletresponse;
        if(httpServletRequest == null)
        {
          return;
        }

        if(servletrequest instanceof HttpServletRequest && servletresponse instanceof HttpServletResponse)

        {

          // Must run before any parameter is read, because ServletRequest.setCharacterEncoding has
          // no effect once parameters have been parsed.
          if(this.encoding != null)

          {
            servletrequest.setCharacterEncoding(this.encoding);
            servletresponse.setCharacterEncoding(this.encoding);
          }

          if(this.contentType != null)

          {

          }
        }
                String url = httpServletRequest.getRequestURI();

                if("/saml2".equals(url))
                {
                      httpServletRequest.getParameter("ORGN_NAME");
                 }
                // Read-only servers skip this check. On a writable server whose node is not
                // enabled, every non-excluded request loses its session and gets 403.
                if (ServerUtil.isSingleDBMultiServerEnabled() && (!ClientUtil.isROServer && !SingleDBMultiServer.isNodeEnabled(SingleDBMultiServer.getServerId(ClientUtil.getServerName())) && !MSPWebClientUtil.isMatches(this.exclude, url))) {
                    httpServletRequest.getSession().invalidate();
                    httpServletResponse.sendError(403, "You do not have permissions to access");
                    return;
                }

      // Excluded URLs skip the filter, except PKI API calls
         if (MSPWebClientUtil.isMatches(this.exclude, url) && !url.contains("api/pki")) {
               // Excluded URLs leave before any thread-local organization is set, so downstream
               // code sees none for them.
               filterchain.doFilter(httpServletRequest, httpServletResponse);
               return;
        }
        // If the forward to the error page re-enters this filter, the marker set below lets the
        // request through once and is then removed, so the forward does not loop.
        String harmfulContent = (String)httpServletRequest.getAttribute("HARMFUL_CONTENT");
        boolean isHarmfulContent = MSPUtil.isValid(harmfulContent) && "true".equals(harmfulContent);
        if(isHarmfulContent){
            httpServletRequest.removeAttribute("HARMFUL_CONTENT");
            filterchain.doFilter(httpServletRequest, httpServletResponse);
            return;
        }
        Principal userPrincipal = httpServletRequest.getUserPrincipal();
        // Only requests without a user principal are checked for harmful content
                if (userPrincipal==null && (this.checkHarmfulContent(httpServletRequest))) {
                    // Marks the request so that a re-entry on the forward passes straight down the
                    // chain.
                    httpServletRequest.setAttribute("HARMFUL_CONTENT", "true");
                    ServletContext sc = filterConfig.getServletContext();
                    RequestDispatcher rd = sc.getRequestDispatcher("/jsp/CSSError.jsp");
                    rd.forward(servletrequest, servletresponse);
                    return;
                }

        // With MSP off, no thread-local organization values are set at all.
        boolean isMSP = MSPUtil.isMSPEnabled;

      if (!isMSP) {

        filterchain.doFilter(httpServletRequest, httpServletResponse);

        return;

      }

        if(isMSP && ((userPrincipal != null) && (url != null)))
        {
            // For a logged-in request, all three session values must be present. If any is
            // missing, they are rebuilt from SETORGVALUESINCOOKIE; without that attribute the
            // session is invalidated and the user is redirected to a login page.
            String organizationId = MSPWebClientUtil.getOrganizationFromSession(httpServletRequest);
            String isMSPUser = MSPWebClientUtil.getIsMSPUserFromSession(httpServletRequest);
            String isMSPAdmin = MSPWebClientUtil.getIsMSPAdminFromSession(httpServletRequest); 
            String oid = null;

            if((organizationId == null) || (isMSPUser==null) || (isMSPAdmin==null))
            {
               oid = (String) httpServletRequest.getSession().getAttribute("SETORGVALUESINCOOKIE");
               if((oid == null) || (oid.equals("")))
               {
                  log.info(" OrgId in session is NULL. Hence redirecting to Login Page "+url);
                  httpServletRequest.getSession().invalidate();
                  // The RAM-only edition redirects to /AMPHome.html instead of /PassTrixMain.cc.
                  if(FeatureEditionMapper.isRAMOnly()){
                    httpServletResponse.sendRedirect("/AMPHome.html");
                    return;
                  }
                  httpServletResponse.sendRedirect("/PassTrixMain.cc");
                  return;
               }

               log.info("  OrgId "+oid+" set in session Successfully.. "+url);
               MSPWebClientUtil.setMSPValuesInSession(httpServletRequest, oid, userPrincipal.getName());
               // The pending attribute and ORGNAME are kept for /STATE_ID URLs and auth-key
               // logins, so a later request can still use them. Otherwise they are removed once
               // applied.
               if(!url.startsWith("/STATE_ID") && httpServletRequest.getSession().getAttribute("IS_AUTH_KEY_LOGIN") == null)
               {
                  httpServletRequest.getSession().removeAttribute("SETORGVALUESINCOOKIE");
                  httpServletRequest.getSession().removeAttribute("ORGNAME");                        
               }
            }
            else
            {
            boolean overrideDone = false;
            // An MSP user can switch organization with ORGN_NAME. Example: the session holds org 5
            // and ORGN_NAME resolves to 7. If the user manages org 7, the session values become
            // "7"; if not, the thread-local still gets org 5.
            String additional_orgLoginUrl_Param = httpServletRequest.getParameter("ORGN_NAME");
            if((additional_orgLoginUrl_Param != null) && ("true".equalsIgnoreCase(isMSPUser)) ){ 
                    Long orgnId = OrganizationUtil.getOrgnID(additional_orgLoginUrl_Param);
                    // A non-numeric session value makes Long.parseLong throw, and the outer catch
                    // then answers 500.
                    Long orgnInsessionLong = Long.parseLong(organizationId);
                    if((orgnId != null) && !(orgnInsessionLong.equals(orgnId)) ){
                        Long userId = PMPUtils.getUserIdFromSession(httpServletRequest);
                        boolean isManagingClientOrg = OrganizationUtil.isUserManagingOrg(userId, orgnId);
                        if(isManagingClientOrg){
                             MSPWebClientUtil.setMSPValuesInSession(httpServletRequest, orgnId+"", userId);
                             overrideDone = true;
                        }
                    }
            }

            // After a switch, this branch sets no thread-local organization values for the current
            // request.
            if(overrideDone == false){
                  PMPThreadLocal.setIsClientCall("true");
                  PMPThreadLocal.setSkipOrganizationFilter("false");
                  PMPThreadLocal.setOrganization(organizationId);
                  PMPThreadLocal.setIsMSPUser(isMSPUser);
                  PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
            }
            }
            // Clearing in finally keeps a pooled worker thread from carrying this request's
            // organization into the next request it serves.
            try
            {
                  filterchain.doFilter(servletrequest, servletresponse);
            }finally
            {
                  PMPThreadLocal.clearClientThreadSettings();
            }
        }
        else
        {
            // Reached for requests with no principal. The organization comes from the session
            // ORGNAME or, failing that, the ORGN_NAME parameter.
            String organizationId = null;

            if(MSPUtil.isMSPEnabled)
            {
                // Cleared first so that values left on this thread by an earlier request never
                // apply here.
                PMPThreadLocal.clearClientThreadSettings();
                String orgLoginUrl = null;
                orgLoginUrl = (String) httpServletRequest.getSession().getAttribute("ORGNAME");
                if(orgLoginUrl == null)
                {
                    orgLoginUrl = httpServletRequest.getParameter("ORGN_NAME");
                }
                if(MSPUtil.isValid(orgLoginUrl))
                {
                    Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrl);

                    // An organization name that resolves to no id leaves the thread-local empty,
                    // but the chain still runs.
                    if(orgId != null)
                    {
                        organizationId = String.valueOf(orgId);
                        PMPThreadLocal.setOrganization(organizationId);
                        PMPThreadLocal.setIsClientCall("true");
                        PMPThreadLocal.setSkipOrganizationFilter("false");                          
                    }                           

                }
                else
                {
                    log.finest(" ## InValid - Org URL ## : "+orgLoginUrl + " for URI "+url);
                }
            }
            try{
                filterchain.doFilter(servletrequest, servletresponse);
            }finally{
                if(MSPUtil.isMSPEnabled){
                    PMPThreadLocal.clearClientThreadSettings();    
                }
            }
        }        
    }catch(Exception e){
    log.log(Level.SEVERE, "Exception occured while processing request in organization filter", e);
    // The error is sent only if the response is uncommitted, since sendError on a committed
    // response throws IllegalStateException.
    if(servletresponse instanceof HttpServletResponse && !servletresponse.isCommitted()){
      ((HttpServletResponse)servletresponse).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    }
    finally{
   try{
     // Runs for every request, including forwarded, redirected and failed ones.
     emptyUploadedFile(servletrequest);}catch(IOException ex){ex.printStackTrace();
    }
    }
  }
    
  /**
   * Acts only when the request carries a MULTIPART_FORM_REQUEST list. Each existing uploaded file
   * is truncated to zero length rather than deleted, and items whose file is null or already gone
   * are skipped.
   */
  private void emptyUploadedFile(ServletRequest servletrequest) throws IOException{
    if(servletrequest.getAttribute("MULTIPART_FORM_REQUEST")!=null){
      ArrayList<UploadedFileItem> list= (ArrayList < UploadedFileItem >) servletrequest.getAttribute("MULTIPART_FORM_REQUEST");
      for (UploadedFileItem p : list) {
        File f = p.getUploadedFile();
        if(f != null && f.exists())
        {
          // A FileWriter opened without append mode truncates the file, so writing an empty string
          // leaves it empty.
          FileWriter fw=new FileWriter(f.getAbsoluteFile());
          fw.write("");
          fw.close();
        }
      }
    }

  }

        /**
         * Scans every value of every parameter except j_password, 2factor_password and license.
         * The first value flagged by ClientUtil.isWhiteListed or isBlackListed is audited and
         * makes the method return true. Any exception is logged and treated as no harmful content.
         */
        private boolean checkHarmfulContent(HttpServletRequest request) {
          
                try {
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = request.getParameter("j_username");
                        Enumeration reqParamNames = request.getParameterNames();
                        while(reqParamNames.hasMoreElements()) {
                                String reqName = (String) reqParamNames.nextElement();
                                if(reqName == null || "j_password".equals(reqName) || "2factor_password".equals(reqName)|| "license".equals(reqName)) {
                                    continue;
                                }
                                String[] reqVal = AuthorizationUtil.getParameterValues(request, reqName);
                                if(reqVal != null) {
                                        for(int i = 0; i < reqVal.length; i++) {
                                                boolean xssWhiteListError = false;
                                                boolean xssBlackListError = false;
                                                xssWhiteListError = ClientUtil.isWhiteListed(reqVal[i]);
                                                xssBlackListError = ClientUtil.isBlackListed(reqVal[i]);
                                                if(xssWhiteListError || xssBlackListError) {
                                                        // The audited name is j_username, else the username
                                                        // parameter. It is replaced by the localized
                                                        // "Unknown" text when PersistenceHandler finds no id
                                                        // or id 0. Example: "bob" with no stored id is
                                                        // audited as Unknown.
                                                        userName = MSPUtil.isValid(userName)? userName: request.getParameter("username");
                                                        Long userId = PersistenceHandler.getUserId(userName);
                                                        userName = ((userId != null) && !userId.equals(Long.valueOf(0L)))?userName:I18NUserUtil.getMsg("java.ImportResourcesAction.Unknown");
                                                        PersistenceHandler.userAudit(
                                                                        I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
                                                                        userName, 
                                                                        ipAddress, 
                                                                        AuditConstants.harmfulContentEntered,
                                                                        I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")
                                                                        + reqVal[i]);
                                                        return true;
                                                }
                                        }
                                }
                        }
                } catch (Exception e) {
                        log.log(Level.SEVERE, "Exception occured while checking Harmful content in request", e);
                }
                return false;
        }
}
