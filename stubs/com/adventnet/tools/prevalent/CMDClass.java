// Stand-in for the framework's licence command helper: it reads no licence file, so a licence names no user.
package com.adventnet.tools.prevalent;

import java.util.Vector;

public class CMDClass {
    public Vector getUserList(String licenseFile) { return new Vector(); }
}
