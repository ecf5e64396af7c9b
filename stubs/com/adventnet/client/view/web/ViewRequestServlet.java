// Stand-in for the web client's view URL handler (serves <ViewName>.cc, .ec, .ve): runs the view's controller and renders its page.
package com.adventnet.client.view.web;

import com.adventnet.client.view.ViewModel;
import com.adventnet.i18n.I18N;
import java.io.IOException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts.action.ActionForward;

public class ViewRequestServlet extends HttpServlet
{
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // an included view is the one the include names, not the including page
        String included = (String) request.getAttribute("javax.servlet.include.servlet_path");
        String path = included != null ? included : request.getServletPath();
        String viewName = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        try {
            if (!WebViewAPI.isViewPresent(viewName)) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, viewName);
                return;
            }
            I18N.setRequestLocale(request.getLocale());
            if (request.getAttribute("ROOT_VIEW") == null) {
                request.setAttribute("ROOT_VIEW", viewName);
            }
            String uniqueId = request.getParameter("UNIQUEID");
            render(ViewContext.getViewContext(viewName, uniqueId != null ? uniqueId : viewName, request), request, response, path);
        } catch (IOException | ServletException e) {
            throw e;
        } catch (Exception e) {
            throw new ServletException("View " + viewName + " failed", e);
        }
    }

    /**
     * The event first, on the view's event request only (its URL ends in .ve; a forward ends the request), then the model,
     * then the page with the context in VIEW_CTX; .cc and .ec only show the view.
     */
    public static void render(ViewContext vc, HttpServletRequest request, HttpServletResponse response, String viewUrl) throws Exception
    {
        ViewModel model = vc.getModel();
        ViewController controller = model.getController();
        // a view shown inside a page (ShowViewTag) comes after the page's start was sent: only a request not yet answered ends when the controller answers
        boolean committed = response.isCommitted();
        String url = controller.processPreRendering(vc, request, response, viewUrl);
        if (!committed && response.isCommitted()) {
            return;
        }
        if (url != null && !url.equals(viewUrl)) {
            request.getRequestDispatcher(url).forward(request, response);
            return;
        }
        ActionForward fwd = null;
        if (viewUrl.endsWith(".ve")) {
            String event = request.getParameter("EVENT_TYPE");
            fwd = controller.processViewEvent(vc, request, response, event != null ? event : viewUrl);
        }
        if (fwd != null && fwd.getPath() != null) {
            if (fwd.getRedirect()) {
                response.sendRedirect(request.getContextPath() + fwd.getPath());
            } else {
                request.getRequestDispatcher(fwd.getPath()).forward(request, response);
            }
            return;
        }
        if (!committed && response.isCommitted()) {
            return;
        }
        controller.updateViewModel(vc);
        if (!committed && response.isCommitted()) {
            return;
        }
        Object previous = request.getAttribute("VIEW_CTX");
        request.setAttribute("VIEW_CTX", vc);
        request.setAttribute("THEME_DIR", com.adventnet.client.themes.web.ThemesAPI.getThemeDirForRequest(request));
        try {
            if ((model.getPage() == null || model.getPage().isEmpty()) && controller instanceof DefaultViewController) {
                // a view without a page answers with its controller's model (the client's templates render it)
                response.setContentType("application/json;charset=UTF-8");
                response.getWriter().write(((DefaultViewController) controller).getModelAsJSON(vc).toString());
                return;
            }
            if (model.getPage() == null || model.getPage().isEmpty()) {
                throw new IllegalStateException("View " + model.getViewName() + " has no page");
            }
            request.getRequestDispatcher(model.getPage()).include(request, response);
        } finally {
            request.setAttribute("VIEW_CTX", previous);
        }
    }
}
