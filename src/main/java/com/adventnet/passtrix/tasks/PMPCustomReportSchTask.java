/*
 * Runs one scheduled custom report when the task engine fires it, for the schedule identified by
 * the task instance id. It resolves the report view from the schedule's report type, builds a
 * recipient list from the report's notification settings, then switches to the schedule creator's
 * credentials so generation runs as that user. The PDF and/or XLSX is written under the server's
 * reports directory, optionally wrapped in a password-protected zip, mailed once per format,
 * deleted, and recorded as a successful task audit. Organization thread-local settings and
 * credentials set along the way are undone in the outer finally, and any failure is only printed,
 * never thrown to the engine.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.client.xls.CustomInventoryAsExcel;
import com.adventnet.passtrix.client.xls.PMPExportAsExcel;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUsingJasper;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 *
 * Scheduled task that generates a custom report and mails it.
 *
 */
public class PMPCustomReportSchTask implements Task
{
	private Logger log = Logger.getLogger(PMPCustomReportSchTask.class.getName());
	/**
	 * Generates the scheduled custom report and mails it to the notified users.
	 */


	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		log.log(Level.INFO, "Calling PMPCustomReportSchedule Task .....");
		// Captured before any work so the audit entry's start time covers the whole run; the same
		// variable is reused for the end time.
		Long currentTime = (System.currentTimeMillis());//Time Stamp
		// Declared outside the try so the finally block flushes credentials only when they were
		// actually set.
		Credential cr = null;
		Timestamp startTime = new java.sql.Timestamp(currentTime);
		try {
			// A null id skips everything, so nothing is generated, mailed or audited.
			Long instanceId = taskContext.getID();
			if(instanceId!=null){
				String subject = "";
				String message = "";
				String viewName = "";
				String companyName = com.adventnet.passtrix.PMPUtils.getCompanyName();
				Boolean isMSPAdmin = false;
				Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
				String reportType = PMPNotificationUtils.getReportTypeForScheduleFromTask(instanceId);
				// With MSP enabled, the thread is bound to the schedule's organization so later
				// lookups are filtered to it; the outer finally clears these settings.
				if(MSPUtil.isMSPEnabled)
				{
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					companyName = OrganizationUtil.getInstance().getOrganizationName(orgId);
					Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
					// An MSP admin is an MSP user who also holds the Report_Utils feature role;
					// this later lifts the organization filter while the creator's credential is
					// built.
					isMSPAdmin = isMSPUser && PMPUserUtil.isUserWithFeatureRole(createdByUserId, Roles.FeatureRole.get("Report_Utils").roleName);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
					PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
				}
				// The view id is read from the second underscore-separated part, e.g. "X_42" gives
				// 42; with no underscore or a non-numeric part this throws and the outer catch
				// ends the run.
				String[] val = reportType.split("_");
				Long crViewId = Long.parseLong(val[1]);
				String crViewName = com.adventnet.passtrix.reports.CustomReportUtils.getCRViewName(crViewId);
				String subModuleName = com.adventnet.passtrix.reports.CustomReportUtils.getCRSubModuleName(crViewId);
				String reportName = com.adventnet.passtrix.reports.CustomReportUtils.getCRReportName(crViewId);
				//variable for Notify User information
				ArrayList resGrpNotifyId = new ArrayList();
				ArrayList notifiedUserId = new ArrayList();
				ArrayList resNotifyId = new ArrayList();
				ArrayList notifiedUserGrpId = new ArrayList();

				// The view id is the notification resource key under "CUSTOMREPORT".
				resGrpNotifyId.add(crViewId);
				//To Get ResourceNotifyId
				resNotifyId = PMPNotificationUtils.getResNotifiedID(resGrpNotifyId, "CUSTOMREPORT");

				boolean notifyUserTypeStat = false;
				//Gets Status for Notify User Type to Notify User
				notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "3");

				boolean notifyUserOtherStat = false;
				//Getting status for if the notify users are selected and to Proceed further
				notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "7");

				boolean notifyUserGrpTypeStat = false;
				//Gets Status for Notify User Grp Type to Notify User Grp
				notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "4");

				boolean notifyUserMailStat = false;
				//Gets Status for Notify User Mail Type to Notify User Mail Id's
				notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "5");
				
				boolean notifyAdminTypeStat = false;
				notifyAdminTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "10");
				
				boolean notifyAuditorTypeStat = false;
				notifyAuditorTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "11");
				String reportFormat = PMPReportUtils.getReportFormatType(reportType);

				// Individual users and user groups are loaded only when the "7" flag is also set.
				if ((notifyUserTypeStat) && (notifyUserOtherStat)) {
					notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
				}
				if ((notifyUserGrpTypeStat) && (notifyUserOtherStat)) {
					notifiedUserGrpId =  PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);  //Get User Grp's Id to notify
				}
				//Convert all USer Grp's User Id and add it to notified User Id's list
				if (notifiedUserGrpId.size()!=0) {
					int j=0;

					for (j=0;j<notifiedUserGrpId.size();j++) {
						notifiedUserId.add(notifiedUserGrpId.get(j));
					}
				}
				
				if (notifyAdminTypeStat) {
					// Both lookups use the Report_Utils role and differ only in the last flag; the
					// contains check keeps anyone already listed from being mailed twice.
					Map<Long, String[]> admins = PMPUserUtil.getUsersContainingFeatureRole("Report_Utils", false, MSPUtil.isMSPEnabled, true);
					for(Long adminId : admins.keySet())
					{
						if(!notifiedUserId.contains(adminId))
						{
							notifiedUserId.add(adminId);
						}
					}
				}
				if(notifyAuditorTypeStat) {
					Map<Long, String[]> auditors = PMPUserUtil.getUsersContainingFeatureRole("Report_Utils", false, MSPUtil.isMSPEnabled, false);
					for(Long adminId : auditors.keySet())
					{
						if(!notifiedUserId.contains(adminId))
						{
							notifiedUserId.add(adminId);
						}
					}
				}
				// An alias of the same list, not a copy.
				ArrayList usersIdToNotify = notifiedUserId;
				ArrayList notifyMailId = new ArrayList();

				if (notifyUserMailStat) { //Get Notified User Mail Id's
					notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
				}

				ArrayList userMailId = new ArrayList();
				int k = 0;
				for (k=0;k<notifyMailId.size();k++) {
					userMailId.add(notifyMailId.get(k));
				}
				//Setting To Address in String Array
				int toAddressSize = userMailId.size() + usersIdToNotify.size();
				String toAddress[] = null;
				toAddress = new String[toAddressSize];
				String emailAddress = "";

				// The label only scopes the loop variables; nothing breaks to it.
				toAddress:
				{
					int l =0;
					for (l=0;l<userMailId.size();l++)
					{
						emailAddress = (String)userMailId.get(l);
						toAddress[l] = emailAddress;
					}
					int m = 0;
					int mailidsize = userMailId.size();
					for (m=0;m<usersIdToNotify.size();m++)
					{

						Long userId = (Long)usersIdToNotify.get(m);
						int n = mailidsize + m;
						// Each user id is turned into its mail address here.
						emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
						toAddress[n] = emailAddress;
					}
				}
				// Files go under the directory named by the server.dir property; mkdirs does
				// nothing when it already exists.
				String home = System.getProperty("server.dir");
				File ftmp = new File(home + "/reports");
				ftmp.mkdirs();
				
				//Get credentials of the user who created schedule (creator). Immediately after that, set the creator user's credentials -
				String domainName = ResourceUtils.getUserDomainName(createdByUserId);// Get creator user's domain name
				String createdByUserLoginName = PMPUtils.getUserName(createdByUserId);// Get creator user's login name
				String oldSkipFlagValue = null;
				try
				{
					// The skip-organization flag is raised only while an MSP admin's credential is
					// built; the finally writes back the saved value, which stays null when the
					// flag was never raised.
					if(MSPUtil.isMSPEnabled && isMSPAdmin)
					{
						oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
						PMPThreadLocal.setSkipOrganizationFilter("true");
					}
					cr = AuthDBUtil.constructCredential(createdByUserLoginName, "PassTrix", domainName);//Construct credentials for the schedule creator user
					// Set before the file checks below, which read the login and host from this
					// credential for their audit entry.
					AuthUtil.setUserCredential(cr);// Set credentials for the schedule creator user
				}
				finally
				{
					PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
				}
				// Names look like "Report-Mar_5_14_07_09.pdf"; each name calls new Date
				// separately, so the two can differ if a second passes in between.
				SimpleDateFormat df = new SimpleDateFormat("MMM_d_H_mm_ss");

				String fname = reportName + "-" + df.format(new java.util.Date()) + ".pdf";
				String fname1 = reportName + "-" + df.format(new java.util.Date()) + ".xlsx";
				String reportHome = ftmp.getPath();
				File file = new File(ftmp, fname);
				File file1 = new File(ftmp,fname1);
				// Each output path must lie inside the reports directory; a refused path is
				// audited under the creator's login and aborts the run through the outer catch.
				if (!PMPCodeViolationCheck.isFileAccessAllowed(reportHome, file.getPath(), false)) {
					String userName = AuthUtil.getUserCredential().getLoginName();
					String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
					PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized file " + file.getPath() + " while generating report.");
					throw new Exception("Tried to access unauthorized file " + file.getPath() + " while generating report.");
				}
				if (!PMPCodeViolationCheck.isFileAccessAllowed(reportHome, file1.getPath(), false)) {
					String userName = AuthUtil.getUserCredential().getLoginName();
					String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
					PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized file " + file1.getPath() + " while generating report.");
					throw new Exception("Tried to access unauthorized file " + file1.getPath() + " while generating report.");
				}
				HashMap parameterMap = new HashMap();
				int index = viewName.indexOf(";");
				if(index != -1)
				{
					String paramString = viewName.substring(index+1, viewName.length());
					viewName = viewName.substring(0, index);
					StringTokenizer strTok = new StringTokenizer(paramString, ",");
					String tempStr = null;
					int index1 = -1;
					String key = null;
					String value = null;
					while(strTok.hasMoreTokens())
					{
						tempStr = strTok.nextToken();

						index1 = tempStr.indexOf("=");
						key = tempStr.substring(0, index1);
						value = tempStr.substring(index1+1, tempStr.length());
						parameterMap.put(key, value);
					}
				}
				// These three keys reach the exporters through the request wrapper built below.
				parameterMap.put("VIEWNAME", crViewName);
				parameterMap.put("SUBMODULENAME", subModuleName);
				parameterMap.put("REPORTNAME", reportName);
				// contextDIR is a JVM-wide system property chosen by edition before any rendering.
				if(FeatureEditionMapper.isPAM()){
					System.setProperty("contextDIR", "PAM360");
				}
        else{
					System.setProperty("contextDIR", "PassTrix");
				}

				HttpReqWrapper requestWrapper = new HttpReqWrapper("/",parameterMap,new HashMap());
				FileOutputStream fos = null;
				FileOutputStream fos1 = null;
				// Type 2 is rendered by the Jasper SQL path, which writes straight to the File
				// objects; other types stream through the open output streams.
				long reporttype = CustomReportUtils.getReportType(crViewName);

				/*
				Generating file in ENCRYPTED-ZIP Format (only if password encryption is enabled)
				*/
				boolean isEncryptExport = PrivacySettingUtil.isEncryptExportEnabled();
				// The password is fetched even when encryption is off; it is only used when
				// isEncryptExport is true.
				String password = PrivacySettingUtil.getPasswordForEncryptedExport(MSPUtil.getLoggedInUserId());
				try
				{
					fos = new FileOutputStream(file);
					// "both" or "xls" produces the spreadsheet, and any value other than "xls"
					// produces the PDF, so "both" yields two files and "pdf" one.
					if (reportFormat.equals("both") || reportFormat.equals("xls"))
					{
						fos1 = new FileOutputStream(file1);

						if(reporttype != 2)
						{
							PMPExportAsExcel exportxls = new PMPExportAsExcel();
							// The four password sub-modules export through views prefixed "Xls";
							// Password Inventory instead builds its own streaming workbook from
							// all user ids.
							if(subModuleName != null && (subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")|| subModuleName.equals("Password Compliance")))//For password sub-module reports
							{
								if ("Password Inventory".equals(subModuleName)) {
									ArrayList userIds = PMPReportUtils.getPmpUserIds();
									CustomInventoryAsExcel exportinventoryxls = new CustomInventoryAsExcel();
									SXSSFWorkbook wb = new SXSSFWorkbook();
									// Zip64 as needed lets a large sheet exceed the plain zip size
									// limits; dispose removes the workbook's temporary files even
									// when writing fails.
									wb.setZip64Mode(org.apache.commons.compress.archivers.zip.Zip64Mode.AsNeeded);
									wb = exportinventoryxls.generateWorkBook(wb, "Xls" + crViewName, userIds, null, null);
									
									//Write work book
									try{
										wb.write(fos1);
									}finally{
										wb.dispose();
									}
								}
								else {
									exportxls.generateXLS("Xls" + crViewName, requestWrapper, fos1);
								}
							}
							else
							{
								exportxls.generateXLS(crViewName, requestWrapper, fos1);
							}
						}
						else
						{
							CustomReportUsingJasper.generateSQLReport(crViewName, null, "XLS", null, reportName, true, file1);
						}
						// file1 now points at the zip, so the mail below attaches the zip and the
						// cleanup gets the zip's path.
						if (isEncryptExport) {
							String zipFileName = ftmp + File.separator + reportName + "_xls_-"+df.format(new java.util.Date())+".zip";
							PrivacySettingUtil.getPwdProtectedZipFile(file1, password, zipFileName, true);
							file1 = new File(zipFileName);
						}
					}
					if(!reportFormat.equals("xls"))
					{
						if(reporttype != 2)
						{
							if(subModuleName != null && (subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")|| subModuleName.equals("Password Compliance")))
							{
								// The password sub-modules share the single "CustomReport" view
								// for PDF output.
								PDFUtil.generatePDF("CustomReport", requestWrapper, fos);
							}
							else
							{
								PDFUtil.generatePDF(crViewName, requestWrapper, fos);
							}
						}
						else
						{
							CustomReportUsingJasper.generateSQLReport(crViewName, null, "PDF",null, reportName, true,file);
						}
						if (isEncryptExport) {
							String zipFileName = ftmp + File.separator + reportName + "_pdf_-"+df.format(new java.util.Date())+".zip";
							PrivacySettingUtil.getPwdProtectedZipFile(file, password, zipFileName, true);
							file = new File(zipFileName);
						}
					}
				}
				catch (Exception ex)
				{
					// Rethrown unchanged; the catch exists only so the finally closes both streams
					// before the outer handler sees the error.
					throw ex;
				}
				finally {
					if (fos != null) {
						fos.close();
					}
					if (fos1 != null) {
						fos1.close();
					}
				}
				// companyName is the organization's name under MSP, otherwise the general company
				// name.
				subject = reportName+" Report";
				message = "Attached is the "+subject+" of "+ companyName;

				if(reportFormat.equals("both") || reportFormat.equals("xls")){
					// Each format goes out as its own mail with a single attachment and a
					// localized suffix.
					ClientUtil.sendMail(toAddress, subject+I18NUserUtil.getMsg("java.PMPReportScheduleTask.__XLS"), message+ I18NUserUtil.getMsg("java.PMPReportScheduleTask._in_XLS_format"), file1, "text/html;charset=UTF-8",true);
				}

				if(!reportFormat.equals("xls")){
					ClientUtil.sendMail(toAddress, subject+I18NUserUtil.getMsg("java.PMPReportScheduleTask.__PDF"), message+I18NUserUtil.getMsg("java.PMPReportScheduleTask._in_PDF_format"), file, "text/html;charset=UTF-8",true);
				}
				// Reached only after generation and mailing succeed; an earlier exception leaves
				// the files in the reports directory.
				PrivacySettingUtil.deleteFiles(file, file1);
				currentTime = (System.currentTimeMillis());
				Timestamp endTime = new java.sql.Timestamp(currentTime);//Time Stamp
				String scheduleName = PMPNotificationUtils.getScheduleName(instanceId);
				String createdByUserAuditName = PMPUtils.getUserAuditName(createdByUserId);
				String type = AuditConstants.reportSchedule;
				String taskName = AuditUtils.getTaskAuditName(scheduleName);
				// Only successful runs are audited; a failure prints its stack trace and writes no
				// audit entry.
				PMPNotificationUtils.TaskAudit(scheduleName, startTime, endTime, createdByUserAuditName, I18NUtil.getMsg("java.LDAPUserSyncTask.Success"), type, taskName);
			}
		}
		catch (Exception ex) {
			// Exceptions are swallowed here, so the task engine always sees the run complete.
			ex.printStackTrace();
		}
		finally 
		{
			// Undoes the organization settings made at the start of the MSP branch, including
			// after a failure.
			if (MSPUtil.isMSPEnabled) 
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
			if (cr != null) {
				AuthUtil.flushCredentials();
			}
		}

	}

	/**
	 * Only logs; a report already running is not interrupted.
	 */
	public void stopTask() throws TaskExecutionException {
		log.log(Level.INFO, "stopTask called");
	}
}
