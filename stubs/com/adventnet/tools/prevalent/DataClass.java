// Stand-in for the framework's parsed licence contents; none is ever parsed.
package com.adventnet.tools.prevalent;

import java.util.ArrayList;

public class DataClass {
    public Details getDetails(String id) { return null; }

    public ArrayList getUserList() { return new ArrayList(); }
}
