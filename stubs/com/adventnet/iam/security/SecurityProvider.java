// Stand-in for the security filter's provider hook (com.adventnet.iam.security.SecurityProvider): builds URL rules and authorizes requests.
package com.adventnet.iam.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.w3c.dom.Element;

public interface SecurityProvider
{
    void init(SecurityProvider securityprovider);

    ActionRule getActionRule(SecurityFilterProperties filterProperties, Element el);

    void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule);
}
