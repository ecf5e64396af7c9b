// Stand-in for the security filter's cookie builder (com.adventnet.iam.security.HttpCookie): a Set-Cookie header value.
package com.adventnet.iam.security;

public class HttpCookie
{
    private final String name;
    private final String value;
    private String path;
    private int maxAge = -1;

    public HttpCookie(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public void setPath(String path) { this.path = path; }
    public void setMaxAge(int maxAge) { this.maxAge = maxAge; }

    /** The Set-Cookie value, always HttpOnly and Secure. */
    public String generateCookie()
    {
        StringBuilder sb = new StringBuilder(name).append('=').append(value == null ? "" : value);
        if (path != null) {
            sb.append("; Path=").append(path);
        }
        if (maxAge >= 0) {
            sb.append("; Max-Age=").append(maxAge);
            if (maxAge == 0) {
                sb.append("; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            }
        }
        return sb.append("; HttpOnly; Secure").toString();
    }
}
