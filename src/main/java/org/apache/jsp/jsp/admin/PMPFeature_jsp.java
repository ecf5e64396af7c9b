/*
 * Serves one admin page as a servlet: each request is checked for an allowed HTTP method, then
 * gets a page context and writer, and the page reads the view context and theme from request
 * attributes. It then updates a session personalization flag and writes script variables for four
 * replication checks. It ends with a fixed HTML feature list. The static sets below only answer
 * container queries about included fragments and imports. _jspInit runs once before any request,
 * and any failure while writing goes through the catch block, with the page context released in
 * finally.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpJspBase routes the servlet lifecycle to _jspInit, _jspService and _jspDestroy, while the two
 * interfaces let the container read the dependants map and the import sets.
 */
public final class PMPFeature_jsp
    extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory is shared by every instance; each request takes a page context from it in
   * _jspService and hands it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Keys are included fragment paths and values are long stamps the container can compare against
   * those files; the map is sized for its two entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Both import sets are filled once in static blocks and only handed out by the getters below;
   * the page body never reads them.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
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
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both are set in _jspInit and not read anywhere else in this class.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Needs getServletConfig to be available, so it can only run after the servlet has been
   * initialised with its config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empty because _jspInit acquires nothing that needs releasing.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for error dispatches, so an error forwarded here from any method
    // still renders; otherwise a DELETE, for example, gets 405 and no body.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        // Returning here happens before the try, so no page context is created and the finally
        // block does not run.
        return;
      }
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments mean no error page URL, a session is required, an 8192-character buffer and
      // autoflush; output past 8192 characters is flushed to the client as it is written.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was requested with a session, this is expected to give the
      // session used by the PERSONALIZE updates below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


// The page assumes the view framework stored a ViewContext under VIEW_CTX before forwarding;
// without it, getUniqueId throws and the catch block handles the failure.
com.adventnet.client.view.web.ViewContext viewctx=(ViewContext) request.getAttribute("VIEW_CTX"); 
String baseuniqueId=viewctx.getUniqueId();
String THEME_DIR=(String)request.getAttribute("THEME_DIR");
String referenceId=viewctx.getReferenceId();
// Only the exact, case-sensitive values TRUE or FALSE change the session flag; for example
// PERSONALIZE=true or a missing parameter leaves any earlier value in place.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE","FALSE");
}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        // Requires an authenticated request, since getName is called directly on the user
        // principal.
        String loggedinuser=request.getUserPrincipal().getName();
        // css.path is a JVM-wide system property, so the first request's THEME_DIR is stored and
        // reused by every later request; if that attribute is absent, the concatenation yields the
        // four-letter text null.
        String csspath= System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
        if(System.getProperty("css.path")==null)
        {
            System.setProperty("css.path",csspath);
        }
        // Defaults describe an active submit button; when either slave check is true, all four
        // strings switch to a plain button, disabled classes and a tooltip.
        String type="submit";
        String title="";
        String cls="save_btn";
        String nclass="next_spl";
        if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave())
        {
            type="button";
            // Builds an HTML attribute fragment, not a plain title: mouse handlers call Tip with
            // the localized message and red styling, and UnTip on leave.
            title="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            cls="save_btn_disabled";
            nclass="nextd_spl";
        }
       

//Expose the replication state to client-side scripts
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// The slave-server check is a separate call from isSlave, and both flags are emitted on every
// request whatever either returns.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// The MSSQL and PGSQL checks follow the same pattern, each calling ClientUtil on its own.
if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// The style block sits between head and body, and none of this markup includes request, session or
// user data; every request gets the same text.
out.write("\n<html>\n<head>\n </head>\n<style>\nbody{font:normal 11px verdana;}\n.getstarted h1{font:normal 16px arial;color:#FF6600;line-height:30px;}\n.getstarted h2{font-size:12px;font-weight:normal}\n.getstarted ul li{list-style-type:disc;line-height:22px}\n.getstarted ul li span{color:#2b79b9}\n.gs_sep{border-bottom:1px dashed #ccc;height:2px;width:50%;margin:20px auto;display:block;}\n</style>\n<body>\n<div class=\"getstarted\">\n<h1>1. Privileged account management.</h1>\n<h2>A. Accounts discovery, password protection, and password management.</h2>\n<ul>\n<li><span>Privileged accounts discovery</span> - Discover the IT assets in your network and list the privileged accounts.</li>\n<li><span>Centralized password vault</span> - Consolidate, store, and organize your passwords into one secure repository with AES-256 encryption.</li>\n<li><span>Digital keys, documents, and web accounts</span> - Safely store SSH keys, digital certificates, license files, and documents.</li>\n</ul>\n<h2>B. Access provisioning, controls, and privileged governance</h2>\n");
out.write("<ul>\n<li><span>Password ownership and granular sharing</span> - Establish ownership for passwords and share with others based on need.</li>\n<li><span>AD/LDAP integration</span> - Integrate with corporate identity stores for user provisioning and authentication.</li>\n<li><span>Password release control and advanced workflow</span> - Granular access controls with request-release workflows for password retrieval.</li>\n</ul>\n<h2>C. Remote password synchronization</h2>\n<ul>\n<li><span>Automated password resets</span> - Reset remote resource passwords any time on demand or at periodic intervals.</li>\n<li><span>Wide range of target systems</span> - Reset passwords for diverse systems across physical, virtual, and cloud infrastructures.</li>\n<li><span>Windows infrastructure password management</span> - Discover and manage local, domain, and service accounts.</li>\n<li><span>Policy enforcement</span> - Enforce strong passwords, periodic rotation, access controls, and comprehensive auditing.</li>\n<li><span>Eliminate hard-coded credentials</span> - Enable applications to securely retrieve passwords from Password Manager Pro using APIs.</li>\n");
out.write("<li><span>Post-reset scripts</span> - Carry out follow-up tasks after remote password resets.</li>\n</ul>\n<div class=\"gs_sep\"></div>\n<h1>2. Privileged session management.</h1>\n<ul>    \n<li><span>First-in-class remote access</span> - Launch secure RDP, SSH, Telnet, and SQL database sessions directly from Password Manager Pro.</li>\n<li><span>Jump server configuration</span> - Simplify data center remote access management. Skip hops and jumps.</li>\n<li><span>Privileged session recording</span> - Record and archive RDP, SSH, and Telnet sessions for privileged access auditing.</li>\n<li><span>Dual controls</span> - Shadow RDP, SSH, and Telnet sessions in real time to monitor user activity and terminate suspicious sessions.</li>\n<li><span>Complete session audit and play back</span> - Readily answer questions on the who, what, and when of privileged access.</li>\n<li><span>Automatic login to websites and applications</span> - Launch automatic connections to websites using browser extensions and bookmarklets.</li>\n</ul>\n");
out.write("<div class=\"gs_sep\"></div>\n<h1>3. Audit, real-time management, reports, and compliance.</h1>\n<ul>\n<li><span>Comprehensive audit trails</span> - Capture every single operation in audit trails. Establish strong accountability.</li>\n<li><span>Access and activity reports</span> - Acquire a complete record of all user and password-related operations.</li>\n<li><span>Custom reports</span> - Customize reports to suit internal audit needs and other security mandates.</li>\n<li><span>Real-time alerts and notifications</span> - Configure instant notifications to desired recipients on the occurrence of specific password events.</li>\n<li><span>Out of the box compliance reports</span> - Produce audit-ready compliance reports for PCI DSS, ISO/IEC 27001, and NERC-CIP.</li>\n<li><span>SIEM integration</span> - Raise SNMP traps and/or syslog messages on occurrence of password events.</li>\n</ul>\n<div class=\"gs_sep\"></div>\n<h1>4. Secure and enterprise ready.</h1>\n<ul>\n<li><span>AES-256 encryption</span> - Secure your data with AES-256 encryption.</li>\n");
out.write("<li><span>Dual encryption</span> - Encrypt your data at application and database levels with AES-256 functions.</li>\n<li><span>Two-factor authentication</span> - Enforce two successive stages of authentication for users.</li>\n<li><span>FIPS 140-2 compliant mode</span> - FIPS 140-2 validated cryptographic modules to suit compliance requirements.</li>\n<li><span>Ticketing system integration</span> - Sanction service requests related to privileged access with valid ticket IDs.</li>\n<li><span>Federated identity management</span> - Integrate with SAML identity providers and automatically log on to Password Manager Pro.</li></ul>\n<div class=\"gs_sep\"></div>\n<h1>5. Disaster recovery, high availability, and mobility.</h1>\n<ul>\n<li><span>Live backup</span> - Back up the entire database through live replication or periodic schedules.</li>\n<li><span>Quick recovery</span> - Restoration scripts for speedy disaster recovery.</li>\n<li><span>High availability architecture</span> - Uninterrupted access to critical passwords through redundancy.</li>\n");
// The closing tags end the document, and the blank lines after them are still sent to the client.
out.write("<li><span>Mobile access</span> \u001a- Access passwords while on the go using native apps for iOS, Android, and Windows.\n</li>\n<li><span>Secure offline access</span> - Export passwords as an encrypted HTML file for offline access.</li>\n<li><span>Breakglass provisions</span> - Optional super-admin role with access to all passwords to tackle any emergency.</li>\n</ul>\n\n\n</div>\n</body>\n</html>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is dropped on purpose, so a page that deliberately stopped early
      // produces no error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If headers were already sent, buffered text is flushed because it can no longer be
        // discarded; otherwise the buffer is cleared so error output starts fresh. An IOException
        // here is ignored so the original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When the page context exists, the failure goes to its exception handler; if
        // getPageContext itself failed, the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path after the try starts, including exceptions, so the context taken in the
      // try is always handed back to the shared factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
