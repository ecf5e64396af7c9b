/*
 * Renders a delete-confirmation dialog that lists each requested resource by name with a
 * pre-checked checkbox, plus the browser script that sends the checked ids through an Ajax call.
 * _jspService does all the work in one pass. It screens the HTTP method, opens a page context and
 * writer, and writes the replication-role flags as script variables. It then writes the script and
 * the form, and always releases the page context at the end. _jspInit must run once before any
 * request to set up the expression factory and instance manager. The static maps and sets are only
 * reported to the container through their getters.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

public final class DeleteResources_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {

    private static final JspFactory jspFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to a stamp value, which is handed out unchanged by
     * getDependants so the container can tell whether the page depends on a changed fragment.
     */
    private static java.util.Map<String, Long> dependants;
    /**
     * Package and class import names are filled once in the static blocks and shared by every
     * instance, and are exposed read-through by getPackageImports and getClassImports.
     */
    private static final Set<String> packageImports;
    private static final Set<String> classImports;
    static {
        dependants = new HashMap<String, Long>(2);
        dependants.put("/components/jsp/CommonIncludes.jspf", 1478239588000L); // NOI18N
        dependants.put("/jsp/PassTrixInclude.jspf", 1478787216000L); // NOI18N
    }

    static {
        packageImports = new HashSet<String>();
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
    }

    static {
        classImports = new HashSet<String>();
        classImports.add("com.adventnet.iam.xss.IAMEncoder");
        classImports.add("com.adventnet.client.util.web.WebClientUtil");
        classImports.add("com.adventnet.client.view.web.WebViewAPI");
        classImports.add("com.adventnet.client.themes.web.ThemesAPI");
        classImports.add("com.adventnet.passtrix.utils.AuthorizationUtil");
        classImports.add("com.adventnet.client.view.web.ViewContext");
        classImports.add("com.adventnet.client.util.web.WebConstants");
    }

    private ExpressionFactory elExpressionFactory;
    private InstanceManager instanceManager;

    public java.util.Map<String, Long> getDependants() {
        return DeleteResources_jsp.dependants;
    }

    public Set<String> getPackageImports() {
        return DeleteResources_jsp.packageImports;
    }

    public Set<String> getClassImports() {
        return DeleteResources_jsp.classImports;
    }

    /**
     * Called once by the container before any request; both fields are read per application
     * context and servlet config, so a page that was never initialised would hold nulls here.
     */
    public void _jspInit() {
        this.elExpressionFactory = jspFactory.getJspApplicationContext(this.getServletConfig().getServletContext()).getExpressionFactory();
        this.instanceManager = InstanceManagerFactory.getInstanceManager(this.getServletConfig());
    }

    public void _jspDestroy() {

    }

    public void _jspService(final HttpServletRequest request, final HttpServletResponse response) 
                                                        throws IOException, ServletException {
        // Any method other than GET, POST or HEAD gets a 405 and no body, except when the request
        // is an error dispatch, which is let through so error pages can still render for, say, a
        // PUT.
        final String allowedMethods[] = { "GET", "POST", "HEAD" };
        if(!Arrays.asList(allowedMethods).contains(request.getMethod()) && !DispatcherType.ERROR.equals(request.getDispatcherType()))
        {
            response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
            return;
        }
    
        JspWriter out = null;
        final Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
    
        try {
            
          
            response.setContentType("text/html");
            // Asks for a session (true), an 8192-character buffer and auto-flush; the buffer is
            // what lets the catch block below discard partial output if nothing has been committed
            // yet.
            final PageContext pageContext = jspFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
            _jspx_page_context = pageContext;
            final ServletContext application = pageContext.getServletContext();
            final ServletConfig config = pageContext.getServletConfig();
            final HttpSession session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
    
            out.write("<!--$Id$-->\n");
            out.write("<!--$Id$-->\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // The request must carry a VIEW_CTX attribute; without it the call on vctx throws, and the
 // exception is handled by the catch block like any other page error.
 ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
  String viewName = vctx.getUniqueId(); 
  String cssFile= (String)request.getAttribute("THEME_DIR"); 
  String uid=vctx.getReferenceId(); 
  // Only the exact values TRUE or FALSE change the session flag; any other value, or no parameter,
  // leaves the stored PERSONALIZE setting as it was.
  if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) 
    {
  session.setAttribute("PERSONALIZE","TRUE");
    }
  if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) 
    {
  session.setAttribute("PERSONALIZE","FALSE");
    }

            out.write("\n");
            out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// Needs an authenticated user, since the principal is dereferenced directly.
String loggedInuserName=request.getUserPrincipal().getName();


// The JVM-wide css.path property wins once set, so the first request fixes the image path for all
// later ones. For example, if THEME_DIR is themes/blue on the first request, later requests with
// another theme still print themes/blue. A missing THEME_DIR becomes the text null through string
// concatenation.
String spcCSSPath =System.getProperty("css.path", ""+cssFile);
if (System.getProperty("css.path")==null) {
       System.setProperty("css.path", spcCSSPath);
}
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// On a slave, or when isMSSQLSlave is set, slaveTitle becomes a tooltip with a localised warning.
// It is printed on the Delete button further down when the server is a slave.
if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass = "nextd_spl";
}

            out.write("\n<script>\n");
// Each replication role check writes a matching true or false string variable into the page so
// client scripts can test the role without another request.
if (ClientUtil.isSlave()) {
	

            out.write("var isSlave_JS_VAR = 'true';\n");

} else {

            out.write("var isSlave_JS_VAR = 'false';\n");
 
}

            out.write("</script>\n\n");
if (ClientUtil.isSlaveServer()) {
	

            out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

} else {

            out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 
}

            out.write("\n");
if (ClientUtil.isMSSQLSlave()) {
	

            out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

} else {

            out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 
}

            out.write("\n");
if (ClientUtil.isPGSQLSlave()) {
	

            out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

} else {

            out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 
}

            out.write("\n\n\n\n");
 // The order here matters for the client: the script block must be written before the form,
 // because the form's onsubmit calls submitDeleteResources by name.
 long userId = PersistenceHandler.getUserId(request);
boolean isSelected = false;

            // refreshTable closes the dialog and reloads the first table it finds from a fixed
            // list of view ids, so only one listing is refreshed even if several are on the page.
            // collectParams runs as soon as the script is read. It takes the first table model
            // found among four view names and turns each selected row's RESOURCEID into a hidden
            // input and a query fragment.
            out.write("\n<script>\n    \n    var resId = \"\";\n    collectParams();\n    function refreshTable(resp,reqOtions)\n\t{\n\t\tcloseDialog();\n\t\tif(document.getElementById(getPMPTableViewStr(\"GroupPasswords_TABLE\"))!=undefined)\n\t\t{\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"GroupPasswords_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"PasswordView_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"PasswordView_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"SharedGroupPasswords_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"SharedGroupPasswords_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"ResourceView_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"ResourceView_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"ResourceGroupFilter_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"ResourceGroupFilter_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"CriteriaResourceFilter_TABLE\"))!=undefined){\n");
            out.write("\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"CriteriaResourceFilter_TABLE\")));\n\t\t}else if(document.getElementById(\"AdvancedSearchResult_TABLE\")!=undefined){\n\t\t\tupdateData(document.getElementById(\"AdvancedSearchResult_TABLE\"));\n\t\t}else if(document.getElementById(\"BulkEditSearchResult_TABLE\")!=undefined){\n\t\t\tupdateData(document.getElementById(\"BulkEditSearchResult_TABLE\"));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"ResourceGroupHomeFilter_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"ResourceGroupHomeFilter_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"ResourceHomeView_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"ResourceHomeView_TABLE\")));\n\t\t}\n\t}\n    function collectParams()\n    {\n        var tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n        if(tbModel==undefined)\n        {\n            tbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n        }\n        if(tbModel==undefined)\n        {\n");
            out.write("            tbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n        }\n        if(tbModel==undefined)\n        {\n            tbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n        }\n        var selectedIndices = tbModel.getSelectedRowIndices();\n        var colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N       \n        var i=0;\n        for(var count=0; count < selectedIndices.length; count++){\n            var rowVal = selectedIndices[count];\n            var colVal = tbModel.getValueAt(rowVal, colIndex);\n            if(colVal != null)\n            {\n                if(i==0)\n                {\n                    resId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n                    var params=\"<input type=hidden name=resId value=\"+colVal+\">\";\n                    document.getElementById('RESOURCEID').innerHTML=params;\n                }\n                else\n                {\n                    resId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n                    var params=\"<input type=hidden name=resId value=\"+colVal+\">\";\n");
            // submitDeleteResources walks checkboxes resId0 up to resIdLength minus one and joins
            // the checked values. For example, resId0=5 checked and resId1=7 unchecked give
            // &RESOURCEID=5. If none are checked it shows an error for eight seconds. Otherwise it
            // posts through the CSRF-aware Ajax helper, shows the trimmed reply for five seconds
            // and refreshes the table. It always returns false, so the browser never submits the
            // form normally.
            out.write("                    document.getElementById('RESOURCEID').innerHTML= document.getElementById('RESOURCEID').innerHTML + params;\n                }\n                i++;\n            }\n        }\n    }\n\n    function submitDeleteResources(formObj, resIdLength)\n    {\n        hideCustomMessage();\n        var params = \"\";\n        var checked = false;\n        for(var i=0;i<resIdLength;i++) {\n            if(document.getElementById(\"resId\"+i).checked) {\n                params = params + \"&RESOURCEID=\"+document.getElementById(\"resId\"+i).value; //NO I18N\n                checked = true;\n            }\n        }\n        if(!checked) {\n            document.getElementById('ErrorDiv').className=\"show\";\n            document.getElementById('Error').className=\"show\";\n            document.getElementById('ErrorImg').className=\"show\";\n            document.getElementById(\"message\").innerHTML= I18N.getMsg(\"js.general.AtleastResourceToBeSelected\");\n            setTimeout(\"document.getElementById('Error').className='hide';\",8000);\n            return false;\n");
            out.write("        }\n        var deleteResourceMsg = function(response,reqOptions)\n        {\n            var deleteMsg = response.responseText;\n            deleteMsg = deleteMsg.trim();\n            document.getElementById(\"updateAccount\").className=\"message_div\";\n            document.getElementById(\"updateAccount\").innerHTML=\"<span class=\\\"licenseband\\\">\"+deleteMsg+\"</span></div>\"\n            setTimeout(\"document.getElementById('updateAccount').className='hide';\",5000);\n            refreshTable(response,reqOptions);\n        }\n       // AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=DeleteResources\",PARAMETERS:params,ONSUCCESSFUNC:deleteResourceMsg}); //NO I18N\n         getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=DeleteResources\",params,deleteResourceMsg);//NO I18N\n        closeDialog();\n        return false;\n    }\n</script>\n");

    // A null result leaves resIdLength at 0, which renders an empty list and makes every
    // client-side submit report that no resource was selected.
    String ids[] = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
    int resIdLength = 0;
    if (ids != null) {
        resIdLength = ids.length;
    }

            // resIdLength is printed into onsubmit so the client loop bound equals the number of
            // checkboxes rendered below; the two must stay in step or lookups by id would miss or
            // overrun.
            out.write("\n<form onsuccessfunc =\"refreshTable\" name=\"DeleteResources\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return submitDeleteResources(this,");
            out.print(resIdLength);
            out.write(");\">\n    <div id=\"ErrorDiv\" class=\"hide\" style=\"height:20px;margin-top:10px;margin-bottom:10px;\">\n        <span id=\"Error\" class=\"hide\"><img src=\"");
            // Both status icons take their path from the shared css.path value, and the client
            // script only toggles their classes.
            out.print(spcCSSPath);
            out.write("/images/information.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" class=\"hide\" id=\"SuccessImg\"><img src=\"");
            out.print(spcCSSPath);
            out.write("/images/error.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" class=\"hide\" id=\"ErrorImg\">&nbsp;<span id=\"message\"></span></span>\n    </div>\n    <div style=\"height:20px;margin-top:10px;\">");
            out.print(I18N.getMsg("jsp.resources.DeleteResources.The_following_resources_will_be_deleted", new Object[0]));
            out.write("</div>\n    <table align=center cellpadding=\"5\" width=\"100%\" cellspacing=\"0\" style=\"border:1px solid #90c4f4;\">\n        <tr class=\"hide\">\n            <td colspan=\"3\" height=\"10\" id=\"RESOURCEID\"></td>\n        </tr>\n        \n        <tr>\n            <td colspan=\"3\" height=\"30\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\">");
            out.print(I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]));
            out.write("</td>\n        </tr>\n        <tr>\n            <td colspan=\"3\">\n                \n                <div class=\"sch_resource_details\">\n                    <table width=\"100%\">\n                        ");

                            // Each id is parsed to a long before use, so only numeric text reaches
                            // the page. A non-numeric value throws NumberFormatException partway
                            // through the list and is handled by the catch block.
                            for (int i = 0; i < resIdLength; i++) {
                                long resourceId = Long.parseLong(ids[i]);
                            
            // Checkbox ids are resId followed by the loop index, which is the naming
            // submitDeleteResources relies on; every box starts checked so the default is to
            // delete all listed resources.
            out.write("\n                        <tr>\n                            <td><input type=\"checkbox\" name=\"RESOURCEID\" checked id=\"resId");
            out.print(i);
            out.write("\" value=\"");
            out.print(resourceId);
            out.write("\"> &nbsp;&nbsp;");
            // The stored resource name is looked up by id and HTML-encoded before printing, since
            // it is free text rather than a parsed number.
            out.print(IAMEncoder.encodeHTML(PersistenceHandler.getResourceName(Long.valueOf(resourceId))));
            out.write("</td>\n                        </tr>\n                        ");

                        }
                    
            out.write("\n                    </table>\n                </div>\n            </td>\n        </tr>\n    </table>\n    <div style=\"height:30px;text-align:center;margin-top:10px;\">\n        <button  ");
// In demo mode the Delete button becomes a plain button with the demo tooltip and disabled
// styling, so it can never trigger the form's submit handler.
if(ClientUtil.isDemo) {
            out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
            out.print(ClientUtil.demoMessage );
            out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else {
            out.write(" type=\"submit\" class=\"uni_button\" ");
// Outside demo mode the button submits; on a slave it also gets the slaveTitle tooltip, while a
// non-slave gets an empty onclick.
if(!ClientUtil.isSlave()) {
            out.write("onclick=\"\"");
            } else {
            out.write(" ");
            out.print(slaveTitle);
            }
            }
            out.write("  ><span><em>");
            out.print(I18N.getMsg("Delete", new Object[0]));
            out.write("</em></span></button>\n        &nbsp;&nbsp;\n        <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
            out.print(I18N.getMsg("Cancel", new Object[0]));
            out.write("</em></span></button>\n    </div>\n</form>\n");
        } catch (Throwable t) {
            // SkipPageException is swallowed on purpose so a page that deliberately stops
            // rendering ends quietly; every other throwable is reported.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                // If the response is already committed, the buffered text is flushed because it
                // can no longer be withdrawn. Otherwise the buffer is cleared so the error page
                // does not follow half a dialog. IOExceptions here are ignored so the original
                // error is the one reported.
                if (out != null && out.getBufferSize() != 0)
                    try {
                        if (response.isCommitted()) {
                            out.flush();
                        } else {
                            out.clearBuffer();
                        }
                    } catch (java.io.IOException e) {}
                // Without a page context, which happens when the failure came before one was
                // obtained, the throwable is wrapped in a ServletException for the container.
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
                else {
                    throw new ServletException(t);
                }
            }
        } finally {
            // Runs on every path, including early failures where the context is still null, so the
            // pooled context and its writer are always handed back.
            jspFactory.releasePageContext(_jspx_page_context);
        }
    
     }
}
