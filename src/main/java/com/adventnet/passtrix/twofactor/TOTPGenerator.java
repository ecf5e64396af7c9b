/*
 * Produces the current one-time code for a Base32 secret with a caller-chosen Mac algorithm, step
 * length and digit count, returned zero-padded.
 */
package com.adventnet.passtrix.twofactor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Instant;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

public class TOTPGenerator {

    /**
     * The step counter is epoch seconds divided by timePeriodInSeconds; a period of 0 throws
     * ArithmeticException.
     */
    public static String generateTOTP(String secret, String algorithm, int timePeriodInSeconds,int digits) throws Exception {
        byte[] keyBytes = decodeSeed(secret);

        // Get the current time in seconds since epoch
        long currentTime = Instant.now().getEpochSecond();

        // Divide the time by the time step (usually 30 seconds)
        long timeCounter = currentTime / timePeriodInSeconds;

        // Convert the time counter to bytes (big-endian)
        byte[] timeBytes = ByteBuffer.allocate(8).putLong(timeCounter).array();

        // Compute HMAC
        Mac mac = Mac.getInstance(algorithm);
        // One name serves as both the Mac and the key algorithm, e.g. "HmacSHA1".
        SecretKeySpec macKey = new SecretKeySpec(keyBytes, algorithm);
        mac.init(macKey);
        byte[] hash = mac.doFinal(timeBytes);

        // Extract the OTP from the hash
        int offset = hash[hash.length - 1] & 0xf;
        // Reading the offset from the last byte works for any hash length; the 0x7f mask keeps the
        // result non-negative.
        int binaryCode = ((hash[offset] & 0x7f) << 24) |
                ((hash[offset + 1] & 0xff) << 16) |
                ((hash[offset + 2] & 0xff) << 8) |
                (hash[offset + 3] & 0xff);
        // The power of ten is cast to int, so the modulus is exact for digits 1 to 9.
        int otp = binaryCode % (int) Math.pow(10, digits);

        // Pad the OTP with leading zeros if necessary
        String result = Integer.toString(otp);
        // Example: otp 4211 with digits 6 becomes "004211".
        while (result.length() < digits) {
            result = "0" + result;
        }

        return result;
    }

    private static byte[] decodeSeed(String secret) throws IOException {
        Base32 codec = new Base32();
        return codec.decode(secret);
    }
}
