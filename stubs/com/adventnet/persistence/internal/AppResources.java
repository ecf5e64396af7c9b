// Stand-in for the framework's application resources: the server's home folder.
package com.adventnet.persistence.internal;

public class AppResources {
    public static final String SERVER_HOME = System.getProperty("server.home", System.getProperty("server.dir", "."));
}
