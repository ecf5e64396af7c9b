/*
 * Renders a drop-down menu as HTML from named templates and per-item data. Each attribute setter
 * stores its value in a field and in the wrapped JSP context, so setJspContext must run before any
 * setter. doTag writes the optional activator and the content prefix, then drives a pooled menu
 * iterator tag. For each MenuItemDO it finds, a pooled menu item tag exposes CurrentMenuItem, and
 * one list entry is emitted per item, followed by the content suffix. init sets up the handler
 * pools at the start of each doTag, and _jspDestroy releases them in its finally block.
 */
package org.apache.jsp.tag;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.persistence.DataObject;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.TagHandlerPool;

public final class webShowDropDownTemplateMenu_tag
    extends javax.servlet.jsp.tagext.SimpleTagSupport
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Wrapper around the container's context, returned by getJspContext in place of the superclass
   * copy. Setters write to it, so it must exist before any attribute is set.
   */
  private javax.servlet.jsp.JspContext jspContext;
  private java.io.Writer _jspx_sout;

  /**
   * Handler pools for the iterator and item tags, obtained in init and released by _jspDestroy at
   * the end of every doTag call.
   */
  private TagHandlerPool _jspx_tagPool_menu_iterator_menuId_uniqueId;
  private TagHandlerPool _jspx_tagPool_menu_menuitem_menuItemDO;
  private javax.el.ExpressionFactory _jsp_el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Wraps ctx with no nested, at-begin or at-end variable lists, so attributes set here stay in
   * the wrapper until syncEndTagFile runs at the end of doTag.
   */
  public void setJspContext(javax.servlet.jsp.JspContext ctx) {
    super.setJspContext(ctx);
    java.util.ArrayList _jspx_nested = null;
    java.util.ArrayList _jspx_at_begin = null;
    java.util.ArrayList _jspx_at_end = null;
    jspContext = new org.apache.jasper.runtime.JspContextWrapper(this, ctx, _jspx_nested, _jspx_at_begin, _jspx_at_end, null);
  }

  public javax.servlet.jsp.JspContext getJspContext() {
    return this.jspContext;
  }
  private String menuId;

  public String getMenuId(){
    return this.menuId;
  }

  /*
   * @param menuId the menuId for the setter attribute
   */
  public void setMenuId(String menuId){
    this.menuId = menuId;
    // Mirrors the value into the wrapped context so the tag body can read it by name.
    jspContext.setAttribute("menuId" , menuId);
  }



  private String menuTemplate;

  public String getMenuTemplate(){
    return this.menuTemplate;
  }

  /*
   * @param menuTemplate the menuTemplate for the setter attribute
   */
  public void setMenuTemplate(String menuTemplate){
    this.menuTemplate = menuTemplate;
    jspContext.setAttribute("menuTemplate" , menuTemplate);
  }



  private String showActivator;

  public String getShowActivator(){
    return this.showActivator;
  }

  /*
   * @param showActivator the showActivator for the setter attribute
   */
  public void setShowActivator(String showActivator){
    this.showActivator = showActivator;
    jspContext.setAttribute("showActivator" , showActivator);
  }



  private String uniqueId;

  public String getUniqueId(){
    return this.uniqueId;
  }

  /*
   * @param uniqueId the uniqueId for the setter attribute
   */
  public void setUniqueId(String uniqueId){
    this.uniqueId = uniqueId;
    jspContext.setAttribute("uniqueId" , uniqueId);
  }



  private String reqParams;

  public String getReqParams(){
    return this.reqParams;
  }

  /*
   * @param reqParams the reqParams for the setter attribute
   */
  public void setReqParams(String reqParams){
    this.reqParams = reqParams;
    jspContext.setAttribute("reqParams" , reqParams);
  }

  private static String escapeJsString(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
          || c == ' ' || c == ',' || c == '.' || c == '_' || c == '-') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  private static java.util.Map<String, Long> _jspx_dependants;

  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // Filled once per class load and reported through getPackageImports and getClassImports.
    _jspx_imports_packages = new java.util.HashSet<String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.client.components.action.web");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.action.web.MenuActionConstants");
    _jspx_imports_classes.add("com.adventnet.client.tpl.TemplateAPI");
    _jspx_imports_classes.add("com.adventnet.persistence.DataObject");
  }

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

    private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Runs at the start of each doTag, getting both tag pools, the EL expression factory and the
   * instance manager from the servlet config.
   */
  private void init(javax.servlet.ServletConfig config) {
    _jspx_tagPool_menu_iterator_menuId_uniqueId = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    _jspx_tagPool_menu_menuitem_menuItemDO = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
   _jsp_el_expressionfactory  = _jspxFactory.getJspApplicationContext(config.getServletContext()).getExpressionFactory();
   _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(config);
  }

  /**
   * Called from doTag's finally block, so the pools created in init last for only one doTag call.
   */
  public void _jspDestroy() {
    _jspx_tagPool_menu_iterator_menuId_uniqueId.release();
    _jspx_tagPool_menu_menuitem_menuItemDO.release();
  }

  /**
   * Order is fixed: init, attribute publishing, the activator and prefix templates, the iterator
   * loop, then the suffix, with cleanup in finally.
   */
  public void doTag() throws javax.servlet.jsp.JspException, java.io.IOException {

// Copy of references in SimpleTagSupport
javax.servlet.jsp.PageContext pageContext = (javax.servlet.jsp.PageContext) jspContext;
HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
pageContext.getSession();
pageContext.getServletContext();
ServletConfig config = pageContext.getServletConfig();
javax.servlet.jsp.JspWriter out = jspContext.getOut();

init(config);

    // Makes EL evaluation inside the body resolve against the wrapped context, and the finally
    // block puts the superclass context back.
    jspContext.getELContext().putContext(javax.servlet.jsp.JspContext.class,jspContext);

  // Only non-null attributes are copied into the page scope, so an unset attribute leaves any
  // existing page value in place.
  if(getMenuId() != null) {pageContext.setAttribute("menuId" ,getMenuId());}


  if(getMenuTemplate() != null) {pageContext.setAttribute("menuTemplate" ,getMenuTemplate());}


  if(getShowActivator() != null) {pageContext.setAttribute("showActivator" ,getShowActivator());}


  if(getUniqueId() != null) {pageContext.setAttribute("uniqueId" ,getUniqueId());}


  if(getReqParams() != null) {pageContext.setAttribute("reqParams" ,getReqParams());}



    try {
       

    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Context path used below to prefix image paths that start with a slash.
 String ctxPath = ((javax.servlet.http.HttpServletRequest) ((javax.servlet.jsp.PageContext) jspContext).getRequest()).getContextPath(); 
        
 if(reqParams != null) {
 
            reqParams="'"+escapeJsString(reqParams)+"'";
            
 } else {
             reqParams="null";
            
 }     
        
// The activator appears only when showActivator is null or exactly "true", so "TRUE" or "false"
// suppresses it. Its template is menuTemplate plus "Activator_Prefix", filled with MENUID and the
// menu display name.
if(showActivator == null || showActivator.equals("true")) {
 
    out.println(TemplateAPI.givehtml(menuTemplate+"Activator_Prefix",null,new Object[][] {{"MENUID",menuId},{"DISPLAYNAME",MenuVariablesGenerator.getMenuDisplayName(menuId)}}));
}

    out.write("\n\n\n\n\n");
 // The content prefix template gets only the MENUID variable.
 out.println(TemplateAPI.givehtml(menuTemplate+"Content_Prefix",null,new Object[][] {{"MENUID",menuId}})); // NOTRANSLATE
    out.write("\n    ");
          // com.adventnet.client.components.action.web.MenuIteratorTag
        com.adventnet.client.components.action.web.MenuIteratorTag _jspx_th_menu_iterator_0 = (com.adventnet.client.components.action.web.MenuIteratorTag) _jspx_tagPool_menu_iterator_menuId_uniqueId.get(com.adventnet.client.components.action.web.MenuIteratorTag.class);
        _jspx_th_menu_iterator_0.setPageContext(pageContext);
        _jspx_th_menu_iterator_0.setParent(new javax.servlet.jsp.tagext.TagAdapter(this));
        _jspx_th_menu_iterator_0.setMenuId(menuId);
        _jspx_th_menu_iterator_0.setUniqueId(uniqueId);
        int _jspx_eval_menu_iterator_0 = _jspx_th_menu_iterator_0.doStartTag();
        // Classic tag protocol: SKIP_BODY skips the loop, and EVAL_BODY_INCLUDE writes straight to
        // out. Any other value buffers the body through pushBody, and the matching popBody after
        // the loop restores out.
        if (_jspx_eval_menu_iterator_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_menu_iterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = pageContext.pushBody();
            _jspx_th_menu_iterator_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
            _jspx_th_menu_iterator_0.doInitBody();
          }
          int evalDoAfterBody;
          do {
            out.write("\n        ");
            // Read from the wrapped context on every pass, and when it is absent nothing is
            // rendered for that pass.
            com.adventnet.persistence.DataObject MenuItemDO = (com.adventnet.persistence.DataObject) ((PageContext) jspContext).getAttribute("MenuItemDO");
        if(MenuItemDO != null) {
        
            out.write("    \n        ");
                  // com.adventnet.client.components.action.web.MenuItemTag
        com.adventnet.client.components.action.web.MenuItemTag _jspx_th_menu_menuitem_1 = (com.adventnet.client.components.action.web.MenuItemTag) _jspx_tagPool_menu_menuitem_menuItemDO.get(com.adventnet.client.components.action.web.MenuItemTag.class);
        _jspx_th_menu_menuitem_1.setPageContext(pageContext);
        // The item tag's parent is the iterator, not this tag.
        _jspx_th_menu_menuitem_1.setParent(_jspx_th_menu_iterator_0);
        _jspx_th_menu_menuitem_1.setMenuItem(MenuItemDO);
        int _jspx_eval_menu_menuitem_1 = _jspx_th_menu_menuitem_1.doStartTag();
        if (_jspx_eval_menu_menuitem_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_menu_menuitem_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = pageContext.pushBody();
                  _jspx_th_menu_menuitem_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_menu_menuitem_1.doInitBody();
                }
                int evalDoAfterBody1;
                do {
                  out.write("\n        ");
                  // getImageSrc is called without a null check, so CurrentMenuItem must be present
                  // whenever this body runs.
                  com.adventnet.client.components.action.web.MenuItemProperties CurrentMenuItem = (com.adventnet.client.components.action.web.MenuItemProperties) ((PageContext) jspContext).getAttribute("CurrentMenuItem");
        String MenuImageSrc = CurrentMenuItem.getImageSrc();
        if ( MenuImageSrc != null ) {
            // A leading slash gets the context path prefixed. For example, with context /app,
            // /img/a.png becomes /app/img/a.png. Other values, an empty one too, are used as given.
            MenuImageSrc = (MenuImageSrc.startsWith("/"))?ctxPath+MenuImageSrc:MenuImageSrc;
        }
        // Builds the click handler, for example item id 5, uniqueId "u1" and reqParams null give
        // javascript:invokeMenuAction('5','u1' ,null). A null uniqueId becomes an unquoted null.
        String MyJavaScriptCall = "javascript:invokeMenuAction('"+escapeJsString(String.valueOf(CurrentMenuItem.getMenuItemId()))+"',"+((uniqueId != null)?"'"+escapeJsString(uniqueId)+"'":"null")+" ,"+reqParams+")";
        // The full menu data is fetched again for every item, and DISPLAYTYPE from the Menu table
        // defaults to BOTH when unset.
        DataObject MenuDataObject = MenuVariablesGenerator.getCompleteMenuData(menuId);

    String displayTypeValue = (String)MenuDataObject.getFirstValue("Menu","DISPLAYTYPE");
    if(displayTypeValue == null) {
        displayTypeValue = "BOTH";
    }
    // A null name becomes empty, so the displayNameVal null checks below always pass, and TEXT or
    // BOTH mode writes the text part even when it is empty.
    String displayNameVal = CurrentMenuItem.getDisplayName();
    if (displayNameVal == null ) {
        displayNameVal="";
    }
                  out.write("\n        ");
// View type 0 emits nothing for the item, and 2 emits a plain list entry. Any other value wraps
// the image and the text each in its own anchor that calls invokeMenuAction and then
// closeMenuDropDown.
if (CurrentMenuItem.getViewType() != 0) {
if (CurrentMenuItem.getViewType() == 2) {
    
                  out.write("\n\t\t            <li>\n                ");
 // The image is written only when a source exists and the display type is IMAGE or BOTH.
 if(MenuImageSrc != null && ( ("IMAGE").equals(displayTypeValue) || ("BOTH").equals(displayTypeValue) ) ) {
                  out.write("            \n              ");
 if ( MenuImageSrc != null ) {
                  out.write("<img src=\"");
                  out.print(MenuImageSrc );
                  out.write('"');
                  out.write('>');
 }
                  out.write("\n\t\t\t\t");
}
 // The text is written only when the display type is TEXT or BOTH.
 if(displayNameVal != null && (("TEXT").equals(displayTypeValue) || ("BOTH").equals(displayTypeValue) ) ) {
                  out.write("\t              \n              ");
                  out.print(displayNameVal);
                  out.write("\n                ");
}
                  out.write("              \n\t\t            </li>\n\t\t        ");
}else { 
    
                  out.write("\n            <li>\n                ");
 if(MenuImageSrc != null && ( ("IMAGE").equals(displayTypeValue) || ("BOTH").equals(displayTypeValue) ) ) {
                  out.write("\t            \n             ");
 if ( MenuImageSrc != null ) {
                  out.write("<a href=\"#\" onclick=\"");
                  out.print(MyJavaScriptCall+"" );
                  out.write(";closeMenuDropDown(this)\"><img src=\"");
                  out.print(MenuImageSrc );
                  out.write("\"></a>");
 }
                  out.write("\n\t\t\t\t");
}
 if(displayNameVal != null && (("TEXT").equals(displayTypeValue) || ("BOTH").equals(displayTypeValue) ) ) {
                  out.write("\t                           \n             <a href=\"#\" onclick=\"");
                  out.print(MyJavaScriptCall+"" );
                  out.write(";closeMenuDropDown(this)\">");
                  out.print(displayNameVal);
                  out.write("</a>\n                ");
}
                  out.write("                           \n            </li>\n        ");
} 
}
                  out.write("            \n        ");
                  // The item body repeats while the item tag returns EVAL_BODY_AGAIN.
                  evalDoAfterBody1 = _jspx_th_menu_menuitem_1.doAfterBody();
                } while (evalDoAfterBody1 == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
                if (_jspx_eval_menu_menuitem_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = pageContext.popBody();
            }
            // On SKIP_PAGE the handler goes back to the pool before SkipPageException stops
            // rendering, so the content suffix is not written.
            if (_jspx_th_menu_menuitem_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_menu_menuitem_menuItemDO.reuse(_jspx_th_menu_menuitem_1);
              throw new SkipPageException();
            }
            _jspx_tagPool_menu_menuitem_menuItemDO.reuse(_jspx_th_menu_menuitem_1);
            out.write("\n        ");
 }
             out.write("                \n    ");
            // The iterator body repeats while the iterator returns EVAL_BODY_AGAIN, re-reading
            // MenuItemDO each time.
            evalDoAfterBody = _jspx_th_menu_iterator_0.doAfterBody();
          } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
          if (_jspx_eval_menu_iterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
            out = pageContext.popBody();
        }
      // Same SKIP_PAGE handling as the item tag, returning the iterator to its pool before
      // stopping.
      if (_jspx_th_menu_iterator_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_menu_iterator_menuId_uniqueId.reuse(_jspx_th_menu_iterator_0);
        throw new SkipPageException();
      }
      _jspx_tagPool_menu_iterator_menuId_uniqueId.reuse(_jspx_th_menu_iterator_0);
      out.write('\n');
       // The suffix template takes no variables and is written only when both loops finish
       // normally.
       out.println(TemplateAPI.givehtml(menuTemplate+"Content_Suffix",null,null)); // NOTRANSLATE 
    } catch( Throwable t ) {
        // SkipPageException, IOException, IllegalStateException and JspException are rethrown
        // unchanged, and any other Throwable is wrapped in a JspException.
        if( t instanceof javax.servlet.jsp.SkipPageException )
          throw (javax.servlet.jsp.SkipPageException) t;
        if( t instanceof java.io.IOException )
          throw (java.io.IOException) t;
        if( t instanceof java.lang.IllegalStateException )
          throw (java.lang.IllegalStateException) t;
	if( t instanceof javax.servlet.jsp.JspException )
          throw (javax.servlet.jsp.JspException) t;
	throw new JspException(t);	
    } finally {
        // Runs on success and on every exception, including SkipPageException. It restores the EL
        // context, syncs the wrapper's page attributes back, and releases the pools.
        jspContext.getELContext().putContext(javax.servlet.jsp.JspContext.class,super.getJspContext());
	((org.apache.jasper.runtime.JspContextWrapper)this.jspContext).syncEndTagFile();
        _jspDestroy();
    }
  }
}
