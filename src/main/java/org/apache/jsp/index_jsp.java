/*
 * Renders the main signed-in page of a password manager web client as HTML for GET, POST and HEAD
 * requests and for error dispatches. _jspService first gathers request attributes, the user
 * principal, settings, alert counts, license facts and organization data into locals. It then
 * writes, in one pass, a style block, script helpers, license or mobile-app bands, hidden
 * notification placeholders, a tab bar and quick-links menu chosen by role, the search box, an
 * organization picker and the retrieval-reason dialogs. The four showView tags and the
 * dynamicContentArea tag are handed to the private _jspx_meth_ methods, which borrow handlers from
 * two pools that _jspInit creates and _jspDestroy releases. A tag that asks to skip the page makes
 * _jspService return at once; any other throwable goes to the page context's exception handling,
 * and the page context is released in finally on every exit.
 */
package org.apache.jsp;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.MessageBoardUtils;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.tools.prevalent.Wield;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;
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
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
import com.adventnet.client.view.web.ShowViewTag;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Servlet for this page: HttpJspBase routes each service call to _jspService, and the two
 * interfaces let the Jasper runtime read the dependency map and the import sets declared below.
 */
public final class index_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One JspFactory shared by every instance; _jspService takes a PageContext from it at the start
   * of each request and gives it back in finally, and _jspInit gets the EL expression factory
   * through it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each dependency of the page (included fragments, tag library descriptors and the jar that
   * holds them) to the last-modified time recorded for it; getDependants hands this map to the
   * runtime.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 9 matches the nine entries put below; the values are epoch milliseconds and
    // this class only stores them.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(9);
    // Page fragments pulled into this page; the status message, edition styles, organization
    // selector, common includes and quick links markup written by _jspService come from such
    // fragments.
    _jspx_dependants.put("/jsp/StatusMsg.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/StyleChangesEditionBased.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/selectorg.jspf", Long.valueOf(1478787216000L));
    // The two tag library descriptors that define the client: tags used by the _jspx_meth_
    // methods, addressed inside a jar through a jar:file URL.
    _jspx_dependants.put("jar:file:/zoho/build/WH_DIR/Nov_10_2016/PMP/PMP_950388/PMP_DBUILD/build/PASS/JSP_SRC/WEB-INF/lib/AdventNetWCCTlds.jar!/META-INF/clientComponents.tld", Long.valueOf(1478239312000L));
    _jspx_dependants.put("jar:file:/zoho/build/WH_DIR/Nov_10_2016/PMP/PMP_950388/PMP_DBUILD/build/PASS/JSP_SRC/WEB-INF/lib/AdventNetWCCTlds.jar!/META-INF/clientframework.tld", Long.valueOf(1478239312000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/lib/AdventNetWCCTlds.jar", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/QuickLinks.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package imports reported by getPackageImports; the set is filled once in the static block
   * below and not changed afterwards in this class.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports reported by getClassImports, for example the IAMEncoder class that
   * _jspService calls by its full name when it writes the status message.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // A plain HashSet, so callers get the names in no particular order; insertion order here
    // carries no meaning.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
    _jspx_imports_classes.add("java.io.File");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
  }

  /**
   * Pool for client:showView handlers. All four showView methods borrow from this single pool, so
   * one handler object can serve different view names in turn; each method sets the view name
   * before running the tag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;
  /**
   * Separate pool for the dynamicContentArea tag; only
   * _jspx_meth_client_005fdynamicContentArea_005f0 borrows from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody;

  /**
   * Both this and the expression factory below are filled in _jspInit from the servlet config.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;
  private javax.el.ExpressionFactory _el_expressionfactory;

  /**
   * Returns the static map itself rather than a copy, so every instance reports the same
   * dependencies.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set of package imports filled in the static block.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set of class imports filled in the static block.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs before any request is served. Both pools are created from this servlet's config here, so
   * the tag methods rely on it having run; until then the pool fields hold null and a get call on
   * them would throw.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Counterpart of _jspInit: releases both pools and the handlers they hold when the servlet is
   * taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody.release();
  }



  /**
   * Builds the whole page for one request. Lookups come first and fill locals that many later
   * branches read, then markup is written in document order, so the order of the out.write calls
   * is the order of the HTML. Reordering writes changes the page structure, and moving a lookup
   * below its first use will not compile.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    String _jspx_method = request.getMethod();
    // Methods other than GET, POST and HEAD get a 405, except when the request comes through an
    // error dispatch, which may carry the failing request's method; for example a PUT forwarded to
    // an error page still renders here.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
            && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(405, "JSPs only permit GET POST or HEAD");
      return;
    }

    // Declared outside try so the catch and finally blocks can reach them; _jspx_out keeps the
    // writer that was current when the body began, and the catch block goes back to it before
    // flushing or clearing.
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      response.setContentType("text/html");
      // Arguments: this servlet, the request and response, no error page URL, a session is
      // required, an 8192-character buffer and autoflush on. With autoflush the buffer is sent
      // whenever it fills, after which the response counts as committed and the catch block can
      // only flush, not clear.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // The session exists because the page context was asked for one; PERSONALIZE,
      // PMP_LOGIN_FLAG, BROWSER_TYPE and the search attributes are read or written on it below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$ -->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX and THEME_DIR are expected on the request from whatever dispatches here. If
      // VIEW_CTX is absent, getUniqueId throws and the catch block handles it. uniqueId is
      // embedded later in submitForm so search results go to this view.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      String uniqueId = viewContext.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      viewContext.getReferenceId();
      // Only the exact strings TRUE and FALSE change the session flag; a missing parameter or any
      // other value, including lowercase true, leaves PERSONALIZE as it was.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE", "TRUE");
      }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE", "FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      request.getUserPrincipal().getName();
      // css.path is a JVM-wide system property with the request's THEME_DIR as fallback. The first
      // request that finds it unset stores its own THEME_DIR there, so afterwards every request in
      // the process uses that stored path whatever its own THEME_DIR. A null THEME_DIR
      // concatenated with the empty string gives the text null.
      String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
      if (System.getProperty("css.path") == null) {
        System.setProperty("css.path", csspath);
      }
      // Defaults for a writable server. On a slave they switch to a plain button type, disabled
      // classes and slaveTitle, which is written onto the Add Resource links of both quick-links
      // menus.
      String submitType = "submit";
      String slaveTitle = "";
      String submitClass = "save_btn";
      String nextClass = "next_spl";
      // isSlave() is a method call while isMSSQLSlave is read as a field here; either one being
      // true selects the slave values.
      if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
        submitType = "button";
        // Builds ready-to-insert onmouseover and onmouseout attributes that show the localized
        // slave message in a red-bordered Tip box and hide it again.
        slaveTitle = "onmouseover=\"Tip('"
                + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[] {})
                + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
      }
      // Each of the four server-role checks becomes a global script variable holding the string
      // 'true' or 'false', so client code compares strings, not booleans.
      if (ClientUtil.isSlave()) {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isSlaveServer()) {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isMSSQLSlave()) {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isPGSQLSlave()) {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      // The icon URL is the context path followed by csspath; with an empty context path and
      // csspath /themes/x it becomes /themes/x/images/ps_ico.ico.
      out.write("\n\n\n<link rel=\"SHORTCUT ICON\" href=\"");
      out.print( request.getContextPath() );
      out.print( csspath );
      out.write("/images/ps_ico.ico\"/>\n");
      // Inline styles for the resources and password tab headers; the editions
      // FeatureEditionMapper reports as standard or standard NG get the smaller images and
      // heights.
      out.write("<!--$Id$-->\n<!-- Access Control Style Issue - Feature Based -->\n<style>\n#resources_CT .sh_div_bg,\n#PasswordTab_CT .sh_div_bg\n{\n\t");
      // Editions other than standard and standard NG use sh_div_bg.png at 108px; the two standard
      // editions use sh_div_bg_small.png at 80px. The same test is repeated for each rule below
      // instead of being stored once.
      if (!FeatureEditionMapper.isStandardEdition() && !FeatureEditionMapper.isStandardNGEdition()) {
        out.write("\n\t\tbackground: url(");
        out.print( csspath );
        out.write("/images/sh_div_bg.png) left top repeat-x !important;\n\t\theight:108px;\n\t");
      } else {
        out.write("\n\t\tbackground: url(");
        out.print( csspath );
        out.write("/images/sh_div_bg_small.png) left top repeat-x !important;\n\t\theight:80px;\n\t");
      }
      out.write("\n\twidth: auto;\n\tpadding-right:5px;\n}\n#resources_CT .sh_div_bg:hover\n{\n\t");
      // Hover rule with the same edition split; the underscore-prefixed property is written only
      // for the image choice, without a height.
      if (!FeatureEditionMapper.isStandardEdition() && !FeatureEditionMapper.isStandardNGEdition()) {
        out.write("\n\t\t_background: url(");
        out.print( csspath );
        out.write("/images/sh_div_bg.png) left top no-repeat !important;\n\t");
      } else {
        out.write("\n\t\t_background: url(");
        out.print( csspath );
        out.write("/images/sh_div_bg_small.png) left top no-repeat !important;\n\t");
      }
      out.write("\n}\n.sh_div_left\n{\n\t");
      // Left corner image picked by the same edition test, full or small variant.
      if (!FeatureEditionMapper.isStandardEdition() && !FeatureEditionMapper.isStandardNGEdition()) {
        out.write("\n\t\tbackground: url(");
        out.print( csspath );
        out.write("/images/sh_div_left_ff.png) left top no-repeat;\n\t");
      } else {
        out.write("\n\t\tbackground: url(");
        out.print( csspath );
        out.write("/images/sh_div_left_ff_small.png) left top no-repeat;\n\t");
      }
      out.write("\n\t_background:transparent;\n\tdisplay:block;\n\twidth:11px;\n\t_padding:0 0px 0 0px;\n\tfloat:left;\n}\nhtml>body #resources_CT .sh_div_left,\nhtml>body #PasswordTab_CT .sh_div_left\n{\t\n\t/*filter:progid:DXImageTransform.Microsoft.AlphaImageLoader(enabled=true, sizingMethod=scale src='");
      out.print( csspath );
      out.write("/images/sh_div_left.png');*/\n\twidth: 11px;\n\t");
      // Side pieces get 108px or 81px, one pixel taller than the 80px background used by the
      // standard editions.
      if (!FeatureEditionMapper.isStandardEdition() && !FeatureEditionMapper.isStandardNGEdition()) {
        out.write("\n\t\theight:108px;\n\t");
      } else {
        out.write("\n\t\theight:81px;\n\t");
      }
      out.write("\n\tdisplay:block;\n\tfloat:left;\n}\n#resources_CT .sh_div_right,\n#PasswordTab_CT .sh_div_right\n{\n\tfilter:progid:DXImageTransform.Microsoft.AlphaImageLoader(enabled=true, sizingMethod=scale src='");
      out.print( csspath );
      out.write("/images/sh_div_right.png');\n\twidth: 5px;\n\t");
      if (!FeatureEditionMapper.isStandardEdition() && !FeatureEditionMapper.isStandardNGEdition()) {
        out.write("\n\t\theight:108px;\n\t");
      } else {
        out.write("\n\t\theight:81px;\n\t");
      }
      out.write("\n\t_background:transparent;\n\tdisplay:block;\n}\nhtml>body #resources_CT .sh_div_right,\nhtml>body #PasswordTab_CT .sh_div_right\n{\n\t");
      // Right corner image and height follow the same split: full image at 108px, small image at
      // 81px.
      if (!FeatureEditionMapper.isStandardEdition() && !FeatureEditionMapper.isStandardNGEdition()) {
        out.write("\n\t\tbackground: url(");
        out.print( csspath );
        out.write("/images/sh_div_right_ff.png) left top no-repeat;\n\t\theight:108px;\n\t");
      } else {
        out.write("\n\t\tbackground: url(");
        out.print( csspath );
        out.write("/images/sh_div_right_ff_small.png) left top no-repeat;\n\t\theight:81px;\n\t");
      }
      out.write("\n\twidth: 5px;\n\tdisplay:block;\n}\n</style>\n");
      out.write('\n');
      // Overwritten with FALSE on every render of this page, whatever value an earlier step
      // stored.
      session.setAttribute("PMP_LOGIN_FLAG", "FALSE");
      // Detection runs only while the session has no BROWSER_TYPE. Any user agent that is not an
      // MSIE or IE11 string, including a missing header, is recorded as FF; a Chrome user agent,
      // for example, is stored as FF.
      if (session.getAttribute("BROWSER_TYPE") == null) {
        String browser = request.getHeader("user-agent");
        // "Trident/7" with "rv:11" identifies Internet Explorer 11
        if (browser != null && (browser.indexOf("MSIE") > -1
                || browser.matches(".*Trident/7.*") && browser.matches(".*rv[ :]1?1.*"))) {
          browser = "IE";
        } else {
          browser = "FF";
        }
        PMPUtils.setBrowserType(request, browser);
        // Removed only on this first detection pass, not on later renders in the same session.
        request.getSession().removeAttribute("LOGIN_THROUGH_API");
      }
      // The user agent is read again here regardless of the session flag, so the add-on link
      // follows the current request; any agent containing Chrome gets the Chrome store link, every
      // other agent the Firefox one.
      String browserName = request.getHeader("user-agent");
      String addonUrl = browserName != null && browserName.indexOf("Chrome") != -1
              ? "https://chrome.google.com/webstore/detail/password-manager-pro/hfdkpbblioghdghhkdppipefbchgpohn"
              : "https://addons.mozilla.org/en-US/firefox/addon/passwordmanagerpro/";
      // Called on every render, ahead of the settings and counts fetched below.
      StandAloneUtils.openMasterSymmetricKey();
      String type = "";
      // Both search values come from the session, not the request; criteriaStr is what the search
      // box shows later.
      String criteria = (String) session.getAttribute("CRITERIA");
      String criteriaStr = (String) session.getAttribute("CRITERIASTR");
      // The principal name is the login name used for the account menu and the UDFAccounts state.
      // userId starts from the request, but an MSP user working in another organization is looked
      // up again by name in the MSP organization, and that id drives every per-user query below.
      String userName = request.getUserPrincipal().getName();
      Long userId = PersistenceHandler.getUserId(request);
      if (MSPUtil.isMSPUserOnOtherOrg()) {
        userId = MSPUtil.getUserId(userName, MSPUtil.getMSPOrgId());
      }
      // Display name shown in bold in the account menu; when it differs from userName the login
      // name is shown beneath it.
      String fullName = PMPUtils.getUserAuditName(userId);
      String tableName = (String) session.getAttribute("TABLENAME");
      // Personal passwords count as available only when the global setting and this user's option
      // are both on; the guest tab label script below reads both.
      boolean isPersonal = PMPUtils.isSettingEnabled("PERSONALTAB");
      boolean isUserPersonalAllowed = PMPUtils.isUserOptionEnabled(userId, "PERSONALTAB");
      boolean isEnableSupport = PMPUtils.isSettingEnabled("SUPPORTLINK");
      // Each count below is used only as a zero or non-zero test: alert and agentAlert count how
      // many categories are non-zero, and the alert script condition for admins and auditors
      // checks four of these counts directly.
      int noOfNonCompliantPasswords = PMPUtils.getNonCompliantPasswords();
      // Agent operations are counted per action and status for this user: CHANGEPASSWORD and
      // VERIFYPASSWORD, each as NOT_STARTED and SUCCESS, giving four separate counts.
      int noOfPasswordChangeTriggered = AgentPasswordResetHandler.getNoOfAgentOperation(userId, "CHANGEPASSWORD",
              "NOT_STARTED");
      int noOfPasswordChangeCompleted = AgentPasswordResetHandler.getNoOfAgentOperation(userId, "CHANGEPASSWORD",
              "SUCCESS");
      int noOfPasswordVerifyTriggered = AgentPasswordResetHandler.getNoOfAgentOperation(userId, "VERIFYPASSWORD",
              "NOT_STARTED");
      int noOfPasswordVerifyCompleted = AgentPasswordResetHandler.getNoOfAgentOperation(userId, "VERIFYPASSWORD",
              "SUCCESS");
      int noOfExpiredPasswords = ResourceUtils.getExpiredPasswords();
      int noOfOutOfSyncPasswords = PMPNotificationUtils.getOutOfsyncPass();
      int noOfPasswordRequests = AccessControlUtils.getAdminPasswordRequests(userId);
      int noOfOrgManageRequests = AccessControlUtils.getOrganizationRequestsForAdmin(userId.longValue());
      // isOfflineFileExported decides whether the offline status div is visible; its text is
      // fetched with false as the second argument whether or not it will be shown.
      boolean isOfflineFileExported = PMPOfflineUtils.isOfflineFileExported(userId);
      String offlineContent = PMPOfflineUtils.getOfflineFileStatus(userId, false);
      PMPUtils.isSettingEnabled("AUTOLOGONHELPER");
      // These two flags choose among three forms of the Export Passwords entry in the quick-links
      // menus: a direct export link, a link that first opens a reason dialog, or greyed text with
      // a tooltip.
      boolean isExportShown = PMPOfflineUtils.isExportToXLSEnabled(userId);
      boolean isReasonForExport = PMPOfflineUtils.isXLSReasonEnabled(userId);
      // The mobile-app band needs access allowed and the alert not dismissed; hideIphoneAlert asks
      // the server to set the dismissal.
      boolean isMobileAccessAllowed = PMPAPIUtil.isMobileAccessAllowed(userId);
      boolean isMobileAppAlertDisabled = PMPAPIUtil.isMobileAppAlertDisabled(userId);
      // Host and port joined with a colon; server1 and 8443 give server1:8443.
      String bookmarkletServer = ClientUtil.getServerName() + ":" + ClientUtil.getServerPort();
      // Goes into a hidden field of the need-assistance form so the submitted record carries the
      // license category.
      String productCategory = PMPLicenseUtil.getProductCategory();
      boolean isShowNeedAssistance = PMPUtils.isShowNeedAssistance();
      boolean isDefaultUsersPassChangeBandShowNeed = PMPUtils.isDefaultUsersPassChangeBandShowNeed(userId);
      // Singleton source of license facts: user type, days left, expiry text and the
      // LicenseDetails module properties are all read from it further down.
      Wield wield = Wield.getInstance();
      // The defaults describe a non-MSP install: isMSPAdmin and isMSPOrg start true and are
      // cleared only inside the MSP block, so without MSP the session-recording notice depends
      // only on its other conditions.
      boolean isMSP = MSPUtil.isMSPEnabled;
      boolean isMSPUser = false;
      boolean isMSPAdmin = true;
      boolean isManagingOrg = false;
      String orgIdStr = null;
      String mspOrgId = null;
      String orgDispName = "";
      String orgFullName = "";
      boolean isMSPOrg = true;
      boolean isMSPUserOnOtherOrg = false;
      // The per-user option is consulted only when the global RETRIEVALREASON setting is on. The
      // result goes into hidden fields and decides whether the extra reason textareas get the
      // required style txtbox_m.
      boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
      if (retrievalReason) {
        retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
      }
      // Help-desk flags for the retrieval dialogs: helpdeskRetrieve swaps the reason textarea for
      // a request-ID box and shows an extra reason row, and retrievalHelpDesk styles that box as
      // required in the second dialog.
      boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);
      boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
      // MSP only. orgIdStr comes from the thread-local organization, and isMSPOrg turns false when
      // it differs from the MSP organization's id; MSP id 1 with thread organization 5 gives
      // false.
      if (isMSP) {
        isManagingOrg = OrganizationUtil.isUserManagingAnyOrg(userId);
        mspOrgId = OrganizationUtil.getMSPOrgId();
        orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
        if (!mspOrgId.toString().equals(orgIdStr)) {
          isMSPOrg = false;
        }
        // Organization favourites, the picker and the other-organization checks below all depend
        // on the user being an MSP user as recorded on the thread.
        isMSPUser = MSPUtil.isMSPUserInThreadLocal();
        if (isMSPUser) {
          isMSPUserOnOtherOrg = MSPUtil.isMSPUserOnOtherOrg();
          // An MSP user with no valid organization on the thread falls back to the user's own
          // organization, so orgIdStr is filled before the names are looked up from it.
          if (!MSPUtil.isValid(orgIdStr)) {
            orgIdStr = OrganizationUtil.getInstance().getOrganizationIdForUser(userId).toString();
          }
        }
        // isMSPAdmin stays true only for a user who is both an Administrator and an MSP user; any
        // other user in MSP mode gets false.
        if (!request.isUserInRole("Administrator") || !isMSPUser) {
          isMSPAdmin = false;
        }
        // Long.valueOf throws NumberFormatException if orgIdStr is not numeric at this point, and
        // the catch block then handles the failure for the whole page.
        orgDispName = OrganizationUtil.getOrgDisplayName(orgIdStr);
        orgFullName = OrganizationUtil.getOrganizationName(Long.valueOf(orgIdStr));
      }
      // Both counters start at zero and gain one per non-zero category below, not one per item.
      int alert = 0;
      int agentAlert = 0;
      // The message board properties hold mixed types: strings for message, userName and
      // timeStamp, a Boolean and Integer value for each flag read below. A missing flag key makes
      // its cast and unboxing throw.
      Properties msgBrdProps = MessageBoardUtils.getMessageBoardDetails();
      String message = (String) msgBrdProps.get("message");
      // Single quotes are escaped and the text HTML-encoded before any anchors are added, so the
      // anchor markup built below is added after that encoding step.
      message = ClientUtil.encodeToHtml(ClientUtil.escapeChars(message, "\\'"));
      if (message != null && !message.trim().equals("")) {
        String[] mesLine = message.split("<br>");
        message = "";
        if (mesLine != null) {
          for (int j = 0; j < mesLine.length; j++) {
            // Splitting on single spaces means two spaces in a row yield an empty word, which is
            // added as an extra space.
            String[] mes = mesLine[j].split(" ");
            if (mes != null) {
              for (int i = 0; i < mes.length; i++) {
                // words that look like links are rendered as anchors
                if (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", mes[i])) {
                  // A matching word becomes both the href and the link text; target blank names a
                  // window rather than using the _blank keyword.
                  message = message + " " + "<a href=\"" + mes[i]
                          + "\" target=\"blank\" style=\"color:#046AD8;text-decoration:underline;\">"
                          + mes[i] + "</a>";
                } else {
                  message = message + " " + mes[i];
                }
              }
            }
            message = message + "<br>";
          }
        }
      }
      ((Boolean) msgBrdProps.get("notifyAdmin")).booleanValue();
      ((Boolean) msgBrdProps.get("isAlert")).booleanValue();
      ((Integer) msgBrdProps.get("days")).intValue();
      ((Integer) msgBrdProps.get("hours")).intValue();
      // Poster and timestamp are spliced between the card pieces as they come from the properties.
      String users = (String) msgBrdProps.get("userName");
      String timeStamp = (String) msgBrdProps.get("timeStamp");
      // html1 to html4 wrap the message board card: html1 ends just after the opening parenthesis
      // for the timestamp, html2 closes it and opens the content cell, html3 opens the Posted by
      // line, and html4 closes the card.
      String html1 = "<table width=340  border=0 cellspacing=0 cellpadding=0><tr><td colspan=2 rowspan=2 align=center valign=middle class=msg_brd_bg><table  border=0 width=100% align=center cellpadding=0 cellspacing=0><tr><td height=25 align=left valign=top><span class=msg_alerts>"
              + I18N.getMsg("jsp.xmlhttp.AjaxResponse.Message_Alerts", new Object[] {})
              + "</span> <span class=msg_info> (";
      String html2 = ")</span></td></tr><tr><td align=left valign=top class=msg_content>";
      String html3 = "</td></tr><tr><td align=right valign=bottom class=msg_info>"
              + I18N.getMsg("jsp.xmlhttp.AjaxResponse.Posted_by", new Object[] {})
              + " <img src=themes/passtrix/images/users_ico.gif align=absmiddle><font color=#990000>";
      String html4 = "</font></td></tr></table></td><td class=msg_tr_bg width=4 height=5 align=left valign=top><img src = themes/passtrix/images/spacer.gif width=4 height=5 style=float:left;></td> </tr><tr><td class=msg_rmid_bg width=4>&nbsp;</td></tr> <tr><td class=msg_lb_bg width=6 height=6><img src = themes/passtrix/images/spacer.gif width=6 height=6 style=float:left;></td><td class=msg_bmid_bg><img src = themes/passtrix/images/spacer.gif width=150 height=6></td><td class=msg_rb_bg><img src = themes/passtrix/images/spacer.gif width=4 height=6></td></tr></table>";
      String finalMessage = html1 + timeStamp + html2 + message + html3 + users + html4;
      boolean isSuperAdminPresent = false;
      // A null or empty list leaves isSuperAdminPresent false and sAdminCount at 0.
      ArrayList superAdminList = PMPNotificationUtils.getSuperAdminUserIds(false);
      int sAdminCount = 0;
      if (superAdminList != null && !superAdminList.isEmpty()) {
        isSuperAdminPresent = true;
        sAdminCount = superAdminList.size();
      }
      // Exactly one super administrator switches the title to the SuperAdmin_Number message; zero
      // or several keep the generic alert title. The title is used in the superAdminAlert onclick
      // of the admin, Password Administrator and fallback layouts.
      String titleText = I18N.getMsg(".index.Super_Administrator_Alert", new Object[] {});
      if (sAdminCount == 1) {
        titleText = I18N.getMsg(".index.SuperAdmin_Number", new Object[] {});
      }
      // Example: 4 non-compliant, 0 expired, 2 out of sync, 0 password requests and 1 organization
      // request give alert = 3, not 7. With five categories alert ranges from 0 to 5.
      if (noOfNonCompliantPasswords != 0) {
        alert++;
      }
      if (noOfExpiredPasswords != 0) {
        alert++;
      }
      if (noOfOutOfSyncPasswords != 0) {
        alert++;
      }
      if (noOfPasswordRequests != 0) {
        alert++;
      }
      if (noOfOrgManageRequests != 0) {
        alert++;
      }
      // Same counting for agent operations: four categories, so agentAlert ranges from 0 to 4.
      if (noOfPasswordChangeTriggered != 0) {
        agentAlert++;
      }
      if (noOfPasswordChangeCompleted != 0) {
        agentAlert++;
      }
      if (noOfPasswordVerifyTriggered != 0) {
        agentAlert++;
      }
      if (noOfPasswordVerifyCompleted != 0) {
        agentAlert++;
      }
      // With no table name in the session the hidden ID field starts as Search, the same value
      // changeOption(6) writes.
      if (tableName == null) {
        tableName = "Search";
      }
      // Read back after the detection above, so on a first visit it already holds the value just
      // recorded; it decides the browser-specific branches further down.
      String browserType = PMPUtils.getBrowserType(request);
      // contactUs builds two table rows, technical support and sales, from localized strings
      // inside a single-quoted script literal and opens them with showDialog; the strings are
      // inserted as the message lookup returns them.
      out.write("\n<script>\n\tfunction contactUs()\n   \t{\n\t\tvar responseText = '<tr><td class=contactUsHead>");
      out.print( I18N.getMsg(".index.Contact_us_tech_assistance", new Object[] {}) );
      out.write("</td><td rowspan=2 style=padding:none><img src=/themes/passtrix/images/contact_us_blur_separator.png /></td><td><div class=contactUsMailIcon><img src=/themes/passtrix/images/trial_band_contact_mail.png /> ");
      out.print( I18N.getMsg(".index.Contact_us.tech_ass_msg", new Object[] {}) );
      out.write("</div><div class=contactUsPhoneIcon><img src=/themes/passtrix/images/trial_band_contact_tollfree.png /> ");
      out.print( I18N.getMsg(".index.Contact_us.support_no", new Object[] {}) );
      out.write("</div></td></tr>'; //NO I18N\n\t\tresponseText = responseText + '<tr><td class=contactUsHead>");
      out.print( I18N.getMsg(".index.Contact_us_sales", new Object[] {}) );
      out.write("</td><td><div class=contactUsMailIcon><img src=/themes/passtrix/images/trial_band_contact_mail.png /> ");
      out.print( I18N.getMsg(".index.Contact_us.sales_msg", new Object[] {}) );
      out.write("</div><div class=contactUsPhoneIcon><img src=/themes/passtrix/images/trial_band_contact_tollfree.png /> ");
      out.print( I18N.getMsg("jsp.about.PMP_toll_free_number", new Object[] {}) );
      out.write(' ');
      out.print( I18N.getMsg("jsp.admin.Support.TollFree", new Object[] {}) );
      out.write("</div></td></tr>'; //NO I18N\n\t\tshowDialog('<table cellspacing=0 cellpadding=0 border=0 width=100%><tbody class=contactUs>' + responseText + '</tbody></table>','title=");
      out.print( I18N.getMsg(".index.Get_in_Touch", new Object[] {}) );
      // hideSearchBubble clears the box on focus only while it still shows one of the six
      // localized placeholder labels, so text the user typed survives refocusing.
      out.write(",position=absmiddle,width=600,closeOnEscKey=yes,closeButton=yes');\n   \t}\n\t\n\tfunction hideSearchBubble(){\n        var element = document.getElementById(\"FRHost_Search\");\n\tvar val = element.value;        \n\tif((val==\"");
      out.print( I18N.getMsg("jsp.EditCriteriaGroup.Search", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg(".index.Resources", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg(".index.DNS_Names", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg(".index.Resource_Types", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg(".index.User_Accounts", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Description", new Object[] {}) );
      // submitForm returns false in both branches, so the browser never submits the form itself;
      // non-empty input runs showSearchResult with this view's uniqueId.
      out.write("\")){\n            element.value=\"\";\n        }\n    }\n    function submitForm(){\n\t\tvar formObj =  document.getElementById(\"searchformid\");\n\t\tif(formObj.value==\"\")\n\t\t{\n\t\t\treturn false;\n\t\t}\n        showSearchResult(formObj,'");
      out.print( uniqueId );
      // changeOption treats the box as untouched when it holds a placeholder label or is empty;
      // only then does it replace the text with the label of the newly chosen column.
      out.write("');\n\t\treturn false;\n    }\n    function changeOption(id){\n        var element = document.getElementById(\"FRHost_Search\");\n\t\tvar criteria = document.searchForm.ID;\n\t\tvar val = element.value;\n\t\tvar isDefault=false;\n\t\tif((val==\"");
      out.print( I18N.getMsg("jsp.EditCriteriaGroup.Search", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg(".index.Resources", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg(".index.DNS_Names", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg(".index.Resource_Types", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg(".index.User_Accounts", new Object[] {}) );
      out.write("\")||(val==\"");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Description", new Object[] {}) );
      // Menu ids map to search columns: 1 resource name, 2 IP address shown as DNS Names, 3
      // operating system shown as Resource Types, 4 login name, 5 resource description, 6 plain
      // Search. The chosen column goes into the hidden ID field and is sent to AjaxResponse as
      // criteria.
      out.write("\")||(val==\"\")){\n\t\t\tvar isDefault = true;\n\t\t\t}\n\t\tif(id==1)\n\t\t{\n\t\t\tcriteria.value=\"Ptrx_Resource@RESOURCENAME\";//NO I18N\n\t\t\tif(isDefault)\n            element.value='");
      out.print( I18N.getMsg(".index.Resources", new Object[] {}) );
      out.write("';\n\t\t}\n\t\telse if(id==2)\n\t\t{\n\t\t\tcriteria.value=\"Ptrx_Resource@IPADDRESS\";//NO I18N\n\t\t\tif(isDefault)\n            element.value='");
      out.print( I18N.getMsg(".index.DNS_Names", new Object[] {}) );
      out.write("';\n\t\t}\n\t\telse if(id==3)\n\t\t{\n\t\t\tcriteria.value=\"Ptrx_ResourceSystem@OPERATINGSYSTEM\";//NO I18N\n\t\t\tif(isDefault)\n            element.value='");
      out.print( I18N.getMsg(".index.Resource_Types", new Object[] {}) );
      out.write("';\n\t\t}\n\t\telse if(id==4)\n\t\t{\n\t\t\tcriteria.value=\"Ptrx_Account@LOGINNAME\";//NO I18N\n\t\t\tif(isDefault)\n            element.value='");
      out.print( I18N.getMsg(".index.User_Accounts", new Object[] {}) );
      out.write("';\n\t\t}\n\t\telse if(id==5)\n\t\t{\n\t\t\tcriteria.value=\"Ptrx_Resource@RESOURCEDESC\";//NO I18N\n\t\t\tif(isDefault)\n            element.value='");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Description", new Object[] {}) );
      out.write("';\n\t\t}\n\t\telse if(id==6)\n\t\t{\n\t\t\tcriteria.value=\"Search\";//NO I18N\n\t\t\tif(isDefault)\n            element.value='");
      out.print( I18N.getMsg("jsp.EditCriteriaGroup.Search", new Object[] {}) );
      // hideIphoneAlert hides the whole band for 'false' and only empties its inner span
      // otherwise, then posts hideMobileAppAlert with the CSRF helper. confirmUserLang makes a
      // synchronous POST for the user's language and opens the confirm dialog when the
      // PMP_User_Locale cookie exists and differs; it is called at the end of the page.
      out.write("';\n\t\t}\n\n\t\tvar reqparams=\"&criteria=\"+criteria.value;//NO I18N\n\tAjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=SearchCriteria\",PARAMETERS:reqparams});//NO I18N\n    }\nfunction hideIphoneAlert(isLicenseAlert) {\n    if(isLicenseAlert==\"false\")\n    {\n     document.getElementById(\"iphonealertdiv\").className=\"hide\";\n    }\n    else\n    {\n        document.getElementById(\"iphonealert\").innerHTML=\"\";\n    }\n    //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=hideMobileAppAlert\",PARAMETERS:null});//NO I18N\n    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=hideMobileAppAlert\",\"\",true);//NO I18N\n}\nfunction confirmUserLang(){\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n    var url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=getUserLanguage\";//NO I18N\n    xmlhttp.open(\"POST\",url,false);\n    xmlhttp.send(null);\n    result = xmlhttp.responseText;\n    result=trim(result);\n    var loc = readCookie(\"PMP_User_Locale\"); //NO I18N\n    if(loc!=null && result!=loc){\n    \tconfirmLanguageDialog(\"/ConfirmLanguage.cc?USERLANG=\"+result+\"&COOKIELANG=\"+loc,\"title=\"+I18N.getMsg(\"jsp.ConfirmLanguage.Confirm_Language_Change\"), 550,100,200); //NO I18N\n");
      out.write("    }\n}\n</script>\n<style>\n.select2-container .select2-choice {\n\theight:24px;\n\tline-hieght:24px;\n}\n.pmp_demo_download {\n\tposition: absolute;\n\ttop: 4px;\n\tright: 335px;\n\tfloat: right;\n}\n.pmp_msp_demo_download {\n\tposition: absolute;\n\ttop: 4px;\n\tright: 500px;\n\tfloat: right;\n}\n</style>\n");
      // Roles are boxed Booleans that unbox in the tests below. A user can hold several roles; the
      // if/else chains test Administrator, then Password Administrator, then Password User, so the
      // first match decides the layout.
      Boolean isAdmin = request.isUserInRole("Administrator");
      Boolean isSuper = request.isUserInRole("Password Administrator");
      Boolean isGuest = request.isUserInRole("Password User");
      Boolean isAuditor = request.isUserInRole("Password Auditor");
      Boolean isLanguageAllowed = I18NUtil.isLanguageAllowed;
      // The logo file name is written straight into an image path under /themes/passtrix/images/.
      String filename = MSPUtil.getLogoFileName();
      // reference tags the links in the license band. A non-MSP Windows 64-bit install gives
      // version=pmp_win_64_ followed by PMP_BUILD_NO; with 29 or fewer days left, &expiry_days=
      // and the day count are appended later.
      String reference = "version=";
      reference = reference + (isMSP ? "pmp_msp_" : "pmp_");
      reference = reference + (ClientUtil.isWindows ? "win_" : "lin_");
      reference = reference + ("64".equals(PMPApplicationResourcesUtil.getPMPBitness()) ? "64_" : "32_");
      reference = reference + StandAloneUtils.PMP_BUILD_NO;
      String demoReference = isMSP ? "pmp_msp_demo" : "pmp_demo";
      out.write("\n<div id='tabloading' class='status-window-table' ></div>\n<div style=\"width:100%;z-index:1500;\"> \n");
      // type is a one-letter license user type, days the evaluation days left (negative once
      // expired), and isPerpetual the expiry text, where never marks a perpetual subscription.
      type = wield.getUserType();
      long days = wield.getEvaluationDays();
      String isPerpetual = wield.getEvaluationExpiryDate();
      boolean isTrialLicense = false;
      boolean isFreeLicense = false;
      boolean isSubscriptionLicense = false;
      boolean isSubscriptionLicensePerpetual = false;
      // Only T, F and R set a flag; any other type, or null, leaves all four license flags false.
      if (type != null && type.equals("T")) {
        isTrialLicense = true;
      }
      if (type != null && type.equals("F")) {
        isFreeLicense = true;
      }
      if (type != null && type.equals("R")) {
        isSubscriptionLicense = true;
        if (isPerpetual != null && isPerpetual.equals("never")) {
          isSubscriptionLicensePerpetual = true;
        }
        // A registered license can be overridden by the licenseusertype module property; the
        // perpetual flag set just above is kept through the override.
        Properties userTypeProp = wield.getModuleProperties("LicenseDetails");
        if (userTypeProp != null && userTypeProp.getProperty("licenseusertype") != null) {
          String licUserType = userTypeProp.getProperty("licenseusertype");
          // an extended registered license is treated as a trial
          if (licUserType != null && licUserType.equals("Extended")) {
            isSubscriptionLicense = false;
            isTrialLicense = true;
          }
        }
      }
      // Base class names for the organization picker; any branch below that draws, or may draw, a
      // band switches them to the band variants, and the org selector block writes them out.
      String arrowClassName = "selorgarrow";
      String orgSelectBoxClassName = "orgselbox";
      String defaultUsersPassNotChangedList = null;
      // Only administrators with the band option on get the list; a null list means this band is
      // skipped and the license and mobile branches are tried instead.
      if (isAdmin && isDefaultUsersPassChangeBandShowNeed) {
        defaultUsersPassNotChangedList = PMPUtils.getDefaultUsersPasswordNotChangedList();
      }
      // The list is written as returned, inside the iphonealertdiv id that the other bands also
      // use; this if/else chain writes at most one block with that id.
      if (defaultUsersPassNotChangedList != null) {
        arrowClassName = "selorgarrowband";
        orgSelectBoxClassName = "orgselboxband";
        out.write("\n\t<div class=\"yellowmsg1\" id=\"iphonealertdiv\">\n\t<table celpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\">\n\t<tr>\n\t\t<td valign=\"top\">");
        out.print( defaultUsersPassNotChangedList );
        out.write("</td>\n\t</tr>\n\t</table>\n\t</div>\n");
      } else if (isAdmin || isMobileAccessAllowed && !isMobileAppAlertDisabled) {
        // Stays yellowmsg1 for the license band; nothing below changes it.
        String styleName = "yellowmsg1";
        // Administrators without a perpetual subscription take this branch: 29 days or fewer draws
        // the license band, more draws the mobile band if eligible. Non-admins and admins with a
        // perpetual subscription fall to the outer else, where the mobile band also needs
        // isExternalLocationChanged().
        if (!isSubscriptionLicensePerpetual && isAdmin) {
          if (days <= 29L) {
            reference = reference + "&expiry_days=" + days;
            String value = "";
            String trialMeterValue = "";
            String mspURLString = "";
            // MSP editions point the band's request links at the msp/ path segment of the product
            // pages.
            if (PMPLicenseUtil.isMSPEdition()) {
              mspURLString = "msp/";
            }
            arrowClassName = "selorgarrowband";
            orgSelectBoxClassName = "orgselboxband";
            // Free licenses get no expiry text: value and trialMeterValue stay empty, and the
            // value cell, meter and first separator are left out below.
            if (!isFreeLicense) {
              // Cases by days left: below 0 the expired text, 0 today, 1 tomorrow, 2 to 29 a dated
              // valid-till line with an expires-in-N-days tooltip. For 0 and 1 the tooltip text
              // equals the band text.
              if (days < 0L) {
                value = I18N.getMsg(".index.License_expired_Restart_as_free", new Object[] {});
              } else if (days == 0L) {
                // A license that is neither trial nor subscription leaves value empty at 0 or 1
                // days, since neither inner test matches.
                if (isTrialLicense) {
                  value = I18N.getMsg(".index.Trial_period_expires",
                          new Object[] {I18N.getMsg(".index.today", new Object[] {})});
                } else if (isSubscriptionLicense) {
                  value = I18N.getMsg(".index.Subscription_period_expires",
                          new Object[] {I18N.getMsg(".index.today", new Object[] {})});
                }
                trialMeterValue = value;
              } else if (days == 1L) {
                if (isTrialLicense) {
                  value = I18N.getMsg(".index.Trial_period_expires",
                          new Object[] {I18N.getMsg(".index.tomorrow", new Object[] {})});
                } else if (isSubscriptionLicense) {
                  value = I18N.getMsg(".index.Subscription_period_expires",
                          new Object[] {I18N.getMsg(".index.tomorrow", new Object[] {})});
                }
                trialMeterValue = value;
              } else {
                // Adds days to today's date and formats it as MMM d, yyyy in the default locale;
                // this branch only sees 2 to 29 days, so the cast to int is exact.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, (int) days);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
                if (isTrialLicense) {
                  value = I18N.getMsg(".index.Trial_period_valid_till",
                          new Object[] {sdf.format(calendar.getTime())});
                  trialMeterValue = I18N.getMsg(".index.Trial_period_expires_in", new Object[] {days});
                } else if (isSubscriptionLicense) {
                  value = I18N.getMsg(".index.Subscription_period_valid_till",
                          new Object[] {sdf.format(calendar.getTime())});
                  trialMeterValue = I18N.getMsg(".index.Subscription_period_expires_in",
                          new Object[] {days});
                }
              }
            }
            // The id iphonealertdiv is what hideIphoneAlert hides when passed 'false'.
            out.write("\n<div class=\"");
            out.print( styleName );
            out.write("\" id=\"iphonealertdiv\">\n<table celpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\">\n<tr class=\"trial_band_cls\">\n\t");
            if (!isFreeLicense) {
              out.write("\n\t\t<td valign=\"top\" style=\"padding-right:2px;\">");
              out.print( value );
              out.write("</td>\n\t\t");
              // No meter for an expired license: below 0 days only the expired text is shown.
              if (days >= 0L) {
                out.write("\n\t\t<td valign=\"top\" style=\"padding-top:4px\">\n\t\t\t<div class=\"expmeter\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
                out.print( trialMeterValue );
                out.write("',SHADOW,false,WIDTH,175,BGCOLOR,'#FFF',BORDERCOLOR,'#89B1DA');\">\n\t\t\t\t<div id=\"expmeter_content\" ");
                // Colour by days left: 20 to 29 green, 10 to 19 orange, 0 to 9 red; 10 shows
                // orange and 9 red.
                if (days > 19L) {
                  out.write(" class=\"expmeter_green\" ");
                } else if (days > 9L) {
                  out.write(" class=\"expmeter_orange\" ");
                } else {
                  out.write(" class=\"expmeter_red\" ");
                }
                out.write("></div> ");
                // Width is set by script once the div exists. Days 9 gives (9 + 1) * 3.2 = 32.0,
                // printed as 32.0%; days 0 gives 3.2%. The long times double product is printed as
                // a double, so the value carries a decimal point.
                out.write("\n\t\t\t\t<script>document.getElementById('expmeter_content').style.width='");
                // each remaining day fills 3.2% of the meter
                out.print( (days + 1L) * 3.2 );
                out.write("%'</script>\n\t\t\t</div>\n\t\t</td>\n\t\t");
              }
              out.write("\n\t\t<td valign=\"top\"><img src=\"");
              out.print( csspath );
              out.write("/images/trial-band-separator.png\"></td>\n\t");
            }
            out.write("\n\t<td valign=\"top\" style=\"font-weight:bold;\">");
            out.print( I18N.getMsg(".index.Request_for", new Object[] {}) );
            out.write("</td>\n\t");
            // Demo and more-admins links appear for trial and free licenses; the quote link after
            // them is written for every license type in this band.
            if (isTrialLicense || isFreeLicense) {
              out.write("\n\t\t<td valign=\"top\"><a href=\"https://www.vendor.example/products/passwordmanagerpro/");
              out.print( mspURLString );
              out.write("get-in-touch.html?request_for=demo&");
              out.print( reference );
              out.write("\" target=\"_blank\"><img src=\"");
              out.print( csspath );
              out.write("/images/trial_band_demo.png\" class=\"trial_band_icon\">&nbsp;<span>");
              out.print( I18N.getMsg(".index.Personalized_demo", new Object[] {}) );
              out.write("</span></a></td>\n\t\t<td valign=\"top\"><a href=\"https://www.vendor.example/products/passwordmanagerpro/");
              out.print( mspURLString );
              out.write("get-in-touch.html?request_for=admins&");
              out.print( reference );
              out.write("\" target=\"_blank\"><img src=\"");
              out.print( csspath );
              out.write("/images/trial_band_need_more_admins.png\" class=\"trial_band_icon\" style=\"margin-bottom:4px;\">&nbsp;<span>");
              out.print( I18N.getMsg(".index.Need_more_admin", new Object[] {}) );
              out.write("</span></a></td>\t\t\n\t");
            }
            out.write("\n\t<td valign=\"top\"><a href=\"https://www.vendor.example/products/passwordmanagerpro/");
            out.print( mspURLString );
            out.write("get-in-touch.html?request_for=quote&");
            out.print( reference );
            out.write("\" target=\"_blank\"><img src=\"");
            out.print( csspath );
            out.write("/images/trial_band_get_quote.png\" class=\"trial_band_icon\">&nbsp;<span>");
            out.print( I18N.getMsg(".index.Sales_quote", new Object[] {}) );
            out.write("</span></a></td>\n\t");
            // Trial licenses also get the try-edition link, which opens the FeatureMatrix view.
            if (isTrialLicense) {
              out.write("\n\t\t<td valign=\"top\"><img src=\"");
              out.print( csspath );
              out.write("/images/trial-band-separator.png\"></td>\n\t\t<td valign=\"top\"><a href=\"javascript:showViewInCA('FeatureMatrix');\"><img src=\"");
              out.print( csspath );
              out.write("/images/change-edition.png\" class=\"trial_band_icon\">&nbsp;<span>");
              out.print( I18N.getMsg("index.jsp.try_edition", new Object[] {}) );
              out.write("</span></a></td>\n\t");
            }
            out.write("\n\t<td valign=\"top\"><img src=\"");
            out.print( csspath );
            out.write("/images/trial-band-separator.png\"></td>\n\t<td valign=\"top\"><a href=\"javascript:contactUs();\"><img src=\"");
            out.print( csspath );
            out.write("/images/trial_band_contact_sales.png\" class=\"trial_band_icon\">&nbsp;<span>");
            out.print( I18N.getMsg(".index.Contact_us", new Object[] {}) );
            out.write("</span></a></td>\n\t<td valign=\"top\"><img src=\"");
            out.print( csspath );
            out.write("/images/trial-band-separator.png\"></td>\n\t<td valign=\"top\"><a href=\"https://www.vendor.example/key-manager/?from_pmp_webclient\" target=\"_blank\"><img src=\"");
            out.print( csspath );
            out.write("/images/trial_band_kmp.png\" class=\"trial_band_icon\">&nbsp;<span>");
            out.print( I18N.getMsg(".index.keymanagerplus", new Object[] {}) );
            out.write("</span></a></td>\n</tr>\n</table>\n</div>\n ");
          } else if (isMobileAccessAllowed && !isMobileAppAlertDisabled) {
            // Administrators with more than 29 days left reach this branch; here the band needs
            // only mobile eligibility, without the external-location test used in the outer
            // branch.
            arrowClassName = "selorgarrowband";
            orgSelectBoxClassName = "orgselboxband";
            out.write("\n<div class=\"mobileappnotification\" id=\"iphonealertdiv\"><span id=\"iphonealert\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n    \t<tr>\n\t\t\t<td align=\"center\" width=\"95%\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td style=\"padding-top:2px\">\n\t\t\t\t\t\t\t<div class=\"iphonedw\" align=\"center\">&nbsp;");
            out.print( I18N.getMsg(".index.iphone_alert", new Object[] {}) );
            out.write("&nbsp;");
            out.print( I18N.getMsg(".index.iphone_download_link", new Object[] {" "}) );
            out.write("\n\t\t\t\t\t\t\t<span class=\"mobile_band_icons\">\n\t\t\t\t\t\t\t\t&nbsp;<a href=\"https://itunes.apple.com/in/app/calvodex-password-manager/id623725989?mt=8\" target=\"_blank\"><img src=\"");
            out.print( csspath );
            out.write("/images/appstore.png\"/></a>\n\t\t\t\t\t\t\t\t&nbsp;<a href=\"https://play.google.com/store/apps/details?id=com.calvodex.pmp\" target=\"_blank\"><img src=\"");
            out.print( csspath );
            out.write("/images/playstore.png\"/></a>\n\t\t\t\t\t\t\t\t&nbsp;<a href=\"https://www.microsoft.com/en-us/store/apps/calvodex-password-manager-pro/9nblggh5jq79\" target=\"_blank\"><img src=\"");
            out.print( csspath );
            out.write("/images/windowsstore.png\"/></a>\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t<td align=\"right\"><a href=\"javascript:;\" onclick=\"hideIphoneAlert('false');\"><span class=\"notcls\"></span></a></td>\n    \t</tr>\n\t</table>\n</span></div>\n");
          }
        } else if (isMobileAccessAllowed && !isMobileAppAlertDisabled) {
          // The picker class names switch as soon as mobile eligibility holds, even when
          // isExternalLocationChanged() is false and no band is drawn.
          arrowClassName = "selorgarrowband";
          orgSelectBoxClassName = "orgselboxband";
          out.write('\n');
          out.write(' ');
          if (PMPUtils.isExternalLocationChanged()) {
            out.write("\n<div class=\"mobileappnotification\" id=\"iphonealertdiv\"><span id=\"iphonealert\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n    \t<tr>\n\t\t\t<td align=\"center\" width=\"95%\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td style=\"padding-top:2px\">\n\t\t\t\t\t\t\t<div class=\"iphonedw\" align=\"center\">&nbsp;");
            out.print( I18N.getMsg(".index.iphone_alert", new Object[] {}) );
            out.write("&nbsp;");
            out.print( I18N.getMsg(".index.iphone_download_link", new Object[] {" "}) );
            out.write("\n\t\t\t\t\t\t\t<span class=\"mobile_band_icons\">\n\t\t\t\t\t\t\t\t&nbsp;<a href=\"https://itunes.apple.com/in/app/calvodex-password-manager/id623725989?mt=8\" target=\"_blank\"><img src=\"");
            out.print( csspath );
            out.write("/images/appstore.png\"/></a>\n\t\t\t\t\t\t\t\t&nbsp;<a href=\"https://play.google.com/store/apps/details?id=com.calvodex.pmp\" target=\"_blank\"><img src=\"");
            out.print( csspath );
            out.write("/images/playstore.png\"/></a>\n\t\t\t\t\t\t\t\t&nbsp;<a href=\"https://www.microsoft.com/en-us/store/apps/calvodex-password-manager-pro/9nblggh5jq79\" target=\"_blank\"><img src=\"");
            out.print( csspath );
            out.write("/images/windowsstore.png\"/></a>\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t<td align=\"right\"><a href=\"javascript:;\" onclick=\"hideIphoneAlert('false');\"><span class=\"notcls\"></span></a></td>\n    \t</tr>\n\t</table>\n</span></div>\n ");
          }
        }
      }
      out.write('\n');
      // Session-recording notice: needs a non-trial license, an unchanged external location, a
      // user counted as MSP admin in the MSP organization (both true without MSP) and edition
      // feature 28.
      if (!isTrialLicense && !PMPUtils.isExternalLocationChanged() && isMSPOrg && isMSPAdmin
              && (FeatureEditionMapper.featureEnabled((byte) 28) || FeatureEditionMapper.featureEnabled((byte) 28))) {
        out.write("\n<div class=\"mobileappnotification\" id =\"sessRecDiv\" style=\"display:block;\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n    \t<tr>\n\t\t\t<td align=\"center\" width=\"95%\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td style=\"padding:8px\">\n\t\t\t\t\t\t\t<span style=\"font-size:13px;\">\n\t\t\t\t\t\t\t\t");
        out.print( I18N.getMsg("jsp.index.recsessions_external_location_change_msg", new Object[] {}) );
        out.write("\n\t\t\t\t\t\t\t\t<a style=\"cursor:pointer;\" onclick=\"javascript:centreDialog('/ConfigureSessionRecording.cc?isGlobal=true','title=");
        out.print( I18N.getMsg("jsp.admin.admin.Session_Recording", new Object[] {}) );
        out.write("',800);\" >\n\t\t\t\t\t\t\t\t\t");
        out.print( I18N.getMsg("login.ForgotPassword.Click_Here", new Object[] {}) );
        out.write("\n\t\t\t\t\t\t\t\t</a>\n\t\t\t\t\t\t\t</span>\t\t\t\t\t\t\t\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n    \t</tr>\n\t</table>\n</div>\n");
      }
      // Starts with display:none; the message inside is fetched and written now so it is ready
      // when the div is shown.
      out.write("\n<div class=\"mobileappnotification\" id =\"refreshSubDiv\" style=\"display:none;\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n    \t<tr>\n\t\t\t<td align=\"center\" width=\"95%\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td style=\"padding:8px\">\n\t\t\t\t\t\t\t<span style=\"font-size:13px;\">");
      out.print( I18N.getMsg("jsp.index.refresh_error_msg2", new Object[] {}) );
      // The search form's bottom margin depends on role: users who are neither Administrator nor
      // Password Auditor get 0px, everyone else 25px, written as the characters 2 and 5.
      out.write("\n\t\t\t\t\t\t\t</span>\t\t\t\t\t\t\t\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n    \t</tr>\n\t</table>\n</div>\n<form setfailedfocus=\"false\" id=\"searchformid\" name=\"searchForm\" onSubmit=\"return submitForm();\" alerttype=\"Custom\" style=\"margin: 0px 0px  ");
      if (!isAdmin && !isAuditor) {
        out.write('0');
      } else {
        out.write('2');
        out.write('5');
      }
      // Clicking the logo replaces the current history entry with the site root.
      out.write("px 0px;\">\n\t<div class=\"tpblueband\" style=\"position:relative;z-index:10;\">\n\t<div class=\"tbwrap\">\n\t<div class=\"logo hand\" onclick=\"location.replace('/');\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print( filename );
      out.write("\" width=\"210\" height=\"50\" style=\"padding: 4px 0 0 5px\"></div>\n\t<div id=\"mc_loading\" class=\"mcLoaded\">");
      out.print( I18N.getMsg(".index.Loading", new Object[] {}) );
      out.write("<blink>...</blink></div>\n\t<div id=\"ResourceTabTree\" style=\"display:none; position: absolute; right: 186px; top: 165px; z-index: 100;\"></div>\n\t\n\t<div id=\"ParentTabTree\" style=\"display:none; position: absolute; z-index: 100;\"></div>\n\n\t<div id=\"LandingServerTree\" style=\"display:none; position: absolute; right: 186px; top: 165px; z-index: 200;\"></div>\n\n\t\n\t");
      // STATUS_DIV_ADDED keeps the mc_msg container from being written twice in one request; the
      // block sets it to DONE when it finishes.
      if (request.getAttribute("STATUS_DIV_ADDED") == null) {
        out.write("\n<div id='mc_msg' class=\"hide\">\n<div id=\"mc_msg_status_message_div\" class=\"message_div\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"16\">\n<tr>\n<td align=\"right\" height=\"16\" style=\"border-top: 1px solid #e5ad01;border-bottom: 1px solid #e5ad01;border-left: 1px solid #e5ad01; background:#ffd554;\"><input type=\"button\" class=\"msgTypeBtn\"></td>\n<td  height=\"16\"><div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div></td>\n<td align=\"left\"  height=\"16\" valign=\"middle\" style=\"padding:0px 5px 0px 5px; background:#ffd554;border-top: 1px solid #e5ad01;border-bottom: 1px solid #e5ad01;border-right: 1px solid #e5ad01;\"><input type=\"button\" class=\"closeMsg\" onClick=\"return StatusMsgAPI.removeMsg('mc_msg');\"/></td>\n</tr>\n</table>\n</div>\n</div> ");
        // A pending STATUS_MESSAGE becomes a script: ajax responses show it at once, full page
        // loads store it in variables and show it after 500 ms, and only full loads get the defer
        // attribute.
        if (request.getAttribute("STATUS_MESSAGE") != null) {
          out.write("\n<script  ");
          out.print( WebViewAPI.isAjaxRequest(request) ? "" : "defer=\"defer\"" );
          out.write(' ');
          out.write('>');
          // fadeout is printed unquoted into the script, so an unset attribute becomes the literal
          // true and a value such as false turns fading off.
          String fadeout = (String) request.getAttribute("fadeout");
          if (fadeout == null) {
            fadeout = "true";
          }
          out.write("\nvar fadeout = ");
          out.print( fadeout );
          out.write(';');
          out.write('\n');
          if (WebViewAPI.isAjaxRequest(request)) {
            out.write("\nStatusMsgAPI.showMsg('");
            // The message is JavaScript-encoded for the single-quoted literal; RESPONSE_STATUS is
            // printed as is, and a missing attribute prints null.
            out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
            out.write('\'');
            out.write(',');
            out.print( request.getAttribute("RESPONSE_STATUS") );
            out.write(", fadeout); \n");
          } else {
            out.write("\nvar status_message = \"");
            out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
            out.write("\";\nvar resp_status = ");
            out.print( request.getAttribute("RESPONSE_STATUS") );
            out.write(";\nsetTimeout(function() { StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); \n");
          }
          out.write("\n</script>\n");
        }
        request.setAttribute("STATUS_DIV_ADDED", "DONE");
      }
      out.write('\n');
      // Notification bands follow, each starting with class hide. The first several carry a close
      // button that sets their own class back to hide; the rest are shown by id from client code.
      out.write("\n\t\n\t<div align=\"center\" class=\"hide\" id=\"AccountCheck\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/warning_ico.gif\"/>&nbsp;");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Add_atleast_one_account_to", new Object[] {}) );
      out.write(" &nbsp; <a><input type=\"button\" class=\"closeButton\" style=\"float:none;margin:0px 0px 3px 0px;\" class=\"hand\" onClick=\"document.getElementById('AccountCheck').className='hide';\"></a></span></div>");
      out.write("\n<div align=\"center\" class=\"hide\" id=\"RemoteSync\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/warning_ico.gif\"/>&nbsp;");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Please_Enter_DNS_Name", new Object[] {}) );
      out.write("&nbsp; <a><input type=\"button\" class=\"closeButton\" style=\"float:none;margin:0px 0px 3px 0px;\" class=\"hand\" onClick=\"document.getElementById('RemoteSync').className='hide';\"></a></span></div>");
      out.write("\n<div align=\"center\" class=\"hide\" id=\"WindowsDomainSync\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/warning_ico.gif\"/>&nbsp;");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Atleast_1_accounts_needed", new Object[] {}) );
      out.write(" <a><input type=\"button\" class=\"closeButton\" style=\"float:none;margin:0px 0px 3px 0px;\" class=\"hand\" onClick=\"document.getElementById('WindowsDomainSync').className='hide';\"></a></span></div>");
      out.write("\n<div align=\"center\" class=\"hide\" id=\"SyncValidate\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/warning_ico.gif\"/>&nbsp;");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Root_and_remote_login_accounts", new Object[] {}) );
      out.write(" <a><input type=\"button\" class=\"closeButton\" style=\"float:none;margin:0px 0px 3px 0px;\" class=\"hand\" onClick=\"document.getElementById('SyncValidate').className='hide';\"></a></span></div>");
      out.write("\n<div align=\"center\" class=\"hide\" id=\"PKFileValidate\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/warning_ico.gif\"/>&nbsp;");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Please_choose_private_key_file", new Object[] {}) );
      out.write(" <a><input type=\"button\" class=\"closeButton\" style=\"float:none;margin:0px 0px 3px 0px;\" class=\"hand\" onClick=\"document.getElementById('PKFileValidate').className='hide';\"></a></span></div>");
      out.write("\n<div align=\"center\" class=\"hide\" id=\"TerminateSshSession\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/warning_ico.gif\"/>&nbsp;<a><input type=\"button\" class=\"closeButton\" style=\"float:none;margin:0px 0px 3px 0px;\" class=\"hand\" onClick=\"document.getElementById('TerminateSshSession').className='hide';\"></a></span></div>");
      out.write("\n<div class=\"hide\">&nbsp;<img src=\"");
      out.print( csspath );
      out.write("/images/contexthlp.gif\" width=\"17\" height=\"17\"></div>\n<div align=\"center\" class=\"hide\" id=\"OrgnInfo\"><span class=\"licenseband\" id=\"Org_text\"></span></div>\n<div align=\"center\" class=\"hide\" id=\"helpdeskConfiguration\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.HelpDesk_Configuration", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"helpdeskConfigurationProb\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.HelpDesk_Configuration_Prob", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"passwordRequest_AutoLogon\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("jsp.admin.autologon.Request_Success", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"passwordCheckout_AutoLogon\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("jsp.admin.autologon.Checkout_Success", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"personalDelete\"><span class=\"licenseband\" id=\"personalDeleteInfo\"></span></div>\n<div align=\"center\" class=\"hide\" id=\"savedomaindetails\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Domain_details_saved_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"ShareInfo\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Shared_to_users_successfully", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"ErrorInfo\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("jsp.ViewError.Error_Occurred", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"passwordcopy\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Copied_to_clipboard", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"passcardcopy\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.passcard_copied_to_clipboard", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"setdefaulttab\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Set_Default_Tab", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"customreport\"><span class=\"licenseband\">Custom Report Saved Successfully</span></div>");
      out.write("\n<div align=\"center\" class=\"hide\" id=\"msgBoard\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("jsp.admin.MessageBoard.Message_board_settings_saved_successfully", new Object[] {}) );
      out.write(" </span></div>\n<div class=\"hide\" id=\"manualClearClip\" style=\"position:absolute;top:55px;left:6px;cursor:pointer;\"><span>");
      if (browserType != null && !browserType.equals("IE")) {
      }
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"clear_clipboard_div\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Clipboard_cleared_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"passwordChanged\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("java.PMPAPIUtils.Password_changed_successfully", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"passwordChangeTriggered\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Password_change_triggered_via_agent", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"passwordChangeInProgress\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Already_a_Password_change_in_Progress_via_agent", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"passwordChangeDropped\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Agent_Password_change_dropped", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"saventlmdetails\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.NTLM_Details_saved_successfully", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"saventlmdetails_acc\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.NTLM_Details_saved_successfully_To", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"groupAccountEdited\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Group_Account_Modified_successfully", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"updateAccount\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Account_modified_successfully", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"defRule\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Policy_set_as_default_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"defResType\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.ResourceType_set_as_default_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"listenerStatus\"><span class=\"licenseband\" id=\"listener_text\">");
      out.print( I18N.getMsg(".index.Listener_status_updated_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"helperStatus\"><span class=\"licenseband\" id=\"helper_text\">");
      out.print( I18N.getMsg(".index.Auto_logon_helper_status_updated", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"helpdeskStatus\"><span class=\"licenseband\" id=\"helpdesk_text\">");
      out.print( I18N.getMsg(".index.HelpDesk_Configuration", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"loglevel\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Log_Level_updated_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"mailServerSuccess\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Mail_server_setting_modified_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"mailServerError\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Error_occurred_in_mail_server", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"AccessControlMsgDiv\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Access_control_successfully_deactivated", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"SessionRecordingDiv\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("java.AutoLogonHelperUtil.SessionRecording_Success_Message", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"ExportRecordedSessionsDiv\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("java.AutoLogonHelperUtil.ExportRecordedSession_Success_Message", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"PMPBookmakletDiv\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("java.AutoLogonHelperUtil.PMPBookmarklet_Success_Message", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"HelpDeskDisableDivSuccess\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("jsp.admin.HelpDeskResGroupDisable_Success_Message", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"HelpDeskDisableDivProb\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("jsp.admin.HelpDeskResGroupDisable_Failure_Message", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"ClientReplicationSettingInfoDiv\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("java.admin.ClientReplication_Setting_Success_Message", new Object[] {}) );
      out.write("</span></div>\n<div ");
      // Visible only after this user has exported an offline file; the content is the status text
      // fetched earlier, written as returned.
      if (isOfflineFileExported) {
        out.write("class=\"show\"");
      } else {
        out.write("class=\"hide\"");
      }
      out.write(" id=\"exportOfflineStatus\" align=\"left\"><div id=\"exportOfflineStatusContent\" class=\"exportOfflineStatusContent\">");
      out.print( offlineContent );
      out.write("</div></div>\n<div align=\"center\" class=\"hide\" id=\"mailTestSuccess\"><span id=\"mailspan\" class=\"licenseband\"></span></div>\n<div class=\"hide\" id=\"import_div\" style=\"float:right;\">&nbsp;<img src=\"");
      out.print( csspath );
      out.write("/images/process.gif\"></div>\n<div align=\"center\" class=\"hide\" id=\"generalsettings\"><table width=\"210\" cellpadding=0 cellspacing=0 style=\"background-color:#FFFFCC; border: 1px solid #e5ad01;\"><tr><td nowrap style=\"padding:5px 7px 5px 7px;\"><div id=\"checkMessage\"><img src=\"");
      out.print( csspath );
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print( I18N.getMsg("jsp.xmlhttp.AjaxResponse.Settings_Updated_successfully", new Object[] {}) );
      out.write("&nbsp;</div></td></tr></table></div>\n<div align=\"center\" class=\"hide\" id=\"notificationsettings\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/information.gif\" width=\"16\" height\"16\"> &nbsp;");
      out.print( I18N.getMsg(".index.Password_actions_configured_successfully", new Object[] {}) );
      out.write("  </span></div>\n<div align=\"center\" class=\"hide\" id=\"deleteschedule\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/information.gif\" width=\"16\" height\"16\"><span id=\"sch_msg_id\"></span></span></div>\n<div align=\"center\" class=\"hide\" id=\"mailtemplate\"><span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/information.gif\" width=\"16\" height\"16\"> &nbsp;");
      out.print( I18N.getMsg(".index.Mail_template_saved_successfully", new Object[] {}) );
      out.write("  </span></div>\n<div align=\"center\" class=\"hide\" id=\"superadminscope_msg\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Super_Admin_Setting_Changed_Sccessfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"tree_drag_msg\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Tree_modified_successfully", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"tree_add_msg\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Tree_added_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"tree_delete_msg\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Tree_deleted_successfully_undo", new Object[] {}) );
      out.write(" </span></div>\n<div align=\"center\" class=\"hide\" id=\"tree_modified_msg\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.node_modified_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"tree_revert_msg\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Tree_modified_successfully", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"need_assistance_success_id\"><span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Message_sent_to_", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"RecordedSessionAudit_msg\"><span class=\"licenseband\" id=\"RecordedSessionAudit_text\">");
      out.print( I18N.getMsg("jsp.RecordedSessionAudit.Recorded_session_feature_is_available", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" id=\"ActiveRemoteSessionAudit_msg\"><span class=\"licenseband\" id=\"ActiveRemoteSessionAudit_text\">");
      out.print( I18N.getMsg("jsp.ActiveRemoteSessionAudit.Active_session_feature_is_available", new Object[] {}) );
      out.write("</span></div>\n<div align=\"center\" class=\"hide\" style=\"z-index:1;position:absolute;left:0px;right:0px\" id=\"enumerateAccounts\"><span class=\"licenseband\">");
      out.print( I18N.getMsg("java.utils.DiscoveryUtils.accounts_auto_discovered", new Object[] {}) );
      out.write("</span></div>\n<div align=\"left\" id=\"context_menu_id\"></div>\n\n<div align=\"center\" class=\"hide\" id=\"sshdserver\"><table width=\"210\" cellpadding=0 cellspacing=0 style=\"background-color:#FFFFCC; border: 1px solid #e5ad01;\"><tr><td nowrap style=\"padding:5px 7px 5px 7px;\"><div><img src=\"");
      out.print( csspath );
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;<span id=\"sshdserver_text\">");
      out.print( I18N.getMsg("jsp.xmlhttp.AjaxResponse.Settings_Updated_successfully", new Object[] {}) );
      out.write("</span>&nbsp;</div></td></tr></table></div>\n<div align=\"center\" class=\"hide\" id=\"message_div\"></div>\n\n<div id=\"useractions_id\" style=\"z-index: 999; position: absolute; right: 8px; top: 49px; display: none;padding-top:5px;_right:5px;\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"ddmenu\" style=\"margin:0 0 0 0px;right:0px;_margin-top:3px;_float:right;_right:0px;\">\n\t\t<tr>\n\t\t\t<td>\n\t\t <div class=\"tparr\" style=\"right:18px;top:-9px;_top:-10px;_right:13px;\"></div>\n\t\t \t<ul>\n\t\t\t\t<li>\n\t\t\t\t");
      if (browserType != null && browserType.equals("IE")) {
        out.write("\n\t\t\t\t<a href=\"javascript:;\" onClick=\"clearClipBoard();\"><span style=\"color:#000; white-space:nowrap;\">");
        out.print( I18N.getMsg(".index.Clear_clipboard", new Object[] {}) );
        out.write("</span></a>");
      } else {
        out.write("\n\t\t\t\t<a href=\"javascript:;\" onClick=\"clearClipBoard();\"><span style=\"color:#000; white-space:nowrap;\">");
        out.print( I18N.getMsg(".index.Clear_clipboard", new Object[] {}) );
        out.write("</span></a>\n\t\t\t\t");
      }
      out.write(' ');
      out.write("\n\t\t\t\t\t</li>\n\t");
      // Precedence again: isAdmin || (isSuper && SUPPORTLINK on), so administrators see Support
      // whatever the setting.
      if (isAdmin || isSuper && isEnableSupport) {
        out.write("\n\t<li><a href=\"javascript:showViewInCA('SupportInfoView');\"><span style=\"color:#000; white-space:nowrap;\">");
        out.print( I18N.getMsg(".index.Support", new Object[] {}) );
        out.write("</span></a>\n\t</li>\n\t\t\t\t\t");
      }
      out.write("\n    ");
      // Administrators get About and Help, plus Feature Matrix, License and Feedback when in the
      // MSP organization, which holds for every non-MSP install. Users who are neither admin nor
      // Password Administrator get Change Password instead.
      if (isAdmin) {
        out.write("\n\t\t<li>\n\t\t\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('");
        out.print( request.getContextPath() );
        out.write("/About.cc','new',500,370,0,0);\"><span style=\"color:#000; white-space:nowrap;\">");
        out.print( I18N.getMsg(".index.About", new Object[] {}) );
        out.write("</span></a>\n\t\t\t\t</li>\n\t\t\t\t");
        if (isAdmin && isMSPOrg) {
          out.write("\n\t\t\t\t<li>\n\t\t\t\t<a href=\"javascript:showViewInCA('FeatureMatrix');\"><span style=\"color:#000; white-space:nowrap;\">");
          out.print( I18N.getMsg("jsp.admin.Feature_Matrix", new Object[] {}) );
          out.write("</span></a>\n\t\t\t\t</li>\n\t\t\t\t");
        }
        out.write('\n');
        out.write('\t');
        out.write('\t');
        if (isMSPOrg) {
          out.write("\n\t\t\t\t<li>\n\t\t\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('");
          out.print( request.getContextPath() );
          out.write("/License.cc','new',700,500,0,0)\"><span style=\"color:#000; white-space:nowrap;\">");
          out.print( I18N.getMsg("java.AddAccountToGrpResources.License", new Object[] {}) );
          out.write("</span></a>\n\t\t\t\t</li>\n\t\t\t\t<li>\n\t\t\t\t<a href=\"http://vendor.example/products/passwordmanagerpro/request-support.html\" target=\"blank\"><span style=\"color:#000; white-space:nowrap;\">");
          out.print( I18N.getMsg(".index.Feedback", new Object[] {}) );
          out.write("</span></a>\n\t\t\t\t</li>\n\t\t");
        }
        out.write("\n\t\t\t\t<li>\n\t\t\t\t<a href=\"/help\" target=\"_blank\"><span style=\"color:#000; white-space:nowrap;\">");
        out.print( I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help", new Object[] {}) );
        out.write("</span></a>\n\t\t\t\t</li>\n\t\t\t\t\t");
      } else if (!isSuper) {
        out.write("\n\t\t\t\t\t<li>\n\t\t\t\t<a href=\"javascript:showViewInCA('ChangeLoginPassword');\"><span style=\"color:#000; white-space:nowrap;\">");
        out.print( I18N.getMsg(".index.Change_Password", new Object[] {}) );
        out.write("</span></a>\n\t\t\t\t</li>\n\t\t\t\t");
      }
      // Personalize needs I18NUtil.isLanguageAllowed and is hidden for MSP users working in
      // another organization.
      if (isLanguageAllowed && !isMSPUserOnOtherOrg) {
        out.write("\n\t\t\t\t<li>\n\t\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/UserPersonalSettings.cc','title=");
        out.print( I18N.getMsg(".index.Personalize", new Object[] {}) );
        out.write("',450);\"><span style=\"color:#000; white-space:nowrap;\">");
        out.print( I18N.getMsg(".index.Personalize", new Object[] {}) );
        out.write("</span></a>\n\t\t\t\t</li>\n\t\t\t\t");
      }
      // the browser add-on link is offered except on IE, Edge, Opera and Safari
      if (browserName == null || browserName.indexOf("MSIE") <= -1 && browserName.indexOf("Edge") <= -1
              && (browserName.indexOf("Chrome") <= -1 || browserName.toLowerCase().indexOf("op") <= -1)
              && (browserName.indexOf("Chrome") != -1 || browserName.indexOf("Safari") == -1)
              && (!browserName.matches(".*Trident/7.*") || !browserName.matches(".*rv[ :]1?1.*"))) {
        // addonUrl was chosen earlier from the same user agent, so a Chrome agent that passes this
        // filter gets the Chrome store link.
        out.write("\t\t\t\t\n\t\t\t\t<li>\n\t\t\t\t<a href=\"");
        out.print( addonUrl );
        out.write("\" target=\"blank\"><span style=\"color:#000; white-space:nowrap;\">");
        out.print( I18N.getMsg("index.Browser_Addon", new Object[] {}) );
        out.write("</span></a>\n\t\t\t\t</li>\n\t\t\t\t");
      }
      out.write("\n\t\t\t\t</ul>\n\t\t\t\t<div class=\"ddsep\"></div>\n\t\t\t\t<div class=\"lgoutbg\">\n\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"right\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td class=\"ddusrname\" nowrap valign=\"middle\"><strong>");
      // Both names are HTML-encoded before output.
      out.print( ClientUtil.encodeToHtml(fullName) );
      out.write("</strong> ");
      if (!fullName.equals(userName)) {
        out.write("<br><span title=\"");
        out.print( ClientUtil.encodeToHtml(userName) );
        out.write('"');
        out.write('>');
        if (userName.lastIndexOf("@") != -1) {
          out.print( ClientUtil.encodeToHtml(userName.substring(0, userName.lastIndexOf("@"))) );
        } else {
          out.print( ClientUtil.encodeToHtml(userName) );
        }
        out.write("</span>");
      }
      out.write("\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t<td class=\"lgout\" align=\"right\"><a href=\"#\" onClick=\"SessionLogOut();\">");
      out.print( I18N.getMsg(".index.Logout", new Object[] {}) );
      out.write("</a>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t\t<div style=\"clear:both\"></div>\n\t\t\t\t</div>\n\t\t</td>\n\t</tr>\n</table>\n</div>\n");
      // Demo installs get a download button; the MSP class sits further left (right 500px) than
      // the standard one (right 335px), as set in the style block above.
      if (ClientUtil.isDemo) {
        if (isMSP) {
          out.write("\n\t\t<div class=\"pmp_msp_demo_download\"><a href=\"http://www.vendor.example/products/passwordmanagerpro/msp/download.html?pmp_msp_demo\" target=\"__blank\"><img src=\"/themes/passtrix/images/pmp_demo_download.png\"></a></div>\n\t");
        } else {
          out.write("\n\t\t<div class=\"pmp_demo_download\"><a href=\"http://vendor.example/products/passwordmanagerpro/download.html?pmp_demo\" target=\"__blank\"><img src=\"/themes/passtrix/images/pmp_demo_download.png\"></a></div>\n\t");
        }
      }
      out.write('\n');
      out.write('\n');
      // Tab bar per role in the same precedence: Administrator gets PassTrixMainTab, Password
      // Administrator PassTrixSuperTab, Password User PassTrixGuestTab, anyone else
      // PassTrixAuditorTab. A true result means the tag asked to skip the page, and _jspService
      // returns without writing the rest.
      if (isAdmin) {
        out.write("\n<div style=\"float:left;margin-left:20px;_margin-top:3px;\">\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t\t<tr>\n\t\t\t<td>\n\t\t");
        if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context))
          return;
        out.write("\n\t</td>\n\t<td>\n\t<div class=\"linkwr\" style=\"position:relative;\">\n\t\t<a href=\"javascript:void(null);\"><span id=\"link_img\">");
        out.print( I18N.getMsg(".index.Links", new Object[] {}) );
        out.write("<img src=\"/themes/passtrix/images/warrow.png\" style=\"margin:0px 0px 2px 5px;_margin:0px 0px 0px 5px;\" id=\"link_img1\"> </span></a>\n\t\t<div id=\"tparr_id\" class=\"tparr_link\" style=\"display:none; margin:5px auto 0 auto;position:relative\" align=\"center\"></div>\n\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</div>\n<div class=\"tpbaiconwrap\">\n\t<div class=\"iconseparators\" style=\"margin-right:4px;\"></div>\n\t<div class=\"pmpalicon\" id=\"super_admin_div\"><a class=\"star\"></a></div>\n\t<div class=\"pmpalicon\" id=\"alarm_div\"><a class=\"alarm\"></a></div>\n\t<div id=\"msg_board_div\" class=\"pmpalicon\"><a class=\"msgbx\"></a></div>\n\t<div class=\"iconseparators\"></div>\n\t\t<div class=\"pmpalicon\">\n\t\t\t\t<a id=\"usacc_id\" class=\"usacc\"></a>\n\t\t\t</div>\n\t\t</div>\n<div id=\"superAdminAlert\" style=\"z-index: 1000; position: absolute; right: 100px; top: 44px;_right:102px;_top:48px; display: none; cursor:pointer;\" onClick=\"centreDialog('/SuperAdminAlertListView.cc','title=");
        out.print( titleText );
        out.write("',550);\">\n</div>\n<div id=\"PasswordAlerts\" style=\"z-index: 1100; position: absolute; right: 77px; top: 44px;_top:48px;_right:73px; display: none;\">\n</div>\n<div id=\"messageAlerts\" style=\"z-index: 1000; position: absolute; right: 53px; top: 44px;_right:45px;_top:48px;display: none;\">\n</div>\n");
      } else if (isSuper) {
        // Same markup as the admin branch apart from the view name and the superAdminAlert
        // position, right 77px instead of 100px.
        out.write("\n<div style=\"float:left;margin-left:20px;_margin-top:3px;\">\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t\t");
        if (_jspx_meth_client_005fshowView_005f1(_jspx_page_context))
          return;
        out.write("\n\t\t\t</td>\n\t<td>\n\t<div class=\"linkwr\" style=\"position:relative;\">\n\t\t<a href=\"javascript:void(null);\"><span id=\"link_img\">");
        out.print( I18N.getMsg(".index.Links", new Object[] {}) );
        out.write("<img src=\"/themes/passtrix/images/warrow.png\" style=\"margin:0px 0px 2px 5px;_margin:0px 0px 0px 5px;\" id=\"link_img1\"> </span></a>\n\t\t<div id=\"tparr_id\" class=\"tparr_link\" style=\"display:none; margin:5px auto 0 auto;position:relative\" align=\"center\"></div>\n\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n\n</div>\n<div class=\"tpbaiconwrap\">\n\t<div class=\"iconseparators\" style=\"margin-right:4px;\"></div>\n\t<div class=\"pmpalicon\" id=\"super_admin_div\"><a class=\"star\"></a></div>\n\t<div class=\"pmpalicon\" id=\"alarm_div\"><a class=\"alarm\"></a></div>\n\t<div id=\"msg_board_div\" class=\"pmpalicon\"><a class=\"msgbx\"></a></div>\n\t<div class=\"iconseparators\"></div>\n\t\t<div class=\"pmpalicon\">\n\t\t\t\t<a id=\"usacc_id\" class=\"usacc\"></a>\n\t\t\t</div>\n\t\t</div>\n<div id=\"superAdminAlert\" style=\"z-index: 1000; position: absolute; right: 77px; top: 44px;_top:48px;_right:73px; display: none; cursor:pointer;\" onClick=\"centreDialog('/SuperAdminAlertListView.cc','title=");
        out.print( titleText );
        out.write("',550);\">\n</div>\n<div id=\"PasswordAlerts\" style=\"z-index: 1100; position: absolute; right: 77px; top: 44px;_top:48px;_right:73px; display: none;\">\n</div>\n<div id=\"messageAlerts\" style=\"z-index: 1000; position: absolute; right: 53px; top: 44px;_top:48px;_right:45px; display: none;\">\n</div>\n\n");
      } else if (isGuest) {
        // Password User layout: no super-admin star and no superAdminAlert element, only the
        // alarm, message and account icons.
        out.write("\n<div style=\"float:left;margin-left:20px;margin-top:12px;\">\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t\t<tr>\n\t\t\t<td>\n\t");
        if (_jspx_meth_client_005fshowView_005f2(_jspx_page_context))
          return;
        out.write("\n</td>\n</tr>\n</table>\n</div>\n");
        // When personal passwords are off globally or for this user, the first guest tab caption
        // is replaced with the Enterprise Passwords label; the script runs at once, so it relies
        // on PassTrixGuestTab_0 being written before it.
        if (!isPersonal || !isUserPersonalAllowed) {
          out.write("\n<script>\n\tdocument.getElementById('PassTrixGuestTab_0').innerHTML='");
          out.print( I18N.getMsg(".index.Enterprise_Passwords", new Object[] {}) );
          out.write("';\n</script>\n");
        }
        out.write("\n<div class=\"hide\"><span id=\"link_img\">");
        out.print( I18N.getMsg(".index.Links", new Object[] {}) );
        out.write("</span></div>\n<div class=\"tpbaiconwrap\">\n\t<div class=\"iconseparators\" style=\"margin-right:4px;\"></div>\n\t<div class=\"pmpalicon\" id=\"alarm_div\"><a class=\"alarm\"></a></div>\n\t<div id=\"msg_board_div\" class=\"pmpalicon\"><a class=\"msgbx\"></a></div>\n\t<div class=\"iconseparators\"></div>\n\t\t<div class=\"pmpalicon\">\n\t\t\t\t<a  id=\"usacc_id\" class=\"usacc\"></a>\n\t\t\t</div>\n\t\t</div>\n\t\t<div id=\"PasswordAlerts\" style=\"z-index: 1100; position: absolute; right: 77px; top: 44px;_top:48px;_right:73px; display: none;\">\n\t\t</div>\n<div id=\"messageAlerts\" style=\"z-index: 1000; position: absolute; right: 53px; top: 44px;_top:48px;_right:45px;display: none;\">\n</div>\n\n");
      } else {
        // Fallback for users matching none of the three roles; it carries the super-admin star and
        // alert like the admin layout.
        out.write("\n<div style=\"float:left;margin-left:20px;margin-top:12px;\">\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t\t<tr>\n\t\t\t<td>\n\t");
        if (_jspx_meth_client_005fshowView_005f3(_jspx_page_context))
          return;
        out.write("\n</td>\n</tr>\n</table>\n</div>\n<div class=\"hide\"><span id=\"link_img\">");
        out.print( I18N.getMsg(".index.Links", new Object[] {}) );
        out.write("</span></div>\n<div class=\"tpbaiconwrap\">\n\t<div class=\"iconseparators\" style=\"margin-right:4px;\"></div>\n\t<div class=\"pmpalicon\" id=\"super_admin_div\"><a class=\"star\"></a></div>\n\t<div class=\"pmpalicon\" id=\"alarm_div\"><a class=\"alarm\"></a></div>\n\t<div id=\"msg_board_div\" class=\"pmpalicon\"><a class=\"msgbx\"></a></div>\n\t<div class=\"iconseparators\"></div>\n\t\t<div class=\"pmpalicon\">\n\t\t\t\t<a id=\"usacc_id\" class=\"usacc\"></a>\n\t\t\t</div>\n\t\t</div>\n<div id=\"superAdminAlert\" style=\"z-index: 1000; position: absolute; right: 100px; top: 44px;_right:102px;_top:48px; display: none; cursor:pointer;\" onClick=\"centreDialog('/SuperAdminAlertListView.cc','title=");
        out.print( titleText );
        out.write("',550);\">\n</div>\n<div id=\"PasswordAlerts\" style=\"z-index: 1000; position: absolute; right: 77px; top: 44px; _right:73px;_top:48px;display: none;\">\n</div>\n<div id=\"messageAlerts\" style=\"z-index: 1000; position: absolute; right: 53px;top: 44px;_right:45px;_top:48px;display: none;\">\n</div>\n\n");
      }
      out.write("\n\n<div class=\"srbxselect\" id=\"srbx_id\">\n\t\t<div class=\"sriconblack hand\" id=\"searchIco1\"></div>\n\t\t<input type=\"text\" class=\"srtxtbx\" id=\"FRHost_Search\" style=\"_margin-top:5px;\" onfocus=\"hideSearchBubble();\" onkeypress=\"if(event.keyCode==13) return submitForm();\" name=\"searchtext\" value=\"");
      // The box shows the session's last search text, HTML-encoded, or the localized Search
      // placeholder when there is none; hideSearchBubble clears only placeholders.
      if (criteriaStr == null) {
        out.print( I18N.getMsg("jsp.EditCriteriaGroup.Search", new Object[] {}) );
      } else {
        out.print( ClientUtil.encodeToHtml(criteriaStr) );
      }
      out.write("\">\n</div>\n\n");
      // Organization picker icon for MSP users who manage at least one organization; the title is
      // the full name and the label the display name, both encoded.
      if (isMSPUser && isManagingOrg) {
        out.write("\n<div class=\"iconseparators\" style=\"float:right; margin-top:12px; margin-right:1px;\"></div>\n<a href=\"#\" title=\"");
        out.print( ClientUtil.encodeToHtml(orgFullName) );
        out.write("\">\n<div class=\"selorgicon hand\" id=\"SelectOrgnIcon\">\n<label id=\"selorglabel\" name=\"selorglabel\" class=\"selorgnlabel\" >");
        out.print( ClientUtil.encodeToHtml(orgDispName) );
        out.write("</label>\n</div>\n</a>\n<!--onmouseover=\"Tip('");
        out.print( I18N.getMsg("jsp.admin.ChooseOrganization", new Object[] {}) );
        out.write("',SHADOW,false,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA');\" onmouseout=\"UnTip();\"-->\n");
      }
      // Carries the search column that changeOption writes; it starts with the session TABLENAME
      // or Search.
      out.write("\n\n<div  style=\"clear:both\"></div>\n<input type=\"hidden\" name=\"ID\" value=\"");
      out.print( ClientUtil.encodeToHtml(tableName) );
      out.write("\">\n\t\t</div>\n\t\t</div>\n\t</div>\n\n</form>\n<div class=\"main_dac\" style=\"margin-top:30px;\">\n");
      // Content area named MainDAC, the name the Advanced Search entry passes to
      // addViewWithParamsToCA; a skip-page result ends the method here.
      if (_jspx_meth_client_005fdynamicContentArea_005f0(_jspx_page_context))
        return;
      out.write("\n</div>\n");
      // With personal passwords on globally, the UDFAccounts view context, when one exists for
      // this request, gets the login name as state; the script below sets the same value on the
      // client side.
      if (isPersonal) {
        ViewContext viewCtx = ViewContext.getViewContext("UDFAccounts", request);
        if (viewCtx != null) {
          viewCtx.setStateParameter("LOGIN_NAME", userName);
        }
      }
      out.write("\n\n<script>\n    if(stateData != null || stateData != 'undefined')\n    {\n        if(stateData['UDFAccounts']!=null){\n            stateData['UDFAccounts']['LOGIN_NAME']='");
      // The login name is escaped with escapeChars for the single-quoted literal.
      out.print( ClientUtil.escapeChars(userName, "\\'") );
      // Search options menu: each entry calls changeOption with the id of its column; its icons
      // come from the request's THEME_DIR, not csspath.
      out.write("';//NO I18N\n        }\n    }\n</script>\n<div id=\"SearchOptions\" style=\"z-index: 1000; position: absolute; left: 1301px; top: 76px; display: block;\">\n<div class=\"ddmenu\" style=\"margin:8px 0 0 0px;_margin:11px 0px 0px 0px;width:190px;right:7px;_width:170px;\">\n\t\t <div class=\"tparr\" style=\"left:15px;\"></div>\n\t\t \t<ul>\n\t\t\t<li><a href=\"javascript:onClick=changeOption(6);\"><img src=\"");
      out.print( themeDir );
      out.write("/images/find.png\" border=\"0\" align=\"absmiddle\" style=\"margin-left:3px;margin-right:3px;\"/>");
      out.print( I18N.getMsg("jsp.EditCriteriaGroup.Search", new Object[] {}) );
      out.write("</a></li>\n            <li><a href=\"javascript:onClick=changeOption(1);\"><img src=\"");
      out.print( themeDir );
      out.write("/images/resource_ico.gif\" border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/>");
      out.print( I18N.getMsg(".index.Resources", new Object[] {}) );
      out.write("</a></li>\n            <li><a href=\"javascript:onClick=changeOption(2);\"><img src=\"");
      out.print( themeDir );
      out.write("/images/dnsname.gif\" border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/>");
      out.print( I18N.getMsg(".index.DNS_Names", new Object[] {}) );
      out.write("</a></li>\n            <li><a href=\"javascript:onClick=changeOption(3);\"><img src=\"");
      out.print( themeDir );
      out.write("/images/resource_types_ico.gif\" border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/>");
      out.print( I18N.getMsg(".index.Resource_Types", new Object[] {}) );
      out.write("</a></li>\n            <li><a href=\"javascript:onClick=changeOption(4);\"><img src=\"");
      out.print( themeDir );
      out.write("/images/users_ico.gif\" border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/>");
      out.print( I18N.getMsg(".index.User_Accounts", new Object[] {}) );
      out.write("</a></li>\n            <li style=\"border-bottom:1px dotted #c2c2c2; white-space:nowrap;\"><a href=\"javascript:onClick=changeOption(5);\"><img src=\"");
      out.print( themeDir );
      out.write("/images/resource_description.gif\" border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/>");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Description", new Object[] {}) );
      out.write("</a></li>\n\n\t\t<li style=\"margin-top:1px;\" ><a href=\"javascript:onClick=addViewWithParamsToCA('AdvanceSearch','AdvanceSearch','MainDAC',null,'AdvanceSearch');\"><img src=\"");
      out.print( themeDir );
      out.write("/images/show.gif\" border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/>");
      out.print( I18N.getMsg("jsp.admin.Search.Advanced_Search", new Object[] {}) );
      // ShowDiv toggles SearchOptions on clicks of the search icon, placed 10px below it.
      out.write("</a></li>\n        </ul>\n   </div>\n</div>\n\n<script>\nvar ttip1 = new ShowDiv('searchIco1','searchIco1', 'SearchOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft:0, offsetTop:10,effect:\"none\",relativeTo:\"searchIco1\",duration:0.1});//NO I18N\n</script>\n\n");
      out.write("<!--$Id$-->\n");
      // Quick-links menu for administrators in three columns (operations; links and reports;
      // groups and settings). Password Administrators get a one-column version below; other roles
      // get none.
      if (isAdmin) {
        out.write("\n<div id=\"QuickLinkView\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px;display: none;\">\n<div class=\"ddmenu\" style=\"margin:1px 0 0 0px;_margin:2px 0px 0px 0px;width:auto;min-width:482px;left:-20px;_left:-32px;border-top:none;\">\n\t\t \n<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"QuickLinkViewTable\">\n      <tr>\n        <td width=\"33%\" align=\"left\" valign=\"top\" class=\"l_segment\">\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t<tr>\n\t\t\t<th align=\"left\" class=\"dropdown_hdbg\">\n\t\t\t\t");
        out.print( I18N.getMsg(".index.Operations", new Object[] {}) );
        out.write("\n\t\t\t</th>\n\t\t\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td height=\"31\" width=\"150\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t<a ");
        // On a slave server Add Resource goes nowhere and carries slaveTitle's tooltip instead.
        if (!ClientUtil.isSlave()) {
          out.write("href=\"javascript:onClick=showViewInCA('AddResource');\"");
        } else {
          out.write("href=\"#\" ");
          out.print( slaveTitle );
        }
        out.write(">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg(".index.Add_Resource", new Object[] {}) );
        out.write("</a>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCA('CreateGroup');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_group_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.CreateResource.Add_Resource_Group", new Object[] {}) );
        out.write("</a></td></tr><tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCA('AddUser');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/users_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.admin.users.CreateUser.Add_User", new Object[] {}) );
        out.write("</a></td></tr><tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCA('CreateUserGroup');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/users_group_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.admin.users.usergroups.AddUserGroup.Add_User__Group", new Object[] {}) );
        out.write("</a></td></tr>\n\t\t\t\t\t\t<tr><td height=\"31\" class=\"linkmenus\" style=\"padding-top:0px;\" nowrap>\n\t\t\t\t\t\t\t\t<script>createMenuItem('ImportResourceMenu',[\"Import Resources\",null,null,'ImportResourceMenu.ma',null,\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",null],{});</script>\n\t\t\t\t\t\t\t\t<a href=\"javascript:invokeMenuAction('ImportResourceMenu', null, null)\">\n\t\t\t\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_ico_import.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.resources.ResourceView.Import_Resources", new Object[] {}) );
        out.write("</a></td></tr>\n\t\t\t\t");
        // Discovery is offered when feature 24 is on and either MSP is off, the thread is in the
        // MSP organization, or discovery is allowed in client organizations; otherwise the admin
        // menu shows Change Password in that slot.
        if (FeatureEditionMapper.featureEnabled((byte) 24) && (!MSPUtil.isMSPEnabled
                || MSPUtil.isMSPOrgInThread() || DiscoveryUtils.isDiscoveryInClientOrgAllowed())) {
          out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td height=\"31\" width=\"150\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t\t<a ");
          // Read as a field here, while the role scripts at the top call isSlaveServer(); on a
          // slave server the link has no href and only shows a tooltip.
          if (!ClientUtil.isSlaveServer) {
            out.write("href=\"javascript:onClick=showViewInCA('ResourceDiscoveryView');\"");
          } else {
            out.write(" onmouseover=\"Tip('");
            out.print( I18N.getMsg("jsp.Discovery.ResourceDiscoveryStatus.Discovery_not_allowed_in_slave", new Object[] {}) );
            out.write("')\" onmouseout=\"UnTip()\" ");
          }
          out.write(">\n\t\t\t\t\t\t\t\t<img src=\"");
          out.print( csspath );
          out.write("/images/resource_ico.gif\" style=\"margin-right:5px;\"/>");
          out.print( I18N.getMsg("jsp.resources.ResourceView.Discover_Network_Devices", new Object[] {}) );
          out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>");
        } else {
          out.write("\n\t\t\t\t\t <tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\t\t\n\t\t\t\t\t\t      <a href=\"javascript:onClick=showViewInCA('ChangeLoginPassword');\">\t\t\n\t\t\t\t\t\t\t   <img src=\"");
          out.print( csspath );
          out.write("/images/change_password.gif\" style=\"margin-right:5px;\"/>");
          out.print( I18N.getMsg(".index.Change_Password", new Object[] {}) );
          out.write("</a></td>\n\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t");
        }
        out.write("\t\t\t\n\t\t\t\t\t<tr>\n                        ");
        // Three forms by the export flags: a link that opens the reason dialog, a direct
        // AjaxResponse export link, or greyed text with a no-permission tooltip.
        if (isExportShown) {
          out.write("\n                        <td height=\"31\" style=\"padding-left:8px;\" nowrap>\n                        <a ");
          if (isReasonForExport) {
            out.write("href=\"javascript:onclick=showReasonDialog('ExportPasswords','');\"");
          } else {
            out.write("href=\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ExportPasswords\"");
          }
          out.write(">\n                            <img src=\"");
          out.print( csspath );
          out.write("/images/resource_ico_export.gif\" style=\"margin-right:5px;\"/>");
          out.print( I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords", new Object[] {}) );
          out.write("</a>\n                        </td>\n                        ");
        } else {
          out.write("\n                            <td height=\"31\" style=\"color:#AAAAAA;padding-left:8px;\" onmouseover=\"Tip('");
          out.print( I18N.getMsg(".index.User_does_not_have_permission_to_export", new Object[] {}) );
          out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" nowrap>\n                                <img src=\"");
          out.print( csspath );
          out.write("/images/resource_ico_export.gif\" style=\"margin-right:5px;\"/>");
          out.print( I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords", new Object[] {}) );
          out.write("\n                            </td>\n                        ");
        }
        out.write("\n                        \n\t</tr>\n</table>\n</td>\n        <td width=\"33%\" align=\"left\" valign=\"top\" class=\"l_segment\">\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t\t<tr>\n\t\t\t<th align=\"left\" class=\"dropdown_hdbg\">\n\t\t\t\t");
        out.print( I18N.getMsg(".index.Links", new Object[] {}) );
        out.write("\n\t\t\t</th>\n\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td height=\"31\" width=\"150\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCASkipPref('UserTabView');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/users_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users", new Object[] {}) );
        out.write("</a>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCA('PasswordPolicy');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/password_policies.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("java.ReportUtil.Password_Policy", new Object[] {}) );
        out.write("\t\t\t</a></td>\n\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t<th height=\"31\" align=\"left\"  valign=\"bottom\" class=\"dropdown_hdbgsec\">\n            \t");
        out.print( I18N.getMsg("pmp.acd.Reports", new Object[] {}) );
        out.write("\n\t\t\t</th>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCASkipPref('AuditTabView');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_audit_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("java.ReportUtil.Resource_Audit", new Object[] {}) );
        out.write("</a></td></tr><tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCASkipPref('AuditUserTabView');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/users_audit_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("java.PciReportUtil.User_Audit", new Object[] {}) );
        out.write("</a></td></tr>\n\t\t\t\t\t<tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCASkipPref('TaskAuditTabView');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/task-audit.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("java.ReportUtil.Task_Audit", new Object[] {}) );
        out.write("</a></td>\n\t</tr>\n\t\t<tr><td height=\"31\"  style=\"padding-left:6px;\" nowrap>\n\t\t\t\t\t<a ");
        // Custom reports need feature 24; without it the entry is greyed with the premium-only
        // tooltip.
        if (FeatureEditionMapper.featureEnabled((byte) 24)) {
          out.write("href=\"javascript:onClick=showViewInCA('CustomReportTabView');\" ");
        } else {
          out.write("href=\"#\" onmouseover=\"Tip('");
          out.print( I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium", new Object[] {}) );
          out.write("')\" onmouseout=\"UnTip()\" style=\"color:#b0b0b0;\"");
        }
        out.write(">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/reports_16x16.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Custom_Report", new Object[] {}) );
        out.write("\t\t\t</a></td>\n\t</tr>\n\t\t\t\t</table>\n</td>\n        <td width=\"34%\" align=\"left\" valign=\"top\">\n<table border=\"0\" cellpadding=\"0\"  cellspacing=\"0\" width=\"100%\" valign=\"top\">\n\t\t<tr>\n\t\t\t<th  align=\"left\"  class=\"dropdown_hdbg\">\t\t\t\n\t\t\t\t\t\t\t");
        out.print( I18N.getMsg(".index.Groups", new Object[] {}) );
        out.write("\n\t\t\t\t\t\t</th>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=handleEvent('PassTrixMainTab','SELECTEDVIEWIDX=2',-1,true);showViewInCASkipPref('UserGroupTabView');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/users_group_ico_spl.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups", new Object[] {}) );
        out.write("</a></td></tr><tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCASkipPref('ResourceGroupView');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_group_ico_spl.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.audit.AuditScope.Resource_Groups", new Object[] {}) );
        out.write("</a></td></tr>\n\t\t\t<tr>\n\t\t\t<th align=\"left\" height=\"31\" valign=\"bottom\" class=\"dropdown_hdbgsec\">\n            \t");
        out.print( I18N.getMsg(".index.Settings", new Object[] {}) );
        out.write("\n\t\t\t</th>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr><td height=\"31\" style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=");
        // Active Directory opens the server list on Windows or demo installs; elsewhere it opens
        // the LinuxADError dialog.
        if (!ClientUtil.isWindows && !ClientUtil.isDemo) {
          out.write("showURLInDialog('/LinuxADError.cc','position=absolute, title=AD not supported in Linux !, top=250, left=400');");
        } else {
          out.write("showViewInCA('ADServerList');");
        }
        out.write("\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/folder.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("java.PciReportUtil.Active_Directory", new Object[] {}) );
        out.write("</a></td></tr>\n\t\t\t\t\t\t<tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCA('LDAPServerList');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/LDAP_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("java.PciReportUtil.LDAP", new Object[] {}) );
        out.write("</a></td></tr>\n\t<tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a ");
        // Smart card settings need feature 26 and are greyed otherwise with the same premium-only
        // tooltip.
        if (FeatureEditionMapper.featureEnabled((byte) 26)) {
          out.write("href=\"javascript:onClick=showViewInCA('SmartCardAuth');\" ");
        } else {
          out.write("href=\"#\" onmouseover=\"Tip('");
          out.print( I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium", new Object[] {}) );
          out.write("')\" onmouseout=\"UnTip()\" style=\"color:#b0b0b0;\"");
        }
        out.write(">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/smartcard_16x16.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("pmp.vct.Smart_Card", new Object[] {}) );
        out.write("</a></td></tr>\n\t<tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCA('GeneralSettings');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/personalize.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.admin.admin.General_Settings", new Object[] {}) );
        out.write("</a></td></tr>\n\t\t\t</table>\n</td>\n      </tr>\n    </table>\n\t</div>\n  </div>\n   </div>\n");
      } else if (isSuper) {
        // Password Administrator menu: Add Resource, groups, import, optional discovery, export,
        // policy, Change Password and User Groups in one column; when discovery is not allowed its
        // row is simply left out.
        out.write("\n<div id=\"QuickLinkView\" style=\"z-index: 1000; position: absolute; left: 0px; top: 55px; display: none;\">\n<div class=\"ddmenu\" style=\"margin:1px 0 0 0px;_margin:2px 0px 0px 0px;width:auto;left:-26px;border-top:none;\">\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"QuickLinkViewTable\">\n      <tr>\n        <td width=\"85%\" align=\"left\" valign=\"top\" style=\"height:245px;\">\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t<tr>\n      <th align=\"left\" class=\"dropdown_hdbg\">\n\t\t\t  ");
        out.print( I18N.getMsg(".index.Operations", new Object[] {}) );
        out.write("\n\t\t\t</th>\n\t\t\t\t\t</tr>\n\t\t<tr>\n\t\t\t<td height=\"31\" width=\"150\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t<a ");
        if (!ClientUtil.isSlave()) {
          out.write("href=\"javascript:onClick=showViewInCA('AddResource');\"");
        } else {
          out.write("href=\"#\" ");
          out.print( slaveTitle );
        }
        out.write(">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg(".index.Add_Resource", new Object[] {}) );
        out.write("</a>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t\t<td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCA('CreateGroup');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_group_ico.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.CreateResource.Add_Resource_Group", new Object[] {}) );
        out.write("</a></td></tr>\n\t<tr><td height=\"31\" class=\"linkmenus\" style=\"padding-top:0px;\" nowrap>\n\t\t\t\t\t\t\t\t<script>createMenuItem('ImportResourceMenu',[\"Import Resources\",null,null,'ImportResourceMenu.ma',null,\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",null],{});</script>\n\t\t\t\t\t\t\t\t<a href=\"javascript:invokeMenuAction('ImportResourceMenu', null, null)\">\n\t\t\t\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_ico_import.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.resources.ResourceView.Import_Resources", new Object[] {}) );
        out.write("</a></td></tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
        if (FeatureEditionMapper.featureEnabled((byte) 24) && (!MSPUtil.isMSPEnabled
                || MSPUtil.isMSPOrgInThread() || DiscoveryUtils.isDiscoveryInClientOrgAllowed())) {
          out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td height=\"31\" width=\"150\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t\t<a ");
          if (!ClientUtil.isSlaveServer) {
            out.write("href=\"javascript:onClick=showViewInCA('ResourceDiscoveryView');\"");
          } else {
            out.write(" onmouseover=\"Tip('");
            out.print( I18N.getMsg("jsp.Discovery.ResourceDiscoveryStatus.Discovery_not_allowed_in_slave", new Object[] {}) );
            out.write("')\" onmouseout=\"UnTip()\" ");
          }
          out.write(">\n\t\t\t\t\t\t\t\t<img src=\"");
          out.print( csspath );
          out.write("/images/resource_ico.gif\" style=\"margin-right:5px;\"/>");
          out.print( I18N.getMsg("jsp.resources.ResourceView.Discover_Network_Devices", new Object[] {}) );
          out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>");
        }
        out.write("\n\t\t\t\t\t<tr><td height=\"31\"  style=\"padding-left:8px;\" nowrap>\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCASkipPref('ResourceGroupView');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/resource_group_ico_spl.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.audit.AuditScope.Resource_Groups", new Object[] {}) );
        out.write("</a></td></tr>\n\t\t\t\t\t<tr>\n                        ");
        if (isExportShown) {
          out.write("\n                        <td height=\"31\" style=\"padding-left:8px;\" nowrap>\n                        <a ");
          if (isReasonForExport) {
            out.write("href=\"javascript:onclick=showReasonDialog('ExportPasswords','');\"");
          } else {
            out.write("href=\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ExportPasswords\"");
          }
          out.write(">\n                            <img src=\"");
          out.print( csspath );
          out.write("/images/resource_ico_export.gif\" style=\"margin-right:5px;\"/>");
          out.print( I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords", new Object[] {}) );
          out.write("</a>\n                        </td>\n                        ");
        } else {
          out.write("\n                            <td height=\"31\" style=\"color:#AAAAAA;padding-left:8px;\" onmouseover=\"Tip('");
          out.print( I18N.getMsg("Need to enable the option to show Export Resources in General Settings", new Object[] {}) );
          out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" nowrap>\n                                <img src=\"");
          out.print( csspath );
          out.write("/images/resource_ico_export.gif\" style=\"margin-right:5px;\"/>");
          out.print( I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords", new Object[] {}) );
          out.write("\n                            </td>\n                        ");
        }
        out.write("\n                        \n\t</tr>\n\t\t\t\t\t<tr><td height=\"31\"  style=\"padding-left:8px;\">\n\t\t\t\t\t<a href=\"javascript:onClick=showViewInCA('PasswordPolicy');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/password_policies.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("java.ReportUtil.Password_Policy", new Object[] {}) );
        out.write("</a></td>\n\t</tr>\n\t<tr><td height=\"31\"  style=\"padding-left:8px;\">\n\t\t\t\t<a href=\"javascript:onClick=showViewInCA('ChangeLoginPassword');\">\n\t\t\t\t\t\t<img src=\"");
        out.print( csspath );
        out.write("/images/change_password.gif\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg(".index.Change_Password", new Object[] {}) );
        out.write("\n\t\t\t\t</a>\n\t\t\t</td>\n\t</tr>\n\t<tr><td height=\"31\"  style=\"padding-left:8px;\">\n\t\t\t\t<a href=\"javascript:onClick=pAdminUserGroup();\">\n\t\t\t\t\n\t\t\t\t\t\t<img height=\"16\" width=\"16\" src=\"");
        out.print( csspath );
        out.write("/images/user_groups.png\" style=\"margin-right:5px;\"/>");
        out.print( I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups", new Object[] {}) );
        out.write("\n\t\t\t\t</a>\n\t\t\t</td>\n\t</tr>\n</table>\n</td>\n      </tr>\n    </table>\n\t</div>\n  </div>\n   </div>\n\n");
      }
      // pAdminUserGroup opens the user groups dialog only when PadminUserGroupView_CT is not
      // already in the page; the script is written for every role, and the Password Administrator
      // menu is what links to it.
      out.write("\n<script>\nfunction pAdminUserGroup()\n{\n\tif(!document.getElementById(\"PadminUserGroupView_CT\"))\n\t{\n\t\tcentreDialog('/PadminUserGroups.cc?isDialog=true','title=");
      out.print( I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups", new Object[] {}) );
      out.write(",closePrevious=false',1000); //NO I18N\n\t}\n}\n</script>\n");
      out.write('\n');
      out.write("<!--$Id$ -->\n");
      // The picker is a select2 box over a hidden input whose value is orgIdStr; initOrgSelection
      // seeds it with the current organization so it opens with that entry selected.
      if (isMSPUser && isManagingOrg) {
        out.write("\n<div id=\"ChooseOrgSelBox\" class=\"");
        out.print( orgSelectBoxClassName );
        out.write("\">\n\t<div class=\"");
        out.print( arrowClassName );
        out.write("\"></div>\n\t<input type=\"hidden\" name=\"orgstate\" id=\"orgstate\" data-open=\"false\" value=\"\"/>\n\t<div style=\"width:265px;position:absolute;\">\n\t\t<input type=\"hidden\" name=\"ajaxOrg\" id=\"ajaxOrgID\" style=\"width:265px; height: 24px; line-height: 226px;\" value=\"");
        out.print( orgIdStr );
        out.write("\"/>\n\t</div>\n</div>\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\njQuery.noConflict();\njQuery(document).ready(function($) {\n\t$(document).on('click','#SelectOrgnIcon',function(e){ //NO I18N\n\t\t$('#ChooseOrgSelBox').show(1,function(){ //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t});\n\tif(!jQuery(\"#orgstate\").data(\"open\"))\n\t{\n\t\tsetTimeout('jQuery(\"#ajaxOrgID\").select2(\"open\")',25);\n\t\tsetTimeout('jQuery(\"select#orgId\").select2(\"open\")',25);\n\t}\n});\n});\njQuery(\"#ajaxOrgID\").on(\"select2-open\", function() {jQuery(\"#orgstate\").data(\"open\", true);})\t\t");
        out.write("\njQuery(\"#ajaxOrgID\").on(\"select2-close\", function() { jQuery(\"#orgstate\").data(\"open\", false);jQuery('#ChooseOrgSelBox').hide();})\t\t");
        // orgIdStr is printed unquoted as the id, so it is numeric by this point, which the
        // Long.valueOf call earlier already required; the display name is escaped and encoded for
        // the single-quoted literal.
        out.write("\n\n\tfunction initOrgSelection(element, callback)\n\t{\n\t\tvar obj= {id:");
        out.print( orgIdStr );
        out.write(",text:'");
        out.print( ClientUtil.encodeToHtml(ClientUtil.escapeChars(orgDispName, "\\'")) );
        out.write("',row:{value:");
        out.print( orgIdStr );
        out.write(",label:'");
        out.print( ClientUtil.encodeToHtml(ClientUtil.escapeChars(orgDispName, "\\'")) );
        out.write("'}};");
        out.write("\n\t\tcallback(obj);\n\t}\n\tfunction formatResult(org, container)\n\t{\n\t\tif(!org.row.value)\n\t\t{\n\t\t\treturn '<b>'+org.row.label+'</b>'; ");
        out.write("\n\t\t}\n\t\telse\n\t\t{\n\t\t\tvar spanHtmlStr;\n\t\t\tif(org.row.fav==='true') {\n\t\t\t\tspanHtmlStr = '<span id=\"'+org.row.value+'\" data-fav='+org.row.fav+' name=\"orgfav_'+org.row.value+'\" class=\"orgfav\"></span><span style=\"width:240px; display:block;\" title=\"'+org.row.fname+'\">'+org.row.label+'</span>';\t");
        out.write("\t\t\t\t\n\t\t\t} else {\n\t\t\t\tspanHtmlStr = '<span id=\"'+org.row.value+'\" data-fav='+org.row.fav+' name=\"orgfav_'+org.row.value+'\" class=\"orgunfav\"></span><span style=\"width:240px; display:block;\" title=\"'+org.row.fname+'\">'+org.row.label+'</span>';\t");
        out.write("\n\t\t\t}\n\t\t\treturn spanHtmlStr;\n\t\t}\n\t}\t\n\tvar ajaxOrgSel2 = jQuery(\"#ajaxOrgID\").select2({");
        out.write("\n\t\tplaceholder: \"");
        out.print( I18N.getMsg("jsp.admin.ChooseOrganization", new Object[] {}) );
        out.write("\",\n\t\tminimumInputLength:0,\n\t\tajax:{ url:\"/ajaxservlet/AjaxServlet\", quietMillis: 100,\t");
        out.write("\n\t\t\tdata:function(term, page) {\n\t\t\t\tvar params = { action: 'searchOrganization', term: term, page: page /* search term and page no */ };\t");
        // Results page through AjaxServlet with action searchOrganization; a page of 25 or more
        // entries tells select2 more may follow, so exactly 25 results leads to one more request.
        out.write("\n\t\t\t\treturn params;\n\t\t\t},\n\t\t\tresults:function(data, page) {\n\t\t\t\t\n\t            var more = data.list.length >= 25;\t\t//whether or not there are more results available\n\t            var list = [];\n\t\t\t\tif(data.list) {\n\t\t\t\t\tjQuery.each(data.list,function(key,item) {\n\t\t\t\t\t\tlist.push({id:item.value,text:item.label,row:item});\n\t\t\t\t\t});\n\t\t\t\t}\n\t\t\t\treturn {results: list, more: more};\n\t\t\t}\n\t\t},\n\t\tformatResult:formatResult,\n\t\tinitSelection : initOrgSelection,\n\t\t//formatSelection:formatSelection,\n\t\tescapeMarkup: function (m) { return m; }\n\t});\n\tajaxOrgSel2 = ajaxOrgSel2.data('select2');\t");
        // onSelect is wrapped: a click on the star span toggles the favourite flag for this userId
        // without selecting, while any other click sets the organization filter and then runs the
        // original handler.
        out.write("\n\tajaxOrgSel2.onSelect = (function(fn) {\n\t\treturn function(data, options) {\n\t        var target;        \n\t        if (options != null) {\n\t            target = jQuery(options.target);\n\t        }        \n\t        if(target && target.hasClass('orgfav')) {\t// No I18N\n\t        \ttarget.removeClass('orgfav');\n\t        \ttarget.addClass('orgunfav');\n\t        \tsetFavouriteOrganization(target[0].id, ");
        out.print( userId );
        out.write(", false);\n\t        } else if (target && target.hasClass('orgunfav')) {\t// No I18N\n\t        \ttarget.removeClass('orgunfav');\n\t        \ttarget.addClass('orgfav');\n\t        \tsetFavouriteOrganization(target[0].id, ");
        out.print( userId );
        out.write(", true);\n\t        } else {\n\t        \tsetOrganizationFilter(arguments[0].id);\n\t            return fn.apply(this, arguments);\n\t        }\n\t    }\n\t})(ajaxOrgSel2.onSelect);\n</script>\n");
      }
      out.write('\n');
      // ttip2 ties the Links label to QuickLinkView; the admin menu is offset 207px to the left,
      // the Password Administrator menu not at all. The arrow shows on click and hides on the next
      // body click, which unbinds all body click handlers.
      if (isAdmin) {
        out.write("\n<script>\nvar ttip2 = new ShowDiv('link_img','link_img1', 'QuickLinkView',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -207, offsetTop: 14,effect:\"none\",relativeTo:\"link_img\",duration:0.1});//NO I18N\njQuery.noConflict();\njQuery(document).ready(function($) {\n\t$(document).on('click','#link_img',function(e){  //NO I18N\n\t\t$('#tparr_id').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\n</script>\n");
      } else if (isSuper) {
        out.write("\n<script>\nvar ttip2 = new ShowDiv('link_img','link_img1', 'QuickLinkView',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 14,effect:\"none\",relativeTo:\"link_img\",duration:0.1});//NO I18N\njQuery.noConflict();\njQuery(document).ready(function($) {\n\t$(document).on('click','#link_img',function(e){  //NO I18N\n\t\t$('#tparr_id').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      if ((isAdmin || isAuditor) && (noOfExpiredPasswords != 0 || noOfNonCompliantPasswords != 0
              || noOfOutOfSyncPasswords != 0 || noOfPasswordRequests != 0)) {
        out.write("\n<script>\n//var ttip3 = new ShowDiv('help_img','help_img', 'PasswordAlerts',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -15, offsetTop: 0,effect:\"none\",relativeTo:\"help_img\",duration:0.1});//NO I18N\n</script>\n");
      }
      // The animated alert images sit in hidden divs so the browser fetches them with the page.
      out.write("\n<div class=\"hide\"><img src=\"");
      out.print( csspath );
      out.write("/images/alerts_animated.gif\"></div>\n<div class=\"hide\"><img src=\"");
      out.print( csspath );
      out.write("/images/agentalert_animated.gif\"></div>\n<div class=\"hide\"><img src=\"");
      out.print( csspath );
      // The status bar is removed 5000 ms after the script runs, whatever its fadeout setting.
      out.write("/images/sa_alert_ani.gif\"></div>\n<div id=\"copytext\"></div>\n<script>\n\tsetTimeout(\"StatusMsgAPI.removeMsg('mc_msg');\",5000);\n</script>\n<div class=\"hide\" id=\"rdp_div\"></div>\n<form name=\"received_reason\" alerttype=\"custom\">\n<div class=\"change_configure\" id=\"tooltip54321\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr onMouseDown=\"captureSB(event,'tooltip54321');\" title=\"Drag to move\">\n    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      // Four draggable-style dialogs for retrieval reasons share the received_reason form; their
      // field ids differ by suffix (none, 1, 2, 2_details). The first two follow the help-desk
      // settings, the last two always ask for a plain reason.
      if (helpdeskRetrieve) {
        out.print( I18N.getMsg("jsp.home.ResourceDetails.RequestID_retrieval", new Object[] {}) );
      } else {
        out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      }
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideCustomMessage();hideToolTip_div('tooltip54321','54321')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\t<table cellspacing=0 cellpadding=5 border=0 width=100%>\n\t\t<tr height=\"10px\"/>\n\t\t<tr>\n\t\t\t<td width=\"30%\" align=\"right\" valign=\"top\">");
      if (helpdeskRetrieve) {
        out.print( I18N.getMsg("jsp.home.ResourceDetails.RequestID_for_retrieval", new Object[] {}) );
      } else {
        out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      }
      out.write("</td>\n\t\t\t<td width=\"5%\" valign=\"top\">:</td>\n\t\t\t<td width=\"200px\" valign=\"top\" align=\"left\"> ");
      // With help-desk retrieval on, the main field is a request-ID text box and the extra reason
      // row is shown; otherwise it is a required-style textarea and the extra row stays hidden.
      if (helpdeskRetrieve) {
        out.write("<input type=\"text\" style=\"width:250px\" class=\"txtbox\" id=\"received_reason\" name=\"received_reason\"/>&nbsp;<img src=\"");
        out.print( csspath );
        out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
        out.print( I18N.getMsg("jsp.admin.HelpDeskIntegrate.RequestID_Context_Help", new Object[] {}) );
        out.write("')\" >");
      } else {
        out.write("<textarea cols=\"35\" rows=\"4\" class=\"txtbox_m\" id=\"received_reason\" name=\"received_reason\"></textarea>");
      }
      // The three settings are mirrored as the text true or false into hidden inputs for
      // client-side checks.
      out.write("</td>\n\t\t</tr>\n\t\t<input type=\"hidden\" name=\"helpdeskValueCheck\" id=\"helpdeskValueCheck\" value=\"");
      out.print( retrievalHelpDesk );
      out.write("\"/>\n\t\t<input type=\"hidden\" name=\"helpdeskValueRetrieval\" id=\"helpdeskValueRetrieval\" value=\"");
      out.print( helpdeskRetrieve );
      out.write("\"/>\n\t\t<input type=\"hidden\" name=\"reasonValueCheck\" id=\"reasonValueCheck\" value=\"");
      out.print( retrievalReason );
      out.write("\"/>\n\t\t<tr id=\"addtr_received_reason\" ");
      if (helpdeskRetrieve) {
        out.write("class=\"show\"");
      } else {
        out.write("class=\"hide\"");
      }
      out.write(">\n\t\t\t<td width=\"30%\" valign=\"top\" align=\"right\">");
      out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      out.write("</td>\n\t\t\t<td width=\"5%\" valign=\"top\">:</td>\n\t\t\t<td width=\"200px\" valign=\"top\" align=\"left\"><textarea style=\"width:246px\" cols=\"35\" rows=\"4\" ");
      // The extra reason textarea takes the required style only when retrieval reasons are
      // enforced for this user.
      if (retrievalReason) {
        out.write(" class=\"txtbox_m\" ");
      } else {
        out.write(" class=\"txtbox\" ");
      }
      out.write(" id=\"add_received_reason\" name=\"add_received_reason\"></textarea></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"2\"></td>\n\t\t\t<td>\n<button  type=\"button\" class=\"uni_button\" onClick=\"return submitReceivedReason()\"><span><em>");
      out.print( I18N.getMsg("jsp.Unpack.Proceed", new Object[] {}) );
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"flag=true;cancelFlag=true;hideCustomMessage();hideToolTip_div('tooltip54321','54321');document.received_reason.received_reason.value='';\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel", new Object[] {}) );
      out.write("</em></span></button>\n</td>\n\t\t</tr>\n\t</table>\n  </td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      // Second dialog: same layout with suffix 1 but only a Cancel button, which clears both
      // fields.
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n<div class=\"change_configure\" id=\"tooltip7654321\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr onMouseDown=\"captureSB(event,'tooltip7654321');\" title=\"Drag to move\">\n    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      if (helpdeskRetrieve) {
        out.print( I18N.getMsg("jsp.home.ResourceDetails.RequestID_retrieval", new Object[] {}) );
      } else {
        out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      }
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideCustomMessage();hideToolTip_div('tooltip7654321','7654321')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\t<table cellspacing=0 cellpadding=5 border=0 width=100%>\n\t\t<tr height=\"10px\"/>\n\t\t<tr>\n\t\t\t<td width=\"30%\" align=\"right\" valign=\"top\">");
      if (helpdeskRetrieve) {
        out.print( I18N.getMsg("jsp.home.ResourceDetails.RequestID_for_retrieval", new Object[] {}) );
      } else {
        out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      }
      out.write("</td>\n\t\t\t<td width=\"5%\" valign=\"top\">:</td>\n\t\t\t<td width=\"200px\" valign=\"top\" align=\"left\"> ");
      if (helpdeskRetrieve) {
        out.write("<input type=\"text\" style=\"width:250px\" ");
        // Here the request-ID box also takes the required style when retrievalHelpDesk is on.
        if (retrievalHelpDesk) {
          out.write(" class=\"txtbox_m\" ");
        } else {
          out.write(" class=\"txtbox\" ");
        }
        out.write(" id=\"received_reason1\" name=\"received_reason1\"/>&nbsp;<img src=\"");
        out.print( csspath );
        out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
        out.print( I18N.getMsg("jsp.admin.HelpDeskIntegrate.RequestID_Context_Help", new Object[] {}) );
        out.write("')\" >");
      } else {
        out.write("<textarea cols=\"35\" rows=\"4\" class=\"txtbox_m\" id=\"received_reason1\" name=\"received_reason1\"></textarea>");
      }
      out.write("</td>\n\t\t</tr>\n\t\t<input type=\"hidden\" name=\"helpdeskValueCheck1\" id=\"helpdeskValueCheck1\" value=\"");
      out.print( retrievalHelpDesk );
      out.write("\"/>\n\t\t<input type=\"hidden\" name=\"helpdeskValueRetrieval1\" id=\"helpdeskValueRetrieval1\" value=\"");
      out.print( helpdeskRetrieve );
      out.write("\"/>\n\t\t<input type=\"hidden\" name=\"reasonValueCheck1\" id=\"reasonValueCheck1\" value=\"");
      out.print( retrievalReason );
      out.write("\"/>\n\t\t<tr id=\"addtr_received_reason1\" ");
      if (helpdeskRetrieve) {
        out.write("class=\"show\"");
      } else {
        out.write("class=\"hide\"");
      }
      out.write(">\n\t\t\t<td width=\"30%\" valign=\"top\" align=\"right\">");
      out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      out.write("</td>\n\t\t\t<td width=\"5%\" valign=\"top\">:</td>\n\t\t\t<td width=\"200px\" valign=\"top\" align=\"left\"><textarea style=\"width:246px\" cols=\"35\" rows=\"4\" ");
      if (retrievalReason) {
        out.write(" class=\"txtbox_m\" ");
      } else {
        out.write(" class=\"txtbox\" ");
      }
      out.write(" id=\"add_received_reason1\" name=\"add_received_reason1\"></textarea></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"2\"></td>\n\t\t\t<td>\n\t\t\t\t");
      if (browserType != null && !browserType.equals("IE")) {
        out.write("\n\t\t\t\t");
      }
      out.write("\n<button type=\"button\" onClick=\"flag=true;cancelFlag=true;hideCustomMessage();hideToolTip_div('tooltip7654321','7654321');document.getElementById('received_reason1').value='';document.getElementById('add_received_reason1').value='';\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel", new Object[] {}) );
      out.write("</em></span></button>\n</td>\n\t\t</tr>\n\t</table>\n  </td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      // Third dialog: plain reason with Proceed calling submitReceivedHisReason, stacked at
      // z-index 500.
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n<div class=\"change_configure\" id=\"tooltip123456\" style=\"z-index:500;\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr onMouseDown=\"captureSB(event,'tooltip123456');\" title=\"Drag to move\">\n    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      out.write("</td>\n        <td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideCustomMessage();hideToolTip_div('tooltip123456','123456')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n    <table cellspacing=0 cellpadding=10 border=0 width=100%>\n        <tr>\n            <td width=\"40%\" valign=\"top\">");
      out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      out.write("</td>\n            <td width=\"5\" valign=\"top\">:</td>\n            <td width=\"*\" valign=\"top\"> <textarea cols=\"35\" rows=\"4\" class=\"txtbox_m\" id=\"received_reason2\" name=\"received_reason2\"></textarea>\n            </td>\n        </tr>\n        <tr>\n            <td align=\"center\" colspan=\"3\">\n<button  type=\"button\" class=\"uni_button\" onClick=\"return submitReceivedHisReason()\"><span><em>");
      out.print( I18N.getMsg("jsp.Unpack.Proceed", new Object[] {}) );
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"flag=true;hideCustomMessage();hideToolTip_div('tooltip123456','123456');document.received_reason.received_reason2.value='';\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel", new Object[] {}) );
      out.write("</em></span></button>\n</td>\n        </tr>\n    </table>\n  </td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      // Fourth dialog: its header row has no drag handler, and Cancel clears
      // received_reason2_details.
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n<div class=\"change_configure\" id=\"tooltip987654321\" style=\"z-index:500;\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td class=\"div_left_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;\">");
      out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideCustomMessage();hideToolTip_div('tooltip987654321','987654321')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\t<table cellspacing=0 cellpadding=10 border=0 width=100%>\n\t\t<tr>\n\t\t\t<td width=\"40%\" valign=\"top\">");
      out.print( I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval", new Object[] {}) );
      out.write("</td>\n\t\t\t<td width=\"5\" valign=\"top\">:</td>\n\t\t\t<td width=\"*\" valign=\"top\"> <textarea cols=\"35\" rows=\"4\" class=\"txtbox_m\" id=\"received_reason2_details\" name=\"received_reason2_details\"></textarea>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" colspan=\"3\">\n\t\t\t\t");
      if (browserType != null && !browserType.equals("IE")) {
        out.write("\n\t\t\t\t");
      }
      out.write("\n<button type=\"button\" onClick=\"flag=true;hideCustomMessage();hideToolTip_div('tooltip987654321','987654321');document.getElementById('received_reason2_details').value='';\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel", new Object[] {}) );
      out.write("</em></span></button>\n</td>\n\t\t</tr>\n\t</table>\n  </td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print( csspath );
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n</form>\n");
      // Need-assistance panel, written only for administrators and Password Administrators when
      // the feature is on; the sender address prefills the form and is HTML-encoded.
      if (isShowNeedAssistance) {
        String senderEmailId = PersistenceHandler.getEmail(userId);
        // placeholder addresses fall back to the configured sender address
        if (senderEmailId == null || senderEmailId.equals("")
                || senderEmailId.equals(I18N.getMsg("java.ReportUtil.Not_Available", new Object[] {}))
                || senderEmailId.equals("localhost@localdomain.com")
                || senderEmailId.equals("aaaadmin@vendor.example")) {
          senderEmailId = PMPNotificationUtils.getSenderMailId();
        }
        if (isAdmin || isSuper) {
          out.write("\n\n<div id=\"need_assistance_id\" height=\"406\">\n\t\t<a href=\"#\" class=\"pull_feedback\" id=\"pull_feedback_id\">\n\t\t\t");
          out.print( I18N.getMsg(".index.Need_Assistance", new Object[] {}) );
          // The form posts to an external form service into a named frame, with scope and
          // productCategory sent as hidden fields.
          out.write("?\t\n\t\t</a>\n\t\t<form id=\"need_assistance_form_id\" name=\"need_assistance_form\" METHOD=\"POST\" action=\"https://creator.zohopublic.com/api/APP_OWNER/json/APP_LINK_NAME/form/PMP_Need_Technical_Assistance/record/add/\" target=\"creator_submit_frame\" style=\"margin:0px;\">\n\t\t\t<h2>");
          out.print( I18N.getMsg(".index.Need_Technical_Assistance", new Object[] {}) );
          out.write("&nbsp;<img src=\"");
          out.print( csspath );
          out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
          out.print( I18N.getMsg(".index.Need_Assistance_Help_Content", new Object[] {}) );
          out.write("',WIDTH,300)\"></h2>\n\t\t\t<p><label>");
          out.print( I18N.getMsg("jsp.about.Email", new Object[] {}) );
          out.write(": <span id=\"need_assistance_error_mail_div\" style=\"font-size:10px;color:#FF0000;\"></span> </label>\n\t\t\t<input type=\"hidden\" name =\"scope\" id=\"scope\" value=\"creatorapi\">\n\t\t\t<input type=\"hidden\" name =\"productCategory\" id=\"productCategory\" value=\"");
          out.print( productCategory );
          out.write("\">\n\t\t\t<input type=\"text\" class=\"need_assistance_id_input\" name=\"Email\" id=\"sender_mail_id\" value=\"");
          out.print( ClientUtil.encodeToHtml(senderEmailId) );
          out.write("\"/></p>\n\t\t\t<p><label>");
          out.print( I18N.getMsg("jsp.personal.EditBankAccount.Phone_Number", new Object[] {}) );
          out.write(": </label><input name=\"ContactNumber\" class=\"need_assistance_id_input\" type=\"text\" id=\"contact_number_id\" /></p>\n\t\t\t<p><label>");
          out.print( I18N.getMsg("jsp.admin.MessageBoard.Message", new Object[] {}) );
          out.write(": <span id=\"need_assistance_error_msg_div\" style=\"font-size:10px;color:#FF0000;\"></span> </label><textarea name=\"Message\" id=\"need_assistance_msg\" class=\"need_assistance_id_textarea\"></textarea></p>\n\t\t\t<p style=\"text-align:centre;padding-left:60px;margin-top: 10px;\">\n\t\t\t<button type=\"button\" id=\"send_need_assistance_id\" class=\"uni_button\"><span><em>");
          out.print( I18N.getMsg("jsp.supportFileCreation.Send", new Object[] {}) );
          out.write("</em></span></button>&nbsp;\n\t\t\t<button type=\"button\" id=\"cancel_need_assistance_id\" class=\"sec_button\"><span><em>");
          out.print( I18N.getMsg("Cancel", new Object[] {}) );
          out.write("</em></span></button>\n\t\t\t</p>\n\t\t</form>\n</div>\n");
        }
      }
      // Positions the assistance panel: a form 300px wide gives right -322px and width 350px.
      // Afterwards getManualClearClipboard runs after 2 seconds and confirmUserLang immediately,
      // for every role.
      out.write("\n\n<script>\nif(document.getElementById(\"need_assistance_form_id\")!=null){\nvar assist_width = jQuery(\"#need_assistance_form_id\").width() + 22; //NO I18N\nvar assist_right = \"-\" + assist_width + \"px\";//NO I18N\nassist_width = assist_width + 28;\nassist_width = assist_width + \"px\";//NO I18N\ndocument.getElementById(\"need_assistance_id\").style.right=assist_right;\ndocument.getElementById(\"need_assistance_id\").style.width=assist_width;\n}\nsetTimeout('getManualClearClipboard();',2000);\nconfirmUserLang();\n</script>\n<div name=\"userInfoDiv\" id=\"userInfoDiv\" class=\"userInfo_Style\" onClick=\"stopProp(event);\">\n\t<span class=\"topArrIc\"></span>\n\t<ul class=\"userinfo\">\n        <li class=\"\" name=\"twofactorStatus\" id=\"twofactorStatus\"></li>\n        <li class=\"\" name=\"mobileStatus\" id=\"mobileStatus\"></li>\n        <li class=\"\" name=\"addonStatus\" id=\"addonStatus\"></li>\n\t</ul>\n</div>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. For any other throwable, buffered output is
      // flushed if part of the response is already sent, or discarded if not so an error page
      // starts clean; then the page context handles it, or a ServletException wraps it when no
      // page context was created.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        // A buffer size of 0 means unbuffered output, so there is nothing to flush or clear.
        if (out != null && out.getBufferSize() != 0) {
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {
          }
        }
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
          return;
        }
        throw new ServletException(t);
      }
      // Reached only for SkipPageException, which needs no handling beyond stopping.
      return;
    } finally {
      // Runs on every exit, including the early returns after a skip-page tag.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

    /**
     * Renders the Administrator tab bar: borrows a showView handler, gives it the page context, no
     * parent because it sits at page level, and the view name PassTrixMainTab, runs both tag
     * phases and returns the handler to the pool on both paths. Returns true only when doEndTag
     * asks to skip the rest of the page.
     */
    private boolean _jspx_meth_client_005fshowView_005f0(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        //  client:showView
        ShowViewTag _jspx_th_client_viewDefinition_0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        _jspx_th_client_viewDefinition_0.setPageContext(_jspx_page_context);
        _jspx_th_client_viewDefinition_0.setParent(null);
        _jspx_th_client_viewDefinition_0.setViewName((java.lang.String) "PassTrixMainTab");
        // The start-tag result is not checked; the tag is used without a body.
        _jspx_th_client_viewDefinition_0.doStartTag();
        // SKIP_PAGE is the only end-tag result that changes control flow; anything else falls
        // through to return false.
        if (_jspx_th_client_viewDefinition_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_0);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_0);
        return false;
    }

    /**
     * Same steps as the Administrator variant with PassTrixSuperTab, used for Password
     * Administrators.
     */
    private boolean _jspx_meth_client_005fshowView_005f1(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        ShowViewTag _jspx_th_client_viewDefinition_1 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        _jspx_th_client_viewDefinition_1.setPageContext(_jspx_page_context);
        _jspx_th_client_viewDefinition_1.setParent(null);
        _jspx_th_client_viewDefinition_1.setViewName((java.lang.String) "PassTrixSuperTab");
        _jspx_th_client_viewDefinition_1.doStartTag();
        if (_jspx_th_client_viewDefinition_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_1);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_1);
        return false;
    }

    /**
     * Same steps with PassTrixGuestTab, used for Password Users.
     */
    private boolean _jspx_meth_client_005fshowView_005f2(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        ShowViewTag _jspx_th_client_viewDefinition_2 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        _jspx_th_client_viewDefinition_2.setPageContext(_jspx_page_context);
        _jspx_th_client_viewDefinition_2.setParent(null);
        _jspx_th_client_viewDefinition_2.setViewName((java.lang.String) "PassTrixGuestTab");
        _jspx_th_client_viewDefinition_2.doStartTag();
        if (_jspx_th_client_viewDefinition_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_2);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_2);
        return false;
    }

    /**
     * Same steps with PassTrixAuditorTab, used for every user who has none of the three roles
     * tested first.
     */
    private boolean _jspx_meth_client_005fshowView_005f3(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        ShowViewTag _jspx_th_client_viewDefinition_3 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        _jspx_th_client_viewDefinition_3.setPageContext(_jspx_page_context);
        _jspx_th_client_viewDefinition_3.setParent(null);
        _jspx_th_client_viewDefinition_3.setViewName((java.lang.String) "PassTrixAuditorTab");
        _jspx_th_client_viewDefinition_3.doStartTag();
        if (_jspx_th_client_viewDefinition_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_3);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_3);
        return false;
    }

    /**
     * Renders the content area from its own pool; like the showView methods it returns the handler
     * to the pool before returning and reports SKIP_PAGE as true.
     */
    private boolean _jspx_meth_client_005fdynamicContentArea_005f0(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        DynamicContentAreaTag _jspx_th_client_dynamicContentArea_0 = (DynamicContentAreaTag) _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody.get(DynamicContentAreaTag.class);
        _jspx_th_client_dynamicContentArea_0.setPageContext(_jspx_page_context);
        _jspx_th_client_dynamicContentArea_0.setParent(null);
        // MainDAC is the name the Advanced Search menu entry passes to addViewWithParamsToCA.
        _jspx_th_client_dynamicContentArea_0.setName((java.lang.String) "MainDAC");
        _jspx_th_client_dynamicContentArea_0.doStartTag();
        if (_jspx_th_client_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody.reuse(_jspx_th_client_dynamicContentArea_0);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody.reuse(_jspx_th_client_dynamicContentArea_0);
        return false;
    }
}
