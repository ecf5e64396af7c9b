/*
 * Exports one or more table views, given as a comma-separated list of view names, into one
 * streaming .xlsx workbook with a sheet per view, titled by the translated view title. All views
 * share one database connection, which is placed on each view context before its model is built
 * and closed after the workbook is written. generateHeaders and generateRows fill each sheet and
 * share the startRow field, so headers must be written first. Both skip the IS_FAVOURITE column,
 * so header and body columns stay aligned.
 */
package com.adventnet.passtrix.client.xls;

import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.table.xls.ExportAsExcel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.i18n.I18N;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class PersonalPasswordsAsExcel extends ExportAsExcel {

    /**
     * Row index of the first body row; generateHeaders sets it to 1 and writes the header just
     * above it, and generateRows reads it.
     */
    private int startRow;
    private static Logger out=Logger.getLogger(PersonalPasswordsAsExcel.class.getName());

    public void generateXLS(String origView,HttpServletRequest request, Object response)throws Exception{
        // Keeps at most 100 rows in memory, and older rows go to temporary files until dispose.
        SXSSFWorkbook wb                = new SXSSFWorkbook(100);
        String[] viewNames = null;
        Connection con = null;
        // "a,b" yields two views and two sheets, while a name without a comma is used whole;
        // spaces after commas stay in the names.
        if(origView.indexOf(",") !=-1){
            viewNames =  origView.split(",");
        }else{
            viewNames = new String[]{origView};
        }
        int size                       = viewNames.length;
        try{
            con                        = RelationalAPI.getInstance().getConnection();
            for(int cnt = 0 ; cnt < size ; cnt++){
               ViewContext vc            = ViewContext.getViewContext(viewNames[cnt],viewNames[cnt],request);
               // Set before createViewModel, so the shared connection is already in the context's
               // transient state when the model is built.
               vc.setTransientState("CONNECTION_OBJ", con);
               TableViewModel viewmodel  = (TableViewModel)vc.createViewModel(false);
               String viewTitle = vc.getTitle();
               SXSSFSheet sheet   = wb.createSheet(I18N.getMsg(viewTitle));
               sheet.setColumnWidth(0, (10000));
               sheet.setColumnWidth(1, (10000));
               sheet.setColumnWidth(2, (10000));
               sheet.setColumnWidth(3, (10000));
               sheet.setColumnWidth(4, (10000));
               //set the headers
               generateHeaders(viewmodel, sheet, wb);
               //set the rows
               generateRows(vc, viewmodel, sheet, wb);
        }
            // The stream is closed after writing, including one passed in by the caller.
            OutputStream os = null;
            if(response instanceof HttpServletResponse){
                os = ((HttpServletResponse)response).getOutputStream();
            }else{
                os = (OutputStream)response;
            }
          try{
              wb.write(os);
              os.flush();
          }finally{
              os.close();
          }
        }finally{
            // dispose deletes the temporary row files, whether or not the write succeeds.
            wb.dispose();
            // A failure closing the connection is printed and not rethrown.
            if(con!=null){
                try{
                    con.close();
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }
        }
    }
    
   protected void generateHeaders(TableViewModel viewmodel,SXSSFSheet sheet,SXSSFWorkbook wb) throws Exception{
      startRow                 = 1;
      int k                    = 0;
      XSSFCellStyle cellStyle  = getStyleForHeaders(wb);
      TableTransformerContext transContext1 = viewmodel.getTableTransformerContext();
      TableIterator iter             = viewmodel.getNewTableIterator();
      iter.reset();
      SXSSFRow row       = sheet.createRow((short)(startRow-1));
      StringBuilder sb              = null;
      SXSSFCell cell                = null;
      while(iter.nextColumn()){
        // IS_FAVOURITE columns get no header cell and k does not advance, so the next column takes
        // their place.
        if (!transContext1.getPropertyName().equals("IS_FAVOURITE")) {
            sb            = new StringBuilder();
            String temp   = "";
            iter.initTransCtxForCurrentCell("HEADER"); //NO I18N
            if(transContext1.getRenderedAttributes().get("VALUE")!=null && !((String)transContext1.getRenderedAttributes().get("VALUE")).equals("&nbsp;"))
            {
                Object obj = (Object)transContext1.getRenderedAttributes().get("VALUE");
                sb.append((String)obj);
            }else
            {
                sb.append(""); //NO I18N
            }
            temp      = sb.toString();
            cell      = row.createCell((short)k);k++;
            cell.setCellStyle(cellStyle);
            cell.setCellValue(temp);
        }
      }
   }

    /**
     * Writes one row per iterator row starting at startRow, which generateHeaders must already
     * have set.
     */
    protected void generateRows(ViewContext vc,TableViewModel viewmodel, SXSSFSheet sheet, SXSSFWorkbook wb) throws Exception {
        transContext    = viewmodel.getTableTransformerContext();
        globalTableIterator    = viewmodel.getNewTableIterator();
        globalTableIterator.reset();
        String temp         = null;
        int j               = 0;
        int x               = -1 ;
        // Tracks whether any row was seen; a view with none gets a single message row instead.
        boolean hasRows     = false;
        SXSSFRow row;
        SXSSFCell cell;
        StringBuilder sb; 
        XSSFCellStyle cellStyle  = getStyleForRows(wb);
        while (globalTableIterator.nextRow()) {
            j = 0;
            x++;
            hasRows = true;
            // The first row goes at startRow + 0, which is index 1 with startRow at 1.
            row             = sheet.createRow(startRow+x);
            globalTableIterator.setCurrentColumn(-1);
            while (globalTableIterator.nextColumn()) {
                if (!transContext.getPropertyName().equals("IS_FAVOURITE")) {
                    sb        = new StringBuilder();
                    String uiType = "Cell";
                    globalTableIterator.initTransCtxForCurrentCell(uiType);//Here The current cell is intialized
                    HashMap props = transContext.getRenderedAttributes();

                    if(props.size() > 0){
                        Object value;
                        if (props.get("PREFIX_TEXT") != null) {
                            sb.append(props.get("PREFIX_TEXT"));
                        }
                        // ACTUAL_VALUE is preferred and VALUE is the fallback when it is absent or
                        // empty; a value absent from both becomes "" through the null check below.
                        value = props.get("ACTUAL_VALUE");
                        if(value== null ||  value.equals("")){
                            value = props.get("VALUE");
                        }
                        if(value instanceof String) {
                            sb.append(value);
                        } else  {
                            value = value != null ? value : "";
                            sb.append(value);
                        }                        
                        if (props.get("SUFFIX_TEXT") != null) {
                            sb.append(props.get("SUFFIX_TEXT"));
                        }                        
                    }
                    temp      = sb.toString();
                    cell      = row.createCell((short)j);j++;
                    cell.setCellValue(temp);
                    cell.setCellStyle(cellStyle);
                }
            }
        }
        // The message comes from the view's EMPTY_TABLE_MESSAGE setting, defaulting to "No Rows
        // found", and passes through I18N.getMsg before going into column 0 of row startRow.
        if(!hasRows){
            String noRowMsg = (String)viewmodel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
            if(noRowMsg==null) {
                noRowMsg = "No Rows found";
            }
            
            row                     = sheet.createRow(( short)startRow);
            cell                    = row.createCell(0);
            cell.setCellValue(I18N.getMsg(noRowMsg));
        }
    }

    /**
     * Each call adds a new style and font to the workbook, one pair per sheet; this one is bold
     * Arial for header cells.
     */
    protected XSSFCellStyle getStyleForHeaders(SXSSFWorkbook wb) {
        XSSFCellStyle cellStyle         = (XSSFCellStyle)wb.createCellStyle();
        XSSFFont font                   = (XSSFFont)wb.createFont();
        font.setBold(true);
        font.setFontName("Arial");
        cellStyle.setFont(font);
        return cellStyle;
    }

    /**
     * The same as the header style without bold, applied to every body cell.
     */
    protected XSSFCellStyle getStyleForRows(SXSSFWorkbook wb) {
        XSSFCellStyle cellStyle         = (XSSFCellStyle)wb.createCellStyle();
        XSSFFont font                   = (XSSFFont)wb.createFont();
        font.setFontName("Arial");
        cellStyle.setFont(font);
        return cellStyle;
    }
}
