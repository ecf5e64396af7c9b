/*
 * Builds search SQL like SearchController, but getSearchCriteria and getSQLString act only on
 * BulkEditSearchResult. For that view the parent's SQL is replaced with the computed query plus a
 * WHERE clause and a database-specific GROUP BY. The WHERE clause joins MSPCRITERIA, RDPCRITERIA
 * and the AdvanceSearch criteria. Every other view gets the parent's SQL back unchanged, and its
 * criteria reduce to the always-true (1 = 1).
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Range;
import com.adventnet.passtrix.AdvanceSearch;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SearchControllerCSR extends PMPEmberSqlViewController {
    /**
     * The logger is named after SearchController, so records from this class appear under that
     * name.
     */
    private static Logger log = Logger.getLogger(SearchController.class.getName());

   @Override
   public String getVariableValue(ViewContext viewCtx, String variableName) {

        String viewName = viewCtx.getModel().getViewName(); 
        
		if("SCRITERIA".equals(variableName)){
			String sCriteria = super.getVariableValue(viewCtx, variableName);
			return "( " + sCriteria + " ) ";
		}
        if(variableName!=null && "MSPCRITERIA".equals(variableName)){
            //MSP Impl
            Long orgId = null;
            // Without MSP the criterion is always-true. With MSP, the thread-local organization id
            // selects an inclusive id range from the map, so {1, 500} gives (PTRX_RID BETWEEN '1'
            // AND '500').
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal()); 
                HashMap<Long, Long[]> orgIdRangeMap  = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange =  orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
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
        // Only BulkEditSearchResult reads AdvanceSearch criteria. A failure is logged at SEVERE
        // and leaves the criteria empty, which returns "(1 = 1) ".
        if(viewName !=null && "BulkEditSearchResult".equals(viewName))
        {
            try
            {
                criteriaQuery = AdvanceSearch.getSearchResult(request);
                flag = request.getParameter("FLAG");
                clr_fi = request.getParameter("CLR_FI");
            }
            catch(Exception exp)
            {
                log.log(Level.SEVERE, exp.getMessage(), exp);
            }
        }

        return "(1 = 1) " + criteriaQuery;
    }

    /**
     * The -1 turns a 1-based start index into a 0-based offset. FLAG forces " LIMIT 0,25" whatever
     * range is passed.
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
	  String sql = super.getSQLString(viewCtx);
        HttpServletRequest request = viewCtx.getRequest();
        // RDPCRITERIA is not handled in this class, so its value comes from the parent. The
        // literal string "null" is dropped; any other value is kept with a trailing space so it
        // does not run into the search criteria.
        String rdpCriteria = !"null".equals(getVariableValue(viewCtx, "RDPCRITERIA")) ? getVariableValue(viewCtx, "RDPCRITERIA") + " ":"";
        // With MSP disabled and no RDP value this gives " WHERE (1 = 1) AND ((1 = 1) ...)", with a
        // space before AND.
        String searchCriteria = " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND (" + rdpCriteria + getSearchCriteria(viewCtx) + ")";
	String viewName = viewCtx.getModel().getViewName(); 
        // Only this view has its SQL rebuilt. PostgreSQL and SQL Server group by the full column
        // list, with quoting for PostgreSQL, and any other database groups by PTRX_RID and
        // PTRX_AID alone.
        if("BulkEditSearchResult".equals(viewName)) {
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
