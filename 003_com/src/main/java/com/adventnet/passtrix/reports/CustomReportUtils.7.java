package com.adventnet.passtrix.reports;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Static helpers that read and write custom report views, their columns, criteria,
 * date filters and sub-modules through PersistenceHandler, and return lookup values
 * such as names, IDs and descriptions.
 */
public class CustomReportUtils {
	
		/**
		 * Every caught failure in this class is logged only at FINEST, which is below the default
		 * logging level, so these errors show up only when this logger is set that low.
		 */
		public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());
		
		/**
		 * Returns each distinct RESOURCENAME once, in the order the rows come back, and returns
		 * null instead of an empty list when the read fails.
		 */
		public static ArrayList getPmpResourceNames() throws Exception
	    {
	        try
	        {
	        	ArrayList al = new ArrayList();
	        	String resName = null;
	        	DataObject dataObj = null;
	            Iterator it = null;
	        	
	        	new Column("Ptrx_Resource","RESOURCENAME");
	            dataObj = PersistenceHandler.getObjects("Ptrx_Resource", null);
	            it = dataObj.getRows("Ptrx_Resource");
	            while (it.hasNext())
		        {
		            Row rw = (Row) it.next();
		            resName = (String)rw.get("RESOURCENAME");
		            // contains() scans the whole list, so the cost grows with the square of the
		            // row count; a null name is kept once like any other value.
		            if(!al.contains(resName)) {
		            	al.add(resName);
		            }
		        }
	            return al;
	        }
	        catch (Exception e)
	        {	        	
	        	logger.log(Level.FINEST,e.getMessage(), e);
	            return null;
	        }
	    }
	
		
		/**
		 * Counts only saved views (ISCRSAVED true) that already use this report name.
		 */
		public static boolean isCRReportNameExists(String reportName, String subModName) throws Exception
		{	
			boolean isCRViewExists = false;
			Long subModID = getCRSubModuleID(subModName); 
			Criteria criteria = new Criteria(new Column("Ptrx_CRViewCreated", "CRREPORTNAME"), reportName, 0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), true, 0));
			// If the sub-module name is unknown or its lookup fails, subModID is null and the
			// check spans every sub-module.
			if(subModID != null) {
				criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "SUBMODULE_ID"), subModID, 0));
			}
			int rowCount = PersistenceHandler.getRowCount("Ptrx_CRViewCreated", "CRREPORTNAME", criteria);
			if(rowCount > 0) {
				isCRViewExists = true;
			}
			return isCRViewExists;
		}
		
		/**
		 * Flattens the groups into paired keys: the n-th row goes under UGROUPIDn and UGROUPNAMEn,
		 * so three groups give six keys, UGROUPID0 through UGROUPNAME2. Hashtable rejects null
		 * values, so a row with a null ID or name throws and the whole method returns null.
		 */
		public static Hashtable getPmpUserGroupList() throws Exception
	    {
	        try
	        {
	        	Hashtable userGroupList = new Hashtable();
	        	DataObject dataObj = null;
	            Iterator it = null;
	           
	            dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", null);
	            it = dataObj.getRows("Ptrx_UserGroup");
	            
	            int i = 0;
	            
	            while (it.hasNext())
		        {
		            Row rw = (Row) it.next();
		            userGroupList.put("UGROUPID"+i, rw.get("USERGROUPID"));
		            userGroupList.put("UGROUPNAME"+i, rw.get("GROUPNAME"));	
		            i++;
		        }
	            return userGroupList;
	        }
	        catch (Exception e)
	        {
	        	logger.log(Level.FINEST,e.getMessage(), e);
	            return null;
	        }
	    }
		

		/**
		 * Distinct IPADDRESS values of the matching resources, in first-seen order; null when the
		 * read fails.
		 */
		public static ArrayList getPmpDnsNames() throws Exception
	    {
	        try
	        {
	        	ArrayList al = new ArrayList();
	        	String dnsName = null;
	        	DataObject dataObj = null;
	            Iterator it = null;
	        	
	            Criteria criteria = new Criteria(new Column("Ptrx_Resource", "IPADDRESS"), null, 1);
	    		criteria = criteria.and(new Criteria(new Column("Ptrx_Resource", "IPADDRESS"), "", 1));
	    		dataObj = PersistenceHandler.getObjects("Ptrx_Resource", criteria);
	            it = dataObj.getRows("Ptrx_Resource");
	            while (it.hasNext())
		        {
		            Row rw = (Row) it.next();
		            dnsName = (String)rw.get("IPADDRESS");
		            if(!al.contains(dnsName)) {
		            	al.add(dnsName);
		            }
		        }
	            return al;
	        }
	        catch (Exception e)
	        {	        	
	        	logger.log(Level.FINEST,e.getMessage(), e);
	            return null;
	        }
	    }
	
		/**
		 * Same pattern as getPmpDnsNames, applied to LOCATION.
		 */
		public static ArrayList getPmpResLocations() throws Exception
	    {
	        try
	        {
	        	ArrayList al = new ArrayList();
	        	String location = null;
	        	DataObject dataObj = null;
	            Iterator it = null;
	        	
	            Criteria criteria = new Criteria(new Column("Ptrx_Resource", "LOCATION"), null, 1);
	    		criteria = criteria.and(new Criteria(new Column("Ptrx_Resource", "LOCATION"), "", 1));
	    		dataObj = PersistenceHandler.getObjects("Ptrx_Resource", criteria);
	            it = dataObj.getRows("Ptrx_Resource");
	        	
	            while (it.hasNext())
		        {
		            Row rw = (Row) it.next();
		            location = (String)rw.get("LOCATION");
		            if(!al.contains(location)) {
		            	al.add(location);
		            }
		        }
	            
	            return al;
	            
	        }
	        catch (Exception e)
	        {
	        	logger.log(Level.FINEST,e.getMessage(), e);
	            return null;
	        }
	    }
		
		/**
		 * Same pattern as getPmpDnsNames, applied to DEPARTMENT.
		 */
		public static ArrayList getPmpResDepartment() throws Exception
	    {
	        try
	        {
	        	ArrayList al = new ArrayList();
	        	String department = null;
	        	DataObject dataObj = null;
	            Iterator it = null;
	        	
	            Criteria criteria = new Criteria(new Column("Ptrx_Resource", "DEPARTMENT"), null, 1);
	    		criteria = criteria.and(new Criteria(new Column("Ptrx_Resource", "DEPARTMENT"), "", 1));
	    		dataObj = PersistenceHandler.getObjects("Ptrx_Resource", criteria);
	            it = dataObj.getRows("Ptrx_Resource");
	        	
	            while (it.hasNext())
		        {
		            Row rw = (Row) it.next();
		            department = (String)rw.get("DEPARTMENT");
		            if(!al.contains(department)) {
		            	al.add(department);
		            }
		        }
	            
	            return al;
	            
	        }
	        catch (Exception e)
	        {
	        	logger.log(Level.FINEST,e.getMessage(), e);
	            return null;
	        }
	    }
		
		/*
		 * To find crViewId for view name
		 */
		
		public static Long getCRViewID(String viewName) throws Exception
		{
			// If several views share the name, the last row returned wins. No match and a failed
			// read both give null, so callers cannot tell them apart.
			try {
				
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWNAME", viewName);
				Iterator it = obj.getRows("Ptrx_CRViewCreated");
				Long viewId = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					viewId = (Long) rw.get("CRVIEWID");
				}
				return viewId;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;  
		}
		
		
		/*
		 * To add columns into Ptrx_CRViewColumnDetails
		 */
		
		public static void addCRViewDisplayColumns(ArrayList displayColumnList, Long crViewId) throws Exception
		{
			// A null view id changes nothing. Otherwise the view's existing rows are deleted and
			// committed before the new ones are built, so the list replaces the old columns
			// instead of adding to them. An empty list leaves the view with no display columns. If
			// a later step throws, the error is only logged and the deletion stays committed.
			try {
				if(crViewId != null) {
					
					DataObject newdobj = null;
					
					Column col = new Column("Ptrx_CRViewColumnDetails", "CRVIEWID");
					Criteria crit = new Criteria(col, crViewId, 0);
					
					DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRViewColumnDetails", crit);
					
					if (dataObj.containsTable("Ptrx_CRViewColumnDetails"))
		            {
		            	dataObj.deleteRows("Ptrx_CRViewColumnDetails", (Criteria) null);
		                PersistenceHandler.persistence.update(dataObj);
		            }
		            
		            newdobj = PersistenceHandler.getNewDO();
		            
					int displayColumnListSize = displayColumnList.size();
					
					// Rows are added in list order; this method stores no position value with
					// them.
					for(int i = 0; i < displayColumnListSize; i++) {
						Row row = new Row("Ptrx_CRViewColumnDetails");
						row.set("CRVIEWID", crViewId);
						row.set("COLUMN_ID", displayColumnList.get(i));
						newdobj.addRow(row);		
					}
					
					 PersistenceHandler.persistence.update(newdobj);
				}
			}
			catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
		}
		
		
		/*
		 * To add criteria rows into Ptrx_CRViewCriteriaDetails
		 */
		
		public static void addCRViewCriteriaDetails(Hashtable criteriaList, Long crViewId) throws Exception
		{
			// The existing rows are replaced, not extended, in the same way and with the same
			// commit order as addCRViewDisplayColumns.
			try {
				if(crViewId != null) {
					
					DataObject newdobj = null;
					Column col = new Column("Ptrx_CRViewCriteriaDetails", "CRVIEWID");
					Criteria crit = new Criteria(col, crViewId, 0);
						
					DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRViewCriteriaDetails", crit);
					
					if (dataObj.containsTable("Ptrx_CRViewCriteriaDetails"))
		            {
		            	dataObj.deleteRows("Ptrx_CRViewCriteriaDetails", (Criteria) null);
		                PersistenceHandler.persistence.update(dataObj);
		            }
		            
		            newdobj = PersistenceHandler.getNewDO();
					
					// each criterion is stored under six keys
					int criteriaListSize = criteriaList.size()/6;
					
					for(int i = 0; i < criteriaListSize; i++) { 
							Row row = new Row("Ptrx_CRViewCriteriaDetails");
							row.set("CRVIEWID", crViewId);
							row.set("COLUMN_ID", criteriaList.get("FILTERCOLUMN_"+i));
							row.set("CRITERIATYPE", criteriaList.get("SELECTCOLUMN_"+i));
							// SELECTCOLUMNCOND_i and CRITDISPLAYID_i must be present because
							// toString() is called on them. A missing one throws and is logged,
							// and the view is left with no criteria because the delete is already
							// committed. The replace turns each doubled backslash into one, so
							// a\\b is stored as a\b.
							row.set("SEARCHVALUE", (criteriaList.get("SELECTCOLUMNCOND_"+i).toString().replace("\\\\", "\\")));
							row.set("LOGICALOPERATOR", criteriaList.get("MATCHTYPE_"+i));
							row.set("CRITGROUP_ID", criteriaList.get("GROUPID_"+i));
							row.set("DISPLAY_ORDER", criteriaList.get("CRITDISPLAYID_"+i).toString());
							newdobj.addRow(row);
					}
					PersistenceHandler.persistence.update(newdobj);
				}
			}
			catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
		}
		
		
		
		/*
		 * To add columns into Ptrx_CRViewDateFilter
		 */
		
		public static void addCRViewDateCriteria(String crStartDate, String crEndDate, Long crViewId) throws Exception
		{
			try {
				// All three arguments must be non-null; otherwise the existing filter is left as
				// it is.
				if((crStartDate != null) && (crEndDate != null) && (crViewId != null)) {
					DataObject newdobj = null;
					Column col = new Column("Ptrx_CRViewDateFilter", "CRVIEWID");
					Criteria crit = new Criteria(col, crViewId, 0);
					
					DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRViewDateFilter", crit);
					
					if (dataObj.containsTable("Ptrx_CRViewDateFilter"))
		            {
		            	dataObj.deleteRows("Ptrx_CRViewDateFilter", (Criteria) null);
		                PersistenceHandler.persistence.update(dataObj);
		            }
		            
					newdobj = PersistenceHandler.getNewDO();
					
					// SimpleDateFormat is lenient by default, so month 13 rolls into the next year
					// instead of failing. Text that does not match the pattern throws
					// ParseException, which is only logged after the old filter has already been
					// deleted. Parsed dates are midnight in the default time zone.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					
					Date stDate = dateFormat.parse(crStartDate);
					Date endDate = dateFormat.parse(crEndDate);
				
					Row row = new Row("Ptrx_CRViewDateFilter");
					row.set("CRVIEWID", crViewId);
					row.set("STARTDATE", new java.sql.Timestamp(stDate.getTime()));
					row.set("ENDDATE", new java.sql.Timestamp(endDate.getTime()));
					newdobj.addRow(row);
					
					PersistenceHandler.persistence.update(newdobj);
				}
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
		}
		
		
		/**
		 * Works like the three-argument form, but also accepts "0" for today and stores
		 * QUERYOPTION and CUSTOMDATEFIELD, which the other form leaves unset.
		 */
		public static void addCRViewDateCriteria(String crStartDate, String crEndDate, Long crViewId, String queryoption, String customfield) throws Exception 
		
		{
			try {
				if((crStartDate != null) && (crEndDate != null) && (crViewId != null)) {
					DataObject newdobj = null;
					Column col = new Column("Ptrx_CRViewDateFilter", "CRVIEWID");
					Criteria crit = new Criteria(col, crViewId, 0);
					
					DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRViewDateFilter", crit);
					
					if (dataObj.containsTable("Ptrx_CRViewDateFilter"))
		            {
		            	dataObj.deleteRows("Ptrx_CRViewDateFilter", (Criteria) null);
		                PersistenceHandler.persistence.update(dataObj);
		            }
		            
					newdobj = PersistenceHandler.getNewDO();
					
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				
					Row row = new Row("Ptrx_CRViewDateFilter");
					// "0" stands for today's date
					if(crStartDate.equals("0")){
						// Formatting and then re-parsing drops the time of day, leaving midnight
						// today in the default time zone. This branch stores a java.util.Date,
						// while explicit dates are stored as Timestamp.
						Date curDate = new Date();
						String sDate = dateFormat.format(curDate);
						Date stDate = dateFormat.parse(sDate);
						row.set("STARTDATE", stDate);
					}
					else{
						Date stDate = dateFormat.parse(crStartDate);
						row.set("STARTDATE", new java.sql.Timestamp(stDate.getTime()));
					}
					if(crEndDate.equals("0")) {
						Date curDate = new Date();
						String eDate = dateFormat.format(curDate);
						Date endDate = dateFormat.parse(eDate);
						row.set("ENDDATE", endDate);
					}
					else{
						Date endDate = dateFormat.parse(crEndDate);
						row.set("ENDDATE", new java.sql.Timestamp(endDate.getTime()));
					}
					
					row.set("CRVIEWID", crViewId);
					row.set("QUERYOPTION", queryoption);
					row.set("CUSTOMDATEFIELD", customfield);
					newdobj.addRow(row);
					
					PersistenceHandler.persistence.update(newdobj);
				}
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
		}

		/*
		 * Get subModuleId
		 */
		
		public static Long getCRSubModuleID(String subModName) throws Exception 
		{
			// Last matching row wins; null when the name is absent or the read fails.
			try {
				
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));
	            Column  column = new Column("Ptrx_CRSubModule", "*");
	            queryImpl.addSelectColumn(column);
	            Criteria criteria = null;
	            criteria = new Criteria(new Column("Ptrx_CRSubModule", "SUBMODULE_NAME"), subModName, 0);
	            queryImpl.setCriteria(criteria);
	            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
	            
				Iterator it = obj.getRows("Ptrx_CRSubModule");
				Long subModuleId = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					subModuleId = (Long) rw.get("SUBMODULE_ID");
				}
				return subModuleId;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		/*
		 * Get subModuleName
		 */
		
		public static String getReportSubModuleName(Long subModId) throws Exception 
		{
			// Reverse of getCRSubModuleID; last match wins and null covers both absence and
			// failure.
			try {
				
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRSubModule", "SUBMODULE_ID", subModId);
				Iterator it = obj.getRows("Ptrx_CRSubModule");
				String subModuleName = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					subModuleName = (String) rw.get("SUBMODULE_NAME");
				}
				return subModuleName;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		/*
		 * Get crViewName from crViewId
		 */
		public static String getCRViewName(Long viewID) throws Exception 
		{
			// getCRViewName, getCRReportName and getCRViewDesc each read the same
			// Ptrx_CRViewCreated row separately; getCRViewDetails returns all of these fields in
			// one read.
			try {
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWID", viewID);
				Iterator it = obj.getRows("Ptrx_CRViewCreated");
				String viewName = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					viewName = (String) rw.get("CRVIEWNAME");
				}
				return viewName;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		/*
		 * Get CRReportName from crViewId
		 */
		public static String getCRReportName(Long viewID) throws Exception 
		{
			try {
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWID", viewID);
				Iterator it = obj.getRows("Ptrx_CRViewCreated");
				String viewName = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					viewName = (String) rw.get("CRREPORTNAME");
				}
				return viewName;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		/*
		 * Get viewsDesc from viewID
		 */
		public static String getCRViewDesc(Long viewID) throws Exception 
		{
			try {
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWID", viewID);
				Iterator it = obj.getRows("Ptrx_CRViewCreated");
				String viewDesc = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					viewDesc = (String) rw.get("DESCRIPTION");
				}
				return viewDesc;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		/*
		 * Get columnname From columnId
		 */
		
		public static String getCRColumnName(Long columnID) throws Exception 
		{
			try {
				
				// Every lookup on Ptrx_CRColumns keeps the last matching row and returns null both
				// for no match and for a failed read.
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRColumns", "COLUMN_ID", columnID);
				Iterator it = obj.getRows("Ptrx_CRColumns");
				String columnName = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					columnName = (String) rw.get("COLUMN_NAME");
				}
				return columnName;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		/*
		 * Get COLUMN_NAME_ALIAS From columnId
		 */
		
		public static String getCRColumnAlias(Long columnID) throws Exception 
		{
			try {
				
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRColumns", "COLUMN_ID", columnID);
				Iterator it = obj.getRows("Ptrx_CRColumns");
				String columnNameAlias = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					columnNameAlias = (String) rw.get("COLUMN_NAME_ALIAS");
				}
				return columnNameAlias;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		/*
		 * Get columnId From DisplayName
		 */
		
		public static Long getCRColumnIDFromDisplayName(String displayName) throws Exception 
		{
			try {
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRColumns", "DISPLAY_NAME", displayName);
				Iterator it = obj.getRows("Ptrx_CRColumns");
				Long columnId = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					columnId = (Long) rw.get("COLUMN_ID");
				}
				return columnId;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		/*
		 * Get columnId From columnName
		 */
		
		public static Long getCRColumnID(String columnName) throws Exception 
		{
			try {
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRColumns", "COLUMN_NAME", columnName);
				Iterator it = obj.getRows("Ptrx_CRColumns");
				Long columnId = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					columnId = (Long) rw.get("COLUMN_ID");
				}
				return columnId;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null; 
		}
		
		
		/*
		 * Get display name From columnId
		 */
		
		public static String getCRColumnDisplayName(Long columnID) throws Exception 
		{
			try {
				
				DataObject obj = PersistenceHandler.getObjects("Ptrx_CRColumns", "COLUMN_ID", columnID);
				Iterator it = obj.getRows("Ptrx_CRColumns");
				String columnName = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					columnName = (String) rw.get("DISPLAY_NAME");
				}
				return columnName;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		/*
		 * Get view details From crViewId
		 */
		
		public static Hashtable getCRViewDetails(Long crViewId) throws Exception
		{
			// Returns an empty table, not null, when no row matches or the read fails. Some keys
			// differ from the column names: DESCRIPTION becomes CRREPORTDESC, CRDATETYPE becomes
			// CRDURATIONTYPE and REPORTTYPE becomes CRREPORTTYPE. A null column value makes
			// Hashtable.put throw, and the catch then returns the table filled only up to that
			// key.
			Hashtable crViewDetails = new Hashtable();
			 try {
		            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
		            Column  column = new Column("Ptrx_CRViewCreated", "*");
		            queryImpl.addSelectColumn(column);
		            Criteria criteria = null;
		            criteria = new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), crViewId, 0);
		            queryImpl.setCriteria(criteria);
		            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		            Iterator it = obj.getRows("Ptrx_CRViewCreated");
		            while(it.hasNext()) {
		                Row rw = (Row) it.next();
		                crViewDetails.put("SUBMODULE_ID", rw.get("SUBMODULE_ID"));
		                crViewDetails.put("QUERYID", rw.get("QUERYID"));
		                crViewDetails.put("VIEWID", rw.get("VIEWID"));
		                crViewDetails.put("CRVIEWNAME", rw.get("CRVIEWNAME"));
						crViewDetails.put("CRREPORTNAME", rw.get("CRREPORTNAME"));
						crViewDetails.put("CRREPORTDESC", rw.get("DESCRIPTION"));
						crViewDetails.put("CRDURATIONTYPE", rw.get("CRDATETYPE"));
						crViewDetails.put("CRCRITERIA", rw.get("CRCRITERIA"));
						crViewDetails.put("PRIVACY", rw.get("PRIVACY"));
						crViewDetails.put("CREATEDBY", rw.get("CREATEDBY"));
						crViewDetails.put("CRREPORTTYPE", rw.get("REPORTTYPE"));
		            }
		            return crViewDetails;
		        } catch (Exception e) {
					logger.log(Level.FINEST,e.getMessage(), e);
				}
			return crViewDetails;
		}
		

		
		/*
		 * Get query id from cvName
		 */
		

		public static Long getCRQueryId(String cvName) throws Exception 
		{
			try {
				DataObject obj = PersistenceHandler.getObjects("CustomViewConfiguration", "CVNAME", cvName);
				Iterator it = obj.getRows("CustomViewConfiguration");
				Long queryId = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					queryId = (Long) rw.get("QUERYID");
				}
				return queryId;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null;
		}
		
		
		
		/*
		 * Get view id from viewName
		 */
		
		public static Long getCRViewId(String viewName) throws Exception 
		{
			// Differs from getCRViewID only by letter case: this one reads ViewConfiguration by
			// VIEWNAME and returns VIEWNAME_NO, not CRVIEWID.
			try {
				DataObject obj = PersistenceHandler.getObjects("ViewConfiguration", "VIEWNAME", viewName);
				Iterator it = obj.getRows("ViewConfiguration");
				Long viewId = null;
				while(it.hasNext()) {
					Row rw = (Row) it.next();
					viewId = (Long) rw.get("VIEWNAME_NO");
				}
				return viewId;
			} catch (Exception e) {
				logger.log(Level.FINEST,e.getMessage(), e);
			}
			return null; 
		}
		
		/*
		 * Deletes the Query from the SelectQuery Table with the query id passed in parameter
		 */
		public static void deleteCRSelectQueryRow(Long queryId) throws Exception {
			
			// Unlike the other methods here, failures are not caught and reach the caller.
			Column col = new Column("SelectQuery", "QUERYID");
	        Criteria crit = new Criteria(col, queryId, 2);

	        DataObject dataObj = PersistenceHandler.getObjects("SelectQuery", crit);
			// Every row fetched by crit is removed in one update; which rows those are depends
			// only on that criteria.
			dataObj.deleteRows("SelectQuery", (Criteria) null);
	        PersistenceHandler.update(dataObj);
	      
		}
		
}
