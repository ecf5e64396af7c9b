/*
 * Renders the admin page for adding users to and removing users from one user group, chosen by the
 * GROUPID request parameter. _jspService checks the HTTP method, sets up the page context, stores
 * any PERSONALIZE choice in the session and writes script flags for the server's slave modes. It
 * then looks up the group's name and description and writes a form with associate and dissociate
 * buttons and a filter select. The user table is drawn by the client:showView tag through
 * _jspx_meth_client_showView_0, which borrows a handler from a pool created in _jspInit and
 * released in _jspDestroy. The emitted JavaScript posts the selected USERID values to an AJAX
 * endpoint and reloads the table for the chosen filter.
 */
package org.apache.jsp.jsp.admin.users.usergroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

/**
 * Extends HttpJspBase, whose service entry hands each request to _jspService; the two interfaces
 * let the Jasper runtime read the dependency map and the import sets held below.
 */
public final class AssociateUsers_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests; supplies and later releases each request's PageContext and also
   * provides the expression factory in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragment paths paired with Long values, filled once in the static block and returned
   * unchanged by getDependants; the initial capacity of 2 matches its two entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names handed to the runtime through getPackageImports; together with the class set
   * below it lists every import the page declares.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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
   * Pool of ShowViewTag handlers for the viewName/viewParams attribute set; created in _jspInit,
   * borrowed and returned in _jspx_meth_client_showView_0 and emptied in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;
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
   * Must run before the first _jspService call, because the tag pool field stays null until it is
   * assigned here.
   */
  public void _jspInit() {
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled handler; once this has run the pool must not be used again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch passes with any method;
    // any other method gets a 405 and no page.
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
    // Kept as separate non-final copies so the catch block can still reach the writer and page
    // context, which stay null if getPageContext fails.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Asks for a session, an 8192-character buffer and autoflush; content written below stays
      // buffered until the buffer fills or the page ends.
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


   // The request must carry a VIEW_CTX attribute; without it vc is null, getUniqueId throws, and
   // the catch block handles the exception.
   ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
   String viewId = vc.getUniqueId();
   String t_imgFolder = (String)request.getAttribute("THEME_DIR");
   String t_imgPath = vc.getReferenceId();

   // Only the exact, case-sensitive values TRUE and FALSE change the session attribute; any other
   // value or no parameter leaves it as it was.
   if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
   {
      session.setAttribute("PERSONALIZE","TRUE");
   }
   if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
   {
      session.setAttribute("PERSONALIZE","FALSE");
   }
 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
       // Requires an authenticated request, since getUserPrincipal returns null otherwise and
       // getName would throw.
       String user = request.getUserPrincipal().getName();

       // The css.path system property is JVM-wide, so the first request that finds it unset fixes
       // it from that request's THEME_DIR for all later requests; if THEME_DIR is absent the
       // concatenation stores the text "null".
       String  csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
        if(System.getProperty("css.path") == null) {
        	System.setProperty("css.path", csspath);
        }
         // Defaults for a server that is not in slave mode; the block below replaces them when
         // either slave check holds.
         String btnType = "submit";
         String slaveMsgToolTip = "";
         String btnClass = "save_btn";
         String nextBtnClass = "next_spl";

         // In slave mode slaveMsgToolTip becomes an onmouseover/onmouseout attribute pair that
         // shows a localized warning tooltip in red, and the button classes switch to their
         // disabled variants.
         if(ClientUtil.isSlave()  || ClientUtil.isMSSQLSlave) {
             btnType = "button";
             slaveMsgToolTip ="onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
             btnClass = "save_btn_disabled";
             nextBtnClass = "nextd_spl";
         }

        // Each flag is emitted as the string 'true' or 'false', not a boolean, so client script
        // must compare against those strings.
        if(ClientUtil.isSlave() ){
            out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
        }else{
             out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
         }
         out.write('\n');
         if(ClientUtil.isSlaveServer()){
            out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
        }else{
             out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
         }
         out.write('\n');
        if(ClientUtil.isMSSQLSlave()){
            out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
        }else{
            out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
        out.write('\n');
        if(ClientUtil.isPGSQLSlave()){
            out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
        }else{
            out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
        out.write('\n');
        out.write("\n\n\n\n\n");
 
	String user2 = request.getUserPrincipal().getName();
	// A missing or non-numeric GROUPID makes parseLong throw, ending the page through the catch
	// block; for "42" the result is 42L, and because it is a long only digits and a sign reach the
	// script and hidden field below.
	long groupId = Long.parseLong(request.getParameter("GROUPID"));
	// Name and description are HTML-encoded with IAMEncoder when written into the table further
	// down.
	String grpName = PersistenceHandler.getUserGroupName(groupId);
	String grpDesc = PersistenceHandler.getUserGroupDesc(groupId);
    
      // associateUsers builds its POST body from the group and the selected rows, for example
      // group 7 with rows whose USERID is 3 and 9 gives
      // "RequestType=AssociateUsers&GROUPID=7&USERID=3&USERID=9"; on a reply of "true" it shows
      // the message div, hides it after 4000 ms and refreshes the table.
      out.write("\n<script>\n    function associateUsers(groupId)\n    {\n\tvar userId = getSelectedUsers();\n    \tif(userId == -1) {\n    \t\talert(I18N.getMsg(\"jsp.admin.usergroups.AssociateUsers.Select_atleast_one_User\"));\n    \t\treturn false;\n    \t}\n\t/*var obj = xhr();\n    \tobj.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);*/\n        var params = \"RequestType=AssociateUsers&GROUPID=\"+groupId+userId; //NO I18N\n        /*obj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n        obj.send(params);\n\tif(obj!=null) {*/\n\t\tvar result = trim(getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false));//NO I18N\n            if(result==\"true\")\n            {\n                document.getElementById('mailTestSuccess').className=\"show\";\n                document.getElementById('mailTestSuccess').className=\"message_div\";\n                document.getElementById(\"mailspan\").innerHTML = I18N.getMsg(\"jsp.admin.usergroups.AssociateUsers.User_associated_to_User_Group_successfully\");\n\t\tsetTimeout(\"document.getElementById('mailTestSuccess').className='hide';\",4000);\n");
      out.write("\t\tfilterGroupPasswords();\n\t    }\n        //}\n    }\n    function dissociateUsers(groupId)\n    {\n    \tvar userId = getSelectedUsers();\n\tif(userId == -1) {\n\t\talert(I18N.getMsg(\"jsp.admin.usergroups.AssociateUsers.Select_atleast_one_User\"));\n    \t\treturn false;\n    \t}\n    \t/*var obj = xhr();\n    \tobj.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);*/\n        var params = \"RequestType=DisassociateUsers&GROUPID=\"+groupId+userId; //NO I18N\n        /*obj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n        obj.send(params);\n        if(obj!=null) {*/\n            var result = trim(getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false));//NO I18N\n            if(result==\"true\")\n            {\n                document.getElementById('mailTestSuccess').className=\"show\";\n                document.getElementById('mailTestSuccess').className=\"message_div\";\n                document.getElementById(\"mailspan\").innerHTML = I18N.getMsg(\"jsp.admin.usergroups.AssociateUsers.User_removed_from_User_Group_successfully\");\n");
      // getSelectedUsers returns -1 only when no row is selected; rows whose USERID cell is null
      // are skipped, so a selection made only of such rows yields an empty string instead.
      out.write("\t\tsetTimeout(\"document.getElementById('mailTestSuccess').className='hide';\",4000);\n\t\tfilterGroupPasswords();\n            }\n\t//}\n    }\n    \n    function getSelectedUsers() {\n    \tvar userId = \"\";\n\tvar tbModel = getTableModel(\"UserGroupAssociateView\");//NO I18N\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"USERID\");//NO I18N       \n       \tif(selectedIndices.length==0) {\n       \t\treturn -1;\n       \t}\n        \t\n        for(var count=0; count < selectedIndices.length; count++) {\n            var rowVal = selectedIndices[count];\n            var colVal = tbModel.getValueAt(rowVal, colIndex);\n            if(colVal != null)\n\t    {\n\t\tuserId = userId + \"&USERID=\"+colVal;//NO I18N\n\t    }\n        }\n        return userId;\n    }\n    \n    function filterGroupPasswords()\n    {\n    \tvar type = document.getElementById('SysGroup').value;\n    \tvar associateButtonElem = document.getElementById(\"associate_button\");\n    \tvar dissociateButtonElem = document.getElementById(\"dissociate_button\")\n");
      // filterGroupPasswords enables only dissociate for "associated", only associate for
      // "dissociated" and both otherwise, then reloads UserGroupAssociateView with the select's
      // value as TYPE.
      out.write("\tif(type == \"associated\") {\n    \t\tassociateButtonElem.className = \"sec_button_disabled\";\n    \t\tassociateButtonElem.disabled=true;\n\t\tdissociateButtonElem.className = \"sec_button\";\n\t\tdissociateButtonElem.disabled=false;\n    \t} else if(type==\"dissociated\") {//No I18N\n    \t\tassociateButtonElem.className = \"sec_button\";\n    \t\tassociateButtonElem.disabled=false;\n    \t\tdissociateButtonElem.className = \"sec_button_disabled\";\n    \t\tdissociateButtonElem.disabled=true;\n    \t} else {\n    \t\tassociateButtonElem.className = \"sec_button\";\n    \t\tassociateButtonElem.disabled=false;\n    \t\tdissociateButtonElem.className = \"sec_button\";\n    \t\tdissociateButtonElem.disabled=false;\n    \t}\n    \tvar param = \"GROUPID=\"+\"");
      // groupId lands inside a JavaScript string literal, so the script's request URL carries this
      // page's group.
      out.print(groupId);
      // The hidden GROUPID field repeats the same numeric id inside the form.
      out.write("\"+\"&TYPE=\"+type;//NO I18N\n    \tAjaxAPI.sendRequest({URL:\"UserGroupAssociateView.cc?\"+param,PARAMETERS:null,ONSUCCESSFUNC:updateViewInResp});//NO I18N\n    }\n    \n      \n    \n</script>\n<script type=\"text/javascript\" src=\"components/javascript/TableHandling.js\"></script>\n<form name=\"AssociateUsers\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" style=\"margin:0px;padding:0px;\">\n    <input type=\"hidden\" name=\"GROUPID\" value=\"");
      out.print(groupId);
      out.write("\"/>\n    <table width=\"98%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"padding:10 0 0 0\" align=\"center\">\n    \t<tr>\n    \t\t<td align=\"left\" width=\"20%\" class=\"labelText1\"> <b>");
      out.print(I18N.getMsg("java.ReportUtil.User_Group_Name"));
      out.write("</b></td>\n    \t\t<td width=\"20\" align=\"center\" class=\"labelText1\">:</td>\n    \t\t<td class=\"labelText1\">");
      // Both the name and the description pass through encodeHTML before reaching the markup, so
      // any markup characters they hold are shown as text.
      out.print(IAMEncoder.encodeHTML(grpName));
      out.write("</td>\n    \t</tr>\n    \t<tr>\n    \t\t<td align=\"left\" class=\"labelText1\"> <b>");
      out.print(I18N.getMsg("pmp.acd.User_Group_Description"));
      out.write("</b></td>\n    \t\t<td width=\"20\" align=\"center\" class=\"labelText1\">:</td>\n    \t\t<td class=\"labelText1\">");
      out.print(IAMEncoder.encodeHTML(grpDesc));
      out.write("</td>\n    \t</tr>\n    \t\n    </table>\n    <div class=\"login_bshad_flat\" height=\"10px\"> </div>\n    <table align=center cellpadding=\"3\" width=\"100%\" cellspacing=\"0\" >\n\t<tr>\n            <td colspan=\"3\" id=\"resourceId\"></td>\n\t</tr>\n\t<tr>\n\t    <td colspan=\"3\" bgcolor=\"#FFFFFF\" align=\"left\">\n\t    ");
// Only this branch gives the buttons the associate_button and dissociate_button ids that
// filterGroupPasswords looks up; slaveMsgToolTip is printed here too, so when only the MSSQL check
// at the top held, these active buttons still carry the tooltip.
if (!ClientUtil.isSlave()) { 
      out.write("\n    \t\t<div style=\"padding-top:5px;\">\n\t\t<button id=\"associate_button\" type=\"button\" ");
      out.print(slaveMsgToolTip);
      out.write(" class=\"sec_button\" onclick=\"associateUsers(");
      out.print(groupId);
      out.write(")\">\n\t\t    <span><em>");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.Associate_Users"));
      out.write("</em></span>\n\t\t</button>\n\t\t<button id=\"dissociate_button\" type=\"button\" ");
      out.print(slaveMsgToolTip);
      out.write("  class=\"sec_button\" onclick=\"dissociateUsers(");
      out.print(groupId);
      out.write(")\">\n\t\t    <span><em>");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.Disassociate_Users"));
      out.write("</em></span>\n\t\t</button>\n\t\t</div>\n\t    ");
} else { 
      out.write("\n\t       \t<div style=\"padding-top:5px;\">\n\t        <button type=\"button\" ");
      out.print(slaveMsgToolTip);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\">\n\t            <span><em>");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.Associate_Users"));
      out.write("</em></span>\n\t        </button>\n\t        <button type=\"button\" ");
      out.print(slaveMsgToolTip);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\">\n\t            <span><em>");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.Disassociate_Users"));
      out.write("</em></span>\n\t        </button>\n\t        </div>\n    \t    ");
} 
      out.write("\n\t    </td>\n\t    <td colspan=\"3\" style=\"padding:15px 0 15px 0\">\n\t    <div style=\"float:right; margin-right: 18px;\"> \n\t\t<b>");
      out.print(I18N.getMsg("Show"));
      // Changing the select calls filterGroupPasswords; "all users" is preselected, so both
      // buttons start enabled in the non-slave layout.
      out.write(" :</b> \n\t\t<select name=\"group\" id=\"SysGroup\" style=\"width:230px; padding:1px;\" class=\"txtbox\" onChange=\"filterGroupPasswords()\">\n\t\t    <option value=\"associated\"> ");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.Associated_Users"));
      out.write("</option>\n\t\t    <option value=\"dissociated\"> ");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.Disassociated_Users"));
      out.write("</option>\n\t\t    <option value=\"all users\" ");
      out.write("selected");
      out.write("> ");
      out.print(I18N.getMsg("jsp.admin.MessageBoard.All_Users"));
      out.write("</option>\n\t\t</select>\n\t\t</div>\n\t    </td>\n\t</tr>\n    </table>\n    <div id=\"UserAssociateTable\" style=\"height:300px; overflow-y:scroll; float:left; width:100%; border:1px solid #dadada\">\n\t");
 // Initial filter for the embedded view; for groupId 42 this is "TYPE=all&GROUPID=42".
 String param = "TYPE="+"all"+"&"+"GROUPID="+groupId; 
      out.write("\n\t");
      // A true result means the tag asked to skip the rest of the page, so the closing markup is
      // not written; the finally block still releases the page context.
      if (_jspx_meth_client_showView_0(_jspx_page_context, param))
        return;
      out.write("\n    </div>\n</form>\n");
       } catch( Throwable t ) { if( !(t instanceof SkipPageException)){
      out = _jspx_out;
      // If part of the response was already sent the buffer is flushed so the output stays
      // consistent; otherwise it is cleared so the error output starts from an empty buffer.
      if( out != null && out.getBufferSize() != 0 )
        try {
          if (response.isCommitted()) {
            out.flush();
          } else {
            out.clearBuffer();
          }
        } catch( java.io.IOException e ) {}
      // Delegates to the container's error handling; the ServletException wrap covers a failure
      // before the page context existed.
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    } } finally {
      // Runs on every exit, including the early return after SKIP_PAGE, so each PageContext
      // obtained above is handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs one client:showView tag with the given view parameters and returns true only when the
   * tag's end asks to skip the rest of the page.
   */
  private boolean _jspx_meth_client_showView_0(javax.servlet.jsp.PageContext _jspx_page_context, String param)
          throws java.lang.Throwable {
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top-level, not nested inside another tag.
    _jspx_th_client_showView_0.setParent(null);
    _jspx_th_client_showView_0.setViewName("UserGroupAssociateView");
    _jspx_th_client_showView_0.setViewParams( param );
    // The tag takes no body, so doStartTag's return value is not needed and doEndTag follows
    // directly.
    _jspx_th_client_showView_0.doStartTag();
    // SKIP_PAGE from doEndTag is passed up as true so _jspService stops writing.
    if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
      return true;
    }
    // The handler goes back to the pool on both return paths so the next request can reuse it.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
    return false;
  }
}
