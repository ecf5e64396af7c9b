package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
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
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Colours and fonts start as null, except white, and the methods read these fields as they are.
 * They need to be set before either method builds cells.
 */
public  class ReportUtil {

	public Color white = Color.WHITE;
	public Color titlebg = null;
	public Color graphbg = null;
	public Color border = null;
	public Color borderLight = null;

	public Font titleText = null;
	public Font headText = null;
	public Font head2Text = null;

	public Font contentMidText = null;
	public Font contentBoldText = null;
	public Font contentWarText = null;
	public Font contentGreenMidText = null;

	/**
	 * Writes one block per user id into the document: a summary row, one section per shared
	 * resource with a row per account, and then the resource-group view.
	 */
	public Object getUserAccessDetails(ServletContext sc,
			ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,
			HttpServletRequest request, ArrayList userIds) throws Exception {
		{
			// When the list is null or empty nothing is added to the document, but the newline
			// chunk is still returned.
			if (userIds != null) {
				PdfPTable table = null;
				int userIdsSize = userIds.size();
				for (int i = 0; i < userIdsSize; i++) {
					// Four equal columns of 25 hold the user summary: a header row and then one
					// value row.
					PdfPTable table3 = getPdfTable(4, 100, 0f, 0.2f, .5f,
							border);
					int[] iw3 = { 25, 25, 25, 25 };
					table3.setWidths(iw3);

					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.User_Name"),
								titleText), titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Role"), titleText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.EMail"), titleText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Created_Time"), titleText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}


					// Each list element is cast to Long, so the list must hold only Long user ids.
					String role = PMPNotificationUtils.getUserRole((Long) userIds
							.get(i));
					String mailId = PMPNotificationUtils.getMailId((Long) userIds
							.get(i));
					String userName = PMPUtils.getUserAuditName((Long) userIds
							.get(i));
					String time = PMPNotificationUtils.getUserCreatedTime((Long) userIds
							.get(i));

					Image img = Image.getInstance(PDFThemeExt.SERVER_HOME
							+ "/webapps/PassTrix/themes/passtrix/images/pusers.gif");
					boolean isSuperAdmin = ResourceUtils
							.isSuperAdmin(((Long) userIds.get(i)).longValue());
					// A super admin keeps the default user icon whatever the role. Other users get
					// an icon chosen by an exact match on the English role text. Any other role
					// keeps the default.
					if (!isSuperAdmin) {
						if (role.equals("Administrator")) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME
									+ "/webapps/PassTrix/themes/passtrix/images/admin_users.gif");
						}
						if (role.equals("Password Administrator")) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME
									+ "/webapps/PassTrix/themes/passtrix/images/padmin_users.gif");
						}
						if (role.equals("Password Auditor")) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME
									+ "/webapps/PassTrix/themes/passtrix/images/paudtiors.gif");
						}
						if (role.equals("Password User")) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME
									+ "/webapps/PassTrix/themes/passtrix/images/pusers.gif");
						}
					}

					img.scalePercent(70f);
					Phrase ph = new Phrase();
					// The -3 offset lowers the icon so it sits level with the text that follows.
					ph.add(new Chunk(img, 0, -3));
					ph.add(new Chunk(userName, contentMidText));
					{
						PdfPCell infoCell1 = getPdfCell(ph, graphbg,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingTop(4);
						infoCell1.setPaddingBottom(7);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(role,
								contentMidText), graphbg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(mailId,
								contentMidText), graphbg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(time,
								contentMidText), graphbg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setPaddingBottom(5);
						table3.addCell(infoCell1);
					}
					obj.add(table3);



					PdfPTable table2 = getPdfTable(3, 100, 0f, 0.2f, .5f, border);
					{
						// The single heading cell spans all three columns, so this table holds one
						// row.
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Resource_Access_Details_for_the"),
								head2Text), new Color(0xffffff), borderLight,
								0.00f, 4);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setColspan(3);
						infoCell1.setPaddingBottom(20);
						infoCell1.setPaddingLeft(25);
						table2.addCell(infoCell1);
					}
					obj.add(table2);

					table = getPdfTable(4, 100, 0f, 3f, .5f, border);
					// Each row must fill exactly four columns. That is the spacer plus either the
					// title spanning three columns, or a label, ":" and a value. A missing or
					// extra cell shifts every following row.
					int[] iw2 = { 10, 40, 10, 40 };
					table.setWidths(iw2);

					Hashtable sharedResourceName = PMPNotificationUtils
							.getSharedResourceName((Long) userIds.get(i), null, request);
					String resName = null;
					String resDesc = null;
					String resType = null;
					String resOwner = null;
					Long resId = null;

					// each shared resource has four entries: name, description, type and id
					int sharedResourceNameSize = sharedResourceName.size();
					// Resources are read in groups of four keys (resName0, resDesc0, resType0,
					// resId0 and so on), so integer division sets the count. For example, 12
					// entries give 3 resources (j = 0..2), while 10 entries give 2 and the extra
					// entries are never read. An empty table gives no rows.
					for (int j = 0; j < sharedResourceNameSize / 4; j++) {
						table = getPdfTable(4, 100, 0f, 0f, .5f, border);
						table.setWidths(iw2);
						String key1 = "resName" + j;
						String key2 = "resDesc" + j;
						String key3 = "resType" + j;
						String key4 = "resId" + j;
						resName = (String) sharedResourceName.get(key1);
						resDesc = (String) sharedResourceName.get(key2);
						resType = (String) sharedResourceName.get(key3);
						resId = (Long) sharedResourceName.get(key4);
						resOwner = PMPUtils.getResourceOwner(resId.longValue());
						Hashtable resourceDetails = PMPNotificationUtils
								.getSharedResAccDetails((Long) userIds.get(i),
										resId, request);
						// The leading space separates the resource name from the icon chunk in
						// front of it.
						String val = " " + resName;
						
						img = Image.getInstance(PDFThemeExt.SERVER_HOME
								+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
						Image.getInstance(PDFThemeExt.SERVER_HOME
								+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
						Image.getInstance(PDFThemeExt.SERVER_HOME
								+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
						Image.getInstance(PDFThemeExt.SERVER_HOME
								+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
								
						img.scalePercent(90f);
						ph = new Phrase();
						ph.add(new Chunk(img, 0, -3));
						ph.add(new Chunk(val));
						// Border 15 turns on all four sides (1 + 2 + 4 + 8). With a white colour
						// this cell is an indent with no visible border. The same cell is added as
						// the first column of every row below.
						PdfPCell dummyCell = new PdfPCell(new Phrase(""));
						dummyCell.setBorderWidth(.5f);
						dummyCell.setBorder(15);
						dummyCell.setBorderColor(white);
						table.addCell(dummyCell);
						PdfPCell infoCell1 = getPdfCell(ph, titlebg,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_TOP);
						infoCell1.setColspan(3);
						table.addCell(infoCell1);
						table.addCell(dummyCell);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Owner"), contentMidText), white,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(":", contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						val = resOwner;
						infoCell1 = getPdfCell(new Phrase(val, contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						table.addCell(dummyCell);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Description"), contentMidText), white,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(":", contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						val = resDesc;
						infoCell1 = getPdfCell(new Phrase(val, contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						table.addCell(dummyCell);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.OS_Type"), contentMidText), white,
								borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(":", contentMidText),
								white, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);
						val = resType;
						infoCell1 = getPdfCell(new Phrase(val, contentMidText),
								white, borderLight, .5f, 1);

						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table.addCell(infoCell1);

						obj.add(table);
						PdfPTable table5 = getPdfTable(6, 100, 0f, 3f, .5f,
								border);
						// The six widths add up to 100: a 10 spacer, a 30 name column and four
						// columns of 15. Every row starts with dummyCell so it lines up under the
						// spacer.
						int[] iw6 = { 10, 30, 15, 15, 15, 15 };
						table5.setWidths(iw6);
						table5.addCell(dummyCell);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Account_Name_0"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Owned_Password"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Manage"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Modify_Password"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Read_Password"), contentBoldText),
								titlebg, borderLight, .5f, 1);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						table5.addCell(infoCell1);
						obj.add(table5);
						String akey1 = null;
						String akey2 = null;
						String accName = null;
						String accType = null;
						Font imgOwnClass = null, imgReadClass = null, imgModifyClass = null, imgManClass = null;
						String imgOwnSrcText = null, imgReadSrcText = null, imgModifyText = null, imgManSrcText = null;
						// each account has two entries: name and access type
						int resourceDetailsSize = resourceDetails.size();
						// Accounts are read as key pairs accNameK and accTypeK. For example, 7
						// entries give 3 accounts and the odd entry is ignored.
						for (int k = 0; k < resourceDetailsSize / 2; k++) {
							akey1 = "accName" + k;
							akey2 = "accType" + k;
							accName = (String) resourceDetails.get(akey1);
							accType = (String) resourceDetails.get(akey2);
							imgReadSrcText = "No";
							imgModifyText = "No";
							imgManSrcText = "No";
							imgOwnSrcText = "No";
							imgReadClass = contentGreenMidText;
							imgModifyClass = contentGreenMidText;
							imgManClass = contentGreenMidText;
							imgOwnClass = contentGreenMidText;
							// Exactly one column ends up "Yes". Any accType other than readonly,
							// readwrite or complete, including an unknown value, is shown as
							// owned.
							if (accType.equals("readonly")) {
								imgReadSrcText = "Yes";
								imgModifyText = "No";
								imgManSrcText = "No";
								imgOwnSrcText = "No";
							} else if (accType.equals("readwrite")) {
								imgReadSrcText = "No";
								imgModifyText = "Yes";
								imgManSrcText = "No";
								imgOwnSrcText = "No";
							} else if (accType.equals("complete")) {
								imgReadSrcText = "No";
								imgModifyText = "No";
								imgManSrcText = "Yes";
								imgOwnSrcText = "No";
							} else {
								imgReadSrcText = "No";
								imgModifyText = "No";
								imgManSrcText = "No";
								imgOwnSrcText = "Yes";
							}
							// This runs after the access-type mapping, so a super admin always
							// shows Manage = Yes and every other column No, whatever accType
							// holds. Moving it above the mapping would let accType win.
							if (isSuperAdmin) {
								imgReadSrcText = "No";
								imgModifyText = "No";
								imgManSrcText = "Yes";
								imgOwnSrcText = "No";
							}
							// Fonts are chosen from the final Yes/No values, so this must stay
							// after the super admin override. A "No" gets the warning font and a
							// "Yes" keeps the green one.
							if (imgReadSrcText.equals("No")) {
								imgReadClass = contentWarText;
							}
							if (imgModifyText.equals("No")) {
								imgModifyClass = contentWarText;
							}
							if (imgManSrcText.equals("No")) {
								imgManClass = contentWarText;
							}
							if (imgOwnSrcText.equals("No")) {
								imgOwnClass = contentWarText;
							}

							table5 = getPdfTable(6, 100, 0f, 3f, .5f, border);
							table5.setWidths(iw6);
							table5.addCell(dummyCell);
							
							infoCell1 = getPdfCell(new Phrase(accName,
									contentMidText), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							table5.addCell(infoCell1);
							
							// Cells are added as Own, Manage, Modify, Read to match the header
							// order above. Reordering either list without the other mislabels the
							// columns.
							infoCell1 = getPdfCell(new Phrase(imgOwnSrcText,
									imgOwnClass), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							infoCell1.setPaddingLeft(35);
							table5.addCell(infoCell1);
							
							infoCell1 = getPdfCell(new Phrase(imgManSrcText,
									imgManClass), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							infoCell1.setPaddingLeft(35);
							table5.addCell(infoCell1);


							infoCell1 = getPdfCell(new Phrase(imgModifyText,
									imgModifyClass), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							infoCell1.setPaddingLeft(35);
							table5.addCell(infoCell1);

							infoCell1 = getPdfCell(new Phrase(imgReadSrcText,
									imgReadClass), white, borderLight, .5f, 1);
							infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
							infoCell1.setPaddingLeft(35);
							table5.addCell(infoCell1);

							obj.add(table5);
						}
						addSpace(obj, 100, 1, 10, 0,border);
					}
					table2 = getPdfTable(3, 100, 0f, 0.2f, .5f, border);
					{
						PdfPCell infoCell1 = getPdfCell(new Phrase(
								I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for_0"),
								head2Text), new Color(0xffffff), borderLight,
								0.00f, 4);
						infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
						infoCell1.setColspan(3);
						infoCell1.setPaddingBottom(20);
						infoCell1.setPaddingLeft(25);
						table2.addCell(infoCell1);
					}
					obj.add(table2);
					// Each user gets a query string with its id, for example "USERID=5&URI=pdf".
					String params = "USERID=" + userIds.get(i) + "&URI=pdf";
					ViewRequest vr1 = new ViewRequest(request, params);
					ViewContext cvc1 = null;
					String viewName = "";
					// Super admins are shown through a separate view from other users.
					if (!isSuperAdmin) {
						viewName = "UserResGrpSharedForPdf";
					} else {
						viewName = "SuperUserResGrpSharedForPdf";
					}
					cvc1 = PDFUtil.getViewCtx(vr1, viewName);
					cvc1.setViewModel(null);
					PDFUtil.includeView(sc, cvc1, parent, obj, pdfWriter, theme,
							boxType, true);
					addSpace(obj, 100, 1, 1, .5f, border);
					addSpace(obj, 100, 1, 20, 0, border);
				}
			}
			// Both methods return a newline chunk as their result.
			return new Chunk("\n");
		}
	}

	/**
	 * Writes the title as a one-row heading table followed by a spacing row. The title spans both
	 * columns, so the 60/40 widths do not split it.
	 */
	public Object getHeading(ServletContext sc, ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,HttpServletRequest request, String title) throws Exception {

		{
			Cell tempc;
			Table table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
			int[] iw = { 60, 40 };
			table.setWidths(iw);
			tempc = getCell(new Phrase(title, headText), new Color(0xffffff),
					borderLight, 0f, 0);
			tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			tempc.setColspan(2);
			table.addCell(tempc);
			obj.add(table);
			addSpace(obj, 100, 1, 5, 0,border);
		}
		return new Chunk("\n");
	}

}
