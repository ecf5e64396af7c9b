/*
 * Rotates stored passwords from the command line through KeyRotationUtils.rotatePasswords, but
 * only while the server is stopped, the feature check passes and this is not a secondary server.
 * Every path ends the JVM with System.exit, using status 1 only when an exception escapes.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

public class RotateKey
{
    public static void main(String[] args)
    {
        if (StandAloneUtils.checkServerRunning()) {
            ConsoleOut.println("\nPMP server is running. Stop the server and try again.");
            System.exit(0);
        }
        StandAloneUtils.serverStatus();
        try {
            // When the feature check fails, the code prints the upgrade message and still exits
            // with status 0.
            if (FeatureEditionMapper.featureEnabled((byte) 24)) {
                if(StandAloneUtils.isSlave)
                    ConsoleOut.println("Key Rotation not allowed in secondary server.");
                else {
                    KeyRotationUtils.rotatePasswords();
                }
            } else {
                ConsoleOut.println("Upgrade to Enterprise edition to avail this feature. Contact support@vendor.example for more details.");
            }
            System.exit(0);
        } catch(final Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
