/*
 * Holds the connection settings for a Cisco device: the remote method, the port, which accounts
 * give login, enable-secret and enable-password access, the prompts, the startup configuration and
 * an optional landing server. The request constructor fills every field from HTTP form parameters
 * and derives any missing values, while the no-argument constructor leaves the defaults for the
 * setters to fill in.
 */
package com.adventnet.passtrix.remote.cisco;

import javax.servlet.http.HttpServletRequest;

public class CiscoResourceDetails
{
	/**
	 * Defaults to "ssh" only for the no-argument constructor; the request constructor overwrites
	 * it with the cisco_remotemode parameter, which may be null.
	 */
	String remoteMethod="ssh";
	/**
	 * These defaults are the literal text "null", not a null reference, so a caller comparing
	 * against null will not match an object built with the no-argument constructor.
	 */
	String enableSecretAccount="null";
	String enablePasswordAccount="null";
	String loginAccount="null";
	String enableSecretPrompt="null";
	String loginPrompt="null";
	String startupConfig="null";
	boolean isLoginUserMode=false;
	boolean isSecretUserMode=false;
	boolean isPasswordUserMode=false;
	String configPrompt=null;

	public String getConfigPrompt() {
	return configPrompt;
	}

	public void setConfigPrompt(String configPrompt) {
	this.configPrompt = configPrompt;
	}

	long sshTelnetPort=0L;
	/**
	 * Stays 0 unless a nsswitch_landingServer parameter with non-empty text is supplied.
	 */
	Long landingServerId=0L;

	public CiscoResourceDetails()
	{}

	public CiscoResourceDetails(HttpServletRequest request)
	{
		// Each getParameter call yields null when the form omits the field, so any of these fields
		// can end up null.
		remoteMethod=request.getParameter("cisco_remotemode");
		enableSecretAccount=request.getParameter("cisco_enable_secret");
		enablePasswordAccount=request.getParameter("cisco_enable_password");
		loginAccount=request.getParameter("cisco_login_user");
		loginPrompt=request.getParameter("cisco_login_prompt");
		enableSecretPrompt=request.getParameter("cisco_enable_prompt");	
		String port=request.getParameter("cisco_sshtelnetport");
		if(port!=null && !port.trim().equals(""))
		{
			// The value is parsed as given, so non-numeric text makes the constructor throw
			// NumberFormatException.
			sshTelnetPort=Long.parseLong(port);
		}
		else
		{
			// When the port is blank the remote method picks the default, so cisco_remotemode must
			// be present here; for example "ssh" gives 22, and "telnet" or any other value gives
			// 23.
			if(remoteMethod.equals("ssh"))
				sshTelnetPort=22;
			else
				sshTelnetPort=23;
		}
		// This local String hides the landingServerId field, which is why the assignment below
		// goes through this.
		String landingServerId=request.getParameter("nsswitch_landingServer");
		Long cisco_landingServerId=0L;
		if(landingServerId!=null && !"".equals(landingServerId))
			this.landingServerId=Long.parseLong(landingServerId);

		// Only the exact value "on", as a checked HTML checkbox sends, turns a user-mode flag on;
		// an absent parameter or any other text leaves it false.
		String el_umode=request.getParameter("el_umode");
		if(el_umode!=null && el_umode.equals("on"))
			isLoginUserMode=true;

		String es_umode=request.getParameter("es_umode");
		if(es_umode!=null && es_umode.equals("on"))
			isSecretUserMode=true;

		String ep_umode=request.getParameter("ep_umode");
		if(ep_umode!=null && ep_umode.equals("on"))
			isPasswordUserMode=true;
		startupConfig=request.getParameter("cisco_startup_config");
		configPrompt=request.getParameter("config_prompt");
	}

	public String getEnablePasswordAccount()
	{
		return enablePasswordAccount;
	}

	public void setEnablePasswordAccount(String enablePasswordName)
	{
		enablePasswordAccount=enablePasswordName;
	}

	public String getEnableSecretAccount()
	{
		return enableSecretAccount;
	}

	public void setEnableSecretAccount(String enableSecretName)
	{
		enableSecretAccount=enableSecretName;
	}

	public String getEnableSecretPrompt()
	{
		return enableSecretPrompt;
	}

	public void setEnableSecretPrompt(String enableSecretPromt)
	{
		enableSecretPrompt=enableSecretPromt;
	}

	public boolean isLoginUserMode()
	{
		return isLoginUserMode;
	}

	public void setLoginUserMode(boolean userMode)
	{
		isLoginUserMode=userMode;
	}

	public boolean isPasswordUserMode()
	{
		return isPasswordUserMode;
	}

	public void setPasswordUserMode(boolean userMode)
	{
		isPasswordUserMode=userMode;
	}

	public boolean isSecretUserMode()
	{
		return isSecretUserMode;
	}

	public void setSecretUserMode(boolean userMode)
	{
		isSecretUserMode=userMode;
	}

	public String getLoginAccount()
	{
		return loginAccount;
	}

	public void setLoginAccount(String loginName)
	{
		loginAccount=loginName;
	}

	public String getLoginPrompt()
	{
		return loginPrompt;
	}

	public void setLoginPrompt(String loginPromt)
	{
		loginPrompt=loginPromt;
	}

	public String getRemoteMethod()
	{
		return remoteMethod;
	}

	public void setRemoteMethod(String remote)
	{
		remoteMethod=remote;
	}

	public String getStartupConfig()
	{
		return startupConfig;
	}

	public void setStartupConfig(String startup)
	{
		startupConfig=startup;
	}

	public long getSSHTelnetPort()
	{
		return sshTelnetPort;
	}

	public void setSSHTelnetPort(long port)
	{
		sshTelnetPort=port;
	}

	public Long getLandingServer()
	{
		return landingServerId;
	}

	public void setLandingServer(Long lserver)
	{
		landingServerId=lserver;
	}
}
