// Stand-in for the AdventNet SNMP library: an SNMP object identifier
package com.adventnet.snmp.snmp2;

public class SnmpOID {

    private static final String MIB2 = ".1.3.6.1.2.1.";

    private final int[] subIds;

    /** A name without a leading dot is taken relative to the mib-2 tree (.1.3.6.1.2.1). */
    public SnmpOID(String oid) {
        String s = oid.trim();
        s = s.startsWith(".") ? s.substring(1) : MIB2.substring(1) + s;
        String[] parts = s.split("\\.");
        subIds = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            subIds[i] = Integer.parseInt(parts[i]);
            if (subIds[i] < 0) {
                throw new IllegalArgumentException("Invalid OID " + oid);
            }
        }
        if (subIds.length < 2) {
            throw new IllegalArgumentException("Invalid OID " + oid);
        }
    }

    SnmpOID(int[] subIds) {
        this.subIds = subIds;
    }

    public int[] toIntArray() {
        return subIds.clone();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int id : subIds) {
            sb.append('.').append(id);
        }
        return sb.toString();
    }
}
