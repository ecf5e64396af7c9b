/*
 * Supplies SQL view variables named with the MSPCRITERIA_ prefix, turning them into a range
 * condition on the current organization's id block when MSP mode is on, and defers every other
 * variable to the base controller.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.HashMap;
import java.util.Hashtable;

public class MSPSqlViewController extends SqlViewController {
	/**
	 * Maps variable names to the column each restricts; shared by all instances and loaded lazily.
	 */
	private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();
	
	/**
	 * When the MSP feature is enabled, the view should display the data for the tenant 
	 * whose organization has been switched.
	 */
	@Override
	public String getVariableValue(ViewContext viewCtx, String variableName) 
	{
		if (variableName != null && variableName.startsWith("MSPCRITERIA_")) 
		{
			// Loaded on first use, and loaded again whenever it is still empty.
			if(mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0) {
				mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
			}
			// Always-true default, used when MSP is off or the variable has no mapped column.
			String mspCriteria = "(1 = 1)";
			if (MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)) 
			{
				String tableColumn = mspCriteriaDetails.get(variableName);
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				// For an organization whose range is 1000 to 1999 this yields "(column BETWEEN
				// '1000' AND '1999')", with column being the mapped table column.
				mspCriteria = "(" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "')";
			}
			return mspCriteria;
		}
		return super.getVariableValue(viewCtx, variableName);
	}
}
