/*
 * Data access and execution for custom CLI password resets. The static helpers row, rows and value
 * read rows by one column and turn persistence errors into IllegalStateException, so the getters
 * need no throws clause. The change methods build DataObjects, hand them to PersistenceHandler and
 * return JSON with status and message. Sets are saved before their sequences so the generated
 * CMDSET_ID can go into each sequence row, and deletion removes sequence and mapping rows before
 * the rows they point to. executeCLICommand and send run a stored command on an open CLISession
 * and answer follow-up prompts.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The custom CLI password reset ("CustomCli" sync type): commands (Ptrx_Commands: NAME, COMMAND,
 * PROMPT, TIMEOUT in seconds), command sets (Ptrx_Command_Set) holding a reset sequence (TYPE 0) and
 * a verify sequence (TYPE 1) of commands (Ptrx_Command_Sequence, in SEQ_ORDER), the sets offered for
 * a resource type (Ptrx_ResTypeCommandSet) and the set chosen for an account (Ptrx_AccountCommandSet;
 * 0 when none is mapped). Commands and sets shipped with the product (ISDEFAULT) are not edited.
 */
public class CLICommandsUtil
{
    private static final Logger LOG = Logger.getLogger(CLICommandsUtil.class.getName());

    /**
     * Table names shared by every query here; columns are named by string at each use.
     */
    static final String CMD = "Ptrx_Commands";
    static final String SET = "Ptrx_Command_Set";
    static final String SEQ = "Ptrx_Command_Sequence";
    static final String TYPESET = "Ptrx_ResTypeCommandSet";
    static final String ACCSET = "Ptrx_AccountCommandSet";

    public static boolean isCustomCli(String syncType)
    {
        // The match ignores case, and null gives false.
        return "CustomCli".equalsIgnoreCase(syncType);
    }

    // ------------------------------------------------------------------ reads that callers use without a throws clause

    static Row row(String table, String column, Object value)
    {
        try {
            // The fourth argument makes NAME lookups case-insensitive and all other columns
            // case-sensitive, and only the first matching row is returned; a failed query surfaces
            // as IllegalStateException carrying the original cause.
            DataObject d = PersistenceHandler.getObjects(table, new Criteria(new Column(table, column), value, QueryConstants.EQUAL, !"NAME".equals(column)));
            return d.containsTable(table) ? d.getFirstRow(table) : null;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    static List<Row> rows(String table, Criteria criteria)
    {
        // Builds the list from the DataObject's rows; callers pass a null criteria to read the
        // whole table.
        List<Row> list = new ArrayList<Row>();
        try {
            DataObject d = PersistenceHandler.getObjects(table, criteria);
            for (Iterator it = d.getRows(table); it.hasNext();) {
                list.add((Row) it.next());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return list;
    }

    static Object value(String table, String keyColumn, Object key, String column)
    {
        // A null key skips the query, and a missing row or column value gives null.
        Row r = key == null ? null : row(table, keyColumn, key);
        return r == null ? null : r.get(column);
    }

    public static String getCmdName(Long cmdId)
    {
        // Lookups by CMD_ID are exact; an unknown id gives null.
        return (String) value(CMD, "CMD_ID", cmdId, "NAME");
    }

    public static Long getCmdId(String cmdName)
    {
        // The lookup is by NAME, so case is ignored: Reset and reset find the same command.
        return (Long) value(CMD, "NAME", cmdName, "CMD_ID");
    }

    public static String getSetName(Long setId)
    {
        return (String) value(SET, "CMDSET_ID", setId, "NAME");
    }

    public static String getCmdSetName(Long setId)
    {
        return getSetName(setId);
    }

    public static String getDescription(Long setId)
    {
        return (String) value(SET, "CMDSET_ID", setId, "DESCRIPTION");
    }

    /** The id of the command set of that name (case-insensitive), or null. */
    public static Long getCommentSetId(String setName)
    {
        return (Long) value(SET, "NAME", setName, "CMDSET_ID");
    }

    public static Long getCmdSetId(String setName)
    {
        return getCommentSetId(setName);
    }

    public static boolean isDefaultCmd(Long cmdId)
    {
        // A missing command or a null flag counts as not default.
        return Boolean.TRUE.equals(value(CMD, "CMD_ID", cmdId, "ISDEFAULT"));
    }

    public static boolean isDefaultCmdSet(Long setId)
    {
        // The same rule applies to sets.
        return Boolean.TRUE.equals(value(SET, "CMDSET_ID", setId, "ISDEFAULT"));
    }

    /** Whether the command keeps the given command text and prompt (an edit that leaves them needs no uniqueness check). */
    public static boolean isPrevCmdPrmtIsSame(Long cmdId, String cmd, String prompt)
    {
        Row r = row(CMD, "CMD_ID", cmdId);
        // A missing command gives false.
        return r != null && eq(r.get("COMMAND"), cmd) && eq(r.get("PROMPT"), prompt);
    }

    static boolean eq(Object a, String b)
    {
        // Compares trimmed string forms, so a stored " passwd" equals "passwd "; null matches only
        // null.
        return a == null ? b == null : b != null && String.valueOf(a).trim().equals(b.trim());
    }

    /** Whether some command already has this command text and prompt. */
    public static boolean isCmdPromptExists(String cmd, String prompt)
    {
        // Scans every command row, so the cost grows with the table.
        for (Row r : rows(CMD, null)) {
            if (eq(r.get("COMMAND"), cmd) && eq(r.get("PROMPT"), prompt)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject commandJson(Row r) throws JSONException
    {
        JSONObject o = new JSONObject();
        o.put("cmdId", r.get("CMD_ID"));
        o.put("cmdName", r.get("NAME"));
        o.put("cmdString", r.get("COMMAND"));
        o.put("prompt", r.get("PROMPT"));
        // The key is TimeOut here, unlike cmdTimeout in getCommand; a null ISDEFAULT gives
        // isDefault false.
        o.put("TimeOut", r.get("TIMEOUT"));
        o.put("desc", r.get("DESCRIPTION"));
        o.put("isDefault", Boolean.TRUE.equals(r.get("ISDEFAULT")));
        return o;
    }

    /** Every command, or null when there is none. */
    public static JSONArray getAllCommands() throws JSONException
    {
        JSONArray a = new JSONArray();
        for (Row r : rows(CMD, null)) {
            a.put(commandJson(r));
        }
        // Callers must handle null rather than an empty array.
        return a.length() == 0 ? null : a;
    }

    /** cmdName, cmdString, cmdPrompt, cmdTimeout, cmdDesc of the command. */
    public static Map<String, String> getCommand(long cmdId)
    {
        Map<String, String> m = new HashMap<String, String>();
        // An unknown id gives an empty map; the timeout becomes a string, or null when it is
        // unset.
        Row r = row(CMD, "CMD_ID", Long.valueOf(cmdId));
        if (r != null) {
            m.put("cmdName", (String) r.get("NAME"));
            m.put("cmdString", (String) r.get("COMMAND"));
            m.put("cmdPrompt", (String) r.get("PROMPT"));
            m.put("cmdTimeout", r.get("TIMEOUT") == null ? null : String.valueOf(r.get("TIMEOUT")));
            m.put("cmdDesc", (String) r.get("DESCRIPTION"));
        }
        return m;
    }

    /**
     * The reset (type 0) or verify (type 1) sequence of the set in order: each command with its
     * seqId; null when the set does not exist.
     */
    public static JSONArray getCmdSequence(Long setId, int type) throws JSONException
    {
        // A set that exists but has no commands of that type gives an empty array, not null.
        if (setId == null || row(SET, "CMDSET_ID", setId) == null) {
            return null;
        }
        List<Row> seq = rows(SEQ, new Criteria(new Column(SEQ, "CMDSET_ID"), setId, QueryConstants.EQUAL).and(new Criteria(new Column(SEQ, "TYPE"), Integer.valueOf(type), QueryConstants.EQUAL)));
        // Sorting by SEQ_ORDER gives the order addSequence saved; a missing order counts as 0.
        seq.sort((a, b) -> Integer.compare(order(a), order(b)));
        JSONArray a = new JSONArray();
        for (Row s : seq) {
            Row c = row(CMD, "CMD_ID", s.get("CMD_ID"));
            // A sequence row whose command no longer exists is skipped.
            if (c != null) {
                JSONObject o = commandJson(c);
                o.put("seqId", s.get("SEQ_ID"));
                a.put(o);
            }
        }
        return a;
    }

    static int order(Row r)
    {
        Object o = r.get("SEQ_ORDER");
        return o == null ? 0 : ((Number) o).intValue();
    }

    /** setId, setName, desc of the sets the criteria selects. */
    public static JSONArray getAllCmdSets(Criteria criteria) throws JSONException
    {
        JSONArray a = new JSONArray();
        // A null criteria selects every set.
        for (Row r : rows(SET, criteria)) {
            JSONObject o = new JSONObject();
            o.put("setId", r.get("CMDSET_ID"));
            o.put("setName", r.get("NAME"));
            o.put("desc", r.get("DESCRIPTION"));
            a.put(o);
        }
        return a;
    }

    /** The ids of the command sets offered for the resource type. */
    public static String[] getCmdSetsByOsId(Long osId)
    {
        List<String> ids = new ArrayList<String>();
        for (Row r : rows(TYPESET, new Criteria(new Column(TYPESET, "OSID"), osId, QueryConstants.EQUAL))) {
            // Ids come back as strings, which is how updateResourceTypeSetIds compares them.
            ids.add(String.valueOf(r.get("CMDSET_ID")));
        }
        return ids.toArray(new String[0]);
    }

    /** The names of the sets whose sequences use the command; null when none does. */
    public static String[] isCmdAssaginedToAnyCmdSets(String cmdId)
    {
        List<String> names = new ArrayList<String>();
        // cmdId must be numeric or Long.valueOf throws NumberFormatException; each set name is
        // listed once, even when the command appears in both sequences or several times.
        for (Row r : rows(SEQ, new Criteria(new Column(SEQ, "CMD_ID"), Long.valueOf(cmdId), QueryConstants.EQUAL))) {
            String name = getSetName((Long) r.get("CMDSET_ID"));
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    /** The names of the resource types that offer the set; null when none does. */
    public static String[] isCmdSetAssaignedToAnyResourceType(String setId)
    {
        List<String> names = new ArrayList<String>();
        for (Row r : rows(TYPESET, new Criteria(new Column(TYPESET, "CMDSET_ID"), Long.valueOf(setId), QueryConstants.EQUAL))) {
            // The type's name comes from OPERATINGSYSTEM of Ptrx_ResourceSystem, matched by OSID.
            Object name = value("Ptrx_ResourceSystem", "OSID", r.get("OSID"), "OPERATINGSYSTEM");
            if (name != null && !names.contains(name)) {
                names.add((String) name);
            }
        }
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    /** The command set chosen for the account, 0 when none is mapped, null when it was never set. */
    public static Long getSetIdByAccId(Long accountId)
    {
        // A missing row gives null; an account whose set was deleted or whose resource left
        // CustomCli gives 0.
        return (Long) value(ACCSET, "ACCOUNTID", accountId, "CMDSET_ID");
    }

    // ------------------------------------------------------------------ changes

    static JSONObject result(boolean status, String message) throws JSONException
    {
        // Builds the status and message object that every change method returns; the methods that
        // create a row add its id.
        JSONObject json = new JSONObject();
        json.put("status", status);
        json.put("message", message);
        return json;
    }

    static Integer timeout(String value)
    {
        // A blank or null timeout becomes 5 seconds; text that is not a number throws
        // NumberFormatException.
        return value == null || value.trim().isEmpty() ? Integer.valueOf(5) : Integer.valueOf(value.trim());
    }

    /** A new command from name, cmd, prompt, timeout (seconds) and desc. */
    public static JSONObject addCommand(Properties prop) throws Exception
    {
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row(CMD);
        // Values are stored as given; nothing here checks the name or the command and prompt for
        // uniqueness.
        r.set("NAME", prop.getProperty("name"));
        r.set("COMMAND", prop.getProperty("cmd"));
        r.set("PROMPT", prop.getProperty("prompt"));
        r.set("TIMEOUT", timeout(prop.getProperty("timeout")));
        r.set("DESCRIPTION", prop.getProperty("desc"));
        // Commands added here are never marked default.
        r.set("ISDEFAULT", Boolean.FALSE);
        d.addRow(r);
        d = PersistenceHandler.addDOInPersistence(d);
        JSONObject json = result(true, "");
        // CMD_ID is read back from the DataObject the persistence call returns, which holds the
        // generated id.
        json.put("id", d.getFirstValue(CMD, "CMD_ID"));
        return json;
    }

    /** The command cmdId with the new name, cmd, prompt, timeout and desc. */
    public static JSONObject editCommand(Properties prop) throws Exception
    {
        // cmdId must be numeric; an unknown id gives status false and changes nothing.
        Long cmdId = Long.valueOf(prop.getProperty("cmdId"));
        DataObject d = PersistenceHandler.getObjects(CMD, "CMD_ID", cmdId);
        if (!d.containsTable(CMD)) {
            return result(false, "No such command");
        }
        Row r = d.getFirstRow(CMD);
        r.set("NAME", prop.getProperty("name"));
        r.set("COMMAND", prop.getProperty("cmd"));
        r.set("PROMPT", prop.getProperty("prompt"));
        r.set("TIMEOUT", timeout(prop.getProperty("timeout")));
        r.set("DESCRIPTION", prop.getProperty("desc"));
        d.updateRow(r);
        PersistenceHandler.update(d);
        return result(true, "");
    }

    static void addSequence(DataObject d, Long setId, int type, String[] cmdIds) throws Exception
    {
        // A null array adds nothing, and blank entries are skipped.
        if (cmdIds == null) {
            return;
        }
        // The order counts only non-blank ids: ["3", "", "7"] gives command 3 order 0 and command
        // 7 order 1, so no gaps appear.
        int order = 0;
        for (String id : cmdIds) {
            if (id == null || id.trim().isEmpty()) {
                continue;
            }
            Row s = new Row(SEQ);
            s.set("CMDSET_ID", setId);
            s.set("CMD_ID", Long.valueOf(id.trim()));
            s.set("TYPE", Integer.valueOf(type));
            s.set("SEQ_ORDER", Integer.valueOf(order++));
            d.addRow(s);
        }
    }

    /** A new command set setName (desc) with its reset (resetCmds) and verify (verifyCmds) command ids in order. */
    public static JSONObject addCommandSequence(Properties prop) throws Exception
    {
        // The set is persisted first because every sequence row needs its generated id; the arrays
        // are read with get, since getProperty returns only String values.
        Long setId = addSet((String) prop.get("setName"), (String) prop.get("desc"));
        DataObject d = PersistenceHandler.getNewDO();
        // A missing array adds no sequence of that type.
        addSequence(d, setId, 0, (String[]) prop.get("resetCmds"));
        addSequence(d, setId, 1, (String[]) prop.get("verifyCmds"));
        PersistenceHandler.addDOInPersistence(d);
        JSONObject json = result(true, "");
        json.put("id", setId);
        return json;
    }

    static Long addSet(String name, String desc) throws Exception
    {
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row(SET);
        r.set("NAME", name);
        r.set("DESCRIPTION", desc);
        r.set("ISDEFAULT", Boolean.FALSE);
        d.addRow(r);
        // Returns the CMDSET_ID generated on insert.
        return (Long) PersistenceHandler.addDOInPersistence(d).getFirstValue(SET, "CMDSET_ID");
    }

    /** The set setId renamed (name, desc) with its sequences replaced by the command ids of newResetSeq and newVerifySeq. */
    public static JSONObject editcmdSet(Properties prop) throws Exception
    {
        // setId must be stored in prop as a Long object, not as text, or the cast fails.
        Long setId = (Long) prop.get("setId");
        DataObject d = PersistenceHandler.getObjects(SET, "CMDSET_ID", setId);
        if (!d.containsTable(SET)) {
            return result(false, "No such command set");
        }
        Row r = d.getFirstRow(SET);
        r.set("NAME", prop.getProperty("name"));
        // A missing desc leaves the description as it was, while the name is always overwritten.
        if (prop.get("desc") != null) {
            r.set("DESCRIPTION", prop.get("desc"));
        }
        d.updateRow(r);
        PersistenceHandler.update(d);
        // All old sequence rows of the set are deleted and rebuilt, so orders restart at 0 for
        // both types.
        PersistenceHandler.delete(new Criteria(new Column(SEQ, "CMDSET_ID"), setId, QueryConstants.EQUAL));
        DataObject seq = PersistenceHandler.getNewDO();
        addSequence(seq, setId, 0, (String[]) prop.get("newResetSeq"));
        addSequence(seq, setId, 1, (String[]) prop.get("newVerifySeq"));
        // The new sequences go in a fresh DataObject after the delete has run.
        PersistenceHandler.addDOInPersistence(seq);
        return result(true, "");
    }

    /** A copy of the set, with its sequences, named "Copy of <name>" (numbered when taken). */
    public static JSONObject duplicateCmdSet(Long setId) throws Exception
    {
        String name = getSetName(setId);
        if (name == null) {
            return result(false, "No such command set");
        }
        String copy = "Copy of " + name;
        // For a set named Reset the copy is Copy of Reset, or Copy of Reset (2) if that name is
        // taken, then (3) and so on; names compare case-insensitively.
        for (int i = 2; getCommentSetId(copy) != null; i++) {
            copy = "Copy of " + name + " (" + i + ")";
        }
        Long newId = addSet(copy, getDescription(setId));
        DataObject d = PersistenceHandler.getNewDO();
        // Both sequence types are copied with their orders, while resource type and account
        // mappings stay with the original set.
        for (Row s : rows(SEQ, new Criteria(new Column(SEQ, "CMDSET_ID"), setId, QueryConstants.EQUAL))) {
            Row n = new Row(SEQ);
            n.set("CMDSET_ID", newId);
            n.set("CMD_ID", s.get("CMD_ID"));
            n.set("TYPE", s.get("TYPE"));
            n.set("SEQ_ORDER", s.get("SEQ_ORDER"));
            d.addRow(n);
        }
        PersistenceHandler.addDOInPersistence(d);
        JSONObject json = result(true, "");
        json.put("id", newId);
        return json;
    }

    /** Deletes the commands (isCmd) or the command sets with their sequences and mappings. */
    public static boolean delete(Long[] ids, boolean isCmd)
    {
        // Null or empty ids change nothing and give false.
        if (ids == null || ids.length == 0) {
            return false;
        }
        try {
            if (isCmd) {
                // Sequence rows using the commands are deleted first, so no sequence keeps a
                // missing command.
                PersistenceHandler.delete(new Criteria(new Column(SEQ, "CMD_ID"), ids, QueryConstants.IN));
                PersistenceHandler.delete(new Criteria(new Column(CMD, "CMD_ID"), ids, QueryConstants.IN));
            } else {
                // Accounts mapped to a deleted set are kept but set to 0, meaning no set, before
                // the set rows are removed.
                DataObject acc = PersistenceHandler.getObjects(ACCSET, new Criteria(new Column(ACCSET, "CMDSET_ID"), ids, QueryConstants.IN));
                for (Iterator it = acc.getRows(ACCSET); it.hasNext();) {
                    Row r = (Row) it.next();
                    r.set("CMDSET_ID", Long.valueOf(0));
                    acc.updateRow(r);
                }
                PersistenceHandler.update(acc);
                PersistenceHandler.delete(new Criteria(new Column(SEQ, "CMDSET_ID"), ids, QueryConstants.IN));
                PersistenceHandler.delete(new Criteria(new Column(TYPESET, "CMDSET_ID"), ids, QueryConstants.IN));
                PersistenceHandler.delete(new Criteria(new Column(SET, "CMDSET_ID"), ids, QueryConstants.IN));
            }
            return true;
        } catch (Exception e) {
            // Any failure is logged and gives false; deletions already made are not undone here.
            LOG.log(Level.INFO, e.getMessage(), e);
            return false;
        }
    }

    /** Maps the accounts of the resource to the command set. */
    public static JSONObject editAccountForCmdSet(Long[] accIds, Long resourceId, Long setId) throws JSONException
    {
        try {
            for (Long accId : accIds) {
                // Each account's old mapping is deleted before the new row is added, so an account
                // has one mapping.
                PersistenceHandler.delete(ACCSET, "ACCOUNTID", accId);
                DataObject d = PersistenceHandler.getNewDO();
                Row r = new Row(ACCSET);
                r.set("ACCOUNTID", accId);
                r.set("RESOURCEID", resourceId);
                r.set("CMDSET_ID", setId);
                d.addRow(r);
                PersistenceHandler.addDOInPersistence(d);
            }
            // The success message is looked up through I18NUtil with "Command set" as its
            // argument.
            return result(true, I18NUtil.getMsg("java.CustomCli.cmdSet.edit", new String[] {"Command set"}));
        } catch (Exception e) {
            LOG.log(Level.INFO, e.getMessage(), e);
            // On failure, the exception's message goes back as the message, and it may be null.
            return result(false, e.getMessage());
        }
    }

    /** The resource's accounts lose their command set (0): its sync type is no longer CustomCli. */
    public static void changeSetIdInAccountTo0(Long resourceId) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects(ACCSET, "RESOURCEID", resourceId);
        // Rows are kept with 0 rather than deleted, so getSetIdByAccId gives 0, not null, for
        // these accounts.
        for (Iterator it = d.getRows(ACCSET); it.hasNext();) {
            Row r = (Row) it.next();
            r.set("CMDSET_ID", Long.valueOf(0));
            d.updateRow(r);
        }
        PersistenceHandler.update(d);
    }

    public static void removeCmdSetsForResourceType(Long osId) throws Exception
    {
        // Removes every set offered for the type; the sets themselves stay.
        PersistenceHandler.delete(TYPESET, "OSID", osId);
    }

    /** The reset plugin chosen for the resource type is dropped. */
    public static void removePluginMapping(Long osId) throws Exception
    {
        PersistenceHandler.delete("Ptrx_ResTypePluginMapping", "OSID", osId);
    }

    /** The resource type offers these command sets (ids), added to those it has. */
    public static void updateResourceTypeSetIds(String[] setIds, Long osId) throws Exception
    {
        // The method only adds: sets already offered are skipped, and none are removed.
        List<String> have = java.util.Arrays.asList(getCmdSetsByOsId(osId));
        DataObject d = PersistenceHandler.getNewDO();
        for (String id : setIds) {
            if (id != null && !id.trim().isEmpty() && !have.contains(id.trim())) {
                Row r = new Row(TYPESET);
                r.set("OSID", osId);
                r.set("CMDSET_ID", Long.valueOf(id.trim()));
                d.addRow(r);
            }
        }
        PersistenceHandler.addDOInPersistence(d);
    }

    /** Whether the resource's type is Linux, whose SSH/Telnet login settings a custom CLI resource takes. */
    public static boolean isResTypeAsLinux(Long resourceId)
    {
        // Compares the type name case-insensitively; null gives false.
        return "Linux".equalsIgnoreCase(PersistenceHandler.getOSType(resourceId));
    }

    /**
     * Sends the command and waits up to timeOut seconds for the prompt; the answer, or "" when
     * none comes. promptActionProps maps a prompt the command may raise to the text to send at it.
     */
    public static String executeCLICommand(CLISession cliSession, String command, String prompt, Properties promptActionProps, int timeOut) throws Exception
    {
        List<String> prompts = new ArrayList<String>();
        // The session stops reading at the main prompt or at any prompt of promptActionProps.
        prompts.add(prompt);
        if (promptActionProps != null) {
            prompts.addAll(promptActionProps.stringPropertyNames());
        }
        // The first reply is both the start of the result and the text checked for an action
        // prompt.
        String last = send(cliSession, command, prompts, timeOut);
        String result = last;
        // Each prompt of promptActionProps is answered at most once, so a prompt that comes back does not loop.
        List<String> answered = new ArrayList<String>();
        // Example: for passwd with {"New password:" -> x}, output ending in New password: sends x
        // and appends its output; the loop ends when the output ends with no unanswered prompt or
        // when send returns null.
        while (promptActionProps != null && last != null) {
            String prompted = null;
            for (String p : promptActionProps.stringPropertyNames()) {
                // When several prompts match, the last one in iteration order is answered.
                if (!answered.contains(p) && last.trim().endsWith(p.trim())) {
                    prompted = p;
                }
            }
            if (prompted == null) {
                break;
            }
            answered.add(prompted);
            last = send(cliSession, promptActionProps.getProperty(prompted), prompts, timeOut);
            result = result + (last == null ? "" : last);
        }
        // Null data from the first send gives "".
        return result == null ? "" : result;
    }

    static String send(CLISession cliSession, String text, List<String> prompts, int timeOut) throws Exception
    {
        // Each text is sent with a carriage return, with prompt and command echo turned off.
        CLIMessage msg = new CLIMessage(text + "\r");
        msg.setPromptEcho(false);
        msg.setCommandEcho(false);
        msg.setCLIPromptList(prompts.toArray(new String[0]));
        // Converts seconds to milliseconds: a timeout of 5 becomes 5000.
        msg.setRequestTimeout(timeOut * 1000);
        // Blocks on syncSend and returns the response's data as it is.
        return cliSession.syncSend(msg).getData();
    }
}
