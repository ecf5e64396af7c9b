/*
 * Builds sections of a GDPR compliance PDF report as iText (com.lowagie) tables. Each public
 * method takes the same report callback parameters, gathers its rows from settings or from the
 * caller, adds a finished PdfPTable straight to the given Document, and returns a newline Chunk
 * for the caller to place after it. Table and cell helpers (getPdfTable, getPdfCell) and the fonts
 * and colours they use come from ReportUtil. Grid-style tables fill out their last row with blank
 * cells, because iText's PdfPTable does not render an incomplete final row.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds no state of its own; every method relies on the inherited fonts, colours, border widths and
 * cell builders.
 */
public class GDPRReportUtil extends ReportUtil {
	
	/**
	 * Lists the display names of privacy settings that are switched on, four names per row with
	 * equal column widths.
	 */
	public Object getListOfPersonalData(ServletContext ctx, ViewContext viewContext, Object component, Document document, PdfWriter writer, PDFTheme viewTheme, String BuilderParams, HttpServletRequest request) throws Exception {
		PdfPTable table = getPdfTable(4, 100, 0f, 0.2f, 0.5f, this.border);
		int[] columnWidths = {25, 25, 25, 25}; // Even columns
		table.setWidths(columnWidths);
		
		Paragraph cellData = new Paragraph();
		
		// Each entry must hold a String "DisplayName" and a Boolean "isPrivacyEnabled". A value of
		// another type throws ClassCastException. A missing flag unboxes null and throws
		// NullPointerException, which aborts the whole section.
		JSONArray userPrivacyData = PrivacySettingUtil.getPrivacySettings();
		
		int userPrivacyDataLen = userPrivacyData.length();
		int addedCellCount = 0;
		
		for(int i=0; i<userPrivacyDataLen; i++){
			JSONObject privacyData = userPrivacyData.getJSONObject(i);
			String displayName = (String)privacyData.get("DisplayName");
			boolean isPrivacyEnabled = (Boolean)privacyData.get("isPrivacyEnabled");
			if(isPrivacyEnabled) {
				// Only enabled settings produce a cell, so addedCellCount may be smaller than the
				// array length and drives the padding below.
				PdfPCell infoCell = getPdfCell(new Phrase(displayName, this.contentMidText), this.white, this.borderLight, 0.5f, 1);
				table.addCell(infoCell);
				addedCellCount++;
			}
		}
		
		//add empty cells if last row is filled with less than 4 cells
		int remainingEmptyCellToBeAdded = (4 - addedCellCount % 4) % 4;
		// Trace for 6 enabled settings: 6 % 4 = 2, then 4 - 2 = 2, then 2 % 4 = 2, giving two
		// blank cells. For 8 settings: 8 % 4 = 0, then 4 - 0 = 4, then 4 % 4 = 0, so nothing is
		// added. The outer % 4 stops a full row from gaining a blank row.
		for(int i=0; i<remainingEmptyCellToBeAdded; i++) {
			PdfPCell emptyCell = getPdfCell(new Phrase("", this.contentMidText), this.white, this.borderLight, 0.5f, 1);
			table.addCell(emptyCell);
		}
		
		// When no setting is enabled, the table is still added with no rows.
		document.add(table);
		return new Chunk("\n");
	}

	/**
	 * Writes three fixed, localized lines in one full-width column. It reads no settings, so the
	 * output is the same for every installation.
	 */
	public Object getPasswordProtectedExportsList(ServletContext ctx, ViewContext viewContext, Object component, Document document, PdfWriter writer, PDFTheme viewTheme, String BuilderParams, HttpServletRequest request) throws Exception {
		
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);
		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		table.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
		
		// Background and border are both white, so the cell shows no visible frame. The 15pt
		// padding and 1.5 line spacing are repeated on each cell to keep the three lines evenly
		// spaced.
		PdfPCell pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Resource_and_resource_group_exports"), this.contentMidText), this.white, this.white, 0.75f, 1);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0, 1.5f);
		table.addCell(pdfpCell);
		
		pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Audit_exports"), this.contentMidText), this.white, this.white, 0.75f, 1);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0, 1.5f);
		table.addCell(pdfpCell);
		
		pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Report_exports"), this.contentMidText), this.white, this.white, 0.75f, 1);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0, 1.5f);
		table.addCell(pdfpCell);
		
		document.add(table);
		
		return new Chunk("\n");
	}

	/**
	 * Describes two deletion choices as heading and description pairs. Each pair is a cell in
	 * subTitleText followed by its explanation in contentMidText, all in one full-width column.
	 */
	public Object getUserAccountDeletionOptions(ServletContext ctx, ViewContext viewContext, Object component, Document document, PdfWriter writer, PDFTheme viewTheme, String BuilderParams, HttpServletRequest request) throws Exception {
		
		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100);
		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		table.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
		
		// Heading cells get a borderLight border with a 0.0f width, plus a different last argument
		// to getPdfCell than the body cells. That sets them apart from the white-bordered
		// description cells that follow.
		PdfPCell pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Full_erasure"), this.subTitleText), new Color(16777215), this.borderLight, 0.0f, 4);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0, 1.5f);
		table.addCell(pdfpCell);
		
		pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.The_user_account_is_completely_removed"), this.contentMidText), this.white, this.white, 0.75f, 1);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0, 1.5f);
		table.addCell(pdfpCell);
		
		pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Move_to_trash"), this.subTitleText), new Color(16777215), this.borderLight, 0.0f, 4);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0, 1.5f);
		table.addCell(pdfpCell);
		
		pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.The_user_account_is_moved_to_a_separate_trash_folder"), this.contentMidText), this.white, this.white, 0.75f, 1);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0, 1.5f);
		table.addCell(pdfpCell);
		
		document.add(table);
		
		return new Chunk("\n");
	}

	public Object getConnectedServicesConfigured(ServletContext ctx, ViewContext viewContext, Object component, Document document, PdfWriter writer, PDFTheme viewTheme, String BuilderParams, HttpServletRequest request) throws Exception {
		
		// If the settings table is null or empty, all three storage flags stay false. If it is
		// non-empty but lacks one of the keys, unboxing null throws NullPointerException.
		Hashtable offlineSettings = PMPOfflineUtils.getOfflineSettings();
		boolean isDropbox = false;
		boolean isBox = false;
		boolean isAmazonS3 = false;
		boolean isAdded = false;
		if(offlineSettings != null && !offlineSettings.isEmpty()) {
			isDropbox = (Boolean) offlineSettings.get("IS_DROPBOX"); 
			isBox = (Boolean) offlineSettings.get("IS_BOX");
			isAmazonS3 = (Boolean) offlineSettings.get("IS_AMAZON");
		}
		//TFA Configuration.
		boolean isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
		// Each flag comes from a separate lookup by key. A row is printed only for an enabled
		// method, and the rows below appear in their own fixed order, not in the order of these
		// lookups.
		boolean isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
		boolean isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
		boolean isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
		boolean isVascoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
		boolean isDuoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("DUO_AUTH");
		
		// Every cell spans both columns, so each enabled service fills one full-width row. The
		// two-column layout never shows side-by-side cells.
		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(100);
		table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		table.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
		
		// Logo rows load a PNG from a fixed path under the server home. Image.getInstance throws
		// if the file is missing, which ends the whole section.
		if(isDropbox) {
			com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/dropbox-logo.png");
			img.scalePercent(60f);
			Phrase phrase = new Phrase();
			// The -3 y-offset lowers the logo so it lines up with the label text. The leading
			// space in text separates the label from the image.
			phrase.add(new Chunk(img, 0, -3));
			String text = " ";
			text += I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.dropbox_sync"); 
			phrase.add(new Chunk(text, this.contentMidText));
			PdfPCell pdfPCell = getPdfCell(phrase, new Color(16777215), this.borderLight, 1f, 1);
			pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
			pdfPCell.setColspan(2);
			
			table.addCell(pdfPCell);
			isAdded = true;
		}
		
		if(isAmazonS3) {
			com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/amazon-s3-logo.png");
			img.scalePercent(60f);
			Phrase phrase = new Phrase();
			phrase.add(new Chunk(img, 0, -3));
			String text = " ";
			text += I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.amazons3_sync"); 
			phrase.add(new Chunk(text, this.contentMidText));
			PdfPCell pdfPCell = getPdfCell(phrase, new Color(16777215), this.borderLight, 1f, 1);
			pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
			pdfPCell.setColspan(2);
			
			table.addCell(pdfPCell);
			isAdded = true;
		}
		
		if(isBox) {
			com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/box-logo.png");
			img.scalePercent(60f);
			Phrase phrase = new Phrase();
			phrase.add(new Chunk(img, 0, -3));
			String text = " ";
			text += I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.box_sync"); 
			phrase.add(new Chunk(text, this.contentMidText));
			PdfPCell pdfPCell = getPdfCell(phrase, new Color(16777215), this.borderLight, 1f, 1);
			pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
			pdfPCell.setColspan(2);
			
			table.addCell(pdfPCell);
			isAdded = true;
		}
		
		// The two-factor rows follow the storage rows in a fixed order: phone, RSA, Google, the
		// VASCO flag with the radius text, Duo, then email.
		if(isPhoneAuthChecked) {
			com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/phonefactor.png");
			img.scalePercent(60f);
			Phrase phrase = new Phrase();
			phrase.add(new Chunk(img, 0, -3));
			String text = " ";
			text += I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.PhoneFactor_tfa"); 
			phrase.add(new Chunk(text, this.contentMidText));
			PdfPCell pdfPCell = getPdfCell(phrase, new Color(16777215), this.borderLight, 1f, 1);
			pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
			pdfPCell.setColspan(2);
			
			table.addCell(pdfPCell);
			isAdded = true;
		}
		
		if(isRSAAuthChecked) {
			com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/rsa_security.png");
			img.scalePercent(60f);
			Phrase phrase = new Phrase();
			phrase.add(new Chunk(img, 0, -3));
			String text = " ";
			text += I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.RSA_SecurID_tfa"); 
			phrase.add(new Chunk(text, this.contentMidText));
			PdfPCell pdfPCell = getPdfCell(phrase, new Color(16777215), this.borderLight, 1f, 1);
			pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
			pdfPCell.setColspan(2);
			
			table.addCell(pdfPCell);
			isAdded = true;
		}
		
		// These two-factor rows have no logo. They use the same padded, borderless style as the
		// other text-only sections.
		if(isGoogleAuthChecked) {
			PdfPCell pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.google_auth_tfa"), this.contentMidText), this.white, this.white, 0.75f, 1);
			pdfpCell.setPadding(15f);
			pdfpCell.setLeading(0, 1.5f);
			pdfpCell.setColspan(2);
			table.addCell(pdfpCell);
			isAdded = true;
		}

		if(isVascoAuthChecked) {
			PdfPCell pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.radius_tfa"), this.contentMidText), this.white, this.white, 0.75f, 1);
			pdfpCell.setPadding(15f);
			pdfpCell.setLeading(0, 1.5f);
			pdfpCell.setColspan(2);
			table.addCell(pdfpCell);
			isAdded = true;
		}
		
		if(isDuoAuthChecked) {
			PdfPCell pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.duo_security.tfa"), this.contentMidText), this.white, this.white, 0.75f, 1);
			pdfpCell.setPadding(15f);
			pdfpCell.setLeading(0, 1.5f);
			pdfpCell.setColspan(2);
			table.addCell(pdfpCell);
			isAdded = true;
		}
		
		if(isEmailAuthChecked) {
			PdfPCell pdfpCell = getPdfCell(new Paragraph(I18N.getMsg("jsp.gdpr_compliance_report.Consent_for_connected_services.One_time_password_sent_through"), this.contentMidText), this.white, this.white, 0.75f, 1);
			pdfpCell.setPadding(15f);
			pdfpCell.setLeading(0, 1.5f);
			pdfpCell.setColspan(2);
			table.addCell(pdfpCell);
			isAdded = true;
		}
		
		// The table is added only if at least one row was written, so no empty frame appears. The
		// newline Chunk is still returned either way.
		if(isAdded)
			document.add(table);
		
		return new Chunk("\n");
	}
	
	/**
	 * Prints one address per cell, two per row. The caller picks which JSON key holds the address
	 * through mailIdAttributeInJson, so this works for any array of JSON objects with that key.
	 */
	public Object populateEmailIds(ServletContext ctx, ViewContext viewContext, Object component, Document document, PdfWriter writer, PDFTheme viewTheme, String BuilderParams, HttpServletRequest request, JSONObject[] mailIdList, String mailIdAttributeInJson) throws Exception {
		
		PdfPTable table = getPdfTable(2, 100, 0f, 0.2f, 0.5f, this.border);
		int[] columnWidths = {50, 50}; // Even columns
		table.setWidths(columnWidths);
		
		int len = mailIdList.length;
		for(int i=0; i<len; i++)
		{
			JSONObject mailIdJson = mailIdList[i];
			// Each element must have a String under the given key. A non-String value throws
			// ClassCastException, and a null array element throws NullPointerException.
			String mailId = (String) mailIdJson.get(mailIdAttributeInJson); 				
			PdfPCell infoCell = getPdfCell(new Phrase(mailId, this.contentMidText), this.white, this.borderLight, 0.5f, 1);
			table.addCell(infoCell);
		}	
		//add an empty cell if last row is filled with less than 2 cells
		if(mailIdList.length % 2 !=0) {
			// Trace for 5 addresses: 5 % 2 = 1, so one blank cell completes the third row. With an
			// even count, or an empty array, no blank cell is added.
			PdfPCell emptyCell = getPdfCell(new Phrase("", this.contentMidText), this.white, this.borderLight, 0.5f, 1);
			table.addCell(emptyCell);
		}
		// An empty mailIdList still adds an empty table, unlike the connected-services section,
		// which skips empty tables.
		document.add(table);
		return new Chunk("\n");
	}
}
