/*
 * Renders one table cell per menu item, each holding an image link that calls invokeMenuAction
 * with the item's id, the uniqueId and the index. The tag attributes come through setters that
 * store each value and mirror it into the wrapped context. doTag creates handler pools and then
 * runs a MenuIterator handler over the menu named by menuId. On each pass a nested MenuItem
 * handler takes the page attribute "MenuItemDO", and the body reads the item's properties from the
 * page attribute "CurrentMenuItem". setJspContext must run before any setter, and the finally
 * block in doTag restores the caller's EL context and releases the pools.
 */
package org.apache.jsp.tag.web;

public final class ShowCVMenu_tag
    extends javax.servlet.jsp.tagext.SimpleTagSupport
    {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  private javax.servlet.jsp.JspContext jspContext;
  private java.io.Writer _jspx_sout;

  @Override
  public void setJspContext(final javax.servlet.jsp.JspContext ctx) {
    super.setJspContext(ctx);
    java.util.ArrayList _jspx_nested = null;
    java.util.ArrayList _jspx_at_begin = null;
    java.util.ArrayList _jspx_at_end = null;
    // Attribute writes in the setters, in doTag and in the nested handlers go to this wrapper, and
    // getJspContext returns it rather than the caller's context.
    this.jspContext = new org.apache.jasper.runtime.JspContextWrapper(this, ctx, _jspx_nested, _jspx_at_begin, _jspx_at_end, null);
  }

  public javax.servlet.jsp.JspContext getJspContext() {
    return this.jspContext;
  }
  private org.apache.jasper.runtime.TagHandlerPool _menuIteratorTagPool;
  private org.apache.jasper.runtime.TagHandlerPool _menuItemTagPool;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  private java.lang.String _menuId;
  private java.lang.String _uniqueId;
  private java.lang.String _index;

  public java.lang.String getMenuId(){
    return _menuId;
  }

  public void setMenuId(final java.lang.String _menuId){
    this._menuId=_menuId;
    // Writes through jspContext, so a setter called before setJspContext throws
    // NullPointerException.
    this.jspContext.setAttribute("menuId",_menuId);
  }

  public java.lang.String getUniqueId(){
    return _uniqueId;
  }

  public void setUniqueId(final java.lang.String _uniqueId){
    this._uniqueId=_uniqueId;
    this.jspContext.setAttribute("uniqueId",_uniqueId);
  }

  public java.lang.String getIndex(){
    return _index;
  }

  public void setIndex(final java.lang.String _index){
    this._index=_index;
    this.jspContext.setAttribute("index",_index);
  }

  public java.lang.Object getDependants() {
    return _jspx_dependants;
  }

  private static java.lang.String jsEscape(final java.lang.String s) {
    if (s == null) {
      return null;
    }
    final java.lang.StringBuilder sb = new java.lang.StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      final char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
          || c == '.' || c == '-' || c == '_') {
        sb.append(c);
      } else {
        // A char is at most 0xFFFF, so four digits always fit; a character outside the BMP comes
        // out as two escaped surrogate units.
        sb.append(java.lang.String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * doTag calls this on every invocation, so each call gets fresh pools, and _jspDestroy releases
   * them in doTag's finally block.
   */
  private void _jspInit(final javax.servlet.ServletConfig config) {
    this._menuIteratorTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    this._menuItemTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(config.getServletContext()).getExpressionFactory();
    this._jsp_annotationprocessor = (org.apache.AnnotationProcessor) config.getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    this._menuIteratorTagPool.release();
    this._menuItemTagPool.release();
  }

  public void doTag() throws javax.servlet.jsp.JspException, java.io.IOException {
    // The cast holds because the wrapper built in setJspContext is a PageContext.
    final javax.servlet.jsp.PageContext _jspx_page_context = (javax.servlet.jsp.PageContext)jspContext;
    final javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest)_jspx_page_context.getRequest();
    final javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse)_jspx_page_context.getResponse();
    final javax.servlet.http.HttpSession session = _jspx_page_context.getSession();
    final javax.servlet.ServletContext application = _jspx_page_context.getServletContext();
    final javax.servlet.ServletConfig config = _jspx_page_context.getServletConfig();
    javax.servlet.jsp.JspWriter out = jspContext.getOut();
    _jspInit(config);
    // Lets EL expressions evaluated during the body resolve against this tag's context; the
    // finally block puts the caller's context back.
    jspContext.getELContext().putContext(javax.servlet.jsp.JspContext.class,jspContext);

    // Only non-null attributes are copied, so an unset attribute leaves whatever value the wrapper
    // already holds.
    if (getMenuId() != null) {
      _jspx_page_context.setAttribute("menuId", getMenuId());
    }

    if (getUniqueId() != null) {
      _jspx_page_context.setAttribute("uniqueId", getUniqueId());
    }

    if (getIndex() != null) {
      _jspx_page_context.setAttribute("index", getIndex());
    }
    try {


  // Computed once and used for every item's image path, for example "/app".
  String ctxPath = ((javax.servlet.http.HttpServletRequest)((javax.servlet.jsp.PageContext)this.jspContext).getRequest()).getContextPath();

      out.write('\n');
      //  menu:MenuIterator
      com.adventnet.client.components.action.web.MenuIteratorTag _jspx_th_cvmf_MenuIterator_0 = (com.adventnet.client.components.action.web.MenuIteratorTag) _menuIteratorTagPool.get(com.adventnet.client.components.action.web.MenuIteratorTag.class);
      _jspx_th_cvmf_MenuIterator_0.setPageContext(_jspx_page_context);
      _jspx_th_cvmf_MenuIterator_0.setParent(new javax.servlet.jsp.tagext.TagAdapter(this));
      _jspx_th_cvmf_MenuIterator_0.setMenuId(_menuId);
      _jspx_th_cvmf_MenuIterator_0.setUniqueId(_uniqueId);
      // SKIP_BODY writes no items. EVAL_BODY_INCLUDE writes straight to out. Any other value
      // buffers the body in a pushed BodyContent, which is popped after the loop.
      int _jspx_eval_cvmf_MenuIterator_0 = _jspx_th_cvmf_MenuIterator_0.doStartTag();
      if (_jspx_eval_cvmf_MenuIterator_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_cvmf_MenuIterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_cvmf_MenuIterator_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_cvmf_MenuIterator_0.doInitBody();
        }
        do {
          out.write('\n');
          //  menu:MenuItem
          com.adventnet.client.components.action.web.MenuItemTag _jspx_th_cvmf_MenuItem_0 = (com.adventnet.client.components.action.web.MenuItemTag) _menuItemTagPool.get(com.adventnet.client.components.action.web.MenuItemTag.class);
          _jspx_th_cvmf_MenuItem_0.setPageContext(_jspx_page_context);
          _jspx_th_cvmf_MenuItem_0.setParent(_jspx_th_cvmf_MenuIterator_0);
          // Read again on each pass, so each MenuItem handler receives whatever "MenuItemDO" holds
          // at that moment.
          _jspx_th_cvmf_MenuItem_0.setMenuItem((com.adventnet.persistence.DataObject)(((javax.servlet.jsp.PageContext)this.jspContext).getAttribute("MenuItemDO")));
          int _jspx_eval_cvmf_MenuItem_0 = _jspx_th_cvmf_MenuItem_0.doStartTag();
          if (_jspx_eval_cvmf_MenuItem_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_cvmf_MenuItem_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_cvmf_MenuItem_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_cvmf_MenuItem_0.doInitBody();
            }
            do {
              out.write('\n');
              // If "CurrentMenuItem" is absent, p is null and the next line throws
              // NullPointerException, which the catch wraps in a JspException.
              com.adventnet.client.components.action.web.MenuItemProperties p = (com.adventnet.client.components.action.web.MenuItemProperties)(((javax.servlet.jsp.PageContext)this.jspContext).getAttribute("CurrentMenuItem"));
              // Worked example: with ctxPath "/app", "/images/edit.gif" becomes
              // "/app/images/edit.gif", "images/edit.gif" stays as it is, and null becomes "".
              java.lang.String imgSrc = p.getImageSrc();
              // root-relative image paths are prefixed with the context path
              imgSrc = imgSrc == null ? "" : imgSrc.startsWith("/") ? ctxPath + imgSrc : imgSrc;
              out.write("\n<td width=\"20px\"> <a href=\"javascript:invokeMenuAction(\'");
              out.print( jsEscape(p.getMenuItemId()) );
              out.write("\', \'");
              out.print( jsEscape(_uniqueId) );
              out.write("\', null,");
              // Written without quotes, so it is passed as a bare JavaScript argument; a numeric
              // index such as "3" passes through unchanged, and a null index prints the text null.
              out.print( jsEscape(_index) );
              out.write(")\">\n<img src=\"");
              out.print( imgSrc );
              out.write("\"></a> </td>\n");
              // Only EVAL_BODY_AGAIN repeats the item body; any other result ends the inner loop.
              int evalDoAfterBody = _jspx_th_cvmf_MenuItem_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_cvmf_MenuItem_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // The handler goes back to the pool before SkipPageException is thrown, so the pool does
          // not lose it; the catch rethrows that exception unchanged.
          if (_jspx_th_cvmf_MenuItem_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _menuItemTagPool.reuse(_jspx_th_cvmf_MenuItem_0);
            throw new javax.servlet.jsp.SkipPageException();
          }
          _menuItemTagPool.reuse(_jspx_th_cvmf_MenuItem_0);
          out.write('\n');
          // The iterator decides here whether another menu item follows.
          int evalDoAfterBody = _jspx_th_cvmf_MenuIterator_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_cvmf_MenuIterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_cvmf_MenuIterator_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _menuIteratorTagPool.reuse(_jspx_th_cvmf_MenuIterator_0);
        throw new javax.servlet.jsp.SkipPageException();
      }
      _menuIteratorTagPool.reuse(_jspx_th_cvmf_MenuIterator_0);
      out.write('\n');
    } catch (java.lang.Throwable t) {
      if (t instanceof javax.servlet.jsp.SkipPageException){
          throw (javax.servlet.jsp.SkipPageException) t;
        }
      if (t instanceof java.io.IOException){
          throw (java.io.IOException) t;
        }
      if (t instanceof java.lang.IllegalStateException){
          throw (java.lang.IllegalStateException) t;
        }
      if (t instanceof javax.servlet.jsp.JspException){
          throw (javax.servlet.jsp.JspException) t;
        }
      throw new javax.servlet.jsp.JspException(t);
    } finally {
      // Runs on success and on failure alike, restoring the caller's context in EL, syncing the
      // wrapper, and then releasing both pools through _jspDestroy.
      jspContext.getELContext().putContext(javax.servlet.jsp.JspContext.class,super.getJspContext());
      ((org.apache.jasper.runtime.JspContextWrapper) jspContext).syncEndTagFile();
      _jspDestroy();
    }
  }
}
