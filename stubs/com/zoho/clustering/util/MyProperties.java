// Stand-in for the failover cluster's settings file reader: a properties file read once.
package com.zoho.clustering.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class MyProperties {
    private final Properties props = new Properties();

    public MyProperties(String file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        }
    }

    public String value(String key) {
        return props.getProperty(key);
    }

    public String value(String key, String dflt) {
        return props.getProperty(key, dflt);
    }
}
