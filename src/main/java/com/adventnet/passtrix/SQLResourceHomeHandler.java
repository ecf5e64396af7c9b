/*
 * Wraps the logged-in user's computed password query in an outer SELECT that groups on the four
 * resource columns. Each resource therefore appears once however many rows reach it, ordered by
 * name.
 */
package com.adventnet.passtrix;

import javax.servlet.http.HttpServletRequest;

/** The complete SQL of the resource home view: one row per resource the logged-in user reaches. */
public class SQLResourceHomeHandler
{
    public static String getSQLQuery(HttpServletRequest request) throws Exception
    {
        String query = PasswordHandler.getComputedQuery(PersistenceHandler.getUserId(request), true);
        // The PostgreSQL form quotes the upper-case column names, since unquoted names there fold
        // to lower case.
        if (PersistenceHandler.isPGSQL) {
            return "SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" from (" + query + ") AS GROUPPASSWORDS GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";
        }
        return "select PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE from (" + query + ") AS GROUPPASSWORDS GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE ORDER BY PTRX_RNAME ASC";
    }
}
