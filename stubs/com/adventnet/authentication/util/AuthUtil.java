// Stand-in for the framework's AAA utility: the current user's credential, password hashing and checks, role and user look-ups.
package com.adventnet.authentication.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.PAMException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AuthUtil {
    private static final Logger LOGGER = Logger.getLogger(AuthUtil.class.getName());
    private static final ThreadLocal<Credential> CREDENTIAL = new ThreadLocal<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    public static final String DEFAULT_ALGORITHM = "SHA-512";
    private static byte[] stringKey;

    /** The credential of the user the current thread works for (set per request or by a task), or null. */
    public static Credential getUserCredential() { return CREDENTIAL.get(); }
    public static void setUserCredential(Credential credential) { CREDENTIAL.set(credential); }
    public static void flushCredentials() { CREDENTIAL.remove(); }

    public static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return InetAddress.getLoopbackAddress().getHostName();
        }
    }

    /** A new instance of the named class through its public no-argument constructor, or null when that fails. */
    public static Object createInstance(String className) {
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader() != null
                    ? Thread.currentThread().getContextClassLoader() : AuthUtil.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            LOGGER.log(Level.INFO, "Cannot create an instance of " + className, e);
            return null;
        }
    }

    public static String getEncryptedPassword(String password, String salt) throws Exception {
        return getEncryptedPassword(password, salt, DEFAULT_ALGORITHM);
    }

    /** Hex digest of the password's UTF-8 bytes followed by the salt's, with the named MessageDigest algorithm. */
    public static String getEncryptedPassword(String password, String salt, String algorithm) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm == null ? DEFAULT_ALGORITHM : algorithm);
        md.update(password.getBytes(StandardCharsets.UTF_8));
        if (salt != null) {
            md.update(salt.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A new AaaPassword row holding the password hashed with SHA-512 and a fresh random salt. */
    public static Row newPasswordRow(String password) throws Exception {
        byte[] saltBytes = new byte[16];
        RANDOM.nextBytes(saltBytes);
        String salt = Base64.getEncoder().encodeToString(saltBytes);
        Row row = new Row("AaaPassword");
        row.set("SALT", salt);
        row.set("ALGORITHM", DEFAULT_ALGORITHM);
        row.set("PASSWORD", getEncryptedPassword(password, salt, DEFAULT_ALGORITHM));
        row.set("CREATEDTIME", System.currentTimeMillis());
        return row;
    }

    /** True when the account data object's AaaPassword row matches the given password. */
    public static boolean isPasswordValid(DataObject accountDO, String password) throws Exception {
        if (password == null || !accountDO.containsTable("AaaPassword")) {
            return false;
        }
        Row row = accountDO.getFirstRow("AaaPassword");
        String stored = row.getString("PASSWORD");
        return stored != null && MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8),
                getEncryptedPassword(password, row.getString("SALT"), row.getString("ALGORITHM")).getBytes(StandardCharsets.UTF_8));
    }

    /** Checks the old password of the login and stores the new one with a new salt; a wrong old password is refused. */
    public static void changePassword(String loginName, String serviceName, String oldPassword, String newPassword, String domainName) throws Exception {
        DataObject accountDO = AuthDBUtil.getAccountDO(loginName, serviceName, domainName);
        if (!accountDO.containsTable("AaaAccount")) {
            throw new PAMException("No such account configured for the user [" + loginName + "]");
        }
        if (!isPasswordValid(accountDO, oldPassword)) {
            throw new PAMException("The old password is not correct");
        }
        Row fresh = newPasswordRow(newPassword);
        Object passwordId = accountDO.getFirstRow("AaaPassword").get("PASSWORD_ID");
        DataObject dobj = DataAccess.get("AaaPassword", new Criteria(new Column("AaaPassword", "PASSWORD_ID"), passwordId, QueryConstants.EQUAL));
        Row stored = dobj.getFirstRow("AaaPassword");
        for (String col : new String[] { "SALT", "ALGORITHM", "PASSWORD", "CREATEDTIME" }) {
            stored.set(col, fresh.get(col));
        }
        dobj.updateRow(stored);
        DataAccess.update(dobj);
    }

    /** AES-GCM with the server's string key; Base64 of the nonce and the cipher text. */
    public static String encryptString(String plain) throws Exception {
        if (plain == null) {
            return null;
        }
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(stringKey(), "AES"), new GCMParameterSpec(128, iv));
        byte[] ct = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + ct.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(ct, 0, out, iv.length, ct.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decryptString(String encrypted) throws Exception {
        if (encrypted == null) {
            return null;
        }
        byte[] in = Base64.getDecoder().decode(encrypted);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(stringKey(), "AES"), new GCMParameterSpec(128, in, 0, 12));
        return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }

    /** The 256-bit key of encryptString, kept in server.home/conf/aaa-string.key (made with random bytes on first use). */
    private static synchronized byte[] stringKey() throws Exception {
        if (stringKey == null) {
            File f = new File(new File(System.getProperty("server.home", System.getProperty("server.dir", ".")), "conf"), "aaa-string.key");
            if (f.isFile()) {
                stringKey = Base64.getDecoder().decode(new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII).trim());
            } else {
                byte[] key = new byte[32];
                RANDOM.nextBytes(key);
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), Base64.getEncoder().encode(key));
                stringKey = key;
            }
        }
        return stringKey;
    }

    /** ROLE_ID of the AaaRole row with this name, or null. */
    public static Long getRoleId(String roleName) throws Exception {
        DataObject dobj = DataAccess.get("AaaRole", new Criteria(new Column("AaaRole", "NAME"), roleName, QueryConstants.EQUAL));
        return dobj.containsTable("AaaRole") ? dobj.getFirstRow("AaaRole").getLong("ROLE_ID") : null;
    }

    /** USER_ID of the login with this name (ignoring case) in the domain, or null. */
    public static Long getUserId(String loginName, String domainName) throws Exception {
        Criteria c = new Criteria(new Column("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL, false);
        if (!AuthDBUtil.isLocalDomain(domainName)) {
            c = c.and(new Criteria(new Column("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL, false));
        }
        DataObject dobj = DataAccess.get("AaaLogin", c);
        return dobj.containsTable("AaaLogin") ? dobj.getFirstRow("AaaLogin").getLong("USER_ID") : null;
    }

    /** True when the user's AaaUserTwoFactorDetails row is enabled. */
    public static boolean isTwofactorLoginEnabled(Long userId) throws Exception {
        DataObject dobj = DataAccess.get("AaaUserTwoFactorDetails", new Criteria(new Column("AaaUserTwoFactorDetails", "USER_ID"), userId, QueryConstants.EQUAL));
        return dobj.containsTable("AaaUserTwoFactorDetails") && Boolean.TRUE.equals(dobj.getFirstRow("AaaUserTwoFactorDetails").getBoolean("ENABLED"));
    }
}
