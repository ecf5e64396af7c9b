/*
 * Builds the SQL for the advanced, auto-logon and bulk-edit search result views. getSQLString
 * starts from PasswordHandler.getComputedQuery and adds a WHERE clause joined from three parts:
 * the MSPCRITERIA organization range and the RDPCRITERIA OS-type filter, both from
 * getVariableValue, and the output of getSearchCriteria. It then adds a GROUP BY chosen by view
 * name and by whether PersistenceHandler reports PostgreSQL, SQL Server or neither.
 * getSearchCriteria reads AdvanceSearch results and can rebuild criteria from numbered request or
 * state parameters. getLimit writes an offset,count LIMIT clause, and all state is per request.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Range;
import com.adventnet.passtrix.AdvanceSearch;
import com.adventnet.passtrix.CriteriaGroup;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SearchController extends PMPSqlViewController {
    private static Logger log = Logger.getLogger(SearchController.class.getName());

    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {

        String viewName = viewCtx.getModel().getViewName(); 
        // RDPCRITERIA yields text only for the three auto-logon result views. For any other view,
        // or when the helper throws, it returns the empty string, which adds nothing when
        // concatenated.
        if(variableName.equals("RDPCRITERIA")){
	    String q="";
            if(viewName!=null && ("AdvancedALSearchResult".equals(viewName) || "AdvancedALPSearchResult".equals(viewName) || "SQLAdvancedALSearchResult".equals(viewName))){
                try{
                // The two calls differ only in their third argument, which carries
                // PersistenceHandler.isPGSQL.
                if(PersistenceHandler.isPGSQL)
                { 
                    q=AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName, false, true);
                }
                else { q=AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName, false, false);}
                }
                catch(Exception e){ e.printStackTrace();}
            }
            return q;
        }
		// The parent's SCRITERIA value is wrapped in parentheses so that an OR inside it cannot
		// bind to neighbouring AND terms once it is spliced into a larger clause.
		if("SCRITERIA".equals(variableName)){
			String sCriteria = super.getVariableValue(viewCtx, variableName);
			return "( " + sCriteria + " ) ";
		}
        if(variableName!=null && variableName.equals("MSPCRITERIA")){
            //MSP Impl
            Long orgId = null;
            // With MSP disabled the criterion is the always-true (1 = 1), so the WHERE clause
            // built in getSQLString still has a left operand for its AND.
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                // The organization id is read from a thread-local, so this must run on the thread
                // serving the request. The id is looked up as a key in the range map, and its
                // array holds the start at index 0 and the end at index 1.
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal()); 
                HashMap<Long, Long[]> orgIdRangeMap  = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange =  orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // BETWEEN is inclusive. A range of {1000, 1999} gives (PTRX_RID BETWEEN '1000' AND
                // '1999').
                mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
                // PostgreSQL gets the column name in double quotes, matching the quoted
                // identifiers in the PostgreSQL GROUP BY lists below.
                if(PersistenceHandler.isPGSQL) {
                    mspCriteria="(\"PTRX_RID\" BETWEEN '"+startId+"' AND '"+endId+"')";
                }

            }  
            return mspCriteria;

        }

        return super.getVariableValue(viewCtx, variableName);
    }

    @Override
    public String getSearchCriteria(ViewContext viewCtx) {
        String viewName = viewCtx.getModel().getViewName();
        String criteriaQuery = "";
        String flag = null;
        String clr_fi = null;
        HttpServletRequest request = viewCtx.getRequest();
        // For these five views the criteria come from AdvanceSearch.getSearchResult and FLAG is
        // read. If anything throws, criteriaQuery stays empty and flag stays null.
        if(viewName !=null && (viewName.equals("AdvancedSearchResult") || viewName.equals("AdvancedALSearchResult") || viewName.equals("SQLAdvancedALSearchResult") || viewName.equals("AdvancedALPSearchResult") || viewName.equals("BulkEditSearchResult")))
        {
            try
            {
                criteriaQuery = AdvanceSearch.getSearchResult(request);
                flag = request.getParameter("FLAG");
                clr_fi = request.getParameter("CLR_FI");
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // Without FLAG the criteria are rebuilt from the numbered search conditions
        if(viewName.equals("SQLAdvancedALSearchResult"))
        {
            if(flag == null)
            {
                // Each parameter is looked up first in the view's state or URL state and only then
                // in the raw request, so a value kept in state wins over one sent with the current
                // request.
                String countInState = (String) viewCtx.getStateOrURLStateParameter("COUNT");
                if(countInState == null)
                {
                    countInState = request.getParameter("COUNT");
                }
                if(countInState == null)
                {
                    // Without a COUNT anywhere the search matches every row.
                    return "(1=1)";
                }

                // COUNT must be a decimal integer. This line sits outside the try below, so a
                // NumberFormatException from it leaves the method.
                Long j = new Long(countInState);
                String logic = "and";

                String temp = (String) viewCtx.getStateOrURLStateParameter("ANDOR");
                if(temp == null)
                {
                    temp = countInState = request.getParameter("ANDOR");
                }
                // Any ANDOR value other than exactly "or" keeps the conditions joined with "and".
                if(temp != null && temp.equals("or")) logic = "or";

                String searchAll = (String) viewCtx.getStateOrURLStateParameter("SEARCH_ALL");
                if(searchAll == null)
                {
                    searchAll = request.getParameter("SEARCH_ALL");
                }
                int i =1;
                String criteriaQueryForCount = "";
                try
                {
                    // When SEARCH_ALL is present it replaces the numbered conditions entirely, and
                    // SQL Server uses its own criteria builder.
                    if(searchAll != null)
                    {
                        if(PersistenceHandler.isMSSQL) //No i18n
                        {
                            criteriaQueryForCount = PMPUtils.getSQLSearchCriteria(searchAll);
                        }
                        else
                        {
                            criteriaQueryForCount = PMPUtils.getSearchCriteria(searchAll);
                        }
                    }
                    else 
                    {
                        // Conditions are numbered from 1 to COUNT inclusive. COUNT=2 reads
                        // condition_1, operator_1 and value_1, then the same three names with
                        // suffix 2, folding each accepted one into criteriaQueryForCount through
                        // CriteriaGroup with the chosen logic.
                        for(i=1; i<=j; i++)
                        {
                            String condition = (String) viewCtx.getStateOrURLStateParameter("condition_" + i);
                            if(condition == null)
                            {
                                condition = request.getParameter("condition_" + i);
                            }

                            String operator =(String) viewCtx.getStateOrURLStateParameter("operator_" + i);
                            if(operator == null) 
                            {
                                operator = request.getParameter("operator_" + i);
                            }
                            // The operator is passed through PMPUtils.isValidOperatorValue before
                            // it reaches the criteria builder.
                            operator = PMPUtils.isValidOperatorValue(operator);

                            String value = (String) viewCtx.getStateOrURLStateParameter("value_" + i);
                            if(value == null)
                            {
                                value = request.getParameter("value_" + i);
                            }

                            // A row is skipped when its condition is the placeholder CHOOSE, in
                            // any letter case, or when it has no value.
                            if(!"CHOOSE".equals(condition.toUpperCase()) && value != null)
                            {
                                criteriaQueryForCount = CriteriaGroup.constructCriteriaGroupCriteria(criteriaQueryForCount,logic,operator,condition,AdvanceSearch.getTableName(condition),value,true);
                            }
                        }
                    }
                    // A non-empty result gets a leading AND so it can follow the (1 = 1) prefix. A
                    // criterion X becomes "(1 = 1)  AND X".
                    if(!criteriaQueryForCount.trim().equals(""))
                        criteriaQueryForCount = " AND " + criteriaQueryForCount;

                }
                catch(Exception ex)
                {
                    // After an exception, whatever criteria were built so far are still returned.
                    ex.printStackTrace();
                }
                return "(1 = 1) " + criteriaQueryForCount;
            }else
            {
                return "(1 = 1) " + criteriaQuery;
            }
        }else

            return "(1 = 1) " + criteriaQuery;
    }

    /**
     * Range indexes start at 1 while the LIMIT offset starts at 0, hence the -1. A range starting
     * at 26 with 25 objects gives " LIMIT 25,25". When FLAG is present the caller's range is
     * ignored and the result is always " LIMIT 0,25".
     */
    public String getLimit(ViewContext view , Range r) { 
        HttpServletRequest request = view.getRequest(); 

        String flag = request.getParameter("FLAG");
        String toReturn = "";
        if(flag != null)
        {
            Range range = new Range(1,25);
            toReturn = " LIMIT "+ (range.getStartIndex()-1)+","+ range.getNumberOfObjects();

        }
        else
        {
            toReturn = " LIMIT "+ (r.getStartIndex()-1)+","+ r.getNumberOfObjects(); 
        }
        return toReturn ;
    } 

  @Override
  public String getSQLString(ViewContext viewCtx) throws Exception{
	  // Every branch below overwrites this value, so the parent's SQL is never what gets returned.
	  String sql = super.getSQLString(viewCtx);
        HttpServletRequest request = viewCtx.getRequest();
        // With MSP disabled, an empty RDP value and an empty search, this gives " WHERE (1 = 1)AND
        // ((1 = 1) )". RDPCRITERIA sits directly in front of the search criteria with no
        // separator.
        String searchCriteria = " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + "AND (" + getVariableValue(viewCtx, "RDPCRITERIA")+ getSearchCriteria(viewCtx) + ")"; 
	  String viewName = viewCtx.getModel().getViewName(); 
        // AdvancedALPSearchResult narrows the search to the single resource named by the
        // RESOURCEID parameter.
        if(viewName.equals("AdvancedALPSearchResult")) {
        String resourceId = request.getParameter("RESOURCEID"); 
        // Only a numeric id may go into the query
        if(resourceId != null && !resourceId.matches("-?\\d+"))
        {
          // Replacing the id with the SQL literal null makes PTRX_RID = null never true, so the
          // view returns no rows. A missing RESOURCEID also concatenates as "null" and has the
          // same effect.
          resourceId = "null";
        }
        if(PersistenceHandler.isPGSQL)
        {
          searchCriteria +=  " AND ( \"PTRX_RID\" = "+resourceId+" )";
        }
        else { 
          searchCriteria +=  " AND ( PTRX_RID = "+resourceId+" )";
        }
        sql = PasswordHandler.getComputedQuery(request)+" "+searchCriteria;
        if(PersistenceHandler.isPGSQL)
        { 
          // PostgreSQL and SQL Server group by the same long list of resource, account, C and A
          // columns, with the identifiers quoted for PostgreSQL. Any other database groups by
          // PTRX_RID and PTRX_AID alone.
          sql = sql +" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
        }
         else if(PersistenceHandler.isMSSQL)
        {  
          sql = sql + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
        }
        else
        {
          sql = sql + " GROUP BY PTRX_RID,PTRX_AID";
        } 
       }
       else if(viewName.equals("SQLAdvancedALSearchResult")) {
      	sql = PasswordHandler.getComputedQuery(request)+" "+searchCriteria;
	 if(PersistenceHandler.isPGSQL)
        {  
	  // The inner query is first grouped per resource and account, then wrapped as the derived
	  // table Ptrx_DummyPwds and grouped again per resource, so each resource appears once.
	  // PostgreSQL keeps MIN(PTRX_AID) in the outer query, while SQL Server keeps MAX(PTRX_TIME)
	  // instead.
	  sql = "select \"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( "+ sql +  " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\") AS Ptrx_DummyPwds GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
        }
        else if(PersistenceHandler.isMSSQL)
        {  
	 sql = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_ATYPE,MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from ( " +  sql +  " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES) AS Ptrx_DummyPwds GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
        }
	   else
        {
         // Any other database groups only by PTRX_RID and uses no derived table.
         sql = sql + " GROUP BY PTRX_RID";
        } 
	}
	   else 
	   {
	     // All other views get the same grouping as AdvancedALPSearchResult, but without the
	     // resource filter.
	     sql = PasswordHandler.getComputedQuery(request)+" "+searchCriteria;
		  if(PersistenceHandler.isPGSQL)
        { 
          sql = sql +" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";		 
        }
         else if(PersistenceHandler.isMSSQL)
        {  
          sql = sql + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
        }
         else
        {
            sql = sql + " GROUP BY PTRX_RID,PTRX_AID";
        } 
	   }   
      return sql;

  }
}
