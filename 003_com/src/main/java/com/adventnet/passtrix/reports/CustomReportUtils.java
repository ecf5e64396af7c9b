package com.adventnet.passtrix.reports;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils
{
  
    
    public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());

    public static Hashtable queryReport;
    
   
    public static ArrayList allowedTables = constructAllowedTableList();
    /**
     * These lists must stay declared before the constructMSPTables call: static initializers run
     * top to bottom, so the lists have to exist before that call fills them.
     */
    public static ArrayList userMspColumns = new ArrayList();
    public static ArrayList resMspTables = new ArrayList();
    public static ArrayList resMspColumns = new ArrayList();
    public static ArrayList resgrpMspTables = new ArrayList();
    public static ArrayList resgrpMspColumns = new ArrayList();
    public static ArrayList usergrpMspTables = new ArrayList();
    public static ArrayList usergrpMspColumns = new ArrayList();
    public static ArrayList userMspTables = new ArrayList();
    // fills the MSP table and column lists above when the class is loaded
    public static boolean test = constructMSPTables();
    
    /**
     * Returns resource custom attribute column and label pairs, keyed COLUMNNAME_i and
     * LABELNAME_i. Failures are caught and logged at FINEST, so callers get an empty or partly
     * filled table instead of an exception.
     */
    public static Hashtable getResourceCustomFields  () throws Exception
    {
    	Hashtable resCustomField = new Hashtable();

    	try{
    		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResCustAtri"));
    		Column column =  new Column("Ptrx_ResCustAtri","*");
    		queryImpl.addSelectColumn(column);
    		Criteria criteria = null;
    		// The three conditions are joined with and, so a row is returned only if it passes all
    		// of them.
    		criteria = new Criteria(new Column("Ptrx_ResCustAtri","LABELNAME"),null,1);
    		criteria = criteria.and(new Criteria(new Column("Ptrx_ResCustAtri","LABELNAME"),"",1));
    		criteria = criteria.and(new Criteria(new Column("Ptrx_ResCustAtri","COLUMNNAME"),"COLUMN_SCHAR*", 3));
    		queryImpl.setCriteria(criteria);

    		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
    		Iterator it = obj.getRows("Ptrx_ResCustAtri");
    		// The index counts only rows that were added, so keys run without gaps; two rows give
    		// COLUMNNAME_0, LABELNAME_0, COLUMNNAME_1 and LABELNAME_1.
    		int i=0;
    		while(it.hasNext())
    		{
    			Row rw = (Row)it.next();
    			String columnName = (String) rw.get("COLUMNNAME");
                String lableName = (String) rw.get("LABELNAME");

                // Hashtable rejects null values; a null column or label name throws here, and the
                // catch keeps only the rows stored before it.
                resCustomField.put("COLUMNNAME_"+i,columnName);
    			resCustomField.put("LABELNAME_"+i,lableName);
    			i++;

    		}
    	}catch(Exception e)
    	{
            logger.log(Level.FINEST,e.getMessage(),e);
    	}
    	return resCustomField;

    }



    /**
     * Same as getResourceCustomFields, but reads the account custom attribute table.
     */
    public static Hashtable getAccountCustomFields() throws Exception {
        Hashtable accCustomField = new Hashtable();

        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccountCustomAttribute"));
            Column column =  new Column("Ptrx_AccountCustomAttribute","*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_AccountCustomAttribute","LABELNAME"),null,1);
            criteria = criteria.and(new Criteria(new Column("Ptrx_AccountCustomAttribute","LABELNAME"),"",1));
            criteria = criteria.and(new Criteria(new Column("Ptrx_AccountCustomAttribute","COLUMNNAME"),"COLUMN_SCHAR*", 3));
            queryImpl.setCriteria(criteria);

            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_AccountCustomAttribute");
            int i=0;
            while(it.hasNext())
            {
                Row rw = (Row)it.next();
                String columnName = (String) rw.get("COLUMNNAME");
                String lableName = (String) rw.get("LABELNAME");

                accCustomField.put("COLUMNNAME_"+i,columnName);
                accCustomField.put("LABELNAME_"+i,lableName);
                i++;

            }
        }catch(Exception e)
        {
            logger.log(Level.FINEST,e.getMessage(),e);
        }
        return accCustomField;

    }
    
    /**
     * Delegates with isAddAudited set to true, so creating the report is written to the audit log.
     */
    public static void storeMCViewDetails(DataObject queryDO, CustomReportDetails crd, boolean saveView){
    	storeMCViewDetails(queryDO, crd, saveView, true);
    }
    /**
     * Builds the view definition rows for a custom report and persists them in one update. Any
     * exception is logged at WARNING and not rethrown, so a failure after the update leaves the
     * rows already written in place.
     */
    public static void storeMCViewDetails(DataObject queryDO, CustomReportDetails crd, boolean saveView, boolean isAddAudited){
    	
    	try{
    		String subModuleName = crd.getSubModuleName();
    		Row selectQueryRow = null;
    		// queryDO may be null; selectQueryRow then stays null and is passed as null to the row
    		// builders below.
    		if (queryDO != null) {
    			    selectQueryRow = queryDO.getRow("SelectQuery");
    		}
    		
    		DataObject dobj = PersistenceHandler.getNewDO();
    		
    		// Only User Audit switches the sort column, to AUDITID; every other view sorts on
    		// RESOURCEID.
    		String sortColmun = "RESOURCEID";
    		String actualSQLQuery = PersistenceHandler.getSQLQueryForCV("ResourceAuditFilterView");    		
    		if (subModuleName.equals("Password Expiry") && crd.queryOption.equals("PasswordPolicy")){
    			// password history expiry rows combined with account expiry rows
             actualSQLQuery = "select max(TIMESTAMP) as TIMESTAMP,${SELECTCOLUMNALIAS},RESOURCEID AS \"RESOURCEID\",OSID AS  \"OSID\" from (select ${SELECTCOLUMNS},HISTORYEXPIRYDATE, Ptrx_Resource.RESOURCEID as RESOURCEID,Ptrx_Account.COMPLIANTICON as COMPLIANTICON,Ptrx_Account.ACCOUNTID as ACCOUNTID,'' as EXPIRYDATE,'' as COMPLIANCESTATUS,Ptrx_Account.COMPLIANTSTATUS as CSTATUS,Ptrx_Account.EXPIRYSTATUS as ESTATUS,Ptrx_Account.PASSWRDSYNCSTATUS as SYNCSTATUS,Ptrx_ResourceSystemMembers.OSID as OSID,'' as PASSWORDNOTINSYNC,'' as RESETSUPPORTED,'' as CONNECTIONMODE FROM Ptrx_Resource INNER JOIN AaaPasswordRule ON Ptrx_Resource.PASSWDRULEID=AaaPasswordRule.PASSWDRULE_ID INNER JOIN Ptrx_Owner ON Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID INNER JOIN AaaLogin ON Ptrx_Owner.USERID=AaaLogin.USER_ID INNER JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID INNER JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID INNER JOIN Ptrx_PasswordHistory on Ptrx_Account.PASSWDID=Ptrx_PasswordHistory.PASSWDID inner join  Ptrx_PasswordRule on Ptrx_PasswordRule.passwdruleid=Ptrx_Account.passwdruleid WHERE ${CRITERIA} UNION ALL (select ${SELECTCOLUMNS},ACCOUNTEXPIRYDATE, Ptrx_Resource.RESOURCEID as RESOURCEID,Ptrx_Account.COMPLIANTICON as COMPLIANTICON,Ptrx_Account.ACCOUNTID as ACCOUNTID,'' as EXPIRYDATE,'' as COMPLIANCESTATUS,Ptrx_Account.COMPLIANTSTATUS as CSTATUS,Ptrx_Account.EXPIRYSTATUS as ESTATUS,Ptrx_Account.PASSWRDSYNCSTATUS as SYNCSTATUS,Ptrx_ResourceSystemMembers.OSID as OSID,'' as PASSWORDNOTINSYNC,'' as RESETSUPPORTED,'' as CONNECTIONMODE FROM Ptrx_Resource INNER JOIN AaaPasswordRule ON Ptrx_Resource.PASSWDRULEID=AaaPasswordRule.PASSWDRULE_ID INNER JOIN Ptrx_Owner ON Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID INNER JOIN AaaLogin ON Ptrx_Owner.USERID=AaaLogin.USER_ID INNER JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID INNER JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join  Ptrx_PasswordRule on Ptrx_PasswordRule.passwdruleid=Ptrx_Account.passwdruleid WHERE ${CRITERIA})) AS PTRX_RESOURCEREPORT  where ${SCRITERIA} AND ${MSPCRITERIA_PCIREPORT2} AND EXPIRYCRITERIA group by RESOURCEID,${GROUPCOLUMNS},OSID ";
            }
    		else if (!subModuleName.equals("Password Compliance") && !subModuleName.equals("Password Expiry")
    				&& !subModuleName.equals("Password Inventory") && !subModuleName.equals("Password Integrity")){
    			// Submodules outside the four password reports keep ResourceAuditFilterView unless
    			// they are User Audit.
    			if (subModuleName.equals("User Audit")){
    				actualSQLQuery = PersistenceHandler.getSQLQueryForCV("UserAuditFilterView");    			
    				sortColmun = "AUDITID";
    			}
    		}
    		else{
    			// Password reports use this view, except Password Expiry with the PasswordPolicy
    			// option, which uses the query built above.
    			actualSQLQuery = PersistenceHandler.getSQLQueryForCV("CustomReportResourceView");
    		}
    		
    		// adding query details
    		actualSQLQuery = getCustomReportQuery(actualSQLQuery, crd,"resourceView");
       
    		Row acSqlStringRow = addACSQLStringRow(actualSQLQuery, selectQueryRow);
    		dobj.addRow(acSqlStringRow);
    		
    		//adding Custom Resource view row
    		Row customViewRow = addCustomViewRow(crd, selectQueryRow,"resourceview");    		
    		dobj.addRow(customViewRow);
    		
    		// adding view
    		Row viewConfigurationRow = addViewConfigurationRow(crd,"resourceview");
    		dobj.addRow(viewConfigurationRow);
    		logger.log(Level.FINEST, "Query is added in viewConfigurationRow");
    		
    		// add columns to add in the view
    		Row acColumnConfigurationListRow = addAcColumnConfigurationListRow(customViewRow);
    		dobj.addRow(acColumnConfigurationListRow);
    		logger.log(Level.FINEST, "Query is added in AcColumnConfigurationListRow");
    		
    		Row acTableViewConfigRow = addACTableViewConfigRow(viewConfigurationRow, customViewRow,
    				acColumnConfigurationListRow,sortColmun);
    		dobj.addRow(acTableViewConfigRow);

    		Row webViewConfigRow = addWebViewConfig(viewConfigurationRow);
    		dobj.addRow(webViewConfigRow);

    		
    		//adding columns to view
    		addRowToACColumnConfiguration(acColumnConfigurationListRow.get("NAME_NO"),crd,dobj,"resourceview");
    		// add row for MC menu item
    		if (subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry")
    				|| subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){
		   		Row menuItemRow = addMenuItemRow(crd);
		   		dobj.addRow(menuItemRow);
		    	
		    	// The menu action is the menu name plus ".cc"; for example "ExpiryMenu" gives
		    	// "ExpiryMenu.cc".
		    	Row webMenuItemRow = addWebMenuItem(menuItemRow, crd.getcustomViewMenuName()+".cc", "AJAXGET");
		    	dobj.addRow(webMenuItemRow);
		    	
		    	Row accParamsRow = addACParams(menuItemRow,"RESOURCEID","RESOURCEID","DATAMODEL");
		    	dobj.addRow(accParamsRow);
		    	
		    	Row acJSOptionRow = addACJSOption(menuItemRow,"SWIPE","true");
		    	dobj.addRow(acJSOptionRow);
		    	
		    	Row javaScriptActionRow = addJavaScriptAction(menuItemRow,"TableDOMModel.showDetailsAction");
		    	dobj.addRow(javaScriptActionRow);
		    }
    		Row crViewDetailsRow = addCRViewDetailsRow(crd, selectQueryRow, viewConfigurationRow, saveView);	
    		dobj.addRow(crViewDetailsRow);
    		
    		
    		// All rows added to dobj are written in this single update. The saved-view steps below
    		// find the view by name, so they must run after it.
    		PersistenceHandler.persistence.update(dobj);
    		
    		if(saveView)
    		{
    			ArrayList displayColumnList = crd.getDisplayColumnList();
    			Hashtable criteriaList = crd.getCriteriaList();
    			String crStartDate = crd.getCRStartDate();
    			String crEndDate = crd.getCREndDate();
    			String queryOption = "0";
    			String customfield = "0";
    			// For Password Expiry, the dates, query option and custom field come from the
    			// table fields. Other reports keep "0" for the query option and custom field.
    			if(crd.subModuleName.equals("Password Expiry"))
    			{
    				crStartDate = crd.tablesdate;
    				crEndDate = crd.tableedate;
    				queryOption = crd.queryOption;
    				customfield = crd.tablecustomfiled;
    				if(crd.tablesdate == "0")
    				{
    					crStartDate = crd.newcrStartDate;
    				}
    				if(crd.tableedate == "0")
    				{
    					crEndDate = crd.newcrStartDate;
    				}
    			}

    			Long crViewId = getCRViewID(crd.getCustomViewName());
    			addCRViewDisplayColumns(displayColumnList,crViewId);
    			addCRViewCriteriaDetails(criteriaList,crViewId);
    			
    			// Date criteria are stored only for custom date ranges or Password Expiry reports.
    			if(crd.getCRDurationType().equals("CUSTOM_DATE") || crd.subModuleName.equals("Password Expiry"))
    			{
    				addCRViewDateCriteria(crStartDate, crEndDate, crViewId,queryOption,customfield);
    			}

    			
    			String reportName = crd.getReportName();
    			String loginUser = crd.getUserName();
    			String ipAddress = crd.getIpAddress();
    			
				boolean isCRDeleteScheduled;
    			// The audit entry is skipped when the caller turns auditing off or when the report
    			// is being migrated.
    			if(isAddAudited&&!crd.crMigration){
    			PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.CustomReportName", new Object[] {reportName}), I18NUtil.getMsg("java.AddAccountAction.NA"),
    					loginUser, ipAddress, AuditConstants.customReportCreated,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
                                "java.CustomReportUtils.CustomReportAdded",new String[]{reportName}));
    			}
                // In MSP mode, outside an org thread, the schedule name carries the org id; org 5
                // gives "DeleteCustomReport_5".
                String schName = (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) ? "DeleteCustomReport_"+MSPUtil.getOrgIdFromThreadLocal() : "DeleteCustomReport";
                
                // There is one delete schedule per name, and it is started only if one does not
                // already exist, so saving more reports does not add more schedules.
                isCRDeleteScheduled = isSchNameScheduled(schName);
                if(!isCRDeleteScheduled){	    			
    				ScheduleUtil util1 = new ScheduleUtil();
    				ScheduleContext shC1 = util1.constructSchCtxtCustomReport();
    				shC1.setScheduleName(schName);
    				shC1.setWorkFlowName("CustomReportDeleteWorkFlow");
    				util1.setScheduleContext(shC1);
    				util1.startSchedule(util1.getAuditTask());	    				
    				// The instance id is read after startSchedule so the display name attaches to
    				// the schedule just started.
    				Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
    				String msg = "pmp.mid.Delete_Custom_Report";
    				ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 4, true);
                }
    		}
    		if (subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry")
    				|| subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){
    			// The menu view and the xls view each get their own fresh SelectQuery row,
    			// persisted before the store call that reads it.
    			queryDO = DataAccess.constructDataObject();
    			selectQueryRow = addSelectQueryRow();
    	        queryDO.addRow(selectQueryRow);
    	        PersistenceHandler.persistence.add(queryDO);
    		    storeMCMenuViewDetails(queryDO,crd);
    		    queryDO = DataAccess.constructDataObject();
    		    selectQueryRow = addSelectQueryRow();
    	        queryDO.addRow(selectQueryRow);
    	        PersistenceHandler.persistence.add(queryDO);
    		    storeMCXlsViewDetails(queryDO,crd);
    	            }
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.WARNING, "Exception from storeMCViewDetails ", e);
    	}
    }
  
   
    /**
     * Stores the account-level menu view for a custom report. It always uses
     * CustomReportAccountView, sorts on LOGINNAME and adds template view params. It adds no menu
     * item rows. Exceptions are logged at WARNING and not rethrown.
     */
    public static void storeMCMenuViewDetails(DataObject queryDO, CustomReportDetails crd){
    	
    	try{
    		crd.getSubModuleName();
    		Row selectQueryRow = null;
    		if (queryDO != null) {
    			    selectQueryRow = queryDO.getRow("SelectQuery");
    		}

    		DataObject dobj = PersistenceHandler.getNewDO();
                
    		String actualSQLQuery = PersistenceHandler.getSQLQueryForCV("CustomReportAccountView");
    		
    		// adding query details
    		actualSQLQuery = getMenuCustomReportQuery(actualSQLQuery, crd);
    		
    		Row acSqlStringRow = addACSQLStringRow(actualSQLQuery, selectQueryRow);
    		dobj.addRow(acSqlStringRow);
    		
    		//adding Custom Account view row
    		Row customViewRow = addCustomViewRow(crd, selectQueryRow,"menuview");
    		dobj.addRow(customViewRow);
    		
    		// adding view
    		Row viewConfigurationRow = addViewConfigurationRow(crd, "menuview");
    		dobj.addRow(viewConfigurationRow);
    		logger.log(Level.FINEST, "Query is added in viewConfigurationRow");
    		
    		// add columns to add in the view
    		Row acColumnConfigurationListRow = addAcColumnConfigurationListRow(customViewRow);
    		dobj.addRow(acColumnConfigurationListRow);
    		logger.log(Level.FINEST, "Query is added in AcColumnConfigurationListRow");
    		
    		Row acTableViewConfigRow = addACTableViewConfigRow(viewConfigurationRow, customViewRow,
    				acColumnConfigurationListRow, "LOGINNAME");
    		dobj.addRow(acTableViewConfigRow);

    		Row webViewConfigRow = addWebViewConfig(viewConfigurationRow);
    		dobj.addRow(webViewConfigRow);

    		Row tempViewParamRow = addTemplateViewParams(viewConfigurationRow);
    		dobj.addRow(tempViewParamRow);

    		//adding columns to view
    		addRowToACColumnConfiguration(acColumnConfigurationListRow.get("NAME_NO"),crd,dobj,"menuview");
    		
    		// All rows built above are written in this single update.
    		PersistenceHandler.persistence.update(dobj);
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.WARNING, "Exception from storeMCMenuViewDetails ", e);
    	}
    }

}
