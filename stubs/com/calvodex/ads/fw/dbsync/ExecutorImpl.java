// Stand-in for the integration framework's data-sync row executor: no sync module is set up, so no row is applied.
package com.calvodex.ads.fw.dbsync;

import org.json.JSONObject;

public class ExecutorImpl {
    /** The outcome text of applying one synced row. */
    public String execute(JSONObject oneRow) {
        return "No sync handler for module " + oneRow.optString("MODULE_NAME");
    }
}
