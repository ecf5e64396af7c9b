/*
 * Serves the tree page's AJAX calls. It reads the RequestType parameter and runs one branch. Some
 * branches record which group nodes the current user has opened or closed. Others add, rename,
 * move or delete global-tree group nodes, but only while the GLOBALTREE setting is on, and
 * otherwise print "FAILURE". One branch fetches an organisational-unit subtree as an XML string.
 * Every reply is plain text written to the page writer: a new group id, a result string, XML or
 * "FAILURE". The container calls _jspInit once, then _jspService for each request; the static sets
 * only describe this page's imports to the container.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.passtrix.AjaxTreeUtils;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.ADOrgUnitsTreeUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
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

public final class AjxTreeAjaxResponse_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports
{
    /**
     * Assigned once in the static initializer. It supplies each request's page context, which it
     * also releases, and it supplies the application context read in _jspInit.
     */
    private static final JspFactory _jspxFactory;
    /**
     * Never assigned in this class, so getDependants returns null.
     */
    private static Map<String, Long> _jspx_dependants;
    /**
     * Filled once in the static initializer and returned unchanged by getPackageImports; it holds
     * package names only.
     */
    private static final Set<String> _jspx_imports_packages;
    /**
     * Filled once in the static initializer with fully qualified class names and returned by
     * getClassImports.
     */
    private static final Set<String> _jspx_imports_classes;
    /**
     * Set in _jspInit from the application context; _jspService never reads it.
     */
    private ExpressionFactory _el_expressionfactory;
    /**
     * Set in _jspInit from the servlet config; _jspService never reads it.
     */
    private InstanceManager _jsp_instancemanager;
    
    @Override
    public Map<String, Long> getDependants() {
        return AjxTreeAjaxResponse_jsp._jspx_dependants;
    }
    
    @Override
    public Set<String> getPackageImports() {
        return AjxTreeAjaxResponse_jsp._jspx_imports_packages;
    }
    
    @Override
    public Set<String> getClassImports() {
        return AjxTreeAjaxResponse_jsp._jspx_imports_classes;
    }
    
    /**
     * Needs the servlet config to be in place, so it can only run after the servlet is initialised
     * and before any request is served.
     */
    public void _jspInit() {
        this._el_expressionfactory = AjxTreeAjaxResponse_jsp._jspxFactory.getJspApplicationContext(this.getServletConfig().getServletContext()).getExpressionFactory();
        this._jsp_instancemanager = InstanceManagerFactory.getInstanceManager(this.getServletConfig());
    }
    
    public void _jspDestroy() {
    }
    
    /**
     * Checks the HTTP method, builds a page context and runs one RequestType branch inside an
     * inner try. Exceptions from a branch are only logged, while anything escaping the setup goes
     * to the outer handler.
     */
    public void _jspService(final HttpServletRequest request, final HttpServletResponse response) throws IOException, ServletException {
        final String method = request.getMethod();
        // Other methods get a 405, but error dispatches pass whatever their method so that an
        // error page can still render here.
        if (!"GET".equals(method) && !"POST".equals(method) && !"HEAD".equals(method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
            response.sendError(405, "JSPs only permit GET POST or HEAD");
            return;
        }
        HttpSession session = null;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        try {
            // Default type for every reply; it is replaced with the UTF-8 form only when
            // RequestType is present.
            response.setContentType("text/html");
            // Joins the session (true), uses an 8192-byte buffer and turns on autoflush. Buffering
            // keeps output uncommitted, so the outer handler can still clear it if a failure comes
            // early.
            final PageContext pageContext = AjxTreeAjaxResponse_jsp._jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            pageContext.getServletContext();
            pageContext.getServletConfig();
            // Session from the page context; the ISTOTPVERIFIED lookup below calls getAttribute on
            // it.
            session = pageContext.getSession();
            final JspWriter out = pageContext.getOut();
            _jspx_out = out;
            // Comes before any branch output, so every body starts with two newlines, including
            // "FAILURE" and XML replies; callers must trim or tolerate them.
            out.write("\n\n");
            // Catches every Exception from the branches. For example, a missing GROUPID makes
            // Long.parseLong throw, the stack trace is logged, and the client gets only the two
            // newlines with no error status.
            try {
                final String reqType = request.getParameter("RequestType");
                if (reqType != null) {
                    // Sets the UTF-8 content type and charset so node names and XML with non-ASCII
                    // text are encoded consistently.
                    response.setContentType("text/html; charset=utf-8");
                    response.setCharacterEncoding("UTF-8");
                    request.setCharacterEncoding("UTF-8");
                    System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
                    final String[] skipParams = { "VerifyTotp", "InvalidateSession", "isSystemPropertyForNTLMLogoutEnabled", "isNTLMEnabled" };
                    Arrays.asList(skipParams);
                    // A missing attribute leaves status as true. A stored value that is not a
                    // Boolean throws ClassCastException, which the inner catch handles before any
                    // branch runs.
                    final Object totpst = session.getAttribute("ISTOTPVERIFIED");
                    Boolean status = true;
                    if (totpst != null) {
                        status = (Boolean)totpst;
                    }
                    // Exact, case-sensitive string matches tried in order. A value that matches no
                    // branch prints nothing beyond the leading newlines.
                    if (reqType.equals("updateParentLevel")) {
                        // When the setting is off the move is refused with "FAILURE"; when it is
                        // on, success prints nothing.
                        final boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
                        if (isGlobalTree) {
                            final String groupId = request.getParameter("GROUP_ID");
                            final String parentId = request.getParameter("PARENT_ID");
                            final String treeStructure = request.getParameter("TREE_STRUCTURE");
                            // getUserPrincipal is null for an unauthenticated request, so the name
                            // lookup throws and the inner catch takes it. Every global-tree branch
                            // shares this dependency.
                            final String userName = request.getUserPrincipal().getName();
                            // Client host from ClientUtil, given the socket address and the
                            // request; it is passed along with the user name to each tree change.
                            final String userIpAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            // new Long throws NumberFormatException for a null or non-numeric
                            // GROUP_ID or PARENT_ID, before updateParentNode is called.
                            NestedGroupUtils.updateParentNode(new Long(groupId), new Long(parentId), treeStructure, userName, userIpAddress, "");
                        }
                        else {
                            out.print("FAILURE");
                        }
                    }
                    else if (reqType.equals("openSubNode")) {
                        // Open state is kept per user id from PersistenceHandler, so one user's
                        // expanded nodes don't affect another's. None of these four node-state
                        // branches checks GLOBALTREE or writes output.
                        final Long groupId = Long.parseLong(request.getParameter("GROUPID"));
                        final Long userId = PersistenceHandler.getUserId(request);
                        AjaxTreeUtils.setOpenedNodes(groupId, userId);
                    }
                    else if (reqType.equals("closeSubNode")) {
                        // Reverses openSubNode for the same group and user pair.
                        final Long groupId = Long.parseLong(request.getParameter("GROUPID"));
                        final Long userId = PersistenceHandler.getUserId(request);
                        AjaxTreeUtils.closeOpenedNode(groupId, userId);
                    }
                    else if (reqType.equals("openRootSubNode")) {
                        // Same parsing as openSubNode, but the root-level store in AjaxTreeUtils
                        // is updated.
                        final Long groupId = Long.parseLong(request.getParameter("GROUPID"));
                        final Long userId = PersistenceHandler.getUserId(request);
                        AjaxTreeUtils.setRootOpenedNodes(groupId, userId);
                    }
                    else if (reqType.equals("closeRootSubNode")) {
                        // Reverses openRootSubNode for the same group and user.
                        final Long groupId = Long.parseLong(request.getParameter("GROUPID"));
                        final Long userId = PersistenceHandler.getUserId(request);
                        AjaxTreeUtils.closeRootOpenedNode(groupId, userId);
                    }
                    else if (reqType.equals("addNewSubNode")) {
                        // The NODES parameter and latestTagName are read but not passed on. Only
                        // the parent id, node name, tree structure, an empty parent name and the
                        // user details reach addGroupNode.
                        final boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
                        if (isGlobalTree) {
                            final String userName = request.getUserPrincipal().getName();
                            final String useripAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            final String latestTagName = "";
                            final String parentId = request.getParameter("PARENT_ID");
                            final String nodeName = request.getParameter("NODENAME");
                            final String parentName = "";
                            final String treeStructure = request.getParameter("TREE_STRUCTURE");
                            final String ids = request.getParameter("NODES");
                            final long grpId = NestedGroupUtils.addGroupNode(new Long(parentId), nodeName, treeStructure, parentName, userName, useripAddress);
                            // The new group's id is the whole reply, after the leading newlines,
                            // so the client can add the node under that id without reloading the
                            // tree.
                            out.print(grpId);
                        }
                        else {
                            out.print("FAILURE");
                        }
                    }
                    else if (reqType.equals("editGlobalTreeNode")) {
                        // Renames the group given by GROUPID to NODENAME; success prints nothing,
                        // and "FAILURE" means only that the setting is off.
                        final boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
                        if (isGlobalTree) {
                            final String userName = request.getUserPrincipal().getName();
                            final String useripAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            final String groupIdS = request.getParameter("GROUPID");
                            final String nodeName = request.getParameter("NODENAME");
                            NestedGroupUtils.editGroupNode(new Long(groupIdS), nodeName, userName, useripAddress);
                        }
                        else {
                            out.print("FAILURE");
                        }
                    }
                    else if (reqType.equals("FETCH_ORG_UNITS")) {
                        final String nodeId = request.getParameter("NODEID");
                        // Only the text before the first underscore is kept: "17_ou" gives "17",
                        // and an id with no underscore is used whole. A null NODEID throws here,
                        // before any directory call.
                        final String[] narr = nodeId.split("_");
                        final String parentId = request.getParameter("PARENTID");
                        // Same rule as NODEID; for example "5_root" gives "5" as the parent id
                        // passed on.
                        final String[] pnarr = parentId.split("_");
                        final String domain = request.getParameter("DOMAIN");
                        final String dc = request.getParameter("DC");
                        final String secDC = request.getParameter("SECDOMAIN");
                        final String uName = request.getParameter("UNAME");
                        final String pwd = request.getParameter("PWD");
                        final String rId = request.getParameter("RESOURCEID");
                        final String aId = request.getParameter("ACCOUNTID");
                        final String isSSL = request.getParameter("ISSSL");
                        // Domain, controllers, credentials, resource, account and SSL flag are
                        // passed through as raw strings, with no checks here. The returned XML is
                        // printed as-is.
                        final String xmlStr = ADOrgUnitsTreeUtil.getSubTreeXmlString(narr[0], pnarr[0], domain, dc, secDC, uName, pwd, rId, aId, isSSL);
                        out.print(xmlStr);
                    }
                    else if (reqType.equals("deleteSubNode")) {
                        final boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
                        if (isGlobalTree) {
                            final String userName = request.getUserPrincipal().getName();
                            final String userIpAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            // GROUPID stays a string until new Long converts it inside the call,
                            // so a bad value fails before deleteGroupNode runs.
                            final String groupId = request.getParameter("GROUPID");
                            final String latestTagName = "";
                            final String parentName = "";
                            final String treeStructure = request.getParameter("TREE_STRUCTURE");
                            final String ids = request.getParameter("NODES");
                            final String result = NestedGroupUtils.deleteGroupNode(new Long(groupId), latestTagName, treeStructure, parentName, userName, userIpAddress);
                            // Whatever string deleteGroupNode returns is printed verbatim; this
                            // page gives it no meaning of its own.
                            out.print(result);
                        }
                        else {
                            out.print("FAILURE");
                        }
                    }
                }
                else {
                    // With no RequestType at all the reply is "FAILURE", the same text the
                    // disabled global-tree branches send.
                    out.print("FAILURE");
                }
            }
            catch (Exception ex) {
                // Only logs. The response still completes normally with whatever was already
                // written.
                ex.printStackTrace();
            }
        }
        catch (Throwable t) {
            // SkipPageException means the page chose to stop, so it is swallowed with no error
            // handling.
            if (!(t instanceof SkipPageException)) {
                // If bytes have already reached the client, the rest is flushed. Otherwise the
                // partial buffer is discarded so that the error page starts clean.
                if (_jspx_out != null && _jspx_out.getBufferSize() != 0) {
                    try {
                        if (response.isCommitted()) {
                            _jspx_out.flush();
                        }
                        else {
                            _jspx_out.clearBuffer();
                        }
                    }
                    catch (IOException e) {}
                }
                if (_jspx_page_context != null) {
                    // Hands the failure to the container's error-page handling and stops, so the
                    // ServletException below is not thrown as well.
                    _jspx_page_context.handlePageException(t);
                    return;
                }
                // Only reached when the failure came before the page context existed, for example
                // inside getPageContext.
                throw new ServletException(t);
            }
        }
        finally {
            // Runs on every path, including the 405-free error paths. A null context, left when
            // getPageContext failed, is passed as-is.
            AjxTreeAjaxResponse_jsp._jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
    
    static {
        // Runs once when the class loads, before _jspInit, so _jspxFactory is ready for the first
        // init and request.
        _jspxFactory = JspFactory.getDefaultFactory();
        (_jspx_imports_packages = new HashSet<String>()).add("org.jsoup");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.edition");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("java.util");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.tools.prevalent");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.reports");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.client.util");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("org.jsoup.safety");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.sshtools.terminal.vt");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("javax.servlet");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.utils");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.ds.query");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("java.io");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.organization");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.persistence");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.client.action");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("javax.servlet.jsp");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.sshd");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.client.util.web");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.i18n");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.ldap");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.authentication.util");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("javax.servlet.http");
        AjxTreeAjaxResponse_jsp._jspx_imports_packages.add("com.adventnet.passtrix.ed");
        (_jspx_imports_classes = new HashSet<String>()).add("org.apache.commons.io.IOUtils");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("java.text.SimpleDateFormat");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.dwr.DBListener");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("java.net.URLConnection");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryService");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("org.json.JSONArray");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.protocol.ip.internal.IpUtil");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.calvodex.ts.TicketingSystemInterface");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("java.net.URL");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("org.directwebremoting.ScriptSession");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("org.json.JSONObject");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.dwr.DWRChat");
        AjxTreeAjaxResponse_jsp._jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
    }
}
