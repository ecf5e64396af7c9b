/*
 * Handles a message by reading conf/gateway.conf under the server home and setting the JVM-wide
 * SSL keystore path, password and type from it, so they apply to every later SSL connection in the
 * process. It then keeps pgsql/data/pg_hba.conf and pg_hba_backup.conf in step. An empty or
 * missing live file is restored from the backup, and otherwise the backup is refreshed from the
 * live file. copyFile does both copies.
 */
package com.adventnet.passtrix;

import com.adventnet.mfw.message.MessageListener;
import com.toremote.tools.AES;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class PMPServiceStarter implements MessageListener  {
	
	public void onMessage(Object obj)
    {
		Properties properties = new Properties(); 
		String homeDir = System.getProperty("server.dir");
		// server.dir takes precedence, and server.home is used only when server.dir is unset.
		String serverHome = (homeDir == null) ? System.getProperty("server.home"):homeDir;
        InputStream fis = null;
		try
        {
    	    fis = new FileInputStream (new File(serverHome + File.separator + "conf/gateway.conf"));
            properties.load(fis); 
           	System.setProperty ("javax.net.ssl.keyStore",serverHome + File.separator + properties.getProperty("keyStore"));
            // The keystore password is stored encrypted in gateway.conf and is decrypted before it
            // is set.
            System.setProperty ("javax.net.ssl.keyStorePassword",AES.decrypt(properties.getProperty("keyStorePassword")));
            System.setProperty ("javax.net.ssl.keyStoreType",properties.getProperty("keyStoreType"));
            String pg_hbaConfFilePath = serverHome + File.separator + "pgsql" + File.separator + "data" + File.separator + "pg_hba.conf";
            String pg_hbaConfFileBackupPath = serverHome + File.separator + "pgsql" + File.separator + "data" + File.separator + "pg_hba_backup.conf";
            File pg_hbaConfFile = new File(pg_hbaConfFilePath);
            // File.length() is 0 both for an empty file and for one that does not exist, so either
            // case restores from the backup.
            if(pg_hbaConfFile.length()==0){
            	copyFile(pg_hbaConfFileBackupPath, pg_hbaConfFilePath);
            }
            else{
            	copyFile(pg_hbaConfFilePath, pg_hbaConfFileBackupPath);
            }
		}
		catch(Exception e)
		{
                    // Any failure, such as a missing conf file or a missing key, is only printed,
                    // and the steps after it are skipped.
                    e.printStackTrace(); 
        }
    }
    
    /**
     * Truncates or creates the destination and streams the source into it in 1 KB chunks until
     * read reports end of stream; both streams are closed in the finally block.
     */
    public static void copyFile(String source, String destination) throws Exception {
        FileInputStream inputFile = new FileInputStream(new File(source));
        FileOutputStream outputFile = new FileOutputStream(new File(destination));
        try { // Copy file contents from source to destination 
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputFile.read(buf)) > 0) {
                outputFile.write(buf, 0, bytesRead);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            inputFile.close();
            outputFile.close();
        }
    } 
    
}
