/*
 * Filters the resource list shown when associating resources with a landing server, so that a
 * landing server's name can be searched even though the base view does not carry it.
 * getSearchCriteria sets aside any search on LANDINGSERVERNAME, and updateViewModel loads the
 * resources to exclude; both are kept in instance fields. getSQLString then wraps the base query
 * in nested selects that join in the landing server name, apply the exclusions, reapply the saved
 * search, and narrow to associated or dissociated rows. Because these methods share per-instance
 * state, getSQLString sees whatever the latest calls left in the fields.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class LandingServerFilter extends CriteriaGroupFilter
{
    /**
     * Search criteria that mention LANDINGSERVERNAME, kept so they can be applied only after the
     * outer query exposes that column; null when the current search does not use it.
     */
    private String searchCrit;
    /**
     * Resource ids to leave out of the list, as returned by LandingServerUtils; null until
     * updateViewModel has filled it.
     */
    private ArrayList invalidResources;
    @Override
    public String getSearchCriteria(ViewContext viewCtx)
	{
		String searchCriteria = super.getSearchCriteria(viewCtx);
        // Swaps the criteria for the always-true "(1 = 1)" because the base query has no landing
        // server name column, so the real filter would fail there; getSQLString later appends the
        // saved text to the wrapping query.
        if(searchCriteria.contains("LANDINGSERVERNAME"))
		{
			this.searchCrit = searchCriteria;
			searchCriteria="(1 = 1)";
		} 
        else
		{
			this.searchCrit = null;
		}
		return searchCriteria;
	} 
	
	 @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
	 {
		HttpServletRequest request = viewCtx.getRequest();
        String type = request.getParameter("TYPE");
        String landingServerId = request.getParameter("LANDINGSERVERID");	
        // The exclusion list is only reloaded when TYPE is not "associated"; otherwise the field
        // keeps whatever an earlier call on this instance stored.
        if(!"associated".equals(type))
        {
          this.invalidResources=LandingServerUtils.getInvalidLandingServerResources(Long.valueOf(landingServerId), request);
        }
        super.updateViewModel(viewCtx);	
	}

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception 
	{
        HttpServletRequest request = viewCtx.getRequest();
        String curViewName=request.getParameter("VIEWNAME");
        String landingServerId = request.getParameter("LANDINGSERVERID");
        String type=request.getParameter("TYPE");
		String view=viewCtx.getModel().getViewName();
        String sqlQuery = super.getSQLString(viewCtx);
		String userName=null;
		// The user name comes from the request principal when there is one, else from the numeric
		// LOGGEDINUSERID request attribute, which must then be present and parse as a long.
		if(request.getUserPrincipal()!=null)
		{
		  userName = request.getUserPrincipal().getName();
		}
		else
		{
		  Long userId=Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
		  userName=PMPUtils.getUserName(userId);
		}
                               Long userId=PersistenceHandler.getUserId(userName);
		// Only this view gets the rewrite; any other view returns the base query unchanged.
		if("LSResAssociationView".equals(view))
		{
					ArrayList landingServerResIds=LandingServerUtils.getLandingServerResourceIds(Long.valueOf(landingServerId));
		            StringBuilder criteria=new StringBuilder();
					int size=landingServerResIds.size();
					// Builds an SQL IN list of the DNS names of resources already tied to this
					// landing server, e.g. names a, b, c give "('a','b','c')" and a single name a
					// gives "('a')".
					for(int i=0;i<size;i++)
					{
						Long resId=(Long)landingServerResIds.get(i);
						String dnsName=ResourceUtils.getDNSName(resId);
						if(size==1)
						{
							criteria=criteria.append("('"+dnsName+"')");
							continue;
						}
						else
						{
							if(i==0)
								criteria=criteria.append("('"+dnsName+"',");
							else if(i==size-1)
								criteria=criteria.append("'"+dnsName+"')");
							else
							criteria=criteria.append("'"+dnsName+"',");
							}
					}
		
					// Builds a numeric IN list the same way, e.g. ids 10, 20, 30 give
					// "(10,20,30)"; size stays 0 when there is nothing to exclude, which skips the
					// loop and the NOT IN clause below.
					StringBuilder invalidResCriteria =new StringBuilder();
					String resCriteria="";
					size=0;
					if(this.invalidResources !=null){
						 size=this.invalidResources.size();
					}
					for(int i=0;i<size;i++)
					{
						Long resId=(Long)this.invalidResources.get(i);
						if(size==1)
						{
							invalidResCriteria =invalidResCriteria.append("("+resId+")");
							continue;
						}
						else
						{
						if(i==0)
							invalidResCriteria=invalidResCriteria.append("("+resId+",");
						else if(i==size-1)
							invalidResCriteria=invalidResCriteria.append(resId+")");
						else
							invalidResCriteria=invalidResCriteria.append(resId+",");
						}
					}
				
				
					 // Both branches build the same three layers; this one quotes the derived
					 // table's column names so PostgreSQL matches their uppercase spelling.
					 if(PersistenceHandler.isPGSQL)
						 {
							if(size!=0)
							{
							 resCriteria=" and test.\"RESOURCEID\" NOT IN "+invalidResCriteria;
							}
							// Innermost layer: left joins the landing server order to get each
							// resource's landing server name, and drops resources whose IP matches
							// a listed DNS name, excluded ids, blank IPs and operating systems
							// outside the supported list.
							sqlQuery="SELECT distinct test.\"RESOURCEID\", \"RESOURCENAME\", \"RESOURCEDESC\", \"DOMAINNAME\", \"IPADDRESS\", \"RESOURCEURL\", \"OSID\", \"OPERATINGSYSTEM\", \"ICON\", Ptrx_LandingServers.LANDINGSERVERNAME as \"LANDINGSERVERNAME\" from ( "+sqlQuery+" ) as test left join Ptrx_LSResAssociation on test.\"RESOURCEID\"=Ptrx_LSResAssociation.RESOURCEID left join Ptrx_LandingServerOrder on test.\"RESOURCEID\"=Ptrx_LandingServerOrder.RESOURCEID left join Ptrx_LandingServers on Ptrx_LandingServerOrder.LANDINGSERVERID=Ptrx_LandingServers.LANDINGSERVERID where test.\"IPADDRESS\" NOT IN "+criteria+resCriteria+" and \"IPADDRESS\" NOT LIKE '' and \"OPERATINGSYSTEM\" IN "+LandingServerUtils.getSSHTelnetSupportedResTypes();
							// Wraps the result again so that LANDINGSERVERNAME is a plain column
							// the saved search text can refer to.
							sqlQuery="SELECT \"RESOURCEID\", \"RESOURCENAME\", \"RESOURCEDESC\", \"DOMAINNAME\", \"IPADDRESS\", \"RESOURCEURL\", \"OSID\", \"OPERATINGSYSTEM\", \"ICON\", \"LANDINGSERVERNAME\" FROM ( "+sqlQuery+" ) as manageQuery";                           
						if(this.searchCrit !=null)
							{
							sqlQuery=sqlQuery+" where "+this.searchCrit;
							}
					     // Outer layer: "associated" keeps only resources linked to this landing
					     // server, "dissociated" keeps only those not linked; any other TYPE
					     // leaves the query unfiltered by association.
					     if("associated".equals(type))
						{
							sqlQuery = "SELECT distinct mainquery.\"RESOURCEID\", \"RESOURCENAME\", \"RESOURCEDESC\", \"DOMAINNAME\", \"IPADDRESS\", \"RESOURCEURL\", \"OSID\", \"OPERATINGSYSTEM\", \"ICON\", \"LANDINGSERVERNAME\" from ( "+sqlQuery+" ) as mainquery inner join Ptrx_LSResAssociation on mainquery.\"RESOURCEID\"=Ptrx_LSResAssociation.RESOURCEID and Ptrx_LSResAssociation.LANDINGSERVERID="+landingServerId+"";
						}
						else if("dissociated".equals(type))
						{
							sqlQuery = "SELECT distinct mainquery.\"RESOURCEID\", \"RESOURCENAME\", \"RESOURCEDESC\", \"DOMAINNAME\", \"IPADDRESS\", \"RESOURCEURL\", \"OSID\", \"OPERATINGSYSTEM\", \"ICON\", \"LANDINGSERVERNAME\" from ( "+sqlQuery+" ) as mainquery where mainquery.\"RESOURCEID\" NOT IN (select Ptrx_LSResAssociation.RESOURCEID from Ptrx_LSResAssociation where Ptrx_LSResAssociation.LANDINGSERVERID="+landingServerId+")";
						}
						
					   
					 
					 }
			 else
				 {
					 // Same layers as above, with unquoted column names for other databases.
					 if(size!=0)
							{
							 resCriteria=" and test.RESOURCEID NOT IN "+invalidResCriteria;
							}
							sqlQuery="SELECT DISTINCT test.RESOURCEID as RESOURCEID, RESOURCENAME, RESOURCEDESC, DOMAINNAME, IPADDRESS, RESOURCEURL, OSID, OPERATINGSYSTEM, ICON, Ptrx_LandingServers.LANDINGSERVERNAME AS LANDINGSERVERNAME from ( "+sqlQuery+" ) as test left join Ptrx_LSResAssociation on test.RESOURCEID=Ptrx_LSResAssociation.RESOURCEID left join Ptrx_LandingServerOrder on test.RESOURCEID=Ptrx_LandingServerOrder.RESOURCEID left join Ptrx_LandingServers on Ptrx_LandingServerOrder.LANDINGSERVERID=Ptrx_LandingServers.LANDINGSERVERID where test.IPADDRESS NOT IN "+criteria+resCriteria+" AND IPADDRESS NOT LIKE '' AND OPERATINGSYSTEM IN "+LandingServerUtils.getSSHTelnetSupportedResTypes();
							sqlQuery="SELECT RESOURCEID, RESOURCENAME, RESOURCEDESC, DOMAINNAME, IPADDRESS, RESOURCEURL, OSID, OPERATINGSYSTEM, ICON, LANDINGSERVERNAME FROM ( "+sqlQuery+" ) as manageQuery";

						if(this.searchCrit !=null)
							{
							sqlQuery=sqlQuery+" WHERE "+this.searchCrit;
							}
					     if("associated".equals(type))
						{
							sqlQuery = "SELECT DISTINCT mainquery.RESOURCEID as RESOURCEID, RESOURCENAME, RESOURCEDESC, DOMAINNAME, IPADDRESS, RESOURCEURL, OSID, OPERATINGSYSTEM, ICON, LANDINGSERVERNAME from ( "+sqlQuery+" ) as mainquery inner join Ptrx_LSResAssociation ON mainquery.RESOURCEID=Ptrx_LSResAssociation.RESOURCEID and Ptrx_LSResAssociation.LANDINGSERVERID="+landingServerId+"";
						}
						else if("dissociated".equals(type))
						{
							sqlQuery = "SELECT DISTINCT mainquery.RESOURCEID as RESOURCEID, RESOURCENAME, RESOURCEDESC, DOMAINNAME, IPADDRESS, RESOURCEURL, OSID, OPERATINGSYSTEM, ICON, LANDINGSERVERNAME from ( "+sqlQuery+" ) as mainquery where mainquery.RESOURCEID NOT IN (select Ptrx_LSResAssociation.RESOURCEID from Ptrx_LSResAssociation where Ptrx_LSResAssociation.LANDINGSERVERID="+landingServerId+")";
						}
		
				 }
		}
            // For views other than the association view this is the base query untouched.
            return sqlQuery;
    }
	
}
