/*
 * Renders a menu as an HTML table holding one ul list, with one li per menu item, using a simple
 * tag handler. The attribute setters store values in fields and in the wrapped JSP context. doTag
 * picks the list CSS class from type and orientation, turns reqParams into a JavaScript literal,
 * then drives a MenuIteratorTag whose body runs a MenuItemTag for each MenuItemDO found in the
 * page context. Each item body reads the CurrentMenuItem properties and the menu's DISPLAYTYPE to
 * choose icon, text or both, and wraps enabled items in an invokeMenuAction link. Tag pools are
 * built at the start of every doTag and released in its finally block.
 */
package org.apache.jsp.tag;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.action.web.MenuItemProperties;
import com.adventnet.client.components.action.web.MenuItemTag;
import com.adventnet.client.components.action.web.MenuIteratorTag;
import com.adventnet.client.themes.web.ThemesAPI;

import javax.servlet.jsp.JspException;

/**
 * As a SimpleTagSupport subclass it gets setJspContext, then the attribute setters, then one doTag
 * call per use in a page.
 */
@SuppressWarnings("unchecked")
public class webShowMenu_tag
    extends javax.servlet.jsp.tagext.SimpleTagSupport
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance; _jspInit uses it to reach the application's EL ExpressionFactory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Both import sets are filled once in the static block and returned as-is by getPackageImports
   * and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.action.web.MenuActionConstants");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.action.web.MenuVariablesGenerator");
    _jspx_imports_classes.add("com.adventnet.client.components.action.web.MenuItemProperties");
    _jspx_imports_classes.add("com.adventnet.persistence.DataObject");
  }

  /**
   * Swaps the caller's context for a JspContextWrapper built with null nested, at-begin and at-end
   * lists, so attributes stored by the setters and doTag go into the wrapper rather than straight
   * into the caller's context.
   */
  @Override
  public void setJspContext(javax.servlet.jsp.JspContext ctx) {
    super.setJspContext(ctx);
    java.util.ArrayList _jspx_nested = null;
    java.util.ArrayList _jspx_at_begin = null;
    java.util.ArrayList _jspx_at_end = null;
    this.jspContext = new org.apache.jasper.runtime.JspContextWrapper(this, ctx, _jspx_nested, _jspx_at_begin, _jspx_at_end, null);
  }

  public javax.servlet.jsp.JspContext getJspContext() {
    return this.jspContext;
  }

  private java.io.Writer _jspx_sout;
  private javax.servlet.jsp.JspContext jspContext;
  /**
   * Pools for the nested iterator and item tag handlers: handlers are taken with get and must be
   * handed back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_wm_menuIterator_uniqueId_menuId_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_wm_menuItem;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }
  private java.lang.String menuId = null;
  public java.lang.String getMenuId(){
    return this.menuId;
  }

  /**
   * Each setter also mirrors its value onto jspContext, so setJspContext must run first; otherwise
   * jspContext is null and this throws NullPointerException.
   */
  public void setMenuId(java.lang.String menuId){
    this.menuId= menuId;
    jspContext.setAttribute("menuId", menuId);
    return;
  }

  private java.lang.String uniqueId = null;
  public java.lang.String getUniqueId(){
    return this.uniqueId;
  }

  public void setUniqueId(java.lang.String uniqueId){
    this.uniqueId= uniqueId;
    jspContext.setAttribute("uniqueId", uniqueId);
    return;
  }

  private java.lang.String type = null;
  public java.lang.String getType(){
    return this.type;
  }

  public void setType(java.lang.String type){
    this.type= type;
    jspContext.setAttribute("type", type);
    return;
  }

  private java.lang.String orientation = null;
  public java.lang.String getOrientation(){
    return this.orientation;
  }

  public void setOrientation(java.lang.String orientation){
    this.orientation= orientation;
    jspContext.setAttribute("orientation", orientation);
    return;
  }

  private java.lang.String reqParams = null;
  public java.lang.String getReqParams(){
    return this.reqParams;
  }

  public void setReqParams(java.lang.String reqParams){
    this.reqParams= reqParams;
    jspContext.setAttribute("reqParams", reqParams);
    return;
  }

  private java.lang.String menuButtonItem = null;
  public java.lang.String getMenuButtonItem(){
    return this.menuButtonItem;
  }

  public void setMenuButtonItem(java.lang.String menuButtonItem){
    this.menuButtonItem= menuButtonItem;
    jspContext.setAttribute("menuButtonItem", menuButtonItem);
    return;
  }

  /**
   * Called at the start of every doTag, so both pools, the expression factory and the instance
   * manager live only for one invocation.
   */
  private void _jspInit(javax.servlet.ServletConfig config) {
    this._jspx_tagPool_wm_menuIterator_uniqueId_menuId_nobody= org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    this._jspx_tagPool_wm_menuItem= org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(config.getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(config);
  }

  /**
   * Runs from doTag's finally block, so the pools are released even when rendering throws.
   */
  public void _jspDestroy() {
    this._jspx_tagPool_wm_menuIterator_uniqueId_menuId_nobody.release();
    this._jspx_tagPool_wm_menuItem.release();
  }

  public void doTag() throws JspException, java.io.IOException {
    // The cast works because setJspContext always stores a JspContextWrapper, which is a
    // PageContext.
    javax.servlet.jsp.PageContext _jspx_page_context = (javax.servlet.jsp.PageContext)jspContext;
    javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest)_jspx_page_context.getRequest();
    javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse)_jspx_page_context.getResponse();
    javax.servlet.http.HttpSession session = _jspx_page_context.getSession();
    javax.servlet.ServletContext application = _jspx_page_context.getServletContext();
    javax.servlet.ServletConfig config = _jspx_page_context.getServletConfig();
    javax.servlet.jsp.JspWriter _jspx_out = jspContext.getOut();
    // The pools must exist before the iterator and item handlers are fetched below.
    _jspInit(config);
    // Registers the wrapper so EL evaluated by nested tags resolves against it; the finally block
    // puts the outer context back.
    jspContext.getELContext().putContext(javax.servlet.jsp.JspContext.class,jspContext);
    // Only non-null attributes are re-set, so an attribute the page never supplied leaves no page
    // attribute behind.
    if(getMenuId() != null){
      _jspx_page_context.setAttribute("menuId", getMenuId());
    }
    if(getUniqueId() != null){
      _jspx_page_context.setAttribute("uniqueId", getUniqueId());
    }
    if(getType() != null){
      _jspx_page_context.setAttribute("type", getType());
    }
    if(getOrientation() != null){
      _jspx_page_context.setAttribute("orientation", getOrientation());
    }
    if(getReqParams() != null){
      _jspx_page_context.setAttribute("reqParams", getReqParams());
    }
    if(getMenuButtonItem() != null){
      _jspx_page_context.setAttribute("menuButtonItem", getMenuButtonItem());
    }
    try {
      _jspx_out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");



      java.lang.String ctxPath = ((javax.servlet.http.HttpServletRequest)((javax.servlet.jsp.PageContext)jspContext).getRequest()).getContextPath();





      // Example: type "link" with orientation "vertical" gives "vmenu", and a null type with null
      // orientation gives "hmenubutton". Any other type or orientation leaves classId null, which
      // print writes as "null".
      java.lang.String classId = null;
      java.lang.String imageCSSClass=null;
      boolean isMenuButtonItem = true;

      // list CSS class follows the menu type (button by default) and orientation (horizontal by default)
      if((type == null) || type.equals("button")){
        if((orientation == null) || orientation.equals("horizontal")){
          classId = "hmenubutton";
        }else if(orientation.equals("vertical")){
          classId = "vmenubutton";
        }
      }else if(type.equals("link")){
        if((orientation == null) || orientation.equals("horizontal")){
          classId = "hmenu";
        }else if(orientation.equals("vertical")){
          classId = "vmenu";
        }
      }
      // Overwrites the field with a JavaScript literal for the third invokeMenuAction argument:
      // "a=1" becomes "'a=1'", and an absent value becomes the bare word null.
      if(reqParams != null){
        reqParams = "'"+reqParams+"'";
      }else{
        reqParams = "null";
      }
      // Only a case-insensitive "false" turns off the button side spans; null or any other value
      // keeps them.
      if("false".equalsIgnoreCase(menuButtonItem)){
        isMenuButtonItem = false;
      }

      
      // The ul takes its class from classId and its id from "menu_" plus menuId.
      _jspx_out.write("\n<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" style=\"margin-top: 10px;\">\n  <tbody><tr>\n     <td align=\"left\" valign=\"top\">\n<ul class=\"");
      _jspx_out.print(classId);
      _jspx_out.write("\" id=\"menu_");
      _jspx_out.print(menuId);
      _jspx_out.write("\">\n    ");
      // The parent is a TagAdapter around this simple tag, so classic tags beneath can still walk
      // up with getParent.
      MenuIteratorTag _jspx_th_wm_menuIterator_0 = (MenuIteratorTag) _jspx_tagPool_wm_menuIterator_uniqueId_menuId_nobody.get(MenuIteratorTag.class);
      _jspx_th_wm_menuIterator_0.setPageContext(_jspx_page_context);
      _jspx_th_wm_menuIterator_0.setParent(new javax.servlet.jsp.tagext.TagAdapter(this));
      _jspx_th_wm_menuIterator_0.setMenuId(menuId);
      _jspx_th_wm_menuIterator_0.setUniqueId(uniqueId);
      // SKIP_BODY skips the body entirely; EVAL_BODY_INCLUDE writes it straight to the current
      // writer; any other value buffers it through pushBody until the matching popBody.
      int _jspx_eval_wm_menuIterator_0 = _jspx_th_wm_menuIterator_0.doStartTag();
      if (_jspx_eval_wm_menuIterator_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wm_menuIterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          _jspx_out = _jspx_page_context.pushBody();
          _jspx_th_wm_menuIterator_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) _jspx_out);
          _jspx_th_wm_menuIterator_0.doInitBody();
        }
        // The body repeats for as long as doAfterBody returns EVAL_BODY_AGAIN.
        do {
          _jspx_out.write("\n    ");
          // MenuItemDO is read fresh on every pass; when it is absent, that pass writes only
          // whitespace and no li.
          com.adventnet.persistence.DataObject MenuItemDO = (com.adventnet.persistence.DataObject) ((javax.servlet.jsp.PageContext)jspContext).getAttribute("MenuItemDO");
          if((MenuItemDO != null)){
            _jspx_out.write("\n        ");
            // The item handler's parent is the iterator, and it receives the current pass's
            // DataObject.
            MenuItemTag _jspx_th_wm_menuItem_0 = (MenuItemTag) _jspx_tagPool_wm_menuItem.get(MenuItemTag.class);
            _jspx_th_wm_menuItem_0.setPageContext(_jspx_page_context);
            _jspx_th_wm_menuItem_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_wm_menuIterator_0);
            _jspx_th_wm_menuItem_0.setMenuItem(MenuItemDO);
            int _jspx_eval_wm_menuItem_0 = _jspx_th_wm_menuItem_0.doStartTag();
            if (_jspx_eval_wm_menuItem_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              if (_jspx_eval_wm_menuItem_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                _jspx_out = _jspx_page_context.pushBody();
                _jspx_th_wm_menuItem_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) _jspx_out);
                _jspx_th_wm_menuItem_0.doInitBody();
              }
              do {
                _jspx_out.write("\n        ");

    // The complete menu data is fetched again on every item pass. A null result throws
    // NullPointerException here, which the catch below wraps in JspException. A missing
    // DISPLAYTYPE defaults to BOTH.
    com.adventnet.persistence.DataObject menuDO = MenuVariablesGenerator.getCompleteMenuData(menuId);
    java.lang.String displayType = (java.lang.String) menuDO.getFirstValue("Menu", "DISPLAYTYPE");
    if(displayType == null) 
    	displayType = "BOTH" ;

	    // A missing CurrentMenuItem attribute makes the next line throw, and that error ends up
	    // wrapped the same way.
	    MenuItemProperties mi = (MenuItemProperties)((javax.servlet.jsp.PageContext)jspContext).getAttribute("CurrentMenuItem");
	    java.lang.String im_url = mi.getImageSrc();
	    // View type 2 sets isDisable, which adds class='disable' to the li and leaves out the
	    // link.
	    boolean isDisable = mi.getViewType() == 2;
	    
	    java.lang.String classAttr = "";
	    if(isDisable) classAttr = "class='disable'";
	    
	    java.lang.String displayName = mi.getDisplayName() ;
	    if(displayName == null)
	    		displayName = "";
		// imageCSSClass is declared outside the loop, so an earlier item's value carries over to
		// later items that have none. Until some item sets it, it stays null and prints as "null".
		if(mi.getImageCSSClass() != null) {
			imageCSSClass = mi.getImageCSSClass() ;
		}
	    // A non-null image path is rewritten through ThemesAPI against the request's theme
	    // directory before output.
	    if(im_url != null){
	      java.lang.String themeDir = ThemesAPI.getThemeDirForRequest(request);
	      im_url = ThemesAPI.handlePath(im_url,request,themeDir);
	    }
	    
                _jspx_out.write("\n        ");

	  		// View type 0 writes only a bare li with its id; the disable class, the link, the
	  		// button spans and the icon are all in the else branch.
	  		if(mi.getViewType() == 0){
	                _jspx_out.write("\n            <li id=\"menuitem_");
	                _jspx_out.print(mi.getMenuItemId());
	                _jspx_out.write("\">\n        ");

	        }
        else {
                _jspx_out.write("\n                    <li ");
                _jspx_out.print(classAttr);
                _jspx_out.write(" id=\"menuitem_");
                _jspx_out.print(mi.getMenuItemId());
                _jspx_out.write("\">  \n");

	// Example: item "m1", uniqueId "u" and reqParams "'a=1'" produce
	// javascript:invokeMenuAction('m1', 'u','a=1'), with displayName as the title.
	if(!isDisable){
                _jspx_out.write("\n                <a href=\"javascript:invokeMenuAction('");
                _jspx_out.print(mi.getMenuItemId());
                _jspx_out.write("'");
                _jspx_out.write(',');
                _jspx_out.write(' ');
                _jspx_out.print((uniqueId != null) ? ("'"+uniqueId+"'") : "null");
                _jspx_out.write(',');
                _jspx_out.print(reqParams);
                _jspx_out.write(")\" title=\"");
                _jspx_out.print(displayName);
                _jspx_out.write("\">\n");

}
                _jspx_out.write('\n');
                _jspx_out.write('	');
                _jspx_out.write('	');
    if(isMenuButtonItem) { 
                _jspx_out.write("<span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\">");
 } 
                _jspx_out.write("\n\n                ");
 // The image is drawn only when a path exists and displayType is IMAGE or BOTH; otherwise an empty
 // span carries imageCSSClass, so TEXT menus always take the span.
 if((im_url != null) && (("IMAGE".equals(displayType))|| ("BOTH".equals(displayType)))) {
                _jspx_out.write("\t\n\t\t\t\t <img src=\"");
                _jspx_out.print(im_url);
                _jspx_out.write("\">\n\t\t\t\t \n\t\t\t\t");
 } else {
                _jspx_out.write("\n\t\t\t\t\t\t<span  class=\"");
                _jspx_out.print(imageCSSClass);
                _jspx_out.write("\" ></span>\n\t\t\t\t ");
 }
                _jspx_out.write("\n\t\t\t\t\t\t\t\t\n                ");
 } 
 // displayName was defaulted to "" above, so only displayType decides whether text is written;
 // this runs for every view type.
 if((displayName != null) && (("TEXT".equals(displayType))|| ("BOTH".equals(displayType)) ) )  {
                _jspx_out.write("\t\n                     ");
                _jspx_out.print(displayName);
                _jspx_out.write("\n                ");
 }
                _jspx_out.write("\n\n\t\t");
 // This closing span and the closing anchor below sit outside the view-type branch: the span
 // follows isMenuButtonItem alone, and the anchor follows isDisable alone.
 if(isMenuButtonItem) { 
                _jspx_out.write("\n                </span><span class=\"hmright_btn\"></span>\n                 ");
}
                _jspx_out.write("\n\n                 ");
 if(!isDisable) { 
                _jspx_out.write("\n                </a>\n");
 } 
                _jspx_out.write("\n                 \n\n            </li>\n\n\n        ");
                // The item handler decides whether its body runs again for the same item.
                int evalDoAfterBody = _jspx_th_wm_menuItem_0.doAfterBody();
  				if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
              } while (true);
              // popBody is called only when the matching pushBody ran, which keeps the writer
              // stack balanced.
              if (_jspx_eval_wm_menuItem_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                _jspx_out = _jspx_page_context.popBody();
              }
            }
            // On SKIP_PAGE the handler goes back to the pool first, then SkipPageException stops
            // the rest of the page.
            if (_jspx_th_wm_menuItem_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE){
              _jspx_tagPool_wm_menuItem.reuse(_jspx_th_wm_menuItem_0);
              throw new javax.servlet.jsp.SkipPageException();
            }
            _jspx_tagPool_wm_menuItem.reuse(_jspx_th_wm_menuItem_0);
            _jspx_out.write("\n\n        ");
          }
          _jspx_out.write("\n    ");
          // The iterator's doAfterBody drives the next pass, which picks up the next MenuItemDO
          // from the page context.
          int evalDoAfterBody = _jspx_th_wm_menuIterator_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_wm_menuIterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          _jspx_out = _jspx_page_context.popBody();
        }
      }
      // This follows the same protocol as the item tag: return the handler to its pool, then stop
      // the page.
      if (_jspx_th_wm_menuIterator_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE){
        _jspx_tagPool_wm_menuIterator_uniqueId_menuId_nobody.reuse(_jspx_th_wm_menuIterator_0);
        throw new javax.servlet.jsp.SkipPageException();
      }
      _jspx_tagPool_wm_menuIterator_uniqueId_menuId_nobody.reuse(_jspx_th_wm_menuIterator_0);
      // Closes the list and the table only after the iterator has finished.
      _jspx_out.write("\n</ul>\n</td>\n</tr>\n</table>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException, IOException, IllegalStateException and JspException pass through
      // unchanged; any other Throwable is wrapped in a new JspException.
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
      // Restores the outer context for EL and syncs the wrapper back to the caller, then
      // _jspDestroy releases the per-call pools.
      jspContext.getELContext().putContext(javax.servlet.jsp.JspContext.class,super.getJspContext());
      ((org.apache.jasper.runtime.JspContextWrapper) jspContext).syncEndTagFile();
      _jspDestroy();
    }
  }
}
