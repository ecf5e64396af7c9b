/*
 * Builds the SQL for a folder-filtered password table in four steps. First it takes the computed
 * query from PasswordHandler, then it applies folder changes through UserFoldersController. Next
 * it appends a WHERE clause that joins an MSP organization resource-ID range with the parent's
 * search criteria. Finally, a GROUP BY is appended last. getVariableValue supplies MSPCRITERIA
 * itself and passes every other variable to the parent controller.
 */
package com.adventnet.passtrix.client.usertag;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.PasswordGroupController;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.HashMap;
import java.util.function.Function;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserFoldersTableController extends PasswordGroupController {

    private static final Logger LOGGER = Logger.getLogger(UserFoldersTableController.class.getName());
    // Appends a database-specific GROUP BY clause unless the query already has one
    private Function<String, String> groupBy = sqlQuery -> {
        // A query containing "GROUP BY" anywhere, even inside a subquery, is returned unchanged.
        if (sqlQuery.contains("GROUP BY")) {
            return sqlQuery;
        }
        // PostgreSQL gets quoted column names and MSSQL gets unquoted ones. Any other database
        // groups only by PTRX_RID and PTRX_AID.
        if(PersistenceHandler.isPGSQL){
            sqlQuery += " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
            // The RAM-only edition also groups by CONNECTION_TYPE.
            sqlQuery += FeatureEditionMapper.isRAMOnly() ? ",\"CONNECTION_TYPE\"" : "";
        }
        else if(PersistenceHandler.isMSSQL) {
            sqlQuery += " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
            sqlQuery += FeatureEditionMapper.isRAMOnly() ? ",CONNECTION_TYPE" : "";
        }
        else {
            sqlQuery += " GROUP BY PTRX_RID,PTRX_AID";
        }
        return sqlQuery;
    };

    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        viewCtx.getModel().getViewName();
        if (variableName != null) {
            if ("MSPCRITERIA".equals(variableName)) {
                Long orgId = null;
                // "(1 = 1)" is always true, so the WHERE clause stays valid when MSP is off.
                String mspCriteria = "(1 = 1)";
                if (MSPUtil.isMSPEnabled) {
                    // The thread's organization ID selects a range of resource IDs. For example, a
                    // range of {1000, 1999} gives "(PTRX_RID BETWEEN '1000' AND '1999')".
                    orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                    HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] idRange = orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];
                    mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
                    // PostgreSQL needs the column name quoted to match the quoted identifiers used
                    // elsewhere in the query.
                    if (PersistenceHandler.isPGSQL) {
                        mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";
                    }
                    return mspCriteria;
                }
                return mspCriteria;
            }
        }
        // Any other variable, or a null name, is resolved by the parent controller.
        return super.getVariableValue(viewCtx, variableName);
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        String folderId = request.getParameter("GROUPID");
        String sqlQuery = super.getSQLString(viewCtx);
        // The query from PasswordHandler replaces the parent's query as the base.
        sqlQuery = PasswordHandler.getComputedQuery(request, false, false, false);
        sqlQuery = applyFolderChanges(sqlQuery, folderId);
        // The MSP range and the search criteria are joined with AND. With MSP off, only the search
        // criteria actually filter rows.
        sqlQuery += " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND " + super.getSearchCriteria(viewCtx);
        // GROUP BY is appended after the WHERE clause because SQL requires it to follow WHERE.
        sqlQuery = groupBy.apply(sqlQuery);
        return sqlQuery;
    }

    private String applyFolderChanges(String sqlQuery, String folderId) {
        return UserFoldersController.applyQueryChangesForAllmyPasswordQuery(sqlQuery, folderId, "inner");
    }

}
