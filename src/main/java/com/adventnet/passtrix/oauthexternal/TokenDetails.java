/*
 * Mutable bean mirroring one stored token row. shouldRefresh is its only logic: it decides from
 * the time the token was received and its lifetime whether the token must be renewed now. The
 * other members are plain getters and setters with no checks.
 */
package com.adventnet.passtrix.oauthexternal;

import java.time.LocalDateTime;

/** An OAuth token of an integration app as kept in Ptrx_OAuthTokenDetails: its value, when it was received and its life in seconds. */
public class TokenDetails
{
	/** A token is refreshed this many seconds before it expires. */
	private static final long REFRESH_MARGIN_SECONDS = 60;

	private Long appId;
	private Long tokenId;
	private String tokenName;
	private String tokenValue;
	private LocalDateTime startTime;
	private Long tokenLife;

	/** Whether the token has expired or is about to (a token of unknown start or life is refreshed). */
	public boolean shouldRefresh()
	{
		if (tokenValue == null || startTime == null || tokenLife == null) {
			return true;
		}
		// Example: a token received at 10:00:00 with a life of 3600 needs a refresh from 10:59:00
		// on, since isBefore is false from that instant. A life under 60 seconds gives a time
		// before the start, so such a token always needs a refresh.
		return !LocalDateTime.now().isBefore(startTime.plusSeconds(tokenLife - REFRESH_MARGIN_SECONDS));
	}

	public Long getAppId() { return appId; }
	public void setAppId(Long appId) { this.appId = appId; }
	public Long getTokenId() { return tokenId; }
	public void setTokenId(Long tokenId) { this.tokenId = tokenId; }
	public String getTokenName() { return tokenName; }
	public void setTokenName(String tokenName) { this.tokenName = tokenName; }
	public String getTokenValue() { return tokenValue; }
	public void setTokenValue(String tokenValue) { this.tokenValue = tokenValue; }
	public LocalDateTime getStartTime() { return startTime; }
	public void setStartTime(LocalDateTime startTime) { this.startTime = startTime; }
	public Long getTokenLife() { return tokenLife; }
	public void setTokenLife(Long tokenLife) { this.tokenLife = tokenLife; }
}
