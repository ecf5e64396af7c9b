/*
 * Reads and updates the two sync tables. getScheduledGroups joins each scheduled row to its group
 * row by DOMAIN_ID and ADSPATH to get the group names. updateUserGroupId writes a user group's id
 * into every group row of the same name.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Active Directory groups synchronised on a schedule (Ptrx_ActiveDirectoryGroupSyncDetails by
 * schedule, Ptrx_ADGroupSyncDetails by domain and path with the group's name and its user group).
 */
public class ADSyncDetails
{
    static final String SCHEDULED = "Ptrx_ActiveDirectoryGroupSyncDetails";
    static final String GROUPS = "Ptrx_ADGroupSyncDetails";

    /** The names of the directory groups the schedule synchronises. */
    public static ArrayList<String> getScheduledGroups(Long scheduleId) throws Exception
    {
        ArrayList<String> names = new ArrayList<String>();
        // A schedule with no rows gives an empty list.
        DataObject d = PersistenceHandler.getObjects(SCHEDULED, "SCHEDULE_ID", scheduleId);
        if (!d.containsTable(SCHEDULED)) {
            return names;
        }
        // Each scheduled row costs one more query, against the groups table.
        for (Iterator it = d.getRows(SCHEDULED); it.hasNext();) {
            Row r = (Row) it.next();
            String path = (String) r.get("ADSPATH");
            DataObject g = PersistenceHandler.getObjects(GROUPS, new Criteria(new Column(GROUPS, "DOMAIN_ID"), r.get("DOMAIN_ID"), QueryConstants.EQUAL)
                    .and(new Criteria(new Column(GROUPS, "ADSPATH"), path, QueryConstants.EQUAL)));
            String name = g.containsTable(GROUPS) ? (String) g.getFirstValue(GROUPS, "GROUPNAME") : null;
            if (name == null && path != null) {
                name = path.replaceFirst("(?i)^(LDAP://[^/]*/)?CN=", "").replaceFirst(",.*$", "");
            }
            // Each name is kept once, in the order of the schedule rows.
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** A user group was added by hand: the synchronised directory group of that name is tied to it. */
    public static void updateUserGroupId(String groupName) throws Exception
    {
        Long userGroupId = PersistenceHandler.getUserGroupId(groupName);
        // If there is no user group of that name, nothing changes.
        if (userGroupId == null) {
            return;
        }
        DataObject d = PersistenceHandler.getObjects(GROUPS, "GROUPNAME", groupName);
        if (!d.containsTable(GROUPS)) {
            return;
        }
        for (Iterator it = d.getRows(GROUPS); it.hasNext();) {
            Row r = (Row) it.next();
            // GROUP_ID is stored as the id's string form on every row with that name, and all rows
            // are written in one update.
            r.set("GROUP_ID", userGroupId.toString());
            d.updateRow(r);
        }
        PersistenceHandler.update(d);
    }
}
