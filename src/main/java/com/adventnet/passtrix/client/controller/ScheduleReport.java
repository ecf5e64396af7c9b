/*
 * Creates, changes or removes the schedule of a standard or user report, taken from REPORTTYPE or,
 * when that is empty, USERREPORTTYPE. The steps match the custom report flow: a one-time start
 * must lie in the future, "Never" deletes and audits, and any other type replaces any same-named
 * schedule row and starts a new one. When MSP is enabled and the thread is not flagged by
 * isMSPOrgInThread, the org id from the thread is built into the schedule name and the stored
 * report type. Removal goes through deleteReportSchedule, which reaches the task instance from the
 * Schedule row by way of Task_Input. Responses carry no params.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.json.JSONObject;

public class ScheduleReport extends DefaultViewController implements	WebConstants {

	private static Logger log = Logger.getLogger(ScheduleReport.class.getName());

	public ScheduleReport() {
	}

	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {

		// The message is replaced by "updated" when a schedule exists or the type is "Never", and
		// by the date message on any exception.
		String message = I18N.getMsg("java.ScheduleReport.Schedule_added_successfully");
		String reportType = request.getParameter("REPORTTYPE");
		String userReportType=request.getParameter("USERREPORTTYPE");
		boolean isScheduleAvailable = false;

		// USERREPORTTYPE is used only when REPORTTYPE is null or empty and USERREPORTTYPE is
		// neither. If both are missing, reportType stays null; the equals call inside the try then
		// throws and the date message is returned with nothing deleted.
		if (((reportType == null) || (reportType.equals("")))	&& (!(userReportType == null) && !(userReportType.equals("")))) {
			reportType = userReportType;
		}

		Long loginUserId = PersistenceHandler.getUserId(request);

		String schName = reportType + "_Schedule";
		String orgReportType=reportType;
		
		// With reportType "R" and org id "5", schName becomes "R_5_Schedule" and orgReportType
		// becomes "R_5". Otherwise orgReportType equals reportType.
		if(MSPUtil.isMSPEnabled&& !MSPUtil.isMSPOrgInThread()){
			String orgId=MSPUtil.getOrgIdFromThreadLocal();
			schName = reportType + "_"+orgId + "_Schedule";
			orgReportType = reportType + "_" + orgId;
		}

		request.getParameterNames();

		ScheduleUtil util = new ScheduleUtil();
		ScheduleContext shC = null;
		try {

			String startMin = request.getParameter("startTimeM");
			String startHr = request.getParameter("startTimeH");
			String sch_Type = request.getParameter("scheduleType");
			String reportFormat = request.getParameter("reportFormat");
			String once_n = request.getParameter("once_now");
			String once_later = request.getParameter("once_later");
			if (reportType.equals("EXECUTIVEREPORT")) {
				reportFormat = "pdf";
			}

			/**
			 * Validate for the date and time
			 */
			if ("Once".equals(sch_Type)) {
				if (once_later != null) {
					if ("later".equals(once_later)) {
						String tdate = request.getParameter("onceStartDate");
						String tTime = startHr + ":" + startMin;
						long milliSecs = util.getTimeInMillis(tdate, tTime);

						Calendar tNow = Calendar.getInstance();
						tNow.setTime(new Date());
						Calendar tLater = Calendar.getInstance();
						tLater.setTime(new Date(milliSecs));
						log.log(Level.INFO, "TNow >> " + tNow.getTime().toString());
						log.log(Level.INFO, "Later >> " + tLater.getTime().toString());
						// A start time equal to now is rejected as well, because compareTo returns
						// zero.
						if (tNow.compareTo(tLater) >= 0) {
							message = I18N.getMsg("java.PasswordRotationController.Specified_schedule_time_is_less");
							return WebViewAPI.sendResponse(request, response,
									true, message, null);
						}
					}
				}
			}
			/**
			 * Provision for removing schedule
			 */
			if("Never".equals(sch_Type)){
				message = I18N.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
				// The lookup and deletion use orgReportType, which carries the same org suffix as
				// schName.
				if (PMPNotificationUtils.isReportScheduleAvailable(orgReportType,true)) {
					// The instance id and audit name are read before deleteReportSchedule removes
					// the schedule they refer to.
					Long instanceId = ScheduleUtil.getTaskInstanceId(schName+"_Notification");
					String resAuditName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					String userName = PMPUtils.getUserAuditName(loginUserId);
					deleteReportSchedule(orgReportType);
					PersistenceHandler
					.resourceAudit(resAuditName, I18NUtil
							.getMsg("java.AddAccountAction.NA"), userName,
							ipAddress, AuditConstants.scheduleDeleted);
				}
				return WebViewAPI.sendResponse(request, response, true,
						message, null);
			}

			// "now" builds a context without request timing; every other case reads timing from
			// the request.
			if (once_n != null && once_n.equals("now")) {
				shC = util.constructScheduleContext();
			} else {
				shC = util.constructScheduleContext(request);
			}

			// The existing row named orgReportType plus "_Schedule_Notification" is removed so the
			// new schedule can take that name, and the audit then reports "modified".
			if (PMPNotificationUtils.isReportScheduleAvailable(orgReportType,true)) {
				isScheduleAvailable = true;
				message = I18N.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
				DataObject dataObj = PersistenceHandler.getObjects("Schedule",
						"SCHEDULE_NAME", orgReportType + "_Schedule_Notification");
				if (dataObj.containsTable("Schedule")) {
					Row row = dataObj.getFirstRow("Schedule");
					dataObj.deleteRow(row);
					PersistenceHandler.update(dataObj);
				}
			}

			schName = schName+"_Notification";
			shC.setScheduleName(schName);
			shC.setWorkFlowName("PMPReportScheduleWorkFlow");

			// The context must be set on util before the task input is built and started on that
			// same instance.
			util.setScheduleContext(shC);
			DataObject taskInput = util.PMPReportScheduleTaskInput(
					orgReportType, shC.getScheduleType(), loginUserId);
			util.startSchedule(taskInput);

			Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
			
			// The display details and notification settings use the plain reportType, while the
			// schedule, task input and report format use orgReportType.
			JSONObject json = ViewScheduleDetails.getReportDetails(reportType);
			String msg = json.getString("readableName");
			int typeId = json.getInt("typeId");
			
			ViewScheduleDetails.addScheduleDisplayName(instanceId,msg,typeId,true);
			
			Properties actionprop = new Properties();

			String[] shanotifyUser = AuthorizationUtil.getParameterValues(request, "shanotifyUser");
			String[] shanotifyUserGrps = AuthorizationUtil.getParameterValues(request, "shanotifyUsergrp");
			String[] notifyshamailid = AuthorizationUtil.getParameterValues(request, "shamailid");
			// PassAccSet is always "true" and Typ1 and Typ2 are always "false"; every other key is
			// added only when its request field matches.
			actionprop.put("PassAccSet", "true");
			actionprop.put("PassAccTyp1Val", "false");
			actionprop.put("PassAccTyp2Val", "false");
			String paramValue = request.getParameter("PassShaOwnTy3");
			if ((paramValue != null) && (paramValue.equals("on"))) {
				actionprop.put("PassAccTyp3Val", "true");
			}
			// Since sharbutton holds one value, PassUsrTyp1Val and PassUsrTyp2Val cannot both be
			// set.
			paramValue = request.getParameter("sharbutton");
			if ((paramValue != null) && (paramValue.equals("shauser"))) {
				actionprop.put("PassUsrTyp1Val", "true");
			}
			if ((paramValue != null) && (paramValue.equals("shausergroup"))) {
				actionprop.put("PassUsrTyp2Val", "true");
			}
			paramValue = request.getParameter("shaemailbutton");
			if ((paramValue != null) && (paramValue.equals("shaemailid"))) {
				actionprop.put("PassUsrTyp3Val", "true");
			}
			paramValue = request.getParameter("PassShaOwnTy1");
			if ((paramValue != null) && (paramValue.equals("on"))) {
				actionprop.put("PassAccTyp4Val", "true");
			}
			paramValue = request.getParameter("PassShaOwnTy2");
			if ((paramValue != null) && (paramValue.equals("on"))) {
				actionprop.put("PassAccTyp5Val", "true");
			}
			// Report notifications are keyed by the fixed id "1" and the report type, not by an
			// org-qualified name.
			PMPNotificationUtils.setNotifyAction("1", reportType,
					shanotifyUser, shanotifyUserGrps, notifyshamailid,
					actionprop);

			PMPReportUtils.addReportFormatType(orgReportType,
					reportFormat);

			String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
			String userName = PMPUtils.getUserAuditName(loginUserId);
			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			// The flag set when a schedule already existed turns the audit into "modified" rather
			// than "created".
			String operationtype = isScheduleAvailable ? AuditConstants.scheduleModified
					: AuditConstants.scheduleCreated;

			PersistenceHandler
					.resourceAudit(resAudName, I18NUtil
							.getMsg("java.AddAccountAction.NA"), userName,
							ipAddress, operationtype);

		} catch (Exception ex) {
			// On a failure after the schedule context is built, the org-qualified schedule is
			// deleted, including one whose row was just removed. The date message is shown
			// whatever the cause.
			ex.printStackTrace();
			message = I18N.getMsg("java.ScheduleReport.Schedule_date_is_not_specified");
			if (shC != null) {
				deleteReportSchedule(orgReportType);
			}
		}
		return WebViewAPI.sendResponse(request, response, true,
				message, null);
	}
	
	/**
	 * Does nothing when no schedule is available or no matching Schedule row is found. For "R_5"
	 * it reads the row named "R_5_Schedule_Notification", takes its SCHEDULE_ID, finds the first
	 * Task_Input row with that id and deletes the schedule by that row's INSTANCE_ID.
	 */
	private void deleteReportSchedule(String reportType) throws Exception{
		if (PMPNotificationUtils.isReportScheduleAvailable(reportType,true)) {
			DataObject dataObj = PersistenceHandler.getObjects("Schedule","SCHEDULE_NAME", reportType + "_Schedule_Notification");
			if (dataObj.containsTable("Schedule")) {
				Row row = dataObj.getFirstRow("Schedule");
				Long schId = (Long)row.get("SCHEDULE_ID");
				dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
				// Only the first Task_Input row is used, even if several share this schedule id.
				row = dataObj.getFirstRow("Task_Input");
				Long instanceId = (Long)row.get("INSTANCE_ID");
				
				ScheduleUtil sutil = new ScheduleUtil();
				sutil.deleteSchedule(instanceId.toString());
			}
		}
	}

}
