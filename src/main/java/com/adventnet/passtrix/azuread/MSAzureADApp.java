/*
 * Holds the credentials the OAuth integration reads through the client-app getters. Both
 * constructors fix all four fields, and only the redirect URL is computed on each call. The
 * account-based constructor resolves everything with vault lookups when the object is built, so a
 * failed lookup stops construction instead of surfacing later.
 */
package com.adventnet.passtrix.azuread;

import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.oauthexternal.OAuthAppUtils;
import com.adventnet.passtrix.oauthexternal.OAuthConstants;
import com.adventnet.passtrix.oauthexternal.PMPIntegrationClientApp;

/**
 * A Microsoft Azure AD app (tenant, client id and secret) used to reach Microsoft Graph. It is
 * either stored with the mail integration, or taken from an account of the vault: the account name
 * is the client id, its password the client secret and its resource's domain the tenant.
 */
public class MSAzureADApp implements PMPIntegrationClientApp
{
	private final String tenantId;
	private final String clientId;
	private final String clientSecret;
	private final String appName;

	public MSAzureADApp(String tenantId, String clientId, String clientSecret, String appName)
	{
		this.tenantId = tenantId;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.appName = appName;
	}

	public MSAzureADApp(Long accountId, String appName) throws Exception
	{
		Long resourceId = PMPNotificationUtils.getResourceId(String.valueOf(accountId));
		String domain = PMPUtils.getDomainName(resourceId);
		// A null or empty domain falls back to the resource's DNS name, so a resource stored
		// without a domain still yields a tenant.
		this.tenantId = domain == null || domain.isEmpty() ? PersistenceHandler.getDNSName(resourceId) : domain;
		this.clientId = PMPUtils.getAccountName(accountId);
		// The secret is looked up through the account's password id and kept in memory for the
		// object's lifetime.
		this.clientSecret = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
		this.appName = appName;
	}

	public String getTenantId()
	{
		return tenantId;
	}

	@Override
	public String getClientId()
	{
		return clientId;
	}

	@Override
	public String getClientSecret()
	{
		return clientSecret;
	}

	@Override
	public String getRedirectURL()
	{
		try {
			// The edition picks which product constant the redirect URL is built for. A checked
			// failure is rethrown unchecked because this method declares no checked exception.
			return OAuthAppUtils.getRedirectURLForOAuth(appName, FeatureEditionMapper.isPAM() ? OAuthConstants.PAM360 : OAuthConstants.PMP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getAppName()
	{
		return appName;
	}
}
