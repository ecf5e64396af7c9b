// Stand-in for the framework's web login: j_security_check checks the user through PAM (the form's AUTHRULE_NAME rule), and each request hands its session's credential to AuthUtil.
package com.adventnet.authentication;

import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthUtil;
import java.io.IOException;
import java.security.Principal;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.security.auth.login.LoginException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;
import org.apache.catalina.valves.ValveBase;

public class PAMRealm extends RealmBase {
    private static final Logger LOGGER = Logger.getLogger(PAMRealm.class.getName());
    /** Session attribute that holds the logged-in user's Credential. */
    public static final String CREDENTIAL = "com.adventnet.authentication.Credential";
    private static final ThreadLocal<Request> REQUEST = new ThreadLocal<>();

    /** The valve goes in before the form login's authenticator, so that the login sees its request. */
    @Override
    protected void startInternal() throws LifecycleException {
        getContainer().getPipeline().addValve(new CredentialValve());
        super.startInternal();
    }

    /** Runs the login rule of the form (Authenticator when none) for the user of the given domain; the credential goes in the session. */
    @Override
    public Principal authenticate(String username, String password) {
        Request request = REQUEST.get();
        String rule = request == null ? null : request.getParameter("AUTHRULE_NAME");
        String domain = request == null ? null : request.getParameter("domainName");
        if (request != null && (domain == null || domain.isEmpty())) {
            domain = request.getParameter("pmp_domainName");
        }
        try {
            WritableCredential c = PAM.login(rule == null || rule.trim().isEmpty() ? "Authenticator" : rule.trim(),
                    new LoginCallbackHandler(username, password, "System", request == null ? null : request.getRequest(), domain));
            if (request != null) {
                request.getSession(true).setAttribute(CREDENTIAL, c);
            }
            return new GenericPrincipal(c.getLoginName(), null, c.getRoles());
        } catch (LoginException e) {
            LOGGER.log(Level.INFO, "Login refused for " + username + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    protected String getPassword(String username) {
        return null;
    }

    @Override
    protected Principal getPrincipal(String username) {
        return null;
    }

    /** Sets AuthUtil's credential from the session for the request, and clears it after. */
    private static class CredentialValve extends ValveBase {
        CredentialValve() {
            super(true);
        }

        @Override
        public void invoke(Request request, Response response) throws IOException, ServletException {
            REQUEST.set(request);
            HttpSession session = request.getSession(false);
            Object c = session == null ? null : session.getAttribute(CREDENTIAL);
            AuthUtil.setUserCredential(c instanceof Credential ? (Credential) c : null);
            try {
                getNext().invoke(request, response);
            } finally {
                REQUEST.remove();
                AuthUtil.flushCredentials();
            }
        }
    }
}
