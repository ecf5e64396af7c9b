/*
 * Binds one CLI session to RemotePasswordSync.executeCommand, so callers can run command sequences
 * without passing the session each time.
 */
package com.adventnet.passtrix.utils.ssh;

import com.adventnet.cli.CLISession;
import com.adventnet.passtrix.RemotePasswordSync;

/** Runs command sequences on one open CLI session. */
public class CLICommandExecutor {

    private final CLISession cliSession;

    public CLICommandExecutor(CLISession cliSession) {
        this.cliSession = cliSession;
    }

    /**
     * Runs the commands in order, command i waiting for prompt i, and returns "SUCCESS", the first
     * failure code found in the output, or the raw output when isOrgResult is true (see
     * RemotePasswordSync.executeCommand). resourceType may be null.
     */
    public String executeCommands(String[] promptString, String[] commandString, Boolean isTelnet, String resourceType, boolean isOrgResult, Boolean removeEnter) throws Exception {
        // The fourth argument is always false. A null isTelnet counts as false, because
        // Boolean.TRUE.equals returns false for null rather than failing on unboxing.
        return RemotePasswordSync.executeCommand(cliSession, promptString, commandString, false, Boolean.TRUE.equals(isTelnet), resourceType, isOrgResult, removeEnter);
    }
}
