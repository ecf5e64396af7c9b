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

    public HttpServletRequest getRequest() { return request; }

    public void applyTo(com.adventnet.client.view.web.ViewContext vc) throws Exception
    {
        if (params instanceof Map) {
            for (Object e : ((Map) params).entrySet()) {
                Map.Entry en = (Map.Entry) e;
                vc.setURLStateParameter(String.valueOf(en.getKey()), en.getValue() == null ? null : String.valueOf(en.getValue()));
            }
        } else if (params != null) {
            for (String pair : String.valueOf(params).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    vc.setURLStateParameter(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }
}
