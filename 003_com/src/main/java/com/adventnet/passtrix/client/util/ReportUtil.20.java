package com.adventnet.passtrix.client.util;

import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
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
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds sections of PDF reports. The colour and font fields start as null and are read by the
 * section builders, so they must be assigned before a builder runs.
 */
public class ReportUtil{
	
	public Color titlebg= null;
	public Color graphbg= null;
	public Color border= null;
	public Color borderLight = null;
	public Font titleText = null;
	public Font contentMidText = null;
	public Font contentWarText = null;
	
	/**
	 * Same as the ten-argument form, with an empty string as the final argument.
	 */
	public Object getUserDetailTable(ServletContext sc,ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request,String reportType) throws Exception{
		return getUserDetailTable(sc, viewContext, parent, obj, pdfWriter, theme, boxType, request, reportType, "");
	}
	
	// Builds the password ownership section: for each resource (optionally limited to the
	// resource groups in RESGRPID) writes its details, then the sharing details of each account.
	public Object getPasswordOwnershipDetails(ServletContext sc,ViewContext viewContext,Object parent,Document obj,PdfWriter pdfWriter,PDFTheme theme,String boxType,HttpServletRequest request, ArrayList userIds) throws Exception{
		// RESGRPID is a comma-separated list of resource group ids. When it is absent, every
		// resource is reported and no group filter applies to accounts.
		String groupId=request.getParameter("RESGRPID");
		ArrayList resGroupsResourceIds=new ArrayList();
		PdfPTable table;
    ArrayList resourceId=new ArrayList();
		int value=0;
		if(groupId==null)
			{
				value=PMPUtils.getNumberOfResources();
			}
		else
			{
				String[] groupIdArr=groupId.split(",");
				resGroupsResourceIds=ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
				value=resGroupsResourceIds.size();
			}
		if(groupId==null)
			{
		   	 resourceId=PMPUtils.getResourceIds();
			}
			else resourceId=resGroupsResourceIds;			 
		int resourceIdSize=resourceId.size();
		table=getPdfTable(4,100,0.0f,0.2f,0.5f,border);
		String val=""+value;					
		for (int i=0;i<resourceIdSize;i++)
		{
		
		// A fresh table is built for each resource. 40:30:20:10 are relative widths, so the label
		// column takes 40% of the table width.
		table=getPdfTable(4,100,0.0f,0.2f,0.5f,border);
		int []iw2=new int[]{40,30,20,10};
		table.setWidths(iw2);
						  
		// Resource and account ids are cast to Long, so both lists must hold Long values or a
		// ClassCastException ends the report. The detail list is read by position: 1 DNS name, 2
		// department, 3 location, 4 description, 5 password policy.
		ArrayList resourceDetails=PMPUtils.getResourceDetails((Long)resourceId.get(i));
		val=" "+PersistenceHandler.getResourceName((Long)resourceId.get(i));							
		// Image.getInstance throws if the icon file is not found under SERVER_HOME. The exception
		// leaves this method, so the section stops part way, after earlier tables were already
		// added.
		Image img=Image.getInstance(PDFThemeExt.SERVER_HOME + "/webapps/PassTrix/themes/passtrix/images/resource.gif");
		img.scalePercent(90);				
		Phrase ph=new Phrase();			
		// The -3 y offset lowers the icon by 3 points so it sits level with the text that follows
		// it.
		ph.add(new Chunk(img,0,-3));
		ph.add(new Chunk(val));
		// The resource header spans all four columns, so it forms a complete row on its own.
		PdfPCell infoCell1=getPdfCell(ph,titlebg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
		infoCell1.setColspan(4);
		table.addCell(infoCell1);
		
		// Each detail row is a label, a ":" cell and a value spanning two columns, which fills the
		// four columns exactly. A PdfPTable drops an unfinished last row, so any added cell must
		// keep every row at four columns.
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
				
		val=PMPUtils.getResourceOwner(((Long)resourceId.get(i)).longValue());
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
				
		val=(String)resourceDetails.get(4);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		infoCell1.setPaddingBottom(5);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.DNS_Name"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		val=(String)resourceDetails.get(1);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
							  	
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Password_Policy"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		val=(String)resourceDetails.get(5);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		 	
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Department"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		val=(String)resourceDetails.get(2);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
										
		infoCell1=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Location"), contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		infoCell1=getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);
		
		val=(String)resourceDetails.get(3);
		infoCell1=getPdfCell(new Phrase(val,contentMidText),graphbg,borderLight,0.5f,1);
		infoCell1.setColspan(2);
		infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(infoCell1);								  	
		obj.add(table);							
		addSpace(obj,100,Element.ALIGN_CENTER,1,0.5f,border);
			
				
		addSpace(obj,96,Element.ALIGN_CENTER,1,0.0f,border);	
		addSpace(obj,96,Element.ALIGN_CENTER,1,0.0f,border);				
					
			ArrayList accountId=new ArrayList();
			// With a group filter, only those accounts of this resource that belong to the
			// requested groups are listed. The parameter is split again for each resource.
			if(groupId==null)
				{
					accountId=PersistenceHandler.getAccountId(((Long)resourceId.get(i)).longValue());
				}
			else
				{
					String[] groupIdArr=groupId.split(",");
					accountId=ResourceGroupReportUtils.getResGroupsResAccountIds(groupIdArr,(Long)resourceId.get(i));
				}
			int accountIdSize=accountId.size();		
			for(int j=0;j<accountIdSize;j++)
			{
					 
			 
			     // Three columns at 40:10:50. The header cell spans all three, so it fills one
			     // complete row.
			     table=getPdfTable(3,100,0.0f,3.0f,0.5f,border);
					int []iw3=new int[]{40,10,50};
					table.setWidths(iw3);
				
					val=PersistenceHandler.getResourceName((Long)resourceId.get(i));
					val=val+" - "+PMPUtils.getAccountName((Long)accountId.get(j)); 
					infoCell1=getPdfCell(new Phrase(val, titleText),titlebg,borderLight,0.5f,1);
					infoCell1.setVerticalAlignment(Element.ALIGN_TOP);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);
					obj.add(table);
			
					addSpace(obj,96,Element.ALIGN_CENTER,1,0.5f,border);		
				
					// The sharing lookups run once per account, so a report over many accounts
					// makes two calls per account.
					Hashtable sharedUsersHash=PMPReportUtils.getAccountSharedUserIdsWithAccess((Long)accountId.get(j));
					Hashtable accountSharedUsersHash=PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);			  	
							
					String viewUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
					String viewModifyUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
					String manageUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");
						
					int viewUsersSize=0;
					int viewModifyUsersSize=0;
					int manageUsersSize=0;
					
					int accountSharedUsersHashSize=accountSharedUsersHash.size();
					// A non-empty hash must carry all six keys. A missing size key unboxes null
					// and throws NullPointerException. The "no users available" texts and zero
					// counts are used only when the hash is empty.
					if(accountSharedUsersHashSize!=0) 
					{
						
						viewUsers=(String)accountSharedUsersHash.get("VIEWUSERS");
						viewModifyUsers=(String)accountSharedUsersHash.get("VIEWMODIFYUSERS");
						manageUsers=(String)accountSharedUsersHash.get("MANAGEUSERS");
						
						viewUsersSize=(Integer)accountSharedUsersHash.get("VIEWUSERSSIZE");
						viewModifyUsersSize=(Integer)accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
						manageUsersSize=(Integer)accountSharedUsersHash.get("MANAGEUSERSSIZE");
					}
					
							
					// The count is appended directly to the localised text with no separator added
					// here.
					val=I18N.getMsg("java.ReportUtil._Users_with_view_only")+viewUsersSize;				
					img=Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_pass_disabled.gif");
					img.scalePercent(90);				
					ph=new Phrase();			
					ph.add(new Chunk(img,0,-3));
					ph.add(new Chunk(val,contentWarText));				
				// The sharing blocks pass 85 where the resource and account tables pass 100, which
				// sets them apart from the detail tables around them.
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
					infoCell1=getPdfCell(ph,new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);								
					obj.add(table);
							
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);				
					infoCell1=getPdfCell(new Phrase(viewUsers,contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);
					
					// A blank full-width row follows each user list to separate it from the next
					// heading.
					infoCell1=getPdfCell(new Phrase(" ",contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);				
				obj.add(table);
					
			addSpace(obj,96,Element.ALIGN_CENTER,1,0.0f,border);
			
					
					val=I18N.getMsg("java.ReportUtil._Users_with_modify_permission")+viewModifyUsersSize;
					img=Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
					img.scalePercent(90);				
					ph=new Phrase();			
					ph.add(new Chunk(img,0,-3));
					ph.add(new Chunk(val,contentWarText));				
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
					infoCell1=getPdfCell(ph,new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);			
					obj.add(table);
							
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
					infoCell1=getPdfCell(new Phrase(viewModifyUsers,contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);
					
					infoCell1=getPdfCell(new Phrase(" ",contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);				
				obj.add(table);
			
					val=I18N.getMsg("java.ReportUtil._Users_with_manage_permission")+manageUsersSize;
					// Manage permission reuses the same icon as modify permission.
					img=Image.getInstance(PDFThemeExt.SERVER_HOME+ "/webapps/PassTrix/themes/passtrix/images/change_password.gif");
					img.scalePercent(90);				
					ph=new Phrase();			
					ph.add(new Chunk(img,0,-3));
					ph.add(new Chunk(val,contentWarText));				
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
					infoCell1=getPdfCell(ph,new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);			
					obj.add(table);
		    
				table=getPdfTable(3,85,0.0f,3.0f,0.0f,border);
	           			    
					infoCell1=getPdfCell(new Phrase(manageUsers,contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);
					
					infoCell1=getPdfCell(new Phrase(" ",contentMidText),new Color(255,255,255),borderLight,0.0f,0);
					infoCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					infoCell1.setColspan(3);
					table.addCell(infoCell1);				
				obj.add(table);
			
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.5f,border);			
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);	
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);						 
			}
	     	
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
			addSpace(obj,100,Element.ALIGN_CENTER,1,0.0f,border);
	
		}
	
		// All content has already been added to the document, so the returned chunk is only a line
		// break.
		return(new Chunk("\n"));
	}

}
