package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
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
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds PDF report sections with the iText (com.lowagie) API. The colours and fonts start null
 * and are passed as they stand into every cell and table built here, so a caller sets them before
 * building a report.
 */
public class ReportUtil{
	public Color titlebg=null,graphbg=null, border =null,borderLight =null;
	public Font titleText =null , headText =null ,head2Text =null ,contentMidText=null, contentSmallText=null,contentWarText=null,contentGreenMidText=null;
	
//============================== Password Integrity ========================================
    public Object getIntegrityReport(ServletContext sc,ViewContext viewContext,Object parent,Document document, PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request) throws Exception{
       new PMPPDFTheme().addSummaryPage (document , I18N.getMsg("java.ReportUtil.Password_Integrity_Summary"));
		// The summary page comes first, so the title table always starts on a fresh page.
		document.newPage();
     // Title of the report .   
        Table table = getTable(2,100,0,3,0,new Color(0xFFFFFF));
		// Every title cell spans both columns, so these widths never split a row. The two blank
		// rows that follow only add vertical space.
		int[] iw={60,40};
		table.setWidths(iw);
		Cell tempc=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Integrity_Summary"),headText),new Color(0xFFFFFF),borderLight,0,0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_integrity"),contentSmallText),new Color(0xFFFFFF),borderLight,0,0);
        infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
	    infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0,0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0,0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		document.add(table);
		
	// Integrity Statistics    
		String[] groupIdArr = AuthorizationUtil.getParameterValues(request,"RESGRPID");
		int resetSupported=0;
		int noOfOutOfSyncPasswords=0;
		int noOfPasswordsInSync=0;
		int connectionFailed=0;
		int notChecked=0;
		int integrityCheckFailed=0;
		ArrayList agentSupportPass=new ArrayList();
		// Both branches fill the same counters, one over all accounts and one over the chosen
		// groups. Keep them in step when a statistic is added.
		if(groupIdArr ==null || groupIdArr.length ==0){
			ArrayList pmpAccIds= PMPNotificationUtils.getPmpAccIds();
			ArrayList nResetSupported = PMPNotificationUtils.getNRemoteSyncRGrpAccId (pmpAccIds);
			// Reset support is counted by subtraction. For example, 50 accounts with 12 returned
			// as not remote-sync gives 38.
			resetSupported =pmpAccIds.size()-nResetSupported.size();   // To get Passwords Support Reset Count.
			agentSupportPass=PMPNotificationUtils.getIsAgentRGrpAccId(pmpAccIds);// To get Passwords using Agent Support Count.
			noOfOutOfSyncPasswords = PMPNotificationUtils.getOutOfsyncPass();
			noOfPasswordsInSync    = PMPNotificationUtils.getIntegrityCheckCount("Valid");
			connectionFailed       = PMPNotificationUtils.getIntegrityCheckCount("NoConnection");
			notChecked             = PMPNotificationUtils.getIntegrityCheckCount("NotChecked");
			// The "Integrity check failed" row always shows the connection-failure count. No
			// separate failure figure is gathered.
			integrityCheckFailed   = connectionFailed;
		
		}
		else{
			ArrayList resGrpAccIds= ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
			ArrayList nResetSupported = PMPNotificationUtils.getNRemoteSyncRGrpAccId (resGrpAccIds);
			agentSupportPass=PMPNotificationUtils.getIsAgentRGrpAccId(resGrpAccIds);// To get Passwords using Agent Support Count.
			resetSupported =resGrpAccIds.size()-nResetSupported.size();   // To get Passwords Support Reset Count.
			noOfOutOfSyncPasswords = ResourceGroupReportUtils.getResGrpOutofSyncPassCount(groupIdArr);
			noOfPasswordsInSync    = ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIdArr,"Valid");
			connectionFailed       = ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIdArr,"NoConnection");
			notChecked             = ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIdArr,"NotChecked");
			integrityCheckFailed   = connectionFailed;
		}
		
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date();
		dateFormat.format(date);
		// Default chart parameters cover the last seven days up to today, both dates as
		// yyyy-MM-dd. They apply only when no group filter is given.
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar previous = (Calendar)now.clone();
		previous.add(Calendar.DAY_OF_YEAR, -7);
		
		String stDate = formatter.format(previous.getTime());
        String enDate = formatter.format(now.getTime());
		String params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
		
		// Three columns: label, colon, value. PdfPTable fills cells row by row, so each statistic
		// must add exactly three cells in this order, or every later row shifts.
		PdfPTable table1 = getPdfTable(3,100,0,(float)0.2,(float)0.5,border);
        int[] iw1={60,10,30};
		table1.setWidths(iw1);
		
		PdfPCell tempc1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_Integrity_Statistics"),titleText),titlebg,borderLight,(float)0.5,1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setPaddingBottom((float)5);
		tempc1.setColspan(3);
		tempc1.setColspan(3);
		table1.addCell(tempc1);
		
		PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_supported_for"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		// value and val are reused for each statistic row. Each block overwrites them before
		// building its value cell.
		int value = resetSupported;
		String val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_using_agents"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = agentSupportPass.size();
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_in_sync"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = noOfPasswordsInSync;
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_out_of_sync"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = noOfOutOfSyncPasswords;
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Integrity_cannot_be_checked_for"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = notChecked;
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Integrity_check_failed_for"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)7.0);
		infoCell1.setPaddingBottom((float)7.0);
		table1.addCell(infoCell1);
		infoCell1 =getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		value = integrityCheckFailed;
		val = value +"";
		infoCell1 = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		document.add(table1);
	    addSpace(document,100,Element.ALIGN_CENTER,(float)1,(float)0.5,border);
		addSpace(document,100,Element.ALIGN_CENTER,(float)20,(float)0,border);
		
	// To get Password Integrity Chart View	
		if( groupIdArr !=null && groupIdArr.length !=0){
			// With a group filter, params is replaced outright, so the date range and URI=pdf are
			// dropped. Groups {4, 9} give "RESGRPID=4&RESGRPID=9".
			params = "RESGRPID="+groupIdArr[0];
			for(int i=1;i<groupIdArr.length;i++){
				params = params +"&RESGRPID="+groupIdArr[i];
			}
		}
        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc = null;
        String viewName = "IntegrityChart";
		cvc = PDFUtil.getViewCtx(vr,viewName);
        // The chart view is rendered into the same document between the statistics and the detail
        // tables.
        PDFUtil.includeView(sc,cvc,parent,document,pdfWriter,theme,boxType,true);

		PdfPTable table2 = getPdfTable(3,100,0,(float)0.2,(float)0.5,border);
		PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.PasswordIntegrity.Password_Integrity_Details"),headText),new Color(0xFFFFFF),borderLight,0,4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom((float)10);
		table2.addCell(infoCell2);
		document.add(table2);
//Resource Details.		
		ArrayList resourceId = new ArrayList();
		// Resources are chosen by the same group rule as the statistics, so the details match the
		// totals above.
		if(groupIdArr ==null || groupIdArr.length ==0)
		resourceId = PMPUtils.getResourceIds();
		else
		resourceId = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
		int resourceIdSize = resourceId.size();
        for (int i=0; i<resourceIdSize ;i++ ){
		// A new six-column table for each resource, widths summing to 100. It takes one header
		// row, one six-cell data row, then three full-width rows per account.
		PdfPTable table3 = getPdfTable(6,100,0,(float)0.2,(float)0.5,border);
        int[] iw3={25,15,15,15,15,15};
		table3.setWidths(iw3);
		val =" "+PersistenceHandler.getResourceName((Long)resourceId.get(i));
		// The icon file is read from under the server home for every resource. If it cannot be
		// loaded, the whole report stops with an exception.
		Image img = Image.getInstance(PDFThemeExt.SERVER_HOME +"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(70);
		Phrase ph=new Phrase();
		ph.add(new Chunk(img,0,-3));
		ph.add(new Chunk(val,contentMidText));
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_Supported"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Connection_Mode"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase (I18N.getMsg("java.ReportUtil.Integrity_Status"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type"),titleText),titlebg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom((float)5.0);
		table3.addCell(infoCell1);
		
		String resOwner=PMPUtils.getResourceOwner(((Long)resourceId.get(i)).longValue());
		String resType=PersistenceHandler.getOSType((Long)resourceId.get(i));
		int noOfPass=PMPReportUtils.getOutOfSyncPasswords((Long)resourceId.get(i));
		// The map must hold RESETSUPPORTED and CONMODE as strings. Both are read below without a
		// null check.
		Hashtable hash = PMPNotificationUtils.getPassIntegrityDetailForRes((Long)resourceId.get(i),resType);
		
		infoCell1 =getPdfCell(ph,graphbg,borderLight,(float)0.5,1);
        infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop((float)5.0);
		table3.addCell(infoCell1);
   
        String integStatusValue="";
		integStatusValue =  noOfPass+"";
        infoCell1 = getPdfCell(new Phrase(integStatusValue,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)30.0);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
        // Reset support is "Yes" only when the map holds exactly the applicable-image path; any
        // other string gives "No". A missing key throws NullPointerException on equals.
        String resetImg = (String)hash.get("RESETSUPPORTED");
        if(resetImg.equals("/themes/passtrix/images/applicable.gif")){
			resetImg = I18N.getMsg("Yes");
			infoCell1 = getPdfCell(new Phrase(resetImg,contentGreenMidText),graphbg,borderLight,(float)0.5,1);
        }
        else{
			resetImg = I18N.getMsg("No");
			infoCell1 = getPdfCell(new Phrase(resetImg,contentWarText),graphbg,borderLight,(float)0.5,1);
        }
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft((float)30.0);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase((String)hash.get("CONMODE"),contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(resOwner,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(resType,contentMidText),graphbg,borderLight,(float)0.5,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop((float)4.0);
		table3.addCell(infoCell1);
//Account Details.		
		ArrayList accountId = new ArrayList();
	    // Accounts are picked per resource, narrowed to the chosen groups when a filter is given.
	    if(groupIdArr ==null || groupIdArr.length ==0)
		accountId = PersistenceHandler.getAccountId(((Long)resourceId.get(i)).longValue());
		else
		accountId = ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr,(Long)resourceId.get(i));
		int accountIdSize = accountId.size();
		for (int j=0; j<accountIdSize  ;j++ ){
		    val =  PMPUtils.getAccountName((Long) accountId.get(j));
			Hashtable hash1 = PMPNotificationUtils.getPassIntegDetails((Long) accountId.get(j));	
			String syncStatus =  PMPNotificationUtils.getPasswordSyncStatus((Long) accountId.get(j));
	    	PMPNotificationUtils.getPassActivityDetails("Retrieved",(Long) accountId.get(j));
			// Each account adds three full-width rows (colspan 6), so the table's six-cell row
			// layout is kept.
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_")+val,head2Text),titlebg,borderLight,0,0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(6);
			infoCell1.setPaddingLeft((float)15.0);
			infoCell1.setPaddingBottom((float)7.0);
			table3.addCell(infoCell1);// Account Name
			
			// Starts from "not performed". The three known sync states override it. Otherwise, if
			// the resource's connection mode is "Not Configured" or "Not Applicable" and the
			// status is not NotChecked, it reads "cannot be checked".
			val = I18N.getMsg("java.XlsReportTransformer.Integrity_check_not_performed");
			if(syncStatus.equals("InValid"))
				val = I18N.getMsg("java.ReportUtil.Password_not_in_sync");
			else if(syncStatus.equals("Valid"))
				val = I18N.getMsg("java.ReportUtil.Password_in_sync");
			else if(syncStatus.equals("NoConnection"))
				val = I18N.getMsg("java.ReportUtil.Connection_Failed");
			else if( ( ((String)hash.get("CONMODE")).equals("Not Configured")) || ( ((String)hash.get("CONMODE")).equals("Not Applicable")) )
				if(!syncStatus.equals("NotChecked"))
					val = I18N.getMsg("java.ReportUtil.Status_cannot_be_checked");
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Integrity_Status__")+val,contentMidText),graphbg,borderLight,0,0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(6);
			infoCell1.setPaddingLeft((float)35.0);
			infoCell1.setPaddingBottom((float)7.0);
			table3.addCell(infoCell1);		
		    
			// String concatenation prints a missing MODIFIEDBY or MODIFIEDTIME as "null" rather
			// than failing.
			val = (String)hash1.get("MODIFIEDBY");
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Last_Reset_by_")+val,contentMidText),graphbg,borderLight,0,0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(6);
			infoCell1.setPaddingLeft((float)35.0);
			infoCell1.setPaddingBottom((float)7.0);
			table3.addCell(infoCell1);			
			
			val = (String)hash1.get("MODIFIEDTIME");
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Last_Modified_Time_")+val,contentMidText),graphbg,borderLight,0,0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(6);
			infoCell1.setPaddingLeft((float)35.0);
			infoCell1.setPaddingBottom((float)7.0);
			table3.addCell(infoCell1);
		}
		// The resource table is added only after all its accounts, with a spacer after each
		// resource.
		document.add(table3);
		addSpace(document,100,Element.ALIGN_CENTER,(float)10,(float)0,border);
	}
	return new Chunk("\n");
	}
}
