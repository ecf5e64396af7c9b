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
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class ReportUtil {

	public Color titlebg = null;
	public Color graphbg = null;
	public Color border = null;
	public Color borderLight = null;
	public Font titleText = null;
	public Font headText = null;
	public Font contentMidText = null;
	public Font contentBoldText = null;
	public Font contentSmallText= null;
	public Font contentWarText = null;

	public Object getResourceReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request)throws Exception {
		PMPPDFTheme pth=new PMPPDFTheme();
		pth.addSummaryPage(obj,I18N.getMsg("java.ReportUtil.Resource_Report"));
		Long resId=Long.parseLong(request.getParameter("RESOURCEID"));

		obj.newPage();
		Table table = getTable(2,100,0f,3,0,new Color(0xffffff));
		int iw[] = {60,40};
		table.setWidths(iw);

		Cell tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_report"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ResourceReport.Resource_Summary"), contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);

		Table table1 = getTable(3,100,0f,3,.5f,border);
		int iw1[] = {60,10,30};
		table1.setWidths(iw1);

		Cell tempc1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Information"), titleText), titlebg, borderLight, .5f, 1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);		
		table1.addCell(tempc1);

		Cell infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		String value=PersistenceHandler.getResourceName(resId);
		String val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Description"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		value=PersistenceHandler.getResourceDesc(resId);
		val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Type"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		value=PersistenceHandler.getOSType(resId);
		val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);		

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Owner"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		value=PMPUtils.getResourceOwner(resId.longValue());
		val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created"), contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);			

		value=PMPNotificationUtils.getResourceCreatedTime(resId);
		if(value==null)
		{
			value = I18N.getMsg("java.ReportUtil.Not_Available");
		}
		val=""+value;  
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		
		boolean isSSHTelnetSupportedResType = ResourceUtils.isSSHTelnetEnabledResTypes(PersistenceHandler.getSyncType(resId)); //checking for supported Res type
		if(isSSHTelnetSupportedResType && FeatureEditionMapper.featureEnabled((byte) 24))
		{
			value = I18N.getMsg("java.ReportUtil.Not_Available");
			
			infoCell1 = getCell(new Phrase(I18N.getMsg("jsp.resources.CreateResource.Landing_Server"), contentMidText), graphbg, borderLight, .5f, 1);
		    infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		    table1.addCell(infoCell1);			
		    
		    infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
		    infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		    table1.addCell(infoCell1);			

		    Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(resId);
		    if(landingServerId != 0){
            	value = LandingServerUtils.getLandingServerName(landingServerId);            
		    }
		    val=""+value;
			infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
		    infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		    table1.addCell(infoCell1);
		}

		obj.add(table1);

		addSpace(obj, 100, 1, 1f, .5f, border);

		Calendar now=Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar working = (Calendar) now.clone();
		working.add(Calendar.DAY_OF_YEAR, -10);
		String stDate=formatter.format(working.getTime());
		String enDate=formatter.format(now.getTime());

		String params =  "RESOURCEID="+resId+"&"+"URI=pdf";

		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;
		String viewName = "ResUserShrDistChart";

		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		obj.newPage();
		table = getTable(2,100,0f,3,0,new Color(0xffffff));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.ResourceReport.Resource_groups_part_of"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);

		ArrayList resGrpIds=PMPNotificationUtils.getResGrpsOfRes(resId);

		table1 = getTable(3,100,0f,3,.5f,border);
		int iw3[] = {30,25,45};
		table1.setWidths(iw3);

		tempc1 = getCell(new Phrase(I18N.getMsg("jsp.reports.ResourceReport.Resource_groups_part_of"), titleText), new Color(0xffffff), borderLight, .5f, 1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);		
		table1.addCell(tempc1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Name"), contentBoldText), titlebg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Type"), contentBoldText), titlebg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Description"), contentBoldText), titlebg, borderLight, .5f, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);	

		int resGrpIdsSize=resGrpIds.size();
		for(int j=0;j<resGrpIdsSize;j++)
		{
			Long resGrpId=(Long)resGrpIds.get(j);
			String resGrpName=PMPUtils.getGroupName(resGrpId);
			String resGrpType=PMPNotificationUtils.getResGrpType(resGrpName);
			String resGrpDesc=PMPNotificationUtils.getGroupDesc(resGrpId);

			infoCell1 = getCell(new Phrase(resGrpName, contentMidText), graphbg, borderLight, .5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);

			infoCell1 = getCell(new Phrase(resGrpType, contentMidText), graphbg, borderLight, .5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);

			infoCell1 = getCell(new Phrase(resGrpDesc, contentMidText), graphbg, borderLight, .5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
		}
		obj.add(table1);

		obj.newPage();
		table = getTable(2,100,0f,3,0,new Color(0xffffff));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_shared_to__list"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);	

		viewName= "ResourceSharedUsers";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		addSpace(obj, 100, 1, 10f, 0, border);

		table = getTable(2,100,0f,3,0,new Color(0xffffff));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_shared_to"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);	

		viewName= "ResSharedUserGrpList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		obj.newPage();

		Image img=null;
		img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(90f);

		table = getTable(2,100,0f,3,0,new Color(0xffffff));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_access_details_for_the"), headText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);		
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);	

		obj.add(table);	

		ArrayList accountId=PersistenceHandler.getAccountId(resId.longValue());       
		int accountIdSize=accountId.size(); 
		for(int j=0;j<accountIdSize;j++)
		{
			table1 = getTable(3,100,0f,3,.5f,border);
			int iw4[] = {40,10,50};
			table1.setWidths(iw4);

			val=PersistenceHandler.getResourceName(resId);
			val=val+ " - "+ PMPUtils.getAccountName((Long)accountId.get(j));
			infoCell1 = getCell(new Phrase(val, titleText), titlebg, borderLight, .5f, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);

			obj.add(table1);

			addSpace(obj, 96, 1, 1f, .5f, border);

			Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess((Long)accountId.get(j));
			Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);

			String viewUsers = I18N.getMsg("java.ReportUtil.No_users_available_0");
			String viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available");
			String manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available");

			int viewUsersSize=0;
			int viewModifyUsersSize=0;
			int manageUsersSize=0;

			int accountSharedUsersHashSize=accountSharedUsersHash.size();
			if(accountSharedUsersHashSize != 0)
			{ 
				viewUsers = (String)accountSharedUsersHash.get("VIEWUSERS");
				viewModifyUsers = (String)accountSharedUsersHash.get("VIEWMODIFYUSERS");
				manageUsers = (String)accountSharedUsersHash.get("MANAGEUSERS");

				viewUsersSize = (Integer)accountSharedUsersHash.get("VIEWUSERSSIZE");
				viewModifyUsersSize = (Integer)accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
				manageUsersSize = (Integer)accountSharedUsersHash.get("MANAGEUSERSSIZE");

			}

			val=I18N.getMsg("java.ReportUtil._Users_with_view_only")+viewUsersSize;
			img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
			img.scalePercent(90f);
			Phrase ph=new Phrase();
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val,contentWarText));
			table1 = getTable(3,85,0f,3,0,border);		
			infoCell1 = getCell(ph, new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);	

			table1 = getTable(3,85,0f,3,0,border);
			infoCell1 = getCell(new Phrase(viewUsers, contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);

			addSpace(obj, 96, 1, 1f, 0, border);

			val=I18N.getMsg("java.ReportUtil._Users_with_modify_permission")+viewModifyUsersSize;
			img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
			img.scalePercent(90f);
			ph=new Phrase();
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val,contentWarText));
			table1 = getTable(3,85,0f,3,0,border);		
			infoCell1 = getCell(ph, new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);	

			table1 = getTable(3,85,0f,3,0,border);
			infoCell1 = getCell(new Phrase(viewModifyUsers, contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);

			val=I18N.getMsg("java.ReportUtil._Users_with_manage_permission")+manageUsersSize;
			img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
			img.scalePercent(90f);
			ph=new Phrase();
			ph.add(new Chunk(img,0,-3));
			ph.add(new Chunk(val,contentWarText));
			table1 = getTable(3,85,0f,3,0,border);		
			infoCell1 = getCell(ph, new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);	

			table1 = getTable(3,85,0f,3,0,border);
			infoCell1 = getCell(new Phrase(manageUsers, contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xffffff), borderLight, 0, Element.ALIGN_LEFT);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(3);		
			table1.addCell(infoCell1);
			obj.add(table1);

			addSpace(obj, 100, 1, 1f, .5f, border);
			addSpace(obj, 100, 1, 1f, 0, border);
			addSpace(obj, 100, 1, 1f, 0, border);
		}

		obj.newPage();

		String param = params+"&"+"START_DATE="+stDate+"&"+"END_DATE="+enDate+"&"+"URI=pdf"; 
		ViewRequest vr1 = new ViewRequest(request, param);

		viewName = "ResourceAuditForReport";
		cvc = PDFUtil.getViewCtx(vr1, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		return new Chunk("\n");
	}

}
