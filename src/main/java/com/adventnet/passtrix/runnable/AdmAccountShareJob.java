package com.adventnet.passtrix.runnable;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.domainaccounts.AdmAccountConfig;
import com.adventnet.passtrix.domainaccounts.AdmAccountShareHelper;
import com.adventnet.passtrix.fw.thread.DefaultPMPRunnable;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.passtrix.framework.Threads.PMPJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Job that shares ADM domain accounts with their matching AD users, for every organisation.
 * <p>
 * Runs through {@link OrganizationUtil#doThisForAllOrg}, pages over
 * {@code PTRX_DOMAINACCOUNT_MAPPING} by {@code DOMAINACCOUNT_MAPPING_ID}, skips accounts that
 * are already shared and gives a direct user share for each account that matches the
 * configured ADM account format.
 */
public class AdmAccountShareJob extends DefaultPMPRunnable {
    
    private static final Logger LOGGER = Logger.getLogger(AdmAccountShareJob.class.getName());
    
    /** Expected DOMAINACCOUNT_MAPPING rows per page; a smaller page ends the pagination. */
    private static final int BATCH_SIZE = 500;

    /** Maximum number of account IDs allowed in a single batch query to prevent excessive resource allocation. */
    private static final int MAX_ALLOWED_ACCOUNT_IDS = 10000;

    /**
     * Pre-fetched data for one row in the current pagination window.
     */
    private static final class AccountRow {
        /**
         * The fields are final and set once from a fetched page, so per-row work never goes back
         * to the query result.
         */
        final Long accountId;
        final Long resourceId;
        final String loginName;
        final String domainName;
        /**
         * 0 rather than null when no owner row is joined; this id is passed as the performing user
         * when the share is made.
         */
        final Long   performedByUserId; // Ptrx_Owner.USERID, 0 if absent

        AccountRow(Long accountId, Long resourceId, String loginName, String domainName, Long performedByUserId) {
            this.accountId        = accountId;
            this.resourceId       = resourceId;
            this.loginName        = loginName;
            this.domainName       = domainName;
            this.performedByUserId = performedByUserId;
        }
    }

    /**
     * Constructs AdmAccountShareJob.
     *
     * @param properties job context.
     */
    public AdmAccountShareJob(PMPJSON properties) {
        super(properties);
    }

    /**
     * Runs the ADM bulk-share workflow for all configured organizations.
     */
    @Override
    public void run() {
        try {
            // ── Run the whole DB pass once per organisation ───────────────────────────────────────
            OrganizationUtil.doThisForAllOrg(org -> {

                // The formats are read inside the lambda, once per organisation, and the counters
                // below start at zero for each one.
                String admAccountFormat     = AdmAccountConfig.getAdmAccountFormat();
                String userAccountFormat    = AdmAccountConfig.getAdmUserAccountFormat();

                if (admAccountFormat == null || admAccountFormat.trim().isEmpty() ||
                    userAccountFormat == null || userAccountFormat.trim().isEmpty()) {
                    LOGGER.info("ADM account format or user account format not configured — skipping bulk share.");
                    return (Void) null;
                }
                admAccountFormat  = admAccountFormat.trim();
                userAccountFormat = userAccountFormat.trim();

                final String userAccessType = AdmAccountShareHelper
                        .getUserAccessType(AdmAccountConfig.getAdmAccountShareFormat());
                // Shares made by this job are audited as user "System" from this fixed address.
                final String ipAddress = "localhost";

                // ── Pagination state ─────────────────────────────────────────────────────────
                // Keyset approach: track the highest DOMAINACCOUNT_MAPPING_ID seen in the
                // current page and use it as the lower bound for the next page.
                int processed = 0, shared = 0, skipped = 0;
                // Starts at 0 so the first page covers all mapping ids above it; it only ever
                // grows, so no page is fetched twice.
                long lastSeenMappingId = 0L;
                boolean hasMore = true;

                while (hasMore) {
                    // ── Fetch only the columns needed for this position in the pagination ──
                    final Criteria batchCriteria = new Criteria(
                            new Column("PTRX_DOMAINACCOUNT_MAPPING", "DOMAINACCOUNT_MAPPING_ID"),
                            lastSeenMappingId, 5);

                    final SelectQuery query = new SelectQueryImpl(new Table("PTRX_DOMAINACCOUNT_MAPPING"));
                    query.addSelectColumn(new Column("PTRX_DOMAINACCOUNT_MAPPING", "DOMAINACCOUNT_MAPPING_ID"));
                    query.addSelectColumn(new Column("PTRX_DOMAINACCOUNT_MAPPING", "ACCOUNTID"));
                    query.addSelectColumn(new Column("PTRX_DOMAINACCOUNT_MAPPING", "RESOURCEID"));
                    query.addSelectColumn(new Column("Ptrx_Account", "ACCOUNTID"));
                    query.addSelectColumn(new Column("Ptrx_Account", "LOGINNAME"));
                    query.addSelectColumn(new Column("Ptrx_Account", "DOMAINNAME"));
                    query.addSelectColumn(new Column("Ptrx_Account", "LOGINNAME"));
                    query.addSelectColumn(new Column("Ptrx_Owner", "USERID"));
                    query.addSelectColumn(new Column("Ptrx_Owner", "RESOURCEID"));
                    query.addJoin(new Join("PTRX_DOMAINACCOUNT_MAPPING", "Ptrx_Account",
                            new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"},
                            "PTRX_DOMAINACCOUNT_MAPPING", "Ptrx_Account", 2));
                    query.addJoin(new Join("PTRX_DOMAINACCOUNT_MAPPING", "Ptrx_Owner",
                            new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"},
                            "PTRX_DOMAINACCOUNT_MAPPING", "Ptrx_Owner", 2));
                    query.setCriteria(batchCriteria);
                    query.addSortColumn(new SortColumn(
                            new Column("PTRX_DOMAINACCOUNT_MAPPING", "DOMAINACCOUNT_MAPPING_ID"),
                            true));  // ascending — consistent keyset order across pages
                    query.setRange(new Range(1, BATCH_SIZE));
                    DataObject dataObj = PersistenceHandler.persistence.get(query);

                    // A missing mapping table means nothing lies past the cursor, which ends the
                    // loop even while hasMore is true.
                    if (dataObj == null || !dataObj.containsTable("PTRX_DOMAINACCOUNT_MAPPING")) {
                        // No rows beyond lastSeenMappingId — we are done.
                        break;
                    }

                    // ── Build in-memory row list and collect the batch's accountIds ────────
                    final List<AccountRow> batchRows = new ArrayList<>(BATCH_SIZE);
                    final Set<Long> batchAccountIds  = new HashSet<>(BATCH_SIZE * 2);

                    final Iterator<Row> iter = dataObj.getRows("PTRX_DOMAINACCOUNT_MAPPING");
                    while (iter.hasNext()) {
                        final Row row = iter.next();

                        final Long mappingId = (Long) row.get("DOMAINACCOUNT_MAPPING_ID");
                        // The cursor moves for every fetched row, including rows dropped below for
                        // a null ACCOUNTID, so those are never fetched again.
                        if (mappingId != null && mappingId > lastSeenMappingId) {
                            lastSeenMappingId = mappingId;
                        }

                        final Long   accountId  = (Long)   row.get("ACCOUNTID");
                        final Long   resourceId = (Long)   row.get("RESOURCEID");
                        final Row    accountRow = dataObj.getRow("Ptrx_Account", row);
                        final String loginName  = (String) accountRow.get("LOGINNAME");
                        final String domainName = (String) accountRow.get("DOMAINNAME");
                        final Row    ownerRow   = dataObj.getRow("Ptrx_Owner", row);
                        final Long   ownerId    = (Long)   ownerRow.get("USERID");

                        if (accountId != null) {
                            batchAccountIds.add(accountId);
                            batchRows.add(new AccountRow(accountId, resourceId, loginName, domainName,
                                    ownerId != null ? ownerId : 0L));
                        }
                    }

                    // Only rows with a non-null ACCOUNTID are counted, so a page holding null-id
                    // rows counts as smaller than it was.
                    final int rowsInBatch = batchRows.size();

                    // ── Single query: which accountIds in this batch are already shared? ───
                    final Set<Long> alreadySharedIds = fetchAlreadySharedIds(batchAccountIds);
                    final Set<Long> unsharedAccountIds = new HashSet<>(batchAccountIds);
                    unsharedAccountIds.removeAll(alreadySharedIds);
                    // skipped counts distinct already-shared account ids, not mapping rows.
                    skipped += alreadySharedIds.size();

                    if (unsharedAccountIds.isEmpty()) {
                        // The continue skips the hasMore update at the end of the loop body, so it
                        // has to be set here as well.
                        hasMore = rowsInBatch >= BATCH_SIZE;
                        continue;
                    }

                    // ── Collect resource names for all un-shared rows of the batch ────────
                    final Set<Long> resourceIds = new HashSet<>();
                    for (final AccountRow ar : batchRows) {
                        if (unsharedAccountIds.contains(ar.accountId)) {
                            resourceIds.add(ar.resourceId);
                        }
                    }
                    final Map<Long, String> resourceNameCache = fetchResourceNames(resourceIds);

                    // ── Per-row ADM processing loop ───────────────────────────────────────
                    for (final AccountRow ar : batchRows) {
                        if (!unsharedAccountIds.contains(ar.accountId)) {
                            continue;
                        }
                        final String loginName = ar.loginName;
                        // A blank login name is left out before it is counted as processed.
                        if (loginName == null || loginName.trim().isEmpty()) {
                            continue;
                        }

                        processed++;

                        // Resolve the full ADM name (DOMAINNAME\loginName when domain present).
                        // Check the full name first; fall back to the bare loginName.
                        final String admAccountNameFull = (ar.domainName != null && !ar.domainName.trim().isEmpty())
                                ? ar.domainName + "\\" + loginName : loginName;
                        // The domain-qualified name wins when it matches the format; otherwise the
                        // bare login name is tried.
                        final String nameForAdmMatch = AdmAccountShareHelper.isAdmAccount(admAccountNameFull, admAccountFormat)
                                ? admAccountNameFull : loginName;

                        // Check whether the chosen name matches the ADM pattern.
                        if (!AdmAccountShareHelper.isAdmAccount(nameForAdmMatch, admAccountFormat)) {
                            continue;
                        }

                        // Resolve the target user
                        final String resourceName = resourceNameCache.get(ar.resourceId);
                        final JSONObject sharedUserDetails = AdmAccountShareHelper.getSharedUserDetails(
                                nameForAdmMatch, admAccountFormat, ar.domainName,
                                resourceName, admAccountNameFull, ipAddress);
                        if (sharedUserDetails == null || sharedUserDetails.isEmpty()) {
                            LOGGER.log(Level.FINE, "No matching AD user found for ADM account ''{0}'' — skipping.",
                                    admAccountNameFull);
                            continue;
                        }

                        final long shareReceivedUserId = sharedUserDetails.has("userId")
                                ? sharedUserDetails.getLong("userId") : 0L;
                        final String shareReceivedUserName = sharedUserDetails.has("userName")
                                ? sharedUserDetails.getString("userName") : "";
                        // Incomplete user details drop the row without counting it as skipped.
                        if (shareReceivedUserId == 0L || shareReceivedUserName.isEmpty()) {
                            continue;
                        }

                        // Perform the share.
                        final boolean wasShared = AdmAccountShareHelper.addDirectUserAccountToUserShare(
                                ar.accountId, ar.performedByUserId, shareReceivedUserId, userAccessType);
                        if (wasShared) {
                            // Any access type other than "readonly" (case ignored) is audited as a
                            // read-write share.
                            if ("readonly".equalsIgnoreCase(userAccessType)) {
                                final String reason = I18NUserUtil.getI18NMsg("java.adm.view.share", shareReceivedUserName);
                                PersistenceHandler.resourceAudit(resourceName,
                                        admAccountNameFull, "System", ipAddress,
                                        AuditConstants.readOnlyShareGiven, reason);
                            } else {
                                final String reason = I18NUserUtil.getI18NMsg("java.adm.modify.share", shareReceivedUserName);
                                PersistenceHandler.resourceAudit(resourceName,
                                        admAccountNameFull, "System", ipAddress,
                                        AuditConstants.readWriteShareGiven, reason);
                            }
                            shared++;
                            LOGGER.log(Level.INFO, "ADM bulk share: account ''{0}'' shared with user ''{1}''.",
                                    new Object[]{admAccountNameFull, shareReceivedUserName});
                        } else {
                            // A share call that returns false counts as skipped alongside the
                            // already-shared ids.
                            skipped++;
                        }
                    } // end per-row loop

                    // A batch with fewer than BATCH_SIZE rows means we have reached the end.
                    hasMore = (rowsInBatch >= BATCH_SIZE);
                } // end pagination loop

                LOGGER.log(Level.INFO, "ADM bulk share complete — processed: {0}, shared: {1}, skipped: {2}.",
                        new Object[]{processed, shared, skipped});
                return (Void) null;
            }); // end doThisForAllOrg

        } catch (Exception exp) {
            LOGGER.log(Level.WARNING, "Exception during bulk ADM account share.", exp);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // Helper queries
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * Single {@code WHERE ACCOUNTID IN (…) } query returning the subset of
     * {@code accountIds} that already has at least one row in {@code Ptrx_AccountUser}
     * (i.e., already shared with another user).
     *
     * @param accountIds the accountIds to check.
     * @return set of accountIds that already have an entry in {@code Ptrx_AccountUser}.
     */
    private static Set<Long> fetchAlreadySharedIds(Set<Long> accountIds) {
        final Set<Long> result = new HashSet<>();
        if (accountIds == null || accountIds.isEmpty()) {
            return result;
        }
        // Ids past the limit, taken in set iteration order, are left out of the query, so they
        // never show up in the result and count as unshared.
        int accountSize = accountIds.size();
        // Guard against excessive allocation
        if (accountSize > MAX_ALLOWED_ACCOUNT_IDS) {
            LOGGER.log(Level.WARNING, "AccountIds batch size ({0}) exceeds allowed limit ({1}) - truncating to prevent excessive resource allocation.",
                    new Object[]{accountSize, MAX_ALLOWED_ACCOUNT_IDS});
            // Process only the maximum allowed number of account IDs
            final Set<Long> truncated = new HashSet<>(MAX_ALLOWED_ACCOUNT_IDS);
            int count = 0;
            for (Long id : accountIds) {
                if (count >= MAX_ALLOWED_ACCOUNT_IDS) {
                    break;
                }
                truncated.add(id);
                count++;
            }
            accountIds = truncated;
        }
        // On failure the set is returned as collected so far, so callers treat the remaining ids
        // as not yet shared.
        try {
            final Criteria crit = new Criteria(
                    new Column("Ptrx_AccountUser", "ACCOUNTID"),
                    accountIds.toArray(new Long[accountIds.size()]),
                    8);
            final DataObject dObj = PersistenceHandler.getObjects("Ptrx_AccountUser", crit);
            if (dObj != null && dObj.containsTable("Ptrx_AccountUser")) {
                final Iterator<Row> iterator = dObj.getRows("Ptrx_AccountUser");
                while (iterator.hasNext()) {
                    final Long aid = (Long) iterator.next().get("ACCOUNTID");
                    if (aid != null) {
                        result.add(aid);
                    }
                }
            }
        } catch (Exception exp) {
            LOGGER.log(Level.WARNING, "Exception fetching already-shared accountIds: {0}", exp.getMessage());
        }
        return result;
    }

    /**
     * Fetches resource names for a batch of resource IDs in individual
     * {@link PersistenceHandler#getResourceName(Long)} calls.
     *
     * @param resourceIds distinct resource IDs in the current batch.
     * @return map of {@code resourceId -> resourceName}.
     */
    private static Map<Long, String> fetchResourceNames(final Set<Long> resourceIds) {
        final Map<Long, String> result = new HashMap<>();
        if (resourceIds == null || resourceIds.isEmpty()) {
            return result;
        }
        try {
            // One lookup per distinct resource id. An exception stops the loop, and only the names
            // fetched before it are returned.
            for (final Long resourceId : resourceIds) {
                final String name = PersistenceHandler.getResourceName(resourceId);
                result.put(resourceId, name);
            }
        } catch (Exception exp) {
            LOGGER.log(Level.WARNING, "Exception fetching resource names: {0}", exp.getMessage());
        }
        return result;
    }

}
