package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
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
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Report builder whose look comes from the public colour and font fields below. The method reads
 * these fields but never assigns them, so their values at call time decide the styling of every
 * table it writes.
 */
public class ReportUtil {
    public Color titlebg = null;
    public Color graphbg = null;
    public Color border = null;
    public Font titleText = null;
    public Color borderLight = null;
    public Font contentMidText = null;
    public Font contentSmallText = null;
    public Font contentWarText = null;

    /**
     * Builds the password distribution part of a PDF report: summary tables,
     * the distribution chart, per-resource details and per-account sharing
     * information.
     */
    public Object getPasswordDistribution(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {
        Chunk nl = new Chunk("\n");
        // RESGRPID may repeat. When it is absent or empty, every count and list below covers all
        // resources; otherwise each is limited to the selected resource groups, except the user
        // count.
        String[] groupIdArr = AuthorizationUtil.getParameterValues(request, "RESGRPID");
        // These start empty and are filled only when groups are selected. Every later read of them
        // sits under the same group check, so the empty lists are never used as real data.
        ArrayList resGroupsResourceIds = new ArrayList();
        ArrayList resGroupsAccountIds = new ArrayList();

        // The summary page is written first and newPage follows, so the report body always starts
        // on its own page.
        PMPPDFTheme pmppdft = new PMPPDFTheme();
        pmppdft.addSummaryPage(obj, I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report", new Object[0]));
        obj.newPage();

        Table table = getTable(2, 100, (float) 0, 3, 0, new Color(0xFF, 0xFF, 0xFF));
        // One width per column, in the proportion 60:40; the array length must equal the table's
        // column count.
        int[] iw = {60, 40};

        table.setWidths(iw);

        Cell tempc = getCell(new Phrase(I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report", new Object[0]), titleText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
        tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);

        Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.PasswordDistribution.Report_providing_the_list_of", new Object[0]), contentSmallText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table.addCell(infoCell);

        // The two blank rows that span both columns only add vertical space below the description.
        infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table.addCell(infoCell);

        infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table.addCell(infoCell);

        obj.add(table);

        Table table1 = getTable(3, 100, (float) 0, 3, 0.5f, border);

        // Columns are label, colon and value, in the proportion 60:10:30.
        int[] iw1 = {60, 10, 30};

        table1.setWidths(iw1);

        Cell tempc1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Inventory_Summary", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
        tempc1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        tempc1.setColspan(3);
        table1.addCell(tempc1);

        Cell infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        // Declared here because it serves as the index of the per-resource loop further down.
        int i;
        int value = 0;
        if (groupIdArr != null && groupIdArr.length != 0) {
            // This list is kept for reuse: the resource type count and the detail section both
            // read it, so this call must stay ahead of them.
            resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
            value = resGroupsResourceIds.size();
        }
        else {
            value = PMPUtils.getNumberOfResources();
        }
        // Decimal text of the count, e.g. 42 becomes "42".
        String val = "" + value;

        infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        if (groupIdArr != null && groupIdArr.length != 0) {
            resGroupsAccountIds = ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
            value = resGroupsAccountIds.size();
        }
        else {
            value = PMPUtils.getNumberOfPasswords();
        }
        val = "" + value;

        infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Users", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        // Always the overall user count, even when groups are selected.
        value = PMPUtils.getNumberOfUsers();
        val = "" + value;

        infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resource_Types", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);

        infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        if (groupIdArr != null && groupIdArr.length != 0) {
            // Counts the types of the resources collected above, so it agrees with the scoped
            // resource total.
            value = ResourceGroupReportUtils.getResGrpResTypeCountFromResIds(resGroupsResourceIds);
        }
        else {
            value = PMPUtils.getNumberOfResourceTypes();
        }
        val = "" + value;
        infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
        infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
        table1.addCell(infoCell1);
        obj.add(table1);

        addSpace(obj, 100, 1, 1, 0.5f, border);

        /* Distribution Chart */
        String params = ""; 
        // Passes the same group filter to the chart view. For groups {"3", "7"} this builds
        // "RESGRPID=3&RESGRPID=7"; with no groups it stays empty and the chart covers everything.
        if ( groupIdArr != null && groupIdArr.length > 0 ) {
            params = "RESGRPID="+groupIdArr[0];
            for ( int i1 = 1; i1 < groupIdArr.length; i1++ ) {
                params += "&RESGRPID="+groupIdArr[i1];
            }
        }
        ViewRequest vr = new ViewRequest(request, params);
        ViewContext cvc = null;
        String viewName = "DistributionChart";
        cvc = PDFUtil.getViewCtx(vr, viewName);
        PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
        // The per-resource details begin on a fresh page after the chart.
        obj.newPage();

        ArrayList resourceId = new ArrayList();
        if (groupIdArr != null && groupIdArr.length != 0) {
            // Reuses the scoped list so the detail section lists exactly the resources counted in
            // the summary.
            resourceId = resGroupsResourceIds;
        }
        else {
            resourceId = PMPUtils.getResourceIds();
        }
        int resourceIdSize = resourceId.size();
        // One block per resource. An empty list writes no detail blocks, and the method still
        // returns normally.
        for (i = 0; i < resourceIdSize; i++) {

            table1 = getTable(3, 100, (float) 0, 3, 0.5f, border);

            int[] iw2 = {40, 10, 50};

            table1.setWidths(iw2);

            // Positions used below: 4 description, 1 DNS name, 5 password policy, 2 department, 3
            // location. The list must therefore hold at least six entries, and each element of
            // resourceId must be a Long.
            ArrayList resourceDetails = PMPUtils.getResourceDetails((Long) resourceId.get(i));
            // The leading space keeps the name from touching the icon.
            val = " " + PersistenceHandler.getResourceName((Long) resourceId.get(i));
            
            // The icon is read from under the server home on every iteration, and a missing file
            // makes getInstance throw, which ends the whole report.
            Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
            img.scalePercent(90);
            Phrase ph = new Phrase();
            // A vertical offset of -3 lowers the icon so it lines up with the text baseline.
            ph.add( new Chunk(img, 0, -3) );
            ph.add(new Chunk(val));
            
            infoCell1 = getCell(ph, titlebg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_TOP);
            infoCell1.setColspan(3);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = PMPUtils.getResourceOwner(((Long) resourceId.get(i)).longValue());
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(4);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(1);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(5);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Department", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(2);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Location", new Object[0]), contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            infoCell1 = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);

            val = (String) resourceDetails.get(3);
            infoCell1 = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
            table1.addCell(infoCell1);
            obj.add(table1);

            addSpace(obj, 100, 1, 1, 0.5f, border);

            addSpace(obj, 96, 1, 1, 0, border);

            addSpace(obj, 96, 1, 1, 0, border);
            
            ArrayList accountId = new ArrayList();
            // Accounts are limited to the selected groups as well as to this resource.
            if (groupIdArr != null && groupIdArr.length != 0) {
                accountId = ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr, (Long) resourceId.get(i));
            }
            else {
                accountId = PersistenceHandler.getAccountId(((Long) resourceId.get(i)).longValue());
            }
            int accountIdSize = accountId.size();
            // One sharing block per account. A resource with no accounts gets only its detail
            // table and spacers.
            for (int j = 0; j < accountIdSize; j++) {
                table1 = getTable(3, 100, (float) 0, 3, 0.5f, border);
                int[] iw3 = {40, 10, 50};

                table1.setWidths(iw3);

                val = PersistenceHandler.getResourceName((Long) resourceId.get(i));
                // Header in the form "resource name - account name".
                val = val + " - " + PMPUtils.getAccountName((Long) accountId.get(j));

                infoCell1 = getCell(new Phrase(val, titleText), titlebg, borderLight, 0.5f, 1);
                infoCell1.setVerticalAlignment(Cell.ALIGN_TOP);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);

                addSpace(obj, 96, 1, 1, 0.5f, border);

                Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess((Long) accountId.get(j));
                Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);
                // Defaults for an account shared with nobody: the "no users" text and counts of 0.
                String viewUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
                String viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
                String manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
                int viewUsersSize = 0;
                int viewModifyUsersSize = 0;
                int manageUsersSize = 0;
                int accountSharedUsersHashSize = accountSharedUsersHash.size();
                // A non-empty table is read for all six keys, so it must carry every one of them.
                // The three size entries must be Integers.
                if (accountSharedUsersHashSize != 0) {
                    viewUsers = (String) accountSharedUsersHash.get("VIEWUSERS");
                    viewModifyUsers = (String) accountSharedUsersHash.get("VIEWMODIFYUSERS");
                    manageUsers = (String) accountSharedUsersHash.get("MANAGEUSERS");
                    viewUsersSize = ((Integer) accountSharedUsersHash.get("VIEWUSERSSIZE")).intValue();
                    viewModifyUsersSize = ((Integer) accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE")).intValue();
                    manageUsersSize = ((Integer) accountSharedUsersHash.get("MANAGEUSERSSIZE")).intValue();
                }

                // The count is appended straight after the label, e.g. a label and 2 give the
                // label followed by "2".
                val = I18N.getMsg("java.ReportUtil._Users_with_view_only", new Object[0]) + viewUsersSize;
                // View-only access shows the disabled icon, while modify and manage both use the
                // change-password icon.
                img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
                img.scalePercent(90);
                ph = new Phrase();
                ph.add( new Chunk(img, 0, -3) );
                ph.add(new Chunk(val, contentWarText));
                
                // These sharing tables use 85, narrower than the 100 of the resource tables, and
                // have no border.
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                
                infoCell1 = getCell(ph, new Color(0xFF,0xFF,0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);

                obj.add(table1);
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                // Holds the user names, or the "no users" text, in one spanned cell, followed by a
                // blank row.
                infoCell1 = getCell(new Phrase(viewUsers, contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);

                infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);

                addSpace(obj, 96, 1, 1, 0, border);

                val = I18N.getMsg("java.ReportUtil._Users_with_modify_permission", new Object[0]) + viewModifyUsersSize;
                img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/change_password.gif");
                img.scalePercent(90);
                ph = new Phrase();
                ph.add( new Chunk(img, 0, -3) );
                ph.add(new Chunk(val, contentWarText));
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                infoCell1 = getCell(ph, new Color(0xFF,0xFF,0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                infoCell1 = getCell(new Phrase(viewModifyUsers, contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);

                infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);

                val = I18N.getMsg("java.ReportUtil._Users_with_manage_permission", new Object[0]) + manageUsersSize;
                img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/change_password.gif");
                img.scalePercent(90);
                ph = new Phrase();
                ph.add( new Chunk(img, 0, -3) );
                ph.add(new Chunk(val, contentWarText));
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                infoCell1 = getCell(ph, new Color(0xFF,0xFF,0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);
                
                table1 = getTable(3, 85, (float) 0, 3, 0, border);
                infoCell1 = getCell(new Phrase(manageUsers, contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);

                infoCell1 = getCell(new Phrase(" ", contentMidText), new Color(0xFF, 0xFF, 0xFF), borderLight, 0, 0);
                infoCell1.setVerticalAlignment(Cell.ALIGN_MIDDLE);
                infoCell1.setColspan(3);
                table1.addCell(infoCell1);
                obj.add(table1);

                // The spacers after each account separate it from the next account's header.
                addSpace(obj, 100, 1, 1, 0.5f, border);

                addSpace(obj, 100, 1, 1, 0, border);

                addSpace(obj, 100, 1, 1, 0, border);

            }//end of for j

            // The run of spacers puts a large gap between one resource's accounts and the next
            // resource's header.
            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);

            addSpace(obj, 100, 1, 1, 0, border);
        }
        // Everything has already been written to the document, so the returned newline chunk
        // carries no report content.
        return nl;
    }


}
