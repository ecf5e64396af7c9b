// Stand-in for the framework's backup password hook: gives the password of a backup or restore archive.
package com.zoho.mickey.crypto;

import com.zoho.mickey.exception.PasswordException;

public abstract class BackupPasswordProvider {
    /** context: the backup or restore parameters the archive password is for. */
    public abstract String getPassword(Object context) throws PasswordException;
}
