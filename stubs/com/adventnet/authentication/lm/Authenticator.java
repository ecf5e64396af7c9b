// Stand-in for the framework's local login module (JAAS): checks a login's password against its salted hash in AaaPassword.
package com.adventnet.authentication.lm;

import com.adventnet.authentication.PAMException;
import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import java.util.Map;
import java.util.logging.Logger;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.servlet.http.HttpServletRequest;

public class Authenticator implements LoginModule {
    protected static Logger logger = Logger.getLogger(Authenticator.class.getName());
    protected Subject subject;
    protected CallbackHandler callbackHandler;
    protected String loginName;
    protected String password;
    protected String serviceName;
    protected String domainName;
    protected HttpServletRequest request;
    /** The login's account rows (AuthDBUtil.getAccountDO); the module that authenticates sets it. */
    protected DataObject accountDO;
    protected WritableCredential credential;
    private boolean succeeded;

    public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
    }

    public boolean login() throws LoginException {
        NameCallback name = new NameCallback("login name");
        PasswordCallback pass = new PasswordCallback("password", false);
        LoginCallbackHandler.HandlerCallback details = new LoginCallbackHandler.HandlerCallback();
        try {
            callbackHandler.handle(new Callback[] { name, pass, details });
        } catch (Exception e) {
            throw new PAMException("Cannot read the login details", e);
        }
        loginName = name.getName();
        password = pass.getPassword() == null ? null : new String(pass.getPassword());
        if (details.handler != null) {
            LoginCallbackHandler h = details.handler;
            serviceName = h.getServiceName();
            domainName = h.getDomainName();
            request = h.getRequest();
        }
        if (serviceName == null) {
            serviceName = "System";
        }
        if (loginName == null || loginName.trim().isEmpty()) {
            throw new FailedLoginException("Invalid loginName/password");
        }
        succeeded = authenticate();
        if (!succeeded) {
            throw new FailedLoginException("Invalid loginName/password");
        }
        return true;
    }

    /** The check of this module; the framework's own is the local password check. */
    public boolean authenticate() throws LoginException {
        return authenticateLocally();
    }

    /** The login must have an account here, and the password must match the stored salted hash. */
    public boolean authenticateLocally() throws LoginException {
        try {
            accountDO = AuthDBUtil.getAccountDO(loginName, serviceName, domainName);
            if (!accountDO.containsTable("AaaAccount")) {
                throw new FailedLoginException("No such account configured for the user [" + loginName + "]");
            }
            return AuthUtil.isPasswordValid(accountDO, password);
        } catch (LoginException e) {
            throw e;
        } catch (Exception e) {
            throw new PAMException("Cannot read the account of " + loginName, e);
        }
    }

    /** Builds the credential (user, login, roles) of the authenticated account, opens its AaaAccSession and gives it to the subject. */
    public boolean commit() throws LoginException {
        if (!succeeded) {
            return false;
        }
        try {
            if (accountDO == null || !accountDO.containsTable("AaaAccount")) {
                accountDO = AuthDBUtil.getAccountDO(loginName, serviceName, domainName);
            }
            credential = AuthDBUtil.constructCredential(accountDO, serviceName);
            if (request != null) {
                credential.setHostName(request.getRemoteAddr());
            }
            credential.setSessionId(AuthDBUtil.openSession(credential, request, getClass().getSimpleName()));
        } catch (LoginException e) {
            throw e;
        } catch (Exception e) {
            throw new PAMException("Cannot build the credential of " + loginName, e);
        }
        subject.getPublicCredentials().add(credential);
        password = null;
        return true;
    }

    public boolean abort() throws LoginException {
        succeeded = false;
        credential = null;
        password = null;
        return true;
    }

    public boolean logout() throws LoginException {
        if (credential != null) {
            subject.getPublicCredentials().remove(credential);
        }
        credential = null;
        succeeded = false;
        return true;
    }
}
