/*
 * Turns the request's resource group id text into a number and passes it, with the users, view and
 * connection, to PasswordViewHandler, which fills the temporary table.
 */
package com.adventnet.passtrix;

import java.sql.Connection;
import java.util.ArrayList;

/** The temporary password table behind a custom report of one resource group (MySQL only). */
public class CustomReportHandler
{
    /** resGrpId is the RESGRPID of the request; none means group 0, the users' own passwords. */
    public static Connection insertTempQuery(ArrayList userIds, String viewName, String resGrpId, Connection conn) throws Exception
    {
        // Null, empty or blank text gives 0; other non-numeric text throws NumberFormatException.
        Long groupId = resGrpId == null || resGrpId.trim().equals("") ? Long.valueOf(0L) : Long.valueOf(resGrpId.trim());
        return PasswordViewHandler.insertTempQuery(userIds, viewName, groupId, conn);
    }
}
