// Stand-in for the failover cluster's settings file reader: a properties file read once.
package com.zoho.clustering.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class MyProperties {
    private final Properties props = new Properties();

    /** A file that cannot be read throws an unchecked exception (callers in a GUI catch none). */
    public MyProperties(String file) {
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public MyProperties(java.io.File file) {
        this(file.getPath());
    }

    /** The value, or null when the key is absent. */
    public String optionalValue(String key) {
        return props.getProperty(key);
    }

    public String value(String key) {
        return props.getProperty(key);
    }

    public String value(String key, String dflt) {
        return props.getProperty(key, dflt);
    }
}
