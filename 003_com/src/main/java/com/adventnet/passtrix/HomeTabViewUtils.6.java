package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTabViewUtils {

	/**
	 * Builds the popup list of resource names or account@resource names. For super admins every
	 * posted id is listed; for other users only ids the share-type filter authorizes are listed.
	 */
	public static JSONObject getListOfApplicableEntitiesJson(HttpServletRequest request) throws Exception{
		JSONObject model = new JSONObject();
		String entityType = "";
		Long loggedInUserId = PersistenceHandler.getUserId(request);
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(loggedInUserId);

		String shareType = request.getParameter("shareType");
		String description = request.getParameter("description");

		HashMap<String, List<String>> entityMethodMapping = new HashMap<String, List<String>>();
		entityMethodMapping.put("RESOURCE", Arrays.asList("RESOURCEID"));
		entityMethodMapping.put("ACCOUNT", Arrays.asList("ACCOUNTID"));

		String entityName = request.getParameter("entity");
		String[] entityIdString = request.getParameterValues(entityName);
		Iterator entityMethodMapIterator = entityMethodMapping.entrySet().iterator();
		ArrayList<String> entityNamesList = new ArrayList<String>();

		while (entityMethodMapIterator.hasNext()) {
			Map.Entry pair = (Map.Entry) entityMethodMapIterator.next();
			List<String> l = (List<String>) pair.getValue();
			// The "entity" parameter names an id column, e.g. "ACCOUNTID" maps to ACCOUNT. A name
			// matching no entry leaves entityType "", so the switch picks no case and the list
			// stays empty.
			if(l.contains(entityName)) {
				entityType = (String) pair.getKey();
			}
		}

		// The request must carry values under the parameter named by "entity". Otherwise
		// entityIdString is null here.
		Long[] entityIds = new Long[entityIdString.length];

		for (int i = 0; i < entityIdString.length; i++){
			entityIds[i] = Long.parseLong(entityIdString[i]);
		}

		HashMap result = null;
		ArrayList<Long> idList = new ArrayList<Long>();
		Long[] entityId = null;
		switch (entityType) {
			case "RESOURCE":
				if(isSuperAdmin){
					int size = entityIds.length;
					ArrayList<Long> idsWithoutDuplicates=new ArrayList<Long>();
					// Assumes at least one id was posted. Duplicates are dropped while first-seen
					// order is kept, e.g. [5, 3, 5] gives [5, 3].
					idsWithoutDuplicates.add(entityIds[0]);
					for(int i=1; i<size; i++){
						Long e=entityIds[i];
						if(!idsWithoutDuplicates.contains(e)){
						idsWithoutDuplicates.add(entityIds[i]);
						}
					}
					entityId = idsWithoutDuplicates.toArray(new Long[idsWithoutDuplicates.size()]);
				}else{
					// Non-super-admins only get the ids the filter returns under "AUTHORIZED". No
					// deduplication is done on this path.
					result = filterAccessibleResources(entityIds, shareType, request);
					entityId = (Long[]) result.get("AUTHORIZED");
				}
				
				for (Long element : entityId) {
					entityNamesList.add(PersistenceHandler.getResourceName(element));
				}
				break;
			case "ACCOUNT":
				if(isSuperAdmin){
					int size = entityIds.length;
					ArrayList<Long> idsWithoutDuplicates=new ArrayList<Long>();
					idsWithoutDuplicates.add(entityIds[0]);
					for(int i=1; i<size; i++){
						Long e=entityIds[i];
						if(!idsWithoutDuplicates.contains(e)){
						idsWithoutDuplicates.add(entityIds[i]);
						}
					}
					entityId = idsWithoutDuplicates.toArray(new Long[idsWithoutDuplicates.size()]);
				}else{
					result = filterAccessibleAccounts(entityIds, shareType, request);
					entityId = (Long[]) result.get("AUTHORIZED");
				}
				// For accounts the description always comes from this message, whatever the
				// request sent.
				description = I18N.getMsg("jsp.resources.set_password_policy.Operation_applicableAccounts");
			for (Long element : entityId) {
					idList.add(element);
				}
				break;
		}
		ArrayList<String> updatedEntityList = null;
		// This runs for every entity type. Outside ACCOUNT, idList is empty and the result is
		// discarded at the ternary below.
		ArrayList<String> getEntityList = getAccountResourceNameList(idList);
		try {
			// If sorting fails, the unsorted names are returned rather than failing the request.
			updatedEntityList = SortUtil.sortArrayList(entityNamesList);
		} catch (Exception e){
			updatedEntityList = entityNamesList;
			e.printStackTrace();
		}
		// For ACCOUNT the sorted name list is replaced by "login@resource" entries, which keep the
		// resource-then-login order of the query. For RESOURCE the plain resource names are kept.
		updatedEntityList = (entityType.equals("ACCOUNT")) ? getEntityList : updatedEntityList;
		model.put("entityList", updatedEntityList);
		model.put("description", description);
		return model;
	}
	/**
	 * Lists the resources of one group, or the accounts of one resource, for a single posted id.
	 * Any failure, including a non-numeric id, is printed and null is returned.
	 */
	public static JSONObject getListOfEntitiesJson(HttpServletRequest request){
		try{
			JSONObject model = new JSONObject();
			String entityType = "";

			request.getParameter("shareType");
			String description = request.getParameter("description");

			HashMap<String, List<String>> entityMethodMapping = new HashMap<String, List<String>>();
			entityMethodMapping.put("RESOURCEGROUP", Arrays.asList("RESOURCEGROUPID"));
			entityMethodMapping.put("RESOURCE", Arrays.asList("RESOURCEID"));

			String entityName = request.getParameter("entity");
			String entityIdString = request.getParameter(entityName);
			Iterator entityMethodMapIterator = entityMethodMapping.entrySet().iterator();
			JSONArray entityNamesList = new JSONArray();
			while (entityMethodMapIterator.hasNext()) {
				Map.Entry pair = (Map.Entry)entityMethodMapIterator.next();
				List<String> l = (List<String>) pair.getValue();
				if(l.contains(entityName)) {
					entityType = (String) pair.getKey();
				}
			}
			Long entityId = null;
		    entityId =  Long.parseLong(entityIdString);
			switch (entityType) {
				case "RESOURCEGROUP":
                    entityNamesList = getListOfResourceNames(entityId);
					break;
				case "RESOURCE":
                    entityNamesList = getListOfAccounts(entityId);
					break;
			}
			model.put("entityList", entityNamesList);
			model.put("description", description);
			return model;
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the login names of the posted account ids, ordered by LOGINNAME. Query errors are
	 * printed and swallowed, so the caller may get the header with an empty accountList.
	 */
	public static JSONObject getAccountNames(HttpServletRequest request) throws Exception{
		String[] accountIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
		JSONObject resultObject = new JSONObject();
		JSONArray accountNameList = new JSONArray();

		resultObject.put("header", I18N.getMsg("jsp.Bulk_Edit.The_operation_will_applicable_over_accounts"));

		String selectQuery = " Select ACCOUNTID, LOGINNAME from Ptrx_Account where ACCOUNTID IN  (";
		for(String accountId : accountIds) {
			// Each id goes through Long.parseLong before it is appended, so only its numeric form
			// enters the SQL text. A non-numeric id throws NumberFormatException before any query
			// runs.
			selectQuery += (Long.parseLong(accountId.trim()) + ", ");
		}

		if(accountIds.length > 0) {
			// Drops the trailing ", " left by the loop, e.g. "IN  (12, 34, " becomes "IN  (12, 34)
			// ". With no ids the list becomes "(-1) ", so the IN list is never empty.
			selectQuery = selectQuery.substring(0, selectQuery.length() - 2) + ") ";
		}
		else {
			selectQuery += "-1) ";
		}
		// The MSP criteria string has to stay ahead of ORDER BY for the statement to stay
		// well-formed.
		selectQuery += (MSPUtil.getMSPCriteriaString("ACCOUNTID", false) +  " ORDER BY LOGINNAME ASC ");

		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		
		String accName = null;

		try{
			dataSet = quObj.executeQuery(selectQuery);
			while(dataSet.next()) {
				// Only column 2 (LOGINNAME) is used. ACCOUNTID is selected but not read.
				accName = dataSet.getString(2);
				accountNameList.put(accName);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally {
			quObj.safeClose(dataSet);
		}

		resultObject.put("accountList", accountNameList);

		return resultObject;
	}
	
	/**
	 * For each posted resource, pairs its name with the ids of its accounts the user can access as
	 * "readwrite". accountList holds ids, not names.
	 */
	public static JSONObject getResourceWithAccessibleAccountList(HttpServletRequest request){
		JSONObject resultObject = new JSONObject();
		JSONArray resourceWithAccountList = new JSONArray();
		
		Long userId = PersistenceHandler.getUserId(request);
		
		String[] ids = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		
		String description = request.getParameter("description");
		resultObject.put("description", description);
		
		String selectQuery = " Select RESOURCEID, RESOURCENAME from Ptrx_Resource where RESOURCEID IN  (";
		for(String id : ids) {
			selectQuery += (Long.parseLong(id.trim()) + ", ");
		}

		if(ids.length > 0) {
			selectQuery = selectQuery.substring(0, selectQuery.length() - 2) + ") ";
		}
		else {
			selectQuery += "-1) ";
		}
		selectQuery += (MSPUtil.getMSPCriteriaString("RESOURCEID", false) +  " ORDER BY RESOURCENAME ASC ");

		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		
		try{
			dataSet = quObj.executeQuery(selectQuery);
			Long resourceId = null;
			String resourceName = null;
			JSONObject resourceAccountPair = null;
			while(dataSet.next()) {
				resourceAccountPair = new JSONObject();				
				resourceId = dataSet.getLong(1);
				resourceName = dataSet.getString(2);				
				List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
				JSONArray accountIdArray = new JSONArray();
				// A null account list yields an empty array for that resource rather than skipping
				// it.
				if(accountIds != null){
					HashMap<String, Long[]> result = AuthorizationUtil.isAccountAccessible(userId, "readwrite", accountIds.toArray(new Long[accountIds.size()]));
					Long[] authorizedAccIds = result.get("AUTHORIZED");					
					accountIdArray = new JSONArray(Arrays.asList(authorizedAccIds));				
				}
				resourceAccountPair.put("resourceName", resourceName);
				resourceAccountPair.put("accountList", accountIdArray);
				resourceWithAccountList.put(resourceAccountPair);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally {
			quObj.safeClose(dataSet);
		}

		resultObject.put("resourceAccList", resourceWithAccountList);
		
		return resultObject;
	}



	public static JSONArray getListOfResourceNames(Long groupId) throws Exception{
		JSONArray resName = new JSONArray();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
		selectQuery.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
		selectQuery.addSelectColumn(new Column("Ptrx_ResourceGroupMembers", "GROUPID"));
		selectQuery.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));
		selectQuery.addJoin(new Join("Ptrx_Resource", "Ptrx_ResourceGroupMembers", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
	    selectQuery.setCriteria(new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), groupId, 0));
		selectQuery.addSortColumn(new SortColumn(new Column("Ptrx_Resource", "RESOURCENAME"), true));
		DataObject resourceDO = PersistenceHandler.persistence.get(selectQuery);

		if (resourceDO != null && resourceDO.containsTable("Ptrx_Resource")) {
			Iterator it = resourceDO.getRows("Ptrx_Resource");

			while (it.hasNext()) {
				Row rw = (Row) it.next();
				String resourceName = (String) rw.get("RESOURCENAME");
				resName.put(resourceName);
			}
		}
		return resName;
	}

	public static JSONArray getListOfAccounts(Long resourceId) throws Exception{

		JSONArray accountResourceNameList = new JSONArray();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
		sq.addSelectColumn(new Column("Ptrx_Account", "ACCOUNTID"));
		sq.addSelectColumn(new Column("Ptrx_Account", "LOGINNAME"));
		sq.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
		sq.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));
		sq.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2));
		Criteria cr = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), resourceId, 0);
		sq.setCriteria(cr);

		// All rows share one resource, so the resource-name sort key is constant and the order is
		// effectively by LOGINNAME.
		Column sortCol1 = new Column("Ptrx_Resource", "RESOURCENAME");
		Column sortCol2 = new Column("Ptrx_Account", "LOGINNAME");
		SortColumn srtCol = new SortColumn(sortCol1, true);
		SortColumn srtCol2 = new SortColumn(sortCol2, true);
		ArrayList<SortColumn> sortColList = new ArrayList<SortColumn>();
		sortColList.add(srtCol);
		sortColList.add(srtCol2);
		sq.addSortColumns(sortColList);
		DataObject dObj = PersistenceHandler.persistence.get(sq);
		if (dObj != null && dObj.containsTable("Ptrx_Account")) {
			Iterator it = dObj.getRows("Ptrx_Account");
			String accountName = null;

			while (it.hasNext()) {

				Row accountRow = (Row) it.next();
				accountName = (String) accountRow.get("LOGINNAME");				
				accountResourceNameList.put(accountName);
			}
		}

		return accountResourceNameList;
	}

	/**
	 * Each entry is "login@resource", e.g. "admin@web01", ordered by resource name and then login
	 * name.
	 */
	public static ArrayList<String> getAccountResourceNameList(ArrayList<Long> idList) throws Exception {
		ArrayList<String> accountResourceNameList = new ArrayList<String>();
		Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
		sq.addSelectColumn(new Column("Ptrx_Account", "*"));
		sq.addSelectColumn(new Column("Ptrx_Resource", "*"));
		sq.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},1));
		Criteria cr = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), idList.toArray(), 8);
		sq.setCriteria(cr);

		Column sortCol1 = new Column("Ptrx_Resource", "RESOURCENAME");
		Column sortCol2 = new Column("Ptrx_Account", "LOGINNAME");
		SortColumn srtCol = new SortColumn(sortCol1, true);
		SortColumn srtCol2 = new SortColumn(sortCol2, true);
		ArrayList<SortColumn> sortColList = new ArrayList<SortColumn>();
		sortColList.add(srtCol);
		sortColList.add(srtCol2);
		sq.addSortColumns(sortColList);
		DataObject dObj = pers.get(sq);
		if (dObj != null && dObj.containsTable("Ptrx_Account")) {
			Iterator it = dObj.getRows("Ptrx_Account");
			String accountName = null, resourceName = null, accountResourceName = null;

			while (it.hasNext()) {

				Row accountRow = (Row) it.next();
				// Fetches the Ptrx_Resource row joined to this account row, so the resource name
				// matches the account.
				Row resourceRow = dObj.getRow("Ptrx_Resource", accountRow);
				accountName = (String) accountRow.get("LOGINNAME");
				resourceName = (String) resourceRow.get("RESOURCENAME");
				accountResourceName = accountName + "@" + resourceName;
				accountResourceNameList.add(accountResourceName);
			}
		}

		return accountResourceNameList;
	}


	/**
	 * Any failure, including a missing or non-numeric accountId, is printed and null is returned
	 * instead of a partial object.
	 */
	public static JSONObject getPasswordStatus(HttpServletRequest request){

		JSONObject passwordStatusDetails = new JSONObject();

		try{

		Long userId = PersistenceHandler.getUserId(request);
		Long accountId = Long.parseLong(request.getParameter("accountId"));

		String lastAccessedTime = I18N.getMsg("jsp.passwordDetails.Not_yet_accessed");
		Criteria accessedTimeCriteria = new Criteria(new Column("Ptrx_AccessedTime", "ACCOUNTID"), accountId, 0);
		accessedTimeCriteria = accessedTimeCriteria.and(new Criteria(new Column("Ptrx_AccessedTime", "USERID"), userId, 0));
		// Last access is per user and account, and only the first row is read. With no row the
		// "Not yet accessed" text stays.
		DataObject accessedTimeDO = PersistenceHandler.getObjects("Ptrx_AccessedTime", accessedTimeCriteria);

		if (accessedTimeDO.containsTable("Ptrx_AccessedTime"))
		{
			Row accessedTimeRow = accessedTimeDO.getFirstRow("Ptrx_AccessedTime");
			Timestamp accessedTime = (Timestamp) accessedTimeRow.get("TIMESTAMP");

			lastAccessedTime = ViewScheduleDetails.getScheduleExecutionTime(accessedTime);
		}

		boolean isExpired = ResourceUtils.isExpired(accountId);

		String expiryDate  = ViewScheduleDetails.getDateText(ResourceUtils.getExpiryDate(accountId));

		// "-" from getDateText is turned into the "will not expire" message.
		expiryDate = expiryDate.equals("-") ? I18N.getMsg("jsp.expiryDate.Will_not_expire") : expiryDate;

		Long passwdId = PersistenceHandler.getPasswordId(accountId);

		boolean isCompliant = PMPUtils.isPasswordCompliant(passwdId);

		String passwordClass = isExpired ? "redtext" : "greentext";
		String expiryTitle = isExpired ? I18N.getMsg("jsp.passwordDetails.Expired_on") : I18N.getMsg("jsp.passwordDetails.Will_expire_on");
		String complianceClass = isCompliant ? "greentext" : "redtext";
		String complianceText = isCompliant ? I18N.getMsg("java.PersistenceHandler.Compliant") : I18N.getMsg("java.PciReportTransformer.Non_Compliant");

		String lastAccessedTimeText=I18N.getMsg("pmp.acd.Last_Accessed_Time");
		String complianceStatusText=I18N.getMsg("java.ReportUtil.Compliance_Status");

		passwordStatusDetails.put("expiryStatus", isExpired);
		passwordStatusDetails.put("passwordClass", passwordClass);
		passwordStatusDetails.put("complianceClass", complianceClass);
		passwordStatusDetails.put("expiryDate", expiryDate);
		passwordStatusDetails.put("expiryTitle", expiryTitle);
		passwordStatusDetails.put("complianceText", complianceText);
		passwordStatusDetails.put("lastAccessedTimeValue", lastAccessedTime);
		passwordStatusDetails.put("lastAccessedTimeText", lastAccessedTimeText);
		passwordStatusDetails.put("complianceStatusText", complianceStatusText);

		}catch(Exception e){
			e.printStackTrace();
			return null;
		}

		return passwordStatusDetails;


	}
	/**
	 * Builds the HTML for the password cell of one row. An id that fails isValidId returns the NA
	 * text before PTRX_RID and rowIdx are parsed; past that point both must be numeric.
	 */
	public static String getPasswordFieldValue(HttpServletRequest request) throws Exception  {

		String colValue = "";
		String accountIdString = request.getParameter("PTRX_AID");
		/**
		 * An invalid account id (such as 'NA') gets 'NA' back
		 **/
		if(!ViewScheduleDetails.isValidId(accountIdString)) {
			return I18N.getMsg("java.AddAccountAction.NA");
		}

		Long accountId = Long.parseLong(accountIdString);
		Long resourceId = Long.parseLong(request.getParameter("PTRX_RID"));
		Long rowIdx = Long.parseLong(request.getParameter("rowIdx"));

		String osType = request.getParameter("PTRX_OSTYPE");
		// osType and resourceURL come from the request when present and are looked up from the
		// resource otherwise.
		osType = (osType == null) ? PersistenceHandler.getOSType(resourceId) : osType;
		String resourceURL = request.getParameter("PTRX_RURL");

		if (resourceURL == null) {
			Row row = PersistenceHandler.getValueFromTable("Ptrx_Resource", "RESOURCEID", resourceId, null);
			resourceURL = (String) row.get("RESOURCEURL");

		}

		String sysName = request.getParameter("PTRX_RNAME");
		String accountName = request.getParameter("PTRX_LNAME");

		Long userID = PersistenceHandler.getUserId(request);

		boolean isX509Certificate = ResourceUtils.isX509Certificate(accountId);
		String iconTxt = "";
		boolean retrievalReason = PMPUtils.isUserOptionEnabled(userID, "RETRIEVALREASON");
		String viewCertificate = "<a href=\"javascript:;\" onClick=\"UnTip(this);viewCertificate("+resourceId+","+accountId+","+retrievalReason+");\"><img src=\"/themes/passtrix/images/certificate-icon.png\" onmouseover=\"Tip('"+I18N.getMsg("pmp.vct.View_Certificate_Details")+"',this)\" onmouseout=\"customUnTip(this)\"></a>";

		ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType, request);
		boolean isUserCheck = (PMPUserUtil.isUserWithAdminTypeRole(userID))?false:
					((autoLogon != null && autoLogon.size() > 0) || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL))?true:false;
		colValue = AccessControlUtils.getAccessControlStatus(userID, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, false , request);
		// rowIdx goes into the span id, so each row's cell gets its own element id.
		colValue = "<span id=\"PasswordRetreival_" + rowIdx + "\">" + colValue + "</span>";

		if (isX509Certificate){ // Check if the account holds an X.509 certificate
            // The certificate link is put before the access-control markup only for X.509
            // accounts.
            colValue = iconTxt + viewCertificate + colValue;
		}else{
            colValue = iconTxt + colValue;
		}


		return colValue;
	}


}
