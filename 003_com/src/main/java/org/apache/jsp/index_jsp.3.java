package org.apache.jsp;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
import com.adventnet.client.view.web.ShowViewTag;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Renders a page whose tags each run through one helper that reports whether the rest of the page
 * must be skipped.
 */
public final class index_jsp extends HttpJspBase implements JspSourceDependent,
        JspSourceImports {

    /**
     * Shared by all four showView helpers, because they use the same handler class and set only
     * viewName.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

    /**
     * Pool for the single dynamicContentArea tag, kept apart because it sets a different
     * attribute.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody;

    /**
     * Returns true when the tag's doEndTag asks for SKIP_PAGE, so the caller must stop writing
     * output.
     */
    private boolean _jspx_meth_client_005fshowView_005f0(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        //  client:showView
        ShowViewTag _jspx_th_client_viewDefinition_0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        // The tag lifecycle requires the page context and parent to be set before any attribute
        // setter or doStartTag.
        _jspx_th_client_viewDefinition_0.setPageContext(_jspx_page_context);
        // A null parent marks this as a top-level tag, not nested in another handler.
        _jspx_th_client_viewDefinition_0.setParent(null);
        _jspx_th_client_viewDefinition_0.setViewName((java.lang.String) "PassTrixMainTab");
        // The result is ignored since this tag has no body to evaluate.
        _jspx_th_client_viewDefinition_0.doStartTag();
        if (_jspx_th_client_viewDefinition_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            // The handler goes back to the pool on both paths, or each request would take one that
            // is never returned.
            _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_0);
            return true;
        }
        // A pooled handler may still hold this viewName until its next use sets it again.
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_0);
        return false;
    }

    private boolean _jspx_meth_client_005fshowView_005f1(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        ShowViewTag _jspx_th_client_viewDefinition_1 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        _jspx_th_client_viewDefinition_1.setPageContext(_jspx_page_context);
        _jspx_th_client_viewDefinition_1.setParent(null);
        _jspx_th_client_viewDefinition_1.setViewName((java.lang.String) "PassTrixSuperTab");
        _jspx_th_client_viewDefinition_1.doStartTag();
        if (_jspx_th_client_viewDefinition_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_1);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_1);
        return false;
    }

    private boolean _jspx_meth_client_005fshowView_005f2(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        ShowViewTag _jspx_th_client_viewDefinition_2 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        _jspx_th_client_viewDefinition_2.setPageContext(_jspx_page_context);
        _jspx_th_client_viewDefinition_2.setParent(null);
        _jspx_th_client_viewDefinition_2.setViewName((java.lang.String) "PassTrixGuestTab");
        _jspx_th_client_viewDefinition_2.doStartTag();
        if (_jspx_th_client_viewDefinition_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_2);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_2);
        return false;
    }

    private boolean _jspx_meth_client_005fshowView_005f3(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        ShowViewTag _jspx_th_client_viewDefinition_3 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
        _jspx_th_client_viewDefinition_3.setPageContext(_jspx_page_context);
        _jspx_th_client_viewDefinition_3.setParent(null);
        _jspx_th_client_viewDefinition_3.setViewName((java.lang.String) "PassTrixAuditorTab");
        _jspx_th_client_viewDefinition_3.doStartTag();
        if (_jspx_th_client_viewDefinition_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_3);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_viewDefinition_3);
        return false;
    }

    /**
     * Follows the same lifecycle as the showView helpers, but names the content area rather than a
     * view.
     */
    private boolean _jspx_meth_client_005fdynamicContentArea_005f0(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        DynamicContentAreaTag _jspx_th_client_dynamicContentArea_0 = (DynamicContentAreaTag) _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody.get(DynamicContentAreaTag.class);
        _jspx_th_client_dynamicContentArea_0.setPageContext(_jspx_page_context);
        _jspx_th_client_dynamicContentArea_0.setParent(null);
        _jspx_th_client_dynamicContentArea_0.setName((java.lang.String) "MainDAC");
        _jspx_th_client_dynamicContentArea_0.doStartTag();
        if (_jspx_th_client_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody.reuse(_jspx_th_client_dynamicContentArea_0);
            return true;
        }
        _005fjspx_005ftagPool_005fclient_005fdynamicContentArea_0026_005fname_005fnobody.reuse(_jspx_th_client_dynamicContentArea_0);
        return false;
    }
}
