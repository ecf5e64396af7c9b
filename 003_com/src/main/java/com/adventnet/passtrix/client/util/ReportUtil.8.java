package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Holds the fonts and border colors that the report-building code reads; the public fields start
 * null, so callers assign them before building a report.
 */
public class ReportUtil
{
// Instance Variables
    public Color border = null;
    public Color borderLight = null;
    public Font headText = null;
    public Font contentSmallText = null;

    /*
     * Builds the user activity section of a PDF report, laying out summary
     * tables and embedding the related activity charts and lists.
     */
    public Object getUserActivityReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception
    {
    // Both chart windows default to 5 days when the request does not carry the parameter.
    int userActDur = 5; //Number of days for user activity user access count chart in pdf
    int userGrpActDur = 5; //Number of days for user group activity user access count chart in pdf
    if(request.getParameter("USERACTDAYS") != null)
    {
        // A present but non-numeric value makes parseInt throw and the whole report fails; only an
        // absent parameter falls back to the default.
        userActDur = Integer.parseInt(request.getParameter("USERACTDAYS"));
    }
    if(request.getParameter("USERGRPACTDAYS") != null)
    {
        userGrpActDur = Integer.parseInt(request.getParameter("USERGRPACTDAYS"));
    }
// add the common Summary page
        new PMPPDFTheme().addSummaryPage(obj, I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report", new Object[0]));//No I18N
        // The summary page goes first, and newPage keeps the statistics table off that page.
        obj.newPage();
    // Two columns sized 60 to 40; every cell below spans both, so the widths only matter if a
    // single-column cell is added.
    Table table = getTable(2, 100, 0.0f, 3.0f, 0.0f, new Color(0xFFFFFF));
    int[] iw = {60, 40};
    table.setWidths(iw);
    
    // Fonts and the light border color come from the instance fields, which must be set before
    // this method runs.
    Cell tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Activity_Statistics_Summary", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 0);//NO I18N
    tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    tempc.setColspan(2);
    table.addCell(tempc);
    
    Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_activity", new Object[0]), this.contentSmallText), new Color(0xFFFFFF), this.borderLight, 0.0f, 0);//NO I18N
    infoCell.setColspan(2);
    infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    table.addCell(infoCell);
    
    // These two single-space rows only add vertical gap below the description text.
    infoCell = getCell(new Phrase(" ", this.contentSmallText), new Color(0xFFFFFF), this.borderLight, 0.0f, 0);//NO I18N
    infoCell.setColspan(2);
    infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    table.addCell(infoCell);
    
    infoCell = getCell(new Phrase(" ", this.contentSmallText), new Color(0xFFFFFF), this.borderLight, 0.0f, 0);//NO I18N
    infoCell.setColspan(2);
    infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    table.addCell(infoCell);
    
    obj.add(table);

        
        // User Activity Chart
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = new java.util.Date();
        dateFormat.format(date);
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar working = (Calendar) now.clone();
        working.add(Calendar.DAY_OF_YEAR, -5);
        String stDate = formatter.format(working.getTime());
        String enDate = formatter.format(now.getTime());
        String params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
        now = Calendar.getInstance();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        working = (Calendar) now.clone();
        // The window ends today and starts userActDur days earlier, both formatted as yyyy-MM-dd;
        // with 5, a report built on the 10th asks for the 5th to the 10th.
        working.add(Calendar.DAY_OF_YEAR,  -userActDur);
        String userActStDate = formatter.format(working.getTime());
        String userActEnDate = formatter.format(now.getTime());
        // This replaces the earlier params string, so only the USERACTDAYS window reaches the user
        // activity chart.
        params = "START_DATE="+userActStDate+"&END_DATE="+userActEnDate+"&URI=pdf";//No I18N
        ViewRequest vr = new ViewRequest(request, params);
        ViewContext cvc = null;
        String viewName = "UserActivityChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // User Group Activity Chart
        now = Calendar.getInstance();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        working = (Calendar) now.clone();
        // The group chart takes its own window from USERGRPACTDAYS, so the two charts can cover
        // different spans.
        working.add(Calendar.DAY_OF_YEAR, -userGrpActDur);
        String userGrpActStDate = formatter.format(working.getTime());
        String userGrpActEnDate = formatter.format(now.getTime());
        params = "START_DATE="+userGrpActStDate+"&END_DATE="+userGrpActEnDate+"&URI=pdf";//No I18N
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "UserGroupActivityChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);

        // Each heading is its own three-column table added just before its chart, so a heading
        // always precedes the chart it names in the document.
        PdfPTable table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
        PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Most_Active_Users__based_login_count", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        // The first heading gets 30 points above it to separate it from the group chart just
        // drawn; the later headings use 10 points below instead.
        infoCell2.setPaddingTop(30.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Top User Login
        params = "";
        vr = new ViewRequest(request, params);
        viewName = "TopUserLoginChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Top User Access Count Head
         table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Most_Active_Users__based_access_count", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Top User Access Count 
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "TopUserAccChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Top User Reset
         table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Most_Active_Users__based", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Top User Reset 
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "TopUserResetChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Least User Login
         table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Least_Active_Users__based_login_count", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Least User Login
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "BottomUserLoginChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Least User Access
         table2 = getPdfTable(3,100,0.0f,0.2f,0.5f,this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Least_Active_Users__based_access_count", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Least User Access
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "BottomUserAccChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // Least Reset
         table2 = getPdfTable(3, 100, 0.0f, 0.2f, 0.5f, this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Least_Active_Users__based", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Least Reset
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "BottomUserResetChart"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter,theme, boxType, true);
        
        // User Activity details Head
         table2 = getPdfTable(3, 100, 0.0f, 0.2f, 0.5f, this.border);
         infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_activity_details", new Object[0]), this.headText), new Color(0xFFFFFF), this.borderLight, 0.0f, 4);//NO I18N
        infoCell2.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);
        
        // Users activity details
        params =  "&URI=pdf";
        vr = new ViewRequest(request, params);
        cvc = null;
        viewName = "UserActivityUserListForPdf"; //No I18N
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc,cvc, parent, obj, pdfWriter, theme, boxType, true);
        // Adds trailing space after the user list, before whatever the caller adds next.
        addSpace(obj, 100, 1, 10.0f, 0.0f, this.border);
        return new Chunk("\n"); //No I18N
    }


}
