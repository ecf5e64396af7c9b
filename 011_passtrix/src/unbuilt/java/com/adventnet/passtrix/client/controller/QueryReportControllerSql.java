/*
 * Supplies values for placeholder variables in a custom-report SQL view and adjusts the SQL the
 * parent controller builds. getVariableValue answers KEY, LOGINUSERNAME and REPORTMspCRITERIA
 * itself and hands every other name to the parent. getSQLString takes the parent's SQL and, on
 * MSSQL, rewrites a leading "select * from" through CustomReportUtils. It then always passes the
 * SQL, the login name and the remote host to CustomReportUtils for expression replacement and
 * added criteria.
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

public class QueryReportControllerSql extends PMPSqlViewController {

    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {

	if(variableName != null && variableName.equals("KEY")) {
	    return PMPUtils.getEnterpriseInfo();
	}
	if(variableName != null && variableName.equals("LOGINUSERNAME")) {
	    String loginUser = AuthUtil.getUserCredential().getLoginName();
	    // The login name is substituted into SQL, so it is returned only after going through
	    // ClientUtil's SQL value escaping.
	    return ClientUtil.checkAndEscapeSQLValueString(loginUser);
	}
	else if(variableName != null && variableName.equals("REPORTMspCRITERIA")) {
	    Long orgId = null;
	    // "(1 = 1)" is always true, so when MSP is disabled the placeholder filters out nothing.
	    String mspCriteria = "(1 = 1)";
	    if(MSPUtil.isMSPEnabled) {
		orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
		// The range for the current thread's organization is a two-element array of start and end
		// id; for example {1000, 1999} yields "(Ptrx_CRViewCreated.CRVIEWID BETWEEN '1000' AND
		// '1999')".
		Long[] idRange = (Long[])orgIdRangeMap.get(orgId);
		Long startId = idRange[0];
		Long endId = idRange[1];
		mspCriteria = "(Ptrx_CRViewCreated.CRVIEWID BETWEEN '"+startId+"' AND '"+endId+"')";
	    }
	    return mspCriteria;
	}
	return super.getVariableValue(viewCtx, variableName);
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
	String sqlString = super.getSQLString(viewCtx);
	if(PersistenceHandler.isMSSQL && sqlString.toLowerCase().startsWith("select * from")) {
	    String sqlString1 = CustomReportUtils.replaceWithSelectColumns(sqlString);
	    // A null result from the rewrite keeps the SQL unchanged.
	    if(sqlString1 != null) {
		sqlString = sqlString1;
	    }
	}
	String username = AuthUtil.getUserCredential().getLoginName();
	String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
	sqlString = CustomReportUtils.replaceSQLExpressionsAndAddSPCriteria(sqlString,username,ipAddress);
	return sqlString;
    }

}
