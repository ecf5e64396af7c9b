/*
 * Checks TOTPGenerator.generateTOTP against an HMAC computation made here for the 30-second time
 * step. Either the step read just before the call or the one just after is accepted, so crossing a
 * step boundary mid-call does not fail the test.
 */
package com.adventnet.passtrix.twofactor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class TOTPGeneratorTest {

    // RFC 6238 seed "12345678901234567890" in Base32
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    // RFC 4226 dynamic truncation, as an independent oracle for the current time step
    private static String expected(long step, String algorithm, int digits) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec("12345678901234567890".getBytes("US-ASCII"), algorithm));
        // The step becomes an 8-byte big-endian counter, which is ByteBuffer's default byte order.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        // The low four bits of the last byte give an offset from 0 to 15, where the four bytes
        // read next begin.
        int o = h[h.length - 1] & 0xf;
        int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        // Reduces bin modulo 10^digits and left-pads with zeros; with 8 digits, a remainder of
        // 1234 becomes "00001234".
        return String.format("%0" + digits + "d", bin % (int) Math.pow(10, digits));
    }

    @Test
    void codeMatchesTheCurrentTimeStepAndIsZeroPadded() throws Exception {
        long before = Instant.now().getEpochSecond() / 30;
        String code = TOTPGenerator.generateTOTP(SECRET, "HmacSHA1", 30, 8);
        long after = Instant.now().getEpochSecond() / 30;
        assertTrue(List.of(expected(before, "HmacSHA1", 8), expected(after, "HmacSHA1", 8)).contains(code), code);
    }
}
