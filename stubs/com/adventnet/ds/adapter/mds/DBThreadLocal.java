// Stand-in for the framework's per-thread choice of data source (multi-data-source mode).
package com.adventnet.ds.adapter.mds;

import java.util.HashMap;

/** The thread's data sources by role; set("name") makes the named source the thread's "default". */
public class DBThreadLocal {
    private static final ThreadLocal<HashMap> CURRENT = new ThreadLocal<>();

    public static HashMap get() { return CURRENT.get(); }

    public static void set(HashMap sources) { CURRENT.set(sources); }

    public static void set(String dataSource) {
        HashMap<String, String> m = new HashMap<>();
        m.put("default", dataSource);
        CURRENT.set(m);
    }
}
