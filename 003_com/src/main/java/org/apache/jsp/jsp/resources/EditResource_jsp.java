package org.apache.jsp.jsp.resources;

/**
 * Page servlet for editing a resource. It declares the fragments it includes and the imports it
 * uses so the container can check and resolve them.
 */
public final class EditResource_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Maps each included fragment path to its last-modified time in milliseconds. The container
    // compares these to spot a changed fragment and reload the page. A capacity of 18 rounds up to
    // 32 buckets, whose 0.75 load threshold is 24, so the 18 entries never cause a resize.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(18);
    _jspx_dependants.put("/jsp/admin/additionalfields/AddResourceCustomFields.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditESXi.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditNetScreen.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditHPProcurve.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditOffice365.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditSybase.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditGoogleApps.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditOracle.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditRackspace.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditHPIlo.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/autologon/winAutoLogon.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditLDAPServer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditAWSIAM.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditMySQL.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditPostgreSQL.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // These package names are consulted when resolving unqualified class names in EL expressions
    // on this page.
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
    // Single classes made visible to EL by simple name, in addition to the packages above.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every instance of the page reports the same entries.
   */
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
    // Needs the servlet config, so this can only run after the container has initialised the
    // servlet.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Fetched once per instance and kept for the servlet's lifetime.
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release, because both fields only refer to objects the container owns.
   */
  public void _jspDestroy() {
  }

}
