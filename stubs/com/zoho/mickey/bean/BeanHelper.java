// Stand-in for the framework's bean shortcuts: the persistence beans of com.adventnet.mfw.bean.BeanUtil.
package com.zoho.mickey.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BeanHelper {
    public static final ReadOnlyPersistence cachedPersistence = cached();

    private static ReadOnlyPersistence cached() {
        try {
            return (ReadOnlyPersistence) BeanUtil.lookup("CachedPersistence");
        } catch (Exception e) {
            Logger.getLogger(BeanHelper.class.getName()).log(Level.SEVERE, "No CachedPersistence bean", e);
            return null;
        }
    }

    public static Persistence getPersistenceBean() throws Exception {
        return (Persistence) BeanUtil.lookup("Persistence");
    }
}
