/*
 * Opens SSH connections, authenticates them by password or by a key pair parsed from a private key
 * stream, opens shells on them and runs commands whose output comes back as text. Every path
 * starts in getSshClient, which builds a connector, changes its SSH2 context and connects; an
 * authenticateConnection overload then decides whether the client is returned or disconnected. The
 * executeCommand and executeCommands overloads chain connect, authenticate, shell, run and close
 * for the caller. The lower-level public methods leave closing to the caller, shell before
 * connection, through closeSshSession.
 */
package com.adventnet.passtrix.utils;

import com.maverick.ssh.ChannelOpenException;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.PublicKeyAuthentication;
import com.maverick.ssh.Shell;
import com.maverick.ssh.ShellProcess;
import com.maverick.ssh.ShellTimeoutException;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshClientConnector;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshIOException;
import com.maverick.ssh.components.SshKeyPair;
import com.maverick.ssh2.Ssh2Context;
import com.sshtools.net.SocketTransport;
import com.sshtools.publickey.SshPrivateKeyFile;
import com.sshtools.publickey.SshPrivateKeyFileFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SshShellUtils {
	
	private static Logger log = Logger.getLogger(SshShellUtils.class.getName());

    /**
     * Initializes SSH connection instance
     * @return SshClientConnector {@link: com.maverick.ssh.SshClientConnector}
     * @throws SshException
     */
	private static SshClientConnector getSshConnectionInstance() throws SshException {
		SshClientConnector con = null;
		// Called once per connection attempt from getSshClient; any exception from the library
		// propagates to the caller unchanged.
		con = SshConnector.createInstance();
		return con;
	}

    /**
     * Provides socket transport instance based upon the hostname and port
     * @param sysName - ip address of the system
     * @param port - port of the system
     * @return SocketTransport {@link: com.sshtools.net.SocketTransport}
     * @throws IOException
     */
	private static SocketTransport getSocketTransport(String sysName, int port) throws IOException {
		// Opens the TCP socket to sysName and port, so an unreachable host fails here as
		// IOException before any SSH negotiation starts.
		return new SocketTransport(sysName, port);
	}

    /**
     * Provides SshClient instance, ssh session and ssh connection
     * @param sysName - ip address of a system
     * @param port - port for ssh connection login
     * @param userName - username for ssh connection login 
     * @return SshClient {@link: com.maverick.ssh.SshClient}
     * @throws SshException
     * @throws IOException
     */
	@SuppressWarnings("deprecation")
	private static SshClient getSshClient(String sysName, int port, String userName) throws SshException, IOException {
	    SshClientConnector con = getSshConnectionInstance();
		// disable encrypt-then-MAC on the SSH2 context
		((Ssh2Context) ((SshConnector) con).getContext(2)).disableETM();  
		// The context is changed before connect so the setting applies when this connection is
		// negotiated. The returned client has finished the handshake but is not yet authenticated,
		// so callers must pass it to an authenticateConnection overload or close it.
		return con.connect(getSocketTransport(sysName, port), userName);
	}

    /**
     * Sets password for password authentication
     * @param pass
     * @return {@code PasswordAuthentication}
     */
	private static PasswordAuthentication setPassword(String pass) {
	    //authentication using the password
	    PasswordAuthentication pwd = new PasswordAuthentication();
	    // The object only carries the password; nothing is sent until SshClient.authenticate
	    // receives it in authenticateConnection.
	    pwd.setPassword(pass);
	    return pwd;
	}

    /**
     * Authenticating the connection using public key authentication technique.
     * @param ssh
     * @param pwd
     * @return boolean
     * @throws SshException
     */
	private static boolean authenticateConnection(SshClient ssh, PublicKeyAuthentication pwd) throws SshException {
	    //Authenticate the user using public key authentication
	    ssh.authenticate(pwd);
	    //If the authentication is completed then check the connection is authenticated as true
	    if(ssh.isAuthenticated()) {
	        return true;
	    }
	    log.log(Level.WARNING,"Authentication Failure for the KeyFile");
	    // Returning false rather than throwing lets getSshConnection and checkSshShell decide to
	    // disconnect, while exceptions from authenticate itself still propagate.
	    return false;
	}

    /**
     * Authenticating the connection using password authentication.
     * @param ssh
     * @param pass
     * @return boolean
     * @throws SshException
     */
	private static boolean authenticateConnection(SshClient ssh, String pass) throws SshException {
	    //Authenticate the user using password authentication
	    PasswordAuthentication pwd = setPassword(pass);
	    ssh.authenticate(pwd);
	    //If the authentication is completed then check the connection is authenticated as true
	    if(ssh.isAuthenticated()) {
	        return true;
	    }
	    log.log(Level.WARNING,"Authentication Failure for the Password");
	    // Same contract as the key overload: false on a rejected password, exceptions from the
	    // library passed through.
	    return false;
	}
    
    /**
     * Initializing SSH connection using password authentication
     * @param sysName - ip address of the system
     * @param port - port for ssh connection login
     * @param userName
     * @param pass
     * @return SshClient {@link: com.maverick.ssh.SshClient}
     * @throws SshException
     * @throws IOException
     */
	public static SshClient getSshConnection(String sysName, int port, String userName, String pass) throws SshException, IOException {
	    SshClient sshClient = getSshClient(sysName, port, userName);
	    // A client that fails authentication is disconnected below and null is returned, so a
	    // non-null result is always authenticated. Connection and protocol errors are thrown
	    // instead of returning null.
	    if (sshClient != null && authenticateConnection(sshClient, pass)) {
            return sshClient;
        }
	    // closeSshConnection skips null and already disconnected clients, so this call needs no
	    // guard of its own.
	    closeSshConnection(sshClient);
	    return null;
	}
	
    /**
     * Initializing SSH connection using public key authentication
     * @param sysName - ip address of a system
     * @param port - port for ssh connection login
     * @param userName
     * @param pass
     * @return SshClient {@link: com.maverick.ssh.SshClient}
     * @throws SshException
     * @throws IOException
     */
	public static SshClient getSshConnection(String sysName, int port, String userName, PublicKeyAuthentication pass) throws SshException, IOException {
	    SshClient sshClient = getSshClient(sysName, port, userName);
        // Same flow as the password overload, with the key pair built beforehand, for example by
        // getPublicKey.
        if (sshClient != null && authenticateConnection(sshClient, pass)) {
            return sshClient;
        }
        closeSshConnection(sshClient);
        return null;
	}
	
    /**
     * Closing ssh connection.
     * @param con
     */
	public static void closeSshConnection(SshClient con) {
		// Both checks make null or repeated calls no-ops; executeCommand relies on this when it
		// disconnects before its finally block reaches the same client again.
		if (con != null && con.isConnected()) {
			con.disconnect();
		}
	}

    /**
     * Gets shell for the authenticated connection
     * @param ssh
     * @return Shell {@link: com.maverick.ssh.Shell}
     * @throws SshIOException
     * @throws SshException
     * @throws ChannelOpenException
     * @throws IOException
     * @throws ShellTimeoutException
     */
	public static Shell getSshShell(SshClient ssh) throws SshIOException, SshException, ChannelOpenException, IOException, ShellTimeoutException {
		// Initialize the Shell
		return new Shell(ssh);
	}
	
    /**
     * verifies the Ssh connection with Shell
     * @param sysName
     * @param port
     * @param userName
     * @param pass
     * @return boolean
     */
    public static boolean checkSshShell(String sysName, int port, String userName, String pass) {
        SshClient sshClient = null;
        Shell shell = null;
        boolean checkShell = false;
        try {
            sshClient = getSshClient(sysName, port, userName);
            if (sshClient != null && authenticateConnection(sshClient, pass)) {
                // Success means only that the Shell constructor returned without an exception; no
                // command is run on the shell.
                shell = new Shell(sshClient);
                if (shell != null) {
                    checkShell = true;
                }
            } else {
                checkShell = false;
            }
        } catch (final Exception ex) {
            // Any failure, whether in connecting, authenticating or opening the shell, is logged
            // and leaves checkShell false, so callers never see an exception.
            log.log(Level.INFO, "Exception thrown at checking the profile is vaild with the shell\n" + ex);
        } finally {
            // The connection is disconnected before the shell is closed here, and an error from
            // closing the shell is only logged.
            closeSshConnection(sshClient);
            try {
                closeSshShell(shell);
            } catch (Exception e) {
                log.log(Level.INFO, "Exception thrown at closing the shell while checking\n" + e);
            }
        }
        return checkShell;
    }
    
    /**
     * Verifies whether the given credential details properly connects to the server or not
     * @param sysName
     * @param port
     * @param userName
     * @return
     * @throws SshException
     * @throws IOException
     */
    public static boolean canConnect(String sysName, int port, String userName) throws SshException, IOException {
        SshClient sshClient = getSshClient(sysName, port, userName);
        // No authentication is attempted. A refused host or failed handshake is thrown rather than
        // turned into false, so connected is false only if connect returns null.
        boolean connected = (sshClient != null);
        closeSshConnection(sshClient);
        return connected;
    }
    
    /**
     * verifies the Ssh connection with Shell
     * @param sysName
     * @param port
     * @param userName
     * @param pk
     * @return
     */
    public static boolean checkSshShell(String sysName, int port, String userName, InputStream pk) {
        // An empty pass phrase is passed on; getPublicKey only uses it when the key file reports
        // that it is pass phrase protected.
        return checkSshShell(sysName, port, userName, pk, "");
    }
    
    /**
     * verifies the Ssh connection with Shell
     * @param sysName
     * @param port
     * @param userName
     * @param pk
     * @param passpPhrase
     * @return
     */
    public static boolean checkSshShell(String sysName, int port, String userName, InputStream pk, String passpPhrase) {
        PublicKeyAuthentication pass =  null;
        SshClient sshClient = null;
        Shell shell = null;
        boolean checkShell = false;
        try {
            // The cast needs a ByteArrayInputStream; any other stream type throws
            // ClassCastException, which the catch below logs, giving false. A null stream passes
            // the cast and makes getPublicKey return null.
            pass =  getPublicKey((ByteArrayInputStream) pk, passpPhrase);
            if (pass != null) {
                sshClient = getSshClient(sysName, port, userName);
                if (sshClient != null && authenticateConnection(sshClient, pass)) {
                    shell = new Shell(sshClient);
                    if (shell != null) {
                        checkShell = true;
                    }
                } else {
                    checkShell = false;
                }
            } else{
                // Returning here still runs the finally block, which finds both sshClient and
                // shell null and does nothing.
                return false;
            }
        } catch (final Exception ex) {
            log.log(Level.INFO, "Exception thrown at checking the profile is vaild with the shell\n" + ex);
        } finally {
            closeSshConnection(sshClient);
            try {
                closeSshShell(shell);
            } catch (Exception e) {
                log.log(Level.INFO, "Exception thrown at closing the shell while checking\n" + e);
            }
        }
        return checkShell;
    }


    /**
     * Gets shell using su command for the authenticated connection
     * @param shell
     * @param cmd
     * @return Shell {@link: com.maverick.ssh.Shell}
     * @throws SshIOException
     * @throws SshException
     * @throws IOException
     * @throws ShellTimeoutException
     */
	public static Shell getSuSshShell(Shell shell, String cmd) throws SshIOException, SshException, IOException, ShellTimeoutException {
		Shell sushell = null;
		sushell = shell.su(cmd);
		return sushell;
	}

    /**
     * Gets shell using su command for the authenticated connection
     * @param shell
     * @param cmd
     * @param pass
     * @return Shell {@link: com.maverick.ssh.Shell}
     * @throws SshIOException
     * @throws SshException
     * @throws IOException
     * @throws ShellTimeoutException
     */
	public static Shell getSuSshShell(Shell shell, String cmd, String pass) throws SshIOException, SshException, IOException, ShellTimeoutException {
		Shell sushell = null;
		sushell = shell.su(cmd, pass);
		return sushell;
	}

    /**
     * Closing shell for the authenticated connection.
     * @param shell
     * @throws IOException
     * @throws SshException
     */
	public static void closeSshShell(Shell shell) throws IOException, SshException {
		// The isClosed check keeps a second close from reaching the library, since closeSshSession
		// and the checkSshShell finally blocks may get a shell that is already closed.
		if (shell != null && !shell.isClosed()) {
			shell.close();
		}
	}

    /**
     * Executes the commands for the ssh shell 
     * @param shell
     * @param cmd
     * @return String
     * @throws SshException
     * @throws IOException
     */
	private static String execute(Shell shell, String cmd) throws SshException, IOException {
		if(shell != null) {
			StringBuilder sb = new StringBuilder();
			ShellProcess process = shell.executeCommand(cmd);
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String r;
			// readLine strips line terminators and lines are appended with no separator, so output
			// "a\nb" becomes "ab". The loop ends only at end of stream, so the call blocks until
			// the command's output is finished.
			while((r=br.readLine())!= null) {
				sb.append(r);
			}			
			return sb.toString();
		}
		// A null shell gives null, not an exception; excecuteCommandsWithShell then fills every
		// slot with null.
		return null;
	}

    /**
     * Executes the command on the shell 
     * @param shell
     * @param cmd
     * @return String
     * @throws SshException
     * @throws IOException
     */
	public static String executeCommandWithShell(Shell shell, String cmd) throws SshException, IOException {
		return execute(shell, cmd);
	}

    /**
    * Executes the commands on the shell 
    * @param shell
    * @param cmd
    * @return String[]
    * @throws SshException
    * @throws IOException
    */
	public static String[] excecuteCommandsWithShell(Shell shell, String[] cmd) throws SshException, IOException {
		int count = 0;
		// A null array throws NullPointerException here, and an empty one gives an empty result.
		// Commands run one after another on the same shell, and result[i] holds the output of
		// cmd[i].
		int cmdlength = cmd.length;
		String result[] = new String[cmdlength];
		for(String i : cmd) {
			result[count] = execute(shell, i);
			count++;
		}
		return result;
	}

	/**
	* Opens ssh connection and shell to execute a command and closes sessions and shells after use
	* @param sysName - ip address of a system
	* @param port - port for ssh connection login
	* @param userName
	* @param pass
	* @param cmd
	* @return String
	* @throws SshException
	* @throws IOException
	* @throws ChannelOpenException
	* @throws ShellTimeoutException
	 */
	public static String executeCommand(String sysName, int port, String userName, String pass, String cmd) throws SshException, IOException, ChannelOpenException, ShellTimeoutException {

		SshClient sshClient = null;
		Shell shell = null;
		try {
			// A rejected password gives null here without an exception, and the finally block
			// still runs with nothing open.
			sshClient = getSshConnection(sysName, port, userName, pass);
			if(sshClient == null) {
				return null;
			}

			shell = getSshShell(sshClient);
			if(shell == null) {
				return null;
			}

			String data = executeCommandWithShell(shell, cmd);
            // The connection is disconnected before returning; closeSshSession in finally then
            // closes the shell and finds the client already disconnected, so it skips it.
            closeSshConnection(sshClient);
			return data;
		}finally {
			closeSshSession(sshClient, shell);
		}
	}
	
	/**
	 * Opens ssh connection and shell to execute a command and closes sessions and shells after use
	 * @param sysName - ip address of a system
	 * @param port - port for ssh connection login
	 * @param userName
	 * @param pass
	 * @param cmd
	 * @return String
	 * @throws SshException
	 * @throws IOException
	 * @throws ChannelOpenException
	 * @throws ShellTimeoutException
	 */
	public static String executeCommand(String sysName, int port, String userName, PublicKeyAuthentication pass, String cmd) throws SshException, IOException, ChannelOpenException, ShellTimeoutException{
		
		SshClient sshClient = null;
		Shell shell = null;
		try {
			sshClient = getSshConnection(sysName, port, userName, pass);
            if (sshClient == null) {
                return null;
            }

            shell = getSshShell(sshClient);
            if (shell == null) {
                return null;
            }

            // Unlike the password overload, the connection is left to the finally block, which
            // closes the shell first and then disconnects.
            return executeCommandWithShell(shell, cmd);
		}finally {
			closeSshSession(sshClient, shell);
		}
	}
	
	/**
	 * Opens ssh connection and shell to execute commands and closes sessions and shells after use
	 * @param sysName - ip address of a system
	 * @param port - port for ssh connection login
	 * @param userName
	 * @param pass
	 * @param cmd
	 * @return String[]
	 * @throws SshException
	 * @throws IOException
	 * @throws ChannelOpenException
	 * @throws ShellTimeoutException
	 */
	public static String[] executeCommands(String sysName, int port, String userName, String pass, String[] cmd) throws SshException, IOException, ChannelOpenException, ShellTimeoutException {

		SshClient sshClient = null;
		Shell shell = null;
		try {
			sshClient = getSshConnection(sysName, port, userName, pass);
			if(sshClient == null) {
				return null;
	        }
			
			shell = getSshShell(sshClient);
			if(shell == null) {
				return null;
			}

			// All commands run over one shell and one connection. An exception from any command
			// abandons the rest, and finally still closes both.
			return excecuteCommandsWithShell(shell, cmd);
		}finally {
			closeSshSession(sshClient, shell);
		}
	}

	
	/**
	 * Opens ssh connection and shell to execute commands and closes sessions and shells after use
	 * @param sysName - ip address of a system
	 * @param port - port for ssh connection login
	 * @param userName
	 * @param pass
	 * @param cmd
	 * @return String[]
	 * @throws SshException
	 * @throws IOException
	 * @throws ChannelOpenException
	 * @throws ShellTimeoutException
	 */
	public static String[] executeCommands(String sysName, int port, String userName, PublicKeyAuthentication pass, String[] cmd) throws SshException, IOException, ChannelOpenException, ShellTimeoutException{
		
		SshClient sshClient = null;
		Shell shell = null;
		try {
			sshClient = getSshConnection(sysName, port, userName, pass);
            if (sshClient == null) {
                return null;
            }

            shell = getSshShell(sshClient);
            if (shell == null) {
                return null;
            }
            
            return excecuteCommandsWithShell(shell, cmd);
		}finally {
 			closeSshSession(sshClient, shell);
		}
	}
	
	/**
	 * Closing ssh connection and shell after executing commands
	 * @param con
	 * @param shell
	 * @throws IOException
	 * @throws SshException
	 */
	public static void closeSshSession(SshClient con, Shell shell) throws IOException, SshException {
		// The shell goes first because it runs over the connection. An exception from closing the
		// shell propagates and skips the disconnect.
		closeSshShell(shell);
		closeSshConnection(con);
	}

    /**
     * Gets a PublicKey Authentication object using the provided inputStream and
     * the passPhrase 
     * @param keyFile
     * @param passPhrase
     * @return PublicKeyAuthentication, or null if the key could not be read
     */
    public static PublicKeyAuthentication getPublicKey(InputStream keyFile, String passPhrase) {

        PublicKeyAuthentication pk = null;
        SshPrivateKeyFile pkfile = null;

        try {
            pk = new PublicKeyAuthentication();
            if (keyFile != null) {
                // When keyFile is null, pkfile stays null, the next statement throws
                // NullPointerException, and the catch turns that into a null result.
                pkfile = SshPrivateKeyFileFactory.parse(keyFile);
            }
            SshKeyPair pair;
            //If passphrase is protected, extract the private key
            if (pkfile.isPassphraseProtected()) {
                // A wrong pass phrase throws from toKeyPair and also ends in a null result.
                pair = pkfile.toKeyPair(passPhrase);
            } else {
                pair = pkfile.toKeyPair(null);
            }
            //Set privateKey and publicKey to the PublicKeyAuthentication object pk
            pk.setPrivateKey(pair.getPrivateKey());
            pk.setPublicKey(pair.getPublicKey());
            return pk;

        } catch (Exception e) {
            // All parse and decode errors are caught here, so callers must check for null rather
            // than catch an exception.
            log.log(Level.INFO, "Exception thrown at parsind the ssh file\n" + e);
        }

        return null;
    }
	
}
