// Stand-in for the web client's Excel export (com.adventnet.client.components.table.xls.ExportAsExcel): a table view's rows written as an XLSX workbook through POI.
package com.adventnet.client.components.table.xls;

import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import java.io.OutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.jsoup.Jsoup;

public class ExportAsExcel
{
    /** The cell context and row walker of the table being written, for subclasses that write their own rows. */
    protected com.adventnet.client.components.table.web.TableTransformerContext transContext;
    protected TableIterator globalTableIterator;

    /** Loads the view's next page of rows (_FI moved on by the page length) into transContext and globalTableIterator, at its first row; false when there is none. */
    protected boolean navigateTableModel(ViewContext vc) throws Exception
    {
        TableViewModel model = TableViewModel.loadNextPage(vc);
        if (model == null) {
            return false;
        }
        transContext = model.getTableTransformerContext();
        globalTableIterator = model.getNewTableIterator();
        globalTableIterator.reset();
        return globalTableIterator.nextRow();
    }

    /** Runs the view's controller and writes its table to response (an OutputStream or an HttpServletResponse). */
    public void generateXLS(String viewName, HttpServletRequest request, Object response) throws Exception
    {
        ViewContext vc = ViewContext.getViewContext(viewName, viewName, request);
        vc.setRenderType(ViewContext.RENDER_EXPORT);
        TableViewModel model = (TableViewModel) vc.createViewModel(true);
        OutputStream os;
        if (response instanceof HttpServletResponse) {
            HttpServletResponse r = (HttpServletResponse) response;
            r.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            r.setHeader("Content-Disposition", "attachment; filename=\"" + viewName.replaceAll("[^A-Za-z0-9_]", "") + ".xlsx\"");
            os = r.getOutputStream();
        } else {
            os = (OutputStream) response;
        }
        SXSSFWorkbook wb = new SXSSFWorkbook(100);
        try {
            SXSSFSheet sheet = wb.createSheet(viewName.length() > 31 ? viewName.substring(0, 31) : viewName);
            generateHeaders(model, sheet, wb);
            generateRows(vc, model, sheet, wb);
            wb.write(os);
            os.flush();
        } finally {
            wb.dispose();
            wb.close();
        }
    }

    protected XSSFCellStyle getStyleForHeaders(SXSSFWorkbook wb)
    {
        XSSFCellStyle style = (XSSFCellStyle) wb.createCellStyle();
        Font f = wb.createFont();
        f.setBold(true);
        style.setFont(f);
        return style;
    }

    protected XSSFCellStyle getStyleForRows(SXSSFWorkbook wb)
    {
        XSSFCellStyle style = (XSSFCellStyle) wb.createCellStyle();
        style.setWrapText(true);
        return style;
    }

    protected void generateHeaders(TableViewModel viewmodel, SXSSFSheet sheet, SXSSFWorkbook wb) throws Exception
    {
        XSSFCellStyle style = getStyleForHeaders(wb);
        SXSSFRow row = sheet.createRow(0);
        TableIterator cols = viewmodel.getNewTableIterator();
        for (int c = 0; cols.nextColumn(); c++) {
            cols.initTransCtxForCurrentCell("Header");
            row.createCell(c).setCellValue(text(viewmodel.getTableTransformerContext().getRenderedAttributes().get("VALUE")));
            row.getCell(c).setCellStyle(style);
        }
    }

    protected void generateRows(ViewContext vc, TableViewModel viewmodel, SXSSFSheet sheet, SXSSFWorkbook wb) throws Exception
    {
        XSSFCellStyle style = getStyleForRows(wb);
        TableIterator rows = viewmodel.getNewTableIterator();
        TableIterator cols = viewmodel.getNewTableIterator();
        for (int r = 1; rows.hasNext(); r++) {
            rows.next();
            SXSSFRow row = sheet.createRow(r);
            cols.reset();
            for (int c = 0; cols.nextColumn(); c++) {
                cols.initTransCtxForCurrentCell("Cell");
                row.createCell(c).setCellValue(text(viewmodel.getTableTransformerContext().getRenderedAttributes().get("VALUE")));
                row.getCell(c).setCellStyle(style);
            }
        }
    }

    private static String text(Object html)
    {
        return html == null ? "" : Jsoup.parse(String.valueOf(html)).text();
    }
}
