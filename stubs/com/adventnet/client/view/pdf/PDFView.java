// Stand-in for the web client's PDF renderer of a view (com.adventnet.client.view.pdf.PDFView): a table view's rows (all its pages) as a PDF table under its title.
package com.adventnet.client.view.pdf;

import com.adventnet.client.components.table.web.TableDatasetModel;
import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.ServletContext;
import org.jsoup.Jsoup;

public class PDFView
{
    /** The view as one element: its title, then (for a table view) a table of header and row cells as plain text. */
    public Element getView(ServletContext sc, ViewContext vc, Object parentObj, Document doc, PdfWriter writer, PDFTheme theme, String printableURLParams) throws Exception
    {
        Paragraph p = new Paragraph(vc.getTitle(), theme.getTitleTextFont());
        Object model = vc.getViewModel();
        if (model instanceof TableViewModel && ((TableViewModel) model).getTableModel() != null) {
            TableViewModel tvm = (TableViewModel) model;
            TableIterator cols = tvm.getNewTableIterator();
            TableTransformerContext ctx = tvm.getTableTransformerContext();
            List<String> header = new ArrayList<>();
            while (cols.nextColumn()) {
                cols.initTransCtxForCurrentCell("Header");
                header.add(text(ctx.getRenderedAttributes().get("VALUE")));
            }
            if (!header.isEmpty()) {
                PdfPTable table = new PdfPTable(header.size());
                table.setWidthPercentage(100);
                for (String h : header) {
                    table.addCell(new Phrase(h, theme.getHeadTextFont()));
                }
                // all the rows, page after page
                for (TableViewModel page = tvm; page != null; page = TableViewModel.loadNextPage(vc)) {
                    TableIterator rows = page.getNewTableIterator();
                    TableTransformerContext cells = page.getTableTransformerContext();
                    while (rows.nextRow()) {
                        while (rows.nextColumn()) {
                            rows.initTransCtxForCurrentCell("Cell");
                            table.addCell(new Phrase(text(cells.getRenderedAttributes().get("VALUE")), theme.getContentTextFont()));
                        }
                    }
                }
                p.add(table);
            }
        }
        return p;
    }

    private static String text(Object html)
    {
        return html == null ? "" : Jsoup.parse(String.valueOf(html)).text();
    }

    public boolean canAddInParent(ServletContext sc, ViewContext vc, Object parentObj, Document doc, PdfWriter writer, PDFTheme theme) throws Exception
    {
        return parentObj instanceof com.lowagie.text.TextElementArray;
    }

    /** Adds the view's element to the parent element when it can take it, else to the document. */
    public void addInView(ServletContext sc, ViewContext vc, Object parentObj, Document doc, PdfWriter writer, PDFTheme theme, String printableURLParams) throws Exception
    {
        Element e = getView(sc, vc, parentObj, doc, writer, theme, printableURLParams);
        if (canAddInParent(sc, vc, parentObj, doc, writer, theme)) {
            ((com.lowagie.text.TextElementArray) parentObj).add(e);
        } else {
            doc.add(e);
        }
    }
}
