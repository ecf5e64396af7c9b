/*
 * Looks up a resource's gateway by parsing a system property on every call, so a change to the
 * property applies at once.
 */
package com.adventnet.passtrix.appgateway.general;

/**
 * Which resources are reached through an application gateway. A setting: the system property
 * appGateway.resourceMapping lists resourceId:gatewayId pairs, comma separated.
 */
public class AppGatewayMappingUtils {

    /** The gateway that serves resourceId, or null when the resource is reached directly. */
    public static Long getGatewayIdForResource(Long resourceId) {
        if (resourceId == null) {
            return null;
        }
        // When the property is unset, the split yields one empty entry, which fails the two-part
        // check. With "7:2, 9:3", resource 9 maps to gateway 3.
        for (String pair : System.getProperty("appGateway.resourceMapping", "").split(",")) {
            String[] parts = pair.trim().split(":");
            if (parts.length == 2 && parts[0].trim().equals(resourceId.toString())) {
                // The first matching pair wins; a gateway id that is not a number throws
                // NumberFormatException.
                return Long.valueOf(parts[1].trim());
            }
        }
        return null;
    }

    public static boolean isResourceMappedwithGateway(Long resourceId) {
        return getGatewayIdForResource(resourceId) != null;
    }
}
