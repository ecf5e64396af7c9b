/*
 * Generates an application key as soon as the object is constructed. It opens a security world,
 * fills the key generator's ident, type and size properties, and picks a protect option from the
 * protection code. It then generates the key on the first usable module. The static helpers write
 * property values into the generator by name; the menu helper does so by selecting the matching
 * option's index. For softcard protection, the chosen card is stored on the callbacks object that
 * was passed to the world before generation runs.
 */
package com.adventnet.passtrix.ed;

import com.ncipher.km.nfkm.AppKeyGenProperty;
import com.ncipher.km.nfkm.AppKeyGenerator;
import com.ncipher.km.nfkm.MenuOption;
import com.ncipher.km.nfkm.Module;
import com.ncipher.km.nfkm.PropValueMenu;
import com.ncipher.km.nfkm.PropValueString;
import com.ncipher.km.nfkm.SecurityWorld;
import com.ncipher.km.nfkm.SoftCard;
import com.ncipher.nfast.NFException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EntrustHSMKeyGenerator{

    private static Logger logger = Logger.getLogger(EntrustHSMKeyGenerator.class.getName());
    
    private WorldCallbacks wcb;
    private SecurityWorld world;
    /**
     * Type, size in bits and generator name are fixed, so every instance requests a 256-bit AES
     * key from the generator named simple.
     */
    private final String type = "AES";
    private final int length = 256;
    private final String appname = "simple";

    private int protection;
    private String protection_name;
    private String ident;

    public EntrustHSMKeyGenerator(int protection, String protection_name, String ident) throws Exception {
        this.protection = protection;
        this.protection_name = protection_name;
        this.ident = ident;
        // Generation runs inside the constructor, so any failure propagates out and no instance is
        // returned.
        generatekey();
    }
    
    private void generatekey() throws Exception {
        wcb = new WorldCallbacks();
        // The callbacks object is kept in wcb so that the softcard chosen below can be set on it
        // after the world exists.
        world = new SecurityWorld(null, wcb, null, true);
        AppKeyGenerator akg = world.getAppKeyGenerator(appname);
        try {
            setStringProperty(akg,"ident",ident);
            setMenuProperty(akg,"type", type);
            setStringProperty(akg,"size", Integer.toString(length));

            // Only 16 and 16384 are handled; any other value leaves the protect property as the
            // generator supplied it.
            switch (protection) {
            case 16 : {
                setMenuProperty(akg,"protect","module");
                break;
            }
            case 16384 : {
                setMenuProperty(akg,"protect","softcard");
                SoftCard[] cards = world.getSoftCards();
                // Cleared first so no earlier card stays set; with duplicate names the last match
                // wins, and with no match it stays null.
                wcb.configured_softcard = null;
                for (SoftCard sofcard : cards) {
                    if (sofcard.getName().equals(protection_name)) {
                        wcb.configured_softcard = sofcard;
                    }
                }
                break;
                }
            }
                
            Module module = getUsableModule(world);
            if (module == null) {
                throw new Exception("No Usable module in security world");
            }
            akg.generate(module, null);
        } finally {
            // cancel is called after a successful generate as well as after any exception.
            akg.cancel();
        }
    }


    /*
        Utility method used to find the first usable module
        in a specified security world.
     */
    public static Module getUsableModule( SecurityWorld world ) throws NFException
    {
        Module[] modules = world.getModules();

        // Modules are checked in the order the world returns them; null means none is usable,
        // which generatekey turns into an exception.
        for ( Module module : modules )
        {
            if ( module.isUsable() )
            {
                return module;
            }
        }

        return null;
    }

    /*
        Utility method used to set a menu property
     */
    private static void setMenuProperty( AppKeyGenerator akg, String propname, String propvalue )
        throws NFException
    {
        try {
            AppKeyGenProperty prop = akg.getProperty(propname);
            if (prop == null) {
                logger.log(Level.SEVERE,"Property {0} not found in AppKeyGenerator",propname);
                return;
            }
            PropValueMenu pvm = (PropValueMenu)prop.getValue();
            MenuOption[] options = pvm.getOptions();
            // The option's array index is stored, not its name; with options [a, b] and propvalue
            // b, value becomes 1. No match leaves the value unchanged.
            for (int i = 0 ; i < options.length ; i++) {
                if (options[i].getName().equals(propvalue)) {
                    pvm.value = i;
                    return;
                }
            }
            return;
        } catch (NFException e) {
            logger.log(Level.INFO,"{0}",e.getMessage());
            // The error is logged at INFO level and then rethrown unchanged.
            throw e;
        }
    }
    
    /*
        Utility method used to set a string property
     */
    public static void setStringProperty(AppKeyGenerator akg, String propname, String propvalue)
        throws NFException
    {
        // The new text is written straight into the property's value object, with no option lookup
        // as for menus.
        PropValueString pvs = (PropValueString)akg.getProperty(propname).getValue();
        pvs.value = propvalue;
    }
}
