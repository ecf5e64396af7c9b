/*
 * Creates a resource group whose members are chosen by criteria rows posted as numbered
 * condition_N, operator_N and valuefield_N parameters. The handler collects the numeric suffixes
 * present, walks them in sorted order and drops incomplete rows. Only if the group name is not
 * already taken for the user does it create the group, store its criteria joined by and/or, audit
 * the creation and set the help-desk retrieval flag. In MSP mode it also hands the same data to
 * MSPReplicator. A name clash returns a failure reply without writing anything.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddGroupByCriteria extends DefaultViewController implements com.adventnet.client.util.web.WebConstants
{
    private static Logger log = Logger.getLogger(AddGroupByCriteria.class.getName());

    public AddGroupByCriteria()
    {
    }

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType)
        throws Exception
    {
        boolean noHelpDeskRetrieval = Boolean.parseBoolean(request.getParameter("NoHelpDeskRetrieval"));
        String sysName = request.getParameter("critgroup");
        boolean isSuccess = true;
        String sysDesc = request.getParameter("critdesc");
        String policy = request.getParameter("RuleCriteria");
        // ParentCriteria must parse as a long; a missing or non-numeric value throws before
        // anything is written. A parent of 0 leaves the level at 0.
        long parent = new Long(request.getParameter("ParentCriteria")).longValue();

        String userName = request.getUserPrincipal().getName();
        Long userId = AuthUtil.getUserCredential().getUserId();
        String ipAddress = ClientUtil.getRemoteHost(request);

        long len = new Long(request.getParameter("len")).longValue();
        Set<String> paramsKeySet = request.getParameterMap().keySet();
        String patternToMatch = "condition_(\\d+)";
        Pattern pattern = Pattern.compile(patternToMatch);
        // find() matches anywhere in a key, so any parameter name containing condition_ followed
        // by digits contributes those digits. Duplicates are removed and the suffixes are sorted
        // with SortUtil's comparator, which fixes the order in which the criteria lists are
        // filled.
        List<String> validIdNumbers = paramsKeySet.stream().map(pattern::matcher)
                .filter(Matcher::find).map(matcher -> matcher.group(1)).distinct()
                .sorted(new SortUtil.StringSortComparatorWithInteger()).collect(Collectors.toList());

        // Any value other than exactly "or", including an absent parameter, joins the criteria
        // with "and".
        String andor = "and";
        String temp = request.getParameter("andor");
        if(temp!= null && temp.equals("or")) {
            andor = "or";
        }

        // These three lists run in parallel: index i of tableName, criteria and criteriaValue
        // describes the same row, so they are always appended together.
        ArrayList tableName = new ArrayList();
        ArrayList criteria = new ArrayList();
        ArrayList criteriaValue = new ArrayList();
        long level = 0;
        int rowCount = 0;
        boolean isExists = PersistenceHandler.ResourceGroupCheck(sysName, userId);
        String designPageRedirect = viewCtx.getModel().getViewName();
        if (parent != 0) {
            // For a nested group, its level is taken from the parent via
            // NestedGroupUtils.getParentLevel.
            level = NestedGroupUtils.getParentLevel(parent);
        }

        if (!isExists) {
            for (String id : validIdNumbers) {
                String condition = request.getParameter("condition_" + id);
                String operator = request.getParameter("operator_" + id);
                String value = request.getParameter("valuefield_" + id);
                // A row is skipped whole if its condition is missing, its condition is the CHOOSE
                // placeholder in any letter case, or its operator or value is missing. Skipping
                // whole rows keeps the three lists the same length.
                if (condition == null || "CHOOSE".equals(condition.toUpperCase()) || value == null || operator == null) {
                    continue;
                }
                // The stored operator is whatever PMPUtils.isValidOperatorValue returns for the
                // posted one.
                operator = PMPUtils.isValidOperatorValue(operator);
                tableName.add(condition);
                criteria.add(operator);
                // For COLUMN_LONG columns of the resource or account tables, a non-numeric value
                // is stored as an empty string rather than rejected.
                if ((condition.startsWith("Ptrx_Resource@COLUMN_LONG") || condition.startsWith("Ptrx_Account@COLUMN_LONG")) && !MSPUtil.isNumeric(value)) {
                    value = "";
                }
                criteriaValue.add(value);
            }
            // If every row was skipped, nothing has been persisted yet; the method logs and
            // throws, so no group without criteria is created.
            if (tableName.isEmpty() || criteria.isEmpty() || criteriaValue.isEmpty()) {
                log.severe("Error while adding criteria group as condition or operator or value is empty.");
                throw new Exception("Harmful content has been detected.");
            }
            // The group row comes first because addGroup returns the id that the criteria rows and
            // the help-desk setting attach to.
            Long groupId = PersistenceHandler.addGroup(sysName, sysDesc, policy, userId, parent, level);
            PersistenceHandler.addGroupByCriteria(groupId, tableName, criteria, criteriaValue, andor);
            PersistenceHandler.resourceAudit(sysName + I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupAdded);
            HelpDeskUtil.updateResGroupHelpDeskDisable(groupId, noHelpDeskRetrieval, false, false, userName, ipAddress);
            // Replication runs only when MSP mode is on and the current thread carries an MSP
            // organization.
            if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                MSPReplicator.getInstance().addResourceGroupInClients(sysName, sysDesc, policy, userId, parent, level, true, tableName, criteria, criteriaValue, andor);
            }
            return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.AddUserGroup.Group__sysName_has_been", sysName), null);
        }
        return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddUserGroup.Group__sysName_already_exists", sysName), null);
    }
}
