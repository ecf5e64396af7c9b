package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AccessControlUtils
{
	 public enum AccessControlState
	{
		/**
		 * The byte values are compared against the int status from getRequestStatus, so they must
		 * match the stored status codes.
		 */
		PASSWORD_CAN_BE_USED ("PASSWORD_CAN_BE_USED", (byte) 0),
		RAISE_REQUEST ("RAISE_REQUEST", (byte) 1),
		WAITING_FOR_APPROVAL ("WAITING_FOR_APPROVAL", (byte) 2),
		CHECKOUT_PASSWORD ("CHECKOUT_PASSWORD", (byte) 3),
		PASSWORD_IS_ALREADY_IN_USE ("PASSWORD_IS_ALREADY_IN_USE" , (byte) 4);
		
		public  final String stateName;
		public	final byte stateIndentificationNumber;	
					
		AccessControlState(String stateName, byte stateIndentificationNumber)
		{
			this.stateName = stateName;
			this.stateIndentificationNumber = stateIndentificationNumber;
		}
	}

	 // Schedules the email tasks
	 static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
	 
	 // Checks the access request status of the password for the user
	 // @Returns true if the password is in raise request, waiting for approval or checkout state
	 
	public static boolean getAccountStatus(long passwdId, long userId,long resourceId) throws Exception
		{
			boolean accountStatus = false;
			
			// When no request is required, the result is false without reading the request status.
			if(isRequestRequired(resourceId,userId))
			{
				int status = getRequestStatus(passwdId,userId);
				// PASSWORD_IS_ALREADY_IN_USE and any unknown status leave the result false.
				if(status == AccessControlState.RAISE_REQUEST.stateIndentificationNumber || status == AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber 
						|| status == AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber)   // STATUS == 1 (Raise request) || 2 (Waiting for approval) || 3 (Checkout)
				{
					accountStatus = true;
				}
				else if(status == AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber) //(STATUS==0)
				{		
						accountStatus=false;   // password can be used
				}
			}
				
			return accountStatus;
		}
	
		/**
		 * Returns the APPROVER_ID of the dual approval row, not a status. The result is 0 when no
		 * row exists for this password and user.
		 */
		public static long getDualApprovalStatus(long passwdId,long userId) throws Exception
		{
			long status = 0;
			Criteria cr = new Criteria(new Column("Ptrx_DualApproval", "PASSWDID"), passwdId, QueryConstants.EQUAL);
			 cr = cr.and(new Criteria(new Column("Ptrx_DualApproval", "USER_ID"), userId, QueryConstants.EQUAL));
			 DataObject obj = PersistenceHandler.getObjects("Ptrx_DualApproval",cr);
			if(obj.containsTable("Ptrx_DualApproval"))
			{
				Row rw = obj.getRow("Ptrx_DualApproval");
				status = (Long) rw.get("APPROVER_ID");	
			}
			return status;
		}

		public static void  passwordInitialApprove(long passwdId,long userId)
		{
			String loginName = AuthUtil.getUserCredential().getLoginName();//No Internationalization
			long loginUserId = PersistenceHandler.getUserId(loginName);
			passwordInitialApprove(passwdId,userId,loginUserId);
		}		
		
		public static void  passwordInitialApprove(long passwdId,long userId,long loginUserId)
		{
			try {						
				String loginName = PMPUtils.getUserName(loginUserId);              //No Internationalization
				String resourceName = ResourceUtils.getResourceName(passwdId);
				long resourceId = PersistenceHandler.getResourceId(resourceName, null);
				ArrayList admins = getAccessControlAdmins(resourceId);
				// Only listed admins of the resource record a first approval. Deleting before
				// inserting keeps a single Ptrx_DualApproval row per password and user, with
				// STATUS 1.
				if(admins.contains(loginName))
				{							
					Criteria cr = new Criteria(new Column("Ptrx_DualApproval", "PASSWDID"), passwdId, QueryConstants.EQUAL);
					cr = cr.and(new Criteria(new Column("Ptrx_DualApproval", "USER_ID"), userId, QueryConstants.EQUAL));
					PersistenceHandler.delete(cr);
					
					DataObject dataObj = PersistenceHandler.getNewDO();
					Row r1 = new Row("Ptrx_DualApproval");
					r1.set("PASSWDID", passwdId);
					r1.set("USER_ID", userId);
					r1.set("APPROVER_ID",loginUserId);
					r1.set("STATUS", 1);
					dataObj.addRow(r1);
					PersistenceHandler.update(dataObj);
				}
				
			} catch (Exception e) {
				// Errors are printed and swallowed, so callers cannot tell whether the approval
				// was stored.
				e.printStackTrace();
			}
		}
		
		public static void  passwordFinalApprove(long passwdId,long userId)
		{
			String loginName = AuthUtil.getUserCredential().getLoginName();   //No Internationalization
			long loginUserId = PersistenceHandler.getUserId(loginName);
			passwordFinalApprove(passwdId,userId, loginUserId);
		}
		
		public static void  passwordFinalApprove(long passwdId,long userId, long loginUserId)
		{
			try {
				 // The reason is read before the request rows are deleted so that it can be copied
				 // into the new STATUS 2 row. If no row exists it stays "-". It comes from the
				 // first row for the password, of any user.
				 String reason="-";
				 DataObject reqObj = PersistenceHandler.getObjects("Ptrx_RequestRelease","PASSWDID",passwdId);
				 if(reqObj.containsTable("Ptrx_RequestRelease"))
				 {
					 Row row=reqObj.getFirstRow("Ptrx_RequestRelease");
					 reason = String.valueOf(row.get("REASON"));
				 }
				String loginName = PMPUtils.getUserName(loginUserId);//No Internationalization
				String resourceName = ResourceUtils.getResourceName(passwdId);
				long resourceId = PersistenceHandler.getResourceId(resourceName, null);
				ArrayList admins = getAccessControlAdmins(resourceId);
				// Only users listed as access control admins of the resource can approve. For
				// anyone else, nothing is written and no mail is sent.
				if(admins.contains(loginName))
				{	
					 Criteria cr = new Criteria(new Column("Ptrx_DualApproval", "PASSWDID"), passwdId, QueryConstants.EQUAL);
					 cr = cr.and(new Criteria(new Column("Ptrx_DualApproval", "USER_ID"), userId, QueryConstants.EQUAL));
					 // The dual approval row and the old request row are removed before the STATUS
					 // 2 row is inserted, so one request row per password and user remains.
					 PersistenceHandler.delete(cr);
					 cr = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, QueryConstants.EQUAL);
	                 cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, QueryConstants.EQUAL));
	                 PersistenceHandler.delete(cr);
	                 Long currentTime = System.currentTimeMillis();
					 DataObject dataObj = PersistenceHandler.getNewDO();
					 Row r1 = new Row("Ptrx_RequestRelease");
					 r1.set("PASSWDID", passwdId);
					 r1.set("USER_ID", userId);
					 r1.set("REASON",reason);
					 r1.set("STATUS", 2);
					 r1.set("TIMESTAMP",new java.sql.Timestamp(currentTime));
					 dataObj.addRow(r1);
					 PersistenceHandler.update(dataObj);						 
					// Out sourced the task to thread-pool 
					 
					String[] toAddress= new String[1];
					toAddress[0] = PersistenceHandler.getEmail(userId);
					String accountName = ResourceUtils.getAccountName(passwdId);
					String url = PersistenceHandler.getAccessURL();
					if (url != null) {
						url = I18N.getMsg("java.AccessControlUtils.a_hrefurl_targetblankPassword_Manager_Proa", new Object[]{url});//No I18N
					}
					else
					{
						url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro", new Object[]{});//No I18N
					}
					String subject = I18N.getMsg("java.AccessControlUtils.Password_Access_Request__Approved", new Object[]{});
					String message = I18N.getMsg("java.AccessControlUtils.Hi", new Object[]{})+PMPNotificationUtils.getFirstNameFrmUsrId(Long.valueOf(userId)) + I18N.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved", new Object[]{accountName,resourceName,PMPUtils.getUserAuditName(Long.valueOf(loginUserId)),loginName,url});//No I18N
			        // A non-empty template 11 replaces both the default subject and the default
			        // message built above.
			        Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(Long.valueOf(11));
			        if (templateDetails.size() != 0) {
				        message= (String) templateDetails.get("MESSAGE");
	                   	subject = (String) templateDetails.get("SUBJECT");
	                   	 message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null,null);
	                   	 if ((message.indexOf("%APPROVEDBY%")) != -1) {	//No I18N
	                   		 message = message.replaceAll("\\%APPROVEDBY\\%",loginName);
	                   	 }
	                   	 if ((message.indexOf("%PMP_URL%")) != -1) { //No I18N
	                   		 message = message.replaceAll("\\%PMP_URL\\%",url);
	                   	 }
	                   	 message = message.replaceAll("%APPROVERFULLNAME%",PMPUtils.getUserAuditName(Long.valueOf(loginUserId)));//No I18N
                         message = message.replaceAll("%APPROVERUSERNAME%",loginName);//No I18N                    	 
	                   	 // Newlines become <br> because the mail is sent as text/html.
	                   	 message = message.replaceAll("\n", "<br>"); //No I18N 
			        }
					 final String mailMessage = message;
					 final String mailSubject = subject;
					 final String[] mailToAddress = toAddress;
					 //Copy thread locals
					 final String organizationId  = MSPUtil.getOrgIdFromThreadLocal();
					 final String isMSPUser = PMPThreadLocal.getIsMSPUser();
					 final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
					 
					 // The mail is sent one second later on the shared pool. A mail failure is
					 // only printed and does not undo the approval rows already written.
					 SCHEDULER.schedule(new Runnable() {
						 
						 @Override
						 public void run() {
							 //Update the thread local with all copies
							 try
							 {
								 // The organization context is restored only when MSP is enabled,
								 // and only then is the mail sent within that organization.
								 if (MSPUtil.isMSPEnabled) {
									 PMPThreadLocal.setIsClientCall("true");
									 PMPThreadLocal.setSkipOrganizationFilter("false");
									 PMPThreadLocal.setOrganization(organizationId);
									 PMPThreadLocal.setIsMSPUser(isMSPUser);
									 PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
								 }
								//sending mail 
								 ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
							 }
							 catch(Exception ex)
							 {
								 ex.printStackTrace();
							 }
						 }
					 }, 1, TimeUnit.SECONDS);
				}              		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Checks whether the user is an approver of any resource with access control enabled
		 */
		public static boolean isRequiredForApproval(long userId) throws Exception
		{
		    SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));//No Internationalization
	     	Column column = new Column("Ptrx_AccessControl","RESOURCEID");//No Internationalization
	     	queryImpl.addSelectColumn(column);
	     	
		    column = new Column("Ptrx_AccessControlAdmin","USER_ID");//No Internationalization
		    queryImpl.addSelectColumn(column);
	     	
		    column = new Column("Ptrx_AccessControlAdmin","RESOURCEID");//No Internationalization
		    queryImpl.addSelectColumn(column);
	     
		    // The inner join keeps only resources with an admin row. STATUS true restricts the
		    // match to resources with access control enabled.
		    Join join = new Join("Ptrx_AccessControl","Ptrx_AccessControlAdmin",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},Join.INNER_JOIN);//No Internationalization
		    queryImpl.addJoin(join);
			
		    Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), true, QueryConstants.EQUAL);//No Internationalization
		    criteria  = criteria.and( new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, QueryConstants.EQUAL) );//No Internationalization
		    queryImpl.setCriteria(criteria);
		    
		    DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			
		    boolean isRequiredForApproval=false;
			
			// Any joined row for this user is enough for the result to be true.
			if( obj.containsTable("Ptrx_AccessControlAdmin") )//No Internationalization
			{
				isRequiredForApproval=true;
			}
			
			return isRequiredForApproval;
		}
		
		/* 
		 * Here checks wheter auto approve is enabled on request time or not
		 */
		public static boolean isAutoApproveEnabledOnRequest(long resourceId) {
			boolean autoApprovalVal;
			boolean isWithinTime;
			try {
				DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);//No Internationalization
				autoApprovalVal = false;
				if (obj.containsTable("Ptrx_AccessControl")) {//No Internationalization
					Row rw = obj.getRow("Ptrx_AccessControl");//No Internationalization
					Boolean isAutoApprove = (Boolean) rw.get("AUTO_APPROVE");//No Internationalization
					// A null AUTO_APPROVE value is treated as disabled.
					autoApprovalVal = (isAutoApprove != null) ? isAutoApprove : false;
					if (!autoApprovalVal) {
						return false;
					}
				}
				isWithinTime = false;
				// If no Ptrx_AccessControl row exists, the list is empty and get(0) throws. A null
				// column value fails on unboxing. Both cases end in the catch blocks and return
				// false.
				ArrayList autoApprovalTime = getAutoApprovalTime(resourceId);
				int fromHour = (Integer) autoApprovalTime.get(0);
				int fromMins = (Integer) autoApprovalTime.get(1);
				int toHour = (Integer) autoApprovalTime.get(2);
				int toMins = (Integer) autoApprovalTime.get(3);
				// All four values being zero means no time restriction, so auto approval applies
				// at any hour.
				if (fromHour == 0 && fromMins == 0 && toHour == 0 && toMins == 0) {
					isWithinTime = true;
				} else {
					Calendar currentCal = Calendar.getInstance();
					currentCal.clear();
					currentCal.setTime(new Date());
					isWithinTime = isGivenTimeWithinLimit(currentCal, fromHour, fromMins, toHour, toMins);
				}
			} catch (DataAccessException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return (autoApprovalVal && isWithinTime);
		}
		/**
		 * Returns the AutomaticApproval Status for any resourceIds
		 */
			 
	    public static boolean isAutoApproveEnabled(long resourceId) {
	        try {
	           	DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);//No Internationalization
				boolean isAutoApprove=false;
				if (obj.containsTable("Ptrx_AccessControl")) {//No Internationalization
					Row rw = obj.getRow("Ptrx_AccessControl");//No Internationalization
					Boolean isAutomaticApproval = (Boolean) rw.get("AUTO_APPROVE");//No Internationalization
					isAutoApprove = (isAutomaticApproval!=null) ? isAutomaticApproval : false;
				}
	            return isAutoApprove;
	        } catch (DataAccessException e) {
	            e.printStackTrace();
	            return false;
	        }catch (Exception e) {
	            e.printStackTrace();
	            return false;
	        }
	    }
	    
	    /**
		 * Returns the ArrayList containing fromHour,fromMins,toHour,toMins for any resourceIds
		 */
	public static ArrayList getAutoApprovalTime(long resourceId) {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);//No Internationalization
			ArrayList autoApprovalTime = new ArrayList();
			if (obj.containsTable("Ptrx_AccessControl")) {//No Internationalization
				Row rw = obj.getRow("Ptrx_AccessControl");//No Internationalization
				autoApprovalTime .add(rw.get("FROM_HRS"));//No Internationalization
				autoApprovalTime.add(rw.get("FROM_MINS"));//No Internationalization
				autoApprovalTime.add(rw.get("TO_HRS"));//No Internationalization
				autoApprovalTime.add(rw.get("TO_MINS"));//No Internationalization
			}
			return autoApprovalTime;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this returns null, while a missing row returns an empty list. Callers
			// indexing the result throw in both cases.
			return null;
		}
	}
	
	public static boolean isGivenTimeWithinLimit(Calendar currentCal, int fromHour, int fromMin,int toHour, int toMin) {
		try {
			// The bounds are built around the current date from new Date(), and only the hour and
			// minute of currentCal are compared against them. Both ends are inclusive.
			int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
			int currentMin = currentCal.get(Calendar.MINUTE);
			Calendar fromCal = Calendar.getInstance();
			Calendar toCal = Calendar.getInstance();
			fromCal.clear();
			toCal.clear();
			boolean isSameDay;
			// The window counts as same-day only when the end is strictly after the start. Equal
			// bounds, such as 9:00 to 9:00, take the overnight branch and cover a full 24 hours.
			if ((toHour > fromHour) || (toHour == fromHour && toMin > fromMin)) {
				isSameDay = true;
			} else {
				isSameDay = false;
			}
			if (isSameDay) {
				fromCal.setTime(new Date());
				fromCal.set(Calendar.HOUR_OF_DAY, fromHour);
				fromCal.set(Calendar.MINUTE, fromMin);
				toCal.setTime(new Date());
				toCal.set(Calendar.HOUR_OF_DAY, toHour);
				toCal.set(Calendar.MINUTE, toMin);
			} else {
				// For an overnight window, the start is anchored today if the current time is past
				// fromHour:fromMin, otherwise yesterday. For example, with 22:00 to 06:00, 23:30
				// runs from today 22:00 to tomorrow 06:00, and 03:00 runs from yesterday 22:00 to
				// today 06:00.
				if (currentHour > fromHour) {
					fromCal.setTime(new Date());
				} else if (currentHour == fromHour && currentMin > fromMin) {
					fromCal.setTime(new Date());
				} else {
					fromCal.setTime(new Date());
					fromCal.add(Calendar.DATE, -1);
				}
				fromCal.set(Calendar.HOUR_OF_DAY, fromHour);
				fromCal.set(Calendar.MINUTE, fromMin);
				// The end is always one calendar day after the anchored start, so an overnight
				// window never spans more than one midnight.
				toCal.setTime(fromCal.getTime());
				toCal.add(Calendar.DATE, 1);
				toCal.set(Calendar.HOUR_OF_DAY, toHour);
				toCal.set(Calendar.MINUTE, toMin);
			}
			long currentTime = currentCal.getTimeInMillis();
			long fromTime = fromCal.getTimeInMillis();
			long toTime = toCal.getTimeInMillis();
			if (currentTime >= fromTime && currentTime <= toTime) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
		
	public static void deleteAccessRequests(Long resourceId) throws Exception
	{
		ArrayList passwdIdList = getPasswdId(resourceId);
		for(int i=0;i<passwdIdList.size();i++)
		{
			Long passwdId = (Long) passwdIdList.get(i);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease","PASSWDID",passwdId);
			if(dObj.containsTable("Ptrx_RequestRelease"))
			{
				// This deletes the requests of every user for the password, not just one user's.
				PersistenceHandler.delete("Ptrx_RequestRelease","PASSWDID",passwdId);
			}
		}
	}
	
	public static ArrayList getPasswdId(Long resourceId) throws Exception
	{
		ArrayList passwdIdList = new ArrayList();
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));//No Internationalization
     	Column column = new Column("Ptrx_Account","ACCOUNTID");//No Internationalization
     	queryImpl.addSelectColumn(column);
     	column = new Column("Ptrx_Account","RESOURCEID");//No Internationalization
     	queryImpl.addSelectColumn(column);
     	column = new Column("Ptrx_Account","PASSWDID");//No Internationalization
     	queryImpl.addSelectColumn(column);
     	column = new Column("Ptrx_RequestRelease","PASSWDID");//No Internationalization
     	queryImpl.addSelectColumn(column);
     	// The join starts from Ptrx_RequestRelease, so only passwords of the resource that have
     	// request rows are returned.
     	Join join = new Join("Ptrx_RequestRelease", "Ptrx_Account",new String[] {"PASSWDID"}, new String[] {"PASSWDID"}, Join.INNER_JOIN);//No Internationalization
     	queryImpl.addJoin(join);
     	Criteria cr = new Criteria(new Column("Ptrx_Account", "RESOURCEID"),resourceId, QueryConstants.EQUAL);//No Internationalization
		queryImpl.setCriteria(cr);
        DataObject passwdDO = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = passwdDO.getRows("Ptrx_Account");//No Internationalization
        while(it.hasNext())
        {
	    	Row rw = (Row)it.next();
	    	Long passwdId = (Long) rw.get("PASSWDID");//No Internationalization
	    	passwdIdList.add(passwdId);
        }
		return passwdIdList;
	}	
	/*
	 * This function is for changing the request pending status:
	 * requests raised within the given time window get the status "0".
	 */
	public static void changePendingRequestStatus(Long resourceId, int fromHour, int fromMins, int toHour, int toMins) throws Exception
	{
		ArrayList<Long> passwdIdList = getRequestedPasswdId(resourceId);
		Calendar cal;
		
		for(int i=0;i<passwdIdList.size();i++)
		{
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", "PASSWDID", passwdIdList.get(i));//No Internationalization
			// Only a request row with STATUS 1 yields a timestamp, so passwords without such a row
			// are left untouched.
			cal = getPendingRequestTimeStamp(passwdIdList.get(i));
			if(cal != null)
			{
				boolean isWithinTime = false;
				// The same all-zero rule as in isAutoApproveEnabledOnRequest applies here: a 0:00
				// to 0:00 window accepts every request time.
				if (fromHour == 0 && fromMins == 0 && toHour == 0 && toMins == 0) {
					isWithinTime = true;
				} else {
					isWithinTime = isGivenTimeWithinLimit(cal, fromHour, fromMins, toHour, toMins);
				}
				if (isWithinTime) {
					if (dObj.containsTable("Ptrx_RequestRelease")) {//No Internationalization
						// The update matches PASSWDID alone, so every request row of this password
						// is set to STATUS 0, whatever its user.
						UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_RequestRelease");//No Internationalization
						Column column = new Column("Ptrx_RequestRelease", "PASSWDID");//No Internationalization
						Criteria crit = new Criteria(column, passwdIdList.get(i), QueryConstants.EQUAL);
						query.setCriteria(crit);
						query.setUpdateColumn("STATUS", 0);//No Internationalization
						PersistenceHandler.persistence.update(query);
					}
				}
			}
		}
	}
	/*
	 * This function returns the time stamp of pending request 
	 */
	public static Calendar getPendingRequestTimeStamp(Long passwdId) throws Exception
	{
		Criteria cr = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, QueryConstants.EQUAL);//No Internationalization
		cr = cr.and(new Column("Ptrx_RequestRelease", "STATUS"),1, QueryConstants.EQUAL);//No Internationalization
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_RequestRelease",cr);//No Internationalization
		Timestamp timeStamp = null;
		if(dObj.containsTable("Ptrx_RequestRelease"))//No Internationalization
		{
			// With a null criteria, the timestamp comes from the first row matching the combined
			// criteria.
			timeStamp = (Timestamp)dObj.getValue("Ptrx_RequestRelease", "TIMESTAMP", (Criteria) null);//No Internationalization
		}
		if(timeStamp != null)
		{
			Calendar currentCal = Calendar.getInstance();
			currentCal.clear();
			currentCal.setTime(timeStamp);
			return currentCal;
		}
		// Returns null when there is no STATUS 1 request or its timestamp is null. Callers must
		// check for this.
		return null;
	}
}
