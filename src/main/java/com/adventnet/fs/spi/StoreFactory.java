/*
 * Supplies one shared factory for file stores and index stores, built by reflection on the first
 * getFactory call.
 */
package com.adventnet.fs.spi;

import com.adventnet.fs.FileStore;
import com.adventnet.fs.internal.LocalStoreFactory;
import com.adventnet.fs.search.IndexStore;
import com.adventnet.fs.search.MultiSearchInterceptor;

public abstract class StoreFactory
{
    private static StoreFactory factory=null;

    public static StoreFactory getFactory() throws Exception
    {
        if(factory == null)
        {
            String factName = System.getProperty
                (StoreFactory.class.getName());
            
            // When the system property keyed by StoreFactory's name is unset, LocalStoreFactory's
            // name is used instead, so both cases go through Class.forName.
            factName = (factName == null) ? (LocalStoreFactory.class.getName()) : factName;
            
            Class clazz = Class.forName(factName);
            factory = (StoreFactory)clazz.newInstance();
        }
        return factory;
    }

    public abstract FileStore createStore(String variant, boolean cache) throws Exception;

    public abstract IndexStore createIndexStore(String storeName, String indexDir, boolean cache) throws Exception;
    
    /**
     * Builds a new interceptor on every call unless a subclass overrides this.
     */
    public MultiSearchInterceptor getMultiSearchInterceptor() throws Exception
    {
        return new MultiSearchInterceptor();
    }
}
