/*
 * Builds one HTML page per request: _jspService reads the VIEW_CTX and THEME_DIR request
 * attributes, several request parameters and the session, then writes markup top to bottom through
 * the page context's writer. _jspInit must run first, because it creates the tag-handler pool that
 * the two private DropDown methods borrow from and return to. _jspDestroy releases that pool
 * afterwards. The layout type chosen near the top decides three later things: which property
 * editor is written, whether the new-label panel appears and whether completeDiv appears. Every
 * request parameter echoed into the markup passes through escapeHtml.
 */
package org.apache.jsp.components.jsp.viewcreation;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Renders the column-selection step of custom view creation. It writes a shared header and
 * templates, then a column-property editor chosen by layoutType ("Table", "CPS" or "CPSForm"), a
 * save/cancel bar, a side panel of available columns and a table-properties block.
 */
public final class SelectColumns_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

    /**
     * Every instance of this page shares this factory. The same factory hands out the page context
     * in _jspService and takes it back in the finally block, and _jspInit uses it to reach the
     * application's expression factory.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory =
            javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * Paths of the fragments and templates this page depends on, exposed through getDependants.
     * Jasper's JspSourceDependent uses such a list to notice when an included file changes.
     */
    private static java.util.List _jspx_dependants;

    static {
        // The initial capacity of 7 matches the seven paths added below.
        _jspx_dependants = new java.util.ArrayList(7);
        // Each entry is a context-relative path that starts with a slash, and the list keeps the
        // order in which the entries are added.
        _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
        // The ../ segment is stored as written. Resolved, this path is
        // /components/jsp/cvtab/viewcreation/viewTemplates.html, the same folder that the
        // RightBar.jspf entry below resolves into.
        _jspx_dependants.add("/components/jsp/viewcreation/../cvtab/viewcreation/viewTemplates.html");
        _jspx_dependants.add("/framework/jsp/StatusMsg.jspf");
        _jspx_dependants.add("/components/jsp/viewcreation/TableColumnProperties.jspf");
        _jspx_dependants.add("/components/jsp/viewcreation/PSColumnProperties.jspf");
        _jspx_dependants.add("/components/jsp/viewcreation/FormColumnProperties.jspf");
        _jspx_dependants.add("/components/jsp/viewcreation/../cvtab/viewcreation/RightBar.jspf");
    }

    /**
     * One pool serves both DropDown tags because both set only configName and have no body.
     * Handlers are borrowed with get and always handed back with reuse.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody;
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.AnnotationProcessor _jsp_annotationprocessor;

    /**
     * Returns the static list itself rather than a copy, so every caller sees the same seven
     * entries built in the static block.
     */
    public Object getDependants() {
        return _jspx_dependants;
    }

    public void _jspInit() {
        // The pool must exist before the first request, because both tag methods take handlers
        // from it.
        _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        // Looks up the JspApplicationContext for this servlet's context and keeps its expression
        // factory for the life of the servlet.
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        // When no attribute is stored under the AnnotationProcessor class name, getAttribute
        // returns null and the cast leaves the field null without throwing.
        _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
    }

    public void _jspDestroy() {
        // Releases every pooled DropDown handler. This relies on _jspInit having created the pool.
        _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody.release();
    }

    // Escapes text for HTML output; null stays null.
    private static String escapeHtml(String value) {
        // Returning null rather than an empty string matters to callers. JspWriter.print(String)
        // writes the four characters null for a null argument, which is why an absent parameter
        // shows up as null in the markup.
        if (value == null) {
            return null;
        }
        // The length is only the starting capacity; the builder grows when entities make the
        // output longer. For example, "<" becomes 4 chars.
        StringBuilder sb = new StringBuilder(value.length());
        // Works one char at a time, so every character outside the six listed cases is copied
        // unchanged, including each half of a surrogate pair.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // Every ampersand is replaced, even one that already starts an entity, so &lt; in
                // the input comes out as &amp;lt;. Running the method twice on the same text
                // therefore gives a different string from running it once.
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                // Both kinds of quote are escaped, so the result can sit inside either a
                // double-quoted or a single-quoted HTML attribute. This page uses it inside
                // single-quoted values such as value='...'.
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                // The backslash gets a numeric entity, so a\b becomes a&#92;b.
                case '\\':
                    sb.append("&#92;");
                    break;
                default:
                    sb.append(c);
            }
        }
        // For the input x&y the loop appends x, then &amp;, then y, giving x&amp;y.
        return sb.toString();
    }

    /**
     * Writes the whole page for one request. Output goes through the page context's buffered
     * writer, and the page context is released on every exit.
     */
    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {

        final javax.servlet.jsp.PageContext pageContext;
        javax.servlet.http.HttpSession session = null;
        final javax.servlet.ServletContext application;
        final javax.servlet.ServletConfig config;
        javax.servlet.jsp.JspWriter out = null;
        final Object page = this;
        // Keeps the writer taken from the page context so that the catch block can clear that same
        // writer's buffer.
        javax.servlet.jsp.JspWriter _jspx_out = null;
        // Stays null if getPageContext throws, and the catch block checks for null before it calls
        // handlePageException.
        javax.servlet.jsp.PageContext _jspx_page_context = null;


        try {
            // The header gives only the MIME type. The meta tag written into head declares
            // iso-8859-1 to the browser separately.
            response.setContentType("text/html");
            // Arguments are: no error page URL (null), session required (true), an 8192-char
            // buffer, and autoflush on. Because autoflush is on, output longer than 8192 chars is
            // sent in pieces rather than raising a buffer overflow.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            // The page asked for a session when its context was created, so session is non-null
            // here. The setAttribute calls below rely on that.
            session = pageContext.getSession();
            // Every out.write and out.print below goes to this buffered writer in the order the
            // statements run, so the HTML order follows the statement order exactly.
            out = pageContext.getOut();
            _jspx_out = out;

            // 1 - CommonIncludes.jspf.
            com.adventnet.client.view.web.ViewContext vctx = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
            // VIEW_CTX is a precondition. When the attribute is absent, vctx is null and
            // getUniqueId throws NullPointerException before any markup is written. The catch
            // block then passes that exception to handlePageException.
            String viewId = vctx.getUniqueId();
            // Printed into the stylesheet link with no fallback, so an absent THEME_DIR gives the
            // href null/styles/CustomViewCreation.css.
            String themeDir = (String) request.getAttribute("THEME_DIR");
            String vid = vctx.getReferenceId();


            // Only the exact values TRUE and FALSE change the session's PERSONALIZE attribute, and
            // the value then holds for later requests in that session. Any other value, or no
            // parameter, leaves the session as it was.
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
                session.setAttribute("PERSONALIZE", "TRUE");
            }
            // This is a separate check rather than an else branch. Because a value cannot equal
            // both TRUE and FALSE, at most one of the two assignments runs for a request.
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
                session.setAttribute("PERSONALIZE", "FALSE");
            }
            // Nothing has been written before this point, so the html and head tags open the
            // response body.
            out.write("<html>");
            out.write("<head>");
            out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">");
            out.write("\n");
            out.write("<title>Custom View Creation</title>");
            String path = request.getContextPath();
            // For example, context path "/app" gives "/app/components/javascript/" here and
            // "/app/components/javascript/viewcreation/" on the next line. A root context ("")
            // gives "/components/javascript/".
            String comppath = path + "/components/javascript/";
            String vcpath = comppath + "viewcreation/";

            // The LayoutType request attribute wins over the LayoutType parameter, and "CPSForm"
            // is used when neither is set. After this block layoutType is never null, so the
            // layoutType.equals calls further down cannot throw NullPointerException.
            String layoutType = (String) request.getAttribute("LayoutType");
            if (layoutType == null) {
                layoutType = request.getParameter("LayoutType");
                if (layoutType == null) {
                    layoutType = "CPSForm";
                }
            }

            out.write("\n");
            // None of these script tags carries defer or async. The browser therefore runs the
            // five viewcreation scripts, then DragAndDrop.js and Personalization.js, in the order
            // they appear.
            out.write("<script src='");
            out.print(vcpath);
            out.write("CreateViewForm.js' type='text/javascript'></script>");
            out.write("\n");
            out.write("<script src='");
            out.print(vcpath);
            out.write("AutoCompleteQuerySpecific.js' type='text/javascript'></script>");
            out.write("\n");
            out.write("<script src='");
            out.print(vcpath);
            out.write("AutoCompleteDataSpecific.js' type='text/javascript'></script>");
            out.write("\n");
            out.write("<script src='");
            out.print(vcpath);
            out.write("TmpTableConstants.js' type='text/javascript'></script>");
            out.write("\n");
            out.write("<script src='");
            out.print(vcpath);
            out.write("DO.js' type='text/javascript'></script>");
            out.write("\n");
            out.write("<script src='");
            out.print(comppath);
            out.write("DragAndDrop.js' type='text/javascript'></script>");
            out.write("\n");
            out.write("<script src='");
            out.print(comppath);
            out.write("Personalization.js' type='text/javascript'></script>");
            out.write("\n");
            // For example, THEME_DIR /themes/blue gives the href
            // /themes/blue/styles/CustomViewCreation.css. A trailing slash on THEME_DIR would
            // produce a double slash in the href.
            out.write("<link rel='StyleSheet' HREF='");
            out.print(themeDir);
            out.write("/styles/CustomViewCreation.css' type='text/css' />");
            // CustomPS.js is loaded after the stylesheet and before the JSCODE attribute is
            // printed, so it is the last script tag that this page itself writes into head.
            out.write("<script src='");
            out.print(comppath);
            out.write("CustomPS.js' type='text/javascript'></script>");
            out.write("\n");
            // The JSCODE attribute is printed into head exactly as stored, through print(Object).
            // When the attribute is absent, the text null lands in the head.
            out.print(request.getAttribute("JSCODE"));
            out.write("</head>");
            out.write("\n");
            // The existing-view name is passed to the browser script only when VIEWNAME is
            // present.
            if ((request.getParameter("VIEWNAME") != null)) {
                // setExistingViewName receives the escaped name as its first argument and the
                // fixed string ExistingViewName as its second. This script is written before the
                // body tag.
                out.write("<script>setExistingViewName('");
                // A single quote in the name is written as &#39; and a backslash as &#92;, so
                // neither character appears literally inside the quoted script argument. For
                // O'Neil, the text O&#39;Neil is passed.
                out.print(escapeHtml(request.getParameter("VIEWNAME")));
                out.write("', 'ExistingViewName');</script>\t");
                out.write("\n");
            }
            out.write("<body><div id=\"Testing\"></id>");
            out.write("\n");
            // The dsname hidden input is written only when the attribute is set, and its value is
            // the attribute's string form.
            if ((request.getAttribute("dsname") != null)) {
                out.write("\n");
                out.write("<input type=\"hidden\" value=\"");
                out.print(request.getAttribute("dsname"));
                out.write("\" name=\"dsname\" >");
                out.write("\n");
            }
            out.write("<!-- $Id$ -->");
            out.write("\n");
            // movableDiv starts hidden with an empty cell, movableDivContent. Its opacity is
            // declared three ways with different values: alpha(opacity=65) for filter, and 0.6 for
            // both -moz-opacity and opacity.
            out.write("<div id=\"movableDiv\" class='hide' style=\"width:175px;background-color:transparent; position: absolute; cursor: default;filter:alpha(opacity=65);-moz-opacity:0.6;opacity: 0.6;\">");
            out.write("\n");
            out.write("\t<table cellspacing='0' cellpadding='0' width='175px'>");
            out.write("\n");
            out.write("\t\t<tr>");
            out.write("\n");
            out.write("\t\t\t<td class=\"smContent\" id='movableDivContent'></td>");
            out.write("\n");
            out.write("\t\t</tr>");
            out.write("\n");
            out.write("\t</table>");
            out.write("\n");
            out.write("</div>\t\t");
            out.write("\n");
            out.write("\n");
            // The $-prefixed tokens in these hidden blocks ($ID, $VN, $TITLE, $DESC, $HEIGHT and
            // others) are written as literal text. Nothing on the server substitutes them.
            out.write("<DIV id='GridView' class='hide'>");
            out.write("\n");
            // GridView is the template whose button, labelled E, calls showColumnPropertiesInUI
            // with the $TITLE token and false. Unlike PlacedView and SingleColumnView, it has no
            // removeView button.
            out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            out.write("\t\t\t<td colspan=\"2\">");
            out.write("\n");
            out.write("\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;padding:0px;border:1px solid #000000;background:#FEFDD2;text-align:center;vertical-align:middle;\" class='hide'></div>");
            out.write("\n");
            out.write("\t\t\t</td>");
            out.write("\n");
            out.write("\t\t</TR>\t");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            out.write("\t\t\t<td colspan='2' class=\"wkContent1\" id='_ev$ID' nowrap viewId = '$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" viewName='$VN' title='$TITLE' desc='$DESC'><input name=\"Button\" type=\"button\" class=\"wkDragPipe\" value=\" \" style='cursor:move'><span id=\"dispName$TITLE\">$DISPLAYNAME</span></td>");
            out.write("\n");
            out.write("     \t\t<td width='20px'class=\"wkContentEditEnd\"><input id=\"$TITLE\" value=\"E\" name=\"Submit\" type=\"button\" class=\"closeButton\" onClick='showColumnPropertiesInUI(\"$TITLE\",false); onfocusElem=this;'></td>");
            out.write("\n");
            out.write("\t\t</tr>");
            out.write("\n");
            out.write("\t</table>\t");
            out.write("\n");
            out.write("</DIV>");
            out.write("\n");
            out.write("");
            out.write("\n");
            out.write("<div id=\"Testing\"></div>");
            out.write("\n");
            out.write("");
            out.write("\n");
            // EditMode is a three-by-three table. The middle cell holds $IPTITLE and a Close link
            // that calls disableEdit. The edge cells hold the $TOPIMAGES, $LEFTIMAGES,
            // $RIGHTIMAGES and $BOTTOMIMAGES tokens, and the four corners hold a non-breaking
            // space.
            out.write("<DIV id='EditMode' class='hide'>");
            out.write("\n");
            out.write("\t<TABLE width='100%' border='0' align=\"center\" cellpadding='0' cellspacing='0' class='resizeView'>");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            out.write("\t\t\t<TD>&nbsp;</td>");
            out.write("\n");
            out.write("\t\t\t<TD align=\"center\" nowrap>$TOPIMAGES</TD>");
            out.write("\n");
            out.write("\t\t\t<TD>&nbsp;</TD>");
            out.write("\n");
            out.write("\t\t</TR>\t");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            out.write("\t\t\t<TD width='1px'>$LEFTIMAGES</TD>");
            out.write("\n");
            out.write("\t\t\t<TD align='center' height='$HEIGHTpx'>$IPTITLE<br><a href=\"javascript:disableEdit();\" class=\"resizeClose\">[Close]</a></TD>");
            out.write("\n");
            out.write("\t\t\t<TD width='1px' align=\"right\">$RIGHTIMAGES</TD>");
            out.write("\n");
            out.write("\t\t</TR>");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            out.write("\t\t\t<TD>&nbsp;</td>");
            out.write("\n");
            out.write("\t\t\t<TD align=\"center\" nowrap>$BOTTOMIMAGES</TD>");
            out.write("\n");
            out.write("\t\t\t<TD>&nbsp;</TD>");
            out.write("\n");
            out.write("\t\t</TR>\t");
            out.write("\n");
            out.write("\t</TABLE>");
            out.write("\n");
            out.write("</DIV>");
            out.write("\n");
            out.write("");
            out.write("\n");
            // PlacedView differs from SingleColumnView by one extra hidden button, with id $VN_R,
            // whose click returns enableEdit($ID). Both templates end in a close button that calls
            // removeView($ID, true), and both carry the $CLASSStart and $CLASSEnd class tokens.
            out.write("<DIV id='PlacedView' class='hide'>");
            out.write("\n");
            out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            out.write("\t\t\t<td colspan=\"2\">");
            out.write("\n");
            out.write("\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;padding:0px;border:1px solid #000000;background:#FEFDD2;text-align:center;vertical-align:middle;\" class='hide'></div>");
            out.write("\n");
            out.write("\t\t\t</td>");
            out.write("\n");
            out.write("\t\t</TR>\t");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            // On mousedown the cell first runs the $METHOD token as script and then startDrag.
            // Five spans with ids built from $VN hold the icon, prefix text, title, suffix text
            // and suffix icon tokens.
            out.write("\t\t\t<td class=\"wkContent1 $CLASSStart\" id='_ev$ID' nowrap viewId = '$ID' onMouseDown=\"$METHOD;startDrag(event, '_ev$ID')\" viewName='$VN' title='$TITLE' desc='$DESC'><input name=\"Button\" type=\"button\" class=\"wkDragPipe\" value=\"\" style='cursor:move'><input name=\"Submit\" type=\"button\" id=\"$VN_R\" class=\"hide\" value=\"\" onClick='return enableEdit($ID)'><span id=\"$VN_ICON_PH\">$ICON</span><span id=\"$VN_PREFIX_TEXT_PH\">$PT</span><span id=\"$VN_DISPLAYNAME_PH\">$TITLE</span><span id=\"$VN_SUFFIX_TEXT_PH\">$ST</span><span id=\"$VN_SUFFIX_ICON_PH\">$SI</span>");
            out.write("\n");
            out.write("\t\t\t<td width='20px' class=\"wkContentEdit $CLASSEnd\"><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)' value=\"\"></td>");
            out.write("\n");
            out.write("\t\t</tr>");
            out.write("\n");
            out.write("\t</table>\t");
            out.write("\n");
            out.write("</DIV>");
            out.write("\n");
            out.write("");
            out.write("\n");
            out.write("<DIV id='SingleColumnView' class='hide'>");
            out.write("\n");
            out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            out.write("\t\t\t<td colspan=\"2\">");
            out.write("\n");
            out.write("\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;padding:0px;border:1px solid #000000;background:#FEFDD2;text-align:center;vertical-align:middle;\" class='hide'></div>");
            out.write("\n");
            out.write("\t\t\t</td>");
            out.write("\n");
            out.write("\t\t</TR>\t");
            out.write("\n");
            out.write("\t\t<TR>");
            out.write("\n");
            out.write("\t\t\t<td class=\"wkContent1 $CLASSStart\" id='_ev$ID' nowrap viewId = '$ID' onMouseDown=\"$METHOD;startDrag(event, '_ev$ID')\" viewName='$VN' title='$TITLE' desc='$DESC'><input name=\"Button\" type=\"button\" class=\"wkDragPipe\" value=\" \" style='cursor:move'><span id=\"$VN_ICON_PH\">$ICON</span><span id=\"$VN_PREFIX_TEXT_PH\">$PT</span><span id=\"$VN_DISPLAYNAME_PH\">$TITLE</span><span id=\"$VN_SUFFIX_TEXT_PH\">$ST</span><span id=\"$VN_SUFFIX_ICON_PH\">$SI</span></td>");
            out.write("\n");
            out.write("     \t\t<td width='20px'class=\"wkContentEdit $CLASSEnd\"><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)' value=\" \"></td>");
            out.write("\n");
            out.write("\t\t</tr>");
            out.write("\n");
            out.write("\t</table>\t");
            out.write("\n");
            out.write("</DIV>");
            out.write("\n");
            out.write("");
            out.write("\n");
            // DummyView and EndDummyView differ only in two ways: their table class (emptyCell
            // versus emptyCellEnd) and their cell text ((Empty Cell) versus a non-breaking space).
            // Both carry $RID and $CID as rowIndex and colIndex, and both reach
            // enableViewSelection through invokeMethod.
            out.write("<DIV id='DummyView' class='hide'>");
            out.write("\n");
            out.write("\t<TABLE border='0' cellpadding='3' class='emptyCell' cellspacing='0' width='100%' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>");
            out.write("\n");
            out.write("\t\t<TR><TD  height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>(Empty Cell)</TD></TR>");
            out.write("\n");
            out.write("\t</TABLE>\t");
            out.write("\n");
            out.write("</DIV>");
            out.write("\n");
            out.write("<DIV id='EndDummyView' class='hide'>");
            out.write("\n");
            out.write("\t<TABLE border='0' cellpadding='3' class='emptyCellEnd' cellspacing='0' width='100%' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>");
            out.write("\n");
            out.write("\t\t<TR><TD  height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>&nbsp;</TD></TR>");
            out.write("\n");
            out.write("\t</TABLE>\t");
            out.write("\n");
            out.write("</DIV>");
            out.write("\n");
            out.write("");
            out.write("\n");
            out.write("");
            out.write("\n");
            // RemovedGridView is written as an empty hidden container, with no template content
            // inside it.
            out.write("<DIV id=\"RemovedGridView\" class=\"hide\">");
            out.write("\n");
            out.write("</DIV>");
            out.write("\n");
            // The status-message div and its script are written at most once per request.
            // STATUS_DIV_ADDED is checked first and set to "DONE" only after the block finishes,
            // so a later inclusion of the same fragment in this request skips it.
            if (request.getAttribute("STATUS_DIV_ADDED") == null) {
                out.write("\n");
                // The div mc_msg is written whenever this block runs, even when there is no
                // STATUS_MESSAGE. Its close button calls StatusMsgAPI.removeMsg('mc_msg').
                out.write("<div id='mc_msg' style=\"width:100%\" class=\"hide\"><table width=\"95%\"><tr><td align=\"right\"><input type=\"button\" class=\"msgTypeBtn\"/></td> <td><div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div></td> <td align=\"left\"><input type=\"button\" class='closeMsg' onClick=\"return StatusMsgAPI.removeMsg('mc_msg');\"/></td></tr></table></div> ");
                // The script that shows a message is written only when STATUS_MESSAGE is set, so a
                // page with no message gets only the hidden div.
                if (request.getAttribute("STATUS_MESSAGE") != null) {
                    out.write("\n");
                    // The opening script tag is written in pieces so that the defer choice can be
                    // printed between <script and >.
                    out.write("<script  ");
                    // Ajax responses get a plain script tag. A normal page load gets
                    // defer="defer", so the script runs after the document has been parsed.
                    out.print((com.adventnet.client.view.web.WebViewAPI.isAjaxRequest(request) ? "" : "defer=\"defer\""));
                    out.write(" >");
                    out.write("\n");
                    // fadeout is printed as a bare script expression, not a quoted string, so the
                    // attribute is expected to hold true or false. When it is absent, "true" is
                    // used.
                    String fadeout = (String) request.getAttribute("fadeout");
                    if (fadeout == null) {
                        fadeout = "true";
                    }
                    // With the default value, the script line reads var fadeout = true;.
                    out.write("var fadeout = ");
                    out.print(fadeout);
                    out.write(";");
                    out.write("\n");
                    // On Ajax requests the message is shown at once. Otherwise the values are
                    // stored in page variables and shown through a 500 ms timer instead.
                    if (com.adventnet.client.view.web.WebViewAPI.isAjaxRequest(request)) {
                        out.write("\n");
                        out.write("StatusMsgAPI.showMsg('");
                        // The message goes through String.valueOf before encodeJavaScript, so a
                        // non-String attribute is shown as its toString text, and the encoded text
                        // then sits inside single quotes. RESPONSE_STATUS, by contrast, is printed
                        // bare as a script expression, and an absent value prints null.
                        out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
                        out.write("',");
                        out.print(request.getAttribute("RESPONSE_STATUS"));
                        out.write(", fadeout); ");
                        out.write("\n");
                    } else {
                        out.write("\n");
                        out.write("var status_message = \"");
                        // Here the encoded message sits inside double quotes. RESPONSE_STATUS, on
                        // the lines that follow, is again printed bare.
                        out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
                        out.write("\";");
                        out.write("\n");
                        out.write("var resp_status = ");
                        out.print(request.getAttribute("RESPONSE_STATUS"));
                        out.write(";");
                        out.write("\n");
                        // The timer calls StatusMsgAPI.showMsg(status_message, resp_status,
                        // fadeout) after 500 ms.
                        out.write("setTimeout(function() { StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); ");
                        out.write("\n");
                    }
                    out.write("</script>");
                    out.write("\n");
                }
                request.setAttribute("STATUS_DIV_ADDED", "DONE");
            }
            out.write("\n");
            out.write("");
            out.write("\n");
            // The outer CustomCPS table has a single row. Its first cell holds the layout area,
            // the properties form and the buttons, and the next three cells are the two pane
            // toggles and the side panel.
            out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"CustomCPS\">");
            out.write("<tr>");
            out.write("<td valign='top'> <table width=\"100%\" cellspacing=\"0\" class=\"editAreaBorder\" valign='top'>");
            out.write("<tr>");
            // The layout header shows the view name only when VIEWNAME is present; otherwise it
            // shows the plain title.
            if ((request.getParameter("VIEWNAME") != null)) {
                out.write("\n");
                out.write("<td nowrap class=\"editAreaMenuBar\"><strong>Layout Area</strong> - ");
                // For example, the VIEWNAME a<b appears in the header as Layout Area - a&lt;b.
                out.print(escapeHtml(request.getParameter("VIEWNAME")));
                out.write("</td>");
                out.write("\n");
            } else {
                out.write("\n");
                out.write("<td nowrap class=\"editAreaMenuBar\"><strong>Layout Area</strong></td> ");
            }
            out.write("\n");
            out.write("<td align=\"right\" class=\"editAreaMenuBar\">");
            out.write("<a href=\"javascript:editTableProperties()\">Edit Table Properties</a>&nbsp;&nbsp;&nbsp;");
            out.write("\n");
            // Undo and Redo are each written twice, as a disabled span (undoDisable, redoDisable)
            // and as an enabled link (undoEnable, redoEnable). The server writes both forms and
            // gives neither a hide or show class.
            out.write("<span id='undoDisable'><input type='button' class='undoDisabled'/>Undo</span><a href=\"javascript:undo()\" id='undoEnable'><input type='button' class='undo'>Undo</a>");
            out.write(" <span style=\"font-weight:normal\"> | <span id='redoDisable'><input type='button' class='redoDisabled'>Redo</span><a id='redoEnable' href=\"javascript:redo()\"><input type='button' class='redo'>Redo</a> ");
            out.write("</td></tr>");
            out.write("\n");
            // previewTableContainerRow starts as an empty cell. The inline script just below
            // receives its id, and can find the cell because the cell comes before the script in
            // the document.
            out.write("<tr align=\"center\"><td colspan=\"2\" class=\"editAreaBg\" style=\"padding:5px;\"> <table width=\"50%\" cellpadding=\"0\" cellspacing=\"0\">");
            out.write("<tr><td id=\"previewTableContainerRow\"></td></tr> ");
            out.write("<script>");
            // Arguments are passed in this order: layout type, FormType, MDS. JspWriter.print
            // writes the text null for a null String and escapeHtml keeps null as null, so an
            // absent FormType or MDS parameter becomes the literal 'null' in this call.
            out.write("initCPSLayout(daob, 'previewTableContainerRow','");
            // For example, the CPS layout with FormType x and no MDS writes initCPSLayout(daob,
            // 'previewTableContainerRow','CPS','x','null'). daob is written as a bare name, so it
            // must already be a defined global when this script runs, or the call throws a
            // ReferenceError.
            out.print(escapeHtml(layoutType));
            out.write("','");
            out.print(escapeHtml(request.getParameter("FormType")));
            out.write("','");
            out.print(escapeHtml(request.getParameter("MDS")));
            out.write("');");
            out.write("</script></table> ");
            out.write("</td></tr></table>");
            out.write("\n");
            // ViewCreationPropsForm wraps the column-property editor, the hidden fields and the
            // Save and Cancel buttons. It has no action or method attribute, and xmlData starts
            // empty.
            out.write("<form name=\"ViewCreationPropsForm\">");
            out.write("<input type=\"hidden\" value=\"\" name=\"xmlData\">");
            out.write("\n");
            // This hidden field is written whether or not VIEWNAME is present. Without the
            // parameter its value is the text null, for the same reason as in the initCPSLayout
            // call.
            out.write("<input type=\"hidden\" name=\"viewtitle\" value='");
            out.print(escapeHtml(request.getParameter("VIEWNAME")));
            out.write("'>");
            out.write("\n");
            // This table frames whichever editor is chosen below. Its header row has links that
            // call showLinkProps and showAdvancedProps.
            out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"2\" class=\"editAreaBorder\" id=\"COLUMN_PROPERTIES\">");
            out.write("<tr><td class=\"tableHeader\" width='75%'> Column Properties<span id=\"selCol\"></span> </td>");
            out.write("\n");
            out.write("<td class=\"tableHeader\" align=\"right\"> <span id=\"linkProps\"><a href=\"javascript:showLinkProps();\">Show Link Properties</a></span>&nbsp;&nbsp; | </td>");
            out.write("\n");
            out.write("<td class=\"tableHeader\" align=\"right\"> <span id=\"advProps\"><a href=\"javascript:showAdvancedProps();\">Show Advanced Properties</a></span> ");
            out.write("</td></tr>");
            out.write("\n");
            out.write("<tr><td style=\"height:120\" valign='top' colspan=\"3\"> ");
            // Exactly one property editor is written, chosen by exact, case-sensitive match on
            // "Table", "CPS" or "CPSForm". Any other value, such as "table", writes no editor rows
            // at all, only the surrounding frame.
            if ((layoutType.equals("Table"))) {
                out.write("\n");
                // The Table editor spreads its fields over three blocks. propsTable1, which has no
                // hide class, holds display name, visibility and sorting. The hidden
                // tableProperties div holds the remaining fields, and the hidden linkProperties
                // div holds the link or action name and its parameters.
                out.write("<div id=\"COLUMN_PROPERTIES\"><table width=\"100%\"  align=\"center\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" id=\"propsTable1\">");
                out.write("<tr>");
                out.write("<td nowrap width=\"5%\" class=\"confContent \">Display Name </td> ");
                out.write("<td ><input name=\"DISPLAYNAME\" type=\"text\" class=\"txtField\"  size=\"30\"  onkeyup=\"updateDisplayNameforFormElement(this)\" charsize=\"15\" suftext=\"...\"></td> ");
                out.write("<TD width='60%'style=\"padding-left:10px;\">[ ");
                // Each field row ends with a bracketed description, printed from
                // getDescriptionForColumn for the ACColumnConfiguration table and the column that
                // matches the field's name. The Menu Id row uses MENUID, and the link row uses
                // ACTIONNAME.
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "DISPLAYNAME"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td > Is Visible</td>");
                out.write("\n");
                out.write("");
                // Checkboxes report through onChange with false as the second argument, while most
                // text fields report on each key-up. Most fields also carry the tablename
                // attribute TmpViewColumn.
                out.write("<td ><input type='checkbox' name='VISIBLE' onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "VISIBLE"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td > Sort Enabled</td>");
                out.write("\n");
                out.write("");
                out.write("<td ><input type='checkbox' name='SORTENABLED' onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "SORTENABLED"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("</table>");
                out.write("\n");
                out.write("<div id=\"tableProperties\" class=\"hide\"><table width=\"100%\"  align=\"center\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" id=\"propsTable2\">");
                out.write("<tr>");
                out.write("<td >Search Enabled</td> ");
                out.write("");
                out.write("<td ><input type='checkbox' name='SEARCHENABLED' onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "SEARCHENABLED"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap width=\"5%\" class=\"confContent \">Transformer </td> ");
                out.write("<td ><input name=\"TRANSFORMER\" type=\"text\" class=\"txtField\"  size=\"30\"  onkeyup=\"updatePropsForFormColumn(this)\" charsize=\"15\" suftext=\"...\"></td> ");
                out.write("<TD width='60%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "TRANSFORMER"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap width=\"5%\" class=\"confContent\">Prefix Text </td> ");
                // Prefix text and suffix text are the fields that pass true as the second
                // argument. They carry charsize 3 with suftext ..., while the display name uses
                // charsize 15.
                out.write("<td ><input name=\"PREFIX_TEXT\" type=\"text\" class=\"txtField\"  size=\"30\"  onkeyup=\"updatePropsForFormColumn(this,true)\" tablename=\"TmpViewColumn\" charsize=\"3\" suftext=\"...\"></td> ");
                out.write("<TD width='60%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "PREFIX_TEXT"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap width=\"5%\" class=\"confContent \">Prefix Icon</td> ");
                out.write("<td ><input name=\"ICON\" type=\"text\" class=\"txtField\" onkeyup=\"updatePropsForFormColumn(this,false)\" size=\"30\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "ICON"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap class=\"confContent\">Suffix Text: </td> ");
                out.write("<td ><input name=\"SUFFIX_TEXT\" type=\"text\" class=\"txtField\" size=\"30\" onkeyup=\"updatePropsForFormColumn(this,true)\" tablename=\"TmpViewColumn\" charsize=\"3\" suftext=\"...\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "SUFFIX_TEXT"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap class=\"confContent \"><label for=\"label37\">Suffix Icon:</label></td> ");
                out.write("<td ><input name=\"SUFFIX_ICON\" type=\"text\" class=\"txtField\"  onkeyup=\"updatePropsForFormColumn(this,false)\"  size=\"30\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "SUFFIX_ICON"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td class=\"confContent \">Format:</td> ");
                // The option values are date patterns written in SimpleDateFormat letters, and
                // each label shows a sample of that pattern. The empty value, labelled None, is
                // preselected.
                out.write("<td > <select name=\"DATE_FORMAT\" id=\"DATE_FORMAT\" class=\"txtField\" onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\">");
                out.write("\n");
                out.write("<option value=\"\" selected>None</option> ");
                out.write("\n");
                out.write("<option value=\"EEE, MMM dd yyyy\" >Thursday, April 05 2005</option>");
                out.write("\n");
                out.write("<option value=\"MMM dd, yyyy\">April 05, 2005</option>");
                out.write("\n");
                out.write("<option value=\"dd-MMM-yyyy\">05-Apr-2005</option>");
                out.write("\n");
                out.write("</select> ");
                out.write("</td>");
                out.write("\n");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "DATE_FORMAT"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap class=\"confContent \">Trim Length</td> ");
                out.write("<td ><input name=\"TRIM_LENGTH\" type=\"text\" class=\"txtField\"  onkeyup=\"updatePropsForFormColumn(this,false)\"  size=\"30\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "TRIM_LENGTH"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td class=\"confContent \">Trim Message Format:</td> ");
                // defaultTrimmedMessageDisplayer, labelled Show Message On Click, is preselected.
                // The other four values are the alternatives offered in the list.
                out.write("<td > <select name=\"TRIM_MSG_LINK\" id=\"TRIM_MSG_LINK\" class=\"txtField\" onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\">");
                out.write("\n");
                out.write("<option value=\"defaultTrimmedMessageDisplayer\" selected>Show Message On Click</option> ");
                out.write("\n");
                out.write("<option value=\"showTrimmedMessage\" >Show Trimmed Message Alone</option>");
                out.write("\n");
                out.write("<option value=\"showTrimmedMessageOnImageClick\">Show Message On Image Click</option>");
                out.write("\n");
                out.write("<option value=\"showTrimmedMessageOnMouseOver\">Show Message on Image Mouse Over</option>");
                out.write("\n");
                out.write("<option value=\"showMessageOnTextMouseOver\">Show Message on Text Mouse Over</option>");
                out.write("\n");
                out.write("</select> ");
                out.write("</td>");
                out.write("\n");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "TRIM_MSG_LINK"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap class=\"confContent \">Default Text: </td> ");
                out.write("<td ><input id=\"DEFAULT_TEXT\" name=\"DEFAULT_TEXT\" type=\"text\" class=\"txtField\" size=\"30\" onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "DEFAULT_TEXT"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap class=\"confContent \">Static Text: </td> ");
                out.write("<td ><input id=\"STATIC_TEXT\" name=\"STATIC_TEXT\" type=\"text\" class=\"txtField\" size=\"30\" onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD  width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "STATIC_TEXT"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap class=\"confContent \">Menu Id </td> ");
                out.write("<td>");
                // A true result means the DropDown tag returned SKIP_PAGE. The rest of the page is
                // then not written, and the finally block still releases the page context.
                if (_jspx_meth_components_005fDropDown_005f0(_jspx_page_context))
                    return;
                // Reached only when the MENUID tag did not ask to skip the page. The row then
                // closes with its description, like the other fields.
                out.write("</td> ");
                out.write("<TD  width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "MENUID"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td > Is Header Visible</td>");
                out.write("\n");
                out.write("");
                out.write("<td ><input type='checkbox' name='ISHEADERVISIBLE' onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "ISHEADERVISIBLE"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td class=\"confContent\">Css Class</td> ");
                out.write("<td ><input name=\"CSSCLASS\" type=\"text\" class=\"txtField\" onkeyup=\"updatePropsForFormColumn(this,false)\" size=\"30\"></td> ");
                out.write("<TD width='50%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "CSSCLASS"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("");
                out.write("</table>");
                out.write("</div>");
                out.write("\n");
                // linkProperties holds one row for LINKVIEW_OR_ACTIONNAME plus the hidden
                // ISLINKVIEW input. Below that row come an empty LinkParams div and an Add Params
                // button that calls addLinkParams.
                out.write("<div id=\"linkProperties\" class=\"hide\" style='border:1px solid #CCCCCC; marging:2px;'><table class='tableHeader' width='100%'><tr><td>Edit Link Params</td></tr></table> <table width=\"90%\"  align=\"center\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" id=\"propsTable4\">");
                out.write("");
                out.write("<tr><td nowrap width=\"5%\" class=\"confContent \">Link / Action</td> ");
                out.write("<td> ");
                out.write("<input name=\"LINKVIEW_OR_ACTIONNAME\" type=\"text\" class=\"txtField\" size=\"35\" tablename=\"TmpViewColumn\" onKeyUp='updatePropsForFormColumn(this, false)'> ");
                out.write("<input name=\"ISLINKVIEW\" id=\"ISLINKVIEW\" type=\"hidden\" class=\"txtField\"   size=\"25\"> ");
                out.write("</td>");
                out.write("\n");
                out.write("<TD width='60%'style=\"padding-left:10px;\">[ ");
                out.print(com.adventnet.client.util.web.WebClientUtil.getDescriptionForColumn("ACColumnConfiguration", "ACTIONNAME"));
                out.write(" ]");
                out.write("</TD>");
                out.write("</tr>");
                out.write("</table>");
                out.write("\n");
                out.write("<div id=\"LinkParams\"></div>");
                out.write("<br>");
                out.write("\n");
                out.write("<table align=\"center\" width='95%'><tr><td align='right'><button onClick='javascript:addLinkParams()' class='btn'>Add Params</button></td></tr></table>");
                out.write("</div>");
                out.write("</div> ");
                out.write("<script>");
                // alternateRows runs inline after propsTable1 and propsTable2 have been written,
                // so both tables already exist in the document. Moving this script above them
                // would make it run before those tables exist.
                out.write("alternateRows(\"propsTable1\", \"evenRow\",\"oddRow\");");
                out.write("\n");
                out.write("alternateRows(\"propsTable2\", \"evenRow\",\"oddRow\");");
                out.write("</script>");
                out.write("\n");
                out.write("");
                out.write("<div id=\"Testing\"></div>");
                out.write("\n");
            } else if ((layoutType.equals("CPS"))) {
                out.write("\n");
                out.write("<table width=\"90%\"  align=\"center\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" id=\"FieldNameProps\" class=\"hide\">");
                out.write("<tr>");
                out.write("<td nowrap width=\"15%\" class=\"confContent\">Display Name </td> ");
                out.write("<td> ");
                out.write("<input name=\"DISPLAYNAME\" type=\"text\" class=\"txtField\"  size=\"30\"  onkeyup=\"updateDisplayNameforFormElement(this)\" tablename=\"TmpViewColumn\" charsize=\"15\" suftext=\"...\"> ");
                out.write("</td>");
                out.write("\n");
                out.write("<td nowrap width=\"15%\" class=\"confContent\" id = 'LabelTypeField'>Label Type </td> ");
                out.write("<td id='LabelTypeField1'> ");
                out.write("<select name=\"labelType\" onChange=\"updateLabelType(this)\"  tablename=\"TmpViewColumn\">");
                out.write("\n");
                out.write("<option value=\"Label\">Label</option>");
                out.write("\n");
                out.write("<option value=\"FieldName\">Field Name</option>");
                out.write("\n");
                out.write("</select> ");
                out.write("</td>");
                out.write("</tr>");
                out.write("</table>\t");
                out.write("\n");
                out.write("<table width=\"90%\"  align=\"center\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" id=\"FieldValueProps\" class=\"hide\">");
                out.write("<tr>");
                out.write("<td nowrap class=\"confContent\">Link / Action</td> ");
                out.write("<td> ");
                out.write("<input name=\"LINKVIEW_OR_ACTIONNAME\" type=\"text\" class=\"txtField\" size=\"35\" tablename=\"TmpViewColumn\"> ");
                out.write("<input name=\"ISLINKVIEW\" id=\"ISLINKVIEW\" type=\"hidden\" class=\"txtField\"   size=\"25\" tablename=\"TmpViewColumn\"> ");
                out.write("</td>");
                out.write("\n");
                out.write("");
                out.write("<td nowrap class=\"confContent\" colspan='2'> ");
                // In this editor the Sort and Search checkboxes share one nested table, instead of
                // taking separate rows as they do in the Table editor.
                out.write("<table><tr><td><input type='checkbox' name='SORTENABLED' onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"></td><td> Sort Enabled</td><td><input type='checkbox' name='SEARCHENABLED' onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"></td><td>Search Enabled</td></tr></table> ");
                out.write("</td>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr>");
                out.write("<td nowrap width=\"15%\" class=\"confContent\">Prefix Text: </td> ");
                out.write("<td><input name=\"PREFIX_TEXT\" type=\"text\" class=\"txtField\"  size=\"30\"  onkeyup=\"updatePropsForFormColumn(this,true)\" tablename=\"TmpViewColumn\" charsize=\"3\" suftext=\"...\"></td> ");
                out.write("<td nowrap width=\"15%\" class=\"confContent\">Prefix Icon:</td> ");
                out.write("<td><input name=\"ICON\" type=\"text\" class=\"txtField\" onkeyup=\"updatePropsForFormColumn(this,false)\" size=\"30\" tablename=\"TmpViewColumn\"></td>");
                out.write("</tr> <tr>");
                out.write("<td nowrap class=\"confContent\">Suffix Text: </td> ");
                out.write("<td><input name=\"SUFFIX_TEXT\" type=\"text\" class=\"txtField\" size=\"30\" onkeyup=\"updatePropsForFormColumn(this,true)\" tablename=\"TmpViewColumn\" charsize=\"3\" suftext=\"...\"></td> ");
                out.write("<td nowrap class=\"confContent\"><label for=\"label37\">Suffix Icon:</label></td> ");
                out.write("<td><input name=\"SUFFIX_ICON\" type=\"text\" class=\"txtField\"  onkeyup=\"updatePropsForFormColumn(this,false)\"  size=\"30\" tablename=\"TmpViewColumn\"></td>");
                out.write("</tr> <tr>");
                out.write("<td class=\"confContent\">Format:</td> ");
                out.write("<td> ");
                out.write("<select name=\"DATE_FORMAT\" id=\"DATE_FORMAT\" class=\"txtField\" onChange=\"updatePropsForFormColumn(this,false)\" tablename=\"TmpViewColumn\"> ");
                out.write("<option value=\"\" selected>None</option> ");
                out.write("\n");
                out.write("<option value=\"EEE, MMM dd yyyy\" >Thursday, April 05 2005</option>");
                out.write("\n");
                out.write("<option value=\"MMM dd, yyyy\">April 05, 2005</option>");
                out.write("\n");
                out.write("<option value=\"dd-MMM-yyyy\">05-Apr-2005</option>");
                out.write("\n");
                out.write("</select> </td>");
                out.write("\n");
                out.write("<td nowrap class=\"confContent\">Default Text: </td> ");
                out.write("<td><input id=\"DEFAULT_TEXT\" name=\"DEFAULT_TEXT\" type=\"text\" class=\"txtField\" size=\"30\" tablename=\"TmpViewColumn\"></td>");
                out.write("</tr> ");
                out.write("<tr>");
                out.write("<td class=\"confContent\">Css Class</td> ");
                out.write("<td><input name=\"CSSCLASS\" type=\"text\" class=\"txtField\" onkeyup=\"updatePropsForFormColumn(this,false)\" size=\"30\"></td>");
                out.write("</tr>");
                out.write("</table> ");
            } else if ((layoutType.equals("CPSForm"))) {
                out.write("\n");
                out.write("<div id=\"FieldNameProps\" class=\"hide\"><table align=\"center\" border=\"0\" cellpadding=\"3\" cellspacing=\"2\">");
                out.write("<tr>");
                out.write("<td nowrap width=\"15%\">Display Name </td> ");
                out.write("<td><input name=\"DISPLAYNAME\" type=\"text\" class=\"txtField\"  size=\"30\"  onkeyup=\"updateDisplayNameforFormElement(this)\" charsize=\"15\" suftext=\"...\"></td> ");
                out.write("<td nowrap width=\"15%\" id = 'LabelTypeField'>Label Type </td> ");
                out.write("<td id='LabelTypeField1'> ");
                out.write("<select name=\"labelType\" onchange=\"updateLabelType(this)\" >");
                out.write("\n");
                out.write("<option value=\"Label\">Label</option>");
                out.write("\n");
                out.write("<option value=\"FieldName\">Field Name</option>");
                out.write("\n");
                out.write("<option value=\"Text\">Text</option>");
                out.write("\n");
                out.write("<option value=\"ButtonPanel\">ButtonPanel</option>");
                out.write("\n");
                out.write("</select> </td>");
                out.write("</tr>");
                out.write("</table>");
                out.write("</div>");
                out.write("\n");
                out.write("<div id=\"FieldValueProps\" class='hide'><table align=\"center\" width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"2\">");
                out.write("<tr>");
                out.write("<td nowrap width=\"15%\">Prefix Text: </td> ");
                // None of the inputs in this editor carries a tablename attribute.
                out.write("<td><input name=\"PREFIX_TEXT\" type=\"text\" size=\"30\"  onkeyup=\"updatePropsForFormColumn(this,true)\" charsize=\"3\" suftext=\"...\"></td> ");
                out.write("<td nowrap width=\"15%\">Prefix Icon:</td> ");
                out.write("<td><input name=\"ICON\" type=\"text\" onkeyup=\"updatePropsForFormColumn(this,false)\" size=\"30\"></td>");
                out.write("</tr> ");
                out.write("<tr id=\"SuffixPrefixIcons\">");
                out.write("<td nowrap>Suffix Text: </td> ");
                out.write("<td><input name=\"SUFFIX_TEXT\" type=\"text\" size=\"30\" onkeyup=\"updatePropsForFormColumn(this,true)\" charsize=\"3\" suftext=\"...\"></td> ");
                out.write("<td nowrap><label for=\"label37\">Suffix Icon:</label></td> ");
                out.write("<td><input name=\"SUFFIX_ICON\" type=\"text\" onkeyup=\"updatePropsForFormColumn(this,false)\"  size=\"30\"></td>");
                out.write("</tr> ");
                out.write("<tr id=\"DateFormatField\">");
                out.write("<td>Format:</td> ");
                out.write("<td> ");
                out.write("<select name=\"DATE_FORMAT\" id=\"DATE_FORMAT\" class=\"txtField\" onchange=\"updatePropsForFormColumn(this,false)\"> ");
                out.write("<option value=\"\" selected>None</option> ");
                out.write("\n");
                out.write("<option value=\"EEE, MMM dd yyyy\" >Thursday, April 05 2005</option>");
                out.write("\n");
                out.write("<option value=\"MMM dd, yyyy\">April 05, 2005</option>");
                out.write("\n");
                out.write("<option value=\"dd-MMM-yyyy\">05-Apr-2005</option>");
                out.write("\n");
                out.write("</select> </td>");
                out.write("\n");
                out.write("<td nowrap>Default Text: </td> ");
                out.write("<td><input id=\"DEFAULT_TEXT\" name=\"DEFAULT_TEXT\" type=\"text\" size=\"30\"></td>");
                out.write("</tr> ");
                out.write("<tr>");
                out.write("<td class=\"confContent\">Css Class</td> ");
                out.write("<td><input name=\"CSSCLASS\" type=\"text\" class=\"txtField\" onkeyup=\"updatePropsForFormColumn(this,false)\" size=\"30\"></td> ");
                out.write("<td></td> ");
                out.write("<td><input type='checkbox' name='ISNULLABLE' onchange=\"updatePropsForFormColumn(this,false)\"> IsNullable</td>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr id=\"CreatorConfig\">");
                // Only the CPSForm layout reads ACElement, and it does so on every render of the
                // page. All of its columns are selected, and each row becomes one option whose
                // name and type attributes carry the NAME and TYPE columns.
                com.adventnet.ds.query.SelectQuery sq = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("ACElement"));
                sq.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
                // Any exception from getPersistence or get lands in the catch block. The block
                // clears the unflushed buffer and hands the failure to handlePageException, so the
                // page stops in the middle of the editor.
                com.adventnet.persistence.DataObject dataObject = com.adventnet.client.util.LookUpUtil.getPersistence().get(sq);
                // getRows yields the ACElement rows held in the DataObject. When the table is
                // empty, the iterator's hasNext is false at once and the loop body never runs.
                java.util.Iterator rows = dataObject.getRows("ACElement");
                out.write("\n");
                out.write("<td> Creator Config</td> ");
                out.write("<td> ");
                out.write("<select name=\"CREATORCONFIG\" onchange=\"updateCreatorConfig(this)\"> ");
                // The placeholder option is always first. If ACElement has no rows, it is the only
                // choice in the list.
                out.write("<option name=\"None\">-------------------------</option>");
                out.write("\n");
                // No de-duplication is done, so rows with the same NAME produce repeated options.
                // They appear in the order the DataObject iterator returns them.
                while (rows.hasNext()) {
                    com.adventnet.persistence.Row currentRow = (com.adventnet.persistence.Row) rows.next();
                    // TYPE is cast to String, so a stored value of any other type throws
                    // ClassCastException. NAME is printed through print(Object), which accepts any
                    // type and prints null for a missing value.
                    String type = (String) currentRow.get("TYPE");
                    out.write("\n");
                    // For a row with NAME n and TYPE t, the loop writes <option name='n'
                    // type='t'>n</option>. The option has no value attribute, so the browser uses
                    // its text as the value.
                    out.write("<option name='");
                    out.print(currentRow.get("NAME"));
                    out.write("' type='");
                    out.print(type);
                    out.write("'>");
                    out.print(currentRow.get("NAME"));
                    out.write("</option>");
                    out.write("\n");
                }
                out.write("\n");
                out.write("</select> ");
                out.write("</td>");
                out.write("</tr>");
                out.write("\n");
                // SelectProps and BooleanProps start hidden and span all four columns of the
                // surrounding table. SelectProps holds ReferenceTable, ServerValue and
                // ClientValue, and BooleanProps holds TRUE and FALSE.
                out.write("<tr id='SelectProps' class='hide'><td colspan='4'> <table>");
                out.write("<tr><td nowrap> Reference Table</td>");
                out.write("\n");
                out.write("<td><input name=\"ReferenceTable\" type=\"text\" size=\"30\"  onkeyup=\"updatePropsForFormColumn(this,false)\"></td> ");
                out.write("");
                out.write("<td nowrap> Server Column</td>");
                out.write("\n");
                out.write("<td><input name=\"ServerValue\" type=\"text\" size=\"30\"  onkeyup=\"updatePropsForFormColumn(this,false)\"></td> ");
                out.write("");
                out.write("<td nowrap> Client Column</td>");
                out.write("\n");
                out.write("<td><input name=\"ClientValue\" type=\"text\" size=\"30\"  onkeyup=\"updatePropsForFormColumn(this,false)\"></td>");
                out.write("</tr>");
                out.write("</table> ");
                out.write("</td>");
                out.write("</tr>");
                out.write("\n");
                out.write("<tr id='BooleanProps' class='hide'><td colspan='4'> <table width='100%'>");
                out.write("<tr><td nowrap> True Value</td>");
                out.write("\n");
                out.write("<td><input name=\"TRUE\" type=\"text\" size=\"30\"  onkeyup=\"updatePropsForFormColumn(this,false)\"></td> ");
                out.write("");
                out.write("<td nowrap> False Value</td>");
                out.write("\n");
                out.write("<td><input name=\"FALSE\" type=\"text\" size=\"30\"  onkeyup=\"updatePropsForFormColumn(this,false)\"></td>");
                out.write("</tr>");
                out.write("</table> ");
                out.write("</td>");
                out.write("</tr>");
                out.write("</table>");
                out.write("</div>");
                out.write("\n");
            }
            // Closes the cell and frame opened before the editor was chosen. This happens
            // whichever branch ran, and also when none did.
            out.write(" </td></tr>");
            out.write("</table>");
            out.write("\n");
            // The button panel sits inside ViewCreationPropsForm, so the hidden inputs written
            // below are part of that form.
            out.write("<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"2\" class=\"btnPanel\"><tr><td align=\"center\" nowrap>&nbsp;");
            out.write("\n");
            out.write("");
            // The hidden FormType input is written only when the parameter is present.
            if ((request.getParameter("FormType") != null)) {
                out.write("\n");
                out.write("<input name=\"FormType\" value='");
                out.print(escapeHtml(request.getParameter("FormType")));
                out.write("' type=\"hidden\"/>");
                out.write("\n");
            }
            out.write("");
            // An existing view (VIEWNAME present) carries only its name back on save. A new view
            // instead echoes every selectedTables value into a hidden multi-select with each
            // option pre-selected, so the same table list goes out with the form. If neither is
            // present, neither field is written.
            if ((request.getParameter("VIEWNAME") != null)) {
                out.write("\n");
                out.write("<input name=\"VIEWNAME\" value='");
                out.print(escapeHtml(request.getParameter("VIEWNAME")));
                out.write("' type=\"hidden\"/>");
                out.write("\n");
            } else {
                // getParameterValues returns every value in request order, or null when the
                // parameter is absent. For selectedTables=A&selectedTables=B it returns {A, B},
                // and two preselected options follow.
                String[] tableNames = request.getParameterValues("selectedTables");
                if (tableNames != null) {
                    out.write("\n");
                    out.write("<select name='selectedTables' class='hide' multiple>\t");
                    out.write("\n");
                    // Each table name is escaped twice, once as the option value and once as its
                    // label. For example, a<b appears as a&lt;b in both places.
                    for (int i = 0; i < tableNames.length; i++) {
                        out.write("\n");
                        out.write("<option value='");
                        out.print(escapeHtml(tableNames[i]));
                        out.write("' selected>");
                        out.print(escapeHtml(tableNames[i]));
                        out.write("</option>");
                        out.write("\n");
                    }
                    out.write("\n");
                    out.write("</select>");
                    out.write("\n");
                }
            }
            out.write("" + "\n");
            // this.form.submitted is set before fetchViewName, populateRequiredRows and
            // handleSubmit run, in that order, and the handler returns false.
            out.write("<input name=\"Submit\" type=\"button\" class='btn' value=\"Save\" onclick=\"this.form.submitted = true;fetchViewName();populateRequiredRows(); handleSubmit(); return false;\">");
            out.write("\n");
            out.write("<!--input name=\"Submit\" type=\"button\" value=\"Save\" onclick=\"fetchViewName(); populateRequiredRows(); return false;\"-->");
            out.write("\n");
            // Cancel is a plain button, not a submit button, so clicking it only runs closeView
            // and does not send the form.
            out.write("<input name=\"Submit2\" type=\"button\" value=\"Cancel\" class='btn' onClick=\"closeView('");
            // Cancel identifies the view by VIEW_CTX's unique id, not by its reference id.
            out.print(viewId);
            out.write("');\"> ");
            out.write("</td></tr>");
            out.write("</table>");
            out.write("</form> </td>");
            out.write("\n");
            // _HIDEPANE starts with class show and _SHOWPANE with class hide, so the page opens
            // with the hide button visible. Both cells span two rows.
            out.write("<td id='_HIDEPANE' class=\"paneBg show\" rowspan=\"2\"><input type='button' class='hideSideBar' onClick='hidePane()'></td> ");
            out.write("<td id='_SHOWPANE' class=\"paneBg hide\" rowspan=\"2\"><input type='button' class='showSideBar' onclick='showPane()'></td> ");
            // _PANE has a fixed width of 225 and holds the side-panel table written next.
            out.write("<td id = '_PANE' width=\"225\" valign=\"top\" class=\"rightBg\"> ");
            out.write("");
            out.write("\n");
            out.write("<table width='100%' cellspacing=\"0\" cellpadding=\"0\" border=\"0\">");
            // Recently Removed Columns starts collapsed, because _RmTab has class hide, while
            // Available Columns starts expanded, because _AvlTab has class show. Each header's
            // button and link both call expandCollapse with the section id and the image id.
            out.write("<tr id='orgTab1' class='show'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_RmTab', 'rmImg')\" id='rmImg'>");
            out.write("\n");
            out.write("<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed Columns</a> </td></tr>");
            out.write("\n");
            out.write("<tr class='hide' id='_RmTab'><td nowrap align='center'> <br><input type='button' class='warning'>Not Yet Implemented<br><br> </td></tr>");
            out.write("\n");
            out.write("<tr id='orgTab2' class='show'><td class=\"sideBarHdr\"> <input type='button' class='expand' onclick=\"expandCollapse('_AvlTab', 'avlImg')\" id='avlImg'>");
            out.write("\n");
            out.write("<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available Columns</a> </td></tr>");
            out.write("\n");
            out.write("<tr id='_AvlTab' class='show'><td nowrap class=\"toolbarBg\">Columns By Table :");
            out.write("\n");
            out.write("<form name=\"tableColumnFetch\">");
            // The table filter starts with a single All option whose value is *. Choosing an
            // option passes its value to fetchColumnsForTable.
            out.write("<select id='groupSearch' name=\"TableName\" class=\"selectStyle\" onchange=\"fetchColumnsForTable(this.value)\">");
            out.write("\n");
            out.write("<option value=\"*\">All</option>");
            out.write("\n");
            out.write("</select>");
            out.write("</form>");
            out.write("\n");
            out.write("<div id=\"availableViews\" class='availableColumns'></div>");
            out.write("\n");
            out.write("<script>");
            // constructSelectColumnViews receives the id groupSearch. It runs inline after that
            // select has been written, so the element already exists.
            out.write("constructSelectColumnViews('groupSearch');");
            out.write("</script> </td></tr>");
            out.write("\n");
            out.write("<tr class='show' id='views'><td id=\"selectColumnViews\"> </td></tr>");
            out.write("\n");
            // dummyTab1 and dummyTab2 repeat the two section headers but start hidden, and their
            // buttons carry no id.
            out.write("<tr id='dummyTab1' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse'onClick=\"expandCollapse('_RmTab', 'rmImg')\">");
            out.write("\n");
            out.write("<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed Columns</a> </td></tr>");
            out.write("\n");
            out.write("<tr id='dummyTab2' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_AvlTab', 'avlImg')\">");
            out.write("\n");
            out.write("<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available Columns</a> </td></tr>");
            out.write("\n");
            out.write("");
            // Every layout except Table gets the panel for creating new labels or field names. The
            // form targets the hidden iframe named newViewFrame, whose onLoad calls
            // createLabel('FieldName').
            if (!("Table".equals(layoutType))) {
                out.write("\n");
                out.write("<tr id='orgTab4' class='show'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_SearchTab', 'srcImg')\" id='srcImg'>");
                out.write("\n");
                out.write("<a href=\"javascript:expandCollapse('_SearchTab', 'srcImg')\">Create New Labels / FieldName</a> </td></tr>");
                out.write("\n");
                out.write("<tr id='_SearchTab' class='hide'><td align=\"center\" nowrap valign='middle'> <br>");
                out.write("\n");
                // newViewForm has no action and targets newViewFrame. The Create button has no
                // type, so it submits the form, and the response loads into the hidden iframe
                // instead of replacing this page.
                out.write("<form name='newViewForm' target=\"newViewFrame\">Label: <input id=\"newViewText\" name=\"newViewText\" value=''> ");
                out.write("\n");
                out.write("<button class=\"btn\"> Create </button>");
                out.write("\n");
                out.write("<br>");
                out.write("\n");
                out.write("<div id=\"newViewPH\"></div></form>");
                out.write("\n");
                out.write("<iframe src=\"about:blank\" onLoad=\"createLabel('FieldName')\" style=\"display:none\" name=\"newViewFrame\"></iframe> ");
                out.write("</td></tr>");
                out.write("\n");
            }
            out.write("</table>");
            out.write("\n");
            out.write("");
            out.write(" </td></tr></table>");
            out.write("\n");
            // The absolutely positioned completeDiv is written for Table, CPS and any other
            // layout, but not for CPSForm.
            if (!(layoutType.equals("CPSForm"))) {
                out.write("\n");
                out.write("<div id=\"completeDiv\" style=\"border: 1px solid #000000;zIndex:1;padding: 0px; visibility: hidden; position: absolute; background-color: #FFFFFF\"></div>");
                out.write("\n");
            }
            out.write("\n");
            // EditTableProps starts hidden. Every control in it calls updatePropsForTable(this) on
            // change or key-up, except the Navigation Configuration cell, which holds the DropDown
            // tag.
            out.write("<div id=\"EditTableProps\" class=\"hide\">");
            out.write("<table width=\"400px\"  align=\"center\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" id=\"propsTable2\">");
            out.write("<tr><td class=\"confContent \">Column Chooser MenuItem</td> ");
            out.write("<td > <select name=\"COLUMNCHOOSERMENUITEM\" id=\"COLUMNCHOOSERMENUITEM\" class=\"txtField\" onChange=\"updatePropsForTable(this)\">");
            out.write("\n");
            // The preselected defaults are CCListInline, ASC, false for row hover, NONE for row
            // selection and false for render menu. The three text fields start empty.
            out.write("<option value=\"CCListInline\" selected>List Type - Inline</option> ");
            out.write("\n");
            out.write("<option value=\"CCList\" >List Type</option>");
            out.write("\n");
            out.write("<option value=\"CCSelecTinline\">Select Type - Inline</option>");
            out.write("\n");
            out.write("<option value=\"CCSelect\">Select Type</option>");
            out.write("\n");
            out.write("</select> ");
            out.write("</td></tr>");
            out.write("\n");
            out.write("<tr><td nowrap class=\"confContent \">Navigation Configuration</td> ");
            out.write("<td>");
            // Same rule as for the Menu Id drop-down: SKIP_PAGE from the NAVIGATIONCONFIG tag
            // stops output here.
            if (_jspx_meth_components_005fDropDown_005f1(_jspx_page_context))
                return;
            out.write("</td>");
            out.write("</tr> <tr><td nowrap class=\"confContent \">Empty Table Message </td> ");
            out.write("<td ><input id=\"EMPTY_TABLE_MESSAGE\" name=\"EMPTY_TABLE_MESSAGE\" type=\"text\" class=\"txtField\" size=\"30\" onkeyup=\"updatePropsForTable(this)\"></td>");
            out.write("</tr> <tr><td nowrap class=\"confContent \">Page Length </td> ");
            out.write("<td ><input id=\"PAGELENGTH\" name=\"PAGELENGTH\" type=\"text\" class=\"txtField\" size=\"30\" onkeyup=\"updatePropsForTable(this)\"></td>");
            out.write("</tr> <tr><td nowrap class=\"confContent \">Sort Column </td> ");
            out.write("<td ><input id=\"SORTCOLUMN\" name=\"SORTCOLUMN\" type=\"text\" class=\"txtField\" size=\"30\" onkeyup=\"updatePropsForTable(this)\"></td>");
            out.write("</tr> <tr><td nowrap class=\"confContent \">Sort Order </td> ");
            out.write("<td > <select name=\"SORTORDER\" id=\"SORTORDER\" class=\"txtField\" onChange=\"updatePropsForTable(this)\">");
            out.write("\n");
            out.write("<option value=\"ASC\" selected>Ascendig</option> ");
            out.write("\n");
            out.write("<option value=\"DESC\" >Descending</option>");
            out.write("\n");
            out.write("</select> ");
            out.write("</td>");
            out.write("</tr>");
            out.write("\n");
            out.write("<tr><td nowrap class=\"confContent \">Enable Row Hover </td> ");
            out.write("<td > <select name=\"ENABLEROWHOVER\" id=\"ENABLEROWHOVER\" class=\"txtField\" onChange=\"updatePropsForTable(this)\">");
            out.write("\n");
            out.write("<option value=\"false\" selected>Disable</option> ");
            out.write("\n");
            out.write("<option value=\"true\" >Enable</option>");
            out.write("\n");
            out.write("</select> ");
            out.write("</td>");
            out.write("</tr>");
            out.write("\n");
            out.write("<tr><td nowrap class=\"confContent \">Enable Row Selection </td> ");
            out.write("<td > <select name=\"ENABLEROWSELECTION\" id=\"ENABLEROWSELECTION\" class=\"txtField\" onChange=\"updatePropsForTable(this)\">");
            out.write("\n");
            out.write("<option value=\"NONE\" selected>None</option> ");
            out.write("\n");
            out.write("<option value=\"CHECKBOX\" >CheckBox</option>");
            out.write("\n");
            out.write("<option value=\"RADIO\" >Radio</option>");
            out.write("\n");
            out.write("</select> ");
            out.write("</td>");
            out.write("</tr>");
            out.write("\n");
            out.write("<tr><td nowrap class=\"confContent \">Render Menu </td> ");
            out.write("<td > <select name=\"RENDERMENU\" id=\"RENDERMENU\" class=\"txtField\" onChange=\"updatePropsForTable(this)\">");
            out.write("\n");
            out.write("<option value=\"false\" selected>Disable</option> ");
            out.write("\n");
            out.write("<option value=\"true\" >Enable</option>");
            out.write("\n");
            out.write("</select> ");
            out.write("</td>");
            out.write("</tr></table></div>");
            out.write("\n");
        } catch (Throwable t) {
            // SkipPageException means a tag chose to end the page early, so it is not treated as
            // an error. Every other Throwable discards whatever is still unflushed and hands the
            // failure to the page context's error handling. With an 8192-char autoflush buffer,
            // anything already flushed has reached the client and stays there.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
                // Resets out to the writer captured right after the page context was created, so
                // the buffer that gets cleared is that writer's.
                out = _jspx_out;
                // A buffer size of zero means the writer is unbuffered and has nothing to discard.
                // Here the size is 8192, so the buffer is normally cleared.
                if (out != null && out.getBufferSize() != 0)
                    try {
                        // clearBuffer is used rather than clear, so it does not throw when part of
                        // the response was already flushed. Any other IOException it raises is
                        // dropped, and the original Throwable is still reported.
                        out.clearBuffer();
                    } catch (java.io.IOException e) {}
                // No error page URL was passed to getPageContext. With no error page defined,
                // handlePageException rethrows the failure to the container, and the finally block
                // still runs.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit path, including the early returns after a DropDown tag asks to
            // skip the page. This ensures each request's page context is returned to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Renders the DropDown tag configured as "MENUID" and returns true when the tag asks to skip
     * the rest of the page. The handler goes back to the pool on both paths. doStartTag's result
     * is not used because the tag has no body.
     */
    private boolean _jspx_meth_components_005fDropDown_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  components:DropDown
        com.adventnet.client.components.form.web.DropDownTag _jspx_th_components_005fDropDown_005f0 = (com.adventnet.client.components.form.web.DropDownTag) _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody.get(com.adventnet.client.components.form.web.DropDownTag.class);
        _jspx_th_components_005fDropDown_005f0.setPageContext(_jspx_page_context);
        // The tag is top-level, so it has no enclosing parent tag.
        _jspx_th_components_005fDropDown_005f0.setParent(null);
        // MENUID is the configuration name given to the tag. This method is called only from the
        // Table editor, so other layouts never run it.
        _jspx_th_components_005fDropDown_005f0.setConfigName("MENUID");
        int _jspx_eval_components_005fDropDown_005f0 = _jspx_th_components_005fDropDown_005f0.doStartTag();
        // doEndTag's value decides the result. SKIP_PAGE returns true, and any other value, such
        // as EVAL_PAGE, returns false so that the service method keeps writing.
        if (_jspx_th_components_005fDropDown_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            // Handing the handler back before the early return lets the pool lend it again on a
            // later call.
            _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody.reuse(_jspx_th_components_005fDropDown_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody.reuse(_jspx_th_components_005fDropDown_005f0);
        return false;
    }

    /**
     * Same as the MENUID drop-down, but configured as "NAVIGATIONCONFIG" for the table-properties
     * block.
     */
    private boolean _jspx_meth_components_005fDropDown_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  components:DropDown
        com.adventnet.client.components.form.web.DropDownTag _jspx_th_components_005fDropDown_005f1 = (com.adventnet.client.components.form.web.DropDownTag) _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody.get(com.adventnet.client.components.form.web.DropDownTag.class);
        _jspx_th_components_005fDropDown_005f1.setPageContext(_jspx_page_context);
        _jspx_th_components_005fDropDown_005f1.setParent(null);
        // Unlike MENUID, this drop-down is written for every layout, because its call sits outside
        // the layout branches.
        _jspx_th_components_005fDropDown_005f1.setConfigName("NAVIGATIONCONFIG");
        int _jspx_eval_components_005fDropDown_005f1 = _jspx_th_components_005fDropDown_005f1.doStartTag();
        // A SKIP_PAGE result here ends _jspService after the table-properties block has been only
        // partly written, and the rest of that block is not sent.
        if (_jspx_th_components_005fDropDown_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody.reuse(_jspx_th_components_005fDropDown_005f1);
            return true;
        }
        // On the normal path the handler also goes back to the pool before the method returns
        // false.
        _005fjspx_005ftagPool_005fcomponents_005fDropDown_0026_005fconfigName_005fnobody.reuse(_jspx_th_components_005fDropDown_005f1);
        return false;
    }
}
