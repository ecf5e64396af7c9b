/*
 * Plain value holder: the seven-argument constructor is the only way to set the fields, and there
 * are no setters, so an instance keeps the values it was built with for its whole life.
 */
package com.adventnet.passtrix.saml;

/**
 * What the service provider remembers of an authentication request it sent, kept under the relay
 * state until the identity provider's response comes back.
 */
public class RequestState
{
    private String targetAddress;
    private String idpServiceAddress;
    private String samlRequestId;
    private String issuerId;
    private String webAppContext;
    private String webAppDomain;
    /**
     * Stored exactly as passed; nothing in this class compares it with the current time or checks
     * its range.
     */
    private long createdAt;

    /**
     * Leaves every string null and createdAt 0, and nothing outside this class can fill them in
     * afterwards.
     */
    public RequestState()
    {
    }

    public RequestState(String targetAddress, String idpServiceAddress, String samlRequestId, String issuerId, String webAppContext,
            String webAppDomain, long createdAt)
    {
        this.targetAddress = targetAddress;
        this.idpServiceAddress = idpServiceAddress;
        this.samlRequestId = samlRequestId;
        this.issuerId = issuerId;
        this.webAppContext = webAppContext;
        this.webAppDomain = webAppDomain;
        this.createdAt = createdAt;
    }

    public String getTargetAddress()
    {
        return targetAddress;
    }

    public String getIdpServiceAddress()
    {
        return idpServiceAddress;
    }

    public String getSamlRequestId()
    {
        return samlRequestId;
    }

    public String getIssuerId()
    {
        return issuerId;
    }

    public String getWebAppContext()
    {
        return webAppContext;
    }

    public String getWebAppDomain()
    {
        return webAppDomain;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }
}
