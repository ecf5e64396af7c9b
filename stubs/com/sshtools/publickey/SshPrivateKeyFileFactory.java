// Stand-in for the SSHTools library: parses PEM and OpenSSH private key files (with BouncyCastle)
package com.sshtools.publickey;

import com.maverick.ssh.components.SshKeyPair;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.util.OpenSSHPrivateKeyUtil;
import org.bouncycastle.crypto.util.OpenSSHPublicKeyUtil;
import org.bouncycastle.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

public class SshPrivateKeyFileFactory {

    private static final String OPENSSH_BEGIN = "-----BEGIN OPENSSH PRIVATE KEY-----";
    private static final String OPENSSH_END = "-----END OPENSSH PRIVATE KEY-----";

    public static SshPrivateKeyFile parse(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.startsWith(OPENSSH_BEGIN)) {
            int end = text.indexOf(OPENSSH_END);
            if (end < 0) {
                throw new IOException("Truncated OpenSSH private key");
            }
            byte[] blob = Base64.getMimeDecoder().decode(text.substring(OPENSSH_BEGIN.length(), end));
            return new OpenSshKeyFile(blob);
        }
        if (text.startsWith("-----BEGIN ")) {
            return new PemKeyFile(text);
        }
        throw new IOException("Unsupported private key format");
    }

    private static final JcaPEMKeyConverter CONVERTER = new JcaPEMKeyConverter();

    static class PemKeyFile implements SshPrivateKeyFile {
        private final String text;

        PemKeyFile(String text) {
            this.text = text;
        }

        public boolean isPassphraseProtected() {
            return text.contains("ENCRYPTED");
        }

        public SshKeyPair toKeyPair(String passphrase) throws IOException {
            try (PEMParser parser = new PEMParser(new StringReader(text))) {
                Object o = parser.readObject();
                char[] pass = passphrase == null ? new char[0] : passphrase.toCharArray();
                if (o instanceof PEMEncryptedKeyPair) {
                    o = ((PEMEncryptedKeyPair) o).decryptKeyPair(new JcePEMDecryptorProviderBuilder().build(pass));
                }
                if (o instanceof PKCS8EncryptedPrivateKeyInfo) {
                    o = ((PKCS8EncryptedPrivateKeyInfo) o).decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder().build(pass));
                }
                if (o instanceof PEMKeyPair) {
                    java.security.KeyPair kp = CONVERTER.getKeyPair((PEMKeyPair) o);
                    return new SshKeyPair(kp.getPrivate(), kp.getPublic());
                }
                if (o instanceof PrivateKeyInfo) {
                    // a PKCS#8 key carries no public key; SSH needs only the private one to sign
                    return new SshKeyPair(CONVERTER.getPrivateKey((PrivateKeyInfo) o), null);
                }
                throw new IOException("The file holds no private key");
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("Cannot read the private key: " + e.getMessage(), e);
            }
        }
    }

    static class OpenSshKeyFile implements SshPrivateKeyFile {
        private final byte[] blob;
        private final String cipher;
        private final byte[] publicBlob;

        OpenSshKeyFile(byte[] blob) throws IOException {
            this.blob = blob;
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(blob));
            byte[] magic = new byte[15];
            in.readFully(magic);
            if (!"openssh-key-v1\0".equals(new String(magic, StandardCharsets.US_ASCII))) {
                throw new IOException("Not an OpenSSH private key");
            }
            cipher = new String(readString(in), StandardCharsets.US_ASCII);
            readString(in);    // kdf name
            readString(in);    // kdf options
            if (in.readInt() != 1) {
                throw new IOException("Only files holding one key are supported");
            }
            publicBlob = readString(in);
        }

        private static byte[] readString(DataInputStream in) throws IOException {
            int len = in.readInt();
            if (len < 0 || len > in.available()) {
                throw new IOException("Corrupt OpenSSH private key");
            }
            byte[] b = new byte[len];
            in.readFully(b);
            return b;
        }

        public boolean isPassphraseProtected() {
            return !"none".equals(cipher);
        }

        public SshKeyPair toKeyPair(String passphrase) throws IOException {
            if (isPassphraseProtected()) {
                throw new IOException("Passphrase protected OpenSSH keys (" + cipher + ") are not supported");
            }
            AsymmetricKeyParameter priv = OpenSSHPrivateKeyUtil.parsePrivateKeyBlob(blob);
            AsymmetricKeyParameter pub = OpenSSHPublicKeyUtil.parsePublicKey(publicBlob);
            return new SshKeyPair(CONVERTER.getPrivateKey(PrivateKeyInfoFactory.createPrivateKeyInfo(priv)),
                    CONVERTER.getPublicKey(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pub)));
        }
    }
}
