/*
 * Implements the encrypt/decrypt contract with AES in CBC mode through the nCipherKM JCE provider,
 * where the AES key lives in the HSM and is loaded for each operation by the manager class. Every
 * encrypt and decrypt logs the key in, runs the cipher and logs out, and the error paths log out
 * before wrapping the failure. Ciphertext is laid out as a 16-byte random IV followed by the
 * cipher output, and the password helpers add Base64 on top of that.
 */
package com.adventnet.passtrix.ed;

import com.adventnet.passtrix.db.PMPDBPasswordGenerator;
import com.ncipher.provider.km.KMRijndaelKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.io.IOUtils;

public class EntrustHSMEncryptDecryptImpl implements PMPEncryptDecrypt
{
	
    private static Logger log = Logger.getLogger(EntrustHSMEncryptDecryptImpl.class.getName());
    /**
     * Static, so a value set through any instance is seen by all of them; it is the default key
     * argument for the one-argument stream and password methods.
     */
    private static String pmp32BitKey = null;
    private static final String UTF8 = "UTF-8";
    public EntrustHSMEncryptDecryptImpl() throws Exception 
    {
    	log.finest("EntrsutHSMEncryptDecryptImpl() - called...");
    }
    
    public void setPmp32BitKey(String pmp32BitKey) 
    {
    	EntrustHSMEncryptDecryptImpl.pmp32BitKey = pmp32BitKey;
	}

	public String getPmp32BitKey() {
		return pmp32BitKey;
	}
	
	/**
	 * Returns null on every path; the work is the side effect of initialising the HSM key, skipped
	 * once the 32-bit key is recorded as generated. On an init failure the key is unloaded before
	 * the exception is rethrown.
	 */
	public String generateCryptographicKey() throws Exception 
	{
        if (PMPAPI.is32BitKeyGenerated()) 
        {
            return null;
        }
        try {
            EntrustHSMManager.init();
        } 
        catch (Exception e) 
        {
        	EntrustHSMManager.logout();
            throw e;
        }
        return null;
	}

	public String getMSSQLMasterKey() 
	{
		return PMPAPI.readMSSQLMasterKey();
	}

	/**
	 * Text is encoded as UTF-8 and the key string widened by padding before delegating to the
	 * byte-array overload.
	 */
	public byte[] encrypt(String plainText, String key) throws Exception
    {
		try 
		{
			return encrypt(plainText.getBytes(UTF8), padding(key));
		}
		catch(UnsupportedEncodingException ex) 
		{
			EntrustHSMManager.logout();
			throw new Exception("Exception occurred while encrypting",ex);
		}
    }
	
	public byte[] encrypt(String plainText, byte[] key) throws Exception
	{
		try 
		{
			return encrypt(plainText.getBytes(UTF8), key);
		}
		catch(UnsupportedEncodingException ex)
		{
			EntrustHSMManager.logout();
			throw new Exception("Exception occurred while encrypting",ex);
		}
	}
       
	public byte[] encrypt(byte[] plainText, String key) throws Exception
	{
		return encrypt(plainText, padding(key));
	}
	
	public byte[] encrypt(byte[] plainText, byte[] key) throws Exception 
    {
        try
        {
        	
        	// In encrypt mode the plaintext argument is not read; a fresh 16-byte IV comes from
        	// SecureRandom, so the same input gives different ciphertext on each call.
        	byte[] ivArr = getIvBytes(plainText, Cipher.ENCRYPT_MODE); //Generating Initial vector value
        	IvParameterSpec random128BitIV = new  IvParameterSpec(ivArr);
        	
        	// login loads the HSM key into a usable module; the logout after doFinal unloads it,
        	// and the catch block unloads it again if any step fails.
        	KMRijndaelKey hsmAesKey = EntrustHSMManager.login(); //Getting Key instance stored inside HSM module
        	
        	Cipher entrustHsmcbcCipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "nCipherKM"); //Initialize Cipher for nCipherKM provider
        	entrustHsmcbcCipher.init(Cipher.ENCRYPT_MODE, hsmAesKey, random128BitIV);
        	
        	byte[] cipherText = entrustHsmcbcCipher.doFinal(plainText);    
        	EntrustHSMManager.logout();
        	
        	// Output is the IV followed by the ciphertext. For a 5-byte plaintext PKCS5 padding
        	// yields 16 cipher bytes, so 32 bytes are returned, the first 16 being the IV.
        	int len = cipherText.length;
        	byte[] ciphertxtFinal = new byte[len + 16];
        	int outPos = 0;
        	for(int i=0;i<16;i++)
        	{
        		ciphertxtFinal[outPos] = ivArr[outPos];
        		outPos++;
        	}
        	
        	outPos = 16;
        	for(int i=0;i<len;i++)
        	{
        		ciphertxtFinal[outPos] = cipherText[i];
        		outPos++;
        	}
        	
        	return ciphertxtFinal;
        }
        catch(Exception exp)
        {
        	EntrustHSMManager.logout(); 
        	throw new Exception("Exception occurred while encrypting", exp);
        }
    }

	public byte[] decrypt(byte[] cipherText, String key) throws Exception
	{
		return decrypt(cipherText, padding(key));
	}
	
	public byte[] decrypt(byte[] cipherText, byte[] key) throws Exception 
	{
		try 
		{
			// Expects the layout written by encrypt: the first 16 bytes become the IV and the rest
			// the cipher input; input shorter than 16 bytes fails in these helpers and surfaces as
			// the wrapped exception.
			byte[] ivArr = getIvBytes(cipherText, Cipher.DECRYPT_MODE); //Getting Iv bytes from Cipher Data 
			byte[] cipherTextFinal = getPasswordWOIv(cipherText, Cipher.DECRYPT_MODE);
			KMRijndaelKey hsmAesKey = EntrustHSMManager.login(); //Getting Key instance from HSM Module
    		 	
			Cipher entrustAescbcCipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "nCipherKM"); //Initializing Cipher for nCipherKM provider
			entrustAescbcCipher.init(Cipher.DECRYPT_MODE, hsmAesKey, new IvParameterSpec(ivArr));
			
			byte[] plainText = entrustAescbcCipher.doFinal(cipherTextFinal);
			EntrustHSMManager.logout();
				
			return plainText;     
		}
		catch (Exception ex) 
		{
			EntrustHSMManager.logout(); 
			throw new Exception("Exception occurred while decrypting",ex);
		}
	}
	
	/**
	 * A null stream returns null without touching the HSM; otherwise the whole stream is read into
	 * memory and encrypted with the shared static key string.
	 */
	public ByteArrayInputStream encryptCert(InputStream inStream) throws Exception 
	{
        ByteArrayInputStream bais = null;
        try { 
            if (inStream != null) 
            {
              byte[] certarr = IOUtils.toByteArray(inStream);
              byte[] encryptedCertArr = encrypt(certarr, getPmp32BitKey());
              bais = new ByteArrayInputStream(encryptedCertArr);
            }
            return bais;
        } 
        catch (Exception ex) 
        {
        	EntrustHSMManager.logout(); 
        	throw new Exception("Exception occurred while encrypting",ex);
        }
	}
		
	public byte[] decryptCertStream(InputStream inStream) throws Exception 
	{
        return decryptCertStream(inStream, getPmp32BitKey());
	}

	public byte[] decryptCertStream(InputStream inStream, String key)   throws Exception 
	{
        byte[] decryptedCertArr = null;
        try 
        {
            // A null stream gives null; otherwise the whole stream is read and must hold the
            // IV-prefixed layout that encrypt produces.
            if (inStream != null)
            {
            	byte[] certarr = IOUtils.toByteArray(inStream);
                decryptedCertArr = decrypt(certarr, key);
                return decryptedCertArr;
            }
            return decryptedCertArr;
        } 
        catch (Exception ex) 
        {
        	EntrustHSMManager.logout(); 
        	throw new Exception("Exception occurred while decrypting",ex);
        }
	}

	public ByteArrayInputStream decryptInputStream(InputStream inStream) throws Exception
	{
        return decryptInputStream(inStream, getPmp32BitKey());
	}

	public ByteArrayInputStream decryptInputStream(InputStream inStream, String key) throws Exception 
	{
        ByteArrayInputStream bais = null;
        try 
        {
            if (inStream != null) 
            {
                byte[] certarr = IOUtils.toByteArray(inStream);
                byte[] decryptedCertArr = decrypt(certarr, key);
                bais = new ByteArrayInputStream(decryptedCertArr);
            }
            return bais;
        } 
        catch (Exception ex) 
        {
        	EntrustHSMManager.logout(); 
        	throw new Exception("Exception occurred while decrypting",ex);
        }
	}
	
	public String encryptPassword(String password, String key)  throws Exception
	{
        // Null and empty passwords are returned as they are; anything else comes back as the
        // IV-prefixed ciphertext encoded in Base64.
        if (password == null || "".equals(password))
        {
            return password;
        }
        String encryptedPwd = null;
        try 
        {
            byte[] encPwdArr = encrypt(password, key);
            encryptedPwd = new String(org.apache.commons.codec.binary.Base64.encodeBase64(encPwdArr));
        }
        catch (Exception ex) 
        {
        	EntrustHSMManager.logout();
        	throw new Exception("Exception occurred while decrypting",ex);
        }
        return encryptedPwd;
	}

	public String encryptPassword(String password)throws Exception 
	{
		if (password == null || "".equals(password)) 
		{
			return password;
		}
		String encryptedPwd = null;
		try 
		{
			byte[] encPwdArr = encrypt(password, getPmp32BitKey());
            encryptedPwd = new String(org.apache.commons.codec.binary.Base64.encodeBase64(encPwdArr));
		} 
		catch (Exception ex)
		{
			EntrustHSMManager.logout();	
			throw new Exception("Exception occurred while decrypting",ex);
		}
		return encryptedPwd;
	}

	public String decryptPassword(String encryptedPassword) throws Exception 
	{
		String decryptedPassword = null;
		// Null or empty input is returned unchanged; otherwise the Base64 text is decoded and the
		// decrypted bytes read as UTF-8, mirroring encryptPassword.
		if(encryptedPassword != null && !"".equals(encryptedPassword))
		{
			try 
			{
				byte[] encPwdArr = org.apache.commons.codec.binary.Base64.decodeBase64(encryptedPassword.getBytes());
				byte[] decryptedPwdArr = decrypt(encPwdArr, getPmp32BitKey());
                decryptedPassword = new String(decryptedPwdArr, "UTF-8");
			} 
			catch (Exception ex) 
			{
				EntrustHSMManager.logout();
				throw new Exception("Exception occurred while decrypting",ex);
			}
		}
		else
		{
			return encryptedPassword;
		}
		return decryptedPassword;
	}

	public String decryptPassword(String encryptedPassword, String key) throws Exception 
	{
		String decryptedPassword = null;
		if(encryptedPassword != null && !"".equals(encryptedPassword))
		{
			try 
			{
				byte[] encPwdArr = org.apache.commons.codec.binary.Base64.decodeBase64(encryptedPassword.getBytes());
				byte[] decryptedPwdArr = decrypt(encPwdArr, key);
                decryptedPassword = new String(decryptedPwdArr, "UTF-8");
			} 
			catch (Exception ex)
			{
				EntrustHSMManager.logout();
				throw new Exception("Exception occurred while decrypting",ex);
			}
		}
		else
		{
			return encryptedPassword;
		}
		return decryptedPassword;
	}

	/**
	 * The database password uses the value from the password generator as its key string instead
	 * of the shared static key.
	 */
	public String encryptDatabasePassword(String nonEncryptedPassword) throws Exception
	{
		return encryptPassword(nonEncryptedPassword, PMPDBPasswordGenerator.getVariableValue()); 
	}

	public String decryptDatabasePassword(String encryptedPassword) throws Exception 
	{
		if (encryptedPassword == null) 
		{
			return null;
		}
		// When the configuration records the database password as stored in clear, the value is
		// returned without decryption.
		boolean isPasswordEncrypted = PMPAPI.isDatabasePasswordEncrypted();
		if (!isPasswordEncrypted)
		{
			return encryptedPassword;
		}
		return decryptPassword(encryptedPassword, PMPDBPasswordGenerator.getVariableValue());
	}
	
	/**
	 * Right-pads the key with spaces to 32 characters. Strings longer than 32 are first tried as
	 * Base64 and fall back to their raw bytes when that decoding fails; strings of exactly 32
	 * characters are never decoded. Example: "abc" becomes "abc" followed by 29 spaces, 32 bytes
	 * in an ASCII-compatible default charset.
	 */
	private byte[] padding(String password)
	{
		if(password==null) 
		{
			return null;
		}
		for (int i = password.length(); i < 32; i++)
		{
			password += " "; 
		}
		if(password.length() > 32) 
		{
			try
			{
				return java.util.Base64.getDecoder().decode(password);
			}
			catch(IllegalArgumentException e)
			{
				return password.getBytes();
			}
		}
		return password.getBytes();
	}
	
	/**
	 * Modes 1 and 2 are the values of Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE; any other mode
	 * returns 16 zero bytes.
	 */
	private static byte[] getIvBytes(byte[] password, int opmode) throws Exception 
	{
        byte[] ivbyteArr = new byte[16];
        if (opmode == 1) // ENCRYPT_MODE
        {
            SecureRandom srand = new SecureRandom();
            srand.nextBytes(ivbyteArr);
        }
        else if(opmode == 2) // DECRYPT_MODE
        {
        	for(int i=0;i<16;i++)
        	{
        		ivbyteArr[i] = password[i];
        	}
        }
        return ivbyteArr;
    }
	
	/**
	 * Encrypt mode returns the input array itself; decrypt mode copies everything after the
	 * 16-byte IV, so 32 input bytes yield 16.
	 */
	private static byte[] getPasswordWOIv(byte[] password, int opmode) throws Exception 
	{
		if(opmode == 1) // ENCRYPT_MODE
		{
			return password;
		}
		
		int pLen = password.length;
		byte[] pwdArr =  new byte[(pLen-16)]; 
		int outIndex = 0;
		for(int i=16;i<pLen;i++)
		{
			pwdArr[outIndex] = password[i];
			outIndex++;
		}
	    return pwdArr;
	}
	
	
}
