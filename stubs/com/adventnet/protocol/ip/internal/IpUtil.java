// Stand-in for the AdventNet IP utilities: IPv4 address parsing, validation and ranges
package com.adventnet.protocol.ip.internal;

public class IpUtil {

    /** Value of a dotted IPv4 address, or 0 when the text is no valid IPv4 address. */
    public static long getAddrLong(String addr) {
        if (addr == null) {
            return 0L;
        }
        String[] parts = addr.trim().split("\\.", -1);
        if (parts.length != 4) {
            return 0L;
        }
        long value = 0L;
        for (String p : parts) {
            if (p.isEmpty() || p.length() > 3) {
                return 0L;
            }
            for (int i = 0; i < p.length(); i++) {
                if (!Character.isDigit(p.charAt(i)) || p.charAt(i) > '9') {
                    return 0L;
                }
            }
            int octet = Integer.parseInt(p);
            if (octet > 255) {
                return 0L;
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    /** Dotted IPv4 form of a 32-bit address value. */
    public static String convertAddr(long addr) {
        return ((addr >> 24) & 0xff) + "." + ((addr >> 16) & 0xff) + "." + ((addr >> 8) & 0xff) + "." + (addr & 0xff);
    }

    /** Whether the address lies between the two bounds, both included, in either order. */
    public static boolean isAddressInRange(String addr, String from, String to) {
        long a = getAddrLong(addr);
        long f = getAddrLong(from);
        long t = getAddrLong(to);
        if (a == 0L || f == 0L || t == 0L) {
            return false;
        }
        return a >= Math.min(f, t) && a <= Math.max(f, t);
    }
}
