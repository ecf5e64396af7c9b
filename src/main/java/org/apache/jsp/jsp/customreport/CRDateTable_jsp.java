/*
 * Renders an HTML fragment of date-range and password-expiry filter controls for a custom report
 * form, and serves it through the Jasper JSP runtime. A shared leading section stores a
 * personalization flag in the session, resolves the theme image path and writes JavaScript flags
 * describing the server's slave state. The request parameters MODETYPE, CRVIEWID and SUBMODULENAME
 * then decide what is drawn; in edit modes the saved criteria are loaded through CustomReportUtils
 * and used to preselect options and fill fields. Audit sub-modules get a duration dropdown with
 * start and end date pickers, while the expiry sub-module gets a query-option dropdown, day-count
 * and date-range radios, and a hidden ExpiryDatetype field that inline scripts keep in step with
 * those controls.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Page servlet: _jspInit runs once, then each request goes through _jspService, which writes
 * markup to the page's JspWriter and routes any failure to the page context's error handling.
 */
public final class CRDateTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance; it hands out the page context for each request and the application
   * context used in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a timestamp, returned by getDependants so the
   * container can tell whether an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports of the page, filled once in the static blocks below and reported
   * through getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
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
   * Both fields are set once in _jspInit from the servlet config and are not reassigned
   * afterwards.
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
   * Runs once before the first request; looks up the EL expression factory from the application
   * context and the instance manager for this servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance beyond the two fields above, so there is nothing to release
   * here.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served; an error dispatch passes with any method so an error
    // page can still render, and every other method receives a 405 with no page output.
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
      // The content type has to be set before the page context creates the writer.
      response.setContentType("text/html");
      // Arguments: no error page URL, session required, an 8192-byte output buffer and autoflush
      // on; because a session is required, session below is non-null.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 // The including view must have set the VIEW_CTX request attribute, since its unique and reference
 // ids are read straight away.
 ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
String userid = viewContext.getUniqueId();
String theme_dir_name =(String)request.getAttribute("THEME_DIR");


String  componentid = viewContext.getReferenceId();
// Only the exact values "TRUE" and "FALSE" change the session flag; a missing parameter or any
// other value leaves the stored flag as it was, and the null check keeps equals from being called
// on null.
if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")) ){    

session.setAttribute("PERSONALIZE","TRUE");//NO I18N- 


}

 
if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")) ){    

session.setAttribute("PERSONALIZE","FALSE");//NO I18N- 


}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request must be authenticated, because the principal is dereferenced without a check.
String username = request.getUserPrincipal().getName();

// css.path is a JVM-wide system property, so the first request to find it unset stores its
// THEME_DIR value and every later request reuses that value whatever its own theme attribute says;
// for example, a THEME_DIR of "/themes/a" on the first request fixes the path for all later ones.
String csspath=System.getProperty("css.path",""+ theme_dir_name);
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}
// Defaults describe an enabled submit button; on a slave or MSSQL slave they switch to a plain
// button, disabled style classes and a tooltip carrying the localized not-permitted message.
String ss_type = "submit";
String ss_title = "";
String class_name = "save_btn";
String div_class_name = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	ss_type="button";//NO I18N
	ss_title = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	class_name = "save_btn_disabled";//NO I18N
	div_class_name = "nextd_spl";
}  

// Each of the four checks below writes one global JavaScript variable holding the string 'true' or
// 'false', not a boolean, for client scripts to test.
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

      out.write('\n');
      out.write('\n');
      out.write('\n');

    	String mode = request.getParameter("MODETYPE");//NO I18N
    	// Math.random() lies in [0, 1), so the product plus 1 lies in [1, 900) and rounding yields
    	// 1 to 900; for example 0.5 gives 450.5, which rounds to 451.
    	Long Uid = Math.round(Math.random()*899 +1);
    	String crviewidStr = request.getParameter("CRVIEWID");//NO I18N
    	Long crviewID = null;
    	// CRVIEWID is parsed only when present; a non-numeric value throws NumberFormatException,
    	// which reaches the catch block and the page's exception handling.
    	if(crviewidStr != null){
    	crviewID = Long.parseLong(crviewidStr);
    	}
    	
    	String subModuleName = request.getParameter("SUBMODULENAME");//NO I18N
    	
      	// Defaults for a new report: TODAY duration, days "0" meaning no day-count filter, query
      	// option "select" and custom date field "0".
      	String days = "0";
      	String durationType = "TODAY";
      	String crStartDate = null;
      	String crEndDate = null;
      	String newcrStartDate = "";
      	String newcrEndDate = "";
      	String queryoption = "select";
      	String customdatefield="0";
      	// Only edit and editasnew load saved criteria, so CRVIEWID is expected in those modes.
      	if(mode != null && ( (mode.equals("edit")) || mode.equals("editasnew") ))
  		{    		
  			Hashtable crViewDetails = CustomReportUtils.getCRViewDetails(crviewID);
  			durationType =(String) crViewDetails.get("CRDURATIONTYPE");//NO I18N
  			Hashtable dateCriteria = CustomReportUtils.getCRViewDateCriteria(crviewID);
  			crStartDate = (String)dateCriteria.get("STARTDATE");//NO I18N
  			crEndDate = (String)dateCriteria.get("ENDDATE");//NO I18N
  			// The query option and the custom date range are restored only for the expiry
  			// sub-module; a missing saved option falls back to "select".
  			if(subModuleName.equals("Password Expiry")){
  				queryoption=(String)dateCriteria.get("QUERYOPTION"); //NO I18N
  				
  				if(queryoption ==null)
  					queryoption = "select";
  				
                if(!queryoption.equals("select")){
  			newcrStartDate = (String)dateCriteria.get("STARTDATE");//NO I18N
  			newcrEndDate = (String)dateCriteria.get("ENDDATE");//NO I18N
  			// Identical saved start and end dates are treated as no range, so both fields render
  			// empty and the date-range radio stays unchecked.
  			if(newcrStartDate.equals(newcrEndDate)){ 
  					newcrStartDate = "";
  					newcrEndDate = "";
  			}
  			
  			
  			// For the expiry sub-module the saved duration type carries the day count; for example
  			// a saved "30" becomes days "30", which checks the day radio and fills the DAYS box,
  			// while CUSTOM_DATE maps back to "0".
  			days=durationType;
  				if(durationType.equals("CUSTOM_DATE")) 
  					days="0";
  			customdatefield=(String)dateCriteria.get("CUSTOMDATEFIELD");
                }
  						}      			
  		}
    	
    	
    	boolean isResourceView =false;
    	if(subModuleName.equals("Password Expiry")||subModuleName.equals("Password Inventory")||subModuleName.equals("Password Integrity")||subModuleName.equals("Password Compliance"))
    		isResourceView =true;
      out.write("\n \n        ");
// Audit sub-modules get the duration dropdown; the option equal to durationType is marked
// selected, and changing it calls showCustomDateOption.
if(subModuleName.equals("Resource Audit") || subModuleName.equals("User Audit"))
{
      out.write("\n                <select  id=\"selectDurationType\" class=\"txtbox form_field\" name=\"selectDurationType\" onChange=\"showCustomDateOption()\">\n                    <option value=\"TODAY\" ");
      if(durationType.equals("TODAY")) out.write(" selected ");
      out.write('>');
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.Today"));
      out.write("</option><option value=\"LAST_7_DAYS\"  ");
      if(durationType.equals("LAST_7_DAYS")) out.write(" selected ");
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.Last7Days"));
      out.write("</option><option value=\"LAST_15_DAYS\"  ");
      if(durationType.equals("LAST_15_DAYS")) out.write(" selected ");
      out.write('>');
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.Last15Days"));
      out.write("</option><option value=\"LAST_30_DAYS\"  ");
      if(durationType.equals("LAST_30_DAYS")) out.write(" selected ");
      out.write('>');
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.Last30Days"));
      out.write("</option><option value=\"CUSTOM_DATE\"  ");
      if(durationType.equals("CUSTOM_DATE")) out.write(" selected ");
      out.write('>');
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.CustomDate"));
      out.write("</option></select>\n                <span class=\"");
      // The custom date span is visible only when CUSTOM_DATE is the saved duration; otherwise it
      // starts hidden.
      if(durationType.equals("CUSTOM_DATE")) out.write(" show ");
else out.write("hide");
      out.write("\" id=\"customDateDiv\" name=\"customDateDiv\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.StartDate"));
      out.write(" :\n                <input type=\"text\" errormsg=\"Please select the date\" maxlength=\"10\" size=\"10\" id=\"crstartDate\" class=\"txtbox\" readonly=\"\" value=\"");
// Saved start date is HTML-attribute-encoded and padded with a space on each side; a null date
// leaves the value empty.
if(crStartDate != null) { out.write(' '); out.print(IAMEncoder.encodeHTMLAttribute(crStartDate)); out.write(' '); }
      out.write("\" name=\"crstartDate\"/> <a href=\"javascript:;\"><img id= \"startTrigger1\" src=\"");
      // Icon URL is the context path, then the theme path resolved above, then the image path.
      out.print( request.getContextPath());
      out.print( csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\" style=\"margin-bottom:3px;\"></a>");
      out.write("\n                    &nbsp;<span class=\"scheduled_help\">&nbsp;");
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.To"));
      // Binds a calendar popup to the start date field; its %Y-%m-%d format yields ten characters,
      // matching the field's maxlength.
      out.write("&nbsp;</span> \n                <script type=\"text/javascript\">\n                    Calendar.setup({ inputField     :    \"crstartDate\",     // id of the input field //NO I18N\n                            ifFormat       :    \"%Y-%m-%d\",      // format of the input field   //NO I18N\n                            showsTime      :    false,  //NO I18N\n                            button         :    \"startTrigger1\",  // trigger for the calendar (button ID)  //NO I18N\n                            timeFormat     :    \"12\",  //NO I18N\n                            align          :    \"BR\",           // alignment (defaults to \"Bl\")  //NO I18N\n                            singleClick    :    true  //NO I18N\n                            });\n                        </script> \n                        ");
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.EndDate"));
      out.write(" :\n        <input type=\"text\" errormsg=\"Please select the date\" maxlength=\"10\" size=\"10\" id=\"crendDate\" class=\"txtbox\" readonly=\"\" name=\"crendDate\" value=\"");
// Same encoding and padding as the start date, applied to the saved end date.
if(crEndDate != null) { out.write(' '); out.print(IAMEncoder.encodeHTMLAttribute(crEndDate)); out.write(' '); }
      out.write("\"/> <a href=\"javascript:;\"><img id= \"startTrigger2\" src=\"");
      out.print( request.getContextPath());
      out.print( csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\" style=\"margin-bottom:3px;\"></a> ");
      out.write("\n            <script type=\"text/javascript\">\n                Calendar.setup({ inputField     :    \"crendDate\",     // id of the input field //NO I18N\n                        ifFormat       :    \"%Y-%m-%d\",      // format of the input field //NO I18N\n                        showsTime      :    false,//NO I18N\n                        button         :    \"startTrigger2\",  // trigger for the calendar (button ID) //NO I18N\n                        timeFormat     :    \"12\",//NO I18N\n                        align          :    \"BR\",           // alignment (defaults to \"Bl\")//NO I18N\n                        singleClick    :    true //NO I18N\n                        });\n                </script>          \n    ");
}
      out.write("\n    \n   ");
// Expiry sub-module only: a query-option dropdown whose first entry is the password policy,
// followed by one entry per custom field.
if(subModuleName.equals("Password Expiry")){
      out.write("\n\n    \t <select id=\"queryOption\" class=\"txtbox form_field\" name=\"queryOption\" onChange=\"showCustomQueryOption()\"> \n    \t      <option  value=\"PasswordPolicy\" ");
      if(queryoption.equals("PasswordPolicy"))  out.write(" selected ");
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.Passwordpolicy"));
      out.write("</option>       \n    \t    ");

    	    // Entry count is halved to get the column count; for example six entries give three
    	    // columns, indices 0 to 2, and with an odd count integer division drops the extra
    	    // entry.
    	    Hashtable newcrColumns = CustomReportUtils.getcustomfields();
    		    
         // custom fields come as COLUMNNAME_i / COLUMNID_i pairs
         for(int i=0;i<newcrColumns.size()/2;i++){
                    	String columnName = (String)newcrColumns.get("COLUMNNAME_"+i);
                    
      out.write("\n            <option  value=\"");
      // Option value is the column id, while selection below compares the saved field against the
      // column name.
      out.print((Long)newcrColumns.get("COLUMNID_"+i));
      out.write("\" ");
       if(customdatefield.equals(columnName))  out.write(" selected ");
      out.write("  style=\"line-height:20px;\">");
      // Column names are HTML-encoded before being written as option text.
      out.print(IAMEncoder.encodeHTML(columnName));
      out.write("</option> \n            ");
    }
      out.write("\n        </select>  <span> <img id=\"ResourceShareImg123\" class=\"hand\" border=\"0\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.reports.CustomReports.Expiryreport.Tooltip"));
      out.write("',WIDTH,350);\" onmouseout=\"UnTip();\" src=\"/themes/passtrix/images/contxt_help.gif\"></span>\n   <br><br>\n<div class=\"\" id=\"customDateDi\" name=\"customDateDi\"  >\n\n<input name=\"Limitradio\" type=\"radio\"  onChange=\"changefunc(); changeType();\" id=\"daysradio\" ");
 // Day-count radio is checked whenever days holds anything other than "0".
 if (!(days.equals("0"))) {
      out.write(" checked ");
 }
      out.write("  >\n<label for=\"daysradio\" >");
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.In_the_last"));
      out.write("\n     <span style=\"padding-left:10px;\" > <input type=\"text\" id=\"DAYS\" size=\"2\" name=\"DAYS\" onInput=\"checkLength()\" onfocus=\"radioSelectFunc()\" value=\"");
// DAYS box is filled with the encoded, space-padded day count only when one is set.
if (!(days.equals("0"))) { out.write(' '); out.print(IAMEncoder.encodeHTMLAttribute(days)); out.write(' '); }
      out.write("\" > </span>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.days"));
      out.write("</label> <br><br>\n\n<input name=\"Limitradio\" type=\"radio\"   onChange=\"changefunc(); changeType();\" id=\"datesradio\" ");
// Date-range radio is checked only when a saved range survived the equal-dates reset above.
if(!newcrStartDate.equals("")) out.write(" checked ");
      out.write(" >\n\n      <label for=\"datesradio\">\n");
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.from"));
      out.write("&nbsp;&nbsp;\n                <input type=\"text\" errormsg=\"Please select the date\" maxlength=\"10\" size=\"10\" id=\"newcrstartDate\" class=\"txtbox\" readonly=\"\" value=\"");
// New range start and end are HTML-attribute-encoded without padding.
if(newcrStartDate != null){ out.print(IAMEncoder.encodeHTMLAttribute(newcrStartDate)); }
      out.write("\" name=\"newcrstartDate\"/> <a href=\"javascript:;\" onClick=\"datesRadSelectFunc();\"><img id= \"startTriggernew\" src=\"");
      out.print( request.getContextPath());
      out.print( csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\" style=\"margin-bottom:3px;\"></a>");
      out.write("\n                    &nbsp;<span class=\"scheduled_help\">&nbsp;");
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.To"));
      out.write("&nbsp;</span> \n                <script type=\"text/javascript\">\n                    Calendar.setup({ inputField     :    \"newcrstartDate\",     // id of the input field //NO I18N\n                            ifFormat       :    \"%Y-%m-%d\",      // format of the input field   //NO I18N\n                            showsTime      :    false,  //NO I18N\n                            button         :    \"startTriggernew\",  // trigger for the calendar (button ID)  //NO I18N\n                            timeFormat     :    \"12\",  //NO I18N\n                            align          :    \"BR\",           // alignment (defaults to \"Bl\")  //NO I18N\n                            singleClick    :    true  //NO I18N\n                            });\n                        </script> \n                       \n        <input type=\"text\" errormsg=\"Please select the date\" maxlength=\"10\" size=\"10\" id=\"newcrendDate\" class=\"txtbox\" readonly=\"\" name=\"newcrendDate\" value=\"");
if(newcrEndDate != null){ out.print(IAMEncoder.encodeHTMLAttribute(newcrEndDate)); }
      out.write("\"/><a href=\"javascript:;\" onClick=\"datesRadSelectFunc();\"><img id= \"startTriggernew2\" src=\"");
      out.print( request.getContextPath());
      out.print( csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\" style=\"margin-bottom:3px;\"></a> ");
      out.write("\n            <script type=\"text/javascript\">\n                Calendar.setup({ inputField     :    \"newcrendDate\",     // id of the input field //NO I18N\n                        ifFormat       :    \"%Y-%m-%d\",      // format of the input field //NO I18N\n                        showsTime      :    false,//NO I18N\n                        button         :    \"startTriggernew2\",  // trigger for the calendar (button ID) //NO I18N\n                        timeFormat     :    \"12\",//NO I18N\n                        align          :    \"BR\",           // alignment (defaults to \"Bl\")//NO I18N\n                        singleClick    :    true //NO I18N\n                        });\n                </script>  </label>\n\n          <br><br> <span id=\"exptype1\" class=\"");
 // The policy radio span is shown only for the "select" or PasswordPolicy options and hidden when
 // a custom field is chosen.
 if(!(queryoption.equals("select"))&&!(queryoption.equals("PasswordPolicy"))){
      out.write("hide");
 }else{
      out.write(" show ");
 }
      out.write("\" > <input name=\"Limitradio\" type=\"radio\"   onChange=\"changeType();\" id=\"expirytype\" ");
// Policy radio starts checked only when no other query option was saved.
if(queryoption.equals("select")) out.write(" checked ");
      out.write(" ><label for=\"expirytype\"><span style=\"padding-left:4px;\" >");
      out.print(I18N.getMsg("jsp.customreport.CRDateTable.select_expiration_policy"));
      out.write("</span></label> </span>\n<input type=\"hidden\" name=\"ExpiryDatetype\" id=\"ExpiryDatetype\" value=\"");
 // Hidden ExpiryDatetype starts as PasswordPolicy or select when those are saved, and as the
 // literal text "null" for a custom field id.
 if((queryoption.equals("PasswordPolicy"))||(queryoption.equals("select"))) {if(queryoption.equals("PasswordPolicy")) {
      out.write("PasswordPolicy");
 }
else{
      out.write("select");
}} else {
      out.write("null");
}
      out.write("\" />         \n</div> <br>\n         ");
 } 
      // changeType sets ExpiryDatetype to select when the policy radio is checked with
      // PasswordPolicy chosen, to PasswordPolicy when it is unchecked, and to "null" otherwise;
      // changefunc resets DAYS to 5 and clears both dates when the day radio is picked, or clears
      // DAYS when the date radio is picked.
      out.write("  \n\n<script>   \nfunction changeType()\n{\nif(document.getElementById('expirytype').checked==true && document.getElementById('queryOption').value==\"PasswordPolicy\")\n{\ndocument.getElementById('ExpiryDatetype').value=\"select\";//NO I18N\n}\nelse if(document.getElementById('expirytype').checked==false && document.getElementById('queryOption').value==\"PasswordPolicy\")\n{\ndocument.getElementById('ExpiryDatetype').value=\"PasswordPolicy\";//NO I18N\n}\nelse\n{\ndocument.getElementById('ExpiryDatetype').value=\"null\";//NO I18N\n}\n}\n\n</script>\n<script>   \nfunction changefunc()\n{\nif(document.getElementById('daysradio').checked)\n{\ndocument.getElementById('DAYS').value=\"5\";//NO I18N\ndocument.getElementById('newcrstartDate').value=\"\";\ndocument.getElementById('newcrendDate').value=\"\";\n}\nif(document.getElementById('datesradio').checked)\n{\ndocument.getElementById('DAYS').value=\"\";\ndocument.getElementById('ExpiryDatetype').value=\"PasswordPolicy\";//NO I18N\n}\nif(document.getElementById('queryOption').value==\"PasswordPolicy\")\n{\ndocument.getElementById('ExpiryDatetype').value=\"PasswordPolicy\";//NO I18N\n");
      // checkLength allows at most three characters in DAYS, showing a message and trimming the
      // last character on overflow; radioSelectFunc, run on focusing DAYS, checks the day radio,
      // sets DAYS to 5 and clears the dates.
      out.write("}\nelse\n{\ndocument.getElementById('ExpiryDatetype').value=\"null\";//NO I18N\n}\n}\n\n</script>\n<script>\nfunction checkLength()\n{\n\n    var fieldLength = document.getElementById('DAYS').value.length;\n    if(fieldLength <= 3){\n        return true;\n    }\n    else\n    {\n      \n      showCustomMessage(I18N.getMsg(\"js.general.No_of_days_can't_greater_than\"),document.getElementById('DAYS'));//NO I18N\n      var str = document.getElementById('DAYS').value;\n      str = str.substring(0, str.length - 1);\n      document.getElementById('DAYS').value=str;\n      return false;\n    }\n}\n</script>\n<script>\nfunction radioSelectFunc()\n{\ndocument.getElementById('daysradio').checked=true;\ndocument.getElementById('DAYS').value=\"5\";//NO I18N\ndocument.getElementById('newcrstartDate').value=\"\";\ndocument.getElementById('newcrendDate').value=\"\";\nif(document.getElementById('queryOption').value==\"PasswordPolicy\")\n{\ndocument.getElementById('ExpiryDatetype').value=\"PasswordPolicy\";//NO I18N\n}\nelse\n{\ndocument.getElementById('ExpiryDatetype').value=\"null\";//NO I18N\n");
      // datesRadSelectFunc, run from either date icon, checks the date radio, clears DAYS and sets
      // ExpiryDatetype from the current query option.
      out.write("}\n}\n</script>\n<script>\nfunction datesRadSelectFunc()\n{\ndocument.getElementById('datesradio').checked=true;\ndocument.getElementById('DAYS').value=\"\";\nif(document.getElementById('queryOption').value==\"PasswordPolicy\")\n{\ndocument.getElementById('ExpiryDatetype').value=\"PasswordPolicy\";//NO I18N\n}\nelse\n{\ndocument.getElementById('ExpiryDatetype').value=\"null\";//NO I18N\n}\n}\n</script>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page silently; for any other failure, buffered output is
      // flushed if the response is already committed, otherwise discarded so error output starts
      // clean, and IOException from that step is ignored.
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
        // Without a page context, which happens when the failure came before it was obtained, the
        // error is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit path so the page context is handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
