package com.adventnet.passtrix.reports;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils 
{
	public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());

	/**
	 * Method to update the schedule for given report name...
	 * @param reportType report type of the existing schedule
	 * @param crd object to carry the details of custom report
	 * @throws Exception 
	 */
	
	public static void updateCustomReportSchedule(String reportType, CustomReportDetails crd) throws Exception
	{
		/*
		 * Below code will update required info in schedule
		 */
		if(PMPNotificationUtils.isReportScheduleAvailable(reportType, true))
		{
			// The schedule row is read before it is renamed, because the display-name update
			// further down is keyed on its SCHEDULE_ID, which the rename does not change.
			DataObject dataObj=PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", reportType + "_Schedule_Notification");
			if(dataObj.containsTable("Schedule"))
			{
				Row rw = dataObj.getFirstRow("Schedule");
				Long scheduleId = (Long)rw.get("SCHEDULE_ID");
				Long crViewId = CustomReportUtils.getCRViewID(crd.getCustomViewName());

				//Updating Schedule table
				UpdateQueryImpl query = new UpdateQueryImpl("Schedule");
				Column column = new Column("Schedule", "SCHEDULE_NAME");
				Criteria crit = new Criteria(column, reportType + "_Schedule_Notification", 0);
				query.setCriteria(crit);
				// Renames the schedule to one keyed by the custom view id; for example, view id 42
				// gives "CR_42_Schedule_Notification".
				query.setUpdateColumn("SCHEDULE_NAME", "CR_" + crViewId + "_Schedule_Notification");
				PersistenceHandler.persistence.update(query);

				//Updating ScheduleTask table
				query = new UpdateQueryImpl("Ptrx_PMPReportScheduleTask");
				column = new Column("Ptrx_PMPReportScheduleTask", "TASKREPORT_TYPE");
				crit = new Criteria(column, reportType, 0);
				query.setCriteria(crit);
				// The task, mail-format and notify-status rows are rewritten to the same
				// "CR_<viewId>" identity, so the renamed schedule still finds its data.
				query.setUpdateColumn("TASKREPORT_TYPE", "CR_" + crViewId);

				PersistenceHandler.persistence.update(query);

				// The second '_'-separated token of reportType is the resource group id whose
				// notify-status rows move to the custom view id.
				String[] val = reportType.split("_");

				//Updating Ptrx_ResGrpNotifyStatus table
				query = new UpdateQueryImpl("Ptrx_ResGrpNotifyStatus");
				column = new Column("Ptrx_ResGrpNotifyStatus", "RESOURCEGROUP_ID");
				crit = new Criteria(column, val[1], 0);
				query.setCriteria(crit);
				query.setUpdateColumn("RESOURCEGROUP_ID", crViewId);
				PersistenceHandler.persistence.update(query);

				//Updating Ptrx_MailReportFormat table
				query = new UpdateQueryImpl("Ptrx_MailReportFormat");
				column = new Column("Ptrx_MailReportFormat", "REPORT_TYPE");
				crit = new Criteria(column, reportType, 0);
				query.setCriteria(crit);
				query.setUpdateColumn("REPORT_TYPE", "CR_" + crViewId);
				PersistenceHandler.persistence.update(query);

				//Updating Ptrx_ScheduleDisplayName table
				query = new UpdateQueryImpl("Ptrx_ScheduleDisplayName");
				crit = new Criteria(new Column("Ptrx_ScheduleDisplayName", "INSTANCEID"), scheduleId, 0);
				query.setCriteria(crit);
				query.setUpdateColumn("DISPLAYNAME", crd.reportName);
				PersistenceHandler.persistence.update(query);

				//Updating Language Mapping...
				dataObj=PersistenceHandler.getObjects("Ptrx_LanguageMapping",
						new Criteria(new Column("Ptrx_LanguageMapping", "BASELANGUAGE"), crd.reportName, 0));

				Iterator it = dataObj.getRows("Ptrx_LanguageMapping");
				// A language mapping is added only when none exists for this report name, so
				// repeated schedule updates do not add duplicates.
				if(!it.hasNext())
				{
					ViewScheduleDetails.populateLanguageMapperDisplayName(crd.reportName, false, null, crd.reportName);
				}
			}
		}
	}

	/**
     * Method to check whether default custom report is created or not.
     * @return isCreated
     * @throws Exception
     */
    public static boolean isCustomReportCreated() throws Exception
    {
		boolean isCreated       =      false;
		String confKey			=      "DEFAULT_CR_CREATED";
		String[] confKeys       =      MSPConstants.mspConfKeys;
		List confKeysList       =      Arrays.asList(confKeys);
		String confValue		 =     null;
		// The per-organisation key applies only when MSP is enabled and the key is listed in
		// mspConfKeys. Organisation 1 keeps the bare key, while organisation 5 reads
		// "DEFAULT_CR_CREATED_5".
		if(MSPUtil.isMSPEnabled && confKeysList.contains(confKey))
		{
		    Long orgId=null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		    if(orgId.longValue() != 1L)
		    {
		    	confKey				= 	confKey +"_"+orgId;
		    }
		}
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration","CONFKEY",confKey);
		if(dataObj.containsTable("Ptrx_Configuration"))
		{
			Row confRow = dataObj.getFirstRow("Ptrx_Configuration");
			confValue = (String)confRow.get("CONFVALUE");
			// A missing row, a null value or anything other than exactly "true" counts as not
			// created.
			if(confValue != null && confValue.equals("true"))
			{
				isCreated = true;
			}
		}
		return isCreated;
    }

	/**
     * Method to update Default CR created conf value
     * @param value
     * @throws Exception
     */
    public static void updateDefaultCustomReportCreatedConfKey(boolean value) throws Exception
    {
        /* Code to handle MSP Enabled or Not. */
	    String confKey="DEFAULT_CR_CREATED";
	    Row row;
	    String[] confKeys = MSPConstants.mspConfKeys;
	    List confKeysList = Arrays.asList(confKeys);
	    // The key must be built the same way as in isCustomReportCreated, or the flag written here
	    // would never be read back.
	    if(MSPUtil.isMSPEnabled && confKeysList.contains(confKey))
	    {
            Long orgId=null;
	    	orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	    	if(orgId.longValue() != 1L){
		         confKey = confKey+"_"+orgId;
	    	}
	    }
        /* End of code to handle MSP Enable Code  */
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration","CONFKEY",confKey);
		// An existing flag row is updated in place. Otherwise a new row owned by user 1 is
		// inserted, so each key gets at most one row from this method.
		if(dataObj.containsTable("Ptrx_Configuration"))
		{
			Row confRow = dataObj.getFirstRow("Ptrx_Configuration");
			confRow.set("CONFVALUE","true");
			dataObj.updateRow(confRow);
			PersistenceHandler.update(dataObj);
		}
		else
		{
	    	row = new Row("Ptrx_Configuration");
		    row.set("USERID",new Long(1L));
		    row.set("CONFKEY",confKey);
		    row.set("CONFVALUE","true");
		    row.set("CONFMESSAGE","This value is to ensure to create the default custom report");            
		    dataObj.addRow(row);
		   	PersistenceHandler.update(dataObj);
		}
    }
    
    
    /** The method used to create ViewConfig and ACTableViewConfig Records for all
	 *  subModules of Query Report Backed Module
	 *  
	 *  @throws Exception
	 * */
	public static void createDefaultQueryReportViews() throws Exception
	{
		logger.log(Level.FINEST, "Going to create default query report views ");
		
		
		SelectQuery sque;
		DataObject obj;
		Iterator it;
		Column column; //To add ColumnName to select query 
		Criteria criteria;// To add criteria to the select query 
		
		sque = new SelectQueryImpl(new Table("Ptrx_CRModule"));
		column= new Column("Ptrx_CRModule","*");
		sque.addSelectColumn(column); // To add column to the select query

		criteria = new Criteria(new Column("Ptrx_CRModule","MODULE_NAME"),"Query Report",0);
		
		sque.setCriteria(criteria);// To add criteria in selectquery
		obj = null;
		obj = PersistenceHandler.persistence.get(sque);
		it = obj.getRows("Ptrx_CRModule");
		Row rw = null;
		Long moduleid =0L;
		if (it.hasNext()) 
		{
			rw = (Row) it.next();
			moduleid=((Long)rw.get("MODULE_ID"));
		}
		
		// One set of view rows is built per submodule of the "Query Report" module.
		ArrayList subModIds=getsubmodid(moduleid); //To get the subModule Ids
		for(int i=0;i<subModIds.size();i++)
		{
			DataObject dobj=PersistenceHandler.getNewDO();
		    Row viewConfigurationRow = new Row("ViewConfiguration");
		    // The view name carries the submodule id; for example, submodule 3 gives
		    // "QueryReportLV_3".
		    viewConfigurationRow.set("VIEWNAME", "QueryReportLV_"+subModIds.get(i));
		    viewConfigurationRow.set("COMPONENTNAME", getDDValues("UIComponent","NAME","NAME_NO","ACSQLTable"));
		    viewConfigurationRow.set("TITLE", "Query Report View");
		    viewConfigurationRow.set("DESCRIPTION",  "Query Report");
		    viewConfigurationRow.set("ROLENAME", "CustomReport");
		    viewConfigurationRow.set("CUSTOMIZETYPE", "PERSONALIZE");
		    dobj.addRow(viewConfigurationRow);
		    
		    logger.log(Level.FINEST, "Added submodule viewconfiguration");

		    Row webViewConfigRow = new Row("WebViewConfig");
		    // The WebViewConfig, ACTableViewConfig and TemplateViewParams rows all refer to
		    // VIEWNAME_NO of the view row added above, so all four rows go into the same
		    // DataObject and are written in one update.
		    webViewConfigRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		    webViewConfigRow.set("VIEWCONTROLLER", "com.adventnet.passtrix.client.controller.QueryReportController");
		    dobj.addRow(webViewConfigRow);
		    
		    Row acTableViewConfigRow = new Row("ACTableViewConfig");
		    acTableViewConfigRow.set("NAME", viewConfigurationRow.get("VIEWNAME_NO"));
            sque = new SelectQueryImpl(new Table("CustomViewConfiguration"));
	        column= new Column("CustomViewConfiguration","*");
	        sque.addSelectColumn(column); // To add column to the select query

	        criteria = new Criteria(new Column("CustomViewConfiguration","CVNAME"),"QueryReportCategoryBasedView",0);
	        sque.setCriteria(criteria);// To add criteria in selectquery
            obj = null;
            obj = PersistenceHandler.persistence.get(sque);
		    it = obj.getRows("CustomViewConfiguration");
		    rw = null;
		    if (it.hasNext()) 
			{
				rw = (Row) it.next();
			}
            acTableViewConfigRow.set("CVNAME", (Long)rw.get("CVID"));
		    
            sque = new SelectQueryImpl(new Table("ACColumnConfigurationList"));
            column= new Column("ACColumnConfigurationList","*");
            sque.addSelectColumn(column); // To add column to the select query

            criteria = new Criteria(new Column("ACColumnConfigurationList","NAME"),"QueryReportCategoryBasedView",0);
            sque.setCriteria(criteria);// To add criteria in selectquery
            obj = PersistenceHandler.persistence.get(sque);
            it = obj.getRows("ACColumnConfigurationList");
            if (it.hasNext()) 
            {
            	rw = null;
            	rw = (Row) it.next();
            }
		    acTableViewConfigRow.set("NAVIGATIONCONFIG", new Integer(8));
		    acTableViewConfigRow.set("COLUMNCONFIGLIST", (Long)rw.get("NAME_NO"));
		    acTableViewConfigRow.set("EMPTY_TABLE_MESSAGE", I18N.getMsg("pmp.vct.emp.No_Records_Found", new Object[0]));
		    acTableViewConfigRow.set("PAGELENGTH", new Integer(25));
		    acTableViewConfigRow.set("SORTORDER", "ASC");
		    acTableViewConfigRow.set("SORTCOLUMN", "CRREPORTNAME");
		    acTableViewConfigRow.set("ENABLEROWHOVER", Boolean.TRUE);
		    dobj.addRow(acTableViewConfigRow);
		    
		    logger.log(Level.FINEST, "Added submodule actableviewconfigrow");

		    Row tempViewParamRow = new Row("TemplateViewParams");
            tempViewParamRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
            tempViewParamRow.set("PARAMNAME", "SUBMODID");
            // SUBMODID is a mandatory template parameter, so the view needs the submodule id
            // whenever it is rendered.
            tempViewParamRow.set("MANDATORY", Boolean.TRUE);
            dobj.addRow(tempViewParamRow);
            
            logger.log(Level.FINEST, "Added submodule templateViewparamRow");
		   
            // A failure for one submodule is logged, and the loop goes on with the remaining
            // submodules.
            try{
            	PersistenceHandler.persistence.update(dobj);
            }
            catch(Exception e)
            {
            	logger.log(Level.SEVERE,"Exception from createDefaultQueryReportViews ",e);
            }
		}
		
	}
	
	/**This method takes the input parameters and fetches the localized message
	 *  from either I18NUtil or PMPAppResourcesUtil 
	 * 
	 * @param isI18N
	 * @param key
	 * @param str 
	 * @return msg
	 */
	public static String getI18nMsg(boolean isI18N, String key, String str)
	{
		String msg=null;

		// isI18N selects I18NUtil. Otherwise the default application resource bundle is used.
		if(isI18N==true)
		{
			// A null str means the message has no argument. Otherwise str is passed as its single
			// substitution argument.
			if(str==null)
			{
				msg=I18NUtil.getMsg(key);
			}
			else
			{
				msg=I18NUtil.getMsg(key, new String[]{str});
			}
		}
		else
		{
			ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle(true);
			if(str==null)
			{
				msg=PMPApplicationResourcesUtil.getMsg(rb, key, null);
			}
			else
			{
				msg=PMPApplicationResourcesUtil.getMsg(rb, key, new String[]{str});
			}
		}

		return msg;
	}

}
