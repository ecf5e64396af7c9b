/*
 * Resolves MSP organization-range and language variables for resource-group views, refuses the
 * super-group view to users who are not super admins, and builds LIKE search criteria itself only
 * for the default database, leaving MSSQL and PostgreSQL to the superclass. MSP variable names map
 * to table columns through a static table that MSPUtil fills and that every instance of the class
 * shares.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class ResourceGroupViewController extends PMPEmberFilterSqlViewController {
	/**
	 * Maps each MSPCRITERIA_ variable name to the column its organization range applies to.
	 */
	private static Hashtable<String,String> mspCriteriaDetails = new Hashtable<>();

	@Override
	public String getVariableValue(ViewContext vc, String variablename)
	{
		HttpServletRequest request = vc.getRequest();
		vc.getModel().getViewName();
		
		if(variablename!=null && variablename.startsWith("MSPCRITERIA_"))
		{
			// The map is reloaded only while it is null or empty; once filled it is reused by
			// later calls.
			if(mspCriteriaDetails==null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size()==0)
			{
				mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
			}
			
			String mspCriteria = "(1 = 1)";
			// When MSP is off or the name is unknown, the result is the no-op (1 = 1). Otherwise,
			// for a mapped column T.RID and an org range {1000, 1999}, the result is (T.RID
			// BETWEEN '1000' AND '1999').
			if(MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variablename))
			{
				String tableColumn = mspCriteriaDetails.get(variablename);
				Long startId = null;
				Long endId = null;
				
				Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				startId = idRange[0];
				endId = idRange[1];
				mspCriteria =  "("+tableColumn+" BETWEEN '"+startId+"' AND '"+endId+"')";
			}
			return mspCriteria;
		}else if (variablename != null && variablename.equals("LANGUAGEID")) {		
			// Requests without a principal pass an empty user name to the language lookup.
			String userName = "";
			if (request.getUserPrincipal() != null) {
				userName = request.getUserPrincipal().getName();
			}
			String langId = I18NUtil.getLanguageId(userName);
			return langId;
		}		
		return super.getVariableValue(vc, variablename);
	}
	
	@Override
	public String getSQLString(ViewContext vc) throws Exception
	{
		vc.getRequest();
		String viewName = vc.getModel().getViewName();
		// The user id is read for every view, before the superclass query is built.
		long userId = AuthUtil.getUserCredential().getUserId();
				
		String sqlQuery = super.getSQLString(vc);
		// For SuperGroupView, a user who is not a super admin and a failed admin check both end in
		// the same exception, so no query is returned in either case.
		if(viewName != null && viewName.equals("SuperGroupView")) {
			boolean isSuperAdmin = false;
			try {
				isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				if(!isSuperAdmin) {
					throw new Exception("User does not have permission to view this page");
				}
			}catch(Exception e) {
				throw new Exception("User does not have permission to view this page");
			}			
		}
		return sqlQuery;
	}
	
	@Override
	/* Overridden for to encode the string before sql query formation
	 * So that any of the MYSQL special characters in the input 
	 * is changed into respective escaped value present in MYSQL. 
	 * e.g% is converted into \%
	 */
	public String getSearchCriteria(ViewContext viewContext) 
	{
		// Unlike ResourceGroupSqlController, values are split without a limit, which drops
		// trailing empty entries, and the loop stops at the shorter list. For example, columns a,b
		// with the single value x give one condition.
		if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
			String search_col = (String)viewContext.getURLStateParameter("SEARCH_COLUMN");
			if(search_col==null)
				search_col  = (String)viewContext.getStateParameter("SEARCH_COLUMN");
			String search_value = (String)viewContext.getURLStateParameter("SEARCH_VALUE");
			if(search_value==null)
				search_value  = (String)viewContext.getStateParameter("SEARCH_VALUE");
			if(search_col!=null && search_value!=null){
				String[] columnNames = search_col.split(",");
				String[] columnValues = search_value.split(",");
				int colSize = Math.min(columnNames.length, columnValues.length);
				int count = 0;
				StringBuilder criteriaString  = new StringBuilder();
				while (count < colSize) {
					String valueMatch = "%" + columnValues[count] + "%";
					if(count > 0)
						criteriaString.append(" && ");
					valueMatch=ClientUtil.escapeSpecialCharacters(valueMatch);
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
					criteriaString.append(" CAST(" + quoteIdentifier(columnNames[count]) + " AS CHAR) ")
					.append(" LIKE " + "\"").append(valueMatch).append('"');

					count++;
				}   		
				viewContext.setStateParameter("SEARCH_COLUMN", search_col);
				viewContext.setStateParameter("SEARCH_VALUE", search_value);
				viewContext.setURLStateParameter("SEARCH_COLUMN", search_col);
				viewContext.setURLStateParameter("SEARCH_VALUE", search_value);
				return criteriaString.toString();
			}
			else
				return "(1 = 1)";
		}else{
			return super.getSearchCriteria(viewContext);
		}
	}

	/**
	 * Backtick-quotes the trimmed name and doubles any backtick inside it, so a`b becomes `a``b`.
	 */
	private static String quoteIdentifier(String name)
	{
		return "`" + name.trim().replace("`", "``") + "`";
	}
}
