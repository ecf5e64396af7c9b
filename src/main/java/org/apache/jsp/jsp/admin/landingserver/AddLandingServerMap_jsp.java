/*
 * Renders the dialog form for adding or editing a landing server map, which is a map name plus an
 * image file. The form posts as multipart to "/<uniqueId>.ve" and targets the "mapiFrame" iframe.
 * _jspService first rejects unsupported HTTP methods and obtains a page context with a session and
 * a buffered writer. It then records the PERSONALIZE choice in the session, writes JavaScript
 * flags for the server's slave state, and decides edit mode from the request parameters. Next it
 * emits a client-side validation script and the form itself. Any failure discards or flushes
 * buffered output before error handling, and the page context is released in every case.
 */
package org.apache.jsp.jsp.admin.landingserver;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * Servlet for the page: the container calls _jspInit once, then _jspService for each request, and
 * _jspDestroy when the servlet is unloaded.
 */
@SuppressWarnings("unchecked")
public final class AddLandingServerMap_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports{
	
	/**
	 * Shared by all requests to obtain and release the per-request page context.
	 */
	private static final JspFactory _jspxFactory=JspFactory.getDefaultFactory();
	/**
	 * Maps each included fragment path to a last-modified time, which the JSP runtime reads
	 * through getDependants to tell whether the page is stale.
	 */
	private static java.util.Map<String,Long> dependants;
	/**
	 * Package and class imports are reported to the JSP runtime through the two getters below, so
	 * it can resolve unqualified class names.
	 */
	private static final java.util.Set<String> packageImports;
	private static final java.util.Set<String> classImports;
	static{
		// The initial capacity of 3 matches the three included fragments registered next.
		dependants=new HashMap<String,Long>(3);
		dependants.put("/components/jsp/CommonIncludes.jspf",Long.valueOf(1478239588000L));
		dependants.put("/jsp/PassTrixInclude.jspf",Long.valueOf(1478787216000L));
		dependants.put("/jsp/csrf.jspf",Long.valueOf(1478787216000L));
		packageImports=new HashSet<String>();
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
		classImports=new HashSet<String>();
		classImports.add("com.adventnet.client.util.web.WebClientUtil");
		classImports.add("com.adventnet.client.view.web.WebViewAPI");
		classImports.add("com.adventnet.client.themes.web.ThemesAPI");
		classImports.add("com.adventnet.client.view.web.ViewContext");
		classImports.add("com.adventnet.client.util.web.WebConstants");
		classImports.add("com.adventnet.iam.xss.IAMEncoder");
		classImports.add("com.adventnet.iam.security.SecurityUtil");
	}
	public java.util.Map<String,Long> getDependants(){
		return dependants;
	}
	public java.util.Set<String> getPackageImports(){
		return packageImports;
	}
	public java.util.Set<String> getClassImports(){
		return classImports;
	}
	private javax.el.ExpressionFactory elExpressionFactory;
	private org.apache.tomcat.InstanceManager jspInstanceManager;
	public void _jspInit(){
		// Looked up once per servlet instance from the servlet context, not once per request.
		elExpressionFactory=_jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		jspInstanceManager=org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	}
	public void _jspDestroy(){
	}
	public void _jspService(HttpServletRequest request,HttpServletResponse response)throws java.io.IOException,ServletException{
		String _jspx_method=request.getMethod();
		// Error dispatches pass through whatever their method, so this page can still render as an
		// error page; any other method, such as PUT, gets a 405 response.
		if(!"GET".equals(_jspx_method)&&!"POST".equals(_jspx_method)&&!"HEAD".equals(_jspx_method)&&!DispatcherType.ERROR.equals(request.getDispatcherType())){
			response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED,"JSPs only permit GET POST or HEAD");
			return;
		}
		final javax.servlet.jsp.PageContext pageContext;
		javax.servlet.http.HttpSession session=null;
		final javax.servlet.ServletContext application;
		final javax.servlet.ServletConfig config;
		JspWriter out=null;
		final java.lang.Object page=this;
		JspWriter _jspx_out=null;
		PageContext _jspx_page_context=null;
		try{
			response.setContentType("text/html");
			// Arguments: no error page URL, a session is required, an 8192-byte buffer, and
			// auto-flush on. Because output is buffered, the catch block below can still discard
			// it if the response is not yet committed.
			pageContext=_jspxFactory.getPageContext(this,request,response,null,true,8192,true);
			_jspx_page_context = pageContext;
			application=pageContext.getServletContext();
			config=pageContext.getServletConfig();
			session=pageContext.getSession();
			out=pageContext.getOut();
			_jspx_out=out;
			out.write("<!--$Id$-->\n");
			out.write("<!--$Id$-->\n");
			out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
			
	// The view context must already be set as a request attribute; without it, the next line
	// throws a NullPointerException.
	com.adventnet.client.view.web.ViewContext viewCtx=(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");	
	String uniqueId = viewCtx.getUniqueId() ;
	String themepath=(String)request.getAttribute("THEME_DIR"); 
	String refid =viewCtx.getReferenceId() ; 
	
	

	// Only the exact strings "TRUE" and "FALSE" change the session flag; any other value, or no
	// parameter, leaves the previous setting in place.
	if(request.getParameter("PERSONALIZE") != null)
	{
		if(request.getParameter("PERSONALIZE").equals("TRUE"))
		{
				session.setAttribute("PERSONALIZE","TRUE");	
		}
	}
	if(request.getParameter("PERSONALIZE") != null)
	{
		if(request.getParameter("PERSONALIZE").equals("FALSE"))
		{
				session.setAttribute("PERSONALIZE","FALSE");	
		}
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
		
	// Requires an authenticated request, since a null principal would throw here.
	String userName = request.getUserPrincipal().getName();
	// The first request stores its theme directory as a JVM-wide system property, and later
	// requests reuse that stored value. If THEME_DIR is absent, the concatenation yields the
	// four-character text "null", and that is what gets stored.
	String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null) {
     	System.setProperty("css.path",csspath);
	}
	
	String addUserAction = "submit";
	String slaveErrorMsg = "";
	String buttonStyle = "save_btn";
	String nextButtonAlign = "next_spl";
	// Either slave check switches these values to disabled variants. slaveErrorMsg holds a tooltip
	// attribute string that is spliced into the Save button further down.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		addUserAction = "button";
		slaveErrorMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		buttonStyle = "save_btn_disabled";
		nextButtonAlign = "nextd_spl";
	}
	// Each of the four flags is emitted as a string-valued JavaScript global ('true' or 'false')
	// for use by client scripts.
	if(ClientUtil.isSlave()){
		out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
		out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isSlaveServer()){
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}
	else{
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isMSSQLSlave()){
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isPGSQLSlave()){
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	
	
			out.write('\n');
			out.write('\n');
			out.write('\n');
			
	String mapIdStr = request.getParameter("MAPID");
	Long mapId = 0L;
	if(mapIdStr != null && "".equals(mapIdStr)) {
		mapId = Long.valueOf(mapIdStr);
	}
	String mapName = request.getParameter("MAPNAME");
	String fileName = request.getParameter("FILENAME");
	Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
	boolean isEdit = false;
	boolean isDefaultImg = false;
	// Edit mode needs both MAPNAME and FILENAME; if either is missing, the form opens blank for
	// adding a new map.
	if(mapName != null && fileName != null){
		isEdit = true;
		isDefaultImg = LandingServerUtils.isDefaultImageForOrg(mapName);
	}
			// addNewMap runs on submit, and returning false blocks the post. It rejects a blank
			// name first. If the name differs from OLDMAPNAME, it makes a synchronous POST to
			// AjaxResponse.jsp with RequestType=isLSMapNameExists and rejects the name when the
			// trimmed reply is "true". The localized messages are printed straight into JavaScript
			// string literals.
			out.write("\n<script>\nfunction addNewMap() {\n\tvar mapName = trim(document.getElementById(\"mapName\").value);\n\tvar oldMapName = document.getElementById(\"OLDMAPNAME\").value;\n\tif(mapName==\"\") {\n\t\tshowCustomMessage(\"");
			out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServerMap.Please_enter_valid_map_name"));
			out.write("\", document.getElementById('mapName'), \"customAlert\");//NO I18N\n\t\treturn false;\n\t}\n\tif(oldMapName != mapName) {\n\t\tvar obj = xhr();\n\t    obj.open('POST','/jsp/xmlhttp/AjaxResponse.jsp', false);\n\t    var params = \"RequestType=isLSMapNameExists&MAPNAME=\"+mapName; //NO I18N\n\t    obj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n\t    obj.send(params);\n\t    if(obj!=null) {\n\t        var result = trim(obj.responseText);\n\t        if(result==\"true\") {\n\t        \tshowCustomMessage(\"");
			out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServerMap.Map_name_already_exists"));
			// A file is demanded only when the hidden OLDMAPNAME value is the text "null", so an
			// edit may keep the existing image.
			out.write("\", document.getElementById('mapName'), \"customAlert\");//NO I18N\n\t        \treturn false;\n\t        }\n\t    }\n\t}\n\tvar mapFile = document.getElementById(\"mapFile\").value;\n\tif(oldMapName==\"null\" && (mapFile==null || mapFile == \"\")) {\n\t\tshowCustomMessage(\"");
			out.print(I18N.getMsg("jsp.CreateResource.File_name_cannot_empty"));
			// addMapResult closes the dialog and hides the parent's mc_msg element after 5000 ms.
			// Posting into mapiFrame keeps the dialog page from navigating away.
			out.write("\", document.getElementById('mapFile'), \"customAlert\");//NO I18N\n    \treturn false;\n\t}\n\treturn true;\n}\nfunction addMapResult(response,reqOptions){\n\tcloseDialog();\n    //document.getElementById('mapiFrame').contentWindow.location.reload(true);\n    setTimeout(\"parent.document.getElementById('mc_msg').className='hide';\",5000);\n}\n</script>\n<form onsuccessfunc=\"addMapResult\" enctype=\"multipart/form-data\" id=\"AddLandingServerMap\" name=\"AddLandingServerMap\" method=\"POST\" onsubmit=\"return addNewMap();\" setfailedfocus=\"false\"  alerttype=\"CompleteRight\" action=\"/");
			out.print( uniqueId );
			out.write(".ve\" target=\"mapiFrame\">\n        ");
			out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
			// Sends the CSRF token read from the request's cookie along with the form fields.
			out.print(SecurityUtil.getCSRFCookie(request));
			out.write("'/>\n");
			out.write("\n\t<input type=\"hidden\" name=\"isEdit\" value=\"");
			out.print(isEdit);
			out.write("\" >\n\t<input type=\"hidden\" name=\"OLDMAPNAME\" id=\"OLDMAPNAME\" value=\"");
			// The previous name and file travel as hidden fields, so the script and the receiving
			// handler can tell a rename from an unchanged name.
			out.print(IAMEncoder.encodeHTMLAttribute(mapName));
			out.write("\" >\n\t<input type=\"hidden\" name=\"OLDFILENAME\" id=\"OLDFILENAME\" value=\"");
			out.print(IAMEncoder.encodeHTMLAttribute(fileName));
			out.write("\" >\n\t<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"3\">\n\t\t<tr>\n\t\t\t<td align=left class=\"textrow\" height=\"20\">");
			out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServerMap.Map_Name"));
			out.write("</td>\n\t\t\t<td align=left class=\"textrow\">:</td>\n\t\t\t<td>\n\t\t\t\t");
			// The three built-in map names are shown as plain text with no input. This leaves no
			// mapName or mapFile element, so the name and file cannot be changed there.
			if(mapName!= null && ( mapName.equals("United States of America") || mapName.equals("Europe") || mapName.equals("World")) ) { 
			out.write("\n\t\t\t\t\t");
			out.print(IAMEncoder.encodeHTML(mapName));
			out.write("\n\t\t\t\t");
			} else { 
			out.write("\n\t\t\t\t\t<input type=\"text\" id=\"mapName\" name=\"mapName\" class=\"txtbox_m\" height=\"20\" size=\"17\" ");
			// The text box is prefilled only in edit mode; in add mode it starts empty.
			if(isEdit){
			out.write("value=\"");
			out.print(IAMEncoder.encodeHTMLAttribute(mapName));
			out.write('"');
			}
			out.write(">\n\t\t\t\t");
			}
			out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr height=\"35\">\n\t\t\t<td align=left class=\"textrow\" height=\"20\" width=\"25%\">");
			out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServerMap.Image_File"));
			out.write("</td>\n\t\t\t<td align=left class=\"textrow\" width=\"5%\">:</td>\n\t\t\t<td width=\"70%\">\n\t\t\t\t");
			if(mapName!= null && ( mapName.equals("United States of America") || mapName.equals("Europe") || mapName.equals("World"))) { 
			out.write("\n\t\t\t\t\t");
			out.print(IAMEncoder.encodeHTML(fileName));
			out.write("\n\t\t\t\t");
			} else { 
			out.write("\n\t\t\t\t\t<input type=\"file\" id=\"mapFile\" name=\"mapFile\" class=\"txtbox\" height=\"20\" size=\"17\">\n\t\t\t\t\t<img onmouseover=\"Tip('Recommended image size : 1024*768 px',WIDTH,150)\" onmouseout=\"UnTip()\" id=\"Policy_ico\" class=\"hand\" src=\"/themes/passtrix/images/contxt_help.gif\">\n\t\t\t\t");
			} 
			out.write("\n\t\t\t\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"3\" align=\"center\" height=\"20\">\n\t\t\t<button  ");
			// Demo mode takes precedence: the button becomes a plain button with the demo tooltip.
			// Otherwise a non-slave server gets a real submit button. A slave gets a plain button
			// carrying slaveErrorMsg, which is non-empty in that case because isSlave() also set
			// it above.
			if(ClientUtil.isDemo) {
			out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
			out.print(ClientUtil.demoMessage);
			out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
			} else { 
			out.write(' ');
			if(!ClientUtil.isSlave()) {
			out.write("type=\"submit\" class=\"uni_button\"");
			} else {
			out.write("type=\"button\" ");
			out.print(slaveErrorMsg);
			out.write(" class=\"uni_button_disabled\" ");
			}
			}
			out.write("><span><em>");
			out.print(I18N.getMsg("Save"));
			// Cancel only closes the dialog; it never submits the form.
			out.write("</em></span></button>\n\t\t\t<button  type=\"button\" class=\"uni_button\" onclick=\"closeDialog()\"><span><em>");
			out.print(I18N.getMsg("Cancel"));
			out.write("</em></span></button>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</form>\n  \n  \n");
		}catch(Throwable t){
			// SkipPageException ends the page quietly. For anything else, output already sent is
			// flushed, while unsent buffered output is cleared so no half-written form reaches the
			// client. The throwable is then handed to the page context, or wrapped in a
			// ServletException if the context was never created.
			if(!(t instanceof SkipPageException)){
				out=_jspx_out;
				if(out!=null&&out.getBufferSize()!=0)
					try{
						if(response.isCommitted()){
							out.flush();
						}else{
							out.clearBuffer();
						}
					}catch(java.io.IOException e){}
				if(_jspx_page_context!=null)_jspx_page_context.handlePageException(t);
				else throw new ServletException(t);
			}
		}finally{
			// Runs on success and failure alike, returning the page context to the factory.
			_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}
}
