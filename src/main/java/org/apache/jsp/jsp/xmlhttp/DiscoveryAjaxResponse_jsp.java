/*
 * Answers browser AJAX calls for network discovery and account lookup: it reads the RequestType
 * parameter, runs one matching action and writes back a short plain-text value or an HTML
 * fragment. _jspService sets up the page context and writer, rejects unsupported HTTP methods,
 * then walks a chain of string comparisons on RequestType. Each branch reads its own parameters,
 * calls the discovery, persistence or report helpers and prints the result. escapeHtml is applied
 * where account and resource names go into markup. Exceptions inside the dispatch are printed and
 * swallowed, so a failing branch returns whatever was written before it failed.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryService;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.protocol.ip.internal.IpUtil;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The container calls _jspInit once, then _jspService on every request; no per-request state is
 * kept in fields, so one instance serves concurrent requests.
 */
public final class DiscoveryAjaxResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances; it hands out the page context at the start of each request and takes
   * it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Nothing in the class assigns this map, so getDependants returns null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Filled once by the static block below and reported to the container through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("org.jsoup");
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("org.jsoup.safety");
    _jspx_imports_packages.add("com.sshtools.terminal.vt");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.action");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.sshd");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
    _jspx_imports_packages.add("com.adventnet.client.util.web");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.ldap");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
  }

  static {
    // Single-class imports, reported through getClassImports; the set holds each name once, so
    // repeats would be harmless.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("org.apache.commons.io.IOUtils");
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DBListener");
    _jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
    _jspx_imports_classes.add("java.net.URLConnection");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryService");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("com.adventnet.protocol.ip.internal.IpUtil");
    _jspx_imports_classes.add("com.calvodex.ts.TicketingSystemInterface");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("java.net.URL");
    _jspx_imports_classes.add("org.directwebremoting.ScriptSession");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DWRChat");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
  }

  /**
   * Written once in _jspInit and read by request threads; volatile makes those writes visible
   * across threads.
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
   * Runs before any request is served, looking up the expression factory and instance manager from
   * this servlet's context and config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release: _jspInit only stores references.
   */
  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-special characters with entities in a single left-to-right pass; other
   * characters are copied unchanged. A null input returns null, which string concatenation prints
   * as "null". Example: O'Neil <adm> becomes O&#39;Neil &lt;adm&gt;. The builder starts at the
   * input length and grows as entities lengthen the text.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // The ampersand is handled in the same pass, so entities emitted here are never escaped
      // again; an input of &lt; becomes &amp;lt;, and the browser shows it literally.
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, and any other method gets a 405 with no body. Error
    // dispatches are let through whatever their method, so an error page can still render for the
    // failed request.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // Declared before the try so the catch and finally blocks can reach them; _jspx_page_context
    // stays null if obtaining the page context throws.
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
      // Asks for a session and an 8192-byte output buffer with auto-flush. Nothing reaches the
      // client until the buffer fills or the page ends, so headers can still be changed after the
      // first writes.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');
out.write('\n');
 
	// Any Exception thrown by a branch is caught here, printed and dropped. The response then ends
	// normally with only the text written before the failure, for example an empty body when a
	// numeric parameter fails to parse.
	try { 
		String requestType = request.getParameter("RequestType"); 
      if(requestType!=null)
      {
         // The two newlines above are still in the uncommitted buffer, so replacing the content
         // type here still takes effect.
         response.setContentType("text/html; charset=utf-8"); 
       	response.setCharacterEncoding("UTF-8"); 
           request.setCharacterEncoding("UTF-8"); 
      		String cssPath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
      		String[] urlsToSkip = {"VerifyTotp", "InvalidateSession", "isSystemPropertyForNTLMLogoutEnabled","isNTLMEnabled"};
      		List skipUrlList = Arrays.asList(urlsToSkip);
      		boolean isAdministrator = request.isUserInRole("Administrator");
      		boolean isPasswordAdministrator = request.isUserInRole("Password Administrator");
      		boolean isUser = request.isUserInRole("Password User");
      		boolean isAuditor = request.isUserInRole("Password Auditor");
      		
      		Object totpst= session.getAttribute("ISTOTPVERIFIED");
      		Boolean totpStatus = Boolean.TRUE;
      		if(totpst != null )
          	  		totpStatus = (Boolean)totpst;
      		
      		if( requestType.equals("listProfiles") ){
      			// A missing or non-numeric profileType throws NumberFormatException, which the
      			// catch above turns into an empty reply. The helper's string is printed as is.
      			int  profileType = Integer.parseInt( request.getParameter("profileType"));
      			String profileTree = DiscoveryUtils.listProfiles(profileType);
      			out.print(profileTree);	
      		}
      		else if( requestType.equals("getDiscoveryProfileId") ){
      			Long profileType = Long.parseLong( request.getParameter("profileType"));
      			String profileName =  request.getParameter("profileName");
      			// The reply is the text "Profile Id=" followed by the id; a null id prints as
      			// "Profile Id=null".
      			Long profileId = DiscoveryUtils.getDiscoveryId(profileName,profileType.longValue());
      			out.print("Profile Id="+profileId);	
      		}
      		else if( requestType.equals("IpV4Addr") ){
      			boolean result = true;
      			String ipAddress = request.getParameter("ipv4Address");
      			long ipAddressLong = IpUtil.getAddrLong(ipAddress);
      			// The code treats a zero from getAddrLong as an unparseable address, so the reply
      			// is the text true or false.
      			result = (ipAddressLong==0)?(false):(true);
      			out.print(result);	
      		}
      		else if( requestType.equals("IpV4AddrRangeCount") ){
      			long result = 0;
      			String startIpAddress = request.getParameter("startIpv4Address");
      			String endIpAddress = request.getParameter("endIpv4Address");
      			long startIpAddressLong = IpUtil.getAddrLong(startIpAddress);
      			long endIpAddressLong = IpUtil.getAddrLong(endIpAddress);
      			result = (startIpAddressLong!=0 && endIpAddressLong!=0)?(   endIpAddressLong - startIpAddressLong):(0);
      		     if(result<0 ) {
      		        result*=-1;
      		     }
      		     result = result+1;		
      			out.print(result);	
      		}
      		else if( requestType.equals("deleteDiscoveryProfile") ){
      			String list = "Failure";
      			long profileId = Long.parseLong( request.getParameter("profileId"));
      			// The profile is read before deletion so that its type and name are still there
      			// for the refreshed list and the audit entry.
      			Hashtable profile = DiscoveryUtils.getDiscoveryProfile(profileId); 
      			int profType = Integer.parseInt(profile.get("PROFILETYPE").toString());
      			boolean success = DiscoveryUtils.deleteDiscoveryProfile(profileId);
      			String user = request.getUserPrincipal().getName();
      			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
      			if( success == true ){
      				list = DiscoveryUtils.listProfiles(profType);		
      				PersistenceHandler.resourceAudit( I18NUtil.getMsg("java.PersistenceHandler.Discovery_Profile")+" : "+ (String)profile.get("NAME"),I18NUtil.getMsg("java.AddAccountAction.NA"),user,ipAddress, AuditConstants.discoveryProfileDeleted, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Profile_Deleted"));
      			}
      			else{
      				// On failure, the literal Failure is put directly in front of the refreshed
      				// profile list so the caller can detect it by prefix. An audit entry is
      				// written in both cases, with different constants.
      				list += DiscoveryUtils.listProfiles(profType);
      				PersistenceHandler.resourceAudit( I18NUtil.getMsg("java.PersistenceHandler.Discovery_Profile")+" : "+(String)profile.get("NAME"),I18NUtil.getMsg("java.AddAccountAction.NA"),user,ipAddress, AuditConstants.discoveryProfileDeletionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Profile_Deletion_Failed"));
      			}	
      			out.print(list);
      		}
      		else if( requestType.equals("deleteDiscoveredTasks") )
      		{ 
      			// Every TASKID value is parsed before the helper is called. One bad value
      			// therefore aborts the whole request and deletes nothing.
      			String[] taskIdsStrArr = AuthorizationUtil.getParameterValues(request,"TASKID"); 
      			Long taskIds[] = new Long[taskIdsStrArr.length];
      			for(int i=0; i<taskIdsStrArr.length; i++)
      			{
      				taskIds[i] = Long.parseLong(taskIdsStrArr[i]);
      			}
      			
      			String user = request.getUserPrincipal().getName();
      			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
      			boolean isSuccess = DiscoveryUtils.deleteDiscoveryTasks(taskIds ,user,ipAddress);   	
      			out.print(isSuccess);
      		}
      		else if( requestType.equals("importAllDiscoveredResources") )
      		{
      			String taskId = request.getParameter("TASKID");
      			String userName = request.getUserPrincipal().getName();
      			String ipAddress =  ClientUtil.getRemoteHost(request.getRemoteAddr(), request) ;
      			// new Long throws on a missing or non-numeric TASKID, ending this branch with an
      			// empty reply.
      			boolean isSuccess = DiscoveryUtils.importAllDiscoveredResources( new Long(taskId) ,ipAddress,userName);
      			out.print(isSuccess);
      		}
      		else if( requestType.equals("getDiscoveryTaskCompletedTime") )
      		{
      			String taskIdStr = request.getParameter("TASKID");
      			long taskId = Long.parseLong(taskIdStr);
      			String completedTime = DiscoveryUtils.getTaskCompletedTime(taskId);
      			out.print(completedTime);
      		}
      		else if( requestType.equals("getDiscoveryTaskDescription") )
      		{
      			String taskIdStr = request.getParameter("TASKID");
      			long taskId = Long.parseLong(taskIdStr);
      			String description = DiscoveryUtils.getDiscoveryDescription(taskId);
      			out.print(description);
      		}
      		else if( requestType.equals("getDiscoveryTaskDescriptionFromLocal") )
      		{
      			String taskIdStr = request.getParameter("TASKID");
      			long taskId = Long.parseLong(taskIdStr);
      			String description = null;
      			// Prefers the locally held description and asks DiscoveryUtils only when the local
      			// lookup returns null.
      			description = DiscoveryService.getDiscoveryDescriptionFromLocal(taskId);
      			if(description == null)		
      			{
      				description = DiscoveryUtils.getDiscoveryDescription(taskId);
      			}
      			out.print(description);
      		}
      		else if( requestType.equals("stopSelectedDiscoveredTasks") )
      		{
      			String[] taskIdsStrArr = AuthorizationUtil.getParameterValues(request,"TASKID"); 
      			Long taskIds[] = new Long[taskIdsStrArr.length];
      			for(int i=0; i<taskIdsStrArr.length; i++)
      			{
      				taskIds[i] = Long.parseLong(taskIdsStrArr[i]);
      			}
      			String userName = request.getUserPrincipal().getName();
      			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
      			boolean isSuccess = DiscoveryUtils.stopDiscoveryTasks(taskIds ,userName,ipAddress);	
      			out.print(isSuccess);
      		}
      		else if( requestType.equals("resumeSelectedDiscoveredTasks") )
      		{
      			String[] taskIdsStrArr = AuthorizationUtil.getParameterValues(request,"TASKID"); 
      			// Unlike the stop and delete branches, this one builds a primitive long array, and
      			// it hands the whole request to the helper.
      			long taskIds[] = new long[taskIdsStrArr.length];
      			for(int i=0; i<taskIdsStrArr.length; i++)
      			{
      				taskIds[i] = Long.parseLong(taskIdsStrArr[i]);
      			}
      			DiscoveryUtils.continueDiscoveryTasks(taskIds,request);
      			// The helper's outcome is not checked, so this branch always prints true once
      			// parsing succeeds.
      			boolean isSuccess = true;  	
      			out.print(isSuccess);
      		}
      		else if( requestType.equals("importSelectedDiscoveredResources") )
      		{
      			String taskId = request.getParameter("TASKID");
      			// The selected DNS names are passed through as sent; only TASKID is converted to a
      			// number.
      			String selectedDNSName[] = AuthorizationUtil.getParameterValues(request,"selectedDNSName");
      			String userName = request.getUserPrincipal().getName();
      			String ipAddress =  ClientUtil.getRemoteHost(request.getRemoteAddr(), request) ;
      			boolean isSuccess = DiscoveryUtils.importSelectedDiscoveredResources( new Long(taskId), selectedDNSName ,ipAddress,userName);
      			out.print(isSuccess);
      		}
      		else if(requestType.equals("ResourceAccountList") || requestType.equals("ManagedResourceAccountList"))  // account name select box for the given resource
      		{
      			int length = 0;
      			String result ="";
        		  String resId=request.getParameter("resId");
      			// A resId that is blank after trimming to the word null is treated like a missing
      			// one, and the reply is then an empty string rather than an empty select.
      			if(resId != null && !"null".equals(resId.trim()))
      			{
      				String user = request.getUserPrincipal().getName();
      				Long id=PersistenceHandler.getUserId(request);
      				Hashtable accList = PMPReportUtils.getUserResAccDetails(id,new Long(resId));
      				// The table holds three entries per account, and the code takes a third of its
      				// size as the account count. Only accName<i> and accId<i> are read here.
      				// Example: 6 entries give 2 options, keyed accName0/accId0 and
      				// accName1/accId1.
      				length = accList.size()/3;
      				result = "<select name=\"accName\" id=\"accName\" class=\"txtbox\" validatemethod=\"isNotEmpty\" errormsg='"+I18N.getMsg("jsp.accountname.select.empty")+"'>";
      				for (int i = 0; i < length; i++ )
      				{
      					String key1 = "accName"+i;
      					String key2 ="accId"+i;
      					String accName = (String)accList.get(key1);
      					Long  accId = (Long)accList.get(key2);
      					// The id is a Long and needs no escaping; only the account name, which
      					// comes from stored data, goes through escapeHtml.
      					String optionList = "<option value=\""+accId+"\">"+ escapeHtml(accName)+ "</option>";
      					result = result +optionList;
      				}
      				result = result + "</select>";
      			}
      			out.print(result);
      		}
      		else if( requestType.equals("ResourceAccountListWithDesiredAccount") ) // account name select box with the given account preselected
      		{
      			int length = 0;
      			String result ="";
      			String resId= request.getParameter("resId");
      			String OldAccName=request.getParameter("accId");
      			// Builds the list only when both resId and accId are present, non-empty and not
      			// "0"; otherwise it prints an empty string.
      			if(!((resId == null || OldAccName==null) ||  resId.equals("")||OldAccName.equals("") ||resId.equals("0") || OldAccName.equals("0")) )
      				{
      				String user = request.getUserPrincipal().getName();
      		   	Long id=PersistenceHandler.getUserId(request);
      			Hashtable accList = PMPReportUtils.getUserResAccDetails(id,new Long(resId));
      				length = accList.size()/3;
      				result = "<select name=\"accName\" id=\"accName\" class=\"txtbox\">";
      				for (int i = 0; i < length; i++ )
      				{
      					String key1 = "accName"+i;
      					String key2 ="accId"+i;
      					String accName = (String)accList.get(key1);
      					Long  accId = (Long)accList.get(key2);
      					String optionList = "<option ";
      					// to select the old value
      					if(accId.longValue() == Long.parseLong(OldAccName))
      					{
      					optionList += " selected ";
      					}
      					optionList += "value=\""+accId+"\">"+ escapeHtml(accName)+ "</option>";
      					result = result +optionList;
      				}
      				result = result + "</select>";
      			}
      			out.print(result);
      		}
      		else if( requestType.equals("enumerateUserAccounts") ) // discovers the user accounts of the resource and reports the outcome
      		{
      			// The table starts with an open first row. Each outcome below closes it with a
      			// title cell, then adds a spacer row and a message row, and the OK-button row at
      			// the end closes the table.
      			String tableVal = "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"98%\"  align=\"center\" style=\"padding-bottom:3px;padding-top:15px; \" ><tr>";
      			String resourceId = request.getParameter("RESOURCEID");
      			String syncType = request.getParameter("SYNCTYPE");
      			String osType = request.getParameter("OSTYPE");
      			String userName = request.getUserPrincipal().getName();
      			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
      			String resName = PersistenceHandler.getResourceName(new Long(resourceId));
      			// Escaped once here and reused in every message so the resource name is never
      			// inserted raw.
      			String resNameHtml = escapeHtml(resName);
      			try{
      				String dnsName=PersistenceHandler.getDNSName(new Long(resourceId));
      				String output = "sync";
      				boolean isRemoteSync = DiscoveryUtils.isRemoteSyncEnabled(new Long(resourceId));
      				boolean isAgent = AgentPasswordResetHandler.getIsOneWayAgent(resName);
      				boolean isConnected = false; 
      				String accountName = "";
      				Hashtable hash = new Hashtable();
      				// Account discovery is attempted only when remote sync is enabled or the
      				// resource uses a one-way agent; otherwise the reply says credentials are not
      				// configured.
      				if(isRemoteSync || isAgent)
      				{
      					hash = DiscoveryUtils.discoverUserAccounts(new Long(resourceId),syncType, osType,userName, ipAddress, true, false);
      					// Three STATUS values get their own message: SUCCESS,
      					// ACCOUNTS_ALREADY_EXISTS and TRIGGERED_BY_AGENT. A null or empty table,
      					// or any other status, falls through to the not-populated message.
      					if((hash != null) && (!hash.isEmpty()) && hash.get("STATUS").equals("SUCCESS"))
      					{
      						String titleMsg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.user_accounts_are_populated");
      						String msg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.All_User_Accounts_of_resource",resNameHtml);
      						tableVal +="<td  align=\"left\" class=\"insync\">&nbsp;&nbsp;&nbsp;&nbsp;"+titleMsg+"</td></tr>";
      						tableVal +="<tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr>";
      						tableVal +="<tr><td style=\"padding-top:5px;text-align:justify\">"+msg+"</td></tr>";
      					}
      					else if((hash != null) && (!hash.isEmpty()) && hash.get("STATUS").equals("ACCOUNTS_ALREADY_EXISTS"))
      					{
      						String titleMsg = I18N.getMsg("java.discoveryutils.No_new_accounts_found");
      						String msg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.No_User_Accounts_found",resNameHtml);
      						tableVal +="<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+titleMsg+"</td></tr>";
      						tableVal +="<tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr>";
      						tableVal +="<tr><td style=\"padding-top:5px;text-align:justify\">"+msg+"</td></tr>";
      					}
      					else if((hash != null) && (!hash.isEmpty()) && hash.get("STATUS").equals("TRIGGERED_BY_AGENT"))
      					{
      						String titleMsg = I18N.getMsg("java.utils.DiscoveryUtils.Account_addition_triggered_via_agent_title");
      						String msg = I18N.getMsg("java.utils.DiscoveryUtils.Account_addition_triggered_via_agent_span",resNameHtml);
      						tableVal +="<td  align=\"left\" class=\"insync\">&nbsp;&nbsp;&nbsp;&nbsp;"+titleMsg+"</td></tr>";
      						tableVal +="<tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr>";
      						tableVal +="<tr><td style=\"padding-top:5px;text-align:justify\">"+msg+"</td></tr>";
      					}
      					else{
      						tableVal +="<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.user_accounts_are_not_populated")+"</td></tr>";
      						tableVal +="<tr><td  class=\"login_bshad\" height=\"11\">&nbsp;</td></tr>";
      						tableVal +="<tr><td style=\"padding-top:5px;text-align:justify\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Unable_to_fetch_user",resNameHtml)+"</td></tr>";
      					}
      				}
      				else
      				{
      					tableVal +="<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.credentials_not_configured")+"</td></tr>";
      					tableVal +="<tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr>";
      					tableVal +="<tr><td style=\"padding-top:5px;text-align:justify;\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.credentials_not_configured_details",resNameHtml)+"</td></tr>";
      				}
      			}
      			catch(Exception e)
      			{
      				// Catching here rather than in the outer handler keeps the dialog complete:
      				// the failure message is added and the OK button row below is still appended.
      				tableVal +="<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.user_accounts_are_not_populated")+"</td></tr>";
      				tableVal +="<tr><td  class=\"login_bshad\" height=\"11\">&nbsp;</td></tr>";
      				tableVal +="<tr><td style=\"padding-top:5px;text-align:justify\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Unable_to_fetch_user",resNameHtml)+"</td></tr>";
      				e.printStackTrace();
      			}
      			// Appended on every path through this branch, so the dialog can always be
      			// dismissed through closeDialog.
      			tableVal +="<tr><td align=\"center\" style=\"padding-top:15px;\" height=\"25\"><button type=\"button\" onclick=\"closeDialog();\" class=\"uni_button\"><span><em>OK</em></span></button></td></tr></table>";
      			out.print(tableVal);
      		}
      }
   else
   { 
      	// With no RequestType at all, the caller receives the literal text FAILURE.
      	out.print("FAILURE");
      }	
	}catch(Exception ex) {
		// The stack trace goes to standard error, and the client still gets a normal response with
		// whatever was buffered.
		ex.printStackTrace();
	}
	
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For anything else, buffered text is flushed if
      // the response is already committed, or discarded if not, so the error page does not mix
      // with partial output. The error is then passed to the page's error handling, or wrapped in
      // a ServletException when no page context was obtained.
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
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, returning the page context and its writer to the factory even after an
      // exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
