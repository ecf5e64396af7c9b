/*
 * Runs one scheduled report job from start to finish. From the schedule instance ID given by the
 * task engine, it works out who gets the report and picks the view names and mail texts from the
 * report type. It then acts as the user who created the schedule and writes the report to the
 * server's reports folder as PDF, XLSX or both, optionally wrapped in a password-protected zip. It
 * mails each file and records a task audit entry. In MSP mode the organisation context is put into
 * PMPThreadLocal first, and the outer finally clears those settings and the credential even when a
 * step fails.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.client.xls.PMPExportAsExcel;
import com.adventnet.passtrix.client.xls.PasswordsInventoryAsExcel;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.RoleConstants;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Task-engine entry point: the engine calls executeTask for each run and stopTask on stop. No
 * per-run state is kept in fields, so each run builds its own lists, files and credential.
 */
public class PMPReportScheduleTask implements Task
{

	/**
	 * Used for the start-of-run messages and by stopTask; errors inside executeTask go to
	 * printStackTrace instead.
	 */
	private Logger log = Logger.getLogger(PMPReportScheduleTask.class.getName());

	/**
	 * executeTask() Gets called by the task Engine PMP Report to be
	 * viewed and send notification to respected Users
	 * 
	 * @param - TaskContext
	 */
	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		log.info("TaskContext " + taskContext);
		log.info("Calling PMPScheduleReport Task .....");

		// Taken once here so the audit entry at the end covers the whole run, from collecting
		// recipients to sending the mails.
		Long currentTime = System.currentTimeMillis();
		// Declared outside the try so the outer finally can tell whether a credential was set and
		// needs flushing.
		Credential cr = null;

		Timestamp startTime = new Timestamp(currentTime.longValue());

		try
		{
			Long instanceId = taskContext.getID();
			// Without a schedule instance nothing can be looked up, so the run ends. The outer
			// finally still runs and clears the MSP thread settings, but cr is still null, so no
			// credential flush happens.
			if(instanceId == null)
			{
				return;
			}

			String subject = "";
			String message = "";
			String viewName = "";
			String xlsViewName = "";
			String title = "";
			Boolean isMSPAdmin = false;

			// Default organisation name for the mail text; in MSP mode it is replaced just below
			// by the name of the schedule's organisation.
			String companyName = PMPUtils.getCompanyName();

			Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId); // Getting UserId who created the schedule.
			String reportType=PMPNotificationUtils.getReportTypeForScheduleFromTask(instanceId);	
			// The thread-local flags set here scope the later lookups in this run to the
			// schedule's organisation and to the creator's MSP role. They stay in force until
			// clearClientThreadSettings in the outer finally.
			if (MSPUtil.isMSPEnabled) {
				Long orgId=MSPUtil.getOrgIdForGivenId(instanceId);
				companyName=OrganizationUtil.getInstance().getOrganizationName(orgId);
				Boolean isMSPUser =  OrganizationUtil.getInstance().isMSPUser(createdByUserId);
				 isMSPAdmin = MSPUtil.isMSPAdmin(createdByUserId,isMSPUser);
				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setSkipOrganizationFilter("false");
				PMPThreadLocal.setOrganization(orgId.toString());
				PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
				PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
			}
			ArrayList resGrpNotifyId = new ArrayList();
			//Getting ID of all notification ups IDs with report task
			ArrayList notifiedUserId= new ArrayList();
			ArrayList resNotifyId= new ArrayList();
			ArrayList notifiedUserGrpId= new ArrayList();

			// The list holds the single ID 1, the only group passed to getResNotifiedID below.
			resGrpNotifyId.add(new Long("1"));

			String tempActionType=reportType;
			// In MSP mode the report type is split on '_' and the loop keeps the token just before
			// the last one. Example: 'PASSEXPIRY_7' gives two tokens and yields 'PASSEXPIRY', and
			// 'A_B_C' yields 'B'. A type with no '_' is left unchanged because the loop assigns
			// nothing.
			if(MSPUtil.isMSPEnabled){
				String[] temp=null;
				temp=reportType.split("_");
				int tmpVarSize=temp.length;
				int checkSize=tmpVarSize-1;
				for(int i=0;i<tmpVarSize;i++){
					if(i!=checkSize){
						tempActionType=temp[i];
					}
				}
			}
			// Getting the data from global notification table 
			resNotifyId=PMPNotificationUtils.getResNotifiedID(resGrpNotifyId,tempActionType);	
			// Each flag records whether the fetched notification settings contain the given type
			// code. Together the flags decide which recipient sources are collected below.
			boolean notifyUserTypeStat=false;
			notifyUserTypeStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"3");
			boolean notifyUserOtherStat=false;
			notifyUserOtherStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"7");
			boolean notifyUserGrpTypeStat=false;
			notifyUserGrpTypeStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"4");
			boolean notifyUserMailStat=false;
			notifyUserMailStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"5");
			boolean notifyAdminTypeStat=false;
			notifyAdminTypeStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"10"); //Admin notification type
			boolean notifyAuditorTypeStat=false;
			notifyAuditorTypeStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"11"); //Auditor

			// Looked up from the full report type, not the trimmed one. It is compared below with
			// 'both' and 'xls', and any other value yields a PDF only.
			String reportFormat = PMPReportUtils.getReportFormatType(reportType);

			// Only If user type notification (3) and to user (7) send notification will enter 
			if(notifyUserTypeStat&&notifyUserOtherStat)
			{
				notifiedUserId=PMPNotificationUtils.getNotifiedUserId(resNotifyId);
			}	
			// Only If user group type notification (4) and to user (7) send notification will enter 
			if(notifyUserGrpTypeStat&&notifyUserOtherStat)
			{	
				notifiedUserGrpId=PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
			}
			// Only If user group notification size not equoal to 0  send notification will enter
			if(notifiedUserGrpId.size()!=0)
			{	
				int j=0;
				for(j=0;j<notifiedUserGrpId.size();j++)
				{
					notifiedUserId.add(notifiedUserGrpId.get(j));
				}
			}

			// if to users is admin
			if (notifyAdminTypeStat) {
				Map<Long, String[]> admins = PMPUserUtil.getUsersWithRole(RoleConstants.DefaultRoles.ADMINISTRATOR.roleName,MSPUtil.isMSPEnabled);
				for (Long adminId :admins.keySet()) {
					if (!notifiedUserId.contains(adminId)){
						notifiedUserId.add(adminId);
					}
				}
			}
			// if to users is auditor
			if (notifyAuditorTypeStat) {
				Map<Long, String[]> auditors = PMPUserUtil.getUsersWithRole(RoleConstants.DefaultRoles.PASSWORD_AUDITOR.roleName,MSPUtil.isMSPEnabled);
				for (Long adminId :auditors.keySet()) {
					if (!notifiedUserId.contains(adminId)){
						notifiedUserId.add(adminId);
					}
				}
			}
			// Same list object as notifiedUserId, not a copy. Its size sets how many user
			// addresses follow the plain mail addresses in toAddress.
			ArrayList usersIdToNotify = notifiedUserId;
			ArrayList notifyMailId= new ArrayList();
			// Only If to user mail notification (5) is enabled
			if(notifyUserMailStat)
			{
				notifyMailId=PMPNotificationUtils.getNotifyMailId(resNotifyId);
			}
			ArrayList userMailId= new ArrayList();

			//Adding mail notification list into usermailid arraylist
			int k=0;        	
			// Copies the configured mail addresses; when mail notification is off, notifyMailId is
			// the empty list created above and the loop does nothing.
			for(k=0;k<notifyMailId.size();k++)
			{
				userMailId.add(notifyMailId.get(k));
			}

			// The array is sized exactly for both sources: plain addresses fill the first slots
			// and user addresses follow. Example: 2 mail addresses and 3 user IDs give a length of
			// 5, with the users at indexes 2, 3 and 4.
			int toAddressSize = userMailId.size()+ usersIdToNotify.size();
			String[] toAddress = new String[toAddressSize];
			String emailAddress="";	

			//Adding into Array
			int l=0;

			for(l=0;l<userMailId.size();l++)
			{
				emailAddress=(String) userMailId.get(l);
				toAddress[l]=emailAddress;
			}			

			//Adding user list email id into toAddress Array if not null
			int mailidsize=userMailId.size();
			for(int m=0;m<usersIdToNotify.size();m++)
			{
				Long userId=(Long) usersIdToNotify.get(m);
				// Offset past the plain addresses so the two sources never overwrite each other.
				int n=mailidsize + m;
				emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
				toAddress[n]=emailAddress;
			}				

			// Branches test prefixes in order and the first match wins, so a longer prefix must
			// stay above the shorter one it extends, e.g. 'ISO27001Requirement91' above
			// 'ISO27001Requirement' and 'NERCRequirement004' above 'NERCRequirement'. A type
			// matching no branch leaves subject, viewName, xlsViewName, title and message as empty
			// strings.
			if(reportType.startsWith("PASSDISTRIBUTION")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report");
				viewName = "PasswordDistributionReport";
				xlsViewName = "XlsInventory";
				title = "PasswordInventory";
				message = I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing_0",new Object[]{companyName});
			}
			else if(reportType.startsWith("PASSCOMPLIANCE")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report");
				viewName = "PasswordComplianceReport";
				xlsViewName = "XlsPasswordCompliance";
				title = "ComplianceReport";
				message = I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing_0",new Object[]{companyName});
			}
			else if(reportType.startsWith("PASSEXPIRY")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report");
				viewName = "PasswordExpiryReport";
				xlsViewName = "XlsExpiry";
				title = "PasswordExpiry";
				message = I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing_0",new Object[]{companyName});
			}
			else if(reportType.startsWith("PASSINTEGRITY")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.Password_Integrity_Report");
				viewName = "PasswordIntegrityReport";
				xlsViewName = "XlsIntegrity";
				title = "PasswordIntegrity";
				message = I18N.getMsg("java.MailReport.Attached_is_the_report_providing_password_integrity",new Object[]{companyName});
			}
			else if(reportType.startsWith("PASSACTIVITY")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report");
				viewName = "PasswordActivityReport";
				xlsViewName = "XlsPassActivity";
				title = "PasswordActivity";
				// Unlike the inventory, compliance and expiry branches, the activity and access
				// branches pass no company name into the message.
				message = I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing_0",new Object[]{});
			}
			else if(reportType.startsWith("USERACCESS")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report");
				viewName = "UserAccessReport";
				xlsViewName = "XlsUserAccessReport";
				title = "UserAccess";
				message = I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing_0",new Object[]{});
			}
			else if(reportType.startsWith("USERACTIVITY")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report");
				viewName = "UserActivityReport";
				xlsViewName = "XlsUserActivity";
				title = "UserActivity";
				message = I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing_0",new Object[]{});
			}
			else if(reportType.startsWith("EXECUTIVEREPORT")) {
				subject = I18N.getMsg("java.AuditUtils.Executive_Report");
				viewName = "ExecutiveReport";
				xlsViewName = "UserActivityUserList";
				title="ExecutiveReport";
				message = I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing");
			}
			else if(reportType.startsWith("SECTION2")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.PCI_Compliance_Report_for_Requirement_2");
				viewName = "PciRequirement2";
				xlsViewName = "XlsRequirement2";
				title="Pci Requirement 2 Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_PCI_Compliance_2");
			}
			else if(reportType.startsWith("SECTION3")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.PCI_Compliance_Report_for_Requirement_3");
				viewName = "PciRequirement3";
				xlsViewName = "XlsRequirement3";
				title="PciRequirement3Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_PCI_Compliance_3");
			}
			else if(reportType.startsWith("SECTION8")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.PCI_Compliance_Report_for_Requirement_8");
				viewName = "PciRequirement8";
				xlsViewName = "XlsRequirement8";
				title="PciRequirement8Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_PCI_Compliance_8");
			}
			else if(reportType.startsWith("SECTION10")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.PCI_Compliance_Report_for_Requirement_10");
				viewName = "PciRequirement10";
				xlsViewName = "XlsRequirement10";
				title="PciRequirement10Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_PCI_Compliance_10");
			}
			else if(reportType.startsWith("SECTION12")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.PCI_Compliance_Report_for_Requirement_12");
				viewName = "PciRequirement12";
				xlsViewName = "XlsRequirement12";
				title="PciRequirement12Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_PCI_Compliance_12");
			}
			else if(reportType.startsWith("SECTION7")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.PCI_Compliance_Report_for_Requirement_7");
				viewName = "PciRequirement7";
				xlsViewName = "XlsRequirement7";
				title="PciRequirement7Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_PCI_Compliance_7");
			}
			else if(reportType.startsWith("ALLSECTION")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.PCI_Compliance_Report_for_All");
				viewName = "PciReport";
				xlsViewName = "XlsPciReport";
				title="PciReport";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_PCI_Compliance");
			}else if(reportType.startsWith("ISO27001Requirement91")) {
				subject = I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1");
				viewName = "ISO27001Requirement9_1";
				xlsViewName = "XlsISO27001Requirement9_1";
				title="ISO27001Requirement9_1Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_ISO27001_Compliance_9_1");
			}
			else if(reportType.startsWith("ISO27001Requirement92")) {
				subject = I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2");
				viewName = "ISO27001Requirement9_2";
				xlsViewName = "XlsISO27001Requirement9_2";
				title="ISO27001Requirement9_2Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_ISO27001_Compliance_9_2");
			}
			else if(reportType.startsWith("ISO27001Requirement93")) {
				subject = I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3");
				viewName = "ISO27001Requirement9_3";
				xlsViewName = "XlsISO27001Requirement9_3";
				title="ISO27001Requirement9_3Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_ISO27001_Compliance_9_3");
			}
			else if(reportType.startsWith("ISO27001Requirement94")) {
				subject = I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4");
				viewName = "ISO27001Requirement9_4";
				xlsViewName = "XlsISO27001Requirement9_4";
				title="ISO27001Requirement9_4Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_ISO27001_Compliance_9_4");
			}
			else if(reportType.startsWith("ISO27001Requirement")) {
				subject = I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report");
				viewName = "ISO27001Requirement";
				xlsViewName = "XlsISO27001Requirement";
				title="ISO27001RequirementReport";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_ISO27001_Compliance");
			}			
			else if(reportType.startsWith("NERCRequirement004")) {
				subject = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
				viewName = "NERCRequirement_004";
				xlsViewName = "XlsNERC_CIP-004-3a";
				title="NERCRequirement_004Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_NERC_Compliance_004");
			}
			else if(reportType.startsWith("NERCRequirement005")) {
				subject = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
				viewName = "NERCRequirement_005";
				xlsViewName = "XlsNERC_CIP-005-3a";
				title="NERCRequirement_005Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_NERC_Compliance_005");
			}
			else if(reportType.startsWith("NERCRequirement007")) {
				subject = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
				viewName = "NERCRequirement_007";
				xlsViewName = "XlsNERC_CIP-007-3a";
				title="NERCRequirement_007Report";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_NERC_Compliance_007");
			}
			else if(reportType.startsWith("NERCRequirement")) {
				subject = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
				viewName = "NERCRequirement";
				xlsViewName = "XlsNERCRequirement";
				title="NERCRequirementReport";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_NERC_Compliance");
			}			
			else if(reportType.startsWith("ACCESSCONTROLREPORT")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report");
				viewName = "AccessControlReport";
				xlsViewName = "XlsAccessControlReport";
				title="AccessControlReport";
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_is_the_report_providing_details_for_access_control");
			}
			else if(reportType.equals("USERRESOURCEACCESS")) {
				subject = I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report");
				viewName = "ChooseUserReport";
				xlsViewName = "ChooseUserReport";
				title=I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report");
				message=I18N.getMsg("java.PMPReportScheduleTask.Attached_report_for_user_resource_access_control");	
			}
			else if(reportType.equals("USERRESOURCEGROUPACCESS")) {
				subject = I18N.getMsg("");
				viewName = "ChooseUserReport";
				xlsViewName = "ChooseUserReport";
				title=I18N.getMsg("");
				message=I18N.getMsg("");	
			}
			else if(reportType.equals("USERGROUPMEMBERS")) {
				subject = I18N.getMsg("");
				viewName = "ChooseUserReport";
				xlsViewName = "ChooseUserReport";
				title=I18N.getMsg("");
				message=I18N.getMsg("");	
			}
			else if(reportType.equals("USERGROUPRESOURCEGROUP")) {
				subject = I18N.getMsg("");
				viewName = "ChooseUserReport";
				xlsViewName = "ChooseUserReport";
				title=I18N.getMsg("");
				message=I18N.getMsg("");	
			}
			else if(reportType.equals("USERACCESSCTRLRESLIST")) {
				subject = I18N.getMsg("");
				viewName = "ChooseUserReport";
				xlsViewName = "ChooseUserReport";
				title=I18N.getMsg("");
				message=I18N.getMsg("");	
			}
			else if(reportType.equals("USERACCCONTROLLEDRES")) {
				subject = I18N.getMsg("");
				viewName = "ChooseUserReport";
				xlsViewName = "ChooseUserReport";
				title=I18N.getMsg("");
				message=I18N.getMsg("");	
			}
			else if(reportType.equals("USERRESOURCEOPERATION")) {
				subject = I18N.getMsg("");
				viewName = "ChooseUserReport";
				xlsViewName = "ChooseUserReport";
				title=I18N.getMsg("");
				message=I18N.getMsg("");	
			}
			else if(reportType.equals("USERAUDITTENDAYS")) {
				subject = I18N.getMsg("");
				viewName = "ChooseUserReport";
				xlsViewName = "ChooseUserReport";
				title=I18N.getMsg("");
				message=I18N.getMsg("");	
			}
			else if(reportType.startsWith("UnsharedPassword")) {
				subject = I18N.getMsg("java.ReportUtil.Unshared_passowords_Report");
				viewName = "PasswordNotShared";
				xlsViewName = "XlsPassDashBrdUnsharedDetails";
				title=I18N.getMsg("UnsharedPasswords");
				message=I18N.getMsg("java.MailReport.Attached_is_the_report_providing_unshared_password_report", new Object[] { companyName });
			}

			// Reports are written under the server.dir system property. mkdirs creates the folder
			// on the first run and leaves an existing one as it is.
			String home = System.getProperty("server.dir");
			File ftmp = new File(home+"/reports");
			ftmp.mkdirs();

			String domainName = ResourceUtils.getUserDomainName(createdByUserId);
			String createdByUserLoginName = PMPUtils.getUserName(createdByUserId);
			String createdByUserAudiName = PMPUtils.getUserAuditName(createdByUserId);

			// Falls back to the name stored with the schedule when the user's audit name fails
			// MSPUtil.isValid; the chosen name is the one written to the task audit.
			createdByUserAudiName = MSPUtil.isValid(createdByUserAudiName) ? createdByUserAudiName : AuditUtils.getScheduleCreatedUserName(instanceId);

			String oldSkipFlagValue = null;
			try {
				// An MSP administrator's credential is built with the organisation filter switched
				// off. The finally puts back the value read here, which stays null when the flag
				// was not switched.
				if (MSPUtil.isMSPEnabled && isMSPAdmin) {
					oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
					PMPThreadLocal.setSkipOrganizationFilter("true");
				}
				// From here on the run acts as the schedule's creator: every export and PDF below
				// is generated after this credential is set, and the outer finally flushes it.
				cr = AuthDBUtil.constructCredential(createdByUserLoginName, "PassTrix", domainName);
				AuthUtil.setUserCredential(cr);
			} finally {
				PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
			}

			// A run at 14:07:09 on day 5 gives 'PasswordExpiry-<month>_5_14_07_09.pdf', where
			// <month> is the short month name in the default locale. Names only go down to the
			// second, so two runs of one title within a second would share a file.
			SimpleDateFormat df = new SimpleDateFormat("MMM_d_H_mm_ss");
			String fname = title + "-" + df.format(new Date())+".pdf";
			String fname1 = title + "-" + df.format(new Date())+".xlsx";
			HashMap parameterMap = new HashMap();
			// userId is always passed so the views can be built for the schedule creator; other
			// keys are added below depending on the report type.
			parameterMap.put("userId", createdByUserId);
			// A view name may carry request parameters after ';' as comma-separated key=value
			// pairs. Example: 'View;a=1,b=2' becomes view 'View' with a=1 and b=2 in parameterMap.
			// A pair without '=' makes indexOf return -1, and the substring call then throws.
			int index = viewName.indexOf(";");
			if(index != -1)
			{
				String paramString = viewName.substring(index + 1, viewName.length()); 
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
					value = tempStr.substring(index1 + 1, tempStr.length());
					parameterMap.put(key, value);
				}
			}
			// The PCI requirement 12 report covers the last seven days. A run on day 10 sets
			// START_DATE to day 3 at 00:00:00 and END_DATE to day 10 at 23:59:59, both as
			// yyyy-MM-dd followed by the time.
			if(reportType.startsWith("SECTION12")) {
				Calendar now = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Calendar working = (Calendar)now.clone();
				working.add(Calendar.DAY_OF_YEAR, -7);
				String stDate = formatter.format(working.getTime());
				String enDate = formatter.format(now.getTime());
				stDate = stDate+" 00:00:00";
				enDate = enDate+" 23:59:59";
				parameterMap.put("START_DATE",stDate); 
				parameterMap.put("END_DATE",enDate);
			}
			if(reportType.startsWith("UnsharedPassword")) { 
				parameterMap.put("VIEWNAME","PasswordNotShared");
			}
			// The first test already matches every 'NERCRequirement' type, so the three longer
			// prefixes add no cases. Each NERC report gets the localised operation labels.
			if(reportType.startsWith("NERCRequirement")||reportType.startsWith("NERCRequirement004")|| reportType.startsWith("NERCRequirement005")|| reportType.startsWith("NERCRequirement007")) {
				parameterMap.put("OPRTYPEAD",I18N.getMsg("java.ActiveDirectoryUtil.User_Imported_from_Active_Directory"));
				parameterMap.put("OPRTYPELDAP",I18N.getMsg("java.LDAPImport.User_Imported_from_LDAP"));
				parameterMap.put("OPRTYPEDELETED",I18N.getMsg("java.ReportUtil.User_Deleted"));
			}
			// Sets a JVM-wide system property, seen by every thread, before the request wrapper is
			// built.
			System.setProperty("contextDIR", "PassTrix");
			// Wraps parameterMap as the request that the PDF and Excel generators read their
			// parameters from.
			HttpReqWrapper requestWrapper = new HttpReqWrapper("/",parameterMap,new HashMap());

			File f = new File(ftmp,fname);
			File f1 = new File(ftmp,fname1);
			FileOutputStream fos = null;
			FileOutputStream fos1 = null;
			// Failures while writing the files end the run before any mail is sent. The streams
			// are still closed.
			try
			{
				fos = new FileOutputStream(f);
				// Both values are read once and applied to whichever files are generated; the
				// password is used only when isEncryptExport is true.
				boolean isEncryptExport= PrivacySettingUtil.isEncryptExportEnabled();
				String password=PrivacySettingUtil.getPasswordForEncryptedExport(MSPUtil.getLoggedInUserId());
				// 'both' and 'xls' produce the XLSX file, and the PDF block below runs for every
				// format except 'xls', so 'both' yields two files and two mails.
				if(reportFormat.equals("both") || reportFormat.equals("xls"))
				{
					fos1 = new FileOutputStream(f1);
					// The inventory export builds a streaming POI workbook itself instead of
					// reading the request wrapper; userIds and the two trailing arguments are
					// passed as null.
					if("XlsInventory".equals(xlsViewName)){
						ArrayList userIds = null;
						PasswordsInventoryAsExcel exportxls = new PasswordsInventoryAsExcel();
						SXSSFWorkbook wb = new SXSSFWorkbook();
						wb = exportxls.generateWorkBook(wb, xlsViewName, userIds, null,null);
						try{
							wb.write(fos1);
						}finally{
							// dispose deletes the temporary files an SXSSFWorkbook keeps for rows
							// it has flushed, so it runs even when write fails.
							wb.dispose();
						}
					}
					else{
						PMPExportAsExcel exportxls = new PMPExportAsExcel();
						exportxls.generateXLS(xlsViewName,requestWrapper,fos1);
					}  
					if(isEncryptExport)
					{
						// The zip replaces f1, so the mail below attaches the zip instead of the
						// plain XLSX. The zip name is built from viewName, not title.
						String zipFileName=ftmp + File.separator +viewName+"_xls_-"+ df.format(new Date())+ ".zip";
						PrivacySettingUtil.getPwdProtectedZipFile(f1, password, zipFileName,true);
						f1 = new File(zipFileName);
					}
				}
				if(!reportFormat.equals("xls"))
				{
					PDFUtil.generatePDF(viewName,requestWrapper,fos);
					if(isEncryptExport)
					{
						String  zipFileName=ftmp + File.separator +viewName+"_pdf_-"+ df.format(new Date())+ ".zip";
						PrivacySettingUtil.getPwdProtectedZipFile(f, password, zipFileName,true);
						// Same for the PDF: f now points at the zip, and that zip is what gets
						// mailed.
						f=new File(zipFileName);
					}
				}
			}
			catch(Exception ex)
			{
				// Printed and rethrown so the outer catch ends the run before any mail or audit
				// entry, while the finally below still closes both streams.
				ex.printStackTrace();
				throw ex;
			} finally {	
				// Both streams are closed before mailing; fos1 stays null when no XLSX was
				// requested.
				if (fos!=null) {
					fos.close();
				}
				if (fos1!=null) {
					fos1.close();
				}
			}
			if(reportFormat.equals("both") || reportFormat.equals("xls"))
			{
				// Each format goes out as its own mail to the same recipients, with a localised
				// suffix naming the format added to the subject and the body.
				ClientUtil.sendMail(toAddress,subject+I18N.getMsg("java.PMPReportScheduleTask.__XLS"),message+I18N.getMsg("java.PMPReportScheduleTask._in_XLS_format"),f1,"text/html;charset=UTF-8",true);
			}
			if(!reportFormat.equals("xls"))
			{
				ClientUtil.sendMail(toAddress,subject+I18N.getMsg("java.PMPReportScheduleTask.__PDF"),message+I18N.getMsg("java.PMPReportScheduleTask._in_PDF_format"),f,"text/html;charset=UTF-8",true);
			}

			// The end time is taken after the mails are sent, so the audited span includes
			// generation and mailing.
			currentTime = System.currentTimeMillis(); //getting end time
			Timestamp endTime = new Timestamp(currentTime.longValue());
			String scheduleName = PMPNotificationUtils.getScheduleName(instanceId);
			String type = AuditConstants.reportSchedule;
			String taskName = AuditUtils.getTaskAuditNameForReport(scheduleName);

			// Recorded only when every step above succeeded; a failure jumps to the catch and
			// leaves no audit entry for the run.
			PMPNotificationUtils.TaskAudit(scheduleName,startTime,endTime,createdByUserAudiName,I18N.getMsg("java.LDAPUserSyncTask.Success"),type,taskName);

		}
		catch(Exception ex)
		{
			// Errors are printed and swallowed, so executeTask returns normally and the task
			// engine gets no TaskExecutionException from a failed run.
			ex.printStackTrace();
		}
		finally {
			// Runs on every path, including the early return, so MSP thread-local settings don't
			// carry over into the next task run on this thread.
			if (MSPUtil.isMSPEnabled) {
				PMPThreadLocal.clearClientThreadSettings();
			}
			// Credentials are flushed only if one was built; a failure before constructCredential
			// leaves cr null.
			if(cr!=null) {
				AuthUtil.flushCredentials();
			}
		}
	}

	public void stopTask() throws TaskExecutionException
	{
		// Only logs: it neither interrupts nor signals a run that is already inside executeTask.
		log.log(Level.INFO, "stopTask called");
		System.out.println("StopTask Called");
	}

}
