// Stand-in for the framework's logged-in user credential (user id, login name, domain, account, roles, host, locale).
package com.adventnet.authentication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Credential implements java.io.Serializable {
    protected Long userId;
    protected Long accountId;
    protected String loginName;
    protected String domainName;
    protected String serviceName;
    protected String hostName;
    protected Locale userLocale;
    protected List<String> roles = new ArrayList<>();

    public Long getUserId() { return userId; }
    public Long getAccountId() { return accountId; }
    public String getLoginName() { return loginName; }
    public String getDomainName() { return domainName; }
    public String getServiceName() { return serviceName; }
    /** The address the user came from (the local host for a credential built by a task). */
    public String getHostName() { return hostName; }
    public Locale getUserLocale() { return userLocale; }

    /** A copy: callers narrow it with retainAll. */
    public List<String> getRoles() { return new ArrayList<>(roles); }

    public String toString() {
        return "Credential[" + loginName + (domainName == null ? "" : "@" + domainName) + ", user " + userId + ", roles " + roles + "]";
    }
}
