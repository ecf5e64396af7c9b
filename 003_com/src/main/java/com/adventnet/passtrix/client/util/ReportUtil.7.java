package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.utils.I18NUtil;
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
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MultiMap;

/**
 * Builds the password activity PDF report. The colour and font fields start as null and every cell
 * in the report reads them, so the caller assigns them before calling getPasswordActivityReport.
 */
public class ReportUtil  {
	public Color titlebg=null;
	public Color graphbg=null;
	public Color border=null;
	public Color borderLight=null;
	public Font titleText=null;
	public Font headText=null;
	public Font head2Text=null;
	public Font contentMidText=null;
	public Font contentSmallText=null;

	public Object getPasswordActivityReport(ServletContext sc,ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType,HttpServletRequest request) throws Exception
		{
			//Adding summary page to document
			PMPPDFTheme pmpPDFThemeObj = new PMPPDFTheme();
			// The summary page is written first and newPage() follows, so the statistics always
			// begin on a page of their own.
			pmpPDFThemeObj.addSummaryPage(obj, I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report", new Object[0]));
			obj.newPage();

			//Adding the title
			Table table=	getTable(2,100,0.0f,3f, 0.0f, new Color(0xFFFFFF));
			// Relative column widths, 60:40 of the table width; the array needs one entry per
			// column.
			int []iw={60,40};
			table.setWidths(iw);
			Cell tempc=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Activity_Statistics_Summary", new Object[0]),titleText),new Color(0xFFFFFF),borderLight,0f,0);
			tempc.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			tempc.setColspan(2);
			table.addCell(tempc);

			Cell infoCell=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_activity", new Object[0]),contentSmallText),new Color(0xFFFFFF),borderLight,0f,0);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table.addCell(infoCell);

			// This blank row and the next one only add vertical space below the introduction text.
			infoCell=getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,0);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table.addCell(infoCell);

			infoCell=getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,0);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table.addCell(infoCell);
			obj.add(table);

			//Get date to details
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Today as yyyy-MM-dd, used further down as both bounds of the per-day access average.
			Date date = new Date();
			String currentDate = df.format(date);

			// Get previous week based on current date
			Calendar now = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Calendar working = (Calendar) now.clone();
			// The window runs from seven days before now up to now, and Calendar.add rolls across
			// month and year ends: on Jan 3 the start is Dec 27 of the previous year.
			working.add(Calendar.DAY_OF_YEAR, -7);
			String stDate = formatter.format(working.getTime());
			String enDate = formatter.format(now.getTime());

			//Password Statistics starts
			PdfPTable table1= getPdfTable(3,100,.0f,0.2f, 0.5f, border);
			// Label, colon and value columns at 60:10:30. Every statistic below adds exactly three
			// cells, so rows stay aligned.
			int []iw1={60,10,30};
			table1.setWidths(iw1);
			PdfPCell tempc1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Statistics", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
			// Cell.ALIGN_MIDDLE is the shared Element constant, so it also works on PdfPCell.
			tempc1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			tempc1.setPaddingBottom(5);
			tempc1.setColspan(3);
			// The repeated setColspan(3) call has no extra effect.
			tempc1.setColspan(3);
			table1.addCell(tempc1);

			PdfPCell infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//To get total number of passwords 
			int value = PMPUtils.getNumberOfPasswords();
			// The count is turned into text because Phrase takes a String.
			String val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Average_access_per_day", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//Get Average access per day
			value = PMPNotificationUtils.getAvrPwrdAccCount(currentDate,currentDate);
			val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Average_reset_per_week", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//Get Average reset per week
			value=PMPNotificationUtils.getAvrPwrdCnt(I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]), stDate, enDate, true);
			val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Average_password_age", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//Get Average Password Age
			value = PMPNotificationUtils.getAvgPasswAge();
			val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Average_access_per_user", new Object[0]),contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );

			infoCell1.setPaddingLeft(7);
			infoCell1.setPaddingBottom(7);
			table1.addCell(infoCell1);

			infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			//Get Average access per user
			value = PMPNotificationUtils.getAvrPwrdAccCount(stDate, enDate, true);
			val = ""+value;
			infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
			infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table1.addCell(infoCell1);

			obj.add(table1);

			// Two spacers between the statistics table and the distribution table: a thin bordered
			// one, then a taller borderless one.
			addSpace(obj,100,1,1,.5f,border);
			addSpace(obj,100,1,20,0f,border);

			//Password distribution starts
			PdfPTable table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border);
			int []iw2={60,10,30};
			table2.setWidths(iw2);
			PdfPCell tempc2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Distribution_0", new Object[0]),titleText),titlebg,borderLight,0.2f,3);
			tempc2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			tempc2.setPaddingBottom(5);
			tempc2.setColspan(3);
			table2.addCell(tempc2);
                                        
			//Reset supported for starts
			PdfPCell infoCell2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_supported_for", new Object[0]),contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);
			table2.addCell(infoCell2);

			//Get number of  passwords supported for reset and using agent method
			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			ArrayList pmpAccIds = PMPNotificationUtils.getPmpAccIds();
			// Both lists are derived from the same pmpAccIds list, so every count in this table
			// comes from one snapshot of account ids.
			ArrayList nResetSupported = PMPNotificationUtils.getNRemoteSyncRGrpAccId(pmpAccIds);
			ArrayList agentSupportPass = PMPNotificationUtils.getIsAgentRGrpAccId(pmpAccIds);
			// Reset-supported is the total minus the accounts returned as lacking remote sync; for
			// example, 50 ids with 12 in that list gives 38.
			int resetSupported = pmpAccIds.size() - nResetSupported.size();
			value = resetSupported;
			val = ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//Agent supported passwords 
			infoCell2=getPdfCell(new Phrase(I18N.getMsg("jsp.reports.PasswordActivity.Number_of_passwords_using_agents", new Object[0]),contentMidText),graphbg,borderLight,.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);
			table2.addCell(infoCell2);
			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);
			value = agentSupportPass.size();
			val = ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//Manual reset password count
			infoCell2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_manually_reset", new Object[0]),contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);
			table2.addCell(infoCell2);

			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//get manual reset password count
			value = PMPNotificationUtils.getPassResetCount("MANUAL", stDate, enDate);
			val = ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//Auto reset password count
			infoCell2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_automatically_reset", new Object[0]),contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);
			table2.addCell(infoCell2);

			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);

			//Get auto reset password count
			value = PMPNotificationUtils.getPassResetCount("SCHEDULE", stDate, enDate);
			val= ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);			

			//Reset Failed password count
			infoCell2=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_reset_failures", new Object[0]),contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setPaddingLeft(7);
			infoCell2.setPaddingBottom(7);			
			table2.addCell(infoCell2);

			infoCell2=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);			

			//Get reset failed password count
			value = PMPNotificationUtils.getPwrdDetailsCnt(I18N.getMsg("java.ChangePassword.Password_Change_Failed", new Object[0]), stDate, enDate);
			val = ""+value;
			infoCell2=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.1f,1);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			table2.addCell(infoCell2);
			obj.add(table2);

			addSpace(obj,100,1,1,.5f,border);

			//Password activity
			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 
			//Adding Graph Summary
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Most_Accessed_Passwords", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0.f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setColspan(3);
			infoCell2.setPaddingTop(30f);
			table2.addCell(infoCell2);

			obj.add(table2);

			// Every chart view below is requested with URI=pdf. Inside the account loop, params is
			// overwritten with an ACCID filter.
			String params="URI=pdf";
			ViewRequest vr = new ViewRequest(request, params);
			ViewContext cvc=null;
			String viewName="TopPassAccChart";
			cvc=PDFUtil.getViewCtx(vr,viewName);
			// The heading table is added to the document before includeView, so each chart appears
			// under its own title.
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);

			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 

			//Adding Graph Summary
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Frequently_Reset_Passwords", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0.f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE);
			infoCell2.setPaddingBottom(10);
			infoCell2.setColspan(3);
			table2.addCell(infoCell2);
			obj.add(table2);
			
			vr = new ViewRequest(request, params);
			viewName="TopPassResetChart";
			cvc=PDFUtil.getViewCtx(vr,viewName);
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);


			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 
			//Adding Graph Summary
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Least_Accessed_Passwords", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0.f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE);
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom(10);
			table2.addCell(infoCell2);
			obj.add(table2);
			vr = new ViewRequest(request, params);
			cvc=null;
			viewName="BottomPassAccChart";
			cvc=PDFUtil.getViewCtx(vr,viewName);
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);



			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 
			//Adding Graph Summary
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Rarely_reset_passwords", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0.f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE);
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom(10);
			table2.addCell(infoCell2);
			obj.add(table2);

			vr = new ViewRequest(request, params);
			cvc=null;
			viewName="BottomPassResetChart";
			cvc=PDFUtil.getViewCtx(vr,viewName);
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);

			//Password activity details
			table2= getPdfTable(3,100,.0f,0.2f, 0.5f, border); 
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_details", new Object[0]),headText),new Color(0xFFFFFF),borderLight,0f,4);
			infoCell2.setVerticalAlignment( Cell.ALIGN_MIDDLE );
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom(10);
			table2.addCell(infoCell2);

			obj.add(table2);
			// The two activity maps are keyed by account id as Long and are looked up once per
			// account below.
			ArrayList<Long> accountIds = PMPReportUtils.getAllAccountIds();

			HashMap retrievePass = PMPReportUtils.getPassActivityDetails(I18NUtil.getMsg("java.PMPUtils.Password_Retrieved"), accountIds);
			HashMap changePass = PMPReportUtils.getPassActivityDetails(I18NUtil.getMsg("java.ReportUtil.Password_Changed"), accountIds);
			Hashtable resDetails = PMPReportUtils.getAllResourceDetails();
			MultiMap accDetails = PMPReportUtils.getAllAccountDetails();
			// Each resource contributes five entries (id, description, name, type, owner)
			int resourceIdSize = resDetails.size()/5;
			//Creating the resource details
			for(int i=0; i<resourceIdSize;i++)
			{
				// resDetails is flat, with keys resId0, resDesc0, resName0, resType0, resOwner0,
				// then the same keys ending in 1, and so on. With 20 entries, i runs from 0 to 3.
				String resId = (String)resDetails.get("resId"+i);
				String resDesc = (String)resDetails.get("resDesc"+i);
				String resourceName = (String)resDetails.get("resName"+i);
				String resType = (String)resDetails.get("resType"+i);
				String resOwner = (String)resDetails.get("resOwner"+i);
				PdfPTable table3= getPdfTable(4,100,.0f,0.2f, 0.5f, border);
				int []iw3={25,25,25,25};
				table3.setWidths(iw3);
				String res = resourceName;
				val =" "+res;
				// The resource icon is loaded from the server home for each resource and shrunk to
				// 70 percent.
				Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
				img.scalePercent(70f);
				Phrase ph = new Phrase();
				// The icon is shifted 3 points down so that it lines up with the name text beside
				// it.
				ph.add(new Chunk(img,0,-3));
				ph.add(new Chunk(val,contentMidText));
				// Four header cells followed by four value cells fill exactly two rows of the
				// four-column table.
				infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type", new Object[0]),titleText),titlebg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingBottom(5);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(ph,graphbg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingTop(4);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(resDesc,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingTop(4);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(resOwner,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingTop(4);
				table3.addCell(infoCell1);
				infoCell1=getPdfCell(new Phrase(resType,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
				infoCell1.setPaddingTop(4);
				table3.addCell(infoCell1);

				obj.add(table3);
				// accDetails is keyed by Long, so resId is parsed first; a non-numeric or missing
				// resId throws NumberFormatException.
				ArrayList accHash = (ArrayList)accDetails.get(new Long(resId));
				int accountIdSize = 0;
				// If the resource has no account list, or an empty one, only its header table is
				// written.
				if(accHash!=null && !accHash.isEmpty()){
					accountIdSize = accHash.size();
				}
				//Creating accounts under the particular resource id
				for(int j=0;j<accountIdSize;j++)
				{
					Hashtable accountDetails = (Hashtable)accHash.get(j);
					// The id is parsed to Long so that it matches the keys of retrievePass and
					// changePass.
					Long accId = new Long((String)accountDetails.get("accId"));
					String accName = (String)accountDetails.get("accName");
					String lastAccTime = (String)accountDetails.get("lastAccessed");
					String lastModTime = (String)accountDetails.get("lastModified");

					table3= getPdfTable(4,100,.0f,0.2f, 0.5f, border);

					String account = accName;	
					val = account;
					// The map value is unboxed to int, so every listed account id must be present
					// in retrievePass and changePass.
					int val1 = (Integer)retrievePass.get(accId);

					// Each row in this table spans all four columns. Greater left padding on the
					// detail rows indents them under the account name.
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_", new Object[0])+val,head2Text),titlebg,borderLight,0f,0);				infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(15f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_access_", new Object[0])+val1,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					val1 = (Integer)changePass.get(accId);
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_changes_", new Object[0])+val1,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					String accCreatedTime = PMPNotificationUtils.getAccountCreatedTime(accId);
					// If no creation time is recorded, the installed time is used instead, so the
					// age calculation below always has a start point.
					if(accCreatedTime==null) 
					{
						accCreatedTime = PMPNotificationUtils.getInstalledTime();
					}
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_created__", new Object[0])+accCreatedTime,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					val = lastAccTime;
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Last_accessed__", new Object[0])+val,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					val = lastModTime;
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Last_changed__", new Object[0])+val,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					SimpleDateFormat dtFormat = new SimpleDateFormat("MMM d, yyyy");
					Date date5 = new Date();

					// Today is formatted and parsed back so that its time of day drops to
					// midnight, the same basis as accCreatedTime. accCreatedTime must be in "MMM
					// d, yyyy" form in the default locale, or parse throws ParseException.
					String cDate = dtFormat.format(date5);

					Date startDate = dtFormat.parse(cDate);
					Date endDate = dtFormat.parse(accCreatedTime);
					Long datediff = (startDate.getTime()-endDate.getTime());
					// Converts milliseconds to whole days, discarding any remainder.
					datediff = (datediff/(1000 * 60 * 60 * 24));
					int dtDiff = datediff.intValue();

					int accCount = (Integer)retrievePass.get(accId);
					int resetCount = (Integer)changePass.get(accId);
					int accFreq = accCount;
					// If the account was created today, dtDiff is 0 and the raw count is shown,
					// which avoids dividing by zero. For example, 45 accesses over 10 days gives
					// 4, because integer division drops the fraction.
					if(dtDiff!=0)
						accFreq = accCount/dtDiff;
					// Accounts younger than 7 days have noOfWeeks 0 and show their raw reset
					// count. At 10 days, 3 resets give 3 per week.
					int noOfWeeks = dtDiff/7;
					int resetFreq = resetCount;
					if(noOfWeeks!=0)
						resetFreq = resetCount/noOfWeeks;

					val = ""+accFreq;
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Access_frequency__", new Object[0])+val,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					val = ""+resetFreq;
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Changed_frequency__", new Object[0])+val,contentMidText),graphbg,borderLight,0f,0);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingLeft(35f);
					infoCell1.setPaddingBottom(7);
					table3.addCell(infoCell1);

					obj.add(table3);
					// A fresh table holds the "Password Activity" heading so that it is written
					// before the audit view included below.
					table3= getPdfTable(4,100,.0f,0.2f, 0.5f, border);
					infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.AuditUtils.Password_Activity", new Object[0]),head2Text),titlebg,borderLight,0f,4);
					infoCell1.setVerticalAlignment( Cell.ALIGN_MIDDLE );
					infoCell1.setColspan(4);
					infoCell1.setPaddingBottom(10);
					table3.addCell(infoCell1);
					obj.add(table3);

					//Adding password activity table
					params = "ACCID="+accId+"&URI=pdf";
					vr = new ViewRequest(request, params);
					cvc=null;
					viewName="PasswordAuditForReport";
					cvc=PDFUtil.getViewCtx(vr,viewName);
					cvc.setViewModel(null);
					PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);
				}
				// The spacer comes after all accounts of a resource, separating it from the next
				// resource block.
				addSpace(obj,100,1,10,0f,border);
			}
			// All content has already been added straight to the document; the caller receives
			// only a line break.
			return new Chunk("\n");
		}

}
