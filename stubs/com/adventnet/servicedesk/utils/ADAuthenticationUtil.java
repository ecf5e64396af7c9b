// Stand-in for the native Windows domain authentication library: the domain controller is not reachable from here, so no one is authenticated.
package com.adventnet.servicedesk.utils;

public class ADAuthenticationUtil {

    private static final ADAuthenticationUtil INSTANCE = new ADAuthenticationUtil();

    private ADAuthenticationUtil() {
    }

    public static ADAuthenticationUtil getInstance() {
        return INSTANCE;
    }

    public boolean authenticateUserInAD(String domainController, String domain, String userName, String password, boolean isSSL)
            throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }
}
