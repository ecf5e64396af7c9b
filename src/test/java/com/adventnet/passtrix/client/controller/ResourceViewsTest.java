package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.Row;

/** The jobs of the home, resources and personal views, through their pages' forms and views (server/conf/client-views.xml). */
class ResourceViewsTest {

    static Long addResource(String name) throws Exception {
        DirectWeb.post("/AddResourceDetails.do", "isAjax=true&SysType=Linux&DNSName=10.0.0.1&SysDesc=first&dept=IT&location=here&SysName=" + name);
        return PersistenceHandler.getResourceId(name, null);
    }

    static Row resource(Long id) throws Exception {
        return PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", id).getFirstRow("Ptrx_Resource");
    }

    @Test
    void theEditResourceFormSavesItsFieldsAndAMissingNameIsRefused() throws Exception {
        String name = "edit" + System.nanoTime();
        Long id = addResource(name);
        String form = "isAjax=true&RESOURCEID=" + id + "&SysType=Linux&dept=IT&location=here&DNSName=10.0.0.2&SysDesc=second";
        HttpResponse<String> r = DirectWeb.post("/EditResources.do", form + "&SysName=" + name);
        assertTrue(r.body().contains("Resource_Modified_Successfully"), r.body());
        assertEquals("10.0.0.2 second", resource(id).get("IPADDRESS") + " " + resource(id).get("RESOURCEDESC"));
        r = DirectWeb.post("/EditResources.do", form.replace("10.0.0.2", "10.0.0.3"));
        assertTrue(r.body().contains("Resource_Modified_Failed"), r.body());
        assertEquals("10.0.0.2", resource(id).get("IPADDRESS"));
    }

    @Test
    void copyResourcesMakesANamedCopyOwnedByTheUser() throws Exception {
        String name = "copy" + System.nanoTime();
        Long id = addResource(name);
        HttpResponse<String> r = DirectWeb.post("/CopyResources.ve", "isAjax=true&numOfCopies=2&accounts=accounts&share=share&RESOURCEID=" + id);
        assertTrue(r.body().contains("\"success\":true"), r.body());
        Long copy = PersistenceHandler.getResourceId(name + " - Copy2", null);
        assertNotNull(copy);
        assertEquals("10.0.0.1 first", resource(copy).get("IPADDRESS") + " " + resource(copy).get("RESOURCEDESC"));
        assertEquals(PersistenceHandler.getUserId("admin"), PersistenceHandler.getObjects("Ptrx_Owner", "RESOURCEID", copy).getFirstValue("Ptrx_Owner", "USERID"));
    }

    /** The bulk dialog's form restricts RDP with the resources' local accounts; a post that does not carry the form's token changes nothing. */
    @Test
    void localAccountRdpIsRestrictedOnlyThroughTheDialogsForm() throws Exception {
        String name = "rdp" + System.nanoTime();
        DirectWeb.post("/AddResourceDetails.do", "isAjax=true&SysType=Windows&DNSName=10.0.0.1&SysDesc=first&dept=IT&location=here&SysName=" + name);
        Long id = PersistenceHandler.getResourceId(name, null);
        HttpResponse<String> page = DirectWeb.get("/BulkRestrictLocalRDP.cc");
        String session = page.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("name='pmpcp' id='pmpcp' value='([^']*)'").matcher(page.body());
        assertTrue(token.find(), page.body());
        String form = "isAjax=true&bulkrestrictlocalrdp=on&RESOURCEID=" + id;
        HttpResponse<String> r = DirectWeb.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(DirectWeb.url("/BulkRestrictLocalRDP.ve")))
            .header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", session)
            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(form)).build());
        assertTrue(r.body().contains("\"success\":false"), r.body());
        assertNotEquals(Boolean.TRUE, resource(id).get("RESTRICT_LOCAL_ACCOUNT_RDP"));
        r = DirectWeb.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(DirectWeb.url("/BulkRestrictLocalRDP.ve")))
            .header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", session)
            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(form + "&pmpcp=" + token.group(1))).build());
        assertTrue(r.body().contains("\"success\":true"), r.body());
        assertEquals(Boolean.TRUE, resource(id).get("RESTRICT_LOCAL_ACCOUNT_RDP"));
    }

    @Test
    void aResourceCustomFieldIsSavedThroughItsView() throws Exception {
        String label = "Owner" + System.nanoTime();
        DirectWeb.post("/CustomizeResource.ve", "isAjax=true&description_char1=who&labelname_char1=" + label);
        assertEquals(label + " who", PersistenceHandler.getObjects("Ptrx_ResCustAtri", "COLUMNNAME", "COLUMN_CHAR1").getFirstValue("Ptrx_ResCustAtri", "LABELNAME")
            + " " + PersistenceHandler.getObjects("Ptrx_ResCustAtri", "COLUMNNAME", "COLUMN_CHAR1").getFirstValue("Ptrx_ResCustAtri", "DESCRIPTION"));
    }

    @Test
    void personalBankAccountsAndContactsAreAddedThroughTheirViews() throws Exception {
        String bank = "bank" + System.nanoTime();
        DirectWeb.post("/AddBank.ve", "isAjax=true&accountNo=12&branch=Main&bank=" + bank);
        assertEquals("Main", PersistenceHandler.getObjects("Ptrx_Banking", "BANK", bank).getFirstValue("Ptrx_Banking", "BRANCH"));
        DirectWeb.post("/AddContact.ve", "isAjax=true&email=j%40x.org&name=" + bank);
        assertEquals("j@x.org", PersistenceHandler.getObjects("Ptrx_Contacts", "NAME", bank).getFirstValue("Ptrx_Contacts", "EMAIL"));
    }

    @Test
    void thePasswordCheckoutViewIsConfigured() throws Exception {
        Long id = addResource("checkout" + System.nanoTime());
        assertNotEquals(404, DirectWeb.get("/PasswordCheckout.cc?RESOURCEID=" + id + "&ACCID=1&PASSWDID=1&ROWID=0").statusCode());
    }
}
