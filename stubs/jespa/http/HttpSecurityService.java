// Stand-in for the NTLM library's HTTP filter: NTLM needs the Windows domain controller, a remote host that cannot be reached, so no request is authenticated.
package jespa.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class HttpSecurityService {
    private final Map<Object, Object> properties = new HashMap<>();

    public void init(Map properties) {
        this.properties.putAll(properties);
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Always throws and never calls chain, unlike jespa, which authenticates over NTLM first.
        throw new ServletException("NTLM: the domain controller " + properties.getOrDefault("jespa.domain.dns.name", "") + " cannot be reached");
    }
}
