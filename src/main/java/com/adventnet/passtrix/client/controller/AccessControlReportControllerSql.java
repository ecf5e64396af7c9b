/*
 * Narrows SQL-backed access-control report views by the user's search input and by resource-ID
 * restrictions chosen from the view name. getSearchCriteria turns paired
 * SEARCH_COLUMN/SEARCH_VALUE lists into a LIKE filter whose syntax depends on the database flags
 * in PersistenceHandler. getSQLString takes the parent's query and appends a RESOURCEID condition
 * for the resource-group and shared-resource views, leaving other views unchanged.
 * getVariableValue answers the KEY and MSPCRITERIA_ template variables and passes every other name
 * to the parent.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccessControlReportControllerSql extends PMPSqlViewController {
	private static Logger logger = Logger.getLogger(AccessControlReportControllerSql.class.getName());
    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
    
    @Override
	public String getVariableValue(ViewContext viewCtx, String variableName){
		if(variableName != null && variableName.equals("KEY")) {
			return PMPUtils.getEnterpriseInfo();
		}
		else if(variableName != null && variableName.startsWith("MSPCRITERIA_")) {
			return com.adventnet.passtrix.client.controller.AddUserGroupController.getMSPCriteria(variableName);
		}
		else {
			return super.getVariableValue(viewCtx, variableName);
		}
	}
    
	@Override
	public String getSearchCriteria(ViewContext viewCtx){
    	String searchColumns = (String)viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN");
    	if (searchColumns  == null)
    		searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
    	String searchValues = (String)viewCtx.getStateOrURLStateParameter("SEARCH_VALUE");
    	if (searchValues  == null)
    		searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
    	// Both lists must be present; otherwise an always-true condition is returned so the view
    	// stays unfiltered.
    	if ( (searchColumns == null) || (searchValues == null) )
    	  return "(1 = 1)" ; //No I18N

		// Columns and values are paired by position, so "NAME,TYPE" with "web" filters NAME on
		// "%web%" and TYPE on "%%", which matches any value.
		String [] columnNames = searchColumns.split(","); //No I18N
	  	String [] columnValues = searchValues.split(","); //No I18N

	  	int colSize = columnNames.length;
	  	StringBuilder criteriaString = new StringBuilder();
	  	for(int count = 0 ; count < colSize; count++){
	  		// Reject column names that could inject SQL and audit the attempt
	  		if(!columnNames[count].matches("^[A-Za-z0-9_.]+$")){
				try {
					HttpServletRequest request = viewCtx.getRequest();
					String ipAddress = ClientUtil.getRemoteHost(request);
					String userName = AuthUtil.getUserCredential().getLoginName();
					PersistenceHandler.userAudit(userName, "N/A", ipAddress,AuditConstants.harmfulContentEntered,
                   	 I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+ columnNames[count]); //No I18N 
				} catch (Exception e) {
					logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
				}
				continue;
			}
			String valueMatch = "%"+ (count < columnValues.length ? columnValues[count] : "") +"%"; // No I18N
			// The joiner goes only between accepted clauses, so the result never starts with AND
			// or &&.
			if (criteriaString.length() > 0 ){
				if(PersistenceHandler.isMSSQL||PersistenceHandler.isPGSQL)
					criteriaString.append("AND"); //No I18N
				else
					criteriaString.append("&&"); //No I18N
			}
	  	//for escaping special characters
			valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
			valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
			// MSSQL casts to CHAR and quotes with single quotes, PostgreSQL compares the raw
			// column, and any other database casts and quotes with double quotes.
			if(PersistenceHandler.isMSSQL) {
				criteriaString.append( " CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE '").append(valueMatch).append('\'');	// No I18N
			}		
			else if(PersistenceHandler.isPGSQL)
			{
				criteriaString.append( " " + columnNames[count] + " ").append(" LIKE '").append(valueMatch).append('\'');	// No I18N
			}
			else {
				criteriaString.append( " CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');	// No I18N
			}
		}
	  	// The raw search strings are written back to both view and URL state so the same filter is
	  	// built again on later requests for this view.
	  	viewCtx.setStateOrURLStateParam("SEARCH_COLUMN",searchColumns); //No I18N
	  	viewCtx.setStateOrURLStateParam("SEARCH_VALUE",searchValues); //No I18N
	  	viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns); //No I18N
	  	viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues); //No I18N
    	return criteriaString.toString();
    }
    
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
		String sqlQuery = super.getSQLString(viewCtx);
		
		HttpServletRequest request = viewCtx.getRequest();
		long userId = PersistenceHandler.getUserId(request);
		request.getParameter("VIEW_NAME"); //No I18N
		String viewName = viewCtx.getModel().getViewName();
		// A missing or blank GROUPID becomes "0", which is read below as every
		// access-control-enabled resource rather than one group.
		String groupId = request.getParameter("GROUPID"); //No I18N
		if (groupId == null || "".equals(groupId)) {//No I18N
			groupId = "0";//No I18N
		}
		if(viewName != null && ("XlsResGrpAccessControlList".equals(viewName)  || "ResGrpAccessControlEnabledList".equals(viewName) || "XlsResGrpAccessControlAdmins".equals(viewName) || "XlsResGrpAccessControlExcludedUsers".equals(viewName))) { //No I18N
			// Long.valueOf throws NumberFormatException when GROUPID is not numeric, so the
			// exception leaves this method.
			ArrayList  criGroupResIdList = PMPNotificationUtils.getCriGrpAccIds(userId,Long.valueOf(groupId),true);
			ArrayList<Long> resIdList = PMPNotificationUtils.getResIdsOfGroups(Long.valueOf(groupId));
			resIdList.addAll(criGroupResIdList);

			if (groupId.equals("0")){
				// For group 0 this replaces the list, discarding the group and criteria IDs
				// gathered above.
				resIdList= AccessControlUtils.getAccessControlEnabledResources();
			}
     		// Passing the IDs through a HashSet removes duplicates but does not keep their order.
     		HashSet resIdHash = new HashSet(resIdList);
     		resIdList.clear();
     		resIdList.addAll(resIdHash);
			int size = resIdList.size();
			// With no IDs, a RESOURCEID IS NULL condition is added so an empty IN list is never
			// produced.
			if ( size ==0) {
				sqlQuery += " AND RESOURCEID IS NULL";  //No I18N
			}
			else {
				StringBuilder criteria = new StringBuilder();
				// The branches wrap the IDs in parentheses: [5, 9, 12] becomes "(5,9,12)" and a
				// single [7] becomes "(7)".
				for(int i=0; i<size; i++) {
					if (size==1) {
						criteria = criteria.append("("+ resIdList.get(i) + ")");
					}
					else if (i==0) {
						criteria = criteria.append("(" + resIdList.get(i) + ",");
					}
					else if (i==(size-1)) {
						criteria = criteria.append(resIdList.get(i) + ")");
					}
					else {
						criteria = criteria.append(resIdList.get(i) + ",");
					}
				}
				sqlQuery += " and RESOURCEID IN " + criteria.toString(); // No I18N
			}
		}
		//To get shared resources list.
		else if(viewName != null && ("UserAccControlResShared".equals(viewName) || "XlsUserAccControlResShared".equals(viewName))){ //No I18N
			// USERID is required here; a missing or non-numeric value makes Long.valueOf throw.
			String userID = request.getParameter("USERID"); // No I18N
			ArrayList<Long> resIds = PMPNotificationUtils.getSharedResourceIds(Long.valueOf(userID));
			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(Long.valueOf(userID));
			ArrayList excludedResIds=AccessControlUtils.getAccessControlExcludedResources(Long.valueOf(userID));
			// Remove owned resources from the list
			ArrayList<Long> ownedResIds = AccessControlUtils.getOwnedResources(Long.valueOf(userID));
			// Resources the user owns are dropped so only those shared with the user remain.
			resIds.removeAll(ownedResIds);
			int size = resIds.size();
			// A super admin, or a user with no shared resources left, gets the RESOURCEID IS NULL
			// condition instead of an ID list.
			if (size==0 || isSuperAdmin){
				sqlQuery += " AND RESOURCEID IS NULL";  //No I18N
			}
			else {
				int k = 0;
				StringBuilder criteria = new StringBuilder();
				for(int i=0; i<size; i++) {
					Long resId = resIds.get(i);
					// IDs in the user's access-control-excluded set are left out, and k places
					// commas only between IDs that are kept.
					if(!excludedResIds.contains(resId)){
						if (k !=0) {
							criteria = criteria.append(",");
						}
						criteria = criteria.append(resId);
						k++;
					}

					if(criteria.length() == 0)
					{
						criteria = criteria.append("0");
					}	
				}
				sqlQuery += " and RESOURCEID IN ("+criteria.toString() + ")";//No I18N
			}

		}
		return sqlQuery;
	}
}
