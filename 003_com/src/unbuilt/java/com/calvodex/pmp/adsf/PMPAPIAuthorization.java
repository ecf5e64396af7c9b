/*
 * Supplies the framework's REST API authorization hook; isAuthorized ignores the request and never
 * throws.
 */
package com.calvodex.pmp.adsf;

import com.calvodex.ads.fw.api.RestAPIAuthorization;

import javax.servlet.http.HttpServletRequest;

/**
 * Overrides the default RestAPIAuthorization implementation; every request is treated as authorized.
 */
public class PMPAPIAuthorization implements RestAPIAuthorization {
    public boolean isAuthorized(HttpServletRequest request) throws Exception {
        return true;
    }
}
