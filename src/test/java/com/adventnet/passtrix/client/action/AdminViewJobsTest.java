/*
 * Posts form bodies to the admin views (.ve) through DirectWeb, as their forms would, then reads
 * the stored rows back through PersistenceHandler, ResourceUtils and PMPUtils to check what each
 * post changed. start runs once before all tests and fills the shared policy field used by every
 * user and group the tests create. It also makes sure the admin has a default resource group.
 * Requests that reach the product-model check are expected to fail with 500, and assertLicenceStop
 * recognises that end; AdminPagesTest reuses it.
 */
package com.adventnet.passtrix.client.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.utils.PMPAPIUtils;

/** The administration jobs of users, groups, roles and policies, posted to their views as their forms post them. */
class AdminViewJobsTest {

    /**
     * The policy name given to every created user and group; set in start, so every test depends
     * on start having run first.
     */
    static String policy;

    @BeforeAll
    static void start() throws Exception {
        // Called only for its effect; the returned URL is dropped before FirstStart.policy() runs.
        DirectWeb.url("/");
        policy = FirstStart.policy();
        // the administrator's own resource group, which the start makes with the administrator
        Long admin = PersistenceHandler.getUserId("admin");
        // Added only when missing, so a rerun, or another class that already made the group, does
        // not add a second default group.
        if (PersistenceHandler.getDefaultGroupId(admin) == null) {
            PersistenceHandler.addGroup("Default Group", "", policy, admin, 0L, 0L);
        }
    }

    /**
     * Values such as the policy name or a criteria column containing @ are URL-encoded so they
     * survive in a form body; UTF-8 is used and a space becomes +.
     */
    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * Finds the rows of table whose keyColumn equals key and returns column from the first of
     * them; used to read back what a post stored.
     */
    static Object value(String table, String keyColumn, Object key, String column) throws Exception {
        return PersistenceHandler.getObjects(table, keyColumn, key).getFirstValue(table, column);
    }

    @Test
    void theRolesOfTwoUsersChangeThroughChangeRoles() throws Exception {
        String a = FirstStart.user("ra" + System.nanoTime(), policy);
        String b = FirstStart.user("rb" + System.nanoTime(), policy);
        // Each role parameter lists the users to move into that role, and repeating the parameter
        // name carries several users in one post.
        DirectWeb.post("/ChangeRoles.ve", "Admin=" + a + "&Admin=" + b);
        assertEquals("Administrator", PersistenceHandler.getRoleName(PersistenceHandler.getUserId(a)));
        assertEquals("Administrator", PersistenceHandler.getRoleName(PersistenceHandler.getUserId(b)));
        // The later post names only b, so only b changes; a keeps Administrator, showing the view
        // changes only the users it is given.
        DirectWeb.post("/ChangeRoles.ve", "PasswordUser=" + b);
        assertEquals("Administrator", PersistenceHandler.getRoleName(PersistenceHandler.getUserId(a)));
        assertEquals("Password User", PersistenceHandler.getRoleName(PersistenceHandler.getUserId(b)));
    }

    @Test
    void aUserGroupIsAddedAndEditedThroughItsDialogs() throws Exception {
        String name = "ug" + System.nanoTime();
        HttpResponse<String> r = DirectWeb.post("/AddUserGroupDialog.ve", "group=" + name + "&desc=first");
        // The dialog's answer starts with the new group's id on its first line; trim removes
        // surrounding whitespace so Long.valueOf can parse it.
        Long groupId = Long.valueOf(r.body().split("\n")[0].trim());
        assertEquals(name, value("Ptrx_UserGroup", "USERGROUPID", groupId, "GROUPNAME"));
        // the same name again is refused
        DirectWeb.post("/AddUserGroupDialog.ve", "group=" + name + "&desc=again");
        assertEquals(1, PersistenceHandler.getRowCount("Ptrx_UserGroup", "GROUPNAME", name));

        // operation=edit together with GROUPID renames the existing group to name + b instead of
        // adding a new one.
        DirectWeb.post("/AddUserGroupDialog.ve", "operation=edit&GROUPID=" + groupId + "&group=" + name + "b&desc=second");
        assertEquals(name + "b", value("Ptrx_UserGroup", "USERGROUPID", groupId, "GROUPNAME"));

        String member = FirstStart.user("um" + System.nanoTime(), policy);
        Long memberId = PersistenceHandler.getUserId(member);
        // This post renames the group to name + c and sets its members to the one USERID given, so
        // the member list must become exactly [memberId].
        DirectWeb.post("/EditUserGroups.ve", "GROUPID=" + groupId + "&group=" + name + "c&desc=third&USERID=" + memberId);
        assertEquals(name + "c", value("Ptrx_UserGroup", "USERGROUPID", groupId, "GROUPNAME"));
        assertEquals(List.of(memberId), ResourceUtils.getUserGroupMembers(groupId));
        // the group's members as the dialog of its users lists them
        String members = DirectWeb.get("/UserGroupAssociateView.cc?TYPE=associated&GROUPID=" + groupId).body();
        assertTrue(members.contains(member), members);
    }

    @Test
    void aResourceGroupIsAddedAndEditedThroughItsDialogUpToTheLicenceCheck() throws Exception {
        String name = "rg" + System.nanoTime();
        // the group is stored, then its access policy asks the licence for the product model
        assertEquals(500, DirectWeb.post("/AddResourceGroupDialog.ve", "operation=add&group=" + name + "&desc=d&Rule=" + enc(policy) + "&Parent=0").statusCode());
        // The 500 comes after the group row is written, so the group can still be found by its
        // name and then edited.
        Long groupId = (Long) value("Ptrx_ResourceGroup", "GROUPNAME", name, "GROUPID");
        // The edit also ends in 500, yet the rename to name + b is already stored, as the next
        // check shows.
        assertEquals(500, DirectWeb.post("/AddResourceGroupDialog.ve", "operation=edit&GROUPID=" + groupId + "&group=" + name + "b&desc=d2&Rule=" + enc(policy) + "&Parent=0").statusCode());
        assertEquals(name + "b", value("Ptrx_ResourceGroup", "GROUPID", groupId, "GROUPNAME"));
    }

    @Test
    void aCriteriaGroupIsEditedAndAGroupTransferred() throws Exception {
        Long admin = PersistenceHandler.getUserId("admin");
        String name = "cg" + System.nanoTime();
        // The group starts with one criterion, RESOURCENAME contains web, joined by and.
        Long groupId = PersistenceHandler.addGroup(name, "d", policy, admin, 0L, 0L);
        PersistenceHandler.addGroupByCriteria(groupId, new ArrayList<>(List.of("Ptrx_Resource@RESOURCENAME")), new ArrayList<>(List.of("contains")),
            new ArrayList<>(List.of("web")), "and");
        // len=1 goes with one set of numbered fields, condition_1, operator_1 and valuefield_1,
        // here RESOURCENAME contains db, joined by or.
        DirectWeb.post("/EditCriteriaGroups.ve", "GROUPID=" + groupId + "&group=" + name + "&desc=d&RuleCriteria=" + enc(policy)
            + "&len=1&Parent=0&andor=or&condition_1=" + enc("Ptrx_Resource@RESOURCENAME") + "&operator_1=contains&valuefield_1=db");
        // Only db remains, so the post replaced the old web criterion rather than adding to it.
        assertEquals(List.of("db"), PersistenceHandler.getCriteriaValue(groupId));

        String plain = "tg" + System.nanoTime();
        Long plainId = PersistenceHandler.addGroup(plain, "d", policy, admin, 0L, 0L);
        Long newOwner = PersistenceHandler.getUserId(FirstStart.user("to" + System.nanoTime(), policy));
        // A plain group created by the admin changes its owner to NEW_OWNER.
        DirectWeb.post("/TransferGroup.ve", "GROUPID=" + plainId + "&NEW_OWNER=" + newOwner);
        assertEquals(newOwner, PMPUtils.getGroupOwnerID(plainId));
        // a criteria group is not transferred
        DirectWeb.post("/TransferGroup.ve", "GROUPID=" + groupId + "&NEW_OWNER=" + newOwner);
        assertEquals(admin, PMPUtils.getGroupOwnerID(groupId));
    }

    /**
     * Builds a password rule's form: length 8 to 20 with mixed case, at least one lower-case
     * letter, one upper-case letter and one number, and no special characters. The rule remembers
     * 3 old passwords and sets expiry to 30. beginChar and charsNotAllowed are sent blank.
     */
    static String rule(String name) {
        return "name=" + name + "&desc=d&minLength=8&maxLength=20&mixedCase=true&reqSpl=false&allowNumber=true&noOfLower=1&noOfUpper=1"
            + "&noOfNum=1&noOfSpl=0&allowLogin=false&beginChar=&noOfOld=3&expirydate=30&charsNotAllowed=";
    }

    @Test
    void aPasswordRuleIsAddedAndEdited() throws Exception {
        String name = "pr" + System.nanoTime();
        DirectWeb.post("/AddRule.ve", rule(name));
        Long ruleId = (Long) value("AaaPasswordRule", "NAME", name, "PASSWDRULE_ID");

        // EditRule takes the rule's id and its current name as policy, then the whole form again
        // under the name name + b, with minLength raised from 8 to 10 by text replacement.
        DirectWeb.post("/EditRule.ve", "ID=" + ruleId + "&policy=" + name + "&" + rule(name + "b").replace("minLength=8", "minLength=10"));
        assertEquals(name + "b", PersistenceHandler.getRuleName(ruleId));
        // MIN_LENGTH is compared as text so the check holds whatever numeric type the column
        // returns.
        assertEquals("10", String.valueOf(value("AaaPasswordRule", "PASSWDRULE_ID", ruleId, "MIN_LENGTH")));
    }

    @Test
    void thePolicyPageListsThePoliciesByNameOnce() throws Exception {
        String name = "pl" + System.nanoTime();
        DirectWeb.post("/AddRule.ve", rule(name));
        HttpResponse<String> r = DirectWeb.get("/PasswordPolicy.cc?_PL=1000");
        assertEquals(200, r.statusCode(), r.body());
        String page = r.body();
        // the page shows the policies' table PasswordRule once, each policy by name with its ViewRule.cc link, and runs to its end
        assertEquals(page.indexOf("id=\"PasswordRule_TABLE\""), page.lastIndexOf("id=\"PasswordRule_TABLE\""), page);
        // Both the first-start policy and this test's rule must appear as link texts in this one
        // response.
        assertTrue(page.indexOf("PasswordRule_TABLE") > 0 && page.contains(">" + FirstStart.policy() + "</a>") && page.contains(">" + name + "</a>"), page);
        assertTrue(page.contains("/ViewRule.cc?RULEID=" + value("AaaPasswordRule", "NAME", name, "PASSWDRULE_ID")) && page.trim().endsWith("</table>"), page);
    }

    /** The request ended where the code asked the licence for the product model (its first ask, or a later one in this JVM). */
    static void assertLicenceStop(HttpResponse<String> r) {
        assertEquals(500, r.statusCode());
        // Either text is accepted: the first failure reports the missing product model, and once
        // that class failed to initialise, later requests in the same JVM fail with the Could not
        // initialize class message instead.
        assertTrue(r.body().contains("Cannot determine the Product Model") || r.body().contains("Could not initialize class com.adventnet.passtrix."), r.body());
    }

    @Test
    void sharingAResourceWithAUserOrAUserGroupRunsThroughItsViewsUpToTheLicenceCheck() throws Exception {
        String res = "sh" + System.nanoTime();
        try {
            PMPAPIUtils.addResource(res, "root", "S3cret-Pass1", "Linux", "notes", "127.0.0.1", "admin");
        } catch (LinkageError stopAtLicence) {
            // the resource is stored before the report schedules ask the licence for the product model
        }
        Long resourceId = PersistenceHandler.getResourceId(res, null);
        Long userId = PersistenceHandler.getUserId(FirstStart.user("su" + System.nanoTime(), policy));
        // the dialogs stop at the sharing settings, before they hand out the form's token
        assertLicenceStop(DirectWeb.get("/ResourceToUserShare.cc?param=resourceUserShare&RESOURCEID=" + resourceId));
        assertLicenceStop(DirectWeb.get("/ResourceToUserGroupShare.cc?param=resourceUserGroupShare&RESOURCEID=" + resourceId));
        // the users' table of the share dialog stops at the edition; its read-only share, without the dialog's token, is refused
        assertLicenceStop(DirectWeb.get("/ResourceToUserSharedFilterTable.ec?OPERATIONTYPE=resourceUserShare&RESOURCEID=" + resourceId));
        // Without the dialog's token the JSP answers with AuditConstants.accessForbidden; the next
        // check finds no Ptrx_ResourceUser row, so nothing was shared.
        assertEquals(AuditConstants.accessForbidden, DirectWeb.post("/jsp/xmlhttp/ShareAjaxResponse.jsp",
            "RequestType=RESOURCE_TO_USER_SHARE_RO_ACTION&FILTER=ALLUSERS&RESOURCEID=" + resourceId + "&USER_ID=" + userId).body().trim());
        assertTrue(PersistenceHandler.getObjects("Ptrx_ResourceUser", "RESOURCEID", resourceId).isEmpty());
    }
}
