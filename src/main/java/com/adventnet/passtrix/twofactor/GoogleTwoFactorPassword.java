/*
 * Checks time-based one-time codes from authenticator apps as a login second factor. A six-digit
 * code is compared against HMAC-SHA1 codes for 30-second steps within a window around the current
 * time. A code is also refused if it repeats the user's last accepted code or matches no step
 * later than that code's step. The request-based validate serves login. The static validate also
 * marks the user's TOTP setup as confirmed on success. The class also builds the otpauth QR image
 * used for enrolment and deletes a stored per-user QR file. The window size is static and is
 * reloaded from the WINDOW_SIZE configuration on each validation.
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

public class GoogleTwoFactorPassword extends TwoFactorAuthImpl {

    private static Logger logger = Logger.getLogger(GoogleTwoFactorPassword.class.getName());

    /**
     * Steps accepted on each side of the current one. The default 3 allows ±90 seconds, i.e. 7
     * candidate codes. The maximum 17 allows ±510 seconds.
     */
    private static int window_size = 3; // default 3 - max 17

    /**
     * Values outside 1..17 are ignored and the previous size stays. Because the field is static, a
     * change affects every later check.
     */
    public static void setWindowSize(int s) {
        if (s >= 1 && s <= 17) {
            GoogleTwoFactorPassword.window_size = s;
        }
    }

    /**
     * Checks run in order: setup confirmed, non-empty input, textual repeat of the last code,
     * numeric parse, numeric repeat, then window match plus staleness. Only a full pass records
     * the code as the user's last OTP.
     */
    public boolean validate(Long userId, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.info("calling method for validation ");

        boolean status = false;
        String password = request.getParameter("2factor_password");

        SecretKey secretKey = SecretKey.getUserSecretKey(userId);

        if (!secretKey.isTotpStatus()) {
            // website asked user to TOTP but user never configured on his phone/google authenticator
            // and got a new barcode. He didn't update before his new login
            // so what we do here is we allow the user to login and ask him to
            // set up on his end
            request.setAttribute("USERID", userId);
            return true;
        }

        // An empty code fails without setting ResultDesc, unlike the later failures.
        if (password == null || password.equals("")) {
            request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
            return false;
        } else {
            if (password.equals(TwoFactorAuthUtils.getLastOTP(userId, "GAuth"))) {
                request.setAttribute("ResultDesc", I18NUserUtil.getMsg("java.twofactor.invalid_authenticator_code"));
                request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
                return false;
            }

            long code;
            String w_size = PMPUtils.getConfiguration("WINDOW_SIZE");
            long time;
            if (w_size != null) {
                // This parse is outside the try below, so a non-numeric WINDOW_SIZE throws
                // NumberFormatException out of validate.
                setWindowSize(Integer.parseInt(w_size));
            }
            try {
                code = Long.parseLong(password);
            } catch (NumberFormatException ex) {
                request.setAttribute("ResultDesc", I18NUserUtil.getMsg("java.twofactor.invalid_authenticator_code"));
                request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
                return false;
            }

            // Catches repeats that differ only in text, e.g. a stored "012345" and input "12345"
            // both parse to 12345.
            if (isSameCode(TwoFactorAuthUtils.getLastOTP(userId, "GAuth"), code)) {
                request.setAttribute("ResultDesc", I18NUserUtil.getMsg("java.twofactor.invalid_authenticator_code"));
                request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
                return false;
            }

            time = System.currentTimeMillis();

            status = checkTOTPCode(secretKey.getSecret(), code, time)
                && !isStaleCode(secretKey.getSecret(), code, TwoFactorAuthUtils.getLastOTP(userId, "GAuth"), time);
            if (!status) {
                request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
            } else {
                TwoFactorAuthUtils.updateLastOTP(userId, password, "GAuth");
            }
        }
        return status;
    }

    /**
     * Variant without a request, which also confirms enrolment. Empty input or a textual repeat
     * returns false at once. Any exception, such as non-numeric input or bad WINDOW_SIZE, is
     * printed and yields false. Success persists the last OTP and sets the TOTP status true both
     * on the key object and in storage.
     */
    public static boolean validate(Long userId, String password) {
        boolean status = false;
        if (password != null && !"".equals(password) && !password.equals(TwoFactorAuthUtils.getLastOTP(userId, "GAuth"))) {
            try {
                SecretKey secretKey = SecretKey.getUserSecretKey(userId);
                long code = Long.parseLong(password);
                long time = System.currentTimeMillis();
                String w_size = PMPUtils.getConfiguration("WINDOW_SIZE");
                if (w_size != null) {
                    setWindowSize(Integer.parseInt(w_size));
                }
                status = new GoogleTwoFactorPassword().checkTOTPCode(secretKey.getSecret(), code, time)
                    && !isStaleCode(secretKey.getSecret(), code, TwoFactorAuthUtils.getLastOTP(userId, "GAuth"), time);
                if (status) {
                    TwoFactorAuthUtils.updateLastOTP(userId, password, "GAuth");
                    secretKey.setTotpStatus(true);
                    TwoFactorAuthUtils.updateUserTotpStatus(userId, true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            return false;
        }
        return status;
    }

    /**
     * Returns false when there is no last code or it is not numeric, so the caller's check then
     * passes.
     */
    private static boolean isSameCode(String lastOTP, long code) {
        try {
            return lastOTP != null && Long.parseLong(lastOTP) == code;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * This method takes the seconds parameter and checks whether the code
     * matches with the passcode within the given validity window size
     */
    public boolean checkTOTPCode(String secret, long code, long timeMsec) {
        // The step counter is seconds divided by 30, e.g. 90,500 ms gives t = 3, and with window 3
        // steps 0 to 6 are tried. It returns at the first match. A crypto failure is rethrown as a
        // RuntimeException carrying only the message.
        Base32 codec = new Base32();
        byte[] decodedKey = codec.decode(secret);
        long t = (timeMsec / 1000L) / 30L;
        for (int i = -window_size; i <= window_size; ++i) {
            long hash;
            try {
                hash = verifyTOTPCode(decodedKey, t + i);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
            if (hash == code) {
                return true;
            }
        }
        return false;
    }

    // true when the code matches no time step later than the one of the last accepted code
    private static boolean isStaleCode(String secret, long code, String lastOTP, long timeMsec) {
        // No recorded code, or a non-numeric one, is never stale.
        if (lastOTP == null) {
            return false;
        }
        long last;
        try {
            last = Long.parseLong(lastOTP);
        } catch (NumberFormatException ex) {
            return false;
        }
        byte[] decodedKey = new Base32().decode(secret);
        long t = (timeMsec / 1000L) / 30L;
        try {
            // Starts one below the window so that, if the last code matches no step in the window,
            // every step from -window_size onward is still eligible.
            int lastStep = -window_size - 1;
            for (int i = -window_size; i <= window_size; ++i) {
                // Without a break, the highest matching step wins.
                if (verifyTOTPCode(decodedKey, t + i) == last) {
                    lastStep = i;
                }
            }
            // The new code must match a step strictly after the last code's step. E.g. with window
            // 3 and the last code at +1, only +2 and +3 qualify, and a code matching 0 is stale.
            for (int i = lastStep + 1; i <= window_size; ++i) {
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
     * This method generates an TOTP value for the given set of parameters.
     *
     * @param key secret key in byte array format
     * @param t time step counter for the passcode
     * @return Integer token generated on the server for the provided input
     * values
     *
     */
    private static int verifyTOTPCode(byte[] key, long t)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // Writes the counter as 8 big-endian bytes, MACs them with HMAC-SHA1, and applies HOTP
        // dynamic truncation: four bytes at an offset, top bit cleared, modulo 1,000,000. Results
        // range from 0 to 999999 with leading zeros lost, which is why callers compare parsed
        // longs.
        byte[] data = new byte[8];
        long value = t;

        // Fills data[7] down to data[0], shifting right 8 bits after each byte, so the lowest byte
        // ends up last.
        for (int i = 8; i-- > 0; value >>>= 8) {
            data[i] = (byte) (int) value;
        }

        SecretKeySpec signKey = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signKey);
        byte[] hash = mac.doFinal(data);

        // The offset comes from the low 4 bits of the last byte of the 20-byte MAC, so it is at
        // most 15 and offset+3 stays within the array.
        int offset = hash[19] & 0xF;

        long truncatedHash = 0;
        for (int i = 0; i < 4; ++i) {
            truncatedHash <<= 8;
            truncatedHash |= (hash[offset + i] & 0xFF);
        }

        truncatedHash &= 0x7FFFFFFF;
        truncatedHash %= 1000000;
        return (int) truncatedHash;
    }

    /**
     * This method deletes qr bar code based on the given input of user id
     *
     * @param userid user id whose qr code needs to be deleted
     *
     */
    public static void deleteQRBarCode(long userid) throws Exception {
        // The path is <server.home>/webapps/<home directory>/totp/<userid>.png, and nothing
        // happens when the file is absent.
        String home = System.getProperty("server.home");
        String fileName = home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "totp" + File.separator + userid + ".png";
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * This method generates and returns a bufferedImage object based on the
     * generated secret key.
     *
     * @param secKey SecretKey instance for which the QR code needs to be
     * generated
     *
     */
    public static BufferedImage generateQRBarCode(com.adventnet.passtrix.twofactor.SecretKey secKey) throws Exception {

        // Returns null when secKey is null or any step throws; the exception is logged as a
        // warning, not rethrown.
        BufferedImage bufferedImage = null;

        try {
            if (secKey != null) {

                String str = "otpauth://totp/%s?secret=%s&period=%s";

                String customLabel = System.getProperty("MFA.customservername");
                String userNameandID = PMPUtils.getUserName(secKey.getUserId()) + "_" + secKey.getUserId();
                // With the custom server name set, the label becomes e.g. "Vault:alice_5" for user
                // alice with id 5. Otherwise the key's own label is used.
                String label = (customLabel != null) ? customLabel + ":" + userNameandID : secKey.getKeyLabel();

                boolean isMSP = MSPUtil.isMSPEnabled;
                Long defOrgId = MSPUtil.getMSPOrgId();
                Long orgId = null;
                // In MSP mode the organization name from the thread-local org id is appended, e.g.
                // "Vault:alice_5:Acme".
                if (isMSP) {
                    orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                    label = label + ":" + OrganizationUtil.getOrganizationName(orgId);
                }
              
                // The label is URL-encoded before insertion into the otpauth URI. The secret and
                // time period are inserted as they are, then encoded into a 200x200 QR code.
                String frmStr = String.format(str, IAMEncoder.encodeURL(label, Boolean.FALSE), secKey.getSecret(), secKey.getTimePeriod());
                int h = 200;
                int w = 200;

                Writer writer = new QRCodeWriter();
                BitMatrix matrix = writer.encode(frmStr, BarcodeFormat.QR_CODE, w, h);
                bufferedImage = MatrixToImageWriter.toBufferedImage(matrix);
            }

        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception in generating barcode :: ", ex);
        }
        return bufferedImage;
    }
}
