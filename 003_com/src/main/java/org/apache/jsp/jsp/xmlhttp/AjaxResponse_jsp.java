package org.apache.jsp.jsp.xmlhttp;

/**
 * Servlet for one JSP page; the Jasper runtime reads its dependency and import lists through the
 * three getters below.
 */
public final class AjaxResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Never assigned here, so getDependants returns null and no included source files are tracked
   * for staleness.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Filled only in the static block; the getters return this same mutable set, so callers must
   * only read it.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package entries stand for wildcard imports, while the class set below holds single fully
    // qualified classes; EL uses both to resolve unqualified class names.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("org.jsoup");
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("org.jsoup.safety");
    _jspx_imports_packages.add("com.sshtools.terminal.vt");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.action");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.sshd");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
    _jspx_imports_packages.add("com.adventnet.client.util.web");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.ldap");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("org.apache.commons.io.IOUtils");
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DBListener");
    _jspx_imports_classes.add("java.net.URLConnection");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryService");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.tasks.ExportRecordedSessionsTask");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.protocol.ip.internal.IpUtil");
    _jspx_imports_classes.add("com.calvodex.ts.TicketingSystemInterface");
    _jspx_imports_classes.add("com.adventnet.passtrix.azuread.AzureADUtil");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("java.net.URL");
    _jspx_imports_classes.add("org.directwebremoting.ScriptSession");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DWRChat");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.service.PassTrixService");
  }

  /**
   * Both fields stay null until _jspInit runs, so nothing may use them before the container
   * initializes the servlet.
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

  public void _jspInit() {
    // Runs after init has supplied the ServletConfig, so getServletConfig() is usable here; the
    // factory is shared by the whole servlet context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release, because both fields refer to objects owned by the container.
   */
  public void _jspDestroy() {
  }
}
