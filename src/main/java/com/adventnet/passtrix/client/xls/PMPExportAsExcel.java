/*
 * Builds an .xlsx export of one report view, or of the sub-views that PMPReportUtils.getXlsSubView
 * resolves for it, with one sheet per view, and streams the workbook out. Four families of
 * password-list view names are handed to PasswordsInventoryAsExcel, which receives the shared
 * workbook and returns it. Every other view is rendered from its table view model as a bold header
 * row followed by one text row per table row. Both generateXLS overloads follow the same steps and
 * differ only in where the finished workbook is written, and body rendering goes through the
 * inherited transContext and globalTableIterator fields, which are reassigned for each view.
 */
package com.adventnet.passtrix.client.xls;

import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.table.xls.ExportAsExcel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Extends the framework ExportAsExcel and reuses its transContext, globalTableIterator and
 * navigateTableModel members while rendering body rows.
 */
public class PMPExportAsExcel extends ExportAsExcel {
      /**
       * The response is taken as Object: an HttpServletResponse is written through its output
       * stream, and anything else is cast to OutputStream. An exception from any view propagates
       * before anything is written.
       */
      public void generateXLS(String origView,HttpServletRequest request, Object response)throws Exception{
          StringBuffer sb                = new StringBuffer();
          int size                       = 1;
          ArrayList subViews             = new ArrayList();
          // The initial list and the size of 1 are overwritten here; when no sub-views come back,
          // the original view is exported alone as a single sheet.
          subViews                       = PMPReportUtils.getXlsSubView(origView, request );
          size                           = subViews.size();
          if(size  ==  0)
          {
             subViews.add(origView);
             size                        = 1;
          }
          SXSSFWorkbook wb               = new SXSSFWorkbook();
          for(int i = 0; i < size; i++ )
          {
              String viewName            = (String)subViews.get( i );
              // Read again on each pass; when SUBMODULENAME is present it names every sheet
              // instead of the view name.
              String subModuleName =request.getParameter("SUBMODULENAME");
              SXSSFSheet sheet                  = null;
              String sheetName = null;
              if ( subModuleName != null )
              {
              	  sheetName = MSPUtil.getSheetName(subModuleName);
              }
              else
              {
              	  sheetName = MSPUtil.getSheetName(viewName);
              }
              // Prefix match, so any view whose name begins with either string takes this branch.
              if(viewName.startsWith("XlsResGrpPasswordList")||viewName.startsWith("XlsResGrpUsersPasswordList"))
              {
              	// A missing or non-numeric RESGRPID makes parseLong throw NumberFormatException,
              	// which ends the export before the workbook is written.
              	Long resGrpId              = Long.parseLong(request.getParameter("RESGRPID"));
              	ArrayList userIds          = PMPReportUtils.getPmpUserIds();
              	PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
              	// The returned workbook replaces wb, so later sheets and the final write use
              	// whatever generateWorkBook hands back; here the group id is passed and the
              	// resource id slot is null.
              	wb = exportxls.generateWorkBook(wb,sheetName, userIds,  resGrpId,null);
              }
              else if(viewName.startsWith("XlsInactiveUserList"))
              {
                  // Builds a window from midnight 90 days back to 23:59:59 today in the default
                  // time zone; both ends are whole-day bounds, so the range spans 91 calendar
                  // days, passed as yyyy-MM-dd plus a time.
                  Calendar now           = Calendar.getInstance();
                  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                  Calendar working = (Calendar)now.clone();
                  // Calendar rolls across year boundaries here, so going back 90 days from early
                  // in a year lands in the previous year.
                  working.add(Calendar.DAY_OF_YEAR, -90);
                  String startDate = formatter.format(working.getTime());
                  String endDate=formatter.format(now.getTime());
                  startDate = startDate + " 00:00:00";
                  endDate = endDate + " 23:59:59";
                  ArrayList userIds          = PMPReportUtils.getInActiveUserIds(startDate,endDate,true);
                  PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                  wb = exportxls.generateWorkBook(wb,sheetName, userIds,  null,null);
              }
              else if(viewName.equals("XlsResAccessPasswordList"))
              {
                  // Exact name match, unlike the prefix checks above; RESOURCEID is parsed like
                  // RESGRPID and fails the same way, and it is passed in the last slot.
                  Long resId = Long.parseLong(request.getParameter("RESOURCEID"));
                  ArrayList userIds          = PMPReportUtils.getPmpUserIds();
                  PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                  wb = exportxls.generateWorkBook(wb,sheetName, userIds,  null,resId);
              }
              else if(viewName.equals("XlsUsersPasswordList"))
              {
            	  // Exports every id from getPmpUserIds with neither a group nor a resource given.
            	  ArrayList userIds          = PMPReportUtils.getPmpUserIds();
                  PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                  wb = exportxls.generateWorkBook(wb,sheetName, userIds,  null,null);
              }
              else
              {
                  // Generic path: builds the view's table model from the request and writes it as
                  // a plain sheet.
                  ViewContext vc            = ViewContext.getViewContext(viewName,viewName,request);
                  TableViewModel viewmodel  = (TableViewModel)vc.createViewModel(false);
                  sheet                    = wb.createSheet(sheetName);
                  SXSSFRow row                      = null;
                  SXSSFCell cell                    = null;
                  // One bold Arial style per generic sheet, applied only to header cells; body
                  // cells keep the default style.
                  XSSFCellStyle cellStyle         = (XSSFCellStyle)wb.createCellStyle();
                  XSSFFont font                   = (XSSFFont)wb.createFont();
                  font.setBold(true);
                  font.setFontName("Arial");
                  cellStyle.setFont(font);
                  int startRow             = 1;
                  int k                    = 0;
                  // Widths are in 1/256ths of a character, so 10000 is about 39 characters; only
                  // the first five columns are widened and the rest keep the default width.
                  sheet.setColumnWidth(0, (10000));
        	      sheet.setColumnWidth(1, (10000));
        	      sheet.setColumnWidth(2, (10000));
        	      sheet.setColumnWidth(3, (10000));
        	      sheet.setColumnWidth(4, (10000));
                  TableTransformerContext transContext1 = viewmodel.getTableTransformerContext();
                  // A fresh iterator reset to its start; the header pass walks only columns, not
                  // rows.
                  TableIterator iter            = viewmodel.getNewTableIterator();
                  iter.reset();
                  // The header goes on row index 0 (startRow - 1), and k tracks the next column
                  // index.
                  row                      = sheet.createRow(startRow-1);
                  while (iter.nextColumn()) 
                  {
                      sb            = new StringBuffer();
                      String temp   = "";
                      // A missing VALUE or "&nbsp;" leaves an empty header cell, which is still
                      // created so header columns line up with body columns.
                      iter.initTransCtxForCurrentCell("HEADER");  //NO I18N
                      if(transContext1.getRenderedAttributes().get("VALUE")!=null 
                    		  && !((String)transContext1.getRenderedAttributes().get("VALUE")).equals("&nbsp;"))
                      {
                          Object obj = (Object)transContext1.getRenderedAttributes().get("VALUE");
                          sb.append((String)obj);
                      }else
                      {
                          sb.append(""); //NO I18N
                      }
                      temp      = sb.toString();
                      // One cell per column in iterator order, so header column k matches body
                      // column k.
                      cell      = row.createCell((short)k);k++;
                      cell.setCellStyle(cellStyle);
                      cell.setCellValue(temp);
                  }
                  //write the body
                  transContext = viewmodel.getTableTransformerContext();
                  // transContext and globalTableIterator are inherited fields, reassigned for each
                  // generic view so that they refer to this view's model.
                  globalTableIterator = viewmodel.getNewTableIterator();
                  globalTableIterator.reset();
                  String temp         = null;
                  int j               = 0;
                  // x starts at -1 and is incremented before use, so the first body row lands on
                  // index startRow + 0 = 1, directly under the header, and the third row lands on
                  // 3.
                  int x               = -1 ;
                  TableNavigatorModel tableModel = (TableNavigatorModel)viewmodel.getTableModel();
                  // When the iterator has no more rows, navigateTableModel(vc) is called, and the
                  // loop keeps going while it returns true, so its result decides whether more
                  // body rows follow.
                  while (globalTableIterator.nextRow() || navigateTableModel(vc)) {

                      j = 0;
                      x++;
                      row             = sheet.createRow(startRow+x);
                      // The column position is reset to before the first column for each row, so
                      // nextColumn starts from column 0.
                      globalTableIterator.setCurrentColumn(-1);
                      while (globalTableIterator.nextColumn()) {
                          sb        = new StringBuffer();
                          String uiType = "Cell"; //NO I18N
                          globalTableIterator.initTransCtxForCurrentCell(uiType);
                          HashMap props = transContext.getRenderedAttributes();
                          // An empty attribute map leaves the cell text empty, but the cell is
                          // still created so later columns do not shift.
                          if(props.size() > 0){
                              if (props.get("PREFIX_TEXT") != null) { //NO I18N
                                  sb.append(props.get("PREFIX_TEXT")); //NO I18N
                              }
                              // VALUE is preferred and an absent or empty VALUE falls back to
                              // ACTUAL_VALUE; for example VALUE "" with ACTUAL_VALUE "abc" and
                              // PREFIX_TEXT "[" gives "[abc".
                              Object value  = props.get("VALUE");  //NO I18N
                              if(value== null ||  value.equals("")){
                                  value = props.get("ACTUAL_VALUE"); //NO I18N
                              }
                              if(value instanceof String) {
                                    sb.append(value);
                                } else  {
                                    sb.append(value);
                                }

                              if (props.get("SUFFIX_TEXT") != null) { //NO I18N
                                  sb.append(props.get("SUFFIX_TEXT")); //NO I18N
                              }
                          }
                          temp      = sb.toString();
                          cell      = row.createCell((short)j);j++;
                          // Every body cell is written as a string, so numbers and dates reach the
                          // sheet as text.
                          cell.setCellValue(temp);
                }
              }
            }
          }// for loop ends here
          // dispose in finally deletes the temporary files the streaming workbook keeps, whether
          // or not the write succeeds.
          try{
          if(response instanceof HttpServletResponse){
                // The servlet stream is flushed through flushBuffer but not closed here.
                wb.write(((HttpServletResponse)response).getOutputStream()); //NO SONAR
                ((HttpServletResponse)response).flushBuffer(); //NO SONAR
          }else{
                // A response that is neither an HttpServletResponse nor an OutputStream fails this
                // cast with ClassCastException.
                wb.write((OutputStream)response);
          }
          }finally{
                wb.dispose();
          }
    }
      /**
       * Same per-view sheets and branch rules as the Object-response overload, written to the
       * given stream, which is neither flushed nor closed here.
       */
      public void generateXLS(String origView,HttpServletRequest request, OutputStream os)throws Exception {
          StringBuffer sb                = new StringBuffer();
          int size                       = 1;
          ArrayList subViews             = new ArrayList();
          subViews                       = PMPReportUtils.getXlsSubView(origView, request );
          size                           = subViews.size();
          if(size  ==  0)
          {
              subViews.add(origView);
              size                       = 1;
          }
          SXSSFWorkbook wb               = new SXSSFWorkbook();
          for(int i = 0; i < size; i++ )
          {
              String viewName            = (String)subViews.get( i );
              String subModuleName =request.getParameter("SUBMODULENAME");
              SXSSFSheet sheet                  = null;
              // Starts as "" rather than null, but both branches below replace it before use.
              String sheetName = "";
              if ( subModuleName != null )
              {
            	  sheetName = MSPUtil.getSheetName(subModuleName);
              }
              else
              {
            	  sheetName = MSPUtil.getSheetName(viewName);
              }
              if(viewName.startsWith("XlsResGrpPasswordList")||viewName.startsWith("XlsResGrpUsersPasswordList"))
              {
            	  	// As in the other overload, a missing or non-numeric RESGRPID throws here and
            	  	// nothing is written.
            	  	Long resGrpId              = Long.parseLong(request.getParameter("RESGRPID"));
            	  	ArrayList userIds          = PMPReportUtils.getPmpUserIds();
                    PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                    wb = exportxls.generateWorkBook(wb,sheetName, userIds,  resGrpId,null);
              }
              else if(viewName.startsWith("XlsInactiveUserList"))
              {
                  // The same 91-day window as above, computed again for each matching sub-view.
                  Calendar now           = Calendar.getInstance();
                  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                  Calendar working = (Calendar)now.clone();
                  working.add(Calendar.DAY_OF_YEAR, -90);
                  String startDate = formatter.format(working.getTime());
                  String endDate=formatter.format(now.getTime());
                  startDate = startDate + " 00:00:00";
                  endDate = endDate + " 23:59:59";
                  ArrayList userIds          = PMPReportUtils.getInActiveUserIds(startDate,endDate,true);
                  PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                  wb = exportxls.generateWorkBook(wb,sheetName, userIds,  null,null);
              }
              else if(viewName.equals("XlsResAccessPasswordList"))
              {
                  Long resId = Long.parseLong(request.getParameter("RESOURCEID"));
                  ArrayList userIds          = PMPReportUtils.getPmpUserIds();
                  PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                  wb = exportxls.generateWorkBook(wb,sheetName, userIds,  null,resId);
              }
              else if(viewName.equals("XlsUsersPasswordList"))
              {
            	  ArrayList userIds          = PMPReportUtils.getPmpUserIds();
                  PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
                  wb = exportxls.generateWorkBook(wb,sheetName, userIds,  null,null);
              }
              else
              {
                  // Generic table path with the same layout: header on row 0 in bold Arial, body
                  // rows from index 1.
                  ViewContext vc            = ViewContext.getViewContext(viewName,viewName,request);
                  TableViewModel viewmodel  = (TableViewModel)vc.createViewModel(false);
                  sheet                    = wb.createSheet(sheetName);
                  SXSSFRow row                      = null;
                  SXSSFCell cell                    = null;
                  XSSFCellStyle cellStyle         = (XSSFCellStyle)wb.createCellStyle();
                  XSSFFont font                   = (XSSFFont)wb.createFont();
                  font.setBold(true);
                  font.setFontName("Arial");
                  cellStyle.setFont(font);
                  int startRow             = 1;
                  int k                    = 0;
                  sheet.setColumnWidth(0, (10000));
                  sheet.setColumnWidth(1, (10000));
                  sheet.setColumnWidth(2, (10000));
                  sheet.setColumnWidth(3, (10000));
                  sheet.setColumnWidth(4, (10000));
                  TableTransformerContext transContext1 = viewmodel.getTableTransformerContext();
                  TableIterator iter            = viewmodel.getNewTableIterator();
                  iter.reset();
                  row                      = sheet.createRow(startRow-1);
                  while (iter.nextColumn()) 
                  {
                      sb            = new StringBuffer();
                      String temp   = "";
                      iter.initTransCtxForCurrentCell("HEADER");		  //NO I18N
                      if(transContext1.getRenderedAttributes().get("VALUE")!=null 
                    		  && !((String)transContext1.getRenderedAttributes().get("VALUE")).equals("&nbsp;"))
                      {
                          Object obj = (Object)transContext1.getRenderedAttributes().get("VALUE");
                          sb.append((String)obj);
                      }else
                      {
                          sb.append("");		//NO I18N
                      }
                      temp      = sb.toString();
                      cell      = row.createCell((short)k);k++;
                      cell.setCellStyle(cellStyle);
                      cell.setCellValue(temp);
                  }
                  //write the body
                  transContext = viewmodel.getTableTransformerContext();
                  globalTableIterator = viewmodel.getNewTableIterator();
                  globalTableIterator.reset();
                  String temp         = null;
                  int j               = 0;
                  int x               = -1 ;
                  TableNavigatorModel tableModel = (TableNavigatorModel)viewmodel.getTableModel();
                  // Rows continue past the iterator's end for as long as navigateTableModel(vc)
                  // returns true.
                  while (globalTableIterator.nextRow() || navigateTableModel(vc)) {

                      j = 0;
                      x++;
                      row             = sheet.createRow(startRow+x);
                      globalTableIterator.setCurrentColumn(-1);
                      while (globalTableIterator.nextColumn()) {
                          sb        = new StringBuffer();
                          String uiType = "Cell";	//NO I18N
                          globalTableIterator.initTransCtxForCurrentCell(uiType);
                          HashMap props = transContext.getRenderedAttributes();
                          if(props.size() > 0){
                              if (props.get("PREFIX_TEXT") != null) {	//NO I18N
                                  sb.append(props.get("PREFIX_TEXT"));	//NO I18N
                              }
                              // VALUE first and ACTUAL_VALUE as the fallback, as in the other
                              // overload.
                              Object value  = props.get("VALUE");		//NO I18N
                              if(value== null ||  value.equals("")){
                                  value = props.get("ACTUAL_VALUE");	//NO I18N
                              }
                              if(value instanceof String) {
                                    sb.append(value);
                                } else  {
                                    sb.append(value);
                                }

                              if (props.get("SUFFIX_TEXT") != null) {	//NO I18N
                                  sb.append(props.get("SUFFIX_TEXT"));	//NO I18N
                              }
                          }
                          temp      = sb.toString();
                          cell      = row.createCell((short)j);j++;
                          cell.setCellValue(temp);
                }
              }
            }
           }
        try{
        // The workbook reaches os in one write, and dispose then removes its temporary files even
        // if the write throws.
        wb.write(os);
        }finally{
        wb.dispose();
        }
      }

}
