// Stand-in for the NTLM library's authenticated user (name and domain).
package jespa.security;

import java.security.Principal;

public interface SecurityPrincipal extends Principal {
    String getUsername();

    String getDomain();
}
