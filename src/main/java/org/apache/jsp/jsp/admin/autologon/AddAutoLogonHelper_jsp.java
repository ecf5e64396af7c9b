/*
 * Renders the HTML dialog form for creating or editing an auto-logon helper, which holds a name, a
 * Windows command, a Linux command, the resource types it applies to and an approval owner.
 * Request parameters (TYPEID, SQLCONFLICT, PERSONALIZE) and the view context set up per-request
 * state. Persistence lookups then fill the helper's stored values and the two resource-type pick
 * lists. Everything is written to the page buffer in markup order, with database and user text
 * passed through IAMEncoder. The form posts back to the view's unique id with a ".ve" suffix after
 * the client-side validateListener script passes.
 */
package org.apache.jsp.jsp.admin.autologon;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("unchecked")
public final class AddAutoLogonHelper_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and reclaims the PageContext used by every call to _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to its last-modified value, so the container can
   * tell when this page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once at class load; getDependants, getPackageImports and getClassImports return these
    // same collections rather than copies.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Set in _jspInit from the servlet config, so they are null until the container has initialised
   * the page.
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
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles every request: it checks the HTTP method, obtains a PageContext, writes the whole form
   * into the buffered writer and releases the context in finally, whatever the outcome.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only direct requests are method-checked; on an error dispatch any method is let through so
    // the error page can still render.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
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
      response.setContentType("text/html");
      // Asks for a session-enabled context with an 8192-character auto-flushing buffer; the error
      // handling below depends on that buffer to discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");

//------------PASSTRIX INCLUDE----------------

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      
	// The view framework must set VIEW_CTX before this page runs; its unique id becomes the form's
	// POST target further down.
	ViewContext viewContext	= (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId			= viewContext.getUniqueId();
	String themeDir 		= (String)request.getAttribute("THEME_DIR");
	viewContext.getReferenceId();
	
	//remember the personalize choice in the session
	if( (request.getParameter("PERSONALIZE")!= null) && (request.getParameter("PERSONALIZE").equals("TRUE")) ){
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if ( (request.getParameter("PERSONALIZE")!= null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
	{
		session.setAttribute("PERSONALIZE", "FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
	    request.getUserPrincipal().getName();
        // css.path is a JVM-wide system property. The first request sets it from THEME_DIR, and
        // after that every request reuses that value. If THEME_DIR is missing, string
        // concatenation gives the literal "null".
        String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
        if(System.getProperty("css.path") == null)
        {
            System.setProperty("css.path",csspath);
        }

  String submitType = "submit";	  
  String slaveTitle = "";
  String submitClass = "save_btn";
  String nextClass="next_spl";
  // On a slave node the submit control becomes a plain button and gets a disabled-look class and a
  // tooltip, so it cannot submit the form.
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
  {
      submitType = "button";
      slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
      submitClass = "save_btn_disabled";
      nextClass = "nextd_spl";
 }

    // Each of the four checks below writes a JavaScript global as the string 'true' or 'false'
    // rather than a boolean, so client scripts must compare it against the string.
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

String typeId =request.getParameter("TYPEID");
request.getParameter("OSNAME");

	// Only the exact lowercase string "true" turns on conflict mode. In that mode the inputs are
	// rendered disabled, and the approver row and the Save/Cancel buttons are left out.
	String isSQLConflictStr = request.getParameter("SQLCONFLICT");
	boolean isSQLConflict = false;
	if(isSQLConflictStr != null && isSQLConflictStr.equals("true"))
	{
		isSQLConflict = true;
	}

String winCommand = null;
String linCommand = null;
String helperName = null;

 // The current user is taken out of the approver list. ArrayList.remove(Object) removes only the
 // first match, and the list holds ids as strings, as the later Long.parseLong shows.
 Long userId = PersistenceHandler.getUserId(request);
ArrayList technicians = PersistenceHandler.getTechnicians(true,true);
technicians.remove(userId.toString());

DataObject resourceTypeDO = PersistenceHandler.getResourceTypeDO();	
HashMap resType = new HashMap();
// Everything from here on, including the validation script and the form, sits inside this check,
// so a null resource-type DataObject produces a page with only the header scripts.
if(resourceTypeDO!=null)
{
	// Builds an OSID-to-operating-system-name map from the resource system rows; a repeated OSID
	// overwrites the earlier name.
	Iterator ir = resourceTypeDO.getRows("Ptrx_ResourceSystem");
	while(ir.hasNext())
	{
		Row row = (Row) ir.next() ;
		Long osId = (Long)row.get("OSID");
		String osName1 = (String)row.get("OPERATINGSYSTEM");
		resType.put( osId, osName1);
	}
	
	ArrayList alreadyExists = new ArrayList();
	// With no TYPEID the page is in add mode and the helper name and both commands stay null. A
	// TYPEID that is not a number throws NumberFormatException, which ends up in the catch block
	// at the bottom.
	if(typeId != null)
	{
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERID" , new Long(typeId));
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			linCommand = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "COMMAND_LINUX");
			winCommand = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "COMMAND_WINDOWS");
			helperName = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "HELPERNAME");
		}

		// Gathers the OS names already mapped to this helper, with duplicates skipped, so they can
		// be taken out of the left-hand list of available types.
		DataObject dataObj1 = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon" , "HELPERID" , new Long(typeId));
		if(dataObj1.containsTable("Ptrx_ResTypeAutoLogon"))
		{
			Iterator ir1 = dataObj1.getRows("Ptrx_ResTypeAutoLogon");
			while(ir1.hasNext())
			{
				Row row1 = (Row) ir1.next();
				Long ostypeid = (Long) row1.get("OSID");
				String name1 = PMPUtils.getOSName(ostypeid);
				if(!alreadyExists.contains(name1))
				{
					alreadyExists.add(name1);
				}
			}
		}
	}
	
	Set keys = resType.keySet();
	ArrayList resList = new ArrayList();
	ArrayList lResList = new ArrayList();
	ArrayList rResList = new ArrayList();

	if(typeId != null)
	{
		// The right-hand list holds the types already assigned to the helper and is empty in add
		// mode.
		rResList = PMPUtils.getResourceTypeListForHelper(new Long(typeId));
	}

	Iterator it = keys.iterator();
	Long key  = null;
	String resourceTypeName = null;
	// Every type except "unknown" (in any letter case) becomes available. For example, the map
	// {1:"Windows", 2:"Linux", 3:"Unknown"} with alreadyExists ["Linux"] leaves resList as
	// ["Windows"] once removeAll runs.
	while(it.hasNext())
	{
		key  = (Long)it.next() ;
		resourceTypeName = (String)resType.get(key);
		if(!resourceTypeName.equalsIgnoreCase("unknown"))//No I18N
		{
			resList.add(resourceTypeName);
			lResList.add(resourceTypeName);
		}
	}
	resList.removeAll(alreadyExists);

      // On submit the script does several things in order. If both command boxes exist and are
      // empty, it shows an alert and stops. Next it runs the generic ValidateForm. Then it selects
      // every option in rResourceType so the browser posts them all, and it refuses an empty
      // right-hand list.
      out.write("\n<script>\nfunction validateListener(formObj)\n{\n        var winCmdObj=document.getElementById('winCommand');\n        var linuxCmdObj=document.getElementById('linCommand');\n        if(winCmdObj != null &&linuxCmdObj != null) \n        {\n\tvar winCmd = winCmdObj.value;\n\tvar linuxCmd = linuxCmdObj.value;\n\tif(winCmd==\"\" && linuxCmd==\"\")\n\t{\t\n\t\tshowCustomMessage(\"");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Both_windows_and_linux_command" ));
      out.write("\", document.getElementById('winCommand'), \"customAlert\");//NO I18N\n\t\treturn false;\n\t}\n        }\n\tif(executeFunction('ValidateForm',formObj))\n\t{\n\t\tvar pickList = document.getElementById(\"rResourceType\");\n\t\tvar pickOptions = pickList.options;\n\t\tif(pickOptions.length!=undefined)\n\t\t{\n\t\t\tvar pickOLength = pickOptions.length;\n\t\t}\n\t\telse\n\t\t{\n\t\t\tvar pickOLength = 0; \n\t\t}\n\t\tfor(i=0;i<pickOLength;i++)\n\t\t{\n\t\t\tpickOptions[i].selected=true;\n\t\t}\n\t\tif(pickOLength==0)\n\t\t{\n\t\t\talert('");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Atleast_one_resource_type_should" ));
      out.write("');\t\t\t\n\t\t\treturn false;\n\t\t}\n\t\treturn true;\n\t}\n\treturn false;\n}\n</script>\n");
// The form is only written when this edition feature check passes; otherwise nothing is written
// after the validation script.
if(FeatureEditionMapper.featureEnabled((byte)30))
/*autoLogonHelpersCheck*/	{
      out.write("\n<form setfailedfocus=\"false\" name=\"AddHelper\" method=\"POST\" action=\"");
      out.print( uniqueId);
      out.write(".ve\" onsubmit=\"return validateListener(this);\" alerttype=\"Custom\" >\n");
      out.write('\n');
      out.write('\n');
      // The CSRF value travels as the hidden pmpcp field, so every POST of this form carries it.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>");
      out.write('\n');
      out.write("\n<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td colspan=\"2\" height=\"10\"></td></tr>\n");
      out.write(" <tr>\n    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Auto_Logon_Helper_Name" ));
      // The stored name is echoed into a hidden field, oldAutoHelper, so client code can compare
      // it with the name the user types.
      out.write("</th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n\t\t<input type=\"hidden\" id=\"oldAutoHelper\" ");
if(helperName != null){
      out.write("value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(helperName) );
      out.write("\"");
}
      out.write(">\t\n\t<input type=\"text\" ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" name=\"helperName\" class=\"importantfield\" height=\"30\" size=\"35\" id=\"fileName_id\" validatemethod=\"validateAutoLogonHelper\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Helper_name_should_not_be" ));
      out.write('"');
      out.write(' ');
 if(helperName != null){
      out.write("value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(helperName) );
      out.write("\"");
}
      out.write(' ');
 // For the built-in helpers (SSH, Telnet, SQL, VNC, RDP Console Session, Windows Remote Desktop)
 // the name field is made read-only; case is ignored, so "ssh" also matches.
 if((helperName != null)&&(helperName.equalsIgnoreCase("SSH")||helperName.equalsIgnoreCase("Telnet")||helperName.equalsIgnoreCase("SQL")||helperName.equalsIgnoreCase("VNC")||helperName.equalsIgnoreCase("RDP Console Session")||helperName.equalsIgnoreCase("Windows Remote Desktop"))){
      out.write("readonly=\"readonly\"");
}
      out.write(" >\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Name_or_Alias_for_the" ));
      out.write("\" style=\"margin-bottom:5px;\">\n\t<input type=\"hidden\" id=\"typeid\" name=\"typeId\" ");
if(typeId != null){
      out.write("value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(typeId) );
      out.write("\"");
}
      out.write(">\n</td>\n  </tr>\n  ");
// The same built-in set, written with different letter case, hides both command rows. Take
// helperName "Telnet": no winCommand or linCommand element is rendered, so validateListener finds
// null elements and skips its both-empty check.
if((helperName==null) || !(helperName.equalsIgnoreCase("ssh")||helperName.equalsIgnoreCase("telnet")||helperName.equalsIgnoreCase("Windows Remote Desktop")||helperName.equalsIgnoreCase("SQL")||helperName.equalsIgnoreCase("VNC")||helperName.equalsIgnoreCase("RDP Console Session")))
	{
      out.write("\n   <tr>\n    <th width=\"35%\" height=\"30\" nowrap class=\"textrow\" style=\"text-align:right;padding-right:10px;\">");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Command_to_invoke_in_Windows" ));
      out.write("</th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n\t<input type=\"text\" ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" name=\"winCommand\" class=\"txtbox\" id=\"winCommand\" height=\"30\" size=\"35\" ");
 if(winCommand != null){
      out.write("value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(winCommand) );
      out.write("\"");
}
      out.write(" />\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Full_command_syntax_Windows_specific_to" ));
      out.write("\" style=\"margin-bottom:5px;\">\n</td>\n  </tr>\n   <tr>\n    <th width=\"35%\" height=\"30\" nowrap class=\"textrow\" style=\"text-align:right;padding-right:10px;\">");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Command_to_invoke_in_Linux" ));
      out.write("</th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n\t<input type=\"text\"  ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" name=\"linCommand\" id=\"linCommand\" class=\"txtbox\" height=\"30\" size=\"35\" ");
 if(linCommand != null){
      out.write("value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(linCommand) );
      out.write("\"");
}
      out.write(" />\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print(I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Full_command_syntax_specific_to" ));
      out.write("\" style=\"margin-bottom:5px;\">\n</td>\n  </tr>\n  ");
}
      out.write("\n\n  <tr>\n    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print(I18N.getMsg(".index.Resource_Types" ));
      out.write("</th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n</td>\n  </tr>\n  <tr align=\"center\"><td colspan=\"3\">\n\n        <table align=\"center\" style=\"margin-left:20px;\" >\n              <tr>\n                <td align=\"left\" valign=\"top\" >\n                    <select ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" NAME=\"lResourceType\" ID=\"lResourceType\" multiple=\"multiple\" style=\"width:200px;height:100px;\">\n                      ");
				// Both lists are sorted before rendering, so the option order does not depend on
				// the HashMap's key order.
				resList =   SortUtil.sortArrayList(resList);
                int resListSize = resList.size();
				for(int i=0;i<resListSize;i++)
				{

      out.write("\n                      <option value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(resList.get(i).toString()) );
      out.write("\" CLASS=\"userhigh\">");
      out.print( IAMEncoder.encodeHTMLAttribute(resList.get(i).toString()) );
      out.write("</option>\n                      ");
}
      // In conflict mode the swap buttons get the disabled-look classes and no click handlers, so
      // the user cannot move items between the lists.
      out.write("\n                    </select>\n                </td>\n                <td valign=\"middle\" width=\"40\" align=\"center\" >\n                    <input TYPE=\"BUTTON\" VALUE=\"\" ");
if(isSQLConflict){
      out.write(" class=\"swapd_01_btn\" ");
}else{
      out.write(" class=\"swap_01_btn\" ONCLICK=\"return addToRHS('lResourceType','rResourceType');\" ");
}
      out.write("><br><br>\n                    <input TYPE=\"BUTTON\" VALUE=\"\" ");
if(isSQLConflict){
      out.write(" class=\"swapd_02_btn\" ");
}else{
      out.write(" class=\"swap_02_btn\" ONCLICK=\"deleteFromRHSDefault('lResourceType','rResourceType');\" ");
}
      out.write("></td>\n                <td align=\"left\" valign=\"top\" >\n\t\t\t\t\t<select ");
// Disabled selects are not sent by the browser, so in conflict mode no resource types are posted
// at all.
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" NAME=\"rResourceType\" ID=\"rResourceType\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\">\n                      ");
rResList = SortUtil.sortArrayList(rResList);
	        			int rResListSize = rResList.size();	
	        			for(int i=0;i<rResListSize;i++)
					   { 
      out.write("\n                      <option value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(String.valueOf(rResList.get(i))) );
      out.write("\" CLASS=\"userhigh\">");
      out.print( IAMEncoder.encodeHTMLAttribute(String.valueOf(rResList.get(i))) );
      out.write("</option>\n                      ");
}
      out.write("\n                    </select>\n          </tr>\n        </table>\n    </td></tr>\n");
if(!isSQLConflict)
	{
      out.write("\t\n  <tr style=\"padding-top:5px;\">\n   \t<th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print(I18N.getMsg("jsp.admin.listener.AddListenerDetails.Send_approval_request_to" ));
      out.write("</th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n\t \t<select style=\"padding-top:5px;\" name=\"approval_owner\" class=\"txtbox\" >\n\n ");

 	String techName = null;
 	String fullName = null;
 	Long uId = null;
 	// Each technician id string is parsed back to a Long to look up a display name and a login
 	// name; an id that is not numeric throws and is handled by the catch below.
 	int technicianSize = technicians.size();
 	for(int i=0; i<technicianSize; i++)
 	{
 		uId = Long.parseLong((String)technicians.get(i));
 		fullName = PMPUtils.getUserAuditName(uId);
 		techName = PMPUtils.getUserName(uId);
 		// Technicians whose login name exists as a CLI user are left out of the approval-owner
 		// choices.
 		if(!PMPAPIUtils.isCliUserExists(techName))
		{

      out.write("\n <option value=\"");
      // The numeric user id becomes the posted option value, and the encoded full name is the
      // visible text.
      out.print(uId);
      out.write('"');
      out.write('>');
      out.print( IAMEncoder.encodeHTMLAttribute(String.valueOf(fullName)) );
      out.write("</option> \n ");
}}
      out.write("\n</select>\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print(I18N.getMsg("jsp.AddListenerDetails.An_email_will_be_sent" ));
      out.write("\" style=\"margin-bottom:5px;\">\n</td>\n  </tr>\n");
}
      out.write("  \n<tr><td colspan=\"2\" height=\"20\"></td></tr>\n");
// The Save button is a real submit, so it triggers the form's onsubmit validation. Cancel is a
// plain button that only closes the dialog.
if(!isSQLConflict)
	{
      out.write("\n  <tr>\n    <td height=\"20\" colspan=\"3\" align=\"center\"> \n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel" ));
      out.write("</em></span></button>\n</td>\n    </tr>\n");
}
      out.write("\t\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n");
}
      out.write("\n  \n");
 
	}
      out.write("  \n");
} catch (Throwable t) {
    // SkipPageException means the page chose to stop early, so it is let through silently. For any
    // other error, output already sent is flushed and output still buffered is discarded before
    // the page-exception handler takes over.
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
      // If the PageContext was never obtained there is no handler to use, so the error is wrapped
      // in a ServletException for the container.
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // Runs on both the success and the failure path, returning the PageContext to the factory; it
    // is also reached when the context was never created.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
