// Stand-in for the RDP gateway library: plugin that lists the gateway's users
package com.toremote.gateway.connection;

public interface UserListInterface {
}
