// Stand-in for the framework's credential as the login modules fill it (adds the AaaAccSession id).
package com.adventnet.authentication.internal;

import com.adventnet.authentication.Credential;
import java.util.List;
import java.util.Locale;

public class WritableCredential extends Credential {
    private Long sessionId;

    public Long getSessionId() { return sessionId; }
    public void setSessionId(Long sessionId) { this.sessionId = sessionId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public void setAccountId(Long accountId) { this.accountId = accountId; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public void setUserLocale(Locale userLocale) { this.userLocale = userLocale; }
    public void setRoles(List<String> roles) { this.roles.clear(); this.roles.addAll(roles); }
}
