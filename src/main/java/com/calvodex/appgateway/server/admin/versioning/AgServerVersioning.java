/*
 * Holds two fixed version descriptors, one for the gateway server and one for the PAM action core,
 * exposed through static getters and one compatibility check. Each descriptor accepts exactly one
 * remote version, stored in a static list filled by its static initialiser. getVersion and getName
 * read the server descriptor; getImplVersion and getProductName read the action-core one.
 */
package com.calvodex.appgateway.server.admin.versioning;

import com.calvodex.appgateway.shared.exceptions.AppGatewayVersionMismatchException;
import com.calvodex.appgateway.shared.interfaces.AppGatewayVersioning;

import java.util.ArrayList;

/**
 * Provides the server and PAM action versions and checks CLI compatibility.
 *
 */
public class AgServerVersioning {

    private static final AppGatewayVersioning SERVER_VERSION_IMPL = new DefaultAGServerVersion();
    private static final AppGatewayVersioning TARGET_VERSION_IMPL = new DefaultPamActionVersion();
    private static class DefaultAGServerVersion implements AppGatewayVersioning {

        private static final ArrayList<Double> SUPPORTED_CLI_VERSIONS = new ArrayList<>();
        private static final Integer SERVER_VERSION = 5510;
        static {
            // The integer goes through its string form into a Double, so the only supported CLI
            // version is 5510.0, the same value getVersion returns.
            SUPPORTED_CLI_VERSIONS.add(Double.parseDouble(String.valueOf(SERVER_VERSION)));
        }

        @Override
        public Boolean isRemoteVersionSupported(Double modVersion) {
            // List.contains compares with Double.equals, so a match must be exact, and a null
            // argument never matches.
            return SUPPORTED_CLI_VERSIONS.contains(modVersion);
        }

        @Override
        public Double getVersion() {
            return Double.parseDouble(String.valueOf(SERVER_VERSION));
        }

        @Override
        public String productName() {
            return "AgServer";
        }

        /**
         * Returns the static list itself, so anything a caller adds widens what
         * isRemoteVersionSupported accepts.
         */
        public ArrayList<Double> getSupportedAGVersion() {
            return SUPPORTED_CLI_VERSIONS;
        }
    }
    private static class DefaultPamActionVersion implements AppGatewayVersioning {

        private static final ArrayList<Double> SUPPORTED_CLI_VERSIONS = new ArrayList<>();
        private static final double SERVER_VERSION = 5.5;
        static {
            SUPPORTED_CLI_VERSIONS.add(5.5);
        }

        @Override
        public Boolean isRemoteVersionSupported(Double modVersion) {
            return SUPPORTED_CLI_VERSIONS.contains(modVersion);
        }

        @Override
        public Double getVersion() {
            return 5.5;
        }

        @Override
        public String productName() {
            return "PamActionCore";
        }

        public ArrayList<Double> getSupportedAGVersion() {
            return SUPPORTED_CLI_VERSIONS;
        }
    }
    public static double getImplVersion() {
        return TARGET_VERSION_IMPL.getVersion();
    }

    public static double getVersion() {
        return SERVER_VERSION_IMPL.getVersion();
    }

    public static String getProductName() {
        return TARGET_VERSION_IMPL.productName();
    }
    public static String getName() {
        return SERVER_VERSION_IMPL.productName();
    }

    /**
     * Returns true only when the CLI version is exactly 5510.0 and the target version exactly 5.5;
     * every other pair, a null included, throws AppGatewayVersionMismatchException, so false is
     * never returned.
     */
    public static Boolean checkCLICompactability(Double agCliModVersion, Double targetImplVersion) throws AppGatewayVersionMismatchException {
        if (SERVER_VERSION_IMPL.isRemoteVersionSupported(agCliModVersion) && TARGET_VERSION_IMPL.isRemoteVersionSupported(targetImplVersion)) {
            return true;
        }
        throw new AppGatewayVersionMismatchException("The server and cli versions not compatible with each other.");
    }
}
