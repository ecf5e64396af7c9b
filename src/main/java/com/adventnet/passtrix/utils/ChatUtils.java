/*
 * Records who joined a live session's chat and the messages exchanged in it, both keyed by the
 * session's audit id through the criterion built by of. joinSessionUpdate and setOffline write the
 * join rows, and isSessionJoined and sshSessionJoinedName read them. enterMessages adds message
 * rows, sshMsgDisplay reads them back ordered by TIME, and deleteChat removes them. Every method
 * goes straight to PersistenceHandler, so no state is kept between calls.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat beside a live remote session: the users who joined the session (Ptrx_JoinSessionInfo,
 * online or not) and the messages they exchanged (Ptrx_SshMessage), both by the session's audit id.
 */
public class ChatUtils
{
    static final String JOIN = "Ptrx_JoinSessionInfo";
    static final String MESSAGE = "Ptrx_SshMessage";

    /**
     * Equality on the table's AUDITID column; the other criteria in this class are and-ed onto it,
     * so every query stays inside one session.
     */
    static Criteria of(String table, Long auditId)
    {
        return new Criteria(new Column(table, "AUDITID"), auditId, QueryConstants.EQUAL);
    }

    /** The user joined (or rejoined) the session that createdBy opened. */
    public static void joinSessionUpdate(Long auditId, String joinedBy, String createdBy, boolean online, Long time) throws Exception
    {
        // Looks up the row for this session and user, so a repeated join updates that row instead
        // of adding another one.
        DataObject d = PersistenceHandler.getObjects(JOIN, of(JOIN, auditId).and(new Criteria(new Column(JOIN, "JOINEDBY"), joinedBy, QueryConstants.EQUAL)));
        // containsTable is false when no row matched, and that decides between updating the
        // fetched row and inserting the new one.
        boolean exists = d.containsTable(JOIN);
        Row r = exists ? d.getFirstRow(JOIN) : new Row(JOIN);
        r.set("AUDITID", auditId);
        r.set("JOINEDBY", joinedBy);
        r.set("CREATEDBY", createdBy);
        r.set("ONLINE", Boolean.valueOf(online));
        // A null time falls back to the current clock, so callers may pass null.
        r.set("TIME", new Timestamp(time == null ? System.currentTimeMillis() : time.longValue()));
        if (exists) {
            d.updateRow(r);
            PersistenceHandler.update(d);
        } else {
            d.addRow(r);
            PersistenceHandler.addDOInPersistence(d);
        }
    }

    /** The user left the session's chat. */
    public static void setOffline(Long auditId, String userName) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects(JOIN, of(JOIN, auditId).and(new Criteria(new Column(JOIN, "JOINEDBY"), userName, QueryConstants.EQUAL)));
        // A user with no join row never joined, so nothing is written.
        if (!d.containsTable(JOIN)) {
            return;
        }
        // Every matching row is set offline, not just the first, and all of them go back in a
        // single update.
        for (Iterator it = d.getRows(JOIN); it.hasNext();) {
            Row r = (Row) it.next();
            r.set("ONLINE", Boolean.FALSE);
            d.updateRow(r);
        }
        PersistenceHandler.update(d);
    }

    /** True while some user who joined the session is online. */
    public static boolean isSessionJoined(Long auditId) throws Exception
    {
        // Only rows with ONLINE true are fetched, so the table shows up in the result exactly when
        // at least one joined user is still online.
        return PersistenceHandler.getObjects(JOIN, of(JOIN, auditId).and(new Criteria(new Column(JOIN, "ONLINE"), Boolean.TRUE, QueryConstants.EQUAL)))
                .containsTable(JOIN);
    }

    /** {"users": [{"name", "online"}...]}: who joined the session, from the changed rows or, failing that, the table. */
    public static JSONObject sshSessionJoinedName(DataObject changed, Long auditId) throws Exception
    {
        // Reads every join row of the session, online or not; with none, the users array is
        // present but empty.
        DataObject d = PersistenceHandler.getObjects(JOIN, of(JOIN, auditId));
        JSONArray users = new JSONArray();
        if (d.containsTable(JOIN)) {
            for (Iterator it = d.getRows(JOIN); it.hasNext();) {
                Row r = (Row) it.next();
                JSONObject user = new JSONObject();
                user.put("name", r.get("JOINEDBY"));
                // Boolean.TRUE.equals turns a null or false ONLINE into false instead of failing
                // on unboxing.
                user.put("online", Boolean.TRUE.equals(r.get("ONLINE")));
                users.put(user);
            }
        }
        JSONObject json = new JSONObject();
        json.put("auditId", auditId);
        json.put("users", users);
        return json;
    }

    /**
     * Stores one chat line as a new row in its own data object. Nothing is updated, so each call
     * adds a message even when the text repeats, and a null time means now.
     */
    public static void enterMessages(Long auditId, String message, String userName, Long time) throws Exception
    {
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row(MESSAGE);
        r.set("AUDITID", auditId);
        r.set("USERNAME", userName);
        r.set("MESSAGE", message);
        r.set("TIME", new Timestamp(time == null ? System.currentTimeMillis() : time.longValue()));
        d.addRow(r);
        PersistenceHandler.addDOInPersistence(d);
    }

    /** The session's messages in time order: {"messages": [{"user", "message", "time"}...]}. */
    public static JSONObject sshMsgDisplay(Long auditId) throws Exception
    {
        return sshMsgDisplay(auditId, false);
    }

    /** With latestOnly just the newest message (a listener pushes each new one). */
    public static JSONObject sshMsgDisplay(Long auditId, boolean latestOnly) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects(MESSAGE, of(MESSAGE, auditId));
        List<Row> rows = new ArrayList<Row>();
        if (d.containsTable(MESSAGE)) {
            for (Iterator it = d.getRows(MESSAGE); it.hasNext();) {
                rows.add((Row) it.next());
            }
        }
        // Sorts oldest first by TIME; Collections.sort is stable, so messages with equal times
        // keep their fetched order.
        Collections.sort(rows, new Comparator<Row>() {
            public int compare(Row a, Row b)
            {
                return ((Timestamp) a.get("TIME")).compareTo((Timestamp) b.get("TIME"));
            }
        });
        // With latestOnly only the last sorted row is kept, for example five rows give subList(4,
        // 5); an empty or one-row list is left as is, so the result holds zero or one message.
        if (latestOnly && rows.size() > 1) {
            rows = rows.subList(rows.size() - 1, rows.size());
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; it prints
        // a 12-hour time with an AM/PM marker in the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        JSONArray messages = new JSONArray();
        for (Row r : rows) {
            JSONObject m = new JSONObject();
            m.put("user", r.get("USERNAME"));
            m.put("message", r.get("MESSAGE"));
            m.put("time", format.format((Timestamp) r.get("TIME")));
            messages.put(m);
        }
        JSONObject json = new JSONObject();
        json.put("auditId", auditId);
        json.put("messages", messages);
        return json;
    }

    /** Deletes the session's chat once the deletion is confirmed (approved); false otherwise. */
    public static boolean deleteChat(String auditId, boolean approved) throws Exception
    {
        // Without approval nothing is deleted, and a null id also returns false; a non-numeric id
        // throws NumberFormatException from Long.valueOf.
        if (!approved || auditId == null) {
            return false;
        }
        // Only message rows are deleted; the session's join rows remain.
        PersistenceHandler.delete(of(MESSAGE, Long.valueOf(auditId.trim())));
        return true;
    }
}
