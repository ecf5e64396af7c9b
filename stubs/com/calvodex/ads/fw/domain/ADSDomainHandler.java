// Stand-in for the integration framework's domain list: no domain is configured in it.
package com.calvodex.ads.fw.domain;

import org.json.JSONObject;

public class ADSDomainHandler {
    /** DOMAIN_NAME and the like of a configured domain; empty: none is configured. */
    public static JSONObject getDomainDetails(String domainName) {
        return new JSONObject();
    }

    /** The NetBIOS-style flat name: the first label of the DNS name, upper case ("corp.example.com" gives "CORP"). */
    public static String getDomainFlatName(String domainName) {
        if (domainName == null) {
            return null;
        }
        int dot = domainName.indexOf('.');
        return (dot > 0 ? domainName.substring(0, dot) : domainName).toUpperCase();
    }
}
