/*
 * Post-processor that turns the JTDS-to-JDBC conversion and its revert into no-ops and decides
 * from server role whether state validation is skipped.
 */
package com.adventnet.passtrix.util;

import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.persistence.DefaultPostProcessor;

import java.io.IOException;
import java.util.logging.Logger;

public class PMPDefaultPostProcessor extends DefaultPostProcessor{

    private static final Logger LOGGER = Logger.getLogger(PMPDefaultPostProcessor.class.getName());
    /**
     * Computed once at class load from server.dir if valid, else server.home.
     */
    private static String serverHomeDir = PMPSPUtil.isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home");
    
    /**
     * Empty override, so the superclass conversion never runs here.
     */
    @Override
    protected void handleJtdsToJdbcConversion() throws Exception {
    }
    
    /**
     * Empty as well, so there is nothing to revert.
     */
    @Override
    protected void handleRevertForJtdsToJdbcConversion() throws IOException
    {
    }
    
    @Override
    protected boolean skipStateValidation() {
        boolean isFOSConfigured = PMPSPUtil.isFailoverServiceConfigured();
        boolean isFOSMaster = PMPSPUtil.isFOSMaster();
        boolean isSlaveServer = PMPSPUtil.isSecondaryServer();
        // Validation runs only on a non-read-only head server that is not secondary and is either
        // outside failover or its master; for example, a configured failover node that is not
        // master returns true.
        if ((!PMPSPUtil.isROServer()) && ServerUtil.performThisOnlyOnHeadServer() && (!isFOSConfigured || isFOSMaster) && !isSlaveServer) {
            return false;
        }
        LOGGER.info(" DB Name and isSlaveServer: " + isSlaveServer + "  isFOSConfigured: " + isFOSConfigured + "  isFOSMaster: " + isFOSMaster + "  isROServer: " + PMPSPUtil.isROServer());
        return true;
    }
}
