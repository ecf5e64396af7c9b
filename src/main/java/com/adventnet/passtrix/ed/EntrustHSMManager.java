/*
 * Holds the static HSM state shared with the key generator and the encrypt/decrypt class: the
 * security world, callbacks, key ident and softcard settings read from the configuration table.
 * init must run first to register the provider, read the settings and make sure the key exists;
 * login and logout then load and unload that key around each cipher operation. Setting
 * isCalledFromKeyRotation makes every lookup use keyRotationident instead of the configured ident.
 * The other methods probe availability and report module details.
 */
package com.adventnet.passtrix.ed;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.ncipher.km.nfkm.Key;
import com.ncipher.km.nfkm.Module;
import com.ncipher.km.nfkm.SecurityWorld;
import com.ncipher.km.nfkm.SoftCard;
import com.ncipher.nfast.connect.HaveOutstandingRequests;
import com.ncipher.nfast.connect.NFConnection;
import com.ncipher.nfast.marshall.M_Cmd_Args_NewEnquiry;
import com.ncipher.nfast.marshall.M_Cmd_Reply_NewEnquiry;
import com.ncipher.nfast.marshall.M_Command;
import com.ncipher.nfast.marshall.M_EnqVer_Data_Six;
import com.ncipher.nfast.marshall.M_EnquiryDataFive;
import com.ncipher.nfast.marshall.M_ModuleID;
import com.ncipher.nfast.marshall.M_Reply;
import com.ncipher.nfast.nfjavaversion;
import com.ncipher.provider.km.KMRijndaelKey;
import com.ncipher.provider.km.nCipherKM;

import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EntrustHSMManager
{

    private static Logger logger = Logger.getLogger(EntrustHSMManager.class.getName());
    private static final String APPNAME= "simple";
    private static String ident;
    private static String softcard;
    private static SecurityWorld world;
    private static WorldCallbacks wcb;
    public static boolean isEntrustHSMEncryptionEnabled = false;
    public static boolean isCalledFromKeyRotation=false;
    public static boolean isSoftcardEnabled = false;
    public static String keyRotationident=null;
    
    public static void loadEntrustHSMProperties()
    {
        try
        {
            // The enabled flag is set before the query, so it stays true even when loading fails;
            // any exception here is logged at finest level and swallowed, leaving earlier values
            // in place.
            isEntrustHSMEncryptionEnabled=true;
            ResultSet result = null;
            QueryUtil quObj = new QueryUtil();
            Connection conn = null;
            try
            {
                String query = "select CONFKEY,CONFVALUE from PTRX_CONFIGURATION where CONFKEY in ('ENTRUSTIDENT','ENTRUSTISSOFTCARDENABLED','ENTRUSTSOFTCARDNAME','ENTRUSTPASSPHRASE');";
                String[] connParams = PMPAPI.getDBConnectionParams();
                Class.forName(connParams[0]);
                conn = DriverManager.getConnection(connParams[1], connParams[2], connParams[3]);
                quObj.setConnection(conn);
                result = quObj.executeQuery(query);
                while (result.next())
                {
                    String key=result.getString("CONFKEY");
                    // Rows can arrive in any order; keys with no row leave their fields as they
                    // were, so a missing ident stays null and makes init throw.
                    switch(key)
                    {
                        case "ENTRUSTIDENT": 
                            ident=result.getString("CONFVALUE");
                        break;
                        case "ENTRUSTISSOFTCARDENABLED": 
                        	isSoftcardEnabled=result.getBoolean("CONFVALUE");
                        break;
                        case "ENTRUSTSOFTCARDNAME":
                            softcard=result.getString("CONFVALUE");
                        break;
                        case "ENTRUSTPASSPHRASE":
                            // The stored passphrase is itself encrypted, so it is decrypted with a
                            // separately loaded implementation and the 32-bit key before being
                            // stored on the callbacks class, whose instance is passed when the
                            // softcard is loaded.
                            PMPEncryptDecrypt pmpEncryptDecrypt = (PMPEncryptDecrypt) Thread.currentThread().getContextClassLoader().loadClass("com.adventnet.passtrix.ed.PMPEncryptDecryptImpl").newInstance();
                            String passphrase = pmpEncryptDecrypt.decryptPassword(result.getString("CONFVALUE"),PMPAPI.get32BitKey());
                            WorldCallbacks.setPassphrase(passphrase);
                        break;
                    }
                }          
            }
            finally
            {
                if (quObj != null)
                {
                    quObj.safeClose(result);
                }
                if (conn != null)
                {
                    conn.close();
                }
            }
             
        }
        catch(Exception e)
        {
             logger.finest("Exception while loading Entrust HSM properties "+e.getMessage());
        }
    }
    
    public static void init() throws Exception
    {
        // Registering the provider makes its security world and the AES cipher used elsewhere
        // available; the properties are loaded afterwards so the ident and softcard settings
        // checked below are current.
        Security.addProvider(new nCipherKM());
        world = nCipherKM.getSW();
        wcb = new WorldCallbacks();
        
        loadEntrustHSMProperties();//storing All the necessary entrust HSM details which is configurated by user 
        
        /* We've now loaded the world. Next, we need to load the key.*/
        Key key = null;
        String keyident = (isCalledFromKeyRotation)?keyRotationident:ident;
        // In strict FIPS mode, authorisation is loaded from the first slot of the first usable
        // module before any key work.
        if (world.isStrictFips140())
        {
            world.loadFipsAuth(EntrustHSMKeyGenerator.getUsableModule(world).getSlots()[0]);
        }
        if(keyident != null)
        {
            key = world.getKey(APPNAME, keyident); 
            // A missing key is generated on the spot, with softcard protection (code 16384) or
            // module protection (code 16) according to the loaded setting.
            if(key == null)
            {
                if(isSoftcardEnabled)
                {
                    new EntrustHSMKeyGenerator(16384, softcard, keyident);
                }
                else
                {
                    new EntrustHSMKeyGenerator(16, null, keyident); 
                }
            }
            else
            {
            	SoftCard keySoftcard = null;
            	// For an existing key in softcard mode, the key's softcard must carry the
            	// configured name; module mode skips this check.
            	if(isSoftcardEnabled)
            	{
            		keySoftcard = key.getSoftCard();
            		if(!keySoftcard.getName().equals(softcard))
            		{
            			throw new Exception("Key is not created with mentioned softcard please Check Softcard details once");
            		}
            	}
            }
        }
        else
        {
        	throw new Exception("Ident of key is returning null");
        }
    }
    
    /**
     * The key is looked up again on every call, so a changed rotation flag or ident takes effect
     * on the next operation.
     */
    public static KMRijndaelKey login() throws Exception 
    {
    	String keyident = (isCalledFromKeyRotation)?keyRotationident:ident;
    	Key key = world.getKey(APPNAME, keyident);
    	
    	SoftCard keySoftcard = null;  

    	if(key != null)
    	{
    		Module module = EntrustHSMKeyGenerator.getUsableModule(world);
    		if(module.isUsable())
    		{
    			/*If softcard is enabled, the softcard is loaded into the Module and the key is loaded with it, otherwise the key is loaded into the Module directly*/
    			if(isSoftcardEnabled)
    			{
    				keySoftcard = key.getSoftCard();
    				keySoftcard.load(module, wcb);
    				key.load(keySoftcard, module);
    			}
    			else
    			{
    				key.load(module);
    			}
    		}
    	}
    	// Wrapping the nfkm key lets it be passed to the JCE Cipher.init calls in the
    	// encrypt/decrypt class.
    	return new KMRijndaelKey(key);
    	
    }
    
    /**
     * Unloads the current key from the first usable module; called after every cipher operation
     * and on each error path of the encrypt/decrypt class.
     */
    public static void logout() throws Exception
    {
    	String keyident = (isCalledFromKeyRotation)?keyRotationident:ident;
        Key key = world.getKey(APPNAME, keyident);
        Module module = EntrustHSMKeyGenerator.getUsableModule(world);
        if(module.isUsable())
        {
            key.unLoad(module);
        }
    }
    
    /**
     * The parameters shadow the static fields of the same names, so the stored settings are not
     * changed, but the static world is replaced. Returns true for a usable world when softcards
     * are off, or when a card with the given name exists.
     */
    public static boolean checkAvailability(boolean isSoftcardEnabled, String softcard) throws Exception
    {
    	world = nCipherKM.getSW();
        if(world.isUsable())
        {
        	if(!isSoftcardEnabled) 
        	{
        		return true;
        	}
        	
        	SoftCard[] cards = world.getSoftCards();
        	for(SoftCard card: cards)
        	{
        		if(card.getName().equals(softcard))
        		{
        			return true;
        		}
        	}
        }
        return false;
    }
    
    /**
     * Returns up to four entries in order: the product name from the module enquiry reply, the
     * library version, the protection label and the key name built from the ident. A failure is
     * logged and the entries gathered so far are returned; the connection is closed either way.
     */
    public static ArrayList<String> getDetails() throws HaveOutstandingRequests
    {
        ArrayList<String> details = new ArrayList<>();
        NFConnection conn = null;
        try
        {
             conn = NFConnection.newConnection(2);
             M_Command command = new M_Command(53L, 0L,new M_Cmd_Args_NewEnquiry(0L,6L,new M_ModuleID(0L)));
             M_Reply reply = conn.transact(command);
             M_Cmd_Reply_NewEnquiry res = (M_Cmd_Reply_NewEnquiry)reply.reply;
             M_EnquiryDataFive five = ((M_EnqVer_Data_Six) res.data).five;
             details.add(five.productname.s);
             details.add(nfjavaversion.versionnoString());
             details.add((isSoftcardEnabled)?I18NUserUtil.getMsg("java.EntrustHSM.SoftCard"):I18NUserUtil.getMsg("java.EntrustHSM.Module"));
             details.add("key_simple_"+ident);
        }
        catch(Exception exp)
        {
            logger.log(Level.SEVERE, "Exception while getting Server details ", exp.getMessage());
        }
        finally
        {
            if(conn != null)
            {
                conn.close(true);
            }
        }
    return details;
    }
    
}
