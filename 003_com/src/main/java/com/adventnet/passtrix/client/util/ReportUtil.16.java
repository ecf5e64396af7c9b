package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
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
 * Builds the access control PDF report. The font and colour fields below style every table and
 * cell it adds.
 */
public class ReportUtil{
	
	/**
	 * Public styling fields, null until a caller assigns them. Nothing in this class sets them, so
	 * they must be filled in before getAccessControlReportContent runs.
	 */
	public Color titlebg = null;
    public Color graphbg = null;
    public Color border = null;
    public Color borderLight = null;
    
    public Font titleText = null;
    public Font headText = null;
    public Font head2Text = null;
    public Font contentMidText = null;
    public Font contentSmallText = null;

	/**
	 * Writes the whole report straight into obj, one section after another, most of them on a new
	 * page. The returned chunk is only a newline. The sections' content has already been added by
	 * the time it returns. Any exception thrown part-way leaves obj holding the sections written
	 * so far.
	 */
	public Object getAccessControlReportContent(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter,PDFTheme theme, String boxType,HttpServletRequest request)throws Exception
		{
				int accRequestDur = 30 ;
				int accRequestsApprovedDur = 30 ;
				int accRequestsDeniedDur = 30 ;
				int passCheckedOutDur = 30 ;
				int passCheckedInDur = 30 ;
				
				// Each listing's look-back in days is an optional request parameter, and 30 is
				// used when it is absent. A non-numeric value, or one outside the int range, makes
				// parseInt throw NumberFormatException before anything is added to obj. A negative
				// value moves that section's start date after its end date.
				if( (request.getParameter("ACCESSREQUESTS"))!=null)
					accRequestDur = Integer.parseInt((request.getParameter("ACCESSREQUESTS")));
				if( (request.getParameter("ACCREQAPPROVED"))!=null)
					accRequestsApprovedDur = Integer.parseInt((request.getParameter("ACCREQAPPROVED")));
				if( (request.getParameter("ACCREQDENIED"))!=null)
					accRequestsDeniedDur = Integer.parseInt((request.getParameter("ACCREQDENIED")));
				if( (request.getParameter("PASSCHECKEDOUT"))!=null)
					passCheckedOutDur = Integer.parseInt((request.getParameter("PASSCHECKEDOUT")));
				if( (request.getParameter("PASSCHECKEDIN"))!=null)
					passCheckedInDur = Integer.parseInt((request.getParameter("PASSCHECKEDIN")));
				
			 	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		Date date  = new Date();
				dateFormat.format(date);
				Calendar now = Calendar.getInstance();
		 		Calendar week = (Calendar) now.clone();
		 		// week is a clone, so stepping it back seven days leaves now as the end of the
		 		// window.
		 		week.add(Calendar.DAY_OF_YEAR, -7);
		 			
		 		String stDate = dateFormat.format(week.getTime());
		 		// enDate is computed only here, and every dated listing below reuses it as its end
		 		// bound. The later sections re-read the clock only to compute their start dates.
		 		String enDate = dateFormat.format(now.getTime());
		 			
				// Relative column widths of 60 and 40. The same iw array is reused for every later
				// two-column heading table.
				Table table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				int iw[]={60,40};
				table.setWidths(iw);

				Cell tempc = getCell(new Phrase(I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report"), titleText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);

				Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ReportsMainPage.Password_request_release_snapshot__statistics"),contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
		 				
				// These two single-space rows act as spacers between the heading and the content
				// that follows.
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				
				obj.add(table);
				ArrayList accessControlEnabledResources = com.adventnet.passtrix.AccessControlUtils.getAccessControlEnabledResources();
				int accessControlEnabledResCount = accessControlEnabledResources.size();
				// All three averages use the same seven-day window, passed as yyyy-MM-dd strings.
				// This matches the "last 7 days" labels in the summary table below.
				int avgAccessControlRequests = com.adventnet.passtrix.AccessControlUtils.getAvgAccessControlData(stDate, enDate, AuditConstants.passwordRequested);
				int avgAccessControlApproved = com.adventnet.passtrix.AccessControlUtils.getAvgAccessControlData(stDate, enDate, AuditConstants.passwordApproved);
				int avgAccessControlDenied = com.adventnet.passtrix.AccessControlUtils.getAvgAccessControlData(stDate, enDate, AuditConstants.passwordRejected);
				
						
				Table table1  = getTable(3,100 ,0.0f,3.0f,0.5f,this.border);
				// Three columns: the label, a colon separator and the value, in the proportions
				// 60, 10 and 30.
				int iw1[]={60,10,30};
				table1.setWidths(iw1);	

				Cell tempc1 = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.Access_Control_Statistics_Summary"), titleText),titlebg, this.borderLight, 0.5f, Cell.ALIGN_CENTER);
				tempc1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc1.setColspan(3);
				table1.addCell(tempc1);

				Cell infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources"),contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		 				
				infoCell1 = getCell(new Phrase(":",contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				// Counts are turned into strings so they can be placed in a Phrase.
				String val = ""+accessControlEnabledResCount;				
				infoCell1 = getCell(new Phrase(val,contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				infoCell1 = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.Access_Requests_last_7_days"),contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		 				
				infoCell1 = getCell(new Phrase(":",contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				val = ""+avgAccessControlRequests;
				infoCell1 = getCell(new Phrase(val,contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				infoCell1 = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_approval_last_7_days"),contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		 				
				infoCell1 = getCell(new Phrase(":",contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				val = ""+avgAccessControlApproved;
				infoCell1 = getCell(new Phrase(val,contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				infoCell1 = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_denials_last_7_days"),contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		 				
				infoCell1 = getCell(new Phrase(":",contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
					
				val = ""+avgAccessControlDenied;
				infoCell1 = getCell(new Phrase(val,contentMidText),graphbg,this.borderLight,0.5f,Cell.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
						
				obj.add(table1);				
				
				PdfPTable table2 = getPdfTable(3,100 ,0.0f,0.2f,0.5f,this.border);			
		 			
				// Spans all 3 columns so that this single cell completes a row. PdfPTable does not
				// render rows that are left incomplete.
				PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.AccessControl_Distribution_by_Resource_type"), headText),new Color(0xFFFFFF),this.borderLight, 0.0f,PdfPCell.ALIGN_TOP );
				infoCell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				// The top padding of 30 keeps this heading clear of the summary table added just
				// before it.
				infoCell2.setPaddingTop(30);
				table2.addCell(infoCell2);
				obj.add(table2);	
		 		
				// The chart and the three resource listings get only URI=pdf. The dated listings
				// later rebuild params with START_DATE and END_DATE.
				String params = "URI=pdf";
				ViewRequest vr = new ViewRequest(request,params);
				ViewContext cvc = null;
				String viewName = "AccessControlResTypeDistChart";
		 		
		 		
				cvc = PDFUtil.getViewCtx(vr, viewName);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);
		 		
				// Each following section starts on a fresh page, so a long listing never shares a
				// page with the next heading.
				obj.newPage();
						
				table2 = getPdfTable(3,100 ,0.0f,0.2f,0.5f,this.border);
						
				infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"), headText),new Color(0xFFFFFF),this.borderLight, 0.0f, PdfPCell.ALIGN_LEFT);
				infoCell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10);
				table2.addCell(infoCell2);
		 		
				obj.add(table2);
				
				// One block per access-control-enabled resource. It holds a details table, an
				// administrators table and an excluded-users table. Each list element is cast to
				// Long as the resource id. An empty list leaves only the section heading on this
				// page.
				for(int i = 0 ; i < accessControlEnabledResCount ; i ++)
				{
					PdfPTable table3 = getPdfTable(4,100 ,0.0f,0.2f,0.5f,this.border);
					// Four equal columns for name, description, owner and type.
					int iw3[]={25,25,25,25};
					table3.setWidths(iw3);
											
					val = " "+PersistenceHandler.getResourceName((Long)accessControlEnabledResources.get(i));
						
					// The icon is read from the server's theme directory on every iteration. If
					// the file cannot be read, getInstance throws and the report stops
					// mid-document.
					Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
					img.scalePercent(70);
					Phrase ph = new Phrase();
					// The negative y offset of 3 lowers the icon so it lines up with the resource
					// name text that follows in the same phrase.
					Chunk c1 = new Chunk(img,0,-3); 
					ph.add(c1);
					ph.add(new Chunk(val,contentMidText));
						
					PdfPCell infoCell3 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"), titleText),titlebg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingBottom(5);
					table3.addCell( infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"), titleText),titlebg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingBottom(5);
					table3.addCell(infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"), titleText),titlebg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingBottom(5);
					table3.addCell(infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type"), titleText),titlebg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingBottom(5);
					table3.addCell(infoCell3);
									
					String resDesc = PersistenceHandler.getResourceDesc((Long)accessControlEnabledResources.get(i));
					String resOwner = PMPUtils.getResourceOwner((((Long)accessControlEnabledResources.get(i)).longValue()));
					String resType = PersistenceHandler.getOSType((Long)accessControlEnabledResources.get(i));
						
					infoCell3 = getPdfCell(ph,graphbg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingTop(4);
					table3.addCell( infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(resDesc,contentMidText),graphbg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingTop(4);
					table3.addCell(infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(resOwner,contentMidText),graphbg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingTop(4);
					table3.addCell(infoCell3);
						
					infoCell3 = getPdfCell(new Phrase(resType,contentMidText),graphbg,this.borderLight,0.5f, PdfPCell.ALIGN_CENTER);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setPaddingTop(4);
					table3.addCell(infoCell3);
						
					obj.add(table3);	
						
					// Both lists are read as Strings further down. An empty list gives a table
					// with only its heading row.
					ArrayList accessControlAdmins =com.adventnet.passtrix.AccessControlUtils.getAccessControlAdmins(((Long)accessControlEnabledResources.get(i)).longValue());
						
					ArrayList accessControlExcludedUsers =com.adventnet.passtrix.AccessControlUtils.getAccessControlUsers(((Long)accessControlEnabledResources.get(i)).longValue());
			
					table3 = getPdfTable(4,100 ,0.0f,0.2f,0.5f,this.border);
						
					// Every cell in this table spans all 4 columns, so each heading or name forms
					// a complete row of its own.
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_authorized_administrators"), head2Text),titlebg,this.borderLight, 0.0f,PdfPCell.ALIGN_LEFT);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setColspan(4);
					infoCell3.setPaddingLeft(15);
					infoCell3.setPaddingBottom(7);
					table3.addCell(infoCell3);
						
					int accessControlAdminsCount = accessControlAdmins.size();
						
					for(int j = 0 ; j < accessControlAdminsCount ; j ++)
					{
						val = (String)accessControlAdmins.get(j);
						infoCell3 = getPdfCell(new Phrase(val,contentMidText),graphbg,this.borderLight, 0.0f, PdfPCell.ALIGN_LEFT);
						infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
						infoCell3.setColspan(4);
						infoCell3.setPaddingLeft(35);
						infoCell3.setPaddingBottom(7);
						table3.addCell(infoCell3);	
					}
				
					obj.add(table3);
						
					table3 = getPdfTable(4,100 ,0.0f,0.2f,0.5f,this.border);
						
					infoCell3 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_excluded_users"), head2Text),titlebg,this.borderLight, 0.0f,PdfPCell.ALIGN_LEFT);
					infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
					infoCell3.setColspan(4);
					infoCell3.setPaddingLeft(15);
					infoCell3.setPaddingBottom(7);
					table3.addCell(infoCell3);
						
					int size = accessControlExcludedUsers.size();
						
					for(int j = 0 ; j < size ; j ++)
					{
						val = (String)accessControlExcludedUsers.get(j);
						infoCell3 = getPdfCell(new Phrase(val,contentMidText),graphbg,this.borderLight, 0.0f, PdfPCell.ALIGN_LEFT);
						infoCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
						infoCell3.setColspan(4);
						infoCell3.setPaddingLeft(35);
						infoCell3.setPaddingBottom(7);
						table3.addCell(infoCell3);
					}
						
					obj.add(table3);	
						
					// Adds space between one resource's block and the next.
					addSpace((Object)obj,100,1,10,0.0f,this.border);
						
				}

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"), headText),new Color(0xFFFFFF),this.borderLight,0.0f, Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				// A new ViewRequest is built for each section so that it carries the params meant
				// for that view.
				vr = new ViewRequest(request,params);
				viewName = "XlsAccessControlAutoApproveList";
					
				cvc = PDFUtil.getViewCtx(vr, viewName);		
				// Each listing clears the context's view model before it is included. The chart
				// inclusion above is the only one that does not.
				cvc.setViewModel(null);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources") , headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				vr = new ViewRequest(request,params);
				viewName = "XlsAccessControlNotEnabledList";
					
				cvc = PDFUtil.getViewCtx(vr, viewName);	
				cvc.setViewModel(null);	
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources") , headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				vr = new ViewRequest(request,params);
				viewName = "XlsAccessControlDisabledList";
				
				cvc = PDFUtil.getViewCtx(vr, viewName);	
				cvc.setViewModel(null);		
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				// The number in the heading is the same duration used for START_DATE below, so a
				// heading reading 30 matches a 30-day window.
				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests")+" "+accRequestDur+I18N.getMsg("java.ReportUtil._days"),headText),new Color(0xFFFFFF),this.borderLight,0.0f, Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -accRequestDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				// The start date comes from this section's own duration, and the end date is the
				// shared enDate. With ACCESSREQUESTS=14, START_DATE is today minus 14 days and
				// END_DATE is today.
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
				viewName = "AccessRequests";
		 		
		 		
				cvc = PDFUtil.getViewCtx(vr, viewName);	
				cvc.setViewModel(null);		
		 		
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_approval") +" "+accRequestsApprovedDur+I18N.getMsg("java.ReportUtil._days"), headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -accRequestsApprovedDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
				viewName = "AccessRequestsApproved";
				
				cvc = PDFUtil.getViewCtx(vr, viewName);	
				cvc.setViewModel(null);
		 		
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_denial")+" "+accRequestsDeniedDur+I18N.getMsg("java.ReportUtil._days"), headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -accRequestsDeniedDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
				viewName = "AccessRequestsDenied";
		 		
		 		
				cvc = PDFUtil.getViewCtx(vr, viewName);		
				cvc.setViewModel(null);	
		 		
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);

				obj.newPage();

				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);

				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_out")+" "+passCheckedOutDur+I18N.getMsg("java.ReportUtil._days"), headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				obj.add(table);	

				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -passCheckedOutDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
						
				viewName = "PasswordsCheckedOut";
								
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
						
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);
										
				obj.newPage();				
						
				table = getTable(2,100 ,0.0f,3.0f,0.0F,new Color(0xFFFFFF));
				table.setWidths(iw);
									
				tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_in")+" "+passCheckedInDur+I18N.getMsg("java.ReportUtil._days"), headText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
		 				
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
						
				infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),this.borderLight,0.0f,Cell.ALIGN_LEFT);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
											
				obj.add(table);		
						
				now = Calendar.getInstance();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 		week = (Calendar) now.clone();
		 		week.add(Calendar.DAY_OF_YEAR, -passCheckedInDur);
		 			
		 		stDate = dateFormat.format(week.getTime());
											
				params = "START_DATE="+stDate+ "&END_DATE="+enDate+"&URI=pdf";
				vr = new ViewRequest(request,params);
						
				viewName = "PasswordsCheckedIn";
								
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
						
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,boxType,true);
				
				 	
			 	// Only a line break is returned, because all report content has already been added
			 	// to obj.
			 	return new Chunk("\n");
		}

}
