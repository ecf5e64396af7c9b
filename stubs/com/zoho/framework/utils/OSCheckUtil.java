// Stand-in for the framework's operating system check: which family the server runs on.
package com.zoho.framework.utils;

public class OSCheckUtil {
    public static final int WINDOWS = 1;
    public static final int LINUX = 2;
    public static final int MAC = 3;
    public static final int OTHER = 4;

    public static int getOS() {
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.contains("windows")) {
            return WINDOWS;
        }
        if (name.contains("linux")) {
            return LINUX;
        }
        return name.contains("mac") ? MAC : OTHER;
    }
}
