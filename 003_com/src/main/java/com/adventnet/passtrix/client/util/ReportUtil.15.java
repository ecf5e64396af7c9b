package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Holds the colors and fonts used when building report tables. They start null and nothing here
 * assigns them, so the caller sets them before generating a report.
 */
public class ReportUtil {
    public Color titlebg = null;
    public Color graphbg = null;
    public Color border = null;
    public Color borderLight = null;
    public Font titleText = null;
    public Font headText = null;
    public Font contentMidText = null;
    public Font contentSmallText = null;
  /**
   * Writes the landing server report straight into obj. It produces a summary page, then primary
   * and secondary server tables, then a page listing the associated resources. The LANDINGSERVERID
   * request parameter must hold a number, or Long.valueOf throws NumberFormatException.
   */
  public Object getLandingServerReport(final ServletContext sc,final ViewContext viewContext, final Object parent, final Document obj, final PdfWriter pdfWriter,final PDFTheme theme, final String boxType,final HttpServletRequest request) throws Exception {
    // The summary page comes first, and newPage makes the report body start on a fresh page.
    new PMPPDFTheme().addSummaryPage(obj, (String) I18N.getMsg("jsp.reports.report_header.Landing_Server_Report", new Object[0]));
    obj.newPage();
    
    int i;
    
    String landingServerId = request.getParameter("LANDINGSERVERID");
    HashMap landingServerResources = LandingServerUtils.getLandingServerResources(Long.valueOf(landingServerId));
    // Each resource entry contributes three keys to the map (RIDn, AIDn and one more)
    int size = landingServerResources.size();
    // Integer division gives one slot per resource entry. For example, 6 keys give 2 slots, and a
    // remainder is dropped.
    Long[] resourceIds = new Long[size/3]; 
    Long[] accountIds = new Long[size/3]; 
    // Keys are numbered from 1, so RID1 and AID1 fill index 0. If an RIDn key is missing, both
    // slots for that entry stay null.
    for(i=0;i<size/3;i++){
        if(landingServerResources.containsKey("RID"+(i+1))){
        resourceIds[i] = (Long)landingServerResources.get("RID"+(i+1));
        accountIds[i] = (Long)landingServerResources.get("AID"+(i+1));
    }    
    }
    
    Cell infoCell,tempc;
    // Color(16777215) is the RGB value 0xFFFFFF, which is white. With a zero border width this
    // heading table shows no grid.
    Table table = this.getTable(2, 100, 0.0f, 3.0f, 0.0f, new Color(16777215));
    // These are relative column widths, giving 60% and 40% of the table width.
    int iW[] = new int[]{60,40}; 
      table.setWidths(iW);
     tempc = this.getCell(new Phrase((String) I18N.getMsg("jsp.reports.report_header.Landing_Server_Report", new Object[0]), this.headText), new Color(16777215), this.borderLight, 0.0f,0);
      tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      // The heading spans both columns so it takes its own full row.
      tempc.setColspan(2);
      table.addCell(tempc);
      
       infoCell = this.getCell(new Phrase((String) I18N.getMsg("jsp.admin.landingserver.LandingServerReport.LandingServer_Summary", new Object[0]),this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
       infoCell.setColspan(2);
       infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
       table.addCell(infoCell);
       
       // Two blank full-width rows add space below the summary line.
       infoCell = this.getCell(new Phrase(" ",this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
       infoCell.setColspan(2);
       infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
       table.addCell(infoCell);
       
       infoCell = this.getCell(new Phrase(" ",this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
       infoCell.setColspan(2);
       infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
       table.addCell(infoCell);
       obj.add(table);
       
       Table table1 = this.getTable(3, 100, 0.0f, 3.0f, 0.5f, this.border);
       // This makes label, colon and value columns. Each row therefore needs exactly three cells
       // added in that order, or later cells shift into the wrong columns.
       int iW1[] = new int[]{60,10,30}; 
      table1.setWidths(iW1);
      tempc = this.getCell(new Phrase((String) I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Primary_Landing_Server", new Object[0]), this.titleText), this.titlebg, this.borderLight, 0.5f,1);
      tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      tempc.setColspan(3);
      table1.addCell(tempc);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell); 
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      // Index 0 is the primary landing server. At least one resource entry must exist, or indexing
      // here throws ArrayIndexOutOfBoundsException.
      String primaryResName = PersistenceHandler.getResourceName(resourceIds[0]);
      infoCell = this.getCell(new Phrase(primaryResName, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell); 
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      String primaryAccountName = PMPUtils.getAccountName(accountIds[0]);
      infoCell = this.getCell(new Phrase(primaryAccountName, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      String osType = PersistenceHandler.getOSType(resourceIds[0]);
      infoCell = this.getCell(new Phrase(osType, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      obj.add(table1);
      
      
     // This adds spacing between the primary and secondary tables.
     this.addSpace(obj,100,Cell.ALIGN_CENTER,20,0.5f,this.border);
       table1 = this.getTable(3, 100, 0.0f, 3.0f, 0.5f, this.border);
      // It reuses iW1 so the secondary table's columns line up with the primary table.
      table1.setWidths(iW1);
      tempc = this.getCell(new Phrase((String) I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Secondary_Landing_Server", new Object[0]), this.titleText), this.titlebg, this.borderLight, 0.5f,1);
      tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      tempc.setColspan(3);
      table1.addCell(tempc);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell); 
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      // A "-" is shown when only one entry exists, meaning no secondary server.
      String secondaryResName="-";
      if (resourceIds.length>1)
          secondaryResName = PersistenceHandler.getResourceName(resourceIds[1]);   
      
      infoCell = this.getCell(new Phrase(secondaryResName, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell); 
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      String secondaryAccName = "-";
      if (accountIds.length>1)
          secondaryAccName = PMPUtils.getAccountName(accountIds[1]);
      infoCell = this.getCell(new Phrase(secondaryAccName, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase((String) I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]), this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase(":", this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      // osType is reset to "-" because it still holds the primary server's value.
      osType="-";
      if (resourceIds.length>1)
          osType = PersistenceHandler.getOSType(resourceIds[1]);
      infoCell = this.getCell(new Phrase(osType, this.contentMidText), this.graphbg, this.borderLight, 0.5f,1);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table1.addCell(infoCell);
      
      obj.add(table1);
      
      // This puts the associated resources list on its own page.
      obj.newPage();
      
      table = this.getTable(2, 100, 0.0f, 3.0f, 0.0f, new Color(16777215));
       table.setWidths(iW);
      tempc = this.getCell(new Phrase((String) I18N.getMsg("pmp.vct.ResourcesAssociatedWithLandingServer", new Object[0]), this.headText), new Color(16777215), this.borderLight, 0.0f,0);
      tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      tempc.setColspan(2);
      table.addCell(tempc);
      
      infoCell = this.getCell(new Phrase(" ",this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table.addCell(infoCell);
      
      infoCell = this.getCell(new Phrase(" ",this.contentSmallText), new Color(16777215), this.borderLight, 0.0f,0);
      infoCell.setColspan(2);
      infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
      table.addCell(infoCell);
      obj.add(table);
      
      // The landing server id is passed on to the included view. URI=pdf is part of the parameters
      // given to that view.
      String params = "LANDINGSERVERID=" + landingServerId + "&URI=pdf";
      ViewRequest vr = new ViewRequest(request, params);
      String viewName = "LSReportResAssociation";
      ViewContext cvc = PDFUtil.getViewCtx(vr, viewName);
      PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
   
    // All content is already written to obj, so the returned chunk is only a line break.
    return new Chunk("\n");
  }

  /**
   * Writes the access control report. It adds a summary page, starts a new page, then delegates
   * the body to getAccessControlReportContent. The returned chunk is only a line break.
   */
  public Object getAccessControlReport(final ServletContext sc,final ViewContext viewContext, final Object parent, final Document obj, final PdfWriter pdfWriter,final PDFTheme theme, final String boxType,final HttpServletRequest request) throws Exception {
    new PMPPDFTheme().addSummaryPage(obj, (String) I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report", new Object[0]));
    obj.newPage();
    this.getAccessControlReportContent(sc,viewContext, parent, obj, pdfWriter,theme,boxType,request);
    return new Chunk("\n");
  }
}
