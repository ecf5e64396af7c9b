/*
 * Handles the result of an AD group retrieval task run on an application gateway by storing the
 * returned groups for the resource named in the task input. Task-level errors are only logged, and
 * sub-task errors are ignored.
 */
package com.adventnet.passtrix.appgateway.postprocessor.windowsdomain;

import com.adventnet.passtrix.appgateway.postprocessor.AGFallbackCommonService;
import com.adventnet.passtrix.domainaccounts.DiscoverDomainAccounts;
import com.calvodex.appgateway.cli.resources.dto.AgTaskResultDO;
import com.calvodex.appgateway.cli.resources.interfaces.work.AppgatewayTaskResult;
import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WindowsDomainADGroupFetchFallback implements AppgatewayTaskResult {

    private static final Logger LOGGER = Logger.getLogger(WindowsDomainADGroupFetchFallback.class.getName());
    AGFallbackCommonService fallbackCommonService = new AGFallbackCommonService();

    @Override
    public void handleTaskExecutionError(AgTaskDataObject agTaskDataObject) {
        LOGGER.log(Level.INFO, "Windows domain AD-group fetch failed on the gateway for task {0}", new Object[] {agTaskDataObject.taskId()});
    }

    @Override
    public void handleSubTaskErrorPostProcess(AgTaskDataObject agTaskDataObject) {
    }

    @Override
    public void postProcessResult(AgTaskResultDO agTaskResultDO) {

       JSONObject resultDO = agTaskResultDO.workOutputData(); 
       JSONObject inputDO = agTaskResultDO.taskJson();
       // The organization from the task input is set on this thread before storing. optString
       // yields an empty string when orgId is absent.
       fallbackCommonService.setOrgIdInThreadLocal(inputDO.optString("orgId"));
       try{
           // getLong throws when resourceId is missing or not numeric, and the catch then skips
           // storing. adGroups is null when the output has no such array, and it is passed on as
           // is.
           Long resourceId = inputDO.getLong("resourceId");
           JSONArray adGroups = resultDO.optJSONArray("adGroups");
           DiscoverDomainAccounts.storeFetchedGroups(resourceId, adGroups);
       }catch(Exception exception){
            // Failures are logged and not rethrown, so the caller sees a normal return.
            LOGGER.log(Level.INFO, exception.getMessage());
            LOGGER.log(Level.FINEST, exception.getMessage(), exception);
       } 
       
    }

    @Override
    public String taskTypeName() {
        return "AD Group Retrieval";
    }
}
