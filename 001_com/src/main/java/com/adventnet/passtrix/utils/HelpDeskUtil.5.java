package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ts.TicketingSystemInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HelpDeskUtil
{

	 private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    
    // This will get the HelpDesk Handler for the corresponding HelpDesk.
    public static TicketingSystemInterface getHelpDeskHandler(String helpdeskName) throws Exception
    {
        if(helpdeskName == null){
		    return null;
		}
		TicketingSystemInterface helpdeskHandler = null;
	
		// A custom implementation configured for this name takes precedence over the built-in
		// names below, which are matched case-insensitively.
		if(isHelpDeskAdvancedImplConfig(helpdeskName)){
			Hashtable implDetails = getHelpDeskCustomImplSettings(helpdeskName);
			String implementationClass = (String)implDetails.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface)AuthUtil.createInstance(implementationClass);
		}
		else{
			if(helpdeskName.equalsIgnoreCase("SDPOD"))
			{
			            helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnDemandImpl");
			}
		  	 else if(helpdeskName.equalsIgnoreCase("SDPOP"))
			{
		               	 helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl");
		   	}
			else if(helpdeskName.equalsIgnoreCase("SDPMSP"))
			{
			            helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusMSPImpl");
			}
			else if(helpdeskName.equalsIgnoreCase("ServiceNow"))
			{
		        	    	helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceNowImpl");
			}
			else if(helpdeskName.equalsIgnoreCase("JiraServiceDesk"))
			{
		        	 	helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.JiraServiceDeskImpl");
		        }

			else if ( "BMC".equalsIgnoreCase(helpdeskName) ) {
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.calvodex.pam360.helpdesk.BMCImpl");
			}
        	}
        	return helpdeskHandler;
    }
	
	//This method will return the hashtable with all the columns
	public static Hashtable getHelpDeskColumns(String helpdeskName) throws Exception {
        // Keys run in pairs from 0: COLUMNNAME_0 and COLUMNID_0, then COLUMNNAME_1 and COLUMNID_1,
        // following DISPLAY_NAME order. Any exception is only logged, so the table may be empty or
        // hold only the pairs read before the failure.
        Hashtable helpdeskColumns = new Hashtable();
        try {		
            Long appId = getHelpDeskAppId(helpdeskName);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns","*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"), appId, 0);
			// With filtering on, a column is kept if it is enabled or if its id was chosen. Either
			// one is enough.
			if(isHelpDeskColumnFilterEnabled(helpdeskName)){
				Criteria enableCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns","IS_ENABLED"), true, 0);
				ArrayList<Long> selectedColumnIdList = getHelpDeskChoosedColumnIds(helpdeskName);
				Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
				Criteria selectedCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID"), columnIdArray, 8);
				Criteria criteria = enableCriteria.or(selectedCriteria);
				crit = crit.and(criteria);
			}
			// Only SDPOP gets an extra COLUMN_NAME condition, and which one depends on whether
			// change is enabled. Unlike the handler lookup, this name check is case-sensitive.
			if(helpdeskName.equals("SDPOP") && isChangeEnabledforApp(helpdeskName)) {
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_", 10));
			}
			else if(helpdeskName.equals("SDPOP")) {
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_*", 3));
			}
			queryImpl.setCriteria(crit);
			queryImpl.addSortColumn(new SortColumn("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME", true));
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			int i = 0;          
			while (it.hasNext()) {
                Row rw = (Row) it.next();
                String displayColumnName = (String) rw.get("DISPLAY_NAME");
                Long columnId = (Long) rw.get("APPCOLUMN_ID");
                helpdeskColumns.put("COLUMNNAME_" + i, displayColumnName);
                helpdeskColumns.put("COLUMNID_" + i, columnId);
                i++;
            }
        } 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
        return helpdeskColumns;
    }
	/**
	 * Same as asking for column names (COLUMN_NAME) rather than display names.
	 */
	public static ArrayList<String> getHelpDeskAbsoluteColumns(String helpdeskName) throws Exception {
			return getHelpDeskAbsoluteColumns(helpdeskName, false);
	}

		
	//This method will return the arraylist with all the columns
	public static ArrayList<String> getHelpDeskAbsoluteColumns(String helpdeskName, boolean isDisplayName) throws Exception {
        // Entries follow APPCOLUMN_ID order. If anything fails, the list is returned empty or
        // partly filled.
        ArrayList<String> helpdeskColumns = new ArrayList<String>();
        try {	
			boolean isChangeEnabled;	
            Long appId = getHelpDeskAppId(helpdeskName);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"), appId, 0);
			if("SDPOP".equals(helpdeskName)) {
				Hashtable credentialDetails = HelpDeskUtil.getHelpDeskAdvancedConfigDetails("SDPOP");//No I18N
				// A missing flag makes this unboxing throw, so the method returns the empty list.
				isChangeEnabled = (Boolean) credentialDetails.get("ISHELPDESKCHANGEIDSTATUS");//No I18N
				// Asking for display names always takes the change-enabled condition, whatever the
				// stored flag is.
				if(isDisplayName || isChangeEnabled) {
					crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_", 10));
				} else {
					crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_*", 3));
				}
			}
			queryImpl.setCriteria(crit);
			queryImpl.addSortColumn(new SortColumn("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID", true));
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			while (it.hasNext()) {
                Row rw = (Row) it.next();
                if (isDisplayName) {
					helpdeskColumns.add((String) rw.get("DISPLAY_NAME"));
				} else {
                	helpdeskColumns.add((String) rw.get("COLUMN_NAME"));                
				}				
            }
        } 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
        return helpdeskColumns;
    }


    /*
    * The request parameters should be in below format
    * selectCriteria_rowId, matchType_rowId, pmpColumn_rowId, helpdeskColumn_rowId, critDisplayId_rowId
    * selectCriteria@_rowId, matchType@_rowId, valuefield@_rowId, helpdeskColumn@_rowId, critDisplayId@_rowId
    */
    //This method will store the custom criteria configuration for the helpdesk
	public static boolean helpdeskCustomConfigSetting(Hashtable requestParams,String userName, String ipAddress){
		try {
			String param = null;
			ArrayList rowIdList = new ArrayList();
			ArrayList rowIdHdList = new ArrayList(); 
			ArrayList rowIdCnList = new ArrayList(); 
			
			Enumeration reqParam =  requestParams.keys();
			while(reqParam.hasMoreElements()){
				param = (String) reqParam.nextElement();
				// Plain keys give their second "_" segment as the row id, so "pmpColumn_3" gives
				// "3". Any other request key that contains "_" adds a row id the same way. The
				// three key forms never overlap, because "@hd_" does not contain "@_".
				if (param.indexOf('_') != -1 && param.indexOf("@_") == -1 && param.indexOf("@hd_") == -1) {
					String[] tmpparams = param.split("_");
					// Each row id is kept once, although every field of that row is a separate
					// key.
					if(!rowIdList.contains(tmpparams[1]))
						rowIdList.add(tmpparams[1]);
				}

				if (param.indexOf("@_") != -1) {
					// "valuefield@_2" gives row id "2".
					String[] tmpparams = param.split("@_");
					if(!rowIdCnList.contains(tmpparams[1]))
						rowIdCnList.add(tmpparams[1]);
				}
				
				if (param.indexOf("@hd_") != -1) {
					// "helpdeskColumn@hd_5" gives row id "5".
					String[] tmpparams = param.split("@hd_");
					if(!rowIdHdList.contains(tmpparams[1]))
						rowIdHdList.add(tmpparams[1]);
				}
			}

			//Prepare the values

			String appName = (String) requestParams.get("hdName");
			Long appId = getHelpDeskAppId(appName);
            
            		// A missing value or anything other than "true" (in any case) reads as false,
            		// and that section is left untouched.
            		Boolean isPmpHelpDeskCriteria = Boolean.parseBoolean((String) requestParams.get("ispmphelpdeskconf"));
            		Boolean isHelpDeskPmpCriteria = Boolean.parseBoolean((String) requestParams.get("ishelpdeskpmpconf"));
            		Boolean isHelpDeskValueCriteria = Boolean.parseBoolean((String) requestParams.get("ishelpdeskvalueconf"));
            		Boolean isHelpDeskChangeIdCriteria = Boolean.parseBoolean((String) requestParams.get("ishelpdeskchangeidconf"));
            
			//Modifications for advanced criteria between pmp account and helpdesk tickets
			//Check for pmphelpdesk criteria and update the same
			if(isPmpHelpDeskCriteria)
				{
			
				//Clear the old criteria configurations
				HelpDeskUtil.clearOldHelpDeskCriteriaConfig(appId);
			
				//Add new helpdesk criteria configuration
			
			DataObject data = PersistenceHandler.getObjects("Ptrx_HelpDeskCriteriaDetails", null);
				int rowIdListSize = rowIdList.size();
				for(int i = 0; i < rowIdListSize; i++){
					String rowId = (String) rowIdList.get(i);
					
					Row row = new Row("Ptrx_HelpDeskCriteriaDetails");
					row.set("CRITERIATYPE",(String) requestParams.get("selectCriteria_"+rowId));
					row.set("LOGICALOPERATOR",(String) requestParams.get("matchType_"+rowId));
					row.set("PMP_COLUMN",(String) requestParams.get("pmpColumn_"+rowId));
					// A missing or non-numeric column id or display order throws here and ends the
					// whole call with false. Display orders are trimmed before parsing.
					row.set("HELPDESK_COLUMN_ID",Long.parseLong((String) requestParams.get("helpdeskColumn_"+rowId)));
					row.set("DISPLAY_ORDER",Integer.parseInt(((String) requestParams.get("critDisplayId_"+rowId)).trim()));
					row.set("APP_ID",appId);
					
					data.addRow(row);
				}

				//Persist the data
				PersistenceHandler.persistence.update(data);
			}

			//Check for helpdeskpmp criteria and update the same
			if(isHelpDeskPmpCriteria)
			{
				
				//Clear the old criteria configurations
				HelpDeskUtil.clearOldHelpDeskPmpCriteriaConfig(appId);
			
				//Add new helpdesk-pmp criteria configuration
				DataObject data = PersistenceHandler.getObjects("Ptrx_HelpDeskPmpCriteriaDetails", null);
				int rowIdHdListSize = rowIdHdList.size();
				for(int i = 0; i < rowIdHdListSize; i++){
					String rowId = (String) rowIdHdList.get(i);
					
					Row row = new Row("Ptrx_HelpDeskPmpCriteriaDetails");
					row.set("CRITERIATYPE",(String) requestParams.get("selectCriteria@hd_"+rowId));
					row.set("LOGICALOPERATOR",(String) requestParams.get("matchType@hd_"+rowId));
					row.set("PMP_COLUMN",(String) requestParams.get("pmpColumn@hd_"+rowId));
					row.set("HELPDESK_COLUMN_ID",Long.parseLong((String) requestParams.get("helpdeskColumn@hd_"+rowId)));
					row.set("DISPLAY_ORDER",Integer.parseInt(((String) requestParams.get("critDisplayId@hd_"+rowId)).trim()));
					row.set("APP_ID",appId);
					
					data.addRow(row);
				}

				//Persist the data
				PersistenceHandler.persistence.update(data);
			}

			if(isHelpDeskValueCriteria){
				
				//Clear the old criteria configurations
				HelpDeskUtil.clearOldHelpDeskCnCriteriaConfig(appId);

				DataObject data = PersistenceHandler.getObjects("Ptrx_HelpDeskCnCriteriaDetails", null);
				int rowIdCnListSize = rowIdCnList.size();
				for(int i = 0; i < rowIdCnListSize; i++){
					String rowId = (String) rowIdCnList.get(i);
				
				
					Row row = new Row("Ptrx_HelpDeskCnCriteriaDetails");
					row.set("CRITERIATYPE",(String) requestParams.get("selectCriteria@_"+rowId));
					row.set("LOGICALOPERATOR",(String) requestParams.get("matchType@_"+rowId));
					row.set("VALUE",(String) requestParams.get("valuefield@_"+rowId));
					row.set("HELPDESK_COLUMN_ID",Long.parseLong((String) requestParams.get("helpdeskColumn@_"+rowId)));
					row.set("DISPLAY_ORDER",Integer.parseInt(((String) requestParams.get("critDisplayId@_"+rowId)).trim()));
					row.set("APP_ID",appId);
				
					data.addRow(row);
				}
				//Persist the data
				PersistenceHandler.persistence.update(data);
			}

			//Update the criteria settings in the helpdesk apps table
			DataObject dataObj = null;
			// This update runs whatever the flags are. Request values are written as they are, so
			// an absent parameter is stored as null.
			Row r = new Row();
			Criteria crit = new Criteria (new Column("Ptrx_HelpDeskApps","APP_ID"),appId, 0);
			dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",crit);
			// If no app row exists for appId, using r throws and the call returns false.
			r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("PMPHELPDESKCRITERIA",requestParams.get("advancecriteria"));
			r.set("HELPDESKCRITERIA",requestParams.get("advancecncriteria"));
			r.set("HELPDESKPMPCRITERIA",requestParams.get("advanceHelpdeskCriteria"));
			r.set("CHANGEIDSTATUS",requestParams.get("changeIdStatus"));
			r.set("ISCHANGEIDSTATUSCONF",isHelpDeskChangeIdCriteria);
			r.set("ISPMPHELPDESKCRITERIACONF",isPmpHelpDeskCriteria);
			r.set("ISHELPDESKPMPCRITERIACONF",isHelpDeskPmpCriteria);
            		r.set("ISHELPDESKCRITERIACONF",isHelpDeskValueCriteria);
			dataObj.updateRow(r);
			PersistenceHandler.persistence.update(dataObj);

			// The audit entry is written only after all updates succeed.
			PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.helpdeskSettings,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.utils.HelpDeskUtil.HelpDesk_criteria_configuration",new String[]{getAppDisplayName(appName)}));
			
			return true;
		}
		catch(Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}

	// This method will return the helpdesk column name from the accessing db id using db call
	public static String getHelpDeskColumnName(Long columnID) throws Exception{
		// If several rows match, the last row's name wins. Returns null when nothing matches or
		// the lookup fails.
		try {
            		DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID",columnID);
            		Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = null;          
			while (it.hasNext()) {
                		Row rw = (Row) it.next();
                		columnName = (String) rw.get("COLUMN_NAME");	
            		}
			return columnName;
        	} 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	// This method will return the helpdesk column display name from the accessing db id using db call
	public static String getHelpDeskColumnDisplayName(Long columnID) throws Exception{
		// Same rules as getHelpDeskColumnName, but reads DISPLAY_NAME.
		try {
            		DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID",columnID);
            		Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = null;          
			while (it.hasNext()) {
                		Row rw = (Row) it.next();
                		columnName = (String) rw.get("DISPLAY_NAME");	
            		}
			return columnName;
        	} 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	//This method will return the column id from the helpdesk appname and corresponding column name using db calls
	public static Long getHelpDeskColumnId(String appName,String columnName) throws Exception {
        	// Returns null if the app or the column cannot be found, or the lookup fails.
        	try {
        		Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"),getHelpDeskAppId(appName),0);
    			crit  = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"),columnName,0));
        		DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", crit);    
        		Row rw = obj.getFirstRow("Ptrx_HelpDeskAppColumns");   
            		return (Long) rw.get("APPCOLUMN_ID");
        	} 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return null;
	}

	// This method will return the Hashtable containing helpdesk advanced configuration details
    	public static Hashtable getHelpDeskAdvancedConfigDetails(String appName) throws Exception{
		
		// Stays empty when no app has this APP_NAME, so callers reading keys must expect null.
		Hashtable result = new Hashtable();

    	try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;

			criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
			queryImpl.setCriteria(criteria);
			
            		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			String temp = "";
			// Null text columns are returned as "" so callers can use them without null checks.
			if(obj.containsTable("Ptrx_HelpDeskApps")){
                		Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				temp = (String) r.get("PMPHELPDESKCRITERIA");
				if(temp == null){
					result.put("PMPHELPDESKCRITERIA","");
				}
				else{
					result.put("PMPHELPDESKCRITERIA",temp);
				}

				temp = (String) r.get("HELPDESKPMPCRITERIA");
				if(temp == null){
					result.put("HELPDESKPMPCRITERIA","");
				}
				else{
					result.put("HELPDESKPMPCRITERIA",temp);
				}

				// The HELPDESKCRITERIA column is exposed under the key HELPDESKVALUECRITERIA, and
				// CHANGEIDSTATUS under HELPDESKCHANGEIDSTATUS. Callers must use these key names.
				temp = (String) r.get("HELPDESKCRITERIA");
				if(temp == null){
					result.put("HELPDESKVALUECRITERIA","");
				}
				else{
					result.put("HELPDESKVALUECRITERIA",temp);
				}

				temp = (String) r.get("CHANGEIDSTATUS");
				if(temp == null){
					result.put("HELPDESKCHANGEIDSTATUS","");
				}
				else{
					result.put("HELPDESKCHANGEIDSTATUS",temp);
				}
	
				// Flag columns are copied as they are, so a null in the row comes back as null
				// rather than false.
				result.put("ISPMPHELPDESKCRITERIA",r.get("ISPMPHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKVALUECRITERIA",r.get("ISHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKPMPCRITERIA",r.get("ISHELPDESKPMPCRITERIACONF"));
				result.put("ISHELPDESKCHANGEIDSTATUS",r.get("ISCHANGEIDSTATUSCONF"));
			
        	}		
		}
		catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return result;
    	}

}
