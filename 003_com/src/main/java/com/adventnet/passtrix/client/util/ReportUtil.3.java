package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Holds the colours and fonts shared by the report sections. Every field starts as null, so
 * callers must assign them before calling getPasswordCompliance, which passes them to every table
 * cell it builds.
 */
public class ReportUtil
{
	
//	colors

	public Color titlebg = null;
	public Color graphbg = null;
	public Color border = null;
	public Color borderLight = null;

//	fonts

	public Font titleText = null;
	public Font headText = null;
	public Font head2Text = null;
	public Font contentMidText = null;
	public Font contentBoldText = null;
	public Font contentSmallText = null;
	public Font contentWarText = null;

	/**
	 * Writes the resource audit section. It adds a summary page, embeds the "MSPResourceAudit"
	 * view and then starts a new page, so whatever the caller adds next begins on a fresh page.
	 * The returned newline chunk is the caller's placeholder.
	 */
	public Object getResourceAudit(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception
	{
		new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.ReportUtil.Resource_Audit"));
		obj.newPage();
		// The URI=pdf parameter is added to the request before the view context is resolved, so
		// the view is built for PDF output.
		String params 	= "&URI=pdf";
		ViewRequest vr 	= new ViewRequest(request,params);
		ViewContext cvc = null;
		String viewName = "MSPResourceAudit";
		cvc 			= PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc,cvc,parent,obj, pdfWriter, theme, boxType, true);
		obj.newPage();
		return new Chunk("\n");
	}

	/**
	 * Same layout as getResourceAudit, but for the "MSPUserAudit" view.
	 */
	public Object getUserAudit(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception
	{
		new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.PciReportUtil.User_Audit"));
		obj.newPage();
		String params 	= "&URI=pdf";
		ViewRequest vr 	= new ViewRequest(request,params);
		ViewContext cvc = null;
		String viewName = "MSPUserAudit";
		cvc 			= PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc,cvc,parent,obj, pdfWriter, theme, boxType, true);
		obj.newPage();
		return new Chunk("\n");
	}

	/**
	 * Same layout as getResourceAudit, but for the "ACRecordedSession" view.
	 */
	public Object getRecordedSession(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception
	{
		new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.PciReportUtil.Recorded_Sessions"));
		obj.newPage();
		String params 	= "&URI=pdf";
		ViewRequest vr 	= new ViewRequest(request,params);
		ViewContext cvc = null;
		String viewName = "ACRecordedSession";
		cvc 			= PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc,cvc,parent,obj, pdfWriter, theme, boxType, true);
		obj.newPage();
		return new Chunk("\n");
	}

	/**
	 * Writes the password compliance section in this order: title, summary counts, compliance
	 * chart, every password policy, then one block per resource listing its accounts. When
	 * RESGRPID values are given, the counts, chart and resource blocks are limited to those
	 * groups. The policy list is not limited.
	 */
	public Object getPasswordCompliance(ServletContext sc, ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception
	{	
		// A null or empty array means no group filter. Every branch below tests the same
		// condition, so all parts of the report agree on whether a filter applies.
		String groupIdArr[] 					= AuthorizationUtil.getParameterValues(request, "RESGRPID");
		// These lists stay empty unless a group filter is present. resGroupsResourceIds is reused
		// for the per-resource loop, so it must be filled under the same condition that later
		// reads it.
		ArrayList resGroupsResourceIds 			= new ArrayList();
		ArrayList resGroupsAccountIds 			= new ArrayList();
		new PMPPDFTheme().addSummaryPage(obj,I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report"));
		obj.newPage();
//		1st table for report title and description
		Table table 		= getTable(2,100,0,3,0,new Color(0xffffff));
		int iw[]		={60,40};
		table.setWidths(iw);
		Cell tempc 		= getCell(new Phrase(I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report"),titleText), new Color(0xffffff), borderLight, 0, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		Cell infoCell 	= getCell(new Phrase(I18N.getMsg("jsp.reports.PasswordCompliance.Report_providing_the_list_of"),contentSmallText), new Color(0xffffff), borderLight, 0, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		// The two blank full-width rows below act as vertical spacing under the description.
		infoCell 		= getCell(new Phrase(" ",contentSmallText), new Color(0xffffff), borderLight, 0, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		infoCell 		= getCell(new Phrase(" ",contentSmallText), new Color(0xffffff), borderLight, 0, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		obj.add(table);

//		2nd Table for Compliance Summary
		Table table1		= getTable(3,100,0,3,0.5f, border);
		// The widths are relative: label, colon and value take 60, 10 and 30 percent of the row.
		int iw1[]			={60,10,30};
		table1.setWidths(iw1);
		Cell tempc1 		= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Compliance_Summary"),titleText), titlebg, borderLight, 0.5f,1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);
		table1.addCell(tempc1);
		Cell infoCell1	= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources"), contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		// The variable value is reused for all four counts. Each branch must assign it before it
		// is printed, or the previous count would be shown.
		int value 		= 0;
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			// This list is kept and reused below as the list of resources to detail, so the count
			// and the per-resource section come from the same ids.
			resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
			value = resGroupsResourceIds.size();
		}
		else
		{
			value 		= PMPUtils.getNumberOfResources();
		}
		String val 		= ""+ value;
		infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords"),contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			resGroupsAccountIds = ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
			value = resGroupsAccountIds.size();
		}
		else
		{
			value 		= PMPUtils.getNumberOfPasswords();
		}
		val 			= ""+value;
		infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Compliant_Passwords"),contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			value 		= ResourceGroupReportUtils.getResGrpPassCompliantCount(groupIdArr);
		}
		else
		{
			value 		= PMPUtils.getCompliantPasswords();
		}
		val 			= ""+value;
		infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Non_Compliant"),contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 		= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			value 		= ResourceGroupReportUtils.getResGrpNonPassCompliantCount(groupIdArr);
		}
		else
		{
			value 		= PMPUtils.getNonCompliantPasswords();
		}
		val 			= ""+value;
		infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		obj.add(table1);

//		compliance chart
		addSpace(obj,100,Element.ALIGN_CENTER,1.0f,0.5f, border);
		String params 	= "";
		// Builds a query string with one RESGRPID pair per group and no leading ampersand. For
		// example, groups 3 and 7 give "RESGRPID=3&RESGRPID=7". With no groups the chart view gets
		// an empty parameter string.
		if(groupIdArr!=null && groupIdArr.length > 0){
			params 		= "RESGRPID="+ groupIdArr[0];
			for(int i=1;i<groupIdArr.length;i++){
				params += "&RESGRPID="+ groupIdArr[i];
			}
		}
		ViewRequest vr 	= new ViewRequest(request,params);
		ViewContext cvc = null;
		String viewName = "CompilanceChart";
		cvc 			= PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc,cvc,parent,obj, pdfWriter, theme, boxType, true);
//		all policy details
		obj.newPage();
		PdfPTable table2		= getPdfTable(3,100,0,0.2f,0.5f, border);
		PdfPCell infoCell2 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.All_Password_Policy_Details"),headText), new Color(0xffffff), borderLight, 0,4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10);
		table2.addCell(infoCell2);
		obj.add(table2);
//	list of policy ids 
		ArrayList ruleIds 		= PMPNotificationUtils.getPMPRuleIds(); 
		int ruleIdsSize 		= ruleIds.size();
		for(int i=0;i<ruleIdsSize;i++)
		{
			PdfPTable table4		= getPdfTable(2,100,0,0.2f,0.5f, border);
			int iw4[] 		={50,50};
			table4.setWidths(iw4);
			val 			= "";
			// The casts assume Long ids and non-null Integer and Boolean columns. A null in any
			// unboxed column throws NullPointerException and ends the report.
			DataObject dataObj	= PersistenceHandler.getRuleDO((Long)ruleIds.get(i));
			Row rw 				= dataObj.getRow("AaaPasswordRule");
			String name 		= (String)rw.get("NAME");
			int minLength 		= ((Integer)rw.get("MIN_LENGTH")).intValue();
			int maxLength 		= ((Integer)rw.get("MAX_LENGTH")).intValue();
			boolean mixedCase 	= ((Boolean)rw.get("REQ_MIXEDCASE")).booleanValue();
			boolean allowLogin 	= ((Boolean)rw.get("LOGINNAME_INDEPNDT")).booleanValue();
			int noOfSpl 		= ((Integer)rw.get("NUMOF_SPLCHAR")).intValue();
			boolean beginChar 	= ((Boolean)rw.get("BEGINWITH_LETTER")).booleanValue();
			Row rw1 			= dataObj.getRow("Ptrx_PasswordRule");
			String desc 		= (String)rw1.get("PASSWDRULENAME");
			int oldPass 		= ((Integer)rw1.get("OLDPASSWDNUM")).intValue();
			String oldPassNum 	= oldPass+"";
			// A stored value of -1 is printed as 0 in the reuse line.
			if(oldPass == -1)
				oldPassNum 		= "0";
			String reqSpl 		= (String)rw1.get("SPLCHAR");
			String allowNumber 	= (String)rw1.get("NUMBERS");
			int expDate 		= ((Integer)rw1.get("VALIDITYPERIOD")).intValue();
			int noOfLower 		= ((Integer)rw1.get("NUMOFLOWERCASE")).intValue();
			int noOfUpper 		= ((Integer)rw1.get("NUMOFUPPERCASE")).intValue();
			int noOfNumber 		= ((Integer)rw1.get("NUMOFNUMERAL")).intValue();
			// The day count is joined directly to the localized suffix. For example, 90 becomes
			// "90" followed by the "_days" message. A value of -1 is replaced by the "not
			// available" message.
			String expiryDate 	= expDate+""+I18N.getMsg("java.ReportUtil._days");
			if(expDate == -1)
				expiryDate 		= I18N.getMsg("java.ReportUtil.Not_Available");
			
			Image img 			= Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70);
			Phrase ph 			= new Phrase();			
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val, contentMidText));
			PdfPCell infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name"),titleText), titlebg,borderLight, 0.5f,1);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setPaddingBottom(5);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Description"),titleText), titlebg,borderLight, 0.5f,1);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setPaddingBottom(5);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(name,contentMidText), graphbg,borderLight, 0.5f,1);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setPaddingTop(2);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(desc,contentMidText), graphbg,borderLight, 0.5f,1);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setPaddingTop(4);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase("",head2Text), titlebg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(15);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name__") + name,contentSmallText), graphbg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Policy_Description__") + desc,contentSmallText), graphbg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Minimum_Password_Length_")+minLength,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Length_")+maxLength,contentSmallText), graphbg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			if(mixedCase)
				val = "Yes";
			else
				val = "No";
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Mixed_Case_")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Lower_Characters")+noOfLower,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Upper_Characters")+noOfUpper,contentSmallText), graphbg,borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			// NUMBERS has three states. "true" prints Yes, "false" prints No, and any other string
			// prints the conditional message. A null value throws NullPointerException on equals.
			if(allowNumber.equals("true"))
				val = I18N.getMsg("Yes");
			else if(allowNumber.equals("false"))
				val = I18N.getMsg("No");
			else
				val = I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is");
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Numerals__")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(2);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Numbers")+noOfNumber,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			// SPLCHAR uses the same three states as NUMBERS. Its fallback message refers to
			// numerals, mirroring the numerals fallback.
			if(reqSpl.equals("true"))
				val = I18N.getMsg("Yes");
			else if(reqSpl.equals("false"))
				val = I18N.getMsg("No");
			else
				val = I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present");
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Special_Characters_")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Special_Characters")+noOfSpl,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			if(beginChar)
				val = I18N.getMsg("Yes");
			else
				val = I18N.getMsg("No");
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Starting_with_an_Alphabet")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			// The printed answer is the negation of LOGINNAME_INDEPNDT. When that column is false,
			// the report says Yes under the login-name label.
			if(!allowLogin)
				val = I18N.getMsg("Yes");
			else
				val = I18N.getMsg("No");
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Password_can_contain_login_Name")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Age_")+expiryDate,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			// oldPassNum is passed as the message argument, so it fills the placeholder in the
			// localized text rather than being appended.
			val = I18N.getMsg("java.ReportUtil.Dont_allow_lastoldPassNum_Passwords",oldPassNum);
			infoCell4 		= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reuse_of_Old_Passwords")+val,contentSmallText), graphbg, borderLight, 0,0);
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell4.setColspan(4);
			infoCell4.setPaddingLeft(35);
			infoCell4.setPaddingBottom(7);
			table4.addCell(infoCell4);
			obj.add(table4);
			addSpace(obj,100,Element.ALIGN_CENTER,10,0, border);
		}
		
		
//		adding compliance details
		table2				= getPdfTable(3,100,0,0.2f,0.5f, border);
		infoCell2 			= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.All_Password_Compliance_Details"),headText), new Color(0xffffff), borderLight, 0,4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10);
		table2.addCell(infoCell2);
		obj.add(table2);
		// With a group filter this uses the ids collected for the summary count; otherwise it uses
		// every resource id.
		ArrayList resourceId 	= new ArrayList();
		if(groupIdArr!=null && groupIdArr.length!=0)
		{
			resourceId = resGroupsResourceIds;
		}
		else
		{
			resourceId 			= PMPUtils.getResourceIds();
		}
		int resourceIdSize		= resourceId.size();
		for(int i=0;i<resourceIdSize;i++)
		{
			table1				= getTable(3,100,0,3,0.5f, border);
			int iw2[]			={40,10,50};
			table1.setWidths(iw2);
			// The detail list is read by position. Index 4 is printed as Description, 1 as DNS
			// Name and 5 as Password Policy. A list shorter than six entries throws
			// IndexOutOfBoundsException.
			ArrayList resourceDetails = PMPUtils.getResourceDetails((Long)resourceId.get(i));
			val 				= " "+PersistenceHandler.getResourceName((Long)resourceId.get(i));
			// The image is reloaded from the server home for every resource and scaled to 90
			// percent. It is placed 3 units below the baseline so it lines up with the resource
			// name.
			Image img 			= Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(90);
			Phrase ph 			= new Phrase();			
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val));
			// The header cell is top-aligned, unlike the other cells, and spans all three columns.
			infoCell1 			= getCell(ph, titlebg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
			infoCell1.setColspan(3);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val 				= PMPUtils.getResourceOwner(((Long)resourceId.get(i)).longValue());
			infoCell1 			= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val = ((String)resourceDetails.get(4));
			infoCell1 			= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name"),contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val 				= ((String)resourceDetails.get(1));			
			
			infoCell1 			= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy"),contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val 				= (String)resourceDetails.get(5);
			infoCell1 			= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			obj.add(table1);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.5f, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
//			for accounts
			ArrayList accountId			= new ArrayList();
			// With a group filter, only that resource's accounts belonging to the selected groups
			// are listed. Otherwise all of its accounts are listed.
			if(groupIdArr!=null && groupIdArr.length!=0)
			{
				accountId 		= ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr, (Long)resourceId.get(i));
			}
			else
			{
				accountId 		= PersistenceHandler.getAccountId(((Long)resourceId.get(i)).longValue());
			}
			
			// This is a four-column account table with equal widths. The header cells must be
			// added in the same order as the data cells in each row below.
			table1				= getTable(4,100,0,3,0.5f, border);
			int iw3[]			={25,25,25,25};
			table1.setWidths(iw3);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0"),contentBoldText), titlebg, borderLight, 0.5f,1);
			infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("pmp.acd.Policy"),contentBoldText), titlebg, borderLight, 0.5f,1);
			infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.ReportUtil.Compliance_Status"),contentBoldText), titlebg, borderLight, 0.5f,1);
			infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			val 				= (String)resourceDetails.get(1);
			infoCell1 			= getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Reason"),contentBoldText), titlebg, borderLight, 0.5f,1);
			infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
			int accountIdSize 	= accountId.size();
			// Each account adds exactly four cells (name, policy, status, reason), which keeps
			// rows aligned with the four headers. An empty account list leaves only the header
			// row.
			for(int j=0;j<accountIdSize;j++)
			{
				val				= PMPUtils.getAccountName((Long)accountId.get(j));
				String status	= PMPUtils.getAccountStatus((Long)accountId.get(j));
				String reason	= PMPUtils.getAccountReason((Long)accountId.get(j));
				String accPolicyName = ResourceUtils.getAccountPolicy((Long)accountId.get(j));
				
				infoCell1 		= getCell(new Phrase(val,contentMidText), graphbg, borderLight, 0.5f,1);
				infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				infoCell1 		= getCell(new Phrase(accPolicyName,contentMidText), graphbg, borderLight, 0.5f,1);
				infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				// Only the exact string "Compliant" counts as compliant. Null or any other value
				// is shown as non-compliant in the warning font.
				if(status != null && status.equals("Compliant"))
				{
					status		= " "+I18N.getMsg("java.PersistenceHandler.Compliant");
					infoCell1 	= getCell(new Phrase(status,contentMidText), graphbg, borderLight, 0.5f,1);
				}
				else
				{
					status		= " "+I18N.getMsg("java.PersistenceHandler.NonCompliant");
					infoCell1 	= getCell(new Phrase(status,contentWarText), graphbg, borderLight, 0.5f,1);
				}
				infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				infoCell1 		= getCell(new Phrase(reason,contentMidText), graphbg, borderLight, 0.5f,1);
				infoCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
			}
			obj.add(table1);
			// One full-width spacer follows, then sixteen narrower ones at 96 percent, to separate
			// one resource block from the next.
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.5f, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
			addSpace(obj,96,Element.ALIGN_CENTER,1,0, border);
		}
		
		
		// The content has already been written into the document; the returned chunk is only a
		// newline for the caller.
		return new Chunk("\n");
	}

	
	
}
