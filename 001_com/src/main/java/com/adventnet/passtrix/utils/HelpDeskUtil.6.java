package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HelpDeskUtil {
	private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());
	
	/**
	 * Returns the configured help desk app's criteria strings and their enable flags as one
	 * Hashtable.
	 */
	public static Hashtable getHelpDeskAdvancedConfigDetails() throws Exception {
		Hashtable result=new Hashtable();
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true,QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			
			String temp="";
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			// Only the first row with ISCONF true is read. With no such row the table stays empty.
			if (obj.containsTable("Ptrx_HelpDeskApps")) {
				Row r =obj.getFirstRow("Ptrx_HelpDeskApps");
				temp=(String)r.get("PMPHELPDESKCRITERIA");
				// Null strings are stored as "" because Hashtable cannot hold null values.
				if(temp == null)
				{
					result.put("PMPHELPDESKCRITERIA","");
				}
				else
				{
					result.put("PMPHELPDESKCRITERIA",temp);
				}
				temp=(String)r.get("HELPDESKPMPCRITERIA");
				if(temp == null)
				{
					result.put("HELPDESKPMPCRITERIA","");
				}
				else
				{
					result.put("HELPDESKPMPCRITERIA",temp);
				}
				temp=(String)r.get("HELPDESKCRITERIA");
				if(temp == null)
				{
					// HELPDESKCRITERIA is published under the key HELPDESKVALUECRITERIA, and
					// CHANGEIDSTATUS below under HELPDESKCHANGEIDSTATUS. Callers read these keys,
					// not the column names.
					result.put("HELPDESKVALUECRITERIA","");
				}
				else
				{
					result.put("HELPDESKVALUECRITERIA",temp);
				}
				temp=(String)r.get("CHANGEIDSTATUS");
				if(temp == null)
				{
					result.put("HELPDESKCHANGEIDSTATUS","");
				}
				else
				{
					result.put("HELPDESKCHANGEIDSTATUS",temp);
				}
				// Hashtable rejects null values, so a null flag column throws NullPointerException
				// here. The catch below then returns the table with only the string keys already
				// filled.
				result.put("ISPMPHELPDESKCRITERIA",r.get("ISPMPHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKPMPCRITERIACONF",r.get("ISHELPDESKPMPCRITERIACONF"));
				result.put("ISHELPDESKVALUECRITERIA",r.get("ISHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKCHANGEIDSTATUS",r.get("ISCHANGEIDSTATUSCONF"));
			}
			
		}
		catch (Exception ex) {
			// Failures are logged only at FINEST, so callers get an empty or partial table without
			// notice.
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return result;
	}
	
	public static Long getHelpDeskFirstColumnId(Long appId){
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			// The ascending sort makes the first row the lowest APPCOLUMN_ID.
			queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"),true));
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			// Returns null when the app has no columns or the query fails.
			if (!obj.containsTable("Ptrx_HelpDeskAppColumns")) {
				return null;
			}
			
			Row r =obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (Long)r.get("APPCOLUMN_ID");
		}
		catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return null;
		}
	}
	
	public static String getHelpDeskAppColumnName(String appName){
		try{
			Long appId=HelpDeskUtil.getHelpDeskAppId(appName);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"),true));
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			
			if (!obj.containsTable("Ptrx_HelpDeskAppColumns")) {
				return null;
			}
			
			Row r =obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (String)r.get("COLUMN_NAME");
		}
		catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return null;
		}
	}
	
	public static boolean updateHelpDeskDefaultCriteria(String appName,String changeStatus){
		boolean result = false;
		try{
			Long appId=HelpDeskUtil.getHelpDeskAppId(appName);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
			Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId,QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			
			if (obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
				Row r =obj.getFirstRow("Ptrx_HelpDeskCnCriteriaDetails");
				// The criteria row is pointed at the app's status column, looked up by appName.
				r.set("HELPDESK_COLUMN_ID",getHelpDeskStatusColumnId(appName));
				obj.updateRow(r);
				PersistenceHandler.persistence.update(obj);
			}	
			// This also returns true when the app has no criteria row and nothing was written.
			result = true;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Finds the column that holds the requester for the given app, matching on APP_ID and a
	 * per-app column name.
	 */
	public static Long getHelpDeskRequesterColumnId(Long appId,String appName) throws Exception{
		
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
		Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
		queryImpl.addSelectColumn(column);
		String temp = null;
		
		
		if(appName.equals("ServiceNow"))
		{
			temp="sys_created_by";
		}
		else if("SDPOD".equals(appName))
		{
			temp="name@requester";
		}
		
		// This chain is separate from the one above, not an else branch. ServiceNow and SDPOD
		// match none of its names, so their value from the first chain stands. Any other name
		// leaves temp null, and a null appName throws at the first equals call.
		if("SDPOP".equals(appName)){
			temp="name@requester";
		}
		else if(appName.equals("SDPMSP"))
		{
			temp="name@requester";
		}else if(appName.equals("JiraServiceDesk"))
		{
			temp="displayName@reporter";
		}
		else if("BMC".equals(appName))
		{
			temp="requestedBy";
		}
		
			
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,QueryConstants.EQUAL);
		// temp may be null here when appName is not one of the listed apps.
		criteria = criteria.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"),temp,QueryConstants.EQUAL));
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		
		// The first matching row supplies the id.
		Row r =obj.getFirstRow("Ptrx_HelpDeskAppColumns");
		Long columnId=(Long)r.get("APPCOLUMN_ID");
		return columnId;
	}
	
	public static Long getHelpDeskStatusColumnId(String appName) throws Exception{
		return getHelpDeskStatusColumnId(HelpDeskUtil.getHelpDeskAppId(appName), appName);
	}
	
	/**
	 * Finds the status column for the app, using the same name matching as the requester lookup.
	 */
	public static Long getHelpDeskStatusColumnId(Long appId,String appName) throws Exception{
		
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
		Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
		queryImpl.addSelectColumn(column);
		String temp = null;
		
		if(appName.equals("ServiceNow"))
		{
			temp="state";
		}
		else if("SDPOD".equals(appName))
		{
			temp="internal_name@status";
		}
		else if("SDPOP".equals(appName))
		{
			// For SDPOP, when change is enabled for the app, the change status column replaces the
			// plain status column.
			temp="name@status";
			if(appName.equals("SDPOP")){
				boolean isChangeEnabled = HelpDeskUtil.isChangeEnabledforApp(appName);
				if(isChangeEnabled){
					temp="PMP_SDP_CHANGE$_name@status";
				}
			}
		}
		else if(appName.equals("SDPMSP"))
		{
			temp="name@status";
		}else if(appName.equals("JiraServiceDesk"))
		{
			temp="status@currentStatus";
		}
		else if("BMC".equals(appName))
		{
			temp="status";
		}
		
		
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"),temp,QueryConstants.EQUAL));
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		
		Row r =obj.getFirstRow("Ptrx_HelpDeskAppColumns");
		Long columnId=(Long)r.get("APPCOLUMN_ID");
		return columnId;
	}
	
	/**
	 * Sets the change id status flag and the RDP session flag on the app's row, then saves it.
	 */
	public static boolean enableSDPOPChange(String appName, String status, boolean rdpStatus) throws DataAccessException {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName,QueryConstants.EQUAL);
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
		// Any status other than exactly "true", including null, turns the flag off.
		if("true".equals(status)){
			r.set("ISCHANGEIDSTATUSCONF", true);
		}else{
			r.set("ISCHANGEIDSTATUSCONF", false);
		}
		
		//RDP - Privilege
		r.set("IS_SENDRDPSESSION_ENABLED", rdpStatus);
		
		obj.updateRow(r);
		
		PersistenceHandler.persistence.update(obj);
		return true;
	}
	
	public static boolean isChangeEnabledforApp(String appName) throws DataAccessException {
		
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName,QueryConstants.EQUAL);
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
		// Unboxing a null ISCHANGEIDSTATUSCONF throws NullPointerException.
		boolean status = (Boolean)r.get("ISCHANGEIDSTATUSCONF");
		return status;
	}
	
	public static boolean isRDPRecordEnabledforApp(String appName) throws DataAccessException {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName,QueryConstants.EQUAL);
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
		// A null flag counts as disabled.
		return r.get("IS_SENDRDPSESSION_ENABLED") != null ? (Boolean)r.get("IS_SENDRDPSESSION_ENABLED") : false;
	}
	 //Counts the unapproved help desk implementation requests owned by other users
	public static int getAdminHelpDeskAlerts(Long userId){
		int noOfPendingRequests = 0;
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit =  new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),false,QueryConstants.EQUAL);
			crit=crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"),userId,QueryConstants.NOT_EQUAL));
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
			while (it.hasNext()) {
				it.next();
				noOfPendingRequests++;
			}
		}
		catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}			
		return noOfPendingRequests;
	}
	/**
	 * The first query looks for a pending request from another user on the configured app. If
	 * there is none, the fallback query looks at any app. For admins the fallback has no filter,
	 * so any row matches and the result is prefixed with "appName=". Returns "" when nothing
	 * matches or on error.
	 */
	public static String getHelpDeskImplApprovalApp(Long userId,Boolean admin){
		String appName = "";
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);	
			Criteria crit =  new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"),userId,QueryConstants.NOT_EQUAL);
			crit=crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),false,QueryConstants.EQUAL));
			crit=crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","APP_ID"),HelpDeskUtil.getConfiguredHelpDeskApp(),QueryConstants.EQUAL));
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
				Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
				appName = IAMEncoder.encodeURL(HelpDeskUtil.getHelpDeskAppName((Long)r.get("APP_ID")));
			}	
			else{
				queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
				column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
				queryImpl.addSelectColumn(column);	
				crit = null;
				// A null admin flag throws here, and the catch then returns "".
				if(!admin){
				    crit =  new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"),userId,QueryConstants.NOT_EQUAL);
					crit=crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),false,QueryConstants.EQUAL));
				}
				queryImpl.setCriteria(crit);
				obj = PersistenceHandler.persistence.get(queryImpl);
				if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
					Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
					appName = IAMEncoder.encodeURL(HelpDeskUtil.getHelpDeskAppName((Long)r.get("APP_ID")));
					if(admin){
						appName = "appName="+appName;
					}
				}	
			}
		}
		catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}			
		return appName;
	}
	
	
	/**
	 * True only when the app's row has ISCOLUMNFILTER set.
	 */
	public static boolean isHelpDeskColumnFilterEnabled(String appName) throws Exception{
		Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), getHelpDeskAppId(appName), QueryConstants.EQUAL);
		Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps","ISCOLUMNFILTER"),true, QueryConstants.EQUAL);
		Criteria criteria = criteria1.and(criteria2);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if(dobj.containsTable("Ptrx_HelpDeskApps")){
			return true;
		}
		return false;
	}
	

	
	/**
	 * With isSelect true this returns the app's columns that are enabled or chosen; with false it
	 * returns the rest. Keys are APPCOLUMN_ID strings, and the LinkedHashMap keeps DISPLAY_NAME
	 * order. Returns null on error.
	 */
	public static HashMap<String, Properties> getSelectiveHelpDeskColumns(String appName,boolean isSelect){
	
		try{
			Long appId = HelpDeskUtil.getHelpDeskAppId(appName);
			HashMap<String,Properties> selectedColumns = new LinkedHashMap<String,Properties>();
			Criteria selColumnCri;
			SelectQuery query = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns")); 
			Column selectCols = new Column( "Ptrx_HelpDeskAppColumns" , "*");
			Criteria enableCriteria;
			enableCriteria = new Criteria(new Column( "Ptrx_HelpDeskAppColumns" , "IS_ENABLED"), true, QueryConstants.EQUAL); 
			SortColumn sortCol = new SortColumn("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME", true);
			ArrayList<Long> selectedColumnIdList = HelpDeskUtil.getHelpDeskChoosedColumnIds(appName);
			Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
			Criteria selectedCriteria = new Criteria(new Column( "Ptrx_HelpDeskAppColumns" , "APPCOLUMN_ID"),columnIdArray, QueryConstants.IN); 
			Criteria criteria = enableCriteria.or(selectedCriteria);
			if(isSelect){
			 	selColumnCri = criteria;
			}
			else{
				selColumnCri = criteria.negate();
			}
			selColumnCri = selColumnCri.and(new Criteria(new Column( "Ptrx_HelpDeskAppColumns" , "APP_ID"),appId,QueryConstants.EQUAL));			 
			query.addSelectColumn(selectCols);
			query.setCriteria(selColumnCri);
			query.addSortColumn(sortCol);
			DataObject typeDO = PersistenceHandler.persistence.get(query);
			Iterator rowItr =  typeDO.getRows("Ptrx_HelpDeskAppColumns");
			
			String columnName = " ";
			String columnId = "";
			while (rowItr.hasNext()) {
				Row rw = (Row) rowItr.next();
				columnName = (String) rw.get("DISPLAY_NAME");
				columnId = String.valueOf(rw.get("APPCOLUMN_ID"));
				Properties prop = new Properties();
				// Appending "" stops setProperty from throwing on a null display name, but the
				// text "null" is stored instead.
				prop.setProperty("columnname",columnName+"");
				selectedColumns.put(columnId,prop);
			}	
			return selectedColumns;
			}
			catch(Exception e){
				log.log(Level.INFO,e.getMessage(),e);
				return null;
			}
	}
	
	/**
	 * Does nothing when the app has no row.
	 */
	public static void enableColumnFilter(String appName) throws Exception{
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), getHelpDeskAppId(appName), QueryConstants.EQUAL);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if(dobj.containsTable("Ptrx_HelpDeskApps")){
				Row r = dobj.getFirstRow("Ptrx_HelpDeskApps");
				r.set("ISCOLUMNFILTER", true);
				dobj.updateRow(r);
				PersistenceHandler.persistence.update(dobj);
		}	
	}
	
	public static void disableColumnFilter(String appName) throws Exception{
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), getHelpDeskAppId(appName), QueryConstants.EQUAL);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if(dobj.containsTable("Ptrx_HelpDeskApps")){
				Row r = dobj.getFirstRow("Ptrx_HelpDeskApps");
				r.set("ISCOLUMNFILTER", false);
				dobj.updateRow(r);
				PersistenceHandler.persistence.update(dobj);
		}
	}
	
	/**
	 * Hands every implementation request that the given user owns or approved to loginUser, who
	 * becomes both owner and approver. Approved requests are reset to unapproved, so the new
	 * owner's requests need approval again.
	 */
	public static void updateImplOwner(Long userIdLong, String loginUser, String ipAddress) throws Exception {
		
		Long newOwnerId = PersistenceHandler.getUserId(loginUser);
		Criteria crit1 = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "OWNER"), userIdLong, QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APPROVEDBY"), userIdLong, QueryConstants.EQUAL);
		Criteria crit = crit1.or(crit2);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_HelpDeskCustomImplDetails", crit);
		
		if(dObj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
				Iterator itr = dObj.getRows("Ptrx_HelpDeskCustomImplDetails");
				while (itr.hasNext()) {
					Row row = (Row)itr.next();
					
					row.set("OWNER", newOwnerId);
					row.set("APPROVEDBY", newOwnerId);
					Long appId = (Long) row.get("APP_ID");
					Boolean isApproved = (Boolean) row.get("ISAPPROVED");
					// A null ISAPPROVED unboxes to a NullPointerException, which aborts the whole
					// method before anything is saved.
					if(isApproved){
						row.set("ISAPPROVED", false);
						disableHelpDeskAdvancedConf(appId,loginUser,ipAddress);
					}
					
					dObj.updateRow(row);
				}
				// All reassigned rows are written in one update after the loop. The advanced
				// configuration is already disabled for each app that had an approved row.
				PersistenceHandler.persistence.update(dObj);
		}
	
	}
	
}
