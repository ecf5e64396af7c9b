/*
 * Holds the connector kinds for SQL Server. Each kind builds its JDBC URL from the stored
 * connection properties and can put a USE statement in front of a query. MICROSOFT and
 * MICROSOFT_AZURE share one URL scheme and differ only in whether USE is allowed. JTDS uses its
 * own URL layout.
 */
package com.adventnet.passtrix.db.mssql;

import java.util.Properties;

/** Types shared by the SQL Server database code. */
public interface MSSQLInterfaces
{
    /** The JDBC driver in use, told apart by the text its URLs carry. */
    enum MSSQLConnector
    {
        /**
         * MICROSOFT and MICROSOFT_AZURE both carry "jdbc:sqlserver", so the URL text alone cannot
         * tell them apart.
         */
        MICROSOFT("jdbc:sqlserver", true), JTDS("jdbc:jtds", true), MICROSOFT_AZURE("jdbc:sqlserver", false);

        public final String uriIdentifier;
        /** Both drivers reach servers that take a USE statement to pick the database; Azure SQL does not. */
        public final boolean useDatabaseQuery;

        MSSQLConnector(String uriIdentifier, boolean useDatabaseQuery)
        {
            this.uriIdentifier = uriIdentifier;
            this.useDatabaseQuery = useDatabaseQuery;
        }

        /**
         * Builds the URL from the keys MSSQL sets: host-name, port, instance-name, database-name,
         * ssl, domain, windows-login. The URL is the same whether it goes to the params file or to a
         * connection.
         */
        public String constructConnectionURL(Properties props, boolean isFileWriteOperation)
        {
            String host = props.getProperty("host-name");
            String port = props.getProperty("port");
            String instance = props.getProperty("instance-name");
            String database = props.getProperty("database-name");
            String domain = props.getProperty("domain");
            boolean ssl = "true".equals(props.getProperty("ssl"));
            boolean windowsLogin = "on".equals(props.getProperty("windows-login"));
            StringBuilder url = new StringBuilder();
            if (this != JTDS) {
                url.append(uriIdentifier).append("://").append(host);
                if (instance != null) {
                    url.append('\\').append(instance);
                }
                url.append(':').append(port);
                if (database != null) {
                    url.append(";databaseName=").append(database);
                }
                url.append(ssl ? ";encrypt=true;trustServerCertificate=true" : ";encrypt=false");
                // A domain takes precedence over windows-login, and that adds NTLM with the
                // domain.
                if (domain != null) {
                    url.append(";integratedSecurity=true;authenticationScheme=NTLM;domain=").append(domain);
                } else if (windowsLogin) {
                    url.append(";integratedSecurity=true");
                }
            } else {
                url.append(uriIdentifier).append(":sqlserver://").append(host).append(':').append(port);
                if (database != null) {
                    url.append('/').append(database);
                }
                if (instance != null) {
                    url.append(";instance=").append(instance);
                }
                if (ssl) {
                    url.append(";ssl=request");
                }
                if (domain != null) {
                    url.append(";domain=").append(domain).append(";useNTLMv2=true");
                }
            }
            return url.toString();
        }

        public boolean isUseQuerySupported()
        {
            return useDatabaseQuery;
        }

        /** Runs targetQuery in databaseName by putting a USE statement before it. */
        public String prefixUseCommand(String databaseName, String targetQuery)
        {
            // The query comes back unchanged for Azure SQL and when no database name is given.
            if (!useDatabaseQuery || databaseName == null || databaseName.isEmpty()) {
                return targetQuery;
            }
            // A "]" is doubled so the name cannot end the bracketed identifier early: "a]b"
            // becomes "USE [a]]b]; " followed by the query.
            return "USE [" + databaseName.replace("]", "]]") + "]; " + targetQuery;
        }
    }
}
