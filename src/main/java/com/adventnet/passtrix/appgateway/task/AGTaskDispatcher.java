/*
 * Routes jobs to application gateways through one shared instance. The static block registers two
 * fallback result handlers with the task engine when the class is first loaded. Password change
 * and verify jobs go to the job handler's own dispatch methods. Every other type, DISCOVERY
 * included, gets basic credentials appended and is then sent by the task builder to the gateway of
 * the job's resource.
 */
package com.adventnet.passtrix.appgateway.task;

import com.adventnet.passtrix.appgateway.postprocessor.windowsdomain.WindowsDomainADGroupFetchFallback;
import com.adventnet.passtrix.appgateway.postprocessor.windowsdomain.WindowsDomainAccountDiscoveryFallback;
import com.calvodex.appgateway.cli.components.task.AgTaskEngine;

import java.util.Properties;

import org.json.JSONObject;

/** Entry point of the program's jobs for application gateways; registers the result handlers. */
public class AGTaskDispatcher {

    private static final AGTaskDispatcher INSTANCE = new AGTaskDispatcher();
    private final AppGatewayJobHandler jobHandler = new AppGatewayJobHandlerImpl();

    static {
        // Registration runs in class initialisation, which the JVM performs once, so concurrent
        // getInstance calls never register the handlers twice.
        AgTaskEngine.registerHandler("AD Group Retrieval", new WindowsDomainADGroupFetchFallback());
        AgTaskEngine.registerHandler("WindowsDomainAccountDiscovery", new WindowsDomainAccountDiscoveryFallback());
    }

    public static AGTaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchDiscoveryJobToAppGateway(Long discoveryInstanceId, JSONObject data, String taskName) {
        jobHandler.dispatchAccountDiscoveryJob(discoveryInstanceId, data, taskName);
    }

    /**
     * Discovery jobs reach the handler's discovery method only through
     * dispatchDiscoveryJobToAppGateway. Passed here with the DISCOVERY type, they take the generic
     * path below.
     */
    public void dispatchJobToAppGateway(JSONObject data, Properties prop, String taskName, AppGatewayJobType jobType) {
        if (jobType == AppGatewayJobType.CHANGE_PASSWORD) {
            jobHandler.dispatchResetJob(data, prop, taskName);
        } else if (jobType == AppGatewayJobType.VERIFY) {
            jobHandler.dispatchVerifyJob(data, prop, taskName);
        } else {
            jobHandler.appendBasicCredentials(data, prop, taskName);
            AppGatewayTaskBuilder.sendJobtoAppGateway(data, taskName);
        }
    }
}
