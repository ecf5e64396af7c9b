// Stand-in for the RDP gateway library: mends recordings whose parts were written apart; it knows no such parts here
package com.toremote.recording;

public class Merger {

    /** Mends the recording in place and tells whether it changed anything. */
    public static boolean fix(byte[] recording) {
        return false;
    }
}
