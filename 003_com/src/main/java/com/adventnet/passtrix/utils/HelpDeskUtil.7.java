package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ts.TicketingSystemInterface;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class HelpDeskUtil {

	private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

	public static boolean enableSDPOPChange(String appName, String status, boolean rdpStatus) throws DataAccessException
	{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;

		// Get the sdp settings from the database
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
		queryImpl.setCriteria(criteria);

		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = (Row)obj.getFirstRow("Ptrx_HelpDeskApps");
		if("true".equals(status)){
			r.set("ISCHANGEIDSTATUSCONF", Boolean.valueOf(true));
		}else{
			r.set("ISCHANGEIDSTATUSCONF", Boolean.valueOf(false));
		}
		r.set("IS_SENDRDPSESSION_ENABLED", rdpStatus);
		obj.updateRow(r);
		PersistenceHandler.persistence.update(obj);
		return true;
	}

	public static boolean isChangeEnabledforApp(String appName) throws DataAccessException
	{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;

		// Get the sdp settings from the database
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
		queryImpl.setCriteria(criteria);

		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = (Row)obj.getFirstRow("Ptrx_HelpDeskApps");
		boolean status = ((Boolean)r.get("ISCHANGEIDSTATUSCONF")).booleanValue();
		return status;
	}

	public static boolean isRDPRecordEnabledforApp(String appName) throws DataAccessException
	{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;

		// Get the sdp settings from the database
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
		queryImpl.setCriteria(criteria);

		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = (Row)obj.getFirstRow("Ptrx_HelpDeskApps");
		return r.get("IS_SENDRDPSESSION_ENABLED") != null ? (Boolean)r.get("IS_SENDRDPSESSION_ENABLED") : false;
	}

	public static int getAdminHelpDeskAlerts(Long userId)
	{
		int noOfPendingRequests = 0;
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"), Boolean.valueOf(false), 0);
			crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"), userId, 1));
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
			while(it.hasNext()){
				it.next();
				noOfPendingRequests++;
			}
		}catch(Exception ex){
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return noOfPendingRequests;
	}

	public static String getHelpDeskImplApprovalApp(Long userId , Boolean admin)
	{
		String appName = "";
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);

                        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"), userId, 1);
			crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),Boolean.valueOf(false),0));
			crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","APP_ID"),getConfiguredHelpDeskApp(), 0));
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails"))
			{
				Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
				appName = getHelpDeskAppName((Long)r.get("APP_ID"));
			}
			else
			{
				queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
				column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
				queryImpl.addSelectColumn(column);
				crit = null;
				if(!admin){
					crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"), userId, 1);
					crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),Boolean.valueOf(false),0));
				}
				queryImpl.setCriteria(crit);
				obj = PersistenceHandler.persistence.get(queryImpl);
				if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails"))
				{
					Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
					appName= getHelpDeskAppName((Long)r.get("APP_ID"));
					if(admin) {
						appName = "appName=" + appName;
					}
				}
			}
		}catch(Exception ex){
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return appName;
	}

	public static boolean isHelpDeskColumnFilterEnabled(String appName) throws Exception {
		Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), getHelpDeskAppId(appName), 0);
		Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCOLUMNFILTER"), Boolean.valueOf(true), 0);
		Criteria criteria = criteria1.and(criteria2);

		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			return true;
		}
		return false;
	}

	public static HashMap<String, Properties> getSelectiveHelpDeskColumns(String appName, boolean isSelect){
		Long appId;
		try {
			appId = getHelpDeskAppId(appName);
			HashMap<String, Properties> selectedColumns = new LinkedHashMap<String, Properties>();

			SelectQuery query = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column selectCols = new Column("Ptrx_HelpDeskAppColumns", "*");
			Criteria enableCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "IS_ENABLED"), Boolean.valueOf(true), 0);
			SortColumn sortCol = new SortColumn("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME", true);

			ArrayList<Long> selectedColumnIdList = getHelpDeskChoosedColumnIds(appName);
			Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
			Criteria selectedCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), columnIdArray, 8);
			Criteria criteria = enableCriteria.or(selectedCriteria);
			Criteria selColumnCri;
			if(isSelect){
				selColumnCri = criteria;
			} else {
				selColumnCri = criteria.negate();
			}

			selColumnCri  = selColumnCri.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId, 0));

			query.addSelectColumn(selectCols);
			query.setCriteria(selColumnCri);
			query.addSortColumn(sortCol);

			DataObject typeDO = PersistenceHandler.persistence.get(query);
			Iterator rowItr = typeDO.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = " ";
			String columnId = "";
			while (rowItr.hasNext()) {
				Row rw = (Row) rowItr.next();
				columnName = (String) rw.get("DISPLAY_NAME");
				columnId = String.valueOf(rw.get("APPCOLUMN_ID"));
				Properties prop = new Properties();
				prop.setProperty("columnname", columnName + "");
				selectedColumns.put(columnId, prop);
			}
			return selectedColumns;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return null;
	}

	public static void enableColumnFilter(String appName) throws Exception {
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), getHelpDeskAppId(appName), 0);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			Row r = dobj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("ISCOLUMNFILTER", Boolean.valueOf(true));
			dobj.updateRow(r);
			PersistenceHandler.persistence.update(dobj);
		}
	}

	public static void disableColumnFilter(String appName) throws Exception {
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), getHelpDeskAppId(appName), 0);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			Row r = dobj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("ISCOLUMNFILTER", Boolean.valueOf(false));
			dobj.updateRow(r);
			PersistenceHandler.persistence.update(dobj);
		}
	}

	public static void updateImplOwner(Long userIdLong, String loginUser, String ipAddress) throws Exception
	{
		Long newOwnerId = PersistenceHandler.getUserId(loginUser);
		Criteria crit1 = new Criteria (new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"),userIdLong,0);
		Criteria crit2 = new Criteria (new Column("Ptrx_HelpDeskCustomImplDetails","APPROVEDBY"),userIdLong,0);
		Criteria crit = crit1.or(crit2);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_HelpDeskCustomImplDetails", crit);
		if(dObj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
			Iterator itr = dObj.getRows("Ptrx_HelpDeskCustomImplDetails");
			while(itr.hasNext()){
				Row row  = (Row) itr.next();
				row.set("OWNER", newOwnerId);
				row.set("APPROVEDBY", newOwnerId);
				Long appId = (Long) row.get("APP_ID");
				Boolean isApproved = (Boolean) row.get("ISAPPROVED");

				if(isApproved) {
					row.set("ISAPPROVED", Boolean.valueOf(false));
					disableHelpDeskAdvancedConf(appId,loginUser ,ipAddress);
				}
				dObj.updateRow(row);
			}
			PersistenceHandler.persistence.update(dObj);
		}
	}

	/********************************************************************************************
	 * Function Name : populateHelpDeskColumns
	 * Method Description : Fetches the columns of the given HelpDesk and stores those which are
	 *                      not yet defined with us
	 * @param request request holding the helpdesk type, url, auth token, operation and input id
	 * @return number  values which are based on the result of the function.
	 *         int 0   - new helpdesk columns have been added
	 *         int 1   - no new helpdesk columns were found
	 *         int 2   - the helpdesk returned a failure or an unexpected operation
	 *         int 3   - the helpdesk could not be reached or an exception occurred
	 ********************************************************************************************/
	public static int populateHelpDeskColumns(HttpServletRequest request) throws Exception {

		JSONObject jo = null ;
		String url = request.getParameter("url");
		String authtoken = request.getParameter("authToken");
		String operation = request.getParameter("Operation");
		String HDType = request.getParameter("HDType");				// argument 1 - name of the  helpdesk
		String inputId = request.getParameter("inputId");
		String authtokenAvail = request.getParameter("authtokenAvail");

		Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential(HDType);

		if(authtokenAvail.equals("true")){			// use the stored helpdesk credentials
			authtoken = (String)helpdeskCred.get("AuthToken");
			url = (String)helpdeskCred.get("HDUrl");
		}

		try {

			TicketingSystemInterface helpdeskHandler = HelpDeskUtil.getHelpDeskHandler(HDType);
			jo = helpdeskHandler.helpdeskCheck(HDType, url, authtoken, inputId, operation);

		} catch (MalformedURLException ex) {

			log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
			log.log(Level.FINEST,"\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
			return 3;

		} catch (IOException ex) {

			log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
			log.log(Level.FINEST,"\nERROR HELPDESK : Server not responding to the Request\n");
			return 3;

		} catch (Exception ex) {

			log.log(Level.SEVERE, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(), ex);
			return 3;

		} catch (Error er) {

			log.log(Level.SEVERE, er.getMessage());
			log.log(Level.FINEST, er.getMessage(), er);
			return 3;

		}

		//collecting the columns returned by the helpdesk
		String appName	=	HDType;
		boolean isChangeEnabled = false;
		Long appId = HelpDeskUtil.getHelpDeskAppId(appName);
		ArrayList<String> newHelpDeskColumns = new ArrayList<String>();
		if( appName.equals("SDPOD")) {
			JSONObject Operation	=	(JSONObject)jo.get("operation");
			String requesttype	=	(String)Operation.get("name");
			if(requesttype.equals("GET_CHANGE")){
				return 2;
			}else {
				if(operation == null || operation.equals("") || !operation.equals("0")) {
					return 2;
				} else {
					JSONObject result	=	(JSONObject)Operation.get("result");
					String status		=	(String)result.get("status");
					if(status.equals("Failed")) {

						return 2;

					} else {

						if(Operation.containsKey("Details")) {

							JSONObject details = (JSONObject)Operation.get("Details");
							Set keys = details.keySet();
							Iterator j = keys.iterator();
							while(j.hasNext()) {

								newHelpDeskColumns.add((String)j.next());

							}
						}

					}

				}
			}

		} else if(appName.equals("SDPOP")){
			isChangeEnabled = isChangeEnabledforApp(appName);

			if((jo.containsKey("operation"))){
				JSONObject Input	=	(JSONObject)jo.get("operation");

				JSONObject result	=	(JSONObject)Input.get("result");
				String status = (String) result.get("status");
				if(status.equals("Failed")){
					return 2;
				}else{
					if(Input.containsKey("Details")) {	// To handle Details

						JSONObject details = (JSONObject)Input.get("Details");
						Set keys = details.keySet();
						Iterator j = keys.iterator();

						while(j.hasNext()) {

							newHelpDeskColumns.add((String)j.next());

						}

					} else if(Input.containsKey("details")) {

						JSONArray details = (JSONArray)Input.get("details");
						for(int i=0 ; i<details.size() ; i++) {

							JSONObject detailsObj = (JSONObject)details.get(i);
							Set keys = detailsObj.keySet();
							Iterator j = keys.iterator();

							while(j.hasNext())
							newHelpDeskColumns.add((String)j.next());

					}
				}
			}
			} else {
				JSONObject details = (JSONObject)jo;
				Set keys = details.keySet();
				Iterator j = keys.iterator();
				while(j.hasNext()) {

					newHelpDeskColumns.add((String)j.next());

				}
		}
		} else if( appName.equals("SDPMSP")) {
			JSONObject Input	=	(JSONObject)jo.get("operation");
			JSONObject result	=	(JSONObject)Input.get("result");
			String status = (String) result.get("status");
			if(status.equals("Failed")){
				return 2;
			}else{
				if(Input.containsKey("details")) {	// To handle Details

					JSONObject details = (JSONObject)Input.get("details");
					Set keys = details.keySet();
					Iterator j = keys.iterator();

					while(j.hasNext()) {
						newHelpDeskColumns.add((String)j.next());
					}

				}
			}
		} else if( appName.equals("ServiceNow")) {

				String key = null;
				if(jo.containsKey("result")) {
					JSONObject details = (JSONObject)jo.get("result");

					Set keys = details.keySet();
					Iterator j = keys.iterator();

					while(j.hasNext()) {

						key = (String)j.next();

						Object keyValue	=	details.get(key);
						if(keyValue instanceof JSONObject) {

							JSONObject obj = (JSONObject)keyValue;
							Set keys2 = obj.keySet();
							Iterator k = keys2.iterator();
							while(k.hasNext()) {

								String value = (String)k.next()+'@'+key;
								newHelpDeskColumns.add(value);

							}
						}
						newHelpDeskColumns.add(key);
					}
				}  else if(jo.containsKey("error")) {
					return 2;
				}
		} else if(appName.equals("JiraServiceDesk")) {

			String key = null;
			if(jo.containsKey("issueId")) {
				Set keys = jo.keySet();
				Iterator j = keys.iterator();

				while(j.hasNext()) {

					key = (String)j.next();

					Object keyValue	=	jo.get(key);
					if(keyValue instanceof JSONObject) {

						JSONObject obj = (JSONObject)keyValue;
						Set keys2 = obj.keySet();
						Iterator k = keys2.iterator();
						while(k.hasNext()) {

							String value = (String)k.next()+'@'+key;
							newHelpDeskColumns.add(value);

						}
					}
					newHelpDeskColumns.add(key);
				}
			}  else if(jo.containsKey("error")) {
				return 2;
			}
		}


		Properties helpdeskProp;
		helpdeskProp = getProperHelpDeskColumn(appName,inputId,authtoken,url);
		ArrayList helpdeskColumns = null;
		if(isChangeEnabled && appName.equals("SDPOP")) {
			helpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName, true);
		} else {
			helpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);
		}
		// from the columns which are fetched from helpdesk remove those which are already defined with us
		newHelpDeskColumns.removeAll(helpdeskColumns);
		if (newHelpDeskColumns.isEmpty()) {
			return 1;
		} else {
			DataObject dobj		=	PersistenceHandler.getNewDO();
			for(int i=0;i<newHelpDeskColumns.size();i++)
			{
				Row r = new Row("Ptrx_HelpDeskAppColumns");
				r.set("APP_ID",appId);
				String helpdeskColumnName = (String)newHelpDeskColumns.get(i);
				if(isChangeEnabled && appName.equals("SDPOP")) {
					r.set("COLUMN_NAME","PMP_SDP_CHANGE$_"+helpdeskColumnName);
				} else {
					r.set("COLUMN_NAME",helpdeskColumnName);
				}

				if(appName.equals("SDPOD")) {
					String displayName = (String)helpdeskProp.get(helpdeskColumnName);
					if(helpdeskColumnName.startsWith("UDF_")) {
						r.set("DISPLAY_NAME",displayName);
					} else {
						r.set("DISPLAY_NAME",helpdeskColumnName);
					}
				} else {
					r.set("DISPLAY_NAME", helpdeskColumnName);
				}

				r.set("IS_ENABLED", Boolean.valueOf(false));
				dobj.addRow(r);

			}
			PersistenceHandler.persistence.update(dobj);

		}

		return 0;

	}

}
