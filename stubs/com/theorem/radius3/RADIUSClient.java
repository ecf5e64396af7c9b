// Stand-in for the RADIUS client library: the RADIUS server is a remote host that cannot be reached, so every request goes unanswered.
package com.theorem.radius3;

import com.theorem.radius3.dictionary.DefaultDictionary;
import java.nio.charset.StandardCharsets;

public class RADIUSClient {
    private final String server;
    private final int port;
    private final int timeout;
    private AttributeList lastAttributes = new AttributeList();

    public RADIUSClient(String server, int port, String secret) {
        this(server, port, secret, 5000);
    }

    public RADIUSClient(String server, int port, String secret, int timeout) {
        this.server = server;
        this.port = port;
        this.timeout = timeout;
    }

    public void addDictionary(DefaultDictionary dictionary) { }

    public void setDebug(boolean debug) { }

    /** PAP request. */
    public int authenticate(String user, String password, AttributeList attributes) throws ClientSendException, ClientReceiveException {
        return noAnswer();
    }

    /** CHAP request. */
    public int authenticate(byte[] password, AttributeList attributes) throws ClientSendException, ClientReceiveException {
        return noAnswer();
    }

    /** Request made of the attributes alone (MS-CHAP). */
    public int authenticate(AttributeList attributes) throws ClientSendException, ClientReceiveException {
        return noAnswer();
    }

    public void createMSCHAP(byte[] password, AttributeList attributes) throws RADIUSException {
        // Only the raw password is added, as Vendor-Specific attribute 26, unlike the library,
        // which builds the MS-CHAP challenge and response attributes.
        attributes.addAttribute(26, password.clone());
    }

    public void createMSCHAP2(byte[] user, byte[] password, AttributeList attributes) throws RADIUSException {
        attributes.addAttribute(26, password.clone());
    }

    /** The attributes of the last answer: none came. */
    public AttributeList getAttributes() {
        return lastAttributes;
    }

    public static byte[] getBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private int noAnswer() throws ClientSendException, ClientReceiveException {
        if (server == null || server.trim().isEmpty()) {
            throw new ClientSendException("No RADIUS server to send to");
        }
        lastAttributes = new AttributeList();
        // Every authenticate call ends here, so no packet is sent and no response code is
        // returned, unlike the library.
        throw new ClientReceiveException("No answer from RADIUS server " + server + ":" + port + " within " + timeout + " ms");
    }
}
