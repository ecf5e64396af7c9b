package com.adventnet.passtrix;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that run audit and account/resource queries and collect
 * identifiers or summary counts for notifications and reports.
 */
public class PMPNotificationUtils
{
	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());
	/** -----------Report Related Utils------------------**/

	/**
	 * Returns audit counts grouped by user group and resource OS type for the given
	 * operation type and date range. If the operation type is 'Password', Certificate,
	 * Key, File and License operations are counted as well, while Password Policy
	 * operations are left out.
	 * The result holds the entries COUNTn, USRGRPn and OSTYPEn for each row n.
	 *
	 * @return java.util.Hashtable
	 * @param operationType,stDate,enDate
	 * @exception java.lang.Exception
	 */

	public static Hashtable getResTypeActUsrGrp(String operationType,String stDate,String enDate) throws Exception{
		try{

			// The array is sized from the group row count taken before the rows are read, so the
			// two reads need to see the same rows.
			int cnt=PersistenceHandler.getRowCount("Ptrx_UserGroup","GROUPNAME");

			String userGrp[]=new String[cnt];

			// The start gets midnight and the end 23:59:59, so both whole days fall inside the
			// range; a one-day report passes the same date twice. Inputs must be in yyyy-MM-dd
			// form, or the parse below throws and the method returns null.
			stDate=stDate+" 00:00:00";
			enDate= enDate+" 23:59:59";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date  startDate=dateFormat.parse(stDate);
			Date endDate=dateFormat.parse(enDate);
			Date datArr[]=new Date[2];
			datArr[0]=startDate;
			datArr[1]=endDate;
			DataObject accDO=PersistenceHandler.getObjects("Ptrx_UserGroup",null);
			Iterator it=accDO.getRows("Ptrx_UserGroup");
			int j=0;
			while( it.hasNext())
			{
				Row rw=(Row)it.next();
				userGrp[j]=(String)rw.get("GROUPNAME");
				j++;
			}
			// Wrapping the type in '*' turns it into a pattern that matches the type anywhere in
			// OPERATIONTYPE, so the check below has to compare against the wrapped form
			// "*Password*".
			operationType="*"+operationType+"*";
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl= new SelectQueryImpl(new Table(auditTableName));
			Column col1= new Column(auditTableName,"AUDITID");
			col1=col1.count();
			Column col2= new Column(auditTableName,"OPERATEDBY");
			Column col3= new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
			Column col4= new Column("Ptrx_UserGroup","GROUPNAME");
			ArrayList colList=new ArrayList();
			colList.add(col1);
			colList.add(col2);
			colList.add(col3);
			colList.add(col4);
			queryImpl.addSelectColumns(colList);

			Join join=null;

			join=new Join(auditTableName,"Ptrx_Resource",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},2);
			queryImpl.addJoin(join);
			join=new Join("Ptrx_Resource","Ptrx_ResourceSystemMembers",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},2);
			queryImpl.addJoin(join);
			join=new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[]{"OSID"},new String[]{"OSID"},2);
			queryImpl.addJoin(join);
			join=new Join(auditTableName,"AaaLogin",new String[]{"LUSER"},new String[]{"NAME"},2);
			queryImpl.addJoin(join);
			join=new Join("AaaLogin","Ptrx_UserGroupMembers",new String[]{"USER_ID"},new String[]{"USERID"},2);
			queryImpl.addJoin(join);
			join=new Join("Ptrx_UserGroupMembers","Ptrx_UserGroup",new String[]{"USERGROUPID"},new String[]{"USERGROUPID"},2);
			queryImpl.addJoin(join);
			Criteria criteria=null;
			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			if(operationType.equals("*Password*"))
			{
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Certificate*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Key*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*File*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*License*",2);
				criteria=criteria.and(new Column(auditTableName,"OPERATIONTYPE"),"*Password Policy*",3);
			}
			// Restricts the count to members of the groups read above.
			criteria=criteria.and(new Criteria( new Column("Ptrx_UserGroup","GROUPNAME"),userGrp,8));
			criteria=criteria.and(new Criteria( new Column(auditTableName,"LASTACCESSEDTIME"),datArr,14));
			criteria=criteria.and(new Criteria( new Column(auditTableName,"USERNAME"),"N/A",0));
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_UserGroup","GROUPNAME"));
			// OPERATEDBY is grouped on but never read back, so the same group and OS type can
			// appear in several numbered entries, one for each operator.
			groupList.add(new Column(auditTableName,"OPERATEDBY"));
			groupList.add(new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn= null;
			DataSet ds =  null ;
			Hashtable hash= new Hashtable();
			int i=0;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while(ds.next()) {
					// Columns are read by their select position: 1 is the count, 3 the OS and 4
					// the group name.
					Long count = Long.parseLong(String.valueOf(ds.getString(1)));
					String usrGrpName=String.valueOf(ds.getString(4));
					String resType=String.valueOf(ds.getString(3));
					// Entries are numbered from 0 in row order, so two result rows give COUNT0,
					// USRGRP0, OSTYPE0, COUNT1, USRGRP1 and OSTYPE1; callers read on until a key
					// is missing.
					String key1="COUNT"+i;
					String key2="USRGRP"+i;
					String key3="OSTYPE"+i;
					hash.put(key1,count);
					hash.put(key2,usrGrpName);
					hash.put(key3,resType);
					i++;
				}

			}
			catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),(Throwable)ex);
				// A query failure returns the entries collected so far, not null; null comes only
				// from the outer catch when setup fails.
				return hash;
			}finally{
				closeDataSet(ds);
				closeConnection(conn);
			}
			return hash;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	/**
	 * Returns the creation time of the user.
	 * @param userId
	 */

	public static String getUserCreatedTime(Long userId)  throws Exception
	{

		String time=null;
		// Reads across organizations, since MSP criteria are skipped.
		DataObject dataObj=PersistenceHandler.getObjectsSkipMSPCriteria("AaaUser","USER_ID",userId);
		if(dataObj.containsTable("AaaUser"))
		{
			Iterator it=dataObj.getRows("AaaUser");
			while(it.hasNext())
			{
				Row row=(Row)(it.next());
				// CREATEDTIME holds epoch milliseconds, which is what Timestamp takes.
				Long date=(Long)(row.get("CREATEDTIME"));
				Timestamp st=new Timestamp(date.longValue());
				// Formats with a 12-hour clock and an AM/PM marker, in the server's default time
				// zone.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				time=dateFormat.format(st);
			}
		}
		// Null when the user has no row; if several rows come back, the last one wins.
		return time;
	}
	/**
	* Returns counts of the Password Related actions done by the user (userId).
	*For example if we specify the action as 'Password Changed' ,then it will return total number of Password,File,Key,Certificate,
	*License Changed done by the user.
	*Same for Password Retrieved and Password Accessed.
	*@return java.lang.Long
	*@param userId,operationType
	*@exception java.lang.Exception
	*/

	public static Long getUserActivity(Long userId,String operationType)  throws Exception
	{
		try{
			Long count = new Long(0);
			String userName=PMPUtils.getUserName(userId);
			operationType="*"+operationType+"*";
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl= new SelectQueryImpl(new Table(auditTableName));
			Column col= new Column(auditTableName,"AUDITID");
			col=col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria=null;
			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			if(operationType.equals("*Password Changed*"))
			{
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Certificate Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Key Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*File Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*License Changed*",2);
				criteria=criteria.and( new Criteria( new Column(auditTableName,"RESOURCENAME"),"N/A",1));
			}
			// Changed and Retrieved actions are matched on LUSER; every other type is matched on
			// USERNAME.
			if((operationType.equals("*Password Changed*"))||(operationType.equals("*Retrieved*"))){
				criteria=criteria.and(new Criteria( new Column(auditTableName,"LUSER"),userName,0));}
			else{
				criteria=criteria.and(new Criteria( new Column(auditTableName,"USERNAME"),userName,0));}
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName,"USERNAME"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn= null;
			DataSet ds =  null ;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				relapi.getSelectSQL(queryImpl);
				// Grouping is by USERNAME, so when LUSER is the filter several groups can come
				// back and only the last row's count is kept. With no matching rows the count
				// stays 0.
				while(ds.next()) {
					count= Long.parseLong(String.valueOf(ds.getString(1)));
				}

			}
			catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),(Throwable)ex);
				return count;
			}finally{
				closeDataSet(ds);
				closeConnection(conn);
			}
			return count;
		}
		catch(Exception e)
		{
			// Null marks a failure during setup, as distinct from a count of 0.
			return null;
		}
	}
	/**
	 * Accepts null and logs any failure instead of throwing, so it can be called from finally
	 * blocks.
	 */
	public static void closeDataSet(DataSet dataSet)
	{
		try
		{
			if(dataSet!=null) dataSet.close();
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),(Throwable)e);
		}
	}
	/**
	 * Accepts null and logs any failure instead of throwing, so a close error never hides the
	 * result.
	 */
	public static void closeConnection(Connection conn) {
		try
		{
			if(conn!=null) conn.close();
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),(Throwable)e);
		}
	}


	/**
	 * Returns OS types and counts of the given password operation
	 * done by all the users for particular period of time,
	 * sorted by count and limited to the first 6 entries.
	 * @return java.util.Hashtable
	 * @param operationType,stDate,enDate
	 * @exception java.lang.Exception
	 */

	public static Hashtable getResTypePassAction(String operationType,String stDate,String enDate) throws Exception{
		try{

			stDate=stDate+" 00:00:00";
			enDate= enDate+" 23:59:59";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date  startDate=dateFormat.parse(stDate);
			Date endDate=dateFormat.parse(enDate);
			Date datArr[]=new Date[2];
			datArr[0]=startDate;
			datArr[1]=endDate;
			operationType="*"+operationType+"*";
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl= new SelectQueryImpl(new Table(auditTableName));
			Column col1= new Column(auditTableName,"AUDITID","COUNT");
			col1=col1.count();
			Column col2= new Column(auditTableName,"OSTYPE");
			ArrayList colList=new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			Criteria criteria=null;
			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			if(operationType.equals("*Password Changed*"))
			{
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Certificate Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Key Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*File Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*License Changed*",2);
			}
			criteria=criteria.and( new Criteria( new Column(auditTableName,"LASTACCESSEDTIME"),datArr,14));
			criteria=criteria.and( new Criteria( new Column(auditTableName,"USERNAME"),"N/A",0));
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName,"OSTYPE"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// The sort uses the aliased count column, so which 6 OS types are kept depends on this
			// ordering.
			SortColumn sc = new SortColumn(col1,false);
			queryImpl.addSortColumn(sc);
			RelationalAPI relapi = RelationalAPI.getInstance();
			relapi.getSelectSQL(queryImpl);
			Connection conn= null;
			DataSet ds =  null ;
			Hashtable hash= new Hashtable();
			int i=0;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while(ds.next()) {
					// Every row is still read, but only the first 6 are stored, under
					// COUNT0..COUNT5 and OSTYPE0..OSTYPE5, because i keeps counting past the
					// limit.
					if(i<6)
					{
						Long count = Long.parseLong(String.valueOf(ds.getString(1)));
						String resType=String.valueOf(ds.getString(2));
						String key1="COUNT"+i;
						String key2="OSTYPE"+i;
						hash.put(key1,count);
						hash.put(key2,resType);
					}
					i++;
				}

			}
			catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),(Throwable)ex);
				return hash;
			}finally{
				try
				{
					if(ds!=null) ds.close();
					if(conn!=null) conn.close();
				}
				catch(Exception e)
				{
					log.log(Level.INFO, e.getMessage());
					log.log(Level.FINEST, e.getMessage(),(Throwable)e);
				}
			}
			return hash;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	/***************************** ActivityMonitor Related Function Start*****************/

	public static ArrayList getAuditedAccId() throws Exception {
        // Without dates no time range is applied.
        return getAuditedAccId(null, null);
    }

	/**
	 * Method to get the acc ids which are audited
	 *
	 * @return ArrayList
	 * @exception java.lang.Exception
	 */
	public static ArrayList getAuditedAccId(String stDate,String enDate) throws Exception
	{
		try
		{
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl= new SelectQueryImpl(new Table(auditTableName));
			Column column= new Column(auditTableName,"ACCOUNTID");
			queryImpl.addSelectColumn(column);
			Criteria criteria=null;
			criteria= new Criteria(new Column(auditTableName,"OPERATIONTYPE"),"*Account Added*",3);
			criteria= criteria.and(new Criteria( new Column(auditTableName,"OPERATIONTYPE"),"*Account Deleted*",3));
			criteria= criteria.and(new Criteria( new Column(auditTableName,"OPERATIONTYPE"),"*Resource Added*",3));
			criteria= criteria.and(new Criteria( new Column(auditTableName,"OPERATIONTYPE"),"*Resource Deleted*",3));
			criteria= criteria.and(new Criteria(new Column(auditTableName,"ACCOUNTID"),new Long(0),1));
			// The date range is added only when both bounds are given; otherwise every matching
			// audit row is considered.
			if(stDate!=null && enDate!=null){
				stDate=stDate+" 00:00:00";
				enDate= enDate+" 23:59:59";
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date  startDate=dateFormat.parse(stDate);
				Date endDate=dateFormat.parse(enDate);
				Date datArr[]=new Date[2];
				datArr[0]=startDate;
				datArr[1]=endDate;
				criteria= criteria.and(new Criteria( new Column(auditTableName,"LASTACCESSEDTIME"),datArr,14));
			}
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			// Grouping on ACCOUNTID returns each account once, however many audit rows it has.
			groupList.add(new Column(auditTableName,"ACCOUNTID"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn= null;
			DataSet ds =  null ;
			ArrayList al=new ArrayList();
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				Long count = new Long(0);
				Long accountId=new Long(0);
				String accName=null;
				while(ds.next()) {
					accountId= Long.parseLong(String.valueOf(ds.getString(1)));
					al.add(accountId);
				}

			}
			catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),(Throwable)ex);
				return al;
			}finally{
				closeDataSet(ds);
				closeConnection(conn);
			}
			return al;
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			return null;
		}
	}

	/**
	 * Method to get all account id from the DB
	 *
	 * @return ArrayList
	 * @exception java.lang.Exception
	 */
	public static ArrayList getPmpAccIds() throws Exception
	{

		try
		{
			ArrayList al1=new ArrayList();
			Column column1= new Column("Ptrx_Account","ACCOUNTID");
			DataObject dataObj=PersistenceHandler.getObjects("Ptrx_Account",null);
			Iterator it1=dataObj.getRows("Ptrx_Account");
			while(it1.hasNext())
			{
				Row rw1=(Row)it1.next();
				Long accId=( Long  ) rw1.get("ACCOUNTID");
				// This check keeps the list free of duplicates, at the cost of a linear scan for
				// each row.
				if(!al1.contains(accId))
					al1.add(accId);
			}
			return al1;
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			return null;
		}

	}


	/**
	 * Method to the get unused accounts from the Account ids which are not present in audit table.
	 *
	 * @return ArrayList
	 * @exception java.lang.Exception
	 * @param pmpAccIds,auditedAccIds
	 */
	public static ArrayList getUnusedAccIds(ArrayList pmpAccIds,ArrayList auditedAccIds)  throws Exception
	{
		try
		{
		    ArrayList filterdArrayList=new ArrayList();
		    filterdArrayList=getFilterdArrayList(pmpAccIds,auditedAccIds);
			return filterdArrayList;
		}
		catch(Exception e)
		{
		    log.log(Level.INFO, e.getMessage());
		    log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			// Returns null on failure, so callers need to tell that apart from an empty list.
			return null;
		}
	}

	/**
	 * Method to get the ids of accounts shared with users or user groups.
	 * @return ArrayList
	 * @exception java.lang.Exception
	 */
	public static ArrayList getPmpSharedAccIds()  throws Exception
	{
	    ArrayList al=new ArrayList();
	    try
	    {
	    ArrayList al1=new ArrayList();
	    ArrayList sharedAccIds=new ArrayList();
	    QueryUtil quObj=new QueryUtil();
	    ResultSet dataSet =null;
	    try
	    {
		    String mspCriteria="1=1";
	        if(MSPUtil.isMSPEnabled)
	        {
	            Long orgId=null;
	            orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	            HashMap<Long, Long[]> orgIdRangeMap =OrganizationUtil.getInstance().getOrganizationIdRange();
	            Long[] idRange=orgIdRangeMap.get(orgId);
	            Long startId=idRange[0];
	            Long endId=idRange[1];
	            // With MSP enabled only ids inside the current organization's range are read. The
	            // bounds are Long values from the range map, not caller text. An organization with
	            // no range entry fails here, and the inner catch leaves both lists empty.
	            mspCriteria="ACCOUNTID BETWEEN "+startId+" AND "+endId+" ";
	        }
			String query="select ACCOUNTID from Ptrx_AccountUser WHERE "+mspCriteria+" GROUP BY ACCOUNTID";
			dataSet=quObj.executeQuery(query);
			while(dataSet.next())
			{
			    al.add(new Long(dataSet.getString(1)));
			}
			query="select ACCOUNTID from Ptrx_AccountUserGroup WHERE "+mspCriteria+" GROUP BY ACCOUNTID";
			dataSet=quObj.executeQuery(query);
			while(dataSet.next())
			{
			    al1.add(new Long(dataSet.getString(1)));
			}
	    }
	    catch(Exception exc)
	    {
	        log.log(Level.INFO, exc.getMessage());
	        log.log(Level.FINEST, exc.getMessage(),(Throwable)exc);
	    }
	    finally
	    {
	    	quObj.safeClose(dataSet);
	    }
	    // Each query groups by ACCOUNTID, so ids are distinct within each list, but an account
	    // shared with both a user and a group is present in both lists.
	    sharedAccIds=arrayListAdd(al,al1);
	    return sharedAccIds;
		}
		catch(Exception e)
		{
		    log.log(Level.INFO, e.getMessage());
		    log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			// Returns the user-share ids gathered so far instead of null.
			return al;
		}
	}

	/**
	* Method to get the ids of resources shared with users or user groups.
	* @return ArrayList
	* @exception java.lang.Exception
	*/
	public static ArrayList getPmpSharedResIds()  throws Exception
	{
	    ArrayList al=new ArrayList();
	    try
	    {
	    ArrayList al1=new ArrayList();
	   ArrayList sharedResIds=new ArrayList();
	    QueryUtil quObj=new QueryUtil();
	    ResultSet dataSet =null;
	    try
	    {
		    String mspCriteria="1=1";
	        if(MSPUtil.isMSPEnabled)
	        {
	            Long orgId=null;
	            orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	            HashMap<Long, Long[]> orgIdRangeMap =OrganizationUtil.getInstance().getOrganizationIdRange();
	            Long[] idRange=orgIdRangeMap.get(orgId);
	            Long startId=idRange[0];
	            Long endId=idRange[1];
	            mspCriteria="RESOURCEID BETWEEN "+startId+" AND "+endId+" ";
	        }
			String query="select RESOURCEID from Ptrx_ResourceUser where "+mspCriteria+" GROUP BY RESOURCEID";
			dataSet=quObj.executeQuery(query);
			while(dataSet.next())
			{
			    al.add(new Long(dataSet.getString(1)));
			}
			query="select RESOURCEID from Ptrx_ResUserGroup where "+mspCriteria+" GROUP BY RESOURCEID";
			// dataSet is about to be reassigned and the finally block closes only the last result
			// set, so the first one is closed here.
			quObj.safeCloseRSOnly(dataSet);
			dataSet=quObj.executeQuery(query);
			while(dataSet.next())
			{
			    al1.add(new Long(dataSet.getString(1)));
			}
	    }
	    catch(Exception exc)
	    {
	        log.log(Level.INFO, exc.getMessage());
	        log.log(Level.FINEST, exc.getMessage(),(Throwable)exc);
	    }
	    finally
	    {
	    	quObj.safeClose(dataSet);
	    }
	    sharedResIds=arrayListAdd(al,al1);
	    return sharedResIds;
		}
		catch(Exception e)
		{
		    log.log(Level.INFO, e.getMessage());
		    log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			return al;
		}
	}
}
