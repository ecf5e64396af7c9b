// Stand-in for the RDP gateway library: plugin for remote applications
package com.toremote.gateway.plugin;

public interface RemoteAppInterface {
}
