/*
 * Defines an abstract base for approval request types that records a request and sends out its
 * notifications. A subclass fills the protected fields and implements the abstract hooks.
 * createRequest then inserts the Ptrx_RequestDefinition row and keeps its requestId. It adds
 * approver and notify rows built from the user, role or user-role data chosen by approverType and
 * notifyType, stores the additional-table row, and finally dispatches to each module set in the
 * notificationModules bit mask. Most configuration fields are static, so all subclasses in one JVM
 * share them, while the id lists and additionalDatum belong to each instance.
 */
package com.adventnet.passtrix.workflow.approval;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TrashHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * csvEmailList must be set if notifyCSVEmail is set.<br>
 * if global notification modules is not set then notifyModulesMap should be set.
 *
 */
public class RequestType {

	/**
	 * Holds the whole request-creation workflow; subclasses only supply data through the hooks and
	 * fields, and the final public methods fix the order in which those are read.
	 */
	public static abstract class RequestTypeDefinition{
		
		protected abstract void isExist();
		
		/**
		 * Called first by createAdditionalTableData, which then reads additionalDatum and calls
		 * toJSONString on its jsonColumn, so this hook must leave both of those set.
		 */
		protected abstract void constructDefaultAdditionalDatum();
		
		/**
		 * Called by createNotifierList after the requestId and notifyType checks; it must fill the
		 * list or map that matches notifyType, since constructNotifyDataObject iterates only that
		 * one.
		 */
		protected abstract void fetchNotifierList() throws Exception;//do not create any record if there is an exception
		
		/**
		 * Called by createApproverList after its checks; it must fill approverUserIdList,
		 * approverRoleIdList or approverUserIdRoleIdMap to match approverType.
		 */
		protected abstract void fetchApproverList() throws Exception;//do not create any record if there is an exception
	
		/**
		 * Returns the cached datum when any of its three fields is set; otherwise loads columns 2
		 * to 4 of the additional-table row for requestId into the existing additionalDatum object,
		 * so that object must already exist.
		 */
		protected final AdditionalTableDatum getAdditionalTableDatum(){
			// A datum whose three fields are all null counts as empty, so the database is queried
			// again on every call until a row with some value is loaded.
			if(additionalDatum != null && !additionalDatum.isEmpty()){
				return additionalDatum; 
			}
			DataObject dobj = null;
			try{
				// 0 = equal comparison
				dobj = PersistenceHandler.persistence.get("Ptrx_RequestDefinition_AdditionalTable", new Criteria(Column.getColumn("Ptrx_RequestDefinition_AdditionalTable","REQUESTID"),requestId,0));
				// With no matching row, the datum is returned unchanged, still empty.
				if(!dobj.isEmpty()){
					Row rw = dobj.getFirstRow("Ptrx_RequestDefinition_AdditionalTable");
					additionalDatum.longColumn = (Long) rw.get(2);
					additionalDatum.charColumn = (String) rw.get(3);
					Object storedJson = rw.get(4);
					// The JSON column can come back as a stream rather than a String, so it is
					// read fully as UTF-8 before parsing.
					if(storedJson instanceof InputStream) {
						storedJson = new String(((InputStream) storedJson).readAllBytes(), StandardCharsets.UTF_8);
					}
					// A null column leaves jsonColumn null instead of failing in the parser.
					additionalDatum.jsonColumn = storedJson == null ? null : (JSONObject) new JSONParser().parse(storedJson.toString());
				}
			}catch(DataAccessException e) {
				// Lookup, read and parse failures are only logged, and the caller gets whatever
				// was filled in before the failure.
				log.severe(e.getMessage());
			}catch(ParseException | IOException e) {
				log.severe(e.getMessage());
			}
			return additionalDatum;
		}
	
		/**
		 * Replaces the shared mask rather than adding to it; each module sets the bit at its enum
		 * ordinal. Example: EMAIL (ordinal 2) and SNMP (ordinal 4) give 4 | 16 = 20. Because the
		 * field is static, the call changes the mask for every subclass.
		 */
		protected static final void setNoficationModulesGlobally(NOTICATION_MODULES_BIT_POSITIONS ... modules){
			int twoPowerZero = 1,notify = 0;
			for(NOTICATION_MODULES_BIT_POSITIONS position : modules){
				notify |= (twoPowerZero << position.ordinal());
			}
			// The largest mask, with all five bits set, is 31, so the byte cast keeps the value
			// unchanged.
			notificationModules = (byte) notify; 
		}

		/**
		 * Builds one notify row per notifier entry plus an optional CSV e-mail row. When
		 * globalNotifcationModules is true every row gets the shared mask. Otherwise
		 * notifyModulesMap is looked up by the row's user id (or role id for ROLE_BASED), falling
		 * back to the shared mask. If the flag is false and the map is null, NOTIFICATION_MODULES
		 * is left unset.
		 */
		private DataObject constructNotifyDataObject() throws DataAccessException{

			DataObject notifyDobj = PersistenceHandler.persistence.constructDataObject();

			switch(notifyType){
			case USER_BASED:
				Row notifyRow = null;
				for(Long notifyId : notifyUserIdList){
					notifyRow = new Row("Ptrx_NotifyApprover");
					// Column 2 links the row to the request; column 3 holds a user id and column 4
					// a role id.
					notifyRow.set(2, requestId);
					if(globalNotifcationModules){
						notifyRow.set("NOTIFICATION_MODULES", notificationModules);
					}
					notifyRow.set(3, notifyId);
					if (!globalNotifcationModules && notifyModulesMap != null) {
						Integer notifyMod = notifyModulesMap.get(notifyId);
						if (notifyMod != null) {
							notifyRow.set("NOTIFICATION_MODULES", notifyMod);
						} else {
							notifyRow.set("NOTIFICATION_MODULES", notificationModules);
						}
					}
					notifyDobj.addRow(notifyRow);
				}
				break;
			case ROLE_BASED:
				notifyRow = null;
				for(Long notifyRoleId : notifyRoleIdList){
					notifyRow = new Row("Ptrx_NotifyApprover");
					notifyRow.set(2, requestId);
					if(globalNotifcationModules){
						notifyRow.set("NOTIFICATION_MODULES", notificationModules);
					}
					// Role rows put -1 in the user column to mark it as unused.
					notifyRow.set(3, NULL_LONG_VALUE);
					notifyRow.set(4, notifyRoleId);
					if (!globalNotifcationModules && notifyModulesMap != null) {
						Integer notifyMod = notifyModulesMap.get(notifyRoleId);
						if (notifyMod != null) {
							notifyRow.set("NOTIFICATION_MODULES", notifyMod);
						} else {
							notifyRow.set("NOTIFICATION_MODULES", notificationModules);
						}
					}
					notifyDobj.addRow(notifyRow);
				}
				break;
			case USER_ROLE_BASED:
				notifyRow = null;
				for(Map.Entry<Long, Long> notifyUserIdRoleId : notifyUserIdRoleIdMap.entrySet()){
					notifyRow = new Row("Ptrx_NotifyApprover");
					notifyRow.set(2, requestId);
					if(globalNotifcationModules){
						notifyRow.set("NOTIFICATION_MODULES", notificationModules);
					}
					notifyRow.set(3, notifyUserIdRoleId.getKey());
					notifyRow.set(4, notifyUserIdRoleId.getValue());
					if (!globalNotifcationModules && notifyModulesMap != null) {
						Integer notifyMod = notifyModulesMap.get(notifyUserIdRoleId.getKey());
						if (notifyMod != null) {
							notifyRow.set("NOTIFICATION_MODULES", notifyMod);
						} else {
							notifyRow.set("NOTIFICATION_MODULES", notificationModules);
						}
					}
					notifyDobj.addRow(notifyRow);
				}
				break;
			}

			// The CSV row carries the comma list in column 5 and -1 as its user id, which is also
			// the key under which notifyModulesMap can hold its own mask.
			if(notifyCSVEmail){
				Row notifyRow = new Row("Ptrx_NotifyApprover");
				notifyRow.set(2, requestId);
				if(globalNotifcationModules){
					notifyRow.set("NOTIFICATION_MODULES", notificationModules);
				}
				notifyRow.set(3, NULL_LONG_VALUE);
				notifyRow.set(5, csvEmailList);
				if (!globalNotifcationModules && notifyModulesMap != null) {
					Integer notifyMod = notifyModulesMap.get(NULL_LONG_VALUE);
					if (notifyMod != null) {
						notifyRow.set("NOTIFICATION_MODULES", notifyMod);
					} else {
						notifyRow.set("NOTIFICATION_MODULES", notificationModules);
					}
				}
				notifyDobj.addRow(notifyRow);
			}

			return notifyDobj;
		}

		/**
		 * Builds one Ptrx_ApproverInfo row per approver entry for the configured approverType; an
		 * empty list yields an empty data object and so no approver rows.
		 */
		private DataObject constructApproverDataObject() throws DataAccessException{//just construct a data object 

			DataObject approverDobj = PersistenceHandler.persistence.constructDataObject();

			switch(approverType){
			case USER_BASED:
				Row approverRow = null;
				for(Long approverId : approverUserIdList){
					approverRow = new Row("Ptrx_ApproverInfo");
					approverRow.set(2, requestId);
					// Column 5 is the approval state; each new row starts from
					// defaultApproverState.
					approverRow.set(5, defaultApproverState);
					approverRow.set(3, approverId);
					approverDobj.addRow(approverRow);
				}
				break;
			case ROLE_BASED:
				approverRow = null;
				for(Long approverRoleId : approverRoleIdList){
					approverRow = new Row("Ptrx_ApproverInfo");
					approverRow.set(2, requestId);
					approverRow.set(5, defaultApproverState);
					approverRow.set(3, NULL_LONG_VALUE);
					approverRow.set(4, approverRoleId);
					approverDobj.addRow(approverRow);
				}
				break;
			case USER_ROLE_BASED:
				approverRow = null;
				for(Map.Entry<Long, Long> approverUserIdRoleId : approverUserIdRoleIdMap.entrySet()){
					approverRow = new Row("Ptrx_ApproverInfo");
					approverRow.set(2, requestId);
					approverRow.set(5, defaultApproverState);
					approverRow.set(3, approverUserIdRoleId.getKey());
					approverRow.set(4, approverUserIdRoleId.getValue());
					approverDobj.addRow(approverRow);
				}
				break;
			}

			return approverDobj;
		}
	
		/**
		 * Writes the additional-table row for the current requestId, with the JSON object stored
		 * as its string form in column 4 (the same column getAdditionalTableDatum parses back).
		 */
		protected void createAdditionalTableData() throws DataAccessException{
			constructDefaultAdditionalDatum();
			DataObject additionalDataObject = PersistenceHandler.persistence.constructDataObject();
			Row newRow = new Row("Ptrx_RequestDefinition_AdditionalTable");
			newRow.set(1, requestId);
			newRow.set(2, additionalDatum.longColumn);
			newRow.set(3, additionalDatum.charColumn);
			newRow.set(4, additionalDatum.jsonColumn.toJSONString());
			additionalDataObject.addRow(newRow);
			PersistenceHandler.persistence.add(additionalDataObject);
		}
		
		/**
		 * Requires createRequestDefinition to have run, fetches the notifiers, then inserts all
		 * notify rows in one add call.
		 */
		private void createNotifierList() throws Exception{

			if (requestId == null) {
				throw new NullPointerException(
						"Request Id cannot be null. Create a PTRX_REQUESTDEFINITION record first");
			}

			if (notifyType == null) {
				throw new NullPointerException(
						"Notification type cannot be nul. Must be one of {USER_BASED,ROLE_BASED,USER_ROLE_BASED}");
			}
			// This switches on notifyType via constructNotifyDataObject. That field is
			// null-checked just above.
			fetchNotifierList();
			PersistenceHandler.persistence.add(constructNotifyDataObject());
		}
		
		/**
		 * Same order as createNotifierList: validate, let the subclass fetch the approvers, then
		 * insert every approver row at once.
		 */
		private void createApproverList() throws Exception{

			if (requestId == null) {
				throw new NullPointerException(
						"Request Id cannot be null. Create a PTRX_REQUESTDEFINITION record first");
			}

			if (approverType == null) {
				throw new NullPointerException(
						"Approver type cannot be nul. Must be one of {USER_BASED,ROLE_BASED,USER_ROLE_BASED}");
			}

			fetchApproverList();
			PersistenceHandler.persistence.add(constructApproverDataObject());
		}

		/**
		 * Inserts the definition row with requestType, requester, creation time and the additional
		 * table name.
		 */
		private void createRequestDefinition() throws Exception{
			DataObject reqDobj = PersistenceHandler.persistence.constructDataObject();
			Row reqRow = new Row("Ptrx_RequestDefinition");
			reqRow.set(2, requestType);
			reqRow.set(3, requesterUserId);
			reqRow.set(4, new Timestamp(System.currentTimeMillis()));
			reqRow.set(5, additionalTable);
			reqDobj.addRow(reqRow);
			PersistenceHandler.persistence.add(reqDobj);
			// requestId is read back from column 1 of the row after the add; the approver,
			// notifier and additional-table steps all key their rows on it and the first two throw
			// if it is null.
			requestId = (Long) reqRow.get(1);
		}
		/**
		 * Creates request by using the methods:
		 * createRequestDefinition,createApproverList,createNotifierList and createAdditionalTableData 
		 * @return always false
		 * @throws Exception
		 */
		public final boolean createRequest() throws Exception{
			createRequestDefinition();
			createApproverList();
			createNotifierList();
			createAdditionalTableData();
			sendRequestNotification();
			return false;
		}
		/**
		 * Sends notification based the notification modules that are set 
		 * @throws Exception
		 */
		public final boolean sendRequestNotification() throws Exception{
			// Modules come out in bit order, so for mask 20 EMAIL runs before SNMP; WEB has no
			// case below and is skipped here.
			List notify_modules = getNotificationModules();
			// One timestamp is taken so that every module reports the same time.
			Long currentTime = Long.valueOf(System.currentTimeMillis());
			for(Object temp:notify_modules) {
				String module = (String)temp;
				switch(module)
				{
				case "SNMP":
					// SNMP and SYSLOG alerts are sent only when that channel is configured; an
					// unconfigured channel is skipped without a log entry.
					if(EventLoggingUtils.isSNMPTrapConfigured()) {
						log.log(Level.INFO,"Going to send snmp trap alerts for database resource type configuration....");
						EventLoggingUtils.sendSnmpTrap(requestType, "N/A", new Timestamp(currentTime).toString(),I18NUserUtil.getMsg("java.AddAccountAction.NA"), additionalDatum.charColumn, "",requestType, I18NUserUtil.getMsg("java.AddAccountAction.NA"),I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));
					}
					break;
				case "SYSLOG":
					if(EventLoggingUtils.isSyslogConfigured()) {
						log.log(Level.INFO,"Going to send syslog alerts for database resource type configuration....");
						EventLoggingUtils.sendSyslogMessage(requestType, "N/A", new Timestamp(currentTime).toString(),I18NUserUtil.getMsg("java.AddAccountAction.NA"), additionalDatum.charColumn, "",requestType, I18NUserUtil.getMsg("java.AddAccountAction.NA"),I18NUserUtil.getMsg("java.EventLoggingUtils.ResourceAudit"));
					}
					break;
				case "EMAIL":
					log.log(Level.INFO,"Going to send email alerts for database resource type configuration....");
					sendEmailNotification();
					break;
				case "AUDIT":
					log.log(Level.INFO,"Going to send audit messages for database resource type configuration....");
					String userName = PersistenceHandler.getUserName(requesterUserId);
					// The audit resource name joins auditResName with the additional datum's char
					// column, and the audit entry is attributed to the requester's user name.
					PersistenceHandler.resourceAudit(auditResName + " : " + additionalDatum.charColumn,I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName,ipAddress, operation_type,auditReason);
					break;
				}
			}
			return true;
			
		}
		/**
		 * Fetches the notification modules that are set for notification
		 * @return	List containing all the notification modules to which notifications have to be sent
		 */
		public final List<String> getNotificationModules() {
			List<String> notify_modules = new ArrayList<String>();
			NOTICATION_MODULES_BIT_POSITIONS[] modelus = NOTICATION_MODULES_BIT_POSITIONS.values();
			int notifymodules,reminder = 0,index = 0;
			notifymodules = notificationModules;
			while(notifymodules > 0) {
				reminder = notifymodules % 2;
				if(reminder == 1) {
					notify_modules.add(modelus[index].toString());
				}
				notifymodules = notifymodules / 2;
				index++;
			}
			return notify_modules;
		}
		/**
		 * Builds one shared HTML body (subject, requester, current time, then the optional extra
		 * message) and sends a separate mail to each address found for the notify users, each with
		 * its own greeting.
		 */
		public final void sendEmailNotification() throws Exception
		{	
			String userName = PersistenceHandler.getUserName(requesterUserId);
			List<String> emailIdList = getEMailIds();
			SimpleDateFormat dateformat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
			Date sTime = Calendar.getInstance().getTime();
			String endTimeStr = dateformat.format(sTime);
			StringBuffer messageStr = new StringBuffer(),messageWithFirstName;
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Open Sans;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody><tr><td style=\"font: 11.0px Open Sans;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\" colspan=\"3\">");
			messageStr.append(RequestTypeDefinition.emailSubject);
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Open Sans;line-height: 20.0px;\">    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18NUserUtil.getMsg("pmp.acd.Requested_By"));
			messageStr.append("</td>    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + userName);
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Open Sans;line-height: 20.0px;\">    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18NUserUtil.getMsg("java.request_type_requested_at"));
			messageStr.append("</td>    <td style=\"font: 11.0px Open Sans;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   " + endTimeStr);
			messageStr.append("</td></tr>");
			messageStr.append("</tbody></table><br>");
			if(email_msg != null) {
				messageStr.append(email_msg);
			}
			if(emailIdList == null)
			{
				emailIdList = new ArrayList<String>();
			}
			// Each recipient gets a separate mail, with the one-element toAddress array reused for
			// every send.
			int len = emailIdList.size();
			String[] toAddress = new String[1];
			String[] val2 = null;
			String emailAddress = null;
			String emailUserName = null;
			for(int i = 0; i < len; i++)
			{
				emailAddress = emailIdList.get(i);
				emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
				// When the user name lookup gives nothing, the greeting falls back to the part of
				// the address before the first '@'.
				if(emailUserName == null || (emailUserName != null && "".equals(emailUserName)))
				{
					if(emailAddress != null && emailAddress.indexOf("@") != -1)
					{
						val2 = emailAddress.split("@");
						emailUserName = val2[0];
					}
				}
				messageWithFirstName = new StringBuffer();
				messageWithFirstName.append("<span style=\"padding-bottom:20px; font:Bold 12px  Open Sans;color:#000000; line-height:25px;\">Hi "+emailUserName+",</span>");
				messageWithFirstName.append(messageStr.toString());
				toAddress[0] = emailAddress;
				// Null entries and the literal "Not Applicable" are skipped, but only after a
				// greeting has already been built for them.
				if(emailAddress != null && !"Not Applicable".equals(emailAddress)) {
					ClientUtil.sendMail(toAddress,emailSubject, messageWithFirstName.toString(),null,"text/html;charset=UTF-8");
				}
			}
		}
		/**
		 * Collects the e-mail ids of the users in notifyUserIdList by joining their contact links
		 * to the contact table; role-based and CSV notifiers are not looked up here.
		 */
		private final List<String> getEMailIds(){
			List<String> mailIds = new ArrayList<String>();
			try {
				// 8 = IN comparison, 2 = inner join
				Criteria criteria = new Criteria(new Column("AaaUserContactInfo","USER_ID"),notifyUserIdList.toArray(),8);
				Join join = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},2);
				DataObject contact_dob = TrashHandler.getProcessedDataObject("AaaUserContactInfo",new String[]{"AaaContactInfo"},criteria,new Join[]{join});
				if(contact_dob.containsTable("AaaContactInfo")) {
					Iterator<Row> contact_iterator = contact_dob.getRows("AaaContactInfo");
					Row contact_row = null;
					while(contact_iterator.hasNext()){
						contact_row = contact_iterator.next();
						mailIds.add((String) contact_row.get("EMAILID"));
					}
				} 
			}catch(Exception e) {
				// Any failure, including a null notifyUserIdList, is logged at FINE level and an
				// empty or partial list is returned, so no mail goes out for the missing entries.
				log.log(Level.FINE,e.getMessage(),e);
			}
			return mailIds;
		}

		
/*****************************VARIABLES THAT MUST BE INSTANTIATED BY IMPLEMENTER OF EACH REQUEST TYPE*********************************/		
		
		
		//must be instantiated by the implementer
		protected AdditionalTableDatum additionalDatum = null;
		
		//maps notification modules (integer) to the user/roleID to which a notification is to be intimated
		protected Map<Long,Integer> notifyModulesMap = null;

		/**
		 * Stored in column 5 of the CSV notify row; needed whenever notifyCSVEmail is true.
		 */
		protected String csvEmailList = null;
		
		//if notify type is user based
		protected List<Long> notifyUserIdList = null;
		//if the notify type is role based then add elements to notifyRoleIdList
		protected List<Long> notifyRoleIdList = null;
		//or if the notify type is user-role mixed then add elements to notifyUserIdRoleIdMap
		protected Map<Long,Long> notifyUserIdRoleIdMap = null;
		
		//if approver type is user based
		protected List<Long> approverUserIdList = null;
		//if the approver type is role based then add elements to approverRoleIdList
		protected List<Long> approverRoleIdList = null;
		//or if the approver type is user-role mixed then add elements to approverUserIdRoleIdMap
		protected Map<Long,Long> approverUserIdRoleIdMap = null;
		
		//must be instantiated by the implementer
		protected Long requestId = null;
		//must be instantiated by the implementer
		protected Long requesterUserId = null;
		//must be instantiated by the implementer
		protected String additionalTable = "Ptrx_RequestDefinition_AdditionalTable";
		
		//must be instantiated by the implementer
		protected static String requestType = null;
		
		//must be instantiated by the implementer
		protected static enum APPROVER_TYPE{USER_BASED,ROLE_BASED,USER_ROLE_BASED};
		/**
		 * Static, so the type chosen by one subclass applies to every instance of every subclass.
		 */
		protected static APPROVER_TYPE approverType = null; 

		//initial state of every approver record in "Ptrx_ApproverInfo"
		protected static String defaultApproverState = "YET TO APPROVE";


		//must be instantiated by the implementer
		protected static enum NOTIFY_TYPE{USER_BASED,ROLE_BASED,USER_ROLE_BASED};
		protected static NOTIFY_TYPE notifyType = null;

		//must be instantiated by the implementer
		protected static boolean notifyCSVEmail = false;
		
		/**
		 * True means every notify row gets the shared mask and notifyModulesMap is ignored.
		 */
		protected static boolean globalNotifcationModules = true;
		//must be instantiated by the implementer
		protected static String emailSubject = null;
		//must be instantiated by the implementer
		protected String email_msg  = null;

		//must be instantiated by the implementer (audit fields)
		protected String operation_type = null;
		/**
		 * Passed together with operation_type and ipAddress to the audit entry written for the
		 * AUDIT module.
		 */
		protected String auditReason = null;
		protected String ipAddress = null;
		
		/**
		 * Each constant's ordinal is its bit position in the mask, so reordering the constants
		 * changes what stored masks and the values set through setNoficationModulesGlobally mean.
		 */
		protected static enum NOTICATION_MODULES_BIT_POSITIONS {WEB,AUDIT,EMAIL,SYSLOG,SNMP};
		/**
		 * WEB's ordinal is 0, so the default mask is 0 and no module is dispatched until a
		 * subclass sets one.
		 */
		protected static int notificationModules = NOTICATION_MODULES_BIT_POSITIONS.WEB.ordinal();
		
		protected static Logger log = Logger.getLogger(RequestTypeDefinition.class.getName());
		
		/**
		 * Marks an unused user id column and serves as the notifyModulesMap key for the CSV row.
		 */
		protected static final Long NULL_LONG_VALUE = -1L;
		protected static  String  auditResName ="";
		
		/**
		 * In-memory copy of the long, char and JSON columns of one additional-table row.
		 */
		protected static final class AdditionalTableDatum{
			
			/**
			 * An empty datum makes getAdditionalTableDatum query the table again.
			 */
			public boolean isEmpty(){
				return longColumn == null && charColumn == null && jsonColumn == null;
			}
			
			public AdditionalTableDatum(Long longColumn, String charColumn, JSONObject jsonColumn){
				this.longColumn = longColumn;
				this.charColumn = charColumn;
				this.jsonColumn = jsonColumn;
			}
			
			Long longColumn = null;
			String charColumn = null;
			JSONObject jsonColumn = null;
		}
		
		/*****************************VARIABLES THAT MUST BE INSTANTIATED BY IMPLEMENTER OF EACH REQUEST TYPE*********************************/
		
	}
	
	
}
