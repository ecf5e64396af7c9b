/*
 * Checks six-digit time-based one-time codes (HMAC-SHA1, 30-second steps) for the OracleAuth
 * second factor and builds or deletes its enrollment QR image. Each validation refuses a repeat of
 * the last accepted code and refreshes the shared static window from WINDOW_SIZE. checkTOTPCode
 * must then find the code within ±window steps and isStaleCode must place it after the last
 * accepted code's step, after which the code is saved under the "OracleAuth" key. The request form
 * serves login and flags failures in the session; the static form also turns the user's TOTP
 * status on after the first good code.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.authentication.twofactor.TwoFactorAuthImpl;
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
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base32;

public class OracleAuthTwoFactorPassword extends TwoFactorAuthImpl {

    private static Logger log = Logger.getLogger(OracleAuthTwoFactorPassword.class.getName());
    /**
     * log and logger share this class's name, so both write to the same logger.
     */
    private static Logger logger = Logger.getLogger(OracleAuthTwoFactorPassword.class.getName());
    /**
     * Steps accepted on each side of the current one, shared by all callers; 3 allows 7 steps,
     * about ±90 seconds.
     */
    private static int window_size = 3;

    public static void setWindowSize(int size) {
        // Out-of-range values are ignored, keeping the earlier width; 17 steps (about ±8.5
        // minutes) is the widest.
        if (size >= 1 && size <= 17) {
            window_size = size;
        }
    }

    @Override
    public boolean validate(Long userId, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.info("calling method for validation ");
        boolean status = false;
        String password = request.getParameter("2factor_password");
        OracleAuthSecretKey secretKey = OracleAuthSecretKey.getUserSecretKey(userId);
        // Users without TOTP status on pass with no code checked; their id goes into the request
        // as USERID.
        if (!secretKey.isTotpStatus()) {
            request.setAttribute("USERID", userId);
            return true;
        }

        if (password != null && !"".equals(password)) {
            // The replay check runs only for a non-empty code; an exact repeat of the last
            // accepted code fails with the invalid-code message.
            if (password.equals(TwoFactorAuthUtils.getLastOTP(userId, "OracleAuth"))) {
                request.setAttribute("ResultDesc", I18NUserUtil.getMsg("java.twofactor.invalid_authenticator_code"));
                request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
                return false;
            }
            // Reloaded on every call; a non-numeric setting makes Integer.parseInt throw out of
            // validate.
            String w_size = PMPUtils.getConfiguration("WINDOW_SIZE");
            if (w_size != null) {
                setWindowSize(Integer.parseInt(w_size));
            }
            long code;
            try {
                // Leading zeros vanish in parsing, so "004211" matches a generated 4211.
                code = Long.parseLong(password);
            } catch (NumberFormatException ex) {
                request.setAttribute("ResultDesc", I18NUserUtil.getMsg("java.twofactor.invalid_authenticator_code"));
                request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
                return false;
            }
            long time = System.currentTimeMillis();
            // One timestamp serves both checks so their windows match: the code must be in the
            // window and later than the last accepted code's step.
            status = checkTOTPCode(secretKey.getSecret(), code, time)
                && !isStaleCode(secretKey.getSecret(), code, TwoFactorAuthUtils.getLastOTP(userId, "OracleAuth"), time);
            if (!status) {
                request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
            } else {
                // The stored code feeds the replay and staleness checks of the next attempt.
                TwoFactorAuthUtils.updateLastOTP(userId, password, "OracleAuth");
            }
            return status;
        } else {
            request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
            return false;
        }
    }

    /**
     * Request-free form; success also sets TOTP status true on the key and persists it with
     * updateUserOracleAuthTotpStatus.
     */
    public static boolean validate(Long userId, String password) {
        boolean status = false;

        if (password != null && !"".equals(password)) {
            if (password.equals(TwoFactorAuthUtils.getLastOTP(userId, "OracleAuth"))) {
                return false;
            }
            try {
                OracleAuthSecretKey secretKey = OracleAuthSecretKey.getUserSecretKey(userId);
                long code;
                code = Long.parseLong(password);
                long time = System.currentTimeMillis();
                String w_size = PMPUtils.getConfiguration("WINDOW_SIZE");
                if (w_size != null) {
                    setWindowSize(Integer.parseInt(w_size));
                }
                status = new OracleAuthTwoFactorPassword().checkTOTPCode(secretKey.getSecret(), code, time)
                    && !isStaleCode(secretKey.getSecret(), code, TwoFactorAuthUtils.getLastOTP(userId, "OracleAuth"), time);
                if (status) {
                    TwoFactorAuthUtils.updateLastOTP(userId, password, "OracleAuth");
                    secretKey.setTotpStatus(true);
                    TwoFactorAuthUtils.updateUserOracleAuthTotpStatus(userId, true);
                }
            } catch (Exception ex) {
                // Any failure, including bad numbers, is logged with its message only and status
                // stays false.
                log.info("printing trace." + ex.getMessage());
            }
            return status;
        } else {
            return false;
        }
    }

    /**
     * Tries every step from current minus window_size to current plus window_size and returns true
     * on the first match. Steps are always 30 seconds and codes six digits, regardless of the
     * key's period or length.
     */
    public boolean checkTOTPCode(String secret, long code, long timeMsec) {
        Base32 codec = new Base32();
        byte[] decodedKey = codec.decode(secret);

        // convert unix msec time into a 30 second "window"
        // this is per the TOTP spec
        long tes1 = (timeMsec / 1000) / 30;

        // Example: with window_size 2 and step 100, steps 98 through 102 are computed.
        for (int i = -window_size; i <= window_size; ++i) {
            long hash;
            try {
                hash = verifyTOTPCode(decodedKey, tes1 + i);
            } catch (Exception e) {
                log.info("printing trace." + e.getMessage());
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
    private static boolean isStaleCode(String secret, long code, String lastOTP, long timeMsec) {
        // A missing or non-numeric last code gives nothing to compare, so the new code is treated
        // as fresh.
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
            // Starting below the window makes an unmatched last code mean "scan everything"; among
            // several matches the latest step is kept.
            int lastStep = -window_size - 1;
            for (int i = -window_size; i <= window_size; ++i) {
                if (verifyTOTPCode(decodedKey, t + i) == last) {
                    lastStep = i;
                }
            }
            // Example: window_size 3 and last code at step t-1: only t through t+3 count, so a
            // code valid at t-2 is stale.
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
     * Produces the six-digit code for one step counter via HMAC-SHA1 over the 8-byte counter and
     * dynamic truncation.
     */
    private static int verifyTOTPCode(
            byte[] key, long tval)
            throws NoSuchAlgorithmException, InvalidKeyException {
        byte[] data = new byte[8];
        long value = tval;
        int i = 8;
        // big-endian encoding of the time counter
        while (i-- > 0)
        {
            data[i] = (byte) (int) value;
            value >>>= 8;
        }

        SecretKeySpec signKey = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signKey);
        byte[] hash = mac.doFinal(data);

        // The last hash byte's low nibble gives an offset 0..15, keeping the four read bytes
        // within SHA-1's 20.
        int offset = hash[20 - 1] & 0xF;

        long truncatedHash = 0;
        for (int j = 0; j < 4; ++j) {
            truncatedHash <<= 8;
            truncatedHash |= (hash[offset + j] & 0xFF);
        }

        // Masking makes the value non-negative and the modulus limits it to 0..999999.
        truncatedHash &= 0x7FFFFFFF;
        truncatedHash %= 1000000;
        return (int) truncatedHash;
    }

    public static void deleteQRBarCode(long userid) throws Exception {
        String home = System.getProperty("server.home");
        // Target path is <server.home>/webapps/<product home>/totp/<userid>.png; absence is
        // skipped and the delete result is ignored.
        String fileName = home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "totp" + File.separator + userid + ".png";
        File file = new File(fileName);

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Builds a 200x200 QR image of an Oracle authenticator settings URI, returning null if the key
     * is null or anything throws (logged at WARNING).
     */
    public static BufferedImage generateQRBarCode(OracleAuthSecretKey secKey) throws Exception {
        BufferedImage bufferedImage = null;
        try {
            if (secKey != null) {
                String str = "oraclemobileauthenticator://settings?SharedSecretValue::=%s&AccountName::=%s&SharedSecretEncoding::=Base32&OTPAlgorithm::=TOTP&HashingAlgorithm::=SHA-1&OTPLength::=%s&TimeStep::=%s";
                String customLabel = System.getProperty("MFA.customservername");
                String userNameandID = PMPUtils.getUserName(secKey.getUserId()) + "_" + secKey.getUserId();
                // Label is MFA.customservername + ":" + username_id when that property is set,
                // otherwise the key's label.
                String label = customLabel != null ? (customLabel + ":" + userNameandID) : secKey.getKeyLabel();

                boolean isMSP = MSPUtil.isMSPEnabled;
                OrganizationUtil.getMSPOrgId();
                // With MSP enabled, the name of the organization held for the current thread is
                // appended after a colon.
                if (isMSP) {
                    Long orgId = null;
                    orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                    label += ":" + OrganizationUtil.getOrganizationName(orgId);
                }
                // Placeholders in order are the Base32 secret, the label URL-encoded as UTF-8
                // (spaces become +), the key length as OTPLength and the time period as TimeStep.
                // The URI names SHA-1 and Base32, which the decoder and verifyTOTPCode here use.
                String frmStr = String.format(str, secKey.getSecret(), URLEncoder.encode(label, "UTF-8"), secKey.getKeyLength(), secKey.getTimePeriod());
                int hei = 200;
                int wei = 200;

                Writer writer = new QRCodeWriter();
                BitMatrix matrix = writer.encode(frmStr, BarcodeFormat.QR_CODE, wei, hei);

                bufferedImage = MatrixToImageWriter.toBufferedImage(matrix);
            }
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception in generating barcode :: ", ex);
        }
        return bufferedImage;
    }
}
