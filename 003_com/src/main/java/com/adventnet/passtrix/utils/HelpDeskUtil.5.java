package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ts.TicketingSystemInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers that read and update help desk settings: custom implementation approval, handler
 * lookup, the column lists and the criteria configuration.
 */
public class HelpDeskUtil {

	private static Logger log = java.util.logging.Logger.getLogger(HelpDeskUtil.class.getName());

	/**
	 * Returns the ISAPPROVED flag of the app's custom implementation row. If several rows match,
	 * the last one read wins; no row or any exception gives false.
	 */
	public static boolean isHelpDeskOthersImplApproved(String appName){
		
		try {
			boolean result = false;	

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
			queryImpl.addSelectColumn(column);

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","APP_ID"), getHelpDeskAppId(appName), 0);
			queryImpl.setCriteria(crit);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");

			while(it.hasNext()){
				Row rw = (Row) it.next();
				result = (Boolean) rw.get("ISAPPROVED");
			}

			return result;

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
			return false;

		}
	}

	/**
	 * Applies "Approve", "Reject" or "Suspend" to one custom implementation row, audits the
	 * change, and on approval enables the advanced configuration. Exceptions are logged at FINEST
	 * and swallowed, so callers get no failure signal.
	 */
	public static void changeImplApprovalStatus(Long implId, Long approverId, String approveType, String userName, String ipAddress) {

		try {

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
			queryImpl.addSelectColumn(column);

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","HELPDESKCUSTOMIMPL_ID"), implId ,0);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
			Long appId = (Long)r.get("APP_ID");
			String appName = getHelpDeskAppName(appId);
			Long ownerId = (Long)r.get("OWNER");
			// The owner can never act on their own implementation. "Approve" also requires the
			// class to load as a TicketingSystemInterface. Reject and Suspend skip that check, so
			// a class that no longer loads can still be removed or suspended.
			if( !(ownerId.equals(approverId)) && ( !approveType.equals("Approve") || (checkApprove(appName)) )){

				String className = (String)r.get("IMPLEMENTATION_CLASS");
				// Any other approveType passes the guard but changes nothing; the audit entry is
				// still written, with an empty status.
				String status ="";
				if(approveType.equals("Approve")){
					r.set("APPROVEDBY",approverId);
					r.set("ISAPPROVED",true);

					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);
					status = I18NUtil.getMsg("java.GeneralTransformer.Approved");

				}else if(approveType.equals("Reject")){

					// Reuses the implementation-id criteria, so only this row is deleted. The
					// configured HELPDESKOTHERSNAME is then cleared.
					PersistenceHandler.delete(crit);
					status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Rejected");
					PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", "");

				}else if(approveType.equals("Suspend")){
					r.set("ISAPPROVED",false);
					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);

					// Suspending also turns off ISADVANCEDIMPLCONF on the app row, limited by the
					// extra conditions on that flag and on APP_NAME.
					queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
					queryImpl.addSelectColumn(new Column("Ptrx_HelpDeskApps","*"));
					crit = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
					crit = crit.and( new Criteria(new Column("Ptrx_HelpDeskApps","ISADVANCEDIMPLCONF"), true, 0 ));
					crit = crit.and( new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), "Others", 1 ));
					queryImpl.setCriteria(crit);
					obj = PersistenceHandler.persistence.get(queryImpl);
					// Only updates when the query returned a matching app row; otherwise the
					// suspend still completes.
					if(obj.containsTable("Ptrx_HelpDeskApps")){
						r = obj.getFirstRow("Ptrx_HelpDeskApps");
						r.set("ISADVANCEDIMPLCONF",false);
						obj.updateRow(r);
						PersistenceHandler.persistence.update(obj);
					}
					status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Suspended");
				}

				PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName , ipAddress , AuditConstants.helpdeskSettings , I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_implementation_class_status", new String[]{getAppDisplayName(appName),className , status}));

				// Runs after the approval is saved and audited, so the advanced configuration is
				// only switched on for an approved implementation.
				if(approveType.equals("Approve")){
					enableHelpDeskAdvancedConf(appId, userName, ipAddress);
				}

			}

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
		}
		
	}
	 

	/**
	 * True only when the app's configured class can be instantiated and is a
	 * TicketingSystemInterface. A failed load or cast throws, and that is caught and reported as
	 * false.
	 */
	public static boolean checkApprove(String appName) {

		try {

			TicketingSystemInterface helpdeskHandler = null;
			Hashtable implDetails = getHelpDeskCustomImplSettings(appName);
			String implementationClass = (String) implDetails.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface) AuthUtil
					.createInstance(implementationClass);			
			if(helpdeskHandler != null && helpdeskHandler instanceof TicketingSystemInterface){
				return true;
			}
			return false;		

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
			return false;

		}
	}
	
	/**
	 * An advanced (custom) configuration takes precedence over the built-in mapping. An unknown or
	 * null app name returns null. Exceptions from instantiation reach the caller.
	 */
	public static TicketingSystemInterface getHelpDeskHandler()
			throws Exception {
		TicketingSystemInterface helpdeskHandler = null;

			if (isHelpDeskAdvancedImplConfig()) {
				Hashtable implDetails = getHelpDeskCustomImplSettings();
				String implementationClass = (String) implDetails
						.get("ClassName");
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance(implementationClass);
			} else {
				String helpdeskName = getHelpDeskAppName(getConfiguredHelpDeskApp());
				if (helpdeskName != null) {
					if (helpdeskName.equalsIgnoreCase("SDPOD"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnDemandImpl");
					else if (helpdeskName.equalsIgnoreCase("SDPOP"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl");
					else if (helpdeskName.equalsIgnoreCase("SDPMSP"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusMSPImpl");
					else if (helpdeskName.equalsIgnoreCase("ServiceNow"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceNowImpl");
					else if (helpdeskName.equalsIgnoreCase("JiraServiceDesk"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.JiraServiceDeskImpl");

				}
			}//else
		return helpdeskHandler;
	}//getHelpDeskHandler
	
	/**
	 * Same mapping as above, but for the given app name rather than the configured one. A null
	 * name returns null before any lookup.
	 */
	public static TicketingSystemInterface getHelpDeskHandler(String helpdeskName)
			throws Exception {

		if (helpdeskName == null) {
			return null;
		}
		
		TicketingSystemInterface helpdeskHandler = null;
		if (isHelpDeskAdvancedImplConfig(helpdeskName)) {
			Hashtable implDetails = getHelpDeskCustomImplSettings(helpdeskName);
			String implementationClass = (String) implDetails
					.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance(implementationClass);
			return helpdeskHandler;
		} else {
			if (helpdeskName.equalsIgnoreCase("SDPOD"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnDemandImpl");
			else if (helpdeskName.equalsIgnoreCase("SDPOP"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl");
			else if (helpdeskName.equalsIgnoreCase("SDPMSP"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusMSPImpl");
			else if (helpdeskName.equalsIgnoreCase("ServiceNow"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceNowImpl");
			else if (helpdeskName.equalsIgnoreCase("JiraServiceDesk"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.JiraServiceDeskImpl");
		}//else
		
		return helpdeskHandler;
		
	}//getHelpDeskHandler
	
	/**
	 * Returns the columns as paired keys COLUMNNAME_i and COLUMNID_i, sorted by display name; i
	 * runs from 0 up to the row count minus 1. For example, two rows give COLUMNNAME_0,
	 * COLUMNID_0, COLUMNNAME_1 and COLUMNID_1. On error, whatever pairs were already collected are
	 * returned.
	 */
	public static Hashtable getHelpDeskColumns(String helpdeskName) throws Exception {

		Hashtable helpdeskColumns = new Hashtable();

		try {
			
			Long appId = getHelpDeskAppId(helpdeskName);

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns","*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"), appId, 0);
			
			// With filtering on, a column is kept if it is enabled or is one of the user's chosen
			// ids, ANDed with the app condition.
			if(isHelpDeskColumnFilterEnabled(helpdeskName)){
				Criteria enableCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "IS_ENABLED"), true,0);
				ArrayList<Long> selectedColumnIdList = getHelpDeskChoosedColumnIds(helpdeskName); 
				Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
				Criteria selectedCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), columnIdArray, 8);
				Criteria criteria = enableCriteria.or(selectedCriteria);
				crit = crit.and(criteria);
			}
			
			// For SDPOP, the PMP_SDP_CHANGE$_ columns are matched one way when change support is
			// enabled and the other way when it is not.
			if(helpdeskName.equals("SDPOP") && isChangeEnabledforApp(helpdeskName))
			{
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_", 10));
			}
			else
			if(helpdeskName.equals("SDPOP"))
			{
			crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_*", 3 ));
			}
			queryImpl.setCriteria(crit);
			queryImpl.addSortColumn(new SortColumn("Ptrx_HelpDeskAppColumns","DISPLAY_NAME", true));

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");

			String displayColumnName = null;
			Long columnId =null;
			int i =0;
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				displayColumnName = (String) rw.get("DISPLAY_NAME");
				columnId  = (Long) rw.get("APPCOLUMN_ID");

				helpdeskColumns.put("COLUMNNAME_" + i, displayColumnName);
				helpdeskColumns.put("COLUMNID_" + i, columnId);
				i++;
			}

			return helpdeskColumns;
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
			return helpdeskColumns;

		}
	} // getHelpDeskColumns
		
	
	public static ArrayList<String> getHelpDeskAbsoluteColumns(String helpdeskName) throws Exception
	{
		return getHelpDeskAbsoluteColumns(helpdeskName, false);
	}

	/**
	 * Sorted by APPCOLUMN_ID so the order stays stable between calls. isDisplayName chooses
	 * DISPLAY_NAME over COLUMN_NAME. For SDPOP it also switches which PMP_SDP_CHANGE$_ condition
	 * is applied.
	 */
	public static ArrayList<String> getHelpDeskAbsoluteColumns(String helpdeskName, boolean isDisplayName) throws Exception {

		ArrayList<String> helpdeskColumns = new ArrayList<String>();

		try {

			Long appId = getHelpDeskAppId(helpdeskName);

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns","*");
			queryImpl.addSelectColumn(column);

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"), appId, 0);
			if(helpdeskName.equals("SDPOP") && isDisplayName)
			{
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_", 10));
			}
			else
				if(helpdeskName.equals("SDPOP"))
				{
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_*", 3 ));
				}

			queryImpl.setCriteria(crit);
			queryImpl.addSortColumn(new SortColumn("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID", true));

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				if (isDisplayName) {
					helpdeskColumns.add( (String) rw.get("DISPLAY_NAME") );
				} else
				{
					helpdeskColumns.add( (String) rw.get("COLUMN_NAME") );
				}
			}

			return helpdeskColumns;
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
			return helpdeskColumns;

		}
	} // getHelpDeskAbsoluteColumns


	/**
	 * Saves the criteria rows and flags posted from the settings form. Returns false on any
	 * exception, including a missing user principal or a non-numeric column id or display order.
	 */
	public static boolean helpdeskCustomConfigSetting(HttpServletRequest request){

		try {

			String userName = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request);

			String param = null;
			ArrayList rowIdList = new ArrayList();
			ArrayList rowIdCnList = new ArrayList();

			Enumeration e = request.getParameterNames();

			while (e.hasMoreElements()) {
				param = (String) e.nextElement();

				// Names without "@_" but with "_" yield the row id after the first underscore; for
				// example, "pmpColumn_3" gives "3". Any other parameter with an underscore is
				// picked up too.
				if (param.indexOf("_")!=-1 && param.indexOf("@_")==-1) {

					String[] tmpparams = param.split("_");

					// Each field of a row adds the same id, so duplicates are skipped to build
					// each row only once.
					if(!rowIdList.contains(tmpparams[1])){
						rowIdList.add(tmpparams[1]);
					}
				}
				if (param.indexOf("@_")!=-1) {

					// Value-criteria fields use "@_"; for example, "valuefield@_2" gives row id
					// "2".
					String[] tmpparams = param.split("@_");

					if(!rowIdCnList.contains(tmpparams[1])){
						rowIdCnList.add(tmpparams[1]);
					}
				}
			}

			String appName = request.getParameter("hdName");
			Long appId = getHelpDeskAppId(appName);

			Boolean isPmpHelpDeskCriteria=false;
			Boolean isHelpDeskValueCriteria=false;
			Boolean isHelpDeskChangeIdCriteria=false;

			isPmpHelpDeskCriteria = Boolean.parseBoolean(request.getParameter("ispmphelpdeskconf"));
			isHelpDeskValueCriteria = Boolean.parseBoolean(request.getParameter("ishelpdeskvalueconf"));
			isHelpDeskChangeIdCriteria = Boolean.parseBoolean(request.getParameter("ishelpdeskchangeidconf"));

			if(isPmpHelpDeskCriteria){
				// Existing criteria for the app are cleared first, so the posted rows replace them
				// rather than adding to them.
				clearOldHelpDeskCriteriaConfig(appId);

				DataObject data =  PersistenceHandler.getObjects("Ptrx_HelpDeskCriteriaDetails", (Criteria) null);
				String rowId = null;
				Row r1 = null;
				int rowIdListSize = rowIdList.size();
				for(int i=0;i<rowIdListSize;i++){
					rowId = (String)rowIdList.get(i);
					r1   = new Row("Ptrx_HelpDeskCriteriaDetails");
					r1.set("CRITERIATYPE" , request.getParameter("selectCriteria_"+rowId));
					r1.set("LOGICALOPERATOR" , request.getParameter("matchType_"+rowId));
					r1.set("PMP_COLUMN",request.getParameter("pmpColumn_"+rowId));
					r1.set("HELPDESK_COLUMN_ID" ,Long.parseLong(request.getParameter("helpdeskColumn_"+rowId)));
					// Trimmed because parseInt rejects surrounding whitespace.
					r1.set("DISPLAY_ORDER" , Integer.parseInt(request.getParameter("critDisplayId_"+rowId).trim()));
					r1.set("APP_ID",appId);
					data.addRow(r1);
				}
				PersistenceHandler.persistence.update(data);
			}

			if(isHelpDeskValueCriteria){
				clearOldHelpDeskCnCriteriaConfig(appId);

				DataObject data =  PersistenceHandler.getObjects("Ptrx_HelpDeskCnCriteriaDetails", (Criteria) null);
				String rowId1 = null;
				Row r2 = null;
				int rowIdCnListSize = rowIdCnList.size();
				for(int i=0;i<rowIdCnListSize;i++){
					rowId1 = (String)rowIdCnList.get(i);
					r2 = new Row("Ptrx_HelpDeskCnCriteriaDetails");
					r2.set("CRITERIATYPE" , request.getParameter("selectCriteria@_"+rowId1));
					r2.set("LOGICALOPERATOR" , request.getParameter("matchType@_"+rowId1));
					r2.set("VALUE", request.getParameter("valuefield@_"+rowId1));
					r2.set("HELPDESK_COLUMN_ID" ,Long.parseLong(request.getParameter("helpdeskColumn@_"+rowId1)));
					r2.set("DISPLAY_ORDER" , Integer.parseInt(request.getParameter("critDisplayId@_"+rowId1).trim()));
					r2.set("APP_ID",appId);
					data.addRow(r2);
				}
				PersistenceHandler.persistence.update(data);
			}

			DataObject dataObj = null;
			// The app's flags and criteria strings are written on every save, even when neither
			// criteria section was enabled.
			Row r = new Row();
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"),appId,0);
			dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",crit);
			r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("PMPHELPDESKCRITERIA",request.getParameter("advancecriteria"));
			r.set("HELPDESKCRITERIA",request.getParameter("advancecncriteria"));
			r.set("CHANGEIDSTATUS",request.getParameter("changeIdStatus"));
			r.set("ISCHANGEIDSTATUSCONF",isHelpDeskChangeIdCriteria);
			r.set("ISPMPHELPDESKCRITERIACONF",isPmpHelpDeskCriteria);
			r.set("ISHELPDESKCRITERIACONF",isHelpDeskValueCriteria);
			dataObj.updateRow(r);
			PersistenceHandler.persistence.update(dataObj);


			PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName , ipAddress , AuditConstants.helpdeskSettings , I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_criteria_configuration",new String[]{getAppDisplayName(appName)}));

			return true;

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
			return false;

		}
	}
}
