/*
 * Renders a drop-down menu as HTML from inside a JSP tag. The container sets the attributes, and
 * doTag writes an optional activator and a content prefix from named templates. It then drives a
 * menu-iterator tag whose body hands each item's data object to a nested menu-item tag and writes
 * one list entry per item, and it ends with the content suffix. Each attribute setter copies its
 * value into the wrapped context. Tag-handler pools are built by init at the start of doTag and
 * released in its finally block, so they last for one call only.
 */
package org.apache.jsp.tag.web;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.action.web.MenuItemProperties;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.persistence.DataObject;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.TagAdapter;

import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Simple tag handler; setJspContext must run before any attribute setter, since every setter
 * writes into the wrapper that setJspContext creates.
 */
public final class ShowDropDownTemplateMenu_tag extends SimpleTagSupport
    {
  /**
   * Wrapper built in setJspContext; getJspContext returns it rather than the container's context,
   * and doTag casts it to PageContext.
   */
  private JspContext jspContext;
  private java.io.Writer _jspx_sout;
  /**
   * Both pools are filled by init and emptied by _jspDestroy, and both calls happen within a
   * single doTag.
   */
  private TagHandlerPool _menuIteratorTagPool;
  private TagHandlerPool _menuItemTagPool;
  private javax.el.ExpressionFactory elExpressionFactory;
  private org.apache.AnnotationProcessor annotationProcessor;

  public void setJspContext(javax.servlet.jsp.JspContext ctx) {
    super.setJspContext(ctx);
    java.util.ArrayList _jspx_nested = null;
    java.util.ArrayList _jspx_at_begin = null;
    java.util.ArrayList _jspx_at_end = null;
    jspContext = new org.apache.jasper.runtime.JspContextWrapper(this, ctx, _jspx_nested, _jspx_at_begin, _jspx_at_end, null);
  }

  public javax.servlet.jsp.JspContext getJspContext() {
    return jspContext;
  }

  private String menuId;

  public String getMenuId() {
    return menuId;
  }

  public void setMenuId(String menuId){
    this.menuId = menuId;
    // Needs setJspContext to have run first; otherwise jspContext is null and this line throws
    // NullPointerException.
    jspContext.setAttribute("menuId", menuId);
  }

  private String menuTemplate;

  public String getMenuTemplate() {
    return menuTemplate;
  }

  public void setMenuTemplate(String menuTemplate){
    this.menuTemplate = menuTemplate;
    jspContext.setAttribute("menuTemplate", menuTemplate);
  }

  private String showActivator;

  public String getShowActivator() {
    return showActivator;
  }

  public void setShowActivator(String showActivator){
    this.showActivator = showActivator;
    jspContext.setAttribute("showActivator", showActivator);
  }

  private String uniqueId;

  public String getUniqueId() {
    return uniqueId;
  }

  public void setUniqueId(String uniqueId){
    this.uniqueId = uniqueId;
    jspContext.setAttribute("uniqueId", uniqueId);
  }

  private String reqParams;

  public String getReqParams() {
    return reqParams;
  }

  public void setReqParams(String reqParams){
    this.reqParams = reqParams;
    jspContext.setAttribute("reqParams", reqParams);
  }

  /**
   * Replaces the five HTML-special characters with entities and keeps every other character; null
   * stays null. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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

  private static String escapeJs(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  private final static javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Creates fresh handler pools and reads the expression factory and annotation processor from the
   * servlet context; doTag calls this on each invocation, before any pooled tag is requested.
   */
  private void init(ServletConfig config) {
    _menuIteratorTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    _menuItemTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    elExpressionFactory = _jspxFactory.getJspApplicationContext(config.getServletContext()).getExpressionFactory();
    annotationProcessor = (org.apache.AnnotationProcessor) config.getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases both pools; doTag calls this from its finally block, so handlers pooled during one
   * call are not kept for the next.
   */
  public void _jspDestroy() {
    _menuIteratorTagPool.release();
    _menuItemTagPool.release();
  }

  public void doTag() throws JspException, java.io.IOException {
    PageContext pageContext = (PageContext)jspContext;
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
    pageContext.getSession();
    pageContext.getServletContext();
    ServletConfig config = pageContext.getServletConfig();
    JspWriter out = jspContext.getOut();
    init(config);
    // Makes EL evaluated during this tag resolve against the wrapper; the finally block puts the
    // container's context back.
    jspContext.getELContext().putContext(JspContext.class,jspContext);


    // Null attributes are skipped, so an unset attribute leaves any existing page attribute of
    // that name in place.
    if (getMenuId() != null) pageContext.setAttribute("menuId", getMenuId());
    if (getMenuTemplate() != null) pageContext.setAttribute("menuTemplate", getMenuTemplate());
    if (getShowActivator() != null) pageContext.setAttribute("showActivator", getShowActivator());
    if (getUniqueId() != null) pageContext.setAttribute("uniqueId", getUniqueId());
    if (getReqParams() != null) pageContext.setAttribute("reqParams", getReqParams());

    try {
      
// Application context path, prepended to root-relative image paths below.
String ctxPath = ((HttpServletRequest)((PageContext)((PageContext)jspContext)).getRequest()).getContextPath();

// Turns reqParams into a script literal once, before any item is written: either a quoted, escaped
// string or the bare word null. Example: a=1 becomes 'a=1'. The field itself is overwritten, so
// getReqParams returns this literal afterwards.
reqParams = (reqParams != null) ? "'"+escapeJs(reqParams)+"'" : "null";
      

      // The activator is drawn when showActivator is absent or exactly "true"; any other value,
      // including "TRUE", hides it. Template names are menuTemplate plus a fixed suffix.
      if(showActivator==null || showActivator.equals("true"))
      {
      out.println( TemplateAPI.givehtml( menuTemplate + "Activator_Prefix", null, new Object [][] {{"MENUID", menuId },{"DISPLAYNAME", MenuVariablesGenerator.getMenuDisplayName(menuId) }} ));
      }
      out.println( TemplateAPI.givehtml( menuTemplate + "Content_Prefix", null, new Object [][] {{"MENUID", menuId  }} ));
      out.write('\n');
      //  menu:MenuIterator
      com.adventnet.client.components.action.web.MenuIteratorTag _jspx_th_ams_menu_005fiterator_005f0 = (com.adventnet.client.components.action.web.MenuIteratorTag) _menuIteratorTagPool.get(com.adventnet.client.components.action.web.MenuIteratorTag.class);
      // The iterator is taken from the pool and given this simple tag as its parent through a
      // TagAdapter, because a classic tag's parent must be a Tag.
      _jspx_th_ams_menu_005fiterator_005f0.setPageContext(pageContext);
      _jspx_th_ams_menu_005fiterator_005f0.setParent(new TagAdapter(this));
      _jspx_th_ams_menu_005fiterator_005f0.setMenuId(menuId);
      _jspx_th_ams_menu_005fiterator_005f0.setUniqueId(uniqueId);
      int _jspx_eval_ams_menu_005fiterator_005f0 = _jspx_th_ams_menu_005fiterator_005f0.doStartTag();
      // SKIP_BODY skips the loop entirely, EVAL_BODY_INCLUDE writes straight to out, and any other
      // value pushes a buffered body that is popped after the loop.
      if (_jspx_eval_ams_menu_005fiterator_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_ams_menu_005fiterator_005f0 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
          out = pageContext.pushBody();
          _jspx_th_ams_menu_005fiterator_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_ams_menu_005fiterator_005f0.doInitBody();
        }
        // Repeats while the iterator's doAfterBody returns EVAL_BODY_AGAIN; each pass reads the
        // MenuItemDO page attribute afresh.
        do {
          out.write('\n');
          DataObject obj = (DataObject) ((PageContext) jspContext).getAttribute("MenuItemDO");
          // A pass without MenuItemDO skips the item tag and writes only whitespace.
          if (obj != null) {
            out.write("    \n");
            //  menu:MenuItem
            com.adventnet.client.components.action.web.MenuItemTag _jspx_th_ams_menu_005fitem_005f0 = (com.adventnet.client.components.action.web.MenuItemTag) _menuItemTagPool.get(com.adventnet.client.components.action.web.MenuItemTag.class);
            _jspx_th_ams_menu_005fitem_005f0.setPageContext(pageContext);
            _jspx_th_ams_menu_005fitem_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_ams_menu_005fiterator_005f0);
            _jspx_th_ams_menu_005fitem_005f0.setMenuItem(obj);
            int _jspx_eval_ams_menu_005fitem_005f0 = _jspx_th_ams_menu_005fitem_005f0.doStartTag();
            if (_jspx_eval_ams_menu_005fitem_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              if (_jspx_eval_ams_menu_005fitem_005f0 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
                out = pageContext.pushBody();
                _jspx_th_ams_menu_005fitem_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                _jspx_th_ams_menu_005fitem_005f0.doInitBody();
              }
              do {
                out.write('\n');
                
// CurrentMenuItem is read after the item tag's doStartTag and is dereferenced directly, so it must
// be non-null here.
MenuItemProperties p = (MenuItemProperties)((PageContext)jspContext).getAttribute("CurrentMenuItem");
                String imgSrc = p.getImageSrc();
                // Root-relative images get the context path prepended; other paths and null are
                // unchanged. Example: with context path /app, /img/x.png becomes /app/img/x.png,
                // while img/x.png stays as it is.
                imgSrc = (imgSrc != null) ? ((imgSrc.startsWith("/")) ? ctxPath +  imgSrc : imgSrc) : imgSrc; 
                // Example: item 7, uniqueId u1 and reqParams absent give
                // javascript:invokeMenuAction('7','u1' ,null).
                String jsMethod = "javascript:invokeMenuAction('"+escapeJs(String.valueOf(p.getMenuItemId()))+"',"+ ((uniqueId != null) ? "'"+escapeJs(uniqueId)+"'" : "null")+" ," + reqParams +")";
                // The whole menu's data is fetched on every item pass; a missing DISPLAYTYPE is
                // treated as BOTH.
                DataObject menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                String displayType = (String) menuObj.getFirstValue("Menu", "DISPLAYTYPE");
                displayType = (displayType == null) ? "BOTH" : displayType;
                String str = p.getDisplayName();
                str = str == null ? "" : str;
              
                // view type 0 renders nothing; view type 2 renders the item without a link
                if(p.getViewType()!= 0)
                {
                  if(p.getViewType() == 2)
                  {
                    out.write("<li>");
                    
                  // The image needs displayType IMAGE or BOTH, and the text needs TEXT or BOTH, so
                  // any other value yields an empty list entry.
                  if((imgSrc != null)&&("IMAGE".equals(displayType) || "BOTH".equals(displayType))&&imgSrc != null)
                  {
                    out.write("<img src=\"");
                    out.print(escapeHtml(imgSrc) );
                    out.write('"');
                    out.write('>');
                    }
                    if((str != null)&&("TEXT".equals(displayType) || "BOTH".equals(displayType)))
                    {
                      out.print(escapeHtml(str));
                    }
                    out.write("</li>\n");
                  }
                  else
                  {
                    // Image and text get separate anchors that run the same script and then
                    // closeMenuDropDown. The script is HTML-escaped on top of its script escaping
                    // because it sits inside an onclick attribute.
                    out.write("<li>");
                    if((imgSrc != null)&&("IMAGE".equals(displayType) || "BOTH".equals(displayType))&&imgSrc != null)
                  {
                    out.write("<a href=\"#\" onclick=\"");
                    out.print(escapeHtml(jsMethod+"") );
                    out.write(";closeMenuDropDown(this)\"><img src=\"");
                    out.print(escapeHtml(imgSrc));
                    out.write("\"></a>");
                    }
                    if((str != null)&&("TEXT".equals(displayType) || "BOTH".equals(displayType)))
                    {
                      out.write("\t                           \n<a href=\"#\" onclick=\"");
                      out.print(escapeHtml(jsMethod+"") );
                      out.write(";closeMenuDropDown(this)\">");
                      out.print(escapeHtml(str));
                      out.write("</a>\n");
                    }
                    out.write("</li>\n");
                  }
                  
                }
              
                out.write("            \n");
                // The item tag can repeat its body by returning EVAL_BODY_AGAIN, and each repeat
                // reads CurrentMenuItem again.
                int evalDoAfterBody = _jspx_th_ams_menu_005fitem_005f0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while(true);
              if (_jspx_eval_ams_menu_005fitem_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                out = pageContext.popBody();
              }
            }
            // SKIP_PAGE returns the handler to its pool before aborting the rest of the page
            // through SkipPageException; any other result returns it and output continues.
            if (_jspx_th_ams_menu_005fitem_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _menuItemTagPool.reuse(_jspx_th_ams_menu_005fitem_005f0);
              throw new SkipPageException();
            }
            _menuItemTagPool.reuse(_jspx_th_ams_menu_005fitem_005f0);
            out.write('\n');
          }
          out.write("                \n");
          int evalDoAfterBody = _jspx_th_ams_menu_005fiterator_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while(true);
        if (_jspx_eval_ams_menu_005fiterator_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = pageContext.popBody();
        }
      }
      // The iterator ends the same way: it is returned to its pool whether or not the page is
      // skipped.
      if (_jspx_th_ams_menu_005fiterator_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _menuIteratorTagPool.reuse(_jspx_th_ams_menu_005fiterator_005f0);
        throw new SkipPageException();
      }
      _menuIteratorTagPool.reuse(_jspx_th_ams_menu_005fiterator_005f0);
      out.write('\n');
      // The suffix template is filled with no variables.
      out.println(TemplateAPI.givehtml( menuTemplate + "Content_Suffix", null, null ));
    } catch( Throwable t ) {
      // Skip-page, IO, illegal-state and JSP exceptions are rethrown unchanged; any other
      // Throwable is wrapped in a JspException.
      if (t instanceof SkipPageException)
          throw (SkipPageException) t;
      if (t instanceof java.io.IOException)
          throw (java.io.IOException) t;
      if (t instanceof IllegalStateException)
          throw (IllegalStateException) t;
      if (t instanceof JspException)
          throw (JspException) t;
      throw new JspException(t);
    } finally {
      // Runs whether or not rendering failed: it restores the container's context in EL, performs
      // the wrapper's end-of-tag synchronization, and releases both pools.
      jspContext.getELContext().putContext(JspContext.class,super.getJspContext());
      ((org.apache.jasper.runtime.JspContextWrapper) jspContext).syncEndTagFile();
      _jspDestroy();
    }
    
  }

}
