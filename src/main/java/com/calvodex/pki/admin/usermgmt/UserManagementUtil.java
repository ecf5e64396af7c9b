/*
 * Looks up the AaaLogin login id of a user id through one shared instance, returning it as a Long
 * whatever numeric type the row holds.
 */
package com.calvodex.pki.admin.usermgmt;

import com.adventnet.passtrix.PersistenceHandler;

/** User look-ups of the key and certificate manager. */
public class UserManagementUtil
{
    private static final UserManagementUtil INSTANCE = new UserManagementUtil();

    public static UserManagementUtil getInstance()
    {
        return INSTANCE;
    }

    /** The login id (AaaLogin.LOGIN_ID) of a user. */
    public Long getLoginID(Long userId) throws Exception
    {
        // A null user id returns null at once, without a lookup.
        if (userId == null) {
            return null;
        }
        Object loginId = PersistenceHandler.getObjects("AaaLogin", "USER_ID", userId).getFirstValue("AaaLogin", "LOGIN_ID");
        // The value is parsed from its text, so any stored numeric type works; a user without a
        // login value gives null.
        return loginId == null ? null : Long.valueOf(loginId.toString());
    }
}
