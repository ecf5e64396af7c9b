// Stand-in for the RDP gateway library: a recorded stream handed to the player
package com.toremote.gateway.plugin;

import java.io.InputStream;

public class StreamInfoExt {

    public InputStream input;
    public long length;
    public String name;
    public boolean reentrantable;
}
