/*
 * Carries the calling thread's PMPThreadLocal context into work run on another thread. Both
 * factories read the client-call flag, organization, MSP user and admin flags, organization-filter
 * skip flag, custom string and custom variables when they are called. When MSP is enabled, the
 * wrapped run sets these values on the executing thread.
 */
package com.adventnet.passtrix.fw.thread;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Threads {

    private static Logger log = Logger.getLogger(Threads.class.getName());

    /**
     * The returned Thread is not started, so the caller must call start. Context values are
     * captured when this method runs, not when the thread starts.
     */
    public static Thread createThread(final String threadName, final PMPUtils.MethodDelegation methodCaller)
    {
        final String isClientCall = PMPThreadLocal.getIsClientCall();
        final String currOrgId = MSPUtil.getOrgIdFromThreadLocal();
        final String isMSPUser = PMPThreadLocal.getIsMSPUser();
        final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
        final String skipOrgFilter = PMPThreadLocal.getSkipOrganizationFilter();
        final String customString = PMPThreadLocal.getCustomString();
        final HashMap<String, String> customVariables = PMPThreadLocal.getCustomVariables();
        Thread returnThread = new Thread(threadName)
        {
            @Override
            public void run ()
            {
                if (MSPUtil.isMSPEnabled)
                {
                    PMPThreadLocal.setIsClientCall(isClientCall);
                    PMPThreadLocal.setOrganization(currOrgId);
                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                    PMPThreadLocal.setSkipOrganizationFilter(skipOrgFilter);
                    PMPThreadLocal.setCustomString(customString);
                    PMPThreadLocal.setCustomVariables(customVariables);
                }
                try {
                   // The delegate receives a one-element array holding null. Exceptions it throws
                   // are logged and do not escape the thread.
                   methodCaller.callThisMethod(new Object[]{null});
                }
                catch(Exception e){
                    log.log(Level.SEVERE,e.getMessage(),e);
                }
                finally
                {
                    // Organization settings are cleared only under MSP, matching the condition
                    // under which they were set. Custom variables are cleared in every case.
                    if (MSPUtil.isMSPEnabled)
                    {
                        PMPThreadLocal.clearClientThreadSettings();
                    }
                    PMPThreadLocal.clearCustomVariablesFromThread();
                }
            }

        };
        return returnThread;
    }
    
    /**
     * Unlike createThread, this wrapper has no catch and no cleanup. Exceptions from runner
     * propagate to the executing thread, and the wrapper itself does not clear the context it
     * sets.
     */
    public static Runnable createRunnable(final Runnable runner)
    {
        final String isClientCall = PMPThreadLocal.getIsClientCall();
        final String currOrgId = MSPUtil.getOrgIdFromThreadLocal();
        final String isMSPUser = PMPThreadLocal.getIsMSPUser();
        final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
        final String skipOrgFilter = PMPThreadLocal.getSkipOrganizationFilter();
        final String customString = PMPThreadLocal.getCustomString();
        final HashMap<String, String> customVariables = PMPThreadLocal.getCustomVariables();
        Runnable r = new Runnable()
        {
            @Override
            public void run ()
            {
                if (MSPUtil.isMSPEnabled)
                {
                    PMPThreadLocal.setIsClientCall(isClientCall);
                    PMPThreadLocal.setOrganization(currOrgId);
                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                    PMPThreadLocal.setSkipOrganizationFilter(skipOrgFilter);
                    PMPThreadLocal.setCustomString(customString);
                    PMPThreadLocal.setCustomVariables(customVariables);
                }
                runner.run();
            }

        };
        return r;
    }

}
