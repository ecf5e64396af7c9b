/*
 * Links one SSH key to several key manager users in one call: it parses the comma separated ids,
 * passes them to PKIIntegrationUtil.associateUserToKeyApi and turns that call's text answer into a
 * Status/Message map.
 */
package com.calvodex.pki.api.impl;

import com.calvodex.pki.pmp.PKIIntegrationUtil;

import java.util.ArrayList;
import java.util.HashMap;

/** Association of the key manager's SSH keys with the accounts of its resources. */
public class SSHImpl
{
    private static final SSHImpl INSTANCE = new SSHImpl();

    public static SSHImpl getInstance()
    {
        return INSTANCE;
    }

    /**
     * Associates key keyId with each key manager account of the comma separated accountIds,
     * on behalf of loginName. Returns Status (Success/Failure) and Message.
     */
    public HashMap singleUserAssociation(String accountIds, long keyId, String loginName) throws Exception
    {
        ArrayList<Long> ids = new ArrayList<Long>();
        // Blank entries and the text "null" are skipped, so "12, null,,15" gives [12, 15]; any
        // other non-numeric entry throws NumberFormatException.
        for (String id : accountIds.split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                ids.add(Long.valueOf(id.trim()));
            }
        }
        HashMap result = new HashMap();
        if (ids.isEmpty()) {
            result.put("Status", "Failure");
            result.put("Message", "No account to associate");
            return result;
        }
        // The parsed ids go to associateUserToKeyApi as PKI_SSHResourceUsers user ids.
        String message = PKIIntegrationUtil.getInstance().associateUserToKeyApi(keyId, ids);
        // That call answers "Success" or a text starting with "Failure:", so a case-insensitive
        // "success" prefix decides the status.
        boolean success = message != null && message.toLowerCase().startsWith("success");
        result.put("Status", success ? "Success" : "Failure");
        result.put("Message", message);
        return result;
    }
}
