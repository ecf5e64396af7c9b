// Stand-in for the framework's update manager: it runs without a window, so dialogs get no parent.
package com.adventnet.tools.update;

import java.awt.Component;

public class UpdateManagerUtil {
    public static Component getParent() { return null; }
}
