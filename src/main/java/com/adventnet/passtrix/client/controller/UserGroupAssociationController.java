/*
 * Builds the SQL for two user-list views. getSQLString takes the parent controller's query and
 * adds a search filter, an MSP scope filter and conditions for the view, reading GROUPID, TYPE and
 * LANGUAGEID from the request. getSearchCriteria turns the SEARCH_COLUMN/SEARCH_VALUE pairs into
 * LIKE conditions. The MSP scope comes from AddUserGroupController and is widened by the current
 * org's MSP user list. MSSQL and PostgreSQL share one SQL form and any other database gets
 * another, chosen from PersistenceHandler's flags.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserGroupAssociationController extends PMPSqlViewController{
/**
 * Used only when auditing a rejected search column fails.
 */
private static Logger logger = Logger.getLogger(UserGroupAssociationController.class.getName());

    /**
     * Returns a WHERE fragment, or "(1 = 1)" when there is nothing to filter, so callers can
     * always join it with AND. Example on PostgreSQL: SEARCH_COLUMN "NAME,ROLE" and SEARCH_VALUE
     * "adm,op" give "%adm%" and "%op%". After escaping, these become " AaaLogin.NAME  LIKE '…' AND
     * AaaRole.NAME  LIKE '…'".
     */
    public String getSearchCriteria(ViewContext viewCtx) {
        // The view or URL state is checked first, so a filter saved by an earlier request is
        // reused; the raw request parameter is the fallback.
        String searchColumns = (String) viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN");
        if(searchColumns==null){
        	searchColumns=viewCtx.getRequest().getParameter("SEARCH_COLUMN") ;
        }
        String searchValues = (String) viewCtx.getStateOrURLStateParameter("SEARCH_VALUE");
        if(searchValues==null){
        	searchValues=viewCtx.getRequest().getParameter("SEARCH_VALUE") ;
        }
        // With either list missing, the method returns here, so the state write-back at the end is
        // skipped.
        if ((searchColumns == null) || (searchValues == null)) {
            return "(1 = 1)";
        }
        String[] columnNames = searchColumns.split(",");
        String[] columnValues = searchValues.split(",");
        // Names and values pair by position, and extras on either side are ignored: "NAME,ROLE"
        // with "adm" filters on NAME alone.
        int colSize = Math.min(columnNames.length, columnValues.length); //No I18N
        StringBuilder criteriaString = new StringBuilder();
        for (int count = 0; count < colSize; count++) {
        	// A name with any character other than letters, digits, space, underscore or dot adds
        	// no condition and is recorded as a user audit instead.
        	if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
        		try{
            		HttpServletRequest request = viewCtx.getRequest();
            		String ipAddress  = ClientUtil.getRemoteHost(request);
            		String userName = AuthUtil.getUserCredential().getLoginName();
            		PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]); }
            	catch (Exception e) {
            		logger.log(Level.INFO,"Tried to do Unauthorized Access in columnname: {0}",new Object[] {columnNames[count]});
            	}
        	}
        	else {
        		// The % wildcards are added before escaping, so they pass through both escapers
        		// along with the value.
        		String valueMatch = "%" + columnValues[count] + "%"; //No I18N
        		// A separator is added only after an earlier condition and only for the five known
        		// columns. A name that passes the pattern but is not one of them adds neither a
        		// separator nor a condition.
        		if (criteriaString.length() > 0 && columnNames[count].matches("USERID|NAME|ROLE|TRANSLATEDLANGUAGE|EMAILID")) { //No I18N
                    // MSSQL and PostgreSQL get AND; any other database gets &&.
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                        criteriaString.append(" AND "); //No I18N
                    }
                    else {
                        criteriaString.append(" && "); //No I18N
                    }
                }
        		// ClientUtil's escaping runs first and TemplateAPI's second, on the value with its
        		// wildcards.
        		valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
        		valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                // For other databases, literals are double-quoted and the two name columns are
                // joined with ||. The MSSQL/PostgreSQL branch below uses single quotes and OR.
                if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
                    // A USERID search matches the middle or last name, not an id. The parentheses
                    // keep the inner OR from binding with the surrounding AND conditions.
                    if (columnNames[count].equals("USERID")) { //No I18N
                    	criteriaString.append(" ( "); //No I18N
                        criteriaString.append("  MIDDLE_NAME ").append(" LIKE \""). append(valueMatch). append('"'); //No I18N
                        criteriaString.append(" || "); //No I18N
                        criteriaString.append("  LAST_NAME ").append(" LIKE \""). append(valueMatch). append('"'); //No I18N
                        criteriaString.append(" ) "); //No I18N
                    } else if (columnNames[count].equals("NAME")) { //No I18N
                        criteriaString.append(" AaaLogin.NAME ").append(" LIKE \"").append(valueMatch).append('"'); //No I18N
                    } else if (columnNames[count].equals("ROLE")) { //No I18N
                        criteriaString.append(" AaaRole.NAME ").append(" LIKE \"").append(valueMatch).append('"'); //No I18N
                    } else if (columnNames[count].equals("TRANSLATEDLANGUAGE")) { //No I18N
                        criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE \"").append(valueMatch).append('"'); //No I18N
                    } else if (columnNames[count].equals("EMAILID")) { //No I18N
                        criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE \"").append(valueMatch).append('"'); //No I18N
                    }
                }
                else {
                	if (columnNames[count].equals("USERID")) { //No I18N
                    	criteriaString.append(" ( "); //No I18N
                        criteriaString.append("  MIDDLE_NAME ").append(" LIKE '"). append(valueMatch). append('\''); //No I18N
                        criteriaString.append(" OR "); //No I18N
                        criteriaString.append("  LAST_NAME ").append(" LIKE '"). append(valueMatch). append('\''); //No I18N
                        criteriaString.append(" ) "); //No I18N
                    } else if (columnNames[count].equals("NAME")) { //No I18N
                        criteriaString.append(" AaaLogin.NAME ").append(" LIKE '").append(valueMatch).append('\''); //No I18N
                    } else if (columnNames[count].equals("ROLE")) { //No I18N
                        criteriaString.append(" AaaRole.NAME ").append(" LIKE '").append(valueMatch).append('\''); //No I18N
                    } else if (columnNames[count].equals("TRANSLATEDLANGUAGE")) { //No I18N
                        criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE '").append(valueMatch).append('\''); //No I18N
                    } else if (columnNames[count].equals("EMAILID")) { //No I18N
                        criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE '").append(valueMatch).append('\''); //No I18N
                    }
                }
        	}
        }
        // The raw, unescaped lists are saved back to the state so that the next paging or sorting
        // request finds the same filter.
        viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns); //No I18N
        viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues); //No I18N
        viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns); //No I18N
        viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues); //No I18N
        // The builder stays empty when every pair was rejected or named an unknown column, so the
        // no-op filter is returned.
        return criteriaString.length() > 0 ? criteriaString.toString() : "(1 = 1)"; //No I18N
    }
    /**
     * UserGroupAssociateView gets conditions appended to the parent query,
     * BulkAccessControlViewList gets a full replacement query, and any other view gets the parent
     * query unchanged.
     */
    public String getSQLString(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        // A GROUPID that is not all digits becomes null and is later concatenated into the query
        // as the text "null".
        String groupId=numericOrNull(request.getParameter("GROUPID"));
        String type=request.getParameter("TYPE");
        String view=viewCtx.getModel().getViewName();
        String sqlQuery=super.getSQLString(viewCtx);
        // The search filter is built before the branches, so its state write-back happens for
        // every view.
        String searchCriteria = getSearchCriteria(viewCtx);
    	String mspCriteria = this.getMSPCriteria("MSPCRITERIA_USERLOGEDIN");
    	Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
    	long[] mspUserList = MSPUtil.getMSPUserListArray(orgId);
    	// When the org has an MSP user list, its users are ORed into the scope. With ids 5 and 9
    	// the result is "(criteria OR (AaaUser.USER_ID IN (…)))", where the list is PMPUtils' CSV
    	// string of those ids.
    	if(mspUserList!=null){
    		mspCriteria = "("+mspCriteria+" OR (AaaUser.USER_ID IN ("+ PMPUtils.getCSVString(mspUserList)+ ")))";
    	}
        if(view!=null && "UserGroupAssociateView".equals(view)){
            if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL){
                // "associated" keeps members of the given group. "dissociated" keeps users with no
                // group row or not in that group. Any other TYPE keeps all users in scope.
                if("associated".equals(type)) {
                    sqlQuery+=" AND "+searchCriteria+" AND "+mspCriteria+" AND Ptrx_UserGroupMembers.USERGROUPID="+groupId;//No I18N
                }
                else if("dissociated".equals(type)){
                    // The subquery finds the group's members. The membership join can give one row
                    // per group, so GROUP BY collapses the result to one row per user.
                    sqlQuery+= " AND "+searchCriteria+" AND (Ptrx_UserGroupMembers.USERGROUPID IS NULL"+" OR Ptrx_UserGroupMembers.USERID NOT IN (select USERID FROM Ptrx_UserGroupMembers inner join AaaLogin on "+"Ptrx_UserGroupMembers.USERID=AaaLogin.USER_ID WHERE USERGROUPID="+groupId+"))"+ " AND "+mspCriteria+" GROUP BY AaaLogin.USER_ID"; //No I18N
                }
                else{
                    sqlQuery+=" AND "+searchCriteria+" AND "+mspCriteria+" GROUP BY AaaLogin.USER_ID";//No I18N
                }
            }
            else{
                if("associated".equals(type)){ //No I18N
                    sqlQuery+=" AND "+searchCriteria+" AND "+mspCriteria+" AND Ptrx_UserGroupMembers.USERGROUPID="+groupId;//No I18N
                }
                else if("dissociated".equals(type)){//No I18N
                    // On MSSQL and PostgreSQL the GROUP BY names each listed column, not USER_ID
                    // alone as in the other branch.
                    sqlQuery+= " AND "+searchCriteria+" AND (Ptrx_UserGroupMembers.USERGROUPID IS NULL"+" OR Ptrx_UserGroupMembers.USERID NOT IN (select USERID FROM Ptrx_UserGroupMembers inner join AaaLogin on "+"Ptrx_UserGroupMembers.USERID=AaaLogin.USER_ID WHERE USERGROUPID="+groupId+"))"+ " AND "+mspCriteria+" GROUP BY AaaLogin.USER_ID, AaaLogin.NAME, AaaRole.NAME, Ptrx_UserDetails.LOCATION," +
                    		"Ptrx_UserDetails.DEPT, AaaUser.MIDDLE_NAME, AaaUser.LAST_NAME"; //No I18N
                }else{
                    sqlQuery+=" AND "+searchCriteria+" AND "+mspCriteria+" GROUP BY AaaLogin.USER_ID, AaaLogin.NAME, AaaRole.NAME, Ptrx_UserDetails.LOCATION," +
                    		"Ptrx_UserDetails.DEPT, AaaUser.MIDDLE_NAME, AaaUser.LAST_NAME "; //No I18N
                }
            }
        }
        else if("BulkAccessControlViewList".equals(view)){
            // The logged-in user's id is used below to leave that user out of the list.
            long userId = PersistenceHandler.getUserId(request);
            // LANGUAGEID picks which translated role name is returned; a non-numeric value becomes
            // null.
            String languageId = numericOrNull(request.getParameter("LANGUAGEID"));
            if(PersistenceHandler.isMSSQL){
                // The LEFT JOIN on Ptrx_CLIUser keeps users without a CLI row (ISRESTAPIENABLED IS
                // NULL) along with those whose REST API flag is 'true'.
                sqlQuery = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID "
                        + "FROM AaaLogin "
                        + "INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID "
                        + "INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                        + "INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID "
                        + "INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID "
                        + "INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "
                        + "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                        + "INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID "
                        + "LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "
                        + "WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId
                        + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId
                        + " GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID";
            }
            else if(PersistenceHandler.isPGSQL){
                // The aliases are quoted because PostgreSQL folds unquoted identifiers to lower
                // case, and the view expects the upper-case column labels.
                sqlQuery = "SELECT AaaLogin.USER_ID AS \"USER_ID\", AaaLogin.LOGIN_ID, AaaLogin.NAME AS \"NAME\", Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS \"TRANSLATEDLANGUAGE\", AaaContactInfo.EMAILID AS \"EMAILID\" "
                        + "FROM AaaLogin "
                        + "INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID "
                        + "INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                        + "INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID "
                        + "INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID "
                        + "INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "
                        + "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                        + "INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID "
                        + "LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "
                        + "LEFT JOIN Ptrx_AccessControlUsers ON AaaLogin.USER_ID=Ptrx_AccessControlUsers.USER_ID "
                        + "WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId
                        + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) " + " AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId
                        + " GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID";
            }
            else{
                // Any database other than MSSQL and PostgreSQL groups by USER_ID alone.
                sqlQuery = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID "
                        + "FROM AaaLogin "
                        + "INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID "
                        + "INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
                        + "INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID "
                        + "INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID "
                        + "INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "
                        + "INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "
                        + "INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID "
                        + "LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "
                        + "WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId
                        + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId
                        + " GROUP BY AaaLogin.USER_ID";
            }
        }
        return sqlQuery;
    }

    // Request ids are put straight into the SQL, so only plain numbers are let through.
    private static String numericOrNull(String value) {
        // Null passes through unchanged. Values such as "12a" or "-5" fail the digits-only match
        // and become null.
        if (value != null && !value.matches("\\d+")) {
            return null;
        }
        return value;
    }

    /**
     * Delegates to AddUserGroupController, so both controllers build the MSP scope condition the
     * same way.
     */
    private String getMSPCriteria(String variableName) {
    	return AddUserGroupController.getMSPCriteria(variableName);
	}
}
