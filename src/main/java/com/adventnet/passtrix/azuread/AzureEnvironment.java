/*
 * Maps each Azure AD cloud to its fixed login, Graph, Outlook and SMTP hosts, and builds OAuth2
 * endpoint URLs and scope strings from them by plain string concatenation. Callers pick a cloud
 * through fromValue with a stored key, then ask that constant for URLs or scopes, so one key
 * switches every endpoint together.
 */
package com.adventnet.passtrix.azuread;

/**
 * Azure AD cloud environments with their login, Graph, Outlook and SMTP endpoints.
 */
public enum AzureEnvironment {

    GLOBAL(
        "global",
        "https://login.microsoftonline.com",
        "https://graph.microsoft.com",
        "https://outlook.office.com",
        "smtp.office365.com"
    ),

    USGOV(
        "usgov",
        "https://login.microsoftonline.us",
        "https://graph.microsoft.us",
        "https://outlook.office365.us",
        "smtp.office365.us"
    ),

    CHINA(
        "china",
        "https://login.partner.microsoftonline.cn",
        "https://microsoftgraph.chinacloudapi.cn",
        "https://partner.outlook.cn",
        "smtp.partner.outlook.cn"
    );

    /**
     * Lookup key that fromValue matches exactly; it is distinct from the enum constant name.
     */
    private final String value;
    private final String loginHost;
    private final String graphHost;
    /**
     * Used only to build the SMTP.Send scope and has no getter, so it differs from smtpHost, which
     * is a bare host name with no scheme.
     */
    private final String outlookResource;
    private final String smtpHost;

    AzureEnvironment(String value,
                     String loginHost,
                     String graphHost,
                     String outlookResource,
                     String smtpHost) {
        this.value = value;
        this.loginHost = loginHost;
        this.graphHost = graphHost;
        this.outlookResource = outlookResource;
        this.smtpHost = smtpHost;
    }

    /** Parse a (case-sensitive) environment value. Falls back to GLOBAL. */
    public static AzureEnvironment fromValue(String v) {
        // A key that matches only when case is ignored, such as "USGOV", finds no constant here
        // and ends at the default below.
        if (v != null) {
            for (AzureEnvironment e : values()) {
                if (e.value.equals(v)) {
                    return e;
                }
            }
        }
        return GLOBAL;
    }

    public String getValue() {
        return value;
    }

    public String getLoginHost() {
        return loginHost;
    }

    public String getGraphHost() {
        return graphHost;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    /** OAuth2 v2 token endpoint for a tenant. */
    public String getTokenUrl(String tenantId) {
        return loginHost + "/" + tenantId + "/oauth2/v2.0/token";
    }

    /** OAuth2 v2 authorize endpoint for a tenant. */
    public String getAuthorizeUrl(String tenantId) {
        return loginHost + "/" + tenantId + "/oauth2/v2.0/authorize";
    }

    /** Graph v1.0 users base URL. */
    public String getGraphSendMailBaseUrl() {
        // The trailing slash lets callers append a user id and further path directly.
        return graphHost + "/v1.0/users/";
    }

    /** Graph Mail.Send scope. */
    public String getGraphMailSendScope() {
        return graphHost + "/Mail.Send";
    }

    /** Graph default scope. */
    public String getGraphDefaultScope() {
        return graphHost + "/.default";
    }

    /** Outlook SMTP.Send scope. */
    public String getSmtpSendScope() {
        return outlookResource + "/SMTP.Send";
    }
}
