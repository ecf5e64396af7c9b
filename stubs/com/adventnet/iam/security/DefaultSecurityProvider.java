// Stand-in for the security filter's default provider (com.adventnet.iam.security.DefaultSecurityProvider): plain rules, no extra authorization.
package com.adventnet.iam.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.w3c.dom.Element;

public class DefaultSecurityProvider implements SecurityProvider
{
    public void init(SecurityProvider securityprovider)
    {
    }

    public ActionRule getActionRule(SecurityFilterProperties filterProperties, Element el)
    {
        return new ActionRule(filterProperties, el);
    }

    public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule)
    {
    }
}
