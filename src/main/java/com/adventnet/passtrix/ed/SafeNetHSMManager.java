/*
 * Wraps a Luna HSM slot as a Java KeyStore for storing and loading encryption keys. Loading the
 * class registers the Luna provider and reads the slot number and decrypted slot password from the
 * PTRX_CONFIGURATION table into static fields. login must run before any key method, because it
 * opens the slot and creates the keyStore those methods use. logout closes the slot and sets
 * keyStore back to null. All state is static and shared by every caller.
 */
package com.adventnet.passtrix.ed;

import com.adventnet.passtrix.utils.QueryUtil;
import com.safenetinc.luna.LunaSlotManager;
import com.safenetinc.luna.provider.LunaProvider;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Logger;

public class SafeNetHSMManager {

    private static Logger logger =  Logger.getLogger(SafeNetHSMManager.class.getName()); 
    private static final LunaSlotManager SLOTMANAGER = LunaSlotManager.getInstance();
    private static KeyStore keyStore;
    private static int slotNumber;
    private static String password = null;
    /**
     * Set to true at the start of loadSafeNetHSMProperties, before the database is read, so it
     * stays true even when loading fails.
     */
    public static boolean isSafeNetHSMEncryptionEnabled =false;

    static
    {
        Security.addProvider(new LunaProvider());
        // Registering the provider first lets KeyStore.getInstance with Luna in login find it.
        loadSafeNetHSMProperties();
    }

    public static void loadSafeNetHSMProperties()
    {
        try{

            isSafeNetHSMEncryptionEnabled = true;
            ResultSet result = null;
            QueryUtil queryUtil=new QueryUtil();
            Connection conn =null;
            try
            {
                String query="select CONFKEY,CONFVALUE from PTRX_CONFIGURATION where CONFKEY in ('SLOTNUMBER','SafeNetHSMPassword');";
                
                // Opens its own JDBC connection from PMPAPI's parameters: index 0 is the driver
                // class, 1 the URL, and 2 and 3 the user name and password.
                String[] connParams= PMPAPI.getDBConnectionParams();
                Class.forName(connParams[0]);
                conn = DriverManager.getConnection(connParams[1], connParams[2], connParams[3]);
                queryUtil.setConnection(conn);
                result = queryUtil.executeQuery(query);
                // Each returned row is matched on CONFKEY. A missing row leaves slotNumber at 0 or
                // password at null, and with a repeated key the last row wins.
                while(result.next())
                {
                    String key= result.getString("CONFKEY");
                    switch (key) {
                        case "SLOTNUMBER":
                            slotNumber = result.getInt("CONFVALUE");
                            break;
                        case "SafeNetHSMPassword":
                            // The stored password is encrypted. It is decrypted by an
                            // implementation loaded by class name through the context class
                            // loader, using the key from PMPAPI.get32BitKey.
                            PMPEncryptDecrypt tmp = (PMPEncryptDecrypt) Thread.currentThread().getContextClassLoader().loadClass("com.adventnet.passtrix.ed.PMPEncryptDecryptImpl").newInstance();
                            password = tmp.decryptPassword(result.getString("CONFVALUE"),PMPAPI.get32BitKey());
                            break;
                        default:
                            break;
                    }

                }
            }
            finally
            {
                if(queryUtil != null)
                {
                    queryUtil.safeClose(result);
                }
                if(conn != null)
                {
                    conn.close();
                }
            }
        }
        catch(Exception exception)
        {
            // Failures are logged at FINEST with only the message, and the fields keep whatever
            // values were set before the failure.
            logger.finest("Exception while loading Safenet HSM properties "+exception.getMessage());
        }


    }
    public static void login() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException
    {
        SLOTMANAGER.login(slotNumber, password);
        
        keyStore = KeyStore.getInstance("Luna");
        // Loading with a null stream and null password initialises the Luna-backed store after the
        // slot login above.
        keyStore.load(null, null);
    }

    public static void logout()
    {
        SLOTMANAGER.logout();
        keyStore = null;
    }

    public static boolean hasSavedKey(String alias) throws KeyStoreException
    {
        return keyStore.containsAlias(alias) && keyStore.isKeyEntry(alias);
    }

    public static Key getSavedKey(String alias) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException
    {
        return keyStore.getKey(alias, null);
    }

    public static void saveKey(String alias, Key key) throws KeyStoreException
    {
        // Keys are stored with no password, and getSavedKey matches this by reading them with
        // null.
        keyStore.setKeyEntry(alias, key, null, null);
    }

    //To save RSA Keys we have to pass certificate chain as an argument.
    public static void saveRsaKey(String alias, Key key, Certificate[] chain) throws KeyStoreException
    {
        keyStore.setKeyEntry(alias, key, null, chain);
    }

    public static void deleteKey(String alias) throws KeyStoreException
    {
        keyStore.deleteEntry(alias);
    }

    public static void setSecretKeysExtractable(boolean isExtractable)
    {
        SLOTMANAGER.setSecretKeysExtractable(isExtractable);
    }

    /**
     * Returns four strings in fixed order: provider name, provider version, configured slot number
     * and the constant label PMPEncryptionKey.
     */
    public static ArrayList<String> getDetails()
    {
        ArrayList<String> details = new ArrayList<>();
        LunaProvider provider = new LunaProvider();
        details.add(provider.getName());
        details.add(String.valueOf(provider.getVersion()));
        details.add(String.valueOf(slotNumber));
        details.add("PMPEncryptionKey");
        return details;
    }
    
}
