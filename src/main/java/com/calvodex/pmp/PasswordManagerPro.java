package com.calvodex.pmp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * <p>PasswordManagerPro</p>
 * <p>implements XML-RPC method for Password Manager Pro.</p>
 */
public class PasswordManagerPro {

	/**
	 * This variable stores instance of PasswordManagerPro
	 */
	private static PasswordManagerPro instance = null;

	/**
	 * This variable stores PMP server hostname
	 */
	private String serverName = null;

	/**
	 * This variable stores PMP server port number
	 */
	private String serverPort = null;

	/**
	 * Fallback host and port. They are used only when opening a socket to the primary server
	 * throws.
	 */
	private String secName = null;

	private String secPort = null;

	/**
	 * This variable stores PMP keystore path
	 */
	private String keyStorePath = null;

	/**
	 * This variable stores PMP keystore password
	 */
	private String keyStorePassword = null;

	/**
	 * This variable contains information about client configuration
	 */
	private XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();

	/**
	 * This variable creates connection with server
	 */
	private XmlRpcClient client = new XmlRpcClient();

	/**
	 * Creates a new instance of the PasswordManagerPro object
	 */
	private PasswordManagerPro() {
		// Order matters. Settings are read first, the primary server is probed, the secondary may
		// replace it, and only then are SSL and the server URL built from the resulting values.
		try {
			propsParser();
			try {
				// The socket only tests reachability. Without both a primary name and port, no
				// probe is made and the secondary is never tried.
				if (this.serverName != null && this.serverPort != null) {
					Socket toServer = new Socket(this.serverName,
							Integer.parseInt(this.serverPort));
				}
			} catch (Exception primaryFailed) {
				// Name and port are replaced separately, and blank or missing secondary values
				// keep the primary ones. A secondary with only a name therefore keeps the primary
				// port.
				if (secName != null && !secName.trim().equals("")) {
					this.serverName = secName;
				}
				if (secPort != null && !secPort.trim().equals("")) {
					this.serverPort = secPort;
				}
			}
			// Client keys come from the PKCS12 keystore. Passing null trust managers leaves server
			// certificate checks to the JVM's default trust.
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(getFactory(new File(this.keyStorePath),
					this.keyStorePassword).getKeyManagers(), null,
					new SecureRandom());
			// This changes the default for every HttpsURLConnection created afterwards in this
			// JVM, not only for this client.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			config.setServerURL(new URL("https://" + serverName + ":"
					+ serverPort + "/xmlrpc"));
			client.setConfig(config);
		} catch (KeyManagementException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}

	}

	/**
	 * This method parses the JAVA_API.conf properties file
	 */
	private void propsParser() {

		Properties properties = new Properties();

		try {
			// The path is resolved against the process working directory. If the file cannot be
			// read, every setting stays null.
			properties.load(new FileInputStream("JAVA_API.conf"));
			this.serverName = properties.getProperty("ServerName");
			this.serverPort = properties.getProperty("ServerPort");
			this.secName = properties.getProperty("SecondaryServerName");
			this.secPort = properties.getProperty("SecondaryServerPort");
			this.keyStorePath = properties.getProperty("KeyStorePath");
			this.keyStorePassword = properties.getProperty("KeyStorePassword");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Get instance of the PasswordManagerPro object
	 * 
	 * @return PasswordManagerPro instance
	 */
	public static PasswordManagerPro getInstance() {

		// The first call reads the settings and connects. Later calls reuse that instance, so
		// edits to JAVA_API.conf take effect only after a restart.
		if (instance == null) {
			instance = new PasswordManagerPro();
		}

		return instance;
	}

	/**
	 * This method retrieves password for resource
	 * 
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param accountName
	 *            java.lang.String Account Name
	 * @return java.lang.String Password
	 * @throws PMPException
	 */
	public String retrievePassword(String resourceName, String accountName)
			throws PMPException {

		Map result = null;

		try {
			Object[] params = new Object[] { resourceName, accountName };
			// A resultCode of 0 means success, and "message" then holds the password. Any other
			// code is thrown with "message" as its text.
			result = (Map) client.execute("pmp.password.retrieve", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				throw new PMPException((String) result.get("message"));
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}
		return (String) result.get("message");
	}

	/**
	 * This method retrieves password for resource
	 * 
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param accountName
	 *            java.lang.String Account Name
	 * @param reason
	 *            java.lang.String Reason
	 * @return java.lang.String Password
	 * @throws PMPException
	 */
	public String retrievePassword(String resourceName, String accountName,
			String reason) throws PMPException {

		Map result = null;

		try {
			// Parameters are positional, so reason must stay third.
			Object[] params = new Object[] { resourceName, accountName, reason };
			result = (Map) client.execute("pmp.password.retrieve", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				throw new PMPException((String) result.get("message"));
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}

		return (String) result.get("message");
	}

	/**
	 * This method retrieves password for resource
	 *
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param accountName
	 *            java.lang.String Account Name
	 * @param reason
	 *            java.lang.String Reason
	 * @param ticketId
	 *            java.lang.String ticketId
	 * @return java.lang.String Password
	 * @throws PMPException
	 */
	public String retrievePassword(String resourceName, String accountName,
			String reason, String ticketId) throws PMPException {

		Map result = null;

		try {
			// The ticket ID is appended as the fourth parameter, after reason.
			Object[] params = new Object[] { resourceName, accountName, reason,
					ticketId };
			result = (Map) client.execute("pmp.password.retrieve", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				throw new PMPException((String) result.get("message"));
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}

		return (String) result.get("message");
	}

	/**
	 * This method change password in PMP
	 * 
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param accountName
	 *            java.lang.String Account Name
	 * @param reason
	 *            java.lang.String Reason
	 * @param updateRemote
	 *            java.lang.Boolean boolean to update in remote
	 * @throws PMPException
	 */
	public void changePassword(String resourceName, String accountName,
			String reason, Boolean updateRemote) throws PMPException {

		try {
			Map result = null;
			// No new password is sent in this form. Only resource, account, reason and the
			// remote-update flag are passed.
			Object[] params = new Object[] { resourceName, accountName, reason,
					updateRemote };
			result = (Map) client.execute("pmp.password.update", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				// Code 7 maps to ResourceException, 5 to PolicyException, and any other nonzero
				// code to PMPException. Callers can catch the subtypes before PMPException.
				if (((Integer) result.get("resultCode")).intValue() == 7) {
					throw new ResourceException((String) result.get("message"));
				} else if (((Integer) result.get("resultCode")).intValue() == 5) {
					throw new PolicyException((String) result.get("message"));
				} else {
					throw new PMPException((String) result.get("message"));
				}
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}

	}

	/**
	 * This method change password in PMP
	 * 
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param accountName
	 *            java.lang.String Account Name
	 * @param newPassword
	 *            java.lang.String New password
	 * @param reason
	 *            java.lang.String Reason
	 * @param updateRemote
	 *            java.lang.Boolean boolean to update in remote
	 * @throws PMPException
	 */
	public void changePassword(String resourceName, String accountName,
			String newPassword, String reason, Boolean updateRemote)
			throws PMPException {

		try {
			Map result = null;
			// The new password sits third, ahead of reason, which changes the positions of the
			// later parameters compared with the four-argument form.
			Object[] params = new Object[] { resourceName, accountName,
					newPassword, reason, updateRemote };
			result = (Map) client.execute("pmp.password.update", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				if (((Integer) result.get("resultCode")).intValue() == 7) {
					throw new ResourceException((String) result.get("message"));
				} else if (((Integer) result.get("resultCode")).intValue() == 5) {
					throw new PolicyException((String) result.get("message"));
				} else {
					throw new PMPException((String) result.get("message"));
				}
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}

	}

	/**
	 * This method changes password in PMP
	 *
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param accountName
	 *            java.lang.String Account Name
	 * @param reason
	 *            java.lang.String Reason
	 * @param updateRemote
	 *            java.lang.Boolean boolean to update in remote
	 * @param ticketId
	 *            java.lang.String String ticketId
	 *
	 * @throws PMPException
	 */
	public void changePassword(String resourceName, String accountName,
			String reason, Boolean updateRemote, String ticketId)
			throws PMPException {

		try {
			Map result = null;
			// ticketId goes last, after the remote-update flag.
			Object[] params = new Object[] { resourceName, accountName, reason,
					updateRemote, ticketId };
			result = (Map) client.execute("pmp.password.update", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				if (((Integer) result.get("resultCode")).intValue() == 7) {
					throw new ResourceException((String) result.get("message"));
				} else if (((Integer) result.get("resultCode")).intValue() == 5) {
					throw new PolicyException((String) result.get("message"));
				} else {
					throw new PMPException((String) result.get("message"));
				}
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}

	}

	/**
	 * This method change password in PMP
	 *
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param accountName
	 *            java.lang.String Account Name
	 * @param newPassword
	 *            java.lang.String New password
	 * @param reason
	 *            java.lang.String Reason
	 * @param updateRemote
	 *            java.lang.Boolean boolean to update in remote
	 * @param ticketId
	 *            java.lang.String String ticketId
	 * @throws PMPException
	 */
	public void changePassword(String resourceName, String accountName,
			String newPassword, String reason, Boolean updateRemote,
			String ticketId) throws PMPException {

		try {
			Map result = null;
			Object[] params = new Object[] { resourceName, accountName,
					newPassword, reason, updateRemote, ticketId };
			result = (Map) client.execute("pmp.password.update", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				if (((Integer) result.get("resultCode")).intValue() == 7) {
					throw new ResourceException((String) result.get("message"));
				} else if (((Integer) result.get("resultCode")).intValue() == 5) {
					throw new PolicyException((String) result.get("message"));
				} else {
					throw new PMPException((String) result.get("message"));
				}
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}

	}

	/**
	 * This method create resource in PMP
	 * 
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param resourceType
	 *            java.lang.String Resource Type
	 * @param accountName
	 *            java.lang.String Account Name
	 * @param newPassword
	 *            java.lang.String New password
	 * @param notes
	 *            java.lang.String Notes
	 * @throws PMPException
	 */
	public void createResource(String resourceName, String resourceType,
			String accountName, String newPassword, String notes)
			throws PMPException {

		try {
			Map result = null;
			Object[] params = new Object[] { resourceName, resourceType,
					accountName, newPassword, notes };
			result = (Map) client.execute("pmp.resources.create", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				// Only code 5 gets its own exception type here. Every other nonzero code,
				// including 7, becomes PMPException.
				if (((Integer) result.get("resultCode")).intValue() == 5) {
					throw new PolicyException((String) result.get("message"));
				} else {
					throw new PMPException((String) result.get("message"));
				}
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}

	}

	/**
	 * This method create resource in PMP with an empty password
	 * 
	 * @param resourceName
	 *            java.lang.String Resource Name
	 * @param resourceType
	 *            java.lang.String Resource Type
	 * @param accountName
	 *            java.lang.String Account Name
	 * @param notes
	 *            java.lang.String Notes
	 * @throws PMPException
	 */
	public void createResource(String resourceName, String resourceType,
			String accountName, String notes) throws PMPException {

		try {
			Map result = null;
			// An empty string is sent in the password position, so the parameter count matches the
			// five-argument form.
			Object[] params = new Object[] { resourceName, resourceType,
					accountName, "", notes };
			result = (Map) client.execute("pmp.resources.create", params);
			if (((Integer) result.get("resultCode")).intValue() != 0) {
				if (((Integer) result.get("resultCode")).intValue() == 5) {
					throw new PolicyException((String) result.get("message"));
				} else {
					throw new PMPException((String) result.get("message"));
				}
			}
		} catch (XmlRpcException e) {
			throw new PMPException(e.getMessage());
		}

	}

	/**
	 * This method get KeyFactory and initialize it
	 * 
	 * @param pKeyFile
	 *            java.io.File KeyStore file
	 * @param pKeyPassword
	 *            java.lang.String Key Password
	 */
	private static KeyManagerFactory getFactory(File pKeyFile,
			String pKeyPassword) {
		// Every checked exception is only printed, so null is returned whenever loading the
		// keystore or initialising the factory fails.
		KeyManagerFactory kmf = null;
		try {
			// Uses the SunX509 key manager algorithm with a PKCS12 keystore.
			kmf = KeyManagerFactory.getInstance("SunX509");
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			InputStream keyInput = new FileInputStream(pKeyFile);
			keyStore.load(keyInput, pKeyPassword.toCharArray());
			keyInput.close();
			// The keystore password is also used as the key password, so every key entry must be
			// protected by the same password as the store.
			kmf.init(keyStore, pKeyPassword.toCharArray());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		return kmf;
	}
}
