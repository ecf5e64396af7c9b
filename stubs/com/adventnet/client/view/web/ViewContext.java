// Stand-in for the web client's per-request view state (com.adventnet.client.view.web.ViewContext): view model, state and URL parameters, transient data.
package com.adventnet.client.view.web;

import com.adventnet.client.view.ViewModel;
import com.adventnet.i18n.I18N;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ViewContext
{
    public static final int RENDER_HTML = 1;
    public static final int RENDER_JSON = 2;
    public static final int RENDER_PDF = 3;
    public static final int RENDER_EXPORT = 4;

    private final String viewName;
    private final String uniqueId;
    private HttpServletRequest request;
    private ViewContext parent;
    private ViewModel model;
    private Object viewModel;
    private int renderType = RENDER_HTML;
    private final Map<String, Object> stateParams;
    private final Map<String, Object> urlStateParams = new HashMap<>();
    private final Map<String, Object> transientState = new HashMap<>();

    private ViewContext(String viewName, String uniqueId, HttpServletRequest request)
    {
        this.viewName = viewName;
        this.uniqueId = uniqueId;
        this.request = request;
        this.stateParams = sessionState(request, uniqueId);
        setURLStateParameters();
    }

    public static ViewContext getViewContext(Object viewName, HttpServletRequest request)
    {
        return getViewContext(viewName, viewName, request);
    }

    /** The request's context for this unique id, made on first use; its state parameters live in the session. */
    public static ViewContext getViewContext(Object viewName, Object uniqueId, HttpServletRequest request)
    {
        String name = String.valueOf(viewName);
        String id = uniqueId == null ? name : String.valueOf(uniqueId);
        String key = "VIEWCTX/" + id;
        ViewContext vc = request == null ? null : (ViewContext) request.getAttribute(key);
        if (vc == null || !vc.viewName.equals(name)) {
            vc = new ViewContext(name, id, request);
            if (request != null) {
                request.setAttribute(key, vc);
            }
        }
        return vc;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sessionState(HttpServletRequest request, String id)
    {
        HttpSession session = request == null ? null : request.getSession(true);
        if (session == null) {
            return new ConcurrentHashMap<>();
        }
        synchronized (session) {
            Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) session.getAttribute("VIEW_STATE");
            if (all == null) {
                all = new ConcurrentHashMap<>();
                session.setAttribute("VIEW_STATE", all);
            }
            return all.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
        }
    }

    public String getUniqueId() { return uniqueId; }
    public String getReferenceId() { return uniqueId; }
    public String getViewName() { return viewName; }
    public HttpServletRequest getRequest() { return request; }
    public void setRequest(HttpServletRequest request) { this.request = request; }
    public ViewContext getParentContext() { return parent; }
    public void setParentContext(ViewContext parent) { this.parent = parent; }
    public int getRenderType() { return renderType; }
    public void setRenderType(int renderType) { this.renderType = renderType; }
    public Object getViewModel() { return viewModel; }
    public void setViewModel(Object viewModel) { this.viewModel = viewModel; }

    /** The view's configuration and controller, read once per context. */
    public ViewModel getModel()
    {
        if (model == null) {
            try {
                model = WebViewAPI.getViewModel(viewName);
            } catch (Exception e) {
                throw new IllegalStateException("No view " + viewName, e);
            }
        }
        return model;
    }

    /** Runs the controller's updateViewModel for this context (again when forced or not yet run) and returns the model it set. */
    public Object createViewModel(boolean force) throws Exception
    {
        if (viewModel == null || force) {
            getModel().getController().updateViewModel(this);
        }
        return viewModel;
    }

    public String getTitle() throws Exception
    {
        Object title = getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "TITLE");
        return title == null ? viewName : I18N.getMsg(String.valueOf(title));
    }

    public Object getStateParameter(String name) { return stateParams.get(name); }

    public void setStateParameter(String name, Object value)
    {
        if (value == null) {
            stateParams.remove(name);
        } else {
            stateParams.put(name, value);
        }
    }

    public Object getURLStateParameter(String name) { return urlStateParams.get(name); }

    public void setURLStateParameter(String name, Object value)
    {
        if (value == null) {
            urlStateParams.remove(name);
        } else {
            urlStateParams.put(name, value);
        }
    }

    /** Takes the request's single-valued parameters as URL state parameters. */
    public void setURLStateParameters()
    {
        if (request == null) {
            return;
        }
        for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet()) {
            if (e.getValue() != null && e.getValue().length == 1) {
                urlStateParams.put(e.getKey(), e.getValue()[0]);
            }
        }
    }

    public Object getStateOrURLStateParameter(String name)
    {
        Object v = urlStateParams.get(name);
        return v != null ? v : stateParams.get(name);
    }

    public void setStateOrURLStateParam(String name, Object value)
    {
        setURLStateParameter(name, value);
        setStateParameter(name, value);
    }

    /** Changes the parameter where it is already kept (URL state first), else keeps it as state. */
    public void updateStateOrURLStateParam(String name, Object value)
    {
        if (urlStateParams.containsKey(name)) {
            setURLStateParameter(name, value);
        } else {
            setStateParameter(name, value);
        }
    }

    public Object getTransientState(String name) { return transientState.get(name); }
    public void setTransientState(String name, Object value) { transientState.put(name, value); }
}
