/*
 * Renders the dialog that configures remote password reset for many selected resources or resource
 * groups at once, as an HTML fragment with embedded JavaScript. The container calls _jspInit once
 * and then _jspService for each request. The service method checks the HTTP method and publishes
 * server-role flags to the browser. It then writes either the full form or, when the edition
 * feature check fails, a not-allowed notice. The ISFROMGROUP parameter picks group or resource
 * mode, which decides which table selection is read, where the form posts and which hidden ids it
 * carries.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Servlet class for the page. Besides serving requests, it hands the container the static tables
 * built in the initializers below through getDependants, getPackageImports and getClassImports.
 * The container reads these when it checks the page's included sources and imports.
 */
public final class BulkSyncDetailsView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every instance. _jspInit gets the application context from it, and each
   * request gets its page context from it and hands that context back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp, and getDependants returns it so the
   * container can tell when one of those fragments has changed. Only the static block below writes
   * to it.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports, returned by getPackageImports; the second static block fills
   * it once and nothing changes it afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Individual classes the page imports, returned by getClassImports; the third static block fills
   * it once.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 19 equals the 19 entries put below, one per included fragment.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(19);
    _jspx_dependants.put("/jsp/resources/passwordreset/Office365Sync.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/HPProcurveSync.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/mssqlsync.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/NetScreenSync.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/GoogleAppsSync.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/oraclesync.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/HPIloSync.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/ciscoiossync.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/RackspaceSync.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/LDAPServerSync.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/awsiamsync.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/PostgreSQLsync.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/linuxsync.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/MySQLsync.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/ESXiSync.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/sybasesync.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Expression factory taken from this servlet's application context, assigned once in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet's configuration, also assigned once in _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set directly; callers get the one instance filled in the static
   * block.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set of class imports directly, not a copy.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before the first request is served. Both fields need getServletConfig, which has no
   * value until the servlet has been initialised, so they are filled here rather than in field
   * initialisers.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release: the page holds no resources beyond the two fields set in _jspInit.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole response in one pass. It sets up the page context and writer, writes the role
   * flags, then writes the feature-gated form or notice. Any throwable from these steps is caught
   * below, and the page context is released in the finally block in every case.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD reach the page body. A PUT, for example, gets a 405 and nothing else
    // is written. Requests dispatched as an error page skip this check, so an error forward made
    // with any method still renders.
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
    // These locals live outside the try so the catch and finally blocks can use them. They start
    // as null so those blocks can tell whether setup got as far as creating the page context and
    // writer.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context creates the writer, so the writer is built
      // for this content type.
      response.setContentType("text/html");
      // The arguments mean no error page URL, a session is required, an 8192-byte output buffer,
      // and auto-flush on. Because output is buffered, the catch block can still discard what was
      // written if a failure comes before the first 8192 bytes have been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page context was asked for a session, so this is non-null and the PERSONALIZE handling
      // below can write to it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      // Blank lines from the page template are written as they are; they only change whitespace in
      // the output.
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
// Reads the VIEW_CTX request attribute and asks it for the unique and reference ids. If the
// attribute is missing, getUniqueId throws a NullPointerException, which the catch block passes to
// the page context's error handling. The page therefore only renders when it is reached with
// VIEW_CTX set.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX"); String uniqueId = viewContext.getUniqueId(); String themeDir = (String) request.getAttribute("THEME_DIR");String refId=viewContext.getReferenceId();
	// Only the exact upper-case value TRUE stores PERSONALIZE=TRUE in the session. A lower-case
	// true, or no parameter at all, leaves the session attribute as it was. The null test comes
	// first, so a missing parameter never reaches equals.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}
	// The same rule applies to FALSE. Any value other than the two exact upper-case words matches
	// neither branch and changes nothing.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
	}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 request.getUserPrincipal().getName();		

	// The first request that finds no css.path system property stores its own value there. From
	// then on, every request in the same JVM reads that stored property instead of its own
	// THEME_DIR. Example: with no property set and THEME_DIR /themes/a, csspath and the property
	// both become /themes/a; a later request whose THEME_DIR is /themes/b still gets /themes/a. If
	// THEME_DIR is absent, the string concatenation produces the text null.
	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null) 
	{
		System.setProperty("css.path",csspath);
	}
	 
	String submitType   = "submit";  
    String slaveTitle   = "";
	String submitClass  ="save_btn";
    String nextClass    ="next_spl";
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
    {
        submitType="button";  
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";  
        submitClass="save_btn_disabled";
        nextClass="nextd_spl";        
    }

    // Each role flag is written as the JavaScript string 'true' or 'false', not as a boolean.
    // Client code has to compare against the string, because the non-empty string 'false' counts
    // as truthy in JavaScript.
    if(ClientUtil.isSlave()){           
        out.write("\n"+"<script>"+"\n"+"var isSlave_JS_VAR = 'true';"+"\n"+"</script>"+"\n");    
    }
    else{           
        out.write("\n"+"<script>"+"\n"+"var isSlave_JS_VAR = 'false';"+"\n"+"</script>"+"\n");    
    }
    out.write('\n');
    // This flag comes from its own ClientUtil call and is published separately from isSlave_JS_VAR
    // above.
    if(ClientUtil.isSlaveServer()){
        out.write("\n"+"<script>"+"\n"+"var isSlaveServer_JS_VAR = 'true';"+"\n"+"</script>"+"\n");    
    }
    else{
        out.write("\n"+"<script>"+"\n"+"var isSlaveServer_JS_VAR = 'false';"+"\n"+"</script>"+"\n");    
    }
    out.write('\n');
    if(ClientUtil.isMSSQLSlave()){
        out.write("\n"+"<script>"+"\n"+"var isMSSQLSlave_JS_VAR = 'true';"+"\n"+"</script>"+"\n");    
    }
    else{
        out.write("\n"+"<script>"+"\n"+"var isMSSQLSlave_JS_VAR = 'false';"+"\n"+"</script>"+"\n");  
    }
    out.write('\n');
    if(ClientUtil.isPGSQLSlave()){
        out.write("\n"+"<script>"+"\n"+"var isPGSQLSlave_JS_VAR = 'true';"+"\n"+"</script>"+"\n");    
    }
    else{
        out.write("\n"+"<script>"+"\n"+"var isPGSQLSlave_JS_VAR = 'false';"+"\n"+"</script>"+"\n");  
    }
    
      out.write("\n\n\n");
	// Id of the requesting user, later used to look up the shared resources offered in the access
	// key and secret key selects. It is unboxed on the next line, so a null id ends the page
	// through the catch block.
	Long  userId =PersistenceHandler.getUserId(request);    
    Boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
    java.util.ArrayList addAccessAllAdmIns = AccessControlUtils.getAccessControlAllAdmins(-1L); 
    java.util.ArrayList addAccessAllAccounts = AccessControlUtils.getAccessControlAllUsers(-1L);
    
	
	// Group mode is chosen only when ISFROMGROUP is exactly true; a missing parameter or any other
	// value, such as TRUE, means resource mode. The same test is repeated wherever the two modes
	// differ: the id-gathering script, the form target and action, the note text and the final
	// collect call.
	String isFromGroup = request.getParameter("ISFROMGROUP");
			// A shared counter that is reassigned just before each landing server loop, so every
			// select reads the current size of the same table.
			int lsSize=0;
			// Fetched once, before the feature check, and reused by all five landing server
			// selects: the panels with div ids linux, ciscoios, hpprocurve, netscreen and hpilo.
			// All five therefore list the same servers in the same order.
			Hashtable landingServers  = LandingServerUtils.getLandingServerNames();
    
    // feature 28 gates the remote password reset configuration
    if(FeatureEditionMapper.featureEnabled((byte) 28)){
		{
      // Starts the client script. resId builds a query string, and collectResources fills the
      // hidden resourceId div with one GROUPID input per selected row. It uses the first table
      // model found in this order: GroupView, ResourceGroupFilter, CriteriaResourceFilter,
      // SuperResourceView, SuperGroupView. It reads the GROUPID column of the selected rows and
      // skips null cells. The first value replaces the div's contents and later ones append, so
      // selecting groups 5 and 9 gives two hidden inputs and a resId of &GROUPID=5&GROUPID=9. If
      // no model is found, the getSelectedRowIndices call throws.
      out.write("\n<script>\n\tvar resId = \"\";\nfunction collectResources()\n{\n\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n\t}\n\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"GROUPID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tresId = resId + \"&GROUPID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML=params;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tresId = resId + \"&GROUPID=\"+colVal;//NO I18N\n");
      // collectParams does the same for resources. Its lookup starts at ResourceView instead of
      // the group views, and it writes RESOURCEID inputs. It needs the resourceId div, which is
      // only written later in the form markup, so it is called at the end of the page rather than
      // here.
      out.write("\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\nfunction collectParams()\n{\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\n\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tresId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML=params;\n");
      // getResourceIds joins the selected ids for a query string: the first value stands alone and
      // each later one is prefixed with &RESOURCEIDS=. Rows 11, 12 and 13 give
      // 11&RESOURCEIDS=12&RESOURCEIDS=13. The autocomplete URLs below put RESOURCEIDS= in front of
      // this, so the server receives three RESOURCEIDS parameters.
      out.write("\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tresId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\nfunction getResourceIds()\n{\n\tvar resIds = \"\";\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(count==0)\n\t\t\t{\n\t\t\t\tresIds+=colVal;\n\t\t\t}\n\t\t\telse{\n\t\t\t\tresIds+=\"&RESOURCEIDS=\"+colVal;\t//NO I18N\n");
      // getGroupIds builds the same shape using GROUPIDS and the group lookup order from
      // collectResources. showHideSyncDetails switches the visible panel. syncArray lists the 18
      // panel ids in tab order. The Array(10) it is first given is replaced at once by the
      // literal, so that initial size has no effect.
      out.write("\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n\treturn resIds;\n}\nfunction getGroupIds()\n{\n\tvar groupIds = \"\";\n\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"GROUPID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(count==0)\n\t\t\t{\n\t\t\t\tgroupIds+=colVal;\n\t\t\t}\n\t\t\telse{\n\t\t\t\tgroupIds+= \"&GROUPIDS=\"+colVal;\t//NO I18N\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n\treturn groupIds;\n}\n\nfunction showHideSyncDetails(value)\n{\n\tvar syncArray = new Array(10);\n\tsyncArray = [\"windows\",\"windowsdomain\",\"linux\",\"mssql\",\"ciscoios\",\"hpprocurve\",\"netscreen\", \"mysql\",\"pgsql\",\"sybase\",\"oracle\",\"ldapserver\",\"hpilo\",\"esxi\",\"awsiam\",\"gapps\",\"office365\",\"rackspace\"];//NO I18N\n");
      // titleArray holds the localised panel titles in the same order as syncArray, so index x
      // maps an id to its title. Adding a panel means adding its id, its title at the same
      // position, a div with that id and a list item with the id plus _li. Otherwise the lookups
      // in the loop below fall out of step.
      out.write("    titleArray = ['");
      out.print( I18N.getMsg("jsp.resources.EditResource.Configure_Windows_Password_Reset") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_Windows_Domain_Password_Reset") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.EditResource.Configure_Linux_Password_Reset") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Configure_MSSQL_Server_Password_Reset") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_Cisco_Router_Password_Reset") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_HP_ProCurve_Switch_Password") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_Juniper_NetScreen_ScreenOS_Password") );
      out.write("', '");
      out.print( I18N.getMsg("jspf.resources.passwordreset.MySQL.Configure_MySQL_Server_Password_Reset") );
      out.write("','");
      out.print( I18N.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_PostgreSQL_Server_Password_Reset") );
      out.write("','");
      out.print( I18N.getMsg("jspf.resources.passwordreset.sybase.Configure_Sybase_Server_Password_Reset") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_Oracle_DB_Server_Password") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_LDAP_Server_Password") );
      out.write("', '");
      out.print( I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_HP_iLO_Password") );
      out.write("', '");
      out.print( I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_VMWare_ESXi_password") );
      out.write("','");
      out.print( I18N.getMsg("jsp.resources.EditResource.Configure_AWS_IAM_Password_Reset") );
      out.write("', '");
      out.print( I18N.getMsg("jsp.resources.EditResource.Configure_Google_Apps_Password_Reset") );
      out.write("', '");
      out.print( I18N.getMsg("jsp.resources.EditResource.Configure_Office365_Password_Reset") );
      out.write("', '");
      out.print( I18N.getMsg("jsp.resources.EditResource.Configure_Rackspace_Password_Reset") );
      // For the matching id, the panel drops its hide class, its list item gets bs_selected, and
      // the title text is swapped; every other panel is hidden and its tab cleared. Clicking
      // mssql, which is at index 3, shows the mssql div with titleArray[3]. An id not in the list
      // hides every panel and leaves the title unchanged. groupIds and resourceIds start as null
      // and only one of them is set below, so in resource mode the autocomplete URLs contain
      // GROUPIDS=null.
      out.write("'];\n\tvar x = 0;\n\tfor(x=0; x < syncArray.length; x++)\n\t{\n\t\tif(syncArray[x] == value)\n\t\t{\n\t\t\tdocument.getElementById(value).className=\"\";\n\t\t\tdocument.getElementById(value+\"_li\").className=\"bs_selected\";\n\t\t\tdocument.getElementById(\"sync_title\").innerHTML=titleArray[x];\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById(syncArray[x]).className=\"hide\";\n\t\t\tdocument.getElementById(syncArray[x]+\"_li\").className=\"\";\n\t\t}\n\t}\n}\nvar groupIds=null;\nvar resourceIds =null;\n");
// The selection is read while this script runs, as the dialog is rendered. Changing the table
// selection afterwards does not change the ids captured in groupIds.
if(isFromGroup != null && isFromGroup.equals("true")){
      out.write("\ngroupIds = getGroupIds();\n");

}else{
      // Resource mode reads the selection through getResourceIds instead and leaves groupIds at
      // null.
      out.write("\nresourceIds = getResourceIds();\n");

}
		// Shared resources offered in the AWS IAM key selection
		Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName(userId,request);
	
      // Starts the form tag; its target, forwardurl and action depend on the mode, and the
      // remaining attributes follow.
      out.write("\n</script>\n<form name=\"BulkSyncDetailsForm\" ");
// Group mode targets the group view and posts to the group action. Resource mode targets the
// resource tab view and posts to the resource action. forwardurl follows the same choice.
if(isFromGroup != null && isFromGroup.equals("true")){
      out.write("target=\"_opener_view_ResourceGroupView\" forwardurl=\"ResourceGroupView.cc\" action=\"BulkSyncDetailsView_ResourceGroup.ve\" ");
}else{
      out.write("target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" action=\"BulkSyncDetailsView_Resource.ve\" ");

}
      // The form always posts. Because onsubmit returns the result of configurePasswordReset, a
      // false result stops the submission. validatefunc, alerttype and statusfunc are not standard
      // form attributes, so only script that reads them gives them an effect.
      out.write(" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return configurePasswordReset(this);\" style=\"margin:0px;padding:0px;\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The hidden pmpcp field carries the value SecurityUtil.getCSRFCookie returns for this
      // request, so every post from this form includes it.
      out.print( SecurityUtil.getCSRFCookie(request) );
      // SKIP_PREF is always posted as true. The resourceId div stays hidden and receives the id
      // inputs at the end of the page. The first tab is written already marked bs_selected and its
      // panel without the hide class, so the dialog opens on that panel without a call to
      // showHideSyncDetails.
      out.write("'/>\n\n\t<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\" />\t\n\t<div id=\"resourceId\" class=\"hide\"></div>\n<table width=\"730\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"bulk_sync\">\n\t<tr>\n    <td align=\"left\" valign=\"top\" class=\"bulk_sync_bg\" style=\"padding-top:13px;\">\n\t<ul>\n\t<li onClick=\"showHideSyncDetails('windows');\" id=\"windows_li\" class=\"bs_selected\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Windows") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('windowsdomain');\" id=\"windowsdomain_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.resources.BulkSyncDetailsView.Windows_Domain") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('linux');\" id=\"linux_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Linux") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('mssql');\" id=\"mssql_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.MSSQL_Server") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('ciscoios');\" id=\"ciscoios_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Cisco_IOS") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('hpprocurve');\" id=\"hpprocurve_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.HP_ProCurve") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('netscreen');\" id=\"netscreen_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.resources.BulkSyncDetailsView.NetScreen") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('mysql');\" id=\"mysql_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.MySQL_Server") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('pgsql');\" id=\"pgsql_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.PostgreSQL_Server") );
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('sybase');\" id=\"sybase_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.SyBase") );
      out.write("</span></li>\n    <li onClick=\"showHideSyncDetails('oracle');\" id=\"oracle_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Oracle") );
      out.write("</span></li>\n    <li onClick=\"showHideSyncDetails('ldapserver');\" id=\"ldapserver_li\"><span class=\"spx\">");
      out.print( I18N.getMsg("pmp.acd.LDAP_Server") );
      // The last six tab labels are fixed text rather than I18N lookups, so they read the same in
      // every locale.
      out.write("</span></li>\n    <li onClick=\"showHideSyncDetails('hpilo');\" id=\"hpilo_li\"><span class=\"spx\">HP iLO</span></li>");
      out.write("\n    <li onClick=\"showHideSyncDetails('esxi');\" id=\"esxi_li\"><span class=\"spx\">VMware ESXi</span></li>");
      out.write("\n    <li onClick=\"showHideSyncDetails('awsiam');\" id=\"awsiam_li\"><span class=\"spx\">AWS IAM</span></li>");
      out.write("\n    <li onClick=\"showHideSyncDetails('gapps');\" id=\"gapps_li\"><span class=\"spx\">Google Apps</span></li>");
      out.write("\n    <li onClick=\"showHideSyncDetails('office365');\" id=\"office365_li\"><span class=\"spx\">Microsoft Azure</span></li>");
      out.write("\n    <li onClick=\"showHideSyncDetails('rackspace');\" id=\"rackspace_li\"><span class=\"spx\">Rackspace</span></li>");
      // The title div starts with the first panel's title, matching the tab selected above;
      // showHideSyncDetails later rewrites it through the sync_title id.
      out.write("\n\t</ul>\n\t</td>\n    <td valign=\"top\" width=\"80%\">\n\t\t<div class=\"sync_title\" id=\"sync_title\">");
      out.print( I18N.getMsg("jsp.resources.EditResource.Configure_Windows_Password_Reset") );
      // Each account field gets an Ajax.Autocompleter whose URL is built while the page is parsed.
      // It therefore uses the resourceIds or groupIds value set earlier in the script. The action
      // value names the kind of resource, and FIELD_NAME and paramName repeat the input's name.
      out.write("</div>\n\t\t<div id=\"windows\" class=\"\">\n\t\t<table cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:30px;margin-top:20px;\">\n\t\t<tr class=\"\" id=\"domainController\">\n\t\t<td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account") );
      out.write("&nbsp;</td>\n\t\t<td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n\t\t<td align=\"left\">\n\t\t<input name=\"windowsadminaccount\" type=\"text\" class=\"txtbox\" id=\"AdminAccount\" size=\"35\">\n\t\t<div id=\"windows_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('AdminAccount', 'windows_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=WINDOWS&FIELD_NAME=windowsadminaccount&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'windowsadminaccount'});//No I18N\n\t\t</script>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t\t</div>\n\t\t<div id=\"windowsdomain\" class=\"hide\">\n\t\t<table cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:30px;margin-top:20px;\">\n\t\t<tr class=\"\" id=\"domainController\">\n\t\t<td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account") );
      // The second panel differs from the first only in its field name, element ids and the action
      // value sent to the suggestion URL.
      out.write("&nbsp;</td>\n\t\t<td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n\t\t<td align=\"left\">\n\t\t<input name=\"wdadminaccount\" type=\"text\" class=\"txtbox\" id=\"WDAdminAccount\" size=\"35\">\n\t\t<div id=\"wd_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('WDAdminAccount', 'wd_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=WINDOWSDOMAIN&FIELD_NAME=wdadminaccount&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'wdadminaccount'});//No I18N\n\t\t</script>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t\t</div>\n\t\t<div id=\"linux\" class=\"hide\">");
      // The linux panel. Login method radios default to ssh, and the port field starts at 22 and
      // accepts at most five characters.
      out.write("<!--$Id$-->\n\t  <table width=\"100%\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-top:20px;\">\n      <tr class=\"hide1\" id=\"linux1\" >\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.EditResource.Remote_login_method") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\"><input type=\"radio\" checked  name=\"remotemode\" value=\"ssh\" id=\"sshr\" onclick=\"telnetOptions();\">\n    &nbsp;<label for=\"sshr\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.ssh") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" name=\"remotemode\" value=\"telnet\" id=\"tnl\" onclick=\"telnetOptions();\">\n    &nbsp;<label for=\"tnl\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.EditResource.telnet") );
      out.write("</label></td>\n      </tr>\n       <tr class=\"hide1\" id=\"linux8\" height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Port") );
      // validatemethod and errormsg attach a numeric check and its localised message to the port
      // field; most port fields in the panels below carry the same pair.
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n        <td align=\"left\"><input type=\"text\" name=\"linux_sshtelnetport\" id=\"linux_sshtelnetport\" class=\"txtbox\" value=\"22\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number") );
      out.write("\" maxlength=\"5\"/></td>\n      </tr>\n      <tr class=\"hide1\" id=\"linux9\" >\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.User_Prompt") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n        <td align=\"left\"><input type=\"text\" name=\"linux_userprompt\" id=\"linux_userprompt\" class=\"txtbox\" value=\"$\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_user_prompt") );
      out.write("\"/></td>\n      </tr>\n      <tr class=\"hide1\" id=\"linux10\" height=\"30\">\n        <td class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Landing_Server") );
      // Every landing server select starts with a NONE option of value 0. It stays selected unless
      // the user picks one of the servers the loop adds.
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\">\n        \t<select class=\"selCombo\" name=\"linux_landingServer\" id=\"linux_landingServer\">\n\t\t\t<option value=\"0\">");
      out.print( I18N.getMsg("java.SendSupportFile.NONE") );
      out.write("</option>\n\t\t\t");

				// The loop treats the table as holding two entries per server, LSIDn and LSNAMEn,
				// so a size of 6 gives rows 0, 1 and 2. An empty table leaves only the NONE
				// option. With integer division, an odd size drops the last unpaired entry.
				lsSize = landingServers.size();
							
				for(int i=0;i<lsSize/2;i++)
				{
					// A missing LSIDn key gives null, which prints as the text null in the option
					// value.
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
	
      out.write("\t\t<option value=\"");
      out.print(lsId);
      out.write('"');
      out.write('>');
      // The server name is HTML-encoded by IAMEncoder.encodeHTML before it goes between the option
      // tags; the id is printed as the Long's decimal text.
      out.print(IAMEncoder.encodeHTML(lsName));
      out.write("</option>\n\t\t\t");

				}
			
      out.write("\n\t\t\t</select>\n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections") );
      out.write("')\" >\n        </td>\n      </tr>\n\t  <tr><td colspan=\"3\" class=\"login_bshad\" height=\"11\"></td></tr>\n           <tr class=\"hide1\" id=\"linux2\" >\n        <td align=\"right\" nowrap  class=\"textrow_r\" style=\"padding-bottom:5px;\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Remote_login_accountnbsp") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\" style=\"padding-bottom:5px;\">:</td>\n        <td align=\"left\" style=\"padding-bottom:5px;\">\n            <input type=\"text\" class=\"txtbox\" name=\"normalaccount\" id=\"NormalAccount\">\n\t\t<div id=\"linux_normal_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('NormalAccount', 'linux_normal_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=LINUX&FIELD_NAME=normalaccount&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'normalaccount'});//No I18N\n\t\t</script>\n\t    </td>\n      </tr>\n\n      <tr align=\"left\" valign=\"middle\" class=\"hide1\" id=\"linux3\" >\n        <td height=\"35\" colspan=\"3\" nowrap class=\"textrow\" style=\"padding-left:80px;\"><input type=\"radio\" checked  name=\"authentication\" value=\"passauth\" id=\"passauth\" onClick=\"authOptions();\">\n    &nbsp;<label for=\"passauth\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_Password_Authentication") );
      // The key authentication radio, its label and its help icon all carry the hide class, so
      // only the checked password option is visible. The hidden radio is still part of the form.
      out.write("</label>\n    &nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" class=\"hide\" name=\"authentication\" value=\"keyauth\" id=\"keyauth\" onClick=\"authOptions();\">\n    &nbsp;<label for=\"keyauth\" class=\"hide\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_PKI_Authentication") );
      out.write("</label> <img border=\"0\" align=\"absmiddle\" class=\"hide\" src=\"");
      // Image paths here start with csspath from the top of the page, so they follow the stored
      // css.path property.
      out.print(csspath);
      out.write("/images/contxt_help.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.CreateResource.Supported_for_SSH2_only_The") );
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" /></td>\n      </tr>\n\t  <tr><td colspan=\"3\" class=\"login_bshad\" height=\"11\"></td></tr>\n      <tr class=\"hide1\" id=\"linux5\"  >\n        <td class=\"textrow_r\" nowrap align=\"right\" style=\"padding-bottom:5px;\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Privilege_Elevation_Method") );
      // su is checked by default; elevationOption runs whenever either elevation radio is clicked.
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\" style=\"padding-bottom:5px;\">:</td>\n        <td nowrap style=\"padding-bottom:5px;\"><input type=\"radio\" checked  name=\"elevationType\" value=\"su\" id=\"suroot\" onClick=\"elevationOption();\">\n    &nbsp;<label for=\"suroot\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.su_as_root") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" name=\"elevationType\" value=\"sudo\" id=\"sudo\" onClick=\"elevationOption();\">\n    &nbsp;<label for=\"sudo\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_sudo") );
      out.write("</label><img border=\"0\" align=\"absmiddle\" class=\"hand\" src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.EditResource.For_remote_password_reset_PMP") );
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\"/></td>\n      </tr>\n      <tr class=\"hide1\" id=\"linux7\">\n        <td align=\"right\" nowrap class=\"textrow_r\" style=\"padding-bottom:5px;\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Root_Accountnbsp") );
      // Root account suggestions use the same LINUX action as the login account; only FIELD_NAME
      // tells them apart.
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\" style=\"padding-bottom:5px;\">:</td>\n        <td align=\"left\" style=\"padding-bottom:5px;\">\n            <input type=\"text\" class=\"txtbox\" name=\"rootaccount\" id=\"RootAccount\">\n\t\t<div id=\"linux_root_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('RootAccount', 'linux_root_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=LINUX&FIELD_NAME=rootaccount&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'rootaccount'});//No I18N\n\t\t</script>\n\t    </td>\n      </tr>\n      <tr class=\"hide1\" id=\"linux6\" >\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Root_User_Prompt") );
      // The two prompts start with different defaults: the user prompt as $ and the root prompt as
      // #. Both must be non-empty according to their validatemethod.
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n        <td><input type=\"text\" name=\"linux_rootuserprompt\" id=\"linux_rootuserprompt\" class=\"txtbox\" value=\"#\"  validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_root_user_prompt") );
      out.write("\"/></td>\n      </tr>\n      <tr>\n        <td colspan=\"3\" height=\"5\"></td>\n      </tr>\n\t  </table>\n\t    </fieldset>\n  \n  \n  \n  \n");
      out.write("</div>\n\t\t<div id=\"mssql\" class=\"hide\">");
      // The mssql panel. The instance name field is empty, and the port below starts at 1433 with
      // a numeric check.
      out.write("<!--$Id$-->\n\t<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-top:20px;\" width=\"100%\">\n  <tr>\n    <td width=\"200\" align=\"right\">");
      out.print( I18N.getMsg("java.PMPChangeDBServerGUI.Instance_Name") );
      out.write(" </td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n        <input class=\"txtbox\" name=\"mssql_instanceName\" id=\"mssql_instanceName\">&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.CreateResource.mssql_instanceName_help") );
      out.write("', WIDTH,350, TEXTALIGN,'justify')\" />\n    </td>\n  </tr>\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.MSSQL_Port") );
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td>\n        <input class=\"txtbox\" name=\"mssql_port\" id=\"mssql_port\" value=\"1433\" errormsg=\"");
      out.print( I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port") );
      out.write("\" validatemethod=\"isNumeric\">\n    </td>\n  </tr>\n  <tr>\n      <td align=\"right\">");
      out.print( I18N.getMsg("java.ReportUtil.Connection_Mode") );
      // connection_mode posts SIMPLE unless SSL is picked. The database panels further down repeat
      // this SIMPLE/SSL pair under their own field names.
      out.write("</td>\n      <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n      <td>\n          <input id=\"connection_mode_nossl\" type=\"radio\" name=\"connection_mode\" value=\"SIMPLE\" checked ><label for=\"connection_mode_nossl\">");
      out.print( I18N.getMsg("java.PciReportTransformer.No_SSL") );
      out.write("</label>\n          <input id=\"connection_mode_ssl\" type=\"radio\" name=\"connection_mode\" value=\"SSL\" ><label for=\"connection_mode_ssl\">");
      out.print( I18N.getMsg("java.PciReportTransformer.SSL") );
      out.write("</label>\n\t\t  &nbsp;\n\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=mssql_ssl','new_1',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      // The win_auth radio is checked by default. Unlike most images on this page, these two put
      // the request context path in front of csspath.
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n      </td>\n  </tr>\n  <tr><td height=\"8\" class=\"login_bshad\" colspan=\"3\"></td></tr>\n  <tr>\n    <td colspan=\"3\"> <input type=\"radio\" name=\"mssql_auth\" value=\"win_auth\" id=\"win_auth\" checked onClick=\"enableMSSQLOptions();\"><label for=\"win_auth\"><img src=\"");
      out.print(request.getContextPath()+csspath);
      out.write("/images/Windows.gif\" align=\"absmiddle\" style=\"margin-left: 8px;\"> ");
      out.print( I18N.getMsg("jsp.resources.passwordreset.mssqlsync.Windows_Authentication") );
      out.write("</label></td>\n  </tr>\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Name") );
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td>\n\t  \t<input type=\"text\" name=\"mssql_resName\" size=\"1\" id=\"mssql_resName\" class=\"txtbox\" style=\"width:165px;\" >\n    </td>\n  </tr>\n  <tr>\n    <td width=\"200\" align=\"right\">");
      out.print( I18N.getMsg("java.ReportUtil.Account_Name_0") );
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td>\n\t  <input type=\"text\" name=\"winAuthUserName\" size=\"1\" id=\"winAuthUserName\" class=\"txtbox\" style=\"width:165px;\">\n    </td>\n  </tr>\n    <tr><td height=\"8\" class=\"login_bshad\" colspan=\"3\"></td></tr>\n  <tr>\n    <td colspan=\"3\"><input type=\"radio\" name=\"mssql_auth\" value=\"mssql_auth\" id=\"mssql_auth\" onClick=\"enableMSSQLOptions();\"><label for=\"mssql_auth\">\n      <img src=\"");
      out.print(request.getContextPath()+csspath);
      out.write("/images/mssql.gif\" align=\"absmiddle\" style=\"margin-left: 8px;\"> ");
      out.print( I18N.getMsg("jsp.resources.EditResource.MSSQL_Administrator_Account") );
      out.write("</label></td>\n  </tr>\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("java.ReportUtil.Account_Name_0") );
      // mssql_accounts starts disabled, and browsers leave disabled controls out of a form post.
      // With the default win_auth choice, no mssql_accounts value is sent.
      out.write("</td>\n    <td align=\"center\" valign=\"middle\">:</td>\n    <td><input type=\"text\" class=\"txtbox\" name=\"mssql_accounts\" id=\"mssql_accounts\" disabled ></td>\n\t\t<div id=\"mssql_accounts_auto_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('mssql_accounts', 'mssql_accounts_auto_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=MSSQL&FIELD_NAME=mssql_accounts&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'mssql_accounts'});//No I18N\n\t\t</script>\n  </tr>\n</table>\n\t </fieldset>\n  \n  \n  \n  \n");
      out.write("</div>\n\t\t<div id=\"ciscoios\" class=\"hide\">");
      // cisco_sshTelnetPortOptions sets the port to 23 when telnet is checked and to 22 otherwise,
      // overwriting whatever was typed. Typing 2222 and then clicking telnet leaves 23 in the
      // field.
      out.write("<!--$Id$-->\n<script>\n    function cisco_sshTelnetPortOptions(){\n        if(document.getElementById(\"cisco_tnl\").checked)\n        {\n            document.getElementById(\"cisco_sshtelnetport\").value=23;\n        }\n        else\n        {\n            document.getElementById(\"cisco_sshtelnetport\").value=22;\n        }\n    }\n</script>\n\t<table width=\"100%\"  border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-top:20px;\">\n      <tr >\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td><input type=\"radio\" checked  name=\"cisco_remotemode\" value=\"ssh\" id=\"cisco_sshr\" onclick=\"cisco_sshTelnetPortOptions()\">\n    &nbsp;<label for=\"cisco_sshr\" class=\"hand\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" name=\"cisco_remotemode\" value=\"telnet\" id=\"cisco_tnl\" onclick=\"cisco_sshTelnetPortOptions()\">\n    &nbsp;<label for=\"cisco_tnl\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET") );
      out.write("</label></td>\n      </tr>\n\n      <tr height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Port") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td><input type=\"text\" name=\"cisco_sshtelnetport\" id=\"cisco_sshtelnetport\" class=\"txtbox\" value=\"22\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number") );
      out.write("\" maxlength=\"5\"/></td>\n      </tr>\n\t  <tr height=\"30\">\n        <td class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Landing_Server") );
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td>\n        \t<select class=\"selCombo\" name=\"cisco_landingServer\" id=\"cisco_landingServer\">\n\t\t\t<option value=\"0\">");
      out.print( I18N.getMsg("java.SendSupportFile.NONE") );
      out.write("</option>\n\t\t\t");

				// The same loop as in the linux panel, over the same landingServers table, so this
				// select lists the same servers.
				lsSize = landingServers.size();
							
				for(int i=0;i<lsSize/2;i++)
				{
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
	
      out.write("\t\t<option value=\"");
      out.print(lsId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(lsName));
      out.write("</option>\n\t\t\t");

				}
			
      out.write("\n\t\t\t</select>\n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections") );
      out.write("')\" >\n        </td>\n      </tr>\n      <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Account") );
      // el_umode starts checked. An unchecked checkbox is not posted at all, so the server sees
      // el_umode only while it stays checked. es_umode and ep_umode are hidden inputs with no
      // value in this markup.
      out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <input type=\"text\" class=\"txtbox\" name=\"cisco_login_user\" id=\"login_user\">\n\t\t<div id=\"cisco_login_user_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('login_user', 'cisco_login_user_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=CISCOIOS&FIELD_NAME=cisco_login_user&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'cisco_login_user'});//No I18N\n\t\t</script>\n          &nbsp;<input type=\"checkbox\" name=\"el_umode\" id=\"el_umode\" checked><label for=\"el_umode\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Account_name_required_for_login") );
      out.write("</label></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.EditResource.User_Mode_Prompt") );
      // The user mode prompt starts as >, while the enable and configuration prompts below start
      // as #.
      out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"cisco_login_prompt\" value=\">\" id=\"login_prompt\">");
      out.write("\n        </td>\n      </tr>\n\t        <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Enable_Secret") );
      // The enable secret and enable password fields both ask the CISCOIOS suggestion action; only
      // FIELD_NAME tells the two lookups apart.
      out.write("&nbsp;</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"cisco_enable_secret\" id=\"enable_secret\">\n\t\t<div id=\"cisco_enable_secret_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('enable_secret', 'cisco_enable_secret_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=CISCOIOS&FIELD_NAME=cisco_enable_secret&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'cisco_enable_secret'});//No I18N\n\t\t</script>\n           &nbsp;<input type=\"hidden\" name=\"es_umode\" id=\"es_umode\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Enable_Password") );
      out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"cisco_enable_password\" id=\"enable_password\">\n\t\t<div id=\"cisco_enable_password_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('enable_password', 'cisco_enable_password_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=CISCOIOS&FIELD_NAME=cisco_enable_password&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'cisco_enable_password'});//No I18N\n\t\t</script>\n           &nbsp;<input type=\"hidden\" name=\"ep_umode\" id=\"ep_umode\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.EditResource.Enable_Mode_Prompt") );
      out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"cisco_enable_prompt\" value=\"#\"id=\"enable_prompt\">\n        </td>\n      </tr>\n\t  <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Configuration_Mode_Prompt") );
      // cisco_startup_config posts the value on only when checked; otherwise the field is absent
      // from the post.
      out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"config_prompt\" value=\"#\"id=\"config_prompt\">\n        </td>\n      </tr>\n\t  <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"left\" colspan=\"3\">\n            <input type=\"checkbox\" class=\"txtbox\" name=\"cisco_startup_config\" value=\"on\" id=\"enable_startup\"> &nbsp;<label for=\"enable_startup\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Copy_password_changes_immediately_to") );
      out.write("</label>\n        </td>\n      </tr>\n\t  </table>\n  \n  \n");
      out.write("</div>\n\t\t<div id=\"hpprocurve\" class=\"hide\">");
      // HPProcurveTelnetOptions applies the same port switch as the ciscoios panel to the
      // hpswitch_ ids: telnet sets 23, SSH sets 22.
      out.write("<!--$Id$-->\n<script>\n    function HPProcurveTelnetOptions()\n    {\n        var connectType = document.getElementById(\"hpswitch_tnl\");\n        if(connectType.checked == true)\n        {\n            document.getElementById(\"hpswitch_sshtelnetport\").value=23;\n        }\n        else\n        {\n            document.getElementById(\"hpswitch_sshtelnetport\").value=22;\n        }\n    }\n\n</script>\n\n<table width=\"100%\"  border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-top:20px;\">\n      <tr >\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td><input type=\"radio\" checked  name=\"hpswitch_remotemode\" value=\"ssh\" id=\"hpswitch_sshr\" onclick=\"HPProcurveTelnetOptions()\">\n    &nbsp;<label for=\"hpswitch_sshr\" class=\"hand\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" name=\"hpswitch_remotemode\" value=\"telnet\" id=\"hpswitch_tnl\" onclick=\"HPProcurveTelnetOptions()\">\n    &nbsp;<label for=\"hpswitch_tnl\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET") );
      out.write("</label></td>\n      </tr>\n      <tr height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Port") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n        <td><input type=\"text\" name=\"hpswitch_sshtelnetport\" id=\"hpswitch_sshtelnetport\" class=\"txtbox\" value=\"22\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number") );
      out.write("\" maxlength=\"5\"/></td>\n      </tr>\n      <tr height=\"30\">\n        <td class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Landing_Server") );
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td>\n        \t<select class=\"selCombo\" name=\"hpswitch_landingServer\" id=\"hpswitch_landingServer\">\n\t\t\t<option value=\"0\">");
      out.print( I18N.getMsg("java.SendSupportFile.NONE") );
      out.write("</option>\n\t\t\t");

				// Again the shared landing server loop, rebuilding the option list for
				// hpswitch_landingServer.
				lsSize = landingServers.size();
							
				for(int i=0;i<lsSize/2;i++)
				{
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
	
      out.write("\t\t<option value=\"");
      out.print(lsId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(lsName));
      out.write("</option>\n\t\t\t");

				}
			
      out.write("\n\t\t\t</select>\n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections") );
      out.write("')\" >\n        </td>\n  \t  </tr>\n      <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.Manager_Accountnbsp") );
      // hpmanager_umode starts checked, like el_umode in the ciscoios panel.
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <input type=\"text\" class=\"txtbox\" name=\"hpmanager\" id=\"hpmanager\">\n\t\t<div id=\"hpmanager_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('hpmanager', 'hpmanager_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=HPPROCURVE&FIELD_NAME=hpmanager&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'hpmanager'});//No I18N\n\t\t</script>\n          &nbsp;<input type=\"checkbox\" name=\"hpmanager_umode\" id=\"hpmanager_umode\" checked><label for=\"hpmanager_umode\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Account_name_required_for_login") );
      out.write("</label></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.Manager_Mode_Promptnbsp") );
      // Both the manager mode prompt and the configuration mode prompt of this panel default to #.
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"hpswitch_enable_prompt\" value=\"#\"id=\"enable_prompt\">\n        </td>\n      </tr>\n\t  <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.Configuration_Mode_Promptnbsp") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"hpswitch_config_prompt\" value=\"#\"id=\"config_prompt\">\n        </td>\n      </tr>\n\t  <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"left\" colspan=\"3\">\n            <input type=\"checkbox\" class=\"txtbox\" name=\"hpswitch_startup_config\" value=\"on\" id=\"enable_startup\"> &nbsp;<label for=\"enable_startup\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Copy_password_changes_immediately_to") );
      out.write("</label>\n        </td>\n      </tr>\n</table>\n  \n  \n");
      out.write("</div>\n\t\t<div id=\"netscreen\" class=\"hide\">");
      // NetScreenTelnetOptions applies the same 23-or-22 rule to nsswitch_sshtelnetport.
      out.write("<!--$Id$-->\n<script>\n    function NetScreenTelnetOptions()\n    {\n        var connectType = document.getElementById(\"nsswitch_tnl\");\n        if(connectType.checked == true)\n        {\n            document.getElementById(\"nsswitch_sshtelnetport\").value=23;\n        }\n        else\n        {\n            document.getElementById(\"nsswitch_sshtelnetport\").value=22;\n        }\n    }\n\n</script>\n<table width=\"100%\"  border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-top:20px;\">\n      <tr >\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td><input type=\"radio\" checked  name=\"nsswitch_remotemode\" value=\"ssh\" id=\"nsswitch_sshr\" onclick=\"NetScreenTelnetOptions()\">\n    &nbsp;<label for=\"nsswitch_sshr\" class=\"hand\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" name=\"nsswitch_remotemode\" value=\"telnet\" id=\"nsswitch_tnl\" onclick=\"NetScreenTelnetOptions()\">\n    &nbsp;<label for=\"nsswitch_tnl\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET") );
      out.write("</label></td>\n      </tr>\n      <tr height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Port") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n        <td><input type=\"text\" name=\"nsswitch_sshtelnetport\" id=\"nsswitch_sshtelnetport\" class=\"txtbox\" value=\"22\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number") );
      out.write("\" maxlength=\"5\"/></td>\n      </tr>\n      <tr class=\"hide1\" id=\"linux10\" height=\"30\">\n        <td class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Landing_Server") );
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td>\n        \t<select class=\"selCombo\" name=\"nsswitch_landingServer\" id=\"nsswitch_landingServer\">\n\t\t\t<option value=\"0\">");
      out.print( I18N.getMsg("java.SendSupportFile.NONE") );
      out.write("</option>\n\t\t\t");

				// The same landing server loop, this time for nsswitch_landingServer.
				lsSize = landingServers.size();
							
				for(int i=0;i<lsSize/2;i++)
				{
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
	
      out.write("\t\t<option value=\"");
      out.print(lsId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(lsName));
      out.write("</option>\n\t\t\t");

				}
			
      out.write("\n\t\t\t</select>\n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections") );
      out.write("')\" >\n        </td>\n      </tr>\n      <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.Manager_Accountnbsp") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <input type=\"text\" class=\"txtbox\" name=\"nsmanager\" id=\"nsmanager\">\n\t\t<div id=\"nsmanager_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('nsmanager', 'nsmanager_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=NETSCREEN&FIELD_NAME=nsmanager&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'nsmanager'});//No I18N\n\t\t</script>\n          &nbsp;<input type=\"checkbox\" name=\"nsmanager_umode\" id=\"nsmanager_umode\" checked><label for=\"nsmanager_umode\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Account_name_required_for_login") );
      out.write("</label></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.Manager_Mode_Promptnbsp") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"nsswitch_enable_prompt\" value=\"#\"id=\"enable_prompt\">\n        </td>\n      </tr>\n      <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n</table>\n  \n  \n");
      out.write("</div>\n\t\t<div id=\"sybase\" class=\"hide\">");
      // The sybase panel. The port starts at 5000 with a numeric check, and SIMPLE is the default
      // connection mode.
      out.write("<!--$Id$-->\n       <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\"  style=\"margin-left:10px;margin-top:20px;\">\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.EditSybase.Sybase_Port") );
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td>\n        <input class=\"txtbox\" name=\"sybase_port\" id=\"sybase_port\" value=\"5000\" errormsg=\"");
      out.print( I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port") );
      out.write("\" validatemethod=\"isNumeric\">\n    </td>\n  </tr>\n  <tr>\n      <td align=\"right\">");
      out.print( I18N.getMsg("java.ReportUtil.Connection_Mode") );
      out.write("</td>\n      <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n      <td>\n          <input id=\"sybase_connection_mode_nossl\" type=\"radio\" name=\"sybase_connection_mode\" value=\"SIMPLE\" checked ><label for=\"sybase_connection_mode_nossl\">");
      out.print( I18N.getMsg("java.PciReportTransformer.No_SSL") );
      out.write("</label>\n          <input id=\"sybase_connection_mode_ssl\" type=\"radio\" name=\"sybase_connection_mode\" value=\"SSL\" ><label for=\"sybase_connection_mode_ssl\">");
      out.print( I18N.getMsg("java.PciReportTransformer.SSL") );
      out.write("</label>\n\t\t  &nbsp;\n\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=sybase_ssl','new_1',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n      </td>\n  </tr>\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account") );
      out.write("</td>\n    <td align=\"center\" valign=\"middle\">:</td>\n    <td>\n\t<input type=\"text\" class=\"txtbox\" name=\"sybase_accounts\" id=\"sybase_accounts\">\n\t\t<div id=\"sybase_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('sybase_accounts', 'sybase_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=SYBASE&FIELD_NAME=sybase_accounts&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'sybase_accounts'});//No I18N\n\t\t</script>\n\t</td>\n  </tr>\n</table>\n  \n  \n  \n  \n");
      out.write("</div>\n\t\t<div id=\"oracle\" class=\"hide\">");
      // The oracle panel. The listener port starts at 1521 with a numeric check, and SIMPLE is the
      // default connection mode.
      out.write("<!--$Id$-->\n        <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\"  style=\"margin-left:10px;margin-top:20px;\">\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.oracle.Oracle_DB_Listener_Port") );
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n        <input class=\"txtbox\" name=\"oracle_port\" id=\"oracle_port\" value=\"1521\" errormsg=\"");
      out.print( I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port") );
      out.write("\" validatemethod=\"isNumeric\">\n    </td>\n  </tr>\n  <tr>\n      <td align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Use_Encrypted_Connection") );
      out.write("</td>\n      <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n      <td align=\"left\">\n          <input id=\"oracle_connection_mode_nossl\" type=\"radio\" name=\"oracle_connection_mode\" value=\"SIMPLE\" checked onClick=\"changeOraclePortValue('nossl');\" ><label for=\"oracle_connection_mode_nossl\">");
      out.print( I18N.getMsg("No") );
      out.write("</label>\n          <input id=\"oracle_connection_mode_ssl\" type=\"radio\" name=\"oracle_connection_mode\" value=\"SSL\" ><label for=\"oracle_connection_mode_ssl\" onClick=\"changeOraclePortValue('ssl');\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</label>\n\t\t  &nbsp;\n\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=oracle_ssl','new_1',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n      </td>\n  </tr>\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account") );
      out.write("</td>\n    <td align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n\t<input type=\"text\" class=\"txtbox\" name=\"oracle_accounts\" id=\"oracle_accounts\">\n\t\t<div id=\"oracle_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('oracle_accounts', 'oracle_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=ORACLE&FIELD_NAME=oracle_accounts&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'oracle_accounts'});//No I18N\n\t\t</script>\n\t</td>\n  </tr>\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.oracle.Service_Name") );
      // The service name field starts as ORCL and must be non-empty. Its error text is a fixed
      // string rather than an I18N message.
      out.write("</td>\n    <td align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n        <input class=\"txtbox\" name=\"oracle_sid\" id=\"oracle_sid\" value=\"ORCL\" errormsg=\"Please enter the service name\" validatemethod=\"isNotEmpty\">\n\t</td>\n  </tr>\n</table>\n\t </fieldset>\n\t\t\n\t    <br><br><br>\n  \n  \n  \n  \n");
      out.write("</div>\n\t\t<div id=\"awsiam\" class=\"hide\">");
      // listAccounts sends a synchronous POST, because open is given false, to AjaxResponse.jsp
      // with the chosen resource id and the row number, so the page waits for the reply. Picking
      // resource 42 in ResName1 requests resId=42&ROWID=1. A reply that is not blank after
      // trimming replaces the contents of accSelect1; a blank reply leaves the previous account
      // list in place.
      out.write("<!--$Id$-->\n<script>\nfunction listAccounts(id){\n\tvar resId=document.getElementById(\"ResName\"+id).value;\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\tvar url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=GetListOfAccounts&resId=\"+resId+\"&ROWID=\"+id; //NO I18N\n\txmlhttp.open(\"POST\",url,false);\n\txmlhttp.send(null);\n\tresult = xmlhttp.responseText;\n\tresult = trim(result);\n\tif(result!=\"\")\n\t{\n\t\tdocument.getElementById(\"accSelect\"+id).innerHTML=result;\n\t}\n}\n</script>\n<table cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:30px;margin-top:20px;\">\n\t<tr>\n    \t\t<td rowspan=\"2\" align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.awsiam.Access_key") );
      // The number passed to listAccounts links each resource select to its span and account
      // select: ResName1 fills accSelect1 and ResName2 fills accSelect2.
      out.write("&nbsp;</td>\n    \t\t<td rowspan=\"2\" align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n    \t\t<td>\n    \t\t\t<select name=\"AccessKeyResId\" id=\"ResName1\" class=\"txtbox\" onChange=\"listAccounts(1)\";>\n\t\t\t\t    <option value=\"0\">");
      out.print( I18N.getMsg("jsp.resources.MoveAccounts.Select_Resource") );
      out.write("</option>\n\t\t\t\t    ");
 
	
					// The shared resource table holds four entries per resource (resNamen,
					// resDescn, resTypen, resIdn), so its size divided by 4 is the resource count.
					// Twelve entries give j from 0 to 2. Only the name and id go into each option.
					int arraySize = sharedResourceName.size();
					
					for(int j=0;j<arraySize/4;j++)
					{
						String key1 = "resName"+j;		
						String key2 = "resDesc"+j;
						String key3 = "resType"+j;
						String key4 = "resId"+j;
						
						String resName = (String)sharedResourceName.get(key1);	
						// A missing resIdn key prints as the text null in the option value; the
						// name is HTML-encoded in the same way as the landing server names.
						Long resId = (Long)sharedResourceName.get(key4);
					
	
      out.write("\n\t\t\t\t            <option value=\"");
      out.print(resId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(resName));
      out.write("</option>\n\t\t\t\t  ");

					}
				
      // This account select is a placeholder holding only the value 0 option. listAccounts
      // replaces the whole span contents once a resource is chosen and the server answers.
      out.write("\n\t\t\t\t  </select>&nbsp;    \t\t\t\n    \t\t</td>\n    \t</tr>\n    \t<tr>\n    \t\t<td>\n    \t\t\t<span id=\"accSelect1\">\n\t\t\t\t\t\t<select name=\"AccName1\" id=\"AccName1\" class=\"txtbox\">\n\t\t\t\t\t\t    <option value=\"0\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.EditAWSIAM.Select_Account") );
      out.write("</option>\n  \t\t\t\t\t\t</select>\n\t\t\t\t\t</span>\n    \t\t</td>\n    \t</tr>\n    \t<tr>\n    \t\t<td style=\"padding-top:20px;\" rowspan=\"2\" align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.awsiam.Secret_Key") );
      out.write("&nbsp;</td>\n    \t\t<td style=\"padding-top:20px;\" rowspan=\"2\" align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n    \t\t<td style=\"padding-top:20px;\">\n    \t\t\t<select name=\"SecretKeyResId\" id=\"ResName2\" class=\"txtbox\" onChange=\"listAccounts(2)\";>\n\t\t\t\t    <option value=\"0\">");
      out.print( I18N.getMsg("jsp.resources.MoveAccounts.Select_Resource") );
      out.write("</option>\n\t\t\t\t    ");
 
					// The secret key select repeats the same loop over the same table, so both
					// selects offer the same resources in the same order.
					arraySize = sharedResourceName.size();
					
					for(int j=0;j<arraySize/4;j++)
					{
						String key1 = "resName"+j;		
						String key2 = "resDesc"+j;
						String key3 = "resType"+j;
						String key4 = "resId"+j;
						
						String resName = (String)sharedResourceName.get(key1);	
						Long resId = (Long)sharedResourceName.get(key4);
					
	
      out.write("\n\t\t\t\t            <option value=\"");
      out.print(resId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(resName));
      out.write("</option>\n\t\t\t\t  ");

					}
				
      out.write("\n\t\t\t\t  </select>&nbsp;    \t\t\t\n    \t\t</td>\n    \t</tr>\n    \t<tr>\n    \t\t<td>\n    \t\t\t<span id=\"accSelect2\">\n\t\t\t\t\t\t<select name=\"AccName2\" id=\"AccName2\" class=\"txtbox\">\n\t\t\t\t\t\t    <option value=\"0\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.EditAWSIAM.Select_Account") );
      out.write("</option>\n  \t\t\t\t\t\t</select>\n\t\t\t\t\t</span>\n    \t\t</td>\n    \t</tr>  \n          <tr>\n              <td height=\"5\" colspan=\"3\"></td>\n          </tr>\n      </table>\n");
      out.write("</div>\n        <div id=\"mysql\" class=\"hide\">");
      // The mysql panel. The port starts at 3306; the pgsql panel below has the same layout with
      // 5432.
      out.write("<!--$Id$-->\n<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:24px;margin-top:20px;\">\n    <tr>\n        <td align=\"right\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.MySQL.MySQL_Port") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td>\n            <input class=\"txtbox\" name=\"mysql_port\" id=\"mysql_port\" value=\"3306\" errormsg=\"");
      out.print( I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port") );
      out.write("\" validatemethod=\"isNumeric\">\n        </td>\n    </tr>\n    <tr>\n        <td align=\"right\">");
      out.print( I18N.getMsg("java.ReportUtil.Connection_Mode") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td>\n            <input id=\"mysql_connection_mode_nossl\" type=\"radio\" name=\"mysql_connection_mode\" value=\"SIMPLE\" checked ><label for=\"mysql_connection_mode_nossl\">");
      out.print( I18N.getMsg("java.PciReportTransformer.No_SSL") );
      out.write("</label>\n            <input id=\"mysql_connection_mode_ssl\" type=\"radio\" name=\"mysql_connection_mode\" value=\"SSL\" ><label for=\"mysql_connection_mode_ssl\">");
      out.print( I18N.getMsg("java.PciReportTransformer.SSL") );
      out.write("</label>\n            &nbsp;\n            <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=mysql_ssl','new_1',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n        </td>\n    </tr>\n    <tr>\n        <td align=\"right\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.MySQL.Root_Account_Name") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\">:</td>\n        <td>\n\t\t<input type=\"text\" class=\"txtbox\" name=\"mysql_accounts\" id=\"mysql_accounts\" >\n\t\t<div id=\"mysql_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('mysql_accounts', 'mysql_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=MYSQL&FIELD_NAME=mysql_accounts&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'mysql_accounts'});//No I18N\n\t\t</script>\n\t\t</td>\n    </tr>\n</table>\n</fieldset>\n\n<br><br><br>\n  \n  \n  \n  \n");
      out.write("</div>\n        <div id=\"pgsql\" class=\"hide\">");
      out.write("<!--$Id$-->\n<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:24px;margin-top:20px;\">\n    <tr>\n        <td align=\"right\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.PostgreSQL.PostgreSQL_Port") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td>\n            <input class=\"txtbox\" name=\"pgsql_port\" id=\"pgsql_port\" value=\"5432\" errormsg=\"");
      out.print( I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port") );
      out.write("\" validatemethod=\"isNumeric\">\n        </td>\n    </tr>\n    <tr>\n        <td align=\"right\">");
      out.print( I18N.getMsg("java.ReportUtil.Connection_Mode") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td>\n            <input id=\"pgsql_connection_mode_nossl\" type=\"radio\" name=\"pgsql_connection_mode\" value=\"SIMPLE\" checked ><label for=\"pgsql_connection_mode_nossl\">");
      out.print( I18N.getMsg("java.PciReportTransformer.No_SSL") );
      out.write("</label>\n            <input id=\"pgsql_connection_mode_ssl\" type=\"radio\" name=\"pgsql_connection_mode\" value=\"SSL\" ><label for=\"pgsql_connection_mode_ssl\">");
      out.print( I18N.getMsg("java.PciReportTransformer.SSL") );
      out.write("</label>\n            &nbsp;\n            <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=pgsql_ssl','new_1',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n        </td>\n    </tr>\n    <tr>\n        <td align=\"right\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.MySQL.Root_Account_Name") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\">:</td>\n        <td>\n\t\t<input type=\"text\" class=\"txtbox\" name=\"pgsql_accounts\" id=\"pgsql_accounts\" >\n\t\t<div id=\"pgsql_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('pgsql_accounts', 'pgsql_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=POSTGRESQL&FIELD_NAME=pgsql_accounts&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'pgsql_accounts'});//No I18N\n\t\t</script>\n\t\t</td>\n    </tr>\n</table>\n</fieldset>\n\n<br><br><br>\n  \n  \n  \n  \n");
      out.write("</div>\n        <div id=\"ldapserver\" class=\"hide\">");
      // The ldapserver panel. The port starts at 389 with a numeric check.
      out.write("<!--$Id$-->\n <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:24px;margin-top:20px;\">\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Port") );
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td>\n        <input class=\"txtbox\" name=\"ldap_port\" id=\"ldap_port\" value=\"389\" errormsg=\"");
      out.print( I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port") );
      out.write("\" validatemethod=\"isNumeric\">\n    </td>\n  </tr>\n  <tr>\n      <td align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Use_Encrypted_Connection") );
      out.write("</td>\n      <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n      <td>\n          <input id=\"ldap_connection_mode_nossl\" type=\"radio\" name=\"ldap_connection_mode\" value=\"SIMPLE\" checked onClick=\"changeOraclePortValue('nossl');\" ><label for=\"ldap_connection_mode_nossl\">");
      out.print( I18N.getMsg("No") );
      out.write("</label>\n          <input id=\"ldap_connection_mode_ssl\" type=\"radio\" name=\"ldap_connection_mode\" value=\"SSL\" ><label for=\"ldap_connection_mode_ssl\" onClick=\"changeOraclePortValue('ssl');\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</label>\n\t\t  &nbsp;\n\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=oracle_ssl','new_1',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n      </td>\n  </tr>\n  <tr>\n    <td align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account") );
      out.write("</td>\n    <td align=\"center\" valign=\"middle\">:</td>\n    <td> <input type=\"text\" class=\"txtbox\" name=\"ldap_accounts\" id=\"ldap_accounts\">\n\t\t<div id=\"ldap_accounts_div\" class=\"autocomplete\"></div>\n\t\t<script type=\"text/javascript\">\n\t\t\tnew Ajax.Autocompleter('ldap_accounts', 'ldap_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=ORACLEID&FIELD_NAME=ldap_accounts&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'ldap_accounts'});//No I18N\n\t\t</script></td>\n  </tr>\n  <tr>\n  <td align=\"right\">");
      // ldapType posts one of four fixed directory type codes; the first option, MACTIVEDIRECTORY,
      // is selected by default.
      out.print( I18N.getMsg("jsp.admin.ldap.AddLDAPServer.LDAP_Server_Type") );
      out.write("</td>\n  <td width=\"30\" align=\"center\" valign=\"middle\" >:</td>\n  <td><select name=\"ldapType\" id=\"LDAP_TYPE\"  class=\"txtbox\" style=\"width:195px;\">\n  <option value=\"MACTIVEDIRECTORY\">");
      out.print( I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Microsoft_Active_Directory") );
      out.write("</option>\n  <option value=\"NOVELDIRECTORY\">");
      out.print( I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Novell_eDirectory") );
      out.write("</option>\n  <option value=\"OPENLDAP\">");
      out.print( I18N.getMsg("jsp.admin.ldap.AddLDAPServer.OpenLDAP") );
      out.write("</option>\n  <option value=\"ORACLEDIRECTORY\">");
      out.print( I18N.getMsg("jsp.admin.ldap.AddLDAPServer.oracleinternetdirectory") );
      out.write("</option>\n  </select></td>\n  </tr>\n</table>\n  \n    \n  \n");
      out.write("</div>\n        <div id=\"hpilo\" class=\"hide\">");
      // HPiLOTelnetOptions switches hpilo_sshtelnetport between 23 for telnet and 22 for SSH, as
      // in the other device panels.
      out.write("<!--$Id$-->\n<script>\n    function HPiLOTelnetOptions()\n    {\n        var connectType = document.getElementById(\"hpilo_tnl\");\n        if(connectType.checked == true)\n        {\n            document.getElementById(\"hpilo_sshtelnetport\").value=23;\n        }\n        else\n        {\n            document.getElementById(\"hpilo_sshtelnetport\").value=22;\n        }\n    }\n\n</script>\n<table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\" style=\"margin-top:20px;\">\n    <tr >\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td><input type=\"radio\" checked  name=\"hpilo_remotemode\" value=\"ssh\" id=\"hpilo_sshr\" onclick=\"HPiLOTelnetOptions()\">\n            &nbsp;<label for=\"hpilo_sshr\" class=\"hand\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n            <input type=\"radio\" name=\"hpilo_remotemode\" value=\"telnet\" id=\"hpilo_tnl\" onclick=\"HPiLOTelnetOptions()\">\n            &nbsp;<label for=\"hpilo_tnl\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET") );
      out.write("</label></td>\n    </tr>\n    <tr height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Port") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td><input type=\"text\" name=\"hpilo_sshtelnetport\" id=\"hpilo_sshtelnetport\" class=\"txtbox\" value=\"22\" maxlength=\"5\"/></td>\n    </tr>\n    <tr height=\"30\">\n        <td align=\"right\" nowrap  class=\"textrow_r\" style=\"padding-top:10px;\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.User_Prompt") );
      // This panel's user prompt starts as >.
      out.write("</td>\n        <td align=\"center\" valign=\"middle\" class=\"textrow_m\" style=\"padding-top:10px;\">:</td>\n        <td align=\"left\" style=\"padding-top:10px;\">\n            <input type=\"text\" class=\"txtbox\" name=\"hpilo_user_prompt\" value=\">\" id=\"hpilo_user_prompt\">\n        </td>\n    </tr>\n    <tr height=\"30\">\n        <td class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Landing_Server") );
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td>\n        \t<select class=\"selCombo\" name=\"hpilo_landingServer\" id=\"hpilo_landingServer\">\n\t\t\t<option value=\"0\">");
      out.print( I18N.getMsg("java.SendSupportFile.NONE") );
      out.write("</option>\n\t\t\t");

				// The last landing server loop, filling hpilo_landingServer from the same table.
				lsSize = landingServers.size();
							
				for(int i=0;i<lsSize/2;i++)
				{
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
	
      out.write("\t\t<option value=\"");
      out.print(lsId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(lsName));
      out.write("</option>\n\t\t\t");

				}
			
      out.write("\n\t\t\t</select>\n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections") );
      out.write("')\" >\n        </td>\n\t</tr>\n    <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n    </tr>\n    <tr height=\"30\">\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPIloSync.Administer_User_Accountnbsp") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <input type=\"text\" class=\"txtbox\" name=\"hpilo_admin_user\" id=\"hpilo_admin_user\">\n            <div id=\"hpilo_accounts_div\" class=\"autocomplete\"></div>\n            <script type=\"text/javascript\">\n                    new Ajax.Autocompleter('hpilo_admin_user', 'hpilo_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=HPILO&FIELD_NAME=hpilo_admin_user&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'hpilo_admin_user'});//No I18N\n            </script>\n        </td>\n    </tr>\n</table>\n\n\n");
      out.write("</div>\n        <div id=\"esxi\" class=\"hide\">");
      // ESXiTelnetOptions lays out the esxi panel according to its three-way login method. With
      // api checked, it hides the port, prompt, login account, auth and elevation rows; with ssh
      // or telnet, it shows them. Telnet then hides the auth row and sets the port to 23.
      // Otherwise the port becomes 22 and the auth row is shown only when api is not checked, so
      // in api mode the port still resets to 22 while its row is hidden. Hidden rows still post
      // their fields.
      out.write("<!--$Id$-->\n<script>\n    function ESXiTelnetOptions()\n    {\n        var api = document.getElementById(\"esxi_apir\");\n\tif(api.checked == true)\n\t{\n            document.getElementById(\"esx_port_tr\").className = \"hide\";\n            document.getElementById(\"esx_user_prompt\").className = \"hide\";\n            document.getElementById(\"esxiAuthTR\").className = \"hide\";\n            document.getElementById(\"esxi_remote_login_tr\").className = \"hide\";\n            document.getElementById(\"esxi_rootuserpromptTR\").className = \"hide\";\n            document.getElementById(\"esx_port_band\").className = \"hide\";\n            document.getElementById(\"esx_pkey_band\").className = \"hide\";\n            document.getElementById(\"esx_priv_elev\").className = \"hide\";\n\t}\n\telse\n\t{\n            document.getElementById(\"esx_port_tr\").className = \"\";\n            document.getElementById(\"esx_user_prompt\").className = \"\";\n            document.getElementById(\"esxiAuthTR\").className = \"\";\n            document.getElementById(\"esxi_remote_login_tr\").className = \"\";\n");
      out.write("            document.getElementById(\"esxi_rootuserpromptTR\").className = \"\";\n            document.getElementById(\"esx_port_band\").className = \"\";\n            document.getElementById(\"esx_pkey_band\").className = \"\";\n            document.getElementById(\"esx_priv_elev\").className = \"\";\n\t}\n\tvar connectType = document.getElementById(\"esxi_tnl\");\n        if(connectType.checked == true)\n        {\n            document.getElementById(\"esxiAuthTR\").className = \"hide\";\n            document.getElementById(\"esxi_sshtelnetport\").value=23;\n        }\n        else\n        {\n\t    if(api.checked!=true){\n\t\tdocument.getElementById(\"esxiAuthTR\").className = \"show\";\n\t    }\n            document.getElementById(\"esxi_sshtelnetport\").value=22;\n        }\n    }\n    \n    function ESXiElevationOption()\n    {\n        var elevType = document.getElementById(\"esxi_sudo\");\n        if(elevType.checked == true)\n        {\n            document.getElementById(\"esxi_rootaccountTR\").className = \"hide\";\n            document.getElementById(\"esxi_rootuserpromptTR\").className = \"hide\";\n");
      // ESXiElevationOption hides the root account and root prompt rows when sudo is checked, and
      // shows them again with class show when su is checked.
      out.write("        }\n        else\n        {\n            document.getElementById(\"esxi_rootaccountTR\").className = \"show\";\n            document.getElementById(\"esxi_rootuserpromptTR\").className = \"show\";\n        }\n    }\n\n</script>\n<table width=\"100%\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-top:20px;\">\n    <tr>\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.EditResource.Remote_login_method") );
      // api is checked by default, so the panel takes its api-mode layout once the call at the end
      // of this panel has run.
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td><input type=\"radio\" checked name=\"esxi_remotemode\" value=\"api\" onclick=\"ESXiTelnetOptions();\" id=\"esxi_apir\">\n\t    &nbsp;<label for=\"esxi_apir\" class=\"hand\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.API") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n\t    <input type=\"radio\" name=\"esxi_remotemode\" value=\"ssh\" id=\"esxi_sshr\" onclick=\"ESXiTelnetOptions();\">\n            &nbsp;<label for=\"esxi_sshr\" class=\"hand\">");
      out.print( I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n            <input type=\"radio\" name=\"esxi_remotemode\" value=\"telnet\" id=\"esxi_tnl\" onclick=\"ESXiTelnetOptions();\">\n            &nbsp;<label for=\"esxi_tnl\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET") );
      out.write("</label></td>\n    </tr>\n    <tr id=\"esx_port_tr\" height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Port") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n        <td><input type=\"text\" name=\"esxi_sshtelnetport\" id=\"esxi_sshtelnetport\" class=\"txtbox\" value=\"22\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number") );
      out.write("\" maxlength=\"5\"/></td>\n    </tr>\n    <tr id=\"esx_user_prompt\">\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.User_Prompt") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n        <td><input type=\"text\" name=\"esxi_userprompt\" id=\"esxi_userprompt\" class=\"txtbox\" value=\"#\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_user_prompt") );
      out.write("\"/></td>\n    </tr>\n    <tr id=\"esx_port_band\"><td colspan=\"3\" class=\"login_bshad\" height=\"11\"></td></tr>\n    <tr id=\"esxi_remote_login_tr\" >\n        <td align=\"right\" nowrap  class=\"textrow_r\" style=\"padding-bottom:5px;\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Remote_login_accountnbsp") );
      // Only password authentication is offered in this panel; its single radio is checked.
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\" style=\"padding-bottom:5px;\">:</td>\n        <td align=\"left\" style=\"padding-bottom:5px;\">\n            <input type=\"text\" class=\"txtbox\" name=\"esxi_normalaccount\" id=\"esxi_normalaccount\">\n            <div id=\"esxi_normal_accounts_div\" class=\"autocomplete\"></div>\n            <script type=\"text/javascript\">\n                new Ajax.Autocompleter('esxi_normalaccount', 'esxi_normal_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=ESXI&FIELD_NAME=esxi_normalaccount&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'esxi_normalaccount'});//No I18N\n            </script>\n        </td>\n    </tr>\n    <tr valign=\"middle\" id=\"esxiAuthTR\">\n        <td height=\"35\" colspan=\"3\" align=\"center\" nowrap class=\"textrow\" style=\"padding-bottom:5px;padding-left:80px;\">\n            <input type=\"radio\" checked  name=\"esxi_authentication\" value=\"passauth\" id=\"esxi_passauth\">\n            &nbsp;<label for=\"passauth\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_Password_Authentication") );
      out.write("</label>\n            &nbsp;&nbsp;&nbsp;\n        </td>\n    </tr>\n    <tr id=\"esx_pkey_band\"><td colspan=\"3\" class=\"login_bshad\" height=\"11\"></td></tr>\n    <tr id=\"esx_priv_elev\" >\n        <td class=\"textrow_r\" nowrap align=\"right\" style=\"padding-bottom:5px;\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Privilege_Elevation_Method") );
      // su is checked by default, so the root account and root prompt rows start visible.
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\" style=\"padding-bottom:5px;\">:</td>\n        <td nowrap style=\"padding-bottom:5px;\"><input type=\"radio\" checked  name=\"esxi_elevationType\" value=\"su\" id=\"esxi_suroot\" onClick=\"ESXiElevationOption();\">\n            &nbsp;<label for=\"esxi_suroot\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.su_as_root") );
      out.write("</label>&nbsp;&nbsp;&nbsp;\n            <input type=\"radio\" name=\"esxi_elevationType\" value=\"sudo\" id=\"esxi_sudo\" onClick=\"ESXiElevationOption();\">\n            &nbsp;<label for=\"esxi_sudo\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Use_sudo") );
      out.write("</label><img border=\"0\" align=\"absmiddle\" class=\"hand\" src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.EditResource.For_remote_password_reset_PMP") );
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\"/></td>\n    </tr>\n    <tr id=\"esxi_rootaccountTR\">\n        <td align=\"right\" nowrap class=\"textrow_r\" style=\"padding-bottom:5px;\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Root_Accountnbsp") );
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\" style=\"padding-bottom:5px;\">:</td>\n        <td align=\"left\" style=\"padding-bottom:5px;\">\n            <input type=\"text\" class=\"txtbox\" name=\"esxi_rootaccount\" id=\"esxi_rootaccount\">\n            <div id=\"esxi_root_accounts_div\" class=\"autocomplete\"></div>\n            <script type=\"text/javascript\">\n                new Ajax.Autocompleter('esxi_rootaccount', 'esxi_root_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=ESXI&FIELD_NAME=esxi_rootaccount&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'esxi_rootaccount'});//No I18N\n            </script>\n        </td>\n    </tr>\n    <tr id=\"esxi_rootuserpromptTR\">\n        <td class=\"textrow_r\" align=\"right\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Root_User_Prompt") );
      // In this panel the root prompt starts as $, while the user prompt above starts as #.
      out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n        <td><input type=\"text\" name=\"esxi_rootuserprompt\" id=\"esxi_rootuserprompt\" class=\"txtbox\" value=\"$\"  validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print( I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_root_user_prompt") );
      // ESXiTelnetOptions is called right after the table so the rows it looks up already exist.
      // Run any earlier, getElementById would return null and the first className assignment would
      // throw. The call sets the initial api-mode layout.
      out.write("\"/></td>\n    </tr>\n    <tr>\n        <td colspan=\"3\" height=\"5\"></td>\n    </tr>\n</table>\n</fieldset>\n<script>\nESXiTelnetOptions();\n</script>\n");
      out.write("</div>\n        <div id=\"gapps\" class=\"hide\">");
      // The last three panels each hold one administrator account field with its own suggestion
      // action.
      out.write("<!--$Id$-->\n<table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\" style=\"margin-top:20px;\">\n    <tr height=\"30\">\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <input type=\"text\" class=\"txtbox\" name=\"gapps_admin_user\" id=\"gapps_admin_user\">\n            <div id=\"gapps_accounts_div\" class=\"autocomplete\"></div>\n            <script type=\"text/javascript\">\n                    new Ajax.Autocompleter('gapps_admin_user', 'gapps_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=GAPPS&FIELD_NAME=gapps_admin_user&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'gapps_admin_user'});//No I18N\n            </script>\n        </td>\n    </tr>\n</table>\n\n\n");
      out.write("</div>\n        <div id=\"office365\" class=\"hide\">");
      out.write("<!--$Id$-->\n<table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\" style=\"margin-top:20px;\">\n    <tr height=\"30\">\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <input type=\"text\" class=\"txtbox\" name=\"office365_admin_user\" id=\"office365_admin_user\">\n            <div id=\"office365_accounts_div\" class=\"autocomplete\"></div>\n            <script type=\"text/javascript\">\n                    new Ajax.Autocompleter('office365_admin_user', 'office365_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=OFFICE365&FIELD_NAME=office365_admin_user&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'office365_admin_user'});//No I18N\n            </script>\n        </td>\n    </tr>\n</table>");
      out.write("</div>\n        <div id=\"rackspace\" class=\"hide\">");
      out.write("<!--$Id$-->\n<table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\" style=\"margin-top:20px;\">\n    <tr height=\"30\">\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
      out.print( I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account") );
      out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <input type=\"text\" class=\"txtbox\" name=\"rackspace_admin_user\" id=\"rackspace_admin_user\">\n            <div id=\"rackspace_accounts_div\" class=\"autocomplete\"></div>\n            <script type=\"text/javascript\">\n                    new Ajax.Autocompleter('rackspace_admin_user', 'rackspace_accounts_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=RACKSPACE&FIELD_NAME=rackspace_admin_user&RESOURCEIDS='+resourceIds+'&GROUPIDS='+groupIds, {paramName:'rackspace_admin_user'});//No I18N\n            </script>\n        </td>\n    </tr>\n</table>\n\n\n");
      // Save is a submit button, so it goes through the form's onsubmit handler. Cancel is a plain
      // button that only calls closeDialog and posts nothing.
      out.write("</div>\n\t</td>\n    </tr>\n</table>\n<div align=\"center\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("Save") );
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel") );
      // The note box is written after the form has closed, so none of its content is posted.
      out.write("</em></span></button>\n</div>\n</form>\n<div class=\"Note_cc help_ccontent\" style=\"width:720px;margin-top:8px;margin-left:8px;_width:730px;\"><strong><img style=\"margin-right:3px;\" src=\"");
      out.print(csspath);
      out.write("/images/information.gif\"/>");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Note") );
      out.write(" </strong>\n");
if(isFromGroup != null && isFromGroup.equals("true")){
      out.write('\n');
      out.print( I18N.getMsg("jsp.resources.BulkSyncDetailsView.You_can_configure_remote_password") );
      out.write('\n');
}else{
      out.write('\t');
      out.write('\n');
      out.print( I18N.getMsg("jsp.resources.BulkSyncDetailsView.You_can_configure_remote_password") );
      out.write('\n');

}
      out.write("\n</div>\n");
// The hidden id inputs are filled only now, once the resourceId div exists in the markup written
// above. Group mode adds GROUPID inputs and resource mode adds RESOURCEID inputs, and these are
// what the POST carries.
if(isFromGroup != null && isFromGroup.equals("true")){
      out.write("\n<script>\ncollectResources();\n</script>\n");
}else{
      out.write("\t\t\n<script>\ncollectParams();\n</script>\n");

}
}
      out.write('\t');
      out.write('\n');
}else
		{
      // When the feature check fails, the page writes only a notice with an OK button that calls
      // closeDialog. There is no form and none of the selection script, so nothing is posted from
      // this notice.
      out.write("\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" style=\"padding-bottom: 5px; padding-top: 15px;\">\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");
      out.print( I18N.getMsg("jsp.resources.BulkSyncDetailsView.Remote_Reset_Details_not_allowed") );
      out.write("\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding-top:10px;\">");
      out.print( I18N.getMsg("jsp.resources.BulkSyncDetailsView.Remote_Reset_Details_feature_is") );
      out.write("</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok") );
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n</table>\n\t");
}
      out.write("\n  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page was stopped on purpose, so it is swallowed with no error
      // handling. Any other throwable goes through the buffer handling and error reporting below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of zero means nothing is held back, so there is nothing to flush or clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, headers and some body have already gone out, so the
            // rest is flushed. Otherwise the buffer is cleared so the error output does not follow
            // half-written markup. An IOException from either call is ignored, so
            // handlePageException still runs.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When a page context exists, the throwable goes to handlePageException. If getPageContext
        // itself failed there is none, so the throwable is wrapped in a ServletException and
        // thrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, success or failure, so the page context obtained at the top is always
      // handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
