/*
 * Renders the personal-passwords tab for the signed-in user as a servlet on the Jasper runtime.
 * _jspService rejects other HTTP methods, publishes replication flags as JavaScript globals, then
 * takes one of two paths. Users of another organisation in MSP mode get OtherOrgPersonalView.
 * Everyone else gets their per-user tables and key setting prepared, the view resolved from
 * request, preference and defaults, a one-time login audit driven by the PMP_AUTHRULE_NAME session
 * attribute, and then either the Unpack view or a category tree beside PersonalRightView. Both
 * showView tag pools are created in _jspInit, borrowed and returned on every request, and released
 * in _jspDestroy.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * The servlet container keeps one instance of this class and calls _jspService concurrently, so
 * all per-request data lives in locals; the fields hold only shared, init-time objects.
 */
public final class PersonalTabView_jsp
extends HttpJspBase
implements JspSourceDependent, JspSourceImports {
    /**
     * Shared by every request: it hands out the PageContext at the start of _jspService and takes
     * it back in the finally block.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    /**
     * Maps each included fragment path to a timestamp; getDependants returns it so the container
     * can tell when an included fragment has changed.
     */
    private static Map<String, Long> _jspx_dependants = new HashMap<>(2);
    /**
     * Package and class import sets are filled once in the static block and returned as they are
     * by getPackageImports and getClassImports.
     */
    private static final Set<String> _jspx_imports_packages;
    private static final Set<String> _jspx_imports_classes;
    /**
     * Pool of showView handlers set only with viewName, used by _jspx_meth_showView_005f0;
     * handlers are pooled by the exact set of attributes they receive.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fshowView_0026_005fviewName_005fnobody;
    /**
     * Pool of showView handlers set with both viewName and viewParams, used for the Unpack view
     * and for PersonalRightView.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody;
    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    static {
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", 1478239588000L);
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", 1478787216000L);
        _jspx_imports_packages = new HashSet<>();
        _jspx_imports_packages.add("com.adventnet.passtrix.edition");
        _jspx_imports_packages.add("com.adventnet.client.view.web");
        _jspx_imports_packages.add("com.adventnet.client.util");
        _jspx_imports_packages.add("java.util");
        _jspx_imports_packages.add("com.adventnet.persistence");
        _jspx_imports_packages.add("java.text");
        _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
        _jspx_imports_packages.add("javax.servlet.jsp");
        _jspx_imports_packages.add("javax.servlet");
        _jspx_imports_packages.add("com.adventnet.passtrix");
        _jspx_imports_packages.add("com.adventnet.passtrix.utils");
        _jspx_imports_packages.add("com.adventnet.ds.query");
        _jspx_imports_packages.add("com.adventnet.i18n");
        _jspx_imports_packages.add("com.adventnet.client.action.web");
        _jspx_imports_packages.add("com.adventnet.client.view.dynamiccontentarea.web");
        _jspx_imports_packages.add("com.adventnet.clientcomponents");
        _jspx_imports_packages.add("com.adventnet.clientframework");
        _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
        _jspx_imports_packages.add("com.adventnet.passtrix.ed");
        _jspx_imports_packages.add("javax.servlet.http");
        _jspx_imports_classes = new HashSet<>();
        _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
        _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
        _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
        _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
        _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    }

    public Map<String, Long> getDependants() {
        return _jspx_dependants;
    }

    public Set<String> getPackageImports() {
        return _jspx_imports_packages;
    }

    public Set<String> getClassImports() {
        return _jspx_imports_classes;
    }

    /**
     * Must run before any request, because _jspService and the helper take handlers from both
     * pools without null checks.
     */
    public void _jspInit() {
        this._005fjspx_005ftagPool_005fshowView_0026_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this._005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        // Both the expression factory and the instance manager come from the servlet's own config,
        // so they are per-servlet-context.
        this._el_expressionfactory = _jspxFactory.getJspApplicationContext(this.getServletConfig().getServletContext()).getExpressionFactory();
        this._jsp_instancemanager = InstanceManagerFactory.getInstanceManager(this.getServletConfig());
    }

    /**
     * Returns every pooled handler; the pools must not be used after this call.
     */
    public void _jspDestroy() {
        this._005fjspx_005ftagPool_005fshowView_0026_005fviewName_005fnobody.release();
        this._005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Only GET, POST and HEAD are served, except that error dispatches pass with any method so
        // an error page can still render; anything else gets 405 before a page context exists.
        if (!("GET".equals(request.getMethod()) || "POST".equals(request.getMethod()) || "HEAD".equals(request.getMethod()) || DispatcherType.ERROR.equals(request.getDispatcherType()))) {
            response.sendError(405, "JSPs only permit GET POST or HEAD");
            return;
        }
        HttpSession session = null;
        JspWriter out = null;
        Object jspx_page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        try {
            response.setContentType("text/html");
            // No error-page URL, a session is required, and output is buffered in 8192 bytes with
            // auto-flush, which lets the catch block clear unsent output on failure.
            PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            _jspx_page_context.getServletContext();
            _jspx_page_context.getServletConfig();
            session = _jspx_page_context.getSession();
            out = _jspx_page_context.getOut();
            _jspx_out = out;
            out.write("<!--$Id$-->\n");
            out.write("<!--$Id$-->\n");
            out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
            // The request must carry VIEW_CTX; when it is missing the next call throws, and the
            // catch block passes that to the page context's exception handling.
            ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
            viewContext.getUniqueId();
            String themeDir = (String)request.getAttribute("THEME_DIR");
            viewContext.getReferenceId();
            // Only the exact values TRUE and FALSE change the session flag; any other value or no
            // parameter leaves whatever an earlier request stored.
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
                session.setAttribute("PERSONALIZE", "TRUE");
            }
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
                session.setAttribute("PERSONALIZE", "FALSE");
            }
            out.write(10);
            out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
            String userName = request.getUserPrincipal().getName();
            // css.path is a JVM-wide system property: the first request that finds it unset stores
            // its own THEME_DIR for all later requests, and a missing THEME_DIR becomes the text
            // null through the string concatenation.
            String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
            if (System.getProperty("css.path") == null) {
                System.setProperty("css.path", csspath);
            }
            // Defaults for a writable server; the block below swaps them for disabled variants and
            // a tooltip when this node is a slave or an MSSQL slave.
            String submitType = "submit";
            String slaveTitle = "";
            String submitClass = "save_btn";
            String nextClass = "next_spl";
            if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
                submitType = "button";
                slaveTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
                submitClass = "save_btn_disabled";
                nextClass = "nextd_spl";
            }
            // Each flag is written as the string 'true' or 'false', not a boolean, so page scripts
            // have to compare against the string.
            if (ClientUtil.isSlave()) {
                out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
            } else {
                out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
            }
            out.write(10);
            if (ClientUtil.isSlaveServer()) {
                out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
            } else {
                out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
            }
            out.write(10);
            if (ClientUtil.isMSSQLSlave()) {
                out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
            } else {
                out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
            }
            out.write(10);
            if (ClientUtil.isPGSQLSlave()) {
                out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
            } else {
                out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
            }
            out.write(10);
            out.write("\n\n\n\n\n");
            // MSP users working in another organisation only see OtherOrgPersonalView; when the
            // helper reports that the rest of the page must be skipped, the service returns at
            // once and the finally block still releases the page context.
            if (MSPUtil.isMSPEnabled && MSPUtil.isMSPUserOnOtherOrg()) {
                out.write("\n<br>\n");
                if (this._jspx_meth_showView_005f0(_jspx_page_context)) return;
                out.write("\n<br>\n");
            } else {
                String upView;
                String accId;
                String view;
                DynamicContentAreaAPI.getViewCtxForCurrentContent(request, null);
                userName = request.getUserPrincipal().getName();
                // The user id taken from the request drives the storage lookups; the id taken from
                // the user name (loginUserId below) drives the two-factor checks.
                long userId = PersistenceHandler.getUserId(request);
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", "USERID", Long.valueOf(userId));
                // When no Ptrx_UDFAccounts rows exist for this USERID, populateCustomDB is called
                // with the user name before anything reads those tables.
                if (!dataObj.containsTable("Ptrx_UDFAccounts")) {
                    PersistenceHandler.populateCustomDB(userName);
                }
                // The user's PassKey setting is reset unless the global personal encryption key
                // setting is on or the user already has personal passwords stored.
                if (!(PMPUtils.isSettingEnabled("PERSONALENCRYPTIONKEY") || PersonalUtils.isPersonalPasswordsInUse(userId))) {
                    PersistenceHandler.personalSetting(userId, "PassKey", "");
                }
                // A stored preference naming a view that no longer exists is dropped, so the later
                // fallbacks go to MailAccount instead.
                if (!AutoLogonHelperUtil.isViewPresent(upView = AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW", userId))) {
                    upView = null;
                }
                String accName = request.getParameter("ACCNAME");
                accId = request.getParameter("UDFACCOUNTID");
                view = request.getParameter("VIEWNAME");
                // SHOW_PREF_VIEW is a marker value: it is replaced by the preferred view, or by
                // MailAccount when there is none.
                if (view != null && view.equals("SHOW_PREF_VIEW")) {
                    view = upView != null ? upView : "MailAccount";
                }
                // A preference containing UDFAccDetails_ opens that account only when the request
                // named no account; for example UDFAccDetails_42 splits to accId 42, and the name
                // is then looked up for that id and user.
                if (!(upView == null || upView.indexOf("UDFAccDetails_") == -1 || accName != null || accId != null)) {
                    String[] strArr = upView.split("_");
                    accId = strArr[1];
                    accName = AutoLogonHelperUtil.getUDFAccName(accId, userId);
                }
                String ntlmAuth = (String)request.getSession().getAttribute("NTLM");
                Long loginUserId = PersistenceHandler.getUserId(userName);
                String reason = null;
                // The method flags stay false unless two-factor is on both globally and for this
                // user; they only choose the audit wording below.
                boolean isTwoFactorAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
                boolean isTwoFactorEnabledUser = false;
                boolean isRSAAuthChecked = false;
                boolean isEmailAuthChecked = false;
                boolean isPhoneAuthChecked = false;
                if (isTwoFactorAuthEnabled) {
                    isTwoFactorEnabledUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(loginUserId);
                    if (isTwoFactorEnabledUser) {
                        isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
                        isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
                        isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
                    }
                }
                // Decides whether the user must first unlock their data: no storage type means
                // unpack; PassKey and OwnKeyStore never need it; OwnKey needs it until the session
                // holds UNPACK; any other type keeps the default of true.
                String unpack = PersistenceHandler.getStorageType(userId);
                boolean isUnpack = true;
                if (unpack != null) {
                    if (unpack.equals("PassKey")) {
                        isUnpack = false;
                    } else if (unpack.equals("OwnKeyStore")) {
                        isUnpack = false;
                    } else if (unpack.equals("OwnKey")) {
                        String pack = (String)session.getAttribute("UNPACK");
                        if (pack != null) {
                            isUnpack = false;
                        } else {
                            isUnpack = true;
                        }
                    }
                } else {
                    isUnpack = true;
                }
                // Built before the view is final, so a missing account gives literal nulls; for
                // example with no account and user id 7 it reads
                // ACCNAME=null&UDFACCOUNTID=null&LOGIN_NAME=7.
                String viewParams = "ACCNAME=" + accName + "&UDFACCOUNTID=" + accId + "&LOGIN_NAME=" + userId;
                // Fallback order for the view: VIEWNAME parameter, then the VIEW_NAME request
                // attribute, then the stored preference, then MailAccount.
                if (view == null) {
                    view = request.getAttribute("VIEW_NAME") != null ? (String)request.getAttribute("VIEW_NAME") : (upView != null ? upView : "MailAccount");
                }
                // Category and description are read from the resolved view before it may be
                // swapped for Unpack, so the title still describes the view the user asked for.
                String category = PersonalUtils.getCategory(view, userId);
                String description = (String)WebViewAPI.getViewConfiguration(view).getFirstValue("ViewConfiguration", "DESCRIPTION");
                if (isUnpack) {
                    view = "Unpack";
                }
                PersistenceHandler.isUserExists();
                request.isUserInRole("Administrator");
                // The login rule name is only present on the first load after sign-in; it selects
                // the audit entry below and is removed afterwards, so later loads of this tab
                // write no login audit.
                String authMethod = (String)session.getAttribute("PMP_AUTHRULE_NAME");
                String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                PMPUtils.getPersonalCategories(userId, true);
                PMPUtils.getPersonalCategories(userId, false);
                // Reason text priority is email one-time password, then RSA, then phone;
                // RSA_ON_DEMAND in the session swaps the RSA wording, and the phone text needs a
                // non-null first detail, where SDK picks SDK mode and any other value picks agent
                // mode.
                if (isTwoFactorEnabledUser) {
                    if (isEmailAuthChecked) {
                        reason = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent", new Object[0]);
                    } else if (isRSAAuthChecked) {
                        reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID", new Object[0]);
                        String rsaOnDemand = (String)session.getAttribute("RSA_ON_DEMAND");
                        if (rsaOnDemand != null && rsaOnDemand.equals("true")) {
                            reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand", new Object[0]);
                        }
                    } else if (isPhoneAuthChecked) {
                        ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
                        if (pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null) {
                            reason = pfaDetails.get(0).equals("SDK") ? I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode", new Object[0]) : I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode", new Object[0]);
                        }
                    }
                }
                // Each recognised rule writes a login audit with its own action constant, using
                // the reason-bearing message when two-factor supplied a reason.
                if (authMethod != null && authMethod.equals("Authenticator")) {
                    if (reason != null) {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinPMP, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_PMP_reason", new String[]{reason}));
                    } else {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinPMP, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
                    }
                    // UNPACK was already read above for this request, so clearing it only affects
                    // later requests: with OwnKey storage the next load shows the Unpack view
                    // until the key is entered again.
                    session.setAttribute("UNPACK", null);
                } else if (authMethod != null && authMethod.equals("LDAPAuthenticator")) {
                    if (reason != null) {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinLDAP, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason", new String[]{reason}));
                    } else {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinLDAP, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
                    }
                    session.setAttribute("UNPACK", null);
                } else if (authMethod != null && authMethod.equals("AzureADAuthenticator")) {
                    if (reason != null) {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinAzureAD, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason", new String[]{reason}));
                    } else {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinAzureAD, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
                    }
                    session.setAttribute("UNPACK", null);
                } else if (authMethod != null && authMethod.equals("ADAuthenticator") && ntlmAuth == null) {
                    String actionPerformed = AuditConstants.userLoggedinAD;
                    if (reason != null) {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_AD_reason", new String[]{reason}));
                    } else {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
                    }
                    session.setAttribute("UNPACK", null);
                } else if (authMethod != null && authMethod.equals("RadiusAuthenticator")) {
                    if (reason != null) {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinRadius, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_Radius_reason", new String[]{reason}));
                    } else {
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinRadius, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
                    }
                    session.setAttribute("UNPACK", null);
                } else {
                    if (authMethod != null && authMethod.equals("SmartCardAuthenticator")) {
                        String actionPerformed = AuditConstants.userLoggedinSmartCard;
                        if (reason != null) {
                            PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason", new String[]{reason}));
                        } else {
                            PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed, I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
                        }
                        session.setAttribute("UNPACK", null);
                    }
                }
                // Removed whichever branch ran, including unrecognised rule names, so each login
                // is audited at most once.
                session.removeAttribute("PMP_AUTHRULE_NAME");
                // For user-defined categories with an account given, the title becomes the account
                // name, or for custom categories a message built from it; for example User Defined
                // Category Custom with account Gmail yields the custom-fields message for Gmail.
                if (accName != null && description != null && description.indexOf("User Defined") != -1) {
                    description = description.indexOf("User Defined Category Custom") != -1 ? I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName", new Object[]{accName}) : accName;
                }
                // With no configured description the account name is used, which may itself be
                // null and then leaves the title null.
                if (description == null) {
                    description = accName;
                } else {
                    description = I18N.getMsg(description, new Object[0]);
                }
                if (description != null) {
                    description = I18N.getMsg(description, new Object[0]);
                }
                // These four exact titles are replaced by their localised tab labels; any other
                // text is kept as resolved above.
                if ("Web Account".equals(description)) {
                    description = I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts", new Object[0]);
                }
                if ("Credit Card".equals(description)) {
                    description = I18N.getMsg("jsp.personal.PersonalTabView.Credit_Cards", new Object[0]);
                }
                if ("Banking".equals(description)) {
                    description = I18N.getMsg("jsp.personal.PersonalTabView.Banking", new Object[0]);
                }
                if ("Contacts".equals(description)) {
                    description = I18N.getMsg("jsp.personal.PersonalTabView.Contacts", new Object[0]);
                }
                out.write(10);
                // The Unpack branch renders the view named in view, which is Unpack whenever
                // isUnpack is true, with the plain account parameters and no category layout
                // around it.
                if (isUnpack) {
                    out.write(10);
                    out.write(9);
                    out.write(9);
                    ShowViewTag _jspx_th_showView_005f1 = (ShowViewTag)this._005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(ShowViewTag.class);
                    _jspx_th_showView_005f1.setPageContext(_jspx_page_context);
                    _jspx_th_showView_005f1.setParent(null);
                    _jspx_th_showView_005f1.setViewName(view);
                    _jspx_th_showView_005f1.setViewParams(viewParams);
                    _jspx_th_showView_005f1.doStartTag();
                    // 5 is Tag.SKIP_PAGE: the handler goes back to its pool before returning, and
                    // both exits return it so the pool never loses a handler.
                    if (_jspx_th_showView_005f1.doEndTag() == 5) {
                        this._005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_showView_005f1);
                        return;
                    }
                    this._005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_showView_005f1);
                    out.write(10);
                    out.write(9);
                    out.write(9);
                } else {
                    // PersonalRightView learns which inner view and category to show from these
                    // extra parameters; for example view MailAccount gives
                    // ...&childView=MailAccount&category= followed by the looked-up category.
                    viewParams = viewParams + "&childView=" + view + "&category=" + category;
                    Long categoryId = PersonalUtils.getCategoryId(view, userId);
                    // The left pane holds two tree containers that page scripts fill; its height
                    // is the window height minus a fixed offset, larger when an iphonealertdiv
                    // element is present, and it scrolls through niceScroll.
                    out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n  \t<td valign=\"top\" width=\"250\" class=\"personal_tab_whole\">\n  \t<table width=\"250\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  \t<tr>\n\t<td valign=\"top\" class=\"personal_right_view\">\n\t\t<div class=\"personal_right_view_head\">\n\t\t\t<p>");
                    out.print(I18N.getMsg("jsp.personal.PersonalTabView.Categories_Head", new Object[0]));
                    out.write("</p>\n\t\t</div>\n\t\t<div id=\"personalTreeLeftDiv\" style=\"outline:none\">\n\t\t<div id=\"personalManageTree\" class=\"personal_left_view_text\"></div>\n\t\t<div id=\"personalTreeSeperator\" class=\"personal_tree_seperator\"></div>\n\t\t<div id=\"personalTree\" class=\"personal_left_view_text\"></div>\n\t\t<script>\n\t\t\tpopulatePersonalManageTree();\n\t\t\tpopulatePersonalTree();\n\t\t</script>\n\t\t</div>\n\t\t<script>\n\t\t\tvar personalTreeHeight = 400;\n\t\t\tif (document.getElementById(\"iphonealertdiv\") != null) { //NO I18N\n\t\t\t\tvar personalTreeHeight = document.documentElement.clientHeight - 185;// jQuery(window).height() - 240;\n\t\t\t}else{\n\t\t\t\tvar personalTreeHeight = document.documentElement.clientHeight - 160;// jQuery(window).height() - 220;\n\t\t\t}\n\t\t\tjQuery('#personalTreeLeftDiv').css({height: personalTreeHeight + \"px\"}); //NO I18N\n\t\t\tjQuery('#personalTreeLeftDiv').niceScroll({cursorcolor:\"#b7b7b7\"}); //NO I18N\n\t\t</script>\n\t</td>\n\t</tr>\n\t</table>\n\t</td>\n\t<td valign=\"top\" width=\"*\">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t<tr>\n\t<td width=\"*\"");
                    out.write(" class=\"personal_right_view\">\n");
                    out.write("\t\t<input type=\"hidden\" name=\"categoryId\" id=\"categoryId\" value=\"");
                    // Printed through print(Object), so a category with no id shows as the text
                    // null in the hidden field.
                    out.print(categoryId);
                    out.write("\" />\n\t\t<div id=\"personalTabContent\" >\n\t\t\t");
                    // Taken from the same viewName-and-viewParams pool as the Unpack view, because
                    // it is given the same two attributes.
                    ShowViewTag _jspx_th_showView_005f2 = (ShowViewTag)this._005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(ShowViewTag.class);
                    _jspx_th_showView_005f2.setPageContext(_jspx_page_context);
                    _jspx_th_showView_005f2.setParent(null);
                    _jspx_th_showView_005f2.setViewName("PersonalRightView");
                    _jspx_th_showView_005f2.setViewParams(viewParams);
                    _jspx_th_showView_005f2.doStartTag();
                    if (_jspx_th_showView_005f2.doEndTag() == 5) {
                        this._005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_showView_005f2);
                        return;
                    }
                    this._005fjspx_005ftagPool_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_showView_005f2);
                    out.write("\n\t\t</div>\n\t</td>\n\t</tr>\n\t</table>\n\t</td>\n  </tr>\n</table>\n");
                }
                out.write(10);
            }
            out.write(10);
        } catch (Throwable t) {
            // SkipPageException ends the request quietly; any other failure first flushes output
            // that is already committed, or discards buffered output, so the error handling does
            // not mix with half a page.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) {
                    try {
                        if (response.isCommitted()) {
                            out.flush();
                        } else {
                            out.clearBuffer();
                        }
                    } catch (IOException e) {}
                }
                if (_jspx_page_context != null) {
                    // handlePageException forwards to the configured error handling; a
                    // ServletException is thrown only when the failure came before a page context
                    // existed.
                    _jspx_page_context.handlePageException(t);
                    return;
                }
                throw new ServletException(t);
            }
            return;
        } finally {
            // Runs on every exit from the try, including the early SKIP_PAGE returns; the 405 path
            // returns before the try and never reaches it.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Renders OtherOrgPersonalView with no parameters and returns true when the tag asks for the
     * rest of the page to be skipped, which tells _jspService to return at once; the handler goes
     * back to its pool on both paths.
     */
    private boolean _jspx_meth_showView_005f0(PageContext _jspx_page_context) throws Throwable {
        _jspx_page_context.getOut();
        ShowViewTag _jspx_th_showView_005f0 = (ShowViewTag)this._005fjspx_005ftagPool_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        _jspx_th_showView_005f0.setPageContext(_jspx_page_context);
        _jspx_th_showView_005f0.setParent(null);
        _jspx_th_showView_005f0.setViewName("OtherOrgPersonalView");
        _jspx_th_showView_005f0.doStartTag();
        if (_jspx_th_showView_005f0.doEndTag() == 5) {
            this._005fjspx_005ftagPool_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_showView_005f0);
            return true;
        }
        this._005fjspx_005ftagPool_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_showView_005f0);
        return false;
    }
}
