/*
 * Builds a scheduled custom report and mails it. It resolves the custom-report view from the
 * schedule's report type, collects recipients from the view's notification settings and logs in as
 * the schedule's creator. It then writes the report as PDF, XLSX or both under server.dir/reports,
 * mails each file and records a success audit. Under MSP, the creator's organization and role
 * flags go into PMPThreadLocal first; thread settings and the credential are released in the outer
 * finally block, and on any exception the error is printed and no audit is written.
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
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.xls.CustomInventoryAsExcel;
import com.adventnet.passtrix.client.xls.PMPExportAsExcel;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUsingJasper;
import com.adventnet.passtrix.reports.CustomReportUtils;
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
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class PMPCustomReportSchTask implements Task
{
	private Logger log = Logger.getLogger(PMPCustomReportSchTask.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		this.log.log(Level.INFO, "Calling PMPCustomReportSchedule Task .....");
		Long currentTime = Long.valueOf(System.currentTimeMillis());
		Credential cr = null;
		// The start time is taken before any work, so the task audit covers the whole run,
		// including report generation and mailing.
		Timestamp startTime = new Timestamp(currentTime.longValue());
		String oldSkipFlagValue=null;

		try
		{
			Long instanceId = (Long)taskContext.getID();
			if (instanceId != null)
			{
				String subject = "";
				String message = "";
				String viewName = "";
				String companyName = PMPUtils.getCompanyName();
				Boolean isMSPAdmin = Boolean.valueOf(false);
				Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
				String reportType = PMPNotificationUtils.getReportTypeForScheduleFromTask(instanceId);

				// Under MSP, the company name used in the mail comes from the instance's
				// organization, and the creator's MSP user and admin flags decide how data is
				// filtered on this thread.
				if (MSPUtil.isMSPEnabled)
				{
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					companyName = OrganizationUtil.getInstance().getOrganizationName(orgId);
					Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
					 isMSPAdmin = MSPUtil.isMSPAdmin(createdByUserId, isMSPUser);

					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
					PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
				}
				//get the view name,sub module name,report name
				String[]  val= reportType.split("_");
				// The view id is the second underscore-separated part of the report type, so
				// "X_42" gives 42; a type without an underscore throws and ends the run.
				Long crViewId = Long.parseLong(val[1]);
				String crViewName = CustomReportUtils.getCRViewName(crViewId);
				String subModuleName = CustomReportUtils.getCRSubModuleName(crViewId);
				String reportName = CustomReportUtils.getCRReportName(crViewId);
				ArrayList resGrpNotifyId = new ArrayList();
				ArrayList notifiedUserId = new ArrayList();
				ArrayList resNotifyId = new ArrayList();
				ArrayList notifiedUserGrpId = new ArrayList();
				resGrpNotifyId.add(crViewId);
				// Notification rows are looked up for this view under CUSTOMREPORT, and each flag
				// below checks whether those rows carry the given notify code.
				resNotifyId=PMPNotificationUtils.getResNotifiedID(resGrpNotifyId, "CUSTOMREPORT");
				boolean notifyUserTypeStat = false;
				notifyUserTypeStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"3");
				boolean notifyUserOtherStat = false;
				notifyUserOtherStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"7");
				boolean notifyUserGrpTypeStat = false;
				notifyUserGrpTypeStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"4");
				boolean notifyUserMailStat = false;
				notifyUserMailStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"5");
				boolean notifyAdminTypeStat = false;
				notifyAdminTypeStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"10");
				boolean notifyAuditorTypeStat = false;
				notifyAuditorTypeStat=PMPNotificationUtils.getNotifyUserStat(resNotifyId,"11");

				String reportFormat  = PMPReportUtils.getReportFormatType(reportType);
				boolean isPdf = false;
				boolean isXls = false;
				boolean isBoth = false;
				if(reportFormat.equals("pdf")){
					isPdf = true;
				}
				else if(reportFormat.equals("xls")){
					isXls = true;
				}
				else
					isBoth = true;

				// Individual users are loaded only when codes 3 and 7 are both set, and user
				// groups only when 4 and 7 are set; group ids are then appended to the same list
				// as the user ids.
				if(notifyUserTypeStat && notifyUserOtherStat )
				{
					notifiedUserId=PMPNotificationUtils.getNotifiedUserId(resNotifyId);
				}
				if(notifyUserGrpTypeStat && notifyUserOtherStat)
				{
					notifiedUserGrpId=PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
				}
				int j = 0;

				if(notifiedUserGrpId.size()!=0)
				{
					for(j=0;j<notifiedUserGrpId.size();j++)
					{
						notifiedUserId.add(notifiedUserGrpId.get(j));
					}    
				}

				if(notifyAdminTypeStat)
				{
					Hashtable admins = PersistenceHandler.getUsers("Administrator");
					// The loop takes half the table's size as the user count and reads keys from
					// USERID_0 upward, so a table of 6 entries yields USERID_0 to USERID_2. Ids
					// already in the list are skipped, so no one is added twice.
					int adminsSize = admins.size()/2;
					for(int i=0;i<adminsSize; i++)
					{
						long adminId=((Long)admins.get("USERID_"+i)).longValue();
						if(!notifiedUserId.contains(adminId))
						{
							notifiedUserId.add(Long.valueOf(adminId));
						}
					}
				}
				if(notifyAuditorTypeStat)
				{
					Hashtable auditors = PersistenceHandler.getUsers("Password Auditor");
					int auditorsSize = auditors.size()/2;
					for(int i=0;i<auditorsSize;i++)
					{
						long auditId=((Long)auditors.get("USERID_"+i)).longValue();
						if(!notifiedUserId.contains(auditId))
						{
							notifiedUserId.add(Long.valueOf(auditId));
						}
					}
				}

				ArrayList usersIdToNotify = notifiedUserId;
				ArrayList notifyMailId = new ArrayList();

				if(notifyUserMailStat)
				{
					notifyMailId=PMPNotificationUtils.getNotifyMailId(resNotifyId);
				}

				ArrayList userMailId = new ArrayList();
				int k = 0;
				for(k=0;k<notifyMailId.size();k++)
				{
					userMailId.add(notifyMailId.get(k));
				}     
				// The recipient array holds the explicit mail addresses first and then one address
				// per user id, starting at offset mailidsize. With 2 addresses and 3 users, the
				// users fill slots 2 to 4 of a 5-slot array.
				int toAddressSize = userMailId.size()+usersIdToNotify.size();

				String[] toAddress = new String[toAddressSize];
				String emailAddress = "";
				int l = 0;
				for(l=0;l<userMailId.size();l++)
				{
					emailAddress = (String)userMailId.get(l);
					toAddress[l]=emailAddress;
				}  
				int mailidsize =userMailId.size();      
				for(int m=0;m<usersIdToNotify.size();m++)
				{
					Long userId= (Long)usersIdToNotify.get(m);
					int n=mailidsize+m;
					emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
					toAddress[n]=emailAddress;

				}

				String home = System.getProperty("server.dir");
				File ftmp = new File(home + "/reports");
				ftmp.mkdirs();
				String domainName = ResourceUtils.getUserDomainName(createdByUserId);
				String createdByUserLoginName = PMPUtils.getUserName(createdByUserId);

				try{
					// For an MSP admin, the organization filter is switched off only while the
					// creator's credential is built, and the finally block writes back the value
					// saved before the switch.
					if(MSPUtil.isMSPEnabled && isMSPAdmin.booleanValue())
					{
						oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
						PMPThreadLocal.setSkipOrganizationFilter("true");
					}
					cr = AuthDBUtil.constructCredential(createdByUserLoginName, "PassTrix", domainName);
					// Report generation below runs under this credential, so the creator's own
					// data access shapes the report; the outer finally block flushes it.
					AuthUtil.setUserCredential(cr);
				}
				finally{
					PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
				}


				// Each file name is the report name plus month, day, hour, minute and second, such
				// as name-MMM_d_H_mm_ss.pdf; the PDF and XLSX names are formatted by separate
				// calls.
				SimpleDateFormat df = new SimpleDateFormat("MMM_d_H_mm_ss");
				String fname = reportName+"-"+df.format(new Date())+".pdf";
				String fname1 = reportName+"-"+df.format(new Date())+".xlsx";

				HashMap parameterMap = new HashMap();

				// A view name of the form name;key=value,key=value is cut at the semicolon, and
				// each pair becomes a request parameter, so v;a=1,b=2 gives a=1 and b=2. The three
				// values put below are added later and so replace any pair with the same key.
				int index = viewName.indexOf(";");
				if(index!=-1)
				{
					String paramString = viewName.substring(index+1, viewName.length());
					viewName = viewName.substring(0, index);
					StringTokenizer strTok = new StringTokenizer(paramString, ",");
					String tempStr = null;
					int index1=-1;
					String key = null;
					String value =  null;
					while(strTok.hasMoreTokens())
					{
						tempStr = strTok.nextToken();
						index1=tempStr.indexOf("=");
						key = tempStr.substring(0, index1);
						value = tempStr.substring(index1+1, tempStr.length());
						parameterMap.put(key, value);
					}
				}
				parameterMap.put("VIEWNAME", crViewName);
				parameterMap.put("SUBMODULENAME", subModuleName);
				parameterMap.put("REPORTNAME", reportName);
				System.setProperty("contextDIR", "PassTrix");
				HttpReqWrapper requestWrapper = new HttpReqWrapper("/", parameterMap, new HashMap());
				File f = new File( ftmp, fname );
				File f1 = new File( ftmp, fname1 );
				FileOutputStream fos = null;
				FileOutputStream fos1 = null;
				long reporttype = CustomReportUtils.getReportType(crViewName);

				try {

					fos = new FileOutputStream(f);
					// XLSX is written only for the exact values both or xls; any other format
					// value produces only the PDF.
					if(reportFormat.equals("both") || reportFormat.equals("xls"))
					{
						fos1 = new FileOutputStream(f1);
						// Views whose report type is not 2 go through the view-based exporters
						// writing to the opened stream; type 2 views use the Jasper SQL report,
						// which is given the file itself.
						if(reporttype!=2)
						{

							PMPExportAsExcel exportxls=new PMPExportAsExcel();
							if(subModuleName !=null && (subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity") || subModuleName.equals("Password Compliance"))){
								boolean isOptimizedQueryChangeAllowed=ResourceTabHandler.isOptimizedQueryChangeAllowed();
								// For Password Inventory with the optimized query allowed, a
								// streaming SXSSF workbook is built over all PMP user ids. The
								// dispose call in the finally block removes its temporary files
								// even when writing fails.
								if(subModuleName.equals("Password Inventory") && isOptimizedQueryChangeAllowed){
									ArrayList userIds  = PMPReportUtils.getPmpUserIds();
									CustomInventoryAsExcel exportinventoryxls=new CustomInventoryAsExcel();
									SXSSFWorkbook wb =new SXSSFWorkbook();
									wb =exportinventoryxls.generateWorkBook(wb,"Xls"+crViewName,userIds,null,null);
									try{
										wb.write(fos1);
									}finally{
										wb.dispose();
									}
								}
								else{
									// The four password submodules export a view named with an Xls
									// prefix before the view name; every other submodule exports
									// the view itself.
									exportxls.generateXLS("Xls"+crViewName, requestWrapper, fos1);
								}

							}
							else{

								exportxls.generateXLS(crViewName, requestWrapper, fos1);

							}
						}
						else
						{
							CustomReportUsingJasper.generateSQLReport(crViewName, null, "XLS", null, reportName,true, f1);

						}
					}
					if(!reportFormat.equals("xls"))
					{
						if(reporttype!=2)
						{
							if(subModuleName !=null && (subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity") || subModuleName.equals("Password Compliance"))){
								// For the same four submodules, the PDF is drawn from the shared
								// CustomReport view instead of the report's own view.
								PDFUtil.generatePDF("CustomReport", requestWrapper, fos);
							}
							else{
								PDFUtil.generatePDF(crViewName, requestWrapper, fos);
							}
						}
						else
						{
							CustomReportUsingJasper.generateSQLReport(crViewName, null, "PDF", null, reportName, true,f);
						}
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}
				finally
				{
					// Both streams are closed before mailing, so the files are complete when
					// attached. A generation error is rethrown to the outer handler, which skips
					// mailing and the audit.
					if (fos != null)
					{
						fos.close();
					}
					if (fos1 != null)
					{
						fos1.close();
					}
				}

				subject = reportName  + " Report";
				message = "Attached is the " + subject + " of " + companyName;

				// Each format goes out in its own mail to the same recipients, with localized
				// suffixes added to the subject and message.
				if(reportFormat.equals("both") || reportFormat.equals("xls"))
					ClientUtil.sendMail(toAddress, subject+I18N.getMsg("java.PMPReportScheduleTask.__XLS",new Object[]{ }), message+I18N.getMsg("java.PMPReportScheduleTask._in_XLS_format",new Object[]{ }), f1, "text/html;charset=UTF-8", true);
				if(!reportFormat.equals("xls"))
					ClientUtil.sendMail(toAddress, subject+I18N.getMsg("java.PMPReportScheduleTask.__PDF",new Object[]{ }), message+I18N.getMsg("java.PMPReportScheduleTask._in_PDF_format",new Object[]{ }), f, "text/html;charset=UTF-8", true);
				currentTime = Long.valueOf(System.currentTimeMillis());
				Timestamp endTime = new Timestamp(currentTime.longValue());
				String scheduleName = PMPNotificationUtils.getScheduleName(instanceId);
				String createdByUserAuditName = PMPUtils.getUserAuditName(createdByUserId);
				String type = AuditConstants.reportSchedule;
				String taskName= AuditUtils.getTaskAuditName(scheduleName);
				// The success audit is written only after the mails are sent, using the schedule's
				// audit task name and the creator's audit name.
				PMPNotificationUtils.TaskAudit(scheduleName, startTime, endTime, createdByUserAuditName,"Success", type,taskName);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (MSPUtil.isMSPEnabled)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
			// The credential is flushed only if one was set, and the MSP thread settings are
			// cleared above, so neither carries into later work on this thread.
			if (cr != null)
			{
				AuthUtil.flushCredentials();
			}
		}
	}

	public void stopTask() throws TaskExecutionException
	{
		this.log.log(Level.INFO, "stopTask called");
	}
}
