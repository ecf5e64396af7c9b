/*
 * Resolves named placeholder variables for Ember SQL report views and builds the search criteria
 * for those views. getVariableValue picks a branch by variable name, and for START_DATE, END_DATE
 * and SYSTEM_SCHEDULETYPEID also by view name, and returns SQL fragments, comma-separated id lists
 * or yyyy-MM-dd dates; names it does not match go to the parent controller. Several branches read
 * report configuration through CustomReportUtils and CustomReportDetails.viewCriteriaGroupList and
 * expand criteria groups into account or user ids. getSearchCriteria keeps the parent's behaviour
 * on MSSQL and PGSQL and otherwise builds LIKE conditions from the SEARCH_COLUMN and SEARCH_VALUE
 * parameters.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ScheduleListConstants;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportDetails;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.I18NUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * This class gets the VariableList values as per the viewname.
 */
public class GetEmberVariableController extends PMPEmberSqlViewController {

    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();
    /**
     * Used in the shown code only when the harmful-column audit in getSearchCriteria itself
     * throws.
     */
    private static Logger logger = Logger.getLogger(GetEmberVariableController.class.getName());

    /**
     * Branches are tested in order and each returns directly, so the first match wins; the
     * START_DATE and END_DATE branches further down are reached only for the view names they list.
     */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
	HttpServletRequest request = viewCtx.getRequest();
	Long reId = new Long(1);
	String viewName = viewCtx.getModel().getViewName();

	if(variableName != null && variableName.equals("KEY")) {
	    return PMPUtils.getEnterpriseInfo();
	}
	else if(variableName != null && variableName.equals("MSPRESOURCEIDCRITERIA")) {
	    Long orgId = null;
	    String mspCriteria = "(1 = 1)";
	    if(MSPUtil.isMSPEnabled) {
		orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
		Long[] idRange = (Long[])orgIdRangeMap.get(orgId);
		Long startId = idRange[0];
		Long endId = idRange[1];
		// Unquoted, the column name matches case-insensitively on most databases.
		mspCriteria = "(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
		// On PostgreSQL the column is double-quoted so its upper-case name is matched exactly
		// instead of being folded to lower case.
		if(PersistenceHandler.isPGSQL){
			mspCriteria = "(\"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"')";
		}
	    }
	    return mspCriteria;
	}
	else if(variableName != null && variableName.startsWith("MSPCRITERIA_")) {
	    // Any name with the MSPCRITERIA_ prefix is handed over whole to
	    // AddUserGroupController.getMSPCriteria.
	    return AddUserGroupController.getMSPCriteria(variableName);
	}
	else if(variableName != null && variableName.equals("AUDITTABLENAME")) {
	    return MSPUtil.getAuditTableName();
	}

	else if(variableName !=null && variableName.equals("STARTDATE")){

	    Calendar now = Calendar.getInstance();
	    java.text. SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");

	    // Only the clone is shifted back, so now keeps today's date for the TODAY case and for the
	    // fallbacks.
	    Calendar working = (Calendar) now.clone();

	    String ms = "";

	    try {
		Long crViewId = CustomReportUtils.getCRViewID(viewName);
		Hashtable crviewDetails = CustomReportUtils.getCRViewDetails(crViewId);

		// The duration comes from the report's stored details; LAST_15_DAYS, for instance, gives
		// the date 15 days before today, while any type not listed leaves ms empty and falls back
		// to today.
		String crDurType = (String) crviewDetails.get("CRDURATIONTYPE");
		if(crDurType.equals("LAST_7_DAYS")) {
		    working.add(Calendar.DAY_OF_YEAR,-7);
		    ms = formatter.format(working.getTime());
		}
		if(crDurType.equals("TODAY")) {
		    ms = formatter.format(now.getTime());
		}else if(crDurType.equals("LAST_15_DAYS")){
		    working.add(Calendar.DAY_OF_YEAR,-15);
		    ms = formatter.format(working.getTime());
		}else if(crDurType.equals("LAST_30_DAYS")){
		    working.add(Calendar.DAY_OF_YEAR,-30);
		    ms = formatter.format(working.getTime());
		}
		if(ms.isEmpty()) {
		    ms = formatter.format(now.getTime());
		}
		return ms;
	    }
	    catch(Exception e) {
		e.printStackTrace();
		ms = formatter.format(now.getTime());
		return ms;
	    }
	}else if(variableName !=null && variableName.equals("ENDDATE")){
	    Calendar now = Calendar.getInstance();
	    java.text. SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
	    return formatter.format(now.getTime());
	}
	else if(variableName != null && variableName.equals("CRITERIA2")) {
	    String criteria2 = "";
	    // reId is replaced by the RESOURCEID request parameter, parsed as a long before the try
	    // block.
	    reId =Long.parseLong(request.getParameter("RESOURCEID"));
	    // The default-group path looks up the report by the view name without its first four
	    // characters, while the customized-group map is keyed by the full view name.
	    String crViewName = viewName.substring(4);
	    Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
	    String regGrpId = (String)regGrpList.get(viewName);
	    String[] resGrpIdArr = null;
	    if(regGrpId != null) {
		resGrpIdArr = regGrpId.split(",");
	    }
	    try {
		if(null != resGrpIdArr && resGrpIdArr.length != 0) { //Customized criteria code
		    ArrayList resGroupsResourceIds =  ResourceGroupReportUtils.getResGroupsResourceIds(resGrpIdArr);
		    if(resGroupsResourceIds.size() == 0 || resGroupsResourceIds.contains(reId)){
			criteria2 = "";
		    } else{
			criteria2 = " OR Ptrx_Account.RESOURCEID=" + reId;
		    }
		} else { //default critria group 
		    Long crViewId = CustomReportUtils.getCRViewID(crViewName);
		    ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
		    int critGroupIdsSize = critGroupIds.size();
		    String[] groupIdArr = new String[critGroupIdsSize];
		    for(int j=0; j<critGroupIdsSize; j++) {
			Long grpId = (Long) critGroupIds.get(j);
			groupIdArr[j] = grpId.toString();
		    }
		    if(critGroupIdsSize != 0) {
			ResourceGroupReportUtils.getResGroupsResourceIds(groupIdArr);
		    } 
		}
		criteria2 = " OR Ptrx_Account.RESOURCEID=" + reId;
		return criteria2;
	    } catch(Exception e) {
		e.printStackTrace();
		criteria2 = "";
		return criteria2;
	    }
	} else if(variableName != null && variableName.equals("ACCIDS")) {
	    // The Xls and Menu prefixes are stripped so that export and menu variants resolve to the
	    // same report; for example "XlsFoo" becomes "Foo".
	    String crViewName = viewName;
	    //To remove the Xls prefix
	    if(viewName.substring(0,3).equals("Xls")) { 
		crViewName = viewName.substring(3);
	    }
	    //To remove the Menu prefix
	    else if(viewName.substring(0,4).equals("Menu")) { 
		crViewName = viewName.substring(4);
	    }    
	    try{
		Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
		String regGrpId = (String)regGrpList.get(crViewName);
		String [] resGrpIdArr = null;
		StringBuilder accId = new StringBuilder();

		// Customized groups are stored as one comma-separated id string keyed by report name;
		// otherwise the group ids come from the report definition and are converted to strings so
		// both paths feed the same call.
		if(regGrpId != null) { //It has customized criteria group
		    resGrpIdArr = regGrpId.split(",");
		} else { //It has default criteria group
		    //Get the Report Information
		    Long crViewId = CustomReportUtils.getCRViewID(crViewName);
		    ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
		    int critGroupIdsSize = critGroupIds.size();
		    resGrpIdArr = new String[critGroupIdsSize];
		    for(int j=0; j<critGroupIdsSize; j++) {
			Long grpId = (Long) critGroupIds.get(j);
			resGrpIdArr[j] = grpId.toString();
		    }
		}
		ArrayList accIdList =  ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
		int accIdSize = accIdList.size();
		// Account ids are joined with commas, e.g. [5, 9] gives "5,9"; an empty result gives "0"
		// rather than an empty string.
		if(accIdSize != 0) {
		    int i = 0;
		    for(i=0; i<accIdSize; i++) {
			Long accountId = (Long) accIdList.get(i);
			if(i ==0) {
			    accId.append(accountId.toString());
			}else {
			    accId.append(",").append(accountId.toString());
			}
		    }
		} else {
		    accId.append("0");
		}
		return accId.toString();
	    }catch(Exception ex) {
		ex.printStackTrace();
		return "0";
	    }
	}

	else if(variableName != null && (variableName.equals("USRGRPACCIDS") ||variableName.equals("USRGRPUSERIDS")) ){

	    // Same prefix stripping as for ACCIDS, so "MenuFoo" and "XlsFoo" both resolve to the
	    // report "Foo".
	    String crViewName= viewName;
	    //To remove the Xls prefix
	    if(viewName.substring(0,3).equals("Xls")) { 
		crViewName = viewName.substring(3);
	    }
	    //To remove the Menu prefix
	    else if(viewName.substring(0,4).equals("Menu")) { 
		crViewName = viewName.substring(4);
	    }

	    try{
		Long crviewId = CustomReportUtils.getCRViewID(crViewName);
		// The report's submodule name decides below whether members are listed as quoted audit
		// names or as numeric user ids.
		String subModuleName = CustomReportUtils.getCRSubModuleName(crviewId);
		Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
		String regGrpId = (String)regGrpList.get(crViewName);
		StringBuilder users = new StringBuilder();
		String[] usrGrpIdArr = null;
		if(regGrpId != null) { //It has customized criteria group
		    usrGrpIdArr = regGrpId.split(",");
		}else {//User Group default criteria group
		    ArrayList userGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crviewId);
		    int userGroupIdsSize = userGroupIds.size();
		    usrGrpIdArr = new String[userGroupIdsSize];
		    for(int j=0; j<userGroupIdsSize; j++) {
			Long grpId = (Long) userGroupIds.get(j);
			usrGrpIdArr[j] = grpId.toString();
		    }

		}
		// Members of every group are appended in group order without removing duplicates, so a
		// user in two groups is listed twice.
		ArrayList userList = new ArrayList();
		int groupIdSize = usrGrpIdArr.length;
		for(int i=0; i<groupIdSize; i++){
		    ArrayList userListTemp = (ArrayList) ResourceUtils.getUserGroupMembers(Long.parseLong(usrGrpIdArr[i]));
		    userList.addAll(userListTemp);
		}
		int userListSize= userList.size();
		if(userListSize != 0){
		    int i=0;
		    for (i=0;i<userListSize;i++){
			Long userId = (Long) userList.get(i);
			String operatedName = PMPUtils.getUserAuditName(userId);
			// Single quotes in the audit name are escaped before it is wrapped in quotes below.
			operatedName = ClientUtil.escapeChars(operatedName, "\'");
			if(i ==0  ) {

			    // Resource Audit reports, and User Audit reports unless USRGRPUSERIDS was asked
			    // for, get quoted names such as 'nameA','nameB'; all other cases get ids such as
			    // 12,15. Only the first entry is written without a leading comma.
			    if(subModuleName.equals("Resource Audit") || (subModuleName.equals("User Audit") && !variableName.equals("USRGRPUSERIDS"))) {    
				users.append("'").append(TemplateAPI.getEscapedSearchString(operatedName)).append("'");
			    }  else {
				users.append(userId.toString());
			    }
			} else {

			    if(subModuleName.equals("Resource Audit") || (subModuleName.equals("User Audit") && !variableName.equals("USRGRPUSERIDS"))) {    
				users.append(",").append("'").append(TemplateAPI.getEscapedSearchString(operatedName)).append("'");
			    }  else {
				users.append(",").append(userId.toString());
			    }
			}
		    }
		}
		else {
		    // No members at all gives "0", matching the ACCIDS branch.
		    users.append("0");
		}
		return users.toString();
	    }
	    catch(Exception ex) {
		ex.printStackTrace();
		return "0";
	    }
	} else if(variableName != null && variableName.equals("ACREPORTCRITERIA")) {
	    // Each family of views (plain, DummyISO, DummyNERC and Xls variants) maps to one audit
	    // operation constant, giving "OPERATIONTYPE LIKE '<constant>'"; a view outside these
	    // families gets an empty string.
	    String crit = "OPERATIONTYPE LIKE '";

	    if(viewName.equals("AccessRequestsApproved") || viewName.equals("AccessRequestsApprovedDummyISO") || viewName.equals("AccessRequestsApprovedDummyNERC") || viewName.equals("XlsAccessRequestsApproved")){
		return crit + AuditConstants.passwordApproved + "'";
	    }

	    if(viewName.equals("AccessRequestsDenied") || viewName.equals("AccessRequestsDeniedDummyISO") || viewName.equals("AccessRequestsDeniedDummyNERC") || viewName.equals("XlsAccessRequestsDenied")){
		return crit + AuditConstants.passwordRejected + "'";
	    }

	    if(viewName.equals("PasswordsCheckedOut") || viewName.equals("PasswordsCheckedOutDummyISO") || viewName.equals("PasswordsCheckedOutDummyNERC") || viewName.equals("XlsPasswordsCheckedOut")){
		return crit + AuditConstants.passwordCheckedOut + "'";
	    }

	    if(viewName.equals("PasswordsCheckedIn") || viewName.equals("PasswordsCheckedInDummyISO") || viewName.equals("PasswordsCheckedInDummyNERC") || viewName.equals("XlsPasswordsCheckedIn")){
		return crit + AuditConstants.passwordCheckedIn + "'";
	    }

	    if(viewName.equals("AccessRequests") || viewName.equals("AccessRequestsDummyISO") || viewName.equals("AccessRequestsDummyNERC") || viewName.equals("XlsAccessRequests") ||
		    viewName.equals("AccessRequestsDummyISO") || viewName.equals("AccessRequestsDummyNERC")){
		return crit + AuditConstants.passwordRequested + "'";
	    }
	    return "";
	}
	else if(variableName != null && variableName.equals("LANGUAGEID")){

	    // Without a user principal an empty name is passed to the language lookup.
	    String userName = "";
	    if(request.getUserPrincipal() != null) {
		userName = request.getUserPrincipal().getName();
	    }
	    return I18NUtil.getLanguageId(userName);
	}
	else if(viewName != null &&(viewName.equals("XlsPasswordsCheckedIn") || viewName.equals("XlsPasswordsCheckedOut") || viewName.equals("XlsAccessRequestsDenied")||viewName.equals("XlsAccessRequestsApproved")||viewName.equals("XlsAccessRequests"))&& variableName.equals("START_DATE"))
	{
	    // Every duration defaults to 30 days; only the request parameter matching the current Xls
	    // view overrides it.
	    int accRequestDur = 30; //default 30 days
	    int accRequestsApprovedDur = 30; //default 30 days
	    int accRequestsDeniedDur = 30; //default 30 days
	    int passCheckedOutDur = 30; //default 30 days
	    int passCheckedInDur = 30; //default 30 days
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    Calendar now = Calendar.getInstance();
	    Calendar working = (Calendar) now.clone();
	    //get the total days for which the AccessRequests audit details of the resource is to be exported
	    if(viewName.equals("XlsAccessRequests") && request.getParameter("ACCESSREQUESTS") != null) {
		accRequestDur = Integer.parseInt( request.getParameter("ACCESSREQUESTS"));
		working.add(Calendar.DAY_OF_YEAR, -accRequestDur);
	    } else if(viewName.equals("XlsAccessRequestsApproved") && request.getParameter("ACCREQAPPROVED") != null) {
		accRequestsApprovedDur = Integer.parseInt( request.getParameter("ACCREQAPPROVED"));
		working.add(Calendar.DAY_OF_YEAR, -accRequestsApprovedDur);
	    } else if(viewName.equals("XlsAccessRequestsDenied") && request.getParameter("ACCREQDENIED") != null) {
		accRequestsDeniedDur = Integer.parseInt( request.getParameter("ACCREQDENIED"));
		working.add(Calendar.DAY_OF_YEAR, -accRequestsDeniedDur);
	    } else if(viewName.equals("XlsPasswordsCheckedOut") && request.getParameter("PASSCHECKEDOUT") != null) {
		passCheckedOutDur = Integer.parseInt(request.getParameter("PASSCHECKEDOUT"));
		working.add(Calendar.DAY_OF_YEAR, -passCheckedOutDur);
	    } else if(viewName.equals("XlsPasswordsCheckedIn") && request.getParameter("PASSCHECKEDIN") != null) {
		passCheckedInDur = Integer.parseInt(request.getParameter("PASSCHECKEDIN"));
		working.add(Calendar.DAY_OF_YEAR, -passCheckedInDur);
	    } else {
		working.add(Calendar.DAY_OF_YEAR, -accRequestDur);
	    }
	    return dateFormat.format(working.getTime());

	}
	else if(viewName != null &&(viewName.equals("XlsPasswordsCheckedIn") || viewName.equals("XlsPasswordsCheckedOut") || viewName.equals("XlsAccessRequestsDenied")||viewName.equals("XlsAccessRequestsApproved")||viewName.equals("XlsAccessRequests"))&& variableName.equals("END_DATE"))
	{
	    // END_DATE for these export views is always today.
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    Calendar now = Calendar.getInstance();
	    return dateFormat.format(now.getTime());
	}

	else if(viewName != null &&(viewName.equals("UsersPasswordNotChanged")) && variableName.equals("START_DATE"))
	{
	    // This START_DATE is epoch milliseconds, not a formatted date: 86400000 ms per day times
	    // 90 is 7,776,000,000 ms, so the value is exactly 90 days before now.
	    Long start_Date = System.currentTimeMillis() - (new Long("86400000")*90);
	    return String.valueOf(start_Date);
	}

	else if(viewName !=null && (viewName.equals("InactiveUserList")) && variableName.equals("START_DATE")){
	    Calendar now = Calendar.getInstance();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    int crOptimDur = 90;
	    Calendar working = (Calendar) now.clone();
	    // InactiveUserList looks back 90 days, and " 00:00:00" is appended so the value is a
	    // start-of-day timestamp string.
	    working.add(Calendar.DAY_OF_YEAR, -crOptimDur);
	    String startDate = formatter.format(working.getTime());
	    startDate += " 00:00:00";
	    return startDate;
	}
	else if("SystemScheduleListView".equals(viewName) && "SYSTEM_SCHEDULETYPEID".equals(variableName))
	{

	    // The excluded list must have at least one element, since index 0 is read directly.
	    int[] hideSelectiveSystemSchedules=ScheduleListConstants.excludedSystemSchedulesInUI;
	    String hideSelectiveSystemSchedulesCriteria = String.valueOf(hideSelectiveSystemSchedules[0]);
	    for(int i=1;i<hideSelectiveSystemSchedules.length;i++)
	    {
		// The first id is written bare and later ids are quoted, so {5, 7, 9} builds
		// "(5,'7','9')".
		hideSelectiveSystemSchedulesCriteria = hideSelectiveSystemSchedulesCriteria+",'"+hideSelectiveSystemSchedules[i]+"'";
	    }
	    hideSelectiveSystemSchedulesCriteria = "("+hideSelectiveSystemSchedulesCriteria+")";
	    // Schedule type ids in 1–100 or 1001–1100 are kept, minus the excluded ones.
	    return "(((Ptrx_ScheduleDisplayName.SCHEDULETYPEID BETWEEN 1 AND 100) OR (Ptrx_ScheduleDisplayName.SCHEDULETYPEID BETWEEN 1001 AND 1100))AND (Ptrx_ScheduleDisplayName.SCHEDULETYPEID NOT IN "+hideSelectiveSystemSchedulesCriteria+"))";

	}


	// Names not matched above, and view-specific names for other views, are resolved by the parent
	// controller.
	return super.getVariableValue(viewCtx, variableName);
    }


    /**
     * Outside MSSQL and PGSQL, the search is built here from comma-separated column and value
     * lists.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx) {
	// MSSQL and PGSQL use the default search criteria
	if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
	    return super.getSearchCriteria(viewCtx);
	}
	String s = null;
	// The URL state is checked first and the raw request parameter only when it holds nothing;
	// values are handled the same way.
	String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
	if(searchColumns == null)
	{
	    searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
	}
	String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
	if(searchValues == null)
	{
	    searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
	}
	if(searchColumns != null && searchValues != null)
	{	
	    String[] columnNames = searchColumns.split(",");
	    String[] columnValues = searchValues.split(",");

	    // Columns and values are paired by position and extras on the longer list are ignored;
	    // "NAME,TYPE" with "abc" gives one condition on NAME.
	    int colSize = Math.min(columnNames.length, columnValues.length);
	    StringBuilder criteriaString = new StringBuilder();  
	    for(int count=0;count<colSize;count++){
		// Column names with characters other than letters, digits, space, underscore or dot add no
		// condition and are recorded in the user audit; if that audit throws, the attempt is only
		// logged.
		if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$"))
		{
		    try {
			HttpServletRequest request = viewCtx.getRequest();
			String ipAddress = ClientUtil.getRemoteHost(request);
			String userName = AuthUtil.getUserCredential().getLoginName();
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
		    }catch(Exception e){
			logger.log(Level.INFO,"Tried to do Unauthorized Access in columnname: {0}",new Object[] {columnNames[count]});
		    }
		}
		else
		{
		    // The value is wrapped in % for a substring match and escaped twice; for NAME and abc
		    // the condition reads CAST(NAME AS CHAR) LIKE "%abc%", and several conditions are
		    // joined with &&.
		    String valueMatch = "%"+columnValues[count]+"%";
		    if(criteriaString.length() > 0){
			criteriaString.append(" && ");
		    }
		    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
		    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
		    criteriaString.append(" CAST("+columnNames[count] + " AS CHAR) ").append(" LIKE").append(" \"").append(valueMatch).append('"');
		}
	    }
	    // The raw, unescaped strings, including any rejected column names, are written back into
	    // both the view state and the URL state.
	    viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
	    viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
	    viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
	    viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
	    // If every column was rejected, this is an empty string rather than the always-true
	    // default.
	    s = criteriaString.toString();
	}
	else
	{
	    // Without both parameters the always-true "(1 = 1)" is returned.
	    s = "(1 = 1)";
	}
	return s;
    }

}
