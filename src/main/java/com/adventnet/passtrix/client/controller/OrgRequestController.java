/*
 * Narrows the rows of the OrganizationRequestList table view to one organization, taken from the
 * request's ORGANIZATIONID parameter, before the inherited retrieval runs. Every other view goes
 * straight to the parent's criteria handling.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;

import java.util.logging.Logger;

public class OrgRequestController extends TableRetrieverAction implements WebConstants{
    Logger log = Logger.getLogger(OrgRequestController.class.getName());
    @Override
    public void setCriteria(SelectQuery query, ViewContext viewCtx) {
        try{
		String viewName=viewCtx.getModel().getViewName();
		if((viewName==null || !viewName.equals("OrganizationRequestList"))) {
			super.setCriteria(query, viewCtx);
			return;
		}
		Object orgId=viewCtx.getRequest().getParameter("ORGANIZATIONID");
		Criteria criteria=query.getCriteria();
		Column col= new Column("Ptrx_OrganizationAdmin","ORGANIZATIONID");
		Criteria orgIdCrit=null;
        // Without the parameter, the filter keeps every row whose admin organization is non-null,
        // instead of matching a single organization.
        if(orgId==null){
			// comparison 1: column not equal to null
			orgIdCrit=new Criteria(col,null,1);
        }else{
            // comparison 0: column equal to the given organization id
            orgIdCrit= new Criteria(col, orgId.toString(), 0);
        }
		// Joins with AND onto any criteria already on the query, so earlier filters are kept, not
		// replaced.
		if(criteria!= null){
			criteria=criteria.and(orgIdCrit);
		}else{
			criteria=orgIdCrit;
		}
        	query.setCriteria(criteria);
		super.setCriteria(query, viewCtx);
        }
        catch(Exception ex){
            log.info("Exception Occured while setCriteria");
            // Any failure, including one from the parent call, is rethrown unchecked with the
            // original exception as its cause.
            throw new RuntimeException(ex);
        }
	}

}
