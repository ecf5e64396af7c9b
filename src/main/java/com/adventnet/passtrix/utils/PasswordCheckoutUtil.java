/*
 * Finds every recorded session still flagged alive, matches each one to its audit row by audit id,
 * and keeps the sessions whose resource name and login name equal those of the given password. For
 * each match, any virtual terminal held under the audit id is removed and sent a termination
 * message, and the session row is marked not alive. All the changes are written back in one update
 * at the end. Failures are logged, never thrown.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/** What a password check-in ends: the remote sessions still open with the checked-out password. */
public class PasswordCheckoutUtil
{
    private static Logger log = Logger.getLogger(PasswordCheckoutUtil.class.getName());

    /**
     * Ends the live sessions (recorded-session rows still alive) opened with the password: the
     * terminal, when this server holds it, is told and dropped, and the session is marked ended.
     */
    public static void terminateActiveRemoteSessions(long passwdId)
    {
        try {
            String resourceName = ResourceUtils.getResourceName(Long.valueOf(passwdId));
            String accountName = ResourceUtils.getAccountName(Long.valueOf(passwdId));
            String auditTable = MSPUtil.getAuditTableName();
            String sessionTable = MSPUtil.getRecordedSessionTableName();
            // Only alive sessions are loaded here; the match to the password is made row by row
            // below, through each session's audit row.
            DataObject sessions = PersistenceHandler.getObjects(sessionTable, new Criteria(new Column(sessionTable, "ISALIVE"), Boolean.TRUE, QueryConstants.EQUAL));
            // With no alive session at all there is nothing to end or update.
            if (!sessions.containsTable(sessionTable)) {
                return;
            }
            boolean changed = false;
            for (Iterator it = sessions.getRows(sessionTable); it.hasNext();) {
                Row session = (Row) it.next();
                Long auditId = (Long) session.get("AUDITID");
                DataObject audit = PersistenceHandler.getObjects(auditTable, new Criteria(new Column(auditTable, "AUDITID"), auditId, QueryConstants.EQUAL));
                if (!audit.containsTable(auditTable)) {
                    continue;
                }
                Row a = audit.getFirstRow(auditTable);
                // A null name on either side never matches, so a password whose resource or
                // account name cannot be resolved ends no session.
                if (resourceName == null || !resourceName.equals(a.get("RESOURCENAME")) || accountName == null || !accountName.equals(a.get("LOGINNAME"))) {
                    continue;
                }
                String id = String.valueOf(auditId);
                // The terminal registry is keyed by the audit id in string form; sessions without
                // a terminal here are still marked ended.
                if (PMPUtils.hasVirtualTerminal(id)) {
                    PMPUtils.removeVirtualTerminal(id).getEmulation().writeString("\n" + I18N.getMsg("java.TerminateSSHSession.TerminationMessage", new Object[] {}));
                }
                session.set("ISALIVE", Boolean.FALSE);
                sessions.updateRow(session);
                changed = true;
            }
            // The single write is skipped when no row changed, so a pass with no match writes
            // nothing.
            if (changed) {
                PersistenceHandler.update(sessions);
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Could not end the sessions of password " + passwdId + ": " + ex.getMessage(), ex);
        }
    }
}
