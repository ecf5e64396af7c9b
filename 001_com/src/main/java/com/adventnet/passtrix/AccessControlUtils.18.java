package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers that decide which resources and passwords a user may reach under access control, and
 * that build request details for display.
 */
public class AccessControlUtils{
	
    private static java.util.logging.Logger log = Logger.getLogger(AccessControlUtils.class.getName());
    
    /**
     * Returns the subset of resIds the user may not use directly. Owned resources are always
     * dropped first, and the input array is left unchanged.
     */
    public static List<Long> getRestrictedConnections(Long[] resIds,Long userId)
    {
    	List<Long> restrictedIds = new ArrayList<>();
    	// A null array fails here, outside the try, so the exception reaches the caller.
    	restrictedIds.addAll(Arrays.asList(resIds));
    	try
    	{
    		//users can have full access to their own resources
    		//so these ids should be removed from the equation
    		restrictedIds.removeAll(getOwnedResources(userId));
    		// Resources are filtered further only when the global setting and this user's option
    		// are both on. Otherwise every resource the user does not own stays restricted.
    		boolean isRetrievePassword=(PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD")) && (PMPUtils.isUserOptionEnabled(userId, "PASSRETRIVEDFORAUTOLOGON"));
    		if(isRetrievePassword)
    		{
	    		// Fetches the enabled access control rows attached to the remaining resources.
	    		SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_ResourceAccessControl"));
	       		
	       		query.addSelectColumn(new Column("Ptrx_ResourceAccessControl","ACCESSCONTROL_ID"));
	       		query.addSelectColumn(new Column("Ptrx_ResourceAccessControl","RESOURCEID"));
	       		query.addSelectColumn(new Column("Ptrx_AccessControl","ACCESSCONTROL_ID"));
	       		
	       		Join join = new Join("Ptrx_ResourceAccessControl","Ptrx_AccessControl",new String[]{"ACCESSCONTROL_ID"},new String[]{"ACCESSCONTROL_ID"}, 2);
				query.addJoin(join);
	       		
	       		Criteria criteria = new Criteria(new Column("Ptrx_ResourceAccessControl","RESOURCEID"), restrictedIds.toArray(), 8);
				criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControl","STATUS"), Boolean.valueOf(true), 0));
				query.setCriteria(criteria);
				
				DataObject dataObject = PersistenceHandler.persistence.get(query);
				
				java.util.Iterator<Row> iterator = dataObject.getRows("Ptrx_ResourceAccessControl");
				
				
				Row row = null;
				List<Long> accessControlEnabledIds = new ArrayList<Long> ();
				
				while(iterator.hasNext())
				{
					row = iterator.next();
					accessControlEnabledIds.add((Long)row.get("ACCESSCONTROL_ID"));
				}
				// If no enabled access control row came back, none of the remaining resources is
				// controlled, so the whole list is cleared and the method returns an empty list.
				if(dataObject.containsTable("Ptrx_AccessControl"))
				{
					Column col = new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID");
					Criteria crit = new Criteria(col, accessControlEnabledIds.toArray(), 8);
					crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), userId, 0));
					DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
					// Group membership is checked only when the user has no direct entry. A user
					// listed directly on any of these controls never has their group grants
					// applied here.
					if(!dataObj.containsTable("Ptrx_AccessControlUsers"))
					{						
						// Looks for the user among the members of user groups granted on these
						// controls.
						SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControlGroups"));
						queryImpl.addSelectColumn(new Column("Ptrx_AccessControlGroups","ACCESSCONTROL_ID"));
						queryImpl.addSelectColumn(new Column("Ptrx_AccessControlGroups","USERGROUPID"));
						queryImpl.addSelectColumn(new Column("Ptrx_UserGroupMembers","USERID"));
						queryImpl.addJoin(new Join("Ptrx_AccessControlGroups", "Ptrx_UserGroupMembers", new String[] {"USERGROUPID"},new String[] {"USERGROUPID"} ,2));
						Criteria crit1 = new Criteria(new Column("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID"), accessControlEnabledIds.toArray(), 8);
						crit1 = crit1.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), userId, 0));
						queryImpl.setCriteria(crit1);
						
						DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
						if(ownerDO.containsTable("Ptrx_AccessControlGroups"))
						{
							iterator=ownerDO.getRows("Ptrx_AccessControlGroups");
							while(iterator.hasNext())
							{
								row = iterator.next();
								Row row1= dataObject.getRow("Ptrx_ResourceAccessControl",new Criteria(new Column("Ptrx_ResourceAccessControl","ACCESSCONTROL_ID"),(Long)row.get("ACCESSCONTROL_ID"),0));
								// The cast keeps this on List.remove(Object), so the resource id
								// value is removed, not the element at that index.
								restrictedIds.remove((Long)row1.get("RESOURCEID"));
							}
						}
					}
					else
					{					
						iterator = dataObj.getRows("Ptrx_AccessControlUsers");
						while(iterator.hasNext())
						{
							row = iterator.next();
							Row row1= dataObject.getRow("Ptrx_ResourceAccessControl",new Criteria(new Column("Ptrx_ResourceAccessControl","ACCESSCONTROL_ID"),(Long)row.get("ACCESSCONTROL_ID"),0));
							restrictedIds.remove((Long)row1.get("RESOURCEID"));
						}					
					}		
				}
				else
					restrictedIds.clear();
    			}
    	}
    	catch(Exception e)
    	{
    		// Failures are logged only at FINEST and return the list as it stands at that point,
    		// possibly only partly reduced.
    		log.log(Level.FINEST,e.getMessage(),e);
    	}
    	return restrictedIds;
    }

	public static boolean isPasswordAccessible(Long passwordId, Long userId)
	{		
		try
		{
			Long accountId = ResourceUtils.getAccountId(passwordId);
			Long resourceId = ResourceUtils.getResourceIdFromAccountId(accountId);
			// Resources without access control are always accessible.
			if(!isAccessControlAllowed(resourceId))
					return true;
			SelectQuery select = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
			select.addSelectColumn(new Column("Ptrx_RequestRelease", "*"));
			Criteria c = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwordId,0);				
			select.setCriteria(c);
			DataObject dobj = PersistenceHandler.persistence.get(select);
			if(dobj != null && dobj.containsTable("Ptrx_RequestRelease"))				
			{
				// A request for this password in STATUS 3 decides access by itself: only its
				// requesting user gets true, and everyone else, the owner included, gets false
				// before the owner check below is reached. Only the first matching row is used.
				Row dRow = dobj.getRow("Ptrx_RequestRelease", new Criteria(Column.getColumn("Ptrx_RequestRelease", "STATUS"), Long.valueOf(3L), 0));
				if(dRow != null)
				{
					if(dRow.get("USER_ID").equals(userId))
						return true;
					else
						return false;
				}
			}
			// Ownership is judged from the first owner row of the resource only. A null userId
			// never matches.
			DataObject ownerDO = PersistenceHandler.persistence.get("Ptrx_Owner", new Criteria(new Column("Ptrx_Owner", "RESOURCEID"), resourceId, 0));
	   		
	   		if(ownerDO != null && ownerDO.containsTable("Ptrx_Owner"))
	   		{
	   			Long ownerId =(Long)ownerDO.getFirstValue("Ptrx_Owner","USERID");
	   			if(userId != null && userId.equals(ownerId))
		   			return true;   			
	   		}	   		
	   		return false;
		}
		catch(Exception e)
		{
			log.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
	
	public static JSONObject getCompletedAccessRequestDetails(Long requestId)throws Exception
	{
		JSONObject accessRequestDetailJson = new JSONObject();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
		DataObject requestObj = PersistenceHandler.getObjects("Ptrx_RequestReleaseAudit", "REQUESTID", requestId);

		SimpleDateFormat dateFormatUI = new SimpleDateFormat("MMM dd, yyyy");
		SimpleDateFormat timeFormatUI = new SimpleDateFormat("hh:mm a");

		// When no audit row exists for the request, an empty JSON object is returned.
		if(requestObj.containsTable("Ptrx_RequestReleaseAudit")) {
			Row requestRow = requestObj.getRow("Ptrx_RequestReleaseAudit");
			Long paswdId = Long.valueOf(requestRow.get("PASSWDID").toString());
			Long status = (Long)requestRow.get("STATUS");
			boolean isServerCheckin = (Boolean)requestRow.get("ISSERVERCHECKIN");
			String accountName = ResourceUtils.getAccountName(paswdId);
			String resourceName = ResourceUtils.getResourceName(paswdId);
			String userName = PersistenceHandler.getUserName((Long)requestRow.get("USER_ID"));

			Boolean isAdminCheckin = (Boolean)requestRow.get("ISADMINCHECKIN");
			// Precedence for the check-in name is the admin who checked it in, then the fixed
			// system name for server check-ins, then the requester.
			String checkInUserName = isAdminCheckin ? PersistenceHandler.getUserName((Long)requestRow.get("ADMINCHECKIN_USERID")) : isServerCheckin ? "PMP" : userName;
			
			boolean isCanceled = status != null && new Long(AccessControlState.REQUEST_CANCELED.stateIndentificationNumber).equals(status);
			boolean isRejected = (Long)requestRow.get("STATUS") == AccessControlState.REQUEST_REJECTED.stateIndentificationNumber ;
			boolean isCheckedIn = (Long)requestRow.get("STATUS") == AccessControlState.REQUEST_COMPLETED.stateIndentificationNumber;
			

			Long lastStatus = (Long)requestRow.get("LASTSTATUS");
			String reason = (String)requestRow.get("REASON");
			reason = StringUtil.isValid(reason) ? reason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
			java.sql.Timestamp startTime = (java.sql.Timestamp)requestRow.get("STARTTIME");
			String startTimeformat = startTime == null ? "N/A" : dateFormat.format(startTime);
				
			java.sql.Timestamp endTime = (java.sql.Timestamp)requestRow.get("ENDTIME");
			String endTimeformat = endTime == null ? "N/A" : dateFormat.format(endTime);

			java.sql.Timestamp checkOutTime = (java.sql.Timestamp)requestRow.get("CHECKOUTTIME");
			// These two stay null, not "N/A", when unset. The UI fields below use "N/A" instead.
			String checkOutformat = checkOutTime == null ? null : dateFormat.format(checkOutTime);

			java.sql.Timestamp checkInTime = (java.sql.Timestamp)requestRow.get("COMPLETEDTIME");
			String checkInformat = checkInTime == null ? null : dateFormat.format(checkInTime);

			//If no one checks out a password, the user name of checkout should be "null" instead of that of the person who requested it
			String checkOutUsername = checkOutTime == null ? null : userName;

			String totalAccessedTime =  I18NUserUtil.getMsg("java.AddAccountAction.NA");
			if(checkOutTime != null && checkInTime != null ) {
				long timeDiff = checkInTime.getTime() - checkOutTime.getTime();
				long totalAccessTimeMinutes = timeDiff / 60000;
				// Minutes are truncated, but any positive gap counts as at least one minute. For
				// example, 30 s gives 1, 90 s gives 1, 150 s gives 2, and 0 ms gives 0. A negative
				// gap under a minute becomes 0, since integer division truncates toward zero.
				totalAccessTimeMinutes = timeDiff > 0 && totalAccessTimeMinutes == 0 ? 1 : totalAccessTimeMinutes;
				totalAccessedTime = convertMinutes(totalAccessTimeMinutes);
			}
			java.sql.Timestamp requestCreatedTimestamp =(java.sql.Timestamp)requestRow.get("CREATEDTIME");
			accessRequestDetailJson.put("RequestId",  requestRow.get("REQUESTID"));
			accessRequestDetailJson.put("PASSWDID", paswdId);
			accessRequestDetailJson.put("resourceName", resourceName);
			accessRequestDetailJson.put("accountName", accountName);
			accessRequestDetailJson.put("USERNAME", userName);
			accessRequestDetailJson.put("REASON", reason);
			accessRequestDetailJson.put("STARTTIME", startTimeformat);
			accessRequestDetailJson.put("ENDTIME",endTimeformat);
			accessRequestDetailJson.put("REMINDERTIME", requestRow.get("REMINDERTIME"));
			accessRequestDetailJson.put("ADMINREASON", requestRow.get("ADMIN_REASON"));
			accessRequestDetailJson.put("COMPLETEDTIME", checkInformat);
			accessRequestDetailJson.put("CHECKOUT", checkOutformat);
			accessRequestDetailJson.put("CHECKOUTUSERNAME", checkOutUsername);
			accessRequestDetailJson.put("CREATEDTIME", dateFormat.format(requestRow.get("CREATEDTIME")));
			accessRequestDetailJson.put("CHECKINUSERNAME", checkInUserName);
			accessRequestDetailJson.put("HELPDESKREQUESTID", requestRow.get("HELPDESKREQUESTID"));
			accessRequestDetailJson.put("ISADMINCHECKIN",isAdminCheckin);
			accessRequestDetailJson.put("isCanceled", isCanceled);
			accessRequestDetailJson.put("isRejected", isRejected);
			accessRequestDetailJson.put("isCheckedIn", isCheckedIn);
			accessRequestDetailJson.put("totalAccessedTime", totalAccessedTime);

			String startTimeUI = startTime == null ? "N/A" : timeFormatUI.format(startTime);
			String startDateUI = startTime == null ? "N/A" : dateFormatUI.format(startTime);
			accessRequestDetailJson.put("startTimeUI", startTimeUI);
			accessRequestDetailJson.put("startDateUI", startDateUI);

			String endTTimeUI = endTime == null ? "N/A" : timeFormatUI.format(endTime);
			String endTDateUI = endTime == null ? "N/A" : dateFormatUI.format(endTime);
			accessRequestDetailJson.put("endTTimeUI", endTTimeUI);
			accessRequestDetailJson.put("endTDateUI", endTDateUI);

			String requestCreatedTimeUI = requestCreatedTimestamp == null ? "N/A" : timeFormatUI.format(requestCreatedTimestamp);
			String requestCreatedDateUI = requestCreatedTimestamp == null ? "N/A" : dateFormatUI.format(requestCreatedTimestamp);
			accessRequestDetailJson.put("requestCreatedTimeUI", requestCreatedTimeUI);
			accessRequestDetailJson.put("requestCreatedDateUI", requestCreatedDateUI);
			
			String checkoutTimeUI = checkOutTime == null ? "N/A" : timeFormatUI.format(checkOutTime);
			String checkoutDateUI = checkOutTime == null ? "N/A" : dateFormatUI.format(checkOutTime);
			accessRequestDetailJson.put("checkoutTimeUI", checkoutTimeUI);
			accessRequestDetailJson.put("checkoutDateUI", checkoutDateUI);

			String completedTimeUI = checkInTime == null ? "N/A" : timeFormatUI.format(checkInTime);
			String completedDateUI = checkInTime == null ? "N/A" : dateFormatUI.format(checkInTime);
			accessRequestDetailJson.put("completedTimeUI", completedTimeUI);
			accessRequestDetailJson.put("completedDateUI", completedDateUI);

			//////////////////////////Approver Details/////////////////////////////////////////////
			JSONArray approverArray = new JSONArray();
			// Rows are sorted by TIMESTAMP so the approver entries follow the order in which the
			// actions happened.
			SortColumn actionPerformTime = new SortColumn(Column.getColumn("Ptrx_DualApproval","TIMESTAMP"),true);
			Criteria criteria = new Criteria(Column.getColumn("Ptrx_DualApproval","REQUESTID"),requestId, 0);
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_DualApproval"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_DualApproval","*"));
			selectQuery.setCriteria(criteria);
			selectQuery.addSortColumn(actionPerformTime);
			DataObject requestApproverObj = PersistenceHandler.persistence.get(selectQuery);
			if(requestApproverObj.containsTable("Ptrx_DualApproval")) {
				Iterator<Row> requestApproverIte = requestApproverObj.getRows("Ptrx_DualApproval");
				while(requestApproverIte.hasNext()) {
					JSONObject approverDetailJson = new JSONObject();
					Row requestApproverRow = requestApproverIte.next();
					String approverName = PersistenceHandler.getUserName((Long)requestApproverRow.get("APPROVER_ID"));
					String adminReason = (String)requestApproverRow.get("ADMIN_REASON");
					adminReason = StringUtil.isValid(adminReason) ? adminReason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
					java.sql.Timestamp approvedTime = (java.sql.Timestamp)requestApproverRow.get("TIMESTAMP");
					Long approveStatus = (Long)requestApproverRow.get("STATUS");
					String approvedTimeformat = approvedTime == null ? null : dateFormat.format(approvedTime);					
					// Only status 1 counts as approved. Any other value is shown as rejected.
					String approveTitle = approveStatus == 1 ? I18NUtil.getMsg("java.AccessControlUtils.Approved") : I18NUtil.getMsg("java.AccessControlUtils.Rejected");
					String approveClass = approveStatus == 1 ? "approved" : "rejected";
					approverDetailJson.put("APPROVERNAME", approverName);
					approverDetailJson.put("APPROVEREDTIME", approvedTimeformat);

					String approvedDateUI = approvedTime == null ? "N/A" : dateFormatUI.format(approvedTime);
					String approvedTimeUI = approvedTime == null ? "N/A" : timeFormatUI.format(approvedTime);
					approverDetailJson.put("approvedDateUI", approvedDateUI);
					approverDetailJson.put("approvedTimeUI", approvedTimeUI);
					approverDetailJson.put("adminReason", adminReason);
					approverDetailJson.put("APPROVEREDSTATUS", approveTitle);
					approverDetailJson.put("APPROVECLASS", approveClass);
					approverArray.put(approverDetailJson);
					
				}	
			}
			else {
				String systemRejectOrApproveReason = (String)requestRow.get("ADMIN_REASON");
				boolean isSystemDecision = false;
				boolean isSystemDecidesApproval = false;
				java.sql.Timestamp timestamp = null;
				// With no approver rows, one system entry may be synthesized. A rejected request
				// with server check-in becomes a system rejection stamped with the check-in time.
				if((Long)requestRow.get("STATUS") == AccessControlState.REQUEST_REJECTED.stateIndentificationNumber && isServerCheckin) {
					isSystemDecidesApproval = false;
					isSystemDecision = true;
					timestamp = checkInTime;
				}
				else if(lastStatus != null && lastStatus >=2 && systemRejectOrApproveReason != null) {
					isSystemDecidesApproval = true;
					isSystemDecision = true;
					timestamp = requestCreatedTimestamp;
				}
				if(isSystemDecision) {
					JSONObject approverDetailJson = new JSONObject();
					String approvedTimeformat = timestamp == null ? null : dateFormat.format(timestamp);					
					String approveTitle = isSystemDecidesApproval ? I18NUtil.getMsg("java.AccessControlUtils.Approved") : I18NUtil.getMsg("java.AccessControlUtils.Rejected");
					String approveClass = isSystemDecidesApproval ? "approved" : "rejected";
					approverDetailJson.put("APPROVERNAME", "PMP");
					approverDetailJson.put("APPROVEREDTIME", approvedTimeformat);
					String approvedDateUI = timestamp == null ? "N/A" : dateFormatUI.format(timestamp);
					String approvedTimeUI = timestamp == null ? "N/A" : timeFormatUI.format(timestamp);
					approverDetailJson.put("approvedDateUI", approvedDateUI);
					approverDetailJson.put("approvedTimeUI", approvedTimeUI);
					approverDetailJson.put("adminReason", systemRejectOrApproveReason);
					approverDetailJson.put("APPROVEREDSTATUS", approveTitle);
					approverDetailJson.put("APPROVECLASS", approveClass);
					approverDetailJson.put("APPROVEREDTIME", approvedTimeformat);
					approverDetailJson.put("isSystemDecision", isSystemDecision);
					approverArray.put(approverDetailJson);
				}
				
			}
			accessRequestDetailJson.put("APPROVERDETAILS", approverArray);
		}
		return accessRequestDetailJson;
	}
	
	/**
	 * Builds the hover text with the access window and reason of the user's request for this
	 * password.
	 */
	public static String getRequestDetailsForToolTip(Long passwordId,Long userId)throws Exception
	{
		String toolTipMes = "";
		try
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			JSONObject requestDetails = getStartAndEndTimeOfPasswordRequest(passwordId, userId, simpleDateFormat);
			String reason=(String)requestDetails.get("REASON");
			String fromTime=(String) requestDetails.get("STARTTIME");
			String toTime= (String) requestDetails.get("ENDTIME");
			toolTipMes = I18NUserUtil.getMsg("java.AccessControlUtils._BRBR_Access_time_from_to", fromTime, toTime);
			toolTipMes=toolTipMes+"\n"+I18NUtil.getMsg("java.ProcessUtil.Reason")+" "+reason;
			String encodedJavaScriptString = IAMEncoder.encodeJavaScript(toolTipMes);
			// The order matters: the text is escaped for JavaScript first, then for an HTML
			// attribute, because the browser decodes the attribute before the script reads the
			// string.
			String encodedHTMLAttribute = IAMEncoder.encodeHTMLAttribute(encodedJavaScriptString);
			return encodedHTMLAttribute; 
		}
		catch(Exception exception)
		{
			log.log(Level.INFO,"Exception while adding hover mes of status");
		}
		return toolTipMes;
	}
	
	public static void deleteOldAccessControlTableData()
	{
		// Removes access control rows referenced by neither an account nor a resource access
		// control row. Errors are logged and swallowed.
		String query="delete from Ptrx_Accesscontrol where Ptrx_Accesscontrol.ACCESSCONTROL_ID NOT IN (select access.ACCESSCONTROL_ID from Ptrx_Accesscontrol as access INNER JOIN PTRX_ACCOUNTACCESSCONTROL as accountaccess on access.ACCESSCONTROL_ID=accountaccess.ACCESSCONTROL_ID UNION select access.ACCESSCONTROL_ID from Ptrx_Accesscontrol as access INNER JOIN PTRX_RESOURCEACCESSCONTROL as resaccess on access.ACCESSCONTROL_ID=resaccess.ACCESSCONTROL_ID)";
		try
		{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			relAPI.execute(query);
		}
		catch(Exception accessexcept)
		{
			log.log(Level.INFO,accessexcept.getMessage(),(Throwable)accessexcept);
		}
	}
	public static JSONObject getRequestNowTimeInterval(Long accessControlId)throws Exception
	{
		JSONObject resultIntervalJSON=new JSONObject();
		Calendar curTime = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		// The format and parse round trip drops seconds and milliseconds, so 10:15:42 becomes
		// 10:15.
		Date startDateTime = simpleDateFormat.parse(simpleDateFormat.format(curTime.getTime()));
		int accessTime=AccessControlUtils.getCheckoutTimeout(accessControlId);
		int possibleTime=accessTime;
		int graceMins=0;
		boolean isGraceTime= AccessControlUtils.isGraceTimeChecked(accessControlId) && PMPUtils.isGraceTimeEnabledGlobally();
		if(isGraceTime){
			graceMins=AccessControlUtils.getGraceTime(accessControlId);
			possibleTime+=graceMins;
		}
		// possibleTime already includes the checkout timeout
		curTime.add(Calendar.MINUTE, possibleTime);
		Date endDateTime = simpleDateFormat.parse(simpleDateFormat.format(curTime.getTime()));
		// The values are Date objects, not formatted strings.
		resultIntervalJSON.put("STARTTIME", startDateTime);
		resultIntervalJSON.put("ENDTIME", endDateTime);
		return resultIntervalJSON;
	}
}
