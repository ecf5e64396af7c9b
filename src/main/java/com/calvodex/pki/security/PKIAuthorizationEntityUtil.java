/*
 * Defines the key manager entity names as enum constants that carry their string form in the
 * public name field. That field is not the enum's name() method: KMP_RESOURCE_ID.name is
 * "kmp-resource-id", while name() returns "KMP_RESOURCE_ID".
 */
package com.calvodex.pki.security;

/**
 * Names of the key manager entities that the authorization filter checks, in the same form as
 * AuthorizationUtil.EntityName: a request parameter holding ids ("...-id") and the asset name
 * listed under assets-under-inspection.
 */
public class PKIAuthorizationEntityUtil {

    public static enum EntityName {
        KMP_RESOURCE_ID("kmp-resource-id"),
        KMP_RESOURCE_USER_ID("kmp-resource-user-id"),
        KMP_RESOURCE("KMP_RESOURCE"),
        KMP_RESOURCE_USER("KMP_RESOURCE_USER");

        public final String name;

        private EntityName(String name) {
            this.name = name;
        }
    }
}
