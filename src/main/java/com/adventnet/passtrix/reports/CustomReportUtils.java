package com.adventnet.passtrix.reports;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.QueryReportConstants;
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
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import java.util.regex.Matcher;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.persistence.cache.CacheManager;
import java.sql.Timestamp;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.util.HashMap;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.ResourceUtils;
import java.util.Calendar;
import com.adventnet.persistence.DataAccessException;
import java.util.Collections;
import com.adventnet.iam.xss.IAMEncoder;
import java.sql.ResultSetMetaData;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import com.adventnet.passtrix.AuditUtils;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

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
    				if("0".equals(crd.tablesdate))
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



	/**
	 * Builds the SQL string, custom view, view configuration, column configuration, table view and
	 * web view rows of the XLS view of a custom report and stores them.
	 *
	 * @param queryDO data object holding the SelectQuery row, may be null
	 * @param crd details of the custom report
	 */
	public static void storeMCXlsViewDetails(DataObject queryDO, CustomReportDetails crd) {
		try {
			String subModuleName = crd.getSubModuleName();
			Row selectQueryRow = null;

			if (queryDO != null) {
				selectQueryRow = queryDO.getRow("SelectQuery");
			}

			DataObject dobj = PersistenceHandler.getNewDO();

			String actualSQLQuery = PersistenceHandler.getSQLQueryForCV("XlsCRResourceView");
			// This replacement only matters for submodules other than "Password Inventory",
			// because that submodule loads its own base query below. A null submodule name or
			// queryOption throws here, and the exception is only logged.
			if (subModuleName.equals("Password Expiry") && crd.queryOption.equals("PasswordPolicy")) {
				// Both UNION ALL branches must return the same columns in the same order. The
				// first branch also joins Ptrx_PasswordHistory and takes HISTORYEXPIRYDATE, and
				// the second takes ACCOUNTEXPIRYDATE. The outer GROUP BY then keeps max(TIMESTAMP)
				// per account. The ${...} placeholders and EXPIRYCRITERIA stay in the string for
				// getCustomReportQuery to handle.
				actualSQLQuery = " select max(TIMESTAMP) as TIMESTAMP," + "${SELECTCOLUMNALIAS}"
						+ ", RESOURCEID AS \"RESOURCEID\", COMPLIANTICON AS \"COMPLIANTICON\", ACCOUNTID AS \"ACCOUNTID\", EXPIRYDATE AS \"EXPIRYDATE\", COMPLIANCESTATUS AS \"COMPLIANCESTATUS\" , PASSWORDNOTINSYNC AS \"PASSWORDNOTINSYNC\", RESETSUPPORTED AS \"RESETSUPPORTED\", CONNECTIONMODE AS \"CONNECTIONMODE\", LASTRESETBY AS \"LASTRESETBY\", LASTMODIFIEDTIME AS \"LASTMODIFIEDTIME\""
						+ " from ((select ${SELECTCOLUMNS},HISTORYEXPIRYDATE, Ptrx_Resource.RESOURCEID as RESOURCEID,Ptrx_Account.COMPLIANTICON as COMPLIANTICON,Ptrx_Account.ACCOUNTID,'' as EXPIRYDATE,'' as COMPLIANCESTATUS,'' as PASSWORDNOTINSYNC,'' as RESETSUPPORTED,'' as CONNECTIONMODE,'' as LASTRESETBY,'' as LASTMODIFIEDTIME FROM Ptrx_Resource INNER JOIN AaaPasswordRule ON Ptrx_Resource.PASSWDRULEID=AaaPasswordRule.PASSWDRULE_ID INNER JOIN Ptrx_Owner ON Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID INNER JOIN AaaLogin ON Ptrx_Owner.USERID=AaaLogin.USER_ID INNER JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID INNER JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID INNER JOIN Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID INNER JOIN Ptrx_PasswordHistory on Ptrx_Account.PASSWDID=Ptrx_PasswordHistory.PASSWDID inner join  Ptrx_PasswordRule on Ptrx_PasswordRule.passwdruleid=Ptrx_Account.passwdruleid WHERE ${CRITERIA})"
						+ " UNION ALL (select ${SELECTCOLUMNS},ACCOUNTEXPIRYDATE, Ptrx_Resource.RESOURCEID as RESOURCEID,Ptrx_Account.COMPLIANTICON as COMPLIANTICON,Ptrx_Account.ACCOUNTID,'' as EXPIRYDATE,'' as COMPLIANCESTATUS,'' as PASSWORDNOTINSYNC,'' as RESETSUPPORTED,'' as CONNECTIONMODE,'' as LASTRESETBY,'' as LASTMODIFIEDTIME FROM Ptrx_Resource INNER JOIN AaaPasswordRule ON Ptrx_Resource.PASSWDRULEID=AaaPasswordRule.PASSWDRULE_ID INNER JOIN Ptrx_Owner ON Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID INNER JOIN AaaLogin ON Ptrx_Owner.USERID=AaaLogin.USER_ID INNER JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID INNER JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID INNER JOIN Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join  Ptrx_PasswordRule on Ptrx_PasswordRule.passwdruleid=Ptrx_Account.passwdruleid WHERE ${CRITERIA})) AS PTRX_RESOURCEREPORT  where ${SCRITERIA} AND ${MSPCRITERIA_PCIREPORT2} AND EXPIRYCRITERIA"
						+ " group by RESOURCEID, COMPLIANTICON, ACCOUNTID, EXPIRYDATE, COMPLIANCESTATUS, PASSWORDNOTINSYNC, RESETSUPPORTED, CONNECTIONMODE, LASTRESETBY,${GROUPCOLUMNS},LASTMODIFIEDTIME";

			}
			if (subModuleName.equals("Password Inventory")) {
				actualSQLQuery = PersistenceHandler.getSQLQueryForCV("CustomXlsUsersPasswordList");
				actualSQLQuery = getXlsInventoryQuery(actualSQLQuery, crd);
			} else {
				// The view type passed here is "xlsView", not the "xlsview" used for the row
				// builders below.
				actualSQLQuery = getCustomReportQuery(actualSQLQuery, crd, "xlsView");
			}
			// add SQL string row
			Row acSqlStringRow = addACSQLStringRow(actualSQLQuery, selectQueryRow);
			// Each row is added before a later builder reads a column from it (CVID, VIEWNAME_NO,
			// NAME_NO). None of those columns is ever set in this class, so keep this order.
			dobj.addRow(acSqlStringRow);

			Row customViewRow = addCustomViewRow(crd, selectQueryRow, "xlsview");
			dobj.addRow(customViewRow);

			Row viewConfigurationRow = addViewConfigurationRow(crd, "xlsview");
			dobj.addRow(viewConfigurationRow);
			logger.log(Level.FINEST, "Query is added in viewConfigurationRow");

			Row acColumnConfigurationListRow = addAcColumnConfigurationListRow(customViewRow);
			dobj.addRow(acColumnConfigurationListRow);
			logger.log(Level.FINEST, "Query is added in AcColumnConfigurationListRow");

			Row acTableViewConfigRow = addXlsACTableViewConfigRow(viewConfigurationRow, customViewRow, acColumnConfigurationListRow);
			dobj.addRow(acTableViewConfigRow);

			if (subModuleName.equals("Password Inventory")) {
				Row webViewConfigRow = addXlsWebViewConfig(viewConfigurationRow);
				dobj.addRow(webViewConfigRow);
				// The Excel export class is registered only when the optimized query change is
				// allowed. Otherwise only the web view controller row is added.
				if (ResourceTabHandler.isOptimizedQueryChangeAllowed()) {
					Row featureParamConfigRow = addXlsFeatureParamConfig(viewConfigurationRow);
					dobj.addRow(featureParamConfigRow);
				}

			} else {
				Row webViewConfigRow = addWebViewConfig(viewConfigurationRow);
				dobj.addRow(webViewConfigRow);
			}

			addRowToACColumnConfiguration(acColumnConfigurationListRow.get("NAME_NO"), crd, dobj, "xlsview");

			// Everything is persisted in this single update. Any exception before it, such as a
			// null queryDO reaching addCustomViewRow, means nothing is stored.
			PersistenceHandler.persistence.update(dobj);
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so callers cannot tell whether the view was
			// stored.
			logger.log(Level.WARNING, "Exception from storeMCXlsViewDetails ", e);
		}
	}

	/**
	 * The viewType match is case-sensitive. "menuview" and "xlsview" pick their own names, and any
	 * other value falls back to customViewName.
	 */
	public static Row addCustomViewRow(CustomReportDetails crd, Row selectQueryRow, String viewType) throws Exception {
		Row customViewRow = new Row("CustomViewConfiguration");

		if (viewType.equals("menuview")) {
			customViewRow.set("CVNAME", crd.customViewMenuName);
		} else if (viewType.equals("xlsview")) {
			customViewRow.set("CVNAME", crd.customXlsViewName);
		} else {
			customViewRow.set("CVNAME", crd.customViewName);
		}
		// This dereferences selectQueryRow, so a null row throws a NullPointerException.
		customViewRow.set("QUERYID", selectQueryRow.get("QUERYID"));
		return customViewRow;
	}

	public static Row addViewConfigurationRow(CustomReportDetails crd, String viewType) throws Exception {
		Row viewConfigurationRow = new Row("ViewConfiguration");

		if (viewType.equals("menuview")) {
			viewConfigurationRow.set("VIEWNAME", crd.customViewMenuName);
			viewConfigurationRow.set("CSSCLASS", "userTable");
		} else if (viewType.equals("xlsview")) {
			viewConfigurationRow.set("VIEWNAME", crd.customXlsViewName);
		} else {
			viewConfigurationRow.set("VIEWNAME", crd.customViewName);
		}
		viewConfigurationRow.set("COMPONENTNAME", getDDValues("UIComponent", "NAME", "NAME_NO", "ACSQLTable"));
		viewConfigurationRow.set("TITLE", "Account Details");
		viewConfigurationRow.set("DESCRIPTION", "Custom Report");
		viewConfigurationRow.set("ROLENAME", "CustomReport");
		viewConfigurationRow.set("CUSTOMIZETYPE", "PERSONALIZE");
		return viewConfigurationRow;
	}

	public static Row addAcColumnConfigurationListRow(Row customViewRow) throws Exception {
		Row acColumnConfigurationListRow = new Row("ACColumnConfigurationList");
		// The list name is derived from the view id, for example a CVID of 305 gives
		// "CR_VIEW_305".
		acColumnConfigurationListRow.set("NAME", "CR_VIEW_" + customViewRow.get("CVID"));
		return acColumnConfigurationListRow;
	}

	public static Row qrAddAcColumnConfigurationListRow(Row customViewRow) throws Exception {
		Row acColumnConfigurationListRow = new Row("ACColumnConfigurationList");
		// Unlike addAcColumnConfigurationListRow, this uses the view name directly as the list
		// name.
		acColumnConfigurationListRow.set("NAME", customViewRow.get("CVNAME"));
		return acColumnConfigurationListRow;
	}

	public static Row addACTableViewConfigRow(Row viewConfigurationRow, Row customViewRow, Row acColumnConfigurationListRow, String sortColumn) throws Exception {
		Row acTableViewConfigRow = new Row("ACTableViewConfig");
		acTableViewConfigRow.set("NAME", viewConfigurationRow.get("VIEWNAME_NO"));
		acTableViewConfigRow.set("CVNAME", customViewRow.get("CVID"));
		acTableViewConfigRow.set("NAVIGATIONCONFIG", new Integer(8));
		acTableViewConfigRow.set("COLUMNCONFIGLIST", acColumnConfigurationListRow.get("NAME_NO"));
		acTableViewConfigRow.set("EMPTY_TABLE_MESSAGE", I18N.getMsg("pmp.vct.emp.No_Records_Found", new Object[0]));
		acTableViewConfigRow.set("COLUMNCHOOSERMENUITEM", new Integer(10));
		acTableViewConfigRow.set("ENABLEROWSELECTION", "NONE");
		// The XLS variant below sets neither a page length nor a navigation config.
		acTableViewConfigRow.set("PAGELENGTH", new Integer(25));
		// "QUERYREPORT" means no sort order or sort column is set. A null sortColumn throws here.
		if (!sortColumn.equals("QUERYREPORT")) {
			acTableViewConfigRow.set("SORTORDER", "ASC");
			acTableViewConfigRow.set("SORTCOLUMN", sortColumn);
		}
		acTableViewConfigRow.set("ENABLEROWHOVER", Boolean.TRUE);
		acTableViewConfigRow.set("ENABLEEXPORT", Boolean.FALSE);
		return acTableViewConfigRow;
	}

	public static Row addXlsACTableViewConfigRow(Row viewConfigurationRow, Row customViewRow, Row acColumnConfigurationListRow) throws Exception {
		Row acTableViewConfigRow = new Row("ACTableViewConfig");
		acTableViewConfigRow.set("NAME", viewConfigurationRow.get("VIEWNAME_NO"));
		acTableViewConfigRow.set("CVNAME", customViewRow.get("CVID"));
		acTableViewConfigRow.set("COLUMNCONFIGLIST", acColumnConfigurationListRow.get("NAME_NO"));
		acTableViewConfigRow.set("EMPTY_TABLE_MESSAGE", I18N.getMsg("pmp.vct.emp.No_Records_Found", new Object[0]));
		acTableViewConfigRow.set("COLUMNCHOOSERMENUITEM", new Integer(10));
		acTableViewConfigRow.set("ENABLEROWSELECTION", "NONE");
		acTableViewConfigRow.set("SORTORDER", "ASC");
		// PostgreSQL folds unquoted identifiers to lower case, so the quotes keep the column
		// matching the upper-case quoted aliases in the query.
		if (PersistenceHandler.isPGSQL) {
			acTableViewConfigRow.set("SORTCOLUMN", "\"RESOURCENAME\"");
		} else {
			acTableViewConfigRow.set("SORTCOLUMN", "RESOURCENAME");
		}
		acTableViewConfigRow.set("ENABLEROWHOVER", Boolean.TRUE);
		acTableViewConfigRow.set("ENABLEEXPORT", Boolean.FALSE);
		return acTableViewConfigRow;
	}

	public static Row addWebViewConfig(Row viewConfigurationRow) throws Exception {
		Row webViewConfigRow = new Row("WebViewConfig");
		webViewConfigRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		webViewConfigRow.set("VIEWCONTROLLER", "com.adventnet.passtrix.client.controller.GetVaraibleController");
		return webViewConfigRow;
	}

	public static Row addXlsWebViewConfig(Row viewConfigurationRow) throws Exception {
		Row webViewConfigRow = new Row("WebViewConfig");
		webViewConfigRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		webViewConfigRow.set("VIEWCONTROLLER", "com.adventnet.passtrix.client.controller.CustomReportController");
		return webViewConfigRow;
	}

	public static Row addXlsFeatureParamConfig(Row viewConfigurationRow) throws Exception {
		Row featureParamConfigRow = new Row("FeatureParams");
		featureParamConfigRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		featureParamConfigRow.set("FEATURENAME", "xlsClassName");
		featureParamConfigRow.set("FEATUREVALUE", "com.adventnet.passtrix.client.xls.CustomInventoryAsExcel");
		return featureParamConfigRow;
	}

	public static Row addTemplateViewParams(Row viewConfigurationRow) throws Exception {
		Row tempViewParamRow = new Row("TemplateViewParams");
		tempViewParamRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		tempViewParamRow.set("PARAMNAME", "RESOURCEID");
		// RESOURCEID is registered as a mandatory parameter of the view.
		tempViewParamRow.set("MANDATORY", Boolean.TRUE);
		return tempViewParamRow;
	}


		/**
		*Adds ACColumnConfiguration rows for the selected report columns and the static columns of the given view type to the DataObject.
		*/


      public static void addRowToACColumnConfiguration(Object cfgName, CustomReportDetails crd, DataObject dobj, String viewType)throws Exception
      {
          // The list holds column IDs as Long. Its size is the first free index for the static
          // columns added after the loop.
          ArrayList displayColumnList = crd.displayColumnList;
          int displayColumnListSize = displayColumnList.size();
          int menuColumn=0;
          int resColumn=0;
          // Must not be null, since equals is called on it below, as on viewType.
          String subModuleName = crd.getSubModuleName();
          boolean isResourceView=false;
	  // These four submodules leave out account and password columns in the resource view. The
	  // spreadsheet view clears the flag below, so it lists them.
	  if(subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity") || subModuleName.equals("Password Compliance"))
          {
    	      isResourceView = true;
          }
	  if(viewType.equals("xlsview"))
          {
    	      isResourceView = false;
          }
          for(int i =0 ; i< displayColumnListSize ; i++)
          {
		Hashtable crColumns = getCRColumnsFromColID((Long)displayColumnList.get(i));
                Long columnID = (Long) crColumns.get("COLUMNID");
                String columnalias = (String) crColumns.get("COLUMNALIAS");
		String displayName = (String) crColumns.get("DISPLAYNAME");
		String tableName = (String) crColumns.get("TABLENAME");
		// Unboxing throws NullPointerException if DISPLAYSTATUS or TRANSFSTATUS is null in the
		// returned table.
		boolean visible = (Boolean)crColumns.get("DISPLAYSTATUS");
		boolean tranfStatus=(Boolean)crColumns.get("TRANSFSTATUS");

		// Of the views other than resourceview and xlsview, only menuview adds rows here, and only
		// for account and password columns. Any other view type adds nothing in this loop.
		if(!(viewType.equals("resourceview")) && !(viewType.equals("xlsview")))
		{
		    if(viewType.equals("menuview") && (tableName.equals("Ptrx_Account") || tableName.equals("Ptrx_Password")))
		    {
			    Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    acColumnConfigurationList.set("CONFIGNAME",cfgName);
			    // The index is the first position of the ID in the selected list, not the loop
			    // counter, so a column ID listed twice gets the same index both times. The rows
			    // built in the other branches follow the same rule.
			    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnList.indexOf(columnID)));
			    acColumnConfigurationList.set("COLUMNALIAS",columnalias);
			    acColumnConfigurationList.set("DISPLAYNAME",displayName);
			    acColumnConfigurationList.set("VISIBLE",Boolean.valueOf(visible));
			    acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			    if((columnalias.equals("LOGINNAME")) && (subModuleName.equals("Password Inventory")))
			    {
				acColumnConfigurationList.set("ACTIONNAME","CustomAccountShareDetails");
			    }
			   if(columnalias.equals("LASTACCESSEDTIME")){
			    acColumnConfigurationList.set("DATE_FORMAT","MMM d, yyyy hh:mm aaa");
			   }
			   // A transformer is set only when the column's TRANSFSTATUS is true; otherwise the
			   // row has none.
			   if(tranfStatus==true){
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			   }
			    dobj.addRow(acColumnConfigurationList);
			    // Counts account and password columns added for the menu view. When it stays zero,
			    // the account name column is added below.
			    menuColumn++;
		    }
		}

		else

		{
		   // Reached for resourceview and xlsview. A null table name counts as a non-account
		   // column and its row is always added.
		   if(tableName!=null && (tableName.equals("Ptrx_Account") || tableName.equals("Ptrx_Password")))
		   {
		       if(!isResourceView)
		       {
			   Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			   acColumnConfigurationList.set("CONFIGNAME",cfgName);
			   acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnList.indexOf(columnID)));
			   acColumnConfigurationList.set("COLUMNALIAS",columnalias);
			   acColumnConfigurationList.set("DISPLAYNAME",displayName);
			   acColumnConfigurationList.set("VISIBLE",Boolean.valueOf(visible));
			   acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			   acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			    if((columnalias.equals("RESOURCENAME")) &&  (!viewType.equals("xlsview")) && ((subModuleName.equals("Password Expiry")) || (subModuleName.equals("Password Compliance")) || (subModuleName.equals("Password Inventory")) || (subModuleName.equals("Password Integrity"))))
			    {
				acColumnConfigurationList.set("ACTIONNAME",crd.customViewName);
			    }
			   if(columnalias.equals("LASTACCESSEDTIME")){
			    acColumnConfigurationList.set("DATE_FORMAT","MMM d, yyyy hh:mm aaa");
			   }
			   if(tranfStatus==true){
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			   }
			   dobj.addRow(acColumnConfigurationList);
		       }
		  }
		  else
		  {
			    Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    acColumnConfigurationList.set("CONFIGNAME",cfgName);
			    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnList.indexOf(columnID)));
			    acColumnConfigurationList.set("COLUMNALIAS",columnalias);
			    acColumnConfigurationList.set("DISPLAYNAME",displayName);
			    acColumnConfigurationList.set("VISIBLE",Boolean.valueOf(visible));
			    acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			     // Only the resource view of the four submodules links the resource name to the
			     // view named by crd.customViewName.
			     if((columnalias.equals("RESOURCENAME")) &&  (!viewType.equals("xlsview")) && ((subModuleName.equals("Password Expiry")) || (subModuleName.equals("Password Compliance")) || (subModuleName.equals("Password Inventory")) || (subModuleName.equals("Password Integrity"))))
			     {
				 acColumnConfigurationList.set("ACTIONNAME",crd.customViewName);
			     }
			   if(columnalias.equals("LASTACCESSEDTIME")){
			    acColumnConfigurationList.set("DATE_FORMAT","MMM d, yyyy hh:mm aaa");
			   }
			   if(tranfStatus==true){
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			   }
			    dobj.addRow(acColumnConfigurationList);
			// Counts only non-account columns, which are the only ones the resource view of the
			// four submodules keeps.
			resColumn++;
		   }

	      }
            }

	    /** Selecting Static columns for the Reports **/

	    if(viewType.equals("resourceview"))
	    {
		    if(subModuleName.equals("Password Compliance"))
		    {
			Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			acColumnConfigurationList.set("CONFIGNAME",cfgName);
			// Static columns go after the selected ones: with 4 selected columns at indexes 0 to
			// 3, this one takes index 4.
			acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
			acColumnConfigurationList.set("COLUMNALIAS","COMPLIANCESTATUS");
			acColumnConfigurationList.set("DISPLAYNAME","No of Passwords in Violations");
			acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
			acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
			acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
		    }
		    else if(subModuleName.equals("Password Expiry"))
		    {
			Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			acColumnConfigurationList.set("CONFIGNAME",cfgName);
			acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
			acColumnConfigurationList.set("COLUMNALIAS","EXPIREDSTATUS");
			acColumnConfigurationList.set("DISPLAYNAME","Password Expiry Status");
			acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
			acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
			acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
		    }
		    else if(subModuleName.equals("Password Integrity"))
		    {
			// Integrity adds three static columns at consecutive indexes after the selected ones.
			Row acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize, "PASSWORDNOTINSYNC", "Passwords not in sync", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
			acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+1, "RESETSUPPORTED", "Reset Supported", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
			acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+2, "CONNECTIONMODE", "Connection Mode", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
		    }
		    else if(resColumn==0 && subModuleName.equals("Password Inventory"))
		    {
			    Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    acColumnConfigurationList.set("CONFIGNAME",cfgName);
			    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(0));
			    acColumnConfigurationList.set("COLUMNALIAS","RESNAME");
			    acColumnConfigurationList.set("DISPLAYNAME","Resource Name");
			    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
			    acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			    acColumnConfigurationList.set("ACTIONNAME",crd.customViewName);
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			    dobj.addRow(acColumnConfigurationList);
		    }


	    }

	    // Runs for both menuview and xlsview; the checks inside pick out the spreadsheet-only
	    // columns.
	    if(viewType.equals("menuview") || viewType.equals("xlsview"))
		{
			    if( subModuleName.equals("Password Expiry")){
                                                                Row acColumnConfigurationList = new Row("ACColumnConfiguration");
                                                                acColumnConfigurationList.set("CONFIGNAME",cfgName);
                                                                acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
                                                                acColumnConfigurationList.set("COLUMNALIAS","EXPIRYDATE");
                                                                acColumnConfigurationList.set("DISPLAYNAME","Expiry Date");
                                                                acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
                                                                acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
                                                                acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
                                                                acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                                                dobj.addRow(acColumnConfigurationList);
                            }
			    if( subModuleName.equals("Password Integrity")){
					    if(viewType.equals("xlsview"))
					    {
						    // In the spreadsheet view the sync, reset and connection columns are
						    // added further down at displayColumnListSize to
						    // displayColumnListSize+2, so these two start at +3. With 5 selected
						    // columns the rows land at 5, 6 and 7, then 8 and 9.
						    Row acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+3, "LASTRESETBY", "Last Reset by", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
						    dobj.addRow(acColumnConfigurationList);
						    acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+4, "LASTMODIFIEDTIME", "Last Modified Time", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
						    dobj.addRow(acColumnConfigurationList);
					    }
					    else
					    {
						    // The menu view adds no sync, reset or connection columns, so these
						    // two take the first free indexes right after the selected columns.
						    Row acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize, "LASTRESETBY", "Last Reset by", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
						    dobj.addRow(acColumnConfigurationList);
						    acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+1, "LASTMODIFIEDTIME", "Last Modified Time", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
						    dobj.addRow(acColumnConfigurationList);
					    }
			    }
			    if(subModuleName.equals("Password Compliance") && viewType.equals("xlsview"))
                            {
                                                                Row acColumnConfigurationList = new Row("ACColumnConfiguration");
                                                                acColumnConfigurationList.set("CONFIGNAME",cfgName);
                                                                acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
                                                                acColumnConfigurationList.set("COLUMNALIAS","COMPLIANCESTATUS");
                                                                acColumnConfigurationList.set("DISPLAYNAME","No of Passwords in Violations");
                                                                acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
                                                                acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
                                                                acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
                                                                acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                                                dobj.addRow(acColumnConfigurationList);

                            }

			   if(subModuleName.equals("Password Integrity") && viewType.equals("xlsview"))
                           {
                                        // These take displayColumnListSize to
                                        // displayColumnListSize+2, below the two rows already
                                        // added at +3 and +4. The indexes stay distinct even
                                        // though the rows are added out of order.
                                        Row acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize, "PASSWORDNOTINSYNC", "Passwords not in sync", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                        dobj.addRow(acColumnConfigurationList);
                                        acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+1, "RESETSUPPORTED", "Reset Supported", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                        dobj.addRow(acColumnConfigurationList);
                                        acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+2, "CONNECTIONMODE", "Connection Mode", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                        dobj.addRow(acColumnConfigurationList);
                           }

			   // Adds the account name column when no account column was selected for the menu view
			   if(menuColumn==0 && (subModuleName.equals("Password Inventory") || subModuleName.equals("Password Compliance")) && viewType.equals("menuview")){
	     		    Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    acColumnConfigurationList.set("CONFIGNAME",cfgName);
			    // The account name takes the first index after the selected columns. No other
			    // static column is added for these submodules in the menu view, so it does not
			    // clash.
			    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
			    acColumnConfigurationList.set("COLUMNALIAS","LOGINNAME");
			    acColumnConfigurationList.set("DISPLAYNAME","Account Name");
			    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
			    acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			    if(subModuleName.equals("Password Inventory"))
			    {
				acColumnConfigurationList.set("ACTIONNAME","CustomAccountShareDetails");
			    }
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			    dobj.addRow(acColumnConfigurationList);
			   }

	   }

	   // With Password Inventory no other static column is added to the spreadsheet view, so these
	   // three take displayColumnListSize to displayColumnListSize+2.
	   if(viewType.equals("xlsview") && subModuleName.equals("Password Inventory"))
	   {

        			     Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    	     acColumnConfigurationList.set("CONFIGNAME",cfgName);
				    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
				    acColumnConfigurationList.set("COLUMNALIAS","PTRX_ATYPE");
				    acColumnConfigurationList.set("DISPLAYNAME","Access Type");
				    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
				    acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
				    dobj.addRow(acColumnConfigurationList);

				     acColumnConfigurationList = new Row("ACColumnConfiguration");
				    acColumnConfigurationList.set("CONFIGNAME",cfgName);
				    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize+1));
				    acColumnConfigurationList.set("COLUMNALIAS","FULLNAME");
				    acColumnConfigurationList.set("DISPLAYNAME","User Name");
				    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
				    acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
				    dobj.addRow(acColumnConfigurationList);

					    acColumnConfigurationList = new Row("ACColumnConfiguration");
				    acColumnConfigurationList.set("CONFIGNAME",cfgName);
				    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize+2));
				    acColumnConfigurationList.set("COLUMNALIAS","NAME");
				    acColumnConfigurationList.set("DISPLAYNAME","Login Name");
				    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
				    acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
				    dobj.addRow(acColumnConfigurationList);
	   }
      }

      /**
       * Builds the MenuItem row keyed by the custom view name. It sets no MENUITEMID_NO, which the
       * helpers below read.
       */
      public static Row addMenuItemRow(CustomReportDetails crd) throws Exception
      {
            Row menuItemRow = new Row("MenuItem");
            menuItemRow.set("MENUITEMID", crd.customViewName);
            menuItemRow.set("DESCRIPTION", "Account Details");
            return menuItemRow;
      }

      /**
       * Reads MENUITEMID_NO from the given row, so that value must already be set on it. The same
       * holds for addACParams, addACJSOption and addJavaScriptAction.
       */
      public static Row addWebMenuItem(Row menuItemRow, String menuActionLink, String menuActionType) throws Exception
      {
            Row webMenuItemRow = new Row("WebMenuItem");
            webMenuItemRow.set("MENUITEMID",menuItemRow.get("MENUITEMID_NO"));
            webMenuItemRow.set("ACTIONLINK",menuActionLink);
            webMenuItemRow.set("ACTIONTYPE",menuActionType);
            return webMenuItemRow;
      }

      public static Row addACParams(Row menuItemRow, String acParamName, String acParamValue, String acParamScope) throws Exception
      {
            Row acParamsRow = new Row("ACParams");
            acParamsRow.set("MENUITEMID",menuItemRow.get("MENUITEMID_NO"));
            acParamsRow.set("NAME",acParamName);
            acParamsRow.set("VALUE",acParamValue);
            acParamsRow.set("SCOPE",acParamScope);        // NO I18N
            return acParamsRow;
      }

      public static Row addACJSOption(Row menuItemRow, String acJSOptionName, String acJSOptionValue) throws Exception
      {
            Row acJSOptionRow = new Row("ACJSOption");
            acJSOptionRow.set("MENUITEMID",menuItemRow.get("MENUITEMID_NO"));
            acJSOptionRow.set("NAME",acJSOptionName);
            acJSOptionRow.set("VALUE",acJSOptionValue);
            return acJSOptionRow;
      }

      public static Row addJavaScriptAction(Row menuItemRow, String jsMethodName) throws Exception
      {
            Row javaScriptActionRow = new Row("JavaScriptAction");
            javaScriptActionRow.set("MENUITEMID",menuItemRow.get("MENUITEMID_NO"));
            javaScriptActionRow.set("JSMETHODNAME", jsMethodName);
            return javaScriptActionRow;
      }
      // To get DDs values
       public static Object getDDValues (String tableName, String criteriaColumnName, String columnName, String cValue)
       {
	   try{
	    Criteria c1  = new Criteria(Column.getColumn(tableName,criteriaColumnName),cValue,0); // NO I18N
            DataObject dObj = PersistenceHandler.persistence.get(tableName,c1);
	    // Returns null when the lookup yields no DataObject.
	    if(dObj ==null)
	    {
		return null;
	    }
	    return dObj.getFirstValue(tableName,columnName);
	   }

	   catch(Exception e)
	   {
	       // Every failure is logged and swallowed, so a null result can mean no DataObject or an
	       // error, and callers cannot tell them apart.
	       logger.log(Level.WARNING,"Exception while getting getDDValues "+e);    // NO I18N
	       return null;
	   }
       }

     /*
      ACSQLString DO
      columns
      QUERYID
      SQL
     */
    public static Row addACSQLStringRow(String stringQuery, Row selectQueryRow)  throws Exception
    {
           Row acSqlStringRow = new Row("ACSQLString");
           // The QUERYID comes from the given select query row, which must already carry it.
           acSqlStringRow.set("QUERYID",selectQueryRow.get("QUERYID"));// NO I18N
           acSqlStringRow.set("SQL",stringQuery);// NO I18N
           return acSqlStringRow;
    }

   public static void addAccCustomFieldForCR() throws Exception
   {
       delAccCustomFieldForCR(); //deletes already created custom field report columns
       Hashtable accCustomField = getAccountCustomFields();
       // The table holds two keys per field, COLUMNNAME_i and LABELNAME_i, so 6 entries mean 3
       // fields numbered 0 to 2, and an odd size rounds down. Keys must be numbered from 0 without
       // gaps, or the casts below yield null.
       int accCustomFieldSize = accCustomField.size()/2;
       if(accCustomFieldSize != 0)
       {
	   for(int i = 0 ; i < accCustomFieldSize ; i++)
	   {
	       String columnName = (String)accCustomField.get("COLUMNNAME_"+i);
	       String labelName  = (String)accCustomField.get("LABELNAME_"+i);
	       // Each field becomes a Ptrx_Account report column whose alias is its column name
	       // prefixed with "A".
	       addColumnsForCR(columnName,"A"+columnName,"Ptrx_Account",labelName,true);
	   }
       }
   }

	/**
	 * Existing resource custom-field columns for this organization are deleted first, so running
	 * this again does not add duplicates. With no custom fields, the old columns are still removed
	 * and nothing is added.
	 */
	public static void addResCustomFieldForCR() throws Exception {
		delResCustomFieldForCR();
		Hashtable resCustomField = getResourceCustomFields();
		// each custom field has a column name entry and a label entry
		int resCustomFieldSize = resCustomField.size()/2;
		if( resCustomFieldSize != 0 ) {
			for (int i=0; i<resCustomFieldSize; i++) {
				String columnName = (String) resCustomField.get("COLUMNNAME_"+i);
				String labelName = (String) resCustomField.get("LABELNAME_"+i);
				// The alias is the column name with an R in front; for example, COLUMN_X becomes
				// RCOLUMN_X.
				addColumnsForCR(columnName, "R"+ columnName, "Ptrx_Resource", labelName, true);
			}
		}
			
	}
	
	/**
	 * Deletes only the current organization's rows for Ptrx_Account. Rows with ORGANIZATIONID 0
	 * and rows of other organizations are not matched.
	 */
	public static void delAccCustomFieldForCR() throws Exception {
		Column column = new Column("Ptrx_CRColumns", "COLUMN_NAME");
		Criteria crit = new Criteria(column, "COLUMN_*", 2);
		crit = crit.and ( new Criteria( new Column("Ptrx_CRColumns", "TABLE_NAME"), "Ptrx_Account", 0 ) );
		
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Column oidColumn = new Column("Ptrx_CRColumns", "ORGANIZATIONID");
		Criteria orgIdCrit = new Criteria(oidColumn, orgId, 0);
		crit = crit.and(orgIdCrit);
		
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRColumns", crit);
		if (dataObj.containsTable("Ptrx_CRColumns"))
		{
			// A null criteria removes every row in the fetched object, which holds only the rows
			// matched above.
			dataObj.deleteRows("Ptrx_CRColumns", (Criteria) null);
		}
		PersistenceHandler.persistence.update(dataObj);
	}
	
	public static void delResCustomFieldForCR() throws Exception {
		Column column = new Column("Ptrx_CRColumns", "COLUMN_NAME");
		Criteria crit = new Criteria(column, "COLUMN_*", 2);
		crit = crit.and ( new Criteria( new Column("Ptrx_CRColumns", "TABLE_NAME"), "Ptrx_Resource", 0 ) );
		
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Column oidColumn = new Column("Ptrx_CRColumns", "ORGANIZATIONID");
		Criteria orgIdCrit = new Criteria(oidColumn, orgId, 0);
		crit = crit.and(orgIdCrit);
		
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRColumns", crit);
		if (dataObj.containsTable("Ptrx_CRColumns"))
		{
			dataObj.deleteRows("Ptrx_CRColumns", (Criteria) null);
		}
		PersistenceHandler.persistence.update(dataObj);
	}
	
	/**
	 * The maximum is taken across all organizations, so display orders keep rising over the whole
	 * table. Any exception yields 0, so the next column gets order 1.
	 */
	public static int getMaxCRColumnDisplayId(){
		int displayOrder = 0;
		try {
			Table baseTable = new Table("Ptrx_CRColumns");
			SelectQuery query = new SelectQueryImpl(baseTable);
			Column confColumn = new Column("Ptrx_CRColumns", "DISPLAY_ORDER");
			confColumn = confColumn.maximum();
			query.addSelectColumn(confColumn);
			displayOrder = PersistenceHandler.getIntValue(query);  
		}catch(Exception ex){
			return displayOrder;
		}
		return displayOrder;
	}
	
	/**
	 * Inserts one report column for the current organization and links it to sub-modules 1 through
	 * 5. The display order is one past the current maximum; for example, a maximum of 12 gives 13.
	 */
	public static void addColumnsForCR(String columnName, String columnAlias, 
					String tableName, String displayName, boolean displayStat)  
					throws Exception{
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CRColumns", 
					(Criteria) null);
		Row row = new Row("Ptrx_CRColumns");
		int displayId = getMaxCRColumnDisplayId();
		displayId++;
		row.set("COLUMN_NAME",columnName);
		row.set("COLUMN_NAME_ALIAS",columnAlias);
		row.set("TABLE_NAME",tableName);
		row.set("DISPLAY_NAME",displayName);
		row.set("DISPLAY_STATUS", Boolean.valueOf(displayStat));
		row.set("DISPLAY_ORDER",Integer.valueOf(displayId));
		// Any column name containing COLUMN_FILE is flagged for the column transformer. Other
		// names leave the flag unset.
		if(columnName.indexOf("COLUMN_FILE") > -1)
		{
			row.set("COLUMN_TRANSFORMER_STAT",Boolean.valueOf(true));
		}
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		row.set("ORGANIZATIONID",orgId);
		dataObj.addRow(row);
		// The new row must be saved before the lookup below runs, because it needs the stored row
		// to get its COLUMN_ID.
		PersistenceHandler.persistence.update(dataObj);
		Criteria idCrit = new Criteria(new Column("Ptrx_CRColumns", "COLUMN_NAME"), columnName, 0);
		idCrit = idCrit.and(new Criteria(new Column("Ptrx_CRColumns", "TABLE_NAME"), tableName, 0));
		idCrit = idCrit.and(new Criteria(new Column("Ptrx_CRColumns", "ORGANIZATIONID"), orgId, 0));
		Iterator idIt = PersistenceHandler.getObjects("Ptrx_CRColumns", idCrit).getRows("Ptrx_CRColumns");
		Long columnId = null;
		while (idIt.hasNext()) {
			columnId = (Long) ((Row) idIt.next()).get("COLUMN_ID");
		}
		dataObj = PersistenceHandler.getObjects("Ptrx_CRSubModuleColumns", (Criteria) null);
		// Every new column is mapped to sub-module ids 1, 2, 3, 4 and 5, and to no others.
		for (int i=1; i<6; i++)
                {
                    row = new Row("Ptrx_CRSubModuleColumns");
                    row.set("SUBMODULE_ID",Integer.valueOf(i));
                    row.set("COLUMN_ID", columnId);
                    dataObj.addRow(row);
                }
		PersistenceHandler.persistence.update(dataObj);
	}

        /**
         * Returns the columns that are shared (ORGANIZATIONID 0) or belong to the current
         * organization, keyed COLUMNNAME_i and COLUMNID_i from 0. On an error it returns whatever
         * was filled so far, and the error is logged only at FINEST.
         */
        public static Hashtable getCRColumns() throws Exception{
            Hashtable crColumns = new Hashtable();
            try { 
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table ("Ptrx_CRColumns"));
                Column column = new Column ( "Ptrx_CRColumns", "*");
                queryImpl.addSelectColumn(column);
                
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Column oidColumn = new Column("Ptrx_CRColumns", "ORGANIZATIONID");
		Criteria orgIdCrit = new Criteria(oidColumn, Long.valueOf(0), 0);
		orgIdCrit = orgIdCrit.or(new Criteria(oidColumn, orgId, 0));
                queryImpl.setCriteria(orgIdCrit);
                
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_CRColumns");
                int i = 0;
                while(it.hasNext()){
                    Row rw = (Row) it.next();
                    String displayColumn = (String) rw.get("DISPLAY_NAME");
                    Long columnId = (Long)rw.get("COLUMN_ID");
                    // Hashtable rejects null values, so a null DISPLAY_NAME or COLUMN_ID throws.
                    // That ends the loop, and the entries added so far are returned.
                    crColumns.put("COLUMNNAME_"+i,displayColumn);
                    crColumns.put("COLUMNID_"+i,columnId);                  
                    i++;
                }
            }catch(Exception ex){
               logger.log(Level.FINEST, ex.getMessage(), ex);
            }
            return crColumns;
        }
		
		/**
		 * Same result shape as getCRColumns, limited to one sub-module by name and ordered by
		 * ascending DISPLAY_ORDER.
		 */
		public static Hashtable getCRColumns(String subModuleName) throws Exception{
            Hashtable crColumns = new Hashtable();
            try { 
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table ("Ptrx_CRColumns"));
                Column column = new Column ( "Ptrx_CRColumns", "*");
                queryImpl.addSelectColumn(column);
                
                Join columnJoin =new Join("Ptrx_CRColumns","Ptrx_CRSubModuleColumns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},2);
                queryImpl.addJoin(columnJoin);
                
                columnJoin =new Join("Ptrx_CRSubModuleColumns","Ptrx_CRSubModule",new String[]{"SUBMODULE_ID"},new String[]{"SUBMODULE_ID"},2);
                queryImpl.addJoin(columnJoin);
                
                Column col = new Column ( "Ptrx_CRSubModule", "SUBMODULE_NAME");
                Criteria crit = new Criteria(col, subModuleName, 0);
                
		Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Column oidColumn = new Column("Ptrx_CRColumns", "ORGANIZATIONID");
		Criteria orgIdCrit = new Criteria(oidColumn, Long.valueOf(0), 0);
		orgIdCrit = orgIdCrit.or(new Criteria(oidColumn, orgId, 0));
                crit = crit.and(orgIdCrit);
                
                queryImpl.setCriteria(crit);
                
                Column col2 = new Column ( "Ptrx_CRColumns", "DISPLAY_ORDER");
                SortColumn sc = new SortColumn(col2,true);
                queryImpl.addSortColumn(sc);
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_CRColumns");
                int i = 0;
                while(it.hasNext()){
                    Row rw = (Row) it.next();
                    String displayColumn = (String) rw.get("DISPLAY_NAME");
                    Long columnId = (Long)rw.get("COLUMN_ID");
					// the owner column is skipped when optimized queries are allowed
					if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && ((!ResourceTabHandler.isOptimizedQueryChangeAllowed()) || displayColumn.equalsIgnoreCase("owner")))
						continue;
                    
                    crColumns.put("COLUMNNAME_"+i,displayColumn);
                    crColumns.put("COLUMNID_"+i,columnId);                  
                    i++;
                }
            }catch(Exception ex){
               logger.log(Level.FINEST, ex.getMessage(), ex);
            }
            return crColumns;
        }
        
        public static Hashtable getCRColumnsFromColID(Long columnId) throws Exception {
            return getCRColumnsFromColID(columnId, null, null);
        }
        
        /**
         * For a resourceView report outside the Resource Audit and User Audit sub-modules, columns
         * from Ptrx_Account and Ptrx_Password are excluded. Asking for such a column then gives an
         * empty table.
         */
        public static Hashtable getCRColumnsFromColID(Long columnId, String reportType, String subModuleName) throws Exception{
            Hashtable crColumns = new Hashtable();
            try {
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table ("Ptrx_CRColumns"));
                Column column = new Column ( "Ptrx_CRColumns", "*");
                queryImpl.addSelectColumn(column);
                
                Criteria criteria = null;
                criteria = new Criteria(new Column("Ptrx_CRColumns", "COLUMN_ID"),columnId,0);
                
                if ( (reportType != null) && (subModuleName != null) && (reportType.equals("resourceView")) && (!subModuleName.equals("Resource Audit")) && (!subModuleName.equals("User Audit"))) {
                    criteria = criteria.and( new Criteria(new Column("Ptrx_CRColumns", "TABLE_NAME"), "Ptrx_Account", 1));
                    criteria = criteria.and( new Criteria(new Column("Ptrx_CRColumns", "TABLE_NAME"), "Ptrx_Password", 1));
                }
                
                queryImpl.setCriteria(criteria);
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_CRColumns");
                while(it.hasNext()){
                    Row rw = (Row) it.next();
                    Long columnID = (Long) rw.get("COLUMN_ID");
                    String displayColumn = (String) rw.get("DISPLAY_NAME");
                    String columnName = (String) rw.get("COLUMN_NAME");
                    String colulmnAlias = (String) rw.get("COLUMN_NAME_ALIAS");
                    String tableName = (String) rw.get("TABLE_NAME");
                    // All fields are read before any put, so a null flag or order fails the
                    // unboxing and leaves the table empty instead of half filled.
                    int displayOrder = ((Integer) rw.get("DISPLAY_ORDER")).intValue();
                    boolean displayStatus = ((Boolean) rw.get("DISPLAY_STATUS")).booleanValue();
                    boolean tranfStatus = ((Boolean) rw.get("COLUMN_TRANSFORMER_STAT")).booleanValue();
                    crColumns.put("DISPLAYNAME",displayColumn);
                    crColumns.put("COLUMNNAME",columnName);
                    crColumns.put("COLUMNALIAS",colulmnAlias);
                    crColumns.put("TABLENAME",tableName);
                    crColumns.put("DISPLAYORDER",Integer.valueOf(displayOrder));
                    crColumns.put("DISPLAYSTATUS",Boolean.valueOf(displayStatus));
                    crColumns.put("COLUMNID",columnID);
                    crColumns.put("TRANSFSTATUS",Boolean.valueOf(tranfStatus));
                }
            }catch(Exception ex){
               logger.log(Level.FINEST, ex.getMessage(), ex);
            }
            return crColumns;
        }
		
		public static void createMickeyView(CustomReportDetails crd, boolean saveView) {
			createMickeyView(crd, saveView, true);
		}

        /**
         * The empty SelectQuery row is added to the database first, so that it has a stored
         * QUERYID before the view details are built from it. Failures are logged and not rethrown,
         * so callers cannot detect them.
         */
        public static void createMickeyView(CustomReportDetails crd, boolean saveView, boolean idAddAudited) {
            try {
                DataObject queryDO = DataAccess.constructDataObject();
                Row selectQueryRow = addSelectQueryRow();
                queryDO.addRow(selectQueryRow);
                PersistenceHandler.persistence.add(queryDO);
               storeMCViewDetails(queryDO,crd, saveView, idAddAudited);

            } catch (Exception e) {
                logger.log(Level.WARNING, "Exception from createMickeyView ",e);
				logger.log(Level.FINEST, e.getMessage(), e);
            }
        }
        
        public static Row addSelectQueryRow() throws Exception {
            return new Row("SelectQuery");
        }
        
        /**
         * The query row and the view configuration row must already be stored, since their QUERYID
         * and VIEWNAME_NO are copied in.
         */
        public static Row addCRViewDetailsRow(CustomReportDetails crd, Row selectQueryRow, Row viewConfigurationRow, boolean saveView) throws Exception {
            String subModuleName = crd.getSubModuleName();
            Long subModuleId = getCRSubModuleID(subModuleName);
            Row crViewDetailsRow = new Row("Ptrx_CRViewCreated");
			String createdBy=null;
			// Without a logged-in user credential, the creator is recorded as System.
			if(AuthUtil.getUserCredential()!=null){
				createdBy= AuthUtil.getUserCredential().getLoginName();
			}else{
				createdBy = "System";
			}
            crViewDetailsRow.set("QUERYID", selectQueryRow.get("QUERYID"));
            crViewDetailsRow.set("VIEWID", viewConfigurationRow.get("VIEWNAME_NO"));
            crViewDetailsRow.set("CRREPORTNAME", crd.reportName);
            crViewDetailsRow.set("CRVIEWNAME", viewConfigurationRow.get("VIEWNAME"));
            crViewDetailsRow.set("SUBMODULE_ID", subModuleId);
            crViewDetailsRow.set("DESCRIPTION", crd.getCRDescription());
            crViewDetailsRow.set("CRDATETYPE", crd.getCRDurationType());
            crViewDetailsRow.set("CRCRITERIA", crd.getCRCriteria());
            crViewDetailsRow.set("CREATEDBY", createdBy);
            crViewDetailsRow.set("ISCRSAVED", Boolean.valueOf(saveView));
            return crViewDetailsRow;
        }

	/**
	 * Builds the SQL query text for a custom report from its criteria and display columns.
	 */
	public static String getCustomReportQuery(String query, CustomReportDetails crd, String reportType) throws Exception {
		String startDate = null;
		String endDate = null;
		String crCriteria = null;
		String subModuleName = null;
		Hashtable criteriaList = crd.getCriteriaList();
		ArrayList displayColumnList = crd.displayColumnList;
		String crDuratType = null;
		int displayColumnListSize = displayColumnList.size();
		crDuratType = crd.getCRDurationType();
		startDate = crd.getCRStartDate();
		endDate = crd.getCREndDate();
		crCriteria = crd.getCRCriteria();
		subModuleName = crd.getSubModuleName();
		String qselectColumn = null;//No I18N
		String qgroupColumn = null;//No I18N
		String qselectColumnAlias = null;//No I18N
		String criteriaQuery = null;//No I18N
		String selectColumn = null;//No I18N
		String matchType = null;//No I18N
		Long filterColumn = null;//No I18N
		Long groupId = null;//No I18N
		Long critDisplayId = null;//No I18N
		String selectColumnCond = null;//No I18N
		int criteriaListSize = criteriaList.size() / 6;
		int m = 0;
	 	int resColumn = 0;
		for(int j=0; j<criteriaListSize; j++) {
			StringBuilder key1 = new StringBuilder();
			key1.append("SELECTCOLUMN_");//No I18N
			key1.append(j);// j = 0 1 2 ....
			StringBuilder key2 = new StringBuilder();
			key2.append("MATCHTYPE_");//No I18N
			key2.append(j);
			StringBuilder key3 = new StringBuilder();
			key3.append("FILTERCOLUMN_");//No I18N
			key3.append(j);
			StringBuilder key4 = new StringBuilder();
			key4.append("SELECTCOLUMNCOND_");//No I18N
			key4.append(j);
			StringBuilder key5 = new StringBuilder();
			key5.append("GROUPID_");//No I18N
			key5.append(j);
			StringBuilder key6 = new StringBuilder();
			key6.append("CRITDISPLAYID_");//No I18N
			key6.append(j);
			selectColumn = (String)criteriaList.get(key1.toString());
			matchType = (String)criteriaList.get(key2.toString());
			filterColumn = (Long)criteriaList.get(key3.toString());
			groupId = (Long)criteriaList.get(key5.toString());
			critDisplayId = (Long)criteriaList.get(key6.toString());
			critDisplayId = critDisplayId + 1; // Add 1 to have the id start from 1 instead of 0
			if (!(selectColumn.equals("-1")) && (filterColumn != -1)) { // No I18N
				Hashtable crColumns = getCRColumnsFromColID(filterColumn);
				StringBuilder tableNameBuilder = new StringBuilder();
				tableNameBuilder.append((String)crColumns.get("TABLENAME"));// No I18N
				tableNameBuilder.append(".");
				tableNameBuilder.append((String)crColumns.get("COLUMNNAME"));// No I18N
				String tableName = tableNameBuilder.toString();
				selectColumnCond = (String)criteriaList.get(key4.toString()); // No I18N
				if((tableName.indexOf("RESOURCENAME") != -1) 
						|| (tableName.indexOf("LOGINNAME") != -1)
						|| (tableName.indexOf("COLUMN_SCHAR") != -1)) {

					if(PersistenceHandler.isMSSQL) {
						tableNameBuilder = new StringBuilder();
						tableNameBuilder.append("CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,");
						tableNameBuilder.append(tableName);
						tableNameBuilder.append(")) AS NVARCHAR(4000))");
						tableName = tableNameBuilder.toString();
					}else if(PersistenceHandler.isPGSQL){
						tableNameBuilder = new StringBuilder();
						tableNameBuilder.append("decryptschar(");
						tableNameBuilder.append(tableName);
						tableNameBuilder.append(",'\\$\\{KEY\\}')");
						tableName = tableNameBuilder.toString();
					}
					else	{
						tableNameBuilder = new StringBuilder();
						tableNameBuilder.append("cast(AES_DECRYPT(");
						tableNameBuilder.append(tableName);
						tableNameBuilder.append(",'\\$\\{KEY\\}') as char)");
						tableName = tableNameBuilder.toString();
					}


				}

				String operator = selectColumn; // No I18N
				String queryconst = PasswordViewHandler.getQueryConstantValue(operator);
				String value = selectColumnCond;
				value = ClientUtil.escapeChars(value, "'");
				value = TemplateAPI.getEscapedSearchString(value);	
				if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
					value = value.replaceAll("\\\\\\\\", "\\\\\\\\\\\\\\\\");//No I18N
				}
				if(tableName.indexOf("CLIENTTYPE")!=-1){ // No I18N
					if(value.equals(I18N.getMsg("java.GeneralTransformer.webClient"))){
						value = "1"; // No I18N
					}
					else if(value.equals(I18N.getMsg("java.GeneralTransformer.MobileApp"))){
						value = "2"; // No I18N
					}
					else if(value.equals(I18N.getMsg("java.GeneralTransformer.ChromeAddon"))){
						value = "4"; // No I18N
					}
					else if(value.equals(I18N.getMsg("java.GeneralTransformer.FirefoxAddon"))){
						value = "5"; // No I18N
					}
					else if(value.equals(I18N.getMsg("java.GeneralTransformer.IEAddon"))){
						value = "6"; // No I18N
					}
					else	{
						value = "3"; // No I18N
					}
				}
				if((tableName.indexOf("COLUMN_DATE") != -1) && (queryconst.equals("GREATER_THAN"))) { // No I18N
					value = value + " 23:59:59"; // No I18N
				} else if ((tableName.indexOf("COLUMN_DATE") != -1) && (queryconst.equals("LESS_THAN"))) { // No I18N
					value = value + " 00:00:00"; // No I18N
				}
				if (operator.equals("STARTS_WITH")) { // No I18N
					value = value + "%"; // No I18N
				} else if (operator.equals("ENDS_WITH")) { // No I18N
					value = "%" + value; // No I18N
				}
				if (queryconst.equals("LIKE") || (queryconst.equals("NOT LIKE"))) { 
					value = "%"+ value + "%"; // No I18N
				}

				if ((queryconst.equals("NOT LIKE")) || (!(groupId == 0)) || (operator.equals("FROM_RGROUP")) || (operator.equals("FROM_UGROUP"))) { // No I18N 
					if(operator.equals("FROM_RGROUP")) { // No I18N
						StringBuilder accId = new StringBuilder();
						if(!(groupId == 0)) {                  
							PMPUtils.getGroupOwnerID(groupId);
							ArrayList accIdList = new ArrayList<>();
							int accIdSize = accIdList.size();
							if(accIdSize != 0) {
								for(int i=0; i<accIdSize; i++) {
									Long accountId = (Long)accIdList.get(i);
									if(i == 0) {
										accId.append(accountId.toString());
									} else {
										accId.append(",").append(accountId.toString()); // No I18N
									}
								}
							} else {
								accId.append("0"); // No I18N
							}
							criteriaQuery = "Ptrx_Account.ACCOUNTID IN (\\$\\{ACCIDS\\})"; // No I18N
						} else {
							criteriaQuery = "Ptrx_Account.ACCOUNTID IN (0)";// No I18N
						}
					}else if(operator.equals("FROM_UGROUP")) { // No I18N
						if(!(groupId == 0)) {
							if(subModuleName.equals("Resource Audit") || (subModuleName.equals("User Audit") && !tableName.equals("Ptrx_UserAudit.USERNAME"))) {
								criteriaQuery = "Ptrx_UserAudit.OPERATEDBY IN (\\$\\{USRGRPACCIDS\\})";// No I18N
							} else {
								criteriaQuery = "AaaLogin.USER_ID IN (\\$\\{USRGRPUSERIDS\\})";// No I18N
							}
						} else {
							if(subModuleName.equals("Resource Audit") || (subModuleName.equals("User Audit"))) {
								criteriaQuery = "Ptrx_UserAudit.OPERATEDBY IN (0)"; // No I18N
							} else {
								criteriaQuery = "AaaLogin.USER_ID IN (0)"; // No I18N
							}
						}
					} else {
						if((tableName.indexOf("RESOURCENAME") != -1) 
								|| (tableName.indexOf("OPERATEDBY") != -1) 
								|| (tableName.indexOf("AaaLogin.NAME") != -1) 
								|| (tableName.indexOf("USERNAME") != -1)
								|| (tableName.indexOf("Ptrx_Resource.IPADDRESS") != -1) 
								|| (tableName.indexOf("OPERATINGSYSTEM") != -1) 
								|| (tableName.indexOf("OPERATIONTYPE") != -1) 
								|| (tableName.indexOf("AaaPasswordRule.NAME") != -1)) {
							String[] valueArr = selectColumnCond.split(",");
							int valueArrSize = valueArr.length;
							if(valueArrSize >= 2 ) {
								for(int l =0; l<valueArrSize; l++) {
									String valueArrStr = valueArr[l];
									valueArrStr = ClientUtil.escapeChars(valueArrStr, "'");
									valueArrStr = TemplateAPI.getEscapedSearchString(valueArrStr);	
									if(l == 0) {
										criteriaQuery = tableName + " " + queryconst + " '%" + valueArrStr + "%'";
									} else {
										criteriaQuery = criteriaQuery + " AND " + tableName + " " + queryconst + " '%" + valueArrStr + "%'";
									}
								}
								criteriaQuery = criteriaQuery + " or " + tableName + " IS NULL "; // No I18N
								criteriaQuery = " ( " + criteriaQuery + " ) "; // No I18N
							} else {
								criteriaQuery = "(" + tableName + " " + queryconst + " '" + value + "' or " + tableName + " IS NULL) "; // No I18N
							}
						} else {
							criteriaQuery = "(" + tableName + " " + queryconst + " '" + value  + "' or " + tableName + " IS NULL) "; // No I18N
						}
					}
				} else {
					if((tableName.indexOf("RESOURCENAME") != -1) || (tableName.indexOf("OPERATEDBY") != -1) 
							|| (tableName.indexOf("AaaLogin.NAME") != -1) || (tableName.indexOf("USERNAME") != -1) 
							|| (tableName.indexOf("Ptrx_Resource.IPADDRESS") != -1) || (tableName.indexOf("OPERATINGSYSTEM") != -1) 
							|| (tableName.indexOf("OPERATIONTYPE") != -1) || (tableName.indexOf("AaaPasswordRule.NAME") != -1)) {
						String[] valueArr = selectColumnCond.split(",");
						int valueArrSize = valueArr.length;
						if(valueArrSize >= 2 ) {
							for(int l =0; l<valueArrSize; l++) {
								String valueArrStr = valueArr[l];
								valueArrStr = ClientUtil.escapeChars(valueArrStr, "'");
								valueArrStr = TemplateAPI.getEscapedSearchString(valueArrStr);	
								if(l == 0) {
									if(queryconst.equals("LIKE")) { 
										criteriaQuery = tableName + " " + queryconst + " '%" + valueArrStr + "%'";
									} else if(queryconst.equals("ENDS_WITH")) { // No I18N
										criteriaQuery = tableName + " " + queryconst + " '%" + valueArrStr + "'";
									} else if(queryconst.equals("STARTS_WITH")) {
										criteriaQuery = tableName + " " + queryconst + " '" + valueArrStr + "%'";
									} else {
										criteriaQuery = tableName + " " + queryconst + " '" + valueArrStr + "'";
									}
								} else {
									if(queryconst.equals("LIKE")) { // No I18N
										criteriaQuery = criteriaQuery + " OR " + tableName + " " + queryconst + " '%" + valueArrStr + "%'";
									} else if(queryconst.equals("ENDS_WITH")) { // No I18N
										criteriaQuery =  criteriaQuery + " OR " + tableName + " " + queryconst + " '%" + valueArrStr + "'";
									} else if(queryconst.equals("STARTS_WITH")) { // No I18N
										criteriaQuery =  criteriaQuery + " OR " + tableName + " " + queryconst + " '" + valueArrStr + "%'";
									} else if(operator.equals("NOT_EQUAL")) { // No I18N
										criteriaQuery = criteriaQuery + " AND " +tableName + " " + queryconst + " '" + valueArrStr + "'";
									} else {
										criteriaQuery = criteriaQuery + " OR " + tableName + " " + queryconst + " '" + valueArrStr + "'";
									}
								}
							}
							criteriaQuery = " ( " + criteriaQuery + " ) ";
						} else {
							criteriaQuery = tableName + " " + queryconst + " '" + value + "'";
						}
					} else {
						criteriaQuery = tableName + " " + queryconst + " '" + value  + "'";
					}
				}
				//adding query condition to corresponding query
				crCriteria = crCriteria.replaceFirst("C" + critDisplayId,criteriaQuery); //added each criteria condition to corresponding place
				m++;
			}
		}
		if(m > 0) {
			crCriteria = crCriteria.replace("${KEY}", "\\$\\{KEY\\}");
			crCriteria = crCriteria.replace("${ACCIDS}", "\\$\\{ACCIDS\\}");
			crCriteria = crCriteria.replace("${USRGRPUSERIDS}", "\\$\\{USRGRPUSERIDS\\}");
			crCriteria = crCriteria.replace("${USRGRPACCIDS}", "\\$\\{USRGRPACCIDS\\}");
			criteriaQuery = crCriteria;
		}
		if(((startDate != null) && (endDate != null)) && (!((startDate.equals(""))) && (!((endDate.equals("")))))) {
			if((criteriaQuery != null) && (!(criteriaQuery.equals("")))) {
				if(crDuratType.equals("CUSTOM_DATE")) { // No I18N
					criteriaQuery = criteriaQuery + " and ( Ptrx_UserAudit.LASTACCESSEDTIME between '" + escapeDateValue(startDate) + " 00:00:00' and '" + escapeDateValue(endDate) + " 23:59:59')";
				} else {
					criteriaQuery = criteriaQuery + " and ( Ptrx_UserAudit.LASTACCESSEDTIME between '\\$\\{STARTDATE\\} 00:00:00' and '\\$\\{ENDDATE\\} 23:59:59')"; // No I18N
				}
			}
		}
		if(criteriaQuery == null) {
			query = query.replaceAll("\\$\\{CRITERIA\\}","1=1");
		} else {
		if (crd.subModuleName.equals("Password Expiry")&&crd.queryOption.equals("PasswordPolicy")) {
		criteriaQuery=criteriaQuery+" and Ptrx_PasswordRule.validityperiod>0";        
		 if(PersistenceHandler.isMSSQL) {
            String startdate= escapeDateValue(crd.newcrStartDate).replaceAll("-", ".");
            String enddate= escapeDateValue(crd.newcrEndDate).replaceAll("-", ".");
	 		query = query.replaceAll("HISTORYEXPIRYDATE", "convert(varchar,DATEADD(day,Ptrx_PasswordRule.VALIDITYPERIOD,((convert(varchar, Ptrx_PasswordHistory.timestamp, 102))) ) ,102) as TIMESTAMP");            
            query = query.replaceAll("ACCOUNTEXPIRYDATE", "convert(varchar,DATEADD(day,Ptrx_PasswordRule.VALIDITYPERIOD,((convert(varchar, Ptrx_Account.timestamp, 102))) ) ,102) as TIMESTAMP");
          String dateCriteria="TIMESTAMP between '"+startdate+"' and '"+enddate+"'";
            query=query.replaceAll("EXPIRYCRITERIA", dateCriteria);
        } else if(PersistenceHandler.isPGSQL) {
            query = query.replaceAll("HISTORYEXPIRYDATE", "(Ptrx_PasswordHistory.timestamp::date+Ptrx_PasswordRule.validityperiod::int) as TIMESTAMP");            
            query = query.replaceAll("ACCOUNTEXPIRYDATE", "(Ptrx_Account.timestamp::date+Ptrx_PasswordRule.validityperiod::int) as TIMESTAMP");
            String dateCriteria="TIMESTAMP between '"+escapeDateValue(crd.newcrStartDate)+" 00:00:00"+"' and '"+escapeDateValue(crd.newcrEndDate)+" 23:59:59"+"'";
            query=query.replaceAll("EXPIRYCRITERIA", dateCriteria);
        } else{
            query = query.replaceAll("HISTORYEXPIRYDATE", "(DATE_ADD(Ptrx_PasswordHistory.timestamp, INTERVAL Ptrx_PasswordRule.validityperiod DAY)) as TIMESTAMP");            
            query = query.replaceAll("ACCOUNTEXPIRYDATE", "(DATE_ADD(Ptrx_Account.timestamp, INTERVAL Ptrx_PasswordRule.validityperiod DAY)) as TIMESTAMP");
            String dateCriteria="TIMESTAMP between '"+escapeDateValue(crd.newcrStartDate)+" 00:00:00"+"' and '"+escapeDateValue(crd.newcrEndDate)+" 23:59:59"+"'";
            query=query.replaceAll("EXPIRYCRITERIA", dateCriteria);
        }
		}
		if (crd.subModuleName.equals("Password Expiry")&&!crd.queryOption.equals("select")&&!crd.queryOption.equals("PasswordPolicy")) {
		if(PersistenceHandler.isMSSQL){
		criteriaQuery=criteriaQuery+" and "+crd.customDateTable+"."+crd.customDateField+" between '"+escapeDateValue(crd.newcrStartDate)+"' and '"+escapeDateValue(crd.newcrEndDate)+"'";
        } else if(PersistenceHandler.isPGSQL) {
		criteriaQuery=criteriaQuery+" and "+crd.customDateTable+"."+crd.customDateField+" between '"+escapeDateValue(crd.newcrStartDate)+" 00:00:00"+"' and '"+escapeDateValue(crd.newcrEndDate)+" 23:59:59"+"'";
        } else{
        criteriaQuery=criteriaQuery+" and "+crd.customDateTable+"."+crd.customDateField+" between '"+escapeDateValue(crd.newcrStartDate)+" 00:00:00"+"' and '"+escapeDateValue(crd.newcrEndDate)+" 23:59:59"+"'";
	    }
		
		}
			query = query.replaceAll("\\$\\{CRITERIA\\}", criteriaQuery); // replace $CRITERIA with query
		}
		int subColumnListSize = displayColumnListSize;
		for(int i=0; i<subColumnListSize;i++) { 
			Hashtable crColumns = getCRColumnsFromColID((Long)displayColumnList.get(i),reportType,subModuleName);
			if(!crColumns.isEmpty()) {
				String columnalias = (String)crColumns.get("COLUMNALIAS");
				String columnName = (String)crColumns.get("COLUMNNAME"); 
				String tableName = (String)crColumns.get("TABLENAME");
				if(tableName.equals("Ptrx_Resource")) {
					resColumn =resColumn+1;
				}
				if ((qselectColumn == null) && (i==0)) {
					if((columnalias.indexOf("RESOURCENAME") == -1) 
							&& (columnalias.indexOf("LOGINNAME") == -1)
							&& (columnalias.indexOf("COLUMN_SCHAR") == -1)) {
						qselectColumn = tableName + "." + columnName + " as " + columnalias;
						if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
							qgroupColumn = columnalias;
						}
						else{
							qgroupColumn = tableName + "." + columnName;
						}
					} else {
						qselectColumn = "AES_DECRYPT(" + tableName + "." + columnName + ",'\\$\\{KEY\\}') as " + columnalias;
						if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
							qgroupColumn = columnalias;
						}
						else{
							qgroupColumn = tableName + "." + columnName;
						}
						if(PersistenceHandler.isMSSQL) {
							qselectColumn = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL," 
								+ tableName + "." + columnName +")) AS NVARCHAR(4000)) as " + columnalias ;
						}else if(PersistenceHandler.isPGSQL){
							qselectColumn = "decryptschar(" + tableName + "." + columnName + ",'\\$\\{KEY\\}') AS " + columnalias; // No I18N
						}
					}
				} else {
					if((columnalias.indexOf("RESOURCENAME") == -1) 
							&& (columnalias.indexOf("LOGINNAME") == -1) && (columnalias.indexOf("COLUMN_SCHAR") == -1)) {
						qselectColumn = qselectColumn + " , " + tableName + "." + columnName + " as " + columnalias;
						if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
							qgroupColumn = qgroupColumn + " , " + columnalias;
						}
						else{
							qgroupColumn = qgroupColumn + " , " + tableName + "." + columnName;
						}
					} else {
						if(PersistenceHandler.isMSSQL) {
							qselectColumn = qselectColumn + " , CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL," 
								+ tableName + "." + columnName +")) AS NVARCHAR(4000)) as " + columnalias;
							if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
								qgroupColumn = qgroupColumn + " , " + columnalias;
							}
							else{
								qgroupColumn = qgroupColumn + " , " + tableName + "." + columnName;
							}
						}else if(PersistenceHandler.isPGSQL){
							qselectColumn = qselectColumn + " , decryptschar(" + tableName + "." + columnName + ",'\\$\\{KEY\\}') as " + columnalias;
							if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
								qgroupColumn = qgroupColumn + " , " + columnalias;
							}
							else{
								qgroupColumn = qgroupColumn + " , " + tableName + "." + columnName;
							}
						} else {
							qselectColumn = qselectColumn + " , AES_DECRYPT(" + tableName + "." + columnName + ",'\\$\\{KEY\\}') as " + columnalias;
							if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
								qgroupColumn = qgroupColumn + " , " + columnalias;
							}
							else{
								qgroupColumn = qgroupColumn + " , " + tableName + "." + columnName;
							}
						}
					}
				}
				if(PersistenceHandler.isPGSQL) {
					columnalias = columnalias + " AS \""+ columnalias +"\"";
				}
				if (qselectColumnAlias == null) {
					qselectColumnAlias = columnalias;
				} else {
					qselectColumnAlias = qselectColumnAlias + " , " + columnalias;
				}
			}
		}
		if((resColumn == 0) && (subModuleName.equals("Password Inventory"))){ // No I18N
			if(PersistenceHandler.isMSSQL){
				qselectColumn=qselectColumn+ " , CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) as RESNAME";
				qgroupColumn=qgroupColumn + ", RESNAME";
			}
			else if(PersistenceHandler.isPGSQL){
				qselectColumn=qselectColumn+ " , decryptschar(Ptrx_Resource.RESOURCENAME,'\\$\\{KEY\\}') as RESNAME";
				qgroupColumn=qgroupColumn + ", RESNAME";
			}
			else
			{
				qselectColumn=qselectColumn+ " , AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'\\$\\{KEY\\}') as RESNAME";
				qgroupColumn=qgroupColumn + ", RESNAME";
			}
			if(PersistenceHandler.isPGSQL){
			     qselectColumnAlias=qselectColumnAlias+ ", RESNAME AS \"RESNAME\"";
			}else
			{
			     qselectColumnAlias=qselectColumnAlias+ ", RESNAME";
			}
	     
		}
		query = query.replaceAll("\\$\\{SELECTCOLUMNS\\}", qselectColumn);
		query = query.replaceAll("\\$\\{GROUPCOLUMNS\\}", qgroupColumn);
		query = query.replaceAll("\\$\\{SELECTCOLUMNALIAS\\}", qselectColumnAlias);	
		if(PersistenceHandler.isMSSQL){
			if(crd.subModuleName.equals("User Audit") ){
			    query=query+" ORDER BY AUDITID"; // No I18N
			}
			else{
				query=query+" ORDER BY RESOURCEID"; // No I18N
			}
		}
		return query;
	}

	private static String escapeDateValue(String date) throws Exception {
		if (date == null) {
			return null;
		}
		return ClientUtil.escapeChars(date, "'");
	}
	public static String getMenuCustomReportQuery(String query, CustomReportDetails crd) throws Exception 
	{
		// Getting the criteria hashtable and displaycolums arraylist.
		Hashtable criteriaList = crd.getCriteriaList();
		ArrayList displayColumnList = crd.displayColumnList;

		int displayColumnListSize = displayColumnList.size();

		crd.getCRStartDate();
		crd.getCREndDate();

		String qselectColumn=null;
		String qgroupColumn=null;
		String qselectColumnAlias =null;

		String criteriaQuery=null;
		String selectColumn = null;
		String matchType = null;
		Long filterColumn = null;
		Long groupId =null;
		String selectColumnCond = null;

		// critieriaListSize = ListSize/6. Because for each critreria, there are 6 asspcilate key value pair we add it will '6'.
		int criteriaListSize=criteriaList.size()/6;

		for(int j=0;j<criteriaListSize;j++)
		{
			String key1="SELECTCOLUMN_"+j,key2="MATCHTYPE_"+j,key3="FILTERCOLUMN_"+j,key4="SELECTCOLUMNCOND_"+j,key5="GROUPID_"+j;

			selectColumn = (String)criteriaList.get(key1);
			matchType = (String)criteriaList.get(key2);
			filterColumn = (Long)criteriaList.get(key3);
			groupId = (Long)criteriaList.get(key5);

			// check value criteria selected.
			if(selectColumn.equals("-1") || filterColumn.longValue()==-1)
				continue;

			Hashtable crColumns = getCRColumnsFromColID(filterColumn);

			String tableName =(String)crColumns.get("TABLENAME")+"."+(String)crColumns.get("COLUMNNAME");

			String operator = selectColumn;

			if (( tableName.indexOf("Ptrx_Account")!=-1) || ( tableName.indexOf("Ptrx_Password")!=-1) || ((tableName.indexOf("Ptrx_Resource")!=-1) && (operator.equals("FROM_RGROUP"))))
			{
				selectColumnCond = (String)criteriaList.get(key4);
				if ((tableName.indexOf("LOGINNAME")!=-1) || ( tableName.indexOf("COLUMN_SCHAR")!=-1))
				{
					if(PersistenceHandler.isMSSQL){
						tableName = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,"+tableName+")) AS NVARCHAR(4000))";	
					}else if(PersistenceHandler.isPGSQL){
						tableName = "decryptschar("+tableName+",'\\$\\{KEY\\}')";
					}else{
						tableName = "cast(AES_DECRYPT("+tableName+",'\\$\\{KEY\\}') as char)";
					}	
				}

				String queryconst = PasswordViewHandler.getQueryConstantValue(operator);
				String value = selectColumnCond;
				String logic = matchType;

				value = ClientUtil.escapeChars(value , "'");
				value = TemplateAPI.getEscapedSearchString(value);

				if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
					value = value.replaceAll("\\\\\\\\", "\\\\\\\\\\\\\\\\");
				}

				if(operator.equals("STARTS_WITH"))
				{
					value = value + "%";
				}
				else if(operator.equals("ENDS_WITH"))
				{
					value = "%" + value;
				}

				if(queryconst.equals("LIKE") || queryconst.equals("NOT LIKE"))
				{
					value = "%" + value + "%";
				}

				if( criteriaQuery==null || criteriaQuery.equals("")) 
				{
					criteriaQuery = "";
				}
				else
				{
					criteriaQuery = criteriaQuery + logic.toUpperCase();
				}

				if( (!queryconst.equals("NOT LIKE") && groupId.longValue()==0) && !(operator.equals("FROM_RGROUP")) && !(operator.equals("FROM_UGROUP")) )
				{
					criteriaQuery = criteriaQuery + " (" + tableName + " "+queryconst+" '" + value + "' ) ";
				}
				else if(operator.equals("FROM_RGROUP") )
				{

					int i=0;
					StringBuilder accId = new StringBuilder();
					if(groupId.longValue()!=0 )
					{

						PMPUtils.getGroupOwnerID(groupId);
						ArrayList accIdList = new ArrayList();
						int accIdSize = accIdList.size();
						if (accIdSize!=0)
						{
							for(i=0; i<accIdSize;i++)
							{
								Long accountId = (Long)accIdList.get(i);
								if (i==0)
								{
									accId.append(accountId.toString());
								}
								else
								{
									accId.append(",").append(accountId.toString());
								}
							}
						}
						else
						{
							accId.append("0");
						}

						criteriaQuery = criteriaQuery + " ( Ptrx_Account.ACCOUNTID IN (\\$\\{ACCIDS\\}) ) ";
					}
					else
					{
						criteriaQuery = criteriaQuery + " ( Ptrx_Account.ACCOUNTID IN (0) ) ";
					}
				}
				else
				{
					criteriaQuery = criteriaQuery + " (" + tableName + " "+queryconst+" '" + value + "' or "+tableName+" IS NULL ) ";
				}
			}
		}

		if( criteriaQuery==null ) {
			query = query.replaceAll("\\$\\{CRITERIA\\}","1=1");
		}
		else{
			query = query.replaceAll("\\$\\{CRITERIA\\}",criteriaQuery);
		}

		for(int i =0; i<displayColumnListSize;i++)
		{
			Hashtable crColumns = getCRColumnsFromColID((Long)displayColumnList.get(i));

			String columnalias = (String)crColumns.get("COLUMNALIAS");
			String columnName = (String)crColumns.get("COLUMNNAME");
			String tableName = (String)crColumns.get("TABLENAME");

			int m=0;
			if( (tableName.equals("Ptrx_Account")) ||( tableName.equals("Ptrx_Password")) ) 
			{
				if(  qselectColumn==null && m==0)
				{
					if( columnalias.indexOf("RESOURCENAME")==-1 && columnalias.indexOf("LOGINNAME")==-1 && ( columnalias.indexOf("COLUMN_SCHAR")==-1) ) 
					{
						qselectColumn = tableName+"."+columnName+" as " + columnalias;
						qgroupColumn = tableName+"."+columnName;
					}
					else
					{
						qselectColumn = "AES_DECRYPT(" + tableName+"."+columnName + ",'\\$\\{KEY\\}') as " + columnalias;
						qgroupColumn = tableName+"."+columnName;
						if(PersistenceHandler.isMSSQL){
							qselectColumn = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,"+tableName+"."+columnName + ")) AS NVARCHAR(4000)) as " + columnalias; 
						}else if(PersistenceHandler.isPGSQL){
							qselectColumn = "decryptschar("+ tableName+"."+columnName + ",'\\$\\{KEY\\}') as " + columnalias;
						} 
					}
				}
				else
				{
					if( columnalias.indexOf("RESOURCENAME")==-1 && columnalias.indexOf("LOGINNAME")==-1 && ( columnalias.indexOf("COLUMN_SCHAR")==-1) ) 
					{
						qselectColumn = qselectColumn + " , "+tableName+"."+columnName+" as " + columnalias;
						qgroupColumn = qgroupColumn +" , "+ tableName+"."+columnName;
					}
					else
					{
						if(PersistenceHandler.isMSSQL){
							qselectColumn = qselectColumn + " , CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,"+tableName+"."+columnName + ")) AS NVARCHAR(4000)) as " + columnalias; 
							qgroupColumn = qgroupColumn +" , "+ tableName+"."+columnName;
						}else if(PersistenceHandler.isPGSQL){
							qselectColumn = qselectColumn + " , decryptschar("+ tableName+"."+columnName + ",'\\$\\{KEY\\}') as " + columnalias;
							qgroupColumn = qgroupColumn +" , "+ tableName+"."+columnName;
						}else{
							qselectColumn = qselectColumn + " , AES_DECRYPT(" + tableName+"."+columnName + ",'\\$\\{KEY\\}') as " + columnalias;
							qgroupColumn = qgroupColumn +" , "+ tableName+"."+columnName;
						}
					}
				}
				if(PersistenceHandler.isPGSQL){
					columnalias = columnalias + " AS \"" + columnalias +"\"";
				}
				if( qselectColumnAlias ==null)
				{
					qselectColumnAlias = columnalias;
				}
				else
				{
					qselectColumnAlias = qselectColumnAlias + " , " +columnalias;
				}
				m++;
			}
		}

		if(qselectColumn==null)// It's happens when the criteria is (all accounts) and displaycolumn is not specified ( Only displaycolumn not preffered ).
		{
			qselectColumn = "AES_DECRYPT(Ptrx_Account.LOGINNAME,'\\$\\{KEY\\}') as LOGINNAME";
			qgroupColumn = "Ptrx_Account.LOGINNAME";
			if(PersistenceHandler.isMSSQL){
				qselectColumn = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) as LOGINNAME"; 
			}else if(PersistenceHandler.isPGSQL){
				qselectColumn = "decryptschar(Ptrx_Account.LOGINNAME,'\\$\\{KEY\\}') as LOGINNAME";
			}
		}
		if(qselectColumnAlias==null){
			qselectColumnAlias = "LOGINNAME";
			if(PersistenceHandler.isPGSQL){
				qselectColumnAlias = "LOGINNAME AS \"LOGINNAME\""; 
			}
		} 

		query = query.replaceAll("\\$\\{SELECTCOLUMNS\\}",qselectColumn);
		query = query.replaceAll("\\$\\{GROUPCOLUMNS\\}",qgroupColumn);
		query = query.replaceAll("\\$\\{SELECTCOLUMNALIAS\\}",qselectColumnAlias);

		return query;
	}


	public static String getXlsInventoryQuery(String query, CustomReportDetails crd) throws Exception
	{

		// Getting the criteria hashtable and displaycolums arraylist.
		Hashtable criteriaList = crd.getCriteriaList();
		ArrayList displayColumnList = crd.displayColumnList;

		displayColumnList.size();

		String crDuratType = crd.getCRDurationType();
		String startDate = crd.getCRStartDate();
		String endDate = crd.getCREndDate();
		String crCriteria = crd.getCRCriteria();

		String criteriaQuery=null;
		String selectColumn = null;
		String matchType = null;
		Long filterColumn = null;
		Long groupId =null;
		Long critDisplayId=null;
		String selectColumnCond = null;

		// critieriaListSize = ListSize/6. Because for each critreria, there are 6 asspcilate key value pair we add it will '6'.
		int criteriaListSize=criteriaList.size()/6;
		int m=0;

		for(int j=0;j<criteriaListSize;j++)
		{
			String key1="SELECTCOLUMN_"+j,key2="MATCHTYPE_"+j,key3="FILTERCOLUMN_"+j,key4="SELECTCOLUMNCOND_"+j,key5="GROUPID_"+j,key6="CRITDISPLAYID_"+j;
			selectColumn = (String)criteriaList.get(key1);
			matchType = (String)criteriaList.get(key2);
			filterColumn = (Long)criteriaList.get(key3);
			groupId = (Long)criteriaList.get(key5);
			critDisplayId = (Long)criteriaList.get(key6);
			critDisplayId++;

			// check value criteria selected.
			if(selectColumn.equals("-1") || filterColumn.longValue()==-1)
				continue;
			Hashtable crColumns = getCRColumnsFromColID(filterColumn);
			String tableName =null;
			String colNam = (String)crColumns.get("COLUMNNAME");
			String colAl = (String)crColumns.get("COLUMNALIAS");

			if(colNam.indexOf("COLUMN_")!=-1 )
			{
				tableName = getXlsColumnName((String)crColumns.get("COLUMNALIAS"));
			}
			else
			{
				tableName = getXlsColumnName(colNam);
			}

			String criTableName=tableName;

			if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && PersistenceHandler.isPGSQL){
				criTableName = "\"" +tableName+ "\"";
			}

			selectColumnCond = (String)criteriaList.get(key4);

			String operator = selectColumn;
			String queryconst = PasswordViewHandler.getQueryConstantValue(operator);
			String value = selectColumnCond;

			value = ClientUtil.escapeChars(value , "'");
			value = TemplateAPI.getEscapedSearchString(value);

			if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
				value = value.replaceAll("\\\\\\\\", "\\\\\\\\\\\\\\\\");
			}

			if(operator.equals("STARTS_WITH"))
			{
				value = value + "%";
			}
			else if(operator.equals("ENDS_WITH"))
			{
				value = "%" + value;
			}

			if(queryconst.equals("LIKE") || queryconst.equals("NOT LIKE"))
			{
				value = "%" + value + "%";
			}

			if(!queryconst.equals("NOT LIKE") && groupId.longValue()==0 && tableName!=null && !tableName.equals("POLICY") )
			{
				if( tableName.indexOf("PTRX_RNAME")!=-1  || (tableName.indexOf("PTRX_DNSN")!=-1 || tableName.indexOf("PTRX_OSTYPE")!=-1) )
				{
					String valueArr[] = selectColumnCond.split(",");
					int valueArrSize = valueArr.length;
					if(valueArrSize>=2)
					{
						for(int l=0;l<valueArrSize;l++)
						{
							String valueArrStr=ClientUtil.escapeChars(valueArr[l] , "'");
							valueArrStr = TemplateAPI.getEscapedSearchString(valueArrStr);
							if(l==0 )
							{
								if(queryconst.equals("LIKE") )
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '%" + valueArrStr + "%'";
								}
								else if(queryconst.equals("ENDS_WITH") )
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '%" + valueArrStr + "'";
								}
								else if(queryconst.equals("STARTS_WITH") )
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '" + valueArrStr + "%'";
								}
								else
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '" + valueArrStr + "'";
								}
							}
							else
							{
								if(queryconst.equals("LIKE"))
								{
									criteriaQuery= criteriaQuery + " OR " + criTableName + " "+queryconst+" '%" + valueArrStr +"%'";
								}
								else if(queryconst.equals("ENDS_WITH") )
								{
									criteriaQuery= criteriaQuery + " OR " + criTableName + " "+queryconst+" '%" + valueArrStr +"'";
								}
								else if(queryconst.equals("STARTS_WITH"))
								{
									criteriaQuery= criteriaQuery + " OR " + criTableName + " "+queryconst+" '" + valueArrStr +"%'";
								}
								else
								{
									if(operator.equals("NOT_EQUAL"))
									{
										criteriaQuery= criteriaQuery + " AND " + criTableName + " "+queryconst+" '" + valueArrStr +"'";		
									}
									else
									{
										criteriaQuery= criteriaQuery + " OR " + criTableName + " "+queryconst+" '" + valueArrStr +"'";		
									}	
								}
							}
						}
						criteriaQuery= " ( " +criteriaQuery+ " ) ";
					}
					else
					{
						criteriaQuery = "" + criTableName + " "+queryconst+" '" + value + "'";
					}
				}
				else
				{
					criteriaQuery = "" + criTableName + " "+queryconst+" '" + value + "'";
				}
			}
			else if(operator.equals("FROM_RGROUP") )
			{

				int i=0;
				StringBuilder accId = new StringBuilder();
				if(groupId.longValue()!=0 )
				{

					PMPUtils.getGroupOwnerID(groupId);
					ArrayList accIdList = new ArrayList();
					int accIdSize = accIdList.size();
					if (accIdSize!=0)
					{
						for(i=0; i<accIdSize;i++)
						{
							Long accountId = (Long)accIdList.get(i);
							if (i==0)
							{
								accId.append(accountId.toString());
							}
							else
							{
								accId.append(",").append(accountId.toString());
							}
						}
					}
					else
					{
						accId.append("0");
					}

					criteriaQuery = "PTRX_AID IN (\\$\\{XLSACCIDS\\})";
					if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && PersistenceHandler.isPGSQL){
						criteriaQuery = "\"PTRX_AID\" IN (\\$\\{XLSACCIDS\\})";
					}
				}
				else
				{
					criteriaQuery = "PTRX_AID IN (0) ) ";
					if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && PersistenceHandler.isPGSQL){
						criteriaQuery = "\"PTRX_AID\" IN (0) )";
					}
				}
			}
			else if(operator.equals("FROM_UGROUP") )
			{
				crd.getSubModuleName();
				if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL){
					criteriaQuery = "USERID IN (\\$\\{USRGRPACCIDS\\}) and (PTRX_ATYPE=0)";
				}else{
					criteriaQuery = "USERID IN (\\$\\{USRGRPACCIDS\\}) and (PTRX_ATYPE != 'complete' and PTRX_ATYPE != 'readwrite' and PTRX_ATYPE != 'readonly')";
				}
			}
			else
			{
				if( tableName.equals("POLICY") && !colAl.equals("OWNER") )
				{
					criteriaQuery = "1=1";
				}
				else if(colAl.equals("OWNER") )
				{
					if(!PersistenceHandler.isPGSQL || !PersistenceHandler.isMSSQL){
						selectColumnCond = selectColumnCond.replace("\\\\", "\\");
					}
					String valueArr[] = selectColumnCond.split(",");
					int valueArrSize = valueArr.length;
					for(int k =0;k<valueArrSize;k++)
					{
						if(k==0)
						{
							criteriaQuery = "USERID "+queryconst+" '" +PersistenceHandler.getUserId(valueArr[k])+"'";
						}
						else
						{
							if(operator.equals("NOT_EQUAL") || queryconst.equals("NOT LIKE") )
							{
								criteriaQuery= criteriaQuery + " AND " + " USERID "+queryconst+" '" +PersistenceHandler.getUserId(valueArr[k])+"'";
							}
							else
							{
								criteriaQuery= criteriaQuery + " OR " + " USERID "+queryconst+" '" +PersistenceHandler.getUserId(valueArr[k])+"'";	
							}
						}
					}
					if(criteriaQuery==null)
					{
						criteriaQuery="";
					}
					if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL){
						criteriaQuery=criteriaQuery+" and (PTRX_ATYPE=0)";
					}
				}
				else
				{
					if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && PersistenceHandler.isPGSQL){
						criTableName = "\"" +tableName+ "\"";
					}
					if( tableName.indexOf("PTRX_RNAME")!=-1 )
					{
						String valueArr[] = selectColumnCond.split(",");
						int valueArrSize = valueArr.length;
						if(valueArrSize>=2)
						{
							for(int l=0;l<valueArrSize;l++)
							{
								String valueArrStr=ClientUtil.escapeChars(valueArr[l] , "'");
								valueArrStr = TemplateAPI.getEscapedSearchString(valueArrStr);
								if(l==0)
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '%" + valueArrStr + "%'";
								}
								else
								{
									criteriaQuery= criteriaQuery + " AND " + criTableName + " "+queryconst+" '%" + valueArrStr +"%'";
								}
							}
							criteriaQuery = criteriaQuery + " or "+criTableName + " IS NULL";
							criteriaQuery= " ( " +criteriaQuery+ " ) ";
						}
						else
						{
							criteriaQuery = "(" + criTableName + " "+queryconst+" '" + value + "' or "+criTableName+" IS NULL)";
						}
					}
					else
					{
						criteriaQuery = "(" + criTableName + " "+queryconst+" '" + value + "' or "+criTableName+" IS NULL)";
					}
				}
			}

			crCriteria = crCriteria.replaceFirst("C"+critDisplayId, criteriaQuery);
			m++;
		}
		if(m>0)
		{	
			crCriteria = crCriteria.replace("${XLSACCIDS}", "\\$\\{XLSACCIDS\\}");
			crCriteria = crCriteria.replace("${USRGRPUSERIDS}", "\\$\\{USRGRPUSERIDS\\}");
			crCriteria = crCriteria.replace("${USRGRPACCIDS}", "\\$\\{USRGRPACCIDS\\}");
			criteriaQuery =crCriteria;
		}

		if(startDate!=null && endDate!=null && !startDate.equals("") && !endDate.equals("") && criteriaQuery!=null && !criteriaQuery.equals(""))
		{
			if(crDuratType.equals("CUSTOM_DATE"))
			{
				criteriaQuery += " and ( Ptrx_UserAudit.LASTACCESSEDTIME between '" + toDateLiteral(startDate) +" 00:00:00"+ "' and '" + toDateLiteral(endDate)+" 23:59:59"+"')";
			}
			else
			{
				criteriaQuery += " and ( Ptrx_UserAudit.LASTACCESSEDTIME between '\\$\\{STARTDATE\\} 00:00:00' and '\\$\\{ENDDATE\\} 23:59:59')";
			}
		}

		if(criteriaQuery==null)
		{
			query = query.replaceAll("\\$\\{CRITERIA\\}","1=1");
		}
		else
		{
			query = query.replaceAll("\\$\\{CRITERIA\\}",criteriaQuery);
		}
		return query;
	}

	private static String toDateLiteral(String date)
	{
		String literal = date.replace("'", "''");
		if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
			literal = literal.replace("\\", "\\\\");
		}
		return Matcher.quoteReplacement(literal);
	}
		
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

    public static void deleteCRViewConfigurationRow(Long viewId) throws Exception{        
        Column col = new Column("ViewConfiguration", "VIEWNAME_NO");
        Criteria crit = new Criteria(col, viewId, 2);
        DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", crit);
        // Passing a null criteria deletes every row fetched above, that is, every row matching
        // viewId.
        dataObj.deleteRows("ViewConfiguration", (Criteria)null);
        PersistenceHandler.update(dataObj);
    }
    
    public static void deleteCRACColumnConfigRow(String crViewName) throws Exception{   
        Column col = new Column("ACColumnConfigurationList", "NAME");
        Criteria crit = new Criteria(col, crViewName, 2);
        DataObject dataObj = PersistenceHandler.getObjects("ACColumnConfigurationList", crit);
        // All column configuration lists with this exact name are deleted.
        dataObj.deleteRows("ACColumnConfigurationList", (Criteria)null);
        PersistenceHandler.update(dataObj);
    }
    
    public static void deleteCRMenuItemRow(String crViewName) throws Exception{        
        Column col = new Column("MenuItem", "MENUITEMID");
        // A menu item's id is the view name prefixed with "Menu".
        Criteria crit = new Criteria(col, "Menu"+crViewName, 2);
        DataObject dataObj = PersistenceHandler.getObjects("MenuItem", crit);
        dataObj.deleteRows("MenuItem", (Criteria)null);
        PersistenceHandler.update(dataObj);
    }
    
    /**
     * This overload is the same as the four-argument call with auditing on.
     */
    public static void deleteCustomReport(String[] ids, String loginUser, String ipAddress) throws Exception {
    	deleteCustomReport(ids, loginUser, ipAddress, true);
    }
    
    /**
     * An exception on any id is logged at FINEST and swallowed, so the remaining ids are skipped,
     * the cache is not cleared, and the caller never sees the failure.
     */
    public static void deleteCustomReport(String[] ids, String loginUser, String ipAddress, boolean isDeleteAudited) throws Exception {
        try{
            if (ids != null) {
                int length = ids.length;
                Criteria cr1 = null;
                Criteria cr2 = null;
                for (int i = 0; i < length; i++) {
                    // Each id must parse as a long. A non-numeric id ends the whole batch through
                    // the catch below.
                    Hashtable crViewDetails = getCRViewDetails(Long.parseLong(ids[i]));
                    String customViewName = (String) crViewDetails.get("CRVIEWNAME");
                    String reportName = (String) crViewDetails.get("CRREPORTNAME");
                    deleteCRSelectQueryRow((Long) crViewDetails.get("QUERYID"));
                    deleteCRViewConfigurationRow((Long) crViewDetails.get("VIEWID"));
                    deleteCRACColumnConfigRow(customViewName);
                    deleteCRMenuItemRow(customViewName);
                    
                    // A companion "Menu" view may exist for the report. It is removed only when
                    // both its query id and its view id are found.
                    Long queryId = getCRQueryId("Menu" + customViewName);
                    Long viewId = getCRViewId("Menu" + customViewName);
                    if(queryId != null && viewId != null) {
                        deleteCRSelectQueryRow(queryId);
                        deleteCRViewConfigurationRow(viewId);
                        deleteCRACColumnConfigRow("Menu" + customViewName);
                        deleteCRMenuItemRow("Menu" + customViewName);
                    }
                    // The "Xls" companion has no menu item, so only its query, view and column
                    // config are removed.
                    queryId = getCRQueryId("Xls" + customViewName);
                    viewId = getCRViewId("Xls" + customViewName);
                    if(queryId != null && viewId != null) {
                        deleteCRSelectQueryRow(queryId);
                        deleteCRViewConfigurationRow(viewId);
                        deleteCRACColumnConfigRow("Xls" + customViewName);
                    }
                    
                    // This removes the report's own Ptrx_CRViewCreated row and its schedule row
                    // named "CR_<id>_Schedule_Notification". For id 42 the schedule row is
                    // "CR_42_Schedule_Notification".
                    cr1 = new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), ids[i], 0);
                    cr2 = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), "CR_" + ids[i] + "_Schedule_Notification", 0);
                    PersistenceHandler.delete(cr1);
                    PersistenceHandler.delete(cr2);
                    // Passing false skips both the schedule teardown and the audit entry. The rows
                    // above are deleted either way.
                    if (isDeleteAudited) {
                        deleteCustomReportSchedule("CR_" + ids[i]);
                        PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.CustomReportName", new Object[]{reportName}), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.customReportDeleted, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.CustomReportUtils.CustomReportDeleted", new String[]{reportName}));
                    }
                }
                
                // The cache is cleared once for the whole batch, and only when every id got
                // through.
                CacheManager.getCacheRepository().clearCachedData();
                
            }
        }catch(Exception ex){
            logger.log(Level.FINEST, ex.getMessage(), ex);
        }
    }
    
    /**
     * Returns COLUMNNAME_i and COLUMNID_i pairs in the order the rows come back. No sort column is
     * set.
     */
    public static Hashtable getCRViewDisplayColumns(Long crViewId) throws Exception{
        
        Hashtable crDisplayColumns = new Hashtable();
        
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewColumnDetails"));
            Column column = new Column("Ptrx_CRViewColumnDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria  = new Criteria(new Column("Ptrx_CRViewColumnDetails","CRVIEWID"), crViewId, 0);
            queryImpl.setCriteria(criteria);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewColumnDetails");
            
            int i = 0;
            // Hashtable rejects null values, so a null display name ends the loop. The pairs
            // gathered so far are still returned.
            while(it.hasNext()){
                Row rw = (Row) it.next();
                Long columnId = (Long) rw.get("COLUMN_ID");
                String columnName = getCRColumnDisplayName(columnId);
                crDisplayColumns.put("COLUMNNAME_"+i, columnName);
                crDisplayColumns.put("COLUMNID_"+i, columnId);                
                i++;
            }
        }
        catch(Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crDisplayColumns;
    }
    
    /**
     * Rows are sorted by DISPLAY_ORDER ascending, so index i follows display order. Seven keys are
     * stored per criterion.
     */
    public static Hashtable getCRViewCriteriaDetails(Long crViewId) throws Exception{
        
        Hashtable crViewCriteria = new Hashtable();
        
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCriteriaDetails"));
            Column column = new Column("Ptrx_CRViewCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria  = new Criteria(new Column("Ptrx_CRViewCriteriaDetails","CRVIEWID"), crViewId, 0);
            queryImpl.setCriteria(criteria);
            Column col2 = new Column("Ptrx_CRViewCriteriaDetails", "DISPLAY_ORDER");
            SortColumn sc = new SortColumn(col2, true);
            queryImpl.addSortColumn(sc);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewCriteriaDetails");
            
            int i = 0;
            while(it.hasNext()){
                Row rw = (Row) it.next();
                Long columnId = (Long) rw.get("COLUMN_ID");
                String columnName = getCRColumnDisplayName(columnId);
                // Any null field makes Hashtable.put throw. The loop then stops, and the entries
                // already stored are returned.
                crViewCriteria.put("SELECTCOLUMN_"+i, rw.get("CRITERIATYPE"));
                crViewCriteria.put("MATCHTYPE_"+i, rw.get("LOGICALOPERATOR"));
                crViewCriteria.put("SELECTCOLUMNCOND_"+i, rw.get("SEARCHVALUE"));
                crViewCriteria.put("FILTERCOLUMNID_"+i, columnId);
                crViewCriteria.put("FILTERCOLUMN_"+i, columnName);
                crViewCriteria.put("GROUPID_"+i, rw.get("CRITGROUP_ID"));
                // DISPLAY_ORDER is read as Integer and stored widened to Long.
                crViewCriteria.put("CRITDISPLAYID_"+i, new Long(((Integer)rw.get("DISPLAY_ORDER")).intValue()));
                i++;
            }
        }
        catch(Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crViewCriteria;
    }
    
    /**
     * A report column is kept when its display name is not among the values of dispayColumns. Kept
     * columns are renumbered from 0, so for report columns A, B, C with B displayed, the result is
     * COLUMNNAME_0=A and COLUMNNAME_1=C.
     */
    public static Hashtable getCRViewNonDisplayColumns(Hashtable dispayColumns, Hashtable reportColumns, String subModuleName) throws Exception{
        
        Hashtable nonDisplayColumns = new Hashtable();
        
        try{
            int dispayColumnsSize = dispayColumns.size()/2;
            // Each column holds two keys, COLUMNNAME_i and COLUMNID_i, so half the size is the
            // column count. Six entries mean three columns.
            int crColumnsSize = reportColumns.size()/2;
            
            int j = 0;
            for(int i=0; i<crColumnsSize; i++){
                if(!dispayColumns.containsValue(reportColumns.get("COLUMNNAME_"+i))){
                    nonDisplayColumns.put("COLUMNNAME_"+j, reportColumns.get("COLUMNNAME_"+i));
                    nonDisplayColumns.put("COLUMNID_"+j, reportColumns.get("COLUMNID_"+i));
                    j++;
                }
            }
        }
        catch(Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return nonDisplayColumns;
        
    }
    
    public static Hashtable getCRViewDateCriteria(Long crViewId) throws Exception{
        
        Hashtable crDateCriteria = new Hashtable();
        
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewDateFilter"));
            Column column = new Column("Ptrx_CRViewDateFilter", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria  = new Criteria(new Column("Ptrx_CRViewDateFilter","CRVIEWID"), crViewId, 0);
            queryImpl.setCriteria(criteria);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewDateFilter");
            
            // Each row overwrites the same four keys, so with several rows only the last one is
            // kept. With none, the table is empty.
            while(it.hasNext()){
                Row rw = (Row) it.next();
                Timestamp st = (Timestamp) rw.get("STARTDATE");
                Timestamp en = (Timestamp) rw.get("ENDDATE");
                // The query option and the custom field are read by column position, not by name.
                // Reordering the table's columns changes what lands in these keys.
                String queryoption= (String) rw.get(5);
                String customfield= (String) rw.get(6);
                
                // Dates are reduced to day precision, e.g. "2020-03-15", and any time of day is
                // dropped.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                
                crDateCriteria.put("STARTDATE", dateFormat.format(st));
                crDateCriteria.put("ENDDATE", dateFormat.format(en));
                crDateCriteria.put("QUERYOPTION", queryoption);
                crDateCriteria.put("CUSTOMDATEFIELD", customfield);
            }
        }
        catch(Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crDateCriteria;
    }
    
    
    /**
     * Only the first Schedule row named "<reportType>_Schedule_Notification" and its first
     * Task_Input row are used. The schedule is removed through that row's INSTANCE_ID.
     */
    public static void deleteCustomReportSchedule(String reportType) throws Exception {
        if (PMPNotificationUtils.isReportScheduleAvailable(reportType, true)) {
            DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", reportType + "_Schedule_Notification");
            Row row;
            if (dataObj.containsTable("Schedule")) {
                row = dataObj.getFirstRow("Schedule");
                Long schId = (Long) row.get("SCHEDULE_ID");
                dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
                row = dataObj.getFirstRow("Task_Input");
                Long instanceId = (Long) row.get("INSTANCE_ID");
                ScheduleUtil sutil = new ScheduleUtil();
                sutil.deleteSchedule(instanceId.toString());
            }
        }
    }
    
    // Maps a report column name to its spreadsheet column key; null when unknown.
    public static String getXlsColumnName(String colName) throws Exception{
        try {
            String xlColumnName = null;
            if (colName != null) {
                if (colName.equals("RESOURCENAME")) {
                    xlColumnName = "PTRX_RNAME";
                }
                else if (colName.equals("LOGINNAME")) {
                    xlColumnName = "PTRX_LNAME";
                }
                else if (colName.equals("IPADDRESS")) {
                    xlColumnName = "PTRX_DNSN";
                }
                else if (colName.equals("DEPARTMENT")) {
                    xlColumnName = "PTRX_DEPT";
                }
                else if (colName.equals("LOCATION")) {
                    xlColumnName = "PTRX_LOTN";
                }
                else if (colName.equals("OPERATINGSYSTEM")) {
                    xlColumnName = "PTRX_OSTYPE";
                }
                else if (colName.equals("DESCRIPTION")) {
                    xlColumnName = "PTRX_NOTES";
                }
                else if (colName.equals("RESOURCEDESC")) {
                    xlColumnName = "PTRX_DESC";
                }
                else if (colName.indexOf("RCOLUMN_CHAR") != -1) {
                    xlColumnName = colName;
                    xlColumnName = xlColumnName.replace("RCOLUMN_CHAR", "C");
                }
                else if (colName.equals("RCOLUMN_LONG1")) {
                    xlColumnName = "C10";
                }
                else if (colName.equals("RCOLUMN_LONG2")) {
                    xlColumnName = "C11";
                }
                else if (colName.equals("RCOLUMN_LONG3")) {
                    xlColumnName = "C12";
                }
                else if (colName.equals("RCOLUMN_LONG4")) {
                    xlColumnName = "C13";
                }
                else if (colName.equals("RCOLUMN_DATE1")) {
                    xlColumnName = "C14";
                }
                else if (colName.equals("RCOLUMN_DATE2")) {
                    xlColumnName = "C15";
                }
                else if (colName.equals("RCOLUMN_DATE3")) {
                    xlColumnName = "C16";
                }
                else if (colName.equals("RCOLUMN_DATE4")) {
                    xlColumnName = "C17";
                }
                else if (colName.equals("RCOLUMN_FILE1")) {
                    xlColumnName = "C21";
                }
                else if (colName.equals("RCOLUMN_FILE2")) {
                    xlColumnName = "C22";
                }
                else if (colName.equals("RCOLUMN_FILE3")) {
                    xlColumnName = "C23";
                }
                else if (colName.equals("RCOLUMN_FILE4")) {
                    xlColumnName = "C24";
                }
                else if (colName.indexOf("ACOLUMN_CHAR") != -1) {
                    xlColumnName = colName;
                    xlColumnName = xlColumnName.replace("ACOLUMN_CHAR", "A");
                }
                else if (colName.equals("ACOLUMN_LONG1")) {
                    xlColumnName = "A10";
                }
                else if (colName.equals("ACOLUMN_LONG2")) {
                    xlColumnName = "A11";
                }
                else if (colName.equals("ACOLUMN_LONG3")) {
                    xlColumnName = "A12";
                }
                else if (colName.equals("ACOLUMN_LONG4")) {
                    xlColumnName = "A13";
                }
                else if (colName.equals("ACOLUMN_DATE1")) {
                    xlColumnName = "A14";
                }
                else if (colName.equals("ACOLUMN_DATE2")) {
                    xlColumnName = "A15";
                }
                else if (colName.equals("ACOLUMN_DATE3")) {
                    xlColumnName = "A16";
                }
                else if (colName.equals("ACOLUMN_DATE4")) {
                    xlColumnName = "A17";
                }
                else if (colName.equals("ACOLUMN_FILE1")) {
                    xlColumnName = "A21";
                }
                else if (colName.equals("ACOLUMN_FILE2")) {
                    xlColumnName = "A22";
                }
                else if (colName.equals("ACOLUMN_FILE3")) {
                    xlColumnName = "A23";
                }
                else if (colName.equals("ACOLUMN_FILE4")) {
                    xlColumnName = "A24";
                }
                else if (colName.equals("NAME")) {
                    xlColumnName = "POLICY";
                }
            }
            return xlColumnName;
        }
        catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * If the join returns several rows, the last submodule name wins. Any failure returns null
     * without logging.
     */
    public static String getCRSubModuleName(Long crViewId) {
        try {
            Table baseTable = new Table("Ptrx_CRSubModule");
            SelectQuery query = new SelectQueryImpl(baseTable);
            String confJoinCol1[] = {"SUBMODULE_ID"};
            String confJoinCol2[] = {"SUBMODULE_ID"};
            Column confColumn = new Column("Ptrx_CRSubModule", "*");
            query.addSelectColumn(confColumn);
            Join qJoin = new Join("Ptrx_CRSubModule", "Ptrx_CRViewCreated", confJoinCol1, confJoinCol2, 2);
            query.addJoin(qJoin);
            Column col = new Column("Ptrx_CRViewCreated", "CRVIEWID");
            Criteria crit = new Criteria(col, crViewId, 0);
            query.setCriteria(crit);
            DataObject dataObject = PersistenceHandler.persistence.get(query);
            Iterator it = dataObject.getRows("Ptrx_CRSubModule");
            String subModuleName = null;
            while(it.hasNext()){
                Row rw = (Row) it.next();
                subModuleName = (String) rw.get("SUBMODULE_NAME");
            }
            return subModuleName;
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Only saved reports whose REPORTTYPE is 1 are listed, sorted by report name ascending, with
     * five keys per report under the suffix _i.
     */
    public static Hashtable getCustomReportDetails() throws Exception{
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
            Column column = new Column("Ptrx_CRViewCreated", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria  = new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"), Boolean.TRUE, 0);
            Criteria c1 = new Criteria(new Column("Ptrx_CRViewCreated","REPORTTYPE"), Integer.valueOf(1), 0);
            criteria = criteria.and(c1);
            queryImpl.setCriteria(criteria);
            
            Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
            SortColumn sc = new SortColumn(col1, true);
            queryImpl.addSortColumn(sc);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewCreated");
            
            int i = 0;
            Hashtable customReportDetails = new Hashtable();
            // A null column value, such as an empty description, makes put throw. The method then
            // returns null instead of a partial table.
            while(it.hasNext()){
                Row rw = (Row) it.next();
                customReportDetails.put("CRREPORTNAME_"+i, rw.get("CRREPORTNAME"));
                customReportDetails.put("CRVIEWNAME_"+i, rw.get("CRVIEWNAME"));
                customReportDetails.put("CRDESC_"+i, rw.get("DESCRIPTION"));
                customReportDetails.put("CRVIEWID_"+i, rw.get("CRVIEWID"));
                customReportDetails.put("CRSUBMODULEID_"+i, rw.get("SUBMODULE_ID"));
                i++;
            }
            return customReportDetails;
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
        
    }
    
    /**
     * The user may delete when PRIVACY equals 1 or when they created the report. Any other user
     * gets an access-forbidden audit entry and false.
     */
    public static  boolean delCReport(Long crViewId) throws Exception{
        // The credential lookups sit outside the try, so a failure here is thrown to the caller
        // instead of returning false.
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        String loginUser = AuthUtil.getUserCredential().getLoginName();      
        try{
            
            DataObject obj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWID", crViewId);
            Row rw = obj.getFirstRow("Ptrx_CRViewCreated");
            if(((Integer)rw.get("PRIVACY")).equals(1) || ((String) rw.get("CREATEDBY")).equals(loginUser)){
                String[] ids = new String[1];
                ids[0] = crViewId.toString();
                // deleteCustomReport swallows its own errors, so true only means the permission
                // check passed.
                deleteCustomReport(ids, loginUser, ipAddress);
                return true;
            }else{
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",new Object[]{}), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.CustomReportUtils.Unauthorized_delete_performed", new String[]{(String) rw.get("CRREPORTNAME")}));
            }
        }catch(Exception e){
            return false;
        }
        return false;
    } 
	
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

    public static void createDefaultCustomReports()throws Exception
    {
        
        CustomReportDetails crd = null;
        // The existence check matches on the localized report name, so it only finds a row saved
        // with the same message text.
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRREPORTNAME", I18NUtil.getMsg("java.CustomReportUtils.Resources_associated_with_landing_server_in_last_month"));
        if(!dObj.containsTable("Ptrx_CRViewCreated"))
        {
            crd = createCustomReportDetails(false, AuditConstants.landingServerResAssociation, I18NUtil.getMsg("java.CustomReportUtils.Resources_associated_with_landing_server_in_last_month"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils_List_of_associated_resources_for_landing_server_in_one_month"));
            createMickeyView(crd, true);
        }
        
        crd = null;
        dObj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRREPORTNAME", I18NUtil.getMsg("java.CustomReportUtils.Passwords_retrieve_failed_in_the_last_week"));
        if(!dObj.containsTable("Ptrx_CRViewCreated"))
        {
            crd = createCustomReportDetails(false, AuditConstants.passwordRetrieveFailed, I18NUtil.getMsg("java.CustomReportUtils.Passwords_retrieve_failed_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_passwords_retrieve_failed_in_the_last_week"));
            createMickeyView(crd, true);
        }
        // Only the reports below depend on the one-time flag. The two reports above are checked
        // one by one by name, so they are still added when the flag is already set.
        boolean isCRCreated = isCustomReportCreated();
        if(isCRCreated)
        {
            logger.log(Level.FINEST,"Already default Custom Reports created. Hence returning..");
            return;
        }
        logger.log(Level.INFO,"Going to create the default custom reports...");
        
        crd =  createCustomReportDetails(false, AuditConstants.passwordRetrieved, I18NUtil.getMsg("java.CustomReportUtils.Passwords_accessed_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_passwords_retrieved_in_the_last_week"));
        createMickeyView(crd, true);

        crd = createCustomReportDetails(false, AuditConstants.passwordChanged, I18NUtil.getMsg("java.CustomReportUtils.Passwords_modified_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_passwords_modified_in_the_last_week"));
        createMickeyView(crd, true);

        crd = createCustomReportDetails(false, AuditConstants.passwordApproved, I18NUtil.getMsg("java.CustomReportUtils.Password_access_requests_approved_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_password_access_requests_approved"));
        createMickeyView(crd, true);

        crd = createCustomReportDetails(false, AuditConstants.passwordRejected, I18NUtil.getMsg("java.CustomReportUtils.Password_access_requests_denied_in_the_last_week"), "Resource Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_password_access_requests_turned_down"));
        createMickeyView(crd, true);

        crd = createCustomReportDetails(true, AuditConstants.userAuthenticationFailed, I18NUtil.getMsg("java.CustomReportUtils.Failed_user_authentication_attempts_in_the_last_month"), "User Audit", I18NUtil.getMsg("java.CustomReportUtils.List_of_users_who_have_had_failed_authentication_in_the_last_month"));
        createMickeyView(crd, true);
        createDefaultQueryReports(true);
        // The flag is only set after every report above and the query reports have been created,
        // so an exception earlier leaves it unset and the next call runs this whole block again.
        updateDefaultCustomReportCreatedConfKey(true);
    }
    
    /**
     * Builds the settings for one default audit report. The report filters on column id 10 with
     * EQUAL against operationType, over a 7-day window or a 30-day window.
     */
    private static CustomReportDetails createCustomReportDetails(boolean isUserAudit, String operationType, String reportName, String subModuleName, String description) throws Exception
    {
        CustomReportDetails crd = new CustomReportDetails();
        ArrayList dColumnList = new ArrayList();

        // User audit reports show six display columns and the others show seven. The values are
        // column ids from the report column table, kept in display order.
        if(isUserAudit)
        {
            dColumnList.add(new Long(19));
            dColumnList.add(new Long(9));
            dColumnList.add(new Long(10));
            dColumnList.add(new Long(11));
            dColumnList.add(new Long(12));
            dColumnList.add(new Long(13));
        }
        else
        {
            dColumnList.add(new Long(17));
            dColumnList.add(new Long(18));
            dColumnList.add(new Long(9));
            dColumnList.add(new Long(10));
            dColumnList.add(new Long(11));
            dColumnList.add(new Long(12));
            dColumnList.add(new Long(13));
        }
        crd.displayColumnList = dColumnList;
        ArrayList critColumnListLocal = new ArrayList ();
        critColumnListLocal.add(new Long(10));
        crd.critColumnList = critColumnListLocal;
        Hashtable criteriaHash = new Hashtable();
        // The _0 suffix indexes the single criterion. crCriteria "C1" below refers to it.
        criteriaHash.put("MATCHTYPE_0", "and");
        criteriaHash.put("CRITDISPLAYID_0", Long.parseLong("0"));
        criteriaHash.put("GROUPID_0", Long.parseLong("0"));
        criteriaHash.put("FILTERCOLUMN_0", Long.parseLong("10"));
        criteriaHash.put("SELECTCOLUMNCOND_0", operationType);
        criteriaHash.put("SELECTCOLUMN_0", "EQUAL");
        crd.criteriaList = criteriaHash;
        crd.crCriteria = "C1";
        crd.reportName = reportName;
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar working = (Calendar) now.clone();
        //For user audit and landing server association report only, we are setting the duration to LAST_30_DAYS
        if(isUserAudit || operationType.equals(AuditConstants.landingServerResAssociation))
        {
        
            crd.crDurationType = "LAST_30_DAYS";
            working.add(Calendar.DAY_OF_YEAR, -30);
            crd.crStartDate = formatter.format(working.getTime());
            crd.crEndDate = formatter.format(now.getTime());
        } else {
            crd.crDurationType = "LAST_7_DAYS";
            working.add(Calendar.DAY_OF_YEAR, -7);
            crd.crStartDate = formatter.format(working.getTime());
            crd.crEndDate = formatter.format(now.getTime());
        }
        crd.subModuleName = subModuleName;
        crd.reportSaveType = "Save";
        crd.description = description;
        // All three view names share one millisecond timestamp, so the menu and Xls views can be
        // mapped back to the base view by removing their prefix.
        crd.customViewName = "CustomReport_" + System.currentTimeMillis();
        crd.customViewMenuName = "Menu" + crd.customViewName;
        crd.customXlsViewName = "Xls" + crd.customViewName;
        crd.setUserName("System");
        crd.setIpAddress("localhost");
        return crd;
    }

    // this method is used to get the non-zero Criteria Group Ids based on CRViewId

    public static ArrayList getCRViewCriteriaGroupId(Long crViewId) throws Exception {
        ArrayList crViewCriteriaGrpId = new ArrayList();
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCriteriaDetails"));
            Column column = new Column("Ptrx_CRViewCriteriaDetails","*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_CRViewCriteriaDetails","CRVIEWID"), crViewId, QueryConstants.EQUAL);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRViewCriteriaDetails");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                Long groupId = (Long)rw.get("CRITGROUP_ID");
                // Group id 0 marks a criterion with no group (the default reports use GROUPID_0 =
                // 0), so it is left out.
                if (groupId != 0) {
                    crViewCriteriaGrpId.add(groupId);
                }
            }
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crViewCriteriaGrpId;
    }

    /**
     * Returns an extra SQL OR fragment that adds resId to a menu view whose criteria groups do not
     * already contain it.
     */
    public static String getCrMenuCriteria2Value(String viewName, Long resId) {
        String criteria2 = "";
        // Strips the four-character "Menu" prefix for the database lookup, while the cached group
        // list is keyed by the full view name.
        String crViewName = viewName.substring(4);
        Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
        String regGrpId  = (String) regGrpList.get(viewName);
        String[] resGrpIdArr = null;
        if (regGrpId != null) {
            resGrpIdArr = regGrpId.split(",");
        }
         
        try {
            if (resGrpIdArr == null || resGrpIdArr.length == 0) {
                Long crViewId = CustomReportUtils.getCRViewID(crViewName);
                ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
                int critGroupIdsSize = critGroupIds.size();
                String[] groupIdArr = new String[critGroupIdsSize];
                for (int j = 0; j < critGroupIdsSize; j++) {
                    Long grpId = (Long) critGroupIds.get(j);
                    groupIdArr[j] = grpId.toString();
                }
                if (critGroupIdsSize != 0) {
                   ArrayList resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
                   // The OR clause adds this resource only when the view has criteria groups and
                   // the resource is not already one of their members. In every other case,
                   // including errors, an empty string is returned.
                   if (!resGroupsResourceIds.contains(resId)) {
                       criteria2 = " OR Ptrx_Account.RESOURCEID=" + resId;
                   }
                }
            } else {
                ArrayList resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(resGrpIdArr);
                // With cached group ids, an empty member list adds no clause.
                if (resGroupsResourceIds.size() != 0) {
                    if (!resGroupsResourceIds.contains(resId)) {
                        criteria2 = " OR Ptrx_Account.RESOURCEID=" + resId;
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
            return criteria2;
        }

        return criteria2;

    }

    public static String getCRViewAccIds(String viewName) {
        String crViewName = viewName;
        // Menu and Xls views share their criteria with the base view, named as in
        // createCustomReportDetails ("Menu" + name, "Xls" + name), so the prefix is removed before
        // any lookup.
        if (viewName.substring(0, 3).equals("Xls")) {
            crViewName = viewName.substring(3);
        } else if (viewName.substring(0, 4).equals("Menu")) {
            crViewName = viewName.substring(4);
        }
        try {
            Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
            String regGrpId  = (String) regGrpList.get(crViewName);
            StringBuilder accId = new StringBuilder();
            String[] resGrpIdArr = null;
            if (regGrpId != null) {
                resGrpIdArr = regGrpId.split(",");
            } else {
                Long crViewId = CustomReportUtils.getCRViewID(crViewName);
                ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
                int critGroupIdsSize = critGroupIds.size();
                resGrpIdArr = new String[critGroupIdsSize];
                for (int j = 0; j < critGroupIdsSize; j++) {
                    Long grpId = (Long) critGroupIds.get(j);
                    resGrpIdArr[j] = grpId.toString();
                }
            }
            ArrayList accIdList = ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
            int accIdSize = accIdList.size();
            if (accIdSize != 0) {
                int i = 0;
                for (i = 0; i < accIdSize; i++) {
                    Long accountId = (Long) accIdList.get(i);
                    if (i == 0) {
                        accId.append(accountId.toString());
                    } else {
                        accId.append(",").append(accountId.toString());
                    }
                }
            } else {
                // An empty result becomes "0", and so does any exception (see the return below),
                // so callers always get a non-empty comma list, for example "4,7,9" or "0".
                accId.append("0");
            }
            return accId.toString();
        } catch(Exception ex) {
            logger.log(Level.FINEST, ex.getMessage(), ex);
        }
        return "0";
    }

    /**
     * Returns display column details keyed by column id. On error the map may be empty or partial.
     */
    public static HashMap getCRViewSelectColumns(Long crViewId) throws Exception {

        HashMap crDisplayColumns = new HashMap();

        try {
        	Hashtable map = CustomReportDetails.viewCriteriaGroupList;
        	// When the shared table holds a DISPLAYCOLUMNS list, the map is built from it and
        	// crViewId is not used at all.
        	ArrayList displayColumnList = (ArrayList)map.get("DISPLAYCOLUMNS");
        	if (displayColumnList != null) {
        		int displayColumnListSize = displayColumnList.size();
        		for (int i = 0; i < displayColumnListSize; i++) {
        			Hashtable crColumns = getCRColumnsFromColID((Long)displayColumnList.get(i));
        			crColumns.get("COLUMNID");
        			String columnalias = (String)crColumns.get("COLUMNALIAS");
        			String displayName = (String)crColumns.get("DISPLAYNAME");
        			String columnName = (String)crColumns.get("COLUMNNAME");
        			String tableName = (String)crColumns.get("TABLENAME");
        			HashMap crDisplayColDetails = new HashMap();
        			crDisplayColDetails.put("COLUMNNAME", columnName);
        			crDisplayColDetails.put("COLUMNALIAS", columnalias);
        			crDisplayColDetails.put("DISPLAYNAME", displayName);
        			crDisplayColDetails.put("TABLENAME", tableName);
        			crDisplayColumns.put(displayColumnList.get(i), crDisplayColDetails);
        		}
            	return crDisplayColumns;
        	}
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRColumns"));
            Column column = new Column("Ptrx_CRColumns","*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_CRViewColumnDetails", "CRVIEWID"), crViewId, QueryConstants.EQUAL);
            queryImpl.setCriteria(criteria);
            Join columnJoin = new Join("Ptrx_CRColumns","Ptrx_CRViewColumnDetails",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},Join.INNER_JOIN);
            queryImpl.addJoin(columnJoin);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_CRColumns");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                Long columnId = (Long)rw.get("COLUMN_ID");
                HashMap crDisplayColDetails = new HashMap();
                crDisplayColDetails.put("COLUMNNAME", rw.get("COLUMN_NAME"));
                crDisplayColDetails.put("COLUMNALIAS", rw.get("COLUMN_NAME_ALIAS"));
                crDisplayColDetails.put("DISPLAYNAME", rw.get("DISPLAY_NAME"));
                crDisplayColDetails.put("TABLENAME", rw.get("TABLE_NAME"));
                crDisplayColumns.put(columnId, crDisplayColDetails);
            }
        } catch (Exception e) {
            logger.log(Level.FINEST, e.getMessage(), e);
        }
        return crDisplayColumns;
    }

    /**
     * Runs the custom view's SQL after filling its placeholders and collects the RESOURCEID
     * values.
     */
    public static ArrayList getCustomReportResourceIds(String viewName) {
        ArrayList resourceIds = new ArrayList();
        try
        {
           QueryUtil quObj = new QueryUtil();
           ResultSet dataSet =null;
           try
           {
               String query = PersistenceHandler.getSQLQueryForCV(viewName);
               Long orgId = null;
               String accIds = null;
               String mspCriteria = "(1 = 1)";
               // Outside MSP mode the criterion stays "(1 = 1)", which matches every row. With MSP
               // the rows are limited to the resource id range of the organization bound to the
               // current thread.
               if(MSPUtil.isMSPEnabled)
               {
                   orgId = MSPUtil.getOrgIdLongFromThreadLocal();

                   HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                   Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
                   Long startId = idRange[0];
                   Long endId = idRange[1];

                   mspCriteria = "(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
               }

               // The placeholders in the query text are written as ${NAME}. These checks look for
               // {NAME} only, and the replaceAll patterns below escape '$' and the braces as regex
               // metacharacters.
               if(query.contains("{USRGRPACCIDS}") || query.contains("{USRGRPUSERIDS}")) {
                   ArrayList  critGroupIds = new ArrayList();
                   String[] resGrpIdArr = null;
                   Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
                   String regGrpId  = (String) regGrpList.get(viewName);
                   if (regGrpId != null && !regGrpId.isEmpty()) {
                       resGrpIdArr = regGrpId.split(",");
                   } else {
                       Long crViewId = CustomReportUtils.getCRViewID(viewName);
                       critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
                       int critGroupIdsSize = critGroupIds.size();
                       resGrpIdArr = new String[critGroupIdsSize];
                       for (int j = 0; j < critGroupIdsSize; j++) {
                           Long grpId = (Long) critGroupIds.get(j);
                           resGrpIdArr[j] = grpId.toString();
                       }
                   }
                   ArrayList userList = new ArrayList();
                   // The user ids of every listed group are concatenated, so a user in two groups
                   // appears twice in the list.
                   int groupIdSize = resGrpIdArr.length;
                   for (int i = 0; i < groupIdSize; i++) {
                       ArrayList userListTemp = ResourceUtils.getUserGroupMembers(Long.parseLong(resGrpIdArr[i]));
                       userList.addAll(userListTemp);
                   }
                   int userListSize = userList.size();
                   StringBuilder users = new StringBuilder();
                   if (userListSize != 0) {
                       int i = 0;
                       for (i = 0; i < userListSize; i++) {
                           Long userId = (Long) userList.get(i);
                           String operatedName = PMPUtils.getUserAuditName(userId);
                           operatedName = ClientUtil.escapeChars(operatedName, "\'");
                           if (i == 0) {
                               users.append(userId.toString());
                           } else {
                               users.append(",").append(userId.toString());
                           }
                       }
                   } else {
                       // "0" keeps the id list non-empty when no users are found, so the
                       // substituted query text still has a value.
                       users.append("0");
                   }
                   query = query.replaceAll("\\$\\{USRGRPACCIDS\\}", users.toString());
                   query = query.replaceAll("\\$\\{USRGRPUSERIDS\\}", users.toString());
               }

               if(query.contains("{ACCIDS}"))
               {
                   accIds = CustomReportUtils.getCustomReportGroupAccIds(viewName);
                   query = query.replaceAll("\\$\\{ACCIDS\\}", accIds);
               }
               query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1"); //No I18N
               query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT2\\}", mspCriteria); //No I18N
               query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
               dataSet = quObj.executeQuery(query);
               dataSet.getMetaData();
               int l = 0;
               while( dataSet.next() )
               {
                   Long resId = dataSet.getLong("RESOURCEID");
                   // Keeps resource ids distinct, in the order they are first returned.
                   if(!resourceIds.contains(resId))
                   {
                        resourceIds.add(resId);
                   }
               }
           }
           catch(Exception e)
           {
               e.printStackTrace();
               // On any failure here the method returns null instead of an empty list, so callers
               // must tell "query failed" (null) apart from "no resources matched" (empty list).
               resourceIds = null;
           }
           finally
           {
               // Runs on every path, including when the query failed before dataSet was assigned.
               quObj.safeClose(dataSet);
           }
        }
        catch(Exception e)
        {
        }
        return resourceIds;
    }
	
		public static ArrayList getCustomReportResAccountIds(String viewName,Long resId)
		{
			ArrayList accountIds = new ArrayList();
			try{
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			// The default keeps the ${CRITERIA2} slot neutral. It is replaced by an OR clause only
			// when the resource lies outside the view's groups.
			String criteria2 = " and 1=1";
			try{
				String query=PersistenceHandler.getSQLQueryForCV("Menu"+viewName);

				Long crViewId = getCRViewID(viewName);
				String[] resGrpIdArr = null;
				// Group ids come from the cached comma-separated list for this view. The view's
				// criteria groups are used only when that entry is missing or empty.
				Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
				String regGrpId = (String) regGrpList.get(viewName);
				if(regGrpId!=null&&!regGrpId.isEmpty()){
					resGrpIdArr = regGrpId.split(",");
				}else{
					ArrayList critGroupIds = getCRViewCriteriaGroupId(crViewId);
					int critGroupIdsSize = critGroupIds.size();
					resGrpIdArr = new String[critGroupIdsSize];
					for(int j=0;j<critGroupIdsSize;j++){
						Long grpId = (Long)critGroupIds.get(j);
						resGrpIdArr[j] = grpId.toString();
					}
				}
				if(resGrpIdArr.length!=0){
					ArrayList resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(resGrpIdArr);
					// If the resource is not covered by the view's resource groups, the OR widens
					// the query so the accounts of that resource are still returned.
					if(!resGroupsResourceIds.contains(resId)){
						criteria2=" OR Ptrx_Account.RESOURCEID="+resId;
					}
				}
				Long orgId = null;
				String mspCriteria ="(1 = 1)";
				// Under MSP, resources are limited to the current organization's id range, with
				// idRange[0] as the start and idRange[1] as the end. A range {1000, 1999} yields
				// "(RESOURCEID BETWEEN '1000' AND '1999')". An org with no range entry throws and
				// lands in the catch below.
				if(MSPUtil.isMSPEnabled){
					orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long[] idRange   = (Long[])orgIdRangeMap.get(orgId);
					Long startId   = idRange[0];
					Long endId     = idRange[1];
					mspCriteria = "(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
				}

				// The check looks for the bare placeholder text, while replaceAll needs "$" and
				// braces escaped because they are regex metacharacters. Both placeholders receive
				// the same comma-separated member user ids.
				if(query.contains("{USRGRPACCIDS}") || query.contains("{USRGRPUSERIDS}")){
					ArrayList userList = new ArrayList();
					int groupIdSize = resGrpIdArr.length;
					for(int i=0;i<groupIdSize;i++) {
						ArrayList userListTemp = ResourceUtils.getUserGroupMembers(Long.parseLong(resGrpIdArr[i]));
						userList.addAll(userListTemp);
					}
					int userListSize = userList.size();
					StringBuilder users = new StringBuilder();
					if(userListSize != 0){
						int i=0;
						for(i=0;i<userListSize;i++){
							Long userId = (Long) userList.get(i);
							String operatedName = PMPUtils.getUserAuditName(userId);
							operatedName = ClientUtil.escapeChars(operatedName,"'");
							if(i==0){
								users.append(userId.toString());
							}else {
								users.append(",").append(userId.toString());
							}
						}
					}else{
						// An empty member set becomes "0" so the substituted list is never empty.
						// For example, members 5 and 9 give "5,9" and no members give "0".
						users.append("0");
					}
					query = query.replaceAll("\\$\\{USRGRPACCIDS\\}", users.toString());
					query = query.replaceAll("\\$\\{USRGRPUSERIDS\\}", users.toString());
				}
				if(query.contains("{ACCIDS}")){
					String accIds = getCustomReportGroupAccIds(viewName);
					query = query.replaceAll("\\$\\{ACCIDS\\}",accIds);
				}
				// ${SCRITERIA} is always neutralized here, so the query never narrows on it.
				query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
				query = query.replaceAll("\\$\\{RESOURCEID\\}",resId.toString());
				query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT2\\}",mspCriteria);
				query = query.replaceAll("\\$\\{CRITERIA2\\}", criteria2);
				query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				dataSet 	= quObj.executeQuery(query);
				dataSet.getMetaData();
				int l=0;
				// Duplicate ACCOUNTIDs from joined rows are dropped, and first-seen order is kept.
				while(dataSet.next()){
					Long accId = dataSet.getLong("ACCOUNTID");
					if(!accountIds.contains(accId))
						accountIds.add(accId);
				}
			}catch(Exception e){
				// A failure here returns null, not an empty list. Callers must tell "no accounts"
				// apart from "query failed".
				e.printStackTrace(); 
				return null;
			}finally{
				quObj.safeClose(dataSet);
			}
			return accountIds;
			}catch(Exception e){
			return accountIds;
			}
		}

		/**
		 * Returns the accounts of the view's groups as a comma-separated id list, or "0" when
		 * there are none. It uses the same group lookup order as getCustomReportResAccountIds.
		 */
		public static String getCustomReportGroupAccIds(String viewName) throws Exception
		{
			String[] resGrpIdArr = null;
			StringBuilder accId = new StringBuilder();
			Long crViewId = getCRViewID(viewName);
			ArrayList critGroupIds = new ArrayList();
			Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
			String regGrpId = (String) regGrpList.get(viewName);
			if(regGrpId!=null&&!regGrpId.isEmpty()){
				resGrpIdArr = regGrpId.split(",");
			}else{
				critGroupIds = getCRViewCriteriaGroupId(crViewId);
				int critGroupIdsSize = critGroupIds.size();
				resGrpIdArr = new String[critGroupIdsSize];
				for(int j=0;j<critGroupIdsSize;j++){
					Long grpId = (Long)critGroupIds.get(j);
					resGrpIdArr[j] = grpId.toString();
				}
			}
			if(resGrpIdArr!=null){
				ArrayList accIdList = ResourceGroupReportUtils.getResGroupsAccountIds(resGrpIdArr);
				int accIdSize = accIdList.size();
				if(accIdSize!=0){
					int i=0;
					for(i=0;i<accIdSize;i++){
						Long accountId = (Long) accIdList.get(i);
						if(i==0){
							accId.append(accountId.toString());
						}else{
							accId.append(",").append(accountId.toString());
						}
					}
				}else{
					accId.append("0");
				}
			}else{
				accId.append("0");
			}
			return accId.toString();
		}
		/**
		 * A row in Ptrx_QRDisabledUsers means query reports are disabled for the user. Lookup
		 * errors are logged at FINEST and read as "not disabled".
		 */
		public static boolean isQueryReportDisabledForUser(Long userId)
		{
			boolean isQRDisabled = false;
			try
			{

				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_QRDisabledUsers"));
				Column col = new Column("Ptrx_QRDisabledUsers", "*");
				queryImpl.addSelectColumn(col );
				Criteria cri= new Criteria(new Column("Ptrx_QRDisabledUsers", "USER_ID"),userId,0);
				queryImpl.setCriteria(cri);
				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);
				java.util.Iterator it=obj.getRows("Ptrx_QRDisabledUsers");
				if(it.hasNext())
				{isQRDisabled = true;
				}

			}
			catch(Exception e)
			{
				logger.log(Level.FINEST,"Exception occured at isQueryReportDisabledForUser ",e);

			}
			return isQRDisabled;

		}
		/**
		 * Adds the user to the disabled table. Any failure, including an insert the store rejects,
		 * is logged at FINEST and returns false.
		 */
		public static boolean updateQueryReportDisabledUser(Long userId)
		{
			try{
				DataObject newdobj = PersistenceHandler.getNewDO();
				Row QRUser = new Row("Ptrx_QRDisabledUsers");
				QRUser.set("USER_ID",userId);
				newdobj.addRow(QRUser);
				PersistenceHandler.persistence.update(newdobj);
				return true;
			}
			catch(Exception e){
				logger.log(Level.FINEST,"Exception occured at updateQueryReportDisabledUser ",e);
				return false;
			}
		}
		public static boolean updateQueryReportEnabledUser(Long userId) 
		{
			try
			{
				Column col = new Column("Ptrx_QRDisabledUsers","USER_ID");
				Criteria crit = new Criteria(col,userId,0);
				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_QRDisabledUsers",crit);
				// Returns false when the user has no disabled entry, so the delete runs only for a
				// user who is currently disabled.
				if(!dataObj.containsTable("Ptrx_QRDisabledUsers"))
				{

					return false;
				}
				PersistenceHandler.persistence.delete(crit);
				return true;
			}
			catch(Exception e)
			{
				logger.log(Level.FINEST,"Exception occured at updateTwoFactorEnabledUser ",e);
				return false;
			}
		}
		public static Hashtable getQueryReportEnabledUsers()
		{
			Hashtable enabledUsers = new Hashtable();
			try
			{			
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
				Column col = new Column("Ptrx_QRDisabledUsers", "*");

				Column col2 = new Column("AaaLogin", "*");
				ArrayList colList = new ArrayList();
				colList.add(col);
				colList.add(col2);
				queryImpl.addSelectColumns(colList);

				Join join = null;
				join = new Join("AaaLogin","Ptrx_QRDisabledUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},1);	
				queryImpl.addJoin(join);

				// Keeping rows whose Ptrx_QRDisabledUsers.USER_ID is null leaves the logins that
				// have no disabled entry.
				Criteria criteria = new Criteria(new Column("Ptrx_QRDisabledUsers", "USER_ID"), null,0);
				queryImpl.setCriteria(criteria);

				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);

				java.util.Iterator it = obj.getRows("AaaLogin");
				int i = 0;
				while(it.hasNext())
				{
					Row rw = (Row)it.next();
					Long userId = (Long) rw.get("USER_ID");
					String userName = (String) rw.get("NAME");
					// Results are flat, indexed keys: two users give LOGINNAME0, USERNAME0,
					// USERID0 and LOGINNAME1, USERNAME1, USERID1. Readers walk i upward until a
					// key is missing.
					enabledUsers.put("LOGINNAME"+i, userName);
					userName = PMPUtils.getUserAuditName(userId);
					enabledUsers.put("USERNAME"+i, userName);
					enabledUsers.put("USERID"+i,userId);
					i++;
				}
			}
			catch(Exception e)
			{
				logger.log(Level.FINEST,"Exception occured at getQueryReportEnabledUseres",e);
			}
			return enabledUsers;
		}
		public static Hashtable getQueryReportDisabledUsers()
		{
			Hashtable disabledUsers = new Hashtable();
			try
			{			
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
				Column col = new Column("Ptrx_QRDisabledUsers", "*");

				Column col2 = new Column("AaaLogin", "*");
				ArrayList colList = new ArrayList();
				colList.add(col);
				colList.add(col2);
				queryImpl.addSelectColumns(colList);

				Join join = null;
				// This selects only logins that have a matching disabled entry, using the same
				// indexed key layout as getQueryReportEnabledUsers.
				join = new Join("AaaLogin","Ptrx_QRDisabledUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},2);	
				queryImpl.addJoin(join);

				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);

				java.util.Iterator it = obj.getRows("AaaLogin");
				int i = 0;
				while(it.hasNext())
				{
					Row rw = (Row)it.next();
					Long userId = (Long) rw.get("USER_ID");
					String userName = (String) rw.get("NAME");
					disabledUsers.put("LOGINNAME"+i, userName);
					userName = PMPUtils.getUserAuditName(userId);
					disabledUsers.put("USERNAME"+i, userName);
					disabledUsers.put("USERID"+i,userId);
					i++;
				}
			}
			catch(Exception e)
			{
				logger.log(Level.FINEST,"Exception occured at getQueryReportEnabledUseres",e);
			}
			return disabledUsers;
		}
		public static ArrayList getUserGroupIds() throws DataAccessException {
			ArrayList userGroup = new ArrayList();
			Table table1 = new Table("Ptrx_UserGroup");
			SelectQuery sque = new SelectQueryImpl(table1);
			Column c2 = new Column("Ptrx_UserGroup","*");
			sque.addSelectColumn(c2);

			DataObject dobj = PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("Ptrx_UserGroup");
			while(it.hasNext()) {
				Row rw = (Row) it.next();
				// Each entry is "GROUPNAME,USERGROUPID". Parsers should split on the last comma,
				// since the name part is free text.
				userGroup.add(rw.get("GROUPNAME")+","+rw.get("USERGROUPID"));
			}
			return userGroup;
		}

		public static ArrayList getUserIds() throws DataAccessException {
			ArrayList user = new ArrayList();
			Table table1 = new Table("AaaLogin");
			SelectQuery sque = new SelectQueryImpl(table1);
			Column c2 = new Column("AaaLogin","*");
			sque.addSelectColumn(c2);

			DataObject dobj = PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("AaaLogin");
			while(it.hasNext()) {
				Row rw = (Row) it.next();
				// Each entry is "NAME,USER_ID", and the same last-comma rule applies.
				user.add(rw.get("NAME")+","+rw.get("USER_ID"));
			}
			return user;
		}
		/**
		 * Checks whether a saved query report exists that has the given privacy
		 * or was created by the logged in user.
		 */
		public static boolean isPrivacyChanged(String crViewId,int privacy){
			boolean enabled=false;

			String loginUser=AuthUtil.getUserCredential().getLoginName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated","*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"),Boolean.TRUE,0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CRVIEWID"),crViewId,0));

			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated","PRIVACY"),privacy,0);
			criteria1 = criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated","CREATEDBY"),loginUser,0));

			criteria = criteria.and(criteria1);

			queryImpl.setCriteria(criteria);
			Iterator it = null;
			try
			{
				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);
				it = obj.getRows("Ptrx_CRViewCreated");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.log(Level.FINEST,"Exception at CustomReportUtils isPrivacyChanged method");
				// A lookup failure reports false, meaning no matching report.
				return enabled;
			}
			if(it.hasNext()){
				enabled = true;
			}
			return enabled;
		}
		/**
		 * True when the saved report is shared with everyone (privacy 1, per changeReportPrivacy)
		 * or was created by the logged-in user.
		 */
		public static boolean isSaveReportEnabled(Long crViewId){
			String loginUser=AuthUtil.getUserCredential().getLoginName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated","*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"),Boolean.TRUE,0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CRVIEWID"),crViewId,0));

			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated","PRIVACY"),1,0);
			criteria1 = criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated","CREATEDBY"),loginUser,0));

			criteria = criteria.and(criteria1);
			queryImpl.setCriteria(criteria);

			Iterator it = null;
			try
			{
				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);
				it = obj.getRows("Ptrx_CRViewCreated");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.log(Level.FINEST,"Exception at CustomReportUtils IssaveReportEnabled method");
			}
			if(it.hasNext()){
				return true;
			}
			return false;
		}
		public static String changeReportPrivacy(Long crViewId,int privacy,String ipAddress) throws Exception{
			String result = "";
			String oldPrivacy = "";
			String newPrivacy = "";
			String loginUser = AuthUtil.getUserCredential().getLoginName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated","*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"),Boolean.TRUE,0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CRVIEWID"),crViewId,0));
			// Only the creator's own saved report matches. Anyone else falls through to the
			// Access_Forbidden result.
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CREATEDBY"),loginUser,0));

			queryImpl.setCriteria(criteria);

			DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			if(it.hasNext()){
				Row rw = (Row) it.next();
				// This sets PRIVACY on the row fetched above, and update persists the whole data
				// object.
				obj.set("Ptrx_CRViewCreated","PRIVACY",privacy);
				try{
					PersistenceHandler.persistence.update(obj);
					// Privacy 1 is shown as "Everyone" and every other value as "Only me". The old
					// label is taken as the opposite of the new one, not read from the row.
					if(privacy == 1){
						newPrivacy = I18N.getMsg("jsp.reports.queryReports.Everyone");
						oldPrivacy = I18N.getMsg("jsp.reports.queryReports.Only_me");
					}else{
						newPrivacy = I18N.getMsg("jsp.reports.queryReports.Only_me");
						oldPrivacy = I18N.getMsg("jsp.reports.queryReports.Everyone");
					}
					// Audit the privacy change of the query report.
					PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{rw.get("CRREPORTNAME")}), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.queryReportModified,I18NUtil.getMsg("java.CustomReportUtils.Privacy_Changed",new String[] {oldPrivacy,newPrivacy}));
					result = I18N.getMsg("java.CustomReportUtils.Privacy_change_success");
				}catch(Exception e){
					result = I18N.getMsg("java.CustomReportUtils.Privacy_change_failure");
					e.printStackTrace();
				}
			}else{
				logger.log(Level.SEVERE,"Only report owner can change the report privacy");
				result = I18N.getMsg("java.AuditConstants.Access_Forbidden");
			}
			return result;
		}
		/**
		 * Deletes a category only when it belongs to the "Query Report" module and holds no
		 * reports. A non-numeric subModId throws before the try. Exceptions inside the try leave
		 * the result empty.
		 */
		public static String deleteQueryReportGroup(String subModId, String ipAddress){
			String result = "";
			String groupname = getSubModName(Long.valueOf(subModId));
			if(groupname != null){
				try{
					Table table1 = new Table("Ptrx_CRSubModule");
					SelectQuery sque = new SelectQueryImpl(table1);
					Column c2 = new Column("Ptrx_CRSubModule","*");
					sque.addSelectColumn(c2);
					c2 = new Column("Ptrx_CRModule","*");
					sque.addSelectColumn(c2);

					Join qJoin = new Join("Ptrx_CRSubModule","Ptrx_CRModule",new String[]{"MODULE_ID"},new String[]{"MODULE_ID"},2);
					sque.addJoin(qJoin);

					Criteria c3 = new Criteria(Column.getColumn("Ptrx_CRModule","MODULE_NAME"),"Query Report",0);
					Criteria c1 = new Criteria(Column.getColumn("Ptrx_CRSubModule","SUBMODULE_ID"),subModId,0);
					c1 = c1.and(c3);

					sque.setCriteria(c1);
					DataObject dobj = PersistenceHandler.persistence.get(sque);
					Iterator it = dobj.getRows("Ptrx_CRSubModule");
					if(it.hasNext()){
						ArrayList crViewIds = getReportIdsUnderSubMod(Long.valueOf(subModId));
						// Categories that still contain reports are never deleted.
						if(crViewIds.size() > 0){
							result = I18NUtil.getMsg("java.CustomReportUtils.DeletionfailedCRexists");
						}else{
							c1 = new Criteria(Column.getColumn("Ptrx_CRSubModule","SUBMODULE_ID"),subModId,0);
							// The audit entry is written only after the delete has succeeded.
							PersistenceHandler.delete(c1);
							result = I18NUtil.getMsg("java.CustomReportUtils.Deletesuccess");
							String loginUser = AuthUtil.getUserCredential().getLoginName();
							PersistenceHandler.resourceAudit(groupname, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.reportCategoryDeleted, I18NUtil.getMsg("java.customReportUtils.reportCategoryDeleted",new String[]{groupname}));
						}
					}else{
						result = I18NUtil.getMsg("java.CustomReportUtils.Deletionfailed");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				result = I18NUtil.getMsg("java.CustomReportUtils.Deletionfailed");
			}
			return result;
		}

    private static ArrayList constructAllowedTableList()
    {
        ArrayList allowedTables = new ArrayList();
        allowedTables.add("ptrx_account");
        allowedTables.add("ptrx_resource");
        allowedTables.add("aaalogin");
        allowedTables.add("aaauser");
        allowedTables.add("ptrx_owner");
        allowedTables.add("ptrx_superadmin");
        allowedTables.add("ptrx_accessedtime");
        allowedTables.add("ptrx_accesscontroladmin");
        allowedTables.add("ptrx_accesscontrolusers");
        allowedTables.add("ptrx_accesscontrol");
        allowedTables.add("ptrx_requestrelease");
        allowedTables.add("ptrx_resourcegroup");
        allowedTables.add("ptrx_resourcegroupmembers");
        allowedTables.add("ptrx_usergroup");
        allowedTables.add("ptrx_usergroupmembers");
        allowedTables.add("ptrx_userresgroup");
        allowedTables.add("ptrx_resgrpuser");
        allowedTables.add("ptrx_accountusergroup");
        allowedTables.add("ptrx_accountuser");
        allowedTables.add("ptrx_resusergroup");
        allowedTables.add("ptrx_resgrpusergroup");
        allowedTables.add("ptrx_resourceuser");
        allowedTables.add("ptrx_resourcesystem");
        allowedTables.add("ptrx_resourcesystemmembers");
        allowedTables.add("ptrx_useraudit");
        allowedTables.add("ptrx_taskaudit");
        allowedTables.add("ptrx_criteriagroup");
        allowedTables.add("ptrx_criterigrouplogic");
        allowedTables.add("aaapasswordrule");
        allowedTables.add("aaaauthorizedrole");
        allowedTables.add("aaarole");
        allowedTables.add("aaacontactinfo");
        allowedTables.add("aaaaccount");
        allowedTables.add("ptrx_userstwofactorauth");
        allowedTables.add("ptrx_usersmobileaccessdetails");
        allowedTables.add("ptrx_twofactorauth");
        allowedTables.add("ptrx_resourcesync");
        allowedTables.add("ptrx_serviceaccountmapping");
        allowedTables.add("ptrx_schtasksdetails");
        allowedTables.add("ptrx_apppoolaccountmapping");
        allowedTables.add("ptrx_password");
        allowedTables.add("ptrx_passwordrule");
        allowedTables.add("ptrx_usergroupoption");
        return allowedTables;
    }

    public static boolean checkQuery(String query, String loginUser, String ipAddress) throws Exception
    {
        /* Validating the query for update,delete,insert,drop,alter,grant,revoke,into */
        String checkQuery=query.toLowerCase();
        if ((!checkQuery.startsWith("select ") && !checkQuery.startsWith("show ")) || checkQuery.indexOf(" into ")>=0 || checkQuery.indexOf("revoke ")>=0 || checkQuery.indexOf("grant ")>=0 || checkQuery.indexOf("alter ")>=0 || checkQuery.indexOf("drop ")>=0 || checkQuery.indexOf("create ")>=0 || checkQuery.indexOf("insert ")>=0 || checkQuery.indexOf("update ")>=0 || checkQuery.indexOf("delete ")>=0 || checkQuery.indexOf("truncate ")>=0 ) {
            queryReport.put("QUERYERROR",I18NUtil.getMsg("java.CustomReportUtils.Onlyselectqueries"));
            return false;
        }
        if ((checkQuery.indexOf(";")>=0)) {
            queryReport.put("QUERYERROR",I18NUtil.getMsg("java.CustomReportUtils.OnlyOnequeryIsAllowed"));
            return false;
        }
        if(checkQuery.indexOf("column_schar1")>0||checkQuery.indexOf("column_schar2")>0||checkQuery.indexOf("column_schar3")>0){
            queryReport.put("QUERYERROR",I18NUtil.getMsg("java.CustomReportUtils.restrictedColumn",new String[]{"COLUMN_SCHAR"}));
            return false;
        }
        if(!parser(checkQuery, loginUser, ipAddress))//checking for allowedTables
        {
            return false;
        }
        return true;


    }
    public static boolean parser(String query, String loginUser, String ipAddress) throws Exception
    {
        ArrayList tables = new ArrayList();
        String [] words = query.toLowerCase().split("[\\s;]+");
        for(int i=0;i<words.length;i++){
            if(words[i].equals("from")){
                if(!(i+1<words.length) || words[i + 1].equals("(") || words[i + 1].equals("(select")){
                    continue;
                }
                if(!tables.contains(words[i + 1]))
                {
                    while(words[i + 1].endsWith(")"))
                        {
                            words[i + 1] = words[i + 1].substring(0, words[i + 1].length() - 1);
                        }
                    tables.add(words[i + 1]);
                    if(i+2 < words.length && words[i+2].startsWith(","))
                    {
                        queryReport.put("QUERYERROR",I18N.getMsg("java.CustomReportUtils.errorInQuery", new Object[0]));
                        return false;
                    }
                }
                i++; //skipping Table name
            }
            else if(words[i].equals("join")){
                if(!(i+1<words.length) || words[i + 1].equals("(") || words[i + 1].equals("(select")){
                    continue;
                }
                if(!tables.contains(words[i + 1]))
				{
                    while(words[i + 1].endsWith(")"))
                        {
                            words[i + 1] = words[i + 1].substring(0, words[i + 1].length() - 1);
                        }
				    tables.add(words[i + 1]);
                }
                i++; //skipping Table name
            }
        }
        words = null;
        boolean check = allowedTables.containsAll(tables);
        if(!check){
            queryReport.put("QUERYERROR",I18NUtil.getMsg("java.CustomReportUtils.Unknowntable"));
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AuditConstants.Query_Report_Creation_failed_unknowntable"));
        }
        return check;
    }

    // these functions has been added for adding organization criteria for multi tenancy start
    public static String qrAddMspCriteria(String query, String tableName, String columnName) {
        try {
            Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
            HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            Long[] iDRange = orgIdRangeMap.get(orgId);
            Long startId = iDRange[0];
            Long endId = iDRange[1];
            String mspCriteria = " "+columnName+" BETWEEN '"+startId+"' AND '"+endId+"' ";
            String sqlString = query.toLowerCase();
            int index1 = 0,index2,selectIndex,lastIndex,startIndex;
            int index = 0;
            String subQuery1,subQuery2;
            boolean isCriteriaAdded = false,isWhereCri;

            while (true)
            {
                int k=1;
                boolean check=true;
                String word ="";
                index1 = sqlString.indexOf(" "+tableName+" ", index);
                if(index1<0)
                {
                    index1=sqlString.indexOf(" "+tableName, index);
                    while(check && index1 > 0)
                    {
                        if(!(sqlString.charAt(index1+k)==' ') && !(sqlString.charAt(index1+k)==')') )
                        {
                            word=word+sqlString.charAt(index1+k);
                        }
                        else
                        {
                            if(!word.equals(""))
                            {
                                check=false;
                            }
                        }
                        if(index1+k+1 >= sqlString.length())
                        {
                            check=false;
                        }
                        k++;
                    }
                    if(word.equals(tableName))
                    {
                        k=1;
                        check=true;
                        word="";
                    }
                }

                // no further occurrence of the table, stop here
                if(index1<0)
                {
                    if(isCriteriaAdded == true)
                    {
                        return query;
                    }
                    else
                    {
                        return "null";
                    }
                }
                // read the word that precedes the table name
                while(check && index1 > 0) {
                    if(!(sqlString.charAt(index1-k)==' '))
                    {
                        word=sqlString.charAt(index1-k)+word;
                    }
                    else
                    {
                        if(!word.equals("") || index1-k <= 0)
                        {
                            check=false;
                        }
                    }
                    k=k+1;
                }

                index = index1+tableName.length()+1;  // incrementing the index for the next iteration

                // adding the criteria if the table name is not inside the function
                if(index1>0 && (word.equals("from") || word.equals("join")))
                {
                    index2 = index1;
                    ArrayList indices = splitSelectQuery(sqlString, index2);
                    if(indices ==null)
                    {
                        return "null";
                    }
                    selectIndex = (Integer)indices.get(0); lastIndex = (Integer) indices.get(1);
                    boolean isLast = (Boolean) indices.get(2);
                    boolean isSkip = false;
                    if(selectIndex - 10 > 0)
                    {
                        String checkForFunction = sqlString.substring(selectIndex-10,selectIndex);
                        if(checkForFunction.indexOf("stuff")>0 && PersistenceHandler.isMSSQL)
                        {
                            isSkip = true;
                            index = lastIndex;
                        }
                    }

                    subQuery1 = sqlString.substring(selectIndex, lastIndex);
                    subQuery1 = ""; int selIndex = -1,whereIndex = -1;
                    isWhereCri = false;

                    startIndex = selectIndex;
                    subQuery2 = "";
                    subQuery1 = sqlString.substring(0, lastIndex);
                    while(selectIndex != selIndex && subQuery1.indexOf("where",startIndex) > 0)
                    {
                        whereIndex = sqlString.indexOf("where",startIndex);
                        indices = splitSelectQuery(sqlString, whereIndex);
                        selIndex = (Integer)indices.get(0);
                        startIndex = whereIndex+5;
                    }
                    if(whereIndex > 0 && selectIndex == selIndex)
                    {
                        isWhereCri = true;
                        selIndex = subQuery1.lastIndexOf(')');;
                        if(selIndex > 0 && selIndex > whereIndex)
                        {
                            startIndex = selIndex;
                        }
                        else
                        {
                            startIndex = whereIndex;
                        }
                    }
                    else
                    {
                        selIndex = subQuery1.lastIndexOf(')');
                        if(selIndex > 0 && selIndex > selectIndex)
                        {
                            startIndex = selIndex;
                        }
                        else
                        {
                            startIndex = selectIndex;
                        }
                    }
                    indices = new ArrayList();
                    int index3;
                    index3 = subQuery1.indexOf(" group by ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" having ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" order by ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" limit ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" union ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" intersect ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }
                    index3 = subQuery1.indexOf(" expect ",startIndex);
                    if(index3>0){
                        indices.add(index3);
                    }

                    if(!indices.isEmpty())
                    {
                        Collections.sort(indices);
                        lastIndex = (int)indices.get(0);
                    }
                    if(isSkip == true)
                    {
                        startIndex = whereIndex;
                        if(subQuery1.indexOf(" for ",startIndex)>0)
                        {
                            lastIndex = subQuery1.indexOf(" for ",startIndex);
                        }
                    }
                    if(isWhereCri)
                    {
                        subQuery1 = query.substring(0, lastIndex);
                        subQuery2 = query.substring(lastIndex, query.length());
                        query = subQuery1 + " ) AND " + mspCriteria + subQuery2; // closes the bracket opened after where
                        subQuery1 = query.substring(0, whereIndex+5);
                        subQuery2 = query.substring(whereIndex+5, query.length());
                        query = subQuery1 + " ( " + subQuery2; // opens a bracket right after where
                        // setting the index
                        index = lastIndex + mspCriteria.length() + 5;
                    }
                    else
                    {
                        subQuery1 = query.substring(0, lastIndex);
                        subQuery2 = query.substring(lastIndex, query.length());
                        query = subQuery1 + " where " + mspCriteria + subQuery2;
                        // setting the index
                        index = lastIndex + mspCriteria.length()+5;
                    }
                    isCriteriaAdded = true;
                    sqlString = query.toLowerCase();
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception from qrAddMspCriteria", e);
            return "null";
        }
    }

    public static ArrayList splitSelectQuery(String sqlString, int index2)
    {
        ArrayList indices = new ArrayList();
        try {
            boolean isLast = false;
            int selectIndex = 0,cIndex1,cIndex2,cIndex3=0;
            String subQuery1;
            subQuery1 = sqlString.substring(0, index2);
            String subQuery2 = sqlString.substring(index2, sqlString.length());
            // to get the second level select query starts here
            cIndex1 = subQuery1.lastIndexOf("select ");
            selectIndex = cIndex1;
            subQuery2 = subQuery1.substring(0, cIndex1);
            // if there is no select query last select query is considered as parent
            if(subQuery2.lastIndexOf("select ") >= 0)
            {
                while(cIndex3 < index2)
                {
                    cIndex2 = subQuery2.lastIndexOf("(");
                    if(cIndex2 > 0)
                    {
                        selectIndex = cIndex2;
                    }
                    else
                    {
                        cIndex3 = sqlString.length();
                        break;
                    }
                    int count = 1;

                    // to get the closing braces index
                    // before getting the index check where table is inside or "select".
                    if(subQuery2.lastIndexOf("select ") < 0)
                    {
                        count = 0;
                        cIndex3 = sqlString.length();
                        isLast = true;
                        break;
                    }
                    cIndex3 = cIndex2;
                    while(count != 0)
                    {
                        cIndex1 = sqlString.indexOf("(",cIndex3+1);
                        cIndex2 = sqlString.indexOf(")",cIndex3+1);
                        if((cIndex1 < cIndex2 && cIndex1 > 0) || (cIndex1 > cIndex2 && cIndex2 < 0)) {
                            count = count+1;
                            cIndex3 = cIndex1;
                        }
                        else if((cIndex2 < cIndex1 && cIndex2 > 0) || (cIndex2 > cIndex1 && cIndex1 < 0)) {
                            count = count-1;
                            cIndex3 = cIndex2;
                        }
                        else if(cIndex2 < 0 && cIndex1 <0)
                        {
                            queryReport.put("QUERYERROR",I18N.getMsg("java.CustomReportUtils.errorInQuery", new Object[0]));
                            return indices;
                        }
                    }
                    if(cIndex3 < index2 && count == 0)
                    {
                        subQuery1 = subQuery1.substring(0, selectIndex);
                        cIndex1 = subQuery1.lastIndexOf("select ");
                        selectIndex = cIndex1;
                        subQuery2 = subQuery1.substring(0, cIndex1);
                    }
                }
            }
            else
            {
                cIndex3 = sqlString.length();
                isLast = true;
            }

            // select index, end index and whether this is the outermost query
            indices.add(selectIndex);
            indices.add(cIndex3);
            indices.add(isLast);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Exception from splitSelectQuery", e);
            return indices;
        }

        return indices;
    }

    public static String qrUnionRelatedMspCheck(String query)
    {
        String qstrings[] = query.split("(?i) union ");
        // getting only the firstpart query excluding all union query starts here
        int selIndex = qstrings[0].toLowerCase().lastIndexOf("select ");
        String query1 = qstrings[0].substring(0,selIndex);
        String query2 = qstrings[0].substring(selIndex, qstrings[0].length());
        query2 = qrCheckforMspCriteriaTable(query2);
        for(int i=1;i<qstrings.length;i++)
        {
            qstrings[i] = qrCheckforMspCriteriaTable(qstrings[i]);
        }

        query = query1+query2;
        for(int i=1;i<qstrings.length;i++)
        {
            query = query + " UNION " + qstrings[i];
        }
        return query;
    }

    private static boolean constructMSPTables()
    {
        userMspTables.add("aaauser");
        userMspTables.add("aaaaccount");
        userMspTables.add("aaalogin");
        userMspTables.add("aaauser");
        userMspTables.add("ptrx_superadmin");
        userMspColumns.add("AaaUser.USER_ID");
        userMspColumns.add("AaaAccount.ACCOUNT_ID");
        userMspColumns.add("AaaLogin.LOGIN_ID");
        userMspColumns.add("AaaUser.USER_ID");
        userMspColumns.add("Ptrx_SuperAdmin.USERID");

        resMspTables.add("ptrx_resource");
        resMspTables.add("ptrx_account");
        resMspTables.add("ptrx_resourcesystem");
        resMspTables.add("ptrx_owner");
        resMspTables.add("ptrx_accountuser");
        resMspTables.add("ptrx_resourceuser");
        resMspTables.add("ptrx_resusergroup");
        resMspColumns.add("Ptrx_Resource.RESOURCEID");
        resMspColumns.add("Ptrx_Account.ACCOUNTID");
        resMspColumns.add("Ptrx_ResourceSystem.OSID");
        resMspColumns.add("Ptrx_Owner.RESOURCEID");
        resMspColumns.add("Ptrx_AccountUser.ACCOUNTID");
        resMspColumns.add("Ptrx_ResourceUser.RESOURCEID");
        resMspColumns.add("Ptrx_ResUserGroup.RESOURCEID");

        resgrpMspTables.add("ptrx_resourcegroup");
        resgrpMspTables.add("ptrx_resgrpusergroup");
        resgrpMspTables.add("ptrx_resgrpuser");
        resgrpMspColumns.add("Ptrx_ResourceGroup.GROUPID");
        resgrpMspColumns.add("Ptrx_ResGrpUserGroup.GROUPID");
        resgrpMspColumns.add("Ptrx_ResGrpUser.GROUPID");

        usergrpMspTables.add("ptrx_usergroup");
        usergrpMspColumns.add("Ptrx_UserGroup.USERGROUPID");
        return true;
    }
    public static String qrCheckforMspCriteriaTable(String query)
    {
        try
        {
            boolean isCriteriaAdded = false;
            String sqlString = query.toLowerCase(), query1;
            for(int i =0;i<userMspTables.size() && isCriteriaAdded == false;i++)
            {
                if(sqlString.contains(" "+userMspTables.get(i).toString()+" ") || sqlString.contains(" "+userMspTables.get(i).toString())) // the second check also matches the table name at the end of the query
                {
                    query1 = qrAddMspCriteria(query, userMspTables.get(i).toString(), userMspColumns.get(i).toString());
                    if(!query1.equals("null"))
                    {
                        isCriteriaAdded = true;
                        query = query1;
                    }
                }
            }
            isCriteriaAdded = false;
            for(int i =0;i<resMspTables.size() && isCriteriaAdded == false;i++)
            {
                if(sqlString.contains(resMspTables.get(i).toString()))
                {
                    query1 = qrAddMspCriteria(query, resMspTables.get(i).toString(), resMspColumns.get(i).toString());
                    if(!query1.equals("null"))
                    {
                        isCriteriaAdded = true;
                        query = query1;
                    }
                }
            }
            isCriteriaAdded = false;
            for(int i =0;i<resgrpMspTables.size() && isCriteriaAdded == false;i++)
            {
                if(sqlString.contains(resgrpMspTables.get(i).toString()))
                {
                    query1 = qrAddMspCriteria(query, resgrpMspTables.get(i).toString(), resgrpMspColumns.get(i).toString());
                    if(!query1.equals("null"))
                    {
                        isCriteriaAdded = true;
                        query = query1;
                    }
                }
            }
            isCriteriaAdded = false;
            for(int i =0;i<usergrpMspTables.size() && isCriteriaAdded == false;i++)
            {
                if(sqlString.contains(usergrpMspTables.get(i).toString()))
                {
                    query1 = qrAddMspCriteria(query, usergrpMspTables.get(i).toString(), usergrpMspColumns.get(i).toString());
                    if(!query1.equals("null"))
                    {
                        isCriteriaAdded = true;
                        query = query1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Exception from qrCheckforMspCriteriaTable", e);
        }
		
        return query;
    }

    /**strips trailing semicolons and replaces the placeholders and decrypt columns in the query**/
    public static String queryReportQueryChange(String stringQuery) {
    	try{
				while(stringQuery.endsWith(";")){
					stringQuery = stringQuery.substring(0,stringQuery.length()-1);
				}
				stringQuery = stringQuery.replaceAll("(?i)order\\s+by","ORDER BY");
				if(MSPUtil.isMSPEnabled){
					stringQuery = qrCheckforMspCriteriaTable(stringQuery);

				}	
				stringQuery = stringQuery.replaceAll("%GREATERTHAN%",">");
				stringQuery = stringQuery.replaceAll("%LESSTHAN%","<");
				stringQuery = stringQuery.replaceAll("%LESSTHANEQUAL%","<=");
				stringQuery = stringQuery.replaceAll("%GREATERTHANEQUAL%",">=");
				stringQuery = stringQuery.replaceAll("","");

				if(stringQuery.indexOf("decrypt(") >= 0) {
					stringQuery = replaceDecryptColumn(stringQuery);
				}
                if (PersistenceHandler.isPGSQL) {
                    stringQuery = stringQuery.replaceAll("%USERAUDITRESNAME%","decryptschar(Ptrx_UserAudit.RESOURCENAME,'%KEY%')");
                    stringQuery = stringQuery.replaceAll("%USERAUDITACCNAME%","decryptschar(Ptrx_UserAudit.LOGINNAME,'%KEY%')");
                }
                else if (PersistenceHandler.isMSSQL) {
                    stringQuery = stringQuery.replaceAll("%USERAUDITRESNAME%", "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('%KEY%'),NULL,Ptrx_UserAudit.RESOURCENAME)) AS NVARCHAR(4000))");
                    stringQuery = stringQuery.replaceAll("%USERAUDITACCNAME%", "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('%KEY%'),NULL,Ptrx_UserAudit.LOGINNAME)) AS NVARCHAR(4000))");
                } else {
                    stringQuery = stringQuery.replaceAll("%USERAUDITRESNAME%","cast(AES_DECRYPT(Ptrx_UserAudit.RESOURCENAME,'%KEY%') as char)");
                    stringQuery = stringQuery.replaceAll("%USERAUDITACCNAME%","cast(AES_DECRYPT(Ptrx_UserAudit.LOGINNAME,'%KEY%') as char)");
                }
				stringQuery = stringQuery.replaceAll("'%KEY%'","'"+ PMPUtils.getEnterpriseInfo()+"'");
				if(stringQuery.toLowerCase().contains(new String("ptrx_useraudit"))){
					stringQuery = stringQuery.replaceAll("(?i)ptrx_useraudit", MSPUtil.getAuditTableName());
					}
    	}
		catch (Exception ee) { 
			logger.log(Level.WARNING, "Exception from queryReportQueryChange", ee);
		}
		return stringQuery;
    }

    private static String replaceDecryptColumn(String query) {
        int index = 0;
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;
        String subString2 = "";
        String replace = "";
        while (index1 >= 0) {
            index1 = query.indexOf("decrypt(", index);
            index2 = query.indexOf("(", index1);
            if (index1 >= 0) {
                index3 = query.indexOf(")", index2);
                if (index3 > 0) {
                    String tableName = query.substring(index2 + 1, index3);
                    String subString1 = query.substring(0, index1);
                    subString2 = query.substring(index3 + 1, query.length());
                    if (PersistenceHandler.isPGSQL) {
                        replace = "decryptschar(" + tableName + ",'%KEY%') ";
                    } else if (PersistenceHandler.isMSSQL) {
                        replace = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('%KEY%'),NULL," + tableName + ")) AS NVARCHAR(4000))";
                    } else {
                        replace = "cast(AES_DECRYPT(" + tableName + ",'%KEY%') as char) ";
                    }
                    query = subString1 + replace + subString2;
                    index = index1 + replace.length();
                } else {
                    index = index + 10;
                }
            }
        }
        return query;
    }
	/**Stores the query report view: the 'ACSQLString', custom view, view configuration and view detail rows,
	and audits the report when it is saved**/
	public static void queryReportStoreMCViewDetails(DataObject queryDO,CustomReportDetails crd,boolean saveView,boolean isAddAudited,boolean isI18N, boolean isSystem) {
		String stringQuery;
		String sqlQuery;
		Long crViewId=null;
		String loginUser;
		String reportName;
		String ipAddress,createdBy;
		String sortColmun="QUERYREPORT";
		queryReport=new Hashtable();
		try{
				Row selectQueryRow = null;
				if(queryDO!=null){
					selectQueryRow = queryDO.getRow("SelectQuery");	
				}
			    DataObject dobj=PersistenceHandler.getNewDO();
				stringQuery = crd.query;
				
				while(stringQuery.endsWith(";")){
					stringQuery = stringQuery.substring(0,stringQuery.length()-1);
				}

				boolean isQueryValid=checkQuery(stringQuery,crd.getUserName(),crd.getIpAddress());
				if(isQueryValid==false)
					return;
				sqlQuery = stringQuery;
				stringQuery = queryReportQueryChange(stringQuery);
				Row acSqlStringRow=new Row("ACSQLString");
				acSqlStringRow.set("QUERYID",selectQueryRow.get("QUERYID"));
				//the unchanged query is stored; for MSSQL it is replaced below by the generated query
				acSqlStringRow.set("SQL",sqlQuery);
				dobj.addRow(acSqlStringRow);

					Row customViewRow = addCustomViewRow(crd,selectQueryRow,"resourceview"); //No I18N
					dobj.addRow(customViewRow);
				
				
				Row viewConfigurationRow = addViewConfigurationRow(crd, "resourceview"); //No I18N
				dobj.addRow(viewConfigurationRow);
				logger.log(Level.FINEST,"Query is added in viewConfigurationRow");

				Row acColumnConfigurationListRow = qrAddAcColumnConfigurationListRow(customViewRow);
				dobj.addRow(acColumnConfigurationListRow);
				logger.log(Level.FINEST,"Query is added in AcColumnConfigurationListRow");

			    Row acTableViewConfigRow=addACTableViewConfigRow(viewConfigurationRow,customViewRow,acColumnConfigurationListRow,sortColmun);
				dobj.addRow(acTableViewConfigRow);
									
				Row webViewConfigRow = queryReportAddWebViewConfig(viewConfigurationRow);					
				dobj.addRow(webViewConfigRow);
				

                String i = dynamicdisplaycolumns(acColumnConfigurationListRow.get("NAME_NO"), sqlQuery, stringQuery, dobj, "resourceview", isSystem);
				
				if(i == null) {
					return;
				}
				else if(PersistenceHandler.isMSSQL) {
					acSqlStringRow.set("SQL",i);
				}


				createdBy = null;
				if(!isSystem) {
					createdBy = AuthUtil.getUserCredential().getLoginName();
				}
				if(createdBy == null || createdBy.equals("null"))
					createdBy = "System";
				Row crViewDetailsRow = addQRViewDetailsRow(crd, selectQueryRow, viewConfigurationRow, saveView, createdBy);
				dobj.addRow(crViewDetailsRow);
					if(queryReport.get("QUERYERROR") != null){
						return;
					}
				try{
					PersistenceHandler.persistence.update(dobj);
				}catch(Exception e){
					e.printStackTrace();
				}
				crViewId=getCRViewID(crd.getCustomViewName());	
			if(saveView){
						reportName=crd.getReportName();
						loginUser= crd.getUserName();
						ipAddress 		=crd.getIpAddress();
						if(isAddAudited && !crd.crMigration){
							if(isI18N){
							PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{reportName}),I18NUtil.getMsg("java.AddAccountAction.NA"),createdBy,ipAddress, AuditConstants.queryReportCreated,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomReportUtils.QueryReportAdded", new String[]{reportName}));
							}
							else{
								Row audit = new Row(MSPUtil.getAuditTableName());
				        		audit.set("RESOURCENAME",getI18nMsg(false,"java.CustomReportUtils.QueryReportName",reportName));
				        		audit.set("LOGINNAME",getI18nMsg(false,"java.AddAccountAction.NA",null));
				        		audit.set("USERNAME","N/A");
				        		audit.set("LUSER",loginUser);
				        		audit.set("OPERATEDBY",createdBy);
				        		audit.set("LASTACCESSEDTIME", new Timestamp(new Long(System.currentTimeMillis()).longValue()));
				        		audit.set("IPADDRESS",ipAddress);
				        		audit.set("OPERATIONTYPE",getI18nMsg(false,"java.AuditConstants.Query_Report_Created",null));
				        		audit.set("REASON",getI18nMsg(false,"java.CustomReportUtils.QueryReportAdded",reportName));
				        		audit.set("HELPDESKREQUESTID","");
				        		audit.set("NAME","N/A");
				        		audit.set("OSTYPE",PersistenceHandler.getOSType(getI18nMsg(false,"java.CustomReportUtils.QueryReportName",reportName)));
				        		audit.set("RESOURCEID", new Long(0L));
				        		audit.set("ACCOUNTID", new Long(0L));
				        		audit.set("CLIENTTYPE", 1);
				        		DataObject audit1 = PersistenceHandler.getNewDO();
				                audit1.addRow(audit);
								PersistenceHandler.persistence.update(audit1);
								
							}
						}
				}
					queryReport.put("CRVIEWID",crViewId.toString());

		}	
		catch(Exception e){
			logger.log(Level.WARNING, "Exception from QueryReportStoreMCViewDetails ", e);
		}
		
	}
	public static Row addQRViewDetailsRow(CustomReportDetails crd, Row selectQueryRow, Row viewConfigurationRow, boolean saveView, String createdBy) throws Exception {
		String subModuleName = crd.groupname;
		Long subModuleId;
		Row crViewDetailsRow = new Row("Ptrx_CRViewCreated");
		crViewDetailsRow.set("QUERYID", selectQueryRow.get("QUERYID"));
		crViewDetailsRow.set("VIEWID", viewConfigurationRow.get("VIEWNAME_NO"));  //No I18N
		crViewDetailsRow.set("CRREPORTNAME", crd.reportName); //No I18N		
		crViewDetailsRow.set("CRVIEWNAME", viewConfigurationRow.get("VIEWNAME")); //No I18N
		subModuleId = getCRSubModuleID(subModuleName);
        if(subModuleId != null) {
            crViewDetailsRow.set("SUBMODULE_ID", subModuleId);
        } else {
            subModuleName= crd.newgrpname;
            subModuleId = getCRSubModuleID(subModuleName);
            crViewDetailsRow.set("SUBMODULE_ID", subModuleId);
        }
		queryReport.put("SUBMODID", subModuleId.toString());
		crViewDetailsRow.set("DESCRIPTION", crd.description); //No I18N
		crViewDetailsRow.set("CRDATETYPE", "nul"); //No I18N
		crViewDetailsRow.set("CRCRITERIA", "nul"); //No I18N																						
		crViewDetailsRow.set("CREATEDBY", createdBy); //No I18N
		crViewDetailsRow.set("ISCRSAVED",saveView);	
		crViewDetailsRow.set("REPORTTYPE",2);
		crViewDetailsRow.set("PRIVACY",crd.privacy);	
		return crViewDetailsRow;
	}

	public static Row queryReportAddWebViewConfig(Row viewConfigurationRow) throws Exception {
		Row webViewConfigRow = new Row("WebViewConfig");
		webViewConfigRow.set("VIEWNAME",viewConfigurationRow.get("VIEWNAME_NO")); //No I18N
		webViewConfigRow.set("VIEWCONTROLLER","com.adventnet.passtrix.client.controller.QueryReportController"); //No I18N
		return webViewConfigRow;
		
	}
	public static boolean updatesubmodtable(String newgrpname,String ipAddress){

		try{
							Long subModId = getCRSubModuleID(newgrpname);
							String modName="";
							if(subModId != null){
								modName=getmoduleId(subModId.longValue());
							}
							if(subModId != null && modName.equals("Query Report")){
								return  false;
							}
							else{
								DataObject dobj=PersistenceHandler.getNewDO();
								Row r=new Row("Ptrx_CRSubModule");
								Long moduleid = getmoduleId("Query Report");
								r.set("MODULE_ID",moduleid);
								r.set("SUBMODULE_NAME",newgrpname);
								dobj.addRow(r);
								PersistenceHandler.persistence.update(dobj);	

								SelectQueryImpl sque = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));// to retrieve the sub module rows with the new category name
								Column c2 = new Column("Ptrx_CRSubModule","*");
								sque.addSelectColumn(c2);
								Criteria c1 = new Criteria( new Column("Ptrx_CRSubModule", "SUBMODULE_NAME"), newgrpname, 0);//No I18N
								sque.setCriteria(c1);
								DataObject obj = null;
								obj = PersistenceHandler.persistence.get(sque);
								Iterator it = obj.getRows("Ptrx_CRSubModule");
								Row rw = null;
								while(it.hasNext()) {
									rw =(Row) it.next();
									if(subModId == null || !subModId.equals((Long)rw.get("SUBMODULE_ID"))){
										break;
									}
								}
												
                                dobj = PersistenceHandler.getNewDO();
								Row viewConfigurationRow = new Row("ViewConfiguration");
								viewConfigurationRow.set("VIEWNAME","QueryReportLV_"+rw.get("SUBMODULE_ID")); //No I18N
								viewConfigurationRow.set("COMPONENTNAME",getDDValues("UIComponent","NAME","NAME_NO","ACSQLTable"));//No I18N
								viewConfigurationRow.set("TITLE","Query Report View");
								viewConfigurationRow.set("DESCRIPTION","Query Report");
								viewConfigurationRow.set("ROLENAME","CustomReport");	
								viewConfigurationRow.set("CUSTOMIZETYPE","PERSONALIZE");
								dobj.addRow(viewConfigurationRow);

								Row webViewConfigRow = new Row("WebViewConfig");
								webViewConfigRow.set("VIEWNAME",viewConfigurationRow.get("VIEWNAME_NO")); //No I18N
								webViewConfigRow.set("VIEWCONTROLLER","com.adventnet.passtrix.client.controller.QueryReportController"); //No I18N
								dobj.addRow(webViewConfigRow);
						
								Row acTableViewConfigRow = new Row("ACTableViewConfig");						
								acTableViewConfigRow.set("NAME",viewConfigurationRow.get("VIEWNAME_NO"));						

								sque = new SelectQueryImpl(new Table("CustomViewConfiguration"));// to retrieve the category based custom view
								c2 = new Column("CustomViewConfiguration","*");
								sque.addSelectColumn(c2);
								c1 = new Criteria( new Column("CustomViewConfiguration", "CVNAME"), "QueryReportCategoryBasedView", 0);//No I18N
								sque.setCriteria(c1);
								obj = null;
								obj = PersistenceHandler.persistence.get(sque);
								it = obj.getRows("CustomViewConfiguration");
								rw = null;
								while(it.hasNext()) {
									rw = (Row) it.next();
									break;
								}
									
								acTableViewConfigRow.set("CVNAME",(Long)rw.get("CVID"));
			
								sque = new SelectQueryImpl(new Table("ACColumnConfigurationList"));// to retrieve the category based column configuration list
								c2 = new Column("ACColumnConfigurationList","*");
								sque.addSelectColumn(c2);
								c1 = new Criteria( new Column("ACColumnConfigurationList", "NAME"), "QueryReportCategoryBasedView", 0);//No I18N
								sque.setCriteria(c1);
								obj = PersistenceHandler.persistence.get(sque);
								it = obj.getRows("ACColumnConfigurationList");
								while(it.hasNext()) {
									rw = null;
			                        rw = (Row) it.next();
			                        break;
			                    }    
									
								acTableViewConfigRow.set("NAVIGATIONCONFIG",new Integer(8));
								acTableViewConfigRow.set("COLUMNCONFIGLIST",(Long)rw.get("NAME_NO"));
								acTableViewConfigRow.set("EMPTY_TABLE_MESSAGE", I18N.getMsg("pmp.vct.emp.No_Records_Found", new Object[0]));
								acTableViewConfigRow.set("PAGELENGTH",new Integer(25));	
								acTableViewConfigRow.set("SORTORDER","ASC");//no  I18N
								acTableViewConfigRow.set("SORTCOLUMN",("CRREPORTNAME")); //No  I18N
								acTableViewConfigRow.set("ENABLEROWHOVER",Boolean.TRUE);		
								dobj.addRow(acTableViewConfigRow);

								Row tempViewParamRow = new Row("TemplateViewParams");
								tempViewParamRow.set("VIEWNAME",viewConfigurationRow.get("VIEWNAME_NO")); //No I18N
								tempViewParamRow.set("PARAMNAME","SUBMODID"); //No I18N
								tempViewParamRow.set("MANDATORY",Boolean.TRUE);
								dobj.addRow(tempViewParamRow);
								try{
									PersistenceHandler.persistence.update(dobj);
									String loginUser=AuthUtil.getUserCredential().getLoginName();
									PersistenceHandler.resourceAudit(newgrpname,I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.reportCategoryAdded,I18NUtil.getMsg("java.customReportUtils.reportCategoryAdded",new String[]{newgrpname}));
								}catch(Exception e){
								logger.log(Level.SEVERE, "Exception from updatesubmodtable ", e);
								return false;
								}
								return true;
							}					
					
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception from updatesubmodtable ", e);
			return false;
		}
	}
	
	public static ArrayList  getsubmodenames(){
		ArrayList<String> al=new ArrayList<String>();
		try{
			Table table1 = new Table("Ptrx_CRSubModule");
    	    SelectQuery sque = new SelectQueryImpl(table1);
    	    Column c2 = new Column("Ptrx_CRSubModule","*");
        	sque.addSelectColumn(c2);
			Join qJoin = new Join("Ptrx_CRSubModule","Ptrx_CRModule",new String[] {"MODULE_ID"},new String[] {"MODULE_ID"},2);  
			sque.addJoin(qJoin);
			Criteria c1=new Criteria(Column.getColumn("Ptrx_CRModule","MODULE_NAME"),"Query Report",0);
			sque.setCriteria(c1);
			Column col1=new Column("Ptrx_CRSubModule","SUBMODULE_NAME");
			SortColumn sc = new SortColumn(col1, true);
			sque.addSortColumn(sc);
			DataObject dobj=PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("Ptrx_CRSubModule");
			while(it.hasNext()) {
				Row rw =(Row) it.next();
				String submodname=(String)rw.get("SUBMODULE_NAME");
				al.add(submodname);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return al;
	}


	public static ArrayList  getsubmodid(Long modid){
		ArrayList al=new ArrayList();
		try{
			Table table1 = new Table("Ptrx_CRSubModule");
    	    SelectQuery sque = new SelectQueryImpl(table1);
    	    Column c2 = new Column("Ptrx_CRSubModule","*");
        	sque.addSelectColumn(c2);
			Criteria c1=new Criteria(Column.getColumn("Ptrx_CRSubModule","MODULE_ID"),modid,0);
			sque.setCriteria(c1);
			Column col1=new Column("Ptrx_CRSubModule","SUBMODULE_NAME");
			SortColumn sc = new SortColumn(col1, true);
			sque.addSortColumn(sc);
			DataObject dobj=PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("Ptrx_CRSubModule");
			while(it.hasNext()) {
				Row rw =(Row) it.next();
				Long submodid=(Long)rw.get("SUBMODULE_ID");
				al.add(submodid);
			}
			}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception from getsubModId ", e);
			e.printStackTrace();
		}
		return al;
	}
	

	public static Long getmoduleId(String moduleName){

		  Long moduleid=0L;
		  try{
		  SelectQuery sque = new SelectQueryImpl(new Table("Ptrx_CRModule"));// to retrieve the module id corresponding to the module name
			Column c2 = new Column("Ptrx_CRModule","*");
			sque.addSelectColumn(c2);
			Criteria c1 = new Criteria( new Column("Ptrx_CRModule", "MODULE_NAME"), moduleName, 0);//No I18N
			sque.setCriteria(c1);
			DataObject obj = null;
			obj = PersistenceHandler.persistence.get(sque);
			Iterator it = obj.getRows("Ptrx_CRModule");
			Row rw = null;
			if(it.hasNext()) {
				rw =(Row) it.next();
				moduleid=(Long)rw.get("MODULE_ID");
			}
			}catch(Exception e){
				logger.log(Level.SEVERE, "Exception from getModuleId ", e);		  
				e.printStackTrace();
		  }
		  return moduleid;
	}

	public static String getmoduleId(long submoduleId) {
		String moduleName = "";
		try {
			SelectQuery sque = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));
			Column c2 = new Column("Ptrx_CRSubModule", "*");
			sque.addSelectColumn(c2);

			c2 = new Column("Ptrx_CRModule", "*");
			sque.addSelectColumn(c2);

			Join join = new Join("Ptrx_CRSubModule", "Ptrx_CRModule", new String[] { "MODULE_ID" },
					new String[] { "MODULE_ID" }, 2);
			sque.addJoin(join);

			Criteria c1 = new Criteria(new Column("Ptrx_CRSubModule", "SUBMODULE_ID"), submoduleId, 0);
			sque.setCriteria(c1);
			DataObject obj = null;
			obj = PersistenceHandler.persistence.get(sque);
			Iterator it = obj.getRows("Ptrx_CRModule");
			Row rw = null;
			if (it.hasNext()) {
				rw = (Row) it.next();
				moduleName = (String) rw.get("MODULE_NAME");
			}
			return moduleName;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception from getModuleId ", e);
			e.printStackTrace();
		}
		return moduleName;
	}

	public static String getCRQuery(Long crviewid) throws Exception {

		try {
			Table baseTable = new Table("ACSQLString");
			SelectQuery query = new SelectQueryImpl(baseTable);
			String[] confJoinCol1 = { "QUERYID" };
			String[] confJoinCol2 = { "QUERYID" };
			Column confColumn = new Column("ACSQLString", "*");
			query.addSelectColumn(confColumn);
			Join qJoin = new Join("ACSQLString", "Ptrx_CRViewCreated", confJoinCol1, confJoinCol2, 2);
			query.addJoin(qJoin);

			Column col = new Column("Ptrx_CRViewCreated", "CRVIEWID");
			Criteria crit = new Criteria(col, crviewid, 0);
			query.setCriteria(crit);
			DataObject dataObject = PersistenceHandler.persistence.get(query);

			Iterator it = dataObject.getRows("ACSQLString");
			String sql = null;
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				sql = (String) rw.get("SQL");
			}
			return sql;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The query reports (REPORTTYPE 2) whose stored SQL, made ready to run by queryReportQueryChange,
	 * the database cannot parse or plan (EXPLAIN on PostgreSQL, PARSEONLY on SQL Server). Each entry
	 * holds REPORTNAME, CRVIEWID and VIEW_ID as text and ISCRSAVED.
	 */
	public static JSONArray fetchInvalidQueryReportRows() throws Exception {
		JSONArray invalid = new JSONArray();
		SelectQuery query = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
		query.addSelectColumn(new Column("Ptrx_CRViewCreated", "*"));
		query.addSelectColumn(new Column("ACSQLString", "*"));
		query.addJoin(new Join("Ptrx_CRViewCreated", "ACSQLString", new String[] { "QUERYID" }, new String[] { "QUERYID" }, 2));
		query.setCriteria(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"), 2L, 0));
		DataObject dobj = PersistenceHandler.persistence.get(query);
		if (!dobj.containsTable("Ptrx_CRViewCreated")) {
			return invalid;
		}
		try (java.sql.Connection conn = com.adventnet.db.api.RelationalAPI.getInstance().openConnection()) {
			Iterator it = dobj.getRows("Ptrx_CRViewCreated");
			while (it.hasNext()) {
				Row crRow = (Row) it.next();
				Row sqlRow = dobj.getRow("ACSQLString", new Criteria(new Column("ACSQLString", "QUERYID"), crRow.get("QUERYID"), 0));
				String sql = sqlRow == null ? null : (String) sqlRow.get("SQL");
				boolean parsed = false;
				if (sql != null) {
					sql = queryReportQueryChange(sql);
					try (java.sql.Statement st = conn.createStatement()) {
						if (PersistenceHandler.isMSSQL) {
							st.execute("SET PARSEONLY ON");
							try {
								st.execute(sql);
							} finally {
								st.execute("SET PARSEONLY OFF");
							}
						} else {
							st.execute("EXPLAIN " + sql);
						}
						parsed = true;
					} catch (java.sql.SQLException e) {
						logger.log(Level.INFO, "Query report " + crRow.get("CRREPORTNAME") + " does not parse: " + e.getMessage());
					}
				}
				if (!parsed) {
					JSONObject entry = new JSONObject();
					entry.put("REPORTNAME", crRow.get("CRREPORTNAME"));
					entry.put("CRVIEWID", String.valueOf(crRow.get("CRVIEWID")));
					entry.put("VIEW_ID", String.valueOf(crRow.get("VIEWID")));
					entry.put("ISCRSAVED", Boolean.TRUE.equals(crRow.get("ISCRSAVED")));
					invalid.put(entry);
				}
			}
		}
		return invalid;
	}

	public static long getReportType(String crViewName) {
		Long reportType = 1l;
		try {

			DataObject obj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWNAME", crViewName);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			Row rw = null;
			while (it.hasNext()) {
				rw = (Row) it.next();
				reportType = (Long) rw.get("REPORTTYPE");
			}

			return reportType;
		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
		}
		return reportType;

	}

	public static String dynamicdisplaycolumns(Object cfgName, String sqlQuery, String query, DataObject dobj,
			String viewType, boolean isSystem) {
		List<String> DisplayNames = new ArrayList<String>();
		int timeout = 5;
		if (!isSystem) {
			timeout = Integer.parseInt(System.getProperty("queryExecution.timeout"));
		}
		// The query runs on a worker thread so that non-system reports can be bounded by the timeout
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executeQueryTh exThread = null;
		try {
			if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
				query = "Select * from ( " + query + " ) as mysqlQRTable";
			}

			logger.log(Level.FINEST, "Going to execute query in dynamicdipplaycolumns");
			exThread = new executeQueryTh(query);
			List<Future<Integer>> future = null;
			if (isSystem) {
				future = executor.invokeAll(Arrays.asList(exThread));
			} else {
				future = executor.invokeAll(Arrays.asList(exThread), timeout, TimeUnit.SECONDS);
			}
			for (Future<Integer> fut : future) {
				try {
					if (fut.get() == 0) {
						return null;
					}
				} catch (CancellationException e) {
					queryReport.put("QUERYERROR",
							I18N.getMsg("java.CustomReportUtils.queryExecutionTakesMoreTime"));
					return null;
				}

			}

			logger.log(Level.FINEST, "Query excuted successfully in dynamicdipplaycolumns");
			ResultSetMetaData rsm = executeQueryTh.rs.getMetaData();
			int count = rsm.getColumnCount();
			String colName = null;

			for (int i = 1; i <= count; i++) {
				try {
					colName = rsm.getColumnName(i);
					if (colName.toLowerCase().startsWith("decrypt") || colName.toLowerCase().startsWith("cast(")
							|| colName.equals("")) {
						queryReport.put("QUERYERROR",
								I18N.getMsg("java.CustomReportUtils.Need_aliasName_for_encrypted"));
					}
					if (viewType.equals("resourceview")) {
						Row acColumnConfigurationList = new Row("ACColumnConfiguration");
						acColumnConfigurationList.set("CONFIGNAME", cfgName);
						acColumnConfigurationList.set("COLUMNINDEX", Integer.valueOf(i));
						acColumnConfigurationList.set("COLUMNALIAS", colName);
						acColumnConfigurationList.set("DISPLAYNAME", IAMEncoder.encodeHTML(colName));

						acColumnConfigurationList.set("VISIBLE", Boolean.valueOf(true));
						acColumnConfigurationList.set("SORTENABLED", Boolean.TRUE);
						acColumnConfigurationList.set("SEARCHENABLED", Boolean.FALSE);

						if ("java.sql.Timestamp".equals(rsm.getColumnClassName(i))) {
							acColumnConfigurationList.set("DATE_FORMAT", "MMM d, yyyy hh:mm aaa");
						}
						if (query.toLowerCase().indexOf("ptrx_passwordrule") > 0) {
							SelectQueryImpl selQuery = new SelectQueryImpl(new Table("Ptrx_PasswordRule"));
							Column confColumn = new Column("Ptrx_PasswordRule", "*");
							selQuery.addSelectColumn(confColumn);
							Criteria crit = new Criteria(new Column("Ptrx_PasswordRule", "REQNOTCHARS"), "*<*",
									2);
							crit = crit.or(new Criteria(new Column("Ptrx_PasswordRule", "REQNOTCHARS"), "*>*",
									2));
							selQuery.setCriteria(crit);
							DataObject dataObject = PersistenceHandler.persistence.get(selQuery);
							Iterator it = dataObject.getRows("Ptrx_PasswordRule");
							if (it.hasNext()) {
								acColumnConfigurationList.set("TRANSFORMER",
										"com.adventnet.passtrix.client.transformer.UserReportTransformer");
							}

						}
						if (query.indexOf("<") >= 0 && query.indexOf(">") >= 0) {
							acColumnConfigurationList.set("TRANSFORMER",
									"com.adventnet.passtrix.client.transformer.UserReportTransformer");
						}
						dobj.addRow(acColumnConfigurationList);
					}
					if (i == 1 && query.toLowerCase().indexOf("order by") < 0) {

						sqlQuery = "Select * from ( " + sqlQuery + ") as mysqlQRTable ORDER BY mysqlQRTable." + colName;
					}

				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			executeQueryTh th = exThread;
			th.quObj.safeClose(th.rs);
			executor.shutdown();
		}
		return sqlQuery;

	}

	static public class executeQueryTh implements Callable<Integer> {

		String query = "";
		public static ResultSet rs = null;
		public static QueryUtil quObj = new QueryUtil();

		public executeQueryTh(String query) {

			this.query = query;
		}

		@Override
		public Integer call() throws Exception {
			try {
				rs = quObj.executeQuery(query);
				return 1;
			} catch (Exception e) {
				String error = e.getMessage().toString();
				queryReport.put("QUERYERROR", "SQLERROR" + IAMEncoder.encodeHTML(error));

				return 0;
			}

		}
	}

	public static void queryReportCreateMickeyView(CustomReportDetails crd, boolean saveView, boolean idAddAudited,
			boolean isI18N, boolean isSystem) {
		try {

			DataObject queryDO = DataAccess.constructDataObject();
			Row selectQueryRow = addSelectQueryRow();
			queryDO.addRow(selectQueryRow);
			PersistenceHandler.persistence.add(queryDO);
			queryReportStoreMCViewDetails(queryDO, crd, saveView, idAddAudited, isI18N, isSystem);

		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception from createMickeyView ", e);
			logger.log(Level.FINEST, e.getMessage(), e);
		}

	}

	public static Hashtable getModuleQReportDetails(Long subModuleId) throws Exception {
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));

			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);

			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "SUBMODULE_ID"), subModuleId,
					0));

			criteria = criteria.and(
					new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"), 2, 0));
			queryImpl.setCriteria(criteria);

			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
			SortColumn sc = new SortColumn(col1, true);

			queryImpl.addSortColumn(sc);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			Row rw = null;
			int i = 0;
			Hashtable customReportDetails = new Hashtable();
			while (it.hasNext()) {
				rw = (Row) it.next();
				customReportDetails.put("CRREPORTNAME_" + i, rw.get("CRREPORTNAME"));
				customReportDetails.put("CRVIEWNAME_" + i, rw.get("CRVIEWNAME"));
				customReportDetails.put("CRDESC_" + i, rw.get("DESCRIPTION"));
				customReportDetails.put("CRVIEWID_" + i, rw.get("CRVIEWID"));
				customReportDetails.put("CRSUBMODULEID_" + i, rw.get("SUBMODULE_ID"));
				customReportDetails.put("REPORTTYPE_" + i, rw.get("REPORTTYPE"));
				customReportDetails.put("PRIVACY_" + i,rw.get("PRIVACY"));
				customReportDetails.put("OWNER_" + i,rw.get("CREATEDBY"));
				i++;
			}
			return customReportDetails;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception from getModuleQReportDetails", e);
			return null;
		}
	}

	public static String reportFullNamePlaceHolderConcat(String query) {
		if (PersistenceHandler.isPGSQL) {
			query = query.replaceAll("%FULLNAMECONCAT%","AaaUser.MIDDLE_NAME||' '||(case when AaaUser.LAST_NAME isnull then '' else  AaaUser.LAST_NAME end) ");
		} else if (PersistenceHandler.isMSSQL) {
			query = query.replaceAll("%FULLNAMECONCAT%","AaaUser.MIDDLE_NAME+' '+AaaUser.LAST_NAME");
		} else {
			query = query.replaceAll("%FULLNAMECONCAT%","CONCAT(CONCAT(AaaUser.MIDDLE_NAME,' '),AaaUser.LAST_NAME)");

		}
		if(PersistenceHandler.isPGSQL){
			query=query.replaceAll("%CURRENTDATECONCAT%"," current_date ");
			query=query.replaceAll("%CURRENTDATE-5CONCAT%","current_date - 5");
		}else if(PersistenceHandler.isMSSQL){
			query=query.replaceAll("%CURRENTDATECONCAT%"," GETDATE() ");
			query=query.replaceAll("%CURRENTDATE-5CONCAT%","GETDATE() - 5");

		}else{
			query = query.replaceAll("%CURRENTDATECONCAT%"," CURDATE() ");
			query = query.replaceAll("%CURRENTDATE-5CONCAT%","CURDATE() - INTERVAL 5 DAY");

		}
		return query;
	}

	/**
	 * Creates the built-in query reports (saved, system) of the current organization, each from its
	 * SQL in QueryReportConstants (the variant of the database in use), under its report group;
	 * isI18N names them in the user's language instead of the default one.
	 */
	public static void createDefaultQueryReports(boolean isI18N) throws Exception {
		boolean ms = PersistenceHandler.isMSSQL;
		String[][] reports = {
			{"Resources", "java.CustomReportUtils.Reswithoutaccs", QueryReportConstants.resWithoutAccs},
			{"Resources", "java.CustomReportUtils.pwdsNotChngedAftAutoLogon", QueryReportConstants.pwdsNotChngedAftAutoLogon},
			{"Resources", "java.CustomReportUtils.userOwnedpwdsNtChnged", QueryReportConstants.userOwnedpwdsNtChnged},
			{"Resources", "java.CustomReportUtils.loResRemoteSyncNotConfig", QueryReportConstants.loResRemoteSyncNotConfig},
			{"Resources", "java.CustomReportUtils.loIisAppPoolAccounts", QueryReportConstants.loIisAppPoolAccounts},
			{"Resources", "java.CustomReportUtils.loIISWebsite", QueryReportConstants.loIISWebsiteAccounts},
			{"Resources", "java.CustomReportUtils.loScheduledTasks", QueryReportConstants.loScheduledTasks},
			{"Resources", "java.CustomReportUtils.loServiceAccounts", ms ? QueryReportConstants.loServiceAccountsMssql : QueryReportConstants.loServiceAccountsPgsql},
			{"Resources", "java.CustomReportUtils.pwdsNotChngedInResGrp", ms ? QueryReportConstants.pwdsNotChngedInResGrpMssql : QueryReportConstants.pwdsNotChngedInResGrpPgsql},
			{"Resources", "java.CustomReportUtils.pwdsNotchngedForSpecificTime", ms ? QueryReportConstants.pwdsNotchngedForSpecificTimeMssql : QueryReportConstants.pwdsNotchngedForSpecificTimePgsql},
			{"Resources", "java.CustomReportUtils.pwdsNtChngdAftCreatin", ms ? QueryReportConstants.pwdsNtChngdAftCreatinMssql : QueryReportConstants.pwdsNtChngdAftCreatinPgsql},
			{"Resources", "java.CustomReportUtils.ResourceWithTypes", QueryReportConstants.resourcesWithTypes},
			{"Resources", "java.CustomReportUtils.ResourceWithAccounts", QueryReportConstants.resourceWithAccounts},
			{"Resources", "java.CustomReportUtils.ungroupedPasswords", QueryReportConstants.passwordsWithoutGroups},
			{"Resources", "java.CustomReportUtils.allInstalledAgents", ms ? QueryReportConstants.getAllInstalledAgentsMssql : QueryReportConstants.getAllInstalledAgentsPgsql},
			{"Resources", "java.CustomReportUtils.allListenerDetail", ms ? QueryReportConstants.allListenerDetailsMssql : QueryReportConstants.allListenerDetails},
			{"Resources", "java.CustomReportUtils.SSPEResourcesconfigured", ms ? QueryReportConstants.sspeConfigurationMssql : QueryReportConstants.sspeConfiguration},
			{"Resources", "java.QueryReport.List_of_accounts_mapped_adssp", QueryReportConstants.pmpAdsspDomainMapping},
			{"Resources", "java.QueryReport.List_of_accounts_totp_configured_title", QueryReportConstants.accountsWithTOTPConfigured},
			{"Users", "java.CustomReportUtils.listOfAdmins", QueryReportConstants.listOfAdmins},
			{"Users", "java.CustomReportUtils.listOfPwdAdmins", QueryReportConstants.listOfPwdAdmins},
			{"Users", "java.CustomReportUtils.listOfUsers", QueryReportConstants.listOfUsers},
			{"Users", "java.CustomReportUtils.listOfAuditors", QueryReportConstants.listOfAuditors},
			{"Users", "java.ReportUtil.New_users_added_in_the", QueryReportConstants.usersAdded},
			{"Users", "java.ReportUtil.Users_deleted_in_the_last", QueryReportConstants.usersDeleted},
			{"Users", "java.ReportUtil.Users_reset_their_password_in", QueryReportConstants.usersPwdChanged},
			{"Users", "java.ReportUtil.Invalid_login_attempts_in_the", QueryReportConstants.usersAuthFailed},
			{"Users", "java.CustomReportUtils.twoFactorStatus", ms ? QueryReportConstants.twoFactorStatusMssql : QueryReportConstants.twoFactorStatusPgsql},
			{"Users", "java.CustomReportUtils.UsersMobAccessDisabled", ms ? QueryReportConstants.usersMobAccessDisabledMssql : QueryReportConstants.usersMobAccessDisabled},
			{"Users", "java.CustomReportUtils.UsersMobAccessEnabled", ms ? QueryReportConstants.usersMobAccessEnabledMssql : QueryReportConstants.usersMobAccessEnabled},
			{"Users", "java.CustomReportUtils.inactiveUsersFor5days", ms ? QueryReportConstants.inactiveUsersFor5daysMssql : QueryReportConstants.inactiveUsersFor5days},
			{"Users", "java.CustomReportUtils.userInMoreThanOneUserGrp", ms ? QueryReportConstants.usersInMoreThanOneUserGrpMssql : QueryReportConstants.usersInMoreThanOneUserGrpPgsql},
			{"Users", "java.CustomReportUtils.UsersAddOnAccessDisabled", ms ? QueryReportConstants.usersAddOnAccessDisabledMssql : QueryReportConstants.usersAddOnAccessDisabled},
			{"Users", "java.CustomReportUtils.UsersAddOnAccessEnabled", ms ? QueryReportConstants.usersAddOnAccessEnabledMssql : QueryReportConstants.usersAddOnAccessEnabled},
			{"Users", "java.CustomReportUtils.allAdminUsers", ms ? QueryReportConstants.allAdminUsersMssql : QueryReportConstants.allAdminUsers},
			{"Users", "java.CustomReportUtils.personalPassEncType", ms ? QueryReportConstants.personalPassEncTypeMssql : QueryReportConstants.personalPassEncType},
			{"Users", "java.CustomReportUtil.list_of_inactive_users", QueryReportConstants.loInactiveUsers},
			{"Users", "java.CustomReportUtil.Deactived_users_in_past_days", QueryReportConstants.loDisabledUsersInPast5Days},
			{"Users", "java.CustomReportUtil.Deactived_users_by_admin", QueryReportConstants.loUsersDeactivatedByAdmin},
			{"User Groups", "java.CustomReportUtils.userGrpsWithSameUsers", ms ? QueryReportConstants.userGrpsWithSameUsersMssql : QueryReportConstants.userGrpsWithSameUsersPgsql},
			{"User Groups", "java.CustomReportUtil.UserGrp_With_export_personal_passwords", QueryReportConstants.userGrpWithExportPersonalPwds},
			{"User Groups", "java.CustomReportUtil.UserGrp_With_manage_crigrp", QueryReportConstants.userGrpWithManageCriGroup},
			{"User Groups", "java.CustomReportUtil.UserGrp_modified", QueryReportConstants.userGroupModified},
			{"User Groups", "java.CustomReportUtils.UserGroupMembers", QueryReportConstants.userGroupMembers},
			{"Resource Groups", "java.CustomReportUtil.ResGrp_ReadOnlyshare", QueryReportConstants.resGrpWithReadShare},
			{"Resource Groups", "java.CustomReportUtil.ResGrp_ReadWriteshare", QueryReportConstants.resGrpWithReadWriteShare},
			{"Resource Groups", "java.CustomReportUtil.ResGrp_Completeshare", QueryReportConstants.resGrpWithCompleteShare},
			{"Resource Groups", "java.CustomReportUtil.list_of_static_resgrp", QueryReportConstants.staticResGroups},
			{"Resource Groups", "java.CustomReportUtil.list_of_dynamic_resgrp", QueryReportConstants.dynamicResGroups},
			{"Resource Groups", "java.CustomReportUtils.ResourceGroupMembers", QueryReportConstants.staticResourceGroupMembers},
			{"Passwords", "java.PciReportUtil.List_of_passwords_whose_password", QueryReportConstants.pwdsNotWithHistoryFour},
			{"Passwords", "java.PciReportUtil.List_of_passwords_that_do", ms ? QueryReportConstants.nonAlphaNumericPwdsMssql : QueryReportConstants.nonAlphaNumericPwdsPgsql},
			{"Passwords", "java.PciReportUtil.List_of_passwords_that_contain", ms ? QueryReportConstants.alphaNumericPwdsMssql : QueryReportConstants.alphaNumericPwdsPgsql},
			{"Passwords", "java.PciReportUtil.List_of_passwords_that_are_0", ms ? QueryReportConstants.pwdsBelowLength7Mssql : QueryReportConstants.pwdsBelowLength7Pgsql},
			{"Passwords", "java.CustomReportUtils.Auto.Approved.password.request.last.30.days", QueryReportConstants.AUTO_APPROVED_PASSWORD_REQUESTS_LAST_30_DAYS},
			{"Passwords", "java.CustomReportUtils.Canceled.password.requests.last.30.days", QueryReportConstants.CANCELED_PASSWORD_REQUESTS_LAST_30_DAYS},
			{"Passwords", "java.CustomReportUtils.Forced.Checkin.password.requests.last.30.days", QueryReportConstants.FORCED_CHECKED_IN_PASSWORD_REQUESTS_LAST_30_DAYS},
		};
		String[] resTypes = { "Windows", "WindowsDomain", "Linux", "Mac", "Solaris", "HP Unix", "IBM AIX", "File Store", "Key Store",
			"License Store", "MSSQL Server", "Cisco Ios", "Cisco PIX", "Cisco Cat OS", "HP ProCurve", "MySQL Server", "Sybase ASE",
			"Oracle DB Server", "Web Site Accounts", "Juniper NetScreen ScreenOS", "LDAP Server", "HP iLO", "VMware ESXi", "IBM AS400",
			"Oracle XSCF", "Oracle ALOM", "Oracle ILOM", "AWS IAM", "Google Workspace", "Microsoft Entra ID", "Azure App", "Rackspace", "PostgreSQL", "Salesforce" };
		ArrayList<String> groups = new ArrayList<String>();
		for (String[] report : reports) {
			if (!groups.contains(report[0])) {
				groups.add(report[0]);
				updatesubmodtable(report[0], "localhost");
			}
			String name = getI18nMsg(isI18N, report[1], null);
			createDefaultQueryReport(report[2], report[0], name, isI18N);
		}
		for (String type : resTypes) {
			String name = getI18nMsg(isI18N, "java.CustomReportUtils.loResBasedOnResType", type);
			createDefaultQueryReport(QueryReportConstants.loResBasedOnResType + "'" + type + "'", "Resources", name, isI18N);
		}
	}

	private static void createDefaultQueryReport(String query, String groupName, String reportName, boolean isI18N) {
		if (query == null || query.isEmpty() || reportName == null) {
			return;
		}
		CustomReportDetails crd = qrCreateCustomReportDetails(reportFullNamePlaceHolderConcat(query), groupName, reportName, reportName);
		queryReportCreateMickeyView(crd, true, true, isI18N, true);
	}

	/** As below; the column headings are not stored, a query report takes them from the query's column labels when it runs. */
	public static CustomReportDetails qrCreateCustomReportDetails(String query, String groupName, String reportName,
			String reportDesc, String[] columnNames) {
		return qrCreateCustomReportDetails(query, groupName, reportName, reportDesc);
	}

	private static CustomReportDetails qrCreateCustomReportDetails(String query, String groupName, String reportName,
			String reportDesc) {

		CustomReportDetails crd = new CustomReportDetails();
		crd.reportName = reportName;
		crd.description = reportDesc;
		crd.query = query;
		crd.groupname = groupName;
		crd.privacy = "1";
		crd.customViewName = "CustomReport_" + System.currentTimeMillis();
		return crd;

	}

	public static int setFavouriteReport(long crViewId, long userId, boolean isSet) {
		String loginUser=AuthUtil.getUserCredential().getLoginName();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));

			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);

			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), crViewId,
					0));

			criteria = criteria.and(
					new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"), 2, 0));
			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated", "PRIVACY"),1,
					0);
			criteria1=criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated", "CREATEDBY"), loginUser,
					0));
			criteria=criteria.and(criteria1);
			queryImpl.setCriteria(criteria);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			if (it.hasNext()) {
				queryImpl = new SelectQueryImpl(new Table("Ptrx_FavouriteReports"));
				column = new Column("Ptrx_FavouriteReports", "*");
				queryImpl.addSelectColumn(column);

				criteria = new Criteria(new Column("Ptrx_FavouriteReports", "CRVIEWID"), crViewId, 0);

				criteria = criteria.and(new Criteria(new Column("Ptrx_FavouriteReports", "USER_ID"), userId,
						0));
				queryImpl.setCriteria(criteria);

				obj = PersistenceHandler.persistence.get(queryImpl);
				it = obj.getRows("Ptrx_FavouriteReports");
				if (it.hasNext()) {
					if (!isSet)
						PersistenceHandler.persistence.delete(criteria);
				} else {
					if (isSet) {
						Row favReport = new Row("Ptrx_FavouriteReports");
						favReport.set("CRVIEWID", crViewId);
						favReport.set("USER_ID", userId);
						obj.addRow(favReport);
						PersistenceHandler.persistence.add(obj);
					}
				}
			}
			return 1;
		}

		catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
			e.printStackTrace();
			return 0;

		}

	}

	public static Hashtable getFavouriteReportDetails(long userId) {
		Hashtable favReports = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_FavouriteReports"));
			Column column = new Column("Ptrx_FavouriteReports", "*");
			queryImpl.addSelectColumn(column);

			column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Join join = null;
			join = new Join("Ptrx_FavouriteReports", "Ptrx_CRViewCreated", new String[] { "CRVIEWID" },
					new String[] { "CRVIEWID" }, 2);
			queryImpl.addJoin(join);

			Criteria criteria = new Criteria(new Column("Ptrx_FavouriteReports", "USER_ID"), userId,
					0);
			queryImpl.setCriteria(criteria);

			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
			SortColumn sc = new SortColumn(col1, true);
			queryImpl.addSortColumn(sc);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			Row rw = null;
			int i = 0;
			while (it.hasNext()) {
				rw = (Row) it.next();
				favReports.put("CRREPORTNAME_" + i, rw.get("CRREPORTNAME"));
				favReports.put("CRVIEWNAME_" + i, rw.get("CRVIEWNAME"));
				favReports.put("CRDESC_" + i, rw.get("DESCRIPTION"));
				favReports.put("CRVIEWID_" + i, rw.get("CRVIEWID"));
				favReports.put("CRSUBMODULEID_" + i, rw.get("SUBMODULE_ID"));
				favReports.put("REPORTTYPE_" + i, rw.get("REPORTTYPE"));
				favReports.put("PRIVACY_" + i, rw.get("PRIVACY"));
				favReports.put("OWNER_" + i, rw.get("CREATEDBY"));
				i++;
			}

		}

		catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
			e.printStackTrace();

		}
		return favReports;
	}

	public static boolean isFavReport(long crViewId, long userId) {
		boolean isFavReport = false;
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_FavouriteReports"));
			Column column = new Column("Ptrx_FavouriteReports", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = new Criteria(new Column("Ptrx_FavouriteReports", "USER_ID"), userId,
					0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_FavouriteReports", "CRVIEWID"), crViewId,
					0));
			queryImpl.setCriteria(criteria);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_FavouriteReports");
			if (it.hasNext())
				isFavReport = true;

		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
		}

		return isFavReport;

	}

	public static void updateFavouriteReportTable(long userId, long newCrViewId) {
		try {
			DataObject obj = DataAccess.constructDataObject();
			Row rw = new Row("Ptrx_FavouriteReports");
			rw.set("CRVIEWID", newCrViewId);
			rw.set("USER_ID", userId);
			obj.addRow(rw);
			PersistenceHandler.persistence.update(obj);

		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);

		}
	}

	public static String getSubModName(long subModId) {

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));
		Column column = new Column("Ptrx_CRSubModule", "*");
		queryImpl.addSelectColumn(column);

		Criteria criteria = new Criteria(new Column("Ptrx_CRSubModule", "SUBMODULE_ID"), subModId,
				0);
		queryImpl.setCriteria(criteria);
		DataObject obj;
		try {
			obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRSubModule");

			Row rw = null;
			if (it.hasNext()) {
				rw = (Row) it.next();
				return (String) rw.get("SUBMODULE_NAME");
			}
		} catch (Exception e) {
			logger.log(Level.FINEST, "Exception from getSubModName ", e);
		}

		return null;

	}
	
	/*
	 * this method does the bulk category change for custom reports
	 * moves the saved query reports visible to the user to the given category - audited
	 */
	public static boolean bulkReportCategoryChange(String[] crViewIds,long subModId,String ipAddress){
		String loginUser = AuthUtil.getUserCredential().getLoginName();
		String subModName = getSubModName(subModId);
		String auditReason = "";
		ArrayList crName = new ArrayList();
		ArrayList oldSubModName = new ArrayList();
		try{
		
			// Only saved rows whose CRVIEWID is in crViewIds are read, and only those that are
			// visible to the login user.
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"),crViewIds, 8));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"),2, 0));
			// Visibility rule: PRIVACY is 1, or CREATEDBY is the login user. Any other requested
			// id is left out and is neither moved nor audited.
			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated", "PRIVACY"),1, 0);
			criteria1 = criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated", "CREATEDBY"), loginUser,0));
			criteria = criteria.and(criteria1);
			queryImpl.setCriteria(criteria);
			DataObject obj =null;
			try{
				obj = PersistenceHandler.persistence.get(queryImpl);
			}
			catch(Exception e){
				logger.log(Level.FINEST,e.getMessage(),e);
				// A failed read returns false before any row is changed or audited.
				return false;
			}

			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			while(it.hasNext()) {          
				Row rw = (Row)it.next();
				crName.add((String)rw.get("CRREPORTNAME"));
				// crName and oldSubModName are filled side by side, so index i in both lists is
				// the same report. The audit loop below depends on that pairing.
				oldSubModName.add(getSubModName((Long)rw.get("SUBMODULE_ID")));
				// This changes only the in-memory DataObject. Nothing is stored until the update
				// call after the loop.
				rw.set("SUBMODULE_ID", subModId);
				obj.updateRow(rw);
			}
			// Audit entries are written only after this update succeeds. If it throws, the method
			// returns false with nothing audited.
			PersistenceHandler.persistence.update(obj);
			// One audit entry per moved report, giving its old category name and the new one. If
			// no rows matched, nothing is audited and true is still returned.
			for(int i=0;i<crName.size();i++){
				auditReason = I18N.getMsg("java.CustomReportUtils.BulkReportCategoryChange.Audit_Reason",
						new Object[]{oldSubModName.get(i), subModName});
				AuditUtils.populateAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{crName.get(i)}), I18NUtil.getMsg("java.AddAccountAction.NA"),
						loginUser, ipAddress, AuditConstants.queryReportModified,auditReason, false, "ResourceAudit");
			}
			return true;
		}
		catch(Exception e){
			logger.log(Level.FINEST,e.getMessage(),e);
			return false;
		}
	}
	
	/*
	 * this method does the bulk delete action for custom reports
	 * public reports and reports created by the user - deleted - audited
	 * other reports - not deleted - audited separately
	 */
	public static boolean bulkDeleteReports(String[] crViewIds,String ipAddress){
		String loginUser = AuthUtil.getUserCredential().getLoginName();
		String nonDeleteReports = null; 
		try{
		
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);
			// Unlike the category change, there is no visibility filter here. Reports the user may
			// not delete are still read, so they can be collected and audited below.
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"),crViewIds, 8));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"),2, 0));
			queryImpl.setCriteria(criteria);
			DataObject obj =PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			int i=0;
			while(it.hasNext()) {          
				Row rw = (Row)it.next();
				String customViewName = (String)rw.get("CRVIEWNAME");
				String reportName = (String)rw.get("CRREPORTNAME");
				Long crViewId = (Long)rw.get("CRVIEWID");
				// The same rule as the visibility filter: PRIVACY is 1, or the report was created
				// by the login user.
				if(((Integer)rw.get("PRIVACY")) == 1 || ((String)rw.get("CREATEDBY")).equals(loginUser)){
					//deletequery
					deleteCRSelectQueryRow((Long)rw.get("QUERYID"));
					//delete view config
					deleteCRViewConfigurationRow((Long)rw.get("VIEWID"));
					//deleteACColumnrow
					deleteCRACColumnConfigRow(customViewName);
					//deleteMenuItem
					deleteCRMenuItemRow(customViewName);
					//delete viewCreatedClause
					Criteria cr1 = new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), crViewId, 0);
					// The Ptrx_CRViewCreated row is removed only after its query, view config,
					// column config and menu item rows are gone.
					PersistenceHandler.delete(cr1);
					//deleteScheduler
					deleteCustomReportSchedule("CR_"+crViewId);
                    PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{reportName}), I18NUtil.getMsg("java.AddAccountAction.NA"),
						loginUser, ipAddress, AuditConstants.queryReportDeleted,
						I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
								"java.CustomReportUtils.QueryReportDeleted", new String[] { reportName }));
				}
				else{
					if(nonDeleteReports != null){
						// Skipped report names are joined with " , "; for example, "A" and then
						// "B" gives "A , B".
						nonDeleteReports = nonDeleteReports + " , " + reportName;
					}
					else{
						nonDeleteReports = reportName;
					}
				}
			}
			// All skipped reports go into a single access-forbidden user audit entry, not one
			// entry per report.
			if(nonDeleteReports != null){
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser,
						ipAddress, AuditConstants.accessForbidden,
						I18NUtil.getMsg("java.CustomReportUtils.Unauthorized_delete_performed",new String[] {nonDeleteReports}));
			}
			// The cache is cleared only when every step succeeded. An exception stops the loop and
			// returns false, and reports deleted before that point stay deleted.
			CacheManager.getCacheRepository().clearCachedData();
			return true;
		}
		catch(Exception e){
			logger.log(Level.FINEST,e.getMessage(),e);
			return false;
		}
	}
	
	public static ArrayList getsubmodidswithSharedReports(int modid) {
		SelectQuery sque;
		DataObject dobj;
		ArrayList al = new ArrayList();
		String userName = AuthUtil.getUserCredential().getLoginName();
		try {
			// build the query object
			Table table1 = new Table("Ptrx_CRSubModule");
			sque = new SelectQueryImpl(table1);
			Column c2 = new Column("Ptrx_CRSubModule", "*");
			sque.addSelectColumn(c2);
			c2 = new Column("Ptrx_CRViewCreated", "*");
			sque.addSelectColumn(c2);
			Join join = null;
			// The join brings in each category's saved views so the criteria below can filter on
			// their privacy and owner.
			join = new Join("Ptrx_CRSubModule", "Ptrx_CRViewCreated",new String[] { "SUBMODULE_ID" },new String[] { "SUBMODULE_ID" }, 2);
			sque.addJoin(join);			
			// create criteria object
			Criteria c1 = new Criteria(Column.getColumn("Ptrx_CRSubModule", "MODULE_ID"), modid, 0);
			// Only categories of this module that hold at least one view matching the visibility
			// rule are kept.
			Criteria c3 = new Criteria(new Column("Ptrx_CRViewCreated", "PRIVACY"),1, 0);
			c3 = c3.or(new Criteria(new Column("Ptrx_CRViewCreated", "CREATEDBY"), userName,0));
			c1 = c1.and(c3);
	
			sque.setCriteria(c1);
			Column col1 = new Column("Ptrx_CRSubModule", "SUBMODULE_NAME");
			SortColumn sc = new SortColumn(col1, true);
			// The ids come back in SUBMODULE_NAME order.
			sque.addSortColumn(sc);			
			dobj = PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("Ptrx_CRSubModule");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long submodid = (Long) rw.get("SUBMODULE_ID");
				al.add(submodid);
			}
		} catch (Exception e) {
			// On failure, the ids collected so far are returned, which may be an empty list.
			e.printStackTrace();
		}
		return al;
	}
	
	/*
	 * this method is used to get the reports under the submodule
	 */
	public static ArrayList getReportIdsUnderSubMod(long subModId){
		
		ArrayList crViewIds = new ArrayList();
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
		Column column = new Column("Ptrx_CRViewCreated", "CRVIEWID");
		queryImpl.addSelectColumn(column);
		
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);
		// There is no visibility filter here, so every saved report in the category is returned.
		criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "SUBMODULE_ID"),subModId, 0));
		criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"),2, 0));
		
		queryImpl.setCriteria(criteria);
		
		DataObject obj;
		try {
			obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			int i=0;
			while(it.hasNext()) {          
				Row rw = (Row)it.next();
				// Ids are returned as strings; for example, 15 becomes "15".
				crViewIds.add(Long.toString((Long)rw.get("CRVIEWID")));
				i++;
			}
		} catch (Exception e) {
			logger.log(Level.FINEST,"Exception from getReportIdsUnderSubMod ",e);
		}
		
		return crViewIds;
	}
	
	/*
	 * this method renames the category of custom reports
	 */
	public static boolean editReportCategory(String groupName,String ipAddress,long subModId){
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));
		Column column = new Column("Ptrx_CRSubModule", "*");
		queryImpl.addSelectColumn(column);

		Criteria criteria = new Criteria(new Column("Ptrx_CRSubModule",
				"SUBMODULE_ID"), subModId, 0);
		queryImpl.setCriteria(criteria);
		try {
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRSubModule");
			// Only the first matching row is renamed. False means there was no row with that id,
			// or the read or update failed.
			if(it.hasNext()) {          
				Row rw = (Row)it.next();
				rw.set("SUBMODULE_NAME", groupName);
				obj.updateRow(rw);
				PersistenceHandler.persistence.update(obj);
				return true;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception from editReportCategory ",e);
		}
		return false;
	}
	
	public static JSONArray getQueryReportManageTreeJson(HttpServletRequest request)throws Exception {
		JSONArray treeArray = new JSONArray();
		
		String userName = request.getUserPrincipal().getName();
		PersistenceHandler.getUserId(userName);

		// reqSubModId must be present, because endsWith is called on it below.
		String reqSubModId = request.getParameter("reqSubModId");
		
		String icon = "";
		boolean isSelected = false;
		//search report
		treeArray.put(constructQueryReportTabJson("SearchReports","QueryReportRightView.cc?subModuleId=SearchReports",
				I18N.getMsg("java.reports.CustomReportUtils.Search_reports", new Object[0]),"/themes/passtrix/images/search-report.png",isSelected));
		
		//Favourite Report
		if(reqSubModId.endsWith("FavouriteView")){
			// Only the favourites node can start selected. The search node never does.
			isSelected = true;
		}
		treeArray.put(constructQueryReportTabJson("FavouriteView","QueryReportRightView.cc?subModuleId=FavouriteView",
				I18N.getMsg("java.reports.CustomReportUtils.Favourite_reports", new Object[0]),"/themes/passtrix/images/fav-qr.png",isSelected));
		//Manage Category
		isSelected = false;
		treeArray.put(constructQueryReportTabJson("ManageCategory","QueryReportRightView.cc?subModuleId=ManageCategory",
				I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories", new Object[0]),"/themes/passtrix/images/mg-category.png",isSelected));
		
		return treeArray;
	}

	/**
	 * Every node is a top-level leaf, with an empty parent_id and no children. The "state" object
	 * is added only for the selected node.
	 */
	private static JSONObject constructQueryReportTabJson(String id,String url, String text,String icon, boolean isSelected) {
		JSONObject nodeObject = new JSONObject();
		nodeObject.put("id", id);
		nodeObject.put("children", false);
		nodeObject.put("data", url);
		nodeObject.put("parent_id", "");
		nodeObject.put("text", text);
		nodeObject.put("icon", icon);
		if(isSelected){
			JSONObject selectJson = new JSONObject();
			selectJson.put("selected", isSelected);
			nodeObject.put("state", selectJson);
		}
		return nodeObject;
	}

	public static JSONArray getQueryReportTreeJson(HttpServletRequest request)throws Exception {
		JSONArray treeArray = new JSONArray();
		
		String userName = request.getUserPrincipal().getName();
		PersistenceHandler.getUserId(userName);

		String reqSubModId = request.getParameter("reqSubModId");
		Long moduleid = 0L;
	
		moduleid = CustomReportUtils.getmoduleId("Query Report");
		ArrayList subModIds = CustomReportUtils.getsubmodid(moduleid);
		String icon = "";
		boolean isSelected = false;
		for(int i=0;i<subModIds.size();i++){
			isSelected = false;
			// Selection compares the string form of each id with the request value; for example, 7
			// matches "7".
			if(reqSubModId.equals(subModIds.get(i).toString())){
				isSelected = true;
			}
			String subModName = getSubModName(Long.valueOf(subModIds.get(i).toString()));
			treeArray.put(constructQueryReportTabJson(subModIds.get(i).toString(),"QueryReportRightView.cc?subModuleId="+subModIds.get(i),
					subModName,"/themes/passtrix/images/query-rp.png",isSelected));
		}
		return treeArray;
	}
	/**
	 * 
	 * @param userId
	 * @param searchString
	 * @return Hashtable contains Favourite Reports Displayed in Favourites List Page
	   FavouriteReports ListPage search code is involved here..
	 */
	
	public static Hashtable getSearchBasedFavReportDetails(long userId,String searchString){
		Hashtable favReports = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_FavouriteReports"));
			Column column = new Column("Ptrx_FavouriteReports", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);
			Join join = null;
			join = new Join("Ptrx_FavouriteReports", "Ptrx_CRViewCreated",new String[] { "CRVIEWID" }, new String[] { "CRVIEWID" },
					2);
			queryImpl.addJoin(join);
			
			Criteria criteria = new Criteria(new Column("Ptrx_FavouriteReports","USER_ID"), userId, 0);
			// The search string is wrapped in * on both sides; for example, "abc" becomes "*abc*".
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CRREPORTNAME"), "*"+searchString+"*", 12));
			queryImpl.setCriteria(criteria);
			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
			SortColumn sc = new SortColumn(col1, true);
			queryImpl.addSortColumn(sc);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			int i = 0;
			// Each row's values share the suffix _i, counting from 0 in CRREPORTNAME order with no
			// gaps. The first row gives CRREPORTNAME_0, CRVIEWNAME_0 and so on.
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				favReports.put("CRREPORTNAME_" + i, rw.get("CRREPORTNAME"));
				favReports.put("CRVIEWNAME_" + i, rw.get("CRVIEWNAME"));
				// Hashtable rejects null values. A row with a null column ends the loop through
				// the catch, and the table filled up to that row is returned.
				favReports.put("CRDESC_" + i, rw.get("DESCRIPTION"));
				favReports.put("CRVIEWID_" + i, rw.get("CRVIEWID"));
				favReports.put("CRSUBMODULEID_" + i, rw.get("SUBMODULE_ID"));
				favReports.put("REPORTTYPE_" + i, rw.get("REPORTTYPE"));
				favReports.put("PRIVACY_" + i, rw.get("PRIVACY"));
				favReports.put("OWNER_" + i, rw.get("CREATEDBY"));
				i++;
			}
			return favReports;
		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(),e);
			e.printStackTrace();
		}
		return favReports;
	}
	
	//Search code and response for QueryReports
	public static Hashtable getReportNameBasedOnSearch(String searchString,Long subModId){
		Hashtable reportNames = new Hashtable();
		String loginUser = AuthUtil.getUserCredential().getLoginName();
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = new Criteria(new Column("Ptrx_CRViewCreated","CRREPORTNAME"), "*"+searchString+"*", 12);
			// Chaining the or before the ands groups the two text matches together. The report
			// type, category, saved and visibility conditions then apply to either match.
			criteria = criteria.or(new Criteria(new Column("Ptrx_CRViewCreated","DESCRIPTION"), "*"+searchString+"*", 12));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","REPORTTYPE"), 2, 0));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","SUBMODULE_ID"), subModId, 0));
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"), true, 0));
			
			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated", "PRIVACY"),1, 0);
			criteria1 = criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated", "CREATEDBY"), loginUser,0));
			criteria = criteria.and(criteria1);
			
			queryImpl.setCriteria(criteria);
			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
			SortColumn sc = new SortColumn(col1, true);
			queryImpl.addSortColumn(sc);
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			int i = 0;
			// The keys are laid out the same way as in getSearchBasedFavReportDetails, so one
			// reader can walk both tables.
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				reportNames.put("CRREPORTNAME_" + i, rw.get("CRREPORTNAME"));
				reportNames.put("CRVIEWNAME_" + i, rw.get("CRVIEWNAME"));
				reportNames.put("CRDESC_" + i, rw.get("DESCRIPTION"));
				reportNames.put("CRVIEWID_" + i, rw.get("CRVIEWID"));
				reportNames.put("CRSUBMODULEID_" + i, rw.get("SUBMODULE_ID"));
				reportNames.put("REPORTTYPE_" + i, rw.get("REPORTTYPE"));
				reportNames.put("PRIVACY_" + i, rw.get("PRIVACY"));
				reportNames.put("OWNER_" + i, rw.get("CREATEDBY"));
				i++;
			}
			return reportNames;
		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(),e);
		}
		return reportNames;
	}
  /**
   * Builds the report table HTML for reports under every "Query Report" submodule that match
   * searchValue. It always starts with the header row, followed by either the matched rows or a
   * "No Reports Found" table.
   */
  public static String getSearchString(String searchValue, boolean isListView, long userId)throws Exception
  {
	  // The backslash replace runs last, so it also doubles the backslashes just added before *
	  // and ?: "a*b" becomes "a\\*b". The highlight loop below searches for this escaped text.
	  searchValue = searchValue.replaceAll("\\*","\\\\*");
	  searchValue = searchValue.replaceAll("\\?","\\\\?");
	  searchValue = searchValue.replaceAll("\\\\","\\\\\\\\");
	  String value = "";
	  boolean isQueryReport = true;
	  // Starts at -1 so the first shown row gets 0 and the evenRow class. It is never reset, so
	  // row striping continues across submodules.
	  int totalCount = -1;
	  String tdClass = "";
	  final String csspath = "/themes/passtrix";
	  final String loginUserName = AuthUtil.getUserCredential().getLoginName();
	  Hashtable customReportDetails = null;
	  boolean isQueryReportDisabled = isQueryReportDisabledForUser(userId);
	  String header = "<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"tableComponent\"><tr><th class=\"tableHeader\">&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.reports.customReports.Report_Name")+"</th><th class=\"tableHeader\">"+I18N.getMsg("java.UserReport.SubModuleName")+"</th><th class=\"tableHeader\">"+I18N.getMsg("java.ReportUtil.Owner")+"</th><th class=\"tableHeader\">"+I18N.getMsg("java.CustomReportUtils.Report_Actions")+"</th></tr>";
	  Long moduleid = 0L;
	  ArrayList submodids = new ArrayList();
	  int startIndex = 0;
	  int index = 0;
	  String subString = "";
	  String replacedReportName = "";
	  String submodname = "";
	  moduleid = getmoduleId("Query Report");
	  submodids=getsubmodid(moduleid);
	  for(int k =0;k<submodids.size();k++)
	  {
		  Long subModuleId = Long.parseLong(submodids.get(k).toString(),10);
		  customReportDetails = getReportNameBasedOnSearch(searchValue, subModuleId);
		  submodname = getReportSubModuleName(subModuleId);
		  int customReportSize = 0;
		  if(customReportDetails != null)
		  {
			// Each report takes eight "_n" keys (view name, report name, submodule id, view id,
			// description, report type, privacy, owner), so 16 entries mean two reports.
			customReportSize = customReportDetails.size()/8;
		  }
		  if(customReportSize != 0)
		  {
	
		  
		  // Key suffixes restart at 0 for each submodule's table.
		  int count = 0;
		  for(int i = 0 ; i < customReportSize; i++)
		  {		
			  final String viewName = (String) customReportDetails.get("CRVIEWNAME_"+count);
			  final String reportName =(String)customReportDetails.get("CRREPORTNAME_"+count);
			  final long subModId = (Long) customReportDetails.get("CRSUBMODULEID_"+count);
			  final long crViewId = (Long) customReportDetails.get("CRVIEWID_"+count);
			  final String reportDesc = (String) customReportDetails.get("CRDESC_"+count);
			  final String result =viewName + "," + crViewId;
			  final String subModName = getReportSubModuleName(subModId);
			  final String escapedReportName = ClientUtil.escapeChars(reportName, "'");
			  Long reporttype = (Long) customReportDetails.get("REPORTTYPE_"+count);
			  String escapedSubModName = ClientUtil.escapeChars(subModName, "'");
			  int privacy=0;
			  // A missing privacy leaves 0, which the visibility check below never shows.
			  if(customReportDetails.get("PRIVACY_"+count)!=null)
			  {
				 privacy = (Integer) customReportDetails.get("PRIVACY_"+count);
			  }
			  String owner = (String) customReportDetails.get("OWNER_"+count);
			  // Privacy 1 rows are shown to everyone. Privacy 2 rows are shown only when the owner
			  // matches the login name, ignoring case.
			  if(privacy==1 || (privacy == 2 && owner.equalsIgnoreCase(loginUserName))){
			totalCount ++;
		    tdClass = ( totalCount % 2 == 0 ) ? "class=\"evenRow\"" : "class=\"oddRow\"" ;
		    value = value + "<tr><td "+tdClass+">";
			if(isFavReport(crViewId, userId))	
	  		{
				value = value+"<span id=\"fav_report_"+crViewId+"\" > <img src=\"" + csspath + "/images/favourite_pwd.gif\" onclick=\"setFavouriteReport("+crViewId+","+subModId+",false);\" title=\"Favourite Report\"></span>&nbsp;&nbsp;&nbsp;";
	  		}else{
	  			value = value+"<span id=\"fav_report_"+crViewId+"\""+" > <img src=\"" + csspath + "/images/unfavourite_pwd.gif\" onclick=\"setFavouriteReport("+crViewId+","+subModId+",true);\" title=\"Favourite Report\"></span>&nbsp;&nbsp;&nbsp;";
	  		}
			
			// highlight every occurrence of the search text in the report name
			replacedReportName = "";
			startIndex = 0;
			// The length check keeps the loop from spinning, since an empty needle would match at
			// startIndex forever. Matching ignores case, but the highlighted text is cut from
			// reportName, so its original case is kept.
			while (searchValue.length() > 0 && (reportName.toLowerCase().indexOf(searchValue.toLowerCase(),startIndex)) >= 0)
			{
			   	index = reportName.toLowerCase().indexOf(searchValue.toLowerCase(),startIndex);
			   	subString = reportName.substring(index,index + searchValue.length());
				subString = "<font color=\"#E66B11\">"+IAMEncoder.encodeHTMLAttribute(subString)+"</font>";
				// Plain and matched pieces are encoded one at a time so the added font tags stay
				// as markup.
				replacedReportName = replacedReportName + IAMEncoder.encodeHTMLAttribute(reportName.substring(startIndex,index)) + subString;
				startIndex = index + searchValue.length();
			}
			replacedReportName = replacedReportName + IAMEncoder.encodeHTMLAttribute(reportName.substring(startIndex));
			// String.valueOf turns a null description into the text "null".
			value = value + "<span onMouseOver=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(String.valueOf(reportDesc)))+"',WIDTH,350);\" onMouseOut=\"UnTip()\" ><a href=\"javascript:;\" onClick=\"centrePopup('/JasperQueryReportIndex.cc?VIEWNAME="+IAMEncoder.encodeJavaScript(result)+"&SUBMODULENAME="+IAMEncoder.encodeJavaScript(subModName)+"&REPORTNAME="+IAMEncoder.encodeJavaScript(reportName)+"','JasperCustomReport',950,650,'yes',1);\">"+replacedReportName+"</a></span></td>";
			value = value + "<td "+tdClass+">"+IAMEncoder.encodeHTMLAttribute(subModName)+"</td>";
			value = value + "<td "+tdClass+">"+IAMEncoder.encodeHTMLAttribute(owner)+"</td>";
				
			value = value + "<td "+tdClass+">";
			// When query reports are disabled for the user, the privacy and edit icons are left
			// out. The schedule and delete links are still written.
			if(!isQueryReportDisabled)
			{
				if(privacy==1 && owner.equalsIgnoreCase(loginUserName))
				{
				value = value+"<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Change_Report_Privacy")+"',WIDTH,150);\" onMouseOut=\"UnTip()\"><a href=\"javascript:;\" onclick=\"javascript:centreMiniDialog('/privacyChange.cc?VIEWNAME="+IAMEncoder.encodeJavaScript(result)+"','title=Change Privacy','300');\"><img src=\"" + csspath + "/images/view-report.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";
				}
				else if(privacy==2 && owner.equalsIgnoreCase(loginUserName))
				{
					
					value = value+"<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Change_Report_Privacy")+"',WIDTH,150);\" onMouseOut=\"UnTip()\"><a href=\"javascript:;\" onclick=\"javascript:centreMiniDialog('/privacyChange.cc?VIEWNAME="+IAMEncoder.encodeJavaScript(result)+"','title=Change Privacy','300');\"><img src=\"" + csspath + "/images/pri-report.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";
				}
				else if(privacy==1)
				{
					value = value+"<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Only_owner_can_change_privacy")+"',WIDTH,250);\" onMouseOut=\"UnTip()\"><a href=\"javascript:;\" ><img src=\"" + csspath + "/images/view-report-disable.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";
				}
				else
				{
					value = value+"<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Only_owner_can_change_privacy")+"',WIDTH,250);\" onMouseOut=\"UnTip()\" ><img src=\"" + csspath + "/images/pri-report.png\" border=0 title=\"Edit\"></span>&nbsp;&nbsp;&nbsp;";
				}
			}
			value = value + "<span><a href=\"";
			String value1="";
			if(PMPNotificationUtils.isReportScheduleAvailable("CR_"+crViewId,true))
			{
				String schTime=PMPNotificationUtils.getReportCurrentScheduleTime("CR_"+crViewId);
				// The schedule time comes wrapped in green font tags. They are removed here
				// because the time goes into a title attribute.
				schTime=schTime.replaceAll("<font color=\"green\">","");
				schTime=schTime.replaceAll("</font>","");
				// On a slave server the link calls showSlaveMessage instead of opening the
				// schedule dialog.
				value1 = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\""		:"javascript:onClick=centreDialog('/ScheduleCustomReport.cc?CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeHTMLAttribute(escapedSubModName)+"&SUBMODULE_ID="+subModId+"&ISQUERYREPORT="+isQueryReport+"&currentSubMod="+subModId+"','title="+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"',700);\"><img src=\"" + csspath + "/images/scheduled_enabled.gif\" border=0 title=\""+I18N.getMsg("java.PasswordRotationUtil.Next_schedule_at")+schTime+"\"></a></span>&nbsp;&nbsp;";	
			}
			else
			{
				value1 = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\""		:"javascript:onClick=centreDialog('/ScheduleCustomReport.cc?CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeHTMLAttribute(escapedSubModName)+"&SUBMODULE_ID="+subModId+"&ISQUERYREPORT="+isQueryReport+"&currentSubMod="+subModId+"','title="+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"',700);\"><img src=\"" + csspath + "/images/scheduled_disabled.gif\" border=0 title=\""+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"\"></a></span>&nbsp;&nbsp;";	
			}
			value = value + value1;
			if(!isQueryReportDisabled)
			{
				value = value + "<span><a href=\"";
				value1 = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\""		:"javascript:centreDialog('/EditMainQueryreport.cc?CRVIEWID="+crViewId+"','title=Edit Report',700);\"><img src=\"" + csspath + "/images/edit_small_ico.gif\" border=0 title=\""+I18N.getMsg("Edit")+"\"></a></span>&nbsp;&nbsp;&nbsp;";
				value = value + value1;
			}
			value = value + "<span><a href=\"";
			value1 = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\""			:"javascript:onClick=deleteQueryReport('"+crViewId+"','"+IAMEncoder.encodeHTMLAttribute(escapedReportName)+"','"+subModId+"');\"><img src=\"" + csspath + "/images/delete_small_ico.gif\"/></a></span>";
			value = value + value1;
			value = value + "</td></tr>";
			  }
			  count++;
			
		   } 
        }
		     
      }
	  // value still refers to the initial "" literal only when no row was appended, since every
	  // append builds a new String.
	  if(value == "")
		{
			value = header + "</table><table class=\"table\" cellspacing=\"0px\" cellpadding=\"0px\" width=\"100%\" align=\"center\"><tbody><tr><td class=\"emptyRowMsg\"><span>No Reports Found</span></td></tr></tbody></table>";
		}
		else
		{
			value= header+value+ "</table>";
		}
	    return value;
	}
	/**
	 * Rewrites a "select * ..." SQL string into one that lists the column aliases configured for
	 * it, each in double quotes. Returns null if the lookup throws or no configuration row matches
	 * sqlString.
	 */
	public static String replaceWithSelectColumns(String sqlString) throws DataAccessException
	{
		Join join = null;
	    SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("ACColumnConfiguration"));
	    Column column = new Column("ACColumnConfiguration","*");
	    queryImpl.addSelectColumn(column);
		
		column = new Column("ACColumnConfigurationList","*");
	    queryImpl.addSelectColumn(column);
		
		column = new Column("CustomViewConfiguration","*");
	    queryImpl.addSelectColumn(column);
		
		column = new Column("ACSQLString","*");
	    queryImpl.addSelectColumn(column);
		
		join = new Join("ACColumnConfiguration","ACColumnConfigurationList",new String[] {"CONFIGNAME"},new String[] {"NAME_NO"},2);
		queryImpl.addJoin(join);
		
		join = new Join("ACColumnConfigurationList","CustomViewConfiguration",new String[] {"NAME"},new String[] {"CVNAME"},2);
		queryImpl.addJoin(join);
		
		join = new Join("CustomViewConfiguration","ACSQLString",new String[] {"QUERYID"},new String[] {"QUERYID"},2);
		queryImpl.addJoin(join);
		
	    Criteria criteria = new Criteria(new Column("ACSQLString","SQL"),sqlString,0);
	    queryImpl.setCriteria(criteria);

		Column col1 = new Column("ACColumnConfiguration", "CONFIGNAME");
		// Ascending CONFIGNAME keeps the rows of one configuration together. The loop below relies
		// on this when it stops at the first different name.
		SortColumn sc = new SortColumn(col1,true);
	    queryImpl.addSortColumn(sc);

	    DataObject obj = null;
		try
		{
		   obj = PersistenceHandler.persistence.get(queryImpl);
		
		}
		catch (Exception e)
		{
		   logger.log(Level.WARNING,"Exception from replaceWithSelectColumns",e);
		   e.printStackTrace();
		   return null;
		}
		// dataobject will be parsed here
		Iterator it = obj.getRows("ACColumnConfiguration");
		Row rw =null;
		
		if(it.hasNext())
		{
			// Everything after the first '*' is kept: "select * from T" with aliases A and B gives
			// select "A","B" from T. Without a '*', indexOf gives -1 and the whole original string
			// follows the aliases.
			int ii = sqlString.indexOf('*');
			String subQuery=sqlString.substring(ii+1,sqlString.length());
			sqlString = "select ";
			int i = 0;
			Long configName = null;
			while(it.hasNext())
			{
				rw = (Row)it.next();
				// Only the first CONFIGNAME's aliases are used. The first row with another name
				// ends the loop.
				if(i!=0 && configName.equals((Long)rw.get("CONFIGNAME")))
					sqlString = sqlString +","+"\""+rw.get("COLUMNALIAS")+"\"";
				else if(i==0)
				{
					configName = (Long)rw.get("CONFIGNAME");
					sqlString = sqlString+"\""+rw.get("COLUMNALIAS")+"\"";
				}else{
					break;
				}
				i++;
			}
			sqlString =sqlString +subQuery;
			return sqlString;
		}
		return null;
		
	}
}
