// Stand-in for the integration framework's dashboard component data hook.
package com.calvodex.ads.fw.layout;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public interface ComponentDataProvider {
    boolean isDataAvailable();

    JSONObject getDataModel(HttpServletRequest request, JSONObject params);
}
