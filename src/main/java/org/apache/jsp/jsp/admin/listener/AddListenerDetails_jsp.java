/*
 * Renders the admin page for adding a listener or editing an existing one. It has a default panel,
 * where a script file, a pre-command, parameters, resource types and an approver are entered. When
 * a feature flag is on, it also has a custom panel, where a listener class is chosen from a list
 * or defined inline. _jspService reads the request attributes and parameters, and loads the
 * listener named by TYPEID, the resource types, the existing resource-type bindings and the
 * technicians through PersistenceHandler, ListenerUtil and PMPUtils. It then writes inline
 * JavaScript followed by two multipart forms that post to the view's .ve URL. Both panels share
 * the same computed lists, the SQLCONFLICT switch that disables inputs and hides the buttons, and
 * the CSRF value taken from SecurityUtil.
 */
package org.apache.jsp.jsp.admin.listener;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

/**
 * Servlet form of the page: the container calls _jspInit once, then _jspService for each request,
 * and holds no per-request state in fields.
 */
public final class AddListenerDetails_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * One JspFactory shared by all requests; it hands out and later takes back the PageContext that
   * each request uses.
   */
  private static final JspFactory jspFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to its last-modified stamp, so the container can
   * tell when the page must be rebuilt because a fragment changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> dependants;
  static {
    // Initial capacity 3 matches the three fragments put below.
    dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package imports of the page, reported to the container through getPackageImports for resolving
   * unqualified class names.
   */
  private static final Set<String> _jspx_imports_packages;

  /**
   * Single-class imports, reported to the container through getClassImports.
   */
  private static final Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new HashSet<String>();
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
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Returns the shared static map itself, not a copy.
   */
  public Map<java.lang.String,java.lang.Long> getDependants() {
    return dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Set in _jspInit; neither field is read later in this page.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Both values come from the servlet config, so this must run before any request that needs them;
   * the container calls it once after construction.
   */
  public void _jspInit() {
    _el_expressionfactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws java.io.IOException, ServletException {

    // Only GET, POST and HEAD are served; any other method gets 405. The exception is an error
    // dispatch, which is let through whatever its method.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
      // Arguments after response: no error page URL, a session is required (true), a buffer of
      // 8192 characters, and autoflush on, so output is flushed whenever 8192 characters pile up.
      pageContext = jspFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session is non-null here because the page context was requested with needsSession
      // true.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The static text between scriptlets is written verbatim, which is why the output begins
      // with these comment markers and blank lines.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
// VIEW_CTX must be set as a request attribute by the view framework; without it the next line
// throws and the catch block below handles the page exception.
ViewContext viewctx= (ViewContext)request.getAttribute("VIEW_CTX");                             
    // The view's unique id becomes the form action, for example an id of X gives action X.ve in
    // both forms.
    String userView = viewctx.getUniqueId();                               
    String themeDir = (String)request.getAttribute("THEME_DIR");										
    String action = viewctx.getReferenceId();
	// Only the exact strings TRUE and FALSE change the session flag; a missing parameter or any
	// other value leaves the stored value as it was.
	if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("TRUE")) {
        session.setAttribute("PERSONALIZE","TRUE");
	}

        if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("FALSE")) {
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
      out.write("\n\n\n\n\n\n");
 
    
  // Requires an authenticated request: getUserPrincipal returns null for anonymous requests and
  // getName would then throw.
  String user = request.getUserPrincipal().getName();
  // Uses the JVM-wide css.path property when it is set, else THEME_DIR; the string concatenation
  // turns a missing THEME_DIR into the text null.
  String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));//NO I18N
  // Sets the property only when it is unset, so the first request's theme directory becomes the
  // value every later request reads at the line above.
  if(System.getProperty("css.path") == null)                                             
  System.setProperty("css.path",csspath);                        //NO I18N

String type = "submit";//NO I18N
  String title = "";
  String save_btn_class = "save_btn";
  String save_btn_next_class = "next_spl";
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) { //No I18N
  	type = "button";//No I18N
	title = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; //No I18N
	save_btn_class = "save_btn_disabled";//NO I18N
	save_btn_next_class = "nextd_spl";//No I18N
  }
  // Each block below writes one global JavaScript variable holding the string 'true' or 'false',
  // not a boolean, for the page's scripts to test.
  if(ClientUtil.isSlave()) { //No I18N
  out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");//No I18N
  } else  { out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");//No I18N
 }
      out.write('\n');
  if(ClientUtil.isSlaveServer()) { //No I18N
  	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");//No I18N
  }else  { out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");//No I18N
  }
      out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { //No I18N
  out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");//No I18N
  }else  { out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");}//No I18N
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { //No I18N
  out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");//No I18N
  }else  { out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");}//No I18N


      out.write('\n');
      out.write('\n');
      out.write('\n');
  // A non-null TYPEID puts the page in edit mode for that listener id; null means a new listener
  // is being added.
  String typeId=request.getParameter("TYPEID");
  String osName=request.getParameter("OSNAME");
  // custom password reset listener feature
  boolean customPasswordResetListenerSupported = FeatureEditionMapper.featureEnabled((byte) 26);
  // Only the exact lowercase value true turns conflict mode on; it adds disabled to every input
  // and drops the approver row and the Save and Cancel buttons from both forms.
  String sqlConflictParam = request.getParameter("SQLCONFLICT");
  boolean isSQLConflict = false;
  if(sqlConflictParam!=null && sqlConflictParam.equals("true"))
	isSQLConflict = true;					
  String PRECOMMAND = null;
  String PARAMETERS = null;
  String listname = null; 

  // Id of the signed-in user, removed from the approver list below so users cannot pick
  // themselves.
  Long ownerIdStr=PersistenceHandler.getUserId(request);
  // The list holds user ids as strings, which is why the approver loops cast each entry to String
  // and parse it.
  ArrayList users=PersistenceHandler.getTechnicians(true,true);
  // remove(Object) drops the first entry equal to the id string; if the user is not a technician
  // the list is unchanged.
  users.remove(ownerIdStr.toString());
  // Names of the custom listener classes, used as the options of the ClassName select in the
  // custom panel.
  ArrayList System_Listeners=ListenerUtil.getCustomListenerNames();
  DataObject resourceTypeDO = PersistenceHandler.getResourceTypeDO();
  // 1 = default listener, 2 = custom listener
  int listen_type=1;
  HashMap resType = new HashMap();

  // Defaults used for a new listener: id 0, no name, so no ClassName option is preselected, and
  // the PowerShell implementation and its description. In edit mode the block below replaces all
  // four.
  Long custom_listener_id = 0L;
  String custom_listener_name = "";
  String custom_listener_desc = I18N.getMsg("jsp.admin.listener.Implementation_for_executing_Powershell");
  String custom_listener_class = "com.adventnet.passtrix.listener.PowerShellListener";

  // Every step that follows, including all script and HTML output, runs only when this DataObject
  // is non-null; otherwise the response holds just the preamble scripts written above.
  if(resourceTypeDO!=null)  {
    // Builds resType from OSID to operating-system name, the source of every resource-type option
    // in both panels.
    Iterator ir = resourceTypeDO.getRows("Ptrx_ResourceSystem");  
    while(ir.hasNext()){
      Row row = (Row)ir.next();
      Long osId = (Long)row.get("OSID");
      String osName1 = (String)row.get("OPERATINGSYSTEM");
      resType.put(osId,osName1); 
    }
 
 // In edit mode the listener row is loaded by id; new Long throws NumberFormatException on a
 // non-numeric TYPEID, which ends up in the catch block below.
 if(typeId!=null) {
	DataObject listenerdetails=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERID",new Long(typeId));
	// When the row is missing, PRECOMMAND, PARAMETERS and listname stay null, so their inputs
	// render empty, and listen_type stays 1.
	if(listenerdetails.containsTable("Ptrx_ListenerDetails"))
	{
		 PRECOMMAND  = (String)listenerdetails.getFirstValue("Ptrx_ListenerDetails", "PRECOMMAND");
		 PARAMETERS  = (String)listenerdetails.getFirstValue("Ptrx_ListenerDetails", "PARAMETERS");
		 listname  = (String)listenerdetails.getFirstValue("Ptrx_ListenerDetails", "LISTENERNAME");
		 // The TYPE column is cast to Long, so a null value there throws at intValue.
		 Long listenertype  = (Long)listenerdetails.getFirstValue("Ptrx_ListenerDetails", "TYPE");
		 listen_type = listenertype.intValue();
	}
    // These lookups run for any TYPEID, whether or not the listener row was found above, and
    // replace the PowerShell defaults.
    custom_listener_id = ListenerUtil.getCustomListenerId(Long.valueOf(typeId));
    custom_listener_name = ListenerUtil.getCustomListenerName(custom_listener_id);
    custom_listener_desc = ListenerUtil.getCustomListenerDescription(custom_listener_id);
    custom_listener_class = ListenerUtil.getCustomListenerImplClass(custom_listener_id);
 }

  // Passing null as the criteria loads every Ptrx_ResTypeListener row, that is, every
  // resource-type binding of every listener.
  DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ResTypeListener",null);
  ArrayList alreadyExists=new ArrayList();
  // alreadyExists collects the distinct operating-system names already bound to some listener; the
  // contains check keeps each name once.
  if(dataObj.containsTable("Ptrx_ResTypeListener"))
  {
  	Iterator ir1 = dataObj.getRows("Ptrx_ResTypeListener");  
    while(ir1.hasNext()){
      Row row = (Row)ir1.next();
	  Long ostypeid = (Long)row.get("OSID");
	  String name =PMPUtils.getOSName(ostypeid);
	  if(!alreadyExists.contains(name)){
		alreadyExists.add(name);
	  }
  	}
  }
  
  Set keys = resType.keySet();
  ArrayList resList = new ArrayList();
  ArrayList lResList =new ArrayList();
  ArrayList rResList =new ArrayList();
  // In edit mode rResList holds the resource types already bound to this listener and fills the
  // right-hand lists; on add it stays empty.
  if(typeId!=null) {
      rResList = PMPUtils.getResourceTypeListForListener(new Long(typeId));
  }
  // Keys come out in HashMap order; the lists are sorted later, before they are rendered.
  for(Iterator it = keys.iterator(); it.hasNext();)  {
    	Long key = (Long)it.next();
    	String resourceTypeName = (String)resType.get(key);
    	boolean isFileType=ResourceUtils.isCertificateType(resourceTypeName);
    	// Types named unknown (in any case) and certificate types are left out of the choices.
    	if (resourceTypeName.equalsIgnoreCase("unknown") || isFileType) { //no I18N
    		continue;
    	}
    	resList.add(resourceTypeName);
    	lResList.add(resourceTypeName);
  	}
// Removes types that any listener already uses from the left-hand choices. Example: resType
// {1=Windows, 2=Linux, 3=Unknown} and alreadyExists [Linux] gives resList [Windows].
resList.removeAll(alreadyExists);

      out.write("\n<script>\n");
      // Submit check for the default form: after the generic ValidateForm passes, every right-hand
      // option is selected so the browser submits it, and every left-hand option is deselected so
      // it is not. It then refuses when the right list is empty or the approver select has no
      // options.
      out.write("function validateListener(formObj)\n");
      out.write("{\n");
      out.write("\tif(executeFunction('ValidateForm',formObj))\n");
      out.write("\t{\n");
      out.write("\t\tvar pickList = document.getElementById(\"rResourceType\");\n");
      out.write("\t\tvar pickOptions = pickList.options;\n");
      // An undefined length is treated as zero options.
      out.write("\t\tif(pickOptions.length!=undefined)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar pickOLength = pickOptions.length;\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar pickOLength = 0; \n");
      out.write("\t\t}\n");
      out.write("\t\tfor(i=0;i<pickOLength;i++)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tpickOptions[i].selected=true;\n");
      out.write("\t\t}\n");
      out.write("\t\tvar pickList1 = document.getElementById(\"lResourceType\");\n");
      out.write("\t\tvar pickOptions1 = pickList1.options;\n");
      out.write("\t\tif(pickOptions1.length!=undefined)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar pickOLength1 = pickOptions1.length;\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar pickOLength1 = 0; \n");
      out.write("\t\t}\n");
      // This check runs after the options were selected, so the selection has no effect when the
      // list is empty.
      out.write("\t\tif(pickOLength <= 0)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tshowCustomMessage(I18N.getMsg(\"js.general.Atleast_one_resource_should_be_for_adding_listener\"), document.getElementById('rResourceType'), \"customAlert\");//NO I18N\n");
      out.write("\t\t\treturn false;\n");
      out.write("\t\t}\n");
      out.write("\t\tfor(i=0;i<pickOLength1;i++)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tpickOptions1[i].selected=false;\n");
      out.write("\t\t}\n");
      out.write("\t\tvar approvalAdmins = document.getElementById(\"approval_owner_default\");\n");
      out.write("\t\tif(approvalAdmins.length==0)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tshowCustomMessage(I18N.getMsg(\"jsp.resources.AccessControlView.Atleast_one_Administrator_should_be\"), approvalAdmins, \"customAlert\");//NO I18N\n");
      out.write("\t\t\treturn false;\n");
      out.write("\t\t}\n");
      out.write("\t\treturn true;\n");
      out.write("\t}\n");
      out.write("\treturn false;\n");
      out.write("}\n");
      // Same steps as validateListener, applied to the custom panel's element ids.
      out.write("function validateCustomListener(formObj)\n");
      out.write("{\n");
      out.write("\tif(executeFunction('ValidateForm',formObj))\n");
      out.write("\t{\n");
      out.write("\t\tvar pickList = document.getElementById(\"custom_rResourceType\");\n");
      out.write("\t\tvar pickOptions = pickList.options;\n");
      out.write("\t\tif(pickOptions.length!=undefined)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar pickOLength = pickOptions.length;\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar pickOLength = 0; \n");
      out.write("\t\t}\n");
      out.write("\t\tfor(i=0;i<pickOLength;i++)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tpickOptions[i].selected=true;\n");
      out.write("\t\t}\n");
      out.write("\t\tvar pickList1 = document.getElementById(\"custom_lResourceType\");\n");
      out.write("\t\tvar pickOptions1 = pickList1.options;\n");
      out.write("\t\tif(pickOptions1.length!=undefined)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar pickOLength1 = pickOptions1.length;\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar pickOLength1 = 0; \n");
      out.write("\t\t}\n");
      out.write("\t\tif(pickOLength <= 0)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tshowCustomMessage(I18N.getMsg(\"js.general.Atleast_one_resource_should_be_for_adding_listener\"), document.getElementById('custom_rResourceType'), \"customAlert\");//NO I18N\n");
      out.write("\t\t\treturn false;\n");
      out.write("\t\t}\n");
      out.write("\t\tfor(i=0;i<pickOLength1;i++)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tpickOptions1[i].selected=false;\n");
      out.write("\t\t}\n");
      out.write("\t\tvar approvalAdmins = document.getElementById(\"approval_owner_custom\");\n");
      out.write("\t\tif(approvalAdmins.length==0)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tshowCustomMessage(I18N.getMsg(\"jsp.resources.AccessControlView.Atleast_one_Administrator_should_be\"), approvalAdmins, \"customAlert\");//NO I18N\n");
      out.write("\t\t\treturn false;\n");
      out.write("\t\t}\n");
      out.write("\t\treturn true;\n");
      out.write("\t}\n");
      out.write("\treturn false;\n");
      out.write("}\n");
      // Shows the panel whose id equals value and hides the other, switching the matching Tab span
      // between el_selected and el_unselected; the callers pass listLength as '2', matching the
      // two fixed ids.
      out.write("function showHideDetails(value,listLength)\n");
      out.write("{\n");
      out.write("    var valueArray = new Array(listLength);\n");
      out.write("    valueArray = [\"defaultListener\",\"customListener\"];//NO I18N\n");
      out.write("    var x = 0;\n");
      out.write("    for(x=0; x<listLength; x++)\n");
      out.write("    {\n");
      out.write("        if(valueArray[x] == value)\n");
      out.write("        {\n");
      out.write("            document.getElementById(value).className=\"\";\n");
      out.write("            document.getElementById(value+\"Tab\").className=\"el_selected\";\n");
      out.write("        }\n");
      out.write("        else\n");
      out.write("        {\n");
      out.write("            document.getElementById(valueArray[x]).className=\"hide\";\n");
      out.write("            document.getElementById(valueArray[x]+\"Tab\").className=\"el_unselected\";\n");
      out.write("        }\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("\n");
      // Asks AjaxResponse.jsp for the selected class's details. The JSON reply's DESC goes into
      // the help icon's title, and IMPL_CLASS into the implementation-class span.
      out.write("function changeListenerDetails() \n");
      out.write("{\n");
      out.write("\tvar listenerName = document.getElementById(\"ClassName\").value;\n");
      out.write("\tvar successHandler1 = function(response,reqOptions){\n");
      out.write("\t\tvar res = JSON.parse(response.responseText);\n");
      out.write("\t\tdocument.getElementById(\"CustomListenerDesc\").setAttribute(\"title\",res.DESC);\n");
      out.write("\t\tdocument.getElementById('implementation_class_display').textContent=res.IMPL_CLASS;\n");
      out.write("\t}\n");
      out.write("\tvar reqParams = \"LISTENERNAME=\"+ listenerName;  //NO I18N\n");
      out.write("\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=GetCustomListenerDetails\",PARAMETERS:reqParams,ONSUCCESSFUNC:successHandler1}); //NO I18N\n");
      out.write("        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=GetCustomListenerDetails\",reqParams,successHandler1);//NO I18N\n");
      out.write("}\n");
      out.write("\n");
      // Clears and shows the three rows for defining a new class, and hides the Add New link and
      // the implementation-class row; hideNewCustomListenerClass reverses the visibility.
      out.write("function showNewCustomListenerClass()\n");
      out.write("{\n");
      out.write("\tvar classNameElement = document.getElementById('NEW_CLASS_NAME');\n");
      out.write("\tvar classImplElement = document.getElementById('NEW_IMPLEMENTATION_CLASS');\n");
      out.write("\tvar classDescElement = document.getElementById('NEW_DESCRIPTION');\n");
      out.write("\tclassNameElement.value=\"\";\n");
      out.write("\tclassImplElement.value=\"\";\n");
      out.write("\tclassDescElement.value=\"\";\n");
      out.write("\tdocument.getElementById('NEW_CLASS_NAME_TR').className='';\n");
      out.write("\tdocument.getElementById('NEW_IMPLEMENTATION_CLASS_TR').className='';\n");
      out.write("\tdocument.getElementById('NEW_DESCRIPTION_TR').className='';\n");
      out.write("\tdocument.getElementById('NEW_LINK').className='hide';\n");
      out.write("\tdocument.getElementById('IMPLEMENTATION_CLASS').className='hide';\n");
      out.write("}\n");
      out.write("\n");
      out.write("function hideNewCustomListenerClass()\n");
      out.write("{\n");
      out.write("\tdocument.getElementById('NEW_CLASS_NAME_TR').className='hide';\n");
      out.write("\tdocument.getElementById('NEW_IMPLEMENTATION_CLASS_TR').className='hide';\n");
      out.write("\tdocument.getElementById('NEW_DESCRIPTION_TR').className='hide';\n");
      out.write("\tdocument.getElementById('NEW_LINK').className='show';\n");
      out.write("\tdocument.getElementById('IMPLEMENTATION_CLASS').className='show';\n");
      out.write("}\n");
      // Adds a locally defined class to the ClassName select. Name and implementation must both be
      // non-empty. The name must not match an existing option case-insensitively (for example Foo
      // against foo), and the server check must not report it.
      out.write("function addNewCustomListenerClass()\n");
      out.write("{\n");
      out.write("\tvar className = document.getElementById('NEW_CLASS_NAME').value;\n");
      out.write("\tvar implClass = document.getElementById('NEW_IMPLEMENTATION_CLASS').value;\n");
      out.write("\tvar classDesc = document.getElementById('NEW_DESCRIPTION').value;\n");
      out.write("\tif(className!=\"\" && implClass!=\"\")\n");
      out.write("\t{\n");
      out.write("\t\tvar sel=document.getElementById('ClassName');\n");
      out.write("\t\tvar len=sel.length;\n");
      out.write("\t\tfor (var i = 0; i < len; i++) { \n");
      out.write("            if(sel.options[i].value.toLowerCase()==className.toLowerCase()) {\n");
      out.write("            \tshowCustomMessage(I18N.getMsg(\"js.AddListenerDetails.Custom_Listener_Class_already_exists\"), document.getElementById('NEW_CLASS_NAME'), \"customAlert\");//NO I18N\n");
      out.write("        \t\treturn false;\n");
      out.write("            } \n");
      out.write("      \t}\n");
      // The server result is compared directly with the text true, so any other reply, including
      // an empty one, counts as not existing.
      out.write("\t\tvar isExists = isCustomListenerClassExists(className);\n");
      out.write("\t\tif(isExists) {\n");
      out.write("\t\t\tshowCustomMessage(I18N.getMsg(\"js.AddListenerDetails.Custom_Listener_Class_already_exists\"), document.getElementById('NEW_CLASS_NAME'), \"customAlert\");//NO I18N\n");
      out.write("    \t\treturn false;\n");
      out.write("\t\t}\n");
      out.write("\t\t\n");
      // The new option is appended and selected. Its implementation class and description are
      // copied into the hidden newCustomListenerClass and newCustomListenerDesc fields so that
      // they are submitted with the form.
      out.write("\t\tvar option = new Option(className,className);\n");
      out.write("\t\tsel.options[len]=option;\n");
      out.write("\t\tsel.options[len].selected=true;\n");
      out.write("\t\thideNewCustomListenerClass();\n");
      out.write("\t\tdocument.getElementById('implementation_class_display').textContent=implClass;\n");
      out.write("\t\tdocument.getElementById(\"CustomListenerDesc\").setAttribute(\"title\",classDesc);\n");
      out.write("\t\tdocument.getElementById(\"newCustomListenerClass\").value=implClass;\n");
      out.write("\t\tdocument.getElementById(\"newCustomListenerDesc\").value=classDesc;\n");
      out.write("\t\treturn true;\n");
      // Reached when at least one field is empty; the name is checked first, so an empty name is
      // reported even when the implementation is also empty.
      out.write("\t} else if(className==\"\") {\n");
      out.write("\t\tshowCustomMessage(I18N.getMsg(\"js.AddListenerDetails.Please_enter_valid_class_name\"), document.getElementById('NEW_CLASS_NAME'), \"customAlert\");//NO I18N\n");
      out.write("\t\treturn false;\n");
      out.write("\t} else if(implClass==\"\") {\n");
      out.write("\t\tshowCustomMessage(I18N.getMsg(\"js.AddListenerDetails.Please_enter_valid_implementation_class\"), document.getElementById('NEW_IMPLEMENTATION_CLASS'), \"customAlert\");//NO I18N\n");
      out.write("\t\treturn false;\n");
      out.write("\t}\n");
      out.write("}\n");
      out.write("\n");
      // Sends the class name to AjaxResponse.jsp with the CSRF-aware helper and returns true only
      // for the reply text true.
      out.write("function isCustomListenerClassExists(className) {\n");
      out.write("    var params = \"RequestType=isCustomListenerNameExists&CLASSNAME=\"+className; //NO I18N\n");
      out.write("    var result = getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("    if(result==\"true\") {\n");
      out.write("        \treturn true;\n");
      out.write("     } else {\n");
      out.write("        \treturn false;\n");
      out.write("     }\n");
      out.write("}\n");
      out.write("</script>\n");
// An existing listener of type 2 is shown with the custom panel visible and the default one
// hidden, undoing the initial classes written below.
if(listen_type==2){

      out.write("<script>\n");
      out.write("\tdocument.getElementById(\"customListener\").className=\"\";\n");
      out.write("\tdocument.getElementById(\"customListenerTab\").className=\"el_selected\";\n");
      out.write("\tdocument.getElementById(\"defaultListener\").className=\"hide\";\n");
      out.write("    document.getElementById(\"defaultListenerTab\").className=\"el_unselected\";\n");
      out.write("</script>");

}

      out.write('\n');
 // Without the feature there is no tab bar and no custom form; only the default panel is written.
 if(customPasswordResetListenerSupported) { 
      out.write("\n");
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"5\" cellpadding=\"0\" style=\"padding:10 0 0 0\">\n");
      out.write("    <tr>\n");
      out.write("        <td class=\"linkpads linktabbg\" valign=\"bottom\">\n");
      out.write("            <span id=\"defaultListenerTab\" class=\"el_selected\" ");
 if(customPasswordResetListenerSupported) { 
      out.write("onClick=\"showHideDetails('defaultListener','2');\"");
 } 
      out.write(' ');
      out.write('>');
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Default_Listener"));
      out.write("</span>\n");
      out.write("            <span id=\"customListenerTab\" class=\"el_unselected\" onClick=\"showHideDetails('customListener','2');\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Custom_Listener"));
      out.write("</span>\n");
      out.write("        </td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");
 } 
      out.write("\n");
      out.write("\n");
      // The default panel is visible at first (empty class); multipart encoding is needed because
      // the form uploads a script file.
      out.write("<div id =\"defaultListener\" class=\"\">\n");
      out.write("<form enctype=\"multipart/form-data\" setfailedfocus=\"false\" name=\"ListenerDetails\" method=\"POST\" action=\"");
      out.print(userView);
      out.write(".ve\" onsubmit=\"return validateListener(this);\" alerttype=\"Custom\" >\n");
      out.write('\n');
      out.write('\n');
      // The CSRF value from the request's cookie travels as the hidden pmpcp field in each form.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n");
      out.write("<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n");
      out.write("<tr><td colspan=\"2\" height=\"10\"></td></tr>\n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Pre_Command"));
      out.write("\n");
      out.write("\t</th>\n");
      out.write("      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\">\n");
      out.write("\t<input type=\"text\" ");
// Each disabled attribute written in this pattern also keeps the field out of the submitted data.
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" name=\"precommand\" class=\"txtbox\" height=\"30\" size=\"35\" ");
// Stored values are HTML-attribute encoded before they are placed inside value="...".
if(PRECOMMAND!=null){ 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PRECOMMAND));
      out.write('"');
} 
      out.write(" >\n");
      out.write("   \t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.The_command_used_to_invoke"));
      out.write("\" style=\"margin-bottom:5px;\">\n");
      out.write("\t <input type=\"hidden\" id=\"typeid\" name=\"typeid\" ");
// The hidden typeid carries the edit target back on submit; it is written without a value when
// adding.
if(typeId!=null){
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(typeId));
      out.write('"');
}
      out.write(">\n");
      // listenerType default versus custom tells the handler which of the two forms was posted.
      out.write("\t <input type=\"hidden\" id=\"listenerType\" name=\"listenerType\" value=\"default\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("\n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Listener_Name"));
      out.write("</th>\n");
      out.write("      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\">\n");
      out.write("\t<input type=\"text\"  ");
if(isSQLConflict){
      out.write("disabled");
}
      // validatemethod and errormsg are attributes read by the client-side ValidateForm run; here
      // they demand a unique listener name.
      out.write(" name=\"listenerfile\" class=\"importantfield\" height=\"30\" size=\"35\" id=\"fileName_id\" validatemethod=\"isFileUnique\" errormsg=\"");
      out.print( I18N.getMsg("jsp.AddListenerDetails.Listener_name_should_be_unique"));
      out.write("\" ");
if(listname!=null){
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(listname));
      out.write('"');
}
      out.write(" >\n");
      out.write("\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Name_for_the_script_with"));
      out.write("\" style=\"margin-bottom:5px;\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  \n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Listener_Script"));
      out.write("</th>\n");
      out.write("          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("<td valign=\"middle\" nowrap><input ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" name=\"browse\" type=\"file\" size=\"35\" class=\"importantfield\" id=\"listener_id\" ");
// A script file is required only when adding; when editing, the field may be left empty.
if(typeId==null){
      out.write("validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print( I18N.getMsg("jsp.CreateResource.File_name_cannot_empty"));
      out.write('"');
}
      out.write(">\n");
      out.write("\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Fully_qualified_name_of_the"));
      out.write("\" style=\"margin-bottom:5px;\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("    <th width=\"35%\" height=\"30\" nowrap class=\"textrow\" style=\"text-align:right;padding-right:10px;\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Additional_Parameters"));
      out.write("</th>\n");
      out.write("      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\">\n");
      out.write("\t<input type=\"text\"  ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" name=\"fileparams\" class=\"txtbox\" height=\"30\" size=\"35\" ");
if(PARAMETERS!=null){ 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PARAMETERS));
      out.write('"');
} 
      out.write(" />\n");
      out.write("\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Parameters_supplied_here_will_be"));
      out.write("\" style=\"margin-bottom:5px;\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      // The message key really starts with a dot and is passed as it stands.
      out.print( I18N.getMsg(".index.Resource_Types"));
      out.write("</th>\n");
      out.write("      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr align=\"center\"><td colspan=\"3\">\n");
      out.write("\n");
      out.write("        <table align=\"center\" style=\"margin-left:20px;\" >\n");
      out.write("              <tr>\n");
      out.write("                <td align=\"left\" valign=\"top\" >\n");
      out.write("                    <select ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" NAME=\"lResourceType\" ID=\"lResourceType\" multiple=\"multiple\" style=\"width:200px;height:100px;\">\n");
      out.write("                      ");
 
	// The sorted list is stored back in resList, so the custom panel later sorts an already sorted
	// list.
	resList = SortUtil.sortArrayList(resList);
	for(int i = 0, resListSize = resList.size(); i < resListSize; i++) {
		String resourceType = (String)resList.get(i);
									     
      out.write("\n                      <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(resourceType));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(resourceType));
      out.write("</option>\n");
      out.write("                      ");
 
		}
      out.write("\n");
      out.write("                    </select>\n");
      out.write("                </td>\n");
      out.write("                <td valign=\"middle\" width=\"40\" align=\"center\" >\n");
      // The two buttons move entries between the left list of available types and the right list
      // of chosen types, through addToRHS and deleteFromRHSDefault.
      out.write("                    <input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addToRHS('lResourceType','rResourceType');\"><br><br>\n");
      out.write("                    <input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deleteFromRHSDefault('lResourceType','rResourceType');\"></td>\n");
      out.write("                <td align=\"left\" valign=\"top\" >\n");
      out.write("                    <select ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" NAME=\"rResourceType\" ID=\"rResourceType\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\">\n");
      out.write("                      ");
 
		// The right-hand list is prefilled with the listener's current types in edit mode; on add
		// nothing is written here.
		rResList = SortUtil.sortArrayList(rResList);
		for(int i = 0; i < rResList.size(); i++ ){ 
      out.write("\n");
      out.write("                      <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(rResList.get(i).toString()));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(rResList.get(i).toString()));
      out.write("</option>\n");
      out.write("                      ");
} 
      out.write("\n");
      out.write("                    </select>\n");
      out.write("          </tr>\n");
      out.write("        </table>\n");
      out.write("    </td></tr>\n");
 // The approver row is left out in conflict mode.
 if(!isSQLConflict){ 
      out.write("\t\n");
      out.write("  <tr style=\"padding-top:5px;\">\n");
      out.write("   \t<th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Send_approval_request_to"));
      out.write("</th>\n");
      out.write("      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\">\n");
      out.write("\t \t<select style=\"padding-top:5px;\" name=\"approval_owner\" id=\"approval_owner_default\" class=\"txtbox\" >\n");
 
		String fullName = null;
		Long uID = null;
		// Each technician id string is parsed to Long; a non-numeric entry would throw
		// NumberFormatException.
		for(int i = 0,technicianSize=users.size(); i < technicianSize; i++) {
		uID =Long.parseLong((String)users.get(i));
		fullName = PMPUtils.getUserAuditName(uID);
		// Users for whom isCliUserExists is true are skipped, so they never appear as approvers.
		if(!PMPAPIUtils.isCliUserExists(uID.longValue()))
		{
		
      out.write("\n");
      out.write("\t\t <option value=\"");
      // The Long id is written unencoded as the option value; the display name is HTML encoded.
      out.print(uID);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(fullName));
      out.write("</option> \n");
      out.write("\t\t");
 } } 
      out.write("\n");
      out.write("</select>\n");
      out.write("\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print( I18N.getMsg("jsp.AddListenerDetails.An_email_will_be_sent"));
      out.write("\" style=\"margin-bottom:5px;\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
} 
      out.write("  \n");
      out.write("<tr><td colspan=\"2\" height=\"20\"></td></tr>\n");
 // Without these buttons in conflict mode the form cannot be submitted from the page, so it only
 // displays the stored values.
 if(!isSQLConflict){ 
      out.write("\n");
      out.write("  <tr>\n");
      out.write("    <td height=\"20\" colspan=\"3\" align=\"center\"> \n");
      out.write("<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("Save"));
      out.write("</em></span></button>&nbsp;\n");
      out.write("<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n");
      out.write("</td>\n");
      out.write("    </tr>\n");
} 
      out.write("\n");
      out.write("<tr><td colspan=\"2\" height=\"7\"></td></tr>\n");
      out.write("</table>\n");
      out.write("</form>\n");
      out.write("</div>\n");
 // The custom panel starts hidden and becomes visible through its tab or through the script
 // written for listeners of type 2.
 if(customPasswordResetListenerSupported) { 
      out.write("\n");
      out.write("<div id =\"customListener\" class=\"hide\">\n");
      out.write("<form enctype=\"multipart/form-data\" setfailedfocus=\"false\" name=\"CustomListenerDetails\" method=\"POST\" action=\"");
      out.print(userView);
      out.write(".ve\" onsubmit=\"return validateCustomListener(this);\" alerttype=\"Custom\" >\n");
      out.write('\n');
      out.write('\n');
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n");
      out.write("<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n");
      out.write("<tr><td colspan=\"2\" height=\"10\"></td></tr>\n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.listener.Class_Name"));
      out.write("\n");
      out.write("\t</th>\n");
      out.write("      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\">\n");
      // Each option is HTML encoded, and the one equal to custom_listener_name is preselected. On
      // add the name is empty, so the browser selects the first option.
      out.write("\t<select ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" NAME=\"ClassName\" ID=\"ClassName\" class=\"txtbox\" onchange=\"changeListenerDetails()\">\n");
      out.write("\t\t");
 
		int size = System_Listeners.size();
		for(int i=0;i<size;i++) {
			String name = (String)System_Listeners.get(i);
		
      out.write("\n");
      out.write("\t\t\t<option value = \"");
      out.print(IAMEncoder.encodeHTMLAttribute(name));
      out.write("\" ");
 if(name.equals(custom_listener_name)) { 
      out.write("selected");
 } 
      out.write(">");
      out.print(IAMEncoder.encodeHTML(name));
      out.write("</option>  \n");
      out.write("\t\t  ");
}
      out.write("\n");
      out.write("\t</select>\n");
      out.write("\t");
 // In edit mode the description comes from ListenerUtil and may be null, in which case no help
 // icon is written; changeListenerDetails then finds no CustomListenerDesc element.
 if (custom_listener_desc != null) { 
      out.write("\n");
      out.write("   \t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"CustomListenerDesc\" title=\"");
      // The description is passed through I18N.getMsg once more and then attribute encoded for the
      // title.
      out.print(IAMEncoder.encodeHTMLAttribute(I18N.getMsg(custom_listener_desc)));
      out.write("\" style=\"margin-bottom:5px;\">");
 } 
      out.write("\n");
      // Add New reveals the hidden rows below through showNewCustomListenerClass.
      out.write("   \t<span id=\"NEW_LINK\" onClick=\"showNewCustomListenerClass();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
      out.print( I18N.getMsg("jsp.UDFAccountsView.Add_New"));
      out.write("</span>\n");
      // Repeats the default form's typeid and listenerType fields for this form, with listenerType
      // set to custom.
      out.write("\t <input type=\"hidden\" id=\"typeid\" name=\"typeid\" ");
if(typeId!=null){
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(typeId));
      out.write('"');
}
      out.write(">\n");
      out.write("\t <input type=\"hidden\" id=\"listenerType\" name=\"listenerType\" value=\"custom\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr id=\"NEW_CLASS_NAME_TR\" class=\"hide\">\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print( I18N.getMsg("jsp.admin.listener.New_Class_Name"));
      out.write("</th>\n");
      out.write("         <td align=left width=\"5\"><span class=\"plaintxt\">:&nbsp;&nbsp;</td>\n");
      out.write("      <td valign=\"middle\" width=\"*\"><input type=\"text\" id=\"NEW_CLASS_NAME\" name=\"NEW_CLASS_NAME\" class=\"txtbox\" height=\"20\" size=\"25\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr id=\"NEW_IMPLEMENTATION_CLASS_TR\" class=\"hide\">\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print( I18N.getMsg("jsp.admin.listener.Implementation_Class"));
      out.write("</th>\n");
      out.write("         <td width=\"5\" align=\"left\" >:&nbsp;&nbsp;</td>\n");
      // Add runs addNewCustomListenerClass and Cancel runs hideNewCustomListenerClass, both in the
      // browser; nothing is sent until the form is submitted.
      out.write("      <td valign=\"middle\" width=\"*\"><input type=\"text\" id=\"NEW_IMPLEMENTATION_CLASS\" name=\"NEW_IMPLEMENTATION_CLASS\" class=\"txtbox\" height=\"20\" size=\"25\">&nbsp; <span onClick=\"return addNewCustomListenerClass();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
      out.print( I18N.getMsg("jsp.resources.useaccount.AddAccount.Add"));
      out.write("</span> &nbsp;|&nbsp; <span onClick=\"return hideNewCustomListenerClass();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
      out.print( I18N.getMsg("Cancel"));
      out.write("</span>\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr id=\"NEW_DESCRIPTION_TR\" class=\"hide\">\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print( I18N.getMsg("java.ReportUtil.Description"));
      out.write("</th>\n");
      out.write("         <td align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("      <td valign=\"middle\" width=\"*\"><input type=\"text\" id=\"NEW_DESCRIPTION\" name=\"NEW_DESCRIPTION\" class=\"txtbox\" height=\"20\" size=\"25\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  \n");
      out.write("  <tr id=\"IMPLEMENTATION_CLASS\">\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print( I18N.getMsg("jsp.admin.listener.Implementation_Class"));
      out.write("</th>\n");
      out.write("         <td align=left width=\"5\" >:&nbsp;&nbsp;</td>\n");
      // Shows the implementation class of the chosen listener, HTML encoded. changeListenerDetails
      // and addNewCustomListenerClass later replace the text through textContent.
      out.write("      <td valign=\"middle\" width=\"*\" class=\"textrow\"><span id=\"implementation_class_display\">");
      out.print(IAMEncoder.encodeHTML(custom_listener_class));
      out.write("</span>\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("\n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Listener_Name"));
      out.write("</th>\n");
      out.write("      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\">\n");
      out.write("\t<input type=\"text\"  ");
if(isSQLConflict){
      out.write("disabled");
}
      // Uses a separate element id and the isCustomListenerNameUnique validator, but the same
      // field name as the default form.
      out.write(" name=\"listenerfile\" class=\"importantfield\" height=\"30\" size=\"35\" id=\"custom_fileName_id\" validatemethod=\"isCustomListenerNameUnique\" errormsg=\"");
      out.print( I18N.getMsg("jsp.AddListenerDetails.Listener_name_should_be_unique"));
      out.write("\" ");
if(listname!=null){
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(listname));
      out.write('"');
}
      out.write(" >\n");
      out.write("\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Name_for_the_script_with"));
      out.write("\" style=\"margin-bottom:5px;\">\n");
      // Empty until addNewCustomListenerClass fills them; with empty values the handler gets no
      // new class definition.
      out.write("\t<input type=\"hidden\" id=\"newCustomListenerClass\" name=\"newCustomListenerClass\" value=\"\">\n");
      out.write("\t<input type=\"hidden\" id=\"newCustomListenerDesc\" name=newCustomListenerDesc value=\"\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  \n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Listener_Script"));
      out.write("</th>\n");
      out.write("          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("<td valign=\"middle\" nowrap><input ");
if(isSQLConflict){
      out.write("disabled");
}
      // Unlike the default form, this file input has no validator, so it is optional on add as
      // well.
      out.write(" name=\"browse\" class=\"txtbox\" type=\"file\" size=\"35\" id=\"custom_listener_id\">\n");
      out.write("\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Fully_qualified_name_of_the"));
      out.write("\" style=\"margin-bottom:5px;\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg(".index.Resource_Types"));
      out.write("</th>\n");
      out.write("      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr align=\"center\"><td colspan=\"3\">\n");
      out.write("\n");
      out.write("        <table align=\"center\" style=\"margin-left:20px;\" >\n");
      out.write("              <tr>\n");
      out.write("                <td align=\"left\" valign=\"top\" >\n");
      out.write("                    <select ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" NAME=\"custom_lResourceType\" ID=\"custom_lResourceType\" multiple=\"multiple\" style=\"width:200px;height:100px;\">\n");
      out.write("                      ");
 
		// Sorts resList again and writes the same choices as the default panel's left list.
		resList = SortUtil.sortArrayList(resList);
		for(int i = 0, resListSize = resList.size(); i < resListSize; i++) {
			String resourceType = (String)resList.get(i);
									     
      out.write("\n                      <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(resourceType));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(resourceType));
      out.write("</option>\n");
 
		}
		
      out.write("\n");
      out.write("                    </select>\n");
      out.write("                </td>\n");
      out.write("                <td valign=\"middle\" width=\"40\" align=\"center\" >\n");
      out.write("                    <input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addToRHS('custom_lResourceType','custom_rResourceType');\"><br><br>\n");
      out.write("                    <input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deleteFromRHSDefault('custom_lResourceType','custom_rResourceType');\"></td>\n");
      out.write("                <td align=\"left\" valign=\"top\" >\n");
      out.write("                    <select ");
if(isSQLConflict){
      out.write("disabled");
}
      out.write(" NAME=\"custom_rResourceType\" ID=\"custom_rResourceType\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\">\n");
      out.write("                      ");
 
		// Same right-hand contents as the default panel, under the custom_ ids used by
		// validateCustomListener.
		rResList = SortUtil.sortArrayList(rResList);
		for(int i = 0, rResListSize = rResList.size(); i < rResListSize; i++ ){ 
      out.write("\n");
      out.write("                      <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(rResList.get(i).toString()));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(rResList.get(i).toString()));
      out.write("</option>\n");
      out.write("                      ");
} 
      out.write("\n");
      out.write("                    </select>\n");
      out.write("          </tr>\n");
      out.write("        </table>\n");
      out.write("    </td></tr>\n");
 if(!isSQLConflict){ 
      out.write("\t\n");
      out.write("\t<tr style=\"padding-top:5px;\">\n");
      out.write("   \t<th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.listener.AddListenerDetails.Send_approval_request_to"));
      out.write("</th>\n");
      out.write("\t<td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("\t<td valign=\"middle\" width=\"*\">\n");
      // Shares the field name approval_owner with the default form; the forms are separate, so
      // each submit carries one value. The id differs so validateCustomListener can find it.
      out.write("\t<select style=\"padding-top:5px;\" name=\"approval_owner\" id=\"approval_owner_custom\" class=\"txtbox\">\n");
 
		String fullName = "";
		Long uID = null;
		// Same filtering as the default panel: ids are parsed to Long, and users for whom
		// isCliUserExists is true are skipped.
		for(int i = 0,technicianSize=users.size(); i < technicianSize; i++) {
		uID =Long.parseLong((String)users.get(i));
		fullName = PMPUtils.getUserAuditName(uID);
		if(!PMPAPIUtils.isCliUserExists(uID.longValue()))
		{
		
      out.write("\n");
      out.write("\t\t<option value=\"");
      out.print(uID);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(fullName));
      out.write("</option> \n");
 } } 
      out.write("\n");
      out.write("</select>\n");
      out.write("\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      out.print( I18N.getMsg("jsp.AddListenerDetails.An_email_will_be_sent"));
      out.write("\" style=\"margin-bottom:5px;\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
} 
      out.write("  \n");
      out.write("<tr><td colspan=\"2\" height=\"20\"></td></tr>\n");
 // As in the default form, Save and Cancel are written only outside conflict mode.
 if(!isSQLConflict){ 
      out.write("\n");
      out.write("  <tr>\n");
      out.write("    <td height=\"20\" colspan=\"3\" align=\"center\"> \n");
      out.write("<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("Save"));
      out.write("</em></span></button>&nbsp;\n");
      out.write("<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n");
      out.write("</td>\n");
      out.write("    </tr>\n");
} 
      out.write("\n");
      out.write("<tr><td colspan=\"2\" height=\"7\"></td></tr>\n");
      out.write("</table>\n");
      out.write("</form>\n");
      out.write("</div>\n");
 } 
      out.write('\n');
  } 
      out.write('\n');
    } catch( Throwable t ) {
      // SkipPageException is a deliberate stop and is left unhandled; any other throwable is
      // handled here.
      if( !(t instanceof SkipPageException)) {
        out = _jspx_out;
        // A committed response can no longer be cleared, so buffered output is flushed instead.
        // Otherwise the partial page is discarded so an error page can replace it. IOExceptions
        // from either step are ignored.
        if( out != null && out.getBufferSize() != 0) {
          try { 
            if (response.isCommitted()) {
              out.flush(); 
            } else {
              out.clearBuffer();
            }
          } catch( java.io.IOException e ) {}
        }
        // Delegates to the page context's error handling; a ServletException is thrown only if the
        // failure happened before a page context existed.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
  	else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit path and returns the page context to the factory; it is also called
      // when _jspx_page_context is still null.
      jspFactory.releasePageContext(_jspx_page_context);
    }
  }
}
