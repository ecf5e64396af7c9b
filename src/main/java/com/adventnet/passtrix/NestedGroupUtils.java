/*
 * Loads the whole Ptrx_ResourceGroup table through allGroups to build ordered display lists of
 * tree entries. addChildren walks depth-first from the root, so each group follows its parent,
 * whether in the global tree or in an owner's tree. Edits to the global tree recompute a group's
 * depth from its new parent, and folder nodes are ordinary groups marked by an option row. Access
 * comes from ownership, direct shares and user group shares; each share's access type is ranked by
 * rank and compared with the level asked for.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;

/**
 * Resource groups as trees. Each group has a parent in its owner's tree (PARENT_ID, depth
 * NO_OF_PARENTS) and a parent in the global tree (GLOBAL_PARENT_ID, depth NO_OF_GLOBAL_PARENTS);
 * 0 or null is the root. Tree entries are "name__P_M_P__ownerId__P_M_P__groupId__P_M_P__parentId";
 * "USER_ROOT_NODE__P_M_P__ownerId" opens the tree of one owner. Access through shares is ranked
 * readonly < modify < complete.
 */
public class NestedGroupUtils
{
    static final String SEP = "__P_M_P__";
    static final String GROUP_NODE_KEY = "GLOBALTREE_GROUPNODE";
    static final String TAB_PREF_KEY = "RESOURCETAB_GROUPID";

    // ------------------------------------------------------------ tree

    /** The depth a child of this parent gets. */
    public static long getParentLevel(long parentId) throws Exception
    {
        // The root 0, or an unknown id, finds no row, so its children get depth 0.
        Row row = PersistenceHandler.row("Ptrx_ResourceGroup", "GROUPID", Long.valueOf(parentId));
        if (row == null) {
            return 0L;
        }
        Long level = PersistenceHandler.toLong(row.get("NO_OF_PARENTS"));
        // A parent stored at depth 2 gives its child depth 3; a null depth counts as 0.
        return (level == null ? 0L : level.longValue()) + 1L;
    }

    public static long getParentId(Long groupId) throws Exception
    {
        Long parent = PersistenceHandler.toLong(PersistenceHandler.value("Ptrx_ResourceGroup", "GROUPID", groupId, "PARENT_ID"));
        // A null or missing PARENT_ID is reported as the root, 0.
        return parent == null ? 0L : parent.longValue();
    }

    public static ArrayList getAllGroupIds() throws Exception
    {
        ArrayList ids = new ArrayList();
        for (Row row : allGroups()) {
            // Values are added as stored, without conversion.
            ids.add(row.get("GROUPID"));
        }
        return ids;
    }

    public static String getGroupName(String groupId) throws Exception
    {
        Long id = PersistenceHandler.toLong(groupId);
        // An id that toLong cannot turn into a number gives "".
        if (id == null) {
            return "";
        }
        Object name = PersistenceHandler.value("Ptrx_ResourceGroup", "GROUPID", id, "GROUPNAME");
        return name == null ? "" : name.toString();
    }

    /** Indentation for a group in a select list: two spaces a level, when the group is one of groupIds. */
    public static String getGroupIndent(long groupId, ArrayList groupIds) throws Exception
    {
        // A null list means no filter. The list is searched with a Long, so it must hold Long
        // values to match.
        if (groupIds != null && !groupIds.contains(Long.valueOf(groupId))) {
            return "";
        }
        Row row = PersistenceHandler.row("Ptrx_ResourceGroup", "GROUPID", Long.valueOf(groupId));
        Long level = row == null ? null : PersistenceHandler.toLong(row.get("NO_OF_PARENTS"));
        StringBuilder sb = new StringBuilder();
        // Depth 2 gives four &nbsp; entities; a missing row or null depth gives no indent.
        for (long i = 0; level != null && i < level.longValue(); i++) {
            sb.append("&nbsp;&nbsp;");
        }
        return sb.toString();
    }

    /** The global tree: the groups placed in it, each after its parent. */
    public static ArrayList getGlobalNestedGroups() throws Exception
    {
        ArrayList list = new ArrayList();
        List<Row> rows = new ArrayList<Row>();
        for (Row row : allGroups()) {
            // Groups never placed in the global tree, whose GLOBAL_PARENT_ID is null, are left out
            // here.
            if (row.get("GLOBAL_PARENT_ID") != null) {
                rows.add(row);
            }
        }
        // Only groups reached from the root appear. A group whose global parent is missing from
        // this set, or that sits in a loop, is dropped, unlike in ownerTrees.
        addChildren(list, rows, 0L, "GLOBAL_PARENT_ID", new HashSet<Long>());
        return list;
    }

    /** defaults: the groups not placed in the global tree, under one root entry. */
    public static ArrayList getGlobalNestedGroups(boolean defaults) throws Exception
    {
        if (!defaults) {
            return getGlobalNestedGroups();
        }
        ArrayList list = new ArrayList();
        // This root entry has no name part, only the owner id 0.
        list.add("USER_ROOT_NODE" + SEP + "0");
        for (Row row : allGroups()) {
            if (row.get("GLOBAL_PARENT_ID") == null) {
                // Every such group is listed flat, with parent 0.
                list.add(entry(row, 0L));
            }
        }
        return list;
    }

    /** The folder nodes of the global tree (made by addGroupNode); they carry no resources. */
    public static ArrayList getGroupNodes() throws Exception
    {
        ArrayList ids = new ArrayList();
        DataObject d = PersistenceHandler.getObjects("Ptrx_ResourceGroupOption", "CONFKEY", GROUP_NODE_KEY);
        Iterator it = d.getRows("Ptrx_ResourceGroupOption");
        while (it.hasNext()) {
            // Converted to Long so that contains(Long) in deleteGroupNode can match.
            ids.add(PersistenceHandler.toLong(((Row) it.next()).get("RESOURCEGROUPID")));
        }
        return ids;
    }

    /** The trees of every owner whose groups the user can see, the user's own first. */
    public static ArrayList getNestedGroups(long userId) throws Exception
    {
        // Visible means owned, or shared with any named access type (level 1).
        return ownerTrees(userId, getAccessibleGroups(userId));
    }

    public static ArrayList getManagedNestedGroups(long userId) throws Exception
    {
        // Includes only groups that are owned, or shared at the complete level.
        return ownerTrees(userId, getManageGroupIds(Long.valueOf(userId)));
    }

    /**
     * Owners are listed with userId first, then the others in the order their first visible group
     * appears in the table. Each owner gets a root entry, then its tree, then any visible groups
     * that were not reached from the root.
     */
    static ArrayList ownerTrees(long userId, ArrayList visible) throws Exception
    {
        ArrayList list = new ArrayList();
        List<Long> owners = new ArrayList<Long>();
        owners.add(Long.valueOf(userId));
        List<Row> rows = new ArrayList<Row>();
        for (Row row : allGroups()) {
            // contains uses equals, so the stored GROUPID and the list's values must be of the
            // same type.
            if (visible.contains(row.get("GROUPID"))) {
                rows.add(row);
                Long owner = PersistenceHandler.toLong(row.get("USERID"));
                if (!owners.contains(owner)) {
                    owners.add(owner);
                }
            }
        }
        for (Long owner : owners) {
            List<Row> own = new ArrayList<Row>();
            for (Row row : rows) {
                if (owner.equals(PersistenceHandler.toLong(row.get("USERID")))) {
                    own.add(row);
                }
            }
            // An owner with no visible groups, including userId itself, gets no root entry.
            if (own.isEmpty()) {
                continue;
            }
            list.add("USER_ROOT_NODE" + SEP + owner);
            // done starts fresh for each owner, since each owner's tree is built on its own.
            Set<Long> done = new HashSet<Long>();
            addChildren(list, own, 0L, "PARENT_ID", done);
            for (Row row : own) {   // a group whose parent is not visible shows at the top
                // This also catches groups caught in a PARENT_ID loop. For example, visible group
                // B whose parent A is not visible is listed as B's entry with parent 0.
                if (!done.contains(PersistenceHandler.toLong(row.get("GROUPID")))) {
                    list.add(entry(row, 0L));
                }
            }
        }
        return list;
    }

    /**
     * Works depth-first: each matching row is appended and its whole subtree follows before the
     * next sibling, so rows A (root), B (under A) and C (root) give A, B, C. done.add returns
     * false for a group already placed, so a loop or a repeated row cannot recurse forever. All
     * rows are rescanned for every parent.
     */
    static void addChildren(List list, List<Row> rows, long parent, String parentColumn, Set<Long> done)
    {
        for (Row row : rows) {
            Long p = PersistenceHandler.toLong(row.get(parentColumn));
            Long id = PersistenceHandler.toLong(row.get("GROUPID"));
            // A null parent counts as the root 0.
            if ((p == null ? 0L : p.longValue()) == parent && done.add(id)) {
                list.add(entry(row, parent));
                addChildren(list, rows, id.longValue(), parentColumn, done);
            }
        }
    }

    static String entry(Row row, long parent)
    {
        // parent is the tree position the caller gives. For top-level leftovers it is 0 even when
        // the stored parent differs.
        return row.get("GROUPNAME") + SEP + row.get("USERID") + SEP + row.get("GROUPID") + SEP + parent;
    }

    static List<Row> allGroups() throws Exception
    {
        List<Row> rows = new ArrayList<Row>();
        // The whole table is read on every call, and callers such as ownerTrees and
        // deleteGroupNode each read it again.
        DataObject d = PersistenceHandler.getTable("Ptrx_ResourceGroup");
        Iterator it = d.getRows("Ptrx_ResourceGroup");
        while (it.hasNext()) {
            rows.add((Row) it.next());
        }
        return rows;
    }

    // ------------------------------------------------------------ global tree edits

    public static void updateParentNode(Long groupId, Long parentId, String treeStructure, String userName, String ipAddress, String unused) throws Exception
    {
        // The depth is the global parent's NO_OF_GLOBAL_PARENTS plus 1, or 0 when the group moves
        // to the root (null or 0); a parent at depth 1 places the group at depth 2. The two
        // columns are written by separate setValue calls.
        long level = 0L;
        if (parentId != null && parentId.longValue() != 0L) {
            Long pl = PersistenceHandler.toLong(PersistenceHandler.value("Ptrx_ResourceGroup", "GROUPID", parentId, "NO_OF_GLOBAL_PARENTS"));
            level = (pl == null ? 0L : pl.longValue()) + 1L;
        }
        ResourceUtils.setValue("Ptrx_ResourceGroup", "GROUPID", groupId, "GLOBAL_PARENT_ID", parentId);
        ResourceUtils.setValue("Ptrx_ResourceGroup", "GROUPID", groupId, "NO_OF_GLOBAL_PARENTS", Long.valueOf(level));
    }

    /** A folder node of the global tree, owned by the user who adds it; its id is returned. */
    public static long addGroupNode(Long parentId, String nodeName, String treeStructure, String parentName, String userName, String ipAddress) throws Exception
    {
        long level = 0L;
        if (parentId != null && parentId.longValue() != 0L) {
            Long pl = PersistenceHandler.toLong(PersistenceHandler.value("Ptrx_ResourceGroup", "GROUPID", parentId, "NO_OF_GLOBAL_PARENTS"));
            level = (pl == null ? 0L : pl.longValue()) + 1L;
        }
        DataObject d = PersistenceHandler.getNewDO();
        Row row = new Row("Ptrx_ResourceGroup");
        row.set("GROUPNAME", nodeName);
        row.set("GROUPDESC", "");
        row.set("USERID", PersistenceHandler.getUserId(userName));
        // The new node sits at the root of its owner's tree; only its global placement comes from
        // parentId.
        row.set("PARENT_ID", Long.valueOf(0L));
        row.set("NO_OF_PARENTS", Long.valueOf(0L));
        row.set("GLOBAL_PARENT_ID", parentId);
        row.set("NO_OF_GLOBAL_PARENTS", Long.valueOf(level));
        // Creation time in milliseconds.
        row.set("TIMESTAMP", Long.valueOf(System.currentTimeMillis()));
        d.addRow(row);
        // The generated GROUPID is only known from the DataObject this insert returns, so the
        // option row must be added after it.
        d = PersistenceHandler.addDOInPersistence(d);
        Long groupId = PersistenceHandler.toLong(d.getFirstValue("Ptrx_ResourceGroup", "GROUPID"));
        DataObject o = PersistenceHandler.getNewDO();
        Row opt = new Row("Ptrx_ResourceGroupOption");
        opt.set("RESOURCEGROUPID", groupId);
        // This option row is what makes getGroupNodes, and so deleteGroupNode, treat the group as
        // a folder node.
        opt.set("CONFKEY", GROUP_NODE_KEY);
        opt.set("CONFVALUE", "true");
        o.addRow(opt);
        PersistenceHandler.addDOInPersistence(o);
        return groupId.longValue();
    }

    public static void editGroupNode(Long groupId, String nodeName, String userName, String ipAddress) throws Exception
    {
        // Only the name changes; the node's placement and marker stay as they are.
        ResourceUtils.setValue("Ptrx_ResourceGroup", "GROUPID", groupId, "GROUPNAME", nodeName);
    }

    /** Removes a folder node; its children move up to its parent. */
    public static String deleteGroupNode(Long groupId, String latestTagName, String treeStructure, String parentName, String userName, String ipAddress) throws Exception
    {
        // Ordinary resource groups are refused, with nothing changed.
        if (!getGroupNodes().contains(groupId)) {
            return "FAILURE";
        }
        Object parent = PersistenceHandler.value("Ptrx_ResourceGroup", "GROUPID", groupId, "GLOBAL_PARENT_ID");
        for (Row row : allGroups()) {
            if (groupId.equals(PersistenceHandler.toLong(row.get("GLOBAL_PARENT_ID")))) {
                // Each direct child moves to the deleted node's global parent and has its depth
                // recomputed: a child of folder F, which sits under G at depth 0, becomes a child
                // of G at depth 1.
                updateParentNode(PersistenceHandler.toLong(row.get("GROUPID")), PersistenceHandler.toLong(parent), treeStructure, userName, ipAddress, "");
            }
        }
        // The marker row is deleted first, then the group row itself.
        PersistenceHandler.delete("Ptrx_ResourceGroupOption", "RESOURCEGROUPID", groupId);
        PersistenceHandler.delete("Ptrx_ResourceGroup", "GROUPID", groupId);
        return "SUCCESS";
    }

    // ------------------------------------------------------------ resource tab preference

    public static void updateResourceTabPref(Long userId, String groupId) throws Exception
    {
        // Stored as text under RESOURCETAB_GROUPID in the user's configuration.
        ResourceUtils.setUserConf(userId, TAB_PREF_KEY, groupId);
    }

    /** The group the user last chose on the resource tab, if he still sees it. */
    public static String getResourceTabPref(long userId, boolean isSuperAdmin) throws Exception
    {
        Criteria c = new Criteria(new Column("Ptrx_userconfiguration", "USERID"), Long.valueOf(userId), QueryConstants.EQUAL)
            .and(new Criteria(new Column("Ptrx_userconfiguration", "CONFKEY"), TAB_PREF_KEY, QueryConstants.EQUAL));
        DataObject d = PersistenceHandler.getObjects("Ptrx_userconfiguration", c);
        if (!d.containsTable("Ptrx_userconfiguration")) {
            // The user has never chosen a group.
            return null;
        }
        String gId = (String) d.getFirstValue("Ptrx_userconfiguration", "CONFVALUE");
        Long id = PersistenceHandler.toLong(gId);
        // Super admins skip the visibility check. A value that is not a number also skips it and
        // is returned as is.
        if (id != null && !isSuperAdmin && !getAccessibleGroups(userId).contains(id)) {
            return null;
        }
        return gId;
    }

    // ------------------------------------------------------------ access

    public static ArrayList getTechnicianIds() throws Exception
    {
        ArrayList ids = new ArrayList();
        for (Object id : PersistenceHandler.getTechnicians(true, false, true)) {
            // Each value must be a numeric String; the cast or the parse throws otherwise.
            ids.add(Long.valueOf((String) id));
        }
        return ids;
    }

    static int rank(Object accessType)
    {
        // The match ignores case: "Complete" gives 3, "Modify" gives 2, "readonly" or any other
        // unknown name gives 1, and null or "" gives 0. So level 1 admits any named access and
        // level 0 admits everything.
        String a = accessType == null ? "" : accessType.toString().toLowerCase();
        if (a.equals("complete") || a.equals("fullaccess") || a.equals("manage")) {
            return 3;
        }
        if (a.equals("readwrite") || a.equals("modify") || a.equals("write")) {
            return 2;
        }
        return a.equals("") ? 0 : 1;
    }

    /** The groups the user owns or that are shared with him (or his user groups) at least at this level. */
    static ArrayList groupsUpto(Long userId, int level) throws Exception
    {
        // Owned groups count whatever level is asked for.
        ArrayList ids = new ArrayList(PersistenceHandler.values("Ptrx_ResourceGroup", "USERID", userId, "GROUPID"));
        DataObject d = PersistenceHandler.getObjects("Ptrx_ResGrpUser", "SHAREDUSERID", userId);
        Iterator it = d.getRows("Ptrx_ResGrpUser");
        while (it.hasNext()) {
            Row r = (Row) it.next();
            // contains keeps each group once when it is both owned and shared, or shared by
            // several routes.
            if (rank(r.get("ACCESSTYPE")) >= level && !ids.contains(r.get("GROUPID"))) {
                ids.add(r.get("GROUPID"));
            }
        }
        // Shares made to any user group the user belongs to count as the user's own.
        for (Object ug : PersistenceHandler.values("Ptrx_UserGroupMembers", "USERID", userId, "USERGROUPID")) {
            DataObject g = PersistenceHandler.getObjects("Ptrx_ResGrpUserGroup", "USERGROUPID", ug);
            Iterator gi = g.getRows("Ptrx_ResGrpUserGroup");
            while (gi.hasNext()) {
                Row r = (Row) gi.next();
                if (rank(r.get("ACCESSTYPE")) >= level && !ids.contains(r.get("GROUPID"))) {
                    ids.add(r.get("GROUPID"));
                }
            }
        }
        return ids;
    }

    public static ArrayList getAccessibleGroups(long userId) throws Exception
    {
        // Level 1 covers groups that are owned, or shared with any named access type.
        return groupsUpto(Long.valueOf(userId), 1);
    }

    public static ArrayList getManageGroupIds(Long userId)
    {
        try {
            return groupsUpto(userId, 3);
        } catch (Exception e) {
            // The checked exception is wrapped as unchecked, with its cause kept, so this overload
            // can be called without a throws clause.
            throw new IllegalStateException("managed groups of user " + userId + " could not be read", e);
        }
    }

    public static ArrayList getManageGroupIds(long userId)
    {
        return getManageGroupIds(Long.valueOf(userId));
    }

    public static boolean isGroupManageable(Long userId, Long groupId) throws Exception
    {
        // contains uses equals, so groupId matches only ids of the same type.
        return getManageGroupIds(userId).contains(groupId);
    }

    public static boolean isGroupManageable(long userId, long groupId) throws Exception
    {
        return isGroupManageable(Long.valueOf(userId), Long.valueOf(groupId));
    }

    /** Resource id -> account ids (as strings) the user reaches with at least this access. */
    public static MultiMap getAllResourcesForUserUptoAccessPermissionLevel(Long userId, String accessPermission) throws Exception
    {
        // An unknown permission gives level 1, and an empty or null one gives level 0, which
        // admits every share.
        int level = rank(accessPermission);
        MultiValueMap map = new MultiValueMap();
        Set<Long> accounts = new HashSet<Long>();
        Set<Long> resources = new HashSet<Long>();
        // Resources the user owns through Ptrx_Owner count at any level.
        for (Object r : PersistenceHandler.values("Ptrx_Owner", "USERID", userId, "RESOURCEID")) {
            resources.add(PersistenceHandler.toLong(r));
        }
        for (Object g : groupsUpto(userId, level)) {
            for (Object r : PersistenceHandler.values("Ptrx_ResourceGroupMembers", "GROUPID", g, "RESOURCEID")) {
                resources.add(PersistenceHandler.toLong(r));
            }
        }
        DataObject shared = PersistenceHandler.getObjects("Ptrx_AccountUser", "SHAREDUSERID", userId);
        Iterator it = shared.getRows("Ptrx_AccountUser");
        while (it.hasNext()) {
            Row r = (Row) it.next();
            if (rank(r.get("ACCESSTYPE")) >= level) {
                accounts.add(PersistenceHandler.toLong(r.get("ACCOUNTID")));
            }
        }
        for (Object ug : PersistenceHandler.values("Ptrx_UserGroupMembers", "USERID", userId, "USERGROUPID")) {
            DataObject g = PersistenceHandler.getObjects("Ptrx_AccountUserGroup", "USERGROUPID", ug);
            Iterator gi = g.getRows("Ptrx_AccountUserGroup");
            while (gi.hasNext()) {
                Row r = (Row) gi.next();
                if (rank(r.get("ACCESSTYPE")) >= level) {
                    accounts.add(PersistenceHandler.toLong(r.get("ACCOUNTID")));
                }
            }
        }
        // Every account of a reached resource counts, whatever its account-level shares.
        for (Long res : resources) {
            for (Object a : PersistenceHandler.values("Ptrx_Account", "RESOURCEID", res, "ACCOUNTID")) {
                accounts.add(PersistenceHandler.toLong(a));
            }
        }
        // The set keeps each account once. An account with no RESOURCEID is left out, and the ids
        // are stored as strings.
        for (Long a : accounts) {
            Object res = PersistenceHandler.value("Ptrx_Account", "ACCOUNTID", a, "RESOURCEID");
            if (res != null) {
                map.put(PersistenceHandler.toLong(res), a.toString());
            }
        }
        return map;
    }

    public static MultiMap getAllResourcesForUser(Long userId, String accessType) throws Exception
    {
        return getAllResourcesForUserUptoAccessPermissionLevel(userId, accessType);
    }

    public static ArrayList getAllAcountListForUserUptoAccessPermissionLevel(Long userId, String accessPermission) throws Exception
    {
        ArrayList list = new ArrayList();
        for (Object v : getAllResourcesForUserUptoAccessPermissionLevel(userId, accessPermission).values()) {
            // values() of the MultiValueMap gives every resource's account strings in one
            // collection, and each is turned back into a Long.
            list.add(Long.valueOf(v.toString()));
        }
        return list;
    }
}
