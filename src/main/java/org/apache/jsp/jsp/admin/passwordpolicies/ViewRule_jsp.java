/*
 * Renders a read-only HTML table of one password policy, picked by the RULEID request parameter,
 * as a servlet page class. _jspService first rejects unsupported HTTP methods. It then reads the
 * view context and per-user PERSONALIZE flag and writes client script globals that report the
 * server's slave modes. Next it loads the policy through PersistenceHandler.getRuleDO and reads
 * columns from two tables, AaaPasswordRule and Ptrx_PasswordRule. Each value is printed as a
 * labelled row, with localized text from I18N. Any failure is routed to the page context's
 * exception handling, and the page context is released in every case.
 */
package org.apache.jsp.jsp.admin.passwordpolicies;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ViewRule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that supplies and later takes back the per-request PageContext used in
   * _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value; getDependants hands it to the container so
   * changes to those fragments can be detected.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page's scriptlet code may use unqualified, reported through
   * getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports reported through getClassImports, kept separate from the package list
   * above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Set once in _jspInit from the servlet context's JSP application context; not read again in
   * this class.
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
   * Runs once before any request, so both fields are ready before _jspService uses the instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * No per-instance resources are held, so there is nothing to release on shutdown.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served; other methods get a 405 response unless the request is
    // an error dispatch, which is let through so an error page can still render.
    final java.lang.String _jspx_method = request.getMethod();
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
      // Arguments request no error page URL, a session (so session below is non-null), an
      // 8192-byte buffer and auto-flush.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n"); out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // VIEW_CTX must be set on the request before this page runs; getUniqueId is called without a
      // null check, so an absent context throws into the catch block.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String viewLinkName = viewContext.getUniqueId();
      String themeDir = (String)request.getAttribute("THEME_DIR");
      String rowId = viewContext.getReferenceId();
      
// Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other value or
// no parameter leaves the previous setting in place.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Assumes an authenticated request, since getUserPrincipal is dereferenced directly.
	String account=request.getUserPrincipal().getName();

// The css.path system property is JVM-wide: the first request that finds it unset stores its own
// THEME_DIR, and later requests reuse that value. A null THEME_DIR becomes the text null through
// string concatenation.
String csspath = System.getProperty("css.path",""+((String)request.getAttribute("THEME_DIR")));
if(System.getProperty("css.path")==null){
	System.setProperty("css.path",csspath);
}

String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// In either slave mode the submit control is turned into a plain button, with a disabled style and
// a tooltip explaining that slaves may not save.
if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave){
	submitType = "button";
	slaveTitle= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}
// Each of these blocks writes one global script variable as the string 'true' or 'false', so
// client scripts can check server mode without another request.
if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');

if(ClientUtil.isSlaveServer()){

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

} else{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
} else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');

if(ClientUtil.isPGSQLSlave()){

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

} else{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');
      out.write("\n\n\n\n");


// RULEID must be present and numeric; otherwise the Long constructor throws NumberFormatException,
// which the catch block hands to the page exception handler.
long ruleId=new Long(request.getParameter("RULEID")).longValue();
DataObject dataObj=PersistenceHandler.getRuleDO(ruleId);
String name="",desc="";
int expDate,oldPass;
expDate=oldPass=0;
int noOfSpl;
boolean beginChar;
String viewName=request.getParameter("VIEWNAME");
// With no VIEWNAME parameter the page behaves as the PasswordRule view, which later decides
// whether the OK button is shown.
if(viewName==null)
	viewName="PasswordRule";
boolean mixedCase=false,allowLogin=false;
String reqSpl="";
String allowNumber="";
String charsNotAllowed=null;
int noOfNum=0;
int noOfLower=0;
int noOfUpper=0;
// Each column below is cast and unboxed directly, so the row must exist and hold non-null Integer
// and Boolean values of these types.
Row rw=dataObj.getRow("AaaPasswordRule");
name=(String)rw.get("NAME");
int  minLength=((Integer)rw.get("MIN_LENGTH")).intValue();
int  maxLength=((Integer)rw.get("MAX_LENGTH")).intValue();
mixedCase=((Boolean)rw.get("REQ_MIXEDCASE")).booleanValue();
allowLogin=((Boolean)rw.get("LOGINNAME_INDEPNDT")).booleanValue();
noOfSpl=((Integer)rw.get("NUMOF_SPLCHAR")).intValue();
beginChar=((Boolean)rw.get("BEGINWITH_LETTER")).booleanValue();

// The second table supplies the description, history count, character class rules, excluded
// characters and validity period.
Row rw1=dataObj.getRow("Ptrx_PasswordRule");
desc=(String)rw1.get("PASSWDRULENAME");

oldPass=((Integer)rw1.get("OLDPASSWDNUM")).intValue();
// Stored as text because it is passed later as a message argument; the -1 case is rewritten
// further down.
String oldPassNum=oldPass+"";

// SPLCHAR and NUMBERS are string-valued with three states, true, false or another value, and the
// table output later maps each state to its own message.
reqSpl=(String)rw1.get("SPLCHAR");
allowNumber=(String)rw1.get("NUMBERS");
noOfNum=((Integer)rw1.get("NUMOFNUMERAL")).intValue();
noOfLower=((Integer)rw1.get("NUMOFLOWERCASE")).intValue();
noOfUpper=((Integer)rw1.get("NUMOFUPPERCASE")).intValue();
charsNotAllowed=(String)rw1.get("REQNOTCHARS");
// A null or empty value shows the fixed English text Not Available rather than a blank cell.
if(charsNotAllowed==null || charsNotAllowed.equals(""))
	charsNotAllowed="Not Available";
expDate=((Integer)rw1.get("VALIDITYPERIOD")).intValue();
// Builds the age text from the day count, e.g. 90 gives 90 followed by the plural days message, 1
// switches to the singular day message, and -1 replaces it with Not Available.
String expiryDate=expDate+I18N.getMsg("java.ReportUtil._days");
if(expDate==1){
expiryDate=expDate+I18N.getMsg("jsp.admin.passwordpolicies.ViewRule._day");
}
if(expDate==-1){
	expiryDate="Not Available";
}

// A history count of -1 is displayed as 0 in the reuse message.
if(oldPass==-1){
	oldPassNum="0";
}



      out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td colspan=\"2\" height=\"10\"></td></tr>\n <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\" width=\"45%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Policy_Name"));
      out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n    ");
      // Text columns (name, description, excluded characters) are HTML-encoded before output,
      // while the numeric and Yes/No values are printed as they are.
      out.print(IAMEncoder.encodeHTML(name));
      out.write("\n</td>\n  </tr>\n  <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Policy_Description"));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\">");
      out.print(IAMEncoder.encodeHTML(desc));
      out.write("\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Minimum_Password_Length"));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\">");
      out.print(minLength);
      out.write("\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Maximum_Password_Length"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">");
      out.print(maxLength);
      out.write("\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Mixed_Case"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n");
 if(mixedCase){;
      out.write('\n');
      out.print(I18N.getMsg("Yes"));
      out.write('\n');
 }else{;
      out.write('\n');
      out.print(I18N.getMsg("No"));
      out.write('\n');
 }; 
      out.write("\n</td>\n  </tr>\n   <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Mixed_Case"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n<span>");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Lower"));
      out.write(" :</span>\n");
      out.print(noOfLower);
      out.write("\n<span style=\"padding-left:15px;\">");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Upper"));
      out.write(" :</span>\n");
      out.print(noOfUpper);
      out.write("\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Numerals"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">");
 // Any NUMBERS value other than true or false means the combined rule, shown as yes unless a
 // special character is present.
 if(allowNumber.equals("true")){;
      out.write('\n');
      out.print(I18N.getMsg("Yes"));
      out.write('\n');
 }else if(allowNumber.equals("false")){;
      out.write('\n');
      out.print(I18N.getMsg("No"));
      out.write('\n');
}else{;
      out.write('\n');
      out.print(I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is"));
      out.write('\n');
      }
      out.write("\n</td>\n  </tr>\n   <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Numerals"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n");
      out.print(noOfNum);
      out.write("\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Special_Characters"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">");
 // Mirrors the NUMBERS mapping: another SPLCHAR value shows yes unless a numeral is present.
 if(reqSpl.equals("true")){;
      out.write('\n');
      out.print(I18N.getMsg("Yes"));
      out.write('\n');
 }else if(reqSpl.equals("false")){;
      out.write('\n');
      out.print(I18N.getMsg("No"));
      out.write('\n');
}else{;
      out.write('\n');
      out.print(I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present"));
      out.write('\n');
      }
      out.write("\n</td>\n  </tr>\n   <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Special_Characters"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n");
      out.print(noOfSpl);
      out.write("\n</td>\n  </tr>\n <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Characters_not_allowed"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n");
      out.print(IAMEncoder.encodeHTML(charsNotAllowed));
      out.write("\n</td>\n  </tr>\n\n    <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Starting_with_an_Alphabet"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n");
 if(beginChar){;
      out.write('\n');
      out.print(I18N.getMsg("Yes"));
      out.write('\n');
 }else{;
      out.write('\n');
      out.print(I18N.getMsg("No"));
      out.write('\n');
      }
      out.write("\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Password_can_contain_login_Name"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">");
 // The stored flag is shown inverted for this label: LOGINNAME_INDEPNDT false prints Yes and true
 // prints No.
 if(!allowLogin){;
      out.write('\n');
      out.print(I18N.getMsg("Yes"));
      out.write('\n');
 }else{;
      out.write('\n');
      out.print(I18N.getMsg("No"));
      out.write('\n');
 }; 
      out.write("\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Maximum_Password_Age"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">");
      out.print(expiryDate);
      out.write("\n\t&nbsp;<img src=\"");
      // The help icon path is built from the css.path value chosen at the top of the request.
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.The_maximum_period_in_days"));
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <tr>\n    <th align=left class=\"texthead_blue_l\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Reuse_of_Old_Passwords"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">");
      // oldPassNum fills the message's placeholder, e.g. a stored 3 yields a text that forbids the
      // last 3 passwords.
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Dont_allow_last_oldPassNumnbspPasswords",new Object[]{oldPassNum}));


      out.write("</td>\n\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">");
 // The OK button, which calls the client closeDialog function, is left out only for the
 // ReportPasswordRule view; every other view name, including the default, shows it.
 if(!viewName.equals("ReportPasswordRule")){ 
      out.write("\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
 }

      out.write("\n\t</td>\n  </tr>\n\n</table>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For other errors, buffered output is flushed if
      // the response is already committed, or discarded otherwise, before the exception is
      // handled.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, which happens when getPageContext itself failed, the throwable
        // is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and failure alike, so the pooled page context is always returned to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
