package com.adventnet.passtrix.db.adapter;

/**
 * The program's SQL generator under the MSSQL adapter. That adapter runs on PostgreSQL here
 * (no MSSQL server is run), so its SQL is the PostgreSQL generator's, with the same organization
 * criteria and password encryption strings.
 */
public class PMPMssqlSQLGenerator extends PMPPGSQLGenerator
{
}
