/*
 * Runs startup work when a message arrives. It loads conf/gateway.conf to set the JVM's default
 * SSL keystore properties, keeps pg_hba.conf and its backup in step, and publishes the product
 * name from conf/product.conf as a system property. The server home comes from server.dir, falling
 * back to server.home, and copyFile does the byte copy for the pg_hba step.
 */
package com.adventnet.passtrix;

import com.adventnet.mfw.message.MessageListener;
import com.toremote.tools.AES;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class PMPServiceStarter implements MessageListener
{
    public PMPServiceStarter()
    {
    }

    /**
     * Any exception is only printed and skips every later step; a missing keyStore entry, for
     * example, makes System.setProperty throw NullPointerException, so pg_hba.conf is left alone
     * and product.name is not set.
     */
    public void onMessage(Object obj)
    {
        Properties properties = new Properties();
        String homeDir=System.getProperty("server.dir");
        String serverHome= (homeDir==null)?System.getProperty("server.home"):homeDir;
        InputStream fis = null;
        try
        {
            properties.load(new FileInputStream(serverHome+File.separator+
                    "conf/gateway.conf"));
            System.setProperty("javax.net.ssl.keyStore", properties.getProperty("keyStore"));
            // The stored keyStorePassword goes through AES.decrypt before it is set.
            System.setProperty("javax.net.ssl.keyStorePassword", AES.decrypt(properties.getProperty("keyStorePassword")));
            System.setProperty("javax.net.ssl.keyStoreType", properties.getProperty("keyStoreType"));
            //restore pg_hba.conf from the backup when it is empty, otherwise refresh the backup
            String pg_hbaConfFilePath=serverHome+File.separator+"pgsql"+File.separator
                            +"data"+File.separator+"pg_hba.conf";
            String pg_hbaConfFileBackupPath=serverHome+File.separator+"pgsql"+File.separator
                            +"data"+File.separator+"pg_hba_backup.conf";
            File pg_hbaConfFile = new File(pg_hbaConfFilePath);
            // File.length returns 0 for a missing file as well as an empty one, so either case is
            // restored from the backup; a non-empty file overwrites the backup instead.
            if(pg_hbaConfFile.length() == 0)
            {
                copyFile(pg_hbaConfFileBackupPath,pg_hbaConfFilePath);
            }
            else
            {
                copyFile(pg_hbaConfFilePath,pg_hbaConfFileBackupPath);
            }
            setProductNametoSystemProp();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * All exceptions are caught and printed, including the NullPointerException from a missing
     * product.name entry, so none reaches callers despite the throws clause.
     */
    public static void setProductNametoSystemProp() throws Exception {

        String homeDir=System.getProperty("server.dir");
        String serverHome= (homeDir==null)?System.getProperty("server.home"):homeDir;

        Properties properties = new Properties();
        try {
            properties.load(new FileInputStream(serverHome+File.separator +
                    "conf/product.conf"));
            String productName = properties.getProperty("product.name");
            System.setProperty("product.name", productName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites destination with the bytes of source in 1 KB chunks; read returns -1 at end of
     * file, which ends the loop. Errors reach the caller after both streams are closed.
     */
    public static void copyFile(String source, String destination) throws Exception
    {
        FileInputStream inputFile 	= new FileInputStream(new File(source));
        FileOutputStream outputFile = new FileOutputStream(new File(destination));
        try
        {
            byte[] buf= new byte[1024];
            int bytesRead;
            while((bytesRead=inputFile.read(buf))>0){
                outputFile.write(buf, 0, bytesRead);
            }
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            inputFile.close();
            outputFile.close();

        }

    }
}
