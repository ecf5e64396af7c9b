// Stand-in for the framework's MySQL server starter: tells whether a server answers on the host and port.
package com.adventnet.db.adapter.mysql;

import java.net.InetSocketAddress;
import java.net.Socket;

public class MySqlDBInitializer {
    public boolean isServerStarted(Integer port, String host) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host == null ? "127.0.0.1" : host, port == null ? 3306 : port), 2000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
