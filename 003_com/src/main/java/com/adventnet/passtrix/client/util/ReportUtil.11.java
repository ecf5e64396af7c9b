package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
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
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Report builder whose colour and font fields start as null. Every cell in the report reads them,
 * so a caller should assign them before calling getUserGrpReport.
 */
public class ReportUtil {

	public Color titlebg = null;
	public Color graphbg = null;
	public Color border = null;
	public Color borderLight = null;
	public Font titleText = null;
	public Font headText = null;
	public Font contentText = null;
	public Font contentMidText = null;
	public Font contentBoldText = null;
	public Font contentSmallText = null;
	public Font contentWarText = null;
	public Font contentGreenMidText = null;
	
	/**
	 * Builds the user group report: group summary, group details, settings,
	 * members and shared resource access.
	 */
	public Object getUserGrpReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception
			{
				
				PMPPDFTheme pmpTheme = new PMPPDFTheme(); 
				// The summary page is added first, so everything after the next page break follows
				// it.
				pmpTheme.addSummaryPage(obj, I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[0]));
				
				// USERGRPID must be present and numeric. Long.parseLong throws
				// NumberFormatException on null or non-numeric input, before anything past the
				// summary page is written.
				Long userGrpId = Long.parseLong(request.getParameter("USERGRPID"));
				
				obj.newPage();
							
				// The widths 60 and 40 are relative weights, so the first column takes 60% of the
				// table width.
				Table table = getTable(2,100,0F,3F,0F,new Color(0xffffff));							
				int[] iw = {60,40};
				table.setWidths(iw);
				
				// Colspan 2 lets the title span both columns of the two-column table.
				Cell tempc = this.getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_Summary",new Object[0]), titleText),new Color(0xffffff),borderLight,0F,0);
				tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
				tempc.setColspan(2);
				table.addCell(tempc);
				
				Cell infoCell = this.getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_details_of_the_0",new Object[0]), contentSmallText),new Color(0xffffff),borderLight,0F,0);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);
				// These two blank full-width rows only add vertical space under the description
				// line.
				infoCell = this.getCell(new Phrase(" ", contentSmallText),new Color(0xffffff),borderLight,0F,0);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);
				infoCell = this.getCell(new Phrase(" ", contentSmallText),new Color(0xffffff),borderLight,0F,0);
				infoCell.setColspan(2);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);
				
				obj.add(table);
        
        // The GRPNAME and GRPDESC entries of this table feed the name, description, owner and
        // settings lookups below.
        Hashtable userGrpDet = PMPNotificationUtils.getUserGroupDetails(userGrpId);
        
        // Three columns hold label, colon and value. The weights 45/10/45 keep the colon column
        // narrow, so every row below must add exactly three cells to stay aligned.
        PdfPTable table1 = getPdfTable(3,100,0F,0.2f,0.5f,border);
				int[] iw1 = {45,10,45};
				table1.setWidths(iw1);
				
				
				// The icon is loaded from the server's file system. Image.getInstance throws if
				// the file is missing, which ends the whole report.
				Image img4 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/users_group_ico_spl.gif");
				img4.scalePercent(70f);
				Phrase ph4 = new Phrase();
				// A y offset of -3 lowers the icon so it lines up with the group name text added
				// to the same phrase.
				ph4.add(new Chunk(img4, 0, -3));
				
				PdfPCell tempc1 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_Information",new Object[0]),titleText), titlebg,borderLight,0.5f,1);
				tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				tempc1.setColspan(3);
				tempc1.setPaddingBottom(7f);
				table1.addCell(tempc1);
				
				PdfPCell infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_Name",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);	
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							
				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);	
				table1.addCell(infoCell1);			
			
				String value =(String)userGrpDet.get("GRPNAME");
		
				// The leading space separates the icon from the name in the same cell.
				String val =  " "+value;
				 ph4.add(new Chunk(val,contentMidText));
		
				infoCell1 = this.getPdfCell(ph4, graphbg, borderLight, 0.5f, 1);
				
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);	
				table1.addCell(infoCell1);
				

        			
		 		infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							 
			
				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);			
				
				String grpName =(String)userGrpDet.get("GRPDESC");
				
				value = grpName;
				// String concatenation turns a null description into the text "null".
				val =  ""+value;
				infoCell1 = this.getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
			
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
				infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Count",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							 
									
				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);			
		
				
				// The member lookup takes a list of group ids, so the single id is wrapped. The
				// user count shown is the size of the returned list.
				ArrayList userGrpIdArr = new ArrayList();
				userGrpIdArr.add(userGrpId);
				ArrayList userGrpMem = PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdArr);
				
				int vals =(int) userGrpMem.size();
	
				val =  ""+vals;
				infoCell1 = this.getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				
				
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
				
				
				infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							 
									
				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);			
				
				// The owner is looked up by group name rather than by id.
				value = (String) AuditUtils.getUserGrpCreatedBy((String)userGrpDet.get("GRPNAME"));
			 
				val =  ""+value;
				infoCell1 = this.getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
							
							 
				
				
				
		 		infoCell1 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(7f);
				infoCell1.setPaddingBottom(7f);
				table1.addCell(infoCell1);
							 
			

				infoCell1 = this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
			
					
				value = PMPNotificationUtils.getUserGrpCreatedTime(userGrpId);
				val =  ""+value;
				
			
				infoCell1 = this.getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			
			
				table1.addCell(infoCell1);
				
				obj.add(table1);
        
        	
				
				addSpace(obj, 100, Element.ALIGN_CENTER, 1f, 0.5f, border);
				
				// These parameters go to every included view below. The same string is rebuilt
				// later and reused for the resource group list.
				String params = "USERGRPID="+userGrpId+"&URI=pdf";
				
				ViewRequest vr = new ViewRequest(request, params);
				ViewContext cvc = null;
				String viewName = "UserGrpPassDistChart" ;
				cvc = PDFUtil. getViewCtx(vr,viewName);
				
				// includeView renders the chart into the document at the current position, after
				// the information table.
				PDFUtil.includeView(sc, cvc , parent, obj, pdfWriter,theme,boxType,true);
					
			 
			obj.newPage();
				
				PdfPTable table2 = getPdfTable(3,100,0F,0.2f,0.5f,border);
				
				PdfPCell infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Settings_Configured",new Object[0]),headText), new Color(0xffffff),borderLight,0F,4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10f);
				
				table2.addCell(infoCell2);
				obj.add(table2);
				
				// All six settings are looked up by group name, so they depend on GRPNAME from the
				// details table.
				boolean isPersonalTab = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"PERSONALTAB");
				boolean isExportPersonalPass = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"EXPORTPERSONALPASSWORD");
				boolean isPasswordForAutoLogon = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"PASSRETRIVEDFORAUTOLOGON");
				boolean isManageAllowed = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"CRITERIAADMIN");
				boolean isEnforceReason = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"RETRIEVALREASON");
				boolean isMobileOfflineAllowed = PMPUtils.isUserGroupOption((String)userGrpDet.get("GRPNAME"),"MOBILEOFFLINEACCESS");
	
				// Two columns: setting label and its status text. Each setting adds exactly two
				// cells.
				table2 = getPdfTable(2,100,0F,3F,0.5f,border);
			 
				int[] iw3 = {60,40};
			
				table2.setWidths(iw3);
				
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Setting_Type",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(7f);
				table2.addCell(infoCell2);
				
				infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Status",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(7f);
				table2.addCell(infoCell2);
			
				
	
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Allow_to_manage_personal_passwords",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				if(isPersonalTab){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				
		 		infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Allow_to_export_personal_passwords",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
			if(isExportPersonalPass){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Allow_users_to_retrieve_passwords",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				if(isPasswordForAutoLogon){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				
			 
			 
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("jsp.admin.users.usergroups.UserSetting.Permit_group_members_to_grant",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				

				
				if(!isManageAllowed){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				
				infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("jsp.admin.GeneralSetting.Enforce_users_to_provide_a_reason",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				if(isEnforceReason){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
		 		infoCell2 =  this.getPdfCell(new Phrase(I18N.getMsg("jsp.admin.GeneralSetting.Allow_Offline_Cache_in_Mobile",new Object[0]), contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
				if(isMobileOfflineAllowed){
					val = "Enabled";
				}
				else{
					val = "Disabled";
				}
				
				infoCell2 = this.getPdfCell(new Phrase(val,contentText), graphbg, borderLight, 0.5f, 1);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setPaddingBottom(5f);
				table2.addCell(infoCell2);
				
		 		
				obj.add(table2);
				
				// A 96-wide spacer with zero border adds a gap between the settings table and the
				// member list heading.
				addSpace(obj, 96, Element.ALIGN_CENTER, 20f, 0f, border);
				table2 = getPdfTable(3,100,0F,0.2f,0.5f,border);				
				infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_present_in_the_group",new Object[0]),headText), new Color(0xffffff),borderLight,0F,4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10f);
				table2.addCell(infoCell2);
				obj.add(table2);
				
				
				params = "USERGRPID="+userGrpId+"&URI=pdf";
				
				vr = new ViewRequest(request, params);
				cvc = null;
				viewName = "UserGroupMemberList" ;
				cvc = PDFUtil. getViewCtx(vr,viewName);
				// The member list is rendered right after its heading on the same page.
				PDFUtil.includeView(sc, cvc , parent, obj, pdfWriter,theme,boxType,true);
				
	
				
				obj.newPage();
				

				table2 = getPdfTable(3,100,0F,0.2f,0.5f,border);				
				infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_group_access_details",new Object[0]),headText), new Color(0xffffff),borderLight,0F,4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10f);
				table2.addCell(infoCell2);
				obj.add(table2);
				
				// This reuses params from the member list request, so both views receive the same
				// USERGRPID.
				vr = new ViewRequest(request, params);
				cvc = null;
				viewName = "UsrGrpResGrpList" ;
				cvc = PDFUtil. getViewCtx(vr,viewName);
				PDFUtil.includeView(sc, cvc , parent, obj, pdfWriter,theme,boxType,true);
				obj.newPage();	
			 obj.newPage();

				table2 = getPdfTable(3,100,0F,0.2f,0.5f,border);				
				infoCell2 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_access_details",new Object[0]),headText), new Color(0xffffff),borderLight,0F,4);
				infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell2.setColspan(3);
				infoCell2.setPaddingBottom(10f);
				table2.addCell(infoCell2);
				obj.add(table2);
				
				Hashtable sharedResources = PMPNotificationUtils.getUserGrpSharedResIds(userGrpId);
				
				int sharedResourcesSize = sharedResources.size();
				
				if(sharedResources != null && sharedResourcesSize != 0)
				{
								

				PdfPTable table4;
				PdfPCell infoCell4;
				PdfPCell infoCell5;
				
				// each resource is stored as four entries: RNAME, RID, RDESC and RTYPE
				for (int i = 0; i < (sharedResourcesSize/4); i++){
				
					// With 12 entries the loop runs for i = 0, 1, 2 and reads RNAME0 through
					// RTYPE2. Integer division ignores any leftover entries when the size is not a
					// multiple of four.
					table4 = getPdfTable(3,100,0F,3F,0.5f,border);	
					
					 int[] iw2 = {40, 30, 30};
					 table4.setWidths(iw2);
					 
					String resName = (String)sharedResources.get("RNAME"+i);
					// RID must be stored as a Long, or the cast throws ClassCastException. It is
					// the key for fetching this resource's accounts.
					Long resId = (Long)sharedResources.get("RID"+i);
					String resDesc = (String)sharedResources.get("RDESC"+i);
					String resType = (String)sharedResources.get("RTYPE"+i);
					
					Image img =null;
					Phrase ph = null;
					
				
					img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
					img.scalePercent(90f);
					ph = new Phrase();
					ph.add(new Chunk(img, 0, -3));
					// The resource name chunk has no font of its own, so it uses the phrase's
					// default font, not the content fonts.
					ph.add(new Chunk(resName));
					
					infoCell4 =  this.getPdfCell(ph, titlebg, borderLight, 0.5f, 1);
					// Top alignment keeps the icon and name at the top of the header cell if the
					// name wraps.
					infoCell4.setVerticalAlignment(Element.ALIGN_TOP);	
					infoCell4.setColspan(3);
					table4.addCell(infoCell4);

					infoCell4 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					table4.addCell(infoCell4);


					infoCell4 =  this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					table4.addCell(infoCell4);


					infoCell4 =  this.getPdfCell(new Phrase(resDesc, contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					table4.addCell(infoCell4);


					infoCell4 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.OS_Type",new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					infoCell4.setPaddingBottom(7f);
					table4.addCell(infoCell4);


					infoCell4 =  this.getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					infoCell4.setPaddingBottom(7f);
					table4.addCell(infoCell4);

					infoCell4 =  this.getPdfCell(new Phrase(resType, contentMidText), graphbg, borderLight, 0.5f, 1);
					infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);	
					infoCell4.setPaddingBottom(7f);
					table4.addCell(infoCell4);

							
					obj.add(table4);
					
					// Four columns with weights 40/20/20/20: account name, then Manage, Modify
					// Password and Read Password. The header row fixes this order for every
					// account row.
					PdfPTable table5 = getPdfTable(4,100,0F,3F,0.5f,border);		
					int[] iw5 = {40, 20, 20, 20};
					table5.setWidths(iw5);
					

					infoCell5 =  this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
					infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell5.setPaddingBottom(7f);
					table5.addCell(infoCell5);
					
					infoCell5 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Manage",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
					infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell5.setPaddingBottom(7f);
					table5.addCell(infoCell5);
					
					infoCell5 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Modify_Password",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
					infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell5.setPaddingBottom(7f);
					table5.addCell(infoCell5);
					
					infoCell5 = this.getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Read_Password",new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, 1);
					infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell5.setPaddingBottom(7f);
					table5.addCell(infoCell5);
					
					// Accounts are fetched per resource, so each resource gets its own account
					// table.
					Hashtable sharedAccounts = PMPNotificationUtils.getUserGrpSharedAccounts(userGrpId, resId);
					
					int sharedAccountsSize = sharedAccounts.size();
					
					// each account is stored as two entries: ACCNAME and ACCTYPE
					for (int j = 0; j < (sharedAccountsSize/2); j++){
							// With 6 entries the loop runs for j = 0, 1, 2. An empty table gives
							// zero iterations and leaves only the header row.
							String accName = (String)sharedAccounts.get("ACCNAME"+j);
							String accType = (String)sharedAccounts.get("ACCTYPE"+j);
							
							String readImgSrc = "/themes/passtrix/images/not_applicable.gif";
							String modifyImgSrc = "/themes/passtrix/images/not_applicable.gif";
							String manageImgSrc = "/themes/passtrix/images/not_applicable.gif";
									
									String readImgSrcText = I18N.getMsg("No",new Object[0]);
									String modifyImgSrcText = I18N.getMsg("No",new Object[0]);
									String manageImgSrcText = I18N.getMsg("No",new Object[0]);
									
									Font imgReadClass = contentGreenMidText;
									Font imgModifyClass = contentGreenMidText;
									Font imgManClass = contentGreenMidText;
									
									
									// ACCTYPE must be present, since equals is called on it. Each
									// known type marks exactly one column Yes. Any other value
									// leaves all three at No.
									if(accType.equals("readonly")){
										readImgSrcText = I18N.getMsg("Yes",new Object[0]);
									
										modifyImgSrcText = I18N.getMsg("No",new Object[0]);
										manageImgSrcText = I18N.getMsg("No",new Object[0]);
									}
									else if(accType.equals("readwrite")){
										modifyImgSrcText = I18N.getMsg("Yes",new Object[0]);
										
										readImgSrcText = I18N.getMsg("No",new Object[0]);
										manageImgSrcText = I18N.getMsg("No",new Object[0]);
									}
									else if(accType.equals("complete")){
										manageImgSrcText = I18N.getMsg("Yes",new Object[0]);
										
										readImgSrcText = I18N.getMsg("No",new Object[0]);
										modifyImgSrcText = I18N.getMsg("No",new Object[0]);
									}
									else{
									
										readImgSrcText = I18N.getMsg("No",new Object[0]);
										modifyImgSrcText = I18N.getMsg("No",new Object[0]);
										manageImgSrcText = I18N.getMsg("No",new Object[0]);
									}
							
									// A column reading No is drawn in the warning font; a Yes
									// keeps the green font.
									if(readImgSrcText.equals("No"))
									 imgReadClass =contentWarText;

									if(modifyImgSrcText.equals("No"))
									 imgModifyClass =contentWarText;
									
									if(manageImgSrcText.equals("No"))
									 imgManClass =contentWarText;
									
									Image img1 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix"+manageImgSrc);
									img1.scalePercent(90f);
									Phrase ph1 = new Phrase();
									ph1.add(new Chunk(img1, 0, -3));
									
									Image img2 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix"+modifyImgSrc);
									img2.scalePercent(90f);
									Phrase ph2 = new Phrase();
									ph2.add(new Chunk(img2, 0, -3));
									
									
									Image img3 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix"+readImgSrc);
									img3.scalePercent(90f);
									Phrase ph3 = new Phrase();
									ph3.add(new Chunk(img3, 0, -3));
									

							// Cells are added in header order (name, manage, modify, read).
							// Reordering these blocks would put values under the wrong headings.
							infoCell5 =  this.getPdfCell(new Phrase(accName, contentMidText), graphbg, borderLight, 0.5f, 1);
							infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);	
							table5.addCell(infoCell5);

							infoCell5 =  this.getPdfCell(new Phrase(manageImgSrcText, imgManClass), graphbg, borderLight, 0.5f, 1);
							infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);	
							table5.addCell(infoCell5);
							
							
							
							infoCell5 =  this.getPdfCell(new Phrase(modifyImgSrcText, imgModifyClass), graphbg, borderLight, 0.5f, 1);
							infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);	
							table5.addCell(infoCell5);
							
							
							infoCell5 =  this.getPdfCell(new Phrase(readImgSrcText, imgReadClass), graphbg, borderLight, 0.5f, 1);
							infoCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);	
							table5.addCell(infoCell5);

					}
					// The table is added only after all account rows are in, once per resource.
					obj.add(table5);
				
					// The full-width spacer draws a separator, and the run of 96-wide borderless
					// spacers adds vertical space before the next resource.
					addSpace(obj, 100, Element.ALIGN_CENTER, 1f, 0.5f, border);
					
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
					addSpace(obj, 96, Element.ALIGN_CENTER, 1f, 0f, border);
				
				}
				
				}
				
				// The page break ends the last section, so whatever the caller adds next starts on
				// a fresh page.
				obj.newPage();	
				
				// The returned newline chunk is the only value handed back to the caller. All
				// report content has already been written into the document.
				return new Chunk("\n");
			}
         
}
