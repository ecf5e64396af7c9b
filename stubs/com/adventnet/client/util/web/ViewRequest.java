// Stand-in for the web client's view request (com.adventnet.client.util.web.ViewRequest): a request plus the parameters a child view is shown with.
package com.adventnet.client.util.web;

import java.util.Map;
import javax.servlet.http.HttpServletRequest;

public class ViewRequest
{
    private final HttpServletRequest request;
    private final Object params;

    /** params: a "a=1&b=2" String or a Map of name to value. */
    public ViewRequest(HttpServletRequest request, Object params)
    {
        this.request = request;
        this.params = params;
    }

    /** The request as the view sees it: its parameters are also request parameters (over the request's own), as for a view shown in a page. */
    public HttpServletRequest getRequest() throws Exception
    {
        Map<String, String> values = values();
        return values.isEmpty() ? request : new javax.servlet.http.HttpServletRequestWrapper(request) {
            @Override
            public String getParameter(String name)
            {
                return values.containsKey(name) ? values.get(name) : super.getParameter(name);
            }
        };
    }

    private Map<String, String> values() throws Exception
    {
        Map<String, String> values = new java.util.HashMap<>();
        if (params instanceof Map) {
            for (Object e : ((Map) params).entrySet()) {
                Map.Entry en = (Map.Entry) e;
                values.put(String.valueOf(en.getKey()), en.getValue() == null ? null : String.valueOf(en.getValue()));
            }
        } else if (params != null) {
            for (String pair : String.valueOf(params).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    public void applyTo(com.adventnet.client.view.web.ViewContext vc) throws Exception
    {
        for (Map.Entry<String, String> e : values().entrySet()) {
            vc.setURLStateParameter(e.getKey(), e.getValue());
        }
    }
}
