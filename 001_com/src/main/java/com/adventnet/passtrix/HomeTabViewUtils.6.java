package com.adventnet.passtrix;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabViewUtils {
	
	public JSONArray getJDBCPropertiesActions(HttpServletRequest request)throws JSONException, Exception{
	    JSONArray propertiesActionsArray = new JSONArray();
	    JSONObject propertiesActionDetails = new JSONObject();
	     String property_id = request.getParameter("PROPERTY_ID");
	    // On a slave server both actions are still listed, but they are disabled with a tooltip
	    // and have no url. Both branches use the same roleName, so role filtering drops or keeps
	    // them the same way.
	    if(!ClientUtil.isSlave())
		    {
			    propertiesActionDetails.put("roleName", Roles.FeatureRole.get("Manage_JDBC_Properties").roleName);
	            propertiesActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Edit_Property"));
	            propertiesActionDetails.put("url", "EditJDBCProperties.ec?&PROPERTY_ID="+property_id);
	            propertiesActionDetails.put("action", "invokeMenuAction");
	            propertiesActionDetails.put("emberAction", "showUserActionInDialog");
	            propertiesActionDetails.put("width", "600");            
	            propertiesActionDetails.put("category", "editProperty");
	            propertiesActionsArray.put(propertiesActionDetails);
	    	  	// A new object is required here, because putting into the one already added would
	    	  	// overwrite the edit entry.
	    	  	propertiesActionDetails = new JSONObject();
	            propertiesActionDetails.put("roleName", Roles.FeatureRole.get("Manage_JDBC_Properties").roleName);
	            propertiesActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Property"));
		        propertiesActionDetails.put("url", "DeleteJDBCProperties.ec?&PROPERTY_ID="+property_id);
	            propertiesActionDetails.put("action", "invokeMenuAction");
                propertiesActionDetails.put("emberAction", "showUserActionInDialog");
                propertiesActionDetails.put("width", "600");                
                propertiesActionDetails.put("category", "deleteProperty");
                propertiesActionsArray.put(propertiesActionDetails);
	    	}
	    else
	    	{
                propertiesActionDetails.put("roleName", Roles.FeatureRole.get("Manage_JDBC_Properties").roleName);
                propertiesActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
	            propertiesActionDetails.put("onMouseOutMethod", "UnTip(this);");
	            propertiesActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Edit_Property"));
                propertiesActionDetails.put("class", "disable");
                propertiesActionDetails.put("category", "editProperty");
                propertiesActionsArray.put(propertiesActionDetails);
                propertiesActionDetails = new JSONObject();
                propertiesActionDetails.put("roleName", Roles.FeatureRole.get("Manage_JDBC_Properties").roleName);
	            propertiesActionDetails.put("onMouseOverMethod", "Tip('"+I18NUserUtil.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this);");
	            propertiesActionDetails.put("onMouseOutMethod", "UnTip(this);");
	            propertiesActionDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Property"));
	            propertiesActionDetails.put("class", "disable");
                propertiesActionDetails.put("category", "deleteProperty");
                propertiesActionsArray.put(propertiesActionDetails);
	    	}
	    return checkRoleNameAndExcludeMenu(propertiesActionsArray, request);
	}
	
	public static JSONArray getManagedOwnedResourceJson(long userId, HttpServletRequest request) {
    	JSONArray resourceArray = new JSONArray();
		JSONObject resourceDetails = new JSONObject();
		Connection conn = null;
		Statement stmt = null;
		ResultSet dataSet = null;
		try{
			Long[] idRange = MSPUtil.getOrgIdRange();
			
			Long startId = idRange[0];
			Long endId = idRange[1];
			String queryStr = ResourceTabHandler.getComputedQuery(request , "All_Owned_And_Managed_Resources");
			// The computed view is wrapped so that rows are limited to the org id range from
			// MSPUtil. GROUP BY returns each RESOURCEID once even if the view lists it more than
			// once. PostgreSQL needs the quoted column name.
			if(PersistenceHandler.isPGSQL){
	            
	            queryStr = "select \"RESOURCEID\" from ( "+queryStr+" ) as ResourceViewTable where \"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"' GROUP BY \"RESOURCEID\"";
	        }
	        else{
	            queryStr = "select RESOURCEID from ( "+queryStr+" ) as ResourceViewTable where RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"' GROUP BY RESOURCEID";
	        }
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			dataSet= stmt.executeQuery(queryStr);
			while(dataSet.next()){
				Long resourceId = dataSet.getLong(1);
				 
				resourceDetails.put("id", resourceId);
                resourceDetails.put("resourceName",IAMEncoder.encodeHTML(PersistenceHandler.getResourceName(resourceId)) );
			    
			    resourceArray.put(resourceDetails);
			    // A fresh object is needed per row. Reusing the one just added would make every
			    // array entry the same object.
			    resourceDetails = new JSONObject();
			}
			
			
			// These entries carry no roleName or category, so the menu filter keeps all of them
			// and adds no separators. Any exception returns null instead of an array.
			return checkRoleNameAndExcludeMenu(resourceArray, request);
	}catch(Exception e){
		e.printStackTrace();
		return null;
	}finally {
        if(conn != null){
        	try {
        		// On databases other than MSSQL and PostgreSQL, the temporary table is dropped on
        		// this connection before it is closed. The other two only close the statement.
        		if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
        			stmt = conn.createStatement();
                	stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
                	if(stmt != null){
                		stmt.close();            		
                	}					
				}else{
					if(stmt != null){
                		stmt.close();            		
                	}
				}
        		if(dataSet != null)
                    dataSet.close();
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
       }
	}
	
}
	

    

    /**
     * Keeps only the menu entries the user may see and flags category changes. An entry without
     * "roleName" is always kept, and "roleName" may be a single String or a JSONArray of names.
     * When a kept entry's "category" differs from the previous kept entry that had one, it gets
     * "isSeperator" = true. For example, editProperty followed by deleteProperty marks the second
     * entry. The first categorised entry is never flagged, and uncategorised entries leave the
     * comparison unchanged.
     */
    public static JSONArray checkRoleNameAndExcludeMenu(JSONArray menuArray, HttpServletRequest request) throws JSONException {
        JSONArray resultArray = new JSONArray();
        JSONArray roleList = new JSONArray();
        JSONObject menuObject;
        String prevCategory = null;
        boolean addMenuItem = false;
        for(int i=0;i<menuArray.length();i++) {
            menuObject = menuArray.getJSONObject(i);
            if(menuObject.has("roleName")){
                Object value = menuObject.get("roleName");
        		if(value instanceof String){
        		   roleList.put(value.toString());
        		}else{
        			roleList = (JSONArray)value; 
        		}        
                addMenuItem = false;
                for(int j=0;j<roleList.length();j++) {
                    addMenuItem=false;
		    String roleName=roleList.getString(j);
                    if(request.isUserInRole(roleName)) {
                        addMenuItem=true;
                    }
                }
            } else {
                addMenuItem=true;
            }
                   
            if(addMenuItem){
                  
                // Only entries that passed the role check update prevCategory, so a dropped entry
                // never causes or suppresses a separator.
                if(menuObject.has("category")) {
                    if(prevCategory==null) {
                        prevCategory = menuObject.getString("category");
                    } else {
                        String currentCategory = menuObject.getString("category");
                        if(!prevCategory.equals(currentCategory)) {
                            menuObject.put("isSeperator", true);
                            prevCategory = currentCategory;
                        }
                    }
                }
                resultArray.put(menuObject);
            }
        }
        return resultArray;
    
    
    }
	
	/**
	 * Returns null when resourceIds is null or empty, or when the check throws. Otherwise it
	 * returns the map from AuthorizationUtil, whose "AUTHORIZED" entry callers read.
	 */
	public static HashMap<String, Long[]> filterAccessibleResources(Long[] resourceIds, String permissionLevel, HttpServletRequest request) {
		try{
			HashMap<String, Long[]> authorizedResult = null;
			Long loggedInUserId = PersistenceHandler.getUserId(request);
			if(resourceIds != null && resourceIds.length>0){
			  authorizedResult = AuthorizationUtil.isResourceAccessible(loggedInUserId,permissionLevel,resourceIds);
			}
			return authorizedResult;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Same contract as filterAccessibleResources, for account ids.
	 */
	public static HashMap<String, Long[]> filterAccessibleAccounts(Long[] accountIds, String permissionLevel, HttpServletRequest request) {
		try{
			HashMap<String, Long[]> authorizedResult = null;
			Long loggedInUserId = PersistenceHandler.getUserId(request);
			if(accountIds != null && accountIds.length>0){
			  authorizedResult = AuthorizationUtil.isAccountAccessible(loggedInUserId,permissionLevel,accountIds);
			}
			return authorizedResult;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * The "entity" parameter names another request parameter that holds the ids. For example,
	 * entity=ACCOUNTID reads all ACCOUNTID values and selects the ACCOUNT branch. An unmapped name
	 * leaves entityType empty, so both lists stay empty. A non-numeric id throws
	 * NumberFormatException to the caller.
	 */
	public static JSONObject getListOfApplicableEntitiesJson(HttpServletRequest request) throws Exception{
		JSONObject model = new JSONObject();
		String entityType = "";
		Long loggedInUserId = PersistenceHandler.getUserId(request);
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(loggedInUserId.longValue());
		String shareType = request.getParameter("shareType");
        String description = request.getParameter("description");
		HashMap<String, List<String>> entityMethodMapping = new HashMap<>();
		entityMethodMapping.put("RESOURCE",Arrays.asList("RESOURCEID"));
        entityMethodMapping.put("ACCOUNT",Arrays.asList("ACCOUNTID"));
		String entityName = request.getParameter("entity");
		String[] entityIdString = request.getParameterValues(entityName);
		Iterator entityMethodMapIterator = entityMethodMapping.entrySet().iterator();
		ArrayList<String> entityNamesList = new ArrayList<>();
		while (entityMethodMapIterator.hasNext()) {
			Map.Entry pair = (Map.Entry)entityMethodMapIterator.next();
			List<String> list = (List<String>) pair.getValue();
			if(list.contains(entityName)){
				entityType = (String)pair.getKey();
			}
			
		}
		Long[] entityIds = new Long[entityIdString.length];
		for(int i =0 ; i<entityIdString.length; i++){
			entityIds[i] = Long.parseLong(entityIdString[i]);
		}
		HashMap<String,Long[]> entityIdMap = null;
		ArrayList<Long> idList = new ArrayList<>(); 
		Long[] entityId = null;
		switch(entityType){
		case "RESOURCE" : 
		    // Super admins skip the access check. At least one id is required, since entityIds[0]
		    // is read directly. For example, [4, 9, 4] becomes [4, 9].
		    if(isSuperAdmin){
		            // drop duplicate ids, keeping the first occurrence
		            int size = entityIds.length;
		            ArrayList<Long> idsWithoutDuplicates = new ArrayList<Long>();
		            idsWithoutDuplicates.add(entityIds[0]);
		            for(int i = 1; i < size; i++) {
		                Long e = entityIds[i];
		                if(!idsWithoutDuplicates.contains(e)) {
		                    idsWithoutDuplicates.add(entityIds[i]);
		                }
		            }
		            entityId = idsWithoutDuplicates.toArray(new Long[idsWithoutDuplicates.size()]);
		    } else {
		        entityIdMap = filterAccessibleResources(entityIds, shareType, request);
		        entityId = entityIdMap.get("AUTHORIZED");
		    }
			for(Long element  : entityId ){
				entityNamesList.add(PersistenceHandler.getResourceName(element));
			}
			break;
		case "ACCOUNT" :
		    if(isSuperAdmin){
		            int size = entityIds.length;
		            ArrayList<Long> idsWithoutDuplicates = new ArrayList<Long>();
		            idsWithoutDuplicates.add(entityIds[0]);
		            for(int i = 1; i < size; i++) {
		                Long e = entityIds[i];
		                if(!idsWithoutDuplicates.contains(e)) {
		                    idsWithoutDuplicates.add(entityIds[i]);
		                }
		            }
		            entityId = idsWithoutDuplicates.toArray(new Long[idsWithoutDuplicates.size()]);
	        } else {
		         entityIdMap = filterAccessibleAccounts(entityIds, shareType, request);
                 entityId = entityIdMap.get("AUTHORIZED");
			 	}
                // Accounts always get this fixed description instead of the one from the request.
                description = I18NUserUtil.getMsg("jsp.resources.set_password_policy.Operation_applicableAccounts");
                for(Long element  : entityId ){
                idList.add(element);
             }
			break;
		}
		ArrayList<String> updatedEntityList = null;
		
        ArrayList<String> getEntityList = getAccountResourceNameList(idList);
		try{
		updatedEntityList = SortUtil.sortArrayList(entityNamesList);
		}catch(Exception e){
			updatedEntityList = entityNamesList;
			e.printStackTrace();
		}
		// Account names come from getAccountResourceNameList in its own order. Only resource names
		// go through SortUtil, and they fall back to the unsorted list if sorting throws.
		updatedEntityList = entityType.equals("ACCOUNT") ? getEntityList : updatedEntityList;
		model.put("entityList", updatedEntityList);
		model.put("description", description);
		
		return model;
		
	}
	/**
	 * Reads a single id. Any failure, including a missing or non-numeric id, is printed and null
	 * is returned. RESOURCEGROUP lists the resource names of the group, and RESOURCE lists the
	 * accounts of the resource.
	 */
	public static JSONObject getListOfEntitiesJson(HttpServletRequest request) {
		try{
			JSONObject model = new JSONObject();
			String entityType = "";
			String shareType = request.getParameter("shareType");
	        String description = IAMEncoder.encodeHTML(request.getParameter("description"));
			HashMap<String, List<String>> entityMethodMapping = new HashMap<>();
			entityMethodMapping.put("RESOURCEGROUP",Arrays.asList("RESOURCEGROUPID"));
			entityMethodMapping.put("RESOURCE",Arrays.asList("RESOURCEID"));
	        String entityName = request.getParameter("entity");
			String entityIdString = request.getParameter(entityName);
			Iterator entityMethodMapIterator = entityMethodMapping.entrySet().iterator();
			JSONArray entityNamesList = new JSONArray();
			while (entityMethodMapIterator.hasNext()) {
				Map.Entry pair = (Map.Entry)entityMethodMapIterator.next();
				List<String> list = (List<String>) pair.getValue();
				if(list.contains(entityName)){
					entityType = (String)pair.getKey();
				}
			}
			Long entityId = null;
			
				entityId = Long.parseLong(entityIdString);
			ArrayList<Long> idList = new ArrayList<>();  
			switch(entityType){
			case "RESOURCEGROUP" : entityNamesList=getListOfResourceNames(entityId);
				break;
			case "RESOURCE" : entityNamesList=getListOfAccounts(entityId);
				break;
			}
			model.put("entityList", entityNamesList);
			model.put("description", description);
			return model;
		}catch(Exception ex){ex.printStackTrace();}
		return null;
	}
	
	/**
	 * Each id is trimmed and parsed as a long before joining, so a non-numeric value throws before
	 * the query runs.
	 */
	public static JSONObject getAccountNames(HttpServletRequest request) throws Exception
	{
		String selectQuery = "";
		String accountIds[] = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
		JSONObject resultObject = new JSONObject();
		JSONArray accountNameList = new JSONArray();
		resultObject.put("header", I18NUserUtil.getMsg("jsp.Bulk_Edit.The_operation_will_applicable_over_accounts"));
		selectQuery = " Select ACCOUNTID, LOGINNAME from Ptrx_Account where ACCOUNTID IN  (";
		for(String accountId : accountIds)
		{
			selectQuery += Long.parseLong(accountId.trim()) + ", ";
		}
		// Drops the trailing ", ", so ids 5 and 7 give "IN (5, 7) ". With no ids, "-1" keeps the
		// IN list non-empty so the SQL still parses.
		if(accountIds.length > 0)
		{
			selectQuery =	selectQuery.substring(0, selectQuery.length()-2) + ") ";	
		}
		else
		{
			selectQuery = selectQuery + "-1) ";
		}
		selectQuery += MSPUtil.getMSPCriteriaString("ACCOUNTID",false)+" ORDER BY LOGINNAME ASC ";
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
	        
	    String accName = null;
	    try
		{
	        // Query failures are only printed. The result then carries the header and the names
	        // read before the failure.
	        dataSet = quObj.executeQuery(selectQuery);
	        while(dataSet.next())
	        {
				accName =  dataSet.getString(2);
			accountNameList.put(IAMEncoder.encodeHTML(accName));
	        }
		}
	    catch(Exception e)
		{
	        e.printStackTrace();
		}
        finally
		{
	        quObj.safeClose(dataSet);
		}
		resultObject.put("accountList", accountNameList);
		return resultObject;
	}
	
	/**
	 * Builds the IN list the same way as getAccountNames. For each resource, only accounts the
	 * user may access at "readwrite" level are listed, and a null account list gives an empty
	 * array.
	 */
	public static JSONObject getResourceWithAccessibleAccountList(HttpServletRequest request) throws JSONException
	{
		String selectQuery = "";
		JSONObject resultObject = new JSONObject();
		JSONArray resourceWithAccountList = new JSONArray();
		Long userId = PersistenceHandler.getUserId(request);
		String ids[] = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
		String description = request.getParameter("description");
	    resultObject.put("description", IAMEncoder.encodeHTML(description));
		selectQuery = " Select RESOURCEID, RESOURCENAME from Ptrx_Resource where RESOURCEID IN  (";
		for(String id : ids)
		{
			selectQuery += Long.parseLong(id.trim()) + ", ";
		}
		if(ids.length > 0)
		{
			selectQuery =	selectQuery.substring(0, selectQuery.length()-2) + ") ";	
		}
		else
		{
			selectQuery = selectQuery + "-1) ";
		}
		selectQuery += MSPUtil.getMSPCriteriaString("RESOURCEID",false)+" ORDER BY RESOURCENAME ASC ";
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		try
		{
	        dataSet = quObj.executeQuery(selectQuery);
	        Long resourceId = null;
	        String resourceName = null;
	        JSONObject resourceAccountPair = null;
	        while(dataSet.next())
	        {
	        	resourceAccountPair = new JSONObject();
				resourceId = dataSet.getLong(1);
				resourceName = dataSet.getString(2);
				List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
				JSONArray accountIdArray = new JSONArray();
	        	if(accountIds != null)
				{
	        		HashMap<String,Long[]> result = AuthorizationUtil.isAccountAccessible(userId,"readwrite",accountIds.toArray(new Long[accountIds.size()]));
					Long[] authorizedAccIds = result.get("AUTHORIZED");
					accountIdArray = new JSONArray(Arrays.asList(authorizedAccIds));	
				}
				resourceAccountPair.put("resourceName", IAMEncoder.encodeHTML(resourceName));
				resourceAccountPair.put("accountList", accountIdArray);
				resourceWithAccountList.put(resourceAccountPair);
	        }
		}
	    catch(Exception e)
		{
	        e.printStackTrace();
		}
	    finally
	    {
	    	quObj.safeClose(dataSet);
	    }
		resultObject.put("resourceAccList", resourceWithAccountList);
		return resultObject;
	}
	
	
}
