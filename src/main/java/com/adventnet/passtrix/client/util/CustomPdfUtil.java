/*
 * Builds the PDF body of a custom password report from the request parameters VIEWNAME, REPORTNAME
 * and SUBMODULENAME, writing straight into the given iText Document. It first adds a summary page
 * and a title table holding the report name and the custom view's description. For the expiry,
 * compliance and integrity modules it then embeds a chart view. After that it either lays out
 * hand-built resource, account and sharing tables for "Password Inventory", or includes a tabular
 * view through PDFUtil for every other module. The table, cell and spacing helpers, and the fonts
 * and colours it uses, are not declared here and come through the ReportUtil parent.
 */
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
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class CustomPdfUtil extends ReportUtil {

    /**
     * A near-white colour built from the hex RGB value 0xfbfbfb, shared by every instance because
     * it is static.
     */
    public static Color lightgrey = new Color(0xfbfbfb);

    /**
     * Every part of the report is added to document as a side effect, so the returned value is
     * only a trailing newline. SUBMODULENAME must be present, because equals is called on it
     * directly at the first module check and a null value throws there.
     */
    public Object getCustomReportPdf(ServletContext sc, ViewContext viewContext,Object parent, Document document,  PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception {
        String viewName = request.getParameter("VIEWNAME");
        String reportName = request.getParameter("REPORTNAME");
        String subModuleName = request.getParameter("SUBMODULENAME");

        // The view name from the request is mapped to a custom report id, and that id gives the
        // description text shown under the title.
        Long crViewId = CustomReportUtils.getCRViewID(viewName);
        
        String crViewDesc = CustomReportUtils.getCRViewDesc(crViewId);
              
      //Creating a PDF with Summary Parts of the Report

        PMPPDFTheme passtrixPDFTheme = new PMPPDFTheme();
        // The summary page is written first, and the page break that follows makes the title table
        // start on a page of its own.
        passtrixPDFTheme.addSummaryPage(document,reportName);
        document.newPage();
        // The table has two columns split 60/40, but every cell added to it spans both columns, so
        // each row fills the full width.
        Table table = getTable(2,100,0f,3f,0f,new Color(0xFFFFFF));
        int[] iw = { 60, 40 };
        table.setWidths(iw);
        
        Cell tempc = getCell(new Phrase(reportName,titleText),new Color(0xFFFFFF),borderLight,0f,Element.ALIGN_LEFT);
        tempc.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tempc.setColspan(2);
        table.addCell(tempc);
        
        Cell infoCell = getCell(new Phrase(crViewDesc,contentSmallText),new Color(0xFFFFFF),borderLight,0f,Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        
        // Two blank rows follow as vertical padding between the description and whatever comes
        // next.
        infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        
        infoCell = getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,Element.ALIGN_LEFT);
        infoCell.setColspan(2);
        infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(infoCell);
        
        document.add(table);
        
        String params = "";
        String chartViewName = "";
        ViewContext cvc = null; 
        
        // Picks the chart view for the module; the view names are used exactly as written, and any
        // other module leaves chartViewName empty.
        if (subModuleName.equals("Password Expiry"))
        {
        	chartViewName = "CustomExpiryChart";
        }
        else if (subModuleName.equals("Password Compliance"))
		{
			chartViewName = "CustomCompilanceChart";
		}
        else if (subModuleName.equals("Password Integrity"))
		{
			chartViewName = "CustomIntegrityChart";
		}
        // Only these three modules get a chart. The chart view receives the same VIEWNAME as a
        // request parameter, and the page break after it makes the detail section start on a new
        // page.
        if (subModuleName.equals("Password Expiry") || subModuleName.equals("Password Compliance") || subModuleName.equals("Password Integrity"))
        {
        	params = "VIEWNAME="+viewName;
        	ViewRequest vr = new ViewRequest(request, params);
    		cvc = PDFUtil.getViewCtx(vr, chartViewName);
    		PDFUtil.includeView(sc, cvc,parent , document, pdfWriter, theme, boxType,true);  
            document.newPage();
        }
        
        // Creating a PDF with Detailed Parts of the Report
        
		if (subModuleName.equals("Password Inventory")) {
			table = getTable(2, 100, 0f, 3f, 0f, new Color(0xFFFFFF));
			table.setWidths(iw);
			infoCell = getCell(new Phrase(
					I18N.getMsg("jsp.reports.PasswordDistribution.Report_providing_the_list_of", new Object[0]),
					contentSmallText), new Color(0xFFFFFF), borderLight, 0f, Element.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xFFFFFF), borderLight, 0f,
					Element.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(infoCell);

			infoCell = getCell(new Phrase(" ", contentSmallText), new Color(0xFFFFFF), borderLight, 0f,
					Element.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(infoCell);

			document.add(table);

			String val = null;
			// Resource ids come back as a raw list and are cast to Long on use. An empty list
			// leaves only the introduction table in this branch.
			ArrayList resourceId = CustomReportUtils.getCustomReportResourceIds(viewName);
			int resourceIdSize = resourceId.size();
			for (int i = 0; i < resourceIdSize; i++) {
				// The three columns, weighted 40/10/50, hold a label, a colon and a value on each
				// detail row.
				table = getTable(3, 100, 0f, 3f, 0.5f, border);
				int[] iw2 = { 40, 10, 50 };
				table.setWidths(iw2);
				// Only indexes 1 to 5 of this list are read below: 4 holds the description, 1 the
				// DNS name, 5 the password policy, 2 the department and 3 the location. The list
				// therefore needs at least six entries, or get throws.
				ArrayList resourceDetails = PMPUtils.getResourceDetails((Long) resourceId.get(i));

				//Resource Inventory//
				
				val = " " + PersistenceHandler.getResourceName((Long) resourceId.get(i));
				// The icon is read from a path under the server home on every pass through the
				// loop; if the file cannot be read, getInstance throws and the whole report stops.
				Image img = Image.getInstance(PDFThemeExt.SERVER_HOME
						+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
				img.scalePercent(90);

				Phrase ph = new Phrase();
				// The image chunk is shifted 3 points down so the icon lines up with the text next
				// to it.
				ph.add(new Chunk(img, 0, -3));
				ph.add(new Chunk(val));
				infoCell = getCell(ph, titlebg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_TOP);
				infoCell.setColspan(3);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner", new Object[0]), contentMidText),
						graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				val = PMPUtils.getResourceOwner(((Long) resourceId.get(i)).longValue());
				infoCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(
						new Phrase(I18N.getMsg("java.ReportUtil.Description", new Object[0]), contentMidText), graphbg,
						borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				val = (String) resourceDetails.get(4);
				infoCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name", new Object[0]), contentMidText),
						graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				val = (String) resourceDetails.get(1);
				infoCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(
						new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy", new Object[0]), contentMidText),
						graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				val = (String) resourceDetails.get(5);
				infoCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Department", new Object[0]), contentMidText),
						graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				val = (String) resourceDetails.get(2);
				infoCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Location", new Object[0]), contentMidText),
						graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell = getCell(new Phrase(":", contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				val = (String) resourceDetails.get(3);
				infoCell = getCell(new Phrase(val, contentMidText), graphbg, borderLight, 0.5f, Element.ALIGN_CENTER);
				infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				table.addCell(infoCell);

				document.add(table);

				addSpace(document, 100, 1, 1.0f, 0.5f, border);
				addSpace(document, 96, 1, 1.0f, 0f, border);
				addSpace(document, 96, 1, 1.0f, 0f, border);

				//Account Inventory//
				
				ArrayList accountId = CustomReportUtils.getCustomReportResAccountIds(viewName, (Long) resourceId.get(i));
				int accountIdSize = accountId.size();
				for (int j = 0; j < accountIdSize; j++) {
					table = getTable(3, 100, 0f, 3f, 0.5f, border);
					int[] iw3 = { 40, 10, 50 };
					table.setWidths(iw3);
					// Each account header reads "resource name - account name", built from two
					// separate lookups.
					val = PersistenceHandler.getResourceName((Long) resourceId.get(i));
					val = val + " - " + PMPUtils.getAccountName((Long) accountId.get(j));
					infoCell = getCell(new Phrase(val, titleText), titlebg, borderLight, 0.5f, Element.ALIGN_CENTER);
					infoCell.setVerticalAlignment(Element.ALIGN_TOP);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					document.add(table);
					addSpace(document, 96, 1, 1.0f, 0.5f, border);	
					
					//Shared Accounts//
					
					Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess((Long) accountId
							.get(j));
					Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);
					String viewUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
					String viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
					String manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
					int viewUsersSize = 0;
					int viewModifyUsersSize = 0;
					int manageUsersSize = 0;
					int accountSharedUsersHashSize = accountSharedUsersHash.size();
					// When no user is shared, all three lists keep the "No users available" text
					// and the counts stay 0. Otherwise all six keys must be present, because a
					// missing size entry makes intValue throw.
					if (accountSharedUsersHashSize != 0) {
						viewUsers = (String) accountSharedUsersHash.get("VIEWUSERS");
						viewModifyUsers = (String) accountSharedUsersHash.get("VIEWMODIFYUSERS");
						manageUsers = (String) accountSharedUsersHash.get("MANAGEUSERS");
						viewUsersSize = ((Integer) accountSharedUsersHash.get("VIEWUSERSSIZE")).intValue();
						viewModifyUsersSize = ((Integer) accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE"))
								.intValue();
						manageUsersSize = ((Integer) accountSharedUsersHash.get("MANAGEUSERSSIZE")).intValue();
					}
					// The count is added straight after the translated label, so a label ending in
					// a space followed by 3 ends up as that label with 3 on the end.
					val = I18N.getMsg("java.ReportUtil._Users_with_view_only", new Object[0]) + viewUsersSize;
					// The view-only section uses the disabled change-password icon, while the
					// modify and manage sections below both use the enabled one.
					img = Image.getInstance(PDFThemeExt.SERVER_HOME
                            + "/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
					img.scalePercent(90);
					ph = new Phrase();
					ph.add(new Chunk(img, 0, -3));
					ph.add(new Chunk(val, contentWarText));
					table = getTable(3, 85, 0f, 3f, 0f, border);
					infoCell = getCell(ph, new Color(0xFFFFFF), borderLight, 0f, Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					document.add(table);
					table = getTable(3, 85, 0f, 3f, 0f, border);
					infoCell = getCell(new Phrase(viewUsers, contentMidText), new Color(0xFFFFFF), borderLight, 0f,
							Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					// A blank row after the user list separates it from the next permission
					// heading.
					infoCell = getCell(new Phrase(" ", contentMidText), new Color(0xFFFFFF), borderLight, 0f,
							Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					document.add(table);

					// One spacer follows the view-only block. The modify block has none after it,
					// so the manage heading sits directly below it.
					addSpace(document, 96, 1, 1.0f, 0f, border);

					val = I18N.getMsg("java.ReportUtil._Users_with_modify_permission", new Object[0])
							+ viewModifyUsersSize;
                    img = Image
                            .getInstance(PDFThemeExt.SERVER_HOME
                                    + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
					img.scalePercent(90);
					ph = new Phrase();
					ph.add(new Chunk(img, 0, -3));
					ph.add(new Chunk(val, contentWarText));
					table = getTable(3, 85, 0f, 3f, 0f, border);
					infoCell = getCell(ph, new Color(0xFFFFFF), borderLight, 0f, Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					document.add(table);
					table = getTable(3, 85, 0f, 3f, 0f, border);
					infoCell = getCell(new Phrase(viewModifyUsers, contentMidText), new Color(0xFFFFFF), borderLight,
							0f, Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					infoCell = getCell(new Phrase(" ", contentMidText), new Color(0xFFFFFF), borderLight, 0f,
							Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					document.add(table);

					val = I18N.getMsg("java.ReportUtil._Users_with_manage_permission", new Object[0]) + manageUsersSize;
                    img = Image
                            .getInstance(PDFThemeExt.SERVER_HOME
                                    + "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
					img.scalePercent(90);
					ph = new Phrase();
					ph.add(new Chunk(img, 0, -3));
					ph.add(new Chunk(val, contentWarText));
					table = getTable(3, 85, 0f, 3f, 0f, border);
					infoCell = getCell(ph, new Color(0xFFFFFF), borderLight, 0f, Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					document.add(table);
					table = getTable(3, 85, 0f, 3f, 0f, border);
					infoCell = getCell(new Phrase(manageUsers, contentMidText), new Color(0xFFFFFF), borderLight, 0f,
							Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					infoCell = getCell(new Phrase(" ", contentMidText), new Color(0xFFFFFF), borderLight, 0f,
							Element.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					document.add(table);

					// Three spacers close each account block before the next account header.
					addSpace(document, 100, 1, 1.0f, 0.5f, border);
					addSpace(document, 100, 1, 1.0f, 0f, border);
					addSpace(document, 100, 1, 1.0f, 0f, border);
				}
				// Twelve full-width spacers follow each resource's accounts, which sets the gap
				// before the next resource block.
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
				addSpace(document, 100, 1, 1.0f, 0f, border);
			}
		} else { 
			// The request is wrapped with an empty parameter string, so the included view adds no
			// parameters of its own.
			ViewRequest vr1 = new ViewRequest(request, "");
			cvc = PDFUtil.getViewCtx(vr1, viewName);
			// For the listed modules the view named "Xls" plus viewName replaces the one just
			// looked up, so MyView becomes XlsMyView. Any other module keeps viewName.
			if (subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory")
					|| subModuleName.equals("Password Integrity") || subModuleName.equals("Password Compliance")) {
				cvc = PDFUtil.getViewCtx(vr1, "Xls" + viewName);
			}
			PDFUtil.includeView(sc, cvc, parent, document, pdfWriter, theme, boxType, true);
			document.newPage();
		}
		// The caller gets only a newline chunk back, because all report content has already been
		// written into document.
		return new Chunk("\n");
	}

}
