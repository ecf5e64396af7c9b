/*
 * Loads or creates a user's TOTP authenticator key. Constructing an instance reads the user's row
 * from Ptrx_MSAuthDetails and decrypts the stored secret. When no row exists, it builds a label,
 * generates a random Base32 secret, marks the key as first-time with TOTP not yet confirmed, and
 * persists it at once. MicrosoftTwoFactorPassword then renders the key as a QR code and checks
 * login codes against its secret.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.security.SecureRandom;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base32;

public class MicrosoftSecretKey {

	private String secret;
	private String algorithm = "HmacSHA1";
	
	
	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algo) {
		this.algorithm = algo;
	}

	public int getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}

	public int getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(int timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getKeyLabel() {
		return keyLabel;
	}

	public void setKeyLabel(String keyLabel) {
		this.keyLabel = keyLabel;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public boolean isFirstTimeKey() {
		return isFirstTime;
	}
	
	/**
	 * Always runs the constructor, so the first call for a user without a stored row also writes a
	 * new key.
	 */
	public static MicrosoftSecretKey getUserSecretKey(long userId) throws Exception{
		
		return new MicrosoftSecretKey(userId);
	}
	/**
	 * Any failure while drawing or encoding the QR image is printed, and the result stays an empty
	 * string.
	 */
	public String getQRBarPath() {
		String path = "";
		try{
			path = PMPOfflineUtils.ConvertImageToBase64(MicrosoftTwoFactorPassword.generateQRBarCode(this));
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return path;
	}

	/**
	 * Field initializers run before the constructor body whatever their position in the class, so
	 * keyLength is already 10 when generateSecretKey reads it.
	 */
	private int keyLength = 10;
	private int timePeriod = 30;
	private String keyLabel;
	private long userId;
	/**
	 * Stays false until a first valid code is confirmed; while it is false, the request login
	 * check skips the code entirely.
	 */
	private boolean totpStatus;
	private boolean isFirstTime;
	static final int SECRETSIZE = 10;
	static final  int NUMOFSCRATCHCODES = 5;
	static final  int SCRATCHCODESIZE = 8;
	
	/**
	 * Label prefixes for newly created keys, chosen by edition.
	 */
	static final String PASSTRIX = "PMP:";
	static final String AMP = "AMP:";
	
		
	protected MicrosoftSecretKey (long userId) throws Exception{
		setUserId(userId);
		SelectQuery selQuery = new SelectQueryImpl(new Table("Ptrx_MSAuthDetails"));
		Column col = new Column("Ptrx_MSAuthDetails", "*");
		selQuery.addSelectColumn(col);
		Column column = new Column("Ptrx_MSAuthDetails", "USERID");
		Criteria crit = new Criteria(column, userId, 0);
		selQuery.setCriteria(crit);
		DataObject dobj = PersistenceHandler.persistence.get(selQuery);
		
		if (dobj.containsTable("Ptrx_MSAuthDetails"))
		{
			Row row = dobj.getFirstRow("Ptrx_MSAuthDetails");
			// Only values stored in the row are loaded; timePeriod is not among them and keeps its
			// default of 30.
			secret = PMPAPI.getInstance().getPMPED().decryptPassword((String) row.get("SECRETKEY"));
			keyLength = (Integer)row.get("KEYLENGTH");
			algorithm = (String)row.get("ALGORITHM");
			keyLabel = (String)row.get("KEYLABEL");
			totpStatus = (Boolean)row.get("TOTPSTATUS");
		}
		else
		{
			
			String userNameandID = PMPUtils.getUserName(userId);
			isFirstTime = true;
			
					String label = null;
					// RAM-only editions get the AMP: prefix, and every other edition gets PMP:.
					if(!FeatureEditionMapper.isRAMOnly())
					{
						label = PASSTRIX + userNameandID;
					}
					else
					{
						label = AMP + userNameandID;
					}
					keyLabel = label;
					secret = generateSecretKey();
					

					totpStatus = false;
					// Saving here means a later lookup for the same user finds the row, and no new
					// secret is generated.
					TwoFactorAuthUtils.updateMicrosoftTwoFactorDetails(this);
					
			
		}
		
	}
	
	/**
	 * Fills keyLength + 40 random bytes but keeps only the first keyLength; with the default 10
	 * bytes (80 bits), Base32 yields exactly 16 characters with no padding.
	 */
	private String generateSecretKey(){
		byte[] buffer = new byte[keyLength + 40];
        new SecureRandom().nextBytes(buffer);
        Base32 codec = new Base32();
        byte[] secretKey = Arrays.copyOf(buffer,keyLength);
        byte[] bEncodedKey = codec.encode(secretKey);
        return new String(bEncodedKey);
	}
	
	public boolean isTotpStatus() {
		return totpStatus;
	}

	public void setTotpStatus(boolean totpStatus) {
		this.totpStatus = totpStatus;
	}

}
