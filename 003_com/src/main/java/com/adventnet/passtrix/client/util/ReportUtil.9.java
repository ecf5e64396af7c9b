package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds executive report content into an iText Document. The public color and font fields style
 * every table and cell it creates.
 */
public class ReportUtil
{
		/**
		 * The colors and fonts start as null and getExecutiveReport reads them as they are, so a
		 * caller assigns them before calling it.
		 */
		public Color titlebg = null;
		public Color graphbg = null;
		public Color border = null;
		public Color borderLight = null;
		
		public Font titleText = null;
		public Font headText = null;
		public Font contentMidText = null;
		public Font contentSmallText = null;
		
	 /**
	  * Builds the executive report: summary tables for password and user
	  * statistics, a chart image, and the included chart views.
	  */
	 public Object getExecutiveReport(ServletContext sc, ViewContext viewContext, Object parent
                                    , Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception
  {
  			// Day windows for the four activity charts, five days each unless the request
  			// overrides them.
  			int passRetDur = 5;
        		int passModDur = 5;
        		int userActDur = 5;
        		int userGrpActDur = 5;
        		// Each override comes straight from the request. A non-numeric value makes
        		// Integer.parseInt throw NumberFormatException, which leaves this method. A
        		// negative value moves the start date past today.
        		if(request.getParameter("PASSRETDAYS")!=null)
        		{
        			passRetDur = Integer.parseInt(request.getParameter("PASSRETDAYS"));
        		}
        		if(request.getParameter("PASSMODDAYS")!=null)
        		{
        			passModDur = Integer.parseInt(request.getParameter("PASSMODDAYS"));
        		}
        		if(request.getParameter("USERACTDAYS")!=null)
        		{
        			userActDur = Integer.parseInt(request.getParameter("USERACTDAYS"));
        		}
        		if(request.getParameter("USERGRPACTDAYS")!=null)
        		{
        			userGrpActDur = Integer.parseInt(request.getParameter("USERGRPACTDAYS"));
        		}
        		
       			// The summary page comes first. newPage then puts the title table on a fresh page.
       			new PMPPDFTheme().addSummaryPage(obj, I18N.getMsg("java.AuditUtils.Executive_Report", new Object[0]));
                obj.newPage();
       			// Two-column layout table, with widths 60:40 as relative shares of the full width.
       			Table table = getTable(2, 100, 0, 3, 0, new Color(0xffffff));
       			int[] iw = {60,40};
       			table.setWidths(iw);
       			// The title spans both columns.
       			Cell tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Eecutive_Report", new Object[0]), titleText), new Color(0xffffff), borderLight, 0, 0);
       			tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
       			tempc.setColspan(2);
       			table.addCell(tempc);  
       			
       			Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_activity", new Object[0]), contentSmallText), new Color(0xffffff) , borderLight, 0, 0);
       			infoCell.setColspan(2);
       			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
       			table.addCell(infoCell);
       			
       			// Two rows holding a single space add vertical room below the description, before
       			// the statistics start.
       			infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff),borderLight, 0, 0);
       			infoCell.setColspan(2);
       			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
       			table.addCell(infoCell);
       			
       			infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff),borderLight, 0, 0);
       			infoCell.setColspan(2);
       			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
       			table.addCell(infoCell);
       			
   								
       			obj.add(table);
		       	
		        	// This five-day window ignores the request overrides. stDate is today minus 5
		        	// days and enDate is today, both as yyyy-MM-dd. The user summary counts
		        	// further down use this window.
		        	java.util.Calendar nowPemission = java.util.Calendar.getInstance();	
				java.text.SimpleDateFormat formatterPemission = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d = (java.util.Calendar)nowPemission.clone();
				d.add(Calendar.DAY_OF_YEAR, -5);
				String stDate = formatterPemission.format(d.getTime());
				String enDate = formatterPemission.format(nowPemission.getTime());
				String params = "START_DATE="+ stDate +"&END_DATE="+ enDate +"&URI=pdf";
				
				// A second window of 30 days ending today, used to find which accounts were
				// audited.
				d = (java.util.Calendar)nowPemission.clone();
				d.add(Calendar.DAY_OF_YEAR, -30);
				String startDate = formatterPemission.format(d.getTime());
				String endDate = formatterPemission.format(nowPemission.getTime());		
		        	
				// The shared group, resource and account ID lists feed getPmpUnsharedAccIds. The
				// size of its result is printed in the not-shared row.
				ArrayList shareResGrp = PMPNotificationUtils.getPmpSharedResGrpIds();
		        	ArrayList shareRes = PMPNotificationUtils.getPmpSharedResIds();
		        	ArrayList shareAcc = PMPNotificationUtils.getPmpSharedAccIds();
		        	ArrayList unSharedAccIds = PMPNotificationUtils.getPmpUnsharedAccIds(shareAcc, shareRes, shareResGrp);
		        	String installedtime = PMPNotificationUtils.getInstalledTime();
			
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

				Date date = new Date();
				// Formatting today and parsing it back drops the time of day. Both dates below
				// then sit at midnight, so their difference counts whole calendar days.
				String currentDate = dateFormat.format(date);

				// installedtime has to match the "MMM d, yyyy" pattern in the default locale.
				// Otherwise parse throws ParseException and no report is produced.
				Date installedDate = dateFormat.parse(installedtime);
				Date curDate = dateFormat.parse(currentDate);

				// Days since installation
				long dateDiff = curDate.getTime() - installedDate.getTime();
				// Integer division turns milliseconds into whole days at 86,400,000 ms per day.
				// For example, a difference of 3,888,000,000 ms gives 45.
				dateDiff = dateDiff / (24 * 60 * 60 * 1000);

		        	//GetUnused Accounts
		     	ArrayList a1 = PMPNotificationUtils.getPmpAccIds();
				// a1 holds every account ID and a2 the IDs audited in the 30-day window. a holds
				// what getUnusedAccIds returns for these two lists.
				ArrayList a2 = PMPNotificationUtils.getAuditedAccId(startDate, endDate);
				ArrayList a = PMPNotificationUtils.getUnusedAccIds(a1,a2);
				int aValue=0;
				// Until 30 days have passed since installation, the unused-account row shows 0
				// rather than the list size. The audit window behind that list is also 30 days
				// long.
				if(dateDiff>=30)
					aValue = a.size();
		        	//Password Alert Summary
		        	PdfPTable table4 = getPdfTable(3, 100,0, 0.2f ,0.5f, border);
				// The section heading uses headText on a white background. Its colspan of 3 makes
				// it fill the row of its own table.
				PdfPCell infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Statistics_Summary", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell4.setColspan(3);
				infoCell4.setPaddingTop(10);
				infoCell4.setPaddingBottom(15);
				table4.addCell(infoCell4); 
				obj.add(table4);
				
		       PdfPTable table1 = getPdfTable(3, 100,0, 0.2f ,0.5f, border);
		       	// Relative widths 60:10:30 are for the label, the colon and the value. Cells fill
		       	// the 3-column table left to right, so each row needs exactly a label, ":" and a
		       	// value in that order. A missing or extra cell shifts every later row.
		       	int[] iw1 = {60,10,30};
		      	 table1.setWidths(iw1);
		  
		       	PdfPCell tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Alert", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
		       	tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		       	tempc1.setPaddingBottom(5);
		       	tempc1.setColspan(3);
		       	// The title spans all three columns, so it takes a full row on its own.
		       	table1.addCell(tempc1);
		          
		          PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_have_expired", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		infoCell1.setPaddingLeft(7);
		   		infoCell1.setPaddingBottom(7);
		   		table1.addCell(infoCell1);	
		   		
		   		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		       	// Each count becomes text by string concatenation, so an int prints as plain
		       	// digits without grouping.
		       	int value = com.adventnet.passtrix.ResourceUtils.getExpiredPasswords();
		       	String val = ""+value;
		   		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		   		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_are_in_violation_of", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
		       	value = com.adventnet.passtrix.PMPUtils.getNonCompliantPasswords();
				val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		   		
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_are_out_of_sync", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
		       	value = PMPNotificationUtils.getOutOfsyncPass();
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_are_not_shared_to", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
				
		       	// The not-shared count reuses the unshared list computed near the top of the
		       	// method.
		       	value = unSharedAccIds.size();
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.passwords_have_not_been_used", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
		       	// aValue stays 0 unless the installation is at least 30 days old.
		       	value = aValue;
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				obj.add(table1);
		       
		       	addSpace(obj,100,Element.ALIGN_CENTER,1.0f,0.5f, border);	
				
				
				addSpace(obj,100,Element.ALIGN_CENTER,10.0f,0.0f, border);	
				//Password Distribution
				PdfPTable table6 = getPdfTable(1, 100,0, 0.2f ,0.5f, border);
				
				tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Distribution_0", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
				tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				tempc1.setPaddingBottom(5);
				table6.addCell(tempc1);
				
				  // The chart image is read from a fixed path under SERVER_HOME. If the file
				  // cannot be read, Image.getInstance throws and the whole report fails. The image
				  // is scaled to 60 percent, and the chunk lowers it 3 points below the text
				  // baseline.
				  Image img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"chart.png");
	                img.scalePercent(60);
	                Phrase  ph= new Phrase();
	                ph.add(new Chunk(img,0,-3));
	                
				infoCell1 = getPdfCell(ph, new Color(0xffffff) , borderLight, 1f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom(7);
				table6.addCell(infoCell1);
				
				obj.add(table6);
				
				
				
				
				// The activity charts start on a new page.
				obj.newPage();
		       	PdfPTable table2;  
				PdfPCell infoCell2;
		        table4 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_Activity_Summary", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell4.setColspan(3);
				infoCell4.setPaddingTop(10);
				infoCell4.setPaddingBottom(15);
				table4.addCell(infoCell4); 
				obj.add(table4);
				//Password Retrieval
				java.util.Calendar nowRetDuration = java.util.Calendar.getInstance();	
				java.text.SimpleDateFormat formatterRetDuration = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d5 = (java.util.Calendar)nowRetDuration.clone();
				d5.add(Calendar.DAY_OF_YEAR, -passRetDur);
				String passRestStDate = formatterRetDuration.format(d5.getTime());
				String passRestEnDate = formatterRetDuration.format(nowRetDuration.getTime());
				params = "START_DATE="+ passRestStDate +"&END_DATE="+ passRestEnDate +"&URI=pdf";
				ViewRequest vr = new ViewRequest(request, params);
		
				ViewContext cvc = null;
	
		        	String viewName = "PasswordRetrivedChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
				
		        	//Password Modification
  				java.util.Calendar nowModDuration = java.util.Calendar.getInstance();	
		        	java.text.SimpleDateFormat formatterModDuration = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d6 = (java.util.Calendar)nowModDuration.clone();
				d6.add(Calendar.DAY_OF_YEAR, -passModDur);
				String passModStDate = formatterModDuration.format(d6.getTime());
				String passModEnDate = formatterModDuration.format(nowModDuration.getTime());
				params = "START_DATE="+ passModStDate +"&END_DATE="+ passModEnDate +"&URI=pdf";
				vr = new ViewRequest(request, params);
		
				cvc = null;
	
		        	viewName = "PasswordModifiedChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table4 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_Violation_Distribution", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell4.setColspan(3);
				infoCell4.setPaddingTop(10);
				infoCell4.setPaddingBottom(15);
				table4.addCell(infoCell4); 
				obj.add(table4);
		        	
		        	//Resource Type Password Compliance
		        	params = "URI=pdf";
				vr = new ViewRequest(request, params);
				viewName = "ResTypePassCompliantChart";
				cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
		        	
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_violation_distribution_based_on", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
		        	
				
		        	//User Resource Type Password Compliance
		        	vr = new ViewRequest(request, params);
				cvc = null;
		        	viewName = "UserResTypePassCompliantChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_Expiry_Distribution", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
		        	
		        	
		        	//Resource Type Password Expiry 
		        	vr = new ViewRequest(request, params);
				cvc = null;
		        	viewName = "ResTypePassExpiryChart";
	                    
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_expiry_distribution_bassed_on", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
				//User Resource Type Password Expiry 
                    vr = new ViewRequest(request, params);
			    cvc = null;
                    viewName = "UserResTypePassExpiryChart";
                    cvc = PDFUtil.getViewCtx(vr, viewName);
                    PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		        	table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_out_of_sync_distribution", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
				//Resource Type Password Sync 
                    vr = new ViewRequest(request, params);
			    cvc = null;
                    viewName = "ResTypePassSyncChart";
                    cvc = PDFUtil.getViewCtx(vr, viewName);
                    PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
                    
                    table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_out_of_sync_distribution", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
				//User Resource Type Password Sync 
                    vr = new ViewRequest(request, params);
			    cvc = null;
                    viewName = "UserResTypePassSyncChart";
                    cvc = PDFUtil.getViewCtx(vr, viewName);
                    PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	
		  
		        	//Users Summary
		        	 table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Statistics_Summary", new Object[0]), headText), new Color(0xffffff), borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
				params = "START_DATE="+ stDate +"&END_DATE="+ enDate +"&URI=pdf";
				table1 = getPdfTable(3, 100,0, 0.2f ,0.5f, border);
		       	int[] iw4 = {60,10,30};
		      	 table1.setWidths(iw4);
		  
		       	tempc1= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Statistics_Summary", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
		       	tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		       	tempc1.setPaddingBottom(5);
		       	tempc1.setColspan(3);
		       	tempc1.setColspan(3);
		       	table1.addCell(tempc1);
		          infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.New_users_added_in_the", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		infoCell1.setPaddingLeft(7);
		   		infoCell1.setPaddingBottom(7);
		   		table1.addCell(infoCell1);	
		   		
		   		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		   		
		       	// The first argument is the text I18N returns for the key. Editing that bundle
		       	// entry therefore changes what is passed to the count lookup.
		       	long userAdded = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ImportUsersAction.User_Added", new Object[0]),stDate,enDate);
		       	long userImported = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.User_Imported", new Object[0]),stDate,enDate);
		       	userAdded = userAdded + userImported;
		       	// Added and imported counts are summed as a long and then cast to int. If the sum
		       	// goes past Integer.MAX_VALUE, the cast keeps only the low 32 bits.
		       	value = (int)userAdded;
		       	val = ""+value;
		   		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		   		
		   		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_deleted_in_the_last", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
		       	long value1 = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.User_Deleted", new Object[0]),stDate,enDate);
		       	value = (int)value1;
		      	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_had_their_role_changed", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
		       	value = PMPNotificationUtils.getUserRoleChangedCount(stDate,enDate);
		       	val = ""+value;
		       	infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
		       	infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		       	table1.addCell(infoCell1);
		       	
		       	infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Invalid_login_attempts_in_the", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				value = unSharedAccIds.size();
				value1 = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.Authentication_Failed", new Object[0]),stDate,enDate);
		       	value = (int)value1;
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_reset_their_password_in", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
		       	value1 = PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]),stDate,enDate);
		       	value = (int)value1;
		       	val = ""+value;
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_did_not_login_during", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				ArrayList nActiveUser = PMPNotificationUtils.getUserNotActive(stDate,enDate);
				aValue = 0;
				// The inactive-user row follows the same 30-day installation rule and shows 0
				// until dateDiff reaches 30. This list itself comes from the five-day stDate to
				// enDate window.
				if(dateDiff>=30)
					aValue = nActiveUser.size();
		       	val = aValue + "";
				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		       	
				obj.add(table1);
				
				addSpace(obj,100,Element.ALIGN_CENTER,1.0f,0.5f,border);	
				addSpace(obj,100,Element.ALIGN_CENTER,20.0f,0.0f, border);	
				
				table1 = getPdfTable(3, 100,0, 0.2f ,0.5f, border);
		       	// The value column is wider here, at 40:10:50. It holds the count together with
		       	// the super-administrator icon and label.
		       	int[] iw5 = {40,10,50};
		      	 table1.setWidths(iw5);
		  
		       	// The user group count is the size of this ID list.
		       	ArrayList userGrpIds = PMPNotificationUtils.getPmpUserGroupIds();
		       	 tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Information", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
		       	 tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		       	 tempc1.setPaddingBottom(5);
		       	 tempc1.setColspan(3);
		       	 tempc1.setColspan(3);
		       	table1.addCell(tempc1);
		       	
		       	 infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_user_groups", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		infoCell1.setPaddingLeft(7);
		   		infoCell1.setPaddingBottom(7);
		   		table1.addCell(infoCell1);	
		   		
		   		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);	
		   		
		   		 value = userGrpIds.size();
		   		 val = ""+value;
		   		 infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
		   		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		   		table1.addCell(infoCell1);
		   		
		   		 infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_users", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);	
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);	
		   	
				value = PMPUtils.getNumberOfUsers();
				val= ""+value;
				infoCell1= getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);	
				
			String text = "Administrators";
			// Role icons are scaled to 70 percent and placed before the role name in the same
			// phrase. If an icon file cannot be read, the same failure as for the chart image
			// follows.
			img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"admin_users.gif");
                
              img.scalePercent(70);
              ph = new Phrase();
              ph.add(new Chunk(img,0,-3));
              ph.add(new Chunk(text,contentMidText));
				infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(20);
				infoCell1.setPaddingBottom(7);
				table1.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
			
				
				// Example: with 4 administrators, 1 of them super, the value reads "4  ( ", then
				// the super-administrator icon, then the localized label and "1 )". With no super
				// administrator, only "4" is shown.
				value = PMPNotificationUtils.getUsersCount("Administrator");
				int superAdmin = PMPNotificationUtils.getRoleBasedSuAdminCount("Administrator");
				String vals = ""+value+"  ( ";
				val =""+value;
				// The label is built even when superAdmin is 0. It only reaches the page when the
				// cell uses ph.
				String name = I18N.getMsg("java.ReportUtil._Super_Administrtor_", new Object[0])+superAdmin+" )";
					 img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"sadmin_users.gif");
				
                     img.scalePercent(70);
                     ph = new Phrase();
                     ph.add(new Chunk(vals,contentMidText));
                     ph.add(new Chunk(img,0,-3));
                     ph.add(new Chunk(name,contentMidText));
                     // Show the super administrator count only when there is one
                     if(superAdmin!=0)
                     {
				infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
                     }
                     else
                     {
                    	 infoCell1 = getPdfCell(new Phrase(val , contentMidText), graphbg, borderLight, 0.5f, 1);
                     }
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			 text = I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators", new Object[0]);
			img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"padmin_users.gif");
                
              img.scalePercent(70);
              ph = new Phrase();
              ph.add(new Chunk(img,0,-3));
              ph.add(new Chunk(text,contentMidText));
			
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(20);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			
			// Password Administrators use the same format, with the super count taken from
			// getRoleBasedSuAdminCount for that role.
			value = PMPNotificationUtils.getUsersCount("Password Administrator");
			val = ""+value;
			vals = ""+value+ "  ( ";
			int superPassAdmin = PMPNotificationUtils.getRoleBasedSuAdminCount("Password Administrator");
					
				name = I18N.getMsg("java.ReportUtil._Super_Administrtor_", new Object[0])+superPassAdmin+" )";
					 img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"sadmin_users.gif");
				
                     img.scalePercent(70);
                     ph = new Phrase();
                     ph.add(new Chunk(vals,contentMidText));
                     ph.add(new Chunk(img,0,-3));
                     ph.add(new Chunk(name,contentMidText));
                     if(superPassAdmin!=0)
                     {
				    infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
                     }
                     else
                     {
                    	 infoCell1 = getPdfCell(new Phrase(val , contentMidText), graphbg, borderLight, 0.5f, 1);
                     }
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			text = I18N.getMsg("java.ReportUtil.Password_Auditors", new Object[0]);
			img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"paudtiors.gif");
                
              img.scalePercent(70);
              ph = new Phrase();
              ph.add(new Chunk(img,0,-3));
              ph.add(new Chunk(text,contentMidText));
                     
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(20);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			
			value = PMPNotificationUtils.getUsersCount("Password Auditor");
			val = ""+value;
			infoCell1 = getPdfCell(new Phrase(val , contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);				
			text = I18N.getMsg("java.ReportUtil.Password_Users", new Object[0]);
			img = Image.getInstance(com.adventnet.passtrix.client.pdf.PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/"+"pusers.gif");
                
              img.scalePercent(70);
              ph = new Phrase();
              ph.add(new Chunk(img,0,-3));
              ph.add(new Chunk(text,contentMidText));
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(20);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);
			infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			value = PMPNotificationUtils.getUsersCount("Password User");
			val = ""+value;
			infoCell1 = getPdfCell(new Phrase(val , contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);				
			
			// The super administrator row shows the size of this ID list.
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds();
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil._Number_of_Super_Administrators", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);
			infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
			value = superAdminUsers.size();
			val = ""+value;
			infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			
		        	obj.add(table1);				
		        	
		        	addSpace(obj,100,Element.ALIGN_CENTER,1.0f,0.5f, border);	
				addSpace(obj,100,Element.ALIGN_CENTER,20.0f,0.0f, border);	
					
		      	// The users activity section starts on a new page.
		      	obj.newPage();
		        	 table2 = getPdfTable(3, 100, 0, 0.2f ,0.5f, border);
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Activity_Summary", new Object[0]), headText), new Color(0xffffff) , borderLight, 0.0f, 4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2); 
				obj.add(table2);
				
		        		//User Activity Report
		        		java.util.Calendar nowUserAct = java.util.Calendar.getInstance();	
		        		java.text.SimpleDateFormat formatterUserAct = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d2 = (java.util.Calendar)nowUserAct.clone();
				d2.add(Calendar.DAY_OF_YEAR, -userActDur);
				String usrActStDate = formatterUserAct.format(d2.getTime());
				String usrActEnDate = formatterUserAct.format(nowUserAct.getTime());
				params = "START_DATE="+ usrActStDate +"&END_DATE="+ usrActEnDate +"&URI=pdf";
				vr = new ViewRequest(request, params);
		
				cvc = null;
	
		        	viewName = "UserActivityChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		        	//User group Activity Report
		        	
		        	java.util.Calendar nowUserGrpAct = java.util.Calendar.getInstance();	
		        	java.text.SimpleDateFormat formatterUserGrpAct = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar d3 = (java.util.Calendar)nowUserGrpAct.clone();
				d3.add(Calendar.DAY_OF_YEAR, -userGrpActDur);
				String usrGrpActStDate = formatterUserGrpAct.format(d3.getTime());
				String usrGrpActEnDate = formatterUserGrpAct.format(nowUserGrpAct.getTime());
				params = "START_DATE="+ usrGrpActStDate +"&END_DATE="+ usrGrpActEnDate +"&URI=pdf";
				vr = new ViewRequest(request, params);
		
				cvc = null;
	
		        	viewName = "UserGroupActivityChart";
		        	cvc = PDFUtil.getViewCtx(vr, viewName);
		        	PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

					// All content goes straight into obj. The caller gets back only a newline
					// chunk.
					return new Chunk("\n");
	
	
	}
	

}
