// Stand-in for the web client's view URL handler (serves <ViewName>.cc, .ec, .ve, and the exports .pdf, .xls, .csv): runs the view's controller and renders its page.
package com.adventnet.client.view.web;

import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.table.xls.ExportAsExcel;
import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.view.ViewModel;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForward;
import org.jsoup.Jsoup;

public class ViewRequestServlet extends HttpServlet
{
    /** The framework's table page, which has no body: a table view that names it is drawn here. */
    private static final String TABLE_PAGE = "/components/jsp/table/Table.jsp";

    private static final Map<String, String> EXPORT_TYPES = Map.of("pdf", "application/pdf",
        "xls", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "csv", "text/csv;charset=UTF-8");

    /**
     * The view's export as a download named by the fileName parameter (else the view's name): its PDF (PDFUtil, through the
     * view's PDFVIEW), its workbook (the XLS writer of the feature XLSEXPORT, else ExportAsExcel) or its rows as CSV. The file is
     * made whole before it is sent, so a view that fails answers an error, not a part of a file.
     */
    @SuppressWarnings("unchecked")
    private static void export(String viewName, String type, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // the export pages through its tables: the page that each table shows next stays as it was (the session's view state)
        HttpSession session = request.getSession(true);
        Map<String, Map<String, Object>> state = new ConcurrentHashMap<>();
        Object kept = session.getAttribute("VIEW_STATE");
        if (kept instanceof Map) {
            ((Map<String, Map<String, Object>>) kept).forEach((id, params) -> state.put(id, new ConcurrentHashMap<>(params)));
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try {
            if ("pdf".equals(type)) {
                PDFUtil.generatePDF(viewName, request, file);
            } else if ("xls".equals(type)) {
                String cls = WebViewAPI.getFeatureValue("XLSEXPORT");
                ExportAsExcel xls = cls == null ? new ExportAsExcel() : (ExportAsExcel) Class.forName(cls).getDeclaredConstructor().newInstance();
                xls.generateXLS(viewName, request, (Object) file);
            } else {
                writeCSV(viewName, request, file);
            }
        } finally {
            session.setAttribute("VIEW_STATE", state);
        }
        String name = request.getParameter("fileName");
        if (name == null || name.isEmpty()) {
            name = viewName + ("xls".equals(type) ? ".xlsx" : "." + type);
        }
        response.setContentType(EXPORT_TYPES.get(type));
        response.setHeader("Content-Disposition", "attachment; filename=\"" + name.replaceAll("[^A-Za-z0-9_.-]", "") + "\"");
        response.setContentLength(file.size());
        file.writeTo(response.getOutputStream());
    }

    /** A table view's rows from its first, page after page, as CSV: the columns' display names, then each cell's text as its transformer renders it. */
    private static void writeCSV(String viewName, HttpServletRequest request, OutputStream out) throws Exception
    {
        ViewContext vc = ViewContext.getViewContext(viewName, viewName, request);
        vc.setRenderType(ViewContext.RENDER_EXPORT);
        vc.setStateOrURLStateParam("_FI", "1");
        TableViewModel model = (TableViewModel) vc.createViewModel(true);
        StringBuilder csv = new StringBuilder();
        csvLine(model, model.getNewTableIterator(), "Header", csv);
        for (TableViewModel page = model; page != null; page = page.getTableModel() == null ? null : TableViewModel.loadNextPage(vc)) {
            TableIterator rows = page.getNewTableIterator();
            while (rows.nextRow()) {
                csvLine(page, rows, "Cell", csv);
            }
        }
        out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void csvLine(TableViewModel model, TableIterator cells, String type, StringBuilder csv) throws Exception
    {
        cells.reset();
        for (boolean first = true; cells.nextColumn(); first = false) {
            cells.initTransCtxForCurrentCell(type);
            Object value = model.getTableTransformerContext().getRenderedAttributes().get("VALUE");
            String text = value == null ? "" : Jsoup.parse(String.valueOf(value)).text();
            csv.append(first ? "" : ",").append('"').append(text.replace("\"", "\"\"")).append('"');
        }
        csv.append("\r\n");
    }

    /** A table view on the framework's table page: a plain HTML table of the columns' display names and each cell as its transformer renders it. */
    private static void drawTable(ViewContext vc, HttpServletResponse response) throws Exception
    {
        TableViewModel model = (TableViewModel) vc.getViewModel();
        TableTransformerContext ctx = model.getTableTransformerContext();
        if (response.getContentType() == null) {
            response.setContentType("text/html;charset=UTF-8");
        }
        StringBuilder html = new StringBuilder("<table class=\"tableComponent\" id=\"").append(IAMEncoder.encodeHTMLAttribute(vc.getUniqueId()))
            .append("_TABLE\"><tr>");
        TableIterator cells = model.getNewTableIterator();
        int columns = 0;
        for (; cells.nextColumn(); columns++) {
            cells.initTransCtxForCurrentCell("Header");
            html.append("<th>").append(value(ctx)).append("</th>");
        }
        html.append("</tr>");
        boolean empty = true;
        while (cells.nextRow()) {
            empty = false;
            html.append("<tr>");
            cells.reset();
            while (cells.nextColumn()) {
                cells.initTransCtxForCurrentCell("Cell");
                html.append("<td>").append(value(ctx)).append("</td>");
            }
            html.append("</tr>");
        }
        if (empty) {
            html.append("<tr><td class=\"emptyRowMsg\" colspan=\"").append(Math.max(1, columns)).append("\">")
                .append(IAMEncoder.encodeHTML(I18N.getMsg(String.valueOf(model.getEmptyTableMessageRow().get("MESSAGE_TEXT"))))).append("</td></tr>");
        }
        response.getWriter().write(html.append("</table>").toString());
    }

    /** A quick view: a pane of links (its QuickLink rows), each to the view it names, under that view's title. */
    private static void drawLinks(ViewContext vc, HttpServletResponse response) throws Exception
    {
        if (response.getContentType() == null) {
            response.setContentType("text/html;charset=UTF-8");
        }
        StringBuilder html = new StringBuilder("<div class=\"quicklinks\" id=\"").append(IAMEncoder.encodeHTMLAttribute(vc.getUniqueId())).append("\">");
        for (java.util.Iterator<com.adventnet.persistence.Row> links = vc.getModel().getViewConfiguration().getRows("QuickLink"); links.hasNext();) {
            String view = String.valueOf(links.next().get("VIEWNAME"));
            html.append("<a href=\"").append(IAMEncoder.encodeHTMLAttribute(view)).append(".cc\">")
                .append(IAMEncoder.encodeHTML(ViewContext.getViewContext(view, view, vc.getRequest()).getTitle())).append("</a> ");
        }
        response.getWriter().write(html.append("</div>").toString());
    }

    /** Whether the view is being shown in this request, as the page that holds the one being drawn or one around it. */
    @SuppressWarnings("unchecked")
    public static boolean isShown(HttpServletRequest request, String viewName)
    {
        Object shown = request.getAttribute("SHOWN_VIEWS");
        return shown != null && ((java.util.Deque<String>) shown).contains(viewName);
    }

    private static Object value(TableTransformerContext ctx)
    {
        Object v = ctx.getRenderedAttributes().get("VALUE");
        return v == null ? "" : v;
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // an included view is the one the include names, not the including page
        String included = (String) request.getAttribute("javax.servlet.include.servlet_path");
        String path = included != null ? included : request.getServletPath();
        String viewName = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        String type = path.substring(path.lastIndexOf('.') + 1);
        try {
            // an XLS export may name a group of sheets (the XLS writer's sub-views) rather than a view
            if (!"xls".equals(type) && !WebViewAPI.isViewPresent(viewName)) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, viewName);
                return;
            }
            I18N.setRequestLocale(request.getLocale());
            if (request.getAttribute("ROOT_VIEW") == null) {
                request.setAttribute("ROOT_VIEW", viewName);
            }
            if (EXPORT_TYPES.containsKey(type)) {
                export(viewName, type, request, response);
                return;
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
        @SuppressWarnings("unchecked")
        java.util.Deque<String> shown = (java.util.Deque<String>) request.getAttribute("SHOWN_VIEWS");
        if (shown == null) {
            shown = new java.util.ArrayDeque<>();
            request.setAttribute("SHOWN_VIEWS", shown);
        }
        shown.push(model.getViewName());
        request.setAttribute("THEME_DIR", com.adventnet.client.themes.web.ThemesAPI.getThemeDirForRequest(request));
        try {
            if ((model.getPage() == null || model.getPage().isEmpty()) && model.getViewConfiguration().containsTable("QuickLink")) {
                drawLinks(vc, response);
                return;
            }
            if ((model.getPage() == null || model.getPage().isEmpty()) && controller instanceof DefaultViewController) {
                // a view without a page answers with its controller's model (the client's templates render it)
                response.setContentType("application/json;charset=UTF-8");
                response.getWriter().write(((DefaultViewController) controller).getModelAsJSON(vc).toString());
                return;
            }
            if (model.getPage() == null || model.getPage().isEmpty()) {
                throw new IllegalStateException("View " + model.getViewName() + " has no page");
            }
            if (TABLE_PAGE.equals(model.getPage())) {
                drawTable(vc, response);
                return;
            }
            request.getRequestDispatcher(model.getPage()).include(request, response);
        } finally {
            shown.pop();
            request.setAttribute("VIEW_CTX", previous);
        }
    }
}
