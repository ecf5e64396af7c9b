/*
 * Builds the XML for one expanded node of the OU tree. The node's id is looked up in
 * Ptrx_ADOUDetails to get its adsPath, the path is reduced to a distinguished name, and
 * OrgUnitsTreeUtil.searchChildren lists the OUs below it on the first domain controller that
 * answers. Children already stored keep their OUID. New children get ids above
 * ActiveDirectoryUtil.getMaxOUId and are stored with their parent and group name before being
 * written as items, so later expansions and the import use the same ids.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens one node of the Active Directory OU tree of the AD import: reads the child OUs of the OU
 * stored under the node's id in Ptrx_ADOUDetails, stores each child there (so the import can find
 * it by id) and answers the tree's XML for the node's children.
 */
public class ADOrgUnitsTreeUtil {

    private static Logger log = Logger.getLogger(ADOrgUnitsTreeUtil.class.getName());

    /**
     * The child OUs of OU nodeId of the domain as &lt;tree id="nodeId"&gt; with one
     * &lt;item id="childId_nodeId" text="name" child="1"/&gt; per child. The directory is read on
     * dc, then on each of the comma-separated secDC, as uName/pwd, or as the account aId of
     * resource rId when both are given. A node that is not stored or a directory that cannot be
     * read gives an empty tree.
     */
    public static String getSubTreeXmlString(String nodeId, String parentId, String domain, String dc, String secDC, String uName, String pwd, String rId, String aId, String isSSL) throws Exception {
        // Blank or null ids count as 0; both ids must be non-zero for the stored account's name
        // and password to replace uName and pwd.
        long resourceId = rId != null && rId.trim().length() > 0 ? Long.parseLong(rId.trim()) : 0L;
        long accountId = aId != null && aId.trim().length() > 0 ? Long.parseLong(aId.trim()) : 0L;
        if (resourceId != 0L && accountId != 0L) {
            long passwdId = PersistenceHandler.getPasswordId(accountId);
            uName = ResourceUtils.getAccountName(passwdId);
            pwd = PersistenceHandler.getPassword(passwdId);
        }
        // Only a case-insensitive "true" enables SSL; null gives false.
        boolean ssl = Boolean.parseBoolean(isSSL);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"").append(escapeXml(nodeId)).append("\">");
        // nodeId must be numeric because getADSPath passes it to Long.valueOf; a node that is not
        // stored gives null, and the tree stays empty.
        String nodePath = getADSPath(domain, nodeId);
        if (nodePath != null) {
            String dn = nodePath.replaceFirst("^(?i)LDAP://", "");
            dn = dn.substring(dn.indexOf('/') + 1);
            ArrayList<String> hosts = new ArrayList<String>();
            hosts.add(dc);
            if (secDC != null) {
                for (String host : secDC.split(",")) {
                    hosts.add(host);
                }
            }
            ArrayList<Properties> children = null;
            // Hosts are tried in order, primary first; the first search that returns without
            // throwing ends the loop, even when its result is empty.
            for (String host : hosts) {
                if (host == null || host.trim().length() == 0) {
                    continue;
                }
                try {
                    children = OrgUnitsTreeUtil.searchChildren(host.trim(), ssl, dn, uName, pwd, "(objectClass=organizationalUnit)");
                    break;
                } catch (Exception ex) {
                    log.log(Level.INFO, "Cannot read the OUs below " + dn + " on " + host + ": " + ex.getMessage());
                }
            }
            if (children != null) {
                // New ids continue from the highest stored OUID: with a maximum of 41, two new
                // children get 42 and 43.
                int nextId = ActiveDirectoryUtil.getMaxOUId(domain);
                for (Properties child : children) {
                    String childPath = child.getProperty("adsPath");
                    String childId = getOUId(domain, childPath);
                    if (childId == null) {
                        childId = String.valueOf(++nextId);
                        ActiveDirectoryUtil.addADOUDetails(childId, domain, childPath, nodeId, child.getProperty("name"), getGroupName(child.getProperty("distinguishedName"), domain));
                    }
                    // Item ids join the child and parent ids, as in 42_7; child=1 lets the tree
                    // offer expansion without knowing whether OUs lie below.
                    xml.append("<item id=\"").append(escapeXml(childId + "_" + nodeId)).append("\" text=\"").append(escapeXml(child.getProperty("name"))).append("\" child=\"1\"/>");
                }
            }
        }
        return xml.append("</tree>").toString();
    }

    private static String getADSPath(String domain, String ouId) throws Exception {
        Row row = getOURow(domain, new Criteria(new Column("Ptrx_ADOUDetails", "OUID"), Long.valueOf(ouId), 0));
        return row == null ? null : (String) row.get("ADSPATH");
    }

    private static String getOUId(String domain, String adsPath) throws Exception {
        Row row = getOURow(domain, new Criteria(new Column("Ptrx_ADOUDetails", "ADSPATH"), adsPath, 0));
        return row == null ? null : String.valueOf(row.get("OUID"));
    }

    private static Row getOURow(String domain, Criteria criteria) throws Exception {
        // Every lookup is limited to the domain's rows, and the first matching row is used.
        Criteria crit = new Criteria(new Column("Ptrx_ADOUDetails", "DOMAINNAME"), domain, 2).and(criteria);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_ADOUDetails", crit);
        return dobj.containsTable("Ptrx_ADOUDetails") ? dobj.getFirstRow("Ptrx_ADOUDetails") : null;
    }

    /** "OU=East,OU=Sales,DC=corp,DC=com" of domain corp.com gives "East@Sales@corp.com", as for the root OUs. */
    private static String getGroupName(String dn, String domain) {
        StringBuilder name = new StringBuilder();
        // Stops at the first DC= part, so only the OU or CN names are joined before the domain is
        // appended.
        for (String part : dn.split(",")) {
            part = part.trim();
            if (part.regionMatches(true, 0, "DC=", 0, 3)) {
                break;
            }
            name.append(part.substring(part.indexOf('=') + 1)).append('@');
        }
        return name.append(domain).toString();
    }

    private static String escapeXml(String value) {
        if (value == null) {
            return "";
        }
        // & is replaced first so that the entities added after it are not escaped again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
