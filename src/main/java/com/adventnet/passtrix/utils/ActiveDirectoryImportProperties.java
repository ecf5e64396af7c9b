package com.adventnet.passtrix.utils;

/**
 * The options of an import of users and groups from Active Directory, handed along the sync of a
 * domain's groups (ADGroupsSyncTask); a new one holds the defaults, which is all its callers use.
 */
public class ActiveDirectoryImportProperties {
}
