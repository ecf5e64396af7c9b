/*
 * Builds the SQL behind several list views. For the two recorded-session deletion views it takes
 * the parent controller's query and rewrites table-qualified column references. For the user and
 * role list it fills a fixed multi-table join with the caller's language id, a LIKE filter built
 * from the comma-separated SEARCH_COLUMN and SEARCH_VALUE parameters, and a criterion taken from
 * AddUserGroupController. getSQLString drives the flow and calls getSearchCriteria itself, while
 * the template engine asks getVariableValue for placeholder values. Dialect choices read the
 * static PersistenceHandler.isMSSQL and isPGSQL flags, and MySQL-style syntax is the fallback when
 * neither is set.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ChangeRoleController extends PMPEmberSqlViewController {

	/**
	 * Written to only when recording a rejected search column in the user audit fails inside
	 * getSearchCriteria.
	 */
	private static Logger log = Logger.getLogger(UserSharedFilterController.class.getName());
	/**
	 * Base query for the user list. It ends at LANGUAGEID= so getSQLString must append the
	 * language id directly. Each ${pgsqlQuote} marker becomes a double quote on PostgreSQL,
	 * keeping the upper-case aliases that PostgreSQL would otherwise fold to lower case, and is
	 * removed on other databases. The inner joins mean a user is listed only with a login, a
	 * details row, an account, a role, a language mapping for that role name and contact info.
	 */
	private static String allUsersQuery = "SELECT DISTINCT AaaUser.FIRST_NAME AS ${pgsqlQuote}FIRST_NAME${pgsqlQuote}, AaaUser.MIDDLE_NAME AS ${pgsqlQuote}MIDDLE_NAME${pgsqlQuote}, AaaUser.LAST_NAME AS ${pgsqlQuote}LAST_NAME${pgsqlQuote}, AaaUser.DESCRIPTION AS ${pgsqlQuote}DESCRIPTION${pgsqlQuote}, AaaLogin.USER_ID AS ${pgsqlQuote}USER_ID${pgsqlQuote}, AaaLogin.NAME AS ${pgsqlQuote}LOGINNAME${pgsqlQuote}, AaaRole.NAME AS ${pgsqlQuote}ROLENAME${pgsqlQuote}, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS ${pgsqlQuote}ROLEDISPLAYNAME${pgsqlQuote}, AaaLogin.DOMAINNAME AS ${pgsqlQuote}DOMAINNAME${pgsqlQuote}, Ptrx_UserDetails.DEPT AS ${pgsqlQuote}DEPT${pgsqlQuote}, Ptrx_UserDetails.LOCATION AS ${pgsqlQuote}LOCATION${pgsqlQuote}, AaaContactInfo.EMAILID AS ${pgsqlQuote}EMAILID${pgsqlQuote} FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN Ptrx_UserDetails ON AaaUser.USER_ID=Ptrx_UserDetails.USERID INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID  INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo ON AaaUser.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID WHERE Ptrx_LanguageMapping.LANGUAGEID=";

	/**
	 * Resolves template placeholders by name. A null name, an unknown name, and SCRITERIA outside
	 * the two deletion views all yield the empty string, so the placeholder contributes nothing to
	 * the query.
	 */
	@Override
	public String getVariableValue(ViewContext viewCtx, String variableName) {
    	HttpServletRequest request = viewCtx.getRequest();
    	String viewName = viewCtx.getModel().getViewName();

    	if(variableName!=null && variableName.equals("LANGUAGEID")){
    		// An unauthenticated request keeps the empty user name, and I18NUtil picks the
    		// language id for it.
    		String userName = "";
    		if(request.getUserPrincipal() !=null){
    			userName = request.getUserPrincipal().getName();
    		}
    		return I18NUtil.getLanguageId(userName);
    	}
		if(variableName != null && "AUDITTABLENAME".equals(variableName)){
			return MSPUtil.getAuditTableName();
		}
		if(variableName != null && "PLAYUSERID".equals(variableName)){
			// Returns a complete inequality clause rather than a bare value, which hides rows
			// whose play-deletion request came from the session user; for example, user id 5 gives
			// Ptrx_RecordedSessionInfo.DELETEPLAYREQUESTUSERID!=5.
			String userID = PMPUtils.getUserIdFromSession(request).toString();
			return "Ptrx_RecordedSessionInfo.DELETEPLAYREQUESTUSERID!="+userID;
		}
		if(variableName != null && "CHATUSERID".equals(variableName)){
			// Same as PLAYUSERID, but against the chat-deletion request column.
			String userID = PMPUtils.getUserIdFromSession(request).toString();
			return "Ptrx_RecordedSessionInfo.DELETECHATREQUESTUSERID!="+userID;
		}
		if(variableName != null && "RECSESSIONTABLENAME".equals(variableName)){
			return MSPUtil.getRecordedSessionTableName();
		}
		// Only the deletion views hand SCRITERIA to the inherited resolution; every other view
		// falls through to the empty string below.
		if(variableName !=null && "SCRITERIA".equals(variableName) && ("DeletePlayRecordedSession".equals(viewName) || "DeleteChatRecordedSession".equals(viewName))){
			return super.getVariableValue(viewCtx, variableName);
		}
		
    	return "";
    }

	/**
	 * Turns the parallel comma-separated lists of column names and values into a WHERE fragment,
	 * pairing entries by position and ignoring surplus entries on the longer list. For example,
	 * SEARCH_COLUMN=DEPT,EMAILID with SEARCH_VALUE=it yields one pair, DEPT and it.
	 */
	@Override
	public String getSearchCriteria(ViewContext viewCtx){
	    	String viewName = viewCtx.getModel().getViewName();
	               // URL state is read before the raw request parameter, so a value already stored
	               // in URL state wins over one sent with the request.
	               String searchColumns=(String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
	               if(searchColumns==null)
	               searchColumns=viewCtx.getRequest().getParameter("SEARCH_COLUMN");
	                String searchValues=(String)viewCtx.getURLStateParameter("SEARCH_VALUE");
	                if(searchValues==null)
	                searchValues=viewCtx.getRequest().getParameter("SEARCH_VALUE");
	                  // If either list is missing, the always-true (1 = 1) is returned, which
	                  // keeps the AND chain built in getSQLString syntactically whole.
	                  if(searchColumns==null ||  searchValues ==null) return "(1 = 1)";
	                      String[] columnNames = searchColumns.split(",") ;
	                      String[] columnValues = searchValues.split(",") ;
	                      int colSize = Math.min(columnNames.length, columnValues.length);
	                      StringBuilder criteriaString = new StringBuilder();
	                      for(int count=0; count < colSize; count++){
	                    	  // A column name must be a single identifier of letters, digits and
	                    	  // underscores, optionally followed by one dot and a second
	                    	  // identifier. Any other name adds no condition; it is only recorded
	                    	  // in the user audit together with the client host and the login
	                    	  // name.
	                    	  if(!columnNames[count].trim().matches("^[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)?$")){
	                    		  try {
		                      		  HttpServletRequest request = viewCtx.getRequest();
		                          	  String ipAddress = ClientUtil.getRemoteHost(request);
		                          	  String userName = AuthUtil.getUserCredential().getLoginName();
		                          	  PersistenceHandler.userAudit(userName, "N/A", ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
	                    		  }catch(Exception e) {
	                    			  // If the audit write throws, only this INFO entry remains,
	                    			  // and the loop moves on to the next column.
	                    			  log.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
	                    		  }
	                    	  }else{
	                    		  columnNames[count] = columnNames[count].trim();
	                                  	 // The value is wrapped in % for substring matching before
	                                  	 // escaping, so both escaping helpers also see the
	                                  	 // wildcards.
	                                  	 String valueMatch = "%"+columnValues[count]+"%";
	                            	   // A separator goes before every accepted column after the
	                            	   // first. MySQL gets &&, while MSSQL and PostgreSQL get AND.
	                            	   if(criteriaString.length() > 0) {
	                            		   		 if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)
	                                                   criteriaString.append(" && ") ;
	                                         	else
	                                                   criteriaString.append(" AND ") ;
	                                       }
		                            		valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
		                            		valueMatch=TemplateAPI.getEscapedSearchString(valueMatch);
		                            		// In the two deletion views the first accepted column
		                            		// ends the method. Its condition is returned at once
		                            		// and both raw parameter strings are stored in view
		                            		// state and URL state, so later columns in the list
		                            		// are never applied.
		                            		if("DeletePlayRecordedSession".equals(viewName) || "DeleteChatRecordedSession".equals(viewName)){
		                            			// OPERATIONTYPE is redirected to the audit
		                            			// configuration column, the same column that
		                            			// getSQLString substitutes for FILTEROPERATIONTYPE.
		                            			if("OPERATIONTYPE".equals(columnNames[count])){
		                            				columnNames[count] = "Ptrx_AuditConfiguration.OPERATION_TYPE";
		                            			}
		                            			// MSSQL and PostgreSQL compare the column directly
		                            			// against a single-quoted pattern. The MySQL
		                            			// fallback casts the column to CHAR and uses a
		                            			// double-quoted pattern.
		                            			if(PersistenceHandler.isMSSQL)
		                                            criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
		                            			else if(PersistenceHandler.isPGSQL)
		                                            criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
		                                		else
		                                        	criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
		                            			viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
		        		            			viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
		        		            			viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
		        		            			viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
		                            			return criteriaString.toString();
		                            		}else{
		                                            // Chooses the string-literal quote for the user-list
		                                            // conditions: single quotes on PostgreSQL and MSSQL,
		                                            // double quotes otherwise.
		                                            String quoteBasedOnDB ="";
		                                           	if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL){
		                                           		quoteBasedOnDB ="'";
		                                                }else{
		                                                	quoteBasedOnDB ="\"";
		                                                }
		                                               // LOGINNAME and FIRST_NAME both start a name search
		                                               // across the first, middle and last name and the
		                                               // login name. The earlier % wrappers are stripped
		                                               // first, so the value can be split into
		                                               // whitespace-separated words.
		                                               if(columnNames[count].equals("LOGINNAME") || columnNames[count].equals("FIRST_NAME")){
		                                            	   valueMatch =valueMatch.replaceAll("%","");
		                                                   String[] searchStrings = valueMatch.split("\\s+");
		                                                   String firstname="";
		                                                   String lastname="";
		                                                   // With one word, or three or more, each word must
		                                                   // appear in at least one of the four name columns,
		                                                   // and the per-word OR groups are joined by AND. For
		                                                   // example, "ann lee kim" yields three OR groups
		                                                   // joined by two ANDs.
		                                                   if((searchStrings.length==1) || (searchStrings.length > 2)){
		                                                           for(int i=0; i< searchStrings.length; i++){
		                                                        	   valueMatch ="%"+searchStrings[i]+"%";
		                                                               criteriaString.append(" ( ") ;
		                                                               criteriaString.append("  AaaUser.FIRST_NAME ").append(" LIKE "+quoteBasedOnDB ).append(valueMatch).append(quoteBasedOnDB) ;
		                                                               criteriaString.append(" OR ") ;
		                                                               criteriaString.append("  AaaUser.MIDDLE_NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
		                                                               criteriaString.append(" OR ") ;
		                                                               criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
		                                                               criteriaString.append(" OR ");
		                                                               criteriaString.append(" AaaLogin.NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
		                                                               criteriaString.append(" ) ") ;
		                                                               // No AND is added after the last group, so the
		                                                               // fragment ends with a closing parenthesis.
		                                                               if((i) != ((searchStrings.length)-1)){
		                                                                       criteriaString.append(" AND ");
		                                                               }
		                                                       }
		                                               		   }else if(searchStrings.length==2){
		                                                               // Exactly two words are read as a first name and a
		                                                               // last name. The first word is matched against
		                                                               // MIDDLE_NAME, or against FIRST_NAME through
		                                                               // COALESCE when MIDDLE_NAME is null, and the second
		                                                               // against LAST_NAME; for example, "ann lee" gives
		                                                               // %ann% and %lee%.
		                                                               firstname ="%"+searchStrings[0]+"%";
		                                                               lastname ="%"+searchStrings[1]+"%";
		                                                               criteriaString.append(" ( ");
		                                                               criteriaString.append("  COALESCE(AaaUser.MIDDLE_NAME, AaaUser.FIRST_NAME) ").append(" LIKE "+quoteBasedOnDB).append(firstname).append(quoteBasedOnDB);
		                                                               criteriaString.append(" AND ");
		                                                               criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE "+quoteBasedOnDB).append(lastname).append(quoteBasedOnDB);
		                                                               criteriaString.append(" ) ");
		                                                       }
		                                               }else if(columnNames[count].equals("TRANSLATEDLANGUAGE")){
		                                                               // Each remaining recognised alias maps to its
		                                                               // qualified column in allUsersQuery. A name that
		                                                               // passes the identifier check but matches none of
		                                                               // these branches adds no condition.
		                                                               criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
		                                              }else if(columnNames[count].equals("EMAILID")){
		                                            	  			  criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
		                                            	  }else if(columnNames[count].equals("DESCRIPTION")){
	                                                                  criteriaString.append(" AaaUser.DESCRIPTION ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
	                                                        }else if(columnNames[count].equals("ROLENAME")){
	                                                                  criteriaString.append(" AaaRole.NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
	                                                        }else if(columnNames[count].equals("ROLEDISPLAYNAME")){
	                                                                  // ROLEDISPLAYNAME and TRANSLATEDLANGUAGE both filter
	                                                                  // on the translated role name.
	                                                                  criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
	                                                        }else if(columnNames[count].equals("DEPT")){
	                                                                  criteriaString.append(" Ptrx_UserDetails.DEPT ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
	                                                        }else if(columnNames[count].equals("LOCATION")){
	                                                                  criteriaString.append(" Ptrx_UserDetails.LOCATION  ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
	                                                        }
	                           	        		}
	                              }
	                      }//ends for
	                   // On the user-list path both search parameters are set to null in view
	                   // state once the fragment is built, whereas the deletion-view path keeps
	                   // them stored.
	                   viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", null);
	                   viewCtx.setStateOrURLStateParam("SEARCH_VALUE", null);
	             return criteriaString.toString();
	}

	/**
	 * Picks the SQL source by view name. The deletion views post-process the parent's SQL, and
	 * every other view is built from allUsersQuery.
	 */
	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception {

		String sqlString = super.getSQLString(viewCtx);
		String view = viewCtx.getModel().getViewName();
		if("DeletePlayRecordedSession".equals(view) || "DeleteChatRecordedSession".equals(view)){
			if(PersistenceHandler.isMSSQL){
				// Each dialect spells qualified names differently: double quotes on MSSQL, bare
				// names on PostgreSQL and backticks on MySQL. Each branch matches its own spelling
				// and strips the table prefix to leave bare columns; on MSSQL the unquoted
				// RESOURCENAME form is also handled. OPERATIONTYPE becomes TRANSLATEDLANGUAGE on
				// MSSQL and PostgreSQL, and FILTEROPERATIONTYPE becomes the audit configuration
				// column in all three branches.
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.RESOURCENAME", "RESOURCENAME");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"RESOURCENAME\"", "RESOURCENAME");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"LOGINNAME\"", "LOGINNAME");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATEDBY\"", "OPERATEDBY");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"USERNAME\"", "USERNAME");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"IPADDRESS\"", "IPADDRESS");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"LASTACCESSEDTIME\"", "LASTACCESSEDTIME");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"OPERATIONTYPE\"", "TRANSLATEDLANGUAGE");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"REASON\"", "REASON");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"HELPDESKREQUESTID\"", "HELPDESKREQUESTID");
				sqlString = sqlString.replaceAll("\"Ptrx_UserAudit\".\"FILTEROPERATIONTYPE\"", "Ptrx_AuditConfiguration.OPERATION_TYPE");
				
				sqlString = sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"LENGTH\"", "LENGTH");
				sqlString = sqlString.replaceAll("\"Ptrx_RecordedSessionInfo\".\"TYPE\"", "TYPE");
			}else if(PersistenceHandler.isPGSQL){
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.RESOURCENAME", "RESOURCENAME");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.LOGINNAME", "LOGINNAME");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.OPERATEDBY", "OPERATEDBY");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.USERNAME", "USERNAME");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.IPADDRESS", "IPADDRESS");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.LASTACCESSEDTIME", "LASTACCESSEDTIME");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.OPERATIONTYPE", "TRANSLATEDLANGUAGE");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.REASON", "REASON");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.HELPDESKREQUESTID", "HELPDESKREQUESTID");
				sqlString = sqlString.replaceAll("Ptrx_UserAudit.FILTEROPERATIONTYPE", "Ptrx_AuditConfiguration.OPERATION_TYPE");
				
				sqlString = sqlString.replaceAll("Ptrx_RecordedSessionInfo.LENGTH", "LENGTH");
				sqlString = sqlString.replaceAll("Ptrx_RecordedSessionInfo.TYPE", "TYPE");
			}else{
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`RESOURCENAME`", "RESOURCENAME");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LOGINNAME`", "LOGINNAME");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATEDBY`", "OPERATEDBY");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`USERNAME`", "USERNAME");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`IPADDRESS`", "IPADDRESS");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LASTACCESSEDTIME`", "LASTACCESSEDTIME");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATIONTYPE`", "OPERATIONTYPE");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`REASON`", "REASON");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`HELPDESKREQUESTID`", "HELPDESKREQUESTID");
				sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`FILTEROPERATIONTYPE`", "Ptrx_AuditConfiguration.OPERATION_TYPE");
				
				sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`LENGTH`", "LENGTH");
				sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`TYPE`", "TYPE");
			}
			return sqlString;
		}
		// The marker is regex-escaped because $, { and } are special characters in replaceAll
		// patterns.
		if (PersistenceHandler.isPGSQL)
			sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "\"");
		else
			sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "");

		String userName = "";
		HttpServletRequest request = viewCtx.getRequest();
		if(request.getUserPrincipal() !=null){
			userName = request.getUserPrincipal().getName();
		}
		// The language id, the search fragment and the MSP criterion are computed for every
		// non-deletion view, but they are appended only for ChangeRolesTable. Calling
		// getSearchCriteria here still clears the stored search parameters for other views.
		String langId = I18NUtil.getLanguageId(userName);
		String searchCriteria = getSearchCriteria(viewCtx);
		String mspCriteria = getMSPCriteria("MSPCRITERIA_USERLOGEDIN");

		if("ChangeRolesTable".equals(view)) {
			// Final shape: base query, language id, AND, the search fragment or (1 = 1), AND, the
			// MSP criterion.
			sqlString = sqlString+langId+" AND "+searchCriteria +" AND " + mspCriteria;
		}

		return sqlString;
	}

	/**
	 * Delegates so this controller reuses the criterion that AddUserGroupController builds for the
	 * given variable name.
	 */
	private String getMSPCriteria(String variableName){
		return AddUserGroupController.getMSPCriteria(variableName);
	}
}
