/*
 * Scopes the current thread to an organization before a gateway result is handled.
 */
package com.adventnet.passtrix.appgateway.postprocessor;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;

/** What every gateway result handler does first: work in the organization the task was sent for. */
public class AGFallbackCommonService {

    /** Sets the organization of the current thread when MSP is enabled and orgId is given. */
    public void setOrgIdInThreadLocal(String orgId) {
        // Without MSP, or with a null or empty id, the thread state is left as it was. Otherwise
        // the thread is marked as a client call, and organization filtering stays on.
        if (MSPUtil.isMSPEnabled && orgId != null && !orgId.isEmpty()) {
            PMPThreadLocal.setIsClientCall("true");
            PMPThreadLocal.setSkipOrganizationFilter("false");
            PMPThreadLocal.setOrganization(orgId);
        }
    }
}
