// Stand-in for the RDP gateway library: plugin that allows or refuses commands typed in a session
package com.toremote.gateway.plugin;

import com.toremote.gateway.client.SessionInformation;

public interface CommandFilterInterface {

    boolean onCommand(String command, boolean isAllowed, SessionInformation sessionInformation);
}
