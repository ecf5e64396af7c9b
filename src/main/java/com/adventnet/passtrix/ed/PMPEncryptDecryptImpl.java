/*
 * Encrypts and decrypts byte arrays, strings, streams and passwords with AES in CTR mode, using a
 * 256-bit key derived by PBKDF2 from key bytes. String keys are first turned into key bytes by
 * space-padding them or Base64-decoding them. Every encryption draws a fresh random 16-byte IV and
 * puts it in front of the ciphertext; decryption reads those 16 bytes back as the IV and deciphers
 * the rest. All string, stream and password overloads funnel into the two synchronized byte-array
 * methods, which rebuild the shared cipher field on each call. One static key, set by
 * setPmp32BitKey or generateCryptographicKey, is the default for the one-argument methods, and
 * generateCryptographicKey also writes it to files under the server.dir directory.
 */
package com.adventnet.passtrix.ed;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.db.PMPDBPasswordGenerator;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import java.util.Properties;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

/**
 * 
 *         This implementation of PMPEncryptDecrypt handles encryption and
 *         decryption of certificates, keys and passwords.
 * 
 *         The methods doing the actual encryption / decryption are
 *         synchronized. String keys are padded to a length of at least 32.
 * 
 */

public class PMPEncryptDecryptImpl implements PMPEncryptDecrypt {

	
	  /**
	   * These values equal Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE, so initCiper passes them
	   * straight to cipher.init.
	   */
	  private static final int ENCRYPT_MODE = 1; private static final int
	  DECRYPT_MODE = 2; private static final String UTF8 = "UTF-8";
	  
	  
	  /**
	   * Replaced on every call by initCiper. It is only used inside the synchronized encrypt and
	   * decrypt, so one call's init and doFinal cannot interleave with another's on the same
	   * instance.
	   */
	  private Cipher cipher;
	 
	
	/**
	 * Static, so shared by every instance. It stays null until set or generated; a null key
	 * reaching padding throws NullPointerException at password.length().
	 */
	private static String pmp32BitKey = null;
	
	private static Logger log;
	
	static {
		 
		log = Logger.getLogger(PMPEncryptDecryptImpl.class.getName());
	}

	public PMPEncryptDecryptImpl() throws Exception {

		log.finest("PMPEncryptDecryptImpl() - called...");

	}

	@Override
	public String getPmp32BitKey() {

		return pmp32BitKey;
	}

	@Override
	public void setPmp32BitKey(String pmp32BitKey) {

		// Assigns the static field, so the new key applies to all instances at once.
		this.pmp32BitKey = pmp32BitKey;
	}

	@Override
	public String generateCryptographicKey() throws Exception {

		String aes256Key = null;

		// When a key already exists it is loaded and cached instead of a new one being made, so
		// data encrypted earlier still decrypts with the cached key.
		if (PMPAPI.is32BitKeyGenerated()) {

			aes256Key = PMPAPI.get32BitPMPConfKey();

			pmp32BitKey = aes256Key;

			return aes256Key;
		}

		/*
		 * Key must be created and value must be written to a file and not the
		 * database.
		 */

		aes256Key = PasswordGenerator.generate32BitPasswordKey();
		
		// Must be set before createPMPEncryptKeyConfFile runs, because that method reads the key
		// back through getPmp32BitKey to write it out.
		pmp32BitKey = aes256Key;
		//Record that the key is kept in the conf file
		PMPAPI.updateKeyGeneratedEntry("conf_file");

		//create pmp_key.key
		createPMPEncryptKeyConfFile();

		
		
		PersistenceHandler.GenPasswordKey();
		
		return aes256Key;
	}

	@Override
	public String getMSSQLMasterKey() {

		return PMPAPI.readMSSQLMasterKey();
	}


	@Override
	public byte[] encrypt(String plainText, String key) throws Exception {
		try {
			// The text is encoded as UTF-8, matching the UTF-8 decoding in decryptPassword; the
			// string key goes through padding.
			return encrypt(plainText.getBytes("utf-8"), padding(key));
		} catch (UnsupportedEncodingException ex) {
			throw new Exception("Exception occurred while encrypting", ex);
		}
	}
	
	@Override
	public byte[] encrypt(String plainText, byte[] key) throws Exception {
		try {
			return encrypt(plainText.getBytes("utf-8"), key);
		} catch (UnsupportedEncodingException ex) {
			throw new Exception("Exception occurred while encrypting", ex);
		}
	}
	
	@Override
	public byte[] encrypt(byte[] plainText, String key) throws Exception {
		return encrypt(plainText, padding(key));
	}

	/**
	 * The result is the 16-byte IV followed by the cipher output, so its length is always the
	 * cipher output length plus 16.
	 */
	@Override
	public synchronized byte[] encrypt(byte[] plainText, byte[] key) throws Exception {

		try {
			// The IV is made before init because it is both the cipher parameter and the output
			// prefix; in ENCRYPT_MODE getIvBytes ignores the plainText argument.
			byte ivArr[] = getIvBytes(plainText, ENCRYPT_MODE);

			initCiper(key, ENCRYPT_MODE, ivArr);
			byte[] ciphertext = cipher.doFinal(plainText);

			int len = ciphertext.length;

			// Indices 0 to 15 hold the IV, and the ciphertext is copied from index 16 on, the
			// layout that decrypt expects.
			byte ciphertxtFinal[] = new byte[len + 16];
			for (int i = 0; i < 16; i++) {

				ciphertxtFinal[i] = ivArr[i];
			}
			int j = 16;
			for (int i = 0; i < len; i++) {

				ciphertxtFinal[j] = ciphertext[i];
				j++;
			}

			return ciphertxtFinal;

		} catch (IllegalBlockSizeException ibe) {
			ibe.printStackTrace();
			throw new Exception("Exception occurred while encrypting", ibe);
		} catch (BadPaddingException ibe) {
			ibe.printStackTrace();
			throw new Exception("Exception occurred while encrypting", ibe);
		}

	}
	

	@Override
	public byte[] decrypt(byte[] cipherText, String key) throws Exception {
		return decrypt(cipherText, padding(key));
	}
	@Override
	public synchronized byte[] decrypt(byte[] cipherText, byte[] key) throws Exception {
		try {
			// Input shorter than 16 bytes throws ArrayIndexOutOfBoundsException here, and the
			// catch clauses below do not wrap it.
			byte ivArr[] = getIvBytes(cipherText, DECRYPT_MODE);

			initCiper(key, DECRYPT_MODE, ivArr);
			// Drops the 16-byte IV prefix, so a 48-byte input leaves 32 bytes to decipher.
			byte[] cipherTextFinal = getPasswordWOIv(cipherText,DECRYPT_MODE);

			return cipher.doFinal(cipherTextFinal);

		} catch (IllegalBlockSizeException ex) {

			throw new Exception("Exception occurred while encrypting", ex);
		} catch (BadPaddingException ex) {

			throw new Exception("Exception occurred while encrypting", ex);
		}

	}
	
	/**
	 * Decodes the key bytes as UTF-8 characters and uses them as the PBKDF2 password, with 1024
	 * iterations and 256 bits of output. The derived bytes are wrapped as an AES key.
	 */
	private void initCiper(byte[] aeskey,int opmode, byte[] ivArr) throws Exception {

		try {
			cipher = Cipher.getInstance("AES/CTR/PKCS5PADDING");
			
			  SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			  // salt placeholder
			  PBEKeySpec spec = new PBEKeySpec(new String(
			  aeskey,UTF8).toCharArray(), new byte[]
			  {0,0,0,0,0,0,0,0}, 1024, 256);
			  
			  
			  SecretKey temp = factory.generateSecret(spec); SecretKey secret = new
			  SecretKeySpec(temp.getEncoded(), "AES");
			  
			  
			  // The IV is always 16 bytes, one AES block, because getIvBytes never returns any
			  // other length.
			  cipher.init(opmode, secret, new IvParameterSpec(ivArr));

		} catch (NoSuchAlgorithmException ibe) {
			ibe.printStackTrace();
			throw new Exception("Exception occurred while encrypting", ibe);
		} catch (NoSuchPaddingException npe) {
			npe.printStackTrace();
			throw new Exception("Exception occurred while encrypting", npe);
		} catch (InvalidKeyException ike) {
			ike.printStackTrace();
			throw new Exception("Exception occurred while encrypting", ike);
		} catch (InvalidAlgorithmParameterException iape) {
			iape.printStackTrace();
			throw new Exception("Exception occurred while encrypting", iape);
		} catch (InvalidKeySpecException ikse) {
			ikse.printStackTrace();
			throw new Exception("Exception occurred while encrypting", ikse);
		}

	}

	private byte[] getPasswordWOIv(byte[] password, int opmode) throws Exception {

		// In ENCRYPT_MODE the input is returned unchanged; only decrypt calls this, in
		// DECRYPT_MODE.
		if (opmode == this.ENCRYPT_MODE) {

			return password;
		} else {

			int pLen = password.length;
			// Everything after the first 16 bytes is kept; for example, 40 input bytes give 24
			// output bytes.
			int pLenFinal = (pLen - 16);

			byte[] pwdArr = new byte[pLenFinal];
			int j = 0;
			for (int i = 16; i < pLen; i++, j++) {

				pwdArr[j] = password[i];

			}
			return pwdArr;
		}
	}
	
	private byte[] getIvBytes(byte[] password, int opmode) throws Exception {
		int ivLen = 16;
		
		byte[] ivbyteArr = new byte[ivLen];
		// Encryption gets fresh random bytes, while decryption copies the first 16 bytes of the
		// stored value.
		if (opmode == this.ENCRYPT_MODE) {
			SecureRandom srand = new SecureRandom();
			srand.nextBytes(ivbyteArr);
		} else if (opmode == this.DECRYPT_MODE) {

			for (int i = 0; i < ivLen; i++) {

				ivbyteArr[i] = password[i];
			}

		}
		return ivbyteArr;

	}

	//Pad the remaining length of the password to 32; longer keys are Base64 decoded
	private byte[] padding(String password) {
		// Short keys are filled with spaces up to 32 characters; for example, "abc" becomes 32
		// bytes, with 29 trailing spaces. A key of exactly 32 characters is used as its
		// platform-charset bytes. A longer key is Base64-decoded, so a 44-character Base64 string
		// ending in one "=" gives 32 bytes, and invalid Base64 throws IllegalArgumentException.
		for(int i = password.length(); i < 32; i++) {
			password += " ";
		}
		if(password.length() > 32)
			return Base64.getDecoder().decode(password);
		else
			return password.getBytes();
	}
	@Override
	public ByteArrayInputStream encryptCert(InputStream b) throws Exception {

		ByteArrayInputStream bais = null;

		try {
			
			// A null stream returns null instead of throwing.
			if (b != null) {
				byte[] certarr = IOUtils.toByteArray(b);

				// Uses the static key, so it needs setPmp32BitKey or generateCryptographicKey to
				// have run first.
				byte[] encryptedCertArr = encrypt(certarr, getPmp32BitKey());
				bais = new ByteArrayInputStream(encryptedCertArr);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return bais;
	}

	@Override
	public byte[] decryptCertStream(InputStream in) throws Exception {
		return decryptCertStream(in,getPmp32BitKey());
	}
	
	@Override
	public byte[] decryptCertStream(InputStream in,String key) throws Exception {


		byte[] decryptedCertArr = null;

		try {
			if (in != null) {
				byte[] certarr = IOUtils.toByteArray(in);

				decryptedCertArr = decrypt(certarr, key);

				
		
			}
		} catch (Exception ex) {
			// Failures are printed and swallowed, so the caller gets null both for a null stream
			// and for failed decryption.
			ex.printStackTrace();
		}
		return decryptedCertArr;
	}

	@Override
	public ByteArrayInputStream decryptInputStream(InputStream in) throws Exception {
		return decryptInputStream(in,getPmp32BitKey());
	}
	
	@Override
	public ByteArrayInputStream decryptInputStream(InputStream in,String key) throws Exception {


		ByteArrayInputStream bais = null;

		try {
			if (in != null) {
				byte[] certarr = IOUtils.toByteArray(in);

				byte[] decryptedCertArr = decrypt(certarr, key);
				bais = new ByteArrayInputStream(decryptedCertArr);
				
		
			}
		} catch (Exception ex) {
			// As in decryptCertStream, errors are printed and the method returns null rather than
			// throwing.
			ex.printStackTrace();
		}
		return bais;
	}

	@Override
	public String encryptPassword(String password,String key) throws Exception {
	
		// Null and empty values are returned unchanged, and the decrypt methods likewise pass them
		// back as they are.
		if(password == null || "".equals(password)) {
			return password;
		}
		
		String encryptedPwd = null;
		try { 
			byte[] encPwdArr = encrypt(password,key);
			// The stored form is Base64 of the IV plus the ciphertext.
			encryptedPwd = new String(org.apache.commons.codec.binary.Base64.encodeBase64(encPwdArr));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return encryptedPwd;
	}
	@Override
	public String encryptDatabasePassword(String nonEncryptedPassword) throws Exception {
		
		// The key from PMPDBPasswordGenerator.getVariableValue goes through padding like any other
		// string key.
		return encryptPassword(nonEncryptedPassword,PMPDBPasswordGenerator.getVariableValue());
	}
	
	@Override
	public String encryptPassword(String password) throws Exception {

		if(password == null || "".equals(password)) {
			return password;
		}
		String encryptedPwd = null;
		try { 
			byte[] encPwdArr = encrypt(password,getPmp32BitKey());
			encryptedPwd = new String(org.apache.commons.codec.binary.Base64.encodeBase64(encPwdArr));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return encryptedPwd;
	}
	@Override
	public String decryptPassword(String encryptedPassword,String key) throws Exception {
		String decryptedPassword = null;
		/*
		 * Returning actual value if encrypted password is null or empty 
		 */
		if(encryptedPassword == null || "".equals(encryptedPassword)) {
			return encryptedPassword;
		}
		try { 
			// Undoes the Base64 from encryptPassword, giving the IV followed by the ciphertext.
			byte[] encPwdArr = org.apache.commons.codec.binary.Base64.decodeBase64(encryptedPassword.getBytes());
			
			byte[] decryptedPwdArr = decrypt(encPwdArr,key);
			 decryptedPassword = new String(decryptedPwdArr,UTF8);
			
		} catch (Exception ex) {
			// Any failure, including a wrong key, is printed and the method returns null.
			ex.printStackTrace();
		}
		return decryptedPassword;
	}
	@Override
	public String decryptDatabasePassword(String encryptedPassword) throws Exception {

		/* Only null is checked here so that a blank password is returned as blank 
		 */
		if(encryptedPassword == null) {
			return null;
		}
		/* A database password that is not stored encrypted is returned as it is */
		boolean isPasswordEncrypted = PMPAPI.isDatabasePasswordEncrypted();
		// Only databases flagged as storing encrypted passwords are decrypted; otherwise the
		// stored text is the password itself.
		if(!isPasswordEncrypted) {
			return encryptedPassword;
		}
		return decryptPassword(encryptedPassword,PMPDBPasswordGenerator.getVariableValue());
	}

	@Override
	public String decryptPassword(String encryptedPassword) throws Exception {
	
		String decryptedPassword = null;
		/*
		 * Returning actual value if encrypted password is null or empty 
		 */
		if(encryptedPassword == null || "".equals(encryptedPassword)) {
			return encryptedPassword;
		}
		
		try { 
			// Same steps as the two-argument decryptPassword, but with the static key.
			byte[] encPwdArr = org.apache.commons.codec.binary.Base64.decodeBase64(encryptedPassword.getBytes());
			
			byte[] decryptedPwdArr = decrypt(encPwdArr,getPmp32BitKey());
			 decryptedPassword = new String(decryptedPwdArr,UTF8);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return decryptedPassword;
	}
	
	/**
	 * Store the pmp_key in pmp_key.key file Stores the location of the pmp_key.key in manage_key.conf file
	 */
	private void createPMPEncryptKeyConfFile() throws Exception {

		String genKey = PMPEncryptDecryptImpl.this.getPmp32BitKey();

		// If server.dir is unset, home is null and both paths begin with the text "null".
		String home = System.getProperty("server.dir");
		BufferedWriter key = null;
		try {

			String fileName = home + File.separator + "conf" + File.separator + "manage_key.conf";
			String keyFile = home + File.separator + "conf" + File.separator + "pmp_key.key";
			
			// manage_key.conf holds only the path of the key file, not the key itself.
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			out.write(keyFile);
			out.close();
			
			
			Properties properties = new Properties();
			// Properties.store writes the key as ENCRYPTIONKEY, after the four message lines
			// written below.
			properties.setProperty("ENCRYPTIONKEY", genKey);

			key = new BufferedWriter(new FileWriter(keyFile));
			key.write(I18N.getMsg("conf.pmpencryptkey.text1").trim() + "\n");
			key.write(I18N.getMsg("conf.pmpencryptkey.text2").trim() + "\n");
			key.write(I18N.getMsg("conf.pmpencryptkey.text3").trim() + "\n");
			key.write(I18N.getMsg("conf.pmpencryptkey.text4").trim() + "\n");
			properties.store(key, null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("Error occurred while writing the encrypt key");
		} 
		finally {
			if (key != null) {
				// Closing the writer flushes the stored property, and this runs whether or not
				// writing succeeded.
				key.close();
			}
		}

	}


}
