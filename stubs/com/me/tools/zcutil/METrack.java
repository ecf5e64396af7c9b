// Stand-in for the usage statistics tracker: collects and sends nothing.
package com.me.tools.zcutil;

import java.util.Properties;

public class METrack implements Runnable {

    private static final ZCUtil ZC_UTIL = new ZCUtil();

    public METrack(String confDir, String homeDir, String productName, String arg1, String arg2, boolean isServer, Properties proxy) {
    }

    public METrack(String confDir, String homeDir, String productName, String arg1, String arg2, boolean isServer, Properties proxy,
            String trackName) {
    }

    public void run() {
    }

    public static void enable(Properties proxy) {
    }

    public static void disable(Properties proxy) {
    }

    public static ZCUtil getZCUtil() {
        return ZC_UTIL;
    }
}
