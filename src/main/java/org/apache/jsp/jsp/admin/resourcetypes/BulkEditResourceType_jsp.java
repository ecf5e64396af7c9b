/*
 * Renders, as HTML, a bulk-edit form for the resource types whose ids arrive in the multi-valued
 * OSIDS parameter. The form offers an icon upload, a certificate-only switch, a remote password
 * reset choice with its method, and checkboxes for which resource and account attributes to keep.
 * _jspService reads the view context and theme from request attributes, records session and
 * JVM-wide settings, and writes script flags for the server's replication role. It then loads
 * parallel label lists from ResourceUtils and compares them with the labels of the Windows type to
 * preset each checkbox. Scripts at the end add one hidden osTypes field per id before the form is
 * posted back as multipart to the view's unique id.
 */
package org.apache.jsp.jsp.admin.resourcetypes;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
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
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

public final class BulkEditResourceType_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {
  private static final JspFactory jspFactory = JspFactory.getDefaultFactory();
  /**
   * Maps each included fragment path to a last-modified stamp; the container reads it through
   * getDependants to decide whether this page must be rebuilt after an include changes.
   */
  private static Map<String,Long> dependants;
  static {
    dependants = new HashMap<String,Long>(3);
    dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class names the page was written against, handed to the container through
   * getPackageImports and getClassImports so expressions can resolve short type names.
   */
  private static final Set<String> packageImports;
  static {
    packageImports = new HashSet<String>();
    packageImports.add("com.adventnet.passtrix.edition");
    packageImports.add("com.adventnet.client.util");
    packageImports.add("java.util");
    packageImports.add("com.adventnet.persistence");
    packageImports.add("java.text");
    packageImports.add("com.adventnet.passtrix.client.util");
    packageImports.add("javax.servlet.jsp");
    packageImports.add("javax.servlet");
    packageImports.add("com.adventnet.passtrix");
    packageImports.add("com.adventnet.passtrix.utils");
    packageImports.add("com.adventnet.ds.query");
    packageImports.add("com.adventnet.i18n");
    packageImports.add("com.adventnet.client.action.web");
    packageImports.add("com.adventnet.clientcomponents");
    packageImports.add("com.adventnet.clientframework");
    packageImports.add("com.adventnet.passtrix.remote.utils");
    packageImports.add("com.adventnet.passtrix.ed");
    packageImports.add("javax.servlet.http");
  }


  private static final Set<String> classImports;
  static {
    classImports = new HashSet<String>();
    classImports.add("com.adventnet.client.util.web.WebClientUtil");
    classImports.add("com.adventnet.client.view.web.WebViewAPI");
    classImports.add("com.adventnet.client.themes.web.ThemesAPI");
    classImports.add("com.adventnet.client.view.web.ViewContext");
    classImports.add("com.adventnet.client.util.web.WebConstants");
    classImports.add("com.adventnet.iam.xss.IAMEncoder");
    classImports.add("com.adventnet.iam.security.SecurityUtil");
  }

  public Map<String,Long> getDependants() {
    return dependants;
  }

  public Set<String> getPackageImports() {
    return packageImports;
  }

  public Set<String> getClassImports() {
    return classImports;
  }

  private ExpressionFactory elExpressionFactory;
  private InstanceManager instanceManager;

  /**
   * Runs once per servlet instance, before any request is served, and caches the expression
   * factory and instance manager taken from the servlet context.
   */
  public void _jspInit() {
    javax.servlet.jsp.JspApplicationContext jspAppCtx = jspFactory.getJspApplicationContext(getServletConfig().getServletContext());
    elExpressionFactory = jspAppCtx.getExpressionFactory();
    instanceManager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
    String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any method when the request arrives through error
    // dispatch; anything else, such as PUT, gets a 405 and no page.
    if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method) || DispatcherType.ERROR.equals(request.getDispatcherType())) {
    } else {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Opens the page context with a session, an 8192-character buffer and auto-flush on; the
      // buffer is what lets the catch block clear half-written output before the error page is
      // shown.
      pageContext = jspFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    
    out.write("<!--$Id$-->\n");
    out.write("<!--$Id$-->\n");
    out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
    
    // The VIEW_CTX request attribute must be set by the caller; its unique id later becomes the
    // form's action, as uniqueId + ".ve".
    ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
    String uniqueId = viewContext.getUniqueId();
    String themeDir = (String)request.getAttribute("THEME_DIR");
    viewContext.getReferenceId();
	// Only the exact strings TRUE and FALSE change the session's PERSONALIZE flag; any other
	// value, or no parameter, leaves the existing session value as it is.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");	
	}
 
    out.write('\n');
    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
request.getUserPrincipal().getName();
// css.path is a JVM-wide system property, so the THEME_DIR of the first request that finds it
// unset is stored and then kept for every later request and every other page that reads it.
String csspath=System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR")+"");
if(System.getProperty("css.path") == null)
{
  System.setProperty("css.path",csspath);
}
//for mssql slave
String submitType = "submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
  submitType = "button";
  slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
  submitClass="save_btn_disabled";
  nextClass="nextd_spl";
}

    // Four script globals expose the server's replication role to client code as the strings
    // 'true' or 'false', one per ClientUtil check, so shared scripts can branch without another
    // request.
    if(ClientUtil.isSlave()){
    out.write("\n<script>\nvar isSlave_JS_VAR = \'true\';\n</script>\n");
    }else{
    out.write("\n<script>\nvar isSlave_JS_VAR = \'false\';\n</script>\n");
    }
    out.write('\n');

    if(ClientUtil.isSlaveServer()){
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'true\';\n</script>\n");
    }else{
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'false\';\n</script>\n");
    }
    out.write('\n');

    if(ClientUtil.isMSSQLSlave()){
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'true\';\n</script>\n");
    }else{
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'false\';\n</script>\n");
    }
    out.write('\n');

    if(ClientUtil.isPGSQLSlave()){
    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'true\';\n</script>\n");
    }else{
    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'false\';\n</script>\n");
    }
    out.write('\n');
    out.write('\n');
    out.write('\n');
    
// OSIDS carries the ids of the resource types being bulk-edited; each value must parse as a long,
// because a non-numeric value makes Long.parseLong below throw and the page goes to the catch
// block.
String osId[] = AuthorizationUtil.getParameterValues(request,"OSIDS");
String syncType = request.getParameter("SYNCTYPE");
String iscertificate =  request.getParameter("CERTIFICATE");
String isSQLConflictStr = request.getParameter("SQLCONFLICT");
boolean isSQLConflict = false;
// Only the lowercase string true marks a conflict; for example, SQLCONFLICT=TRUE leaves
// isSQLConflict false and the Save and Cancel buttons are still drawn.
if(isSQLConflictStr != null && isSQLConflictStr.equals("true")){
       isSQLConflict = true;
}

// Each pair holds raw label values and their prefixed display names for resources (true) or
// accounts (false). The loops below walk the value list and read the display list with the same
// index, so both lists of a pair must have equal length and matching order.
ArrayList resourceLabels = ResourceUtils.getResourceLabels(true);
ArrayList accountLabels = ResourceUtils.getResourceLabels(false);
ArrayList resourceTypeLabels = ResourceUtils.getResourceTypeLabels(true);
ArrayList accountTypeLabels = ResourceUtils.getResourceTypeLabels(false);
ArrayList typeResourceLabels = null;
ArrayList typeAccountLabels = null;
// The type id for the Windows OS chooses which labels start out checked; if no such type is found,
// both type label lists stay null and the fallback branches below render every attribute instead.
Long initialTypeId = PersistenceHandler.getOsId("Windows");   //No I18N
if(initialTypeId!=null){
  typeResourceLabels = ResourceUtils.getTypeLabels(initialTypeId,true);
  typeAccountLabels = ResourceUtils.getTypeLabels(initialTypeId,false);
}
// Blank ids are skipped and the index only moves for filled ones, so names pack to the front and
// unused slots at the end stay null; for OSIDS = 5, "", 7 the array becomes [name of 5, name of 7,
// null].
String osName[] = new String[osId.length];
int osNameIndex = 0;
for (String oId : osId) {
  if(oId != null && !oId.equals("")) {
    osName[osNameIndex++] = PMPUtils.getOSName(Long.parseLong(oId));
  }
}    out.write("\n<script>\nfunction validateResourceType(formElem)\n{\n\tif(executeFunction('ValidateForm',formElem))\n\t{\n\t\treturn true;\n\t}\n\treturn false;\n}\nfunction showHidePrivateKey() {\n\tvar resTypeChoice = document.rebrandform.remotemode.value;\n\tvar obj = xhr();\n    obj.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);\n    var params = \"RequestType=ISPRIVATEKEYOPTION&SYNCTYPE=\"+resTypeChoice+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n    obj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n    obj.send(params);\n    if(obj!=null)\n    {\n        var result = trim(obj.responseText);\n        if(result==\"true\") {\n        \tdocument.getElementById(\"privateKey\").className = \"show\";\n        \tdocument.getElementById(\"privateKey\").checked = false;\n        } else {\n        \tdocument.getElementById(\"privateKey\").className = \"hide\";\n        \tdocument.getElementById(\"privateKey\").checked = false;\n        }\n    }\n}\nfunction showBulkSyncType()\n{\n\tvar elem = document.rebrandform.remotesync;\n\tvar syncElem = document.getElementById('syncType');\n");
    // showHidePrivateKey sends a synchronous POST to AjaxResponse.jsp with the chosen reset method
    // and the pmpcc cookie, and shows the privateKey span only when the trimmed reply is true; in
    // both cases it clears that box. showBulkSyncType shows or hides the method row with the
    // remotesync box, and unchecking it also hides and clears the private key option.
    out.write("\tif(elem.checked==true)\n\t{\n\t\tsyncElem.className=\"show\";\n\t}\n\telse\n\t{\n\t\tsyncElem.className=\"hide\";\n\t\tdocument.getElementById(\"privateKey\").className = \"hide\";\n\t\tdocument.getElementById(\"privateKey\").checked = false;\n\t}\n}\n");
    out.write("\n</script>\n");
    

boolean isDefaultOSName = false;

    // The form is multipart because it carries the icon file input; submitting first runs
    // ValidateForm through executeFunction, and a false result stops the post.
    out.write("\n<form enctype=\"multipart/form-data\" charset=\"UTF-8\"  setfailedfocus=\"false\" name=\"rebrandform\" onsubmit=\"return validateResourceType(this);\"  method=\"POST\" action=\"");
    out.print(uniqueId);
    out.write(".ve\"  alerttype=\"Custom\" >\n");
    // The CSRF token goes into the hidden pmpcp field, so the multipart post carries the same
    // value that the AJAX call above reads from its cookie.
    out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
    out.print( SecurityUtil.getCSRFCookie(request));
    out.write("'/>\n");
    // osidsdiv starts empty and is filled by the scripts written after the form closes, one hidden
    // osTypes input per id.
    out.write("\n<input type=\"hidden\" name=\"exampleElement\"/>\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<div style=\"display:none\" id=\"osidsdiv\"></div>\n<tr ");
if(isDefaultOSName) {
    out.write("class=\"hide\"");
} 
    out.write(">\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Icon_file"));
    out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input name=\"browse\" type=\"file\" size=\"20\" class=\"txtbox\"/>\n</td>\n  </tr>\n   <tr id=\"cert_ID\" class=\"hide\">\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Store_only_certificate"));
    out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\" class=\"textrow\"><input type=\"checkbox\" name=\"certificate\" onClick=\"certificateEnable();\" ");
// Any CERTIFICATE value other than the literal false, such as true or yes, pre-checks the box; the
// cert_ID row itself is always written hidden and is left to client scripts to reveal.
if((iscertificate != null) && (!iscertificate.equals("false"))) { out.write("checked"); } 
    out.write(" value=\"true\" id=\"cert_chk_id\"><label for=\"cert_chk_id\">&nbsp;");
    out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
    out.write("</label>\n</td>\n  </tr>\n<tr id=\"remoteSync\" ");
if(isDefaultOSName) {
    out.write("class=\"hide\"");
} 
else if((iscertificate != null) && (!iscertificate.equals("false"))) { out.write("class=\"hide\"");} 
    out.write(">\n    <th align=left class=\"textrow\" height=\"30\" width=\"35%\">&nbsp;&nbsp;");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Remote_password_reset"));
    out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td align=\"center\" valign=\"middle\" class=\"textrow\" height=\"30\">\n<input type=\"checkbox\" name=\"remotesync\" onClick=\"showBulkSyncType();\" ");
// The box is pre-checked for any SYNCTYPE other than none; its submitted value is always none, so
// the chosen method travels in the remotemode select and not in this box.
if((syncType != null) && (!syncType.equals("none"))) { out.write("checked"); } 
    out.write(" value=\"none\" ><span class=\"hand\" onClick=\"enableSyncType();\">&nbsp;");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Required"));
    out.write("</span></td></tr>\n<tr><td height=\"5\" colspan=\"3\"> </td></tr>\n<tr id=\"syncType\" width=\"35%\" ");
if(isDefaultOSName) {
    out.write("class=\"hide\"");
} 
// The method row is shown exactly when the remotesync box above is pre-checked, the same state
// that showBulkSyncType keeps on the client after the user clicks.
if((syncType !=null) && (!syncType.equals("none"))) { out.write("class=\"show\""); } else {out.write("class=\"hide\"");} 
    out.write(">\n    <th align=left class=\"textrow\" height=\"30\" width=\"25%\">&nbsp;&nbsp;");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Reset_method_similar_to"));
    // The option values are the reset method codes posted as remotemode and sent to the AJAX
    // private-key check; Windows is always preselected, whatever SYNCTYPE the request carried.
    out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td class=\"textrow\" colspan=\"3\" height=\"30\" style=\"line-height:25px;\">\n<select name=\"remotemode\" class=\"txtbox\" style=\"width:138px;\" onchange=\"showHidePrivateKey();\">\n<option value=\"awsiam\"  >AWS IAM</option>");
out.write("\n<option value=\"ciscoios\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Cisco_IOS"));
    out.write("</option>\n<option value=\"gapps\"  >Google Apps</option>");
out.write("\n<option value=\"hpilo\"  >HP iLO</option>");
out.write("\n<option value=\"hpprocurve\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.HP_ProCurve"));
    out.write("</option>\n<option value=\"as400\"  >IBM AS400</option>");
out.write("\n<option value=\"netscreen\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.NetScreen"));
    out.write("</option>\n<option value=\"linux\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Linux"));
    out.write("</option>\n<option value=\"oracleid\"  >");
    out.print(I18N.getMsg("pmp.acd.LDAP_Server"));
    out.write("</option>\n<option value=\"mssql\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.MSSQL_Server"));
    out.write("</option>\n<option value=\"mysql\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.MySQL_Server"));
    out.write("</option>\n<option value=\"office365\"  >Microsoft Azure</option>");
out.write("\n<option value=\"alom\"  >Oracle ALOM</option>");
out.write("\n<option value=\"oracle\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Oracle"));
    out.write("</option>\n<option value=\"postgresql\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.PostgreSQL_Server"));
    out.write("</option>\n<option value=\"rackspace\"  >Rackspace</option>");
out.write("\n<option value=\"sybase\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.SyBase"));
    out.write("</option>\n<option value=\"esxi\"  >VMware ESXi</option>");
out.write("\n<option value=\"windows\" selected>");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Windows"));
    out.write("</option>\n<option value=\"windowsdomain\"  >");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.WindowsDomain"));
    out.write("</option>\n</select>\n</td>\n</tr>\n<tr>\n<td colspan=\"3\" style=\"color:#000;\"><BR>&nbsp;&nbsp;<strong>");
    out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Choose_the_required_attributes_for"));
    out.write("</strong>\n<table width=\"98%\" style=\"margin-top:10px;\">\n<tr>\n<td  width=\"50%\" valign=\"top\" style=\"padding-left:10px;line-height:25px;\">\n<span style=\"color:#034C90;\"><strong>");
    out.print(I18N.getMsg("jsp.home.ResourceDetails.Resource_Attributes"));
    // Resource name is always required, so it is drawn as a checked, disabled box with an empty
    // value; a disabled input is never submitted, so the box is for display only.
    out.write(" </strong></span><BR>\n&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"\" disabled checked>&nbsp;");
    out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
    out.write("<BR>\n");
// With type labels present, a resource label that the Windows type lacks is drawn checked and one
// it already has is drawn unchecked. Without them, every label is drawn checked and the field
// names use a double underscore, resLabChkName__i, in place of resLabChkName_i.
if(typeResourceLabels!= null) { 
    for(int i=0;i<resourceLabels.size();i++) { 
    				if(!typeResourceLabels.contains(resourceLabels.get(i).toString())) { 
    				     String labelName = resourceTypeLabels.get(i).toString();
    				  	 // The DNS name label is found by comparing the full display name with
    				  	 // PMP__RES__ plus the localized DNS text. Other names are cut at __RES__
    				  	 // and the second part is shown, so PMP__RES__Location displays as
    				  	 // Location.
    				  	 if(!labelName.equals("PMP__RES__"+I18N.getMsg("jsp.resources.CreateResource.DNS_Name__IP_Address"))) { 
						      String mes[] = labelName.split("__RES__"); 
						      if(mes!=null) 
						     { labelName = mes[1];}
 	// Each box submits the raw label value under resLabChkName_ followed by the label's index, so
 	// the receiving side can pair names with the same index into resourceLabels.
 	out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName_");
    out.print(i);
    out.write("\" id=\"resLabChk_");
    out.print(i);
    out.write("\" checked>&nbsp;<label for=\"resLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR>\n\t");
 } else { 
						     String mes[] = labelName.split("__RES__"); 
						      if(mes!=null) { labelName = mes[1];}
	     if (osName != null && (osName.equals("Key Store") || osName.equals("File Store") || osName.equals("License Store"))) { 
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName_");
    out.print(i);
    out.write("\" id=\"resLabChk_");
    out.print(i);
    out.write("\" checked>&nbsp;<label for=\"resLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR>\n\t\t");
} else { 
    // The DNS name box is drawn checked and disabled so it cannot be removed. A disabled box is
    // not submitted, so the hidden dnsname_label field carries its value in the post.
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName_");
    out.print(i);
    out.write("\" id=\"resLabChk_");
    out.print(i);
    out.write("\" checked disabled>&nbsp;<label for=\"resLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><input type=\"hidden\" name=\"dnsname_label\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\"><BR>\n\t\t");
} }} else{ 
    				     // This branch handles labels the Windows type already has: the boxes
    				     // carry no checked attribute, and the DNS name label still gets the
    				     // disabled box with its hidden copy.
    				     String labelName = resourceTypeLabels.get(i).toString();
						     if(!labelName.equals("PMP__RES__"+I18N.getMsg("jsp.resources.CreateResource.DNS_Name__IP_Address"))) { 
						      String mes[] = labelName.split("__RES__"); 
						      if(mes!=null) 
						     { labelName = mes[1];}
	out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName_");
    out.print(i);
    out.write("\" id=\"resLabChk_");
    out.print(i);
    out.write("\">&nbsp;<label for=\"resLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR>\n\t");
} else { 
						     String mes[] = labelName.split("__RES__"); 
						      if(mes!=null) { labelName = mes[1];}
	     if (osName != null && (osName.equals("Key Store") || osName.equals("File Store") || osName.equals("License Store"))) { 
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName_");
    out.print(i);
    out.write("\" id=\"resLabChk_");
    out.print(i);
    out.write("\">&nbsp;<label for=\"resLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR>\n\t\t");
} else { 
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName_");
    out.print(i);
    out.write("\" id=\"resLabChk_");
    out.print(i);
    out.write("\" checked disabled>&nbsp;<label for=\"resLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><input type=\"hidden\" name=\"dnsname_label\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\"><BR>\n\t\t");
} }} } } else { for(int i=0;i<resourceLabels.size();i++) { String labelName = resourceTypeLabels.get(i).toString();
						     if(!labelName.equals("PMP__RES__"+I18N.getMsg("jsp.resources.CreateResource.DNS_Name__IP_Address"))) { 
						      String mes[] = labelName.split("__RES__"); 
						      if(mes!=null) 
						     { labelName = mes[1];}
	out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName__");
    out.print(i);
    out.write("\" id=\"resLabChk__");
    out.print(i);
    out.write("\" checked>&nbsp;<label for=\"resLabChk__");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR>\n\t");
} else { 
						     String mes[] = labelName.split("__RES__"); 
						      if(mes!=null) { labelName = mes[1];}
	     if (osName != null && (osName.equals("Key Store") || osName.equals("File Store") || osName.equals("License Store"))) { 
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName__");
    out.print(i);
    out.write("\" id=\"resLabChk__");
    out.print(i);
    out.write("\" checked>&nbsp;<label for=\"resLabChk__");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR>\n\t\t");
} else { 
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\" name=\"resLabChkName__");
    out.print(i);
    out.write("\" id=\"resLabChk__");
    out.print(i);
    out.write("\" checked disabled>&nbsp;<label for=\"resLabChk__");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><input type=\"hidden\" name=\"dnsname_label\" value=\"");
    out.print(resourceLabels.get(i));
    out.write("\"><BR>\n\t\t");
} } }}
    out.write("\n</td><td width=\"50%\" valign=\"top\"  style=\"line-height:25px;\">\n<span style=\"color:#034C90;\"><strong>");
    out.print(I18N.getMsg("jsp.home.ResourceDetails.Account_Attributes"));
    // User account and password are fixed account attributes shown as checked, disabled boxes with
    // empty values; being disabled, they add nothing to the post.
    out.write(" </strong></span><BR>\n&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"\" disabled checked>&nbsp;");
    out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
    out.write("<BR>\n&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"\" disabled checked>&nbsp;");
    out.print(I18N.getMsg("java.ChartController.Password"));
    out.write("<BR>\n");
// Account labels follow the resource pattern with the __ACC__ separator. A label the Windows type
// lacks is drawn checked, and one it has is drawn unchecked.
if(typeAccountLabels!= null) { 
    for(int i=0;i<accountLabels.size();i++) { 
     if(!typeAccountLabels.contains(accountLabels.get(i).toString())) {
     String labelName = accountTypeLabels.get(i).toString();
     String mes[] = labelName.split("__ACC__");
    			  if(mes!=null) { labelName= mes[1]; }
    			  // The Private key label is wrapped in the span with id privateKey, the element
    			  // that showHidePrivateKey and showBulkSyncType toggle. Its first visibility
    			  // comes from asking ResourceUtils whether the requested SYNCTYPE supports keys.
    			  if (labelName.equals("Private key")) { 
out.write("\n\t\t\t<span id=\"privateKey\" ");
if(ResourceUtils.isPKIEnabledResType(syncType)) {
    out.write("class=\"show\"");
} else {
    out.write("class=\"hide\"");
}
    out.write(">&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(accountLabels.get(i));
    out.write("\" name=\"accLabChkName_");
    out.print(i);
    out.write("\" id=\"accLabChk_");
    out.print(i);
    out.write("\" checked>&nbsp;<label for=\"accLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR></span>\n\t\t");
} else { 
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(accountLabels.get(i));
    out.write("\" name=\"accLabChkName_");
    out.print(i);
    out.write("\" id=\"accLabChk_");
    out.print(i);
    out.write("\" checked>&nbsp;<label for=\"accLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR>\n\t");
} } else { String labelName = accountTypeLabels.get(i).toString();
     String mes[] = labelName.split("__ACC__");
    			  if(mes!=null) { labelName= mes[1]; }
    			  if (labelName.equals("Private key")) { 
out.write("\n\t\t<span id=\"privateKey\" ");
if(ResourceUtils.isPKIEnabledResType(syncType)) {
    out.write("class=\"show\"");
} else {
    out.write("class=\"hide\"");
}
    out.write(">&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(accountLabels.get(i));
    out.write("\" name=\"accLabChkName_");
    out.print(i);
    out.write("\" id=\"accLabChk_");
    out.print(i);
    out.write("\">&nbsp;<label for=\"accLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR></span>\n\t");
} else { 
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(accountLabels.get(i));
    out.write("\" name=\"accLabChkName_");
    out.print(i);
    out.write("\" id=\"accLabChk_");
    out.print(i);
    out.write("\">&nbsp;<label for=\"accLabChk_");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR>\n\t");
 } } } } else { for(int i=0;i<accountLabels.size();i++) { String labelName = accountTypeLabels.get(i).toString();
     String mes[] = labelName.split("__ACC__");
    			  if(mes!=null) { labelName= mes[1]; }
    			  if (labelName.equals("Private key")) { 
out.write("\n\t\t\t<span id=\"privateKey\" ");
if(ResourceUtils.isPKIEnabledResType(syncType)) {
    out.write("class=\"show\"");
} else {
    out.write("class=\"hide\"");
}
    out.write(">&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(accountLabels.get(i));
    out.write("\" name=\"accLabChkName__");
    out.print(i);
    out.write("\" id=\"accLabChk__");
    out.print(i);
    out.write("\" checked>&nbsp;<label for=\"accLabChk__");
    out.print(i);
    out.write("\">");
    out.print(labelName);
    out.write("</label><BR></span>\n\t\t");
} else { 
    out.write("\n\t\t&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" value=\"");
    out.print(accountLabels.get(i));
    out.write("\" name=\"accLabChkName__");
    out.print(i);
    out.write("\" id=\"accLabChk__");
    out.print(i);
    out.write("\">&nbsp;<label for=\"accLabChk__");
    out.print(i);
    out.write("\" checked>");
    out.print(labelName);
    out.write("</label><BR>\n\t");
 } } }
    out.write("\n</td>\n</tr>\n</table>\n</td>\n</tr>\n");
// Save and Cancel are drawn only when no SQL conflict was flagged; Cancel calls closeDialog, and
// Save submits through the form's onsubmit check.
if(!isSQLConflict){ 
    out.write("\n<tr><td colspan=\"2\" height=\"20\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
    out.print(I18N.getMsg("Save"));
    out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
    out.print(I18N.getMsg("Cancel"));
    out.write("</em></span></button>\n</td>\n  </tr>\n ");
} 
    out.write("\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n");
    // Every OSIDS entry, blank ones included, becomes a hidden osTypes input appended to osidsdiv,
    // so the post carries the same ids in the same order as the request.
    for(int i=0;i<osId.length;i++) {
    out.write("\n<script>\ndocument.getElementById(\"osidsdiv\").innerHTML+=\"<input type=hidden name=osTypes value=");
    out.print(osId[i]);
    out.write(">\";\n</script>\n");
}
    out.write("\n\n \n    \n    \n  \n");
 
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. For any other error, output already committed is
      // flushed and uncommitted output is cleared, and an IOException from either step is ignored.
      // The error then goes to the page context's error handling, or is wrapped in a
      // ServletException when no context was opened.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { 
            if (response.isCommitted()) 
              out.flush(); 
            else 
              out.clearBuffer(); 
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including errors, so the page context taken from the factory is always
      // handed back.
      jspFactory.releasePageContext(_jspx_page_context);
    }
  }
}
