// Stand-in for the framework's update-pack pre-processor: the steps run before a pack's files are put in place.
package com.adventnet.persistence;

import java.util.Properties;

public class DefaultPreProcessor {
    /** 0: the pack may be installed. */
    public int preInstall(Properties properties) throws Exception { return 0; }

    /** The framework itself has nothing to do before the files are replaced. */
    public void installPatch(Properties properties) throws Exception { }
}
