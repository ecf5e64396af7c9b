/*
 * Answers an organization delete request with a fixed message saying MSP organizations cannot be
 * deleted. The ORGANIZATIONID values are read from the request, but the reply does not depend on
 * them. deleteOrganizationAndRelatedTables holds the removal steps. It deletes the rows of each
 * table listed in Ptrx_MSPSeggregatedTables whose column falls in the organization's id range. It
 * then drops the organization's audit tables, removes its conf entries and finally deletes its
 * Ptrx_OrganizationDetails row.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteOrganization extends Action{
    private final Logger out = Logger.getLogger(DeleteOrganization.class.getName());
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
     HttpServletRequest request, HttpServletResponse response)throws Exception {
        String loginUser= request.getUserPrincipal().getName();
		String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		String orgName="";
        AuthorizationUtil.getParameterValues(request, "ORGANIZATIONID");
		String orgNames = "";
		String message="";
		try
        {
                // Every request gets the same reply: a success flag of true with the cannot-delete
                // text.
                message=I18N.getMsg("java.GeneralTransformer.MSP_Organization_cannot_deleted");
                return WebViewAPI.sendResponse(request, response, true, message, null);
        }
		
        catch (Exception e){
				// This branch runs only if building the reply throws. It writes an organization
				// audit entry with an empty name and the failure constant, and the reply carries
				// false.
				message = AuditConstants.deleteOrganizationFailed;
			PersistenceHandler.organizationAudit(orgNames,loginUser,ipAddress,message,"N/A");
            e.printStackTrace ();
			return WebViewAPI.sendResponse(request, response, false, message, null);
			}
        }

    /**
     * Prints the stack trace and rethrows on any failure, and returns true otherwise.
     */
    private boolean deleteOrganizationAndRelatedTables(Long orgId)throws Exception{
        boolean result =true;
        try{

            /* Deleting the Organization Details in Ptrx_OrganizationDetails table and Filtering
                 * the records of Ptrx_* tables based on the given criteria
            */
            HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            out.finest("org id range map "+orgIdRangeMap.size());
            Long[] orgIdRange = null;
            // The range for this organization is taken from the map keyed by organization id.
            orgIdRange = (Long[])orgIdRangeMap.get(orgId);
            DataObject seggregatedTablesData = PersistenceHandler.getObjects("Ptrx_MSPSeggregatedTables", null);
            if(seggregatedTablesData != null && seggregatedTablesData.containsTable("Ptrx_MSPSeggregatedTables")){
                Iterator itr = seggregatedTablesData.getRows("Ptrx_MSPSeggregatedTables");
                Criteria crit = null;
                while(itr.hasNext())
                {
                    Row row = (Row) itr.next();
                    String tableName = (String) row.get("TABLENAME");
                    String colName = (String)row.get("COLUMNNAME");
                    // BETWEEN on the range array matches rows whose column value lies inside this
                    // organization's id range. One delete runs per listed table and column pair.
                    crit = new Criteria(new Column(tableName, colName), orgIdRange, QueryConstants.BETWEEN);
                    delete(crit);
                }
               
                result = true;
            }

            // result starts true and stays true, so the audit drop, conf cleanup and details
            // delete run even when Ptrx_MSPSeggregatedTables returns no rows.
            if(result){
               /*
		    	* Dropping the AUDIT TABLE based on org id  
		    	*/
			dropAuditTable(orgId.toString());
		
			/*
			    * Removing the org audit entries from forbidden auditlist in conf file
			*/
			OrganizationUtil.removeConfEntriesForOrg(orgId.toString());
			/*
		    	 * Deleting the PTRX_ORGANIZATIONDETAILS table 
		    	*/
			Criteria orgCrit= new Criteria(new Column("Ptrx_OrganizationDetails", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL);
		    	// The organization's own details row is removed last, after the data and audit
		    	// tables tied to it.
		    	delete(orgCrit);
            }   
            return result;
        }catch (Exception e){
            result=false;
            e.printStackTrace ();
            throw e;
        }
    }
	/* Dropping the Audit Table based on the organization id passed */
    private void dropAuditTable(String orgId) throws Exception{
		if (!HAUtils.isPMPDatabasePublished()) {
			// Database not published: drop the organization's table instances directly
			DataAccess.dropTableInstance("Ptrx_OrgRecordedSessionInfo", orgId);
			DataAccess.dropTableInstance("Ptrx_OrgUserAudit", orgId);
		} else {
			// Published database: let the HA handling remove the template tables
			HAUtils.maintainHAForTemplateTables(Long.valueOf(orgId), false);
		}
	}
	
    /**
     * Every delete goes through PersistenceHandler's shared persistence with the given criteria.
     */
    private void delete(Criteria value) throws Exception{
        PersistenceHandler.persistence.delete(value);
    }
}
