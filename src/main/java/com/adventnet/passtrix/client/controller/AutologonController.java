/*
 * Builds the SQL behind the auto-logon and password list views. getSQLString picks a base query
 * from the request parameters and the view name. It appends a WHERE clause joined from
 * getVariableValue's MSPCRITERIA and RDPCRITERIA fragments and getSearchCriteria. It then adds a
 * GROUP BY written for the database flavour flags on PersistenceHandler. Search column and value
 * pairs are written back into view state so that later requests for the view rebuild the same
 * filter, and any variable not handled here goes to the parent controller.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceGroupHandler;
import com.adventnet.passtrix.SQLResourceGroupHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AutologonController extends PMPSqlViewController {
	/**
	 * Written to only when auditing a rejected search column name throws.
	 */
	private static Logger logger = Logger.getLogger(AutologonController.class.getName());

	
        /**
         * Resolves MSPCRITERIA, QUERY1, KEY and RDPCRITERIA itself and passes every other name to
         * the parent; the SQL fragments returned here are concatenated directly by getSQLString.
         */
        @Override
	public String getVariableValue(ViewContext viewCtx, String variableName) {
		if(variableName!=null && variableName.equals("MSPCRITERIA")) {
			Long orgId = null;
			// An always-true default, so the fragment can still sit in the "WHERE ... AND ..."
			// chain when multi-tenant mode is off.
			String mspCriteria = "(1 = 1)";

			if (MSPUtil.isMSPEnabled) { //MSP

				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				// The map must hold an entry for the current organization; otherwise idRange is
				// null and the index read below throws NullPointerException.
				Long[] idRange = orgIdRangeMap.get(orgId);

				Long startId = idRange[0];
				Long endId = idRange[1];
				// Example: a range of 1000 to 1999 yields "(PTRX_RID BETWEEN '1000' AND '1999')".
				mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";	

				// PostgreSQL folds unquoted identifiers to lower case, so the column name is
				// quoted to keep its upper-case form.
				if (PersistenceHandler.isPGSQL) {
					mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";	
				}
			}

        		return mspCriteria;
        	}
        	if(variableName!=null && variableName.equals("QUERY1"))
        	{
			String q="";
			HttpServletRequest request = viewCtx.getRequest();
			try{
			// A non-empty group query gets the prefix "UNION " so it can follow another SELECT. A
			// null result is returned as null, while an exception leaves the empty string.
			q = ResourceGroupHandler.getGroupQuery(request);
				if(!(null == q || q.equals(""))){
			q= "UNION "+q;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return q;	
        	}
        	if(variableName!=null && variableName.equals("KEY")){
				return  PMPUtils.getEnterpriseInfo();
		}
 		if(variableName!=null && variableName.equals("RDPCRITERIA")){
			String viewName = viewCtx.getUniqueId();
			String q="";
			
			
			// Only these four view-name prefixes get OS-type criteria, with the last flag set only
			// for PostgreSQL; views matching no branch get an empty string.
			if(viewName != null && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("WindowsRDP") || viewName.startsWith("LinuxSSH") || viewName.startsWith("SqlPasswords"))){
				try {
						if (PersistenceHandler.isPGSQL) {
							q =  AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,true);
						} else {
							q =  AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
						}
					} catch(Exception e) {
					e.printStackTrace();
				}
			} else if(viewName != null && viewName.startsWith("BookmarkletsLoginView")) {
				if (PersistenceHandler.isMSSQL) {
					// Bookmarklet views keep only rows with a non-empty URL. The fragment ends in
					// " AND " because getSQLString places the search criteria straight after it.
					q = "((PTRX_RURL IS NOT NULL) AND PTRX_RURL != '' ) AND ";  //Need to change this to (PTRX_RURL != NULL)
				} else if (PersistenceHandler.isPGSQL) {
					q = "((\"PTRX_RURL\" IS NOT NULL) AND \"PTRX_RURL\" != '') AND ";  //Need to change this to (PTRX_RURL != NULL)
				} else {
					q = "((PTRX_RURL IS NOT NULL) AND PTRX_RURL != \"\") AND ";  //Need to change this to (PTRX_RURL != NULL)
				}
			}
		return q;	
		}
		return super.getVariableValue(viewCtx,variableName);
	}

	
	/**
	 * Pairs comma-separated column names with comma-separated values by position, and extra
	 * entries on the longer list are ignored. Example: "PTRX_RNAME,PTRX_DNSN" with "web" gives one
	 * term for PTRX_RNAME. If either list is absent, the result is "(1 = 1)".
	 */
	@Override
    public String getSearchCriteria(ViewContext viewCtx)
    {
        String searchColumns = (String) viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN"); //Falls back to the request parameter when not in the view state
         if (searchColumns == null)
                                {
                                    searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
                                }
         String searchValues = (String) viewCtx.getStateOrURLStateParameter("SEARCH_VALUE"); //Falls back to the request parameter when not in the view state
         if (searchValues == null)
                {
                    searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE"); 
                }
        if ((searchColumns != null) && (searchValues != null))
        {
            String columnNames[] = searchColumns.split(",");
            String columnValues[] = searchValues.split(",");
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for (int count = 0; count < colSize; count++)
            {
		  // Column names must be letters, digits, underscores or dots. Any other name adds no term
		  // and is recorded in the user audit, and if auditing throws, it is only logged. An empty
		  // input splits to one empty name, which fails this pattern.
		  if(!columnNames[count].matches("^[A-Za-z0-9_.]+$"))
		{
		    try 
			{
				HttpServletRequest request = viewCtx.getRequest();
		                String ipAddress = ClientUtil.getRemoteHost(request);
				String userName = com.adventnet.authentication.util.AuthUtil.getUserCredential().getLoginName();
				
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);

			} catch (Exception e) {
				logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
			}
                } else { 
                    // The value is wrapped for a substring match, so "web" becomes "%web%" before
                    // both escape steps run on it, wildcards included.
                    String valueMatch = "%"+columnValues[count]+"%";
                    // A joiner goes only between terms, never before the first: "&&" for databases
                    // other than MSSQL and PostgreSQL, and "AND" for those two.
                    if (criteriaString.length() > 0)
                    {
                        if (!(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL))
                        {
                        criteriaString.append("&&");
                        } 
                        else
                        {
                            criteriaString.append("AND");
                        }
                    }

                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch); //No I18N

                    // MSSQL and the fallback cast the column to CHAR so LIKE applies to any column
                    // type. The fallback also quotes the pattern with double quotes.
                    if(PersistenceHandler.isMSSQL) {
                    	criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE '").append(valueMatch).append('\'');
                    } else if (PersistenceHandler.isPGSQL) {
			    criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
                    } else{
                    	criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                    }
                 }
            }
                // Storing into both the state and the URL state lets getStateOrURLStateParameter
                // return these values on later requests without resending the parameters.
                viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
                viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
                viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
                viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);            
            // This can be empty when every column name was rejected.
            return criteriaString.toString();
        }
        
        return "(1 = 1)";
        
        }



	/**
	 * Chooses one of three base queries and appends the shared WHERE clause and a
	 * database-specific GROUP BY. Every path overwrites the value taken from the parent.
	 */
	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception {

       		String sqlQuery = super.getSQLString(viewCtx);
		HttpServletRequest request = viewCtx.getRequest();
		String view = request.getParameter("VIEW_NAME");
       		String viewName = viewCtx.getModel().getViewName();
		String groupId = request.getParameter("GROUPID");

        // A missing parameter parses as false.
        Boolean isManagedOwned = Boolean.parseBoolean(request.getParameter("isManagedOwned"));

        // Example with multi-tenant mode off, an unlisted view and no search: " WHERE (1 = 1) AND
        // (1 = 1)".
        String searchCriteria = " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND "+ getVariableValue(viewCtx, "RDPCRITERIA")+getSearchCriteria(viewCtx);  
		// Because && binds tighter than ||, this branch runs when the VIEW_NAME parameter starts
		// with RESOURCEHOMEVIEW in any case, or when no group id is given and the model's view
		// name has one of the listed prefixes.
		if((view !=null && (view.toUpperCase().startsWith("RESOURCEHOMEVIEW"))) || (groupId ==null || groupId.equals("null")) && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("GroupPasswords") || viewName.startsWith("ResourceGroupHomeFilter") || viewName.startsWith("SQLAdvancedALSearchResult") || viewName.startsWith("AdvancedSearchResult") || viewName.startsWith("BulkEditSearchResult") || viewName.startsWith("AdvancedALPSearchResult")
 ||viewName.startsWith("WinRDPPwdGrpView"))){

			sqlQuery = PasswordHandler.getComputedQuery(request, true, false, isManagedOwned)+" "+searchCriteria;

			if (PersistenceHandler.isPGSQL) {
				sqlQuery = sqlQuery+"  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			} else if (PersistenceHandler.isMSSQL) {
				sqlQuery = sqlQuery+"  GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
			} else {						
				// Databases other than PostgreSQL and MSSQL group by the resource id alone.
				sqlQuery = sqlQuery + " GROUP BY PTRX_RID";
			}
  
	                return sqlQuery;
		}
	
		else if((view !=null && (view.toUpperCase().startsWith("RESOURCEHOMEVIEW"))) || groupId == null || "null".equals(groupId)){

			sqlQuery = PasswordHandler.getComputedQuery(request, true, false, isManagedOwned)+searchCriteria;

			if (PersistenceHandler.isPGSQL) {
				sqlQuery = sqlQuery+"  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			} else {
				sqlQuery = sqlQuery+"  GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
			}

			return sqlQuery;
		}
	
	        // With a group id present, the resource group query is used, and for PostgreSQL and
	        // MSSQL the multi-tenant criteria string from MSPUtil goes in before the GROUP BY.
	        sqlQuery = SQLResourceGroupHandler.getResourceGroupHomeQuery(request)+ searchCriteria;

			if (PersistenceHandler.isPGSQL) {
				sqlQuery = sqlQuery+MSPUtil.getMSPCriteriaString("\"PTRX_RID\"", false)+"  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			} else if (PersistenceHandler.isMSSQL) {
				sqlQuery = sqlQuery+MSPUtil.getMSPCriteriaString("PTRX_RID", false)+"  GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
			} else {						
				sqlQuery = sqlQuery + " GROUP BY PTRX_RID";
			}
		return sqlQuery;
	}
}
