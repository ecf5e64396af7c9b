/*
 * Generates a new 256-bit AES application key in the HSM security world under the given ident,
 * protected either by the module or by a named softcard. The constructor stores the protection
 * settings and runs the generation at once, so creating an instance is the whole operation. The
 * static module and property helpers are also used by the manager class.
 */
package com.adventnet.passtrix.ed;

import com.ncipher.km.nfkm.AppKeyGenerator;
import com.ncipher.km.nfkm.MenuOption;
import com.ncipher.km.nfkm.Module;
import com.ncipher.km.nfkm.PropValueMenu;
import com.ncipher.km.nfkm.PropValueString;
import com.ncipher.km.nfkm.SecurityWorld;
import com.ncipher.km.nfkm.SoftCard;
import com.ncipher.nfast.NFException;

import java.util.logging.Logger;

public class EntrustHSMKeyGenerator
{
	private static Logger logger= Logger.getLogger(EntrustHSMKeyGenerator.class.getName());
	private WorldCallbacks wcb;
	private SecurityWorld world;
	private final String type = "AES";
	private final int length = 256;
	private final String appname = "simple";
	private int protection;
	private String protection_name;
	private String ident;
		
	public EntrustHSMKeyGenerator(int protection, String protection_name, String ident) throws Exception
	{
		this.protection = protection;
		this.protection_name = protection_name;
		this.ident = ident;
		generatekey();
	}
	
	private void generatekey() throws Exception
	{
		wcb = new WorldCallbacks();
		// wcb was handed to the world here, so the softcard set on it below is reachable through
		// this world's callbacks.
		world = new SecurityWorld(null, wcb, null, true);
		AppKeyGenerator akg = world.getAppKeyGenerator(appname);
	
		try 
		{
			setStringProperty(akg, "ident", ident );
			setMenuProperty(akg, "type", type);
			setStringProperty(akg, "size", Integer.toString(length));
			// Protection code 16 selects module protection and 16384 selects softcard protection;
			// any other value leaves the protect property as the generator had it.
			switch(protection) 
			{
				case 16:
					setMenuProperty(akg, "protect", "module");
				break;
				case 16384:
					setMenuProperty(akg, "protect", "softcard");
					SoftCard[] cards = world.getSoftCards();
					wcb.configured_softcard = null;
					// Every card is checked and the last one whose name matches wins; with no
					// match the callbacks' softcard stays null.
					for (SoftCard sofcard : cards) 
					{
						if (sofcard.getName().equals(protection_name)) 
						{
							wcb.configured_softcard = sofcard;
						}
					}
				break;
			}
			Module module = getUsableModule(world);
			if (module == null)
			{
				throw new Exception("No Usable module in security world");
			}
			akg.generate(module, null);
		}
		finally 
		{
			// cancel runs whether generate succeeded or threw, including when no usable module was
			// found.
			akg.cancel();
		}
	}
	
	/**
	 * Returns the first module reporting usable, in the order the world lists them, or null when
	 * none is.
	 */
	public static Module getUsableModule(SecurityWorld world) throws NFException 
	{
		Module[] modules = world.getModules();
		for (Module module : modules) 
		{
			if (module.isUsable()) 
			{
				return module;
			}
		}
		return null;
	}
	
	private static void setMenuProperty(AppKeyGenerator akg, String propname, String propvalue) 
		throws NFException 
	{
		// Selects a menu option by name by storing its index; if no option name matches, the
		// property keeps its value and no error is raised.
		PropValueMenu pvm = (PropValueMenu) akg.getProperty(propname).getValue();
		MenuOption[] options = pvm.getOptions();
			for (int i = 0; i < options.length; i++) 
			{
				if (options[i].getName().equals(propvalue)) 
				{
					pvm.value = i;
					return;
				}
			}
		}
	public static void setStringProperty(AppKeyGenerator akg, String propname, String propvalue) 
			throws NFException 
	{
		PropValueString pvs = (PropValueString) akg.getProperty(propname).getValue();
		pvs.value = propvalue;
	}
}
