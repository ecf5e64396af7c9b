package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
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

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds the Password Expiry PDF report. The colour and font fields start as null and are used as
 * they are by getPasswordExpiry, so they must be assigned before it is called.
 */
public class ReportUtil {

    public Color titlebg = null;
    public Color graphbg = null;
    public Color border = null;
    public Color borderLight = null;

    public Font                                  titleText = null;
    public Font                                  contentMidText = null;
    public Font                                     contentBoldText = null;
    public Font                                  contentSmallText = null;
    public Font                                  contentWarText = null;
    public Font                                  contentGreenMidText = null;

    /**
     * Writes the whole report into the open document in this order: a summary page, a title block,
     * the overall counts, the ExpiryChart view, then one block per resource. When the request has
     * one or more RESGRPID values, every section covers only those resource groups. When there are
     * none, every section covers all resources.
     */
    public Object getPasswordExpiry(final ServletContext sc, final ViewContext viewContext, final Object parent, final Document document, final PdfWriter pdfWriter, final PDFTheme theme, final String boxType, final HttpServletRequest request) throws Exception {

        // A null or empty array means the report covers all resources. Each section below repeats
        // this check, so all sections must agree on the scope.
        String[] groupIdArr = AuthorizationUtil.getParameterValues(request,"RESGRPID");
        ArrayList resGroupsResourceIds = new ArrayList();
        ArrayList resGroupsAccountIds = new ArrayList();
        Cell summaryCell;

        new PMPPDFTheme().addSummaryPage(document, I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report"));
        document.newPage();

        // 16777215 is 0xFFFFFF, which is white, so this layout table shows no visible background.
        Table table = getTable(2, 100, 0.0f, 3.0f, 0, new Color(16777215));
        int[] columnWidths = {60,40};
        table.setWidths(columnWidths);


        Cell titleCell = getCell(new Phrase(I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report"),titleText), new Color(16777215), borderLight, 0.0f, 0);
        // In iText, vertical alignment 5 is ALIGN_MIDDLE.
        titleCell.setVerticalAlignment(5);
        titleCell.setColspan(2);
        table.addCell(titleCell);

        Cell infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_the_list_of_0"),contentSmallText), new Color(16777215), borderLight, 0.0f, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(5);
        table.addCell(infoCell);

        // These two blank full-width rows only add vertical space under the description.
        infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(5);
        table.addCell(infoCell);


        infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, 0);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(5);
        table.addCell(infoCell);


        document.add(table);


        //overal summary
        Table summaryTable = getTable(3, 100, 0.0f, 3.0f, .5f, border);
        // Relative widths for the label, ":" and value columns. This pattern is used in every
        // three-column table below.
        int[] summary={60,10,30};
        summaryTable.setWidths(summary);

        summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Expiry_Summary"),titleText), titlebg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryCell.setColspan(3);
        summaryTable.addCell(summaryCell);

        //total number of resources
        summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources"),contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);
        summaryCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);
        int value = 0;
        if(groupIdArr!=null && (groupIdArr.length != 0)){
            // This list is used again later as the set of resources to loop over, so the counts
            // and the detail pages cover the same resources.
            resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
            value = resGroupsResourceIds.size();
        }else{
            value = PMPUtils.getNumberOfResources();
        }
        String val = "" + value;
        summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);


        //total number of passwords
        summaryCell = getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords"), contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        // Set only when groups are given. It is read only in the group branch of the
        // valid-password count.
        int noOfPasswords = 0;
         if(groupIdArr!=null && (groupIdArr.length != 0)){
            resGroupsAccountIds = ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
            value = resGroupsAccountIds.size();
            noOfPasswords = value;
        }else {
            value = PMPUtils.getNumberOfPasswords();
        }


        val = "" + value;
        summaryCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        //total number of valid passwords
        summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_valid_Passwords"), contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        int noOfExpiredPasswords = 0;
        if(groupIdArr!=null && (groupIdArr.length != 0)){
            // Kept so the "valid" and "expired" rows in group mode come from the same count.
            noOfExpiredPasswords = ResourceGroupReportUtils.getResGrpExpiredPassCount(groupIdArr);
            // Valid equals total minus expired. For example, 12 accounts with 3 expired gives 9.
            value = noOfPasswords - noOfExpiredPasswords;
        }else {
            value = PMPUtils.getNumberOfPasswords() - ResourceUtils.getExpiredPasswords();
        }
        val = "" + value;
        summaryCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);


        //total number of Expired Passwords
        summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Total_Number_of_Expired_Passwords"), contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);
        summaryTable.addCell(summaryCell);

        if(groupIdArr!=null && (groupIdArr.length != 0)){
            value = noOfExpiredPasswords;
        }else{
            value = ResourceUtils.getExpiredPasswords();
        }

        val = "" + value;
        summaryCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, .5f, 1);
        summaryCell.setVerticalAlignment(5);        
        summaryTable.addCell(summaryCell);
        document.add(summaryTable);


        addSpace(document, 100, 1, 1.0f, .5f, border);


        // Repeats RESGRPID once per group so the chart view is filtered the same way as the
        // counts. For example, ids 5 and 7 give "RESGRPID=5&RESGRPID=7". With no groups the string
        // stays empty.
        String params = "";
        if(groupIdArr!=null && groupIdArr.length > 0){
            params = "RESGRPID="+groupIdArr[0];
            for(int i=1; i<groupIdArr.length;i++){
                params = params+"&RESGRPID="+groupIdArr[i];
            }
        }

        ViewRequest vr = new ViewRequest(request,params);
        ViewContext cvc = null;
        String viewName = "ExpiryChart";
    	cvc = PDFUtil.getViewCtx(vr,viewName);
        PDFUtil.includeView(sc, cvc, parent, document, pdfWriter, theme, boxType, true);

        // The per-resource blocks start on a new page after the chart.
        document.newPage();

        ArrayList resourceId = new ArrayList();
        if(groupIdArr!=null && (groupIdArr.length != 0)){
            resourceId = resGroupsResourceIds;
        }else{
            resourceId= PMPUtils.getResourceIds();
        }
        // An empty list produces no per-resource blocks, and the report ends after the chart.
        int resourceIdSize = resourceId.size();
        for(int i = 0; i < resourceIdSize; i++){
            summaryTable = getTable(3, 100, 0.0f, 3.0f, .5f, border);
            int[] resourceColumnWidths ={40,10,50};
            summaryTable.setWidths(resourceColumnWidths);

            // Only positions 1, 4 and 5 of this list are printed, under DNS Name, Description and
            // Password Policy. The list must keep those positions.
            ArrayList resourceDetails = PMPUtils.getResourceDetails((Long) resourceId.get(i));

            val = " " + PersistenceHandler.getResourceName((Long) resourceId.get(i));
            // The icon is loaded from the server install path once for every resource.
            Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
            img.scalePercent(90.0f);
            Phrase ph = new Phrase();
            // The -3 vertical offset lowers the icon so it sits on the text baseline.
            ph.add(new Chunk(img, 0.0f, -3.0f));
            ph.add(new Chunk(val));

            summaryCell = getCell(ph, titlebg, borderLight, .5f, 1);
            // Alignment 4 is ALIGN_TOP in iText, which differs from the middle alignment used for
            // the other rows.
            summaryCell.setVerticalAlignment(4);
            summaryCell.setColspan(3);
            summaryTable.addCell(summaryCell);

            //owner
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);
            
            val = PMPUtils.getResourceOwner(((Long) resourceId.get(i)).longValue());
            summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

             //Description
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            val = (String)resourceDetails.get(4);
            summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            //dns name
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name"),contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            val = (String)resourceDetails.get(1);
            summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

             //Password Policy
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy"),contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            val = (String)resourceDetails.get(5);
            summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            document.add(summaryTable);
            addSpace(document, 100, 1, 1.0f, .5f, border);

            // Width 96 with no border gives plain spacing rows, not a framed strip.
            addSpace(document, 96, 1, 1.0f, 0.0f, border);
            addSpace(document, 96, 1, 1.0f, 0.0f, border);

            //account details
            ArrayList accountId = new ArrayList();
            // In group mode, only this resource's accounts that belong to the selected groups are
            // listed.
            if(groupIdArr!=null && (groupIdArr.length != 0)){
               accountId = ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr,(Long)resourceId.get(i));
            }else{
                accountId = PersistenceHandler.getAccountId(((Long) resourceId.get(i)).longValue());
            }
            summaryTable = getTable(3, 100, 0.0f, 3.0f, .5f, border);
            int[] accountColumnWidths =new int[]{30,25,45};
            summaryTable.setWidths(accountColumnWidths);

            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0"),contentBoldText), titlebg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Expiry_Status"),contentBoldText), titlebg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            val = (String)resourceDetails.get(1);
            summaryCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Expiry_Date"),contentBoldText), titlebg, borderLight, .5f, 1);
            summaryCell.setVerticalAlignment(5);
            summaryTable.addCell(summaryCell);

            // A resource with no accounts still gets the three-column header row.
            int acountIdSize = accountId.size();
            for(int j = 0; j < acountIdSize; j++){
                val = PMPUtils.getAccountName((Long) accountId.get(j));

                boolean isExpired = ResourceUtils.isExpired((Long) accountId.get(j));
                String status = "";
                if(isExpired) {
                    status = I18N.getMsg("java.ReportUtil.Expired");
                } else{
                    status=I18N.getMsg("java.ReportUtil.Valid");
                }
                // The expiry date string fills the third column, under the Expiry Date heading.
                String reason = ResourceUtils.getExpiryDate((Long) accountId.get(j));
                summaryCell = getCell(new Phrase(val,contentMidText), graphbg, borderLight, .5f, 1);

                summaryCell.setVerticalAlignment(5);
                summaryTable.addCell(summaryCell);

                // the status text is localized, so the colour follows the expiry flag
                if(!isExpired) {
                    // The leading space keeps the status text off the cell edge. The font sets the
                    // colour: green for valid, the warning font for expired.
                    status = " " + status;
                    summaryCell = getCell(new Phrase(status,contentGreenMidText ), graphbg, borderLight, .5f, 1);
                } else {
                    status = " " + status;
                    summaryCell = getCell(new Phrase(status,contentWarText), graphbg, borderLight, .5f, 1);
                }
                summaryCell.setVerticalAlignment(5);
                summaryTable.addCell(summaryCell);

                summaryCell = getCell(new Phrase(reason,contentMidText), graphbg, borderLight, .5f, 1);
                summaryCell.setVerticalAlignment(5);
                summaryTable.addCell(summaryCell);
            }
            document.add(summaryTable);

            addSpace(document, 100, 1, 1.0f, .5f, border);

           // Spacer rows separate this resource's account table from the next resource's block.
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
           addSpace(document, 96, 1, 1.0f, 0.0f, border);
        }

        Chunk ch = new Chunk("\n");
        return ch;
    }
}
