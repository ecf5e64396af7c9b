// Stand-in for the integration framework's single sign-on ticket (who logs in, from where, and whether it is valid).
package com.calvodex.ads.fw.sso.cookie;

public class Ticket implements java.io.Serializable {
    public String loginName;
    public String domainName;
    public String serviceName = "System";
    public boolean isDomainAuthentication;
    public boolean isValidTicket;
}
