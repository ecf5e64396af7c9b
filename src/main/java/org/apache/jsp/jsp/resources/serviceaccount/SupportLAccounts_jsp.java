/*
 * Renders an HTML dialog for one resource: a drop-down of the requested accounts, a status view
 * for the first of those accounts, and a second tab that client-side script fills in on demand.
 * The request supplies the view context, the theme directory, the resource id and the account ids.
 * Account ids are turned into names, and only ids that resolve to a name reach the drop-down and
 * the view parameter. Before the markup, slave-mode checks from ClientUtil are written out as
 * JavaScript variables. The tag handler pool is created in _jspInit, borrowed once per request for
 * the ShowView tag and released in _jspDestroy, so _jspInit must run before any request is served.
 */
package org.apache.jsp.jsp.resources.serviceaccount;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

public final class SupportLAccounts_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

    /**
     * Shared factory used to get and release the per-request PageContext and, in _jspInit, the
     * application's expression factory.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to a last-modified value, so the container can tell from
     * getDependants when an included fragment has changed.
     */
    private static java.util.Map<String,Long> _jspx_dependants;

    static {
        _jspx_dependants = new java.util.HashMap<String,Long>(2);
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    }

    /**
     * Filled once by the static block below and returned as-is by getPackageImports; nothing in
     * this class changes it afterwards.
     */
    private static final java.util.Set<String> _jspx_imports_packages;

    /**
     * Filled once by the static block below and returned as-is by getClassImports.
     */
    private static final java.util.Set<String> _jspx_imports_classes;

    static {
        _jspx_imports_packages = new java.util.HashSet<String>();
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
        _jspx_imports_classes = new java.util.HashSet<String>();
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
        _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
        _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
        _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
        _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
        _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    }

    /**
     * Pool of ShowViewTag handlers shared by all requests; a handler is borrowed and handed back
     * around its single use in _jspService.
     */
    private TagHandlerPool _jspx_tagPool_clientframework_ShowView_viewParams_viewName_nobody;
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    public Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

    public Set<String> getPackageImports() {
        return _jspx_imports_packages;
    }

    public Set<String> getClassImports() {
        return _jspx_imports_classes;
    }

    /**
     * Runs once before any request; until it runs the pool field is null, and the ShowView step in
     * _jspService would fail on it.
     */
    public void _jspInit() {
    _jspx_tagPool_clientframework_ShowView_viewParams_viewName_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases the pooled tag handlers created in _jspInit; after this the pool must not serve
     * requests.
     */
    public void _jspDestroy() {
    _jspx_tagPool_clientframework_ShowView_viewParams_viewName_nobody.release();
    }

    /**
     * Turns any value into text with String.valueOf, so null becomes the text "null". It then
     * replaces the five HTML-special characters with entities and copies every other character
     * unchanged, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. It is used for names and ids
     * placed in element text and in double-quoted attribute values.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        // The input length is only a starting capacity; each replaced character adds up to five
        // more characters, and the builder grows as needed.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException {
        String _jspx_method = request.getMethod();
        // Only GET, POST and HEAD may reach the page, except for error dispatches, which get
        // through with any method so an error page can still render.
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
            // Arguments: no error page URL, a session is needed, an 8192-character buffer, and
            // auto-flush on. The buffer is what lets the catch block below throw away partly
            // written HTML.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

 /** Common parsed values **/ 
out.write("<!--$Id$-->\n"); 
out.write("<!--$Id$-->\n"); 
out.write("\n\n\n\n\n\n\n\n\n\n\n\n"); 


// Precondition: the VIEW_CTX request attribute must hold a ViewContext, because getUniqueId is
// called on it straight away.
ViewContext wvc = (ViewContext)request.getAttribute("VIEW_CTX");
String vid = wvc.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String refViewName = wvc.getReferenceId();

// Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other value,
// or no parameter at all, leaves it as it was.
String personalizeFlag = request.getParameter("PERSONALIZE");
if(personalizeFlag!= null && personalizeFlag.equals("TRUE")){
  session.setAttribute("PERSONALIZE","TRUE");
}
if(personalizeFlag!= null && personalizeFlag.equals("FALSE")){
  session.setAttribute("PERSONALIZE","FALSE");
}
 /** Common parsed values -Ends **/

 out.write('\n');
 out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


// Needs an authenticated user; with no user principal the getName call throws.
String username = (request.getUserPrincipal()).getName();

// css.path is a JVM-wide system property, so the first request stores its THEME_DIR and every
// later request reuses it. If the first request had /themes/a, a later one with /themes/b still
// gets /themes/a. Because of the string concatenation, a missing THEME_DIR is stored as the text
// "null".
String cssPath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",cssPath);
}

// Checking for slave
String postType = "submit";
String slaveMessage = "";
String hideClass = "save_btn";
String nextClass = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	postType = "button";
	slaveMessage = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	hideClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each check becomes a global script variable holding the string 'true' or 'false', not a boolean,
// so page scripts must compare it as text.
if(ClientUtil.isSlave()){ out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");} else{ out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");}  
out.write('\n');
if(ClientUtil.isSlaveServer()){ out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");} else { out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");}  
out.write('\n');
if(ClientUtil.isMSSQLSlave()){ out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");} else {out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");} 
out.write('\n');
if(ClientUtil.isPGSQLSlave()){ out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n"); } else { out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");} 
out.write('\n');
out.write('\n');
out.write('\n');

// Precondition: RESOURCEID must be present and numeric; new Long parses it and throws
// NumberFormatException otherwise.
String resourceid = request.getParameter("RESOURCEID");
String resourceName = PersistenceHandler.getResourceName(new Long(resourceid));


// No ACCOUNTID values leave accId null, and the block below is skipped, giving an empty drop-down.
String[] accId = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
String accValue;

// Two parallel lists: the name at index i in acc_list belongs to the id at index i in acc_id_list.
// They stay aligned because entries are only ever added to both together.
ArrayList acc_list = new ArrayList();
ArrayList acc_id_list = new ArrayList();
if(accId != null)
{
    int len = accId.length;
    for(int i = 0; i < len; i++)
    {
        // Each id must be numeric or new Long throws. An id whose name lookup returns null is
        // dropped from both lists, while duplicate ids are kept.
        accValue = PMPUtils.getAccountName(new Long(accId[i]));
        if(accValue != null)
        {
            acc_list.add(accValue);
            acc_id_list.add(accId[i]);
        }
    }
}

String msg = I18N.getMsg("jsp.resources.serviceaccount.SchTasksView.generation_details");

// Uses the first id that survived the name lookup, matching the option the drop-down shows first.
// Ids 7 and 9 with names give ACCCOUNTID=7; an empty list gives ACCCOUNTID= with no value. The key
// is spelled exactly as the view reads it.
String ViewParam = "ACCCOUNTID=" + (acc_id_list.isEmpty() ? "" : acc_id_list.get(0));

 // swapDetails toggles the two tabs by element id. Opening tab 2 calls showAccountView only while
 // supportedsa_id is still empty, so that content is loaded once and kept.
 out.write("\n<script>\nfunction swapDetails(id)\n{\n\tif(id==1)\n\t{\n\t\tdocument.getElementById('view1').className=\"show\";\n\t\tdocument.getElementById('tab1').className=\"resource_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_not_selected\";\n\t\tdocument.getElementById('view2').className=\"hide\";\n\t}\n\telse\n\t{\n\t\tdocument.getElementById('view1').className=\"hide\";\n\t\tdocument.getElementById('tab1').className=\"resource_not_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_selected\";\n\t\tdocument.getElementById('view2').className=\"show\";\n\t\tif(document.getElementById('supportedsa_id').innerHTML == \"\")\n\t\t{\n\t\t\tshowAccountView();\n\t\t}\n\t}\n\t\n}\n</script>\n\n<div class=\"resource_pad\">\n<table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"resource_table\" width=\"730\">\n  <tr class=\"resource_bg\">\n    <td colspan=\"2\" width=\"300\">\n\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n      <tr>\n        <td width=\"25%\" align=\"right\" valign=\"bottom\"><img src=\"");
// Image paths use the JVM-wide cssPath rather than this request's THEME_DIR.
out.print(cssPath);
 out.write("/images/resource_big.gif\"></td>\n        <td width=\"*\" align=\"left\" valign=\"bottom\"><img src=\"");
out.print(cssPath);
 out.write("/images/WindowsDomain.gif\" align=\"bottom\"></td>\n      </tr>\n\t  <tr><td colspan=\"2\"><span class=\"resource_name\">");
out.print(escapeHtml(resourceName));
 out.write("</span></td></tr>\n    </table>\n\t</td>\n    <td align=\"right\" valign=\"top\" style=\"padding-top:5px;\">\n    <table width=\"320\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n      <tr>\n        <td width=\"98\" align=\"right\" nowrap  class=\"resource_font\"><strong>");
out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
 out.write("</strong></td>\n        <td width=\"10\" align=\"center\" valign=\"middle\"  class=\"resource_font\"><strong>:</strong></td>\n        <td width=\"134\" align=\"left\" valign=\"middle\" class=\"resource_font\">\n\t\t<select name=\"useraccount\" id=\"useraccount_id\" onchange=\"showAccountView();\" class=\"txtbox\">\n");

		// One option per surviving account: the id is the value and the name is the label.
		// Changing the selection calls showAccountView.
		for(int i = 0;i < acc_list.size(); i++)
		{

 out.write("\n\t\t\t<option value=\"");
out.print(escapeHtml(acc_id_list.get(i)));
 out.write('"');
 out.write('>');
out.print(escapeHtml(acc_list.get(i)));
 out.write("</option>\n");


		}

 // The tab cell ids tab1 and tab2 must match the ids used in swapDetails.
 out.write("\n\t\t</select>\n\t</td>\n      </tr>\n    </table>\n    </td>\n  </tr>\n<tr>\n<td  colspan=\"3\">\n  <table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"  width=\"100%\">\n  <tr>\n    <td  align=\"center\" valign=\"middle\" class=\"resource_selected\" id=\"tab1\" onClick=\"swapDetails(1);\" style=\"white-space:nowrap;width:200px;\">");
out.print(I18N.getMsg("jsp.resources.serviceaccount.SupportedSAccounts.Service_Account_Status"));
 out.write("</td>\n    <td  align=\"center\" valign=\"middle\" class=\"resource_not_selected\" id=\"tab2\" onClick=\"swapDetails(2);\"  style=\"white-space:nowrap;width:200px;\">");
out.print(I18N.getMsg("jsp.resources.serviceaccount.SupportedSAccounts.Supported__Service_Accounts"));
 out.write(" </td>\n    <td class=\"resource_not_selected\">&nbsp;</td>\n  </tr>\n  </table>\n  <td></tr>\n  <tr>\n    <td colspan=\"3\">\n    \t<div id=\"view1\" class=\"show\">\n   \t <div class=\"sastatus_div\" id=\"saresetstatus_id\" >\n    \t\t");
//  clientframework:ShowView
ShowViewTag showViewTag = (ShowViewTag) _jspx_tagPool_clientframework_ShowView_viewParams_viewName_nobody.get(ShowViewTag.class);
// The handler is borrowed from the pool, so its page context, parent and attributes must all be
// set again here. A null parent marks it as a top-level tag.
showViewTag.setPageContext(_jspx_page_context);
showViewTag.setParent(null);
showViewTag.setViewName("SAResetStatus");
showViewTag.setViewParams(ViewParam);
// The tag has no body, so the return value of doStartTag is not needed.
showViewTag.doStartTag();
// On SKIP_PAGE the handler goes back to the pool before the early return, so it is not lost, and
// the rest of the page is not written. The finally block still releases the page context.
if (showViewTag.doEndTag() == Tag.SKIP_PAGE) {
    _jspx_tagPool_clientframework_ShowView_viewParams_viewName_nobody.reuse(showViewTag);
    return;
}
_jspx_tagPool_clientframework_ShowView_viewParams_viewName_nobody.reuse(showViewTag);
            
 // view2 starts empty and hidden; only the script fills supportedsa_id.
 out.write("\n    \t</div>\n   </div>\n\t</td>\n  </tr>\n  <tr>\n  <td colspan=\"3\">\n  \t<div id=\"view2\"  class=\"hide\">\n\t  <div class=\"supportedsas_div\" id=\"supportedsa_id\"></div>\n  </div>\n  </td>\n  </tr>\n  <tr align=\"center\" valign=\"middle\">\n    <td colspan=\"3\" class=\"resource_bottom\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
 out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</div>\n  \n  \n");
        } catch (java.lang.Throwable t) {
            // SkipPageException ends the page quietly, with no error handling.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try {
                        // If the response is already committed, what is buffered is flushed.
                        // Otherwise the partly written HTML is discarded so error output starts
                        // clean. An IOException here is ignored so the original throwable is still
                        // handled.
                        if (response.isCommitted()) {
                            out.flush();
                        } else {
                            out.clearBuffer();
                        }
                    } catch (java.io.IOException e) {}
                // With a page context, the throwable goes to its page-exception handling; if it
                // failed before the context existed, it is wrapped in a ServletException.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // Runs on every path, including the SKIP_PAGE return, so each request's page context
            // is handed back to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
