/*
 * Generates an SSH key pair in memory and writes the private key as PEM. It then hands the PEM to
 * PKIIntegrationUtil.addSSHKey, which derives the public key, fingerprint, type and length and
 * stores the row. The licence is checked before any key is made. A successful save is reported to
 * PMPKeysAudit with the user and operation taken from auditMap, and the answer carries Status,
 * Message and the new KeyId.
 */
package com.calvodex.pki.api.impl;

import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.license.PKILicenseMgmt;
import com.calvodex.pki.pmp.PKIIntegrationUtil;
import com.calvodex.pki.pmp.PMPKeysAudit;

import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcePEMEncryptorBuilder;

/** SSH keys of the key manager: creating a key pair and saving it in the key store, within the licence's key count. */
public class SSHKeysImpl
{
    private static final SSHKeysImpl INSTANCE = new SSHKeysImpl();

    public static SSHKeysImpl getInstance()
    {
        return INSTANCE;
    }

    /** Whether the licence allows one more key. */
    public boolean isKeyAdditionAllowedBasedOnLicense() throws Exception
    {
        // Asks for room for exactly one key; the answer is whatever PKILicenseMgmt.doLC returns.
        return PKILicenseMgmt.getInstance().doLC(1);
    }

    /**
     * Creates a keyType (RSA, DSA, EC) key pair of keyLen bits, its private key in PEM (encrypted
     * with passPhrase when one is given), saves it under keyName and audits it for
     * auditMap's userName and operation. Returns Status (Success/Failure), Message and, once
     * saved, KeyId.
     */
    public HashMap sshKeyCreateAndSave(String keyName, String passPhrase, String comment, int keyLen, String keyType, HashMap auditMap) throws Exception
    {
        HashMap result = new HashMap();
        // Checked first so that no key material is generated when the licence refuses; addSSHKey
        // later applies its own licence check as well.
        if (!isKeyAdditionAllowedBasedOnLicense()) {
            result.put("Status", "Failure");
            result.put("Message", "The licence does not allow more keys");
            return result;
        }
        // keyType is upper-cased, so "rsa" works. Any type starting with EC, such as "ECDSA", maps
        // to the JCA name "EC", and null means RSA.
        String algorithm = keyType == null ? "RSA" : keyType.toUpperCase();
        if (algorithm.startsWith("EC")) {
            algorithm = "EC";
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
        // keyLen means modulus bits for RSA, prime bits for DSA and curve size for EC, for example
        // 256. A size the provider does not support throws InvalidParameterException.
        generator.initialize(keyLen);
        KeyPair pair = generator.generateKeyPair();
        StringWriter pem = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(pem)) {
            // An empty passphrase counts as none and gives an unencrypted PEM; otherwise the PEM
            // is encrypted with AES-128-CBC under the passphrase.
            if (passPhrase != null && !passPhrase.isEmpty()) {
                writer.writeObject(pair.getPrivate(), new JcePEMEncryptorBuilder("AES-128-CBC").build(passPhrase.toCharArray()));
            } else {
                writer.writeObject(pair.getPrivate());
            }
        }
        // The passphrase is stored with the PEM, because addSSHKey has to decrypt the PEM to read
        // the key pair.
        HashMap saved = PKIIntegrationUtil.getInstance().addSSHKey(keyName, pem.toString(), passPhrase, comment == null ? "" : comment);
        boolean success = saved != null && "SUCCESS".equals(saved.get("status"));
        result.put("Status", success ? "Success" : "Failure");
        // On failure the message is addSSHKey's msg, for example the duplicate-name text.
        result.put("Message", success ? "Key " + keyName + " created" : (saved == null ? "Key not saved" : saved.get("msg")));
        if (success) {
            result.put("KeyId", saved.get("KeyId"));
            Object operation = auditMap == null ? null : auditMap.get("operation");
            // When auditMap carries no AuditTypes operation, the notification falls back to
            // CREATE_SSH_KEY's id.
            Long operationId = operation instanceof PKIOperations.AuditTypes ? ((PKIOperations.AuditTypes) operation).operationId : PKIOperations.AuditTypes.CREATE_SSH_KEY.operationId;
            // The notification goes straight to PMPKeysAudit; this method writes no PKIAudit row.
            PMPKeysAudit.getInstance().notifyKeysAudit(auditMap == null ? null : (String) auditMap.get("userName"), System.currentTimeMillis(), String.valueOf(operation), operationId, "Created SSH key " + keyName, false, null, 0);
        }
        return result;
    }
}
