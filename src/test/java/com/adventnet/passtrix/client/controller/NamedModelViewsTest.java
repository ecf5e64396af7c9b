/*
 * Tests that named views answer their models or fail where expected. Each check fetches a path and
 * reads one key of the JSON model it returns, or a 500 page whose body names the exception or the
 * method that stopped the request.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;

/** The views that the integration, reset handler, client view and role change controllers answer by name (client-views.xml). */
class NamedModelViewsTest {

    /**
     * Delegates to FormControllerViewsTest.model, so both test classes fetch and parse a view's
     * model in the same way.
     */
    static JSONObject model(String path) throws Exception {
        return FormControllerViewsTest.model(path);
    }

    @Test
    void integrationsShowNoAppConfigured() throws Exception {
        // The Jenkins entry's class string is expected with no application configured.
        assertEquals("ci_integ configure", model("/ExternalIntegrations.cc").getString("JENKINS_CLASS"));
        assertEquals("components/MEIntegSDPDialogLayout", model("/MEIntegrationDialogView.cc?APPNAME=SDP").getString("layoutName"));
    }

    @Test
    void resetHandlerFormTakesTheListenerOfTheRequest() throws Exception {
        // Each request parameter feeds one model key: IMPLCLASSNAME becomes customListenerClass,
        // and SQLCONFLICT=true must come back as isNotSQLConflict false.
        JSONObject form = model("/AddResetHandler.cc?IMPLNAME=mine&IMPLCLASSNAME=a.B&SQLCONFLICT=true");
        assertEquals("a.B", form.getString("customListenerClass"));
        assertEquals(false, form.getBoolean("isNotSQLConflict"));
        assertEquals("components/CommandSetFullView", model("/CommandSetFullView.cc").getString("layoutName"));
    }

    @Test
    void clientViewDialogsAnswerTheirData() throws Exception {
        assertEquals("GROUPID", model("/BulkEditDBAttributes_ResourceGroup.cc").getString("assetIdName"));
        // propertyType=2 is expected to mark the property as a connection URL.
        assertTrue(model("/AddJDBCProperties.cc?propertyType=2").getBoolean("isConnectionURL"));
        // Without propertyType the controller still parses the absent number, so the request fails
        // with a 500 whose body names NumberFormatException; the body doubles as the failure
        // message.
        HttpResponse<String> noType = DirectWeb.get("/AddJDBCProperties.cc");
        assertEquals(500, noType.statusCode());
        assertTrue(noType.body().contains("NumberFormatException"), noType.body());
    }

    @Test
    void pendingDeletionTablesAskTheSessionsUser() throws Exception {
        // the logged-in user's id is read from the session (LOGINUSER_ID), which nothing in the program sets
        HttpResponse<String> r = DirectWeb.get("/DeletePlayRecordedSession.cc");
        // The failure must come from the session lookup, which the stack trace in the body names.
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("getUserIdFromSession"), r.body());
    }
}
