/*
 * Prepares the data behind custom password reports and rewrites their SQL to suit the database in
 * use. On MySQL, updateViewModel first fills temporary data through insertTempQuery and then lets
 * the parent build the model. On MSSQL and PostgreSQL it goes straight to the parent, which reads
 * the SQL from getSQLString. getSQLString returns a database-specific query and also sets the
 * parent's userIds, accIds, selectColumns, groupByColumns and isSelectColumns fields.
 * getVariableValue answers the named template variables, mostly as comma-separated id lists, and
 * passes any other name to the parent.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.CustomReportHandler;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportDetails;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * CustomReportController -- Add the methods related to custom report.
 * 
 */

public class CustomReportController extends SPViewController  {

    /**
     * Any database that is neither MSSQL nor PostgreSQL takes the MySQL path, which prepares
     * temporary data before the parent builds the model. The other two databases rely on
     * getSQLString instead.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        if(!(PersistenceHandler.isMSSQL) && !(PersistenceHandler.isPGSQL)) {
            updateMySQLViewModel(viewCtx);
        } else {
            super.updateViewModel(viewCtx);
        }
    }
    
    /**
     * The branch is chosen by the RESGRPID request parameter. Without it, and outside the
     * XlsResGrpUsersPasswordList view, user password data is prepared for the report user ids with
     * resource group 0. Otherwise group password data is prepared for the given RESGRPID. Both
     * branches then call the parent. Every exception is printed and swallowed, so callers never
     * see a failure from this method.
     */
    public void updateMySQLViewModel(ViewContext viewCtx) throws Exception {
      try {
        Connection conn = null;
    	Statement stmt = null;
    	// This is set just before a branch hands conn to insertTempQuery. The finally block drops
    	// tables and closes the connection only while it is still false, that is, when the failure
    	// came before that hand-off.
    	Boolean isConnectionPassed = false;
        try {
            // When the render type is 4, the stored connection is not read, so insertTempQuery
            // receives a null conn.
            if (viewCtx.getRenderType() != 4) {
                conn = (Connection) viewCtx.getTransientState("CONNECTION_OBJ");
            }
            HttpServletRequest request = viewCtx.getRequest();
            ArrayList userIds = PMPReportUtils.getPmpUserIds();
        	String viewName = viewCtx.getModel().getViewName();
            String resGrpId = request.getParameter("RESGRPID");
        	if(resGrpId == null && (!viewName.equals("XlsResGrpUsersPasswordList"))) {   // If the resource group ID is null, then the report should contain the passwords of the user.
                Long resGroupId = new Long(0);
                isConnectionPassed = true;
                // The connection that insertTempQuery returns replaces conn, so the cleanup in the
                // catch block acts on that returned connection.
                conn = PasswordViewHandler.insertTempQuery(userIds, "XlsUsersPasswordList", resGroupId, conn);
                super.updateViewModel(viewCtx);
            } else {
            	isConnectionPassed = true;
                // The resource group id is passed as the raw parameter string, and the view name
                // is first mapped through MSPUtil.getViewName.
                conn = CustomReportHandler.insertTempQuery(userIds, MSPUtil.getViewName("XlsResGrpPasswordList"), resGrpId, conn);
                super.updateViewModel(viewCtx);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            //deleting PasstrixTemp.Ptrx_DummyUsers table and closing the connection
            if((conn != null) && !conn.isClosed()) {
                try
                {
                    stmt = conn.createStatement();							//No I18N
                    stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyUsers");									//No I18N
                    if(stmt!=null)
                    {
                        stmt.close();
                    }
                    conn.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
			//deleting PasstrixTemp.Ptrx_DummyPasswords table
			if((!isConnectionPassed) && (conn != null) && !conn.isClosed()) {
			    try
			    {
				stmt = conn.createStatement();							//No I18N
				if(stmt!=null)
				{
				    stmt = conn.createStatement();							//No I18N
				    stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");									//No I18N
				    stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
				    stmt.close();
				}
				conn.close();
			    } catch(Exception ex) {
				ex.printStackTrace();
			    }
			}
        }
      } catch(Exception e) {
          e.printStackTrace();
      }
    }
    
    /**
     * Each recognised variable name returns from its own branch. A null name, or a name that
     * matches no branch, falls through to the parent's getVariableValue.
     */
    public String getVariableValue(ViewContext viewCtx,String variableName) {
    	HttpServletRequest request = viewCtx.getRequest(); 
    	String viewName = viewCtx.getModel().getViewName();

    	if (variableName != null && variableName.equals("KEY")) 
    	{
    		return (PMPUtils.getEnterpriseInfo());
    	} else if(variableName != null && variableName.equals("MSPCRITERIA")) {
		Long orgId = null;
	    	// "(1 = 1)" is a condition that is always true, so the result can be placed in a WHERE
	    	// clause unchanged when MSP is off.
	    	String mspCriteria = "(1 = 1)";
		if(MSPUtil.isMSPEnabled)  {
		    // The organisation id comes from the current thread and selects that organisation's
		    // resource id range. For example, a range of {1000, 1999} gives "(PTRX_RID BETWEEN
		    // '1000' AND '1999')".
		    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			HashMap<Long, Long[]> orgIdRangeMap  = OrganizationUtil.getInstance().getOrganizationIdRange();
			Long[] idRange = orgIdRangeMap.get(orgId);
			Long startId = idRange[0];
			Long endId = idRange[1];
			mspCriteria = "(PTRX_RID BETWEEN '"+startId+"'"+" AND '"+endId+"')" ;
			if(PersistenceHandler.isPGSQL){
			    mspCriteria = "(PTRX_RID BETWEEN '"+startId+"'"+" AND '"+endId+"')" ;
			}
		}
		return mspCriteria;

	} else if(variableName != null && variableName.equals("ACCIDS")) {
    		// This branch builds a comma-separated list of the account ids in the resource groups
    		// named by RESGRPID. A missing or empty parameter is replaced by group "0".
    		StringBuilder accId = new StringBuilder();
        	try {
        		
        		String resGrpIdArr[] = com.adventnet.passtrix.utils.AuthorizationUtil.getParameterValues(request, "RESGRPID");
                if (resGrpIdArr == null || resGrpIdArr.length == 0) {
                    resGrpIdArr = new String[] {"0"};
                }
                ArrayList accIdList = com.adventnet.passtrix.reports.ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
                int accIdSize = accIdList.size();
                // Accounts 5 and 9 give "5,9". No accounts, or any exception, gives "0", so the
                // result is never empty.
                if(accIdSize != 0) {
                	for(int i = 0 ; i < accIdSize ; i++) {
                		Long accountId = (Long) accIdList.get(i);
                		if(i == 0) {
                			accId.append(accountId.toString());
                		} else {
                			accId.append(",").append(accountId.toString());
                		}
                	}
                } else {
                	accId.append("0");
                }
                return accId.toString();
    		}
            catch(Exception ex) {
    	    		ex.printStackTrace();
    	    		return "0";
    		}
	} else if(variableName != null && variableName.equals("XLSACCIDS")) {
		try {
			// The first three characters are dropped from the view name to get the custom report
			// name. For example, "XlsReport1" becomes "Report1".
			String crViewName = viewName.substring(3);
			Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
			String regGrpId = (String) regGrpList.get(crViewName);
			String[] resGrpIdArr = null;
			StringBuilder accId = new StringBuilder();
			// The cached criteria group list is checked first. It holds a comma-separated string,
			// such as "3,7", which becomes {"3","7"}. Only when there is no cached entry are the
			// group ids loaded from the custom report's stored criteria.
			if(regGrpId != null){
				resGrpIdArr = regGrpId.split(",");
			}else{
				Long crViewId = com.adventnet.passtrix.reports.CustomReportUtils.getCRViewID(crViewName);
				ArrayList critGroupIds = com.adventnet.passtrix.reports.CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
				int critGroupIdsSize = critGroupIds.size();
				resGrpIdArr = new String[critGroupIdsSize];
				for(int j=0;j<critGroupIdsSize;j++){
					Long grpId = (Long)critGroupIds.get(j);
					resGrpIdArr[j] = grpId.toString();
				}
			}
			// From here on, the list is joined the same way as in the ACCIDS branch, with "0"
			// standing for no accounts or an error.
			ArrayList accIdList = com.adventnet.passtrix.reports.ResourceGroupReportUtils
					.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
			int accIdSize = accIdList.size();
			if (accIdSize != 0) {
				for (int i = 0; i < accIdSize; i++) {
					Long accountId = (Long) accIdList.get(i);
					if (i == 0) {
						accId.append(accountId.toString());
					} else {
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
		
	} else if(variableName != null && variableName.equals("USRGRPACCIDS")) {
		// A leading "Xls" or "Menu" is stripped from the view name, so that every rendering of the
		// same report resolves to one custom report name.
		String crViewName = viewName;
		if(viewName.substring(0,3).equals("Xls")){
			crViewName = viewName.substring(3);
		}else if(viewName.substring(0,4).equals("Menu")){
			crViewName = viewName.substring(4);
		}
		try {
			Long crviewId = CustomReportUtils.getCRViewID(crViewName);
			// The sub module name decides the output format. For "Resource Audit" and "User Audit"
			// the result is a list of quoted audit names. For every other sub module it is a list
			// of numeric user ids.
			String subModuleName = CustomReportUtils.getCRSubModuleName(crviewId);
			Hashtable userGrpList = CustomReportDetails.viewCriteriaGroupList;
			String userGrpId = (String)userGrpList.get(crViewName);
			String[] userGrpIdArr = null;
			ArrayList userGroupIds = null;
			StringBuilder users = new StringBuilder();
			ArrayList userList = new ArrayList();
			
			// Members are collected group by group into one list with no de-duplication. A user
			// who belongs to two groups therefore appears twice in the result.
			if(userGrpId != null){
				userGrpIdArr = userGrpId.split(",");
				int userGrpIdArrLen = userGrpIdArr.length;
				for(int i=0;i<userGrpIdArrLen;i++){
					ArrayList list = ResourceUtils.getUserGroupMembers(Long.parseLong(userGrpIdArr[i]));
					userList.addAll(list);
				}
			}else{
				
				Long crViewId = CustomReportUtils.getCRViewID(crViewName);
				userGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
				int userGrpIdsSize = userGroupIds.size();
				for(int i=0;i<userGrpIdsSize;i++){
					ArrayList list = ResourceUtils.getUserGroupMembers((Long)userGroupIds.get(i));
					userList.addAll(list);
				}
			}
			
			int userListSize = userList.size();
			if (userListSize != 0) {
				for (int i = 0; i < userListSize; i++) {
					Long userId = (Long) userList.get(i);
					String operatedName = PMPUtils.getUserAuditName(userId); 
					// Single quotes in the name are escaped here, and getEscapedSearchString is
					// applied again when the name is appended. For users 4 and 8, an audit report
					// gives "'n1','n2'" (their escaped audit names), while any other report gives
					// "4,8".
					operatedName = ClientUtil.escapeChars(operatedName, "'");
					if (i == 0) {
						if(subModuleName.equals("Resource Audit") || subModuleName.equals("User Audit")){
							users.append("'").append(TemplateAPI.getEscapedSearchString(operatedName)).append("'");
						}else{
							users.append(userId.toString());
						}
					} else {
						if(subModuleName.equals("Resource Audit") || subModuleName.equals("User Audit")){
							users.append(",").append("'").append(TemplateAPI.getEscapedSearchString(operatedName)).append("'");
						}else{
							users.append(",").append(userId.toString());
						}						
					}
				}
			} 
			else {
				// An empty member list yields "0", which keeps the result non-empty.
				users.append("0");
			}
			return users.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return "0";
		}
	}
	return super.getVariableValue(viewCtx,variableName);
    }
    
    /**
     * The parent's SQL is fetched first, and everything from its last "WHERE" to the end is kept
     * as the search criteria. On MySQL the parent's query is returned unchanged. On the other
     * databases a replacement query is built, and fields on the parent are set as well.
     */
    public String getSQLString(ViewContext viewCtx) throws Exception {

	String sqlQuery = super.getSQLString(viewCtx);

	String groupby = PMPConstants.getGroupByString(true);
	
	String searchCriteria = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"),sqlQuery.length());
	
	// The MSSQL group-by suffix is the parent's WHERE clause, followed by the shared group-by
	// list, DOMAINNAME and PTRX_NOTES. These columns appear unaggregated in the MSSQL select list.
	groupby = searchCriteria+" "+groupby+","+"DOMAINNAME"+","+"PTRX_NOTES";
	
	if(!(PersistenceHandler.isMSSQL) && (!(PersistenceHandler.isPGSQL))) {
	    return sqlQuery;
	} else {
	    HttpServletRequest request = viewCtx.getRequest();
	    String viewName = viewCtx.getModel().getViewName();
            String resGrpId = request.getParameter("RESGRPID");
	    // This uses the same branch rule as updateViewModel: no RESGRPID, outside
	    // XlsResGrpUsersPasswordList, means the user-password report.
	    if(resGrpId == null && (!viewName.equals("XlsResGrpUsersPasswordList"))) {   // If the resource group ID is null, then the report should contain the passwords of the user.
		super.userIds = "null";
			// The MSSQL query reads the #GroupPasswords temporary table. PTRX_ATYPE is returned
			// blank, while SAT carries the smallest PTRX_ATYPE cast to an integer within each
			// group. User-related columns this report does not supply are filled with empty
			// strings.
			sqlQuery = 
		       "select USERID,PTRX_RID as RESOURCEID,PTRX_AID as ACCOUNTID,PTRX_RNAME as RESOURCENAME,PTRX_DESC as RESOURCEDESC,"+
	    		"PTRX_LNAME as LOGINNAME,"+ " '' AS PTRX_ATYPE,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT,"	+" PTRX_TIME,PTRX_DNSN as DNSNAME, "+
				"PTRX_DEPT as DEPARTMENT,"+"PTRX_LOTN as LOCATION,PTRX_OSTYPE as OPERATINGSYSTEM,PTRX_RURL,DOMAINNAME,"+
				"C1 as RCOLUMN_CHAR1,C2 as RCOLUMN_CHAR2,C3 as RCOLUMN_CHAR3,C4 as RCOLUMN_CHAR4,C5 as RCOLUMN_CHAR5,"+
				"C6 as RCOLUMN_CHAR6,C7 as RCOLUMN_CHAR7,C8 as RCOLUMN_CHAR8,C9 as RCOLUMN_CHAR9,"+
				"C10 as RCOLUMN_LONG1,C11 as RCOLUMN_LONG2,C12 as RCOLUMN_LONG3,C13 as RCOLUMN_LONG4,"+
				"C14 as RCOLUMN_DATE1,C15 as RCOLUMN_DATE2,C16 as RCOLUMN_DATE3,C17 as RCOLUMN_DATE4,"+
				"A1 as ACOLUMN_CHAR1,A2 as ACOLUMN_CHAR2,A3 as ACOLUMN_CHAR3,A4 as ACOLUMN_CHAR4,A5 as ACOLUMN_CHAR5,"+
				"A6 as ACOLUMN_CHAR6,A7 as ACOLUMN_CHAR7,A8 as ACOLUMN_CHAR8,A9 as ACOLUMN_CHAR9,"+
				"A10 as ACOLUMN_LONG1,A11 as ACOLUMN_LONG2,A12 as ACOLUMN_LONG3,A13 as ACOLUMN_LONG4,"+
				"A14 as ACOLUMN_DATE1,A15 as ACOLUMN_DATE2,A16 as ACOLUMN_DATE3,A17 as ACOLUMN_DATE4,"+
				"PTRX_NOTES as DESCRIPTION,'' as FULLNAME,'' as NAME,'' as ROLE,'' as CREATEDTIME," 
				+ "'' as OWNER,'' as POLICY from #GroupPasswords "+groupby;
			// For PostgreSQL the MSSQL string is discarded. The parent instead receives quoted
			// select columns and a separate group-by text, with isSelectColumns set to true. The
			// query returned is a SELECT from PTRX_DUMMYPASSWORDS followed by the search criteria.
			if(PersistenceHandler.isPGSQL) {
			    // postgresql value for sqlQuery
			    if(viewName.contains("XlsCustomReport")){
				super.selectColumns = 
				    "\"USERID\",\"PTRX_RID\" as \"RESOURCEID\",\"PTRX_AID\" as \"ACCOUNTID\",\"PTRX_RNAME\" as \"RESOURCENAME\",\"PTRX_DESC\" as \"RESOURCEDESC\"," +
				    "\"PTRX_LNAME\" as \"LOGINNAME\",'' AS \"PTRX_ATYPE\", MIN(\"PTRX_ATYPE\") as \"SAT\", \"PTRX_TIME\",\"PTRX_DNSN\" as \"DNSNAME\", \"PTRX_DEPT\" as \"DEPARTMENT\"," +
				    "\"PTRX_LOTN\" as \"LOCATION\",\"PTRX_OSTYPE\" as \"OPERATINGSYSTEM\",\"PTRX_RURL\",\"DOMAINNAME\",\"C1\" as \"RCOLUMN_CHAR1\",\"C2\" as \"RCOLUMN_CHAR2\"," +
				    "\"C3\" as \"RCOLUMN_CHAR3\",\"C4\" as \"RCOLUMN_CHAR4\",\"C5\" as \"RCOLUMN_CHAR5\",\"C6\" as \"RCOLUMN_CHAR6\",\"C7\" as \"RCOLUMN_CHAR7\"," +
				    "\"C8\" as \"RCOLUMN_CHAR8\",\"C9\" as \"RCOLUMN_CHAR9\",\"C10\" as \"RCOLUMN_LONG1\",\"C11\" as \"RCOLUMN_LONG2\",\"C12\" as \"RCOLUMN_LONG3\"," +
				    "\"C13\" as \"RCOLUMN_LONG4\",\"C14\" as \"RCOLUMN_DATE1\",\"C15\" as \"RCOLUMN_DATE2\",\"C16\" as \"RCOLUMN_DATE3\",\"C17\" as \"RCOLUMN_DATE4\"," +
				    " \"C21\" as \"RCOLUMN_FILE1\",\"C22\" as \"RCOLUMN_FILE2\",\"C23\" as \"RCOLUMN_FILE3\",\"C24\" as \"RCOLUMN_FILE4\"," +
				    "\"A1\" as \"ACOLUMN_CHAR1\",\"A2\" as \"ACOLUMN_CHAR2\",\"A3\" as \"ACOLUMN_CHAR3\",\"A4\" as \"ACOLUMN_CHAR4\",\"A5\" as \"ACOLUMN_CHAR5\"," +
				    "\"A6\" as \"ACOLUMN_CHAR6\",\"A7\" as \"ACOLUMN_CHAR7\",\"A8\" as \"ACOLUMN_CHAR8\",\"A9\" as \"ACOLUMN_CHAR9\",\"A10\" as \"ACOLUMN_LONG1\"," +
				    "\"A11\" as \"ACOLUMN_LONG2\",\"A12\" as \"ACOLUMN_LONG3\",\"A13\" as \"ACOLUMN_LONG4\",\"A14\" as \"ACOLUMN_DATE1\"," +
				    "\"A15\" as \"ACOLUMN_DATE2\",\"A16\" as \"ACOLUMN_DATE3\",\"A17\" as \"ACOLUMN_DATE4\", \"A21\" as \"ACOLUMN_FILE1\",\"A22\" as \"ACOLUMN_FILE2\"," +
				    "\"A23\" as \"ACOLUMN_FILE3\",\"A24\" as \"ACOLUMN_FILE4\",\"PTRX_NOTES\" as \"DESCRIPTION\",'' as \"FULLNAME\"," +
				    "'' as \"NAME\",'' as \"ROLE\",'' as \"CREATEDTIME\",'' as \"OWNER\",'' as \"POLICY\"";
			    } else {
				super.selectColumns = "\"USERID\",\"PTRX_RID\" AS \"RESOURCEID\",\"PTRX_AID\" AS \"ACCOUNTID\",\"PTRX_RNAME\" AS \"RESOURCENAME\"," +
				"\"PTRX_DESC\" AS \"RESOURCEDESC\",\"PTRX_LNAME\" AS \"LOGINNAME\", '' AS \"PTRX_ATYPE\", MIN(\"PTRX_ATYPE\") as \"SAT\",\"PTRX_TIME\",\"PTRX_DNSN\" AS \"DNSNAME\"," +
				"\"PTRX_DEPT\" AS \"DEPARTMENT\",\"PTRX_DEPT\",\"PTRX_LOTN\" AS \"LOCATION\",\"PTRX_OSTYPE\" AS \"OPERATINGSYSTEM\"," +
				"\"PTRX_RURL\",\"DOMAINNAME\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\"," +
				"\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\"," +
				"\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" AS \"DESCRIPTION\",'' as \"FULLNAME\",'' as \"NAME\","+
				"'' as \"ROLE\",'' as \"CREATEDTIME\",'' as \"OWNER\",'' as \"POLICY\"";
			    }
			    // The MSP criteria go before GROUP BY and are empty when MSP is off. Every
			    // selected column that is not aggregated is listed, because PostgreSQL requires
			    // such columns in the GROUP BY when MIN is used.
			    super.groupByColumns =  getMSPCriteria("\"PTRX_RID\"")+" GROUP BY " + "\"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\"," +
			    "\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\"," +
			    "\"PTRX_RURL\",\"DOMAINNAME\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\"," +
			    "\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\"," +
			    "\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\"," +
			    "\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
			    super.isSelectColumns = true;
			    sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS " + searchCriteria;
			}
       }
		else
		{
		super.userIds = "null";
		// When RESGRPID is given, the account ids of those resource groups are stored in the
		// parent's accIds field before the query is built.
		super.accIds = PMPNotificationUtils.getAccIdsOfGrpIds(resGrpId);
		sqlQuery = 
	    		"select USERID,PTRX_RID as RESOURCEID,PTRX_AID as ACCOUNTID,PTRX_RNAME as RESOURCENAME,PTRX_DESC as RESOURCEDESC,"+
				"PTRX_LNAME as LOGINNAME,"+ " '' AS PTRX_ATYPE,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT,"+" PTRX_TIME,PTRX_DNSN as DNSNAME, "+
				"PTRX_DEPT as DEPARTMENT,"+"PTRX_LOTN as LOCATION,PTRX_OSTYPE as OPERATINGSYSTEM,PTRX_RURL,DOMAINNAME,"+
				"C1 as RCOLUMN_CHAR1,C2 as RCOLUMN_CHAR2,C3 as RCOLUMN_CHAR3,C4 as RCOLUMN_CHAR4,C5 as RCOLUMN_CHAR5,"+
				"C6 as RCOLUMN_CHAR6,C7 as RCOLUMN_CHAR7,C8 as RCOLUMN_CHAR8,C9 as RCOLUMN_CHAR9,"+
				"C10 as RCOLUMN_LONG1,C11 as RCOLUMN_LONG2,C12 as RCOLUMN_LONG3,C13 as RCOLUMN_LONG4,"+
				"C14 as RCOLUMN_DATE1,C15 as RCOLUMN_DATE2,C16 as RCOLUMN_DATE3,C17 as RCOLUMN_DATE4,"+
				"A1 as ACOLUMN_CHAR1,A2 as ACOLUMN_CHAR2,A3 as ACOLUMN_CHAR3,A4 as ACOLUMN_CHAR4,A5 as ACOLUMN_CHAR5,"+
				"A6 as ACOLUMN_CHAR6,A7 as ACOLUMN_CHAR7,A8 as ACOLUMN_CHAR8,A9 as ACOLUMN_CHAR9,"+
				"A10 as ACOLUMN_LONG1,A11 as ACOLUMN_LONG2,A12 as ACOLUMN_LONG3,A13 as ACOLUMN_LONG4,"+
				"A14 as ACOLUMN_DATE1,A15 as ACOLUMN_DATE2,A16 as ACOLUMN_DATE3,A17 as ACOLUMN_DATE4,"+
				"PTRX_NOTES as DESCRIPTION,'' as FULLNAME,'' as NAME,'' as ROLE,'' as CREATEDTIME," 
				+ "'' as OWNER,'' as POLICY from #GroupPasswords "+groupby;
		    // This column list matches the non-XlsCustomReport branch above, except that
		    // PTRX_NOTES keeps its own name instead of DESCRIPTION, and PTRX_DEPT appears only
		    // once.
		    if(PersistenceHandler.isPGSQL) {
			super.selectColumns = "\"USERID\",\"PTRX_RID\" AS \"RESOURCEID\",\"PTRX_AID\" AS \"ACCOUNTID\",\"PTRX_RNAME\" AS \"RESOURCENAME\"," +
			"\"PTRX_DESC\" AS \"RESOURCEDESC\",\"PTRX_LNAME\" AS \"LOGINNAME\", '' AS \"PTRX_ATYPE\", MIN(\"PTRX_ATYPE\") as \"SAT\",\"PTRX_TIME\",\"PTRX_DNSN\" AS \"DNSNAME\"," +
			"\"PTRX_DEPT\" AS \"DEPARTMENT\",\"PTRX_LOTN\" AS \"LOCATION\",\"PTRX_OSTYPE\" AS \"OPERATINGSYSTEM\"," +
			"\"PTRX_RURL\",\"DOMAINNAME\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\"," +
			"\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\"," +
			"\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\",'' as \"FULLNAME\",'' as \"NAME\"," +
			"'' as \"ROLE\",'' as \"CREATEDTIME\",'' as \"OWNER\",'' as \"POLICY\"";
			// This group-by list is the same as in the user-password branch, with the same MSP
			// prefix in front of GROUP BY.
			super.groupByColumns = getMSPCriteria("\"PTRX_RID\"")+" GROUP BY " + "\"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\"," +
			"\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\"," +
			"\"PTRX_RURL\",\"DOMAINNAME\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\"," +
			"\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\"," +
			"\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\"," +
			"\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
			super.isSelectColumns = true;
			sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS "+ searchCriteria;
		    }
		}
		return sqlQuery;
	    }
    }
    
    /**
     * When MSP mode is on, this returns MSPUtil's criteria for the given column. Otherwise it
     * returns an empty string, so nothing is added before GROUP BY.
     */
    private String getMSPCriteria(String colName){
	String mspCriteriaString = "";
	if(MSPUtil.isMSPEnabled){
	    mspCriteriaString = MSPUtil.getMSPCriteriaString(colName);
    }
    return mspCriteriaString;
}
}
