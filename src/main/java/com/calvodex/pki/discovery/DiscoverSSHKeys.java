/*
 * Registers the BouncyCastle provider with the JVM when an instance is constructed, so that later
 * key parsing can use it.
 */
package com.calvodex.pki.discovery;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Discovery of SSH keys on the managed hosts. Making one readies the JVM to read the keys found
 * (encrypted PEM/OpenSSH private keys): the BouncyCastle provider is registered once.
 */
public class DiscoverSSHKeys
{
    public DiscoverSSHKeys()
    {
        // The provider is looked up by name first so that repeated constructions add it once;
        // Security.addProvider also returns -1 without adding anything when that name is already
        // installed.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
}
