// Stand-in for the framework's PAM (JAAS) setup: a login rule name gives its login module class, from AaaPamModule.
package com.adventnet.authentication;

import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class PAM {
    private static final Logger LOGGER = Logger.getLogger(PAM.class.getName());
    /** The framework's own modules, used where AaaPamModule names no class for the rule. */
    private static final Map<String, String> DEFAULT_MODULES = Map.of(
            "Authenticator", "com.adventnet.authentication.lm.Authenticator",
            "ADAuthenticator", "com.adventnet.authentication.lm.ADAuthenticator",
            "RadiusAuthenticator", "com.adventnet.authentication.radius.RadiusAuthenticator");
    private static boolean installed;

    /** Installs the JAAS configuration once; rules it does not know go to the configuration that was there before. */
    public static synchronized void init() {
        if (installed) {
            return;
        }
        Configuration previous = null;
        try {
            previous = Configuration.getConfiguration();
        } catch (Exception e) {
            LOGGER.log(Level.FINEST, "no JAAS configuration before the AAA one", e);
        }
        final Configuration fallback = previous;
        Configuration.setConfiguration(new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String rule) {
                String moduleClass = getModuleClass(rule);
                if (moduleClass == null) {
                    return fallback == null ? null : fallback.getAppConfigurationEntry(rule);
                }
                return new AppConfigurationEntry[] { new AppConfigurationEntry(moduleClass,
                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Collections.<String, Object>emptyMap()) };
            }
        });
        installed = true;
    }

    /** AaaPamModule.CLASSNAME of the row named after the rule, else the framework's own module, else null. */
    public static String getModuleClass(String rule) {
        try {
            DataObject dobj = DataAccess.get("AaaPamModule", new Criteria(new Column("AaaPamModule", "NAME"), rule, QueryConstants.EQUAL));
            if (dobj.containsTable("AaaPamModule")) {
                Object className = dobj.getFirstValue("AaaPamModule", "CLASSNAME");
                if (className != null && !className.toString().trim().isEmpty()) {
                    return className.toString().trim();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "AaaPamModule could not be read for " + rule, e);
        }
        return DEFAULT_MODULES.get(rule);
    }

    /** Runs a login rule (such as "Authenticator") for the handler's user and gives the new session's credential. */
    public static WritableCredential login(String rule, CallbackHandler handler) throws LoginException {
        init();
        LoginContext context = new LoginContext(rule, handler);
        context.login();
        for (Object c : context.getSubject().getPublicCredentials()) {
            if (c instanceof WritableCredential) {
                return (WritableCredential) c;
            }
        }
        throw new LoginException("The login module of " + rule + " gave no credential");
    }
}
