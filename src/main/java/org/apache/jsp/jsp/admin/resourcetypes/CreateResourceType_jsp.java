/*
 * Renders the HTML form for creating or editing a resource type, along with its inline client
 * script, through _jspService. The static initialiser fills the dependency and import tables that
 * the three getters return, and _jspInit fetches the expression factory and instance manager once
 * before requests are served. Each request reads the view context, session flags and the TYPEID,
 * OSNAME, SYNCTYPE, CERTIFICATE and SQLCONFLICT parameters, loads resource and account label lists
 * from ResourceUtils, and writes the page in one pass to a buffered JspWriter. The form posts
 * multipart data to the current view's .ve address, and a failure clears the buffer and hands the
 * exception to the page context.
 */
package org.apache.jsp.jsp.admin.resourcetypes;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Per-request output is built only from local variables, and the only instance fields are the two
 * set in _jspInit, so concurrent requests share no mutable state of this class; the session and
 * the JVM system property written below are the shared state a request touches.
 */
public final class CreateResourceType_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that supplies and releases the per-request PageContext, and that _jspInit also
   * uses to reach the application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragment paths mapped to modification stamps; getDependants returns this map to meet
   * the JspSourceDependent contract.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page source imports, filled once in the static block and handed out by
   * getPackageImports; nothing changes the set after class loading.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Classes imported individually by name, returned by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 3 matches the three fragment entries put right after it.
    _jspx_dependants = new java.util.HashMap<>(3);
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
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Both fields are assigned once in _jspInit from the servlet config, so they hold values only
   * after the container has initialised the servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller gets the same instance.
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
   * The container runs this once after servlet initialisation and before any request. It needs
   * getServletConfig(), which is why this setup can't move into the static initialiser.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * There is nothing to release, because _jspInit opens no resources of its own.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole response in one pass. Parameters and label lists are read first, then HTML
   * and script are emitted in document order, so a read moved below the output that depends on it
   * would render the wrong state.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Accepts only GET, POST and HEAD, plus any method when the request comes through an error
    // dispatch. For example, a PUT sent directly gets a 405 and no body, and the try block never
    // runs.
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
      // The arguments mean no error page URL, a required session (so session is non-null from here
      // on), an 8192-character buffer and auto-flush on. Output past 8192 characters commits the
      // response, which limits what the catch block below can take back.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n");








out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n\n\n\n\n");
out.write("\n\n");

    // VIEW_CTX and THEME_DIR are request attributes that must be set before this page runs.
    // viewName, the context's unique id, becomes the form target, so an id X posts to X.ve.
    ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	
	String viewName = vc.getUniqueId();
	String theme = (String)request.getAttribute("THEME_DIR");
	String pageName = vc.getReferenceId();
	
	// The session flag is stored only for the exact, case-sensitive values TRUE or FALSE. Any
	// other value, or no parameter, leaves the existing session attribute untouched.
	if( request.getParameter("PERSONALIZE") != null )
	{
		if(request.getParameter("PERSONALIZE").equals("TRUE"))
		{
			session.setAttribute("PERSONALIZE","TRUE");
		}
	}
	
	if( request.getParameter("PERSONALIZE") != null )
	{
		if( request.getParameter("PERSONALIZE").equals("FALSE") )
		{
			session.setAttribute("PERSONALIZE","FALSE");
		}
	}

out.write('\n');








out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


	String loginName = request.getUserPrincipal().getName();

    // css.path is a JVM-wide system property. The first request that reaches here while it is
    // unset stores its own THEME_DIR value, and every later request, from any user or theme, reads
    // that stored value instead.
    String p = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
    
   
    if(System.getProperty("css.path")==null){
		System.setProperty("css.path",p);
		}


	// These defaults describe enabled controls. The branch below swaps in the disabled variants
	// and a hover tooltip when ClientUtil.isSlave() or ClientUtil.isMSSQLSlave is true.
	String addEditClass = "submit";
	String toolTip = "";
	String addCSS = "save_btn";
	String nextClass="next_spl";
	
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave )
	{
		addEditClass = "button";
    	// The localised message is placed between single quotes inside an onmouseover attribute,
    	// which calls the page's Tip function with red text and border on a white background;
    	// UnTip clears it when the pointer leaves.
    	toolTip = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    	addCSS = "save_btn_disabled";
    	nextClass="nextd_spl";
	}
	
// Publishes four ClientUtil flags to client script as the strings 'true' or 'false', not booleans,
// so script must compare them as strings. Each global is written exactly once per page, from its
// if or else branch.
if( ClientUtil.isSlave())
	{
	
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	}
else
	{
	
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}	
out.write('\n');

if( ClientUtil.isSlaveServer())
	{
	
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}
else
	{
	
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
out.write('\n');

if( ClientUtil.isMSSQLSlave())
	{
	
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
else
	{
	
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
out.write('\n');

if( ClientUtil.isPGSQLSlave())
{
	
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}

out.write("\n\n");


	String osName = null;
    String syncType = null;
    String iscertificate = null;
    // These are the raw query parameters, and each is null when absent. Every comparison below
    // checks for null before calling equals on them.
    String typeId = request.getParameter("TYPEID");
    osName = request.getParameter("OSNAME");
    syncType = request.getParameter("SYNCTYPE");
    iscertificate = request.getParameter("CERTIFICATE");
    // Only the exact lowercase string true sets the flag; True, 1 or a missing parameter all leave
    // it false. The flag later decides whether the Save and Cancel row is drawn.
    String isSQLConflictStr = request.getParameter("SQLCONFLICT");
    boolean isSQLConflict = false;
    if(isSQLConflictStr != null && isSQLConflictStr.equals("true")){
    	isSQLConflict = true;
    }

    // The argument true selects resource-level labels and false selects account-level ones. The
    // *Labels lists supply the submitted checkbox values, and the *TypeLabels lists supply display
    // strings that carry a __RES__ or __ACC__ marker. The loops pair them by index, so entry i of
    // each must describe the same attribute, and each TypeLabels list must be at least as long as
    // its partner.
    ArrayList resourceLabels = ResourceUtils.getResourceLabels(true);
    ArrayList accountLabels = ResourceUtils.getResourceLabels(false);
   ArrayList resourceTypeLabels =  ResourceUtils.getResourceTypeLabels(true);
   ArrayList accountTypeLabels =  ResourceUtils.getResourceTypeLabels(false);
    ArrayList typeResourceLabels = null;
    ArrayList typeAccountLabels = null;
    // A TYPEID puts the page in edit mode and fetches the labels tied to that type, so TYPEID must
    // parse as a long. Without it, both type lists stay null, which selects the create-mode loops
    // later.
    if(typeId!=null)
    {
    	typeResourceLabels = ResourceUtils.getTypeLabels(new Long(typeId),true);
	
   		typeAccountLabels = ResourceUtils.getTypeLabels(new Long(typeId),false);
    }
    
    
// Client script for moving options between lists. addadmin moves each selected PasswordUser entry
// into resource__label when its value contains __RES__, or into account__label otherwise, and
// removes it from the source while singleSelect is true. deladmin sends selected Admin entries
// back to not_resource_label or not_account_label by the same test.
out.write("\n<script>\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction initIt() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tvar selectIndex = selectList.selectedIndex;\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickOptions = pickList.options;\n\tpickOptions[0] = null;\n\tif (!(selectIndex > -1)) {\n\t\tselectOptions[0].selected = true; \n\t\tselectOptions[0].defaultSelected = true; \n\t}\n\tselectList.focus(); \n}\nfunction addadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\t\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n");
out.write("\t\tvar pickOLength = 0;\n\t}\n\n\tvar noOfadmins = pickOLength/1 +1;\n\twhile (selectIndex > -1) {\n\t\tvar optValue = selectList[selectIndex].value;\n\t\tif(optValue.indexOf(\"__RES__\")>-1)\n\t\t{\n\t\t\tvar pickOptList = document.getElementById(\"resource__label\");\n\t\t\tvar newOption = document.createElement(\"option\");\n\t\t\tnewOption.setAttribute(\"value\",selectList[selectIndex].value);\n\t\t\tnewOption.innerHTML = selectList[selectIndex].text;\n\t\t\tpickOptList.appendChild(newOption);\n\t\t}\n\t\telse\n\t\t{\n\t\t\tvar pickOptList = document.getElementById(\"account__label\");\n\t\t\tvar newOption = document.createElement(\"option\");\n\t\t\tnewOption.setAttribute(\"value\",selectList[selectIndex].value);\n\t\t\tnewOption.innerHTML = selectList[selectIndex].text;\n\t\t\tpickOptList.appendChild(newOption);\n\t\t}\n\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deladmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n");
out.write("\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\t\tvar optValue = pickList[pickIndex].value;\n\t\tif(optValue.indexOf(\"__RES__\")>-1)\n\t\t{\n\t\t\tvar pickOptList = document.getElementById(\"not_resource_label\");\n\t\t\tvar newOption = document.createElement(\"option\");\n\t\t\tnewOption.setAttribute(\"value\",pickList[pickIndex].value);\n\t\t\tnewOption.innerHTML = pickList[pickIndex].text;\n\t\t\tpickOptList.appendChild(newOption);\n\t\t}\n\t\telse\n\t\t{\n\t\t\tvar pickOptList = document.getElementById(\"not_account_label\");\n\t\t\tvar newOption = document.createElement(\"option\");\n\t\t\tnewOption.setAttribute(\"value\",pickList[pickIndex].value);\n\t\t\tnewOption.innerHTML = pickList[pickIndex].text;\n\t\t\tpickOptList.appendChild(newOption);\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n");
// validateResourceType passes the form to the shared ValidateForm routine and returns its verdict
// to onsubmit. showHidePrivateKey sends a synchronous POST with RequestType=ISPRIVATEKEYOPTION,
// the chosen remotemode value and the pmpcc cookie value as pmpcp. It sets the privateKey
// element's class to show only when the trimmed reply is exactly true, and clears its checked
// state either way.
out.write("\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction validateResourceType(formElem)\n{\n\tif(executeFunction('ValidateForm',formElem))\n\t{\n\t\treturn true;\n\t}\n\treturn false;\n}\nfunction showHidePrivateKey() {\n\tvar resTypeChoice = document.rebrandform.remotemode.value;\n\tvar obj = xhr();\n    obj.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);\n    var params = \"RequestType=ISPRIVATEKEYOPTION&SYNCTYPE=\"+resTypeChoice+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n    obj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n    obj.send(params);\n    if(obj!=null)\n    {\n        var result = trim(obj.responseText);\n        if(result==\"true\") {\n        \tdocument.getElementById(\"privateKey\").className = \"show\";\n        \tdocument.getElementById(\"privateKey\").checked = false;\n        } else {\n        \tdocument.getElementById(\"privateKey\").className = \"hide\";\n        \tdocument.getElementById(\"privateKey\").checked = false;\n        }\n    }\n}\n");

// This flag marks built-in type names. When it is set, the name appears as text, and the name box,
// icon row and remote-reset row get the hide class, while the hidden name box still submits the
// value.
boolean isDefaultOSName = false;

// The match is an exact, case-sensitive comparison against a fixed list, and a null OSNAME
// short-circuits to false. For example, OSNAME=Key Store gives true, while key store in lower case
// or any custom name gives false.
if(osName!=null &&(osName.equals("Juniper NetScreen ScreenOS")||osName.equals("Web Site Accounts")||osName.equals("HP ProCurve")||osName.equals("Oracle DB Server")||osName.equals("Sybase ASE")||osName.equals("Cisco IOS")||osName.equals("Cisco Cat OS")||osName.equals("Cisco PIX")||osName.equals("MS SQL Server")||osName.equals("MySQL Server")||osName.equals("PostgreSQL")||osName.equals("LDAP Server")||osName.equals("Linux")||osName.equals("Windows")||osName.equals("WindowsDomain")||osName.equals("Solaris")||osName.equals("Mac")||osName.equals("HP UNIX")||osName.equals("IBM AIX")||osName.equals("Key Store")||osName.equals("File Store")||osName.equals("License Store")||osName.equals("HP iLO")||osName.equals("VMware ESXi")||osName.equals("IBM AS400")||osName.equals("Oracle XSCF")||osName.equals("Oracle ALOM")||osName.equals("Oracle ILOM")
||osName.equals("AWS IAM")||osName.equals("Google Apps")||osName.equals("Microsoft Azure")||osName.equals("Rackspace")))
{
	 isDefaultOSName = true;
}

// Multipart encoding is required because the form includes the icon file input. onsubmit stops the
// post whenever validateResourceType returns false.
out.write("\n</script>\n\n<form enctype=\"multipart/form-data\" charset=\"UTF-8\"  setfailedfocus=\"false\" name=\"rebrandform\" onsubmit=\"return validateResourceType(this);\"  method=\"POST\" action=\"");
out.print(viewName);
out.write(".ve\"  alerttype=\"Custom\" >\n\n");
 // The value from SecurityUtil.getCSRFCookie goes into the hidden pmpcp field, so the form post
 // carries the same parameter name that the AJAX call fills from the pmpcc cookie.
 String pmpcc =  SecurityUtil.getCSRFCookie(request); 
out.write("\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(pmpcc);
out.write("'/>\n\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td colspan=\"2\" height=\"10\"></td></tr>\n<tr>\n    <th align=left class=\"textrow\" height=\"30\" width=\"40%\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n ");
// A built-in name is written as HTML-encoded text before the input, and the input is then given
// the hide class. A custom name gets a visible txtbox instead.
if(isDefaultOSName){out.print(IAMEncoder.encodeHTML(osName));}
out.write("\n\t<input type=\"text\"  name=\"resourceType\"  ");
if(isDefaultOSName){
out.write("class=\"hide\"");
}else{
out.write("class=\"txtbox\"");
}
out.write(" height=\"30\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Resource_Type_should_not_be"));
out.write("\"  size=\"20\" ");
// Prefills the name box with the attribute-encoded OSNAME. With no OSNAME, the value attribute is
// left out entirely.
if(osName!=null){
out.write("value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(osName));
out.write('"');
}
// Echoes TYPEID in a hidden field, so the posted form carries the id of the type being edited. In
// create mode the field is sent without a value attribute.
out.write(" />\n\t<input type=\"hidden\" name=\"TYPEID\" ");
if(typeId!=null){
out.write("value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(typeId));
out.write('"');
}
out.write("/>\n</td>\n  </tr>\n<tr ");
if(isDefaultOSName){
out.write("class=\"hide\"");
}
out.write(">\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Icon_file"));
// The certificate row is always rendered with the hide class, so only client script can reveal it.
out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input name=\"browse\" type=\"file\" size=\"20\" class=\"txtbox\"/>\n</td>\n  </tr>\n   <tr id=\"cert_ID\" class=\"hide\">\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Store_only_certificate"));
out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\" class=\"textrow\"><input type=\"checkbox\" name=\"certificate\" onClick=\"certificateEnable();\" ");
// Any CERTIFICATE value other than the exact string false checks the box. For example,
// CERTIFICATE=yes checks it, while CERTIFICATE=false or no parameter leaves it unchecked.
if((iscertificate != null) && (!iscertificate.equals("false")))
out.write("checked");
out.write(" value=\"true\" id=\"cert_chk_id\"><label for=\"cert_chk_id\">&nbsp;");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
out.write("</label>\n</td>\n  </tr>\n<tr id=\"remoteSync\" ");
// The remote-reset row is hidden for built-in names, and also when the certificate option is on,
// using the same test as the certificate checkbox.
if(isDefaultOSName){
out.write("class=\"hide\"");
}else if((iscertificate != null) && (!iscertificate.equals("false"))){
out.write("class=\"hide\"");
}

out.write(">\n    <th align=left class=\"textrow\" height=\"30\" width=\"25%\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Remote_password_reset"));
out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td align=\"center\" valign=\"middle\" class=\"textrow\" height=\"30\">\n<input type=\"checkbox\" name=\"remotesync\" onClick=\"showSyncType();\" ");
// The box is checked for any SYNCTYPE except none or a missing value. The checkbox always submits
// the literal none, so the chosen method travels in remotemode rather than here.
if(syncType!=null && (!syncType.equals("none")))
out.write("checked");
out.write(" value=\"none\" ><span class=\"hand\" onClick=\"enableSyncType();\">&nbsp;");
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Required"));
out.write("</span></td></tr>\n<tr><td height=\"5\" colspan=\"3\"> </td></tr>\n<tr id=\"syncType\" width=\"35%\" ");
// The reset-method row is shown when SYNCTYPE is present and not none, and hidden otherwise. A
// SYNCTYPE equal to one of the option values shows the row and preselects that option.
if(isDefaultOSName){
out.write("class=\"hide\"");
}if(syncType!=null && (!syncType.equals("none")))
{
out.write("class=\"show\"");

}else{
out.write("class=\"hide\"");
}

out.write(">\n    <th align=left class=\"textrow\" height=\"30\" width=\"25%\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Reset_method_similar_to"));
// Each option is marked selected only on an exact match with SYNCTYPE. If nothing matches, as with
// SYNCTYPE=none, the browser falls back to the first option. Changing the choice calls
// showHidePrivateKey to ask the server again whether the private key attribute applies.
out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td class=\"textrow\" colspan=\"3\" height=\"30\" style=\"line-height:25px;\">\n<select name=\"remotemode\" class=\"txtbox\" style=\"width:138px;\" onchange=\"showHidePrivateKey();\">\n<option value=\"awsiam\"  ");
if(syncType!=null && syncType.equals("awsiam"))
out.write("selected");
out.write(">AWS IAM</option>");
out.write("\n<option value=\"ciscoios\"  ");
if(syncType!=null && syncType.equals("ciscoios"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Cisco_IOS"));
out.write("</option>\n<option value=\"gapps\"  ");
if(syncType!=null && syncType.equals("gapps"))
out.write("selected");
out.write(">Google Apps</option>");
out.write("\n<option value=\"hpilo\"  ");
if(syncType!=null && syncType.equals("hpilo"))
out.write("selected");
out.write(">HP iLO</option>");
out.write("\n<option value=\"hpprocurve\"  ");
if(syncType!=null && syncType.equals("hpprocurve"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.HP_ProCurve"));
out.write("</option>\n<option value=\"as400\"  ");
if(syncType!=null && syncType.equals("as400"))
out.write("selected");
out.write(">IBM AS400</option>");
out.write("\n<option value=\"netscreen\"  ");
if(syncType!=null && syncType.equals("netscreen"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.NetScreen"));
out.write("</option>\n<option value=\"linux\"  ");
if(syncType!=null && syncType.equals("linux"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Linux"));
out.write("</option>\n<option value=\"oracleid\"  ");
if(syncType!=null && syncType.equals("oracleid"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("pmp.acd.LDAP_Server"));
out.write("</option>\n<option value=\"mssql\"  ");
if(syncType!=null && syncType.equals("mssql"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.MSSQL_Server"));
out.write("</option>\n<option value=\"mysql\"  ");
if(syncType!=null && syncType.equals("mysql"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.MySQL_Server"));
out.write("</option>\n<option value=\"office365\"  ");
if(syncType!=null && syncType.equals("office365"))
out.write("selected");
out.write(">Microsoft Azure</option>");
out.write("\n<option value=\"alom\"  ");
if(syncType!=null && syncType.equals("alom"))
out.write("selected");
out.write(">Oracle ALOM</option>");
out.write("\n<option value=\"oracle\"  ");
if(syncType!=null && syncType.equals("oracle"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Oracle"));
out.write("</option>\n<option value=\"postgresql\"  ");
if(syncType!=null && syncType.equals("postgresql"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.PostgreSQL_Server"));
out.write("</option>\n<option value=\"rackspace\"  ");
if(syncType!=null && syncType.equals("rackspace"))
out.write("selected");
out.write(">Rackspace</option>");
out.write("\n<option value=\"sybase\"  ");
if(syncType!=null && syncType.equals("sybase"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.SyBase"));
out.write("</option>\n<option value=\"esxi\"  ");
if(syncType!=null && syncType.equals("esxi"))
out.write("selected");
out.write(">VMware ESXi</option>");
out.write("\n<option value=\"windows\"  ");
if(syncType!=null && syncType.equals("windows"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Windows"));
out.write("</option>\n<option value=\"windowsdomain\"  ");
if(syncType!=null && syncType.equals("windowsdomain"))
out.write("selected");
out.write('>');
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.WindowsDomain"));
out.write("</option>\n</select>\n</td>\n</tr>\n<tr>\n<td colspan=\"3\" style=\"color:#000;\"><BR>&nbsp;&nbsp;<strong>");
// In the resource attributes column, Resource Name is a fixed checked, disabled box, and every
// other resource label comes from the loops that follow.
out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Choose_the_required_attributes_for"));
out.write("</strong>\n<table width=\"98%\" style=\"margin-top:10px;\">\n<tr>\n<td  width=\"50%\" valign=\"top\" style=\"padding-left:10px;line-height:25px;\">\n<span style=\"color:#034C90;\"><strong>");
out.print(I18N.getMsg("jsp.home.ResourceDetails.Resource_Attributes"));
out.write(" </strong></span><BR>\n&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"\" disabled checked>&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
out.write("<BR>\n");
// This branch is edit mode, taken when TYPEID produced a label list. Create mode below uses the
// same layout but names its inputs resLabChkName__i with two underscores instead of one, so the
// two modes post differently named fields.
if ( typeResourceLabels != null ) {
for(int i=0;i<resourceLabels.size();i++){
	// A label absent from the type's list is drawn checked, and one present in it is drawn
	// unchecked. Names use the shared index, so index 2 yields name resLabChkName_2 and id
	// resLabChk_2.
	if(!typeResourceLabels.contains(resourceLabels.get(i).toString())){
		String labelName =  resourceTypeLabels.get(i).toString();
		// The DNS name or IP address label is recognised by comparing against PMP__RES__ plus the
		// localised message from getMsg. The match therefore holds only while resourceTypeLabels
		// stores that entry with the same text getMsg returns here.
		if(!labelName.equals("PMP__RES__" + I18N.getMsg("jsp.resources.CreateResource.DNS_Name__IP_Address")))
		{
			// The display text is the part after the first __RES__ marker. For example,
			// PMP__RES__Owner splits into PMP and Owner, and Owner is printed HTML-encoded.
			String mes[] = labelName.split("__RES__");
			if(mes != null)
			{
				labelName = mes[1];
			}
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName_");
out.print(i);
out.write("\" id=\"resLabChk_");
out.print(i);
out.write("\" checked>&nbsp;<label for=\"resLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t");
}else{
	String mes[] = labelName.split("__RES__");
	if(mes != null)
	{
		labelName = mes[1];
	}

	  // For the DNS label, only the Key Store, File Store and License Store types get an ordinary
	  // editable box. Every other type gets a checked, disabled box plus a hidden dnsname_label
	  // field, because browsers do not submit disabled inputs and the hidden field carries the
	  // value instead.
	  if (osName!=null&&(osName.equals("Key Store")||osName.equals("File Store")||osName.equals("License Store")))
			{
	 
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName_");
out.print(i);
out.write("\" id=\"resLabChk_");
out.print(i);
out.write("\" checked>&nbsp;<label for=\"resLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t\t");
}else{
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName_");
out.print(i);
out.write("\" id=\"resLabChk_");
out.print(i);
out.write("\" checked disabled>&nbsp;<label for=\"resLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><input type=\"hidden\" name=\"dnsname_label\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\"><BR>\n\t\t");
}}}
else{
	// This handles a label already in the type's list. The split and DNS handling are the same as
	// above, but the ordinary boxes render unchecked, while the disabled DNS box for non-store
	// types stays checked.
	String labelName =  resourceTypeLabels.get(i).toString();
	if(!labelName.equals("PMP__RES__" + I18N.getMsg("jsp.resources.CreateResource.DNS_Name__IP_Address")))
	{
	String mes[] = labelName.split("__RES__");
	if(mes != null)
	{
		labelName = mes[1];
	}
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName_");
out.print(i);
out.write("\" id=\"resLabChk_");
out.print(i);
out.write("\">&nbsp;<label for=\"resLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t");
}else{
	String mes[] = labelName.split("__RES__");
	if(mes != null)
	{
		labelName = mes[1];
	}

	  if (osName!=null&&(osName.equals("Key Store")||osName.equals("File Store")||osName.equals("License Store")))
			{
	 
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName_");
out.print(i);
out.write("\" id=\"resLabChk_");
out.print(i);
out.write("\">&nbsp;<label for=\"resLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t\t");
}else{
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName_");
out.print(i);
out.write("\" id=\"resLabChk_");
out.print(i);
out.write("\" checked disabled>&nbsp;<label for=\"resLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><input type=\"hidden\" name=\"dnsname_label\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\"><BR>\n\t\t");
}}
}}}
else {
	// In create mode, every resource label starts checked. The DNS label follows the same
	// store-type rule, with inputs named resLabChkName__i and ids resLabChk__i.
	for(int i=0;i<resourceLabels.size();i++){
		String labelName =  resourceTypeLabels.get(i).toString();
		if(!labelName.equals("PMP__RES__" + I18N.getMsg("jsp.resources.CreateResource.DNS_Name__IP_Address")))
		{
			String mes[] = labelName.split("__RES__");
			if(mes != null)
			{
				labelName = mes[1];
			}
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName__");
out.print(i);
out.write("\" id=\"resLabChk__");
out.print(i);
out.write("\" checked>&nbsp;<label for=\"resLabChk__");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t");
}else{
	String mes[] = labelName.split("__RES__");
	if(mes != null)
	{
		labelName = mes[1];
	}

	  if (osName!=null&&(osName.equals("Key Store")||osName.equals("File Store")||osName.equals("License Store")))
			{
	 
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName__");
out.print(i);
out.write("\" id=\"resLabChk__");
out.print(i);
out.write("\" checked>&nbsp;<label for=\"resLabChk__");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t\t");
}else{
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\" name=\"resLabChkName__");
out.print(i);
out.write("\" id=\"resLabChk__");
out.print(i);
out.write("\" checked disabled>&nbsp;<label for=\"resLabChk__");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><input type=\"hidden\" name=\"dnsname_label\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resourceLabels.get(i))));
out.write("\"><BR>\n\t\t");
}}
	
}}

// In the account attributes column, User Account and Password are fixed checked, disabled boxes,
// followed by one checkbox per account label.
out.write("\n</td><td width=\"50%\" valign=\"top\"  style=\"line-height:25px;\">\n<span style=\"color:#034C90;\"><strong>");
out.print(I18N.getMsg("jsp.home.ResourceDetails.Account_Attributes"));
out.write(" </strong></span><BR>\n&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"\" disabled checked>&nbsp;");
out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
out.write("<BR>\n&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"\" disabled checked>&nbsp;");
out.print(I18N.getMsg("java.ChartController.Password"));
out.write("<BR>\n");
// Edit mode mirrors the resource column: a label is checked when absent from typeAccountLabels and
// unchecked when present, and inputs are named accLabChkName_i. Accounts have no DNS special case.
if ( typeAccountLabels != null ) {
	for(int i=0;i<accountLabels.size();i++)
	{
	if(!typeAccountLabels.contains(accountLabels.get(i).toString())){
		String labelName =  accountTypeLabels.get(i).toString();
		// The display text is the part after the first __ACC__ marker, so PMP__ACC__Notes shows
		// Notes.
		String mes[] = labelName.split("__ACC__");
			if(mes != null)
			{
				labelName = mes[1];
		}
		// The label whose display text is exactly Private key is wrapped in the span with id
		// privateKey. Its starting class comes from ResourceUtils.isPKIEnabledResType with the raw
		// SYNCTYPE, and showHidePrivateKey changes it later when remotemode changes.
		if(labelName.equals("Private key"))
		{		
out.write("\n\t\t\t<span id=\"privateKey\" ");
if(ResourceUtils.isPKIEnabledResType(syncType)){
out.write("class=\"show\"");
}else{
out.write("class=\"hide\"");
}
out.write(">&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(accountLabels.get(i))));
out.write("\" name=\"accLabChkName_");
out.print(i);
out.write("\" id=\"accLabChk_");
out.print(i);
out.write("\" checked>&nbsp;<label for=\"accLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR></span>\n\t\t");
		}else{
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(accountLabels.get(i))));
out.write("\" name=\"accLabChkName_");
out.print(i);
out.write("\" id=\"accLabChk_");
out.print(i);
out.write("\" checked>&nbsp;<label for=\"accLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t");
}}
else{
	// This handles a label present in the type's list, which is drawn unchecked, including inside
	// the private key span.
	String labelName =  accountTypeLabels.get(i).toString();
	String mes[] = labelName.split("__ACC__");
	if(mes != null)
	{
		labelName = mes[1];
	}
	if(labelName.equals("Private key"))
	{
out.write("\n\t\t<span id=\"privateKey\" ");
if(ResourceUtils.isPKIEnabledResType(syncType)){
out.write("class=\"show\"");
}else{
out.write("class=\"hide\"");
}
out.write(">&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(accountLabels.get(i))));
out.write("\" name=\"accLabChkName_");
out.print(i);
out.write("\" id=\"accLabChk_");
out.print(i);
out.write("\">&nbsp;<label for=\"accLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR></span>\n\t");
		}else{
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(accountLabels.get(i))));
out.write("\" name=\"accLabChkName_");
out.print(i);
out.write("\" id=\"accLabChk_");
out.print(i);
out.write("\">&nbsp;<label for=\"accLabChk_");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t");
}}}}
else{
	// In create mode, every account label starts checked, with inputs named accLabChkName__i and
	// ids accLabChk__i, using two underscores as the resource column does.
	for(int i=0;i<accountLabels.size();i++)
	{
		String labelName =  accountTypeLabels.get(i).toString();
		String mes[] = labelName.split("__ACC__");
		if(mes != null)
		{
			labelName = mes[1];
		}
		if(labelName.equals("Private key"))
		{
out.write("\n\t\t\t<span id=\"privateKey\" ");
if(ResourceUtils.isPKIEnabledResType(syncType)){
out.write("class=\"show\"");
}else{
out.write("class=\"hide\"");
}
out.write(">&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(accountLabels.get(i))));
out.write("\" name=\"accLabChkName__");
out.print(i);
out.write("\" id=\"accLabChk__");
out.print(i);
out.write("\" checked>&nbsp;<label for=\"accLabChk__");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR></span>\n\t\t");
		}else{
		
// Here checked comes before value, which is equivalent to the trailing checked used in the other
// branches.
out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" checked value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(accountLabels.get(i))));
out.write("\" name=\"accLabChkName__");
out.print(i);
out.write("\" id=\"accLabChk__");
out.print(i);
out.write("\">&nbsp;<label for=\"accLabChk__");
out.print(i);
out.write("\">");
out.print(IAMEncoder.encodeHTML(labelName));
out.write("</label><BR>\n\t");
}}}


out.write("\n</td>\n</tr>\n</table>\n</td>\n</tr>\n");
 // With SQLCONFLICT=true the Save and Cancel row is left out, so the form renders without a submit
 // button. Cancel only calls closeDialog and posts nothing.
 if(!isSQLConflict) { 
out.write("\n<tr><td colspan=\"2\" height=\"20\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</td>\n  </tr>\n ");
} 
out.write("\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n    \n    \n  \n");
    }catch (java.lang.Throwable t) {
        // A SkipPageException means the page stopped on purpose rather than failed, so it is
        // swallowed. Any other throwable is reported.
        if (!(t instanceof javax.servlet.jsp.SkipPageException)){
            out = _jspx_out;
            // If the response is already committed, only flushing the rest of the buffer is
            // possible. Otherwise the buffer is cleared so error output starts from empty. An
            // IOException here is ignored, so the original throwable still reaches the handler.
            if (out != null && out.getBufferSize() != 0)
                try {
                    if (response.isCommitted()) {
                        out.flush();
                    } else {
                        out.clearBuffer();
                    }
                } catch (java.io.IOException e) {}
            // Without a page context, for example when getPageContext itself threw, there is
            // nothing to delegate to, so the throwable is wrapped in a ServletException instead.
            if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            else throw new ServletException(t);
        }
    } finally {
        // Runs on every exit from the try block, normal or exceptional, and returns the page
        // context to the factory. The early 405 return happens before the try block, so this step
        // does not run for it.
        _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
