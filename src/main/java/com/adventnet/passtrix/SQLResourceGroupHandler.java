/*
 * Returns the same SQL as the group's password view for the group named by the request, by
 * delegating to SQLPasswordGroupHandler.
 */
package com.adventnet.passtrix;

import javax.servlet.http.HttpServletRequest;

/** The complete SQL of the rows behind the resource view of one resource group. */
public class SQLResourceGroupHandler
{
    public static String getResourceGroupHomeQuery(HttpServletRequest request) throws Exception
    {
        return SQLPasswordGroupHandler.getPasswordGroupQuery(request);
    }
}
