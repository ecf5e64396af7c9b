package com.adventnet.passtrix.client.util;

import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Paint;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Builds report fragments such as tables, titles, subtitles and summary blocks
 * for PDF output.
 */
public class ReportUtil 
{
 public Color white = Color.WHITE; public Color border = null; public Color borderLight = null; public Font titleText = null; public Font subTitleText = null; public Font contentText = null; public static Color lightgrey = new Color(0xfbfbfb);
 /**
  * Expects obj to be an iText Document. The pie data comes from the "COMPLIANCE_GRAPH" request
  * attribute; if it is absent, a no-data phrase is written instead of the chart. Both paths end
  * with a new page.
  */
 public Object getAccessControlResTypeDistChart(Object obj,HttpServletRequest request)throws Exception
  {
    DefaultPieDataset data =(DefaultPieDataset)request.getAttribute("COMPLIANCE_GRAPH");
    if(data != null){							
	addSpace(obj,100,Element.ALIGN_CENTER,20f,0,white);
      // No title, no legend, tooltips on, URLs off; the title is supplied by get3DPieTable
      // instead.
      JFreeChart chart=ChartFactory.createPieChart3D(null,data,false,true,false);
      GraphUtil util= new GraphUtil();

      // Slice paints are derived from the same dataset, so the colours follow the slice order.
      Paint[] clrs = util.getPiePaintArray(data);
	  ((Document)obj).add(get3DPieTable( I18N.getMsg("java.ReportUtil.Password_inventory_by_resource_type", new Object[0]),chart,350,200,new Color(0xffffff),clrs));    			    			
	}
    else
	  ((Document)obj).add(new Phrase(I18N.getMsg("java.ReportUtil.Password_inventory_by_resource_type_n_No_Data", new Object[0])));
	((Document)obj).newPage();
	return obj;
  }
 
	/**
	 * Writes the title straight into obj and returns only a newline chunk for the caller to add.
	 * The 60/40 widths do not show, because the single cell spans both columns.
	 */
	public Object getTableTitle(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request,String title)throws Exception{
	
	Table table = getTable(2,100,0,3,0,new Color(0xffffff));
	int[] iw = {60,40};
	table.setWidths(iw);
	
	Cell tempc = getCell(new Phrase(title,titleText),new Color(0xffffff),borderLight,0,0);
	tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
	tempc.setColspan(2);
	table.addCell(tempc);
	obj.add(table);
	addSpace(obj, 100,Element.ALIGN_CENTER, 5f, 0, border);	
	return new Chunk("\n");
}
 
 /**
  * The summary always gets a page to itself.
  */
 public Object getSummaryPage(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request,String title)throws Exception{
	 PMPPDFTheme pmpPdfTheme = new PMPPDFTheme();
	 pmpPdfTheme.addSummaryPage(obj, title);
	 obj.newPage();
	 return new Chunk("\n");
 }

public Object getSubTitle(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request,String subTitle)throws Exception {
	
	Table table = getTable(2,100,0,3,0,new Color(0xffffff));
	int[] iw = {60,40};
	table.setWidths(iw);
	
	Cell tempc = getCell(new Phrase(subTitle,subTitleText),new Color(0xffffff),borderLight,0,0);
	tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
	tempc.setColspan(2);
	table.addCell(tempc);
	obj.add(table);

	addSpace(obj,100,Element.ALIGN_CENTER,5f,0,border);		
	return new Chunk("\n");
}

/**
 * createdBy and createdFor are resolved through getConfigurationValue before rendering.
 */
public Object getOrganisationAssed(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request,String createdBy,String createdFor)throws Exception{
	
	
			createdBy = PMPReportUtils.getConfigurationValue(createdBy);
			createdFor = PMPReportUtils.getConfigurationValue(createdFor);
		
			//Organisation Assessed
			PdfPTable table;
			PdfPCell tempcc;
			
			
			table = getPdfTable(2, 80, 0, white);
			int[] iw1 = {50,50};
			table.setWidths(iw1);
			
			
			// Cells fill left to right, two per row: a heading row, then a value row. The addCell
			// order therefore decides which value sits under which heading.
			tempcc = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Organization_Assessed", new Object[0]),titleText), lightgrey,white,0,1);
			tempcc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			// Border 8 is iText's RIGHT side, which draws the divider between the two columns.
			tempcc.setBorder(8);
			tempcc.setBorderColor(Color.lightGray);
			tempcc.setBorderWidth(0.5f);
			table.addCell(tempcc);
			
			tempcc = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By", new Object[0]),titleText), lightgrey,white,0,1);
			tempcc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			table.addCell(tempcc);

			tempcc = getPdfCell(new Phrase(createdBy,contentText), lightgrey,white,0,1);
			tempcc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			tempcc.setVerticalAlignment(Element.ALIGN_MIDDLE);
			tempcc.setBorder(8);
			tempcc.setBorderColor(Color.lightGray);
			tempcc.setBorderWidth(0.5f);
			// Line spacing is 1.4 times the font size, so a 10pt font gets 14pt spacing.
			tempcc.setLeading(0,1.4f);
			table.addCell(tempcc);

			tempcc = getPdfCell(new Phrase(createdFor,contentText), lightgrey,white,0,1);
			tempcc.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			tempcc.setVerticalAlignment(Element.ALIGN_MIDDLE);
			tempcc.setLeading(0,1.4f);
			table.addCell(tempcc);

			obj.add(table);
			return new Chunk("\n");
}
}
