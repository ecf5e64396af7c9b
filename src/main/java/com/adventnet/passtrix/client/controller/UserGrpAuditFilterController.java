/*
 * Resolves placeholder variables for a user-group audit filter view and strips table prefixes from
 * the generated SQL. getVariableValue serves three names itself and passes the rest to the
 * superclass. getSQLString rewrites five backtick-qualified Ptrx_UserAudit columns to bare names.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.sqlfilter.web.FilterSqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserGrpAuditFilterController extends FilterSqlViewController {

    private static Logger log = Logger.getLogger(UserGrpAuditFilterController.class.getName());

    public UserGrpAuditFilterController() {
        super();
    }

    public String getVariableValue(ViewContext viewCtx, String variableName) {
        HttpServletRequest request = viewCtx.getRequest();
        // Parsed on every call, whatever the variable. A missing or non-numeric USERGRPID throws
        // NumberFormatException.
        Long userGrpId = Long.parseLong(request.getParameter("USERGRPID"));
        if (variableName != null && variableName.equals("USERNAMELIST")) {
            // This localized text is returned when the group lookup throws.
            String userNameList = MailTemplateConstants.getI18NMsg("java.AddAccountAction.NA");
            try {
                userNameList = AuditUtils.getUserListFromGroup(userGrpId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return userNameList;
        } else if (variableName != null && variableName.equals("KEY")) {
            return PMPUtils.getEnterpriseInfo();
        } 
        else if (variableName != null && variableName.equals("AUDITTABLENAME")) {
            return MSPUtil.getAuditTableName();
        }

        return super.getVariableValue(viewCtx, variableName);
    }

    public String getSQLString(ViewContext viewCtx) throws Exception {
        String sqlString = super.getSQLString(viewCtx);
        // replaceAll treats the pattern as a regex. The backticks are literal there, and each dot
        // also matches the literal dot.
        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATIONTYPE`", "OPERATIONTYPE");
        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`RESOURCENAME`", "RESOURCENAME");
        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATEDBY`", "OPERATEDBY");
        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`IPADDRESS`", "IPADDRESS");
        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LASTACCESSEDTIME`", "LASTACCESSEDTIME");
        return sqlString;
    }
}
