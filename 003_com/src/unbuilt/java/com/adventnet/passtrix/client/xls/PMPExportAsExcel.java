/*
 * Builds one Excel workbook with a sheet per report view and streams it to an HTTP response or a
 * plain output stream. generateXLS opens a transaction and a connection, expands the requested
 * view into its sub-views, and then handles each one in turn. Password and user reports are handed
 * to PasswordsInventoryAsExcel; other views have their table model rendered through the inherited
 * generateHeaders and generateRows. The workbook is then written, the stream closed and the
 * transaction committed. On failure the transaction is rolled back when one exists and the error
 * is rethrown as PersistenceException; the connection is closed whenever it was obtained.
 */
package com.adventnet.passtrix.client.xls;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.table.xls.ExportAsExcel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.PersistenceException;

import java.io.OutputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class PMPExportAsExcel extends ExportAsExcel {

    public PMPExportAsExcel() {
        super();
    }

    public void generateXLS(String viewName, HttpServletRequest request, Object response)
    throws Exception {
        Connection con = null;
        try {
            DataAccess.getTransactionManager().begin();
            con    = RelationalAPI.getInstance().getConnection();
            ArrayList viewList = PMPReportUtils.getXlsSubView(viewName, request);
            // When the sub-view lookup yields nothing, the requested view itself becomes the only
            // sheet.
            if(viewList.size() == 0) {
                viewList.add(viewName);
            }
            int listSize = viewList.size();
            // SXSSF keeps at most 100 rows per sheet in memory and flushes older rows to temporary
            // files, which dispose() below removes.
            SXSSFWorkbook wb = new SXSSFWorkbook(100);
            for(int i=0; i < listSize; i++) {
                String origViewName = (String)viewList.get(i);
                // When SUBMODULENAME is given, it names every sheet; otherwise each sheet is named
                // from its own view.
                String subModuleName = request.getParameter("SUBMODULENAME");
                String sheetName = "";
                if(subModuleName != null) {
                    sheetName = MSPUtil.getSheetName(subModuleName);
                }
                else {
                    sheetName = MSPUtil.getSheetName(origViewName);
                }
                // These are prefix matches, while the later branches need exact names, so these
                // checks must stay first.
                if(origViewName.startsWith("XlsResGrpPasswordList") || origViewName.startsWith("XlsResGrpUsersPasswordList")) {
                    // A missing or non-numeric RESGRPID makes parseLong throw, which leads to
                    // rollback and a PersistenceException.
                    Long resGrpID = Long.parseLong(request.getParameter("RESGRPID"));
                    ArrayList userIDs = PMPReportUtils.getPmpUserIds();
                    PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                    // generateWorkBook returns the workbook carried into the next loop pass; the
                    // fourth argument carries the resource group ID and the fifth the resource ID,
                    // with null where unused.
                    wb = exportxls.generateWorkBook(wb, sheetName, userIDs, resGrpID, null);
                }
                else if(origViewName.startsWith("XlsInactiveUserList")) {
                    // users inactive during the last 90 days
                    Calendar reportDate = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar reportFetchDate = (Calendar)reportDate.clone();
                    // For example, if today is day 100 of the year, the window starts on day 10.
                    reportFetchDate.add(Calendar.DAY_OF_YEAR, -90);
                    String fromDate = sdf.format(reportFetchDate.getTime());
                    String toDate = sdf.format(reportDate.getTime());
                    // The appended times stretch the range from midnight of the start day to the
                    // last second of today.
                    fromDate = fromDate + " 00:00:00";
                    toDate = toDate + " 23:59:59";
                    ArrayList inActiveUserDetails = PMPReportUtils.getInActiveUserIds(fromDate, toDate, true);
                    PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                    wb = exportxls.generateWorkBook(wb, sheetName, inActiveUserDetails, null, null);                        
                }
                else if(origViewName.equals("XlsResAccessPasswordList")) {
                    Long resourceID = Long.parseLong(request.getParameter("RESOURCEID"));
                    ArrayList userIDs = PMPReportUtils.getPmpUserIds();
                    PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                    wb = exportxls.generateWorkBook(wb, sheetName, userIDs, null, resourceID);
                }
                else if(origViewName.equals("XlsUsersPasswordList")) {
                    ArrayList userIDs = PMPReportUtils.getPmpUserIds();
                    PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                    wb = exportxls.generateWorkBook(wb, sheetName, userIDs, null, null);
                }
                else {
                    ViewContext vc = ViewContext.getViewContext(origViewName, request);
                    vc.setRenderType(6);
                    vc = ViewContext.getViewContext(origViewName, origViewName, request);
                    // Hands the transaction's connection to the view context under the key
                    // CONNECTION.
                    vc.setTransientState("CONNECTION", con);
                    TableViewModel viewmodel = (TableViewModel)vc.createViewModel(false);
                    SXSSFSheet sheet = (SXSSFSheet)wb.createSheet(sheetName);
                    // Widths are in 1/256 of a character, so 10000 is about 39 characters, and
                    // only the first five columns get them.
                    sheet.setColumnWidth(0,10000);
                    sheet.setColumnWidth(1,10000);
                    sheet.setColumnWidth(2,10000);
                    sheet.setColumnWidth(3,10000);
                    sheet.setColumnWidth(4,10000);
                    generateHeaders(viewmodel, sheet, wb);
                    generateRows(vc, viewmodel, sheet, wb);
                }
            }
            OutputStream os = null;
            // Any response that is neither a servlet response nor an OutputStream fails the cast
            // and is treated like any other error.
            if(response instanceof HttpServletResponse){
                os = ((HttpServletResponse)response).getOutputStream();
            }
            else {
                os =(OutputStream)response;
            }
            wb.write(os);
            os.flush();
            os.close();
            wb.dispose();
            // The commit happens only after the whole workbook has been written and the stream
            // closed.
            DataAccess.getTransactionManager().commit();
        }
        catch (Exception ex) {
            try {
                // A failing rollback is only printed, and the original exception is still
                // rethrown.
                if(DataAccess.getTransactionManager().getTransaction() != null) {
                    DataAccess.getTransactionManager().rollback();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            throw new PersistenceException(ex.getMessage(), ex);
        }
        finally {
            try {
                // con stays null if begin() or getConnection() failed.
                if (con != null) {
                    con.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
