// Stand-in for the security advisory client's upload: the advisory server is a remote host, so the contact is only kept in conf/secalt.properties.
package com.zoho.me.security.alert.common;

import org.json.JSONObject;

public class SecurityAlertContact {
    /** verbose: whether the (absent) server exchange is logged */
    public void init(boolean verbose) {
    }

    public JSONObject uploadContactInfo(AlertCommonData data) {
        try {
            Config.getInstance().store(data);
            return new JSONObject().put("msg", "success");
        } catch (Exception e) {
            return new JSONObject().put("msg", "failure").put("error", String.valueOf(e.getMessage()));
        }
    }
}
