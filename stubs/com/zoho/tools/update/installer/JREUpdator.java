// Stand-in for the update manager's JRE updater: re-runs the patch install with another Java.
package com.zoho.tools.update.installer;

import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

public class JREUpdator {
    protected List<String> getReInvokePatchInstallCommandsWithNewJRE(Properties p, Path newJavaPath) {
        return UpgradeHelper.getReInvokePatchInstallCommands(p, UpgradeHelper.getExistingUMInstallerJarPath(p), newJavaPath, getClass().getName());
    }

    /** Nothing of its own to undo; 1 as install gives for success. */
    public int revert(Properties p) {
        return 1;
    }
}
