/*
 * Runs two PMPEncryptDecryptImpl instances at the same time on two threads. Each does 300
 * encrypt-then-decrypt round trips with its own key and password. The test passes only if none of
 * the 600 rounds gives back a different password or throws.
 */
package com.adventnet.passtrix.ed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.Security;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.Test;

class PMPEncryptDecryptImplTest {

    /** How many of the rounds did not give the password back. */
    static int wrongRounds(PMPEncryptDecryptImpl ed, String key, String password) {
        int wrong = 0;
        for (int i = 0; i < 300; i++) {
            try {
                if (!password.equals(ed.decryptPassword(ed.encryptPassword(password, key), key))) {
                    wrong++;
                }
            } catch (Exception e) {
                wrong++;
            }
        }
        return wrong;
    }

    @Test
    void twoInstancesWorkingAtOnceEachGetTheirOwnPasswordsBack() throws Exception {
        Security.addProvider(new BouncyCastleProvider()); // as the start does
        // the active and the default encrypt/decrypt instances, used on two threads
        PMPEncryptDecryptImpl first = new PMPEncryptDecryptImpl();
        PMPEncryptDecryptImpl second = new PMPEncryptDecryptImpl();
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            Future<Integer> a = pool.submit(() -> wrongRounds(first, "first-key-0123456789", "alpha-password"));
            Future<Integer> b = pool.submit(() -> wrongRounds(second, "second-key-9876543210", "beta-password"));
            // get() waits for both tasks, and a sum above zero means at least one round on either
            // instance went wrong.
            assertEquals(0, a.get() + b.get());
        } finally {
            pool.shutdown();
        }
    }
}
