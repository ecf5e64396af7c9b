/*
 * Creates API users with keys and passes keys to authenticateAuthToken under the REST scope,
 * checking which are accepted. addApiUser registers a new user for the API, generates a key and
 * stores only its SHA-512 digest with a validity, leaving the user's id in the static userId for
 * callers, including ResourcesListingTest. restCall makes the check, and a refused key is a
 * PMPAPIException whose message the tests match.
 */
package com.adventnet.passtrix.restapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;

/**
 * The key check PMPAPIFilter makes for a REST call (GET /restapi/json/v1/resources with an AUTHTOKEN
 * header). The filter itself first asks FeatureEditionMapper for the product model, which no licence
 * here gives, so the listing cannot be reached; the check it rests on is called as the filter calls it.
 */
class RestApiAuthTokenTest {

    /**
     * Set by every addApiUser call and read right after it; this is static state shared across
     * tests and classes, so calls must not interleave.
     */
    static Long userId;

    /** An API user with its key, as the AddAPIUser action makes them; returns the key given to the user. */
    static String addApiUser(boolean restApiEnabled, long validity) throws Exception {
        // A nanoTime name makes every call create a different user.
        userId = PersistenceHandler.getUserId(FirstStart.user("api" + System.nanoTime(), null));
        PMPAPIUtils.AddCLIUser(userId, "First", "client.example.com", null, null, restApiEnabled, false);
        String apiKey = PMPAPIUtil.generateAPIKey();
        // Only the SHA-512 digest of the key is stored. The tests pass -1 as validity for a
        // working key and a time one minute in the past for an expired one.
        PMPAPIUtil.addRestApiAuthToken(PMPAPIUtil.getAPIEncryptedAuthToken(apiKey, "SHA-512"), userId, validity, "pmpapi");
        return apiKey;
    }

    static DataObject restCall(String authToken) throws Exception {
        // A REST call: no requestFrom header, scope PMP_REST_API.
        return PMPAPIUtil.getInstance().authenticateAuthToken(authToken, null, "PMP_REST_API");
    }

    @Test
    void theUsersApiKeyIsAcceptedAndAnyOtherKeyRefused() throws Exception {
        String apiKey = addApiUser(true, -1L);
        // The filter takes the caller from the login row of the key.
        assertEquals(userId, restCall(apiKey).getFirstValue("AaaLogin", "USER_ID"));

        // A well-formed key that was never registered is refused as belonging to no user.
        assertTrue(assertThrows(PMPAPIException.class, () -> restCall(PMPAPIUtil.generateAPIKey())).getMessage().contains("not associated to any user"));
        // The stored digest is not itself a key.
        assertThrows(PMPAPIException.class, () -> restCall(PMPAPIUtil.getAPIEncryptedAuthToken(apiKey, "SHA-512")));
        // An empty key is refused as well.
        assertThrows(PMPAPIException.class, () -> restCall(""));
    }

    @Test
    void anExpiredKeyOrAUserWithoutRestApiAccessIsRefused() throws Exception {
        // A validity one minute before now makes the key already expired when it is checked.
        String expired = addApiUser(true, System.currentTimeMillis() - 60000L);
        assertTrue(assertThrows(PMPAPIException.class, () -> restCall(expired)).getMessage().contains("expired"));

        // Passing false for restApiEnabled gives a user whose key exists but whose REST access is
        // turned off.
        String disabled = addApiUser(false, -1L);
        assertTrue(assertThrows(PMPAPIException.class, () -> restCall(disabled)).getMessage().contains("REST API access is disabled"));
    }
}
