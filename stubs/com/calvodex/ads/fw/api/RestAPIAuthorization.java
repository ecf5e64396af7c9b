// Stand-in for the integration framework's REST API authorization hook.
package com.calvodex.ads.fw.api;

import javax.servlet.http.HttpServletRequest;

public interface RestAPIAuthorization {
    boolean isAuthorized(HttpServletRequest request) throws Exception;
}
