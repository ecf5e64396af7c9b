package com.adventnet.passtrix.restapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.utils.ResourceDetails;

/**
 * GET /restapi/json/v1/resources as the Jersey servlet calls Resources.getResources once PMPAPIFilter
 * (whose licence check no licence here passes) has put the key's user in LOGGEDINUSERID.
 */
class ResourcesListingTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    static String addResource(String owner) throws Exception {
        String name = "rest" + System.nanoTime();
        ResourceDetails rd = new ResourceDetails(null, name, "127.0.0.1", "listed", null, "", "", "Linux", null, null,
            new String[] {"root"}, new String[] {"R00t-Passw0rd"}, null, null, null,
            owner, "127.0.0.1", "false", null, null, null, null, null, null, "", Boolean.FALSE, null, null, null, null);
        assertEquals("SUCCESS", PersistenceHandler.addResource(rd));
        return name;
    }

    static JSONObject get(Long userId, String inputData) throws Exception {
        Resources resources = new Resources();
        resources.setRequest((HttpServletRequest) Proxy.newProxyInstance(ResourcesListingTest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> "getAttribute".equals(method.getName())
                && "LOGGEDINUSERID".equals(args[0]) ? userId.toString() : null));
        return new JSONObject(resources.getResources("json", inputData)).getJSONObject("operation");
    }

    @Test
    void eachUserGetsTheResourcesItOwnsAndABadInputIsRefused() throws Exception {
        RestApiAuthTokenTest.addApiUser(true, -1L);
        Long owner = RestApiAuthTokenTest.userId;
        String mine = addResource(PersistenceHandler.getUserName(owner));
        RestApiAuthTokenTest.addApiUser(true, -1L);
        Long other = RestApiAuthTokenTest.userId;

        JSONObject listing = get(owner, null);
        assertEquals("Success", listing.getJSONObject("result").getString("status"));
        assertEquals(1, listing.getInt("totalRows"));
        // The name is stored encrypted with the product key and read back with the given SQL's AES_DECRYPT.
        JSONObject resource = listing.getJSONArray("Details").getJSONObject(0);
        assertEquals(mine, resource.getString("RESOURCE NAME"));
        assertEquals(PersistenceHandler.getResourceId(mine, null).toString(), resource.get("RESOURCE ID").toString());
        assertEquals("listed", resource.getString("RESOURCE DESCRIPTION"));
        assertEquals("1", resource.get("NOOFACCOUNTS").toString());
        assertEquals(0, get(other, null).getInt("totalRows"));

        JSONObject refused = get(owner, "{not json");
        assertEquals("Failed", refused.getJSONObject("result").getString("status"));
        assertFalse(refused.has("Details"));
    }

    @Test
    void aFileDownloadWithBadInputAnswersItsMessage() throws Exception {
        Response answer = new Resources().DownloadFile("json", 1L, 1L, "{not json");
        // A status that HTTP allows, so the caller reads the message.
        assertEquals(200, answer.getStatus());
        assertEquals(PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, answer.getEntity());
    }
}
