/*
 * Each instance loads its file once, in the constructor; get is then a plain lookup with no
 * reload, so later edits to the file are not seen by that instance.
 */
package com.calvodex.appgateway.server.resources;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Reads one settings file of the gateway from its conf folder (system property ag.conf.dir, default ../conf); a system property of the same name wins. */
class Settings {

    private static final Logger LOGGER = Logger.getLogger(Settings.class.getName());
    private final Properties properties = new Properties();

    Settings(String fileName) {
        String dir = System.getProperty("ag.conf.dir", "../conf");
        try (InputStream in = new FileInputStream(dir + "/" + fileName)) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is not an error: the instance stays empty and only
            // system properties answer.
            LOGGER.log(Level.INFO, "No gateway settings file {0} in {1}", new Object[] {fileName, dir});
        }
    }

    String get(String key) {
        String value = System.getProperty(key);
        return value != null ? value : properties.getProperty(key);
    }
}
