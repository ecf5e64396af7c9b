/*
 * Reports version and compatibility data for the AgCLI side of the App Gateway: its own version
 * 6000.0, the server versions it lists as supported, and a PSM version of 5.0. Approval of a
 * connection is delegated to the shared AGPAMAccessInterface implementation, which is asked first
 * about an emergency disable and then about server validity.
 */
package com.adventnet.passtrix.appgateway.probe;

import com.calvodex.appgateway.cli.components.probe.AGPAMAccessInterface;
import com.calvodex.appgateway.shared.interfaces.AppGatewayVersioning;

import java.util.ArrayList;

public class AgVersioningImpl implements AppGatewayVersioning {

    private static final ArrayList<Double> SUPPORTED_AGSERVER_VERSION = new ArrayList<Double>();
    private static final Integer AG_CLI_VERSION = 6000;
    private static final double PSM_SUPPORTED_VERSION = 5.0;


    static {
        SUPPORTED_AGSERVER_VERSION.add(5.0);
        SUPPORTED_AGSERVER_VERSION.add(5.1);
        SUPPORTED_AGSERVER_VERSION.add(5.5);
        // The integer 6000 becomes 6000.0 through its string form, so the list reads 5.0, 5.1,
        // 5.5, 6000.0 and its last entry equals getVersion().
        SUPPORTED_AGSERVER_VERSION.add(Double.parseDouble(String.valueOf(AG_CLI_VERSION)));
    }
    @Override
    public Boolean isRemoteVersionSupported(Double version) {
        // Every version, null included, is accepted; the argument is never read.
        return true;
    }

    @Override
    public Double getVersion() {
        return Double.parseDouble(String.valueOf(AG_CLI_VERSION));
    }

    @Override
    public String productName() {
        return "AgCLI";
    }

    @Override
    public ArrayList<Double> getSupportedAGVersion() {
        return SUPPORTED_AGSERVER_VERSION;
    }

    @Override
    public boolean canAgConnect(Double agVersion) {
        if(AGPAMAccessInterface.AGPAM_ACCESS_IMPL.isAppGatewayDisabledInEmergencyMeasures() ) {
            return false;
        }
        return AGPAMAccessInterface.AGPAM_ACCESS_IMPL.isValidAGServer();
    }

    @Override
    public double getPSMSupportedVersion() {
        return PSM_SUPPORTED_VERSION;
    }

}
