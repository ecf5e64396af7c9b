/*
 * Renders the bulk password access-control dialog for the resources picked in a surrounding table
 * view, as a servlet that the container drives through _jspService. Each request passes an HTTP
 * method check, gets a page context, reads the view context and the signed-in user, and writes
 * flags for client script. It then writes either the full form with its inline script or, when
 * feature check 28 fails, a short refusal panel. The admin and user pick lists are filled on the
 * server from AccessControlUtils, filtered by CLI and REST API status. The inline script moves
 * options between lists, collects the selected resource IDs and validates the form before AjaxAPI
 * posts it; the static sets are filled once and only read afterwards.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpJspBase routes each service call to _jspService, and the two marker interfaces let the
 * container read the dependency and import sets held in the static fields below.
 */
public final class BulkAccessControlView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests: it hands out and reclaims the PageContext for each request and
   * supplies the application context read in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a long value; the container reads it through
   * getDependants to tell whether any included fragment has changed since this page was loaded.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page may resolve classes from; filled once in the static block and returned
   * unchanged by getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names the page imports; filled once in the static block and returned
   * unchanged by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 3 matches the three fragment entries put straight after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Written once in _jspInit. Marked volatile so the value set during init is visible to every
   * request thread.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Runs once before the container routes requests here. It takes the EL factory from the JSP
   * application context of this servlet's context and the instance manager for this servlet's
   * config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release here: the only per-request resource, the page context, is returned by
   * _jspService itself in its finally block.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole response in one pass: method check, page context setup, request and session
   * reads, then either the form branch or the refusal branch. Any throwable is handed to the page
   * context's error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // GET, POST and HEAD are accepted, and so is any request that arrives as an error dispatch, so
    // that an error page can still render. For example, a DELETE gets 405 and returns before any
    // page context or session is touched.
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
      // Arguments: no error page URL, session required (so session below is non-null), an
      // 8192-byte buffer and autoflush on. Buffering lets the catch block clear the output when an
      // exception hits before anything is committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The caller must have put VIEW_CTX on the request. If it is missing, the getUniqueId call
      // below throws NullPointerException, which the catch block reports as a page exception.
      ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
              String ctx = vc.getUniqueId();
              String codebase = (String)request.getAttribute("THEME_DIR");
              String key = vc.getReferenceId();
	      // Only the exact, case-sensitive values "TRUE" and "FALSE" update the session attribute.
	      // A missing parameter or any other value, e.g. "true", leaves whatever the session
	      // already held.
	      if((request.getParameter("PERSONALIZE")!= null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
	      session.setAttribute("PERSONALIZE","TRUE");
	      if((request.getParameter("PERSONALIZE")!= null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
	      session.setAttribute("PERSONALIZE","FALSE");
	      
	      

	      
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n");
      out.write("\n\n\n");
      out.write("\n\n\n");
      out.write('\n');
 
// The request must be authenticated: with no user principal, getName throws NullPointerException
// and the page fails before any markup beyond the comments is written.
String u_name = request.getUserPrincipal().getName();

// css.path is a JVM-wide system property. The first request that finds it unset stores its own
// THEME_DIR value, and every later request reuses that stored value instead of its own attribute.
// All image URLs below are built from csspath.
String csspath = System.getProperty("css.path",  ""+(String)request.getAttribute("THEME_DIR"));
    if(System.getProperty("css.path")==null)
    {
        System.setProperty("css.path", csspath);
    }

        // Defaults for a writable server. When either slave check is true, the four values switch
        // to a plain button type, a red tooltip attribute built from an I18N message, and the
        // disabled style class names.
        String deleteid = "submit";
        String msgattr  = "";
        String disableClass = "save_btn";
        String nextClass = "next_spl";
        if(ClientUtil.isSlave() ||ClientUtil.isMSSQLSlave) {
            deleteid="button";
            msgattr = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            disableClass = "save_btn_disabled";
            nextClass = "nextd_spl";
        }




        
      // Each of the four ClientUtil checks below becomes a page-global JavaScript variable holding
      // the string 'true' or 'false', not a boolean. Client scripts must therefore compare against
      // the string.
      if(ClientUtil.isSlave()) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
       }else { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
       }
      out.write('\n');
      if(ClientUtil.isSlaveServer()) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
       }else { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
       }
      out.write('\n');
      if(ClientUtil.isMSSQLSlave()) { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
       }else { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
       }
      out.write('\n');
      if(ClientUtil.isPGSQLSlave()) { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
       }else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
       }
      out.write('\n');
 
	
      out.write("\n\n\n\n");
 
		
		// The logon user id comes from the request. A null result would make longValue throw
		// before any list is loaded.
		Long logonID = PersistenceHandler.getUserId(request);
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(logonID.longValue());

		// Writes a BULK_ACCESS_CTRL marker into the session, with the value equal to the key. This
		// page sets it on every render and never removes it.
		request.getSession().setAttribute("BULK_ACCESS_CTRL","BULK_ACCESS_CTRL");
		
		// Lists of user IDs for the two pick lists. Each element's toString is parsed with
		// Long.valueOf in the loops below, so every element must print as a decimal number.
		ArrayList allAdmins = AccessControlUtils.getAccessControlAllAdmins(-1,true);
		ArrayList allUsers = AccessControlUtils.getAccessControlAllUsers(-1,true);
		// Parallel arrays: timerHours[i] is the value the option submits and timerListToDisplay[i]
		// is its zero-padded label, so index 7 posts "7" but shows "07". The loops index the label
		// array by the value array's length, so the two must keep the same 24 entries.
		String[] timerHours = new String[] {	"0",
			"1",
			"2",
			"3",
			"4",
			"5",
			"6",
			"7",
			"8",
			"9",
			"10",
			"11",
			"12",
			"13",
			"14",
			"15",
			"16",
			"17",
			"18",
			"19",
			"20",
			"21",
			"22",
			"23"		};
		String[] timerListToDisplay = new String[] {	"00",
			"01",
			"02",
			"03",
			"04",
			"05",
			"06",
			"07",
			"08",
			"09",
			"10",
			"11",
			"12",
			"13",
			"14",
			"15",
			"16",
			"17",
			"18",
			"19",
			"20",
			"21",
			"22",
			"23"		};
		// Minutes go in 5-minute steps, 12 entries, paired with timerMinutesToDisplay in the same
		// way: index 1 posts "5" and shows "05", index 11 posts "55" and shows "55".
		String[] timerMinutes = new String[] {	"0",
			"5",
			"10",
			"15",
			"20",
			"25",
			"30",
			"35",
			"40",
			"45",
			"50",
			"55"		};
		String[] timerMinutesToDisplay = new String[] {	"00",
			"05",
			"10",
			"15",
			"20",
			"25",
			"30",
			"35",
			"40",
			"45",
			"50",
			"55"		};																		
						
		String timerHr = (String)vc.getStateParameter("timerHours");
		String timerMin = (String)vc.getStateParameter("timerMinutes");
                // Help desk integration status only decides whether the auto-approve script
                // re-enables the help-desk radio button when auto-approve is turned on.
                boolean isHelpDeskConfigured = HelpDeskUtil.isHelpDeskIntegrateConfigured();
		
      // When feature check 28 fails, everything down to the matching else is skipped, and only the
      // refusal panel with an OK button is written.
      if(FeatureEditionMapper.featureEnabled((byte) 28)) {
      // enableDisableAutoApproveOption: checking AUTOAPPROVE enables the day and time radios and
      // selects "day". Unchecking disables the radios and all four time selects, so no stale
      // window is left editable.
      out.write("\n<script>\nvar resId = \"\";\nfunction enableDisableAutoApproveOption() {\n    var isChecked = document.getElementById(\"AUTOAPPROVE\").checked;\n    if(isChecked) {\n        document.getElementById(\"autoapprove_day\").removeAttribute(\"disabled\");\n        document.getElementById(\"autoapprove_time\").removeAttribute(\"disabled\");\n\t\tdocument.getElementById(\"autoapprove_day\").checked=true;\n    \t");
      // The help-desk radio is re-enabled only when the integration is configured; otherwise it
      // stays disabled even with auto-approve on.
      if(isHelpDeskConfigured) {
      out.write("\n\t\tdocument.getElementById(\"autoapprove_helpdesk\").removeAttribute(\"disabled\");\n\t\t");
}
      // disableEnableTimeFields: the four hour and minute selects are enabled only while the
      // "time" radio is checked. Choosing "day" or help desk disables them again.
      out.write("\n\t} else {\n        document.getElementById(\"autoapprove_day\").disabled=true;\n        document.getElementById(\"autoapprove_time\").disabled=true;\n        document.getElementById(\"toTimerHours\").disabled=true;\n        document.getElementById(\"toTimerMinutes\").disabled=true;\n        document.getElementById(\"fromTimerHours\").disabled=true;\n        document.getElementById(\"fromTimerMinutes\").disabled=true;\n\t\tdocument.getElementById(\"autoapprove_helpdesk\").disabled=true;\n    }\n}\n\t\nfunction disableEnableTimeFields() {\n    var isChecked = document.getElementById(\"autoapprove_time\").checked;\n    if(isChecked) {\n        document.getElementById(\"toTimerHours\").removeAttribute(\"disabled\");\n        document.getElementById(\"toTimerMinutes\").removeAttribute(\"disabled\");\n        document.getElementById(\"fromTimerHours\").removeAttribute(\"disabled\");\n        document.getElementById(\"fromTimerMinutes\").removeAttribute(\"disabled\");\n    } else {\n        document.getElementById(\"toTimerHours\").disabled=true;\n        document.getElementById(\"toTimerMinutes\").disabled=true;\n");
      // collectParams tries four table view names in order and uses the first model that exists.
      // For each selected row with a non-null RESOURCEID, it appends "&RESOURCEID=<id>" to resId
      // and a hidden RESOURCEID input to the resourceId cell, so rows 5 and 9 give resId
      // "&RESOURCEID=5&RESOURCEID=9".
      out.write("        document.getElementById(\"fromTimerHours\").disabled=true;\n        document.getElementById(\"fromTimerMinutes\").disabled=true;\n    }\n}  \nfunction collectParams()\n{\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\n\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tresId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML=params;\n\t\t\t}\n\t\t\telse\n");
      // disbleAccessControl sends resId through the CSRF-aware Ajax helper, shows the message div,
      // hides it after 4000 ms and closes the dialog. checkoutTimeout clears and disables
      // CHECKOUT_TIMEOUT whenever IS_CHECKOUT is unchecked.
      out.write("\t\t\t{\n\t\t\t\tresId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\n\nfunction disbleAccessControl()\n{\n        getAjaxResponsewithCSRF(\"jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=bulkDisbleAccessControl\",resId,false);//NO I18N\n\tdocument.getElementById('AccessControlMsgDiv').className=\"message_div\";\n   \tsetTimeout(\"document.getElementById('AccessControlMsgDiv').className='hide';\",4000);\n\tcloseDialog();\n}\nfunction checkoutTimeout(){\n\tvar chk = document.getElementById('IS_CHECKOUT');\n\tif(chk.checked==true)\n\t{\n\t\tdocument.BulkAccessControlForm.CHECKOUT_TIMEOUT.disabled = false;\t\t\t\t\n\t}\n\telse{\n\t\tdocument.BulkAccessControlForm.CHECKOUT_TIMEOUT.disabled = true;\n\t\tdocument.BulkAccessControlForm.CHECKOUT_TIMEOUT.value = \"\";\n\t}\n}\nfunction bulkAccessControlSubmit(){\n\tvar formElem = document.BulkAccessControlForm;\n\tvar pickList = document.getElementById(\"Admin\");\n");
      // bulkAccessControlSubmit first marks every option in the authorized-admin list as selected,
      // because a multi-select posts only its selected options; otherwise ADMINS would arrive with
      // only what the user last clicked. Dual approval then requires at least two admins.
      out.write("\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\n\tvar chkElem = document.getElementById('IS_DUAL');\n\tif(chkElem.checked==true)\n\t{\n\t\tif(pickOLength<2)\n\t\t{\n\t\t\talert('");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Atleast_two_Administrators_should_be"));
      out.write("');\n\t\t\treturn false;\n\t\t}\n\t}\n\n\tif(pickOLength==0)\n\t{\n\t\talert('");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Atleast_one_Administrator_should_be"));
      // A submission with zero admins is refused. Every excluded-user option is then selected in
      // the same way, so USERS posts the whole list. With a time-limited auto-approve, a window
      // whose start equals its end, e.g. 10:30 to 10:30, is rejected with a message anchored on
      // the start-hour field.
      out.write("');\n\t\treturn false;\n\t}\n\n\tvar pickList = document.getElementById(\"Admin1\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tdocument.getElementById('AccessControlMsgDiv').className=\"hide\";\n\n\tif(document.getElementById(\"AUTOAPPROVE\").checked && document.getElementById(\"autoapprove_time\").checked) {\n\t\tvar toHours = document.getElementById(\"toTimerHours\").value;\n        var toMins = document.getElementById(\"toTimerMinutes\").value;\n        var fromHours = document.getElementById(\"fromTimerHours\").value;\n        var fromMins = document.getElementById(\"fromTimerMinutes\").value;\n        if(fromHours == toHours && fromMins == toMins) {\n        \tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Enter_valid_duration"));
      // addadmin appends each selected option of PasswordUser to the end of Admin, copying text,
      // value, id and class name. The loop re-reads selectedIndex after each copy, so it walks
      // through the selection.
      out.write("', document.getElementById(\"fromTimerHours\")); //No I18N\n        \treturn false;\n        }\n\t}\n\treturn true;\n}\nfunction addadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickOLength1 = 0;\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\tvar noOfadmins = pickOLength/1 + pickOLength1/1 +1;\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n");
      // deladmin removes each selected option from Admin. When singleSelect is set, it first
      // appends a copy to PasswordUser, so the user reappears in the source list.
      out.write("\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deladmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n");
      // addpassadmin and delpassadmin repeat the same add and remove pair for PasswordUser1 and
      // the excluded-users list Admin1.
      out.write("\t}\n}\n\nfunction addpassadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser1\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\n\tvar pickList = document.getElementById(\"Admin1\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar pickOLength1 = 0;\n\t// An item must be selected\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n");
      // SwitchHelpDesk: checking IS_HELPDESK unchecks and disables both dual approval and
      // auto-approve. Unchecking it re-enables both but does not restore their earlier checked
      // state.
      out.write("\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction delpassadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser1\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"Admin1\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction SwitchHelpDesk()\n{\n\tvar dual=document.getElementById(\"IS_DUAL\");\n\tvar auto=document.getElementById(\"AUTOAPPROVE\");\n\tif(document.getElementById(\"IS_HELPDESK\").checked == true)\n");
      // The form posts to BulkAccessControlView.ve through AjaxAPI.submit, whose result the
      // onsubmit handler returns. The submit button's onClick runs bulkAccessControlSubmit first,
      // and a false result stops the submit.
      out.write("\t{\n\t\tdual.checked=false;\n\t\tdual.disabled=true;\n\t\tauto.checked=false;\n\t\tauto.disabled=true;\n\t}\n\telse\n\t{\n\t\tdual.disabled=false;\n\t\tauto.disabled=false;\n\t}\n}\n\n</script>\n<form name=\"BulkAccessControlForm\" action=\"BulkAccessControlView.ve\" target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\" style=\"margin:0px;padding:0px;\">\n        ");
      out.write("\n\n");
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF cookie value is copied into the hidden pmpcp field, so the form post carries it
      // along with the other fields.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      // The resourceId cell starts empty. collectParams, called at the end of the form, fills it
      // with one hidden RESOURCEID input per selected resource.
      out.write("\n\t<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\" />\t\n\t<table align=center cellpadding=\"3\" width=\"100%\" cellspacing=\"0\" >\n\t<tr>\n\t\t<td colspan=\"2\" height=\"10\" id=\"resourceId\"></td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\"> ");
      out.print(I18N.getMsg("jsp.resources.BulkAccessControlView.You_can_configure_a_password"));
      out.write("<a onclick=\"centrePopup('ACContextHelp.ma?TARGET=password-access-control','new',800,450,1,1);\" href=\"javascript:void(null)\"><img height=\"18\" width=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" border=\"0\"/></a></td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\" valign=\"middle\" style=\"padding-top:10px;\">");
      out.print(I18N.getMsg("jsp.resources.BulkAccessControlView.Choose_the_administrators_one_or"));
      out.write("&nbsp;&nbsp;</td>\n\t</tr>\n  <tr>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\" align=\"center\">\n\t<table cellspacing=0 cellpadding=0 border=0 width=100% align=\"center\">\n\t\t<tr>\n\t\t\t<td width=\"45%\" valign=\"top\">\n\t\t<table width=\"240\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t  <tr>\n\t\t\t\t      <th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators"));
      out.write("</th>\n\t\t\t\t\t    </tr>\n\t\t\t\t\t\t    <tr>\n\t\t\t\t\t\t\t\t<td>\n\t\t\t\t<select name=\"PasswordUser\" id=\"PasswordUser\" multiple=\"multiple\" size=\"7\" style=\"width:240px;\" onchange=\"Tip(this[this.selectedIndex].text+' ( '+this[this.selectedIndex].id+' ) ');\" onmouseout=\"UnTip();\">\n\t\t\t\t ");

				// A user is listed unless it has a CLI account whose REST API is not enabled,
				// since the condition reduces to "no CLI user, or REST enabled". For example, a
				// CLI user with ISRESTAPIENABLED false is left out, while a user without a CLI
				// account appears even with no REST details.
				for(int i = 0;i < allAdmins.size();i++)
				{	
                                                                PMPAPIUtil pmpapiutil = PMPAPIUtil.getInstance();
                                                                HashMap restApiDetail = pmpapiutil.getRestAPIDetailsForUser(Long.valueOf(allAdmins.get(i).toString()));
                                                                boolean isRestApiEnabled = false;

                                                                // isRestApiEnabled stays false when the REST details
                                                                // are null or empty, so for CLI users a missing
                                                                // record means the user is hidden.
                                                                if (restApiDetail != null && restApiDetail.size() != 0) {
                                                                     isRestApiEnabled =  (Boolean)restApiDetail.get("ISRESTAPIENABLED");
                                                                }
                                                                if(!PMPAPIUtils.isCliUserExists(Long.valueOf(allAdmins.get(i).toString())) || (PMPAPIUtils.isCliUserExists(Long.valueOf(allAdmins.get(i).toString())) && isRestApiEnabled)) {                                                                

						
      out.write("\n\t\t\t\t <option id=\"");
      // The option id holds the attribute-encoded user name, which the onchange tooltip shows in
      // brackets. The value is the list element itself, the user ID the server receives, and the
      // visible text is the HTML-encoded audit name.
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(allAdmins.get(i).toString()))));
      out.write("\" value=\"");
      out.print(allAdmins.get(i));
      out.write("\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(allAdmins.get(i).toString()))));
      out.write("</option>\n\t\t\t\t ");
      
                                                                }
				}
      // The two swap buttons move the current selection between All Administrators and Authorized
      // Administrators through addadmin and deladmin.
      out.write("\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n\t\t\t</td>\n\t\t\t<td width=\"50\" style=\"padding:0px 15px 0px 15px;\" valign=\"top\"> \n\t\t\t\t<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin();\">\n\t\t\t</td>\n\t\t\t<td width=\"*\" valign=\"top\">\n\t\t\t\t<table width=\"240\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Authorized_Administrators"));
      // The authorized list, posted as ADMINS, always starts empty: existing settings of the
      // selected resources are not preloaded into it.
      out.write("</th>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>\n\t\t\t\t<select name=\"ADMINS\" id=\"Admin\" multiple=\"multiple\" size=\"7\" style=\"width:240px;\" onchange=\"Tip(this[this.selectedIndex].text+' ( '+this[this.selectedIndex].id+' ) ');\" onmouseout=\"UnTip();\">\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n  </td>\n  </tr>\n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\" valign=\"middle\" style=\"padding-top:10px;\">");
      out.print(I18N.getMsg("jsp.resources.BulkAccessControlView.Choose_the_users_who_do"));
      out.write("&nbsp;&nbsp;</td>\n\t</tr>\n  <tr>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\" align=\"center\">\n\t<table cellspacing=0 cellpadding=0 border=0 width=\"82%\" align=\"center\">\n\t\t<tr>\n\t\t\t<td width=\"45%\" valign=\"top\">\n\t\t\t\t<table width=\"240\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.MessageBoard.All_Users"));
      out.write("</th>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>\n\t\t\t\t<select name=\"PasswordUser1\" id=\"PasswordUser1\" multiple=\"multiple\" size=\"7\" style=\"width:240px;\" onchange=\"Tip(this[this.selectedIndex].text+' ( '+this[this.selectedIndex].id+' ) ');\" onmouseout=\"UnTip();\">\n\t\t\t\t\t");

				// All users pass the same CLI and REST filter as the administrators before they go
				// into the PasswordUser1 source list for exclusions.
				for(int i = 0;i < allUsers.size();i++)
				{	
                                                                PMPAPIUtil pmpapiutil = PMPAPIUtil.getInstance();
                                                                HashMap restApiDetail = pmpapiutil.getRestAPIDetailsForUser(Long.valueOf(allUsers.get(i).toString()));
                                                                boolean isRestApiEnabled = false;

                                                                if (restApiDetail != null && restApiDetail.size() != 0) {
                                                                     isRestApiEnabled =  (Boolean)restApiDetail.get("ISRESTAPIENABLED");
                                                                }
                                                                if(!PMPAPIUtils.isCliUserExists(Long.valueOf(allUsers.get(i).toString())) || (PMPAPIUtils.isCliUserExists(Long.valueOf(allUsers.get(i).toString())) && isRestApiEnabled)) {                                                                

				 
      out.write("\n\t\t\t\t\t<option id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(allUsers.get(i).toString()))));
      out.write("\" value=\"");
      out.print(allUsers.get(i));
      out.write("\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(allUsers.get(i).toString()))));
      out.write("</option>\n\t\t\t\t\t");
      
                                                                }
				}
      // These swap buttons drive addpassadmin and delpassadmin for the excluded-users pair of
      // lists.
      out.write("\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n\t\t\t</td>\n\t\t\t<td width=\"50\" style=\"padding:0px 15px 0px 15px;\" align=\"center\" valign=\"top\"> \n\t\t\t\t<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addpassadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delpassadmin();\">\n\t\t\t</td>\n\t\t\t<td width=\"*\" valign=\"top\">\n\t\t\t\t<table width=\"240\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Excluded_Users"));
      // The excluded list, posted as USERS, starts empty, and the dual-approval checkbox IS_DUAL
      // starts unchecked.
      out.write("</th>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>\n\t\t\t\t<select name=\"USERS\" id=\"Admin1\" multiple=\"multiple\" size=\"7\" style=\"width:240px;\" onchange=\"Tip(this[this.selectedIndex].text+' ( '+this[this.selectedIndex].id+' ) ');\" onmouseout=\"UnTip();\">\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n  </td>\n  </tr>\n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\" valign=\"middle\"><input type=\"checkbox\" name=\"IS_DUAL\"  id=\"IS_DUAL\">&nbsp;<label for=\"IS_DUAL\"> ");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Require_atleast_two_administrators_to"));
      out.write("</label></td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\" valign=\"middle\"><input type=\"checkbox\" disabled checked>&nbsp; \n");

	// msg is not printed on its own. It is passed as the single format argument into the
	// request-expiry message below.
	String msg =  "";
      out.write('\n');
        msg = I18N.getMsg("jsp.resources.AccessControlView.Please_enter_hours_more_than");
		
      out.write('\n');
      out.print(I18N.getMsg("jsp.resources.BulkAccessControlView.Requests_are_void_after_nbsp",new Object[]{msg}));
      out.write("</td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\" valign=\"middle\"><input type=\"checkbox\" checked name=\"IS_CHECKOUT\" disabled  id=\"IS_CHECKOUT\">&nbsp;\n");

	// msg is reused, now carrying the numeric-value hint that is formatted into the
	// exclusive-access message.
	msg =  "";
        msg = I18N.getMsg("jsp.resources.AccessControlView.Please_enter_a_numerical_value");
		
      out.write('\n');
      out.print(I18N.getMsg("jsp.resources.BulkAccessControlView.Password_access_can_remain_exclusive",new Object[]{msg}));
      out.write("&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Specify_0_for_unlimited_password"));
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></td>\n\t</tr>\n");
      // The IS_RESET checkbox renders checked by default, so the reset-after-use option is on
      // unless the user clears it.
      if(FeatureEditionMapper.featureEnabled((byte) 28)) {
      out.write("    \n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\" valign=\"middle\"><input type=\"checkbox\" name=\"IS_RESET\" checked id=\"IS_RESET\">&nbsp;<label for=\"IS_RESET\">");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Reset_password_after_exclusive_use"));
      out.write("</label></td>\n\t</tr>\n\t");
}
      // AUTOAPPROVE starts unchecked. Its onclick calls enableDisableAutoApproveOption, which
      // unlocks the radios below.
      out.write("\n    <tr>\n        <td>\n            <input type=\"checkbox\" name=\"AUTOAPPROVE\" id=\"AUTOAPPROVE\" onclick=\"enableDisableAutoApproveOption()\" >&nbsp;<label for=\"AUTOAPPROVE\"> ");
      out.print(I18N.getMsg("jsp.resource.AccessControlView.Approve_password_access_requests"));
      out.write("</label>\n            <img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resource.AccessControlView.Access_Control_autoapproval_tooltip"));
      // The day radio is checked but disabled at load, so "day" is already the chosen option the
      // moment auto-approve is enabled.
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,300)\" onmouseout=\"UnTip()\">\n        </td>\n    </tr>\n    <tr>\n        <td colspan=\"2\" height=\"20\" valign=\"middle\" style=\"padding-left:25px;\">\n            <input type=\"radio\" name=\"autoapprove_option\" id=\"autoapprove_day\" value=\"day\" onclick=\"disableEnableTimeFields()\" checked disabled><label for=\"autoapprove_day\"> ");
      out.print(I18N.getMsg("jsp.resource.AccessControlView.All_times_during_the_day"));
      out.write("</label>\n        </td>\n    </tr>\n    <tr>\n\t\t<td colspan=\"2\" height=\"20\" valign=\"middle\" style=\"padding-left:25px;\">\n            <input type=\"radio\" name=\"autoapprove_option\" id=\"autoapprove_time\" value=\"time\" onclick=\"disableEnableTimeFields()\" disabled><label for=\"autoapprove_time\"> ");
      out.print(I18N.getMsg("jsp.resource.AccessControlView.Only_between"));
      // The start-time selects start disabled and are enabled only through disableEnableTimeFields
      // when the time radio is chosen.
      out.write("</label>\n            <select style=\"width:50px;\" name='fromTimerHours' id=\"fromTimerHours\" disabled=\"true\">\n                ");

                    // Each option posts the plain number and shows the padded label, e.g. value 0
                    // shown as 00.
                    for(int i=0; i < timerHours.length; i++) {
                
      out.write("\n                    <option value='");
      out.print(timerHours[i]);
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(timerListToDisplay[i]);
      out.write(" </option>\n                ");
      
                    }
                
      out.write("\n            </select>:\n            <select style=\"width:50px;\" class='periodBox' name='fromTimerMinutes' id=\"fromTimerMinutes\" disabled=\"true\">\n                ");

                    for(int i=0; i < timerMinutes.length; i++) {
                
      out.write("\n                    <option value='");
      out.print(timerMinutes[i]);
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(timerMinutesToDisplay[i]);
      out.write(" </option>\n                ");
      
                    }
                
      out.write(" \n            </select>\n            ");
      out.print(I18N.getMsg("and"));
      out.write("\n            <select style=\"width:50px;\" name='toTimerHours' id=\"toTimerHours\" disabled=\"true\">\n                ");

		// The end-time selects use the same arrays, so both ends offer the identical range from
		// 00:00 to 23:55 in 5-minute steps.
		for(int i=0; i < timerHours.length; i++) {	
						
      out.write("\n\t\t\t\t\t<option value='");
      out.print(timerHours[i]);
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(timerListToDisplay[i]);
      out.write(" </option>\n\t\t\t \t");
}
    	
      out.write("\n            </select>:\n            <select style=\"width:50px;\" class='periodBox' name='toTimerMinutes' id=\"toTimerMinutes\" disabled=\"true\">\n                ");

		for(int i=0; i < timerMinutes.length; i++) {	
						
      out.write("\n\t\t\t\t\t<option value='");
      out.print(timerMinutes[i]);
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(timerMinutesToDisplay[i]);
      out.write(" </option>\n                ");
}
    	
      out.write(" \n            </select>    \n            &nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.the_time_period_for_auto_approval_will_be"));
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,300)\" onmouseout=\"UnTip()\">                 \n        </td>\n\t</tr>\n");
      // The help-desk radio is written only when feature check 24 passes. It shares the
      // autoapprove_option name, so at most one of day, time or help desk is chosen.
      if(FeatureEditionMapper.featureEnabled((byte) 24)) {
      out.write("    \n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\" valign=\"middle\" style=\"padding-left:25px;\">\n\t\t\t<input type=\"radio\" name=\"autoapprove_option\" id=\"autoapprove_helpdesk\"  onclick=\"disableEnableTimeFields()\" value=\"helpdesk\" disabled ><label for=\"autoapprove_helpdesk\"> ");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Require_a_valid_request_id"));
      out.write("</label>\n        </td>\n    </tr>\n    \n\t");
}
      // Save returns the result of bulkAccessControlSubmit. Deactivate calls the Ajax path without
      // submitting the form, and Cancel only closes the dialog.
      out.write("\n\n\t<tr>\n\t\t<td colspan=\"2\" height=\"20\" style=\"padding-top:5px;\" align=\"center\" valign=\"bottom\">\n<button  type=\"submit\" class=\"uni_button\"  onClick=\"return bulkAccessControlSubmit();\"><span><em>");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Save__Activate"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"disbleAccessControl();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n</tr>\n<tr>\n\t<td colspan=\"2\">\n  <div class=\"Note_cc help_ccontent\" style=\"width: 530px; margin-top: 8px; margin-left: 8px;\">\n\t  <strong><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" style=\"margin-right: 3px;\"/> ");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Note"));
      out.write(" </strong>\n\t  ");
      out.print(I18N.getMsg("jsp.resources.BulkAccessControlView.The_configuration_provided_here_will"));
      // collectParams runs after the table is written, so the resourceId cell already exists when
      // it inserts the hidden inputs.
      out.write("\n  </div>\n</td>\n</tr>\n</table>\n</form>\n<script>\n\tcollectParams();\n</script>\n");
} else {
      // Written instead of the form when feature check 28 fails: a message panel whose OK button
      // only closes the dialog.
      out.write("\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" style=\"padding-bottom: 5px; padding-top: 15px;\">\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Access_control_not_allowed"));
      out.write("\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding-top:10px;\">");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Password_access_control_feature_is"));
      out.write("</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n</table>\n\t");
} 
      out.write("\n  \n    \n  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException means the page stopped on purpose and is passed over silently. Any
      // other throwable has its buffered output dealt with first and is then reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, the headers are already sent, so the buffer is
            // flushed. Otherwise it is cleared, so the error output starts from an empty body.
            // IOExceptions here are swallowed so that the original throwable is the one reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context is null only if getPageContext itself failed. In that case the
        // throwable is wrapped in a ServletException and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early failure where _jspx_page_context is still null, so
      // the factory always gets back whatever it handed out.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
