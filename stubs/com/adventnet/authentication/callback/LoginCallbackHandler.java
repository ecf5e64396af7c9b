// Stand-in for the framework's JAAS callback handler: hands a login form's name, password, service, domain and request to the login module.
package com.adventnet.authentication.callback;

import java.io.IOException;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.http.HttpServletRequest;

public class LoginCallbackHandler implements CallbackHandler {
    private final String loginName;
    private final String password;
    private final String serviceName;
    private final HttpServletRequest request;
    private final String domainName;

    public LoginCallbackHandler(String loginName, String password, String serviceName, HttpServletRequest request, String domainName) {
        this.loginName = loginName;
        this.password = password;
        this.serviceName = serviceName;
        this.request = request;
        this.domainName = domainName;
    }

    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (Callback c : callbacks) {
            if (c instanceof NameCallback) {
                ((NameCallback) c).setName(loginName);
            } else if (c instanceof PasswordCallback) {
                ((PasswordCallback) c).setPassword(password == null ? null : password.toCharArray());
            } else if (c instanceof HandlerCallback) {
                ((HandlerCallback) c).handler = this;
            } else {
                throw new UnsupportedCallbackException(c);
            }
        }
    }

    /** Asks for the handler itself: a login context hands its module the handler wrapped, so the module reads the service, domain and request through this. */
    public static class HandlerCallback implements Callback {
        public LoginCallbackHandler handler;
    }

    public String getServiceName() { return serviceName; }
    public String getDomainName() { return domainName; }
    public HttpServletRequest getRequest() { return request; }
}
