// Stand-in for the web client's exception helper (com.adventnet.client.util.web.ExceptionUtils): the wrapped cause of an exception.
package com.adventnet.client.util.web;

public class ExceptionUtils
{
    /** The exception's cause (a servlet exception's root cause too); null when it has none. */
    public static Throwable getCause(Throwable t)
    {
        if (t instanceof javax.servlet.ServletException && ((javax.servlet.ServletException) t).getRootCause() != null) {
            return ((javax.servlet.ServletException) t).getRootCause();
        }
        return t == null ? null : t.getCause();
    }
}
