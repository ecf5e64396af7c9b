// Stand-in for the native Windows domain discovery library (AD users, groups, OUs, computers): the Windows domain is not reachable from here, so every lookup fails.
package com.adventnet.servicedesk.asset.util;

import java.util.ArrayList;
import java.util.Properties;

public class WorkStationDiscoverUtil {

    private static final WorkStationDiscoverUtil INSTANCE = new WorkStationDiscoverUtil();

    private WorkStationDiscoverUtil() {
    }

    public static WorkStationDiscoverUtil getInstance() {
        return INSTANCE;
    }

    public String[] getDomains() throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }

    public Properties getDomainUserInfo(String domain, String domainController, String account, String loginName, String password,
            ArrayList attributes, boolean isSSL) throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }

    public Properties getDomainUserInfo(String domain, String domainController, String account, String loginName, String password,
            ArrayList attributes, boolean isSSL, boolean isUser) throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }

    public String[] getADUsersFromDomain(String domain, String ouPath, String loginName, String password, String changedSince,
            boolean isSSL) throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }

    public String[] getComputersInOrgUnits(String domain, String ouPath, String loginName, String password, String changedSince,
            boolean isSSL) throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }

    public ArrayList getOrgUnitsInDomain(String domain, String domainController, String loginName, String password, boolean isSSL,
            boolean withSubOUs) throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }

    public ArrayList getUserGroupsFromDomain(String domain, String domainController, String loginName, String password, boolean isSSL)
            throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }

    public ArrayList getUsersFromADGroup(String domain, String domainController, String loginName, String password, String groupDN,
            boolean isSSL, boolean isComputer) throws Exception {
        throw new Exception("Windows native Active Directory access is not available on this host");
    }
}
