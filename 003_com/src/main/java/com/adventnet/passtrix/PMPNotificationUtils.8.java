package com.adventnet.passtrix;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils
{	
	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());
	
	/**
	 * Builds the HTML body of the policy violation mail for the group of accountId. Keys of
	 * accountIdsMap must be Long account ids, and each value must be a HashMap holding
	 * "COMPLIANTREASON". Returns null on any failure.
	 */
	public static String violationMailMessage(HashMap accountIdsMap,Long accountId) throws Exception
	{
		try
		{
	    	int k = 0;
	    	String message = "";
	    	String groupName = escapeHtml(PMPUtils.getGroupName(accountId));
	    	Long groupOwnerId = PMPUtils.getGroupOwnerID(accountId);
	    	String groupOwner = escapeHtml(PMPUtils.getUserName(groupOwnerId));
			String groupOwnFullName = escapeHtml(PMPUtils.getUserAuditName(groupOwnerId));
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
			Date date = new Date();
			Long accId = new Long(0);
			String currentDate = dateFormat.format(date);
			Iterator it = accountIdsMap.keySet().iterator();
			// The count is the size of the whole map, including certificate accounts, which get no
			// row, so the count can exceed the number of rows.
			message="<br>List of passwords that are in violation of the associated password policy as on <b>"+currentDate+"</b> , maintained in the Password Manager Pro repository."+"<br><br>"+"<b>Group name : </b>"+groupName+"<br>"+"<b>Owner : </b>"+groupOwnFullName+" ("+groupOwner+")<br>"+"<b>No. of passwords in violation : </b>"+accountIdsMap.size()+" "+"<br><br>"+"<table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "border:1px solid #90c4f4;\">"+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+
			"background:#dde8f1;"+ "padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold; "+"background:#dde8f1;"+"padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Reason</td></tr>";
	    	while(it.hasNext())
	    	{	    
				accId = (Long)it.next();				
				Long resId = getResourceId(accId);
				String resType = PersistenceHandler.getOSType(resId);
				// Certificate resources get no row, although the header count includes them.
				boolean isCertificateEnabled = ResourceUtils.isCertificateType(resType);
				// certificate resources are left out of the report
				if(!isCertificateEnabled)
				{
					String accountName = escapeHtml(PMPUtils.getAccountName(accId));
					String resName = escapeHtml(PersistenceHandler.getResourceName(resId)); 
					String resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					String policy = escapeHtml(ResourceUtils.getAccountPolicy(accId)); 
					resType = escapeHtml(resType);
					HashMap complaintDetails = (HashMap)accountIdsMap.get(accId);
					// The reason is inserted as it is, without escapeHtml.
					String complaint = (String)complaintDetails.get("COMPLIANTREASON");
					message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"padding-right:25px;"+"color:#034c90;"+"border-bottom:1px solid #cccccc;"+ "\">"+ resName+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+accountName+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+policy+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+ resOwner+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+resType+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+complaint+"</td></tr>";
				}
			}					  
			message = message + "</table>";			
	        return message;
		}
		catch(Exception e)
		{
			// Only the message goes out at INFO level. The stack trace is logged at FINEST.
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	
	/**
	 * Returns the accounts of the group whose expiry falls 1 to PASS_EXPIRY_DAYS days from today.
	 * Returns null on any failure, including an unparsable expiry date.
	 */
	public static ArrayList getAccountIdToExpire(Long resGrpId,Long userId) throws Exception
	{
		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		    Date date = new Date();		    
			String currentDate = dateFormat.format(date);			
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			ArrayList al=new ArrayList();
		    
			
			resIdsOfGroups = getResIdsOfGroups(resGrpId);
			Long notifyBefore = new Long(getResGroupConfValue(resGrpId, "PASS_EXPIRY_DAYS"));
			
			
			int resIdsOfGroupsSize = resIdsOfGroups.size();
			// When the group has no resources of its own, the accounts come from getCriGrpAccIds
			// for this user instead.
			if(resIdsOfGroupsSize != 0)
			{
				accofResList = getAccofResList(resIdsOfGroups);
			}
			else
			{
				accofResList = getCriGrpAccIds(userId,resGrpId);
			}
			
			int i = 0;
			int accofResListSize = accofResList.size();
			
			if(accofResListSize != 0)
			{				
				for(i=0; i<accofResListSize; i++)
				{
					// Starts at 1000 days so that an account whose expiry date is "-" passes the
					// window test below only when PASS_EXPIRY_DAYS is 1000 or more.
					long dateDiff = new Long(1000);
					Long accId = (Long)accofResList.get(i);
					String expiryDate = ResourceUtils.getExpiryDate(accId);
					if(!expiryDate.equals("-"))
					{
				    	// Both dates are parsed with the same "MM/dd/yyyy" pattern, so the time of
				    	// day is dropped and the difference is whole days. For example, expiry
				    	// 03/15/2024 and today 03/10/2024 give 5, which is listed when
				    	// notifyBefore is 5 or more.
				    	Date expDate = dateFormat.parse(expiryDate);	
				    	Date curDate = dateFormat.parse(currentDate);
				    	dateDiff = expDate.getTime() - curDate.getTime();
				    	// milliseconds to days
				    	dateDiff = dateDiff/86400000;
				    }						
					// Zero is excluded, so an account expiring today or already expired is never
					// listed here.
					if(dateDiff > 0 && dateDiff<= notifyBefore)
					{
						al.add(accId);					
					}
				}
			}
			return al;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	
	
	/**
	 * Same account source as getAccountIdToExpire, without the expiry filter. Returns null on
	 * failure.
	 */
	public static ArrayList getResGrpAccountId(Long resGrpId,Long userId) throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			
			resIdsOfGroups = getResIdsOfGroups(resGrpId);
			if(resIdsOfGroups.size() != 0)
			{
				accofResList = getAccofResList(resIdsOfGroups);
			}
			else
			{
				accofResList = getCriGrpAccIds(userId,resGrpId);
			}
			return accofResList;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	/**
	 * Returns the first account that passes the sync test against resourceId. Later accounts are
	 * not tested. Returns null when none passes, when the list is empty, or on failure.
	 */
	public static Long getInSyncAccountId(ArrayList resAccountIds,Long resourceId)throws Exception
	{
		try
		{
			int i = 0;
			Long accountId = null;
			int resAccountIdsSize = resAccountIds.size();
			for(i=0;i<resAccountIdsSize;i++)
			{
				boolean result = RemotePasswordSync.executeIsSync(resourceId,(Long)resAccountIds.get(i),"sync");
				if(result)
				{
					return (Long)resAccountIds.get(i);
				}
			}				
			return accountId;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	
	/**
	 * Passes a null scheduleTime, so the report is dated with today's date.
	 */
	public static String outOfSyncMailMessage(ArrayList accountIds,ArrayList accountIds2,ArrayList accountIds3,Long accountId)throws Exception
	{
		try
		{
			
			return outOfSyncMailMessage(accountIds, accountIds2, accountIds3, accountId, null);
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	/**
	 * Builds the HTML out-of-sync mail in up to three sections: out of sync (accountIds), sync
	 * test not supported (accountIds2) and remote connection failed (accountIds3). A section
	 * appears only when its list is not empty. Returns null on any failure.
	 */
	public static String outOfSyncMailMessage(ArrayList accountIds,ArrayList accountIds2,ArrayList accountIds3,Long accountId,String scheduleTime)throws Exception
	{
	    try
	    {

	    	int k = 0;
	    	String message = "";
	    	String groupName = escapeHtml(PMPUtils.getGroupName(accountId));
			Long groupOwnerId = PMPUtils.getGroupOwnerID(accountId);
			String groupOwner = escapeHtml(PMPUtils.getUserName(groupOwnerId));
			String groupOwnFullName = escapeHtml(PMPUtils.getUserAuditName(groupOwnerId));
			
			
			String accountName = null;
			Long resId = null;
			Long accId = new Long(0);
			String resOwner = null;
			String resName=null;
			String resType=null;
			String complaint=null;
			String policy = null;
			
			String currentDate	=	null;
			if(scheduleTime == null){
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
				Date date = new Date();	    			    	
				currentDate = dateFormat.format(date);
			}else{
				// A given scheduleTime is shown verbatim as the report date, after escaping,
				// instead of today's date.
				currentDate	=	escapeHtml(scheduleTime);
			}
			int accountIdsSize = accountIds.size();
			int accountIds2Size = accountIds2.size();
			int accountIds3Size = accountIds3.size();
			// The count in the header is the size of accountIds only. The second section prints
			// its own count, and the third prints none.
			message="<br>List of passwords in the Password Manager Pro repository that are out of sync with the corresponding resources, as on <b>"+ currentDate+ "</b> .<br><br>"+"<b>Group name : </b>"+groupName+"<br>"+"<b>Owner : </b>"+groupOwnFullName+" ("+groupOwner+")<br>"+"<b>No. of passwords that are out of sync : </b>"+accountIdsSize;
			
			if(accountIdsSize != 0)
	    	{
				message = message+"<br><br>"+"<table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+ "padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold; "+"background:#dde8f1;"+"padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Type</td></tr>";
				for(k=0; k<accountIdsSize; k++)
		    	{
					accId = (Long)accountIds.get(k);					
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId)); 
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
	                policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
	                complaint=PMPUtils.isPassCompliant(accId);
	                message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"padding-right:25px;"+"color:#034c90;"+"border-bottom:1px solid #cccccc;"+ "\">"+ resName+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+accountName+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+policy+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+ resOwner+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+resType+"</td></tr>";
		    	}	
				message=message+"</table>";
	    	}
			if(accountIds2Size!=0)
	    	{
				message = message+"<br><br>"+"List of passwords for which synchronization test is not supported, maintained in the Password Manager Pro repository."+"<br><br>"+"<b>No. of passwords :</b> "+accountIds2Size+"<br><br>"+				"<table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "border:1px solid #90c4f4;\">"+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+
				"background:#dde8f1;"+ "padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold; "+"background:#dde8f1;"+"padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Type</td></tr>";
				for(k=0; k<accountIds2Size; k++)
		    	{
					accId = (Long)accountIds2.get(k);
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId)); 
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
	                policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
	                complaint=PMPUtils.isPassCompliant(accId);
	                message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"padding-right:25px;"+"color:#034c90;"+"border-bottom:1px solid #cccccc;"+ "\">"+ resName+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+accountName+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+policy+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+ resOwner+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+resType+"</td></tr>";
		    	}
				message = message+"</table>";
	    	}
			if(accountIds3Size!=0)
	    	{
				message = message+"<br><br>"+"List of passwords for which remote connection failed, maintained in the Password Manager Pro repository."+"<br><br>"+"<table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "border:1px solid #90c4f4;\">"+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+
				"background:#dde8f1;"+ "padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold; "+"background:#dde8f1;"+"padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Type</td></tr>";
				for(k=0; k<accountIds3Size; k++)
		    	{
					accId = (Long)accountIds3.get(k);
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId)); 
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
	                policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
	                complaint=PMPUtils.isPassCompliant(accId);
	                message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"padding-right:25px;"+"color:#034c90;"+"border-bottom:1px solid #cccccc;"+ "\">"+ resName+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+accountName+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+policy+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+ resOwner+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+resType+"</td></tr>";
		    	}
				message = message+"</table>";
	    	}
			return message;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}	
	}
	/**
	 * Returns the accounts whose sync cannot be tested remotely, in input order. Any failure drops
	 * the whole result and returns null.
	 */
	public static ArrayList getNRemoteSyncRGrpAccId(ArrayList resGrpAccountId)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			ArrayList al=new ArrayList();
			int i = 0;
			int resGrpAccountIdSize = resGrpAccountId.size();
			for(i=0;i<resGrpAccountIdSize;i++)
			{
				Hashtable accSyncDetail = PMPReportUtils.getAccountSyncDetails((Long)resGrpAccountId.get(i));
				String resType=(String) accSyncDetail.get("OSTYPE");
				String syncType = (String)accSyncDetail.get("SYNCTYPE");
				String protocol=(String)accSyncDetail.get("PROTOCOL");	
				// The branch order matters: as400 and alom accounts are skipped before any other
				// test, so they are never listed, even when another branch would match.
				if(syncType.equals("as400")||syncType.equals("alom"))
				{
					continue;
				}
				else if(protocol.equals("null") && syncType.indexOf("windows") == -1 && !syncType.equals("none"))
				{
					resIdsOfGroups.add(resGrpAccountId.get(i));
				}
				else if(syncType.indexOf("windows") != -1 && !ClientUtil.isWindows)
				{
					resIdsOfGroups.add(resGrpAccountId.get(i));
				}
				else if("WindowsDomain".equalsIgnoreCase(resType) && protocol == null && ClientUtil.isWindows ) 
				{
					resIdsOfGroups.add(resGrpAccountId.get(i));
				}
				else if(syncType.equals("none") )
				{
					resIdsOfGroups.add(resGrpAccountId.get(i));
				}
			}
			return resIdsOfGroups;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	// returns the elements of the first list that are not in the second, without duplicates
	public static ArrayList getFilterdArrayList(ArrayList resGrpId1,ArrayList resGrpId2)throws Exception
	{
		try
		{
			// The set drops duplicates and does not keep the input order. A null list fails here,
			// and the method returns null.
			HashSet arrayList = new HashSet();
			arrayList.addAll(resGrpId1);
			arrayList.addAll(resGrpId2);
			arrayList.removeAll(resGrpId2);
			ArrayList filterdArrayList = new ArrayList(arrayList);
			return filterdArrayList;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			 return null;
		}
	}
	
    
	/**
	 * Returns the accounts that fail the remote connection check, in input order.
	 */
	public static ArrayList getNConnectionGrpAccId(ArrayList resGrpAccountId)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			ArrayList al=new ArrayList();
			int i = 0;
			int resGrpAccountIdSize = resGrpAccountId.size();
			for(i=0;i<resGrpAccountIdSize;i++)
			{
				boolean result = true;
				Long accId = (Long)resGrpAccountId.get(i);
				try
				{
					result = PasswordActionNotify.isAccountConnectedRemotely(accId);
					if(!result)
					{
						resIdsOfGroups.add(accId);
					}
				}
				catch(Exception e)
				{
					log.log( Level.INFO, e.getMessage() );  
					log.log(Level.FINEST,e.getMessage(),e);
					
					resIdsOfGroups.add(accId);
				}
			}   
			return resIdsOfGroups;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null; 
		}     
	}
	
	/**
	 * Delegates with true as the second argument.
	 */
	public static ArrayList getIsAgentRGrpAccId(ArrayList resGrpAccountId)throws Exception
	{
		return getIsAgentRGrpAccId(resGrpAccountId, true);
	}

	/**
	 * Replaces the five HTML-special characters so that names cannot break the mail markup or the
	 * quoted attributes. A null value stays null, and string concatenation then prints it as
	 * "null".
	 */
	private static String escapeHtml(String value)
	{
		if(value == null)
		{
			return null;
		}
		// The length is only the starting capacity. The builder grows when entities make the text
		// longer.
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
