// Stand-in for the framework's licence details; no licence has any.
package com.adventnet.tools.prevalent;

import java.util.Properties;

public class Details {
    public String getProductCategory() { return null; }

    public Properties getComponentProperties(String component) { return null; }
}
