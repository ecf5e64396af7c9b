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
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Paint;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot3D;

/**
 * Helpers that build iText tables, cells and chart images for PDF reports, and add view-based
 * report sections to a Document.
 */
public class ReportUtil {

    public Color white 					= Color.WHITE;
    /**
     * These start null and must be assigned before the chart and error-table methods run. Those
     * methods read them for header styling and borders.
     */
    public Color titlebg 					= null;
    public Color border 					= null;
    public Color borderLight 				= null;
    public Font titleText							= null;
    public Font contentBoldText					= null;


    public Object getTaskAudit(ServletContext sc, ViewContext viewContext,Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request) throws Exception {
        // Each view report is its own section: a summary page, a break, the view, then a break so
        // the next section starts fresh. The returned newline chunk is for the caller to add.
        new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.ReportUtil.Task_Audit",new Object[0]));
        obj.newPage();
        // This is appended to the request so the view renders in its PDF form.
        String params="&URI=pdf";
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc =null;
        String viewName = "TaskAudit";
        cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter,theme,boxType,true);
        obj.newPage();
        return new Chunk("\n");
    }


    public Object getResourceNotInGroup(ServletContext sc, ViewContext viewContext,Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request) throws Exception {
        new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.AuditUtils.Password_Not_In_Group",new Object[0]));
        obj.newPage();
        String params="&URI=pdf";
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc =null;
        String viewName = "XlsResourceNotInResourceGroup";
        cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter,theme,boxType,true);
        obj.newPage();
        return new Chunk("\n");
    }

    public Object getUsersNotInGroup(ServletContext sc, ViewContext viewContext,Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request) throws Exception {
        new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.AuditUtils.Users_Not_In_UserGroup",new Object[0]));
        obj.newPage();
        String params="&URI=pdf";
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc =null;
        String viewName = "UnGroupedUserList";
        cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter,theme,boxType,true);
        obj.newPage();
        return new Chunk("\n");
    }

    public Object getunsharedPassword(ServletContext sc, ViewContext viewContext,Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request) throws Exception {
        new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("jsp.reports.PasswordNotShared.Passwords_not_shared_to_users",new Object[0]));
        obj.newPage();
        // The VIEWNAME parameter names a different view than the one rendered below. Both reach
        // the view through the request.
        String params="&URI=pdf&VIEWNAME=PasswordNotShared";
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc =null;
        String viewName = "XlsPassDashBrdUnsharedDetails";
        cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter,theme,boxType,true);
        obj.newPage();
        return new Chunk("\n");
    }

    public Table getTable(int coloumn,int width,float spacing,float padding,float borderwidth,Color borderColor) throws Exception{
        Table table = new Table(coloumn);
        table.setBorderWidth(borderwidth);
        table.setSpacing(spacing);
        table.setPadding(padding);
        table.setWidth(width);
        table.setBorderColor(borderColor);
        return table;
    }

    public PdfPTable getPdfTable(int coloumn,int width,float spacing,float padding,float borderwidth,Color borderColor) throws Exception{
        PdfPTable table = new PdfPTable(coloumn);
        table.getDefaultCell().setBorderWidth(borderwidth);
        table.getDefaultCell().setPadding(padding);
        // Width is a percentage of the page's usable width, so 100 spans it fully.
        table.setWidthPercentage(width);
        table.getDefaultCell().setBorderColor(borderColor);
        return table;
    }

    public PdfPTable getPdfTable(int coloumn,int width,float borderwidth,Color borderColor) throws Exception{
        PdfPTable table = new PdfPTable(coloumn);
        table.setWidthPercentage(width);
        // Default-cell settings only affect cells added from a String or Phrase. PdfPCell objects,
        // such as those from getPdfCell, keep their own borders.
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        table.getDefaultCell().setBorderColor(borderColor);
        table.getDefaultCell().setBorderWidth(borderwidth);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        return table;
    }
    public PdfPCell getPdfCell(Phrase content,Color backRound, Color borderCol,float borderwidth,int colspan) throws Exception{
        PdfPCell empty = new PdfPCell(content);
        empty.setBackgroundColor(backRound);
        empty.setColspan(colspan);
        empty.setBorderColor(borderCol);
        empty.setBorderWidth(borderwidth);
        empty.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return empty;

    }

    /**
     * Unlike the other getPdfCell overloads, this one sets horizontal alignment and leaves
     * vertical alignment at its default.
     */
    public PdfPCell getPdfCell(Phrase content, int align, Color backRound, Color borderCol,float borderwidth,int colspan) throws Exception{
        PdfPCell empty = new PdfPCell(content);
        empty.setBackgroundColor(backRound);
        empty.setColspan(colspan);
        empty.setBorderColor(borderCol);
        empty.setBorderWidth(borderwidth);
        empty.setHorizontalAlignment(align);
        return empty;

    }
    public PdfPCell getPdfCell(Phrase content,Color backRound, Color borderCol,float borderwidth,int colspan,int height) throws Exception{
        PdfPCell empty = new PdfPCell(content);
        empty.setBackgroundColor(backRound);
        empty.setColspan(colspan);
        empty.setBorderColor(borderCol);
        empty.setBorderWidth(borderwidth);
        // A fixed height keeps the row the same size whatever the content.
        empty.setFixedHeight(height);
        empty.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return empty;

    }

    public Cell getCell(Phrase content,Color backRound, Color borderCol,float borderwidth,int colspan) throws Exception{
        Cell cel = new Cell(content);
        cel.setBackgroundColor(backRound);
        cel.setColspan(colspan);
        cel.setBorderColor(borderCol);
        cel.setBorderWidth(borderwidth);
        cel.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return cel;

    }
    public Cell getCell(Table content,Color backRound, Color borderCol,float borderwidth,int colspan) throws Exception{
        Cell cel = new Cell(content);
        cel.setBackgroundColor(backRound);
        cel.setColspan(colspan);
        cel.setBorderColor(borderCol);
        cel.setBorderWidth(borderwidth);
        cel.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return cel;

    }

    /**
     * Gives table text a non-null value for nullable columns.
     */
    public String getValue(Object value){
        // A null becomes an empty string. Any non-String value throws ClassCastException.
        if(value==null)
            return "";
        return (String)value;

    }


    public PdfPTable get3DPieTable(String header,JFreeChart chart,int width,int height ,Color c,Paint[] chclrs) throws Exception{
        // A single-column table: a header row on top, then the chart image row.
        PdfPTable table=getPdfTable(1,100,0F,0.2f,0.5f,border);
        PdfPCell infoCell=getPdfCell(new Phrase(header,titleText),titlebg,borderLight,0.5f,1);
        // Extra bottom padding keeps the header text off the chart row.
        infoCell.setPaddingBottom(7f);
        table.addCell(infoCell);
        GraphUtil util=new GraphUtil();
        util.processPieChart(chart,new HashMap(),chclrs);
        java.awt.Image img = chart.createBufferedImage(width,height);
        // The color fills the image's transparent pixels. The same color is used as the cell
        // background, so the chart blends into its cell.
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        // The image is rendered at width x height and then drawn at 80%, e.g. 500x300 pixels
        // becomes 400x240.
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        PdfPCell tcell = getPdfCell(new Phrase(chunk),c,borderLight,0.5f,1);
        tcell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tcell);
        return table;
    }

    public PdfPTable get3DBarTable(String header,JFreeChart chart,int width,int height ,Color c,Paint[] chclrs) throws Exception{
        PdfPTable table=getPdfTable(1,100,0F,0.2f,0.5f,border);
        PdfPCell infoCell=getPdfCell(new Phrase(header,titleText),titlebg,borderLight,0.5f,1);
        infoCell.setPaddingBottom(7f);
        table.addCell(infoCell);
        GraphUtil util=new GraphUtil();
        util.process2dHorizontalBarChart(chart,new HashMap(),chclrs);
        java.awt.Image img = chart.createBufferedImage(width,height);
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        PdfPCell tcell = getPdfCell(new Phrase(chunk),c,borderLight,0.5f,1);
        tcell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tcell);
        return table;
    }
    public PdfPTable getStacked3DBarTable(String header,JFreeChart chart,int width,int height ,Color c,Paint[] chclrs) throws Exception{
        PdfPTable table=getPdfTable(1,100,0F,0.2f,0.5f,border);
        PdfPCell infoCell=getPdfCell(new Phrase(header,titleText),titlebg,borderLight,0.5f,1);
        infoCell.setPaddingBottom(7f);
        table.addCell(infoCell);
        GraphUtil util=new GraphUtil();
        util.process3dVerticalStackedBarChart(chart,new HashMap(),chclrs);
        java.awt.Image img = chart.createBufferedImage(width,height);
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        PdfPCell tcell = getPdfCell(new Phrase(chunk),c,borderLight,0.5f,1);
        tcell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tcell);
        return table;
    }

    public Table get3DPieTable(String header,JFreeChart chart,int width,int height ,Color c,boolean os) throws Exception{
        Table table=getTable(1,100,0F,2f,0.5f,border);
        table.addCell(getCell(new Phrase(header,titleText),titlebg,borderLight, 0.5f,1));
        GraphUtil util=new GraphUtil();
        util.processPieChart(chart,new HashMap());
        // This cast fails with ClassCastException unless the chart was built with a 3D pie plot.
        PiePlot3D plot=(PiePlot3D)chart.getPlot();
        // These fixed colors are set after processPieChart, so they win for sections 0 to 3.
        plot.setSectionPaint(0,new Color(14781291));
        plot.setSectionPaint(1,new Color(12735107));
        plot.setSectionPaint(2,new Color(13222553));
        plot.setSectionPaint(3,new Color(5011582));
        java.awt.Image img = chart.createBufferedImage(width,height);
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        table.addCell(getCell(new Phrase(chunk),c,borderLight, 0.5f,1));
        return table;
    }

    public PdfPTable get3DBarTable(String header, JFreeChart chart,int width,int height ,Color c,Color c2) throws Exception{
        PdfPTable table=getPdfTable(1,100,0F,2f,0.5f,border);
        PdfPCell infoCell=getPdfCell(new Phrase(header,titleText),titlebg,borderLight,0.5f,1);
        // This header gets more bottom padding than the other chart tables.
        infoCell.setPaddingBottom(15f);
        table.addCell(infoCell);
        GraphUtil util=new GraphUtil();
        // A null second color selects the plain bar styling. Otherwise the 2D styling is used with
        // that color.
        if(c2==null) {
            util.processBarChart(chart, null);
        } else {
            util.process2dBarChart(chart, null, c2);
        }
        java.awt.Image img = chart.createBufferedImage(width, height);
        com.lowagie.text.Image i = com.lowagie.text.Image.getInstance(img,c);
        i.scalePercent(80f);
        Chunk chunk = new Chunk(i, 0, 0);
        PdfPCell tcell = getPdfCell(new Phrase(chunk),c,borderLight, 0.5f,1);
        tcell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tcell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tcell);
        return table;
    }
    public static String getTimeTaken(Date startDate, Date endDate) {
        String timeTaken= "";
        // A null date throws inside the try, so the caller gets an empty string instead of an
        // exception.
        try {
            long startTime=startDate.getTime();
            long endTime=endDate.getTime();
            long diff=endTime-startTime;
            // Milliseconds are truncated to whole seconds before splitting, e.g. 125900 ms gives
            // 125 s, so 2 minutes and 5 seconds. An end date before the start date gives negative
            // parts.
            int minutes =((int)(diff/1000))/60;
            int seconds = ((int)(diff/1000))%60;
            // The minutes figure is put in front of the message, and only the seconds go in as its
            // argument.
            timeTaken = minutes + I18N.getMsg("java.ReportUtil._minutes___seconds",new Object[]{Integer.valueOf(seconds)});
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return timeTaken;
    }
    public Table getErrorPdfTable(String title,String  errorMessage) throws Exception{
        // Slightly under full width, so the table's outer border stays inside the page edges.
        int tableWidth=99;
        Table table=getTable(1,tableWidth,0F,1,0.5f,borderLight);
        table.setAlignment(2);
        table.addCell(getCell(new Phrase(title,titleText),white,borderLight,0.5f,1));
        // Title and message each get their own row, with the message in the bold content font.
        table.addCell(getCell(new Phrase(errorMessage,contentBoldText),white,borderLight,0.5f,1));
        return table;

    }
    public void addSpace(Object obj,int width,int alingment,float thickness ,float borderWidth,Color borderColor ) throws Exception{
        Table table2 = getTable(1,width,0F,thickness,borderWidth,borderColor);
        table2.setBorder(1);
        table2.setAlignment(alingment);
        // A blank cell with white borders, so the table acts as a gap whose height comes from the
        // padding passed as thickness.
        table2.addCell(getCell(new Phrase("  "),white,white,0f,1));
        ((Document)obj).add(table2);

    }
}
