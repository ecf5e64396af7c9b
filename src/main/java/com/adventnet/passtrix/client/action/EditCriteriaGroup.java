/*
 * Updates a resource group defined by criteria. It first reads the group's stored criteria and
 * match logic, then builds new parallel lists of column, operator and value from numbered
 * condition_, operator_ and valuefield_ request parameters. Before and after criteria are turned
 * into readable text for the audit reason. Old members and criteria are then replaced, the group
 * record is updated, and help-desk retrieval is set. When MSP is enabled and the thread belongs to
 * an MSP organisation, the edit is also copied to clients.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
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
import com.adventnet.passtrix.utils.AuthorizationUtil;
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

/**
 * This class is used to Edit Criteria Group
 * 
 * @see com.adventnet.client.view.web.DefaultViewController
 */

public class EditCriteriaGroup extends DefaultViewController implements WebConstants{

    private static Logger log=Logger.getLogger(EditCriteriaGroup.class.getName());

    public ActionForward processViewEvent(ViewContext viewCtx,HttpServletRequest request,HttpServletResponse response,String eventType)throws Exception
    {
		String sysName = request.getParameter("group");
		String sysId =  request.getParameter("GROUPID");
		// The old table names, operators and values are read as three lists that share an index,
		// so the audit text further down can pair them by position.
		ArrayList oldTableName = PersistenceHandler.getCriteriaTableName(new Long(sysId));
		ArrayList oldCriteria = PersistenceHandler.getGroupCriteria(new Long(sysId));
		ArrayList oldCriteriaValue = PersistenceHandler.getCriteriaValue(new Long(sysId));
		String oldLogic = PersistenceHandler.getCriteriaLogic(new Long(sysId));
		ArrayList<String> oldValues = new ArrayList<>();
		String oldValueString = new String();
		String newValueString = new String();
		// Group id 1 cannot be edited: the attempt is audited as unauthorized and refused before
		// anything is written.
		if(new Long(sysId).longValue() == 1L)
		{
			AuthorizationUtil.unauthorizedAccessAudit(request);
			return WebViewAPI.sendResponse(request, response, false, AuditConstants.accessForbidden, null);
		}

		String noHelpDeskRetrievalParam = request.getParameter("NoHelpDeskRetrieval");
		boolean  noHelpDeskRetrieval = false;
		if( noHelpDeskRetrievalParam != null && noHelpDeskRetrievalParam.equals("on") )
			noHelpDeskRetrieval = true;
		boolean isSuccess=true;
		String userName=request.getUserPrincipal().getName();
		Long userId=PersistenceHandler.getUserId(request);
		String sysDesc=request.getParameter("desc");
		String policy = request.getParameter("RuleCriteria");
		
		String ipAddress=ClientUtil.getRemoteHost(request);
		String viewName=viewCtx.getModel().getViewName();
		Long criteriaLen = new Long(request.getParameter("len"));
		
		Set<String> paramsKeySet = request.getParameterMap().keySet();
		// Row numbers are taken from parameter names that contain condition_ followed by digits,
		// with duplicates removed and the result sorted with SortUtil's comparator. For example,
		// condition_2 and condition_7 give rows "2" and "7", which then read operator_2,
		// valuefield_2 and so on.
		String patternToMatch = "condition_(\\d+)";
		Pattern pattern = Pattern.compile(patternToMatch);
		List<String> validIdNumbers = paramsKeySet.stream()
										.map(pattern::matcher)
										.filter(Matcher::find)
										.map(matcher -> matcher.group(1))
										.distinct()
										.sorted(new SortUtil.StringSortComparatorWithInteger())
										.collect(Collectors.toList());
	
		// Match logic defaults to and; only the exact value or switches it to or.
		String logic = "and";
		String temp = request.getParameter("andor");
		if(temp!=null && temp.equals("or"))
			logic = "or";
		
		ArrayList tableName = new ArrayList();
		ArrayList criteria = new ArrayList();
		ArrayList criteriaValue = new ArrayList();
		
		long parent =  new Long(request.getParameter("Parent"));;
		long level = 0;
		// A parent of 0 keeps the group at level 0; otherwise the level is looked up from the
		// parent group.
		if(parent!=0)
		{
			level = NestedGroupUtils.getParentLevel(parent);
		}
		
		ArrayList<String> newValues = new ArrayList<>();
		for(String id:validIdNumbers)
		{
			String condition = request.getParameter("condition_"+id);
			String operator = request.getParameter("operator_"+id);
			String value = request.getParameter("valuefield_"+id);		
			operator = PMPUtils.isValidOperatorValue(operator);
			// A row is skipped when its condition is missing or CHOOSE (in any case) or its value
			// is missing. The column, operator and value are added together, so the three lists
			// stay aligned by index.
			if(condition != null && !"CHOOSE".equals(condition.toUpperCase()) && value != null)
			{
				tableName.add(condition);
				criteria.add(operator);
				// For COLUMN_LONG columns, a non-numeric value is stored as an empty string.
				if((condition.startsWith("Ptrx_Resource@COLUMN_LONG") || condition.startsWith("Ptrx_Account@COLUMN_LONG")) && !MSPUtil.isNumeric(value)) { // prevent invalid input values from being sent to db
					value = "";
				}
				criteriaValue.add(value);
				// The audit line uses the text after "@" in the condition. For example, a
				// condition X@NAME with operator op and value v gives "NAME op v".
				String newCriteriaString = new StringBuilder(condition.substring(condition.indexOf("@")+1, condition.length())).append(" ").append(operator).append(" ").append(value).toString();
				newValues.add(newCriteriaString);
			}
		}
		for(int index=0; index < oldTableName.size(); index++)
		{
			String columnName = (String) oldTableName.get(index);
			columnName = columnName.substring(columnName.indexOf("@")+1, columnName.length());
			String oldCriteriaString = new StringBuilder(columnName).append(" ").append((String)oldCriteria.get(index)).append(" ").append((String)oldCriteriaValue.get(index)).toString();
			oldValues.add(oldCriteriaString);
		}
		if("and".equalsIgnoreCase(oldLogic))
		{
			oldValueString = new StringBuilder(I18NUtil.getMsg("java.criteria_group.match_all")).append(" ").append(oldValues.toString()).toString();
		}
		else
		{
			oldValueString = new StringBuilder(I18NUtil.getMsg("java.criteria_group.match_any")).append(" ").append(oldValues.toString()).toString();
		}

		if("and".equalsIgnoreCase(logic))
		{
			newValueString = new StringBuilder(I18NUtil.getMsg("java.criteria_group.match_all")).append(" ").append(newValues.toString()).toString();
		}
		else
		{
			newValueString = new StringBuilder(I18NUtil.getMsg("java.criteria_group.match_any")).append(" ").append(newValues.toString()).toString();
		}
		String auditReason = I18NUtil.getMsg("java.criteria_group.criteria_changed_from_to",new String[]{oldValueString, newValueString});
		// The old name is read before updateGroup so the MSP replication below receives both the
		// old and the new name. Members are cleared before the new criteria are added.
		PersistenceHandler.deleteCriteriaGroupMembers(sysId);
		String resGrpOldName = PMPUtils.getGroupName(new Long(sysId));
		PersistenceHandler.updateGroup(sysName,sysDesc, policy, new Long(sysId), parent, level);
		PersistenceHandler.addGroupByCriteria(new Long(sysId),tableName, criteria, criteriaValue, logic);
		PersistenceHandler.resourceAudit(sysName+I18NUserUtil.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"),userName, ipAddress, AuditConstants.resourceGroupModified, auditReason);
		HelpDeskUtil.updateResGroupHelpDeskDisable( new Long(sysId), noHelpDeskRetrieval, false, false, userName, ipAddress);
		
		// Client replication gets the same lists and logic that were just stored locally.
		if(MSPUtil.isMSPEnabled && (MSPUtil.isMSPOrgInThread())){
			MSPReplicator.getInstance().editResourceGroupInClients(new Long(sysId), resGrpOldName, sysName, sysDesc, policy, userId, parent, level, true, tableName, criteria, criteriaValue, logic);
		}
		
		return WebViewAPI.sendResponse(request, response, isSuccess , I18NUserUtil.getMsg("java.EditResourceGroup.Group__sysName__has", sysName), null);
    }
}
