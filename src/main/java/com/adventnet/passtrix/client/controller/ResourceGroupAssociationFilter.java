/*
 * Builds the SQL for the ResGrpAssociationView view by wrapping the base criteria query in layers:
 * first a DISTINCT projection of resource columns filtered by the search criteria, then, depending
 * on the TYPE request parameter, an inner join or a NOT IN filter against
 * Ptrx_ResourceGroupMembers for the GROUPID parameter. PostgreSQL gets double-quoted column names
 * and other databases get unquoted ones. Any other view name returns the base query unchanged.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.PersistenceHandler;

import javax.servlet.http.HttpServletRequest;

public class ResourceGroupAssociationFilter extends CriteriaGroupFilter
{

	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception
	{
		HttpServletRequest request = viewCtx.getRequest();
		String viewName = viewCtx.getModel().getViewName();
		// The criteria are read before the base SQL is fetched; a null result means the projection
		// gets no WHERE clause at all.
		String searchCriteria = super.getSearchCriteria(viewCtx);
		String sqlQuery = super.getSQLString(viewCtx);
		String type = request.getParameter("TYPE");
		String groupId = request.getParameter("GROUPID");

		// only a numeric group id may go into the query
		if (groupId != null && !groupId.matches("-?\\d+"))
		{
			// The null id is concatenated as the word null, so GROUPID=null matches no member row:
			// associated then returns no rows and dissociated returns every searched row.
			groupId = null;
		}

		if ("ResGrpAssociationView".equals(viewName)) {
			if (PersistenceHandler.isPGSQL) {
				sqlQuery = "SELECT distinct mainQuery.\"RESOURCEID\", \"RESOURCENAME\", \"RESOURCEDESC\", \"DOMAINNAME\", \"IPADDRESS\", \"RESOURCEURL\", \"OSID\", \"OPERATINGSYSTEM\", \"ICON\" FROM ( " + sqlQuery + " ) as mainQuery ";

				if (searchCriteria != null)
				{
					sqlQuery += " where " + searchCriteria;
				}

				// A TYPE other than associated or dissociated, or a missing one, returns the
				// searched projection with no group filter.
				if ("associated".equals(type))
				{
					sqlQuery = "SELECT distinct fullquery.\"RESOURCEID\", \"RESOURCENAME\", \"RESOURCEDESC\", \"DOMAINNAME\", \"IPADDRESS\", \"RESOURCEURL\", \"OSID\", \"OPERATINGSYSTEM\", \"ICON\" from ( " + sqlQuery + " ) as fullquery inner join Ptrx_ResourceGroupMembers on fullquery.\"RESOURCEID\"=Ptrx_ResourceGroupMembers.RESOURCEID where Ptrx_ResourceGroupMembers.GROUPID=" + groupId;
				}
				else if ("dissociated".equals(type))
				{
					sqlQuery = "SELECT distinct fullquery.\"RESOURCEID\", \"RESOURCENAME\", \"RESOURCEDESC\", \"DOMAINNAME\", \"IPADDRESS\", \"RESOURCEURL\", \"OSID\", \"OPERATINGSYSTEM\", \"ICON\" from ( " + sqlQuery + " ) as fullquery where fullquery.\"RESOURCEID\" NOT IN (select Ptrx_ResourceGroupMembers.RESOURCEID from Ptrx_ResourceGroupMembers where Ptrx_ResourceGroupMembers.GROUPID=" + groupId + ")";
				}
			} else {
				sqlQuery = "SELECT DISTINCT mainQuery.RESOURCEID as RESOURCEID, RESOURCENAME, RESOURCEDESC, DOMAINNAME, IPADDRESS, RESOURCEURL, OSID, OPERATINGSYSTEM, ICON from ( " + sqlQuery + " ) as mainQuery ";

				if (searchCriteria != null)
				{
					sqlQuery += " WHERE " + searchCriteria;
				}

				if ("associated".equals(type))
				{
					// Here the group id sits in the join condition rather than a WHERE clause; for
					// an inner join both forms keep the same rows.
					sqlQuery = "SELECT DISTINCT fullquery.RESOURCEID as RESOURCEID, RESOURCENAME, RESOURCEDESC, DOMAINNAME, IPADDRESS, RESOURCEURL, OSID, OPERATINGSYSTEM, ICON from ( " + sqlQuery + " ) as fullquery inner join Ptrx_ResourceGroupMembers ON fullquery.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID and Ptrx_ResourceGroupMembers.GROUPID=" + groupId;
				}
				else if ("dissociated".equals(type))
				{
					sqlQuery = "SELECT DISTINCT fullquery.RESOURCEID as RESOURCEID, RESOURCENAME, RESOURCEDESC, DOMAINNAME, IPADDRESS, RESOURCEURL, OSID, OPERATINGSYSTEM, ICON from ( " + sqlQuery + " ) as fullquery where fullquery.RESOURCEID NOT IN (select Ptrx_ResourceGroupMembers.RESOURCEID from Ptrx_ResourceGroupMembers where Ptrx_ResourceGroupMembers.GROUPID=" + groupId + ")";
				}
			}
		}

		return sqlQuery;
	}
}
