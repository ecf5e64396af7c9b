package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class for reports
 *
*/
public class PMPReportUtils
{
	/**
	 * Every method here logs failures at FINEST and returns a default instead of rethrowing.
	 */
	private static Logger log=Logger.getLogger(PMPReportUtils.class.getName());

/*
** Reschedules the out of sync report to the given hour and minute, or disables it
*/
	public static void resetIntegrityCheck(String schHour,String schMin,boolean checkStatus)throws Exception
	{
		// Any failure, including a non-numeric hour or minute, is logged at FINEST and swallowed,
		// so callers never see an exception despite the throws clause.
		try{
			int hr=new Integer(schHour);
			int mnt=new Integer(schMin);
			int sec=0;
                        // Seconds since midnight, written to Calendar.TIME_OF_DAY; for example
                        // 14:30 gives 14*3600 + 30*60 = 52200.
                        Long timeinsecs = new Long((hr*60*60)+(mnt*60)+sec);
                        Calendar cal = new GregorianCalendar();
                        cal.get(Calendar.MINUTE);
                        int orgHour = cal.get(Calendar.HOUR_OF_DAY);
                        int schedulrHour = Integer.parseInt(schHour);
			Calendar now = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar working = (Calendar) now.clone();
                        formatter.format(working.getTime());
                        formatter.format(now.getTime());
                        // Only the hour is compared with the current hour, so a time earlier in
                        // the current hour stays on today's date. For example, at 14:40 a request
                        // for 14:10 gives today at 14:10, which has already passed, while a
                        // request for 13:50 moves to tomorrow.
                        if(schedulrHour < orgHour ){//check if schedule hour is less than current hour
			        working.add(Calendar.DAY_OF_YEAR, 1);
			}
                        String scheduleDate=formatter.format(working.getTime());
                        scheduleDate=scheduleDate+" "+schHour+":"+schMin+":00";
	                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // The string ends in ":00" but the pattern stops at minutes; parse(String)
                        // reads from the start and ignores the trailing seconds.
                        Date date = dateFormat.parse(scheduleDate);
                        Timestamp st = new Timestamp(date.getTime());
                        Long taskId=getReportIdFromTask("OUTOFSYNCREPORT");
		        Column column=new Column("Task_Input","INSTANCE_ID");
	              	Criteria crit=new Criteria(column,taskId,0);
		        Column column1=new Column("Calendar","SCHEDULE_ID");
	              	Criteria crit1=new Criteria(column1,taskId,0);
                        DataObject dataObj =PersistenceHandler.getObjects("Task_Input",crit);
                	// If the task has no Task_Input row, nothing is updated, audited or mapped.
                	if(dataObj.containsTable("Task_Input"))
	                {
			  	// Enabling sets ADMIN_STATUS 3 and rewrites both the next run time and the daily
			  	// time of day; disabling only sets ADMIN_STATUS 4 and leaves the stored times as
			  	// they were.
			  	if(checkStatus){
					UpdateQueryImpl query=new UpdateQueryImpl("Task_Input");
		        	      	query.setCriteria(crit);
		               		query.setUpdateColumn("SCHEDULE_TIME",st);
					query.setUpdateColumn("ADMIN_STATUS",new Integer(3));
        			        PersistenceHandler.persistence.update(query);
			  		query=new UpdateQueryImpl("Calendar");
                               	        query.setCriteria(crit1);
                               		query.setUpdateColumn("TIME_OF_DAY",timeinsecs);
                               		PersistenceHandler.persistence.update(query);
					String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
					String loginUser=AuthUtil.getUserCredential().getLoginName();
                                       	PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.integrityCheckScheduleChanged,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPReportUtils.Schedule_changed_to_schHour_hour",new String[]{schHour,schMin}));
				}
				else{
					UpdateQueryImpl query=new UpdateQueryImpl("Task_Input");
                           		query.setCriteria(crit);
		                   	query.setUpdateColumn("ADMIN_STATUS",new Integer(4));
        			   	PersistenceHandler.persistence.update(query);
					String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
					String loginUser=AuthUtil.getUserCredential().getLoginName();
                                       	PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.integrityCheckScheduleChanged,I18NUtil.getMsg("java.PMPReportUtils.Integrity_check_disabled"));
				}
				// Runs for both enable and disable, recording the current user against the
				// schedule.
				Long createdUserId=AuthUtil.getUserCredential().getUserId();
                                String scheduleKey = PMPNotificationUtils.getScheduleName(taskId);
                                AuditUtils.addScheduleUserMapping(taskId,createdUserId,scheduleKey);
                        }
                }catch(Exception e)
                {
                        log.log(Level.FINEST,e.getMessage(),e);
                }
	}
	
	/**
	 * Defaults to keying entries by user id rather than full name.
	 */
	public static Hashtable getAccountSharedUserHash(Long accId,Long resId)throws Exception {
	   return getAccountSharedUserHash(accId, resId,true);
	}

/*
** This method returns shared users associated with a particular account with their access type
*/
	public static Hashtable getAccountSharedUserHash(Long accId,Long resId,boolean isUserId)throws Exception
	{
		// Entries come in indexed pairs, USERID0 or USERNAME0 with ACCTYPE0, then index 1 and so
		// on, one index per result row. On any error the pairs built so far are returned.
		Hashtable userHash = new Hashtable();
		ResultSet dataSet=null;
		QueryUtil quObj=new QueryUtil();
		try{
		String mspCriteria = "1=1" ;
		// In MSP mode rows are limited to the PTRX_RID range of the organization taken from the
		// thread local; an organization missing from the range map leaves idRange null and the
		// method returns an empty table.
		if(MSPUtil.isMSPEnabled){
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
			Long[] idRange = orgIdRangeMap.get(orgId);
			Long startId = idRange[0];
			Long endId   = idRange[1];
			mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" " ;
                        if(PersistenceHandler.isPGSQL){
                                // The PostgreSQL criteria is spliced into the inner query over
                                // PTRX_DUMMYPASSWORDS, so it names the column with that table.
                                mspCriteria = "PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN "+startId+" AND "+endId+" " ;

			}
		}
	
		  String query = "";
                  
                  if(PersistenceHandler.isMSSQL) {
                        // SQL Server applies the organization through the procedure's last
                        // argument instead of mspCriteria.
                        query="EXEC dbo.AllGroupPasswordsProc  null, '"+PMPUtils.getEnterpriseInfo()+"', 'select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from #GroupPasswords where PTRX_AID="+accId+" GROUP BY USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME',null,"+MSPUtil.getOrgIdFromThreadLocal();

                  }else if(PersistenceHandler.isPGSQL){
			    String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria+" GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES" ;
                        // sqlQuery is embedded between single quotes in this statement, so it must
                        // not itself contain a single quote.
                        query = "SELECT \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", MIN(\"PTRX_ATYPE\") as SAT  from AllGroupPasswordsProc ( null , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) where \"PTRX_AID\"="+accId+" GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\" ORDER BY \"PTRX_RNAME\" ASC";

                   }else{
                        //temp table of user ids used by the view query
                        ArrayList userIdList=getPmpUserIds();
                        // The temp table holds all PMP user ids for the view query and is marked
                        // to be deleted on close.
                        quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdList,"XlsUsersPasswordList",new Long(0)));
                        quObj.doTempTableDeleteOnClose();
                        query=PersistenceHandler.getSQLQueryForCV("XlsUsersPasswordList");
                        // replaceAll interprets '$' and '\' in the replacement text, so values
                        // containing them would not be inserted literally.
                        query = query.replaceAll("\\$\\{SCRITERIA\\}","PTRX_AID='"+accId+"'");
			query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
                  }
                        dataSet=quObj.executeQuery(query);
                        int i=0;
			while(dataSet.next())
      			{
      				// A null user id becomes the string "null" and fails parseLong, ending the
      				// loop with the pairs built so far.
      				Long userId=Long.parseLong(String.valueOf(dataSet.getString(1)));
				// Column 7 is SAT in both the SQL Server and PostgreSQL select lists, the minimum
				// access type per grouped row; keep it seventh if either list changes.
				String accessType=String.valueOf(dataSet.getString(7));
				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
					accessType =GeneralTransformer.getAccessType(accessType);
				}
		 		Hashtable hash=PMPReportUtils.getPMPUserDetails(userId);
                		hash.get("USRNAME");
		 		String userFullName=(String)hash.get("FNAME");
				String key2="ACCTYPE"+i;
				if(isUserId != true){
					String key1="USERNAME"+i;
					userHash.put(key1,userFullName);
				}else{
					String key1="USERID"+i;
					userHash.put(key1,userId);
				}
				userHash.put(key2,accessType);
				i++;
			}
                        
			return userHash;
		}catch(Exception exc){
			log.log(Level.FINEST,exc.getMessage(),exc);	
		}finally{
		 quObj.safeClose(dataSet);
		}
	return userHash;	
	}
	
/*
** This method returns the hash containing the sync details of a particular account
*/
	public static Hashtable getAccountSyncDetails(Long accId)throws Exception
	{
		// Stays empty when the account has no matching row or the query fails.
		Hashtable accSyncDetail=new Hashtable();
		SelectQueryImpl query=new SelectQueryImpl(new Table("Ptrx_Account"));
	      	Column col1=new Column("Ptrx_ResourceSystem","SYNCTYPE");
	      	Column col2=new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
	      	Column col3=new Column("Ptrx_ResourceSystemMembers","OSID");
	      	Column col4=new Column("Ptrx_Account","ACCOUNTID");
	      	Column col5=new Column("Ptrx_ResourceSync","PROTOCOL");
	     	ArrayList colList=new ArrayList();
	      	colList.add(col1);
	      	colList.add(col2);
	      	colList.add(col3);
	      	colList.add(col4);
	      	colList.add(col5);
	     	query.addSelectColumns(colList);
	      	Join join=null;
             	join=new Join("Ptrx_Account","Ptrx_ResourceSync",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},  1);
                query.addJoin(join);
              	join=new Join("Ptrx_Account","Ptrx_ResourceSystemMembers",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},  2);
                query.addJoin(join);
              	join=new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[] {"OSID"},new String[] {"OSID"},  2);
                query.addJoin(join);	
		Column col6=new Column("Ptrx_Account","ACCOUNTID");
		Criteria crit=new Criteria(col6,accId,0);
		query.setCriteria(crit);
                RelationalAPI relapi = RelationalAPI.getInstance();
                Connection conn = null;
                DataSet ds = null;
                try {
                    conn = relapi.getConnection();
                    ds = relapi.executeQuery(query, conn);
	            // Later rows overwrite earlier ones, so with several sync or OS rows the last one
	            // wins; missing values are stored as the string "null".
	            while(ds.next()){
	 			// Indexes follow the order of colList: 1 is SYNCTYPE, 2 is OPERATINGSYSTEM, 5 is
	 			// PROTOCOL.
	 			String syncType=String.valueOf(ds.getString(1));
				String protocol=String.valueOf(ds.getString(5));
				String osType=String.valueOf(ds.getString(2));
	         		accSyncDetail.put("SYNCTYPE",syncType);
	         		accSyncDetail.put("OSTYPE",osType);
	         		accSyncDetail.put("PROTOCOL",protocol);
			}
                } catch(Exception ex) {
                    log.log(Level.FINEST,ex.getMessage(),ex);
                } finally {
                    PMPNotificationUtils.closeDataSet(ds);
                    PMPNotificationUtils.closeConnection(conn);
                }
	 return accSyncDetail;	
	}

/**
 * Returns null when the account's resource has no agent port row or the lookup fails; only one
 * Ptrx_ResourceAgentPort row is read.
 */
public static String getAccountAgentPort(Long accId) {
        try {
            DataObject obj = null;
            SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_Resource"));

            Column col1 = new Column("Ptrx_ResourceAgentPort","*");
            query.addSelectColumn(col1);
            Join join =  new Join("Ptrx_Resource","Ptrx_ResourceAgentPort",new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"},2);
            query.addJoin(join);
            join = new Join("Ptrx_Resource","Ptrx_Account",new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"},2);
            query.addJoin(join);
            Criteria cr = new Criteria(new Column("Ptrx_Account","ACCOUNTID"),accId,0);
            query.setCriteria(cr); 
            obj = PersistenceHandler.persistence.get(query);
	    String port = null;
            if(obj.containsTable("Ptrx_ResourceAgentPort")) {
                Row rw = obj.getRow("Ptrx_ResourceAgentPort");
                port = (String)rw.get("PORT");
            }
            return port;        
        }catch(Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return null;
	}	
    
}
