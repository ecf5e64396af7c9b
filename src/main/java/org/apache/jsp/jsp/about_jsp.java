/*
 * Renders an HTML about page showing product details, a version and build number read from
 * configuration rows, support contact labels and a scrolling credits box. _jspService checks the
 * HTTP method, gets a page context and writer, and records a personalization flag in the session.
 * It then writes script flags for the server's replication role, reads two ACColumnConfiguration
 * rows and writes the localized tables and marquee script. Static sets describe the included
 * fragments and imports for the Jasper runtime. _jspInit fills the expression factory and instance
 * manager before any request runs, and the page context is released in finally on every path.
 */
package org.apache.jsp.jsp;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Jasper calls _jspInit once, then _jspService for each request; the three getters only return the
 * static collections built in the initializer blocks below.
 */
public final class about_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared default factory that hands out and later takes back the per-request PageContext in
   * _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragment paths mapped to Long values, reported to the runtime through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // An initial capacity of 2 fits the two fragments put just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class names the page declares as imports, filled once at class load and exposed
   * through getPackageImports and getClassImports.
   */
  private static final Set<String> _jspx_imports_packages;

  private static final Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new HashSet<String>();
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
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Null until _jspInit runs.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;

  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // Both lookups read the servlet config, so they can only run once the servlet has been
    // initialised and before any request is served.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release here; per-request state is released in the finally block of _jspService.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass; any other method gets 405, unless the request is an error
    // dispatch, so a PUT forwarded to an error page still renders.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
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
      // No error page URL, a session is required (so session below is non-null), an 8192-byte
      // buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept apart from out so the catch block can restore the original writer.
      _jspx_out = out;

// About jsp for Password Manager Pro

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    // VIEW_CTX must already be set as a request attribute; the cast and getUniqueId call depend on
    // it.
    ViewContext vc1 = (ViewContext)request.getAttribute("VIEW_CTX");
    String id = vc1.getUniqueId();
    String css_dir = (String)request.getAttribute("THEME_DIR");
    String view_id = vc1.getReferenceId();
    
    // The match is exact and case-sensitive: "TRUE" or "FALSE" sets the session flag, while
    // "true", any other value or no parameter leaves the session as it was.
    if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE", "TRUE");
    }
    
    if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE", "FALSE");
    }

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 request.getUserPrincipal().getName(); 
// A css.path system property wins when set; otherwise THEME_DIR is used, and a missing attribute
// turns into the text "null" through string concatenation.
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// The first request made while the property is unset stores its theme directory JVM-wide, so later
// requests with another THEME_DIR still get that first value.
if(System.getProperty("css.path") == null)
	System.setProperty("css.path",csspath);
// Defaults for a writable server; the slave branch below swaps in a plain button, a red tooltip
// and disabled style classes.
String disBut = "submit";
String msgMouseover="";
String saveClasss="save_btn";
String saveSplClasss="next_spl";
if(ClientUtil.isSlave()|| ClientUtil.isMSSQLSlave){
disBut="button";
msgMouseover = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
saveClasss="save_btn_disabled";
saveSplClasss="nextd_spl";
}
	// Each of the four role checks writes a script that sets a global variable to the string
	// 'true' or 'false', so client scripts find every variable defined whichever branch ran.
	if(ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	} else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}																																						
      out.write('\n');
	if(ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	} else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}																																						
      out.write('\n');
	if(ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	} else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	} else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}											
      out.write('\n');

      out.write("\n<title>");
      // The same localized title is printed again in the Product row.
      out.print(I18N.getMsg("jsp.about.CalvoDex_Password_Manager_Pro") );
      out.write("</title>\n<style>\nbody,td,th {\n\tfont-family: Verdana, Arial, Helvetica, sans-serif;\n\tfont-size: 11px;\n}\na {\n\tfont-family: Verdana, Arial, Helvetica, sans-serif;\n\tfont-size: 11px;\n\tcolor:#0066FF;\n}\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n}\n</style>\n<script>\n\tdocument.body.style.overflow = 'hidden';\n</script>\n");

    // These empty defaults are what the page shows when no matching row is found.
    String pmp_buildNumber = "";           
    String pmp_productVersion = ""; 
		
	// Fetches ACColumnConfiguration rows whose COLUMNALIAS is buildnumber; containsTable guards
	// the case where nothing matched, and the STATIC_TEXT column supplies the text shown.
	com.adventnet.persistence.DataObject  getAvailableDataObject = PersistenceHandler.getObjects("ACColumnConfiguration", "COLUMNALIAS", "buildnumber");
    if(getAvailableDataObject.containsTable("ACColumnConfiguration"))
      {
        com.adventnet.persistence.Row getAvailableRow  =  getAvailableDataObject.getRow("ACColumnConfiguration");
		pmp_buildNumber = (String)getAvailableRow.get("STATIC_TEXT");
      }
    
	// Same lookup as above, keyed on productversion, for the version row.
	com.adventnet.persistence.DataObject  getOldVersionDataObject = PersistenceHandler.getObjects("ACColumnConfiguration", "COLUMNALIAS", "productversion");
      if(getOldVersionDataObject.containsTable("ACColumnConfiguration"))
      {
        com.adventnet.persistence.Row getOldVersionRow  =  getOldVersionDataObject.getRow("ACColumnConfiguration");
		pmp_productVersion = (String)getOldVersionRow.get("STATIC_TEXT");
      }   

// The logo name goes straight into the image src under the theme images directory.
String filename = MSPUtil.getLogoFileName();

      out.write("\n<table bgcolor=\"#2b79b9\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\" width=\"100%\">\n<tr>\n<td><img src=\"/themes/passtrix/images/");
      out.print(filename );
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></td>\n<td align=\"right\" nowrap>&nbsp;</td>\n</tr>\n</table>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" align=\"center\" >\n<tr >\n<td >\n\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" bgcolor=\"#f2f2f2\" style=\"margin:8px; margin-top:10px;border:1px solid#CCCCCC;\" >\n<tr><td width=\"15%\" class=\"texthead_about\">");
      out.print(I18N.getMsg("jsp.about.Product") );
      out.write(" </td><td>:</td><td width=\"85%\" class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.about.CalvoDex_Password_Manager_Pro") );
      out.write("</td></tr>\n<tr><td class=\"texthead_about\">");
      out.print(I18N.getMsg("jsp.about.Company") );
      out.write(" </td><td>:</td><td class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.about.ZOHO_Corp") );
      out.write("</td></tr>\n\n<tr><td nowrap class=\"texthead_about\">");
      out.print(I18N.getMsg("jsp.about.Version") );
      out.write("</td><td>:</td><td class=\"texthead_home\">");
      out.print(pmp_productVersion );
      out.write("</td></tr>\n\n<tr><td nowrap class=\"texthead_about\">");
      // Unlike the other labels, the key here is a literal phrase rather than a dotted key.
      out.print(I18N.getMsg("Build Number") );
      out.write("</td><td>:</td><td class=\"texthead_home\">");
      out.print(pmp_buildNumber );
      out.write("</td></tr>\n</table>\n</div>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" style=\"margin-left:8px; margin-top:10px;\">\n<tr><td class=\"texthead_home\"><strong>");
      out.print(I18N.getMsg("jsp.about.Credits") );
      out.write("</strong></td>\n</tr>\n</table>\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" style=\"margin:8px;margin-top:0px;\" class=\"tableComponent_shake\">\n<tr><td>\n <div style=\"height:50px;overflow:hidden;background-color:#FFFFFF; border:1px solid #CCCCCC;\"> \n                <div id=\"iemarquee\" style=\"position:relative;left:0px;top:0px;width:100%;padding:3px;\" onMouseover=\"copyspeed=pausespeed\" onMouseout=\"copyspeed=marqueespeed\"></div>\n\n            </div>\n\n\n</td></tr>\n</table>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" style=\"margin:8px; border:1px solid #CCCCCC;\" class=\"data_head\">\n<tr><td colspan=\"3\" class=\"texthead_about\"><strong>");
      out.print(I18N.getMsg("jsp.about.Contact_Password_Manager_Pro_support") );
      out.write("</strong></td>\n</tr>\n<tr><td class=\"texthead_about\">");
      out.print(I18N.getMsg("jsp.about.Email") );
      out.write(" </td><td>:</td><td class=\"texthead_home\">");
      // The message text is printed as-is, so any link markup it holds renders as HTML.
      out.print(I18N.getMsg("jsp.about.a_hrefmailtopasswordmanagerprosupportmanageenginecompasswordmanagerprosupportmanageenginecoma") );
      out.write("</td></tr>\n<tr><td nowrap class=\"texthead_about\">");
      out.print(I18N.getMsg("jsp.about.Call_our_Toll_free") );
      out.write("</td><td>:</td><td width=\"90%\" class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.about.PMP_toll_free_number") );
      out.write("</td></tr>\n\n<tr><td nowrap class=\"texthead_about\">");
      out.print(I18N.getMsg("jsp.about.Website") );
      out.write("</td><td>:</td><td width=\"90%\" class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.about.pmp_website_address") );
      out.write("</td></tr>");
      out.write("\n<tr>\n  <td colspan=\"3\" height=\"10\"></td>\n</tr>\n\n<tr><td style=\"background:#F5f5f5;\" align=\"right\" colspan=\"3\"><span style=\"font:10px;\">&copy;</span> 2009 Example Corp., All Rights Reserved.&nbsp;&nbsp;</td></tr>");
      // Credits are built as one JavaScript string that populate later puts into the iemarquee
      // div.
      out.write("\n</table>\n</td>\n</tr>\n</table>\n<span id=\"timeToLoad\" class=\"hide\"></span>\n<script language=\"JavaScript1.2\">\nvar marqueewidth=\"250px\"//NO I18N\nvar marqueeheight=\"20px\"//NO I18N\nvar marqueespeed=1\nvar pauseit=5\nvar marqueecontent = '<p align=\"left\" style=\"line-height:20px;font:11px;\"><font color=\"#0066cc\">Alex&nbsp;Archer<br>Blake&nbsp;Baxter<br> Casey&nbsp;Cole<br> Dana&nbsp;Dawson<br> Eli&nbsp;Evans<br> Frankie&nbsp;Fox<br> Gale&nbsp;Gordon<br> Harper&nbsp;Hale<br>'");
      out.write("\nmarqueecontent += 'Indy&nbsp;Irwin<br> Jules&nbsp;Jarvis<br> Kai&nbsp;Keller<br> Lane&nbsp;Lowe<br> Morgan&nbsp;Mills<BR> Noel&nbsp;Nash<br> Oakley&nbsp;Owens<br> Parker&nbsp;Pace<br> Quinn&nbsp;Quill<br> Reese&nbsp;Rowe<br> Sage&nbsp;Sutton<br> Tatum&nbsp;Tate<br> Umber&nbsp;Underwood<br>'");
      out.write("\nmarqueecontent += 'Val&nbsp;Vance<br> Wren&nbsp;Walsh<br> Xan&nbsp;Xavier<br> Yael&nbsp;York<br> Zion&nbsp;Zane<br> Avery&nbsp;Ashby<br> Bailey&nbsp;Brooks<br> Cameron&nbsp;Crane<br> Devon&nbsp;Drake<br> Emery&nbsp;Ellis<br> Finley&nbsp;Ford<br> Gray&nbsp;Grant<br> Hollis&nbsp;Hart<br> Jordan&nbsp;Jensen<br>Kendall&nbsp;Knox </p>';");
      // One second after load, populate puts the content at 20 + 8 = 28px from the top, then
      // scrollmarquee runs every 30 ms and moves it up by copyspeed pixels. Once top is no longer
      // above 8 minus the content height, it jumps back to 28px. Hovering sets copyspeed to
      // pausespeed, which is 0 because pauseit is 5, so the text stops. Outside document.all
      // browsers the speed is max(1, 1-1) = 1.
      out.write("\n\nmarqueespeed=(document.all)? marqueespeed : Math.max(1, marqueespeed-1) //slow speed down by 1 for NS\nvar copyspeed=marqueespeed\nvar pausespeed=(pauseit==0)? copyspeed: 0\nvar iedom=document.all||document.getElementById\nvar actualheight=''\nvar cross_marquee, ns_marquee\n\t\t\t\nfunction populate(){\n\tcross_marquee=document.getElementById? document.getElementById(\"iemarquee\") : document.all.iemarquee//NO I18N\n\tcross_marquee.style.top=parseInt(marqueeheight)+8+\"px\"\n\tcross_marquee.innerHTML=marqueecontent\n\tactualheight=cross_marquee.offsetHeight\n\tlefttime=setInterval(\"scrollmarquee()\",30)//NO I18N\n\t}\n\t//window.onload=populate\n\twindow.onload=new Function(\"timer = setTimeout('populate()', 1000);\")\n\t\nfunction scrollmarquee() {\n\tif (parseInt(cross_marquee.style.top)>(actualheight*(-1)+8))\n\t\t\t\t\t{\n\t\t\t\t\t\tcross_marquee.style.top=parseInt(cross_marquee.style.top)-copyspeed+\"px\"\n\t\t\t\t\t\t}\n\t\t\t\t\telse{\n\t\t\t\t\t\tcross_marquee.style.top=parseInt(marqueeheight)+8+\"px\"\n\t\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</script>\n</div>\n    \n  \n  \n  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means rendering was cut short on purpose, so it skips the error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If bytes already reached the client, the rest is flushed; otherwise the partial HTML is
        // discarded so error output starts clean. An IOException here is ignored so the original
        // throwable is still the one reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the throwable goes to its error handling; if getPageContext itself
        // failed, the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after success or failure, returning the context to the factory that issued it.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
