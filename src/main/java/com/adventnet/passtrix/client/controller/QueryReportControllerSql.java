/*
 * Supplies values for named placeholders in a query-report SQL view and post-processes the SQL it
 * generates. getVariableValue answers KEY, LOGINUSERNAME and REPORTMspCRITERIA itself and passes
 * any other name, null included, to the parent controller. getSQLString takes the parent's SQL,
 * may rewrite a leading select * into explicit columns on MSSQL, then always passes it through
 * CustomReportUtils.queryReportQueryChange.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.HashMap;

public class QueryReportControllerSql extends PMPSqlViewController
{
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName)
        {
            if(variableName!=null && variableName.equals("KEY"))
        {
            return PMPUtils.getEnterpriseInfo();    
        }
    	else if(variableName!=null && variableName.equals("LOGINUSERNAME"))
        {
    		String loginUser = AuthUtil.getUserCredential().getLoginName();
            // The login name is escaped through ClientUtil before it is substituted into the
            // view's text.
            return ClientUtil.escapeSpecialCharacters(loginUser);
        } 
    	else if(variableName!=null && variableName.equals("REPORTMspCRITERIA"))
        {
            final String MSPCRITERIA;
            Long orgId = null;
            // The default (1 = 1) is always true, so when MSP is off the criteria filters nothing.
            String mspCriteria = "(1 = 1)";
            if(MSPUtil.isMSPEnabled)
            {
            	orgId = MSPUtil.getOrgIdLongFromThreadLocal();
            	HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            	// The map holds, per organization id, a two-element array: index 0 is the start id
            	// and index 1 the end id. A range of {1000, 1999} yields
            	// (Ptrx_CRViewCreated.CRVIEWID BETWEEN '1000' AND '1999').
            	Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
            	Long startId = idRange[0];
                Long endId = idRange[1];
            	
                mspCriteria = "(Ptrx_CRViewCreated.CRVIEWID BETWEEN '"+startId+"' AND '"+endId+"')";
            }
            MSPCRITERIA = mspCriteria;
            return MSPCRITERIA;
         }    

   
        return super.getVariableValue(viewCtx, variableName);
    }
    @Override
    public String getSQLString(ViewContext viewCtx)throws Exception
    {
        String sqlString =  super.getSQLString(viewCtx);
        // The prefix test is case-insensitive through toLowerCase and applies only on MSSQL.
        if (PersistenceHandler.isMSSQL && sqlString.toLowerCase().startsWith("select * from"))
        {
            String sqlString1 = CustomReportUtils.replaceWithSelectColumns(sqlString);
            // A null result from the rewrite means the original SQL is kept.
            if (sqlString1 != null)
            {
                sqlString = sqlString1;
            }
        }
        sqlString = CustomReportUtils.queryReportQueryChange(sqlString);
        return sqlString;
    }



}
