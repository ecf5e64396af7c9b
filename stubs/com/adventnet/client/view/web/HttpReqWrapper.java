// Stand-in for the web client's offline request (com.adventnet.client.view.web.HttpReqWrapper): a request made in code, e.g. for scheduled PDF reports.
package com.adventnet.client.view.web;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class HttpReqWrapper extends HttpServletRequestWrapper
{
    private final String uri;
    private final Map<String, String[]> params = new HashMap<>();
    private final Map<String, Object> attributes = new HashMap<>();

    public HttpReqWrapper(String uri)
    {
        this(uri, new HashMap(), new HashMap());
    }

    /** params map a name to a String or String[]; attributes are the request's attributes. */
    public HttpReqWrapper(String uri, HashMap params, HashMap attributes)
    {
        super((HttpServletRequest) Proxy.newProxyInstance(HttpReqWrapper.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
            (p, m, a) -> m.getReturnType() == boolean.class ? (Object) Boolean.FALSE : m.getReturnType() == int.class ? (Object) Integer.valueOf(0)
                : m.getReturnType() == long.class ? (Object) Long.valueOf(0) : null));
        this.uri = uri;
        for (Object k : params.keySet()) {
            Object v = params.get(k);
            this.params.put(String.valueOf(k), v instanceof String[] ? (String[]) v : new String[] { String.valueOf(v) });
        }
        for (Object k : attributes.keySet()) {
            this.attributes.put(String.valueOf(k), attributes.get(k));
        }
    }

    public void setParameter(String name, String value) { params.put(name, new String[] { value }); }
    @Override public String getParameter(String name) { String[] v = params.get(name); return v == null ? null : v[0]; }
    @Override public String[] getParameterValues(String name) { return params.get(name); }
    @Override public Map<String, String[]> getParameterMap() { return Collections.unmodifiableMap(params); }
    @Override public java.util.Enumeration<String> getParameterNames() { return Collections.enumeration(params.keySet()); }
    @Override public Object getAttribute(String name) { return attributes.get(name); }
    @Override public void setAttribute(String name, Object o) { attributes.put(name, o); }
    @Override public void removeAttribute(String name) { attributes.remove(name); }
    @Override public java.util.Enumeration<String> getAttributeNames() { return Collections.enumeration(attributes.keySet()); }
    @Override public String getRequestURI() { return uri; }
    @Override public String getServletPath() { return uri; }
    @Override public String getContextPath() { return ""; }
    @Override public String getMethod() { return "GET"; }
    @Override public String getHeader(String name) { return null; }
    @Override public java.util.Locale getLocale() { return java.util.Locale.getDefault(); }
    @Override public javax.servlet.http.HttpSession getSession() { return null; }
    @Override public javax.servlet.http.HttpSession getSession(boolean create) { return null; }
}
