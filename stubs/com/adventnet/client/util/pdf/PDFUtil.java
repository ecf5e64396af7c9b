// Stand-in for the web client's PDF export (com.adventnet.client.util.pdf.PDFUtil): views written into an iText document.
package com.adventnet.client.util.pdf;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.DefaultPDFTheme;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.pdf.PDFView;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;
import java.io.OutputStream;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class PDFUtil
{
    /** The view's context for this request, with the request's parameters and its model filled for export. */
    public static ViewContext getViewCtx(ViewRequest vr, String viewName) throws Exception
    {
        HttpServletRequest request = vr.getRequest();
        ViewContext vc = ViewContext.getViewContext(viewName, viewName, request);
        vc.setRequest(request);
        vr.applyTo(vc);
        vc.setRenderType(ViewContext.RENDER_PDF);
        vc.createViewModel(true);
        return vc;
    }

    /** Adds the view to the parent (or the document) through its PDFView: its feature PDFVIEW, else for a view that is no table the web client's, else the plain one. */
    public static void includeView(ServletContext sc, ViewContext vc, Object parent, Document doc, PdfWriter writer, PDFTheme theme, String boxType, boolean newPage) throws Exception
    {
        String cls = vc.getModel().getFeatureValue("PDFVIEW");
        if (cls == null && !(vc.getViewModel() instanceof TableViewModel)) {
            cls = WebViewAPI.getFeatureValue("PDFVIEW");
        }
        PDFView view = cls == null ? new PDFView() : (PDFView) Class.forName(cls).getDeclaredConstructor().newInstance();
        view.addInView(sc, vc, parent, doc, writer, theme, boxType);
    }

    /** Writes the whole view as a PDF document to the stream, in the web client's PDF theme (feature PDFTHEME of the views' configuration, else the default). */
    public static void generatePDF(String viewName, HttpServletRequest request, OutputStream out) throws Exception
    {
        String themeClass = WebViewAPI.getFeatureValue("PDFTHEME");
        PDFTheme theme = themeClass == null ? new DefaultPDFTheme() : (PDFTheme) Class.forName(themeClass).getDeclaredConstructor().newInstance();
        Document doc = new Document(PageSize.A4.rotate());
        PdfWriter writer = PdfWriter.getInstance(doc, out);
        doc.open();
        // a view that fails ends the export with its own error (closing a document that has no page would hide it)
        ViewContext vc = getViewCtx(new ViewRequest(request, null), viewName);
        includeView(null, vc, null, doc, writer, theme, null, false);
        doc.close();
    }
}
