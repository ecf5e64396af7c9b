/*
 * Loads or creates a user's TOTP key. The constructor reads the user's row from the given table
 * and decrypts SECRETKEY, or, when there is no row, generates a random Base32 secret, stores it
 * encrypted with TOTPSTATUS false and keeps it in memory. The getters then feed QR code generation
 * through getQRBarPath, which hands this object to GoogleTwoFactorPassword.generateQRBarCode.
 * setTotpStatus changes only the in-memory flag.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.security.SecureRandom;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base32;

/**
 * A user's Google Authenticator (TOTP) key, kept encrypted in Ptrx_GoogleAuthDetails. The first
 * read for a user makes and stores a new key, not yet confirmed (TOTPSTATUS false) until the user
 * enters a first valid code.
 */
public class SecretKey {

	private static final String TABLE = "Ptrx_GoogleAuthDetails";
	/**
	 * Label prefixes: AMP: when the edition is RAM-only, PMP: otherwise, followed by the user
	 * name.
	 */
	static final String PASSTRIX = "PMP:";
	static final String AMP = "AMP:";

	private String secret;
	private String algorithm = "HmacSHA1";
	/**
	 * Number of random bytes for a new key; a loaded row replaces it with KEYLENGTH.
	 */
	private int keyLength = 10;
	/**
	 * Time step in seconds; it is never read from or written to the table, so every key uses 30.
	 */
	private int timePeriod = 30;
	private String keyLabel;
	private long userId;
	private boolean totpStatus;

	public static SecretKey getUserSecretKey(long userId) throws Exception {
		return new SecretKey(userId);
	}

	protected SecretKey(long userId) throws Exception {
		this(userId, TABLE);
	}

	/** The key kept in the given table (the same columns as Ptrx_GoogleAuthDetails). */
	protected SecretKey(long userId, String TABLE) throws Exception {
		this.userId = userId;
		DataObject dobj = PersistenceHandler.getObjects(TABLE, "USERID", userId);
		if (dobj.containsTable(TABLE)) {
			Row row = dobj.getFirstRow(TABLE);
			secret = PMPAPI.getInstance().getPMPED().decryptPassword((String) row.get("SECRETKEY"));
			keyLength = row.getInt("KEYLENGTH");
			algorithm = (String) row.get("ALGORITHM");
			keyLabel = (String) row.get("KEYLABEL");
			// A null TOTPSTATUS reads as false, so the key counts as unconfirmed.
			totpStatus = Boolean.TRUE.equals(row.getBoolean("TOTPSTATUS"));
		} else {
			keyLabel = (FeatureEditionMapper.isRAMOnly() ? AMP : PASSTRIX) + PMPUtils.getUserName(userId);
			secret = generateSecretKey();
			totpStatus = false;
			// The new row carries the encrypted secret and the default length and algorithm, so a
			// later load gets the same values back.
			Row row = new Row(TABLE);
			row.set("USERID", userId);
			row.set("SECRETKEY", PMPAPI.getInstance().getPMPED().encryptPassword(secret));
			row.set("KEYLENGTH", keyLength);
			row.set("ALGORITHM", algorithm);
			row.set("KEYLABEL", keyLabel);
			row.set("TOTPSTATUS", Boolean.FALSE);
			DataObject d = PersistenceHandler.getNewDO();
			d.addRow(row);
			PersistenceHandler.addDOInPersistence(d);
		}
	}

	/**
	 * Draws keyLength random bytes and Base32-encodes them: the default 10 bytes give 80 bits,
	 * which is 16 characters with no padding.
	 */
	private String generateSecretKey() {
		byte[] buffer = new byte[keyLength];
		new SecureRandom().nextBytes(buffer);
		return new String(new Base32().encode(Arrays.copyOf(buffer, keyLength)));
	}

	public String getSecret() {
		return secret;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public int getKeyLength() {
		return keyLength;
	}

	public int getTimePeriod() {
		return timePeriod;
	}

	public String getKeyLabel() {
		return keyLabel;
	}

	public long getUserId() {
		return userId;
	}

	public boolean isTotpStatus() {
		return totpStatus;
	}

	/** Only this object; TwoFactorAuthUtils.updateUserTotpStatus stores the status. */
	public void setTotpStatus(boolean totpStatus) {
		this.totpStatus = totpStatus;
	}

	/**
	 * Returns the Base64 image of the QR code for this key, or an empty string when generating or
	 * converting it throws.
	 */
	public String getQRBarPath() {
		try {
			return PMPOfflineUtils.ConvertImageToBase64(GoogleTwoFactorPassword.generateQRBarCode(this));
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}
}
