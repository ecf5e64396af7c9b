/*
 * Before the server finishes starting, reads conf/customer-config.xml under the server directory
 * and picks the DBName value from its "configuration" elements. It then creates the
 * database-specific SQL functions for that backend: mssql, postgres or mysql. For mssql, the SSL
 * configuration check runs first. Any other value, or no DBName entry, creates nothing. Parse and
 * I/O failures are not caught, so they propagate out of preStartProcess.
 */
package com.adventnet.passtrix.db.persistence;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.MySQLServerFunction;
import com.adventnet.passtrix.utils.PGSQLServerFunctions;
import com.adventnet.passtrix.utils.SQLServerFunctions;
import com.adventnet.persistence.DBAuditPopulator;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PMPDBAuditPopulator extends DBAuditPopulator
{
	public void preStartProcess() throws Exception
	{
		boolean isMSSQL = false;
                boolean isPGSQL = false;
                boolean isMySQL = false;


                FileInputStream fis = null;
                
                try
                {
                    // The server.dir property takes precedence, and server.home is read only when
                    // server.dir is unset.
                    String homeDir = System.getProperty("server.dir");
                   if(homeDir == null)
                   {
                    homeDir = System.getProperty("server.home");
                   }
                   String filename = homeDir+File.separator+"conf"+File.separator+"customer-config.xml";

                    File file = new File(filename);
                    fis = new FileInputStream(file);
                    Document doc = SecurityUtil.getDocumentBuilder().parse(fis);
                    Element root = doc.getDocumentElement();
                    NodeList connList = root.getElementsByTagName("configuration");
                    int connLength = connList.getLength();  
                    String dbName = null;
                    // Every "configuration" element is scanned without breaking, so if several are
                    // named DBName, the last one's value wins.
                    for (int i = 0; i < connLength; i++) 
                    {
                         Element connectorEle = (Element) connList.item(i);
                         String eleName = connectorEle.getAttribute("name");
                        // DOM getAttribute returns an empty string for a missing attribute, so
                        // elements without a name simply fail the equals test.
                        if(eleName!=null && "DBName".equals(eleName) )
                        {
                            dbName = connectorEle.getAttribute("value");
                        }
                    }
                    if((dbName != null) && "mssql".equals(dbName))
                    {
                        ClientUtil.checkSSLConfigured();
                        SQLServerFunctions.createSQLFunctions();
                    }
                    else if((dbName != null) && "postgres".equals(dbName))
                    {
                        // PostgreSQL functions are created only when ClientUtil.isROServer is
                        // false; the other two backends have no such check.
                        if(!ClientUtil.isROServer)
                        {
                            PGSQLServerFunctions.createSQLFunctions();
                        }
                    }
                    else if((dbName != null) && "mysql".equals(dbName))
                    {
                        MySQLServerFunction.createSQLFunctions();
                    }
                }
                finally
                {
                    // The stream is closed in finally so it is released even when parsing or
                    // function creation throws.
                    if(fis!=null)
                    {
                        fis.close();
                    }
                }
        }
}
