/*
 * Supplies values for the variables of an SQL-backed report view and post-processes the SQL it
 * runs. getVariableValue answers three variable names itself and passes every other name to
 * SqlViewController. getSQLString takes the SQL built by the parent class, may rewrite a
 * select-star query on MSSQL, and always passes the result through
 * CustomReportUtils.queryReportQueryChange.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class QueryReportController extends SqlViewController {
    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        HttpServletRequest request = viewCtx.getRequest();
        Long siteId = new Long(1);
        String viewName = viewCtx.getModel().getViewName();
		if(variableName!=null && variableName.equals("KEY"))
		{
			return PMPUtils.getEnterpriseInfo();
		}
        else if(variableName!=null && variableName.equals("LOGINUSERNAME"))
		{
            return AuthUtil.getUserCredential().getLoginName();
		}
		else if(variableName!=null && variableName.equals("REPORTMspCRITERIA"))
		{  
		    Long orgId = null;  
            // (1 = 1) is always true, so with MSP disabled the criterion filters nothing while the
            // query text around it stays valid.
            String mspCriteria = "(1 = 1)";
			if(MSPUtil.isMSPEnabled) {
                // The organization id comes from thread-local context. The range map must hold an
                // entry for it; otherwise idRange is null and the indexing below throws
                // NullPointerException.
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal()); 
                HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = (Long[])orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // BETWEEN includes both ends. For example, a range of {1000, 1999} gives
                // (Ptrx_CRViewCreated.CRVIEWID BETWEEN '1000' AND '1999').
                mspCriteria = "(Ptrx_CRViewCreated.CRVIEWID BETWEEN '"+startId+"' AND '"+endId+"')";
                
                
            }
			return mspCriteria;
		}
        return super.getVariableValue(viewCtx,variableName);
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        
        String sqlString= super.getSQLString(viewCtx);
        // The prefix test runs on the lowercased text, so SELECT * FROM also matches, but leading
        // whitespace does not. A null result from the rewrite keeps the original SQL.
        if(PersistenceHandler.isMSSQL && sqlString.toLowerCase().startsWith("select * from"))
        {
        String sqlString1 = CustomReportUtils.replaceWithSelectColumns(sqlString);
        if(sqlString1 != null)
        {
        sqlString = sqlString1;
        }
        }
        // Runs on every database, after the optional column rewrite.
        sqlString= CustomReportUtils.queryReportQueryChange(sqlString);
        return sqlString;
        
    }

}
