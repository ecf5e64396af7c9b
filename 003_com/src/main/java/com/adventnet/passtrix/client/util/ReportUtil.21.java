package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.utils.I18NUtil;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds PDF report sections with iText, adding each table straight to the passed Document. The
 * colour and font fields below are read by every table built here, and nothing in this class
 * assigns them except white.
 */
public class ReportUtil {
	// Pdf Variables
	public Color white = Color.WHITE;
	public Color titlebg  = null;
	public Color graphbg  = null;
	public Color border  = null;
	public Color borderLight  = null;
	
	public Font titleText = null;
	public Font headText  = null;
	public Font contentMidText  = null;
	
	/**
	 * Writes a title row ("<label> - <count>"), a User Name/Role header row, and then one
	 * two-column table per user into obj. reportType is expected to be "PMPUserAdded" or
	 * "PMPUserDeleted"; any other value, or an unmatched viewType, leaves the user table empty, so
	 * the title shows the default label with count 0 and a placeholder row follows.
	 */
	public Object getUserDetailTable(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request,String reportType, String viewType) throws Exception
	{
		ArrayList imponReports = new ArrayList<String>(); 
		Hashtable userName = new Hashtable(); 
		Hashtable userImported = new Hashtable(); 
		// Current date and the date one week back
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar currentWeekDate = (Calendar) now.clone();
		// Goes back seven days from the current moment, so fromDate is one week before curentDate.
		currentWeekDate.add(Calendar.DAY_OF_YEAR, -7);
        String fromDate = formatter.format(currentWeekDate.getTime());
        String curentDate=formatter.format(now.getTime());
		String text = I18N.getMsg("java.PciReportUtil.User_Details");
		int count=0;
		String installedTime = PMPNotificationUtils.getInstalledTime();  
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
		Date date = new Date();
		String curDate =  sdf.format(date);
		// installedTime must match "MMM d, yyyy" in the default locale; otherwise parse throws a
		// ParseException out of this method.
		Date instalDate = sdf.parse(installedTime);
		Date currDate = sdf.parse(curDate);
		// Both dates are re-parsed from the day-only format, so time of day is dropped and the
		// difference is a whole number of days. For example, a gap of 7 days is 604800000 ms /
		// 86400000 = 7.
		long diff = currDate.getTime() - instalDate.getTime();
		long diffDay = diff/(1000*60*60*24);
	if(reportType.equals("PMPUserAdded"))
		{
			if(viewType.equals("AllUsers"))
			{
				userName =PMPReportUtils.getPMPUserWithRole();
			}
			else if(viewType.equals("UsersFromActiveDirectory"))
			{
				userName =PMPReportUtils.getUserDetailsReport(I18NUtil.getMsg("java.ActiveDirectoryUtil.User_Imported_from_Active_Directory"));
			}
			else if(viewType.equals("UsersFromAzureAD"))
			{
				userName =PMPReportUtils.getUserDetailsReport(I18NUtil.getMsg("java.AzureADUtil.User_Imported_from_Azure_AD"));
			}
			else if(viewType.equals("UsersFromLDAP"))
			{
				userName =PMPReportUtils.getUserDetailsReport(I18NUtil.getMsg("java.LDAPImport.User_Imported_from_LDAP"));
			}
			text =I18N.getMsg("java.PciReportUtil.Users_added_in_Password_Manager");
			// Each user is stored as two entries, "USERNAME<i>" and "ROLE<i>", so half the table
			// size is the user count. For example, 6 entries give 3 users.
			count=userName.size()/2+userImported.size()/2;
		}
		else if(reportType.equals("PMPUserDeleted"))
		{
			userName =PMPReportUtils.getUserDetailsReport(I18N.getMsg("java.ReportUtil.User_Deleted"));
			text =I18N.getMsg("java.PciReportUtil.Users_deleted_in_Password_Manager");
			count=userName.size()/2;
		}
		String val="";
		PdfPTable table3 = getPdfTable(2,100,0 ,0.2f, 0.5f, border);
		int iw3[] = { 50,50};	
		table3.setWidths(iw3);
		
		Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(70);
		Phrase ph = new Phrase(); 
		ph.add( new Chunk( img, 0, -3 ) );
		ph.add( new Chunk( val,contentMidText) );
		PdfPCell infoCell1 = getPdfCell(new Phrase ( text +" - " +count,titleText), white, borderLight, 0.5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom( 5 );
		infoCell1.setColspan(3);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.User_Name"),titleText), titlebg, borderLight, 0.5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom( 5 );
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Role"),titleText), titlebg, borderLight, 0.5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom( 5 );
		table3.addCell(infoCell1);
		// The header table is added first; every user row below is its own table added afterwards,
		// so document order gives the visual layout.
		obj.add(table3);
			int count1=0;
			int userNameSize = userName.size();
			// Keys are indexed from 0 up to size/2 - 1. Integer division drops an unpaired entry,
			// so 5 entries produce 2 rows. A missing key yields a null name or role.
			if(userNameSize/2 !=0)
			{
				for(int i=0;i<userNameSize/2;i++)
				{
					count1=i;
					String key = "USERNAME"+count1;
					String key2 = "ROLE"+count1;
					String name = (String) userName.get(key);
					String roleName = (String) userName.get(key2);
					table3 = getPdfTable(2,100,0 ,0.2f, 0.5f, border);
					table3.setWidths(iw3);
					table3 = getPdfTable(2,100,0 ,0.2f, 0.5f, border);
					// Rows are striped: even indexes use graphbg and odd indexes use white.
					if(i%2>0)
					{
						 infoCell1 = getPdfCell(new Phrase ( name,contentMidText), white, borderLight, 0.5f, 1);
					}
					else
					{
						infoCell1 = getPdfCell(new Phrase ( name,contentMidText), graphbg, borderLight, 0.5f, 1);
					}
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					if(i%2>0)
					{
						 infoCell1 = getPdfCell(new Phrase (roleName,contentMidText), white, borderLight, 0.5f, 1);
					}
					else
					{
						infoCell1 = getPdfCell(new Phrase (roleName,contentMidText), graphbg, borderLight, 0.5f, 1);
					}
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					obj.add(table3);
				}
			}
				int countUser=0;
				int userImportedSize = userImported.size();
				if(userImportedSize/2 !=0)
				{
					for(int i=0;i<userImportedSize/2;i++)
					{
						countUser=i;
						String key = "USERNAME"+countUser;
						String key2 = "ROLE"+countUser;
						String name = (String) userImported.get(key);
						String roleName = (String) userImported.get(key2);
						 table3 = getPdfTable(3,100,0 ,0.2f, 0.5f, border);
						table3.setWidths(iw3);
						
						// This loop stripes in the opposite order to the one above: even indexes
						// are white, odd indexes use graphbg.
						if(i%2>0)
						{
							 infoCell1 = getPdfCell(new Phrase ( name,contentMidText), graphbg, borderLight, 0.5f, 1);
						}
						else
						{
							infoCell1 = getPdfCell(new Phrase ( name,contentMidText), white, borderLight, 0.5f, 1);
						}
						infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
						infoCell1.setPaddingTop( 4 );
						table3.addCell(infoCell1);
						if(i%2>0)
						{
							 infoCell1 = getPdfCell(new Phrase (roleName,contentMidText), graphbg, borderLight, 0.5f, 1);
						}
						else
						{
							infoCell1 = getPdfCell(new Phrase (roleName,contentMidText), white, borderLight, 0.5f, 1);
						}
						infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
						infoCell1.setPaddingTop( 4 );
						table3.addCell(infoCell1);
						obj.add(table3);
					}
					
				}
				// When neither table holds a complete pair, a row of dashes is written so the
				// section is not left with only headers.
				if(userNameSize/2 == 0 && userImportedSize/2 == 0)
				{
					table3 = getPdfTable(2,100,0 ,0.2f, 0.5f, border);
					table3.setWidths(iw3);
					infoCell1 = getPdfCell(new Phrase ( "-",contentMidText), white, borderLight, 0.5f, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					infoCell1 = getPdfCell(new Phrase ( "-",contentMidText), white, borderLight, 0.5f, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					infoCell1 = getPdfCell(new Phrase ( "-",contentMidText), white, borderLight, 0.5f, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop( 4 );
					table3.addCell(infoCell1);
					obj.add(table3);
					
				}
		// Content has already been added to obj, so the return value only supplies a trailing line
		// break.
		return new Chunk("\n");
	}
	
	/**
	 * Writes one block per user group: a summary row, the member list view, and the resource group
	 * view. A null list writes nothing, and an empty list writes only the section heading. Every
	 * element must be a Long, or the casts below throw ClassCastException.
	 */
	public Object getUserGroupAccessDetails(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request,ArrayList userGrpIdArr) throws Exception
	{
		if(userGrpIdArr!=null)
		{
			PdfPTable table2 = getPdfTable(3,100,0 ,0.2f, 0.5f, border);
			PdfPCell infoCell2 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.User_Group_Access_Details"),headText),new Color (0xFFFFFF),borderLight,0.0f,4);
			infoCell2.setVerticalAlignment( Element.ALIGN_MIDDLE );
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom( 20 );
			table2.addCell( infoCell2);
			obj.add(table2);
			
			int userGrpIdArrSize = userGrpIdArr.size();
			for(int j=0;j<userGrpIdArrSize;j++)
			{
				PdfPTable table3 = getPdfTable(4,100 , 0, 0.2f, 0.5f, border);
				int iw[] = { 25,25,25,25};	
				table3.setWidths(iw);
				PdfPCell infoCell1 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Group_Name"),titleText), titlebg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Description"),titleText), titlebg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase (I18N.getMsg("java.ReportUtil.User_Count"), titleText), titlebg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase (I18N.getMsg("java.ReportUtil.Date_Created"), titleText), titlebg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				String time = PMPNotificationUtils.getUserGrpCreatedTime( (Long)userGrpIdArr.get(j) ); 
				
				ArrayList userGrpIdsArr1 = new ArrayList();
				 userGrpIdsArr1.add(userGrpIdArr.get(j));
					// The member lookup takes a list of group ids, so the single id is wrapped in
					// its own list.
					ArrayList userGrpMem = PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdsArr1);
				
				Hashtable userGrpDet = PMPNotificationUtils.getUserGroupDetails( (Long)userGrpIdArr.get(j) ); 
				// Name and description come from the "GRPNAME" and "GRPDESC" keys of the group
				// details.
				infoCell1 = getPdfCell(new Phrase ((String)userGrpDet.get("GRPNAME"),contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingTop( 4 );
				infoCell1.setPaddingBottom( 7 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase ((String)userGrpDet.get("GRPDESC"),contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				// The user count shown is the number of members returned for this group.
				String val =userGrpMem.size()+"";
				infoCell1 = getPdfCell(new Phrase (val,contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				infoCell1 = getPdfCell(new Phrase (time,contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom( 5 );
				table3.addCell(infoCell1);
				obj.add(table3);
				
				//Users associated to the Group
				table2 = getPdfTable(3,100,0 ,0.2f, 0.5f, border);
				 infoCell2 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Users_present_in_the_group"),headText),new Color (0xFFFFFF),borderLight,0.0f,4);
				infoCell2.setVerticalAlignment( Element.ALIGN_MIDDLE );
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom( 20 );
				infoCell2.setPaddingLeft( 25 );
				table2.addCell( infoCell2);
				obj.add(table2);
				
				// The same query string, carrying the group id and URI=pdf, drives both included
				// views for this group.
				String params="USERGRPID="+userGrpIdArr.get(j)+"&URI=pdf";
				ViewRequest vr = new ViewRequest(request, params);
				ViewContext cvc = null;
				String viewName = "UserGroupMemberListForPdf";
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
				
				table2 = getPdfTable(3,100,0 ,0.2f, 0.5f, border);
				 infoCell2 = getPdfCell(new Phrase ( I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for_0"),headText),new Color (0xFFFFFF),borderLight,0.0f,4);
				infoCell2.setVerticalAlignment( Element.ALIGN_MIDDLE );
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom( 20 );
				infoCell2.setPaddingTop( 20 );
				infoCell2.setPaddingLeft( 25 );
				table2.addCell( infoCell2);
				obj.add(table2);
				// A fresh ViewRequest is built for the second view rather than reusing the first.
				vr = new ViewRequest( request, params);
				cvc = null;
				 viewName = "UsrGrpResGrpListForPdf";
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
				addSpace(obj, 100, Element.ALIGN_CENTER, 1, 0.5f, border);
				addSpace(obj, 100, Element.ALIGN_CENTER, 20, 0.0f, border);
			}
		}
		return new Chunk("\n");
	}
}
