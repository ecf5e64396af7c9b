package com.adventnet.passtrix.reports;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Exposes methods that allows Custom Reports SQL view to be created based on the user customization done in the Custom Reports UI
 * 
 */
public class CustomReportUtils {
/**
 * Every caught failure in this class is logged at FINEST, below the default logging level.
 */
public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName()); 
	
	/**
	 * Only saved reports of REPORTTYPE 1 for the given submodule are returned. With no matches the
	 * result is an empty Hashtable, while any failure gives null.
	 */
	public static Hashtable getModuleCReportDetails(Long subModuleId) throws Exception {
		Hashtable customReportDetails = null;
		try {
			SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_CRViewCreated")); // No I18N
			Column column = new Column("Ptrx_CRViewCreated", "*"); // No I18N
			query.addSelectColumn(column);
			Criteria cr = null;
			cr = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), true, 0);
			cr = cr.and(new Criteria(new Column("Ptrx_CRViewCreated", "SUBMODULE_ID"), subModuleId, 0));
			cr =cr.and(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"), 1, 0));
			query.setCriteria(cr);
			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME"); // No I18N
			SortColumn sc = new SortColumn(col1, true);
			query.addSortColumn(sc);
			
			DataObject obj = PersistenceHandler.persistence.get(query);
			Iterator it = obj.getRows("Ptrx_CRViewCreated"); // No I18N
			int i = 0;
			customReportDetails = new Hashtable();
			while(it.hasNext()) {
				Row rw = (Row) it.next();
				// Keys carry a running index, so n saved reports give CRREPORTNAME_0 to
				// CRREPORTNAME_{n-1}, ordered by report name ascending. Hashtable rejects null
				// values, so one row with any of these columns null ends in the catch, and the
				// whole method returns null.
				customReportDetails.put("CRREPORTNAME_"+i,rw.get("CRREPORTNAME")); // No I18N
				customReportDetails.put("CRVIEWNAME_"+i,rw.get("CRVIEWNAME"));    // No I18N
				customReportDetails.put("CRDESC_"+i,rw.get("DESCRIPTION"));  // No I18N
				customReportDetails.put("CRVIEWID_"+i,rw.get("CRVIEWID"));  // No I18N
				customReportDetails.put("CRSUBMODULEID_"+i,rw.get("SUBMODULE_ID"));  // No I18N
				i++;
			}
			return customReportDetails;
		} catch(Exception e) {
			logger.log(Level.FINEST,e.getMessage(),e);
			return null;
		}	
	}	
	
	
	/**
	 * This method returns the count of Non-compliant rows of the given custom report view for the given OS
	 * @param osId
	 * @param viewName
	 * @return
	 * @throws Exception
	 */
	public static int getCRNonCompliantCount(Long osId, String viewName) throws Exception{
		try {
			// Neutral predicate so the MSP placeholder always receives valid SQL when MSP is off.
			String mspCriteria = "1=1"; // No I18N	
			if(MSPUtil.isMSPEnabled) {
				Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				// An organization missing from the range map makes idRange null. The resulting
				// exception ends in the outer catch and yields 0.
				Long idRange[] = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				// The range bounds are written as quoted literals. For example, ids 1000 and 1999
				// give RESOURCEID BETWEEN '1000' AND '1999'.
				mspCriteria = " RESOURCEID BETWEEN '"+ startId +"' AND '"+ endId+"' ";				// No I18N
			} 
			String accIds = getCRViewAccIds(viewName);
			String query = PersistenceHandler.getSQLQueryForCV(viewName);
			// replaceAll treats $ and \ in the replacement text as group syntax, so every value
			// substituted into the template this way must not contain them.
			query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo()); 
			String criteria = "CSTATUS ='Non-Compliant' and OSID="+osId; // No I18N
			if(PersistenceHandler.isPGSQL){					
				// Columns added to the select list ahead of each "from (select" must also appear
				// in the group by, so the two replacements in each branch must be changed
				// together. Both replace every occurrence and are case sensitive.
				query = query.replaceAll("from \\(select",",COMPLIANTICON AS \"COMPLIANTICON\",ACCOUNTID AS \"ACCOUNTID\",CSTATUS AS \"CSTATUS\",ESTATUS AS \"ESTATUS\" from \\(select");		//No I18N	
				query= query.replaceAll("group by RESOURCEID","group by RESOURCEID,COMPLIANTICON,ACCOUNTID,CSTATUS,ESTATUS,SYNCSTATUS");					//No I18N
			} else {
				query = query.replaceAll("from \\(select",",COMPLIANTICON,ACCOUNTID,EXPIRYDATE,COMPLIANCESTATUS,CSTATUS,ESTATUS,SYNCSTATUS,PASSWORDNOTINSYNC,RESETSUPPORTED,CONNECTIONMODE from \\(select");		//No I18N
				query= query.replaceAll("group by RESOURCEID","group by RESOURCEID,COMPLIANTICON,ACCOUNTID,EXPIRYDATE,COMPLIANCESTATUS,CSTATUS,ESTATUS,SYNCSTATUS,PASSWORDNOTINSYNC,RESETSUPPORTED,CONNECTIONMODE");		//No I18N		
			}						

			query = query.replaceAll("\\$\\{SCRITERIA\\}",criteria);
			// Per-OS counts have no per-resource condition, so this placeholder is blanked.
			query = query.replaceAll("\\$\\{CRITERIA2\\}","");				
			query = query.replaceAll("\\$\\{ACCIDS\\}",accIds);
			query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT2\\}",mspCriteria);
			int i=0;
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			// Rows are counted one by one. A failure partway through returns the rows counted so
			// far.
			try {
			dataSet = quObj.executeQuery(query);
			while(dataSet.next()) {			
				i++;
			}
			} catch(Exception exc) {
				logger.log(Level.FINEST,exc.getMessage(),exc);
			} finally {
				quObj.safeClose(dataSet);
			}
			return i;
		} catch(Exception e){
			// Failures return 0, so callers cannot tell an error from an empty view. Nothing is
			// rethrown despite the throws clause.
			logger.log(Level.FINEST,e.getMessage(),e);
			return 0;
		}		
	}	
	
	/**
	 * This method returns the count of expired rows of the given custom report view for the given OS
	 * @param osId
	 * @param viewName
	 * @return
	 * @throws Exception
	 */
	public static int getCRExpiredCount(Long osId, String viewName) throws Exception{
	try {
			String mspCriteria = "1=1"; // No I18N	
			if(MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long idRange[] = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = " RESOURCEID BETWEEN '"+ startId +"' AND '"+ endId+"' ";				// No I18N
			} 
			String accIds = getCRViewAccIds(viewName);
			String query = PersistenceHandler.getSQLQueryForCV(viewName);
			query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());  // No I18N
			String criteria = "ESTATUS = 'Expired' and OSID="+osId; // No I18N
			if(PersistenceHandler.isPGSQL){					
				query = query.replaceAll("from \\(select",",COMPLIANTICON AS \"COMPLIANTICON\",ACCOUNTID AS \"ACCOUNTID\",CSTATUS AS \"CSTATUS\",ESTATUS AS \"ESTATUS\" from \\(select");	//No	I18N	
				query= query.replaceAll("group by RESOURCEID","group by RESOURCEID,COMPLIANTICON,ACCOUNTID,CSTATUS,ESTATUS,SYNCSTATUS");			//No I18N
			} else {
				query = query.replaceAll("from \\(select",",COMPLIANTICON,ACCOUNTID,EXPIRYDATE,COMPLIANCESTATUS,CSTATUS,ESTATUS,SYNCSTATUS,PASSWORDNOTINSYNC,RESETSUPPORTED,CONNECTIONMODE from \\(select");		//No I18N
				query= query.replaceAll("group by RESOURCEID","group by RESOURCEID,COMPLIANTICON,ACCOUNTID,EXPIRYDATE,COMPLIANCESTATUS,CSTATUS,ESTATUS,SYNCSTATUS,PASSWORDNOTINSYNC,RESETSUPPORTED,CONNECTIONMODE");				//No I18N
			}			
			query = query.replaceAll("\\$\\{SCRITERIA\\}",criteria);
			query = query.replaceAll("\\$\\{CRITERIA2\\}",""); 				
			query = query.replaceAll("\\$\\{ACCIDS\\}",accIds);
			query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT2\\}",mspCriteria);	
			int i=0;
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			try {
				dataSet = quObj.executeQuery(query);
				while(dataSet.next()) {					
					i++;
				}
			} catch(Exception exc) {
				logger.log(Level.FINEST,exc.getMessage(),exc);
			} finally {
				quObj.safeClose(dataSet);
			}
			return i;
		} catch(Exception e){
			logger.log(Level.FINEST,e.getMessage(),e);
			return 0;
		}	
	}

	/**
	 * This method returns the CRViewId's of the custom views which are not saved
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<Long> getNonSavedCRIds() throws Exception {
		try {
			DataObject dataObj = null;
			ArrayList<Long> al1 = new ArrayList<Long>();
			Criteria cr =new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"),false,0); 	
			dataObj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", cr); // No I18N				
			for(Iterator it1=dataObj.getRows("Ptrx_CRViewCreated");it1.hasNext();){	// No I18N		
				Row rw1 = (Row)it1.next();
				Long crViewId = (Long) rw1.get("CRVIEWID"); // No I18N				
				// The contains check keeps each id once even if several rows share it. Failure
				// returns null, and no unsaved views gives an empty list.
				if(!al1.contains(crViewId)){
				al1.add(crViewId) ;
				}
			}
			return al1;
		} catch(Exception e){
			logger.log(Level.FINEST,e.getMessage(),e); 
			return null;
		}	
	}
	
	/**
	 * This method deletes the data from Db of the custom views which are not saved
	 * @param crViewIds
	 * @throws Exception
	 */
	public static void deleteNonSavedCReport(ArrayList<Long> crViewIds) throws Exception {
		try {
			// Cleared on every call, even when crViewIds is null.
			CustomReportDetails.viewCriteriaGroupList.clear();
			if(crViewIds != null) {
				int crViewIdsSize = crViewIds.size();
				Criteria    cr1 = null;
				for (int i = 0; i < crViewIdsSize; i++) {				
						Hashtable crViewDetails = getCRViewDetails(crViewIds.get(i));
						String customViewName = (String) crViewDetails.get("CRVIEWNAME"); // No I18N
						deleteCRSelectQueryRow((Long) crViewDetails.get("QUERYID")); // No I18N
						deleteCRViewConfigurationRow((Long) crViewDetails.get("VIEWID")); // No I18N
						deleteCRACColumnConfigRow(customViewName);
						deleteCRMenuItemRow(customViewName);
						Long menuQueryId = getCRQueryId("Menu"+customViewName);
						Long menuViewId = getCRViewId("Menu"+customViewName);
						// Companion views are deleted only when both their query id and view id
						// are found.
						if(menuQueryId != null && menuViewId != null) {
							deleteCRSelectQueryRow(menuQueryId); 
							deleteCRViewConfigurationRow(menuViewId); 
							deleteCRACColumnConfigRow("Menu"+customViewName);
							deleteCRMenuItemRow("Menu"+customViewName);
						}						
						menuQueryId = getCRQueryId("Xls"+customViewName);
						menuViewId = getCRViewId("Xls"+customViewName);
						if(menuQueryId != null && menuViewId != null) {
							deleteCRSelectQueryRow(menuQueryId);			
							deleteCRViewConfigurationRow(menuViewId);			
							deleteCRACColumnConfigRow("Xls"+customViewName);
						}						
						// The Ptrx_CRViewCreated row goes last. If an earlier step throws, the row
						// stays, getNonSavedCRIds still returns its id, and the catch also skips
						// every id after it.
						cr1 = new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), crViewIds.get(i), 0);			
						PersistenceHandler.delete(cr1);     									
					}
				}
		} catch(Exception ex) {
			logger.log(Level.FINEST,ex.getMessage(),ex);
		}
	}

	/**
	 * This method builds an ACColumnConfiguration row from the values passed by the caller
	 * @param configName
	 * @param columnIndex
	 * @param columnAlias
	 * @param displayName
	 * @param isVisible
	 * @param isSortEnabled
	 * @param isSearchEnabled
	 * @param tranfClass
	 * @return
	 * @throws Exception
	 */
	public static Row addPreDefinedColumnRow(Object configName, int columnIndex, String columnAlias, String displayName, boolean isVisible, boolean isSortEnabled, boolean isSearchEnabled, String tranfClass) throws Exception {
		Row acColumnConfigurationList = new Row("ACColumnConfiguration"); // No I18N
		acColumnConfigurationList.set("CONFIGNAME",configName); // No I18N
		acColumnConfigurationList.set("COLUMNINDEX",columnIndex); // No I18N
		acColumnConfigurationList.set("COLUMNALIAS",columnAlias); // No I18N
		acColumnConfigurationList.set("DISPLAYNAME",displayName);  // No I18N
		acColumnConfigurationList.set("VISIBLE",isVisible); // No I18N
		acColumnConfigurationList.set("SORTENABLED",isSortEnabled);  // No I18N
		acColumnConfigurationList.set("SEARCHENABLED",isSearchEnabled); // No I18N
		acColumnConfigurationList.set("TRANSFORMER",tranfClass); // No I18N
		return acColumnConfigurationList;			
	}
	
	
	/**
	 * This method returns the count of Out of sync rows of the given custom report view for the given OS
	 * @param osId
	 * @param viewName
	 * @return
	 * @throws Exception
	 */
	public static int getCROutofSyncCount(Long osId, String viewName) throws Exception{
	try {
			String mspCriteria = "1=1";// No I18N	
			if(MSPUtil.isMSPEnabled) {
				Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long idRange[] = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = " RESOURCEID BETWEEN '"+ startId +"' AND '"+ endId+"' ";			// No I18N	
			} 
			String accIds = getCRViewAccIds(viewName);
			String query = PersistenceHandler.getSQLQueryForCV(viewName);
			query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());  // No I18N
			String criteria = "SYNCSTATUS = 'InValid' and OSID="+osId; // No I18N
			if(PersistenceHandler.isPGSQL){					
				query = query.replaceAll("from \\(select",",COMPLIANTICON AS \"COMPLIANTICON\",ACCOUNTID AS \"ACCOUNTID\",CSTATUS AS \"CSTATUS\",ESTATUS AS \"ESTATUS\" from \\(select");	//No	I18N
				query= query.replaceAll("group by RESOURCEID","group by RESOURCEID,COMPLIANTICON,ACCOUNTID,CSTATUS,ESTATUS,SYNCSTATUS");			//No I18N
			} else {
				query = query.replaceAll("from \\(select",",COMPLIANTICON,ACCOUNTID,EXPIRYDATE,COMPLIANCESTATUS,CSTATUS,ESTATUS,SYNCSTATUS,PASSWORDNOTINSYNC,RESETSUPPORTED,CONNECTIONMODE from \\(select");	//No	I18N
				query= query.replaceAll("group by RESOURCEID","group by RESOURCEID,COMPLIANTICON,ACCOUNTID,EXPIRYDATE,COMPLIANCESTATUS,CSTATUS,ESTATUS,SYNCSTATUS,PASSWORDNOTINSYNC,RESETSUPPORTED,CONNECTIONMODE");		//No I18N			
			}			

			query = query.replaceAll("\\$\\{SCRITERIA\\}",criteria);
			query = query.replaceAll("\\$\\{CRITERIA2\\}",""); 				
			query = query.replaceAll("\\$\\{ACCIDS\\}",accIds);
			query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT2\\}",mspCriteria);			
			int i=0;
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			try {
				dataSet = quObj.executeQuery(query);
				while(dataSet.next()) {					
					i++;
				}
			} catch(Exception exc) {
				logger.log(Level.FINEST,exc.getMessage(),exc);
			} finally {
				quObj.safeClose(dataSet);
			}
			return i;
		} catch(Exception e){
			logger.log(Level.FINEST,e.getMessage(),e);
			return 0;
		}	
	}
	
	/**
	 * This method check whether the given Schedule Name is Scheduled or not
	 * @param schName
	 * @return
	 * @throws Exception
	 */
	public static boolean isSchNameScheduled(String schName) throws Exception {
		// True when at least one Schedule row has this name. Unlike the count methods, persistence
		// errors propagate.
		boolean isScheduled = false;
		Criteria crit = new Criteria(new Column("Schedule","SCHEDULE_NAME"),schName,0);  // No I18N
		DataObject schObj = PersistenceHandler.getObjects("Schedule",crit); // No I18N
		if(schObj.containsTable("Schedule")){ // No I18N
			isScheduled = true;
		}
		return isScheduled;
	}
	
	/**
	 * This method returns the count of Account violated rows of the given custom report view for the given resource
	 * @param viewName
	 * @param resId
	 * @return
	 * @throws Exception
	 */
	 public static int getCRAccountViolatedCount(String viewName, Long resId) throws Exception{
	 	try {
			String mspCriteria = "1=1";	// No I18N
			if(MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long idRange[] = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = " RESOURCEID BETWEEN '"+ startId +"' AND '"+ endId+"' ";			// No I18N	
			} 
			// This per-resource condition fills CRITERIA2, while SCRITERIA becomes the neutral
			// 1=1.
			String criteria2 = getCrMenuCriteria2Value(viewName, resId);
			String accIds = getCRViewAccIds(viewName);
			String query = PersistenceHandler.getSQLQueryForCV(viewName);
			query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());  // No I18N
			query = query.replaceAll("\\$\\{RESOURCEID\\}",resId.toString()); // No I18N
			// The select list is not rewritten here, so only the view's own columns are available.
			// COMPLIANTICON must be one of them, or the read below fails and the count stays 0.
			query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
			query = query.replaceAll("\\$\\{CRITERIA2\\}",criteria2);  				
			query = query.replaceAll("\\$\\{ACCIDS\\}",accIds);
			query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT2\\}",mspCriteria);			
			int i=0;
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			try {
				dataSet = quObj.executeQuery(query);
				while(dataSet.next()) {
					// String.valueOf turns a null icon into "null", which never matches and never
					// throws.
					String icon = String.valueOf(dataSet.getString("COMPLIANTICON"));				 // No I18N
					if(icon.equals("/themes/passtrix/images/not_applicable.gif")){ // No I18N
						i++;
					}
				}
			} catch(Exception exc) {
				logger.log(Level.FINEST,exc.getMessage(),exc);
			} finally {
				quObj.safeClose(dataSet);
			}
			return i;
		} catch(Exception e){
			logger.log(Level.FINEST,e.getMessage(),e);
			return 0;
		}	
	}
	    
	/**
	 * This method returns true if Custom Report is Created/Saved for Atleast Once
	 * @return
	 * @throws Exception
	 */
	public static boolean isCRReportCreated() throws Exception{
		boolean isCRReportCreatedOnce = false;
		String auditTableName = MSPUtil.getAuditTableName();
		// Counts audit rows in the table chosen by MSPUtil, so the answer reflects whichever audit
		// table applies. Errors propagate to the caller.
		Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), "Custom Report Created", 0); // No I18N
     		int rowCount = PersistenceHandler.getRowCount(auditTableName, "AUDITID", criteria); // No I18N
     		if(rowCount > 0){
     			isCRReportCreatedOnce = true;
     		}
     		return isCRReportCreatedOnce;		
	}	
    
	/**
	 * This method holds the Custom Fields(Date Format) which has To be filtered out from the Criterion fields
	 * @return
	 */
	public static Hashtable getcustomfields()
	{  	
		Hashtable crColumns = new Hashtable();
	try {
			SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_CRColumns")); // No I18N
			Column column = new Column("Ptrx_CRColumns", "*"); // No I18N
			query.addSelectColumn(column);
		
			Column col = new Column("Ptrx_CRColumns", "COLUMN_NAME"); // No I18N
			// The * wildcards select every column whose name contains DATE.
			Criteria crit =new Criteria(col, "*DATE*", 2); // No I18N
		
			query.setCriteria(crit);
		
			DataObject obj = PersistenceHandler.persistence.get(query);
			Iterator it = obj.getRows("Ptrx_CRColumns"); // No I18N
			int i = 0;   	
			while(it.hasNext()) {
				Row rw = (Row) it.next();
				String displayColumn=(String) rw.get("DISPLAY_NAME"); // No I18N
				Long columnId=(Long) rw.get("COLUMN_ID"); // No I18N
				// When optimized query change is allowed, the owner column is left out.
				if (ResourceTabHandler.isOptimizedQueryChangeAllowed()) {
					if ( !ResourceTabHandler.isOptimizedQueryChangeAllowed() || displayColumn.equalsIgnoreCase("owner")) continue;	// NO I18N
				}
				crColumns.put("COLUMNNAME_"+i,displayColumn);    // No I18N
				crColumns.put("COLUMNID_"+i,columnId);    // No I18N
				// The index advances only for kept rows, so keys stay contiguous from 0.
				i++;
			}					    
			return crColumns;
		} catch(Exception e) {
			logger.log(Level.FINEST,e.getMessage(),e);
			// A failure returns the entries collected so far rather than null.
			return crColumns;
		}
	}
}
