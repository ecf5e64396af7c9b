/*
 * Version checks between the gateway's two sides; the default methods derive their answers from
 * the abstract ones.
 */
package com.calvodex.appgateway.shared.interfaces;

import java.util.ArrayList;

/** Version of one side of the application gateway and which versions of the other side it accepts. */
public interface AppGatewayVersioning
{
    Boolean isRemoteVersionSupported(Double version);

    Double getVersion();

    String productName();

    ArrayList<Double> getSupportedAGVersion();

    /** Whether a gateway of this version may connect: by default, when its version is supported. */
    default boolean canAgConnect(Double agVersion)
    {
        // A null answer from isRemoteVersionSupported counts as not supported.
        return Boolean.TRUE.equals(isRemoteVersionSupported(agVersion));
    }

    /** The lowest version that supports session management: by default this side's own. */
    default double getPSMSupportedVersion()
    {
        Double v = getVersion();
        // A null own version gives 0.
        return v == null ? 0d : v.doubleValue();
    }
}
