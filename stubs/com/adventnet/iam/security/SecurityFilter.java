// Stand-in for the web client's request security filter (com.adventnet.iam.security): wraps each request in SecurityRequestWrapper, which saves its uploaded files, before the program's filters.
package com.adventnet.iam.security;

import java.io.IOException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class SecurityFilter implements Filter
{
    public void init(FilterConfig config)
    {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
        if (request instanceof SecurityRequestWrapper || !(request instanceof HttpServletRequest)) {
            chain.doFilter(request, response);
            return;
        }
        SecurityRequestWrapper wrapped;
        try {
            // With no URL rule, this stub checks no parameters or files; the real filter validates
            // requests against its configured rules.
            wrapped = new SecurityRequestWrapper((HttpServletRequest) request, null);
        } catch (IOException | ServletException e) {
            throw e;
        } catch (Exception e) {
            throw new ServletException(e);
        }
        chain.doFilter(wrapped, response);
    }

    public void destroy()
    {
    }
}
