/*
 * Builds the SQL that lists users for a filtered user view: a LIKE clause assembled from
 * comma-separated search columns and values, and, for the access-control view, a complete query
 * chosen by filter name and database type. getSQLString starts from the parent's query and calls
 * getSearchCriteria. It replaces that query only when the view is "AccessControlViewList" and the
 * filter is "ALL" or "Excluded User". Numeric request values pass through toNumericLiteral before
 * being concatenated, and org scope comes from AddUserGroupController. getSearchCriteria also
 * writes the search parameters back into the view state, where the next call finds them first.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Overrides both the criteria and the full SQL of the parent filter controller, so the search
 * clause built here is spliced into the hand-written queries below.
 */
public class UserSharedFilterController extends PMPEmberFilterSqlViewController {

	/**
	 * Used only to record a rejected search column name when writing the audit entry for it fails.
	 */
	private static Logger log=Logger.getLogger(UserSharedFilterController.class.getName());

	/**
	 * Lists users by login, role and name, leaving out every user who shares the resource given by
	 * the ${RID} token and is not that resource's owner in Ptrx_Owner. The owner is therefore
	 * still listed even when shared.
	 */
	private static String resourceUnShareQuery=
		"SELECT AaaLogin.USER_ID,AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME,"+
			" AaaLogin.NAME AS LOGINNAME FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
			" WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_ResourceUser ON AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_Owner on Ptrx_ResourceUser.RESOURCEID = Ptrx_Owner.RESOURCEID"+ 
			" WHERE  ((Ptrx_ResourceUser.RESOURCEID = ${RID}) AND (AaaUser.USER_ID != Ptrx_Owner.USERID)))";


	/**
	 * Same user listing as the resource template, but it drops users shared on the account given
	 * by ${AID}, with no owner exception.
	 */
	private static String accountUnShareQuery=
		"SELECT AaaLogin.USER_ID,AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME,"+
			" AaaLogin.NAME AS LOGINNAME FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
			" WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_AccountUser ON AaaLogin.USER_ID=Ptrx_AccountUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID"+ 
			" WHERE ((Ptrx_AccountUser.ACCOUNTID = ${AID})))";

	/**
	 * Same user listing, dropping users shared on the resource group given by ${GID}.
	 */
	private static String groupUnShareQuery=
		"SELECT AaaLogin.USER_ID,AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME,"+
			" AaaLogin.NAME AS LOGINNAME FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
			" WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_ResGrpUser ON AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID"+ 
			" WHERE ((Ptrx_ResGrpUser.GROUPID = ${GID})))";

	/**
	 * Returns a WHERE fragment of LIKE tests, one per accepted search column, joined by AND or &&
	 * depending on the database.
	 */
	@Override
	public String getSearchCriteria(ViewContext viewCtx){

		// A value already saved in the URL state wins over the request parameter, so a search
		// survives requests that no longer carry it.
		String searchColumns= (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
		if(searchColumns == null) {
			searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
		}

		String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
		if(searchValues == null) {
			searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
		}
		// Both lists are needed; if either is missing the method falls through to the match-all
		// clause at the end.
		if(searchColumns != null && searchValues != null) {
			// Columns and values pair up by position and extra entries on either side are ignored.
			// For example, "LOGINNAME,EMAILID" with "adm" gives colSize 1, so only LOGINNAME is
			// searched. A value containing a comma is split into two values.
			String[] columnNames = searchColumns.split(",");
			String[] columnValues =searchValues.split(",");
			int colSize=Math.min(columnNames.length, columnValues.length);
			StringBuilder criteriaString=new StringBuilder();
			String valueMatch=null;
			for(int count=0;count<colSize;count++) {

				// Column names may hold only letters, digits, spaces, underscores and dots. Any
				// other name adds nothing to the clause and is written to the user audit as
				// harmful content, together with the caller's login name and address.
				if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
					try{	
						HttpServletRequest request = viewCtx.getRequest();
						String ipAddress = ClientUtil.getRemoteHost(request);
						String userName = AuthUtil.getUserCredential().getLoginName();
						PersistenceHandler.userAudit(userName,"N/A" ,ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
					}catch(Exception e){
						// Getting the credential or writing the audit can throw, for example
						// without a logged-in user; the rejected name is then only logged and the
						// loop goes on.
						log.log(Level.INFO,"Tried to do Unauthorized Access in columnname: {0}",new Object[]{columnNames[count]});
					}
				}
				else{
					// Wraps the value for a substring match, so "adm" becomes "%adm%".
					valueMatch = "%" + (count < columnValues.length ? columnValues[count] : "") + "%";
					// A joiner goes in front of every accepted column except the first. MSSQL and
					// PostgreSQL get AND; other databases get &&.
					if(criteriaString.length() > 0) {
						if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
							criteriaString.append(" AND ");
						}else{
							criteriaString.append(" && ");
						}
					}
					// Both escaping helpers receive the value with its % wrappers already added.
					valueMatch= ClientUtil.escapeSpecialCharacters(valueMatch);
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
					if (!(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL)) {
						// Neither PostgreSQL nor MSSQL: double-quoted literals and || for OR
						if(columnNames[count].equals("ROLENAME") || columnNames[count].equals("FIRST_NAME"))
							{
								// ROLENAME and FIRST_NAME both become a name test over
								// COALESCE(MIDDLE_NAME, FIRST_NAME) or LAST_NAME. The parentheses
								// keep the inner OR from binding with the neighbouring AND terms.
								// For "adm": ( COALESCE(MIDDLE_NAME, FIRST_NAME) LIKE "%adm%" ||
								// LAST_NAME LIKE "%adm%" ).
								criteriaString.append(" ( ");
								criteriaString.append("  COALESCE(MIDDLE_NAME, FIRST_NAME) "+" LIKE \"" + valueMatch+'"');
								criteriaString.append(" || ");
								criteriaString.append("  LAST_NAME "+" LIKE \"" + valueMatch+'"');
								criteriaString.append(" ) ");
							}else if(columnNames[count].equals("LOGINNAME") || columnNames[count].equals("RESOURCEID") || columnNames[count].equals("NAME")){
							// LOGINNAME, RESOURCEID and NAME all search AaaLogin.NAME. Here and
							// below, the table prefixes must match tables joined in the query this
							// clause is spliced into, as the access-control queries do.
							criteriaString.append(" AaaLogin.NAME "+" LIKE \"" + valueMatch+'"');
						}else if(columnNames[count].equals("TRANSLATEDLANGUAGE")){
							criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE " ).append(" LIKE \"" ).append(valueMatch).append('"');
						}else if(columnNames[count].equals("EMAILID")){
							criteriaString.append(" AaaContactInfo.EMAILID " ).append(" LIKE \"" ).append(valueMatch).append('"');
						}
					}else{
						// Same column mapping for MSSQL and PostgreSQL, with single-quoted
						// literals and OR.
						if(columnNames[count].equals("ROLENAME") || columnNames[count].equals("FIRST_NAME") )
							{
								criteriaString.append(" ( ");
								criteriaString.append("  COALESCE(MIDDLE_NAME, FIRST_NAME) "+" LIKE \'" + valueMatch+'\'');
								criteriaString.append(" OR ");
								criteriaString.append("  LAST_NAME "+" LIKE \'" + valueMatch+'\'');
								criteriaString.append(" ) ");
							}else if(columnNames[count].equals("LOGINNAME") || columnNames[count].equals("RESOURCEID") || columnNames[count].equals("NAME")){
							criteriaString.append(" AaaLogin.NAME "+" LIKE \'" + valueMatch+'\'');
						}else if(columnNames[count].equals("TRANSLATEDLANGUAGE")){
							criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE " ).append(" LIKE \'" ).append(valueMatch).append('\'');
						}else if(columnNames[count].equals("EMAILID")){
							criteriaString.append(" AaaContactInfo.EMAILID " ).append(" LIKE \'" ).append(valueMatch).append('\'');
						}
					}
				}
			}
			// The raw, unescaped strings are stored in both state scopes, so the URL-state lookup
			// at the top of the method finds them on the next call.
			viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
			viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
			viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
			viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
			// Returns an empty string when every column was rejected or none matched a known name.
			return criteriaString.toString();
		}
		// A condition that is always true, so callers can splice the result between WHERE and AND
		// even with no search.
		return "(1 = 1)";

	}


	/**
	 * Returns the parent's query unless the view and filter select one of the hand-written
	 * access-control queries.
	 */
	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception {
		// Under PostgreSQL the three static templates are replaced with versions that double-quote
		// their aliases. PostgreSQL folds unquoted identifiers to lower case, so quoting keeps
		// labels such as ROLENAME in upper case. The fields are static, so the change is seen by
		// every instance, and each later call assigns the same text again.
		if(PersistenceHandler.isPGSQL){
				resourceUnShareQuery="SELECT AaaLogin.USER_ID AS \"USER_ID\",AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\","+
				" AaaLogin.NAME AS \"LOGINNAME\" FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
				" WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_ResourceUser ON AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_Owner on Ptrx_ResourceUser.RESOURCEID = Ptrx_Owner.RESOURCEID"+ 
				" WHERE  ((Ptrx_ResourceUser.RESOURCEID = ${RID}) AND (AaaUser.USER_ID != Ptrx_Owner.USERID)))";


		accountUnShareQuery="SELECT AaaLogin.USER_ID AS \"USER_ID\",AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\","+
				" AaaLogin.NAME AS \"LOGINNAME\" FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
				" WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_AccountUser ON AaaLogin.USER_ID=Ptrx_AccountUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID"+ 
				" WHERE ((Ptrx_AccountUser.ACCOUNTID = ${AID})))";


		groupUnShareQuery="SELECT AaaLogin.USER_ID AS \"USER_ID\",AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\","+
				" AaaLogin.NAME AS \"LOGINNAME\" FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
				" WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_ResGrpUser ON AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID"+ 
				" WHERE ((Ptrx_ResGrpUser.GROUPID = ${GID})))";



     }

		HttpServletRequest request = viewCtx.getRequest();

		// The parent's query is the default result for any other view or filter.
		String sqlString = super.getSQLString(viewCtx);
		// Criteria are built on every call, so the search parameters are saved to the view state
		// even when the result goes unused.
		String searchCriteria = getSearchCriteria(viewCtx);

		// A missing or non-numeric RESOURCEID becomes NULL, and "RESOURCEID=NULL" matches no row
		// in SQL. For example, "12a" gives no excluded users rather than an error.
		String resourceId = toNumericLiteral(request.getParameter("RESOURCEID"));

		request.getParameter("OPERATIONTYPE");
		// The org-scope condition is looked up under this variable name and ANDed into both
		// access-control queries.
		String mspCriteria = getMSPCriteria("MSPCRITERIA_USERLOGEDIN");

		String view = viewCtx.getModel().getViewName();

		String filterName = request.getParameter("SELFILTER");

		// Only this view gets a rewritten query; every other view keeps the parent's SQL.
		if("AccessControlViewList".equals(view))
		{
			// The caller's own user id is excluded from both lists below.
			long userId =  PersistenceHandler.getUserId(request);
			Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			Collection<Long> mspUserList = MSPUtil.getMSPUserListArray(orgId);
			// The org's MSP users are added with OR, so a scope like C becomes "(C OR
			// (AaaUser.USER_ID IN (<csv>)))". A null list leaves the scope unchanged.
			if (mspUserList != null) {
				String mspUserListStr = PMPUtils.getCSVString(mspUserList);
				mspCriteria = "("+mspCriteria + " OR " + "(AaaUser.USER_ID IN ("+mspUserListStr +")))";
			}
			// LANGUAGEID goes through the same numeric check. NULL here makes the language join
			// match nothing, so the list comes back empty.
			String languageId = toNumericLiteral(request.getParameter("LANGUAGEID"));
			// ALL lists every in-scope user whose role has a translation in the chosen language
			// and who has REST API enabled or no CLI row at all.
			if("ALL".equals(filterName))
			{
				// MSSQL groups by every selected column, which it needs for a GROUP BY query. Rows
				// collapse only when all five values are equal.
				if(PersistenceHandler.isMSSQL){
					sqlString = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID" +
						" FROM AaaLogin" +
						" INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
						"INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
						"INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID " +
						"INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID " +
						"INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
						"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
						"INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID " +
						"LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "+
						"WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId+
						" AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL)"+
						" AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId+
						" GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID";
				} else if(PersistenceHandler.isPGSQL){
					// PostgreSQL needs the same full grouping; the quoted aliases keep the
					// upper-case labels the view reads.
					sqlString = "SELECT AaaLogin.USER_ID AS \"USER_ID\", AaaLogin.LOGIN_ID, AaaLogin.NAME AS \"NAME\", Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS \"TRANSLATEDLANGUAGE\", AaaContactInfo.EMAILID AS \"EMAILID\" FROM AaaLogin" +
						" INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
						"INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
						"INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID " +
						"INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID " +
						"INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
						"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
						"INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID " +
						"LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "+
						"WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId+
						" AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL)"+
						" AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId+
						" GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID";
				} else{
					// Other databases group by USER_ID alone and return one row per user.
					sqlString = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID FROM AaaLogin" +
						" INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
						"INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
						"INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID " +
							"INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID " +
							"INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
							"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
							"INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID " +
							"LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "+
							"WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId+
							" AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL)"+
							" AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId+
							" GROUP BY AaaLogin.USER_ID";
				}
			} else if("Excluded User".equals(filterName)) {
				// Excluded User keeps only users that have a Ptrx_AccessControlUsers row for the
				// given RESOURCEID. The WHERE equality on that joined table drops the rows the
				// LEFT JOIN adds with nulls.
				if(PersistenceHandler.isMSSQL){
					// The second USER_ID is aliased USER_ID1 so the result does not carry two
					// columns with the same label.
					sqlString = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID, Ptrx_AccessControlUsers.USER_ID AS USER_ID1"+
						" FROM AaaLogin" +
						" INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
						"INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
						"INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID " +
						"INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID " +
						"INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
						"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
						"INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID " +
						"LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "+
						"LEFT JOIN Ptrx_AccessControlUsers ON AaaLogin.USER_ID=Ptrx_AccessControlUsers.USER_ID "+
						"WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId+
						" AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) "+
						"AND Ptrx_AccessControlUsers.USER_ID=AaaLogin.USER_ID AND Ptrx_AccessControlUsers.RESOURCEID="+resourceId+
						" AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId+
						" GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID, PTRX_ACCESSCONTROLUSERS.USER_ID";
				} else if(PersistenceHandler.isPGSQL){
					sqlString = "SELECT AaaLogin.USER_ID AS \"USER_ID\", AaaLogin.LOGIN_ID, AaaLogin.NAME AS \"NAME\", Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS \"TRANSLATEDLANGUAGE\", AaaContactInfo.EMAILID AS \"EMAILID\", Ptrx_AccessControlUsers.USER_ID"+
						" FROM AaaLogin" +
						" INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
						"INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
						"INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID " +
						"INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID " +
						"INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
						"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
						"INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID " +
						"LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "+
						"LEFT JOIN Ptrx_AccessControlUsers ON AaaLogin.USER_ID=Ptrx_AccessControlUsers.USER_ID "+
						"WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId+
						" AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) "+
						"AND Ptrx_AccessControlUsers.USER_ID=AaaLogin.USER_ID AND Ptrx_AccessControlUsers.RESOURCEID="+resourceId+
						" AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId+
						" GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID, PTRX_ACCESSCONTROLUSERS.USER_ID";
				}else{
					sqlString = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID, Ptrx_AccessControlUsers.USER_ID AS USER_ID1 FROM AaaLogin" +
						" INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID " +
						"INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID " +
						"INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID " +
							"INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID " +
							"INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID " +
							"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE " +
							"INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID " +
							"LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID "+
							"LEFT JOIN Ptrx_AccessControlUsers ON AaaLogin.USER_ID=Ptrx_AccessControlUsers.USER_ID "+
							"WHERE "+searchCriteria+" AND Ptrx_LanguageMapping.LANGUAGEID="+languageId+
							" AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) "+
							"AND Ptrx_AccessControlUsers.USER_ID=AaaLogin.USER_ID AND Ptrx_AccessControlUsers.RESOURCEID="+resourceId+
							" AND "+mspCriteria+" AND AaaLogin.USER_ID != "+userId+
							" GROUP BY AaaLogin.USER_ID";
				}			
			}
		}

		// An unknown filter name under the access-control view also reaches here and returns the
		// parent's query.
		return sqlString;
	}

	/**
	 * Delegates to AddUserGroupController, so both controllers build org scope the same way.
	 */
	private String getMSPCriteria(String variableName) {
		return AddUserGroupController.getMSPCriteria(variableName);
	}

	// Request values are placed unquoted into the SQL, so only plain integers pass through
	private static String toNumericLiteral(String value) {
		// Accepts an optional minus sign followed by digits only. "42" and "-7" pass; "", "4 2"
		// and "1e3" all become "NULL".
		if (value != null && value.matches("^-?[0-9]+$")) {
			return value;
		}
		return "NULL";
	}

}
