// Stand-in for the framework's update-pack hook that runs before or after a pack is installed.
package com.adventnet.tools.update;

import java.util.Properties;

public interface PrePostProcessInterface {
    int install(Properties p);

    int revert(Properties p);

    String getErrorMsg();

    boolean isFilesToBeBackedUp();

    Object[] getFilesToModify();
}
