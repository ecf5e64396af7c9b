/*
 * Creates, changes or removes the schedule of one custom report, whose report type is "CR_"
 * followed by the CRVIEWID parameter. processEvent first rejects a one-time start that is not in
 * the future. A "Never" schedule type deletes any existing schedule and audits the deletion. Any
 * other type builds a ScheduleContext, deletes any same-named Schedule row, starts the new
 * schedule, then stores its display name, notification recipients and report format and writes an
 * audit entry. Every response goes through WebViewAPI.sendResponse with a localized message and
 * the submodule name and id in params.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.json.JSONObject;

public class ScheduleCustomReport extends DefaultViewController implements
		WebConstants {

	private static Logger log = Logger.getLogger(ScheduleCustomReport.class.getName());

	/**
	 * The message starts as "added" and is replaced by "updated" when a schedule already exists or
	 * the type is "Never", and by the date message on any exception.
	 */
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {

		String message = I18N.getMsg("java.ScheduleReport.Schedule_added_successfully");
		// Both parseLong calls run outside the try, so a missing or non-numeric id throws to the
		// caller instead of producing the date message.
		Long crViewId = Long.parseLong(request.getParameter("CRVIEWID"));
		String subModName = request.getParameter("subModuleName");
		Long subModuleId = Long.parseLong(request.getParameter("SUBMODULE_ID"));
		boolean isScheduleAvailable = false;

		// These params are echoed back unchanged in every response this method sends.
		Map params = new HashMap();
		params.put("subModuleName", subModName);
		params.put("SUBMODULE_ID", subModuleId);

		// For CRVIEWID 42 this gives "CR_42", schName "CR_42_Schedule" and, from the step further
		// down, "CR_42_Schedule_Notification".
		String reportType = "CR_" + crViewId;
		Long loginUserId = PersistenceHandler.getUserId(request);
		request.getParameterNames();

		ScheduleUtil util = new ScheduleUtil();
		ScheduleContext shC = null;
		try {

			String startMin = request.getParameter("startTimeM");
			String startHr = request.getParameter("startTimeH");

			String schName = reportType + "_Schedule";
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
						// Hour and minute are joined with a colon, so "9" and "30" give "9:30".
						String tTime = startHr + ":" + startMin;
						long milliSecs = util.getTimeInMillis(tdate, tTime);

						Calendar tNow = Calendar.getInstance();
						tNow.setTime(new Date());
						Calendar tLater = Calendar.getInstance();
						tLater.setTime(new Date(milliSecs));
						log.log(Level.INFO, "TNow >> " + tNow.getTime().toString());
						log.log(Level.INFO, "Later >> " + tLater.getTime().toString());
						// A compareTo result of zero also rejects the schedule, so a start time
						// equal to now counts as too early.
						if (tNow.compareTo(tLater) >= 0) {
							message = I18N.getMsg("java.PasswordRotationController.Specified_schedule_time_is_less");
							return WebViewAPI.sendResponse(request, response,
									true, message,params);
						}
					}
				}
			}
			/**
			 * Provision for removing schedule
			 */
			if("Never".equals(sch_Type)){
				message = I18N.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
				// If no schedule exists, "Never" reports success without deleting or auditing
				// anything.
				if (PMPNotificationUtils.isReportScheduleAvailable(reportType,true)) {
					// The instance id and audit name are read before the delete so that they still
					// describe the schedule being removed.
					Long instanceId = ScheduleUtil.getTaskInstanceId(schName+"_Notification");
					String resAuditName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					String userName = PMPUtils.getUserAuditName(loginUserId);
					CustomReportUtils.deleteCustomReportSchedule(reportType);
					PersistenceHandler.resourceAudit(resAuditName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName,
							ipAddress, AuditConstants.scheduleDeleted);
				}
				return WebViewAPI.sendResponse(request, response, true, message, params);
			}

			// "now" uses the no-argument context; every other case reads timing from the request.
			if (once_n != null && once_n.equals("now")) {
				shC = util.constructScheduleContext();
			} else {
				shC = util.constructScheduleContext(request);
			}

			// Deleting the existing row of the same name lets the new schedule reuse that name,
			// and isScheduleAvailable later turns the audit into "modified".
			if (PMPNotificationUtils.isReportScheduleAvailable(reportType,true)) {
				isScheduleAvailable = true;
				message = I18N.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
				DataObject dataObj = PersistenceHandler.getObjects("Schedule","SCHEDULE_NAME", reportType + "_Schedule_Notification");
				if (dataObj.containsTable("Schedule")) {
					Row row = dataObj.getFirstRow("Schedule");
					dataObj.deleteRow(row);
					PersistenceHandler.update(dataObj);
				}
			}

			// This is the same name deleted above and later used to look up the new task instance.
			schName = schName+"_Notification";
			shC.setScheduleName(schName);
			shC.setWorkFlowName("PMPCustomReportSchWorkFlow");

			// The context is set on util before the task input is built and started, since both
			// later calls use the same ScheduleUtil.
			util.setScheduleContext(shC);
			DataObject taskInput = util.PMPReportScheduleTaskInput(reportType,shC.getScheduleType(),loginUserId);
			util.startSchedule(taskInput);

			Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
			
			JSONObject json = ViewScheduleDetails.getReportDetails(reportType);
			String msg = json.getString("readableName");
			int typeId = json.getInt("typeId");
			
			ViewScheduleDetails.addScheduleDisplayName(instanceId,msg,typeId,false);
			
			Properties actionProp = new Properties();

			String[] shanotifyUser = AuthorizationUtil.getParameterValues(request, "shanotifyUser");
			String[] shanotifyUserGrps = AuthorizationUtil.getParameterValues(request, "shanotifyUsergrp");
			String[] notifyshamailid = AuthorizationUtil.getParameterValues(request, "shamailid");
			// PassAccSet is always "true" and Typ1 and Typ2 are always "false"; every other key is
			// added only when its request field matches, and is left absent otherwise.
			actionProp.put("PassAccSet", "true");
			actionProp.put("PassAccTyp1Val", "false");

			actionProp.put("PassAccTyp2Val", "false");
			String paramValue = request.getParameter("PassShaOwnTy3");
			if ((paramValue != null) && (paramValue.equals("on"))) {
				actionProp.put("PassAccTyp3Val", "true");
			}
			paramValue = request.getParameter("sharbutton");
			// sharbutton holds one value, so at most one of PassUsrTyp1Val and PassUsrTyp2Val is
			// set.
			if ((paramValue != null) && (paramValue.equals("shauser"))) {
				actionProp.put("PassUsrTyp1Val", "true");
			}
			if ((paramValue != null) && (paramValue.equals("shausergroup"))) {
				actionProp.put("PassUsrTyp2Val", "true");
			}
			paramValue = request.getParameter("shaemailbutton");
			if ((paramValue != null) && (paramValue.equals("shaemailid"))) {
				actionProp.put("PassUsrTyp3Val", "true");
			}
			paramValue = request.getParameter("PassShaOwnTy1");
			if ((paramValue != null) && (paramValue.equals("on"))) {
				actionProp.put("PassAccTyp4Val", "true");
			}
			paramValue = request.getParameter("PassShaOwnTy2");
			if ((paramValue != null) && (paramValue.equals("on"))) {
				actionProp.put("PassAccTyp5Val", "true");
			}
			// Notification settings are keyed by the view id and "CUSTOMREPORT", not by
			// reportType.
			PMPNotificationUtils.setNotifyAction(crViewId.toString(), "CUSTOMREPORT", shanotifyUser, shanotifyUserGrps,
					notifyshamailid, actionProp);

			
			PMPReportUtils.addReportFormatType(reportType,reportFormat);
			
			String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
			String userName = PMPUtils.getUserAuditName(loginUserId);
			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			String operationtype = isScheduleAvailable ? AuditConstants.scheduleModified : AuditConstants.scheduleCreated; 
			PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, operationtype);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception, whatever its cause, yields the date message, and the method still
			// answers through the final sendResponse.
			message = I18N.getMsg("java.ScheduleReport.Schedule_date_is_not_specified");
			// shC is null when the failure came before the context was built, and in that case no
			// schedule is deleted.
			if (shC != null) {
				CustomReportUtils.deleteCustomReportSchedule(reportType);
			}
		}
		return WebViewAPI.sendResponse(request, response, true, message, params);
	}

}
