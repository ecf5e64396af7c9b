// Stand-in for the web client's view API (com.adventnet.client.view.web.WebViewAPI): view configuration (server home conf/client-views.xml), responses, root view.
package com.adventnet.client.view.web;

import com.adventnet.client.view.ViewModel;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import java.io.File;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.zoho.mickeyclient.action.ActionForward;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Views are configured in conf/client-views.xml under server.home:
 * {@code <view name="X" controller="a.b.C" page="/jsp/X.jsp" title="key" ...> <ACTableViewConfig .../> <feature name="" value=""/> </view>}.
 * The view's attributes make its ViewConfiguration row; each other child element is a row of the table it names.
 */
public class WebViewAPI
{
    private static final Map<String, ViewModel> VIEWS = new ConcurrentHashMap<>();
    private static final Map<Long, String> NAMES = new ConcurrentHashMap<>();
    /** The web client's own settings: the {@code <feature>} elements directly under {@code <views>} (e.g. the export's PDF theme). */
    private static final Properties FEATURES = new Properties();
    private static volatile boolean loaded;

    public static File getViewFile()
    {
        String home = System.getProperty("server.home", System.getProperty("server.dir", "."));
        return new File(home, "conf/client-views.xml");
    }

    private static synchronized void load() throws Exception
    {
        if (loaded) {
            return;
        }
        File f = getViewFile();
        if (f.isFile()) {
            Element root = SecurityUtil.getDocumentBuilder().parse(f).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "feature".equals(((Element) n).getTagName())) {
                    FEATURES.setProperty(((Element) n).getAttribute("name"), ((Element) n).getAttribute("value"));
                }
            }
            NodeList views = root.getElementsByTagName("view");
            for (int i = 0; i < views.getLength(); i++) {
                Element v = (Element) views.item(i);
                String name = v.getAttribute("name");
                Long no = v.hasAttribute("number") ? Long.valueOf(v.getAttribute("number")) : Long.valueOf(i + 1);
                DataObject dobj = new WritableDataObject();
                Row vc = row("ViewConfiguration", v);
                vc.set("VIEWNAME", name);
                vc.set("VIEWNAME_NO", no);
                dobj.addRow(vc);
                Properties features = new Properties();
                NodeList kids = v.getChildNodes();
                for (int k = 0; k < kids.getLength(); k++) {
                    if (kids.item(k).getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Element c = (Element) kids.item(k);
                    if ("feature".equals(c.getTagName())) {
                        features.setProperty(c.getAttribute("name"), c.getAttribute("value"));
                    } else {
                        dobj.addRow(row(c.getTagName(), c));
                    }
                }
                String cls = v.getAttribute("controller");
                ViewController controller;
                try {
                    controller = (ViewController) Class.forName(cls.isEmpty() ? DefaultViewController.class.getName() : cls)
                        .getDeclaredConstructor().newInstance();
                } catch (LinkageError e) {
                    controller = unusable(name, cls, e);
                }
                VIEWS.put(name, new ViewModel(name, dobj, controller, v.getAttribute("page"), features));
                NAMES.put(no, name);
            }
        }
        // loaded is set even when the file is absent, so a view file made later is never read by
        // this stub's cache.
        loaded = true;
    }

    /** A controller whose class cannot be initialised (it stops at the licence check) fails its own view when shown, not every view. */
    private static ViewController unusable(String view, String cls, LinkageError cause)
    {
        return new DefaultViewController() {
            @Override
            public String processPreRendering(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String viewUrl) throws Exception
            {
                throw new IllegalStateException("Controller " + cls + " of view " + view + " cannot be loaded", cause);
            }
        };
    }

    /** A row of the table, one column per attribute (upper-cased); true/false become Booleans and whole numbers Longs. */
    private static Row row(String table, Element el)
    {
        Row row = new Row(table);
        NamedNodeMap attrs = el.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.item(i).getNodeName();
            if (table.equals("ViewConfiguration") && (name.equals("name") || name.equals("controller") || name.equals("page") || name.equals("number"))) {
                continue;
            }
            String v = attrs.item(i).getNodeValue();
            Object value = v;
            if ("true".equals(v) || "false".equals(v)) {
                value = Boolean.valueOf(v);
            } else if (v.matches("-?\\d{1,18}")) {
                value = Long.valueOf(v);
            }
            row.set(name.toUpperCase(), value);
        }
        return row;
    }

    public static ViewModel getViewModel(String viewName) throws Exception
    {
        load();
        ViewModel m = VIEWS.get(viewName);
        if (m == null) {
            m = stored(viewName);
        }
        if (m == null) {
            throw new IllegalArgumentException("View " + viewName + " is not configured in " + getViewFile());
        }
        return m;
    }

    /** Adds a view made at run time (e.g. from a template view). */
    public static void addView(ViewModel model) throws Exception
    {
        load();
        VIEWS.put(model.getViewName(), model);
    }

    public static boolean isViewPresent(String viewName) throws Exception
    {
        load();
        return VIEWS.containsKey(viewName) || stored(viewName) != null;
    }

    /**
     * A view the program stored in the view tables (its query reports): its ViewConfiguration and ACTableViewConfig rows,
     * its columns (COLUMNCONFIGLIST), the SQL of its custom view (CVNAME, CustomViewConfiguration QUERYID, ACSQLString), its template
     * parameters (TemplateViewParams), its WebViewConfig controller, shown by the table page; null when no such view is stored.
     */
    private static ViewModel stored(String viewName) throws Exception
    {
        DataObject d = com.adventnet.client.components.cv.web.cvcreation.CVUtility.getViewDetails(viewName);
        if (!d.containsTable("ViewConfiguration")) {
            return null;
        }
        DataObject dobj = new WritableDataObject();
        dobj.addRow(d.getFirstRow("ViewConfiguration"));
        Object cv = null;
        if (d.containsTable("ACTableViewConfig")) {
            dobj.addRow(d.getFirstRow("ACTableViewConfig"));
            cv = d.getFirstValue("ACTableViewConfig", "CVNAME");
            Object columns = d.getFirstValue("ACTableViewConfig", "COLUMNCONFIGLIST");
            if (columns != null) {
                DataObject cols = DataAccess.get("ACColumnConfiguration", new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), columns, QueryConstants.EQUAL));
                for (java.util.Iterator it = cols.getRows("ACColumnConfiguration"); it.hasNext();) {
                    dobj.addRow((Row) it.next());
                }
            }
        }
        DataObject cvd = cv == null ? null : DataAccess.get("CustomViewConfiguration",
            new Criteria(new Column("CustomViewConfiguration", "CVID"), cv, QueryConstants.EQUAL));
        if (cvd != null && cvd.containsTable("CustomViewConfiguration")) {
            DataObject sql = DataAccess.get("ACSQLString", new Criteria(new Column("ACSQLString", "QUERYID"),
                cvd.getFirstValue("CustomViewConfiguration", "QUERYID"), QueryConstants.EQUAL));
            if (sql.containsTable("ACSQLString")) {
                dobj.addRow(sql.getFirstRow("ACSQLString"));
            }
        }
        DataObject params = DataAccess.get("TemplateViewParams", new Criteria(new Column("TemplateViewParams", "VIEWNAME"),
            d.getFirstValue("ViewConfiguration", "VIEWNAME_NO"), QueryConstants.EQUAL));
        for (java.util.Iterator it = params.getRows("TemplateViewParams"); it.hasNext();) {
            dobj.addRow((Row) it.next());
        }
        Object cls = d.containsTable("WebViewConfig") ? d.getFirstValue("WebViewConfig", "VIEWCONTROLLER") : null;
        ViewController controller = (ViewController) Class.forName(cls != null ? String.valueOf(cls) : DefaultViewController.class.getName())
            .getDeclaredConstructor().newInstance();
        // This stub gives every view found only in the tables the table page and no features,
        // whatever its stored configuration says.
        return new ViewModel(viewName, dobj, controller, "/components/jsp/table/TemplateTable.jsp", new Properties());
    }

    /** A setting of the web client itself (a {@code <feature>} of {@code <views>}), null when not configured. */
    public static String getFeatureValue(String name) throws Exception
    {
        load();
        return FEATURES.getProperty(name);
    }

    public static DataObject getViewConfiguration(Object viewName) throws Exception
    {
        return getViewModel(String.valueOf(viewName)).getViewConfiguration();
    }

    /** The name of the view with this number (VIEWNAME_NO); a name given instead comes back as it is. */
    public static String getViewName(Object viewNameNo) throws Exception
    {
        load();
        if (viewNameNo instanceof Number) {
            return NAMES.get(((Number) viewNameNo).longValue());
        }
        return viewNameNo == null ? null : String.valueOf(viewNameNo);
    }

    public static String getViewTemplateName(ViewContext viewCtx)
    {
        String t = viewCtx.getModel().getFeatureValue("TEMPLATEVIEWNAME");
        return t != null ? t : viewCtx.getModel().getViewName();
    }

    /** The view of the page that was requested: the outermost context of the request. */
    public static String getRootView(HttpServletRequest request, ViewContext viewCtx)
    {
        Object root = request.getAttribute("ROOT_VIEW");
        if (root != null) {
            return String.valueOf(root);
        }
        ViewContext vc = viewCtx;
        while (vc != null && vc.getParentContext() != null) {
            vc = vc.getParentContext();
        }
        return vc == null ? null : vc.getModel().getViewName();
    }

    public static String getRootViewURL(HttpServletRequest request)
    {
        Object root = request.getAttribute("ROOT_VIEW");
        return "/" + (root != null ? root : "MainLayout") + ".cc";
    }

    public static boolean isAjaxRequest(HttpServletRequest request)
    {
        return "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With")) || "true".equals(request.getParameter("isAjax"));
    }

    /**
     * Reports an event's result: an AJAX request gets {"success":..,"message":..,...data} as JSON; any other request gets
     * STATUS_MESSAGE / STATUS_SUCCESS (and the data) as request attributes, and the view renders as usual.
     */
    public static ActionForward sendResponse(HttpServletRequest request, HttpServletResponse response, boolean success, String message, Map data) throws Exception
    {
        if (isAjaxRequest(request)) {
            JSONObject json = new JSONObject();
            json.put("success", success);
            json.put("message", message);
            if (data != null) {
                for (Object k : data.keySet()) {
                    json.put(String.valueOf(k), data.get(k));
                }
            }
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write(json.toString());
            response.flushBuffer();
            return null;
        }
        request.setAttribute("STATUS_SUCCESS", success);
        request.setAttribute("STATUS_MESSAGE", message);
        if (data != null) {
            for (Object k : data.keySet()) {
                request.setAttribute(String.valueOf(k), data.get(k));
            }
        }
        // Both branches return null in this stub, so the caller never gets a forward from
        // sendResponse.
        return null;
    }
}
