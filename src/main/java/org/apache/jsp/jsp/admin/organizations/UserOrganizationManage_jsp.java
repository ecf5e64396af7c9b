/*
 * Renders an HTML dialog in which an administrator edits which organizations a chosen user
 * manages, with a left list of the organizations the user does not manage, a right list of those
 * it does, and a selector of administrators to notify. Each request runs through _jspService,
 * which first rejects methods other than GET, POST and HEAD. It then reads the view context and
 * request parameters, asks the organization and persistence helpers for the lists, and writes
 * inline script and form markup to the page writer. Options move between the two lists entirely in
 * the browser through addOrg and delOrg. The form appears only when at least three technicians are
 * returned; otherwise a message with an OK button is written.
 */
package org.apache.jsp.jsp.admin.organizations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class for this page; the JSP runtime calls _jspInit once, then _jspService for each
 * request, then _jspDestroy.
 */
public final class UserOrganizationManage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out a page context at the start of each request and takes it back in
   * the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded value; getDependants returns it so the runtime
   * can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets reported through getPackageImports and getClassImports; they are
   * filled once in the static blocks below and not changed afterwards in this class.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both fields are set once per servlet instance in _jspInit, before any request is served.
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
   * Runs before the first request; both values come from the servlet config of this instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held that needs releasing, so destroy does no work.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches pass whatever their method, so a PUT that was forwarded to an error page
    // still renders; a direct PUT or DELETE gets 405.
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
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this is non-null and can be written to
      // below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 // The view framework is expected to set VIEW_CTX; if it is absent, the getUniqueId call throws
 // and control goes to the catch block.
 com.adventnet.client.view.web.ViewContext vc =(com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX"); 
 	
 	String viewName = vc.getUniqueId();  
 
 	String thmDir = (String) request.getAttribute("THEME_DIR");
 
 
 	
 	String refViewName = vc.getReferenceId();
            // Only the exact, case-sensitive values TRUE and FALSE change the session flag; any
            // other value, or no parameter, leaves the existing session value as it is.
            if (request.getParameter("PERSONALIZE") != null
  		&& request.getParameter("PERSONALIZE").equals("TRUE")) 
            {
  			session.setAttribute("PERSONALIZE", "TRUE");
            }
  		if (request.getParameter("PERSONALIZE") != null
  		&& request.getParameter("PERSONALIZE").equals("FALSE")) 
  		{
  			session.setAttribute("PERSONALIZE", "FALSE");
  		}
  		
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// Requires an authenticated request, since getUserPrincipal is dereferenced directly.
java.lang.String loggedInUser = request.getUserPrincipal().getName();
                        
                        // The first request to reach here fixes the JVM-wide css.path property,
                        // and later requests reuse it. If THEME_DIR is missing, string
                        // concatenation stores the literal text null.
                        String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
                        if (System.getProperty("css.path") == null) {
                                System.setProperty("css.path", csspath);
                        }


                        // Defaults for an enabled submit control, replaced below when the server
                        // runs in either slave mode.
                        java.lang.String SUBMIT_TYPE = "submit";
                        java.lang.String SLAVE_TOOLTIP = "";
                        java.lang.String submitClass = "save_btn";
                        java.lang.String nextClass = "next_spl";
                        // If either slave check is true, the submit becomes a plain button with a
                        // red tooltip and disabled style classes.
                        if ( com.adventnet.passtrix.client.util.ClientUtil.isSlave()|| com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave ) {
                                SUBMIT_TYPE = "button";
                                SLAVE_TOOLTIP="onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
                                submitClass = "save_btn_disabled";
                                nextClass = "nextd_spl";
                        }

                        // Each of the four checks writes a script global holding the string 'true'
                        // or 'false', not a boolean, so client code must compare against the
                        // string.
                        if (com.adventnet.passtrix.client.util.ClientUtil.isSlave()) {
  	

out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}
else
{
	

out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');
if (com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()) {
	

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}
else
{
	

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');
if (com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()) {
                	

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

                }
                else
                {
                        

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

                }
out.write('\n');
if (com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()) {
		

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

		}
		else
		{
			

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

		}

out.write("\n\n\n\n");

	java.lang.String userName=null;
	java.lang.Long loggedInUserId=null;
	java.lang.String listUserName=null;
	java.lang.Long listUserId=null;
	HashMap accOrgs = null;
	HashMap otherOrgs = null;
	Long ownOrgId=null;
	String ownOrgName=null;
	ArrayList accMgrOrgs = null;
	ArrayList adminsToNotify = null;
	
	// Name of the logged-in administrator, later written HTML-encoded into the hidden loggedInUser
	// field.
	userName=request.getUserPrincipal().getName();
	loggedInUserId=com.adventnet.passtrix.PersistenceHandler.getUserId(request);
	listUserName=request.getParameter("USERNAME");
	// A missing or non-numeric USER_ID makes Long.valueOf throw, which ends the page in the catch
	// block.
	listUserId=Long.valueOf(request.getParameter("USER_ID"));
	String listUserAuditName =  com.adventnet.passtrix.PMPUtils.getUserAuditName(listUserId);
	// Both maps are keyed by organization id as a String, with the name as the value, as the casts
	// in the loops below require; HashMap order is unspecified, so list order follows hash order.
	accOrgs = com.adventnet.passtrix.organization.OrganizationUtil.getInstance().getManagingOrganizations(listUserId);
	otherOrgs = com.adventnet.passtrix.organization.OrganizationUtil.getInstance().getOtherOrganizations(listUserId);
    //Owning Organization is also added to accOrgs, so it needs to be removed separately
	ownOrgId = com.adventnet.passtrix.organization.OrganizationUtil.getInstance().getOrganizationIdForUser(listUserId);
	// The own organization is identified by this value and compared by string equality with
	// managed-organization names in the right-hand list loop.
	ownOrgName=com.adventnet.passtrix.organization.OrganizationUtil.getInstance().getOrgLoginUrl(ownOrgId);
	// Names of organizations where the user is account manager; the loop below checks membership
	// by name.
	accMgrOrgs = com.adventnet.passtrix.organization.OrganizationUtil.getOrgsForAccMgr(listUserId);
	// Each element is a String holding a numeric user id, which the notification loop parses.
	adminsToNotify = com.adventnet.passtrix.PersistenceHandler.getTechnicians(true, true, true);

// initIt removes the first AccOrgs option and preselects the first OtherOrgs option if none is
// chosen. addOrg copies the text, value and class of each selected OtherOrgs option to the end of
// AccOrgs, then deletes the source because singleSelect is true. It re-reads selectedIndex after
// each deletion so the next selected item is found, and delOrg does the reverse. updatePage closes
// the dialog and hides mc_msg after 10 seconds.
out.write("\n\n<script type=\"text/javascript\">\n\t\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\n\nfunction initIt() \n{\n\tvar selectList = document.getElementById(\"OtherOrgs\");\n\tvar selectOptions = selectList.options;\n\tvar selectIndex = selectList.selectedIndex;\n\tvar pickList = document.getElementById(\"AccOrgs\");\n\tvar pickOptions = pickList.options;\n\tpickOptions[0] = null;\n\tif (!(selectIndex > -1)) \n\t{\n\t\tselectOptions[0].selected = true; \n\t\tselectOptions[0].defaultSelected = true; \n\t}\n\tselectList.focus();\n}\n\nfunction updatePage(resp,reqOtions)\n{\n        closeDialog();\n        setTimeout(\"parent.document.getElementById('mc_msg').className='hide';\",10000);\n}\n\nfunction addOrg() \n{\n\tvar loggedInUser=document.getElementById(\"loggedInUser\").value;\n\tvar selectList = document.getElementById(\"OtherOrgs\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"AccOrgs\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar noOfadmins = pickOLength/1 + 1;\n\t//var noOfadmins = pickOLength/1 + pickOLength1/1 +1;\n\twhile (selectIndex > -1) \n\t{\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) \n\t\t{\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction delOrg()\n{\n\tvar selectList = document.getElementById(\"OtherOrgs\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"AccOrgs\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\n</script>\n");
 	// With two technicians the else branch shows only the cannot-manage message; three or more
 	// show the full form.
 	if(adminsToNotify != null && adminsToNotify.size() >=3)
	{
	
out.write("\n<form name=\"UserOrganizationManage\">\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n\t<tr><td colspan=\"3\" class=\"hide\">\n\t\t\t<input type=\"hidden\" id=\"listUserId\" name=\"listUserId\" value=\"");
out.print(listUserId);
out.write("\">\n\t\t\t<input type=\"hidden\" id=\"loggedInUser\" name=\"loggedInUser\" value=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(userName));
out.write("\">\n\t\t\t<input type=\"hidden\" name=\"manOrgArrlen\" value=\"");
// This counts every managed organization, including the own one, so it equals the number of
// oldOrgs_ pairs written next.
out.print(accOrgs.size());
out.write("\" >\n\t\t\t");

					// Pairs are numbered from 0: three managed organizations give oldOrgs_0 to
					// oldOrgs_2 with matching oldOrgNames_, and manOrgArrlen is 3.
					int l=0;
					for(Iterator accOrgIdItr = accOrgs.keySet().iterator() ; accOrgIdItr.hasNext(); ) {
                        String oid = (String) accOrgIdItr.next();
                        String orgName = (String)accOrgs.get(oid);
    			
out.write("\n\t\t\t<input type=\"hidden\" name=\"oldOrgs_");
out.print(l);
out.write("\" id=\"oldOrgs_");
out.print(l);
out.write("\" value=\"");
out.print(oid);
out.write("\">\n\t\t\t<input type=\"hidden\" name=\"oldOrgNames_");
out.print(l);
out.write("\" id=\"oldOrgNames_");
out.print(l);
out.write("\" value=\"");
// Names are HTML-encoded before output; ids are printed as they are.
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(orgName));
out.write("\">\n\t\t\t");
l++; }// for end
out.write("\n\t</td></tr>\n\t<tr><td colspan=\"3\" height=\"5\"></td></tr>\n\t<tr>\n\t\t<td colspan=\"3\" style=\"padding:5px 0px 2px 0px;\">\n\t\t\t");
out.print(com.adventnet.i18n.I18N.getMsg("java.ReportUtil.User_Name"));
out.write("&nbsp;:&nbsp;");
// Shows the user's audit name followed by the login name in parentheses, both encoded.
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(listUserAuditName));
out.write("&nbsp;(");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(listUserName));
out.write(")\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"grad_shad\" height=\"11\" colspan=\"3\"> </td>\n\t</tr>\n\t<tr>\n\t\t<td height=\"5\" colspan=\"3\"> </td>\n\t</tr>\n\n\t<tr>\n\t\t<td  width=\"45%\" align=\"left\" valign=\"top\">\n\t\t\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t<tr>\n\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.userview.Organization_List"));
out.write("</th>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<select NAME=\"OtherOrgs\" ID=\"OtherOrgs\" SIZE=\"18\" multiple=\"multiple\" style=\"width: 260px\" onchange=\"Tip(this[this.selectedIndex].text+' ( '+this[this.selectedIndex].text+' ) ');\" onmouseout=\"UnTip();\">\n\t\t\t\t\t\t\t");
 // One selectable option for each organization the user does not manage yet.
 for(Iterator otherOrgIdItr = otherOrgs.keySet().iterator() ; otherOrgIdItr.hasNext(); ) {
                        	String ooId = (String) otherOrgIdItr.next();
                        	String ooName = (String)otherOrgs.get(ooId);
                        	
out.write("\n\t\t\t\t\t\t\t<option id=\"otherOrgns\" value=\"");
out.print(ooId);
out.write("\" CLASS=\"userhigh\">");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(ooName));
out.write("</option>\n\t\t\t\t\t\t\t");
 } 
out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t<td valign=\"center\" width=\"*\" align=\"center\" style=\"padding:0px 15px 0px 15px;\">\n\t\t\t<br><br><br>\n\t\t\t<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addOrg();\"><br>\n\t\t\t<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delOrg();\">\n\t\t\t<br><br><br><br><br><br><br><br>\n\t\t</td>\n\t\t<td align=\"left\" valign=\"top\" width=\"45%\" > \n\t\t\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t<tr>\n\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.Managing_Organizations"));
out.write("</th>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<select NAME=\"AccOrgs\" ID=\"AccOrgs\" SIZE=\"18\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text+' ( '+this[this.selectedIndex].text+' ) ');\" onmouseout=\"UnTip();\">\n\t\t\t\t\t\t\t");
 for(Iterator accOrgIdItr = accOrgs.keySet().iterator() ; accOrgIdItr.hasNext(); ) {
                        	String aoId = (String) accOrgIdItr.next();
                        	String aoName = (String)accOrgs.get(aoId);
                        	// The own organization is left out of the right-hand list, though it
                        	// stays in the hidden oldOrgs_ fields above.
                        	if(!ownOrgName.equals(aoName))
                        	{//We need to remove the own organization from accessible organization and listed
                        		// One ownership lookup for each non-own managed organization.
                        		boolean isResOwner=com.adventnet.passtrix.PersistenceHandler.isClientOrgResourceOwner(listUserId,Long.valueOf(aoId));
                        		// Organizations where the user is account manager or resource
                        		// owner appear as empty optgroup labels. These are visible but
                        		// cannot be selected, so addOrg and delOrg cannot move them.
                        		if((accMgrOrgs !=null && accMgrOrgs.contains(aoName)) || isResOwner)
                            	{
                        		
out.write("\n\t\t\t\t\t\t\t\t<optgroup id=\"AccMgrOrg\" label=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(aoName));
out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
 
                        		// Skips writing a selectable option for a locked organization.
                        		continue;
                        		}
                            	
out.write("\n\t\t\t\t\t\t\t\t\t<option id=\"accOrgns\" value=\"");
out.print(aoId);
out.write("\"  CLASS=\"userhigh\">");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(aoName));
out.write("</option>\n\t\t\t\t\t\t\t\t");
 
                            }
                        } 
out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t<BR>\n\t\t</td>\n\t</tr>\n\n\t<tr><td colspan=\"3\" height=\"12\"></td></tr>\n\n\t<tr>\n\t\t<td nowrap colspan=\"3\">\n\t\t\t<span><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.manage.Send_notification_to"));
out.write("</span>\n\n\t\t\t<select name=\"NotifyAdmin\" id=\"NotifyAdmin\" class=\"txtbox\" >\n\t\t\t");

			String techName = null;
			String fullName = null;
			Long uId =null;
			int technicianSize = adminsToNotify.size();
			for (int i = 0; i < technicianSize; i++) {
				// A non-numeric element makes parseLong throw, which ends the page in the catch
				// block.
				uId = Long.parseLong((String)adminsToNotify.get(i));
				fullName =  com.adventnet.passtrix.PMPUtils.getUserAuditName(uId);
				techName = com.adventnet.passtrix.PMPUtils.getUserName(uId);
				// Long.equals compares values, so the logged-in administrator and the listed user
				// are both left out of the recipients; with three technicians where both are
				// present, one option remains.
				if(!loggedInUserId.equals(uId) && !listUserId.equals(uId))	{
			
out.write("\n\t\t\t\t<option value=\"");
out.print(uId);
out.write('"');
out.write('>');
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(fullName));
out.write("</option> \n\t\t\t\t");
}} // for,if end.
// Save runs the client function userOrganizationManage; Cancel only closes the dialog.
out.write("\n\t\t\t</select>\t\t\t\n\t\t</td>\n\t</tr>\n\t\n\t<tr><td colspan=\"3\" height=\"12\"></td></tr>\n\n\t<tr>\n\t\t<td ALIGN=\"center\" height=\"45\" colspan=\"3\" style=\"padding-top:10px;\" class=\"textrow_m\">\n\t\t\t<button  type=\"button\" class=\"uni_button\"  onClick=\"userOrganizationManage()\"><span><em>");
out.print(com.adventnet.i18n.I18N.getMsg("Save"));
out.write("</em></span></button>\n\t\t\t&nbsp;&nbsp;\n\t\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(com.adventnet.i18n.I18N.getMsg("Cancel"));
out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"3\">\n\t\t</td>\n\t</tr>\n</table>\n</form>\n");
}
else
{

// Fallback when fewer than three technicians exist: a message with an OK button that closes the
// dialog.
out.write("\n<p valign=\"middle\" align=\"center\" style=\"padding:20px;\"><strong>");
out.print(com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins"));
out.write("</strong>\n<br><br>\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.IntegrityCheck.Ok"));
out.write("</em></span></button>\n<br>\n</p>\n");
}
}
catch( java.lang.Throwable t) {
        // SkipPageException marks a deliberate stop of page output, so it is not handled as an
        // error.
        if (!(t instanceof javax.servlet.jsp.SkipPageException)){
          out = _jspx_out;
          // If the response is already committed, the headers cannot change, so the buffered text
          // is flushed; otherwise the partial page is cleared before error handling. An
          // IOException here is ignored so the original throwable is still handled.
          if (out != null && out.getBufferSize() != 0)
            try {
              if (response.isCommitted()) {
                out.flush();
              } else {
                out.clearBuffer();
              }
            } catch( java.io.IOException e) {}
          // With a page context the error goes through its error handling; if the failure came
          // before the context existed, it is wrapped in a ServletException.
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
          else throw new ServletException(t);
        }
    } finally {
      // Runs on every path, including early failures, so each page context obtained at the start
      // is handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
