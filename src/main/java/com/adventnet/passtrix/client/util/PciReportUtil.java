/*
 * Renders the sections of a PCI compliance report into an iText Document, using the table, cell,
 * spacer and heading helpers and the fonts and colours inherited from ReportUtil. Each section
 * method appends headings, hand-built PdfPTable or Table blocks filled from PMPReportUtils,
 * PMPNotificationUtils and persistence lookups, and embedded views. Those views are rendered from
 * a view name and a query-style parameter string, either through getViewTable or directly through
 * PDFUtil.getViewCtx and includeView. Content lands in the Document in call order, so the order of
 * calls inside a method is the page order. The overloads with an isAllSection flag drop several
 * subsections when the flag is true, and getPCIAllSection writes the summary page, description,
 * executive summary, risk meter and combined violation chart.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.role.RoleConstants;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.lowagie.text.Anchor;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Paint;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.json.JSONObject;

/**
 * Extends ReportUtil for the PCI sections. The class declares no fields of its own, so each call
 * works only on the Document, request and writer passed in, plus the styles and helpers inherited
 * from the superclass.
 */
public class PciReportUtil extends ReportUtil{

	
	/**
	 * Writes section 2 in this order: the section heading, a violation chart, one table per
	 * password policy rule, several resource lists embedded as views, and a page break. Every
	 * block is added straight to obj as it is built. The returned newline Chunk carries no report
	 * content.
	 */
	public Object getPCISection2(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request) throws Exception {

		// The 60/40 widths held in iw are reused for every later two-column heading table in this
		// method. Each heading cell spans both columns, so the split only matters if a heading row
		// is ever divided into two cells.
		Table table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		int[] iw = { 60, 40 };
		table.setWidths(iw);

		// The heading cell gets colspan 2 so it fills the row instead of leaving an empty second
		// column.
		Cell tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Section_2", new Object[0]), head2Text),
				new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		Cell infoCell = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Do_not_use_vendorsupplied_defaults", new Object[0]), head2Text),
				new Color(16777215), borderLight, 0f, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);
		// The heading table is added before the spacer and the chart, which places it at the top
		// of the section.
		obj.add(table);

	
		addSpace(obj, 100, 1, 10f, 0f, border);
		
		// Each violation count is turned into a string by concatenation and passed to the chart
		// view as a query parameter. For counts 3 and 0 the string becomes
		// passNotChangeViol=3&securePassChangeViol=0.
		String passNotChangeViol = "" + PMPReportUtils.getViewRowCount("PasswordNotChangedList");
		String securePassChangeViol =  "" + PMPReportUtils.getViewRowCount("TelnetPasswordChangeList");
		
		String params = "passNotChangeViol=" + passNotChangeViol + "&securePassChangeViol=" + securePassChangeViol;
		// getViewTable parses params into a ViewRequest on the current request and includes
		// Section2ViolationChart at the current position in obj.
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "Section2ViolationChart", params);
		
		//Section 2.1
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Section_21__Always_change", new Object[0]),titleText), new Color(16777215),
				borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
		
		addSpace(obj, 100, 1, 5f, 0f, border);

		// table2 holds only the subtitle row for the policy list. Each policy rule gets its own
		// table4 inside the loop below.
		PdfPTable table2 = getPdfTable(3, 100, 0f, 0.2f, 0.5f, border);

		PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_password_policies", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, Rectangle.LEFT);
		infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell2.setColspan(3);
		infoCell2.setPaddingBottom(10f);
		table2.addCell(infoCell2);
		obj.add(table2);
		
		// Writes one block per rule ID returned here. An empty list leaves only the subtitle row,
		// with no policy tables under it.
		ArrayList ruleIds = PMPNotificationUtils.getPMPRuleIds();
		int ruleIdsSize = ruleIds.size();
		for (int i =0; i<ruleIdsSize ; i++){
			PdfPTable table4 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
			int[] iw4 = { 50, 50 };
			table4.setWidths(iw4);
			String val = "";
			
			// The cast requires each ID in the list to be a Long, or a ClassCastException ends the
			// whole report. The rule's values are read from two rows of the same DataObject.
			DataObject dataObj = PersistenceHandler.getRuleDO((Long)ruleIds.get(i));
			Row rw = dataObj.getRow("AaaPasswordRule");
			String name = (String) rw.get("NAME");
			// These columns are unboxed straight from Integer and Boolean, so each one must be
			// present. A null value throws NullPointerException.
			int minLength = ((Integer)rw.get("MIN_LENGTH")).intValue();
			int maxLength = ((Integer)rw.get("MAX_LENGTH")).intValue();
			boolean mixedCase = ((Boolean)rw.get("REQ_MIXEDCASE")).booleanValue();
			boolean allowLogin = ((Boolean)rw.get("LOGINNAME_INDEPNDT")).booleanValue();
			int noOfSpl = ((Integer)rw.get("NUMOF_SPLCHAR")).intValue();
			boolean beginChar = ((Boolean)rw.get("BEGINWITH_LETTER")).booleanValue();

			Row rw1 = dataObj.getRow("Ptrx_PasswordRule");
			String desc = (String) rw1.get("PASSWDRULENAME");
			int oldPass = ((Integer)rw1.get("OLDPASSWDNUM")).intValue();
			String oldPassNum = oldPass+"";
			// A stored -1 in OLDPASSWDNUM is shown as 0 in the old-password line. Any other value
			// is printed as stored.
			if(oldPass == -1){
				oldPassNum ="0";
			}
			// SPLCHAR and NUMBERS are strings with three possible states, not booleans. The two
			// branches further down map true, false and any other value to different texts.
			String reqSpl = (String) rw1.get("SPLCHAR");
			String allowNumber = (String) rw1.get("NUMBERS");
			int expDate = ((Integer)rw1.get("VALIDITYPERIOD")).intValue();
			String expiryDate = expDate + I18N.getMsg("java.ReportUtil._days", new Object[0]);
			// -1 in VALIDITYPERIOD replaces the day count with the Not Available message. For
			// example, 90 becomes "90" followed by the localized days suffix.
			if (expDate == -1) {
				expiryDate = I18N.getMsg("java.ReportUtil.Not_Available", new Object[0]);

			}
			
			
			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));
			
			// This is the header row of the rule's two-column table. Policy Name and Policy
			// Description sit in titlebg cells.
			PdfPCell infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name", new Object[0]), titleText), titlebg,
					borderLight, 0.5f, Rectangle.TOP);
			
			infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);

		infoCell4.setPaddingBottom(5f);
		table4.addCell(infoCell4);

		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Description", new Object[0]), titleText), titlebg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setPaddingBottom(5f);
		table4.addCell(infoCell4);

		// Value row matching the header: the rule's NAME in the left cell and its PASSWDRULENAME
		// in the right.
		infoCell4 = getPdfCell(new Phrase(name, contentMidText),
				graphbg, borderLight, 0.5f, Rectangle.TOP);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setPaddingTop(2f);
		table4.addCell(infoCell4);

		infoCell4 = getPdfCell(new Phrase(desc, contentMidText),
				graphbg, borderLight, 0.5f, Rectangle.TOP);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setPaddingTop(4f);
		table4.addCell(infoCell4);

		// An empty full-width row in titlebg separates the name row from the detail lines below.
		infoCell4 = getPdfCell(new Phrase("",
				head2Text), titlebg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(2);
		infoCell4.setPaddingLeft(15f);
		table4.addCell(infoCell4);
		
		// From here on, each detail line is a label plus a value in a single cell spanning the
		// table. The left padding of 35 indents it under the header.
		infoCell4 = getPdfCell(new Phrase( I18N.getMsg("java.ReportUtil.Policy_Name__", new Object[0]) + name, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(2);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);
		
		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Policy_Description__", new Object[0]) + desc, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(2);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Minimum_Password_Length_", new Object[0]) + minLength, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(4);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Length_", new Object[0]) + maxLength, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(2);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		// Enforce Mixed Case shows the localized Yes when REQ_MIXEDCASE is true, and the literal
		// No otherwise.
		if (mixedCase) {
			val = I18N.getMsg("Yes", new Object[0]);
		} else {
			val = "No";
		}
		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Mixed_Case_", new Object[0]) + val, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(2);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		// Three-way mapping: "true" gives Yes, "false" gives No, and any other stored value gives
		// the Yes-unless-special-character message. equals is called on the value itself, so the
		// NUMBERS column must not be null.
		if (allowNumber.equals("true")) {
			val = I18N.getMsg("Yes", new Object[0]);

		} else if (allowNumber.equals("false")) {
			val = "No";
		} else {
			val = I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is", new Object[0]);
		}
		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Numerals__", new Object[0]) + val, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(2);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		// Same three-way mapping for SPLCHAR. The fallback message here is the Yes-unless-numeral
		// one, the counterpart of the numerals case above.
		if (reqSpl.equals("true")) {
			val = I18N.getMsg("Yes", new Object[0]);

		} else if (reqSpl.equals("false")) {
			val = "No";
		} else {
			val = I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present", new Object[0]);
		}
		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Special_Characters_", new Object[0]) + val, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(4);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Special_Characters", new Object[0]) + noOfSpl, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(4);;
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		// Enforce Starting with an Alphabet shows Yes when BEGINWITH_LETTER is true.
		if (beginChar) {
			val = I18N.getMsg("Yes", new Object[0]);
		} else {
			val = "No";
		}
		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Starting_with_an_Alphabet", new Object[0]) + val,
				contentSmallText), graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(4);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);
		
		// The login-name line shows Yes when the LOGINNAME_INDEPNDT flag is false and No when it
		// is true.
		if (allowLogin == false) {
			val = I18N.getMsg("Yes",new Object[0]);
		}else{
			val="No";
		}
		
		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Password_can_contain_login_Name", new Object[0]) + val,
				contentSmallText), graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(4);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Age_", new Object[0]) + expiryDate, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(4);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		// oldPassNum is passed as the message's first argument, so the stored count is substituted
		// into the text. A stored -1 appears as 0 because of the earlier mapping.
		val = I18N.getMsg("java.ReportUtil.Dont_allow_lastoldPassNum_Passwords", new Object[]{oldPassNum});
		infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reuse_of_Old_Passwords", new Object[0]) + val, contentSmallText),
				graphbg, borderLight, 0f, 0);
		infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell4.setColspan(4);
		infoCell4.setPaddingLeft(35f);
		infoCell4.setPaddingBottom(7f);
		table4.addCell(infoCell4);

		// Each rule's table is added as soon as it is complete and is followed by a spacer, so the
		// rules appear in the order getPMPRuleIds returned them.
		obj.add(table4);
		addSpace(obj, 100, 1, 10f, 0f, border);

		}
		
		// After the rule loop comes a fixed heading plus a fixed message row. No query runs for
		// this subsection, so its text does not depend on the data.
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_resources_not_associated", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.No_Resources_found_which_are", new Object[0]),
				contentSmallText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
	
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_resources_for_which", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
		
		addSpace(obj, 100, 1, 5f, 0f, border);
		
		// From here on, a single ViewRequest built with params URI=pdf is shared by every view
		// included in the rest of the section.
		params = "URI=pdf";
		// vr is reused for each getViewCtx call below. Changing params here changes the parameters
		// seen by all six later views.
		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;
		String viewName = "PasswordOnceChangedList";
		// getViewCtx resolves a ViewContext for the named view from the shared request, and
		// includeView renders it into obj at the current position.
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,
					boxType, true);

		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_resources_for_which_0", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
	
		addSpace(obj, 100, 1, 5f, 0f, border);
		
		viewName = "PasswordNotChangedList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,
					boxType, true);

		// Forces a page break so the PasswordChangedTried list and everything after it start on a
		// new page.
		obj.newPage(); //Page Break
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		// This heading uses the same message key as the heading before PasswordOnceChangedList, so
		// both lists carry the same title.
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_resources_for_which", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
	
		addSpace(obj, 100, 1, 5f, 0f, border);
		
		viewName = "PasswordChangedTried";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,
					boxType, true);

		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);

		// Heading for section 2.3. The subsections under it list resources by connection type and
		// are rendered as views through the same vr.
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Section_23__Encrypt_all", new Object[0]),titleText), new Color(
				16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
		
		addSpace(obj, 100, 1, 10f, 0f, border);
		
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_resources_which_use_SSH_HTTPS_SSL", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
	
		addSpace(obj, 100, 1, 10f, 0f, border);
		
		viewName = "PasswordSecureChangeList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,
					boxType, true);
		
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_resources_which_use", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);

		addSpace(obj, 100, 1, 10f, 0f, border);

		viewName = "TelnetPasswordChangeList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,
					boxType, true);
		
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		tempc = getCell(new Phrase(I18N.getMsg("pmp.vct.List_of_resource_configured_as_landing_server", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);

		addSpace(obj, 100, 1, 10f, 0f, border);

		viewName = "PciLandingServerReport";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,
					boxType, true);
		
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_indicating_if_the_browser", new Object[0]),
				subTitleText), new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);

		addSpace(obj, 100, 1, 10f, 0f, border);

		viewName = "SecureConnectionList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme,
					boxType, true);

		// The trailing page break makes whatever the caller adds next start on a new page.
		obj.newPage();
		return new Chunk("\n");
	
	}
	/**
	 * Writes section 3 in this order: a heading table, one permission table per certificate
	 * account found, the 3.5.2 heading, the stored-certificate view, and a page break.
	 */
	public Object getPCISection3(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request) throws Exception {
	
		Table table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		int[] iw = { 60, 40 };
		table.setWidths(iw);

		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);
		
		// The section heading, the protect-data line and the 3.5.1 title all go into the same
		// two-column table as three spanning rows.
		Cell tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Section_3", new Object[0]), head2Text),
				new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		
		Cell infoCell = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Protect_stored_cardholder_data", new Object[0]), head2Text),
				new Color(16777215), borderLight, 0f, 0);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell);

		// This spacer is written before the heading table is added to obj, so in the PDF it
		// appears above all three heading rows.
		addSpace(obj, 100, 1, 10f, 0f, border);
	
		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Section_351__Restrict_access", new Object[0]), titleText), new Color(
				16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
		
		addSpace(obj, 100, 1, 5f, 0f, border);

		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_of_certificates_stored", new Object[0]), subTitleText), new Color(16777215),
				borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);

		
		addSpace(obj, 100, 1, 5f, 0f, border);

		Table table1 = getTable(3, 100, 0f, 3f, 0.5f, border);

		int[] iw1 = { 60, 10, 30 };
		table1.setWidths(iw1);
		
		// certificateList is a flat Hashtable that stores five keys per entry, RNAME, ANAME, RID,
		// AID and RTYPE, each followed by the entry index. Dividing its size by five gives the
		// entry count. For example, 15 keys give entries 0, 1 and 2.
		Hashtable certificateList = PMPReportUtils.getCertificateAccounts();
		int certificateListSize = certificateList.size();
		for(int i=0; i< certificateListSize/5 ; i++)	{
		
			String key1 = "RNAME"+i;
			String key2 = "ANAME"+i;
			String key3 = "RID"+i;
			String key4 = "AID"+i;
			String key5 = "RTYPE"+i;
			
			// A missing key returns null from the Hashtable. The casts expect Strings for names
			// and type, and Longs for both IDs.
			String resName = (String)certificateList.get(key1);
			String accName = (String)certificateList.get(key2);
			String resType = (String)certificateList.get(key5);
			Long accId = (Long)certificateList.get(key4);
			Long resId = (Long)certificateList.get(key3);
			
		String val = resName;
		// The three widths are relative, so 25/25/25 gives three equal columns.
		PdfPTable table3 = getPdfTable(3, 100, 0f, 0.2f, 0.5f, border);
		int[] iw3 = { 25, 25, 25 };
		table3.setWidths(iw3);
		
		// ph holds the resource icon scaled to 70 percent, followed by the resource name, and
		// fills the Resource Name value cell. The Chunk offset of -3 lowers the icon to sit on the
		// text line.
		Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(70);
		Phrase ph = new Phrase();
		ph.add(new Chunk(img, 0, -3));
		ph.add(new Chunk(val, contentMidText));
		
		// Header row: Account Name, Resource Name and Resource Type, in that order.
		PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]), titleText), titlebg, borderLight, 0.5f,
 			Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5f);
		table3.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]), titleText), titlebg, borderLight, 0.5f,
				Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5f);
		table3.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]), titleText),titlebg, borderLight, 0.5f,
				Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5f);
		table3.addCell(infoCell1);
		
		// The value row follows the header order: account name, resource icon with name, then
		// resource type.
		infoCell1 = getPdfCell(new Phrase(accName, contentMidText), graphbg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);
		
		infoCell1 = getPdfCell(ph, graphbg, borderLight,0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);
		
		
		infoCell1 = getPdfCell(new Phrase(resType, contentMidText),graphbg, borderLight,
				0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);
		
		// The users holding each permission level on this account are fetched as three strings,
		// keyed READONLY, READWRITE and MANAGE.
		Hashtable usersByPermission = PMPReportUtils.getUsersByPermission(accId,resId);
		String readOnlyUsers = (String)usersByPermission.get("READONLY");
		String readWriteUsers = (String)usersByPermission.get("READWRITE");
		String manageUsers = (String)usersByPermission.get("MANAGE");
		
		// An empty titlebg row separates the account row from the permission lists below.
		infoCell1 = getPdfCell(new Phrase("",
				head2Text), titlebg, borderLight, 0f, 0);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setColspan(4);
		infoCell1.setPaddingLeft(15f);
		infoCell1.setPaddingBottom(2f);
		table3.addCell(infoCell1);
		
		// Each permission level is written as a label row indented by 20, followed by a row with
		// its users indented by 45.
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Users_with_view_only_permission", new Object[0]),
				head2Text), graphbg, borderLight, 0f, 0);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setColspan(4);
		infoCell1.setPaddingLeft(20f);
		infoCell1.setPaddingBottom(7f);
		table3.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(readOnlyUsers, contentMidText), graphbg,
				borderLight, 0f, 0);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setColspan(4);
		infoCell1.setPaddingLeft(45f);
		infoCell1.setPaddingBottom(7f);
		table3.addCell(infoCell1);
			
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Users_with_modify_permission", new Object[0]),
				head2Text), graphbg, borderLight, 0f, 0);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setColspan(4);
		infoCell1.setPaddingLeft(20f);
		infoCell1.setPaddingBottom(7f);
		table3.addCell(infoCell1);
			
		infoCell1 = getPdfCell(new Phrase(readWriteUsers, contentMidText), graphbg,
				borderLight, 0f, 0);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setColspan(4);
		infoCell1.setPaddingLeft(45f);
		infoCell1.setPaddingBottom(7f);
		table3.addCell(infoCell1);
			
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Users_with_manage_permission", new Object[0]),
				head2Text), graphbg, borderLight, 0f, 0);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setColspan(4);
		infoCell1.setPaddingLeft(20f);
		infoCell1.setPaddingBottom(7f);
		table3.addCell(infoCell1);
			
		infoCell1 = getPdfCell(new Phrase(manageUsers, contentMidText), graphbg,
				borderLight, 0f, 0);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setColspan(4);
		infoCell1.setPaddingLeft(45f);
		infoCell1.setPaddingBottom(7f);
		table3.addCell(infoCell1);

		obj.add(table3);

		// A spacer after each entry's table keeps consecutive certificate entries apart.
		addSpace(obj, 100, 1, 10f, 0f, border);
		
		}
		
		// Heading for section 3.5.2, followed by the full certificate list rendered as a view.
		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Section_352__Store_keys", new Object[0]), titleText), new Color(
							16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
		
		addSpace(obj, 100, 1, 5f, 0f, border);

		table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		table.setWidths(iw);

		tempc = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_all_stored_certificates", new Object[0]), subTitleText), new Color(16777215),
						borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
		
		addSpace(obj, 100, 1, 5f, 0f, border);
		
		// An empty params string adds no extra parameters to the request used by the certificate
		// view.
		String params = "";
		
		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;
		// getViewCtx looks up the view by this exact name string.
		String viewName = "CeritificateListView";
		
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		
		obj.newPage();
		return new Chunk("\n");
	}
		
	/**
	 * Writes section 7 entirely from helper calls: headings, the access details of every user,
	 * five user-event tables, and three role or resource views. Each call appends to obj, so the
	 * order of calls is the order in the report. Unlike sections 2 and 3, no page break is added
	 * at the end.
	 */
	public Object getPCISection7(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request) throws Exception {
		
		//Section-7
		
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_7", new Object[0]));
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Restrict_access_to_cardholder_data", new Object[0]));
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_71__Limit_access", new Object[0]));
		
		// The user IDs are fetched once and passed to getUserAccessDetails, which writes the
		// per-user access list.
		ArrayList userIds = PMPNotificationUtils.getPmpUserIds();
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_each_user_their", new Object[0]));
		getUserAccessDetails(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,userIds);
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_user_login_attempts", new Object[0]));
		// Each reportType string selects one branch of getUserDetailTable. These branches cover
		// the last seven days, counted from the day the report runs.
		getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType, request,"LoggedInUsers");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_added_with", new Object[0]));
		getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType, request,"UserAdded");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_deleted_with", new Object[0]));
		getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"UserDeleted");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_whose_role", new Object[0]));
		getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"RoleChanged");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_invalid_login_attempts", new Object[0]));
		getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType, request,"AuthFailed");
		
		//Section-7.2
		
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_72__Establish_a", new Object[0]));
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_administrator_users", new Object[0]));
		// The admin and super-admin views get no parameters. AllUserAccesedResource gets URI=pdf.
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "AdminUserList","");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_super_administrator_users", new Object[0]));
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "SuperAdminUserList","");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_resources_that_all", new Object[0]));
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "AllUserAccesedResource","URI=pdf");
		
		return new Chunk("\n");

	}

	/**
	 * Standalone entry point: it calls the full version with isAllSection false, so the
	 * landing-server list is included.
	 */
	public Object getPCISection8(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request) throws Exception {
		return getPCISection8(sc, viewContext, parent, obj, pdfWriter, theme,boxType, request,false);
	}
		
	//8. Assign a unique ID to each person with computer access.
	public Object getPCISection8(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request, boolean isAllSection) throws Exception {
		
		// When isAllSection is true, the landing-server list in section 8.4 is left out. Every
		// other subsection is written in both modes.
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_8", new Object[0]));
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Assign_a_unique_ID_to", new Object[0]));
		
		//Violation Chart
		String passHisViol = "" + PMPReportUtils.getViewRowCount("PasswordsNotWithHistoryFour");
		// Each count is the row count of the view with the same name. Together they feed the
		// Section8ViolationChart view as query parameters.
		String alphaNumericViol = "" + PMPReportUtils.getViewRowCount("NonAlphaNumericPasswords");
		String passLenghtViol = "" + PMPReportUtils.getViewRowCount("PciPasswordLengthBelowLimit");
		String passNotChanged = "" + PMPReportUtils.getViewRowCount("UsersPasswordNotChanged");
		String inActiveUserViol = "" + PMPReportUtils.getViewRowCount("InactiveUserList");
		String securePassResetViol = "" + PMPReportUtils.getViewRowCount("TelnetPasswordChangeList");
		
		// Example with counts 2, 0, 5, 1, 3 and 0:
		// passHisViol=2&alphaNumericViol=0&passLenghtViol=5&passNotChanged=1&inActiveUserViol=3&securePassResetViol=0.
		String params = "passHisViol=" + passHisViol + "&alphaNumericViol=" + alphaNumericViol + 
		                 "&passLenghtViol=" + passLenghtViol + "&passNotChanged=" + passNotChanged + 
		                 "&inActiveUserViol=" + inActiveUserViol + "&securePassResetViol=" + securePassResetViol;
		
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "Section8ViolationChart", params);
		
		//Section-8.1
		
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_81__Identify_all", new Object[0]));
		
		// userIds is fetched once and reused for section 8.1 and for the password-reset lists in
		// 8.5.2.
		ArrayList userIds = PMPNotificationUtils.getPmpUserIds();
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
		request,I18N.getMsg("java.PciReportUtil.List_of_all_users_and", new Object[0]));
		// Writes a five-column detail table for each user, followed by the
		// UserGroupListOfUserForPdf view filtered to that user.
		getUsersWithRequiredDetails(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
						request,userIds,"UserGroupListOfUserForPdf");
		
		//Section-8.2
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_82__In_addition", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_authentication_schemes_enabled", new Object[0]));
		 
		// Each call writes one scheme's name and Enabled or Disabled status plus its detail table,
		// and the PDF follows the order of these calls. authName must equal one of the literals
		// tested in getAuthenticationScheme. Any other string yields only an empty name with the
		// Disabled status.
		getAuthenticationScheme(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"LDAPAuthenticator");
		getAuthenticationScheme(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"ADAuthenticator");
		getAuthenticationScheme(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
                request,"AzureADAuthenticator");
		getAuthenticationScheme(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"Authenticator");
		getAuthenticationScheme(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"Two Factor Authentication");
		getAuthenticationScheme(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"RadiusAuthenticator");
		getAuthenticationScheme(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"Smart Card");
		getAuthenticationScheme(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"SAMLAuthenticator");
		
		//Section-8.4
		
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_84__Encrypt_all", new Object[0]));		
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request, I18N.getMsg("java.PciReportUtil.List_of_resources_which_use_0", new Object[0]));
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PasswordSecureChangeListDummy1","");
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_resources_which_use", new Object[0]));
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "TelnetPasswordChangeListDummy1","");
		
		// The landing-server list is written only for the standalone section. getPCISection2 also
		// includes the PciLandingServerReport view.
		if(!isAllSection){
			
			getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
                request,I18N.getMsg("pmp.vct.List_of_resource_configured_as_landing_server", new Object[0]));
			getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PciLandingServerReport","");
			
		}
	
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_indicating_if_the_browser", new Object[0]));
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "SecureConnectionListDummy1","");
		
		//Section-8.5
		
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_85__Ensure_proper", new Object[0]));
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_851__Control_addition", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_added_available", new Object[0]));
		// Passing Requirement8 as viewType makes the PMPUserAdded branch list users from
		// getPMPUserWithRole instead of the added and imported audit records.
		getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"PMPUserAdded","Requirement8");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_deleted", new Object[0]));
		// The PMPUserDeleted table appears here and again under section 8.5.4, built from the same
		// query.
		getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"PMPUserDeleted");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_whose_details", new Object[0]));
	  	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"PMPUserModified");
		
		//Section-8.5.2
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_852__Verify_user", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_password_resets_done", new Object[0]));
		getUsersWithRequiredDetails(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
						request,userIds,"UsersPasswordChangedListPdf");
		
		//Section-8.5.4
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_854__Immediately_revoke", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
			    request,I18N.getMsg("java.PciReportUtil.List_of_deleted_users", new Object[0]));
		getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"PMPUserDeleted");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
			    request,I18N.getMsg("java.PciReportUtil.List_of_inactive_users_and", new Object[0]));
		
		// Builds a 90-day window: the start is today minus 90 days at 00:00:00, and the end is
		// today at 23:59:59. Both are formatted as yyyy-MM-dd in the JVM's default time zone.
		Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
        Calendar working = (Calendar) now.clone();  
        
        // Calendar.add with DAY_OF_YEAR rolls over into the month and year fields, so windows that
        // cross a year boundary are computed correctly.
        working.add(Calendar.DAY_OF_YEAR, -90);
        String startDate = formatter.format(working.getTime());        
        String endDate = formatter.format(now.getTime());

        startDate += " 00:00:00";
      	endDate += " 23:59:59";
        
		// The IDs of users inactive in the window are computed once and shown under both section
		// 8.5.4 and section 8.5.5.
		ArrayList inActiveUserIds = PMPReportUtils.getInActiveUserIds(startDate,endDate);
		getUserAccessDetails(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,inActiveUserIds);
		
		//Section-8.5.5
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_855__Remove_inactive", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_inactive_users_and", new Object[0]));
		getUserAccessDetails(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,inActiveUserIds);
		
		//Section-8.5.8
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_858__Do_not", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_that_are_not_shared", new Object[0]));
		// getResourceWithNotSharedPass writes one table per resource that has accounts not shared
		// with anyone.
		getResourceWithNotSharedPass(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request);
		
		//Section-8.5.9
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_859__Change_user", new Object[0]));
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of__PMP_user", new Object[0]));
		
		// This view receives the window as the formatted date-time strings built above.
		String dateParam = "START_DATE=" + startDate + "&END_DATE=" + endDate;
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PasswordNotChangedForDays", dateParam);
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of__PMP_user", new Object[0]));
		
		// The second view receives the window as epoch milliseconds instead. 86400000 ms per day
		// times 90 is 7,776,000,000, which is larger than an int can hold. Multiplying a Long
		// keeps the arithmetic in long, so the value does not overflow.
		Long endPeriod = System.currentTimeMillis();
		Long startPeriod = System.currentTimeMillis()-(new Long ("86400000")*90);
		String dateParam2 = "START_DATE=" + startPeriod + "&END_DATE=" + endPeriod;
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "UsersPasswordNotChanged", dateParam2);
	
		//Section-8.5.10
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_8510__Require_a", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_that_have", new Object[0]));
		
		// The three views split passwords by length into equal to, below and above the limit,
		// matching the three subtitles in order.
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PciPasswordLengthEqualLimit","");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
			    request,I18N.getMsg("java.PciReportUtil.List_of_passwords_that_are_0", new Object[0]));
	
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PciPasswordLengthBelowLimit","");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_that_are", new Object[0]));
	
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PciPasswordLengthMoreLimit","");
		
		//Section-8.5.11
		
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_8511__Use_passwords", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_that_contain", new Object[0]));
		// Alphanumeric and non-alphanumeric password lists for section 8.5.11.
		// NonAlphaNumericPasswords is also one of the chart counts above.
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "AlphaNumericPasswords","");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_that_do", new Object[0]));
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "NonAlphaNumericPasswords","");
		
		//Section-8.5.12
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_8512__Do_not", new Object[0]));
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_whose_password", new Object[0]));
		
		// The history lists for section 8.5.12. PasswordsNotWithHistoryFour also supplies the
		// passHisViol chart count.
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PasswordsWithHistoryFour","");
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
			    request,I18N.getMsg("java.PciReportUtil.List_of_password_whose_password", new Object[0]));
		
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PasswordsNotWithHistoryFour","");
		
		return new Chunk("\n");
	}
		
	/**
	 * Standalone entry point: it calls the full version with isAllSection false, so the section
	 * 10.1 user list is included.
	 */
	public Object getPCISection10(ServletContext sc, ViewContext viewContext,
										Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
										String boxType, HttpServletRequest request) throws Exception {
			return getPCISection10(sc, viewContext,parent, obj, pdfWriter, theme, boxType,request,false);
		}

		//10. Track and monitor all access to data.
		public Object getPCISection10(ServletContext sc, ViewContext viewContext,
				Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
				String boxType, HttpServletRequest request, boolean isAllSection) throws Exception {
		
		// When isAllSection is true, only section 10.1 is skipped. The violation chart, 10.5 and
		// 10.7 are written in both modes.
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_10", new Object[0]));
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Track_and_monitor_all_access", new Object[0]));
		
		//Violation Chart
		PMPReportUtils.getViewRowCount("PasswordsNotWithHistoryFour");
		// The audit-purge violation count is the only value sent to Section10ViolationChart. For
		// example, 2 gives auditPurgeViol=2.
		int count = PMPReportUtils.getAuditPurgeViolation();
		String chartParam = "auditPurgeViol=" + count;
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "Section10ViolationChart", chartParam);

		//Section-10.1
		ArrayList userIds = PMPNotificationUtils.getPmpUserIds();
		// Section 10.1 and its per-user access list are written only when the section is rendered
		// on its own.
		if(!isAllSection){

			getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_101__Establish_a", new Object[0]));
			getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_in_the", new Object[0]));
			getUserAccessDetails(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
			request,userIds);
		}
		
		//Section-10.5
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_105__Secure_audit", new Object[0]));
		//Section-10.5.1
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_1051__Limit_viewing", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_the_users_with_their", new Object[0]));
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "AuditUserList","");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Protect_audit_trail_files_from", new Object[0]));
		// getContent writes the given text as one full-width paragraph row, followed by a small
		// spacer.
		getContent(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Audit_Trails_cannot_be_modified", new Object[0]));
		
		//Section-10.7
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_107__Retain_audit", new Object[0]));
		
		// getAuditPurgeForReport returns the last purge details keyed by audit type. The three
		// keys read below must match the keys it uses.
		Hashtable auditPurgeDetails = PMPReportUtils.getAuditPurgeForReport();
		
		// If nothing comes back, fixed English messages are put in under all three keys, so each
		// row of the purge table has text.
		if(auditPurgeDetails.size() == 0 ){
			auditPurgeDetails.put("RESOURCE_AUDIT_PURGE", "Resource audit record is not purged");
			auditPurgeDetails.put("USER_AUDIT_PURGE", "User audit record is not purged");
			auditPurgeDetails.put("TASK_AUDIT_PURGE", "Task audit record is not purged");
		}
	
		// Two-column table: a header row with Audit Type and Purged on, then one row each for
		// resource, user and task audits.
		PdfPTable table3 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
		int[] iw3 = { 50, 50 };
		table3.setWidths(iw3);

		PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Audit_Type", new Object[0]), titleText), titlebg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5f);
		table3.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Purged_on", new Object[0]), titleText), titlebg, borderLight, 0.5f,
				Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5f);
		table3.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Audit", new Object[0]), contentMidText), graphbg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase((String)auditPurgeDetails.get("RESOURCE_AUDIT_PURGE"), contentMidText), graphbg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);
			
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.User_Audit", new Object[0]), contentMidText), graphbg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);
			
		infoCell1 = getPdfCell(new Phrase((String)auditPurgeDetails.get("USER_AUDIT_PURGE"), contentMidText), graphbg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);
			
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Task_Audit", new Object[0]), contentMidText), graphbg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);
			
		infoCell1 = getPdfCell(new Phrase((String)auditPurgeDetails.get("TASK_AUDIT_PURGE"), contentMidText), graphbg,
						borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingTop(4f);
		table3.addCell(infoCell1);

		// The purge table is the last block of the section. No page break follows.
		obj.add(table3);
		return new Chunk("\n");
	}
		
	/**
	 * Standalone entry point: it calls the full version with isAllSection false, so every optional
	 * subsection of section 12 is written.
	 */
	public Object getPCISection12(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request) throws Exception {
		return getPCISection12(sc, viewContext, parent, obj, pdfWriter, theme,boxType, request,false);
	}
	
	//12  Maintain a policy that addresses information security.
	public Object getPCISection12(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request, boolean isAllSection) throws Exception {
		
		// When isAllSection is true, this method skips the user access list, sections 12.5.2 and
		// 12.5.3, the reference notes and section 12.9. The remaining blocks are written in both
		// modes.
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_12", new Object[0]));
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Maintain_a_policy_that_addresses", new Object[0]));
		
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_122__Develop_daily", new Object[0]));
		
		// userIds is read here but used only in the standalone branch.
		ArrayList userIds = PMPNotificationUtils.getPmpUserIds();
		if (!isAllSection){
			getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					   request,I18N.getMsg("jsp.reports.PciRequirement12.List_of_users_in_the_have_access_to", new Object[0]));
			getUserAccessDetails(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					   request,userIds);
		}
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					   request,I18N.getMsg("java.PciReportUtil.List_of_password_policies_present", new Object[0]));
		// getPasswordPolicyTable is called here and again under section 12.5.1, so the policy
		// table appears twice.
		getPasswordPolicyTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request);
		
		// Builds a seven-day window in the same way as section 8, with the start at 00:00:00 and
		// today's end at 23:59:59.
		Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar working = (Calendar) now.clone();  
        
        working.add(Calendar.DAY_OF_YEAR, -7);
        String startDate = formatter.format(working.getTime());        
        String endDate = formatter.format(now.getTime());

        startDate += " 00:00:00";
      	endDate += " 23:59:59";
        
      	// The resulting string looks like START_DATE=<start> 00:00:00&END_DATE=<end>
      	// 23:59:59&URI=pdf. It is shared by the password-change view and the alert views.
      	String dateParam = "START_DATE=" + startDate + "&END_DATE=" + endDate + "&URI=pdf";
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_resources_on_which", new Object[0]));
      	getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PasswordChangedForDays", dateParam);
      	
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_alerts_generated_in", new Object[0]));
      	getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "AlertListForDays", dateParam);
      	
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_in_the", new Object[0]));
      	// getUserDetailTable works out its own seven-day window internally, so these tables do not
      	// use dateParam.
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"PMPUserModified");
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_deleted_from", new Object[0]));
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"PMPUserDeleted");
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_login_attempts_in", new Object[0]));
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"LoggedInUsers");
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_login_failures_in", new Object[0]));
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"AuthFailed");
		
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_125__Assign_to", new Object[0]));
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_1251__Assign_to", new Object[0]));
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_password_policies_in", new Object[0]));
		getPasswordPolicyTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request);
		
		// Sections 12.5.2 and 12.5.3 are written only in the standalone report. Each one reuses
		// dateParam with its own alert view.
		if (!isAllSection){	
			getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_1252__Monitor_and", new Object[0]));
			getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					request,I18N.getMsg("java.PciReportUtil.List_of_alerts_raised_in", new Object[0]));
	      	getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "AlertListForDaysDummy1", dateParam);
			getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_1253__Establish_document", new Object[0]));
			getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					request,I18N.getMsg("java.PciReportUtil.List_of_alerts_raised_in", new Object[0]));
	      	getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "AlertListForDaysDummy2", dateParam);
		}  					

		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_1254__Administer_user", new Object[0]));
		if (!isAllSection){
			getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					request,I18N.getMsg("java.PciReportUtil.List_of_users_in_the_0", new Object[0]));
	      	// Instead of repeating the tables, this writes a pointer line: the Refer text, a
	      	// space, and the section 12.2 title.
	      	getContent(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
	      	request, I18N.getMsg("java.PciReportUtil.Refer", new Object[0]) + " " + I18N.getMsg("java.PciReportUtil.Section_122__Develop_daily", new Object[0]));
		}
		
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_in_the", new Object[0]));
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"PMPUserModified");
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_deleted_from", new Object[0]));
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"PMPUserDeleted");
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_login_attempts_in", new Object[0]));
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"LoggedInUsers");
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_login_failures_in", new Object[0]));
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,request,"AuthFailed");
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_added_in", new Object[0]));
      	// The OPRTYPE values contain spaces and are placed in the parameter string as they are.
      	// Each view receives a different operation type: added, modified or deleted.
      	getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PasswordAuditForPci", "OPRTYPE=Account Added"); 	
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_modified_in", new Object[0]));
      	getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PasswordModifiedAuditForPci", "OPRTYPE=Account Modified"); 
      	getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_passwords_deleted_in", new Object[0]));
      	getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "PasswordDeletedAuditForPci", "OPRTYPE=Account Deleted");
		
		getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Section_1255__Monitor_and", new Object[0]));	
		if (!isAllSection){	
			getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					request,I18N.getMsg("java.PciReportUtil.List_of_users_in_the_0", new Object[0]));
	      	getContent(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
	      	request, I18N.getMsg("java.PciReportUtil.Refer", new Object[0]) + " " + I18N.getMsg("java.PciReportUtil.Section_122__Develop_daily", new Object[0]));
		}
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_users_in_the", new Object[0]));
      	getUserDetailTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"PMPUserModified");
		getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.List_of_configuration_upload_approvals", new Object[0]));
		// This parameter string starts with an ampersand, which the ViewRequest receives as
		// written.
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "ConfigurationApprovalList","&URI=pdf");
		
		if (!isAllSection){
				
			//12.9
			getTableTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					request,I18N.getMsg("java.PciReportUtil.Section_129__Implement_an",new Object[0]));
			getSubTitle(sc,viewContext, parent, obj, pdfWriter, theme, boxType,
					request,I18N.getMsg("java.PciReportUtil.List_of_alerts_raised_in", new Object[0]));
			
			// dateParam2 is built from the same start and end strings as dateParam, so the section
			// 12.9 alert view covers the same seven days.
			String dateParam2 = "START_DATE=" + startDate + "&END_DATE=" + endDate + "&URI=pdf";
			getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "AlertListForDaysDummy3", dateParam2);	
			
		}

		return new Chunk("\n");

	}

	/**
	 * Writes the opening part of the combined report: the summary page, the description of
	 * requirements, contact information, two distribution charts, an executive-summary table, the
	 * risk meter, a violation chart covering all sections, and a compliance overview view.
	 */
	public Object getPCIAllSection(ServletContext sc, ViewContext viewContext,
				Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
				String boxType, HttpServletRequest request) throws Exception {
		
		// A new PMPPDFTheme is created on each call and only used to add the summary page under
		// the report title.
		PMPPDFTheme pmp = new PMPPDFTheme();
		pmp.addSummaryPage(obj, I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report", new Object[0]));

		// A page break after the summary page starts the description on a new page.
		obj.newPage();
		
		getPciDescription(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.requirements_2_3_7_8", new Object[0]));
		
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Contact_Information", new Object[0]));
		
		// getOrganisationAssed is inherited. It receives the two keys PCICREATEDBY and
		// PCICREATEDFOR for the contact block.
		getOrganisationAssed(sc, viewContext, parent, obj, pdfWriter, theme,
				boxType, request,"PCICREATEDBY","PCICREATEDFOR");
		// Both distribution charts are requested with USERID=0.
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "UserResTypeDistribChart", "USERID=0");
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "UserTypeDistributionChart", "USERID=0");
		
		// Three-column layout with widths 60, 10 and 30, for label, colon and value. Each row adds
		// exactly three cells.
		Table table1 = getTable(3, 100, 0f, 3f, 0.5f, border);

		int[] iw1 = { 60, 10, 30 };
		table1.setWidths(iw1);

		// Three totals for the summary: resources, users, and resource types in use.
		int noOfResources = PMPUtils.getNumberOfResources();
		int noOfUsers = PMPUtils.getNumberOfUsers();
		int noOfTypes = PMPNotificationUtils.getNumberOfUsedResourceTypes();
		
		// The summary heading spans all three columns, so the following rows start fresh.
		Cell tempc1 = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Executive_Summary", new Object[0]),
				titleText), titlebg, borderLight, 0.5f, Rectangle.TOP);
		tempc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc1.setColspan(3);
		table1.addCell(tempc1);
		
		Cell infoCell1 = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Number_of_Resources", new Object[0]),contentMidText), graphbg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);
		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg,
					borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
		// Each count is turned into a string by concatenation. For example, 42 resources prints as
		// 42.
		String val = "" + noOfResources;
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table1.addCell(infoCell1);

		
		infoCell1 = getCell(new Phrase(I18N.getMsg("java.PciReportUtil.Number_of_Users", new Object[0]), contentMidText), graphbg,
					borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg,
						borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		val = "" + noOfUsers;
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg,
						borderLight, 0.5f, Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					table1.addCell(infoCell1);

		infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resource_Types", new Object[0]),contentMidText), graphbg,
					borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table1.addCell(infoCell1);
		infoCell1 = getCell(new Phrase(":", contentMidText), graphbg,
							borderLight, 0.5f, Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					table1.addCell(infoCell1);
		val = "" + noOfTypes;
		
		infoCell1 = getCell(new Phrase(val, contentMidText), graphbg,
							borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table1.addCell(infoCell1);
		
		obj.add(table1);

		addSpace(obj, 100, 1, 1f, 0.5f, border);
		
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,I18N.getMsg("java.PciReportUtil.Passwords_not_in_compliance", new Object[0]));
		
		// The risk meter is placed between the heading and the combined violation chart.
		getPciRiskMeter(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request);
		
		// Eight view row counts plus the audit-purge count make up the nine chart parameters. Each
		// is turned into a string before it is joined into params.
		String passHisViol = "" + PMPReportUtils.getViewRowCount("PasswordsNotWithHistoryFour");
		String alphaNumericViol = "" + PMPReportUtils.getViewRowCount("NonAlphaNumericPasswords");
		String passLenghtViol = "" + PMPReportUtils.getViewRowCount("PciPasswordLengthBelowLimit");
		String passNotChanged = "" + PMPReportUtils.getViewRowCount("UsersPasswordNotChanged");
		String inActiveUserViol = "" + PMPReportUtils.getViewRowCount("InactiveUserList");
		String securePassResetViol = "" + PMPReportUtils.getViewRowCount("TelnetPasswordChangeList");
		String passNotChangeViol = "" + PMPReportUtils.getViewRowCount("PasswordNotChangedList");
		String securePassChangeViol = "" + PMPReportUtils.getViewRowCount("PasswordSecureChangeList");
		int section10Count= PMPReportUtils.getAuditPurgeViolation();
		String auditPurgeViol = ""+section10Count;
		
		// The combined string holds one name=value pair per count, joined by ampersands, in the
		// order the counts were read above.
		String params = "passHisViol=" + passHisViol + "&alphaNumericViol=" + alphaNumericViol + 
		                 "&passLenghtViol=" + passLenghtViol + "&passNotChanged=" + passNotChanged + 
		                 "&inActiveUserViol=" + inActiveUserViol + "&securePassResetViol=" + securePassResetViol +
		                 "&passNotChangeViol=" + passNotChangeViol + "&securePassChangeViol=" + securePassChangeViol +
		                 "&auditPurgeViol=" + auditPurgeViol;
		
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType,request, "allSectionViolationChart", params);
		
		getHeading(sc, viewContext, parent, obj, pdfWriter, theme, boxType,
				request,"Compliance at a Glance");
		// The AccountListForPCI view ends the overview, with no extra parameters and no page
		// break.
		getViewTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "AccountListForPCI", "");
		return new Chunk("\n");
	}

	
/**
 * Writes the given text as one cell spanning a two-column table, followed by a spacer. Several
 * sections use it for fixed statements and pointer lines.
 */
public Object getContent(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request,String content) throws Exception {
		
		Table table = getTable(2, 100, 0f, 3f, 0f, new Color(16777215));
		int[] iw = { 60, 40 };
		table.setWidths(iw);

		Cell tempc = getCell(new Phrase(content, contentMidText),
				new Color(16777215), borderLight, 0f, 0);
		tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);
		obj.add(table);
	
		addSpace(obj, 100, 1, 5f, 0f,
							border);
	
		return new Chunk("\n");
		
	}
	
	/**
	 * Renders the named view with params parsed into a ViewRequest on the current request, then
	 * includes it into obj at the current position.
	 */
	public Object getViewTable(ServletContext sc,
				ViewContext viewContext, Object parent, Document obj,
				PdfWriter pdfWriter, PDFTheme theme, String boxType,
				HttpServletRequest request,String viewName,String params) throws Exception {
	
		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;
		
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
	
		return new Chunk("\n");
	}
	
	
			
	/**
	 * Calls the full version with an empty viewType. Only the value Requirement8 changes what that
	 * version does.
	 */
	@Override
	public Object getUserDetailTable(ServletContext sc,
			ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,
			HttpServletRequest request,String reportType) throws Exception {

		return getUserDetailTable(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,reportType,"");
	}
	
	
	/**
	 * Writes a two-column User Name and Role table for reportType. Every branch fills a Hashtable
	 * with USERNAME and ROLE keys followed by an index, so the number of users is the key count
	 * halved. Unknown reportType values keep the default User Details title and a count of 0.
	 */
	@Override
	public Object getUserDetailTable(ServletContext sc,
			ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,
			HttpServletRequest request,String reportType,String viewType) throws Exception {
	
		ArrayList nActiveUser = new ArrayList();
		Hashtable userName = new Hashtable();
		Hashtable userImported = new Hashtable();
		// The seven-day window is formatted as yyyy-MM-dd strings without a time part, unlike the
		// section windows.
		Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar working = (Calendar) now.clone();  
        
        working.add(Calendar.DAY_OF_YEAR, -7);
     
        String stDate = formatter.format(working.getTime());        
        String enDate = formatter.format(now.getTime());
        
        String text = I18N.getMsg("java.PciReportUtil.User_Details", new Object[0]);
        int count = 0;
        
        // The installation time must be in the MMM d, yyyy form, or parse throws ParseException
        // and the report fails. Both dates are parsed at midnight, so the difference is in whole
        // days. For example, 864,000,000 ms divided by 86,400,000 is 10.
        String installedtime  = PMPNotificationUtils.getInstalledTime();
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
        Date date = new Date();
        String currentDate = dateFormat.format(date);
        
        Date installedDate = dateFormat.parse(installedtime);
        Date curDate = dateFormat.parse(currentDate);
        long dateDiff = (curDate.getTime() - installedDate.getTime());
        dateDiff = dateDiff/(24*60*60*1000);
		
		long userId = -1l;

		// The user ID comes from PersistenceHandler when it has one. Otherwise it comes from the
		// userId request parameter, and Long.parseLong throws NumberFormatException if that
		// parameter is missing or not a number.
		if(PersistenceHandler.getUserId(request) != null){
			userId = PersistenceHandler.getUserId(request).longValue();
		} else {
			userId = Long.parseLong(request.getParameter("userId"));
		}
		
        // The UserAdded count adds up the added and imported snapshots. For example, 6 keys and 4
        // keys give 3 plus 2, which is 5 users.
        if(reportType.equals("UserAdded")){
        	userName = PMPNotificationUtils.getUserDashBoardSnapshot(I18N.getMsg("java.ImportUsersAction.User_Added", new Object[0]), stDate, enDate, userId) ;
        	userImported = PMPNotificationUtils.getUserDashBoardSnapshot(I18N.getMsg("java.ReportUtil.User_Imported", new Object[0]), stDate, enDate, userId);
        	text = I18N.getMsg("java.PciReportUtil.New_users_added_in_the", new Object[0]);
        	count = userName.size()/2 + userImported.size()/2;
        }
        else if(reportType.equals("PMPUserAdded")){
        	// Requirement8 takes users from getPMPUserWithRole and leaves userImported empty.
        	// Other viewType values merge the added and imported audit reports.
        	if(viewType.equals("Requirement8"))
        		userName = PMPReportUtils.getPMPUserWithRole();
        	else{
	        	userName = PMPReportUtils.getUserDetailsReport(I18N.getMsg("java.ImportUsersAction.User_Added", new Object[0]));
	        	userImported = PMPReportUtils.getUserDetailsReport(I18N.getMsg("java.ReportUtil.User_Imported", new Object[0]));
        	}
        	text = I18N.getMsg("java.PciReportUtil.Users_added_in_Password_Manager", new Object[0]);
    		count = userName.size()/2 + userImported.size()/2;
        }
        else if(reportType.equals("UserDeleted")){
        	userName = PMPNotificationUtils.getUserDashBoardSnapshot(I18N.getMsg("java.ReportUtil.User_Deleted", new Object[0]), stDate, enDate, userId);
        	text = I18N.getMsg("java.PciReportUtil.Users_deleted_in_the_last", new Object[0]);
        	count = userName.size()/2;
        }
        else if(reportType.equals("PMPUserDeleted")){
        	userName = PMPReportUtils.getUserDetailsReport(I18N.getMsg("java.ReportUtil.User_Deleted", new Object[0]));
        	text = I18N.getMsg("java.PciReportUtil.Users_deleted_in_Password_Manager", new Object[0]);
        	count = userName.size()/2;
        }
        else if(reportType.equals("AuthFailed")){
        	userName = PMPNotificationUtils.getUserDashBoardSnapshot(I18N.getMsg("java.ReportUtil.Authentication_Failed", new Object[0]), stDate, enDate, userId);
        	count = userName.size()/2;
        	text = I18N.getMsg("java.PciReportUtil.Invalid_login_attempts_in_the", new Object[0]);
        }
        else if(reportType.equals("PassChanged")){
        	userName = PMPNotificationUtils.getUserDashBoardSnapshot(I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]), stDate, enDate, userId);
        	count = userName.size()/2;
        	text = I18N.getMsg("java.PciReportUtil.Users_reset_their_password_in", new Object[0]);
        }
        else if(reportType.equals("NActiveUser")){
        	// NActiveUser rows are filled only when the list is not empty and at least five days
        	// have passed since installation. Otherwise the table shows the dash row with a count
        	// of 0.
        	nActiveUser = PMPNotificationUtils.getUserNotActive(stDate,enDate);
        	int nActiveUserSize = nActiveUser.size();
        	if(nActiveUserSize != 0 && dateDiff >= 5){
        		for(int i=0 ; i < nActiveUserSize ; i++){
        			String fullName = PMPUtils.getUserAuditName((Long)nActiveUser.get(i));
        			String roleName = PMPUserUtil.getUserRoleDisplayName((Long)nActiveUser.get(i));
	            	String key1 = "USERNAME"+i;
	            	String key2 = "ROLE"+i;
	            	userName.put(key1,fullName);
	            	userName.put(key2,roleName);
        	}
        	}
        	count = userName.size()/2;
        	text = I18N.getMsg("java.PciReportUtil.Users_did_not_login_during", new Object[0]);
        } 
        else if (reportType.equals("RoleChanged")){
        	
        	// Role-changed entries may be Long IDs, which are resolved to a name and role, or
        	// Strings, which are used as the name with role N/A.
        	ArrayList roleChangedUsers = PMPNotificationUtils.getUserRoleChangedUsers(stDate,enDate);
        	int roleChangedUsersSize = roleChangedUsers.size();
        	
        	if(roleChangedUsers != null && roleChangedUsersSize != 0){
        		for(int i=0 ; i < roleChangedUsersSize ; i++){
        			Object rcUser = roleChangedUsers.get(i);
        			String fullName = "";
        			String roleName = "";
        			if(rcUser instanceof Long){
        				fullName = PMPUtils.getUserAuditName((Long)rcUser);
            			roleName = PMPUserUtil.getUserRoleDisplayName((Long)rcUser);
        			}
        			else{
        				fullName = (String) rcUser;
        				roleName = "N/A";
        			}
	            	String key1 = "USERNAME"+i;
	            	String key2 = "ROLE"+i;
	            	userName.put(key1,fullName);
	            	userName.put(key2,roleName);
        		}
        	}
        	count = userName.size()/2;
        	text = I18N.getMsg("java.ReportUtil.Users_had_their_role_changed", new Object[0]);
        }
        
        else if (reportType.equals("PMPUserModified")){
        	 
        	// PMPUserModified reads userModified audit records. userImported stays empty here, so
        	// its half adds 0 to the count.
        	userName = PMPReportUtils.getUserDetailsReport(AuditConstants.userModified);        
        	text = I18N.getMsg("java.PciReportUtil.Users_modified_in_Password_Manager", new Object[0]);;
        	count = userName.size()/2 + userImported.size()/2;
        }
        else if (reportType.equals("LoggedInUsers")){
        	
        	// LoggedInUsers uses the userLoggedin snapshot for the seven-day window and the same
        	// userId.
        	userName = PMPNotificationUtils.getUserDashBoardSnapshot(AuditConstants.userLoggedin, stDate, enDate, userId);
        	count = userName.size()/2;
        	text = I18N.getMsg("java.PciReportUtil.Valid_login_attempts_in_the", new Object[0]);
        }
        
		String val = "";
		PdfPTable table3 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
		int[] iw3 = { 50, 50 };
		table3.setWidths(iw3);

		Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(70);
		Phrase ph = new Phrase();
		ph.add(new Chunk(img, 0, -3));
		ph.add(new Chunk(val, contentMidText));
		// Title row spanning both columns, shown as text plus a dash and the count. For example,
		// five users give the title followed by " - 5".
		PdfPCell infoCell1 = getPdfCell(new Phrase(text + " - " + count,
					titleText), white, borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5f);
		infoCell1.setColspan(2);
		table3.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Name", new Object[0]), titleText), titlebg,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5f);
		table3.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Role", new Object[0]), titleText), titlebg,borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5f);
		table3.addCell(infoCell1);
		
		// The header table is added first. Each user row is then added as its own one-row table,
		// so the rows stack under the header.
		obj.add(table3);
		
		int userNameSize = userName.size();
		// Rows alternate in shading: odd indexes use white and even indexes use graphbg, starting
		// with graphbg for index 0.
		if(userNameSize/2 != 0){
			for(int i =0;i< userNameSize/2 ;i++){
				String key = "USERNAME"+i;
	        	String key2 = "ROLE"+i;
	        	String name = (String) userName.get(key);
	        	String roleName = (String) userName.get(key2);
				
	        	table3 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
				table3.setWidths(iw3);
				table3 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
				
					if(i%2 > 0){
				    	infoCell1 = getPdfCell(new Phrase(name, contentMidText), white,
				    			borderLight, 0.5f, Rectangle.TOP);
					}else{
						infoCell1 = getPdfCell(new Phrase(name, contentMidText), graphbg,
								borderLight, 0.5f, Rectangle.TOP);
					}

					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4f);
					table3.addCell(infoCell1);
					
					if(i%2 > 0){
						infoCell1 = getPdfCell(new Phrase(roleName,contentMidText), white,
						borderLight, 	0.5f, Rectangle.TOP);
				    }else{
				    	infoCell1 = getPdfCell(new Phrase(roleName,contentMidText), graphbg,
				    			borderLight, 0.5f, Rectangle.TOP);
				    }
					
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4f);
					table3.addCell(infoCell1);
					
					obj.add(table3);
			}
		}
		
		// Imported users are numbered from index 0 in their own Hashtable and are written after
		// the added users. Their shading alternates the other way, with white for even indexes.
		int userImportedSize = userImported.size();
		if(userImportedSize/2 != 0){
			for(int i =0; i < userImportedSize/2 ; i++){
				String key = "USERNAME"+i;
	        	String key2 = "ROLE"+i;
	        	String name = (String) userImported.get(key);
	        	String roleName = (String) userImported.get(key2);
	        	
				table3 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
				table3.setWidths(iw3);
				
					if(i%2 > 0){
				    	infoCell1 = getPdfCell(new Phrase(name, contentMidText), graphbg,
				    			borderLight, 0.5f, Rectangle.TOP);
					}else{
						infoCell1 = getPdfCell(new Phrase(name, contentMidText), white,
								borderLight, 0.5f, Rectangle.TOP);
					}
					
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4f);
					table3.addCell(infoCell1);
					
					
					
					if(i%2 > 0){
						infoCell1 = getPdfCell(new Phrase(roleName,contentMidText), graphbg,
						borderLight, 	0.5f, Rectangle.TOP);
				    }else{
				    	infoCell1 = getPdfCell(new Phrase(roleName,contentMidText), white,
				    			borderLight, 0.5f, Rectangle.TOP);
				    }
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4f);
					table3.addCell(infoCell1);
					obj.add(table3);
			}
		}
		
		// When neither table has a user, a single row of two dashes is written under the header,
		// so the table is never shown empty.
		if((userNameSize/2) ==0 && (userImportedSize/2) == 0){
					table3 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
					table3.setWidths(iw3);
					infoCell1 = getPdfCell(new Phrase("-", contentMidText),
							white, borderLight, 0.5f, Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4f);
					table3.addCell(infoCell1);
					infoCell1 = getPdfCell(new Phrase("-", contentMidText),
							white, borderLight, 0.5f, Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4f);
					table3.addCell(infoCell1);
					obj.add(table3);
				}
			return new Chunk("\n");
		}
		
	/**
	 * For each user ID, writes a five-column table with user name, login name, role, email and
	 * creation time, then includes viewName filtered to that user. A null list writes nothing, and
	 * an empty list writes nothing either.
	 */
	public Object getUsersWithRequiredDetails(ServletContext sc,
			ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,
			HttpServletRequest request, ArrayList userIds, String viewName) throws Exception {
		
		if (userIds != null) {

			int userIdsSize = userIds.size(); 
			for (int i = 0; i < userIdsSize; i++) {

			// Five equal relative columns. The header and value rows are rebuilt for every user,
			// so each user gets a separate table.
			PdfPTable table3 = getPdfTable(5, 100, 0f, 0.2f, 0.5f, border);
			int[] iw3 = { 20, 20, 20, 20, 20 };
			table3.setWidths(iw3);

			PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Name", new Object[0]),
			titleText), titlebg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5f);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Login_Name", new Object[0]), titleText), titlebg, borderLight,
			0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5f);
			table3.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Role", new Object[0]),
				titleText), titlebg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5f);
			table3.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.EMail", new Object[0]), titleText), titlebg,
				borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5f);
			table3.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Created_Time", new Object[0]), titleText), 
			titlebg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5f);
			table3.addCell(infoCell1);

			
					// Five separate lookups by user ID supply the row. Each element must be a
					// Long.
					String role = PMPUserUtil.getUserRoleDisplayName((Long) userIds.get(i));
					String mailId = PMPNotificationUtils.getMailId((Long) userIds.get(i));
					String loginName = PMPUtils.getUserName((Long) userIds
							.get(i));
					String userName = PMPUtils.getUserAuditName((Long) userIds
							.get(i));
					String time = PMPNotificationUtils
							.getUserCreatedTime((Long) userIds.get(i));
					Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/admin.png");
					boolean isSuperAdmin = ResourceUtils.isSuperAdmin(((Long) userIds.get(i)).longValue());
					if (!isSuperAdmin) {
					
						if ("Administrator".equals(role)) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/admin.png");
						} else if ("Password Administrator".equals(role)) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/admin.png");
						} else if ("Password Auditor".equals(role)) {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/admin.png");
						} else {
							img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/admin.png");
						}
					
					}
					// The icon is scaled to 70 percent and placed in front of both the user name
					// and the login name, through two Phrases that share the same Image.
					img.scalePercent(70);
					Phrase ph = new Phrase();
					ph.add(new Chunk(img, 0, -3));
					ph.add(new Chunk(userName, contentMidText));
					
					infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f,
					Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4f);
					infoCell1.setPaddingBottom(7f);
					table3.addCell(infoCell1);
					
					ph = new Phrase();
					ph.add(new Chunk(img, 0, -3));
					ph.add(new Chunk(loginName, contentMidText));

					infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f,
							Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingTop(4f);
					infoCell1.setPaddingBottom(7f);
					table3.addCell(infoCell1);

					
					
					infoCell1 = getPdfCell(new Phrase(role, contentMidText),
							graphbg, borderLight, 0.5f, Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingBottom(5f);
					table3.addCell(infoCell1);
					
					infoCell1 = getPdfCell(new Phrase(mailId, contentMidText),
							graphbg, borderLight, 0.5f, Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingBottom(5f);
					table3.addCell(infoCell1);
					
					infoCell1 = getPdfCell(new Phrase(time, contentMidText),
							graphbg, borderLight, 0.5f, Rectangle.TOP);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setPaddingBottom(5f);
					table3.addCell(infoCell1);
					
					obj.add(table3);
					
					addSpace(obj, 100, 1, 3f, 0f, border);
					// Each single quote in the login name is doubled before it goes into the view
					// parameters. For example, x'y becomes x''y.
					String uName = PMPUtils.getUserName((Long) userIds.get(i));
					uName=uName.replaceAll("'","''");
					// Example result: USERID=5&USERNAME=admin&URI=pdf, which the embedded view
					// receives as request parameters.
					String params = "USERID=" + userIds.get(i)+ "&USERNAME=" + uName + "&URI=pdf";
					ViewRequest vr1 = new ViewRequest(request, params);
					ViewContext cvc1 = null;
					cvc1 = PDFUtil.getViewCtx(vr1, viewName);
					// The context's view model is cleared before the view is included for this
					// user.
					cvc1.setViewModel(null);
					PDFUtil.includeView(sc, cvc1, parent, obj, pdfWriter, theme,boxType, true);
					
					// Two spacers separate one user's view from the next user's table.
					addSpace(obj, 100, 1, 1f, 0.5f, border);

					addSpace(obj, 100, 1, 20f, 0f, border);

			}
		}
		return new Chunk("\n");

	}

	/**
	 * Lists the resources that have accounts not shared with anyone. It first collects the IDs of
	 * unshared accounts from the shared account, resource and group lists, then queries the
	 * resources holding those accounts. For each resource it writes the owner and the names of its
	 * unshared accounts.
	 */
	public Object getResourceWithNotSharedPass(ServletContext sc,
			ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,
			HttpServletRequest request) throws Exception {

		Table table1 = getTable(3, 100, 0f, 3f, 0.5f, border);

		int[] iw1 = { 60, 10, 30 };
		table1.setWidths(iw1);

		ArrayList accIds = new ArrayList();
		String accNames = "";

		ArrayList shareResGrp = PMPNotificationUtils.getPmpSharedResGrpIds();
		ArrayList shareRes = PMPNotificationUtils.getPmpSharedResIds();
		ArrayList shareAcc = PMPNotificationUtils.getPmpSharedAccIds();

		accIds = PMPNotificationUtils.getPmpUnsharedAccIds(shareAcc, shareRes,
				shareResGrp);
		int accIdsSize = accIds.size();
		// Joins the account IDs into a comma-separated list. For example, 11, 12 and 15 become
		// 11,12,15.
		for (int i = 0; i < accIdsSize; i++) {
			Long acId = (Long) accIds.get(i);

			if(i == 0){
				accNames = acId.toString();
			}else{
				accNames = (accNames + "," + acId.toString());
			}
		}
		
		// With no unshared accounts the list becomes 0, so getNotSharedResources still receives a
		// non-empty list of IDs.
		if(accNames.equals("")){
			accNames = "0";
		}
		
		// The result stores three keys per resource, RNAME, NAME and RID, each followed by an
		// index, so its size divided by three gives the resource count.
		Hashtable resourceList = PMPReportUtils.getNotSharedResources(accNames);

		int resourceListSize = resourceList.size();
		for (int i = 0; i < resourceListSize / 3; i++) {

			String key1 = "RNAME" + i;
			String key2 = "NAME" + i;
			String key3 = "RID" + i;

			String resName = (String) resourceList.get(key1);
			String ownerName = (String) resourceList.get(key2);
			Long resId = (Long) resourceList.get(key3);

			String val = resName;
			PdfPTable table3 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
			int[] iw3 = { 50, 50 };
			table3.setWidths(iw3);

			// The resource icon, scaled to 70 percent, goes in front of the name in the Resource
			// Name value cell.
			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val, contentMidText));

			
			PdfPCell infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]), titleText), titlebg,
				borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5f);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]),
					titleText), titlebg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingBottom(5f);
			table3.addCell(infoCell1);
			
			infoCell1 = getPdfCell(ph, graphbg, borderLight, 0.5f,
					Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4f);
			table3.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(ownerName, contentMidText),
					graphbg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingTop(4f);
			table3.addCell(infoCell1);

			infoCell1 = getPdfCell(new Phrase("",
					head2Text), titlebg, borderLight, 0f, 0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(15f);
			infoCell1.setPaddingBottom(2f);
			table3.addCell(infoCell1);
			
			// Each account ID of the resource that is also in accIds adds its name to the list.
			// Long.equals compares the values, so equal IDs match.
			ArrayList resAccountId = PMPNotificationUtils.getResAccountIds(resId);
			String accNotShared = "";
			String accountName = "";
			int count = 0;
			
			int resAccountIdSize = resAccountId.size();
			if (resAccountId != null) {
				for (int j = 0; j < resAccountIdSize; j++) {
					if(accIds.contains(resAccountId.get(j))){
						accountName = PMPUtils.getAccountName((Long)resAccountId.get(j));
						
						// The first match starts the list and later matches are appended with " ,
						// ". For example, unshared accounts B and C give "B , C" and a count of 2.
						if(j== 0){
							accNotShared = accountName;
						}else if(accNotShared.equals("")){
							accNotShared = accountName;
						}else{
							accNotShared = (accNotShared + " , "  + accountName);
						}
						count++;
					}
				}
			}
			
			// The count of unshared accounts for this resource is shown after the label, followed
			// by a row with their names.
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Accounts_not_shared_", new Object[0]) + count,
					head2Text), graphbg, borderLight, 0f, 0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(20f);
			infoCell1.setPaddingBottom(7f);
			table3.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(accNotShared, contentMidText),
					graphbg, borderLight, 0f, 0);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setColspan(4);
			infoCell1.setPaddingLeft(45f);
			infoCell1.setPaddingBottom(7f);
			table3.addCell(infoCell1);
			obj.add(table3);

			addSpace(obj, 100, 1, 10f, 0f, border);

		}

		return new Chunk("\n");
	}
	


/**
	 * Adds a 3D bar chart built from the OSDATASET request attribute.
	 */
	public Object getPci3DBarChartGraph(Object obj, HttpServletRequest request,
			String title, String xaxis, String yaxis, String chartTitle)
			throws Exception {

		// The request attribute must hold a DefaultCategoryDataset, or the cast throws
		// ClassCastException. If it is missing, only the title and a no-data message are written.
		DefaultCategoryDataset data = (DefaultCategoryDataset) request.getAttribute("OSDATASET");
		if (data != null) {

			addSpace(obj, 100, 1, 20f, 0f, white);
			// JFreeChart's createBarChart3D builds a vertical chart with no legend, with tooltips
			// on and URLs off.
			JFreeChart chart = ChartFactory.createBarChart3D(chartTitle,
					xaxis, yaxis, data, PlotOrientation.VERTICAL, false, true,
					false);

			// These eleven colours are passed to get3DBarTable as the series palette.
			Paint[] clrs = { new Color(11125819), new Color(7892124),
			new Color(11287615), new Color(11651545), new Color(
			14599257), new Color(5483949), new Color(10195717),
			new Color(14133416), new Color(15177316),
			new Color(12041023), new Color(15053526), };

			((Document) obj).add(get3DBarTable(title, chart, 350, 200,
					new Color(16777215), clrs));

		} else {
			((Document) obj).add(new Phrase(title
					+ I18N.getMsg("java.ReportUtil._n_No_data_Found", new Object[0])));
		}
		((Document) obj).newPage();
		// This method returns the Document it was given, not a newline Chunk. A page break follows
		// the chart or the no-data message in both cases.
		return obj;
	}
	
/**
	 * Adds a 3D pie chart built from the COMPLIANCE_GRAPH request attribute.
	 */
	public Object getPciPieChartGraph(Object obj, HttpServletRequest request,
			String title) throws Exception {

		// The COMPLIANCE_GRAPH attribute must hold a DefaultPieDataset. A missing value writes the
		// title with the no-data message.
		DefaultPieDataset data = (DefaultPieDataset) request.getAttribute("COMPLIANCE_GRAPH");
		if (data != null) {

			addSpace(obj, 100, 1, 20f, 0f, white);
			// The chart has a null title because the title is passed separately to get3DPieTable.
			// The legend is off, tooltips are on and URLs are off.
			JFreeChart chart = ChartFactory.createPieChart3D(null, data, false,
					true, false);

			Paint[] clrs = { new Color(11125819), new Color(7892124),
			new Color(11287615), new Color(11651545), new Color(
			14599257), new Color(5483949), new Color(10195717),
			new Color(14133416), new Color(15177316),
			new Color(12041023), new Color(15053526), };

			((Document) obj).add(get3DPieTable(title, chart, 350, 200,
					new Color(16777215), clrs));

		} else {
			((Document) obj).add(new Phrase(title
					+ I18N.getMsg("java.ReportUtil._n_No_data_Found", new Object[0])));
		}
		((Document) obj).newPage();
		// Like the bar chart, this returns the Document itself and ends with a page break.
		return obj;
	}
		

/**
	 * This method will be used to get the PCI Report Description
	 */
	public Object getPciDescription(ServletContext sc,
			ViewContext viewContext, Object parent, Document obj,
			PdfWriter pdfWriter, PDFTheme theme, String boxType,
			HttpServletRequest request,String requirement) throws Exception {
		
		PdfPTable table = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);

		int[] iw1 = {50, 50};
		table.setWidths(iw1);
			
		// The description is laid out in a single full-width column. The default cell has no
		// border and the table is aligned to the right.
		table = new PdfPTable(1);
		table.setWidthPercentage(100);
		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		table.setHorizontalAlignment(Element.ALIGN_RIGHT);
		
		// An empty cell 80 units high acts as a top margin. The same cell object is reused further
		// down with its height set to 20, to make a smaller gap.
		PdfPCell empty = new PdfPCell(new Phrase("", titleText));
		empty.setBorder(Rectangle.NO_BORDER);
		empty.setFixedHeight(80f);		
		table.addCell(empty);
		
		PdfPCell pdfpCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]),
				headText), new Color(16777215), borderLight, 0f, 0);
		
		pdfpCell.setFixedHeight(25f);
		pdfpCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		pdfpCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(pdfpCell);
		

		
		// requirement is passed as the message's first argument, so the list of requirements
		// covered is filled into the description text.
		String desc = I18N.getMsg("java.PciReportUtil.This_document_reports_the_violations",new Object[]{requirement});
		Paragraph para = new Paragraph(desc, contentMidText);
		para.setLeading(100f, 5f);				
		
		pdfpCell = getPdfCell(para, white, white, 0.75f, Rectangle.TOP);
		pdfpCell.setPadding(15f);
		// Padding of 15 and a leading of 1.5 times the font size give the description extra space
		// inside its cell.
		pdfpCell.setLeading(0f, 1.5f);
		table.addCell(pdfpCell);
		
		empty.setFixedHeight(20f);		
		table.addCell(empty);
		
		pdfpCell = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disclaimer", new Object[0]),
				headText), new Color(16777215), borderLight, 0f, 0);
		
		pdfpCell.setFixedHeight(25f);
		pdfpCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		pdfpCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		
		table.addCell(pdfpCell);
		
		
		Phrase ph = new Phrase();
		ph.add(new Chunk(I18N.getMsg("java.PciReportUtil.This_report_is_provided_based", new Object[0]),
				contentMidText));
		
		// The address of the standard is added as an Anchor whose text, name and reference are the
		// same string, so the printed address is also a link.
		String url = "https://www.pcisecuritystandards.org/security_standards/pci_dss.shtml";
		Anchor anchorTemp2 = new Anchor(url, linkText);
		anchorTemp2.setName(url);
		anchorTemp2.setReference(url);
		ph.add(anchorTemp2);
		
		// The disclaimer phrase is made of three pieces: the opening text, the link, and the
		// closing text, in that order.
		ph.add(new Chunk(I18N.getMsg("java.PciReportUtil.__This_standard_is", new Object[0])
				, contentMidText));			
		

		pdfpCell = getPdfCell(ph, white, white, 0.75f, Rectangle.TOP);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0f, 1.5f);
		table.addCell(pdfpCell);			
		
		obj.add(table);
		return new Chunk("\n");

	}
	
	/**
	 * Writes a percent bar showing the share of passwords that violate the policy. The percentage
	 * uses integer division: 7 of 20 gives 35, and 1 of 3 gives 33. With no passwords the
	 * percentage stays 0, so there is no division by zero.
	 */
	public Object getPciRiskMeter(ServletContext sc, ViewContext viewContext,
			Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
			String boxType, HttpServletRequest request) throws Exception {
		PdfPTable table = getPdfTable(2, 80, 0f, white);
		int[] iw1 = { 50, 50 };
		table.setWidths(iw1);
		
		int noOfPasswords = PMPUtils.getNumberOfPasswords();
		int violatedAccIdsCount = PMPReportUtils.getPMPPCIViolatedAccCount();
		int riskmeterpercent = 0;
		if(noOfPasswords != 0){
			riskmeterpercent = violatedAccIdsCount *100/ noOfPasswords;
		}    
	
		// Percent bar showing the share of passwords in violation
		PdfPTable percentTable = null;
		Color maxColor = null;
		// One fill colour is used at 0 percent and another for any other value.
		maxColor = riskmeterpercent == 0 ? new Color(5000268) : new Color(12518147);
		// For any value other than 0 and 100, the table has two columns whose widths are the
		// percentage and the rest. For example, 35 percent gives widths 35 and 65. The label cell
		// and the two coloured cells are then added in that order.
		if (riskmeterpercent != 100 && riskmeterpercent != 0) {
			percentTable = new PdfPTable(2);
			float[] wis = { 50.0f, 50.0f };
			wis[0] = riskmeterpercent;
			wis[1] = 100 - riskmeterpercent;
			percentTable.setWidths(wis);
			PdfPCell pdfpCell = getPdfCell(new Phrase(riskmeterpercent+ "%", new Font(Font.TIMES_ROMAN, 11, Font.BOLD,
							Color.BLACK)), white, white, 0, Rectangle.BOTTOM);
			pdfpCell.setHorizontalAlignment(Element.ALIGN_CENTER);
			percentTable.addCell(pdfpCell);

			pdfpCell = getPdfCell(new Phrase("", contentBoldText),
					maxColor, Color.gray, 0.5f, 1);
			pdfpCell.setFixedHeight(11f);
			percentTable.addCell(pdfpCell);

			pdfpCell = getPdfCell(new Phrase("", contentBoldText),
					new Color(5000268), Color.gray, 0.5f, 1);
			pdfpCell.setFixedHeight(11f);
			percentTable.addCell(pdfpCell);
			
		} else {
			// At exactly 0 or 100 percent, a single centred cell shows the number in white on the
			// fill colour.
			percentTable = new PdfPTable(1);
			percentTable.setHorizontalAlignment(Element.ALIGN_CENTER);
			PdfPCell pdfpCell = getPdfCell(new Phrase(riskmeterpercent
					+ "%", new Font(Font.TIMES_ROMAN, 11, Font.BOLD, white)),
					maxColor, Color.gray, 0.5f, 1);

			pdfpCell.setHorizontalAlignment(Element.ALIGN_CENTER);
			percentTable.addCell(pdfpCell);
		}
		obj.add(percentTable);
		return new Chunk("\n");
	}

	/**
	 * Writes one authentication scheme. authName is compared to fixed literals to choose a display
	 * name and an Enabled or Disabled status, and a name-and-status table is written for every
	 * call. A detail table follows only for the eight recognised names.
	 */
	public Object getAuthenticationScheme(ServletContext sc, ViewContext viewContext,
				Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme,
				String boxType, HttpServletRequest request,String authName) throws Exception {

		PdfPCell infoCell1 = null;
		String val = "";
		
		// The status starts as Disabled and becomes Enabled only if the check for the matching
		// scheme returns true.
		String statusVal = I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]);
		if(authName.equals("LDAPAuthenticator")){
			if(PMPUtils.isLDAPEnabled()){
				statusVal = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
			}
			val = I18N.getMsg("java.PciReportUtil.LDAP", new Object[0]);
		}
		
		if(authName.equals("ADAuthenticator")){
			if(PMPUtils.isADEnabled()){
				statusVal = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
			}
			val = I18N.getMsg("java.PciReportUtil.Active_Directory", new Object[0]);
		}
		
		if(authName.equals("AzureADAuthenticator")){
	          if(PMPUtils.isAzureADEnabled()){
	              statusVal = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
	          }
	          val = I18N.getMsg("java.PciReportUtil.Azure_AD", new Object[0]);
	      }
		
		if(authName.equals("RadiusAuthenticator")){
			if(PMPUtils.isRADIUSEnabled()){
				statusVal = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
			}
			val = I18N.getMsg("java.PciReportUtil.Radius", new Object[0]);
		}

		if(authName.equals("Authenticator")){
			if(PMPUtils.isLocalEnabled()){
				statusVal = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
			}
			val = I18N.getMsg("java.PciReportUtil.Local_Authentication", new Object[0]);
		}
		
		if(authName.equals("Two Factor Authentication")){
			if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly()){
				statusVal = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
			}
			val = I18N.getMsg("java.PciReportUtil.Twofactor_Authentication", new Object[0]);
		}
		
		if(authName.equals("Smart Card")){
			if(SmartCardUtils.isSmartCardEnabled()){
				statusVal = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
			}
			val = I18N.getMsg("pmp.vct.Smart_Card_Authentication", new Object[0]);
		}
		
		if(authName.equals("SAMLAuthenticator")){
			if(SAMLUtil.isSAMLSSOEnabled()){
				statusVal = I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]);
			}
			val = I18N.getMsg("java.PciReportUtil.SAML_SSO", new Object[0]);
		}
			
		PdfPTable table3 = getPdfTable(2, 100, 0f, 0.2f, 0.5f, border);
			
		Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/admin.png");
		// Three columns with widths 40, 20 and 40 hold label, colon and value. Exactly two rows
		// are written: the authentication name and the status.
		PdfPTable table4 = getPdfTable(3, 100, 0f, 3f, 0.5f, border);
		
		int[] iw2 = { 40, 20, 40 };
		table4.setWidths(iw2);
		
		PdfPCell dummyCell;
		dummyCell = new PdfPCell(new Phrase(""));
		dummyCell.setBorderWidth(0.5f);
		dummyCell.setBorder(Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
		dummyCell.setBorderColor(white);
		
		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Authentication_Name", new Object[0]),
				contentMidText), white, borderLight, 0.5f,
			Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table4.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(":", contentMidText), white,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table4.addCell(infoCell1);
		
		infoCell1 = getPdfCell(new Phrase(val, contentMidText), white,
				borderLight, 0.5f, Rectangle.TOP);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table4.addCell(infoCell1);

		infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Status", new Object[0]), contentMidText),
				white, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table4.addCell(infoCell1);
		infoCell1 = getPdfCell(new Phrase(":", contentMidText), white,
					borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table4.addCell(infoCell1);
		val = "";
		infoCell1 = getPdfCell(new Phrase(statusVal, contentMidText),
					white, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table4.addCell(infoCell1);
		obj.add(table4);
		
		if(authName.equals("LDAPAuthenticator")){
			
			// The LDAP details store two keys per server, PROVIDERURL and CONNECTIONMODE, each
			// followed by an index. When nothing comes back, dash placeholders under index 0
			// produce a single dash row.
			Hashtable ldapDetails = PMPReportUtils.getLdapDetails();
			int ldapDetailsSize = ldapDetails.size();
			
			if(ldapDetailsSize == 0){
				ldapDetails.put("PROVIDERURL0","-");
				ldapDetails.put("CONNECTIONMODE0","-");
				ldapDetailsSize = ldapDetails.size();
			}
			
			PdfPTable table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
			int[] iw6 = { 50, 50 };
			table5.setWidths(iw6);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Provider_URL", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Connection_Mode", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			obj.add(table5);
			
			// One row per server, with the key count halved. Each row is added as its own table
			// under the header table.
			for(int i=0 ; i<ldapDetailsSize/2 ; i++){
				String key = "PROVIDERURL"+i;
				String key2 = "CONNECTIONMODE"+i;
				
				table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
				table5.setWidths(iw6);
				
				infoCell1 = getPdfCell(new Phrase((String)ldapDetails.get(key), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table5.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase((String)ldapDetails.get(key2), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(35f);
				table5.addCell(infoCell1);
				obj.add(table5);
			}
		}
		
		if(authName.equals("ADAuthenticator")){
			
			// The AD details store DOMAIN, DCONTROLLER and CONNECTIONMODE keys, each followed by
			// an index. When nothing is returned, dash placeholders are put in under index 0.
			Hashtable adDetails = PMPReportUtils.getADDetails();
			int adDetailsSize = adDetails.size();
			
			if(adDetailsSize == 0){
				adDetails.put("DOMAIN0","-");
				adDetails.put("DCONTROLLER0","-");
				adDetails.put("CONNECTIONMODE0","-");
				adDetailsSize = adDetails.size();
			}
			
			PdfPTable table5 = getPdfTable(3, 100, 0f, 3f, 0.5f, border);
			int[] iw6 = { 30, 35, 35 };
			table5.setWidths(iw6);
		
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Domain_Name", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Domain_Controller", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Connection_Mode", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			obj.add(table5);
			
			// The loop reads the three AD values for each index below the key count divided by
			// five.
			for(int i=0 ; i<adDetailsSize/5 ; i++){
				String key = "DOMAIN"+i;
				String key2 = "DCONTROLLER"+i;
				String key3 = "CONNECTIONMODE"+i;
				
				table5 = getPdfTable(3, 100, 0f, 3f, 0.5f, border);
				table5.setWidths(iw6);
				
				infoCell1 = getPdfCell(new Phrase((String)adDetails.get(key), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table5.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase((String)adDetails.get(key2), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(35f);
				table5.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase((String)adDetails.get(key3), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(35f);
				table5.addCell(infoCell1);
				obj.add(table5);
			}
		}
		
		if(authName.equals("AzureADAuthenticator")){
			
			PdfPTable table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
			int[] iw6 = { 50, 50 };
			table5.setWidths(iw6);
		
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Domain_Name", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.azuread.AddAzureAD.client_id", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			obj.add(table5);
			// For each Azure domain, the value shown is read from the JSONObject under the key
			// clienId. JSONObject.getString throws JSONException if that key is absent.
			ArrayList list =  AzureADUtil.getAzureDomains();
			for (Iterator it = list.iterator(); it.hasNext();){
		    	String domainName = (String) it.next();
				JSONObject result  = AzureADUtil.getClientIdUserName(domainName);
				
				table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
				table5.setWidths(iw6);
				
				infoCell1 = getPdfCell(new Phrase(domainName, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table5.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase(result.getString("clienId"), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(50f);
				table5.addCell(infoCell1);
				obj.add(table5);
			}
		}
		
		if(authName.equals("RadiusAuthenticator")){
			
			// RADIUS details store three keys per server: SERVERNAME, SERVERPORT and
			// SERVERPROTOCOL. An empty result gives one dash row through the placeholders under
			// index 0.
			Hashtable radiusDetails = PMPReportUtils.getRadiusDetails();
			int radiusDetailsSize = radiusDetails.size();
			
			if(radiusDetailsSize == 0){
				radiusDetails.put("SERVERNAME0","-");
				radiusDetails.put("SERVERPORT0","-");
				radiusDetails.put("SERVERPROTOCOL0","-");
				radiusDetailsSize = radiusDetails.size();
			}
			
			PdfPTable table5 = getPdfTable(3, 100, 0f, 3f, 0.5f, border);
			int[] iw6 = { 30, 35, 35 };
			table5.setWidths(iw6);
		
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerName", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerAuth", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerProtocol", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			obj.add(table5);
			
			for(int i=0 ; i<radiusDetailsSize/3 ; i++){
				String key = "SERVERNAME"+i;
				String key2 = "SERVERPORT"+i;
				String key3 = "SERVERPROTOCOL"+i;
				
				table5 = getPdfTable(3, 100, 0f, 3f, 0.5f, border);
				table5.setWidths(iw6);
				
				infoCell1 = getPdfCell(new Phrase((String)radiusDetails.get(key), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table5.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase((String)radiusDetails.get(key2), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(35f);
				table5.addCell(infoCell1);
				
				infoCell1 = getPdfCell(new Phrase((String)radiusDetails.get(key3), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
				infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				infoCell1.setPaddingLeft(35f);
				table5.addCell(infoCell1);
				obj.add(table5);
			}
		}
		
		if(authName.equals("Authenticator")){
			
			// Local authentication has no details to list, so a single No Data cell is written.
			PdfPTable table5 = getPdfTable(1, 100, 0f, 3f, 0.5f, border);
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.No_Data", new Object[0]),contentBoldText), titlebg,borderLight,0.5f,Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			obj.add(table5);
		}
			
		if(authName.equals("Two Factor Authentication")){
				
			// Each two-factor method is checked by its own key with isTwoFactorEnabled. These
			// checks are separate from the global flag used for the status line above.
			PdfPTable table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
			int[] iw6 = { 50, 50 };
			table5.setWidths(iw6);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Authentication_Method", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Status", new Object[0]),contentBoldText), titlebg,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			obj.add(table5);
			
			table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
			table5.setWidths(iw6);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.One_time_password_sent_through", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			boolean isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
			if(isEmailAuthChecked){
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}else{
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.RSA_SecurID", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			boolean isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
			if(isRSAAuthChecked){
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}else{
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.PhoneFactor", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			boolean isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
			if(isPhoneAuthChecked){
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}else{
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Google_Authenticator", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			boolean isGoogleChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
			if(isGoogleChecked){
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}else{
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Vasco_Digipass", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			boolean isVascoChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
			if(isVascoChecked){
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}else{
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.duoauth", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			boolean isDuoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("DUO_AUTH");
			if(isDuoAuthChecked){
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}else{
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.yubiKeyauth", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			boolean isYubiKeyAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("YUBIKEY_AUTH");
			if(isYubiKeyAuthChecked){
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Enabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}else{
				infoCell1 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disabled", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			}
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			obj.add(table5);
		}
		
		if(authName.equals("Smart Card")){
				
			String certAttribute = "-";
			String userMappingManual = "-";
			String userMappingAD = "-";
			String userMappingLDAP = "-";
			
			// The mapping list is positional: index 0 is the certificate attribute, then the
			// manual, AD and LDAP mappings. A non-empty list needs at least four entries, and null
			// entries are shown as dashes.
			ArrayList certUserMapping = SmartCardUtils.getCertUserMapping();
			if(certUserMapping != null && !certUserMapping.isEmpty()){
				
				certAttribute = (String)certUserMapping.get(0);
				userMappingManual = (String)certUserMapping.get(1);
				userMappingAD = (String)certUserMapping.get(2);
				userMappingLDAP = (String)certUserMapping.get(3);
				
				if(certAttribute == null) {
					certAttribute = "-";
				}
				
				if(userMappingManual == null) {
					userMappingManual = "-";
				}
				
				if(userMappingAD == null) {
					userMappingAD = "-";
				}
				
				if(userMappingLDAP == null) {
					userMappingLDAP = "-";
				}
			}
		
			// A null or empty attribute is replaced by a dash, so the cell always has visible
			// text.
			String adUserCertAttribute = SmartCardUtils.getADUserCertAttribute();
			if(adUserCertAttribute == null || "".equals(adUserCertAttribute)){
				adUserCertAttribute = "-";
			}
				
			PdfPTable table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
			int[] iw6 = { 50, 50 };
			table5.setWidths(iw6);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Mapping_Attributes", new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Value", new Object[0]),contentBoldText), titlebg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			obj.add(table5);
		
			table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
			table5.setWidths(iw6);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Certificate_Attribute", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(certAttribute, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.PMP_Attributes", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
					
			// The PMP attributes row has an empty value cell. It acts as a subheading for the
			// three mapping rows below it, which are indented by 10.
			infoCell1 = getPdfCell(new Phrase("", contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_manually_added_users", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(10f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(userMappingManual, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_users_imported_from_AD", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(10f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(userMappingAD, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_users_imported_from_LDAP", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(10f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(userMappingLDAP, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.AD__LDAP_Attribute_to_retrieve_user_certificate", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(adUserCertAttribute, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			obj.add(table5);
		}
		
		
		if(authName.equals("SAMLAuthenticator")){
				
			String issuer = "-";
			String loginUrl = "-";
			String logoutUrl = "-";
			String protocol = "-";
				
			// With a null map all four SAML values stay as dashes. When the map is present, any
			// missing key is also replaced by a dash.
			Map map = SAMLUtil.getSAMLSSODetails();
			if(map != null) {
							 
				issuer = (String)map.get("ISSUER");
				loginUrl = (String)map.get("LOGIN_URL");
				logoutUrl = (String)map.get("LOGOUT_URL");
				protocol = (String)map.get("PROTOCOL");

				if(issuer == null) {
					issuer = "-";
				}
					
				if(loginUrl == null) {
					loginUrl = "-";
				}
					
				if(logoutUrl == null) {
					logoutUrl = "-";
				}
					
				if(protocol == null) {
					protocol = "-";
				}
			}
				
			PdfPTable table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
			int[] iw6 = { 50, 50 };
			table5.setWidths(iw6);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Mapping_Attributes", new Object[0]), contentBoldText), titlebg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Value", new Object[0]),contentBoldText), titlebg, borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
			obj.add(table5);
				
			table5 = getPdfTable(2, 100, 0f, 3f, 0.5f, border);
			table5.setWidths(iw6);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.sso.Issuer", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(issuer, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.sso.Idp_login_url", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(loginUrl, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.sso.Idp_logout_url", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(logoutUrl, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
				
			infoCell1 = getPdfCell(new Phrase(I18N.getMsg("jsp.admin.sso.Protocol_Binding", new Object[0]), contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table5.addCell(infoCell1);
					
			infoCell1 = getPdfCell(new Phrase(protocol, contentMidText), white,borderLight, 0.5f, Rectangle.TOP);
			infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			infoCell1.setPaddingLeft(35f);
			table5.addCell(infoCell1);
			obj.add(table5);
			}
			
		// The spacer separates this scheme from the next getAuthenticationScheme call in section
		// 8.2.
		addSpace(obj, 100, 1, 10f, 0f, border);
		return new Chunk("\n");	
	}

}
