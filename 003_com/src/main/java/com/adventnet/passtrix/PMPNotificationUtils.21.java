package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils {

	
	private static Logger log = Logger.getLogger(
			PMPNotificationUtils.class.getName());
	
	public static String[] months = 
	{
		"month.January" ,"month.February" , "month.March" ,"month.April" ,"month.May" ,"month.June" ,
		"month.July" ,"month.August" , "month.September" ,"month.October" ,"month.November" , 
		"month.December"
	};
	
	public static ArrayList getUserRoleChangedUsers(String stDate,String enDate) throws Exception
	{
	    try {
			ArrayList al = new ArrayList();
	
	        // The time suffixes stay on stDate and enDate, so the getOperationBasedUsers call
	        // further down gets full "yyyy-MM-dd HH:mm:ss" strings, not bare dates.
	        stDate = stDate + " 00:00:00";
	        enDate = enDate + " 23:59:59";
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date startDate = dateFormat.parse( stDate );
	        Date endDate = dateFormat.parse( enDate);
	
			Date datArr[] = new Date[2];
	        datArr[0] = startDate;
	        datArr[1] = endDate;
	
			String operationType = "*User Modified*";
	
	    	String auditTableName = MSPUtil.getAuditTableName();
	    	Long orgId =  Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			Row rw = null;
			
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
	
			Column col = new Column(auditTableName,"AUDITID");
			queryImpl.addSelectColumn(col);
			
			col = new Column(auditTableName,"USERNAME");
			queryImpl.addSelectColumn(col);
			
			Criteria criteria  = null;
	
			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"), operationType, 2);
			
			criteria = criteria.and(new Criteria(new Column(auditTableName,
	                            "LASTACCESSEDTIME"), datArr, 14));
					
			criteria = criteria.and(new Criteria(new Column(auditTableName,
							"RESOURCENAME"), "N/A", 0));
			
	        criteria = criteria.and(new Criteria(new Column(auditTableName,"REASON"),
	        				 "*Role Changed*", 2));			
	
			queryImpl.setCriteria(criteria);
			
			List groupList = new ArrayList();
			
			groupList.add(new Column(auditTableName,"USERNAME"));
	        
	        // Grouping on AUDITID as well puts every audit row in its own group, so repeated user
	        // names remain here until the set union.
	        groupList.add(new Column(auditTableName,"AUDITID"));
	        
	        GroupByClause gr = new GroupByClause(groupList);
	        
			queryImpl.setGroupByClause(gr);
	        
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
	
	        Iterator it=obj.getRows(auditTableName);
			
	        while(it.hasNext()) {
                rw = (Row)it.next();
				String userName =  (String)rw.get("USERNAME");
				Long userId =  MSPUtil.getUserId(userName,orgId);
				
				// When no user id is found, the raw user name is added instead, so the list mixes
				// Long ids and String names. A name and an id for the same user are not merged by
				// the set below.
				if( userId != null && userId.longValue() != 0)
					al.add(userId);
				else
					al.add(userName);
            }
	
	        //Get the list of users whose role is changed
			ArrayList al1 = getOperationBasedUsers(AuditConstants.roleChanged, stDate, enDate);
	
			//Combine al , al1 and remove duplicates , userArray has the list of users whose role is changed
	        HashSet arrayList = new HashSet();
			// The HashSet removes duplicates but gives no order, so the returned list order is not
			// stable between calls.
			arrayList.addAll(al1);
			arrayList.addAll(al);
			ArrayList userArray = new ArrayList(arrayList);
	        return userArray;
	
		}
	    catch(Exception e) {
	    	// Any failure, including a date string that does not parse, returns null rather than
	    	// an empty list, so callers must check for null.
	    	return null;
	    }
	}
	
	
	
	public static String getResourceGrpCreatedTime(Long resGrpId) throws Exception
	{
		String time=null;
	
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));
	
		Column column = new Column("Ptrx_ResourceGroup","*");
		queryImpl.addSelectColumn(column);
	
		Criteria criteria = null;
	
		criteria = new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"), resGrpId, 0);
		queryImpl.setCriteria(criteria);
	
		DataObject  obj = PersistenceHandler.persistence.get(queryImpl);
	
		Row row = null;
		Long groupOwnerId=null;
		if(obj.containsTable("Ptrx_ResourceGroup")){
			Iterator it=obj.getRows("Ptrx_ResourceGroup");
			while(it.hasNext()){
				row =(Row)it.next();
				Timestamp rowVal = (Timestamp)row.get("TIMESTAMP");
				if(rowVal != null)
				{
					Timestamp st=(Timestamp)row.get("TIMESTAMP");
					// The hh field is a 12-hour clock with an AM/PM marker, so 21:07 prints as
					// 09:07 PM.
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
					time=dateFormat.format(st);
				}
				else
				{
					// With no stored timestamp, the group owner's user creation time is used
					// instead.
					groupOwnerId= PMPUtils.getGroupOwnerID(resGrpId);
					time = getUserCreatedTime(groupOwnerId);
				}
			}
	
		}
		// Null when no group row exists. If several rows exist, the last one wins.
		return time;
	
	}
	
	public static String getUserGrpCreatedTime(Long userGrpId) throws Exception
	{
		String time = "N/A";
	
		Hashtable userGrpDet = getUserGroupDetails(userGrpId);
		String groupName = (String)userGrpDet.get("GRPNAME");
		// Each backslash is doubled before the name goes into the pattern, so a name like a\b is
		// sent as a\\b.
		groupName = groupName.replace("\\","\\\\");
		
		String auditTableName = MSPUtil.getAuditTableName();
	
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
	
		Column column = new Column(auditTableName,"*");
		queryImpl.addSelectColumn(column);
	
		Criteria criteria = null;
	
		// The audit NAME column holds the group name followed by " (Group Name)", so the criterion
		// carries the same suffix.
		criteria = new Criteria(new Column(auditTableName,"NAME"), groupName + " (Group Name)", 2);
	
		criteria = criteria.and(new Criteria(new Column(auditTableName,"OPERATIONTYPE"), AuditConstants.userGroupAdded, 0));
		queryImpl.setCriteria(criteria);
	
		DataObject  obj = PersistenceHandler.persistence.get(queryImpl);
		
		Row row = null;
	
		if(obj.containsTable(auditTableName))
		{
			Iterator it=obj.getRows(auditTableName);
			while(it.hasNext())
			{
				row =(Row)it.next();
				Timestamp rowVal = (Timestamp)row.get("LASTACCESSEDTIME");
				if(rowVal != null)
				{
					Timestamp st=(Timestamp)row.get("LASTACCESSEDTIME");
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
					time=dateFormat.format(st);
				}
				else
				{
					// Returns "N/A" when no audit row exists. If several rows match, the last one
					// read decides.
					time = "N/A";
				}
			}
	
		}
		return time;
	
	
	}

	public static boolean isReportScheduleAvailable(String reportType) throws Exception
        {
            return isReportScheduleAvailable(reportType, false);
        }
	
	public static boolean isReportScheduleAvailable(String reportType, boolean skipOrgIdAppend) throws Exception {
		boolean isScheduleAvailable = false;

		// In MSP mode the org id becomes part of the schedule name, so the same report type has
		// one schedule per org.
		if(MSPUtil.isMSPEnabled && ! skipOrgIdAppend) {
                    String orgId = MSPUtil.getOrgIdFromThreadLocal();
                    reportType = reportType + "_" + orgId;
                }
		String schName = reportType + "_Schedule_Notification";

		DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);

		if(schObj.containsTable("Schedule")) {
			isScheduleAvailable = true;
		}
		return isScheduleAvailable;
	}
        
        public static boolean isNextReportScheduleAvailable(String reportType) throws Exception
        {
            // No org suffix is added here. The caller must pass the exact name prefix used when
            // the schedule was created.
            boolean isScheduleAvailable = false;
            
            String schName = reportType + "_Schedule_Notification";

            DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
            
            if(schObj.containsTable("Schedule")) {
                    
                    Row row = schObj.getFirstRow("Schedule");
                    Long schId = (Long)row.get("SCHEDULE_ID");
                    row = PersistenceHandler.getValueFromTable("Task_Input","SCHEDULE_ID",schId,null);
                    Timestamp temp = (Timestamp)row.get("SCHEDULE_TIME") ;
                    
                    // A schedule row alone is not enough: it counts only when its Task_Input row
                    // has a SCHEDULE_TIME.
                    if(temp != null) {
                        isScheduleAvailable = true;
                    }
            }
            return isScheduleAvailable;
        }
        
        public static String getReportTypeForScheduleFromTask(Long instanceId) throws Exception {

        	try {
        		DataObject obj = PersistenceHandler.getObjects("Ptrx_PMPReportScheduleTask", "TASKREPORT_ID",instanceId);
        		Iterator it=obj.getRows("Ptrx_PMPReportScheduleTask");
                // Returns "" when no task row exists, the last row's type when several exist, and
                // null on any failure.
                String taskReportType="";
        		Row rw = null;
        		while(it.hasNext()){
        		rw =(Row)it.next();
                               
                taskReportType = (String)rw.get("TASKREPORT_TYPE");

                }

                return taskReportType;
        	}
        	catch(Exception e) {
            	log.log(Level.INFO, e.getMessage());
            	log.log(Level.FINEST, e.getMessage(), e);
                return null;
        	}
        }
        
        public static String getCurrentReportScheduleStatus(String reportType) throws Exception {
            String message = "No Schedule available for this group";
	
            // Passing true skips the org suffix, so reportType must already carry any org id.
            // schName below is built from the same value.
            if(isReportScheduleAvailable(reportType, true)) {
                    String schName = reportType + "_Schedule_Notification";
                    DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
                    //Fetching Scheduling Type
                    DataObject rotationDO = PersistenceHandler.getObjects("Ptrx_PMPReportScheduleTask", "TASKREPORT_TYPE", reportType);
                    // This default is always overwritten when the task row exists. A null
                    // SCHEDULETYPE matches no branch and leaves the "No Schedule" message.
                    String schType = "Once";                                        
                    if(rotationDO.containsTable("Ptrx_PMPReportScheduleTask")) {
                        Row row = rotationDO.getFirstRow("Ptrx_PMPReportScheduleTask"); 
                        schType = (String) row.get("SCHEDULETYPE");   
                        if(schObj.containsTable("Schedule")) {
                                Row row1 = schObj.getFirstRow("Schedule");
                                Long schId = (Long)row1.get("SCHEDULE_ID");
                                row1 = PersistenceHandler.getValueFromTable("Task_Input","SCHEDULE_ID",schId,null);
                                Timestamp temp = (Timestamp)row1.get("SCHEDULE_TIME") ;
	
                            if(temp != null) {
                                if("Hourly".equals(schType)) {
                                    DataObject perDO = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", schId);
                                    if(perDO.containsTable("Calendar")) {
                                        Row pRow = perDO.getFirstRow("Calendar");
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(new Date(temp.getTime()));
                                        Integer time_period=(Integer)pRow.get("SKIP_FREQUENCY");
                                        // SKIP_FREQUENCY counts the periods skipped between runs,
                                        // so the interval is one more: a skip of 2 reports every
                                        // 3.
                                        int days = time_period.intValue()+1;
                                        int hrs = cal.get(Calendar.HOUR_OF_DAY);
                                        int mins = cal.get(Calendar.MINUTE);
                                        String hrsStr="";
                                        // Zero-pads single digits, so 7 becomes "07" and 12 stays
                                        // "12".
                                        if (hrs <=9 )
                                            hrsStr = "0" + hrs;
                                        else
                                            hrsStr = ""+hrs;
                                        String minStr="";
                                        if (mins <=9 )
                                            minStr = "0" + mins;
                                        else
                                            minStr = ""+mins;
                                        message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_every", new Object[]{days, hrsStr, minStr});
                                    }
                                }
                                if("Monthly".equals(schType)) {
                                    DataObject calDo = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", schId);
                                    Row cRow = calDo.getFirstRow("Calendar");
                                    Integer dayOfMonth = (Integer)cRow.get("DATE_OF_MONTH");
                                    Calendar cal1 = Calendar.getInstance();
                                    cal1.setTime(new Date(temp.getTime()));
                                    int hrs1 = cal1.get(Calendar.HOUR_OF_DAY);
                                    String day="";
                                    int mins1 = cal1.get(Calendar.MINUTE);           
                                    // 11, 12 and 13 fall through to "th", which is correct. Only
                                    // 1/21/31, 2/22 and 3/23 take st/nd/rd.
                                    if(dayOfMonth.intValue() == 1 || dayOfMonth.intValue() == 21 || dayOfMonth.intValue() == 31)         
                                        day=dayOfMonth.intValue()+"st";
                                    else if(dayOfMonth.intValue() == 2 || dayOfMonth.intValue() == 22){
                                        day=dayOfMonth.intValue()+"nd";
                                    }
                                    else if(dayOfMonth.intValue() == 3 || dayOfMonth.intValue() == 23){
                                        day=dayOfMonth.intValue()+"rd";
                                    }
                                    else {
                                        day=dayOfMonth.intValue()+"th";
                                    }    
                                    String hrsStr="";
                                    if (hrs1 <=9 )
                                        hrsStr = "0" + hrs1;
                                    else
                                        hrsStr = ""+hrs1;
                                    String minStr="";
                                    if (mins1 <=9 )
                                        minStr = "0" + mins1;
                                    else
                                        minStr = ""+mins1;
                                    message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_every_month", new Object[]{day, hrsStr, minStr});
                                }
                                if("Once".equals(schType)) {
                                    Calendar cal1 = Calendar.getInstance();
                                    cal1.setTime(new Date(temp.getTime()) );
                                    int hrs1 = cal1.get(Calendar.HOUR_OF_DAY);
                                    int mins = cal1.get(Calendar.MINUTE);
                                    int day = cal1.get(Calendar.DAY_OF_MONTH);
                                    int month = cal1.get(Calendar.MONTH);
                                    int year = cal1.get(Calendar.YEAR);
                                    String hrsStr="";
                                    if (hrs1 <=9 )
                                        hrsStr = "0" + hrs1;
                                    else
                                        hrsStr = ""+hrs1;
                                    String minStr="";
                                    if (mins <=9 )
                                        minStr = "0" + mins;
                                    else
                                        minStr = ""+mins;
                                    String dayStr="";
                                    if (day <=9 )
                                        dayStr = "0" + day;
                                    else
                                        dayStr = ""+day;
                                    String yearStr= ""+year;
                                    // Calendar.MONTH is zero-based, so months[0] is January. The
                                    // array must keep 12 keys in calendar order.
                                    String monthStr = I18N.getMsg(months[month], new Object[0]);
                                    message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_once_on",new Object[]{
                                            monthStr,dayStr,yearStr,hrsStr,minStr});
                                }
                            }
                        }
                    }
            }
	    return message;
	}
        
        
	public static String getReportCurrentScheduleTime(String reportType) throws Exception {

	    // The default is HTML with a red font, so the result is meant to be placed in a page
	    // unescaped.
	    String currentSchTime = "<font color=\"red\">"+I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.No_Schedule_configured_for_this_report", new Object[0])+"</font>";

	    // The org id is appended only in MSP mode, outside an MSP org thread, and for report types
	    // not starting with "CR_". For example "Audit" with org "5" becomes
	    // "Audit_5_Schedule_Notification".
	    if(MSPUtil.isMSPEnabled && ! MSPUtil.isMSPOrgInThread() && !reportType.startsWith("CR_")) {
	            String orgId = MSPUtil.getOrgIdFromThreadLocal();
	            reportType = reportType + "_" + orgId;
	    }

	    String schName = reportType + "_Schedule_Notification";

	    DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);

	    if(schObj.containsTable("Schedule")) {

	            Row row = schObj.getFirstRow("Schedule");
	            Long schId = (Long)row.get("SCHEDULE_ID");
	            row = PersistenceHandler.getValueFromTable("Task_Input","SCHEDULE_ID",schId,null);
	            Timestamp temp = (Timestamp)row.get("SCHEDULE_TIME") ;

	            if(temp != null) {

	                    currentSchTime = new Date(temp.getTime()).toString();
	                    Calendar cal = Calendar.getInstance();
	                    cal.setTime(new Date(temp.getTime()) );
	                    int hrs1 = cal.get(Calendar.HOUR_OF_DAY);
	                    int mins = cal.get(Calendar.MINUTE);
	                    int day = cal.get(Calendar.DAY_OF_MONTH);
	                    int month = cal.get(Calendar.MONTH);
	                    int year = cal.get(Calendar.YEAR);
	                    String hrsStr="";
	                    if (hrs1 <=9 )
	                        hrsStr = "0" + hrs1;
	                    else
	                        hrsStr = ""+hrs1;
	                    String minStr="";
	                    if (mins <=9 )
	                        minStr = "0" + mins;
	                    else
	                        minStr = ""+mins;
	                    String dayStr="";
	                    if (day <=9 )
	                        dayStr = "0" + day;
	                    else
	                        dayStr = ""+day;
	                    String yearStr= ""+year;
	                    String monthStr = I18N.getMsg(months[month], new Object[0]);
	                    currentSchTime = I18N.getMsg("java.reports.PMPNotificationUtils.current_schedule_time",new Object[]{
	                            monthStr,dayStr,yearStr,hrsStr,minStr});
	            }

	    }

	    return currentSchTime;
		}
	
	public static ArrayList getUserGrpResGrpIds(Long userGrpId) throws Exception
	{
		String time = null;
	
		ArrayList al = new ArrayList();
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpUserGroup"));
	
			Column column = new Column("Ptrx_ResGrpUserGroup","*");
			queryImpl.addSelectColumn(column);
	
			Criteria criteria = null;
	
			criteria = new Criteria(new Column("Ptrx_ResGrpUserGroup","USERGROUPID"), userGrpId, 0);
			queryImpl.setCriteria(criteria);
	
			DataObject  obj = PersistenceHandler.persistence.get(queryImpl);
			Row rw = null;
	
			if(obj.containsTable("Ptrx_ResGrpUserGroup"))
			{
				Iterator it=obj.getRows("Ptrx_ResGrpUserGroup");
				while(it.hasNext())
				{
					rw =(Row)it.next();
					Long accId = (Long)rw.get("GROUPID");
					// The contains check keeps the first-seen order and drops repeated group ids.
					if( ! al.contains(accId))
						al.add(accId);
	
				}
			}
	
	
			return al;
		}
		catch(Exception e)
		{
			// On failure the ids collected so far are returned, possibly an empty list.
			return al;
		}
	}
	
	public static String getResGrpUsrGrpAccType(Long usrGrpId,Long resGrpId) throws Exception
	{
		String accType = "readonly";
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpUserGroup"));
	
			Column column = new Column("Ptrx_ResGrpUserGroup","*");
			queryImpl.addSelectColumn(column);
	
			Criteria criteria = null;
	
			criteria = new Criteria(new Column("Ptrx_ResGrpUserGroup","USERGROUPID"), usrGrpId, 0);
			queryImpl.setCriteria(criteria);
	
			criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"), resGrpId, 0));
			// Only this second setCriteria takes effect. It requires both the user group and the
			// resource group to match.
			queryImpl.setCriteria(criteria);
	
			DataObject  obj = PersistenceHandler.persistence.get(queryImpl);
	
			Row rw = null;
	
	        Iterator it=obj.getRows("Ptrx_ResGrpUserGroup");
			while(it.hasNext()) {
                rw =(Row)it.next();
                               
                // With no matching row the default "readonly" is returned. If rows repeat, the
                // last ACCESSTYPE wins.
                accType = (String)rw.get("ACCESSTYPE");

        	}
	
			return accType;
		}
		catch(Exception e)
		{
	    	log.log(Level.INFO, e.getMessage());
	    	log.log(Level.FINEST, e.getMessage(), e);
	        return accType;
		}
	}
	
	public static Hashtable getUserGrpSharedResIds(Long usrGrpId) throws Exception
	{
		try{
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled)
			{
	                        Long orgId = null;
	                        orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	                        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
	                        // An org with no entry in the range map gives a null array here. The
	                        // outer catch then returns null instead of a table.
	                        Long[] idRange = orgIdRangeMap.get(orgId);
	                        Long startId = idRange[0];
	                        Long endId = idRange[1];
	
				mspCriteria =  "RID BETWEEN " + startId  + " AND " + endId + " ";
	                        if(PersistenceHandler.isPGSQL)
	                        {
				    // On PostgreSQL the column name is quoted, so the case of RID is matched
				    // exactly.
				    mspCriteria =  "\"RID\" BETWEEN " + startId  + " AND " + endId + " ";
				}
			}
	
	    	String query = PersistenceHandler.getSQLQueryForCV("UserGrpResSharedView");
	    	String query1 = UsrGrpResourceViewHandler.getBaseQuery(usrGrpId);
	    	// replaceAll treats each replacement as a regex replacement string, so a '$' or '\' in
	    	// the enterprise info, the base query or the range text is interpreted rather than
	    	// copied.
	    	query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
	    	query = query.replaceAll("\\$\\{USRGRPID\\}",usrGrpId.toString());
	    	query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
	    	query = query.replaceAll("\\$\\{QUERY1\\}",query1);
	    	query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT\\}",mspCriteria);
	
	                QueryUtil quObj = new QueryUtil();
	                ResultSet dataSet = null;
	    	Hashtable hash = new Hashtable();
	                ArrayList al1 = new ArrayList();
	    	try{
	    		dataSet = quObj.executeQuery(query);
	
	    		int i=0;
	    		while (dataSet.next()) 
	    		{
	                Long resId= Long.parseLong(String.valueOf(dataSet.getString(1)));
						String resName=String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(2)));
	    			String resDesc=String.valueOf(dataSet.getString(3));
	    			String resType=String.valueOf(dataSet.getString(4));
	    		
	                    // Entries are kept unique by resource name, not id. The first row with a
	                    // given name wins, and later rows with that name are skipped even if their
	                    // RID differs.
	                    if( ! al1.contains(resName) )
	    		    {
	   				// Keys carry a running index with no gaps (RNAME0, RID0, ..., RNAME1, ...), so
	   				// callers can read entries until a key is missing.
	   				hash.put("RNAME"+i,resName);
	    		        hash.put("RID"+i,resId);
	    			hash.put("RDESC"+i,resDesc);
	    			hash.put("RTYPE"+i,resType);
	    			i++;
	                        al1.add(resName);
	                    }
	
	    		}
	            
	    	}catch(Exception exc){
	        	// If a row fails part way through, for example a null first column making
	        	// parseLong fail, the entries read so far are still returned. Only a failure
	        	// outside this block returns null.
	        	log.log(Level.INFO, exc.getMessage());
	        	log.log(Level.FINEST, exc.getMessage(), exc );
	    	} finally{
	    		quObj.safeClose(dataSet);
	    	}
	
	
	        return hash;
	    }
	    catch(Exception e)
	    {
	    	log.log(Level.INFO, e.getMessage());
	    	log.log(Level.FINEST, e.getMessage(), e);
	        return null;
	    }
	
	}

}
