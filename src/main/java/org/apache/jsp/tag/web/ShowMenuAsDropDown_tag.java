/*
 * Renders a menu as an HTML drop-down: an optional pair of buttons that opens it, a container div
 * whose id is menuId plus "_PDM", and a list with one entry per menu item. The attribute setters
 * store each value on a field and also copy it into the wrapped JspContext, so setJspContext must
 * run before them. doTag builds tag-handler pools from the servlet config, then drives a
 * MenuIteratorTag. On each pass the iterator body reads the "MenuItemDO" page attribute and nests
 * a MenuItemTag, whose body reads "CurrentMenuItem" and writes one list entry. The finally block
 * restores the EL context, syncs the wrapper and releases the pools on every exit path.
 */
package org.apache.jsp.tag.web;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.action.web.MenuItemProperties;
import com.adventnet.client.components.action.web.MenuItemTag;
import com.adventnet.client.components.action.web.MenuIteratorTag;
import com.adventnet.persistence.DataObject;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class ShowMenuAsDropDown_tag
    extends javax.servlet.jsp.tagext.SimpleTagSupport
    {

  /**
   * Shared factory, used only in _jspInit to reach the application's EL ExpressionFactory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Wrapper around the caller's context; all attribute writes and output in this class go through
   * it rather than through super.getJspContext().
   */
  private JspContext jspContext;
  private java.io.Writer _jspx_sout;
  /**
   * Pools that hand out MenuIteratorTag and MenuItemTag handlers; they are created at the start of
   * each doTag and released in its finally block.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_com_adventnet_client_components_action_web_menuIterator;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_com_adventnet_client_components_action_web_menuItem;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Passes null nested, at-begin and at-end variable lists, so the wrapper is given no scripting
   * variables to copy back. The setters below dereference this.jspContext, so they fail with
   * NullPointerException if called before this method.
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

  private String menuId;

  public String getMenuId() {
    return menuId;
  }

  /**
   * Stores the value both on the field, which doTag reads directly, and in the wrapper's page
   * scope under "menuId".
   */
  public void setMenuId(String menuId) {
    this.menuId = menuId;
    jspContext.setAttribute("menuId", menuId);
  }

  private String uniqueId;

  public String getUniqueId() {
    return uniqueId;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
    jspContext.setAttribute("uniqueId", uniqueId);
  }

  private String reqParams;

  public String getReqParams() {
    return reqParams;
  }

  public void setReqParams(String reqParams) {
    this.reqParams = reqParams;
    jspContext.setAttribute("reqParams", reqParams);
  }

  private String contentOnly;

  public String getContentOnly() {
    return contentOnly;
  }

  public void setContentOnly(String contentOnly) {
    this.contentOnly = contentOnly;
    jspContext.setAttribute("contentOnly", contentOnly);
  }

  /**
   * Never assigned here, so getDependants returns null.
   */
  private static java.util.List _jspx_dependants;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs at the start of every doTag because _jspDestroy runs at the end of every doTag; the
   * annotation processor comes from a servlet-context attribute and is null if that attribute is
   * absent.
   */
  private void _jspInit(ServletConfig config) {
    _jspx_tagPool_com_adventnet_client_components_action_web_menuIterator = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    _jspx_tagPool_com_adventnet_client_components_action_web_menuItem = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(config);
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(config.getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) config.getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _jspx_tagPool_com_adventnet_client_components_action_web_menuIterator.release();
    _jspx_tagPool_com_adventnet_client_components_action_web_menuItem.release();
  }

  public void doTag() throws JspException, java.io.IOException {
    // The cast works because the field holds the JspContextWrapper built in setJspContext, and
    // that wrapper is a PageContext.
    PageContext _jspx_page_context = (PageContext)jspContext;

    javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest) _jspx_page_context.getRequest();
    javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse) _jspx_page_context.getResponse();
    javax.servlet.http.HttpSession session = _jspx_page_context.getSession();
    javax.servlet.ServletContext application = _jspx_page_context.getServletContext();
    javax.servlet.ServletConfig config = _jspx_page_context.getServletConfig();
    javax.servlet.jsp.JspWriter out = jspContext.getOut();
    _jspInit(config);
    // Makes EL evaluated during the body resolve against this tag's wrapper; the finally block
    // puts the caller's context back.
    jspContext.getELContext().putContext(JspContext.class,jspContext);

    // Stores the attributes again after doTag starts; null values are skipped, so they leave no
    // page-scope entry.
    if( getMenuId() != null )
    	_jspx_page_context.setAttribute( "menuId" , getMenuId()  );
    if( getUniqueId() != null )
    	_jspx_page_context.setAttribute( "uniqueId" , getUniqueId()  );
    if( getReqParams() != null )
        _jspx_page_context.setAttribute( "reqParams" , getReqParams());
    if( getContentOnly() != null )
        _jspx_page_context.setAttribute( "contentOnly" , getContentOnly());


    try {
    /* For adding as Drop Down not as Tabs */
    	String isContentOnly = "false";

        // Any non-null contentOnly switches the class to "menuDropDownTab", even "false". For
        // example, contentOnly="false" still draws the buttons but uses the tab class, while
        // "true" or any other value suppresses the buttons.
        String classname = "dropDownMenu";
        //Templates can pass Content Only setting to create DropDown button manually , If undefined it defaults to False.
        if(contentOnly != null)
        {
            isContentOnly = contentOnly;
            classname = "menuDropDownTab";
        }
        // The main button gets the id menuId+"_BTN" and shows the menu's display name. The pull
        // button beside it calls the same showDropDownMenu handler.
        if(isContentOnly.equals("false")){
    
      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td><input type=\"button\" class=\"menuDropDownBtn\"\n");
      out.write("id=\"");
      out.print( menuId );
      out.write("_BTN\" onClick=\"showDropDownMenu('");
      out.print( menuId );
      out.write("',this,event)\"\n");
      out.write("value=\"");
      out.print( MenuVariablesGenerator.getMenuDisplayName( menuId ) );
      out.write("\"/></td>\n");
      out.write("<td><input type=\"button\" class=\"menuDropDownBtnPull\" onClick=\"showDropDownMenu('");
      out.print( menuId );
      out.write("',this,event)\"/></td></tr></table> ");
      }
    // Context path used below to prefix item image paths that start with "/".
    String ctxPath = ( (HttpServletRequest) ((PageContext)jspContext).getRequest() ).getContextPath(); 
    // Rewrites the field into a JavaScript argument literal for jsMethod: "a=1" becomes "'a=1'",
    // and a missing value becomes the bare word null.
    if(reqParams!= null)
        reqParams = "'"+reqParams+"'";
    else
        reqParams = "null";
        // When the buttons are drawn, the container starts hidden so that showDropDownMenu can
        // reveal it. In content-only mode it is written visible.
        if(isContentOnly.equals("false")){
     
      out.write("\n");
      out.write("<div id=\"");
      out.print( menuId );
      out.write("_PDM\"  style='display:none;'>");
     
     
      }
      else{
     
      out.write("\n");
      out.write("<div id=\"");
      out.print( menuId );
      out.write("_PDM\">");
      }
     
      out.write("\n");
      out.write("<div class=");
      out.print( classname );
      out.write("><ul class=\"menudropdown\">");
    
    {
      // <menu:MenuIterator>
      MenuIteratorTag _jspx_th_com_adventnet_client_components_action_web_menuIterator_0 = (MenuIteratorTag) _jspx_tagPool_com_adventnet_client_components_action_web_menuIterator.get(MenuIteratorTag.class);
      _jspx_th_com_adventnet_client_components_action_web_menuIterator_0.setPageContext(_jspx_page_context);
      _jspx_th_com_adventnet_client_components_action_web_menuIterator_0.setParent(new javax.servlet.jsp.tagext.TagAdapter(this));
      _jspx_th_com_adventnet_client_components_action_web_menuIterator_0.setMenuId( menuId );
      _jspx_th_com_adventnet_client_components_action_web_menuIterator_0.setUniqueId( uniqueId );
      int _jspx_eval_com_adventnet_client_components_action_web_menuIterator_0 = _jspx_th_com_adventnet_client_components_action_web_menuIterator_0.doStartTag();
      // SKIP_BODY skips the body entirely. Any result other than EVAL_BODY_INCLUDE pushes a
      // BodyContent, so body output is buffered for the handler, and it is popped after the loop
      // so out points at the outer writer again.
      if (_jspx_eval_com_adventnet_client_components_action_web_menuIterator_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_com_adventnet_client_components_action_web_menuIterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out =_jspx_page_context.pushBody();
          _jspx_th_com_adventnet_client_components_action_web_menuIterator_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_com_adventnet_client_components_action_web_menuIterator_0.doInitBody();
        }
        // Repeats while doAfterBody returns EVAL_BODY_AGAIN. A pass with no "MenuItemDO" attribute
        // writes only whitespace.
        do {
          out.write("\n");
          DataObject menuItemDO = (DataObject) ((PageContext)jspContext).getAttribute("MenuItemDO");
          if(menuItemDO != null) {
            out.write("    \n");
            // <menu:MenuItem>
            MenuItemTag _jspx_th_com_adventnet_client_components_action_web_menuItem_0 = (MenuItemTag) _jspx_tagPool_com_adventnet_client_components_action_web_menuItem.get(MenuItemTag.class);
            _jspx_th_com_adventnet_client_components_action_web_menuItem_0.setPageContext(_jspx_page_context);
            // The iterator handler is set as parent, so the item tag can reach it through
            // getParent.
            _jspx_th_com_adventnet_client_components_action_web_menuItem_0.setParent(_jspx_th_com_adventnet_client_components_action_web_menuIterator_0);
            _jspx_th_com_adventnet_client_components_action_web_menuItem_0.setMenuItem( menuItemDO );
            int _jspx_eval_com_adventnet_client_components_action_web_menuItem_0 = _jspx_th_com_adventnet_client_components_action_web_menuItem_0.doStartTag();
            if (_jspx_eval_com_adventnet_client_components_action_web_menuItem_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              if (_jspx_eval_com_adventnet_client_components_action_web_menuItem_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                out =_jspx_page_context.pushBody();
                _jspx_th_com_adventnet_client_components_action_web_menuItem_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                _jspx_th_com_adventnet_client_components_action_web_menuItem_0.doInitBody();
              }
              do {
                out.write("\n");
                             
                                String displayType     = null;
                            	// Menu data is fetched again for every item. A null DISPLAYTYPE
                            	// defaults to "BOTH". Only "IMAGE", "TEXT" and "BOTH" are tested
                            	// below, so any other value renders an empty list entry.
                            	DataObject menuObj     = MenuVariablesGenerator.getCompleteMenuData( menuId );
                                displayType      	   = (String)menuObj.getFirstValue( "Menu", "DISPLAYTYPE");
                                if(displayType == null)
                                    displayType = "BOTH";
                                    
                            	// Item properties are read from page scope after the item tag's
                            	// doStartTag has run; a null display name becomes "".
                            	MenuItemProperties p = (MenuItemProperties)((PageContext)jspContext).getAttribute("CurrentMenuItem");
                                String str = p.getDisplayName();
                                if( str == null )
                                	str  ="";
                                String imgSrc   	   = p.getImageSrc();
                				if(imgSrc !=null) {
             	      		   	// Example: ctxPath "/app" and imgSrc "/images/add.gif" give
             	      		   	// "/app/images/add.gif"; "images/add.gif" or an absolute URL is
             	      		   	// left unchanged.
             	      		   	imgSrc  = ((imgSrc).startsWith("/"))?ctxPath+imgSrc:imgSrc;
             	    		   }
             	    		   // Example: item id "Add", uniqueId "u1" and reqParams "'a=1'" give
             	    		   // javascript:invokeMenuAction('Add','u1' ,'a=1'). A null uniqueId
             	    		   // is written as the literal null.
             	    		   String jsMethod = "javascript:invokeMenuAction(\'"+p.getMenuItemId()+"\',"+((uniqueId!= null)?("\'"+uniqueId+"\'") : ("null"))+" ,"+reqParams+")";
             	    		   // view type 0 is hidden, 2 is read only
             	    		   if(p.getViewType()!=0) {
             	    		   
                                // Read-only entries are written as plain image and text with no
                                // anchor, so clicking them does nothing. Every other nonzero view
                                // type gets anchors that run jsMethod and then closeMenuDropDown.
                                if(p.getViewType()==2) { 
                                
      out.write("<li>");
      
            						   		if(imgSrc != null && ("IMAGE".equals(displayType) || "BOTH".equals(displayType)) && (imgSrc != null) ) {
            						   		
      out.write("<img src=\"");
      out.print(imgSrc);
      out.write('"');
      out.write('>');
      
    					   		}
    					   		if(str != null && ("TEXT".equals(displayType) || "BOTH".equals(displayType))) {
    					   	
      out.print(str);
      
    					   		}
    					   		
                                
      out.write("</li>\n");
      
                                }
                                else
                                {
                                
      out.write("<li>");
      
					   		// With displayType "BOTH", an item with both an image and a name gets
					   		// two separate anchors inside one list entry, each running the same
					   		// action.
					   		if(imgSrc != null && ("IMAGE".equals(displayType) || "BOTH".equals(displayType)) && (imgSrc != null)) {
						   		
      out.write("<a href=\"#\" onclick=\"");
      out.print( jsMethod + "");
      out.write(";closeMenuDropDown(this)\"><img src=\"");
      out.print( imgSrc);
      out.write("\"></a>");
      
						   	}
						   	if(str != null && ("TEXT".equals(displayType) || "BOTH".equals(displayType))) {
							
      out.write("\t                           \n<a href=\"#\" onclick=\"");
      out.print( jsMethod + "");
      out.write(";closeMenuDropDown(this)\">");
      out.print( str );
      out.write("</a>\n");
      
					   		}
							
      out.write("</li>\n");
      
                               
                               }
                               }
                            
                out.write("            \n");
                // Same body protocol as the iterator: the item body repeats only while doAfterBody
                // returns EVAL_BODY_AGAIN.
                int evalDoAfterBody = _jspx_th_com_adventnet_client_components_action_web_menuItem_0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
              if (_jspx_eval_com_adventnet_client_components_action_web_menuItem_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.popBody();
              }
            }
            // On SKIP_PAGE the handler is returned to the pool before SkipPageException is thrown;
            // the catch block rethrows that exception unchanged.
            if (_jspx_th_com_adventnet_client_components_action_web_menuItem_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_com_adventnet_client_components_action_web_menuItem.reuse(_jspx_th_com_adventnet_client_components_action_web_menuItem_0);
              throw new javax.servlet.jsp.SkipPageException();
            } else {
              _jspx_tagPool_com_adventnet_client_components_action_web_menuItem.reuse(_jspx_th_com_adventnet_client_components_action_web_menuItem_0);
              out.write("\n");
            }
          }
          out.write("        \n");
          int evalDoAfterBody = _jspx_th_com_adventnet_client_components_action_web_menuIterator_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_com_adventnet_client_components_action_web_menuIterator_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // Same end-tag handling for the iterator. On the normal path the closing markup is written
      // after the handler goes back to its pool.
      if (_jspx_th_com_adventnet_client_components_action_web_menuIterator_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_com_adventnet_client_components_action_web_menuIterator.reuse(_jspx_th_com_adventnet_client_components_action_web_menuIterator_0);
        throw new javax.servlet.jsp.SkipPageException();
      } else {
        _jspx_tagPool_com_adventnet_client_components_action_web_menuIterator.reuse(_jspx_th_com_adventnet_client_components_action_web_menuIterator_0);
        // Closes the list, the class div and the "_PDM" container opened above; this runs only
        // when the page is not skipped.
        out.write("</ul></div></div>");
      }
    }
    
}
catch( Throwable t ) {
    // SkipPageException, IOException, IllegalStateException and JspException are rethrown as they
    // are; any other Throwable, including an Error, is wrapped in a new JspException.
    if( t instanceof SkipPageException )
        throw (SkipPageException) t;
    if( t instanceof java.io.IOException )
        throw (java.io.IOException) t;
    if( t instanceof IllegalStateException )
        throw (IllegalStateException) t;
    if( t instanceof JspException )
        throw (JspException) t;
    throw new JspException(t);
} finally {
    // Points the EL context back at the caller's original JspContext, then syncs the wrapper at
    // the end of the tag. _jspDestroy releases both pools, so the next doTag must rebuild them in
    // _jspInit.
    jspContext.getELContext().putContext(JspContext.class,super.getJspContext());
    ((org.apache.jasper.runtime.JspContextWrapper) this.jspContext).syncEndTagFile();
    _jspDestroy();
  }


  }
}
