package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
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

public class ReportUtil {

	public Color titlebg = null;
	public Color graphbg = null;
	public Color border = null;
	public Color borderLight = null;

	public Font titleText = null;
	public Font headText = null;
	public Font head2Text = null;
	public Font contentMidText = null;
	public Font contentSmallText = null;
	public Font contentWarText = null;

	// Writes the resource group report: group summary, configured actions, password reset
	// schedule, resources with their accounts and sharing, audit views and access control details.
	public Object getResGrpReport(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {

		String resTitle = I18N.getMsg("java.ReportUtil.Resource_Group_Report", new Object[0]);
		PMPPDFTheme objTheme = new PMPPDFTheme();
		objTheme.addSummaryPage(obj, resTitle);

		Long resGrpId = Long.parseLong(request.getParameter("RESGRPID"));
		obj.newPage();
		Image img4 = null;
		Cell tempc = null;
		Table table = getTable(2, 100, 0.0F, 3F, 0.0F, new Color(0xffffff));
		int iw[] = { 60, 40 };
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Summary", new Object[0]), titleText), new Color(0xffffff), borderLight, 0.0F, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_details_of_the_0", new Object[0]), contentSmallText), new Color(0xffffff), borderLight, 0.0F, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0.0F, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xffffff), borderLight, 0.0F, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		PdfPTable table1 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);
		int iw1[] = { 60, 10, 30 };
		img4 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource_group_ico_spl.gif");
		img4.scalePercent(70F);
		Phrase ph4 = new Phrase();
		ph4.add(new Chunk(img4, 0, -3));

		table1.setWidths(iw1);

		PdfPCell tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Information", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);
		tempc1.setPaddingBottom(7F);
		table1.addCell(tempc1);

		PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Name", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		String grpName = PMPUtils.getGroupName(resGrpId);
		String value = grpName;
		String val = "" + value;

		val = " " + val;
		ph4.add(new Chunk(val, contentMidText));
		infoCell1 = getPdfCell(ph4, graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPNotificationUtils.getGroupDesc(resGrpId);
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Type", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPNotificationUtils.getResGrpType(grpName);
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		Long groupOwnerId = PMPUtils.getGroupOwnerID(resGrpId);
		String groupOwner = PMPUtils.getUserName(groupOwnerId);
		value = groupOwner;
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPNotificationUtils.getResourceGrpCreatedTime(resGrpId);
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		obj.add(table1);
		addSpace(obj, 100, 1, 1, 0.5F, border);

		String params = "URI=pdf";
		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;
		String viewName = "ResGrpShrDistChart";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		obj.newPage();

		PdfPTable table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Action_Configured_for_Resource_Group", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		ArrayList resGrpActions = PMPNotificationUtils.getResGrpNotifyActions(resGrpId, false);
		int resGrpActionsSize = resGrpActions.size();

		for (int i = 0; i < resGrpActionsSize; i++) {

			PdfPTable table3 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

			int iw3[] = { 40, 30, 30 };

			table3.setWidths(iw3);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Action_Configured", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Notification", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_Password", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			boolean isOwner = false;
			boolean isSharedUsers = false;
			boolean isMailsIds = false;
			boolean isOthers = false;
			boolean isReset = false;
			String img1 = "/themes/passtrix/images/not_applicable.gif";
			String img2 = "/themes/passtrix/images/not_applicable.gif";
			String actionName = (String) resGrpActions.get(i);
			String orgActionName = actionName;

			isOwner = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "OWNER");
			isSharedUsers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "SHARED_USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERGROUPS");
			isMailsIds = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "MAILIDS");
			isOthers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "OTHERS");

			if (actionName.equals("PASS_ACCESSED")) {
				actionName = I18N.getMsg("java.PasswordNotificationTask.Password_Accessed", new Object[0]);
			} else if (actionName.equals("PASS_CHANGED")) {
				actionName = I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]);
			} else if (actionName.equals("PASS_SHARE_CHANGED")) {
				isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "SHARE_RESET");
				actionName = I18N.getMsg("java.ReportUtil.Password_Share_Changed", new Object[0]);
			} else if (actionName.equals("PASS_EXPIRED")) {
				isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "EXPIRY_RESET");
				actionName = I18N.getMsg("java.EventLoggingUtils.Password_Expired", new Object[0]);
			} else if (actionName.equals("PASS_VIOLATED")) {
				isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "VIOLATION_RESET");
				actionName = I18N.getMsg("java.ReportUtil.Password_Policy_Violated", new Object[0]);
			} else if (actionName.equals("PASS_OUTOFSYNC")) {
				actionName = I18N.getMsg("java.EventLoggingUtils.Password_Out_of_Sync", new Object[0]);
			} else if (actionName.equals("BEFORE_PWD_ROTATION")) {
				actionName = I18N.getMsg("java.ReportUtil.Before_Password_Reset", new Object[0]);
			} else if (actionName.equals("AFTER_PWD_ROTATION")) {
				actionName = I18N.getMsg("java.ReportUtil.After_Password_Reset", new Object[0]);
			}

			if (isOwner || isSharedUsers || isMailsIds || isOthers) {
				img1 = "/themes/passtrix/images/applicable.gif";
			}

			if (isReset) {
				img2 = "/themes/passtrix/images/applicable.gif";
			}

			infoCell1 = getPdfCell(new Phrase(actionName, contentMidText), graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			val = "";

			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix" + img1);
			img.scalePercent(70F);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix" + img2);
			img.scalePercent(70F);
			ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			Hashtable resGrpActionDetails = PMPNotificationUtils.getResGrpActionDetails(orgActionName, resGrpId);

			infoCell1 = getPdfCell(new Phrase("", head2Text), titlebg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OWNER"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_having_permission_to_access", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("SHAREDUSERS"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Other_Users", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OTHERUSERS"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Other_User_Groups", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OTHERUSRGRPS"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Ids", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("MAILIDS"), contentMidText), graphbg, borderLight, 0.0F, 3);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			obj.add(table3);

			addSpace(obj, 100, 1, 10, 0.0F, border);

		}

		addSpace(obj, 100, 1, 20, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Schedule_Password_Reset_for_Resource", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		Hashtable resetSchedule = PMPNotificationUtils.getResetSchedule(resGrpId);

		table1 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		table1.setWidths(iw1);

		tempc1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Reset_Configuration", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);
		tempc1.setPaddingBottom(7F);
		table1.addCell(tempc1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Notify_Before", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPUtils.getGroupName(resGrpId);
		val = "" + (String) resetSchedule.get("NBDAY") + I18N.getMsg("Days", new Object[0]) + " :" + (String) resetSchedule.get("NBHRS") + I18N.getMsg("java.ReportUtil.Hrs", new Object[0]) + " :" + (String) resetSchedule.get("NBMINS") + I18N.getMsg("java.ReportUtil.Mins", new Object[0]);

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_to_Use", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PMPNotificationUtils.getGroupDesc(resGrpId);
		value = (String) resetSchedule.get("PASSTOUSE");
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reset_Schedule", new Object[0]), contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingLeft(7F);
		infoCell1.setPaddingBottom(7F);
		table1.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		value = PasswordRotationUtil.getCurrentScheduleStatus(resGrpId);
		val = "" + value;

		infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		obj.add(table1);
		addSpace(obj, 100, 1, 1, 0.5F, border);

		addSpace(obj, 100, 1, 20, 0.0F, border);

		ArrayList resGrpScdActions = PMPNotificationUtils.getResGrpNotifyActions(resGrpId, true);
		int resGrpScdActionsSize = resGrpScdActions.size();

		for (int i = 0; i < resGrpScdActionsSize; i++) {

			PdfPTable table3 = getPdfTable(2, 100, 0.0F, 0.2F, 0.5F, border);

			int iw3[] = { 60, 40 };

			table3.setWidths(iw3);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Action_Configured", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Notification", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			boolean isOwner = false;
			boolean isSharedUsers = false;
			boolean isMailsIds = false;
			boolean isOthers = false;
			String img1 = "/themes/passtrix/images/not_applicable.gif";
			String actionName = (String) resGrpScdActions.get(i);
			String orgActionName = actionName;

			isOwner = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "OWNER");
			isSharedUsers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "SHARED_USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERGROUPS");
			isMailsIds = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "MAILIDS");
			isOthers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId.toString(), actionName, "OTHERS");

			if (actionName.equals("BEFORE_PWD_ROTATION")) {
				actionName = I18N.getMsg("java.ReportUtil.Before_Password_Reset", new Object[0]);
			} else if (actionName.equals("AFTER_PWD_ROTATION")) {
				actionName = I18N.getMsg("java.ReportUtil.After_Password_Reset", new Object[0]);
			}

			if (isOwner || isSharedUsers || isMailsIds || isOthers) {
				img1 = "/themes/passtrix/images/applicable.gif";
			}

			infoCell1 = getPdfCell(new Phrase(actionName, contentMidText), graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			val = "";

			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix" + img1);
			img.scalePercent(70F);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			Hashtable resGrpActionDetails = PMPNotificationUtils.getResGrpActionDetails(orgActionName, resGrpId);

			infoCell1 = getPdfCell(new Phrase("", head2Text), titlebg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OWNER"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_having_permission_to_access", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("SHAREDUSERS"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Other_Users", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OTHERUSERS"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Other_User_Groups", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("OTHERUSRGRPS"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Email_Ids", new Object[0]), head2Text), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(7F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase((String) resGrpActionDetails.get("MAILIDS"), contentMidText), graphbg, borderLight, 0.0F, 2);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(35F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			obj.add(table3);

			addSpace(obj, 100, 1, 10, 0.0F, border);

		}

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resources_Present_in_Resource_Group", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		Long userId = PersistenceHandler.getUserId(request);
		viewName = MSPUtil.getViewName("ResOfResourceGroup");

		if (PersistenceHandler.isCriteriaGroup(resGrpId)) {
			viewName = MSPUtil.getViewName("CritResOfResourceGroup");
		}

		Hashtable columnHash = PMPUtils.getViewColumNames(viewName);
		Hashtable resourceDetails = PMPUtils.getResGrpResourceDetails(resGrpId, userId, columnHash);

		int resourceDetailsSize = resourceDetails.size();
		int columnHashSize = columnHash.size();

		int hashsize = (columnHashSize / 2) + 1;

		for (int i = 0; i < (resourceDetailsSize / hashsize); i++) {

			String key1 = "RESID" + i;
			Long resourceId = (Long) resourceDetails.get(key1);

			PdfPTable table6 = getPdfTable(columnHashSize / 2, 100, 0.0F, 0.2F, 0.5F, border);

			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70F);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			for (int l = 0; l < (columnHashSize / 2); l++) {

				String key2 = "DISPLAYNAME" + l;
				String displayName = (String) columnHash.get(key2);
				infoCell1 = getPdfCell(new Phrase(displayName, titleText), titlebg, borderLight, 0.5F, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingBottom(5F);
				table6.addCell(infoCell1);
			}

			for (int l = 0; l < (columnHashSize / 2); l++) {

				String key2 = "DISPLAYNAME" + l;
				String displayName = (String) columnHash.get(key2);
				val = (String) resourceDetails.get(displayName + "" + i);

				if (val.equals("null")) {
					val = "-";
				}

				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingTop(4F);
				table6.addCell(infoCell1);
			}

			obj.add(table6);

			Hashtable columnHash2 = PMPUtils.getViewColumNames(MSPUtil.getViewName("ResGrpAccountView"));
			Hashtable resAccDetails = PMPUtils.getResGrpResAccDetails(resGrpId, userId, columnHash2, resourceId);
			int columnHash2Size = columnHash2.size();
			int hashsize2 = (columnHash2Size / 2) + 1;
			int resAccDetailsSize = resAccDetails.size();

			for (int m = 0; m < (resAccDetailsSize / hashsize2); m++) {

				table6 = getPdfTable(columnHash2Size / 2, 100, 0.0F, 0.2F, 0.5F, border);
				String kEY1 = "ACCID" + m;
				Long accId = (Long) resAccDetails.get(kEY1);

				for (int l = 0; l < (columnHash2Size / 2); l++) {

					String key2 = "DISPLAYNAME" + l;
					String displayName = (String) columnHash2.get(key2);
					infoCell1 = getPdfCell(new Phrase(displayName, titleText), titlebg, borderLight, 0.5F, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingBottom(5F);
					infoCell1.setPaddingLeft(5F);
					table6.addCell(infoCell1);
				}

				for (int l = 0; l < (columnHash2Size / 2); l++) {

					String key2 = "DISPLAYNAME" + l;
					String displayName = (String) columnHash2.get(key2);
					val = (String) resAccDetails.get(displayName + "" + m);

					if (val.equals("null")) {
						val = "-";
					}

					infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5F, 1);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4F);
					infoCell1.setPaddingLeft(5F);
					table6.addCell(infoCell1);
				}

				Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess(accId);

				Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);

				String viewUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]), viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]), manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
				int viewUsersSize = 0, viewModifyUsersSize = 0, manageUsersSize = 0;
				int accountSharedUsersHashSize = accountSharedUsersHash.size();
				if (accountSharedUsersHashSize != 0) {
					viewUsers = (String) accountSharedUsersHash.get("VIEWUSERS");
					viewModifyUsers = (String) accountSharedUsersHash.get("VIEWMODIFYUSERS");
					manageUsers = (String) accountSharedUsersHash.get("MANAGEUSERS");

					viewUsersSize = (Integer) accountSharedUsersHash.get("VIEWUSERSSIZE");
					viewModifyUsersSize = (Integer) accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
					manageUsersSize = (Integer) accountSharedUsersHash.get("MANAGEUSERSSIZE");
				}

				val = I18N.getMsg("java.ReportUtil._Users_with_view_only", new Object[0]) + viewUsersSize;
				img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
				img.scalePercent(90F);
				ph = new Phrase();
				ph.add(new Chunk(img, 0, -3));
				ph.add(new Chunk(val, contentWarText));
				infoCell1 = getPdfCell(ph, new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(viewUsers, contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(" ", contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				addSpace(obj, 96, 1, 1, 0.0F, border);

				val = I18N.getMsg("java.ReportUtil._Users_with_modify_permission", new Object[0]) + viewModifyUsersSize;
				img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
				img.scalePercent(90F);
				ph = new Phrase();
				ph.add(new Chunk(img, 0, -3));
				ph.add(new Chunk(val, contentWarText));
				infoCell1 = getPdfCell(ph, new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(viewModifyUsers, contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(" ", contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				val = I18N.getMsg("java.ReportUtil._Users_with_manage_permission", new Object[0]) + manageUsersSize;
				img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
				img.scalePercent(90F);
				ph = new Phrase();
				ph.add(new Chunk(img, 0, -3));
				ph.add(new Chunk(val, contentWarText));
				infoCell1 = getPdfCell(ph, new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(manageUsers, contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(" ", contentMidText), new Color(16777215), borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				table6.addCell(infoCell1);

				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Activity_", new Object[0]) + PMPUtils.getAccountName(accId), contentWarText), new Color(16777215), borderLight, 0, 4);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(columnHash2Size / 2);
				infoCell1.setPaddingBottom(10F);
				table6.addCell(infoCell1);

				obj.add(table6);

				params = "ACCID=" + accId + "&URI=pdf";
				vr = new ViewRequest(request, params);
				cvc = null;
				viewName = "PasswordAuditForReport";
				cvc = PDFUtil.getViewCtx(vr, viewName);
				cvc.setViewModel(null);
				PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
			}

			addSpace(obj, 100, 1, 10, 0.0F, border);

		}

		params = "GROUPID=" + resGrpId + "&USERID=" + userId + "&URI=pdf";

		addSpace(obj, 100, 1, 10, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_shared_to__list_0", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		vr = new ViewRequest(request, params);
		cvc = null;
		viewName = "ResGrpSharedUsersList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		addSpace(obj, 100, 1, 10, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_shared_to_0", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		vr = new ViewRequest(request, params);
		cvc = null;
		viewName = "ResGrpSharedUserGrpList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		addSpace(obj, 100, 1, 10, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Audit__audit_for", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		vr = new ViewRequest(request, params);
		cvc = null;
		viewName = "ResourceGroupAudit";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		addSpace(obj, 100, 1, 10, 0.0F, border);

		table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);

		infoCell2 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.ResGrpReport.Recorded_Sessions__audit_for", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 4);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10F);
		table2.addCell(infoCell2);
		obj.add(table2);

		vr = new ViewRequest(request, params);
		cvc = null;
		viewName = "RDPGroupAuditWithoutFilter";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		ArrayList accessControlEnabledResources = AccessControlUtils.getAccessControlEnabledResources();
		ArrayList criGroupResIdList = PMPNotificationUtils.getCriGrpAccIds(userId, Long.valueOf(resGrpId.longValue()), true);
		ArrayList resIdList = PMPNotificationUtils.getResIdsOfGroups(resGrpId.longValue());
		resIdList.addAll(criGroupResIdList);
		accessControlEnabledResources.retainAll(resIdList);
		int accessControlEnabledResCount = accessControlEnabledResources.size();
		if (accessControlEnabledResCount > 0) {
			table2 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);
			infoCell2 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.ResGrpReport.Access_control_enabled_resources_within_resource_group", new Object[0]), headText), new Color(0xffffff), borderLight, 0, 0);
			infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell2.setColspan(3);
			infoCell2.setPaddingBottom(10F);
			table2.addCell(infoCell2);
			obj.add(table2);
		}

		for (int i = 0; i < accessControlEnabledResCount; i++) {
			PdfPTable table3 = getPdfTable(3, 100, 0.0F, 0.2F, 0.5F, border);
			int iw3[] = { 33, 33, 33 };

			table3.setWidths(iw3);

			val = " " + PersistenceHandler.getResourceName((Long) accessControlEnabledResources.get(i));
			img4 = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img4.scalePercent(70F);
			ph4 = new Phrase();
			ph4.add(new Chunk(img4, 0, -3));
			ph4.add(new Chunk(val, contentMidText));

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type", new Object[0]), titleText), titlebg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5F);
			table3.addCell(infoCell1);

			String resDesc = PersistenceHandler.getResourceDesc((Long) accessControlEnabledResources.get(i));
			PMPUtils.getResourceOwner(((Long) accessControlEnabledResources.get(i)).longValue());
			String resType = PersistenceHandler.getOSType((Long) accessControlEnabledResources.get(i));

			infoCell1 = getPdfCell(ph4, graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(resDesc, contentMidText), graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(resType, contentMidText), graphbg, borderLight, 0.5F, 1);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4F);
			table3.addCell(infoCell1);

			obj.add(table3);

			ArrayList accessControlAdmins = AccessControlUtils.getAccessControlAdmins(((Long) accessControlEnabledResources.get(i)).longValue());
			ArrayList accessControlExcludedUsers = AccessControlUtils.getAccessControlUsers(((Long) accessControlEnabledResources.get(i)).longValue());

			table3 = getPdfTable(4, 100, 0.0F, 0.2F, 0.5F, border);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_authorized_administrators", new Object[0]), head2Text), titlebg, borderLight, 0.0F, 0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			int accessControlAdminsCount = accessControlAdmins.size();
			for (int j = 0; j < accessControlAdminsCount; j++) {
				val = (String) accessControlAdmins.get(j);

				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(4);
				infoCell1.setPaddingLeft(35F);
				infoCell1.setPaddingBottom(7F);
				table3.addCell(infoCell1);
			}

			obj.add(table3);

			table3 = getPdfTable(4, 100, 0.0F, 0.2F, 0.5F, border);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_excluded_users", new Object[0]), head2Text), titlebg, borderLight, 0.0F, 0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15F);
			infoCell1.setPaddingBottom(7F);
			table3.addCell(infoCell1);

			int size = accessControlExcludedUsers.size();
			for (int j = 0; j < size; j++) {
				val = (String) accessControlExcludedUsers.get(j);

				infoCell1 = getPdfCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.0F, 0);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setColspan(4);
				infoCell1.setPaddingLeft(35F);
				infoCell1.setPaddingBottom(7F);
				table3.addCell(infoCell1);
			}

			obj.add(table3);

			addSpace(obj, 100, 1, 10, 0.0F, border);
		}

		obj.newPage();

		return new Chunk("\n");

	}

}
