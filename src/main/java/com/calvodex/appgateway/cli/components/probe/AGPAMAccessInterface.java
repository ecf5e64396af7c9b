/*
 * Decides gateway access from system properties. Emergency disablement is off unless
 * appGateway.disabledInEmergency is true. A gateway counts as valid while
 * appGateway.allowConnections is absent or true and at least one server is configured.
 */
package com.calvodex.appgateway.cli.components.probe;

/** What this side allows gateways to do; the settings appGateway.disabledInEmergency and appGateway.allowConnections decide. */
public interface AGPAMAccessInterface {

    AGPAMAccessInterface AGPAM_ACCESS_IMPL = new AGPAMAccessInterface() {
        public boolean isAppGatewayDisabledInEmergencyMeasures() {
            return Boolean.getBoolean("appGateway.disabledInEmergency");
        }

        public boolean isValidAGServer() {
            return Boolean.parseBoolean(System.getProperty("appGateway.allowConnections", "true")) && !AgServerAPI.getServers().isEmpty();
        }
    };

    boolean isAppGatewayDisabledInEmergencyMeasures();

    boolean isValidAGServer();
}
