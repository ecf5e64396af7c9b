/*
 * Looks up the PurePersistenceLite bean once when the class loads and passes delete criteria
 * straight to it through a static method.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PurePersistenceLiteHandler {
     public static Persistence purePersistenceLite = null;
     private static Logger log=Logger.getLogger(PersistenceHandler.class.getName());

    static
     {
     	try
     	{
     		if(purePersistenceLite == null){
         	 purePersistenceLite =(Persistence) BeanUtil.lookup("PurePersistenceLite");
    		}
     	}
     	catch(Exception ex){
     		// When the lookup fails, the error is logged and the field stays null, so delete would
     		// throw NullPointerException.
     		log.log(Level.SEVERE, ex.getMessage(), ex);
     	}
     }

    public static void delete(Criteria value) throws Exception {
    	purePersistenceLite.delete(value);
    }
}
