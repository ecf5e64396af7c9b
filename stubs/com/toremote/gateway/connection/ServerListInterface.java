// Stand-in for the RDP gateway library: plugin that lists the servers a user may reach
package com.toremote.gateway.connection;

public interface ServerListInterface {
}
