/*
 * Supplies one shared generator, picked the first time getInstance runs: the class named by the
 * system property keyed by Generator's fully qualified name, or a LocalGenerator if that property
 * is unset.
 */
package com.adventnet.fs.spi;

import com.adventnet.fs.internal.LocalGenerator;

import java.util.Properties;

public abstract class Generator
{
    private static Generator generator=null;

    public static Generator getInstance() throws Exception
    {
        // The instance is built only once, so changing the system property after the first call
        // has no effect.
        if(generator == null)
        {
            String genName = System.getProperty
                (Generator.class.getName());
            
            if(genName == null){
                generator = new LocalGenerator();
            }else{
                // The named class must extend Generator and have a public no-argument constructor,
                // or newInstance or the cast throws.
                Class clazz=Class.forName(genName);
                generator=(Generator)clazz.newInstance();
            } 
           
        }
        return generator;
    }

    public abstract Long getFreeServer() throws Exception;

    public abstract String getDirName(String fileName) throws Exception;
     
    /**
     * These hooks do nothing here, so subclasses override only the ones they need.
     */
    public void reserveFileStoreLocation(String storeName, java.lang.Object parent) throws Exception{}

    public void unReserveFileStoreLocation(String storeName) throws Exception{}

    public void handleAdd(String dataDirectory, Properties properties) throws Exception{}
    
}
