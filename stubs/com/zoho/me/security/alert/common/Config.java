// Stand-in for the security advisory client's settings: the subscribed contact kept in conf/secalt.properties.
package com.zoho.me.security.alert.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class Config {
    private static Config instance;
    private final Properties props = new Properties();
    private boolean updateRequired;

    static File file() {
        return new File(System.getProperty("server.home", ".."), "conf" + File.separator + "secalt.properties");
    }

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
            try (InputStream in = new FileInputStream(file())) {
                instance.props.load(in);
            } catch (Exception e) {
                // no contact stored yet
            }
            instance.updateRequired = Boolean.parseBoolean(instance.props.getProperty("update_required"));
        }
        return instance;
    }

    synchronized void store(AlertCommonData d) throws Exception {
        set("org_name", d.getOrgName());
        set("primary_contact", d.getPrimaryContact());
        set("ccs", d.getCcs());
        set("telephone", d.getTelephone());
        set("country", d.getCountry());
        set("state", d.getState());
        if (props.getProperty("installation_id") == null) {
            props.setProperty("installation_id", java.util.UUID.randomUUID().toString());
        }
        try (FileOutputStream out = new FileOutputStream(file())) {
            props.store(out, "");
        }
    }

    private void set(String key, String value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
    }

    public Properties getConfigProp() { return props; }
    public boolean isUpdateRequired() { return updateRequired; }
    public String getInstallationID() { return props.getProperty("installation_id"); }
    public String getOrgName() { return props.getProperty("org_name", ""); }
    public String getPrimaryContact() { return props.getProperty("primary_contact", ""); }
    public String getCcs() { return props.getProperty("ccs", ""); }
    public String getTelephone() { return props.getProperty("telephone", ""); }
    public String getCountry() { return props.getProperty("country", ""); }
    public String getState() { return props.getProperty("state", ""); }

    /** No advisory server verifies addresses here, so every stored address stays "unverified". */
    public String getEmailVerificationStatus(String email) {
        return props.getProperty("email_status." + email, "unverified");
    }
}
