/*
 * Checks that with no HSM module both the Entrust and the SafeNet paths fail instead of carrying
 * on without a key. The Entrust initialisation and availability check must throw NFException, and
 * the SafeNet key generation and encryption must throw too.
 */
package com.adventnet.passtrix.ed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.ncipher.nfast.NFException;

class HSMManagerTest {

    @Test
    void withoutAModuleTheHSMsRefuseToMakeOrUseTheKey() {
        // The Entrust key is made at the start (init); with no security world there is none to make or load.
        assertThrows(NFException.class, EntrustHSMManager::init);
        assertThrows(NFException.class, () -> EntrustHSMManager.checkAvailability(false, null));
        // The SafeNet slot login fails, so no key is made and no password is encrypted.
        assertThrows(IllegalStateException.class, () -> new SafenetHSMEncryptDecryptImpl().generateCryptographicKey());
        // The encryption failure is checked by its fixed message, which is the only thing this
        // test holds the caller to.
        assertEquals("Exception occurred while encrypting",
            assertThrows(Exception.class, () -> new SafenetHSMEncryptDecryptImpl().encrypt("secret", "0123456789abcdef")).getMessage());
    }
}
