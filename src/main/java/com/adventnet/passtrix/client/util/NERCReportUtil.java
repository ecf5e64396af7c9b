/*
 * Builds the NERC compliance sections of a PDF report with the iText (com.lowagie) API. Content is
 * written straight into the passed Document rather than returned. Each public method renders one
 * block: either a general description, or a requirement group (004, 005, 007) made of full-width
 * tables of localized requirement text followed by data sections from inherited ReportUtil helpers
 * and from included framework views. Styling comes from inherited fields such as headText,
 * titleText, contentText and borderLight, and the document, writer, theme and request are handed
 * unchanged to each helper. Within a method, the order of obj.add, addSpace and newPage calls
 * fixes the printed order, and the method returns a newline Chunk once its content is already in
 * the document.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Declares no fields of its own. The fonts, colors, cell and table factories and data-section
 * helpers it calls without qualification are inherited, so a style change in the parent class
 * changes these sections too.
 */
public class NERCReportUtil extends ReportUtil {
    /**
     * Writes the opening description block into obj as one single-column, full-width table with
     * three rows: an 80-point blank spacer, a 25-point Description heading, and the common NERC
     * description paragraph in a padded cell. None of sc, viewContext, parent, pdfWriter, theme,
     * boxType or request is read in this method.
     */
    public Object getNERCDescription(ServletContext sc, ViewContext viewContext, Object parent, com.lowagie.text.Document obj,
                                     PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {
        PdfPTable table = getPdfTable(2, 100, 0.0f, 0.2f, 0.5f, border);
        int iw1[] = {50, 50};
        table.setWidths(iw1);
        // The layout used is this one-column table at 100 percent width. Each row below is a
        // single cell, so heading and description stack vertically.
        table = new PdfPTable(1);
        table.setWidthPercentage(100);
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        table.setHorizontalAlignment(Element.ALIGN_RIGHT);
        // A borderless cell with an empty phrase acts as a vertical gap. The fixed height of 80
        // points holds even though the cell has no content.
        PdfPCell empty = new PdfPCell(new Phrase("", titleText));
        empty.setBorder(Rectangle.NO_BORDER);
        empty.setFixedHeight(80);
        table.addCell(empty);

        // Heading row built through getPdfCell with white and borderLight colors. It is fixed at
        // 25 points and centered vertically, so the label sits mid-row.
        PdfPCell pdfpCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"), headText), new Color(0xffffff), borderLight, 0f, PdfPCell.ALIGN_LEFT);
        pdfpCell.setFixedHeight(25);
        pdfpCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfpCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(pdfpCell);

        String desc = I18N.getMsg("java.reports.NERCReportUtil.NERC_common_description");
        Paragraph para = new Paragraph(desc, contentMidText);
        // iText combines the two leading values as the fixed part plus the multiplier times the
        // font size: 100 plus 5 times the contentMidText size gives the paragraph's line spacing.
        para.setLeading(100, 5f);
        pdfpCell = getPdfCell(para, white, white, 0.75f, Element.ALIGN_CENTER);
        // Padding of 15 points on every side keeps the description paragraph off the cell edges.
        pdfpCell.setPadding(15);
        pdfpCell.setLeading(0, 1.5f);
        table.addCell(pdfpCell);
        // The table goes into the document here, so the description is already laid out before the
        // Chunk is returned. The returned value does not carry the table.
        obj.add(table);
        return new Chunk("\n");

    }

    /**
     * Renders requirement group 004 in this order: the title and how-PMP-helps text, requirement
     * 4.1, password ownership and access control content, and the user-added lists (all users, AD,
     * Azure AD, LDAP). Then come requirement 4.2, the deleted-user list, and the two
     * ownership-transfer audits, each ending on a page break. Each step writes at the position
     * left by the one before, so moving a block moves it in the printed report.
     */
    public Object getNERCRequirement_004(ServletContext sc, ViewContext viewContext, Object parent, com.lowagie.text.Document obj,
                                         PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {

        // Two columns weighted 60:40. Every cell added in this method spans both columns, so each
        // row fills the whole table width. The widths array must keep two entries to match the
        // column count.
        Table table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        int iw[] = {60, 40};
        table.setWidths(iw);

        // Each row repeats one pattern: build a cell from a localized message and a font, span
        // both columns, center vertically, add. Only the font separates heading rows (headText,
        // head2Text, titleText) from body rows (contentText).
        com.lowagie.text.Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCReport.NERCRequirement_004.title"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_004.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        // The header table is committed first, so the three addSpace calls fall between it and
        // requirement 4.1.
        obj.add(table);

        // Three identical addSpace calls stack to widen the gap between the header block and
        // requirement 4.1.
        addSpace(obj, 100, 1, 10f, 0f, border);
        addSpace(obj, 100, 1, 10f, 0f, border);
        addSpace(obj, 100, 1, 10f, 0f, border);

        // A fresh table holds requirement 4.1 rather than the header table being extended. It
        // reuses the same 60:40 widths array.
        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);

        com.lowagie.text.Cell tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_004.Requirement_4.1"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_004.Requirement_4.1_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        obj.add(table);

        addSpace(obj, 100, 1, 5f, 0f, border);


        // User IDs are fetched once and passed to the ownership helper. The user lists further
        // down are chosen by their string arguments, not by this list.
        ArrayList userIds = PMPNotificationUtils.getPmpUserIds();

        // Each getSubTitle call writes its localized label into obj just before the helper that
        // follows. A subtitle and its table must stay adjacent when blocks are reordered.
        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
        getPasswordOwnershipDetails(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, userIds);

        // Access-control content has no subtitle of its own here and follows the ownership details
        // directly.
        getAccessControlReportContent(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request);

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.PciReportUtil.List_of_users_added_available"));
        // The string pair selects which rows appear: PMPUserAdded combined with AllUsers,
        // UsersFromActiveDirectory or UsersFromLDAP. The Azure AD list comes from a framework view
        // instead.
        getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "PMPUserAdded", "AllUsers");

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_AD_available"));
        getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "PMPUserAdded", "UsersFromActiveDirectory");

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_Azure_AD_available"));
        // Azure AD imports are rendered through a view. The request is wrapped with URI=pdf and
        // the Azure AD import operation type, a context is built for the
        // XlsUserImportedFromAzureAD view, and includeView writes its output into obj with the
        // same writer and theme.
        ViewRequest vr = new ViewRequest(request, "URI=pdf&OPRTYPE=" + AuditConstants.userImportedfromAzureAD);
        ViewContext cvc = PDFUtil.getViewCtx(vr, "XlsUserImportedFromAzureAD");
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_LDAP_available"));
        getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "PMPUserAdded", "UsersFromLDAP");

        // Requirement 4.2 gets its heading from getTableTitle instead of a title cell. Its
        // description then goes into a separate one-row table.
        getTableTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("jsp.reports.NERCRequirement_004.Requirement_4.2"));

        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));

        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_004.Requirement_4.2_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);


        // The deleted-user list is requested with the single string PMPUserDeleted, unlike the
        // two-string added-user calls.
        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));
        getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "PMPUserDeleted");
        // Page break so the resource ownership-transfer audit starts on a new page. The same call
        // follows each audit view below.
        obj.newPage();

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("jsp.reports.Resources_whose_ownership_transferred"));
        // Audit views take their filter from the OPRTYPE value in the params string. A new
        // ViewRequest and view context are built for each view.
        String params = "URI=pdf&OPRTYPE=" + AuditConstants.resourceTransfered;
        vr = new ViewRequest(request, params);
        String viewName = "TransferOwnershipAudit";
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
        obj.newPage();

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("jsp.reports.Users_whose_ownership_transferred"));
        params = "URI=pdf&OPRTYPE=" + AuditConstants.ownershipchanged;
        vr = new ViewRequest(request, params);
        viewName = "OwnershipChangedAudit";
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
        // After this break the method returns, so whatever the caller writes next begins on a
        // fresh page.
        obj.newPage();

        return new Chunk("\n");
    }

    /**
     * Renders requirement group 005. It starts with requirement 2.1 and its how-PMP-helps text,
     * followed by the same ownership, access-control and user-added content as group 004. After a
     * page break comes requirement 2.4 with a summary of the configured authentication scheme and
     * two-factor setup. Requirements 2.5 (with 2.5.1 to 2.5.3), 2.6 and 3 (with 3.1 and 3.2)
     * follow. It has no deleted-user list or ownership-transfer audits.
     */
    public Object getNERCRequirement_005(ServletContext sc, ViewContext viewContext, Object parent, com.lowagie.text.Document obj,
                                         PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {


        Table table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        int iw[] = {60, 40};
        table.setWidths(iw);

        com.lowagie.text.Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCReport.NERCRequirement_005.title"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        // The group title is added as its own one-row table, so requirement 2.1 starts in a
        // separate table.
        obj.add(table);

        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);

        // Requirement 2.1, its description and its how-PMP-helps pair share one table, added
        // before the user data sections.
        com.lowagie.text.Cell tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.1"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.1_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_005_2.1.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        obj.add(table);

        ArrayList userIds = PMPNotificationUtils.getPmpUserIds();

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
        getPasswordOwnershipDetails(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, userIds);

        getAccessControlReportContent(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request);

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.PciReportUtil.List_of_users_added_available"));
        getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "PMPUserAdded", "AllUsers");

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_AD_available"));
        getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "PMPUserAdded", "UsersFromActiveDirectory");

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_Azure_AD_available"));
        ViewRequest vr = new ViewRequest(request, "URI=pdf&OPRTYPE=" + AuditConstants.userImportedfromAzureAD);
        ViewContext cvc = PDFUtil.getViewCtx(vr, "XlsUserImportedFromAzureAD");
        // The new view context has its view model set to null before it is included. The Azure AD
        // block in getNERCRequirement_004 has no such call, so the two groups do not prepare this
        // view the same way.
        cvc.setViewModel(null);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_LDAP_available"));
        getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, "PMPUserAdded", "UsersFromLDAP");

        // Page break so requirement 2.4 and its authentication summary begin on a new page after
        // the user lists.
        obj.newPage();

        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);

        // Requirement 2.4 table: title, description, the how-PMP-helps pair, then the scheme
        // heading row.
        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.4"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.4_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_005_2.5.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        // This heading is the last row of the 2.4 table. The rows under it are built in the next
        // table, after the configuration checks run.
        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Authentication_scheme_enabled"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        // The heading table is committed first. The scheme rows, which depend on the checks below,
        // then go into a separate table printed directly beneath it.
        obj.add(table);
        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);

        // Starts empty. If no scheme passes its check, the equals test below adds no scheme row.
        String authEnabled = "";
        // A scheme counts only when its configuration table has rows and its enabled flag is true.
        // All ten lookups run before any branch is taken.
        boolean isLDAPTableEmpty = ISO27001ReportUtil.isTableEmpty("AaaLDAPAdapter");
        boolean isADTableEmpty = ISO27001ReportUtil.isTableEmpty("ActiveDirectoryInfo");
        boolean isRADIUSTableEmpty = ISO27001ReportUtil.isTableEmpty("AAARadiusConfig");
        boolean isSmartCardTableEmpty = ISO27001ReportUtil.isTableEmpty("Ptrx_SmartCardAuth");
        boolean isSSOTableEmpty = ISO27001ReportUtil.isTableEmpty("Ptrx_SSOAuth");
        boolean isLDAPEnabled = PMPUtils.isLDAPEnabled();
        boolean isADEnabled = PMPUtils.isADEnabled();
        boolean isRADIUSEnabled = PMPUtils.isRADIUSEnabled();
        boolean isSmartCardEnabled = SmartCardUtils.isSmartCardEnabled();
        boolean isSSOEnabled = SAMLUtil.isSAMLSSOEnabled();
        // The checks run in sequence and each match overwrites authEnabled, so only the last match
        // is reported. The priority is SSO, then smart card, RADIUS, LDAP, and finally AD.
        // Example: with AD and RADIUS both configured and enabled, the AD message is set first and
        // then replaced by the RADIUS message, so only the RADIUS row is printed.
        if (!isADTableEmpty && isADEnabled) {
            authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Active_Directory_is_enabled");
        }
        if (!isLDAPTableEmpty && isLDAPEnabled) {
            authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.LDAP_is_enabled");
        }
        if (!isRADIUSTableEmpty && isRADIUSEnabled) {
            authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.RADIUS_is_enabled");
        }
        if (!isSmartCardTableEmpty && isSmartCardEnabled) {
            authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Smart_Card_is_enabled");
        }
        if (!isSSOTableEmpty && isSSOEnabled) {
            authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.SSO_is_enabled");
        }
        // Adds the single scheme row only when some check matched. Otherwise this block puts
        // nothing into the table.
        if (!authEnabled.equals("")) {
            infoCell = getCell(new Phrase(authEnabled, contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
            infoCell.setColspan(2);
            infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(infoCell);
        }
//2Fa details
        if (TwoFactorAuthUtils.isTwoFactorEnabledGlobaly()) {
            // authEnabled is reused here for the second-factor name. The scheme row built from its
            // earlier value is already in the table, so overwriting it loses nothing. A null class
            // name falls to the inner else and prints only the username-and-password row.
            authEnabled = TwoFactorAuthUtils.twoFactorEnabledClassName();
            if (authEnabled != null) {
                // The substring tests are case-sensitive and checked in the order RSA, Phone,
                // Google, Vasco, so a name matching several takes the first. A name containing
                // Vasco selects the Radius_Auth message key. A name matching none gets the Mail
                // message.
                if (authEnabled.contains("RSA")) {
                    authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.RSA_is_enabled");
                } else if (authEnabled.contains("Phone")) {
                    authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Phone_Factor_is_enabled");
                } else if (authEnabled.contains("Google")) {
                    authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Google_Auth_is_enabled");
                } else if (authEnabled.contains("Vasco")) {
                    authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Radius_Auth_is_enabled");
                } else {
                    authEnabled = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Mail_is_enabled");
                }
                // With two-factor enabled and a class name found, four rows follow: the
                // first-factor heading, username and password, the second-factor heading, and the
                // chosen second-factor message.
                infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.First_factor_authentication"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
                infoCell.setColspan(2);
                infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(infoCell);
                infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Username_and_password"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
                infoCell.setColspan(2);
                infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(infoCell);
                infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Second_factor_authentication"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
                infoCell.setColspan(2);
                infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(infoCell);
                infoCell = getCell(new Phrase(authEnabled, contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
                infoCell.setColspan(2);
                infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(infoCell);
            } else {
                // Two-factor is enabled but no class name came back. Only the
                // username-and-password row is shown, without the factor headings.
                infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Username_and_password"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
                infoCell.setColspan(2);
                infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(infoCell);
            }
        } else {
            // Two-factor is off globally. The output is the same single username-and-password row
            // as in the null-class-name case.
            infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Username_and_password"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
            infoCell.setColspan(2);
            infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(infoCell);
        }
        // Depending on the branches above, this table holds one to five rows. It is added even
        // when it carries only the username-and-password row.
        obj.add(table);

        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);


        // Requirement 2.5 and its three sub-items alternate heading rows (headText) and
        // description rows (contentText), closed by the how-PMP-helps pair, all in one table.
        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.1"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);


        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.1_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.2"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);


        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.2_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.3"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);


        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.3_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_005_2.5.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);

        // Requirement 2.6 is a short table: title, description and the how-PMP-helps pair.
        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.6"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.6_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_005_2.6.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);

        // Requirement 3 follows the 2.5 layout, with sub-items 3.1 and 3.2 before the
        // how-PMP-helps pair. After this table the method returns without a page break.
        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);
        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3.1"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);
        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3.1_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);
        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3.2"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);
        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3.2_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_005_3.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);
        return new Chunk("\n");
    }


    /**
     * Renders requirement group 007. It opens with requirement 5.1 and its sub-items 5.1.1 to
     * 5.1.3, each followed by how-PMP-helps text. Then come ownership and access-control content
     * plus per-user and per-group access details, requirements 5.2 and 5.3 with three sub-items
     * each, and finally the password policy table.
     */
    public Object getNERCRequirement_007(ServletContext sc, ViewContext viewContext, Object parent, com.lowagie.text.Document obj,
                                         PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {

        Table table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        int iw[] = {60, 40};
        table.setWidths(iw);

        com.lowagie.text.Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCReport.NERCRequirement_007.title"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);
        // Requirement 5.1 and all three of its sub-items go into this one table. It reaches obj
        // only after the rows for 5.1.3 are in place.
        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);

        com.lowagie.text.Cell tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        // Each requirement and sub-item is paired with its own how-PMP-helps heading and text, so
        // this table carries the head2Text heading four times.
        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setColspan(2);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tempc);
        tempc = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_007_5.1.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setColspan(2);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.1"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.1_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_007_5.1.1.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.2"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.2_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);


        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007_5.1.2.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);


        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.3"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.3_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);


        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_007_5.1.3.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);

        // Three stacked 5f spacers separate the requirement 5.1 table from the data sections that
        // follow.
        addSpace(obj, 100, 1, 5f, 0f, border);
        addSpace(obj, 100, 1, 5f, 0f, border);
        addSpace(obj, 100, 1, 5f, 0f, border);

        // This one list of user IDs feeds both the ownership details and the user access details
        // below.
        ArrayList userIds = PMPNotificationUtils.getPmpUserIds();

        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
        getPasswordOwnershipDetails(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, userIds);

        getAccessControlReportContent(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request);

        // Unlike groups 004 and 005, this group prints per-user access details and then per-group
        // access, and has no user-added lists.
        getSubTitle(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, I18N.getMsg("java.ReportUtil.User_Access_Details"));
        getUserAccessDetails(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, userIds);


        // Group IDs come from a separate lookup. The group access helper is called without a
        // preceding getSubTitle, so its output follows the user access details directly.
        ArrayList userGrpIds = PMPNotificationUtils.getPmpUserGroupIds();
        getUserGroupAccessDetails(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, userGrpIds);


        // Requirements 5.2 and 5.3 each get a new table with the shared 60:40 widths, three headed
        // sub-items, and a closing how-PMP-helps pair.
        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.1"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.1_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.2"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.2_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.3"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.3_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);


        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_007_5.2.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);


        table = getTable(2, 100, 0f, 3f, 0f, new Color(0xffffff));
        table.setWidths(iw);
        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3"), titleText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.1"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.1_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.2"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.2_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.3"), headText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.3_description"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);


        infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"), head2Text), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        infoCell = getCell(new Phrase(I18N.getMsg("java.reports.NERCReportUtil_007_5.3.PMP_comply"), contentText), new Color(0xffffff), borderLight, 0f, Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);

        // The password policy table is written after the 5.3 table, so it is the last content of
        // this group.
        getPasswordPolicyTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request);

        return new Chunk("\n");
    }


}
