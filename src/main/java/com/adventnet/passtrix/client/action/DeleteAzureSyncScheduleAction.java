/*
 * Deletes the Azure AD synchronization schedules listed in "SYNCID". For each id it removes the
 * Ptrx_AzureADSyncDetails rows whose SYNC_ID matches, then calls AzureADUtil.deleteSyncSchedule
 * with the parsed id. Any exception stops the loop, so ids handled before the failing one stay
 * deleted, and the error message replaces the success message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteAzureSyncScheduleAction extends Action
{

    public void execute ( ActionContext context,HttpServletRequest request,HttpServletResponse response ) throws Exception 
    {
        String[] ids = request.getParameterValues("SYNCID");
        String netResult = I18NUserUtil.getMsg("java.DeleteSyncScheduleAction.Synchronization_Schedule_Deleted_Successfully");
        boolean isSuccess = true;
        try
        {
            // A missing SYNCID parameter leaves ids null, and the length access throws; the catch
            // reports that as a failed delete. The row delete runs before Long.parseLong, so for a
            // non-numeric id the row delete is attempted before the parse fails.
            for(int i=0; i<ids.length; i++)
            {
                Criteria crit1 = new Criteria(new Column("Ptrx_AzureADSyncDetails", "SYNC_ID"), ids[i], QueryConstants.EQUAL);
                PersistenceHandler.delete(crit1);
                AzureADUtil.deleteSyncSchedule(Long.parseLong(ids[i]), request);
            }
            }
        catch(Exception ex)
        {
            ex.printStackTrace();
            isSuccess = false;
            netResult = I18NUserUtil.getMsg("java.DeleteSyncScheduleAction.Error_in_Deleting_Synchronization_Schedule");
        }
        WebViewAPI.sendResponse(request,response,isSuccess,netResult,null);
    }
}
