// Stand-in for the RDP gateway library: the gateway's configuration
package com.toremote.gateway;

import java.util.Properties;

public class Config {

    private final Properties properties;

    public Config(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
