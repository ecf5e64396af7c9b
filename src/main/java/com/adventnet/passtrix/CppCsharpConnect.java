/*
 * Each public operation ignores its account and password arguments. It only probes the named host
 * with a TCP connect on its protocol's port (RPC, WinRM, LDAP or LDAPS) and then reports failure.
 * The probe's outcome chooses the text: an unreachable host gives an "RPC server is unavailable"
 * message with the socket error, and a reachable one says the native helper is missing. String
 * methods return that text, the two AD methods wrap it as JSON, and resetPwdSchTask returns false.
 */
package com.adventnet.passtrix;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

/**
 * The program's bridge to its Windows native helper (CppCsharpConnect.dll under
 * server.home/lib/native), which lists, resets and verifies Windows accounts, services and scheduled
 * tasks. The helper runs only on a Windows server: here each call checks that the Windows host
 * answers and then fails as the helper does when it cannot reach the host.
 */
public class CppCsharpConnect
{
	/**
	 * These are the well-known ports for the Windows RPC endpoint mapper, WinRM over HTTP, LDAP
	 * and LDAPS.
	 */
	private static final int RPC_PORT = 135;
	private static final int WINRM_PORT = 5985;
	private static final int LDAP_PORT = 389;
	private static final int LDAPS_PORT = 636;

	/** The failure text for the host: unreachable, or reachable but without the native helper. */
	private static String failure(String host, int port)
	{
		// A null or empty host skips the network probe altogether.
		if (host == null || host.isEmpty()) {
			return "FAILURE: no host given";
		}
		try (Socket socket = new Socket()) {
			// Waits at most 5000 ms. Try-with-resources closes the socket whether or not it
			// connects.
			socket.connect(new InetSocketAddress(host, port), 5000);
		} catch (Exception e) {
			// Any connect failure lands here, including an unknown host name or a timeout. The
			// text says RPC whatever port was probed.
			return "FAILURE: The RPC server is unavailable: " + host + " (" + e.getMessage() + ")";
		}
		return "FAILURE: The native helper CppCsharpConnect.dll is not available on this server";
	}

	private static String jsonFailure(String host, int port)
	{
		// The status and errorCode are fixed; only errorMessage depends on the probe.
		return new JSONObject().put("status", "FAILURE").put("errorCode", 1722).put("errorMessage", failure(host, port)).toString();
	}

	public static String listUserAccount(String host, String loginName, String password, String domain)
	{
		return failure(host, RPC_PORT);
	}

	public static String listUserAccountNonAscii(String host, String loginName, String password, String domain, String filePath)
	{
		return failure(host, RPC_PORT);
	}

	public static String listLocalService(String host, String loginName, String password, String accountName, String domain)
	{
		return failure(host, RPC_PORT);
	}

	public static String listAllSchTask(String host, String loginName, boolean isLocal, String password)
	{
		return failure(host, RPC_PORT);
	}

	public static String listUserSchTask(String host, String loginName, boolean isLocal, String password, String runAsUser)
	{
		return failure(host, RPC_PORT);
	}

	public static String listUserSchTask(String host, String loginName, boolean isLocal, String password, String runAsUser, String sid)
	{
		return failure(host, RPC_PORT);
	}

	/** Whether the scheduled task's password was reset. */
	public static boolean resetPwdSchTask(String host, String loginName, boolean isLocal, String password, String taskName, String newPassword)
	{
		// The probe still runs and can take up to the connect timeout, but its text is dropped and
		// the answer is always false.
		failure(host, RPC_PORT);
		return false;
	}

	public static String listServices(String host, String userName, String password, String startName, String accountName, String dnsName)
	{
		// When a DNS name is given, it is probed instead of host.
		return failure(dnsName == null ? host : dnsName, RPC_PORT);
	}

	public static String listServiceAccount(String host, String userName, String password, String domainName, String domainController)
	{
		// When a domain controller is given, it is probed instead of host.
		return failure(domainController == null ? host : domainController, RPC_PORT);
	}

	public static String changePassword(String host, String userName, String newPassword, String oldPassword)
	{
		return failure(host, RPC_PORT);
	}

	public static String verifyPassword(String host, String userName, String password, String domain)
	{
		return failure(host, RPC_PORT);
	}

	public static String localServiceAccountReset(String host, String userName, String password, String newPassword, boolean isResetPwd,
			String startName, String sleepTime, String domain)
	{
		return failure(host, RPC_PORT);
	}

	public static String serviceAccountReset(String host, String userName, String password, String newPassword, boolean isResetPwd,
			String startName, String sleepTime, String accountName, String domain, String dnsName)
	{
		return failure(host, RPC_PORT);
	}

	public static String checkAccountLockOut(String domain, String userName)
	{
		// The domain name itself is the host probed on the LDAP port.
		return failure(domain, LDAP_PORT);
	}

	/** The account's SID as read from the host. */
	public static String readSID(String host, String loginName, String password, String accountName)
	{
		return failure(host, RPC_PORT);
	}

	/** Runs a PowerShell script (path or command) on the host over WinRM with the given arguments. */
	public static String remotePowershell(String host, String loginName, String password, String script, String arguments)
	{
		// Probes the WinRM port, unlike the other host calls, which probe the RPC port.
		return failure(host, WINRM_PORT);
	}

	public static String listRemoteApp(String host, String loginName, String password)
	{
		return failure(host, RPC_PORT);
	}

	public static String isDomainPasswordSync(String domainController, String account, String password)
	{
		return failure(domainController, LDAP_PORT);
	}

	public static String changeDomainPassword(String domainController, String userName, String password, String newPassword, String account)
	{
		return failure(domainController, LDAP_PORT);
	}

	/** JSON status, errorCode and errorMessage. */
	public static String authenticateAdUser(String domainController, String account, String password, boolean isSSL)
	{
		// isSSL picks LDAPS (636) or LDAP (389) for the probe. For example, an unreachable
		// controller gives {"status":"FAILURE","errorCode":1722,"errorMessage":"FAILURE: The RPC
		// server is unavailable: ..."}.
		return jsonFailure(domainController, isSSL ? LDAPS_PORT : LDAP_PORT);
	}

	/** JSON status, errorCode and errorMessage. */
	public static String resetAdDomainPassword(String domainController, String userName, String password, String account, String newPassword, boolean isSSL)
	{
		return jsonFailure(domainController, isSSL ? LDAPS_PORT : LDAP_PORT);
	}
}
