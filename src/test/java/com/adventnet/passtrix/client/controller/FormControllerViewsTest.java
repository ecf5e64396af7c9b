/*
 * Fetches the FormController views as JSON models through DirectWeb and checks their fields after
 * preparing the data they read. Commands and command sets are made through CLICommandsUtil, and
 * their ids are passed to the edit and delete dialogs. The account trash test adds a resource
 * through PMPAPIUtils and tolerates the licence failure that follows the store.
 */
package com.adventnet.passtrix.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.DirectWeb;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

/** The forms and dialogs that FormController answers by view name (server/conf/client-views.xml): their models as JSON. */
class FormControllerViewsTest {

    /**
     * Every model must answer 200, and the body is parsed as a JSON object.
     */
    static JSONObject model(String path) throws Exception {
        HttpResponse<String> r = DirectWeb.get(path);
        assertEquals(200, r.statusCode(), r.body());
        return new JSONObject(r.body());
    }

    @Test
    void trashAndCommandSetDialogsAnswerTheirModels() throws Exception {
        assertEquals("components/user-trash", model("/UserTrash.cc").getString("layoutName"));
        Long adminId = PersistenceHandler.getUserId("admin");
        // The admin's own user id is passed as TRASHID, and the restore model lists that user by
        // name.
        assertEquals("admin", model("/RestoreUser.cc?TRASHID=" + adminId).getJSONArray("user").getJSONObject(0).getString("name"));

        Properties cmd = new Properties();
        cmd.put("name", "who" + System.nanoTime());
        cmd.put("cmd", "whoami");
        cmd.put("prompt", "$");
        // addCommand answers a map whose id entry is the new command's id; it is turned into a
        // string for the set and the URLs.
        String cmdId = String.valueOf(CLICommandsUtil.addCommand(cmd).get("id"));
        Properties set = new Properties();
        String setName = "set" + System.nanoTime();
        set.put("setName", setName);
        set.put("desc", "d");
        // resetCmds takes an array of command ids, here only the new command, which becomes the
        // set's reset sequence.
        set.put("resetCmds", new String[] { cmdId });
        String setId = String.valueOf(CLICommandsUtil.addCommandSequence(set).get("id"));

        JSONObject edit = model("/EditCmdSet.cc?setId=" + setId);
        assertEquals(setName, edit.getString("setName"));
        assertEquals("whoami", edit.getJSONArray("resetSequence").getJSONObject(0).getString("cmdString"));
        JSONObject delete = model("/ShowDeletCmdDialouge.cc?cmd_id=" + cmdId);
        // The command belongs to a set, so the delete dialog marks it as not deletable and names
        // that set.
        assertTrue(delete.getBoolean("isCmdCanNotDelete"));
        assertEquals(setName, delete.getJSONArray("names").getString(0));
        // No timeout was given when the command was added, and the edit model reports 5.
        assertEquals("5", model("/EditCmd.cc?cmd_id=" + cmdId).getString("timeout"));
    }

    @Test
    void aDeletedCommandSetIsNoLongerMappedToItsAccounts() throws Exception {
        FirstStart.run();
        Properties set = new Properties();
        set.put("setName", "gone" + System.nanoTime());
        set.put("desc", "d");
        set.put("resetCmds", new String[0]);
        Long setId = (Long) CLICommandsUtil.addCommandSequence(set).get("id");
        // The nanoTime value serves as both the account id list and the single account id, without
        // any account row being stored.
        Long accountId = System.nanoTime();
        CLICommandsUtil.editAccountForCmdSet(new Long[] { accountId }, accountId, setId);

        assertTrue(CLICommandsUtil.delete(new Long[] { setId }, false));
        // After the set is deleted, the account's set id reads back as 0.
        assertEquals(0L, CLICommandsUtil.getSetIdByAccId(accountId));
    }

    @Test
    void accountTrashDialogNamesTheAccounts() throws Exception {
        FirstStart.run();
        String res = "trash" + System.nanoTime();
        try {
            PMPAPIUtils.addResource(res, "root", "S3cret-Pass1", "Linux", "notes", "127.0.0.1", "admin");
        } catch (LinkageError stopAtLicence) {
            // the resource and account are stored before the licence is asked
        }
        // The lookup works only if the resource and account were stored before the LinkageError.
        Long accountId = PersistenceHandler.getAccountId(PersistenceHandler.getResourceId(res, null), "root");
        JSONObject restore = model("/RestoreResources.cc?TRASHID=" + accountId);
        assertEquals("AccountRestore", restore.getString("view"));
        assertEquals("root", restore.getJSONArray("data").getJSONObject(0).getString("name"));
        Long resourceId = PersistenceHandler.getResourceId(res, null);
        // The resource id, not the account id, is what the delete dialog takes as TRASHID.
        JSONObject delete = model("/DeleteTrashResources.cc?ACTION_SOURCE=Trash&TRASHID=" + resourceId);
        assertEquals(res, delete.getJSONArray("data").getJSONObject(0).getString("name"));
    }
}
