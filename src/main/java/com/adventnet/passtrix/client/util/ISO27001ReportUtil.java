/*
 * Builds the ISO/IEC 27001 access-control compliance report as a PDF by appending iText tables,
 * inherited report blocks and embedded views to a Document supplied by the caller. There is one
 * method for the description page and one for each of sections 9.1 to 9.4, and each has a short
 * overload that passes isAllSection=false. When the flag is true, sections 9.1 and 9.2 leave out
 * some subsections; 9.3 and 9.4 ignore it. Content comes from I18N messages, access-control and
 * persistence lookups, and PDFUtil.includeView calls on named views built from the request with
 * URI=pdf. The auto-logon part queries the audit table directly and passes rows through a
 * Hashtable whose keys are a field name plus a row index.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The table and cell factories used throughout (getTable, getCell, getPdfTable, getPdfCell,
 * addSpace) come from ReportUtil, as do the fonts and colours (headText, titleText,
 * contentMidText, titlebg, graphbg, borderLight, border, white) and report blocks such as
 * getUserDetailTable and getPasswordPolicyTable. Every rendering method writes straight into the
 * Document it is given and returns only a newline Chunk.
 */
public  class ISO27001ReportUtil extends ReportUtil {

	/**
	 * Shared by the static helpers. Failed audit queries are logged at FINEST and failed table
	 * lookups at SEVERE.
	 */
	private static Logger log = Logger.getLogger(ISO27001ReportUtil.class.getName());

	/**
	 * Passes isAllSection=false. The longer overload never reads the flag, so both overloads
	 * produce the same page.
	 */
	public Object getISO27001Description(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request ,String requirement) throws Exception
	{
		return getISO27001Description(sc,viewContext, parent, obj, pdfWriter, theme, boxType, request,requirement,false);
	}

	//this method is common to all ISO27001 requirements
	// it takes only chapter number and generates the common description displayed in all.
	public Object getISO27001Description(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request ,String requirement, boolean isAllSection) throws Exception
	{

		// Lays out one full-width column in this order: a tall blank spacer, a "Description"
		// heading, the description paragraph, a short spacer, a "Disclaimer" heading and the
		// disclaimer text. The whole table is added to obj in one step at the end.
		PdfPCell pdfpCell;

		PdfPTable table = getPdfTable(2,100,0f,0.2f,0.5f,border);
		int widths[] = {50,50};
		table.setWidths(widths);


		// Single column at 100% width. The default cell border is set to 0, so only cells styled
		// through getPdfCell draw borders.
		table = new PdfPTable(1);
		table.setWidthPercentage(100);
		table.getDefaultCell().setBorder(0);
		table.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);


		// The same empty cell serves as both spacers. It is added here with height 80, then its
		// height is changed to 20 before it is added a second time below the description.
		PdfPCell empty = new PdfPCell(new Phrase("",titleText));
		empty.setBorder(0);
		empty.setFixedHeight(80);

		table.addCell(empty);

		pdfpCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_LEFT);
		pdfpCell.setFixedHeight(25);
		pdfpCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		pdfpCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(pdfpCell);

		// The current view name decides which sub-description is appended to the common text. For
		// example, view "ISO27001Requirement9_2" appends the 9.2 sub-description, and any name not
		// listed below leaves sub as "", so only the common description is printed.
		String viewName = viewContext.getModel().getViewName();
		// The requirement string is passed as the argument of the common description message, so
		// the same message text serves every chapter.
		String desc = I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_common_description" , requirement);

		String sub ="";


		// These checks are separate ifs, but a view name can equal only one of the literals, so at
		// most one of them assigns sub.
		if(viewName.equals("ISO27001Requirement")){

			sub = I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_all_sub_description");

		}

		if(viewName.equals("ISO27001Requirement9_1")){

			sub = I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_1_sub_description");
		}


		if(viewName.equals("ISO27001Requirement9_2")){
			sub = I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_2_sub_description");

		}

		if(viewName.equals("ISO27001Requirement9_3")){
			sub = I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_3_sub_description");

		}


		if(viewName.equals("ISO27001Requirement9_4")){
			sub = I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_4_sub_description");

		}

		// desc and sub are joined with no separator, so any spacing between them must come from
		// the message texts themselves.
		Paragraph para = new Paragraph((desc + sub),contentMidText);
		para.setLeading(100f,5);
		pdfpCell = getPdfCell(para,white,white,0.75f,Cell.ALIGN_CENTER);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0f,1.5f);

		table.addCell(pdfpCell);

		empty.setFixedHeight(20f);
		table.addCell(empty);



		// The disclaimer heading reuses a message key from the PCI report, while its body text
		// uses an ISO27001 key.
		pdfpCell = getPdfCell(new Phrase(I18N.getMsg("java.PciReportUtil.Disclaimer"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_LEFT);
		pdfpCell.setFixedHeight(25);
		pdfpCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		pdfpCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);

		table.addCell(pdfpCell);

		Phrase ph = new Phrase();
		ph.add(new Chunk(I18N.getMsg("java.ISO27001ReportUtil.This_report_is_provided"),contentMidText));

		pdfpCell = getPdfCell(ph,white,white,0.75f,Cell.ALIGN_CENTER);
		pdfpCell.setPadding(15f);
		pdfpCell.setLeading(0f,1.5f);

		table.addCell(pdfpCell);
		obj.add(table);

		// All visible content has already been added to obj. The returned Chunk only gives the
		// caller something to place.
		return new Chunk("\n");
	}


	/**
	 * Passes isAllSection=false, so the 9.1.2 network-access subsection and its per-user listing
	 * are included.
	 */
	public Object getISO27001Section9_1(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request  ) throws Exception
	{
		return getISO27001Section9_1(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,false);
	}
	
	public Object getISO27001Section9_1(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request,boolean isAllSection  ) throws Exception

	{
		// Starts with the section intro, five full-width rows: section heading, title, objective,
		// "how it helps" heading and compliance text. Then come 9.1.1 with the password policy, a
		// block for each access-control-enabled resource, three embedded resource lists and,
		// unless isAllSection, 9.1.2.
		Table table = getTable(2,100,0f,3f,0f,new Color(16777215));
		int widths[] = {60,40};
		// The 60/40 widths are reused for every two-column table in this method. Each row here
		// spans both columns, so the widths matter only if a single-column cell is added.
		table.setWidths(widths);


		Cell tempc = getCell(new Phrase(I18N.getMsg("java.ISO27001ReportUtil.Section_9_1"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);


		Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_title"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_objective"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);


		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_1_comply"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);



		obj.add(table);

		// Three stacked spacers separate the intro table from the 9.1.1 heading.
		addSpace(obj,100,1,10,0f,border);
		addSpace(obj,100,1,10,0f,border);
		addSpace(obj,100,1,10,0f,border);

		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);


		tempc = getCell(new Phrase(I18N.getMsg("java.ISO27001ReportUtil.Section_9_1_1_Access_control"),titleText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_1.Access_control_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		obj.add(table);

		addSpace(obj,100,1,5,0f,border);


		// The user ids are fetched here but only used inside the !isAllSection branch, by
		// getUserAccessDetails.
		ArrayList userIds = PMPNotificationUtils.getPmpUserIds();
		// Prints the inherited password policy table under 9.1.1, before the access-control
		// resource details.
		getPasswordPolicyTable(sc,viewContext, parent, obj, pdfWriter, theme, boxType, request );


		// Each element is later cast to Long, so the list must hold Long resource ids. An empty
		// list leaves only the heading table, with no per-resource blocks.
		ArrayList accessControlEnabledResources = AccessControlUtils.getAccessControlEnabledResources();
		int accessControlEnabledResCount = accessControlEnabledResources.size();
		String val = ""+accessControlEnabledResCount;

		// Every included view in this method is built from the incoming request plus this URI=pdf
		// parameter string.
		String params = "URI=pdf";
		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;
		String viewName = "AccessControlResTypeDistChart";

		PdfPTable headerTable = null;
		PdfPCell headerCell = null;
		// A three-column table holding one heading cell that spans all three columns, used only as
		// a styled section heading.
		headerTable = getPdfTable(3,100,0f,0.2f,0.5f,border);

		headerCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_LEFT);
		headerCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		headerCell.setColspan(3);
		headerCell.setPaddingBottom(10);
		headerTable.addCell(headerCell);
		obj.add(headerTable);

		// Each resource produces four blocks in turn: a two-row detail table, a table of
		// authorised administrators, a table of users shown as excluded, and a spacer. For
		// example, two enabled resources give two such groups before the page break.
		for(int i = 0; i < accessControlEnabledResCount;i++){
			PdfPTable detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);
			int cellWidth[]={25,25,25,25};
			detailTable.setWidths(cellWidth);

			val = " "+PersistenceHandler.getResourceName((Long)accessControlEnabledResources.get(i));
			// The icon is loaded from the server's theme directory on every iteration. If the file
			// cannot be read, Image.getInstance throws and the exception leaves this method.
			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70);
			Phrase ph = new Phrase();
			// The offset of -3 lowers the icon three points so it sits on the text baseline next
			// to the resource name.
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val,contentMidText));

			// The four heading cells fill exactly the first row of the four-column table. The four
			// value cells added below fill the second row in the same order: name, description,
			// owner, type.
			PdfPCell detailCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingBottom(5);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingBottom(5);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingBottom(5);
			detailTable.addCell(detailCell);


			detailCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingBottom(5);
			detailTable.addCell(detailCell);


			// Description, owner and OS type are looked up separately by the same resource id.
			String resDesc = PersistenceHandler.getResourceDesc((Long)accessControlEnabledResources.get(i));
			String resOwner = PMPUtils.getResourceOwner(((Long)accessControlEnabledResources.get(i)).longValue());
			String resType = PersistenceHandler.getOSType((Long)accessControlEnabledResources.get(i));

			detailCell = getPdfCell(ph,graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingTop(4);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(resDesc,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingTop(4);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(resOwner,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingTop(4);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(resType,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingTop(4);
			detailTable.addCell(detailCell);

			obj.add(detailTable);

			// Both lists are cast element by element to String. getAccessControlUsers supplies the
			// names shown under the "excluded users" heading.
			ArrayList accessControlAdmins = AccessControlUtils.getAccessControlAdmins(((Long)accessControlEnabledResources.get(i)).longValue());
			ArrayList accessControlExcludedUsers = AccessControlUtils.getAccessControlUsers(((Long)accessControlEnabledResources.get(i)).longValue());

			detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);

			// The heading and every name row span all four columns, so each name gets its own
			// full-width row. A left padding of 15 on the heading and 35 on the names indents the
			// entries under it.
			detailCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_authorized_administrators"),head2Text),titlebg,borderLight,0f,Cell.ALIGN_LEFT);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setColspan(4);
			detailCell.setPaddingLeft(15);
			detailCell.setPaddingBottom(7);
			detailTable.addCell(detailCell);

			int accessControlAdminsCount = accessControlAdmins.size();

			// An empty administrator list leaves a table with only its heading row.
			for(int j = 0; j < accessControlAdminsCount;j++){
				val = (String)accessControlAdmins.get(j);
				detailCell = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0f,Cell.ALIGN_LEFT);
				detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				detailCell.setColspan(4);
				detailCell.setPaddingLeft(35);
				detailCell.setPaddingBottom(7);
				detailTable.addCell(detailCell);
			}
			obj.add(detailTable);

			detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);
			detailCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_excluded_users"),head2Text),titlebg,borderLight,0f,Cell.ALIGN_LEFT);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setColspan(4);
			detailCell.setPaddingLeft(15);
			detailCell.setPaddingBottom(7);
			detailTable.addCell(detailCell);

			int size = accessControlExcludedUsers.size();

			for(int j = 0; j < size;j++){
				val = (String)accessControlExcludedUsers.get(j);
				detailCell = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0f,Cell.ALIGN_LEFT);
				detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				detailCell.setColspan(4);
				detailCell.setPaddingLeft(35);
				detailCell.setPaddingBottom(7);
				detailTable.addCell(detailCell);
			}

			obj.add(detailTable);
			addSpace(obj,100,1,10,0f,border);
		}

		// Each of the following resource lists starts on a fresh page.
		obj.newPage();

		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		// Two rows holding a single space put blank lines between the heading and the embedded
		// view.
		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		// A new ViewRequest is built for each view. PDFUtil.getViewCtx resolves the named view for
		// it, and includeView renders that view's table into obj at the current position.
		vr = new ViewRequest(request, params);
		viewName = "XlsAccessControlAutoApproveList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		vr = new ViewRequest(request, params);
		viewName = "XlsAccessControlNotEnabledList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		vr = new ViewRequest(request, params);
		viewName = "XlsAccessControlDisabledList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		// With isAllSection true, subsection 9.1.2 and its per-user access listing are left out.
		// The page break after the branch happens either way.
		if( !isAllSection ) {

			getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_1_2_Access_to_network"));

			table = getTable(2,100,0f,3f,0f,new Color(16777215));

			tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_2.Access_to_network_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
			tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			tempc.setColspan(2);
			table.addCell(tempc);

			obj.add(table);

			getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.PciReportUtil.List_of_each_user_their"));

			// Uses the user id list fetched near the start of the method.
			getUserAccessDetails(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,userIds);
		}
		obj.newPage();

		return new Chunk("\n");
	}

	/**
	 * Passes isAllSection=false, so subsections 9.2.3 to 9.2.5 are included.
	 */
	public Object getISO27001Section9_2(ServletContext sc, ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request  ) throws Exception
	{
		return getISO27001Section9_2(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,false);
	}
	
	public Object getISO27001Section9_2(ServletContext sc, ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request ,boolean isAllSection ) throws Exception	{

		// Look-back periods in days, 30 by default, one for each dated listing below. Each one
		// sets that listing's START_DATE and is printed in its heading.
		int accRequestDur = 30;
		int accRequestsApprovedDur = 30;
		int accRequestsDeniedDur = 30;
		int passCheckedOutDur = 30;

		int passCheckedInDur = 30;

		String params = "URI=pdf";
		ViewRequest vr = new ViewRequest(request, params);
		ViewContext cvc = null;

		String val = null;
		String viewName = null;

		// Each request parameter replaces one default. For example, ACCESSREQUESTS=7 gives a
		// heading ending in 7 plus the localised "days" text and a START_DATE seven days back. A
		// value that is not an integer throws NumberFormatException out of this method.
		if(request.getParameter("ACCESSREQUESTS") != null){
			accRequestDur = Integer.parseInt(request.getParameter("ACCESSREQUESTS"));
		}
		if(request.getParameter("ACCREQAPPROVED") != null){
			accRequestsApprovedDur = Integer.parseInt(request.getParameter("ACCREQAPPROVED"));
		}
		if(request.getParameter("ACCREQDENIED") != null){
			accRequestsDeniedDur = Integer.parseInt(request.getParameter("ACCREQDENIED"));
		}
		if(request.getParameter("PASSCHECKEDOUT") != null){
			passCheckedOutDur = Integer.parseInt(request.getParameter("PASSCHECKEDOUT"));
		}
		if(request.getParameter("PASSCHECKEDIN") != null){
			passCheckedInDur = Integer.parseInt(request.getParameter("PASSCHECKEDIN"));
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String curDate = dateFormat.format(date);

		Calendar now = Calendar.getInstance();

		Calendar week = (Calendar) now.clone();
		week.add(Calendar.DAY_OF_YEAR, -7);
		String stDate = dateFormat.format(week.getTime());

		// enDate is today's date in yyyy-MM-dd form. It is fixed once here and used as END_DATE
		// for all five dated views, while stDate is recomputed for each view.
		String enDate = dateFormat.format(now.getTime());

		// Builds the section intro table with the same five-row layout as in section 9.1. The body
		// of 9.2 starts on the next page.
		Table table = getTable(2,100,0f,3f,0f,new Color(16777215));
		int widths[] = {60,40};
		table.setWidths(widths);

		Cell tempc = getCell(new Phrase(I18N.getMsg("java.ISO27001ReportUtil.Section_9_2"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_title"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_objective"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2_comply"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		obj.newPage();




		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("java.ISO27001ReportUtil.Section_9_2_1_User_registration"),titleText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_1.User_registration_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		obj.add(table);

		addSpace(obj,100,1,5,0f,border);

		// Subsection 9.2.1 lists audit records of added users from four sources (all users, Active
		// Directory, Azure AD, LDAP), then the deleted users.
		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.PciReportUtil.List_of_users_added_available"));


		// The inherited helper takes the audit operation name and a second string that selects
		// which set of added users is listed. The AD and LDAP calls below change only that second
		// argument.
		getUserDetailTable(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,"PMPUserAdded","AllUsers");


		//get audit data of added users from active directory
		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_AD_available"));

		getUserDetailTable(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,"PMPUserAdded","UsersFromActiveDirectory");


		//get audit data of added users from azure ad
		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_Azure_AD_available"));

		// The Azure AD list is rendered through a view filtered by the OPRTYPE audit constant
		// rather than through getUserDetailTable.
		vr = new ViewRequest(request, "URI=pdf&OPRTYPE="+AuditConstants.userImportedfromAzureAD);
		cvc = PDFUtil.getViewCtx(vr, "XlsUserImportedFromAzureAD");
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);

		//LDAP audit events
		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_LDAP_available"));

		getUserDetailTable(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,"PMPUserAdded","UsersFromLDAP");


		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));

		getUserDetailTable(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,"PMPUserDeleted");

		obj.newPage();


		ArrayList accessControlEnabledResources = AccessControlUtils.getAccessControlEnabledResources();
		int accessControlEnabledResCount = accessControlEnabledResources.size();
		val = ""+accessControlEnabledResCount;

		getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_2_2_User_access"));

		table = getTable(2,100,0f,3f,0f,new Color(16777215));

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_2.User_access_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		obj.add(table);

		PdfPTable headerTable = null;
		PdfPCell headerCell = null;
		headerTable = getPdfTable(3,100,0f,0.2f,0.5f,border);
		headerCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_LEFT);
		headerCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		headerCell.setColspan(3);
		headerCell.setPaddingBottom(10);
		headerTable.addCell(headerCell);

		obj.add(headerTable);

		// This loop is identical to the one in getISO27001Section9_1. A change to the layout of
		// the per-resource blocks has to be made in both places to keep the two sections alike.
		for(int i = 0; i < accessControlEnabledResCount;i++){
			PdfPTable detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);
			int cellWidth[]={25,25,25,25};
			detailTable.setWidths(cellWidth);

			val = " "+PersistenceHandler.getResourceName((Long)accessControlEnabledResources.get(i));
			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val,contentMidText));

			PdfPCell detailCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingBottom(5);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingBottom(5);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingBottom(5);
			detailTable.addCell(detailCell);


			detailCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Type"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingBottom(5);
			detailTable.addCell(detailCell);


			String resDesc = PersistenceHandler.getResourceDesc((Long)accessControlEnabledResources.get(i));
			String resOwner = PMPUtils.getResourceOwner(((Long)accessControlEnabledResources.get(i)).longValue());
			String resType = PersistenceHandler.getOSType((Long)accessControlEnabledResources.get(i));

			detailCell = getPdfCell(ph,graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingTop(4);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(resDesc,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingTop(4);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(resOwner,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingTop(4);
			detailTable.addCell(detailCell);

			detailCell = getPdfCell(new Phrase(resType,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setPaddingTop(4);
			detailTable.addCell(detailCell);

			obj.add(detailTable);

			ArrayList accessControlAdmins = AccessControlUtils.getAccessControlAdmins(((Long)accessControlEnabledResources.get(i)).longValue());
			ArrayList accessControlExcludedUsers = AccessControlUtils.getAccessControlUsers(((Long)accessControlEnabledResources.get(i)).longValue());

			detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);


			detailCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_authorized_administrators"),head2Text),titlebg,borderLight,0f,Cell.ALIGN_LEFT);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setColspan(4);
			detailCell.setPaddingLeft(15);
			detailCell.setPaddingBottom(7);
			detailTable.addCell(detailCell);

			int accessControlAdminsCount = accessControlAdmins.size();

			for(int j = 0; j < accessControlAdminsCount;j++){
				val = (String)accessControlAdmins.get(j);
				detailCell = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0f,Cell.ALIGN_LEFT);
				detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				detailCell.setColspan(4);
				detailCell.setPaddingLeft(35);
				detailCell.setPaddingBottom(7);
				detailTable.addCell(detailCell);
			}
			obj.add(detailTable);

			detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);
			detailCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlResourceDetails.List_of_excluded_users"),head2Text),titlebg,borderLight,0f,Cell.ALIGN_LEFT);
			detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			detailCell.setColspan(4);
			detailCell.setPaddingLeft(15);
			detailCell.setPaddingBottom(7);
			detailTable.addCell(detailCell);

			int size = accessControlExcludedUsers.size();

			for(int j = 0; j < size;j++){
				val = (String)accessControlExcludedUsers.get(j);
				detailCell = getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0f,Cell.ALIGN_LEFT);
				detailCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				detailCell.setColspan(4);
				detailCell.setPaddingLeft(35);
				detailCell.setPaddingBottom(7);
				detailTable.addCell(detailCell);
			}

			obj.add(detailTable);
			addSpace(obj,100,1,10,0f,border);
		}

		// From here the three resource lists of section 9.1 are repeated. Each is followed by five
		// dated audit views and their page breaks.
		obj.newPage();

		//code for showing resources with Access Control enabled and Auto-approve enabled
		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);
		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		// vr here is still the request built for the Azure AD list, including its OPRTYPE
		// parameter, not a fresh URI=pdf request. The view model on the new context is set to null
		// before rendering, which the matching calls in section 9.1 do not do.
		viewName = "XlsAccessControlAutoApproveList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		cvc.setViewModel(null);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();



		//code for showing resources with Access Control Not Enabled 
		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		viewName = "XlsAccessControlNotEnabledList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		cvc.setViewModel(null);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();


		//code for showing Resources with Access Control Disabled 
		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		// Holds the same 60/40 widths as the widths array.
		int cellWidth[] = {60,40};
		table.setWidths(cellWidth);
		tempc = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		viewName = "XlsAccessControlDisabledList";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		cvc.setViewModel(null);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();


		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		// The heading joins the message, a space, the duration number and the localised "days"
		// suffix. With the default, the number shown is 30.
		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests")+" "+accRequestDur+I18N.getMsg("java.ReportUtil._days"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);


		// The start date is the current time moved back by the look-back period in DAY_OF_YEAR
		// units, which rolls back across month and year ends. With 30 days, START_DATE is the date
		// 30 days back and END_DATE is enDate from above, both formatted as yyyy-MM-dd.
		now = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar working = (Calendar) now.clone();
		working.add(Calendar.DAY_OF_YEAR, -accRequestDur);
		stDate = dateFormat.format(working.getTime());
		// The dates contain only digits and hyphens, so they are concatenated into the parameter
		// string as they are.
		params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
		vr = new ViewRequest(request, params);
		viewName = "AccessRequests";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_approval")+" "+accRequestsApprovedDur+I18N.getMsg("java.ReportUtil._days"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);


		now = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		working = (Calendar) now.clone();
		working.add(Calendar.DAY_OF_YEAR, -accRequestsApprovedDur);
		stDate = dateFormat.format(working.getTime());
		params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
		vr = new ViewRequest(request, params);
		viewName = "AccessRequestsApproved";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_denial")+" "+accRequestsDeniedDur+I18N.getMsg("java.ReportUtil._days"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);


		now = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		working = (Calendar) now.clone();
		working.add(Calendar.DAY_OF_YEAR, -accRequestsDeniedDur);
		stDate = dateFormat.format(working.getTime());
		params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
		vr = new ViewRequest(request, params);
		viewName = "AccessRequestsDenied";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_out")+" "+passCheckedOutDur+I18N.getMsg("java.ReportUtil._days"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		now = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		working = (Calendar) now.clone();
		working.add(Calendar.DAY_OF_YEAR, -passCheckedOutDur);
		stDate = dateFormat.format(working.getTime());
		params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
		vr = new ViewRequest(request, params);
		viewName = "PasswordsCheckedOut";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();

		table = getTable(2,100,0f,3f,0f,new Color(16777215));
		table.setWidths(widths);

		tempc = getCell(new Phrase(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_in")+" "+passCheckedInDur+I18N.getMsg("java.ReportUtil._days"),headText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(" ",contentSmallText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		now = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		working = (Calendar) now.clone();
		working.add(Calendar.DAY_OF_YEAR, -passCheckedInDur);
		stDate = dateFormat.format(working.getTime());
		params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
		vr = new ViewRequest(request, params);
		viewName = "PasswordsCheckedIn";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();


		// Used only inside the !isAllSection branch, by getPasswordOwnershipDetails and
		// getUserAccessDetails.
		ArrayList userIds = PMPNotificationUtils.getPmpUserIds();

		// With isAllSection true, subsections 9.2.3, 9.2.4 and 9.2.5 are left out. 9.2.6 and the
		// ownership-transfer audits below are always printed.
		if( !isAllSection ) {
			getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_2_3_Management_of_privileged"));

			table = getTable(2,100,0f,3f,0f,new Color(16777215));

			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_3.Management_of_privileged_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);

			obj.add(table);

			getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));

			getPasswordOwnershipDetails(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,userIds);

			obj.newPage();

			getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_2_4_Management_of_secret"));

			table = getTable(2,100,0f,3f,0f,new Color(16777215));

			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4.Management_of_secret_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);

			// 9.2.4 prints only two text rows, the description and the report content text, with
			// no data table.
			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4.Management_of_secret_report_content"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);

			obj.add(table);

			obj.newPage();

			getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_2_5_Review_of_user"));

			table = getTable(2,100,0f,3f,0f,new Color(16777215));

			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_5.Review_of_user_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);

			obj.add(table);

			getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.PciReportUtil.List_of_users_whose_details"));

			getUserAccessDetails(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,userIds);

			obj.newPage();
		}
		// Subsection 9.2.6 repeats the deleted-users listing already shown under 9.2.1.
		getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_2_6_Removal_Or_Adjustment"));


		table = getTable(2,100,0f,3f,0f,new Color(16777215));

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_6.Removal_or_adjustment_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);
		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));

		// the following method displays the table 'details of user' with the Auditid of PMPUserDeleted as the query condition
		getUserDetailTable(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,"PMPUserDeleted");

		obj.newPage();

		//ENTERPRISE --> TRANSFER OWNERSHIP

		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("jsp.reports.Resources_whose_ownership_transferred"));
		// Both ownership-transfer listings are views filtered by an OPRTYPE value taken from
		// AuditConstants, each on its own page.
		params = "URI=pdf&OPRTYPE="+AuditConstants.resourceTransfered;
		vr = new ViewRequest(request, params);
		viewName = "TransferOwnershipAudit";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();


		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("jsp.reports.Users_whose_ownership_transferred"));
		params = "URI=pdf&OPRTYPE="+AuditConstants.ownershipchanged;
		vr = new ViewRequest(request, params);
		viewName = "OwnershipChangedAudit";
		cvc = PDFUtil.getViewCtx(vr, viewName);
		PDFUtil.includeView(sc, cvc, parent, obj, pdfWriter, theme, boxType, true);
		obj.newPage();


		return new Chunk("\n");
	}

	/**
	 * Passes isAllSection=false. The longer overload ignores the flag.
	 */
	public Object getISO27001Section9_3(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request  ) throws Exception	{
		return getISO27001Section9_3(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,false);
	}
	
	public Object getISO27001Section9_3(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request ,boolean isAllSection)throws Exception	{

		// Each of the five authentication integrations is reported only when its configuration
		// table has rows and its enabled flag is true. isTableEmpty returns false when its lookup
		// fails, so in that case the enabled flag decides alone.
		boolean isLDAPTableEmpty = isTableEmpty("AaaLDAPAdapter");
		boolean isADTableEmpty = isTableEmpty("ActiveDirectoryInfo");
		boolean isRADIUSTableEmpty = isTableEmpty("AAARadiusConfig");
		boolean isSmartCardTableEmpty = isTableEmpty("Ptrx_SmartCardAuth");
		boolean isSSOTableEmpty = isTableEmpty("Ptrx_SSOAuth");
		boolean isLDAPEnabled = PMPUtils.isLDAPEnabled();
		boolean isADEnabled = PMPUtils.isADEnabled();
		boolean isRADIUSEnabled = PMPUtils.isRADIUSEnabled();
		boolean isSmartCardEnabled = SmartCardUtils.isSmartCardEnabled();
		boolean isSSOEnabled = SAMLUtil.isSAMLSSOEnabled();
		// Stays true until any integration row is written. If it is still true at the end, a
		// single "No" row stands in for all five integrations.
		boolean none = true;

		// Three columns: a 50% label, a 10% colon and a 40% value. Each status row below adds
		// exactly three cells, so the rows stay aligned.
		Table table = getTable(3,100,0f,3f,0f,new Color(16777215));
		int widths[] = {50,10,40};
		table.setWidths(widths);

		// addSpace writes directly to obj, but this table is not added until the end of the
		// method, so this spacer and the four below all appear above the whole section table.
		addSpace(obj, 100, 1,10,0f,border);


		Cell tempc = getCell(new Phrase(I18N.getMsg("java.ISO27001ReportUtil.Section_9_3"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(3);
		table.addCell(tempc);

		Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_title"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(3);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_objective"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(3);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(3);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3_comply"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(3);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		// An empty row spanning all three columns that sits between the compliance text and the
		// status rows.
		infoCell = getCell(new Phrase("",contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(3);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		addSpace(obj, 100, 1,10,0f,border);
		addSpace(obj, 100, 1,10,0f,border);
		addSpace(obj, 100, 1,10,0f,border);
		addSpace(obj, 100, 1,10,0f,border);


		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_1.Use_of_secret_description"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		infoCell.setColspan(3);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Rebrand"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		// Answers Yes only when the legal banner message is both non-null and non-empty. The
		// getter is called twice.
		if(PMPUtils.getLegalBannerMessage() != null && !PMPUtils.getLegalBannerMessage().equals("")) 
			infoCell = getCell(new Phrase(I18N.getMsg("Yes"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		else
			infoCell = getCell(new Phrase(I18N.getMsg("No"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.SessionOut"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		// A session timeout of 0 is reported as No, and any other value as Yes.
		if(PMPUtils.getSessionTimeOut() != 0)
			infoCell = getCell(new Phrase(I18N.getMsg("Yes"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		else
			infoCell = getCell(new Phrase(I18N.getMsg("No"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);


		// Each configured integration adds its own row with the same "Third party" label. For
		// example, with AD and LDAP both configured and enabled, two such rows appear, one ending
		// in the AD text and one in the LDAP text.
		if(!isADTableEmpty && isADEnabled){
			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(I18N.getMsg("Yes")+" "+I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_AD_Configured"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			none = false;
		}

		if(!isLDAPTableEmpty && isLDAPEnabled){
			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(I18N.getMsg("Yes")+" "+I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_LDAP_Configured"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			none = false;
		}
		if(!isRADIUSTableEmpty && isRADIUSEnabled){
			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(I18N.getMsg("Yes")+" "+I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_RADIUS_Configured"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);

			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);

			none = false;
		}
		if(!isSmartCardTableEmpty && isSmartCardEnabled){
			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(I18N.getMsg("Yes")+" "+I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_SmartCard_Configured"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			none = false;
		}
		if(!isSSOTableEmpty && isSSOEnabled){
			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(I18N.getMsg("Yes")+" "+I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_SSO_Configured"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			none = false;
		}

		if(none){
			infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(":",contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);
			infoCell = getCell(new Phrase(I18N.getMsg("No"),contentMidText), graphbg, borderLight, 0.5f, Cell.ALIGN_CENTER);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			table.addCell(infoCell);

		}


		obj.add(table);

		obj.newPage();

		return new Chunk("\n");
	}

	/**
	 * Passes isAllSection=false. The longer overload ignores the flag.
	 */
	public Object getISO27001Section9_4(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request  ) throws Exception	{
		return getISO27001Section9_4(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,false);
	}
	
	public Object getISO27001Section9_4(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request ,boolean isAllSection)throws Exception	{

		// Writes the intro table, then 9.4.1 (the two-factor flag and password ownership), 9.4.2
		// (the auto-logon password retrieval tables), and 9.4.3 (the password policy followed, on
		// a new page, by the per-resource compliance tables).
		Table table = getTable(2,100,0f,3f,0f,new Color(16777215));
		int widths[] = {60,40};
		table.setWidths(widths);

		Cell tempc = getCell(new Phrase(I18N.getMsg("java.ISO27001ReportUtil.Section_9_4"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		tempc.setColspan(2);
		table.addCell(tempc);

		Cell infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_title"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_objective"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"),head2Text), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_4_comply"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);
		obj.newPage();

		ArrayList userIds = PMPNotificationUtils.getPmpUserIds();
		getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_4_1_Information_access"));

		// Three columns: the description spans all three, and the two-factor question spans two
		// columns so that its one-column Yes/No answer completes the row.
		table = getTable(3,100,0f,3f,0f,new Color(16777215));

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1.Information_access_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(3);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);
		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1.Information_access.Is_Two_factor_enabled"),contentMidText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);

		table.addCell(infoCell);
		// The answer reflects only the global two-factor setting.
		if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly()){
			infoCell = getCell(new Phrase(I18N.getMsg("Yes"),contentMidText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			infoCell.setColspan(1);

			table.addCell(infoCell);
		}
		else{
			infoCell = getCell(new Phrase(I18N.getMsg("No"),contentMidText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			infoCell.setColspan(1);
			table.addCell(infoCell);
		}


		obj.add(table);
		getSubTitle(sc,viewContext, parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));

		getPasswordOwnershipDetails(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request,userIds);

		obj.newPage();

		getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_4_2_Secure_log_on"));

		table = getTable(2,100,0f,3f,0f,new Color(16777215));

		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_2.Secure_log_on_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);
		obj.add(table);
		// Prints the six per-protocol retrieval tables built by the method of that name in this
		// class.
		getPasswordRetrievedForAutoLogonPDF(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request);
		obj.newPage();

		getTableTitle(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request,I18N.getMsg("java.ISO27001ReportUtil.Section_9_4_3_Password_management"));


		table = getTable(2,100,0f,3f,0f,new Color(16777215));


		infoCell = getCell(new Phrase(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_3.Password_management_description"),contentText), new Color(16777215), borderLight, 0.0f, Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		table.addCell(infoCell);

		obj.add(table);

		getPasswordPolicyTable(sc,viewContext,parent, obj,pdfWriter, theme,boxType, request);

		obj.newPage();

		// This call runs this class's override of getPasswordCompliance.
		getPasswordCompliance(sc,viewContext,parent,obj,pdfWriter,theme,boxType,request);




		return new Chunk("\n");
	}

	/**
	 * Overrides the ReportUtil version. For each resource, it writes a detail table (icon and
	 * name, owner, description, DNS name, password policy) and then a table with each account's
	 * name, compliance status and reason. Resources can be limited to the resource groups given in
	 * the request.
	 */
	@Override
	public Object getPasswordCompliance(ServletContext sc, ViewContext viewContext, Object parent, Document obj, PdfWriter pdfWriter, PDFTheme theme, String boxType, HttpServletRequest request) throws Exception
	{
		String groupIdArr[]=null;
		// RESGRPID may repeat. When it is absent or empty, every resource id is reported.
		// Otherwise only the resources, and later the accounts, of those groups are included.
		groupIdArr=AuthorizationUtil.getParameterValues(request,"RESGRPID");

		ArrayList resourceId;
		ArrayList resourceDetails;
		ArrayList accountId;
		String val;
		String status;
		String reason;

		ArrayList resGroupsResourceIds = new ArrayList();
		ArrayList resGroupsResourceAccountIds = new ArrayList();

		Table infoTable = getTable(2,100,0,3f,0f,new Color(16777215));
		int infoWidths[] = {60,40};
		infoTable.setWidths(infoWidths);
		Cell infoCell;
		PdfPTable headerTable = null;
		PdfPCell headerCell = null;
		headerTable = getPdfTable(3,100,0f,0.2f,0.5f,border);

		headerCell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.All_Password_Compliance_Details"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_TOP);
		headerCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		headerCell.setColspan(3);
		headerCell.setPaddingBottom(10);
		headerTable.addCell(headerCell);

		// The heading is added once, before all the resource tables.
		obj.add(headerTable);

		resourceId = new ArrayList();

		if(groupIdArr == null || groupIdArr.length ==0){
			resourceId = PMPUtils.getResourceIds();
		}

		else{
			resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
			resourceId = resGroupsResourceIds;
		}

		int resourceIdSize = resourceId.size();

		for(int i = 0; i < resourceIdSize;i++)
		{
			Table resourceTable = getTable(3,100,0f,3f,0.5f,border);
			int resourceWidths[] = {40,10,50};
			resourceTable.setWidths(resourceWidths);

			resourceDetails = new ArrayList();
			// The details list is read by position: index 4 fills the Description row, index 1 the
			// DNS Name row and index 5 the Password Policy row. It must therefore hold at least
			// six entries, or get throws IndexOutOfBoundsException.
			resourceDetails = PMPUtils.getResourceDetails((Long)resourceId.get(i));

			val = " "+PersistenceHandler.getResourceName((Long)resourceId.get(i));

			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(90);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val));

			// The resource name row spans all three columns. Each later row is label, colon,
			// value, at widths 40/10/50.
			Cell cell = getCell(ph,titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setColspan(3);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			val = PMPUtils.getResourceOwner(((Long)resourceId.get(i)).longValue());

			cell = getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			val = (String)resourceDetails.get(4);

			cell = getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name"),contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			val = (String)resourceDetails.get(1);

			cell = getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy"),contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			val = (String)resourceDetails.get(5);

			cell = getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			obj.add(resourceTable);

			// One full-width spacer and two at 96% separate the detail table from the account
			// table.
			addSpace(obj, 100, 1,1,0.5f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);

			accountId = new ArrayList();

			// The account list follows the same choice as the resource list: all accounts of the
			// resource, or only those that fall in the requested groups.
			if(groupIdArr == null || groupIdArr.length ==0){
				accountId = PersistenceHandler.getAccountId(((Long)resourceId.get(i)).longValue());
			}
			else{
				accountId = ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr,(Long)resourceId.get(i));
			}

			resourceTable = getTable(3,100,0f,3f,0.5f,border);

			int accountidWidths[] = {30,25,45};
			resourceTable.setWidths(accountidWidths);
			int accountIdSize = accountId.size();

			// The three heading cells fill the first row. Each account then adds exactly three
			// cells, in the same column order.
			cell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0"),contentBoldText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			cell = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Compliance_Status"),contentBoldText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			val = (String)resourceDetails.get(1);

			cell = getCell(new Phrase(I18N.getMsg("java.PasswordRotationUtil.Reason"),contentBoldText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			resourceTable.addCell(cell);

			for(int j = 0;j < accountIdSize; j++)
			{
				val = PMPUtils.getAccountName((Long)accountId.get(j));

				status = PMPUtils.getAccountStatus((Long)accountId.get(j));

				reason = PMPUtils.getAccountReason((Long)accountId.get(j));

				cell = getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
				cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				resourceTable.addCell(cell);
				// Only the exact text "Compliant" counts as compliant. null or any other value is
				// shown as non-compliant in the warning font. For example, "Compliant" prints the
				// localised Compliant text in the normal font, while "Unknown" prints NonCompliant
				// in contentWarText. Both get a leading space.
				if(status != null && status.equals("Compliant")){
					status=" "+I18N.getMsg("java.PersistenceHandler.Compliant");
					cell = getCell(new Phrase(status,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
				}
				else{
					status=" "+I18N.getMsg("java.PersistenceHandler.NonCompliant");
					cell = getCell(new Phrase(status,contentWarText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);

				}
				cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				resourceTable.addCell(cell);

				cell = getCell(new Phrase(reason,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
				cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				resourceTable.addCell(cell);
			}

			// After each account table, one full-width spacer and sixteen at 96% separate it from
			// the next resource.
			obj.add(resourceTable);
			addSpace(obj, 100, 1,1,0.5f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
			addSpace(obj, 96, 1,1,0f,border);
		}
		return new Chunk("\n");
	}


	/**
	 * Same query with no exclusion filter, because a null negateReason adds no NOT LIKE clause.
	 */
	public static Hashtable getPasswordRetrievedForAutoLogonHelper(String operationType,String reason) throws Exception{
		return getPasswordRetrievedForAutoLogonHelper(operationType, reason, null);
	}
	/**
	 * Queries the audit table for rows whose OPERATIONTYPE contains operationType and whose REASON
	 * contains reason, and does not contain negateReason when that is given. It decrypts
	 * RESOURCENAME with the key from getEnterpriseInfo and flattens the rows into a Hashtable. Any
	 * failure yields the rows read so far, possibly none, never null.
	 */
	public static Hashtable getPasswordRetrievedForAutoLogonHelper(String operationType,String reason,String negateReason) throws Exception{

		Hashtable hash =new Hashtable();
		ArrayList<Object> params = new ArrayList<Object>();

		try{
			// Wrapping in % turns each argument into a substring match for LIKE. For example,
			// "SSH" becomes "%SSH%", which matches any reason containing SSH. A % or _ inside the
			// argument itself also acts as a wildcard.
			operationType = "%" + operationType + "%";
			reason = "%" + reason + "%";
			String key = PMPUtils.getEnterpriseInfo();
			// The audit table name is concatenated into the SQL text, while all values are bound
			// as parameters.
			String auditTableName = MSPUtil.getAuditTableName();
			// The order of parameters must match the placeholders: the key comes first because the
			// decrypt call in the select list is the first placeholder, followed by operation
			// type, reason and, optionally, the excluded reason.
			params.add(key);
			params.add(operationType);
			params.add(reason);
			boolean negateReasonAddNeed = false;
			// A null or blank negateReason adds neither a parameter nor a NOT LIKE clause. Every
			// query pair below is chosen on this flag so that the placeholder count matches the
			// parameter list.
			if(negateReason!=null && !negateReason.trim().equals("")){
				negateReason = "%" + negateReason + "%";
				params.add(negateReason);
				negateReasonAddNeed = true;
			}
			String query;
			// One query for each database. The row order differs: ascending by access time on
			// MSSQL, descending on the default branch, and no ORDER BY on PostgreSQL.
			if( PersistenceHandler.isMSSQL) {
				if(!negateReasonAddNeed){
					// The GROUP BY includes LASTACCESSEDTIME, so MAX works within groups of one
					// time value. The net effect is that rows identical in all four output columns
					// collapse into one.
					query = "select RESOURCENAME,OPERATEDBY,IPADDRESS,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select "+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"+
							"OPERATEDBY,IPADDRESS,REASON,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE like ? "+
							" AND REASON like ?) as Audit group by RESOURCENAME,IPADDRESS,OPERATEDBY,LASTACCESSEDTIME order by LASTACCESSEDTIME Asc";
				}
				else{
					query = "select RESOURCENAME,OPERATEDBY,IPADDRESS,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select "+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"+
							"OPERATEDBY,IPADDRESS,REASON,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE like ? "+
							" AND REASON like ?  " +
					" AND REASON not like ?) as Audit group by RESOURCENAME,IPADDRESS,OPERATEDBY,LASTACCESSEDTIME order by LASTACCESSEDTIME Asc";
				}

			}
			else if( PersistenceHandler.isPGSQL) {
				if(!negateReasonAddNeed){

					query = "select decryptschar(RESOURCENAME,?) as RESOURCENAME,OPERATEDBY,IPADDRESS,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE "+
							"like ?  AND REASON like ? ";
				}
				else{
					query = "select decryptschar(RESOURCENAME,?) as RESOURCENAME,OPERATEDBY,IPADDRESS,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE "+
							"like ?  AND REASON like ? AND REASON not like ? ";
				}
			}
			else {
				if(!negateReasonAddNeed){
					query = "select AES_DECRYPT(RESOURCENAME,?) AS RESOURCENAME,OPERATEDBY,IPADDRESS,LASTACCESSEDTIME from "
							+auditTableName+" where OPERATIONTYPE like ? AND REASON like ? order by LASTACCESSEDTIME desc";
				}
				else{
					query = "select AES_DECRYPT(RESOURCENAME,?) AS RESOURCENAME,OPERATEDBY,IPADDRESS,LASTACCESSEDTIME from "+
							auditTableName+" where OPERATIONTYPE like ? AND REASON like ?  AND REASON not like ? order by LASTACCESSEDTIME desc";
				}
			}
			QueryUtil quObj = new QueryUtil();
			ResultSet ds = null;
			try{
				ds = quObj.executeQuery(query, params);

				Long orgID = MSPUtil.getOrgIdLongFromThreadLocal();


				int i = 0;

				while( ds.next() ) {
					// The resource name is read as a binary stream, because the decrypt functions
					// return it in that form. String.valueOf turns a null column into the text
					// "null" for every field here.
					String resourceName=String.valueOf(QueryUtil.getStringValueOfBinaryStream(ds.getBinaryStream(1)));
					String operatedBy=String.valueOf(ds.getString(2));
					String ipAddress=String.valueOf(ds.getString(3));
					String lastAccessedTime=String.valueOf(ds.getString(4));


					// Each row stores four entries whose keys end in the row index. For example,
					// the second row becomes RESOURCENAME1, OPERATEDBY1, IPADDRESS1 and
					// LASTACCESSEDTIME1. Callers count rows as size()/4.
					String key1 = "RESOURCENAME"+i;
					String key2 = "OPERATEDBY"+i;
					String key3 = "IPADDRESS"+i;
					String key4 = "LASTACCESSEDTIME"+i;

					hash.put(key1,resourceName);
					hash.put(key2,operatedBy);
					hash.put(key3,ipAddress);
					hash.put(key4,lastAccessedTime);

					i++;
				}
			}
			catch(Exception ex){
				// A failure partway through leaves the rows already stored in hash, and they are
				// still returned.
				log.log(Level.FINEST,ex.getMessage(),ex);
			}
			finally {
				// Closes the result set whether the loop finished or failed.
				quObj.safeClose(ds);

			}
		}
		catch(Exception ae){

		}


		// Always returns a Hashtable, which is empty when nothing matched or the query could not
		// run.
		return hash;
	}

	/**
	 * Writes six tables, one per protocol, each with a heading, a row of column labels, and one
	 * row per audit record, or a single row of dashes when there are none. Each table is filled by
	 * the helper above using passwordRetrieved as the operation type.
	 */
	public Object getPasswordRetrievedForAutoLogonPDF(ServletContext sc,ViewContext viewContext, Object parent, Document obj,PdfWriter pdfWriter, PDFTheme theme, String boxType,HttpServletRequest request) throws Exception
	{
		Hashtable data = new Hashtable();
		Table infoTable = getTable(2,100,0,3f,0f,new Color(16777215));
		int infoWidths[] = {60,40};
		infoTable.setWidths(infoWidths);
		String key1;
		String key2;
		String key3;
		String key4;
		String resourceName;
		String operatedBy;
		String ipAddress;
		String lastaccessTime;
		PdfPCell headerCell = new PdfPCell();
		PdfPTable detailTable; 
		PdfPCell cell ;

		// passi selects the protocol: 0 SSH, 1 Telnet, 2 Remote Desktop, 3 Putty, 4 Windows Remote
		// Desktop, 5 SQL. Adding a protocol needs both a higher loop bound and a new case.
		for(int passi =0;passi<6;passi++)
		{
			switch(passi){
			case 0:
				data = getPasswordRetrievedForAutoLogonHelper(AuditConstants.passwordRetrieved ,"SSH");
				headerCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Password_retrieved_for_ssh"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_TOP);
				break;
			case 1:
				data = getPasswordRetrievedForAutoLogonHelper(AuditConstants.passwordRetrieved ,"Telnet");
				headerCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Password_retrieved_for_telnet"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_TOP);
				break;
			case 2:
				// A reason containing "Windows Remote Desktop" also contains "Remote Desktop". The
				// exclusion keeps such records out of this table, so they appear only under case
				// 4.
				data = getPasswordRetrievedForAutoLogonHelper(AuditConstants.passwordRetrieved ,"Remote Desktop","Windows Remote Desktop");
				headerCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Password_retrieved_for_rdp"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_TOP);
				break;
			case 3:
				data = getPasswordRetrievedForAutoLogonHelper(AuditConstants.passwordRetrieved ,"Putty");
				headerCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Password_retrieved_for_putty"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_TOP);
				break;
			case 4:
				data = getPasswordRetrievedForAutoLogonHelper(AuditConstants.passwordRetrieved ,"Windows Remote Desktop");
				headerCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Password_retrieved_for_wrdp"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_TOP);
				break;
			case 5:
				data = getPasswordRetrievedForAutoLogonHelper(AuditConstants.passwordRetrieved ,"SQL");
				headerCell = getPdfCell(new Phrase(I18N.getMsg("jsp.reports.Password_retrieved_for_sql"),headText),new Color(16777215),borderLight,0f,Cell.ALIGN_TOP);
				break;
			}


			// The heading goes in its own three-column table with one cell spanning all columns,
			// followed by a separate four-column table for the column labels.
			detailTable =getPdfTable(3,100,0f,0.2f,0.5f,border);
			headerCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			headerCell.setColspan(3);
			headerCell.setPaddingBottom(10);
			detailTable.addCell(headerCell);

			obj.add(detailTable);

			String val = "";
			detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);
			int cellWidth[]={25,25,25,25};
			detailTable.setWidths(cellWidth);

			Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
			img.scalePercent(70);
			Phrase ph = new Phrase();
			ph.add(new Chunk(img, 0, -3));
			ph.add(new Chunk(val,contentMidText));

			cell = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Name"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			cell.setPaddingBottom(5);
			detailTable.addCell(cell);

			cell = getPdfCell(new Phrase(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Operated_By"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			cell.setPaddingBottom(5);
			detailTable.addCell(cell);


			cell = getPdfCell(new Phrase(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			cell.setPaddingBottom(5);
			detailTable.addCell(cell);


			cell = getPdfCell(new Phrase(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Time_Stamp"),titleText),titlebg,borderLight,0.5f,Cell.ALIGN_CENTER);
			cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			cell.setPaddingBottom(5);
			detailTable.addCell(cell);

			obj.add(detailTable);
			// data holds four keys per row, so size()/4 is the row count. Each record is written
			// as its own four-column table.
			if(data.size()/4!=0) {
				for(int i =0;i<data.size()/4;i++)
				{
					key1 = "RESOURCENAME"+i;
					key2 = "OPERATEDBY"+i;
					key3 = "IPADDRESS"+i;
					key4 = "LASTACCESSEDTIME"+i;
					resourceName = (String)data.get(key1);
					operatedBy = (String)data.get(key2);
					ipAddress = (String)data.get(key3);

					lastaccessTime = (String)data.get(key4);

					detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);

					detailTable.setWidths(cellWidth);
					detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);

					// Rows alternate in background: an odd index gets white and an even index gets
					// graphbg. For example, the first row (i=0) is graphbg and the second is
					// white.
					if(i%2>0)

						cell = getPdfCell(new Phrase(resourceName,contentMidText),white,borderLight,0.5f,Cell.ALIGN_CENTER);
					else
						cell = getPdfCell(new Phrase(resourceName,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
					cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					cell.setPaddingTop(4);
					detailTable.addCell(cell);

					if(i%2>0)

						cell = getPdfCell(new Phrase(operatedBy,contentMidText),white,borderLight,0.5f,Cell.ALIGN_CENTER);
					else
						cell = getPdfCell(new Phrase(operatedBy,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
					cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					cell.setPaddingTop(4);
					detailTable.addCell(cell);

					if(i%2>0)

						cell = getPdfCell(new Phrase(ipAddress,contentMidText),white,borderLight,0.5f,Cell.ALIGN_CENTER);
					else
						cell = getPdfCell(new Phrase(ipAddress,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
					cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					cell.setPaddingTop(4);
					detailTable.addCell(cell);

					if(i%2>0)

						cell = getPdfCell(new Phrase(lastaccessTime,contentMidText),white,borderLight,0.5f,Cell.ALIGN_CENTER);
					else
						cell = getPdfCell(new Phrase(lastaccessTime,contentMidText),graphbg,borderLight,0.5f,Cell.ALIGN_CENTER);
					cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					cell.setPaddingTop(4);
					detailTable.addCell(cell);

					obj.add(detailTable);
				}
			}

			// With no matching records, one row of four dashes shows the table is empty.
			if(data.size()/4 == 0) {
				detailTable = getPdfTable(4,100,0f,0.2f,0.5f,border);

				detailTable.setWidths(cellWidth);
				cell = getPdfCell(new Phrase("-",contentMidText),white,borderLight,0.5f,Cell.ALIGN_CENTER);
				cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				cell.setPaddingTop(4);
				detailTable.addCell(cell);
				cell = getPdfCell(new Phrase("-",contentMidText),white,borderLight,0.5f,Cell.ALIGN_CENTER);
				cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				cell.setPaddingTop(4);
				detailTable.addCell(cell);
				cell = getPdfCell(new Phrase("-",contentMidText),white,borderLight,0.5f,Cell.ALIGN_CENTER);
				cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				cell.setPaddingTop(4);
				detailTable.addCell(cell);
				cell = getPdfCell(new Phrase("-",contentMidText),white,borderLight,0.5f,Cell.ALIGN_CENTER);
				cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				cell.setPaddingTop(4);
				detailTable.addCell(cell);
				obj.add(detailTable);
				detailTable = new PdfPTable(detailTable);
			}

		}


		return new Chunk("\n");
	}

	/**
	 * Loads all rows of the named table (null criteria) as a DataObject and returns whether it is
	 * empty. If the lookup throws, the error is logged at SEVERE and false is returned, so a
	 * failed lookup is treated as a non-empty table.
	 */
	public static boolean isTableEmpty(String tableName) {


		try {
			DataObject dob = PersistenceHandler.getObjects(tableName,null);
			return dob.isEmpty();
		} catch (Exception ex) {
			log.log(Level.SEVERE, ex.getMessage());
		}

		return false;

	}	

}
