package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils {

    private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

  public static Object[] getTopFiveAccUsers(String operationType, String stDate, String enDate) throws Exception  {
	  try
	  {
	  	String auditTableName = MSPUtil.getAuditTableName();
		ArrayList<String> acc_dets = new ArrayList<String>();
		List accusers = new ArrayList();
		// Widens the dates to whole days, so BETWEEN covers all of the end date. Both inputs must
		// be yyyy-MM-dd, or parse throws and the method returns null.
		stDate = stDate + " 00:00:00"; 
		enDate = enDate + " 23:59:59";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	 	Date startDate = sdf.parse(stDate);   
	 	Date endDate = sdf.parse(enDate);
		
		// The inner query counts rows per operator and OSTYPE, and the outer query sums them per
		// operator, so row order is not by total. Only operationType is bound. The Certificate,
		// Key, File and License terms always match as well. At most six operators come back.
		String query="select sum(a),b from (select COUNT("+auditTableName+".AUDITID) as a,"+auditTableName+".OPERATEDBY as b,"+auditTableName+".OSTYPE as c FROM "+auditTableName+"  WHERE  ("+auditTableName+".OPERATIONTYPE LIKE ? OR "+auditTableName+".OPERATIONTYPE LIKE '%Certificate%' OR "+auditTableName+".OPERATIONTYPE LIKE '%Key%' OR "+auditTableName+".OPERATIONTYPE LIKE '%File%' OR "+auditTableName+".OPERATIONTYPE LIKE '%License%') AND "+auditTableName+".LASTACCESSEDTIME BETWEEN ? AND ? AND "+auditTableName+".USERNAME = 'N/A' GROUP BY b,c ORDER BY 1 DESC) as ptrx group by b limit 6";
		if(PersistenceHandler.isMSSQL){
				// SQL Server has no LIMIT, so this uses TOP 6. It also does not accept select
				// aliases in GROUP BY, so the inner grouping names the columns in full.
				query="select top 6 sum(a),b from (select COUNT("+auditTableName+".AUDITID) as a,"+auditTableName+".OPERATEDBY as b,"+auditTableName+".OSTYPE as c FROM "+auditTableName+"  WHERE  ("+auditTableName+".OPERATIONTYPE LIKE ? OR "+auditTableName+".OPERATIONTYPE LIKE '%Certificate%' OR "+auditTableName+".OPERATIONTYPE LIKE '%Key%' OR "+auditTableName+".OPERATIONTYPE LIKE '%File%' OR "+auditTableName+".OPERATIONTYPE LIKE '%License%') AND "+auditTableName+".LASTACCESSEDTIME BETWEEN ? AND ? AND "+auditTableName+".USERNAME = 'N/A' GROUP BY "+auditTableName+".OPERATEDBY,"+auditTableName+".OSTYPE) as ptrx group by b";
		}
		QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();
		params.add("%" + operationType + "%");
		params.add(startDate);
		params.add(endDate);
		ResultSet dataSet = null;

		try {
        	dataSet = quObj.executeQuery(query, params);
            while(dataSet.next()) {
                // String.valueOf turns a null OPERATEDBY into the text "null".
                accusers.add(String.valueOf(dataSet.getString(2)));
            }
        }	
		catch(Exception exc) {
			log.log(Level.INFO,exc.getMessage());
			log.log(Level.FINEST,exc.getMessage(),exc);
		}
		finally {
			quObj.safeClose(dataSet);
		}
		
		return accusers.toArray();
	  }
	  catch(Exception e)
	  {
	  	log.log(Level.INFO,e.getMessage());
		log.log(Level.FINEST,e.getMessage(),e);
		return null;	
	  }
	}
	
	/**
	 * Counts distinct OSID values across resource members and returns 0 on any failure. Removing
	 * duplicates happens here in Java, and each contains check scans the list.
	 */
	public static int getNumberOfUsedResourceTypes()
	{
		try
		{
			ArrayList al = new ArrayList();
			int numberOfTypes = 0;
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceSystemMembers"));
			Column col = new Column("Ptrx_ResourceSystemMembers", "*");
			queryImpl.addSelectColumn(col);
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_ResourceSystemMembers", "OSID"));
			groupList.add(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_ResourceSystemMembers");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long osId = (Long) rw.get("OSID");
				if(!al.contains(osId))
				{
					al.add(osId);
				}
			}
			numberOfTypes = al.size();
			return numberOfTypes;
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	public static void passwordRetrieveNotify(String loginUser, Long accountId, String ipAddress, String reason)
	{
		try
		{
			// Failures are only logged, so the caller's retrieval is never interrupted by
			// notification.
			PasswordActionNotify.updatePasswordAction(accountId, "PASS_ACCESSED", null, loginUser, ipAddress, reason);
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	// Returns hashtable of shared resource group user counts and their share types (Manage, Modify, View permissions)
	public static Hashtable getResGrpSharedDistribution(Long resGrpId) throws Exception {
		try{
			ArrayList alReadOnly = new ArrayList();
			ArrayList alReadWrite = new ArrayList();
			ArrayList alComplete = new ArrayList();
			ArrayList alGrpReadOnly = new ArrayList();
			ArrayList alGrpReadWrite = new ArrayList();
			ArrayList alGrpComplete = new ArrayList();

			ArrayList sharedReadOnly = new ArrayList();
			ArrayList sharedReadWrite = new ArrayList();
			ArrayList sharedComplete = new ArrayList();
			ArrayList superAdminUsers = new ArrayList();
			ArrayList groupUsers = new ArrayList();

			String grpName = PMPUtils.getGroupName(resGrpId);

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpUser"));
			Column column = new Column("Ptrx_ResGrpUser","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_ResGrpUser", "GROUPID"), resGrpId, 0);
			queryImpl.setCriteria(criteria);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_ResGrpUser");
			Long sharedUserId = new Long(0);
			String accType = "";
			while(it.hasNext()){
				Row rw = (Row)it.next();
				sharedUserId = (Long)rw.get("SHAREDUSERID");
				accType = (String)rw.get("ACCESSTYPE");

				// A user holding several access types lands in each matching list. The removeAll
				// steps below collapse those overlaps. A null ACCESSTYPE throws here, so the
				// method returns null.
				if(accType.equals("readonly") && (!alReadOnly.contains(sharedUserId))){
					alReadOnly.add(sharedUserId);
				}
				if(accType.equals("readwrite") && (!alReadWrite.contains(sharedUserId))){
					alReadWrite.add(sharedUserId);
				}
				if(accType.equals("complete") && (!alComplete.contains(sharedUserId))){
					alComplete.add(sharedUserId);
				}
			}

			SelectQueryImpl queryImpl1 = new SelectQueryImpl(new Table("Ptrx_ResGrpUserGroup"));
			Column column1 = new Column("Ptrx_ResGrpUserGroup","*");
			queryImpl1.addSelectColumn(column1);
			Criteria criteria1 = null;
			criteria1 = new Criteria(new Column("Ptrx_ResGrpUserGroup", "GROUPID"), resGrpId, 0);
			queryImpl1.setCriteria(criteria1);

			DataObject obj1 = PersistenceHandler.persistence.get(queryImpl1);
			Iterator it1 = obj1.getRows("Ptrx_ResGrpUserGroup");
			Long userGrpId = new Long(0);
			while(it1.hasNext()){
				Row rw1 = (Row)it1.next();
				userGrpId = (Long)rw1.get("USERGROUPID");
				accType = (String)rw1.get("ACCESSTYPE");

				if(accType.equals("readonly") && (!alGrpReadOnly.contains(userGrpId))){
					alGrpReadOnly.add(userGrpId);
				}
				if(accType.equals("readwrite") && (!alGrpReadWrite.contains(userGrpId))){
					alGrpReadWrite.add(userGrpId);
				}
				if(accType.equals("complete") && (!alGrpComplete.contains(userGrpId))){
					alGrpComplete.add(userGrpId);
				}
			}

			// Replaces user group ids with their member user ids, so direct and group shares can
			// be merged into one set of users.
			alGrpReadOnly = getUserIdFrmUserGrpId(alGrpReadOnly);
			alGrpReadWrite = getUserIdFrmUserGrpId(alGrpReadWrite);
			alGrpComplete = getUserIdFrmUserGrpId(alGrpComplete);

			sharedReadOnly = arrayListAdd(alReadOnly,alGrpReadOnly);
			sharedReadWrite = arrayListAdd(alReadWrite,alGrpReadWrite);
			sharedComplete = arrayListAdd(alComplete,alGrpComplete);

			superAdminUsers = getSuperAdminUserIds(true);

			// Super admins count as having Manage access on every group except the one named
			// "Default Group".
			if(!grpName.equals("Default Group")){  //if not Default Group ....
				sharedComplete = arrayListAdd(sharedComplete,superAdminUsers);
			}
			// Each user is counted once, at the highest level they hold. For example, a user
			// shared as readonly and also reached through a complete user group ends up only in
			// COUNT2.
			sharedReadOnly.removeAll(sharedReadWrite);
			sharedReadOnly.removeAll(sharedComplete);
			sharedReadWrite.removeAll(sharedComplete);
			
			Hashtable hash = new Hashtable();
			// Each COUNTn pairs with SHRTYPEn of the same n.
			hash.put("COUNT0",sharedReadOnly.size());
			hash.put("COUNT1",sharedReadWrite.size());
			hash.put("COUNT2",sharedComplete.size());

			hash.put("SHRTYPE0","View Permissions");
			hash.put("SHRTYPE1","Modify Permissions");
			hash.put("SHRTYPE2","Manage Permissions");
			return hash;
		}
		catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}

	}

	/**
	 * Joins the audit names of users notified for actionName on this group with " , ". No rows
	 * give an empty string, and a failure gives null.
	 */
	public static String getNotifyOtherUsers(Long resGrpId,String actionName) throws Exception {
		try{
			ArrayList nresGrpId = new ArrayList();
			nresGrpId.add(resGrpId);
			ArrayList notifiedResGrpId = new ArrayList();
			notifiedResGrpId = getNotifiedResGrpId(nresGrpId);

			ArrayList notifyId = new ArrayList();
			notifyId = getResNotifiedID(notifiedResGrpId,actionName);

			int i = notifyId.size();
			// The array has one slot per id and j always equals i.
			String[] notifyIds = new String[i];

			int j=0;
			for(i = 0 ; i < notifyId.size() ;i++){
				notifyIds[j] = ((Long)notifyId.get(i)).toString();
				j++;
			}

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_NotifyToUsers"));
			Column column = new Column("Ptrx_NotifyToUsers","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_NotifyToUsers", "RESOURCENOTIFYTYPE_ID"), notifyIds, 8);
			queryImpl.setCriteria(criteria);
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_NotifyToUsers");
			Long userId = new Long(0);
			String userName = "";
			String uNames = "";

			int k=0;
			while(it.hasNext()){
				Row rw = (Row)it.next();
				userId = (Long)rw.get("USER_ID");
				userName = PMPUtils.getUserAuditName(userId);
				// The first name goes in without a separator.
				if(k==0){
					uNames = userName;
				}
				else {
					uNames = uNames + " , " + userName;
				}
				k++;
			}
			return uNames;
		}
		catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}

	public static Hashtable getResetSchedule(Long resGrpId) throws Exception {
		try{

			DataObject schDataObj = PersistenceHandler.getObjects("Ptrx_PwdRotSchedule","GROUPID",resGrpId);
			boolean isScheduled = false;
			Long sch_days = new Long(0);
			Long sch_hrs = new Long(0);
			Long sch_mins = new Long(0);
			Long pwd_to_use = new Long(0);
			String schpassword = null;


			String pwrd_used = I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Generate_unique_password_for_every", new Object[0]);
			String schDays="";
			String schHrs="";
			String schMins="";

			if(schDataObj.containsTable("Ptrx_PwdRotSchedule"))
			{
				isScheduled = true;
				Row row=schDataObj.getFirstRow("Ptrx_PwdRotSchedule");
				sch_days = (Long)row.get("DAYS");
				schDays = sch_days.toString();

				sch_hrs = (Long)row.get("HOURS");
				schHrs = sch_hrs.toString();

				sch_mins = (Long)row.get("MINS");
				schMins = sch_mins.toString();

				pwd_to_use = (Long)row.get("PWDTOUSE");
				schpassword = (String)row.get("SCHPASSWORD");
			}

			// Pads to two digits: DAYS 5 gives "05" and 12 stays "12". With no schedule row the
			// strings start empty, so each becomes "0".
			if(sch_days < 10) { schDays = "0" +schDays; }
			if(sch_hrs < 10) { schHrs = "0" +schHrs; }
			if(sch_mins < 10) { schMins = "0" +schMins; }

			// Any PWDTOUSE other than 0, 2 or 4 keeps the default "unique password" message.
			if(pwd_to_use == 2){ pwrd_used = "User specified password" ;}
			if(pwd_to_use == 0){ pwrd_used = "-" ;}
			if(pwd_to_use == 4){ pwrd_used = I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Rotate_Password", new Object[0]) ;}


			Hashtable hash = new Hashtable();
			hash.put("NBDAY",schDays);
			hash.put("NBHRS",schHrs);
			hash.put("NBMINS",schMins);
			hash.put("PASSTOUSE",pwrd_used);

			return hash;

		}
		catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}

	}

	/**
	 * Returns null for a null name or no match, and the first match if several rows match. Unlike
	 * the other methods here, exceptions propagate to the caller.
	 */
	public static Long getUserGroupID(String userGroupName)throws Exception
	{
		Long groupId = null;
		if(userGroupName != null)
		{
			Criteria crit = new Criteria(new Column("Ptrx_UserGroup","GROUPNAME"),userGroupName,2);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup",crit);
			if(dataObj.containsTable("Ptrx_UserGroup"))
			{
				groupId = (Long)dataObj.getFirstValue("Ptrx_UserGroup","USERGROUPID");
			}
		}
		return groupId;

	}

	/**
	 * A missing group gives empty name and description, and a failure gives null.
	 */
	public static Hashtable getUserGroupDetails(Long userGrpId) throws Exception
	{
		try
		{
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup","USERGROUPID",userGrpId);
			String userGrpName = "";
			String userGrpDesc = "";
			if(dataObj.containsTable("Ptrx_UserGroup"))
			{
				Row row = dataObj.getFirstRow("Ptrx_UserGroup");
				userGrpName = (String)row.get("GROUPNAME");
				userGrpDesc = (String)row.get("GROUPDESC");
			}
			Hashtable hash = new Hashtable();
			hash.put("GRPNAME",userGrpName);
			hash.put("GRPDESC",userGrpDesc);

			return hash;
		}
		catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}
}
