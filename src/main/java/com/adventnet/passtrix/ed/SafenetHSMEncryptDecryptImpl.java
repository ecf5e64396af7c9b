/*
 * Every cipher call goes through doCipher, which logs into the HSM, fetches the saved AES key by
 * alias, runs AES in CBC mode and logs out. The string and stream methods only convert to and from
 * bytes and Base64 around that call. The text key in pmp32BitKey is static, so all instances share
 * it; it is read lazily from the pmp_key file or set by generateCryptographicKey.
 * generateCryptographicKey must have run once on a slot before any encrypt or decrypt; otherwise
 * doCipher finds no key and throws.
 */
package com.adventnet.passtrix.ed;

import com.adventnet.passtrix.db.PMPDBPasswordGenerator;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

/**
 * Encrypt/decrypt class for a SafeNet Luna HSM: the AES key stays in the HSM slot under the label
 * that SafeNetHSMManager reports; the text key is kept in the pmp_key file like the default class's.
 * Output layout is the same as the other classes: 16-byte IV, then AES/CBC/PKCS5 ciphertext.
 */
public class SafenetHSMEncryptDecryptImpl implements PMPEncryptDecrypt
{
    private static Logger log = Logger.getLogger(SafenetHSMEncryptDecryptImpl.class.getName());
    /**
     * Label of the AES key in the HSM slot; doCipher looks the key up by this name, so changing it
     * leaves existing ciphertext without its key.
     */
    private static final String KEY_ALIAS = "PMPEncryptionKey";
    private static final String UTF8 = "UTF-8";
    /**
     * Static and shared by all instances; null until it is loaded or set.
     */
    private static String pmp32BitKey = null;

    public SafenetHSMEncryptDecryptImpl() throws Exception
    {
        log.finest("SafenetHSMEncryptDecryptImpl() - called...");
    }

    public String getPmp32BitKey()
    {
        // Loaded only while null; a failed read is logged and null is returned, so the next call
        // tries again.
        if(pmp32BitKey == null)
        {
            try
            {
                pmp32BitKey = PMPAPI.get32BitPMPConfKey();
            }
            catch(Exception ex)
            {
                log.log(Level.INFO, "Encryption key is not available in the pmp_key file: " + ex.getMessage());
            }
        }
        return pmp32BitKey;
    }

    public void setPmp32BitKey(String pmp32BitKey)
    {
        SafenetHSMEncryptDecryptImpl.pmp32BitKey = pmp32BitKey;
    }

    /** Creates the AES key in the HSM slot when the slot has none yet, and returns the text key. */
    public String generateCryptographicKey() throws Exception
    {
        SafeNetHSMManager.login();
        try
        {
            // The key is created only when the alias is absent, so calling this again keeps the
            // existing key and the data it encrypted readable.
            if(!SafeNetHSMManager.hasSavedKey(KEY_ALIAS))
            {
                KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                // A 256-bit AES key, handed to SafeNetHSMManager.saveKey under KEY_ALIAS.
                keyGen.init(256);
                SafeNetHSMManager.saveKey(KEY_ALIAS, keyGen.generateKey());
            }
        }
        finally
        {
            // Logout runs even when key creation fails, so the slot session is not left open.
            SafeNetHSMManager.logout();
        }
        // An existing text key is reused, otherwise a new one is generated; it is returned and
        // cached here, not written to the file.
        pmp32BitKey = PMPAPI.is32BitKeyGenerated() ? PMPAPI.get32BitPMPConfKey() : PasswordGenerator.generate32BitPasswordKey();
        return pmp32BitKey;
    }

    public String getMSSQLMasterKey()
    {
        return PMPAPI.readMSSQLMasterKey();
    }

    public byte[] encrypt(String plainText, String key) throws Exception
    {
        return encrypt(plainText.getBytes(UTF8), key);
    }

    public byte[] encrypt(String plainText, byte[] key) throws Exception
    {
        return encrypt(plainText.getBytes(UTF8), key);
    }

    public byte[] encrypt(byte[] plainText, String key) throws Exception
    {
        // The key argument is not passed on; doCipher always uses the key saved in the HSM.
        return doCipher(Cipher.ENCRYPT_MODE, plainText);
    }

    public byte[] encrypt(byte[] plainText, byte[] key) throws Exception
    {
        return doCipher(Cipher.ENCRYPT_MODE, plainText);
    }

    public byte[] decrypt(byte[] cipherText, String key) throws Exception
    {
        return doCipher(Cipher.DECRYPT_MODE, cipherText);
    }

    public byte[] decrypt(byte[] cipherText, byte[] key) throws Exception
    {
        return doCipher(Cipher.DECRYPT_MODE, cipherText);
    }

    /** The HSM key does the work; the slot is logged out again on every path. */
    private synchronized byte[] doCipher(int mode, byte[] data) throws Exception
    {
        try
        {
            // synchronized makes the login, getSavedKey and logout sequence run one thread at a
            // time, so one call's logout cannot end another call's session mid-operation.
            SafeNetHSMManager.login();
            Key hsmKey = SafeNetHSMManager.getSavedKey(KEY_ALIAS);
            if(hsmKey == null)
            {
                throw new Exception("No encryption key " + KEY_ALIAS + " in the HSM slot");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if(mode == Cipher.ENCRYPT_MODE)
            {
                // A fresh random 16-byte IV on every call makes the same text encrypt differently
                // each time; the IV is stored in front so that decryption can recover it.
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, hsmKey, new IvParameterSpec(iv));
                byte[] cipherText = cipher.doFinal(data);
                // The output is the IV followed by the ciphertext: e.g. a 10-byte input pads to
                // one 16-byte block, giving 16 + 16 = 32 bytes.
                byte[] out = Arrays.copyOf(iv, 16 + cipherText.length);
                System.arraycopy(cipherText, 0, out, 16, cipherText.length);
                return out;
            }
            // Decryption splits the input into bytes 0 to 15 as the IV and the rest as ciphertext;
            // input shorter than 16 bytes makes copyOfRange throw, which is reported as a
            // decryption failure.
            cipher.init(mode, hsmKey, new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
            return cipher.doFinal(Arrays.copyOfRange(data, 16, data.length));
        }
        catch(Exception ex)
        {
            // Any failure, including a missing key, is rethrown with a generic message that names
            // the direction and keeps the cause.
            throw new Exception(mode == Cipher.ENCRYPT_MODE ? "Exception occurred while encrypting" : "Exception occurred while decrypting", ex);
        }
        finally
        {
            SafeNetHSMManager.logout();
        }
    }

    public ByteArrayInputStream encryptCert(InputStream in) throws Exception
    {
        // A null stream gives null; otherwise the whole stream is read into memory before it is
        // encrypted.
        return in == null ? null : new ByteArrayInputStream(encrypt(IOUtils.toByteArray(in), getPmp32BitKey()));
    }

    public byte[] decryptCertStream(InputStream in) throws Exception
    {
        return decryptCertStream(in, getPmp32BitKey());
    }

    public byte[] decryptCertStream(InputStream in, String key) throws Exception
    {
        return in == null ? null : decrypt(IOUtils.toByteArray(in), key);
    }

    public ByteArrayInputStream decryptInputStream(InputStream in) throws Exception
    {
        return decryptInputStream(in, getPmp32BitKey());
    }

    public ByteArrayInputStream decryptInputStream(InputStream in, String key) throws Exception
    {
        return in == null ? null : new ByteArrayInputStream(decrypt(IOUtils.toByteArray(in), key));
    }

    /** Null or empty passwords are returned as they are; otherwise Base64 of IV plus ciphertext. */
    public String encryptPassword(String password, String key) throws Exception
    {
        // Null and empty strings pass through unchanged, so they are stored as they are rather
        // than as ciphertext.
        if(password == null || "".equals(password))
        {
            return password;
        }
        // Base64 of the IV plus the ciphertext, e.g. 32 bytes become 44 characters.
        return new String(Base64.encodeBase64(encrypt(password, key)));
    }

    public String encryptPassword(String password) throws Exception
    {
        return encryptPassword(password, getPmp32BitKey());
    }

    public String decryptPassword(String encryptedPassword, String key) throws Exception
    {
        if(encryptedPassword == null || "".equals(encryptedPassword))
        {
            return encryptedPassword;
        }
        // The decoded bytes are decrypted and read as UTF-8, the charset that encrypt used on the
        // way in.
        return new String(decrypt(Base64.decodeBase64(encryptedPassword.getBytes()), key), UTF8);
    }

    public String decryptPassword(String encryptedPassword) throws Exception
    {
        return decryptPassword(encryptedPassword, getPmp32BitKey());
    }

    public String encryptDatabasePassword(String nonEncryptedPassword) throws Exception
    {
        // Passes the key from PMPDBPasswordGenerator, which doCipher ignores like any other key
        // argument.
        return encryptPassword(nonEncryptedPassword, PMPDBPasswordGenerator.getVariableValue());
    }

    /** A database password not flagged as encrypted is returned as stored. */
    public String decryptDatabasePassword(String encryptedPassword) throws Exception
    {
        if(encryptedPassword == null)
        {
            return null;
        }
        // When the database password is not flagged as encrypted, the stored text is returned
        // unchanged, so plain values stay readable.
        if(!PMPAPI.isDatabasePasswordEncrypted())
        {
            return encryptedPassword;
        }
        return decryptPassword(encryptedPassword, PMPDBPasswordGenerator.getVariableValue());
    }
}
