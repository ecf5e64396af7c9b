/*
 * Renders an HTML fragment for a popup picker in which the user chooses values for a report
 * criterion, and chooses the form from the request's action parameter. A CriteriaGrouping action
 * gets a prefilled text box, DateCriteria gets a read-only date field with a calendar widget, and
 * any other action gets a list box filled from the matching lookup utility plus a text box that
 * the page's JavaScript fills as options are picked. Before that, it records a PERSONALIZE flag in
 * the session and writes JavaScript globals describing the server's slave mode. Every path ends
 * with an OK image that calls client-side functions and then closeDialog.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;

public final class ShowDataPicker_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared JSP factory; it hands out and takes back the PageContext for each request in
   * _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified timestamp; the container compares these
   * to decide whether the page must be recompiled.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package and class import sets returned by getPackageImports and getClassImports, which the
    // JSP runtime uses to resolve names during expression evaluation.
    _jspx_imports_packages = new HashSet<>();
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
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIConstants");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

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
    // Both objects come from the servlet config, so they can only be resolved once the container
    // has initialised the servlet, not in a static block.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, unless the request is an error dispatch; any other
    // method gets a 405 and nothing is rendered.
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
      // Asks for a page context that joins the HTTP session (true), uses an 8192-character buffer,
      // and auto-flushes; the session it returns is used for the PERSONALIZE flag below.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The caller must store a ViewContext under VIEW_CTX before forwarding here; without it the
      // call on viewContext throws and the catch block handles the error.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String uniqueId = viewContext.getUniqueId();
      String THEME_DIR=(String)request.getAttribute("THEME_DIR");
      String referrrerId = viewContext.getReferenceId();
      
      // The session flag is set only for the exact, case-sensitive values TRUE or FALSE; any other
      // value or a missing parameter leaves the existing session value as it is.
      if((request.getParameter("PERSONALIZE"))!=null && (request.getParameter("PERSONALIZE")).equals("TRUE"))
      {
      	session.setAttribute("PERSONALIZE","TRUE");
      }
      if((request.getParameter("PERSONALIZE"))!=null && (request.getParameter("PERSONALIZE")).equals("FALSE"))
          {
          session.setAttribute("PERSONALIZE","FALSE");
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

  // Needs an authenticated request, because getUserPrincipal is dereferenced directly.
  String loginid = request.getUserPrincipal().getName();
  
  // The css.path JVM system property takes priority over the THEME_DIR attribute; the first
  // request that finds it unset stores its own theme path there, so all later requests in the JVM
  // reuse that value.
  String csspath =  System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
  if(System.getProperty("css.path")  == null) System.setProperty("css.path",csspath);
// Slave changes goes here	
  String submitType = "submit";
  String slaveTitle = "";
  String submitClass = "save_btn";
  String nextClass = "next_spl";
  // In slave mode the submit control is turned into a plain button with disabled styles and a red
  // tooltip, so it can no longer submit the form.
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
      submitType = "button";
      slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
      submitClass = "save_btn_disabled";
      nextClass = "nextd_spl";
  }
  if (ClientUtil.isSlave())
    { 
      // Each flag is written as the string 'true' or 'false', not as a boolean, so scripts must
      // compare against the string.
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
    } 
    else 
     { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
     } 
     out.write('\n');

   if (ClientUtil.isSlaveServer()) 
    { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
    } 
    else 
     { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
     } 
     out.write('\n');

   if (ClientUtil.isMSSQLSlave()) 
    { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
    } 
    else 
     { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
     } 
     out.write('\n');

   if (ClientUtil.isPGSQLSlave()) 
    { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
    } 
    else 
     { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
     } 
     out.write('\n');
     out.write("\n\n\n\n");

// action decides the whole layout and must be present, since action.equals is called on it without
// a null check; an exception here is sent to the catch block.
String action = request.getParameter("action");
long userId = PersistenceHandler.getUserId(request);
String rowID = request.getParameter("rowID");
String headerName = request.getParameter("headerName");
// Plain string concatenation, so a missing headerName gives the heading text "Choose null".
String crHead = "Choose " + headerName;
if (action.equals("CriteriaGrouping")){

    String criteriaVal = request.getParameter("criteriaVal");

out.write("\n    <table  cellpadding=\"0\" cellspacing=\"3\" border=\"0\" align=\"center\" width=\"100%\" style=\"margin-top:15px;margin-bottom:15px;\">\n\t<tr>\n        <td>\n            <input type=\"textarea\" errormsg=\"Please select the date\"  size=\"30\" id=\"itemList\" class=\"smallbox\"  name=\"itemList\" value = \"");
// The previously entered criteria value is attribute-encoded so it can sit inside value="..."
// without ending the attribute.
out.print(IAMEncoder.encodeHTMLAttribute(criteriaVal));
out.write("\"/>  ");
out.write(" &nbsp;<img width=\"47\" height=\"18\" src=\"");
out.print( csspath );
// The OK image first copies the box into the criteria field with addToCriteriaBox, then closes the
// dialog; the order matters because closing first could discard the dialog before the value is
// read.
out.write("/images/OK.gif\" class=\"hand\" onClick=\"addToCriteriaBox();closeDialog();\"> </td> ");
out.write("\n</tr>\n</table>\n");
}
else if (!action.equals("DateCriteria")){
out.write("\n<table  cellpadding=\"0\" cellspacing=\"3\" border=\"0\" align=\"center\" width=\"100%\">\n\t<tr>\n        <th align=\"left\"><span style=\"font: bold 12px/30px Verdana,Helvetica,sans-serif; color: rgb(51, 102, 255);\"><strong>");
out.print( IAMEncoder.encodeHTML(crHead) );
out.write("</strong></span></th>\n\t</tr>\n\t<tr>\n        <td>\n            <select NAME=\"ColumnList\" ID=\"ColumnList\" SIZE=\"10\" ");
if (!action.equals("ResourceDeptCriteria") || !action.equals("ResourceLocCriteria")){
out.write(" multiple ");
  }
// The action name is passed as a JavaScript string literal inside an HTML attribute, so it is
// JavaScript-escaped first and HTML-attribute-encoded second; the escaping has to be unwound in
// the opposite order when the browser parses it.
out.write("  style=\"width: 100%\" onchange=\"javascript:updateItemListIntoText(this, document.getElementById('itemList'),'");
out.print( IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(action)) );
out.write("')\">\n            ");
     // The criteria blocks are separate if statements rather than else-if, so only the block whose
     // name matches action adds options; an unmatched action leaves the list with no options.
     if(action.equals("ResourceCriteria")){
                ArrayList valueList = CustomReportUtils.getPmpResourceNames();
                int valueListSize =valueList.size(); 
            
out.write("\n                ");

                for(int i=0;i<valueListSize;i++){
            
out.write("\n                <option  value=\"");
// Each option uses the same string twice: attribute-encoded for value and body-encoded for the
// visible text.
out.print(IAMEncoder.encodeHTMLAttribute((String)valueList.get(i)) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)valueList.get(i)) );
out.write("</option>\n                ");
}
            
out.write("\n            </select>\n            ");
}
     if(action.equals("ResourceGroupCriteria")){
		// groupID starts as the user's own groups and, for a super admin, is replaced by every
		// group id; it is only used as the reference list when computing each option's indent.
		ArrayList groupID = ResourceUtils.getGroupName(userId,false);
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);	
		String[] ngroups;
		if(isSuperAdmin)
		    	groupID = ResourceUtils.getAllGroupIds(userId);
	    	ArrayList nestedGroups = NestedGroupUtils.getManagedNestedGroups(userId);                          
	    	for(int i = 0;i<nestedGroups.size();i++){
			ngroups = new String[4];	
			// Each nested-group entry is a string whose fields are separated by __P_M_P__: index 0
			// holds the group name or the USER_ROOT_NODE marker, index 1 is read as a root-node
			// id, and index 2 is the group id.
			ngroups = (nestedGroups.get(i).toString()).split("__P_M_P__");
		        if(ngroups[0] != null && ngroups[0].equals("USER_ROOT_NODE")){
			  	// Root-node markers split the list into optgroups: the first entry opens "My
			  	// Resource Groups", and each later marker closes the current optgroup and opens
			  	// one named after its root node. For example, entries [root, g1, root, g2] give
			  	// two optgroups holding one group each.
			  	if(i == 0){
out.write("\n\t\t\t<optgroup label=\"My Resource Groups\">\n\t\t\t");

				}
				else{
out.write("\n\t\t\t</optgroup>\n\t\t\t<optgroup label=\"");
// ngroups[1] must parse as a long; a non-numeric field throws NumberFormatException and stops the
// rendering.
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(ResourceUtils.getRootNode(new Long(ngroups[1]).longValue()))));
out.write("\">\n\t\t\t");
				}
			}
			else{
out.write("\n\t\t\t<option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(ngroups[2]));
out.write("\"");
out.write(' ');
out.write('>');
// The indent prefix is derived from this group's id and the groupID list, so nested groups appear
// visually under their parents.
out.print(NestedGroupUtils.getGroupIndent(new Long(ngroups[2].toString()).longValue(),groupID));
out.print(IAMEncoder.encodeHTML(ngroups[0]));
out.write("</option>\n\t\t\t");

			}	
		}
// Closes the last optgroup that was opened above.
out.write("\n\t\t\t</optgroup>\n\n            ");
}
if(action.equals("UserCriteria") || action.equals("OperatedByCriteria"))
            {
            	Hashtable valueList = TwoFactorAuthUtils.getPmpUserNames(false); 
            	// The table stores two entries per user, USERNAMEi and USERIDi, so half its size
            	// is the user count. For example, 6 entries give 3 users, read with the keys
            	// USERNAME0 through USERNAME2.
            	int valueListSize = valueList.size()/2;
            	            
out.write("\n                ");

	                for(int i=0; i<valueListSize; i++){
	                	String key1 = "USERNAME"+i;
	                	String key2 = "USERID"+i;
	                	if(action.equals("OperatedByCriteria")){
		            
out.write("\n                <option  value=\"");
// For OperatedByCriteria the value comes from the audit name looked up by user name, while the
// label uses the lookup by the Long user id, another overload of getUserAuditName.
out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((String) valueList.get(key1)))) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)valueList.get(key2)))) );
out.write("</option>\n                ");
}
					else{
            	
out.write("\n                <option  value=\"");
out.print(IAMEncoder.encodeHTMLAttribute((String)valueList.get(key1)) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)valueList.get(key1)) );
out.write("</option>\n                ");

					}
                	}            
out.write("\n            </select>\n            ");
}
if(action.equals("UserGroupCriteria"))
            {
		Hashtable userGroupList = CustomReportUtils.getPmpUserGroupList();// No i18n
             	// Same pairing as the user table: each group has a UGROUPIDi and a UGROUPNAMEi
             	// entry, so size/2 gives the group count.
             	int valueListSize = userGroupList.size()/2;      	             
 out.write("\n                ");

		 for(int i=0; i<valueListSize; i++){
 out.write("\n                <option value=\"");
// The value is the numeric group id printed directly, so the selection carries ids while the
// visible text shows names.
out.print((Long)userGroupList.get("UGROUPID"+i));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)userGroupList.get("UGROUPNAME"+i)) );
out.write("</option>\n                ");
}
            
out.write("\n                </select>\n                ");
}
if(action.equals("DNSNameCriteria")){
                ArrayList valueList = CustomReportUtils.getPmpDnsNames();            		
                int valueListSize =valueList.size();            		
            
out.write("\n                ");
		for(int i=0;i<valueListSize;i++){
            
out.write("\n                <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute((String)valueList.get(i)) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)valueList.get(i)) );
out.write("</option>\n                ");
}
            
out.write("\n                </select>\n                ");
}
if(action.equals("ResourceLocCriteria")){
	ArrayList valueList = CustomReportUtils.getPmpResLocations();
	int valueListSize =valueList.size();
            				
            
out.write("\n                ");

	for(int i=0;i<valueListSize;i++){
            
out.write("\n                <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute((String)valueList.get(i)) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)valueList.get(i)) );
out.write("</option>\n                ");
}
            
out.write("\n                </select>\n                ");
}
if(action.equals("ResourceTypeCriteria")){
                ArrayList valueList = PersistenceHandler.getOsValues();
                int valueListSize =valueList.size();            		
            
out.write("\n                ");

		for(int i=0;i<valueListSize;i++){
            
out.write("\n                <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute((String)valueList.get(i)) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)valueList.get(i)) );
out.write("</option>\n                ");
}
            
out.write("\n                </select>\n                ");
}				
if(action.equals("ResOperationTypeCriteria")){
                ArrayList valueList = com.adventnet.passtrix.AuditUtils.getOperationType("ResourceAudit");
                int valueListSize =valueList.size();            		
            
out.write("\n                ");

		for(int i=0;i<valueListSize;i++){
            
out.write("\n                <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute((String)valueList.get(i)) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)valueList.get(i)) );
out.write("</option>\n                ");
}
            
out.write("\n                </select>\n                ");
}
if(action.equals("UserOperationTypeCriteria")){
                ArrayList valueList = com.adventnet.passtrix.AuditUtils.getOperationType("UserAudit");
                int valueListSize =valueList.size();            		
            
out.write("\n                ");

		for(int i=0;i<valueListSize;i++){
            
out.write("\n                <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute((String)valueList.get(i)) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)valueList.get(i)) );
out.write("</option>\n                ");
}
            
out.write("\n                </select>\n                ");
}
if(action.equals("PolicyCriteria")){
                ArrayList valueList = PersistenceHandler.getCustomRuleName();
		// Rule names are sorted before rendering so the list appears in SortUtil's order rather
		// than the order they came back in.
		valueList = SortUtil.sortArrayList(valueList);
                int valueListSize =valueList.size();            		
            
out.write("\n                ");

		for(int i=0;i<valueListSize;i++){
            
out.write("\n                <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute((String)valueList.get(i)) );
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML((String)valueList.get(i)) );
out.write("</option>\n                ");
}
            
out.write("\n                </select>\n                ");
}
// Client types use fixed numeric codes 1 to 5, each labelled by an I18N message key; code 6 is
// written inside an HTML comment, so browsers do not show it as an option.
if(action.equals("ClientType")){
            
out.write("\n                <option value=\"");
out.print(1);
out.write('"');
out.write('>');
out.print(I18N.getMsg("java.GeneralTransformer.webClient"));
out.write("</option>\n                <option value=\"");
out.print(2);
out.write('"');
out.write('>');
out.print(I18N.getMsg("java.GeneralTransformer.MobileApp"));
out.write("</option>\n                <option value=\"");
out.print(3);
out.write('"');
out.write('>');
out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.API"));
out.write("</option>\n                <option value=\"");
out.print(4);
out.write('"');
out.write('>');
out.print(I18N.getMsg("java.GeneralTransformer.ChromeAddon"));
out.write("</option>\n                <option value=\"");
out.print(5);
out.write('"');
out.write('>');
out.print(I18N.getMsg("java.GeneralTransformer.FirefoxAddon"));
out.write("</option>\n                <!--option value=\"");
out.print(6);
out.write('"');
out.write('>');
out.print(I18N.getMsg("java.GeneralTransformer.IEAddon"));
out.write("</option -->\n                </select>\n                ");
}
            
// Shared trailer for every list-based action: an empty itemList box that the onchange handler
// fills, a hidden critGroupId of 0, and an OK image that passes rowID to addToValueBox so the
// picked values go back to the row that opened the dialog.
out.write("\n\t\n    </td>\n</tr>\n<tr>\n    <td>\n        <input type=\"textarea\" class=\"smallbox\" style=\"width: 100%;\" value=\"\" name=\"itemList\" id=\"itemList\"/>\n        <input type=\"hidden\" value=\"0\" name=\"critGroupId\" id = \"critGroupId\"/>\n    </td>\n</tr>\n</table>\n<div align=\"center\" style=\"margin-top:5px;\"  ><img width=\"47\" height=\"18\" src=\"");
out.print( csspath );
out.write("/images/OK.gif\" class=\"hand\" onClick=\"addToValueBox('");
// rowID is escaped for JavaScript and then attribute-encoded because it is placed inside the quoted argument of addToValueBox.
out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(rowID)));
out.write("');closeDialog();\"></div>\n");
 }else {  
    

// Date branch: itemList is read-only and limited to 10 characters, exactly the length of
// yyyy-mm-dd (4+1+2+1+2), so only the calendar widget can fill it.
out.write("\n <table  cellpadding=\"0\" cellspacing=\"3\" border=\"0\" align=\"center\" width=\"100%\">\n\t<tr>\n        <th align=\"left\"><span style=\"font: bold 12px/30px Verdana,Helvetica,sans-serif; color: rgb(51, 102, 255);\"><strong>Choose Date to be Filtered</strong></span></th> ");
out.write("\n\t</tr>\n\t<tr>\n        <td>\n            <input type=\"hidden\" value=\"0\" name=\"critGroupId\" id = \"critGroupId\"/>\n            <input type=\"textarea\" errormsg=\"Please select the date\" maxlength=\"10\" size=\"30\" id=\"itemList\" class=\"smallbox\" readonly=\"\" name=\"itemList\"/> <a href=\"javascript:;\"><img id= \"selDateCritImg\" src=\"");
// Unlike the OK image, the date icon URL puts the context path in front of csspath.
out.print(request.getContextPath());
out.print( csspath );
out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a> ");
out.write("\n            &nbsp;<span class=\"scheduled_help\">[yyyy-mm-dd]</span> </td> ");
// The calendar is bound by element id to itemList and to the selDateCritImg icon, so those ids
// must match the markup above; %Y-%m-%d produces the format shown in the help text.
out.write("\n        <script type=\"text/javascript\">\n            Calendar.setup({ inputField     :    \"itemList\",     // id of the input field //No I18N\n                    ifFormat       :    \"%Y-%m-%d\",      // format of the input field //No I18N\n                    showsTime      :    false,//No I18N\n                    button         :    \"selDateCritImg\",  // trigger for the calendar (button ID) //No I18N\n                    timeFormat     :    \"12\", //No I18N\n                    align          :    \"BR\",           // alignment (defaults to \"Bl\") //No I18N\n                    singleClick    :    true //No I18N\n                    });\n    </script>\n        </td>\n</tr>\n</table>\n<div align=\"center\" style=\"margin-top:5px;\"  ><img width=\"47\" height=\"18\" src=\"");
out.print( csspath );
out.write("/images/OK.gif\" class=\"hand\" onClick=\"addToValueBox('");
// Same rowID escaping and addToValueBox call as the list-picker trailer, so both dialogs return
// their value the same way.
out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(rowID)));
out.write("');closeDialog();\"></div>\n");
}
out.write('\n');
out.write('\n');
out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is ignored because it only means rendering stopped on purpose. For other
      // errors, output that has already been committed is flushed, and otherwise the buffer is
      // cleared so a partly built fragment is not sent before the error page.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException hands the throwable to the page's error handling; without a page
        // context it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early errors, so the page context goes back to the factory;
      // it may be null if getPageContext itself failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
