/*
 * Servlet filter that checks request parameters against ClientUtil's white-list and black-list
 * tests. When a value is flagged, it writes a user audit entry and rejects the request; otherwise
 * it tags the worker thread as a personal or enterprise request and passes the request on. init
 * reads the encoding and content type once. doFilter applies them, re-adds the SSO cookie as
 * HttpOnly, stores a domain name for the two-factor step, runs the parameter scan, and then either
 * forwards four fixed .cc URLs to /404.jsp or continues the chain. The thread-local values set in
 * doFilter are removed in its finally block, so only code running later in the same chain on the
 * same thread sees them.
 */
package com.adventnet.passtrix.client;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * PassTrixFilter checks the request parameters for harmful content (white list
 * and black list patterns), applies the configured encoding and content type,
 * and marks the current thread as a personal or enterprise request.
 *
 * @see javax.servlet.http.HttpSession
 */
public class PassTrixFilter implements Filter {
    private static Logger logger = Logger.getLogger(PassTrixFilter.class.getName());

    //To keep UnPackkey
    public static ThreadLocal unpackKey = new ThreadLocal();
    //To keep SFZTwo
    public static ThreadLocal ownkeySFZTwo = new ThreadLocal();

    /**
     * Holds "Personal" or "Enterprise" for the current request thread. It is left unset for URLs
     * skipped by the scan, for static suffixes and for unauthenticated non-personal requests.
     */
    public static ThreadLocal enterprise = new ThreadLocal();

    /**
     * Comes from the init parameter encoding. When it is null, this filter sets no request
     * encoding.
     */
    protected String encoding = null;

    /**
     * Comes from the init parameter contentType. Only when it is non-null does the filter set the
     * response content type, and the response encoding along with it.
     */
    protected String contentType = null;

    protected FilterConfig filterConfig = null;

    /**
     * The container calls this once before any doFilter call. Both init parameters are optional.
     */
    public void init(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
        this.encoding = filterConfig.getInitParameter("encoding");
        this.contentType = filterConfig.getInitParameter("contentType");
        logger.log(Level.FINEST, "PassTrix Filter initialized");
    }

    /**
     * Runs in order: method check, encoding and cookie, two-factor domain, parameter scan,
     * personal or enterprise tagging, then forward or continue. Any exception is rethrown wrapped
     * in ServletException, and the thread-locals are cleared either way.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        try {
            String url = ((HttpServletRequest) request).getRequestURI();
            HttpServletRequest httpReq = (HttpServletRequest) request;
            HttpServletResponse httpRes = (HttpServletResponse) response;

            if (httpReq == null) {
                return;
            }

            // The system property http.method lists the methods to reject, matched by substring
            // against the upper-cased request method. For example, a value of "TRACE,OPTIONS"
            // makes a TRACE request get status 405 before anything else runs.
            String disallowedMethod = System.getProperty("http.method", "").toUpperCase();
            if (disallowedMethod.indexOf(httpReq.getMethod().toUpperCase()) != -1) {
                httpRes.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "HTTP method is not allowed");
                return;
            }

            // The encoding is applied before any parameter is read below, because the servlet API
            // only applies a request character encoding to parameters parsed after it is set.
            if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
                if (this.encoding != null) {
                    request.setCharacterEncoding(this.encoding);
                }
                if (this.contentType != null) {
                    response.setContentType(this.contentType);
                    response.setCharacterEncoding(this.encoding);
                }
                //adding httponly flag to the SSO cookie
                setHttpOnlyForSSOCookie(httpReq, httpRes);
            }

            // For the two-factor step the domain goes into the session attribute
            // PMPCustomDomainName. A domainName without "@" is replaced by the domain
            // ResourceUtils finds for j_username, while a missing domainName is stored as null.
            if (url.compareTo("/two_factor_auth") == 0) {
                String userName = httpReq.getParameter("j_username");
                String customDomainName = httpReq.getParameter("domainName");
                if (customDomainName != null && !customDomainName.contains("@")) {
                    customDomainName = ResourceUtils.getUserDomainName(userName);
                }
                httpReq.getSession().setAttribute("PMPCustomDomainName", customDomainName);
            }

            if (url != null) {
                String reqName = null;
                // Scanning runs for any URL containing api/json/ except ps_logo.gif, and for other
                // URLs unless they are the login AjaxResponse.jsp or end in a static suffix such
                // as gif, css, js, html or /t. For example, /api/json/x.png is scanned and
                // /images/x.png is not. The personal or enterprise tagging below sits inside this
                // same branch.
                if ((url.indexOf("api/json/") != -1 && !url.endsWith("ps_logo.gif")) || (!url.equals("/login/AjaxResponse.jsp") && !url.endsWith("gif") && !url.endsWith("css") && !url.endsWith("ico") && !url.endsWith("jpeg") && !url.endsWith("jpg") && !url.endsWith("png") && !url.endsWith("js") && !url.endsWith("html") && !url.endsWith("/t"))) {
                    for (Enumeration reqParamNames = httpReq.getParameterNames(); reqParamNames.hasMoreElements(); ) {
                        reqName = (String) reqParamNames.nextElement();

                        // Password, PIN, script, query, message and similar free-form fields are
                        // left out of the check by name, for example j_password, newpin, SQL_QUERY
                        // and bshscript. So are names ending in "prompt" and the three *_schar
                        // default-value prefixes.
                        if (reqName != null && !reqName.endsWith("prompt") && !reqName.equals("cpassword1") && !reqName.equals("SECURITYCREDENTIAL") && !reqName.equals("mailServerPassword") && !reqName.equals("passWord") && !reqName.equals("j_username") && !reqName.equals("PASSWORD") && !reqName.equals("jespaaccpassword") && !reqName.equals("trapcommunity") && !reqName.startsWith("accountdefaultvalue_schar") && !reqName.startsWith("defaultvalue_schar") && !reqName.startsWith("resourcedefaultvalue_schar") && !reqName.equals("password") && !reqName.equals("cpassword") && !reqName.equals("privateKeyPass") && !reqName.equals("agentPass") && !reqName.equals("PROXY_PASSWORD") && !reqName.equals("Pass1") && !reqName.equals("Password") && !reqName.equals("unpack") && !reqName.equals("conunpack") && !reqName.equals("unpack1") && !reqName.equals("conunpack1") && !reqName.equals("pack") && !reqName.equals("j_password") && !reqName.equals("2factor_password") && !reqName.equals("newpin") && !reqName.equals("newpinconfirm") && !reqName.equals("systempin") && !reqName.equals("systempinconfirm") && !reqName.equals("MESSAGE") && !reqName.equals("bshscript") && !reqName.equals("SQL_QUERY") && !reqName.equals("charsNotAllowed") && !reqName.equals("ConfirmPass")) {
                            // The values come from AuthorizationUtil rather than directly from the
                            // request. A null result skips this name.
                            String reqVal[] = AuthorizationUtil.getParameterValues(request, reqName);

                            if (reqVal == null) {
                                continue;
                            }
                            // These are per-URL exemptions: username on /two_factor_auth, and
                            // resourceName, accountName and accName on the xmlhttp
                            // AjaxResponse.jsp, are not checked.
                            if (url.equals("/two_factor_auth") && reqName.equals("username")) {
                                continue;
                            }
                            if (url.endsWith("jsp/xmlhttp/AjaxResponse.jsp") && reqName.equals("resourceName")) {
                                continue;
                            }
                            if (url.endsWith("jsp/xmlhttp/AjaxResponse.jsp") && reqName.equals("accountName")) {
                                continue;
                            }
                            if (url.endsWith("jsp/xmlhttp/AjaxResponse.jsp") && reqName.equals("accName")) {
                                continue;
                            }

                            // The flags are reset for each parameter name. clinetType stays 1
                            // unless this is API INPUT_DATA, and it is recorded in the audit
                            // entry. inputdataMap is filled only when Details is a JSON array, and
                            // it is later passed to updateOfflineAudit.
                            boolean xssWhiteListError = false;
                            boolean xssBlackListError = false;
                            HashMap inputdataMap = new HashMap();
                            int clinetType = 1;
                            // Values are checked in order, and the first flagged value ends the
                            // whole request, so later values and names are never examined.
                            for (int i = 0; i < reqVal.length; i++) {

                                if (reqVal != null) {

                                    // For API calls the INPUT_DATA parameter is parsed as JSON,
                                    // and only the values under operation.Details are checked, not
                                    // the raw text. In the object form, keys named PASSWORD are
                                    // skipped.
                                    if (url.indexOf("api/json/") != -1 && reqName.equalsIgnoreCase("INPUT_DATA")) {
                                        try {


                                            clinetType = PMPAPIUtil.getClientType(httpReq);

                                            // A body that does not parse, or that lacks an
                                            // operation object, reaches the outer catch. That
                                            // catch sends the API input-format error only when the
                                            // exception message contains "is not a JSONObject";
                                            // any other exception leaves the flags as they were.
                                            JSONObject jsonObj = new JSONObject(reqVal[i].trim());
                                            JSONObject operationObj = jsonObj.getJSONObject("operation");

                                            try {
                                                // getJSONObject throws when Details is an array. The
                                                // inner catch recognizes this by its message and
                                                // checks the array entries instead.
                                                JSONObject detailObj = operationObj.getJSONObject("Details");
                                                Iterator it = detailObj.keys();
                                                String key = null;
                                                while (it.hasNext()) {
                                                    key = (String) it.next();

                                                    if (!key.equals("PASSWORD")) {
                                                        String value = detailObj.get(key).toString();
                                                        xssWhiteListError = ClientUtil.isWhiteListed(value);
                                                        xssBlackListError = ClientUtil.isBlackListed(value);
                                                        if (xssWhiteListError || xssBlackListError) {
                                                            // The flagged value replaces reqVal[i], so the audit
                                                            // entry records the offending field value rather
                                                            // than the whole JSON text.
                                                            reqVal[i] = value;
                                                            break;
                                                        }

                                                    }
                                                }
                                            } catch (Exception ex) {
                                                String message = ex.getMessage();
                                                // m counts array entries that had a flagged field.
                                                // Any positive count forces xssBlackListError,
                                                // because the flags are overwritten by each later
                                                // entry and the last entry may be clean.
                                                int m = 0;
                                                if (message.indexOf("is not a JSONObject") != -1) {
                                                    inputdataMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(operationObj, "Details");
                                                    int inputdataMapSize = inputdataMap.size();
                                                    for (int k = 0; k < inputdataMapSize; k++) {
                                                        // Each entry of inputdataMap is looked up by the
                                                        // boxed loop index k and holds a map of field names
                                                        // to values for one array element.
                                                        HashMap inputDataValue = (HashMap) inputdataMap.get(k);
                                                        Iterator it = inputDataValue.keySet().iterator();

                                                        String key = null;

                                                        while (it.hasNext()) {
                                                            key = (String) it.next();

                                                            String value = inputDataValue.get(key).toString();
                                                            xssWhiteListError = ClientUtil.isWhiteListed(value);
                                                            xssBlackListError = ClientUtil.isBlackListed(value);
                                                            if (xssWhiteListError || xssBlackListError) {
                                                                reqVal[i] = value;
                                                                m = m + 1;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (m > 0) {
                                                    xssBlackListError = true;
                                                }

                                            }
                                        } catch (Exception ex) {
                                            String message = ex.getMessage();
                                            if (message.indexOf("is not a JSONObject") != -1) {
                                                HttpServletResponse httpResp = (HttpServletResponse) response;
                                                PMPAPIUtil.getInstance().sendErrorResponse(true, "Failed", PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, httpResp);
                                                return;
                                            }
                                        }
                                    } else {
                                        // Plain values are checked whole. For VIEW_UNIQUEID any
                                        // "%" also counts as a black-list hit, so "12%27" is
                                        // rejected even if neither list test matches it.
                                        xssWhiteListError = ClientUtil.isWhiteListed(reqVal[i]);
                                        xssBlackListError = ClientUtil.isBlackListed(reqVal[i]);
                                        if (reqName.equalsIgnoreCase("VIEW_UNIQUEID")) {
                                            if (reqVal[i].indexOf("%") != -1) {
                                                xssBlackListError = true;
                                            }
                                        }
                                    }
                                }


                                if (xssWhiteListError || xssBlackListError) {
                                    //We got PATTERN FOR XSS AND BLIND SQL
                                    String userName = null;
                                    // The audited user comes from the container principal, else
                                    // the current auth credential, else, for API calls, the login
                                    // row found for AUTHTOKEN. That last form is written as
                                    // domain\name when a domain is stored. A failed token lookup
                                    // gives the localized Unknown text, and if no source applies
                                    // the name stays null.
                                    if (httpReq.getUserPrincipal() != null) {
                                        userName = httpReq.getUserPrincipal().getName();
                                    } else if (AuthUtil.getUserCredential() != null) {
                                        userName = AuthUtil.getUserCredential().getLoginName();

                                    } else if (url.indexOf("api/json/") != -1) {
                                        //trying to fetch user name from the auth token for mobile client request

                                        String authKey = request.getParameter("AUTHTOKEN");
                                        DataObject authTokenDO = null;

                                        try {
                                            authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(authKey, null);
                                            if (authTokenDO != null && !authTokenDO.isEmpty()) {
                                                userName = (String) authTokenDO.getFirstValue("AaaLogin", "NAME");
                                                String domainName = (String) authTokenDO.getFirstValue("AaaLogin", "DOMAINNAME");
                                                if (domainName != null) {
                                                    userName = domainName + "\\" + userName;
                                                }
                                            }
                                        } catch (Exception ex) {
                                            userName = I18N.getMsg("java.ImportResourcesAction.Unknown");
                                        }

                                    }
                                    // The audit entry records the client address from ClientUtil
                                    // and the localized harmful-content message followed by the
                                    // offending value.
                                    String ipAddress = ClientUtil.getRemoteHost(httpReq.getRemoteAddr(), httpReq);
                                    PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + reqVal[i], null, clinetType);

                                    List<String> personalActionList = Arrays.asList("AddUDFAccDetails.ve", "EditUDFAccDetails.ve", "UDFCustomizeAccounts.ve", "AddCredit.ve", "EditCreditAccount.ve", "CustomizeCreditAccounts.ve", "AddContact.ve", "EditContactAccount.ve", "CustomizeContactAccounts.ve", "AddBank.ve", "CustomizeBankAccounts.ve", "EditBankAccount.ve", "AddMail.ve", "EditMailAccount.ve", "CustomizeWebAccounts.ve");
                                    // API calls, TwoFactorUserEdit.ve and the listed personal
                                    // actions (matched exactly against the URL text after its last
                                    // separator) get the offline audit update and status 599.
                                    // Every other flagged request is redirected to
                                    // /jsp/CSSError.jsp, whether or not it is an Ajax request.
                                    if (url.indexOf("api/json/") == -1 && url.indexOf("TwoFactorUserEdit.ve") == -1 && !personalActionList.contains((url.substring(url.lastIndexOf(47) + 1)))) {
                                        if (WebViewAPI.isAjaxRequest((HttpServletRequest) request)) {
                                            httpRes.sendRedirect("/jsp/CSSError.jsp");
                                            return;
                                        }
                                        httpRes.sendRedirect("/jsp/CSSError.jsp");
                                        return;
                                    } else {
                                        PMPAPIUtil.getInstance().updateOfflineAudit(inputdataMap, httpReq);
                                        HttpServletResponse httpResp = (HttpServletResponse) response;
                                        httpResp.sendError(599, "CSS Error");
                                        return;
                                    }
                                }


                            }
                        }
                    }


                    // These three parameters are read only after the scan has passed, and below
                    // they decide whether the request is a personal one.
                    String selectedIndex = httpReq.getParameter("SELECTEDVIEWIDX");
                    String action_source = httpReq.getParameter("ACTION_SOURCE");
                    String requestType = httpReq.getParameter("RequestType");

                    // For URLs ending in xpi or containing PMPClient.cab, the content type is
                    // reset to empty, replacing the configured one set earlier.
                    if (url != null && (url.endsWith("xpi") || (url.indexOf("PMPClient.cab") != -1))) {
                        response.setContentType("");
                    }

                    // Tagging is skipped for the static suffixes, with swf added to the list used
                    // for the scan.
                    if (url != null && !url.endsWith("gif") && !url.endsWith("css") && !url.endsWith("ico") && !url.endsWith("jpeg") && !url.endsWith("jpg") && !url.endsWith("png") && !url.endsWith("js") && !url.endsWith("html") && !url.endsWith("swf")) { // NO I18N
                        // A request counts as personal when SELECTEDVIEWIDX is 5, when
                        // ACTION_SOURCE names a personal view, or when the URL contains one of the
                        // personal page or action names. It also counts when PassTrixGuestTab
                        // comes with index 1, PassTrixSuperTab with index 4, or the request
                        // retrieves a personal password. For example, /AddBank.ve or any URL
                        // containing "Contact" qualifies.
                        if ((selectedIndex != null && selectedIndex.equals("5")) || (action_source != null && (action_source.equals("Banking") || action_source.equals("PersonalTabView") || action_source.equals("PersonalRightView") || action_source.equals("MailAccount") || action_source.equals("WebAccount") || action_source.equals("CreditCard") || action_source.equals("Contacts") || action_source.equals("AddUDFAccounts"))) || (url.endsWith("PasswdRetriveAjaxResponse.jsp") && requestType != null && requestType.equals("RetrivePersonalPassword")) || (url.indexOf("UDFAccountViewMenu") != -1) || (url.indexOf("PersonalRightView") != -1) || (url.indexOf("UDFAccountRemoveMenu") != -1) || (url.indexOf("PassTrixPersonalNavigBar") != -1) || (url.indexOf("AddUDFAccounts") != -1) || (url.indexOf("ImportUDFAccounts") != -1) || (url.indexOf("UDFAccDetailsDeleteMenu") != -1) || (url.indexOf("UDFAccDetailsCustomizeMenu") != -1) || (url.indexOf("AddMail") != -1) || (url.indexOf("AddBank") != -1) || (url.indexOf("AddCredit") != -1) || (url.indexOf("AddContact") != -1) || (url.indexOf("AddUDFAccDetails") != -1) || (url.indexOf("EditMailAccount") != -1) || (url.indexOf("EditBankAccount") != -1) || (url.indexOf("EditCreditAccount") != -1) || (url.indexOf("EditContactAccount") != -1) || (url.indexOf("EditUDFAccDetails") != -1) || (url.indexOf("CustomizeContactAccounts") != -1) || (url.indexOf("CustomizeCreditAccounts") != -1) || (url.indexOf("CustomizeBankAccounts") != -1) || (url.indexOf("CustomizeWebAccounts") != -1) || (url.indexOf("UDFCustomizeAccounts") != -1) || (url.indexOf("Banking") != -1) || (url.indexOf("MailAccount") != -1) || (url.indexOf("CreditCard") != -1) || (url.indexOf("Contact") != -1) || (url.indexOf("UDFAccDetails_") != -1) || ((url.indexOf("PassTrixGuestTab") != -1) && (selectedIndex != null) && (selectedIndex.equals("1"))) || ((url.indexOf("PassTrixSuperTab") != -1) && (selectedIndex != null) && (selectedIndex.equals("4"))) || ((url.indexOf("PasswdRetriveAjaxResponse.jsp") != -1) && (requestType != null) && (requestType.equals("RetrivePersonalPassword")))) {


                            // A .pdf, .xls or .csv export under a personal category URL needs the
                            // user's EXPORTPERSONALPASSWORD option, and without it the request
                            // goes to /404.jsp. This step assumes an authenticated principal.
                            if (((url.indexOf("MailAccount") != -1) || (url.indexOf("CreditCard") != -1) || (url.indexOf("Banking") != -1) || (url.indexOf("Contact") != -1) || (url.indexOf("UDFAccDetails_") != -1)) && (url.endsWith(".pdf") || url.endsWith(".xls") || url.endsWith(".csv"))) {
                                //If password exporting option disabled, forward it to 404.jsp
                                if (!PMPUtils.isUserOptionEnabled(httpReq.getUserPrincipal().getName(), "EXPORTPERSONALPASSWORD")) {
                                    RequestDispatcher rd = request.getRequestDispatcher("/404.jsp");
                                    rd.forward(request, response);
                                    return;
                                } else if (url.indexOf("UDFAccDetails_") != -1) {//To check whether this personal category belongs to the current user
                                    // For a custom category, the id is parsed as a Long from the
                                    // text between the two lastIndexOf positions. Non-numeric text
                                    // throws, and the error surfaces as a ServletException. The
                                    // user must own the category, or the request is forwarded to
                                    // /404.jsp.
                                    Long categoryId = new Long(url.substring(url.lastIndexOf(95) + 1, url.lastIndexOf(46)));
                                    if (!PersonalUtils.isPersonalCategoryOwned(httpReq.getUserPrincipal().getName(), categoryId)) {
                                        RequestDispatcher rd = request.getRequestDispatcher("/404.jsp");
                                        rd.forward(request, response);
                                        return;
                                    }
                                }
                            }
                            // Personal requests get the "Personal" tag and the session's UNPACK
                            // attribute in unpackKey, for code further down the chain to read.
                            enterprise.set("Personal");
                            String unpackKeyString = (String) ((HttpServletRequest) request).getSession().getAttribute("UNPACK");
                            unpackKey.set(unpackKeyString);
                            // The configured timeout is in minutes, so 30 becomes 1800 seconds. A
                            // result of 0 or less becomes -1, which under the servlet API means
                            // the session never expires.
                            int timeOut = PMPUtils.getSessionTimeOut() * 60;
                            if (timeOut < 1) {
                                timeOut = -1;
                            }
                            httpReq.getSession().setMaxInactiveInterval(timeOut);
                        } else if (httpReq.getUserPrincipal() != null) {
                            enterprise.set("Enterprise");
                            int timeOut = PMPUtils.getSessionTimeOut() * 60;
                            if (timeOut < 1) {
                                timeOut = -1;
                            }
                            httpReq.getSession().setMaxInactiveInterval(timeOut);
                        }
                    }
                }
            }
            // These four exact URLs never reach the rest of the chain; they are forwarded to
            // /404.jsp instead.
            if (url != null && (url.equals("/Banking.cc") || url.equals("/MailAccount.cc") || url.equals("/CreditCard.cc") || url.equals("/Contact.cc"))) {
                RequestDispatcher rd = request.getRequestDispatcher("/404.jsp");
                rd.forward(request, response);
            } else {
                chain.doFilter(request, response);
            }
        } catch (Exception ex) {
            // Checked and unchecked exceptions, IOException included, all leave the filter as
            // ServletException.
            throw new ServletException(ex);
        } finally {
            // Clearing these values keeps a pooled container thread from carrying one request's
            // key or tag into the next request.
            unpackKey.remove();
            enterprise.remove();
        }
    }

    /**
     * A header is added only for an authenticated request whose response already has a SET-COOKIE
     * header and whose session holds a valid SSO id. The added header repeats that cookie with
     * HttpOnly, Path set to the context path (or / when the path is null), Version=0, no Max-Age
     * and, over HTTPS, Secure. For example, with context path /app it reads name=id; Path=/app;
     * Version=0; HttpOnly; Secure.
     */
    private void setHttpOnlyForSSOCookie(HttpServletRequest request, HttpServletResponse response) {
        if (request.getUserPrincipal() == null) { //for any static content
            return;
        }
        if (response.containsHeader("SET-COOKIE")) { // if cookie is set in response
            String secure = request.isSecure() ? "; Secure" : "";// Https Session

            String cookieName = WebConstants.SSOID;
            String value = (String) request.getSession().getAttribute(WebConstants.SSOID);
            if (MSPUtil.isValid(value)) {
                int cVersion = 0; // cookie version will be always 0
                int cAge = -1; // cookie age will be -1 - will remain only during the session
                final String version = "; Version=" + cVersion;
                final String contextPath = request.getContextPath();
                final String cNameValue = cookieName + "=" + value;
                // cAge is fixed at -1, so maxAge is always empty, and the cookie lasts only for
                // the browser session.
                final String maxAge = cAge == -1 ? "" : ("; Max-Age=" + cAge);
                String path = contextPath != null ? ("; Path=" + contextPath) : "; Path=/";
                final String cookieString = cNameValue + maxAge + path + version + "; HttpOnly" + secure;
                response.addHeader("SET-COOKIE", cookieString);
            }
        }
    }


    /**
     * Drops the configuration captured in init.
     */
    public void destroy() {
        this.encoding = null;
        this.filterConfig = null;
    }



}
