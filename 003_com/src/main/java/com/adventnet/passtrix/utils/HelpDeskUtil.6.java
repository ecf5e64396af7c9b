package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HelpDeskUtil
{

    
    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());
  
 /**
  * If several rows share the id, the last one read wins. Returns null when nothing matches, and
  * also on any exception, which is only logged at FINEST despite the throws clause.
  */
 public static String getHelpDeskColumnName(Long columnID) throws Exception
 {
	 try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID", columnID);
			Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = null;
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				columnName = (String)rw.get("COLUMN_NAME");
			}
			return columnName;
	}
	 catch(Exception e)
	 {
		 log.log(Level.FINEST, e.getMessage(), e);
	 }
	 return null;
 }
 /**
  * Same lookup as above, returning DISPLAY_NAME instead of COLUMN_NAME.
  */
 public static String getHelpDeskColumnDisplayName(Long columnID) throws Exception
 {
	 try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID", columnID);
			Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = null;
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				columnName = (String)rw.get("DISPLAY_NAME");
			}
			return columnName;
	}
	 catch(Exception e)
	 {
		 log.log(Level.FINEST, e.getMessage(), e);
	 }
	 return null;
 }
 
 /**
  * Matches on both the app id and the column name. When no row matches, the lookup fails inside
  * the try and null is returned.
  */
 public static Long getHelpDeskColumnId(String appName, String columnName) throws Exception
 {
	 try {
	 		Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), getHelpDeskAppId(appName), 0);
	 		crit  = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"), columnName, 0));
			DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", crit);
			 Row rw = obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (Long)rw.get("APPCOLUMN_ID");
		}
		 catch(Exception e)
		 {
			 log.log(Level.FINEST, e.getMessage(), e);
		 }
		 return null;	    
 }

	/**
	 * Returns the criteria settings of the named app. The map is empty when no row matches or any
	 * step fails.
	 */
	public static Hashtable getHelpDeskAdvancedConfigDetails(String appName) throws Exception
	{
		java.util.Hashtable result = new java.util.Hashtable();
		try {
			com.adventnet.ds.query.SelectQueryImpl queryImpl = new com.adventnet.ds.query.SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			
			com.adventnet.ds.query.Column column =  new com.adventnet.ds.query.Column( "Ptrx_HelpDeskApps", "*"	);
			queryImpl.addSelectColumn(column );
			
			com.adventnet.ds.query.Criteria criteria = null;
			
				criteria =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column( "Ptrx_HelpDeskApps", "APP_NAME")	,appName, 0 );
			
			queryImpl.setCriteria(criteria );
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);			
			String temp ="";
			if(obj.containsTable("Ptrx_HelpDeskApps"))
			{
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				temp = (String)r.get("PMPHELPDESKCRITERIA");
				if(temp==null)
					result.put("PMPHELPDESKCRITERIA","");
				else
					result.put("PMPHELPDESKCRITERIA",temp);
				temp = (String)r.get("HELPDESKCRITERIA");
				if(temp==null)
					result.put("HELPDESKVALUECRITERIA","");
				else
					result.put("HELPDESKVALUECRITERIA",temp);
				temp = (String)r.get("CHANGEIDSTATUS");
				if(temp==null)
					result.put("HELPDESKCHANGEIDSTATUS","");
				else
					result.put("HELPDESKCHANGEIDSTATUS",temp);
				
				result.put("ISPMPHELPDESKCRITERIA", r.get("ISPMPHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKVALUECRITERIA", r.get("ISHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKCHANGEIDSTATUS", r.get("ISCHANGEIDSTATUSCONF"));
				
			}			
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return result;
	}
	
	/**
	 * Same as above, but reads the first app row whose ISCONF is true instead of matching by name.
	 */
	public static Hashtable getHelpDeskAdvancedConfigDetails() throws Exception
	{
		java.util.Hashtable result = new java.util.Hashtable();
		try {
			com.adventnet.ds.query.SelectQueryImpl queryImpl = new com.adventnet.ds.query.SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			
			com.adventnet.ds.query.Column column =  new com.adventnet.ds.query.Column( "Ptrx_HelpDeskApps", "*"	);
			queryImpl.addSelectColumn(column );
			
			com.adventnet.ds.query.Criteria criteria = null;
			
				criteria =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column( "Ptrx_HelpDeskApps", "ISCONF")	,true, 0 );
			
			queryImpl.setCriteria(criteria );
			
			String temp ="";
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			
			if(obj.containsTable("Ptrx_HelpDeskApps"))
			{
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				temp = (String)r.get("PMPHELPDESKCRITERIA");
				if(temp==null)
					result.put("PMPHELPDESKCRITERIA","");
				else
					result.put("PMPHELPDESKCRITERIA",temp);
				temp = (String)r.get("HELPDESKCRITERIA");
				if(temp==null)
					result.put("HELPDESKVALUECRITERIA","");
				else
					result.put("HELPDESKVALUECRITERIA",temp);
				temp = (String)r.get("CHANGEIDSTATUS");
				if(temp==null)
					result.put("HELPDESKCHANGEIDSTATUS","");
				else
					result.put("HELPDESKCHANGEIDSTATUS",temp);
				
				result.put("ISPMPHELPDESKCRITERIA", r.get("ISPMPHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKVALUECRITERIA", r.get("ISHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKCHANGEIDSTATUS", r.get("ISCHANGEIDSTATUSCONF"));
				
			}			
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return result;
	}
	
	/**
	 * Returns null when the app has no columns or the query fails.
	 */
	public static Long getHelpDeskFirstColumnId(Long appId)
	{
		try {
			com.adventnet.ds.query.SelectQueryImpl queryImpl = new com.adventnet.ds.query.SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			
			com.adventnet.ds.query.Column column =  new com.adventnet.ds.query.Column( "Ptrx_HelpDeskAppColumns", "*"	);
			queryImpl.addSelectColumn(column );
			
			com.adventnet.ds.query.Criteria criteria = null;
			
				criteria =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,appId, 0 );
			
			queryImpl.setCriteria(criteria );
			
			// Sorting ascending by APPCOLUMN_ID makes the first row the column with the lowest id
			// for the app.
			queryImpl.addSortColumn(new com.adventnet.ds.query.SortColumn(new com.adventnet.ds.query.Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), true));
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(!(obj.containsTable("Ptrx_HelpDeskAppColumns")))
				return null;
			
			Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (Long)r.get("APPCOLUMN_ID");	
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Same ordering as above, but the app is resolved by name and the column name is returned.
	 */
	public static String getHelpDeskAppColumnName(String appName)
	{
		try {
			Long appId = getHelpDeskAppId(appName);
			com.adventnet.ds.query.SelectQueryImpl queryImpl = new com.adventnet.ds.query.SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			
			com.adventnet.ds.query.Column column =  new com.adventnet.ds.query.Column( "Ptrx_HelpDeskAppColumns", "*"	);
			queryImpl.addSelectColumn(column );
			
			com.adventnet.ds.query.Criteria criteria = null;
			
				criteria =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,appId, 0 );
			
			queryImpl.setCriteria(criteria );
			
			queryImpl.addSortColumn(new com.adventnet.ds.query.SortColumn(new com.adventnet.ds.query.Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), true));
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(!(obj.containsTable("Ptrx_HelpDeskAppColumns")))
				return null;
			
			Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (String)r.get("COLUMN_NAME");	
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}
	/**
	 * Stores the encrypted token and URL and marks the app configured. On the first configuration
	 * it also seeds default criteria. Returns false without touching the database when the edition
	 * lacks HelpDeskIntegration, and also on any failure.
	 */
	public static boolean helpdeskConfigSetting(String appName, String authToken, String hdUrl, String userName, String ipAddress) throws Exception
    {
	    boolean temp=false;
		if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported())
			return temp;
		try {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
				
				Column column =  new Column( "Ptrx_HelpDeskApps", "*"	);
				queryImpl.addSelectColumn(column );
				
				Criteria criteria = null;
				
				criteria =  new Criteria(new Column( "Ptrx_HelpDeskApps", "APP_NAME")	,appName, 0 );
				
				queryImpl.setCriteria(criteria );
				boolean isNewConfig=false;
				// Computed before the app row is written, so the audit below reports Added or
				// Modified according to the state before this call.
				if(HelpDeskUtil.getHelpDeskSettingCredential(appName).isEmpty())
					isNewConfig=true;
				
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				
				// The token and URL are both stored through encryptPassword; the other overload
				// reads the URL back with decryptPassword.
				r.set("AUTH_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword(authToken));
				r.set("HELPDESK_URL", PMPAPI.getInstance().getPMPED().encryptPassword(hdUrl));
				r.set("ISCONF", true);
				
				Long appId = (Long)r.get("APP_ID");
	  			// These are unboxed in the check below, so a null flag throws
	  			// NullPointerException, which the catch turns into a false return with nothing
	  			// saved.
	  			Boolean isHelpDeskCriteriaConfig = (Boolean)r.get("ISPMPHELPDESKCRITERIACONF");
				Boolean isHelpDeskCnCriteriaConfig = (Boolean)r.get("ISHELPDESKCRITERIACONF");
				Boolean isHelpDeskChangeIdConfig = (Boolean)r.get("ISCHANGEIDSTATUSCONF");	  			
	  			
	  			// No criteria configured yet: seed the default requester and status criteria
	  			if(!isHelpDeskCriteriaConfig && !isHelpDeskCnCriteriaConfig && !isHelpDeskChangeIdConfig)
	  			{
					r.set("ISPMPHELPDESKCRITERIACONF", false);
					r.set("PMPHELPDESKCRITERIA", "C1");
					r.set("ISHELPDESKCRITERIACONF", true);
	  				DataObject dobj = PersistenceHandler.getNewDO();
					Row actionRow = new Row("Ptrx_HelpDeskCriteriaDetails");			
					actionRow.set("APP_ID", appId);
					actionRow.set("PMP_COLUMN","Ptrx_Account@LOGINNAME");
					actionRow.set("CRITERIATYPE","EQUAL");
					actionRow.set("HELPDESK_COLUMN_ID",getHelpDeskRequesterColumnId(appName));
					actionRow.set("LOGICALOPERATOR","and");
					// DISPLAY_ORDER is given as a string here and in the rows below.
					actionRow.set("DISPLAY_ORDER", "0");					
					dobj.addRow(actionRow);
					
					Row actionRow2 = new Row("Ptrx_HelpDeskCnCriteriaDetails");			
					actionRow2.set("APP_ID", appId);
					actionRow2.set("CRITERIATYPE","NOT_EQUAL");
					actionRow2.set("HELPDESK_COLUMN_ID",getHelpDeskStatusColumnId(appName));
					actionRow2.set("VALUE","Closed");
					actionRow2.set("LOGICALOPERATOR","and");
					actionRow2.set("DISPLAY_ORDER", "0");
					dobj.addRow(actionRow2);
					
					if(appName.equals("ServiceNow"))
					{
						Row actionRow3 = new Row("Ptrx_HelpDeskCnCriteriaDetails");			
						actionRow3.set("APP_ID", appId);
						actionRow3.set("CRITERIATYPE","STARTS_WITH");
						actionRow3.set("HELPDESK_COLUMN_ID",getHelpDeskColumnId(appName, "number"));
						actionRow3.set("VALUE","INC");
						actionRow3.set("LOGICALOPERATOR","and");
						actionRow3.set("DISPLAY_ORDER", "1");
						dobj.addRow(actionRow3);
						// ServiceNow gets a second condition row on the "number" column, so the
						// stored expression joins both conditions; other apps keep only C1.
						r.set("HELPDESKCRITERIA", "C1 and C2");
						
					}
					else
						r.set("HELPDESKCRITERIA", "C1");
						
	  				// The seeded criteria rows are saved in their own update, before the app row.
	  				// If the app row update then fails, these rows stay saved.
	  				PersistenceHandler.persistence.update(dobj);
	  				
	  		     }
				
					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);

					// Runs only after the app row is saved. An exception here or in the audit
					// still yields false, although the settings are already stored.
					HelpDeskUtil.enableHelpDeskApp(appName, userName, ipAddress);
					if(isNewConfig)
					    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Added",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
					else
						PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Modified",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
				return true;
			
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
    }
	
	/**
	 * Points the first criteria row of the app's Ptrx_HelpDeskCnCriteriaDetails at the current
	 * status column. Returns true even when the app has no such row. Failures are printed and give
	 * false.
	 */
	public static boolean updateHelpDeskDefaultCriteria(String appName, String changeStatus)
	{

		try {
				Long appId = getHelpDeskAppId(appName);
				
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));				
                Column column =  new Column( "Ptrx_HelpDeskCnCriteriaDetails", "*"	);
                queryImpl.addSelectColumn(column );					
				
                Criteria criteria = null;					
				criteria =  new Criteria(new Column( "Ptrx_HelpDeskCnCriteriaDetails", "APP_ID")	,appId, 0 );					
                queryImpl.setCriteria(criteria );
				
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                if(obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails"))
				{	
					Row r = obj.getFirstRow("Ptrx_HelpDeskCnCriteriaDetails");	
					r.set("HELPDESK_COLUMN_ID",getHelpDeskStatusColumnId(appName));
					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);

				}
				return true;
			}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
		return false;
	}
	
	public static Long getHelpDeskRequesterColumnId(String appName) throws Exception
    {

                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
                Column column =  new Column( "Ptrx_HelpDeskAppColumns", "*"	);
                queryImpl.addSelectColumn(column );
				String temp = null;
 				// Apps other than the four named here leave the column name null. Unlike the
 				// lookups above, failures propagate to the caller instead of returning null.
 				if(appName.equals("ServiceNow")) 					
					temp = "sys_created_by";
 				else if(appName.equals("SDPOD") || appName.equals("SDPOP")) 					
					temp = "REQUESTER";
 				else if(appName.equals("SDPMSP")) 					
					temp = "requester";
 				else if(appName.equals("JiraServiceDesk"))
 				{
 					temp = "name@reporter";
 				}
				
                Criteria criteria = null;
                
                criteria =  new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,getHelpDeskAppId(appName), 0 );
				criteria = criteria.and(new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "COLUMN_NAME")	,temp, 0) );
                
                queryImpl.setCriteria(criteria );
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");				
				Long columnId = (Long) r.get("APPCOLUMN_ID");
				return columnId;
                
        }
		
	public static Long getHelpDeskStatusColumnId(String appName) throws Exception
    {

                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
                Column column =  new Column( "Ptrx_HelpDeskAppColumns", "*"	);
                queryImpl.addSelectColumn(column );
				String temp = null;
 				if(appName.equals("ServiceNow")) 					
					temp = "state";
 				else if(appName.equals("SDPOD") || appName.equals("SDPOP")) 
				{					
					temp = "STATUS";
					// SDPOP with change enabled filters on the change status column instead of the
					// request status column.
					if(appName.equals("SDPOP") && isChangeEnabledforApp(appName))
						temp = "PMP_SDP_CHANGE$_statusname";
				}
 				else if(appName.equals("SDPMSP")) 					
					temp = "status";
 				else if(appName.equals("JiraServiceDesk"))
 				{
 					temp = "status@currentStatus";
 				}
                Criteria criteria = null;
                
                criteria =  new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,getHelpDeskAppId(appName), 0 );
				criteria = criteria.and(new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "COLUMN_NAME")	,temp, 0) );
                
                queryImpl.setCriteria(criteria );
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");				
				Long columnId = (Long) r.get("APPCOLUMN_ID");
				return columnId;
                
         }
   
     
    /**
     * Updates only the URL and enabled flag. The token and criteria are left untouched. The audit
     * records Modified when the URL changed, otherwise just that the integration was enabled.
     */
    public static boolean helpdeskConfigSetting(String appName, String hdUrl, String userName, String ipAddress) throws Exception
    {
    	boolean result=false;
	    if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported())
			return result;
		try {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
				
				Column column =  new Column( "Ptrx_HelpDeskApps", "*"	);
				queryImpl.addSelectColumn(column );
				
				Criteria criteria = null;
				
				criteria =  new Criteria(new Column( "Ptrx_HelpDeskApps", "APP_NAME")	,appName, 0 );
				
				queryImpl.setCriteria(criteria );
				
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				// Read before the overwrite below, so the new URL can be compared with the stored
				// one. The comparison ignores case, so a URL differing only in case counts as
				// unchanged.
				String helpdeskUrl=PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
		  		boolean isConfigChanged=true;
				if(helpdeskUrl.equalsIgnoreCase(hdUrl))
					 isConfigChanged=false;
				 
				r.set("HELPDESK_URL", PMPAPI.getInstance().getPMPED().encryptPassword(hdUrl));
				r.set("ISCONF", true);
				
	  			obj.updateRow(r);
				PersistenceHandler.persistence.update(obj);
				HelpDeskUtil.enableHelpDeskApp(appName, userName, ipAddress);
				if(isConfigChanged)	
				    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Modified",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
				else
		  		    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.utils.HelpDeskUtil.HelpDesk_enabled",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
		  		  
				result=true;
			}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
			return result;
		}
		return result;
    }
}
