/*
 * Sets the contract each encrypt/decrypt class keeps: access to the text key, raw byte encryption
 * and decryption, stream wrappers for certificates and files, and Base64 string forms for
 * passwords and the database password.
 */
package com.adventnet.passtrix.ed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The encrypt/decrypt class that PMPAPI loads by name: the default software implementation or an
 * HSM one. Passwords are kept as Base64 text, certificates and files as bytes.
 */
public interface PMPEncryptDecrypt
{
    /**
     * The text key read from the pmp_key file; the HSM class loads it lazily on first call and
     * shares it as a static.
     */
    String getPmp32BitKey();

    void setPmp32BitKey(String pmp32BitKey);

    /** Creates (or loads, when already generated) the key this class encrypts with. */
    String generateCryptographicKey() throws Exception;

    String getMSSQLMasterKey();

    /**
     * Each encrypt and decrypt overload takes its key as text or as bytes; the implementation
     * decides whether to use it, and the HSM class ignores it.
     */
    byte[] encrypt(String plainText, String key) throws Exception;

    byte[] encrypt(String plainText, byte[] key) throws Exception;

    byte[] encrypt(byte[] plainText, String key) throws Exception;

    byte[] encrypt(byte[] plainText, byte[] key) throws Exception;

    byte[] decrypt(byte[] cipherText, String key) throws Exception;

    byte[] decrypt(byte[] cipherText, byte[] key) throws Exception;

    ByteArrayInputStream encryptCert(InputStream in) throws Exception;

    byte[] decryptCertStream(InputStream in) throws Exception;

    byte[] decryptCertStream(InputStream in, String key) throws Exception;

    /**
     * The stream and password variants without a key argument use getPmp32BitKey in the HSM class.
     */
    ByteArrayInputStream decryptInputStream(InputStream in) throws Exception;

    ByteArrayInputStream decryptInputStream(InputStream in, String key) throws Exception;

    String encryptPassword(String password, String key) throws Exception;

    String encryptPassword(String password) throws Exception;

    String decryptPassword(String encryptedPassword, String key) throws Exception;

    String decryptPassword(String encryptedPassword) throws Exception;

    String encryptDatabasePassword(String nonEncryptedPassword) throws Exception;

    String decryptDatabasePassword(String encryptedPassword) throws Exception;
}
