/*
 * Generates a report file for the current request and emails it as an attachment, then answers the
 * client with a success message. processEvent reads the report settings from request parameters
 * and resolves the company or organization name used in the subject and body. It writes the report
 * into a reports folder under the server directory, then picks a localized mail body by report
 * type. PDF output goes through the PDF or Jasper query report utilities, and spreadsheet output
 * for custom reports goes through the Excel exporters. The file must be fully written and its
 * stream closed before the mail is sent, because the same File object is passed as the attachment.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.xls.CustomInventoryAsExcel;
import com.adventnet.passtrix.client.xls.PMPExportAsExcel;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUsingJasper;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.struts.action.ActionForward;

/**
 * View controller whose only behaviour here is the mail-report event; it keeps no per-request
 * state in fields, so each call works only on local values.
 */
public class MailReport extends DefaultViewController implements WebConstants{
	 /**
	  * Shared class logger, used only for the entry message, while generation failures are printed
	  * as stack traces and rethrown.
	  */
	 private static Logger log=Logger.getLogger(MailReport.class.getName());
	/**
	 * Handles the mail request without consulting eventType. REPORTTYPE is required, because
	 * reportType.equals is called directly and a missing value ends in NullPointerException before
	 * any file is created. If generation fails, the exception is thrown after the stream is closed
	 * and no mail goes out. On success it returns the framework response carrying the localized
	 * success text.
	 */
	@Override
	public ActionForward processEvent(ViewContext viewContext, 
			HttpServletRequest request, 
			HttpServletResponse response, String eventType) throws Exception {
		
		log.log(Level.INFO,"Inside Mail Report");
		// VIEWNAME names the view to render; for four Password submodules of custom reports it is
		// prefixed with Xls before export.
		String viewName=request.getParameter("VIEWNAME");
		String subject=request.getParameter("SUBJECT");
		String title=request.getParameter("TITLE");
		String reportType=request.getParameter("REPORTTYPE");
		// TOADDRESS may hold several recipients, read as an array and passed unchanged to every
		// sendMail call below.
		String[] toAddress =AuthorizationUtil.getParameterValues(request, "TOADDRESS");
		String subModuleName=request.getParameter("SUBMODULENAME");
		String message=null;
		String resGrpName=null;
		// Group ids are resolved to a name only when at least one is sent; otherwise resGrpName
		// stays null and the resource-group mail bodies receive null as their second argument.
		String [] resGrpIdStr=AuthorizationUtil.getParameterValues(request, "RESGRPID");
		if(resGrpIdStr != null && resGrpIdStr.length >0){
			resGrpName = ResourceGroupReportUtils.getGrpIdsName(resGrpIdStr);
		}
		
		// The global company name is the default; with MSP enabled it is replaced by the name of
		// the organization whose id is held for the current thread, so that tenant's name appears
		// in subject and body.
		String companyName=PMPUtils.getCompanyName();
		if(MSPUtil.isMSPEnabled){
			Long orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			companyName=OrganizationUtil.getInstance().getOrganizationName(orgId);
		}			
		// Example: SUBJECT Audit with company Org1 becomes Audit, then the localized for-text,
		// then a space and Org1.
		subject=subject+I18N.getMsg("java.MailReport._for")+" "+companyName;		
		// Reports are written under server.dir/reports; mkdirs creates missing folders, does
		// nothing if they exist, and its boolean result is ignored.
		String home=System.getProperty("server.dir");
		File ftmp = new File(home+"/reports");
		ftmp.mkdirs();
    	
		// PDF names carry a timestamp without a year, e.g. title Audit at 14:05:07 on 9 March
		// gives Audit-Mar_9_14_05_07.pdf, with month text following the default locale; two sends
		// of one title in different seconds get different files.
		SimpleDateFormat df=new SimpleDateFormat("MMM_d_H_mm_ss");
		String fname=title+"-"+df.format(new Date())+".pdf";
		
		// Read once up front; it only affects the Password Inventory custom export.
		boolean isOptimizedQueryChangeAllowed=ResourceTabHandler.isOptimizedQueryChangeAllowed();
		// Custom reports drop the timestamp and use .xls, so each send of the same title rewrites
		// the same file. The English message set here becomes the mail body, because customreport
		// skips the localized chain below.
		if(reportType.equals("customreport")){
			fname=title+".xls";
			message="Attached is the "+title+" report of "+companyName;
		}
		
		File f=new File(ftmp,fname);
		// The canonical form resolves .. segments and links, so a title such as ../x that would
		// place the file outside the reports folder is rejected before anything is opened or
		// written.
		if(!f.getCanonicalFile().toPath().startsWith(ftmp.getCanonicalFile().toPath())){
			throw new IllegalArgumentException("Invalid report title: "+title);
		}
		// Declared outside the try so finally can close it; it stays null only if the
		// FileOutputStream constructor fails.
		FileOutputStream fos=null;
		try{
			// Opening the stream creates or truncates the file for every report type, including
			// the query report that is written by path rather than through fos.
			fos=new FileOutputStream(f);	
			if(!reportType.equals("customreport")){
				if(reportType.equals("queryreport")){
					// Query reports get their mail body here and are produced as PDF by passing
					// the File itself.
					message="Attached is the "+title+" report of "+companyName;
					CustomReportUsingJasper.generateSQLReport(viewName,null,"PDF", null,title, true,f);
				}else{
          // Every other non-custom type streams the rendered view as PDF into fos.
          PDFUtil.generatePDF(viewName,request,fos);
				}
			}else{
				PMPExportAsExcel exportxls = new PMPExportAsExcel();
				// Only these four submodules use the Xls-prefixed view name; any other submodule,
				// or none, exports viewName as sent.
				if(subModuleName!=null && (subModuleName.equals("Password Expiry") 
						|| subModuleName.equals("Password Inventory")|| subModuleName.equals("Password Integrity")
						|| subModuleName.equals("Password Compliance"))){
					// With the optimized-query flag, Password Inventory is built as a streaming
					// workbook over the user ids from PMPReportUtils instead of the request-driven
					// export.
					if(subModuleName.equals("Password Inventory") && isOptimizedQueryChangeAllowed){
						ArrayList userIds =PMPReportUtils.getPmpUserIds();
						CustomInventoryAsExcel exportinventoryxls=new CustomInventoryAsExcel();
						SXSSFWorkbook wb=new SXSSFWorkbook();
						wb=exportinventoryxls.generateWorkBook(wb,"Xls" + viewName, userIds, null, null);
						// SXSSFWorkbook keeps rows in temporary files; dispose in finally removes
						// them even when write fails.
						try{
							wb.write(fos);
						}finally{
							wb.dispose();
						}
					}
					else{
						exportxls.generateXLS("Xls" + viewName,request, fos);
					}
				}else{
					exportxls.generateXLS(viewName,request, fos);
				}
			}
		}catch(Exception ex){
                        // The trace is printed and the same exception rethrown, so the caller sees
                        // the failure and no mail is sent, while finally still closes the stream.
                        ex.printStackTrace();
                        throw ex;
		}finally{
			// Closing flushes the report to disk, which has to happen before the file is attached
			// below.
			if(fos != null) fos.close();
		}

		// Reached only when generation succeeded; a failure rethrows above and leaves this
		// attribute in place.
		request.removeAttribute("ROOT_VIEW_CTX");

		// Each known report type maps to its own localized body; types tied to resource groups
		// also pass resGrpName, while useraudit, resourceaudit, ResGrpAuditWithFilter and
		// useraccess use messages without arguments. Comparisons are case sensitive, so names such
		// as PciRequirement8 must match exactly.
		if(reportType.equals("password distribution")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_password_distribution", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("regrppassworddistribution")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resgrp_password_distribution", new Object[]{companyName, resGrpName}), f, "text/html;charset=UTF-8", true);
		}
		else if(reportType.equals("resgrpcompliancereport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resgrp_password_compliance", new Object[]{companyName, resGrpName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("password expiry")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_password_expiry", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("resgrppasswordexpiry")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resgrp_password_expiry", new Object[]{companyName, resGrpName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("useraudit")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_user_audit"), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("resourceaudit")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resource_audit"), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("ResGrpAuditWithFilter")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resource_group_audit"), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("resourcereport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resource_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("userreport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_user_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("resgrpreport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resource_group_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("usergrpreport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_user_group_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("passwordintegrity")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_password_integrity", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("resgrppasswordintegrity")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resgrp_password_integrity", new Object[]{companyName, resGrpName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("executivereport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_executive_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("useractivityreport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_user_activity_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("useraccess")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing_0"), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("passactivityreport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_password_activity_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("taskaudit")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_task_audit", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("PciRequirement12")){
				ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_pci_12", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
			
		}else if(reportType.equals("PciRequirement10")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_pci_10", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("PciRequirement8")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_pci_8", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("PciRequirement7")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_pci_7", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("PciRequirement3")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_pci_3", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("PciRequirement2")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_pci_2", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
		}else if(reportType.equals("PciReport")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_pci_all", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("ISO27001Requirement")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_iso27001", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("ISO27001Requirement91")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_iso27001_9_1", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("ISO27001Requirement92")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_iso27001_9_2", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("ISO27001Requirement93")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_iso27001_9_3", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("ISO27001Requirement94")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_iso27001_9_4", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("NERCRequirement")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_nerc", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("NERCRequirement004")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_nerc_004", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("NERCRequirement005")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_nerc_005", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}else if(reportType.equals("NERCRequirement007")){
			ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_nerc_007", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
		}
		else if(!reportType.equals("customreport") && !reportType.equals("queryreport")) {
			if(reportType.equals("RESOURCENOTINGROUP")){
				ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_resource_not_in_group", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
			}else if(reportType.equals("RecordedSession")){
				ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_recorded_session", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
			}else if(reportType.equals("RDPGroupAudit")){
				ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_recorded_session_audit", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
			}else if(reportType.equals("ACCESSCONTROLREPORT")){
				ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_the_password_request_release_snapshot", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
			}else if(reportType.equals("LANDINGSERVERREPORT")){
				ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_landing_server_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
			}else if(reportType.equals("UnsharedPassword")){
				ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing_unshared_password_report", new Object[]{companyName}), f, "text/html;charset=UTF-8", true);
			}else{
				ClientUtil.sendMail(toAddress, subject, I18N.getMsg("java.MailReport.Attached_is_the_report_providing", new Object[]{companyName}), f, "text/html;charset=UTF-8", true); 
			}
		}else{
			// Only customreport and queryreport reach this branch, both carrying the English
			// message set earlier.
			ClientUtil.sendMail(toAddress, subject, message, f, "text/html;charset=UTF-8", true);
		}	
		// Success is reported only after sendMail returns; an exception from sendMail propagates
		// instead. This method does not delete the written file in either case.
		return (WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.MailReport.Report_sent_successfully"), null));
	}
}
