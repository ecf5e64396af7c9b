/*
 * Renders one menu as an HTML drop-down: an optional button pair that opens it, then a div holding
 * a ul with one li per menu item. Attribute setters store each value and copy it into the wrapped
 * context, and doTag copies the non-null ones into page scope again. doTag builds its tag handler
 * pools at the start of every call and releases them in its finally block, so the pools last for
 * one rendering only. The menu iterator tag publishes each item as the page attribute
 * "MenuItemDO", and the nested item tag publishes "CurrentMenuItem", which the body reads to write
 * each li.
 */
package org.apache.jsp.tag;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.action.web.MenuItemProperties;
import com.adventnet.client.components.action.web.MenuItemTag;
import com.adventnet.client.components.action.web.MenuIteratorTag;
import com.adventnet.persistence.DataObject;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * A JSP simple tag handler. The JspSourceDependent methods report the dependency map and the
 * import sets built in the static block.
 */
public final class webShowMenuAsDropDown_tag
    extends javax.servlet.jsp.tagext.SimpleTagSupport
    implements org.apache.jasper.runtime.JspSourceDependent {


  /**
   * Holds the wrapper made in setJspContext, so the tag's page-scope attributes stay apart from
   * the caller's. getJspContext returns this wrapper, not the context passed in.
   */
  private JspContext jspContext;
  private java.io.Writer _jspx_sout;

  public webShowMenuAsDropDown_tag() {
    super();
  }

  /**
   * Must run before any attribute setter, because each setter writes into this.jspContext and
   * would throw NullPointerException while it is null. Null nested, at-begin and at-end lists mean
   * no variables are copied back to the calling page.
   */
  public void setJspContext(JspContext ctx) {
    super.setJspContext(ctx);
    java.util.ArrayList _jspx_nested = null;
    java.util.ArrayList _jspx_at_begin = null;
    java.util.ArrayList _jspx_at_end = null;
    this.jspContext = new org.apache.jasper.runtime.JspContextWrapper(this, ctx, _jspx_nested, _jspx_at_begin, _jspx_at_end, null);
  }

  public JspContext getJspContext() {
    return this.jspContext;
  }



  private java.lang.String menuId;

  /**
  *  The ID of the menu that needs to be displayed
  */
  public java.lang.String getMenuId() {
    return menuId;
  }


  /**
   * Stores the id that is written into element ids such as menuId + "_BTN" and menuId + "_PDM",
   * and also passes it to the iterator tag and to the menu data lookups.
   */
  public void setMenuId(java.lang.String param) {
    this.menuId = param;
    this.jspContext.setAttribute("menuId", param);
  }

  private java.lang.String uniqueId;

  /**
  *  The ID for scoped menu
  */
  public java.lang.String getUniqueId() {
    return uniqueId;
  }


  public void setUniqueId(java.lang.String param) {
    this.uniqueId = param;
    this.jspContext.setAttribute("uniqueId", param);
  }

  /**
   * doTag replaces this field with a JavaScript literal before the items are rendered.
   */
  private java.lang.String reqParams;

  public java.lang.String getReqParams() {
    return reqParams;
  }


  public void setReqParams(java.lang.String param) {
    this.reqParams = param;
    this.jspContext.setAttribute("reqParams", param);
  }

  /**
   * Any non-null value selects the "menuDropDownTab" class. Only a null value or the exact string
   * "false" keeps the button pair and the hidden div.
   */
  private java.lang.String contentOnly;

  public java.lang.String getContentOnly() {
    return contentOnly;
  }


  public void setContentOnly(java.lang.String param) {
    this.contentOnly = param;
    this.jspContext.setAttribute("contentOnly", param);
  }

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each tag library resource to a recorded value and is returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;
  /**
   * One pool per tag and attribute combination. _jspInit creates both pools and _jspDestroy
   * releases them, and handlers taken from a pool are returned with reuse.
   */
  private TagHandlerPool _jspx_tagPool_wcc_iterateMenu_uniqueId_menuId;
  private TagHandlerPool _jspx_tagPool_wcc_showMenuItemAsDropDown_menuItem;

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

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("jar:file:/vendor/build/WH_DIR/Nov_10_2016/PMP/PMP_950388/PMP_DBUILD/build/PASS/JSP_SRC/WEB-INF/lib/AdventNetWCCTlds.jar!/META-INF/menu.tld", Long.valueOf(1478239312000L));
    _jspx_dependants.put("/WEB-INF/lib/AdventNetWCCTlds.jar", Long.valueOf(1478239588000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.client.components.action.web");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.action.web.MenuActionConstants");
    _jspx_imports_classes.add("com.adventnet.persistence.DataObject");
  }

  /**
   * Called at the start of each doTag with the page's ServletConfig. It gets the pools, the EL
   * expression factory and the instance manager.
   */
  private void _jspInit(ServletConfig config) {
    _jspx_tagPool_wcc_iterateMenu_uniqueId_menuId = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    _jspx_tagPool_wcc_showMenuItemAsDropDown_menuItem = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(config.getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(config);
  }

  /**
   * Called from doTag's finally block, so the pools are released even when rendering throws.
   */
  public void _jspDestroy() {
    _jspx_tagPool_wcc_iterateMenu_uniqueId_menuId.release();
    _jspx_tagPool_wcc_showMenuItemAsDropDown_menuItem.release();
  }

  public void doTag() throws JspException, java.io.IOException {
    PageContext _jspx_page_context = (PageContext)jspContext;
    HttpServletRequest request = (HttpServletRequest) _jspx_page_context.getRequest();
    HttpServletResponse response = (HttpServletResponse) _jspx_page_context.getResponse();
    HttpSession session = _jspx_page_context.getSession();
    ServletContext application = _jspx_page_context.getServletContext();
    ServletConfig config = _jspx_page_context.getServletConfig();
    JspWriter out = jspContext.getOut();
    _jspInit(config);
    jspContext.getELContext().putContext(JspContext.class, jspContext);


    // Only non-null attributes are put into page scope, so an unset attribute leaves any existing
    // page attribute of that name in place.
    if (getMenuId() != null) {
       _jspx_page_context.setAttribute("menuId", getMenuId());
    }
    if (getUniqueId() != null) {
       _jspx_page_context.setAttribute("uniqueId", getUniqueId());
    }
    if (getReqParams() != null) {
       _jspx_page_context.setAttribute("reqParams", getReqParams());
    }
    if (getContentOnly() != null) {
       _jspx_page_context.setAttribute("contentOnly", getContentOnly());
    }

    try {

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
	// Worked cases: with contentOnly null, isContentOnly is "false" and the class is
	// "dropDownMenu". With "true", the button is skipped, the div is visible and the class is
	// "menuDropDownTab". With "false", the button is drawn but the class is still
	// "menuDropDownTab".
	String isContentOnly= "false";
	String classname="dropDownMenu";
	if(contentOnly != null){
	   isContentOnly = contentOnly;
	   classname="menuDropDownTab";
	}
	// Two buttons both call showDropDownMenu with the menu id. The first is labelled with the
	// menu's display name, and the second is an unlabelled pull arrow.
	if(isContentOnly.equals("false")){
      out.write("\n\n <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td><input type=\"button\" class=\"menuDropDownBtn\"\n id=\"");
      out.print(menuId);
      out.write("_BTN\" onClick=\"showDropDownMenu('");
      out.print(menuId);
      out.write("',this,event)\"\n value=\"");
      out.print(MenuVariablesGenerator.getMenuDisplayName(menuId));
      out.write("\"/></td>\n  <td><input type=\"button\" class=\"menuDropDownBtnPull\" onClick=\"showDropDownMenu('");
      out.print(menuId);
      out.write("',this,event)\"/></td></tr></table>\n");
}  
	// Used to prefix image paths that start with '/'
	String ctxPath= ((HttpServletRequest)((PageContext)jspContext).getRequest()).getContextPath();
	// Turns reqParams into a JavaScript argument: "a=1" becomes "'a=1'" and null becomes the
	// literal null. The result is put into every item's invokeMenuAction call.
	if(reqParams != null){
		reqParams ="'"+reqParams+"'";
	}else{
		reqParams ="null";
	}
	// The "_PDM" div starts hidden when the button pair is drawn and is shown at once in
	// content-only mode.
	if(isContentOnly.equals("false")){
      out.write("\n<div id=\"");
      out.print(menuId);
      out.write("_PDM\"  style='display:none;'>\n");
 }else{ 
      out.write("\n<div id=\"");
      out.print(menuId);
      out.write("_PDM\">\n\n");
} 
      out.write("\n<div class=");
      out.print(classname);
      out.write(">\n<ul class=\"menudropdown\">\n    ");
	{
      // Because this class is a simple tag, the classic iterator handler gets a TagAdapter
      // wrapping this as its parent.
      MenuIteratorTag _jspx_th_wcc_iterateMenu_0 = (MenuIteratorTag) _jspx_tagPool_wcc_iterateMenu_uniqueId_menuId.get(MenuIteratorTag.class);
      _jspx_th_wcc_iterateMenu_0.setPageContext(_jspx_page_context);
      _jspx_th_wcc_iterateMenu_0.setParent(new javax.servlet.jsp.tagext.TagAdapter(this));
      _jspx_th_wcc_iterateMenu_0.setMenuId(menuId);
      _jspx_th_wcc_iterateMenu_0.setUniqueId(uniqueId);
      // SKIP_BODY renders no items. EVAL_BODY_INCLUDE writes straight to out. Any other result
      // buffers the body through pushBody, which popBody undoes after the loop.
      int _jspx_eval_wcc_iterateMenu_0 = _jspx_th_wcc_iterateMenu_0.doStartTag();
      if (_jspx_eval_wcc_iterateMenu_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wcc_iterateMenu_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_wcc_iterateMenu_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_wcc_iterateMenu_0.doInitBody();
        }
        do {
          out.write("\n    ");
          // The iterator sets MenuItemDO for each pass. When it is null, that pass writes only
          // whitespace and no li.
          DataObject menuItemDO = (DataObject) ((PageContext)jspContext).getAttribute("MenuItemDO");
			if(menuItemDO != null) {
				out.write("    \n        ");
					{
      MenuItemTag _jspx_th_wcc_showMenuItemAsDropDown_0 = (MenuItemTag) _jspx_tagPool_wcc_showMenuItemAsDropDown_menuItem.get(MenuItemTag.class);
      _jspx_th_wcc_showMenuItemAsDropDown_0.setPageContext(_jspx_page_context);
      _jspx_th_wcc_showMenuItemAsDropDown_0.setParent(_jspx_th_wcc_iterateMenu_0);
      _jspx_th_wcc_showMenuItemAsDropDown_0.setMenuItem(menuItemDO);
      int _jspx_eval_wcc_showMenuItemAsDropDown_0 = _jspx_th_wcc_showMenuItemAsDropDown_0.doStartTag();
      if (_jspx_eval_wcc_showMenuItemAsDropDown_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wcc_showMenuItemAsDropDown_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_wcc_showMenuItemAsDropDown_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_wcc_showMenuItemAsDropDown_0.doInitBody();
        }
        do {
          out.write("\n        ");
          // Loads the whole menu's data on every item pass. When DISPLAYTYPE is missing it is
          // treated as "BOTH", so both image and text are shown.
          DataObject menuData = MenuVariablesGenerator.getCompleteMenuData(menuId);
		String displayType = (String) menuData.getFirstValue("Menu", "DISPLAYTYPE");
		if (displayType == null) {
			displayType = "BOTH";
		}
 
		// The item tag sets CurrentMenuItem. A null display name becomes "", so the text branches
		// below always see a non-null value.
		MenuItemProperties p = (MenuItemProperties)((PageContext)jspContext).getAttribute("CurrentMenuItem");
		String displayName = p.getDisplayName();
		if (displayName == null) {
			displayName = "";
		}
		String imgSrc = p.getImageSrc();
		if (imgSrc != null) {
			// Only paths that start with "/" get the context path: with ctxPath "/app",
			// "/img/a.gif" becomes "/app/img/a.gif", while "img/a.gif" is left as it is.
			imgSrc = (imgSrc.startsWith("/")) ? ctxPath + imgSrc : imgSrc;
		} 
		// Example: item "M1", uniqueId null and reqParams "'a=1'" give
		// javascript:invokeMenuAction('M1',null ,'a=1').
		String jsMethod = "javascript:invokeMenuAction('" + p.getMenuItemId() + "',"
				+ ((uniqueId != null) ? "'" + uniqueId + "'" : "null")
				+ " ," + reqParams + ")";
   
		
      out.write("\n        ");

			// view type 0 is not rendered, 2 is rendered without a link
			if(p.getViewType() == 0){ 
			} else if(p.getViewType() == 2){
		
      out.write("\n            <li>\n                ");
	// Used when view type is 2: the image and text are written without a link. IMAGE shows only
	// the image, TEXT only the text, and BOTH shows both.
	if (imgSrc != null && ("IMAGE".equals(displayType) || "BOTH".equals(displayType))) { 
      out.write("            \n              ");
      if(imgSrc!=null) { 
      out.write("<img src=\"");
      out.print(imgSrc);
      out.write('"');
      out.write('>');
 } 
      out.write("\n\t\t\t\t");
 } 
			 if(displayName != null && ("TEXT".equals(displayType) || "BOTH".equals(displayType))){ 
      out.write("\t              \n              ");
      out.print(displayName);
      out.write("\n                ");
} 
      out.write("              \n            </li>\n        ");
} else{ 
      out.write("\n            <li>\n\n                ");
 // Used for any view type other than 0 or 2. The image and the text are wrapped in separate links
 // that run jsMethod and then closeMenuDropDown(this).
 if(imgSrc != null && ("IMAGE".equals(displayType) || "BOTH".equals(displayType))){ 
      out.write("\t            \n             ");
   if(imgSrc != null) { 
      out.write("<a href=\"#\" onclick=\"");
      out.print(jsMethod + "");
      out.write(";closeMenuDropDown(this)\"><img src=\"");
      out.print( imgSrc );
      out.write("\"></a>");
       } 
      out.write("\n\t\t\t\t");
} 
			 if(displayName != null && ("TEXT".equals(displayType) || "BOTH".equals(displayType))){ 
      out.write("\t                           \n             <a href=\"#\" onclick=\"");
      out.print(jsMethod + "");
      out.write(";closeMenuDropDown(this)\">");
      out.print( displayName );
      out.write("</a>\n                ");
} 
      out.write("                           \n            </li>\n        ");
} 
      out.write("            \n        ");
          // The item body repeats only while the item tag returns EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_wcc_showMenuItemAsDropDown_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_wcc_showMenuItemAsDropDown_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // A SKIP_PAGE result returns the handler to its pool and then throws SkipPageException,
      // which the catch block passes on unchanged.
      if (_jspx_th_wcc_showMenuItemAsDropDown_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_wcc_showMenuItemAsDropDown_menuItem.reuse(_jspx_th_wcc_showMenuItemAsDropDown_0);
        throw new javax.servlet.jsp.SkipPageException();
      }
      _jspx_tagPool_wcc_showMenuItemAsDropDown_menuItem.reuse(_jspx_th_wcc_showMenuItemAsDropDown_0);
					}
      out.write("\n        ");
			}
      out.write("        \n    ");
          // The iterator's answer decides whether another menu item pass runs.
          int evalDoAfterBody = _jspx_th_wcc_iterateMenu_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_wcc_iterateMenu_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_wcc_iterateMenu_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_wcc_iterateMenu_uniqueId_menuId.reuse(_jspx_th_wcc_iterateMenu_0);
        throw new javax.servlet.jsp.SkipPageException();
      }
      _jspx_tagPool_wcc_iterateMenu_uniqueId_menuId.reuse(_jspx_th_wcc_iterateMenu_0);
  }
      // The closing tags are written only when no exception left the try block.
      out.write("\n   </ul>\n</div>\n</div>");
    }
    catch( java.lang.Throwable t ) {
      // SkipPageException, IOException, IllegalStateException and JspException are rethrown as
      // they are. Any other Throwable is wrapped in a JspException.
      if (t instanceof javax.servlet.jsp.SkipPageException)
          throw (javax.servlet.jsp.SkipPageException) t;
      if (t instanceof java.io.IOException)
          throw (java.io.IOException) t;
      if (t instanceof java.lang.IllegalStateException)
          throw (java.lang.IllegalStateException) t;
      if (t instanceof JspException)
          throw (JspException) t;
      throw new JspException(t);
    } finally {
      // Restores the caller's JspContext in the EL context and syncs the wrapper before the pools
      // are released. This runs whether rendering succeeded or failed.
      jspContext.getELContext().putContext(JspContext.class,super.getJspContext());
      ((org.apache.jasper.runtime.JspContextWrapper) jspContext).syncEndTagFile();
      _jspDestroy();
    }
  }
}
