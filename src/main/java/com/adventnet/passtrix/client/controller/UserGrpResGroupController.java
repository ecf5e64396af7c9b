/*
 * Resolves placeholder variables for user-group resource views. The base queries come from
 * UsrGrpResourceViewHandler, and some names get fixed empty values. Names starting with
 * MSPCRITERIA_ become an organization id range. The criteria map is a static field, shared by
 * every instance and thread. It is loaded on the first such request that finds it empty, then
 * reused. Unlike the similar helper in UserGroupAssociationController, the column is double-quoted
 * on PostgreSQL.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UsrGrpResourceViewHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class UserGrpResGroupController extends SqlViewController {

	/**
	 * Filled lazily from MSPUtil. Once non-empty it is never reloaded.
	 */
	private static Hashtable<String,String> mspCriteriaDetails = new Hashtable<>();
	
    /**
     * Constructs a new <code>UserGrpResGroupController</code>.
     */
    public UserGrpResGroupController() {
    }

    public String getVariableValue(ViewContext viewCtx, String variableName) {
        HttpServletRequest request = viewCtx.getRequest();
        String viewName = viewCtx.getModel().getViewName();
        String reportViewType = "";
	    String accNames = "";
        Long resId = new Long(1);
        // Only this view reads RID, which must then be numeric or parseLong throws. Other views
        // keep the default of 1.
        if(viewName.equals("UserGrpAccountSharedView")){
                resId = Long.parseLong(request.getParameter("RID"));
        }
        if (variableName != null && variableName.equals("QUERY1")) {
            String q = "";
            try {
                q = UsrGrpResourceViewHandler.getBaseQuery(request);
                // The spreadsheet view removes the exact, case-sensitive text "group by RNAME"
                // from the base query.
                if(viewName.equals("XlsUserGrpResShared")){
                    q = q.replaceAll("group by RNAME", "");
                }
            } catch (Exception ex) {
                // If building the query throws, the variable resolves to an empty string.
                ex.printStackTrace();
            }
            return q;
        }
        else if (variableName != null && variableName.equals("ACCQUERY1")) {
            String q = "";
            try {
                q = UsrGrpResourceViewHandler.getAccBaseQuery(request);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return q;
        } else if(variableName != null && variableName.equals("KEY")){
            return PMPUtils.getEnterpriseInfo();
        } else if (variableName != null && variableName.equals("CRITERIA1")) {
            return "";
        }

        else if (variableName != null && variableName.equals("ACCID")) {
                // accNames is never reassigned after its initialization, so ACCID always resolves
                // to an empty string.
                return accNames;
        }
        else if (variableName != null && variableName.startsWith("MSPCRITERIA_")) 
        {
        // The check and reload are not synchronized, so concurrent first calls may each fetch the
        // map.
        if((mspCriteriaDetails == null) || (mspCriteriaDetails.isEmpty())|| (mspCriteriaDetails.size()==0) )
        {
                mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
        }
        String mspCriteria = "(1 = 1)";
        if(MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)){
        String tableColumn = mspCriteriaDetails.get(variableName);
        if(PersistenceHandler.isPGSQL){
        		// Quoting preserves the column name's case under PostgreSQL's identifier folding.
        		tableColumn = "\""+tableColumn+"\"";
        }
        Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
		// The thread's org id must have an entry in the range map. Otherwise idRange is null and
		// the next line throws.
		Long[] idRange = orgIdRangeMap.get(orgId);
		
		Long startId = idRange[0];
		Long endId = idRange[1];
		mspCriteria = "(" + tableColumn +" BETWEEN '" + startId + "' AND '" + endId + "')";
        }
        return mspCriteria;
}
		// Names not handled above, including null, go to the superclass.
		return super.getVariableValue(viewCtx, variableName);
    }
}
