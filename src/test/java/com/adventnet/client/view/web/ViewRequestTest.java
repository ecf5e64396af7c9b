/*
 * Checks that the CopyAccounts view runs its controller only for a posted event request. The test
 * creates a user and two resources, then sends a GET of the .cc view and a POST of the same form
 * to .ve, both with basic authentication. It passes only when the processEvent frame appears in
 * the POST response alone.
 */
package com.adventnet.client.view.web;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.PMPAPIUtils;

/** The web client's view URLs below the filters: a view's controller acts on its event request (.ve) only. */
class ViewRequestTest {

    /** The user's resource with its account root, added through the API (which then stops at the licence). */
    static Long resource(String user) throws Exception {
        // nanoTime keeps each call's resource name distinct, so two calls in one test create two
        // resources.
        String name = "srv" + System.nanoTime();
        // addResource must end in LinkageError. The resource is looked up by name afterwards, so
        // it has to be stored before that error.
        assertThrows(LinkageError.class, () -> PMPAPIUtils.addResource(name, "root", "S3cret-Pass1", "Linux", null, "127.0.0.1", user));
        return PersistenceHandler.getResourceId(name, null);
    }

    /**
     * The copy reads the form and checks the accounts, then asks whether the help desk guards the password, a setting that
     * needs the licensed product model: no licence here gives it, so the copy stops there (its stack in the error page).
     */
    @Test
    void showingCopyAccountsRunsNoCopyAndPostingItsFormDoes() throws Exception {
        DirectWeb.url("/");
        String user = FirstStart.user("cp" + System.nanoTime(), FirstStart.policy());
        // resource(user) runs twice, giving the resource that holds the root account and a
        // separate destination resource.
        String form = "ACCOUNTID=" + PersistenceHandler.getAccountId(resource(user), "root") + "&DestResource=" + resource(user) + "&numOfCopies=1";
        String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":Us3r-Pass!").getBytes());
        String shown = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/CopyAccounts.cc?" + form))).header("Authorization", basic).build()).body();
        // A GET of the view must not reach processEvent, whose name would otherwise appear in a
        // stack trace in the body.
        assertFalse(shown.contains("CopyAccounts.processEvent"), shown);

        String posted = DirectWeb.send(HttpRequest.newBuilder(URI.create(DirectWeb.url("/CopyAccounts.ve"))).header("Authorization", basic)
            .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build()).body();
        // The POST must reach processEvent and then stop in the help desk check, with both names
        // appearing in the error page.
        assertTrue(posted.contains("CopyAccounts.processEvent") && posted.contains("HelpDeskUtil.isRetrievalHelpDeskEnabled"), posted);
    }
}
