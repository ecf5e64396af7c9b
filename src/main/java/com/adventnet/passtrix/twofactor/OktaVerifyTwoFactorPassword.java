/*
 * Verifies six-digit TOTP codes entered from Okta Verify against the user's OktaVerifySecretKey,
 * and renders that key as an enrollment QR code. Each validate path first drops empty input and a
 * repeat of the last accepted code, reloads the shared window size from configuration, then needs
 * checkTOTPCode to find the code within the window and isStaleCode to show it is newer than the
 * last accepted one. Accepted codes are recorded under OktaAuth, kept apart from other methods;
 * the static path additionally turns the user's Okta TOTP status on.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.authentication.twofactor.TwoFactorAuthImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base32;

public class OktaVerifyTwoFactorPassword extends TwoFactorAuthImpl  {
	
	private static Logger logger = Logger.getLogger(OktaVerifyTwoFactorPassword.class.getName());
	/**
	 * Shared by all instances and threads, and rewritten from WINDOW_SIZE by either validate
	 * method. The default 3 checks seven 30-second steps, from three before the current one to
	 * three after it.
	 */
	private static int window_size = 3; 
	
	// values outside 1..17 are ignored
	public static void setWindowSize(int s) {
	    if (s >= 1 && s <= 17) {
	        OktaVerifyTwoFactorPassword.window_size = s;
	    }
	}
	
	
	/**
	 * Users whose key is not yet confirmed pass without a code. Each rejection stores FALSE as
	 * PMP_LOGIN_FLAG in the session.
	 */
	@Override
	public boolean validate(Long userId, HttpServletRequest request, HttpServletResponse response) throws Exception {
		logger.info("calling method for validation ");
		boolean status = false;
		String password = request.getParameter("2factor_password");
		OktaVerifySecretKey secretKey = OktaVerifySecretKey.getUserSecretKey(userId);
		
		//if user haven't configured Okta Verify, then login without two factor authentication
		if(!secretKey.isTotpStatus()) {
			request.setAttribute("USERID", userId);
			return true;
		}
		if(password == null || "".equals(password)) {
          		request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
          		return false;
        }
        // Refuses the exact string accepted last time before any HMAC work.
        if(password.equals(TwoFactorAuthUtils.getLastOTP(userId, "OktaAuth"))) {
          request.setAttribute("ResultDesc" ,I18NUserUtil.getMsg("java.twofactor.invalid_authenticator_code"));
          request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
          return false;
          
        }

        String w_size =  PMPUtils.getConfiguration("WINDOW_SIZE");  
        if(w_size != null)
        {
            // A non-numeric setting makes Integer.parseInt throw out of this method; values
            // outside 1..17 leave the window unchanged.
            setWindowSize(Integer.parseInt(w_size));
        }

        long code;
        try{
            // Numeric parsing means a code typed with leading zeros, such as 004321, still matches
            // the int 4321 produced for it.
            code = Long.parseLong(password);
        }catch(NumberFormatException ex) {

            request.setAttribute("ResultDesc" ,I18NUserUtil.getMsg("java.twofactor.invalid_authenticator_code"));
            request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
            return false;
        }
		long time = System.currentTimeMillis();
		 status =  checkTOTPCode(secretKey.getSecret(), code, time)
		     && !isStaleCode(secretKey.getSecret(), code, TwoFactorAuthUtils.getLastOTP(userId, "OktaAuth"), time);
		 if(!status) 
		 {
		   request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
		 }
		 else {
		   TwoFactorAuthUtils.updateLastOTP(userId, password, "OktaAuth");
		 }
		 return status;		
	}
	
	/**
	 * Enrollment check: on a match, the code becomes the last OTP, and the TOTP status is set true
	 * on the key and through updateUserOktaTotpStatus. Exceptions, including unparseable codes,
	 * are printed and leave the result false.
	 */
	public static  boolean validate(Long userId, String password){
		 boolean status = false;
		 
		 if(password == null || "".equals(password)  || password.equals(TwoFactorAuthUtils.getLastOTP(userId, "OktaAuth"))) {
		   return false;
		 }
		
		try{
		  OktaVerifySecretKey secretKey = OktaVerifySecretKey.getUserSecretKey(userId);
		  long code = Long.parseLong(password);
		  long time = System.currentTimeMillis();
		  String w_size =  PMPUtils.getConfiguration("WINDOW_SIZE");  
	      if(w_size != null)
		  {
	        setWindowSize(Integer.parseInt(w_size));
		    }
		  status = new OktaVerifyTwoFactorPassword().checkTOTPCode(secretKey.getSecret(), code, time)
		      && !isStaleCode(secretKey.getSecret(), code, TwoFactorAuthUtils.getLastOTP(userId, "OktaAuth"), time);
		  if(status) {
		    //Successfully matched
			  TwoFactorAuthUtils.updateLastOTP(userId, password, "OktaAuth");
			  secretKey.setTotpStatus(true);
			  TwoFactorAuthUtils.updateUserOktaTotpStatus(userId, true);
		  }
		  
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return status;
	}
				

	/**
	 * Tests every step from t - window_size to t + window_size and stops at the first match.
	 * Example: timeMsec 61000 gives 61 / 30 = 2, so window 3 tries steps -1 through 5. Failures
	 * inside the HMAC surface as a RuntimeException.
	 */
	public boolean checkTOTPCode(String secret, long code, long timeMsec) {		
		  

	    Base32 codec = new Base32();
	    byte[] decodedKey = codec.decode(secret);

	    // convert unix msec time into a 30 second "window"
	    // this is per the TOTP spec (see the RFC for details)
	    long t = (timeMsec / 1000L) / 30L;
	    // Window is used to check codes generated in the near past and future.
	    // You can use this value to tune how far you're willing to go.
	    
	    for (int i = -OktaVerifyTwoFactorPassword.window_size; i <= OktaVerifyTwoFactorPassword.window_size; ++i) {
	      long hash;
	      try {
	    	hash = verifyTOTPCode(decodedKey, t + i)  ;
	      } catch (Exception e) {
	        e.printStackTrace();
	        throw new RuntimeException(e.getMessage());
	      }
	      if (hash == code) {
	        return true;
	      }
	    }

	    // The validation code is invalid.
	    return false;
	  }
	
	// true when the code matches no time step later than the one of the last accepted code
	private static boolean isStaleCode(String secret, long code, Object lastOTP, long timeMsec) {
	    // With no usable last OTP, null or not a number, the code is treated as fresh.
	    if (lastOTP == null) {
	      return false;
	    }
	    long last;
	    try {
	      last = Long.parseLong(String.valueOf(lastOTP));
	    } catch (NumberFormatException ex) {
	      return false;
	    }
	    byte[] decodedKey = new Base32().decode(secret);
	    long t = (timeMsec / 1000L) / 30L;
	    int w = OktaVerifyTwoFactorPassword.window_size;
	    try {
	      // The first loop records the latest step whose code equals the last accepted one,
	      // starting from just below the window. The second loop accepts code only at steps after
	      // it. Example with w 3: last at step 0 leaves steps 1 to 3; last at step -1 and again at
	      // step 2 keeps 2, leaving only step 3; last not found scans all of -3 to 3.
	      int lastStep = -w - 1;
	      for (int i = -w; i <= w; ++i) {
	        if (verifyTOTPCode(decodedKey, t + i) == last) {
	          lastStep = i;
	        }
	      }
	      for (int i = lastStep + 1; i <= w; ++i) {
	        if (verifyTOTPCode(decodedKey, t + i) == code) {
	          return false;
	        }
	      }
	    } catch (Exception e) {
	      throw new RuntimeException(e.getMessage());
	    }
	    return true;
	}
	
	 /**
	  * Turns counter t into the code: 8 big-endian counter bytes signed with HMAC-SHA1 under the
	  * raw key, then dynamic truncation to six digits.
	  */
	 private static int verifyTOTPCode(byte[] key, long t)
		      throws NoSuchAlgorithmException, InvalidKeyException {
		    byte[] data = new byte[8];
		    long value = t;
		    for (int i = 8; i-- > 0; value >>>= 8) {
		      data[i] = (byte) value;
		    }

		    SecretKeySpec signKey = new SecretKeySpec(key, "HmacSHA1");
		    Mac mac = Mac.getInstance("HmacSHA1");
		    mac.init(signKey);
		    byte[] hash = mac.doFinal(data);

		    // The final byte of the 20-byte SHA-1 hash gives an offset of 0..15 through its low
		    // four bits, keeping the four-byte read within the hash.
		    int offset = hash[20 - 1] & 0xF;

		    // We're using a long because Java hasn't got unsigned int.
		    long truncatedHash = 0;
		    for (int i = 0; i < 4; ++i) {
		      truncatedHash <<= 8;
		      // We are dealing with signed bytes:
		      // we just keep the lowest byte.
		      truncatedHash |= (hash[offset + i] & 0xFF);
		    }

		    // Dropping the sign bit keeps the number positive, and the modulo leaves a value from
		    // 0 to 999999.
		    truncatedHash &= 0x7FFFFFFF;
		    truncatedHash %= 1000000;

		    return (int) truncatedHash;
		  }
	 
	 
	 /**
	  * Deletes the PNG named after the user id in the totp folder under server.home/webapps/<home
	  * directory>, when that file exists.
	  */
	 public static void deleteQRBarCode(long userid) throws Exception{
			
			String home = System.getProperty("server.home");
			String fileName = home+File.separator+"webapps"+File.separator+ProductUtil.getHomeDirectory()+File.separator+"totp"+File.separator+userid+".png";
			File file = new File(fileName);
			if(file.exists()){
				file.delete();
			}
		}
	 
	 public static BufferedImage generateQRBarCode(OktaVerifySecretKey secKey) throws Exception {
			BufferedImage bufferedImage = null;
			
			try{
				if(secKey != null){
					String urlFormat = "otpauth://totp/%s?secret=%s&period=%s";
					String customLabel = System.getProperty("MFA.customservername");
					String userNameandID = PMPUtils.getUserName(secKey.getUserId())+"_"+secKey.getUserId();
			        // When MFA.customservername is set, the label becomes that name, a colon and
			        // username_userid; otherwise the key's own label is used. MSP mode appends the
			        // organization name for the thread-local org id.
			        String label = (customLabel != null) ? customLabel+":"+userNameandID : secKey.getKeyLabel();
			        
			    	boolean isMSP = MSPUtil.isMSPEnabled;
			    	OrganizationUtil.getMSPOrgId();
		    
			        if(isMSP)
			        {
			            Long orgId = null;
						orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			            label = label + ":" + OrganizationUtil.getOrganizationName(orgId);
			        }
					// The label alone is URL-encoded; the secret and period are inserted as they
					// are.
					String frmStr = String.format(urlFormat, IAMEncoder.encodeURL(label,false) , secKey.getSecret() , secKey.getTimePeriod());
					int h = 200;
					int w = 200;
					Writer writer = new QRCodeWriter();
					BitMatrix matrix = writer.encode(frmStr, BarcodeFormat.QR_CODE, w, h);
					bufferedImage = MatrixToImageWriter.toBufferedImage(matrix);
					
	
				}
				
				
			}catch(Exception ex){
				logger.log(Level.WARNING, "Exception in generating barcode :: ",ex);
			}
			return bufferedImage;
		}
	 
}
