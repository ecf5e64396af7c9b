/*
 * Renders one menu item as an HTML anchor whose href calls the JavaScript function
 * invokeMenuAction with the item id, an optional unique id and optional request parameters. The
 * container first calls setJspContext, then the attribute setters, which mirror each value into
 * the wrapped context; setters called before setJspContext would find jspContext still null. doTag
 * copies the non-null attributes into page scope, borrows a MenuItemTag from a handler pool and
 * drives its start, body and end calls. Each body pass reads the current MenuItemProperties,
 * resolves a themed image path and writes the anchor markup. The finally block restores the EL
 * context, syncs the wrapper and releases the pool built in _jspInit.
 */
package org.apache.jsp.tag.web;

import com.adventnet.client.components.action.web.MenuItemProperties;
import com.adventnet.client.components.action.web.MenuItemTag;
import com.adventnet.client.themes.web.ThemesAPI;

public final class ShowMenuItem_tag
                 extends javax.servlet.jsp.tagext.SimpleTagSupport
                 {

    /**
     * Shared by all instances; used only in _jspInit to reach the application's ExpressionFactory.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory =
            javax.servlet.jsp.JspFactory.getDefaultFactory();

    private static java.util.List _jspx_dependants;

    /**
     * Set only in setJspContext; getJspContext returns this wrapper rather than the raw context,
     * so every attribute write in this class goes through it.
     */
    private javax.servlet.jsp.JspContext jspContext;
    private java.io.Writer _jspx_sout;

    /**
     * Created anew at the start of each doTag by _jspInit and released in its finally block.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool;
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.AnnotationProcessor _jsp_annotationprocessor;

    private java.lang.String menuItemId;
    private java.lang.String uniqueId;
    private java.lang.String displayName;
    private java.lang.String reqParams;
    private java.lang.String showImage;
    private java.lang.String showDisplayName;
    private java.lang.String menuButtonItem;

    public void setJspContext(javax.servlet.jsp.JspContext ctx) {
        super.setJspContext(ctx);
        java.util.ArrayList _jspx_nested = null;
        java.util.ArrayList _jspx_at_begin = null;
        java.util.ArrayList _jspx_at_end = null;
        // The three null variable lists and the null alias map are passed to JspContextWrapper
        // unchanged.
        this.jspContext = new org.apache.jasper.runtime.JspContextWrapper(this, ctx, _jspx_nested, _jspx_at_begin, _jspx_at_end, null);
    }

    public javax.servlet.jsp.JspContext getJspContext() {
        return this.jspContext;
    }

    public java.lang.String getMenuItemId() {
        return this.menuItemId;
    }

    public void setMenuItemId(java.lang.String menuItemId) {
        this.menuItemId = menuItemId;
        // Writes into the wrapper from setJspContext, so the tag's own scope sees the attribute
        // even before doTag runs.
        jspContext.setAttribute("menuItemId", menuItemId);
    }

    public java.lang.String getUniqueId() {
        return this.uniqueId;
    }

    public void setUniqueId(java.lang.String uniqueId) {
        this.uniqueId = uniqueId;
        jspContext.setAttribute("uniqueId", uniqueId);
    }

    public java.lang.String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(java.lang.String displayName) {
        this.displayName = displayName;
        jspContext.setAttribute("displayName", displayName);
    }

    public java.lang.String getReqParams() {
        return this.reqParams;
    }

    public void setReqParams(java.lang.String reqParams) {
        this.reqParams = reqParams;
        jspContext.setAttribute("reqParams", reqParams);
    }

    public java.lang.String getShowImage() {
        return this.showImage;
    }

    public void setShowImage(java.lang.String showImage) {
        this.showImage = showImage;
        jspContext.setAttribute("showImage", showImage);
    }

    public java.lang.String getShowDisplayName() {
        return this.showDisplayName;
    }

    public void setShowDisplayName(java.lang.String showDisplayName) {
        this.showDisplayName = showDisplayName;
        jspContext.setAttribute("showDisplayName", showDisplayName);
    }

    public java.lang.String getMenuButtonItem() {
        return this.menuButtonItem;
    }

    public void setMenuButtonItem(java.lang.String menuButtonItem) {
        this.menuButtonItem = menuButtonItem;
        jspContext.setAttribute("menuButtonItem", menuButtonItem);
    }

    public java.lang.Object getDependants() {
        return _jspx_dependants;
    }

    private static java.lang.String jsString(java.lang.String s) {
        java.lang.StringBuilder sb = new java.lang.StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == ':' || c == '/' || c == '=') {
                sb.append(c);
            } else {
                sb.append(java.lang.String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the five HTML-significant characters with entities, so A&B< becomes A&amp;B&lt;.
     * Other chars pass through. A null argument throws, which is why displayName is forced
     * non-null before the call.
     */
    private static java.lang.String htmlEscape(java.lang.String s) {
        java.lang.StringBuilder sb = new java.lang.StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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

    /**
     * Runs at the start of every doTag. It fetches a pool, the EL factory and the
     * AnnotationProcessor stored as a servlet-context attribute; getAttribute gives null if none
     * is stored.
     */
    private void _jspInit(javax.servlet.ServletConfig config) {
        _jspx_tagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(config.getServletContext()).getExpressionFactory();
        _jsp_annotationprocessor = (org.apache.AnnotationProcessor) config.getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
    }

    public void _jspDestroy() {
        _jspx_tagPool.release();
    }

    public void doTag() throws javax.servlet.jsp.JspException, java.io.IOException {
        final javax.servlet.jsp.PageContext pageContext = (javax.servlet.jsp.PageContext) jspContext;
        final javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest) pageContext.getRequest();
        final javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse) pageContext.getResponse();
        final javax.servlet.http.HttpSession session = pageContext.getSession();
        final javax.servlet.ServletContext application = pageContext.getServletContext();
        final javax.servlet.ServletConfig config = pageContext.getServletConfig();
        javax.servlet.jsp.JspWriter out = jspContext.getOut();
        _jspInit(config);
        // Registers the wrapper as the EL JspContext so expressions in the body resolve against
        // this tag's scope; the finally block puts the outer context back.
        jspContext.getELContext().putContext(javax.servlet.jsp.JspContext.class,jspContext);
 // Null attributes are skipped, so page scope keeps whatever value it already holds under that
 // name.
 if(getMenuItemId()!=null) {pageContext.setAttribute("menuItemId", getMenuItemId()); } if(getUniqueId()!=null) {pageContext.setAttribute("uniqueId", getUniqueId()); } if(getDisplayName()!=null) {pageContext.setAttribute("displayName", getDisplayName()); } if(getReqParams()!=null) {pageContext.setAttribute("reqParams", getReqParams()); } if(getShowImage()!=null) {pageContext.setAttribute("showImage", getShowImage()); } if(getShowDisplayName()!=null) {pageContext.setAttribute("showDisplayName", getShowDisplayName()); } if(getMenuButtonItem()!=null) {pageContext.setAttribute("menuButtonItem", getMenuButtonItem()); } 
        try {
            out.write('\n');
            MenuItemTag menuItemTag = (MenuItemTag) _jspx_tagPool.get(MenuItemTag.class);
            menuItemTag.setPageContext(pageContext);
            // MenuItemTag expects a Tag parent, so this SimpleTag is wrapped in a TagAdapter.
            menuItemTag.setParent(new javax.servlet.jsp.tagext.TagAdapter(this));
            menuItemTag.setMenuItemId(menuItemId);
            // SKIP_BODY skips the loop. EVAL_BODY_INCLUDE writes straight to the page. Any other
            // result pushes a BodyContent so the body output is buffered for the handler.
            int evalMenuItem = menuItemTag.doStartTag();
            if (evalMenuItem != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (evalMenuItem != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = pageContext.pushBody();
                    menuItemTag.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                    menuItemTag.doInitBody();
                }
                // Renders the menu item link once per body evaluation
                while (true) {
                    out.write('\n');

	boolean showDispName=true;
// Only the exact, case-sensitive string "false" hides the name, whereas showImage is compared
// ignoring case.
if("false".equals(showDisplayName)) showDispName=false;

  // Each pass relies on the page attribute CurrentMenuItem holding the MenuItemProperties of the
  // item being drawn.
  MenuItemProperties p = (MenuItemProperties) pageContext.getAttribute("CurrentMenuItem");
  String imgSrc = p.getImageSrc();
  String imageCSSClass = null;
  // Only a present image path is resolved against the request's theme directory; otherwise imgSrc
  // stays null and the CSS-class span is drawn instead.
  if( imgSrc != null) {
    String themeDirName= ThemesAPI.getThemeDirForRequest( request);
    imgSrc = ThemesAPI.handlePath( imgSrc, request ,themeDirName);
  } 
  // An explicit displayName attribute wins over the item's own name. The final fallback to the
  // empty string keeps htmlEscape from receiving null.
  if(displayName==null) displayName = p.getDisplayName();
  if(displayName==null) displayName = "";
  if(p.getImageCSSClass() != null) {
    imageCSSClass = p.getImageCSSClass();
  }
  // Escapes and then quotes the value so it lands in the call as a JavaScript string literal. When
  // reqParams is absent, the print below writes the text null, the JavaScript null literal.
  if(reqParams!=null)reqParams = "'"+jsString(reqParams)+"'";

          out.write("  \n<a href=\"javascript:invokeMenuAction('");
          out.print( jsString(p.getMenuItemId()) );
          out.write("', ");
          // Same quoting rule as reqParams: a present uniqueId becomes a quoted, escaped literal
          // and an absent one becomes the bare null.
          out.print( uniqueId != null ? "'"+jsString(uniqueId)+"'" : "null" );
          out.write(", ");
          out.print( reqParams );
          out.write(")\">\n");
 // Any non-null value, not just "true", wraps the content in the three button spans; the closing
 // half is written further below.
 if(menuButtonItem!=null) {
          out.write("<span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\">");
} 
// The image part appears when showImage is absent or equals "true" in any case.
if(showImage==null || showImage.equalsIgnoreCase("true")) { 
if(imgSrc != null) { 
          out.write("<img    src=\"");
          out.print( imgSrc );
          out.write("\">");
 } else { 
          out.write("\n<span  class=\"");
          out.print(imageCSSClass);
          out.write("\" ></span>");
 } 
 } 
          // The display name is HTML-escaped because it goes into element content, unlike the id
          // values, which go into the JavaScript call.
          out.print(showDispName ? htmlEscape(displayName) : "");
 if(menuButtonItem!=null) {
          out.write("</span><span class=\"hmright_btn\"></span>");
 } 
          out.write("</a> ");
                    // EVAL_BODY_AGAIN from the handler draws the anchor again; any other value
                    // ends the loop.
                    int evalDoAfterBody = menuItemTag.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                }
                // Pops only when the start branch pushed a BodyContent, keeping the push and the
                // pop paired.
                if (evalMenuItem != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = pageContext.popBody();
                }
            }
            if (menuItemTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                // The handler goes back to the pool before SkipPageException is thrown, so it is
                // returned on this path too.
                _jspx_tagPool.reuse(menuItemTag);
                throw new javax.servlet.jsp.SkipPageException();
            }
            _jspx_tagPool.reuse(menuItemTag);
            out.write('\n');
        } catch (java.lang.Throwable t) {
            // SkipPageException, IOException, IllegalStateException and JspException propagate
            // unchanged; any other Throwable is wrapped in a JspException.
            if (t instanceof javax.servlet.jsp.SkipPageException)
                throw (javax.servlet.jsp.SkipPageException) t;
            if (t instanceof java.io.IOException)
                throw (java.io.IOException) t;
            if (t instanceof java.lang.IllegalStateException)
                throw (java.lang.IllegalStateException) t;
            if (t instanceof javax.servlet.jsp.JspException)
                throw (javax.servlet.jsp.JspException) t;
            throw new javax.servlet.jsp.JspException(t);
        } finally {
            // Restores the outer JspContext in the EL context, then syncs the wrapper and releases
            // the pool. This runs on every exit path, including thrown exceptions.
            this.getJspContext().getELContext().putContext(javax.servlet.jsp.JspContext.class,super.getJspContext());
            ((org.apache.jasper.runtime.JspContextWrapper) this.jspContext).syncEndTagFile();
            _jspDestroy();
        }
    }
}
