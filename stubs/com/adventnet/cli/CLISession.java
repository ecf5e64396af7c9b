// Stand-in for the AdventNet CLI library: a CLI session to a remote host; Telnet is spoken for real, over SSH only the TCP connection is made and commands get no answer
package com.adventnet.cli;

import com.adventnet.cli.transport.CLIProtocolOptions;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;
import com.adventnet.telnet.TelnetSession;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.sshtools.net.SocketTransport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CLISession {

    private static final Logger LOGGER = Logger.getLogger(CLISession.class.getName());
    private static final int DEFAULT_TIMEOUT = 5000;
    private static volatile boolean debug;

    private final CLIProtocolOptions options;
    private String transportProviderClassName;
    private boolean pooling = true;
    private String cliPrompt;
    private TelnetSession telnet;
    private SshClient ssh;
    private boolean open;

    public CLISession(CLIProtocolOptions options) {
        this.options = options;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isSetDebug() {
        return debug;
    }

    public void setPooling(boolean pooling) {
        this.pooling = pooling;
    }

    public void setTransportProviderClassName(String name) {
        this.transportProviderClassName = name;
    }

    public void setCLIPrompt(String prompt) {
        this.cliPrompt = prompt;
    }

    private boolean isTelnet() {
        if (transportProviderClassName != null) {
            return transportProviderClassName.endsWith("TelnetTransportImpl");
        }
        return options instanceof TelnetProtocolOptionsImpl;
    }

    public synchronized void open() throws Exception {
        if (open) {
            return;
        }
        String host = options.getRemoteHost();
        if (host == null || host.isEmpty()) {
            throw new Exception("No remote host given");
        }
        CLIResourceManager.getInstance().acquire(host);
        try {
            if (isTelnet()) {
                openTelnet(host);
            } else {
                openSsh(host);
            }
            open = true;
        } catch (Exception e) {
            closeTransport();
            CLIResourceManager.getInstance().release(host);
            throw e;
        }
    }

    private void openTelnet(String host) throws Exception {
        if (!(options instanceof TelnetProtocolOptionsImpl)) {
            throw new Exception("Telnet transport needs Telnet options for " + host);
        }
        TelnetProtocolOptionsImpl o = (TelnetProtocolOptionsImpl) options;
        telnet = new TelnetSession();
        telnet.setSocketTimeout(DEFAULT_TIMEOUT);
        try {
            telnet.connect(host, o.getRemotePort());
        } catch (java.io.IOException e) {
            throw new Exception("Could not connect to " + host + ":" + o.getRemotePort() + " : " + e.getMessage(), e);
        }
        if (o.getLoginPrefix() != null) {
            telnet.waitFor(new String[] {o.getLoginPrefixPrompt()}, DEFAULT_TIMEOUT);
            telnet.send(o.getLoginPrefix() + "\r\n");
        }
        if (o.getLoginName() != null) {
            if (!matches(telnet.waitFor(new String[] {o.getLoginPrompt()}, DEFAULT_TIMEOUT), o.getLoginPrompt())) {
                throw new Exception("Login prompt not received from " + host);
            }
            telnet.send(o.getLoginName() + "\r\n");
        }
        if (!matches(telnet.waitFor(new String[] {o.getPasswdPrompt()}, DEFAULT_TIMEOUT), o.getPasswdPrompt())) {
            throw new Exception("Password prompt not received from " + host);
        }
        telnet.send((o.getPassword() == null ? "" : o.getPassword()) + "\r\n");
        String[] prompts = o.getPromptList();
        String answer = telnet.waitFor(prompts, DEFAULT_TIMEOUT);
        boolean ok = false;
        for (String p : prompts) {
            ok |= matches(answer, p);
        }
        if (!ok) {
            throw new Exception("Login failed: authentication failed for " + host);
        }
    }

    private void openSsh(String host) throws Exception {
        int port = options.getRemotePort();
        String user = options instanceof SshProtocolOptionsImpl ? ((SshProtocolOptionsImpl) options).getLoginName() : null;
        try {
            // This stub makes only the SSH connection for the login name and never authenticates
            // with a password or key, unlike the AdventNet CLI library, whose SSH session logs in
            // with the credentials in its SSH options.
            ssh = SshConnector.createInstance().connect(new SocketTransport(host, port), user);
        } catch (Exception e) {
            throw new Exception("Could not connect to " + host + ":" + port + " : " + e.getMessage(), e);
        }
    }

    private static boolean matches(String text, String prompt) {
        return text != null && prompt != null && text.contains(prompt);
    }

    /** Sends the message's text followed by a newline and returns the text received up to a prompt. */
    public synchronized CLIMessage syncSend(CLIMessage msg) throws Exception {
        if (!open) {
            throw new Exception("The CLI session to " + options.getRemoteHost() + " is not open");
        }
        if (ssh != null) {
            // no SSH channel can be opened here, so the host answers nothing
            if (!ssh.isConnected()) {
                throw new Exception("The SSH connection to " + options.getRemoteHost() + " is closed");
            }
            // Over SSH this stub never sends the command and always returns a message with null
            // data, unlike the AdventNet CLI library, which runs the command on the host over an
            // SSH channel and returns the host's answer.
            return new CLIMessage(null);
        }
        String command = msg.getData() == null ? "" : msg.getData();
        List<String> prompts = new ArrayList<>();
        if (msg.getCLIPromptList() != null) {
            prompts.addAll(Arrays.asList(msg.getCLIPromptList()));
        } else if (msg.getCLIPrompt() != null) {
            prompts.add(msg.getCLIPrompt());
        } else if (cliPrompt != null) {
            prompts.add(cliPrompt);
        } else {
            prompts.addAll(Arrays.asList(options.getPromptList()));
        }
        if (debug) {
            LOGGER.log(Level.FINE, "CLI send to {0}: {1}", new Object[] {options.getRemoteHost(), command});
        }
        telnet.send(command + "\n");
        int timeout = msg.getRequestTimeout() > 0 ? msg.getRequestTimeout() : DEFAULT_TIMEOUT;
        String answer = telnet.waitFor(prompts.toArray(new String[0]), timeout);
        if (answer != null && !msg.isCommandEcho()) {
            String sent = command.trim();
            int nl = answer.indexOf('\n');
            if (!sent.isEmpty() && nl >= 0 && answer.substring(0, nl).trim().endsWith(sent)) {
                answer = answer.substring(nl + 1);
            }
        }
        if (answer != null && !msg.isPromptEcho()) {
            for (String p : prompts) {
                if (p != null && !p.isEmpty() && answer.endsWith(p)) {
                    answer = answer.substring(0, answer.length() - p.length());
                    break;
                }
            }
        }
        return new CLIMessage(answer);
    }

    private void closeTransport() {
        if (telnet != null) {
            telnet.disconnect();
            telnet = null;
        }
        if (ssh != null) {
            ssh.disconnect();
            ssh = null;
        }
    }

    public synchronized void close() {
        closeTransport();
        if (open) {
            open = false;
            CLIResourceManager.getInstance().release(options.getRemoteHost());
        }
    }
}
