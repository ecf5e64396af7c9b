package com.adventnet.passtrix.security;

import com.adventnet.iam.security.IAMSecurityException;

/**
 * Security failure type for this package's request checks.
 */
public class PMPSecurityException extends IAMSecurityException {
    public PMPSecurityException() {
    }

    public PMPSecurityException(String message) {
        super(message);
    }
}
