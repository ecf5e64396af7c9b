/*
 * Renders an administration page for building a support zip of server logs and, when a FILENAME
 * request attribute is present, a download link, a proxy-dependent send notice and an upload form
 * that posts to SupportCreation.ve. _jspService writes HTML and JavaScript in one top-to-bottom
 * pass: it records a PERSONALIZE choice in the session, emits the server's replica-role flags as
 * script globals, and then writes the Create button whose script asks ZipCreator.ma for the
 * archive. The FILENAME attribute decides whether the link block appears and fills the default
 * value of the upload path field. The message attribute, when set, shows a notice that hides
 * itself after five seconds. The static sets tell the container which fragments and imports the
 * page depends on, and _jspInit fills the two instance fields once before requests are served.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.File;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves many requests at once, so every per-request value lives in locals of
 * _jspService and only the two init-time fields are instance state.
 */
public final class supportFileCreation_jsp extends org.apache.jasper.runtime.HttpJspBase
  implements org.apache.jasper.runtime.JspSourceDependent,
		 org.apache.jasper.runtime.JspSourceImports
	{

  /**
   * Shared factory used to obtain the PageContext at the start of each request and to release it
   * in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
           javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp; getDependants hands this map to the
   * container so a changed fragment can be detected. The initial capacity of 4 matches the four
   * entries put below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names reported through getPackageImports; filled once in a static block and never
   * changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports, filled once in the static block
   * below.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/message.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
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
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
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
    _jspx_imports_classes.add("com.adventnet.client.components.mailer.Mailer");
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
    // Both values are resolved from this servlet's config once per instance, so _jspInit has to
    // run before _jspService uses them.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance beyond the init fields, so there is nothing to release here.
   */
  public void _jspDestroy() {
  }

  /**
   * A null value becomes the text "null". The five escaped characters cover text content and both
   * quote styles of attributes. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
   */
  private static String escapeHtml(Object value) {
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Produces the whole page in one pass; any Throwable is routed to the page-exception handling
   * below, and the PageContext is released on every path.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException {

	final java.lang.String _jspx_method = request.getMethod();
	// Only GET, POST and HEAD are served; an error dispatch passes whatever its method, so an
	// error page can still render for a request that arrived as PUT or DELETE.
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
      // Arguments mean no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on; the session requirement guarantees session is non-null for the PERSONALIZE
      // writes below.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      	   
	 // The view context placed in the request supplies the unique id and reference id; skin
	 // repeats the THEME_DIR attribute read again further down.
	 ViewContext vc=(ViewContext)request.getAttribute("VIEW_CTX"); 
String uid=vc.getUniqueId();		 
String skin=(String)request.getAttribute("THEME_DIR");	
String refid1 = vc.getReferenceId();

	 
	        // Only the exact, case-sensitive values TRUE and FALSE change the session flag; any
	        // other value or a missing parameter leaves the previous session setting untouched.
	        if(request.getParameter("PERSONALIZE")!=null&& request.getParameter("PERSONALIZE").equals("TRUE"))
					  {
						  session.setAttribute("PERSONALIZE","TRUE");
						  }
						  if(request.getParameter("PERSONALIZE")!=null&& request.getParameter("PERSONALIZE").equals("FALSE"))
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
 
// The name comes from the container's authenticated principal for this request.
String username=request.getUserPrincipal().getName();
// The first theme directory seen is cached as a system-wide property
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// The property is written only when absent, so a later request with a different THEME_DIR still
// gets the first value; if THEME_DIR was missing on that first request, the string concatenation
// stores the text "null".
if(System.getProperty("css.path")==null){
   System.setProperty("css.path", csspath);
   }
 String submitType="submit";
 String slavetitle="";
 String submitClass="save_btn"; 
 String nextClass="next_spl";
  // Either replica check switches the button type, class and tooltip markup from the editable
  // defaults to their disabled forms.
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)   {
     submitType="button";
     slavetitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass="save_btn_disabled";
    nextClass="nextd_spl";
   }

	// Each of the four role checks writes a script global holding the string 'true' or 'false', so
	// client code must compare it as text rather than as a boolean.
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

      // createZip disables the clicked button, relabels it with the localized Creating text and
      // opens ZipCreator.ma with a fixed list of log base names. proxyCheck asks AjaxResponse.jsp
      // for SupportSend, trims the reply, and only the exact text "true" reveals the upload form
      // link. Any other reply shows the manual send notice and hides the upload button; in both
      // cases the Create button is re-enabled afterwards.
      out.write("\n\n\n\n\n\n\n<script>\nfunction setSendSupport(id,str)\n{\n var sendDiv= document.getElementById(id);\n sendDiv.className =str;\n\n}\nfunction createZip(obj)\n{\n\tobj.disabled = true;\n\tobj.value='");
      out.print(I18N.getMsg("jsp.supportFileCreation.Creating", new Object[]{}));
      out.write("';\n    obj.className = 'btnStyledisabled';\n    openURL('ZipCreator.ma?NUM_FILES=1&FILE_NAMES=serverout0,serverout1,serverout2,pmp0,pmp1,pmp2,catalina0,catalina1,catalina2,fos0,fos1,fosconfiguration,wrapper,security-log-0,security-log-1,security-log-2,sqlconsole0,sqlconsole1,sqlconsole2');//NO I18N\n}\nfunction proxyCheck()\n   {\n    document.getElementById(\"createButton\").value='Creating...';//NO I18N\n    document.getElementById(\"createButton\").disabled = true;\n    document.getElementById(\"createButton\").className = 'btnStyledisabled';\n    var xmlhttp = AjaxAPI.getXMLHttpRequest();\n    var url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=SupportSend\";//NO I18N\n    xmlhttp.open(\"GET\",url,true);\n    xmlhttp.onreadystatechange = function() {\n        if (xmlhttp.readyState == 4) {\n            var result = xmlhttp.responseText;\n            result = result.replace (/^(\\s+)/, \"\").replace (/(\\s+)$/, \"\");\n            if(result == \"true\")\n            {\n                document.getElementById(\"sendsupportfile\").className = \"ckLinksBg\";\n");
      out.write("                document.getElementById(\"sendform\").className = \"primaryOptionBg\";\n            }\n            else\n            {\n                document.getElementById(\"send\").className = \"primaryOptionBg\";\n                document.getElementById(\"sendform\").className = \"primaryOptionBg\";\n                document.getElementById(\"upbutton\").className = \"hide\";\n            }\n            document.getElementById(\"createButton\").value='Create';//NO I18N\n            document.getElementById(\"createButton\").disabled = false;\n            document.getElementById(\"createButton\").className = 'btnRecommend';\n        }\n    }\n    xmlhttp.send(null);\n}\n</script>\n<table cellspacing=\"0\" cellpadding=\"5\" width=\"100%\" border=\"0\">\n<tr>\n<td>\n<button  type=\"button\" id=\"createButton\" class=\"uni_button\" onClick=\"createZip(this);\"><span><em>");
      out.print(I18N.getMsg("Create", new Object[]{}));
      out.write("</em></span></button> ");
      out.print(I18N.getMsg("jsp.admin.supportFileCreation.the_latest_support_information_file", new Object[]{}));
      out.write("\n</td>\n</tr>\n</table>\n\n");
      	  
	 	// The download and send block appears only when FILENAME was set before this page ran.
	 	if(request.getAttribute("FILENAME")!= null)
	 	{

                         String uploadfile = "";
			 java.lang.String home = System.getProperty("server.dir");  //No I18N  
		         // The base path ends with a separator, so appending FILENAME gives a full file
		         // path; for example, server.dir /srv/app and FILENAME s.zip give
		         // /srv/app/webapps/…/logs/supportlogs/s.zip.
		         home = home + File.separatorChar + "webapps" + File.separatorChar + "PassTrix" + File.separatorChar + "logs" + File.separatorChar + "supportlogs" + File.separatorChar ;
			if (request.getAttribute("FILENAME") != null)
	    		{
	    		 	uploadfile = home+ request.getAttribute("FILENAME");
	    		}
			else
			{
				uploadfile = home;
			}
			  
                          // Builds the external upload page link with the local file path as its
                          // query value; it is HTML-escaped before it is inserted into the
                          // localized message below.
                          String url = "http://upload.example/upload/passwordmanager/index.jsp?SupportFile=" + uploadfile;
	       
      out.write("\n        <table cellspacing=\"0\" cellpadding=\"5\" width=\"100%\" border=\"0\">\n        <tr>\n        <td>\n        <div><img src=\"");
      // The spacer image's onload handler starts proxyCheck, so the reachability request fires
      // only when this block is rendered.
      out.print(csspath);
      out.write("/images/spacer.gif\" onload=\"proxyCheck();\"></div>\n        <div id=\"sendform\"  class=\"primaryOptionBg hide\" style=\"padding:3px; border:1px dotted #B9A987\">\n        ");
      out.print(I18N.getMsg("jsp.admin.supportFileCreation.The_support_file_has_been", new Object[]{}));
      out.write("\n        <a style=\"color:#0000FF\" href=\"");
      out.print(request.getContextPath());
      out.write("/logs/supportlogs/");
      // FILENAME is escaped both here inside the href attribute and again in the link text, since
      // it lands in an attribute and in element content.
      out.print(escapeHtml(request.getAttribute("FILENAME")));
      out.write('"');
      out.write('>');
      out.print(escapeHtml(request.getAttribute("FILENAME")));
      // The Upload button reveals the sendsupportfile form and then hides itself.
      out.write("</a>\n&nbsp;&nbsp;&nbsp;&nbsp;\n<button  type=\"button\" class=\"uni_button\"  id='upbutton' onClick=\"setSendSupport('sendsupportfile','quickLinksBg');setSendSupport('upbutton','hide');\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.supportFileCreation.Upload", new Object[]{}));
      out.write("</em></span></button>\n        </div>\n        <div  id =\"send\" class=\"primaryOptionBg hide\" style=\"padding:3px; border:1px dotted #B9A987\">\n\n               ");
      // The escaped upload URL is the first argument of the localized text, shown when proxyCheck
      // does not get "true".
      out.print(I18N.getMsg("jsp.admin.supportFileCreation.To_send_the_file_to_proxy_send", new Object[]{escapeHtml(url)}));
      out.write("\n               </div>\n        </td>\n        </tr>\n        </table>\n\n        ");
       
           }

      out.write('\n');
      out.write('\n');
      out.write("\n<script>\nfunction hideShowMessageDiv(){\n    var element = document.getElementById('divmessage');\n    element.className = '';\n    setTimeout(\"document.getElementById('divmessage').className='hide';\",5000);\n}\n</script>\n");
 	// The notice div appears only when a message attribute exists; hideShowMessageDiv makes it
 	// visible and sets its class to hide after 5000 ms.
 	if(request.getAttribute("message")!=null)
	 {

      out.write("\n<div id=\"divmessage\" class=\"message_div\">\n<table id=\"message\" border=\"0\" cellpadding=\"2\" cellspacing=\"3\" align=\"center\">\n<tr>\n<td align='center'  class=\"licenseband\">\n\n");
      out.print(request.getAttribute("message"));
      out.write("\n</td>\n</tr>\n</table>\n</div>\n<script>\nhideShowMessageDiv()\n</script>\n");
 }

      out.write('\n');

      out.write("\n<div id='sendsupportfile' class=\"hide\" style=\"padding:3px; border:1px dotted #B9A987\">\n\n<form  method=\"post\" action=\"SupportCreation.ve\" name=\"upform\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF cookie value is copied into the hidden pmpcp field so that the POST carries it
      // back.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");

      out.write("\n<table border=\"0\" align='center' cellpadding=\"3\" cellspacing=\"0\" width=\"100%\" class=\"mainHeaderLine\" height=\"90\">\n\n<tr>\n<td colspan='3'>\n ");
      out.print(I18N.getMsg("jsp.admin.supportFileCreation.To_send_the_file_to", new Object[]{}));
      out.write("\n</td>\n</tr>\n<tr >\n<td height=\"3%\" width=\"3%\">&nbsp;</td>\n<td width=\"25%\" align='right' >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.supportFileCreation.Your_Email_Id", new Object[]{}));
      out.write("&nbsp;:</td>\n<td width=\"72%\">\n<input class=\"txtBox\" name=\"fromAddress\" maxlength=\"100\" size=\"45\" value=\"\">\n</td>\n</tr>\n\n<tr >\n<td height=\"20\">&nbsp;</td>\n<td align='right'>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.supportFileCreation.To", new Object[]{}));
      // Because the To field is disabled, browsers leave it out of the submitted form data.
      out.write("&nbsp;:</td>\n<td><input class=\"txtBoxDisabled\"  maxlength=\"100\" name=\"toAddress\" disabled value='support@vendor.example' size=\"45\"></td>\n</tr>\n\n<tr>\n<td height=\"25\" width=\"8%\">&nbsp;</td>\n<td height=\"22\" width=\"25%\" valign=\"top\" align='right' nowrap>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.PasswordRequest.Comments", new Object[]{}));
      out.write("</td>\n<td width=\"72%\"  height=\"22\" valign=\"top\">\n<textarea name=\"userMessage\" class=\"txtBox\" wrap=\"soft\" rows=\"7\" cols=\"43\"></textarea>\n</td>\n</tr>\n\n<tr >\n<td height=\"3%\" width=\"3%\">&nbsp;</td>\n<td width=\"25%\" align='right' >&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.AddAccountToGrpResources.File", new Object[]{}));
      out.write("&nbsp;:</td>\n<td width=\"72%\">\n");
      	 // The same base directory is rebuilt here because the earlier one exists only inside the
      	 // FILENAME block.
      	 java.lang.String home = System.getProperty("server.dir");  //No I18N  
      home = home + File.separatorChar + "webapps" + File.separatorChar + "PassTrix" + File.separatorChar + "logs" + File.separatorChar + "supportlogs" + File.separatorChar ;

String uploadfile=null;
// Without FILENAME the upload field defaults to the support log directory itself, ending in a
// separator.
if (request.getAttribute("FILENAME") != null)
 {
        uploadfile = home+ request.getAttribute("FILENAME");
 }
 else
 {
         uploadfile = home;
 }

      out.write("\n\n<input class=\"txtBox\" name=\"uploadfile\" maxlength=\"300\" size=\"70\" value = \"");
      out.print(escapeHtml(uploadfile));
      out.write("\">\n</td>\n</tr>\n<input type=\"hidden\" name=\"todo\" value=\"upload\">\n\n</table>\n\n<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\">\n<tr align=\"center\">\n<td width=\"32%\" height=\"30\">&nbsp;</td>\n<td valign=\"middle\" align=\"left\" nowrap> \n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.supportFileCreation.Send", new Object[]{}));
      // Cancel hides the form again and gives the Upload button back its recommended style.
      out.write("</em></span></button>\n&nbsp;\n<button type=\"button\" onClick=\"setSendSupport('sendsupportfile','hide');setSendSupport('upbutton','btnRecommend');\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel", new Object[]{}));
      out.write("</em></span></button>\n </td>\n</tr>\n</table>\n\n</form>\n</div>\n\n\n\n    \n    \n  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page stopped on purpose and is not treated as an error.
      // Otherwise output already sent is flushed, unsent buffered output is discarded, and the
      // exception goes to the page's error handling, or is wrapped in a ServletException when no
      // PageContext exists.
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
      // Runs after success and after failure, returning the PageContext to the factory; a null
      // context from a failed getPageContext is passed here as well.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
