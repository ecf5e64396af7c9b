// Stand-in for the Sybase jConnect socket factory interface (the driver asks it for each connection's socket).
package com.sybase.jdbcx;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

public interface SybSocketFactory {

    Socket createSocket(String host, int port, Properties props) throws IOException, UnknownHostException;
}
