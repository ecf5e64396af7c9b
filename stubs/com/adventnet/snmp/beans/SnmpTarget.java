// Stand-in for the AdventNet SNMP library: an SNMP agent target; SNMPv1/v2c GET and v2c notifications over UDP, no SNMPv3
package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SnmpTarget {

    private static final Logger LOGGER = Logger.getLogger(SnmpTarget.class.getName());
    private static final SecureRandom RANDOM = new SecureRandom();

    private String host = "localhost";
    private int port = 161;
    private int timeout = 5;
    private int retries = 0;
    private int version = 0;    // 0 = v1, 1 = v2c, 3 = v3
    private String community = "public";
    private String writeCommunity;
    private Charset charset = StandardCharsets.UTF_8;
    private SnmpOID enterpriseOID;
    private SnmpOID[] oidList = new SnmpOID[0];
    private String mibs;
    private boolean loadFromCompiledMibs = true;
    // SNMPv3 settings: kept, but v3 messages are not implemented
    private String principal, contextName, authPassword, privPassword;
    private int authProtocol, privProtocol;
    private byte securityLevel;
    private boolean v3DatabaseFlag;
    private String jdbcDriver, jdbcUrl, jdbcUser, jdbcPassword;

    public void setTargetHost(String host) { this.host = host; }
    public void setTargetPort(int port) { this.port = port; }
    public void setTargetPort(Integer port) { this.port = port == null ? 161 : port; }
    /** Seconds to wait for an answer. */
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public void setRetries(int retries) { this.retries = retries; }
    public void setSnmpVersion(int version) { this.version = version; }
    public void setCommunity(String community) { this.community = community; }
    /**
     * Only stored: this stub sends no SET request, so the write community is never used; the
     * library sends it with SET requests.
     */
    public void setWriteCommunity(String writeCommunity) { this.writeCommunity = writeCommunity; }
    public void setCharacterEncoding(String encoding) { this.charset = Charset.forName(encoding); }
    public void setSnmpOID(SnmpOID oid) { this.enterpriseOID = oid; }
    public void setSnmpOIDList(SnmpOID[] oids) { this.oidList = oids.clone(); }
    /**
     * Only stored: nothing here reads this flag, because no MIB is ever loaded; the library uses
     * it to choose whether MIBs are read from their compiled files.
     */
    public void setLoadFromCompiledMibs(boolean b) { this.loadFromCompiledMibs = b; }
    /** Numeric OIDs are used throughout, so the MIB file is only remembered. */
    public void loadMibs(String mibs) { this.mibs = mibs; }
    public void setPrincipal(String principal) { this.principal = principal; }
    public void setContextName(String contextName) { this.contextName = contextName; }
    public void setAuthProtocol(int authProtocol) { this.authProtocol = authProtocol; }
    public void setAuthPassword(String authPassword) { this.authPassword = authPassword; }
    public void setPrivProtocol(int privProtocol) { this.privProtocol = privProtocol; }
    public void setPrivPassword(String privPassword) { this.privPassword = privPassword; }
    public void setSecurityLevel(byte securityLevel) { this.securityLevel = securityLevel; }
    public void setV3DatabaseFlag(boolean flag) { this.v3DatabaseFlag = flag; }

    public void initJdbcParams(String driver, String url, String user, String password) {
        this.jdbcDriver = driver;
        this.jdbcUrl = url;
        this.jdbcUser = user;
        this.jdbcPassword = password;
    }

    /** SNMPv3 user tables are not kept by this stand-in. */
    public void create_v3_tables() {
    }

    public void setObjectIDList(String[] oids) {
        SnmpOID[] list = new SnmpOID[oids.length];
        for (int i = 0; i < oids.length; i++) {
            list[i] = new SnmpOID(oids[i]);
        }
        this.oidList = list;
    }

    /**
     * Empty because each GET or notification opens and closes its own socket, so nothing is left
     * to release; in the library this call frees the resources the target holds.
     */
    public void releaseResources() {
    }

    /** Values of the OID list in one GET, or null when the agent did not answer or reported an error. */
    public SnmpVarBind[] snmpGetVariableBindings() {
        if (version == 3) {
            LOGGER.log(Level.INFO, "SNMPv3 GET to {0} not sent: SNMPv3 is not implemented", host);
            return null;
        }
        try {
            int requestId = RANDOM.nextInt(Integer.MAX_VALUE);
            ByteArrayOutputStream vbs = new ByteArrayOutputStream();
            for (SnmpOID oid : oidList) {
                vbs.write(tlv(0x30, concat(oidBytes(oid), new byte[] {0x05, 0x00})));
            }
            byte[] answer = exchange(message(community, pdu(0xA0, requestId, 0, 0, vbs.toByteArray())));
            return answer == null ? null : parseResponse(answer, requestId);
        } catch (IOException e) {
            LOGGER.log(Level.FINE, "SNMP GET to " + host + " failed", e);
            return null;
        }
    }

    /** Sends an SNMPv2c notification carrying the OID list with the given string values. */
    public boolean snmpSendNotification(long upTime, String trapOID, String[] values) {
        if (version != 1) {
            LOGGER.log(Level.INFO, "SNMP notification to {0} not sent: only SNMPv2c notifications are implemented", host);
            return false;
        }
        try {
            ByteArrayOutputStream vbs = new ByteArrayOutputStream();
            vbs.write(tlv(0x30, concat(oidBytes(new SnmpOID(".1.3.6.1.2.1.1.3.0")), tlv(0x43, intBytes(upTime)))));
            vbs.write(tlv(0x30, concat(oidBytes(new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0")), oidBytes(new SnmpOID(trapOID)))));
            for (int i = 0; i < oidList.length && i < values.length; i++) {
                byte[] v = values[i] == null ? new byte[0] : values[i].getBytes(charset);
                vbs.write(tlv(0x30, concat(oidBytes(oidList[i]), tlv(0x04, v))));
            }
            byte[] msg = message(community, pdu(0xA7, RANDOM.nextInt(Integer.MAX_VALUE), 0, 0, vbs.toByteArray()));
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(msg, msg.length, InetAddress.getByName(host), port));
            }
            return true;
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "SNMP notification to " + host + " failed", e);
            return false;
        }
    }

    private byte[] exchange(byte[] request) throws IOException {
        InetAddress addr = InetAddress.getByName(host);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(Math.max(1, timeout) * 1000);
            byte[] buf = new byte[65535];
            for (int attempt = 0; attempt <= retries; attempt++) {
                socket.send(new DatagramPacket(request, request.length, addr, port));
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                    byte[] out = new byte[p.getLength()];
                    System.arraycopy(buf, 0, out, 0, out.length);
                    return out;
                } catch (SocketTimeoutException e) {
                    // try again
                }
            }
        }
        return null;
    }

    // ---- BER encoding ----

    private byte[] message(String comm, byte[] pdu) throws IOException {
        return tlv(0x30, concat(tlv(0x02, intBytes(version)), tlv(0x04, (comm == null ? "" : comm).getBytes(charset)), pdu));
    }

    private static byte[] pdu(int type, int requestId, int errorStatus, int errorIndex, byte[] varbinds) throws IOException {
        return tlv(type, concat(tlv(0x02, intBytes(requestId)), tlv(0x02, intBytes(errorStatus)), tlv(0x02, intBytes(errorIndex)), tlv(0x30, varbinds)));
    }

    private static byte[] oidBytes(SnmpOID oid) throws IOException {
        int[] ids = oid.toIntArray();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(ids[0] * 40 + ids[1]);
        for (int i = 2; i < ids.length; i++) {
            int v = ids[i];
            byte[] tmp = new byte[5];
            int n = 0;
            do {
                tmp[n++] = (byte) (v & 0x7f);
                v >>>= 7;
            } while (v != 0);
            for (int j = n - 1; j >= 0; j--) {
                b.write(tmp[j] | (j > 0 ? 0x80 : 0));
            }
        }
        return tlv(0x06, b.toByteArray());
    }

    private static byte[] intBytes(long v) {
        return java.math.BigInteger.valueOf(v).toByteArray();
    }

    private static byte[] tlv(int type, byte[] value) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(type);
        int len = value.length;
        if (len < 128) {
            b.write(len);
        } else if (len < 256) {
            b.write(0x81);
            b.write(len);
        } else {
            b.write(0x82);
            b.write(len >> 8);
            b.write(len);
        }
        b.write(value);
        return b.toByteArray();
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            b.write(p);
        }
        return b.toByteArray();
    }

    // ---- BER decoding ----

    private static final class Reader {
        final byte[] d;
        int pos;
        Reader(byte[] d, int pos) { this.d = d; this.pos = pos; }

        int type() throws IOException {
            if (pos >= d.length) throw new IOException("Truncated SNMP message");
            return d[pos++] & 0xff;
        }

        int length() throws IOException {
            int b = type();
            if (b < 0x80) return b;
            int n = b & 0x7f, len = 0;
            for (int i = 0; i < n; i++) len = (len << 8) | type();
            if (len < 0 || pos + len > d.length) throw new IOException("Bad SNMP length");
            return len;
        }

        byte[] value(int len) {
            byte[] v = new byte[len];
            System.arraycopy(d, pos, v, 0, len);
            pos += len;
            return v;
        }
    }

    private static long toLong(byte[] v, boolean unsigned) {
        long x = (!unsigned && v.length > 0 && v[0] < 0) ? -1L : 0L;
        for (byte b : v) x = (x << 8) | (b & 0xff);
        return x;
    }

    private static int[] toSubIds(byte[] v) {
        List<Integer> ids = new ArrayList<>();
        ids.add(v.length > 0 ? Math.min((v[0] & 0xff) / 40, 2) : 0);
        ids.add(v.length > 0 ? (v[0] & 0xff) - ids.get(0) * 40 : 0);
        int cur = 0;
        for (int i = 1; i < v.length; i++) {
            cur = (cur << 7) | (v[i] & 0x7f);
            if ((v[i] & 0x80) == 0) { ids.add(cur); cur = 0; }
        }
        int[] out = new int[ids.size()];
        for (int i = 0; i < out.length; i++) out[i] = ids.get(i);
        return out;
    }

    private SnmpVarBind[] parseResponse(byte[] msg, int requestId) throws IOException {
        Reader r = new Reader(msg, 0);
        r.type(); r.length();                         // message sequence
        r.type(); r.value(r.length());                // version
        r.type(); r.value(r.length());                // community
        if (r.type() != 0xA2) return null;            // GetResponse
        r.length();
        r.type(); long id = toLong(r.value(r.length()), false);
        r.type(); long errorStatus = toLong(r.value(r.length()), false);
        r.type(); r.value(r.length());                // error index
        if (id != requestId || errorStatus != 0) return null;
        r.type(); int end = r.length() + r.pos;
        List<SnmpVarBind> out = new ArrayList<>();
        while (r.pos < end) {
            r.type(); r.length();
            r.type(); SnmpOID oid = toOid(r.value(r.length()));
            int t = r.type();
            byte[] v = r.value(r.length());
            Object value;
            switch (t) {
                case 0x02: value = toLong(v, false); break;
                case 0x04: value = new String(v, charset); break;
                case 0x06: value = toOid(v); break;
                case 0x40: value = (v[0] & 0xff) + "." + (v[1] & 0xff) + "." + (v[2] & 0xff) + "." + (v[3] & 0xff); break;
                case 0x41: case 0x42: case 0x43: case 0x46: value = toLong(v, true); break;
                default: return null;                 // NULL, noSuchObject, noSuchInstance, endOfMibView
            }
            out.add(new SnmpVarBind(oid, value));
        }
        return out.toArray(new SnmpVarBind[0]);
    }

    private static SnmpOID toOid(byte[] v) {
        StringBuilder sb = new StringBuilder();
        for (int id : toSubIds(v)) sb.append('.').append(id);
        return new SnmpOID(sb.toString());
    }
}
