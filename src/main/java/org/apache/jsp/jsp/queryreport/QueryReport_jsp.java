/*
 * Renders a dialog for defining a SQL query report, then ships the client scripts that validate
 * it, send it by AJAX and act on the reply. The form holds a name, a description, a category list,
 * privacy radios and a SQL box. On each request, _jspService reads the view context, records any
 * PERSONALIZE choice in the session and works out the stylesheet path. It then writes JavaScript
 * flags for the server's slave role and loads the categories, preselecting the one named by
 * SUBMODID. The static maps and sets only tell the container about included fragments and imports,
 * and _jspInit caches container helpers once per instance.
 */
package org.apache.jsp.jsp.queryreport;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class; HttpJspBase routes each incoming request to _jspService below.
 */
public final class QueryReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances; it hands out page contexts per request and the
   * application context used in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long stamp that the container reads through
   * getDependants for dependency tracking.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two fragments put right after.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets reported to the container through getPackageImports and
   * getClassImports; they are filled once in the static block below.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
   * Both helpers are set by _jspInit and are not read by _jspService.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every caller sees the same instance.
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

  /**
   * Runs once per servlet instance before requests are served, pulling the expression factory from
   * the application's JSP context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance beyond what _jspInit caches, so there is nothing to release.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page for one request; any exception thrown inside the try, including from the
   * report utilities, is routed to the page-exception handling at the end.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page can render whatever method caused
    // the error.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Only GET, POST and HEAD pass; for example a PUT gets 405 and nothing else is written.
      if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method)) {
      } else {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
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
      response.setContentType("text/html; charset=UTF-8");
      // No error-page URL, a session is required, an 8192-byte buffer and autoflush; the buffer
      // lets the catch block discard output that has not yet been committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this is the session the PERSONALIZE
      // branch writes to below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must already be a request attribute; if it is absent, vc is null and the next
      // line throws, which ends in handlePageException.
      com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      java.lang.String viewName = vc.getUniqueId();
      java.lang.String THEME_DIR = (java.lang.String)request.getAttribute("THEME_DIR");
      java.lang.String viewId = vc.getReferenceId();
        // Only the exact strings TRUE or FALSE change the session flag; any other value, or none,
        // leaves the earlier setting alone.
        if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")) )
        {
                session.setAttribute("PERSONALIZE", "TRUE");
        }
        if( (request.getParameter("PERSONALIZE") != null ) && (request.getParameter("PERSONALIZE").equals("FALSE")))
        {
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

    // Needs an authenticated request, because a null principal would throw here.
    String logonUserName = request.getUserPrincipal().getName();
    // An existing css.path system property wins; otherwise the THEME_DIR attribute is used, e.g.
    // "/themes/blue" stays "/themes/blue", while a missing attribute becomes the text "null"
    // through the concatenation.
    String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
    // Setting a system property is JVM-wide, so the first request's theme path becomes css.path
    // for every later request, whatever their THEME_DIR.
    if(System.getProperty("css.path")==null){
    	System.setProperty("css.path",csspath);
    }
    
    // Defaults for a writable server; the slave branch below overwrites all four values.
    String submitType = "submit";
    String slaveTitle = "";
    String submitClass = "save_btn";
    String nextClass = "next_spl";

  // Either slave check turns the submit into a plain button, swaps in disabled CSS classes, and
  // builds a tooltip attribute from the localized slave-not-permitted message.
  if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave)
    {
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
    }

    // Each of the four role checks writes its own global as the string 'true' or 'false', so
    // client code has to compare strings rather than booleans.
    if(ClientUtil.isSlave())
    {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
    }
    else
    {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

    }
    out.write('\n');
    if(ClientUtil.isSlaveServer())
    {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
    }
    else
    {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

    }
    out.write('\n');
    if(ClientUtil.isMSSQLSlave())
    {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
    }
    else
    {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

    }
    out.write('\n');
    if(ClientUtil.isPGSQLSlave())
    {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
    }
    else
    {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

    }
    out.write("\n\n\n");
    out.write('\n');
    Long userId=PersistenceHandler.getUserId(request);
    // SUBMODID chooses which category is preselected; an absent value, or one containing
    // Favourite, leaves reqSubModName empty.
    String subModId=request.getParameter("SUBMODID");
    String reqSubModName="";
    if(subModId!=null && !subModId.contains("Favourite")){
    // The value must parse as a long, for example "305" becomes 305L; non-numeric text throws
    // NumberFormatException and falls through to the catch block.
    reqSubModName=CustomReportUtils.getSubModName(Long.valueOf(subModId));
    }
    // The error band starts hidden, and GenerateCustomReport reveals it when the server reports a
    // problem.
    out.write("\n <form  name=\"NewCustomReport\"  Method=\"POST\">\n   <div class=\"report_subheading\"></div>\n   <table width=\"100%\" cellspacing=\"0\" cellpadding=\"5\" border=\"0\" class=\"CCR\">       <!--<tr>\n        <td colspan=\"3\" class=\"grad_shad\">\n\n        </td>\n  </tr>   -->\n  <tbody><tr><td colspan=\"3\" height=\"30\" align=\"center\" style=\"padding-left:10px;\"><span id=\"ErrorImg\" style=\"visibility:hidden;\" class=\"warningband\"><img src=\"");
      // This warning icon is prefixed with the context path, while the info icon further down uses
      // csspath alone.
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span id=\"Error\" style=\"color:#FF0000;\"></span></span></td>\n</tr>\n<tr id=\"errMsgTr\" class=\"hide\" >\n\t<td id=\"errMsgTr1\" colspan=\"3\" ><div class=\"error_cc\" style=\"display: block; padding: 5px 10px; line-height: 18px;\"><a><input type=\"button\"  class=\"closeButton\" style=\"float:right; margin:2px;\" class=\"hand\"onClick=\"document.getElementById('errMsgTr').className='hide';document.getElementById('errMsgTr2').className='hide';\"> </a>\n<strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Query_logs", new Object[]{}));
      out.write("</strong><br>\n<div id=\"errMsg\" style=\"padding:5px; text-align:left;line-height:20px;\"></div>\n</div>\n</td>\n</tr>\n<tr id=\"errMsgTr2\" class=\"hide\"><td colspan=\"3\" height=\"10\"></td></tr>\n</tr>\n  </tr>\n  <tr>\n      <td width=\"20%\" >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Name", new Object[]{}));
      out.write("</td> ");
 out.write("\n     <td width=\"2%\" align=\"center\">:</td>\n     <td width=\"60%\">\n     <input type='text'  value = \"\"  id=\"report_name\" name=\"report_name\" class=\"txtbox\" style=\"width:303px\"/>\n     </td>    \n  </tr>\n  <tr>\n      <td valign=\"top\"  >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Description", new Object[]{}));
      out.write("</td> ");
 out.write("\n      <td valign=\"top\">:</td>\n      <td><textarea id=\"desc\" name=\"decs\"  rows=\"5\" style=\"width:300px\" class=\"txtbox\"></textarea>\n      </td>    \n  </tr>\n  <tr>\n<tr>\n      <td valign=\"top\" >");
      out.print(I18N.getMsg("jsp.reports.queryReports.Report_Category", new Object[]{}));
      out.write("</td> ");
 // Changing the category calls groupnamevalidation, which shows the new-category field only when
 // the value is New group.
 out.write("\n      <td valign=\"top\">:</td>\n      <td>\n      <select name=\"groupname\" class='txtbox form_field' id=\"groupname\" style=\"width:308px\" onchange=\"groupnamevalidation()\">\n          <option value='Select'> --select--</option>     ");
 out.write("     \n");
                // The empty list is replaced straight away by the list from getsubmodenames, whose
                // order becomes the option order.
                ArrayList<String> al = new ArrayList<String>();                           
                al = CustomReportUtils.getsubmodenames();                             
              
                for(int i=0; i< al.size(); i++)
                { 

 out.write("\n    <option value=\"");
       // The value is encoded as an HTML attribute and the label as HTML text, so category names
       // are written through the encoder.
       out.print(IAMEncoder.encodeHTMLAttribute(al.get(i).toString()));
      out.write('"');
      out.write(' ');
// An exact, case-sensitive match with reqSubModName marks the option selected; when that name is
// empty, no option is selected.
if((al.get(i).toString()).equals(reqSubModName)){out.write("selected");}
      out.write(' ');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(al.get(i).toString()));
      out.write("</option>\n");
      } 
      // The trailing disabled placeholder is the slot addNewReportGroup overwrites; for example,
      // with three categories the list has five options and index 4 is replaced.
      out.write("\n        <option type =\"hidden\" value=\"New group\" disabled  ></option></select> <span id=\"addgroup_link\" class=blueLinks onclick=\"javascript:showaddgroup();\">");
      out.print(I18N.getMsg("jsp.reports.queryReports.addNew", new Object[]{}));
      out.write("</span>\n\n</td>\n  </tr>\n<tr  id=\"newgroup_div\" class=\"hide\" >\n<td  ></td> ");
 out.write("\n      <td ></td>\n      <td><div id=\"div_newgroupname\" ><input type='text'  id=\"newgroupname\" name=\"newgroupname\" class=\"txtbox\" style=\"width:306px\" />&nbsp;&nbsp;<span id=\"addgroup\" onClick=\"javascript:addNewReportGroup();\" class=blueLinks >");
      out.print(I18N.getMsg("jsp.reports.queryReports.add", new Object[]{}));
      out.write("</span>&nbsp;&nbsp;<span class=blueLinks id=\"cancel_addgroup\" class=textrow onclick=\"javascript:hideaddgroup();\">");
      out.print(I18N.getMsg("Cancel", new Object[]{}));
      out.write("</span></div> \n     </td> \n</tr>\n<tr >\n<td  valign=\"top\"  >");
      out.print(I18N.getMsg("jsp.reports.queryReports.privacy", new Object[]{}));
      out.write("</td> ");
 // Everyone is checked by default; the script sends privacy 1 for it and 2 when Only me is
 // checked.
 out.write("\n      <td valign=\"top\">:</td>\n<td>\n<input name=\"Privacy\" type=\"radio\"  id=\"Public\"  checked  />\n<label for=\"Public\" >");
      out.print(I18N.getMsg("jsp.reports.queryReports.Everyone", new Object[]{}));
      out.write("</label>\n<input name=\"Privacy\" type=\"radio\"  id=\"Private\" />\n<label for=\"Private\" >");
      out.print(I18N.getMsg("jsp.reports.queryReports.Only_me", new Object[]{}));
      out.write("</label>\n</td>\n</tr>\n   <tr>\n      <td  valign=\"top\" >");
      out.print(I18N.getMsg("jsp.reports.queryReports.Sql_Query", new Object[]{}));
      out.write("</td> ");
 // Both buttons share the id submit; each first calls reportSaveType with Run or Save, then
 // GenerateCustomReport.
 out.write("\n      <td valign=\"top\" >:</td>\n      <td><textarea id=\"sql\" name=\"sql\"  rows=\"15\" style=\"width:500px\" class=\"txtbox\"></textarea>\n      </td>    \n  </tr>\n  <tr>\n  <td></td>\n  <td></td>\n  <td >  <div align=\"\" style=\" margin-top:10px\"><button type=\"button\" class=\"sec_button\"   id=\"submit\" onClick=\" reportSaveType('Run'); return GenerateCustomReport(this);\" /><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report", new Object[0]));
      out.write("</em></span> </button> &nbsp;&nbsp;\n<button type=\"button\" class=\"sec_button\"   id=\"submit\" onClick=\" reportSaveType('Save'); return GenerateCustomReport(this);\" /><span><em>");
      out.print(I18N.getMsg("Save", new Object[]{}));
      out.write("</em></span> </button>&nbsp;&nbsp; <button type=\"button\" class=\"sec_button\" onClick=\"closeDialog();\"><span><em>");
      out.print(I18N.getMsg("Cancel", new Object[0]));
      // reportsavetype starts as runsavereport, and newreporttype records any category added
      // inline so the script can tell a new category from an existing one.
      out.write("</em></span></button> \n<input type=\"hidden\" name=\"reportsavetype\" id=\"reportsavetype\" value=\"runsavereport\"/>\n<input type=\"hidden\" name=\"newreporttype\" id=\"newreporttype\" value=\"\"/></div></td>\n </tr>\n </table>\n </form>\n <div>\n<table  border=\"0\" width=\"98%\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:10px;line-height:200%\">\n<tr>\n<td style=\"background:#E9F2FA;padding:10px;10px;10px;10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/info_big.gif\">&nbsp; ");
      // Lists the placeholders the query text may use: decrypt of a column, and tokens standing
      // for the comparison operators.
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.The_following__place_holders", new Object[]{}));
      out.write("\n<ul>\n <li><b>decrypt(COLUMNNAME)</b>- ");
      out.print(I18N.getMsg("jsp.reports.queryReports.placeholder.encryptedColumn", new Object[]{}));
      out.write("</li>");
      out.write(" \n<li><b> %GREATERTHAN% </b>- ");
      out.print(I18N.getMsg("jsp.reports.queryReports.placeholder.greaterthan", new Object[]{}));
      out.write("  </li>");
      out.write("\n<li><b>%GREATERTHANEQUAL% </b>- ");
      out.print(I18N.getMsg("jsp.reports.queryReports.placeholder.greaterthanequal", new Object[]{}));
      out.write("</li> ");
      out.write("\n<li><b>%LESSTHAN% </b>- ");
      out.print(I18N.getMsg("jsp.reports.queryReports.placeholder.lessthan", new Object[]{}));
      out.write("</li>");
      out.write("\n <li><b>%LESSTHANEQUAL%</b> - ");
      out.print(I18N.getMsg("jsp.reports.queryReports.placeholder.lessthanequal", new Object[]{}));
      out.write(" </li>");
      // GenerateCustomReport clears old errors and stops if newformvalidate returns false. It then
      // reads every field, trims the query and maps the Only me radio to privacy 2.
      out.write("\n\n </ul>\n</td>\n</tr>\n</table>\n</div>\n<script>\nfunction GenerateCustomReport(formEle)\n{\n\tdocument.getElementById('Error').className='hide';\n   \tdocument.getElementById('ErrorImg').style.visibility='hidden';\n   \tdocument.getElementById('errMsgTr').className='hide';\n   \tdocument.getElementById('errMsgTr2').className='hide';\n    var validate = true;\n   validate=newformvalidate();   \n    if(validate == false )   \n    {    \n\n        return false;\n    }\n    var reqparams=\"\";\n    var reportName=document.getElementById(\"report_name\").value;\n    var query= document.getElementById(\"sql\").value;\n    var groupname= document.getElementById(\"groupname\").value;\n    var desc=document.getElementById(\"desc\").value;\n    var reportsavetype= document.getElementById(\"reportsavetype\").value;\n    var newgrpname=document.getElementById(\"newreporttype\").value;\n   var submitType = document.getElementById(\"reportsavetype\").value;\n     var queryGrpName=\"\";\nvar privacy=1;\nif( document.getElementById(\"Private\").checked)\n{\nprivacy=2;  \n}\nquery=trim(query);\n");
      // encodeURI leaves '+' unchanged and the server would read it as a space, so it is swapped
      // for %2B, e.g. a+b becomes a%2Bb. A Run with no category chosen defaults to Resource Audit.
      // When the chosen category equals newreporttype, groupname is sent as New group with
      // newgrpname. The final false argument makes the AJAX call wait for the reply.
      out.write("desc=encodeURIComponent(desc);\nreportName=encodeURIComponent(reportName);\nquery=encodeURI(query);\nquery=query.replace(/[+]/g,\"%2B\");     // to replaceall +, since in Url '+' will be taken as emptyspace.\nif(groupname==\"Select\" && submitType==\"Run\")\n{\ngroupname=\"Resource Audit\";//NO I18N\n}\n\tif(groupname==newgrpname)\n{\n\n    reqparams= reqparams+\"PRIVACY=\"+privacy+\"&REPORTTYPE=2&QUERYGRPNAME=\"+queryGrpName+\"&reportname=\"+reportName+\"&query=\"+query+\"&groupname=New group&reportsavetype=\"+reportsavetype+\"&reportdesc=\"+desc+\"&newgrpname=\"+newgrpname; //NO I18N\n}\nelse\n{\n reqparams= reqparams+\"PRIVACY=\"+privacy+\"&REPORTTYPE=2&QUERYGRPNAME=\"+queryGrpName+\"&reportname=\"+reportName+\"&groupname=\"+groupname+\"&reportsavetype=\"+reportsavetype+\"&reportdesc=\"+desc+\"&query=\"+query; //NO I18N\n}   \n    var url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=newAddCustomReportView\" //NO I18N  \n    var result = getAjaxResponsewithCSRF(url,reqparams,false);   \n    result =trim(result);\n\tif(result.indexOf(I18N.getMsg(\"js.Utils.Harmful_content_in_the_input\"))>=0)\n");
      // Harmful-content replies redirect to the CSS error page, while invalid-input and
      // access-forbidden replies show a localized message. Any other reply is split on commas into
      // view name, view id, query error and sub-module id, with the literal text null meaning
      // none.
      out.write("        {\n\t\tlocation.replace(\"/jsp/CSSError.jsp\");\t\n\t}\nelse if(result.indexOf(I18N.getMsg(\"js.400.invalid_content_in_the_input\"))>=0)\n        {\n     document.getElementById('Error').className=\"show\";\n     document.getElementById('ErrorImg').style.visibility=\"visible\";\n     document.getElementById(\"Error\").innerHTML= I18N.getMsg(\"js.400.invalid_content_in_the_input\");    \n\t}\nelse if(result.indexOf(I18N.getMsg(\"js.AuditConstants.Access_Forbidden\"))>=0)\n{\n     document.getElementById('Error').className=\"show\";\n     document.getElementById('ErrorImg').style.visibility=\"visible\";\n     document.getElementById(\"Error\").innerHTML= I18N.getMsg(\"js.AuditConstants.Access_Forbidden\");    \n}\n\telse{\nresults=result.split(',');\nvar viewname=results[0];\nvar crviewid=results[1];\nvar queryerror=results[2];\nvar subModId=results[3];\n   if(queryerror != \"null\")\n{\n\t     document.getElementById('Error').className=\"show\";\n\t     document.getElementById('ErrorImg').style.visibility=\"visible\";\n\t     if(queryerror.indexOf(\"SQLERROR\")<0){\n");
      // A query error with no SQLERROR marker is shown as it is. Otherwise a generic message
      // appears and the text after the first marker fills errMsg. On Run with a view id, the whole
      // reply string is passed as VIEWNAME to the report popup.
      out.write("\t    \t document.getElementById('Error').innerHTML=queryerror;\n\t     }\n\t     else{\n\t    \t document.getElementById(\"Error\").innerHTML= I18N.getMsg('js.general.ErrorOccuredWhileExecutingQuery');\n\t    \t sqlerrors=queryerror.split(\"SQLERROR\");\n\t    \t document.getElementById(\"errMsg\").innerHTML=sqlerrors[1];\n\t    \t }\nreturn false;\n}\n    if(submitType == \"Run\")\n    {\n\nif(crviewid!= \"null\")\n{\n    centrePopup('/JasperQueryReportIndex.cc?VIEWNAME='+encodeURIComponent(result)+'&SUBMODULENAME='+encodeURIComponent(groupname)+'&REPORTNAME='+encodeURIComponent(reportName),'JasperCustomReport',950,650,'yes',1);//No I18N\n    return false;\n}\n   }\n    else \n    {   \n    \tif(subModId==");
      // The page's SUBMODID is written through the JavaScript encoder as a bare literal in this
      // comparison. A match refreshes that category's list and closes the dialog, and a mismatch
      // reloads the tab view for the returned sub-module.
      out.print(IAMEncoder.encodeJavaScript(subModId));
      // showaddgroup reveals the inline field, clears and focuses it, and disables the category
      // list so only one source of category is active.
      out.write("){\n    \t\trefreshSubView(\"QueryReportLV_\"+subModId);//No I18N\n    \t\tcloseDialog();\n    \t}\n    \telse{\n    \t var param=\"SUBMODULEID=\"+subModId;//NO I18N\n         updateViewInCA('QueryReportTabView','QueryReportTabView',null,'DEFAULTCONTENTAREA','null','false','QueryReportTabView',param);//NO I18N   \n    \t}\n \t }\n\t  \n\t}\n}\n</script>\n<script>\nfunction groupnamevalidation()\n{\nvar groupname= document.getElementById(\"groupname\").value;\n if(groupname==\"New group\")\n{\ndocument.getElementById(\"div_newgroupname\").style.visibility=\"visible\";\ndocument.getElementById(\"newgroupname\").style.visibility=\"visible\";\n}\nelse \n{\n\ndocument.getElementById(\"div_newgroupname\").style.visibility=\"hidden\";\ndocument.getElementById(\"newgroupname\").style.visibility=\"hidden\";\n}\n}\n</script>\n<script>\nfunction showaddgroup()\n\n{\n document.getElementById('newgroup_div').className='';\n document.getElementById('addgroup_link').className='hide';\ndocument.getElementById(\"div_newgroupname\").style.visibility=\"visible\";\ndocument.getElementById(\"newgroupname\").style.visibility=\"visible\";\n");
      // hideaddgroup undoes showaddgroup and re-enables the list. groupinfo shows one of the
      // ResourceGroup, UserGroup or User panels and hides the other two, or hides the chosen panel
      // if it is already visible.
      out.write("document.getElementById(\"newgroupname\").value=\"\";\ndocument.getElementById(\"newgroupname\").focus();\n document.getElementById('groupname').disabled = true;\n}\n\n</script>\n<script>\nfunction hideaddgroup()\n\n{\ndocument.getElementById('newgroup_div').className='hide';\ndocument.getElementById('addgroup_link').className='show';\ndocument.getElementById(\"addgroup_link\").className=\"blueLinks\";\ndocument.getElementById(\"div_newgroupname\").style.visibility=\"visible\";\ndocument.getElementById(\"newgroupname\").style.visibility=\"hidden\";\n document.getElementById('groupname').disabled = false;\n}\n\n</script>\n<script>\n\nfunction groupinfo(divId)\n{\nif(document.getElementById(divId).style.display == 'none')\n{\n    document.getElementById(\"ResourceGroup\").style.display = 'none';\n    document.getElementById(\"UserGroup\").style.display = 'none';\n   document.getElementById(\"User\").style.display = 'none';\n    document.getElementById(divId).style.display = 'block';\n}\nelse\n{\ndocument.getElementById(divId).style.display = 'none';\n}\n}\n</script>\n<script>\n");
      // Pressing Enter (key code 13) in the new-category field adds it. An empty name only shows a
      // message; otherwise the placeholder option is replaced, selected and stored in
      // newreporttype.
      out.write("jQuery.noConflict();\njQuery(document).ready(function($) {\n\t $(\"#newgroupname\").keyup(function(event){\n    if (event.keyCode == 13) {\n    \taddNewReportGroup();\n    }\n});\n});\nfunction addNewReportGroup()\n{\n   var newGrpName=document.getElementById(\"newgroupname\").value;\nif(newGrpName==\"\")\n{\nshowCustomMessage(I18N.getMsg(\"js.enter_valid_category_name\"),document.getElementById('newgroupname'));//NO I18N\n}\nelse\n{   \n               var sel=document.getElementById('groupname');\n                hideaddgroup();\n                var i=sel.length;\n                var option = new Option(newGrpName,newGrpName);\n                sel.options[i-1]=option;\n                sel.options[i-1].selected=true;\n                document.getElementById(\"newreporttype\").value=newGrpName;\n               \n        }\n}\n</script>\n<script>\njQuery(document).ready(function($) {\n$('#Id_Group_1').click(function(event){\n    event.stopPropagation();\n});\n$('#Id_Group_2').click(function(event){\n    event.stopPropagation();\n});\n$('#Id_Group_3').click(function(event){\n");
      // Any click on the page body hides all three panels; clicks inside the Id_Group elements
      // stop propagation so they do not close them.
      out.write("    event.stopPropagation();\n});\n$('body').click(function() {\n   $('#UserGroup').css(\"display\",\"none\");//NO I18N\t\n   $('#ResourceGroup').css(\"display\",\"none\");//NO I18N\t\n   $('#User').hide().css(\"display\",\"none\");//NO I18N\t\t\n});\n});\n</script>\n \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling, so only other throwables reach the
      // code below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Output already sent is flushed, while uncommitted buffered output is cleared so the
        // error page starts from an empty body.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException is used when a page context exists; if it failed to be created, the
        // throwable is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the error path, so the pooled page context is always handed
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
