/*
 * Writes the body of a custom password report into a caller-supplied iText Document, driven by the
 * VIEWNAME, REPORTNAME and SUBMODULENAME request parameters. getCustomReportPdf adds a summary
 * page and a title table, then branches on the submodule. Expiry, compliance and integrity reports
 * first embed a chart view, then their tabular view. Inventory reports are drawn resource by
 * resource, each followed by sharing tables for its accounts. Any other submodule embeds its view
 * as is. Table and cell helpers, fonts, colours and spacing come from ReportUtil, and everything
 * is written straight into the document rather than returned.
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
 * Report writer layered on ReportUtil's table, cell and spacer helpers and its shared styling
 * fields (titleText, contentMidText, titlebg, graphbg, border, borderLight).
 */
public class CustomPdfUtil extends ReportUtil{

/**
 * Public mutable static colour 0xFBFBFB, a grey just short of white; nothing in this class reads
 * it.
 */
public static Color lightgrey = new Color(0xFBFBFB);

    /**
     * Mutates obj in place and leaves it on a fresh page. sc, parent, pdfWriter, theme and boxType
     * are only passed through to PDFUtil.includeView. Any failed lookup or image load propagates
     * as Exception and stops the report partway through.
     */
    public Object getCustomReportPdf(javax.servlet.ServletContext sc,ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request)throws Exception{

    	String viewName=request.getParameter("VIEWNAME");
    	String reportName=request.getParameter("REPORTNAME");
    	// SUBMODULENAME must be present: every branch below calls equals on it, so a missing
    	// parameter throws NullPointerException after the summary page and title have already been
    	// added.
    	String subModuleName = request.getParameter("SUBMODULENAME");
    	// The view name is resolved to a custom-report id only to fetch the description printed
    	// under the title.
    	Long crViewId = CustomReportUtils.getCRViewID(viewName);
    	String crViewDesc = CustomReportUtils.getCRViewDesc(crViewId); 
	
	 // The summary page comes first. newPage then makes the title table start on its own page.
	 PMPPDFTheme.addSummaryPage(obj,reportName);
	    obj.newPage();
	    Table table=getTable(2,100,0f,3f,0f,new Color(0xFFFFFF));
    	    // Relative widths: with 60 and 40 the first column gets 60% of the table width. iw is
    	    // reused for the inventory intro table.
    	    int iw[]={60,40};
    	    table.setWidths(iw);
    	    
    	    // The title spans both columns, so the 60:40 split has no visible effect on this row.
    	    Cell tempc=getCell(new Phrase(reportName,titleText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
    		tempc.setVerticalAlignment(Cell.ALIGN_MIDDLE); 
    		tempc.setColspan(2);
    		table.addCell(tempc);
    		
		Cell infoCell=getCell(new Phrase(crViewDesc,contentSmallText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    		table.addCell(infoCell);
		
		// This row and the next are blank rows that pad the space between the description and the
		// content that follows.
		infoCell=getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    		table.addCell(infoCell);
		
		infoCell=getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
		infoCell.setColspan(2);
		infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    		table.addCell(infoCell);
		
		obj.add(table);
		String params ="";
		String chartViewName = "";
		ViewContext cvc=null;
		// Only three submodule names get a chart view; the names are used as they stand.
		if(subModuleName.equals("Password Expiry")){
			chartViewName = "CustomExpiryChart";
    	}
    	else if(subModuleName.equals("Password Compliance")){
    		chartViewName = "CustomCompilanceChart";
    	}
    	else if(subModuleName.equals("Password Integrity")){
    	    chartViewName = "CustomIntegrityChart";
        }
		// For the three chart submodules, the chart view receives VIEWNAME so it is built for the
		// same report view. The newPage afterwards puts the tabular view that follows, from the
		// else branch, on a fresh page.
		if(subModuleName.equals("Password Expiry")|| (subModuleName.equals("Password Compliance"))|| (subModuleName.equals("Password Integrity"))){
			params = "VIEWNAME="+viewName;
			ViewRequest vr=new ViewRequest(request,params);
			cvc=PDFUtil.getViewCtx(vr,chartViewName);
			PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);
			obj.newPage();

		}
		// Inventory reports are assembled by hand here instead of through a generic view.
		if(subModuleName.equals("Password Inventory"))
		{   
			table=getTable(2,100,0f,3f,0f,new Color(0xFFFFFF));
	    	    table.setWidths(iw);
	    	    
	    	    infoCell=getCell(new Phrase(I18N.getMsg("jsp.reports.PasswordDistribution.Report_providing_the_list_of"),contentSmallText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	    		table.addCell(infoCell);
			
			infoCell=getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	    		table.addCell(infoCell);
			
			infoCell=getCell(new Phrase(" ",contentSmallText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
			infoCell.setColspan(2);
			infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
    			table.addCell(infoCell);

			obj.add(table);
			// One detail block per resource id of this custom report. An empty list leaves only
			// the intro text.
			ArrayList resourceId = CustomReportUtils.getCustomReportResourceIds(viewName);
			String val=null;
			int resourceIdSize = resourceId.size();
			for(int i=0;i<resourceIdSize;i++){
				// Each resource table has three columns, label, colon and value, at relative
				// widths 40:10:50.
				table=getTable(3,100,0f,3f,0.5f,border);
				int iw2[]={40,10,50};
	    	    		table.setWidths(iw2);
		 		// Positions in resourceDetails, as read below: 1 is DNS name, 2 department, 3
		 		// location, 4 description and 5 password policy. A shorter list throws
		 		// IndexOutOfBoundsException.
		 		ArrayList resourceDetails = PMPUtils.getResourceDetails((Long)resourceId.get(i));
		 		// The leading space separates the name from the icon chunk placed before it.
		 		val = " "+PersistenceHandler.getResourceName((Long)resourceId.get(i));
				// The icon is read from disk under SERVER_HOME on every iteration. A missing file
				// throws and aborts the whole report.
				Image img = Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/resource.gif");
				img.scalePercent(90f);
				Phrase ph = new Phrase();
				// The offset of -3 lowers the image by three points so it sits level with the text
				// of the name.
				ph.add(new Chunk(img,0f,-3f));
				ph.add(new Chunk(val));
				infoCell=getCell(ph,titlebg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_TOP);
				infoCell.setColspan(3);
				table.addCell(infoCell);

				infoCell=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				infoCell=getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				// The owner comes from its own lookup, not from the resourceDetails list.
				val = PMPUtils.getResourceOwner((Long)resourceId.get(i));
				infoCell=getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				infoCell=getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				val = (String)resourceDetails.get(4);
				infoCell=getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell=getCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name"),contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				infoCell=getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				val = (String)resourceDetails.get(1);
				infoCell=getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy"),contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				infoCell=getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				val = (String)resourceDetails.get(5);
				infoCell=getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Department"),contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				infoCell=getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				val = (String)resourceDetails.get(2);
				infoCell=getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);

				infoCell=getCell(new Phrase(I18N.getMsg("java.ReportUtil.Location"),contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				infoCell=getCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);
				val = (String)resourceDetails.get(3);
				infoCell=getCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
				infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
				table.addCell(infoCell);

				obj.add(table);

				// Three spacer rows close the resource table. Only the first carries a 0.5 border
				// width.
				addSpace(obj,100,1,1.0f,0.5f,border);
				addSpace(obj,96,1,1.0f,0.0f,border);
				addSpace(obj,96,1,1.0f,0.0f,border);

				// Only the accounts of this resource that belong to this custom report view are
				// listed.
				ArrayList accountId = CustomReportUtils.getCustomReportResAccountIds(viewName,(Long)resourceId.get(i));
				
				int accountIdSize = accountId.size();
				for(int j=0;j<accountIdSize;j++){
					table=getTable(3,100,0f,3f,0.5f,border);
					int iw3[]={40,10,50};
					table.setWidths(iw3);
					// Header text has the form "resource - account", for example "web01 - admin".
					val = PersistenceHandler.getResourceName((Long)resourceId.get(i));
					val = val+" - "+ PMPUtils.getAccountName((Long)accountId.get(j));
					infoCell=getCell(new Phrase(val,titleText),titlebg,borderLight,0.5f,1);
					infoCell.setVerticalAlignment(Cell.ALIGN_TOP);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					obj.add(table);
					addSpace(obj,96,1,1.0f,0.5f,border);

					// Shared users with access are first fetched per account, then regrouped by
					// access level into display strings and counts.
					Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess((Long)accountId.get(j));
					Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);
					// Defaults hold when the regrouped table is empty: each list shows the
					// localized "no users" message and each count stays 0.
					String viewUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
					String viewModifyUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
					String manageUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
					int viewUsersSize=0;
					int viewModifyUsersSize=0;
					int manageUsersSize=0;
					int accountSharedUsersHashSize=accountSharedUsersHash.size();

					// When the table is non-empty, all six keys are read. A missing size key
					// yields null, and unboxing it into an int throws NullPointerException.
					if(!(accountSharedUsersHashSize==0)){
						viewUsers=(String)accountSharedUsersHash.get("VIEWUSERS");
						viewModifyUsers=(String)accountSharedUsersHash.get("VIEWMODIFYUSERS");
						manageUsers=(String)accountSharedUsersHash.get("MANAGEUSERS");
						viewUsersSize=(Integer)accountSharedUsersHash.get("VIEWUSERSSIZE");
						viewModifyUsersSize=(Integer)accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
						manageUsersSize=(Integer)accountSharedUsersHash.get("MANAGEUSERSSIZE");
					}

					// The count is appended directly after the localized label. For example, a
					// count of 3 ends the line with "3".
					val = I18N.getMsg("java.ReportUtil._Users_with_view_only")+viewUsersSize;
					img = Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
					img.scalePercent(90f);
					ph = new Phrase();
 					ph.add(new Chunk(img,0f,-3f));
 	                      	ph.add(new Chunk(val,contentWarText));
					// The sharing tables use 85 where the resource tables use 100. Each heading
					// and its user list are built as separate tables.
					table=getTable(3,85,0f,3f,0f,border);
					infoCell=getCell(ph,new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					obj.add(table);

					table=getTable(3,85,0f,3f,0f,border);
					infoCell=getCell(new Phrase(viewUsers,contentMidText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);

					infoCell=getCell(new Phrase(" ",contentMidText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					obj.add(table);
					// A spacer follows only the view-only section. The modify and manage sections
					// are not separated by one.
					addSpace(obj,96,1,1.0f,0.0f,border);

					val = I18N.getMsg("java.ReportUtil._Users_with_modify_permission")+viewModifyUsersSize;
					// The modify and manage headings both use the same change_password icon.
					img = Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
					img.scalePercent(90f);
					ph = new Phrase();
 					ph.add(new Chunk(img,0f,-3f));
 	                      	ph.add(new Chunk(val,contentWarText));
					table=getTable(3,85,0f,3f,0f,border);
					infoCell=getCell(ph,new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					obj.add(table);

					table=getTable(3,85,0f,3f,0f,border);
					infoCell=getCell(new Phrase(viewModifyUsers,contentMidText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);

					infoCell=getCell(new Phrase(" ",contentMidText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					obj.add(table);

					val = I18N.getMsg("java.ReportUtil._Users_with_manage_permission")+manageUsersSize;
					img = Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
					img.scalePercent(90f);
					ph = new Phrase();
 					ph.add(new Chunk(img,0f,-3f));
 	                      	ph.add(new Chunk(val,contentWarText));
					table=getTable(3,85,0f,3f,0f,border);
					infoCell=getCell(ph,new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					obj.add(table);
					table=getTable(3,85,0f,3f,0f,border);
					infoCell=getCell(new Phrase(manageUsers,contentMidText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);

					infoCell=getCell(new Phrase(" ",contentMidText),new Color(0xFFFFFF),borderLight,0f,Cell.ALIGN_LEFT);
					infoCell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
					infoCell.setColspan(3);
					table.addCell(infoCell);
					obj.add(table);

					// Three spacer rows end each account block, the first bordered like the one
					// after the resource table.
					addSpace(obj,100,1,1.0f,0.5f,border);
					addSpace(obj,100,1,1.0f,0.0f,border);
					addSpace(obj,100,1,1.0f,0.0f,border);

				}
				// Twelve unbordered spacer rows separate one resource from the next. They are
				// added even when the resource has no accounts.
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);
				addSpace(obj,100,1,1.0f,0.0f,border);

			}
		}

		else
		{
		 	// With an empty parameter string the view context is built from the request alone.
		 	ViewRequest vr1=new ViewRequest(request,"");
		 	// This context on the plain view name is the one rendered for submodules outside the
		 	// four password ones.
		 	cvc=PDFUtil.getViewCtx(vr1,viewName);
		    // password reports are rendered through their "Xls" view variant
		    if(subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity") || subModuleName.equals("Password Compliance")){
		    	// Replaces the context built just above, so the plain view is never rendered for
		    	// these submodules.
		    	cvc=PDFUtil.getViewCtx(vr1,"Xls"+viewName);
		    }
		    PDFUtil.includeView(sc,cvc,parent,obj,pdfWriter,theme,boxType,true);
		    obj.newPage();
		}
		// The returned newline Chunk carries no report content; all of it is already in obj.
		return new Chunk("\n");
	}
}
