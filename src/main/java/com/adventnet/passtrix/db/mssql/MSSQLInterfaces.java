package com.adventnet.passtrix.db.mssql;

/** Types shared by the SQL Server database code. */
public interface MSSQLInterfaces
{
    /** The JDBC driver in use, told apart by the text its URLs carry. */
    enum MSSQLConnector
    {
        MICROSOFT("jdbc:sqlserver"), JTDS("jdbc:jtds");

        public final String uriIdentifier;

        MSSQLConnector(String uriIdentifier)
        {
            this.uriIdentifier = uriIdentifier;
        }
    }
}
