/*
 * Manages the SSH side of the key manager through the persistence layer: resources, their users,
 * stored keys and mapping rows that tie a key to a user with an optional forced command. Key rows
 * get their public key, type, length and fingerprint from keyRow, which derives them from a key
 * pair read or generated here rather than from caller input. Host work goes through login and
 * runOnHost. Changes to authorized_keys are written on the host before the store is updated, so a
 * failed login or command leaves stored data as it was. The static access checks split requested
 * ids into AUTHORIZED and UNAUTHORIZED by comparing LOGIN_ID ownership.
 */
package com.calvodex.pki.pmp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.UserViewUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.admin.usermgmt.UserManagementUtil;
import com.calvodex.pki.api.PKIApiAuthentication;
import com.calvodex.pki.license.PKILicenseMgmt;
import com.calvodex.pki.util.PKIClientUtil;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.PublicKeyAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshSession;
import com.sshtools.net.SocketTransport;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.bouncycastle.crypto.util.OpenSSHPublicKeyUtil;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JcePEMEncryptorBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The vault's way into the key and certificate manager: its resources (PKI_SSHResources), their
 * users (PKI_SSHResourceUsers), the SSH keys (PKI_SSHPrivPubKeys, private key and passphrase held
 * encrypted) and which user each key is associated with (PKI_SSHPrivPubMappings, with the command
 * a key is limited to). Work on a host (deploying keys, writing authorized_keys, discovery) logs
 * in over SSH as the vault account mapped to the user; a host that can't be reached or refuses the
 * login fails the operation. New keys count against the key manager's licence when the SSH key
 * feature is licensed.
 */
public class PKIIntegrationUtil
{
    private static final Logger LOGGER = Logger.getLogger(PKIIntegrationUtil.class.getName());
    private static final PKIIntegrationUtil INSTANCE = new PKIIntegrationUtil();
    private static final String AUTHORIZED = "AUTHORIZED";
    private static final String UNAUTHORIZED = "UNAUTHORIZED";
    /**
     * This one provider instance is passed explicitly to key generation and PEM encryption and
     * decryption, so those calls work without it being registered with java.security.Security.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    public static PKIIntegrationUtil getInstance()
    {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- resources and users

    /** The id of the key manager resource named resourceName, 0 when there is none. */
    public Long getResourceIdForPMP(String resourceName) throws Exception
    {
        // Returns 0 rather than null when no resource has the name, so callers test the id against
        // 0.
        Object id = PersistenceHandler.getObjects("PKI_SSHResources", "RESOURCENAME", resourceName).getFirstValue("PKI_SSHResources", "RESOURCEID");
        return id == null ? 0L : (Long) id;
    }

    /** Adds a resource owned by ownerLoginName (the API user when null); with rootUserName, that user is added as its root user. */
    public Long addResource(String resourceName, String dnsName, int sshPort, String description, String ownerLoginName, String rootUserName) throws Exception
    {
        Row row = new Row("PKI_SSHResources");
        row.set("RESOURCENAME", resourceName);
        // An empty DNS name falls back to the resource name, so resource "web1" is reached at host
        // web1; a port of 0 or less becomes 22.
        row.set("DNSNAME", dnsName == null || dnsName.isEmpty() ? resourceName : dnsName);
        row.set("SSHPORT", sshPort > 0 ? sshPort : 22);
        row.set("DESCRIPTION", description);
        // The owner is stored as the LOGIN_ID of that login name, which the access checks below
        // compare against.
        row.set("LOGIN_ID", loginIdOf(ownerLoginName == null ? PKIApiAuthentication.getInstance().getLoginName() : ownerLoginName));
        // The generated RESOURCEID is read from the saved row and used to attach the root user.
        Long resourceId = (Long) add(row).get("RESOURCEID");
        if (rootUserName != null && !rootUserName.isEmpty()) {
            addUser(resourceId, rootUserName, true, null);
        }
        return resourceId;
    }

    /** Changes resource resourceName; a null or empty value leaves that detail as it is. */
    public void updateResource(String resourceName, String newName, String description, String dnsName, String sshPort, String rootUserName, String ownerLoginName) throws Exception
    {
        // The resource is found by its current name, and newName renames it; when no resource has
        // that name, nothing changes and no error is raised.
        DataObject dobj = PersistenceHandler.getObjects("PKI_SSHResources", "RESOURCENAME", resourceName);
        Row row = dobj.getFirstRow("PKI_SSHResources");
        if (row == null) {
            return;
        }
        setIfGiven(row, "RESOURCENAME", newName);
        setIfGiven(row, "DESCRIPTION", description);
        setIfGiven(row, "DNSNAME", dnsName);
        // Only all-digit text is taken as the port, so "2222" is applied, while "" or "22a" leave
        // the port unchanged.
        if (sshPort != null && sshPort.matches("\\d+")) {
            row.set("SSHPORT", Integer.valueOf(sshPort));
        }
        if (ownerLoginName != null && !ownerLoginName.isEmpty()) {
            row.set("LOGIN_ID", loginIdOf(ownerLoginName));
        }
        dobj.updateRow(row);
        PersistenceHandler.update(dobj);
        // The root change runs after the resource row is saved: every user loses ISROOT first,
        // then the named user is flagged or created, so the named user ends up as the only root.
        if (rootUserName != null && !rootUserName.isEmpty()) {
            Long resourceId = (Long) row.get("RESOURCEID");
            clearRootUser(resourceId);
            // A result of 0 is taken to mean the resource has no user of that name; addUser then
            // creates one with the default home path.
            Long userId = PKIClientUtil.getInstance().getResourceUserId(rootUserName, resourceId);
            if (userId == 0) {
                addUser(resourceId, rootUserName, true, null);
            } else {
                setUserColumn(userId, "ISROOT", true);
            }
        }
    }

    /** Adds user userName to the resource; returns UserID (and Status). */
    public HashMap addUser(Long resourceId, String userName, boolean isRoot, String userPath) throws Exception
    {
        Row row = new Row("PKI_SSHResourceUsers");
        row.set("RESOURCEID", resourceId);
        row.set("USERNAME", userName);
        // Without a path, the home directory defaults to /root for "root" and /home/<name>
        // otherwise; writeAuthFile and createAndDeployApi later put .ssh/authorized_keys under it.
        row.set("USERPATH", userPath == null || userPath.isEmpty() ? defaultUserPath(userName) : userPath);
        row.set("ISROOT", isRoot);
        HashMap result = new HashMap();
        result.put("UserID", add(row).get("USERID"));
        result.put("Status", "Success");
        return result;
    }

    /** No user of the resource is its root user any more. */
    public void clearRootUser(Long pkiResourceId) throws Exception
    {
        DataObject dobj = PersistenceHandler.getObjects("PKI_SSHResourceUsers", "RESOURCEID", pkiResourceId);
        // All of the resource's user rows are changed in one DataObject and saved in one call.
        for (Iterator<Row> it = dobj.getRows("PKI_SSHResourceUsers"); it.hasNext();) {
            Row row = it.next();
            row.set("ISROOT", false);
            dobj.updateRow(row);
        }
        PersistenceHandler.update(dobj);
    }

    /** Deletes the resources with their users and the users' key associations. */
    public void deleteResource(Long[] resourceIds)
    {
        try {
            // Rows are deleted in dependency order (mappings, then users, then resources), so no
            // remaining row points at a removed one. A failure is only logged, and deletes already
            // done stay done.
            PersistenceHandler.delete(new Criteria(new Column("PKI_SSHPrivPubMappings", "RESOURCEID"), resourceIds, QueryConstants.IN));
            PersistenceHandler.delete(new Criteria(new Column("PKI_SSHResourceUsers", "RESOURCEID"), resourceIds, QueryConstants.IN));
            PersistenceHandler.delete(new Criteria(new Column("PKI_SSHResources", "RESOURCEID"), resourceIds, QueryConstants.IN));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Deleting key manager resources " + Arrays.toString(resourceIds), e);
        }
    }

    /** Deletes the users and their key associations. */
    public void deleteResourceUser(Long[] userIds)
    {
        try {
            // Mappings go first, before the users they reference; a failure is logged, not thrown.
            PersistenceHandler.delete(new Criteria(new Column("PKI_SSHPrivPubMappings", "USERID"), userIds, QueryConstants.IN));
            PersistenceHandler.delete(new Criteria(new Column("PKI_SSHResourceUsers", "USERID"), userIds, QueryConstants.IN));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Deleting key manager users " + Arrays.toString(userIds), e);
        }
    }

    /** The same for a comma separated list of user ids. */
    public void deleteResourceUser(String userIds)
    {
        // toLongs drops non-numeric entries, so "4,x,7" deletes users 4 and 7.
        deleteResourceUser(toLongs(userIds));
    }

    public String getUserPath(Long userId) throws Exception
    {
        // An unknown user gives "" rather than null.
        Row user = userRow(userId);
        return user == null ? "" : (String) user.get("USERPATH");
    }

    /** Sets the user's home directory, where its .ssh/authorized_keys is; returns Status and Message. */
    public JSONObject setUserPathApi(String userId, String userPath) throws Exception
    {
        JSONObject result = new JSONObject();
        // The path is trimmed. Blank text or an unknown user gives Failure, and a non-numeric
        // userId throws NumberFormatException.
        boolean done = userPath != null && !userPath.trim().isEmpty() && setUserColumn(Long.valueOf(userId), "USERPATH", userPath.trim());
        result.put("Status", done ? "Success" : "Failure");
        result.put("Message", done ? "User path updated" : "No user or no path given");
        return result;
    }

    // ---------------------------------------------------------------- keys

    /**
     * Stores a private key (PEM) under keyName with its passphrase; its public key, type, length
     * and fingerprint are read from it. Returns status SUCCESS with KeyId and fingerPrint, or
     * FAILURE with msg.
     */
    public HashMap addSSHKey(String keyName, String privateKey, String passphrase, String comment) throws Exception
    {
        HashMap result = new HashMap();
        result.put("status", "FAILURE");
        // Checks run in this order: required fields, unique name, licence, then whether the key
        // can be read; so a duplicate name is reported even when the key could not have been read.
        if (keyName == null || keyName.trim().isEmpty() || privateKey == null || privateKey.trim().isEmpty()) {
            result.put("msg", "The key name and the private key are required");
        } else if (PKIClientUtil.getInstance().getKeyId(keyName) != null) {
            result.put("msg", "A key named " + keyName + " already exists");
        } else if (!isKeyAdditionAllowed()) {
            result.put("msg", "The licence does not allow more keys");
        } else {
            KeyPair pair;
            try {
                // Reading the PEM also proves that the passphrase fits it; the parser's failure
                // text goes back in msg.
                pair = readKeyPair(privateKey, passphrase);
            } catch (Exception e) {
                result.put("msg", "The private key could not be read: " + e.getMessage());
                return result;
            }
            Row row = new Row("PKI_SSHPrivPubKeys");
            // COMMENTS is set before keyRow because keyRow appends the stored comment to the
            // public key line.
            row.set("COMMENTS", comment);
            keyRow(row, privateKey, passphrase, pair);
            row.set("KEYNAME", keyName);
            // The new key is owned by the login named in PKIApiAuthentication, which is "admin"
            // when none is set.
            row.set("LOGIN_ID", loginIdOf(PKIApiAuthentication.getInstance().getLoginName()));
            row.set("CREATEDTIME", System.currentTimeMillis());
            add(row);
            result.put("status", "SUCCESS");
            result.put("msg", "Success");
            // The generated PRIVATEKEYID is read from the row after add has saved it.
            result.put("KeyId", row.get("PRIVATEKEYID"));
            result.put("fingerPrint", row.get("FINGERPRINT"));
        }
        return result;
    }

    public String getKeyNameApi(Long keyId) throws Exception
    {
        // Gives null when no key has that id.
        Row key = keyRow(keyId);
        return key == null ? null : (String) key.get("KEYNAME");
    }

    /** Every key: KeyId, KeyName, KeyType, KeyLength and FingerPrint. */
    public List getAllSSHkeysListApi()
    {
        List<HashMap> keys = new ArrayList<HashMap>();
        try {
            // Reads the whole key table; on any error it logs and returns the keys gathered so
            // far, possibly none.
            for (Iterator<Row> it = PersistenceHandler.getTable("PKI_SSHPrivPubKeys").getRows("PKI_SSHPrivPubKeys"); it.hasNext();) {
                Row row = it.next();
                HashMap key = new HashMap();
                key.put("KeyId", row.get("PRIVATEKEYID"));
                key.put("KeyName", row.get("KEYNAME"));
                key.put("KeyType", row.get("KEYTYPE"));
                key.put("KeyLength", row.get("KEYLENGTH"));
                key.put("FingerPrint", row.get("FINGERPRINT"));
                keys.add(key);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Listing the SSH keys", e);
        }
        return keys;
    }

    /** Whether the key's public key is known. */
    public boolean checkSshKeyPairApi(long keyId) throws Exception
    {
        Row key = keyRow(keyId);
        // An absent or empty PUBLICKEY counts as no usable pair.
        return key != null && key.get("PUBLICKEY") != null && !((String) key.get("PUBLICKEY")).isEmpty();
    }

    /** Encrypts the key's private key with passPhrase (none when empty); returns Status and Message. */
    public HashMap applyPassPhrase(long keyId, String passPhrase) throws Exception
    {
        DataObject dobj = PersistenceHandler.getObjects("PKI_SSHPrivPubKeys", "PRIVATEKEYID", keyId);
        Row row = dobj.getFirstRow("PKI_SSHPrivPubKeys");
        if (row == null) {
            return status(false, "No such key");
        }
        // The stored PEM is decrypted with the stored passphrase; if they don't match, readKeyPair
        // throws and nothing is changed.
        KeyPair pair = readKeyPair((String) row.get("PRIVATEKEY"), (String) row.get("PASSPHRASE"));
        // toPem writes an unencrypted PEM for a null or empty passPhrase and AES-128-CBC
        // otherwise; the stored passphrase is replaced to match, so the PEM and its passphrase
        // stay readable together.
        row.set("PRIVATEKEY", toPem(pair, passPhrase));
        row.set("PASSPHRASE", passPhrase);
        dobj.updateRow(row);
        PersistenceHandler.update(dobj);
        return status(true, "Passphrase applied to key " + row.get("KEYNAME"));
    }

    /**
     * The key keyName (or keyId) as user userId may use it: keyName, keyId, privateKey,
     * passphrase (also as passPhrase), publicKey and fingerPrint; empty when the key is not
     * associated with the user.
     */
    public HashMap getSSHKeyApi(String keyName, Long userId) throws Exception
    {
        // A name with no key gives a null id, which the overload below turns into an empty map.
        return getSSHKeyApi(PKIClientUtil.getInstance().getKeyId(keyName), userId);
    }

    public HashMap getSSHKeyApi(Long keyId, Long userId) throws Exception
    {
        HashMap result = new HashMap();
        Row key = keyId == null ? null : keyRow(keyId);
        // The key must be mapped to userId in PKI_SSHPrivPubMappings; otherwise nothing about it
        // is returned, not even its name.
        if (key == null || !associatedKeyIds(userId).contains(keyId)) {
            return result;
        }
        result.put("keyName", key.get("KEYNAME"));
        result.put("keyId", keyId);
        result.put("privateKey", key.get("PRIVATEKEY"));
        result.put("passphrase", key.get("PASSPHRASE"));
        // The passphrase is put under both spellings, so callers reading either key find it.
        result.put("passPhrase", key.get("PASSPHRASE"));
        result.put("publicKey", key.get("PUBLICKEY"));
        result.put("fingerPrint", key.get("FINGERPRINT"));
        return result;
    }

    /** Keys: the names of the user's keys separated by &lt;/br&gt;. */
    public HashMap getKeyAssociatedToUser(Long userId) throws Exception
    {
        return getKeyAssociatedToUser(userId, "complete");
    }

    /** The same; the names listed are those of all the user's keys whatever the vault user's accessPermission. */
    public HashMap getKeyAssociatedToUser(Long userId, String accessPermission) throws Exception
    {
        List<String> names = new ArrayList<String>();
        // Names follow the order of the user's mapping rows and are joined for display; for
        // example, keys a and b give a</br>b.
        for (Long keyId : associatedKeyIds(userId)) {
            names.add(getKeyNameApi(keyId));
        }
        HashMap result = new HashMap();
        result.put("Keys", String.join("</br>", names));
        return result;
    }

    /** keyslist: the user's keys, each a JSON object with keyid, keyname and command. */
    public HashMap getUserKeysWithCommandsApi(Long userId) throws Exception
    {
        ArrayList<JSONObject> keys = new ArrayList<JSONObject>();
        for (Iterator<Row> it = mappings(userId).getRows("PKI_SSHPrivPubMappings"); it.hasNext();) {
            Row mapping = it.next();
            JSONObject key = new JSONObject();
            key.put("keyid", mapping.get("PRIVATEKEYID"));
            key.put("keyname", getKeyNameApi((Long) mapping.get("PRIVATEKEYID")));
            // A missing command becomes "", so every JSON entry has a command field.
            key.put("command", mapping.get("COMMANDS") == null ? "" : mapping.get("COMMANDS"));
            keys.add(key);
        }
        HashMap result = new HashMap();
        result.put("keyslist", keys);
        return result;
    }

    /** Associates key keyId with each user; returns Success or why not. */
    public String associateUserToKeyApi(Long keyId, ArrayList<Long> userIds) throws Exception
    {
        // The key is checked once up front; the users are then checked one by one.
        if (keyId == null || keyRow(keyId) == null) {
            return "Failure: no such key";
        }
        for (Long userId : userIds) {
            Row user = userId == null ? null : userRow(userId);
            // An unknown user stops the loop with a failure, but associations already made for
            // earlier users in the list remain.
            if (user == null) {
                return "Failure: no such user " + userId;
            }
            // Existing associations are skipped, so repeating a call with the same ids adds no
            // duplicate mapping rows.
            if (!associatedKeyIds(userId).contains(keyId)) {
                Row mapping = new Row("PKI_SSHPrivPubMappings");
                mapping.set("PRIVATEKEYID", keyId);
                mapping.set("USERID", userId);
                // The mapping also stores the user's resource, so deleteResource can remove it by
                // RESOURCEID.
                mapping.set("RESOURCEID", user.get("RESOURCEID"));
                add(mapping);
            }
        }
        return "Success";
    }

    public String associateUserToKeyApi(String keyName, ArrayList<Long> userIds) throws Exception
    {
        // The key name is resolved to an id; an unknown name leads to the "no such key" failure.
        return associateUserToKeyApi(PKIClientUtil.getInstance().getKeyId(keyName), userIds);
    }

    /** Associates the key with the user once the key logs the user in on its host. */
    public boolean userKeyAssociationAfterLoginCheck(Long userId, String keyName, String privateKey, String passphrase, String fingerPrint) throws Exception
    {
        try {
            // Logging in with the key proves that the host accepts it; the connection is closed at
            // once because only the login matters.
            login(userId, null, readKeyPair(privateKey, passphrase)).disconnect();
        } catch (Exception e) {
            // A failed login is logged and reported as false, and no association is made.
            LOGGER.log(Level.INFO, "Key " + keyName + " did not log in user " + userId + ": " + e.getMessage());
            return false;
        }
        // The association goes by name, so the key must already be stored under keyName.
        return "Success".equals(associateUserToKeyApi(keyName, new ArrayList<Long>(Arrays.asList(userId))));
    }

    /** Dissociates the comma separated keys from the user; returns Status and Message. */
    public HashMap disassociatekeysApi(String userId, String keyIds) throws Exception
    {
        // Non-numeric key ids are dropped. The count in the message is of the ids given, not of
        // rows actually deleted, and a non-numeric userId throws NumberFormatException.
        Long[] ids = toLongs(keyIds);
        PersistenceHandler.delete(new Criteria(new Column("PKI_SSHPrivPubMappings", "USERID"), Long.valueOf(userId), QueryConstants.EQUAL)
                .and(new Criteria(new Column("PKI_SSHPrivPubMappings", "PRIVATEKEYID"), ids, QueryConstants.IN)));
        return status(true, ids.length + " key(s) dissociated");
    }

    /**
     * The user's key becomes privateKey: stored as accountName@hostName (replacing the key of
     * that name) and the only key associated with the user. Returns Success or why not.
     */
    public String changeSSHKeyForAUser(Long userId, String privateKey, String passphrase, String comment, String hostName, String accountName) throws Exception
    {
        // For example, account root on host web1 gives the key name root@web1.
        String keyName = accountName + "@" + hostName;
        Long keyId = PKIClientUtil.getInstance().getKeyId(keyName);
        if (keyId == null) {
            // A new name is stored through addSSHKey with its licence and format checks; if that
            // fails, its message is returned as it is.
            HashMap added = addSSHKey(keyName, privateKey, passphrase, comment);
            if (!"SUCCESS".equals(added.get("status"))) {
                return (String) added.get("msg");
            }
            keyId = (Long) added.get("KeyId");
        } else {
            DataObject dobj = PersistenceHandler.getObjects("PKI_SSHPrivPubKeys", "PRIVATEKEYID", keyId);
            Row row = dobj.getFirstRow("PKI_SSHPrivPubKeys");
            // An existing key row is overwritten in place with the new PEM, passphrase and derived
            // public data. It keeps its id, its name and its stored comment, which ends the new
            // public key line.
            keyRow(row, privateKey, passphrase, readKeyPair(privateKey, passphrase));
            dobj.updateRow(row);
            PersistenceHandler.update(dobj);
        }
        // Every existing association of the user is removed before the one key is mapped, so
        // afterwards it is the user's only key.
        PersistenceHandler.delete(new Criteria(new Column("PKI_SSHPrivPubMappings", "USERID"), userId, QueryConstants.EQUAL));
        return associateUserToKeyApi(keyId, new ArrayList<Long>(Arrays.asList(userId)));
    }

    /**
     * For each user of the comma separated ids: creates a keyType key of keyLen bits, adds its
     * public key to the user's authorized_keys on the host and, once there, stores it as
     * user@resource and associates it. Returns Status (Success when all were) and Message.
     */
    public HashMap createAndDeployApi(String userIds, String comment, String keyType, int keyLen) throws Exception
    {
        List<String> messages = new ArrayList<String>();
        boolean allDone = true;
        // Ids are handled one at a time; a failure for one user is recorded in that user's message
        // and the loop moves on.
        for (Long userId : toLongs(userIds)) {
            Row user = userRow(userId);
            // The name is user@resource followed by "_" and the current milliseconds; for example,
            // user root on resource web1 gives root@web1_ and then the milliseconds. The suffix
            // keeps repeated runs clear of addSSHKey's unique-name check.
            String keyName = user == null ? null : user.get("USERNAME") + "@" + resourceRow((Long) user.get("RESOURCEID")).get("RESOURCENAME") + "_" + System.currentTimeMillis();
            String message;
            if (user == null) {
                message = "No user " + userId;
            } else if (!isKeyAdditionAllowed()) {
                message = keyName + ": the licence does not allow more keys";
            } else {
                KeyPair pair = generate(keyType, keyLen);
                try {
                    // The public key is appended on the host first, and the key is stored only if
                    // that command succeeds, so a host that refuses leaves no stored key. sshDir
                    // and authFile quote the paths, and quote wraps the key line.
                    runOnHost(userId, "mkdir -p " + sshDir(user) + " && echo " + quote(publicKeyLine(pair.getPublic(), comment)) + " >> " + authFile(user));
                    // The key is stored without a passphrase, so its PEM is unencrypted.
                    HashMap added = addSSHKey(keyName, toPem(pair, null), null, comment);
                    message = keyName + ": " + ("SUCCESS".equals(added.get("status")) ? associateUserToKeyApi((Long) added.get("KeyId"), new ArrayList<Long>(Arrays.asList(userId))) : added.get("msg"));
                } catch (Exception e) {
                    message = keyName + ": " + e.getMessage();
                }
            }
            // A user counts as done only when associateUserToKeyApi answered "Success", which
            // makes the message end with ": Success".
            allDone &= message.endsWith(": Success");
            messages.add(message);
        }
        // An empty or entirely non-numeric id list gives Failure with an empty message.
        return status(allDone && !messages.isEmpty(), String.join("; ", messages));
    }

    /** Rotates the keys of the user in the background; see rotatekeysApi(Long[]). */
    public void rotatekeysApi(Long userId)
    {
        // The single id is wrapped in an array so that both overloads share one background path.
        rotatekeysApi(new Long[] {userId});
    }

    /**
     * In the background, for each user: each of its keys gets a new key pair of the same type
     * and length (encrypted with the same passphrase); the user's authorized_keys on the host is
     * rewritten with the new public keys and, once written, the new keys are stored.
     */
    public void rotatekeysApi(Long[] userIds)
    {
        // The work runs on PKIClientUtil's scheduled executor, so the call returns before any host
        // is contacted; failures are only logged.
        PKIClientUtil.getInstance().getScheduledExecutor().execute(() -> {
            for (Long userId : userIds) {
                try {
                    // Each user is tried on its own, so one user's failure doesn't stop the
                    // others.
                    rotateKeys(userId);
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Rotating the keys of key manager user " + userId + ": " + e.getMessage());
                }
            }
        });
    }

    private void rotateKeys(Long userId) throws Exception
    {
        // Every key row mapped to the user is loaded in one query.
        DataObject keys = PersistenceHandler.getObjects("PKI_SSHPrivPubKeys", new Criteria(new Column("PKI_SSHPrivPubKeys", "PRIVATEKEYID"), associatedKeyIds(userId).toArray(new Long[0]), QueryConstants.IN));
        HashMap<Long, KeyPair> newPairs = new HashMap<Long, KeyPair>();
        for (Iterator<Row> it = keys.getRows("PKI_SSHPrivPubKeys"); it.hasNext();) {
            Row key = it.next();
            // generate maps the stored KEYTYPE "ECDSA" back to EC, and KEYLENGTH holds the curve
            // size, so an EC key is regenerated on a curve of the same size; a missing length
            // means 2048.
            newPairs.put((Long) key.get("PRIVATEKEYID"), generate((String) key.get("KEYTYPE"), key.getInt("KEYLENGTH") == null ? 2048 : key.getInt("KEYLENGTH")));
        }
        // A user without keys needs no host access, so the method returns here.
        if (newPairs.isEmpty()) {
            return;
        }
        StringBuilder file = new StringBuilder();
        // The new file has one line per mapping, with that mapping's stored command, and replaces
        // all previous authorized_keys content, including lines that are not stored here.
        for (Iterator<Row> it = mappings(userId).getRows("PKI_SSHPrivPubMappings"); it.hasNext();) {
            Row mapping = it.next();
            file.append(authorizedKeysLine(publicKeyLine(newPairs.get(mapping.get("PRIVATEKEYID")).getPublic(), null), (String) mapping.get("COMMANDS"))).append('\n');
        }
        // The host is written before the store: if the write fails, the stored keys stay the old
        // ones, which still match the host's file.
        writeAuthFile(userId, file.toString());
        for (Iterator<Row> it = keys.getRows("PKI_SSHPrivPubKeys"); it.hasNext();) {
            Row key = it.next();
            KeyPair pair = newPairs.get(key.get("PRIVATEKEYID"));
            // The new private key is encrypted with the key's existing passphrase, so users of the
            // key keep the same passphrase.
            keyRow(key, toPem(pair, (String) key.get("PASSPHRASE")), (String) key.get("PASSPHRASE"), pair);
            keys.updateRow(key);
        }
        // All rotated rows are saved in one update.
        PersistenceHandler.update(keys);
    }

    // ---------------------------------------------------------------- authorized_keys

    /** Status Success and keyFile: the authorized_keys of the user's keys with their commands. */
    public HashMap getKeyAuthFileApi(String userId) throws Exception
    {
        StringBuilder file = new StringBuilder();
        // One line is written per mapping whose key has a public key, in mapping order, each
        // ending with a newline; a non-numeric userId throws NumberFormatException.
        for (Iterator<Row> it = mappings(Long.valueOf(userId)).getRows("PKI_SSHPrivPubMappings"); it.hasNext();) {
            Row mapping = it.next();
            Row key = keyRow((Long) mapping.get("PRIVATEKEYID"));
            if (key != null && key.get("PUBLICKEY") != null) {
                // A stored command becomes a command="..." prefix, so that key may only run that
                // command.
                file.append(authorizedKeysLine((String) key.get("PUBLICKEY"), (String) mapping.get("COMMANDS"))).append('\n');
            }
        }
        HashMap result = status(true, "");
        result.put("keyFile", file.toString());
        return result;
    }

    /** Status Success and keyFile: the authorized_keys of the comma separated keys, each limited to its command in commandsjson ({keyId: command}). */
    public HashMap getAuthFileApi(String userId, String keyIds, String commandsjson) throws Exception
    {
        // commandsjson maps key id text to a command; for example, {"5":"uptime"} limits key 5 to
        // uptime. Blank text means no commands.
        JSONObject commands = commandsjson == null || commandsjson.trim().isEmpty() ? new JSONObject() : new JSONObject(commandsjson);
        StringBuilder file = new StringBuilder();
        for (Long keyId : toLongs(keyIds)) {
            Row key = keyRow(keyId);
            if (key != null && key.get("PUBLICKEY") != null) {
                // A key without a command entry gets a plain line, and the keys need not be
                // associated with userId.
                file.append(authorizedKeysLine((String) key.get("PUBLICKEY"), commands.optString(String.valueOf(keyId), null))).append('\n');
            }
        }
        HashMap result = status(true, "");
        result.put("keyFile", file.toString());
        return result;
    }

    /** Records each key's command of commandsjson and writes fileContent as the user's authorized_keys on the host. */
    public HashMap pushAuthFileApi(String userId, String keyIds, String commandsjson, String fileContent) throws Exception
    {
        JSONObject commands = commandsjson == null || commandsjson.trim().isEmpty() ? new JSONObject() : new JSONObject(commandsjson);
        // The file is written to the host first, and commands are stored only when that write
        // reported Success.
        HashMap result = pushEditAuthFileApi(userId, fileContent);
        if ("Success".equals(result.get("Status"))) {
            DataObject dobj = mappings(Long.valueOf(userId));
            Set<Long> chosen = new HashSet<Long>(Arrays.asList(toLongs(keyIds)));
            for (Iterator<Row> it = dobj.getRows("PKI_SSHPrivPubMappings"); it.hasNext();) {
                Row mapping = it.next();
                // Only mappings of the chosen keys change. A chosen key with no entry in
                // commandsjson has its command cleared, and chosen keys not yet associated with
                // the user are not added.
                if (chosen.contains(mapping.get("PRIVATEKEYID"))) {
                    mapping.set("COMMANDS", commands.optString(String.valueOf(mapping.get("PRIVATEKEYID")), null));
                    dobj.updateRow(mapping);
                }
            }
            PersistenceHandler.update(dobj);
        }
        return result;
    }

    /** Writes fileContent as the user's authorized_keys on the host; returns Status and Message. */
    public HashMap pushEditAuthFileApi(String userId, String fileContent) throws Exception
    {
        try {
            // Any exception, from the login to the command, is returned as a Failure with its
            // message instead of being thrown.
            writeAuthFile(Long.valueOf(userId), fileContent);
            return status(true, "authorized_keys updated");
        } catch (Exception e) {
            return status(false, e.getMessage());
        }
    }

    /** Writes fileContent as the user's authorized_keys and, once written, associates the comma separated keys with the user. */
    public HashMap putKeyAuthFile(String userId, String fileContent, String keyIds) throws Exception
    {
        HashMap result = pushEditAuthFileApi(userId, fileContent);
        // Keys are associated only after the file is on the host, and the association results do
        // not affect the returned status.
        if ("Success".equals(result.get("Status")) && keyIds != null && !keyIds.trim().isEmpty()) {
            for (Long keyId : toLongs(keyIds)) {
                associateUserToKeyApi(keyId, new ArrayList<Long>(Arrays.asList(Long.valueOf(userId))));
            }
        }
        return result;
    }

    /**
     * Starts discovering the keys in the user's authorized_keys, logging in as accountName with
     * password; returns the started message, or why the login failed.
     */
    public String discoverKeysApi(Long userId, String accountName, String password) throws Exception
    {
        try {
            // The password login is tried right away, so a wrong password or an unreachable host
            // is reported at once, with the exception message as the answer.
            login(userId, password, null).disconnect();
        } catch (Exception e) {
            return e.getMessage();
        }
        // The listing itself runs later on the executor. It logs in again through runOnHost, using
        // the mapped vault account's password rather than the password given here.
        PKIClientUtil.getInstance().getScheduledExecutor().execute(() -> {
            try {
                runOnHost(userId, "cat " + authFile(userRow(userId)));
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Discovering the keys of key manager user " + userId + ": " + e.getMessage());
            }
        });
        return I18N.getMsg("pki.resource.discoverKeyListOperationStarted");
    }

    // ---------------------------------------------------------------- owners, counts, settings

    /** Gives the keys of login oldLoginId to newLoginId; Keys: their names. */
    public HashMap transferKeysToAnotherUser(Long oldLoginId, Long newLoginId) throws Exception
    {
        HashMap result = new HashMap();
        result.put("Keys", transfer("PKI_SSHPrivPubKeys", "KEYNAME", oldLoginId, newLoginId));
        return result;
    }

    /** Gives the certificates of login oldLoginId to newLoginId; Certificates: their common names. */
    public HashMap transferCertificatesToAnotherUser(Long oldLoginId, Long newLoginId) throws Exception
    {
        HashMap result = new HashMap();
        result.put("Certificates", transfer("PKI_SSLCoreCertData", "CERT_DOMAIN_NAME", oldLoginId, newLoginId));
        return result;
    }

    /** RSA and DSA keys of 1024 bits or fewer. */
    public long getKeysCountOflength1024Api()
    {
        try {
            // ECDSA keys store their curve size as KEYLENGTH, so only RSA and DSA are counted,
            // keeping a 256-bit curve from being taken as a short key; any error counts as 0.
            return PersistenceHandler.getRowCount("PKI_SSHPrivPubKeys", new Criteria(new Column("PKI_SSHPrivPubKeys", "KEYLENGTH"), 1024, QueryConstants.LESS_EQUAL)
                    .and(new Criteria(new Column("PKI_SSHPrivPubKeys", "KEYTYPE"), new String[] {"RSA", "DSA"}, QueryConstants.IN)), "PRIVATEKEYID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Counting the short keys", e);
            return 0;
        }
    }

    /** Managed certificates whose current certificate has expired. */
    public long getExpiredCertCountApi()
    {
        long count = 0;
        try {
            for (Iterator<Row> it = PersistenceHandler.getTable("PKI_SSLCertificateDetails").getRows("PKI_SSLCertificateDetails"); it.hasNext();) {
                String pem = (String) it.next().get("CURRENT_CERTIFICATE");
                // A certificate that cannot be parsed is logged at FINE and skipped, so one bad
                // row doesn't stop the count.
                try {
                    // Only the first certificate of the parsed chain is compared with the current
                    // time.
                    X509Certificate[] chain = pem == null ? null : PKIClientUtil.getInstance().getCertificate(pem);
                    if (chain != null && chain.length > 0 && chain[0].getNotAfter().getTime() < System.currentTimeMillis()) {
                        count++;
                    }
                } catch (Exception unreadable) {
                    LOGGER.log(Level.FINE, "Unreadable certificate", unreadable);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Counting the expired certificates", e);
        }
        return count;
    }

    /** Pending requests for the private key of a certificate the user owns. */
    public long getCertificatePrivateKeyPendingRequestsCountApi(Long loggedInUserId) throws Exception
    {
        // The user id is turned into its AaaLogin login id, because certificate ownership is
        // stored by LOGIN_ID.
        Long loginId = UserManagementUtil.getInstance().getLoginID(loggedInUserId);
        Long[] owned = ids(PersistenceHandler.getObjects("PKI_SSLCoreCertData", "LOGIN_ID", loginId), "PKI_SSLCoreCertData", "SSL_RESOURCEID");
        // With no owned certificates the answer is 0, and no query with an empty IN list is run.
        if (owned.length == 0) {
            return 0;
        }
        // Only requests whose STATUS is exactly "Pending" are counted.
        return PersistenceHandler.getRowCount("PKI_PrivateKeyRequests", new Criteria(new Column("PKI_PrivateKeyRequests", "STATUS"), "Pending", QueryConstants.EQUAL)
                .and(new Criteria(new Column("PKI_PrivateKeyRequests", "SSL_RESOURCEID"), owned, QueryConstants.IN)), "REQUEST_ID");
    }

    /** Whether administrators see only the certificates shared with them (setting KMP_CERTS_ADMIN_SPECIFIC). */
    public boolean isCertificatesAdminSpecific() throws Exception
    {
        // A missing setting reads as null and therefore counts as false; "TRUE" in any letter case
        // counts as true.
        return "true".equalsIgnoreCase((String) PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "KMP_CERTS_ADMIN_SPECIFIC").getFirstValue("Ptrx_Configuration", "CONFVALUE"));
    }

    /**
     * The mail ids of the key manager's notifications that belong to no user: tab_id 4 and content,
     * each with KMP_EMAIL_ID (table::mail id::notification id) and MAILIDTONOTIFY.
     */
    public JSONObject getKMPUnmappedMails() throws Exception
    {
        JSONArray content = new JSONArray();
        for (Iterator<Row> it = PersistenceHandler.getTable("PKI_NotificationMails").getRows("PKI_NotificationMails"); it.hasNext();) {
            Row row = it.next();
            // Each MAILIDTONOTIFY value is passed to UserViewUtils.filterUnmappedMailId, and the
            // keys of the map it returns are taken as the unmapped mail ids.
            for (String mailId : UserViewUtils.filterUnmappedMailId((String) row.get("MAILIDTONOTIFY")).keySet()) {
                JSONObject element = new JSONObject();
                // The three parts joined by "::" are the table name, the mail id and the
                // notification id, which are the values deleteUnmappedMail takes as its arguments.
                element.put("KMP_EMAIL_ID", "PKI_NotificationMails::" + mailId + "::" + row.get("NOTIFY_ID"));
                element.put("MAILIDTONOTIFY", mailId);
                element.put("NOTIFY_TYPE", row.get("NOTIFY_TYPE"));
                content.put(element);
            }
        }
        JSONObject mails = new JSONObject();
        mails.put("tab_id", 4);
        mails.put("content", content);
        return mails;
    }

    /** Removes mailId from notification notifyId of tableName (PKI_NotificationMails). */
    public boolean deleteUnmappedMail(String tableName, String notifyId, String mailId) throws Exception
    {
        // Only PKI_NotificationMails is handled; any other table name returns false and changes
        // nothing.
        if (!"PKI_NotificationMails".equals(tableName)) {
            return false;
        }
        DataObject dobj = PersistenceHandler.getObjects(tableName, "NOTIFY_ID", Long.valueOf(notifyId));
        Row row = dobj.getFirstRow(tableName);
        if (row == null) {
            return false;
        }
        // The stored list is split on commas without trimming, so mailId must match an entry
        // exactly. Only its first occurrence is removed; for example, removing x from "x,y,x"
        // leaves "y,x".
        List<String> mailIds = new ArrayList<String>(Arrays.asList(((String) row.get("MAILIDTONOTIFY")).split(",")));
        boolean removed = mailIds.remove(mailId);
        // The row is rewritten even when nothing was removed; the return value tells whether
        // something was.
        row.set("MAILIDTONOTIFY", String.join(",", mailIds));
        dobj.updateRow(row);
        PersistenceHandler.update(dobj);
        return removed;
    }

    // ---------------------------------------------------------------- access checks

    /** The resources of the key manager that login loginId owns are AUTHORIZED, the others UNAUTHORIZED. */
    public static HashMap<String, Long[]> isKMPResourceAccessible(long loginId, Long[] resourceIds, HttpServletRequest request) throws Exception
    {
        // A resource is owned when its row's LOGIN_ID equals loginId.
        return split(resourceIds, owned("PKI_SSHResources", "RESOURCEID", loginId));
    }

    /** Users of resources that login loginId owns are AUTHORIZED. */
    public static HashMap<String, Long[]> isKMPResourceUserAccessible(long loginId, String loginUserName, Long[] userIds, HttpServletRequest request) throws Exception
    {
        // Users are authorized through their resources: the user ids of every owned resource form
        // the allowed set.
        Long[] resources = owned("PKI_SSHResources", "RESOURCEID", loginId).toArray(new Long[0]);
        DataObject users = PersistenceHandler.getObjects("PKI_SSHResourceUsers", new Criteria(new Column("PKI_SSHResourceUsers", "RESOURCEID"), resources, QueryConstants.IN));
        return split(userIds, new HashSet<Long>(Arrays.asList(ids(users, "PKI_SSHResourceUsers", "USERID"))));
    }

    /** Certificates that login loginId owns are AUTHORIZED. */
    public static HashMap<String, Long[]> isCertificateAccessible(long loginId, Long[] certIds, HttpServletRequest request, HashMap entityTypeValues) throws Exception
    {
        // Certificate ids are matched against the SSL_RESOURCEID of rows whose LOGIN_ID is
        // loginId.
        return split(certIds, owned("PKI_SSLCoreCertData", "SSL_RESOURCEID", loginId));
    }

    /** Versions of certificates that login loginId owns are AUTHORIZED. */
    public static HashMap<String, Long[]> isCertificateVersionAccessible(long loginId, Long[] versionIds, HttpServletRequest request) throws Exception
    {
        Long[] certs = owned("PKI_SSLCoreCertData", "SSL_RESOURCEID", loginId).toArray(new Long[0]);
        // A version is authorized when its SSL_RESOURCEID belongs to an owned certificate.
        DataObject versions = PersistenceHandler.getObjects("PKI_SSLCertVersion", new Criteria(new Column("PKI_SSLCertVersion", "SSL_RESOURCEID"), certs, QueryConstants.IN));
        return split(versionIds, new HashSet<Long>(Arrays.asList(ids(versions, "PKI_SSLCertVersion", "VERSION_ID"))));
    }

    private static Set<Long> owned(String table, String idColumn, long loginId) throws Exception
    {
        return new HashSet<Long>(Arrays.asList(ids(PersistenceHandler.getObjects(table, "LOGIN_ID", loginId), table, idColumn)));
    }

    /**
     * Each requested id lands in exactly one of the two arrays, in request order. Null ids give
     * two empty arrays, and a repeated id appears twice.
     */
    private static HashMap<String, Long[]> split(Long[] ids, Set<Long> allowed)
    {
        List<Long> yes = new ArrayList<Long>();
        List<Long> no = new ArrayList<Long>();
        for (Long id : ids == null ? new Long[0] : ids) {
            (allowed.contains(id) ? yes : no).add(id);
        }
        HashMap<String, Long[]> result = new HashMap<String, Long[]>();
        result.put(AUTHORIZED, yes.toArray(new Long[0]));
        result.put(UNAUTHORIZED, no.toArray(new Long[0]));
        return result;
    }

    /**
     * Collects one column from every row of table in the DataObject, in row order.
     */
    private static Long[] ids(DataObject dobj, String table, String column) throws Exception
    {
        List<Long> ids = new ArrayList<Long>();
        for (Iterator<Row> it = dobj.getRows(table); it.hasNext();) {
            ids.add((Long) it.next().get(column));
        }
        return ids.toArray(new Long[0]);
    }

    // ---------------------------------------------------------------- helpers

    private boolean isKeyAdditionAllowed()
    {
        // When the SSH feature is not licensed, key addition is not limited; when it is,
        // PKILicenseMgmt must allow one more key.
        return !FeatureEditionMapper.isSSHLicensed() || PKILicenseMgmt.getInstance().doLC(1);
    }

    /**
     * Saves a new row in a DataObject of its own and returns the same Row, so callers can read
     * generated ids from it.
     */
    private static Row add(Row row) throws Exception
    {
        DataObject dobj = PersistenceHandler.getNewDO();
        dobj.addRow(row);
        PersistenceHandler.update(dobj);
        return row;
    }

    private static void setIfGiven(Row row, String column, String value)
    {
        // Null and empty both mean "leave unchanged", so a column can't be cleared through this
        // helper.
        if (value != null && !value.isEmpty()) {
            row.set(column, value);
        }
    }

    private boolean setUserColumn(Long userId, String column, Object value) throws Exception
    {
        // Returns false for an unknown user and saves nothing.
        DataObject dobj = PersistenceHandler.getObjects("PKI_SSHResourceUsers", "USERID", userId);
        Row row = dobj.getFirstRow("PKI_SSHResourceUsers");
        if (row == null) {
            return false;
        }
        row.set(column, value);
        dobj.updateRow(row);
        PersistenceHandler.update(dobj);
        return true;
    }

    private static Long loginIdOf(String loginName) throws Exception
    {
        // A login name resolves to its AaaLogin LOGIN_ID, the value that resources and keys store
        // as their owner.
        return loginName == null ? null : (Long) PersistenceHandler.getObjects("AaaLogin", "NAME", loginName).getFirstValue("AaaLogin", "LOGIN_ID");
    }

    private Row userRow(Long userId) throws Exception
    {
        return PersistenceHandler.getObjects("PKI_SSHResourceUsers", "USERID", userId).getFirstRow("PKI_SSHResourceUsers");
    }

    private Row resourceRow(Long resourceId) throws Exception
    {
        return PersistenceHandler.getObjects("PKI_SSHResources", "RESOURCEID", resourceId).getFirstRow("PKI_SSHResources");
    }

    private Row keyRow(Long keyId) throws Exception
    {
        return PersistenceHandler.getObjects("PKI_SSHPrivPubKeys", "PRIVATEKEYID", keyId).getFirstRow("PKI_SSHPrivPubKeys");
    }

    private DataObject mappings(Long userId) throws Exception
    {
        return PersistenceHandler.getObjects("PKI_SSHPrivPubMappings", "USERID", userId);
    }

    private List<Long> associatedKeyIds(Long userId) throws Exception
    {
        // Ids come from the user's mapping rows in row order; a key mapped twice would appear
        // twice.
        return new ArrayList<Long>(Arrays.asList(ids(mappings(userId), "PKI_SSHPrivPubMappings", "PRIVATEKEYID")));
    }

    private ArrayList<String> transfer(String table, String nameColumn, Long oldLoginId, Long newLoginId) throws Exception
    {
        ArrayList<String> names = new ArrayList<String>();
        // Every row of table owned by oldLoginId moves to newLoginId in one save, and the names
        // are collected from nameColumn; when nothing is owned, the list is empty.
        DataObject dobj = PersistenceHandler.getObjects(table, "LOGIN_ID", oldLoginId);
        for (Iterator<Row> it = dobj.getRows(table); it.hasNext();) {
            Row row = it.next();
            row.set("LOGIN_ID", newLoginId);
            dobj.updateRow(row);
            names.add((String) row.get(nameColumn));
        }
        PersistenceHandler.update(dobj);
        return names;
    }

    private static HashMap status(boolean success, String message)
    {
        // This is the Status/Message shape shared by most answers here; for example, status(false,
        // "No such key") gives Status Failure.
        HashMap result = new HashMap();
        result.put("Status", success ? "Success" : "Failure");
        result.put("Message", message);
        return result;
    }

    private static Long[] toLongs(String ids)
    {
        List<Long> list = new ArrayList<Long>();
        // Only entries that are all digits after trimming survive, so " 3, x,,-1,5" gives [3, 5];
        // null gives an empty array.
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (id.trim().matches("\\d+")) {
                list.add(Long.valueOf(id.trim()));
            }
        }
        return list.toArray(new Long[0]);
    }

    private static String defaultUserPath(String userName)
    {
        // For example, "deploy" gives /home/deploy.
        return "root".equals(userName) ? "/root" : "/home/" + userName;
    }

    private static String sshDir(Row user)
    {
        // The path is quoted, so a path with spaces or quotes stays one shell argument.
        return quote(user.get("USERPATH") + "/.ssh");
    }

    private static String authFile(Row user)
    {
        return quote(user.get("USERPATH") + "/.ssh/authorized_keys");
    }

    private static String quote(String text)
    {
        // Wraps the text in single quotes for a POSIX shell and closes and reopens the quotes
        // around each embedded quote, so it's becomes 'it'\''s' and reaches the command verbatim.
        return "'" + text.replace("'", "'\\''") + "'";
    }

    private static String authorizedKeysLine(String publicKey, String command)
    {
        // A command goes into a command="..." option with its inner double quotes escaped; for
        // example, echo "hi" gives command="echo \"hi\"" followed by the key. A blank command
        // gives the bare key line.
        return command == null || command.trim().isEmpty() ? publicKey : "command=\"" + command.replace("\"", "\\\"") + "\" " + publicKey;
    }

    // ---------------------------------------------------------------- key material

    /** Fills a key row from the private key PEM, its passphrase and its key pair. */
    private static Row keyRow(Row row, String privateKey, String passphrase, KeyPair pair) throws Exception
    {
        PublicKey pub = pair.getPublic();
        // This is the OpenSSH wire encoding of the public key, the same bytes publicKeyLine
        // base64-encodes, and the fingerprint is hashed over it.
        byte[] blob = OpenSSHPublicKeyUtil.encodePublicKey(PublicKeyFactory.createKey(pub.getEncoded()));
        row.set("PRIVATEKEY", privateKey);
        row.set("PASSPHRASE", passphrase);
        // Uses the row's COMMENTS, so callers must set it before calling.
        row.set("PUBLICKEY", publicKeyLine(pub, (String) row.get("COMMENTS")));
        // EC keys are stored as "ECDSA", while RSA and DSA keep their JCA names.
        row.set("KEYTYPE", pub.getAlgorithm().startsWith("EC") ? "ECDSA" : pub.getAlgorithm());
        // The length is modulus bits for RSA, prime p bits for DSA and field size for EC, for
        // example 2048, 1024 or 256; any other key type stores 0.
        row.set("KEYLENGTH", pub instanceof RSAPublicKey ? ((RSAPublicKey) pub).getModulus().bitLength()
                : pub instanceof DSAPublicKey ? ((DSAPublicKey) pub).getParams().getP().bitLength()
                : pub instanceof ECPublicKey ? ((ECPublicKey) pub).getParams().getCurve().getField().getFieldSize() : 0);
        // The fingerprint follows the OpenSSH style: SHA-256 of the wire blob, base64 without
        // padding, prefixed with "SHA256:".
        row.set("FINGERPRINT", "SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(blob)));
        return row;
    }

    /** The public key as an authorized_keys / .pub line. */
    private static String publicKeyLine(PublicKey pub, String comment) throws Exception
    {
        byte[] blob = OpenSSHPublicKeyUtil.encodePublicKey(PublicKeyFactory.createKey(pub.getEncoded()));
        // The blob begins with a 4-byte big-endian length followed by the key type name; for an
        // RSA key the length is 7 and the name is ssh-rsa, which starts the line.
        int len = ((blob[0] & 0xff) << 24) | ((blob[1] & 0xff) << 16) | ((blob[2] & 0xff) << 8) | (blob[3] & 0xff);
        String type = new String(blob, 4, len, java.nio.charset.StandardCharsets.US_ASCII);
        // The line is the type, then the base64 of the whole blob, then the comment if there is
        // one.
        return type + " " + Base64.getEncoder().encodeToString(blob) + (comment == null || comment.isEmpty() ? "" : " " + comment);
    }

    /** Reads a PEM private key (traditional, encrypted with passphrase or not). */
    private static KeyPair readKeyPair(String privateKey, String passphrase) throws Exception
    {
        // Only the first PEM object in the text is read.
        try (PEMParser parser = new PEMParser(new StringReader(privateKey))) {
            Object object = parser.readObject();
            if (object instanceof PEMEncryptedKeyPair) {
                // An encrypted key is decrypted with passphrase, or with an empty password when
                // passphrase is null; a wrong passphrase makes the decryption throw.
                object = ((PEMEncryptedKeyPair) object).decryptKeyPair(new JcePEMDecryptorProviderBuilder().setProvider(BC).build(passphrase == null ? new char[0] : passphrase.toCharArray()));
            }
            // Anything other than a key pair, such as a public key or a certificate block, is
            // rejected.
            if (!(object instanceof PEMKeyPair)) {
                throw new Exception("not a PEM private key pair");
            }
            return new JcaPEMKeyConverter().getKeyPair((PEMKeyPair) object);
        }
    }

    private static String toPem(KeyPair pair, String passphrase) throws Exception
    {
        StringWriter pem = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(pem)) {
            // A null or empty passphrase gives an unencrypted PEM; otherwise the PEM is encrypted
            // with AES-128-CBC under the passphrase.
            if (passphrase != null && !passphrase.isEmpty()) {
                writer.writeObject(pair.getPrivate(), new JcePEMEncryptorBuilder("AES-128-CBC").setProvider(BC).build(passphrase.toCharArray()));
            } else {
                writer.writeObject(pair.getPrivate());
            }
        }
        return pem.toString();
    }

    private static KeyPair generate(String keyType, int keyLen) throws Exception
    {
        // Null means RSA, any type starting with EC becomes EC, and other names are upper-cased as
        // given, so "dsa" becomes DSA.
        String algorithm = keyType == null ? "RSA" : keyType.toUpperCase().startsWith("EC") ? "EC" : keyType.toUpperCase();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, BC);
        // For EC, keyLen chooses a curve of that size.
        generator.initialize(keyLen);
        return generator.generateKeyPair();
    }

    // ---------------------------------------------------------------- the host

    /** Logs in to the user's host as the user, with password or key pair; fails when the host can't be reached or refuses. */
    private SshClient login(Long userId, String password, KeyPair key) throws Exception
    {
        Row user = userRow(userId);
        if (user == null) {
            throw new Exception("No key manager user " + userId);
        }
        Row resource = resourceRow((Long) user.get("RESOURCEID"));
        // Connects to the resource's DNSNAME at its SSHPORT and logs in as the user row's
        // USERNAME.
        String host = (String) resource.get("DNSNAME");
        SshClient client = SshConnector.createInstance().connect(new SocketTransport(host, resource.getInt("SSHPORT")), (String) user.get("USERNAME"));
        int result;
        // Key authentication is used when a key pair is given and password authentication
        // otherwise; with no key, a null password is still tried.
        if (key != null) {
            PublicKeyAuthentication auth = new PublicKeyAuthentication();
            auth.setPrivateKey(key.getPrivate());
            auth.setPublicKey(key.getPublic());
            result = client.authenticate(auth);
        } else {
            PasswordAuthentication auth = new PasswordAuthentication();
            auth.setPassword(password);
            result = client.authenticate(auth);
        }
        // For any result other than COMPLETE, the connection is closed before the exception is
        // thrown; on success the caller owns the client and must disconnect it.
        if (result != SshClient.COMPLETE) {
            client.disconnect();
            throw new Exception("The login of " + user.get("USERNAME") + " on " + host + " failed");
        }
        return client;
    }

    /** Runs command on the user's host, logged in with the password of the vault account mapped to the user. */
    private void runOnHost(Long userId, String command) throws Exception
    {
        // The password comes from the vault account mapped to this user in Ptrx_PKIAccountMapping;
        // without a mapping, the host is never contacted.
        Object accountId = PersistenceHandler.getObjects("Ptrx_PKIAccountMapping", "PKI_ACCOUNTID", userId).getFirstValue("Ptrx_PKIAccountMapping", "ACCOUNTID");
        if (accountId == null) {
            throw new Exception("No vault account holds the password of key manager user " + userId);
        }
        SshClient client = login(userId, PersistenceHandler.getPassword(PersistenceHandler.getPasswordId((Long) accountId)), null);
        try {
            SshSession session = client.openSessionChannel();
            try {
                // A false answer from executeCommand becomes an exception; the finally blocks
                // close the session and the connection in every case.
                if (!session.executeCommand(command)) {
                    throw new Exception("The command failed on the host of key manager user " + userId);
                }
            } finally {
                session.close();
            }
        } finally {
            client.disconnect();
        }
    }

    private void writeAuthFile(Long userId, String content) throws Exception
    {
        Row user = userRow(userId);
        if (user == null) {
            throw new Exception("No key manager user " + userId);
        }
        // printf '%s' writes the content as it is, without interpreting backslashes or percent
        // signs and without adding a newline, and > replaces the whole file; mkdir -p creates .ssh
        // first when it is missing.
        runOnHost(userId, "mkdir -p " + sshDir(user) + " && printf '%s' " + quote(content) + " > " + authFile(user));
    }
}
