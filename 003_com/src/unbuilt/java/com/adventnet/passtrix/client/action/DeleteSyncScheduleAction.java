/*
 * Clears the Active Directory sync schedules of the domains named in DOMAINID. For each domain
 * that has a default domain set, it zeroes the interval in Ptrx_ADSyncDetails and clears the sync
 * table details for both flag values. It then deletes the schedule through ActiveDirectoryUtil.
 * Any exception ends the loop and turns the reply into an error.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteSyncScheduleAction extends Action {
    
    private static Logger log=Logger.getLogger(DeleteSyncScheduleAction.class.getName());
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
                HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        String[] ids = AuthorizationUtil.getParameterValues(request,"DOMAINID");
        ClientUtil.getRemoteHost(request.getRemoteAddr());
        request.getUserPrincipal().getName();
        String netResult = I18N.getMsg("java.DeleteSyncScheduleAction.Synchronization_Schedule_Deleted_Successfully");
        boolean isSuccess = true;
        try
        {
        for (int i=0; i<ids.length;i++)
        {
            String domain =null;
            // A non-numeric id throws here and is handled by the catch below as a failed delete.
            Long domainId = Long.valueOf(ids[i]);
            DataObject domainDO = (DataObject)PersistenceHandler.getObjects("ActiveDirectoryInfo", "AD_ID",ids[i]);
            // If several rows match, domain ends up holding the DEFAULTDOMAIN of the last one.
            Iterator it = domainDO.getRows("ActiveDirectoryInfo");
             while(it.hasNext())
            {
                Row rw = (Row) it.next();
                domain = (String) rw.get("DEFAULTDOMAIN");
            }
               // Domains with no matching row, or with a null DEFAULTDOMAIN, are skipped without
               // an error.
               if(domain != null)
            {
                Column column=new Column("ActiveDirectoryInfo","AD_ID");
                            Criteria crit=new Criteria(column,ids[i],QueryConstants.EQUAL);
                            DataObject dataObj=PersistenceHandler.getObjects("ActiveDirectoryInfo",crit);
                            // The domain is looked up again with a criteria query, and the
                            // interval update runs only when that query returns
                            // ActiveDirectoryInfo rows.
                            if (dataObj.containsTable("ActiveDirectoryInfo") )
                            {
                                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ADSyncDetails");
                        
                                Criteria crit1 = new Criteria(new Column("Ptrx_ADSyncDetails", "DOMAIN_ID"), ids[i], QueryConstants.EQUAL); // No I18N
                        
                                query.setCriteria(crit1);
                        
                                // DAYS, HOURS and MINS are all set to 0 for the rows whose
                                // DOMAIN_ID equals this id.
                                query.setUpdateColumn("DAYS", 0);
                        
                                query.setUpdateColumn("HOURS", 0);
                        
                                query.setUpdateColumn("MINS", 0);
                        
                                PersistenceHandler.persistence.update(query);

                            } 
                            // This is called with true and then with false, covering both flag
                            // values, before the schedule itself is removed.
                            ActiveDirectoryUtil.clearSyncTableDetails(true,Long.parseLong(ids[i]));
                            ActiveDirectoryUtil.clearSyncTableDetails(false,Long.parseLong(ids[i]));
                            ActiveDirectoryUtil.deleteSyncSchedule(domainId,request);

            }          
            
        }
        }
        catch(Exception ex)
        {
            // The loop stops at the first exception and domains handled earlier are not revisited.
            // The reply carries false and the error text.
            ex.printStackTrace();
            isSuccess = false;
            netResult = I18N.getMsg("java.DeleteSyncScheduleAction.Error_in_Deleting_Synchronization_Schedule");
        }

     return WebViewAPI.sendResponse(request, response, isSuccess, netResult, null);
    }
}
