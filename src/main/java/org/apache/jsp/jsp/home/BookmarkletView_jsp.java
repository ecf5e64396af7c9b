/*
 * Renders the HTML fragment for a bookmarklet page: script blocks that tell client code which
 * replica roles this server has, a help panel with a draggable javascript: link, and then an
 * embedded named view that lists logins. The container calls _jspInit once before any request,
 * _jspService for each request, and _jspDestroy at the end. The only shared mutable state is the
 * tag handler pool, which is built in _jspInit, borrowed from and returned to in _jspService, and
 * released in _jspDestroy.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.el.ExpressionFactory;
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

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class BookmarkletView_jsp extends HttpJspBase {
    private static final JspFactory jspFactory;
    /**
     * Included fragments reported through getDependants; the list is filled once in the static
     * block and never changed afterwards.
     */
    private static List jspDependants;
    /**
     * Source of ShowViewTag instances; each request borrows one and must hand it back with reuse
     * on every exit path.
     */
    private TagHandlerPool showViewTagPool;
    private ExpressionFactory elExpressionFactory;
    private AnnotationProcessor jspAnnotationProcessor;

    static {
        jspFactory = JspFactory.getDefaultFactory();
        BookmarkletView_jsp.jspDependants = new ArrayList(2);
        BookmarkletView_jsp.jspDependants.add("/jsp/PassTrixInclude.jspf");
        BookmarkletView_jsp.jspDependants.add("/components/jsp/CommonIncludes.jspf");
    }

    public Object getDependants() {
        return BookmarkletView_jsp.jspDependants;
    }

    public void _jspInit() {
        // Must run before _jspService, which dereferences this pool without a null check.
        this.showViewTagPool = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
        this.elExpressionFactory = BookmarkletView_jsp.jspFactory.getJspApplicationContext(this.getServletConfig().getServletContext()).getExpressionFactory();
        this.jspAnnotationProcessor = (AnnotationProcessor)this.getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    public void _jspDestroy() {
        // Frees every pooled tag handler; no request may use the pool after this.
        this.showViewTagPool.release();
    }

    public void _jspService(final HttpServletRequest request, final HttpServletResponse response) throws IOException, ServletException {
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        final Object page = this;
        JspWriter jspx_out = null;
        PageContext jspx_page_context = null;
        try {
            response.setContentType("text/html");
            // Opens a session and a 8192-byte buffer with autoflush. The buffer lets the catch
            // block discard partial output if rendering fails before the first flush.
            pageContext = BookmarkletView_jsp.jspFactory.getPageContext(this, request, response, null, true, 8192, true);
            jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            jspx_out = out;
            out.write("<!--$Id$ -->\n");
            out.write("<!--$Id$-->\n");
            // VIEW_CTX must already be set as a request attribute; if it is missing, getUniqueId
            // throws a NullPointerException, which goes to the error handling in the catch block.
            final ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
            final String uniqueId = viewContext.getUniqueId();
            final String theme_dir = (String)request.getAttribute("THEME_DIR");
            final String srcId = viewContext.getReferenceId();
            // Only the exact values TRUE and FALSE change the session flag; any other value, or no
            // parameter, leaves the earlier session value as it was.
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
                session.setAttribute("PERSONALIZE", "TRUE");
            }
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
                session.setAttribute("PERSONALIZE", "FALSE");
            }
            out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
            // Needs an authenticated request; a null principal throws here and the error goes to
            // the catch block.
            final String userName = request.getUserPrincipal().getName();
            // The first request to reach this line fixes css.path for the whole JVM from its
            // THEME_DIR. Later requests with another theme only read that stored value, because
            // the property is set only while it is still null.
            final String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
            if (System.getProperty("css.path") == null) {
                System.setProperty("css.path", csspath);
            }
            String submitbutton_class = "submit";
            String onmouseoverdata = "";
            String savebtnclass = "save_btn";
            String arrowclass = "next_spl";
            // On slave servers saving is disabled and a tooltip explains why
            if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
                submitbutton_class = "button";
                onmouseoverdata = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
                savebtnclass = "save_btn_disabled";
                arrowclass = "nextd_spl";
            }
            // The four checks each write their own script block that defines a global JavaScript
            // string, 'true' or 'false'. Client scripts compare these strings and not booleans;
            // this flag follows isSlave() alone, unlike the combined check above.
            if (ClientUtil.isSlave()) {
                out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
            }
            else {
                out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
            }
            // Writes character code 10, a single newline, between the script blocks.
            out.write(10);
            if (ClientUtil.isSlaveServer()) {
                out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
            }
            else {
                out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
            }
            out.write(10);
            if (ClientUtil.isMSSQLSlave()) {
                out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
            }
            else {
                out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
            }
            out.write(10);
            if (ClientUtil.isPGSQLSlave()) {
                out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
            }
            else {
                out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
            }
            out.write(10);
            out.write(10);
            out.write(10);
            // Host and port that the bookmarklet calls back to. The scheme is fixed as https in
            // the link text below, whatever scheme this request used.
            final String bookmarkletServer = ClientUtil.getServerName() + ":" + ClientUtil.getServerPort();
            final String gp = request.getParameter("GROUPID");
            final String uid = request.getParameter("USERID");
            // Built from the raw parameters: USERID=5 and GROUPID=3 give USERID=5&GROUPID=3, while
            // a missing parameter becomes the text null. The embedded view receives this string as
            // its view parameters.
            final String param = "USERID=" + uid + "&GROUPID=" + gp;
            final Boolean hideShow = PMPAPIUtils.isBookmarkletHelpHidden(uid);
            out.write("\n<div id=\"hidetxt\" class=\"shhdtxt\" ");
            // The help panel is shown with display:block when the per-user check returns true and
            // hidden otherwise, so the page always contains the markup.
            if (hideShow) {
                out.write("style=\"display:block\"");
            }
            else {
                out.write("style=\"display:none\"");
            }
            // When clicked on another site, the link adds a loading overlay to that page, then
            // appends dialog.css and a deferred script from bookmark.ma on this server. The
            // visited page's hostname goes in the url query parameter, and the alert branch runs
            // only if the hostname is undefined. Quotes inside the JavaScript are escaped twice,
            // once for Java and once for the HTML attribute.
            out.write(">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"5\">\n\t\t<tr><td valign=\"top\"> <div class=\"cltologinbt\"><a draggable=\"true\" href=\"javascript:(function(){var bodyID=document.getElementsByTagName('body')[0];var divTag=document.createElement('div');divTag.setAttribute('class','lowrap');divTag.setAttribute('id','pmp_loading');divTag.setAttribute('name','pmp_loading');divTag.innerHTML='<span class=\\'ldanim\\'><img src=\\'https://");
            out.print(bookmarkletServer);
            out.write("/themes/passtrix/images/pmploader.gif\\'/></span><span class=\\'ldtxt\\'>Loading..</span>';var hd=document.getElementsByTagName('head')[0];var dialogCSS='https://");
            out.print(bookmarkletServer);
            out.write("/themes/passtrix/styles/dialog.css';var linktag = document.createElement('link');linktag.setAttribute('href',dialogCSS);linktag.setAttribute('type','text/css');linktag.setAttribute('rel','stylesheet');var pwdField=false;var elem_leng=document.getElementsByTagName('input').length;for(var k=0;k<elem_leng;k++){if(document.getElementsByTagName('input')[k].type=='password'){pwdField=true}}var actionurl=window.location.hostname;if((pwdField)&&(typeof(actionurl)=='undefined')){actionurl=window.location.hostname}if(typeof(actionurl)!='undefined'){bodyID.appendChild(divTag);var scr=document.createElement('script');scr.src='https://");
            out.print(bookmarkletServer);
            out.write("/bookmark.ma?&url='+actionurl;scr.setAttribute('defer','defer');hd.appendChild(linktag);hd.appendChild(scr)}else{alert('This is not the appropriate page of the app to supply the login information. Navigate to the login page and click the bookmark again.')}})()\">PMP Bookmarklet</a></div>");
            out.write("\n\t\t\t\t<p style=\"white-space:pre-wrap;\">");
            // Localized help text is printed without HTML escaping, so the message resource
            // controls the markup that appears here.
            out.print(I18N.getMsg("jsp.home.BookmarkletView.HelpText1", new Object[0]));
            out.write("</p></td>");
            out.write("\n\t\t</td>\n\t\t<td><img src=\"themes/passtrix/images/bmanim.gif\"/>\n\t</td></tr>\n</table>\n</div>\n<div id=\"OneClickLogins\">\n\t");
            // The tag follows the standard life cycle: set the page context and parent, set the
            // attributes, then call doStartTag and doEndTag. A doEndTag result of 5
            // (Tag.SKIP_PAGE) ends the page at once, and the handler goes back to the pool first.
            ShowViewTag _jspx_th_viewFC_showView_0 = (ShowViewTag)this.showViewTagPool.get(ShowViewTag.class);
            _jspx_th_viewFC_showView_0.setPageContext(jspx_page_context);
            _jspx_th_viewFC_showView_0.setParent(null);
            _jspx_th_viewFC_showView_0.setViewName("BookmarkletsLoginView");
            _jspx_th_viewFC_showView_0.setViewParams(param);
            _jspx_th_viewFC_showView_0.doStartTag();
            if (_jspx_th_viewFC_showView_0.doEndTag() == 5) {
                this.showViewTagPool.reuse(_jspx_th_viewFC_showView_0);
                return;
            }
            this.showViewTagPool.reuse(_jspx_th_viewFC_showView_0);
            out.write("\n</div>\n");
        }
        catch (Throwable t) {
            // A SkipPageException ends the page quietly. Any other throwable first clears the
            // buffer, so no half-rendered HTML is sent, and then goes to the page context's error
            // handling. The throwable is dropped if no page context was ever obtained.
            if (!(t instanceof SkipPageException)) {
                out = jspx_out;
                if (out != null && out.getBufferSize() != 0) {
                	try{out.clearBuffer();}catch(IOException e){}
                }
                if (jspx_page_context != null) {
                    jspx_page_context.handlePageException(t);
                }
            }
            return;
        }
        finally {
            // Runs after the early SKIP_PAGE return and after errors as well, so the page context
            // goes back to the factory on every path.
            BookmarkletView_jsp.jspFactory.releasePageContext(jspx_page_context);
        }
    }
}
