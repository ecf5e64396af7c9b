package com.adventnet.passtrix.client.util;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class ReportUtil {

    /**
     * Colors and fonts are used as they stand when cells are built. They must be assigned before
     * getPasswordPolicyTable runs.
     */
    public Color titlebg = null;
 

    public Color graphbg = null;
  

    public Color border = null;
  

    public Color borderLight = null;

    public Font titleText = null;
   

    public Font subTitleText = null;


    public Font head2Text = null;
  

    
    public Font contentMidText = null;
   

    public Font contentSmallText = null;


    /**
     * Writes a heading table, then one table per password rule, straight into obj. The returned
     * line break is only for the caller to place after them. If getPMPRuleIds returns an empty
     * list, only the heading is written.
     */
    public Object getPasswordPolicyTable(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {

        // Three columns with a single cell spanning all three; it only carries the section
        // heading.
        PdfPTable table2 = getPdfTable(3, 100, 0.0f, 0.2f, 0.5f, border);

        PdfPCell infoCell2 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.List_of_password_policies", new Object[0]), subTitleText), new Color(0xFFFFFF), borderLight, 0f, 4);
        infoCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        infoCell2.setColspan(3);
        infoCell2.setPaddingBottom(10.0f);
        table2.addCell(infoCell2);
        obj.add(table2);

        ArrayList ruleIds = PMPNotificationUtils.getPMPRuleIds();
        int ruleIdsSize = ruleIds.size();
        // Each rule gets its own table and a spacer after it, so rules never share rows.
        for (int i = 0; i < ruleIdsSize; i++) {
            PdfPTable table4 = getPdfTable(2, 100, 0.0f, 0.2f, 0.5f, border);
            int iw4[] = {50, 50};
            // With two columns, cells fill row by row. Headers come first, then the name and
            // description values, then one full-width row per setting.
            table4.setWidths(iw4);
            // val is reused for each Yes/No answer below, so each branch must assign it before its
            // cell is built.
            String val = "";
        
            // Elements of ruleIds are cast to Long. Each rule must have both an AaaPasswordRule
            // row and a Ptrx_PasswordRule row.
            DataObject dataObj = PersistenceHandler.getRuleDO((Long) ruleIds.get(i));

            Row rw = dataObj.getRow("AaaPasswordRule");
            String name = (String) rw.get("NAME");
            // These casts unbox the stored column values. A null in any of them throws
            // NullPointerException and stops the whole report.
            int minLength = (Integer) rw.get("MIN_LENGTH");
            int maxLength = (Integer) rw.get("MAX_LENGTH");
            boolean mixedCase = (Boolean) rw.get("REQ_MIXEDCASE");
            boolean allowLogin = (Boolean) rw.get("LOGINNAME_INDEPNDT");
            int noOfSpl = (Integer) rw.get("NUMOF_SPLCHAR");
           
            boolean beginChar = (Boolean) rw.get("BEGINWITH_LETTER");
            Row rw1 = dataObj.getRow("Ptrx_PasswordRule");

            String desc = (String) rw1.get("PASSWDRULENAME");
            int oldPass = (Integer) rw1.get("OLDPASSWDNUM");
            String oldPassNum = (oldPass) + "";
            // A stored -1 is shown as "0" previous passwords. Any other value is printed as it is;
            // for example 5 gives "5".
            if (oldPass == -1) {
                oldPassNum = "0";
            }
            String reqSpl = (String) rw1.get("SPLCHAR");
            String allowNumber = (String) rw1.get("NUMBERS");
            int expDate = (Integer) rw1.get("VALIDITYPERIOD");
            String expiryDate = expDate + I18N.getMsg("java.ReportUtil._days", new Object[0]);
            // A stored -1 replaces the day count with the "not available" text. Otherwise the
            // number is followed by the localized days suffix; for example 90 gives "90" plus that
            // suffix.
            if (expDate == -1) {
                expiryDate = I18N.getMsg("java.ReportUtil.Not_Available", new Object[0]);
            }

            Image img = Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
            img.scalePercent(70.0f); //scale percent of original size

            Phrase ph = new Phrase();

            ph.add(new Chunk(img, (float) 0, (float) -3));
            ph.add(new Chunk(val, contentMidText));

            PdfPCell infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setPaddingBottom(5.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Description", new Object[0]), titleText), titlebg, borderLight, 0.5f, 1);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setPaddingBottom(5.0f);
            table4.addCell(infoCell4);


            infoCell4 = getPdfCell(new Phrase(name, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setPaddingTop(2.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(desc, contentMidText), graphbg, borderLight, 0.5f, 1);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setPaddingTop(4.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase("", head2Text), titlebg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(15.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Policy_Name__", new Object[0]) + name, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Policy_Description__", new Object[0]) + desc, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Minimum_Password_Length_", new Object[0]) + minLength, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Length_", new Object[0]) + maxLength, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            if (mixedCase) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else {
                val = "No";
            }

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Mixed_Case_", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);


            // NUMBERS is a three-way string. Exactly "true" prints Yes and exactly "false" prints
            // No. Any other value prints the conditional wording that ties numerals to special
            // characters. The value must be non-null, or equals() throws.
            if (allowNumber.equals("true")) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else if (allowNumber.equals("false")) {
                val = "No";
            } else {
                val = I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is", new Object[0]);
            }
            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Numerals__", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(2);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);



            // SPLCHAR follows the same three-way rule as NUMBERS above, with the opposite
            // conditional wording.
            if (reqSpl.equals("true")) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else if (reqSpl.equals("false")) {
                val = "No";
            } else {
                val = I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present", new Object[0]);
            }
            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Special_Characters_", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);


            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_Special_Characters", new Object[0]) + noOfSpl, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);


            if (beginChar) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else {
                val = "No";
            }
            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Enforce_Starting_with_an_Alphabet", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            // The printed answer is the negation of LOGINNAME_INDEPNDT: a rule that keeps
            // passwords independent of the login name prints "Yes" here, and "No" otherwise.
            if (!allowLogin) {
                val = I18N.getMsg("Yes", new Object[0]);
            } else {
                val = "No";
            }
            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Password_can_contain_login_Name", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Maximum_Password_Age_", new Object[0]) + expiryDate, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);


            // The count is passed as a message argument rather than appended, so the localized
            // text decides where it appears.
            val = I18N.getMsg("java.ReportUtil.Dont_allow_lastoldPassNum_Passwords", new Object[]{oldPassNum});

            infoCell4 = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Reuse_of_Old_Passwords", new Object[0]) + val, contentSmallText), graphbg, borderLight, 0f, 0);
            infoCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            infoCell4.setColspan(4);
            infoCell4.setPaddingLeft(35.0f);
            infoCell4.setPaddingBottom(7.0f);
            table4.addCell(infoCell4);

            obj.add(table4);

            addSpace(obj, 100, 1, 10.0f, 0.0f, border);
        }
        return new Chunk("\n");
    }

}
