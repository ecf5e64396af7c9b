/*
 * Collects static helpers for the remote connection module. Its jobs are building JSON for UI
 * pages (group action menus, gateway, general and personal settings, key management), keeping
 * remote application records and their account mappings, per-user connection-type mappings and
 * private-connection rows, and writing password-retrieval audit rows for help-desk and SFTP
 * access. Most methods build SelectQuery, Criteria or UpdateQuery objects and then either edit a
 * fetched DataObject and write it back, or run the query directly through PersistenceHandler. The
 * two static maps filled in the static initializer are shared by every connection-type lookup.
 * Several methods read the current user from AuthUtil's credential, so they need a logged-in
 * request context.
 */
package com.calvodex.amp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUIConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersistenceUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.json.Do2JsonConverter;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.amp.audit.AMPAuditConstants;
import com.calvodex.amp.proxyServer.HttpJumpServerUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMPUtils {
	
	/**
	 * Id-to-name half of the connection-type lookup, filled once from AMP_CONNECTION_TYPE_DETAILS
	 * by the static initializer and never reloaded afterwards. The next map holds the same pairs
	 * reversed. If loading fails, both maps stay empty or partly filled, and lookups return null.
	 */
	public static HashMap<Long, String> connectionTypeIdNameMap = new HashMap<Long, String>();
	public static HashMap<String,Long> connectionTypeNameIdMap = new HashMap<String,Long>();
	private static Logger logger = Logger.getLogger(AMPUtils.class.getName());
	static{
		try {
				// Both maps were created just above during class initialization, so this check
				// passes on the one run of this block.
				if (connectionTypeIdNameMap.isEmpty() && connectionTypeNameIdMap.isEmpty()) {
				DataObject connectionTypeIdNameDataObject = PersistenceHandler.getObjects("AMP_CONNECTION_TYPE_DETAILS",(Criteria)null);
				// The converted JSON uses the lower-case table name as its key, and each row is an
				// object with lower-case column names.
				JSONObject connectionTypeIdNameJSON = Do2JsonConverter.getJsonObject(connectionTypeIdNameDataObject);
				JSONArray connectionTypeIdNameArray = (JSONArray) connectionTypeIdNameJSON.get("amp_connection_type_details");
				for(int i=0; i<connectionTypeIdNameArray.length(); i++){
					JSONObject jObj = (JSONObject) connectionTypeIdNameArray.get(i);
					// The id is cast to String before parsing, so the converter must give column
					// values as text. Any other type throws here, and the catch below leaves the
					// maps filled only up to that row.
					Long connectionTypeId = Long.valueOf((String) jObj.get("connection_type_id")); 
					String connectionTypeName = (String) jObj.get("connection_type");
					connectionTypeIdNameMap.put(connectionTypeId, connectionTypeName);
					connectionTypeNameIdMap.put(connectionTypeName, connectionTypeId);
				}	
			}
		}	catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(),ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Builds three menu entries (edit, advanced settings, delete) for the group in the GROUP_ID
	 * parameter. A missing or non-numeric parameter throws NumberFormatException before anything
	 * is built. The order of puts into the array is the order the entries appear in the result.
	 */
	public static JSONArray getConnectionGroupActionMenu(HttpServletRequest request) throws Exception{
		JSONArray connectionGroupActions = new JSONArray();
		JSONObject groupActionMenu = new JSONObject();
		
		Long groupId = Long.parseLong(request.getParameter("GROUP_ID"));
		
		String url = "EditConnectionGroup.ec?GROUP_ID="+groupId;
		
		groupActionMenu.put("roleName", "EditConnectionGroup");
		groupActionMenu.put("title", I18NUtil.getMsg("java.amp.connection_group.edit_connection_group"));
		groupActionMenu.put("url", url);
		groupActionMenu.put("width", "800");
		groupActionMenu.put("emberAction", "invokeDialogBox");
		connectionGroupActions.put(groupActionMenu);
		
		
		groupActionMenu = new JSONObject();
		groupActionMenu.put("roleName","ConnectionSetting");
		groupActionMenu.put("title", I18NUtil.getMsg("amp.scp.configure_advanced_settings"));
		// Only a null iterator switches the advanced-settings entry to its disabled form. Any
		// non-null iterator gets the dialog url.
		Iterator<Row> connections = ConnectionGroupUtils.getConnectionsRowForGroup(groupId);
		if(connections!=null){
			url = "ConfigureGroupAdvSettings.ec?GROUP_ID="+groupId;
			groupActionMenu.put("url", url);
			groupActionMenu.put("width", "850");
			groupActionMenu.put("emberAction", "invokeDialogBox");		
		}
		else{
			// Without a url, the entry carries tooltip handlers and the disable class instead of a
			// dialog action.
			groupActionMenu.put("onMouseOverMethod", "Tip('"+I18N.getMsg("amp.connection_group.no_resource", new Object[0])+"',this);");
			groupActionMenu.put("onMouseOutMethod", "UnTip(this);");
			groupActionMenu.put("class","disable");
		}		
		
		connectionGroupActions.put(groupActionMenu);
		
		groupActionMenu = new JSONObject();
		url = "DeleteConnectionGroupView.ec?GROUP_ID="+groupId;
		
		groupActionMenu.put("roleName", "DeleteConnectionGroup");
		groupActionMenu.put("title", I18NUtil.getMsg("amp.connection_group.delete_group"));
		groupActionMenu.put("url", url);
		groupActionMenu.put("width", "500");
		groupActionMenu.put("emberAction", "invokeDialogBox");
		connectionGroupActions.put(groupActionMenu);
		
		return connectionGroupActions;

	}
	
	/**
	 * Parses each element in order and keeps duplicates; for example {"3","17","3"} gives [3, 17,
	 * 3]. A non-numeric element throws NumberFormatException, and a null array throws
	 * NullPointerException.
	 */
	public static List<Long> convertStringArrayToLongList(String[] values) {
		List<Long> longArray = new ArrayList<Long>();
		for (String value : values) {
			longArray.add(Long.parseLong(value));	
		}
		return longArray;
	}
	
	/**
	 * Returns DOMAINNAME from the resource row, or from the last row read if several match. Every
	 * exception is swallowed and returns null, so callers cannot tell a missing resource from a
	 * lookup failure.
	 */
	public static String getDomainName(Long resourceId) {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", resourceId);
			Iterator it = resourceDO.getRows("Ptrx_Resource");
			String domainName = null;
			while(it.hasNext()){
				Row rw = (Row)it.next();
				domainName = (String) rw.get("DOMAINNAME");
			}
			return domainName;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns null when no Ptrx_Account row matches the id. Persistence errors are thrown to the
	 * caller.
	 */
	public static Long getResourceId(Long accountId)throws Exception{
		Long resourceId=null;
	 	DataObject accountDO =PersistenceHandler.getObjects("Ptrx_Account",new Criteria(new Column("Ptrx_Account","ACCOUNTID"),accountId,QueryConstants.EQUAL));
	 	if(accountDO !=null && accountDO .containsTable("Ptrx_Account")){
	 		 resourceId  = (Long) accountDO.getFirstValue("Ptrx_Account", "RESOURCEID");
	 	}
	 	return resourceId ;
	 }
	
	/**
	 * Passes whatever getResourceId returned, including null for an unknown account, straight to
	 * PersistenceHandler.getResourceName.
	 */
	public static String getResourceNameFromAccountId(Long accountId)throws Exception{
		String resourceName=null;
		Long resourceId = getResourceId(accountId);
		resourceName = PersistenceHandler.getResourceName(resourceId); 
		return resourceName;
	 }
	 
	/**
	 * Writes one resource audit row for the current user and returns its AUDITID. The row is read
	 * back from the table that MSPUtil.getAuditTableName names. The operation is "password
	 * entered" when isPasswordEntered is true and "password retrieved" otherwise. It needs a
	 * credential on the current thread for both the login name and the host.
	 */
	public static Long getAuditId(String resourceName,String accountName,String connectionType,boolean isPasswordEntered,String auditReason)throws Exception{
		Long auditId = null;
		String operationType = (isPasswordEntered) ? AuditConstants.passwordEntered:AuditConstants.passwordRetrieved;
		String userName = AuthUtil.getUserCredential().getLoginName();
		String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
		DataObject dobj = PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress, operationType,auditReason);
		Row r = dobj.getRow(MSPUtil.getAuditTableName());
		auditId = (Long) r.get("AUDITID");
	    return auditId;
		
	}
		/**
		 * Looks up the resource name stored on one Ptrx_UserAudit row. Returns null when no row
		 * has that AUDITID.
		 */
		public static String getConnectionNameFromAuditId(Long auditId) throws Exception{
			String connectionName = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_UserAudit"));
		selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "AUDITID"));
		selectQuery.addSelectColumn(new Column("Ptrx_UserAudit", "RESOURCENAME"));
		
		selectQuery.setCriteria(new Criteria(new Column("Ptrx_UserAudit","AUDITID"),auditId,QueryConstants.EQUAL));		
		
		DataObject userAudit = PersistenceHandler.persistence.get(selectQuery);		
		if(userAudit != null && userAudit.containsTable("Ptrx_UserAudit") ){
			Row row = userAudit.getFirstRow("Ptrx_UserAudit");
            connectionName= (String)row.get("RESOURCENAME");
		}
		return connectionName;
	}
	
	/**
	 * Reads every Amp_GateWay row with a raw RelationalAPI connection into Properties, keyed by
	 * GATEWAY_ATTRIBUTE. Properties is a Hashtable, so a null attribute name or DATA value throws
	 * NullPointerException from put. A later row with the same attribute replaces an earlier one.
	 */
	public static Properties getGateWaySettingsRestApi() throws Exception{
		Connection conn=null;
		Properties prop = new Properties();
		try{
			RelationalAPI relapi = RelationalAPI.getInstance();
			conn =  relapi.getConnection();
			Column col1 = new Column("Amp_GateWay", "DATA");
			Column col2 = new Column("Amp_GateWay", "GATEWAY_ATTRIBUTE");
			List<Column> colList = new ArrayList<Column>();
			colList.add(col1);
			colList.add(col2);
			SelectQueryImpl sq = new SelectQueryImpl(new Table("Amp_GateWay"));
			sq.addSelectColumns(colList);
			DataSet ds = relapi.executeQuery(sq, conn);
			while(ds.next()){
				String value = ds.getAsString("DATA");
				String attrName = ds.getAsString("GATEWAY_ATTRIBUTE");
				prop.put(attrName, value);
			}
		}finally{
			// The connection is closed whether the loop ends normally or throws.
			conn.close();
		}
		return prop;
	}
	
	/**
	 * Returns every gateway attribute under the key "data", plus extra checkbox flags that the
	 * settings form reads for recording, sslProtocols and recwarning. If the table has no rows,
	 * the result is an empty JSON object with no "data" key.
	 */
	public static JSONObject getGatewaySettings() throws DataAccessException{
		JSONObject gatewaySetings = new JSONObject();
		SelectQuery query = new SelectQueryImpl(Table.getTable("Amp_GateWay"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		DataObject dataObject=PersistenceHandler.persistence.get(query);	
		if(dataObject.containsTable("Amp_GateWay")){
			Iterator<Row> itr = dataObject.getRows("Amp_GateWay");
			JSONObject json = new JSONObject();
			while(itr.hasNext()){
				Row row = itr.next();
				// Concatenating with "" turns a null column into the text "null", so a missing
				// DATA value is never equal to "1" or "true" below.
				String value = row.get("DATA")+"";
				String attName = row.get("GATEWAY_ATTRIBUTE")+"";
				json.put(attName,value);
				// For recording, a value of "1" marks recording_yes, and any other value
				// (including "null") marks recording_no.
				if("recording".endsWith(attName)){
					if("1".equals(value)){
						gatewaySetings.put("recording_yes", "checked");
					}else{
						gatewaySetings.put("recording_no", "checked");
					}
				}else if("sslProtocols".equals(attName)){
					String[] values = value.split(",");
					// Exactly three comma-separated entries mark all three protocol boxes without
					// looking at the names. Otherwise each entry is matched by name: "TLSv1.2"
					// alone checks only sslProtocol3. Entries are not trimmed, so in "TLSv1,
					// TLSv1.2" the second entry is " TLSv1.2" and checks nothing.
					if(values.length==3)
					{
						 gatewaySetings.put("sslProtocol1","checked");
						 gatewaySetings.put("sslProtocol2","checked");
						 gatewaySetings.put("sslProtocol3","checked");
					}
					else
					{
						for(String value2:values)
						{
							if("TLSv1".equals(value2))
							{
								gatewaySetings.put("sslProtocol1","checked");
							}
							else if("TLSv1.1".equals(value2))
							{
								gatewaySetings.put("sslProtocol2","checked");
							}
							else if("TLSv1.2".equals(value2))
							{
								gatewaySetings.put("sslProtocol3","checked");
							}
						}
					}
				}
				
				else if("recwarning".equals(attName)) {
					// Unlike recording, this flag compares against the text "true", not "1".
					if("true".equals(value)) {
						gatewaySetings.put("recwarning_yes", "checked");
					}
					else {
						gatewaySetings.put("recwarning_no", "checked");
					}
				}
			}
			gatewaySetings.put("data",json);
		}
		return gatewaySetings;
	}
	
	/**
	 * Each key in data must name an existing Amp_GateWay attribute row, because rows are looked up
	 * and edited, never inserted. All edits are made on one fetched DataObject and written by the
	 * single update at the end. A failure before that call writes nothing.
	 */
	public static void updateGatewayAttr(Map<String, String> data) throws DataAccessException{
		Set<String> keySet = data.keySet();
		Iterator<String> itr = keySet.iterator();
		SelectQuery query = new SelectQueryImpl(Table.getTable("Amp_GateWay"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		DataObject dataOject=PersistenceHandler.persistence.get(query);
		while(itr.hasNext()){
			String attrName= itr.next();
			Row row = dataOject.getRow("Amp_GateWay",new Criteria(Column.getColumn("Amp_GateWay", "GATEWAY_ATTRIBUTE"),attrName,QueryConstants.EQUAL));
			row.set("DATA", data.get(attrName));
			dataOject.updateRow(row);
		}
		PersistenceHandler.persistence.update(dataOject);
	}

	/**
	 * Validation order matters. A duplicate reference name is rejected first, then an empty
	 * application name, and both early returns keep IS_SUCCESS false. On success the result
	 * carries the new appId. Any persistence error is logged and reported through the "added.fail"
	 * message.
	 */
	public static JSONObject addRemoteApp(String refName,String appName,String params){
		JSONObject json = new JSONObject();
		String msg="";
		json.put("IS_SUCCESS", false);
		if(isRemoteAppRefNameExists(refName)){
			json.put("MESSAGE", geti18NMsg("java.amp.remoteAppName.exists"));
			return json;
		}
		
		if(appName==null || "".equals(appName)){
			json.put("MESSAGE", geti18NMsg("java.amp.AppName.cant.null"));
			return json;
		}
		Row row = new Row("AMP_REMOTE_APPLICATIONS");
		row.set("APPLICATION_NAME", appName);
		row.set("REMOTE_NAME",refName );
		row.set("PARAMETERS",params);
		try {	
			DataObject dataObject = PersistenceHandler.getNewDO();
			dataObject.addRow(row);
			PersistenceHandler.update(dataObject);
			// The id is read back from dataObject after PersistenceHandler.update, so that update
			// must have put the generated APPLICATION_ID on the row added above. The
			// DataAccess.get result is not used.
			DataAccess.get("AMP_REMOTE_APPLICATIONS", row);
			String appId=dataObject.getValue("AMP_REMOTE_APPLICATIONS", "APPLICATION_ID", row).toString();
			json.put("appId", appId);
			json.put("IS_SUCCESS", true);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.added.success"));
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.added.fail"));
		}
		return json;
	}
	
	/**
	 * Each value is concatenated with "", so a null column becomes the text "null" rather than a
	 * missing map entry.
	 */
	public static Map<String, String> getRemoteAppDetails(Long applicationId) throws Exception{
		Map<String, String> data = new HashMap<String,String>();
		Row row = PersistenceHandler.getValueFromTable("AMP_REMOTE_APPLICATIONS", "APPLICATION_ID", applicationId, null);
		String refName = row.get("REMOTE_NAME")+"";
		String appName = row.get("APPLICATION_NAME")+"";
		String params = row.get("PARAMETERS")+"";
		data.put("refName", refName);
		data.put("appName", appName);
		data.put("params", params);
		return data;
	}
	
	/**
	 * Loads the stored reference name first. If that lookup fails, the exception's message is
	 * returned as MESSAGE. The duplicate check then runs only when the name is changing, so
	 * resaving an application under its own name passes. refName must not be null, because equals
	 * is called on it.
	 */
	public static JSONObject updateRemoteApp(String refName,String appName,String params,Long appId){
		JSONObject json = new JSONObject();
		String msg="";
		String oldName=null;
		json.put("IS_SUCCESS", false);
		try {
			oldName = getRemoteAppDetails(appId).get("refName");
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			json.put("MESSAGE", e.getMessage());
			return json;
		}
		// Example: app 5 named "Notepad" resaved as "Notepad" skips the lookup. Renamed to "Calc"
		// while another row already uses "Calc", it returns the exists message without updating.
		if(!refName.equals(oldName)){
			if(isRemoteAppRefNameExists(refName)){
				json.put("MESSAGE", geti18NMsg("java.amp.remoteAppName.exists"));
				return json;
			}
		}
		
		if(appName==null || "".equals(appName)){
			json.put("MESSAGE", geti18NMsg("java.amp.AppName.cant.null"));
			return json;
		}
		UpdateQuery query = new UpdateQueryImpl("AMP_REMOTE_APPLICATIONS");
		query.setUpdateColumn("REMOTE_NAME", refName);
		query.setUpdateColumn("APPLICATION_NAME", appName);
		query.setUpdateColumn("PARAMETERS", params);		
		// The UpdateQuery is limited to the single APPLICATION_ID, so the other rows keep their
		// values.
		query.setCriteria(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS","APPLICATION_ID"),appId,QueryConstants.EQUAL));
		try {
			PersistenceHandler.persistence.update(query);
			json.put("IS_SUCCESS", true);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.updated.success"));
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.updated.fail"));
		}
		return json;
	}
	
	/**
	 * Returns APPLICATION_NAME for the given ids in the order the DataObject yields rows, not in
	 * input order. Returns null when no id matches, because getValues returns null when the table
	 * is absent.
	 */
	public static String[] getRemoteAppNames(String[] appIds) throws DataAccessException{
		SelectQuery query =new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS"));
		query.setCriteria(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS","APPLICATION_ID"),appIds,QueryConstants.IN));
		query.addSelectColumn(Column.getColumn(null, "*"));
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		
		String[] names=getValues(dataObject,"AMP_REMOTE_APPLICATIONS","APPLICATION_NAME",null);
		
		return names;
	}
	
	
	/**
	 * An empty id array returns IS_SUCCESS false with no MESSAGE and touches nothing. A null array
	 * throws NullPointerException at the length check.
	 */
	public static JSONObject removeRemoteApp(String[] appIds){
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", false);
		if(appIds.length==0){
			return json;
		}
		try {
			  
			// Deletes through a Criteria on APPLICATION_ID, so every listed id is removed in one
			// call.
			PersistenceHandler.persistence.delete(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS", "APPLICATION_ID"), appIds, QueryConstants.IN));
			json.put("IS_SUCCESS", true);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.deleted.success"));
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.deleted.fail"));
		}
		return json;
	}

	/**
	 * Counts rows whose REMOTE_NAME equals the name exactly. A query failure is logged and
	 * reported as "does not exist", so callers may go on to insert.
	 */
	public static boolean isRemoteAppRefNameExists(String name) {
		SelectQuery query = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		query.setCriteria(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS","REMOTE_NAME"),name,QueryConstants.EQUAL));
		try {
			long count = PersistenceUtil.getRowCount(query);
			if(count!=0){
				return true;
			}
				
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
	
	/**
	 * With no extra arguments, obj is an empty array, not null. The null branch is reached only
	 * when a caller passes null explicitly. On failure, the exception's message is returned in
	 * place of the localized text.
	 */
	private static String geti18NMsg(String key,Object...obj){
		try{
			if(obj==null)
				return I18N.getMsg(key, new Object[0]);
			return I18N.getMsg(key, obj);
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
			return e.getMessage();
		}
	}

	/**
	 * Splits all remote applications into those mapped to the account (selectedApps) and the rest
	 * (unSelectedApps). Each list is an array of {id, name} objects. Each key is added only when
	 * its query returned rows, so a caller may find a key missing rather than empty.
	 */
	public static JSONObject getAllAppsForAssociate(Long accId) throws DataAccessException{
		JSONObject json = new JSONObject();
		SelectQuery query = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS_MAPPING"));
		query.setCriteria(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING","ACCOUNT_ID"),accId,QueryConstants.EQUAL));
		query.addSelectColumn(Column.getColumn(null, "*"));
		query.addJoin(new Join("AMP_REMOTE_APPLICATIONS_MAPPING", "AMP_REMOTE_APPLICATIONS",
				new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
		JSONArray selectedApps = new JSONArray();
		List<String> selectedAppIds = new ArrayList<String>();
		DataObject dataObject =PersistenceHandler.persistence.get(query);
		if(dataObject.containsTable("AMP_REMOTE_APPLICATIONS_MAPPING")){
			Iterator<Row> itr =dataObject.getRows("AMP_REMOTE_APPLICATIONS_MAPPING");
			// The id is recorded before the name lookup. If that lookup throws, the app is left
			// out of selectedApps but still excluded from the unselected query below.
			itr.forEachRemaining((row)->{
				String appIdStr =row.get("APPLICATION_ID")+"";
				selectedAppIds.add(appIdStr);
					try {
						Row tempRow=dataObject.getRow("AMP_REMOTE_APPLICATIONS", new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS", "APPLICATION_ID"),appIdStr,QueryConstants.EQUAL));
						JSONObject tempJson = new JSONObject();
						tempJson.put("id", appIdStr);
						tempJson.put("name", tempRow.get("REMOTE_NAME"));
						selectedApps.put(tempJson);
					} catch (DataAccessException e) {
						e.printStackTrace();
					}
			});
			json.put("selectedApps", selectedApps);
		}
		JSONArray unSellecteApps =new JSONArray();
		// The NOT IN filter uses the ids collected above, so mapped applications never appear in
		// both lists.
		DataObject dataObject2 = PersistenceHandler.persistence.get("AMP_REMOTE_APPLICATIONS", new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS", "APPLICATION_ID"), selectedAppIds.toArray(), QueryConstants.NOT_IN));
		if(dataObject2.containsTable("AMP_REMOTE_APPLICATIONS")){
			Iterator<Row> itr =dataObject2.getRows("AMP_REMOTE_APPLICATIONS");
			itr.forEachRemaining((row)->{
				JSONObject tempJSON = new JSONObject();
				tempJSON.put("id", row.get("APPLICATION_ID")+"");
				tempJSON.put("name", row.get("REMOTE_NAME")+"");
				unSellecteApps.put(tempJSON);
			});
			json.put("unSelectedApps", unSellecteApps);
		}
		json.put("IS_SUCCESS", true);
		return json;
	}
	
	/**
	 * Makes the mappings on one side match the requested set. With isFromRemoteApp, appIds[0] is
	 * the application and accIds is the full desired set of accounts. Otherwise accIds[0] is the
	 * account and appIds is the full desired set of applications. New pairs are added and
	 * unrequested existing pairs are removed from one fetched DataObject, then written in a single
	 * update. The result carries the names of added and removed entries and the single item's name
	 * for the UI.
	 */
	public static JSONObject assocaiateRemoteApp(String[] accIds,String[] appIds,boolean isFromRemoteApp){
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", false);
		Map<String,String> appIdNameMap = new HashMap<String,String>();
		Map<String,String> connIdNameMap = new HashMap<String,String>();
		Map<String,String> accNameIdMap = new HashMap<String,String>();
		Map<String,String> associatedConnNames = new HashMap<String,String>();
		Map<String,String> disAssociatedConnNames = new HashMap<String,String>();
		List<String> asscoiatedNames = new ArrayList<String>();
		List<String> disAsscoiatedNames = new ArrayList<String>();
		Set<String> prevAppIds = new HashSet<String>();
		Set<String> prevConnIds = new HashSet<String>();
		Set<String> appIdsForNames = new HashSet<String>();
		Set<String> connIdsForNames = new HashSet<String>();
		// Null arrays become empty. If the mode then indexes an empty array at position 0,
		// ArrayIndexOutOfBoundsException is thrown and the catch turns it into the failure
		// message.
		if(accIds==null)
		accIds = new String[0];
		if(appIds==null)
		appIds = new String[0];
		try{
			// The requested ids are seeded into the name-lookup sets, so names of newly associated
			// items can be resolved. Ids already mapped are added below.
			for(int i=0;i<accIds.length;i++){
				connIdsForNames.add(accIds[i]);
			}
			for(int i=0;i<appIds.length;i++){
				appIdsForNames.add(appIds[i]);
			}
			SelectQuery query = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS_MAPPING"));
			query.addSelectColumn(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "*"));
			Criteria criteria =null;
			if(isFromRemoteApp){
				criteria = new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING","APPLICATION_ID"),appIds,QueryConstants.IN);
			}else{
				criteria = new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING","ACCOUNT_ID"),accIds,QueryConstants.IN);
			}
			query.setCriteria(criteria);
			DataObject dataObject = PersistenceHandler.persistence.get(query);
			// prevAppIds and prevConnIds start as the ids already mapped, and each loop below
			// removes the ones that are requested again. The same fetched dataObject is later
			// given the new rows and has the stale rows removed.
			if(dataObject.containsTable("AMP_REMOTE_APPLICATIONS_MAPPING")){
				Iterator<Row> itr = dataObject.getRows("AMP_REMOTE_APPLICATIONS_MAPPING");
				itr.forEachRemaining((row)->{
				String appId = row.get("APPLICATION_ID").toString();
				String connId = row.get("ACCOUNT_ID").toString();
				appIdsForNames.add(appId);
				connIdsForNames.add(connId);
				prevAppIds.add(appId);
				prevConnIds.add(connId);
				});
			}
			
			query =new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS"));
			query.addSelectColumn(Column.getColumn("AMP_REMOTE_APPLICATIONS", "APPLICATION_ID"));
			query.addSelectColumn(Column.getColumn("AMP_REMOTE_APPLICATIONS", "REMOTE_NAME"));
			query.setCriteria(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS","APPLICATION_ID"),appIdsForNames.toArray(),QueryConstants.IN));
			DataObject dataObject2 = PersistenceHandler.persistence.get(query);
			Iterator<Row> itr = dataObject2.getRows("AMP_REMOTE_APPLICATIONS");
			itr.forEachRemaining((appRow)->appIdNameMap.put(appRow.get("APPLICATION_ID").toString(), (String) appRow.get("REMOTE_NAME")));
			
			// Account rows are joined to their resource rows, so each account id can be shown with
			// its resource name and login name.
			query = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
			query.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
			query.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));
			query.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
			query.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
			query.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
			query.addJoin(new Join("Ptrx_Account", "Ptrx_Resource",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"}, 2) );
			query.setCriteria(new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), connIdsForNames.toArray(), QueryConstants.IN));
			DataObject dataObject3 = PersistenceHandler.persistence.get(query);
			itr = dataObject3.getRows("Ptrx_Account");
			// Each account row is matched to its resource row by RESOURCEID. This builds the
			// id-to-resource-name and id-to-login-name maps.
			itr.forEachRemaining((accRow)->{
				Row resRow;
				try {
					resRow = dataObject3.getRow("Ptrx_Resource", new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEID"), accRow.get("RESOURCEID"), QueryConstants.EQUAL));
					String accId = accRow.get("ACCOUNTID").toString();
					String accName = (String)accRow.get("LOGINNAME");
					connIdNameMap.put(accId, (String)resRow.get("RESOURCENAME"));
					accNameIdMap.put(accId, accName);
				} catch (DataAccessException e) {
					logger.log(Level.INFO,e.getMessage(), e);
				}
				
			});
			String name="";
			if(isFromRemoteApp){
				// Trace: app A is mapped to accounts 1 and 2, and the request is {2,3}. Account 2
				// is already mapped, so it leaves prevConnIds. Account 3 is new, so row (3,A) is
				// added. Each requested id is also dropped from connIdNameMap. That leaves only
				// account 1 in the map, and it is disassociated below.
				for(int i=0;i<accIds.length;i++){
					if(!prevConnIds.contains(accIds[i])){
						associatedConnNames.put(connIdNameMap.get(accIds[i]),accNameIdMap.get(accIds[i]));
						Row row = new Row("AMP_REMOTE_APPLICATIONS_MAPPING");
						row.set("ACCOUNT_ID", accIds[i]);
						row.set("APPLICATION_ID", appIds[0]);
						dataObject.addRow(row);
					}else{
						prevConnIds.remove(accIds[i]);
					}
					connIdNameMap.remove(accIds[i]);
				}
				if(prevConnIds.size()!=0){
					// Whatever stays in connIdNameMap is an account that was mapped but not
					// requested. Its count sizes the id array and sets how many rows the iterator
					// removes. The array is filled from the end, and since it is only used in an
					// IN filter, the order does not matter.
					int size =connIdNameMap.size(),tempSize=size;
					Long[] disAssociatedIds = new Long[size];
					for(java.util.Map.Entry<String, String> pair:connIdNameMap.entrySet()){
						disAssociatedIds[--tempSize]=Long.parseLong(pair.getKey());
						disAssociatedConnNames.put(pair.getValue(), accNameIdMap.get(pair.getKey()));
					}
					Criteria c = new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "APPLICATION_ID"), appIds[0], QueryConstants.EQUAL);
					c=c.and(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "ACCOUNT_ID"), disAssociatedIds, QueryConstants.IN));
					// Rows are removed through an iterator over the in-memory DataObject, so the
					// final update turns them into deletes. The loop removes exactly size rows,
					// one mapping row per disassociated id.
					itr=dataObject.getRows("AMP_REMOTE_APPLICATIONS_MAPPING",c);
					while(size!=0){
						itr.next();itr.remove();size--;
					}
				}
				name=appIdNameMap.get(appIds[0]);
				json.put("associatedNames", associatedConnNames);
				json.put("disAssociateds", disAssociatedConnNames);
			}
			else{
				// Mirror of the branch above for one account and many applications. Trace: account
				// X has apps {5,6}, and the request is {6,7}. App 7 is added, and app 5 is left in
				// appIdNameMap and removed.
				for(int i=0;i<appIds.length;i++){
					if(!prevAppIds.contains(appIds[i])){
						asscoiatedNames.add(appIdNameMap.get(appIds[i]));
						Row row = new Row("AMP_REMOTE_APPLICATIONS_MAPPING");
						row.set("ACCOUNT_ID", accIds[0]);
						row.set("APPLICATION_ID", appIds[i]);
						dataObject.addRow(row);
					}else{
						prevAppIds.remove(appIds[i]);
					}
					appIdNameMap.remove(appIds[i]);
				}
				if(prevAppIds.size()!=0){
					int size =appIdNameMap.size(),tempSize=size;
					Long[] disAssociatedIds = new Long[size];
					for(java.util.Map.Entry<String, String> pair:appIdNameMap.entrySet()){
						disAssociatedIds[--tempSize]=Long.parseLong(pair.getKey());
						disAsscoiatedNames.add(pair.getValue());
					}
					Criteria c = new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "APPLICATION_ID"), disAssociatedIds, QueryConstants.IN);
					// Here the single account id is parsed to Long for the criteria, while new
					// rows above store the id string as given.
					c=c.and(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "ACCOUNT_ID"), Long.parseLong(accIds[0]), QueryConstants.EQUAL));
					itr=dataObject.getRows("AMP_REMOTE_APPLICATIONS_MAPPING",c);
					while(size!=0){
						itr.next();itr.remove();size--;
					}
				}
				name=connIdNameMap.get(accIds[0]);
				json.put("associatedNames", asscoiatedNames);
				json.put("disAssociateds", disAsscoiatedNames);
				json.put("accName",accNameIdMap.get(accIds[0]));
			}
			// One update writes both the added and the removed mapping rows.
			PersistenceHandler.persistence.update(dataObject);
			json.put("IS_SUCCESS", true);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.Associated.success"));
			json.put("name", name);
		}catch (Exception e) {
			logger.log(Level.INFO,e.getMessage(), e);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.Associated.fail"));
		}
		return json;
	}
	
	/**
	 * The array is sized to the whole table even when a criteria filters the rows. Example: with 5
	 * rows and a criteria matching 2, the result has length 5, with positions 0 and 1 filled and 2
	 * to 4 null. The index is held in a one-element array so the lambda can update it. Returns
	 * null when the table is absent.
	 */
	public static String[] getValues(DataObject dataObject,String tableName,String columnName,Criteria criteria) throws DataAccessException{
		if(dataObject.containsTable(tableName)){
			String[] names = new String[dataObject.size(tableName)];
			Iterator<Row> itr = criteria!=null? dataObject.getRows(tableName,criteria):dataObject.getRows(tableName);
			int[] index = {0};
			itr.forEachRemaining((row)->names[index[0]++]= (String)row.get(columnName));
			
			return names;
		}
		return null;
	}
	
	public static JSONObject getJsonForManageKeys() throws Exception{
		JSONObject json = new JSONObject();
		// str is the parent of the process's current working directory, resolved to a canonical
		// path.
		File f=new File(".");String path=f.getCanonicalPath(); File f1=new File(path); String str=f1.getParent();
		String curConfPath=ClientUtil.getConfKeyPath();
		if(curConfPath!=null)
			curConfPath = curConfPath.substring(0,curConfPath.indexOf(FeatureEditionMapper.pmpKeyFileName)-1);
		boolean isPPM6402 = PMPUtils.isFrom6402PPM();					
		// Both paths are returned twice, once encoded for HTML attributes and once raw, because
		// the raw ones also go into message arguments below.
		String encodeCurConfPath = IAMEncoder.encodeHTMLAttribute(curConfPath);
		String encodeStr = IAMEncoder.encodeHTMLAttribute(str);
		boolean isDemo = ClientUtil.isDemo;
		String demoMsg = ClientUtil.demoMessage;
		
		json.put("isPPM6402", isPPM6402);
		json.put("encodeCurConfPath", encodeCurConfPath);
		json.put("encodeStr", encodeStr);
		json.put("isDemo", isDemo);
		json.put("demoMsg", demoMsg);
		json.put("curConfPath", curConfPath);
		json.put("mainText", I18N.getMsg("jsp.admin.managekey.ChangeKey.PMP_uses_AES_encryption_to", new Object[]{str,File.separator}));
		json.put("text1", I18N.getMsg("jsp.admin.managekey.managekey.text1", new Object[]{str,File.separator}));			
		json.put("text2", I18N.getMsg("jsp.admin.managekey.managekey.text2", new Object[]{str,File.separator}));
		json.put("text7", I18N.getMsg("jsp.admin.managekey.managekey.text7", new Object[]{curConfPath}));
		json.put("str", str);
		json.put("fileSeperator", File.separator);
		json.put("obj", new Object[]{str,File.separator,File.separator});
		return json;
	}
	/**
	 * Gathers every general setting into checkbox and selection keys for the settings form. A key
	 * is set to "checked", "selected" or "disabled" only when its condition holds; otherwise it is
	 * left out. The request is used only for role checks.
	 */
	public static JSONObject getGeneralSetingsJson(HttpServletRequest request)throws Exception{
		JSONObject json = new JSONObject();
		
	byte licenseNumber1 = FeatureEditionMapper.getCurrentEdition();
		// isMSPOrg defaults to true when MSP mode is off; when MSP is on, it comes from the
		// current thread. It decides whether isMSPOrg_class is "pmpshow" or "hide" below.
		boolean isMSP = MSPUtil.isMSPEnabled;
		boolean isMSPUser=false, isMSPOrg = true;		
		if(!isMSP) {}
		else{
		    isMSPUser = Boolean.valueOf(PMPThreadLocal.getIsMSPUser());    		
	    	isMSPOrg = MSPUtil.isMSPOrgInThread();
	    	if(!request.isUserInRole("Administrator") || !isMSPUser || isMSPOrg){}
		}
		boolean isHelpDeskConf = HelpDeskUtil.isHelpDeskIntegrateConfigured();	
		boolean isForgotPassword = PMPUtils.isSettingEnabled("FORGOTPASSWORD");		
		boolean isEmailNotification = PMPUtils.isSettingEnabled("EMAILNOTIFICATION");
		boolean isLocalAuthEnabled = PMPUtils.isSettingEnabled("ISLOCAL");
		boolean isLocalAuthDisabledADLDAPUsers = PMPUtils.isSettingEnabled("ISLOCALAUTH_DISABLED_ADLDAPUSERS");
		int timeOut = PMPUtils.getSessionTimeOut();
		String displayTimeOut = PasswordUtils.getPasswordDisplayTime();
		String clearTimeOut = PasswordUtils.getPasswordClearTime();
		boolean isRetrievePassword = PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD");
		boolean RetrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
		boolean NoRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
		boolean isDefaultDomain = PMPUtils.isSettingEnabled("DEFAULTDOMAIN");		
		String defaultdomain = PMPUtils.getDefaultDomain();	
		boolean isLicenseExpiryNotify=PMPUtils.isSettingEnabled("LICENSEEXPIRYNOTIFY");
		boolean isAdminNotified=false,isEmailIdsNotified=false;
		    boolean isMETrackerEnabled = PMPUtils.isMETrackerEnabled();
		    boolean isAutoLogonEnabled = PMPUtils.isSettingEnabled("AUTOLOGONHELPER");
		    boolean isGlobalShare_checked = PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP");
		    boolean isRecordOwned_checked = PMPUtils.isSettingEnabled("RECORDOWNEDSESSION");
		String defaultLangCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
		boolean isEnforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
		boolean isEnforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
		
		boolean allowAutologonForAllResTypes = PMPUtils.isSettingEnabled("AUTOLOGON_URL_CONF_RESTYPES");
		json.put("isAllowAutoLogonForAllRestypeChecked", allowAutologonForAllResTypes ? "checked":"");
		boolean isSecurityMessageDisabled = PMPUtils.isSecurityMessageDisabled();
		json.put("isSecurityMessageDisabledChecked", isSecurityMessageDisabled ? "checked":"");
		// Both license-expiry notification targets stay false unless expiry notification is
		// enabled.
		if(isLicenseExpiryNotify)
		{
			isAdminNotified=PMPReportUtils.isNotifiedonLicenseExp("ADMIN");
			isEmailIdsNotified=PMPReportUtils.isNotifiedonLicenseExp("EMAILIDS");
		}
		String notifiedMailIds=PMPReportUtils.getLicenseNotifiedMailIds();
			// A null list of notified mail ids becomes an empty string before it is added to the
			// JSON.
			if(notifiedMailIds==null)
			notifiedMailIds="";
		long mins = HAUtils.getNotifyDuration();
		
		json.put("ismsporg", isMSPOrg);
		json.put("licenseNumber",licenseNumber1);
		json.put("isMSPOrg", isMSPOrg);
		if(isRetrievePassword){
			json.put("isRetrievePassword_checked","checked");
		} 	
		if(RetrievalReason){
			json.put("RetrievalReason_checked","checked");
		}
		
		// When help desk is not configured, both help-desk options get "disabled" in place of a
		// checked state.
		if(isHelpDeskConf){
			if(NoRetrievalHelpDesk){
				json.put("isHelpDeskConf_checked_diabled","checked");
			}
			if(isEnforceResetNoHelpDesk){
				json.put("isEnforceResetNoHelpDesk_disabled","checked");
			}
		}else{
			json.put("isHelpDeskConf_checked_diabled","disabled");
			json.put("isEnforceResetNoHelpDesk_disabled","disabled");
		}
		
		json.put("isHelpDeskConf",isHelpDeskConf);
		if(isEnforceReason){
			json.put("isEnforceReason_checked","checked");
		}
		
		// At most one language key is set. A null or unlisted language code leaves all of them
		// out, so the form selects nothing.
		if("en".equals(defaultLangCode)) {
			json.put("en_defaultLangCode",  "selected");
		}else if("zh".equals(defaultLangCode)) {
			json.put("zh_defaultLangCode", "selected");
		}else if("ja".equals(defaultLangCode)) {
			json.put("ja_defaultLangCode", "selected");
		}else if("de".equals(defaultLangCode)) {
			json.put("de_defaultLangCode", "selected");
		}else if("es".equals(defaultLangCode)) {
			json.put("es_defaultLangCode", "selected");
		}else if("fr".equals(defaultLangCode)) {
			json.put("fr_defaultLangCode", "selected");
		}else if("pl".equals(defaultLangCode)) {
			json.put("pl_defaultLangCode", "selected");
		}else if("tr".equals(defaultLangCode)) {
			json.put("tr_defaultLangCode", "selected");
		}else if("zh_tw".equals(defaultLangCode)) {
			json.put("zh_tw_defaultLangCode", "selected");
		}else if("pt".equals(defaultLangCode)) {
			json.put("pt_defaultLangCode", "selected");
		}
		
		if(!isLocalAuthEnabled){
			json.put("isLocalAuthEnable_Not_checked","checked");
		}		
		json.put("csspath", System.getProperty("css.path"));
		if(isLocalAuthEnabled){
			json.put("isLocalAuthEnabled_disabled","disabled");
		}
		if(isLocalAuthDisabledADLDAPUsers){
			json.put("isLocalAuthDisabledADLDAPUsers_checked", "checked");
		}else{
			json.put("isLocalAuthDisabledADLDAPUsers_Not_checked", "checked");
		}
		if(isDefaultDomain){
			json.put("isDefaultDomain_checked","checked");
		}		
		List<String> list = PersistenceHandler.getLoginDomains();		
		JSONArray domainNames= new JSONArray();
		// Login domains and Azure domains go into one array, each with a raw and an
		// HTML-attribute-encoded name. The default domain is marked selected in either list, and a
		// name present in both lists appears twice.
		list.forEach((domainName)->{
			JSONObject domain = new JSONObject();
			domain.put("encodeHTMLAttribute_domainName",IAMEncoder.encodeHTMLAttribute(domainName));
			if(domainName.equals(defaultdomain))domain.put("domainName_eq_default_select","selected");	
			domain.put("domainName",domainName);
			domainNames.put(domain);
		});	
		List<String> azurelist = AzureADUtil.getAzureDomains();
		azurelist.forEach((domainName)->{
			JSONObject domain = new JSONObject();
			domain.put("encodeHTMLAttribute_domainName",IAMEncoder.encodeHTMLAttribute(domainName));
			if(domainName.equals(defaultdomain))domain.put("domainName_eq_default_select","selected");	
			domain.put("domainName",domainName);
			domainNames.put(domain);
		});	
		json.put("domains", domainNames);
		if(isForgotPassword){
			json.put("isForgotPassword_checked","checked");
		}
		if(isEmailNotification){
			json.put("isEmailNotification_checked","checked");
		}
		if(isMSPOrg){
			json.put("isMSPOrg_class","pmpshow");
		}else{
			json.put("isMSPOrg_class","hide");
		}
		if(isLicenseExpiryNotify){
			json.put("isLicenseExpiryNotify_checked","checked");
		}				
		if(isAdminNotified){
			json.put("isAdminNotified_checked", "checked");
		}
		if(isEmailIdsNotified){
			json.put("isEmailIdsNotified_checked", "checked");
		}
		// JSONObject.append stores the value inside a JSONArray, so notifiedMailIds reaches the
		// client as a one-element array, not a string.
		json.append("notifiedMailIds", notifiedMailIds);
		if(isMETrackerEnabled){
			json.put("isMETrackerEnabled_checked", "checked");
		}
		if(isAutoLogonEnabled){
			json.put("isAutoLogonEnabled_checked", "checked");
		}
		if(isGlobalShare_checked)
			json.put("isGlobalShare_checked", "checked");
		if(isRecordOwned_checked)
			json.put("isRecordOwned_checked", "checked");
		
		json.put("iDemo", ClientUtil.isDemo);
		json.put("demoMessage", ClientUtil.demoMessage);
		json.put("isSlave", ClientUtil.isSlave);
		// A ready-made HTML attribute string with tooltip handlers, to be placed on controls when
		// the instance is a slave.
		json.put("slaveMessage", "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',this)\" onmouseout=\"UnTip(this)\"");
		json.put("ROLE_USER", request.isUserInRole(Roles.FeatureRole.get("User").roleName));
		json.put("ROLE_AUTOLOGONHELPER", request.isUserInRole(Roles.FeatureRole.get("AutoLogonHelper").roleName));
		json.put("ROLE_HELPDESKINTEGRATION", request.isUserInRole(Roles.FeatureRole.get("HelpDeskIntegration").roleName));
		json.put("ROLE_BROWSERADDON", request.isUserInRole(Roles.FeatureRole.get("BrowserAddon").roleName));
		// Each value is wrapped in a one-element array to serve as a message-format argument list.
		json.put("I18NObj1", new Object[]{displayTimeOut});
		json.put("I18NObj2", new Object[]{clearTimeOut});
		json.put("I18NObj3", new Object[]{timeOut});
		json.put("I18NObj4", new Object[]{mins});
		
		json.put("isLanguageAllowed",I18NUtil.isLanguageAllowed);
		return json;
	}
	
	/**
	 * Fixed list of the five default connection type names, in the same order used by
	 * getDefaultConnectionTypeIdList.
	 */
	public static ArrayList<String> getDefaultConnectionTypeNameList() throws Exception  {
		ArrayList<String> connectionType = new ArrayList<String>();
		connectionType.add("ssh");	
		connectionType.add("sql");
		connectionType.add("rdp");
		connectionType.add("vnc");
		connectionType.add("https");
		return connectionType;
	}

	/**
	 * Each name is resolved through the static map. If the map failed to load or lacks one of
	 * these names, getConnectionTypeId returns null and toString throws NullPointerException.
	 */
	public static ArrayList<String> getDefaultConnectionTypeIdList() throws Exception  {	
		ArrayList<String> connectionType = new ArrayList<String>();
		connectionType.add(getConnectionTypeId("ssh").toString());	
		connectionType.add(getConnectionTypeId("sql").toString());
		connectionType.add(getConnectionTypeId("rdp").toString());
		connectionType.add(getConnectionTypeId("vnc").toString());
		connectionType.add(getConnectionTypeId("https").toString());
		return connectionType;
	}
	
	/**
	 * Admin roles always get the full default list. Other users get their mapped types, or the
	 * full default list when they have no mapping rows. isName picks names or ids, both returned
	 * as strings.
	 */
	public static ArrayList<String> getUserBasedConnectionTypesNames(Long userId,boolean isName) throws Exception{
		String roleName = PMPUserUtil.getUserRole(userId);
		ArrayList<String> connectionType = new ArrayList<String>();
		if(RoleUtil.isAdminRole(roleName)){
			if(isName)
				return getDefaultConnectionTypeNameList();
			else
				return getDefaultConnectionTypeIdList();
		}
		SelectQuery selectQuery = new SelectQueryImpl(new Table("AMP_CONNECTION_TYPE_USER_MAPPING"));
		selectQuery.addSelectColumn(new Column("AMP_CONNECTION_TYPE_USER_MAPPING", "*"));
		selectQuery.setCriteria(new Criteria(new Column("AMP_CONNECTION_TYPE_USER_MAPPING","USER_ID"),userId,QueryConstants.EQUAL));
		DataObject connectionTypeDataObject = PersistenceHandler.persistence.get(selectQuery);
		if(!connectionTypeDataObject.isEmpty()){
			Iterator<Row> itr = connectionTypeDataObject.getRows("AMP_CONNECTION_TYPE_USER_MAPPING");
			while(itr.hasNext()){
				Row row =itr.next();
				if(!isName){
					connectionType.add(String.valueOf(row.get("CONNECTION_TYPE_ID")));
				}
				else{
					// The stored id is turned back into a name through the static map, which gives
					// null for an id missing from the map.
					connectionType.add(getConnectionTypeName(Long.valueOf(row.get("CONNECTION_TYPE_ID").toString())));
				}
			}
			return connectionType;
		}
		else{
			if(isName)
				return getDefaultConnectionTypeNameList();
			else
				return getDefaultConnectionTypeIdList();
		}
		}
	
	/**
	 * Returns null for any name not loaded by the static initializer.
	 */
	public static Long getConnectionTypeId(String connectionTypeName) throws Exception  {
		return connectionTypeNameIdMap.get(connectionTypeName);
	}
	
	public static String getConnectionTypeName(Long connectionTypeId) throws Exception {
		return connectionTypeIdNameMap.get(connectionTypeId);
	}
	
	/**
	 * Replaces the user's whole set of connection types. The delete and the insert are separate
	 * persistence calls, so a failure between them leaves the user with no rows, which
	 * getUserBasedConnectionTypesNames treats as the full default list. A name missing from the
	 * static map is stored with a null type id.
	 */
	public static boolean addConnectionTypeForUser(String[] connectionTypeName,Long userId) throws Exception {
		boolean isSuccess = false;
		PersistenceHandler.persistence.delete(new Criteria(Column.getColumn("AMP_CONNECTION_TYPE_USER_MAPPING", "USER_ID"), userId, QueryConstants.EQUAL));
		DataObject connectionTypeDataObject = PersistenceHandler.getNewDO();
		for(int i=0;i<connectionTypeName.length;i++){
			Row connectionTypeRow = new Row("AMP_CONNECTION_TYPE_USER_MAPPING");
			connectionTypeRow.set("USER_ID",userId);
			connectionTypeRow.set("CONNECTION_TYPE_ID",getConnectionTypeId(connectionTypeName[i]));
			connectionTypeDataObject.addRow(connectionTypeRow);	 
		}
		PersistenceHandler.update(connectionTypeDataObject);
		isSuccess = true;
		return isSuccess;
	}
	
	/**
	 * userId holds comma-separated ids. Admin users are skipped, and a missing or empty connType
	 * list changes no one. The response starts with the failure message, which changes to the
	 * success text only after an update runs.
	 */
	public static JSONObject editConnectionTypeForUser(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		boolean isConnectionTypeUpdated = false;
		String message = I18NUtil.getMsg("amp.user.connection_type_update_failed");
		String[] connectionType=AuthorizationUtil.getParameterValues(request, "connType");
		String userIdstr = request.getParameter("userId");
		String userIds[]=userIdstr.split(",");
		String loginUserName=request.getUserPrincipal().getName();
		String ipAddress=ClientUtil.getRemoteHost(request);
		// Each id must parse as a long. Otherwise NumberFormatException aborts the call, and users
		// already processed keep their new mappings and audit rows.
		for (int i = 0; i < userIds.length; i++) {
			String user=userIds[i];
			Long userId= Long.parseLong(user);
			String roleName = PMPUserUtil.getUserRole(userId);
			if(!RoleUtil.isAdminRole(roleName)){
				if(connectionType!=null && connectionType.length>0){
					isConnectionTypeUpdated = addConnectionTypeForUser(connectionType,userId);
					message = I18NUtil.getMsg("amp.user.connection_type_update_success");
				} 
			}
			if(isConnectionTypeUpdated){
				String userName=PersistenceHandler.getUserName(userId);
				String reason = I18NUtil.getMsg("amp.user.connection_type_associted_to", new String[] {userName});
				PersistenceHandler.userAudit(userName,loginUserName, ipAddress,
						AMPAuditConstants.CONNECTION_TYPE_ASSOCIATED,reason);
			}
		}
		json.put("IS_SUCCESS", isConnectionTypeUpdated);
		json.put("MESSAGE", message);
		return json;
	}
	
	/**
	 * Builds the personal settings form data from the current user's language and edition. The
	 * language is read with the organization filter temporarily switched off when an MSP admin
	 * works in another organization.
	 */
	public static JSONObject getUserPersonalSettingsData(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		String userLangCode = null, oldSkipFlagValue=null;
		Boolean isLanguageAllowed=true;
		String isMSPUserOnOtherOrg = request.getParameter("isMSPUserOnOtherOrg");
		try {
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPAdminOnOtherOrg()) {
			oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
			PMPThreadLocal.setSkipOrganizationFilter("true");
			}		
			userLangCode = I18NUtil.getUserLanguageCode(userId);
		}finally {
			// The finally block always writes oldSkipFlagValue back. When the MSP branch did not
			// run, that value is still null.
			PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
		}
		Credential cre = AuthUtil.getUserCredential();
		List<String> roleName = cre.getRoles();		
		roleName.retainAll(PMPUIConstants.getLeftPaneRoles().values());		
		boolean isAMP = FeatureEditionMapper.isRAMOnly();
		// A switch on a null String throws NullPointerException, so the language lookup must
		// return a value. A code without a case, such as "pt", sets no key.
		switch (userLangCode) {
		case "en":
			json.put("enUserLangCode","selected");
			break;
		case "zh":
			json.put("zhUserLangCode","selected");
			break;
		case "zh_tw":
			json.put("zh_twUserLangCode","selected");
			break;
		case "ja":
			json.put("jaUserLangCode","selected");
			break;
		case "de":
			json.put("deUserLangCode","selected");
			break;
		case "es":
			json.put("esUserLangCode","selected");
			break;
		case "fr":
			json.put("frUserLangCode","selected");
			break;
		case "pl":
			json.put("plUserLangCode","selected");
			break;
		case "tr":
			json.put("trUserLangCode","selected");
			break;
		default:break;
		}
		json.put("isDemo", ClientUtil.isDemo);
		json.put("demoMessage", ClientUtil.demoMessage);
		json.put("isAMP", isAMP);
		json.put("isLanguageAllowedAndNotMsp", isLanguageAllowed && !("true".equals(isMSPUserOnOtherOrg)) );
		// Sets the static flag shared through I18NUtil to true as a side effect of this call,
		// which getGeneralSetingsJson later reports as isLanguageAllowed.
		I18NUtil.isLanguageAllowed = true;
		return json;
	}
	
	/**
	 * Inserts a single account-to-application mapping row. When either id is null, nothing is
	 * written, yet IS_SUCCESS is still reported as true with the success message.
	 */
	public static JSONObject assocaiateRemoteApp(String accId,String appId){
		JSONObject json = new JSONObject();
		json.put("IS_SUCCESS", false);
		try{
			DataObject dataObject = PersistenceHandler.getNewDO();
			if(appId==null || accId==null){
			}
			else{
				Row row = new Row("AMP_REMOTE_APPLICATIONS_MAPPING");
				row.set("ACCOUNT_ID", accId);
				row.set("APPLICATION_ID", appId);
				dataObject.addRow(row);
				PersistenceHandler.persistence.update(dataObject);
			}
			json.put("IS_SUCCESS", true);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.Associated.success"));
		}catch (Exception e) {
			logger.log(Level.INFO,e.getMessage(), e);
			json.put("MESSAGE", geti18NMsg("amp.remoteApp.Associated.fail"));
		}
		return json;
	}
	
	/**
	 * Checks help-desk retrieval for the user in the current credential.
	 */
	public static boolean isHelpDeskEnabled() {		
		Long userId=AuthUtil.getUserCredential().getUserId();		
		return HelpDeskUtil.isHelpDeskRetrieve(userId);
	}
	
	/**
	 * The RESULT entry from the help-desk check must be a Boolean, because it is unboxed directly.
	 */
	public static JSONObject isValidHelpDeskId(String ticketId,Long passwordId,String reason)throws Exception{
		Long userId=AuthUtil.getUserCredential().getUserId();		
		HashMap helpDeskResult = HelpDeskUtil.checkViewHelpDesk(ticketId, passwordId, userId,reason);
		boolean result =  (Boolean) helpDeskResult.get("RESULT");
		JSONObject responseObject = new JSONObject();
		responseObject.put("IS_SUCCESS",result);
		return responseObject;
	}
	
	/**
	 * Decides whether the current user may open a connection for a password, based on the
	 * help-desk ticket rules. On success it writes a retrieval audit row when needed and builds
	 * the protocol's connection model. On failure it writes a retrieve-failed audit row.
	 * PASSWORD_ID must be numeric, and PROTOCOL must be present because it is compared and
	 * switched on.
	 */
	public static JSONObject getHelpDeskStatus(HttpServletRequest request)throws Exception{
		String ticketId = request.getParameter("TICKET_ID");
		String reason = request.getParameter("REASON");
		Long passwordId = Long.parseLong(request.getParameter("PASSWORD_ID"));
		String protocol = request.getParameter("PROTOCOL");
		boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
		Boolean isOpenInNewWindow =Boolean.valueOf(request.getParameter("isOpenInNewWindow"));
		JSONObject connectionModel = new JSONObject();
		String otherCredId = request.getParameter("otherCredAccId");
		// When another credential's account id is supplied, its password id replaces PASSWORD_ID
		// for every lookup that follows.
		if(otherCredId != null){
			Long accessedPasswordId =PersistenceHandler.getPasswordId(Long.parseLong(otherCredId));
			passwordId = accessedPasswordId;
		}
		JSONObject helpdeskObject = new JSONObject();
		// auditId stays -1 when no audit row is written below, and that value is passed to the
		// connection model builders.
		Long resourceId = null, userId = null, auditId = -1l;
		String defaultReasonString = "", userName=null, ipAddress=null, auditReason="", name=null, account=null;
		boolean result = false, hdAccess = true;
		
		userId=AuthUtil.getUserCredential().getUserId();				
		userName = PMPUtils.getUserName(userId);
		ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());		
		name = ResourceUtils.getResourceName(passwordId);
		account = ResourceUtils.getAccountName(passwordId);
		resourceId = ResourceUtils.getResourceId(passwordId);

		boolean noHelpDeskCheck=false;
		boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
		boolean isHelpDeskApprove = PMPUtils.isSettingEnabled("HELPDESKCONF") && helpdeskRetrieve;
		
		// The help-desk check is skipped only when no ticket was entered and either the
		// no-retrieval-help-desk setting is on or help-desk approval does not apply to this user.
		// Example: an empty ticket with that setting on gives result true, ticketId becomes the
		// "not entered" text, and a default audit reason is built.
		if((ticketId == null || ticketId.trim().equals("")) && (noRetrievalHelpDesk || !isHelpDeskApprove)){
			noHelpDeskCheck=true;
			result=true;
			ticketId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
			auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { protocol,I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + account + '@' + name })+ (reason==null?"":" - " + reason);
		}
		if(!noHelpDeskCheck){
			HashMap helpDeskResult = HelpDeskUtil.checkViewHelpDesk(ticketId, passwordId, userId,reason);
			result =  (Boolean) helpDeskResult.get("RESULT");
			hdAccess = (Boolean) helpDeskResult.get("HDACCESS");
			defaultReasonString = (String)helpDeskResult.get("AUDITREASON");
		}
		
		if(result){
			helpdeskObject.put("IS_SUCCESS", true);
			boolean isLandingServerConfigured = LandingServerUtils.isResourceAssociatedForLandingServer(resourceId) && Roles.FeatureRole.get("LandingServer").isEditionSupported();
			// An audit row is written here only for same-window, non-SQL connections without a
			// landing server. In the other cases the model builders receive auditId -1.
			if(!isOpenInNewWindow && !protocol.equals("SQL") && !isLandingServerConfigured)
			{
				// auditReason is still empty only when the help-desk check ran. It is then built
				// from the help-desk reason (when present), the ticket id and the user's reason.
				if("".equals(auditReason)){
					if(defaultReasonString != null){
						auditReason = defaultReasonString + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+ticketId;
						auditReason +=" - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+" : "+ reason;
					}
					else{
						auditReason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+ticketId;
						auditReason +=" - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+" : "+ reason;
					}				
				}
				DataObject dobj = PersistenceHandler.resourceAudit(name,account,userName,ipAddress, AuditConstants.passwordRetrieved, auditReason,null,ticketId);			
				auditId = (Long)dobj.getFirstValue("Ptrx_UserAudit", "AUDITID");
			}
			 // HTTPS builds its model without the audit id. An unlisted protocol leaves an empty
			 // connection model.
			 switch(protocol) {
			 case "RDP" : connectionModel = RAIL.getRAILModel(request, auditId);
			 	break;
			 case "SSH" : connectionModel = SSH.getSSHModel(request, auditId);
			 	break;
			 case "SQL" : connectionModel = SQL.getSQLModel(request, auditId);
			 	break;
			 case "VNC" : connectionModel = VNC.getVNCModel(request, auditId);
			 	break;
			 case "HTTPS" : connectionModel = HttpJumpServerUtil.getHttpsConnectionModel(request);
			 	break;
			 default:break;
			 }
			helpdeskObject.put("CONNECTION_MODEL", connectionModel);
		} else {
			// Both access outcomes build the same reason, write the same retrieve-failed audit row
			// and report failure.
			if(hdAccess){
				auditReason = defaultReasonString + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+ticketId;
				auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
				PersistenceHandler.resourceAudit(name, account, userName, ipAddress, AuditConstants.passwordRetrieveFailed, auditReason,null,ticketId);
				helpdeskObject.put("IS_SUCCESS", false);
			} else {
				auditReason = defaultReasonString + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+ticketId;
				auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
				PersistenceHandler.resourceAudit(name, account, userName, ipAddress, AuditConstants.passwordRetrieveFailed, auditReason,null,ticketId);
				helpdeskObject.put("IS_SUCCESS", false);
			}
		}
		return helpdeskObject;
	}
	/**
	 * Loads every application once, then filters it in memory twice through getValues. Each
	 * returned array is therefore as long as the whole table, with trailing nulls after the
	 * matched names, or null when the table is empty.
	 */
	public static String[][] getRemoteAppNames(String[] appIds1,String[] appIds2) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS"));
		String[][] namesSet = new String[2][];
		query.addSelectColumn(Column.getColumn(null, "*"));
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		for(int i=0;i<=1;i++){
			Criteria appIdCriteria = new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS","APPLICATION_ID"),(i==0?appIds1:appIds2),QueryConstants.IN);	
			namesSet[i] = getValues(dataObject, "AMP_REMOTE_APPLICATIONS", "APPLICATION_NAME", appIdCriteria);
		}
		return namesSet;
	}
	
	/**
	 * Database-specific type names share the "sql" type: "postgresql" resolves to the id of "sql".
	 * Other names are looked up as given, and unknown ones give null.
	 */
	public static Long getConnectionSyncTypeId(String connectionTypeName) throws Exception  {
		ArrayList<String> sqlTypes =  new ArrayList<String>(Arrays.asList("mssqlserver","mysqlserver","sybasease","oracledbserver","postgresql"));
		if(sqlTypes.contains(connectionTypeName)) {
			connectionTypeName = "sql";
		}	
		return connectionTypeNameIdMap.get(connectionTypeName);
	}
	/**
	 * Only user type "F" is limited. The limit is reached when the resource count is at least
	 * FreeConnections, so with 10 allowed and 10 existing the result is false. A missing
	 * FreeConnections property throws NumberFormatException when parsed.
	 */
	public static boolean isVaildConnCount() throws Exception	{
		   Wield wield = Wield.getInstance();
	       Properties prop =AMPIntegUtil.getWieldProperties();
		String type = wield.getUserType();
		boolean isValid = true;
		if(type != null && type.equals("F"))
		{
			//free server
			long resourceCount = PersistenceHandler.resourceCount();
			long resourceAllowed = new Long(prop.getProperty("FreeConnections"));
			if(resourceAllowed <= resourceCount)
			{
				isValid = false;
			}
		}	
		return isValid;
	}
	
	/**
	 * Runs one count query per default type and returns the counts in a LinkedHashMap, so the keys
	 * keep the fixed order RDP, SSH, SQL, VNC, HTTPS.
	 */
	public static LinkedHashMap<String, Integer> getConnectionTypeMap() throws Exception {
		LinkedHashMap<String, Integer> resourceCountMap = new LinkedHashMap<String, Integer>();
		int rdpCount = PersistenceHandler.getRowCount("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID",new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), getConnectionTypeId("rdp"), QueryConstants.EQUAL));
		int sshCount = PersistenceHandler.getRowCount("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID",new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), getConnectionTypeId("ssh"), QueryConstants.EQUAL));
		int sqlCount = PersistenceHandler.getRowCount("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID",new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), getConnectionTypeId("sql"), QueryConstants.EQUAL));
		int vncCount = PersistenceHandler.getRowCount("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID",new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), getConnectionTypeId("vnc"), QueryConstants.EQUAL));
		int httpsCount = PersistenceHandler.getRowCount("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID",new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), getConnectionTypeId("https"), QueryConstants.EQUAL));
		resourceCountMap.put("RDP", rdpCount);
		resourceCountMap.put("SSH", sshCount);
		resourceCountMap.put("SQL", sqlCount);
		resourceCountMap.put("VNC", vncCount);
		resourceCountMap.put("HTTPS", httpsCount);
		return resourceCountMap;
	}

	/**
	 * Stores the given user as the private owner of a resource. If mapping rows exist, every row
	 * for the resource gets this USER_ID. Otherwise one row is inserted.
	 */
	public static void updatePrivateConnectionDetails(long resourceId, Long userId) throws Exception {
		Criteria cri = new Criteria(new Column("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL);
		
		DataObject data = PersistenceHandler.persistence.get("AMP_PRIVATE_CONNECTION_MAPPING", cri);
	
		if(!(data.containsTable("AMP_PRIVATE_CONNECTION_MAPPING")))
		{
			DataObject privateConnDetailsDO = PersistenceHandler.getNewDO();
			Row privateConnDetailsRow = new Row("AMP_PRIVATE_CONNECTION_MAPPING");
			privateConnDetailsRow.set("RESOURCE_ID",resourceId);
			privateConnDetailsRow.set("USER_ID",userId);
			privateConnDetailsDO.addRow(privateConnDetailsRow);
			PersistenceHandler.update(privateConnDetailsDO);
		}
		else
		{
			UpdateQuery query = new UpdateQueryImpl("AMP_PRIVATE_CONNECTION_MAPPING");
			query.setCriteria(cri);
			query.setUpdateColumn("USER_ID", userId);
			PersistenceHandler.persistence.update(query);
		}
	}
	
	/**
	 * Loads the whole private mapping table, drops the row matching both resource and user in
	 * memory, then writes the DataObject back. The work grows with the table's size.
	 */
	public static void deletePrivateConnectionDetails(long resourceId, Long userId) throws Exception
	{
		Criteria cri = new Criteria(new Column("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL);
		cri = cri.and(new Criteria(new Column("AMP_PRIVATE_CONNECTION_MAPPING", "USER_ID"), userId, QueryConstants.EQUAL));
		DataObject data = PersistenceHandler.persistence.get("AMP_PRIVATE_CONNECTION_MAPPING", (Criteria)null);
		data.deleteRows("AMP_PRIVATE_CONNECTION_MAPPING", cri);
		PersistenceHandler.persistence.update(data);
	}
	
	/**
	 * True when the resource has no sharing rows at all or has any private mapping row, whichever
	 * user that row names.
	 */
	public static Boolean isOwnedConnection(Long resourceId) throws Exception
	{
		DataObject private_conn_obj = PersistenceHandler.getObjects("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID", resourceId);
		Criteria criteria = new Criteria(new Column("Ptrx_ResourceUser", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
		DataObject data = PersistenceHandler.persistence.get("Ptrx_ResourceUser", criteria);
		Boolean isOwnedConnection = false;
		if(!data.containsTable("Ptrx_ResourceUser") || (private_conn_obj.containsTable("AMP_PRIVATE_CONNECTION_MAPPING")))
		{
		  isOwnedConnection = true;
		}	
		return isOwnedConnection;
	}
	
	/**
	 * True when the resource is not shared with the current user, or when any private mapping
	 * exists for it. The mapping row does not have to name this user.
	 */
	public static Boolean isPrivateConnection(Long resourceId) throws Exception
	{
		Long userId=AuthUtil.getUserCredential().getUserId();
		DataObject obj = PersistenceHandler.getObjects("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID", resourceId);
		Criteria cri = new Criteria(new Column("Ptrx_ResourceUser", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
		cri = cri.and(new Criteria(new Column("Ptrx_ResourceUser", "SHAREDUSERID"), userId, QueryConstants.EQUAL));
		DataObject data = PersistenceHandler.persistence.get("Ptrx_ResourceUser", cri);
		Boolean isPrivateConnection = false;
		if(!data.containsTable("Ptrx_ResourceUser") || (obj.containsTable("AMP_PRIVATE_CONNECTION_MAPPING")))
		{
		    isPrivateConnection = true;
		}
		return isPrivateConnection;
	}
	
	/**
	 * Same rule as isPrivateConnection for a given user, except the private mapping row must name
	 * that user.
	 */
	public static Boolean isPrivateConnectionForUser(Long resourceId, Long userId) throws Exception
	{
		Criteria privateCri = new Criteria(new Column("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL);
		privateCri = privateCri.and(new Criteria(new Column("AMP_PRIVATE_CONNECTION_MAPPING", "USER_ID"), userId, QueryConstants.EQUAL));
		DataObject obj = PersistenceHandler.persistence.get("AMP_PRIVATE_CONNECTION_MAPPING", privateCri);
		Criteria cri = new Criteria(new Column("Ptrx_ResourceUser", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
		cri = cri.and(new Criteria(new Column("Ptrx_ResourceUser", "SHAREDUSERID"), userId, QueryConstants.EQUAL));
		DataObject data = PersistenceHandler.persistence.get("Ptrx_ResourceUser", cri);
		Boolean isPrivateConnection = false;
		if(!data.containsTable("Ptrx_ResourceUser") || (obj.containsTable("AMP_PRIVATE_CONNECTION_MAPPING")))
		{
			isPrivateConnection = true;
		}
		return isPrivateConnection;
	}
	
	/**
	 * Returns ids of resources with no private mapping row, using a NOT IN subquery. Returns null,
	 * not an empty list, when every resource is private or none exist.
	 */
	public static List<Long> getManageResourceIds() throws DataAccessException
	{
		SelectQuery select = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable("AMP_PRIVATE_CONNECTION_MAPPING"));
		subQuery.addSelectColumn(Column.getColumn("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID"));
		select.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
		select.setCriteria(new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), new DerivedColumn("RESOURCE_ID", subQuery), QueryConstants.NOT_IN));
		DataObject dobj = PersistenceHandler.persistence.get(select);
		if(dobj.containsTable("Ptrx_Resource"))
		{
			List<Long> resourceIds = new ArrayList<Long>(dobj.size("Ptrx_Resource"));
			dobj.getRows("Ptrx_Resource").forEachRemaining(element -> resourceIds.add((Long) element.get("RESOURCEID")));
			return resourceIds;
		}
		return null;
	}
	
	/**
	 * Empties four tables completely. Each is loaded, cleared and written by its own update, so a
	 * failure partway leaves the earlier tables already empty.
	 */
	public static void deleteSharepermissions() throws Exception
	{
		DataObject data = PersistenceHandler.persistence.get("Ptrx_ResourceUser", (Criteria)null);
		data.deleteRows("Ptrx_ResourceUser", (Criteria)null);
		PersistenceHandler.persistence.update(data);
		
		DataObject privateData = PersistenceHandler.persistence.get("AMP_PRIVATE_CONNECTION_MAPPING", (Criteria)null);
		privateData.deleteRows("AMP_PRIVATE_CONNECTION_MAPPING", (Criteria)null);
		PersistenceHandler.persistence.update(privateData);
		
		DataObject accessControlData = PersistenceHandler.persistence.get("Ptrx_AccessControl", (Criteria)null);
		accessControlData.deleteRows("Ptrx_AccessControl", (Criteria)null);
		PersistenceHandler.persistence.update(accessControlData);
		
		DataObject requestData = PersistenceHandler.persistence.get("Ptrx_RequestRelease", (Criteria)null);
		requestData.deleteRows("Ptrx_RequestRelease", (Criteria)null);
		PersistenceHandler.persistence.update(requestData);
	}
	
	/**
	 * Returns "" when the resource has no connection details row. Otherwise it returns the type
	 * name from the static map, which is null for an id the map lacks.
	 */
	public static String getConnectionType(Long resourceId) throws Exception {
		String connectionType = "";
		SelectQuery select = new SelectQueryImpl(Table.getTable("AMP_CONNECTION_DETAILS"));
		select.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "*"));
		Criteria cri = new Criteria(new Column("AMP_CONNECTION_DETAILS", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL);
		select.setCriteria(cri);
		DataObject dobj = PersistenceHandler.persistence.get(select);
		if(dobj.containsTable("AMP_CONNECTION_DETAILS"))
		{
			Row row = dobj.getFirstRow("AMP_CONNECTION_DETAILS");
			Long typeId = (Long) row.get("CONNECTION_TYPE_ID");
			connectionType = getConnectionTypeName(typeId);			
		}
		return connectionType;
	}
	/**
	 * Copies every owner pair into the private mapping table. A matching existing row is updated,
	 * otherwise a new row is added, and one update writes them all at the end. A resource with
	 * several owners ends up with several mapping rows.
	 */
	public static void replicateOwnerPrivateConn() throws Exception
	{
		DataObject data = PersistenceHandler.persistence.get("Ptrx_Owner", (Criteria)null);
		DataObject privateConnDO = PersistenceHandler.getObjects("AMP_PRIVATE_CONNECTION_MAPPING",(Criteria)null);
		if(!data.isEmpty())
		{
			Iterator itr = data.getRows("Ptrx_Owner");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				Row dataRow= new Row("AMP_PRIVATE_CONNECTION_MAPPING");
				dataRow.set("RESOURCE_ID", (Long)row.get("RESOURCEID"));
				dataRow.set("USER_ID", (Long)row.get("USERID"));
				if(privateConnDO.findRow(dataRow)!=null)
				{
					privateConnDO.updateRow(dataRow);
				}
				else
				{
					privateConnDO.addRow(dataRow);
				}
			}
		}
		PersistenceHandler.update(privateConnDO);
	}

	/**
	 * Returns the input group ids whose USER_ID is the given user. Returns null for empty input,
	 * when none are owned, or when the query fails, which is only logged.
	 */
	private static Set<Long> getOwnedConnectionGrpIdsFromInput(Long[] connGrpIdArr, Long loginUserId)
	{
		Set<Long> returnIds = null;

		try
		{
			if (connGrpIdArr == null || connGrpIdArr.length == 0)
			{
				return null;
			}

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AMP_CONNECTION_GROUPS"));
			queryImpl.addSelectColumn(new Column("AMP_CONNECTION_GROUPS", "GROUP_ID"));
			queryImpl.addSelectColumn(new Column("AMP_CONNECTION_GROUPS", "USER_ID"));

			Criteria criteria = new Criteria(new Column("AMP_CONNECTION_GROUPS", "GROUP_ID"), connGrpIdArr,QueryConstants.IN);

			criteria = criteria.and(new Criteria(new Column("AMP_CONNECTION_GROUPS", "USER_ID"), loginUserId,QueryConstants.EQUAL));			

			queryImpl.setCriteria(criteria);
			DataObject dobj = PersistenceHandler.persistence.get(queryImpl);

			if (!dobj.isEmpty())
			{
				returnIds = new HashSet<>();
				Iterator itr = dobj.getRows("AMP_CONNECTION_GROUPS");
				while (itr.hasNext())
				{
					Row row = (Row) itr.next();
					returnIds.add((Long) row.get("GROUP_ID"));
				}
			}

		}
		catch (Exception ex)
		{
			logger.log(Level.INFO, "Exception in getOwnedConnectionGrpIdsFromInput ", ex);
		}
		return returnIds;
	}
	
	/**
	 * Splits the input into AUTHORIZED (groups owned by the user) and UNAUTHORIZED (the rest).
	 * Example: input [4,7,9] where the user owns 7 gives AUTHORIZED [7] and UNAUTHORIZED [4,9], in
	 * HashSet order. Duplicates collapse. A failed ownership lookup leaves every id unauthorized.
	 * Empty input returns null.
	 */
	public static HashMap<String, Long[]> isConnectionGroupAccesible(Long loginId, Long[] connGrpIdArr)
	{
		if (connGrpIdArr == null || connGrpIdArr.length == 0)
		{
			return null;
		}
		
		HashMap<String, Long[]> result = new HashMap<>(2);

		Set<Long> remainingInputconnGrpIds = new HashSet<>(); // keeps control of remaining connection group ids to process
		Collections.addAll(remainingInputconnGrpIds, connGrpIdArr);

		Set<Long> authorizedconnGrpIdsFromTheGivenList = new HashSet<>(remainingInputconnGrpIds.size());  // forming the return value
		
		Set<Long> authorizedConnGrpIds = null; // receives processed connection group ids lists

		authorizedConnGrpIds = getOwnedConnectionGrpIdsFromInput(connGrpIdArr, loginId);
		if (authorizedConnGrpIds != null && !authorizedConnGrpIds.isEmpty()) // then, if any connection group id is authorized
		{
			authorizedconnGrpIdsFromTheGivenList.addAll(authorizedConnGrpIds); // consolidate the auth connection group ids list
			remainingInputconnGrpIds.removeAll(authorizedConnGrpIds);
		}
		
		result.put("AUTHORIZED", authorizedconnGrpIdsFromTheGivenList.toArray(new Long[authorizedconnGrpIdsFromTheGivenList.size()]));
		result.put("UNAUTHORIZED", remainingInputconnGrpIds.toArray(new Long[remainingInputconnGrpIds.size()]));
		return result;
	}
	
	/**
	 * Upserts the last-access time for a (resource, other account, user) triple. An existing row
	 * only has ACCESSEDTIME refreshed, and a new row gets all four columns. Errors are logged and
	 * reported as false.
	 */
	public static boolean updateUsedOtherAccountId(Long resourceId, Long usedAccountId, long userId) {
		try {
			Criteria criteria = new Criteria(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "RESOURCE_ID"),
					resourceId, QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "OTHER_ACCOUNT_ID"),
					usedAccountId, QueryConstants.EQUAL));
			criteria = criteria.and(new Criteria(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "USER_ID"), userId,
					QueryConstants.EQUAL));

			DataObject resultObj = PersistenceHandler.getObjects("AMP_USED_OTHER_ACCOUNTS_LIST", criteria);
			Row new_row;
			if (resultObj.containsTable("AMP_USED_OTHER_ACCOUNTS_LIST")) {
				new_row = resultObj.getRow("AMP_USED_OTHER_ACCOUNTS_LIST");
				Long currentTime = System.currentTimeMillis();
				new_row.set("ACCESSEDTIME", new Timestamp(currentTime));
				resultObj.updateRow(new_row);
			} else {
				new_row = new Row("AMP_USED_OTHER_ACCOUNTS_LIST");
				new_row.set("RESOURCE_ID", resourceId);
				new_row.set("OTHER_ACCOUNT_ID", usedAccountId);
				new_row.set("USER_ID", userId);
				Long currentTime = System.currentTimeMillis();
				new_row.set("ACCESSEDTIME", new Timestamp(currentTime));
				resultObj.addRow(new_row);
			}
			PersistenceHandler.persistence.update(resultObj);
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Writes the audit row for an SFTP session and returns its id. The whole body is skipped, and
	 * -1 returned, when the edition is RAM-only and help-desk retrieval applies to this user.
	 * Without an ACCOUNTID, a logged-in-user session uses "-1". In any other case the missing
	 * value makes new Long throw.
	 */
	public static Long getAuditIdSFTP(HttpServletRequest request,long userId,String userName,String dnsName,String accountName,boolean isLoggedInUser) throws Exception{
		Long auditId = -1l;	
		boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
		if(!FeatureEditionMapper.isRAMOnly() || !helpdeskRetrieve) {
			String resourceId = request.getParameter("RESOURCEID");
			String accountId = request.getParameter("ACCOUNTID");
			if(accountId == null && isLoggedInUser){
				accountId = "-1";
			}
			Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
			String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
			String reason = request.getParameter("reason");
			String helpdeskRequestId = request.getParameter("helpdeskRequestId");
			boolean isPasswordEntered = false;
			String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] {"SFTP" , I18NUserUtil.getMsg("java.PMPUtils.Connect_to_the_machine", new Object[0]) + dnsName});

			// When the account belongs to a resource other than the target, the reason names
			// domain, account, resource and DNS name. The literal "\\\\" appends two backslash
			// characters after the domain. The audited resource switches to the account's own
			// resource unless the resaud system property says otherwise, and the use is recorded
			// through updateUsedOtherAccountId.
			if ((accountId != null) && (resourceId != null)) {
			      Long wResId = PMPNotificationUtils.getResourceId(new Long(accountId));    
			      String domainName = PersistenceHandler.getResourceDomain(wResId);
			      if ((domainName != null) && (domainName.length() != 0))
			        domainName = domainName + "\\\\";
			      else {
			        domainName = "";
			      }
			      if (wResId.longValue() != new Long(resourceId).longValue()) {
			    	pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] {"SFTP", I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + 
			          domainName + accountName + '@' + resourceName + " (" + dnsName + ")"});
					if (!(Boolean.parseBoolean(System.getProperty(
					"resaudit.targetresname_as_resname", "false").trim())))
				        resourceName = PersistenceHandler.getResourceName(wResId);
			        updateUsedOtherAccountId(Long.parseLong(resourceId),Long.parseLong(accountId),userId);
			      }
			}
			// A retrieved password records the access and marks it as recent. A logged-in user
			// without an account name uses their own login, marks the password as entered, and
			// picks the reason key by user type: 3 uses the ldap key, 2 the azure_ad key, and any
			// other type the default key.
			if(!isLoggedInUser) {
				PersistenceHandler.PasswordAccessed(resourceName,accountName,userId);
				PasswordUtils.setRecentPassword(new Long(accountId),userId);	
			}else {
				if(accountName == null) {
					accountName = userName;
					isPasswordEntered = true;
					if(UserUtils.getUserType(userId).equals(3L)){
						pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.ldap_PasswordEntered_Reason_SFTP", new String[]{dnsName});
					}else if(UserUtils.getUserType(userId).equals(2L)){
						pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.azure_ad_PasswordEntered_Reason_SFTP", new String[]{dnsName});
					}else{
						pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.PasswordEntered_Reason_SFTP", new String[]{dnsName});
					}
					resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
				}
			}
			String ipAddress = ClientUtil.getRemoteHost(request);
			// A reason counts as required only when both the global setting and the user's own
			// option are enabled.
			boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
			if(retrievalReason){
				retrievalReason =  PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
			}
			// For retrieved passwords under help-desk retrieval, the help-desk check runs when a
			// request id is given or the account requires it. Otherwise the id becomes the "not
			// entered" text. A missing reason gets the same text unless a reason is required.
			if(!isPasswordEntered) {
				boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, new	Long(accountId));		
				if (helpdeskRetrieve) {
					HashMap resultMap=null;
					String auditReason=null;
					if ((helpdeskRequestId != null && !(helpdeskRequestId.trim().equals(""))) || retrievalHelpDesk) {
						resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId, passwdId, userId,"AUTOLOGON");
						auditReason=(String)resultMap.get("AUDITREASON");
						pwdRetReason =pwdRetReason+" - " + auditReason;
					} else{
						helpdeskRequestId=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
					}
					if (((reason == null) || (reason.trim().equals(""))) && !retrievalReason){
						reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
					}
					pwdRetReason =pwdRetReason+" - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+"-"+helpdeskRequestId+" - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + "-" + reason;
				}
				if ((reason != null) && (!(reason.trim().equals(""))))
				{
					pwdRetReason += " - " + reason;
				}
			} else {
				if ((reason != null) && (!(reason.trim().equals("")))) {
					pwdRetReason += " - " + reason;
				}
			}
			// Entered passwords are audited without a client type. Retrieved ones also record the
			// client type worked out from the requestFrom and clientType headers and the APP_NAME
			// parameter.
			DataObject dobj ;
			if(isPasswordEntered) {
				dobj = PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress, AuditConstants.passwordEntered, pwdRetReason,null,helpdeskRequestId);
			}else {
				int clientType = PMPAPIUtil.getAutoLogonClientTypeRequestFromBrowserAddon(request.getHeader("requestFrom"),request.getHeader("clientType"),request.getParameter("APP_NAME"));	
				dobj = PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress, AuditConstants.passwordRetrieved, pwdRetReason,null,null,clientType,helpdeskRequestId);
			}
			// The audit row is read from the table MSPUtil.getAuditTableName names. When no row is
			// there, null is returned instead of an id.
			Row auditRow = dobj.getRow(MSPUtil.getAuditTableName());	
			auditId = auditRow != null ? (Long)auditRow.get("AUDITID") :null; 
		}
		return auditId;
	}
	
	
}
