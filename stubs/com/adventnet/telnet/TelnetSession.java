// Stand-in for the AdventNet Telnet library: a Telnet session over TCP that refuses every option and reads up to prompts
package com.adventnet.telnet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class TelnetSession {

    private static final int IAC = 255, DONT = 254, DO = 253, WONT = 252, WILL = 251, SB = 250, SE = 240;

    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private int timeout = 5000;
    private String prompt = "login";
    private String loginMessage;

    public void connect(String host, int port) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), timeout);
        socket.setSoTimeout(timeout);
        in = socket.getInputStream();
        out = socket.getOutputStream();
    }

    /** Milliseconds to wait for data. */
    public void setSocketTimeout(int timeout) throws IOException {
        this.timeout = timeout;
        if (socket != null) {
            socket.setSoTimeout(timeout);
        }
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Reads the greeting up to the prompt; the text read is the login message. With a user name,
     * sends it, waits for a password prompt, sends the password and waits for the prompt again.
     */
    public void login(String user, String password) throws IOException {
        loginMessage = waitFor(new String[] {prompt}, timeout);
        if (user == null || loginMessage == null) {
            return;
        }
        send(user + "\r\n");
        if (waitFor(new String[] {"assword"}, timeout) == null) {
            throw new IOException("No password prompt");
        }
        send((password == null ? "" : password) + "\r\n");
        if (waitFor(new String[] {prompt}, timeout) == null) {
            throw new IOException("Login failed");
        }
    }

    public String getLoginMessage() {
        return loginMessage;
    }

    public void send(String text) throws IOException {
        if (out == null) {
            throw new IOException("Not connected");
        }
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Reads until the text read ends with (or, for a prompt spanning no line end, contains) one of the
     * prompts, and returns all text read. Returns the text read so far when the time runs out, or
     * null if nothing came.
     */
    public String waitFor(String[] prompts, int timeoutMs) throws IOException {
        if (in == null) {
            throw new IOException("Not connected");
        }
        long deadline = System.currentTimeMillis() + Math.max(1, timeoutMs);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            while (true) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                socket.setSoTimeout((int) left);
                int c = in.read();
                if (c == -1) {
                    break;
                }
                if (c == IAC) {
                    negotiate();
                    continue;
                }
                text.write(c);
                String s = text.toString("UTF-8");
                for (String p : prompts) {
                    if (p != null && !p.isEmpty() && s.contains(p)) {
                        return s;
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // time is up
        } finally {
            if (socket != null && !socket.isClosed()) {
                socket.setSoTimeout(timeout);
            }
        }
        return text.size() == 0 ? null : text.toString("UTF-8");
    }

    // refuses every option the other side asks for or offers
    private void negotiate() throws IOException {
        int cmd = in.read();
        if (cmd == DO || cmd == DONT || cmd == WILL || cmd == WONT) {
            int opt = in.read();
            if (cmd == DO) {
                out.write(new byte[] {(byte) IAC, (byte) WONT, (byte) opt});
            } else if (cmd == WILL) {
                out.write(new byte[] {(byte) IAC, (byte) DONT, (byte) opt});
            }
            out.flush();
        } else if (cmd == SB) {
            int prev = 0, c;
            while ((c = in.read()) != -1 && !(prev == IAC && c == SE)) {
                prev = c;
            }
        }
    }

    public boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }
}
